/*
 * Turns flysheet allocation data into request payloads and cached values. It produces an XML body
 * and a semicolon-separated summary for LOV lookups, an XML body of inserted flysheet rows, and a
 * JSON round trip for recently used values per column. XML is built by plain string concatenation.
 * Only value parts are escaped with Guava's XmlEscapers; keys, types and column names are written
 * as given. A tax-code lookup falls back to "GST" for unknown codes.
 */
package util;

import com.google.common.xml.XmlEscapers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.AllocationDetailItem;
import model.FlysheetAllocationModel;
import model.FlysheetFieldValue;
import model.FlysheetFields;
import model.LOVParam;
import model.LOVParamRequest;
import model.ModelResponseXML.LOVParamsResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Constants.ApplicationConstants;

public class BusinessUtils {


    /**
     * Generates bodyxml and fieldruntimevaluegroup string for LOV params
     *
     * @return an array of Strings where
     * Array[0] = bodyXML
     * Array[1] = fieldRuntimeValueGroup string
     */
    public static String[] getBodyXMLAndParamStringForLOVFields(AllocationDetailItem allocationDetailItem,
                                                                List<AllocationDetailItem> allocationDetailItems) {

        // Accumulates the second element of the returned array; both branches below append to it.
        StringBuilder paramStringBuilder = new StringBuilder();
        FlysheetFields flysheetFields = allocationDetailItem.getFlysheetFields();

        String bodyXML = "";

        // With no LOV params response, a null list or an empty list, both returned strings are
        // empty.
        LOVParamsResponse lovParamsResponse = flysheetFields.getLOVParamsResponse();
        if (lovParamsResponse != null) {
            List<LOVParam> lovParamList = lovParamsResponse.getLOVParamList();
            Set<String> lovParamsSet = new HashSet<>();

            if (lovParamList != null) {
                // Sorts the list returned by getLOVParamList in place, so both outputs follow
                // LovParamOrderComparator's order.
                Collections.sort(lovParamList, LOVParam.LovParamOrderComparator);

                for (LOVParam lovParam : lovParamList) {
                    // Param names are lowercased so the set can match flysheet columns regardless
                    // of case.
                    lovParamsSet.add(lovParam.getParamField().toLowerCase());
                }

                if (!lovParamsSet.isEmpty()) {
                    List<AllocationDetailItem> lovAllocationDetailItem = new ArrayList<>();

                    // Keeps every item in allocationDetailItems whose flysheet column names an LOV
                    // param. This includes allocationDetailItem itself if it is in the list, and
                    // all items that share the same column.
                    for (AllocationDetailItem allocItem : allocationDetailItems) {
                        String fieldName = allocItem.getFlysheetFields().getFlysheetColumn().toLowerCase();
                        if (lovParamsSet.contains(fieldName)) {
                            lovAllocationDetailItem.add(allocItem);
                        }
                    }

                    List<LOVParamRequest> lovParamRequests = new ArrayList<>();
                    // When no item supplies a param, each param is sent with its own field name as
                    // the value and the requesting field's data type. The summary then lists bare
                    // names, for example "A;B;".
                    if (lovAllocationDetailItem.isEmpty()) {
                        for (int i = 0; i < lovParamList.size(); i++) {

                            LOVParam lovParam = lovParamList.get(i);
                            paramStringBuilder.append(lovParam.getParamField());
                            paramStringBuilder.append(";");

                            lovParamRequests.add(new LOVParamRequest(String.valueOf(lovParam.getParamOrder()),
                                    flysheetFields.getFlysheetFieldDataType(), lovParam.getParamField()));
                        }

                    } else {
                        // Otherwise, for each param in order, the first matching item supplies its
                        // allocation value and its own data type, and the summary gets
                        // "Field=value;". A param with no matching item is left out of both
                        // outputs, so the body can hold fewer LOVParam entries than the param list
                        // has.
                        for (int i = 0; i < lovParamList.size(); i++) {

                            LOVParam lovParam = lovParamList.get(i);
                            String lovFlysheetColumn = lovParam.getParamField();

                            for (AllocationDetailItem lovAllocItem : lovAllocationDetailItem) {

                                FlysheetFields lovFlysheetFields = lovAllocItem.getFlysheetFields();
                                FlysheetFieldValue lovFlysheetFieldValue = lovAllocItem.getFlysheetFieldValue();

                                if (lovFlysheetColumn.toLowerCase().equalsIgnoreCase(lovFlysheetFields.getFlysheetColumn().toLowerCase())) {

                                    String lovFinalVal = lovFlysheetFieldValue.getFlysheetAllocationValue();

                                    paramStringBuilder.append(lovFlysheetColumn);
                                    paramStringBuilder.append("=");
                                    paramStringBuilder.append(lovFinalVal);
                                    paramStringBuilder.append(";");

                                    lovParamRequests.add(new LOVParamRequest(String.valueOf(lovParam.getParamOrder()),
                                            lovFlysheetFields.getFlysheetFieldDataType(), lovFinalVal));

                                    // Only the first item with a matching column counts, even when
                                    // several items share that column.
                                    break;
                                }
                            }
                        }
                    }

                    // The body is built from the collected requests, in the same order as the
                    // summary entries.
                    bodyXML = getHardcodedXMLString(lovParamRequests);
                }
            }
        }

        return new String[]{bodyXML, paramStringBuilder.toString()};
    }

    /**
     * Produces
     * "<LOVDetails><LOVParam><ParamKey>..</ParamKey><ParamType>..</ParamType><ParamValue>..</ParamValue></LOVParam>...</LOVDetails>".
     * The param value is XML-escaped.
     */
    private static String getHardcodedXMLString(List<LOVParamRequest> lovParamRequests) {

        // An empty list yields "" rather than an empty LOVDetails element.
        if (lovParamRequests.isEmpty())
            return "";

        StringBuilder xmlBodyContent = new StringBuilder();
        for (int i = 0; i < lovParamRequests.size(); i++) {
            LOVParamRequest lovParamRequest = lovParamRequests.get(i);

            String lovParamKey = lovParamRequest.getParamKey();
            String lovParamValue = lovParamRequest.getParamValue();
            String lovParamType = lovParamRequest.getParamType();

            xmlBodyContent.append("<");
            xmlBodyContent.append("LOVParam");
            xmlBodyContent.append(">");

            xmlBodyContent.append("<");
            xmlBodyContent.append("ParamKey");
            xmlBodyContent.append(">");
            xmlBodyContent.append(lovParamKey);
            xmlBodyContent.append("</");
            xmlBodyContent.append("ParamKey");
            xmlBodyContent.append(">");

            xmlBodyContent.append("<");
            xmlBodyContent.append("ParamType");
            xmlBodyContent.append(">");
            xmlBodyContent.append(lovParamType);
            xmlBodyContent.append("</");
            xmlBodyContent.append("ParamType");
            xmlBodyContent.append(">");

            xmlBodyContent.append("<");
            xmlBodyContent.append("ParamValue");
            xmlBodyContent.append(">");
            // String.valueOf turns a null value into "null" before escaping. Escaping turns "A&B"
            // into "A&amp;B" so the body stays well formed; key and type are inserted unescaped.
            xmlBodyContent.append(XmlEscapers.xmlContentEscaper().escape(String.valueOf(lovParamValue)));
            xmlBodyContent.append("</");
            xmlBodyContent.append("ParamValue");
            xmlBodyContent.append(">");

            xmlBodyContent.append("</");
            xmlBodyContent.append("LOVParam");
            xmlBodyContent.append(">");
        }

        StringBuilder lovParamsBuilder = new StringBuilder();

        lovParamsBuilder.append("<");
        lovParamsBuilder.append("LOVDetails");
        lovParamsBuilder.append(">");
        lovParamsBuilder.append(xmlBodyContent.toString().trim());
        lovParamsBuilder.append("</");
        lovParamsBuilder.append("LOVDetails");
        lovParamsBuilder.append(">");

        return lovParamsBuilder.toString();
    }

    /**
     * Writes one FlysheetInsertedRecord per model, holding one FieldDetails (ColumnName and
     * ColumnValue) per field value. Values are XML-escaped.
     */
    public static String getXMLBodyForFlysheetInsertion(List<FlysheetAllocationModel> allocationModelList) {
        // Records follow the list order, and fields inside a record follow each model's value-list
        // order.
        StringBuilder bodyBuilder = new StringBuilder();

        for (FlysheetAllocationModel allocationModel : allocationModelList) {
            List<FlysheetFieldValue> flysheetFieldValueList = allocationModel.getFlysheetFieldValueList();

            bodyBuilder.append("<");
            bodyBuilder.append("FlysheetInsertedRecord");
            bodyBuilder.append(">");

            for (FlysheetFieldValue fieldValue : flysheetFieldValueList) {
                String colName = fieldValue.getFlysheetFieldColumnName();
                String colVal = fieldValue.getFlysheetAllocationValue();

                bodyBuilder.append("<");
                bodyBuilder.append("FieldDetails");
                bodyBuilder.append(">");

                bodyBuilder.append("<");
                bodyBuilder.append("ColumnName");
                bodyBuilder.append(">");
                // Column names are inserted unescaped, while the value below is escaped and a null
                // value becomes "null".
                bodyBuilder.append(colName);
                bodyBuilder.append("</");
                bodyBuilder.append("ColumnName");
                bodyBuilder.append(">");

                bodyBuilder.append("<");
                bodyBuilder.append("ColumnValue");
                bodyBuilder.append(">");
                bodyBuilder.append(XmlEscapers.xmlContentEscaper().escape(String.valueOf(colVal)));
                bodyBuilder.append("</");
                bodyBuilder.append("ColumnValue");
                bodyBuilder.append(">");

                bodyBuilder.append("</");
                bodyBuilder.append("FieldDetails");
                bodyBuilder.append(">");
            }

            bodyBuilder.append("</");
            bodyBuilder.append("FlysheetInsertedRecord");
            bodyBuilder.append(">");
        }

        // An empty model list still yields "<FlysheetRows></FlysheetRows>", unlike the LOV body,
        // which becomes "".
        bodyBuilder = new StringBuilder("<" + "FlysheetRows" + ">" + bodyBuilder.toString().trim() + "</" + "FlysheetRows" + ">");

        return bodyBuilder.toString();
    }


    /**
     * JSONObject(Map) uses the map keys as names and turns each list into a JSON array. For
     * example, a map from "C1" to ["a","b"] gives {"C1":["a","b"]}. On any exception the trace is
     * printed and null is returned.
     */
    public static String getRecentFlysheetAllocValuesInJSONFormat(Map<String, List<String>> recentAllocValuesMap) {
        String recentFlysheetAllocationValuesJSONString = null;

        try {
            JSONObject jsonObject = new JSONObject(recentAllocValuesMap);
            recentFlysheetAllocationValuesJSONString = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return recentFlysheetAllocationValuesJSONString;
    }

    /**
     * Reverses getRecentFlysheetAllocValuesInJSONFormat; each key is expected to map to an array.
     * The result is never null: it is empty for null input. If parsing fails partway, it keeps the
     * columns read before the failure, because each column is put into the map as soon as it is
     * read.
     */
    public static Map<String, List<String>> parseRecentFlysheetAllocValueFromJSON(String recentFlysheetAllocationVals) {

        Map<String, List<String>> flysheetColumnValuesMap = new HashMap<>();

        if (recentFlysheetAllocationVals != null) {
            try {

                JSONObject jsonObject = new JSONObject(recentFlysheetAllocationVals);
                Iterator<String> keysIterator = jsonObject.keys();

                while (keysIterator.hasNext()) {

                    String flysheetColumn = keysIterator.next();
                    JSONArray valuesJsonArray = jsonObject.getJSONArray(flysheetColumn);

                    List<String> valuesList = new ArrayList<>();

                    for (int i = 0; i < valuesJsonArray.length(); i++)
                        valuesList.add(valuesJsonArray.getString(i));

                    flysheetColumnValuesMap.put(flysheetColumn, valuesList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flysheetColumnValuesMap;
    }

    /**
     * Codes missing from ApplicationConstants.sReceiptTaxHashMap map to "GST". A code that is
     * present but mapped to null returns null.
     */
    public static String getTaxNameFromTaxCode(String taxCode) {
        String taxName = "";
        if (ApplicationConstants.sReceiptTaxHashMap.containsKey(taxCode))
            taxName = ApplicationConstants.sReceiptTaxHashMap.get(taxCode);
        else
            taxName = "GST";

        return taxName;
    }

}
