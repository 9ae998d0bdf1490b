/*
 * Lists transport vehicles, showing registration number, seating, status and registration date for
 * each row. Tapping a row opens an action dialog with four buttons, each of which fetches one kind
 * of vehicle detail from the server under a mode tag. The tag picks the API call, the bottom sheet
 * heading and the card layout in AdapterForTransportVehicleDetails, so the four strings must stay
 * identical across both files. Each request sends the username and password stored in the
 * "LoginDetails" preferences, and a progress dialog covers the request until a response, a failure
 * or the offline branch closes it. A successful, non-empty reply is parsed into VehicleDetails and
 * shown in a bottom sheet.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.Tpt.Vehicle;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.VehicleDetails;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.VehicleDetailsData;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterForTransportVehicles extends RecyclerView.Adapter<AdapterForTransportVehicles.MyViewHolder> {

    /**
     * Used for dialogs, toasts, preferences and resources, so it must be able to show windows.
     */
    private final Context mContext;
    /**
     * Vehicles to list, stored as the caller's own list reference.
     */
    private final List<Vehicle> mList;

    public AdapterForTransportVehicles(Context mContext, List<Vehicle> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_tpt_vehicles, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count is the vehicle count; binding indexes this list directly.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0) {
                // The index is captured by all four button listeners below, so each button acts on
                // the vehicle that was bound when the row was tapped.
                int index = holder.getAbsoluteAdapterPosition();
                // The layout's view named for seating is filled from getSeating().
                holder.tv_RegistrationNo.setText(mList.get(index).getRegistrationNo());
                holder.tv_Setting.setText(mList.get(index).getSeating());
                holder.tv_Status.setText(mList.get(index).getStatus());
                holder.tv_Date.setText(mList.get(index).getRegDate());

                // Setting the listener on every bind replaces the previous one, so a reused row
                // never opens actions for an older vehicle.
                holder.ll_Student.setOnClickListener(v -> {
                    try {
                        Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.layout_for_tpt_actions);
                        // getWindow() is used without a null check; any exception in building the
                        // dialog is caught below and the tap does nothing.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back and outside taps do not close it; only the close text, Cancel or
                        // one of the four action buttons dismiss it.
                        dialog.setCancelable(false);
                        TextView tvClose = dialog.findViewById(R.id.tv_close);
                        tvClose.setOnClickListener(v1 -> dialog.dismiss());
                        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_cancel.setOnClickListener(v12 -> dialog.dismiss());
                        Button btn_one = dialog.findViewById(R.id.btn_one);
                        btn_one.setText(mContext.getResources().getString(R.string.fuleLogs));
                        btn_one.setVisibility(View.VISIBLE);
                        btn_one.setOnClickListener(v13 -> {
                            // The action dialog closes before the request starts, so only the
                            // progress dialog is on screen while it runs.
                            dialog.dismiss();
                            // The label joins status and registration number, for example "Active"
                            // and "AB 1234" give "Active - AB 1234", and becomes the bottom
                            // sheet's subtitle.
                            mGetVehicleDataFromServer(mList.get(index).getId(), "FuelLogs", mList.get(index).getStatus() + " - " + mList.get(index).getRegistrationNo());
                        });
                        Button btn_two = dialog.findViewById(R.id.btn_two);
                        btn_two.setText(mContext.getResources().getString(R.string.operators));
                        btn_two.setVisibility(View.VISIBLE);
                        btn_two.setOnClickListener(v14 -> {
                            dialog.dismiss();
                            mGetVehicleDataFromServer(mList.get(index).getId(), "Operators", mList.get(index).getStatus() + " - " + mList.get(index).getRegistrationNo());
                        });
                        Button btn_three = dialog.findViewById(R.id.btn_three);
                        btn_three.setText(mContext.getResources().getString(R.string.documents));
                        btn_three.setVisibility(View.VISIBLE);
                        btn_three.setOnClickListener(v15 -> {
                            dialog.dismiss();
                            mGetVehicleDataFromServer(mList.get(index).getId(), "Documents", mList.get(index).getStatus() + " - " + mList.get(index).getRegistrationNo());
                        });

                        Button btn_four = dialog.findViewById(R.id.btn_four);
                        btn_four.setText(mContext.getResources().getString(R.string.serviceRecord));
                        btn_four.setVisibility(View.VISIBLE);
                        btn_four.setOnClickListener(v16 -> {
                            dialog.dismiss();
                            mGetVehicleDataFromServer(mList.get(index).getId(), "ServiceRecords", mList.get(index).getStatus() + " - " + mList.get(index).getRegistrationNo());
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches one kind of detail for vehicleId, picking the endpoint by the mFromWhere tag, and on
     * success opens the bottom sheet with the same tag and label.
     */
    private void mGetVehicleDataFromServer(int vehicleId, String mFromWhere, String mVehicleNo) {
        // Shown before anything else and closed in the response, failure and offline paths, so
        // each exit dismisses it.
        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
        pDialog.setCancelable(false);
        pDialog.show();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // Missing credentials fall back to empty strings and are still sent; the server's reply
        // then decides the outcome.
        String mUsername = sharedPreferences.getString("Username", "");
        String mPassword = sharedPreferences.getString("Password", "");

        // Offline is detected before any request is built; that path shows a toast and an error
        // dialog instead.
        if (AndroidUtils.isInternetConnected(mContext)) {
            try {
                ApiInterface mApiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                Call<JsonObject> call = null;
                // Tags are compared case-insensitively, matching the same comparisons used when
                // the sheet and its rows are built.
                if (mFromWhere.equalsIgnoreCase("FuelLogs")) {
                    call = mApiInterface.mGetVehicleFuelLogs(mUsername, mPassword, vehicleId);
                } else if (mFromWhere.equalsIgnoreCase("Operators")) {
                    call = mApiInterface.mGetVehicleOperator(mUsername, mPassword, vehicleId);
                } else if (mFromWhere.equalsIgnoreCase("Documents")) {
                    call = mApiInterface.mGetVehicleDoc(mUsername, mPassword, vehicleId);
                } else if (mFromWhere.equalsIgnoreCase("ServiceRecords")) {
                    call = mApiInterface.mGetVehicleServiceRecord(mUsername, mPassword, vehicleId);
                }
                // The request runs asynchronously, and both callbacks run later on the main
                // thread, where they show dialogs and toasts.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // isShowing() keeps dismissWithAnimation from being called on a dialog
                        // that is already closed.
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        // With no parsed body, the progress dialog closes and nothing else is
                        // shown.
                        if (response.body() != null) {
                            if (response.body() != null) {
                                // A status of 1 means success; any other value shows the server's
                                // "err" text as a toast.
                                if (response.body().get("status").getAsInt() == 1) {
                                    try {
                                        Gson gson = new Gson();
                                        // The whole JSON object is mapped onto VehicleDetails,
                                        // whose data list holds the rows for the chosen tag.
                                        VehicleDetails info = gson.fromJson(response.body(), VehicleDetails.class);
                                        // A null result, missing list or empty list all show "no
                                        // data found" instead of an empty sheet.
                                        if (info != null && info.getData() != null && info.getData().size() > 0) {
                                            mSetupRecyclerViewForVehicle(info.getData(), mVehicleNo, mFromWhere);
                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        // A parse or sheet-building error is only printed, so the
                                        // user sees the progress dialog close and nothing else.
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(mContext, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        // Network or conversion failures all end in the same generic message.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismissWithAnimation();
            }
            Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            // The toast and the error dialog both run, so the offline user gets two notices.
            AndroidUtils.errorDialogShow(mContext);
        }
    }

    /**
     * Builds the bottom sheet for one fetch: heading from the tag, subtitle from the vehicle
     * label, and rows bound by AdapterForTransportVehicleDetails in the same mode.
     */
    private void mSetupRecyclerViewForVehicle(List<VehicleDetailsData> dataList, String mVehicleNo, String mFromWhere) {
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(mContext);
            dialog.setContentView(R.layout.layout_for_student_route_history);
            // Outside taps do not close the sheet; the close heading dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            // The close view doubles as the sheet's heading
            TextView tv_close = dialog.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(v -> dialog.dismiss());
            // An unrecognised tag leaves the heading text from the layout unchanged.
            if (mFromWhere.equalsIgnoreCase("FuelLogs")) {
                tv_close.setText(mContext.getResources().getString(R.string.VehicleFuelLogs));
            } else if (mFromWhere.equalsIgnoreCase("Operators")) {
                tv_close.setText(mContext.getResources().getString(R.string.VehicleOperators));
            } else if (mFromWhere.equalsIgnoreCase("Documents")) {
                tv_close.setText(mContext.getResources().getString(R.string.VehicleDoc));
            } else if (mFromWhere.equalsIgnoreCase("ServiceRecords")) {
                tv_close.setText(mContext.getResources().getString(R.string.VehicleServiceRecords));
            }

            TextView tv_Subtitle = dialog.findViewById(R.id.tv_title);
            tv_Subtitle.setText(mVehicleNo);
            LinearLayout mLinearLayout = dialog.findViewById(R.id.ll_parent);
            // Gives the sheet's root layout its own background colour here, applied in code rather
            // than taken from the layout.
            mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_saturday_lighter));
            RecyclerView mRecyclerViewStuRouteHistory = dialog.findViewById(R.id.mRecyclerViewStuRouteHistory);
            // If the list view is missing, the sheet still opens with only its heading and
            // subtitle.
            if (mRecyclerViewStuRouteHistory != null) {
                mRecyclerViewStuRouteHistory.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerViewStuRouteHistory.setItemAnimator(new DefaultItemAnimator());
                // The list is filled once per sheet and never changed, so fixed size is kept.
                mRecyclerViewStuRouteHistory.setHasFixedSize(true);
                // Passing the same tag makes the detail adapter fill the card that matches the
                // endpoint just called.
                AdapterForTransportVehicleDetails mAdapter = new AdapterForTransportVehicleDetails(mContext, dataList, mFromWhere);
                mRecyclerViewStuRouteHistory.setAdapter(mAdapter);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the row's views once per inflated row; ll_Student is the tappable area that opens the
     * action dialog.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_RegistrationNo, tv_Setting, tv_Status, tv_Date;
        private final LinearLayout ll_Student;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_RegistrationNo = itemView.findViewById(R.id.tv_RegistrationNo);
            tv_Setting = itemView.findViewById(R.id.tv_Setting);
            tv_Status = itemView.findViewById(R.id.tv_Status);
            ll_Student = itemView.findViewById(R.id.ll_Student);
            tv_Date = itemView.findViewById(R.id.tv_Date);
        }
    }

}
