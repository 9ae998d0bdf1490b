/*
 * Shows transport route details as a list of cards, one adapter serving two modes chosen by the
 * mode string given at construction. In "RoutePickups" mode each row shows a stop with its winter
 * and summer pickup and drop times, and in "RouteVehicles" mode each row shows a vehicle's
 * registration, seating and two in-charge names. The mode decides both how many rows
 * `getItemCount` reports and which card `onBindViewHolder` fills, so the matching list must be
 * non-null for that mode.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AdminLogin.Entity.Tpt.RoutePickups;
import com.db.nascorp.demo.AdminLogin.Entity.Tpt.TptRouteVehicles;
import com.db.nascorp.demo.R;

import java.util.List;

public class AdapterForTptRoutes extends RecyclerView.Adapter<AdapterForTptRoutes.MyViewHolder> {
    private Context mContext;
    private List<RoutePickups> mListOfRoutePickup;
    private List<TptRouteVehicles> mListOfRouteVehicle;
    /**
     * Mode switch, compared case-insensitively against "RoutePickups" and "RouteVehicles"; any
     * other value yields zero rows.
     */
    private String mFromWhere;

    /**
     * Holds the caller's lists by reference, so later changes to them show up only after the
     * adapter is notified.
     */
    public AdapterForTptRoutes(Context context, List<RoutePickups> listOfRoutePickups, List<TptRouteVehicles> listOfRouteVehicles, String fromWhere) {
        mContext = context;
        mListOfRoutePickup = listOfRoutePickups;
        mListOfRouteVehicle = listOfRouteVehicles;
        mFromWhere = fromWhere;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both the pickup card and the vehicle
        // card; binding decides which one is shown.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_tpt_pickup_points, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // The row index comes from the holder's absolute adapter position, not from the
            // `position` argument, and indexes whichever list the mode selects.
            int mPosition = holder.getAbsoluteAdapterPosition();
            if (mFromWhere.equalsIgnoreCase("RoutePickups")) {
                // Guards against a null or empty list; with nothing to show, the card keeps the
                // visibility the layout gives it.
                if (mListOfRoutePickup != null && mListOfRoutePickup.size() > 0) {
                    // Only the pickup card is made visible here; the vehicle card is left as the
                    // layout defines it, and since the mode never changes after construction, a
                    // recycled row never needs the other card.
                    holder.mCardViewRoutePoints.setVisibility(View.VISIBLE);
                    // Each missing (null) value is shown as "-" so the row never shows an empty
                    // cell, e.g. a stop with no winter drop time shows "-" in that column.
                    holder.tv_RouteStop.setText(mListOfRoutePickup.get(mPosition).getStop() == null ? "-" : mListOfRoutePickup.get(mPosition).getStop());
                    holder.tv_WinterPickup.setText(mListOfRoutePickup.get(mPosition).getPickTimeWinter() == null ? "-" : mListOfRoutePickup.get(mPosition).getPickTimeWinter());
                    holder.tv_WinterDrop.setText(mListOfRoutePickup.get(mPosition).getDropTimeWinter() == null ? "-" : mListOfRoutePickup.get(mPosition).getDropTimeWinter());
                    holder.tv_SummerPickup.setText(mListOfRoutePickup.get(mPosition).getPickTimeSummer() == null ? "-" : mListOfRoutePickup.get(mPosition).getPickTimeSummer());
                    holder.tv_SummerDrop.setText(mListOfRoutePickup.get(mPosition).getDropTimeSummer() == null ? "-" : mListOfRoutePickup.get(mPosition).getDropTimeSummer());
                }
            } else if (mFromWhere.equalsIgnoreCase("RouteVehicles")) {
                if (mListOfRouteVehicle != null && mListOfRouteVehicle.size() > 0) {
                    // Mirror of the pickup branch: only the vehicle card is made visible and null
                    // fields become "-".
                    holder.mCardViewVehicles.setVisibility(View.VISIBLE);
                    holder.tv_RegistrationNo.setText(mListOfRouteVehicle.get(mPosition).getRegistrationNO() == null ? "-" : mListOfRouteVehicle.get(mPosition).getRegistrationNO());
                    holder.tv_Seating.setText(mListOfRouteVehicle.get(mPosition).getSeating() == null ? "-" : mListOfRouteVehicle.get(mPosition).getSeating());
                    holder.tv_FirstIncharge.setText(mListOfRouteVehicle.get(mPosition).getFirstIncharge() == null ? "-" : mListOfRouteVehicle.get(mPosition).getFirstIncharge());
                    holder.tv_SecondIncharge.setText(mListOfRouteVehicle.get(mPosition).getSecondIncharge() == null ? "-" : mListOfRouteVehicle.get(mPosition).getSecondIncharge());
                }
            }
        } catch (Exception e) {
            // Any error while binding, such as an index past the end of the list, is printed and
            // the row is left partly filled rather than crashing the list.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the same mode test as binding; the selected list must be non-null
        // here, since its size is read without a check.
        if (mFromWhere.equalsIgnoreCase("RoutePickups"))
            return mListOfRoutePickup.size();
        else if (mFromWhere.equalsIgnoreCase("RouteVehicles"))
            return mListOfRouteVehicle.size();
        else
            return 0;
    }

    /**
     * Looks up the views of both cards once per inflated row so binding can fill either set
     * without searching again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardViewRoutePoints;
        private TextView tv_RouteStop, tv_WinterPickup, tv_WinterDrop, tv_SummerPickup, tv_SummerDrop;
        private CardView mCardViewVehicles;
        private TextView tv_RegistrationNo, tv_Seating, tv_FirstIncharge, tv_SecondIncharge;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mCardViewRoutePoints = itemView.findViewById(R.id.mCardViewRoutePoints);
            tv_RouteStop = itemView.findViewById(R.id.tv_RouteStop);
            tv_WinterPickup = itemView.findViewById(R.id.tv_WinterPickup);
            tv_WinterDrop = itemView.findViewById(R.id.tv_WinterDrop);
            tv_SummerPickup = itemView.findViewById(R.id.tv_SummerPickup);
            tv_SummerDrop = itemView.findViewById(R.id.tv_SummerDrop);

            mCardViewVehicles = itemView.findViewById(R.id.mCardViewVehicles);
            tv_RegistrationNo = itemView.findViewById(R.id.tv_RegistrationNo);
            tv_Seating = itemView.findViewById(R.id.tv_Seating);
            tv_FirstIncharge = itemView.findViewById(R.id.tv_FirstIncharge);
            tv_SecondIncharge = itemView.findViewById(R.id.tv_SecondIncharge);
        }
    }
}
