/*
 * Records the times of one landing-page visit, set as the ad is shown, the page loads and is left,
 * and carries them between components as a Parcelable. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. A new field must therefore go into both at the same
 * position.
 */
package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Landing page statistics of one ad click: when the ad was shown, load start and end, exit time.
 * Sent from the landing activity back to the AdView by broadcast, so it is Parcelable.
 */
public class AdQuality implements Parcelable {
    public String reqId;
    public int index;
    public long adDidShownTime;
    public long startLoadLp;
    public long endLoadLp;
    public long exitTime;

    public AdQuality() {
    }

    public void setAdDidShownTime(long time) { this.adDidShownTime = time; }

    public void startLoadLp() { startLoadLp = System.currentTimeMillis(); }

    public void endLoadLp() {
        // Only the first load end counts, so a page that loads again does not move the time.
        if (endLoadLp == 0) endLoadLp = System.currentTimeMillis();
    }

    public void exit() { exitTime = System.currentTimeMillis(); }

    protected AdQuality(Parcel in) {
        reqId = in.readString();
        index = in.readInt();
        adDidShownTime = in.readLong();
        startLoadLp = in.readLong();
        endLoadLp = in.readLong();
        exitTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reqId);
        dest.writeInt(index);
        dest.writeLong(adDidShownTime);
        dest.writeLong(startLoadLp);
        dest.writeLong(endLoadLp);
        dest.writeLong(exitTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to read the object back from a Parcel.
     */
    public static final Creator<AdQuality> CREATOR = new Creator<AdQuality>() {
        @Override
        public AdQuality createFromParcel(Parcel in) {
            return new AdQuality(in);
        }

        @Override
        public AdQuality[] newArray(int size) {
            return new AdQuality[size];
        }
    };
}
