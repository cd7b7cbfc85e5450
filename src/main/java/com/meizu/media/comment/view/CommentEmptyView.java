/*
 * A placeholder view that shows either a message from a string resource or, for resource id -1, a
 * retry state chosen by network connectivity. showEmptyText and showDefault both pass through
 * showEmptyState. That method picks the image, title, layout rules and title color, and builds a
 * rounded retry button tinted by the host theme. setNightMode recolors only the title and the
 * button's alpha. The view starts hidden. A tap on the retry button opens the system settings when
 * the no-network title is shown, and otherwise calls the registered OnRefreshClickListener.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.NetworkUtils;
import com.meizu.media.comment.util.ReflectInvoker;
import com.meizu.media.comment.util.StringUtils;
import com.meizu.common.widget.EmptyView;

public class CommentEmptyView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private View contentView;
    private Context context;
    private View emptyContainer;
    private EmptyView emptyView;
    private TextView retryButton;
    private TextView titleView;
    ImageView emptyImage;
    private RelativeLayout.LayoutParams contentParams;
    private MoreClickListener moreClickListener;
    private OnRefreshClickListener refreshListener;

    public CommentEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public CommentEmptyView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentEmptyView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(CommentResources.layout.layout_comment_empty_view, null);
        emptyContainer = contentView.findViewById(CommentResources.id.comment_empty_view);
        emptyView = (EmptyView) contentView.findViewById(CommentResources.id.comment_emptyToast);
        retryButton = (TextView) contentView.findViewById(CommentResources.id.comment_empty_button);
        retryButton.setOnClickListener(this);
        this.emptyImage = (ImageView)this.emptyView.findViewById(CommentResources.id.empty_image);
        this.context = context;
        addView(contentView);
        // The container and title also route clicks to onClick, but onClick acts only on the retry
        // button id.
        emptyContainer.setOnClickListener(this);
        ((FrameLayout.LayoutParams)this.emptyContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
        this.titleView = (TextView)this.emptyView.findViewById(CommentResources.id.empty_title);
        this.setTitleTypeface("sans-serif-medium");
        this.titleView.setOnClickListener(this);
        // contentParams positions the content panel inside its RelativeLayout; showEmptyState
        // switches it between vertical centering and sitting below the image.
        this.contentParams = (RelativeLayout.LayoutParams)this.contentView.findViewById(CommentResources.id.content_panel).getLayoutParams();
        ReflectInvoker.invokeMethod(View.class, this.retryButton, "actInMzNightMode", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(2)});
        // Starts hidden; the first showEmptyState call makes it visible again.
        hide();
    }

    public void setTitleTypeface(String typefaceName) {
        try {
            // On failure the trace is printed and the previous typeface stays.
            Typeface typeface = Typeface.create(typefaceName, Typeface.NORMAL);
            this.titleView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * resId is a string resource id, or -1 for the connectivity-based retry state; textColor is a
     * color resource id, and any negative value selects the day or night empty-text color.
     */
    public void showEmptyState(final int resId, final int textColor) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        boolean network_connected = NetworkUtils.isNetworkConnected(context);
        // The container is enabled only while connected; the retry button is hidden here and shown
        // again only in the -1 branch.
        emptyContainer.setEnabled(network_connected);
        retryButton.setVisibility(GONE);
        if (resId != -1) {
            String message = context.getString(resId);
            // Only the two no-content messages show the no-comment picture with the text below it;
            // any other message hides the picture and centers the text vertically. Strings are
            // compared by content, so another resource with the same text takes the picture branch
            // too.
            if (!StringUtils.contentEquals(message, getResources().getString(CommentResources.string.tips_no_content)) && !StringUtils.contentEquals(message, getResources().getString(CommentResources.string.tips_no_reply_content))) {
                this.emptyImage.setVisibility(View.GONE);
                if (this.contentParams != null) {
                    this.contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    // An anchor of 0 removes the BELOW rule, so centering and below-image
                    // placement never apply together.
                    this.contentParams.addRule(RelativeLayout.BELOW, 0);
                }
            } else {
                this.emptyView.setImageResource(CommentResources.drawable.comment_sdk_mz_content_pic_no_comment_nor_light);
                this.emptyImage.setVisibility(View.VISIBLE);
                if (this.contentParams != null) {
                    this.contentParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    this.contentParams.addRule(RelativeLayout.BELOW, CommentResources.id.empty_image);
                }
            }
            this.emptyView.setTitle(context.getString(resId));
            this.titleView.setTextSize(14.0F);
        } else {
            // In the connected case the title reports a server timeout and the button offers
            // retry; when disconnected, the title reports no network and the button points to
            // network settings. onClick tells these two apart by the title text alone.
            if (network_connected) {
                this.emptyView.setImageResource(CommentResources.drawable.mz_ic_empty_view_refresh);
                this.emptyView.setTitle(context.getString(CommentResources.string.comment_server_timeout));
                retryButton.setVisibility(VISIBLE);
                retryButton.setText(context.getString(CommentResources.string.comment_retry));
            } else {
                this.emptyView.setImageResource(CommentResources.drawable.mz_ic_empty_view_no_network);
                this.emptyView.setTitle(context.getString(CommentResources.string.comment_no_network));
                retryButton.setVisibility(VISIBLE);
                retryButton.setText(context.getString(CommentResources.string.comment_setup_network));
            }
            this.emptyImage.setVisibility(View.VISIBLE);
            if (this.contentParams != null) {
                this.contentParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                this.contentParams.addRule(RelativeLayout.BELOW, CommentResources.id.empty_image);
            }
            this.titleView.setTextSize(14.0F);
        }
        int empty_text_color = textColor;
        if (textColor < 0) {
            // When isNightMode() is true the night title color is used.
            empty_text_color = CommentManager.getInstance().isNightMode() ? CommentResources.color.empty_text_color_night : CommentResources.color.empty_text_color;
        }
        int buttonTextColor;
        // The button text takes the color from getDefaultThemeColor(), the same resource
        // getEmptyButtonBgColor compares against the theme colors.
        buttonTextColor = context.getResources().getColor(CommentManager.getInstance().getDefaultThemeColor());
        // The retry background is a rounded rectangle with a 57 px corner radius, filled with the
        // theme-matched color from getEmptyButtonBgColor.
        GradientDrawable emptyButtonBgDrawable = new GradientDrawable();
        emptyButtonBgDrawable.setShape(GradientDrawable.RECTANGLE);
        emptyButtonBgDrawable.setColor(getResources().getColor(getEmptyButtonBgColor()));
        emptyButtonBgDrawable.setCornerRadius(57f);
        // Night mode dims the button to 80 % opacity, the same rule setNightMode applies.
        if (CommentManager.getInstance().isNightMode()) {
            retryButton.setAlpha(0.8f);
        } else {
            retryButton.setAlpha(1.0f);
        }
        retryButton.setBackground(emptyButtonBgDrawable);
        retryButton.setTextColor(buttonTextColor);
        emptyView.setTitleColor(context.getResources().getColor(empty_text_color));
    }
    /**
     * Picks the retry background by comparing resolved color values, not resource ids, so themes
     * with equal colors match the first listed branch; a color matching none of the five themes
     * falls back to the browser background.
     */
    private int getEmptyButtonBgColor() {
        int colorResId = CommentResources.color.color_trybtn_bg_brower;
        int themeColor = getResources().getColor(CommentManager.getInstance().getDefaultThemeColor());
        if (themeColor == getResources().getColor(CommentResources.color.color_theme_brower)) {
            colorResId = CommentResources.color.color_trybtn_bg_brower;
        } else if (themeColor == getResources().getColor(CommentResources.color.color_theme_read)) {
            colorResId = CommentResources.color.color_trybtn_bg_read;
        } else if (themeColor == getResources().getColor(CommentResources.color.color_theme_video)) {
            colorResId = CommentResources.color.color_trybtn_bg_video;
        } else if (themeColor == getResources().getColor(CommentResources.color.color_theme_shortvideo)) {
            colorResId = CommentResources.color.color_trybtn_bg_shortvideo;
        } else if (themeColor == getResources().getColor(CommentResources.color.color_theme_ebook)) {
            colorResId = CommentResources.color.color_trybtn_bg_ebook;
        }
        return colorResId;
    }
    /**
     * Shows resId with the automatic day or night title color.
     */
    public void showEmptyText(int resId) {
        showEmptyState(resId, -1);
    }

    /**
     * Shows the connectivity-based retry state rather than a message.
     */
    public void showDefault() {
        showEmptyText(-1);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void onClick(View v) {
        if (v.getId() == CommentResources.id.comment_empty_button) {
            // When the title reads as the no-network text, the button opens system settings;
            // otherwise it calls refreshListener, and does nothing if none is set.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            if (StringUtils.contentEquals(this.titleView.getText().toString(), this.context.getString(CommentResources.string.comment_no_network))) {
                Intent intentNetSetting = new Intent("android.settings.SETTINGS");
                intentNetSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intentNetSetting);
            } else if (this.refreshListener != null) {
                this.refreshListener.onRefresh();
            }
        }
    }

    public void setOnRefrshClickListener(OnRefreshClickListener listener) {
        this.refreshListener = listener;
    }

    public void setmEmptyMoreClickListener(MoreClickListener listener) {
        this.moreClickListener = listener;
    }

    /**
     * Only title color and button alpha change; image, texts and button background stay as
     * showEmptyState left them.
     */
    public void setNightMode(boolean isNight) {
        int empty_text_color = CommentResources.color.empty_text_color;
        if (isNight) {
            empty_text_color = CommentResources.color.empty_text_color_night;
        }
        if (emptyView != null) {
            emptyView.setTitleColor(context.getResources().getColor(empty_text_color));
        }
        if (isNight) {
            retryButton.setAlpha(0.8f);
        } else {
            retryButton.setAlpha(1.0f);
        }
    }

    public interface MoreClickListener {

    }

    public interface OnRefreshClickListener {
        void onRefresh();
    }

}
