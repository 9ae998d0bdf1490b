/*
 * Shows the logged-in student's achievement certificates. When the view is created it reads the
 * stored username, password and student id from the "LoginDetails" preferences and shows a
 * blocking progress dialog. If the device is online, it sends them through the Retrofit
 * after-login API. The asynchronous JSON reply is parsed with Gson into AchievementCertificate. A
 * non-empty list is drawn in a RecyclerView through AdapterForFeeCertificate; otherwise the list
 * is hidden and a no-data drawable fills the parent.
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
import com.db.nascorp.demo.StudentLogin.Entity.Fee.AchievementCertificate;
import com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters.AdapterForFeeCertificate;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields: the root view from onCreateView is passed into the request method, and the
 * callback finds its views through that reference.
 */
public class AchievementCertificateFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_achievement_certificate, container, false);
        // The request starts right after inflation, and the views are filled later from the
        // callback, so the inflated layout must contain both the RecyclerView and ll_parent ids.
        mGetDataFromServer(view);
        return view;
    }

    /**
     * Catches errors from reading preferences and building the dialog, and prints them; nothing is
     * shown to the user in that case.
     */
    private void mGetDataFromServer(View mView) {
        try {
            // Missing keys fall back to empty strings and sid 0, and these values are sent as they
            // are.
            SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("LoginDetails",
                    Context.MODE_PRIVATE);
            String mUsername = sharedPreferences.getString("Username", "");
            String mPassword = sharedPreferences.getString("Password", "");
            int sid = sharedPreferences.getInt("sid", 0);

            // The dialog cannot be cancelled, so it stays until the response, failure, offline
            // branch or a caught exception dismisses it.
            SweetAlertDialog dialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(getResources().getString(R.string.pleaseWait));
            dialog.setCancelable(false);
            dialog.show();

            // The connectivity check comes before the Retrofit client is built, so no call is made
            // while offline.
            if (AndroidUtils.isInternetConnected(requireActivity())) {
                try {
                    ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                    // enqueue runs the call off the main thread, and Retrofit delivers onResponse
                    // and onFailure on the main thread, so the callbacks may touch views.
                    apiInterface.getAchievementCertificate(mUsername, mPassword, sid).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                // The dialog is dismissed first, so it goes away whatever the body
                                // holds.
                                if (dialog.isShowing())
                                    dialog.dismissWithAnimation();
                                // A body whose "status" field is 1 counts as success; any other
                                // status goes to the error toast.
                                if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                    AchievementCertificate mAchievementCertificate = new Gson().fromJson(response.body(),
                                            AchievementCertificate.class);
                                    RecyclerView mRecyclerViewForAchievementCertificate = mView
                                            .findViewById(R.id.mRecyclerViewForAchievementCertificate);
                                    LinearLayout ll_parent = mView
                                            .findViewById(R.id.ll_parent);
                                    // The list is shown only when the parsed object, its data and
                                    // a non-empty list are all present; for example, an empty list
                                    // takes the no-data branch.
                                    if (mAchievementCertificate != null && mAchievementCertificate.getData() != null
                                            && mAchievementCertificate.getData().getList().size() > 0) {
                                        mRecyclerViewForAchievementCertificate.setVisibility(View.VISIBLE);
                                        ll_parent.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
                                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity());
                                        mRecyclerViewForAchievementCertificate.setLayoutManager(mLayoutManager);
                                        mRecyclerViewForAchievementCertificate.setItemAnimator(new DefaultItemAnimator());
                                        // Tells the RecyclerView that adapter changes do not
                                        // change its own size, so it skips relayout on item
                                        // changes.
                                        mRecyclerViewForAchievementCertificate.setHasFixedSize(true);
                                        // The adapter takes a string as its third argument; here
                                        // it is "Achievement".
                                        mRecyclerViewForAchievementCertificate.setAdapter(new AdapterForFeeCertificate(requireActivity(), mAchievementCertificate.getData().getList(), "Achievement"));
                                    } else {
                                        // Empty result: the list is hidden and the no-data
                                        // drawable replaces the parent's background.
                                        mRecyclerViewForAchievementCertificate.setVisibility(View.GONE);
                                        ll_parent.setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.no_data));
                                    }
                                } else {
                                    // Shows the server's "err" text followed by " !!".
                                    Toast.makeText(requireActivity(), response.body().get("err").getAsString() + " !!", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                if (dialog.isShowing())
                                    dialog.dismissWithAnimation();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (dialog.isShowing())
                                dialog.dismissWithAnimation();
                            // The failure can arrive after the fragment was removed, and
                            // requireActivity would then throw, so the toast is shown only while
                            // the fragment is added.
                            if (isAdded())
                                Toast.makeText(requireActivity(), getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    // Catches errors thrown while creating the client or enqueueing the call.
                    if (dialog.isShowing())
                        dialog.dismissWithAnimation();
                    e.printStackTrace();
                }
            } else {
                if (dialog.isShowing())
                    dialog.dismissWithAnimation();
                Toast.makeText(requireActivity(), getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                // Offline: a toast and an error dialog are both shown after the progress dialog is
                // dismissed.
                AndroidUtils.errorDialogShow(requireActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
