/*
 * Reads an invoice-creation response given as an XML string and reduces its ecmResponseDescription
 * element to either a success flag or a CreateInvoiceNewResponse. Both methods parse through
 * XMLParserUtils and compare that element to "success" ignoring case, so "SUCCESS" and "Success"
 * also count.
 */
package parser;

import model.CreateInvoiceNewResponse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import util.XMLParserUtils;

public class CreateInvoiceResponseXMLParser {

    /**
     * Yields false both for a non-success description and when no document or root element is
     * obtained.
     */
    public static boolean parseCreateInvoiceXMLData(String xmlString) {
        String ecmResponseDescription;
        Document document = XMLParserUtils.getDocumentElement(xmlString);

        if (document != null) {
            Element rootNode = document.getDocumentElement();
            if (rootNode != null) {
                ecmResponseDescription = XMLParserUtils.getElementValue(rootNode, "ecmResponseDescription");
                return ecmResponseDescription.equalsIgnoreCase("success");
            }
        }

        return false;
    }


    /**
     * On success the card number from ecmCCardNo is returned with a null error. Otherwise the card
     * number is empty and ecmErrorMsg carries the message. Without a document or root, a fixed
     * failure message is returned instead.
     */
    public static CreateInvoiceNewResponse parseCreateInvoiceNewXMLData(String xmlString) {
        String ecmResponseDescription, ecmCCardNo, ecmErrorMsg;
        Document document = XMLParserUtils.getDocumentElement(xmlString);

        if (document != null) {
            Element rootNode = document.getDocumentElement();
            if (rootNode != null) {
                ecmResponseDescription = XMLParserUtils.getElementValue(rootNode, "ecmResponseDescription");
                if (ecmResponseDescription.equalsIgnoreCase("success")) {
                    ecmCCardNo = XMLParserUtils.getElementValue(rootNode, "ecmCCardNo");
                    return new CreateInvoiceNewResponse(ecmCCardNo, null);
                } else {
                    ecmErrorMsg = XMLParserUtils.getElementValue(rootNode, "ecmErrorMsg");
                    return new CreateInvoiceNewResponse("", ecmErrorMsg);
                }
            }
        }

        return new CreateInvoiceNewResponse("", "Create Invoice Failed - ");
    }


}
