/*
 * Upgrade answer item; location is its only field and is kept as text.
 */
package com.braradex.braradex.webtv.database.objects;

public class SystemUpgradeObject {
    public String location;
}
