/*
 * Pages through attachment images in a ViewPager, with one zoomable PinchImageView per path,
 * loaded by Glide. Each page's layout view is added to the container and also serves as that
 * page's key object. Every image shares one click listener, which forwards taps to the
 * OnViewPagerItemClickListener when one is set.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cmic.expense.R;
import com.google.common.base.Preconditions;

import custom.UIComponent.widget.PinchImageView;

import interfaces.contract.Attachment.OnViewPagerItemClickListener;

import java.util.List;

public class GalleryViewPagerAdapter extends PagerAdapter {

    private List<String> mAttachmentPathList;
    private OnViewPagerItemClickListener mItemClickListener;

    /**
     * One listener instance is shared by all pages and carries no position.
     */
    private View.OnClickListener mImageViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onViewPagerItemClicked();
            }
        }
    };

    public GalleryViewPagerAdapter(List<String> attachmentPathList,
                                   OnViewPagerItemClickListener onViewPagerItemClickListener) {
        mItemClickListener = onViewPagerItemClickListener;
        setList(attachmentPathList);
    }

    public void replaceAttachmentListData(List<String> attachmentPathList) {
        setList(attachmentPathList);
        notifyDataSetChanged();
    }

    private void setList(List<String> attachmentPathList) {
        mAttachmentPathList = Preconditions.checkNotNull(attachmentPathList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        ViewGroup pagerLayout = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.item_view_pager_attachment, container, false);
        PinchImageView imageView = (PinchImageView) pagerLayout.findViewById(R.id.iv_gallery_view);
        imageView.setOnClickListener(mImageViewOnClickListener);

        Glide
                .with(context)
                .load(mAttachmentPathList.get(position))
                .placeholder(R.drawable.ic_empty_photo_gray)
                .into(imageView);
        // The page is added to the container here, and destroyItem removes the same view.
        container.addView(pagerLayout);
        return pagerLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mAttachmentPathList.size();
    }

    @Override
    public String getPageTitle(int position) {
        // Position 2 out of 5 paths gives "3/5".
        return (position + 1) + "/" + mAttachmentPathList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keys are page views while the list holds path strings, so a page is not found.
        // POSITION_NONE then makes the ViewPager rebuild each page after notifyDataSetChanged.
        if (mAttachmentPathList.contains(object)) {
            return mAttachmentPathList.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check against the layout view that instantiateItem returned as the key.
        return view == object;
    }
}
