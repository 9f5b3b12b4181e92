/*
 * Builds the app-settings sync intervals by handing each interval from the sync DTO, in order, to
 * AppSettingsSyncIntervalsImpl.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.AppSettingsSyncIntervalsImpl;
import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAppSyncSettingsMapper implements DTOMapper<DTOConfiguration.Config.AppSyncConfig, Configuration.AppSettingsSyncIntervals> {

    @Override
    public Configuration.AppSettingsSyncIntervals mapEntity(DTOConfiguration.Config.AppSyncConfig entity) {
        // The nine getters are passed positionally; adding or reordering an interval needs a
        // matching change to the AppSettingsSyncIntervalsImpl constructor.
        return new AppSettingsSyncIntervalsImpl(entity.getMetaThreadOption(), entity.getHelpers(), entity.getMailCheck(), entity.getBoundAccsList(), entity.getFilters()
        , entity.getAliases(), entity.getCollectors(), entity.getTimeoutSeconds(), entity.getXmailMigration());
    }
}
