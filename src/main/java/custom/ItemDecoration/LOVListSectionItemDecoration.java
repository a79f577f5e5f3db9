package custom.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmic.expense.R;

/**
 * Draws a section header above the first item of each section of the LOV list. The space for it
 * is left above that item. When sticky, the header of the topmost section stays at the top of the
 * list until the next section's header pushes it away.
 */
public class LOVListSectionItemDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    private final int mHeaderHeight;
    private final boolean mSticky;
    private final SectionCallback mSectionCallback;
    private final View mHeaderView;
    private final TextView mHeaderTextView;

    public LOVListSectionItemDecoration(Context context, int headerHeight, boolean sticky,
                                        SectionCallback sectionCallback) {
        mHeaderHeight = headerHeight;
        mSticky = sticky;
        mSectionCallback = sectionCallback;
        // One header view, drawn once per visible header with its text changed in between.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.lov_section_header, null, false);
        mHeaderTextView = mHeaderView.findViewById(R.id.tv_lov_item_section_text);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mSectionCallback.isSection(parent.getChildAdapterPosition(view))) {
            outRect.top = mHeaderHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int stickyPosition = RecyclerView.NO_POSITION;
        int stickyTop = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean section = mSectionCallback.isSection(position);
            if (mSticky && stickyPosition == RecyclerView.NO_POSITION) {
                // The topmost item names the sticky header; a section start keeps its own place.
                stickyPosition = position;
                stickyTop = section ? Math.max(0, child.getTop() - mHeaderHeight) : 0;
            } else if (section) {
                int top = child.getTop() - mHeaderHeight;
                // The next header pushes the sticky one up as it reaches it.
                if (stickyPosition != RecyclerView.NO_POSITION) {
                    stickyTop = Math.min(stickyTop, top - mHeaderHeight);
                }
                drawHeader(c, parent, mSectionCallback.getSectionHeader(position), top);
            }
        }
        if (stickyPosition != RecyclerView.NO_POSITION) {
            drawHeader(c, parent, mSectionCallback.getSectionHeader(stickyPosition), stickyTop);
        }
    }

    /**
     * Lays the header out again after each text change, since the view is never attached.
     */
    private void drawHeader(Canvas c, RecyclerView parent, CharSequence title, int top) {
        mHeaderTextView.setText(title);
        mHeaderView.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mHeaderHeight, View.MeasureSpec.EXACTLY));
        mHeaderView.layout(0, 0, parent.getWidth(), mHeaderHeight);
        c.save();
        c.translate(0, top);
        mHeaderView.draw(c);
        c.restore();
    }
}
