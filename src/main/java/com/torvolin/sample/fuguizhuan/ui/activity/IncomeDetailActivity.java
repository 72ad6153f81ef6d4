/*
 * Lists the user's income records and animates their total. initView prepares the empty-state view
 * and the list, then loadIncomeList sends a GET with the stored token. The response callback fills
 * incomeList and totalIncome and posts a code to handler, which refreshes the screen, shows the
 * server message, or switches to login.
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
import com.torvolin.sample.fuguizhuan.entity.IncomeInfo;
import com.torvolin.sample.fuguizhuan.ui.adapter.IncomeAdapter;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.DividerItemDecoration;
import com.torvolin.sample.fuguizhuan.widget.RiseNumberTextView;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailActivity extends BaseActivity{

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

    /**
     * The same list object is handed to IncomeAdapter, so refilling it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<IncomeInfo.Income> incomeList = new ArrayList<>();

    private float totalIncome = 0f;

    private IncomeAdapter adapter;

    /**
     * Counts from 0 up to totalIncome over 1000 ms with two decimal places.
     */
    private void updateTotalNumber(){
        numberTextView
                .setRiseInterval(0.0f, totalIncome)
                .setDuration(1000)
                .runInt(false)
                .setDecimal(2)
                .start();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplication());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IncomeAdapter(getApplication(), incomeList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(IncomeDetailActivity.this));
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0: an empty list shows the empty view and skips the total animation.
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    updateTotalNumber();
                    emptyView.setVisibility(View.GONE);
                }
            } else if (msg.what == 1) {
                showToast(msg.obj.toString());
            } else if (msg.what == 2) {
                // Code 2 replaces this screen with the login screen.
                Intent i = new Intent(IncomeDetailActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        }
    };
    private void loadIncomeList(){
        List<RequestParam> params = new ArrayList<>();
        // The token comes from preferences and defaults to an empty string.
        params.add(new RequestParam("token", SharedPrefsUtil.getString(getApplication(), UserKeys.tokenKey, "")));

        request("http://api.backend.example/income/in-list", HttpMethod.GET, params, new BaseCallBack<IncomeInfo>() {
            @Override
            public void onSuccess(IncomeInfo responseInfo) {
                super.onSuccess(responseInfo);
                // obtainMessage starts with what 0, so any code other than 200, 500 or 600 also
                // leads to a list refresh.
                Message msg = handler.obtainMessage();
                if (responseInfo.code == 200){
                    Log.e(tag, "onSuccess: " + responseInfo.total);
                    if (responseInfo.total != null) {
                        // Strips the currency suffix before parsing, e.g. "12.50元" becomes 12.5.
                        // Other non-numeric text makes Float.valueOf throw NumberFormatException.
                        totalIncome = Float.valueOf(responseInfo.total.replace("元", ""));
                    }

                    // A null or empty list keeps the previously shown entries.
                    if (responseInfo.lates != null && responseInfo.lates.size() != 0){
                        incomeList.clear();
                        incomeList.addAll(responseInfo.lates);
                    }
                    msg.what = 0;
                } else if (responseInfo.code == 500) {
                    msg.what = 1;
                    msg.obj = responseInfo.msg;
                } else if (responseInfo.code == 600) {
                    msg.what = 2;
                }
                msg.sendToTarget();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_detail;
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

        // The empty-state icon and text are set before loading, so they are ready if no income
        // arrives.
        emptyIcon.setImageResource(R.drawable.icon_no_data);
        emptyTv.setText("暂无任何收益哦~");
        initRecyclerView();
        loadIncomeList();
    }
}
