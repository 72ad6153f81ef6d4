/*
 * Fetches the user's message list from the server and shows it in a RecyclerView, with an
 * empty-state view when nothing comes back. A fetch starts whenever the fragment becomes visible
 * to the user or the user pulls to refresh. The network callback refills the shared messages list
 * in place and posts a what code to the handler. The handler stops the refresh indicator and then
 * updates the list, shows the server's text, or opens the login screen.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.app.AppApplication;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.entity.MessageInfo;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.adapter.MessageAdapter;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements OnRefreshListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.emptyView)
    RelativeLayout emptyView;

    private MessageAdapter adapter;
    /**
     * One list instance is handed to the adapter in initRecyclerView and is only cleared and
     * refilled by loadMessages, never reassigned, so notifyDataSetChanged is all the adapter needs
     * to show new items.
     */
    private List<MessageInfo.MessageItem> messages=new ArrayList<>();
    // what: 0 list loaded, 1 server message, 2 token expired
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every what code, so the pull-to-refresh indicator stops whether the
            // load succeeded, failed with a message, or hit an expired token.
            swipeRefreshLayout.finishRefresh();
            if(msg.what==0){
                adapter.notifyDataSetChanged();
                // For example, a 200 reply whose lates is null leaves messages cleared and what
                // still 0, so the count is 0 and the empty view appears.
                if(adapter.getItemCount()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }else if(msg.what==1){
                showToast(msg.obj.toString());
            }else if(msg.what==2) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // The login screen is started for a result, with request code 3.
                startActivityForResult(intent, 3);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadMessages();
    }

    @Override
    public void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        adapter=new MessageAdapter(context,messages);
        recyclerview.setAdapter(adapter);
        adapter.setClickListener(new MessageAdapter.MessageClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment turns visible a fresh fetch is sent, so returning to this page
        // reloads the list.
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(tag,"setUserVisibleHint: "+isVisibleToUser);
        if(isVisibleToUser){
            loadMessages();
        }
    }

    private void loadMessages() {
        List<RequestParam> requestParams=new ArrayList<>();
        // The saved token, or an empty string when none is stored, is sent as the "token"
        // parameter of the GET request.
        String token= SharedPrefsUtil.getString(AppApplication.getAppContext(), UserKeys.tokenKey,"");
        requestParams.add(new RequestParam("token",token));

        request("http://api.reward-news.example/msg/list",HttpMethod.GET,requestParams,new BaseCallBack<MessageInfo>(){
            @Override
            public void onSuccess(MessageInfo result) {
                handleMessageInfo(result);
            }
            // Lets the base callback's onSuccess run first, then turns the reply's code into a
            // handler message so the views are touched only from the handler.
            public void handleMessageInfo(MessageInfo result){
                super.onSuccess(result);
                // obtainMessage leaves what at 0, so a 200 reply with no items, or any code other
                // than 500 and 600, still takes the list-refresh branch.
                Message msg=handler.obtainMessage();
                if(result.code==200){
                    // The list is cleared before the null check, so a 200 reply without items
                    // empties the list on screen.
                    messages.clear();
                    if(result.lates!=null&& result.lates.size()!=0){
                        messages.addAll(result.lates);
                        msg.what=0;
                    }
                }else if(result.code==500){
                    msg.what=1;
                    msg.obj=result.msg;
                }else if(result.code==600){
                    msg.what=2;
                }
                // The handler was built without a looper argument, so it handles this message on
                // the thread that created the fragment.
                msg.sendToTarget();
            }
        });
    }
}
