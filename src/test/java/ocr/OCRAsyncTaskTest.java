package ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.OCRFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that pick the receipt fields out of the recognised text. */
@RunWith(RobolectricTestRunner.class)
public class OCRAsyncTaskTest {

    private static String day(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    private static Date dateOf(String line) {
        return OCRAsyncTask.extractFields(line).getDateValue();
    }

    @Test
    public void amountsTaxCodeAndDescription() {
        OCRFields f = OCRAsyncTask.extractFields(
                "\n  Maple Hardware  \nSub-Total 1,234.56\nHST 13% on 1,234.56   160,49\n"
                        + "GST 5.00\nTOTAL TAX 165.49\nTotal $1,395.05\nTOTAL 9.99\n");
        assertEquals("Maple Hardware", f.getDescriptionValue());
        assertEquals("1234.56", f.getSubTotalAmount());
        // the last amount on the line, a decimal comma read as a point; the first tax line wins
        assertEquals("HS", f.getTaxCode1());
        assertEquals("160.49", f.getTaxAmount1());
        // TOTAL TAX is no total; the first total line wins
        assertEquals("1395.05", f.getTotalValue());

        // GST alone; SUBTOTAL spelled as one word; an amount needs two decimals
        f = OCRAsyncTask.extractFields("CAFE\nSUBTOTAL 20.00\nGST 1.00\nTOTAL 21\nAMOUNT TOTAL 21.00");
        assertEquals("GS", f.getTaxCode1());
        assertEquals("1.00", f.getTaxAmount1());
        assertEquals("20.00", f.getSubTotalAmount());
        assertEquals("21.00", f.getTotalValue());
        // words holding GST/HST are no tax line
        assertEquals("", OCRAsyncTask.extractFields("GSTR 1.00\nGHOST 2.00").getTaxCode1());
    }

    @Test
    public void nothingFoundGivesDefaults() {
        for (String text : new String[]{"", "12 34\n--"}) {
            OCRFields f = OCRAsyncTask.extractFields(text);
            assertEquals("0", f.getTotalValue());
            assertEquals("", f.getDescriptionValue());
            assertEquals("", f.getTaxCode1());
            assertEquals("0", f.getTaxAmount1());
            assertEquals("0", f.getSubTotalAmount());
            assertNull(f.getDateValue());
        }
    }

    @Test
    public void dateFormats() {
        assertEquals("2024-03-15", day(dateOf("Date: 03/15/2024 10:42")));
        assertEquals("2024-03-15", day(dateOf("03-15-2024")));
        assertEquals("2024-03-15", day(dateOf("03.15.2024")));
        assertEquals("2024-03-05", day(dateOf("2024/03/05")));
        assertEquals("2024-03-15", day(dateOf("2024-03-15")));
        assertEquals("2024-03-15", day(dateOf("15-Mar-2024")));
        assertEquals("2024-03-15", day(dateOf("15-MAR-24")));
        assertEquals("2024-03-15", day(dateOf("Mar 15, 2024")));
        assertEquals("2024-03-05", day(dateOf("March 5 2024")));
        assertEquals("2024-03-15", day(dateOf("Mar. 15, 2024")));
        // strict: day-first and impossible dates are no dates; mixed separators neither
        assertNull(dateOf("15/03/2024"));
        assertNull(dateOf("02/30/2024"));
        assertNull(dateOf("03/15-2024"));
        assertNull(dateOf("Invoice 12, 2024"));
        // the first line with a date wins
        assertEquals("2024-01-02", day(dateOf("STORE\n15/03/2024\n01/02/2024\n2023-12-31")));
    }
}
