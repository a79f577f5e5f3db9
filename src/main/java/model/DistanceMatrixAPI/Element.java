package model.DistanceMatrixAPI;

import com.google.gson.annotations.SerializedName;

/**
 * One origin-destination pair of a Distance Matrix response.
 */
public class Element {

    @SerializedName("distance")
    private Distance distance;

    public Distance getDistance() {
        return distance;
    }
}
