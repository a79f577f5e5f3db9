/*
 * Tests the list-of-values request for allocation fields, from building the request to the parsed
 * reply. BusinessUtils.getBodyXMLAndParamStringForLOVFields reads the value of the field a
 * parameter names and returns the XML body and a name=value string. lovStmt sends a body and LOV
 * id through AllocationLOVInteractorImpl to the Backend server and turns the callback into one
 * comparable string. Backend.loggedIn runs before each test, and the backend is stopped after it.
 */
package businesslogic.AllocationLOV;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import interfaces.Interactor.AllocationLOVInteractor;
import model.AllocationDetailItem;
import model.FlysheetFieldValue;
import model.FlysheetFields;
import model.LOV;
import model.LOVParam;
import model.ModelResponseXML.LOVParamsResponse;
import support.Backend;
import util.BusinessUtils;

@RunWith(RobolectricTestRunner.class)
public class LovStmtTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
        Backend.loggedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * An LOV-type field whose only varying parts are the column name, its value and its parameter
     * list; the column name serves as both names in FlysheetFields.
     */
    private static AllocationDetailItem item(String column, String value, LOVParamsResponse params) {
        return new AllocationDetailItem(new FlysheetFields(column, column, "VARCHAR2", 1, "LOV", 20, 0, "Y", "Y", "N", "N", "", "N", "9003",
                "N", 20, "N", "N", params), new FlysheetFieldValue(column, value, ""));
    }

    /** Sends the body through the app's getLovStmt call and returns the codes and descriptions it parsed. */
    private static String lovStmt(String body, String lovOraseq) {
        // Both the success and the failure callbacks end with "end", the marker the wait condition
        // looks for. Successes list each LOV as code, description and sort order separated by
        // spaces, with ";" after each.
        StringBuilder got = new StringBuilder();
        new AllocationLOVInteractorImpl().loadAllocationLOVDataFromServer(body, lovOraseq, new AllocationLOVInteractor.OnAllocationLOVLoadFinishedListener() {
            // The database callback is left empty; only the server path is under test.
            public void onAllocationLovDataLoadedSuccessFromDatabase(List<LOV> lovs) { }

            public void onAllocationLovDataLoadedSuccessFromServer(List<LOV> lovs) {
                for (LOV l : lovs) got.append(l.getCode()).append(' ').append(l.getDescription()).append(' ').append(l.getSortOrder()).append(';');
                got.append("end");
            }

            public void onAllocationLovDataFailure(String message) { got.append("failed ").append(message).append(" end"); }
        });
        Backend.waitFor(() -> got.toString().endsWith("end"));
        return got.toString();
    }

    @Test
    public void theListDependsOnTheValueOfItsParameterField() {
        // Parameter key 1 of the account field takes its value from the company field.
        LOVParamsResponse byCompany = new LOVParamsResponse(Collections.singletonList(new LOVParam("APRDIST_ACC_CODE", 1, "APRDIST_COMP_CODE")));
        AllocationDetailItem account = item("APRDIST_ACC_CODE", "", byCompany);
        // The list passed in holds both fields, and the company value 200 is looked up in it by
        // name.
        String[] request = BusinessUtils.getBodyXMLAndParamStringForLOVFields(account, Arrays.asList(item("APRDIST_COMP_CODE", "200", null), account));
        assertEquals("<LOVDetails><LOVParam><ParamKey>1</ParamKey><ParamType>VARCHAR2</ParamType><ParamValue>200</ParamValue></LOVParam></LOVDetails>", request[0]);
        assertEquals("APRDIST_COMP_CODE=200;", request[1]);
        // With company 200 the server returns two accounts, for example code 6100, description
        // Travel, sort order 1.
        assertEquals("6100 Travel 1;6400 Lodging 4;end", lovStmt(request[0], "9003"));
        // A value holding '&' reaches the server as that value: only the accounts of every company match "R&D".
        request = BusinessUtils.getBodyXMLAndParamStringForLOVFields(account, Arrays.asList(item("APRDIST_COMP_CODE", "R&D", null), account));
        assertEquals("6100 Travel 1;end", lovStmt(request[0], "9003"));
        // A field with no parameters sends no body and gets the whole list.
        assertEquals("G General Ledger 1;J Job 2;end", lovStmt("", "9001"));
        // An unknown LOV id comes back through the failure callback with the message Not Found.
        assertEquals("failed Not Found end", lovStmt("", "9999"));
    }
}
