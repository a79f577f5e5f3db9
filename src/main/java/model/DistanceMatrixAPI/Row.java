package model.DistanceMatrixAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One origin of a Distance Matrix response: one element per destination.
 */
public class Row {

    @SerializedName("elements")
    private List<Element> elements;

    public List<Element> getElements() {
        return elements;
    }
}
