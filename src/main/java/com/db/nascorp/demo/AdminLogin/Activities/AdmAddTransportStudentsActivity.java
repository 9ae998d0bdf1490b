/*
 * Moves a student to another transport route starting on a chosen date. mGetRoutesFromServer fills
 * the route spinner and two lists kept in step with it: mRouteIds and mRouteStops share its
 * positions. Picking a route calls mSetStops, which fills both stop spinners from that route's
 * stops in array order. Save runs mChangeStuRoute, which turns the selected positions back into
 * ids through those lists and posts the change; success closes the screen.
 */
package com.db.nascorp.demo.AdminLogin.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.Tpt.RoutePickups;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes a student's transport route (extras "mProfileId" and "mStuName"): route, pick stop and
 * drop stop from the server's routes, and the date the new route starts.
 */
public class AdmAddTransportStudentsActivity extends AppCompatActivity {

    /**
     * tv_FromDate doubles as the button that opens the date picker.
     */
    private TextView tv_StuName, tv_FromDate;
    private Spinner sp_Route, sp_PickStop, sp_DropStop;
    private Button btn_Save;

    /**
     * 0 when the "mProfileId" extra is missing.
     */
    private int mProfileId;
    /**
     * mFromDate stays empty until a date is picked, and mChangeStuRoute refuses to send while it
     * is empty.
     */
    private String mUsername, mPassword, mFromDate = "";
    /**
     * Route id at each route spinner position.
     */
    private final List<Integer> mRouteIds = new ArrayList<>();
    /**
     * Stops of each route, at the same index as mRouteIds and the spinner, so position 1 in any of
     * the three is the same route.
     */
    private final List<RoutePickups[]> mRouteStops = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adm_add_transport_students);

        // Must run first: the listeners and setText calls below use these views.
        findViewByIDs();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.changeRoute));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mProfileId = getIntent().getIntExtra("mProfileId", 0);
        tv_StuName.setText(getIntent().getStringExtra("mStuName"));

        SharedPreferences preferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        mUsername = preferences.getString("Username", "");
        mPassword = preferences.getString("Password", "");

        // Each route choice replaces both stop lists, and their old selections go with them.
        sp_Route.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSetStops(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The picker opens on today's date.
        tv_FromDate.setOnClickListener(v -> {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog mDateDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                // day-month-year, month zero-padded to two digits, as the close transport date
                String monthO = String.valueOf((month + 1));
                // The picker's month is zero-based, so 1 is added, and single digits get a leading
                // zero. The day is not padded: day 5 with month index 2 gives "5-03-" followed by
                // the year.
                if (monthO.length() == 1) {
                    monthO = "0" + monthO;
                }
                mFromDate = dayOfMonth + "-" + monthO + "-" + year;
                tv_FromDate.setText(mFromDate);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            mDateDialog.show();
        });

        btn_Save.setOnClickListener(v -> mChangeStuRoute());

        // Called after all listeners are set, so the spinners react as soon as the routes arrive.
        mGetRoutesFromServer();
    }

    private void mGetRoutesFromServer() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();

        if (AndroidUtils.isInternetConnected(this)) {
            try {
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                apiInterface.getTptRoutes(mUsername, mPassword).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        if (response.body() != null) {
                            if (response.body().get("status").getAsInt() == 1) {
                                try {
                                    // Each route object gives its id, name and "stops" array. The
                                    // three values are appended together, so the lists keep
                                    // matching positions.
                                    JsonArray routes = response.body().getAsJsonArray("data");
                                    List<String> mRouteNames = new ArrayList<>();
                                    for (JsonElement e : routes) {
                                        JsonObject route = e.getAsJsonObject();
                                        mRouteIds.add(route.get("id").getAsInt());
                                        mRouteNames.add(route.get("name").getAsString());
                                        mRouteStops.add(new Gson().fromJson(route.get("stops"), RoutePickups[].class));
                                    }
                                    sp_Route.setAdapter(new ArrayAdapter<>(AdmAddTransportStudentsActivity.this,
                                            android.R.layout.simple_spinner_dropdown_item, mRouteNames));
                                    // Shows the first route's stops at once. An empty route list
                                    // leaves the stop spinners empty.
                                    if (mRouteIds.size() > 0) {
                                        mSetStops(0);
                                    }
                                } catch (Exception e) {
                                    // A route with a missing or malformed field ends parsing here,
                                    // and only the routes read so far are kept.
                                    e.printStackTrace();
                                }
                            } else {
                                // The server's "err" text is shown when the status is not 1.
                                Toast.makeText(AdmAddTransportStudentsActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        Toast.makeText(AdmAddTransportStudentsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(this);
        }
    }

    // Fills both stop lists with the stops of the chosen route
    private void mSetStops(int mRoutePos) {
        // Names are added in array order, so a stop spinner position is also the index of that
        // stop in mRouteStops.get(mRoutePos).
        List<String> mStopNames = new ArrayList<>();
        for (RoutePickups stop : mRouteStops.get(mRoutePos)) {
            mStopNames.add(stop.getStop());
        }
        sp_PickStop.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mStopNames));
        sp_DropStop.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mStopNames));
    }

    private void mChangeStuRoute() {
        // Spinners report -1 when nothing is selected, for example when a list is empty.
        int mRoutePos = sp_Route.getSelectedItemPosition();
        // A missing route, stop or date shows the same select-date message.
        if (mRoutePos < 0 || sp_PickStop.getSelectedItemPosition() < 0 || sp_DropStop.getSelectedItemPosition() < 0
                || mFromDate.equalsIgnoreCase("")) {
            Toast.makeText(this, getResources().getString(R.string.selectFromDate), Toast.LENGTH_SHORT).show();
            return;
        }
        // Pick and drop positions both index the chosen route's array: pick position 2 sends
        // stops[2].getId().
        RoutePickups[] stops = mRouteStops.get(mRoutePos);
        int mPickStopId = stops[sp_PickStop.getSelectedItemPosition()].getId();
        int mDropStopId = stops[sp_DropStop.getSelectedItemPosition()].getId();

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();

        if (AndroidUtils.isInternetConnected(this)) {
            try {
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                // The route id comes from mRouteIds at the spinner position, not from the
                // displayed name.
                apiInterface.mChangeStuRoute(mUsername, mPassword, mProfileId, mRouteIds.get(mRoutePos),
                        mPickStopId, mDropStopId, mFromDate).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        if (response.body() != null) {
                            if (response.body().get("status").getAsInt() == 1) {
                                Toast.makeText(AdmAddTransportStudentsActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                                // Success closes the screen.
                                finish();
                            } else {
                                Toast.makeText(AdmAddTransportStudentsActivity.this, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        Toast.makeText(AdmAddTransportStudentsActivity.this, getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline: no request is made, and a toast and the shared error dialog are shown.
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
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

    /**
     * Binds the views that the other methods use; onCreate calls it before anything else.
     */
    private void findViewByIDs() {
        tv_StuName = findViewById(R.id.tv_StuName);
        tv_FromDate = findViewById(R.id.tv_FromDate);
        sp_Route = findViewById(R.id.sp_Route);
        sp_PickStop = findViewById(R.id.sp_PickStop);
        sp_DropStop = findViewById(R.id.sp_DropStop);
        btn_Save = findViewById(R.id.btn_Save);
    }
}
