/*
 * User profile data; all seven fields are strings, so each one maps to a TEXT column.
 */
package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

public class UserInfoObject {
    public String firstname;
    public String lastname;
    public String email;
    public String address;
    public String city;
    public String country;
    public String telephone;
}
