/*
 * Shows attachments as a horizontal strip and keeps one item highlighted as the selection, acting
 * as the view side of a presenter contract. In onAttach the fragment keeps the host activity when
 * it implements the sync interface, so the presenter can push a position toward the pager through
 * syncUpWithAttachmentViewPagerFragment. A tap goes through the anonymous item listener, which
 * moves the highlight and then tells the presenter. A position coming from outside goes through
 * updateAttachmentItemViewInRecyclerView, which moves the highlight and scrolls to it. The adapter
 * exists only after onCreateView, and setPresenter must come before onViewCreated for start() to
 * run.
 */
package fragments;

import adapters.AttachmentSliderAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmic.expense.R;

import interfaces.OnAttachmentSliderItemListener;
import interfaces.contract.AddAttachment.FragmentAddAttachmentSliderViewPagerSyncListener;
import interfaces.contract.AddAttachment.FragmentAttachmentSliderContract;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class FragmentAttachmentSlider extends Fragment
		implements FragmentAttachmentSliderContract.View {

	/**
	 * Assigned by ButterKnife.bind in onCreateView. It is package-private so the binding class can
	 * write it.
	 */
	@BindView(R.id.rv_attachment_slider)
	RecyclerView rv_attachment_slider;

	/**
	 * Static, so it outlives any one activity. onDestroy is the only place that clears it.
	 */
	@Nullable
	private static FragmentAttachmentSlider mInstance = null;

	/**
	 * Set only through setPresenter. Item clicks call it without a null check, so it must be set
	 * before the user can tap an item.
	 */
	@Nullable
	private FragmentAttachmentSliderContract.Presenter mPresenter;

	/**
	 * Created again, with an empty list, in each onCreateView. Every method that reads it, the
	 * item listener included, depends on onCreateView having run.
	 */
	@Nullable
	private AttachmentSliderAdapter mAttachmentSliderAdapter;

	/**
	 * Non-null only when the host activity implements the sync interface; otherwise
	 * syncUpWithAttachmentViewPagerFragment does nothing.
	 */
	@Nullable
	private FragmentAddAttachmentSliderViewPagerSyncListener mAttachmentSliderViewPagerSyncListener;

	/**
	 * Handed to the adapter so it can call back to draw and handle each item. It reads selection
	 * from the adapter and keeps no state of its own.
	 */
	private OnAttachmentSliderItemListener mOnAttachmentSliderItemListener = new OnAttachmentSliderItemListener() {
		@Override
		public void updateAttachmentSliderItemView(int position, View itemView) {
			// The background follows the adapter's selection state for this position, so the
			// highlight appears or clears only when the item is redrawn, for example after
			// notifyItem.
			if (mAttachmentSliderAdapter.isPositionSelected(position))
				itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_attachment_slider_selected));
			else
				itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_attachment_slider_deselected));
		}

		@Override
		public void onAttachmentSliderItemClicked(int position, View view) {
			// The strip updates its own highlight first, then the presenter receives the position.
			updateAttachmentSliderItemViewSelection(position);
			mPresenter.onAttachmentItemClicked(position);
		}
	};

	/**
	 * Returns one shared instance. Every call until the fragment is destroyed hands back the same
	 * fragment object.
	 */
	public static FragmentAttachmentSlider newInstance() {
		if (mInstance == null)
			mInstance = new FragmentAttachmentSlider();
		return mInstance;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getActivity() is the fallback; a context that is itself an Activity takes precedence.
		// This class has no onDetach, so the listener is never cleared once set.
		Activity activity = getActivity();
		if (context instanceof Activity)
			activity = (Activity) context;
		if (activity != null && activity instanceof FragmentAddAttachmentSliderViewPagerSyncListener)
			mAttachmentSliderViewPagerSyncListener = (FragmentAddAttachmentSliderViewPagerSyncListener) activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root_view = inflater.inflate(R.layout.fragment_attachment_slider, container, false);
		ButterKnife.bind(this, root_view);
		// The adapter starts with no items; the real list arrives through showAttachmentList.
		mAttachmentSliderAdapter = new AttachmentSliderAdapter(mOnAttachmentSliderItemListener, new ArrayList<>(0));

		/* Mark First Item as Selected */
		mAttachmentSliderAdapter.toggleAttachmentSelection(0);
		// Position 0 is toggled on and recorded as current before any data exists. Once a list
		// arrives, item 0 draws highlighted, and the first move away finds a valid current
		// position to clear.
		mAttachmentSliderAdapter.setCurrentSelectedItemPosition(0);

		// Horizontal and not reversed, so position 0 is the leftmost item.
		rv_attachment_slider.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		rv_attachment_slider.setAdapter(mAttachmentSliderAdapter);
		return root_view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// start() runs only if setPresenter was called earlier; without a presenter the strip
		// stays empty.
		if (mPresenter != null)
			mPresenter.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The destroyed fragment must not keep its views and activity alive for the next screen.
		mInstance = null;
	}

	@Override
	public void setPresenter(FragmentAttachmentSliderContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void syncUpWithAttachmentViewPagerFragment(int position) {
		if (mAttachmentSliderViewPagerSyncListener != null)
			mAttachmentSliderViewPagerSyncListener.communicateWithFragmentAttachmentViewPager(position);
	}

	@Override
	public void showAttachmentList(List<String> attachments) {
		// Requires onCreateView to have run, because the adapter is created there.
		mAttachmentSliderAdapter.replaceAttachmentListData(attachments);
	}

	@Override
	public void updateAttachmentItemViewInRecyclerView(int position) {
		// A negative position is still recorded as the current selection, but no item is redrawn
		// for it and nothing scrolls.
		updateAttachmentSliderItemViewSelection(position);
		if (position >= 0)
			rv_attachment_slider.scrollToPosition(position);
	}

	/**
	 * Moves the highlight from the adapter's current position to new_position. The old item is
	 * redrawn and toggled only when it lies in 0..itemCount-1, so an index outside the current
	 * list is skipped. Example with 8 items, current 2 and new 5: item 2 is redrawn and toggled
	 * off, current becomes 5, then item 5 is toggled and redrawn. If new equals current, say 3,
	 * item 3 is toggled off and then on again, so it ends selected.
	 */
	private void updateAttachmentSliderItemViewSelection(int new_position) {
		int current_position = mAttachmentSliderAdapter.getCurrentSelectedItemPosition();
		if ((current_position >= 0) && (current_position < mAttachmentSliderAdapter.getItemCount())) {
			mAttachmentSliderAdapter.notifyItem(current_position);
			mAttachmentSliderAdapter.toggleAttachmentSelection(current_position);
		}
		mAttachmentSliderAdapter.setCurrentSelectedItemPosition(new_position);
		mAttachmentSliderAdapter.toggleAttachmentSelection(new_position);
		if (new_position >= 0)
			mAttachmentSliderAdapter.notifyItem(new_position);
	}
}
