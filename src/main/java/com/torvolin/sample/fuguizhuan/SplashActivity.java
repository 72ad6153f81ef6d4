/*
 * Acts as an entry screen: initView opens MainActivity right away and then finishes itself, so
 * Back does not return here.
 */
package com.torvolin.sample.fuguizhuan;

import android.content.Intent;

import com.torvolin.sample.fuguizhuan.base.BaseActivity;
import com.torvolin.sample.fuguizhuan.ui.activity.MainActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
