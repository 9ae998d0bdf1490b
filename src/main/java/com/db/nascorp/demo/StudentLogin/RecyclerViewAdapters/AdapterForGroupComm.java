/*
 * Lists communication groups. Each row shows the group image loaded through Picasso, its name and
 * its description, and uses a placeholder string when the text is null or empty. Tapping a row's
 * card opens GroupCommunicationsThreadsActivity with the group's id in the "GroupID" extra.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.GroupCommunicationsThreadsActivity;
import com.db.nascorp.demo.StudentLogin.Entity.Groups.StdGroup;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterForGroupComm extends RecyclerView.Adapter<AdapterForGroupComm.MyViewHolder> {

    private final List<StdGroup> mList;
    private final Context mContext;

    public AdapterForGroupComm(Context mContext, List<StdGroup> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_group_comm, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0) {
                // The image loads only for a non-empty URL string; a null or empty value goes to
                // the branch that clears the image.
                if (mList.get(position).getImage() != null && !mList.get(position).getImage().equalsIgnoreCase("")) {
                    Picasso.with(mContext).load(mList.get(position).getImage()).into(holder.iv_CircularImageViewChat);
                } else {
                    // Cancelling any pending load and clearing the drawable stops a recycled row
                    // from keeping, or later receiving, the image of the group it showed before.
                    Picasso.with(mContext).cancelRequest(holder.iv_CircularImageViewChat);
                    holder.iv_CircularImageViewChat.setImageDrawable(null);
                }

                // A null or empty name shows the R.string.na text instead of a blank row.
                if (mList.get(position).getName() != null && !mList.get(position).getName().equalsIgnoreCase("")) {
                    holder.tv_name.setText(mList.get(position).getName());
                } else {
                    holder.tv_name.setText(mContext.getResources().getString(R.string.na));
                }

                if (mList.get(position).getDesc() != null && !mList.get(position).getDesc().equalsIgnoreCase("")) {
                    holder.tv_desc.setText(mList.get(position).getDesc());
                } else {
                    holder.tv_desc.setText(mContext.getResources().getString(R.string.na));
                }
                // The listener captures this bind's position argument and reads the group id from
                // the list when tapped, not at bind time.
                holder.cv_groups.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, GroupCommunicationsThreadsActivity.class);
                    intent.putExtra("GroupID", mList.get(position).getGroupId());
                    mContext.startActivity(intent);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Does not check the list for null, unlike the null check in onBindViewHolder.
        return mList.size();
    }

    /**
     * Looks up the row views once per inflated layout so binding can reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_desc;
        private CircularImageView iv_CircularImageViewChat;
        private CardView cv_groups;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_CircularImageViewChat = itemView.findViewById(R.id.iv_CircularImageViewChat);
            cv_groups = itemView.findViewById(R.id.cv_groups);
        }

    }
}
