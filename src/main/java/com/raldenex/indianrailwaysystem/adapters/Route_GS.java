/*
 * Mutable holder for one stop on a route: station name, code, arrival, departure, distance and
 * day, each kept as a String with its own getter and setter. The no-argument constructor leaves
 * every field null. The six-argument one assigns them in the order declared.
 */
package com.raldenex.indianrailwaysystem.adapters;

@SuppressWarnings("ResourceType")
public class Route_GS {
    String Station;
    String Code;
    String Arrival;
    String Departure;
    String Distance;
    String Day;

    public Route_GS() {
    }

    /**
     * The arguments are all Strings assigned by position, so swapping two of them (say distance
     * and day) compiles without error and silently puts each value in the wrong field.
     */
    public Route_GS(String station, String code, String arrival, String departure, String distance,String day) {
        Station = station;
        Code = code;
        Arrival = arrival;
        Departure = departure;
        Distance = distance;
        Day = day;
    }

    public String getStation() {
        return Station;
    }

    public void setStation(String station) {
        Station = station;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getArrival() {
        return Arrival;
    }

    public void setArrival(String arrival) {
        Arrival = arrival;
    }

    public String getDeparture() {
        return Departure;
    }

    public void setDeparture(String departure) {
        Departure = departure;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

}
