/*
 * Runs the substitution fragment in a bare FragmentActivity against the TestServer. Logged in as a
 * teacher, it lists that teacher's substitutions; logged in as a student, it makes no request even
 * when an eid is stored. show() builds a new host on each call and returns the fragment's
 * RecyclerView. The second test removes the fragment before the answer arrives and waits for the
 * progress dialog to close.
 */
package com.db.nascorp.demo.TeacherLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Fragments.TimetableSubstitutionFragment;
import com.db.nascorp.demo.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J14 substitutions (TimetableSubstitutionFragment + AdapterForEmpSubstitude) in a plain FragmentActivity host. */
@RunWith(RobolectricTestRunner.class)
public class SubstitutionTest {

    @Rule
    public TestServer server = new TestServer();

    private RecyclerView show() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TimetableSubstitutionFragment()).commitNow();
        return host.findViewById(R.id.mRecyclerEmpSubstitude);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherSeesOwnSubstitutionsAndAStudentMakesNoCall() throws Exception {
        server.login("teach1", "pass1");
        RecyclerView rv = show();
        // The adapter is set only once the response arrives, so the test waits for it before
        // laying out the rows.
        TestServer.waitFor(() -> rv.getAdapter() != null);
        // Measuring and laying out creates the child rows; 4000 px leaves room for both.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(1);
        assertEquals("Date : 16-04-2024", text(row, R.id.tv_date));
        assertEquals("Period : 6", text(row, R.id.tv_period));
        assertEquals("Class : Class 7 - B", text(row, R.id.tv_class));
        assertEquals("Subject : Science", text(row, R.id.tv_subject));
        assertEquals("In place of : Vikram Singh", text(row, R.id.tv_absentTeacher));

        // The reset keeps a dialog from the teacher run from satisfying the null check below.
        ShadowDialog.reset();
        server.login("stu1", "pass1");
        // An eid is stored for the student so the fragment has an employee id; the missing adapter
        // and dialog show that it still skips the call for a student login.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).edit().putInt("eid", 301).commit();
        RecyclerView none = show();
        // The pause gives any stray request time to start and answer before the nulls are checked.
        Thread.sleep(300);
        TestServer.waitFor(() -> true);
        assertNull(none.getAdapter());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFragmentLeftBeforeTheAnswerIgnoresIt() {
        server.login("teach1", "pass1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimetableSubstitutionFragment fragment = new TimetableSubstitutionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Removing the fragment straight after adding it leaves the request in flight; the test
        // passes only if the progress dialog closes without a crash when the answer reaches the
        // detached fragment.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        TestServer.waitForProgressToClose();
    }
}
