package com.zenlavex.feedback.dynamicpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One element of a product feedback form (one form_element row): its type (text, number,
 * textarea, select, radio, checkbox), the comma-separated options in elementData, whether it must
 * be answered ("1"), and, for a dependent element, the controlling element (d_on, 0 for none) and
 * the option of it (d_value) that shows this one.
 */
public class Element {

    /**
     * The JSON key element_id lands in id, form_id in formId.
     */
    @SerializedName("element_id")
    @Expose
    private String id;
    @SerializedName("form_id")
    @Expose
    private String formId;
    @SerializedName("element_name")
    @Expose
    private String elementName;
    @SerializedName("element_type")
    @Expose
    private String elementType;
    /**
     * Options as one comma-separated string, e.g. "Yes,No" for a radio.
     */
    @SerializedName("element_data")
    @Expose
    private String elementData;
    /**
     * The key keeps the server's spelling; renaming it here would leave the field null.
     */
    @SerializedName("is_mendetory")
    @Expose
    private String isMendetory;
    /**
     * An int, unlike the rest: a missing key leaves 0 (not dependent), and a non-numeric value
     * makes Gson fail the whole parse.
     */
    @SerializedName("d_on")
    @Expose
    private int d_on;
    @SerializedName("d_value")
    @Expose
    private String d_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getElementData() {
        return elementData;
    }

    public void setElementData(String elementData) {
        this.elementData = elementData;
    }

    public String getIsMendetory() {
        return isMendetory;
    }

    public void setIsMendetory(String isMendetory) {
        this.isMendetory = isMendetory;
    }

    public int getD_on() {
        return d_on;
    }

    public void setD_on(int d_on) {
        this.d_on = d_on;
    }

    public String getD_value() {
        return d_value;
    }

    public void setD_value(String d_value) {
        this.d_value = d_value;
    }
}
