/*
 * Robolectric tests of AdmCandidateDashboardActivity, each run against a fresh TestServer rule.
 * The open helper feeds the activity the server's login reply as its intent extra. Each test then
 * taps views, drawer items and dialog buttons and checks the shown text, started intents, toasts
 * and shared preferences. The logout tests poll with TestServer.waitFor because the logout request
 * finishes asynchronously and its effects appear later.
 */
package com.db.nascorp.demo.AdmCandidateLogin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.LoginActivity;
import com.db.nascorp.demo.TestServer;
import com.google.android.material.navigation.NavigationView;

import net.cachapa.expandablelayout.ExpandableLayout;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3 details, J4 actions and drawer, J5 logout of the candidate dashboard, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdmCandidateDashboardActivityTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own server and
     * data.
     */
    @Rule
    public TestServer server = new TestServer();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Logged in as un (prefs saved), the dashboard opened with the server's login answer, as LoginActivity does. */
    private AdmCandidateDashboardActivity open(String un, String pwd) {
        server.login(un, pwd);
        // The reply JSON is passed as a string extra, the form in which the activity reads its
        // login details.
        String answer = server.get("/gw/mob/login?un=" + un + "&pwd=" + pwd).toString();
        Intent intent = new Intent(app, AdmCandidateDashboardActivity.class).putExtra("AdmCandidateLoginDetails", answer);
        // setup() runs create, start and resume and makes the window visible, so views can be
        // found and clicked at once.
        return Robolectric.buildActivity(AdmCandidateDashboardActivity.class, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View header(AdmCandidateDashboardActivity a) {
        // The name and the social icons are checked in the first drawer header, not in the content
        // view.
        return ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static void drawer(AdmCandidateDashboardActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void detailsSectionsAndSocialLinks() {
        AdmCandidateDashboardActivity a = open("cand1", "pass1");
        View root = a.getWindow().getDecorView();
        assertEquals("Aarav Mehta", text(root, R.id.tv_Name));
        assertEquals("Class : Class 1", text(root, R.id.tv_Class));
        assertEquals("Status : Registered", text(root, R.id.tv_Status));
        assertEquals("Form No : FRM-2024-042", text(root, R.id.tv_FormNo));
        assertEquals("Father Name : Rohit Mehta", text(root, R.id.tv_F_Name));
        assertEquals("Occupation : Doctor", text(root, R.id.tv_M_Occupation));
        assertEquals("Delhi Public School Noida", text(root, R.id.tv_schoolName));
        assertEquals("City : Noida", text(root, R.id.tv_School_City));
        assertEquals("Address : Sector 30, Noida", text(root, R.id.tv_School_Address));
        assertEquals("Aarav Mehta", text(header(a), R.id.tv_name));

        ExpandableLayout contact = a.findViewById(R.id.mExpandableLayoutContact);
        // The contact row toggles its expandable section, so a second click collapses it again.
        a.findViewById(R.id.ll_ContactInfo).performClick();
        assertTrue(contact.isExpanded());
        assertEquals("Mobile No. : 9810000001", text(root, R.id.tv_MobileNo));
        a.findViewById(R.id.ll_ContactInfo).performClick();
        assertFalse(contact.isExpanded());

        header(a).findViewById(R.id.iv_Youtube).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks only see intents
        // started after this one.
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.youtube.com/@exampleschool", link.getDataString());
    }

    @Test
    public void actionsDialogFlagsRegistrationFormAndDocuments() {
        AdmCandidateDashboardActivity a = open("cand1", "pass1");
        a.findViewById(R.id.btn_Actions).performClick();
        // The latest dialog is the actions dialog just opened by the button.
        Dialog d = ShadowDialog.getLatestDialog();
        // cand1: registration, documents and registration payment shown; exam and admission payment hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_updateReg).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_updateDoc).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_updateExam).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_makeRegPayment).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_makeAdmPayment).getVisibility());

        // Choosing an action closes the dialog before the browser intent starts.
        d.findViewById(R.id.btn_updateReg).performClick();
        assertFalse(d.isShowing());
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        // The form URL is built from the server host plus the candidate's school, candidate,
        // form-sale and registration ids.
        assertEquals("http://" + server.host() + "/adm/regForm?school=dps&cndId=501&formSaleId=601&registrationId=701",
                form.getDataString());

        // The dialog was dismissed by the previous action, so it must be opened again before the
        // documents button can be tapped.
        a.findViewById(R.id.btn_Actions).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_updateDoc).performClick();
        Intent docs = shadowOf(a).getNextStartedActivity();
        assertEquals(AdmRegDocumentsActivity.class.getName(), docs.getComponent().getClassName());
        assertEquals(501, docs.getSerializableExtra("CndId"));

        // The same from the drawer.
        drawer(a, R.id.nav_doc);
        assertEquals(501, shadowOf(a).getNextStartedActivity().getSerializableExtra("CndId"));
        drawer(a, R.id.nav_updateReg);
        assertEquals(form.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void noFlagsHideAllActionsAndAnEmptyFormUrlGivesTheToast() {
        // This candidate has no action flags and no registration form URL, so every button hides
        // and the drawer item only toasts.
        AdmCandidateDashboardActivity a = open("cand2", "pass2");
        a.findViewById(R.id.btn_Actions).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.btn_updateReg, R.id.btn_updateDoc, R.id.btn_updateExam, R.id.btn_makeRegPayment, R.id.btn_makeAdmPayment}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        d.findViewById(R.id.tv_close).performClick();
        drawer(a, R.id.nav_updateReg);
        assertEquals(a.getString(R.string.invailid_Url_Reg), ShadowToast.getTextOfLatestToast());
        // A null result shows the drawer item started nothing after the toast.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static void confirmLogout(AdmCandidateDashboardActivity a) {
        drawer(a, R.id.nav_logout);
        // The confirm button id comes from the SweetAlert library's own resources, not the app's.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        AdmCandidateDashboardActivity a = open("cand1", "pass1");
        confirmLogout(a);
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // and check its class.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logout empties the login preferences but keeps the separate base-URL preference, so the
        // server host is still known afterwards.
        assertTrue(app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(server.host(), app.getSharedPreferences("LoginDetails_BaseUrl", Context.MODE_PRIVATE).getString("BaseURL", ""));
        // The server marks its first user record as logged out, which shows the request reached
        // it.
        assertTrue(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("loggedOut").getAsBoolean());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedOrOfflineLogoutKeepsTheUser() {
        AdmCandidateDashboardActivity a = open("cand1", "pass1");
        // A stored password the server does not accept makes the logout request fail.
        app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit().putString("Password", "wrong").commit();
        confirmLogout(a);
        String msg = a.getString(R.string.somethingwentwrong);
        TestServer.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // Idling the main looper for two seconds lets delayed work run, after which the dialog is
        // expected to be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no active network the activity reports no connection at once; the next assert runs
        // without waiting, so this path makes no request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        confirmLogout(a);
        assertEquals(a.getString(R.string.dataConnectionNO), ShadowToast.getTextOfLatestToast());

        // Neither failure opens the login screen, clears the stored user or finishes the
        // dashboard.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("cand1", app.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).getString("Username", ""));
        assertFalse(a.isFinishing());
    }
}
