/*
 * Lists the schools a user can pick before login. Each card shows the name with town, the short
 * name, the address and a logo loaded with Picasso. Tapping a card stores the school's base URL,
 * logo URL and contact fields in the "LoginDetails_BaseUrl" preferences. It then opens
 * LoginActivity with the chosen AllSchool as an extra and finishes the current screen.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Activities.LoginActivity;
import com.db.nascorp.demo.StudentLogin.Entity.AllSchool;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterForBeforeLogin extends RecyclerView.Adapter<AdapterForBeforeLogin.MyViewHolder> {

    /**
     * Used for Picasso, preferences and starting LoginActivity; the click handler casts it to
     * Activity.
     */
    private final Context mContext;
    /**
     * getItemCount reads its size directly, so the list passed in must not be null.
     */
    private final List<AllSchool> mList;

    public AdapterForBeforeLogin(Context mContext, List<AllSchool> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_for_before_login, parent, false);
        return new AdapterForBeforeLogin.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0) {
                // A null town becomes a single space; for example, name "X" with no town shows "X"
                // followed by two spaces.
                String town;
                if (mList.get(position).getTown() == null)
                    town = " ";
                else
                    town = mList.get(position).getTown();
                String schoolNameTown = mList.get(position).getName() + " " + town;
                // The short name goes into the view with the tv_City id, labelled "Short Name : ".
                String shortName = "Short Name : " + mList.get(position).getShort_name();
                holder.tv_schoolName.setText(schoolNameTown);
                holder.tv_City.setText(shortName);
                holder.tv_Address.setText(mList.get(position).getAddress());
                // A logo is loaded only when both the logo object and its serving URL are present.
                if (mList.get(position).getLogo() != null && mList.get(position).getLogo().getServingUrl() != null) {
                    Picasso.with(mContext).load(mList.get(position).getLogo().getServingUrl()).into(holder.iv_school_pic);
                } else {
                    // Cancels any load still pending for this recycled image view and clears it,
                    // so another school's logo neither stays nor arrives later.
                    Picasso.with(mContext).cancelRequest(holder.iv_school_pic);
                    holder.iv_school_pic.setImageDrawable(null);
                }
                // The lambda captures this bind's position; rebinding a recycled holder replaces
                // the listener, so the captured position matches the row shown.
                holder.ll_oneSchool.setOnClickListener(view -> {
                    try {
                        // Logs the chosen school's URL and name at error level.
                        Log.e("BASE URL", mList.get(position).getUrl() + "School Name - : " + mList.get(position).getName());
                        // With no logo, an empty string is stored under "ImageURL".
                        String ImageUrl;
                        if (mList.get(position).getLogo() != null && mList.get(position).getLogo().getServingUrl() != null) {
                            ImageUrl = mList.get(position).getLogo().getServingUrl();
                        } else {
                            ImageUrl = "";
                        }
                        // Uses a different preferences file from the "LoginDetails" file that the
                        // fragments read.
                        SharedPreferences preferences = mContext.getSharedPreferences("LoginDetails_BaseUrl", Context.MODE_PRIVATE);
                        SharedPreferences.Editor myEditor = preferences.edit();
                        myEditor.putString("ImageURL", ImageUrl);
                        myEditor.putString("BaseURL", mList.get(position).getUrl());
                        myEditor.putString("SchoolName", mList.get(position).getName());
                        // On Android, putString with a null value removes the key, so a school
                        // without a town leaves no "Town" entry.
                        myEditor.putString("Town", mList.get(position).getTown());
                        myEditor.putString("ShortName", mList.get(position).getShort_name());
                        myEditor.putString("Phone", mList.get(position).getPhoneNo());
                        myEditor.putString("Address", mList.get(position).getAddress());
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the values can be read when LoginActivity starts.
                        myEditor.apply();

                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // This putExtra call compiles only if AllSchool is Serializable or
                        // Parcelable, and the object is rebuilt from the intent on the other side.
                        intent.putExtra("AllSchoolObj", mList.get(position));
                        // The context is cast to Activity only after LoginActivity has been
                        // started; if it is not an Activity, the exception is caught and the
                        // current screen stays open.
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is the full list size, so one card is shown for each school.
        return mList.size();
    }

    /**
     * Holds the card that takes the click, the logo view and three text views for each row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_school_pic;
        private final androidx.cardview.widget.CardView ll_oneSchool;
        private TextView tv_schoolName, tv_City, tv_Address;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_oneSchool = itemView.findViewById(R.id.ll_oneSchool);
            iv_school_pic = itemView.findViewById(R.id.iv_school_pic);
            tv_schoolName = itemView.findViewById(R.id.tv_schoolName);
            tv_City = itemView.findViewById(R.id.tv_City);
            tv_Address = itemView.findViewById(R.id.tv_Address);
        }
    }
}
