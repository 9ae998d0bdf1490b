/*
 * The receipt page comes as one HTML string in data, with status kept as text.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Fee;

/** Receipt print answer: {"status":1,"data":"<html>"}. */
public class Invoice {
    private String status;
    private String data;

    public String getStatus() { return status; }
    public String getData() { return data; }
}
