/*
 * Shows imprest ledger entries as numbered rows with particular, amount, date, credit or debit
 * type and total amount, and pages in more entries from the server as the user scrolls. The
 * adapter keeps the list, the last page cursor and the has-next flag as mutable state. Binding the
 * last row with a nonzero cursor and has-next set requests page cursor + 1 with the saved login. A
 * successful reply updates the cursor and flag, appends the new entries to the same list and
 * notifies the inserted range, whose last row can in turn trigger the next page.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.Profile.Imprest;
import com.db.nascorp.demo.StudentLogin.Entity.Profile.ImprestDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterForStuImprest extends RecyclerView.Adapter<AdapterForStuImprest.MyViewHolder> {

    private Context mContext;
    private List<ImprestDetails> mList;
    /**
     * Number of the last loaded page; 0 stops paging, and each request asks for cursor + 1.
     */
    private int cursor;
    /**
     * Server's has-next flag; false stops paging at the current last row.
     */
    private boolean mHasNext;

    public AdapterForStuImprest(Context mContext, List<ImprestDetails> mList, int cursor, boolean mHasNext) {
        this.mContext = mContext;
        this.mList = mList;
        this.cursor = cursor;
        this.mHasNext = mHasNext;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_stu_imprest, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // An empty or null list binds nothing, leaving the row as inflated.
            if(mList!=null && mList.size()>0){
                int index = holder.getAbsoluteAdapterPosition();
                // Numbering is 1-based, so the row at index 0 shows 1.
                holder.tv_count.setText(String.valueOf(index+1));
                holder.tv_ItemName.setText(mList.get(index).getParticular());
                String amount =String.valueOf(mList.get(index).getAmount());
                holder.tv_amount.setText(amount);
                holder.tv_Date.setText(mList.get(index).getDate());
                // Only typeId 1 reads as Credit; every other value, including 0, shows Debit.
                String type =(mList.get(index).getTypeId()==1) ? "Credit" :"Debit";

                holder.tv_type.setText(type);
                String total =String.valueOf(mList.get(index).getTotalAmount());
                holder.tv_TotalPrice.setText(total);

                // Reaching the last row loads the next page when the server reports more
                if (index == mList.size() - 1 && cursor!=0 && mHasNext) {
                    loadDataOnServer(index);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * mIndexPath is the last row when the request starts; that row is refreshed with
     * notifyItemChanged once new rows arrive.
     */
    private void loadDataOnServer(int mIndexPath) {
        SharedPreferences preferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        String username = preferences.getString("Username", "");
        String password = preferences.getString("Password", "");
        int sid = preferences.getInt("sid",0);
        int pid = preferences.getInt("pid",0);

        if (AndroidUtils.isInternetConnected(mContext)) {
            try {
                // Example: with cursor 2 the request asks for page 3.
                Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class).getStuImprestDetails(username, password, sid, pid, cursor + 1).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Status 1 means success; any other status with a body toasts the server's
                        // err text.
                        if (response.body()!=null && response.body().get("status").getAsInt() == 1){
                            Imprest mModel = new Gson().fromJson(response.body(), Imprest.class);
                            if (mModel.getData()!=null){
                                if (mModel.getData().getList()!=null){
                                    // An empty page changes nothing, including the cursor and the
                                    // has-next flag.
                                    if (mModel.getData().getList().size()>0){
                                        cursor = mModel.getData().getCursor();
                                        mHasNext = mModel.getData().isHn();
                                        // Example: 20 rows loaded and 10 arrive, so start is 20
                                        // and notifyItemRangeInserted(20, 10) adds rows 20 to 29;
                                        // binding row 29 can then request the next page.
                                        int start = mList.size();
                                        mList.addAll(mModel.getData().getList());
                                        AdapterForStuImprest.this.notifyItemChanged(mIndexPath);
                                        AdapterForStuImprest.this.notifyItemRangeInserted(start, mList.size() - start);
                                    }
                                }
                            }
                        }else if (response.body()!=null) {
                            Toast.makeText(mContext,response.body().get("err").getAsString(),Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // Offline: shows a short toast and the shared error dialog, and no request is made.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(mContext);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Caches the six text views of one row so each bind does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_count;
        private final TextView tv_ItemName;
        private final TextView tv_amount;
        private final TextView tv_Date;
        private final TextView tv_type;
        private final TextView tv_TotalPrice;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_count = itemView.findViewById(R.id.tv_count);
            tv_ItemName = itemView.findViewById(R.id.tv_ItemName);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_Date = itemView.findViewById(R.id.tv_Date);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_TotalPrice = itemView.findViewById(R.id.tv_TotalPrice);

        }
    }
}
