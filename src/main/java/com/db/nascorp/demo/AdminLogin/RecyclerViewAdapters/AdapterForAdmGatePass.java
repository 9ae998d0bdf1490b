/*
 * Shows a paged list of gate pass records in a RecyclerView and lets the user act on them through
 * dialogs. Each row is drawn as either a student block or a staff block, chosen by the source
 * string. Tapping a row does one of two things. In "Self" mode it opens a bottom sheet where the
 * user can record their return time. In every other mode an approver gets an approve/reject
 * dialog. Every server call reads the login from shared preferences. After a successful update,
 * the adapter resets the shared cursor and calls loadDataOnServer, which refills the same list
 * object in place and notifies the adapter.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.GatePass.GatePassDetails;
import com.db.nascorp.demo.AdminLogin.Entity.GatePass.GatePassObj;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter writes straight into the list object the caller passed in, clearing and appending to
 * it. Any other holder of that reference therefore sees the same rows.
 */
public class AdapterForAdmGatePass extends RecyclerView.Adapter<AdapterForAdmGatePass.MyViewHolder> {
    private final Context mContext;
    private final List<GatePassObj> mList;
    /**
     * Only matters outside "Self" mode. When true, a row tap opens the approve/reject dialog; when
     * false, it shows an access-denied message instead.
     */
    private final boolean isApprover;
    /**
     * Compared case-insensitively. "Student" selects the student layout and the student endpoint.
     * "Employee" and "Self" select their own endpoints. "Self" also switches the row tap to the
     * bottom sheet.
     */
    private final String mFromWhere;
    /**
     * Passed unchanged as the status filter on every page request, including the reloads after an
     * approve, reject or return-time update.
     */
    private final Integer mStatusID;
    /**
     * Paging position taken from the last server response. A value of 0 means the next successful
     * load replaces the list instead of appending to it. Each request sends cursor + 1.
     */
    private int cursor;
    /**
     * Holds the server's has-next flag from the last page. Together with a nonzero cursor, it
     * decides whether the last row shows the load-more control.
     */
    private boolean mHasNext;

    public AdapterForAdmGatePass(Context context, List<GatePassObj> list, int cursor, boolean mHasNext,
                                 Integer mStatusID, boolean isApprover,
                                 String from) {
        // Both paging fields start from the caller's values. Those values should match the page
        // the caller already loaded into the list, otherwise load-more requests the wrong page.
        this.mContext = context;
        this.mList = list;
        this.cursor = cursor;
        this.mHasNext = mHasNext;
        this.mStatusID = mStatusID;
        this.isApprover = isApprover;
        this.mFromWhere = from;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_adm_gate_pass, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any exception while binding is caught and printed, so one malformed record cannot crash
        // the list.
        try {
            if (mList != null && mList.size() > 0) {
                // Captured as a final local so every click lambda created below refers to the row
                // that was bound here.
                final int mIndexPath = holder.getAbsoluteAdapterPosition();
                // Reused as a scratch string for each label in turn.
                String mStatus = " ";
                // The status match ignores case. A status other than New, Approved or Rejected
                // sets neither the icon nor the approver text, so the recycled holder keeps
                // whatever it showed before. A null approver name is printed as a single space.
                if (mList.get(position).getStatus().equalsIgnoreCase("New")) {
                    holder.iv_pending_reject.setImageResource(R.drawable.pending_leave);
                    mStatus = "Approve / Rejected By : " + (mList.get(mIndexPath).getApproveRegBy() == null ? " " : mList.get(mIndexPath).getApproveRegBy());
                    holder.tv_ApproveRegBy.setText(mStatus);
                    holder.tv_EmpApproveRegBy.setText(mStatus);
                } else if (mList.get(position).getStatus().equalsIgnoreCase("Approved")) {
                    holder.iv_pending_reject.setImageResource(R.drawable.approved_leave);
                    mStatus = "Approve By : " + (mList.get(mIndexPath).getApproveRegBy() == null ? " " : mList.get(mIndexPath).getApproveRegBy());
                    holder.tv_ApproveRegBy.setText(mStatus);
                    holder.tv_EmpApproveRegBy.setText(mStatus);
                } else if (mList.get(position).getStatus().equalsIgnoreCase("Rejected")) {
                    holder.iv_pending_reject.setImageResource(R.drawable.rejected_leave);
                    mStatus = "Rejected By : " + (mList.get(mIndexPath).getApproveRegBy() == null ? " " : mList.get(mIndexPath).getApproveRegBy());
                    holder.tv_ApproveRegBy.setText(mStatus);
                    holder.tv_EmpApproveRegBy.setText(mStatus);
                }

                // The left stripe cycles through seven colours by adapter position. For example,
                // position 9 gives 9 % 7 = 2, which is the leave colour, and position 14 gives 0,
                // which is the present colour. The pattern therefore repeats every seven rows.
                if (mIndexPath % 7 == 0) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.present));
                } else if (mIndexPath % 7 == 1) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.absent));
                } else if (mIndexPath % 7 == 2) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leave));
                } else if (mIndexPath % 7 == 3) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.half_day));
                } else if (mIndexPath % 7 == 4) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.holiday));
                } else if (mIndexPath % 7 == 5) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.payonline));
                } else if (mIndexPath % 7 == 6) {
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                }

                // Only "Student" shows the student block. Every other source, including "Employee"
                // and "Self", shows the staff block. The two blocks use separate text views, so
                // each branch fills only its own.
                if (mFromWhere.equalsIgnoreCase("Student")) {
                    holder.ll_Student.setVisibility(View.VISIBLE);
                    holder.ll_Staff.setVisibility(View.GONE);
                    mStatus = "Date : " + mList.get(mIndexPath).getDatetime();
                    holder.tv_date.setText(mStatus);
                    mStatus = "Name : " + mList.get(mIndexPath).getStuName() + " - " + mList.get(mIndexPath).getEnrollmentNo();
                    holder.tv_Name.setText(mStatus);
                    mStatus = "Class : " + mList.get(mIndexPath).getClassName() + " - " + mList.get(mIndexPath).getSection();
                    holder.tv_Class.setText(mStatus);
                } else {
                    holder.ll_Student.setVisibility(View.GONE);
                    holder.ll_Staff.setVisibility(View.VISIBLE);
                    mStatus = mList.get(mIndexPath).getEmpName() + " - " + mList.get(mIndexPath).getEmpCode();
                    holder.tv_EmpName.setText(mStatus);
                    mStatus = "Issued To : " + mList.get(mIndexPath).getIssuedTo();
                    holder.tv_issuedTo.setText(mStatus);
                    mStatus = "Date : " + mList.get(mIndexPath).getDatetime();
                    holder.tv_dateEmp.setText(mStatus);
                    // A null return time becomes a single space. The time is only shown when the
                    // returned flag is true; otherwise the label reads " No " whatever the time
                    // field holds.
                    String mRemarks = mList.get(mIndexPath).getReturnTime() != null ?
                            mList.get(mIndexPath).getReturnTime() : " ";
                    mStatus = "Return : " + (!mList.get(mIndexPath).isReturnBack() ? " No " :
                            " Yes " + mRemarks);
                    holder.tv_return.setText(mStatus);
                    mStatus = "Remarks : " + mList.get(mIndexPath).getRemarks();
                    holder.tv_remarks.setText(mStatus);
                }

                // The load-more control appears only on the last row, and only when the cursor is
                // nonzero and the server reported more rows. For example, with 20 rows, cursor 20
                // and has-next true, row 19 shows it. Row 18 and every earlier row hide it.
                if (mIndexPath == mList.size() - 1) {
                    if (cursor != 0 && mHasNext) {
                        holder.ll_load_more.setVisibility(View.VISIBLE);
                        // Tapping load-more fetches the next page using the cursor field and
                        // appends it. The listener is set again on every bind, so a recycled
                        // holder never keeps a stale one.
                        holder.ll_load_more.setOnClickListener(v -> {
                            try {
                                loadDataOnServer(mStatusID, mIndexPath, mFromWhere);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } else {
                        // Hidden explicitly because a recycled holder may have shown the control
                        // for an earlier last row.
                        holder.ll_load_more.setVisibility(View.GONE);
                    }
                } else {
                    holder.ll_load_more.setVisibility(View.GONE);
                }

                // Each row tap reads the record at the bound position at the moment of the click,
                // not a copy taken at bind time.
                holder.ll_parent_main.setOnClickListener(v -> {
                    try {
                        if (mFromWhere.equalsIgnoreCase("Self")) {
                            // In "Self" mode the bottom sheet shows the employee, date and
                            // recipient, with two actions: view remarks and update the return
                            // time.
                            BottomSheetDialog dialog_details = new BottomSheetDialog(mContext);
                            dialog_details.setContentView(R.layout.layout_for_self_gate_pass);
                            dialog_details.setCancelable(true);
                            TextView tv_name = dialog_details.findViewById(R.id.tv_name);
                            String mText = mList.get(mIndexPath).getEmpName() + " - " + mList.get(mIndexPath).getEmpCode();
                            tv_name.setText(mText);
                            TextView tv_date = dialog_details.findViewById(R.id.tv_date);
                            mText = "Date : " + mList.get(mIndexPath).getDatetime();
                            tv_date.setText(mText);
                            TextView tv_issuedTo = dialog_details.findViewById(R.id.tv_issuedTo);
                            mText = "Issued To : " + mList.get(mIndexPath).getIssuedTo();
                            tv_issuedTo.setText(mText);
                            Button btn_ViewDetails = dialog_details.findViewById(R.id.btn_ViewDetails);
                            // Closes the sheet first, then shows the remarks in a separate message
                            // dialog titled with the employee name and code.
                            btn_ViewDetails.setOnClickListener(v2 -> {
                                dialog_details.dismiss();
                                String mTitle = mList.get(mIndexPath).getEmpName() + " - " + mList.get(mIndexPath).getEmpCode();
                                String mRemarks = "Remarks : " + mList.get(mIndexPath).getRemarks();
                                AndroidUtils.mShowViewMessage(mContext, mTitle, mRemarks);
                            });
                            Button btn_UpdateReturnTime = dialog_details.findViewById(R.id.btn_UpdateReturnTime);
                            btn_UpdateReturnTime.setOnClickListener(v2 -> {
                                dialog_details.dismiss();
                                // A return time can only be recorded when the record is both
                                // flagged as returned and in Approved status. Any other
                                // combination shows a toast and sends nothing.
                                if (mList.get(mIndexPath).isReturnBack() && mList.get(mIndexPath).
                                        getStatus().equalsIgnoreCase("Approved")) {
                                    // Reuses the approve/reject layout as a yes/no confirmation.
                                    // The buttons are relabelled from string resources, and the
                                    // concession-name view carries the question text.
                                    Dialog dialog_reject = new Dialog(mContext);
                                    // The transparent window background removes the default dialog
                                    // frame, so only the layout's own drawing shows.
                                    dialog_reject.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog_reject.setContentView(R.layout.layout_approve_reject);
                                    dialog_reject.setCancelable(true);
                                    // The time shown here is the device time when the dialog
                                    // opens. mUpdateReturnDateTime reads the clock again when it
                                    // sends, so the stored time is taken at confirmation.
                                    String mDateTime = "You are updating your return back time on : " + AndroidUtils.getCurrentDateTime();
                                    String mName = mList.get(mIndexPath).getEmpName() + " - " + mList.get(mIndexPath).getEmpCode();
                                    TextView tv_title_parent = dialog_reject.findViewById(R.id.tv_title_parent);
                                    tv_title_parent.setText(mName);
                                    tv_title_parent = dialog_reject.findViewById(R.id.tv_title);
                                    tv_title_parent.setText(mDateTime);
                                    tv_title_parent = dialog_reject.findViewById(R.id.tv_concession_name);
                                    tv_title_parent.setText("Are you sure you want to update the return Time?");
                                    Button btn_reject = dialog_reject.findViewById(R.id.btn_reject);
                                    btn_reject.setText(mContext.getResources().getString(R.string.no));
                                    btn_reject.setOnClickListener(view -> {
                                        try {
                                            dialog_reject.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    Button btn_approve = dialog_reject.findViewById(R.id.btn_approve);
                                    btn_approve.setText(mContext.getResources().getString(R.string.yes));
                                    btn_approve.setOnClickListener(view -> {
                                        try {
                                            dialog_reject.dismiss();
                                            // Closes the dialog before the request starts, so the
                                            // progress dialog opened by mUpdateReturnDateTime is
                                            // the only one on screen.
                                            mUpdateReturnDateTime(mList.get(mIndexPath).getId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    dialog_reject.show();
                                } else {
                                    Toast.makeText(mContext, "Gate Pass is Not Approved !",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Tapping the name inside the sheet closes it without doing anything
                            // else.
                            tv_name.setOnClickListener(view -> dialog_details.dismiss());
                            dialog_details.show();
                        } else {
                            if (isApprover) {
                                Dialog dialog_reject = new Dialog(mContext);
                                dialog_reject.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog_reject.setContentView(R.layout.layout_approve_reject);
                                dialog_reject.setCancelable(true);
                                // Uses the student name when there is one, and the employee name
                                // when the student name is null. This lets one dialog serve both
                                // the student and the staff lists.
                                String mName = (mList.get(mIndexPath).getStuName() == null) ?
                                        mList.get(mIndexPath).getEmpName() : mList.get(mIndexPath).getStuName();
                                TextView tv_title_parent = dialog_reject.findViewById(R.id.tv_title_parent);
                                tv_title_parent.setText(mName);
                                String mDateTime = mList.get(mIndexPath).getDatetime();
                                tv_title_parent = dialog_reject.findViewById(R.id.tv_title);
                                tv_title_parent.setText(mDateTime);
                                tv_title_parent = dialog_reject.findViewById(R.id.tv_concession_name);
                                mDateTime = "Issued To : " + mList.get(mIndexPath).getIssuedTo();
                                tv_title_parent.setText(mDateTime);
                                // Action "3" rejects the gate pass, "2" approves it
                                Button btn_reject = dialog_reject.findViewById(R.id.btn_reject);
                                // Each button closes this dialog first. mApproveOrRejectGatePass
                                // then asks a second "Are you sure?" question before anything is
                                // sent.
                                btn_reject.setOnClickListener(view -> {
                                    try {
                                        dialog_reject.dismiss();
                                        mApproveOrRejectGatePass("3", mList.get(mIndexPath).getId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                Button btn_approve = dialog_reject.findViewById(R.id.btn_approve);
                                btn_approve.setOnClickListener(view -> {
                                    try {
                                        dialog_reject.dismiss();
                                        mApproveOrRejectGatePass("2", mList.get(mIndexPath).getId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                dialog_reject.show();
                            } else {
                                AndroidUtils.mShowErrorDialogMessage(mContext, "Access denied !",
                                        "You are not authorized to approve this gate pass request.");
                            }
                        }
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
     * Sends the record id and the current device time as its return time. A progress dialog that
     * cannot be cancelled stays up until a response arrives, the call fails, or no connection is
     * found. On status 1 the list reloads from the first page. Otherwise the server's "err" text
     * is shown.
     */
    private void mUpdateReturnDateTime(int mID) {
        try {
            // Credentials come from the "LoginDetails" preferences. Missing entries become empty
            // strings and are sent as they are.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("Username", "");
            String password = sharedPreferences.getString("Password", "");
            SweetAlertDialog pd_dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            pd_dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pd_dialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
            pd_dialog.setCancelable(false);
            // Shown before the connectivity check, which is why every exit path below, including
            // the offline branch, dismisses it.
            pd_dialog.show();
            if (AndroidUtils.isInternetConnected(mContext)) {
                try {
                    String mDateTime = AndroidUtils.getCurrentDateTime();
                    Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class).
                            mUpdateReturnTimeForGatePass(username, password, mID, mDateTime).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                            if (pd_dialog.isShowing()) {
                                pd_dialog.dismissWithAnimation();
                            }
                            // With a null body the progress dialog is dismissed and nothing else
                            // happens: no toast and no reload.
                            if (response.body() != null) {
                                if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                    // Setting the cursor to 0 first makes loadDataOnServer request
                                    // page 1 and clear the list before adding rows. The updated
                                    // record then replaces the old rows instead of being appended
                                    // after them.
                                    cursor = 0;
                                    loadDataOnServer(mStatusID, 0, mFromWhere);
                                } else {
                                    Toast.makeText(mContext, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                            if (pd_dialog.isShowing()) {
                                pd_dialog.dismissWithAnimation();
                            }
                            // Network or parsing failures get the generic message, and the list is
                            // left unchanged.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (pd_dialog.isShowing()) {
                    pd_dialog.dismissWithAnimation();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                // When offline, the user gets both a short toast and the shared error dialog. No
                // request is queued.
                AndroidUtils.errorDialogShow(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a second confirmation before an approve or reject is sent. Only action "2" gets the
     * approval wording; any other action id gets the rejection wording.
     */
    private void mApproveOrRejectGatePass(String mActionID, Integer mID) {
        try {
            String mMessage = "you want to confirm the selected Gate Pass approval?";
            if (!mActionID.equalsIgnoreCase("2")) {
                mMessage = "you want to confirm the selected Gate Pass Rejection?";
            }
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
            // Confirming closes the alert with an animation and then sends the action. The network
            // call only starts after this second "Yes".
            sweetAlertDialog.setTitleText("Are you sure?").setContentText(mMessage).setConfirmText("Yes").setConfirmClickListener(dialog -> {
                dialog.dismissWithAnimation();
                mSendApprovedOrRejectedGatePass(mActionID, mID);
            }).setCancelText("No").setCancelClickListener(SweetAlertDialog::dismissWithAnimation).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the chosen action for the given record, together with the stored credentials and
     * employee id. Its progress and response handling matches mUpdateReturnDateTime: status 1
     * resets paging and reloads the first page, and anything else shows the server's "err" text.
     */
    private void mSendApprovedOrRejectedGatePass(String mActionID, Integer mID) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("Username", "");
            String password = sharedPreferences.getString("Password", "");
            // A missing employee id is sent as 0.
            int eid = sharedPreferences.getInt("eid", 0);
            SweetAlertDialog pd_dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            pd_dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pd_dialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
            pd_dialog.setCancelable(false);
            pd_dialog.show();
            if (AndroidUtils.isInternetConnected(mContext)) {
                try {
                    Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class).
                            mGatePassApproveOrReject(username, password, eid, mID, mActionID).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                            if (pd_dialog.isShowing()) {
                                pd_dialog.dismissWithAnimation();
                            }
                            if (response.body() != null) {
                                if (response.body() != null && response.body().get("status").getAsInt() == 1) {
                                    // Resets paging so the reload replaces the list, which shows
                                    // the record's new status instead of a duplicate row.
                                    cursor = 0;
                                    loadDataOnServer(mStatusID, 0, mFromWhere);
                                } else {
                                    Toast.makeText(mContext, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                            if (pd_dialog.isShowing()) {
                                pd_dialog.dismissWithAnimation();
                            }
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (pd_dialog.isShowing()) {
                    pd_dialog.dismissWithAnimation();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                AndroidUtils.errorDialogShow(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page for the current source and status and merges it into the shared list. The
     * page number is always cursor + 1. For example, after a reset the cursor is 0, so page 1 is
     * requested and the list is cleared. If that response returns cursor 20, the next load-more
     * requests 21 and appends. The index argument plays no part in the request.
     */
    private void loadDataOnServer(Integer mStatus, int mIndexPath, String mFrom) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            String username = sharedPreferences.getString("Username", "");
            String password = sharedPreferences.getString("Password", "");
            int eid = sharedPreferences.getInt("eid", 0);
            // Unlike the update methods, this method shows no progress dialog. Offline, it only
            // shows the toast and the error dialog.
            if (AndroidUtils.isInternetConnected(mContext)) {
                try {
                    // For a source other than the three handled here, call stays null. The enqueue
                    // below then throws, the catch prints it, and nothing loads.
                    Call<JsonObject> call = null;
                    ApiInterface apiServices = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                    if (mFrom.equalsIgnoreCase("Student")) {
                        call = apiServices.getAdmGatePassDetails(username, password, eid, mStatus, cursor + 1);
                    } else if (mFrom.equalsIgnoreCase("Employee")) {
                        call = apiServices.getAdmStaffGatePassDetails(username, password, eid, mStatus, cursor + 1);
                    } else if (mFrom.equalsIgnoreCase("Self")) {
                        call = apiServices.getAdmSelfGatePassDetails(username, password, eid, mStatus, cursor + 1);
                    }
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Only status 1 counts as success. Any other status, or a null body,
                            // falls through to the error toast.
                            if (response.body() != null &&
                                    response.body().get("status").getAsInt() == 1) {
                                try {
                                    GatePassDetails gatePassDetails = new Gson().fromJson(response.body(), GatePassDetails.class);
                                    // A page without a data object or a list leaves the rows, the
                                    // cursor and the has-next flag exactly as they were.
                                    if (gatePassDetails != null && gatePassDetails.getData() != null && gatePassDetails.getData().getList() != null) {
                                        // The list is cleared only when the cursor is 0, meaning a
                                        // reload from the first page. This check has to run before
                                        // the next line overwrites the cursor, or a reset would
                                        // append instead of replace.
                                        if (cursor == 0) mList.clear();
                                        // The returned cursor and has-next flag control whether
                                        // the last row shows load-more on the next bind.
                                        cursor = gatePassDetails.getData().getCursor();
                                        mHasNext = gatePassDetails.getData().isHn();
                                        mList.addAll(gatePassDetails.getData().getList());
                                        // Uses a full refresh because a page can either replace
                                        // all rows or add to the end, and the same call covers
                                        // both.
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Shows the server's "err" text when a body exists, otherwise the
                                // generic failure string.
                                Toast.makeText(mContext, response.body() != null ? response.body().get("err").getAsString() : mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                AndroidUtils.errorDialogShow(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the shared list, which loadDataOnServer changes in place before calling
        // notifyDataSetChanged.
        return mList.size();
    }

    /**
     * Looks up the views for both the student block and the staff block once per holder, so
     * binding only toggles which block is visible and fills its text.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final View mViewColor;
        private LinearLayout ll_parent_main;
        private TextView tv_date, tv_Name, tv_Class, tv_ApproveRegBy;
        private ImageView iv_pending_reject;
        private LinearLayout ll_load_more, ll_Student, ll_Staff;
        private TextView tv_EmpName, tv_issuedTo, tv_dateEmp, tv_return, tv_remarks, tv_EmpApproveRegBy;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The coloured stripe whose colour depends on the row position modulo seven.
            mViewColor = itemView.findViewById(R.id.view_color);
            ll_parent_main = itemView.findViewById(R.id.ll_parent_main);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_Name = itemView.findViewById(R.id.tv_Name);
            tv_Class = itemView.findViewById(R.id.tv_Class);
            tv_ApproveRegBy = itemView.findViewById(R.id.tv_ApproveRegBy);
            iv_pending_reject = itemView.findViewById(R.id.iv_pending_reject);
            // The load-more control, shown only on the last row while more pages remain.
            ll_load_more = itemView.findViewById(R.id.ll_load_more);
            ll_Student = itemView.findViewById(R.id.ll_Student);
            // Container for the staff fields, shown for every source other than "Student".
            ll_Staff = itemView.findViewById(R.id.ll_Staff);
            tv_EmpName = itemView.findViewById(R.id.tv_EmpName);
            tv_issuedTo = itemView.findViewById(R.id.tv_issuedTo);
            tv_dateEmp = itemView.findViewById(R.id.tv_dateEmp);
            tv_return = itemView.findViewById(R.id.tv_return);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            tv_EmpApproveRegBy = itemView.findViewById(R.id.tv_EmpApproveRegBy);
        }
    }
}
