/*
 * Registers a startup listener that reapplies resource overrides each time the configuration init
 * manager reports an actual configuration. When the configuration marks resources as overridden,
 * the app's resources are reset and refilled from the configuration, and a TranslationsRepository
 * then sets up translations through the same string replacer. When resources are not overridden,
 * the replacer is switched off instead.
 */
package ru.pelraro.setup.action

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.config.translations.LocalTranslationsStorage
import ru.pelraro.config.translations.RemoteTranslationsStorage
import ru.pelraro.config.translations.TranslationsRepository
import ru.pelraro.data.cache.MailResources
import ru.pelraro.data.cache.StringResourcesReplacer
import ru.pelraro.data.cache.StringsMerger
import javax.inject.Inject

class TranslationsAppStartup @Inject constructor(
    @ApplicationContext private val context: Context,
    private val initConfigRepoManager: InitConfigurationRepoManager,
    private val configRepo: ConfigurationRepository,
    private val stringResourcesReplacer: StringResourcesReplacer
) : AppStartup {

    override fun perform() {
        initConfigRepoManager.addActualConfigurationListener {
            applyResourcesOverride()
        }
    }

    private fun applyResourcesOverride() {
        // The cast throws ClassCastException if the application context's resources are not a
        // MailResources instance.
        val mailResources = context.resources as MailResources

        val configuration = configRepo.configuration
        if (configuration.isResourcesOverridden) {
            mailResources.clearCache()
            mailResources.reloadDrawables(configuration.drawables)
            StringsMerger(mailResources, true, stringResourcesReplacer)
                .mergeStrings(configuration.strings)
            stringResourcesReplacer.setEnabled(true)

            TranslationsRepository(
                context,
                LocalTranslationsStorage(context),
                RemoteTranslationsStorage(context),
                stringResourcesReplacer
            ).setUpResources()
        } else {
            // This branch also runs when the listener fires again, so a later configuration
            // without overrides disables a replacer that an earlier one enabled.
            stringResourcesReplacer.setEnabled(false)
        }
    }
}
