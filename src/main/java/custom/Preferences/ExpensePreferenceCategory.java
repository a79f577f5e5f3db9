/*
 * Preference category header that, after the standard binding, recolors its title to the app
 * accent color and sets its size to 14 scaled pixels. The override is final, so subclasses cannot
 * change this styling.
 */
package custom.Preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.cmic.expense.R;

public class ExpensePreferenceCategory extends PreferenceCategory {

    public ExpensePreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpensePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpensePreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // The base binding runs first so these style changes are applied over the default title
        // setup rather than replaced by it.
        super.onBindViewHolder(holder);
        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent) );
        titleView.setTextSize(14);

    }
}
