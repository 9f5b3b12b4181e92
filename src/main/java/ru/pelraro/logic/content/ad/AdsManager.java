package ru.pelraro.logic.content.ad;

import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.data.cmd.server.ad.AdTrackingSender;
import ru.pelraro.util.log.Logger;

/**
 * Entry point of the data manager to the ads: their repositories and the sender of tracking
 * requests.
 */
public interface AdsManager {

    AdTrackingSender createTrackingSender(Logger log);

    AdTrackingRepository getTrackingRepository();

    AdRepository getAdRepository();

    /**
     * Opens an installed application, or its link when the application is not installed.
     */
    AppOpener getAppOpener();
}
