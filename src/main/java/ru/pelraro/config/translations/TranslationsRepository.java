/*
 * Decides whether to apply cached translations or fetch new ones. setUpResources reads the local
 * copy, waiting up to one second. If nothing loads, or the fetch time stored in default shared
 * preferences is more than a day old, it asks the remote storage instead. On a successful fetch it
 * saves the result locally, stamps the time and merges the strings into the app's MailResources.
 * Otherwise the cached strings are merged straight away. Every command runs through the
 * RequestArbiter located from the context.
 */
package ru.pelraro.config.translations;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringResourcesReplacer;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class TranslationsRepository {

    static final String TRANSLATIONS_FILE = "trnsls";

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long OUTDATE_PERIOD = TimeUnit.DAYS.toMillis(1);
    private static final String KEY_PREF_LAST_TRANSLATION_REQUEST = "last_trans_request";

    private TranslationsStorage mLocal;
    private TranslationsStorage mRemote;
    private final RequestArbiter mRequestArbiter;
    private StringResourcesReplacer mStringResourcesReplacer;
    private Context mContext;

    public TranslationsRepository(
            Context context,
            TranslationsStorage local,
            TranslationsStorage remote,
            StringResourcesReplacer stringResourcesReplacer) {
        mContext = context;
        mRequestArbiter = Locator.locate(context, RequestArbiter.class);
        mLocal = local;
        mRemote = remote;
        mStringResourcesReplacer = stringResourcesReplacer;
    }

    private long getTranslationsIssueTime() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns -1 when no fetch has ever been stamped. Since -1 + 86,400,000 is far in the
        // past, a fetch follows.
        return preferences.getLong(KEY_PREF_LAST_TRANSLATION_REQUEST, -1);
    }

    private boolean isOutdated(Translations translations) {
        // For example, a fetch stamped at time T is reused until the current time passes T +
        // 86,400,000 ms.
        return translations == null || getTranslationsIssueTime() + OUTDATE_PERIOD < System.currentTimeMillis();
    }

    @Nullable
    private Translations loadSaved() {
        // Blocks the caller; a timeout, an interruption or a failure counts as having no saved
        // copy.
        try {
            return mLocal.getTranslations()
                    .execute(mRequestArbiter)
                    .getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
        }
        return null;
    }

    private void loadTranslations() {
        mRemote.getTranslations()
                .execute(mRequestArbiter)
                .observe(Schedulers.immediate(), new SuccessObserver<Translations>() {
                    @Override
                    public void onDone(Translations translations) {
                        // A null result leaves nothing saved or stamped, so the next
                        // setUpResources call fetches again.
                        if (translations != null) {
                            // The save is not awaited, and the timestamp is written whether or not
                            // the save succeeds.
                            mLocal.updateTranslations(translations)
                                    .execute(mRequestArbiter);
                            updateTranslationsIssueTime();
                            updateMailResources(translations);
                        }
                    }
                });
    }

    private void updateMailResources(Translations translations) {
        // The application's Resources must be a MailResources; otherwise the cast throws
        // ClassCastException.
        MailResources resources = (MailResources) mContext.getApplicationContext().getResources();
        new StringsMerger(resources, false, mStringResourcesReplacer).mergeStrings(translations.getStrings());
    }

    private void updateTranslationsIssueTime() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferences.edit().putLong(KEY_PREF_LAST_TRANSLATION_REQUEST, System.currentTimeMillis()).apply();
    }

    public void setUpResources() {
        final Translations translations = loadSaved();
        // When the copy is outdated, a loaded but stale copy is not applied; the strings change
        // only after a remote fetch succeeds.
        if (isOutdated(translations)) {
            loadTranslations();
        } else {
            updateMailResources(translations);
        }
    }

}
