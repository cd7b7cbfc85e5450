/*
 * Immutable value set once in the constructor and carried across processes as a Parcelable,
 * written and read in the order token, secret, state. Callers test isLoggedIn, or isValid, which
 * is the same test, before using the token.
 */
package com.meizu.media.video.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The Flyme account token (token and secret) with its state: 1 when read from the account service, 2 when
 * it could not be read or the user is logged out. It crosses from the host through IVideoService.
 */
public class OAuthToken implements Parcelable {
    public static final int STATE_OK = 1;

    private final String token;
    private final String tokenSecret;
    private final int state;

    public OAuthToken(String token, String tokenSecret, int state) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    /** The user-info request takes the secret half of the pair as the user's id. */
    public String getOpenId() {
        return tokenSecret;
    }

    public boolean isLoggedIn() {
        // Both conditions count: state 1 with a null or empty token is still logged out, and state
        // 2 is logged out whatever token it holds.
        return state == STATE_OK && !TextUtils.isEmpty(token);
    }

    public boolean isValid() {
        return isLoggedIn();
    }

    @Override
    public String toString() {
        // Shows only state and validity, never the token or secret, e.g. OAuthToken{state=2,
        // valid=false}.
        return "OAuthToken{state=" + state + ", valid=" + isValid() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(tokenSecret);
        dest.writeInt(state);
    }

    public static final Creator<OAuthToken> CREATOR = new Creator<OAuthToken>() {
        @Override
        public OAuthToken createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two reads give token then secret,
            // matching writeToParcel.
            return new OAuthToken(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public OAuthToken[] newArray(int size) {
            return new OAuthToken[size];
        }
    };
}
