/*
 * Drives the launcher's school list and the login screen under Robolectric against the TestServer
 * rule, without logging in first. The school list is fetched from the server, and tapping a school
 * stores its base URL, name and town in the LoginDetails_BaseUrl preferences before starting
 * LoginActivity. openLogin writes those same preferences directly, so the login tests start from
 * the state a school tap leaves behind. The login tests then check which values reach the
 * LoginDetails preferences and which activity, if any, is started for each kind of answer.
 */
package com.db.nascorp.demo.StudentLogin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AdmCandidateLogin.Activities.AdmCandidateDashboardActivity;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.StudentLogin.Entity.AllSchool;
import com.db.nascorp.demo.StudentLogin.Entity.LoginEntity.LoginDetails;
import com.db.nascorp.demo.TestServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1 the school list (the launcher) and J2 the login screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CandidateStartTest {

    /**
     * A JUnit rule, so each test gets a fresh server object; no login happens here because login
     * itself is under test.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Robolectric's application context, which the tests use to open the same SharedPreferences
     * files the activities read and write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void schoolListShowsTheSchoolsAndATapOpensLogin() {
        BeforeLoginActivity a = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerViewForSchools);
        // The adapter is set only once the school list has arrived, so a non-null adapter shows
        // the load is finished.
        TestServer.waitFor(() -> rv.getAdapter() != null);
        // A manual layout pass is needed before any rows exist; 4000 pixels gives room for the
        // rows read here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);

        assertEquals(server.seed().getAsJsonArray("schools").size(), rv.getAdapter().getItemCount());
        // Rows are laid out from the top, so child index 1 is adapter position 1, the second
        // seeded school.
        View row = rv.getChildAt(1);
        assertEquals("St. Mary's School Pune", text(row, R.id.tv_schoolName));
        assertEquals("Short Name : SMS", text(row, R.id.tv_City));
        assertEquals("12 Camp Road, Pune", text(row, R.id.tv_Address));

        row.findViewById(R.id.ll_oneSchool).performClick();
        SharedPreferences school = prefs("LoginDetails_BaseUrl");
        // The stored BaseURL is the server host alone; LoginActivity adds the scheme later.
        assertEquals(server.host(), school.getString("BaseURL", ""));
        assertEquals("St. Mary's School", school.getString("SchoolName", ""));
        assertEquals("Pune", school.getString("Town", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The school is handed to the login screen as a Serializable extra under AllSchoolObj.
        assertEquals("SMS", ((AllSchool) next.getSerializableExtra("AllSchoolObj")).getShort_name());
        assertTrue(a.isFinishing());
    }

    @Test
    public void schoolListUnreachableSaysSomethingWentWrong() {
        // Api.BASE_URL is a static field, so assigning an unreachable URL before the activity is
        // built makes the school list request fail.
        Api.BASE_URL = "http://127.0.0.1:1/";
        BeforeLoginActivity a = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        String msg = a.getString(R.string.somethingwentwrong);
        TestServer.waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // On failure no adapter is ever set.
        assertNull(((RecyclerView) a.findViewById(R.id.mRecyclerViewForSchools)).getAdapter());
    }

    private LoginActivity openLogin() {
        // commit writes the three preferences synchronously, so they are already in place when
        // LoginActivity reads them during setup.
        prefs("LoginDetails_BaseUrl").edit().putString("BaseURL", server.host())
                .putString("SchoolName", "Delhi Public School").putString("Town", "Noida").commit();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity a, String un, String pwd) {
        ((EditText) a.findViewById(R.id.et_UserName)).setText(un);
        ((EditText) a.findViewById(R.id.et_Password)).setText(pwd);
        // Sets both fields and presses Login in one step, so each call counts as one login
        // attempt.
        a.findViewById(R.id.btn_Login).performClick();
    }

    @Test
    public void loginEmptyFieldWrongPasswordAndCandidate() {
        LoginActivity a = openLogin();
        assertEquals("Delhi Public School Noida", text(a.getWindow().getDecorView(), R.id.tv_schoolName));
        // The post-login base URL is built by prefixing the stored host with the http scheme.
        assertEquals("http://" + server.host(), Api.BASE_URL_After_Login);

        // An empty field: a message and no call (no progress dialog).
        type(a, "cand1", "");
        assertEquals("Please enter the password !!", ShadowToast.getTextOfLatestToast());
        // A username that is only a space counts as empty.
        type(a, " ", "pass1");
        assertEquals("Please enter the user name !!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password: the server's err, and the screen stays.
        String err = server.get("/gw/mob/login?un=cand1&pwd=wrong").get("err").getAsString();
        type(a, "cand1", "wrong");
        TestServer.waitFor(() -> err.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // A failed login leaves no Username key in LoginDetails.
        assertFalse(prefs("LoginDetails").contains("Username"));

        // The candidate: details saved, dashboard opened with the whole answer.
        type(a, "cand1", "pass1");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it on the next line.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AdmCandidateDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard receives the whole login answer as a JSON string, which is parsed both as
        // a JsonObject and as a LoginDetails.
        JsonObject answer = new Gson().fromJson(next.getStringExtra("AdmCandidateLoginDetails"), JsonObject.class);
        assertEquals(1, answer.get("status").getAsInt());
        LoginDetails details = new Gson().fromJson(answer, LoginDetails.class);
        assertEquals("Aarav Mehta", details.getData().getCndObj().getName());
        SharedPreferences login = prefs("LoginDetails");
        assertEquals("cand1", login.getString("Username", ""));
        assertEquals("pass1", login.getString("Password", ""));
        // The candidate's uid from the answer is stored as an int.
        assertEquals(11, login.getInt("uid", 0));
        assertEquals("AdmCandidate", login.getString("UserType", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherUserTypeIsSavedAndStays() {
        LoginActivity a = openLogin();
        type(a, "teach1", "pass1");
        // A teacher login only toasts success; the details are saved, including eid 301, but no
        // screen is started and this one stays open.
        TestServer.waitFor(() -> "Login success !!".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences login = prefs("LoginDetails");
        assertEquals("Teacher", login.getString("UserType", ""));
        assertEquals(301, login.getInt("eid", 0));
        assertEquals("pass1", login.getString("Password", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
