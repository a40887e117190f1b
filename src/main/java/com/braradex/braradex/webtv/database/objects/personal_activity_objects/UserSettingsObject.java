/*
 * User settings; get_messages is a boolean, stored as an INTEGER 1 or 0.
 */
package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

public class UserSettingsObject {
    public String player;
    public boolean get_messages;
}
