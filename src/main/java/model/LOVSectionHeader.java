/*
 * Pairs an LOV with a flag that says whether it is recent, and supplies a comparator that orders
 * recent entries ahead of the rest.
 */
package model;

import java.util.Comparator;

public class LOVSectionHeader {

    private LOV mLOV;
    private boolean isRecent;

    public LOVSectionHeader(LOV lOV, boolean isRecent) {
        mLOV = lOV;
        this.isRecent = isRecent;
    }

    public LOV getLOV() {
        return mLOV;
    }

    public void setLOV(LOV LOV) {
        mLOV = LOV;
    }

    public boolean isRecent() {
        return isRecent;
    }

    public void setRecent(boolean recent) {
        isRecent = recent;
    }

    public static Comparator<LOVSectionHeader> IsRecentLOVComparator
            = new Comparator<LOVSectionHeader>() {

        @Override
        public int compare(LOVSectionHeader lovSectionHeader1, LOVSectionHeader lovSectionHeader2) {

            int isRecent1 = lovSectionHeader1.isRecent() ? 1 : 0;
            int isRecent2 = lovSectionHeader2.isRecent() ? 1 : 0;

            // Maps each flag to 1 or 0 and subtracts in reverse order. A recent first argument
            // against a non-recent second gives 0 - 1 = -1 and sorts earlier, and two equal flags
            // give 0.
            return isRecent2 - isRecent1;
        }
    };
}
