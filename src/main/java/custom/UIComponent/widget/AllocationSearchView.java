/*
 * Gives the AndroidX search view a fixed look as soon as it is built. Each constructor first lets
 * the superclass create the child views and then calls initSearchView. That method finds the query
 * field, the plate behind it and the close button by their AndroidX ids and restyles each one. A
 * child is skipped when its lookup returns null.
 */
package custom.UIComponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.cmic.expense.R;

public class AllocationSearchView extends SearchView {

    public AllocationSearchView(Context context){
        super(context);
        initSearchView();
    }

    public AllocationSearchView(Context context, AttributeSet attrs){
        super(context, attrs);
        initSearchView();
    }


    public AllocationSearchView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initSearchView();
    }


    /**
     * Runs after super in every constructor, because the three children it looks up exist only
     * once SearchView has inflated its own layout.
     */
    private void initSearchView(){

        // The view starts without focus and collapsed to its search icon.
        clearFocus();
        setIconified(true);
        setIconified(true);

        final EditText searchEditText = findViewById(R.id.search_src_text);
        if(null != searchEditText){

            searchEditText.setHint("Search");
            searchEditText.setTextSize(16);
            searchEditText.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
            // The hint colour comes from the same resource that DefaultSearchView uses, so both
            // search views show the same hint colour.
            searchEditText.setHintTextColor(getResources().getColor(R.color.svETPlateTextColor));

        }//end if block

        final View searchPlateView = findViewById(R.id.search_plate);

        if(null != searchPlateView){

            searchPlateView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.svPlateBGColor));

        }//end if block

        final ImageView closeBtn = findViewById(R.id.search_close_btn);

        if(null != closeBtn){

            // The close button is made visible and tinted here, at build time.
            closeBtn.setVisibility(VISIBLE);
            closeBtn.setColorFilter(ContextCompat.getColor(getContext(), R.color.svCloseBtnColor));

        }//end if block


    }//end method initSearchView




}//end AllocationSearchView
