/*
 * Stand-in for the WeChat app, a host that cannot be had. Under Robolectric it installs package
 * com.tencent.mm with the signature that the WeChat SDK checks for, keeps what the SDK hands to
 * WeChat (share requests and app registrations), and answers a share the way WeChat does: an
 * intent to the app's WXEntryActivity that the SDK hands on to its onResp.
 */
package stubs.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public final class WeChatStandIn {
    public static final String PACKAGE = "com.tencent.mm";

    private final Application app;
    private final List<SendMessageToWX.Req> shares = new ArrayList<>();
    private final List<Intent> registrations = new ArrayList<>();

    private WeChatStandIn(Application app) {
        this.app = app;
    }

    /** Installs WeChat on the device, signed as the SDK expects it to be. */
    public static WeChatStandIn install(Application app) throws ClassNotFoundException {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{
                new Signature(ReflectionHelpers.<String>getStaticField(
                        Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(app.getPackageManager()).installPackage(info);
        return new WeChatStandIn(app);
    }

    /** Takes what the app has sent to WeChat since the last call: activities and broadcasts. */
    private void receive() {
        Intent intent;
        while ((intent = shadowOf(app).peekNextStartedActivity()) != null && intent.getComponent() != null
                && PACKAGE.equals(intent.getComponent().getPackageName())) {
            shadowOf(app).getNextStartedActivity();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.fromBundle(intent.getExtras());
            shares.add(req);
        }
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(broadcast.getAction()) && !registrations.contains(broadcast)) {
                registrations.add(broadcast);
            }
        }
    }

    /** The share requests that WeChat has received, oldest first. */
    public List<SendMessageToWX.Req> shares() {
        receive();
        return shares;
    }

    /** The app registrations that WeChat has received. */
    public List<Intent> registrations() {
        receive();
        return registrations;
    }

    /**
     * WeChat's answer to a share request: the intent that it sends to the app's WXEntryActivity,
     * built by the SDK's own message channel and carrying WeChat's token.
     */
    public Intent answer(SendMessageToWX.Req req, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Taking the intent off the started-activity queue means the app gets no answer until the
        // test starts this intent itself; WeChat delivers its answer to WXEntryActivity on its
        // own.
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }

    public Intent finished(SendMessageToWX.Req req) {
        return answer(req, BaseResp.ErrCode.ERR_OK);
    }
}
