/*
 * Shows one group's communication thread and lets the user post text messages, each optionally
 * carrying one uploaded file. onCreate reads the group id from the launching intent, and
 * getDataFromServer loads the thread using the stored login credentials, which it also keeps in
 * fields for later calls. A file comes either from a camera capture or from a document picker.
 * onActivityResult hands the resulting File to mUploadFileToServer, which stores the server's
 * reply as a JSON string in mAttachment. mSendGroupMessageToServer appends the message to the
 * local list at once and sends its text with the current mAttachment, so it relies on
 * getDataFromServer having filled the credential fields first.
 */
package com.db.nascorp.demo.StudentLogin.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.Chat.FileUpload;
import com.db.nascorp.demo.StudentLogin.Entity.Groups.AdapterForGroupCommunicationsThreads;
import com.db.nascorp.demo.StudentLogin.Entity.Groups.ComThreads;
import com.db.nascorp.demo.StudentLogin.Entity.Groups.GroupComm;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupCommunicationsThreadsActivity extends AppCompatActivity {

    /**
     * Each time the message list is replaced or extended, it is given a fresh layout manager and
     * adapter rather than having an existing adapter notified.
     */
    private RecyclerView mRecyclerGroupCommunicationsThreads;
    private LinearLayout btn_send;
    private EditText et_Message;
    /**
     * mUsername and mPassword are filled from the "LoginDetails" preferences in getDataFromServer
     * and reused by the send and upload requests. mAttachment holds the upload reply as JSON text,
     * and the empty string means no file is pending; the attachment click handler tests for
     * exactly that.
     */
    private String mUsername, mPassword, mAttachment = "";

    /**
     * Taken from the "GroupID" intent extra and used by both the thread load and every send.
     */
    private int mGroupID;
    /**
     * Holds the loaded thread in reversed server order, with locally sent messages appended at the
     * end; getDataFromServer swaps in a new list object rather than clearing this one.
     */
    private List<ComThreads> mListOfGroupMessage = new ArrayList<>();

    private ImageView iv_Attachments;
    private TextView tv_attachment_count;
    /**
     * REQUEST_IMAGE_CAPTURE serves as both the camera activity request code and the camera
     * permission request code, and onActivityResult and onRequestPermissionsResult each match on
     * it.
     */
    private final int REQUEST_PICK_FILE = 1, REQUEST_IMAGE_CAPTURE = 2;
    /**
     * Target file for the camera output; its path is carried across activity recreation under the
     * "photoFile" key.
     */
    private File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_communications_threads);
        // Restores the capture target saved in onSaveInstanceState, so a photo taken while the
        // activity was destroyed can still be found when the result arrives.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        // Must run after setContentView and before the listeners below, which use the view fields
        // it assigns.
        findViewByIDs();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar comes from the toolbar set just above. Its up arrow is handled in
        // onOptionsItemSelected, and its default title is hidden because the toolbar's own title
        // view shows the text.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.GroupCommunication));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        try {
            // A missing extra yields group id 0, which is still used for the load and for later
            // sends.
            mGroupID = getIntent().getIntExtra("GroupID", 0);
            getDataFromServer(mGroupID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_send.setOnClickListener(view -> mSendGroupMessageToServer());
        // With no file pending, the picker opens at once. Otherwise the dialog offers Add, which
        // goes through a new upload that overwrites mAttachment, or Remove, which only clears the
        // local state and makes no server call.
        iv_Attachments.setOnClickListener(view -> {
            if (mAttachment.equalsIgnoreCase("")) {
                mOpenFileChooser();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("Alert !");
                sweetAlertDialog.setContentText("Would you like to replace the current attachment with a new one or remove the existing attachment?");
                sweetAlertDialog.setConfirmText("Add");
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                    sweetAlertDialog1.dismissWithAnimation();
                    mOpenFileChooser();
                });
                sweetAlertDialog.setCancelText("Remove");
                sweetAlertDialog.setCancelClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog.dismissWithAnimation();
                    // Resetting to the empty string makes the next click open the picker directly,
                    // and makes the next send carry an empty attachment.
                    mAttachment = "";
                    tv_attachment_count.setVisibility(View.GONE);
                }).show();

            }

        });

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    //send the date as desired format
    public static String getFormattedDate() {
        // Formats the current time with day and month first and a 12-hour clock plus the locale's
        // AM/PM marker, so 14:07 appears as 02:07 PM. This is the time shown on a locally sent
        // message.
        Date date = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Optimistic send: a non-blank message is added to the list and shown before the request is
     * made. It is labelled "Me", stamped with the device time and the stored uid, and it stays in
     * the list even if the server rejects it or the device is offline.
     */
    private void mSendGroupMessageToServer() {
        try {

            // Trimming makes whitespace-only input count as empty, and it strips leading and
            // trailing spaces from the text that is sent.
            String mMessage = et_Message.getText().toString().trim();

            if (!mMessage.equalsIgnoreCase("")) {

                SharedPreferences preferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                // The uid falls back to 0 when no login value was stored.
                int mStudentID = preferences.getInt("uid", 0);

                ComThreads threads = new ComThreads();
                threads.setDescription(mMessage);
                threads.setCreatedBy("Me");
                threads.setTime(getFormattedDate());
                threads.setCreatedById(mStudentID);

                // Inserting at index size() appends the message, so it is always the last row.
                mListOfGroupMessage.add(mListOfGroupMessage.size(), threads);

                // Rebuilding the layout manager and adapter also covers the case where the load
                // set no adapter at all, for example an empty thread.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mRecyclerGroupCommunicationsThreads.setLayoutManager(layoutManager);
                mRecyclerGroupCommunicationsThreads.setItemAnimator(new DefaultItemAnimator());
                AdapterForGroupCommunicationsThreads adapter = new AdapterForGroupCommunicationsThreads(this, mListOfGroupMessage);
                mRecyclerGroupCommunicationsThreads.setAdapter(adapter);
                mRecyclerGroupCommunicationsThreads.smoothScrollToPosition(mListOfGroupMessage.size());


                // The input is cleared before the request is made, so after a failed send the text
                // survives only in the appended list item.
                et_Message.setText("");

                // When offline, the message stays in the list but is never sent, and the shared
                // error dialog is shown in addition to the toast.
                if (AndroidUtils.isInternetConnected(GroupCommunicationsThreadsActivity.this)) {
                    try {

                        ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);

                        // mAttachment is sent as it stands: either the empty string or the JSON
                        // from the last successful upload.
                        Call<JsonObject> call = apiInterface.mSendGroupMessageToServer(mUsername, mPassword, mGroupID, mMessage, mAttachment);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                try {

                                    // Success is status 1; any other status shows the server's
                                    // "err" text, and an answer without one the generic error.
                                    if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                        Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                                        // The attachment and its counter are cleared only on status 1,
                                        // so after a failed send the same uploaded file stays pending,
                                        // still counted, and goes out with the next message.
                                        mAttachment = "";
                                        tv_attachment_count.setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(GroupCommunicationsThreadsActivity.this, response.body() != null && response.body().has("err") ? response.body().get("err").getAsString() : getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                // A transport failure also leaves mAttachment and its counter
                                // untouched, just as a rejected send does.
                                Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                    AndroidUtils.errorDialogShow(GroupCommunicationsThreadsActivity.this);
                }

            } else {
                Toast.makeText(this, "Empty Message !!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, copies the stored credentials into the fields that
     * later uploads and sends read, then requests the thread for mGrpID. The literal 1 passed
     * before the group id goes to the server unchanged.
     */
    private void getDataFromServer(int mGrpID) {
        try {

            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
            pDialog.setCancelable(false);
            // Because the dialog is not cancelable, the response, failure and offline branches
            // below each close it explicitly.
            pDialog.show();

            SharedPreferences preferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            // If no login was saved, both values default to empty strings and are sent as they
            // are.
            mUsername = preferences.getString("Username", "");
            mPassword = preferences.getString("Password", "");

            if (AndroidUtils.isInternetConnected(GroupCommunicationsThreadsActivity.this)) {
                try {

                    ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);

                    Call<JsonObject> call = apiInterface.getGroupCommThreads(mUsername, mPassword, 1, mGrpID);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                            // With a null body only the progress dialog is closed.
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            if (response.body() != null) {

                                // Only status 1 is parsed into messages; the repeated null test
                                // here always passes, given the check just above.
                                if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                    // The raw JSON body is converted a second time through Gson
                                    // into GroupComm to get the typed communications list.
                                    GroupComm objGroupComm = new Gson().fromJson(response.body(), GroupComm.class);

                                    // Assigning a new list means that messages appended locally
                                    // before this reply arrived are not carried into the field.
                                    mListOfGroupMessage = new ArrayList<>();
                                    // When there is no data or the list is empty, no adapter is
                                    // set here, and the first send later builds one around its own
                                    // appended message.
                                    if (objGroupComm.getData() != null && objGroupComm.getData().getCommunications().size() > 0) {
                                        mListOfGroupMessage.addAll(objGroupComm.getData().getCommunications());

                                        // Reversing the list puts the server's last element at the
                                        // top; for example, a server list of c, b, a is shown top
                                        // to bottom as a, b, c.
                                        Collections.reverse(mListOfGroupMessage);


                                        LinearLayoutManager layoutManager = new LinearLayoutManager(GroupCommunicationsThreadsActivity.this);
                                        mRecyclerGroupCommunicationsThreads.setLayoutManager(layoutManager);
                                        mRecyclerGroupCommunicationsThreads.setItemAnimator(new DefaultItemAnimator());
                                        AdapterForGroupCommunicationsThreads adapter = new AdapterForGroupCommunicationsThreads(GroupCommunicationsThreadsActivity.this, mListOfGroupMessage);
                                        mRecyclerGroupCommunicationsThreads.setAdapter(adapter);
                                        mRecyclerGroupCommunicationsThreads.smoothScrollToPosition(mListOfGroupMessage.size());
                                    }
                                } else {
                                    // For a non-1 status the server's "err" text is shown, with no
                                    // generic fallback, unlike the send path.
                                    Toast.makeText(GroupCommunicationsThreadsActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The offline branch closes the dialog too, since it cannot be cancelled by the
                // user.
                if (pDialog.isShowing()) {
                    pDialog.dismissWithAnimation();
                }
                Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                AndroidUtils.errorDialogShow(GroupCommunicationsThreadsActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the up arrow triggers navigation, but true is returned for every item, so every
        // menu selection counts as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the default back behaviour; the up arrow reaches it through
        // onOptionsItemSelected.
        super.onBackPressed();
    }

    private void findViewByIDs() {

        mRecyclerGroupCommunicationsThreads = findViewById(R.id.mRecyclerGroupCommunicationsThreads);
        btn_send = findViewById(R.id.btn_send);
        et_Message = findViewById(R.id.et_Message);
        iv_Attachments = findViewById(R.id.iv_Attachments);
        tv_attachment_count = findViewById(R.id.tv_attachment_count);

    }

    /**
     * The bottom sheet offers camera, document picker and close, and ignores touches outside it.
     * The camera and picker actions launch their flow first and then dismiss the sheet.
     */
    private void mOpenFileChooser() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.layout_file_picker);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_close = dialog.findViewById(R.id.tv_close);
        ImageView iv_camera = dialog.findViewById(R.id.iv_camera);
        ImageView iv_choose_gallery = dialog.findViewById(R.id.iv_choose_gallery);

        tv_close.setOnClickListener(view1 -> dialog.dismiss());
        iv_camera.setOnClickListener(view1 -> {
            mTakePictureIntent();
            dialog.dismiss();
        });
        iv_choose_gallery.setOnClickListener(view1 -> {
            openDocumentPicker();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * With camera permission granted and a camera app available, this creates the target file,
     * passes its FileProvider content URI as EXTRA_OUTPUT, and starts the capture. Without
     * permission it asks for it instead; onRequestPermissionsResult calls this method again once
     * access is granted.
     */
    private void mTakePictureIntent() {
        if (checkPermission()) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    // The file is stored in the field before launching, because the upload in
                    // onActivityResult reads it from there.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (photoFile != null) {
                    // FileProvider uses the package name as the authority here, so a provider
                    // registered under that authority must exist, or getUriForFile throws.
                    Uri imgUri = FileProvider.getUriForFile(this, this.getPackageName(), photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        } else requestPermission();
    }

    /**
     * createTempFile adds a unique part between the "School_Doc_" prefix plus generated name and
     * the ".jpg" suffix, so repeated captures do not overwrite each other. The directory is the
     * app-specific external pictures folder, and the path is logged.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String imageFileName = "School_Doc_" + AndroidUtils.mGetFileName();
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        String mCurrentPhotoPath = image.getAbsolutePath();
        Log.e("currentPhotoPath : ", mCurrentPhotoPath);

        return image;
    }

    /**
     * Only the CAMERA permission is checked; the capture writes to app-specific storage.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(GroupCommunicationsThreadsActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        try {
            // Using REQUEST_IMAGE_CAPTURE as the request code is what routes the answer to the
            // camera branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(GroupCommunicationsThreadsActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // An empty grant array, as returned when the request is interrupted, counts as a
            // denial.
            boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (cameraAccepted) {
                mTakePictureIntent();
            } else {
                // After a denial the permission is requested again, which can repeat the prompt
                // until granted; once the system stops showing it, it is not requested again.
                if (ContextCompat.checkSelfPermission(GroupCommunicationsThreadsActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    requestPermission();
                }
            }
        }
    }

    private void openDocumentPicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, REQUEST_PICK_FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the file as a multipart "file" part, with the username and password as plain-text
     * parts. On status "1", the reply's file object becomes mAttachment and the counter shows 1; a
     * later upload overwrites it, so at most one file is pending at a time.
     */
    private void mUploadFileToServer(File imgFile) {
        SweetAlertDialog pDialog = new SweetAlertDialog(GroupCommunicationsThreadsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.FileUploading));
        pDialog.setCancelable(false);
        pDialog.show();

        if (imgFile.exists()) {
            MediaType mediaType;
            String fileName = imgFile.getName();
            String mimeType = fileName.contains(".gif") || fileName.contains(".jpg") || fileName.contains(".jpeg")
                    || fileName.contains(".png") || fileName.contains(".webp") || fileName.contains(".bmp")
                    || fileName.contains(".psd") || fileName.contains(".tiff") || fileName.contains(".eps") ? "image/*" : "*/*";

            mediaType = MediaType.parse(mimeType);
            RequestBody requestFile = RequestBody.create(mediaType, imgFile);
            // The part uses the local file name, which for picked documents is the name read from
            // the content URI.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);

            RequestBody mUser = RequestBody.create(MediaType.parse("text/plain"), mUsername);
            RequestBody mPass = RequestBody.create(MediaType.parse("text/plain"), mPassword);

            if (AndroidUtils.isInternetConnected(GroupCommunicationsThreadsActivity.this)) {
                try {

                    ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);

                    Call<FileUpload> call = apiInterface.getFileUpload(mUser, mPass, body);
                    call.enqueue(new Callback<FileUpload>() {

                        @Override
                        public void onResponse(@NonNull Call<FileUpload> call, @NonNull Response<FileUpload> response) {
                            try {

                                // A status other than "1" only dismisses the dialog without any
                                // message to the user; a null body also shows the generic error.
                                if (pDialog.isShowing()) {
                                    pDialog.dismissWithAnimation();
                                }
                                if (response.body() != null) {

                                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                                        // The file object from the reply is turned back into a
                                        // JSON string, which is the exact value
                                        // mSendGroupMessageToServer later sends as the attachment.
                                        mAttachment = AndroidUtils.getJsonFromObj(response.body().getData().getFile());

                                        // The counter is fixed at "1" because each new upload
                                        // replaces the previous attachment rather than adding to
                                        // it.
                                        tv_attachment_count.setText("1");
                                        tv_attachment_count.setVisibility(View.VISIBLE);

                                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(GroupCommunicationsThreadsActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                                        sweetAlertDialog.setTitleText(getResources().getString(R.string.FileUploadSuccess));
                                        sweetAlertDialog.setContentText("File Upload Successfully !");
                                        sweetAlertDialog.setCancelable(false);
                                        sweetAlertDialog.show();
                                        // The dialog cannot be cancelled, so its Ok button is the
                                        // only way to close it.
                                        sweetAlertDialog.setConfirmText("Ok").setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismissWithAnimation());
                                    }
                                } else {
                                    Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<FileUpload> call, @NonNull Throwable t) {
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            // Transport failures here show the timeOut text, and any previous
                            // attachment remains pending.
                            Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.timeOut), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (pDialog.isShowing()) {
                    pDialog.dismissWithAnimation();
                }
                Toast.makeText(GroupCommunicationsThreadsActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                AndroidUtils.errorDialogShow(GroupCommunicationsThreadsActivity.this);
            }
        }

    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker or camera, are ignored. A picked
     * document is copied to a local file and uploaded, while a capture uploads the file prepared
     * before launching the camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_FILE) {
            try {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String fileName = AndroidUtils.getFileNameFromUri(this, uri);
                    // A URI whose name cannot be resolved is skipped without any message to the
                    // user.
                    if (fileName != null) {
                        // The content is copied under its own name into a location AndroidUtils
                        // manages, because the upload needs a File and the picker supplies only a
                        // content URI; it is then read back from that location by the same name.
                        AndroidUtils.writeToFileRecommendedLocation(GroupCommunicationsThreadsActivity.this, uri, fileName);
                        File file = AndroidUtils.retrieveFromFileRecommendedLocation(fileName);
                        if (file.exists()) {
                            mUploadFileToServer(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            try {
                // photoFile is the file created in mTakePictureIntent (kept in the saved state if
                // the activity is recreated meanwhile); it is read from the field because the
                // camera returns no data for EXTRA_OUTPUT captures.
                mUploadFileToServer(photoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
