/*
 * Builds the user-center page: a profile header with balances, a three-tab area of notices, hot
 * articles and latest articles, and panels that open other screens or show a toast. When the page
 * becomes visible or resumes while needRefresh is true, it sends a profile request and a
 * what's-new request. Each callback fills a field or the shared lists and posts a what code to the
 * single handler, which draws the views. A 200 from either request clears needRefresh and nothing
 * here sets it back, so later visits reuse what was loaded. The host activity must implement
 * UserCenterFragmentCallBack, which the more button and sign-out use.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;
import com.torvolin.sample.fuguizhuan.constant.IntentKeys;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.entity.RecommendArticle;
import com.torvolin.sample.fuguizhuan.entity.UserInfo;
import com.torvolin.sample.fuguizhuan.ui.activity.ArticleDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.HelpActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.IncomeDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.UpdatePasswordActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.UserShareDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.adapter.LatestArticleAdapter;
import com.torvolin.sample.fuguizhuan.ui.adapter.NoticeAdapter;
import com.torvolin.sample.fuguizhuan.ui.adapter.RecommendAdapter;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.DividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.tipTv)
    TextView tipTv;
    @BindView(R.id.moreBtn)
    TextView moreBtn;
    @BindView(R.id.balanceTv)
    TextView balanceTv;
    @BindView(R.id.integralTv)
    TextView integralTv;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.hotArticleRecyclerview)
    RecyclerView hotArticleRecyclerview;
    @BindView(R.id.latesAtricleRecyclerview)
    RecyclerView latesAtricleRecyclerview;
    @BindView(R.id.shareCountTv)
    TextView shareCountTv;
    @BindView(R.id.profitTv)
    TextView profitTv;
    @BindView(R.id.noticeRecyclerview)
    RecyclerView noticeRecyclerview;
    @BindView(R.id.signOutLayout)
    LinearLayout signOutLayout;
    @BindView(R.id.moreLayout)
    LinearLayout moreLayout;
    @BindView(R.id.signInStateTv)
    TextView signInStateTv;
    @BindView(R.id.profitPanel)
    LinearLayout profitPanel;
    @BindView(R.id.shareRecordPanel)
    LinearLayout shareRecordPanel;
    @BindView(R.id.statistics_container)
    LinearLayout statisticsContainer;
    @BindView(R.id.takeCashPanel)

    LinearLayout takeCashPanel;
    @BindView(R.id.integralPanel)
    LinearLayout integralPanel;
    @BindView(R.id.updatePasswordPanel)
    LinearLayout updatePasswordPanel;
    @BindView(R.id.masterRelationshipPanel)
    LinearLayout masterRelationshipPanel;
    @BindView(R.id.accountSettingPanel)
    LinearLayout accountSettingPanel;
    @BindView(R.id.helpPanel)
    LinearLayout helpPanel;
    @BindView(R.id.second_cloumn)
    LinearLayout secondCloumn;

    /**
     * Set in onAttach from the host context; moreBtnClicked and signOut call it with no null
     * check, so they depend on onAttach having run.
     */
    private UserCenterFragmentCallBack callBack;
    private NoticeAdapter noticeAdapter;
    private RecommendAdapter hotArticleAdapter;
    private LatestArticleAdapter latestArticleAdapter;

    /**
     * Holds the last profile reply, including non-200 ones, because handleProfile stores it before
     * checking the code.
     */
    private UserInfo userInfo;
    /**
     * Gates loading in both onResume and setUserVisibleHint; it starts true and is set false by a
     * 200 reply from either request.
     */
    private boolean needRefresh=true;
    /**
     * These three lists are given to their adapters once in initRecyclerViews and afterwards only
     * cleared and refilled, so notifyDataSetChanged in refreshLists is enough to show new data.
     */
    private List<RecommendArticle.Notice> notices =new ArrayList<>();
    private List<RecommendArticle.HotArticle> hotArticles=new ArrayList<>();
    private List<RecommendArticle.LatesArtcle> latestArticles=new ArrayList<>();
    // what: 0/1/2 profile loaded, server message, token expired; 3/4/5 the same for the article lists
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Profile replies use codes 0 to 2 and what's-new replies use 3 to 5, so both requests
            // can share this handler; 0 and 3 are the success paths.
            if(msg.what==0){
                showUserInfo(userInfo);
            }else if(msg.what==3){
                refreshLists();
            }else if(msg.what==1 || msg.what==4){
                showToast(msg.obj.toString());
            }else if(msg.what==2 || msg.what==5){
                Intent intent=new Intent(getActivity(), LoginActivity.class);
                // Either expired-token code opens login for a result, with request code 1.
                startActivityForResult(intent,1);
            }
        }
    };

    /**
     * Fills the header from the reply, then shows or hides the money-related views according to
     * the show flag.
     */
    private void showUserInfo(UserInfo userInfo) {
        nicknameTv.setText(userInfo.nickname);
        tipTv.setText(getString(R.string.welcome_tip));
        balanceTv.setText(userInfo.balance);
        profitTv.setText(userInfo.yincome);
        // The share count is shown with the suffix 次 appended.
        shareCountTv.setText(userInfo.tshare+"次");

        signOutLayout.setVisibility(View.VISIBLE);

        // When show is 1 all four views appear. Otherwise the statistics container and second
        // column are GONE and take no space, while the profit and take-cash panels are INVISIBLE
        // and keep their place in the layout.
        if(userInfo.show==1){
            statisticsContainer.setVisibility(View.VISIBLE);
            profitPanel.setVisibility(View.VISIBLE);
            takeCashPanel.setVisibility(View.VISIBLE);

            secondCloumn.setVisibility(View.VISIBLE);
        }else{
            statisticsContainer.setVisibility(View.GONE);
            profitPanel.setVisibility(View.INVISIBLE);
            takeCashPanel.setVisibility(View.INVISIBLE);

            secondCloumn.setVisibility(View.GONE);
        }
    }

    private void initRecyclerViews() {
        // Each of the three lists gets a vertical linear layout and a divider; notice taps do
        // nothing, while article taps open the detail page.
        noticeRecyclerview.setLayoutManager(new LinearLayoutManager(context));

        noticeAdapter=new NoticeAdapter(context, notices);
        noticeRecyclerview.setAdapter(noticeAdapter);
        noticeRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        noticeAdapter.setClickListener(new NoticeAdapter.NoticeClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        hotArticleRecyclerview.setLayoutManager(new LinearLayoutManager(context));

        hotArticleAdapter =new RecommendAdapter(context, hotArticles);
        hotArticleRecyclerview.setAdapter(hotArticleAdapter);
        hotArticleRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        hotArticleAdapter.setClickListener(new RecommendAdapter.RecommendClickListener() {
            @Override
            public void onItemClick(int position) {
                // The title, icon, social and id of the tapped article are read from hotArticles
                // at the adapter position and passed to ArticleDetailActivity under the IntentKeys
                // names.
                Intent intent =new Intent(context, ArticleDetailActivity.class);

                intent.putExtra(IntentKeys.titleKey, hotArticles.get(position).title);
                intent.putExtra(IntentKeys.iconUrlKey, hotArticles.get(position).icon);
                intent.putExtra(IntentKeys.socialKey, hotArticles.get(position).social);
                intent.putExtra(IntentKeys.articleIdKey, hotArticles.get(position).id);

                startActivity(intent);
            }
        });

        latesAtricleRecyclerview.setLayoutManager(new LinearLayoutManager(context));

        latestArticleAdapter =new LatestArticleAdapter(context, latestArticles);
        latesAtricleRecyclerview.setAdapter(latestArticleAdapter);
        latesAtricleRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        latestArticleAdapter.setClickListener(new LatestArticleAdapter.LatestArticleClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same extras as the hot-article click, read from latestArticles instead.
                Intent intent =new Intent(context, ArticleDetailActivity.class);

                intent.putExtra(IntentKeys.titleKey, latestArticles.get(position).title);
                intent.putExtra(IntentKeys.iconUrlKey, latestArticles.get(position).icon);
                intent.putExtra(IntentKeys.socialKey, latestArticles.get(position).social);
                intent.putExtra(IntentKeys.articleIdKey, latestArticles.get(position).id);

                startActivity(intent);
            }
        });
    }

    private void refreshLists() {
        // The more row appears only after a 200 what's-new reply has filled the lists.
        moreLayout.setVisibility(View.VISIBLE);

        noticeAdapter.notifyDataSetChanged();
        hotArticleAdapter.notifyDataSetChanged();
        latestArticleAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e(tag,"text: "+tab.getText()+"; postion: "+tab.getPosition());
        if(tab.getPosition()==0){
            noticeRecyclerview.setVisibility(View.VISIBLE);
            hotArticleRecyclerview.setVisibility(View.GONE);
            latesAtricleRecyclerview.setVisibility(View.GONE);

            moreBtn.setText("更多公告");
        }else if(tab.getPosition()==1){
            noticeRecyclerview.setVisibility(View.GONE);
            hotArticleRecyclerview.setVisibility(View.VISIBLE);
            latesAtricleRecyclerview.setVisibility(View.GONE);

            moreBtn.setText("更多文章");
        }else if(tab.getPosition()==2){
            noticeRecyclerview.setVisibility(View.GONE);
            hotArticleRecyclerview.setVisibility(View.GONE);
            latesAtricleRecyclerview.setVisibility(View.VISIBLE);

            moreBtn.setText("更多文章");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void initView() {
        // The listener is added before select so it can react. If tab 0 is already selected,
        // TabLayout reports a reselection, which is ignored here, so the next two lines set tab
        // 0's list and label directly.
        tabs.addOnTabSelectedListener(this);
        tabs.getTabAt(0).select();
        noticeRecyclerview.setVisibility(View.VISIBLE);
        moreBtn.setText("更多公告");

        initRecyclerViews();
    }

    @OnClick(R.id.moreBtn)
    void moreBtnClicked(){
        if(tabs.getSelectedTabPosition()==0){
            callBack.switchTab(3);
        }else{
            callBack.switchTab(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // A host that does not implement the interface fails here at attach time, and the cast
            // error is rethrown with the host's description in the message.
            callBack= (UserCenterFragmentCallBack) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+" must implement UserCenterFragmentCallBack");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when this page is the visible one and nothing has loaded yet. onResume covers
        // coming back to an already visible page, and setUserVisibleHint covers becoming the
        // selected page.
        if(getUserVisibleHint()){
            Log.e(tag,"getUserVisibleHint:"+getUserVisibleHint());
            if(needRefresh){
                loadUserProfile();
                loadWhatsNew();
            }
        }
    }

    @OnClick(R.id.accountSettingPanel)
    void openAccountSettingPage(){
        // The account-setting and master-relationship panels only show the same in-development
        // toast and open no screen.
        showToast("功能正在开发中");
    }

    @OnClick(R.id.helpPanel)
    void openHelpPage(){
        Intent helpIntent=new Intent(context, HelpActivity.class);
        startActivity(helpIntent);
    }

    @OnClick(R.id.profitPanel)
    void openIncomePage(){
        Intent incomeIntent=new Intent(context, IncomeDetailActivity.class);
        startActivity(incomeIntent);
    }

    @OnClick(R.id.masterRelationshipPanel)
    void openMasterRelationshipPage(){
        showToast("功能正在开发中");
    }

    @OnClick(R.id.shareRecordPanel)
    void openShareRecordPage(){
        Intent shareRecordIntent=new Intent(context, UserShareDetailActivity.class);
        startActivity(shareRecordIntent);
    }

    @OnClick(R.id.takeCashPanel)
    void openTakeCashPage(){
        // Take-cash only shows a toast and opens no screen.
        showToast("已经错过了提现时间，请明天再来");
    }

    @OnClick(R.id.updatePasswordPanel)
    void openUpdatePasswordPage(){
        Intent updatePasswordIntent=new Intent(context, UpdatePasswordActivity.class);
        startActivity(updatePasswordIntent);
    }

    private void loadWhatsNew(){
        List<RequestParam> requestParams=new ArrayList<>();
        // The token comes from shared preferences, or is an empty string if none is stored;
        // getActivity must be non-null when this runs.
        String token= SharedPrefsUtil.getString(getActivity().getApplication(), UserKeys.tokenKey,"");
        requestParams.add(new RequestParam("token",token));

        request("http://api.reward-news.example/whatsnew",HttpMethod.GET,requestParams,new BaseCallBack<RecommendArticle>(){
            @Override
            public void onSuccess(RecommendArticle result) {
                handleArticles(result);
            }
            // Lets the base onSuccess run first. On 200 it replaces the contents of all three
            // lists and posts 3; on 500 it posts 4 with the server text; on 600 it posts 5.
            public void handleArticles(RecommendArticle result){
                super.onSuccess(result);
                Message msg=handler.obtainMessage();
                if(result.code==200){
                    // This is cleared only on success, so after a failed reply the next visibility
                    // change or resume retries, unless the profile request has already returned
                    // 200.
                    needRefresh=false;
                    msg.what=3;

                    notices.clear();
                    hotArticles.clear();
                    latestArticles.clear();

                    // The lists are refilled in place, and each list in the reply is passed
                    // straight to addAll, so the reply must carry all three.
                    notices.addAll(result.noticeInfos);
                    hotArticles.addAll(result.hotArticles);
                    latestArticles.addAll(result.latesArticles);
                }else if(result.code==500){
                    msg.what=4;
                    msg.obj=result.msg;
                }else if(result.code==600){
                    msg.what=5;
                }
                msg.sendToTarget();
            }
        });
    }

    private void loadUserProfile(){
        List<RequestParam> requestParams=new ArrayList<>();
        String token= SharedPrefsUtil.getString(getActivity().getApplication(), UserKeys.tokenKey,"");
        requestParams.add(new RequestParam("token",token));

        request("http://api.reward-news.example/user/profile",HttpMethod.GET,requestParams,new BaseCallBack<UserInfo>(){
            @Override
            public void onSuccess(UserInfo result) {
                handleProfile(result);
            }
            // Stores the reply in userInfo before the code check, then posts 0 on 200, 1 with the
            // server text on 500, or 2 on 600.
            public void handleProfile(UserInfo result){
                super.onSuccess(result);
                userInfo=result;
                Message msg=handler.obtainMessage();
                if(result.code==200){
                    needRefresh=false;
                    msg.what=0;
                }else if(result.code==500){
                    msg.what=1;
                    msg.obj=result.msg;
                }else if(result.code==600){
                    msg.what=2;
                }
                msg.sendToTarget();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called on page switches and gated by the same needRefresh as onResume, so the two
        // requests go out again only until one of them returns 200.
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(tag,"setUserVisibleHint: "+isVisibleToUser);
        if(isVisibleToUser){
            if(needRefresh){
                loadUserProfile();
                loadWhatsNew();
            }
        }
    }

    @OnClick(R.id.signOutLayout)
    void signOut(){
        // Sign-out is handled entirely by the host through the callback.
        callBack.onSignOut();
    }

    /**
     * Implemented by the host activity: switchTab moves to another page by position, and onSignOut
     * is called when the sign-out row is tapped.
     */
    public interface UserCenterFragmentCallBack{
        void switchTab(int position);
        void onSignOut();
    }
}
