/*
 * Maps one vehicle of a route: registration, seating kept as text, and up to two people in charge,
 * either possibly null.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

/** One vehicle serving a route. */
public class TptRouteVehicles {
    private String registrationNO;
    private String seating;
    private String firstIncharge;
    private String secondIncharge;

    public String getRegistrationNO() { return registrationNO; }
    public String getSeating() { return seating; }
    public String getFirstIncharge() { return firstIncharge; }
    public String getSecondIncharge() { return secondIncharge; }
}
