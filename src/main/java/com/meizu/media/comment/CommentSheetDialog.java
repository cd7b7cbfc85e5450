/*
 * Shows either the comment list or a comment's replies in a bottom sheet built around a
 * CommentView. The static factories pack business ids, extras and page configs into a Bundle and
 * pick a layout. The constructor inflates that layout, styles the view and wires the show and
 * dismiss listeners, and onCreate then hands the activity and bundle to the view. Heights are
 * recomputed on each start and configuration change: the sheet peeks at its container height, and
 * a placeholder view, which cancels the sheet when tapped, fills the space beyond the requested
 * peek. Host lifecycle calls pass through the base class hooks to the matching CommentView
 * callbacks.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.comment.view.BottomSheetDialogBase;

public class CommentSheetDialog extends BottomSheetDialogBase {
    private final String TAG = "CommentSheetDialog";
    private CommentView commentView;
    private Activity activity;
    private PageConfig pageConfig;
    private Bundle arguments;
    private View placeHolder;
    /**
     * Show and dismiss bracket one visible period, so CommentView can report how long the sheet
     * was open. Both check for a view that was never inflated.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if(CommentSheetDialog.this.commentView != null) {
                CommentSheetDialog.this.commentView.markStartTime();
            }

        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if(CommentSheetDialog.this.commentView != null) {
                CommentSheetDialog.this.commentView.reportDuration();
            }

        }
    };
    /**
     * Given to the view as its header bar close action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentSheetDialog.this.cancel();
        }
    };

    private CommentSheetDialog(@NonNull Activity context, Bundle bundle, int layout, PageConfig config) {
        this(context, 0, bundle, layout, config);
    }

    /** The host's list sheet: source is the business type, as in CommentView.init, and no extras. */
    public static CommentSheetDialog createSheet(@NonNull Activity context, int type, int subType, String articleId, PageConfig pageConfig, PageConfig subPageConfig) {
        return create(context, type, subType, articleId, type, null, pageConfig, subPageConfig);
    }

    /**
     * List layout 1. Both page configs travel in the bundle for the view, and pageConfig is also
     * kept by the dialog for its peek height.
     */
    public static CommentSheetDialog create(@NonNull Activity context, int type, int subType, String articleId, int source, Bundle extraComment, PageConfig pageConfig, PageConfig subPageConfig) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", type);
        bundle.putInt("business_subtype", subType);
        bundle.putString("business_id", articleId);
        bundle.putInt("source", source);
        if(extraComment != null && extraComment.size() > 0) {
            bundle.putBundle("extra_comment", extraComment);
        }

        bundle.putInt("source", source);
        bundle.putParcelable("comment_page_config", pageConfig);
        bundle.putParcelable("sub_comment_page_config", subPageConfig);
        return new CommentSheetDialog(context, bundle, 1, pageConfig);
    }

    /**
     * Replies layout 2. The material id goes under id, and the single page config goes under
     * sub_comment_page_config and also sets the peek height.
     */
    public static CommentSheetDialog create(@NonNull Activity context, int type, int subType, String articleId, long materielId, int source, Bundle extraComment, PageConfig pageConfig) {
        Bundle bundle = new Bundle();
        bundle.putInt("business_type", type);
        bundle.putInt("business_subtype", subType);
        bundle.putString("business_id", articleId);
        bundle.putLong("id", materielId);
        bundle.putInt("source", source);
        if(extraComment != null && extraComment.size() > 0) {
            bundle.putBundle("extra_comment", extraComment);
        }

        bundle.putParcelable("sub_comment_page_config", pageConfig);
        return new CommentSheetDialog(context, bundle, 2, pageConfig);
    }

    /**
     * The activity is kept until destroy so onCreate can attach it to the view together with the
     * factory bundle.
     */
    private CommentSheetDialog(@NonNull Activity context, @StyleRes int themeResId, Bundle bundle, int layout, PageConfig config) {
        super(context, themeResId, false);
        this.activity = context;
        this.arguments = bundle;
        this.pageConfig = config;
        this.setupLayout(context, layout);
    }

    private void setupLayout(Context context, int layout) {
        int layoutId;
        // The factories pass only 1 and 2; any other value skips inflation and leaves commentView
        // and placeHolder null.
        switch(layout) {
        case 1:
            layoutId = CommentResources.layout.layout_dialog_comment;
            break;
        case 2:
            layoutId = CommentResources.layout.layout_dialog_sub_comment;
            break;
        default:
            layoutId = 0;
            break;
        }

        if(layoutId != 0) {
            View contentView = LayoutInflater.from(context).inflate(layoutId, null);
            // The root's own background is cleared so that only the rounded drawable set below
            // shows.
            contentView.findViewById(CommentResources.id.rl_comment_view_root).setBackground(null);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // GradientDrawable reads radius pairs per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so the top corners get 48 px radii and the bottom corners
            // stay square.
            background.setCornerRadii(new float[]{48.0F, 48.0F, 48.0F, 48.0F, 0.0F, 0.0F, 0.0F, 0.0F});
            this.commentView = (CommentView)contentView.findViewById(CommentResources.id.view_comment_view);
            this.commentView.setHeaderBarCloseAction(this.clickListener);
            int colorId = this.getContext().getResources().getColor(CommentResources.ColorResources.mz_comment_sdk_content_bg);
            // The color is picked once, from the night mode flag at construction; a later
            // setNightMode does not repaint an existing sheet.
            background.setColor(CommentManager.getInstance().isNightMode()?this.getContext().getResources().getColor(CommentResources.ColorResources.mz_comment_sdk_content_bg_night):colorId);
            this.commentView.setBackground(background);
            this.placeHolder = contentView.findViewById(CommentResources.id.view_place_holder);
            // Tapping the placeholder area closes the sheet, but only while it is showing.
            this.placeHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommentSheetDialog.this.isShowing()) {
                        CommentSheetDialog.this.cancel();
                    }

                }
            });
            this.setContentView(contentView);
        }

        // Registered even when no layout was inflated.
        this.setOnShowListener(this.showListener);
        this.setOnDismissListener(this.dismissListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view receives the factory bundle here, once, when the dialog is first created.
        this.commentView.attachActivity(this.activity, this.arguments);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputed on every start, so a page config passed to updateConfig takes effect the next
        // time the sheet is shown.
        this.adjustHeight(this.getSheetHeight());
    }

    @Override
    public void refreshWindowParams(Configuration newConfig) {
        super.refreshWindowParams(newConfig);
        this.cancel();
        if(this.commentView != null) {
            this.commentView.onConfigurationChanged(newConfig);
        }

        this.adjustHeight(this.getSheetHeight());
    }

    /** The host's names: its configuration change, and its lifecycle calls as CommentView hands them to its sheets. */
    public void handleConfigChange(Configuration newConfig) {
        refreshWindowParams(newConfig);
    }

    public void start() {
        onShowPage();
    }

    public void stop() {
        onHidePage();
    }

    public void resume() {
        restoreAnimations();
    }

    public void pause() {
        pauseAnimations();
    }

    /**
     * Each of these four hooks runs the base class first and then the matching CommentView
     * callback: show goes to onStart, hide to onStop, restore to onResume and pause to onPause.
     */
    @Override
    public void onShowPage() {
        super.onShowPage();
        this.commentView.onStart();
    }

    @Override
    public void onHidePage() {
        super.onHidePage();
        this.commentView.onStop();
    }

    @Override
    public void restoreAnimations() {
        super.restoreAnimations();
        this.commentView.onResume();
    }

    @Override
    public void pauseAnimations() {
        super.pauseAnimations();
        this.commentView.onPause();
    }

    @Override
    public void destroy() {
        // The view is destroyed before the sheet is cancelled, and the activity reference is
        // dropped last so the dialog no longer holds it.
        super.destroy();
        this.commentView.onDestroy();
        if(this.isShowing()) {
            this.cancel();
        }

        this.activity = null;
    }

    /**
     * The parameter only caps the peek; the container height comes from getSheetHeight again. The
     * placeholder takes the part of the container beyond the peek and never goes below 0. For
     * example, with a 1600 px container, a page config peek of 400 px and a minimum of 600 px, the
     * peek becomes 600 and the placeholder 1000 px.
     */
    private void adjustHeight(int screenHeight) {
        int containerHeight = this.getSheetHeight();
        this.setPeekHeight(containerHeight);
        int defaultPeekHeight = this.pageConfig != null?this.pageConfig.getPeekHeight():0;
        int peekHeight = this.computePeekHeight(defaultPeekHeight, screenHeight);
        ViewGroup.LayoutParams lp = this.placeHolder.getLayoutParams();
        int diff = containerHeight - peekHeight;
        lp.height = diff > 0?diff:0;
    }

    private int computePeekHeight(int defaultPeekHeight, int screenHeight) {
        Context context = this.commentView.getContext();
        int peekHeight = defaultPeekHeight <= 0?context.getResources().getDimensionPixelSize(CommentResources.dimen.comment_sdk_dialog_default_peek_height):defaultPeekHeight;
        // A zero or negative config value first falls back to the default dimension. The result is
        // then clamped to at least the minimum dimension and at most screenHeight.
        return Math.min(Math.max(peekHeight, context.getResources().getDimensionPixelOffset(CommentResources.dimen.comment_sdk_dialog_min_peek_height)), screenHeight);
    }

    /**
     * Here only the peek used by the next height pass changes, and the view gets both configs at
     * once.
     */
    public void updateConfig(PageConfig config, PageConfig subPageConfig) {
        this.pageConfig = config;
        if(this.commentView != null) {
            this.commentView.setPageConfig(config);
            this.commentView.setSubPageConfig(subPageConfig);
        }

    }

    /**
     * Cancels the sheet first, then lets the view dismiss its own comment state.
     */
    public void dismissComment() {
        this.cancel();
        if(this.commentView != null) {
            this.commentView.dismissComment();
        }

    }
}
