/*
 * Maps one transport vehicle, with an int id and seating, status and registration date all kept as
 * unparsed strings.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

/** One transport vehicle. */
public class Vehicle {
    private int id;
    private String registrationNo;
    private String seating;
    private String status;
    private String regDate;

    public int getId() { return id; }
    public String getRegistrationNo() { return registrationNo; }
    public String getSeating() { return seating; }
    public String getStatus() { return status; }
    public String getRegDate() { return regDate; }
}
