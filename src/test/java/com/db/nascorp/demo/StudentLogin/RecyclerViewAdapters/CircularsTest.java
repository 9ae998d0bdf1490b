/*
 * Checks the circulars adapter in a themed AppCompatActivity whose RecyclerView is built in code
 * and fed from the TestServer "circulars" seed. list() sets the host field, which the tests then
 * use to catch the activities the adapter starts. Rows are followed into CircularDetailsActivity
 * by building it from the captured intent. The tests also check the attachment download, the
 * read-aloud dialog and how it stops, and the automatic opening of the circular whose id is passed
 * to the adapter.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.CircularDetailsActivity;
import com.db.nascorp.demo.StudentLogin.Entity.Circulars.StudentCircularData;
import com.db.nascorp.demo.TestServer;
import com.db.nascorp.demo.Utils.TextToSpeechHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** J12 circulars: rows, the details screen and its download, read aloud and stop, the given circular opens by itself. */
@RunWith(RobolectricTestRunner.class)
public class CircularsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by each list() call; the tests read started intents from it.
     */
    private AppCompatActivity host;

    private RecyclerView list(String circularId) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, because AppCompat views need an AppCompat
        // theme.
        c.get().setTheme(R.style.AppTheme);
        host = c.setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        // The anonymous TypeToken subclass keeps the List element type, so Gson builds
        // StudentCircularData items rather than maps.
        List<StudentCircularData> circulars = new Gson().fromJson(server.seed().get("circulars"),
                new TypeToken<List<StudentCircularData>>() { }.getType());
        // An empty circularId opens nothing by itself; an id that matches a row makes the adapter
        // start that circular's details, as the last test shows.
        rv.setAdapter(new AdapterForCirculars(host, circulars, circularId));
        // Measuring and laying out binds the rows so that getChildAt can reach them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenTheDetailsWhichDownloadTheAttachment() {
        RecyclerView rv = list("");
        View first = rv.getChildAt(0);
        assertEquals("Diwali Holidays", text(first, R.id.tv_subject));
        // The list shows the date as day, month name and year, while the details screen shows the
        // same date in year-month-day form.
        assertEquals("Circular Date : 20-Oct-2024", text(first, R.id.tv_Date));
        // Only the first circular has an attachment, so only its row shows the download mark; the
        // second row (id 72) has none, matching the hidden attachment in the last test.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_down).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_down).getVisibility());
        // Binding with an empty id must not start any activity.
        assertNull(shadowOf(host).getNextStartedActivity());

        first.findViewById(R.id.cv_circulars).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CircularDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Building the details screen from the captured intent means it sees exactly the extras
        // the adapter put in.
        CircularDetailsActivity details = Robolectric.buildActivity(CircularDetailsActivity.class, open).setup().get();
        assertEquals("Circular No : CIR-2024-07", text(details.getWindow().getDecorView(), R.id.tv_circularNo));
        assertEquals("Diwali Holidays", text(details.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("Circular Date : 2024-10-20", text(details.getWindow().getDecorView(), R.id.tv_date));
        assertEquals("The school stays closed from 30 October to 3 November.", text(details.getWindow().getDecorView(), R.id.tv_desc));
        TextView attachment = details.findViewById(R.id.tv_attachment);
        assertEquals("circular_holiday.pdf", attachment.getText().toString());
        // Tapping the attachment enqueues one DownloadManager request for the file under /files/
        // on the server host.
        attachment.performClick();
        DownloadManager dm = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://" + server.host() + "/files/circular_holiday.pdf", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void playReadsTheCircularAloudAndTheTitleStopsIt() throws Exception {
        RecyclerView rv = list("");
        rv.getChildAt(1).findViewById(R.id.mImageViewPlayPause).performClick();
        // The TextToSpeech instance is a private static field of TextToSpeechHelper, so it is read
        // by reflection with a null receiver.
        Field f = TextToSpeechHelper.class.getDeclaredField("mTextToSpeech");
        f.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) f.get(null);
        assertEquals("Sports day is on 15 November; parents are welcome.", shadowOf(tts).getLastSpokenText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.tv_title);
        // The dialog title joins the circular number and the subject with " \n ".
        assertEquals("CIR-2024-08 \n Sports Day", title.getText().toString());
        assertFalse(shadowOf(tts).isStopped());
        // Tapping the title both stops the speech and dismisses the dialog.
        title.performClick();
        assertTrue(shadowOf(tts).isStopped());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGivenCircularIdOpensItsDetailsByItself() {
        // Passing "72" makes the adapter start that circular's details while the list is first
        // bound.
        RecyclerView rv = list("72");
        Intent open = shadowOf(host).getNextStartedActivity();
        // The adapter hands over the whole StudentCircularData as the serializable "Circulars"
        // extra.
        assertEquals("72", ((StudentCircularData) open.getSerializableExtra("Circulars")).getId());
        // Rebinding the matching row and laying out again must not start the details a second
        // time, so the automatic opening happens once.
        rv.getAdapter().notifyItemChanged(1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        assertNull(shadowOf(host).getNextStartedActivity());
        CircularDetailsActivity details = Robolectric.buildActivity(CircularDetailsActivity.class, open).setup().get();
        assertEquals("Sports Day", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.tv_attachment).getVisibility());
    }
}
