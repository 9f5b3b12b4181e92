/*
 * Plate whose content comes from a CustomPlateInfo: text, image, buttons, location and category
 * are read from it. Its analytics key and label are built from the plate type id plus a sub-id
 * taken from that info. Button actions map to fixed custom-plate actions, and the abandoned action
 * wraps the close action in a CombineAction. Equality and hashing use only the id.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.adapter.PlateAnalytics;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.log.Log;

public class CustomPlate extends BasePlate {

    public static final Log log = Log.getLog("CustomPlate");

    protected CustomPlateInfo customPlateInfo;

    /**
     * A null sub-id adds no suffix; otherwise it is joined with an underscore, so type id "T" and
     * sub-id "promo" give "T_promo" before PlateAnalytics.Default wraps it.
     */
    private String buildAnalyticsId(String subId) {
        String type = subId == null ? "" : "_" + subId;
        return new PlateAnalytics.Default(getTypeId() + type).toString();
    }

    @Override
    public String getAnalyticsKey() {
        // The analytics id wins; when it is null or empty, the info's type is used instead, and
        // with no info at all the key is the type id alone.
        String subId = getCustomPlateInfo() != null ? getCustomPlateInfo().getAnalyticsId() : null;
        if (TextUtils.isEmpty(subId) && getCustomPlateInfo() != null) {
            subId = getCustomPlateInfo().getType();
        }
        return buildAnalyticsId(subId);
    }

    @Override
    public String getCategory() {
        // Needs the info to be set, as do the other getters that read through it without a null
        // check.
        return getCustomPlateInfo().getAvatar();
    }

    @Override
    public PlatePendingAction getPostponedAction() {
        return PlatePendingAction.CustomPlateAction.secondaryButtonAction();
    }

    @Override
    public PlatePendingAction getConfirmedAction() {
        return PlatePendingAction.CustomPlateAction.primaryButtonAction();
    }

    @Override
    public boolean isConfirmationStep() {
        return false;
    }

    @Override
    public boolean isPostponementStep() {
        return false;
    }

    /**
     * Unlike BasePlate, this treats any CustomPlate or subclass with the same id as equal whatever
     * its type id, and two null ids count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CustomPlate)) {
            return false;
        }
        CustomPlate other = (CustomPlate) obj;
        if (id == null) {
            return other.id == null;
        } else {
            return id.equals(other.id);
        }
    }

    @Override
    public CustomPlateInfo getCustomPlateInfo() {
        return customPlateInfo;
    }

    @Override
    public String getImageUrl() {
        return getCustomPlateInfo().getImageUrl();
    }

    @Override
    public String getLabel() {
        // Uses only the info's type and ignores its analytics id, so the label and the analytics
        // key can differ.
        return buildAnalyticsId(getCustomPlateInfo() == null ? null : getCustomPlateInfo().getType());
    }

    @Override
    public Plate.Location getLocation() {
        return getCustomPlateInfo().getLocation();
    }

    @Override
    public String getPlateText(Context context) {
        // Needs body text to be set, because getText is nullable on the info.
        return getCustomPlateInfo().getText().getText();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void markShown() {
        // Nothing to do
    }

    @Override
    public String getDescription(Context context) {
        return getLabel();
    }

    @Override
    public PlatePendingAction getAbandonedAction() {
        return new PlatePendingAction.CombineAction(PlatePendingAction.CustomPlateAction.closeButtonAction());
    }

    @Override
    public String getPrimaryButtonText(Context context) {
        // Needs a primary button to be set; getActionText likewise needs a secondary button.
        return getCustomPlateInfo().getPrimaryButton().getTitle();
    }

    @Override
    public String getActionText(Context context) {
        return getCustomPlateInfo().getSecondaryButton().getTitle();
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: the id's hash, or 0 for a null id.
        int result = 0;
        result += id != null ? id.hashCode() : 0;
        return result;
    }

    public void setCustomPlateInfo(CustomPlateInfo customPlateInfo) {
        this.customPlateInfo = customPlateInfo;
    }

    @Override
    public String toString() {
        return "Plate{" +
                "mId=" + id +
                ", mTypeId=" + typeId +
                ", mCustomPlateInfo=" + customPlateInfo +
                ", mRules=" + showRules +
                '}';
    }
}
