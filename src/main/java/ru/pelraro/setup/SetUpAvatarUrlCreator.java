/*
 * Provides the avatar URL creator lazily. It builds a preference-backed host provider keyed
 * avatar, with a default scheme and host taken from resources, and returns a creator built on that
 * provider. After the actual configuration loads, it writes the provider's current host back to
 * preferences.
 */
package ru.pelraro.setup;

import androidx.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.AvatarUrlCreatorImpl;
import ru.pelraro.network.PreferenceHostProvider;

class SetUpAvatarUrlCreator extends SetUpServiceLazy<AvatarUrlCreator> {

    protected SetUpAvatarUrlCreator() {
        super(AvatarUrlCreator.class);
    }

    private static void saveAvatarHost(final MailApplication app, PreferenceHostProvider avatarHostProvider, String host) {
        // apply() writes asynchronously; the host is stored under whatever key the provider
        // reports from getHostKey.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(avatarHostProvider.getHostKey(), host).apply();
    }

    @Override
    public AvatarUrlCreator onCreateServiceImpl(MailApplication app) {
        final PreferenceHostProvider avatarHostProvider = new PreferenceHostProvider(app, "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host);
        // Persisted only after the actual configuration has loaded, as the provider reads it then.
        InitConfigurationRepoManager.from(app).addActualConfigurationListener(() -> {
            saveAvatarHost(app, avatarHostProvider, avatarHostProvider.getHost());
        });
        return new AvatarUrlCreatorImpl.Builder(avatarHostProvider).build();
    }
}
