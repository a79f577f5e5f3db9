package ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.MyApp;
import model.OCRFields;

import util.DateUtils;

/**
 * Reads the text of the given image files with Tesseract and picks the receipt fields out of its
 * lines. Tesseract's English data is expected in tessdata/eng.traineddata under the app's files
 * folder. The listener is always called, also when recognition fails: fields that were not found
 * are "0" for amounts, "" for the tax code and the description, and null for the date.
 */
public class OCRAsyncTask extends AsyncTask<String, Void, OCRFields> {

    /**
     * An amount with two decimals after a point or a comma, e.g. 21.00, 1,234.56 or 21,00.
     */
    private static final Pattern AMOUNT = Pattern.compile("(\\d{1,3}(?:,\\d{3})+|\\d+)[.,](\\d{2})(?!\\d)");
    private static final Pattern SUBTOTAL = Pattern.compile("SUB\\s*-?\\s*TOTAL");
    private static final Pattern TAX = Pattern.compile("\\b(GST|HST)\\b");
    private static final Pattern TEXT = Pattern.compile("[A-Za-z]{3}");

    /**
     * 03/15/2024 (also with - or .), 2024-03-15, 15-Mar-2024 and Mar 15, 2024.
     */
    private static final Pattern MONTH_DAY_YEAR = Pattern.compile("\\b\\d{1,2}([/.-])\\d{1,2}\\1\\d{4}\\b");
    private static final Pattern YEAR_MONTH_DAY = Pattern.compile("\\b\\d{4}([/.-])\\d{1,2}\\1\\d{1,2}\\b");
    private static final Pattern DAY_MONTH_NAME = Pattern.compile("\\b\\d{1,2}-[A-Za-z]{3}-\\d{2,4}\\b");
    private static final Pattern MONTH_NAME_DAY = Pattern.compile("\\b([A-Za-z]{3,9})\\.? (\\d{1,2}),? (\\d{4})\\b");

    private final OnOcrAsyncTaskCompleteListener mListener;

    public OCRAsyncTask(OnOcrAsyncTaskCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected OCRFields doInBackground(String... paths) {
        StringBuilder text = new StringBuilder();
        TessBaseAPI tessBaseAPI = new TessBaseAPI();
        try {
            tessBaseAPI.init(MyApp.getInstance().getFilesDir().getAbsolutePath(), "eng");
            for (String path : paths) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    continue;
                }
                tessBaseAPI.setImage(bitmap);
                text.append(tessBaseAPI.getUTF8Text()).append('\n');
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            tessBaseAPI.end();
        }
        return extractFields(text.toString());
    }

    @Override
    protected void onPostExecute(OCRFields ocrFields) {
        mListener.onOcrAsyncTaskCompleted(ocrFields);
    }

    /**
     * Goes through the lines once; the first line that gives a field sets it.
     * - description: the first line with three letters in a row, usually the vendor;
     * - date: the first date in one of the formats above;
     * - lines with an amount (the last one on the line is taken):
     *   SUBTOTAL gives the subtotal; else GST or HST gives the tax code GS or HS and the tax amount;
     *   else TOTAL without TAX gives the total.
     */
    static OCRFields extractFields(String text) {
        String total = null;
        String description = null;
        String taxCode = null;
        String taxAmount = null;
        String subTotal = null;
        Date date = null;

        for (String line : text.split("\n")) {
            String upper = line.toUpperCase(Locale.ENGLISH);
            if (description == null && TEXT.matcher(line).find()) {
                description = line.trim();
            }
            if (date == null) {
                date = findDate(line);
            }
            String amount = lastAmount(line);
            if (amount == null) {
                continue;
            }
            Matcher tax = TAX.matcher(upper);
            if (SUBTOTAL.matcher(upper).find()) {
                if (subTotal == null) {
                    subTotal = amount;
                }
            } else if (tax.find()) {
                if (taxCode == null) {
                    taxCode = tax.group(1).substring(0, 2);
                    taxAmount = amount;
                }
            } else if (upper.contains("TOTAL") && !upper.contains("TAX")) {
                if (total == null) {
                    total = amount;
                }
            }
        }
        return new OCRFields(
                total != null ? total : "0",
                description != null ? description : "",
                taxCode != null ? taxCode : "",
                taxAmount != null ? taxAmount : "0",
                subTotal != null ? subTotal : "0",
                date);
    }

    /**
     * The last amount on the line, as digits and a decimal point, e.g. "1234.56".
     */
    private static String lastAmount(String line) {
        String amount = null;
        Matcher matcher = AMOUNT.matcher(line);
        while (matcher.find()) {
            amount = matcher.group(1).replace(",", "") + "." + matcher.group(2);
        }
        return amount;
    }

    private static Date findDate(String line) {
        Matcher matcher = MONTH_DAY_YEAR.matcher(line);
        if (matcher.find()) {
            return parseDate(matcher.group(), DateUtils.generateOCRDateType(matcher.group(1)));
        }
        matcher = YEAR_MONTH_DAY.matcher(line);
        if (matcher.find()) {
            String separator = matcher.group(1);
            return parseDate(matcher.group(), "yyyy" + separator + "MM" + separator + "dd");
        }
        matcher = DAY_MONTH_NAME.matcher(line);
        if (matcher.find()) {
            return parseDate(matcher.group(), DateUtils.TYPE7);
        }
        matcher = MONTH_NAME_DAY.matcher(line);
        if (matcher.find()) {
            return parseDate(matcher.group(1) + " " + matcher.group(2) + ", " + matcher.group(3), DateUtils.TYPE5);
        }
        return null;
    }

    /**
     * Strict parsing, so that e.g. 15/03/2024 is no month-first date.
     */
    private static Date parseDate(String text, String pattern) {
        SimpleDateFormat format = DateUtils.getSimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public interface OnOcrAsyncTaskCompleteListener {
        void onOcrAsyncTaskCompleted(OCRFields ocrFields);
    }
}
