package com.db.nascorp.demo.StudentLogin.Entity.Profile;

/** One imprest entry; typeId 1 is a credit, any other a debit. */
public class ImprestDetails {
    private String particular;
    /**
     * Doubles, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double amount;
    private String date;
    /**
     * A missing typeId reads 0, which counts as a debit.
     */
    private int typeId;
    private double totalAmount;

    public String getParticular() { return particular; }
    public double getAmount() { return amount; }
    public String getDate() { return date; }
    public int getTypeId() { return typeId; }
    public double getTotalAmount() { return totalAmount; }
}
