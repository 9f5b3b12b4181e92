package ru.pelraro.imageloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the times at which image urls were marked as updated.
 */
public class UpdatedImagesInfo {

    /**
     * Map of urls and timestamps of last modifications.
     */
    private Map timestamps = new HashMap<String, Long>();

    /**
     * Get timestamp in ms of last image modification or null if it hadn't marked as modified.
     * @param url url of image
     * @return timestamp of last image modification
     */
    Long getTimestamp(String url) {
        // Returns null for a url that was never marked. Times come from the wall clock.
        return (Long) timestamps.get(url);
    }

    /**
     * Check if image with url is enlisted as modified
     * @param url url of image
     * @return true if last modification timestamp stored for image with url
     */
    boolean contains(String url) {
        return timestamps.containsKey(url);
    }

    /**
     * Add/update information about last update of image.
     * @param url url of image
     */
    public void markUpdated(String url) {
        // Marking a url again overwrites its earlier time.
        timestamps.put(url, System.currentTimeMillis());
    }

}
