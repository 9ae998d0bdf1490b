/*
 * Reads a serializable circular from the launching intent and fills the toolbar title and four
 * text views from it. The attachment line appears only when the attachment has a non-empty file
 * name, and tapping it hands the serving URL and file path to DownloadFileClass. Without the
 * extra, the views keep the text from the layout.
 */
package com.db.nascorp.demo.StudentLogin.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.db.nascorp.demo.R;
import com.db.nascorp.demo.StudentLogin.Entity.Circulars.StudentCircularData;
import com.db.nascorp.demo.Utils.DownloadFileClass;

import java.util.Objects;

/**
 * Shows one circular, given as the "Circulars" extra by AdapterForCirculars: its number, title,
 * date and description; a circular with an attachment can download it.
 */
public class CircularDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the theme supplies no action bar, and the later
        // getSupportActionBar call relies on this check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView tv_toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.CircularDetails));
        // The title lives in the custom toolbar_title view, so the default title is hidden to keep
        // it from showing twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView tv_circularNo = findViewById(R.id.tv_circularNo);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_date = findViewById(R.id.tv_date);
        TextView tv_desc = findViewById(R.id.tv_desc);
        TextView tv_attachment = findViewById(R.id.tv_attachment);

        try {
            // The cast throws ClassCastException if some other Serializable sits under the key;
            // the outer catch logs it and leaves the screen unfilled.
            StudentCircularData mCircular = (StudentCircularData) getIntent().getSerializableExtra("Circulars");
            if (mCircular != null) {
                tv_circularNo.setText("Circular No : " + mCircular.getCircular_no());
                tv_title.setText(mCircular.getTitle());
                tv_date.setText("Circular Date : " + mCircular.getDate());
                tv_desc.setText(mCircular.getDescription());
                // A null attachment, a null name and an empty name all hide the link; e.g. an
                // attachment with filename "" counts as none.
                if (mCircular.getAttachment() != null && mCircular.getAttachment().getFilename() != null
                        && !mCircular.getAttachment().getFilename().equalsIgnoreCase("")) {
                    tv_attachment.setText(mCircular.getAttachment().getFilename());
                    tv_attachment.setVisibility(View.VISIBLE);
                    tv_attachment.setOnClickListener(v -> {
                        try {
                            // Any exception from the download helper is only logged, so a failed
                            // tap shows nothing to the user.
                            DownloadFileClass.mDownloadFileHere(this, mCircular.getAttachment().getServingUrl(),
                                    mCircular.getAttachment().getDownload_file_path());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    // GONE rather than INVISIBLE, so the missing row takes no space.
                    tv_attachment.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like Back and returns to whichever screen launched this one.
            onBackPressed();
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }
}
