/*
 * Static helpers for the comment screens: display formatting of times and counts, asset and stream
 * reading, text file writing, clipboard, login and network checks, the tappable reply line, and
 * window, status bar and cursor styling. Several methods take their Context, account listener or
 * night-mode flag from the CommentManager singleton instead of from arguments, so that singleton
 * must be set up before they are called. The class keeps no state of its own, so each call stands
 * alone.
 */
package com.meizu.media.comment.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.model.CommentRecyclerAdapter.ColorClickableSpan;
import com.meizu.media.comment.reflect.StatusBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CommentDataUtils {

    /**
     * Picks one of three forms: on the same calendar day a relative text (just now, minutes ago or
     * hours ago), on an earlier day of the same year the month, day and time, and otherwise the
     * full date with the year. For example, a time 90 minutes ago today gives 5400000 / 3600000 =
     * 1 hour.
     */
    public static String formatTime(Context context, long time) {
        GregorianCalendar calCreateDate = new GregorianCalendar();
        calCreateDate.setTimeInMillis(time);
        GregorianCalendar calCurrentDate = new GregorianCalendar();
        calCurrentDate.setTimeInMillis(System.currentTimeMillis());
        String showDate = "";
        if (calCreateDate.get(GregorianCalendar.YEAR) == calCurrentDate
                .get(GregorianCalendar.YEAR)
                && calCurrentDate.get(GregorianCalendar.DAY_OF_YEAR) - calCreateDate
                .get(GregorianCalendar.DAY_OF_YEAR)
                < 1) {
            long millisecond = System.currentTimeMillis() - time;
            // A creation time ahead of the clock also passes the day test above, including a later
            // day of this year, and shows as just now.
            if ((millisecond < 0)) {
                showDate = context.getResources().getString(CommentResources.StringResources.time_just_now);
            } else if ((millisecond < 60 * 60 * 1000) && (millisecond >= -60 * 1000)) {
                // Up to and including one minute is just now; beyond that, minutes are truncated,
                // so 119 seconds gives 1 minute.
                if (millisecond <= 60 * 1000) {
                    showDate = context.getResources().getString(CommentResources.StringResources.time_just_now);
                } else {
                    long minutes = (millisecond / 1000) / 60;
                    String minuteFormat;
                    if (minutes > 1) {
                        minuteFormat = context.getString(CommentResources.StringResources.time_format_minutes_ago);
                    } else {
                        minuteFormat = context.getString(CommentResources.StringResources.time_format_minute_ago);
                    }
                    showDate = String.format(minuteFormat, String.valueOf(minutes));
                }
            } else {
                // Reached for one hour or more on the same day; hours are truncated, so 150
                // minutes shows 2.
                String hourAgo = context.getString(CommentResources.StringResources.time_format_hours_ago);
                showDate = String.format(hourAgo, String.valueOf(millisecond / (60 * 60 * 1000)));
            }
        } else {
            boolean ifSameYear = calCreateDate.get(GregorianCalendar.YEAR)
                                     == calCurrentDate.get(GregorianCalendar.YEAR) ? true : false;
            Date date = new Date();
            date.setTime(time);
            if (ifSameYear) {
                // Month and day come out zero-padded, and the two steps below remove those zeros,
                // turning 03月05日 09:07 into 3月5日 09:07 while the hour and minute keep theirs.
                SimpleDateFormat dateFormater = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
                showDate = dateFormater.format(date);
                if (showDate.startsWith("0")) {
                    showDate = showDate.substring(1, showDate.length());
                }
                if (showDate.contains("月0")) {
                    showDate = showDate.replace("月0", "月");
                }
            } else {
                SimpleDateFormat dateFormater = new SimpleDateFormat(
                        "yyyy年MM月dd日 HH:mm", Locale.CHINA);
                showDate = dateFormater.format(date);
                // Only zeros right after 年 and 月 are removed, so the year and the time are left as
                // they are.
                if (showDate.contains("年0")) {
                    showDate = showDate.replace("年0", "年");
                }
                if (showDate.contains("月0")) {
                    showDate = showDate.replace("月0", "月");
                }
            }

        }
        return showDate;
    }

	/**
	 * Reads the asset through the CommentManager context and returns null when the asset cannot be
	 * opened.
	 */
	public static String readAssetText(String path) {
		String result = null;
		InputStream is = null;
        Context context = CommentManager.getInstance().getContext();
		try {
			is = context.getAssets().open(path);
			result = readStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, closes it, and
	 * decodes the bytes with the platform default charset. If a read throws, the bytes read so far
	 * are returned.
	 */
	public static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i;
		try {
			byte[] buffer = new byte[1024];
			while ((i = is.read(buffer)) != -1) {
				bo.write(buffer, 0, i);
			}
			bo.close();
			is.close();
		} catch (IOException e) {
		}
		return bo.toString();
	}

    /**
     * Runs only when directory, name and text are all non-empty. It creates missing directories,
     * overwrites any existing file with the text in the default charset, and prints I/O errors
     * instead of throwing them.
     */
    public static void writeTextFile(String dirStr, String fileName, String text) {
		if (!TextUtils.isEmpty(dirStr) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(text)) {
			File dir = new File(dirStr);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File toFile = new File(dirStr, fileName);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(toFile);
				fos.write(text.getBytes());
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * The clipboard service comes from the CommentManager context, so no Context argument is
	 * needed; a null sequence is ignored.
	 */
	public static void copyToClipboard(CharSequence sequence) {
        if (sequence != null && sequence != "") {
            ClipboardManager clip = (ClipboardManager) CommentManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(sequence);
        }
	}

    /**
     * Logged in means a listener is registered with CommentManager and its token is non-empty.
     */
    public static boolean isUserLogin() {
        boolean isLogin = false;
        AccountInfoListener accountInfoListener = CommentManager.getInstance().getAccountInfoListener();
        Log.d("CommentDataUtils", "isUserLogin accountInfoListener = " + accountInfoListener);
        if (accountInfoListener != null) {
            Log.d("CommentDataUtils", "isUserLogin getToken empty = " + TextUtils.isEmpty(accountInfoListener.getToken()));
            if (!TextUtils.isEmpty(accountInfoListener.getToken())) {
                isLogin = true;
            }
        }
        return isLogin;
    }

	/**
	 * True as soon as any network from getAllNetworkInfo is CONNECTED; false if the service or the
	 * list is missing, or if none is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

    /**
     * Gives an empty string for zero or less, the plain number below 10000, units of ten thousand
     * with one decimal and the 万 suffix below 100000000, and a fixed capped text above that. For
     * example, 12345 / 10000 = 1.2345 gives 1.2万.
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "";
        } else if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(count / 10000f) + "万";
        }
        return "9999万+";
    }

    /**
     * Builds nick 回复 toNick with click spans on both names. A name of 12 or more characters is cut
     * to its first 9 plus ... only when the two lengths together are 24 or more. Both names must
     * be non-null.
     */
    public static void setReplyText(String nick, String toNick, TextView tv, ColorClickableSpan replyMenuClickListener, ColorClickableSpan replyNickClickListener) {
        if (nick.length() >= 12 && (nick.length() + toNick.length() >= 24)) {
            nick = nick.substring(0, 9) + "...";
        }
        // This test uses the already shortened nick: with lengths 15 and 12, nick becomes 12
        // characters, the total is then 24, and toNick is cut as well.
        if (toNick.length() >= 12 && (nick.length() + toNick.length() >= 24)) {
            toNick = toNick.substring(0, 9) + "...";
        }
        // The offsets follow the layout: nick at [0, nickNum), a space, 回复 at nickNum+1 and
        // nickNum+2, a space at nickNum+3, then toNick.
        int nickNum = nick.length();
        int currentTextColor = tv.getCurrentTextColor();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(nick + " 回复 " + toNick);
        boolean nightMode = CommentManager.getInstance().isNightMode();
        boolean openUserCenter = CommentManager.getInstance().canOpenUserCenter();
        int colorValue = 0xE6000000;
        if (openUserCenter) {
            if (nightMode) {
                colorValue = 0x7FFFFFFF;
            }
        } else {
            if (nightMode) {
                colorValue = 0x4CFFFFFF;
            }
        }
        final ForegroundColorSpan whiteSpan = new ForegroundColorSpan(colorValue);
        // Colours only the two separator characters. The colour depends on canOpenUserCenter and
        // isNightMode.
        spanBuilder.setSpan(whiteSpan, nickNum + 1, nickNum + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Needed so that the clickable spans receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Each click span is given the view's current text colour. This one covers the nick and
        // the space after it; the next covers the space before toNick through the end.
        if (replyMenuClickListener != null) {
            replyMenuClickListener.setColor(currentTextColor);
            spanBuilder.setSpan(replyMenuClickListener, 0, nickNum + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (replyNickClickListener != null) {
            replyNickClickListener.setColor(currentTextColor);
            spanBuilder.setSpan(replyNickClickListener, nickNum + 3, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spanBuilder);
    }

    /**
     * Chooses the night or day content background colour resource; an activity without a window is
     * skipped.
     */
    public static void setWindowBackground(Activity activity, boolean isNight) {
        Window window = activity.getWindow();
        if (window != null) {
            int resId;
            if (isNight) {
                resId = CommentResources.ColorResources.mz_comment_sdk_content_bg_night;
            } else {
                resId = CommentResources.ColorResources.mz_comment_sdk_content_bg;
            }
            window.setBackgroundDrawable(activity.getResources().getDrawable(resId));
        }
    }

    public static void onThemeChanged(Activity activity, boolean isNight) {
    }

    public static String getThemeType() {
        // "custom" exactly when isNightMode returns true.
        return CommentManager.getInstance().isNightMode() ? "custom" : "default";
    }

    public static void applyActivityTheme(Activity activity, boolean lightStatusBar) {
        if (activity != null) {
            StatusBarHelper.setDarkStatusBar(activity, lightStatusBar);
        }
    }

    /**
     * 给指哪个EditText设置光标颜色
     */
    public static void setCursorColor(EditText et, int color) {
        // Reads TextView's private cursor resource id and editor object by reflection, then sets
        // the editor's cursor drawable array to two copies of that drawable tinted with the
        // colour. Any failure, such as a field absent on the running platform, is swallowed and
        // leaves the cursor unchanged.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int nCurTextCursorResId = f.getInt(et);
            f = TextView.class.getDeclaredField("mEditor");
            f.setAccessible(true);
            Object editor = f.get(et);
            f = editor.getClass().getDeclaredField("mCursorDrawable");
            f.setAccessible(true);
            // An id of 0 or less means there is no custom cursor resource, so nothing is replaced.
            if (nCurTextCursorResId > 0) {
                Drawable drawable = et.getContext().getResources().getDrawable(nCurTextCursorResId);
                if (drawable != null) {
                    Drawable tintDrawable = tintDrawable(drawable, ColorStateList.valueOf(color));
                    Drawable[] drawables = new Drawable[2];
                    drawables[0] = tintDrawable;
                    drawables[1] = tintDrawable;
                    f.set(editor, drawables);
                }
            }
        } catch (Throwable t) {

        }

    }

    /**
     * The caller must use the returned DrawableCompat wrapper, which carries the tint, rather than
     * the drawable passed in.
     */
    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

}
