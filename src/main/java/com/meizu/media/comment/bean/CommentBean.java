/*
 * Carries one prepared row for the comment list: display text, counts and flags, plus references
 * to the server entities the row relates to. Fields are only stored and returned, with no logic.
 * Which fields a row uses follows from its displayType. A row can nest reply rows of the same type
 * in subComments.
 */
package com.meizu.media.comment.bean;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

import java.util.List;

/**
 * One row of the comment list. displayType tells the row kind (0 section title, 1 comment,
 * 2 reply, 4 parent comment, 5 "view all", 6/9 empty, 7 load more, 8 title with count).
 */
public class CommentBean {
    private long userId;
    private String userName;
    private String userIcon;
    private String icon;
    private String xb;
    private String content;
    private String displayTime;
    private String displayTitle;
    /**
     * Defaults to 0, so a bean whose type is never set reads as a section title row, not a
     * comment.
     */
    private int displayType;
    /**
     * loveNum and replyNum start at 0 and are plain ints. Nothing here keeps them in step with the
     * praise or reply counts on the linked entities.
     */
    private int loveNum;
    private int replyNum;
    private int star;
    /**
     * loved and expanded both start false, so a fresh row shows as not praised and collapsed.
     */
    private boolean loved;
    private boolean expanded;
    /**
     * The only field that does not start at its type default. It is true, so a new row accepts
     * praise clicks until something clears it.
     */
    private boolean clickLoveEnable = true;
    private boolean onlyTrourist;
    private boolean showLouZhuIcon;
    private boolean showPublishComment;
    private String publishCommentText;
    private boolean smallEmpty;
    private String flowName;
    /**
     * A nested list of the same type, so a row can hold its reply rows. It is null until set. The
     * setter keeps the caller's own list object, so later changes to that list show through this
     * row.
     */
    private List<CommentBean> subComments;
    /**
     * The setters store the caller's object, not a copy. The row and any other holder share one
     * mutable entity instance.
     */
    private CommentItemEntity commentItemEntity;
    private SubCommentItemEntity subCommentItemEntity;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getXb() { return xb; }
    public void setXb(String xb) { this.xb = xb; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDisplayTime() { return displayTime; }
    public void setDisplayTime(String displayTime) { this.displayTime = displayTime; }
    public String getDisplayTitle() { return displayTitle; }
    public void setDisplayTitle(String displayTitle) { this.displayTitle = displayTitle; }
    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
    public int getLoveNum() { return loveNum; }
    public void setLoveNum(int loveNum) { this.loveNum = loveNum; }
    public int getReplyNum() { return replyNum; }
    public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
    public int getStar() { return star; }
    public void setStar(int star) { this.star = star; }
    public boolean isLoved() { return loved; }
    public void setLoved(boolean loved) { this.loved = loved; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    public boolean isClickLoveEnable() { return clickLoveEnable; }
    public void setClickLoveEnable(boolean clickLoveEnable) { this.clickLoveEnable = clickLoveEnable; }
    public boolean isOnlyTrourist() { return onlyTrourist; }
    public void setOnlyTrourist(boolean onlyTrourist) { this.onlyTrourist = onlyTrourist; }
    public boolean isShowLouZhuIcon() { return showLouZhuIcon; }
    public void setShowLouZhuIcon(boolean showLouZhuIcon) { this.showLouZhuIcon = showLouZhuIcon; }
    public boolean isShowPublishComment() { return showPublishComment; }
    public void setShowPublishComment(boolean showPublishComment) { this.showPublishComment = showPublishComment; }
    public String getPublishCommentText() { return publishCommentText; }
    public void setPublishCommentText(String publishCommentText) { this.publishCommentText = publishCommentText; }
    /**
     * Named getSmallEmpty, not isSmallEmpty, unlike the other boolean getters. Code that looks up
     * boolean getters by the is prefix will not find it.
     */
    public boolean getSmallEmpty() { return smallEmpty; }
    public void setSmallEmpty(boolean smallEmpty) { this.smallEmpty = smallEmpty; }
    public String getFlowName() { return flowName; }
    public void setFlowName(String flowName) { this.flowName = flowName; }
    public List<CommentBean> getSubComments() { return subComments; }
    public void setSubComments(List<CommentBean> subComments) { this.subComments = subComments; }
    public CommentItemEntity getCommentItemEntity() { return commentItemEntity; }
    public void setCommentItemEntity(CommentItemEntity commentItemEntity) { this.commentItemEntity = commentItemEntity; }
    public SubCommentItemEntity getSubCommentItemEntity() { return subCommentItemEntity; }
    public void setSubCommentItemEntity(SubCommentItemEntity subCommentItemEntity) { this.subCommentItemEntity = subCommentItemEntity; }
}
