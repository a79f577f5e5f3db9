/*
 * Holds the definition of one flysheet field as read from XML by the Simple XML framework, plus a
 * runtime value that is not part of that XML. The annotations map each element name onto a member,
 * and reading fills them without going through the public constructor. Code can also build an
 * instance directly with the full constructor, adjust it with setters, and clone it. A clone gets
 * its own copy of the scalar members but shares the LOV parameters object with the original.
 */
package model;

import java.io.Serializable;

import model.ModelResponseXML.LOVParamsResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, the reader skips child elements that have no matching member here. The
 * XML can therefore carry extra fields without making parsing fail.
 */
@Root(name = "FlysheetField", strict = false)
public class FlysheetFields implements Cloneable, Serializable{

    /**
     * Every element is optional: when one is missing, its String member stays null and each int
     * member stays 0. Callers cannot tell an absent int element from an explicit 0.
     */
    @Element(name = "FlysheetColumn", required = false)
    private String mFlysheetColumn;
    @Element(name = "FlysheetFieldTitle", required = false)
    private String mFlysheetFieldTitle;
    @Element(name = "FlysheetFieldDataType", required = false)
    private String mFlysheetFieldDataType;
    /**
     * Read as an int, so a non-numeric value in this element makes reading fail rather than
     * falling back to 0.
     */
    @Element(name = "FlysheetFieldDisplayOrder", required = false)
    private int mFlysheetFieldDisplayOrder;
    @Element(name = "FlysheetFieldDisplayType", required = false)
    private String mFlysheetFieldDisplayType;
    @Element(name = "FlysheetFieldMaxLength", required = false)
    private int mFlysheetFieldMaxLength;
    @Element(name = "FlysheetFieldDecimalPlaces", required = false)
    private int mFlysheetFieldDecimalPlaces;
    /**
     * The flag members keep the raw strings from the XML, and nothing in this class interprets
     * them. Any check of their values happens in calling code.
     */
    @Element(name = "FlysheetFieldReqFlag", required = false)
    private String mFlysheetFieldReqFlag;
    @Element(name = "FlysheetFieldUpdateFlag", required = false)
    private String mFlysheetFieldUpdateFlag;
    @Element(name = "FlysheetFieldUpdateNull", required = false)
    private String mFlysheetFieldUpdateNull;
    @Element(name = "FlysheetFieldCaseFlag", required = false)
    private String mFlysheetFieldCaseFlag;
    /**
     * The element name ends in DefaultVal while the member and accessors say DefaultValue.
     * Renaming the member is harmless, but the name string must stay as it is to match the XML.
     */
    @Element(name = "FlysheetFieldDefaultVal", required = false)
    private String mFlysheetFieldDefaultValue;
    @Element(name = "FlysheetFieldHiddenFlag", required = false)
    private String mFlysheetFieldHiddenFlag;
    @Element(name = "FlysheetFieldLOVOraseq", required = false)
    private String mFlysheetFieldLovOraseq;
    @Element(name = "FlysheetFieldDisplayOnlyFlag", required = false)
    private String mFlysheetFieldDisplayOnlyFlag;
    @Element(name = "FlysheetFieldLovCodeSize", required = false)
    private int mFlysheetFieldLovCodeSize;
    @Element(name = "FlysheetFieldCurrencyFlag", required = false)
    private String mFlysheetFieldCurrencyFlag;
    /**
     * The element name here lacks the Field part that the member and accessors carry. Only the
     * annotation string decides which XML element fills it.
     */
    @Element(name = "FlysheetKeyFlag", required = false)
    private String mFlysheetFieldKeyFlag;
    /**
     * Nested element mapped onto LOVParamsResponse, a type declared inside ModelResponseXML. It is
     * the only member that is an object reference other than a String, which matters for clone and
     * for Java serialization.
     */
    @Element(name = "FlysheetFieldLOVParams", required = false)
    private LOVParamsResponse mLOVParamsResponse;

    /**
     * Has no annotation, so the XML reader never fills it and it starts as null. Only
     * setFlysheetFieldValue gives it a value.
     */
    private String flysheetFieldValue;

    /**
     * No-argument constructor for the XML framework to call reflectively when it creates
     * instances. Code in other classes must use the full constructor instead.
     */
    private FlysheetFields()
    {
    }

    /**
     * Copies each argument into its matching member in declaration order. The field value is not a
     * parameter and stays null until setFlysheetFieldValue is called.
     */
    public FlysheetFields(String pFlysheetColumn,
                   String pFlysheetFieldTitle,
                   String pFlysheetFieldDataType,
                   int pFlysheetFieldDisplayOrder,
                   String pFlysheetFieldDisplayType,
                   int pFlysheetFieldMaxLength,
                   int pFlysheetFieldDecimalPlaces,
                   String pFlysheetFieldReqFlag,
                   String pFlysheetFieldUpdateFlag,
                   String pFlysheetFieldUpdateNull,
                   String pFlysheetFieldCaseFlag,
                   String pFlysheetFieldDefaultValue,
                   String pFlysheetFieldHiddenFlag,
                   String pFlysheetFieldLovOraseq,
                   String pFlysheetFieldDisplayOnlyFlag,
                   int pFlysheetFieldLovCodeSize,
                   String pFlysheetFieldCurrencyFlag,
                   String pFlysheetFieldKeyFlag,
                   LOVParamsResponse pLOVParamsResponse
    )
    {
        mFlysheetColumn = pFlysheetColumn;
        mFlysheetFieldTitle = pFlysheetFieldTitle;
        mFlysheetFieldDataType = pFlysheetFieldDataType;
        mFlysheetFieldDisplayOrder = pFlysheetFieldDisplayOrder;
        mFlysheetFieldDisplayType = pFlysheetFieldDisplayType;
        mFlysheetFieldMaxLength = pFlysheetFieldMaxLength;
        mFlysheetFieldDecimalPlaces = pFlysheetFieldDecimalPlaces;
        mFlysheetFieldReqFlag = pFlysheetFieldReqFlag;
        mFlysheetFieldUpdateFlag = pFlysheetFieldUpdateFlag;
        mFlysheetFieldUpdateNull = pFlysheetFieldUpdateNull;
        mFlysheetFieldCaseFlag = pFlysheetFieldCaseFlag;
        mFlysheetFieldDefaultValue = pFlysheetFieldDefaultValue;
        mFlysheetFieldHiddenFlag = pFlysheetFieldHiddenFlag;
        mFlysheetFieldLovOraseq = pFlysheetFieldLovOraseq;
        mFlysheetFieldDisplayOnlyFlag = pFlysheetFieldDisplayOnlyFlag;
        mFlysheetFieldLovCodeSize = pFlysheetFieldLovCodeSize;
        mFlysheetFieldCurrencyFlag = pFlysheetFieldCurrencyFlag;
        mFlysheetFieldKeyFlag = pFlysheetFieldKeyFlag;
        mLOVParamsResponse = pLOVParamsResponse;
    }

    public String getFlysheetColumn() {
        return mFlysheetColumn;
    }

    public void setFlysheetColumn(String flysheetColumn) {
        mFlysheetColumn = flysheetColumn;
    }

    public String getFlysheetFieldTitle() {
        return mFlysheetFieldTitle;
    }

    public void setFlysheetFieldTitle(String flysheetFieldTitle) {
        mFlysheetFieldTitle = flysheetFieldTitle;
    }

    public String getFlysheetFieldDataType() {
        return mFlysheetFieldDataType;
    }

    public void setFlysheetFieldDataType(String flysheetFieldDataType) {
        mFlysheetFieldDataType = flysheetFieldDataType;
    }

    public int getFlysheetFieldDisplayOrder() {
        return mFlysheetFieldDisplayOrder;
    }

    public void setFlysheetFieldDisplayOrder(int flysheetFieldDisplayOrder) {
        mFlysheetFieldDisplayOrder = flysheetFieldDisplayOrder;
    }

    public String getFlysheetFieldDisplayType() {
        return mFlysheetFieldDisplayType;
    }

    public void setFlysheetFieldDisplayType(String flysheetFieldDisplayType) {
        mFlysheetFieldDisplayType = flysheetFieldDisplayType;
    }

    public int getFlysheetFieldMaxLength() {
        return mFlysheetFieldMaxLength;
    }

    public void setFlysheetFieldMaxLength(int flysheetFieldMaxLength) {
        mFlysheetFieldMaxLength = flysheetFieldMaxLength;
    }

    public int getFlysheetFieldDecimalPlaces() {
        return mFlysheetFieldDecimalPlaces;
    }

    public void setFlysheetFieldDecimalPlaces(int flysheetFieldDecimalPlaces) {
        mFlysheetFieldDecimalPlaces = flysheetFieldDecimalPlaces;
    }

    public String getFlysheetFieldReqFlag() {
        return mFlysheetFieldReqFlag;
    }

    public void setFlysheetFieldReqFlag(String flysheetFieldReqFlag) {
        mFlysheetFieldReqFlag = flysheetFieldReqFlag;
    }

    public String getFlysheetFieldUpdateFlag() {
        return mFlysheetFieldUpdateFlag;
    }

    public void setFlysheetFieldUpdateFlag(String flysheetFieldUpdateFlag) {
        mFlysheetFieldUpdateFlag = flysheetFieldUpdateFlag;
    }

    public String getFlysheetFieldUpdateNull() {
        return mFlysheetFieldUpdateNull;
    }

    public void setFlysheetFieldUpdateNull(String flysheetFieldUpdateNull) {
        mFlysheetFieldUpdateNull = flysheetFieldUpdateNull;
    }

    public String getFlysheetFieldCaseFlag() {
        return mFlysheetFieldCaseFlag;
    }

    public void setFlysheetFieldCaseFlag(String flysheetFieldCaseFlag) {
        mFlysheetFieldCaseFlag = flysheetFieldCaseFlag;
    }

    public String getFlysheetFieldDefaultValue() {
        return mFlysheetFieldDefaultValue;
    }

    public void setFlysheetFieldDefaultValue(String flysheetFieldDefaultValue) {
        mFlysheetFieldDefaultValue = flysheetFieldDefaultValue;
    }

    public String getFlysheetFieldHiddenFlag() {
        return mFlysheetFieldHiddenFlag;
    }

    public void setFlysheetFieldHiddenFlag(String flysheetFieldHiddenFlag) {
        mFlysheetFieldHiddenFlag = flysheetFieldHiddenFlag;
    }

    public String getFlysheetFieldLovOraseq() {
        return mFlysheetFieldLovOraseq;
    }

    public void setFlysheetFieldLovOraseq(String flysheetFieldLovOraseq) {
        mFlysheetFieldLovOraseq = flysheetFieldLovOraseq;
    }

    public String getFlysheetFieldDisplayOnlyFlag() {
        return mFlysheetFieldDisplayOnlyFlag;
    }

    public void setFlysheetFieldDisplayOnlyFlag(String flysheetFieldDisplayOnlyFlag) {
        mFlysheetFieldDisplayOnlyFlag = flysheetFieldDisplayOnlyFlag;
    }

    public int getFlysheetFieldLovCodeSize() {
        return mFlysheetFieldLovCodeSize;
    }

    public void setFlysheetFieldLovCodeSize(int flysheetFieldLovCodeSize) {
        mFlysheetFieldLovCodeSize = flysheetFieldLovCodeSize;
    }

    public String getFlysheetFieldCurrencyFlag() {
        return mFlysheetFieldCurrencyFlag;
    }

    public void setFlysheetFieldCurrencyFlag(String flysheetFieldCurrencyFlag) {
        mFlysheetFieldCurrencyFlag = flysheetFieldCurrencyFlag;
    }

    public String getFlysheetFieldKeyFlag() {
        return mFlysheetFieldKeyFlag;
    }

    public void setFlysheetFieldKeyFlag(String flysheetFieldKeyFlag) {
        mFlysheetFieldKeyFlag = flysheetFieldKeyFlag;
    }

    public LOVParamsResponse getLOVParamsResponse() {
        return mLOVParamsResponse;
    }

    public void setLOVParamsResponse(LOVParamsResponse LOVParamsResponse) {
        mLOVParamsResponse = LOVParamsResponse;
    }

    /**
     * Object.clone copies every member into a new instance, the field value included. Strings and
     * ints copied this way are independent, but both copies point at the same mLOVParamsResponse
     * object, so changing its contents through one shows through the other. The declared exception
     * does not occur because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getFlysheetFieldValue()
    {
        return flysheetFieldValue;
    }

    /**
     * Because each clone carries its own reference, setting a value on a clone leaves the
     * original's value unchanged.
     */
    public void setFlysheetFieldValue(String fieldValue)
    {
        flysheetFieldValue = fieldValue;
    }
}
