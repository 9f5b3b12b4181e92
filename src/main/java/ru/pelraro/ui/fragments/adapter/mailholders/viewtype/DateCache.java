/*
 * Memoizes two per-row strings, the avatar URL and the displayed date, in plain HashMaps owned by
 * each view type. Entries are never removed while the instance lives.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.util.DateFormat;
import ru.pelraro.utils.Locator;

class DateCache {
    private Map dateStringCache = new HashMap();
    private Map avatarUrlCache = new HashMap();

    String getAvatarUrl(Context context, String name, String email, int defaultResId) {
        // Key holds name, email and resource id as separate list elements.
        Object key = Arrays.asList(name, email, defaultResId);
        // A list key compares element by element, so the same name, email and resource id hit one
        // entry; a null URL is cached too.
        if (!avatarUrlCache.containsKey(key)) {
            String avatarUrl = Locator.from(context).locate(AvatarUrlCreator.class).getAvatarUrl(email, name, defaultResId);
            avatarUrlCache.put(key, avatarUrl);
        }
        return (String) avatarUrlCache.get(key);
    }

    String getDateString(Context context, Date date) {
        // Date keys match by millisecond value. The date must be non-null, since getTime is called
        // on a miss.
        if (!dateStringCache.containsKey(date)) {
            String dateString;
            // A time of -1000 ms is shown as an empty date
            if (date.getTime() == -1000) {
                dateString = "";
            } else {
                dateString = DateFormat.getInstance().formatSmart(date.getTime(), context);
            }
            dateStringCache.put(date, dateString);
        }
        return (String) dateStringCache.get(date);
    }

}
