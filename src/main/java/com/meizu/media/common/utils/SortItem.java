/*
 * Sortable option holding an index, a key and a label that can be parceled or serialized. Equality
 * goes by key, and ordering goes by label.
 */
package com.meizu.media.common.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class SortItem implements Parcelable, Serializable, Comparable {
    public static Creator<SortItem> CREATOR = new Creator<SortItem>() {
        public SortItem createItem(Parcel in) {
            return SortItem.fromParcel(in);
        }

        public SortItem[] createArray(int size) {
            return new SortItem[size];
        }

        public SortItem[] newArray(int size) {
            return createArray(size);
        }

        // Reaches fromParcel through createItem.
        public SortItem createFromParcel(Parcel in) {
            return createItem(in);
        }
    };
    public int index = 0;
    public String key = "";
    public String label = "";

    public SortItem() {
    }

    public SortItem(int index, String key, String label) {
        this.index = index;
        this.key = key;
        this.label = label;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // An empty or null key on either side makes the items unequal, so an item with an empty
        // key is not even equal to itself.
        if (!(o instanceof SortItem) || TextUtils.isEmpty(((SortItem) o).key) || TextUtils.isEmpty(this.key)) {
            return false;
        }
        return this.key.equals(((SortItem) o).key);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads int, string, string, the same order writeToParcel writes them.
     */
    public static SortItem fromParcel(Parcel in) {
        return new SortItem(in.readInt(), in.readString(), in.readString());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(key);
        dest.writeString(label);
    }

    /**
     * Empty labels sort before non-empty ones: "" against "B" gives -1, "B" against "" gives 1,
     * and two empty labels give 0. Two non-empty labels use String.compareTo, so "a" sorts after
     * "B".
     */
    public int compareLabel(SortItem another) {
        int result = 0;
        if (TextUtils.isEmpty(label)) {
            if (!TextUtils.isEmpty(another.label)) {
                result = -1;
            }
            return result;
        } else if (TextUtils.isEmpty(another.label)) {
            return 1;
        } else {
            return label.compareTo(another.label);
        }
    }

    /**
     * Throws ClassCastException for any argument that is not a SortItem.
     */
    public int compareTo(Object o) {
        return compareLabel((SortItem) o);
    }

    public String toString() {
        return label;
    }
}
