/*
 * Plate whose content comes from a tree of PlateType.TupleNode values rooted at the type's head.
 * The current node is never cached: every getter replays the recorded path from the head, so
 * texts, actions, priority, analytics label and view mapper all follow the steps taken so far.
 * isConfirmationStep and isPostponementStep append a step and report whether that child exists,
 * and clearPath returns to the head. summary and customLabel, when set, replace the node's plate
 * and action texts.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.PlateAnalytics;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.ViewModelMapper;

public class PredefinedLegacyPlate extends BasePlate {
    protected String summary;
    protected String customLabel;

    private String imageUrl;

    private String actionUrl;
    /**
     * Raw list of Integer steps, 1 for advance and 0 for retreat, appended even when the target
     * child is missing.
     */
    protected final List path = new ArrayList();

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private boolean recordStep(PlateType.TupleNode node, int pathValue) {
        path.add(pathValue);
        return node != null;
    }

    // Walks from the head along the recorded steps: 0 follows the retreat node, 1 the advance node
    private PlateType.TupleNode getTupleNode() {
        PlateType.TupleNode head = getType().getHead();
        for (Iterator iterator = path.iterator(); iterator.hasNext(); ) {
            int pathStep = (Integer) iterator.next();
            // A step toward a missing child is skipped. Example: path [1, 0] on a head without an
            // advance node skips the 1 and ends at the head's retreat node.
            if (pathStep == 0 && head.getRetreatNode() != null) {
                head = head.getRetreatNode();
                continue;
            }
            if (pathStep == 1 && head.getAdvanceNode() != null) {
                head = head.getAdvanceNode();
            }
        }
        return head;
    }

    @Override
    public String getDescription(Context context) {
        return getLabel();
    }

    @Override
    public void markShown() {
        // Nothing to do: the show rules count shows through the events they accept.
    }

    @Override
    public String getCategory() {
        return actionUrl;
    }

    @Override
    public PlatePendingAction getConfirmedAction() {
        return getTupleNode().getPositiveAction();
    }

    @Override
    public PlatePendingAction getPostponedAction() {
        return getTupleNode().getNegativeAction();
    }

    @Override
    public boolean isConfirmationStep() {
        // The step is recorded at once, so after true every later getter describes the advance
        // node; after false a step remains that replay skips.
        return recordStep(getTupleNode().getAdvanceNode(), 1);
    }

    @Override
    public boolean isPostponementStep() {
        return recordStep(getTupleNode().getRetreatNode(), 0);
    }

    /**
     * The node's analytics label (see getLabel).
     */
    @Override
    public String getAnalyticsKey() {
        return getLabel();
    }

    @Override
    public CustomPlateInfo getCustomPlateInfo() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLabel() {
        PlateAnalytics labelTemplate = getTupleNode().getAnalytics();
        if (labelTemplate == null) {
            // Falls back to a default built from the type id when the node carries no analytics.
            labelTemplate = new PlateAnalytics.Default(getTypeId());
        }
        return labelTemplate.toString();
    }

    @Override
    public Plate.Location getLocation() {
        return Plate.Location.MESSAGE_LIST_HEADER;
    }

    @Override
    @NonNull
    public String getPlateText(Context context) {
        if (summary == null) {
            return context.getString(getTupleNode().getPlateTextRes());
        }
        return summary;
    }

    @Override
    @NonNull
    public ViewModelMapper getViewModelMapper() {
        ViewModelMapper viewModelMapper = getTupleNode().getViewModelMapper();
        if (viewModelMapper == null) {
            // Falls back to the type-wide mapper when the node has none.
            viewModelMapper = getType().getViewModelMapper();
        }
        return viewModelMapper;
    }

    @Override
    public PlatePendingAction getAbandonedAction() {
        return getTupleNode().getCloseAction();
    }

    @Override
    public int getPriority() {
        return getTupleNode().getPriority();
    }

    @Override
    public String getActionText(Context context) {
        if (customLabel == null) {
            return context.getString(getTupleNode().getSecondaryTextRes());
        }
        return customLabel;
    }

    /**
     * Returns every getter to the head node; steps otherwise only accumulate.
     */
    public void clearPath() {
        path.clear();
    }

    @Override
    public int getWidth() {
        return getTupleNode().getSecondaryTextRes();
    }

    @Override
    public int getHeight() {
        return getTupleNode().getPlateTextRes();
    }

    @Override
    public String getPrimaryButtonText(Context context) {
        return context.getString(getTupleNode().getButtonTextRes());
    }
}
