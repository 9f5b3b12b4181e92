/*
 * Turns tel: links into a dial action when some activity accepts ACTION_DIAL for the number, and
 * returns null otherwise. The prefix check is case-sensitive, so TEL: links are declined.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class TelephoneSegue extends ContextualSegue {

    public TelephoneSegue(@NonNull Context context) {
        super(context);
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        if (link.startsWith("tel:")) {
            // ACTION_DIAL opens the dialer with the number filled in and needs no call permission;
            // a failed query counts as having no handler.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
            return PackageManagerUtil.from(getContext())
                    .queryActivities(intent, 0)
                    .onErrorReturn(new ArrayList<ResolveInfo>())
                    .perform().isEmpty() ? null : new StartActivityPendingAction(getContext(), intent, NavigatorPendingAction.OpenMethod.OTHER_APP);
        }
        return null;
    }
}
