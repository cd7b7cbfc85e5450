// Stand-in for the ODK statistics SDK internals (com.tencent.odk.client, not served): when events are sent.
package com.tencent.odk.client.repository.vo;

public enum ReportStrategy {
    INSTANT(1), ONLY_WIFI(2), BATCH(3), APP_LAUNCH(4), DEVELOPER(5), PERIOD(6);

    private final int value;

    ReportStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The strategy of this number; INSTANT for an unknown one. */
    public static ReportStrategy fromValue(int value) {
        for (ReportStrategy s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return INSTANT;
    }
}
