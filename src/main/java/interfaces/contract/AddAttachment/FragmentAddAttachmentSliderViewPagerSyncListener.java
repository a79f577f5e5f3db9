package interfaces.contract.AddAttachment;

/**
 * Passes a position between the attachment slider and view pager to keep the two in step.
 */
public interface FragmentAddAttachmentSliderViewPagerSyncListener {
    void communicateWithFragmentAttachmentSlider(int position);

    void communicateWithFragmentAttachmentViewPager(int position);
}
