/*
 * Reply screen, a subtype of ReplyMailFragment, whose To and CC are copied from the source
 * message's own To and CC, not from its reply-to or reply-all addresses. newInstance passes no
 * content types to createArguments. It stores the smart-reply params under the key
 * ReplyMailFragment reads.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;

@AndroidEntryPoint
public class ReplyFromSentFolderMailFragment extends Hilt_ReplyFromSentFolderMailFragment {

    /**
     * Declared to return ReplyMailFragment but always builds this subclass. The params are stored
     * unchanged and may be null.
     */
    public static ReplyMailFragment newInstance(NewMailParameters smartReplyParameters, SmartReplyFragmentParams params, WayToOpenNewEmail wayToOpenNewEmail, MailAppAnalytics analytics) {
        final ReplyMailFragment f = new ReplyFromSentFolderMailFragment();
        Bundle args = FilledMailFragment.createArguments(smartReplyParameters, wayToOpenNewEmail, analytics);
        args.putParcelable("extra_smart_reply_params", params);
        f.setArguments(args);
        return f;
    }

    @Override
    protected String getToText() {
        return mMessageContent.getTo();
    }

    @Override
    protected String getCcText() {
        return mMessageContent.getCC();
    }
}
