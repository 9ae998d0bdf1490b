/*
 * RecyclerView adapter that draws each student leave or gate pass as a row of
 * layout_for_apply_leaves. The three-argument constructor stores a leave list and a mode string.
 * The two-argument constructor stores a gate-pass list and sets the mode to an empty string.
 * Binding and counting both choose the list by checking whether the mode equals "StuLeave". Each
 * row shows dates, a reason or remarks, the approver, a status icon for New, Approved or Rejected,
 * and a colour strip that cycles through seven colours by position.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Entity.ApplyLeave.GatePass;
import com.db.nascorp.demo.StudentLogin.Entity.ApplyLeave.StudentLeaveFields;

import java.util.List;

public class AdapterForApplyLeaves extends RecyclerView.Adapter<AdapterForApplyLeaves.MyViewHolder> {

    /**
     * Used only for ContextCompat colour lookups during binding.
     */
    private final Context mContext;
    /**
     * Set only by the leave constructor; it stays null in gate-pass mode.
     */
    private List<StudentLeaveFields> mListOfLeaves;
    /**
     * Only "StuLeave", compared without case, selects the leave list; any other value selects the
     * gate-pass list in both binding and counting.
     */
    private final String mFromWhere;
    /**
     * Set only by the gate-pass constructor; it stays null in leave mode.
     */
    private List<GatePass> mListOfGatePass;

    public AdapterForApplyLeaves(Context mContext, List<StudentLeaveFields> mListOfLeaves, String mFromWhere) {
        this.mContext = mContext;
        this.mListOfLeaves = mListOfLeaves;
        this.mFromWhere = mFromWhere;
    }

    /**
     * The empty mode string routes onBindViewHolder and getItemCount to the gate-pass list.
     */
    public AdapterForApplyLeaves(Context mContext, List<GatePass> mListOfGatePass) {
        this.mContext = mContext;
        this.mListOfGatePass = mListOfGatePass;
        this.mFromWhere = "";
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both modes share one row layout and fill the same four views.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_for_apply_leaves, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            if (mFromWhere.equalsIgnoreCase("StuLeave")) {
                if (mListOfLeaves != null && mListOfLeaves.size() > 0) {
                    // The range is built as "<from> to <to>" from the two date fields.
                    String date = mListOfLeaves.get(position).getFromDate() + " to " + mListOfLeaves.get(position).getToDate();
                    holder.tv_date.setText(date);
                    String reason = "Reason : " + mListOfLeaves.get(position).getReason();
                    holder.tv_leaveReason.setText(reason);
                    // A null or empty approver shows "By : -".
                    String byName = mListOfLeaves.get(position).getBy() != null &&
                            !mListOfLeaves.get(position).getBy().equalsIgnoreCase("") ? "By : " + mListOfLeaves.get(position).getBy() : "By : -";
                    holder.tv_leaveGivenBy.setText(byName);
                    // Statuses match without case; any other status leaves the icon as the
                    // recycled holder last had it.
                    if (mListOfLeaves.get(position).getSt().equalsIgnoreCase("New")) {
                        holder.iv_pending_reject.setImageResource(R.drawable.pending_leave);
                    } else if (mListOfLeaves.get(position).getSt().equalsIgnoreCase("Approved")) {
                        holder.iv_pending_reject.setImageResource(R.drawable.approved_leave);
                    } else if (mListOfLeaves.get(position).getSt().equalsIgnoreCase("Rejected")) {
                        holder.iv_pending_reject.setImageResource(R.drawable.rejected_leave);
                    }
                }
            } else {
                if (mListOfGatePass != null && mListOfGatePass.size() > 0) {
                    // The gate-pass text fields are read at the holder's absolute adapter
                    // position, while the status icon below uses the bound position parameter.
                    int mPosition =holder.getAbsoluteAdapterPosition() ;
                    String date = "Date : " + mListOfGatePass.get(mPosition).getDatetime();
                    holder.tv_date.setText(date);
                    String reason = "Remarks : " + mListOfGatePass.get(mPosition).getRemarks();
                    holder.tv_leaveReason.setText(reason);
                    // Only a null approved_by object gives "By : -"; otherwise its name is shown
                    // as it is.
                    String byName = mListOfGatePass.get(mPosition).getApproved_by() != null ? "By : " + mListOfGatePass.get(mPosition).getApproved_by().getName() : "By : -";
                    holder.tv_leaveGivenBy.setText(byName);
                    // The status is the name of the status_id object.
                    if (mListOfGatePass.get(position).getStatus_id().getName().equalsIgnoreCase("New")) {
                        holder.iv_pending_reject.setImageResource(R.drawable.pending_leave);
                    } else if (mListOfGatePass.get(position).getStatus_id().getName().equalsIgnoreCase("Approved")) {
                        holder.iv_pending_reject.setImageResource(R.drawable.approved_leave);
                    } else if (mListOfGatePass.get(position).getStatus_id().getName().equalsIgnoreCase("Rejected")) {
                        holder.iv_pending_reject.setImageResource(R.drawable.rejected_leave);
                    }
                }
            }

            // The strip colour repeats every seven rows: for example, position 9 gives 9 % 7 = 2
            // and the leave colour. Positions are never negative, so one branch always matches.
            if (position % 7 == 0) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.present));
            } else if (position % 7 == 1) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.absent));
            } else if (position % 7 == 2) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leave));
            } else if (position % 7 == 3) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.half_day));
            } else if (position % 7 == 4) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.holiday));
            } else if (position % 7 == 5) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.payonline));
            } else if (position % 7 == 6) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Follows the same mode choice as binding, so the count always comes from the list that
        // binding reads.
        if (mFromWhere != null && mFromWhere.equalsIgnoreCase("StuLeave"))
            return mListOfLeaves.size();
        else
            return mListOfGatePass.size();
    }

    /**
     * Caches the row's views once per holder, so binding avoids repeated findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date;
        private final TextView tv_leaveReason, tv_leaveGivenBy;
        private final View mViewColor;
        private final ImageView iv_pending_reject;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_leaveReason = itemView.findViewById(R.id.tv_leaveReason);
            tv_leaveGivenBy = itemView.findViewById(R.id.tv_leaveGivenBy);
            mViewColor = itemView.findViewById(R.id.view_color);
            iv_pending_reject = itemView.findViewById(R.id.iv_pending_reject);
        }
    }
}
