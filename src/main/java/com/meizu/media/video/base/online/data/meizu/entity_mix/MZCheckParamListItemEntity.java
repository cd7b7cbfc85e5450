/*
 * Describes one item to check: its type, provider id, key and name, album and video ids, and
 * credit strings for director, actor, master and guest. The fields are independent of each other;
 * nothing here ties the credits to the type.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCheckParamListItemEntity {
    private String type;
    /**
     * Primitive int, so an unset id reads 0; CpEnum.changeCpEnum maps it to a constant, with 0 and
     * any other unknown code falling back to the constant with code 32.
     */
    private int cpId;
    private String cpKey;
    private String cpName;
    /**
     * Boxed Long, so an item without an album id can hold null, while vid is a primitive long that
     * reads 0 when unset.
     */
    private Long aid;
    private long vid;
    private String name;
    private String director;
    private String actor;
    private String master;
    private String guest;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public String getCpKey() {
        return cpKey;
    }

    public void setCpKey(String cpKey) {
        this.cpKey = cpKey;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public void setAid(long aid) {
    }

    public void setVid(Long vid) {
    }
}
