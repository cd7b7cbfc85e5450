/*
 * Maps uids to user ids, tags intents with a target user id, and queries profiles, resolved
 * activities and accounts. A user id is a uid divided by the per-user range. An intent carries its
 * target user in EXTRA_USER_ID, and reads return INVALID_USER_ID when the extra is absent.
 */
package com.meizu.sharewidget.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

/** Users and work profiles for cross-user share targets (Android keeps 100000 uids per user). */
public class UserAccountUtils {
    public static final int USER_OWNER = 0;
    /**
     * A sentinel for the calling user; getUserIdOf and getUserHandle replace it with a real id.
     */
    public static final int USER_CURRENT = -2;
    public static final int DEFAULT_USER_ID = USER_OWNER;
    /**
     * Returned by getUserId when the intent is null or lacks the extra.
     */
    public static final int INVALID_USER_ID = -10000;
    public static final String EXTRA_USER_ID = "android.intent.extra.user_handle";
    private static final int PER_USER_RANGE = 100000;

    public static int getUserIdForUid(int uid) {
        // This is integer division: uid 1010123 gives user 10, and uid 10123 gives user 0.
        return uid / PER_USER_RANGE;
    }

    /** The user a request for userId means when made by callingUserId (USER_CURRENT = the caller's). */
    public static int getUserIdOf(int callingUserId, int userId) {
        return userId == USER_CURRENT ? callingUserId : userId;
    }

    public static Intent createUserIntent(Intent source, int userId) {
        // Works on a copy, so the source intent gets no user extra.
        Intent copy = new Intent(source);
        copy.putExtra(EXTRA_USER_ID, userId);
        return copy;
    }

    public static int getUserId(Intent intent) {
        return intent == null ? INVALID_USER_ID : intent.getIntExtra(EXTRA_USER_ID, INVALID_USER_ID);
    }

    public static UserHandle getUserHandle(int userId) {
        // USER_CURRENT becomes the user of this process's uid; any other value is used as given.
        int id = userId == USER_CURRENT ? getUserIdForUid(Process.myUid()) : userId;
        // Multiplying by the range gives the first uid of that user, so user 10 becomes uid
        // 1000000, which maps back to user 10.
        return UserHandle.getUserHandleForUid(id * PER_USER_RANGE);
    }

    public static UserManager getUserManager(Context context) {
        return (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    /** Ids of the caller's profiles other than its own user. */
    public static int[] getUserProfiles(UserManager userManager) {
        if (userManager == null) {
            // Without a UserManager the result is an empty array.
            return new int[0];
        }
        List<UserHandle> handles = userManager.getUserProfiles();
        int self = getUserIdForUid(Process.myUid());
        // The array is sized for every handle, but the caller's own entry is skipped, so only the
        // first n slots get filled.
        int[] ids = new int[handles.size()];
        int n = 0;
        for (UserHandle h : handles) {
            int id = h.hashCode();
            if (id != self) {
                ids[n++] = id;
            }
        }
        int[] out = new int[n];
        // Trims the array to the filled slots: three handles, one of them the caller's own, give a
        // two-element result.
        System.arraycopy(ids, 0, out, 0, n);
        return out;
    }

    public static ResolveInfo resolveActivityForUser(PackageManager pm, Intent intent, int flags, int userId) {
        return pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static AuthenticatorDescription[] getAuthenticatorTypes(AccountManager am, int userId) {
        return am == null ? new AuthenticatorDescription[0] : am.getAuthenticatorTypes();
    }

    public static Account[] getAccounts(AccountManager am, int userId) {
        return am == null ? new Account[0] : am.getAccounts();
    }
}
