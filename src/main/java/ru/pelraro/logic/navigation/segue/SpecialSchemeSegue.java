/*
 * Handles links of one configured scheme. A matching link becomes an action for an app that can
 * view it, or an error action naming the scheme when no app can.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.mail.R;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.ShowErrorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;

public class SpecialSchemeSegue extends ContextualSegue {

    private final String scheme;

    public SpecialSchemeSegue(Context context, String scheme) {
        super(context);
        // Rejecting a null or empty scheme here means createPendingAction needs no null check on
        // the scheme.
        if (scheme == null || scheme.isEmpty()) {
            throw new IllegalArgumentException("Scheme can not be null or empty!");
        }
        this.scheme = scheme;
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        Uri uri = Uri.parse(link);
        // The comparison ignores case, so TEL and tel both match a scheme of tel. A link with no
        // scheme makes getScheme return null and is declined.
        if (!this.scheme.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            return new StartActivityPendingAction(getContext(), intent, NavigatorPendingAction.OpenMethod.OTHER_APP);
        } else {
            final String noAppError = String.format(getContext().getString(R.string.no_app_to_open_link), scheme);
            return new ShowErrorPendingAction(noAppError);
        }
    }
}
