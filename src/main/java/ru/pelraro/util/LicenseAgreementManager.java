/*
 * Decides whether the user must accept the license agreement and tells listeners when it is
 * accepted. The agreement date and checkbox settings are re-read from the license config on each
 * call, and the privacy policy acceptance date is read from CommonDataManager. acceptAgreement
 * notifies listeners first and only then persists the relocation key, so a listener that throws
 * stops the key from being persisted. Listeners are kept in a copy-on-write list, so they can be
 * added or removed during notification.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.config.Configuration;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;

public class LicenseAgreementManager {
    private static final Log log = Log.getLog("LicenseAgreementManager");

    private final Context context;
    private final CopyOnWriteArrayList<LicenseAgreementManager.LicenseAgreementListener> listeners = new CopyOnWriteArrayList<>();

    public interface LicenseAgreementListener {
        void onAccepted();
    }

    public static LicenseAgreementManager from(Context context) {
        return Locator.from(context).locate(LicenseAgreementManager.class);
    }

    public LicenseAgreementManager(Context context) {
        this.context = context;
    }

    private AccountRelocationManager getRelocationManager() {
        return AppModuleEntryPoint.accountRelocationManagerFrom(context);
    }

    private Configuration.LicenseAgreementConfig getLicenseConfig() {
        return AppModuleEntryPoint.licenseAgreementConfigFrom(context).getLicenseAgreementConfig();
    }

    public void addListener(LicenseAgreementManager.LicenseAgreementListener listener) {
        listeners.add(listener);
    }

    /**
     * Required when no agreement date is configured or when isAgreementValid returns false.
     */
    public boolean isAgreementRequired() {
        return getLicenseAgreementDate2() == null ||
                !isAgreementValid();
    }

    public boolean hasAgreementDate() {
        return getLicenseAgreementDate2() != null;
    }

    /**
     * Valid when the agreement date exists, the current time is after it or on the same day as
     * judged by TimeUtils, and the privacy policy acceptance date is absent or before the
     * agreement date. For example, a privacy policy accepted after the agreement date makes it
     * invalid, so isAgreementRequired becomes true.
     */
    public boolean isAgreementValid() {
        final Date agreementDate = getLicenseAgreementDate2();
        final Date privacyPolicyDate = CommonDataManager.getPrivacyPolicyAcceptanceDate(context);
        final Date currentDate = new Date();
        final boolean isCurrentDateLaterAgreementDate = agreementDate != null
                && (TimeUtils.isAfter(currentDate.getTime(), agreementDate.getTime())
                || TimeUtils.isSameDay(currentDate.getTime(), agreementDate.getTime()));
        // agreementDate is non-null here whenever the right side is evaluated, since && stops at a
        // false first operand.
        return isCurrentDateLaterAgreementDate &&
                (privacyPolicyDate == null || TimeUtils.isBefore(privacyPolicyDate.getTime(), agreementDate.getTime()));
    }

    public Date getLicenseAgreementDate2() {
        return AppModuleEntryPoint.licenseAgreementConfigFrom(context).getLicenseAgreementConfig().getLicenseAgreementDate();
    }

    public void removeListener(LicenseAgreementManager.LicenseAgreementListener listener) {
        listeners.remove(listener);
    }

    public void acceptAgreement() {
        notifyAgreementAccepted();
        getRelocationManager().ensureKeyPersisted();
    }

    public boolean isAcceptCheckboxInitialEnabled() {
        return getLicenseConfig().getAcceptCheckboxOnInitialDialogEnabled();
    }

    public boolean isAcceptCheckboxUpdatedEnabled() {
        return getLicenseConfig().getAcceptCheckboxOnAgreementUpdatedDialogEnabled();
    }

    public boolean shouldSubscribeOnInitialDialog() {
        return shouldSubscribeToNewsletters(getLicenseConfig().getNewslettersCheckboxInitialDialog());
    }

    public boolean shouldSubscribeOnUpdatedDialog() {
        return shouldSubscribeToNewsletters(getLicenseConfig().getNewslettersAgreementUpdatedDialog());
    }

    /**
     * ALWAYS subscribes, ONLY_FIRST_TIME subscribes only while CommonDataManager has no pending
     * sync, and any other value does not subscribe. A null mode throws NullPointerException at the
     * switch.
     */
    private boolean shouldSubscribeToNewsletters(Configuration.LicenseAgreementConfig.NewslettersCheckbox newslettersCheckbox) {
        switch (newslettersCheckbox) {
            case ALWAYS:
                return true;
            case ONLY_FIRST_TIME:
                return !CommonDataManager.from(context).hasPendingSync();
            default:
                return false;
        }
    }

    private void notifyAgreementAccepted() {
        log.d("Notify listeners about accept license agreement");
        for (LicenseAgreementManager.LicenseAgreementListener listener : listeners) {
            listener.onAccepted();
        }
    }
}
