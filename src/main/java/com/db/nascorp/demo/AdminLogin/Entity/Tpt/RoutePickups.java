package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

/** One stop of a route with its pick and drop times. */
public class RoutePickups {
    private int id;
    private String stop;
    /**
     * Times stay as the strings the server sends, with one pick/drop pair per season. Nothing here
     * parses or compares them.
     */
    private String pickTimeWinter, dropTimeWinter, pickTimeSummer, dropTimeSummer;

    public int getId() { return id; }
    public String getStop() { return stop; }
    public String getPickTimeWinter() { return pickTimeWinter; }
    public String getDropTimeWinter() { return dropTimeWinter; }
    public String getPickTimeSummer() { return pickTimeSummer; }
    public String getDropTimeSummer() { return dropTimeSummer; }
}
