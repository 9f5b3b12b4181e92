/*
 * Opens a new-mail screen addressed to the user's own mailbox, used for the to-myself shortcut.
 * newFromShortcut reads the current profile's login and wraps it as the only To recipient. It then
 * builds arguments with the FROM_SHORTCUT_TO_MYSELF way of opening. The send type marks these
 * letters apart from ordinary new mail.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.utils.rfc822.Rfc822Token;

@AndroidEntryPoint
public class FromShortcutToMyselfMailFragment extends Hilt_FromShortcutToMyselfMailFragment {

    public static FromShortcutToMyselfMailFragment newFromShortcut(Context context) {
        NewMailParameters.Builder builder = new NewMailParameters.Builder();
        // the mail is addressed to the current account's own login
        builder.setTo(Collections.singletonList(new Rfc822Token(null, CommonDataManager.from(context).getMailboxContext().getProfile().getLogin(), null).toString()));
        // Analytics is looked up through the application context. The HTML and plain-text content
        // types are passed in the same order as for forwards.
        Bundle args = FilledMailFragment.createArguments(builder.build(), WayToOpenNewEmail.FROM_SHORTCUT_TO_MYSELF, MailAppDependencies.analytics(context.getApplicationContext()), SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
        FromShortcutToMyselfMailFragment fragment = new FromShortcutToMyselfMailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF;
    }
}
