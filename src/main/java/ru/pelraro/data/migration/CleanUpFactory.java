/*
 * Registers cleaners by version, so getCleaner returns the one with the highest registered version
 * not above the old one.
 */
package ru.pelraro.data.migration;

public class CleanUpFactory extends AbstractCleanUpFactory {

    public CleanUpFactory() {
        addEntry(1, new BasicCleaner());
        addEntry(48, new AttachLinksCleaner());
        addEntry(52, new AttachCloudCleaner());
        addEntry(55, new Cleaner55());
        addEntry(89, new Cleaner89());
    }
}
