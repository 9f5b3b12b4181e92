/*
 * Supplies the sticker list for the emoji picker straight from the current app configuration,
 * looked up through the application context on every getStickers call.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import github.ankushsachdeva.emojicon.StickersProvider;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

class ConfigurationStickersProvider implements StickersProvider {

    private Context context;

    public ConfigurationStickersProvider(Context context) {
        this.context = context;
    }

    @Override
    public List getStickers() {
        return Locator.from(context.getApplicationContext()).locate(ConfigurationRepository.class).getConfiguration().getStickers();
    }
}
