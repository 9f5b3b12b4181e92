/*
 * Produces edit operations that, given a DataManager, open an editor from the stored
 * EditorFactory, attach the caller's completion callback and access callback, and run one editor
 * action. The unsubscribe operation ends with commit and the spam operation with executeCurrent.
 * Each passes its own string tag to the EditOperation constructor, and both share the factory
 * given to this class.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;

public class EditOperationFactory {

    private final EditorFactory editorFactory;

    public EditOperationFactory(EditorFactory editorFactory) {
        this.editorFactory = editorFactory;
    }

    public EditOperation unsubscribe() {
        return new UnsubscribeEditOperation(editorFactory);
    }

    public EditOperation spam() {
        return new SpamEditOperation(editorFactory);
    }

    /**
     * Static nested, so an instance holds only the EditorFactory and its tag, with no reference to
     * the enclosing factory.
     */
    private static class UnsubscribeEditOperation extends EditOperation {

        /**
         * A fixed serialVersionUID keeps already serialized instances readable after the class is
         * recompiled.
         */
        private static final long serialVersionUID = -7330132711411186776L;

        protected UnsubscribeEditOperation(EditorFactory editorFactory) {
            super(editorFactory, "unsubscr");
        }

        /**
         * The cast to Editor is needed because the chained with-calls are not typed as Editor.
         * Both callbacks are attached before the action runs, and AccessibilityException from the
         * editor propagates to the caller.
         */
        @Override
        public void execute(DataManager manager, DataManager.Callback<DataManager.OnCompleteListener> callback, AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) getEditorFactory().edit(manager)
                    .withCallback(callback)
                    .withAccessCallBack(accessCallBackHolder)).commit();

        }

    }

    private static class SpamEditOperation extends EditOperation {

        private static final long serialVersionUID = 5887466683341467451L;

        protected SpamEditOperation(EditorFactory editorFactory) {
            super(editorFactory, "markSpam");
        }

        @Override
        public void execute(DataManager manager, DataManager.Callback<DataManager.OnCompleteListener> callback, AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) getEditorFactory().edit(manager)
                    .withCallback(callback)
                    .withAccessCallBack(accessCallBackHolder)).executeCurrent();

        }
    }
}
