/*
 * Turns a frame layout into a single click target. setOnClickListener registers the listener as
 * usual and also keeps a copy. While that copy is non-null, onInterceptTouchEvent returns true, so
 * this layout takes the touches and its children receive none.
 */
package custom.UIComponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ClickableFrameLayout extends FrameLayout {

    /**
     * Kept only so interception can test it; passing null turns interception off again.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener=l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Take all touches away from the children while a click listener is set
        return (mOnClickListener!=null);
    }

    public ClickableFrameLayout(Context context) {
        super(context);
    }

    public ClickableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
