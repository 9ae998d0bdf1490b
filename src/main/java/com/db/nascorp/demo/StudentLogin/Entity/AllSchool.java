package com.db.nascorp.demo.StudentLogin.Entity;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

import java.io.Serializable;

/** One school of the school list; url is the school server's domain (saved as "BaseURL"). */
public class AllSchool implements Serializable {
    private String name;
    private String town;
    private String short_name;
    private String address;
    private String phoneNo;
    /**
     * This value is saved as "BaseURL" and gets Api.SCHEME in front at login. logo uses the shared
     * attachment type.
     */
    private String url;
    private Attachments logo;

    public String getName() { return name; }
    public String getTown() { return town; }
    public String getShort_name() { return short_name; }
    public String getAddress() { return address; }
    public String getPhoneNo() { return phoneNo; }
    public String getUrl() { return url; }
    public Attachments getLogo() { return logo; }
}
