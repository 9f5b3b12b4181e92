/*
 * Turns compose links into the in-app compose screen. The link is URL-decoded and matched against
 * MAILTO_PATTERN, and the recipient part becomes the data of an ACTION_SENDTO intent for
 * SharingActivity.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;

public class MailToSegue extends ContextualSegue {

    /**
     * Group 5 captures the value after mailto= or To= in a web compose or sentmsg URL on the
     * listed hosts; group 6 captures a whole mailto: link.
     */
    private static final Pattern MAILTO_PATTERN = Pattern.compile("((http|https)://(.*mail\\.ru|.*my\\.com)/(cgi-bin/sentmsg|(?:compose|compose/))\\?(?:mailto|To)=(.*?)$)|(mailto:.*$)");

    public MailToSegue(@NonNull Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        Matcher mailToMatcher = MAILTO_PATTERN.matcher(Uri.decode(link));
        if (mailToMatcher.matches()) {
            // For a plain link mailto:a@b, group 5 is null, so group 6 supplies the full string
            // mailto:a@b. For a web link, group 5 holds only the address, with no scheme.
            String recipient = mailToMatcher.group(mailToMatcher.group(5) == null ? 6 : 5);
            if (recipient != null) {
                Intent sendingIntent = WriteActivity.createIntentForClass(getContext(), SharingActivity.class)
                        .setData(Uri.parse(recipient))
                        .setAction(android.content.Intent.ACTION_SENDTO);
                return new StartActivityPendingAction(getContext(), sendingIntent, NavigatorPendingAction.OpenMethod.IN_APP);
            }
        }
        return null;
    }
}
