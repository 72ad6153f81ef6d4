/*
 * Binds the user-center fragment's layout views into its fields and wires nine of them to click
 * handlers, then undoes all of it on unbind. The constructor looks up each view under the source
 * root, casts it to the field's type and stores it on the target. For each clickable view it also
 * keeps the uncast View in a field of this binding so its listener can be removed later. unbind
 * clears the target reference first, nulls every bound field on the fragment, then detaches each
 * stored listener. The constructor must run against an inflated layout before the fragment reads
 * its fields, and unbind may run only once after that.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and each clickable view until unbind; after unbind every field here is null
 * and a second unbind throws.
 */
public class UserCenterFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind, so it doubles as the marker that the
     * bindings are still live.
     */
    private UserCenterFragment target;
    /**
     * Kept apart from the fragment's own field because unbind nulls that field before it removes
     * this view's listener.
     */
    private View viewSignOutLayout;
    private View viewAccountSettingPanel;
    private View viewMasterRelationshipPanel;
    private View viewShareRecordPanel;
    private View viewProfitPanel;
    private View viewTakeCashPanel;
    private View viewUpdatePasswordPanel;
    private View viewHelpPanel;
    private View viewMoreBtn;

    /**
     * Each lookup throws if the id is absent under source or the view is not the expected class,
     * with the quoted description in the message, so a layout missing any of these ids fails here
     * rather than later on a null field.
     */
    public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType does the lookup and the cast in one step; it is used for views
        // that only need a field and get no listener.
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nicknameTv, "field 'nicknameTv'", TextView.class);
        target.tipTv = Utils.findRequiredViewAsType(source, R.id.tipTv, "field 'tipTv'", TextView.class);
        target.signInStateTv = Utils.findRequiredViewAsType(source, R.id.signInStateTv, "field 'signInStateTv'", TextView.class);
        // For a view that also gets a listener, the lookup and cast are split so the uncast View
        // can be stored and given the listener; the description names both the field and the
        // method so an error points at either.
        View view = Utils.findRequiredView(source, R.id.signOutLayout, "field 'signOutLayout' and method 'signOut'");
        target.signOutLayout = Utils.castView(view, R.id.signOutLayout, "field 'signOutLayout'", LinearLayout.class);
        this.viewSignOutLayout = view;
        // The debouncing listener drops a click that arrives before clicks are re-enabled after
        // the previous one, so a double tap signs out only once. The anonymous class captures the
        // final target parameter, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signOut();
            }
        });
        target.statisticsContainer = Utils.findRequiredViewAsType(source, R.id.statistics_container, "field 'statisticsContainer'", LinearLayout.class);
        target.secondCloumn = Utils.findRequiredViewAsType(source, R.id.second_cloumn, "field 'secondCloumn'", LinearLayout.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
        target.integralTv = Utils.findRequiredViewAsType(source, R.id.integralTv, "field 'integralTv'", TextView.class);
        target.profitTv = Utils.findRequiredViewAsType(source, R.id.profitTv, "field 'profitTv'", TextView.class);
        target.shareCountTv = Utils.findRequiredViewAsType(source, R.id.shareCountTv, "field 'shareCountTv'", TextView.class);
        // Each remaining clickable panel follows the same pattern: find it, cast it to
        // LinearLayout, remember the raw view, and attach a handler that calls one method on the
        // fragment.
        View view2 = Utils.findRequiredView(source, R.id.accountSettingPanel, "field 'accountSettingPanel' and method 'openAccountSettingPage'");
        target.accountSettingPanel = Utils.castView(view2, R.id.accountSettingPanel, "field 'accountSettingPanel'", LinearLayout.class);
        this.viewAccountSettingPanel = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openAccountSettingPage();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.masterRelationshipPanel, "field 'masterRelationshipPanel' and method 'openMasterRelationshipPage'");
        target.masterRelationshipPanel = Utils.castView(view3, R.id.masterRelationshipPanel, "field 'masterRelationshipPanel'", LinearLayout.class);
        this.viewMasterRelationshipPanel = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openMasterRelationshipPage();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.shareRecordPanel, "field 'shareRecordPanel' and method 'openShareRecordPage'");
        target.shareRecordPanel = Utils.castView(view4, R.id.shareRecordPanel, "field 'shareRecordPanel'", LinearLayout.class);
        this.viewShareRecordPanel = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openShareRecordPage();
            }
        });
        // The profit panel's handler calls openIncomePage, so the field name and the method name
        // differ here.
        View view5 = Utils.findRequiredView(source, R.id.profitPanel, "field 'profitPanel' and method 'openIncomePage'");
        target.profitPanel = Utils.castView(view5, R.id.profitPanel, "field 'profitPanel'", LinearLayout.class);
        this.viewProfitPanel = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openIncomePage();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.takeCashPanel, "field 'takeCashPanel' and method 'openTakeCashPage'");
        target.takeCashPanel = Utils.castView(view6, R.id.takeCashPanel, "field 'takeCashPanel'", LinearLayout.class);
        this.viewTakeCashPanel = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTakeCashPage();
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.updatePasswordPanel, "field 'updatePasswordPanel' and method 'openUpdatePasswordPage'");
        target.updatePasswordPanel = Utils.castView(view7, R.id.updatePasswordPanel, "field 'updatePasswordPanel'", LinearLayout.class);
        this.viewUpdatePasswordPanel = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openUpdatePasswordPage();
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.helpPanel, "field 'helpPanel' and method 'openHelpPage'");
        target.helpPanel = Utils.castView(view8, R.id.helpPanel, "field 'helpPanel'", LinearLayout.class);
        this.viewHelpPanel = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openHelpPage();
            }
        });
        // integralPanel gets only a field and no click handler, unlike the other panels.
        target.integralPanel = Utils.findRequiredViewAsType(source, R.id.integralPanel, "field 'integralPanel'", LinearLayout.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.noticeRecyclerview = Utils.findRequiredViewAsType(source, R.id.noticeRecyclerview, "field 'noticeRecyclerview'", RecyclerView.class);
        target.hotArticleRecyclerview = Utils.findRequiredViewAsType(source, R.id.hotArticleRecyclerview, "field 'hotArticleRecyclerview'", RecyclerView.class);
        target.latesAtricleRecyclerview = Utils.findRequiredViewAsType(source, R.id.latesAtricleRecyclerview, "field 'latesAtricleRecyclerview'", RecyclerView.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.moreLayout, "field 'moreLayout'", LinearLayout.class);
        // moreBtn is cast to TextView rather than LinearLayout, so the cast throws if the layout
        // declares it as a view that is not a TextView.
        View view9 = Utils.findRequiredView(source, R.id.moreBtn, "field 'moreBtn' and method 'moreBtnClicked'");
        target.moreBtn = Utils.castView(view9, R.id.moreBtn, "field 'moreBtn'", TextView.class);
        this.viewMoreBtn = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moreBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the fragment's fields are nulled
        // through this reference.
        UserCenterFragment target = this.target;
        // A second call finds the field already null and throws here, instead of failing later on
        // the nulled view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before anything else makes any later call hit the check above.
        this.target = null;
        // Nulling the fragment's view fields means the fragment no longer holds the old views once
        // they are discarded.
        target.profileImage = null;
        target.nicknameTv = null;
        target.tipTv = null;
        target.signInStateTv = null;
        target.signOutLayout = null;
        target.statisticsContainer = null;
        target.secondCloumn = null;
        target.balanceTv = null;
        target.integralTv = null;
        target.profitTv = null;
        target.shareCountTv = null;
        target.accountSettingPanel = null;
        target.masterRelationshipPanel = null;
        target.shareRecordPanel = null;
        target.profitPanel = null;
        target.takeCashPanel = null;
        target.updatePasswordPanel = null;
        target.helpPanel = null;
        target.integralPanel = null;
        target.tabs = null;
        target.noticeRecyclerview = null;
        target.hotArticleRecyclerview = null;
        target.latesAtricleRecyclerview = null;
        target.moreLayout = null;
        target.moreBtn = null;
        // Detaching the listeners breaks the link from each view back to the fragment through the
        // captured target; this binding's own fields are used because the fragment's fields are
        // already null at this point.
        this.viewSignOutLayout.setOnClickListener(null);
        this.viewSignOutLayout = null;
        this.viewAccountSettingPanel.setOnClickListener(null);
        this.viewAccountSettingPanel = null;
        this.viewMasterRelationshipPanel.setOnClickListener(null);
        this.viewMasterRelationshipPanel = null;
        this.viewShareRecordPanel.setOnClickListener(null);
        this.viewShareRecordPanel = null;
        this.viewProfitPanel.setOnClickListener(null);
        this.viewProfitPanel = null;
        this.viewTakeCashPanel.setOnClickListener(null);
        this.viewTakeCashPanel = null;
        this.viewUpdatePasswordPanel.setOnClickListener(null);
        this.viewUpdatePasswordPanel = null;
        this.viewHelpPanel.setOnClickListener(null);
        this.viewHelpPanel = null;
        this.viewMoreBtn.setOnClickListener(null);
        this.viewMoreBtn = null;
    }
}
