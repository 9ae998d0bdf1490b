/*
 * Maps one period of a student's transport, pairing pick and drop stop, route and vehicle names
 * between fromDate and toDate, all as server-formatted strings.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

/** One route assignment of a student; toDate is set once the transport was closed. */
public class StuRouteHistory {
    /**
     * Boxed, so a missing id stays null instead of turning into 0.
     */
    private Integer id;
    private String fromDate, toDate;
    private String pickStop, dropStop, pickRoute, dropRoute, pickVehicle, dropVehicle;

    public Integer getId() { return id; }
    public String getFromDate() { return fromDate; }
    public String getToDate() { return toDate; }
    public String getPickStop() { return pickStop; }
    public String getDropStop() { return dropStop; }
    public String getPickRoute() { return pickRoute; }
    public String getDropRoute() { return dropRoute; }
    public String getPickVehicle() { return pickVehicle; }
    public String getDropVehicle() { return dropVehicle; }
}
