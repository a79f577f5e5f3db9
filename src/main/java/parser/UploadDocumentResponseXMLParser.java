/*
 * Turns the server's XML answer to a document upload into an UploadDocumentResponse, or null when
 * the upload did not succeed. XMLParserUtils gives null for text that is not well-formed XML and
 * "" for a missing child element, so each failure path ends at the final null without throwing.
 */
package parser;

import model.UploadDocumentResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import util.Constants.XMLKeys;
import util.XMLParserUtils;

public class UploadDocumentResponseXMLParser {

    /**
     * Reads the ImageDocumentUploadUser element. Returns the document oraseq only when its
     * responseDescription equals "success", ignoring case; otherwise, or when there is no such
     * element, null.
     */
    public static UploadDocumentResponse parseUploadDocumentXMLData(String xmlString) {
        Document document = XMLParserUtils.getDocumentElement(xmlString);

        if (document != null) {
            NodeList userNodes = document.getElementsByTagName(XMLKeys.UploadDocumentResponseXMLKeys.KEY_UPLOAD_DOCUMENT_USER);
            if (userNodes.getLength() > 0) {
                // Only the first matching element is read, and any later ones are ignored.
                Element userNode = (Element) userNodes.item(0);
                String responseDescription = XMLParserUtils.getElementValue(userNode, XMLKeys.UploadDocumentResponseXMLKeys.KEY_UPLOAD_DOCUMENT_RESPONSE_DESCRIPTION);
                // A missing description comes back as "", which fails this test instead of
                // throwing.
                if (responseDescription.equalsIgnoreCase("success")) {
                    // A missing oraseq also comes back as "", so a successful response can carry
                    // an empty value.
                    String documentOraseq = XMLParserUtils.getElementValue(userNode, XMLKeys.UploadDocumentResponseXMLKeys.KEY_UPLOAD_DOCUMENT_ORASEQ);
                    return new UploadDocumentResponse(documentOraseq);
                }
            }
        }

        return null;
    }
}
