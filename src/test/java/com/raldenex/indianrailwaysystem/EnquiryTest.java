/*
 * Runs the enquiry screens end to end under Robolectric against a local EnquirySite server, which
 * every app request reaches because it is installed as the HTTP proxy. The server is started once
 * for the class with a clock fixed to one moment, so answers that depend on the day or hour stay
 * the same between runs. Each task's background work runs inline, but its result lands on the main
 * looper, so every click or text change is followed by idle() before toasts, lists or the next
 * screen are checked. Failures come from moving the proxy port to a closed port or to a server
 * that answers with one fixed page.
 */
package com.raldenex.indianrailwaysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldenex.indianrailwaysystem.database.Http_Post;
import com.raldenex.indianrailwaysystem.database.PreferenceClass;
import com.sun.net.httpserver.HttpServer;

import enquiry.EnquirySite;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The enquiries, from Search on, with the enquiry sites' stand-in as the app's HTTP proxy. Its clock
 * stands at Tuesday 2026-12-15, 15:00.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    static EnquirySite site;

    @BeforeClass
    public static void startSite() throws IOException {
        // The fixed instant is read in the system default zone, so the local date and hour come
        // out the same on any machine.
        ZoneId zone = ZoneId.systemDefault();
        site = new EnquirySite(0, Clock.fixed(LocalDateTime.parse("2026-12-15T15:00").atZone(zone).toInstant(), zone));
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    @Before
    public void pointTheAppAtTheSite() {
        // Set again before every test because some tests move the proxy port to other servers;
        // this puts each test back on the shared site.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        // Each task's request runs where it is started; its result is handed on by idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs what is queued on the main looper, including the result step of any task a click just
     * started; until then no toast, list or new activity from that task exists.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The arguments are key and value pairs, written to preferences before Search is built so the
     * new screen starts with those stations. Calling it with none keeps whatever an earlier call
     * in the same test saved.
     */
    static Search search(String... savedChoices) {
        for (int i = 0; i < savedChoices.length; i += 2)
            PreferenceClass.setMyStringPref(RuntimeEnvironment.getApplication(), savedChoices[i], savedChoices[i + 1]);
        return Robolectric.buildActivity(Search.class).setup().get();
    }

    /**
     * Pops the intent the last action started, checks that it names the expected screen, and
     * builds that screen from it so its extras arrive as on a device. The idle() afterwards lets
     * any request the screen starts on creation deliver its rows.
     */
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Points the app at a site that answers every request with this page. */
    static HttpServer answering(String page) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The change lasts until the next test's setup restores the site's port, and the caller
        // must stop the server when done.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /**
     * Passing null makes the adapter inflate a fresh row, so nothing from another position can be
     * recycled into it.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Saves a Mumbai Central to New Delhi choice, searches and opens the result screen; two tests
     * share this path.
     */
    static ListView trainsFromMumbaiToDelhi() {
        Search search = search("str_search_from_long", "MUMBAI CENTRAL- MMCT", "str_search_to_long", "NEW DELHI- NDLS");
        search.btn_search_from_to.performClick();
        idle();
        return next(Search_Result.class).listView_result;
    }

    @Test
    public void trainsBetweenTwoStationsAreListedAndFilteredByType() {
        ListView list = trainsFromMumbaiToDelhi();
        assertEquals(2, list.getAdapter().getCount());
        View rajdhani = row(list, 0);
        assertEquals("12951", text(rajdhani, R.id.tv_number));
        assertEquals("12951MUMBAI RAJDHANI", text(rajdhani, R.id.tv_trainlist_name));
        assertEquals("RAJ", text(rajdhani, R.id.tv_trainlist_type));
        assertEquals("MUMBAI CENTRAL- MMCT", text(rajdhani, R.id.tv_trainlist_from));
        assertEquals("NEW DELHI- NDLS", text(rajdhani, R.id.tv_trainlist_to));
        assertEquals("Travel Time : 15:32", text(rajdhani, R.id.tv_trainlist_traveltime));
        assertEquals("17:00", text(rajdhani, R.id.tv_time_dept));
        assertEquals("08:32", text(rajdhani, R.id.tv_time_arrv));
        assertEquals(Color.parseColor("#12BB31"), color(rajdhani, R.id.tv_sunday));
        View duronto = row(list, 1);
        assertEquals("22209", text(duronto, R.id.tv_number));
        assertEquals("DRNT", text(duronto, R.id.tv_trainlist_type));
        // Grey on Monday and Sunday and green on Tuesday match the Duronto's Tuesday and Friday
        // departures noted further down.
        assertEquals(Color.parseColor("#9FA4A0"), color(duronto, R.id.tv_monday));
        assertEquals(Color.parseColor("#12BB31"), color(duronto, R.id.tv_tu));
        assertEquals(Color.parseColor("#9FA4A0"), color(duronto, R.id.tv_sunday));

        // No pairs are passed, so the stations saved above stay in place and only the type filter
        // changes, narrowing the two trains to the one Duronto.
        Search search = search();
        search.spinner_Train_Type.setText("Duronto");
        search.btn_search_from_to.performClick();
        idle();
        list = next(Search_Result.class).listView_result;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("22209", text(row(list, 0), R.id.tv_number));
    }

    @Test
    public void noTrainsAndAnUnreachableSiteAreReported() throws IOException {
        Search search = search("str_search_from_long", "NEW DELHI- NDLS", "str_search_to_long", "HOWRAH JN- HWH");
        search.btn_search_from_to.performClick();
        idle();
        assertEquals("No trains found", ShadowToast.getTextOfLatestToast());

        // Opening a socket and closing it at once frees a port nobody listens on, so the proxy
        // connection is refused and the search fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        search.btn_search_from_to.performClick();
        idle();
        assertEquals("Not Found !", ShadowToast.getTextOfLatestToast());
        // Neither the empty search nor the failed search starts a result screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The first train's row has lost its travel time, so it cannot be read; the second still shows.
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        // The real reply for the same query is fetched straight through Http_Post, so the copy
        // served below differs from it by one removed style only.
        String page = Http_Post.connect("http://enquiry.indianrail.gov.in/mntes/MntesServlet?action=TrainRunning&subAction=tbs",
                Arrays.asList(new BasicNameValuePair("jFromStationInput", "MUMBAI CENTRAL- MMCT"), new BasicNameValuePair("jToStationInput", "NEW DELHI- NDLS")));
        // replaceFirst removes only the first occurrence, which is why only the first train's row
        // is affected.
        HttpServer broken = answering(page.replaceFirst("color:#1696C9;", ""));
        search("str_search_from_long", "MUMBAI CENTRAL- MMCT", "str_search_to_long", "NEW DELHI- NDLS").btn_search_from_to.performClick();
        idle();
        ListView list = next(Search_Result.class).listView_result;
        // The list was already filled from the parsed page, so the server can stop before the rows
        // are checked.
        broken.stop(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("22209", text(row(list, 0), R.id.tv_number));
    }

    @Test
    public void routeButtonOfAResultRowOpensThatTrainsStops() {
        ListView list = trainsFromMumbaiToDelhi();
        // The second row is 22209, so Route lists that train's four stops, not the six that
        // 12951's station list holds.
        row(list, 1).findViewById(R.id.btn_list_route).performClick();
        ListView stops = next(Route.class).listView_result;
        assertEquals(4, stops.getAdapter().getCount());
        View first = row(stops, 0);
        assertEquals("MUMBAI CENTRAL", text(first, R.id.tv_station));
        assertEquals("-", text(first, R.id.tv_Arr));
        assertEquals("23:25", text(first, R.id.tv_Dep));
        View last = row(stops, 3);
        assertEquals("NEW DELHI", text(last, R.id.tv_station));
        assertEquals("15:50", text(last, R.id.tv_Arr));
        assertEquals("1385", text(last, R.id.tv_Dist));
        assertEquals("2", text(last, R.id.tv_Day));
    }

    @Test
    public void liveTrainsAtAStationWithinTwoOrFourHours() {
        Search search = search("str_search_from_long_live", "ITARSI JN- ET", "str_search_to_long_live", "MUMBAI CSMT- CSMT");
        search.btn_search_live.performClick();
        idle();
        // Two hours from 15:00 reach only 17:00, before the one train due at 17:50, so the first
        // query finds nothing.
        assertEquals("No Trains at given Station", ShadowToast.getTextOfLatestToast());

        // Only the window changes and the saved stations stay; four hours reach 19:00, which takes
        // in the train.
        search.rd_4hrs.setChecked(true);
        search.btn_search_live.performClick();
        idle();
        ListView list = next(Live_Result.class).listView_result;
        assertEquals(1, list.getAdapter().getCount());
        View mail = row(list, 0);
        assertEquals("12138", text(mail, R.id.tv_number));
        assertEquals("12138 PUNJAB MAIL", text(mail, R.id.tv_live_name));
        assertEquals("ITARSI JN- ET", text(mail, R.id.tv_live_from));
        assertEquals("17:50", text(mail, R.id.tv_live_sta));
        assertEquals("18:00", text(mail, R.id.tv_live_std));
        assertEquals("18:50", text(mail, R.id.tv_live_eta));
        assertEquals("19:00", text(mail, R.id.tv_live_etd));
        // Both delays read 60 min late, the gap between 17:50 and 18:50 and also between 18:00 and
        // 19:00.
        assertEquals("60 min late", text(mail, R.id.tv_live_delay_one));
        assertEquals("60 min late", text(mail, R.id.tv_live_delay_two));
    }

    @Test
    public void trainNumberLoadsItsStationsAndAWrongOneIsReported() {
        Search search = search();
        // Setting the text alone starts the lookup, with no button pressed; idle() then delivers
        // either the wrong-number toast or the stations and the name.
        search.editText_trainnumber.setText("99999");
        idle();
        assertEquals("Wrong Train Number", ShadowToast.getTextOfLatestToast());

        search.editText_trainnumber.setText("12951");
        idle();
        ListAdapter stations = search.spinner_spot_stations.getAdapter();
        assertEquals(6, stations.getCount());
        assertEquals("MUMBAI CENTRAL", stations.getItem(0));
        assertEquals("NEW DELHI", stations.getItem(5));
        assertEquals("MUMBAI RAJDHANI", search.trainname);
    }

    @Test
    public void spotResultShowsTheTrainAtTheStationAndDayButtonsRefreshIt() {
        Search search = search();
        // With no station chosen the search is refused before any request, so the toast is there
        // without idle().
        search.btn_search_spot.performClick();
        assertEquals("Please select station", ShadowToast.getTextOfLatestToast());
        // A station typed before any train's stations are loaded has no code.
        search.spinner_spot_stations.setText("KOTA JN");
        search.btn_search_spot.performClick();
        idle();
        assertEquals("Not Found !", ShadowToast.getTextOfLatestToast());

        search.editText_trainnumber.setText("12951");
        idle();
        search.spinner_spot_stations.setText("KOTA JN");
        search.btn_search_spot.performClick();
        idle();
        Spot_Result spot = next(Spot_Result.class);
        assertEquals("12951", spot.tv_spot_number.getText().toString());
        assertEquals("MUMBAI RAJDHANI", spot.tv_spot_name.getText().toString());
        assertEquals("04:00", spot.tv_spot_arr_sheduled.getText().toString());
        assertEquals("04:15", spot.tv_spot_arr_act.getText().toString());
        assertEquals("15 min late", spot.tv_spot_arr_delay.getText().toString());
        assertEquals("04:10", spot.tv_spot_dep_scheduled.getText().toString());
        assertEquals("04:25", spot.tv_spot_dep_act.getText().toString());
        assertEquals("15 min late", spot.tv_spot_dep_delay.getText().toString());
        assertEquals("Reached NEW DELHI (NDLS) at 08:47", spot.tv_spot_station.getText().toString());
        assertEquals("MMCT", spot.bt_spot_from.getText().toString());
        assertEquals("NDLS", spot.btn_spot_to.getText().toString());

        // Tomorrow's times carry a trailing "*" and the train has not yet left its first station.
        // The chosen day button takes the white_round background and the #c93a6f label, while
        // today's label turns white.
        spot.rel_button_tomorrow.performClick();
        idle();
        assertEquals("04:15*", spot.tv_spot_arr_act.getText().toString());
        assertEquals("04:25*", spot.tv_spot_dep_act.getText().toString());
        assertEquals("Yet to start from MUMBAI CENTRAL", spot.tv_spot_station.getText().toString());
        assertEquals(Color.parseColor("#c93a6f"), spot.tv_tomorrow.getCurrentTextColor());
        assertEquals(Color.WHITE, spot.tv_today.getCurrentTextColor());
        assertEquals(R.drawable.white_round, shadowOf(spot.rel_button_tomorrow.getBackground()).getCreatedFromResId());

        // Going back to today restores the times without the "*" and moves the highlight back.
        spot.rel_button_today.performClick();
        idle();
        assertEquals("04:15", spot.tv_spot_arr_act.getText().toString());
        assertEquals(Color.parseColor("#c93a6f"), spot.tv_today.getCurrentTextColor());
    }

    @Test
    public void aDayWithoutTheTrainOrWithoutItsFiguresIsReported() throws IOException {
        // The Duronto leaves Mumbai on Tuesdays and Fridays, so it is at Kota on Wednesdays and Saturdays.
        Search search = search();
        // On the clock's Tuesday the train is leaving Mumbai, not at Kota, so the Kota query fails
        // and no result screen opens.
        search.editText_trainnumber.setText("22209");
        idle();
        search.spinner_spot_stations.setText("KOTA JN");
        search.btn_search_spot.performClick();
        idle();
        assertEquals("Not Found !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // On that Tuesday the train is at Mumbai Central and the result opens. Yesterday is
        // Monday, a day it does not start, so that refresh fails.
        search.spinner_spot_stations.setText("MUMBAI CENTRAL");
        search.btn_search_spot.performClick();
        idle();
        Spot_Result spot = next(Spot_Result.class);
        // Reset so that the toast checked next can only come from this refresh.
        ShadowToast.reset();
        spot.rel_button_yesterday.performClick();
        idle();
        assertEquals("Not Found !", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A normal 200 reply without the expected figures is reported the same way as a failed
        // connection.
        HttpServer down = answering("<html><body>Service Unavailable</body></html>");
        spot.rel_button_today.performClick();
        idle();
        down.stop(0);
        assertEquals("Not Found !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadingDialogClosesWithItsScreen() {
        // The requests never end here, as on a slow line.
        ShadowPausedAsyncTask.overrideExecutor(request -> { });
        ActivityController<Route> route = Robolectric.buildActivity(Route.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen while its request is still pending must dismiss the dialog it
        // showed.
        route.pause().stop().destroy();
        assertFalse(loading.isShowing());

        ActivityController<Spot_Result> spot = Robolectric.buildActivity(Spot_Result.class).setup();
        spot.get().rel_button_today.performClick();
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        spot.pause().stop().destroy();
        assertFalse(loading.isShowing());

        ActivityController<Search> search = Robolectric.buildActivity(Search.class).setup();
        // As in the train number test, typing alone starts the request, and the dialog with it.
        search.get().editText_trainnumber.setText("12951");
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        search.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
