/*
 * Reusable confirmation dialog built from a custom layout with a bold title, a black message, and
 * positive and negative buttons. newInstance stores the texts, the theme and a caller-chosen tag
 * in the fragment arguments, and onCreateDialog reads them back to build the AlertDialog. Button
 * taps go, with the tag, to the listener given through setDialogFragmentClickListener, so one
 * listener can tell several confirmation dialogs apart. Width, background and button colors are
 * applied only once the dialog is shown.
 */
package custom.UIComponent.Dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cmic.expense.R;

public class AlertDialogConfirmationFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreateDialog, so both sides must use the same
     * strings.
     */
    private static String key_title = "key_title", key_message = "key_message",
            key_text_positive_button = "key_text_positive_button",
            key_text_negative_button = "key_text_negative_button",
            key_tag = "key_tag", key_theme = "key_theme";

    public interface OnDialogFragmentClickListener{
        void onPositiveButtonPressed(String tag, DialogInterface dialog);
        void onNegativeButtonPressed(String tag, DialogInterface dialog);
    }

    /**
     * Must be called before either button is tapped, because both button handlers call the
     * listener directly.
     */
    public void setDialogFragmentClickListener(OnDialogFragmentClickListener clickListener){
        this.mClickListener = clickListener;
    }

    private OnDialogFragmentClickListener mClickListener;

    public static AlertDialogConfirmationFragment newInstance(String tag, String title, String message,
                                                              int theme, String textPositiveButton, String textNegativeButton){
        AlertDialogConfirmationFragment dialogFragment = new AlertDialogConfirmationFragment();

        Bundle bundle = new Bundle();
        bundle.putString(key_tag, tag);
        bundle.putString(key_title, title);
        bundle.putString(key_message, message);
        bundle.putString(key_text_positive_button, textPositiveButton);
        bundle.putString(key_text_negative_button, textNegativeButton);
        bundle.putInt(key_theme, theme);

        // The fragment framework keeps the arguments and hands them back through getArguments when
        // the dialog is rebuilt, for example after a configuration change.
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();
        Bundle arguments = getArguments();

        final String tag = arguments.getString(key_tag);
        String title = arguments.getString(key_title);
        String message = arguments.getString(key_message);
        String text_positive_button = arguments.getString(key_text_positive_button);
        String text_negative_button = arguments.getString(key_text_negative_button);
        int theme = arguments.getInt(key_theme);

        AlertDialog.Builder builder;
        // A theme of 0 means no style resource was given, so the builder falls back to the
        // context's default alert-dialog theme.
        if(theme != 0){
            builder = new AlertDialog.Builder(context, theme);
        }else {
            builder = new AlertDialog.Builder(context);
        }

        // Get the layout inflater
        final LayoutInflater inflater = context.getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container through setView.
        final View dialogLayout = inflater.inflate(R.layout.dialog_alert_with_image, null);

        TextView tv_title = dialogLayout.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTypeface(null, Typeface.BOLD);

        TextView tv_message = dialogLayout.findViewById(R.id.tv_message);
        tv_message.setText(message);
        tv_message.setTypeface(null, Typeface.NORMAL);
        tv_message.setTextColor(Color.BLACK);
        tv_message.setGravity(Gravity.CENTER_VERTICAL);

        builder.setView(dialogLayout);
        // The dialog dismisses itself after either button handler returns, so the listener does
        // not have to close it.
        builder.setPositiveButton(text_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mClickListener.onPositiveButtonPressed(tag, dialog);
            }
        });

        builder.setNegativeButton(text_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                mClickListener.onNegativeButtonPressed(tag, dialog);
            }
        });

        final AlertDialog dialog = builder.create();
        // Window size, background and button colors are set here because the buttons and the final
        // window attributes are available only once the dialog has been created and shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Width is 92 percent of the display width in pixels, truncated. A 1080-pixel
                // screen gives 1080 * 92 / 100 = 993 pixels, and multiplying before dividing keeps
                // integer division from dropping the percentage.
                params.width = (metrics.widthPixels * 92) / 100;
                dialog.getWindow().setAttributes(params);
                // Replaces the default window background so the layout sits on the rounded-corner
                // drawable.
                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_corners));
                // change button text color
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            }
        });

        return dialog;
    }
}
