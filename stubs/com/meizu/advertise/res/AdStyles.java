// Stand-in for the vendor ad SDK host library: its style resources (defined in res/values/ads.xml).
package com.meizu.advertise.res;

import com.tencent.qqlive.player.meizu.R;

public class AdStyles {
    public static final int MzAdOfflineDialogNightTheme = R.style.MzAdOfflineDialogNightTheme;
}
