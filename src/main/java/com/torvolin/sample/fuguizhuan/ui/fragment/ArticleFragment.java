/*
 * Builds tabbed article browsing from categories fetched from the server. initView requests the
 * category list, and the callback copies it into childTypes and posts a Message. On the main
 * thread, the Handler then either builds one ArticleListFragment per category inside the
 * ViewPager, shows the server message, or opens login for a result. TabPagerAdapter keeps each
 * page's fragment, title and type in parallel lists and hands the title and type to the page as
 * arguments.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;
import com.torvolin.sample.fuguizhuan.constant.IntentKeys;
import com.torvolin.sample.fuguizhuan.entity.ArticleType;
import com.torvolin.sample.fuguizhuan.ui.activity.LoginActivity;
import com.torvolin.sample.fuguizhuan.utils.http.BaseCallBack;
import com.torvolin.sample.fuguizhuan.utils.http.HttpMethod;
import com.torvolin.sample.fuguizhuan.utils.http.RequestParam;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.progressPanel)
    RelativeLayout progressPanel;
    /**
     * Filled by the callback and read by the Handler. It is refilled in place, and left as it was
     * when the server returns no categories.
     */
    private List<ArticleType.ChildType> childTypes = new ArrayList<>();

    /**
     * Bound to the main thread's looper because the fragment is created there. what 0 builds the
     * tabs, 1 shows obj in a toast, and 2 starts login with request code 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setupViewPager(childTypes);
            } else if (msg.what == 1) {
                showToast(msg.obj.toString());
            } else if (msg.what ==2){
                startActivityForResult(new Intent(getActivity(), LoginActivity.class),0);
            }
        }
    };

    private void setupViewPager(List<ArticleType.ChildType> childTypes) {
        // Keeps every category page alive off screen; for example, 6 categories give a limit of 6.
        // ViewPager raises a value below 1 to 1, so an empty list is still accepted.
        viewPager.setOffscreenPageLimit(childTypes.size());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        for (ArticleType.ChildType childType : childTypes) {
            // Tabs follow the order of the server's list.
            adapter.addFragment(new ArticleListFragment(), childType.text, childType.type);
            Log.e(tag, "setupViewPager: ChildType =" + childType.type);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // This is the only place the loading panel is hidden, so it stays visible after a 500 or
        // 600 response.
        progressPanel.setVisibility(View.GONE);
    }

    private void loadArticleTypes() {
       request("http://api.rewards.example/article/type", HttpMethod.GET, new ArrayList<RequestParam>(), new BaseCallBack<ArticleType>() {
            public void handleArticleType(ArticleType type){
                super.onSuccess(type);
                // A pooled message starts with what 0, so a code other than 200, 500 or 600 also
                // builds the tabs.
                Message message = handler.obtainMessage();
                if (type.code == 200) {
                    if (type.list != null && type.list.size() != 0) {
                        childTypes.clear();
                        childTypes.addAll(type.list);
                    }
                    message.what = 0;
                } else if (type.code == 500) {
                    message.what = 1;
                    message.obj = type.msg;
                } else if (type.code == 600){
                    message.what = 2;
                }
                message.sendToTarget();
            }
            @Override
            public void onSuccess(ArticleType type) {
                handleArticleType(type);
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void initView() {
        loadArticleTypes();
    }

    /**
     * The three lists are only appended together, in addFragment, so index i in each list refers
     * to the same page.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<String> types = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title, String type) {
            fragments.add(fragment);
            titles.add(title);
            types.add(type);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when it has no fragment for that position
            // yet. The stored fragment then gets a new Bundle holding its title and type under the
            // IntentKeys names.
            Fragment fragment = fragments.get(position);
            Bundle bundle =new Bundle();
            bundle.putString(IntentKeys.titleKey,titles.get(position));
            bundle.putString(IntentKeys.typeKey,types.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
