/*
 * Category holder; its public id and title map to table columns.
 */
package com.braradex.braradex.webtv.database.objects;

public class ChannelCategoryObject {
    public int id;
    public String title;
}
