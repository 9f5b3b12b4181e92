/*
 * Registers a SafetyVerifyManager with the locator lazily. Its creation takes no input from the
 * application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.SafetyVerifyManager;

public class SetUpSafetyVerifyManager extends SetUpServiceLazy<SafetyVerifyManager> {

	SetUpSafetyVerifyManager() {
		super(SafetyVerifyManager.class);
	}

	@Override
	public SafetyVerifyManager onCreateServiceImpl(MailApplication application) {
		return new SafetyVerifyManager();
	}

}
