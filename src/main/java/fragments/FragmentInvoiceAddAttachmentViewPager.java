/*
 * Pages through attachments in a ViewPager as the view side of the add-attachment pager contract,
 * with an index text shown above the pages. A swipe reaches onPageSelected, which updates the
 * presenter. Then, if the host activity implements the sync interface, it passes the position to
 * that activity through communicateWithFragmentAttachmentSlider. The activity may also implement
 * the nested interaction interface to receive page titles and page taps. Both listener references
 * are taken from the activity in onAttach, and setPresenter must come before onViewCreated for
 * start() to run.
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

import interfaces.contract.AddAttachment.FragmentAddAttachmentSliderViewPagerSyncListener;
import interfaces.contract.AddAttachment.FragmentAddAttachmentViewPagerContract;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class FragmentInvoiceAddAttachmentViewPager extends Fragment
		implements FragmentAddAttachmentViewPagerContract.View,
		interfaces.contract.Attachment.OnViewPagerItemClickListener {

	/**
	 * Both views are package-private so the binding class can assign them during ButterKnife.bind.
	 */
	@BindView(R.id.view_pager_attachment_view)
	ViewPager view_pager_attachment_view;

	@BindView(R.id.tv_attachment_index)
	TextView tv_attachment_index;

	private static final int OFF_SCREEN_PAGE_LIMIT = 3;

	@Nullable
	private FragmentAddAttachmentViewPagerContract.Presenter mPresenter;

	/**
	 * Set in onAttach when the activity implements the nested interface and cleared in onDetach.
	 * Every use checks it for null.
	 */
	@Nullable
	private FragmentAddAttachmentViewPagerInteractionListener mFragmentAddAttachmentViewPagerInteractionListener;

	/**
	 * Carries page positions out to the activity; it is null when the activity does not implement
	 * the sync interface.
	 */
	@Nullable
	private FragmentAddAttachmentSliderViewPagerSyncListener mAttachmentSliderViewPagerSyncListener;

	/**
	 * Built in onCreateView with an empty list and this fragment as the click listener, so a tap
	 * on a page arrives at onViewPagerItemClicked.
	 */
	@Nullable
	private GalleryViewPagerAdapter mGalleryViewPagerAdapter;

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		// Scroll progress and scroll state are ignored; only a settled page selection is acted on.
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The presenter records the position before running its page-change work. The sync
			// call sits inside the presenter check, so without a presenter a swipe reaches nothing
			// outside the pager.
			if (mPresenter != null) {
				mPresenter.updateCurrentPagePosition(position);
				mPresenter.doEventOnPageChanged(position);
				if (mAttachmentSliderViewPagerSyncListener != null)
					mAttachmentSliderViewPagerSyncListener.communicateWithFragmentAttachmentSlider(position);
			}
		}
	};

	/**
	 * Each call returns a new fragment, unlike the slider's shared instance.
	 */
	public static FragmentInvoiceAddAttachmentViewPager newInstance() {
		return new FragmentInvoiceAddAttachmentViewPager();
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
		// The listener is added rather than set, so other listeners on the pager stay in place. A
		// new ViewPager comes with each new view, so it is registered once per view.
		view_pager_attachment_view.addOnPageChangeListener(mOnPageChangeListener);
		return root_view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		if (mPresenter != null)
			mPresenter.start();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Each interface is checked separately, so the activity may implement one, both or
		// neither.
		Activity activity = getActivity();
		if (context instanceof Activity)
			activity = (Activity) context;
		if (activity != null) {
			if (activity instanceof FragmentAddAttachmentViewPagerInteractionListener)
				mFragmentAddAttachmentViewPagerInteractionListener = (FragmentAddAttachmentViewPagerInteractionListener) activity;
			if (activity instanceof FragmentAddAttachmentSliderViewPagerSyncListener)
				mAttachmentSliderViewPagerSyncListener = (FragmentAddAttachmentSliderViewPagerSyncListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Only the interaction listener is cleared here; the sync listener keeps its reference.
		mFragmentAddAttachmentViewPagerInteractionListener = null;
	}

	@Override
	public void setPresenter(FragmentAddAttachmentViewPagerContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showAttachmentListInViewPager(List<String> attachments) {
		// Requires onCreateView to have run, because the adapter is created there.
		mGalleryViewPagerAdapter.replaceAttachmentListData(attachments);
	}

	@Override
	public void updatePageScrollingText(int position) {
		// The adapter's title for this position is shown in the index view and also passed to the
		// activity's updatePagerTitle when that listener is present.
		String text = mGalleryViewPagerAdapter.getPageTitle(position);
		tv_attachment_index.setText(text);
		if (mFragmentAddAttachmentViewPagerInteractionListener != null)
			mFragmentAddAttachmentViewPagerInteractionListener.updatePagerTitle(text);
	}

	@Override
	public void setCurrentPagerPosition(int position) {
		// When the position changes, ViewPager.setCurrentItem fires onPageSelected, so a move made
		// from outside still reaches the presenter and the sync listener.
		view_pager_attachment_view.setCurrentItem(position);
	}

	@Override
	public void onViewPagerItemClicked() {
		if (mFragmentAddAttachmentViewPagerInteractionListener != null)
			mFragmentAddAttachmentViewPagerInteractionListener.doEventOnViewPagerItemClicked();
	}

	public interface OnViewPagerItemClickListener {
		void onViewPagerItemClicked();
	}

	/**
	 * Implemented by the host activity to receive the current page title and taps on a page.
	 */
	public interface FragmentAddAttachmentViewPagerInteractionListener {
		void updatePagerTitle(String title);

		void doEventOnViewPagerItemClicked();
	}
}
