/*
 * Holds one group's id, name, description and image as sent; image stays a plain string with no
 * parsing here.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Groups;

/** One communication group of the user. */
public class StdGroup {
    private int groupId;
    private String name;
    private String desc;
    private String image;

    public int getGroupId() { return groupId; }
    public String getName() { return name; }
    public String getDesc() { return desc; }
    public String getImage() { return image; }
}
