/*
 * Same shape as MenuObject: a public int id and a String title.
 */
package com.braradex.braradex.webtv.database.objects;

public class MenuObjectLayer {
    public int id;
    public String title;
}
