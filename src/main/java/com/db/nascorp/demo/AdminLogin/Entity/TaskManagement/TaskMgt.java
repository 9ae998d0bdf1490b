/*
 * Maps one task as the tasks answer lists it. Priority, assignee and creator arrive as display
 * names, not ids, and dates are plain strings. The task's history comes as ProgressList entries.
 */
package com.db.nascorp.demo.AdminLogin.Entity.TaskManagement;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

import java.util.List;

/** One task; statusId 1 pending, 2 partly done (compPer percent), 3 completed. */
public class TaskMgt {
    /**
     * The task's id, the value that identifies it as taskId when mAddTaskProgress reports
     * progress.
     */
    private int id;
    private String task;
    private String priorityName;
    private String assignToName;
    private String createdByName;
    private String compByDate;
    private String date;
    private String status;
    private int statusId;
    /**
     * Meaningful as a partial figure for statusId 2; it is stored as sent for the other statuses.
     */
    private int compPer;
    private Attachments attachment;
    /**
     * Null when the answer has no progressList key and empty when there is no history, so check
     * for both before iterating.
     */
    private List<ProgressList> progressList;

    public int getId() { return id; }
    public String getTask() { return task; }
    public String getPriorityName() { return priorityName; }
    public String getAssignToName() { return assignToName; }
    public String getCreatedByName() { return createdByName; }
    public String getCompByDate() { return compByDate; }
    public String getDate() { return date; }
    public String getStatus() { return status; }
    public int getStatusId() { return statusId; }
    public int getCompPer() { return compPer; }
    public Attachments getAttachment() { return attachment; }
    public List<ProgressList> getProgressList() { return progressList; }
}
