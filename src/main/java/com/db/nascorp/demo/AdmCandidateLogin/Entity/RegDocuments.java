package com.db.nascorp.demo.AdmCandidateLogin.Entity;

import com.db.nascorp.demo.StudentLogin.Entity.Downloads.Attachments;

/** One registration document of a candidate; id is null until the document is first submitted. */
public class RegDocuments {
    /**
     * Gson fills these from each element of the documents answer's "data" array, so the field
     * names must match its JSON keys.
     */
    private Integer docId;
    private Integer id;
    private String documentType;
    private String submitDate;
    private boolean submitted;
    private Attachments attachment;

    public Integer getDocId() { return docId; }
    public Integer getId() { return id; }
    public String getDocumentType() { return documentType; }
    public String getSubmitDate() { return submitDate; }
    public boolean isSubmitted() { return submitted; }
    public Attachments getAttachment() { return attachment; }
}
