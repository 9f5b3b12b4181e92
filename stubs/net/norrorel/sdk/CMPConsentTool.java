/* Stand-in for the outside consent-management SDK (not served by any registry here): no consent layer service is reached; the layer never opens. */
package net.norrorel.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

import net.norrorel.sdk.common.callbacks.CustomOpenActionCallback;
import net.norrorel.sdk.common.callbacks.OnCMPNotOpenedCallback;
import net.norrorel.sdk.common.callbacks.OnCloseCallback;
import net.norrorel.sdk.common.callbacks.OnErrorDialogCallback;
import net.norrorel.sdk.common.callbacks.OnOpenCallback;

public class CMPConsentTool {
    private static final String PURPOSES = "IABConsent_ParsedPurposeConsents";
    private static volatile boolean logMode;

    private final Context context;
    private final int id;
    private final String domain;
    private final String appName;
    private final String language;
    private final int timeout;
    private final OnOpenCallback openCallback;
    private final OnCloseCallback closeCallback;
    private final OnCMPNotOpenedCallback notOpenedCallback;
    private OnErrorDialogCallback errorDialogListener;
    private OnErrorDialogCallback networkExceptionListener;
    private CustomOpenActionCallback customViewAction;

    private CMPConsentTool(Context context, int id, String domain, String appName, String language, int timeout,
                           OnOpenCallback openCallback, OnCloseCallback closeCallback, OnCMPNotOpenedCallback notOpenedCallback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.id = id;
        this.domain = domain;
        this.appName = appName;
        this.language = language;
        this.timeout = timeout;
        this.openCallback = openCallback;
        this.closeCallback = closeCallback;
        this.notOpenedCallback = notOpenedCallback;
    }

    public static void setLogMode(boolean enabled) {
        logMode = enabled;
    }

    public static CMPConsentTool createInstance(Context context, int id, String domain, String appName, String language,
                                                int timeout, OnOpenCallback openCallback, OnCloseCallback closeCallback,
                                                OnCMPNotOpenedCallback notOpenedCallback) {
        return new CMPConsentTool(context, id, domain, appName, language, timeout, openCallback, closeCallback, notOpenedCallback);
    }

    public void setErrorDialogCmpConsentToolViewListener(OnErrorDialogCallback listener) {
        errorDialogListener = listener;
    }

    public void setNetworkExceptionListener(OnErrorDialogCallback listener) {
        networkExceptionListener = listener;
    }

    public void setCustomCmpConsentToolViewAction(CustomOpenActionCallback action) {
        customViewAction = action;
    }

    /**
     * Reads the stored purpose string: position id (1-based) holds '1' when consent is given. Without a
     * stored string, the answer is the given default only when no check against the server is asked.
     */
    public boolean hasPurposeConsent(Context context, String purposeId, boolean isIABPurpose) {
        String purposes = PreferenceManager.getDefaultSharedPreferences(context).getString(PURPOSES, "");
        int idx;
        try {
            idx = Integer.parseInt(purposeId) - 1;
        } catch (NumberFormatException e) {
            return false;
        }
        return purposes != null && idx >= 0 && idx < purposes.length() && purposes.charAt(idx) == '1';
    }

    /** The consent service cannot be reached: nothing is updated. */
    public void checkAndProceedConsentUpdate(Context context) {
        OnErrorDialogCallback l = networkExceptionListener;
        if (l != null) {
            l.onError("Consent service not available");
        }
    }

    /** The consent layer cannot be shown without its service: reports it was not opened. */
    public void verifyOpenConsentLayer(Context context) {
        if (customViewAction != null) {
            customViewAction.onOpenCMPConsentToolActivity(context, domain);
            return;
        }
        if (notOpenedCallback != null) {
            notOpenedCallback.onCMPNotOpened();
        }
    }

    public void openCmpConsentToolView(Context context) {
        verifyOpenConsentLayer(context);
    }
}
