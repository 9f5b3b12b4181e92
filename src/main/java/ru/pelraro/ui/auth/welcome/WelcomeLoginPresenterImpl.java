/*
 * Forwards back presses to the view's dismiss. Once the view exists, it reads the configured icon
 * type and passes it to updateIcon.
 */
package ru.pelraro.ui.auth.welcome;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

public class WelcomeLoginPresenterImpl implements WelcomeLoginPresenter {

    private final WelcomeLoginPresenter.View view;
    private final Context context;

    public WelcomeLoginPresenterImpl(WelcomeLoginPresenter.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Reads the configuration on every call instead of caching the icon type.
     */
    private IconType resolveIconType() {
        return ConfigurationRepository.from(context).getConfiguration().getWelcomeLoginScreen().getIconType();
    }

    @Override
    public void onBackPressed() {
        view.dismiss();
    }

    @Override
    public void onViewCreated() {
        view.updateIcon(resolveIconType());
    }

}
