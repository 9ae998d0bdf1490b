/*
 * Gson fills these nested classes by field name from the login answer. LoginActivity checks status
 * on the raw JSON first, then reads uid, sid, pid, eid and UserType from Data into the preferences
 * and uses UserType to choose the next screen. The candidate part splits into the candidate's
 * record with parent and guardian details, the enquiry, the form and the registration. None of the
 * classes has a setter, so values change only by parsing a new answer.
 */
package com.db.nascorp.demo.StudentLogin.Entity.LoginEntity;

/**
 * The login answer {"status":1,"data":{...}}. data holds the candidate's objects, the registration
 * form URL, the five view flags and the ids saved in the "LoginDetails" preferences.
 */
public class LoginDetails {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * Each object is null when its key is missing from the answer, so readers check before
         * use.
         */
        private CndObj cndObj;
        private EnqObj enqObj;
        private FormObj formObj;
        private RegObj regObj;
        private String regFormUrl;
        /**
         * Primitive booleans: a flag missing from the answer reads as false.
         */
        private boolean viewRegOnMob, viewDocOnMob, viewExamOnMob, viewRegPaymentOnMob, viewAdmPaymentOnMob;
        /**
         * Primitive ints read as 0 when missing, and that 0 is then what login saves; the thread
         * adapter also falls back to 0 for "uid".
         */
        private int uid, sid, pid, eid;
        /**
         * The capitalised name is matched exactly, so the answer's key must be "UserType", not
         * "userType".
         */
        private String UserType;

        public CndObj getCndObj() { return cndObj; }
        public EnqObj getEnqObj() { return enqObj; }
        public FormObj getFormObj() { return formObj; }
        public RegObj getRegObj() { return regObj; }
        public String getRegFormUrl() { return regFormUrl; }
        public boolean isViewRegOnMob() { return viewRegOnMob; }
        public boolean isViewDocOnMob() { return viewDocOnMob; }
        public boolean isViewExamOnMob() { return viewExamOnMob; }
        public boolean isViewRegPaymentOnMob() { return viewRegPaymentOnMob; }
        public boolean isViewAdmPaymentOnMob() { return viewAdmPaymentOnMob; }
        public int getUid() { return uid; }
        public int getSid() { return sid; }
        public int getPid() { return pid; }
        public int getEid() { return eid; }
        public String getUserType() { return UserType; }
    }

    /** A looked-up value such as a status, qualification or occupation. */
    public static class Named {
        private String name;

        public String getName() { return name; }
    }

    public static class CndObj {
        /**
         * Boxed, so a missing id stays null instead of reading as 0 like the ints in Data.
         */
        private Integer cndId;
        private String name, mobile_no, emailid, address;
        private Named status_id;
        /**
         * Incomes stay text, so any formatting the server sends is kept.
         */
        private String father_name, father_email, father_mobile_no, father_aadhaar_no, father_address, father_office_address, father_income;
        private Named father_qualification_id, father_occupation_id;
        private String mother_name, mother_email, mother_mobile_no, mother_aadhaar_no, mother_address, mother_office_address, mother_income;
        private Named mother_qualification_id, mother_occupation_id;
        /**
         * Guardian keys use the grd_ prefix and grd_contact for the phone; keys must match these
         * names exactly.
         */
        private String grd_name, grd_email, grd_contact, grd_address, grd_office_address, grd_income;
        private Named grd_qualification_id, grd_occupation_id;

        public Integer getCndId() { return cndId; }
        public String getName() { return name; }
        public String getMobile_no() { return mobile_no; }
        public String getEmailid() { return emailid; }
        public String getAddress() { return address; }
        public Named getStatus_id() { return status_id; }
        public String getFather_name() { return father_name; }
        public String getFather_email() { return father_email; }
        public String getFather_mobile_no() { return father_mobile_no; }
        public String getFather_aadhaar_no() { return father_aadhaar_no; }
        public String getFather_address() { return father_address; }
        public String getFather_office_address() { return father_office_address; }
        public String getFather_income() { return father_income; }
        public Named getFather_qualification_id() { return father_qualification_id; }
        public Named getFather_occupation_id() { return father_occupation_id; }
        public String getMother_name() { return mother_name; }
        public String getMother_email() { return mother_email; }
        public String getMother_mobile_no() { return mother_mobile_no; }
        public String getMother_aadhaar_no() { return mother_aadhaar_no; }
        public String getMother_address() { return mother_address; }
        public String getMother_office_address() { return mother_office_address; }
        public String getMother_income() { return mother_income; }
        public Named getMother_qualification_id() { return mother_qualification_id; }
        public Named getMother_occupation_id() { return mother_occupation_id; }
        public String getGrd_name() { return grd_name; }
        public String getGrd_email() { return grd_email; }
        public String getGrd_contact() { return grd_contact; }
        public String getGrd_address() { return grd_address; }
        public String getGrd_office_address() { return grd_office_address; }
        public String getGrd_income() { return grd_income; }
        public Named getGrd_qualification_id() { return grd_qualification_id; }
        public Named getGrd_occupation_id() { return grd_occupation_id; }
    }

    public static class EnqObj {
        /**
         * All three stay as the server's text; academicYear is not parsed.
         */
        private String className, enquiry_no, academicYear;

        public String getClassName() { return className; }
        public String getEnquiry_no() { return enquiry_no; }
        public String getAcademicYear() { return academicYear; }
    }

    public static class FormObj {
        private String formNo;
        /**
         * Boxed like cndId and regId, so null tells a missing id apart from 0.
         */
        private Integer formSaleId;

        public String getFormNo() { return formNo; }
        public Integer getFormSaleId() { return formSaleId; }
    }

    public static class RegObj {
        private Integer regId;

        public Integer getRegId() { return regId; }
    }
}
