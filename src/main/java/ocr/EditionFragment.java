package ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fragments.BackHandlerFragment;

import util.FileUtils;

import static ocr.ScanConstants.SCANNED_RESULT;

/**
 * Shows the straightened page. On confirm it is saved with the invoice's images and ScanActivity
 * goes on to the next photo; Cancel and Back drop it and go back to the source.
 */
public class EditionFragment extends BackHandlerFragment {

    private Bitmap mPage;
    private String mInvoiceUniqueId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = requireArguments().getParcelable(SCANNED_RESULT);
        mInvoiceUniqueId = requireArguments().getString("invoiceUniqueId");
        mPage = BitmapFactory.decodeFile(uri.getPath());

        // A copy at most PREVIEW_HEIGHT square is shown; the full page is saved.
        int previewSize = (int) ShapeValidationFragment.PREVIEW_HEIGHT;
        Bitmap preview = ((ScanActivity) requireActivity()).scaledBitmap(mPage, previewSize, previewSize);

        return ShapeValidationFragment.pageView(requireContext(), preview,
                v -> onBackPressed(),
                v -> onConfirm());
    }

    private void onConfirm() {
        FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(mPage, mInvoiceUniqueId);
        ((ScanActivity) requireActivity()).onEditorFragmentTaskCompleted();
    }

    @Override
    public boolean onBackPressed() {
        ((ScanActivity) requireActivity()).onBackButtonClicked();
        return true;
    }
}
