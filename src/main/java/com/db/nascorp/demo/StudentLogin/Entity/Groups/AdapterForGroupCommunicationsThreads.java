/*
 * Each bind sets sender, text, time, attachment name and side; the side comes from comparing the
 * sender id with the uid read once in the constructor from the "LoginDetails" preferences written
 * at login. The list is kept by reference, so later changes show only after the caller notifies
 * the adapter.
 */
package com.db.nascorp.demo.StudentLogin.Entity.Groups;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;

import java.util.List;

/**
 * The messages of one group thread, in list order; the user's own messages (createdById equal to
 * the saved uid) are set on the right with another background.
 */
public class AdapterForGroupCommunicationsThreads extends RecyclerView.Adapter<AdapterForGroupCommunicationsThreads.MyViewHolder> {

    private final Context mContext;
    private final List<ComThreads> mList;
    private final int mUserID;

    public AdapterForGroupCommunicationsThreads(Context mContext, List<ComThreads> mList) {
        this.mContext = mContext;
        this.mList = mList;
        SharedPreferences preferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // Read once, so it stays fixed for the adapter's life; a missing "uid" key gives 0, which
        // then matches messages whose sender id is also 0.
        this.mUserID = preferences.getInt("uid", 0);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_group_comm_threads, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every view is set on each bind, with visibility and gravity in both branches, because a
        // recycled holder keeps what its previous row set.
        try {
            ComThreads mBean = mList.get(position);
            holder.tv_sender.setText(mBean.getCreatedBy());
            holder.tv_message.setText(mBean.getDescription());
            holder.tv_time.setText(mBean.getTime());
            // A missing attachment, a null filename or an empty one each hide the name line.
            if (mBean.getAttachment() != null && mBean.getAttachment().getFilename() != null
                    && !mBean.getAttachment().getFilename().equalsIgnoreCase("")) {
                holder.tv_attachment_name.setText(mBean.getAttachment().getFilename());
                holder.tv_attachment_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_attachment_name.setVisibility(View.GONE);
            }

            // Example: with uid 42 saved, a message with createdById 42 goes to the end side on
            // the dark background, one with 7 to the start side.
            if (mBean.getCreatedById() == mUserID) {
                holder.ll_row.setGravity(Gravity.END);
                holder.ll_message.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark_light));
            } else {
                holder.ll_row.setGravity(Gravity.START);
                holder.ll_message.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_saturday_lighter));
            }
        } catch (Exception e) {
            // A failing bind is only logged, which can leave that row partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the six views once per inflated row so binds skip the lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_row, ll_message;
        private final TextView tv_sender, tv_message, tv_time, tv_attachment_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_row = itemView.findViewById(R.id.ll_row);
            ll_message = itemView.findViewById(R.id.ll_message);
            tv_sender = itemView.findViewById(R.id.tv_sender);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_attachment_name = itemView.findViewById(R.id.tv_attachment_name);
        }
    }
}
