/*
 * Builds a row of segmented tabs from a menu resource and keeps exactly one of them marked as
 * selected. initViewGroup parses the menu and inflates one equal-width tab for each item. Each tab
 * is tagged with its 1-based position and painted through getDrawableBackgroundId. After that, the
 * shared click handler moves the selection from one tab to another. Backgrounds are left, middle
 * or right layer-lists chosen by position and recoloured from the static colour fields. Colours
 * and the tab listener must be set before initViewGroup if they are to affect the first paint and
 * the initial callback.
 */
package custom.UIComponent.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cmic.expense.R;

import util.ScreenUtils;

public class HorizontalTabLayout extends LinearLayout{

    /**
     * Inner row that holds the tabs; it is found after inflation, and initViewGroup clears it
     * before adding new tabs.
     */
    private LinearLayout viewGroup;
    /**
     * Menu item id of the tab to mark as selected; initViewGroup compares each item against it,
     * and clicks overwrite it.
     */
    private int mSelectedButtonId;
    /**
     * These six fields are drawable resource ids for the three slots, left, middle and right, each
     * in a selected and an unselected form.
     */
    private int mLeftSelectedDrawableId = R.drawable.bg_left_button_selected;
    private int mLeftUnselectedDrawableId = R.drawable.bg_left_button_unselected;
    private int mRightSelectedDrawableId = R.drawable.bg_right_button_selected;
    private int mRightUnselectedDrawableId = R.drawable.bg_right_button_unselected;
    private int mMiddleSelectedDrawableId = R.drawable.bg_middle_button_selected;
    private int mMiddleUnselectedDrawableId = R.drawable.bg_middle_button_unselected;
    private Context mContext;
    /**
     * The four colour fields and the boundary colour are static, so initTabLayoutColor changes
     * them for every HorizontalTabLayout in the process. They hold colour resource ids, not colour
     * values.
     */
    private static int mSelectedTabColor = R.color.white;
    private static int mSelectedTabTextColor = R.color.defaultAppColor;

    private static int mUnselectedTabColor = R.color.defaultAppColor;
    private static int mUnselectedTabTextColor = R.color.white;

    private static int mTabBoundaryColor = R.color.white;
    /**
     * Number of menu items; getDrawableBackgroundId uses it to tell which position is the last
     * one.
     */
    private int itemCount;

    private OnTabClickListener mOnTabClickListener;


    public HorizontalTabLayout(Context context) {
        super(context);
        this.mContext=context;
    }

    public HorizontalTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public HorizontalTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    public HorizontalTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext=context;
    }

    /**
     * Set up HorizontalTabLayout
     *
     * @param menuXmlResourceId    menu resource id
     * @param defaultSelectedItemId it is default selected item, if you don't have in your, you can auto set id with R.id.your_menu_tab_item_id
     */
    public void initViewGroup(int menuXmlResourceId, int defaultSelectedItemId) {
        // The tab row is inflated once; a later call reuses it.
        if (null == viewGroup) {
            inflate(mContext, R.layout.viewgroup_horizontal_tab_layout, this);
        }
        viewGroup = this.findViewById(R.id.ll_view_group_horizontal_tab_layout);
        if (null != viewGroup) {
            viewGroup.removeAllViews();
        }

        // The PopupMenu is never shown; it only supplies a Menu and an inflater that turn the menu
        // XML into items.
        PopupMenu popupMenu = new PopupMenu(mContext, this);
        final Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(menuXmlResourceId, menu);

        final int size = menu.size();

        // The weight sum equals the item count and each tab gets weight 1. For example, with 3
        // items each tab gets a third of the width.
        setItemCount(size);
        setWeightSum(size);

        // Set before the loop so that the selected tab can be recognised as it is built.
        setSelectedButtonId(defaultSelectedItemId);

        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            int menuTabItemId = menuItem.getItemId();
            // Inflated against this LinearLayout without attaching it, so the layout params are
            // built for a LinearLayout parent; the cast below relies on that. Adding the view is
            // left to viewGroup.addView.
            final ViewGroup tabItemLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_horizontal_tab_layout, this, false);

            RelativeLayout layout = tabItemLayout.findViewById(R.id.rl_horizontal_tab);

            final LinearLayout.LayoutParams lp = (LayoutParams) layout.getLayoutParams();
            // Width 0 with weight 1 lets the weights alone share out the row. The 40 dp height is
            // converted to pixels for the current screen.
            lp.width = 0;
            lp.weight = 1;
            lp.height = ScreenUtils.convertDIPToPixels(mContext, 40);

            layout.setLayoutParams(lp);
            // The tab's view id becomes the menu item id. The click handler compares these ids and
            // passes them on to the listener.
            layout.setId(menuTabItemId);

            // The tag is the 1-based position: the first tab gets 1 and the last gets size. This
            // matches the rule that getDrawableBackgroundId uses to pick left, middle or right.
            final int tagSelected = i + 1;
            layout.setTag(tagSelected);
            layout.setOnClickListener(mButtonClick);

            TextView tvTitle = layout.findViewById(R.id.tv_horizontal_tab);
            tvTitle.setText(menuItem.getTitle());

            if (mSelectedButtonId == menuTabItemId) {

                // Remembered so that the first click on another tab can restore this tab's
                // unselected look.
                mSelectedView = layout;
                setViewBackgroundDrawable(layout, mContext, getDrawableBackgroundId(tagSelected, getItemCount(), true));
                tvTitle.setTextColor(ContextCompat.getColor(mContext, mSelectedTabTextColor));

                // Fires for the default tab during setup, but only if a listener was registered
                // before this call.
                if (null != mOnTabClickListener) {
                    mOnTabClickListener.onTabClickListener(layout, menuTabItemId, tagSelected);
                }

            } else {
                setViewBackgroundDrawable(layout, mContext, getDrawableBackgroundId(tagSelected, getItemCount(), false));
                tvTitle.setTextColor(ContextCompat.getColor(mContext, mUnselectedTabTextColor));
            }

            // Only the tab itself is added, at index i, so the tabs keep the menu order.
            viewGroup.addView(layout, i);

        }//end for loop

        setGravity(Gravity.CENTER_VERTICAL);

    }//end method initViewGroup

    /**
     * set up onTabClickListener for tab layout it is useful for control switch content page.
     *
     * @param onTabClickListener OnTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    /**
     * @param selectedTabColor         selected color
     * @param selectedTabTextColor     selected text color
     * @param unselectedTabColor       unselected color
     * @param unselectedTabTextColor   unselected text color
     * @param horizontalTabLayoutColor boundary color
     */
    public void initTabLayoutColor(int selectedTabColor, int selectedTabTextColor,
                                   int unselectedTabColor, int unselectedTabTextColor,
                                   int horizontalTabLayoutColor) {

        // Only colours painted after this call are affected, and every instance is affected
        // because the fields are static.
        HorizontalTabLayout.mSelectedTabColor = selectedTabColor;
        HorizontalTabLayout.mSelectedTabTextColor = selectedTabTextColor;
        HorizontalTabLayout.mUnselectedTabColor = unselectedTabColor;
        HorizontalTabLayout.mUnselectedTabTextColor = unselectedTabTextColor;
        HorizontalTabLayout.mTabBoundaryColor = horizontalTabLayoutColor;

    }//end initTabLayoutColor

    private View mSelectedView = null;

    /**
     * One handler shared by all tabs; it reads the tab's id and tag to tell them apart.
     */
    private View.OnClickListener mButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicking the tab that is already selected does nothing, so the listener is not
            // called again for it.
            if (mSelectedView == null || mSelectedView.getId() != v.getId()) {

                if (mSelectedView != null) {

                    // The tag was stored as an autoboxed int, so it is read back as an Integer.
                    // Example: with 3 tabs and tab 2 selected, clicking tab 3 gives tab 2 the
                    // middle unselected background and tab 3 the right selected one.
                    setViewBackgroundDrawable(mSelectedView, mContext, getDrawableBackgroundId((Integer) mSelectedView.getTag(), getItemCount(), false));

                    TextView tvTitle = mSelectedView.findViewById(R.id.tv_horizontal_tab);

                    if (null != tvTitle) {
                        tvTitle.setTextColor(ContextCompat.getColor(mContext, mUnselectedTabTextColor));
                    }

                }//end if block

                setViewBackgroundDrawable(v, mContext, getDrawableBackgroundId((Integer) v.getTag(), getItemCount(), true));

                TextView tvTitle = v.findViewById(R.id.tv_horizontal_tab);
                if (null != tvTitle) {
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, mSelectedTabTextColor));
                }

                // The new tab is recorded before the listener runs, so a listener that reads the
                // selection sees it already moved.
                mSelectedView = v;

                setSelectedButtonId(v.getId());

                if (null != mOnTabClickListener) {
                    // This position is 1-based, the same value as the tag.
                    int selectedPosition = (int) v.getTag();
                    int viewTabItemId = v.getId();
                    mOnTabClickListener.onTabClickListener(v, viewTabItemId, selectedPosition);
                }//end if HorizontalTabLayout onTabClickListener

            }


        }//end method onClick
    };//end mButtonClick

    /**
     * set up default selected button id to know which button has been clicked.
     *
     * @param selectedItemId selected id
     */
    public void setSelectedButtonId(int selectedItemId) {
        this.mSelectedButtonId = selectedItemId;
    }

    /**
     * Recolours the slot's drawable through changeDrawable first and only then returns its id.
     * With size 3, position 1 is left, 2 is middle and 3 is right. With size 1 the single tab
     * takes the middle drawables.
     */
    private int getDrawableBackgroundId(int position, int size, boolean isSelected) {

        changeDrawable(position, size, isSelected);

        if (isSelected) {

            if (position == 1) {

                if (position == size) {
                    return mMiddleSelectedDrawableId;
                } else {
                    return mLeftSelectedDrawableId;
                }

            } else if (position == size) {
                return mRightSelectedDrawableId;
            } else {
                return mMiddleSelectedDrawableId;
            }

        } else {

            if (position == 1) {

                if (position == size) {
                    return mMiddleUnselectedDrawableId;
                } else {
                    return mLeftUnselectedDrawableId;
                }

            } else if (position == size) {
                return mRightUnselectedDrawableId;
            } else {
                return mMiddleUnselectedDrawableId;
            }

        }//end main else block

    }//end method getDrawableBackgroundId

    private void setItemCount(int count) {
        this.itemCount = count;
    }

    private int getItemCount() {
        return this.itemCount;
    }

    /**
     * setBackground exists from Jelly Bean on; older releases get the equivalent
     * setBackgroundDrawable.
     */
    private void setViewBackgroundDrawable(View view, Context context, int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(context, drawableId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableId));
        }
    }//end setViewBackgroundDrawable

    /**
     * The position rule matches getDrawableBackgroundId: 1 is left, size is right, anything else
     * is middle, and so is a single tab.
     */
    private void changeDrawable(int position, int size, boolean isSelected) {

        if (position == 1 && size > 1) {
            changeLeftDrawable(isSelected);
        } else if (position == size && size > 1) {
            changeRightDrawable(isSelected);
        } else {
            changeMiddleDrawable(isSelected);
        }

    }//end method changeDrawable

    /**
     * A selected left tab has its single fill layer coloured with the selected colour. An
     * unselected one gets an outer layer in the boundary colour and an inner layer in the
     * unselected colour. The casts expect a layer-list whose named layers are GradientDrawable
     * shapes.
     */
    private void changeLeftDrawable(boolean isSelected) {

        if (isSelected) {

            final LayerDrawable leftSelectedDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), mLeftSelectedDrawableId);

            if (null != leftSelectedDrawable) {

                final GradientDrawable leftItemSelectedShape = (GradientDrawable) leftSelectedDrawable.findDrawableByLayerId(R.id.leftItemSelected);
                leftItemSelectedShape.setColor(ContextCompat.getColor(getContext(), mSelectedTabColor));

            }

        } else {

            final LayerDrawable leftUnSelectedDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), mLeftUnselectedDrawableId);

            if (null != leftUnSelectedDrawable) {

                final GradientDrawable outerLeftButtonUnselectedShape = (GradientDrawable) leftUnSelectedDrawable.findDrawableByLayerId(R.id.outerLeftButtonUnselected);
                outerLeftButtonUnselectedShape.setColor(ContextCompat.getColor(getContext(), mTabBoundaryColor));

                final GradientDrawable innerLeftButtonUnselectedShape = (GradientDrawable) leftUnSelectedDrawable.findDrawableByLayerId(R.id.innerLeftButtonUnselected);
                innerLeftButtonUnselectedShape.setColor(ContextCompat.getColor(getContext(), mUnselectedTabColor));

            }

        }

    }//end method changeLeftDrawable

    /**
     * Same rule as the left slot, applied to the right drawables and their layer ids.
     */
    private void changeRightDrawable(boolean isSelected) {
        if (isSelected) {

            final LayerDrawable rightSelectedDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), mRightSelectedDrawableId);

            if (null != rightSelectedDrawable) {

                final GradientDrawable rightItemSelectedShape = (GradientDrawable) rightSelectedDrawable.findDrawableByLayerId(R.id.rightItemSelected);
                rightItemSelectedShape.setColor(ContextCompat.getColor(getContext(), mSelectedTabColor));

            }

        } else {

            final LayerDrawable rightUnSelectedDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), mRightUnselectedDrawableId);

            if (null != rightUnSelectedDrawable) {

                final GradientDrawable outerRightButtonUnselectedShape = (GradientDrawable) rightUnSelectedDrawable.findDrawableByLayerId(R.id.outerRightButtonUnselected);
                outerRightButtonUnselectedShape.setColor(ContextCompat.getColor(getContext(), mTabBoundaryColor));

                final GradientDrawable innerRightButtonUnselectedShape = (GradientDrawable) rightUnSelectedDrawable.findDrawableByLayerId(R.id.innerRightButtonUnselected);
                innerRightButtonUnselectedShape.setColor(ContextCompat.getColor(getContext(), mUnselectedTabColor));

            }

        }

    }//end changeRightDrawable

    /**
     * Same rule as the left slot, applied to the middle drawables and their layer ids.
     */
    private void changeMiddleDrawable(boolean isSelected) {

        if (isSelected) {

            final LayerDrawable middleSelectedDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), mMiddleSelectedDrawableId);

            if (null != middleSelectedDrawable) {

                final GradientDrawable middleItemSelectedShape = (GradientDrawable) middleSelectedDrawable.findDrawableByLayerId(R.id.middleItemSelected);
                middleItemSelectedShape.setColor(ContextCompat.getColor(getContext(), mSelectedTabColor));

            }

        } else {

            final LayerDrawable middleUnSelectedDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), mMiddleUnselectedDrawableId);

            if (null != middleUnSelectedDrawable) {

                final GradientDrawable outerMiddleButtonUnselectedShape = (GradientDrawable) middleUnSelectedDrawable.findDrawableByLayerId(R.id.outerMiddleButtonUnselected);
                outerMiddleButtonUnselectedShape.setColor(ContextCompat.getColor(getContext(), mTabBoundaryColor));

                final GradientDrawable innerMiddleButtonUnselectedShape = (GradientDrawable) middleUnSelectedDrawable.findDrawableByLayerId(R.id.innerMiddleButtonUnselected);
                innerMiddleButtonUnselectedShape.setColor(ContextCompat.getColor(getContext(), mUnselectedTabColor));

            }

        }

    }//end changeMiddleDrawable


    /**
     * Receives the tab view, its menu item id and its 1-based position. It is called on each
     * change of selection and once during setup.
     */
    public interface OnTabClickListener {

        void onTabClickListener(View tabItemView, int menuTabItemId, int selectedPosition);

    }


}//end HorizontalTabLayout
