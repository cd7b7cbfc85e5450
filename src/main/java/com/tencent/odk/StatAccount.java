/*
 * Immutable value whose toString puts the type before the id, so account abc of type 1 prints
 * StatAccount[1:abc].
 */
package com.tencent.odk;

/** An account reported with StatService.reportAccount: its id and type. */
public class StatAccount {
    private final String account;
    private final int accountType;

    public StatAccount(String account, int accountType) {
        this.account = account;
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        return "StatAccount[" + accountType + ":" + account + "]";
    }
}
