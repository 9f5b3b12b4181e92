/*
 * Picks the send delay from a different setting depending on what is sent: the general send-delay
 * setting for DEFAULT, and the notification smart-replies configuration for SMART_REPLY_CHOICE.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * Подобие делегата отсрочки в зависимости о того, что отправляем
 */
public enum DelayResolver {
	DEFAULT {
		@Override
		public long resolve(Context context) {
			return BaseSettingsActivity.getSendDelay(context);
		}
	},
	SMART_REPLY_CHOICE {
		@Override
		public long resolve(Context context) {
			return ConfigurationRepository.from(context).getConfiguration().getNotificationSmartRepliesSettings()
					.getSendDelay();
		}
	};

	public abstract long resolve(Context context);
}
