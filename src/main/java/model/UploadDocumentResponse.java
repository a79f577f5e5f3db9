package model;

/**
 * Result of a successful uploadDocument call: the oraseq the server gave the uploaded document.
 */
public class UploadDocumentResponse {

    private String mDocumentOraseq;

    public UploadDocumentResponse(String documentOraseq) {
        mDocumentOraseq = documentOraseq;
    }

    public String getDocumentOraseq() {
        return mDocumentOraseq;
    }
}
