package ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmic.expense.R;

import fragments.BackHandlerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import static ocr.ScanConstants.IMAGE_PATH;
import static ocr.ScanConstants.SELECTED_BITMAP;

/**
 * Shows the photo with the page outline found on it: the largest four-cornered contour, or the
 * whole photo when there is none. On confirm the page is cut out along the outline and
 * straightened, and ScanActivity gets its file; Cancel and Back go back to the source.
 */
public class ShapeValidationFragment extends BackHandlerFragment {

    /**
     * The outline is looked for on a copy of the photo this many pixels high, which is also the
     * copy shown.
     */
    static final double PREVIEW_HEIGHT = 1000;

    /**
     * A smaller outline is not taken for the page.
     */
    static final double MIN_PAGE_AREA_FRACTION = 0.1;

    private String mPhotoPath;
    private Point[] mCorners;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = requireArguments().getParcelable(SELECTED_BITMAP);
        mPhotoPath = uri.getPath();

        Mat photo = Imgcodecs.imread(mPhotoPath);
        double scale = Math.min(1, PREVIEW_HEIGHT / photo.rows());
        Mat preview = new Mat();
        Imgproc.resize(photo, preview, new Size(), scale, scale, Imgproc.INTER_AREA);

        Point[] previewCorners = findPageCorners(preview);
        mCorners = new Point[4];
        for (int i = 0; i < 4; i++) {
            mCorners[i] = new Point(previewCorners[i].x / scale, previewCorners[i].y / scale);
        }

        Imgproc.polylines(preview, Collections.singletonList(new MatOfPoint(previewCorners)), true,
                new Scalar(0, 255, 0), 3);
        Imgproc.cvtColor(preview, preview, Imgproc.COLOR_BGR2RGBA);
        Bitmap bitmap = Bitmap.createBitmap(preview.cols(), preview.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(preview, bitmap);

        return pageView(requireContext(), bitmap,
                v -> onBackPressed(),
                v -> onConfirm());
    }

    private void onConfirm() {
        Mat page = straighten(Imgcodecs.imread(mPhotoPath), mCorners);
        File file = new File(requireContext().getDir(IMAGE_PATH, Context.MODE_PRIVATE), "scanned.jpg");
        Imgcodecs.imwrite(file.getAbsolutePath(), page);
        ((ScanActivity) requireActivity()).onScanFinish(Uri.fromFile(file));
    }

    @Override
    public boolean onBackPressed() {
        ((ScanActivity) requireActivity()).onBackButtonClicked();
        return true;
    }

    /**
     * Corners, in order top-left, top-right, bottom-right, bottom-left, of the largest
     * four-cornered outline on a BGR image, or of the whole image when none covers
     * MIN_PAGE_AREA_FRACTION of it.
     */
    static Point[] findPageCorners(Mat image) {
        Mat edges = new Mat();
        Imgproc.cvtColor(image, edges, Imgproc.COLOR_BGR2GRAY);
        Imgproc.GaussianBlur(edges, edges, new Size(5, 5), 0);
        Imgproc.Canny(edges, edges, 75, 200);

        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        double largestArea = MIN_PAGE_AREA_FRACTION * image.rows() * image.cols();
        Point[] corners = {
                new Point(0, 0),
                new Point(image.cols() - 1, 0),
                new Point(image.cols() - 1, image.rows() - 1),
                new Point(0, image.rows() - 1)};
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Imgproc.contourArea(approx);
            if (approx.total() == 4 && area > largestArea) {
                largestArea = area;
                corners = approx.toArray();
            }
        }
        return orderCorners(corners);
    }

    /**
     * Top-left has the smallest x + y and bottom-right the largest; top-right has the smallest
     * y - x and bottom-left the largest.
     */
    private static Point[] orderCorners(Point[] points) {
        Point[] ordered = new Point[4];
        for (Point p : points) {
            if (ordered[0] == null || p.x + p.y < ordered[0].x + ordered[0].y) ordered[0] = p;
            if (ordered[2] == null || p.x + p.y > ordered[2].x + ordered[2].y) ordered[2] = p;
            if (ordered[1] == null || p.y - p.x < ordered[1].y - ordered[1].x) ordered[1] = p;
            if (ordered[3] == null || p.y - p.x > ordered[3].y - ordered[3].x) ordered[3] = p;
        }
        return ordered;
    }

    /**
     * Cuts the quadrilateral out of the image and maps it onto an upright rectangle as wide and
     * high as its longer opposite sides (corner pixels included).
     */
    static Mat straighten(Mat image, Point[] corners) {
        double width = Math.max(distance(corners[0], corners[1]), distance(corners[3], corners[2])) + 1;
        double height = Math.max(distance(corners[0], corners[3]), distance(corners[1], corners[2])) + 1;
        MatOfPoint2f target = new MatOfPoint2f(
                new Point(0, 0),
                new Point(width - 1, 0),
                new Point(width - 1, height - 1),
                new Point(0, height - 1));
        Mat transform = Imgproc.getPerspectiveTransform(new MatOfPoint2f(corners), target);
        Mat page = new Mat();
        Imgproc.warpPerspective(image, page, transform, new Size(width, height));
        return page;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * The page image above a Cancel and an OK button; shared with EditionFragment.
     */
    static View pageView(Context context, Bitmap bitmap,
                         View.OnClickListener onCancel, View.OnClickListener onConfirm) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        Button cancel = new Button(context);
        cancel.setText(R.string.Cancel);
        cancel.setOnClickListener(onCancel);
        Button confirm = new Button(context);
        confirm.setText(R.string.Ok);
        confirm.setOnClickListener(onConfirm);

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
