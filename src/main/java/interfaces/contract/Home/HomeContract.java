/*
 * Pairs the home screen view with its presenter. The presenter refreshes receipts per tab status,
 * deletes a set of them by unique id, adds a receipt to the stack, and signs out or clears data.
 * The view lists receipts or shows an empty-state text per tab, fills the header's user details
 * and opens a receipt's detail screen.
 */
package interfaces.contract.Home;

import base.BasePresenter;
import base.BaseView;

import java.util.Date;
import java.util.List;
import java.util.Set;

import model.Receipt;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        void showNoReceiptTextView(String receiptTabStatus);

        void hideNoReceiptTextView();

        void showReceiptList(List<Receipt> list,String receiptTabStatus);

        void showAlertMessageSnackbar(String message);

        void popUpActivityFromStack();

        /**
         * The receipt is passed by unique id with its state and type, not as a Receipt object.
         */
        void navigateToReceiptDetailActivity(String receiptUniqueId, String receiptState, String receiptType);

        void setHVUserName(String userName);

        void setHVUserInitialsValue(String initials);

        void setHVEmpBpDetails(String empBpDetails);

        void showProgressbarSnackBar(String message);

        void hideProgressbarSnackBar();

        void selectTab(String receiptTabStatus);

        void setHVDocumentType(String documentType);

    }

    interface Presenter extends BasePresenter {

        /**
         * Receipts are picked by unique id in a Set, so an id chosen twice is passed once.
         */
        void doEventOnReceiptDeleteFabButtonClicked(Set<String> receiptUniqueIds);

        void updateReceiptTabState(String receiptState);

        void logoutCurrentSession();

        void clearAllData();

        void refreshReceiptList(String receiptTabState);

        /**
         * Most arguments are positional Strings, including the amounts, so swapping two of them
         * still compiles. Only creationDate is typed.
         */
        void addReceiptToStack(String receiptUniqueId, String receiptState, String receiptType, String invoiceAmount, String taxCode, String taxAmount, String subtotalAmount, String distance, String rate, String description, Date creationDate);
    }

}
