/*
 * A bottom bar that shows a progress layout with a message. make inflates the layout and wraps it
 * in a callback that scales the content vertically when it enters and leaves. It then builds the
 * bar with zero padding and the given duration. setText writes the message into the inflated
 * layout and returns the bar, so calls can be chained after make.
 */
package custom.UIComponent.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.cmic.expense.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class ProgressBarSnackbar extends BaseTransientBottomBar<ProgressBarSnackbar> {

    /**
     * Protected; callers get instances from make, which supplies the inflated content and its
     * animation callback.
     */
    protected ProgressBarSnackbar(ViewGroup parent, View content, com.google.android.material.snackbar.ContentViewCallback contentViewCallback){
        super(parent, content, contentViewCallback);
    }

    /**
     * Make ProgressBarSnackbar with duration
     * @param parent parent view the snackbar is attached to
     * @param duration BaseTransientBottomBar.LENGTH_x
     * @return ProgressBarSnackbar
     */
    public static ProgressBarSnackbar make(ViewGroup parent, int duration){

        // Inflated against the parent for correct layout params but not attached; the bar adds the
        // view itself.
        final View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_progress_bar_snackbar, parent, false);

        // The bar supplies the delay and duration. Content grows from zero to full height when
        // entering and shrinks back to zero when leaving.
        final com.google.android.material.snackbar.ContentViewCallback contentViewCallback = new com.google.android.material.snackbar.ContentViewCallback(){

            @Override
            public void animateContentIn(int delay, int duration) {
                itemLayout.setScaleY(0f);
                ViewCompat.animate(itemLayout).scaleY(1f).setDuration(duration).setStartDelay(delay);
            }

            @Override
            public void animateContentOut(int delay, int duration) {
                itemLayout.setScaleY(1f);
                ViewCompat.animate(itemLayout).scaleY(0f).setDuration(duration).setStartDelay(delay);
            }
        };//end ContentViewCallback


        final ProgressBarSnackbar progressBarSnackbar = new ProgressBarSnackbar(parent, itemLayout, contentViewCallback);
        // Padding is cleared so the progress layout fills the whole bar.
        progressBarSnackbar.getView().setPadding(0,0,0,0);
        // duration takes one of the BaseTransientBottomBar length constants or a time in
        // milliseconds.
        progressBarSnackbar.setDuration(duration);

        return progressBarSnackbar;

    }//end method make













    /**
     * Set ProgressBarSnackbar message
     * @param message message for ProgressBarSnackbar
     * @return ProgressBarSnackbar
     */
    @NonNull
    public ProgressBarSnackbar setText(CharSequence message){

        // The message view is looked up inside the bar's view on every call rather than being
        // stored.
        final TextView progressBarMessageTextView = getView().findViewById(R.id.tv_sb_progress_message);

        progressBarMessageTextView.setText(message);



        return this;

    }//end method setText






}//end ProgressBarSnackbar
