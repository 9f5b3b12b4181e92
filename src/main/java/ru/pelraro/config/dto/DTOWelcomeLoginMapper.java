/*
 * Maps a welcome-login-screen DTO to its configuration. It copies both enabled flags and resolves
 * the icon type string against IconType, with SMALL_MOBILE as the fallback.
 */
package ru.pelraro.config.dto;

import java.util.Locale;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.auth.welcome.IconType;

public class DTOWelcomeLoginMapper implements DTOMapper<DTOConfiguration.Config.WelcomeLoginScreen, Configuration.WelcomeLoginScreen> {

    @Override
    public Configuration.WelcomeLoginScreen mapEntity(DTOConfiguration.Config.WelcomeLoginScreen entity) {
        IconType iconType;
        try {
            // Upper-cased with Locale.ENGLISH so that "small_mobile" matches the constant under
            // any device locale.
            iconType = IconType.valueOf(entity.getIconType().toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            iconType = IconType.SMALL_MOBILE;
        }

        return new Configuration.WelcomeLoginScreen(entity.isEnabled(), entity.isEnabledWithCheckWasLogin(), iconType);
    }
}
