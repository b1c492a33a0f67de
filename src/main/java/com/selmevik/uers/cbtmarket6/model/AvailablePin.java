package com.selmevik.uers.cbtmarket6.model;

// One record as stored in the database: each field is named as its stored key.
public class AvailablePin {

    private String aVailpins;
    private String aVailproductionDate;
    private String aVailproductionTime;

    public AvailablePin() {
    }

    public String getaVailpins() {
        return aVailpins;
    }

    public String getaVailproductionDate() {
        return aVailproductionDate;
    }

    public String getaVailproductionTime() {
        return aVailproductionTime;
    }
}
