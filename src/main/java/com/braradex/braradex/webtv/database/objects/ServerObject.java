/*
 * Server entry that holds an id and a title as public mapped fields.
 */
package com.braradex.braradex.webtv.database.objects;

public class ServerObject {
    public int id;
    public String title;
}
