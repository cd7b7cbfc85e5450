// Stand-in for the Flyme usage statistics SDK (com.meizu.statsapp.v3.InitConfig): start-up options.
package com.meizu.statsapp.v3;

public class InitConfig {
    boolean scheduledUpload = true;
    String mainAppPackageName;

    public void setScheduledUpload(boolean scheduledUpload) {
        this.scheduledUpload = scheduledUpload;
    }

    public void setMainAppPackageName(String mainAppPackageName) {
        this.mainAppPackageName = mainAppPackageName;
    }
}
