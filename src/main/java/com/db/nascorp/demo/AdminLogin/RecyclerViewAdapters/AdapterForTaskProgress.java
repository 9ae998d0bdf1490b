/*
 * Lists the progress entries of one task, each with date, progress text, status and a percentage
 * bar; the task-management adapter shows it inside a bottom sheet. The context and list come from
 * the constructor and are only read. onBindViewHolder fills each row from the entry at the
 * holder's position and, when that entry has an attachment with a non-empty filename, turns the
 * date text into a tap-to-download control through DownloadFileClass.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.TaskManagement.ProgressList;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.Utils.DownloadFileClass;

import java.util.List;

public class AdapterForTaskProgress extends RecyclerView.Adapter<AdapterForTaskProgress.MyViewHolder> {

    /**
     * Used to load the download icon and to build the confirm dialog.
     */
    private Context mContext;
    /**
     * Progress entries for one task, read by onBindViewHolder and getItemCount.
     */
    private List<ProgressList> mList;

    //constructor
    public AdapterForTaskProgress(Context mContext, List<ProgressList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_task_progress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            if (mList != null && mList.size() > 0) {

                // Captured by the download listener, so a tap downloads the attachment of the
                // entry this holder was bound to.
                int index = holder.getAbsoluteAdapterPosition();
                String mDate = "Date : " + mList.get(index).getDate();
                holder.tv_Date.setText(mDate);

                String mProgress = "Progress : " + mList.get(index).getProgress();
                holder.tv_taskProgress.setText(mProgress);

                String mCompleted = "Task Status : " + mList.get(index).getStatus();
                holder.tv_status.setText(mCompleted);

                // Same mapping as the task cards: status 1 gives a 5 bar labelled 0%, status 2
                // uses compPer with 5 labelled 0% (60 gives "60%"), status 3 gives 100; any other
                // id leaves the bar and label unchanged.
                if(mList.get(index).getStatusId() == 1){
                    holder.mProgressBar.setProgress(5);
                    holder.tv_progress_count.setText("0%");
                }else if(mList.get(index).getStatusId() == 2){
                    holder.mProgressBar.setProgress(mList.get(index).getCompPer());
                    String txt = mList.get(index).getCompPer() != 5 ? mList.get(index).getCompPer() + "%" : "0%";
                    holder.tv_progress_count.setText(txt);
                }else if(mList.get(index).getStatusId() == 3){
                    holder.mProgressBar.setProgress(100);
                    holder.tv_progress_count.setText("100%");
                }

                // The icon and download dialog appear only for an attachment with a non-empty
                // filename; otherwise both are cleared so a reused holder does not keep the
                // previous entry's icon or listener.
                if (mList.get(index).getAttachment() != null && !mList.get(index).getAttachment().getFilename().equalsIgnoreCase("")){
                    Drawable img = ContextCompat.getDrawable(mContext, R.drawable.down);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    holder.tv_Date.setCompoundDrawables(null,null, img,null);

                    // Yes downloads from the serving URL to the attachment's download path, and No
                    // only closes the dialog.
                    holder.tv_Date.setOnClickListener(view -> new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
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
                    holder.tv_Date.setCompoundDrawables(null, null, null,null);
                    holder.tv_Date.setOnClickListener(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        private final TextView tv_taskProgress;
        private final TextView tv_Date;
        private final TextView tv_status;
        private final ProgressBar mProgressBar;
        private final TextView tv_progress_count;


        //create a constructor
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Lookups are done once per holder so binding never searches the view tree.
            tv_taskProgress = itemView.findViewById(R.id.tv_taskProgress);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_status = itemView.findViewById(R.id.tv_status);
            mProgressBar = itemView.findViewById(R.id.mProgressBar);
            tv_progress_count = itemView.findViewById(R.id.tv_progress_count);
        }
    }
}
