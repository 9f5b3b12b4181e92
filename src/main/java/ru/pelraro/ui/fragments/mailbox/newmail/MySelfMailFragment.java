/*
 * Compose screen that sends shared content to the user's own address. newInstance builds the usual
 * filled-mail arguments with the SHARE_WITH_MYSELF mode, and readArguments starts validation and
 * sending at once on first creation. When a send is tried or cancelled, or a validation result is
 * shown, the hosting activity is told through MyselfMailListener.onMailSent. If no activity is
 * attached at that moment, the notice is kept in pendingNotify, saved with the instance state, and
 * delivered from onAttach or onStart.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Log;

@AndroidEntryPoint
public class MySelfMailFragment extends Hilt_MySelfMailFragment {

    public interface MyselfMailListener {
        void onMailSent();
    }

    private static final Log log = Log.getLog("MySelfMailFragment");

    /**
     * Requests both HTML and PLAIN_TEXT content from createArguments, and logs the attachment
     * count.
     */
    public static MySelfMailFragment newInstance(final NewMailParameters newMailParameters, MailAppAnalytics mailAppAnalytics) {
        final MySelfMailFragment fragment = new MySelfMailFragment();
        final Bundle args = FilledMailFragment.createArguments(newMailParameters, WayToOpenNewEmail.SHARE_WITH_MYSELF,
                mailAppAnalytics, SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        log.d("Attachments size: " + newMailParameters.getAttachments().size());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set when the listener must be called while no activity is attached. It is delivered in
     * onAttach, or in onStart once restored, and kept across recreation.
     */
    private boolean pendingNotify = false;

    /**
     * The host activity must implement MyselfMailListener, or the cast throws. With no activity
     * attached, only the flag is set.
     */
    private void notifyListener() {
        final MyselfMailListener activity = (MyselfMailListener) getActivity();
        if (activity == null) {
            pendingNotify = true;
        } else {
            activity.onMailSent();
        }
    }

    @Override
    public void onRequestResult(final RequestCode requestCode, final int resultCode, final Intent data) {
        // Only a cancelled PROGRESS request counts as finished here; every other result goes to
        // the parent's handling.
        if (RequestCode.PROGRESS.equals(requestCode) && resultCode == Activity.RESULT_CANCELED) {
            notifyListener();
        } else {
            super.onRequestResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void trySend() {
        ((MyselfMailListener) getActivity()).onMailSent();
        super.trySend();
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Skipped on restore so the mail is not sent again after recreation. The analytics event
        // below still fires on every call.
        if (savedInstanceState == null) {
            validateAndSend(false);
        }
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.mailToMyselfActionSend();
    }

    protected boolean isMailToMyself() {
        return true;
    }

    @Override
    public void showSendingCanceled() {
        notifyListener();
        super.showSendingCanceled();
    }

    @Override
    public void showValidationResult(final UserDataValidator.Result vResult) {
        // The listener is notified for every validation result, whether or not it reports an
        // error.
        notifyListener();
        super.showValidationResult(vResult);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The flag is cleared first so notifyListener can set it again if the activity is still
        // unavailable.
        if (pendingNotify) {
            pendingNotify = false;
            notifyListener();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d("onCreate");

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            pendingNotify = savedInstanceState.getBoolean("send_show_mail_fragment", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A flag restored in onCreate is delivered once the activity has finished its onCreate.
        if (pendingNotify) {
            pendingNotify = false;
            notifyListener();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a notice missed while detached survives recreation and is delivered later by
        // onStart.
        outState.putBoolean("send_show_mail_fragment", pendingNotify);
    }
}
