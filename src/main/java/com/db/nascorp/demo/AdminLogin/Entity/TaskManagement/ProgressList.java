/*
 * Holds one dated progress report on a task: its text, status name and id, percent complete and an
 * optional attachment. With only getters, fields keep Java defaults, null or 0, unless filled from
 * JSON.
 */
package com.db.nascorp.demo.AdminLogin.Entity.TaskManagement;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

/** One progress entry of a task. */
public class ProgressList {
    private String date;
    private String progress;
    private String status;
    private int statusId;
    private int compPer;
    private Attachments attachment;

    public String getDate() { return date; }
    public String getProgress() { return progress; }
    public String getStatus() { return status; }
    public int getStatusId() { return statusId; }
    public int getCompPer() { return compPer; }
    public Attachments getAttachment() { return attachment; }
}
