package com.selmevik.uers.cbtmarket6.model;

// One record as stored in the database: each field is named as its stored key.
public class PayStackRecord {

    private String paystackEmail;
    private String purchaseDate;
    private String purchaseTime;
    private String paymentReference;

    public PayStackRecord() {
    }

    public String getPaystackEmail() {
        return paystackEmail;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getPaymentReference() {
        return paymentReference;
    }
}
