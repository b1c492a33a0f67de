package com.selmevik.uers.cbtmarket6.model;

// One record as stored in the database: each field is named as its stored key.
public class SoldPin {

    private String soldOutpins;
    private String soldOutSoldDate;
    private String soldOutSoldTime;

    public SoldPin() {
    }

    public String getSoldOutpins() {
        return soldOutpins;
    }

    public String getSoldOutSoldDate() {
        return soldOutSoldDate;
    }

    public String getSoldOutSoldTime() {
        return soldOutSoldTime;
    }
}
