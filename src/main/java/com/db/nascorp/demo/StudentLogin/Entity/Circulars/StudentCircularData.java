/*
 * Holds one circular as text fields plus an optional file. It is Serializable, and Attachments is
 * Serializable too, so a whole circular with its file can be put into an Intent extra.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Circulars;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

import java.io.Serializable;

/** One circular; passed to CircularDetailsActivity as the "Circulars" extra. */
public class StudentCircularData implements Serializable {
    private String id;
    private String circular_no;
    private String title;
    private String description;
    private String date;
    private Attachments attachment;

    public String getId() { return id; }
    public String getCircular_no() { return circular_no; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getDate() { return date; }
    public Attachments getAttachment() { return attachment; }
}
