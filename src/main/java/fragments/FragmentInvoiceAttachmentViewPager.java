/*
 * Pages through attachments in a ViewPager with an index text, as the view side of the attachment
 * contract. Swipes reach the presenter through onPageSelected. The page title and page taps go to
 * the host activity when it implements the nested interaction interface. Unlike the add-attachment
 * pager, it holds no sync listener, so page changes are not passed on to any slider.
 */
package fragments;

import adapters.GalleryViewPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

import interfaces.contract.Attachment.OnViewPagerItemClickListener;
import interfaces.contract.FragmentAttachmentContract;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class FragmentInvoiceAttachmentViewPager extends Fragment
		implements FragmentAttachmentContract.View,
		OnViewPagerItemClickListener {

	@BindView(R.id.view_pager_attachment_view)
	ViewPager view_pager_attachment_view;

	@BindView(R.id.tv_attachment_index)
	TextView tv_attachment_index;

	private static final int OFF_SCREEN_PAGE_LIMIT = 3;

	@Nullable
	private FragmentAttachmentContract.Presenter mPresenter;

	/**
	 * Set in onAttach only when the activity implements the nested interface; onDetach sets it
	 * back to null.
	 */
	@Nullable
	private FragmentAttachmentViewPagerInteractionListener mFragmentAttachmentViewPagerInteractionListener;

	/**
	 * Created in onCreateView with an empty list and this fragment as its click listener.
	 */
	@Nullable
	private GalleryViewPagerAdapter mGalleryViewPagerAdapter;

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The presenter records the position first and then runs its page-change work; without
			// a presenter a swipe only moves the pager.
			if (mPresenter != null) {
				mPresenter.updateCurrentPagePosition(position);
				mPresenter.doEventOnPageChanged(position);
			}
		}
	};

	public static FragmentInvoiceAttachmentViewPager newInstance() {
		return new FragmentInvoiceAttachmentViewPager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root_view = inflater.inflate(R.layout.fragment_attachment_view_pager, container, false);
		ButterKnife.bind(this, root_view);
		mGalleryViewPagerAdapter = new GalleryViewPagerAdapter(new ArrayList<>(0), this);
		view_pager_attachment_view.setAdapter(mGalleryViewPagerAdapter);
		// Added once for each new ViewPager, since the pager is re-inflated with every view.
		view_pager_attachment_view.addOnPageChangeListener(mOnPageChangeListener);
		return root_view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// start() runs only if setPresenter was called before the view was created.
		if (mPresenter != null)
			mPresenter.start();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A context that is itself an Activity wins over getActivity().
		Activity activity = getActivity();
		if (context instanceof Activity)
			activity = (Activity) context;
		if (activity != null && activity instanceof FragmentAttachmentViewPagerInteractionListener)
			mFragmentAttachmentViewPagerInteractionListener = (FragmentAttachmentViewPagerInteractionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detach, the title and tap callbacks are skipped by their null checks.
		mFragmentAttachmentViewPagerInteractionListener = null;
	}

	@Override
	public void setPresenter(FragmentAttachmentContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showAttachmentListInViewPager(List<String> attachments) {
		// Requires onCreateView to have run, because the adapter is created there.
		mGalleryViewPagerAdapter.replaceAttachmentListData(attachments);
	}

	@Override
	public void updatePageScrollingText(int position) {
		// The same title text goes to the index view and, when the listener is present, to the
		// activity.
		String text = mGalleryViewPagerAdapter.getPageTitle(position);
		tv_attachment_index.setText(text);
		if (mFragmentAttachmentViewPagerInteractionListener != null)
			mFragmentAttachmentViewPagerInteractionListener.updatePagerTitle(text);
	}

	@Override
	public void setCurrentPagerPosition(int position) {
		// A changed position makes ViewPager fire onPageSelected, so the presenter also hears
		// about moves made from outside.
		view_pager_attachment_view.setCurrentItem(position);
	}

	@Override
	public void onViewPagerItemClicked() {
		if (mFragmentAttachmentViewPagerInteractionListener != null)
			mFragmentAttachmentViewPagerInteractionListener.doEventOnViewPagerItemClicked();
	}

	/**
	 * Implemented by the host activity to receive page titles and taps on a page.
	 */
	public interface FragmentAttachmentViewPagerInteractionListener {
		void updatePagerTitle(String title);

		void doEventOnViewPagerItemClicked();
	}
}
