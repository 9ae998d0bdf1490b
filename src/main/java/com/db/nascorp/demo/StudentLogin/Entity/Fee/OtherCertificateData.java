/*
 * Holds one certificate other than a fee certificate, with title, number, date and remarks as
 * server text and its Attachments file.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Fee;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

public class OtherCertificateData {
    private String title;
    private String certificateNo;
    private String date;
    private String remarks;
    private Attachments attachment;

    public String getTitle() { return title; }
    public String getCertificateNo() { return certificateNo; }
    public String getDate() { return date; }
    public String getRemarks() { return remarks; }
    public Attachments getAttachment() { return attachment; }
}
