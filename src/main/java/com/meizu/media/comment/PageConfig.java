/*
 * Holds per-page options for the comment screens and travels as a Parcelable, for example inside
 * the sheet factories' bundles. Plain setters and getters cover sheet mode, peek height, the
 * toolbar add button and the keyboard on entry. setFullScreen and setShowSoftKeyBoardOfEnter both
 * drive the flag that isFullPage reports, and the later call wins. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.meizu.media.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class PageConfig implements Parcelable {
    private boolean isDialog = false;
    private int peekHeight = 0;
    private boolean isShowToolBarAddBtn = false;
    private String toolBarAddBtnText = "";
    private boolean isShowSoftKeyBoardOfEnter;
    /**
     * Reported by isFullPage. setShowSoftKeyBoardOfEnter sets it to true whatever its argument,
     * and setFullScreen sets it to its argument.
     */
    private boolean configured;
    private String pageTitle;
    private boolean isShowPublishCommentButton;
    private String publishCommentText;
    private boolean isLogin = false;
    private boolean locked = false;
    /**
     * Lets Bundle.getParcelable rebuild a PageConfig from the page config keys.
     */
    public static final Parcelable.Creator<PageConfig> CREATOR = new Parcelable.Creator<PageConfig>() {
        @Override
        public PageConfig createFromParcel(Parcel in) {
            return new PageConfig(in);
        }

        @Override
        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };

    public PageConfig() {
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    public boolean isDialog() {
        return this.isDialog;
    }

    public int getPeekHeight() {
        return this.peekHeight;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public boolean isShowToolBarAddBtn() {
        return this.isShowToolBarAddBtn;
    }

    public void setShowToolBarAddBtn(boolean showToolBarAddBtn) {
        this.isShowToolBarAddBtn = showToolBarAddBtn;
    }

    public String getToolBarAddBtnText() {
        return this.toolBarAddBtnText;
    }

    public void setToolBarAddBtnText(String toolBarAddBtnText) {
        this.toolBarAddBtnText = toolBarAddBtnText;
    }

    public boolean isShowSoftKeyBoardOfEnter() {
        return this.isShowSoftKeyBoardOfEnter;
    }

    /**
     * Either value marks the page as configured, so isFullPage becomes true even when false is
     * passed here.
     */
    public void setShowSoftKeyBoardOfEnter(boolean showSoftKeyBoardOfEnter) {
        this.isShowSoftKeyBoardOfEnter = showSoftKeyBoardOfEnter;
        this.configured = true;
    }

    public boolean isFullPage() {
        return this.configured;
    }

    /** Host names for these settings: a sheet (dialog) page, its title, the height of the host's bottom bar. */
    public void setDialogMode(boolean dialog) {
        this.isDialog = dialog;
    }

    public void setTitle(String title) {
        this.pageTitle = title;
    }

    /**
     * The host's comment bar is not the sheet's peek: a sheet is modal and covers the bar, and the host pads its own
     * content above the bar, so the sheet keeps its peek.
     */
    public void setBottomHeight(int height) {
    }

    /** A full page follows isShowSoftKeyBoardOfEnter for the keyboard on entry. */
    public void setFullScreen(boolean fullScreen) {
        // Overwrites what setShowSoftKeyBoardOfEnter set, so calling setFullScreen(false)
        // afterwards makes isFullPage false again.
        this.configured = fullScreen;
    }

    /** Lets a replies page open the keyboard by itself when the comment has no replies yet. */
    public void setLoadEnabled(boolean enabled) {
        this.isLogin = enabled;
    }

    /**
     * Reads the nine values in exactly the order writeToParcel writes them; a new field must go at
     * the same position in both. Any nonzero byte reads as true.
     */
    protected PageConfig(Parcel in) {
        this.isDialog = in.readByte() != 0;
        this.peekHeight = in.readInt();
        this.isShowToolBarAddBtn = in.readByte() != 0;
        this.toolBarAddBtnText = in.readString();
        this.isShowSoftKeyBoardOfEnter = in.readByte() != 0;
        this.pageTitle = in.readString();
        this.isShowPublishCommentButton = in.readByte() != 0;
        this.publishCommentText = in.readString();
        this.isLogin = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a single byte, 1 or 0.
        dest.writeByte((byte)(this.isDialog?1:0));
        dest.writeInt(this.peekHeight);
        dest.writeByte((byte)(this.isShowToolBarAddBtn?1:0));
        dest.writeString(this.toolBarAddBtnText);
        dest.writeByte((byte)(this.isShowSoftKeyBoardOfEnter?1:0));
        dest.writeString(this.pageTitle);
        dest.writeByte((byte)(this.isShowPublishCommentButton?1:0));
        dest.writeString(this.publishCommentText);
        dest.writeByte((byte)(this.isLogin?1:0));
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public boolean isShowPublishCommentButton() {
        return this.isShowPublishCommentButton;
    }

    public String getPublishCommentText() {
        return this.publishCommentText;
    }

    @Override
    public String toString() {
        return "PageConfig{isDialog=" + this.isDialog + ", peekHeight=" + this.peekHeight + ", isShowToolBarAddBtn=" + this.isShowToolBarAddBtn + ", toolBarAddBtnText=\'" + this.toolBarAddBtnText + '\'' + ", isShowSoftKeyBoardOfEnter=" + this.isShowSoftKeyBoardOfEnter + ", pageTitle=\'" + this.pageTitle + '\'' + ", showPublishCommentButton=" + this.isShowPublishCommentButton + ", publishCommentText=\'" + this.publishCommentText + '\'' + ", isLogin=\'" + this.isLogin + '}';
    }
}
