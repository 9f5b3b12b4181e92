package ru.pelraro.util.analytics;

/**
 * SQL of the net_stat.db "stats" table (see NetworkAnalyticsSqliteHelper): one row per sample
 * source of NetworkAnalyticsService, holding the seconds spent in each connection quality.
 */
final class NetworkAnalyticsContract {

    /**
     * One row per sample key NetworkAnalyticsService records under.
     */
    static final String[] INIT_STATEMENTS = {
            "INSERT OR IGNORE INTO stats (manager) VALUES ('facebook_sample')",
            "INSERT OR IGNORE INTO stats (manager) VALUES ('composite_sample')",
            "INSERT OR IGNORE INTO stats (manager) VALUES ('hardware_sample')",
            "INSERT OR IGNORE INTO stats (manager) VALUES ('http_sample')"
    };

    /**
     * Column 0: the sample key; column 1: its seconds per quality.
     */
    static final String SAMPLES_QUERY = "SELECT manager, 'poor:' || poor || ',moderate:' || moderate"
            + " || ',good:' || good || ',excellent:' || excellent FROM stats";

    /**
     * Starts a new sampling period once the samples were sent.
     */
    static final String RESET_STATEMENT = "UPDATE stats SET poor = 0, moderate = 0, good = 0, excellent = 0";

    private NetworkAnalyticsContract() {
    }
}
