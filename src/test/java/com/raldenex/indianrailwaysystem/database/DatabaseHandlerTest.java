/*
 * Builds a DatabaseHandler on the Robolectric application before every test and runs it to
 * completion. It then checks the handler's station searches, full listings, count, name-to-code
 * maps and train-type look-ups against fixed values, so the tests hold only for the asset database
 * those values come from.
 */
package com.raldenex.indianrailwaysystem.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The station look-ups on the database copied from the assets. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    DatabaseHandler db;

    @Before
    public void copyTheDatabase() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // run() is called directly on the test thread, so its work ends before the check, and
        // every test needs progress to have reached 100.
        db.run();
        assertEquals(100, db.progress);
    }

    @Test
    public void stationsByPartOfANameOrCode() {
        // Lower-case "delhi" must find NEW DELHI, so the search is expected to ignore case.
        List<Directory_GS> found = db.Search_Station("delhi");
        assertEquals(1, found.size());
        assertEquals("NEW DELHI", found.get(0).getStationName());
        assertEquals("NDLS", found.get(0).getStationCode());
        assertEquals("NEW DELHI- NDLS", found.get(0).getStationNameAndCode());
        assertEquals(2, db.Search_Station("MUMBAI").size());

        // The argument is the code half of a "Name- Code" string.
        List<Directory_GS> byCode = db.Search_Station_Data("- KOTA");
        assertEquals(1, byCode.size());
        Directory_GS kota = byCode.get(0);
        assertEquals("KOTA JN", kota.getStationName());
        assertEquals("25.2222", kota.getLatitude());
        assertEquals("75.8816", kota.getLongitude());
        assertEquals("Rajasthan", kota.getState());
        assertEquals("WCR", kota.getZone());
    }

    @Test
    public void allStationsTheirCountAndNameToCodeMaps() {
        List<Directory_GS> all = db.getAll_Stations();
        assertEquals(18, all.size());
        assertEquals(18, db.getStationsCount());
        assertEquals("AGRA CANTT", all.get(0).getStationName());
        assertEquals("AGC", all.get(0).getStationCode());
        List<Directory_GS> data = db.getAll_Stations_Data();
        assertEquals(18, data.size());
        assertEquals("Uttar Pradesh", data.get(0).getState());

        // Keys here are "Name- Code" strings, while in Get_Stations_Data they are bare names.
        Map<String, String> stations = db.Get_Stations();
        assertEquals(18, stations.size());
        assertEquals("AGC", stations.get("AGRA CANTT- AGC"));
        Map<String, String> names = db.Get_Stations_Data();
        assertEquals(18, names.size());
        assertEquals("NDLS", names.get("NEW DELHI"));
    }

    @Test
    public void trainTypesAndTheirCodes() {
        assertArrayEquals(new String[]{"Rajdhani", "Shatabdi", "Duronto", "Mail Express"}, db.Get_Train_Types_Name());
        assertEquals("DRNT", db.Get_Train_Type_Code("Duronto"));
        // An unknown type name gives "?" rather than null.
        assertEquals("?", db.Get_Train_Type_Code("Garib Rath"));
    }
}
