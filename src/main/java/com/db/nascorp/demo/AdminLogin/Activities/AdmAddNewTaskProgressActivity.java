/*
 * Form that adds a progress note and a completion percent to one task. onCreate shows the
 * "TaskTitle" extra and keeps "TaskID", then wires the button to mSubmitProgress. That method
 * checks the text, reads the login and "eid" from preferences and posts the entry. A successful
 * answer closes the screen.
 */
package com.db.nascorp.demo.AdminLogin.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.gson.JsonObject;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a progress entry (text and completion percent) to the task given by the extras
 * "TaskTitle" and "TaskID".
 */
public class AdmAddNewTaskProgressActivity extends AppCompatActivity {

    /**
     * Read only when Submit is pressed, never while typing.
     */
    private EditText et_progress, et_percent;
    /**
     * 0 when the "TaskID" extra is missing, and sent as is.
     */
    private int mTaskID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adm_add_new_task_progress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.AddTaskProgress));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tv_taskTitle = findViewById(R.id.tv_taskTitle);
        et_progress = findViewById(R.id.et_progress);
        et_percent = findViewById(R.id.et_percent);
        Button btn_submit = findViewById(R.id.btn_submit);

        tv_taskTitle.setText(getIntent().getStringExtra("TaskTitle"));
        mTaskID = getIntent().getIntExtra("TaskID", 0);

        btn_submit.setOnClickListener(view -> mSubmitProgress());
    }

    /**
     * Checks the input before anything is shown or sent, then posts the entry. A blank progress
     * text returns early with a toast.
     */
    private void mSubmitProgress() {
        String mProgress = et_progress.getText().toString().trim();
        // Trimmed text, so input made only of spaces also counts as empty.
        if (mProgress.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter the progress", Toast.LENGTH_SHORT).show();
            return;
        }
        String mPercentText = et_percent.getText().toString().trim();
        // A blank percent is sent as 0; otherwise the typed digits are parsed, so "75" is sent as
        // 75.
        int mPercent = mPercentText.equalsIgnoreCase("") ? 0 : Integer.parseInt(mPercentText);

        SharedPreferences sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        String mUsername = sharedPreferences.getString("Username", "");
        String mPassword = sharedPreferences.getString("Password", "");
        // Employee id saved at login, 0 when absent.
        int mEid = sharedPreferences.getInt("eid", 0);

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText(getResources().getString(R.string.pleaseWait));
        dialog.setCancelable(false);
        dialog.show();
        if (AndroidUtils.isInternetConnected(this)) {
            try {
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                apiInterface.mAddTaskProgress(mUsername, mPassword, mEid, mTaskID, mProgress, mPercent).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        // A null body dismisses the dialog but shows no message.
                        if (response.body() != null) {
                            if (response.body().get("status").getAsInt() == 1) {
                                Toast.makeText(AdmAddNewTaskProgressActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                                // Success closes the form and returns to the previous screen.
                                finish();
                            } else {
                                Toast.makeText(AdmAddNewTaskProgressActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(AdmAddNewTaskProgressActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while creating or queuing the call.
                if (dialog.isShowing())
                    dialog.dismiss();
                e.printStackTrace();
            }
        } else {
            // Offline: no request is made, and a toast and the shared error dialog are shown.
            if (dialog.isShowing())
                dialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home acts as Back; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
