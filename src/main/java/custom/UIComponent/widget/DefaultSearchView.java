/*
 * Styles the platform SearchView rather than the AndroidX one, so its child views are found
 * through framework ids resolved by name at runtime. Each constructor calls initSearchView after
 * super. That method restyles the query field, plate, close button and magnifier icon, then keeps
 * the view expanded instead of collapsed to an icon. The first three lookups are null-checked
 * before use.
 */
package custom.UIComponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.core.content.ContextCompat;

import com.cmic.expense.R;

public class DefaultSearchView extends SearchView {

    public DefaultSearchView(Context context){
        super(context);
        initSearchView();
    }

    public DefaultSearchView(Context context, AttributeSet attrs){
        super(context, attrs);
        initSearchView();
    }


    public DefaultSearchView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initSearchView();
    }

    private void initSearchView(){

        clearFocus();

        // getIdentifier gets the full "android:id/..." name with null type and package, so the
        // package and type are parsed out of the name itself.
        final EditText searchEditText = (EditText)findViewById(getContext().getResources().getIdentifier("android:id/search_src_text", null, null));

        if(null != searchEditText){

            searchEditText.setHint("Search");
            searchEditText.setTextSize(16);
            searchEditText.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            searchEditText.setHintTextColor(getResources().getColor(R.color.svETPlateTextColor));

        }//end if block

        // The plate behind the text field gets the same background colour resource that
        // AllocationSearchView uses.
        final View searchPlateView = findViewById(getContext().getResources().getIdentifier("android:id/search_plate", null, null));

        if(null != searchPlateView){

            searchPlateView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.svPlateBGColor));

        }//end if block

        final ImageView closeBtn = findViewById(getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));

        if(null != closeBtn){

            closeBtn.setColorFilter(ContextCompat.getColor(getContext(), R.color.svCloseBtnColor));

        }//end if block

        // The magnifier icon is tinted with its own colour resource.
        final ImageView magIcon = findViewById(getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null));
        magIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.svMagnifierIconBGColor));


        // With iconified-by-default off, the query field stays open rather than collapsing to the
        // magnifier icon.
        setIconifiedByDefault(false);


    }//end method initSearchView




}//end DefaultSearchView
