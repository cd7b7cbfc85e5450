/*
 * Handles the broadcast sent after a share target is picked, reading the chosen target Intent from
 * EXTRA_INTENT and the share subtitle, link, id and bitmap from the ShareHelper singleton. When
 * the target's package is com.tencent.mm, the content goes out as a web page message through the
 * WeChat open SDK. Otherwise the target Intent is filled with plain text and started, but only if
 * it resolves to an exported activity. The WeChat path, and Bluetooth targets on the other path,
 * set the discover flag on PlayerOutData.
 */
package com.meizu.media.video.base.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.util.ShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享目标选择后的广播：分享到微信时通过微信SDK发送，其他目标则直接转发分享Intent。
 */
public class ShareIntentSender extends BroadcastReceiver {

    /**
     * Created and registered on the first WeChat share this receiver instance handles, then reused
     * for later ones.
     */
    private IWXAPI wxApi;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the chosen target; when it is absent, nothing at all is done.
        Intent activityIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String packageName = "";
        String shareSubtitle = ShareHelper.getInstance().getShareSubtitle();
        String shareUrl = ShareHelper.getInstance().getShareUrl();

        if (activityIntent != null) {
            ComponentName component = activityIntent.getComponent();
            if (component != null) {
                packageName = component.getPackageName();
            }
            //点击分享item，对象即是ComponentName对象（存有包名和类名）
            //分享到微信时通过微信SDK发送
            if (component != null && StringUtils.equals(packageName, "com.tencent.mm")) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // The title comes from the share id kept by ShareHelper, while the description
                // carries the subtitle.
                msg.title = ShareHelper.getInstance().getShareId();
                msg.description = shareSubtitle;
                //设置图片
                Bitmap thumb = ShareHelper.getInstance().getShareBitmap();
                msg.setThumbImage(thumb);
                //新建Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                //以当前时间作为transaction标识
                req.transaction = String.valueOf(System.currentTimeMillis());
                //设置msg
                req.message = msg;
                //获取微信点击的是分享到好友还是朋友圈，并设置
                String className = component.getClassName();
                PlayerOutData.getInstance().setDiscover(true);
                // The target activity class picks the scene: ShareImgUI sends to a chat,
                // AddFavoriteUI to favorites, and any other class to the timeline.
                if (StringUtils.equals(className, "com.tencent.mm.ui.tools.ShareImgUI")) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (StringUtils.equals(className, "com.tencent.mm.ui.tools.AddFavoriteUI")) {
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(context, ShareHelper.wxAppId, false);
                    // 将应用的appId注册到微信
                    wxApi.registerApp(ShareHelper.wxAppId);
                }
                //发送
                wxApi.sendReq(req);
            } else {
                //用于区分蓝牙分享界面的出现
                if (component != null && component.getClassName().contains("BluetoothOppLauncherActivity")){
                    PlayerOutData.getInstance().setDiscover(true);
                }
                // A target that does not resolve, or resolves to an activity that is not exported,
                // is dropped and nothing is started.
                if (!isExportedActivity(context, activityIntent)) {
                    return;
                }
                // Clearing the URI grant bits keeps the started activity from gaining read or
                // write access to URIs carried on the incoming intent.
                activityIntent.setFlags(activityIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                activityIntent.setType("text/plain");
                activityIntent.putExtra(Intent.EXTRA_TITLE, shareSubtitle);
                activityIntent.putExtra(Intent.EXTRA_TEXT, shareSubtitle + " " + shareUrl+"\r\n 来自示例视频");
                if (!(context instanceof Activity)){
                    // setFlags replaces every flag, so the intent then carries only NEW_TASK,
                    // which a non-Activity context needs to start an activity.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(activityIntent);
            }
        }
    }

    private static boolean isExportedActivity(Context context, Intent target) {
        // Flags 0 asks for default resolution; a null result or a missing activityInfo counts as
        // not exported.
        ResolveInfo ri = context.getPackageManager().resolveActivity(target, 0);
        return ri != null && ri.activityInfo != null && ri.activityInfo.exported;
    }

}
