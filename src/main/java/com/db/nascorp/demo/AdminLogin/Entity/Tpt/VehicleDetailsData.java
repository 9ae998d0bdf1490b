/*
 * Holds one row of any of the four vehicle detail lists in a single flat class, so one answer type
 * serves fuel logs, operators, documents and service records. Fields a given list does not send
 * stay null. Every value, amounts and readings included, is a string, so any arithmetic needs
 * parsing first.
 */
package com.db.nascorp.demo.AdminLogin.Entity.Tpt;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

/** One row of a vehicle's details; each kind fills its own fields. */
public class VehicleDetailsData {
    // fuel logs
    private String fuelType, fuelQty, fuelUnit, unitPrice, totalAmount, date, average, meterReading, lastReading;
    // operators
    private String operator, operatorType, mobileNo, fromDate, toDate;
    // documents
    private String docName, documentNo, validFrom, validUpto;
    /**
     * Grouped with the document fields; rows of other kinds leave it null unless their JSON
     * carries an attachment key.
     */
    private Attachments attachment;
    // service records (with date and meterReading)
    private String serviceStation, amount, serviceNo;

    public String getFuelType() { return fuelType; }
    public String getFuelQty() { return fuelQty; }
    public String getFuelUnit() { return fuelUnit; }
    public String getUnitPrice() { return unitPrice; }
    public String getTotalAmount() { return totalAmount; }
    public String getDate() { return date; }
    /**
     * Arrives already computed as text; nothing here derives it from the readings or the quantity.
     */
    public String getAverage() { return average; }
    public String getMeterReading() { return meterReading; }
    public String getLastReading() { return lastReading; }
    public String getOperator() { return operator; }
    public String getOperatorType() { return operatorType; }
    public String getMobileNo() { return mobileNo; }
    public String getFromDate() { return fromDate; }
    public String getToDate() { return toDate; }
    public String getDocName() { return docName; }
    public String getDocumentNo() { return documentNo; }
    public String getValidFrom() { return validFrom; }
    public String getValidUpto() { return validUpto; }
    public Attachments getAttachment() { return attachment; }
    public String getServiceStation() { return serviceStation; }
    public String getAmount() { return amount; }
    public String getServiceNo() { return serviceNo; }
}
