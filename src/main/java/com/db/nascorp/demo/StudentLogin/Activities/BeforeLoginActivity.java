/*
 * On create it shows a blocking progress dialog, checks connectivity, and asks the school list's
 * server for all schools with an asynchronous Retrofit call. A successful answer's data is parsed
 * into AllSchool objects and bound to the RecyclerView. An error answer shows the server's err
 * text, and a network failure or missing connection shows a generic message. Both callbacks and
 * the offline branch dismiss the progress dialog first.
 */
package com.db.nascorp.demo.StudentLogin.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.AllSchool;
import com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters.AdapterForBeforeLogin;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: lists the schools from the school list's server. A tap on a school saves it and
 * opens the login screen (done by AdapterForBeforeLogin).
 */
public class BeforeLoginActivity extends AppCompatActivity {

    /**
     * A field so the asynchronous callback can bind the adapter after onCreate has returned.
     */
    private RecyclerView mRecyclerViewForSchools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_login);

        mRecyclerViewForSchools = findViewById(R.id.mRecyclerViewForSchools);
        // Runs once per creation; nothing else on this screen requests the list again.
        getAllSchools();
    }

    private void getAllSchools() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
        // Not cancelable, so the user waits until a callback or the offline branch dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        // Checked before building the call; when offline, no request is made at all.
        if (AndroidUtils.isInternetConnected(BeforeLoginActivity.this)) {
            try {
                // Uses the fixed school list server, not the after-login base URL, because no
                // school has been chosen yet.
                ApiInterface apiInterface = Api.getRetrofitInstance().create(ApiInterface.class);
                // enqueue runs the request off the main thread, and Api's executor brings the
                // callbacks back to the main thread, which is why they touch views directly.
                apiInterface.getAllSchools().enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        try {
                            // isShowing keeps a dialog that is already gone from being dismissed
                            // again.
                            if (pDialog.isShowing()) {
                                pDialog.dismissWithAnimation();
                            }
                            // Success needs a body whose status is 1; data is then a JSON array of
                            // schools.
                            if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                // The TypeToken keeps the List<AllSchool> element type that
                                // erasure would lose, so Gson builds AllSchool objects rather than
                                // maps.
                                List<AllSchool> mListOfSchools = new Gson().fromJson(response.body().get("data"),
                                        new TypeToken<List<AllSchool>>() {
                                        }.getType());
                                // The layout manager and adapter are set only on success; until
                                // then the list stays empty.
                                mRecyclerViewForSchools.setLayoutManager(new LinearLayoutManager(BeforeLoginActivity.this));
                                mRecyclerViewForSchools.setItemAnimator(new DefaultItemAnimator());
                                mRecyclerViewForSchools.setAdapter(new AdapterForBeforeLogin(BeforeLoginActivity.this, mListOfSchools));
                            } else {
                                // The server's err text is shown unchanged.
                                Toast.makeText(BeforeLoginActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parsing or binding error, such as a missing status key, is only
                            // logged; the dialog has already been dismissed by then.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        // One generic message covers connection, timeout and response conversion
                        // failures alike, all of which Retrofit reports here.
                        Toast.makeText(BeforeLoginActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Reached only if creating the service or the call throws synchronously.
                e.printStackTrace();
            }
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(BeforeLoginActivity.this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            // When offline, the user gets both a toast and an error dialog.
            AndroidUtils.errorDialogShow(BeforeLoginActivity.this);
        }
    }
}
