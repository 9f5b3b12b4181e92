/*
 * Fallback handler that accepts any intent with extras or a data Uri. Instead of filling the
 * builder, it reports an error message built from share_def_error_msg with the app's short name
 * inserted.
 */
package ru.pelraro.logic.share.impl;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.reporter.AppReporter;

class DefaultCantProcessHandler extends BaseIntentHandler {

    protected DefaultCantProcessHandler(NewMailParameters.Builder builer, Context context) {
        super(builer, context);
    }

    @Override
    void onIntentHandled() {
        AppReporter.obtain(context).builder()
                .withText(context.getString(R.string.share_def_error_msg, context.getString(R.string.app_name_short)))
                .report();
    }

    @Override
    boolean suitsIntent(final Intent intent) {
        return intent.getExtras() != null || intent.getData() != null;
    }
}
