/*
 * Connects InvitationFragment's view fields and click methods to the inflated layout. Each field
 * is looked up by id and cast to its type. The two share icons, the two share labels and the
 * invite button get click listeners that call the matching fragment method. Each clickable view is
 * also kept in a field here so that unbind can remove its listener. unbind nulls the fragment's
 * fields, detaches every listener and may run only once, because target is cleared first.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvolin.sample.fuguizhuan.R;

public class InvitationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private InvitationFragment target;

  /**
   * These view references exist only so unbind can detach listeners, one for each bound click
   * method.
   */
  private View momentShareIvView;

  private View momentShareTvView;

  private View wechatShareIvView;

  private View wechatShareTvView;

  private View inviteButtonView;

  /**
   * target is final so the anonymous click listeners below can call the fragment's methods.
   */
  public InvitationFragment_ViewBinding(final InvitationFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is first found as a plain View so a listener can be
    // attached, then cast into the fragment's field.
    View view;
    // Fields without a click method need only a single typed lookup.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.textInvitationButton = Utils.findRequiredViewAsType(source, R.id.textInvitationButton, "field 'textInvitationButton'", RadioButton.class);
    target.codeInvitationButton = Utils.findRequiredViewAsType(source, R.id.codeInvitationButton, "field 'codeInvitationButton'", RadioButton.class);
    target.textInvitationPanel = Utils.findRequiredViewAsType(source, R.id.textInvitationPanel, "field 'textInvitationPanel'", LinearLayout.class);
    target.invitationTextEdt = Utils.findRequiredViewAsType(source, R.id.invitationTextEdt, "field 'invitationTextEdt'", EditText.class);
    target.invitationLinkEdt = Utils.findRequiredViewAsType(source, R.id.invitationLinkEdt, "field 'invitationLinkEdt'", EditText.class);
    target.codeImageView = Utils.findRequiredViewAsType(source, R.id.codeImageView, "field 'codeImageView'", ImageView.class);
    // The label names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.moment_share_iv, "field 'momentShareIv' and method 'onMomentsShareIvClicked'");
    target.momentShareIv = Utils.castView(view, R.id.moment_share_iv, "field 'momentShareIv'", ImageView.class);
    momentShareIvView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first has finished,
    // so a quick double tap sends one share request.
    momentShareIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMomentsShareIvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.moment_share_tv, "field 'momentShareTv' and method 'onMomentsShareTvClicked'");
    target.momentShareTv = Utils.castView(view, R.id.moment_share_tv, "field 'momentShareTv'", TextView.class);
    momentShareTvView = view;
    momentShareTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMomentsShareTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_share_iv, "field 'wechatShareIv' and method 'onWechatShareIvClicked'");
    target.wechatShareIv = Utils.castView(view, R.id.wechat_share_iv, "field 'wechatShareIv'", ImageView.class);
    wechatShareIvView = view;
    wechatShareIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatShareIvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_share_tv, "field 'wechatShareTv' and method 'onWechatShareTvClicked'");
    target.wechatShareTv = Utils.castView(view, R.id.wechat_share_tv, "field 'wechatShareTv'", TextView.class);
    wechatShareTvView = view;
    wechatShareTvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatShareTvClicked();
      }
    });
    // The invite button has no field in the fragment; only its click method is bound, so the label
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.invitate_button, "method 'onInvitateButtonClick'");
    inviteButtonView = view;
    inviteButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvitateButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    InvitationFragment target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment no longer keeps its views after unbinding.
    target.radioGroup = null;
    target.textInvitationButton = null;
    target.codeInvitationButton = null;
    target.textInvitationPanel = null;
    target.invitationTextEdt = null;
    target.invitationLinkEdt = null;
    target.codeImageView = null;
    target.momentShareIv = null;
    target.momentShareTv = null;
    target.wechatShareIv = null;
    target.wechatShareTv = null;

    // Each listener is removed before its reference is dropped, so the views stop pointing back at
    // the fragment through the anonymous listeners.
    momentShareIvView.setOnClickListener(null);
    momentShareIvView = null;
    momentShareTvView.setOnClickListener(null);
    momentShareTvView = null;
    wechatShareIvView.setOnClickListener(null);
    wechatShareIvView = null;
    wechatShareTvView.setOnClickListener(null);
    wechatShareTvView = null;
    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;
  }
}
