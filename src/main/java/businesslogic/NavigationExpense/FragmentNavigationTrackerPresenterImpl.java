/*
 * Drives a trip-distance tracker screen as a small state machine over NONE, START, STOP and
 * RESUME. Location fixes arrive from NavigationExpenseLocationManager and distance and image
 * answers arrive from the interactor. Each accepted fix is stored under the next integer key. Each
 * later fix that differs from the previous one starts a distance request for that leg, and each
 * successful answer is added to a running total in meters. Saving requests a route image built
 * from the stored points, writes it to internal storage under a timestamp id and passes distance,
 * rate and notes to the view. The view can be null after doGarbageCollection, so most view calls
 * are guarded.
 */
package businesslogic.NavigationExpense;

import android.location.Location;

import interfaces.Interactor.FragmentNavigationTrackerInteractor;
import interfaces.contract.NavigationExpense.FragmentNavigationTrackerContract;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import model.DistanceMatrixAPI.DistanceMatrixModel;
import model.DistanceMatrixAPI.Element;
import model.DistanceMatrixAPI.Row;
import model.DistanceUnit;

import util.DateUtils;
import util.FileUtils;

public class FragmentNavigationTrackerPresenterImpl extends NavigationExpenseLocationManager.LocationResult implements FragmentNavigationTrackerContract.Presenter, FragmentNavigationTrackerInteractor.OnDistanceMatrixInfoLoadFinishedListener, FragmentNavigationTrackerInteractor.OnNavigationRouteImageLoadFinishedListener {


    private String mOriginAddress = "";
    private String mDestinationAddress = "";

    private DistanceUnit mDistanceUnit = null;
    /**
     * Index 0 of this list is the default unit, chosen in the constructor and again on cancel.
     */
    private List<DistanceUnit>  mDistanceUnitList = DistanceUnit.getHardCodedDistanceUnitList();

    private FragmentNavigationTrackerContract.View mView;
    private NavigationExpenseLocationManager mNavigationExpenseLocationManager;
    private FragmentNavigationTrackerInteractorImpl mFragmentNavigationTrackerInteractor;

    /**
     * Sum of every leg distance reported by the distance matrix service, kept in meters and
     * converted only when formatted for display.
     */
    private float mDistanceCovered = 0.f;

    // one of NONE, START, STOP, RESUME
    private String  mNavigationState = "NONE";
    /**
     * Keys run 0 to n-1 in arrival order. The interactor depends on this when it reads keys 0 and
     * size-1 as the route ends.
     */
    private LinkedHashMap<Integer,Location> mLocationLinkedHashMap = new LinkedHashMap<>();

    /**
     * Next key to use, so key counter-1 is always the last stored point. It must be reset together
     * with the map.
     */
    int locationUpdateCounter = 0;

    /**
     * The "yyyyMMddHHmmss" pattern gives a 14-digit id set when the presenter is built. It names
     * the saved image file and is not renewed on cancel.
     */
    private String invoiceUniqueId = DateUtils.formatDate(DateUtils.getCurrentDate(),DateUtils.getSimpleDateFormat("yyyyMMddHHmmss"));


    public FragmentNavigationTrackerPresenterImpl(FragmentNavigationTrackerContract.View view) {
        this.mView = view;

        mNavigationExpenseLocationManager = new NavigationExpenseLocationManager();
        mFragmentNavigationTrackerInteractor = new FragmentNavigationTrackerInteractorImpl();

        if(this.mView != null){
            this.mView.setPresenter(this);
        }

        mDistanceUnit = mDistanceUnitList.get(0);

    }

    @Override
    public void start() {
        if (mView != null){
            // The spinner gets the full list plus the position of the current unit so it can
            // preselect it.
            mView.updateSpinnerDistanceUnitList(mDistanceUnitList,mDistanceUnitList.indexOf(mDistanceUnit));
            mView.toggleNavigationSaveCancelView(mNavigationState);
        }

    }

    @Override
    public void doEventOnNavigationToggleIconClicked() {

        // Transitions are NONE to START, START or RESUME to STOP, and STOP to RESUME. Only cancel
        // or a failed provider check returns the state to NONE.
        switch (mNavigationState){
            case  "NONE":{
                mNavigationState = "START";
            }break;

            case  "START":
            case  "RESUME":{
                mNavigationState = "STOP";
            }break;

            case  "STOP":{
                mNavigationState = "RESUME";
            }break;

        }

        // Unlike most view calls here, this one has no null check, so it assumes the view is still
        // attached.
        mView.toggleNavigationSaveCancelView(mNavigationState);

        // Continuous updates are requested only in START or RESUME. In STOP each listener delivers
        // one more fix and then unregisters itself.
        boolean requireUpdate = false;
        if (mNavigationState.equals("START") || mNavigationState.equals("RESUME")){
            requireUpdate = true;
        }

        if (mNavigationExpenseLocationManager != null ){
            // getLocation may call gotLocation synchronously with a last known fix before it
            // returns, so the state must already be updated at this point.
            boolean isLocationProviderEnabled = mNavigationExpenseLocationManager.getLocation(this,requireUpdate);

            // The result is false when no provider is enabled and also when neither provider has a
            // last known fix, and both cases reset the tracker to NONE.
            if (!isLocationProviderEnabled){
                mNavigationState = "NONE";
                if (mView != null){
                    mView.toggleNavigationSaveCancelView("NONE");
                    mView.hideCircularProgressDialog();
                    mView.showAlertMessageDialog("Provider Not Available.\nCheck location permissions or verify location API payments.");
                }

            }
        }
    }

    @Override
    public void doEventOnNavigationSaveButtonClicked() {


        if (mView != null){
            mView.showCircularProgressDialog();
        }

        if (mFragmentNavigationTrackerInteractor != null){
            // The live map is passed, not a copy, so points added before the request is built also
            // appear in the route.
            mFragmentNavigationTrackerInteractor.getNavigationRouteImageData(mLocationLinkedHashMap,this);
        }
    }

    @Override
    public void doEventOnNavigationCancelButtonClicked() {

        // The counter and the map are cleared together so the next fix is again stored under key 0
        // and treated as the origin.
        locationUpdateCounter = 0;

        mLocationLinkedHashMap.clear();
        mNavigationState = "NONE";
        mDistanceCovered = 0.f;
        mDistanceUnit = mDistanceUnitList.get(0);


        if (mView != null){
            mView.updateOriginValue("");
            mView.updateDestinationValue("");
            mView.updateSpinnerDistanceUnitList(mDistanceUnitList,mDistanceUnitList.indexOf(mDistanceUnit));
            mView.toggleNavigationSaveCancelView(mNavigationState);
            mView.toggleNavigationIcon(mNavigationState);
            // With a zero total and the "km" symbol the display reads "0.0 km".
            updateNavigationDistanceView(mDistanceCovered);
        }
    }

    @Override
    public boolean canChangeDistanceMetricUnit() {
        // The unit can be changed only before tracking starts. The total stays in meters, so a
        // change only alters how it is displayed.
        if (mNavigationState.equals("NONE")){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void updateDistanceUnitSelected(DistanceUnit selectedUnit) {
        this.mDistanceUnit = selectedUnit;
        updateNavigationDistanceView(mDistanceCovered);
    }

    @Override
    public void doGarbageCollection() {
        if (mNavigationExpenseLocationManager != null){
            // Listeners are unregistered before the references are dropped. Late callbacks then
            // find null fields and skip their work.
            mNavigationExpenseLocationManager.removeAllUpdates();
        }
        mView = null;
        mFragmentNavigationTrackerInteractor = null;
        mNavigationExpenseLocationManager = null;

    }


    /**
     * mDistanceUnit must be non-null here. The constructor and cancel both set it from the list.
     */
    private void updateNavigationDistanceView(float distanceCovered){

        if (mView != null){
            String distanceUnit = mDistanceUnit.getDistanceUnitSymbol();

            mView.updateNavigationDistance(getDistanceCoveredUnit(distanceCovered, distanceUnit));
        }

    }




    @Override
    public void onDistanceMatrixInfoLoadedSuccessFromServer(DistanceMatrixModel distanceMatrixModel) {

        // Only the first row and its first element are read, which matches the single origin and
        // destination sent with each request.
        List<Row> rowList = distanceMatrixModel.getRows();
        if (rowList != null && !rowList.isEmpty()){

            List<Element> elementList = rowList.get(0).getElements();

            if (elementList != null && !elementList.isEmpty()){

                // The value is added as meters. Legs of 420 and 1180 give a total of 1600, which
                // displays as "1.6 km".
                Integer distanceValue = elementList.get(0).getDistance().getValue();

                mDistanceCovered = mDistanceCovered + distanceValue;

                updateNavigationDistanceView(mDistanceCovered);

            }
        }
    }

    @Override
    public void onDistanceMatrixInfoLoadedFailure(String errorMsg) {

    }

    @Override
    public void gotLocation(Location location) {
        //Got the location!

        if (location != null){

            String currentAddress = "";

            // With the counter at 0 this looks up key -1, which is never stored, so the first fix
            // after start or cancel takes the origin branch.
            Location lastLocation = mLocationLinkedHashMap.get(locationUpdateCounter -1);

            if (lastLocation == null){
                // first location of navigation movement

                mLocationLinkedHashMap.put(locationUpdateCounter++,location);

                if (mNavigationExpenseLocationManager != null){
                    currentAddress =  mNavigationExpenseLocationManager.getCurrentLocationAddress(location);
                }

                if (mView != null){
                    if (mNavigationState.equals("START")){
                        mOriginAddress = currentAddress;
                        // The address is shown as the origin only while the state is START. A
                        // first fix that arrives in any other state is stored but not shown.
                        mView.updateOriginValue(currentAddress);
                    }

                }

            }else {
                // start measuring distance

                if (lastLocation.getLatitude() != location.getLatitude() || lastLocation.getLongitude() != location.getLongitude()){

                    // request the distance from the google distance matrix api
                    if (mFragmentNavigationTrackerInteractor != null){
                        // The leg request uses the previous point and the new one, and is sent
                        // before the new point is stored under the next key.
                        mFragmentNavigationTrackerInteractor.getNavigationDistanceMatrixInfo(lastLocation,location,this);
                    }

                    mLocationLinkedHashMap.put(locationUpdateCounter++,location);

                    if (mNavigationExpenseLocationManager != null){
                        currentAddress =  mNavigationExpenseLocationManager.getCurrentLocationAddress(location);
                    }

                    if (mView != null){

                        // The destination is updated on every leg but shown only in STOP. In START
                        // or RESUME the field is blanked.
                        mDestinationAddress = currentAddress;

                        if (mNavigationState.equalsIgnoreCase("STOP")){
                            mView.updateDestinationValue(currentAddress);
                        }else {
                            mView.updateDestinationValue("");

                        }
                    }

                }



            }

            if (mView != null){
                mView.toggleNavigationIcon(mNavigationState);
            }
        }
    }


    @Override
    public void onNavigationRouteImageLoadedSuccessFromServer(byte[] imageBytes) {

        // save to file
        if (imageBytes != null){
            // The image is decoded to a bitmap and saved under invoiceUniqueId, the same id sent
            // to the view below.
            FileUtils.getInstance().saveInvoiceBitmapToInternalStorage(FileUtils.getBitmapFromByteArray(imageBytes),invoiceUniqueId);
        }

        if (mView != null){
            mView.hideCircularProgressDialog();
            String distanceCovered = getDistanceCoveredUnit(mDistanceCovered,mDistanceUnit.getDistanceUnitSymbol());
            // The rate is a fixed "0.65" per display unit. A 1600 m trip in km gives the notes
            // "Distance = 1.6 km, Rate = 0.65/km".
            String currencyRate = "0.65";
            String additionalNotes = "Distance = "+distanceCovered+", Rate = "+currencyRate+"/"+mDistanceUnit.getDistanceUnitSymbol();
            mView.navigateBack(invoiceUniqueId,distanceCovered,currencyRate,additionalNotes);
        }
    }

    @Override
    public void onNavigationRouteImageLoadedFailure() {


        if (mView != null){
            // On failure only the progress dialog is hidden. The state and stored points stay as
            // they were, so save can be tried again.
            mView.hideCircularProgressDialog();
        }

    }

    /**
     * Converts meters to kilometers and then to miles when the symbol is "mi" in any case. Any
     * other symbol is treated as kilometers. "#.##" keeps at most two decimals, and the Double
     * round-trip always shows at least one. For example, 5000 m in "mi" is 3.10686, shown as "3.11
     * mi", and 2000 m in "km" is shown as "2.0 km".
     */
    private String getDistanceCoveredUnit(float distanceMeter,String distanceUnit){


        float distanceKiloMeter = distanceMeter/1000;

        if (distanceUnit.equalsIgnoreCase("mi")){
            distanceKiloMeter = (float) (distanceKiloMeter / 1.60934);
        }

        // formatted with a '.' separator so that Double.valueOf can parse it
        Double twoDigitValue = Double.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(distanceKiloMeter));
        return String.valueOf(twoDigitValue)+" "+distanceUnit;
    }

}
