// Stand-in for the Flyme usage statistics SDK under a short name (com.meizu.statsapp.v3.b_2). Two builds of the
// SDK use the name: as the package type (b_2.APP) and as the start-up options (new b_2().a(flag)).
package com.meizu.statsapp.v3;

public class b_2 extends InitConfig {
    public static final b_2 APP = new b_2();

    public b_2 a(boolean flag) {
        setScheduledUpload(flag);
        return this;
    }
}
