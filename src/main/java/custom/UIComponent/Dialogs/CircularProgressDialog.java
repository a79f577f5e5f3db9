/*
 * Wraps a plain Dialog that shows a circular progress bar with an optional message inside a
 * centered linear layout. The constructor builds the whole dialog and sets its cancel behaviour
 * and window look. show and dismiss then toggle it and do nothing when it is already in the
 * requested state. The setters act on views looked up once in the constructor, changing the
 * message, colors, drawables and margins.
 */
package custom.UIComponent.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cmic.expense.R;

public class CircularProgressDialog {

    private Dialog dialog;
    private LinearLayout ll_progress_dialog_circular;
    private TextView tv_progress_message;
    private ProgressBar pb_circular_loader;

    public CircularProgressDialog(Context context,
                                  CharSequence message,
                                  boolean indeterminate,
                                  boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {

        // setContentView must run before the findViewById calls below, which search only the
        // content set here.
        dialog = new Dialog(context);

        dialog.setContentView(R.layout.progress_dialog_circular);

        ll_progress_dialog_circular = (LinearLayout) dialog.findViewById(R.id.ll_progress_dialog_circular);

        pb_circular_loader = (ProgressBar) dialog.findViewById(R.id.pb_circular_loader);
        pb_circular_loader.setIndeterminate(indeterminate);

        tv_progress_message = (TextView) dialog.findViewById(R.id.tv_progress_message);

        // A null or empty message hides the text view; setProgressText shows it again for real
        // text.
        if(message == null || message.length() == 0){
            tv_progress_message.setVisibility(View.GONE);
        }else {
            tv_progress_message.setText(message);
        }


        // When cancelable is true, the back key cancels the dialog and cancelListener is called; a
        // null listener means no callback.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if ( window != null ){
            // The window attributes are edited in place: the dialog wraps its content, darkens
            // what lies behind it by 20 percent and sits centered.
            WindowManager.LayoutParams mLayoutParams = window.getAttributes();
            mLayoutParams.width = LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = LayoutParams.WRAP_CONTENT;
            mLayoutParams.dimAmount = 0.20f; // dimming behind the dialog
            mLayoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(mLayoutParams);
            // The custom background replaces the default dialog frame around the layout.
            window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_default_circular_progress_dialog));
        }
    }

    public void show() {
        // The guard keeps repeated show calls from re-showing a visible dialog, and dismiss below
        // is guarded the same way.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
    public void setProgressColor(int color){
        // MULTIPLY blends the color with the drawable's own pixels, so white parts take the color
        // exactly and dark parts stay dark. Call this after setProgressBarIndeterminateDrawable,
        // since a replacement drawable does not carry this filter.
        pb_circular_loader.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
    public void setProgressText(String text){
        tv_progress_message.setText(text);
        // An empty string hides the view just as null does.
        tv_progress_message.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public boolean isShowing(){return dialog.isShowing();}
    public void setLinearLayoutBackgroundDrawable(Drawable drawable){ll_progress_dialog_circular.setBackgroundDrawable(drawable);}
    public void setProgressBarIndeterminateDrawable(Drawable drawable){pb_circular_loader.setIndeterminateDrawable(drawable);}


    public void setLinearLayoutMarginsFromCenter(int left, int top, int right, int bottom ){
        // The cast requires the layout's parent in progress_dialog_circular to be a LinearLayout,
        // otherwise it throws ClassCastException. Margins are in pixels.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) ll_progress_dialog_circular.getLayoutParams();
        linearLayoutParams.setMargins(left, top, right, bottom);
        // Setting the params back requests a new layout so the margins take effect.
        ll_progress_dialog_circular.setLayoutParams(linearLayoutParams);
    }

}
