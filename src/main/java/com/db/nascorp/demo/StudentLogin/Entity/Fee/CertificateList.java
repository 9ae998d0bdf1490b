package com.db.nascorp.demo.StudentLogin.Entity.Fee;

/** One achievement certificate; actId and id go into its print URL. */
public class CertificateList {
    /**
     * A missing id or actId reads as 0, which cannot be told apart from a real 0.
     */
    private int id;
    private int actId;
    private String title;
    private String description;

    public int getId() { return id; }
    public int getActId() { return actId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
}
