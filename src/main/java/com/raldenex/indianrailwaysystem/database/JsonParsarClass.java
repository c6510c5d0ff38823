package com.raldenex.indianrailwaysystem.database;

import org.jsoup.Jsoup;

/**
 * This class contains functions for content extracting from website HTMLs
 */
public class JsonParsarClass {

    //This function extracts train name
    public  static String GetTrain_Name(String data)
    {
        // split takes a regex. These markers hold no special characters, so they match literally.
        // Example: '">Rajdhani</span' splits on "<" and ">" to give "Rajdhani". A missing marker
        // throws ArrayIndexOutOfBoundsException to the caller.
        String[] arr_one = data.split("trainType");
        String[] arr_three = arr_one[1].split("<");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts train travel time(length)
    public  static String GetTrain_TravelTime(String data)
    {
        String[] arr_one = data.split("color:#1696C9;");
        String[] arr_three = arr_one[1].split("<");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts Train Type
    public  static String GetTrain_Type(String data)
    {
        // Same pattern as GetTrain_Name, but it uses the second "trainType" occurrence.
        String[] arr_one = data.split("trainType");
        String[] arr_three = arr_one[2].split("<");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts Train Arrival Station
    public  static String Arrival(String data)
    {
        // Reads only the first table row: its first cell, from the text between the first '>' and
        // the first </span>.
        String[] arr_one = data.split("</tr>");
        String[] arr_two = arr_one[0].split("<td>");
        String[] arr_three = arr_two[1].split("</span>");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts Train Departure Station
    public  static String Departure(String data)
    {
        String[] arr_one = data.split("</tr>");
        String[] arr_two = arr_one[0].split("<td>");
        String[] arr_three = arr_two[1].split("</span>");
        // Takes the part after the first </span>, then the piece after its first <br>.
        String[] arr_four = (arr_three[1]).split("<br>");
        return html2text(arr_four[1]);
    }

    //This function extracts Train Number (leading digits of the data)
    public  static String Number(String data)
    {
        // Collects digits from the start of the text up to the first non-digit. Example: "12951
        // Rajdhani" gives "12951", and text starting with a non-digit gives "".
        char[] arr_one =  data.toCharArray();
        int temp_int;
        String temp_Str = "?";
        for (int i = 0; i < arr_one.length;i++) {
            try {
                temp_int =  Integer.parseInt(String.valueOf(arr_one[i]));
                temp_Str = temp_Str + temp_int;
            } catch (Exception e) {
                break;
            }
        }
        // The "?" seed is removed here, so the result holds digits only.
        return html2text(temp_Str.replace("?",""));
    }

    //This function extracts Train availability on Mon
    public  static String Mon(String data)
    {
        // Takes the last "dayOfRunStyle" before the day label and returns what follows it, up to
        // the closing quote of the attribute. If the label is missing, the last "dayOfRunStyle" in
        // the whole page is used and no exception is thrown.
        String[] arr_one = data.split(">M<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Train availability on Tue
    public  static String Tue(String data)
    {
        String[] arr_one = data.split(">Tu<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Train availability on Wed
    public  static String Wed(String data)
    {
        String[] arr_one = data.split(">W<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Train availability on Thu
    public  static String Thu(String data)
    {
        String[] arr_one = data.split(">Th<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Train availability on Fri
    public  static String Fri(String data)
    {
        String[] arr_one = data.split(">F<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Train availability on Sat
    public  static String Sat(String data)
    {
        String[] arr_one = data.split(">Sa<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Train availability on Sun
    public  static String Sun(String data)
    {
        String[] arr_one = data.split(">u<");
        String[] arr_two = arr_one[0].split("dayOfRunStyle");
        String[] arr_three = arr_two[(arr_two.length-1)].split("\"");
        return html2text(arr_three[0]);
    }

    //This function extracts Text Content of given HTML data
    public static String html2text(String html) {
        // Jsoup drops tags, decodes entities and trims and collapses whitespace. Every extractor
        // passes its result through here.
        return Jsoup.parse(html).text();
    }

    //This function extracts Route Station Name
    public  static String Route_Station(String data)
    {
        // Cells are counted by "<td>", so index 1 is the first cell. The station name is the text
        // after the last '>' that follows the first </font>.
        String[] arr_one = data.split("<td>");
        String[] arr_two = arr_one[1].split("</font>");
        String[] arr_three = arr_two[1].split(">");
        return html2text(arr_three[arr_three.length-1]);
    }

    //This function extracts Route Station Code
    public  static String Route_Code(String data)
    {
        // Index 2 is the second cell of the route row. Arrival, departure, distance and day use
        // cells 3 to 6.
        String[] arr_one = data.split("<td>");
        String[] arr_two = arr_one[2].split("</font>");
        String[] arr_three = arr_two[0].split(">");
        return html2text(arr_three[1]);
    }

    //This function extracts Route Station Arrival Time
    public  static String Route_Arrival(String data)
    {
        String[] arr_one = data.split("<td>");
        String[] arr_two = arr_one[3].split("</font>");
        String[] arr_three = arr_two[0].split(">");
        return html2text(arr_three[1]);
    }

    //This function extracts Route Station Departure Time
    public  static String Route_Departure(String data)
    {
        // Rows with fewer cells return "-" instead of throwing. Route_Distance and Route_Day do
        // the same.
        try {
            String[] arr_one = data.split("<td>");
            String[] arr_two = arr_one[4].split("</font>");
            String[] arr_three = arr_two[0].split(">");
            return html2text(arr_three[1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Distance to Next Route Station
    public  static String Route_Distance(String data)
    {
        try {
            String[] arr_one = data.split("<td>");
            String[] arr_two = arr_one[5].split("</font>");
            String[] arr_three = arr_two[0].split(">");
            return html2text(arr_three[1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Route Station Day Number
    public  static String Route_Day(String data)
    {

        try {
            String[] arr_one = data.split("<td>");
            String[] arr_two = arr_one[6].split("</font>");
            String[] arr_three = arr_two[0].split(">");
            return html2text(arr_three[1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Live Train Number
    public  static String GetTrain_Number_Live(String data)
    {
        String[] arr_one = data.split("trainTypeU");
        String[] arr_three = arr_one[1].split("<");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts Live Train Name
    public  static String GetTrain_Name_Live(String data)
    {
        String[] arr_one = data.split("trainTypeU");
        String[] arr_three = arr_one[2].split("<");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts Live Train Source
    public  static String GetTrain_Live_STA(String data)
    {
        String[] arr_one = data.split("trainTypeU");
        String[] arr_two = arr_one[2].split("nowrap");
        String[] arr_three = arr_two[1].split("<br>");
        String[] arr_four = arr_three[0].split(">");
        return html2text(arr_four[1]);
    }

    //This function extracts Live Train Destination
    public  static String GetTrain_Live_STD(String data)
    {
        String[] arr_one = data.split("trainTypeU");
        String[] arr_two = arr_one[2].split("nowrap");
        String[] arr_three = arr_two[1].split("</td>");
        String[] arr_four = arr_three[0].split(">");
        // Index 2 skips the first two '>' pieces of the cell after "nowrap".
        return html2text(arr_four[2]);
    }

    //This function extracts Live Train Estimated Time of Arrival
    public  static String GetTrain_Live_ETA(String data)
    {
        // The text just before the first </font> is the ETA. ETD and the two delay values use the
        // second, third and fourth.
        String[] arr_one = data.split("</font>");
        String[] arr_two = arr_one[0].split(">");
        return html2text(arr_two[arr_two.length-1]);
    }

    //This function extracts Live Train Estimated Time of Departure
    public  static String GetTrain_Live_ETD(String data)
    {
        try {
            String[] arr_one = data.split("</font>");
            String[] arr_two = arr_one[1].split(">");
            return html2text(arr_two[arr_two.length - 1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Live Train Delay related information(in some cases reperesents current standing)
    public  static String GetTrain_Live_Delay_one(String data)
    {
        String[] arr_one = data.split("</font>");
        String[] arr_two = arr_one[2].split(">");
        return html2text(arr_two[arr_two.length-1]);
    }

    //This function extracts Live Train Delay related information(in some cases reperesents current standing)
    public  static String GetTrain_Live_Delay_two(String data)
    {
        try {
            String[] arr_one = data.split("</font>");
            String[] arr_two = arr_one[3].split(">");
            return html2text(arr_two[arr_two.length - 1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Train Name from train status data
    public  static String GetTrain_Name_Spot(String data)
    {
        try {
            String[] arr_one = data.split("</a>");
            String[] arr_two = arr_one[0].split(">");
            return html2text(arr_two[arr_two.length-1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Station Name from train status data
    public  static String GetTrain_Spot(String data)
    {
        try {
            String[] arr_one = data.split("</td>");
            // When the second cell holds an error span, the text before that span is returned with
            // "*" appended, so callers can tell it apart from a plain station name.
            if(arr_one[1].contains("errorTextL11"))
            {
                String[] arr_two = data.split("<span class=errorTextL11>")[0].split(">");
                return html2text(arr_two[arr_two.length - 1]) + "*";
            }
            String[] arr_two = arr_one[1].split(">");
            return html2text(arr_two[arr_two.length - 1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Train Delay related information from train status data
    public  static String GetTrain_Spot_Delay(String data)
    {
        try {
            String[] arr_one = data.split("</span>");
            String[] arr_two = arr_one[0].split(">");
            return html2text(arr_two[arr_two.length-1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Train Name from train status html page result
    public  static String GetTrainstatus_Name(String result)
    {
        try {
            // The first word of the <h1> heading before " Running Status" is dropped. Example:
            // "12951 Rajdhani Express" gives "Rajdhani Express". A one-word heading leaves "?" as
            // the result.
            String[] arr_one = result.split("col-md-8");
            String[] arr_two = arr_one[1].split(" Running Status");
            String[] arr_three = arr_two[0].split("<h1>");
            String[] arr_four = arr_three[1].split(" ");
            String final_result = "?";
            for (int i = 1; i < arr_four.length; i++) {
                if(final_result.equals("?"))
                {
                    final_result = arr_four[i];
                }
                else {
                    final_result = final_result + " " + arr_four[i];
                }
            }
            return html2text(final_result);
        }
        catch (Exception e)
        {
            return "-";
        }
    }

    //This function extracts Train's latitude, longitude from html page result
    public  static String GetTrain_Lats_Location(String result)
    {
        try {
            // Returns the contents after the first left-aligned cell that follows the first </td>.
            // If it is not found, the result is "-".
            return html2text(result.split("</td>")[1].split("<td align=\"left\">")[1]);
        }
        catch (Exception e)
        {
            return "-";
        }
    }
}
