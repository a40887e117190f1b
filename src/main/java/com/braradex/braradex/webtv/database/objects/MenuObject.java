/*
 * Menu entry holder with a public id and title, each stored as a column.
 */
package com.braradex.braradex.webtv.database.objects;

public class MenuObject {
    public int id;
    public String title;
}
