package model.DistanceMatrixAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Distance Matrix web API response (JSON): the top-level status and one row per origin.
 */
public class DistanceMatrixModel {

    @SerializedName("status")
    private String status;

    @SerializedName("rows")
    private List<Row> rows;

    public String getStatus() {
        return status;
    }

    public List<Row> getRows() {
        return rows;
    }
}
