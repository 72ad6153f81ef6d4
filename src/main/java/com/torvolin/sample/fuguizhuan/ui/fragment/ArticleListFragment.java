/*
 * Shows a scrollable list of articles of one type, fetched from a backend list endpoint and paged
 * by pull-down refresh and pull-up load-more. Network callbacks only change the shared articles
 * list and then post a Message to handler. The handler does all the view work: it stops the
 * indicators, refreshes the adapter, toggles the empty view, shows an error toast or opens the
 * login screen. The first page loads lazily when the fragment becomes visible, from
 * setUserVisibleHint once initView has set isViewCreated, or from onResume, and isFirstLoad stops
 * repeat loads after a success. Tapping an item opens its detail screen only when a stored token
 * is non-empty.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.constant.IntentKeys;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;
import com.torvolin.sample.fuguizhuan.entity.Article;
import com.torvolin.sample.fuguizhuan.ui.activity.ArticleDetailActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.ui.adapter.ArticleAdapter;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;
import com.torvolin.sample.fuguizhuan.widget.DividerItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener {

    /**
     * The list the adapter renders, shared with ArticleAdapter in setupRecyclerView; every update
     * clears and refills this same object rather than assigning a new list to the field.
     */
    private List<Article.ArticleInfo> articles = new ArrayList<Article.ArticleInfo>();
    /**
     * Scratch buffer for a "down" refresh: it holds the new items followed by the existing ones,
     * so the merged order can be copied back into articles.
     */
    private List<Article.ArticleInfo> pendingArticles = new ArrayList<Article.ArticleInfo>();
    /**
     * Message codes used by both request callbacks: 0 means the data changed, 1 means show obj as
     * a toast, 2 means open the login screen; the no-argument Handler binds to the Looper of the
     * thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // stop the refresh and load-more indicators
            swipeRefreshLayout.finishRefresh();
            swipeRefreshLayout.finishLoadmore();
            // Both indicators are finished first because the handler cannot tell whether a refresh
            // or a load-more started the request; code 0 then redraws the list and hides the
            // initial progress panel.
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
                progressPanel.setVisibility(View.GONE);
                // The empty view appears only when nothing is loaded at all, for example when a
                // first-page 200 response carries a null or empty list.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (msg.what == 1) {
                showToast(msg.obj.toString());
            } else if (msg.what == 2) {
                // Request code 0 is also used by the item-click path when no token is stored.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
            }
        }
    };
    private String articleType;
    private ArticleAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.emptyView)
    RelativeLayout emptyView;
    @BindView(R.id.empty_icon)
    ImageView emptyIcon;
    @BindView(R.id.empty_text)
    TextView emptyTv;
    @BindView(R.id.progressPanel)
    RelativeLayout progressPanel;
    @BindView(R.id.tv)
    TextView tv;
    /**
     * Stays true until a request returns code 200; onResume and setUserVisibleHint both check it
     * so the first page is fetched only until one load succeeds.
     */
    private boolean isFirstLoad = true;
    /**
     * setUserVisibleHint can run before the views exist; this flag keeps it from loading until
     * initView has run.
     */
    private boolean isViewCreated = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    public void initView() {
        // The arguments bundle must carry typeKey; this type string is sent as the "type"
        // parameter on every request.
        articleType = getArguments().getString(IntentKeys.typeKey);
        Log.e(tag, "ChildType: " + articleType);
        tv.setText(articleType);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadmoreListener(this);
        emptyIcon.setImageResource(R.drawable.icon_empty);
        emptyTv.setText("暂无数据~");
        setupRecyclerView();
        // Set last, so that setUserVisibleHint starts loading only after the listeners, the
        // adapter and the recycler view exist.
        isViewCreated = true;
    }

    // load more: continue after the last loaded article
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Anchors on the last item's id with direct "up"; for example, if the last item's id is
        // 28, the request sends start=28, direct=up and the results are appended.
        if (articles != null && articles.size() != 0) {
            loadArticles(articles.get(articles.size() - 1).id, "up");
        } else {
            // With nothing loaded there is no anchor id, so this falls back to the plain
            // first-page request.
            loadFirstPage();
        }
    }

    // pull-down refresh: load articles newer than the first one
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (articles != null && articles.size() != 0) {
            // Anchors on the first item's id with direct "down"; loadArticles puts the returned
            // items in front of the existing ones.
            loadArticles(articles.get(0).id, "down");
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment that is already visible when it resumes, where the earlier
        // setUserVisibleHint call found isViewCreated still false and skipped loading.
        if (getUserVisibleHint()) {
            Log.e(tag, "getUserVisibleHint:" + getUserVisibleHint());
            if (isFirstLoad) {
                Log.e(tag, "setUserVisibleHint getType:" + articleType);
                loadFirstPage();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(tag, "setUserVisibleHint: " + isVisibleToUser);
        // All three conditions are required: visible to the user, no successful load yet, and
        // views already bound by initView.
        if (isVisibleToUser && isFirstLoad && isViewCreated) {
            Log.e(tag, "setUserVisibleHint getType:" + articleType);
            loadFirstPage();
        }
    }

    /**
     * pos indexes articles directly, so it has to match the adapter position; the title, icon,
     * social value and id are passed to the detail screen as extras.
     */
    private void openArticleDetail(int pos) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(IntentKeys.titleKey, articles.get(pos).title);
        intent.putExtra(IntentKeys.iconUrlKey, articles.get(pos).icon);
        intent.putExtra(IntentKeys.socialKey, articles.get(pos).social);
        intent.putExtra(IntentKeys.articleIdKey, articles.get(pos).id);
        startActivity(intent);
    }

    /**
     * articleId and direction are optional: a null articleId leaves out "start" and a null
     * direction leaves out "direct".
     */
    private void loadArticles(Integer articleId, final String direction) {
        Log.e(tag, "getArticleList(Integer start,final String direct)");
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("type", articleType));
        if (articleId != null) {
            params.add(new RequestParam("start", articleId));
        }
        if (direction != null) {
            params.add(new RequestParam("direct", direction));
        }
        request("http://api.app-backend.example/article/list", HttpMethod.GET, params, new BaseCallBack<Article>() {
            public void handleResponse(Article response) {
                super.onSuccess(response);
                Message msg = handler.obtainMessage();
                // Code 200 updates the data, 500 carries a message shown as a toast, and 600 sends
                // the user to login.
                if (response.code == 200) {
                    // Before the first successful load, whatever is already in the list is
                    // discarded before merging.
                    if (isFirstLoad) {
                        articles.clear();
                    }
                    isFirstLoad = false;
                    if (response.list != null && response.list.size() != 0) {
                        // Worked case: if articles is [A, B] and a "down" response is [X, Y],
                        // pendingArticles becomes [X, Y, A, B], which is copied back into
                        // articles; pendingArticles is cleared first so items from an earlier
                        // refresh cannot leak in.
                        if (TextUtils.equals(direction, "down")) {
                            pendingArticles.clear();
                            pendingArticles.addAll(response.list);
                            pendingArticles.addAll(articles);
                            articles.clear();
                            articles.addAll(pendingArticles);
                        } else {
                            // Any other direction, including "up", appends the new items at the
                            // end.
                            articles.addAll(response.list);
                        }
                    }
                    msg.what = 0;
                } else if (response.code == 500) {
                    msg.what = 1;
                    msg.obj = response.msg;
                } else if (response.code == 600) {
                    msg.what = 2;
                }
                // View changes are left to the handler instead of being made inside this callback.
                msg.sendToTarget();
            }

            // onSuccess delegates to handleResponse, which in turn calls the base onSuccess before
            // parsing the codes.
            @Override
            public void onSuccess(Article response) {
                handleResponse(response);
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter receives the same articles instance that the request callbacks fill.
        adapter = new ArticleAdapter(context, articles);
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter.setClickListener(new ArticleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A logged-in tap marks the row read and redraws only that row before opening the
                // detail screen; without a token, login opens and the row is left unmarked.
                if (isLoggedIn()) {
                    articles.get(pos).isRead = true;
                    adapter.notifyItemChanged(pos);
                    openArticleDetail(pos);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
                }
            }
        });
    }

    // get articles from a starting page
    private void loadFirstPage() {
        Log.e(tag, "getArticleList()");
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("type", articleType));
        Log.e(tag, "getArticleList()  type = " + articleType);
        request("http://api.app-backend.example/article/list", HttpMethod.GET, params, new BaseCallBack<Article>() {
            public void handleResponse(Article response) {
                super.onSuccess(response);
                Message msg = handler.obtainMessage();
                if (response.code == 200) {
                    // Unlike loadArticles, a 200 response here always replaces the whole list,
                    // even after earlier successful loads.
                    articles.clear();
                    isFirstLoad = false;
                    if (response.list != null && response.list.size() != 0) {
                        articles.addAll(response.list);
                    }
                    msg.what = 0;
                } else if (response.code == 500) {
                    msg.what = 1;
                    msg.obj = response.msg;
                } else if (response.code == 600) {
                    msg.what = 2;
                }
                msg.sendToTarget();
            }

            @Override
            public void onSuccess(Article response) {
                handleResponse(response);
            }
        });
    }

    /**
     * 判断用户是否登录
     */
    private boolean isLoggedIn() {
        // Counts as logged in only when the stored token differs from the "" default, so a missing
        // key counts as logged out.
        return !TextUtils.equals(SharedPrefsUtil.getString(getActivity().getApplication(), UserKeys.tokenKey, ""), "");
    }
}
