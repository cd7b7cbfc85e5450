/*
 * An empty-state overlay that shows an image, a title and an action button for network failures,
 * server timeouts and empty data. showError picks the image, title and button from the error code
 * and the connectivity state. It also switches the title between centered and below-image
 * placement by editing the RelativeLayout rules of the content panel. A later click on the action
 * button re-reads the title text to choose between opening system settings and calling the refresh
 * listener, so the title set by showError drives that choice. The view starts hidden, and each
 * show method makes it visible.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.widget.EmptyView;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;

public class VideoEmptyView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the default title color as a color resource id. showError takes its textColor in the
     * same form, and any negative value falls back to this entry.
     */
    private static final int TEXT_COLORS[] = {AppResources.ColorRes2.vb_video_empty_text_color};
    private TextView titleView;
    private Context context;
    ImageView emptyImage;
    private View contentView2;
    private View contentView;
    private LayoutInflater layoutInflater;
    private OnRefreshClickListener refreshClickListener;
    private EmptyMoreClickListener emptyMoreClickListener;
    private EmptyView emptyView;
    private TextView moreButton;
    private TextView actionButton;
    /**
     * Layout params of the content panel, kept so showError and showEmptyImage can move the title
     * between centered and below-image placement.
     */
    private RelativeLayout.LayoutParams contentLayoutParams;
    private int topMargin;

    public VideoEmptyView(Context context) {
        super(context);
        init(context);
    }

    public VideoEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all constructors. The layout is inflated without a parent and then added, and the
     * margins are set on the inner container's FrameLayout params. It ends with hide(), so a new
     * instance stays GONE until a show method runs.
     */
    private void init(Context context) {
        layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(AppResources.LayoutRes2.vb_video_empty_view_layout, null);
        contentView2 = contentView.findViewById(AppResources.IdRes2.video_empty_view);
        emptyView = (EmptyView) contentView.findViewById(AppResources.IdRes2.emptyToast);
        moreButton = (TextView)contentView.findViewById(AppResources.IdRes2.empty_more);
        actionButton = (TextView)contentView.findViewById(AppResources.IdRes2.empty_button);
        actionButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        emptyImage = (ImageView)emptyView.findViewById(AppResources.IdRes2.empty_image);
        this.context = context;
        addView(contentView);
        contentView2.setOnClickListener(this);
        int bottomMargin = DimenHelper.getInstance().getDimension(AppResources.Dimen.vb_empty_root_bottom_margin);
        topMargin = DimenHelper.getInstance().getDimension(AppResources.Dimen.vb_empty_root_top_margin);
        ((FrameLayout.LayoutParams)contentView2.getLayoutParams()).setMargins(0,topMargin,0,bottomMargin);
        titleView = (TextView)emptyView.findViewById(AppResources.IdRes2.empty_title);
        setTitleTypeface("sans-serif-medium");
        titleView.setOnClickListener(this);
        contentLayoutParams = (RelativeLayout.LayoutParams)contentView.findViewById(AppResources.IdRes2.content_panel).getLayoutParams();
        hide();
    }
    /**
     * Takes the container's bottom padding as the new bottom margin, replacing the bottom margin
     * set in init.
     */
    public void setTopMargin(int topMargin){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentView2.getLayoutParams();
        params.setMargins(0,topMargin, 0, contentView2.getPaddingBottom());
        contentView2.setLayoutParams(params);
    }

    /**
     * Font creation failures are printed and ignored, leaving the current typeface.
     */
    public void setTitleTypeface(String typeName){
        try {
            Typeface typeface = Typeface.create(typeName, Typeface.NORMAL);
            titleView.setTypeface(typeface);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns off centering and places the content below the image; passing 0 to addRule removes
     * that rule.
     */
    public void showEmptyImage(int resID) {
        emptyView.setImageResource(resID);
        emptyImage.setVisibility(VISIBLE);
        if(contentLayoutParams!=null){
            contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
            contentLayoutParams.addRule(RelativeLayout.BELOW,AppResources.IdRes2.empty_image);
        }
    }

    /**
     * An errorCode of -1 means a network-class failure. Online, it shows a server timeout with a
     * retry button; offline, it shows no network with a settings link. textColor is a color
     * resource id, not a color value.
     */
    public void showError(int errorCode,int textColor) {
        if(getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        final boolean isConnected = CommonUtil.isNetworkConnected(context);
        // The container stays clickable only while online.
        contentView2.setEnabled(isConnected);
        // Hidden first, so only the two -1 branches make it visible again. For other codes, the
        // button gets its text and arrow below but stays gone.
        actionButton.setVisibility(GONE);
        if(isConnected&&errorCode==-1){
            //服务器超时
            emptyView.setImageResource(AppResources.DrawableRes2.network_exception);
            emptyView.setTitle(context.getString(AppResources.StringRes2.vb_server_timeout));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(context.getString(AppResources.StringRes2.vb_video_retry));
            actionButton.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.empty_button_bg));
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else if(errorCode == -1){
            //没有网络
            emptyView.setImageResource(AppResources.DrawableRes2.network_exception);
            emptyView.setTitle(context.getString(AppResources.StringRes2.vb_no_network));
            actionButton.setVisibility(View.VISIBLE);
            Drawable arrow = getResources().getDrawable(AppResources.DrawableRes2.empty_arrow);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            actionButton.setText(context.getString(AppResources.StringRes2.vb_setup_network));
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setBackground(null);
        }else{
            //其他问题，比如数据为空
            Drawable arrow = getResources().getDrawable(AppResources.DrawableRes2.empty_arrow);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            actionButton.setText(context.getString(AppResources.StringRes2.vb_setup_network));
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setBackground(null);
        }
        // Any other code is used as a string resource id for the title, with the image hidden and
        // the text centered at 16 sp. A code of -1 shows the image and puts the title below it at
        // 14 sp.
        if(errorCode!=-1) {
            emptyView.setTitle(context.getString(errorCode));
            emptyImage.setVisibility(GONE);
            if(contentLayoutParams!=null){
                contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentLayoutParams.addRule(RelativeLayout.BELOW,0);
            }
            titleView.setTextSize(16);
        }else{
            emptyImage.setVisibility(VISIBLE);
            if(contentLayoutParams!=null){
                contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
                contentLayoutParams.addRule(RelativeLayout.BELOW,AppResources.IdRes2.empty_image);
            }
            titleView.setTextSize(14);
        }
        if(textColor<0){
            textColor = TEXT_COLORS[0];
        }
        emptyView.setTitleColor(context.getResources().getColor(textColor));
    }

    /**
     * Shows the full error state for errorCode in the default title color, because the -1 passed
     * as textColor selects TEXT_COLORS[0].
     */
    public void setActionButtonText(int errorCode){
        showError(errorCode,-1);
    }


    /**
     * Network-class error; showError then checks connectivity to choose between the timeout and
     * no-network messages.
     */
    public void showNetworkError() {
        setActionButtonText(-1);
    }

    /**
     * Shows a plain message with no image, the default color and 16 sp text. The action button and
     * layout rules stay as the previous call left them.
     */
    public void showText(String text) {
        if(getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        emptyImage.setVisibility(GONE);
        emptyView.setTitleColor(context.getResources().getColor(TEXT_COLORS[0]));
        titleView.setTextSize(16);
        emptyView.setTitle(text);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Clicks on the title and on the container are received but do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==AppResources.IdRes2.empty_title){

        }else if(id == AppResources.IdRes2.empty_more) {
            if(emptyMoreClickListener !=null){
                emptyMoreClickListener.onEmptyMoreClick();
            }
        }else if(id==AppResources.IdRes2.video_empty_view){

        }else if(id == AppResources.IdRes2.empty_button){
            // The choice rests on the displayed title. Only the no-network title opens system
            // settings; the server-timeout retry and every other state call the refresh listener.
            if(StringUtils.equals(titleView.getText().toString(),context.getString(AppResources.StringRes2.vb_no_network))){
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {
                if (refreshClickListener != null) {
                    refreshClickListener.onRefreshClick();
                }
            }
        }
    }

    public void setOnRefrshClickListener(OnRefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }
    public interface OnRefreshClickListener{
        void onRefreshClick();
    }

    public interface EmptyMoreClickListener {
        void onEmptyMoreClick();
    }

    public void setmEmptyMoreClickListener(EmptyMoreClickListener mEmptyMoreClickListener) {
        this.emptyMoreClickListener = mEmptyMoreClickListener;
    }
}
