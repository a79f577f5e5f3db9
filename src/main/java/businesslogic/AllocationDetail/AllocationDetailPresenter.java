/*
 * Drives a screen for editing one allocation line: it loads the field structure and, for viewing
 * or updating, the saved values through the interactor, then pairs each field with a value to
 * build the items the view lists. The two loads report back through listener callbacks, and two
 * completion flags make sure the list appears only after both have arrived. Picking a choice from,
 * or typing into, a list-of-values field fetches choices through AllocationLOVRepository, splits
 * them into recent and other sections using a per-flysheet map of recently used values, and clears
 * any fields that depend on the changed one. On save, required fields are checked, the
 * recent-value map is rebuilt and stored as JSON, and the model is written to the database before
 * the view navigates back.
 */
package businesslogic.AllocationDetail;

import businesslogic.AllocationLOVRepository;

import interfaces.Interactor.AllocationDetailInteractor;
import interfaces.contract.AllocationDetail.AllocationDetailContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import model.AllocationDetailItem;
import model.AppSingleton;
import model.FlysheetAllocationModel;
import model.FlysheetFieldValue;
import model.FlysheetFields;
import model.LOV;
import model.LOVSectionHeader;

import util.ApplicationUtils;
import util.BusinessUtils;
import util.StringUtils;

public class AllocationDetailPresenter implements AllocationDetailContract.Presenter,
        AllocationDetailInteractor.OnFlysheetAllocationModelLoadFinishedListener,
        AllocationDetailInteractor.OnFlysheetStructureLoadFinishedListener {

    /**
     * Every call on the view is guarded by a null check, so the presenter keeps working, without
     * showing anything, when it has no view.
     */
    private AllocationDetailContract.View mView = null;

    /**
     * The mode string is compared exactly against "VIEW_ONLY", "UPDATE" and "INSERT" in start();
     * any other value loads only the structure and leaves the model null.
     */
    private String mInsertUpdateMode = "";
    private String mFlysheetOraseq = "";
    private String mDocumentOraseq = "";
    private String mLineNumber = "";
    private String mDefaultAmount = "";
    private String mDefaultDescription = "";

    /**
     * Maps a flysheet column name to its recently used values, oldest first and newest last. It is
     * read once in the constructor and then shared by the LOV pop-up, the search and the save
     * paths.
     */
    private Map<String, List<String>> mRecentAllocValueHashMap = null;

    private AllocationDetailInteractor mAllocationDetailInteractor = null;
    private FlysheetAllocationModel mFlysheetAllocationModel = null;
    /**
     * Full, unfiltered field structure from the database, with titles and defaults adjusted; it is
     * needed at save time to tell LOV columns apart from the others.
     */
    private List<FlysheetFields> mFlysheetFieldsList = null;
    /**
     * Holds every field, including hidden ones. The view only gets the filtered copy, so indices
     * the view passes back are positions in that filtered list.
     */
    private List<AllocationDetailItem> mAllocationDetailItemList = null;
    /**
     * Set by the dropdown click and the LOV text change, and read later to find the item to update
     * and the recent values to show; the LOV callbacks therefore depend on these calls having run
     * first.
     */
    private String mSelectedAllocDetailColumnName = null;    //use to filter the list with selected column
    /**
     * Starts at -1, so the first LOV text change never matches a real position and always starts a
     * fetch.
     */
    private int mSelectedAllocDetailItemPosition = -1;    //use to send reference to view
    private boolean flysheetStructureTaskCompleted = false;
    /**
     * The structure flag starts false and this one starts true; start() sets this flag to false
     * only in the modes that load a saved model, so in INSERT mode the structure callback alone is
     * enough to show the list.
     */
    private boolean flysheetAllocModelTaskCompleted = true;   //initialised with true because for insert case this task will not run

    public AllocationDetailPresenter(AllocationDetailContract.View view, String insertUpdateMode,
                                     String documentOraseq, String flysheetOraseq, String lineNumber, String defaultAmount, String defaultDescription) {
        this.mView = view;
        this.mInsertUpdateMode = insertUpdateMode;
        this.mFlysheetOraseq = flysheetOraseq;
        this.mDocumentOraseq = documentOraseq;
        this.mLineNumber = lineNumber;
        this.mDefaultAmount = defaultAmount;
        this.mDefaultDescription = defaultDescription;
        mAllocationDetailInteractor = new AllocationDetailInteractorImpl();

        // recent values per flysheet column, used to mark recent LOV entries
        this.mRecentAllocValueHashMap = BusinessUtils.parseRecentFlysheetAllocValueFromJSON(AppSingleton.getInstance().getRecentValueJsonStringFromSharedPreference(mFlysheetOraseq));

        // Registering with the view comes last, once every field is set, so the view can call
        // start() right away.
        if (mView != null)
            mView.setPresenter(this);
    }

    @Override
    public void start() {

        if (mAllocationDetailInteractor != null) {
            if (mInsertUpdateMode.equals("VIEW_ONLY") || mInsertUpdateMode.equals("UPDATE")) {
                // Clearing the flag before the async load starts keeps a fast structure callback
                // from building the list without the saved values.
                flysheetAllocModelTaskCompleted = false;
                mAllocationDetailInteractor.loadFlysheetAllocationModelDataFromDatabase(mDocumentOraseq, mFlysheetOraseq, mLineNumber, this);
            } else if (mInsertUpdateMode.equals("INSERT")) {
                // In INSERT mode, the model is built at once from the last recent value of each
                // column, before the structure load begins, so it is already there when the
                // structure callback checks readiness.
                mFlysheetAllocationModel = getLastRecentFlysheetAllocationModel(mLineNumber, mDefaultAmount, mDefaultDescription, mRecentAllocValueHashMap);
            }
            mAllocationDetailInteractor.loadFlysheetStructureFromDatabase(mDocumentOraseq, mFlysheetOraseq, this);
        }
    }

    /**
     * Builds a new list that leaves out items whose hidden flag reads as true; the source list is
     * not changed. APRDIST_LINE_NUM is always hidden by updateFlysheetFieldAsPerRequirement, so it
     * never shows but is still saved.
     */
    private List<AllocationDetailItem> getUIFilteredAllocDetailItemList(List<AllocationDetailItem> allocationDetailItemList){
        List<AllocationDetailItem> filteredAllocDetailItemList = new ArrayList<>();

        for (AllocationDetailItem allocationDetailItem : allocationDetailItemList){
            if(!ApplicationUtils.getBooleanValueForBooleanString(allocationDetailItem.getFlysheetFields().getFlysheetFieldHiddenFlag())){
                filteredAllocDetailItemList.add(allocationDetailItem);
            }
        }
        return filteredAllocDetailItemList;
    }

    @Override
    public void doEventOnLOVDropDownItemClicked(AllocationDetailItem selectedAllocDetailItem, int itemPosition) {
        // The body XML and parameter string are built from the whole item list, not the filtered
        // one, so hidden fields can still feed LOV parameters.
        String[] bodyXMLAndParamString = BusinessUtils.getBodyXMLAndParamStringForLOVFields(selectedAllocDetailItem, mAllocationDetailItemList);
        String bodyXML = bodyXMLAndParamString[0];
        String paramString = bodyXMLAndParamString[1];
        mSelectedAllocDetailItemPosition = itemPosition;

        // set the selected column name
        FlysheetFields flysheetFields = selectedAllocDetailItem.getFlysheetFields();
        if (flysheetFields != null)
            mSelectedAllocDetailColumnName = flysheetFields.getFlysheetColumn();

        // May be null when the column has no recent values; the view is handed that null as it is.
        List<String> recentAllocValueList = mRecentAllocValueHashMap.get(mSelectedAllocDetailColumnName);

        if (mView != null)
            mView.navigateToAllocLOVActivity(bodyXML, paramString, selectedAllocDetailItem, recentAllocValueList);
    }

    @Override
    public void updateAllocDetailItemLOVValue(LOV selectedLOVItem) {
        String columnValue = selectedLOVItem.getCode();
        String columnDesc = selectedLOVItem.getDescription();

        // Store the updated value
        AllocationDetailItem selectedAllocDetailItem = getAllocationDetailItemByColumnName(mSelectedAllocDetailColumnName, mAllocationDetailItemList);
        if (selectedAllocDetailItem != null) {

            // get flysheet field value model from the Allocation Detail item list
            FlysheetFieldValue selectedFlysheetFieldValue = selectedAllocDetailItem.getFlysheetFieldValue();

            // update code and description
            selectedFlysheetFieldValue.setFlysheetAllocationDesc(columnDesc);
            // The code goes into the value and the description into the desc, so the value list
            // keeps the code that is saved and later recorded as recent.
            selectedFlysheetFieldValue.setFlysheetAllocationValue(columnValue);

            // update only this item value
            if (mView != null)
                mView.updateAllocDetailItemLOVView(mSelectedAllocDetailItemPosition, selectedAllocDetailItem);

            // clear the dependent field data
            if (mAllocationDetailInteractor != null) {
                FlysheetFields changedFlysheetFields = selectedAllocDetailItem.getFlysheetFields();
                // Asks the interactor which columns take the changed column as a parameter, so
                // their old choices, which may no longer be valid, are cleared.
                List<String> dependentFlysheetFieldParamName = mAllocationDetailInteractor.loadFlysheetFieldDependentParamFields(mDocumentOraseq, mFlysheetOraseq, changedFlysheetFields.getFlysheetColumn());
                boolean dependentColumnListChanged = clearDependentFlysheetFieldData(dependentFlysheetFieldParamName, mAllocationDetailItemList);
                if (dependentColumnListChanged)
                    mView.showAllocDetailItemList(getUIFilteredAllocDetailItemList(mAllocationDetailItemList));
            }
        }
    }

    @Override
    public void updateAllocDetailItemTextValue(String value, AllocationDetailItem updatedItem) {
        if (updatedItem != null) {
            // get flysheet field value model from the Allocation Detail item list
            FlysheetFieldValue selectedFlysheetFieldValue = updatedItem.getFlysheetFieldValue();
            FlysheetFields changedFlysheetFields = updatedItem.getFlysheetFields();
            // for number fields format the value to the allowed decimal places before saving
            String columnDataType = changedFlysheetFields.getFlysheetFieldDataType();
            // Only NUMBER fields are reformatted. For example, with 3 decimal places the precision
            // is capped to 2, so "12.3456" becomes "12.35".
            if (columnDataType != null && columnDataType.equalsIgnoreCase("NUMBER")) {
                try {
                    int noOfDecimal = Math.min(changedFlysheetFields.getFlysheetFieldDecimalPlaces(), 2);
                    value = String.format(Locale.ENGLISH, "%." + noOfDecimal + "f", Double.parseDouble(value));
                } catch (Exception e) {
                    // Text that does not parse falls back to "0.00", always with two decimals,
                    // whatever the configured precision.
                    value = String.format(Locale.ENGLISH, "%.2f", 0f);
                }
                // With zero decimal places, "%.0f" has already rounded, so 7.6 becomes "8", and
                // this turns it into a plain long string; the fallback "0.00" ends up as "0".
                if (changedFlysheetFields.getFlysheetFieldDecimalPlaces() <= 0) {
                    long longVal = Double.valueOf(Double.parseDouble(value)).longValue();
                    value = String.valueOf(longVal);
                }
            }
            selectedFlysheetFieldValue.setFlysheetAllocationValue(value);
        }
    }

    @Override
    public void doEventOnAllocDetailItemLOVValueChanged(String filterText, AllocationDetailItem updatedAllocDetailItem, int itemPosition) {
        if (mSelectedAllocDetailItemPosition != itemPosition) {

            String[] bodyXMLAndParamString = BusinessUtils.getBodyXMLAndParamStringForLOVFields(updatedAllocDetailItem, mAllocationDetailItemList);
            String bodyXML = bodyXMLAndParamString[0];
            String paramString = bodyXMLAndParamString[1];

            if (mView != null)    // hide loader for previous LOV allocation item
                mView.hideLOVLoadingProgressBar(mSelectedAllocDetailItemPosition);
            mSelectedAllocDetailItemPosition = itemPosition; //change selectedPosition and show loader

            if (mView != null)
                mView.showLOVLoadingProgressBar(itemPosition);

            FlysheetFields flysheetFields = updatedAllocDetailItem.getFlysheetFields();
            FlysheetFieldValue flysheetFieldValue = updatedAllocDetailItem.getFlysheetFieldValue();
            String flysheetFieldLOVOraseq = "";
            String allocationValue = "";

            if (flysheetFields != null) {
                flysheetFieldLOVOraseq = flysheetFields.getFlysheetFieldLovOraseq();
                mSelectedAllocDetailColumnName = flysheetFields.getFlysheetColumn();
            }

            if (flysheetFieldValue != null)
                allocationValue = flysheetFieldValue.getFlysheetAllocationValue();

            // The result arrives through mOnLOVRepositoryTaskFinishedListener, which reads the
            // selected column and position at callback time, not at the time of this call.
            new AllocationLOVRepository(flysheetFieldLOVOraseq, allocationValue, bodyXML, paramString, mOnLOVRepositoryTaskFinishedListener).start(false);
        } else {
            // just filter the list
            if (mView != null) mView.filterAllocDetailItemLOVPopUpWindow(filterText);
        }
    }

    /**
     * Handles both outcomes of the LOV fetch; on success and on failure alike it hides the spinner
     * at the currently selected position.
     */
    private AllocationLOVRepository.OnLOVRepositoryTaskFinishedListener mOnLOVRepositoryTaskFinishedListener = new AllocationLOVRepository.OnLOVRepositoryTaskFinishedListener() {
        @Override
        public void onLOVRepositoryTaskFinishedSuccessfully(List<LOV> lovList, LOV selectedLOV) {
            if (mView != null) {
                //sort by recent
                List<String> list = mRecentAllocValueHashMap.get(mSelectedAllocDetailColumnName);
                Set<String> recentValueSet = new HashSet<>();
                if (list != null) {
                    // Turning the list into a set makes membership checks fast and ignores
                    // repeated recent values.
                    recentValueSet = new HashSet(list);
                }
                List<LOVSectionHeader> filteredLOVSectionHeaders = getLOVSectionHeaderList(lovList, recentValueSet);
                // The sections are sorted with the comparator from LOVSectionHeader after they are
                // built, so the final order is set by that comparator.
                Collections.sort(filteredLOVSectionHeaders, LOVSectionHeader.IsRecentLOVComparator);

                // The pop-up is told the selected code, or null when the repository reports no
                // selected LOV.
                mView.showAllocDetailItemLOVPopUpWindow(filteredLOVSectionHeaders, selectedLOV != null ? selectedLOV.getCode() : null, mSelectedAllocDetailItemPosition);

                // loading done, hide the progress bar at the LOV edit text
                mView.hideLOVLoadingProgressBar(mSelectedAllocDetailItemPosition);
            }
        }

        @Override
        public void onLOVRepositoryTaskFailed(String errorMessage) {
            if (mView != null) {
                mView.hideLOVLoadingProgressBar(mSelectedAllocDetailItemPosition); // hide progress bar even on failure
            }
        }

    };

    @Override
    public void doEventOnLOVAutocompleteListSearched(String searchText, List<LOVSectionHeader> originalLOVSectionHeaderList) {

        List<LOV> originalLOVList = new ArrayList<>();

        for (LOVSectionHeader lovSectionHeader : originalLOVSectionHeaderList) {
            if (lovSectionHeader.getLOV() != null)
                originalLOVList.add(lovSectionHeader.getLOV());
        }


        // recent values of the selected column
        List<String> recentValueList = mRecentAllocValueHashMap.get(mSelectedAllocDetailColumnName);
        Set<String> recentLOVListHashSet = new HashSet<>();
        if (recentValueList != null) {
            recentLOVListHashSet = new HashSet(recentValueList);
        }

        List<LOVSectionHeader> filteredLOVSectionHeaderList = getLOVSectionHeaderList(originalLOVList, recentLOVListHashSet);
        Collections.sort(filteredLOVSectionHeaderList, LOVSectionHeader.IsRecentLOVComparator);

        //update view
        mView.replaceAllocDetailItemLOVPopUpWindow(filteredLOVSectionHeaderList);
    }

    @Override
    public void doEventOnAddUpdateAllocButtonClicked() {
        // Only visible fields are checked, so a hidden required field never blocks saving.
        String mandatoryFieldName = isMandatoryFlysheetFieldNull(getUIFilteredAllocDetailItemList(mAllocationDetailItemList));

        // show error message if empty required fields
        if (mandatoryFieldName != null) {
            if (mView != null)
                mView.showAlertForRequiredFields(mandatoryFieldName);

        } else {
            // Save and update data to data base and then notify parent view
            //update set of recent values.
            mFlysheetAllocationModel = getUpdatedFlysheetAllocationModelOnSave(mAllocationDetailItemList);
            // The recent-value map is rebuilt from the values being saved and written to
            // preferences before the database write, and both happen before the view navigates
            // back.
            Map<String, List<String>> updatedRecentAllocValues = getUpdatedRecentAllocLOVList(mFlysheetFieldsList, mFlysheetAllocationModel, mRecentAllocValueHashMap);
            String jsonString = BusinessUtils.getRecentFlysheetAllocValuesInJSONFormat(updatedRecentAllocValues);
            // set jsonData in shared preference
            AppSingleton.getInstance().saveRecentValueJsonStringInSharedPreferences(mFlysheetOraseq, jsonString);

            // update in data base
            if (mAllocationDetailInteractor != null)
                mAllocationDetailInteractor.insertUpdateFlysheetAllocationDataInDatabase(mDocumentOraseq, mFlysheetOraseq, mFlysheetAllocationModel);

            // navigation to caller activity or view
            if (mView != null)
                mView.navigateBack();
        }
    }

    private FlysheetAllocationModel getUpdatedFlysheetAllocationModelOnSave(List<AllocationDetailItem> allocationDetailItemList) {
        // Keeps item order and reuses the same value objects the items hold, so edits already made
        // through the items are the ones saved.
        List<FlysheetFieldValue> updatedFlysheetFieldValueList = new ArrayList<>();
        for (AllocationDetailItem allocationDetailItem : allocationDetailItemList) {
            updatedFlysheetFieldValueList.add(allocationDetailItem.getFlysheetFieldValue());
        }
        return new FlysheetAllocationModel(mLineNumber, updatedFlysheetFieldValueList);
    }

    // this method returns first mandatory field name (only name not the value) whose value is either null or empty
    private String isMandatoryFlysheetFieldNull(List<AllocationDetailItem> allocationDetailItemList) {
        boolean isDistributionTypeJobBased = false;
        for (AllocationDetailItem allocationDetailItem : allocationDetailItemList) {
            FlysheetFields flysheetFields = allocationDetailItem.getFlysheetFields();

            if (flysheetFields != null) {
                FlysheetFieldValue flysheetFieldValue = allocationDetailItem.getFlysheetFieldValue();
                if (ApplicationUtils.getBooleanValueForBooleanString(flysheetFields.getFlysheetFieldReqFlag())) {
                    if (flysheetFieldValue == null) {
                        return flysheetFields.getFlysheetFieldTitle();
                    } else {
                        String flysheetAllocationValue = flysheetFieldValue.getFlysheetAllocationValue();
                        if (flysheetAllocationValue == null || flysheetAllocationValue.isEmpty())
                            return flysheetFields.getFlysheetFieldTitle();

                        // if flysheet column is APRDIST_TYPE_CODE and value is "J" then distribution type will be job based
                        if (flysheetFields.getFlysheetColumn().equals("APRDIST_TYPE_CODE")) {
                            if (flysheetAllocationValue.equals("J"))
                                isDistributionTypeJobBased = true;
                        }
                    }
                }
                else {
                    // The job-based flag only takes effect for items that come after the type
                    // code; for example, with the order [TYPE_CODE="J", USER_FIELD4=""], the title
                    // of USER_FIELD4 is returned.
                    if (flysheetFields.getFlysheetColumn().equals("APRDIST_USER_FIELD4") && isDistributionTypeJobBased) {
                        if (flysheetFieldValue == null) {
                            return flysheetFields.getFlysheetFieldTitle();
                        } else {
                            String flysheetAllocationValue = flysheetFieldValue.getFlysheetAllocationValue();
                            if (flysheetAllocationValue == null || flysheetAllocationValue.isEmpty())
                                return flysheetFields.getFlysheetFieldTitle();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first item whose column equals the name ignoring case, or null when the list is
     * null, empty or has no match.
     */
    private AllocationDetailItem getAllocationDetailItemByColumnName(String columnName, List<AllocationDetailItem> allocationDetailItemList) {
        AllocationDetailItem allocationDetailItem = null;
        if (allocationDetailItemList != null && !allocationDetailItemList.isEmpty()) {
            for (AllocationDetailItem itemObject : allocationDetailItemList) {
                String flysheetColumn = itemObject.getFlysheetFields().getFlysheetColumn();
                if (flysheetColumn != null && columnName.equalsIgnoreCase(flysheetColumn)) {
                    allocationDetailItem = itemObject;
                    break;
                }
            }
        }
        return allocationDetailItem;
    }

    /**
     * Sets the value and desc to "" for each item whose column is in the dependent list, and
     * returns true if any item was cleared. Each name is removed once it is cleared, so only its
     * first matching item is cleared, and the loop stops once nothing is left. For example,
     * dependents {B, C} over items A, B, C, D clear B and C and stop at D. An empty dependent list
     * returns false at once.
     */
    private boolean clearDependentFlysheetFieldData(List<String> dependentParamFlysheetFieldNameList, List<AllocationDetailItem> allocationDetailItemList) {
        boolean columnValueChanged = false;
        Set<String> clearAllocationValueColumnSet = new HashSet<>(dependentParamFlysheetFieldNameList);
        // clear the value from flysheet field value
        for (AllocationDetailItem allocationDetailItem : allocationDetailItemList) {
            if (!clearAllocationValueColumnSet.isEmpty()) { // means it has column to clear
                FlysheetFields flysheetFields = allocationDetailItem.getFlysheetFields();
                FlysheetFieldValue flysheetFieldValue = allocationDetailItem.getFlysheetFieldValue();
                String flysheetFieldColumnName = flysheetFields.getFlysheetColumn();
                if (flysheetFieldColumnName != null && clearAllocationValueColumnSet.contains(flysheetFieldColumnName)) {
                    flysheetFieldValue.setFlysheetAllocationValue("");
                    flysheetFieldValue.setFlysheetAllocationDesc("");

                    clearAllocationValueColumnSet.remove(flysheetFieldColumnName);
                    columnValueChanged = true;
                }
            } else {
                break;
            }
        }

        return columnValueChanged;
    }

    @Override
    public void onFlysheetStructureLoadedFailure(String errorMessage) {
        // Leaving the flag false means the item list is never built; hiding the save button stops
        // a save with no item list.
        flysheetStructureTaskCompleted = false;

        if (mView != null) {
            mView.hideSaveUpdateAllocationButton();
            mView.showAlertMessageSnackbar(errorMessage);
        }
    }

    @Override
    public void onFlysheetStructureLoadedSuccessFromDatabase(List<FlysheetFields> flysheetFieldsList) {
        // Whichever of the two load callbacks arrives second finds both flags set and builds the
        // list; the first one only records its result.
        flysheetStructureTaskCompleted = true;

        mFlysheetFieldsList = flysheetFieldsList;

        // Titles, hidden and required flags and defaults are adjusted before the items are built,
        // so the view and the mandatory check see the adjusted fields.
        updateFlysheetFieldAsPerRequirement(mFlysheetFieldsList);

        if (readyToShowAllocationDetailItemList()) {
            if (mView != null) {
                mAllocationDetailItemList = getAllocationDetailItemList(mFlysheetFieldsList, mFlysheetAllocationModel);
                mView.showAllocDetailItemList(getUIFilteredAllocDetailItemList(mAllocationDetailItemList));
                mView.showSaveUpdateAllocationButton(mInsertUpdateMode);
            }
        }
    }

    /**
     * Changes the field objects in place: it overrides the titles of two columns, hides the line
     * number and sets its default to this line, sets the amount and description defaults from the
     * constructor, and makes the description required. Any NUMBER field whose default is still
     * empty afterwards gets "0" as its default.
     */
    private void updateFlysheetFieldAsPerRequirement(List<FlysheetFields> flysheetFieldsList) {

        // Update flysheet field as per requirement
        if(flysheetFieldsList != null && !flysheetFieldsList.isEmpty()) {
            for (FlysheetFields flysheetFields : flysheetFieldsList) {

                // Handle case for individual column
                String flysheetFieldColumnName = flysheetFields.getFlysheetColumn();
                switch (flysheetFieldColumnName) {
                    case "APRDIST_TYPE_CODE":
                        flysheetFields.setFlysheetFieldTitle("Distribution Type");
                        break;

                    case "APRDIST_COMP_CODE":
                        flysheetFields.setFlysheetFieldTitle("Company");
                        break;

                    case "APRDIST_LINE_NUM":
                        flysheetFields.setFlysheetFieldHiddenFlag("Y");
                        flysheetFields.setFlysheetFieldDefaultValue(mLineNumber);
                        break;

                    case "APRDIST_DEBIT_AMT":
                        flysheetFields.setFlysheetFieldDefaultValue(mDefaultAmount);
                        break;

                    case "APRDIST_DESC":
                        flysheetFields.setFlysheetFieldReqFlag("Y");
                        flysheetFields.setFlysheetFieldDefaultValue(mDefaultDescription);
                        break;
                }

                // Handle case for individual data type
                String flysheetFieldDataType = flysheetFields.getFlysheetFieldDataType();
                // Runs after the switch, so a debit amount default that is empty becomes "0" for a
                // NUMBER field.
                if (StringUtils.removeNullStrings(flysheetFields.getFlysheetFieldDefaultValue()).isEmpty() && flysheetFieldDataType.equalsIgnoreCase("NUMBER"))
                    flysheetFields.setFlysheetFieldDefaultValue(String.valueOf(0)); //if default value is empty make it zero
            }
        }
    }

    @Override
    public void onFlysheetAllocationModelLoadedSuccessFromDatabase(FlysheetAllocationModel flysheetAllocationModel) {
        // Marks the model load as done whether or not the structure has arrived; readiness is then
        // checked the same way as in the structure callback.
        flysheetAllocModelTaskCompleted = true;
        mFlysheetAllocationModel = flysheetAllocationModel;

        if (readyToShowAllocationDetailItemList()) {
            if (mView != null) {
                mAllocationDetailItemList = getAllocationDetailItemList(mFlysheetFieldsList, mFlysheetAllocationModel);
                mView.showAllocDetailItemList(getUIFilteredAllocDetailItemList(mAllocationDetailItemList));
                mView.showSaveUpdateAllocationButton(mInsertUpdateMode);
            }
        }
    }

    private boolean readyToShowAllocationDetailItemList() {
        return flysheetAllocModelTaskCompleted && flysheetStructureTaskCompleted;
    }

    /**
     * Pairs each field with a value by column name, ignoring case. When the model has values, a
     * field with no matching value gets no item at all. When the model's value list is null or
     * empty, every field gets a new value holding its default. Besides returning the list, it also
     * assigns it to the field directly.
     */
    private List<AllocationDetailItem> getAllocationDetailItemList(List<FlysheetFields> flysheetFieldsList, FlysheetAllocationModel flysheetAllocationModel) {

        mAllocationDetailItemList = new ArrayList<>();

        for (FlysheetFields flysheetFields : flysheetFieldsList) {

            List<FlysheetFieldValue> flysheetFieldValueList = flysheetAllocationModel.getFlysheetFieldValueList();
            if (flysheetFieldValueList != null && !flysheetFieldValueList.isEmpty()) {
                for (FlysheetFieldValue flysheetFieldValue : flysheetFieldValueList) {
                    if (flysheetFields.getFlysheetColumn().equalsIgnoreCase(flysheetFieldValue.getFlysheetFieldColumnName())) {

                        // add the allocation item in the list
                        mAllocationDetailItemList.add(new AllocationDetailItem(flysheetFields, flysheetFieldValue));
                        break;
                    }
                }
                // Skips the default-value branch once the model has any values, matched or not.
                continue;
            }

            // if incoming flysheetAllocationModel.getFlysheetFieldValueList() is null or empty then create a new value model for the item.
            mAllocationDetailItemList.add(new AllocationDetailItem(flysheetFields, new FlysheetFieldValue(flysheetFields.getFlysheetColumn(), flysheetFields.getFlysheetFieldDefaultValue(), "")));
        }

        return mAllocationDetailItemList;
    }

    /**
     * Collects the columns whose display type, trimmed and ignoring case, is "LOV" or "DROPLIST";
     * a null list gives an empty set.
     */
    private Set<String> getLOVFlysheetFieldSet(List<FlysheetFields> flysheetFieldsList) {
        Set<String> LOVFlysheetFieldSet = new HashSet<>();

        if (flysheetFieldsList != null) {
            for (FlysheetFields flysheetFields : flysheetFieldsList) {
                String flysheetFieldDisplayType = flysheetFields.getFlysheetFieldDisplayType();
                if (flysheetFieldDisplayType != null && (flysheetFieldDisplayType.trim().equalsIgnoreCase("LOV") || flysheetFieldDisplayType.trim().equalsIgnoreCase("DROPLIST")))
                    LOVFlysheetFieldSet.add(flysheetFields.getFlysheetColumn());
            }
        }

        return LOVFlysheetFieldSet;
    }

    /**
     * Builds a new map from the values being saved. LOV columns append the saved value to their
     * existing list, which holds at most five; for example, [a,b,c,d,e] plus f gives [b,c,d,e,f].
     * Repeated values are appended again. Every other column keeps only its current value. Columns
     * missing from the saved values are not carried over into the new map.
     */
    private Map<String, List<String>> getUpdatedRecentAllocLOVList(List<FlysheetFields> flysheetFieldsList, FlysheetAllocationModel updatedFlysheetAllocationModel, Map<String, List<String>> recentFlysheetAllocValuesMap) {
        //get the list of flysheet fields which are of type LOV
        Set<String> LOVFlysheetFieldSet = getLOVFlysheetFieldSet(flysheetFieldsList);

        List<FlysheetFieldValue> updatedFlysheetFieldValueList = updatedFlysheetAllocationModel.getFlysheetFieldValueList();

        // build the updated recent values map
        Map<String, List<String>> updatedRecentFlysheetAllocValuesMap = new HashMap<>();

        for (final FlysheetFieldValue flysheetFieldValue : updatedFlysheetFieldValueList) {
            String flysheetFieldColumnName = flysheetFieldValue.getFlysheetFieldColumnName();

            if (LOVFlysheetFieldSet.contains(flysheetFieldColumnName)) {

                // check whether the recent LOV field value list already having / exist recent values
                List<String> recentFlysheetAllocValues = recentFlysheetAllocValuesMap.get(flysheetFieldColumnName);

                if (recentFlysheetAllocValues == null) {    // means there are no recent flysheet field value for this flysheet column name
                    recentFlysheetAllocValues = new ArrayList<>();
                } else {    // means there are recent flysheet field value for this flysheet column name
                    //check whether its max limit 5 is reach if yes then remove first oldest item
                    if (recentFlysheetAllocValues.size() == 5) {
                        // Dropping index 0 removes the oldest entry, because new values are always
                        // appended at the end.
                        recentFlysheetAllocValues.remove(0);
                    }
                }

                recentFlysheetAllocValues.add(flysheetFieldValue.getFlysheetAllocationValue());
                updatedRecentFlysheetAllocValuesMap.put(flysheetFieldColumnName, recentFlysheetAllocValues);

            } else {
                // Non-LOV columns still go into the map, so the INSERT path in
                // getLastRecentFlysheetAllocationModel can prefill them with their last typed
                // value.
                updatedRecentFlysheetAllocValuesMap.put(flysheetFieldColumnName, new ArrayList<String>() {{
                    add(flysheetFieldValue.getFlysheetAllocationValue());
                }});
            }
        }

        return updatedRecentFlysheetAllocValuesMap;
    }

    // wraps each LOV in a section header item marked as recent or not, inserting a header entry whenever the recent state changes
    private List<LOVSectionHeader> getLOVSectionHeaderList(List<LOV> originalLOVList, Set<String> recentLOVCodeSet) {
        List<LOVSectionHeader> lovSectionHeaderList = new ArrayList<>();

        // Starts true, so an opening run of non-recent LOVs gets no header row; a header is added
        // each time the list moves between recent and non-recent.
        boolean mIsRecentValueAdded = true;

        // Trace with recent set {B} over [A, B, C]: A is added alone; B adds a recent header and
        // then B; C adds a non-recent header and then C, giving [A, H(recent), B, H(other), C].
        for (LOV lov : originalLOVList) {
            if (recentLOVCodeSet.contains(lov.getCode())) {
                if (mIsRecentValueAdded) {
                    lovSectionHeaderList.add(new LOVSectionHeader(null, true));// just add header section
                    mIsRecentValueAdded = false;
                }
                lovSectionHeaderList.add(new LOVSectionHeader(lov, true));
            } else if (!mIsRecentValueAdded) {
                lovSectionHeaderList.add(new LOVSectionHeader(null, false)); // just add header section
                mIsRecentValueAdded = true;
                lovSectionHeaderList.add(new LOVSectionHeader(lov, false));
            } else {
                lovSectionHeaderList.add(new LOVSectionHeader(lov, false));
            }
        }

        return lovSectionHeaderList;
    }

    /**
     * Builds the starting model for INSERT from the newest entry of each column's recent list, or
     * "" when a list is empty. The line number, debit amount and description are then replaced by
     * the values passed in. An empty recent map gives an empty value list, so every field then
     * falls back to its default.
     */
    private FlysheetAllocationModel getLastRecentFlysheetAllocationModel(String lineNumber, String defaultAmount, String defaultDescription,
                                                                         Map<String, List<String>> recentFlysheetAllocValuesMap) {
        List<FlysheetFieldValue> flysheetFieldValueList = new ArrayList<>();

        // Loop through map of flysheet column and list of value
        for (Map.Entry<String, List<String>> entry : recentFlysheetAllocValuesMap.entrySet()) {
            String key = entry.getKey();
            List<String> valueList = entry.getValue();
            // The last element is taken because getUpdatedRecentAllocLOVList appends new values at
            // the end.
            String recentValue = valueList.size() > 0 ? valueList.get(valueList.size() - 1) : "";
            FlysheetFieldValue flysheetFieldValue = new FlysheetFieldValue(key, recentValue, "");

            //handle case for special column
            if (key.equals("APRDIST_LINE_NUM")) {
                flysheetFieldValue.setFlysheetAllocationValue(lineNumber);
            }

            if (key.equals("APRDIST_DEBIT_AMT")) {
                flysheetFieldValue.setFlysheetAllocationValue(defaultAmount);
            }

            if (key.equals("APRDIST_DESC")) {
                flysheetFieldValue.setFlysheetAllocationValue(defaultDescription);
            }
            //add the flysheet model in list
            flysheetFieldValueList.add(flysheetFieldValue);
        }
        // then create flysheet allocation model.
        return new FlysheetAllocationModel(lineNumber, flysheetFieldValueList);
    }
}
