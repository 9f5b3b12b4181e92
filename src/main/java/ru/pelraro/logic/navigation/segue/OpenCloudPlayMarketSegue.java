/*
 * Ignores where the link points and offers the store page of the cloud app, passing the original
 * link as the referrer. It returns null when no activity can handle the store intent.
 */
package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class OpenCloudPlayMarketSegue extends ContextualSegue {

    private final PlayMarketIntentCreator intentCreator;
    private final String cloudPackageName;

    public OpenCloudPlayMarketSegue(@NonNull Context context) {
        super(context);
        intentCreator = new PlayMarketIntentCreator(context);
        cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    @Override
    public NavigatorPendingAction createPendingAction(String link) {
        // Encoding keeps any & and = inside the link from splitting the query, so a link ending in
        // ?a=1&b=2 stays a single referrer value.
        String query = cloudPackageName + "&referrer=" + Uri.encode(link);
        Intent playMarketIntent = intentCreator.createPlayMarketIntent(query);

        return PackageManagerUtil.from(getContext())
                .queryActivities(playMarketIntent, 0)
                .onErrorReturn(new ArrayList<ResolveInfo>())
                .perform().isEmpty() ? null : new StartActivityPendingAction(getContext(), playMarketIntent);
    }
}
