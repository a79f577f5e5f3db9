/*
 * Informational dialog with a bold title, a black message and a single acknowledgement button.
 * newInstance places the texts and theme in the fragment arguments, and onCreateDialog reads them
 * back to build an AlertDialog from the same custom layout as the confirmation dialog. No result
 * is reported to the caller. After it is shown, the dialog is widened, given a rounded background
 * and has its button recolored.
 */
package custom.UIComponent.Dialogs;

import android.app.Dialog;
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

public class AlertDialogMessageFragment extends DialogFragment {

    private static String key_title = "key_title", key_message = "key_message",
            key_text_positive_button = "key_text_positive_button",
            key_theme = "key_theme";

    /**
     * Passing 0 for theme selects the context's default dialog theme, and any other value is used
     * as the builder's style resource.
     */
    public static AlertDialogMessageFragment newInstance(String title, String message, int theme, String textPositiveButton){
        AlertDialogMessageFragment dialogFragment = new AlertDialogMessageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(key_title, title);
        bundle.putString(key_message, message);
        bundle.putString(key_text_positive_button, textPositiveButton);
        bundle.putInt(key_theme, theme);

        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();
        Bundle arguments = getArguments();
        String title = arguments.getString(key_title);
        String message = arguments.getString(key_message);
        String text_positive_button = arguments.getString(key_text_positive_button);
        int theme = arguments.getInt(key_theme);

        AlertDialog.Builder builder;
        if(theme != 0){
            builder = new AlertDialog.Builder(context, theme);
        }else {
            builder = new AlertDialog.Builder(context);
        }

        // Get the layout inflater
        final LayoutInflater inflater = context.getLayoutInflater();
        // Inflated with a null parent because setView hands the view to the dialog's own
        // container.
        final View dialogLayout = inflater.inflate(R.layout.dialog_alert_with_image, null);

        TextView tv_title = dialogLayout.findViewById(R.id.tv_title);
        tv_title.setTypeface(null, Typeface.BOLD);
        tv_title.setText(title);

        TextView tv_message = dialogLayout.findViewById(R.id.tv_message);
        tv_message.setTypeface(null, Typeface.NORMAL);
        tv_message.setTextColor(Color.BLACK);
        tv_message.setText(message);
        tv_message.setGravity(Gravity.CENTER_VERTICAL);

        builder.setView(dialogLayout);
        // The empty handler is enough because AlertDialog closes itself after a button click, so
        // this button only dismisses.
        builder.setPositiveButton(text_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        final AlertDialog dialog = builder.create();
        // Layout and button changes wait for onShow because the window and the positive button are
        // fully set up only once the dialog is displayed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Integer arithmetic truncates: for a 720-pixel-wide display, 720 * 92 / 100 =
                // 662.4, giving 662 pixels.
                params.width = (metrics.widthPixels * 92) / 100;
                dialog.getWindow().setAttributes(params);
                // The rounded drawable replaces the default window background behind the inflated
                // layout.
                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_rounded_corners));
                // change button text color
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            }
        });

        return dialog;
    }

}
