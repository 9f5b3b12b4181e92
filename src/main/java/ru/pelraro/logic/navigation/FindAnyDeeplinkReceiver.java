/*
 * Decides whether a URL has an app-specific handler. It compares the activities that answer a
 * browsable VIEW intent for the URL with those that answer an https link to a fixed generated
 * host. If both sets are the same, only handlers that also take that generic link respond, and the
 * URL counts as having no dedicated receiver.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Equator;

import ru.pelraro.utils.MD5;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class FindAnyDeeplinkReceiver {

    // служебная https-ссылка для сравнения набора обработчиков
    private static final Uri fallbackUri;

    static {
        // The host is the MD5 hash of a fixed string; if the hash comes back empty, the plain
        // string is used instead.
        String authority = MD5.calcMD5("portal.example");
        fallbackUri = new Uri.Builder()
                .scheme("https")
                .authority(!TextUtils.isEmpty(authority) ? authority : "portal.example")
                .build();
    }

    private final Context context;

    public FindAnyDeeplinkReceiver(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the package manager query fails; GET_RESOLVED_FILTER
     * asks for each entry's matched intent filter.
     */
    private List<ResolveInfo> queryActivities(Intent intent) {
        return (List<ResolveInfo>) PackageManagerUtil.from(context)
                .queryActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                .onErrorReturn(null)
                .perform();
    }

    private boolean isSameResolverSet(List<ResolveInfo> delivery, List<ResolveInfo> fallback) {
        // If the fallback query failed, the sets count as different, so any non-empty result for
        // the URL is then treated as handled externally.
        return fallback != null
                && CollectionUtils.isEqualCollection(delivery, fallback, new ResolveInfoEquator());
    }

    public boolean canHandleExternally(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        List<ResolveInfo> result = queryActivities(intent);
        // если обработчики совпадают с обработчиками служебной ссылки, особого получателя у ссылки нет
        intent.setData(fallbackUri);

        List<ResolveInfo> fallbackResult = queryActivities(intent);
        // Example: a URL resolved only by the same apps that resolve the fallback returns false;
        // one extra activity for the URL makes the sets differ and returns true; no handlers at
        // all returns false.
        return result != null && result.size() != 0 && !isSameResolverSet(result, fallbackResult);
    }

    /**
     * Comparing two ResolveInfo objects. Return true if their activityInfos are the same
     */
    private static class ResolveInfoEquator implements Equator<ResolveInfo> {
        @Override
        public boolean equate(ResolveInfo first, ResolveInfo second) {
            // Entries match on package name and targetActivity, which Android sets only for
            // activity aliases; hash uses the same two fields, so equal entries hash alike.
            return TextUtils.equals(first.activityInfo.packageName, second.activityInfo.packageName)
                    && TextUtils.equals(first.activityInfo.targetActivity, second.activityInfo.targetActivity);
        }

        @Override
        public int hash(ResolveInfo obj) {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((obj.activityInfo.packageName == null) ? 0 : obj.activityInfo.packageName.hashCode());
            result = prime * result + ((obj.activityInfo.targetActivity == null) ? 0 : obj.activityInfo.targetActivity.hashCode());
            return result;
        }
    }
}
