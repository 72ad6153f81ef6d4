package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.torvolin.sample.fuguizhuan.R;

/**
 * Binds the fragment's views and routes the four share views and the invite button to its click
 * handlers.
 */
public class InvitationFragment_ViewBinding implements Unbinder {
  private InvitationFragment target;

  /**
   * These fields keep the clicked views so their listeners can be found again.
   */
  private View momentShareIvView;

  private View momentShareTvView;

  private View wechatShareIvView;

  private View wechatShareTvView;

  private View inviteButtonView;

  public InvitationFragment_ViewBinding(final InvitationFragment target, View source) {
    this.target = target;

    View view;
    target.radioGroup = b.a(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.textInvitationButton = b.a(source, R.id.textInvitationButton, "field 'textInvitationButton'", RadioButton.class);
    target.codeInvitationButton = b.a(source, R.id.codeInvitationButton, "field 'codeInvitationButton'", RadioButton.class);
    target.textInvitationPanel = b.a(source, R.id.textInvitationPanel, "field 'textInvitationPanel'", LinearLayout.class);
    target.invitationTextEdt = b.a(source, R.id.invitationTextEdt, "field 'invitationTextEdt'", EditText.class);
    target.invitationLinkEdt = b.a(source, R.id.invitationLinkEdt, "field 'invitationLinkEdt'", EditText.class);
    target.codeImageView = b.a(source, R.id.codeImageView, "field 'codeImageView'", ImageView.class);
    // The first lookup takes the view without a type check so a listener can be attached. The
    // second casts the same view to the field's type.
    view = b.a(source, R.id.moment_share_iv, "field 'memberShareIv' and method 'onMomentsShareIvClicked'");
    target.memberShareIv = b.b(view, R.id.moment_share_iv, "field 'memberShareIv'", ImageView.class);
    momentShareIvView = view;
    // Both the Moments icon and its label share to Moments; the two WeChat views below share to a
    // chat.
    momentShareIvView.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onMomentsShareIvClicked();
      }
    });
    view = b.a(source, R.id.moment_share_tv, "field 'memberShareTv' and method 'onMomentsShareTvClicked'");
    target.memberShareTv = b.b(view, R.id.moment_share_tv, "field 'memberShareTv'", TextView.class);
    momentShareTvView = view;
    momentShareTvView.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onMomentsShareTvClicked();
      }
    });
    view = b.a(source, R.id.wechat_share_iv, "field 'wechatShareIv' and method 'onWechatShareIvClicked'");
    target.wechatShareIv = b.b(view, R.id.wechat_share_iv, "field 'wechatShareIv'", ImageView.class);
    wechatShareIvView = view;
    wechatShareIvView.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onWechatShareIvClicked();
      }
    });
    view = b.a(source, R.id.wechat_share_tv, "field 'wechatShareTv' and method 'onWechatShareTvClicked'");
    target.wechatShareTv = b.b(view, R.id.wechat_share_tv, "field 'wechatShareTv'", TextView.class);
    wechatShareTvView = view;
    wechatShareTvView.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onWechatShareTvClicked();
      }
    });
    // The invite button has only a click handler and no field, so it gets no cast.
    view = b.a(source, R.id.invitate_button, "method 'onInvitateButtonClick'");
    inviteButtonView = view;
    inviteButtonView.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onInvitateButtonClick();
      }
    });
  }
}
