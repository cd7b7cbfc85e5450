/*
 * Holds one comment or reply as Gson fills it from JSON, plus an expanded flag that exists only on
 * the client. clone makes a shallow copy; since every field is a primitive or a String, the copy
 * and the original change independently.
 */
package com.meizu.media.comment.entity;

/**
 * Fields shared by a comment and a reply, as the comment API sends them (Gson field names).
 * createTime is in seconds; praiseId is above 0 when the signed-in user has praised the item;
 * praiseCount2 counts guest praises.
 */
public class CommentBaseEntity implements Cloneable {
    private long id;
    private String flymeVersion;
    private int praiseCount;
    private int praiseCount2;
    private long praiseId;
    private long userId;
    private String nickName;
    private String content;
    private long createTime;
    private String xb;
    private String icon;
    /**
     * transient keeps Gson from reading or writing this field, so it is local state and starts
     * false after every parse.
     */
    private transient boolean expanded;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getFlymeVersion() { return flymeVersion; }
    public void setFlymeVersion(String flymeVersion) { this.flymeVersion = flymeVersion; }
    public int getPraiseCount() { return praiseCount; }
    public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
    public int getPraiseCount2() { return praiseCount2; }
    public void setPraiseCount2(int praiseCount2) { this.praiseCount2 = praiseCount2; }
    public long getPraiseId() { return praiseId; }
    public void setPraiseId(long praiseId) { this.praiseId = praiseId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    /**
     * xb and icon have getters but no setters, so only Gson, which writes fields directly, fills
     * them.
     */
    public String getXb() { return xb; }
    public String getIcon() { return icon; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    @Override
    public CommentBaseEntity clone() {
        try {
            // The class implements Cloneable, so super.clone does not throw here; the
            // AssertionError covers a path that cannot occur.
            return (CommentBaseEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
