/*
 * Holds one anchor placement rule: an id, a type and a list of anchors. Each anchor gives a
 * rectangle (x, y, width, height), a ratio, and begin, end and interval times. Both classes are
 * immutable apart from the anchors array, which the getter returns by reference.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/** A super-corner placement rule: its anchors (position, size and time window in the video). */
public class AnchorRuleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An anchor is fully set by its constructor and has no setters, so its position and timing
     * cannot change after parsing.
     */
    public static class Anchor implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String id;
        /**
         * Position and size are doubles kept exactly as passed. Their unit, and whether they are
         * fractions of the frame, is not fixed by this class.
         */
        private final double posX, posY, posW, posH, ratio;
        /**
         * begin, end and interval are longs kept as passed. Nothing checks that begin comes before
         * end or that interval is positive.
         */
        private final long begin, end, interval;

        public Anchor(String id, double posX, double posY, double posW, double posH, double ratio,
                long begin, long end, long interval) {
            this.id = id;
            this.posX = posX;
            this.posY = posY;
            this.posW = posW;
            this.posH = posH;
            this.ratio = ratio;
            this.begin = begin;
            this.end = end;
            this.interval = interval;
        }

        public String getId() { return id; }
        public double getPosX() { return posX; }
        public double getPosY() { return posY; }
        public double getPosW() { return posW; }
        public double getPosH() { return posH; }
        public double getRatio() { return ratio; }
        public long getBegin() { return begin; }
        public long getEnd() { return end; }
        public long getInterval() { return interval; }
    }

    private final String id;
    private final String type;
    /**
     * The anchors array is stored and returned by reference, so callers that change it change the
     * rule itself.
     */
    private final Anchor[] anchors;

    public AnchorRuleItem(String id, String type, Anchor[] anchors) {
        this.id = id;
        this.type = type;
        this.anchors = anchors;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public Anchor[] getAnchors() { return anchors; }
}
