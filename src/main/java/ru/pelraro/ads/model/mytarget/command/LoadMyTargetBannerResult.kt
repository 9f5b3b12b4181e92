/*
 * Outcome that LoadBannerListener passes back through its load continuation.
 */
package ru.pelraro.ads.model.mytarget.command

sealed interface LoadMyTargetBannerResult
