/*
 * Dialog without a title that shows a gift notice. Its text, button label, banner image and icon
 * all come from the ComboActivityGiftNoticeBean set beforehand. The cancel button hides the
 * dialog, and the confirm button calls the OnConfirmListener if one is set.
 */
package com.meizu.media.video.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.util.imageutil.ImageLoader;

import java.util.List;

public class GiftNoticeDialog extends Dialog {
    private ImageView bannerView;
    private ImageView icon;
    private TextView noticeText;
    private TextView confirmView;
    private OnConfirmListener confirmListener;
    private ComboActivityGiftNoticeBean giftNotice;

    /**
     * Overridden with an empty body, so this dialog adds no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutRes2.vb_gift_notice);

        bannerView = (ImageView) findViewById(AppResources.IdRes2.banner);
        icon = (ImageView) findViewById(AppResources.IdRes2.icon);
        noticeText = (TextView) findViewById(AppResources.IdRes2.notice);
        findViewById(AppResources.IdRes2.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog object, so showing it again reuses the views built in
                // onCreate.
                hide();
            }
        });

        confirmView = (TextView) findViewById(AppResources.IdRes2.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        // giftNotice is read here without a null check, so setGiftNotice must be called before the
        // dialog is first shown.
        noticeText.setText(giftNotice.getNoticeDesc());
        confirmView.setText(giftNotice.getButtonName());

        // Banner and icon are loaded at fixed pixel sizes taken from dimension resources.
        int bannerWidth = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.vb_gift_dialog_banner_width);
        int bannerHeight = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.vb_gift_dialog_banner_height);

        int iconWidth = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.vb_gift_dialog_icon_width);
        int iconHeight = getContext().getResources().getDimensionPixelSize(AppResources.Dimen.vb_gift_dialog_icon_height);

        ImageLoader.loadRounded(getContext(), giftNotice.getBannerUrl(), bannerView, null, bannerWidth, bannerHeight, 0);
        ImageLoader.loadRounded(getContext(), giftNotice.getActivityIcon(), icon, null, iconWidth, iconHeight, 1);
    }


    /**
     * Protected, so instances are created only from this package or from a subclass.
     */
    protected GiftNoticeDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Only stores the bean. onCreate reads it when the views are built, so a later call does not
     * update views that already exist.
     */
    public void setGiftNotice(ComboActivityGiftNoticeBean notice) {
        giftNotice = notice;
    }

    public interface OnConfirmListener {

        void onConfirm();
    }



}
