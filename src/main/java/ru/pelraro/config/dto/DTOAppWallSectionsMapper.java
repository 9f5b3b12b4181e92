/*
 * Converts the configured app-wall sections into Configuration.AppWallSection objects in their
 * original order. When the configuration yields none, it falls back to a single section built from
 * string resources read through the StorageProvider. If the default slot string is empty, the
 * result stays an empty list.
 */
package ru.pelraro.config.dto;

import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppWallSectionsMapper implements DTOMapper<List<DTOConfiguration.Config.AppWallSectionInfo>, List<Configuration.AppWallSection>> {

    /**
     * Source of the string resources used only for the fallback section.
     */
    private final StorageProvider mStorageProvider;

    public DTOAppWallSectionsMapper(StorageProvider storageProvider) {
        mStorageProvider = storageProvider;
    }

    @Override
    public List<Configuration.AppWallSection> mapEntity(List<DTOConfiguration.Config.AppWallSectionInfo> entity) {
        ArrayList<Configuration.AppWallSection> list = new ArrayList<>();
        for (DTOConfiguration.Config.AppWallSectionInfo sectionInfo : entity) {
            list.add(new Configuration.AppWallSection(sectionInfo.getName(), sectionInfo.getNameResId(), sectionInfo.getSlot()));
        }
        // The fallback runs only when the DTO list is empty; a single configured section
        // suppresses it.
        if (list.isEmpty()) {
            String slotString = mStorageProvider.getStringsStorage().getString(R.string.adman_default_slot);
            // A null or empty slot string leaves the list empty; a non-numeric one makes
            // Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(slotString)) {
                // The fallback section takes its name from a resource string and has no name
                // resource id.
                list.add(new Configuration.AppWallSection(
                        mStorageProvider.getStringsStorage().getString(R.string.adman_wall_section),
                        null,
                        Integer.parseInt(slotString)));
            }
        }
        return list;
    }
}
