/*
 * Shows a student's transport history, one row per StuRouteHistory with from/to dates and the pick
 * and drop stop, route and vehicle. A row whose to-date is set is treated as concluded, and
 * tapping it only raises an alert. Tapping a row with no to-date opens an action dialog with two
 * choices. Close transport asks for a date and posts it to the server together with that row's id
 * and the student's profile id. Change route opens AdmAddTransportStudentsActivity with the
 * profile id and name as extras. The profile id and name are set once per adapter and are shared
 * by every row.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Activities.AdmAddTransportStudentsActivity;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.StuRouteHistory;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterForTransportStudentsHistory extends RecyclerView.Adapter<AdapterForTransportStudentsHistory.MyViewHolder> {

    private final Context mContext;
    private final List<StuRouteHistory> mList;
    /**
     * Same student for every row; it is sent with the close request and passed to the change-route
     * screen.
     */
    private final Integer mProfileId;
    /**
     * Used only as an intent extra for the change-route screen.
     */
    private String mStuName;

    public AdapterForTransportStudentsHistory(Context mContext, Integer mProfileId, String mStuName,
                                              List<StuRouteHistory> mList){
        this.mContext = mContext;
        this.mList = mList;
        this.mProfileId = mProfileId;
        this.mStuName = mStuName;
    }

    /**
     * Holds the eight text fields plus the clickable container of layout_for_tpt_student_history.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_FromDate;
        private final TextView tv_ToDate;
        private final TextView tv_PickStop;
        private final TextView tv_DropStop;
        private final TextView tv_PickRoute;
        private final TextView tv_DropRoute;
        private final TextView tv_PickVehicle;
        private final TextView tv_DropVehicle;
        private final LinearLayout ll_parent_main;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_parent_main = itemView.findViewById(R.id.ll_parent_main);
            tv_FromDate = itemView.findViewById(R.id.tv_FromDate);
            tv_ToDate = itemView.findViewById(R.id.tv_ToDate);
            tv_PickStop = itemView.findViewById(R.id.tv_PickStop);
            tv_DropStop = itemView.findViewById(R.id.tv_DropStop);
            tv_PickRoute = itemView.findViewById(R.id.tv_PickRoute);
            tv_DropRoute = itemView.findViewById(R.id.tv_DropRoute);
            tv_PickVehicle = itemView.findViewById(R.id.tv_PickVehicle);
            tv_DropVehicle = itemView.findViewById(R.id.tv_DropVehicle);

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_tpt_student_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0){
                // Captured by the click listener below, so later actions use the row position from
                // bind time.
                int pos = holder.getAbsoluteAdapterPosition();

                String fromDate = mList.get(pos).getFromDate();
                holder.tv_FromDate.setText(fromDate);

                String ToDate = mList.get(pos).getToDate();
                holder.tv_ToDate.setText(ToDate);

                String PickStop = mList.get(pos).getPickStop();
                holder.tv_PickStop.setText(PickStop);

                String DropStop = mList.get(pos).getDropStop();
                holder.tv_DropStop.setText(DropStop);

                String PickRoute = mList.get(pos).getPickRoute();
                holder.tv_PickRoute.setText(PickRoute);

                String DropRoute = mList.get(pos).getDropRoute();
                holder.tv_DropRoute.setText(DropRoute);

                String PickVehicle = mList.get(pos).getPickVehicle();
                holder.tv_PickVehicle.setText(PickVehicle);

                String DropVehicle = mList.get(pos).getDropVehicle();
                holder.tv_DropVehicle.setText(DropVehicle);

                // The to-date decides which action a tap allows, so an open-ended row is the only
                // one that can be closed or rerouted.
                holder.ll_parent_main.setOnClickListener(v -> {

                    // Null and "" both count as still active; any other value, even whitespace,
                    // counts as concluded.
                    if (mList.get(pos).getToDate() != null && !mList.get(pos).getToDate()
                            .equalsIgnoreCase("")){

                        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitle("Alert");
                        pDialog.setContentText("The transportation service for this student has already " +
                                "been concluded on : "+mList.get(pos).getToDate());
                        pDialog.setConfirmText("Ok");
                        pDialog.setConfirmClickListener(sDialog -> pDialog.dismissWithAnimation());
                        pDialog.show();

                    } else {
                        // The position, not the entry, is passed on; mCloseTptOnServer reads the
                        // id from the list at that index later.
                        mOpenActionButtons(pos);
                    }
                });

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a modal dialog with a close text and three buttons, and sets labels and listeners on
     * the two action buttons.
     */
    private void mOpenActionButtons(int mAdapPos){
        try {
            Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.layout_for_tpt_actions);
            // A transparent window background lets the layout's own background show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            // Back and outside taps do not close it; only the close text, cancel or an action
            // does.
            dialog.setCancelable(false);

            TextView tv_close = dialog.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(v -> dialog.dismiss());

            Button btn = dialog.findViewById(R.id.btn_cancel);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(v -> dialog.dismiss());

            Button btn_one = dialog.findViewById(R.id.btn_one);
            btn_one.setText(mContext.getResources().getString(R.string.closeTpt));
            btn_one.setVisibility(View.VISIBLE);
            btn_one.setOnClickListener(v -> {
                // The action dialog closes before the date picker opens, so cancelling the picker
                // sends nothing.
                dialog.dismiss();

                // The picker opens on today's date.
                final Calendar calendar_pick = Calendar.getInstance();
                int year = calendar_pick.get(Calendar.YEAR);
                int month = calendar_pick.get(Calendar.MONTH);
                int day = calendar_pick.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDateDialog = new DatePickerDialog(
                        mContext, (view, year1, month1, dayOfMonth) -> {
                    // day-month-year, month zero-padded to two digits
                    String monthO = String.valueOf((month1+1));
                    if (monthO.length() == 1){
                        monthO = "0"+monthO;
                    }
                    String mDate = dayOfMonth+"-"+(monthO)+"-"+year1;
                    // Runs only when a date is confirmed, and uses the adapter position chosen
                    // when the dialog was opened.
                    mCloseTptOnServer(mContext, mAdapPos, mDate);
                },
                        year,month,day);

                mDateDialog.show();

            });

            Button btn_two = dialog.findViewById(R.id.btn_two);
            btn_two.setText(mContext.getResources().getString(R.string.changeRoute));
            btn_two.setVisibility(View.VISIBLE);
            btn_two.setOnClickListener(v -> {
                dialog.dismiss();

                // The new screen receives the profile id and the student name through these
                // extras.
                Intent mIntent = new Intent(mContext, AdmAddTransportStudentsActivity.class);
                mIntent.putExtra("mProfileId", mProfileId);
                mIntent.putExtra("mStuName", mStuName);
                mContext.startActivity(mIntent);
            });


            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen closing date for one history row and reports the result as a toast; the
     * mContext parameter hides the field of the same name.
     */
    private void mCloseTptOnServer(Context mContext, int mAdapPos, String mDate){

        try {

            SweetAlertDialog progressDialog = new SweetAlertDialog(mContext,SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
            progressDialog.setCancelable(false);
            // The progress dialog stays up until a callback or the offline branch dismisses it.
            progressDialog.show();


            // A missing key yields an empty string, which is still sent.
            SharedPreferences pref = mContext.getSharedPreferences("LoginDetails",Context.MODE_PRIVATE);
            String UserName = pref.getString("Username","" );
            String Password = pref.getString("Password","" );

            // The id is read before the connectivity check, so an index that is no longer valid
            // throws here and is caught by the outer handler after the dialog has been shown.
            Integer mHistoryId = mList.get(mAdapPos).getId();

            if(AndroidUtils.isInternetConnected(mContext)) {

                try {
                    ApiInterface apiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                    // The request carries the history row id, the student's profile id and the
                    // date text built by the picker.
                    Call<JsonObject> call = apiInterface.mCloseTptOnServer(UserName, Password,
                            mHistoryId, mProfileId, mDate);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismissWithAnimation();
                            }
                            if (response.body() != null) {

                                if (response.body() != null) {

                                    Integer status = response.body().get("status").getAsInt();

                                    // Only status 1 counts as success; any other value shows the
                                    // server's "err" text.
                                    if (status == 1) {

                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.success),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, response.body().get("err").getAsString(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                // A response with no body shows the generic error toast.
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismissWithAnimation();
                            }

                            // Network-level failure shows the same generic message as an empty
                            // body.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismissWithAnimation();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO),
                        Toast.LENGTH_SHORT).show();
                // Offline shows both the toast and the shared error dialog.
                AndroidUtils.errorDialogShow(mContext);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list the adapter was constructed with.
        return mList.size();
    }
}
