package com.raldenex.indianrailwaysystem.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to connect application to database
 */
public class DatabaseHandler extends SQLiteOpenHelper implements Runnable {
    // This variable stores actual file path to database: the folder the helper itself opens it in
    private static String DB_PATH;

    // This variable stores database file name
    private static String DB_NAME = "db_railway";

    // This variable stores reference to database
    private SQLiteDatabase myDataBase;

    // This is a reference to application context
    private final Context myContext;

    /**
     * Constructor takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context - Application context
     */
    public DatabaseHandler(Context context) {

        // The version number is only handed to the helper. Since onUpgrade does nothing, raising
        // it leaves an already copied file untouched and never triggers a fresh copy from assets.
        super(context, DB_NAME, null, 69);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

    }

    /**
     * This method is used to copy the database from assets if it doesn't exist yet
     * @throws IOException
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (dbExist) {
            //do nothing - database already exist
        } else {
            //By calling this method and empty database will be created into the default
            // system path of your application so we are gonna be able to overwrite that
            // database with our database.

            //Getting Database readable
            this.getReadableDatabase();
            // The helper's open connection would keep the empty file, not the copy.
            this.close();

            try {
                copyDataBase();

            } catch (IOException e) {

                // This Error is not an IOException, so the catch in run() does not stop it, and it
                // ends the thread that runs the copy.
                throw new Error("Error copying database");

            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Any SQLiteException counts as "not there", including a file that exists but cannot
            // be opened. In that case createDataBase copies over it.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            // Database does't exist yet.
        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null;
    }

    /**
     * This value stores database copying percentage
     */
    public int progress;

    /**
     * Copy the database from assets
     * @throws IOException
     */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Progress is counted in whole kilobytes. Example: available() reporting 5120 bytes gives
        // total_size 5, and each pass of the loop sets progress from the kilobytes copied so far,
        // scaled to 99 (after 4 of them, (4*99)/5 = 79). It becomes 100 only after the streams are
        // closed.
        int total_size; //amount of bytes on the DB file
        total_size = myInput.available();
        total_size = total_size/1024;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
            progress = ((total_size-myInput.available()/1024)*99)/total_size;
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        // Set only after the output is flushed and closed, so a poller that sees 100 can open the
        // finished file.
        progress = 100;

    }

    /**
     * Opens a separate read-only connection on the copied file. The query methods below use the
     * helper's connections instead.
     */
    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {

        // myDataBase stays null unless openDataBase was called. close() releases both this
        // connection and the helper's own.
        if(myDataBase != null)
            myDataBase.close();
        super.close();

    }

    /**
     * The schema comes from the copied asset file, so the helper never builds tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //do nothing here
    }

    /**
     * Left empty on purpose: a version change keeps the copied file as is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing here
    }

    /**
     * Lets the check and copy run off the calling thread. An IOException is only printed, and
     * callers learn of completion through progress.
     */
    @Override
    public void run() {
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static final String TABLE_TrainType = "TrainType";
    private static final String TABLE_Stations = "Stations";
    private static final String TABLE_Station_DATA = "RailwayStations";
    private static final String KEY_ID = "_id";
    private static final String KEY_StationName = "StationName";
    private static final String KEY_StationCode = "StationCode";
    private static final String KEY_StationNameAndCode = "StationNameAndCode";
    private static final String KEY_Latitude = "Latitude";
    private static final String KEY_Longitude = "Longitude";
    private static final String KEY_State = "State";
    private static final String KEY_Zone = "Zone";
    private static final String KEY_Type = "Type";
    private static final String KEY_Value = "Value";



    /**
     * Columns are read by position from SELECT *, so index 1 must be the name and index 2 the code
     * in the Stations table.
     */
    public List<Directory_GS> getAll_Stations() {
        List<Directory_GS> stationList = new ArrayList<Directory_GS>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Stations;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Directory_GS station = new Directory_GS();
                station.setStationName(cursor.getString(1));
                station.setStationCode(cursor.getString(2));
                stationList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return station list
        return stationList;
    }

    /**
     * Positions 1 to 7 must match the column order of RailwayStations. It is the same order that
     * Search_Station_Data projects.
     */
    public List<Directory_GS> getAll_Stations_Data() {
        List<Directory_GS> stationList = new ArrayList<Directory_GS>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Station_DATA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Directory_GS station = new Directory_GS();
                station.setStationName(cursor.getString(1));
                station.setStationCode(cursor.getString(2));
                station.setStationNameAndCode(cursor.getString(3));
                station.setLatitude(cursor.getString(4));
                station.setLongitude(cursor.getString(5));
                station.setState(cursor.getString(6));
                station.setZone(cursor.getString(7));
                stationList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return station list
        return stationList;
    }

    public List<Directory_GS> Search_Station(String Station_Name) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Directory_GS> stationList = new ArrayList<Directory_GS>();
        // The pattern '%' + name + '%' finds the text anywhere in the name, and SQLite's LIKE
        // ignores ASCII case. An empty string matches every non-null name. A null argument becomes
        // the text "null". Any % or _ in the input acts as a wildcard.
        Cursor cursor = db.query(TABLE_Stations, new String[] {
                        KEY_ID, KEY_StationName, KEY_StationCode }, KEY_StationName + " Like ?",
                new String[] {String.valueOf('%' + Station_Name + '%') }, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Directory_GS station = new Directory_GS();
                station.setStationName(cursor.getString(1));
                station.setStationCode(cursor.getString(2));
                // Builds "Name- Code", the same form used for the keys of Get_Stations.
                station.setStationNameAndCode(cursor.getString(1)+"- "+cursor.getString(2));
                stationList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stationList;
    }

    public List<Directory_GS> Search_Station_Data(String Station_Name) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Directory_GS> stationList = new ArrayList<Directory_GS>();
        // Matches against the combined name-and-code column, so either a name or a code fragment
        // finds the row.
        Cursor cursor = db.query(TABLE_Station_DATA, new String[] {
                        KEY_ID, KEY_StationName, KEY_StationCode, KEY_StationNameAndCode, KEY_Latitude, KEY_Longitude, KEY_State, KEY_Zone }, KEY_StationNameAndCode + " Like ?",
                new String[] {String.valueOf('%' + Station_Name + '%') }, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Directory_GS station = new Directory_GS();
                station.setStationName(cursor.getString(1));
                station.setStationCode(cursor.getString(2));
                station.setStationNameAndCode(cursor.getString(3));
                station.setLatitude(cursor.getString(4));
                station.setLongitude(cursor.getString(5));
                station.setState(cursor.getString(6));
                station.setZone(cursor.getString(7));
                stationList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stationList;
    }

    public int getStationsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_Stations;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    public Map<String, String> Get_Stations() {
        String selectQuery = "SELECT  * FROM " + TABLE_Stations;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Map<String, String> temp = new HashMap<String, String>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    if (cursor.getString(1) != null) {
                        // Keys are "Name- Code" and values the code. Rows with a null name are
                        // left out, and a row that throws while being read is skipped silently.
                        temp.put(cursor.getString(1) + "- " + cursor.getString(2), cursor.getString(2));
                    }
                } catch (Exception e2) {
                }
            }
            cursor.close();
            return temp;
        }
        cursor.close();
        return temp;
    }

    public String[] Get_Train_Types_Name() {
        String selectQuery = "SELECT  * FROM " + TABLE_TrainType;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String[] temp ;
        // The array is sized to all rows, but rows with a null name are skipped. Their slots stay
        // null at the end of the array.
        temp = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            try {
                if (cursor.getString(1) != null) {
                    temp[i] =  cursor.getString(1);
                    i++;
                }
            } catch (Exception e2) {
            }
        }
        cursor.close();
        return temp;
    }

    public String Get_Train_Type_Code(String Name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returned when no TrainType row has Value equal to Name. Otherwise the Type of the first
        // matching row is returned.
        String temp = "?";
        Cursor cursor = db.query(TABLE_TrainType, new String[]{KEY_Type}, KEY_Value + " = ?",
                new String[]{String.valueOf(Name)}, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            temp = cursor.getString(0);
        }
        cursor.close();
        return temp;
    }

    public Map<String, String> Get_Stations_Data() {
        String selectQuery = "SELECT  * FROM " + TABLE_Station_DATA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Map<String, String> temp = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            try {
                if (cursor.getString(1) != null) {
                    // Maps name to code. If two rows share a name, the later row's code wins.
                    temp.put(cursor.getString(1), cursor.getString(2));
                }
            } catch (Exception e2) {
            }
        }
        cursor.close();
        return temp;
    }


}
