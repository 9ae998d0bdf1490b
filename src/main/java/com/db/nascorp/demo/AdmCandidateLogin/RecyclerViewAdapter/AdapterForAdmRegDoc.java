/*
 * Shows one row per RegDocuments entry, with the document type, an optional submit date, a
 * submitted/pending icon, an attachment area and an optional download area. A tap on the
 * attachment area of an unsubmitted row copies that row's file-name view and ids into fields of
 * the hosting AdmRegDocumentsActivity, then starts its picture intent. A tap on a submitted row
 * shows a success dialog instead. The download area opens a bottom sheet where Picasso loads the
 * attachment's serving URL, or a fallback image under Api.BASE_URL_After_Login. The context of the
 * clicked view must be an AdmRegDocumentsActivity, because the click handler casts it to that
 * type.
 */
package com.db.nascorp.demo.AdmCandidateLogin.RecyclerViewAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.db.nascorp.demo.AdmCandidateLogin.Activities.AdmRegDocumentsActivity;
import com.db.nascorp.demo.AdmCandidateLogin.Entity.RegDocuments;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterForAdmRegDoc extends RecyclerView.Adapter<AdapterForAdmRegDoc.MyViewHolder> {

    private final Context mContext;
    /**
     * Kept as the same list the caller passed in. getItemCount calls size() on it without a null
     * check, so a null list fails there even though onBindViewHolder guards against null.
     */
    private final List<RegDocuments> mList;

    public AdapterForAdmRegDoc(Context mContext, List<RegDocuments> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    //===================inflate layout========================
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_for_adm_reg_doc, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            if (mList != null && mList.size() > 0) {
                // The click listeners below capture this value, so each one reads the entry this
                // holder was bound to at bind time.
                final int mPosition = holder.getBindingAdapterPosition();
                holder.tv_name.setText(mList.get(mPosition).getDocumentType());
                String st = "Download " + mList.get(mPosition).getDocumentType();
                holder.tv_downloadFile.setText(st);

                // Both branches set the visibility because holders are recycled; a row with a null
                // or empty date would otherwise keep a date view left visible by an earlier row.
                if (mList.get(mPosition).getSubmitDate() != null && !mList.get(mPosition).getSubmitDate().equalsIgnoreCase("")) {
                    holder.tv_SubmitDate.setVisibility(View.VISIBLE);
                    String s = "Submit Date : " + mList.get(mPosition).getSubmitDate();
                    holder.tv_SubmitDate.setText(s);
                } else
                    holder.tv_SubmitDate.setVisibility(View.GONE);


                //===================CHECK WHETHER document submitted or not================================
                Drawable img1 = mList.get(mPosition).isSubmitted() ? ContextCompat.getDrawable(mContext, R.drawable.approve_new) : ContextCompat.getDrawable(mContext, R.drawable.pending_leave);
                // The status icon goes in the end (right) slot of the name text. It is a check
                // mark when isSubmitted() is true and a pending icon when it is false.
                holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, img1, null);


                //===================OPEN CAMERA================================
                holder.ll_attachment.setOnClickListener(view -> {
                    // The activity's fields are set before mTakePictureIntent() is called, so the
                    // activity sees this row's view and ids when it handles the picture.
                    if (!mList.get(mPosition).isSubmitted()) {
                        ((AdmRegDocumentsActivity) view.getContext()).tv_attachment_fileName = holder.tv_attachment_fileName;
                        ((AdmRegDocumentsActivity) view.getContext()).mDocID = mList.get(mPosition).getDocId();
                        ((AdmRegDocumentsActivity) view.getContext()).mId = mList.get(mPosition).getId();
                        ((AdmRegDocumentsActivity) view.getContext()).mTakePictureIntent();
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("Alert !");
                        pDialog.setContentText("The document has already been successfully submitted !!");
                        pDialog.setCancelable(false);
                        pDialog.show();
                        // The confirm button and its listener are set after show(). The dialog is
                        // not cancelable, so pressing the button is the only way to close it.
                        pDialog.setConfirmText("Ok").setConfirmClickListener(sweetAlertDialog -> pDialog.dismissWithAnimation());
                    }
                });
                // The download area appears only when an attachment object exists, and its
                // listener is attached again on each bind.
                if (mList.get(mPosition).getAttachment() != null) {
                    holder.ll_download.setVisibility(View.VISIBLE);
                    holder.ll_download.setOnClickListener(v -> {
                        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
                        dialog.setContentView(R.layout.layout_for_view_doc);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView title = dialog.findViewById(R.id.tv_title);
                        ImageView iv_download = dialog.findViewById(R.id.iv_download);

                        // findViewById on the dialog can return null if the sheet layout lacks
                        // these ids. In that case the sheet is still shown, but empty.
                        if (title != null && iv_download != null) {
                            title.setText("View " + mList.get(mPosition).getDocumentType());
                            title.setOnClickListener(v1 -> dialog.dismiss());
                            // A null or empty serving URL falls back to a fixed stu.png path built
                            // from the base URL.
                            if (mList.get(mPosition).getAttachment().getServingUrl() != null && !mList.get(mPosition).getAttachment().getServingUrl().equalsIgnoreCase("")) {
                                Picasso.with(mContext).load(mList.get(mPosition).getAttachment().getServingUrl()).into(iv_download);
                            } else {
                                Picasso.with(mContext).load(Api.BASE_URL_After_Login + "/images/stu.png").into(iv_download);
                            }
                        }
                        dialog.show();
                    });

                } else
                    holder.ll_download.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // Any exception during binding is only printed, which can leave the row partly
            // updated.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The number of rows always equals the list size, with no header or footer rows.
        return mList.size();
    }

    //===================Find View By Id here================================
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row and reused on every later bind of that holder.
         */
        private final TextView tv_name, tv_downloadFile, tv_attachment_fileName, tv_SubmitDate;
        private final LinearLayout ll_attachment, ll_download;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_SubmitDate = itemView.findViewById(R.id.tv_SubmitDate);
            ll_download = itemView.findViewById(R.id.ll_download);
            tv_downloadFile = itemView.findViewById(R.id.tv_downloadFile);
            ll_attachment = itemView.findViewById(R.id.ll_attachment);
            tv_attachment_fileName = itemView.findViewById(R.id.tv_attachment_fileName);

        }
    }
}
