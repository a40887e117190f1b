/*
 * Has no fields, so it carries nothing when it is mapped or parsed.
 */
package com.braradex.braradex.webtv.database.objects;

public class LogoutOject {
}
