/*
 * Holds one station as seven strings, with getters and setters that store and return them
 * unchanged. Unlike the result row types it is not Serializable, so it cannot be put in an intent
 * as a Serializable extra.
 */
package com.raldenex.indianrailwaysystem.database;

/**
 * One station row, as DatabaseHandler's look-ups fill it.
 */
public class Directory_GS {
    String StationName;
    String StationCode;
    String StationNameAndCode;
    /**
     * The coordinates are kept as text, so any arithmetic on them needs parsing first.
     */
    String Latitude;
    String Longitude;
    String State;
    String Zone;

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public String getStationNameAndCode() {
        return StationNameAndCode;
    }

    public void setStationNameAndCode(String stationNameAndCode) {
        StationNameAndCode = stationNameAndCode;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZone() {
        return Zone;
    }

    public void setZone(String zone) {
        Zone = zone;
    }
}
