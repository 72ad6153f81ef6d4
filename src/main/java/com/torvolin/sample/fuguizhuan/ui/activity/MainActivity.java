/*
 * Hosts four fragment pages in a pager whose page is chosen through a bottom radio group, with the
 * title and currentIndex updated together on each switch. Pages 1 to 3 require a saved token.
 * Without one, the tap starts LoginActivity for a result, using the page index as the request
 * code, and onActivityResult either completes the switch or falls back to page 0.
 * UserCenterFragment's callback interface lets it switch tabs or sign out. Sign-out clears the
 * stored credentials and relaunches the app's launch activity.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.ui.fragment.ArticleFragment;
import com.torvolin.sample.fuguizhuan.ui.fragment.InvitationFragment;
import com.torvolin.sample.fuguizhuan.ui.fragment.MessageFragment;
import com.torvolin.sample.fuguizhuan.ui.fragment.UserCenterFragment;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.torvolin.sample.fuguizhuan.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, UserCenterFragment.UserCenterFragmentCallBack {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_article)
    RadioButton radioArticle;
    @BindView(R.id.rb_user)
    RadioButton radioUser;
    @BindView(R.id.rb_invitation)
    RadioButton radioInvite;
    @BindView(R.id.rb_message)
    RadioButton radioMessage;

    /**
     * Index of the page last shown through the radio group or a successful login result, 0 to 3
     * matching the pager positions.
     */
    private int currentIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The default button is checked before the listener is attached, so this initial check
        // does not run onCheckedChanged.
        radioGroup.check(R.id.rb_article);
        radioGroup.setOnCheckedChangeListener(this);
        if (viewPager != null) {
            setupViewPager(viewPager);
            // 设置默认首页
            viewPager.setCurrentItem(0);
        }
    }

    private void setupViewPager(NoScrollViewPager viewPager) {
        // 禁用滚动
        viewPager.setScrollEnabled(false);
        // 设置预加载页面数量
        viewPager.setOffscreenPageLimit(4);
        // With an offscreen limit of 4 and four pages, the pager keeps every fragment alive, so
        // switching tabs does not recreate them. The add order fixes positions 0 to 3, which
        // onCheckedChanged, onActivityResult and switchTab address by number.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ArticleFragment(), "Category 1");
        adapter.addFragment(new UserCenterFragment(), "Category 2");
        adapter.addFragment(new InvitationFragment(), "Category 3");
        adapter.addFragment(new MessageFragment(), "Category 4");
        viewPager.setAdapter(adapter);
    }

    /**
     * Pairs each fragment with its title at the same list index, since addFragment always appends
     * to both lists. getItem returns the stored instance rather than creating one.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.e(tag, "onCheckedChanged: " + checkedId);
        // Page 0 needs no login. Pages 1 to 3 read the stored token, where an empty string, which
        // is also the default when nothing is stored, means logged out.
        if (checkedId == R.id.rb_article) {
            viewPager.setCurrentItem(0);
            title.setText(R.string.app_name);
            currentIndex = 0;
        } else if (checkedId == R.id.rb_user) {
            String token = SharedPrefsUtil.getString(getApplication(),
                    UserKeys.tokenKey, "");
            if (TextUtils.equals(token, "")) {
                // 访问个人中心要先登录
                toLoginActivity(1);
                // The tapped button stays checked while the pager stays on the old page.
                // onActivityResult reconciles the two once LoginActivity returns.
                return;
            }
            viewPager.setCurrentItem(1);
            title.setText(R.string.rb_user);
            currentIndex = 1;
        } else if (checkedId == R.id.rb_invitation) {

            String token = SharedPrefsUtil.getString(getApplication(),
                    UserKeys.tokenKey, "");
            if (TextUtils.equals(token, "")) {
                toLoginActivity(2);
                return;
            }
            viewPager.setCurrentItem(2);
            title.setText(R.string.rb_invitation);
            currentIndex = 2;
        } else if (checkedId == R.id.rb_message) {

            String token = SharedPrefsUtil.getString(getApplication(),
                    UserKeys.tokenKey, "");
            if (TextUtils.equals(token, "")) {
                toLoginActivity(3);
                return;
            }
            viewPager.setCurrentItem(3);
            title.setText(R.string.rb_message);
            currentIndex = 3;
        }
    }

    /**
     * The argument is passed as the request code, 1 to 3 for the page the user asked for, and
     * comes back as requestCode in onActivityResult.
     */
    private void toLoginActivity(int resultCode) {
        Log.e(tag, "toLoginActivity: requestCode = " + resultCode);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, "onActivityResult: ");
        // 10011 is the code LoginActivity sets after storing a token. For example, tapping the
        // message tab while logged out starts login with request code 3, and a successful return
        // lands here with requestCode 3 and shows page 3.
        if (resultCode == 10011) {
            Log.e(tag, "onActivityResult: RESULTCODE_OK");
            if (requestCode == 1) {
                // 切换到用户页面 同时设置选中
                viewPager.setCurrentItem(1);
                title.setText(R.string.rb_user);
                radioUser.setChecked(true);
                currentIndex = 1;
            } else if (requestCode == 2) {
                viewPager.setCurrentItem(2);
                title.setText(R.string.rb_invitation);
                radioInvite.setChecked(true);
                currentIndex = 2;
            } else if (requestCode == 3) {
                viewPager.setCurrentItem(3);
                title.setText(R.string.rb_message);
                radioMessage.setChecked(true);
                currentIndex = 3;
            }
        } else {
            // Any other result, including the cancelled result from backing out of login, returns
            // to page 0. Checking radioArticle here also runs onCheckedChanged for rb_article.
            Log.e(tag, "onActivityResult: RESULTCODE_FAIL");
            viewPager.setCurrentItem(0);
            title.setText(R.string.app_name);
            radioArticle.setChecked(true);
        }
    }

    @Override
    public void switchTab(int index) {
        viewPager.setCurrentItem(index);
        if (index == 0) {
            title.setText(R.string.app_name);
            radioArticle.setChecked(true);
        }
        if (index == 3) {
            title.setText(R.string.rb_message);
            radioMessage.setChecked(true);
        }

    }

    @Override
    public void onSignOut() {
        // onCheckedChanged reads uid 0 and an empty token as logged out. The launch intent with
        // FLAG_ACTIVITY_CLEAR_TOP then reopens the app's entry activity.
        SharedPrefsUtil.putInt(MainActivity.this, UserKeys.uidKey, 0);
        SharedPrefsUtil.putString(MainActivity.this, UserKeys.tokenKey, "");
        // 重新打开应用的启动页
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
