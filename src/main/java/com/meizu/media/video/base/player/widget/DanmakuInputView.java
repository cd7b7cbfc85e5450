/*
 * A pop-up panel for typing a short comment over the video, picking its screen position and
 * colour, and handing it to a SendListener together with a fixed size. Typed text is measured in
 * width units (one per ASCII character, two per other character) against an 80- or 40-unit budget,
 * and that count drives truncation, the counter and the send button. hide() stores the draft
 * through PlaybackManager and show() restores it, so unsent text survives closing the panel. The
 * settings-open flag and both radio selections are static, so every instance shares them and they
 * survive the panel being rebuilt. initView must bind the views before onVisibilityChanged,
 * because that method returns early while the radio groups are null.
 */
package com.meizu.media.video.base.player.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.account.stats.StatsProxy;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.PlaybackManager;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.data.VideoPlayerData;
import com.meizu.media.video.base.player.floatwindow.VideoUtils;

public class DanmakuInputView extends BaseWidget {
    /**
     * Shared by all instances: whether the settings area was open when last used, and the checked
     * radio ids. An id of 0 means unset, and bindViews replaces it with the scroll and white
     * defaults.
     */
    private static boolean settingsShowing = false;
    private static int positionOptionId = 0;
    private static int colorOptionId = 0;
    private Context context;
    private boolean horizontal = false;
    /**
     * Width budget in units where an ASCII char costs 1 and any other char costs 2. It is 80 for
     * scroll or an unknown position and 40 for top or bottom.
     */
    private int maxCount = 80;
    private int remainingCount = 80;
    /**
     * limitIndex is the char count at which the text first reaches a width of maxCount-1 or
     * maxCount, and limitWidth is that width. They are used only when the text is at or over
     * budget.
     */
    private int limitIndex = 0, limitWidth = 0;
    /**
     * lastKey from PlaybackManager, recorded each time the settings area opens; show() resets the
     * input when the current key differs.
     */
    private String videoKey = "";
    private View panelView;
    private RelativeLayout inputLayout, horizontalSettingLayout;
    private LinearLayout settingLayout, verticalSettingLayout;
    private RadioGroup positionGroup, colorGroup;
    private EditText commentEdit;
    private TextView characterCount;
    private VideoImageButton cancelButton, optionsButton, sendButton;
    private InputMethodManager inputMethodManager;
    private SendListener sendListener;
    private OptionsListener optionsListener;
    private InputEditListener inputEditListener;
    /**
     * A non-empty token is treated the same as VideoPlayerData reporting a login, for both touch
     * handling and sending.
     */
    private String token = null;
    /**
     * Created on the thread that constructs the view; sendDanmaku posts its clear-and-hide step
     * here.
     */
    Handler handler = new Handler();

    public DanmakuInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanmakuInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the panel, binds children and starts invisible. The onVisibilityChanged(false) call
     * at the end applies the portrait dimensions and binds the radio groups to the vertical
     * settings layout.
     */
    private void initView(Context context) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        panelView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(AppResources.LayoutRes2.vb_danmaku_view, null);
        setMatchChildView(panelView);

        setChildViewPosition(BaseWidget.ChildPosition.TOP);
        bindViews(panelView);
        setFocusable(true);
        setVisibility(INVISIBLE);
        onVisibilityChanged(horizontal);

        // A tap on the panel background, outside the input controls, closes the panel the same way
        // the cancel button does.
        panelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    private void bindViews(View content) {
        inputLayout = (RelativeLayout) content.findViewById(AppResources.IdRes2.rl_danmaku_input);
        settingLayout = (LinearLayout) content.findViewById(AppResources.IdRes2.danmuku_setting);
        horizontalSettingLayout = (RelativeLayout) content.findViewById(AppResources.IdRes2.horizontal_setting);
        verticalSettingLayout = (LinearLayout) content.findViewById(AppResources.IdRes2.vertical_setting);
        // The counter starts as the bare budget ("80"). updateCharacterCount later switches it to
        // the "remaining/max" form.
        characterCount = (TextView) findViewById(AppResources.IdRes2.tv_character_count);
        characterCount.setText(String.valueOf(maxCount));
        cancelButton = (VideoImageButton) content.findViewById(AppResources.IdRes2.iv_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        sendButton = (VideoImageButton) findViewById(AppResources.IdRes2.btn_danmaku_send);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDanmaku();
            }
        });

        optionsButton = (VideoImageButton) content.findViewById(AppResources.IdRes2.iv_danmaku_options);
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. If neither orientation's settings layout is visible it opens
                // the settings, otherwise it clears the shared flag and hides all three settings
                // containers.
                if (horizontalSettingLayout == null || verticalSettingLayout == null)
                    return;
                if (!horizontalSettingLayout.isShown() && !verticalSettingLayout.isShown()) {
                    showPanel();
                } else {
                    settingsShowing = false;
                    hideSettingLayout();
                    hideHorizontalSettings();
                    hideVerticalSettings();
                }
            }
        });

        // Defaults apply only on first use. Later instances keep whatever the user picked, because
        // the ids are static.
        if (positionOptionId == 0) {
            positionOptionId = AppResources.IdRes2.rb_position_scroll;
        }
        if (colorOptionId == 0) {
            colorOptionId = AppResources.IdRes2.rb_color_white;
        }
        // These first bindings use the vertical layout; onVisibilityChanged rebinds to whichever
        // orientation layout is active.
        bindPositionGroup(verticalSettingLayout);
        bindColorGroup(verticalSettingLayout);
        bindCommentEdit(content);
    }



    /**
     * Reopens the settings if they were open at the last hide, then focuses the edit and requests
     * the keyboard. If the video key changed, the input is reset. After that the saved draft is
     * written back with the caret at its end. setText fires the TextWatcher, so the counter and
     * send button match the restored text.
     */
    @Override
    public void show() {
        super.show();
        if (settingsShowing) {
            showPanel();
        }
        focusCommentEdit();
        if (!StringUtils.equals(PlaybackManager.getInstance().lastKey, videoKey)) {
            resetState();
        }
        if (commentEdit != null) {
            String position = PlaybackManager.getInstance().loadPosition();
            commentEdit.setText(position);
            if (position != null && position.length() > 0) {
                commentEdit.setSelection(position.length());
            }
        }
    }

    /**
     * The draft is saved before focus is cleared, so the text that was visible at close is what
     * show() gets back.
     */
    @Override
    public void hide() {
        super.hide();
        saveComment();
        hideHorizontalSettings();
        hideVerticalSettings();
        hideSettingLayout();
        clearCommentFocus();  //失焦
    }



    /**
     * Consumes every touch that reaches this widget, so taps on empty areas do not fall through to
     * views beneath the panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    /**
     * Setting the static flag here is what makes show() reopen the settings next time.
     */
    private void showPanel() {
        settingsShowing = true;
        showSettingLayout();
        if (horizontal) {
            //横屏
            showHorizontalSettings();
        } else {
            showVerticalSettings();
        }
        if (optionsButton != null) {
            optionsButton.setImageResource(AppResources.DrawableRes2.mz_video_player_ic_barrage_setting_on);
            optionsButton.setAlpha(1.0f);
        }
        if (optionsListener != null)
            optionsListener.onOptionsClick();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void bindCommentEdit(View content) {
        commentEdit = (EditText) content.findViewById(AppResources.IdRes2.edit_comment);
        commentEdit.setTextColor(getCheckedColor());
        commentEdit.setFocusable(true);
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When logged in, a finger lift refocuses the edit and asks for the keyboard.
                // Otherwise it notifies inputEditListener and wipes the text, so nothing can be
                // typed while logged out. Returning false lets the EditText still handle the touch
                // itself.
                if (VideoPlayerData.getInstance().isLogin() || !StringUtils.isEmpty(token)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        focusCommentEdit();
                    }
                } else {//未登录时
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (inputEditListener != null) {
                            inputEditListener.onEditStart();
                        }
                        commentEdit.setText("");
                    }
                }
                return false;
            }
        });
        // Every text change, including the ones made by setText in this class, recomputes the
        // width, filters, counter and send button.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCharacterCount();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }      
        });

        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Send action takes the same path as the send button. Other actions
                // are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendDanmaku();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Restores the shared selection before attaching the listener. This call does not itself apply
     * the budget for the restored id; maxCount changes only when the user picks a different
     * option.
     */
    private void bindPositionGroup(View view) {
        positionGroup = (RadioGroup) view.findViewById(AppResources.IdRes2.rg_position_options);
        positionGroup.check(positionOptionId);
        positionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                positionOptionId = i;
                setMaxCountAndRemainingCount(i);
            }
        });
    }

    private void bindColorGroup(View view) {
        colorGroup = (RadioGroup) view.findViewById(AppResources.IdRes2.rg_color_options);
        colorGroup.check(colorOptionId);
        colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                colorOptionId = i;
                // A colour change recolours the text being typed at once, so the input previews
                // the colour that will be sent.
                commentEdit.setTextColor(getCheckedColor());
            }
        });
    }

    /**
     * Does nothing when VideoUtils.isWithinOneSecond() returns true. Logged in with non-empty
     * text, it calls onSend with size 24, the position code, the ARGB colour and the text, and
     * counts a stats event only when a listener exists. Clearing and hiding are posted, so
     * hide()'s saveComment sees an empty edit and clears the stored draft. Not logged in, it calls
     * onLoginRequired. Blank text does nothing.
     */
    public void sendDanmaku() {
        if (!VideoUtils.isWithinOneSecond()) {
            if (VideoPlayerData.getInstance().isLogin() || !StringUtils.isEmpty(token)) {
                final String danmakuContent = getDanmakuContent();
                if (!TextUtils.isEmpty(danmakuContent)) {
                    if (sendListener != null) {
                        sendListener.onSend(getCheckedSize(), getCheckedPosition(), getCheckedColor(), danmakuContent);
                        StatsProxy.getInstance().reportCount(context, 3);
                    }
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (commentEdit != null) {
                                    commentEdit.setText("");
                                }
                                hide();
                            }
                        });
                    }
                }
            } else {
                if (sendListener != null) {
                    sendListener.onLoginRequired();
                }
            }
        }
    }

    /**
     * Top and bottom get 40 units and everything else gets 80. A recount runs only when the budget
     * actually changes, so text that now exceeds a smaller budget is cut at once.
     */
    private void setMaxCountAndRemainingCount(int checkedId) {
        if (checkedId == AppResources.IdRes2.rb_position_scroll) {
            if (maxCount != 80) {
                maxCount = 80;
                updateCharacterCount();
            }
        } else if (checkedId == AppResources.IdRes2.rb_position_bottom) {
            if (maxCount != 40) {
                maxCount = 40;
                updateCharacterCount();
            }
        } else if (checkedId == AppResources.IdRes2.rb_position_top) {
            if (maxCount != 40) {
                maxCount = 40;
                updateCharacterCount();
            }
        } else {
            if (maxCount != 80) {
                maxCount = 80;
                updateCharacterCount();
            }
        }
    }

    /**
     * Example with maxCount 40 and 21 non-ASCII chars. The widths run 2, 4, …, 38 (limitIndex 19),
     * then 40 (limitIndex 20, limitWidth 40), then 42. Width 42 is at least 40, so a LengthFilter
     * of 20 chars is set. Width 42 is also over 40, so the text is cut to 20 chars, totalLength
     * becomes 40 and remaining becomes 0. Steps of 1 or 2 cannot skip both maxCount-1 and
     * maxCount, so limitIndex is always fresh whenever it is used.
     */
    private void updateCharacterCount() {
        if (commentEdit != null) {
            int oneChar = 0, doubleChar = 0, totalChar = 0, totalLength = 0, charLenght = 0;
            charLenght = commentEdit.getText().toString().length();
            for (int i = 0; i < charLenght; i++) {
                char ch = commentEdit.getText().charAt(i);
                if (ch < 0x80) {
                    oneChar++;
                    totalChar = oneChar;
                } else {
                    doubleChar++;
                    totalChar = oneChar + doubleChar * 2;
                }
                if (totalChar == maxCount - 1 || totalChar == maxCount) {
                    limitIndex = i + 1;
                    limitWidth = totalChar;
                }
            }
            totalLength = totalChar;
            // At or over budget, the char-count filter stops further typing at the budget point.
            // Below budget the cap is a flat 80 chars.
            if (totalLength >= maxCount) {
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(limitIndex)};
                commentEdit.setFilters(inputFilters);
            } else {
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(80)};
                commentEdit.setFilters(inputFilters);
            }
            if (totalLength > maxCount) {
                // This setText fires the watcher again. The nested pass sees the truncated text,
                // whose width is at most maxCount, so it does not truncate a second time.
                commentEdit.setText((commentEdit.getText()).subSequence(0, limitIndex));
                commentEdit.setSelection(limitIndex);
                totalLength = limitWidth;
            }
            remainingCount = maxCount - totalLength;

            int id = AppResources.DrawableRes2.vb_danmaku_edit_background;
            // Whitespace-only text still counts toward the width but leaves Send disabled,
            // matching getDanmakuContent, which trims before the empty check.
            if (totalLength > 0 && commentEdit.getText().toString().trim().length() > 0) {
                sendButton.setEnabled(true);
                sendButton.setAlpha(0.8f);
                id = AppResources.DrawableRes2.vb_danmaku_edit_background_fouces;
            } else {
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.25f);
            }

            // The chosen background drawable goes in the bottom compound-drawable slot of the
            // edit.
            Drawable drawable = getResources().getDrawable(id);
            commentEdit.setCompoundDrawablesWithIntrinsicBounds(commentEdit.getCompoundDrawables()[0], commentEdit
                    .getCompoundDrawables()[0], commentEdit.getCompoundDrawables()[0], drawable);
            commentEdit.setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                    AppResources.Dimen.vb_danmaku_editcomment_padding));

            // The counter stays hidden while 10 or more units remain and appears in red below
            // that. The text is "remaining/max", with remaining clamped so it never shows a
            // negative number.
            if (remainingCount >= 10) {
                if (characterCount.isShown()) {
                    characterCount.setVisibility(View.GONE);
                }
                characterCount.setTextColor(Color.WHITE);
            } else {
                if (!characterCount.isShown()) {
                    characterCount.setVisibility(View.VISIBLE);
                }
                characterCount.setTextColor(Color.RED);
            }
            if (remainingCount < 0) {
                remainingCount = 0;
            }
            characterCount.setText(String.valueOf(remainingCount) + "/" + String.valueOf(maxCount));

        }
    }

    /**
     * The size is fixed at 24 for every send; no option changes it.
     */
    private int getCheckedSize() {
        //小中大弹幕模式
         return 24;
    }

    /**
     * Trims the text, then replaces each CR and each LF with one space, so "a\r\nb" becomes "a  b"
     * and the sent text is a single line.
     */
    private String getDanmakuContent() {
        if (commentEdit != null) {
            return commentEdit.getText().toString().trim().replaceAll("\r|\n", " ");
        } else {
            return "";
        }
    }

    /**
     * Maps the checked id to the position code passed to onSend: 1 for scroll or any unknown id, 4
     * for bottom, 5 for top.
     */
    private int getCheckedPosition() {
        int position = 1;
        int checkedId = positionOptionId;
        if (checkedId == AppResources.IdRes2.rb_position_bottom) {
            position = 4;
        } else if (checkedId == AppResources.IdRes2.rb_position_scroll) {
            position = 1;
        } else if (checkedId == AppResources.IdRes2.rb_position_top) {
            position = 5;
        }
        return position;
    }

    /**
     * Opaque ARGB values for each colour option. Any unrecognised id falls back to white.
     */
    private int getCheckedColor() {
        int color = 0xFFFFFFFF;
        int checkedId = colorOptionId;
        if (checkedId == AppResources.IdRes2.rb_color_white) {
            color = 0xFFFFFFFF;
        } else if (checkedId == AppResources.IdRes2.rb_color_red) {
            color = 0xFFFF0000;
        } else if (checkedId == AppResources.IdRes2.rb_color_orange) {
            color = 0xFFFF9900;
        } else if (checkedId == AppResources.IdRes2.rb_color_yellow) {
            color = 0xFFFFF100;
        } else if (checkedId == AppResources.IdRes2.rb_color_purple) {
            color = 0xFF8600FF;
        } else if (checkedId == AppResources.IdRes2.rb_color_blue) {
            color = 0xFF008CEE;
        } else if (checkedId == AppResources.IdRes2.rb_color_green) {
            color = 0xFF00FF12;
        }
        return color;
    }

    private void showSettingLayout() {
        if (settingLayout != null && !settingLayout.isShown()) {
            Log.d("DanmakuView", "video showSettingLy()");
            settingLayout.setVisibility(View.VISIBLE);
        }
        // videoKey is updated only here. So show() keeps resetting the input on every open until
        // the settings are opened once for the current video.
        videoKey = PlaybackManager.getInstance().lastKey;
        if (panelView == null) {
        }
    }

    /**
     * Besides hiding the container, this switches the options icon back to its off image at 0.8
     * alpha, undoing what showPanel set.
     */
    private void hideSettingLayout() {
        if (settingLayout != null && settingLayout.isShown()) {
            Log.d("DanmakuView", "video hideSettingLy()");
            settingLayout.setVisibility(View.GONE);
        }
        if (panelView != null) {
            if (optionsButton != null) {
                optionsButton.setImageResource(AppResources.DrawableRes2.mz_video_player_ic_barrage_setting_off);
                optionsButton.setAlpha(0.8f);
            }
        }
    }

    private void showHorizontalSettings() {
        if (horizontalSettingLayout != null && !horizontalSettingLayout.isShown()) {
            Log.d("DanmakuView", "video showHSettingLy()");
            horizontalSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideHorizontalSettings() {
        if (horizontalSettingLayout != null && horizontalSettingLayout.isShown()) {
            Log.d("DanmakuView", "video hideHSettingLy()");
            horizontalSettingLayout.setVisibility(View.GONE);
        }
    }

    private void showVerticalSettings() {
        if (verticalSettingLayout != null && !verticalSettingLayout.isShown()) {
            Log.d("DanmakuView", "video showVSettingLy()");
            verticalSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideVerticalSettings() {
        if (verticalSettingLayout != null && verticalSettingLayout.isShown()) {
            Log.d("DanmakuView", "video hideHSettingLy()");
            verticalSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The keyboard request is posted to the edit's queue, so it runs after requestFocus has taken
     * effect rather than in the same pass.
     */
    private void focusCommentEdit() {
        if (commentEdit != null) {
            commentEdit.requestFocus();
            commentEdit.post(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(commentEdit, 0);
                }
            });
        }
    }

    /**
     * Clears focus, then hides the keyboard using this edit's window token.
     */
    private void clearCommentFocus() {
        if (commentEdit != null) {
            commentEdit.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    /**
     * v is treated as the landscape flag. It picks the landscape or portrait dimension set and
     * rebinds both radio groups to that orientation's settings layout. It then resizes the input
     * row, the margins and the paddings. The casts assume the layout's parent types: a
     * LinearLayout for the input row and a RelativeLayout for the edit, counter and buttons.
     */
    @Override
    public void onVisibilityChanged(boolean v) {
        if (horizontalSettingLayout == null || verticalSettingLayout == null || colorGroup == null || positionGroup == null)
            return;
        horizontal = v;
        int inputHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_input_height);
        int cancelPadding = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_cancel_padding);
        int settingPadding = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_setting_padding);
        int sendPadding = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_send_padding);
        int cancelMarginStart = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_cancel_margin_start);
        int cancelMarginEnd = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_cancel_margin_end);
        int settingMarginStart = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_setting_margin_start);
        int settingMarginEnd = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_setting_margin_end);
        int sendMarginStart = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_send_margin_start);
        int sendMarginEnd = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_send_margin_end);
        ViewGroup layout;
        if (horizontal) {
            layout = horizontalSettingLayout;
        } else {
            inputHeight = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_input_vertical_height);
            cancelPadding = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_cancel_vertical_padding);
            settingPadding = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_setting_vertical_padding);
            sendPadding = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_send_vertical_padding);
            cancelMarginStart = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_cancel_vertical_margin_start);
            cancelMarginEnd = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_cancel_vertical_margin_end);
            settingMarginStart = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_setting_vertical_margin_start);
            settingMarginEnd = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_setting_vertical_margin_end);
            sendMarginStart = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_send_vertical_margin_start);
            sendMarginEnd = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_send_vertical_margin_end);
            layout = verticalSettingLayout;
        }
        bindPositionGroup(layout);
        bindColorGroup(layout);

        // Only the input row's height changes with orientation. The edit's top margin and the
        // counter's right margin use the same dimension in both orientations.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
        linearLayoutParams.height = inputHeight;
        inputLayout.setLayoutParams(linearLayoutParams);

        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) commentEdit.getLayoutParams();
        RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams) characterCount.getLayoutParams();
        editParams.topMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_editcomment_margin_top);
        countParams.rightMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_charactercount_margin_right);
        commentEdit.setLayoutParams(editParams);
        characterCount.setLayoutParams(countParams);

        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsButton.getLayoutParams();
        RelativeLayout.LayoutParams sendParams = (RelativeLayout.LayoutParams) sendButton.getLayoutParams();
        cancelParams.leftMargin = cancelMarginStart;
        cancelParams.rightMargin = cancelMarginEnd;
        optionsParams.leftMargin = settingMarginStart;
        optionsParams.rightMargin = settingMarginEnd;
        sendParams.leftMargin = sendMarginStart;
        sendParams.rightMargin = sendMarginEnd;
        cancelButton.setLayoutParams(cancelParams);
        optionsButton.setLayoutParams(optionsParams);
        sendButton.setLayoutParams(sendParams);

        cancelButton.setPadding(cancelPadding, 0, cancelPadding, 0);
        optionsButton.setPadding(settingPadding, 0, settingPadding, 0);
        sendButton.setPadding(sendPadding, 0, sendPadding, 0);

        //PositionGroup
        for (int index = 1; index < positionGroup.getChildCount() - 1; index++) {
            // The range skips index 0 and the last child, so only the inner options get the
            // spacing margin. With fewer than three children the loop does nothing.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) positionGroup.getChildAt(index).getLayoutParams();
            params1.leftMargin = getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_rb_position_margin);
        }
        //ColorGroup
        int mr = horizontal ? getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_rb_color_horizontal_margin)
                : getResources().getDimensionPixelSize(AppResources.Dimen.vb_danmaku_rb_color_vertical_margin);
        // Colour spacing differs by orientation and covers the same inner children as the position
        // loop. The params are changed in place without a setLayoutParams call.
        for (int index = 1; index < colorGroup.getChildCount() - 1; index++) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) colorGroup.getChildAt(index).getLayoutParams();
            params2.leftMargin = mr;
        }

        // Runs only when settings are already visible, swapping them to the layout that matches
        // the new orientation. Closed settings stay closed.
        if (horizontalSettingLayout.isShown() || verticalSettingLayout.isShown()) {
            if (horizontal) {
                showHorizontalSettings();
                hideVerticalSettings();
            } else {
                hideHorizontalSettings();
                showVerticalSettings();
            }
        }
    }

    public void setOnClickSendDanmakuListener(SendListener l) {
        sendListener = l;
    }

    public void setOnClickOptionsListener(OptionsListener l) {
        optionsListener = l;
    }

    public void setOnInputEditListener(InputEditListener p) {
        inputEditListener = p;
    }

    /**
     * onSend receives size, position code, ARGB colour and the trimmed single-line text.
     * onLoginRequired is called instead when neither a login nor a token is present.
     */
    public interface SendListener {
        void onSend(int textSize, int position, int color, String content);

        void onLoginRequired();
    }

    public interface OptionsListener {
        void onOptionsClick();
    }

    public interface InputEditListener {
        void onEditStart();
    }

    /**
     * Restores the 80-unit budget and clears the text, but leaves the static radio choices alone.
     * A checked top or bottom option therefore keeps the 80 budget until the user changes the
     * selection.
     */
    private void resetState() {
        maxCount = 80;
        remainingCount = 80;
        if (characterCount != null) {
            characterCount.setText(String.valueOf(maxCount));
        }
        if (commentEdit != null) {
            commentEdit.setText("");
            commentEdit.setTextColor(getCheckedColor());
        }
    }

    public void setToken(String mToken) {
        token = mToken;
    }

    /**
     * Stores the current comment text, or clears the stored text when the input is empty.
     */
    public void saveComment(){
        if(commentEdit!=null){
            if(commentEdit.getText().length()>0){
                // The draft is stored under PlaybackManager's savePosition and read back in show()
                // through loadPosition.
                PlaybackManager.getInstance().savePosition(commentEdit.getText().toString());
            }else if(commentEdit.getText().length()==0){
                PlaybackManager.getInstance().clearPosition();
            }
        }
    }

    /** Sends what is typed, as the send button does. */
    public void send() {
        sendDanmaku();
    }
}
