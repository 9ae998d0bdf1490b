/*
 * Shows one of three certificate kinds in a shared row layout, chosen by the constructor's mode
 * string: "fee" for FeeCertificateData, "Achievement" for CertificateList, "Other" for
 * OtherCertificateData. Each bind makes only the matching section visible, sets the download icon
 * and a position-based colour strip, and fills the section when the item is an instance of that
 * class. Fee and other rows show remarks in a dialog on tap and download an attachment through
 * DownloadFileClass after a Yes/No prompt; achievement rows open a print URL built from stored
 * login details.
 */
package com.db.nascorp.demo.StudentLogin.RecyclerViewAdapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.CertificateList;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.FeeCertificateData;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.OtherCertificateData;
import com.db.nascorp.demo.Utils.DownloadFileClass;

import java.util.List;

public class AdapterForFeeCertificate extends RecyclerView.Adapter<AdapterForFeeCertificate.MyViewHolder> {

    /**
     * Wildcard-typed because the element class depends on mFromWhere; each branch of
     * onBindViewHolder tests the element with instanceof before casting it.
     */
    private final List<?> mList;
    private final Context mContext;
    /**
     * Compared without regard to case against "fee", "Achievement" and "Other". Any other value
     * sets only the colour strip. A null value makes the first comparison throw, which the catch
     * at the end of onBindViewHolder prints.
     */
    private final String mFromWhere;


    public AdapterForFeeCertificate(Context mContext, List<?> mList, String mFromWhere) {
        this.mContext = mContext;
        this.mList = mList;
        this.mFromWhere = mFromWhere;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_fee_certificates, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // Taken from the holder and captured by the click listeners, so each dialog acts on
            // the item that was bound to the row.
            int currentPosition = holder.getAbsoluteAdapterPosition();
            // Seven-colour cycle by position with its own palette; row 12 gives 12 % 7 = 5 and
            // gets sky_blue.
            if (currentPosition % 7 == 0) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.present));
            } else if (currentPosition % 7 == 1) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.absent));
            } else if (currentPosition % 7 == 2) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_blue));
            } else if (currentPosition % 7 == 3) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.half_day));
            } else if (currentPosition % 7 == 4) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.holiday));
            } else if (currentPosition % 7 == 5) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.sky_blue));
            } else if (currentPosition % 7 == 6) {
                holder.mViewColor.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            }

            // Each branch sets all three section visibilities because a recycled holder may still
            // show the section from another mode.
            if (mFromWhere.equalsIgnoreCase("fee")) {
                holder.ll_fee_certificates.setVisibility(View.VISIBLE);
                holder.ll_achievement_certificates.setVisibility(View.GONE);
                holder.ll_other_certificates.setVisibility(View.GONE);
                holder.iv_download.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.attach_new));
                // When the element is not a FeeCertificateData, the section is still shown but its
                // texts and listeners are not set during this bind.
                if (mList != null && mList.size() > 0 && mList.get(currentPosition) instanceof FeeCertificateData) {
                    FeeCertificateData mBean = (FeeCertificateData) mList.get(currentPosition);
                    holder.tv_certificateNo.setText(mBean.getCertificateNo());
                    holder.tv_accrueFrom.setText(mBean.getAccrueFrom());
                    holder.tv_accrueUpto.setText(mBean.getAccrueUpto());
                    holder.tv_remarks.setText(mBean.getRemarks());
                    // A tap anywhere on the fee section shows the full remarks, which may be
                    // longer than the row's text view can display.
                    holder.ll_fee_certificates.setOnClickListener(view -> {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(mContext.getResources().getString(R.string.remarks));
                        pDialog.setContentText(mBean.getRemarks());
                        // Not cancelable, so the Ok button set just below is the only way to close
                        // it.
                        pDialog.setCancelable(false);
                        pDialog.show();
                        pDialog.setConfirmText("Ok")
                                .setConfirmClickListener(sDialog -> {
                                    pDialog.dismissWithAnimation();
                                });
                    });
                    // Visibility is set in both cases because the attachment row of a reused
                    // holder may still be visible or hidden from an earlier item.
                    if (mBean.getAttachment() != null) {
                        holder.ll_attachment.setVisibility(View.VISIBLE);
                        // Nothing downloads until the user confirms. Yes first dismisses the
                        // prompt and then passes the attachment's serving URL and download path to
                        // DownloadFileClass.
                        holder.ll_attachment.setOnClickListener(v -> new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure?")
                                .setContentText("Do you want to download the attachment!")
                                .setConfirmText("Yes")
                                .setConfirmClickListener(sDialog -> {
                                    sDialog.dismissWithAnimation();
                                    try {
                                        DownloadFileClass.mDownloadFileHere(mContext, mBean.getAttachment().getServingUrl(), mBean.getAttachment().getDownload_file_path());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                })
                                .setCancelText("No")
                                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                                .show());
                    } else {
                        holder.ll_attachment.setVisibility(View.GONE);
                    }
                }

            } else if (mFromWhere.equalsIgnoreCase("Achievement")) {
                holder.ll_fee_certificates.setVisibility(View.GONE);
                holder.ll_other_certificates.setVisibility(View.GONE);
                holder.ll_achievement_certificates.setVisibility(View.VISIBLE);
                holder.iv_download.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.down));
                // Elements that are not CertificateList leave the section visible without setting
                // its texts or the attachment listener.
                if (mList != null && mList.size() > 0 && mList.get(currentPosition) instanceof CertificateList) {
                    CertificateList mBean = (CertificateList) mList.get(currentPosition);
                    holder.tv_title.setText(mBean.getTitle());
                    holder.tv_desc.setText(mBean.getDescription());
                    // Both the description and the remarks views get the description text.
                    holder.tv_remarks_achievement.setText(mBean.getDescription());
                    // Confirming opens a server page instead of downloading a file.
                    holder.ll_attachment.setOnClickListener(v -> new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are you sure?")
                            .setContentText("Do you want to download the certificate!")
                            .setConfirmText("Yes")
                            .setConfirmClickListener(sDialog -> {
                                sDialog.dismissWithAnimation();
                                try {
                                    // Reads the stored login details at click time. Missing keys
                                    // give empty strings and sid 0, and the URL is still built and
                                    // opened with those values.
                                    SharedPreferences mLoginDetails = mContext.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                                    String UN = mLoginDetails.getString("Username", "");
                                    String PWD = mLoginDetails.getString("Password", "");
                                    int SID = mLoginDetails.getInt("sid", 0);
                                    // The host comes from a separate preferences file and is
                                    // inserted between Api.SCHEME and the fixed path.
                                    SharedPreferences sharedPreferences_BaseURL = mContext.getSharedPreferences("LoginDetails_BaseUrl", Context.MODE_PRIVATE);
                                    String mBaseUrl = sharedPreferences_BaseURL.getString("BaseURL", "");
                                    // Uri.encode escapes characters such as & or = in the username
                                    // and password so they stay inside their own query values;
                                    // sid, actId and id are appended without encoding.
                                    String mServingUrl = Api.SCHEME + mBaseUrl + "/gw/mob/getAchCertificatesPrint?un=" + Uri.encode(UN) + "&pwd=" + Uri.encode(PWD) + "&sid=" + SID + "&actId=" + mBean.getActId() + "&id=" + mBean.getId() + "&wv=1";
                                    // ACTION_VIEW with an http-style URL lets the system pick an
                                    // app that handles it, usually a browser, instead of a screen
                                    // inside this app.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(mServingUrl));
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .setCancelText("No")
                            .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                            .show());

                }
            } else if (mFromWhere.equalsIgnoreCase("Other")) {
                holder.ll_fee_certificates.setVisibility(View.GONE);
                holder.ll_achievement_certificates.setVisibility(View.GONE);
                holder.ll_other_certificates.setVisibility(View.VISIBLE);
                holder.iv_download.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.attach_new));
                // Same type guard as the other modes; on a mismatch the other section stays
                // visible with whatever the holder last showed.
                if (mList != null && mList.size() > 0 && mList.get(currentPosition) instanceof OtherCertificateData) {
                    OtherCertificateData mBean = (OtherCertificateData) mList.get(currentPosition);
                    if (mBean != null) {
                        holder.tv_title_other.setText(mBean.getTitle());
                        holder.tv_certificateNo_other.setText(mBean.getCertificateNo());
                        holder.tv_date_other.setText(mBean.getDate());
                        holder.tv_remarks_other.setText(mBean.getRemarks());
                        // Shown or hidden per item for the same recycling reason as in the fee
                        // branch.
                        if (mBean.getAttachment() != null) {
                            holder.ll_attachment.setVisibility(View.VISIBLE);
                            holder.ll_attachment.setOnClickListener(v -> new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Are you sure?")
                                    .setContentText("Do you want to download the attachment!")
                                    .setConfirmText("Yes")
                                    .setConfirmClickListener(sDialog -> {
                                        sDialog.dismissWithAnimation();
                                        try {
                                            // Uses the same download call and URL fields as the
                                            // fee branch.
                                            DownloadFileClass.mDownloadFileHere(mContext, mBean.getAttachment().getServingUrl(), mBean.getAttachment().getDownload_file_path());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    })
                                    .setCancelText("No")
                                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                                    .show());
                        } else {
                            holder.ll_attachment.setVisibility(View.GONE);
                        }
                        // A tap anywhere on the other-certificate section shows the remarks in a
                        // dialog that only its Ok button can close.
                        holder.ll_other_certificates.setOnClickListener(view -> {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
                            pDialog.setTitleText(mContext.getResources().getString(R.string.remarks));
                            pDialog.setContentText(mBean.getRemarks());
                            pDialog.setCancelable(false);
                            pDialog.show();
                            pDialog.setConfirmText("Ok")
                                    .setConfirmClickListener(sDialog -> pDialog.dismissWithAnimation());
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list for whichever mode was chosen.
        return mList.size();
    }

    /**
     * Holds the views of all three sections at once; onBindViewHolder decides which section is
     * visible.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_certificateNo, tv_accrueFrom, tv_accrueUpto, tv_remarks, tv_title, tv_desc, tv_remarks_achievement, tv_title_other, tv_certificateNo_other, tv_date_other, tv_remarks_other;
        private final LinearLayout ll_attachment, ll_fee_certificates, ll_achievement_certificates, ll_other_certificates;
        private final View mViewColor;
        private final ImageView iv_download;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_certificateNo = itemView.findViewById(R.id.tv_certificateNo);
            tv_accrueFrom = itemView.findViewById(R.id.tv_accrueFrom);
            tv_accrueUpto = itemView.findViewById(R.id.tv_accrueUpto);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            ll_attachment = itemView.findViewById(R.id.ll_attachment);
            mViewColor = itemView.findViewById(R.id.mViewColor);
            ll_fee_certificates = itemView.findViewById(R.id.ll_fee_certificates);
            iv_download = itemView.findViewById(R.id.iv_download);
            ll_achievement_certificates = itemView.findViewById(R.id.ll_achievement_certificates);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_remarks_achievement = itemView.findViewById(R.id.tv_remarks_achievement);
            ll_other_certificates = itemView.findViewById(R.id.ll_other_certificates);
            tv_title_other = itemView.findViewById(R.id.tv_title_other);
            tv_certificateNo_other = itemView.findViewById(R.id.tv_certificateNo_other);
            tv_date_other = itemView.findViewById(R.id.tv_date_other);
            tv_remarks_other = itemView.findViewById(R.id.tv_remarks_other);
        }
    }
}
