/*
 * Host hook for opening a user's page in place of the SDK's H5 page.
 */
package com.meizu.media.comment;

import android.app.Activity;

public interface UserCenterLauncher {
    void openUserCenter(Activity activity, long uid, String userName, int businessType, int businessSubtype);
}
