/*
 * Binds each substitution into a row of five labelled lines: date, period, class with section,
 * subject and the absent teacher. Every value passes through mValue, which puts the na string in
 * place of a null or empty value, so no line shows "null". A bind that throws is only logged.
 */
package com.db.nascorp.demo.TeacherLogin.RecyclerViewAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Entity.WeekllySchedule.WeeklySchedule;

import java.util.List;

public class AdapterForEmpSubstitude extends RecyclerView.Adapter<AdapterForEmpSubstitude.MyViewHolder> {

    private final Context mContext;
    private final List<WeeklySchedule.Substitution> mList;

    public AdapterForEmpSubstitude(Context mContext, List<WeeklySchedule.Substitution> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_emp_substitude, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // Guards only the bind; with an empty list RecyclerView asks for no rows anyway.
            if (mList != null && mList.size() > 0) {
                WeeklySchedule.Substitution mSub = mList.get(position);
                String mText = "Date : " + mValue(mSub.getDate());
                holder.tv_date.setText(mText);
                mText = "Period : " + mValue(mSub.getPeriod());
                holder.tv_period.setText(mText);
                // Example: className "8" with a null section shows "Class : 8 - " followed by the
                // na string.
                mText = "Class : " + mValue(mSub.getClassName()) + " - " + mValue(mSub.getSection());
                holder.tv_class.setText(mText);
                mText = "Subject : " + mValue(mSub.getSubject());
                holder.tv_subject.setText(mText);
                mText = "In place of : " + mValue(mSub.getAbsentTeacher());
                holder.tv_absentTeacher.setText(mText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * equalsIgnoreCase("") matches only the empty string, so a value of spaces is shown as it is.
     */
    private String mValue(String value) {
        // The na string is looked up on each call through the context passed to the constructor.
        return (value == null || value.equalsIgnoreCase("")) ? mContext.getResources().getString(R.string.na) : value;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the five text views once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_date, tv_period, tv_class, tv_subject, tv_absentTeacher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_period = itemView.findViewById(R.id.tv_period);
            tv_class = itemView.findViewById(R.id.tv_class);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            tv_absentTeacher = itemView.findViewById(R.id.tv_absentTeacher);
        }
    }
}
