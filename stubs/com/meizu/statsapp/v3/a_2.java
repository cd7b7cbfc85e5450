// Stand-in for the Flyme usage statistics SDK under a short name (com.meizu.statsapp.v3.a_2): the start-up
// options (InitConfig); a(boolean) scheduled upload, a(String) main app package.
package com.meizu.statsapp.v3;

public class a_2 extends InitConfig {
    public a_2 a(boolean scheduledUpload) {
        setScheduledUpload(scheduledUpload);
        return this;
    }

    public a_2 a(String mainAppPackageName) {
        setMainAppPackageName(mainAppPackageName);
        return this;
    }
}
