/*
 * Shows one membership combo page: an account header of VIP benefit icons and a remark, a combo
 * list backed by MemberComboAdapter, a buy button and a description box. The parent
 * MemberTabFragment supplies the combo data for the position read from the arguments; refreshData
 * pulls and binds that data and can be called again. Views are built in onCreateView and must
 * exist before onActivityCreated reads the arguments, styles the list and calls refreshData. Order
 * results arrive through orderCallback, which posts them to handler, so the loading state and any
 * result dialog are handled on the handler's thread.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qqlivesdkdemo.QQLiveH5Activity;
import com.example.qqlivesdkdemo.vip.VipStatusManager;
import com.meizu.common.util.GradientDrawableFactory;
import com.meizu.media.common.drawable.SharedStateDrawable2;
import com.meizu.media.common.utils.DefaultTaskPolicy;
import com.meizu.media.common.utils.Future;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberOrderInfoBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.CommonUtil2;
import com.meizu.media.video.base.util.JobExecutor;
import com.meizu.media.video.base.util.LoadingDialog;
import com.meizu.media.video.base.util.MultiChoiceActionMode;
import com.meizu.media.video.base.util.imageutil.GlideImageLoader;
import com.meizu.media.video.base.widget.BaseActionBarFragment;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.player.meizu.TencentApplication;
import com.tencent.qqlive.sdk.LoginManager;

import java.util.List;

public class MemberFragment extends BaseActionBarFragment {

    private View rootView;

    private ListView listView;

    private TextView descriptionView;
    private LinearLayout vipIconContainer;

    private View comboGroup;

    private RelativeLayout buyContainer;

    private Button buyButton;
    
    private SharedPreferences preferences;

    private RelativeLayout descriptionContainer;
    private TextView descriptionText;

    /**
     * Combo data for this page, taken from the parent; it keeps its last value when the parent is
     * not a MemberTabFragment.
     */
    private MemberComboDataBean comboData;

    private JobExecutor imageLoader;

    private View headerView;

    private MultiChoiceActionMode dimens;

    /**
     * Index of this page, passed to the parent's getComboBean; it stays 0 when the arguments lack
     * it.
     */
    private int position;

    private int pagerTitlesHeight;

    private MemberComboAdapter adapter;

    private LoadingDialog loadingDialog;

    private TextView buyTextView;

    private View buyLayout;

    private Drawable placeholderDrawable;

    /**
     * Message codes read by handler; orderCallback posts orderResult, and handler switches on
     * networkError and orderResult.
     */
    private final int orderResult = 2;
    private final int networkError = 3;
    private final int unusedSeven = 7;
    private final int unusedEight = 8;

    /**
     * Built with the no-argument constructor, so it runs messages on the Looper of the thread that
     * constructs the fragment. Both handled cases end the loading state, and neither touches the
     * UI once the fragment is detached.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            switch (msg.what) {
            // A network error shows a dialog only when the device is actually offline; otherwise
            // loading ends silently.
            case networkError:
                if (getActivity() != null) {
                    setLoading(false);
                    if (!CommonUtil2.isNetworkConnected(getActivity())) {
                        showMessage(getResources().getString(R.string.no_network));
                    }
                }
                break;
            case orderResult: {
                if (getActivity() == null) {
                    return;
                }

                setLoading(false);

                // finish becomes true only on a successful order status; every other path collects
                // a message to show.
                boolean finish = false;

                String message = null;
                // Each missing level (no result object, no data) falls back to the generic
                // ordering error, while a failed status uses the message from the order info.
                if (msg.obj != null) {
                    ResultBaseBean<MemberOrderInfoBean> orderResult = (ResultBaseBean<MemberOrderInfoBean>) msg.obj;
                    if (orderResult != null) {
                        MemberOrderInfoBean orderInfo = (MemberOrderInfoBean) orderResult.mData;
                        if (orderInfo != null) {
                            if (MZUtil.OrderSuccess(orderInfo.getStatus())) {
                                onOrderSuccess(orderInfo);
                                finish = true;

                            } else {
                                message = orderInfo.getMessage();
                            }

                        } else {
                            message = getResources().getString(R.string.member_ording_error);
                        }
                    } else {
                        message = getResources().getString(R.string.member_ording_error);
                    }
                } else {
                    message = getResources().getString(R.string.member_ording_error);
                }

                // An offline state overrides whatever message was found, and an empty message is
                // replaced by the generic error, so an empty message is never shown.
                if (!finish) {
                    if (!CommonUtil2.isNetworkConnected(getActivity())) {
                        message = getResources().getString(R.string.no_network);

                    } else if (StringUtils.isEmpty(message)) {
                        message = getResources().getString(R.string.member_ording_error);
                    }

                    showMessage(message);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * Completion callback for an order request. It does no UI work itself; it wraps the result,
     * possibly null, in a message so that handler processes it.
     */
    private FutureResult<ResultBaseBean<MemberOrderInfoBean>> orderCallback = new FutureResult<ResultBaseBean<MemberOrderInfoBean>>() {

        @Override
        public void onFutureDone(Future<ResultBaseBean<MemberOrderInfoBean>> future) {
            ResultBaseBean<MemberOrderInfoBean> orderResult = future.getResult();

            Message msg = new Message();
            // The local orderResult above shadows the int field, so the message code is reached
            // through MemberFragment.this.
            msg.what = MemberFragment.this.orderResult;
            msg.obj = orderResult;

            handler.sendMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // dimens must be set here because bindAccountHeader, called from onCreateView, reads
        // dimensions through it.
        dimens = MultiChoiceActionMode.getInstance();
        preferences = getActivity().getSharedPreferences("com.meizu.media.video.account.cache",
                Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in rootView and returned again while it has no parent, which
        // skips re-inflating and re-adding the list header. A view still attached to a parent
        // forces a fresh inflate.
        if (rootView == null || rootView.getParent() != null) {

            rootView = inflater.inflate(R.layout.member_listview, container, false);

            listView = (ListView) rootView.findViewById(R.id.member_combo_listview);
            comboGroup = rootView.findViewById(R.id.member_combo_list_group);

            buyContainer = (RelativeLayout) rootView.findViewById(R.id.member_combo_buy);
            buyLayout = rootView.findViewById(R.id.member_combo_buy_layout);
            buyTextView = (TextView) rootView.findViewById(R.id.member_combo_buy_button);
            buyButton = (Button) rootView.findViewById(R.id.member_combo_buy_btn);
            
            // The label depends on the VIP status passed in: true selects the buy-another text.
            setBuyButtonState(VipStatusManager.getInstance().isVip());

            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go to the H5 purchase page; others start the parent's login
                    // flow, and nothing happens when the parent is not a MemberTabFragment.
                    if (LoginManager.getInstance(getActivity()).isLogined()) {
                        QQLiveH5Activity.start(getActivity());
                    } else {
                        if (getParentFragment() instanceof MemberTabFragment) {
                            ((MemberTabFragment) getParentFragment()).startLogin();
                        }
                    }
                }
            });

            descriptionContainer = (RelativeLayout) rootView.findViewById(R.id.member_desc_container);
            descriptionText = (TextView) rootView.findViewById(R.id.member_buy_description);

            // Must run after buyLayout is looked up, since it writes that view's top margin.
            adjustBuyButtonMargin();

            headerView = inflater.inflate(R.layout.member_listview_header, null);
            bindAccountHeader(headerView);

            // Added before updateAdapter sets the adapter, and marked as not selectable.
            listView.addHeaderView(headerView, null, false);

            View progressLayout = rootView.findViewById(R.id.media_progressContainer);
            progressLayout.setVisibility(View.GONE);

            buyButton.setBackground(GradientDrawableFactory.getStateListDrawable(
                    this.getContext(), 0xFFDDC18F, 0xFFBA9353));

        }

        return rootView;
    }

    private void adjustBuyButtonMargin() {
        DisplayMetrics metrics = TencentApplication.getContext().getResources().getDisplayMetrics();

        // Uses the longer screen side, so the margin is the same in either orientation. Example:
        // density 3 with 1080x2160 gives 2160 - 1920 = 240, half is 120, then the fixed dimen is
        // added; a screen shorter than 640dp yields a negative share.
        int screenHeight = metrics.heightPixels > metrics.widthPixels ? metrics.heightPixels : metrics.widthPixels;

        // half of the space the screen has beyond a 640dp reference height
        int paddingTop = (int) (((screenHeight - (int) (640 * metrics.density)) / 2.0f));
        paddingTop += getResources().getDimensionPixelSize(R.dimen.member_buy_btn_margin_top);

        RelativeLayout.LayoutParams buyLayoutParams = (RelativeLayout.LayoutParams) buyLayout
                .getLayoutParams();

        // This runs before the view is first laid out, so setting the margin field takes effect on
        // the first layout pass.
        if (buyLayoutParams != null) {
            buyLayoutParams.topMargin = paddingTop;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read before refreshData because it uses position to pick this page's data.
        readArguments();

        // Created only on the first call and kept when the view is recreated.
        if (imageLoader == null) {
            imageLoader = new JobExecutor(DefaultTaskPolicy.getInstance(), 1, true,
                    1, false);
        }

        setupListView();

        refreshData();

    }

    /**
     * Re-reads the combo for position and rebinds the icons, adapter, remark and description. With
     * no data available, the current views are left unchanged. It needs the views from
     * onCreateView.
     */
    public void refreshData() {
        if (getParentFragment() instanceof MemberTabFragment) {
            comboData = ((MemberTabFragment) getParentFragment()).getComboBean(position);
        }

        if (comboData != null) {
            populateVipIcons(comboData.getVipIconList());

            updateAdapter();

            descriptionView.setText(comboData.getRemark());

            showDescription(comboData.getDescription());
        }
    }

    /**
     * An empty description blanks the text and hides the box with INVISIBLE, so the box still
     * keeps its space.
     */
    private void showDescription(String description) {
        if (StringUtils.isEmpty(description)) {
            descriptionText.setText("");
            descriptionContainer.setVisibility(View.INVISIBLE);

        } else {
            descriptionText.setText(description);
            descriptionContainer.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Does nothing until the button has been looked up in onCreateView.
     */
    public void setBuyButtonState(boolean isLoggedIn) {
        if (buyButton != null) {
            if (isLoggedIn) {
                buyButton.setText(R.string.buy_another_vip);
            } else {
                buyButton.setText(R.string.buymembercombo);
            }
        }
    }

    /**
     * Missing keys keep the current field values, which are 0 on first use.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
            if (bundle.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = bundle.getInt("pagerTitlesHeight");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the loading dialog before the view is torn down.
        if (loadingDialog != null) {
            loadingDialog.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d("MemberFragment", "onConfigurationChanged");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a non-cancelable dialog that closes only through its OK button; nothing is shown once
     * the fragment is detached.
     */
    public void showMessage(String msg) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnCancelListener(null);
            builder.setCancelable(false);
            
            builder.setMessage(msg);
            builder.create().show();
        }
    }

    /**
     * While loading, the buy area is disabled so it can't be pressed again, and a shared
     * LoadingDialog, created on first use, is shown. Clearing re-enables the buy area and
     * dismisses the dialog if one exists. Requires the views from onCreateView.
     */
    public void setLoading(boolean isLoading) {
        if(isLoading) {
            buyLayout.setEnabled(false);
            buyTextView.setEnabled(false);

            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), getResources().getString(R.string.wait_tip));
            }

            loadingDialog.show();

          }else{
              buyLayout.setEnabled(true);
              buyTextView.setEnabled(true);

              if (loadingDialog != null) {
                  loadingDialog.dismiss();
              }
          }
    }

    /**
     * Called by handler on a successful order, in place of any dialog; the body is empty, so
     * success shows nothing here.
     */
    public void onOrderSuccess(MemberOrderInfoBean orderInfo) {
    }

    protected void setupListView() {
    	// Lets the list draw into its padding and removes both the pressed highlight and the
    	// dividers.
    	listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    	listView.setClipToPadding(false);    	
        listView.setSelector(android.R.color.transparent);
        listView.setDividerHeight(0);
    }

    /**
     * Caches the header's remark text and icon container for refreshData, gives the remark equal
     * left and right margins, and zeroes the container's margins.
     */
    private void bindAccountHeader(View headerView) {
        descriptionView = (TextView) headerView
                .findViewById(R.id.member_account_right_description);
        vipIconContainer = (LinearLayout) headerView.findViewById(R.id.member_account_right_content);
        
        int paddingLeft = dimens.getDimen(R.dimen.member_account_right_left_padding);
        LinearLayout.LayoutParams descriptionParam = (LinearLayout.LayoutParams) descriptionView
                .getLayoutParams();
        
        int marginTop = dimens.getDimen(R.dimen.member_account_right_description_marginTop);
        if (descriptionParam != null) {
            descriptionParam.setMargins(paddingLeft, marginTop, paddingLeft, 0);
        }
        
        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) vipIconContainer.getLayoutParams();
        if (contentParam != null) {
            contentParam.setMargins(0, 0, 0, 0);
        }

    }

    private void populateVipIcons(List<MemberVipIconBean> vipIcons) {

        // A null or empty list returns before clearing, so icons from an earlier refresh stay in
        // place.
        if (vipIcons == null || vipIcons.size() <= 0) {
            return;
        }

        vipIconContainer.removeAllViews();
        vipIconContainer.setVisibility(View.VISIBLE);

        int iconWidth = dimens
                .getDimen(R.dimen.member_account_right_content_item_icon_width);
        int iconHeight = dimens
                .getDimen(R.dimen.member_account_right_content_item_icon_height);

        int titleMarginTop = dimens
                .getDimen(R.dimen.member_account_right_content_item_title_marginTop);

        if (placeholderDrawable == null) {
            placeholderDrawable = new ColorDrawable(getActivity().getResources().getColor(
                    R.color.image_background_color));
        }

        // At most six icons, two per row, so up to three rows. Example: five icons give rows
        // (0,1), (2,3) and (4), with the last row's second slot GONE.
        int size = Math.min(6, vipIcons.size());

        // each inflated row holds two icons
        for (int i = 0; i < size; i++) {
            View vipIconHeaderView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.member_header_vipicon_item, null);
            vipIconContainer.addView(vipIconHeaderView);

            // addView gave the row default layout params, so they exist here for setting the
            // height.
            vipIconHeaderView.getLayoutParams().height = dimens
                    .getDimen(R.dimen.member_account_right_content_item_height);

            View itemView1 = vipIconHeaderView.findViewById(R.id.item1);
            itemView1.setVisibility(View.VISIBLE);

            ShapedImageView iconView1 = (ShapedImageView) vipIconHeaderView.findViewById(R.id.icon1);
            TextView titleView1 = (TextView) vipIconHeaderView.findViewById(R.id.title1);
            TextView subtitleView1 = (TextView) vipIconHeaderView.findViewById(R.id.subtitle1);

            MemberVipIconBean iconInfo = vipIcons.get(i);

            iconView1.setSize(iconWidth, iconHeight);
            loadImage(iconInfo.getIconUrl(), iconView1, placeholderDrawable, iconWidth, iconHeight, 1);

            bindVipIconItem(iconInfo, itemView1, iconView1, titleView1, subtitleView1);

            View itemView2 = vipIconHeaderView.findViewById(R.id.item2);
            // This second increment, together with the loop's own, advances i by two per row; when
            // it reaches size, the row's second slot is removed from layout.
            i++;
            if (i < size) {
                itemView2.setVisibility(View.VISIBLE);

                ShapedImageView iconView2 = (ShapedImageView) vipIconHeaderView.findViewById(R.id.icon2);
                TextView titleView2 = (TextView) vipIconHeaderView.findViewById(R.id.title2);
                TextView subtitleView2 = (TextView) vipIconHeaderView.findViewById(R.id.subtitle2);

                MemberVipIconBean iconInfo2 = vipIcons.get(i);

                iconView2.setSize(iconWidth, iconHeight);
                loadImage(iconInfo2.getIconUrl(), iconView2, placeholderDrawable, iconWidth, iconHeight, 1);

                bindVipIconItem(iconInfo2, itemView2, iconView2, titleView2, subtitleView2);

            } else {
                itemView2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only freshly inflated views reach here, so a subtitle hidden for being empty never needs to
     * be shown again. The tap target is wired only for Flyme combos whose icon type is "1", and it
     * starts an activity for the VIPLIST action. comboData is non-null here because
     * populateVipIcons runs only after refreshData's null check.
     */
    private void bindVipIconItem(MemberVipIconBean iconInfo, View rootView, ShapedImageView iconView,
            TextView titleView, TextView subtitleView) {
        titleView.setText(iconInfo.getIconTitle());

        if (!StringUtils.isEmpty(iconInfo.getIconSubTitle())) {
            subtitleView.setText(iconInfo.getIconSubTitle());
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        if (comboData.getComboType() == MZConstantEnumEntity.ComboTypeEnum.FLYME && "1".equals(iconInfo.getType())) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("com.meizu.compaign.VIPLIST");
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Passes the request to GlideImageLoader, which loads a rounded image of the given size into
     * view; the method always returns null.
     */
    protected SharedStateDrawable2 loadImage(String url, ImageView view, Drawable defaultDrawable,
            final int width, int height, int radiusType) {
        GlideImageLoader.loadRounded(getActivity(), url, view, defaultDrawable, width, height, radiusType);

        return null;
    }

    /**
     * Creates the adapter and attaches it to the list only on the first call, then shows the buy
     * area; later calls only keep the buy area visible.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new MemberComboAdapter(getActivity());
            listView.setAdapter(adapter);
        }

        buyContainer.setVisibility(View.VISIBLE);
    }

}
