/*
 * Tests HomePresenterImpl's tab logic against a view made with java.lang.reflect.Proxy, which
 * records what the presenter asks it to show. Tab positions map to receipt states through
 * ApplicationConstants.sTabPositionReceiptStatesHashMap. The first test loads five receipts and
 * then switches tabs and deletes one. The second starts from a reset app to check calls made
 * before any load, and records each view call as its method name plus last argument.
 */
package businesslogic.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import interfaces.contract.Home.HomeContract;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.Receipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

import util.Constants.ApplicationConstants;

/** Home tabs (issue 7): which receipt states each tab lists, newest first, and the "no receipt" label. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabStatesTest {

    /** What the presenter last asked the view to show: the receipt ids, then the label call. */
    private final List<String> shown = new ArrayList<>();
    /**
     * Text last passed to showNoReceiptTextView, reset to null when hideNoReceiptTextView is
     * called.
     */
    private String label;

    /**
     * Only the id and state are set; the ordering asserts rely on the ids alone.
     */
    private static Receipt receipt(String id, String state) {
        return new Receipt(id, null, null, null, null, null, null, null, null, null, null, null, null,
                state, null, null, null, null, null, null, null, null);
    }

    /**
     * The list is copied so later view calls that clear shown cannot change a returned result.
     */
    private List<String> tab(HomePresenterImpl presenter, int position) {
        presenter.updateReceiptTabState(ApplicationConstants.sTabPositionReceiptStatesHashMap.get(position));
        return new ArrayList<>(shown);
    }

    @Test
    public void eachTabListsItsStatesNewestFirstAndLabelsAnEmptyTab() {
        // Only three view methods are tracked; every call returns null.
        HomeContract.View view = (HomeContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HomeContract.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showReceiptList")) {
                        shown.clear();
                        for (Object r : (List<?>) args[0]) shown.add(((Receipt) r).getReceiptUniqueId());
                    } else if (method.getName().equals("showNoReceiptTextView")) {
                        label = (String) args[0];
                    } else if (method.getName().equals("hideNoReceiptTextView")) {
                        label = null;
                    }
                    return null;
                });
        HomePresenterImpl presenter = new HomePresenterImpl(view, "Capture");
        // Five receipts: two in Capture and one each in Created, Validate and Submitted.
        presenter.onReceiptLoadedSuccessFromDatabase(new ArrayList<>(Arrays.asList(receipt("20240101000000", "Capture"),
                receipt("20240103000000", "Created"), receipt("20240102000000", "Validate"),
                receipt("20240104000000", "Submitted"), receipt("20240105000000", "Capture"))));
        // Tab 0 lists both Capture receipts in descending id order, and the no-receipt label stays
        // hidden.
        assertEquals(Arrays.asList("20240105000000", "20240101000000"), tab(presenter, 0));
        assertNull(label);
        // Tab 1 merges Created and Validate and sorts across both states by descending id.
        assertEquals(Arrays.asList("20240103000000", "20240102000000"), tab(presenter, 1));
        assertEquals(Arrays.asList("20240104000000"), tab(presenter, 2));
        // Only positions 0 to 2 have states.
        assertNull(ApplicationConstants.sTabPositionReceiptStatesHashMap.get(3));
        // Deleting the only Submitted receipt empties the current tab, so the view gets an empty
        // list and the label names that state.
        presenter.doEventOnReceiptDeleteFabButtonClicked(Collections.singleton("20240104000000"));
        assertEquals(Collections.emptyList(), shown);
        assertEquals("Submitted", label);
        // Moving to a tab that has receipts hides the label again.
        assertEquals(Arrays.asList("20240103000000", "20240102000000"), tab(presenter, 1));
        assertNull(label);
    }

    /** Before the first load a tab or a clear shows an empty list; a refresh selects the tab it is given. */
    @Test
    public void tabOrClearBeforeTheFirstLoadAndRefreshToAnotherTab() throws Exception {
        // Resetting the app leaves no receipts from an earlier load.
        Backend.resetApp();
        List<String> calls = new ArrayList<>();
        HomeContract.View view = (HomeContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HomeContract.View.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[args.length - 1]));
                    return null;
                });
        new HomePresenterImpl(view, "Capture").updateReceiptTabState("Validate");
        assertEquals("showNoReceiptTextView Validate", calls.get(calls.size() - 1));
        // Clearing reports the Capture label even for a presenter started on Validate.
        new HomePresenterImpl(view, "Validate").clearAllData();
        assertEquals("showNoReceiptTextView Capture", calls.get(calls.size() - 1));
        new HomePresenterImpl(view, "Capture").refreshReceiptList("Validate");
        // A refresh ends by asking the view to select the state it was given.
        assertEquals("selectTab Validate", calls.get(calls.size() - 1));
    }
}
