package ru.pelraro.logic.content;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

/**
 * Hands the progress of a mail being sent, on the main thread, to the app's progress receiver,
 * which passes it on to the screen that shows it.
 */
public class SendMessageProgressDetachable extends ProgressDetachable<MailApplication, SendMessageProgressDetachableStatus> {

    private static final long serialVersionUID = 3186416379622385624L;

    public SendMessageProgressDetachable(MailApplication application) {
        super(application);
    }

    @Override
    protected void onProgressUpdate(SendMessageProgressDetachableStatus progress) {
        MailApplication application = getProgressTarget();
        if (application != null) {
            Locator.from(application).locate(SendMessageProgressReceiver.class).updateProgress(progress);
        }
    }
}
