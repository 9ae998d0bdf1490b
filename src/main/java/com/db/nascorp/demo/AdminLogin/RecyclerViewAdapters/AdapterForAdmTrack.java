/*
 * Shows vehicles as coloured cards, each labelled with its registration number, and opens the map
 * screen for a vehicle when its card is tapped. onCreateViewHolder inflates one card per row,
 * MyViewHolder looks up the text and card views once, and onBindViewHolder fills them from the
 * list entry at the holder's adapter position. The context and list come in through the
 * constructor and are only read here.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AdminLogin.Entity.Track.Vehicles;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.GoogleMap.GoogleMapsActivity;

import java.util.List;

public class AdapterForAdmTrack extends RecyclerView.Adapter<AdapterForAdmTrack.MyViewHolder> {

    /**
     * Used to resolve colours and to start the map activity from a card tap.
     */
    private final Context mContext;
    /**
     * Vehicles to display; read by onBindViewHolder and getItemCount and never changed by this
     * adapter.
     */
    private final List<Vehicles> mList;

    //constructor
    public AdapterForAdmTrack(Context mContext,  List<Vehicles> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_adm_track, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Any exception while binding is printed and the row is left as it was.
        try {
            if (mList != null && mList.size() > 0) {
                // The entry is read at the holder's current absolute adapter position, not at the
                // position argument.
                Vehicles list = mList.get(holder.getAbsoluteAdapterPosition());
                if (list != null) {

                    // Card and text colours cycle through seven pairs by row position: position 9
                    // gives 9 % 7 = 2, the leave_light card with leave text, and position 7 wraps
                    // back to the first pair. The remainders 0 to 6 are all covered, so one branch
                    // applies to every non-negative position.
                    if (position % 7 == 0) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_green_back));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_four));
                    } else if (position % 7 == 1) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.absent_light));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.absent));
                    } else if (position % 7 == 2) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.leave_light));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.leave));
                    } else if (position % 7 == 3) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.half_day_light));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.color_yellow_fore));
                    } else if (position % 7 == 4) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.holiday_light1));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.holiday));
                    } else if (position % 7 == 5) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.payonline));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.payonline_dark));
                    } else if (position % 7 == 6) {
                        holder.cv_parent.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark_light));
                        holder.tv_Name.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
                    }

                    holder.tv_Name.setText(list.getRegNo());

                    // The listener captures this row's Vehicles object, and a rebind replaces it,
                    // so a tap always sends the id of the vehicle currently shown as the
                    // "VehicleID" extra.
                    holder.cv_parent.setOnClickListener(view -> {
                        Intent intent2Map = new Intent(mContext, GoogleMapsActivity.class);
                        intent2Map.putExtra("VehicleID", list.getId());
                        mContext.startActivity(intent2Map);
                    });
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
        private final TextView tv_Name;
        private final CardView cv_parent;

        //create a constructor
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Lookups are done once per holder so binding never searches the view tree.
            tv_Name = itemView.findViewById(R.id.tv_Name);
            cv_parent = itemView.findViewById(R.id.cv_parent);
        }
    }
}
