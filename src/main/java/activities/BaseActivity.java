package activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cmic.expense.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shared base for the app's screens, giving each one the same orientation rule and snackbar
 * styling.
 */
public abstract class BaseActivity extends AppCompatActivity {

    // The snackbar manager holds a waiting snackbar only weakly. The last message is kept here, so
    // that one queued behind another bar (a progress bar being dismissed) is not lost to the
    // garbage collector before it shows.
    private Snackbar mMessageSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves the orientation to the system. A subclass can still pin it by calling this after
        // super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }


    public void showSnackBarWithMessage(String message)
    {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        mMessageSnackbar = snackbar;
        final TextView snackBarText = snackbar.getView().findViewById(R.id.snackbar_text);
        // The lookup may return null, so the text colour is applied only when the message view is
        // found.
        if (snackBarText != null)
        {
            snackBarText.setTextColor(ContextCompat.getColor(snackbar.getContext(), android.R.color.white));
        }
        snackbar.setActionTextColor(Color.WHITE)
                .show();
    }
}
