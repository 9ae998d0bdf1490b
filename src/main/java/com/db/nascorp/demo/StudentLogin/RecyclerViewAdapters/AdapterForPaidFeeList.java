/*
 * Binds a list of paid fee records into rows showing balance, receipt number, formatted date,
 * payment mode and amount, each falling back to the localized not-available text when missing or
 * empty. When the adapter is built with isShowRct true, each row shows a print control that opens
 * the receipt print endpoint in whatever app handles the URL. That control uses the saved login,
 * which is reloaded from the LoginDetails preferences on every bind, and the stored base URL. A
 * second path fetches an invoice over Retrofit behind a progress dialog. A WebView helper loads
 * HTML into an offscreen WebView and hands it to the system print manager once the page finishes.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.FeePaidDetails;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.Invoice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterForPaidFeeList extends RecyclerView.Adapter<AdapterForPaidFeeList.MyViewHolder> {

    /**
     * Fixed at construction; decides for every row whether the print control is shown or hidden.
     */
    private final boolean isShowRct;
    private final Context mContext;
    private final List<FeePaidDetails> mList;
    /**
     * Holds the offscreen WebView created for printing while its page loads; cleared again inside
     * onPageFinished.
     */
    private WebView mWebView;
    /**
     * Parses the server's yyyy-MM-dd dates; the display format below reprints them as day, English
     * three-letter month and year separated by slashes, so a month of 04 shows as Apr.
     */
    SimpleDateFormat mServerDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    SimpleDateFormat mDisplayDateFormat = new SimpleDateFormat("dd/MMM/yyyy",Locale.ENGLISH);
    /**
     * Refilled from preferences on each bind, so the print handler uses the values read at the
     * most recent bind of any row.
     */
    private String mUsername;
    private String mPassword;
    /**
     * Default to 0 when not saved; only sid is sent in the receipt URL.
     */
    private int sid;
    private int pid;

    public AdapterForPaidFeeList(Context mContext, List<FeePaidDetails> mList, boolean isShowRct) {
        this.mContext = mContext;
        this.mList = mList;
        this.isShowRct = isShowRct;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_paid_fee_details,parent,false);
        return new AdapterForPaidFeeList.MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList!=null){
                // Read on every bind rather than once, so the fields follow the latest saved
                // login.
                SharedPreferences mPreferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                mUsername = mPreferences.getString("Username", "");
                mPassword = mPreferences.getString("Password", "");
                sid = mPreferences.getInt("sid", 0);
                pid = mPreferences.getInt("pid", 0);

                // Null and empty values both fall back to the na string resource; the same rule
                // holds for each field below.
                if (mList.get(position).getBal()!=null && !mList.get(position).getBal().equalsIgnoreCase("")){
                    holder.tv_bal.setText("Bal :  "+mList.get(position).getBal());
                }else {
                    holder.tv_bal.setText("Bal : "+mContext.getResources().getString(R.string.na));
                }

                if (mList.get(position).getReceiptNo()!=null && !mList.get(position).getReceiptNo().equalsIgnoreCase("")){
                    holder.tv_receipt.setText("Receipt No  :  "+mList.get(position).getReceiptNo());
                }else {
                    holder.tv_receipt.setText("Receipt No  : "+mContext.getResources().getString(R.string.na));
                }

                // A date that does not match yyyy-MM-dd throws ParseException; the outer catch
                // logs it, and the mode, amount and print views of that row keep whatever the
                // holder showed before.
                if (mList.get(position).getDate()!=null && !mList.get(position).getDate().equalsIgnoreCase("")){
                    Date date = mServerDateFormat.parse(mList.get(position).getDate());
                    holder.tv_date.setText("Date :  "+mDisplayDateFormat.format(date));
                }else {
                    holder.tv_date.setText("Date : "+mContext.getResources().getString(R.string.na));
                }

                // Unlike the other fields, a present mode is shown without a label; only the
                // fallback carries the Mode prefix.
                if (mList.get(position).getMode()!=null && !mList.get(position).getMode().equalsIgnoreCase("")){
                    holder.tv_mode.setText(mList.get(position).getMode());
                }else {
                    holder.tv_mode.setText("Mode : "+mContext.getResources().getString(R.string.na));
                }

                if (mList.get(position).getAmount()!=null && !mList.get(position).getAmount().equalsIgnoreCase("")){
                    holder.tv_ammount.setText("Amount : "+mList.get(position).getAmount());
                }else {
                    holder.tv_ammount.setText("Amount : "+mContext.getResources().getString(R.string.na));
                }
                // Visibility is set in both branches, so the result does not depend on the
                // layout's default for tv_print or on what a recycled holder showed.
                if (isShowRct){
                    holder.tv_print.setVisibility(View.VISIBLE);
                    // The lambda captures the bind-time position and reads the row from mList when
                    // clicked.
                    holder.tv_print.setOnClickListener(view -> {
                        try {
                            // An id of 0 is taken as no receipt, and the click does nothing.
                            if (mList.get(position).getId()!=0){
                                SharedPreferences baseUrl = mContext.getSharedPreferences("LoginDetails_BaseUrl",Context.MODE_PRIVATE);
                                // The domain is appended directly after Api.SCHEME; only the
                                // username and password pass through Uri.encode, so characters
                                // such as & or spaces in them cannot split the query.
                                String domain = baseUrl.getString("BaseURL","");

                                // Open the receipt print page in an external viewer
                                String url = Api.SCHEME+domain+"/gw/mob/stuFeeRctPrint?un="+Uri.encode(mUsername)+"&pwd="+Uri.encode(mPassword)+"&sid="+sid+"&rctId="+ mList.get(position).getId() +"&wv=1";
                                // ACTION_VIEW hands the URL to any app registered for it; if none
                                // is, startActivity throws and the catch below logs it.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                mContext.startActivity(i);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    });
                }else {
                    holder.tv_print.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, checks connectivity, then asynchronously requests
     * the invoice for the given receipt id with the saved login. The dialog is dismissed on a
     * non-null response, on failure, on an exception while enqueuing and when offline.
     */
    private void printInvoice(int id) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            String username = preferences.getString("Username", "");
            String password = preferences.getString("Password", "");
            int sid = preferences.getInt("sid", 0);

            SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(mContext.getResources().getString(R.string.pleaseWait));
            // Not cancelable, so the dialog stays until one of the dismiss calls below runs.
            dialog.setCancelable(false);
            dialog.show();

            if (AndroidUtils.isInternetConnected(mContext)) {
                try {
                    Call<Invoice> call = Api.getRetrofitInstanceForAfterLogin().create(ApiInterface.class).PrintInvoice(username, password, sid, id,1);
                    call.enqueue(new Callback<Invoice>() {
                        @Override
                        public void onResponse(@NonNull Call<Invoice> call, @NonNull Response<Invoice> response) {
                            if (response.body() != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismissWithAnimation();
                                }
                                // Status is compared as text, so only the string 1, in any case,
                                // counts as success.
                                if (response.body()!=null && response.body().getStatus().equalsIgnoreCase("1")){
                                    response.body().getData();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<Invoice> call, @NonNull Throwable t) {
                            // The isShowing guard keeps dismissWithAnimation from running on a
                            // dialog that is already closed.
                            if (dialog.isShowing()) {
                                dialog.dismissWithAnimation();
                            }
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.somethingwentwrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    if (dialog.isShowing()) {
                        dialog.dismissWithAnimation();
                    }
                    e.printStackTrace();
                }
            } else {
                // Offline: dismisses the dialog, shows a short toast and also opens the shared
                // error dialog from AndroidUtils.
                if (dialog.isShowing()) {
                    dialog.dismissWithAnimation();
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
                AndroidUtils.errorDialogShow(mContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh WebView that is never attached to the screen and loads the given HTML with no
     * base URL. The print job starts from onPageFinished, so printing sees the fully loaded page.
     */
    private void mShowPaymentInvoiceOnPage(String data) {
        WebView mWebView = new WebView(mContext);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load any navigation itself instead of handing it to
            // another app.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(view);
                // Clears the outer field, not the local WebView, releasing the adapter's reference
                // once the print job has been created.
                AdapterForPaidFeeList.this.mWebView = null;
            }
        });
        mWebView.loadDataWithBaseURL(null, data, "text/HTML", "UTF-8", null);
        // The field keeps the WebView referenced while its page loads.
        this.mWebView = mWebView;

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createWebPrintJob(WebView mWebView) {
        PrintManager mPrintManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
        String jobName = mContext.getString(R.string.app_name) + " Invoice_Fee";
        PrintDocumentAdapter mPrintDocumentAdapter = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPrintDocumentAdapter = mWebView.createPrintDocumentAdapter(jobName);
        }
        PrintAttributes mPrintAttributes = new PrintAttributes.Builder().build();
        mPrintManager.print(jobName, mPrintDocumentAdapter, mPrintAttributes);

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the six text views of one row so each bind does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_ammount;
        private final TextView tv_date;
        private final TextView tv_receipt;
        private final TextView tv_bal;
        private final TextView tv_mode;
        private final TextView tv_print;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_bal = itemView.findViewById(R.id.tv_bal);
            tv_receipt = itemView.findViewById(R.id.tv_receipt);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_mode = itemView.findViewById(R.id.tv_mode);
            tv_ammount = itemView.findViewById(R.id.tv_ammount);
            tv_print = itemView.findViewById(R.id.tv_print);

        }
    }
}
