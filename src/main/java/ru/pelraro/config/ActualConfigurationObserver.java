/*
 * Stops the performance monitor's config-loading timer whenever a configuration load ends, whether
 * cancelled, failed or successful. On success it also hands the new configuration to the subclass
 * through onConfigurationChanged.
 */
package ru.pelraro.config;

import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

abstract class ActualConfigurationObserver extends ConfigurationObserver {

    private final PerformanceMonitor mPerformanceMonitor;

    ActualConfigurationObserver(PerformanceMonitor performanceMonitor) {
        mPerformanceMonitor = performanceMonitor;
    }

    @Override
    public void onCancelled() {
        mPerformanceMonitor.loadConfig().stop();
    }

    @Override
    public void onConfigurationUpdated(Configuration configuration) {
        mPerformanceMonitor.loadConfig().stop();
        // The timer is stopped first, so time the subclass spends handling the configuration is
        // not counted in the load measurement.
        onConfigurationChanged(configuration);
    }

    @Override
    public void onError(Exception e) {
        mPerformanceMonitor.loadConfig().stop();
    }

    abstract void onConfigurationChanged(Configuration configuration);
}
