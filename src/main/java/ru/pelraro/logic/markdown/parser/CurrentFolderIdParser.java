/*
 * Answers "/folders/current_folder" with the current folder id from CommonDataManager, exposed as
 * an IntegerVariable.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class CurrentFolderIdParser extends RegexParserWithContext {

    public CurrentFolderIdParser(Context context) {
        super("/folders/current_folder", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The long id is narrowed to int with a plain cast to fit IntegerVariable.
        return new IntegerVariable((int) getCurrentFolderId(getContext()));
    }

    /**
     * The lookup sits in a protected method taking a Context, so a subclass can supply a different
     * id source.
     */
    protected long getCurrentFolderId(Context context) {
        return CommonDataManager.from(context).getCurrentFolderId();
    }
}
