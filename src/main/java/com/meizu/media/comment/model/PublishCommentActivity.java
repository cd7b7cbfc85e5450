/*
 * Screen for writing a comment with text and a star rating for one business item. The item is
 * identified by the "publish_comment_bundle" extra read in onCreate. A TextWatcher keeps the
 * remaining-character count and the submit action's colour and clickability in step with the
 * trimmed input. Submitting either asks for a login or sends the comment through
 * DataRepository.addComment. PublishCallback handles the result: on code 200 it builds a local
 * CommentItemEntity, notifies every registered CommentListener and finishes. On failure it shows a
 * themed alert chosen from the response code, the error code and network availability. Every
 * callback result is reported to CommentStatistics, and the alertDialog field keeps at most one
 * dialog on screen.
 */
package com.meizu.media.comment.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.common.widget.MzRatingBar;
import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.data.Callback2;
import com.meizu.media.comment.data.DataRepository;
import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.CommonEntity;
import com.meizu.media.comment.util.BundleJsonUtils;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.SoftInputMethodUtils;
import com.meizu.media.comment.view.CommentHeaderView;

import flyme.support.v7.app.AlertDialog;

import java.util.List;
import java.util.Map;

/**
 * Activity for publishing a new comment.
 */
public class PublishCommentActivity extends NightModeActivity {

    private EditText commentEditText;
    private MzRatingBar ratingBar;
    private TextView remainingCountView;
    private TextView actionView;
    /**
     * The business fields are copied from the intent bundle once. They are then passed unchanged
     * to addComment, the statistics reports and the listener notification.
     */
    private int businessType;
    private int businessSubtype;
    private String businessId;
    private long materielId;
    private int source;
    private CommentStatistics statusReporter;
    /**
     * Set from getInputMaxCount in onCreate. It limits input length and drives the remaining-count
     * display.
     */
    private int maxLength;
    /**
     * Stays null when the bundle has no "extra_comment", and is passed to addComment as-is.
     */
    private Map<String, Object> extraComment;
    /**
     * Holds the dialog currently shown. Each new dialog cancels the previous one, and onDestroy
     * cancels the last.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommentResources.LayoutResources.activity_publish_comment);
        commentEditText = (EditText) findViewById(CommentResources.IdResources.et_publish_comment);
        ratingBar = (MzRatingBar) findViewById(CommentResources.IdResources.rb_publish_comment);
        findViewById(CommentResources.IdResources.input_layout).setOnClickListener(new InputLayoutClickListener());
        boolean isNightMode = CommentManager.getInstance().isNightMode();
        int ratingBarResource = CommentResources.DrawableResources.mc_ratingbar_big_full_light;
        if (isNightMode) {
            ratingBarResource = CommentResources.DrawableResources.mz_comment_ratingbar_big_full_light_night;
        }
        // Before Lollipop the plain setter is used; from Lollipop on the tiled variant is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ratingBar.setProgressDrawable(getResources().getDrawable(ratingBarResource));
        } else {
            ratingBar.setProgressDrawableTiled(getResources().getDrawable(ratingBarResource));
        }

        remainingCountView = (TextView) findViewById(CommentResources.IdResources.tv_publish_comment_alert);
        CommentHeaderView header = (CommentHeaderView) findViewById(CommentResources.IdResources.view_publish_comment_header);
        actionView = header.getActionView();
        actionView.setVisibility(View.VISIBLE);

        actionView.setOnClickListener(submitClickListener);
        // Submit starts disabled. inputWatcher enables it once the trimmed text is non-empty.
        actionView.setClickable(false);
        header.getCloseView().setOnClickListener(closeClickListener);
        TextView titleView = header.getTitleView();
        commentEditText.addTextChangedListener(inputWatcher);
        maxLength = CommentManager.getInstance().getInputMaxCount();
        // The LengthFilter caps the raw text, spaces included, while the watcher counts trimmed
        // text. For example, with maxLength 100, the raw input "  hi  " is 6 characters but shows
        // 98 remaining.
        commentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        Intent intent = getIntent();
        // The extra is required: the following lines read it without a null check.
        Bundle params = intent.getBundleExtra("publish_comment_bundle");
        businessType = params.getInt("business_type");
        businessSubtype = params.getInt("business_subtype");
        businessId = params.getString("business_id");
        materielId = params.getLong("materiel_id");
        source = params.getInt("source");
        String title = params.getString("publish_title");
        Bundle commentParams = params.getBundle("extra_comment");
        // The nested bundle is converted to a map only when present.
        if (commentParams != null) {
            extraComment = BundleJsonUtils.bundleToMap(commentParams);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        statusReporter = new CommentStatistics();

        // At night the rating bar is drawn at half opacity.
        ratingBar.setAlpha(CommentManager.getInstance().isNightMode() ? 0.5f : 1f);
        CommentDataUtils.setCursorColor(commentEditText, getResources()
                .getColor(CommentManager.getInstance().getThemeColor()));
        SoftInputMethodUtils.setImeTheme(commentEditText, CommentManager.getInstance().isNightMode());
    }

    /**
     * With no logged-in user, an account change is signalled and nothing is sent. Otherwise the
     * trimmed text is sent with the rating truncated to an int, so a rating of 3.5 is sent as 3.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!CommentDataUtils.isUserLogin()){
                CommentManager.getInstance().notifyAccountChanged(true);
            } else {
                String content = commentEditText.getText().toString().trim();
                float rating = ratingBar.getRating();
                publishComment(content, (int) rating);
            }
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * If addComment throws IllegalArgumentException, the input-exception dialog is shown in place
     * of any result handling.
     */
    private void publishComment(final String content, final int rating) {
        try {
            DataRepository.getInstance().addComment(businessType, businessSubtype, businessId,
                    materielId, content, source, rating, "", extraComment, new PublishCallback(rating, content));
        } catch (IllegalArgumentException e) {
            showAlertDialog(getResources().getString(CommentResources.StringResources.input_exception_dialog_tips));
        }
    }


    /**
     * Carries the rating and content that were sent, so a successful result can build the local
     * comment item without rereading the views.
     */
    private class PublishCallback implements Callback2<CommonEntity> {
        private int rating;
        private String content;

        PublishCallback(int rating, String content) {
            this.rating = rating;
            this.content = content;
        }

        @Override
        public void onSuccess(CommonEntity data, int errorCode) {
            // There are three outcomes. A null body goes to network-error handling. Code 200
            // notifies listeners, finishes and reports success. Any other code goes to
            // handlePublishError. Every failure path reports false.
            if (data != null) {
                if (data.code == 200) {
                    CommonEntity.Value value = data.value;
                    // value is used without a null check, so a 200 response must include it.
                    notifyCommentListeners(content, rating, value.id, value.materialId);
                    finish();
                    // finish() does not end this method, so the success report still runs after
                    // it.
                    statusReporter.reportSendComment(businessType, businessSubtype, businessId, true, true);
                } else {
                    handlePublishError(data, errorCode);
                    statusReporter.reportSendComment(businessType, businessSubtype, businessId, false, true);
                }
            } else {
                handleNetworkError(errorCode);
                statusReporter.reportSendComment(businessType, businessSubtype, businessId, false, true);
            }
        }

        @Override
        public void onError(int errorCode) {
            handleNetworkError(errorCode);
            statusReporter.reportSendComment(businessType, businessSubtype, businessId, false, true);
        }
    }

    /**
     * show dialog when failed to submit comment.
     */
    private void handlePublishError(CommonEntity data, int errorCode) {
        if (data != null) {
            // These three codes show the server's message, or the operate-too-fast text when that
            // message is empty. Every other code falls back to handleNetworkError with the
            // callback's error code.
            if (data.code == 198005 || data.code == 1014848 || data.code == 1004848) {
                String message = TextUtils.isEmpty(data.message) ?
                        getResources().getString(CommentResources.StringResources.operate_too_fast_dialog_tips) : data.message;
                showAlertDialog(message);
            } else {
                handleNetworkError(errorCode);
            }
        } else {
            handleNetworkError(errorCode);
        }
    }

    /**
     * Network error dialog to indicate net problems, with a shortcut to the system settings.
     */
    private void showNetworkErrorDialog() {
        // Nothing is shown once the activity is destroyed. Any open dialog is cancelled first so
        // only one is on screen.
        if (!isDestroyed()) {
            dismissAlertDialog();
            final int theme;
            if (CommentManager.getInstance().isNightMode()) {
                theme = CommentResources.StyleResources.CommentAlertDialogNight;
            } else {
                theme = CommentResources.StyleResources.CommentAlertDialogDay;
            }

        alertDialog = new AlertDialog.Builder(this, theme).setTitle(CommentResources.StringResources.no_network_dialog_tips)
                    .setPositiveButton(CommentResources.StringResources.no_network_dialog_tips_operate, settingsClickListener)
                    .setNegativeButton(android.R.string.cancel, null).create();
            alertDialog.show();
        }

    }

    /**
     * The positive button opens the system settings screen.
     */
    private DialogInterface.OnClickListener settingsClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            final Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    };

    private void showAlertDialog(String content) {
        if (!isDestroyed()) {
            dismissAlertDialog();
            final int theme;
            if (CommentManager.getInstance().isNightMode()) {
                theme = CommentResources.StyleResources.CommentAlertDialogNight;
            } else {
                theme = CommentResources.StyleResources.CommentAlertDialogDay;
            }
            alertDialog = new AlertDialog.Builder(this, theme).setTitle(content)
                    .setPositiveButton(android.R.string.ok, null).create();
            alertDialog.show();
        }
    }

    /**
     * Only a dialog that is still showing is cancelled and cleared. One already closed by the user
     * stays referenced until it is replaced.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog still attached to the window when the activity goes away.
        dismissAlertDialog();
    }

    /**
     * With a network available, error codes 400, 500 and 502 show the server-exception tip, and
     * any other code shows the network-exception tip. Without a network, the settings dialog is
     * shown instead. For example, 502 with the network up gives the server tip, while 404 gives
     * the network tip.
     */
    private void handleNetworkError(int errorCode) {
        if (CommentDataUtils.isNetworkAvailable(this)) {
            if (errorCode == 400 || errorCode == 500 || errorCode == 502) {
                showAlertDialog(getResources().getString(CommentResources.StringResources.server_exception_dialog_tips));
            } else {
                showAlertDialog(getResources().getString(CommentResources.StringResources.network_exception_dialog_tips));
            }
        } else {
            showNetworkErrorDialog();
        }
    }

    /**
     * For each owner, the listener list is copied under the map's lock, and each listener is then
     * called outside the lock with the same item and business fields.
     */
    private void notifyCommentListeners(String content, int rating, long commentId, long materielId) {
        CommentItemEntity commentItemEntity = buildCommentItem(content, rating, commentId, materielId);
        Map<Object, List<CommentListener>> listenersByOwner =
                CommentManager.getInstance().getListenersByOwner();
        for (Object object : listenersByOwner.keySet()) {
            Object[] listeners = getListenerArray(listenersByOwner, object);
            if (listeners != null) {
                for (int i = 0; i < listeners.length; i++) {
                    ((CommentListener) listeners[i])
                            .onCommentChanged(1,
                            businessType, businessSubtype, businessId,
                            source, commentItemEntity, 3);
                }
            }
        }
    }

    private CommentItemEntity buildCommentItem(String content, int starRate, long commentId, long materielId) {
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        CommentItemEntity commentItem = new CommentItemEntity();
        commentItem.setCommentId(commentId);
        commentItem.setBusinessType(businessType);
        commentItem.setPraiseCount2(0);
        commentItem.setReplyCount(0);
        commentItem.setId(0L);
        commentItem.setMaterielId(materielId);
        commentItem.setFlymeVersion("0");
        commentItem.setNickName(accountInfoListener.getName());
        commentItem.setUserId(accountInfoListener.getUid());
        commentItem.setContent(content);
        commentItem.setCreateTime(System.currentTimeMillis() / 1000L);
        commentItem.setPraiseCount(0);
        commentItem.setContentClickable(false);
        commentItem.setStar(String.valueOf(starRate));
        return commentItem;
    }

    /**
     * Copies the listeners of an owner into an array while holding the map's lock.
     * @param listeners the listener map returned by CommentManager
     * @param owner the owner whose listeners are wanted
     * @return the array of listeners, or null when there are none.
     */
    private Object[] getListenerArray(Map<Object, List<CommentListener>> listeners, Object owner) {
        // Locks the map object itself. Copying to an array lets callers invoke listeners after the
        // lock is released.
        synchronized (listeners) {
            List<CommentListener> mListeners = listeners.get(owner);
            if (mListeners != null && mListeners.size() > 0) {
                return mListeners.toArray();
            }
        }
        return null;
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // All thresholds use trimmed length. With maxLength 100, the count appears at 85
            // characters, turns to the warning colour at 90 (10 or fewer remaining), and the text
            // shows 100 minus the length.
            int displayLength = commentEditText.getText().toString().trim().length();
            if (displayLength >= maxLength * 0.85f) {
                remainingCountView.setVisibility(View.VISIBLE);
            } else {
                remainingCountView.setVisibility(View.GONE);
            }

            boolean nightMode = CommentManager.getInstance().isNightMode();

            if (maxLength - displayLength <= 10) {
                remainingCountView.setTextColor(getResources().getColor(nightMode ?
                        CommentResources.ColorResources.tool_bar_input_warning_tip_color_night :
                        CommentResources.ColorResources.tool_bar_input_warning_tip_color));
            } else {
                remainingCountView.setTextColor(getResources().getColor(nightMode ?
                        CommentResources.ColorResources.tool_bar_input_normal_tip_color_night :
                        CommentResources.ColorResources.tool_bar_input_normal_tip_color));
            }
            // Whitespace-only input counts as empty, so it keeps submit disabled.
            if (displayLength > 0) {
                // When a host bridge is set, its colors replace the style colors for the submit
                // action.
                if (CommentManager.getInstance().getHostBridge() != null) {
                    int normalColor = 0;
                    if (nightMode) {
                        normalColor = CommentManager.getInstance().getHostBridge().getActionEnabledColorNight();
                    } else {
                        normalColor = CommentManager.getInstance().getHostBridge().getActionEnabledColorDay();
                    }
                    actionView.setTextColor(normalColor);
                } else {
                    actionView.setTextColor(getResources().getColor(CommentManager.getInstance().getThemeColor()));
                }
                actionView.setClickable(true);
            } else {
                if (CommentManager.getInstance().getHostBridge() != null) {
                    int normalColor = 0;
                    if (nightMode) {
                        normalColor = CommentManager.getInstance().getHostBridge().getActionDisabledColorNight();
                    } else {
                        normalColor = CommentManager.getInstance().getHostBridge().getActionDisabledColorDay();
                    }
                    actionView.setTextColor(normalColor);
                } else {
                    actionView.setTextColor(getResources().getColor(nightMode ? CommentResources.ColorResources.header_bar_disable_color_night : CommentResources.ColorResources.header_bar_disable_color));
                }
                actionView.setClickable(false);
            }
            remainingCountView.setText(String.valueOf(maxLength - displayLength));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Tapping anywhere in the input area focuses the edit text and opens the soft keyboard. The id
     * check restricts this to the input_layout view.
     */
    class InputLayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == CommentResources.IdResources.input_layout) {
                commentEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) commentEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentEditText, 0);
            }
        }
    }

}
