/*
 * Purchase row; all four fields are text and are shown as given on screen.
 */
package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

public class PurchaseObject {
    public String combo;
    public String date;
    public String duration;
    public String distributor;
}
