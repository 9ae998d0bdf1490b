/*
 * Plain data for one gate pass, filled by Gson; the getters return the fields unchanged. Student
 * fields and employee fields sit side by side in the one type. Any field the answer leaves out
 * keeps its default: null for strings, 0 for id and false for returnBack.
 */
package com.db.nascorp.demo.AdminLogin.Entity.GatePass;

/** One gate pass of a student or an employee; status is New, Approved or Rejected. */
public class GatePassObj {
    private int id;
    private String status;
    private String approveRegBy;
    private String datetime;
    private String stuName;
    private String enrollmentNo;
    private String className;
    private String section;
    private String empName;
    private String empCode;
    private String issuedTo;
    private boolean returnBack;
    private String returnTime;
    private String remarks;

    public int getId() { return id; }
    public String getStatus() { return status; }
    public String getApproveRegBy() { return approveRegBy; }
    public String getDatetime() { return datetime; }
    public String getStuName() { return stuName; }
    public String getEnrollmentNo() { return enrollmentNo; }
    public String getClassName() { return className; }
    public String getSection() { return section; }
    public String getEmpName() { return empName; }
    public String getEmpCode() { return empCode; }
    public String getIssuedTo() { return issuedTo; }
    public boolean isReturnBack() { return returnBack; }
    public String getReturnTime() { return returnTime; }
    public String getRemarks() { return remarks; }
}
