/*
 * Shows the user's shared items as a list, with an animated count above it. initView sets up the
 * toolbar and the empty-state view, builds the list, then requests the share list using the stored
 * token. The response callback turns the server code into a Message. The Handler then applies it
 * on the main thread: it refreshes the list or shows the empty view, shows a toast, or opens the
 * login screen and closes this one. shareItems and count are the state shared between the callback
 * and the Handler.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.entity.UserShareInfo;
import com.torvolin.sample.fuguizhuan.ui.adapter.ShareListAdapter;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.DividerItemDecoration;
import com.torvolin.sample.fuguizhuan.widget.RiseNumberTextView;

import java.util.ArrayList;
import java.util.List;

public class UserShareDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.sumTv)
    RiseNumberTextView numberTextView;
    @BindView(R.id.emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.empty_icon)
    ImageView emptyIcon;
    @BindView(R.id.empty_text)
    TextView emptyTv;
    private ShareListAdapter adapter;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never reassigned,
     * so the adapter is always given the same object.
     */
    private List<UserShareInfo.ShareItem> shareItems = new ArrayList<>();
    /**
     * Number of items from the last non-empty response. It is the target value of the count
     * animation, not the server's total field, which is only logged.
     */
    private int count = 0;

    /**
     * Created while the activity is constructed on the main thread, so every message below is
     * handled there even if the network callback runs elsewhere. what 0 means the data is ready, 1
     * carries a server message in obj, and 2 sends the user to login.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter.refreshItems();
                // The empty check runs after the refresh so it sees the current adapter contents;
                // the count only animates when there is something to count.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    animateTotal();
                    emptyView.setVisibility(View.GONE);
                }
            } else if (msg.what == 1) {
                showToast(msg.obj.toString());
            }else if (msg.what ==2){
                startActivity(new Intent(UserShareDetailActivity.this,LoginActivity.class));
                // finish removes this screen, so going back from the login screen does not return
                // here.
                finish();
            }
        }
    };

    private void animateTotal() {
        // Counts the total view up from 0 to count over 1000 ms; for example, 3 items animate from
        // 0 to 3.
        numberTextView.setRiseInterval(0.0F, count).setDuration(1000).runInt(true).start();
    }


    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplication());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ShareListAdapter(getApplication(), shareItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
    }


    private void loadShareList() {
        final List<RequestParam> requestParams = new ArrayList<>();
        // A missing token gives an empty string, which is still sent as the token parameter.
        String token = SharedPrefsUtil.getString(getApplication(), UserKeys.tokenKey, "");
        requestParams.add(new RequestParam("token", token));
        request("https://api.rewards.example/share/list", HttpMethod.GET, requestParams, new BaseCallBack<UserShareInfo>() {
            // Turns one response into one Message for the Handler; no views are touched here.
            public void handleShareInfo(UserShareInfo info){
                super.onSuccess(info);
                // A pooled message starts with what 0, so a code other than 200, 500 or 600 is
                // sent as what 0 and takes the refresh path.
                Message message = handler.obtainMessage();
                if (info.code == 200) {
                    Log.e(tag, "onSuccess: " + info.total);
                    // A null or empty list leaves the earlier items and count in place, so the
                    // refresh then shows whatever was loaded before.
                    if (info.lates != null && info.lates.size() != 0) {
                        shareItems.clear();
                        shareItems.addAll(info.lates);
                        count = shareItems.size();
                    }
                    message.what = 0;
                } else if (info.code == 500) {
                    message.what = 1;
                    message.obj = info.msg;
                } else if(info.code == 600){
                    message.what = 2;
                }
                message.sendToTarget();
            }

            @Override
            public void onSuccess(UserShareInfo info) {
                // Only delegates; handleShareInfo calls the base onSuccess itself before it builds
                // the message.
                handleShareInfo(info);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_share_detail;
    }

    @Override
    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyIcon.setImageResource(R.drawable.icon_no_data);
        emptyTv.setText("暂未分享任何内容哦~");

        // The list is set up first so that adapter exists before the Handler dereferences it on
        // message 0.
        initRecyclerView();
        loadShareList();
    }
}
