/*
 * Lists timetable substitutions for a teacher or admin. It reads the credentials, user type and
 * employee id from the "LoginDetails" preferences. Only for those two user types does it show a
 * progress dialog and, if online, request the employee's weekly schedule. The reply is parsed into
 * WeeklySchedule, and only its substitutions list is used. A non-empty list goes to
 * AdapterForEmpSubstitude in the RecyclerView; otherwise a no-data drawable is shown. For any
 * other user type no request is made and the layout stays as inflated.
 */
package com.db.nascorp.demo.StudentLogin.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.WeekllySchedule.WeeklySchedule;
import com.db.nascorp.demo.TeacherLogin.RecyclerViewAdapters.AdapterForEmpSubstitude;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no fields; the RecyclerView and parent layout are looked up once and captured by the
 * request callback.
 */
public class TimetableSubstitutionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable_substitution, container, false);
        mGetDataFromServer(view);
        return view;
    }

    /**
     * Everything runs on the main thread up to enqueue; the result arrives later through the
     * callback.
     */
    private void mGetDataFromServer(View mView) {
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("LoginDetails",
                Context.MODE_PRIVATE);
        String mUsername = sharedPreferences.getString("Username", "");
        String mPassword = sharedPreferences.getString("Password", "");
        // A missing user type defaults to an empty string, which matches neither role, so the
        // request is skipped.
        String Usertype = sharedPreferences.getString("UserType", "");
        int mEid = sharedPreferences.getInt("eid", 0);

        // Both views are found before the request, so the callback reuses these references instead
        // of searching again.
        RecyclerView mRecyclerEmpSubstitude = mView.findViewById(R.id.mRecyclerEmpSubstitude);
        LinearLayout ll_parent = mView.findViewById(R.id.ll_parent);
        // The comparison ignores case, so "teacher" or "ADMIN" pass; a value such as "Student"
        // shows no dialog and sends nothing.
        if (Usertype.equalsIgnoreCase("Teacher") || Usertype.equalsIgnoreCase("Admin")) {
            SweetAlertDialog dialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(getResources().getString(R.string.pleaseWait));
            dialog.setCancelable(false);
            dialog.show();
            if (AndroidUtils.isInternetConnected(requireActivity())) {
                try {
                    ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                    // Sends the stored username, password and employee id; eid is 0 when it was
                    // never stored.
                    apiInterface.getOnlineScheduleDataWeeklyForEmp(mUsername, mPassword, mEid).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The dialog is dismissed before the body is checked, so a null body
                            // still clears it.
                            if (dialog.isShowing())
                                dialog.dismissWithAnimation();
                            // A null body or a detached fragment ends handling here; the isAdded
                            // check keeps the requireActivity calls below from throwing.
                            if (response.body() != null && isAdded()) {
                                if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                    WeeklySchedule mWeeklySchedule = new Gson().fromJson(response.body(), WeeklySchedule.class);
                                    // A null data object, null substitutions or an empty list all
                                    // lead to the no-data state.
                                    if (mWeeklySchedule.getData() != null &&
                                            mWeeklySchedule.getData().getSubstitutions() != null && mWeeklySchedule.getData().getSubstitutions().size() > 0) {
                                        mRecyclerEmpSubstitude.setVisibility(View.VISIBLE);
                                        ll_parent.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                        mRecyclerEmpSubstitude.setLayoutManager(mLayoutManager);
                                        mRecyclerEmpSubstitude.setItemAnimator(new DefaultItemAnimator());
                                        AdapterForEmpSubstitude mAdapterForEmpSubstitude = new AdapterForEmpSubstitude(getActivity(), mWeeklySchedule.getData().getSubstitutions());
                                        mRecyclerEmpSubstitude.setAdapter(mAdapterForEmpSubstitude);
                                        mRecyclerEmpSubstitude.setHasFixedSize(true);
                                    } else {
                                        mRecyclerEmpSubstitude.setVisibility(View.GONE);
                                        ll_parent.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.no_data));
                                    }
                                } else {
                                    // On a non-success status the list is hidden and the no-data
                                    // drawable shown before the server's "err" text is toasted
                                    // with "!".
                                    mRecyclerEmpSubstitude.setVisibility(View.GONE);
                                    ll_parent.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.no_data));
                                    Toast.makeText(getActivity(), response.body().get("err").getAsString() + "!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (dialog.isShowing())
                                dialog.dismissWithAnimation();
                            // A failure may arrive after the fragment is gone, so the toast is
                            // skipped unless it is still added.
                            if (isAdded())
                                Toast.makeText(getActivity(), getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Catches errors from building the client or enqueueing; the dialog is
                    // dismissed so the screen is not left blocked.
                    if (dialog.isShowing())
                        dialog.dismissWithAnimation();
                    e.printStackTrace();
                }
            } else {
                if (dialog.isShowing())
                    dialog.dismissWithAnimation();
                Toast.makeText(getActivity(), getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                // Offline: a toast and the shared error dialog are shown.
                AndroidUtils.errorDialogShow(getActivity());
            }
        }
    }


}
