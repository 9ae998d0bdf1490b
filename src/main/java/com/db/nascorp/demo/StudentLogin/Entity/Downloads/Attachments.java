package com.db.nascorp.demo.StudentLogin.Entity.Downloads;

import java.io.Serializable;

/** The one attachment type of the server answers (files, documents, logos). */
public class Attachments implements Serializable {
    /**
     * Serializable because it sits inside objects passed whole as extras, such as circulars and
     * schools.
     */
    private String filename;
    private String servingUrl;
    private String download_file_path;

    public String getFilename() { return filename; }
    public String getServingUrl() { return servingUrl; }
    public String getDownload_file_path() { return download_file_path; }
}
