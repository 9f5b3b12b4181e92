/*
 * Initialises Firebase for the application, then registers a PerformanceMonitor built from the
 * located ConfigurationRepository and the MyTracker wrapper. Firebase start-up is a side effect of
 * creating the PerformanceMonitor service, so it happens whenever this hook runs.
 */
package ru.pelraro.setup;

import com.google.firebase.FirebaseApp;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mytracker.MyTrackerWrapper;
import ru.pelraro.mytracker.di.MyTrackerEntryPoint;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.utils.Locator;

public class SetUpFirebaseApp extends SetUpService<PerformanceMonitor> {

    protected SetUpFirebaseApp() {
        super(PerformanceMonitor.class);
    }

    @Override
    public PerformanceMonitor onCreateServiceImpl(MailApplication application) {
        // Runs before the lookups, so Firebase is already initialised even if a later lookup
        // throws.
        initFirebase(application);
        ConfigurationRepository configurationRepository  =
                Locator.from(application).locate(ConfigurationRepository.class);
        MyTrackerWrapper wrapper =MyTrackerEntryPoint.getWrapper(application);
        return new PerformanceMonitor(configurationRepository, wrapper);
    }

    private void initFirebase(MailApplication application) {
        FirebaseApp.initializeApp(application);
    }
}
