/*
 * Lists circulars, filling each row with the title, description, reformatted date, an attachment
 * marker and a colour strip picked by row position. Tapping a card opens CircularDetailsActivity
 * with the circular in the "Circulars" extra. The play icon opens a dialog that reads the
 * description aloud through TextToSpeechHelper until its title is tapped. A circular id given to
 * the constructor makes the adapter open that circular's details on its own the first time its row
 * is bound, then clear the id.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.CircularDetailsActivity;
import com.db.nascorp.demo.StudentLogin.Entity.Circulars.StudentCircularData;
import com.db.nascorp.demo.Utils.TextToSpeechHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterForCirculars extends RecyclerView.Adapter<AdapterForCirculars.MyViewHolder> {
    private final Context mContext;
    private final List<StudentCircularData> mListOfCirculars;
    /**
     * Not final because binding sets it to null after the automatic launch; null or an empty
     * string turns the automatic launch off.
     */
    private String mCircularID;

    public AdapterForCirculars(Context mContext, List<StudentCircularData> mListOfCirculars, String mCircularID) {
        this.mContext = mContext;
        this.mListOfCirculars = mListOfCirculars;
        this.mCircularID = mCircularID;
        // Runs once for each adapter, before any play click can reach the mStartTextToSpeak and
        // mStopTextToSpeak calls in the audio dialog.
        TextToSpeechHelper.init(mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_circulars, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mListOfCirculars != null && mListOfCirculars.size() > 0) {
                // Taken from the holder instead of the position argument; the click listeners
                // below capture this value, so each acts on the item the row showed when it was
                // bound.
                int currentPosition = holder.getAbsoluteAdapterPosition();
                holder.tv_subject.setText(mListOfCirculars.get(currentPosition).getTitle());
                holder.tv_desc.setText(mListOfCirculars.get(currentPosition).getDescription());
                // Prefixes the label to the reformatted date; an unparseable date string is shown
                // as received.
                holder.tv_Date.setText("Circular Date : " + formatDateString(mListOfCirculars.get(currentPosition).getDate()));
                // The marker shows only for an attachment with a non-empty filename, and is set to
                // GONE otherwise because a reused holder may still be visible from an earlier row.
                if (mListOfCirculars.get(currentPosition).getAttachment() != null && mListOfCirculars.get(currentPosition).getAttachment().getFilename() != null && !mListOfCirculars.get(currentPosition).getAttachment().getFilename().equalsIgnoreCase("")) {
                    holder.tv_down.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_down.setVisibility(View.GONE);
                }

                holder.cv_circulars.setOnClickListener(v -> {
                    Intent mIntent = new Intent(mContext, CircularDetailsActivity.class);
                    mIntent.putExtra("Circulars", mListOfCirculars.get(currentPosition));
                    mContext.startActivity(mIntent);
                });
                // Cycles through seven colours by position, so row 9 gets 9 % 7 = 2 and takes the
                // leave colour, the same as row 2.
                if(currentPosition %7 == 0){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.present));
                }else if(currentPosition %7 == 1){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.absent));
                }else if(currentPosition %7 == 2){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.leave));
                }else if(currentPosition %7 == 3){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.half_day));
                }else if(currentPosition %7 == 4){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.holiday));
                }else if(currentPosition %7 == 5){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.payonline));
                }else if(currentPosition %7 == 6){
                    holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimaryDark));
                }
                holder.mImageViewPlayPause.setOnClickListener(v -> {
                    try {
                        Dialog dialog = new Dialog(mContext);
                        dialog.setContentView(R.layout.layout_for_play_audio);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back cannot close the dialog, so tapping the title is the only way to
                        // dismiss it and stop the speech.
                        dialog.setCancelable(false);
                        // Speech starts before the dialog is shown and always uses the English
                        // locale, whatever the device locale is.
                        TextToSpeechHelper.mStartTextToSpeak(mListOfCirculars.get(currentPosition).getDescription(), Locale.ENGLISH);
                        TextView tv_title = dialog.findViewById(R.id.tv_title);
                        tv_title.setText(mListOfCirculars.get(currentPosition).getCircular_no() + " \n " + mListOfCirculars.get(currentPosition).getTitle());
                        tv_title.setOnClickListener(v13 -> {
                            dialog.dismiss();
                            TextToSpeechHelper.mStopTextToSpeak();
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Opens the details of the requested circular directly, once
                if (mCircularID != null && !mCircularID.equalsIgnoreCase("") && mListOfCirculars.get(currentPosition).getId().equalsIgnoreCase(mCircularID)) {
                    Intent mIntent = new Intent(mContext, CircularDetailsActivity.class);
                    mIntent.putExtra("Circulars", mListOfCirculars.get(currentPosition));
                    mContext.startActivity(mIntent);
                    // Without this reset, every rebind of the same row, for example after
                    // scrolling back to it, would launch the activity again.
                    mCircularID = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts a "yyyy-MM-dd" string to "dd-MMM-yyyy", with month abbreviations in the device's
     * default locale.
     */
    private String formatDateString(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

        try {
            // Only ParseException is caught here; any other exception from parsing goes up to the
            // catch in onBindViewHolder.
            Date date = inputFormat.parse(dateString);
            if (date != null) {
                return outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }

        // Reached when parsing fails or returns null, so the caller gets the input unchanged.
        return dateString;
    }
    @Override
    public int getItemCount() {
        // Unlike onBindViewHolder, this does not check the list for null.
        return mListOfCirculars.size();
    }

    /**
     * Looks up each row view once per inflated layout, so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_Date;
        private final TextView tv_subject;
        private final TextView tv_desc;
        private final CardView cv_circulars;
        private final View mViewColor;
        private final TextView tv_down;
        private final ImageView mImageViewPlayPause;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            cv_circulars = itemView.findViewById(R.id.cv_circulars);
            mViewColor = itemView.findViewById(R.id.mViewColor);
            tv_down = itemView.findViewById(R.id.tv_down);
            mImageViewPlayPause = itemView.findViewById(R.id.mImageViewPlayPause);
        }
    }
}
