/*
 * Checks the search rule of ReceiptListRvAdapter's filter on three receipts that differ only in
 * number, amount and date. The filter reports its result through the listener the adapter is built
 * with. search clears found, starts filtering and hands Backend.waitFor a condition on found being
 * set again. The test also shows that getItemCount follows the last filter and that replacing the
 * data resets the searched list.
 */
package adapters;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Receipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

/** Home search (issue 7): the rule the receipt list's filter applies to the shown receipts. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptSearchFilterTest {

    private List<String> found;

    /**
     * Only id, number, amount and date vary; the state, file name and other fields are fixed.
     */
    private static Receipt receipt(String id, String number, String amount, String date) {
        return new Receipt(id, number, amount, "EMP100", "John Doe", null, null, null, "", "0", null, "", date,
                "Capture", id + ".pdf", "", "", "", "", null, null, "DefaultReceipts");
    }

    private List<String> search(ReceiptListRvAdapter adapter, String query) {
        found = null;
        adapter.getFilter().filter(query);
        Backend.waitFor(() -> found != null);
        return found;
    }

    @Test
    public void matchesNumberAmountOrDateIgnoringCaseAndEmptyRestores() {
        // The third argument gets each filtered list, and its ids go into found in list order.
        ReceiptListRvAdapter adapter = new ReceiptListRvAdapter(new ArrayList<>(), null, list -> {
            found = new ArrayList<>();
            for (Receipt r : list) found.add(r.getReceiptUniqueId());
        });
        adapter.replaceReceiptListData("Capture", Arrays.asList(receipt("1", "INV-1", "12.50", "Jan 01, 2024"),
                receipt("2", "null", "300.00", "Feb 02, 2024"), receipt("3", null, null, "Mar 03, 2024")));
        assertEquals(Arrays.asList("1"), search(adapter, "inv"));
        assertEquals(Arrays.asList("2"), search(adapter, "300"));
        // Receipt 3 has a null number and amount yet matches "$  0.00", so the search text for a
        // missing amount includes that formatted zero.
        assertEquals(Arrays.asList("3"), search(adapter, "$  0.00"));
        assertEquals(Arrays.asList("2"), search(adapter, "feb 02"));
        // Receipt 2's number is the text "null", yet nothing matches that query.
        assertEquals(Arrays.asList(), search(adapter, "null"));
        // Every receipt's text holds "$", so all three come back in their original order.
        assertEquals(Arrays.asList("1", "2", "3"), search(adapter, "$"));
        assertEquals(3, adapter.getItemCount());
        search(adapter, "inv");
        // The adapter's shown count follows the last filter, and an empty query restores all
        // three.
        assertEquals(1, adapter.getItemCount());
        assertEquals(Arrays.asList("1", "2", "3"), search(adapter, ""));
        assertEquals(3, adapter.getItemCount());
        // New data for another state replaces the list that later searches run over.
        adapter.replaceReceiptListData("Validate", Arrays.asList(receipt("4", "INV-4", "1.00", "Apr 04, 2024")));
        assertEquals(Arrays.asList("4"), search(adapter, "inv"));
    }
}
