/*
 * Robolectric tests of AdapterForTaskManagement in a bare AppCompatActivity, of its progress
 * bottom sheet, and of AdmAddNewTaskProgressActivity, run against the TestServer rule.
 * showFirstPage fetches the first page, keeps the host and the task list in fields, and gives the
 * adapter that same list. Tests read row icons, colours and percentages, open the progress sheet,
 * load more, and submit progress until a task completes. Server state is checked by fetching the
 * task page again. The rebind test edits the shared list directly, and HTTP-error runs check that
 * progress dialogs close.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AdminLogin.Activities.AdmAddNewTaskProgressActivity;
import com.db.nascorp.demo.AdminLogin.Entity.TaskManagement.TaskManagement;
import com.db.nascorp.demo.AdminLogin.Entity.TaskManagement.TaskMgt;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.TestServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J15 tasks: AdapterForTaskManagement in a plain AppCompatActivity host, its progress sheet and AdmAddNewTaskProgressActivity. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagementTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The first page of admin1's tasks, fetched both to build the adapter and to read the server's
     * stored state.
     */
    private static final String TASKS = "/gw/mob/tasks?un=admin1&pwd=pass1&eid=401&cursor=1";

    /**
     * Kept in fields because assertStatus needs the host to resolve colours, and the rebind test
     * edits the list the adapter shows.
     */
    private AppCompatActivity host;
    private List<TaskMgt> tasks;

    private RecyclerView showFirstPage() {
        server.login("admin1", "pass1");
        TaskManagement.Data page = new Gson().fromJson(server.get(TASKS), TaskManagement.class).getData();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rv);
        tasks = page.getTasks();
        // The adapter gets this same list instance, so changes the test makes to tasks are what
        // the adapter rebinds.
        rv.setAdapter(new AdapterForTaskManagement(host, tasks, page.getCursor(), page.isHn()));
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

    /** The status icon's resource, the status colour and the percent of a task row. */
    private void assertStatus(View row, int icon, int colour, String percent) {
        TextView status = row.findViewById(R.id.tv_status);
        // Index 2 is the right-hand compound drawable, which carries the status icon.
        assertEquals(icon, shadowOf(status.getCompoundDrawables()[2]).getCreatedFromResId());
        // ContextCompat.getColor turns the colour resource into the int a TextView reports, so the
        // two can be compared.
        assertEquals(ContextCompat.getColor(host, colour), ((TextView) row.findViewById(R.id.tv_status_text)).getCurrentTextColor());
        assertEquals(percent, text(row, R.id.tv_progress_count));
    }

    /**
     * Taps the card, then a button in the dialog it opens, and returns whatever dialog is newest
     * afterwards.
     */
    private static Dialog chooseOnRow(RecyclerView rv, int row, int button) {
        rv.getChildAt(row).findViewById(R.id.cv_card_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rowsByStatusProgressSheetAndLoadMore() {
        RecyclerView rv = showFirstPage();
        assertEquals(2, rv.getAdapter().getItemCount());
        View done = rv.getChildAt(0);
        assertEquals("Prepare the exam plan", text(done, R.id.tv_taskTitle));
        assertEquals("Status : Completed", text(done, R.id.tv_status_text));
        assertStatus(done, R.drawable.approve_new, R.color.present, "100%");
        assertStatus(rv.getChildAt(1), R.drawable.partially_completed, R.color.absent, "40%");
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.tv_load_more).getVisibility());

        Dialog sheet = chooseOnRow(rv, 0, R.id.btn_ViewTaskDetails);
        RecyclerView progress = sheet.findViewById(R.id.mRecyclerProgressList);
        // The sheet holds its own RecyclerView, which also needs a layout pass before its rows
        // exist.
        layout(progress);
        assertEquals(2, progress.getChildCount());
        assertEquals("Progress : Draft ready", text(progress.getChildAt(0), R.id.tv_taskProgress));
        assertEquals("50%", text(progress.getChildAt(0), R.id.tv_progress_count));
        assertEquals("Task Status : Completed", text(progress.getChildAt(1), R.id.tv_status));
        assertEquals("100%", text(progress.getChildAt(1), R.id.tv_progress_count));
        sheet.findViewById(R.id.tv_close).performClick();

        rv.getChildAt(1).findViewById(R.id.tv_load_more).performClick();
        // Three items means the second page was appended.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        layout(rv);
        assertEquals("Update the bus routes", text(rv.getChildAt(2), R.id.tv_taskTitle));
        assertStatus(rv.getChildAt(2), R.drawable.pending_leave, R.color.leave_pending, "0%");
        // The second page has no next page, so no row offers load more any longer.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_load_more).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.tv_load_more).getVisibility());
    }

    /** Types and submits on the screen the adapter started; true when it finished. */
    private static boolean submit(Intent started, String progress, String percent) {
        // A fresh activity is built from the same intent on every call, as if the screen were
        // opened again.
        AdmAddNewTaskProgressActivity screen = Robolectric.buildActivity(AdmAddNewTaskProgressActivity.class, started).setup().get();
        assertEquals("Order lab equipment", text(screen.getWindow().getDecorView(), R.id.tv_taskTitle));
        ((EditText) screen.findViewById(R.id.et_progress)).setText(progress);
        ((EditText) screen.findViewById(R.id.et_percent)).setText(percent);
        // Clearing toasts first lets the wait below stop only on the toast from this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_submit).performClick();
        // An empty progress is rejected locally without a request, so there is nothing to wait
        // for.
        if (!progress.isEmpty()) TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The screen finishes only when the server accepts the progress.
        return screen.isFinishing();
    }

    private JsonObject task52() {
        // Index 1 is the second task on the first page, the one with id 52.
        return server.get(TASKS).getAsJsonObject("data").getAsJsonArray("tasks").get(1).getAsJsonObject();
    }

    @Test
    public void progressAddedToAnOpenTaskUntilCompletedThenRefused() {
        RecyclerView rv = showFirstPage();
        chooseOnRow(rv, 1, R.id.btn_AddNewTask);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AdmAddNewTaskProgressActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(52, started.getIntExtra("TaskID", 0));
        // Starting the progress screen also finishes the host.
        assertTrue(host.isFinishing());

        assertFalse(submit(started, "", "10"));
        assertEquals("Please enter the progress", ShadowToast.getTextOfLatestToast());

        assertTrue(submit(started, "Equipment ordered", "70"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        JsonObject task = task52();
        JsonArray steps = task.getAsJsonArray("progressList");
        assertEquals(2, steps.size());
        assertEquals("Equipment ordered", steps.get(1).getAsJsonObject().get("progress").getAsString());
        // Seventy percent makes the server store the partial status 2.
        assertEquals(70, task.get("compPer").getAsInt());
        assertEquals(2, task.get("statusId").getAsInt());

        // Reaching 100 percent marks the task Completed on the server.
        assertTrue(submit(started, "Delivered", "100"));
        task = task52();
        assertEquals(100, task.get("compPer").getAsInt());
        assertEquals("Completed", task.get("status").getAsString());

        // A completed task refuses more progress, and the screen stays open.
        assertFalse(submit(started, "Again", "100"));
        assertEquals("Task is already completed", ShadowToast.getTextOfLatestToast());

        // After reloading, the row shows the completed style, and the adapter refuses to start the
        // progress screen.
        rv = showFirstPage();
        assertStatus(rv.getChildAt(1), R.drawable.approve_new, R.color.present, "100%");
        chooseOnRow(rv, 1, R.id.btn_AddNewTask);
        assertEquals("This task is already Completed !!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }

    /** Row 0 of rv, whose view id offers its attachment, is bound again to row 1's item, which has none: no download is offered. */
    private static <T> void noDownloadAfterRebind(RecyclerView rv, List<T> items, int id) {
        rv.getChildAt(0).findViewById(id).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        items.set(0, items.get(1));
        // With no item animator, notifyItemChanged rebinds the existing child in place, so child 0
        // is the rebound row and not an old view left for an animation.
        rv.setItemAnimator(null);
        rv.getAdapter().notifyItemChanged(0);
        layout(rv);
        // Resetting shadow dialogs makes the null check below see only dialogs opened by the
        // second click.
        ShadowDialog.reset();
        rv.getChildAt(0).findViewById(id).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReboundRowOffersNoOldAttachmentAndAFailedLoadMoreClosesItsDialog() {
        RecyclerView rv = showFirstPage();
        RecyclerView progress = chooseOnRow(rv, 0, R.id.btn_ViewTaskDetails).findViewById(R.id.mRecyclerProgressList);
        layout(progress);
        // On progress rows the attachment is offered through the date view; on task rows through
        // the attachment view.
        noDownloadAfterRebind(progress, tasks.get(0).getProgressList(), R.id.tv_Date);
        noDownloadAfterRebind(rv, tasks, R.id.tv_attachment);

        server.answerHttpErrors();
        rv.getChildAt(1).findViewById(R.id.tv_load_more).performClick();
        // The failed load-more request must close its progress dialog and leave the two items as
        // they were.
        TestServer.waitForProgressToClose();
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
