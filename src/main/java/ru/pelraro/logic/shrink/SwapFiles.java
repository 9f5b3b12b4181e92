/*
 * Exchanges two files through three renames via a temporary ".bck" file. swapFilesImpl applies the
 * actions in order and records only the renames that succeeded. On failure swapFiles undoes those
 * renames in reverse order; if any undo fails, it deletes the files touched by the recorded
 * actions instead. swapFiles returns true only when all three renames succeeded.
 */
package ru.pelraro.logic.shrink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwapFiles {

    public boolean swapFiles(String src, String target) {
        SwapResult result = swapFilesImpl(src, target);
        if (result.isOk()) {
            return true;
        }

        if (!result.rollback()) {
            // Last resort: the files named by the recorded actions are deleted, not restored.
            result.undoActions();
        }
        return false;
    }

    protected SwapResult swapFilesImpl(String src, String target) {
        List<SwapAction> actions = buildActions(src, target);
        SwapResult swapResult = new SwapResult();
        for (SwapAction action : actions) {
            if (action.swap()) {
                swapResult.addAction(action);
            } else {
                // Stops at the first failed rename, so the result holds exactly the renames that
                // must be undone.
                return swapResult.setOk(false);
            }
        }
        return swapResult.setOk(true);
    }

    protected List<SwapAction> buildActions(String src, String target) {
        List<SwapAction> actions = new ArrayList<>();

        // For src "a.db" and target "b.db": a.db becomes a.db.bck, b.db becomes a.db, then
        // a.db.bck becomes b.db. The order matters because a.db must be free before b.db can take
        // its name.
        String temp = src + ".bck";
        actions.add(buildAction(src, temp));
        actions.add(buildAction(target, src));
        actions.add(buildAction(temp, target));
        return actions;
    }

    protected SwapAction buildAction(String src, String target) {
        return new SwapAction(src, target);
    }

    protected static class SwapResult {
        private boolean ok;
        private List<SwapAction> actions = new ArrayList<>();

        public void addAction(SwapAction action) {
            actions.add(action);
        }

        public SwapResult setOk(boolean ok) {
            this.ok = ok;
            return this;
        }

        public boolean isOk() {
            return ok;
        }

        public void undoActions() {
            for (SwapAction action : getActionsForRollback()) {
                action.deleteFiles();
            }
        }

        public boolean rollback() {
            for (SwapAction action : getActionsForRollback()) {
                // Stops at the first failed undo, leaving later (earlier-applied) actions
                // untouched for undoActions to handle.
                if (!action.rollback()) {
                    return false;
                }
            }
            return true;
        }

        protected List<SwapAction> getActionsForRollback() {
            // Reversed copy, so the last successful rename is undone first and the recorded list
            // itself is not reordered.
            List<SwapAction> actionsForRollback = new ArrayList<>(actions);
            Collections.reverse(actionsForRollback);
            return actionsForRollback;
        }

        public List<SwapAction> getActions() {
            return actions;
        }
    }
}
