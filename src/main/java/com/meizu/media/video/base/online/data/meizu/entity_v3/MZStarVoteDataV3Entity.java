/*
 * Mutable record of one vote entry: id, contentType and votenum are primitive ints that read 0
 * until set, and images, color and name are strings that read null until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZStarVoteDataV3Entity {
    private int id;
    private int contentType;
    /**
     * An int, so it cannot hold a count above 2147483647; setVotenum stores any value it is given,
     * negatives included.
     */
    private int votenum;
    private String images;
    private String color;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getVotenum() {
        return votenum;
    }

    public void setVotenum(int votenum) {
        this.votenum = votenum;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
