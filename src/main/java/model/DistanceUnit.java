/*
 * Describes a distance unit by its sequence number, display name and symbol, and supplies a fixed
 * two-entry list of units built in code.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * DistanceUnit class.
 */

public class DistanceUnit {

    private int mSeqNo;
    private String mDistanceUnitName;
    private String mDistanceUnitSymbol;

    public DistanceUnit(int seqNo, String distanceUnitName, String distanceUnitSymbol) {
        this.mSeqNo = seqNo;
        this.mDistanceUnitName = distanceUnitName;
        this.mDistanceUnitSymbol = distanceUnitSymbol;
    }

    public int getSeqNo() {
        return mSeqNo;
    }

    public void setSeqNo(int seqNo) {
        mSeqNo = seqNo;
    }

    public String getDistanceUnitName() {
        return mDistanceUnitName;
    }

    public void setDistanceUnitName(String distanceUnitName) {
        mDistanceUnitName = distanceUnitName;
    }

    public String getDistanceUnitSymbol() {
        return mDistanceUnitSymbol;
    }

    public void setDistanceUnitSymbol(String distanceUnitSymbol) {
        mDistanceUnitSymbol = distanceUnitSymbol;
    }

    /**
     * Builds a new mutable list on every call, so a caller may reorder or add to it without
     * affecting other callers; the sequence numbers 0 and 1 match each entry's index, with
     * kilometers first and miles second.
     */
    public static List<DistanceUnit> getHardCodedDistanceUnitList() {
        List<DistanceUnit> distanceUnitList = new ArrayList<>();
        distanceUnitList.add(new DistanceUnit(0, "Kilometer",
                "km"));
        distanceUnitList.add(new DistanceUnit(1, "Miles",
                "mi"));
        return distanceUnitList;
    }

}
