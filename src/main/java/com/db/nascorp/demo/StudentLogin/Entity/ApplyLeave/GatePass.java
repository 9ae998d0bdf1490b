package com.db.nascorp.demo.StudentLogin.Entity.ApplyLeave;

/** One gate pass of a student; status_id.name is New, Approved or Rejected. */
public class GatePass {
    private String datetime;
    private String remarks;
    /**
     * Both are objects with a name, not plain strings; read their text through getName().
     */
    private Named approved_by;
    private Named status_id;

    public String getDatetime() { return datetime; }
    public String getRemarks() { return remarks; }
    public Named getApproved_by() { return approved_by; }
    public Named getStatus_id() { return status_id; }

    /**
     * Only name is mapped; Gson drops any other fields of the object.
     */
    public static class Named {
        private String name;

        public String getName() { return name; }
    }
}
