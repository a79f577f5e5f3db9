package custom.UIComponent.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it by pinching and pan it by
 * dragging. A tap counts as a click. While the image is not zoomed, or is panned to its edge,
 * horizontal drags are left to a parent ViewPager.
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Base fits the drawable into the view; zoom holds the user's scale and pan on top of it.
     */
    private Matrix mBaseMatrix, mZoomMatrix, mDrawMatrix;
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /**
     * The constructor a layout inflates it with.
     */
    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseMatrix = new Matrix();
        mZoomMatrix = new Matrix();
        mDrawMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Keeps the total zoom between fitting the view and MAX_SCALE.
                float scale = getScale();
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mZoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The pager may take the drag once the image cannot move further that way.
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(distanceX > 0 ? 1 : -1));
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor can set a drawable before init has run.
        if (mZoomMatrix != null) {
            mZoomMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A pinch always stays with this view.
        if (event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * True only while the zoomed image extends past the view on the given side.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!getDisplayRect()) {
            return false;
        }
        return direction < 0 ? mRect.left < -0.5f : mRect.right > getWidth() + 0.5f;
    }

    private float getScale() {
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Puts the drawable's bounds on screen into mRect; false if there is nothing to show yet.
     */
    private boolean getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mBaseMatrix.setRectToRect(mRect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        mDrawMatrix.mapRect(mRect);
        return true;
    }

    /**
     * Keeps the image centred where it is smaller than the view and its edges outside the view
     * where it is larger, then shows it.
     */
    private void applyMatrix() {
        if (!getDisplayRect()) {
            return;
        }
        float dx = mRect.width() <= getWidth() ? (getWidth() - mRect.width()) / 2 - mRect.left
                : Math.max(Math.min(0, -mRect.left), getWidth() - mRect.right);
        float dy = mRect.height() <= getHeight() ? (getHeight() - mRect.height()) / 2 - mRect.top
                : Math.max(Math.min(0, -mRect.top), getHeight() - mRect.bottom);
        mZoomMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }
}
