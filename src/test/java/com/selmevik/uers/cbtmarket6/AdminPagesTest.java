/*
 * Drives each admin page through AdminActivity under Robolectric. Before each test the static
 * FirebaseDatabase instance is cleared and the default zone is moved to the afternoon. Rows are
 * written through the database API with put, and stored state is read back through node by
 * reflection. Pages are opened by moving the ViewPager and draining the main looper. Dialogs,
 * toasts, started intents and print jobs are then checked against the database. Most checks need
 * idle() after an action, because list updates and listener callbacks arrive as queued main-thread
 * work.
 */
package com.selmevik.uers.cbtmarket6;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The admin pages of AdminActivity's ViewPager, over the in-memory database stand-in.
@RunWith(RobolectricTestRunner.class)
public class AdminPagesTest {
    /**
     * A sold pin leaves the AV table but keeps its record under MY; assertSold checks both sides.
     */
    private static final String AV = "Available Pins Agent6", MY = "MyPinsAgent6";
    /**
     * DATE matches "MMM dd, yyyy" output such as "Jan 05, 2024"; TIME matches "hh:mm:ss a" output
     * such as "01:00:00 PM", whose hour is 01 to 12.
     */
    private static final String DATE = "[A-Z][a-z]{2} \\d\\d, \\d{4}", TIME = "(0[1-9]|1[0-2]):[0-5]\\d:[0-5]\\d (AM|PM)";
    /**
     * Captured when the test instance is built, which is before freshDatabase changes the zone, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AdminActivity act;

    /** Records what is handed to the print service (Robolectric 4.18.1 has no PrintManager shadow). */
    @Implements(PrintManager.class)
    public static class PrintSpy {
        /**
         * Static, so it outlives each test; freshDatabase empties it.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(name);
            // Returns no PrintJob; tests only check the recorded names.
            return null;
        }
    }

    @Before
    public void freshDatabase() throws Exception {
        Field f = FirebaseDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the static instance field before each test means data put by one test does not
        // appear in the next.
        f.set(null, null);
        PrintSpy.jobs.clear();
        // A zone where it is now 15:xx, so a 24-hour clock could not pass for hh:mm:ss a.
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // At 10:xx UTC this is (41 % 24) - 12 = 5, a UTC+5 zone where it is 15:xx. The offset
        // always falls between -12 and +11 hours.
        TimeZone.setDefault(new SimpleTimeZone(((51 - utcHour) % 24 - 12) * 3600000, "afternoon"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        // Runs the queued main-thread work, so adapter updates and database callbacks finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a row of key/value pairs under table/key through the database API. */
    private static void put(String table, String key, String... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads kv as key, value pairs; an odd count would throw on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        // updateChildren adds or overwrites only the given fields, so two puts to one key merge
        // into one record.
        FirebaseDatabase.getInstance().getReference().child(table).child(key).updateChildren(m);
    }

    /** What the database holds at a path: a Map of children, a value, or null. */
    @SuppressWarnings("unchecked")
    private static Object node(String... path) throws Exception {
        Field f = FirebaseDatabase.class.getDeclaredField("tree");
        f.setAccessible(true);
        Object n = f.get(FirebaseDatabase.getInstance());
        // Once a step reaches a missing key or a non-Map value, every later step yields null.
        for (String p : path) n = n instanceof Map ? ((Map<String, Object>) n).get(p) : null;
        return n;
    }

    private static void assertMatches(String regex, Object value) {
        assertTrue(value + " !~ " + regex, value instanceof String && ((String) value).matches(regex));
    }

    private Fragment fragment(int n) {
        // Relies on the pager tagging the fragment at position n the way FragmentPagerAdapter
        // does.
        return act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.adminPager + ":" + n);
    }

    private View page(int n) {
        // The activity is built on first use and kept, so later calls only switch pages.
        if (act == null) act = Robolectric.buildActivity(AdminActivity.class).setup().get();
        ((ViewPager) act.findViewById(R.id.adminPager)).setCurrentItem(n, false);
        // Lets the pager create and attach the page's fragment before its view is read.
        idle();
        return fragment(n).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(View page, int i) {
        ViewGroup rv = page.findViewById(R.id.all_pins_recyclerview);
        // The PayStack page uses a different list id, so its rows are found by falling back to
        // that id.
        if (rv == null) rv = page.findViewById(R.id.paystackrecycleractivated);
        return rv.getChildAt(i);
    }

    private static int rows(View page) {
        // Counts the row views laid out on screen, not the adapter's items.
        return ((RecyclerView) page.findViewById(R.id.all_pins_recyclerview)).getChildCount();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        // A depth-first search returns the first EditText found, which is the only one in the
        // dialogs used here.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Taps row i, types the number into the phone dialog and presses "Send Pin". */
    private static AlertDialog sendTo(View page, int i, String number) {
        row(page, i).performClick();
        AlertDialog d = dialog();
        // The dialog is returned unpressed, so a test can change the database before pressing.
        editText(d.getWindow().getDecorView()).setText(number);
        return d;
    }

    private static void press(AlertDialog d) {
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Puts a pin under both tables, its MyPinsAgent6 record as GeneratePinsFragment writes it. */
    private static void available(String pin) {
        // The production date takes the pin's first digit, so "111111111" gets "Jan 01, 2024" in
        // AV, while every MY record gets Jan 01.
        put(AV, pin, "aVailpins", pin, "aVailproductionDate", "Jan 0" + pin.charAt(0) + ", 2024", "aVailproductionTime", "01:00:00 PM");
        put(MY, pin, "pins", pin, "productionDate", "Jan 01, 2024", "productionTime", "01:00:00 PM",
                "pinstate", "UnActivated", "pinMode", "Available", "pinPrintState", "Generated");
    }

    /** Sold: gone from the available pins; its record gains the sale and keeps what generation wrote. */
    private static void assertSold(String pin) throws Exception {
        // The pin is gone from AV, its MY record gains the mode and sale time, and the fields
        // written at generation are unchanged.
        assertNull(node(AV, pin));
        assertEquals(pin, node(MY, pin, "pins"));
        assertEquals("Sold", node(MY, pin, "pinMode"));
        assertMatches(DATE, node(MY, pin, "soldDate"));
        assertMatches(TIME, node(MY, pin, "soldTime"));
        assertEquals("UnActivated", node(MY, pin, "pinstate"));
        assertEquals("Jan 01, 2024", node(MY, pin, "productionDate"));
        assertEquals("01:00:00 PM", node(MY, pin, "productionTime"));
        assertEquals("Generated", node(MY, pin, "pinPrintState"));
    }

    @Test
    public void homePageNamesTheApp() {
        TextView name = (TextView) ((ViewGroup) page(0)).getChildAt(0);
        assertEquals(act.getString(R.string.app_name), name.getText().toString());
    }

    @Test
    public void availablePinsListSellAndSendBySms() throws Exception {
        available("111111111");
        available("222222222");
        // This third pin has no MY record, so it can only be listed, not checked with assertSold.
        put(AV, "333333333", "aVailpins", "333333333", "aVailproductionDate", "Jan 03, 2024", "aVailproductionTime", "01:00:00 PM");
        View page = page(1);
        assertEquals(3, rows(page));
        assertEquals("111111111", text(row(page, 0), R.id.pins));
        assertEquals("Generated: Jan 01, 2024; 01:00:00 PM", text(row(page, 0), R.id.Date));
        assertEquals("333333333", text(row(page, 2), R.id.pins));
        assertEquals("Total Pins Available: 3", text(page, R.id.txt_all_pins_total));

        // The row's sell button opens a confirm dialog, which press accepts.
        row(page, 0).findViewById(R.id.deletePins).performClick();
        press(dialog());
        assertSold("111111111");
        assertEquals(2, rows(page));
        assertEquals("Total Pins Available: 2", text(page, R.id.txt_all_pins_total));

        press(sendTo(page, 0, "08031234567"));
        Intent sms = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The SMS goes out as an ACTION_VIEW intent whose smsto: data carries the typed number and
        // whose body starts with the pin.
        assertEquals("smsto:08031234567", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("222222222"));
        assertSold("222222222");

        // An empty number only shows a toast, so 333333333 is still in AV afterwards.
        press(sendTo(page, 0, ""));
        assertEquals("please enter a  phone number", ShadowToast.getTextOfLatestToast());
        assertNotNull(node(AV, "333333333"));

        AlertDialog d = sendTo(page, 0, "08031234567");
        // The pin is removed while its dialog is open, so pressing the dialog's button finds
        // nothing to sell. No MY record is created and no SMS intent is started.
        FirebaseDatabase.getInstance().getReference().child(AV).child("333333333").removeValue();
        idle();
        press(d);
        assertEquals("pin does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(node(MY, "333333333"));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void generateStoresNewUnactivatedPins() throws Exception {
        View page = page(2);
        page.findViewById(R.id.generatePinBtn).performClick();
        idle();
        // An empty count shows a toast, leaves the dialog closed and writes nothing under MY.
        assertEquals("please enter the number of pins", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(node(MY));
        ((EditText) page.findViewById(R.id.editPin)).setText("3");
        page.findViewById(R.id.generatePinBtn).performClick();
        idle();
        @SuppressWarnings("unchecked") Map<String, Object> pins = (Map<String, Object>) node(MY);
        assertEquals(3, pins.size());
        for (String pin : pins.keySet()) {
            // Each generated key is a nine-digit pin, stored with its own value under "pins".
            assertMatches("\\d{9}", pin);
            assertEquals(pin, node(MY, pin, "pins"));
            assertEquals("UnActivated", node(MY, pin, "pinstate"));
            assertEquals("Available", node(MY, pin, "pinMode"));
            assertEquals("Generated", node(MY, pin, "pinPrintState"));
            assertMatches(DATE, node(MY, pin, "productionDate"));
            assertMatches(TIME, node(MY, pin, "productionTime"));
        }
    }

    @Test
    public void pinListShowsStatesAndTotal() throws Exception {
        put(MY, "111111111", "pins", "111111111", "pinstate", "Activated", "useddate", "Jan 05, 2024", "usedtime", "09:15:00 AM");
        put(MY, "222222222", "pins", "222222222", "pinstate", "UnActivated");
        View page = page(3);
        assertEquals(2, rows(page));
        assertEquals("111111111", text(row(page, 0), R.id.pins));
        // An Activated pin shows its used date and time; the other pin shows its bare state and a
        // hidden sell button.
        assertEquals("Activated: Jan 05, 2024; 09:15:00 AM", text(row(page, 0), R.id.Date));
        assertEquals("UnActivated", text(row(page, 1), R.id.Date));
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.deletePins).getVisibility());
        assertEquals("Total Pins Generated: 2", text(page, R.id.txt_all_pins_total));

        // Written after the page is open, so the new row and the total of 3 prove the list updates
        // live.
        put(MY, "333333333", "pins", "333333333", "pinMode", "Sold");
        idle();
        assertEquals("333333333", text(row(page, 2), R.id.pins));
        assertEquals("Total Pins Generated: 3", text(page, R.id.txt_all_pins_total));
    }

    @Test
    public void soldPinsListAndTotal() throws Exception {
        put("Sold Pins Agent6", "a", "soldOutpins", "111111111", "soldOutSoldDate", "Feb 01, 2024", "soldOutSoldTime", "10:00:00 AM");
        put("Sold Pins Agent6", "b", "soldOutpins", "222222222", "soldOutSoldDate", "Feb 02, 2024", "soldOutSoldTime", "11:00:00 AM");
        View page = page(4);
        assertEquals(2, rows(page));
        assertEquals("222222222", text(row(page, 1), R.id.pins));
        // The sold list prefixes "Sold: " and takes its rows from "Sold Pins Agent6", whose keys
        // here are not the pins.
        assertEquals("Sold: Feb 02, 2024; 11:00:00 AM", text(row(page, 1), R.id.Date));
        assertEquals("Total Pins Sold: 2", text(page, R.id.txt_all_pins_total));
    }

    /** Prints n pins; returns the pins on the page, after checking the page went to the print service. */
    private List<String> print(int n) throws Exception {
        View page = page(5);
        ((EditText) page.findViewById(R.id.editPin)).setText(String.valueOf(n));
        page.findViewById(R.id.generatePinBtn).performClick();
        // webView is a private field of the print page, read by reflection to get the HTML it
        // loaded.
        Field f = fragment(5).getClass().getDeclaredField("webView");
        f.setAccessible(true);
        WebView webView = (WebView) f.get(fragment(5));
        List<String> shown = new ArrayList<>();
        // Collects every nine-digit number in that HTML, in page order.
        Matcher m = Pattern.compile("\\d{9}").matcher(shadowOf(webView).getLastLoadDataWithBaseURL().data);
        while (m.find()) shown.add(m.group());
        idle();
        int jobs = PrintSpy.jobs.size();
        // Finishing the page load is what sends it to the print service, as one job named
        // "Affidavits".
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        assertEquals(jobs + 1, PrintSpy.jobs.size());
        assertEquals("Affidavits", PrintSpy.jobs.get(jobs));
        return shown;
    }

    @Test
    @Config(shadows = PrintSpy.class)
    public void printStoresPrintedPinsAndPrintsOnlyThisBatch() throws Exception {
        page(5).findViewById(R.id.generatePinBtn).performClick();
        idle();
        assertEquals("please enter the number of pins", ShadowToast.getTextOfLatestToast());
        assertTrue(PrintSpy.jobs.isEmpty());
        List<String> first = print(2);
        assertEquals(2, first.size());
        @SuppressWarnings("unchecked") Map<String, Object> pins = (Map<String, Object>) node(MY);
        // The keys under MY equal exactly the pins on the page, so printing stores each shown pin
        // and nothing else.
        assertEquals(new TreeSet<>(first), pins.keySet());
        for (String pin : first) {
            assertEquals(pin, node(MY, pin, "pins"));
            assertEquals("UnAvailable", node(MY, pin, "pinMode"));
            assertEquals("Printed", node(MY, pin, "pinPrintState"));
            assertMatches(TIME, node(MY, pin, "productionTime"));
        }
        List<String> second = print(1);
        assertEquals(1, second.size());
        // No pin of the first batch reappears in the second, so each print shows only newly made
        // pins.
        assertTrue(Collections.disjoint(first, second));
        assertEquals("Printed", node(MY, second.get(0), "pinPrintState"));
    }

    /** How many listeners the database stand-in still tells of changes. */
    private static int listeners() throws Exception {
        Field f = FirebaseDatabase.class.getDeclaredField("watchers");
        f.setAccessible(true);
        return ((List<?>) f.get(FirebaseDatabase.getInstance())).size();
    }

    @Test
    public void listsStopListeningWhenTheirPageOrTheAdminStops() throws Exception {
        available("111111111");
        ActivityController<AdminActivity> admin = Robolectric.buildActivity(AdminActivity.class).setup();
        act = admin.get();
        // After visiting pages 7 to 1, the pager rests on page 1. Only one listener is expected to
        // remain, so pages the pager has let go have stopped listening.
        for (int n = 7; n >= 1; n--) page(n);
        assertEquals(1, listeners());
        admin.pause().stop();
        // Stopping the activity drops the last listener; restarting brings one back, and the list
        // shows the pin again.
        assertEquals(0, listeners());
        admin.restart().start().resume();
        idle();
        assertEquals(1, listeners());
        assertEquals(1, rows(fragment(1).getView()));
    }

    private static String verify(View page, String pin) {
        ((EditText) page.findViewById(R.id.smartpin)).setText(pin);
        // Enters the pin, taps the check button, and returns the message the page shows.
        page.findViewById(R.id.button5).performClick();
        idle();
        return text(page, R.id.textView10);
    }

    @Test
    public void verifyReportsEachPinState() throws Exception {
        put(MY, "111111111", "pins", "111111111", "pinstate", "Activated", "useddate", "Jan 05, 2024", "usedtime", "09:15:00 AM");
        put(MY, "222222222", "pins", "222222222", "pinstate", "UnActivated");
        // Key 333333333 holds pin 999999999, so looking it up must report "Pin not found in
        // database", which differs from a key that is absent, like 444444444.
        put(MY, "333333333", "pins", "999999999", "pinstate", "UnActivated");
        available("555555555");
        row(page(1), 0).findViewById(R.id.deletePins).performClick();
        press(dialog());
        assertSold("555555555");
        View page = page(6);
        verify(page, "");
        assertEquals("please enter the pin", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.textView10).getVisibility());
        assertEquals("This Pin was used on: \nJan 05, 2024; 09:15:00 AM", verify(page, "111111111"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView10).getVisibility());
        assertEquals("This Pin has not been used", verify(page, "222222222"));
        // A sold pin keeps pinstate "UnActivated", so it still reads as unused.
        assertEquals("This Pin has not been used", verify(page, "555555555"));
        assertEquals("Pin not found in database", verify(page, "333333333"));
        assertEquals("This Pin does not exist in the database", verify(page, "444444444"));
    }

    @Test
    public void payStackRecordsNumberedInKeyOrder() throws Exception {
        // r2 is written before r1, yet r1 is listed and numbered first, so rows follow key order,
        // not write order.
        put("PayStack DB Agent6", "r2", "paystackEmail", "b@x.com", "purchaseDate", "Mar 02, 2024", "purchaseTime", "02:00:00 PM", "paymentReference", "ref-b");
        put("PayStack DB Agent6", "r1", "paystackEmail", "a@x.com", "purchaseDate", "Mar 01, 2024", "purchaseTime", "01:00:00 PM", "paymentReference", "ref-a");
        View page = page(7);
        assertEquals("1.  a@x.com", text(row(page, 0), R.id.email));
        assertEquals("Activated: Mar 01, 2024; 01:00:00 PM", text(row(page, 0), R.id.Date));
        assertEquals("ref-a", text(row(page, 0), R.id.Reference));
        assertEquals("2.  b@x.com", text(row(page, 1), R.id.email));
        assertEquals(" Total Activations: 2", text(page, R.id.txtpaystackTotalPins));
    }
}
