/*
 * Lists the admission candidate's registration documents and uploads a camera photo for one of
 * them. onCreate reads the stored login and the "CndId" extra, and getDataFromServer fetches the
 * list and gives it to AdapterForAdmRegDoc. tv_attachment_fileName, mDocID and mId must hold the
 * chosen row's values before mTakePictureIntent runs, because the upload reads them after the
 * camera returns. mTakePictureIntent asks for the camera permission if needed, or points the
 * camera at a new file kept in photoFile. onActivityResult passes that file to
 * mUploadFileToServer, and a successful upload calls getDataFromServer again.
 */
package com.db.nascorp.demo.AdmCandidateLogin.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.db.nascorp.demo.AdmCandidateLogin.Entity.RegDocuments;
import com.db.nascorp.demo.AdmCandidateLogin.RecyclerViewAdapter.AdapterForAdmRegDoc;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The admission candidate's registration documents. A pending one is captured with the camera and
 * uploaded; the list is then loaded again and shows it submitted.
 */
public class AdmRegDocumentsActivity extends AppCompatActivity {

    // Set by AdapterForAdmRegDoc for the row being captured, before mTakePictureIntent().
    public TextView tv_attachment_fileName;
    /**
     * Sent unchanged as the document ids of the upload. They are public so they can be set from
     * outside for the chosen row, and they must still hold that row's values when onActivityResult
     * runs.
     */
    public Integer mDocID, mId;

    /**
     * Shown only when the server returns at least one document, and hidden otherwise.
     */
    private RecyclerView mRecyclerViewForRegDoc;
    /**
     * Its background is white when the list has rows and the no_data drawable when it is empty.
     */
    private LinearLayout ll_parent;
    /**
     * Null when the extra is missing; in that case no list is requested.
     */
    private Integer mCndId;
    /**
     * Read once in onCreate and sent with both requests. Missing keys give empty strings.
     */
    private String mUsername, mPassword;
    /**
     * Used both as the permission request code and as the activity result code, so
     * onRequestPermissionsResult and onActivityResult each match against this one value.
     */
    private final int REQUEST_IMAGE_CAPTURE = 2;
    /**
     * Set by mTakePictureIntent and read back in onActivityResult. It stays at its last value if
     * creating a new file throws.
     */
    private File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adm_reg_documents);

        mRecyclerViewForRegDoc = findViewById(R.id.mRecyclerViewForRegDoc);
        ll_parent = findViewById(R.id.ll_parent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.documents));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences preferences = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        mUsername = preferences.getString("Username", "");
        mPassword = preferences.getString("Password", "");

        // The dashboard sends a null CndId when the candidate object is missing.
        mCndId = (Integer) getIntent().getSerializableExtra("CndId");
        // Without a candidate id nothing is loaded and the screen keeps its empty layout.
        if (mCndId != null) {
            getDataFromServer();
        } else {
            Toast.makeText(this, "Candidate not found !!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a modal progress dialog, checks connectivity, then queues the request. Every path
     * dismisses the dialog: the response, the failure, a thrown exception and the offline branch.
     */
    private void getDataFromServer() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();

        if (AndroidUtils.isInternetConnected(AdmRegDocumentsActivity.this)) {
            try {
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                apiInterface.getAdmRegDocuments(mUsername, mPassword, mCndId).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        try {
                            // Dismissed first, so an exception thrown while parsing below cannot
                            // leave the modal dialog open.
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            // A status of 1 means success, and the "data" array is parsed as a
                            // list of RegDocuments. Any other status shows the server's "err"
                            // text.
                            if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                List<RegDocuments> mListOfDoc = new Gson().fromJson(response.body().get("data"),
                                        new TypeToken<List<RegDocuments>>() {
                                        }.getType());
                                // A null or empty list hides the list and shows the no_data
                                // background. Otherwise a new adapter replaces the old one, so a
                                // reload after an upload redraws every row.
                                if (mListOfDoc != null && mListOfDoc.size() > 0) {
                                    mRecyclerViewForRegDoc.setVisibility(View.VISIBLE);
                                    ll_parent.setBackgroundColor(ContextCompat.getColor(AdmRegDocumentsActivity.this, R.color.white));
                                    mRecyclerViewForRegDoc.setLayoutManager(new LinearLayoutManager(AdmRegDocumentsActivity.this));
                                    mRecyclerViewForRegDoc.setItemAnimator(new DefaultItemAnimator());
                                    mRecyclerViewForRegDoc.setAdapter(new AdapterForAdmRegDoc(AdmRegDocumentsActivity.this, mListOfDoc));
                                } else {
                                    mRecyclerViewForRegDoc.setVisibility(View.GONE);
                                    ll_parent.setBackground(ContextCompat.getDrawable(AdmRegDocumentsActivity.this, R.drawable.no_data));
                                }
                            } else {
                                Toast.makeText(AdmRegDocumentsActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A malformed answer is only logged, and the screen keeps what it
                            // showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        Toast.makeText(AdmRegDocumentsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while building or queuing the call, before any callback
                // exists.
                if (pDialog.isShowing()) {
                    pDialog.dismissWithAnimation();
                }
                e.printStackTrace();
            }
        } else {
            // Offline: nothing is sent, and a toast and the shared error dialog are shown instead.
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(AdmRegDocumentsActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(AdmRegDocumentsActivity.this);
        }
    }

    /**
     * Without the camera permission this only requests it; onRequestPermissionsResult calls this
     * method again once it is granted, so the capture goes on without another tap.
     */
    public void mTakePictureIntent() {
        if (checkPermission()) {
            try {
                // The camera app writes into this file through EXTRA_OUTPUT; it is read back in
                // onActivityResult.
                photoFile = createImageFile();
                // The camera app gets a content Uri from FileProvider rather than a file path. The
                // authority passed here must match the provider's declared authority, or
                // getUriForFile throws and the catch below swallows it.
                Uri imgUri = FileProvider.getUriForFile(this, this.getPackageName(), photoFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                // The result comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                // No camera app, or the file could not be made.
                e.printStackTrace();
            }
        } else requestPermission();
    }

    /**
     * Makes the empty target file in the app's external Pictures folder. createTempFile adds
     * random characters between the prefix and ".jpg", so names stay distinct even if mGetFileName
     * repeats.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String imageFileName = "School_Doc_" + AndroidUtils.mGetFileName();
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        Log.e("currentPhotoPath : ", image.getAbsolutePath());
        return image;
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(AdmRegDocumentsActivity.this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        try {
            ActivityCompat.requestPermissions(AdmRegDocumentsActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, because exactly one permission is requested. A
        // denial does nothing further.
        if (requestCode == REQUEST_IMAGE_CAPTURE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mTakePictureIntent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns a result other than RESULT_OK and uploads nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            try {
                // The camera can return OK without writing anything, so a missing or zero-length
                // file is not uploaded.
                if (photoFile != null && photoFile.exists() && photoFile.length() > 0) {
                    // Shows the new file name in the row's TextView before the upload starts.
                    tv_attachment_fileName.setText(photoFile.getName());
                    mUploadFileToServer(photoFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the photo as multipart form data, together with the candidate id and the row's mDocID
     * and mId. On success it reloads the list.
     */
    private void mUploadFileToServer(File imgFile) {
        SweetAlertDialog pDialog = new SweetAlertDialog(AdmRegDocumentsActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.FileUploading));
        pDialog.setCancelable(false);
        pDialog.show();

        // The body streams the file's bytes from disk when the request is sent.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imgFile);
        // The server receives the file under the form field "file", with the local file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestFile);

        if (AndroidUtils.isInternetConnected(AdmRegDocumentsActivity.this)) {
            try {
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                apiInterface.mUploadAdmRegDoc(mUsername, mPassword, mCndId, mDocID, mId, body).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        try {
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            // Same success rule as the list request: status 1. The list is then
                            // fetched again.
                            if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                Toast.makeText(AdmRegDocumentsActivity.this, getResources().getString(R.string.FileUploadSuccess), Toast.LENGTH_SHORT).show();
                                // Loaded again so the row shows as submitted with its date.
                                getDataFromServer();
                            } else {
                                Toast.makeText(AdmRegDocumentsActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        // Any transport failure, not only a timeout, shows the timeout message.
                        Toast.makeText(AdmRegDocumentsActivity.this, getResources().getString(R.string.timeOut), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                if (pDialog.isShowing()) {
                    pDialog.dismissWithAnimation();
                }
                e.printStackTrace();
            }
        } else {
            // The dialog was already shown above, so the offline branch must dismiss it.
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(AdmRegDocumentsActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(AdmRegDocumentsActivity.this);
        }
    }

    /**
     * Home acts as Back. The method returns true for every item, so no menu item reaches the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
