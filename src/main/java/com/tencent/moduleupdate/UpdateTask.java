/*
 * Immutable pair placed in TaskQueue's task list; both values are fixed at construction.
 */
package com.tencent.moduleupdate;

/** A module to ask the update CGI about: its name and installed version. */
public class UpdateTask {
    private final String soName;
    private final String soVersion;

    public UpdateTask(String soName, String soVersion) {
        this.soName = soName;
        this.soVersion = soVersion;
    }

    public String getSoName() {
        return soName;
    }

    public String getSoVersion() {
        return soVersion;
    }
}
