/*
 * No-argument callback for a tap on a view pager item.
 */
package interfaces.contract.Attachment;

public interface OnViewPagerItemClickListener {

    void onViewPagerItemClicked();

}
