/*
 * Subscription row with a package name and an end date, both kept as text.
 */
package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

public class SubscriptionObject {
    public String package_name;
    public String end_date;
}
