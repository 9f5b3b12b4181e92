package ru.pelraro.logic.content.impl;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;

/**
 * An operation on the mails an editor factory selects, kept across a confirmation dialog; the
 * name identifies the operation in analytics.
 */
public abstract class EditOperation implements Serializable {

    private static final long serialVersionUID = 2286356124590447262L;

    private final EditorFactory editorFactory;
    private final String name;

    protected EditOperation(EditorFactory editorFactory, String name) {
        this.editorFactory = editorFactory;
        this.name = name;
    }

    public EditorFactory getEditorFactory() {
        return editorFactory;
    }

    public String getName() {
        return name;
    }

    public abstract void execute(DataManager manager, DataManager.Callback<DataManager.OnCompleteListener> callback,
                                 AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;
}
