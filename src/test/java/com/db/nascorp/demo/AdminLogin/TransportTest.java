/*
 * Exercises the admin transport adapters and two of the screens they open, under Robolectric
 * against a TestServer rule that logs in as an admin before each test. Adapters get lists decoded
 * with Gson from the server's seed data and are hosted in a bare AppCompatActivity through show,
 * which lays the RecyclerView out at a fixed size so row view holders exist. Row taps open dialogs
 * and bottom sheets that are read through ShadowDialog's latest dialog, so each helper relies on
 * the dialog it wants being the most recent one. Server replies come back asynchronously, so every
 * assertion after a network step first waits on a toast, a dialog or a view state with
 * TestServer.waitFor.
 */
package com.db.nascorp.demo.AdminLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AdminLogin.Activities.AdmAddTransportStudentsActivity;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.RoutePickups;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptReq;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptRouteVehicles;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptStudentsList;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.Vehicle;
import com.db.nascorp.demo.AdminLogin.Entity.Track.Vehicles;
import com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters.AdapterForAdmTrack;
import com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters.AdapterForTptRoutes;
import com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters.AdapterForTransportReq;
import com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters.AdapterForTransportStudents;
import com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters.AdapterForTransportVehicles;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.GoogleMap.GoogleMapsActivity;
import com.db.nascorp.demo.TestServer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J17-J21: the transport adapters in a plain host, GoogleMapsActivity and AdmAddTransportStudentsActivity. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * A JUnit rule field, so each test instance gets its own server object; setUp logs in through
     * it, and the helpers read its seed and its current data.
     */
    @Rule
    public TestServer server = new TestServer();
    /**
     * Bare host activity: it gives the adapters a context for inflating rows and starting
     * activities, and shadowOf(act) records the intents they start.
     */
    private AppCompatActivity act;

    @Before
    public void setUp() {
        // Runs before the host is built, so every request made by the adapters and the screens
        // they open comes after the admin login.
        server.login("admin1", "pass1");
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void trackOpensPositionAndMapApp() {
        // Row 1 is the second seeded vehicle; clicking it starts GoogleMapsActivity, and the test
        // builds that activity from the captured intent so it gets the same extras.
        RecyclerView rv = show(new AdapterForAdmTrack(act, seed("vehicles", Vehicles[].class)));
        assertEquals("UP16 CD 5678", text(row(rv, 1), R.id.tv_Name));
        row(rv, 1).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(GoogleMapsActivity.class.getName(), i.getComponent().getClassName());

        GoogleMapsActivity map = Robolectric.buildActivity(GoogleMapsActivity.class, i).setup().get();
        View v = map.getWindow().getDecorView();
        // The position text is filled in from the server reply, so the test waits until it is
        // non-empty before reading it and the other fields.
        TestServer.waitFor(() -> text(v, R.id.tv_Position).length() > 0);
        assertEquals("UP16 CD 5678", text(v, R.id.tv_RegNo));
        assertEquals("28.5701, 77.3219", text(v, R.id.tv_Position));
        assertEquals("22-05-2024 08:12", text(v, R.id.tv_Time));
        v.findViewById(R.id.btn_OpenMap).performClick();
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI repeats the coordinates in the query and uses the registration number as the
        // label, with each space URL-encoded as %20.
        assertEquals("geo:28.5701,77.3219?q=28.5701,77.3219(UP16%20CD%205678)", geo.getDataString());

        // a vehicle the server doesn't know: its error, no map button
        GoogleMapsActivity none = Robolectric.buildActivity(GoogleMapsActivity.class, i.putExtra("VehicleID", 9)).setup().get();
        // The same intent now carries VehicleID 9, an id the server has no record for, so the
        // expected outcome is the server's error text shown as a toast.
        TestServer.waitFor(() -> "No such record".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.findViewById(R.id.btn_OpenMap).getVisibility());
    }

    @Test
    public void vehicleDetailSheetsAndDocumentDownload() {
        RecyclerView rv = show(new AdapterForTransportVehicles(act, seed("vehicles", Vehicle[].class)));
        View r = row(rv, 0);
        // Four row fields joined with spaces, so a single assertion covers registration, seating,
        // status and date.
        assertEquals("UP16 AB 1234 40 Active 12-06-2019", text(r, R.id.tv_RegistrationNo) + " " + text(r, R.id.tv_Setting)
                + " " + text(r, R.id.tv_Status) + " " + text(r, R.id.tv_Date));
        // The five arrays are parallel and indexed by k: button k of the row's menu opens a sheet
        // headed heads[k] that holds counts[k] rows, and its row 0 shows card cards[k] with field
        // fields[k] equal to values[k]. For example, k = 1 gives the operators sheet with 2 rows.
        int[] buttons = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four};
        int[] cards = {R.id.mCardViewFuel, R.id.mCardViewVehicleOperator, R.id.mCardViewVehicleDoc, R.id.mCardViewServiceRecords};
        int[] fields = {R.id.tv_fuelType, R.id.tv_Operator, R.id.tv_docName, R.id.tv_ServiceStation};
        String[] values = {"Diesel", "Ramesh Yadav", "Insurance", "City Motors"};
        String[] heads = {"Vehicle Fuel Logs", "Vehicle Operators", "Vehicle Documents", "Vehicle Service Records"};
        int[] counts = {1, 2, 1, 1};
        for (int k = 0; k < 4; k++) {
            // The menu is reopened on every pass because the previous sheet is dismissed at the
            // end of the loop body.
            r.findViewById(R.id.ll_Student).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[k]).performClick();
            // sheet() waits for the BottomSheetDialog, so from here on the latest dialog is the
            // sheet, not the menu.
            RecyclerView s = sheet();
            View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(heads[k], text(d, R.id.tv_close));
            assertEquals("Active - UP16 AB 1234", text(d, R.id.tv_title));
            assertEquals(counts[k], s.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, row(s, 0).findViewById(cards[k]).getVisibility());
            assertEquals(values[k], text(row(s, 0), fields[k]));
            // Only the documents sheet (k == 2) is used for a download: tapping the image and
            // confirming enqueues a DownloadManager request for the document's path under
            // server.url().
            if (k == 2) {
                row(s, 0).findViewById(R.id.mImageView).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
                DownloadManager dm = act.getSystemService(DownloadManager.class);
                // Robolectric's shadow DownloadManager counts enqueued requests, so exactly 1
                // means the confirm produced a single download.
                assertEquals(1, shadowOf(dm).getRequestCount());
                assertEquals(server.url() + "/files/insurance.pdf", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
            }
            // Closes the sheet before the next pass opens a fresh menu.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void studentHistoryConcludedRowAndCloseTransport() {
        RecyclerView rv = show(new AdapterForTransportStudents(act, seed("tptStudents", TptStudentsList[].class)));
        View r = row(rv, 0);
        // The labels are part of the row text, so the expected string includes them along with the
        // pipe separators added by the test.
        assertEquals("Riya Sharma|Adm No : ADM101|Class : Class 5-A|Pick Status : Active|Drop Status : Inactive",
                text(r, R.id.tv_name) + "|" + text(r, R.id.tv_AdmNo) + "|" + text(r, R.id.tv_classSec) + "|"
                        + text(r, R.id.tv_Picked) + "|" + text(r, R.id.tv_Dropped));
        // history taps student row 0 and waits for its route-history sheet, which holds two
        // entries for this student.
        RecyclerView h = history(rv, 0);
        assertEquals("Riya Sharma - ADM101", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        assertEquals(2, h.getAdapter().getItemCount());

        // Entry 0 is a concluded entry, so tapping it shows an information alert ending with its
        // conclusion date rather than the action menu.
        row(h, 0).findViewById(R.id.ll_parent_main).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(text(alert.getWindow().getDecorView(), R.id.content_text).endsWith("concluded on : 31-03-2024"));
        alert.dismiss();

        // Entry 1 is still open: the first menu button leads to a date picker, and choosing a date
        // closes the transport from that day.
        row(h, 1).findViewById(R.id.ll_parent_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
        pickDate(2024, 5, 5);
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the history again loads it afresh, so row 1 now carries the end date just
        // chosen; month index 5 appears as 06 and the day is not zero-padded.
        assertEquals("5-06-2024", text(row(history(rv, 0), 1), R.id.tv_ToDate));
    }

    @Test
    public void httpErrorsCloseTheProgressDialog() {
        RecyclerView rv = show(new AdapterForTransportStudents(act, seed("tptStudents", TptStudentsList[].class)));
        row(history(rv, 0), 1).findViewById(R.id.ll_parent_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one).performClick();
        // Errors start only after the sheet and the menu have loaded normally, so the close
        // request is the first call that fails.
        server.answerHttpErrors();
        pickDate(2024, 5, 5);
        // The check is that the progress dialog shown for the failing request is dismissed, and
        // that the generic error string is toasted.
        TestServer.waitForProgressToClose();
        assertEquals(act.getString(R.string.somethingwentwrong), ShadowToast.getTextOfLatestToast());

        // With errors still switched on, the history request for student row 1 fails too; only the
        // progress dialog closing is checked.
        row(rv, 1).findViewById(R.id.ll_Student).performClick();
        TestServer.waitForProgressToClose();
    }

    @Test
    public void changeRouteOpensNewRowAndClosesOld() {
        RecyclerView rv = show(new AdapterForTransportStudents(act, seed("tptStudents", TptStudentsList[].class)));
        // Student 1's history entry 0 is open, and its second menu button starts
        // AdmAddTransportStudentsActivity with the student's profile id 202.
        row(history(rv, 1), 0).findViewById(R.id.ll_parent_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_two).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(202, i.getIntExtra("mProfileId", 0));

        AdmAddTransportStudentsActivity a = Robolectric.buildActivity(AdmAddTransportStudentsActivity.class, i).setup().get();
        View v = a.getWindow().getDecorView();
        assertEquals("Dev Patel - ADM102", text(v, R.id.tv_StuName));
        Spinner route = a.findViewById(R.id.sp_Route), pick = a.findViewById(R.id.sp_PickStop);
        // The route spinner is filled from the server, so the test waits until it holds both
        // routes.
        TestServer.waitFor(() -> route.getCount() == 2);
        a.findViewById(R.id.btn_Save).performClick();
        // Saving before a from date is chosen is refused with this toast.
        assertEquals("Select from date", ShadowToast.getTextOfLatestToast());

        // Passing false means no animation; selecting route 1 loads that route's stops, so the
        // test waits until the pickup spinner's first item is the expected stop before choosing
        // item 1.
        route.setSelection(1, false);
        TestServer.waitFor(() -> "Sector 37".equals(pick.getItemAtPosition(0)));
        pick.setSelection(1, false);
        v.findViewById(R.id.tv_FromDate).performClick();
        // Month index 5 is zero-based and shows as 06 in the from-date field.
        pickDate(2024, 5, 10);
        assertEquals("10-06-2024", text(v, R.id.tv_FromDate));
        a.findViewById(R.id.btn_Save).performClick();
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful save the activity finishes itself.
        assertTrue(a.isFinishing());

        // The history is still two rows long from this student's view: the old entry now ends on
        // the new from date, and a new open entry follows it.
        RecyclerView h = history(rv, 1);
        assertEquals(2, h.getAdapter().getItemCount());
        assertEquals("10-06-2024", text(row(h, 0), R.id.tv_ToDate));
        View n = row(h, 1);
        // The empty segment between the two pipes is the new entry's blank to-date.
        assertEquals("10-06-2024||Sector 50|Sector 37|Route 2|UP16 CD 5678", text(n, R.id.tv_FromDate) + "|"
                + text(n, R.id.tv_ToDate) + "|" + text(n, R.id.tv_PickStop) + "|" + text(n, R.id.tv_DropStop) + "|"
                + text(n, R.id.tv_PickRoute) + "|" + text(n, R.id.tv_PickVehicle));
    }

    @Test
    public void requestsColouredByStatusApproveAndReject() {
        RecyclerView rv = show(new AdapterForTransportReq(act, seed("tptRequests", TptReq[].class)));
        assertEquals("Isha Gupta - EN103", text(row(rv, 0), R.id.tv_name));
        // Row 0 is a new request and row 1 an approved one; each status text is coloured with the
        // matching leave colour resource.
        TextView s0 = row(rv, 0).findViewById(R.id.tv_Status), s1 = row(rv, 1).findViewById(R.id.tv_Status);
        assertEquals("New", s0.getText().toString());
        assertEquals(ContextCompat.getColor(act, R.color.leave_pending), s0.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(act, R.color.leave_approved), s1.getCurrentTextColor());

        // decide opens the row's menu, taps approve or reject and confirms; afterwards the
        // server's live data holds status 2 for an approval and 3 for a rejection.
        decide(rv, 0, R.id.btn_approve);
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, request(203).get("statusId").getAsInt());
        // Clears the last toast so the next wait cannot be satisfied by the Success toast left
        // over from the approval.
        ShadowToast.reset();
        decide(rv, 1, R.id.btn_reject);
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, request(204).get("statusId").getAsInt());
    }

    @Test
    public void routePickupsAndRouteVehiclesRows() {
        // Takes the second seeded route straight from the seed with no server call, then decodes
        // its stops and its vehicles into separate lists.
        JsonObject route = server.seed().getAsJsonArray("routes").get(1).getAsJsonObject();
        List<RoutePickups> stops = Arrays.asList(new Gson().fromJson(route.get("stops"), RoutePickups[].class));
        List<TptRouteVehicles> vs = Arrays.asList(new Gson().fromJson(route.get("vehicles"), TptRouteVehicles[].class));
        // The last constructor argument chooses what a row shows: with RoutePickups the
        // route-points card is visible and the vehicles card is hidden.
        View r = row(show(new AdapterForTptRoutes(act, stops, vs, "RoutePickups")), 1);
        assertEquals(View.VISIBLE, r.findViewById(R.id.mCardViewRoutePoints).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.mCardViewVehicles).getVisibility());
        assertEquals("Sector 50 07:25 14:35 07:05 14:15", text(r, R.id.tv_RouteStop) + " " + text(r, R.id.tv_WinterPickup) + " "
                + text(r, R.id.tv_WinterDrop) + " " + text(r, R.id.tv_SummerPickup) + " " + text(r, R.id.tv_SummerDrop));

        RecyclerView rv = show(new AdapterForTptRoutes(act, stops, vs, "RouteVehicles"));
        // With RouteVehicles the item count follows the vehicle list, one here, not the stop list.
        assertEquals(1, rv.getAdapter().getItemCount());
        r = row(rv, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.mCardViewVehicles).getVisibility());
        // A route vehicle with no second in-charge shows a dash in that field.
        assertEquals("UP16 CD 5678 32 Mohan Lal -", text(r, R.id.tv_RegistrationNo) + " " + text(r, R.id.tv_Seating) + " "
                + text(r, R.id.tv_FirstIncharge) + " " + text(r, R.id.tv_SecondIncharge));
    }

    /**
     * Replaces the host's content with a new RecyclerView bound to the adapter and lays it out, so
     * any list shown earlier is discarded.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(act);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(adapter);
        act.setContentView(rv);
        return lay(rv);
    }

    /**
     * Measures and lays out at exactly 1080 by 4000 pixels; without a layout pass no rows are
     * bound and findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView lay(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // Only positions bound by the last layout have a holder; any other position returns null
        // here and the call throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private <T> List<T> seed(String kind, Class<T[]> type) {
        // Decodes one seed array with Gson; Arrays.asList wraps that array in a fixed-size list.
        return Arrays.asList(new Gson().fromJson(server.seed().get(kind), type));
    }

    /** The bottom sheet the server's answer opens, with its rows laid out. */
    private static RecyclerView sheet() {
        // The wait ends once the newest dialog is a BottomSheetDialog; its history list is then
        // laid out by hand so that its rows can be read.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        return lay(ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerViewStuRouteHistory));
    }

    private static RecyclerView history(RecyclerView students, int i) {
        // Tapping a student row loads that student's history, so the sheet returned holds fresh
        // server data each time.
        row(students, i).findViewById(R.id.ll_Student).performClick();
        return sheet();
    }

    private static void pickDate(int year, int month, int day) {
        // Assumes the newest dialog is a date picker; months are zero-based, so 5 means the sixth
        // month.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted before the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void decide(RecyclerView rv, int i, int button) {
        row(rv, i).findViewById(R.id.ll_Student).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Approve and reject each open a confirmation dialog, so the confirm button is pressed on
        // that newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /** The transport request as the stand-in now holds it. */
    private JsonObject request(int profileId) {
        // Reads the server's current data rather than the seed, so approve and reject changes are
        // visible; returns null when no request has that profileId.
        for (JsonElement e : server.data().getAsJsonArray("tptRequests"))
            if (e.getAsJsonObject().get("profileId").getAsInt() == profileId) return e.getAsJsonObject();
        return null;
    }
}
