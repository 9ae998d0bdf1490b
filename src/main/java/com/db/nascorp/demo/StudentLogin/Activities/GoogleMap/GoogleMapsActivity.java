/*
 * Sets up the toolbar, reads the vehicle id from the intent and asks the chosen school's server
 * for that vehicle's last position, using the saved credentials. On success mShowPosition fills in
 * the registration, coordinates and time, and reveals a button that builds a geo: URI for an
 * external map app. The view fields have to be bound by findViewByIDs before any response can
 * arrive, which onCreate ensures by calling it first.
 */
package com.db.nascorp.demo.StudentLogin.Activities.GoogleMap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
 * Shows the last position the server has for one vehicle (extra "VehicleID") and hands it to the
 * phone's map app with a geo: intent.
 */
public class GoogleMapsActivity extends AppCompatActivity {

    /**
     * Fields rather than locals because the response callback writes to them.
     */
    private TextView tv_RegNo, tv_Position, tv_Time;
    private Button btn_OpenMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);

        // Must run before mGetVehiclePosition, since the callback sets text on these views.
        findViewByIDs();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.VehicleTrack));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing extra gives 0, which is sent as is.
        int mVehicleID = getIntent().getIntExtra("VehicleID", 0);
        mGetVehiclePosition(mVehicleID);
    }

    private void mGetVehiclePosition(int mVehicleID) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
        // Not cancelable; the callbacks or the offline branch dismiss it.
        pDialog.show();

        // Credentials come from the LoginDetails preferences; empty strings are sent when none are
        // saved.
        SharedPreferences preferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        String mUsername = preferences.getString("Username", "");
        String mPassword = preferences.getString("Password", "");

        if (AndroidUtils.isInternetConnected(this)) {
            try {
                // Uses the after-login base URL, so this screen depends on a school having been
                // chosen and BASE_URL_After_Login set.
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                Call<JsonObject> call = apiInterface.mGetVehiclePosition(mUsername, mPassword, mVehicleID);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        // A null body, as with an HTTP error status, dismisses the dialog and
                        // shows nothing further.
                        if (response.body() != null) {
                            if (response.body().get("status").getAsInt() == 1) {
                                try {
                                    // A missing or malformed key throws inside this try and is
                                    // only logged, leaving the fields blank and the button hidden.
                                    JsonObject data = response.body().getAsJsonObject("data");
                                    // getAsDouble accepts a number or a numeric string, e.g.
                                    // "12.5" becomes 12.5.
                                    mShowPosition(data.get("regNo").getAsString(), data.get("lat").getAsDouble(),
                                            data.get("lng").getAsDouble(), data.get("time").getAsString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Error answers show the server's err text.
                                Toast.makeText(GoogleMapsActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        // One generic message for network and conversion failures alike.
                        Toast.makeText(GoogleMapsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                // Reached only if creating the service or call throws synchronously.
                e.printStackTrace();
            }
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            // When offline, a toast and an error dialog are both shown.
            AndroidUtils.errorDialogShow(this);
        }
    }

    private void mShowPosition(String regNo, double lat, double lng, String time) {
        tv_RegNo.setText(regNo);
        // Double's toString formats the pair, e.g. lat 12.5 and lng 45.25 show as "12.5, 45.25".
        String position = lat + ", " + lng;
        tv_Position.setText(position);
        tv_Time.setText(time);

        // Made visible only once a position has arrived.
        btn_OpenMap.setVisibility(View.VISIBLE);
        btn_OpenMap.setOnClickListener(v -> {
            try {
                // The geo: form centres on the point and drops a labelled pin; e.g. 12.5, 45.25
                // and registration "AB 12" give geo:12.5,45.25?q=12.5,45.25(AB%2012). Encoding
                // stops spaces and other reserved characters in the registration from breaking the
                // URI.
                Uri geo = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(regNo) + ")");
                // Throws ActivityNotFoundException when no installed app handles geo: URIs; the
                // catch only logs it, so the tap then does nothing visible.
                startActivity(new Intent(Intent.ACTION_VIEW, geo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up acts like Back and finishes to the screen that opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item counts as handled, so nothing falls through to the superclass.
        return true;
    }

    /**
     * Binds the four views that mShowPosition fills in and reveals.
     */
    private void findViewByIDs() {
        tv_RegNo = findViewById(R.id.tv_RegNo);
        tv_Position = findViewById(R.id.tv_Position);
        tv_Time = findViewById(R.id.tv_Time);
        btn_OpenMap = findViewById(R.id.btn_OpenMap);
    }
}
