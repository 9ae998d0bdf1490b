/*
 * Holds one thread message; text, sender, sender id and time have setters, while the attachment
 * has only a getter.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Groups;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

/** One message of a group thread; createdById is the sender's uid. */
public class ComThreads {
    private String description;
    private String createdBy;
    /**
     * Primitive int, so a message without this key reads as 0 and is compared as 0 with the saved
     * uid.
     */
    private int createdById;
    private String time;
    private Attachments attachment;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public int getCreatedById() { return createdById; }
    public void setCreatedById(int createdById) { this.createdById = createdById; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public Attachments getAttachment() { return attachment; }
}
