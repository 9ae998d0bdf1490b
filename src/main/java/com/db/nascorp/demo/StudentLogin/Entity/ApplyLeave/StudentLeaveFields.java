/*
 * Holds one leave record as five strings exposed through getters only; dates and state stay as the
 * server's text and are not parsed here.
 */
package com.db.nascorp.demo.StudentLogin.Entity.ApplyLeave;

/** One student leave; st is New, Approved or Rejected. */
public class StudentLeaveFields {
    private String fromDate;
    private String toDate;
    private String reason;
    private String by;
    private String st;

    public String getFromDate() { return fromDate; }
    public String getToDate() { return toDate; }
    public String getReason() { return reason; }
    public String getBy() { return by; }
    public String getSt() { return st; }
}
