/*
 * Robolectric tests of AdapterForAdmGatePass for the Student, Employee and Self kinds, hosted in a
 * bare AppCompatActivity. The show helper logs in, fetches one page from the server and builds the
 * adapter with that page's list, cursor and has-next flag, the optional status filter, the
 * approver flag and the kind. Tests tap a row, pick a button in the dialog that opens, confirm it,
 * then poll with TestServer.waitFor while laying the list out again until the reloaded row shows
 * the result. Because several tests call show more than once, each call builds a new host and
 * RecyclerView.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AdminLogin.Entity.GatePass.GatePassDetails;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.TestServer;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J16 gate passes: AdapterForAdmGatePass (Student / Employee / Self) in a plain AppCompatActivity host. */
@RunWith(RobolectricTestRunner.class)
public class AdmGatePassTest {

    @Rule
    public TestServer server = new TestServer();

    /** Logs in un and shows the first page of the kind's gate passes (of one status, or all for null) as the adapter's caller would. */
    private RecyclerView show(String un, String call, String from, boolean approver, Integer status) {
        server.login(un, "pass1");
        // Only admin1 maps to employee id 401; every other user name gets 301.
        int eid = un.equals("admin1") ? 401 : 301;
        // The raw JSON reply is parsed with Gson into the same GatePassDetails type the app uses,
        // so the adapter receives real entity objects.
        GatePassDetails.Data page = new Gson().fromJson(server.get("/gw/mob/" + call + "?un=" + un + "&pwd=pass1&eid=" + eid + "&cursor=1"
                + (status == null ? "" : "&status=" + status)), GatePassDetails.class).getData();
        // A bare host activity lets the adapter be tested without the screen that normally owns
        // it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        rv.setAdapter(new AdapterForAdmGatePass(host, page.getList(), page.getCursor(), page.isHn(), status, approver, from));
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_pending_reject)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row, then the approve / reject button, and confirms. */
    private static void confirm(RecyclerView rv, int row, int button) {
        rv.getChildAt(row).findViewById(R.id.ll_parent_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /** Approves or rejects the row and waits for the reloaded row to show byText. */
    private static void act(RecyclerView rv, int row, int button, String byText) {
        confirm(rv, row, button);
        // The list reloads asynchronously; each poll lays the list out again so rebound rows
        // exist, and checks the child count before getChildAt.
        TestServer.waitFor(() -> {
            layout(rv);
            return rv.getChildCount() > row && text(rv.getChildAt(row), R.id.tv_ApproveRegBy).equals(byText);
        });
    }

    @Test
    public void studentRowsLoadMoreAndAnApproverApproves() {
        RecyclerView rv = show("admin1", "stuGatePasses", "Student", true, null);
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_Student).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_Staff).getVisibility());
        assertEquals("Name : Riya Sharma - EN101", text(row, R.id.tv_Name));
        assertEquals("Class : Class 5 - A", text(row, R.id.tv_Class));
        assertEquals("Date : 22-05-2024 09:15", text(row, R.id.tv_date));
        // The first pass is still pending and the second already approved, as the status icons
        // show.
        assertEquals(R.drawable.pending_leave, icon(row));
        assertEquals("Approve By : Meera Iyer", text(rv.getChildAt(1), R.id.tv_ApproveRegBy));
        assertEquals(R.drawable.approved_leave, icon(rv.getChildAt(1)));

        // Load more sits on the last row; it fetches the next page from the cursor, so three items
        // means one more was appended.
        rv.getChildAt(1).findViewById(R.id.ll_load_more).performClick();
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        layout(rv);
        assertEquals(3, rv.getChildCount());
        assertEquals("Name : Dev Patel - EN102", text(rv.getChildAt(2), R.id.tv_Name));
        // The second page has no more pages, so the former last row no longer offers load more.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.ll_load_more).getVisibility());

        rv.getChildAt(0).findViewById(R.id.ll_parent_main).performClick();
        // Tapping a student row opens a dialog titled with the student's name.
        assertEquals("Riya Sharma", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title_parent));
        // The row must reload with the approver's by-line and an approved icon.
        act(rv, 0, R.id.btn_approve, "Approve By : Meera Iyer");
        assertEquals(R.drawable.approved_leave, icon(rv.getChildAt(0)));
    }

    @Test
    public void employeeRowsAnApproverRejectsAndANonApproverIsDenied() {
        RecyclerView rv = show("admin1", "staffGatePasses", "Employee", true, null);
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_Staff).getVisibility());
        assertEquals("Anil Kumar - E301", text(row, R.id.tv_EmpName));
        assertEquals("Issued To : Self", text(row, R.id.tv_issuedTo));
        assertEquals("Remarks : Bank work", text(row, R.id.tv_remarks));
        // The text with two spaces after the colon matches how the adapter formats a pass with no
        // return.
        assertEquals("Return :  No ", text(rv.getChildAt(1), R.id.tv_return));

        // Rejecting gives a "Rejected By" line and the rejected icon.
        act(rv, 0, R.id.btn_reject, "Rejected By : Meera Iyer");
        assertEquals(R.drawable.rejected_leave, icon(rv.getChildAt(0)));

        // teach1 is passed as a non-approver, so tapping a row shows an access-denied dialog
        // instead of actions.
        rv = show("teach1", "staffGatePasses", "Employee", false, null);
        rv.getChildAt(1).findViewById(R.id.ll_parent_main).performClick();
        assertEquals("Access denied !", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void anApprovedSelfPassGetsItsReturnTimeAnUnapprovedOneIsRefused() {
        // Self passes use the return-time action, so the approver flag is false here.
        RecyclerView rv = show("admin1", "selfGatePasses", "Self", false, null);
        rv.getChildAt(1).findViewById(R.id.ll_parent_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_UpdateReturnTime).performClick();
        // The second self pass is not approved, so updating its return time is refused with a
        // toast.
        assertEquals("Gate Pass is Not Approved !", ShadowToast.getTextOfLatestToast());

        rv.getChildAt(0).findViewById(R.id.ll_parent_main).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Meera Iyer - E401", text(sheet.getWindow().getDecorView(), R.id.tv_name));
        sheet.findViewById(R.id.btn_UpdateReturnTime).performClick();
        // The approve button of the return-time dialog confirms the current time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_approve).performClick();
        TestServer.waitFor(() -> {
            layout(rv);
            // The return line gains the time in day-month-year hour:minute form, e.g. "Return :
            // Yes 22-05-2024 18:40".
            return text(rv.getChildAt(0), R.id.tv_return).matches("Return :  Yes \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d");
        });
        // Refetching the page shows the server stored a non-null return time.
        assertFalse(server.get("/gw/mob/selfGatePasses?un=admin1&pwd=pass1&eid=401&cursor=1").getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("returnTime").isJsonNull());
    }

    /** Updates the return time of the first row, an approved self pass. */
    private static void updateReturnTime(RecyclerView rv) {
        rv.getChildAt(0).findViewById(R.id.ll_parent_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_UpdateReturnTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_approve).performClick();
    }

    @Test
    public void afterAnActionTheListReloadsUnderItsStatusFilter() {
        // Filtered on status 1 there is one pass; once it is rejected, the reload under the same
        // filter returns none.
        RecyclerView rv = show("admin1", "staffGatePasses", "Employee", true, 1);
        assertEquals(1, rv.getAdapter().getItemCount());
        confirm(rv, 0, R.id.btn_reject);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 0);

        // Under status filter 2, setting a return time does not change the status, so the pass
        // stays in the reloaded list.
        RecyclerView self = show("admin1", "selfGatePasses", "Self", false, 2);
        updateReturnTime(self);
        TestServer.waitFor(() -> {
            layout(self);
            return text(self.getChildAt(0), R.id.tv_return).startsWith("Return :  Yes ");
        });
        assertEquals(1, self.getAdapter().getItemCount());
    }

    @Test
    public void httpErrorsCloseTheProgressDialogAndAreToasted() {
        RecyclerView rv = show("admin1", "stuGatePasses", "Student", true, null);
        // From here on the server answers with HTTP errors, so each action must still close its
        // progress dialog.
        server.answerHttpErrors();
        confirm(rv, 0, R.id.btn_approve);
        TestServer.waitForProgressToClose();
        rv.getChildAt(1).findViewById(R.id.ll_load_more).performClick();
        String error = rv.getContext().getString(R.string.somethingwentwrong);
        // A failed load more reports the generic error toast.
        TestServer.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        updateReturnTime(show("admin1", "selfGatePasses", "Self", false, null));
        TestServer.waitForProgressToClose();
    }
}
