/*
 * Holds five strings (two URLs, a title, a subtitle and a score kept as text) through plain
 * accessors, and offers a nested Builder that makes a bean from a string argument.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ParterBean {
    private String httpUrl;
    private String schemaUrl;
    private String title;
    private String subTitle;
    private String score;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public static class Builder {

        /** Copies the properties that the bean and the entity share; null gives null. */
        public ParterBean builder(String parterObject) {
            if (parterObject == null) {
                return null;
            }
            // Only the null check looks at the argument: for any non-null string, even an empty
            // one, this returns a fresh bean whose five fields are all null.
            ParterBean bean = new ParterBean();
            return bean;
        }
    }
}
