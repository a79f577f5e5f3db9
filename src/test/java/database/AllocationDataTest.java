/*
 * Checks the app's local stores against their stored data, each test starting from freshly dropped
 * singletons. Allocation lines are saved and read back column by column. Every save that lacks a
 * key it binds must throw IllegalArgumentException. An empty delete must keep receipts, and an
 * update must replace the stored type. An offline login must accept only the stored user. The
 * static helpers build the receipts and lines these tests save, and flatten lines back into maps
 * for the assertions.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import businesslogic.Login.LoginInteractorImpl;
import interfaces.Interactor.LoginInteractor;
import model.FlysheetAllocationModel;
import model.FlysheetFieldValue;
import model.FlysheetFields;
import model.LOV;
import model.LOVParam;
import model.LOVTimestamp;
import model.ModelResponseXML.LOVParamsResponse;
import model.Receipt;
import util.ApplicationUtils;

@RunWith(RobolectricTestRunner.class)
public class AllocationDataTest {

    @Before
    public void setUp() throws Exception {
        // Each store is a singleton that would otherwise keep its instance and open database from
        // an earlier test; resetting drops them so saves and counts start empty.
        Backend.resetApp();
    }

    /**
     * Maps each column name to its value and description. A column that appears twice keeps only
     * its last pair, so the size checks below also catch duplicated columns.
     */
    private static Map<String, String[]> read(FlysheetAllocationModel line) {
        Map<String, String[]> m = new LinkedHashMap<>();
        for (FlysheetFieldValue v : line.getFlysheetFieldValueList()) {
            m.put(v.getFlysheetFieldColumnName(), new String[]{v.getFlysheetAllocationValue(), v.getFlysheetAllocationDesc()});
        }
        return m;
    }

    /**
     * Reads the varargs as column, value, description triples, so nine strings give three field
     * values; a length that is not a multiple of three throws ArrayIndexOutOfBoundsException.
     */
    private static FlysheetAllocationModel line(String number, String... columnValueDesc) {
        List<FlysheetFieldValue> values = new ArrayList<>();
        for (int i = 0; i < columnValueDesc.length; i += 3) {
            values.add(new FlysheetFieldValue(columnValueDesc[i], columnValueDesc[i + 1], columnValueDesc[i + 2]));
        }
        return new FlysheetAllocationModel(number, values);
    }

    /**
     * Only the id, the number and the type vary; the two codes 7001 and 10001 match the codes the
     * fields and allocation lines are saved under below.
     */
    private static Receipt receipt(String id, String number, String type) {
        return new Receipt(id, number, "50.00", "EMP100", "John Doe", "7001",
                "5001", "10001", "", "0", "Expense Receipt", "Taxi", "Jan 02, 2024", "Validate", "r.pdf", "GS", "0", "50.00", "", "", "", type);
    }

    @Test
    public void allocationLinesComeBackWholeAndInTheirColumns() {
        // A line refers to its receipt's stored structure.
        ReceiptLocalDataSource.getInstance().saveReceipt(receipt("20240102030405", "INV-1", "DefaultReceipts"));
        List<FlysheetFields> fields = new ArrayList<>();
        for (String column : new String[]{"APRDIST_COMP_CODE", "APRDIST_USER_FIELD4", "APRDIST_DESC"}) {
            // Positions run 1, 2, 3 because each field is numbered from the list size before it is
            // added.
            fields.add(new FlysheetFields(column, column, "VARCHAR2", fields.size() + 1, "TEXT", 240, 0, "N", "Y", "N", "N", "", "N", null, "N", 0, "N", "N", null));
        }
        FlysheetFieldsLocalDataSource.getInstance().saveFlysheetFields("20240102030405", "10001", "7001", fields);
        FlysheetAllocationLocalDataSource store = FlysheetAllocationLocalDataSource.getInstance();
        store.saveFlysheetAllocationData("10001", "7001", line("1", "APRDIST_COMP_CODE", "100", "Head Office",
                "APRDIST_USER_FIELD4", "", null, "APRDIST_DESC", "Taxi; airport", ""));
        store.saveFlysheetAllocationData("10001", "7001", line("2", "APRDIST_COMP_CODE", "200", "", "APRDIST_USER_FIELD4", "J200-01", "",
                "APRDIST_DESC", "", ""));

        Map<String, String[]> first = read(store.getFlysheetAllocationData("1", "10001", "7001"));
        assertEquals(3, first.size());
        // Joining gives value and description with a bar between, so one assertion checks both
        // halves.
        assertEquals("100|Head Office", String.join("|", first.get("APRDIST_COMP_CODE")));
        // A bare bar means both halves read back as empty strings; the null description saved for
        // this column would join as the text null if it came back as null.
        assertEquals("|", String.join("|", first.get("APRDIST_USER_FIELD4")));
        assertEquals("Taxi; airport|", String.join("|", first.get("APRDIST_DESC")));
        List<FlysheetAllocationModel> all = store.getFlysheetAllocationData("10001", "7001");
        assertEquals(2, all.size());
        Map<String, String[]> second = read(all.get(1));
        assertEquals("2", all.get(1).getLineNumber());
        assertEquals("J200-01", second.get("APRDIST_USER_FIELD4")[0]);
        assertEquals("", second.get("APRDIST_DESC")[0]);
        assertEquals(first.keySet(), read(all.get(0)).keySet());
        // A line number never saved gives null, not an empty line.
        assertNull(store.getFlysheetAllocationData("3", "10001", "7001"));
    }

    @Test
    public void failedSavesReachTheCaller() {
        // Each store is given one row that lacks a key it binds.
        List<FlysheetFields> fields = Collections.singletonList(new FlysheetFields("APRDIST_DESC", "Description", "TEXT", 1, "INPUT", 40, 0, "N", "Y", "Y", "N", "",
                "N", null, "N", 0, "N", "N", new LOVParamsResponse(Collections.singletonList(new LOVParam("APRDIST_DESC", 1, "APRDIST_COMP_CODE")))));
        // Every lambda passes null for a key field that its store binds. Running each one through
        // assertThrows shows the failure reaches the caller rather than being swallowed.
        List<Runnable> saves = Arrays.asList(
                () -> ReceiptLocalDataSource.getInstance().saveReceipt(receipt("20240102030405", null, "DefaultReceipts")),
                () -> FlysheetFieldsLocalDataSource.getInstance().saveFlysheetFields(null, "10001", "7001", fields),
                () -> FlysheetAllocationLocalDataSource.getInstance().saveFlysheetAllocationData("10001", "7001", line(null, "APRDIST_DESC", "Taxi", "")),
                () -> LOVLocalDataSource.getInstance().saveLOVData(null, "", Collections.singletonList(new LOV(null, "100", "Head Office", 1, ""))),
                () -> LOVParamLocalDataSource.getInstance().saveLOVParamDataForFlysheet(null, "7001", fields),
                () -> LOVParamLocalDataSource.getInstance().saveLOVParamData("10001", "7001", Collections.singletonList(new LOVParam(null, 1, "APRDIST_COMP_CODE"))),
                () -> LOVTimestampLocalDataSource.getInstance().saveLOVTimestampData(new LOVTimestamp(null, "", "1700000000")));
        for (int i = 0; i < saves.size(); i++) {
            // The index in the message names which save did not throw.
            assertThrows("save " + i, IllegalArgumentException.class, saves.get(i)::run);
        }
    }

    @Test
    public void emptyDeleteKeepsReceiptsAndUpdateStoresTheType() {
        ReceiptLocalDataSource store = ReceiptLocalDataSource.getInstance();
        store.saveReceipt(receipt("20240102030405", "INV-1", "DefaultReceipts"));
        store.saveReceipt(receipt("20240103030405", "INV-2", "DefaultReceipts"));
        // An empty id list must delete nothing; both receipts saved above remain.
        store.deleteReceipts(new ArrayList<>());
        assertEquals(2, store.getReceipts().size());
        // The update finds the row by the receipt id and replaces its type.
        store.updateReceipt(receipt("20240102030405", "INV-1", "NavigationReceipts"));
        assertEquals("NavigationReceipts", store.getReceipt("20240102030405").getReceiptType());
    }

    @Test
    public void offlineLoginAcceptsTheStoredUserOnly() {
        LoginInteractorImpl login = new LoginInteractorImpl();
        // The stored credentials are encrypted the same way the interactor is expected to compare
        // them.
        login.saveLoggedInUser(ApplicationUtils.getEncryptedString("jdoe"), ApplicationUtils.getEncryptedString("secret1"));
        StringBuilder outcome = new StringBuilder();
        // Every callback appends a tag, so the order and number of outcomes can be checked in one
        // string.
        LoginInteractor.OnLoginFinishedListener listener = new LoginInteractor.OnLoginFinishedListener() {
            public void onEmptyUsername() { outcome.append("empty user;"); }
            public void onEmptyPassword() { outcome.append("empty password;"); }
            public void onEmptyUsernameAndPassword() { outcome.append("empty both;"); }
            public void onLoginFailure(String message) { outcome.append(message).append(';'); }
            public void onLoginSuccess(String name, String code) { outcome.append("online;"); }
            public void onLoginSuccessFromDatabase() { outcome.append("ok;"); }
        };
        // With both flags false, these logins are expected to check against the stored user rather
        // than call a server. Only the exact stored pair reaches onLoginSuccessFromDatabase; a
        // wrong password or a wrong user gets the failure message.
        login.login("jdoe", "secret1", false, false, listener);
        login.login("jdoe", "secret2", false, false, listener);
        login.login("asmith", "secret1", false, false, listener);
        assertEquals("ok;Invalid Username and Password;Invalid Username and Password;", outcome.toString());
        // The failed logins must not add records; the one saved user stays.
        assertTrue(LoginLocalDataSource.getInstance().getLoginDatabaseRecordCount() == 1);
    }
}
