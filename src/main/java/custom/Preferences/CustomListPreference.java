/*
 * Replaces the stock ListPreference dialog with an AppCompat single-choice dialog whose rows use a
 * custom radio-button layout. Tapping a row maps its position to the parallel entry-values array
 * and offers that value to any change listener. The value is stored only if the listener accepts
 * it, and the dialog then closes.
 */
package custom.Preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import com.cmic.expense.R;

public class CustomListPreference extends ListPreference {
    private final String TAG = "CustomListPreference";

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        CharSequence[] entries = getEntries();
        final CharSequence[] entryValues = getEntryValues();
        // findIndexOfValue gives -1 when the stored value matches no entry, so the dialog opens
        // with no row checked.
        int preSelectedIndex = findIndexOfValue(getValue());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getContext(), R.layout.list_radio_button, entries);
        builder.setSingleChoiceItems(adapter, preSelectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Entries and entryValues are parallel arrays, so position which indexes both.
                if(which >= 0 && entryValues != null){
                    String selectedValue = entryValues[which].toString();
                    // update current value
                    if(callChangeListener(selectedValue)){
                        setValue(selectedValue);
                    }
                }
                // Dismissal happens even when the change listener rejected the value, which leaves
                // the old value in place.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
