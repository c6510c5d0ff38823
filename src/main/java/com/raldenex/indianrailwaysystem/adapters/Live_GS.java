/*
 * Holds one train at a station as ten strings, behind getters and setters that store and return
 * them unchanged, so an unset field reads as null. The class is Serializable, so it can travel in
 * an intent extra.
 */
package com.raldenex.indianrailwaysystem.adapters;

import java.io.Serializable;

/**
 * One train due at a station, as Search reads it from the site and Live_List_Adapter shows it.
 */
public class Live_GS implements Serializable {
    String Number;
    String Name;
    String From;
    String To;
    /**
     * EnquiryTest expects these four as clock times, 17:50, 18:00, 18:50 and 19:00 for one train,
     * and all four are kept as text.
     */
    String STA;
    String STD;
    String ETA;
    String ETD;
    /**
     * EnquiryTest reads both as "60 min late" in the row, so they are not plain numbers by the
     * time they are shown.
     */
    String Delay_One;
    String Delay_Two;

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getSTA() {
        return STA;
    }

    public void setSTA(String sta) {
        STA = sta;
    }

    public String getSTD() {
        return STD;
    }

    public void setSTD(String std) {
        STD = std;
    }

    public String getETA() {
        return ETA;
    }

    public void setETA(String eta) {
        ETA = eta;
    }

    public String getETD() {
        return ETD;
    }

    public void setETD(String etd) {
        ETD = etd;
    }

    public String getDelay_One() {
        return Delay_One;
    }

    public void setDelay_One(String delay_One) {
        Delay_One = delay_One;
    }

    public String getDelay_Two() {
        return Delay_Two;
    }

    public void setDelay_Two(String delay_Two) {
        Delay_Two = delay_Two;
    }
}
