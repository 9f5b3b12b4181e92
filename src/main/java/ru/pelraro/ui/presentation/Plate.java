package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;

/**
 * A plate is shown only while every one of its show rules allows it, and it counts user responses
 * through the events it accepts.
 */
public interface Plate extends EventsAcceptor {

    /**
     * {@link ru.pelraro.logic.plates.PlateType}
     */
    PlateType getType();

    /**
     * @return where this plate should be displayed
     */
    Location getLocation();

    /**
     * @return plate's unique id
     */
    String getId();

    /**
     * @return a human-readable label for use in analytics
     */
    String getLabel();

    /**
     * @return array of rules that guard plate visibility
     */
    List getShowRules();

    /**
     * @return a predefined priority of this plate
     */
    int getPriority();

    /**
     * @return true if confirming shows the plate again instead of performing the confirmed action
     */
    boolean isConfirmationStep();

    /**
     * @return true if postponing shows the plate again instead of performing the postponed action
     */
    boolean isPostponementStep();

    String getImageUrl();

    /**
     * @return action to perform on the confirmed option
     */
    PlatePendingAction getConfirmedAction();

    /**
     * @return action to perform on the postponed option
     */
    PlatePendingAction getPostponedAction();

    /**
     * @return action to perform on the abandoned option
     */
    PlatePendingAction getAbandonedAction();

    /**
     * Mark this plate as being shown to the user
     * for those rules that depend on that info
     */
    void markShown();

    /**
     * @return internal app category name associated with this plate
     */
    String getCategory();

    /**
     * @param context Android context
     * @return human-readable text to show on the plate
     */
    String getPlateText(Context context);

    String getDescription(Context context);

    String getActionText(Context context);

    /**
     * @return title of the confirming (primary) button
     */
    String getPrimaryButtonText(Context context);

    int getWidth();

    int getHeight();

    /**
     * The presenter maps the plate through this each time it is rendered, including re-renders on
     * confirmation or postponement steps.
     */
    ViewModelMapper getViewModelMapper();

    /**
     * The presenter adds only rules of a kind the plate lacks, one at a time as single-element
     * lists.
     */
    void addShowRules(Collection rulesToAdd);

    String getAnalyticsKey();

    /**
     * Null when the plate carries no custom info.
     */
    @Nullable
    CustomPlateInfo getCustomPlateInfo();

    /**
     * Header plates go through showPlate and popups through updatePlate. The lowercased name is
     * reported to analytics.
     */
    enum Location {
        MESSAGE_LIST_POPUP,
        MESSAGE_LIST_HEADER,
    }

    /**
     * Runs the confirmed, postponed or abandoned action for the plate the user answered.
     */
    interface PlateActionExecutor {
        void execute(Plate plate, PlatePendingAction action);
    }
}
