/*
 * Holds one train between two stations as fifteen strings. Each getter and setter stores and
 * returns its value unchanged, so an unset field reads as null. The class is Serializable and has
 * only String fields, so whole objects can travel in an intent extra with no further code.
 */
package com.raldenex.indianrailwaysystem.adapters;

import java.io.Serializable;

/**
 * One train between two stations, as Search reads it from the site and Between_List_Adapter shows it.
 */
public class Between_ST_GS implements Serializable {
    /**
     * The fields are package-private, so classes in the adapters package can read them without the
     * getters.
     */
    String Name;
    String Number;
    String Type;
    String From;
    String To;
    /**
     * Kept as text; EnquiryTest sees it in the row after a "Travel Time : " label, as in 15:32.
     */
    String Travel_Time;
    String ArrivalTime;
    String DepartureTime;
    /**
     * One string for each weekday, Monday through Sunday; EnquiryTest sees each one as a green or
     * a grey day label in the row.
     */
    String Mon;
    String Tue;
    String Wed;
    String Thu;
    String Fri;
    String Sat;
    String Sun;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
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

    public String getTravel_Time() {
        return Travel_Time;
    }

    public void setTravel_Time(String travel_Time) {
        Travel_Time = travel_Time;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getMon() {
        return Mon;
    }

    public void setMon(String mon) {
        Mon = mon;
    }

    public String getTue() {
        return Tue;
    }

    public void setTue(String tue) {
        Tue = tue;
    }

    public String getWed() {
        return Wed;
    }

    public void setWed(String wed) {
        Wed = wed;
    }

    public String getThu() {
        return Thu;
    }

    public void setThu(String thu) {
        Thu = thu;
    }

    public String getFri() {
        return Fri;
    }

    public void setFri(String fri) {
        Fri = fri;
    }

    public String getSat() {
        return Sat;
    }

    public void setSat(String sat) {
        Sat = sat;
    }

    public String getSun() {
        return Sun;
    }

    public void setSun(String sun) {
        Sun = sun;
    }
}
