/*
 * Shows one membership combo page: a list of combo entries under a header with a privilege grid
 * and a remark, and a buy area at the bottom. onCreateView builds the views. onActivityCreated
 * reads the position argument and calls refreshView, which fetches that position's combo data from
 * a parent MemberTabFragment and fills the grid, list, remark and description. The buy button
 * opens an H5 page when logged in, or asks the parent fragment to start login. Order results
 * travel from orderCallback to orderHandler as message 2; the handler hides the loading dialog and
 * shows an error dialog unless the order status counts as success.
 */
package com.meizu.media.video.tencent.online.ui.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qqlivesdkdemo.QQLiveH5Activity;
import com.example.qqlivesdkdemo.login.SLoginHelper;
import com.meizu.common.util.GradientDrawableFactory;
import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ResultFuture;
import com.meizu.media.common.utils.ServiceUtils;
import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.memberprivilege.MemberPrivilegeAdapter;
import com.meizu.media.video.base.online.data.meizu.MZUtil;
import com.meizu.media.video.base.online.ui.bean.MemberComboDataBean;
import com.meizu.media.video.base.online.ui.bean.MemberOrderInfoBean;
import com.meizu.media.video.base.online.ui.bean.MemberVipIconBean;
import com.meizu.media.video.base.online.ui.bean.ResultBaseBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ProgressHelper;
import com.meizu.media.video.base.util.TaskExecutor;
import com.meizu.media.video.base.widget.BaseActionBarFragment;
import com.meizu.media.video.base.widget.GridViewNoScroll;
import com.tencent.qqlive.player.meizu.R;
import com.tencent.qqlive.sdk.LoginManager;

import flyme.support.v7.app.AlertDialog;

import java.util.List;

public class MemberComboFragment extends BaseActionBarFragment {
    private View rootView;
    private ListView comboListView;
    private View comboListGroup;
    private MemberComboDataBean comboData;
    private MemberListAdapter comboAdapter;
    private LinearLayout buyContainer;
    private TextView providerText;
    private View buyLayout;
    private TextView buyButtonText;
    private Button buyButton;
    private TaskExecutor vipIconHelper;
    private ProgressHelper loadingDialog;
    private MemberPrivilegeAdapter privilegeAdapter;
    private View headerView;
    private GridViewNoScroll privilegeGrid;
    private TextView remarkText;
    private LinearLayout rightContent;
    private DimenHelper configHelper;
    private TextView descriptionText;
    private RelativeLayout descContainer;
    private int position;
    private int pagerTitlesHeight;
    private String preFromPage = null;
    private SharedPreferences accountPrefs;

    /**
     * The handler below matches msg.what against the literals 2 and 3, which equal
     * MSG_ORDER_RESULT and MSG_ORDER_FAILED.
     */
    private final int MSG_ORDER_RESULT = 2;
    private final int MSG_ORDER_FAILED = 3;
    private final int MSG_RESERVED_SEVEN = 7;
    private final int MSG_RESERVED_EIGHT = 8;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so the
     * view and dialog work in handleMessage runs there, not on the thread that completes the order
     * future.
     */
    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                String errorMessage = "";
                switch (msg.what) {
                    case 2:
                        // A message can arrive after the fragment has left its activity;
                        // getResources() and the dialog need an attached activity, so such a
                        // message is dropped.
                        if (getActivity() != null) {
                            setLoading(false);
                            boolean success = false;
                            if (msg.obj != null) {
                                // msg.obj is the ResultBaseBean that orderCallback posts, and its
                                // mData is expected to hold a MemberOrderInfoBean.
                                ResultBaseBean result = (ResultBaseBean) msg.obj;
                                MemberOrderInfoBean orderInfo = (MemberOrderInfoBean) result.mData;
                                if (orderInfo != null) {
                                    if (MZUtil.OrderSuccess(orderInfo.getStatus())) {
                                        onOrderSuccess(orderInfo);
                                        success = true;
                                    } else {
                                        errorMessage = orderInfo.getMessage();
                                    }
                                } else {
                                    errorMessage = getResources().getString(R.string.member_ording_error);
                                }
                            } else {
                                errorMessage = getResources().getString(R.string.member_ording_error);
                            }
                            if (!success) {
                                // The dialog text is chosen in order: no network gives no_network;
                                // otherwise an empty server message gives member_ording_error;
                                // otherwise the server message is shown. Example: connected, with
                                // status not successful and message "" gives member_ording_error.
                                String dialogMessage = !CommonUtil.isNetworkConnected(getActivity())
                                        ? getResources().getString(R.string.no_network)
                                        : StringUtils.isEmpty(errorMessage)
                                        ? getResources().getString(R.string.member_ording_error) : errorMessage;
                                showErrorDialog(dialogMessage);
                            }
                        }
                        break;
                    case 3:
                        if (getActivity() != null) {
                            setLoading(false);
                            // On failure, a dialog appears only when the network is down;
                            // otherwise the loading state is cleared silently.
                            if (!CommonUtil.isNetworkConnected(getActivity())) {
                                showErrorDialog(getResources().getString(R.string.no_network));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Posts whatever future.get() returns, even null, as message 2; a null result makes the
     * handler show the generic ordering error.
     */
    private ResultCallback<ResultBaseBean<MemberOrderInfoBean>> orderCallback = new ResultCallback<ResultBaseBean<MemberOrderInfoBean>>() {
        @Override
        public void onFutureDone(ResultFuture<ResultBaseBean<MemberOrderInfoBean>> future) {
            ResultBaseBean<MemberOrderInfoBean> result = future.get();
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            orderHandler.sendMessage(message);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        configHelper = DimenHelper.getInstance();
        // Private preferences file with this fixed name, opened once per fragment instance.
        accountPrefs = getActivity().getSharedPreferences("com.meizu.media.video.account.cache", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached view only when it has no parent; a view still attached elsewhere
        // cannot be added again, so a fresh one is inflated and every view field is rebound.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.member_listview, container, false);
            comboListView = (ListView) rootView
                    .findViewById(R.id.member_combo_listview);
            comboListGroup = (View) rootView
                    .findViewById(R.id.member_combo_list_group);
            buyContainer = (LinearLayout) rootView
                    .findViewById(R.id.member_combo_buy);
            providerText = (TextView) rootView
                    .findViewById(R.id.member_provider_text);
            buyLayout = (View) rootView
                    .findViewById(R.id.member_combo_buy_layout);
            buyButtonText = (TextView) rootView
                    .findViewById(R.id.member_combo_buy_button);
            buyButton = (Button) rootView.findViewById(R.id.member_combo_buy_btn);
            // Sets the label from the current VIP state. On first inflation privilegeAdapter is
            // still null here, so only the button text and provider colour change.
            updateBuyButton(SLoginHelper.getInstance().isVip());
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When not logged in, login starts only if the parent is a MemberTabFragment;
                    // otherwise the click does nothing except the stats report below, which runs
                    // in both cases with the preFromPage value set by readArguments.
                    if (com.tencent.qqlive.sdk.LoginManager.getInstance(getActivity())
                            .isLogined()) {
                        QQLiveH5Activity.start(getActivity());
                    } else {
                        if(getParentFragment() instanceof MemberTabFragment){
                            ((MemberTabFragment)getParentFragment()).startLogin();
                        }
                    }
                    StatsProxy.getInstance().reportRemove(preFromPage);
                }
            });
            descContainer = (RelativeLayout) rootView.findViewById(R.id.member_desc_container);
            descriptionText = (TextView) rootView.findViewById(R.id.member_buy_description);
            initExtraViews();

            privilegeAdapter = new MemberPrivilegeAdapter(getActivity());
            headerView = inflater.inflate(R.layout.member_listview_header,
                    null);
            bindHeaderViews(headerView);

            // The header is added before initComboAdapter sets the list adapter, the order that
            // older ListView versions require for header views.
            comboListView.addHeaderView(headerView, null, false);
            rootView.findViewById(R.id.media_progressContainer).setVisibility(
                    View.GONE);
            // State-list background built from two fixed ARGB colours, one per button state.
            buyButton.setBackground(GradientDrawableFactory.getStateListDrawable(
                    getContext(), 0xFFDDC18F, 0xFFBA9353));
        }
        return rootView;
    }

    private void initExtraViews() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before refreshView, because position selects which combo the parent returns.
        readArguments();
        if (vipIconHelper == null) {
            // Created only once, so it survives view recreation.
            vipIconHelper = new TaskExecutor(ServiceUtils.getInstance(),
                    1, true, 1, false);
        }
        setupListView();
        refreshView();
    }

    /**
     * Can be called again later. If the parent is not a MemberTabFragment, comboData keeps its
     * previous value; if comboData is null, no view is touched.
     */
    public void refreshView() {
        if(getParentFragment() instanceof MemberTabFragment){
            comboData = ((MemberTabFragment)getParentFragment()).getComboBean(position);
        }
        if (comboData!=null) {
            setVipIcons(comboData.getVipIconList());
            initComboAdapter();
            remarkText.setText(comboData.getRemark());
            setDescription(comboData.getDescription());
        }
    }

    private void setDescription(String description){
        // Null or empty clears the text, so a description from a previous combo does not stay on
        // screen.
        if (StringUtils.isEmpty(description)){
            descriptionText.setText("");
        }else{
            descriptionText.setText(description);
        }
    }

    public void updateBuyButton(boolean isVip){
        // Does nothing before onCreateView has run. providerText is set in the same pass as
        // buyButton, so it is non-null here.
        if (buyButton != null){
            if (isVip){
                buyButton.setText(R.string.buy_another_vip);
                providerText.setTextColor(getResources().getColor(R.color.member_provider_text_vip_color));
            }else{
                buyButton.setText(R.string.buymembercombo);
                providerText.setTextColor(getResources().getColor(R.color.member_provider_text_color));
            }
            if (privilegeAdapter !=null) {
                privilegeAdapter.setVip(isVip);
            }
        }
    }

    /**
     * position and pagerTitlesHeight keep their old values when their keys are absent, but
     * preFromPage becomes null, since getString returns null for a missing key.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("position")) {
                position = arguments.getInt("position");
            }
            if (arguments.containsKey("pagerTitlesHeight")) {
                pagerTitlesHeight = arguments.getInt("pagerTitlesHeight");
            }
            preFromPage = arguments.getString("preFromPage");
        }
    }

    /**
     * UI 销毁，释放相关成员变量
     */
    @Override
    public void onDestroyView() {
        // Releases the progress dialog together with the view. setLoading creates it again only
        // when loadingDialog is null.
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
     * Not cancelable, so only the OK button closes the dialog.
     */
    public void showErrorDialog(String message) {
        if (getActivity() != null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    getActivity());
            dialogBuilder.setPositiveButton(android.R.string.ok, null);
            dialogBuilder.setOnCancelListener(null);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setMessage(message);
            dialogBuilder.create().show();
        }
    }

    /**
     * Disables the buy area while waiting so a second order cannot start. The dialog is created
     * lazily on the first show; hiding before any show only re-enables the views.
     */
    public void setLoading(boolean show) {
        if (show) {
            buyLayout.setEnabled(false);
            buyButtonText.setEnabled(false);
            if (loadingDialog == null) {
                loadingDialog = new ProgressHelper(
                        getActivity(),
                        getResources().getString(R.string.wait_tip));
            }
            loadingDialog.show();
        } else {
            buyLayout.setEnabled(true);
            buyButtonText.setEnabled(true);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Called by orderHandler on a successful status. Its body is empty, so success only ends the
     * loading state.
     */
    public void onOrderSuccess(MemberOrderInfoBean orderInfo) {
    }


    protected void setupListView() {
    	// Scrollbars overlay the padding, and clipToPadding false lets rows scroll under it. The
    	// transparent selector and zero divider remove list chrome.
    	comboListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    	comboListView.setClipToPadding(false);
        comboListView.setSelector(android.R.color.transparent);
        comboListView.setDividerHeight(0);
    }

    private void bindHeaderViews(View headerView) {
        privilegeGrid = (GridViewNoScroll) headerView
                .findViewById(R.id.privilegeGrid);
        // privilegeAdapter must exist before this call; onCreateView creates it just before
        // binding the header.
        privilegeGrid.setAdapter(privilegeAdapter);

        remarkText = (TextView) headerView
                .findViewById(R.id.member_account_right_description);
        rightContent = (LinearLayout) headerView
                .findViewById(R.id.member_account_right_content);
        privilegeGrid = (GridViewNoScroll) headerView
                .findViewById(R.id.privilegeGrid);
    }

    MemberPrivilegeAdapter.OnPrivilegeClickListener vipListListener = new MemberPrivilegeAdapter.OnPrivilegeClickListener() {
        @Override
        public void onClick2() {
            // Launches whatever activity handles this action string when a privilege item triggers
            // the listener.
            Intent intent = new Intent("com.meizu.compaign.VIPLIST");
            startActivity(intent);
        }
    };

    private void setVipIcons(List<MemberVipIconBean> vipIconBeans) {
        // Passes the current VIP state and comboData; refreshView sets comboData before calling
        // this.
        privilegeAdapter.setData(SLoginHelper.getInstance().isVip(), comboData, vipIconBeans, vipListListener);
    }

    public void initComboAdapter() {
        // The adapter is created only once and attached to each newly inflated list view. Later
        // refreshes only make the buy area visible.
        if (comboAdapter == null) {
            comboAdapter = new MemberListAdapter(getActivity());
        }
        if (comboListView.getAdapter() == null) {
            comboListView.setAdapter(comboAdapter);
        }
        // comboData is non-null here because refreshView checks it before calling.
        comboAdapter.setMemberCombos(comboData.getDataList());
        buyContainer.setVisibility(View.VISIBLE);
    }
}
