/*
 * Lists transport requests for students, each row showing name with enrollment number, request
 * type, class and section, start date, reason and a status coloured by its id. Tapping a row opens
 * a dialog with approve and reject buttons; either one leads to a yes/no confirmation, and a
 * confirmed choice sends the status code (2 for approve, 3 for reject) to the server through
 * Retrofit using the username and password stored in the "LoginDetails" preferences. A progress
 * dialog covers the request, and the outcome is reported with a toast.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptReq;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterForTransportReq extends RecyclerView.Adapter<AdapterForTransportReq.MyViewHolder> {

    private final Context mContext;
    /**
     * Requests shown by the list, held by reference; the same list is read again when a confirmed
     * action looks up the row's profile id.
     */
    private final List<TptReq> mList;

    public AdapterForTransportReq(Context context, List<TptReq> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One row layout is used for every request, so there is a single view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_tpt_request, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // A null or empty list leaves the row unbound; `getItemCount` reads this list without
            // a null check, so it must be non-null.
            if (mList != null && mList.size() > 0) {
                // Position is read from the holder and captured by the click listeners below, so
                // the dialog acts on the index the row had when it was last bound.
                int mPosition = holder.getAbsoluteAdapterPosition();
                // Name and enrollment number are joined with " - ", e.g. name "X" and enrollment
                // "E12" give "X - E12"; the same string is reused as the dialog title.
                String name = mList.get(mPosition).getStudentName()+" - "+mList.get(mPosition).getEnrollmentNo();
                holder.tv_name.setText(name);
                holder.tv_ReqType.setText(mList.get(mPosition).getReqType());
                String classSection = mList.get(mPosition).getClassName() + " - " + mList.get(mPosition).getSection();
                holder.tv_classSec.setText(classSection);
                holder.tv_ApplicableFrom.setText(mList.get(mPosition).getApplicableFrom());
                String reasonText = "Reason : " + mList.get(mPosition).getReason();
                holder.tv_Reason.setText(reasonText);
                holder.tv_Status.setText(mList.get(mPosition).getStatus());
                // Status id 1, 2 and 3 pick the pending, approved and rejected colours; any other
                // id sets no colour in this method.
                if (mList.get(mPosition).getStatusId() == 1) {
                    holder.tv_Status.setTextColor(ContextCompat.getColor(mContext, R.color.leave_pending));
                } else if (mList.get(mPosition).getStatusId() == 2) {
                    holder.tv_Status.setTextColor(ContextCompat.getColor(mContext, R.color.leave_approved));
                } else if (mList.get(mPosition).getStatusId() == 3) {
                    holder.tv_Status.setTextColor(ContextCompat.getColor(mContext, R.color.leave_rejected));
                }
                // Each bind replaces the row's click listener, building a fresh dialog per tap
                // from the values captured at bind time.
                holder.ll_Student.setOnClickListener(v -> {
                    Dialog dialog = new Dialog(mContext);
                    // The transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.layout_for_approved_reject_tpt);
                    TextView tv_close = dialog.findViewById(R.id.tv_close);
                    tv_close.setOnClickListener(v1 -> dialog.dismiss());
                    TextView tv_Name = dialog.findViewById(R.id.tv_Name);
                    tv_Name.setText(name);
                    TextView tv_reqType = dialog.findViewById(R.id.tv_reqType);
                    tv_reqType.setText("Request Type : " + mList.get(mPosition).getReqType());
                    TextView tv_reason = dialog.findViewById(R.id.tv_reason);
                    tv_reason.setText(reasonText);
                    Button btn_reject = dialog.findViewById(R.id.btn_reject);
                    // Reject closes this dialog first and asks for confirmation with status code
                    // 3.
                    btn_reject.setOnClickListener(v12 -> {
                        dialog.dismiss();
                        mAppOrRejConfirmed(mPosition, 3);
                    });
                    Button btn_approve = dialog.findViewById(R.id.btn_approve);
                    // Approve does the same with status code 2, the code the confirmation text and
                    // the server call treat as approval.
                    btn_approve.setOnClickListener(v13 -> {
                        dialog.dismiss();
                        mAppOrRejConfirmed(mPosition, 2);
                    });
                    dialog.show();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm before any request is sent; choosing "No" only closes the prompt,
     * and choosing "Yes" looks up the row at the given index and starts the request.
     */
    private void mAppOrRejConfirmed(int position, int status) {
        try {
            SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
            // Wording follows the status: 2 reads as approving, every other value as rejecting.
            pDialog.setTitleText("Are you sure?")
                    .setContentText(status == 2 ? "you want to proceed with approving the transport request for this student?" : "you want to proceed with rejecting the transport request for this student?")
                    .setConfirmText("Yes")
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                        int profileId = mList.get(position).getProfileId();
                        // The row's profile id is passed as both the profile id and the student
                        // profile id of the request.
                        mApproveOrReject(status, profileId, mList.get(position).getProfileId());
                    })
                    .setCancelText("No")
                    .setCancelClickListener(sDialog -> sDialog.dismissWithAnimation())
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the approve or reject request asynchronously; every path dismisses the progress
     * dialog, whether through the response, the failure callback or the offline branch.
     */
    private void mApproveOrReject(int status, int profileId, int studentProfileId) {
        try {
            SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
            // Not cancellable, so the user cannot dismiss the progress dialog while the request is
            // pending.
            dialog.setCancelable(false);
            dialog.show();

            // Credentials come from the stored login preferences and are sent with the request;
            // missing entries default to empty strings.
            SharedPreferences prefs = mContext.getSharedPreferences("LoginDetails", Activity.MODE_PRIVATE);
            String username = prefs.getString("Username", "");
            String password = prefs.getString("Password", "");
            // Connectivity is checked first so that no request is queued when offline.
            if (AndroidUtils.isInternetConnected(mContext)) {
                try {
                    // `enqueue` returns at once; the callbacks below run later on the main thread,
                    // where toasts and dialogs can be touched.
                    Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class)
                            .mApprovedOrRejectTptRequest(username, password, studentProfileId, profileId, status)
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                                    // Dismisses only if still showing, so a dialog already closed
                                    // is not dismissed twice.
                                    if (dialog.isShowing())
                                        dialog.dismissWithAnimation();

                                    // A null body (such as an HTTP error response) produces no
                                    // toast, only the dismissed progress dialog.
                                    if (response.body() != null) {
                                        // A "status" of 1 counts as success; any other value shows
                                        // the server's "err" text, which the body must then
                                        // contain.
                                        if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(mContext, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                                    if (dialog.isShowing())
                                        dialog.dismissWithAnimation();
                                    // Network or parsing failures show a generic error toast.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Offline: the progress dialog is closed, then both a toast and the shared error
                // dialog are shown.
                if (dialog.isShowing())
                    dialog.dismissWithAnimation();
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                AndroidUtils.errorDialogShow(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per request in the list.
        return mList.size();
    }

    /**
     * Caches the row's text views and the clickable student layout so binding does not search the
     * view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_ReqType;
        private final TextView tv_classSec;
        private final TextView tv_ApplicableFrom;
        private final TextView tv_Reason;
        private final TextView tv_Status;
        private final LinearLayout ll_Student;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_ReqType = itemView.findViewById(R.id.tv_ReqType);
            tv_classSec = itemView.findViewById(R.id.tv_classSec);
            tv_ApplicableFrom = itemView.findViewById(R.id.tv_ApplicableFrom);
            tv_Reason = itemView.findViewById(R.id.tv_Reason);
            tv_Status = itemView.findViewById(R.id.tv_Status);
            ll_Student = itemView.findViewById(R.id.ll_Student);
        }
    }
}
