/*
 * Shows task cards with priority, assignee, creator, deadline, status and a progress bar, and
 * pages through tasks by showing a load-more control on the last row that fetches the next page
 * and appends it to the same list. Tapping a card opens a small dialog that either lists the
 * task's progress entries in a bottom sheet through AdapterForTaskProgress or opens
 * AdmAddNewTaskProgressActivity for that task. When a task has an attachment, tapping its priority
 * text offers to download it through DownloadFileClass. cursor and mHasNext are shared:
 * onBindViewHolder reads them to decide when load-more shows, and loadDataOnServer overwrites them
 * after each page.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Activities.AdmAddNewTaskProgressActivity;
import com.db.nascorp.demo.AdminLogin.Entity.TaskManagement.TaskManagement;
import com.db.nascorp.demo.AdminLogin.Entity.TaskManagement.TaskMgt;
import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.Utils.DownloadFileClass;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterForTaskManagement extends RecyclerView.Adapter<AdapterForTaskManagement.MyViewHolder> {

    /**
     * Used for resources, dialogs, preferences and starting activities; the add-progress button
     * casts it to Activity to finish it, so it must be an Activity.
     */
    private final Context mContext;
    /**
     * Grows as pages arrive through addAll, so the list passed in must accept additions.
     */
    private final List<TaskMgt> mList;
    /**
     * Page cursor of the last loaded page; the next request asks for cursor + 1, and a value of 0
     * keeps load-more hidden.
     */
    private int cursor;
    /**
     * Whether the server reported more pages after the last one loaded.
     */
    private boolean mHasNext;

    //constructor
    public AdapterForTaskManagement(Context mContext, List<TaskMgt> mList,  int cursor, boolean mHasNext) {
        this.mContext = mContext;
        this.mList = mList;
        this.cursor = cursor;
        this.mHasNext = mHasNext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_task_management, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            if (mList != null && mList.size() > 0) {

                // Captured by the click listeners below, so each listener acts on the task this
                // holder was bound to.
                int index = holder.getAbsoluteAdapterPosition();

                // The priority text shares tv_attachment with the download icon and its click
                // action.
                String mPriority = "Priority : " + mList.get(index).getPriorityName();
                holder.tv_attachment.setText(mPriority);
                // With an attachment filename the text gets a download icon and a confirm dialog;
                // otherwise both are cleared below so a reused holder does not keep the previous
                // task's icon or listener.
                if(mList.get(index).getAttachment() != null && mList.get(index).getAttachment().getFilename() != null){
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.down);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    holder.tv_attachment.setCompoundDrawables(null,null, img,null);

                    holder.tv_attachment.setOnClickListener(view -> new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("Do you want to download the attachment!")
                            .setConfirmText("Yes")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismissWithAnimation();
                                try {
                                    DownloadFileClass.mDownloadFileHere(mContext, mList.get(index).getAttachment().getServingUrl(), mList.get(index).getAttachment().getDownload_file_path());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .setCancelText("No")
                            .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                            .show());

                }else {
                    holder.tv_attachment.setCompoundDrawables(null, null, null,null);
                    holder.tv_attachment.setOnClickListener(null);
                }

                // A missing title shows "-", and other missing fields show their label with an
                // empty value.
                holder.tv_taskTitle.setText(mList.get(index).getTask() == null ? "-" :mList.get(index).getTask());
                holder.tv_AssignTo.setText(mList.get(index).getAssignToName() != null ? "Assign To : " + mList.get(index).getAssignToName() : "Assign To : ");
                holder.tv_createdBy.setText(mList.get(index).getCreatedByName() != null ? "Created By : " + mList.get(index).getCreatedByName() : "Created By : ");
                holder.tv_completedByDate.setText(mList.get(index).getCompByDate() != null ? "Deadline : " + mList.get(index).getCompByDate() : "Deadline : ");
                holder.tv_status_text.setText(mList.get(index).getStatus() != null ? "Status : " + mList.get(index).getStatus() : "Status : ");
                holder.tv_Date.setText(mList.get(index).getDate() != null ? "Date : " + mList.get(index).getDate() : "Date : ");

                // Status ids 1, 2 and 3 set the icon, status colour and progress; any other id
                // changes none of these views.
                if(mList.get(index).getStatusId() == 1){
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.pending_leave);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    holder.tv_status.setCompoundDrawables(null,null, img,null);
                    holder.tv_status_text.setTextColor(ContextCompat.getColor(mContext, R.color.leave_pending));
                    // The bar gets 5 while the label says 0%, so a pending task still shows a
                    // sliver of bar.
                    holder.mProgressBar.setProgress(5);
                    String txt = "0%";
                    holder.tv_progress_count.setText(txt);
                }else if(mList.get(index).getStatusId() == 2){
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.partially_completed);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    holder.tv_status.setCompoundDrawables(null,null, img,null);
                    holder.tv_status_text.setTextColor(ContextCompat.getColor(mContext, R.color.absent));
                    holder.mProgressBar.setProgress(mList.get(index).getCompPer());
                    // The bar shows compPer directly, and a value of 5 is labelled "0%" to match
                    // the pending case: compPer 40 gives a 40 bar and "40%", while 5 gives a 5 bar
                    // and "0%".
                    String txt = mList.get(index).getCompPer() != 5 ? mList.get(index).getCompPer() + "%" : "0%";
                    holder.tv_progress_count.setText(txt);
                }else if(mList.get(index).getStatusId() == 3){
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.approve_new);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    holder.tv_status.setCompoundDrawables(null,null, img,null);
                    holder.tv_status_text.setTextColor(ContextCompat.getColor(mContext, R.color.present));
                    holder.mProgressBar.setProgress(100);
                    String txt = "100%";
                    holder.tv_progress_count.setText(txt);
                }

                // A new dialog is built on every tap, so nothing is kept between taps.
                holder.cv_card_main.setOnClickListener(view -> {
                    final Dialog dialog = new Dialog(mContext);
                    dialog.setContentView(R.layout.layout_for_select_task);
                    // A transparent window background lets the layout's own card shape show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);

                    final Button btn_ViewTaskDetails = dialog.findViewById(R.id.btn_ViewTaskDetails);
                    final Button btn_AddNewTask = dialog.findViewById(R.id.btn_AddNewTask);

                    // The buttons are wired only when both are found, though the dialog is shown
                    // either way.
                    if (btn_ViewTaskDetails != null && btn_AddNewTask != null) {

                        btn_ViewTaskDetails.setOnClickListener(view1 -> {
                            dialog.dismiss();
                            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                            // Touches outside do not close the sheet; tv_close dismisses it.
                            mBottomSheetDialog.setCanceledOnTouchOutside(false);
                            mBottomSheetDialog.setContentView(R.layout.layout_for_view_task_progress);
                            final TextView tv_close = mBottomSheetDialog.findViewById(R.id.tv_close);
                            tv_close.setOnClickListener(view2 -> mBottomSheetDialog.dismiss());

                            RecyclerView mRecyclerProgressList = mBottomSheetDialog.findViewById(R.id.mRecyclerProgressList);

                            if (mRecyclerProgressList != null) {
                                // With a null or empty progress list a toast appears and the sheet
                                // still opens without a list.
                                if (mList.get(index).getProgressList() != null && mList.get(index).getProgressList().size() > 0) {
                                    mRecyclerProgressList.setLayoutManager(new LinearLayoutManager(mContext));
                                    mRecyclerProgressList.setItemAnimator(new DefaultItemAnimator());
                                    mRecyclerProgressList.setHasFixedSize(true);
                                    mRecyclerProgressList.setAdapter(new AdapterForTaskProgress(mContext, mList.get(index).getProgressList()));
                                }else {
                                    Toast.makeText(mContext, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            }
                            mBottomSheetDialog.show();
                        });

                        btn_AddNewTask.setOnClickListener(view3 -> {
                            dialog.dismiss();
                            // Completed tasks (status id 3) cannot get new progress; otherwise the
                            // add screen opens with the task title and id, and the current screen
                            // finishes.
                            if (mList.get(index).getStatusId() != 3){
                                Intent i = new Intent(mContext, AdmAddNewTaskProgressActivity.class);
                                i.putExtra("TaskTitle",mList.get(index).getTask());
                                i.putExtra("TaskID",mList.get(index).getId());
                                mContext.startActivity(i);
                                ((Activity) mContext).finish();
                            }else {
                                Toast.makeText(mContext,"This task is already Completed !!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    dialog.show();
                });

                // Load-more shows only on the last row, and only while cursor is non-zero and more
                // pages exist: with 10 rows, cursor 1 and hasNext true, row 9 shows it. The
                // explicit GONE matters because holders are reused for other rows.
                if (index == mList.size() - 1 && cursor != 0 && mHasNext) {
                    holder.tv_load_more.setVisibility(View.VISIBLE);
                    holder.tv_load_more.setOnClickListener(view -> loadDataOnServer(index));
                } else {
                    holder.tv_load_more.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking progress dialog, reads the saved login from the "LoginDetails" preferences,
     * and requests the page after cursor asynchronously; mIndexPath is the row that held the
     * load-more control, refreshed once the page arrives.
     */
    private void loadDataOnServer(final int mIndexPath) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
        // The user cannot dismiss it; the response, failure and offline branches each close it.
        pDialog.setCancelable(false);
        pDialog.show();

        SharedPreferences prf = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        String uName = prf.getString("Username", "");
        String passWord = prf.getString("Password", "");
        // eid falls back to 0 when none is stored.
        int eId = prf.getInt("eid", 0);

        if (AndroidUtils.isInternetConnected(mContext)) {
            try {
                final ApiInterface mApiInterface = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class);
                // Requests the next page, e.g. cursor 2 asks for page 3.
                Call<JsonObject> call = mApiInterface.getTaskManagementData(uName,passWord, eId, (cursor + 1));
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
                        if (response.body() != null) {

                            if (response.body() != null) {
                                // Status is read from the raw JSON before the full parse; any
                                // value other than 1 gives a no-data toast, while status 1 with no
                                // tasks only closes the dialog.
                                int status = response.body().get("status").getAsInt();
                                if (status == 1) {
                                    TaskManagement taskManagement = new Gson().fromJson(response.body(), TaskManagement.class);
                                    if (taskManagement.getData() != null && taskManagement.getData().getTasks() != null && taskManagement.getData().getTasks().size() > 0) {
                                        // Cursor and hasNext come from the response, so the next
                                        // tap asks for the following page and load-more hides once
                                        // the server reports none left.
                                        cursor = taskManagement.getData().getCursor();
                                        mHasNext = taskManagement.getData().isHn();
                                        // The old size is taken before addAll so the inserted
                                        // range is exact: 10 rows plus 5 new tasks gives start 10
                                        // and count 5.
                                        int start = mList.size();
                                        mList.addAll(taskManagement.getData().getTasks());
                                        // Rebinds the old last row, which is no longer last, so
                                        // its load-more control hides.
                                        notifyItemChanged(mIndexPath);
                                        notifyItemRangeInserted(start, mList.size() - start);
                                    }
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (pDialog.isShowing()) {
                            pDialog.dismissWithAnimation();
                        }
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
            // Offline, no request is made; a toast and an error dialog are shown instead.
            AndroidUtils.errorDialogShow(mContext);
        }
    }

    @Override
    public int getItemCount() {
        //returns the number of elements the RecyclerView will display
        return mList.size();
    }

    //ViewHolder class
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        //create a member variables
        private final TextView tv_taskTitle;
        private final LinearLayout tv_load_more;
        private final TextView tv_status_text;
        private final TextView tv_attachment;
        private final TextView tv_Date;
        private final TextView tv_AssignTo;
        private final TextView tv_completedByDate;
        private final TextView tv_createdBy;
        private final TextView tv_status;
        private final CardView cv_card_main;
        private final ProgressBar mProgressBar;
        private final TextView tv_progress_count;

        //create a constructor
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Lookups are done once per holder so binding never searches the view tree.
            cv_card_main = itemView.findViewById(R.id.cv_card_main);
            tv_attachment = itemView.findViewById(R.id.tv_attachment);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_taskTitle = itemView.findViewById(R.id.tv_taskTitle);
            tv_AssignTo = itemView.findViewById(R.id.tv_AssignTo);
            tv_completedByDate = itemView.findViewById(R.id.tv_completedByDate);
            tv_createdBy = itemView.findViewById(R.id.tv_createdBy);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_status_text = itemView.findViewById(R.id.tv_status_text);
            mProgressBar = itemView.findViewById(R.id.mProgressBar);
            tv_progress_count = itemView.findViewById(R.id.tv_progress_count);
            tv_load_more = itemView.findViewById(R.id.tv_load_more);
        }
    }
}
