/*
 * Answers "/profile/has_to_myself_metathread_supported" with whether the data manager reports the
 * TO_MYSELF_METATHREAD feature as supported.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class ToMyselfMetaThreadSupportedParser extends RegexParserWithContext {
    ToMyselfMetaThreadSupportedParser(Context context) {
        super("/profile/has_to_myself_metathread_supported", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        Context context = getContext();
        DataManager dataManager = CommonDataManager.from(context);
        // The Context is passed both to get the manager and to the feature check, like
        // PaymentCenterEnabledParser does.
        boolean supported = dataManager.isFeatureSupported(MailFeature.TO_MYSELF_METATHREAD, context);
        return new BooleanVariable(supported);
    }

}
