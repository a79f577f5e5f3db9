/*
 * Launches the app's launcher activity under Robolectric with native graphics. When no server
 * system property is set, it runs against a freshly created Backend; otherwise it sets that
 * property as AppSingleton's server name. It then prints the visible texts of the screen and
 * renders the window's decor view to target/start-screen.png.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import model.AppSingleton;

/**
 * The start (README): launches the manifest's launcher activity against the server named by -Dserver (else an
 * in-process stand-in), prints what the screen shows and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A missing server property creates a Backend and leaves AppSingleton's server name as it
        // was; a given one is passed to AppSingleton instead and no Backend is created or stopped.
        Backend backend = System.getProperty("server") == null ? new Backend() : null;
        if (backend == null) AppSingleton.getInstance().setServerName(System.getProperty("server"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cmic.expense");
        // The activity class comes from the component of the package's launch intent, so the test
        // follows the manifest. asSubclass throws ClassCastException when that class is no
        // Activity.
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        Backend.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Server: " + AppSingleton.getInstance().getServerName());
        System.out.println("Screen of " + launcherClass.getName() + ":");
        print(root);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
        if (backend != null) backend.stop();
    }

    /**
     * Walks the view tree depth-first and prints each visible TextView's text. A view that is not
     * VISIBLE returns before the recursion, so its whole subtree is skipped. An empty text falls
     * back to the hint in parentheses, and whitespace-only results print nothing. EditText is
     * tested before clickability, so an empty EditText with hint "Name" prints "  [field] (Name)".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.trim().isEmpty()) {
                System.out.println("  " + (view instanceof EditText ? "[field] " : view.isClickable() ? "[button] " : "")
                        + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
