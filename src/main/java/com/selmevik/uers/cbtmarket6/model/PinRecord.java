package com.selmevik.uers.cbtmarket6.model;

// One record as stored in the database: each field is named as its stored key.
public class PinRecord {

    private String pins;
    private String pinstate;
    private String useddate;
    private String usedtime;

    public PinRecord() {
    }

    public String getPins() {
        return pins;
    }

    public String getPinstate() {
        return pinstate;
    }

    public String getUseddate() {
        return useddate;
    }

    public String getUsedtime() {
        return usedtime;
    }
}
