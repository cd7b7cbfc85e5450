/*
 * Turns a flat list of TemplateContentBean items into ListView rows. rebuildGroups walks the items
 * in order and packs runs of items that share a template into TemplateGroup rows, closing a row
 * once isComplete says it holds enough items for the current device and orientation.
 * getItemViewType maps each row's template to one of six view types, and getView sends the row to
 * a builder that reuses convertView through tagged holders, sizes and places the children, loads
 * images and reports exposure. Clicks, subscribe and buy actions go to OnTemplateActionListener,
 * and scroll callbacks drive load more and are passed on to an optional listener. groups stays
 * null, and getCount 0, until setTemplateList has run.
 */
package com.meizu.media.video.base.online.ui.module;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.advertise.api.AdCallbackHost;
import com.meizu.advertise.api.AdView;
import com.meizu.common.widget.SubscribeButton;
import com.meizu.media.common.image.ImageJob;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.online.data.letv.LSUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.TemplateContentBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.util.imageutil.ImageUtils;
import com.meizu.media.video.base.widget.ShapedImageView;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private static final String TAG = "TemplateAdapter";
    /**
     * The flat item list, held by reference as passed to setTemplateList. Rows store only a start
     * index and a count into it, so any removal must be followed by a rebuild, as onClose and
     * getAdView do through setTemplateList.
     */
    private List<TemplateContentBean> contentList;
    /**
     * Rows built by rebuildGroups, in item order; a ListView position indexes this list directly.
     */
    private ArrayList<TemplateGroup> groups;
    /**
     * The row being filled while rebuildGroups runs; addToGroup pushes it into groups when full or
     * when the template changes, and rebuildGroups flushes a trailing partial row, so it is null
     * between rebuilds.
     */
    private TemplateGroup currentGroup;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Pixel sizes filled by loadDimens. Each pair is used both for the ImageView size or layout
     * width and for the size passed to ImageLoader, so a binder and loadTemplateImage must choose
     * the same pair for a template.
     */
    private int weishiImageWidth;
    private int weishiImageHeight;
    private int sclImageWidth;
    private int sclImageHeight;
    private int dImageWidth;
    private int dImageHeight;
    private int d2ImageWidth;
    private int d2ImageHeight;
    private int cImageWidth;
    private int cImageHeight;
    private int c2ImageWidth;
    private int c2ImageHeight;
    private int aImageWidth;
    private int aImageHeight;
    private int b1ImageWidth;
    private int b1ImageHeight;
    private int b2ImageWidth;
    private int b2ImageHeight;
    private int fImageWidth;
    private int fImageHeight;
    private int subjectImageWidth;
    private int subjectImageHeight;
    private int smallImageWidth;
    private int smallImageHeight;
    private int hotImageWidth;
    private int hotImageHeight;
    /**
     * One ColorDrawable per template family, each built from the same background colour in init
     * and handed to ImageLoader as the placeholder.
     */
    private Drawable placeholderD;
    private Drawable placeholderC;
    private Drawable placeholderA;
    private Drawable placeholderB1;
    private Drawable placeholderB2;
    private Drawable placeholderSubject;
    private Drawable placeholderChannel;
    private Drawable placeholderHot;
    private Drawable placeholderF;
    private ListView listView;
    /**
     * Gap between neighbouring items in a row; updateSpacing swaps in the pad value on tablets.
     */
    private int itemSpacing;
    /**
     * Gap between neighbouring items of C and C2 rows; updateSpacing keeps the template value on
     * every device.
     */
    private int itemSpacingSecond;
    /**
     * Left margin of the first item in a row and outer padding of category rows; tablet-adjusted
     * by updateSpacing.
     */
    private int contentSpacing;
    private int selectedPosition = -1;
    /**
     * Orientation seen by the last updateSpacing call; isComplete reads it on tablets to choose 3
     * or 4 items per row.
     */
    private boolean portrait = true;
    private DimenHelper dimens;
    /**
     * Passed with ScaleMode.Invert to loadRoundedMode for C images and for the fallback D case.
     */
    private int blurHeight;
    /**
     * Used as both top and bottom padding of the text block in the C, D and C2 layouts.
     */
    private int c2PaddingTop;
    /**
     * Shape argument for every ImageLoader call; init sets it to 0 and nothing in this class
     * changes it.
     */
    private int imageShape;
    private boolean needsLayout = true;
    /**
     * Read when binding subscribe buttons: they animate only while this is false.
     */
    private boolean animationPaused;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Handler bound to the thread that builds the adapter; scrollRefresher runs onScrollSettled
     * against the listView field when posted.
     */
    private final Handler handler = new Handler();
    private final Runnable scrollRefresher = new Runnable() {
        @Override
        public void run() {
            onScrollSettled(listView);
        }
    };

    /**
     * Receives every scroll callback after this adapter's own handling, with firstVisibleItem
     * already adjusted for header views.
     */
    private AbsListView.OnScrollListener scrollListener;
    private OnTemplateActionListener actionListener;
    /**
     * Scratch value rewritten by every isComplete call with the row size of the template just
     * checked; the starting 2 only matters before the first call.
     */
    private int minItemCount= 2;
    /**
     * Passed as the source argument when recommend exposure is reported.
     */
    private String ubaSource;

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * onSubscribe fires from the subscribe button of selfChannelList rows, onMovieBuy after the
     * movie page is opened with the id as a string, and onItemClick with the bean stored as the
     * clicked view's tag.
     */
    public interface OnTemplateActionListener {
        void onSubscribe(TemplateContentBean content);

        void onMovieBuy(String movieId);

        void onItemClick(TemplateContentBean content);
    }

    /**
     * All setup is in init, so init can be called again later to rebind to another context.
     */
    public TemplateAdapter(Context context) {
        init(context);
    }

    public void setActionListener(OnTemplateActionListener l) {
        actionListener = l;
    }

    /**
     * Order matters: dimens must be set before updateSpacing and loadDimens, which both read it,
     * and context must be set first because updateSpacing does nothing without one.
     */
    public void init(Context context) {
        dimens = DimenHelper.getInstance();
        this.context = context;
        inflater = LayoutInflater.from(context);
        needsLayout = true;
        updateSpacing();
        loadDimens();

        placeholderD = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderC = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderA = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderB1 = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderB2 = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderSubject = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderChannel = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderHot = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        placeholderF = new ColorDrawable(context.getResources().getColor(R.color.vb_image_background_color));
        imageShape = 0;
    }

    /**
     * 资源间距
     */
    public void updateSpacing() {
        if (context != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                itemSpacing = dimens
                        .getDimen(R.dimen.vb_template_item_spacing);
                itemSpacingSecond = dimens
                        .getDimen(R.dimen.vb_template_item_spacing_c);
                contentSpacing = dimens
                        .getDimen(R.dimen.vb_content_spacing);
                portrait = false;
            } else {
                itemSpacing = dimens
                        .getDimen(R.dimen.vb_template_item_spacing);
                itemSpacingSecond = dimens
                        .getDimen(R.dimen.vb_template_item_spacing_c);
                contentSpacing = dimens
                        .getDimen(R.dimen.vb_content_spacing);
                portrait = true;
            }
            // On a tablet, contentSpacing and itemSpacing are replaced by the pad
            // port/land values. itemSpacingSecond keeps its template value.
            if (CommonUtil.isTablet()) {
                if (portrait) {
                    contentSpacing = dimens
                            .getDimen(R.dimen.vb_recommend_leftRightMarginNum_padport);
                    itemSpacing = dimens
                            .getDimen(R.dimen.vb_recommend_spaceBetweenTwoInOneRow_padport);
                } else {
                    contentSpacing = dimens
                            .getDimen(R.dimen.vb_recommend_leftRightMarginNum_padland);
                    itemSpacing = dimens
                            .getDimen(R.dimen.vb_recommend_spaceBetweenTwoInOneRow_padland);
                }
            }
        }
    }

    /**
     * subject and hot reuse the A dimension ids, so those three templates share one image size;
     * reads dimens, so it must follow the DimenHelper lookup in init.
     */
    public void loadDimens() {
        dImageWidth = dimens.getDimen(R.dimen.vb_template_d_image_width);
        dImageHeight = dimens.getDimen(R.dimen.vb_template_d_image_height);
        d2ImageWidth = dimens.getDimen(R.dimen.vb_template_d2_image_width);
        d2ImageHeight = dimens.getDimen(R.dimen.vb_template_d2_image_height);
        cImageWidth = dimens.getDimen(R.dimen.vb_template_c_image_width);
        cImageHeight = dimens.getDimen(R.dimen.vb_template_c_image_height);
        c2ImageWidth = dimens.getDimen(R.dimen.vb_template_c2_image_width);
        c2ImageHeight = dimens.getDimen(R.dimen.vb_template_c2_image_height);
        aImageWidth = dimens.getDimen(R.dimen.vb_template_a_image_width);
        aImageHeight = dimens.getDimen(R.dimen.vb_template_a_image_height);
        b1ImageWidth = dimens.getDimen(R.dimen.vb_template_b_image1_width);
        b1ImageHeight = dimens.getDimen(R.dimen.vb_template_b_image1_height);
        b2ImageWidth = dimens.getDimen(R.dimen.vb_template_b_image2_width);
        b2ImageHeight = dimens.getDimen(R.dimen.vb_template_b_image2_height);
        fImageWidth = dimens.getDimen(R.dimen.vb_template_f_image_width);
        fImageHeight = dimens.getDimen(R.dimen.vb_template_f_image_height);
        subjectImageWidth = dimens
                .getDimen(R.dimen.vb_template_a_image_width);
        subjectImageHeight = dimens
                .getDimen(R.dimen.vb_template_a_image_height);
        smallImageWidth = dimens.getDimen(R.dimen.vb_channeldetail_smallImageWidth);
        smallImageHeight = dimens.getDimen(R.dimen.vb_channeldetail_smallImageHeight);
        hotImageWidth = dimens
                .getDimen(R.dimen.vb_template_a_image_width);
        hotImageHeight = dimens
                .getDimen(R.dimen.vb_template_a_image_height);
        weishiImageWidth = dimens
        .getDimen(R.dimen.vb_template_weishi_image_width);
        weishiImageHeight = dimens
        .getDimen(R.dimen.vb_template_weishi_image_height);
        sclImageWidth = dimens.getDimen(R.dimen.vb_template_scl_image_width);
        sclImageHeight = dimens.getDimen(R.dimen.vb_template_scl_image_height);
        blurHeight = dimens
        .getDimen(R.dimen.vb_recommend_blur_height);
        c2PaddingTop = dimens
        .getDimen(R.dimen.vb_template_c2_content_padding_top);
    }

    /**
     * Debounced: removing the pending runnable before posting means several calls within 300 ms
     * give a single onScrollSettled run, 300 ms after the last call. Nothing is posted unless the
     * first visible row is a weishi row.
     */
    public void scheduleScrollRefresh() {
        if (listView != null && isWeishiAtTop(listView)) {
            handler.removeCallbacks(scrollRefresher);
            handler.postDelayed(scrollRefresher, 300);
        }
    }

    /**
     * Groups are rebuilt before notifyDataSetChanged so the ListView's next getCount and getView
     * calls see the new rows.
     */
    public void setTemplateList(List<TemplateContentBean> list) {
        contentList = list;
        rebuildGroups();
        notifyDataSetChanged();
    }

    /**
     * Checks the template against six fixed names via CommonUtil.isEqualOrBothEmpty; C2, D2 and
     * the list templates are not among them, so rebuildGroups leaves them alone on tablets.
     */
    public boolean isRecommendTemplate(String template) {
        return (CommonUtil.isEqualOrBothEmpty(template, "A")
                || CommonUtil.isEqualOrBothEmpty(template, "B")
                || CommonUtil.isEqualOrBothEmpty(template, "C")
                || CommonUtil.isEqualOrBothEmpty(template, "D")
                || CommonUtil.isEqualOrBothEmpty(template, "subject")
                || CommonUtil.isEqualOrBothEmpty(template, "hot"));
    }

    /**
     * Counts rows, not items: on a phone, five consecutive D items become rows of 2, 2 and 1, so
     * this returns 3.
     */
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    public Object getItem(int position) {
        return getGroupAt(position);
    }

    /**
     * Checks both bounds and returns null outside them, which makes getItemViewType fall back to
     * type 0 for such positions.
     */
    public TemplateGroup getGroupAt(int position) {
        return position >= 0 && position < getCount() ? groups.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Types are numbered 0 to 5 by getItemViewType; ListView requires every returned type to be
     * below this count for its recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Any template other than the five named here, including A, B, C, C2, D, D2, subject, hot,
     * channelProgramList and null, yields type 0 and is drawn by getTemplateView.
     */
    @Override
    public int getItemViewType(int position) {
        TemplateGroup tg = getGroupAt(position);
        int type = 0;
        if (tg != null) {
            if (StringUtils.equals(tg.template,
                    "weishi")) {
                type = 1;
            } else if (StringUtils.equals(tg.template,
                    "F")) {
                type = 2;
            } else if (StringUtils.equals(tg.template,
                    "selfChannelList")) {
                type = 3;
            } else if (StringUtils.equals(tg.template,
                    "selfCategoriesList")) {
                type = 4;
            } else if (StringUtils.equals(tg.template,
                    "advertisement")) {
                type = 5;
            }
        }
        return type;
    }

    /**
     * Each branch may return a freshly inflated view or the recycled one; when the row is missing,
     * convertView is returned as it came. The two timestamps only feed the timing log.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Log.d(TAG, "getView position");
        long beginTime = System.currentTimeMillis();
        TemplateGroup tg = getGroup(position);
        if (tg != null) {
            int type = getItemViewType(position);
            if (type == 0) {
                view = getTemplateView(position, view, parent);
            } else if (type == 1) {
                view = getWeishiView(position, view, parent);
            } else if (type == 2) {
                view = getListotoView(position, view, parent);
            } else if (type == 3) {
                view = getSelfListView(position, view, parent);
            } else if (type == 4) {
                view = getCategoryView(position, view, parent);
            } else if (type == 5) {
                view = getAdView(position, view, parent);
            }
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "getView position=" + position + " (enTime-beginTime)="
                + (endTime - beginTime) + " beginTime=" + beginTime
                + " enTime=" + endTime);
        return view;

    }

    /**
     * Ad callbacks for one bound ad bean. onClick reports ad_click with "0"; onClose reports
     * ad_click with "1", drops the bean from the item list, rebuilds the rows and records the ad
     * entity in ConstansBean.sRemovedAd.
     */
    private class AdCloseListener implements AdCallbackHost {

        TemplateContentBean contentBean;
        public AdCloseListener(TemplateContentBean contentBean) {
            this.contentBean = contentBean;
        }

        @Override
        public void onLoadFinished() {
            Log.d(TAG, "AdCloseCallback onLoadFinished");
        }

        @Override
        public void onNoAd(long time) {
            Log.d(TAG, "AdCloseCallback onNoAd, " + time);
        }

        @Override
        public void onError(String message) {
            Log.d(TAG, "AdCloseCallback onError, " + message);
        }

        @Override
        public void onExposure() {
            Log.d(TAG, "AdCloseCallback onExposure");
        }

        @Override
        public void onClick() {
            Log.d(TAG, "AdCloseCallback onClick");
            if(contentBean != null){
                StatsProxy.getInstance().reportAd(context, "ad_click", contentBean.getAdBean(), "0", "v_ad_click");
            }
        }

        /**
         * The removal goes through setTemplateList so the groups are rebuilt and the list redraws
         * without the closed ad's row.
         */
        @Override
        public void onClose() {
            if (contentList != null && contentBean != null) {
                if(contentBean != null){
                    StatsProxy.getInstance().reportAd(context, "ad_click", contentBean.getAdBean(), "1", "v_ad_click");
                }
                contentList.remove(contentBean);
                setTemplateList(contentList);
                ConstansBean.sRemovedAd.add(contentBean.getAdEntity());
            }
        }
    }

    /**
     * A recycled view is reused only if it already holds a view with id vb_ad_view; otherwise a
     * new AdView is created and inserted as child 1 of the inflated ad layout, and the two
     * dividers are cached as keyed tags on the root so reuse needs no lookups.
     */
    private View getAdView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final AdView adContent;
        final View divider;
        final View divider2; // 分割线
        if (view != null && view.findViewById(R.id.vb_ad_view) != null) {
            adContent = (AdView) view.findViewById(R.id.vb_ad_view);
            divider = (View) view.getTag(R.id.divider);
            divider2 = (View) view.getTag(R.id.divider2);
        } else {
            adContent = AdView.create(context);
            // When no AdView can be created, the ad item is removed from the item list and the
            // rows rebuilt; an empty View fills this pass and the rebuild's notify redraws the
            // list without the ad.
            if (adContent == null) {
                TemplateGroup tg = getGroup(position);
                if (tg != null) {
                    TemplateContentBean item = getContent(tg.start);
                    if (item != null) {
                        contentList.remove(item);
                    }
                }
                setTemplateList(contentList);
                return new View(context);
            }
            adContent.setId(R.id.vb_ad_view);
            ViewGroup ad = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.vb_video_online_template_ad, null);
            ad.addView(adContent, 1);
            divider = (View) ad.findViewById(R.id.divider);
            divider2 = (View) ad.findViewById(R.id.divider2);
            ad.setTag(R.id.divider, divider);
            ad.setTag(R.id.divider2, divider2);
            view = ad;
        }
        // Both dividers are made visible on each bind because a recycled row keeps its old state;
        // the checks below then hide the top one on the first row and the bottom one when the next
        // row is also an ad.
        divider.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        // This local is always the base vb_content_spacing and hides the field, so ad rows ignore
        // the tablet spacing from updateSpacing.
        int contentSpacing = dimens.getDimen(R.dimen.vb_content_spacing);
        int adPadding = dimens
                .getDimen(R.dimen.vb_template_ad_padding_t_b);
        adContent.setPadding(contentSpacing, adPadding, contentSpacing,
                adPadding);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) divider
                .getLayoutParams();
        marginLayoutParams.leftMargin = contentSpacing;
        marginLayoutParams.rightMargin = contentSpacing;

        marginLayoutParams = (ViewGroup.MarginLayoutParams) divider2.getLayoutParams();
        marginLayoutParams.leftMargin = contentSpacing;
        marginLayoutParams.rightMargin = contentSpacing;

        TemplateGroup tg = getGroup(position);
        if (tg != null) {
            TemplateContentBean item = getContent(tg.start);
            if (item != null) {
                adContent.bindAdData(item.getAdData());
                adContent.setAdListener(new AdCloseListener(item));

                // The page view is reported once per bean: the isUpReport flag stays on the bean,
                // so rebinding a recycled row does not report again. reportRecommendExposure uses
                // the same flag.
                if (!item.isUpReport()) {
                    StatsProxy.getInstance().reportAd(context, "ad_pv", item.getAdBean(), null, "v_ad_show");
                    item.setIsUpReport(true);
                }
            }
        }

        if (position == 0) {
            divider.setVisibility(View.GONE);
        }
        // With ads in rows 3 and 4, row 3 hides its bottom divider and row 4 keeps its top one, so
        // a single line separates them.
        if (position < getCount() - 1) {
            int nextType = getItemViewType(position + 1);
            if (nextType == 5) {
                divider2.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * One RelativeLayout frame holds every item of a row; child layouts are added as rows need
     * them and never removed, and children beyond the current row's count stay hidden.
     */
    private View getTemplateView(int position, View convertView,
            ViewGroup parent) {
        View view = convertView;
        RelativeLayout frame;
        if (view == null) {
            view = inflater.inflate(
                    R.layout.vb_video_online_template, null);
            frame = (RelativeLayout) view
                    .findViewById(R.id.video_online_template_whole);
            view.setTag(R.id.video_online_template_whole, frame);
        } else {
            frame = (RelativeLayout) view
                    .getTag(R.id.video_online_template_whole);
        }

        if (frame != null) {
            TemplateGroup tg = getGroup(position);
            if (tg != null) {
                int itemCount = tg.getItemCount();
                // Grows the frame to the row's size: a recycled frame with 2 children reused for a
                // B row of 4 gets 2 more.
                while (frame.getChildCount() < itemCount) {
                    RelativeLayout templateFrame = (RelativeLayout) inflater
                            .inflate(R.layout.vb_video_online_template_item,
                                    null);
                    frame.addView(templateFrame);
                }

                RelativeLayout layout;
                int count = frame.getChildCount();
                // Every child is hidden first and only children below itemCount with an existing
                // bean are shown again, so leftovers from a larger row disappear.
                for (int i = 0; i < count; ++i) {
                    layout = (RelativeLayout) frame.getChildAt(i);
                    Log.d("@@@", "position=" + position + " i=" + i + " frame.getWidth()=" + layout.getWidth()
                            + " frame.getHeight()=" + layout.getHeight());
                    if (layout != null) {
                        layout.setVisibility(View.GONE);
                        if(i < itemCount){
                            // row number in the high bits, column in the low bits, so layout rules can refer to siblings
                            int itemViewId = (position + 1) << 16
                                    | (i + 1);
                            // For row 2, child 0 gets (3 << 16) | 1 = 196609 and child 1 gets
                            // 196610; the +1 offsets keep both parts above zero, and the rules
                            // below refer to siblings by these ids.
                            layout.setId(itemViewId);
                            Log.d(TAG, " frame.getId()=" + layout.getId() + " positon="
                                    + position + " i=" + i);
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout
                                    .getLayoutParams();
                            // B rows put child 0 on the left and each later child to its right,
                            // with child 2 and on also below the previous child (id suffix i is
                            // child i-1), giving a column beside the first image. Other rows place
                            // each child right of the previous one. The rules are added to the
                            // existing params, so recycled children carry them over.
                            if (i > 0) {
                                if (lp != null) {
                                    if ("B"
                                            .equalsIgnoreCase(tg.template)) {
                                        if (i > 1) {
                                            lp.addRule(
                                                    RelativeLayout.BELOW,
                                                    (((position + 1) << 16) | i));
                                        }
                                        lp.addRule(RelativeLayout.RIGHT_OF,
                                                (((position + 1) << 16) | 1));
                                    } else {
                                        lp.addRule(RelativeLayout.BELOW, -1);
                                        lp.addRule(RelativeLayout.RIGHT_OF,
                                                (((position + 1) << 16) | i));
                                    }
                                }
                            } else {
                                if (lp != null) {
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                }
                            }

                            // Index into the item list: the row's start plus the child's offset.
                            int bitem = tg.start + i;
                            TemplateContentBean item = getContent(bitem);
                            if (item != null) {
                                RecommendHolder holder;
                                Object obj = layout
                                        .getTag(R.id.vb_tag_recommend_frame);
                                // The holder is kept under a keyed tag because the plain tag of
                                // the same layout is later set to the bean for click handling.
                                if (obj == null || !(obj instanceof RecommendHolder)) {
                                    holder = new RecommendHolder();
                                    holder.image = (ShapedImageView) layout
                                            .findViewById(R.id.template_item_image);
                                    holder.content = (LinearLayout) layout
                                            .findViewById(R.id.template_item_content);
                                    holder.titleLayout = (LinearLayout) layout
                                            .findViewById(R.id.template_item_content_title);
                                    holder.titleSign = (TextView) layout
                                            .findViewById(R.id.template_item_content_title_sign);
                                    holder.titleContent = (TextView) layout
                                            .findViewById(R.id.template_item_content_title_content);
                                    holder.description1 = (TextView) layout
                                            .findViewById(R.id.template_item_content_description1);
                                    holder.description2 = (TextView) layout
                                            .findViewById(R.id.template_item_content_description2);
                                    holder.scoreLayout = (LinearLayout) layout
                                            .findViewById(R.id.template_item_content_scroe);
                                    holder.ratingBar = (RatingBar) layout
                                            .findViewById(R.id.template_item_content_scroe_ratingbar);
                                    holder.scoreNum = (TextView) layout
                                            .findViewById(R.id.template_item_content_scroe_num);
                                    holder.tag = (TextView) layout
                                            .findViewById(R.id.template_tag);
                                    holder.imageLayout = (FrameLayout)layout
                                            .findViewById(R.id.template_item_image_layout);
                                    layout.setTag(R.id.vb_tag_recommend_frame,
                                            holder);

                                } else {
                                    holder = (RecommendHolder) obj;
                                }
                                int imageWidth = dImageWidth;
                                int imageHeight = dImageHeight;
                                // Resets the shared spacings on each bind before the per-template
                                // method adjusts them; channelProgramList rows skip it and get
                                // applyChannelDetailLayout later instead.
                                if(!"channelProgramList".equalsIgnoreCase(item.getTemplate())){
                                    applyDefaultLayout(holder,layout);
                                }
                                // Everything textual starts hidden; the code below shows only what
                                // this bean needs, so texts and scores from a recycled item do not
                                // linger.
                                holder.content.setVisibility(View.GONE);
                                holder.titleLayout.setVisibility(View.GONE);
                                holder.titleSign.setVisibility(View.GONE);
                                holder.titleContent.setVisibility(View.GONE);
                                holder.description1.setVisibility(View.GONE);
                                holder.description2.setVisibility(View.GONE);
                                holder.scoreLayout.setVisibility(View.GONE);
                                holder.ratingBar.setVisibility(View.GONE);
                                holder.scoreNum.setVisibility(View.GONE);
                                holder.tag.setVisibility(View.GONE);
                                // Layout and image size follow the item's own template. On tablets
                                // A, B, C, D, subject and hot were rewritten to D2 by
                                // rebuildGroups, so they land in the D2 branch.
                                if ("C".equalsIgnoreCase(item
                                        .getTemplate())) {
                                    applyTemplateCLayout(holder,layout);
                                    imageWidth = cImageWidth;
                                    imageHeight = cImageHeight;
                                } else if ("A".equalsIgnoreCase(item
                                        .getTemplate())) {
                                    applyTemplateALayout(holder,layout);
                                    imageWidth = aImageWidth;
                                    imageHeight = aImageHeight;
                                } else if ("subject".equalsIgnoreCase(item
                                        .getTemplate())) {
                                    applySubjectLayout(holder,layout);
                                    imageWidth = subjectImageWidth;
                                    imageHeight = subjectImageHeight;
                                } else if ("B".equalsIgnoreCase(item
                                        .getTemplate())) {
                                    applyTemplateBLayout(holder,i,layout);
                                    if (i == 0) {
                                        // The view size is inset by the border on each side: with
                                        // a b1 width of 400 px and a 2 px border the image is 396
                                        // px wide. loadTemplateImage still requests the full b1 or
                                        // b2 size.
                                        imageWidth = b1ImageWidth - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
                                        imageHeight = b1ImageHeight - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
                                    } else {
                                        imageWidth = b2ImageWidth - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
                                        imageHeight = b2ImageHeight - context.getResources().getDimensionPixelSize(R.dimen.vb_image_border_width) * 2;
                                    }
                                } else if ("channelProgramList".equalsIgnoreCase(item
                                        .getTemplate())){
                                    imageWidth = smallImageWidth;
                                    imageHeight = smallImageHeight;
                                } else if ("hot".equalsIgnoreCase(item
                                        .getTemplate())){
                                    applyHotLayout(holder,layout);
                                    imageWidth = hotImageWidth;
                                    imageHeight = hotImageHeight;
                                } else if ("D2".equalsIgnoreCase(item.getTemplate())) {
                                    applyTemplateC2Layout(holder,layout);
                                    imageWidth = d2ImageWidth;
                                    imageHeight = d2ImageHeight;
                                } else if ("C2".equalsIgnoreCase(item.getTemplate())) {
                                    applyTemplateC2Layout(holder,layout);
                                    imageWidth = c2ImageWidth;
                                    imageHeight = c2ImageHeight;
                                } else {
                                    applyTemplateDLayout(holder,layout);
                                    imageWidth = dImageWidth;
                                    imageHeight = dImageHeight;
                                }
                                //设置图片大小
                                if (lp != null) {
                                    if(!"channelProgramList".equalsIgnoreCase(item
                                            .getTemplate())&&!"F".equalsIgnoreCase(item
                                                .getTemplate())){
                                        lp.width = imageWidth;
                                    }
                                    if (i == 0) {
                                        if ("A".equalsIgnoreCase(item
                                                .getTemplate()) || "hot".equalsIgnoreCase(item.getTemplate())||"subject".equalsIgnoreCase(item
                                                    .getTemplate())) {
                                            lp.leftMargin = 0;
                                        } else {
                                            lp.leftMargin = (contentSpacing);
                                        }
                                    } else {
                                        if ("C"
                                                .equalsIgnoreCase(item.getTemplate())
                                                || "C2"
                                                        .equalsIgnoreCase(item.getTemplate())) {
                                            lp.leftMargin = (itemSpacingSecond);
                                        } else {
                                            lp.leftMargin = (itemSpacing);
                                        }
                                    }
                                    if("channelProgramList".equalsIgnoreCase(item
                                            .getTemplate())){
                                        lp.leftMargin = 0;
                                    }

                                }

                                if (!StringUtils.isEmpty(item.getcTitle())) {
                                    holder.titleContent.setText(item.getcTitle());
                                    holder.titleLayout.setVisibility(View.VISIBLE);
                                    holder.titleContent.setVisibility(View.VISIBLE);
                                }

                                // With a subtitle the title is held to one line; without one it
                                // may wrap to two.
                                if (!StringUtils.isEmpty(item
                                        .getSubTitle())) {
                                    holder.titleContent.setSingleLine(true);
                                    holder.description1.setText(item.getSubTitle());
                                    holder.description1.setVisibility(View.VISIBLE);
                                } else {
                                    holder.titleContent.setSingleLine(false);
                                    holder.titleContent.setMaxLines(2);
                                }
                                // The view size is set before the load starts.
                                holder.image.setSize(imageWidth, imageHeight);
                                loadTemplateImage(bitem, holder.image);
                                layout.setVisibility(View.VISIBLE);
                                // The plain tag carries the bean that itemClickListener passes on.
                                layout.setTag(item);
                                // channelProgramList items allow three lines with the score
                                // counted first; every other template fills up to two lines via
                                // setupSubtitles.
                                if("channelProgramList".equalsIgnoreCase(item
                                        .getTemplate())){
                                    applyChannelDetailLayout(holder,item,layout);
                                }else{
                                    setupSubtitles(holder, item, 2, false);
                                }

                                applySignLabel(holder, item);

                                reportRecommendExposure(item);

                                layout.setOnClickListener(itemClickListener);
                            }
                        }
                    }
                }
            }
        }
        return view;
    }
    /**
     * Reports once per bean, only for recommended items with UBA data. The flag is set before the
     * report, and the exposed id is the album id with the album marker when LSUtil.ifAlbum accepts
     * the media type, otherwise the video id with the video marker.
     */
    private void reportRecommendExposure(TemplateContentBean item) {
        if (item.isRecommend() && !item.isUpReport()
                && item.getRecommendUBAData() != null) {
            item.setIsUpReport(true);
            String expose = LSUtil.ifAlbum(item.getcMediaType()) ? item
                    .getcAid() + ":" + MZConstantEnumEntity.ContentEnum.ALBUM.getmContent()
                    : item.getcVid() + ":" + MZConstantEnumEntity.ContentEnum.VIDEO.getmContent();
            StatsProxy.getInstance().reportRecommendClick(context,item.getRecommendUBAData(),ubaSource,expose);
        }
    }

    private View getWeishiView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
    /**
     * Builds an F row, one item per row; the holder is stored under the layout id as tag key.
     */
    private View getListotoView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListotoHolder holder;
        if (view == null) {
            view = inflater.inflate(
                    R.layout.vb_video_online_template_listoto_item, null);
            holder = new ListotoHolder();
            holder.root = (RelativeLayout) view.findViewById(R.id.video_online_template_play_whole);
            holder.imageLayout = (FrameLayout) view.findViewById(R.id.template_item_image_layout);
            holder.image = (ShapedImageView) view.findViewById(R.id.template_item_image);
            holder.content = (LinearLayout) view.findViewById(R.id.template_item_content);
            holder.titleLayout = (RelativeLayout) view.findViewById(R.id.template_item_content_title);
            holder.titleContent = (TextView) view.findViewById(R.id.template_item_content_title_content);
            holder.description1 = (TextView) view.findViewById(R.id.template_item_content_description1);
            holder.description2 = (TextView) view.findViewById(R.id.template_item_content_description2);
            holder.description3 = (TextView) view.findViewById(R.id.template_item_content_description3);
            holder.scoreLayout = (LinearLayout) view.findViewById(R.id.template_item_content_scroe);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.template_item_content_scroe_ratingbar);
            holder.scoreNum = (TextView) view.findViewById(R.id.template_item_content_scroe_num);
            holder.buy = (Button) view.findViewById(R.id.template_item_content_buy);
            view.setTag(R.layout.vb_video_online_template_listoto_item,holder);
        } else {
            holder = (ListotoHolder) view.getTag(R.layout.vb_video_online_template_listoto_item);
        }
        // All parts start hidden so a recycled row shows only this item's data.
        holder.content.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.titleContent.setVisibility(View.GONE);
        holder.description1.setVisibility(View.GONE);
        holder.description2.setVisibility(View.GONE);
        holder.description3.setVisibility(View.GONE);
        holder.scoreLayout.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.scoreNum.setVisibility(View.GONE);
        holder.buy.setVisibility(View.GONE);
        TemplateGroup tg = getGroup(position);
        if(tg != null){
            int bitem = tg.start + 0;
            TemplateContentBean item = getContent(bitem);
            // The image size stays 0 by 0 unless the item exists and is an F item.
            int imageWidth = 0;
            int imageHeight = 0;
            if(item != null && "F".equalsIgnoreCase(item.getTemplate())){
                imageWidth = fImageWidth;
                imageHeight = fImageHeight;
                applyListotoLayout(holder);
            }
            holder.image.setSize(imageWidth,imageHeight);
            loadTemplateImage(bitem, holder.image);
            if(item != null&&!StringUtils.isEmpty(item.getcTitle())){
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleContent.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.VISIBLE);
                holder.titleContent.setText(item.getcTitle());
            }

            // The buy button appears only for a non-zero movie id when
            // CommonUtil.isLifeAppInstalled is true. Each bind sets a new listener capturing that
            // id; rows without a buy hide the button, so an older listener cannot fire.
            if(item != null&& item.getMovieId() != 0 && CommonUtil.isLifeAppInstalled(context)){
                holder.buy.setVisibility(View.VISIBLE);
                final long movieId = item.getMovieId();
                holder.buy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil
                        .openSpecificPage(
                                movieId,
                                context);
                        if (actionListener != null) {
                            actionListener.onMovieBuy(String.valueOf(movieId));
                        }
                    }
                });
            }
            List<LabelBean> labels = null;
            if(item != null){
                labels = item.getLabelList();
            }
            // Key "0" is a score on a 0 to 10 scale shown as stars: the value is truncated to an
            // int and halved in half steps, so "7.8" becomes 7, then 7 / 2 = 3 plus (7 % 2) / 2.0
            // = 0.5, giving 3.5 stars. A value that fails to parse leaves 0 stars while the raw
            // text still shows.
            if (labels != null) {
                int nsubtile = 0;
                for (LabelBean label : labels) {
                    if (label.getKey().equals("0")) {
                        holder.scoreLayout.setVisibility(View.VISIBLE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.scoreNum.setVisibility(View.VISIBLE);
                        float rating = 0;
                        try {
                            float val = Float.valueOf(label
                                    .getValue());
                            rating = ((int) val) / 2
                                    + ((int) val % 2) / 2.0f;
                        } catch (Exception e) {
                        }
                        holder.ratingBar.setRating(rating);
                        holder.scoreNum.setText(label.getValue());

                        // Consuming every touch keeps the rating bar display-only.
                        holder.ratingBar
                                .setOnTouchListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v,
                                            MotionEvent event) {
                                        return true;
                                    }
                                });
                    } else if (label.getKey().equals(
                            "-1")) {
                        nsubtile++;
                        switch (nsubtile) {
                        case 1:
                            holder.description1.setVisibility(View.VISIBLE);
                            holder.description1
                                    .setText(label.getValue());
                            break;
                        case 2:
                            holder.description2.setVisibility(View.VISIBLE);
                            holder.description2
                                    .setText(label.getValue());
                            break;
                        case 3:
                            holder.description3.setVisibility(View.VISIBLE);
                            holder.description3
                                    .setText(label.getValue());
                            break;
                        default:
                            break;
                    }
                    }
                }
            }

            holder.root.setTag(item);
            holder.root.setOnClickListener(itemClickListener);
        }
        return view;
    }
    /**
     * Builds a selfChannelList row: title, up to two "-1" descriptions, image, subscribe button,
     * certificate badge and a bottom divider.
     */
    private View getSelfListView(int position, View convertView, ViewGroup parent) {
        SelfListHolder holder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.vb_video_online_template_listself_item, null);
            holder = new SelfListHolder();
            holder.root = (RelativeLayout) view.findViewById(R.id.video_online_template_play_whole);
            holder.image = (ShapedImageView) view.findViewById(R.id.template_item_image);
            holder.title = (TextView) view.findViewById(R.id.template_item_content_title_content);
            holder.description1 = (TextView) view.findViewById(R.id.template_item_content_description1);
            holder.description2 = (TextView) view.findViewById(R.id.template_item_content_description2);
            holder.subscribe = (SubscribeButton)view.findViewById(R.id.template_item_content_subscribe);
            holder.content = (RelativeLayout) view.findViewById(R.id.template_item_content);
            holder.divider = (View)view.findViewById(R.id.divider);
            holder.certificate = (View)view.findViewById(R.id.certificate);
            holder.imageWhole = (FrameLayout)view.findViewById(R.id.template_item_image_whole);
            view.setTag(R.layout.vb_video_online_template_listself_item,holder);
        } else {
            holder = (SelfListHolder) view.getTag(R.layout.vb_video_online_template_listself_item);
        }
        holder.title.setVisibility(View.GONE);
        holder.description1.setVisibility(View.GONE);
        holder.description2.setVisibility(View.GONE);
        // The divider is reset to visible each bind and hidden again at the end when the next row
        // is an ad, which draws its own divider.
        holder.divider.setVisibility(View.VISIBLE);
        TemplateGroup tg = getGroup(position);
        if(tg != null){
            int bitem = tg.start;
            // Sizes and margins are reapplied on each bind, not only at inflation.
            applySelfListLayout(holder);
            TemplateContentBean item = getContent(bitem);
            if(item != null){
                if(!StringUtils.isEmpty(item.getcTitle())){
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(item.getcTitle());
                }
                List<LabelBean> labels = item.getLabelList();
                if (labels != null) {
                    int nsubtile = 0;
                    for (LabelBean label : labels) {
                        if (label.getKey().equals(
                                "-1")) {
                            nsubtile++;
                            switch (nsubtile) {
                                case 1:
                                    holder.description1.setVisibility(View.VISIBLE);
                                    holder.description1
                                            .setText(label.getValue());
                                    break;
                                case 2:
                                    holder.description2.setVisibility(View.VISIBLE);
                                    holder.description2
                                            .setText(label.getValue());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            holder.image.setSize(sclImageWidth, sclImageHeight);
            loadTemplateImage(bitem, holder.image);
            holder.root.setTag(item);

            holder.root.setOnClickListener(itemClickListener);

            // The click handler captures this bind's bean, so a recycled button always subscribes
            // the item it currently shows.
            final TemplateContentBean bean = item;
            holder.subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onSubscribe(bean);
                }
            });
                // Enabled is reset first so a button left disabled by a transitional state on a
                // recycled row becomes clickable again. TRUE and UnSubING show as selected; SubING
                // and UnSubING are the in-between states and stay disabled.
                holder.subscribe.setAnimating(!animationPaused);
                holder.subscribe.setEnabled(true);
                if (bean != null) {
                    switch (bean.getSubscribeStatus()) {
                        case DISABLE:
                            // 显示禁用状态
                            holder.subscribe.setSelectedable(false);
                            break;
                        case TRUE:
                            // 显示订阅
                            holder.subscribe.setSelectedable(true);
                            break;
                        case FALSE:
                            // 显示待订阅状态
                            holder.subscribe.setSelectedable(false);
                            break;
                        case SubING:
                            // 显示过渡态 不能点击
                            holder.subscribe.setSelectedable(false);
                            holder.subscribe.setEnabled(false);
                            break;
                        case UnSubING:
                            // 显示反过渡态 不能点击
                            holder.subscribe.setSelectedable(true);
                            holder.subscribe.setEnabled(false);
                            break;
                        default:
                            break;
                    }

            }
            if (item != null && item.isCertificate()) {
                holder.certificate.setVisibility(View.VISIBLE);
            } else {
                holder.certificate.setVisibility(View.GONE);
            }
        }
        if (position < getCount() - 1) {
            int nextType = getItemViewType(position + 1);
            if (nextType == 5) {
                holder.divider.setVisibility(View.GONE);
            }
        }
        return view;
        
    }

    /**
     * Builds a selfCategoriesList row: title, a star score from key "0" and up to two "-1"
     * descriptions, with the same halving of the score as F rows; a parse failure prints the stack
     * trace and leaves 0 stars.
     */
    private View getCategoryView(int position, View convertView, ViewGroup parent) {
        ChannelDetailHolder holder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.vb_video_online_template_listcategory_item, null);
            holder = new ChannelDetailHolder();
            holder.root = (RelativeLayout) view.findViewById(R.id.video_online_template_play_whole);
            holder.imageLayout = (FrameLayout)view.findViewById(R.id.template_item_image_layout);
            holder.image = (ShapedImageView) view.findViewById(R.id.template_item_image);
            holder.scoreLayout = (LinearLayout) view.findViewById(R.id.template_item_content_scroe);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.template_item_content_scroe_ratingbar);
            holder.scoreNum = (TextView) view.findViewById(R.id.template_item_content_scroe_num);
            holder.title = (TextView) view.findViewById(R.id.template_item_content_title_content);
            holder.description1 = (TextView) view.findViewById(R.id.template_item_content_description1);
            holder.description2 = (TextView) view.findViewById(R.id.template_item_content_description2);
            holder.content = (RelativeLayout) view.findViewById(R.id.template_item_content);
            holder.divider = (View)view.findViewById(R.id.divider);
            holder.imageWhole = (LinearLayout)view.findViewById(R.id.template_item_image_whole);
            view.setTag(R.layout.vb_video_online_template_listcategory_item,holder);
        } else {
            holder = (ChannelDetailHolder) view.getTag(R.layout.vb_video_online_template_listcategory_item);
        }
        holder.scoreLayout.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.description1.setVisibility(View.GONE);
        holder.description2.setVisibility(View.GONE);
        TemplateGroup tg = getGroup(position);
        if(tg != null){
            int bitem = tg.start;
            applyCategoryLayout(holder);
            TemplateContentBean item = getContent(bitem);
            if(item != null&&!StringUtils.isEmpty(item.getcTitle())){
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.getcTitle());
            }
            List<LabelBean> labels = null;
            if(item != null){
                labels = item.getLabelList();
            }
            if (labels != null) {
                int nsubtile = 0;
                for (LabelBean label : labels) {
                    if (label.getKey().equals("0")) {
                        holder.scoreLayout.setVisibility(View.VISIBLE);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                        holder.scoreNum.setVisibility(View.VISIBLE);
                        float rating = 0;
                        try {
                            float val = Float.valueOf(label
                                    .getValue());
                            rating = ((int) val) / 2
                                    + ((int) val % 2) / 2.0f;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                        holder.ratingBar.setRating(rating);
                        holder.scoreNum.setText(label.getValue());

                        holder.ratingBar
                                .setOnTouchListener(new View.OnTouchListener() {

                                    @Override
                                    public boolean onTouch(View v,
                                            MotionEvent event) {
                                        return true;
                                    }
                                });
                    } else if (label.getKey().equals(
                            "-1")) {
                        nsubtile++;
                        switch (nsubtile) {
                        case 1:
                            holder.description1.setVisibility(View.VISIBLE);
                            holder.description1
                                    .setText(label.getValue());
                            break;
                        case 2:
                            holder.description2.setVisibility(View.VISIBLE);
                            holder.description2
                                    .setText(label.getValue());
                            break;
                        default:
                            break;
                    }
                    }
                }
            }
            // Uses the channel detail small image size, matching the selfCategoriesList branch of
            // loadTemplateImage.
            holder.image.setSize(smallImageWidth, smallImageHeight);
            loadTemplateImage(bitem, holder.image);
            holder.root.setTag(item);
            holder.root.setOnClickListener(itemClickListener);
        }
        return view;
        
    }

    /**
     * Returns null past the end of the list; only the upper bound is checked, and callers pass a
     * row start plus a non-negative offset.
     */
    public TemplateContentBean getContent(int position) {
        return position < getContentCount() ? contentList.get(position) : null;
    }

    public int getContentCount() {
        return contentList == null ? 0 : contentList.size();
    }

    /**
     * Used by getView and the builders; unlike getGroupAt it checks only the upper bound and
     * returns null past the end.
     */
    public TemplateGroup getGroup(int position) {
        return position < getGroupCount() ? groups.get(position) : null;
    }

    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }
    /**
     * One list row: a run of count consecutive items starting at start, all with the same
     * template. Items stay contiguous because addToGroup only ever appends the next position.
     */
    private class TemplateGroup {
        public int start = 0;
        public int count = 0; // total count
        public String template;

        /**
         * start is set by the first addPosition call rather than here.
         */
        public TemplateGroup(long startTime, String template) {
            this.template = template;
        }

        public int getItemCount() {
            return count;
        }

        /**
         * The first position becomes start and each call adds one: positions 4 then 5 give start 4
         * and count 2.
         */
        public void addPosition(int position) {
            if (count == 0) {
                start = position;
            }
            count++;
        }

        /**
         * Decides whether the group fills a row. On a tablet, recommend templates arrive
         * already rewritten to D2 and fall into the last branch: 3 per row in portrait, 4 in
         * landscape. On a phone, the sizes are fixed per template: B 4, C and C2 3, D, D2 and
         * unknown templates 2, and the single-item templates (A among them) 1. The result depends
         * on the device and orientation at the time of the call.
         */
        public boolean isComplete(String template) {
            if(CommonUtil.isTablet()){
                if ("subject".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("channelProgramList".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("hot".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("weishi".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("F".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("selfChannelList".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("selfCategoriesList".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("advertisement".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else{
                    if (portrait) {
                        minItemCount = 3;
                    } else {
                        minItemCount = 4;
                    }
                }
            }else {
                if ("A".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                } else if ("B".equalsIgnoreCase(template)) {
                    minItemCount = 4;
                } else if ("C".equalsIgnoreCase(template)) {
                    minItemCount = 3;
                } else if ("C2"
                        .equalsIgnoreCase(template)) {
                    minItemCount = 3;
                } else if ("D".equalsIgnoreCase(template)) {
                    minItemCount = 2;
                } else if ("D2"
                        .equalsIgnoreCase(template)) {
                    minItemCount = 2;
                } else if ("subject".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                } else if ("channelProgramList".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                } else if ("hot".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("weishi".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("F".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("selfChannelList".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("selfCategoriesList".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else if ("advertisement".equalsIgnoreCase(template)) {
                    minItemCount = 1;
                }else {
                    minItemCount = 2;
                }
            }
            // Complete once count reaches the row size: on a phone a C row is incomplete at 2
            // items and complete at 3.
            return getItemCount() < minItemCount ? false : true;
        }

        /**
         * Grouping uses the same comparison as isRecommendTemplate, so consecutive items count as
         * one run exactly when CommonUtil.isEqualOrBothEmpty matches their templates.
         */
        public boolean matchesTemplate(String template) {
            return CommonUtil.isEqualOrBothEmpty(this.template, template);
        }
    }

    /**
     * Trace on a phone for C, C, D, D, D: the C row gets two items; at position 2 the template
     * changes, so the short C row is pushed and a D row starts; position 3 fills it to 2 and it is
     * pushed; position 4 opens a new D row that rebuildGroups flushes. Result: rows C(2), D(2),
     * D(1).
     */
    public void addToGroup(int position, String template) {
        Log.d("SSS", template);
        if (currentGroup == null) {
            currentGroup = new TemplateGroup(position, template);
        }
        if (!currentGroup.matchesTemplate(template)) {
            if (currentGroup != null) {
                groups.add(currentGroup);
                currentGroup = new TemplateGroup(position, template);
            }
        }
        currentGroup.addPosition(position);

        // A full row is pushed at once and currentGroup cleared, so the next item starts a fresh
        // row even with the same template.
        if (currentGroup.isComplete(template)) {
            groups.add(currentGroup);
            currentGroup = null;
        }
    }

    /**
     * Replays every item through addToGroup from scratch, so row sizes follow the device and
     * orientation at the time of the call; call it again after a change of either, as
     * setTemplateList does.
     */
    public void rebuildGroups() {
        if (groups == null) {
            groups = new ArrayList<TemplateGroup>();
        } else {
            groups.clear();
        }
        for (int position = 0; position < getContentCount(); position++) {
            TemplateContentBean item = getContent(position);
            String template = null;
            if (item != null) {
                template = item.getTemplate();
            }
            boolean isTablet = CommonUtil.isTablet();
            if (isTablet && isRecommendTemplate(template)) {
                // The rewrite is stored on the bean, so it outlives this call. Later rebuilds,
                // bindings and image loads see D2.
                template = "D2";
                if (item != null) {
                    item.setTemplate(template);
                }
            }
            addToGroup(position, template);
        }

        // Pushes the last, possibly short row so its items are not lost.
        if (currentGroup != null) {
            groups.add(currentGroup);
            currentGroup = null;
        }
    }

    /**
     * Styles the corner label and shows it only for VIP items; 1080p, own-production and unknown
     * signs leave it hidden. GradientDrawable radii run as x and y pairs from the top left
     * clockwise, so the top-right corner is the rounder one, 18 or 24 for A. On tablets A items
     * were rewritten to D2, so the big A label applies only on phones.
     */
    private void applySignLabel(RecommendHolder holder, TemplateContentBean item) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tag
                .getLayoutParams();
        float[] radii = { 6f, 6f, 18f, 18f, 6f, 6f, 6f, 6f };
        int width = dimens
                .getDimen(R.dimen.vb_labeltext_width);
        int height = dimens
                .getDimen(R.dimen.vb_labeltext_height);
        holder.tag.setTextAppearance(context, R.style.vb_VideoTheme_LabelText);
        if ("A".equalsIgnoreCase(item
                .getTemplate())) {
            radii = new float[] { 6f, 6f, 24f, 24f, 6f, 6f, 6f, 6f };
            holder.tag.setTextAppearance(context, R.style.vb_VideoTheme_BigLabelText);
            width = dimens.getDimen(R.dimen.vb_biglabeltext_width);
            height = dimens.getDimen(R.dimen.vb_biglabeltext_height);
        } 

        params.width = width;
        params.height = height;

        holder.tag.setLayoutParams(params);
        GradientDrawable bg = ImageLoader.createCornerRadii(radii);
        bg.setColor(context.getResources().getColor(
                R.color.vb_label_text_vip_color));
        long sign = item.getSign();
        holder.tag.setVisibility(View.GONE);
        if (sign == MZConstantEnumEntity.SignEnum.P1080.getSign()) {
            // 高清目前没有显示
        } else if (sign == MZConstantEnumEntity.SignEnum.VIP.getSign()) {
            // VIP
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(context.getResources().getText(
                    R.string.vb_label_vip));
            holder.tag.setBackground(bg);
        } else if (sign == MZConstantEnumEntity.SignEnum.OWN.getSign()) {
            // 自制目前没有显示
        } else {
            holder.tag.setVisibility(View.GONE);
        }

    }

    /**
     * Fills at most num visible text lines, counting a title and description1 already shown. A key
     * "0" score, when the limit is reached, takes the place of description2 if shown, otherwise
     * description1. Any other key fills description1 then description2 while under the limit and
     * non-empty; key "15" is formatted with vb_update_to_part. Example with num 2, title and
     * description1 shown and labels [-1 "x", 0 "8"]: "x" finds no room, then the score hides
     * description1, leaving title plus 4 stars.
     */
    public void setupSubtitles(RecommendHolder holder, TemplateContentBean item,
            int num, boolean scroelFirst) {
        ArrayList<LabelBean> labels = item.getLabelList();
        int nsubtile = 0;
        if(holder.titleContent.getVisibility() == View.VISIBLE){
            ++nsubtile;
        }
        if(holder.description1.getVisibility() == View.VISIBLE){
            ++nsubtile;
        }
        if (labels != null) {
            for (LabelBean label : labels) {
                if (label.getKey().equals("0")) {
                    if (nsubtile == num) {
                        nsubtile--;
                        if (holder.description2.getVisibility() == View.VISIBLE) {
                            holder.description2.setVisibility(View.GONE);
                        } else {
                            holder.description1.setVisibility(View.GONE);
                        }
                    }
                        holder.scoreNum.setText(label.getValue());
                        float rating = 0;
                        try {
                            float val = Float.valueOf(label
                                    .getValue());
                            rating = ((int) val) / 2
                                    + ((int) val % 2) / 2.0f;
                        } catch (Exception e) {
                        }
                        holder.ratingBar.setRating(rating);
                        holder.ratingBar
                                .setOnTouchListener(new View.OnTouchListener() {
    
                                    @Override
                                    public boolean onTouch(View v,
                                            MotionEvent event) {
                                        return true;
                                    }
                                });
                    holder.scoreLayout.setVisibility(View.VISIBLE);
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.scoreNum.setVisibility(View.VISIBLE);
                    nsubtile++;
                } else {
                    String subtitle =  label.getValue();
                    if (label.getKey().equals(
                            "15")) {
                        subtitle = String.format(
                                context.getResources().getString(
                                        R.string.vb_update_to_part),
                                label.getValue());
                    }
                    if (nsubtile < num
                            && holder.description1.getVisibility() == View.GONE) {
                        if(!StringUtils.isEmpty(subtitle)){
                            nsubtile++;
                            holder.description1.setText(subtitle);
                            holder.description1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (nsubtile < num
                                && holder.description2.getVisibility() == View.GONE) {
                            if(!StringUtils.isEmpty(subtitle)){
                                nsubtile++;
                                holder.description2.setText(subtitle);
                                holder.description2.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            }
        }
        // Only applyChannelDetailLayout passes true: the title may wrap to two lines when fewer
        // than num lines were used, otherwise it stays on one line.
        if (scroelFirst && holder.titleContent.getVisibility() == View.VISIBLE) {
            if (nsubtile < num) {
                holder.titleContent.setSingleLine(false);
                holder.titleContent.setMaxLines(2);
            } else {
                holder.titleContent.setSingleLine(true);
            }
        }
    }

    /**
     * Chooses placeholder and request size by the item's template and returns null in every path.
     * C and the fallback use loadRoundedMode with ScaleMode.Invert and blurHeight; the others use
     * loadRounded. B picks b1 or b2 from the bean's template index, not from its child slot;
     * weishi shares the hot placeholder, the list templates the F one, and C2 and D2 the D one.
     */
    protected ImageJob loadTemplateImage(
            int index, ImageView view) {
        TemplateContentBean item = getContent(index);
        if (item != null) {
            Log.d("@@@","index="+index+" item.getTemplate()=" + item.getTemplate() + " item.getcImageUrl()=" + item.getcImageUrl());
            if ("C".equalsIgnoreCase(item.getTemplate())) {
                ImageLoader.loadRoundedMode(context,
                        item.getcImageUrl(), view, placeholderC, cImageWidth, cImageHeight,
                        imageShape, ImageUtils.ScaleMode.Invert, blurHeight);
            } else if ("A".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderA,
                        aImageWidth, aImageHeight, imageShape);
            } else if ("subject".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderSubject,
                        subjectImageWidth, subjectImageHeight, imageShape);
            } else if ("B".equalsIgnoreCase(item
                    .getTemplate())) {
                if (item.getTemplateIndex() == 0) {
                    ImageLoader.loadRounded(context,
                            item.getcImageUrl(), view, placeholderB1,
                            b1ImageWidth, b1ImageHeight, imageShape);
                } else {
                    ImageLoader.loadRounded(context,
                            item.getcImageUrl(), view, placeholderB2,
                            b2ImageWidth, b2ImageHeight, imageShape);
                }
            } else if ("channelProgramList".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderChannel,
                        smallImageWidth, smallImageHeight, imageShape);
            } else if ("hot".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderHot,
                        hotImageWidth, hotImageHeight, imageShape);
            } else if ("weishi".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderHot,
                        weishiImageWidth, weishiImageHeight, imageShape);
            } else if ("F".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderF,
                        fImageWidth, fImageHeight, imageShape);
            } else if ("selfChannelList".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderF,
                        sclImageWidth, sclImageHeight, imageShape);
            } else if ("selfCategoriesList".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderF,
                        smallImageWidth, smallImageHeight, imageShape);
            } else if ("D2".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderD,
                        d2ImageWidth, d2ImageHeight, imageShape);
            } else if ("C2".equalsIgnoreCase(item
                    .getTemplate())) {
                ImageLoader.loadRounded(context,
                        item.getcImageUrl(), view, placeholderD,
                        c2ImageWidth, c2ImageHeight, imageShape);
            } else {
                ImageLoader.loadRoundedMode(context,
                        item.getcImageUrl(), view, placeholderD,
                        dImageWidth, dImageHeight, imageShape,
                        ImageUtils.ScaleMode.Invert, blurHeight);
            }
        }

        return null;
    }

    /**
     * Views of one item inside a template row, cached on each child layout under
     * vb_tag_recommend_frame.
     */
    class RecommendHolder {
        FrameLayout imageLayout;
        ShapedImageView image;
        TextView tag;
        LinearLayout content; // content
        LinearLayout titleLayout; // 标题
        TextView titleSign;
        TextView titleContent;
        TextView description1;
        TextView description2;
        LinearLayout scoreLayout; // 评价
        RatingBar ratingBar;
        TextView scoreNum;

    }

    /**
     * Views of an F row, stored on the row under the listoto layout id as tag key.
     */
    class ListotoHolder {
        RelativeLayout root; // 根结点
        FrameLayout imageLayout;
        ShapedImageView image;
        LinearLayout content; // content
        RelativeLayout titleLayout; // 标题
        TextView titleContent;
        TextView description1;
        TextView description2;
        TextView description3;
        LinearLayout scoreLayout; // 评价
        RatingBar ratingBar;
        TextView scoreNum;
        Button buy;

    }

    /**
     * Views of a selfChannelList row, stored under the listself layout id as tag key.
     */
    class SelfListHolder {
        RelativeLayout root; // 根结点
        ShapedImageView image;
        TextView title;
        TextView description1;
        TextView description2;
        SubscribeButton subscribe;
        RelativeLayout content; // content
        FrameLayout imageWhole;
        View divider;
        View certificate;
    }

    /**
     * Views of a selfCategoriesList row, built in getCategoryView and stored under the
     * listcategory layout id as tag key.
     */
    class ChannelDetailHolder {
        RelativeLayout root; // 根结点
        FrameLayout imageLayout;
        ShapedImageView image;
        LinearLayout scoreLayout; // 评价
        RatingBar ratingBar;
        TextView scoreNum;
        TextView title;
        TextView description1;
        TextView description2;
        LinearLayout imageWhole;
        RelativeLayout content; // content
        View divider;
    }

    /**
     * The header count is subtracted so the forwarded first item is an adapter position: with one
     * header and list position 3 first, the listener gets 2.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        Log.d(TAG, "firstVisibleItem=" + firstVisibleItem
                + " visibleItemCount=" + visibleItemCount + " totalItemCount="
                + totalItemCount);

        if (view instanceof ListView) {
            firstVisibleItem -= ((ListView) view).getHeaderViewsCount();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void onScrollSettled(AbsListView view) {

    }

    /**
     * True when the first visible position maps to a row of view type 1.
     */
    private boolean isWeishiAtTop(AbsListView view) {
        if (view != null) {
            int position = view.getFirstVisiblePosition();
            TemplateGroup tg = getGroup(position);
            if (tg != null && getItemViewType(position) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * On idle with a weishi row first, a settle callback is scheduled. Load more fires on every
     * state change while the last position is visible, so a listener may be called several times
     * while the end stays in view; the state is then passed on.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(TAG, "video onScrollStateChanged scrollState:" + scrollState);
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (isWeishiAtTop(view)) {
                    scheduleScrollRefresh();
                }
                break;
            case SCROLL_STATE_FLING:
            default:
                break;
        }
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Does nothing without an action listener. Otherwise it passes the bean from the clicked
     * view's tag and, when the bean has a click log url, reports the click to that url.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                TemplateContentBean item = (TemplateContentBean) v.getTag();
                actionListener.onItemClick(item);
                if(!StringUtils.isEmpty(item.getRecClickLogUrl())){//上报点击
                    StatsProxy.getInstance().reportClick(context,item.getRecClickLogUrl());
                }
            }
        }
    };

    /**
     * Resets the shared spacing of a recycled item: bottom padding, gaps between title, subtitle,
     * stars and score, and the sign margin. lp5 is the same params object as lp, so the content
     * block ends with no BELOW anchor and a top margin of 0.
     */
    private void applyDefaultLayout(RecommendHolder holder,RelativeLayout layout){
        int image_title_spacing = dimens.getDimen(R.dimen.vb_template_image_title_spacing);
        int paddingBottom = dimens.getDimen(R.dimen.vb_template_paddingBottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        if(lp != null){
            lp.setMargins(0, image_title_spacing, 0, 0);
        }
        layout.setPadding(0, 0, 0, paddingBottom);

        int title_subtitle_spacing = dimens.getDimen(R.dimen.vb_template_title_subtitle_spacing);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp1 != null){
            lp1.topMargin = title_subtitle_spacing;
        }
        int title_star_spacing = dimens.getDimen(R.dimen.vb_template_title_star_spacing);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)holder.scoreLayout.getLayoutParams();
        if(lp2 != null){
            lp2.topMargin = title_star_spacing;
        }
        int star_score_spacing = dimens.getDimen(R.dimen.vb_template_star_score_spacing);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)holder.scoreNum.getLayoutParams();
        if(lp3 != null){
            lp3.leftMargin = star_score_spacing;
        }
        int vb_template_sign_spacing = dimens.getDimen(R.dimen.vb_template_sign_spacing);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams)holder.titleSign.getLayoutParams();
        if(lp4 != null){
            lp4.rightMargin = vb_template_sign_spacing;
        }
        // The rating bar consumes touches so it stays display-only.
        holder.ratingBar
        .setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v,
                    MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        if(lp5 != null){
            lp5.addRule(RelativeLayout.BELOW, 0);
            lp5.topMargin = 0;
        }
    }
    
    /**
     * Also reached through applySubjectLayout and applyHotLayout, so those templates end with the
     * A styling and the text block hidden.
     */
    private void applyTemplateALayout(RecommendHolder holder,RelativeLayout layout){
        layout.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        holder.content.setVisibility(View.GONE);
        int subtile_linespacing = dimens.getDimen(R.dimen.vb_template_a_detail_spacing);
        holder.description1.setSingleLine(false);
        holder.description1.setMaxLines(2);
        holder.description1.setLineSpacing(subtile_linespacing, 1f);
        
        int image_title_spacing = dimens.getDimen(R.dimen.vb_template_image_title_spacing);
        int paddingBottom = dimens.getDimen(R.dimen.vb_template_paddingBottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        if(lp != null){
            lp.setMargins(0, image_title_spacing, 0, 0);
        }
        layout.setPadding(0, 0, 0, paddingBottom);

    }
    
    /**
     * Bottom padding by child slot: slot 0 uses the general bottom padding, slots 1 and 2 their
     * own B spacing, and any later slot gets 0.
     */
    private void applyTemplateBLayout(RecommendHolder holder,int index,RelativeLayout layout){
        layout.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        holder.content.setVisibility(View.GONE);
        int bottom = 0;
        switch (index){
            case 0:
                bottom = dimens.getDimen(R.dimen.vb_template_paddingBottom);
                break;
            case 1:
                bottom = dimens.getDimen(R.dimen.vb_template_b_image_spacing1);
                break;
            case 2:
                bottom = dimens.getDimen(R.dimen.vb_template_b_image_spacing2);
                break;
            default:
                break;
        }
        layout.setPadding(0, 0, 0, bottom);
    }
    
    /**
     * Shows the text block under the image with wrap-content height and c2PaddingTop above and
     * below; setTextSize with a bare float sets sp units.
     */
    private void applyTemplateCLayout(RecommendHolder holder,RelativeLayout layout){
        layout.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        holder.content.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
        if(lp != null){
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.content.setPadding(dimens.getDimen(R.dimen.vb_template_item_content_pading),
                c2PaddingTop, dimens.getDimen(R.dimen.vb_template_item_content_pading),
                c2PaddingTop);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp1 != null){
            lp1.topMargin = dimens.getDimen(R.dimen.vb_template_item_content_margin_top);
        }
        holder.titleContent.setTextSize(12f);
        holder.description1.setTextSize(10f);
        holder.titleContent.setTextColor(context.getResources().getColor(
                R.color.vb_recomment_block_title_color));
        holder.description1.setTextColor(context.getResources().getColor(
                R.color.vb_recomment_block_subtitle_color));
    }
    
    /**
     * Same styling as the C layout; it serves D and any template not matched by an earlier branch.
     */
    private void applyTemplateDLayout(RecommendHolder holder,RelativeLayout layout){
        layout.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        holder.content.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = holder.content.getLayoutParams();
        if(lp != null){
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.content.setPadding(dimens.getDimen(R.dimen.vb_template_item_content_pading),
                c2PaddingTop, dimens.getDimen(R.dimen.vb_template_item_content_pading),
                c2PaddingTop);
        
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp1 != null){
            lp1.topMargin = dimens.getDimen(R.dimen.vb_template_item_content_margin_top);
        }
        holder.titleContent.setTextSize(12f);
        holder.description1.setTextSize(10f);
        holder.titleContent.setTextColor(context.getResources().getColor(
                R.color.vb_recomment_block_title_color));
        holder.description1.setTextColor(context.getResources().getColor(
                R.color.vb_recomment_block_subtitle_color));
    }
    
    /**
     * Used for C2 and D2 items: the text block is anchored below the image frame and uses the
     * black title and subtitle colours.
     */
    private void applyTemplateC2Layout(RecommendHolder holder,RelativeLayout layout){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        if(lp != null){
            lp.addRule(RelativeLayout.BELOW, holder.imageLayout.getId());
            lp.topMargin = 0;
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)holder.imageLayout.getLayoutParams();
        if(lp1!=null){
            lp1.bottomMargin = 0;
        }
        layout.setBackgroundColor(context.getResources().getColor(
                R.color.transparent));
        ViewGroup.LayoutParams lp2 = holder.content.getLayoutParams();
        if(lp2 != null){
            lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setPadding(dimens.getDimen(R.dimen.vb_template_item_content_pading),
                c2PaddingTop, dimens.getDimen(R.dimen.vb_template_item_content_pading),
                c2PaddingTop);
        
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp3 != null){
            lp3.topMargin = dimens.getDimen(R.dimen.vb_template_item_content_margin_top);
        }
        holder.titleContent.setTextSize(12f);
        holder.description1.setTextSize(10f);
        holder.titleContent.setTextColor(context.getResources().getColor(
                R.color.vb_recomment_block_title_color_black));
        holder.description1.setTextColor(context.getResources().getColor(
                R.color.vb_recomment_block_subtitle_color_black));
    }
    
    /**
     * The image frame's right margin is the text gap minus the image's own margin, so with a 24 px
     * gap and a 4 px image margin the frame adds 20 px and the image 4 px, giving 24 px in total.
     * The divider starts at gap plus image width, under the text.
     */
    private void applySelfListLayout(SelfListHolder holder){
        int sclItemMarginLeft = dimens.getDimen(R.dimen.vb_template_scl_item_margin_left);
        int sclItemMarginRight = dimens.getDimen(R.dimen.vb_template_scl_item_margin_right);
        int sclItemHeight = dimens.getDimen(R.dimen.vb_template_scl_item_height);
        holder.root.setPadding(sclItemMarginLeft, 0, sclItemMarginRight, 0);
        holder.root.setMinimumHeight(sclItemHeight);
        int sclImageTextSpacing = dimens.getDimen(R.dimen.vb_template_scl_image_text_spacing);
        int sclImageMargin = dimens.getDimen(R.dimen.vb_template_scl_image_margin);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.imageWhole.getLayoutParams();
        if(lp != null){
            lp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
            lp.setMargins(0, 0, sclImageTextSpacing-sclImageMargin, 0);
        }
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams)holder.image.getLayoutParams();
        if(lp1 != null){
            lp1.setMargins(0, sclImageMargin, sclImageMargin, sclImageMargin);
        }
        int sclTextPaddingRight = dimens.getDimen(R.dimen.vb_template_scl_text_padding_right);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        if(lp2 != null){
            lp2.setMargins(0, 0, sclTextPaddingRight, 0);
        }
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
        if(lp3 != null){
            lp3.leftMargin = sclImageTextSpacing+sclImageWidth;
        }
        holder.title.setTextColor(context.getResources().getColor(
              R.color.vb_template_title_color2));
        holder.description1.setTextColor(context.getResources().getColor(
              R.color.vb_template_subtitle_color2));
        holder.description2.setTextColor(context.getResources().getColor(
              R.color.vb_template_subtitle_color2));
        
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)holder.title.getLayoutParams();
        if(lp4 != null){
            lp4.bottomMargin = dimens.getDimen(R.dimen.vb_template_scl_title_marginBottom);
        }
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp5 != null){
            lp5.bottomMargin = dimens.getDimen(R.dimen.vb_template_scl_description_marginBottom);
        }
        
        int sclCWidth = dimens.getDimen(R.dimen.vb_template_scl_certificate_with);
        int sclCHeight = dimens.getDimen(R.dimen.vb_template_scl_certificate_height);
        ViewGroup.LayoutParams lp6 = holder.certificate.getLayoutParams();
        if(lp6 != null) {
            lp6.width = sclCWidth;
            lp6.height = sclCHeight;
        }
        
        int bWidth = dimens.getDimen(R.dimen.vb_btn_subscribe_width);
        int bHeight = dimens.getDimen(R.dimen.vb_btn_subscribe_height);
        int btnMarginRight = dimens.getDimen(R.dimen.vb_template_scl_btn_margin_right);
        int textSize = dimens.getDimen(R.dimen.vb_btn_subscribe_text_size);
        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams)holder.subscribe.getLayoutParams();
        if(lp7 != null) {
            lp7.width = bWidth;
            lp7.height = bHeight;
            lp7.rightMargin = btnMarginRight;
        }
        // COMPLEX_UNIT_PX is needed because the dimension helper yields pixels.
        holder.subscribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    
    /**
     * Root padding uses the tablet-adjusted contentSpacing. The image frame is one pixel wider
     * than the image, and the divider starts at the image width plus its right margin so it lines
     * up with the text.
     */
    private void applyCategoryLayout(ChannelDetailHolder holder){
        int channeldetailHeight = dimens.getDimen(R.dimen.vb_channeldetail_height);
        holder.root.setPadding(contentSpacing, 0, contentSpacing,0);
        holder.root.setMinimumHeight(channeldetailHeight);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)holder.imageWhole.getLayoutParams();
        int channeldetailSmallImageRightMargin = dimens.getDimen(R.dimen.vb_channeldetail_smallImage_rightMargin);
        if(lp2 != null){
            lp2.width = smallImageWidth+1;
            lp2.setMargins(0, 0, channeldetailSmallImageRightMargin, 0);
        }
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
        if(lp3 != null){
            lp3.leftMargin = channeldetailSmallImageRightMargin+smallImageWidth;
        }
        holder.title.setTextColor(context.getResources().getColor(
              R.color.vb_template_title_color2));
        holder.description1.setTextColor(context.getResources().getColor(
              R.color.vb_template_subtitle_color2));
        holder.description2.setTextColor(context.getResources().getColor(
              R.color.vb_template_subtitle_color2));
        
        RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)holder.title.getLayoutParams();
        if(lp4 != null){
            lp4.bottomMargin = dimens.getDimen(R.dimen.vb_channeldetail_subTilte_topMargin);
        }
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp5 != null){
            lp5.bottomMargin = dimens.getDimen(R.dimen.vb_channeldetail_star_topMargin);
        }
    }
    
    /**
     * Styles an F row: selector background, outer padding, spacing inside the text block, fixed
     * title width, score spacing and buy button size; the image frame foreground is cleared.
     */
    private void applyListotoLayout(ListotoHolder holder){
        int fhormargin = dimens.getDimen(R.dimen.vb_template_f_hormargin);
        int fpormargin = dimens.getDimen(R.dimen.vb_template_f_pormargin);
        holder.root.setBackgroundResource(R.drawable.vb_list_item_selector);
        holder.root.setPadding(fhormargin, fpormargin, fhormargin, fpormargin);
        int fContentLeftSpacing = dimens.getDimen(R.dimen.vb_template_f_content_leftspacing);
        int fContentTitleScoreSpacing = dimens.getDimen(R.dimen.vb_template_f_content_titlescore_spacing);
        int fContentTitleDescriptionSpacing = dimens.getDimen(R.dimen.vb_template_f_content_titledescription_spacing);
        int fContentDescriptionTextSpacing = dimens.getDimen(R.dimen.vb_template_f_content_descriptiontext_spacing);
        int fTitleWidth = dimens.getDimen(R.dimen.vb_template_f_title_width);
        int starLeftMargin = dimens.getDimen(R.dimen.vb_image_introduction_textLeftMarginStarNum);
        int buttonwidth = dimens.getDimen(R.dimen.vb_template_f_buttonwidth);
        int buttonheight = dimens.getDimen(R.dimen.vb_template_f_buttonheight);
        
        holder.content.setPadding(fContentLeftSpacing, 0, 0, 0);
        holder.titleContent.setPadding(0, 0, 0, fContentTitleScoreSpacing);
        
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.titleLayout.getLayoutParams();
        if(lp1 != null){
            lp1.setMargins(0, 0, 0, fContentTitleDescriptionSpacing);
        }
        
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)holder.titleContent.getLayoutParams();
        if(lp2 != null){
            lp2.width = fTitleWidth;
        }
        holder.description1.setPadding(0, 0, 0, fContentDescriptionTextSpacing);
        holder.description2.setPadding(0, 0, 0, fContentDescriptionTextSpacing);
        holder.imageLayout.setForeground(null);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)holder.scoreNum.getLayoutParams();
        if(lp3 != null){
            lp3.leftMargin = starLeftMargin;
        }
        RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)holder.buy.getLayoutParams();
        if(lp5 != null){
            lp5.width = buttonwidth;
            lp5.height = buttonheight;
        }
    }
    
    /**
     * Sets the text block visible, then applies the A styling.
     */
    private void applySubjectLayout(RecommendHolder holder,RelativeLayout layout){
        holder.content.setVisibility(View.VISIBLE);
        applyTemplateALayout(holder,layout);
    }

    /**
     * Sets the text block visible, then applies the A styling.
     */
    private void applyHotLayout(RecommendHolder holder,RelativeLayout layout){
        holder.content.setVisibility(View.VISIBLE);
        applyTemplateALayout(holder,layout);
    }
    
    /**
     * Switches a template item to a full-width list row: text to the right of the small image and
     * vertically centred, the bottom anchor removed, and up to three lines via setupSubtitles with
     * the score first.
     */
    private void applyChannelDetailLayout(RecommendHolder holder,TemplateContentBean item,View frame){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.content.getLayoutParams();
        if(lp != null){
            lp.addRule(RelativeLayout.RIGHT_OF, holder.imageLayout.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.rightMargin = contentSpacing;
        }
        holder.content.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)holder.imageLayout.getLayoutParams();
        int smallImageTopMargin = dimens.getDimen(R.dimen.vb_channeldetail_smallImage_topMargin);
        int smallImageRightMargin = dimens.getDimen(R.dimen.vb_channeldetail_smallImage_rightMargin);
        int smallImageBottomMargin = dimens.getDimen(R.dimen.vb_channeldetail_smallImage_bottomMargin);
        if(lp1!=null){
            lp1.setMargins(contentSpacing, smallImageTopMargin, smallImageRightMargin, smallImageBottomMargin);
        }
        int title_star_spacing = dimens.getDimen(R.dimen.vb_template_title_star_spacing);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)holder.scoreLayout.getLayoutParams();
        if(lp2 != null){
            lp2.topMargin = title_star_spacing;
        }
        int star_score_spacing = dimens.getDimen(R.dimen.vb_template_star_score_spacing);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams)holder.scoreNum.getLayoutParams();
        if(lp3 != null){
            lp3.leftMargin = star_score_spacing;
        }
        setupSubtitles(holder, item, 3, true);
        
        int subTilteTopMargin = dimens.getDimen(R.dimen.vb_channeldetail_subTilte_topMargin);
        int starTopMargin = dimens.getDimen(R.dimen.vb_channeldetail_star_topMargin);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp4 != null){
            lp4.topMargin = subTilteTopMargin;
        }
        LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams)holder.description2.getLayoutParams();
        if(lp5 != null){
            lp5.topMargin = starTopMargin;
        }
        holder.imageLayout.setForeground(null);
        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams)frame.getLayoutParams();
        if(lp7 != null){
            lp7.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        frame.setMinimumHeight(dimens.getDimen(R.dimen.vb_channeldetail_height));
        
        // Extra line spacing for the title; description1's top margin below is reduced by the same
        // amount, and that second assignment replaces the earlier one on the same params.
        holder.titleContent.setLineSpacing(dimens.getDimen(R.dimen.vb_channeldetail_title_line_spacing), 1.0f);
        LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams)holder.description1.getLayoutParams();
        if(lp8 != null){
            lp8.topMargin = subTilteTopMargin-dimens.getDimen(R.dimen.vb_channeldetail_title_line_spacing);
        }
        // The bottom line view is created once per frame and found again by its id on later binds,
        // so recycled frames do not collect duplicates.
        View line = frame.findViewById(R.id.vb_line);
        if(line == null){
            line = new View(context);
            line.setId(R.id.vb_line);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
            ((ViewGroup)frame).addView(line,params);
        }
        RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams)line.getLayoutParams();
        if(lp6 != null){
            lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The line starts at contentSpacing plus image width plus the image's right margin,
            // under the text, and ends contentSpacing from the right edge.
            lp6.setMargins((smallImageRightMargin+(contentSpacing+smallImageWidth)), 0, (contentSpacing), 0);
        }
        line.setBackgroundColor(context.getResources().getColor(
                R.color.vb_divider));
        holder.titleContent.setTextSize(14f);
        holder.description1.setTextSize(10f);
        holder.description2.setTextSize(10f);
        holder.titleContent.setTextColor(context.getResources().getColor(
              R.color.vb_template_title_color2));
        holder.description1.setTextColor(context.getResources().getColor(
              R.color.vb_template_subtitle_color2));
        holder.description2.setTextColor(context.getResources().getColor(
              R.color.vb_template_subtitle_color2));
    }

}
