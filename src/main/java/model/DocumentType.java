/*
 * Maps an XML element named ImgExpDocumentTypeUser to a document type with two sequence strings
 * and a description, either read with the Simple XML framework or built in code through the public
 * constructor.
 */
package model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * DocumentType Class
 */

@Root(name = "ImgExpDocumentTypeUser")
public class DocumentType {
    /**
     * Each field binds to the child element named in its annotation, not to the field name; Simple
     * treats an element as required by default, so a document missing one of these children fails
     * to read.
     */
    @Element (name = "imgsoPayExpDocTypeOraseq")
    private String mDocumentTypeOraseq;
    @Element (name = "imgdtfFlysheetOraseq")
    private String mFlysheetOraseq;
    @Element (name = "imgsdtDocumentTypeDesc")
    private String mDescription;

    public DocumentType(String documentTypeOraseq, String flysheetOraseq, String description) {
        this.mDocumentTypeOraseq = documentTypeOraseq;
        this.mFlysheetOraseq = flysheetOraseq;
        this.mDescription = description;
    }

    //Default constructor for SimpleFrameWork
    private DocumentType() {

    }

    public String getDocumentTypeOraseq() {
        return mDocumentTypeOraseq;
    }

    public void setDocumentTypeOraseq(String documentTypeOraseq) {
        mDocumentTypeOraseq = documentTypeOraseq;
    }

    public String getFlysheetOraseq() {
        return mFlysheetOraseq;
    }

    public void setFlysheetOraseq(String flysheetOraseq) {
        mFlysheetOraseq = flysheetOraseq;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
