/*
 * Holds one fee certificate: its number, the accrual period from accrueFrom to accrueUpto as
 * server text, remarks and the attached file.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Fee;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

public class FeeCertificateData {
    private String certificateNo;
    private String accrueFrom;
    private String accrueUpto;
    private String remarks;
    private Attachments attachment;

    public String getCertificateNo() { return certificateNo; }
    public String getAccrueFrom() { return accrueFrom; }
    public String getAccrueUpto() { return accrueUpto; }
    public String getRemarks() { return remarks; }
    public Attachments getAttachment() { return attachment; }
}
