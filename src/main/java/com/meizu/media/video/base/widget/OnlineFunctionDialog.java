/*
 * Shows a dialog that asks the user to turn on online mode before going on, either for good or,
 * for a history entry in play mode, just this once. The constructor stores the entry type, the
 * mode, the listener and the video id, and onCreate later uses them to build the view, wire three
 * buttons and pick the texts. Both confirm buttons change OnlineModeManager state, dismiss the
 * dialog, then call onConfirmed. The close button and the back key go through cancel() to
 * onCancelled. When stats are enabled, showing the dialog and each confirm are reported, with "1"
 * for a non-history entry and "2" for a history entry.
 */
package com.meizu.media.video.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.OnlineModeManager;

import java.util.List;

public class OnlineFunctionDialog extends Dialog {

    /**
     * May be null; every callback below checks for null before calling it.
     */
    private OnlineFunctionDialogListener listener;
    /**
     * Chooses the stats category ("2" when true, "1" when false) and, together with isPlayMode,
     * whether the once button is shown.
     */
    private boolean isHistory;
    private boolean isPlayMode;//当前是否为播放
    private String videoId;

    public OnlineFunctionDialog(@NonNull Context context, boolean isHistory, boolean isPlayMode, OnlineFunctionDialogListener listener, String videoId) {
        super(context);
        this.isHistory = isHistory;
        this.listener = listener;
        this.isPlayMode = isPlayMode;
        this.videoId = videoId;
    }

    /**
     * Left empty, so this dialog supplies no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside does nothing; only the close button or the back key cancels the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(AppResources.LayoutRes2.vb_function_manager_online_mode_dialog);
        // Runs for cancel() and the back key but not for dismiss(), so each showing ends in either
        // onConfirmed or onCancelled, never both.
        setOnCancelListener(new OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null){
                    listener.onCancelled();
                }
            }
        });

        Button onlineButton = (Button) findViewById(AppResources.IdRes2.online_btn);
        Button onlineOnceButton = (Button) findViewById(AppResources.IdRes2.online_once_btn);
        TextView tips = (TextView) findViewById(AppResources.IdRes2.tips);
        onlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permanent choice: online mode stays on after the dialog closes.
                OnlineModeManager.getInstance().setOnlineMode(true);

                // The dialog is dismissed before onConfirmed runs, so the listener already sees it
                // closed, and the cancel listener is not triggered.
                dismiss();

                if (listener != null){
                    listener.onConfirmed();
                }
                // The last stats argument is "0" here and "1" for the once button, which keeps the
                // two choices apart in the report.
                if (AppConfig.statsEnabled){
                    if (!isHistory){
                        com.meizu.media.video.account.stats.StatsProxy.getInstance().reportPair(AppContextHolder.getContext() , videoId, "1", "0");
                    }else {
                        com.meizu.media.video.account.stats.StatsProxy.getInstance().reportPair(AppContextHolder.getContext() , videoId, "2", "0");
                    }
                }
            }
        });

        onlineOnceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The once path suspends online mode instead of setting it, unlike the permanent
                // button above.
                OnlineModeManager.getInstance().suspendOnlineMode();
                dismiss();

                if (listener != null){
                    listener.onConfirmed();
                }
                if (AppConfig.statsEnabled){
                    if (!isHistory){
                        com.meizu.media.video.account.stats.StatsProxy.getInstance().reportPair(AppContextHolder.getContext() , videoId, "1", "1");
                    }else {
                        com.meizu.media.video.account.stats.StatsProxy.getInstance().reportPair(AppContextHolder.getContext() , videoId, "2", "1");
                    }
                }
            }
        });

        findViewById(AppResources.IdRes2.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        //是个播放历史入口，且为播放模式
        if (isHistory && isPlayMode){
            onlineOnceButton.setVisibility(View.VISIBLE);
        }else {
            // GONE also removes the button's space, leaving the online button as the only confirm
            // choice.
            onlineOnceButton.setVisibility(View.GONE);
        }

        // Play mode and resume mode each get their own tip text and online button label.
        if (isPlayMode){
            tips.setText(AppResources.StringRes2.vb_function_manager_play_tips);
            onlineButton.setText(AppResources.StringRes2.vb_function_manager_open_play);
        }else{
            tips.setText(AppResources.StringRes2.vb_function_manager_online_tips2);
            onlineButton.setText(AppResources.StringRes2.vb_function_manager_open_resume);
        }
        // Reported from onCreate, which runs only on the first show of a dialog instance, so
        // showing the same instance again does not report again.
        if (AppConfig.statsEnabled){
            if (!isHistory){
                com.meizu.media.video.account.stats.StatsProxy.getInstance().reportPairB(AppContextHolder.getContext() , videoId, "1");
            }else {
                com.meizu.media.video.account.stats.StatsProxy.getInstance().reportPairB(AppContextHolder.getContext() , videoId, "2");
            }
        }
    }

    /**
     * The dialog calls onConfirmed after either online button and onCancelled after the close
     * button or the back key.
     */
    public interface OnlineFunctionDialogListener{
        public void onCancelled();
        public void onConfirmed();
    }
}
