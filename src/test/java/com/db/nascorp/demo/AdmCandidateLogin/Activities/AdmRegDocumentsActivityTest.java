/*
 * Robolectric tests of AdmRegDocumentsActivity and its list adapter, run against the TestServer
 * rule. The open helper starts the screen with an optional candidate id. The main test walks a
 * document's whole lifecycle: list rows, the alert for a submitted document, the view sheet, then
 * for a pending one the camera permission, the capture and the upload. Because loading and
 * uploading are asynchronous, each check after a request polls with TestServer.waitFor. The
 * RecyclerView is measured and laid out again whenever rows must be read.
 */
package com.db.nascorp.demo.AdmCandidateLogin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.TestServer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J6 the candidate's registration documents (AdmRegDocumentsActivity + AdapterForAdmRegDoc), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdmRegDocumentsActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private AdmRegDocumentsActivity open(Integer cndId) {
        server.login("cand1", "pass1");
        Intent intent = new Intent(app, AdmRegDocumentsActivity.class);
        // A null id leaves the extra out entirely, which drives the missing-candidate path.
        if (cndId != null) intent.putExtra("CndId", cndId);
        return Robolectric.buildActivity(AdmRegDocumentsActivity.class, intent).setup().get();
    }

    private static RecyclerView laidOut(Activity a) {
        RecyclerView rv = a.findViewById(R.id.mRecyclerViewForRegDoc);
        // The list gets no real layout pass from the test, so this explicit measure and layout at
        // 1080 by 4000 pixels creates the row children that getChildAt reads; the height leaves
        // room for every row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static TextView tv(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void documentsListSubmittedAlertCaptureUploadAndView() throws Exception {
        AdmRegDocumentsActivity a = open(501);
        // The adapter is set only when the document list reply arrives, so its presence signals
        // that loading finished.
        TestServer.waitFor(() -> ((RecyclerView) a.findViewById(R.id.mRecyclerViewForRegDoc)).getAdapter() != null);
        RecyclerView rv = laidOut(a);
        assertEquals(2, rv.getAdapter().getItemCount());
        View done = rv.getChildAt(0), pending = rv.getChildAt(1);
        assertEquals("Birth Certificate", tv(done, R.id.tv_name).getText().toString());
        assertEquals("Submit Date : 05-03-2024", tv(done, R.id.tv_SubmitDate).getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable (the order is left, top,
        // right, bottom), and getCreatedFromResId tells which resource made it.
        assertEquals(R.drawable.approve_new, shadowOf(tv(done, R.id.tv_name).getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(R.drawable.pending_leave, shadowOf(tv(pending, R.id.tv_name).getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(View.GONE, tv(pending, R.id.tv_SubmitDate).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.ll_download).getVisibility());

        // A submitted one says so.
        done.findViewById(R.id.ll_attachment).performClick();
        assertEquals("The document has already been successfully submitted !!",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // View opens the sheet.
        done.findViewById(R.id.ll_download).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("View Birth Certificate", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        sheet.dismiss();

        // A pending one: the camera permission is asked first, then the photo is taken.
        pending.findViewById(R.id.ll_attachment).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Nothing but the permission request has been started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the answer on its own, so the grant is made on the shadow
        // application and the callback is called by hand.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT carries the Uri of the file the camera app is expected to fill.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera app writes the photo into the file given, then answers RESULT_OK.
        File[] photos = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, photos.length);
        // A few bytes are written so the uploaded file is not empty.
        Files.write(photos[0].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The result intent is null because the photo goes to the file named in EXTRA_OUTPUT, not
        // into the result.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(photos[0].getName(), tv(pending, R.id.tv_attachment_fileName).getText().toString());

        String uploaded = a.getString(R.string.FileUploadSuccess);
        TestServer.waitFor(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        // The row is rebuilt after the list reloads, so it is laid out again on each poll until
        // the submit date appears.
        TestServer.waitFor(() -> laidOut(a).getChildAt(1) != null
                && tv(laidOut(a).getChildAt(1), R.id.tv_SubmitDate).getVisibility() == View.VISIBLE);
        View now = laidOut(a).getChildAt(1);
        assertTrue(tv(now, R.id.tv_SubmitDate).getText().toString().startsWith("Submit Date : "));
        assertEquals(View.VISIBLE, now.findViewById(R.id.ll_download).getVisibility());
        assertEquals(R.drawable.approve_new, shadowOf(tv(now, R.id.tv_name).getCompoundDrawables()[2]).getCreatedFromResId());

        // The server's second document record must now be submitted, with the same file name as
        // the photo.
        JsonObject stored = server.data().getAsJsonArray("regDocs").get(1).getAsJsonObject();
        assertTrue(stored.get("submitted").getAsBoolean());
        assertEquals(photos[0].getName(), stored.getAsJsonObject("attachment").get("filename").getAsString());
    }

    @Test
    public void noCandidateOrNoDocuments() {
        // Without a candidate id the screen only toasts and shows no dialog.
        AdmRegDocumentsActivity a = open(null);
        assertEquals("Candidate not found !!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Candidate 503 has no documents, so the list hides and the parent layout shows the
        // no-data background.
        AdmRegDocumentsActivity b = open(503);
        View list = b.findViewById(R.id.mRecyclerViewForRegDoc);
        TestServer.waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(R.drawable.no_data, shadowOf(b.findViewById(R.id.ll_parent).getBackground()).getCreatedFromResId());
    }
}
