/*
 * Drives the achievement certificate fragment end to end against a local TestServer, inside a bare
 * FragmentActivity built by show(). The tests log in through the server, then rewrite the
 * "LoginDetails" preferences to steer what the fragment sends: the sid picks which student's list
 * comes back, and the password is carried into the print URL. The first test checks the rows and
 * the confirm-then-view flow, the second the empty and error paths, and the third that the
 * progress dialog closes after a failed or offline load.
 */
package com.db.nascorp.demo.StudentLogin.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J7 the student's achievement certificates, in a plain FragmentActivity host. */
@RunWith(RobolectricTestRunner.class)
public class AchievementCertificateFragmentTest {

    /**
     * A fresh TestServer for each test, applied as a JUnit rule; the tests use its host, login and
     * waiting helpers.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Each call builds a new host activity and commits the fragment with commitNow, so the
     * fragment's views exist as soon as this returns.
     */
    private FragmentActivity show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AchievementCertificateFragment()).commitNow();
        return host;
    }

    @Test
    public void listsTheCertificatesAndConfirmOpensThePrintUrl() {
        server.login("stu1", "pass1");
        FragmentActivity host = show();
        RecyclerView rv = host.findViewById(R.id.mRecyclerViewForAchievementCertificate);
        // The list loads asynchronously and the adapter is set only once the answer arrives, so
        // its presence is the signal to go on.
        TestServer.waitFor(() -> rv.getAdapter() != null);
        // A RecyclerView creates no child rows until it is measured and laid out; the 4000 px
        // height leaves room for both rows, so getChildAt(0) and getChildAt(1) are non-null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);

        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(1);
        assertEquals("Science Fair", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Best model: solar water heater", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());

        // Tapping the first row's attachment raises a SweetAlertDialog, and only its confirm
        // button starts the ACTION_VIEW intent.
        rv.getChildAt(0).findViewById(R.id.ll_attachment).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The query carries the logged-in user, password and sid, plus the first certificate's ids
        // and wv=1.
        assertEquals("http://" + server.host() + "/gw/mob/getAchCertificatesPrint?un=stu1&pwd=pass1&sid=101&actId=11&id=1&wv=1",
                view.getDataString());
        assertTrue(TestServer.page(view.getDataString()).contains("First place in the district chess meet"));

        // A password holding &, + and # would change how the query is parsed if sent raw; reading
        // it back with getQueryParameter shows that it was encoded and round-trips.
        host().edit().putString("Password", "a&b+c#1").commit();
        rv.getChildAt(0).findViewById(R.id.ll_attachment).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("a&b+c#1", shadowOf(host).getNextStartedActivity().getData().getQueryParameter("pwd"));
    }

    @Test
    public void emptyListShowsNoDataAndAServerErrorIsToasted() {
        server.login("stu1", "pass1");
        // Storing sid 103 asks for a student the server holds no certificates for, as the
        // empty-list assertions expect.
        host().edit().putInt("sid", 103).commit();
        FragmentActivity host = show();
        View parent = host.findViewById(R.id.ll_parent);
        // Waiting for a background that is not a plain ColorDrawable skips any colour the layout
        // starts with and waits for the no_data image.
        TestServer.waitFor(() -> parent.getBackground() != null && !(parent.getBackground() instanceof android.graphics.drawable.ColorDrawable));
        assertEquals(R.drawable.no_data, shadowOf(parent.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, host.findViewById(R.id.mRecyclerViewForAchievementCertificate).getVisibility());

        // Back to sid 101 but with a wrong password, so the server answers with an error that the
        // fragment shows as a toast.
        host().edit().putInt("sid", 101).putString("Password", "wrong").commit();
        show();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOrLeftBeforeAFailureTheProgressDialogCloses() throws Exception {
        server.login("stu1", "pass1");
        // Binding port 0 gets a free loopback port; closing the socket at the end of the try
        // leaves nothing listening there, so the request fails to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Api.BASE_URL_After_Login = "http://127.0.0.1:" + closed.getLocalPort();
        }
        FragmentActivity host = show();
        // Removing the fragment at once makes the failure arrive after it has left; the test
        // passes only if the progress dialog still closes.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().getFragments().get(0)).commitNow();
        TestServer.waitForProgressToClose();

        // With no active network, the next fragment treats the device as offline and shows the
        // dataConnectionNO toast.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show();
        TestServer.waitForProgressToClose();
        assertEquals(host.getString(R.string.dataConnectionNO), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The same "LoginDetails" store from which, as the tests show, the fragment takes its sid and
     * password.
     */
    private android.content.SharedPreferences host() {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
    }
}
