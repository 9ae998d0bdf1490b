/*
 * Maps one row of the transport students list, with admission number, class, section and pick and
 * drop status as text.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

/** One student using transport. */
public class TptStudentsList {
    private int profileId;
    /**
     * The route assignment's id; together with profileId it is the pair that
     * mGetStudentRouteHistory asks for.
     */
    private int assignmentId;
    private String name;
    private String admissionNo;
    private String className;
    private String section;
    private String pickStatus;
    private String dropStatus;

    public int getProfileId() { return profileId; }
    public int getAssignmentId() { return assignmentId; }
    public String getName() { return name; }
    public String getAdmissionNo() { return admissionNo; }
    public String getClassName() { return className; }
    public String getSection() { return section; }
    public String getPickStatus() { return pickStatus; }
    public String getDropStatus() { return dropStatus; }
}
