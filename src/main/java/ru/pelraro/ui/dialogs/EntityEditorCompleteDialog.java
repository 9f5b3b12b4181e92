/*
 * Base for completion dialogs that work on an EditorFactory: createArguments stores it under
 * editor_factory, and getEditorFactory reads it back from the same key.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.content.EditorFactory;

public abstract class EntityEditorCompleteDialog extends InvisibleCompleteDialog {

    public static Bundle createArguments(EditorFactory editorFactory) {
        final Bundle result = new Bundle();
        result.putSerializable("editor_factory", editorFactory);
        return result;
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }
}
