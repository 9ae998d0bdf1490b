/*
 * Exercises several student list adapters in one themed host and RecyclerView, which setUp builds
 * fresh for each test after logging in on the TestServer. Data comes from the server's seed JSON
 * through seed(), or, for imprest, from a real first-page request. row() swaps the adapter in,
 * lays the list out and returns one bound row. Clicks are followed through SweetAlertDialog
 * confirmations to DownloadManager requests or ACTION_VIEW intents, and the receipt URL is checked
 * to carry the stored password at its current value with its special characters encoded.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Entity.ApplyLeave.GatePass;
import com.db.nascorp.demo.StudentLogin.Entity.ApplyLeave.StudentLeaveFields;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.FeeCertificateData;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.FeePaidDetails;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.OtherCertificateData;
import com.db.nascorp.demo.StudentLogin.Entity.Profile.Imprest;
import com.db.nascorp.demo.TestServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J8 fee and other certificates, J9 paid fees, J10 imprest, J11 leaves and gate passes: adapters in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class StudentAdaptersTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Shared by row() and the tests; setUp replaces both before each test.
     */
    private AppCompatActivity host;
    private RecyclerView rv;

    @Before
    public void setUp() {
        // The login comes first because the print links are expected to carry these credentials.
        server.login("stu1", "pass1");
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() runs onCreate, since AppCompat views need an
        // AppCompat theme.
        c.get().setTheme(R.style.AppTheme);
        host = c.setup().get();
        rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
    }

    private <T> List<T> seed(String kind, Class<T> type) {
        // TypeToken.getParameterized builds the List type at run time, which a generic helper
        // needs because an anonymous TypeToken subclass cannot capture T.
        return new Gson().fromJson(server.seed().get(kind), TypeToken.getParameterized(List.class, type).getType());
    }

    private View row(RecyclerView.Adapter<?> adapter, int i) {
        // setAdapter is skipped for the adapter already in place, because setting it again would
        // discard the bound rows; a different adapter replaces the old one.
        if (rv.getAdapter() != adapter) rv.setAdapter(adapter);
        // Measuring and laying out binds the rows, and 4000 px is tall enough for every seeded
        // row, so findViewHolderForAdapterPosition finds position i instead of returning null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void feeAndOtherCertificatesShowRemarksAndDownloadTheAttachment() {
        // The last argument chooses the mode: "fee" shows the fee block and hides the
        // other-certificate block, while "Other" further down does the reverse.
        AdapterForFeeCertificate fee = new AdapterForFeeCertificate(host, seed("feeCertificates", FeeCertificateData.class), "fee");
        View first = row(fee, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_fee_certificates).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_other_certificates).getVisibility());
        assertEquals("FC-2023-101", text(first, R.id.tv_certificateNo));
        assertEquals("01-04-2023", text(first, R.id.tv_accrueFrom));
        // The second fee certificate has no attachment, so its attachment area is hidden.
        assertEquals(View.GONE, row(fee, 1).findViewById(R.id.ll_attachment).getVisibility());

        // Tapping the fee block shows the certificate's remarks in a dialog.
        first.findViewById(R.id.ll_fee_certificates).performClick();
        assertEquals("For income tax", dialog().getContentText());
        // The attachment asks first; only the confirm button enqueues the download, whose title is
        // the file name.
        first.findViewById(R.id.ll_attachment).performClick();
        dialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://" + server.host() + "/files/fee_cert_2023.pdf", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals("fee_cert_2023.pdf", shadowOf(shadowOf(dm).getRequest(0)).getTitle().toString());

        AdapterForFeeCertificate other = new AdapterForFeeCertificate(host, seed("otherCertificates", OtherCertificateData.class), "Other");
        View bonafide = row(other, 0);
        assertEquals(View.VISIBLE, bonafide.findViewById(R.id.ll_other_certificates).getVisibility());
        assertEquals("Bonafide Certificate", text(bonafide, R.id.tv_title_other));
        assertEquals("BC-77", text(bonafide, R.id.tv_certificateNo_other));
        View character = row(other, 1);
        assertEquals("Character Certificate", text(character, R.id.tv_title_other));
        assertEquals(View.GONE, character.findViewById(R.id.ll_attachment).getVisibility());
        bonafide.findViewById(R.id.ll_other_certificates).performClick();
        assertEquals("For passport", dialog().getContentText());
        bonafide.findViewById(R.id.ll_attachment).performClick();
        dialog().getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // The DownloadManager shadow keeps earlier requests, so the bonafide download is request
        // index 1.
        assertEquals("http://" + server.host() + "/files/bonafide.pdf", shadowOf(shadowOf(dm).getRequest(1)).getUri().toString());
    }

    @Test
    public void paidFeesShowDatesAsDdMmmYyyyNaForBlanksAndOpenTheReceipt() {
        List<FeePaidDetails> paid = seed("paidFees", FeePaidDetails.class);
        // The boolean shows the print action; false hides it, as the last assertion checks.
        AdapterForPaidFeeList adapter = new AdapterForPaidFeeList(host, paid, true);
        View first = row(adapter, 0);
        // A filled date appears as day, short month and year after two spaces, while a blank date
        // or balance falls back to NA.
        assertEquals("Date :  10/Apr/2024", text(first, R.id.tv_date));
        assertEquals("Receipt No  :  RCT-1001", text(first, R.id.tv_receipt));
        assertEquals("Amount : 15000", text(first, R.id.tv_ammount));
        assertEquals("Online", text(first, R.id.tv_mode));
        View second = row(adapter, 1);
        assertEquals("Date : NA", text(second, R.id.tv_date));
        assertEquals("Bal : NA", text(second, R.id.tv_bal));

        first.findViewById(R.id.tv_print).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The receipt link carries the user, password, sid and receipt id with wv=1, and
        // TestServer.page then confirms that the page holds the receipt number.
        assertEquals("http://" + server.host() + "/gw/mob/stuFeeRctPrint?un=stu1&pwd=pass1&sid=101&rctId=3001&wv=1", view.getDataString());
        assertTrue(TestServer.page(view.getDataString()).contains("RCT-1001"));
        // The new password holds &, + and #, each of which would change how the query is parsed if
        // left raw; a new adapter is built after the change, so the check holds whether the
        // credentials are read when the adapter is made or when print is tapped.
        host.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit().putString("Password", "a&b+c#1").commit();
        row(new AdapterForPaidFeeList(host, paid, true), 0).findViewById(R.id.tv_print).performClick();
        assertEquals("a&b+c#1", shadowOf(host).getNextStartedActivity().getData().getQueryParameter("pwd"));
        assertEquals(View.GONE, row(new AdapterForPaidFeeList(host, paid, false), 0).findViewById(R.id.tv_print).getVisibility());
    }

    @Test
    public void imprestShowsCreditDebitAndTheLastRowLoadsTheNextPages() {
        // The first page is fetched with cursor=1 straight from the server, and its list, cursor
        // and isHn flag give the adapter its opening state.
        Imprest first = new Gson().fromJson(server.get("/gw/mob/stuImprest?un=stu1&pwd=pass1&sid=101&pid=201&cursor=1"), Imprest.class);
        AdapterForStuImprest adapter = new AdapterForStuImprest(host, first.getData().getList(), first.getData().getCursor(), first.getData().isHn());
        // A one-element array, so the anonymous observer can add to the count.
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        assertEquals("Credit", text(row(adapter, 0), R.id.tv_type));
        assertEquals("Debit", text(row(adapter, 1), R.id.tv_type));
        // Each poll lays the list out again so that rows inserted since the last poll get bound,
        // which lets the last row ask for more; the loop ends when the adapter holds five items.
        TestServer.waitFor(() -> {
            row(adapter, 0);
            return adapter.getItemCount() == 5;
        });
        String[] particulars = {"Opening deposit", "Stationery", "Uniform", "Top-up", "Excursion"};
        for (int i = 0; i < 5; i++) {
            // The count column is the 1-based position, so it keeps running across the loaded
            // pages.
            assertEquals(String.valueOf(i + 1), text(row(adapter, i), R.id.tv_count));
            assertEquals(particulars[i], text(row(adapter, i), R.id.tv_ItemName));
        }
        assertEquals("Credit", text(row(adapter, 3), R.id.tv_type));
        assertEquals("4550.0", text(row(adapter, 4), R.id.tv_TotalPrice));
        // The first page brought two rows, so three were added through insert notifications to
        // reach five.
        assertEquals(3, inserted[0]);
    }

    @Test
    public void leavesAndGatePassesShowTheirStatusIcons() {
        // "StuLeave" mode; the two-argument constructor below takes gate passes instead.
        AdapterForApplyLeaves leaves = new AdapterForApplyLeaves(host, seed("studentLeaves", StudentLeaveFields.class), "StuLeave");
        View fever = row(leaves, 0);
        assertEquals("02-04-2024 to 03-04-2024", text(fever, R.id.tv_date));
        assertEquals("Reason : Fever", text(fever, R.id.tv_leaveReason));
        assertEquals("By : Parent", text(fever, R.id.tv_leaveGivenBy));
        // The expected status icon for each row, in seed order: approved, pending, rejected.
        int[] icons = {R.drawable.approved_leave, R.drawable.pending_leave, R.drawable.rejected_leave};
        for (int i = 0; i < 3; i++) assertEquals(icons[i], icon(row(leaves, i)));

        AdapterForApplyLeaves passes = new AdapterForApplyLeaves(host, seed("studentGatePasses", GatePass.class));
        View dentist = row(passes, 0);
        assertEquals("Date : 04-04-2024 11:30", text(dentist, R.id.tv_date));
        assertEquals("Remarks : Dentist appointment", text(dentist, R.id.tv_leaveReason));
        assertEquals("By : Meera Iyer", text(dentist, R.id.tv_leaveGivenBy));
        assertEquals(R.drawable.approved_leave, icon(dentist));
        View pending = row(passes, 1);
        // A gate pass that nobody has acted on shows "-" and the pending icon.
        assertEquals("By : -", text(pending, R.id.tv_leaveGivenBy));
        assertEquals(R.drawable.pending_leave, icon(pending));
    }

    private static int icon(View row) {
        // getCreatedFromResId reports which drawable resource the image came from, so the icon can
        // be compared by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_pending_reject)).getDrawable()).getCreatedFromResId();
    }
}
