/*
 * Maps one student's transport request for the approval list: who asked, their class and section,
 * the kind of request, when it applies and why. The status comes both as display text and as a
 * numeric id.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

/** One transport request of a student; statusId 1 new, 2 approved, 3 rejected. */
public class TptReq {
    private int profileId;
    private String studentName;
    private String enrollmentNo;
    private String className;
    private String section;
    private String reqType;
    private String applicableFrom;
    private String reason;
    private String status;
    /**
     * Requests still at 1 are open; 2 and 3 are the same values mApprovedOrRejectTptRequest sends
     * as status.
     */
    private int statusId;

    public int getProfileId() { return profileId; }
    public String getStudentName() { return studentName; }
    public String getEnrollmentNo() { return enrollmentNo; }
    public String getClassName() { return className; }
    public String getSection() { return section; }
    public String getReqType() { return reqType; }
    public String getApplicableFrom() { return applicableFrom; }
    public String getReason() { return reason; }
    public String getStatus() { return status; }
    public int getStatusId() { return statusId; }
}
