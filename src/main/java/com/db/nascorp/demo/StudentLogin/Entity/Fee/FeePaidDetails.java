package com.db.nascorp.demo.StudentLogin.Entity.Fee;

/** One paid fee receipt; date comes as yyyy-MM-dd, id is the receipt id of the print URL. */
public class FeePaidDetails {
    private int id;
    private String receiptNo;
    private String date;
    private String mode;
    /**
     * amount and bal stay strings as sent, so any sum or comparison must parse them first.
     */
    private String amount;
    private String bal;

    public int getId() { return id; }
    public String getReceiptNo() { return receiptNo; }
    public String getDate() { return date; }
    public String getMode() { return mode; }
    public String getAmount() { return amount; }
    public String getBal() { return bal; }
}
