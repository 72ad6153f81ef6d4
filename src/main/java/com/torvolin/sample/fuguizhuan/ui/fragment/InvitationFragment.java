/*
 * Lets a user share a personal invitation link either as text or as a QR code, and send it through
 * the WeChat SDK to a chat or to Moments. initView creates and registers the SDK client and sets
 * up a radio group that switches between the text panel and the QR image. The first time the
 * fragment becomes visible, setUserVisibleHint builds the link from the stored user id, appends it
 * to the link field, renders it as a 300x300 QR bitmap and clears needsQrCode. shareToWechat later
 * reuses that link and bitmap as the message URL and thumbnail, so sharing relies on that
 * visibility step having run.
 */
package com.torvolin.sample.fuguizhuan.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvolin.sample.fuguizhuan.R;
import com.torvolin.sample.fuguizhuan.constant.UserKeys;
import com.torvolin.sample.fuguizhuan.base.BaseFragment;
import com.torvolin.sample.fuguizhuan.utils.BitmapUtil;
import com.torvolin.sample.fuguizhuan.utils.SharedPrefsUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class InvitationFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.textInvitationButton)
    RadioButton textInvitationButton;
    @BindView(R.id.codeInvitationButton)
    RadioButton codeInvitationButton;
    @BindView(R.id.textInvitationPanel)
    LinearLayout textInvitationPanel;
    @BindView(R.id.invitationLinkEdt)
    EditText invitationLinkEdt;
    @BindView(R.id.invitationTextEdt)
    EditText invitationTextEdt;
    @BindView(R.id.codeImageView)
    ImageView codeImageView;
    @BindView(R.id.moment_share_iv)
    ImageView momentShareIv;
    @BindView(R.id.moment_share_tv)
    TextView momentShareTv;
    @BindView(R.id.wechat_share_iv)
    ImageView wechatShareIv;
    @BindView(R.id.wechat_share_tv)
    TextView wechatShareTv;
    /**
     * Created and registered in initView; every share request is sent through it.
     */
    private IWXAPI wxApi;
    /**
     * Null until the first visible pass, and still null if encoding failed.
     */
    private Bitmap qrBitmap = null;
    private String inviteUrl;
    /**
     * Cleared after the first build so later visibility changes do not append the link to the text
     * field a second time.
     */
    private boolean needsQrCode = true;

    /**
     * Encodes url as UTF-8 into a width x height module matrix, then converts it into a row-major
     * pixel array for the bitmap.
     */
    private Bitmap createQrCode(String url, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        Map<EncodeHintType, String> hint = new HashMap<EncodeHintType, String>();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hint);
            // Row-major layout: pixel (x, y) sits at y * width + x, so with width 300 the pixel at
            // (5, 2) is index 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become black and unset ones white; RGB_565 ignores the alpha
                    // byte.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // The stride equals width because the rows are packed with no padding.
            bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            // On an encoding failure the method returns null, and the caller checks for that.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a web-page message with the invite link, a fixed title and description, and a
     * thumbnail taken from the QR bitmap.
     */
    private void shareToWechat(int scene) {
        try {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = inviteUrl;
            WXMediaMessage message = new WXMediaMessage(webpageObject);
            message.title = "邀请好友，获取现金奖励";
            message.description = "点击我的专属链接，注册、下载大众转App，和我一起轻松赚钱吧！";
            // The thumbnail is a 150x150 scaled copy of the 300x300 QR image, compressed to JPEG
            // bytes.
            Bitmap thumb = Bitmap.createScaledBitmap(qrBitmap, 150, 150, true);
            byte[] jpegData = BitmapUtil.compressToJpeg(thumb, true);
            message.thumbData = jpegData;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("invitate");
            req.message = message;
            // Any scene other than WXSceneSession is sent to Moments.
            req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type; for example, "invitate" at 12345
        // ms gives "invitate12345", and a null type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invitation;
    }

    @Override
    public void initView() {
        // The same app id string is used both to create the client and to register it.
        wxApi = WXAPIFactory.createWXAPI(getActivity().getApplication(), "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Starts in text mode, matching the text branch of onCheckedChanged.
        radioGroup.check(R.id.textInvitationButton);
        textInvitationPanel.setVisibility(View.VISIBLE);
        codeImageView.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the text button shows the QR image.
        if (checkedId == R.id.textInvitationButton) {
            textInvitationPanel.setVisibility(View.VISIBLE);
            codeImageView.setVisibility(View.GONE);
        } else {
            textInvitationPanel.setVisibility(View.GONE);
            codeImageView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.invitate_button)
    void onInvitateButtonClick() {
        // Shows information only; the positive button just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.setTitle("邀请好友")
                .setMessage("将您的\"专属链接\"或\"专属二维码\"分享到朋友圈或微信好友，即有机会获得现金奖励，赶紧行动吧！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }

    @OnClick(R.id.wechat_share_iv)
    void onWechatShareIvClicked() {
        // The icon and the label of each target both lead to the same scene, a chat here and
        // Moments below.
        shareToWechat(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.wechat_share_tv)
    void onWechatShareTvClicked() {
        shareToWechat(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.moment_share_iv)
    void onMomentsShareIvClicked() {
        shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
    }

    @OnClick(R.id.moment_share_tv)
    void onMomentsShareTvClicked() {
        shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(tag, "setUserVisibleHint: " + isVisibleToUser);
        // Runs its body only on the first visible pass while needsQrCode is still true.
        if (isVisibleToUser && needsQrCode) {
            // The stored uid, or 0 when none is stored, is placed between the fixed prefix and
            // "/invite".
            inviteUrl = "http://api.app-backend.example/friend/" + SharedPrefsUtil.getInt(getActivity(), UserKeys.uidKey, 0) + "/invite";
            // Appends to whatever text the field already holds instead of replacing it.
            invitationLinkEdt.setText(invitationLinkEdt.getText().append(inviteUrl));
            qrBitmap = createQrCode(inviteUrl, 300, 300);
            // The image is set only when encoding succeeded; otherwise the QR view keeps its
            // previous content.
            if (qrBitmap != null) {
                codeImageView.setImageBitmap(qrBitmap);
            }
            needsQrCode = false;
        }
    }
}
