/*
 * Looks up MainActivity's toolbar, title, pager, radio group and four radio buttons by id and
 * assigns them to its fields. unbind nulls them again and throws if called a second time.
 */
package com.torvolin.sample.fuguizhuan.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Each lookup throws when a view is missing or of the wrong type. No click listeners are set
     * here, because MainActivity attaches the radio group listener itself in initView.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.radioArticle = Utils.findRequiredViewAsType(source, R.id.rb_article, "field 'radioArticle'", RadioButton.class);
        target.radioUser = Utils.findRequiredViewAsType(source, R.id.rb_user, "field 'radioUser'", RadioButton.class);
        target.radioInvite = Utils.findRequiredViewAsType(source, R.id.rb_invitation, "field 'radioInvite'", RadioButton.class);
        target.radioMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'radioMessage'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call reaches the exception above. With no
        // listeners bound, only the fields need clearing.
        this.target = null;

        target.toolbar = null;
        target.title = null;
        target.viewPager = null;
        target.radioGroup = null;
        target.radioArticle = null;
        target.radioUser = null;
        target.radioInvite = null;
        target.radioMessage = null;
    }
}
