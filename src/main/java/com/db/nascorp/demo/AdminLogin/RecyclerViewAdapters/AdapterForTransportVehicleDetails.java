/*
 * Shows a list of vehicle detail records in a RecyclerView, and fills one of four cards per row:
 * fuel logs, operators, documents or service records. The mode string given to the constructor
 * picks the card for every row. Each row is inflated from one layout that holds all four cards, so
 * the holder looks up every card's views once and binding only fills the chosen card. On the
 * documents card, tapping the image asks the user to confirm and then hands the attachment's URL
 * and file path to DownloadFileClass to download.
 */
package com.db.nascorp.demo.AdminLogin.RecyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AdminLogin.Entity.Tpt.VehicleDetailsData;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;
import com.db.nascorp.demo.Utils.DownloadFileClass;

import java.util.List;

public class AdapterForTransportVehicleDetails extends RecyclerView.Adapter<AdapterForTransportVehicleDetails.MyViewHolder> {
    /**
     * Rows to display, kept as the same list reference the caller passed, so the caller's list and
     * this adapter share contents.
     */
    private final List<VehicleDetailsData> mList;
    /**
     * Mode tag matched case-insensitively against "FuelLogs", "Operators", "Documents" and
     * "ServiceRecords", the same tags AdapterForTransportVehicles passes in; any other value binds
     * no fields.
     */
    private final String mFromWhere;
    /**
     * Needed to build the confirmation dialog and to start the download, neither of which has a
     * view context at hand.
     */
    private final Context mContext;

    public AdapterForTransportVehicleDetails(Context mContext, List<VehicleDetailsData> mList, String mFromWhere) {
        this.mList = mList;
        this.mFromWhere = mFromWhere;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_for_tpt_vehicles_details, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per record; binding relies on this so that every index it reads is inside the
        // list.
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0) {
                // The holder's current absolute position is read instead of the position argument,
                // and the document click listener captures it; if the holder has no position it is
                // RecyclerView.NO_POSITION (-1), mList.get throws, and the catch below leaves the
                // row unbound.
                int index = holder.getAbsoluteAdapterPosition();
                // A null mode makes equalsIgnoreCase throw, which the catch swallows, so nothing
                // is filled.
                if (mFromWhere.equalsIgnoreCase("FuelLogs")) {
                    // Binding only ever sets a card to VISIBLE and never hides any card; whatever
                    // else shows depends on the layout's defaults.
                    holder.mCardViewFuel.setVisibility(View.VISIBLE);
                    // Only the fuel branch turns a null field into "-", for example a record with
                    // no fuel unit shows "-" in that cell; the other branches pass values through
                    // unchanged.
                    holder.tv_fuelType.setText(mList.get(index).getFuelType() == null ? "-" : mList.get(index).getFuelType());
                    holder.tv_fuelQty.setText(mList.get(index).getFuelQty() == null ? "-" : mList.get(index).getFuelQty());
                    holder.tv_fuelUnit.setText(mList.get(index).getFuelUnit() == null ? "-" : mList.get(index).getFuelUnit());
                    holder.tv_unitPrice.setText(mList.get(index).getUnitPrice() == null ? "-" : mList.get(index).getUnitPrice());
                    holder.tv_totalAmount.setText(mList.get(index).getTotalAmount() == null ? "-" : mList.get(index).getTotalAmount());
                    holder.tv_date.setText(mList.get(index).getDate() == null ? "-" : mList.get(index).getDate());
                    holder.tv_average.setText(mList.get(index).getAverage() == null ? "-" : mList.get(index).getAverage());
                    holder.tv_meterReading.setText(mList.get(index).getMeterReading() == null ? "-" : mList.get(index).getMeterReading());
                    holder.tv_lastReading.setText(mList.get(index).getLastReading() == null ? "-" : mList.get(index).getLastReading());
                } else if (mFromWhere.equalsIgnoreCase("Operators")) {
                    holder.mCardViewVehicleOperator.setVisibility(View.VISIBLE);
                    // No "-" substitution here or in the document and service branches, so a
                    // missing value shows as whatever setText does with it.
                    holder.tv_Operator.setText(mList.get(index).getOperator());
                    holder.tv_operatorType.setText(mList.get(index).getOperatorType());
                    holder.tv_mobileNo.setText(mList.get(index).getMobileNo());
                    holder.tv_fromDate.setText(mList.get(index).getFromDate());
                    holder.tv_toDate.setText(mList.get(index).getToDate());
                } else if (mFromWhere.equalsIgnoreCase("Documents")) {
                    holder.mCardViewVehicleDoc.setVisibility(View.VISIBLE);
                    holder.tv_docName.setText(mList.get(index).getDocName());
                    holder.tv_documentNo.setText(mList.get(index).getDocumentNo());
                    holder.tv_validFrom.setText(mList.get(index).getValidFrom());
                    holder.tv_validUpto.setText(mList.get(index).getValidUpto());
                    // The listener captures this bind's index and attachment lookup; binding the
                    // holder again replaces it with a listener for the new row.
                    holder.mImageView.setOnClickListener(v -> mDownloadAttachment(mList.get(index).getAttachment()));
                } else if (mFromWhere.equalsIgnoreCase("ServiceRecords")) {
                    holder.mCardViewServiceRecords.setVisibility(View.VISIBLE);
                    holder.tv_ServiceStation.setText(mList.get(index).getServiceStation());
                    holder.tv_Amount.setText(mList.get(index).getAmount());
                    holder.tv_Date.setText(mList.get(index).getDate());
                    holder.tv_ServiceNo.setText(mList.get(index).getServiceNo());
                    holder.tv_MeterReading.setText(mList.get(index).getMeterReading());
                }
            }
        } catch (Exception e) {
            // Any failure while binding is only printed, leaving the row partly filled rather than
            // crashing the list.
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm before downloading. If the attachment or its filename is null, no
     * dialog appears and nothing is downloaded, even though the filename is not used for the
     * download itself.
     */
    private void mDownloadAttachment(Attachments attachment) {
        if (attachment != null) {
            if (attachment.getFilename() != null) {
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("Do you want to download the attachment!")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(sDialog -> {
                            try {
                                // The dialog is dismissed first so it is gone before the download
                                // call runs, even if that call throws.
                                sDialog.dismissWithAnimation();
                                // Uses the serving URL as the source and download_file_path as the
                                // target; an exception here is only printed.
                                DownloadFileClass.mDownloadFileHere(mContext, attachment.getServingUrl(), attachment.getDownload_file_path());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setCancelText("No")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
            }
        }
    }

    /**
     * Holds the views of all four cards, since each row inflates every card and the adapter's mode
     * decides which one is filled.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_fuelType, tv_fuelQty, tv_fuelUnit, tv_unitPrice, tv_totalAmount, tv_date, tv_average, tv_meterReading,
                tv_lastReading;
        private final CardView mCardViewFuel, mCardViewServiceRecords;
        private final TextView tv_ServiceStation, tv_Amount, tv_Date, tv_ServiceNo, tv_MeterReading;
        private final CardView mCardViewVehicleDoc;
        private final TextView tv_docName, tv_documentNo, tv_validFrom, tv_validUpto;
        private final ImageView mImageView;
        private final CardView mCardViewVehicleOperator;
        private final TextView tv_Operator, tv_operatorType, tv_mobileNo, tv_fromDate, tv_toDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_fuelType = itemView.findViewById(R.id.tv_fuelType);
            tv_fuelQty = itemView.findViewById(R.id.tv_fuelQty);
            tv_fuelUnit = itemView.findViewById(R.id.tv_fuelUnit);
            tv_unitPrice = itemView.findViewById(R.id.tv_unitPrice);
            tv_totalAmount = itemView.findViewById(R.id.tv_totalAmount);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_average = itemView.findViewById(R.id.tv_average);
            tv_meterReading = itemView.findViewById(R.id.tv_meterReading);
            tv_lastReading = itemView.findViewById(R.id.tv_lastReading);
            mCardViewFuel = itemView.findViewById(R.id.mCardViewFuel);
            mCardViewServiceRecords=itemView.findViewById(R.id.mCardViewServiceRecords);
            tv_ServiceStation=itemView.findViewById(R.id.tv_ServiceStation);
            tv_Amount=itemView.findViewById(R.id.tv_Amount);
            tv_Date=itemView.findViewById(R.id.tv_Date);
            tv_ServiceNo=itemView.findViewById(R.id.tv_ServiceNo);
            tv_MeterReading=itemView.findViewById(R.id.tv_MeterReading);
            mCardViewVehicleDoc = itemView.findViewById(R.id.mCardViewVehicleDoc);
            tv_docName = itemView.findViewById(R.id.tv_docName);
            tv_documentNo = itemView.findViewById(R.id.tv_documentNo);
            tv_validFrom = itemView.findViewById(R.id.tv_validFrom);
            tv_validUpto = itemView.findViewById(R.id.tv_validUpto);
            mImageView = itemView.findViewById(R.id.mImageView);
            mCardViewVehicleOperator = itemView.findViewById(R.id.mCardViewVehicleOperator);
            tv_Operator = itemView.findViewById(R.id.tv_Operator);
            tv_operatorType = itemView.findViewById(R.id.tv_operatorType);
            tv_mobileNo = itemView.findViewById(R.id.tv_mobileNo);
            tv_fromDate = itemView.findViewById(R.id.tv_fromDate);
            tv_toDate = itemView.findViewById(R.id.tv_toDate);
        }
    }

}
