/*
 * Registers an AppSettingsSync with the locator lazily, built from the application itself when it
 * is initialised.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.AppSettingsSync;

public class SetUpSettingsSync extends SetUpServiceLazy<AppSettingsSync> {

	SetUpSettingsSync() {
		super(AppSettingsSync.class);
	}

	@Override
	public AppSettingsSync onCreateServiceImpl(MailApplication application) {
		return new AppSettingsSync(application);
	}

}
