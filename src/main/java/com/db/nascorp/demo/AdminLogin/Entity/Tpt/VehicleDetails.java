package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

import java.util.List;

/** Vehicle fuel logs, operators, documents or service records: {"status":1,"data":[...]}. */
public class VehicleDetails {
    /**
     * One class serves four vehicle calls. Which fields are set depends on the call made.
     */
    private List<VehicleDetailsData> data;

    public List<VehicleDetailsData> getData() { return data; }
}
