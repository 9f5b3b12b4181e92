/*
 * Puts the active account's login into the new mail's recipients, then hands the intent to the
 * parent's handlers, which fill the rest of the same builder.
 */
package ru.pelraro.logic.share;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Like MailIntentProcessor, and the mail goes to the active account itself.
 */
public class MailToMyselfIntentProcessor extends MailIntentProcessor {

    private final Context context;

    public MailToMyselfIntentProcessor(Context context, NewMailParameters.Builder parametersBuilder,
                                       AppIntentHandler cantProcessHandler) {
        super(parametersBuilder, cantProcessHandler);
        this.context = context;
    }

    @Override
    public NewMailParameters onProcessIntent(Intent intent) {
        String login = CommonDataManager.from(context).getActiveLogin();
        // With no active login the recipient stays unset and the mail is built as for any shared
        // intent.
        if (login != null) {
            // This has to come before the super call, because that call builds the parameters as
            // its last step.
            getParametersBuilder().setTo(new String[]{login});
        }
        return super.onProcessIntent(intent);
    }
}
