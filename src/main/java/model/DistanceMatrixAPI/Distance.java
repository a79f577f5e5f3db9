package model.DistanceMatrixAPI;

import com.google.gson.annotations.SerializedName;

/**
 * Distance of one Distance Matrix element; value is in metres.
 */
public class Distance {

    @SerializedName("value")
    private Integer value;

    public Integer getValue() {
        return value;
    }
}
