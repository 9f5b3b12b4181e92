/*
 * Exposes migration flags from the current configuration as static checks that both Java and
 * Kotlin can call. Each function takes a Context, resolves the ConfigurationRepository from it and
 * reads one isMigrateToPostParam property from its configuration on every call. This object holds
 * nothing between calls, so callers see whatever the repository returns at call time. Adding a
 * flag means adding one more function of the same shape.
 */
package ru.pelraro.util.config

import android.content.Context
import kotlin.jvm.JvmStatic
import ru.pelraro.config.ConfigurationRepository

object MigrateToPostUtils {
    /**
     * JvmStatic makes each check a real static method, so Java callers write
     * MigrateToPostUtils.isMigrateToPost12775Enabled(context) rather than going through the
     * INSTANCE field.
     */
    @JvmStatic
    fun isMigrateToPost12775Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12775Enabled

    /**
     * The functions are not in numeric order, since 12775 comes first and 12154 sits after 12158,
     * so find a check by its name rather than by its position.
     */
    @JvmStatic
    fun isMigrateToPost11954Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam11954Enabled

    @JvmStatic
    fun isMigrateToPost11981Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam11981Enabled

    @JvmStatic
    fun isMigrateToPost12130Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12130Enabled

    @JvmStatic
    fun isMigrateToPost12146Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12146Enabled

    @JvmStatic
    fun isMigrateToPost12147Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12147Enabled

    @JvmStatic
    fun isMigrateToPost12148Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12148Enabled

    @JvmStatic
    fun isMigrateToPost12150Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12150Enabled

    @JvmStatic
    fun isMigrateToPost12152Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12152Enabled

    @JvmStatic
    fun isMigrateToPost12153Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12153Enabled

    /**
     * is12156Enabled and is12158Enabled drop MigrateToPost from their names yet still read
     * isMigrateToPostParam12156Enabled and isMigrateToPostParam12158Enabled, so renaming those
     * properties must also update these two.
     */
    @JvmStatic
    fun is12156Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12156Enabled

    @JvmStatic
    fun is12158Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12158Enabled

    /**
     * From here to the end, the names return to the full isMigrateToPost...Enabled form.
     */
    @JvmStatic
    fun isMigrateToPost12154Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12154Enabled

    @JvmStatic
    fun isMigrateToPost12155Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12155Enabled

    @JvmStatic
    fun isMigrateToPost12159Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12159Enabled

    @JvmStatic
    fun isMigrateToPost12161Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12161Enabled

    @JvmStatic
    fun isMigrateToPost12162Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12162Enabled

    @JvmStatic
    fun isMigrateToPost12163Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12163Enabled

    @JvmStatic
    fun isMigrateToPost12165Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12165Enabled

    /**
     * Checking several flags in a row repeats the repository lookup once per flag, because no
     * function here shares a lookup with another.
     */
    @JvmStatic
    fun isMigrateToPost12166Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12166Enabled

    @JvmStatic
    fun isMigrateToPost12167Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12167Enabled

    @JvmStatic
    fun isMigrateToPost12168Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12168Enabled

    @JvmStatic
    fun isMigrateToPost12169Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12169Enabled

    @JvmStatic
    fun isMigrateToPost12170Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12170Enabled

    @JvmStatic
    fun isMigrateToPost12171Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12171Enabled

    @JvmStatic
    fun isMigrateToPost12172Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12172Enabled

    @JvmStatic
    fun isMigrateToPost12176Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12176Enabled

    @JvmStatic
    fun isMigrateToPost12179Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12179Enabled

    /**
     * This is the last check. A new flag goes below it with the same JvmStatic annotation and a
     * one-line body that reads the matching configuration property.
     */
    @JvmStatic
    fun isMigrateToPost12181Enabled(context: Context) = ConfigurationRepository.from(context).configuration.isMigrateToPostParam12181Enabled
}
