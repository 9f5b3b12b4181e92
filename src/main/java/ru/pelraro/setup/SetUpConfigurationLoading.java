/*
 * Loads the configuration synchronously on the calling thread. When that configuration asks for
 * analytics, it reports how long loading took, formatted by TimerEvaluator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

public class SetUpConfigurationLoading implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        final ConfigurationRepository configurationRepository = ConfigurationRepository.from(app);
        // Start timestamp. It becomes an elapsed duration only inside the branch below (a start of
        // 1000 and an end of 1250 give 250 ms), and it goes unused otherwise.
        long time = System.currentTimeMillis();
        configurationRepository.loadConfiguration();
        final Configuration configuration = configurationRepository.getConfiguration();
        if (configuration.getNeedSendAnalytics()) {
            time = System.currentTimeMillis() - time;
            final String evaluatedTimeWithOffset = new TimerEvaluator(10).evaluate(Long.valueOf(time));
            MailAppDependencies.analytics(app).setUpConfigurationRepositoryTime(evaluatedTimeWithOffset);
        }
    }


}
