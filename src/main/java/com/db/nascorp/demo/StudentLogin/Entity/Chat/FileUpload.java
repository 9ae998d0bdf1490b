/*
 * Maps the upload answer; status is kept as text, so a numeric 1 in the JSON reads back as "1".
 */
package com.db.nascorp.demo.StudentLogin.Entity.Chat;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

/** File upload answer: {"status":1,"data":{"file":{attachment}}}. */
public class FileUpload {
    private String status;
    private Data data;

    public String getStatus() { return status; }
    public Data getData() { return data; }

    public static class Data {
        private Attachments file;

        public Attachments getFile() { return file; }
    }
}
