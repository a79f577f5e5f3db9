package ocr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cmic.expense.R;

/**
 * A spinner with a message, which the user cannot dismiss; the caller dismisses it.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * Used by the framework when it recreates the dialog.
     */
    public ProgressDialogFragment() {
    }

    public ProgressDialogFragment(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(R.layout.progress_dialog_circular, container, false);
        TextView message = view.findViewById(R.id.tv_progress_message);
        message.setText(requireArguments().getString(ARG_MESSAGE));
        return view;
    }
}
