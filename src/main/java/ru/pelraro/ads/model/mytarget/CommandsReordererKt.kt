/*
 * Reorders load commands so that one lead command runs first. The lead has its launch strategy set
 * to Always in place, and it is followed by the cache-only commands that share its choicesExtras,
 * then by all other commands in their original order. The result is always a new list, and when no
 * reordering applies, the input list is returned as it was.
 */
package ru.pelraro.ads.model.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_CAROUSEL
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_VIDEO
import ru.pelraro.ads.model.entity.AdProviderEntity.SourceType.CACHE_ONLY
import ru.pelraro.ads.model.entity.AdProviderEntity.SourceType.DEFAULT
import ru.pelraro.ads.model.mytarget.command.LoadCommand
import ru.pelraro.ads.model.mytarget.command.LoadCommand.LaunchStrategy.Always
import ru.pelraro.util.log.Logger

internal fun prioritizeDefaultCommand(
    origCommands: List<LoadCommand>,
    logger: Logger
): List<LoadCommand> {
    // Takes the first non-autonomous DEFAULT-source command; if there is none, the input comes
    // back unchanged and nothing is logged.
    val defaultCommand = origCommands
        .firstOrNull { !it.provider.isAutonomous && it.provider.sourceType == DEFAULT }
        ?: return origCommands
    // The lead is DEFAULT-sourced, so it never falls into this cache-only group itself.
    val cacheOnlyCommands = origCommands.filter {
        it.provider.run { sourceType == CACHE_ONLY && choicesExtras == defaultCommand.provider.choicesExtras }
    }
    return ArrayList<LoadCommand>().apply {
        add(defaultCommand.also { it.launchStrategy = Always })
        addAll(cacheOnlyCommands)
        // These checks compare with equals, so any entry equal to an already placed command is
        // left out.
        addAll(origCommands.filter { it != defaultCommand && it !in cacheOnlyCommands })
    }.also {
        logger.d("Commands reordered to show a banner while heavy type loading: was=$origCommands; new=$it")
    }
}

/**
 * The video rule is checked first: when it matches, the carousel rule is not tried, even if the
 * video reordering then changes nothing.
 */
internal fun List<LoadCommand>.reorderCommands(
    configuration: AdConfiguration,
    logger: Logger
): List<LoadCommand> = when {
    configuration.mtConfig.useBannerWhileVideoLoad && any { it.provider.providerType == MY_TARGET_VIDEO } ->
        moveTypeCommandFirst(MY_TARGET_VIDEO, this, logger)

    configuration.mtConfig.useBannerWhileCarouselLoad && any { it.provider.providerType == MY_TARGET_CAROUSEL } ->
        moveTypeCommandFirst(MY_TARGET_CAROUSEL, this, logger)

    else -> this
}

// When the heavy type command is first, a lighter non-cache command is launched ahead of it
// so that a banner can be shown while the heavy type is loading.
private fun moveTypeCommandFirst(
    type: AdProviderType,
    origCommands: List<LoadCommand>,
    logger: Logger
): List<LoadCommand> {
    // Reorders only when the heavy-type command is at index 0. For example, [VIDEO, BANNER, CACHE
    // with BANNER's extras] becomes [BANNER, CACHE, VIDEO], while [BANNER, VIDEO] stays as it is.
    origCommands.firstOrNull { it.provider.providerType == type }?.let { typeCommand ->
        if (origCommands.indexOf(typeCommand) == 0) {
            // The decoy is the first command of another type that is not cache-only; if there is
            // no such command, the original list is returned.
            origCommands
                .firstOrNull { it.provider.providerType != type && it.provider.sourceType != CACHE_ONLY }
                ?.let { decoyCommand ->
                    val cacheOnlyCommands = origCommands.filter {
                        it.provider.run { sourceType == CACHE_ONLY && choicesExtras == decoyCommand.provider.choicesExtras }
                    }
                    return ArrayList<LoadCommand>().apply {
                        add(decoyCommand.also { it.launchStrategy = Always })
                        addAll(cacheOnlyCommands)
                        // Forcing Always means LoadBannerQueue won't skip the heavy command after
                        // the decoy has loaded.
                        add(typeCommand.also { it.launchStrategy = Always })
                        addAll(origCommands.filter {
                            it != decoyCommand && it != typeCommand && it !in cacheOnlyCommands
                        })
                    }.also {
                        logger.d("Commands reordered to show a banner while heavy type loading: was=$origCommands; new=$it")
                    }
                }
        }
    }
    return origCommands
}
