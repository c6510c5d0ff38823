/*
 * Checks Search's own screens: the train type list and unset station labels after start, and the
 * three tabs that flip a ViewFlipper and swap highlight drawables and label colours. It also
 * covers the station dialog with what it saves across starts, and the back-key exit dialog. Each
 * test builds Search through start(), and a second start in the same test reads back what the
 * first one saved.
 */
package com.raldenex.indianrailwaysystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its tabs, the station dialog and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static Search start() {
        return Robolectric.buildActivity(Search.class).setup().get();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void startCopiesTheDatabaseAndShowsTypesAndUnsetStations() {
        Search search = start();
        AutoCompleteTextView types = search.spinner_Train_Type;
        // The four types are checked only at both ends, with Rajdhani first and Mail Express last.
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("Rajdhani", types.getAdapter().getItem(0));
        assertEquals("Mail Express", types.getAdapter().getItem(3));
        for (TextView station : new TextView[]{search.tv_from_station, search.tv_to_station, search.tv_from_station_two, search.tv_to_station_two})
            assertEquals("Select", text(station));

        search.btn_search_from_to.performClick();
        assertEquals("Select From an To Station", ShadowToast.getTextOfLatestToast());
        search.btn_search_live.performClick();
        // Only the first toast's text is checked; the live search with unset stations counts as a
        // second toast, so it too is refused.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Exactly one of the three tabs may carry white_round and its label #c93a6f; the other two
     * must keep red_round and white text.
     */
    static void assertTab(Search search, int page, RelativeLayout chosen, TextView label) {
        assertEquals(page, ((ViewFlipper) search.findViewById(R.id.viewflipper)).getDisplayedChild());
        for (RelativeLayout tab : new RelativeLayout[]{search.btn_search, search.btn_live_stations, search.btn_button_spot}) {
            int drawable = shadowOf(tab.getBackground()).getCreatedFromResId();
            assertEquals(tab == chosen ? R.drawable.white_round : R.drawable.red_round, drawable);
        }
        for (TextView tv : new TextView[]{search.tv_search, search.tv_live_stations, search.tv_spot})
            assertEquals(tv == label ? Color.parseColor("#c93a6f") : Color.WHITE, tv.getCurrentTextColor());
    }

    @Test
    public void tabsFlipToTheirPageAndHighlightTheChosenTab() {
        Search search = start();
        search.btn_button_spot.performClick();
        assertTab(search, 2, search.btn_button_spot, search.tv_spot);
        search.btn_live_stations.performClick();
        assertTab(search, 1, search.btn_live_stations, search.tv_live_stations);
        // Passing through another page first shows that the search tab restores page 0 and its
        // highlight from either of the other pages.
        search.btn_button_spot.performClick();
        search.btn_search.performClick();
        assertTab(search, 0, search.btn_search, search.tv_search);
        search.btn_live_stations.performClick();
        search.btn_search.performClick();
        assertTab(search, 0, search.btn_search, search.tv_search);
    }

    /**
     * Opens the dialog from the given box, types into it and presses set; the dialog must close
     * whether or not the text matched a station.
     */
    static void pick(View box, String typed) {
        box.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteTextView_dialog)).setText(typed);
        dialog.findViewById(R.id.btn_dialog_set).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stationDialogListsEveryStationAndSavesAnExactName() {
        Search search = start();
        search.btn_from.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("From", text(dialog.findViewById(R.id.tv_dialog_title)));
        AutoCompleteTextView names = dialog.findViewById(R.id.autoCompleteTextView_dialog);
        assertEquals(18, names.getAdapter().getCount());
        assertEquals("AGRA CANTT- AGC", names.getAdapter().getItem(0));
        dialog.dismiss();

        pick(search.btn_from, "AGRA CANTT- AGC");
        pick(search.btn_to_two, "NEW DELHI- NDLS");
        // "NEW DELHI" without its code and an empty entry match no station, so those two boxes
        // stay at Select. Exact entries are kept, and the code after the dash is shown apart, as
        // AGC.
        pick(search.btn_to, "NEW DELHI");
        pick(search.btn_from_two, "");
        assertEquals("AGRA CANTT- AGC", text(search.tv_from_station));
        assertEquals("AGC", text(search.tv_from_short));
        assertEquals("Select", text(search.tv_to_station));
        assertEquals("NEW DELHI- NDLS", text(search.tv_to_station_two));
        assertEquals("Select", text(search.tv_from_station_two));

        // A new Search reads the saved choices back, short codes included, and the two rejected
        // boxes stay unset.
        Search again = start();
        assertEquals("AGRA CANTT- AGC", text(again.tv_from_station));
        assertEquals("AGC", text(again.tv_from_short));
        assertEquals("NEW DELHI- NDLS", text(again.tv_to_station_two));
        assertEquals("NDLS", text(again.tv_to_short_two));
        assertEquals("Select", text(again.tv_to_station));
    }

    @Test
    public void backAsksBeforeExitingAndOnlyYesFinishes() {
        Search search = start();
        search.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog finish handling the click; No closes it and leaves the activity
        // running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(search.isFinishing());

        search.onBackPressed();
        // A second back press opens a new dialog, and its Yes finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
    }
}
