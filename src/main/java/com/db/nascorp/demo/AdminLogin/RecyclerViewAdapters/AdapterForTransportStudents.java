/*
 * Lists transport students in a RecyclerView, one row per TptStudentsList entry showing name,
 * admission number, class-section and pick/drop status. Tapping a row sends a Retrofit request for
 * that student's route history, authenticated with the username and password read from the
 * "LoginDetails" shared preferences. A non-cancelable progress dialog blocks the screen until the
 * callback or the offline branch dismisses it. When the response has status 1 and a non-empty
 * list, a bottom sheet opens whose RecyclerView is driven by AdapterForTransportStudentsHistory.
 * Server errors and network failures show as toasts, and exceptions are printed and swallowed.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.Tpt.StuRouteHistory;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptStuRouteHistory;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptStudentsList;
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

public class AdapterForTransportStudents extends RecyclerView.Adapter<AdapterForTransportStudents.MyViewHolder> {

    /**
     * Used both to build dialogs and toasts and to read shared preferences, so it must be a
     * context that can show dialogs.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to the list appear here once the
     * adapter is notified.
     */
    private List<TptStudentsList> mList;

    public AdapterForTransportStudents(Context mContext, List<TptStudentsList> mList){
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Caches the row views of layout_for_tpt_student so binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_Student;
        private final TextView tv_name, tv_AdmNo, tv_classSec, tv_Picked, tv_Dropped;
        public MyViewHolder(View itemView) {
            super(itemView);

            ll_Student = itemView.findViewById(R.id.ll_Student);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_AdmNo = itemView.findViewById(R.id.tv_AdmNo);
            tv_classSec = itemView.findViewById(R.id.tv_classSec);
            tv_Picked = itemView.findViewById(R.id.tv_Picked);
            tv_Dropped = itemView.findViewById(R.id.tv_Dropped);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_tpt_student, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0){
                // The click listener below captures this value, so a tap always refers to the row
                // as it stood when it was bound.
                int pos = holder.getAbsoluteAdapterPosition();
                holder.tv_name.setText(mList.get(pos).getName());
                String admText = "Adm No : "+mList.get(pos).getAdmissionNo();
                holder.tv_AdmNo.setText(admText);
                // For class "5" and section "A" this reads "Class : 5-A".
                String classText = "Class : "+mList.get(pos).getClassName()+"-"+mList.get(pos).getSection();
                holder.tv_classSec.setText(classText);
                String pickTxt = "Pick Status : "+mList.get(pos).getPickStatus();
                holder.tv_Picked.setText(pickTxt);
                String dropTxt = "Drop Status : "+mList.get(pos).getDropStatus();
                holder.tv_Dropped.setText(dropTxt);

                // Each tap starts a new request and, on success, a new bottom sheet.
                holder.ll_Student.setOnClickListener(v -> {
                    try {
                        int mAssignMentId = mList.get(pos).getAssignmentId();
                        // The third argument becomes the bottom sheet title, e.g. "Ravi - 1021"
                        // for that name and admission number.
                        mGetStudentRouteHistory(mList.get(pos).getProfileId(), mAssignMentId,
                                mList.get(pos).getName() + " - " + mList.get(pos).getAdmissionNo());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches one student's route history and hands a non-empty result to
     * mSetupStuRouteHistoryView; the profile id and display name are passed through so the history
     * adapter can use them later.
     */
    private void mGetStudentRouteHistory(int mProfileId, int assignmentId, String mStuName){

        SweetAlertDialog progressDialog = new SweetAlertDialog(mContext,SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
        // The user cannot dismiss it; onResponse, onFailure or the offline branch must close it.
        progressDialog.setCancelable(false);
        progressDialog.show();


        // A missing key yields an empty string, which is still sent to the server.
        SharedPreferences pref = mContext.getSharedPreferences("LoginDetails",Context.MODE_PRIVATE);
        String UserName = pref.getString("Username","" );
        String Password = pref.getString("Password","" );

        if(AndroidUtils.isInternetConnected(mContext)) {

            try {
                // Retrofit delivers the enqueued callbacks on the Android main thread, so the
                // dialog and toast calls inside them are made on the UI thread.
                ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                Call<JsonObject> call = apiInterface.mGetStudentRouteHistory(UserName,
                        Password, assignmentId, mProfileId);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Checked first so that every response path, success or error, releases
                        // the progress dialog.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismissWithAnimation();
                        }
                        if (response.body() != null) {

                            if (response.body() != null) {
                                // Status 1 is the only value treated as success; any other value
                                // falls through to the "err" message.
                                Integer status = response.body().get("status").getAsInt();

                                if (status == 1) {
                                    try {
                                        Gson g = new Gson();
                                        // The whole JSON body is mapped onto TptStuRouteHistory,
                                        // so field names in the response must match that entity.
                                        TptStuRouteHistory mTptStuRouteHistory =
                                                g.fromJson(response.body(),TptStuRouteHistory.class);

                                        // Only a history with at least one entry opens the sheet;
                                        // null data or an empty list shows the "no data" toast.
                                        if (mTptStuRouteHistory != null &&
                                                mTptStuRouteHistory.getData() != null &&
                                                mTptStuRouteHistory.getData().getList() != null &&
                                                        mTptStuRouteHistory.getData().getList().size() > 0){

                                            mSetupStuRouteHistoryView(mTptStuRouteHistory.getData().getList(),
                                                    mStuName, mProfileId);

                                        } else {
                                            Toast.makeText(mContext, mContext.getResources()
                                                    .getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }

                                } else {
                                    // The server's own error text is shown as it is.
                                    Toast.makeText(mContext, response.body().get("err")
                                            .getAsString(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismissWithAnimation();
                        }

                        // Transport-level failures such as a timeout or no host get one generic
                        // message.
                        Toast.makeText(mContext, mContext.getResources()
                                        .getString(R.string.somethingwentwrong),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            if (progressDialog.isShowing()){
                progressDialog.dismissWithAnimation();
            }
            Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO),
                    Toast.LENGTH_SHORT).show();
            // Offline shows both a toast and the shared error dialog.
            AndroidUtils.errorDialogShow(mContext);
        }
    }

    /**
     * Builds and shows a bottom sheet that lists the given history entries under the student's
     * name.
     */
    private void mSetupStuRouteHistoryView(List<StuRouteHistory> mResList, String mStuName, Integer mProfileId) {
        try {
            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
            mBottomSheetDialog.setContentView(R.layout.layout_for_student_route_history);
            // A tap outside does not close the sheet; the close text does.
            mBottomSheetDialog.setCanceledOnTouchOutside(false);

            TextView tv_close = mBottomSheetDialog.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(v -> mBottomSheetDialog.dismiss());

            TextView tv_title = mBottomSheetDialog.findViewById(R.id.tv_title);
            tv_title.setText(mStuName);

            RecyclerView mRecyclerViewStuRouteHistory =
                    mBottomSheetDialog.findViewById(R.id.mRecyclerViewStuRouteHistory);
            // The list is set up only if the layout contains the view; the sheet is still shown
            // either way.
            if (mRecyclerViewStuRouteHistory != null) {
                mRecyclerViewStuRouteHistory.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerViewStuRouteHistory.setItemAnimator(new DefaultItemAnimator());
                mRecyclerViewStuRouteHistory.setHasFixedSize(true);

                // Profile id and name travel with the adapter because its change-route action
                // passes them to the next screen.
                AdapterForTransportStudentsHistory mAdapterForTransportStudentsHistory =
                        new AdapterForTransportStudentsHistory(mContext, mProfileId, mStuName, mResList);
                mRecyclerViewStuRouteHistory.setAdapter(mAdapterForTransportStudentsHistory);
            }

            mBottomSheetDialog.show();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list as it stands at that moment.
        return mList.size();
    }
}
