/*
 * Immutable triple whose toString joins the values with commas: world w1, account a and level 5
 * print StatGameUser[w1,a,5].
 */
package com.tencent.odk;

/** A game user reported with StatService.reportGameUser: world, account and level. */
public class StatGameUser {
    private final String worldName;
    private final String account;
    private final String level;

    public StatGameUser(String worldName, String account, String level) {
        this.worldName = worldName;
        this.account = account;
        this.level = level;
    }

    @Override
    public String toString() {
        return "StatGameUser[" + worldName + "," + account + "," + level + "]";
    }
}
