/*
 * Tests the student group list adapter and a group's message thread screen under Robolectric, with
 * the TestServer rule logged in as a student before each test. The thread screen is opened for
 * GroupID 1, and the helpers wait until its list holds an expected number of messages, a number
 * that grows as messages are sent and the thread is reopened. Attachments go through the attach
 * dialog: pick simulates the document picker returning a content Uri whose bytes are registered
 * with the content resolver, and the camera path goes through a runtime permission request and a
 * capture intent. A file uploaded this way is counted in tv_attachment_count until it is sent with
 * the next message or removed.
 */
package com.db.nascorp.demo.StudentLogin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Entity.Groups.StdGroup;
import com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters.AdapterForGroupComm;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J13 the group list and a group's thread: load, send, attach, remove. */
@RunWith(RobolectricTestRunner.class)
public class GroupCommunicationsThreadsActivityTest {

    /**
     * A JUnit rule, so each test gets a fresh server object; sent messages are therefore seen only
     * within the test that sends them.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() {
        // Runs before each test, so every request the thread screen makes comes after the student
        // login.
        server.login("stu1", "pass1");
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 4000 pixels so that view holders exist for
     * the rows being read.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens group 1's thread, as the group list does. */
    private static ActivityController<GroupCommunicationsThreadsActivity> open() {
        // setup() runs create, start and resume, so the thread's load request has already been
        // made when this returns.
        return Robolectric.buildActivity(GroupCommunicationsThreadsActivity.class, new Intent().putExtra("GroupID", 1)).setup();
    }

    /** Opens group 1's thread and waits for its messages. */
    private GroupCommunicationsThreadsActivity thread(int count) {
        GroupCommunicationsThreadsActivity a = open().get();
        RecyclerView rv = a.findViewById(R.id.mRecyclerGroupCommunicationsThreads);
        // count lets callers wait for a reloaded list: the 3 seeded messages plus 2 sent ones make
        // 5.
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        layout(rv);
        return a;
    }

    private static View lastRow(Activity a) {
        // Lays out again first, because messages added since the last layout are not bound yet.
        RecyclerView rv = layout(a.findViewById(R.id.mRecyclerGroupCommunicationsThreads));
        return rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
    }

    private static void send(Activity a, String message) {
        ((EditText) a.findViewById(R.id.et_Message)).setText(message);
        a.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void groupListOpensTheThreadWhichShowsNewestLastAndOwnMessagesApart() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied to the activity before setup, so it is in effect when the views are
        // inflated.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        RecyclerView groups = new RecyclerView(host);
        groups.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(groups);
        List<StdGroup> list = new Gson().fromJson(server.seed().get("groups"), new TypeToken<List<StdGroup>>() { }.getType());
        groups.setAdapter(new AdapterForGroupComm(host, list));
        View science = layout(groups).getChildAt(1);
        assertEquals("Science Club", text(science, R.id.tv_name));
        assertEquals("Club members", text(science, R.id.tv_desc));
        // Row 0's image gets a red drawable, then row 0 is rebound with animations off so the same
        // holder is reused; the null drawable afterwards shows that binding clears the old image.
        ImageView image = groups.getChildAt(0).findViewById(R.id.iv_CircularImageViewChat);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        groups.setItemAnimator(null);
        groups.getAdapter().notifyItemChanged(0);
        layout(groups);
        assertNull(image.getDrawable());
        groups.getChildAt(0).findViewById(R.id.cv_groups).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupCommunicationsThreadsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("GroupID", 0));

        GroupCommunicationsThreadsActivity a = thread(3);
        RecyclerView rv = a.findViewById(R.id.mRecyclerGroupCommunicationsThreads);
        // The oldest message is at position 0, and position 1 holds one the logged-in student
        // sent.
        View oldest = rv.findViewHolderForAdapterPosition(0).itemView, own = rv.findViewHolderForAdapterPosition(1).itemView;
        View newest = lastRow(a);
        assertEquals("Trip to the museum on Friday.", text(oldest, R.id.tv_message));
        assertEquals("Please bring the signed consent forms.", text(newest, R.id.tv_message));
        assertEquals("Anil Kumar", text(newest, R.id.tv_sender));
        assertEquals("12-04-2024 10:05 AM", text(newest, R.id.tv_time));
        assertEquals("timetable.png", text(newest, R.id.tv_attachment_name));
        assertEquals(View.GONE, own.findViewById(R.id.tv_attachment_name).getVisibility());
        // Masking with the relative horizontal mask strips vertical bits, so START and END compare
        // directly.
        assertEquals(Gravity.START, ((LinearLayout) oldest.findViewById(R.id.ll_row)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.END, ((LinearLayout) own.findViewById(R.id.ll_row)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void sendRefusesEmptyAndAnUploadedFileGoesWithTheNextMessageUnlessRemoved() {
        GroupCommunicationsThreadsActivity a = thread(3);
        // A message of spaces alone is refused, and the list stays at 3.
        send(a, "   ");
        assertEquals("Empty Message !!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.mRecyclerGroupCommunicationsThreads)).getAdapter().getItemCount());

        TextView count = a.findViewById(R.id.tv_attachment_count);
        pick(a, "notes.pdf");
        // The count appears only once the upload has finished, so the test waits for it.
        TestServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
        send(a, "Homework attached");
        // The sent message shows at the end of the list before the server's Success toast arrives.
        assertEquals("Homework attached", text(lastRow(a), R.id.tv_message));
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // Sending the message takes the pending file with it, so the count is hidden again.
        assertEquals(View.GONE, count.getVisibility());

        pick(a, "draft.pdf");
        TestServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
        // With a file pending, tapping attach offers to remove it; the cancel button of that
        // SweetAlertDialog is the one that removes the file.
        a.findViewById(R.id.iv_Attachments).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        assertEquals(View.GONE, count.getVisibility());
        // Clears the earlier Success toast so the next wait needs a new one.
        ShadowToast.reset();
        send(a, "No file here");
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening reloads from the server: 3 seeded plus the 2 messages sent here.
        GroupCommunicationsThreadsActivity reloaded = thread(5);
        RecyclerView rv = reloaded.findViewById(R.id.mRecyclerGroupCommunicationsThreads);
        // Position 3 is the first message sent in this test, the one carrying the file.
        View withFile = rv.findViewHolderForAdapterPosition(3).itemView, last = lastRow(reloaded);
        assertEquals("Homework attached", text(withFile, R.id.tv_message));
        assertEquals("notes.pdf", text(withFile, R.id.tv_attachment_name));
        assertEquals("Riya Sharma", text(withFile, R.id.tv_sender));
        assertEquals("No file here", text(last, R.id.tv_message));
        assertEquals(View.GONE, last.findViewById(R.id.tv_attachment_name).getVisibility());
        assertEquals(Gravity.END, ((LinearLayout) last.findViewById(R.id.ll_row)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void aDeniedCameraIsNotAskedForAgainAndAPhotoIsUploadedThoughTheScreenWasRecreated() throws Exception {
        ActivityController<GroupCommunicationsThreadsActivity> c = open();
        GroupCommunicationsThreadsActivity a = c.get();
        a.findViewById(R.id.iv_Attachments).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        // The first camera tap asks for the camera permission; that request is kept to compare
        // against later.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Right after the denial no new permission request has been made, so the last request is
        // still the same object.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());

        // Granting the permission and registering an activity for the capture action lets the next
        // camera tap find a handler and start it.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.example.camera", "Camera");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(cameraApp, filter);
        a.findViewById(R.id.iv_Attachments).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen has already created the photo file in its Pictures directory; writing bytes
        // into it plays the camera's part.
        File photo = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // recreate destroys the activity and builds a new one, and the result then goes to that
        // new instance, so this checks that the photo is still uploaded after recreation.
        a = c.recreate().get();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        TextView count = a.findViewById(R.id.tv_attachment_count);
        TestServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void httpErrorsCloseTheDialogsAndAreToldAndASentMessageStillShows() {
        // Errors are switched on before the screen opens, so even the thread load fails and only
        // the progress dialog closing is checked.
        server.answerHttpErrors();
        GroupCommunicationsThreadsActivity a = open().get();
        TestServer.waitForProgressToClose();
        send(a, "Anyone there?");
        // The message shows in the list before the failing send is reported.
        assertEquals("Anyone there?", text(lastRow(a), R.id.tv_message));
        String error = a.getString(R.string.somethingwentwrong);
        TestServer.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        // The upload after picking also fails; its progress dialog closes and the same error is
        // toasted.
        pick(a, "notes.pdf");
        TestServer.waitForProgressToClose();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    /** Attach, choose a file, and the picker hands back a content Uri named name. */
    private static void pick(GroupCommunicationsThreadsActivity a, String name) {
        a.findViewById(R.id.iv_Attachments).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_choose_gallery).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker is started for a result with ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        Uri uri = Uri.parse("content://com.example.docs/files/" + name);
        // Registering a stream for the Uri lets the screen read its bytes through the content
        // resolver as if a provider served it.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("file " + name).getBytes(StandardCharsets.UTF_8)));
        // The result carries the Uri as data, and the screen uploads the file it points to.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
