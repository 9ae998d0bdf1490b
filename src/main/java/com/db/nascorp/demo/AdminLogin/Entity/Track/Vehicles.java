package com.db.nascorp.demo.AdminLogin.Entity.Track;

/** One vehicle that can be tracked. */
public class Vehicles {
    /**
     * The id is an int, so a missing id reads as 0.
     */
    private int id;
    private String regNo;

    public int getId() { return id; }
    public String getRegNo() { return regNo; }
}
