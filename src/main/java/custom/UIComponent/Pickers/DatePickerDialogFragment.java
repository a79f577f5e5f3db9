package custom.UIComponent.Pickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Platform date picker in a dialog fragment. The picked date is handed back with the tag given in
 * setCallBack, so one listener can serve several date fields.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String key_year = "key_year", key_month = "key_month", key_day = "key_day",
            key_callback_tag = "key_callback_tag";

    public interface OnDatePickerDateSetListener {
        /**
         * month is zero-based, as in Calendar.
         */
        void onDateSet(DatePicker view, int year, int month, int day, String callBackTag);
    }

    private OnDatePickerDateSetListener mOnDatePickerDateSetListener;

    /**
     * The date to show first goes into the arguments so it survives the fragment being recreated.
     */
    public static DatePickerDialogFragment getInstance(int year, int month, int day) {
        DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(key_year, year);
        bundle.putInt(key_month, month);
        bundle.putInt(key_day, day);

        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * The tag is kept in the arguments; the listener only in a field, so a recreated fragment has
     * no listener and a date set there goes nowhere.
     */
    public void setCallBack(OnDatePickerDateSetListener listener, String callBackTag) {
        mOnDatePickerDateSetListener = listener;
        getArguments().putString(key_callback_tag, callBackTag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        return new DatePickerDialog(getActivity(), this, arguments.getInt(key_year),
                arguments.getInt(key_month), arguments.getInt(key_day));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (mOnDatePickerDateSetListener != null) {
            mOnDatePickerDateSetListener.onDateSet(view, year, month, dayOfMonth,
                    getArguments().getString(key_callback_tag));
        }
    }
}
