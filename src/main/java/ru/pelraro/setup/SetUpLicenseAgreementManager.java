/*
 * Supplies the LicenseAgreementManager, built from the application context rather than from the
 * application object itself.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.LicenseAgreementManager;

public class SetUpLicenseAgreementManager extends SetUpServiceLazy<LicenseAgreementManager> {
    SetUpLicenseAgreementManager() {
        super(LicenseAgreementManager.class);
    }

    @Override
    public LicenseAgreementManager onCreateServiceImpl(MailApplication app) {
        return new LicenseAgreementManager(app.getApplicationContext());
    }
}
