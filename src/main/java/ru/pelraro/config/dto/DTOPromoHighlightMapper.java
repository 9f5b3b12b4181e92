/*
 * Converts a highlights DTO into a PromoHighlightInfo. It copies the title and three flags and
 * turns the settings-item string into a SettingsItem, or null when the string does not fit the
 * slash pattern.
 */
package ru.pelraro.config.dto;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOPromoHighlightMapper implements DTOMapper<DTOConfiguration.Config.Highlights, Configuration.PromoHighlightInfo> {

    /**
     * Must match the whole string: two runs of word characters split by one slash, so
     * "mail/sounds" gives groups "mail" and "sounds", while "a/b/c" fails.
     */
    private static final Pattern SETTINGS_ITEM_PATTERN = Pattern.compile("([\\w\\d]+)/([\\w\\d]+)");

    @Nullable
    private Configuration.SettingsItem parseSettingsItem(String value) {
        if (!TextUtils.isEmpty(value)) {
            Matcher matcher = SETTINGS_ITEM_PATTERN.matcher(value);
            if (matcher.matches()) {
                return new Configuration.SettingsItem(matcher.group(1), matcher.group(2));
            }
        }

        return null;
    }

    @Override
    public Configuration.PromoHighlightInfo mapEntity(DTOConfiguration.Config.Highlights entity) {
        return new Configuration.PromoHighlightInfo(entity.getTitle(), entity.isHighlightSettingsButton(), entity.isHighlightToolbarCounter(),
                parseSettingsItem(entity.getHighlightSettingsItem()), entity.isGoStraightToHighlightedItem());
    }
}
