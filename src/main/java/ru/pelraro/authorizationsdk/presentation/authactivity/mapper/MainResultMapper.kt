/*
 * Turns a returned result bundle, chosen by its string key, into a typed result and delivers it to
 * the matching screen in the stack. For each known key, the bundle is parsed with that result
 * type's fromBundle and the screen is looked up by class in screensUtil.stack.screensByClass. The
 * result is then stored on that screen through publishResult, and the screen is returned. An
 * unknown key, a bundle that does not parse or a missing screen all end in getWrongFlow, which
 * throws.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity.mapper

import android.os.Bundle
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.ScreensUtil
import ru.pelraro.authorizationsdk.presentation.captcha.LudwigCaptchaResult
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccountMigrationResult
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeResult
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeResult
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepResult

internal object MainResultMapper {

    // Hands the result bundle to the stacked screen waiting for it and returns that screen
    @Suppress("UNCHECKED_CAST")
    fun <R : Any> resolveScreen(
        key: String,
        result: Bundle?,
        screensUtil: ScreensUtil,
    ): Screen<out R?> = when (key) {
        "CaptchaResult" -> {
            val ludwigCaptchaResult = LudwigCaptchaResult.fromBundle(result)
            // This elvis with a Nothing-returning call is a guard: a null parse throws here with
            // the raw bundle in the message, so the lines below only run with a parsed result.
            ludwigCaptchaResult ?: getWrongFlow(screensUtil.currentScreen, result)

            // The as? cast turns both a missing entry and an entry of another class into null, so
            // either case reaches the throw two lines down.
            val captchaScreen = screensUtil.stack.screensByClass.get(Screen.Captcha::class.java) as? Screen.Captcha
            captchaScreen?.publishResult(ludwigCaptchaResult)
            // The screen is returned only after its result slot has been filled, so the caller
            // gets a screen that already carries the result. The other four keys repeat this
            // parse, publish and return pattern.
            captchaScreen ?: getWrongFlow(screensUtil.currentScreen, ludwigCaptchaResult)
        }
        "GoogleNativeResult" -> {
            val nativeResult = GoogleNativeResult.fromBundle(result)
            nativeResult ?: getWrongFlow(screensUtil.currentScreen, result)

            val gnScreen = screensUtil.stack.screensByClass.get(Screen.GoogleNative::class.java) as? Screen.GoogleNative
            gnScreen?.publishResult(nativeResult)
            gnScreen ?: getWrongFlow(screensUtil.currentScreen, nativeResult)
        }
        "ExternalAccountMigrationResult" -> {
            val externalMigResult = ExternalAccountMigrationResult.fromBundle(result)
            externalMigResult ?: getWrongFlow(screensUtil.currentScreen, result)

            val ext = screensUtil.stack.screensByClass.get(Screen.ExternalAccMigration::class.java) as? Screen.ExternalAccMigration
            ext?.publishResult(externalMigResult)
            ext ?: getWrongFlow(screensUtil.currentScreen, externalMigResult)
        }
        "SecondStepResult" -> {
            val secondStepResult = SecondStepResult.fromBundle(result)
            secondStepResult ?: getWrongFlow(screensUtil.currentScreen, result)

            val sc = screensUtil.stack.screensByClass.get(Screen.SecondStep::class.java) as? Screen.SecondStep
            sc?.publishResult(secondStepResult)
            sc ?: getWrongFlow(screensUtil.currentScreen, secondStepResult)
        }
        "OneTimeCodeResult" -> {
            val oneTimeCode = OneTimeCodeResult.fromBundle(result)
            oneTimeCode ?: getWrongFlow(screensUtil.currentScreen, result)

            val otc = screensUtil.stack.screensByClass.get(Screen.OneTimeCode::class.java) as? Screen.OneTimeCode
            otc?.publishResult(oneTimeCode)
            otc ?: getWrongFlow(screensUtil.currentScreen, oneTimeCode)
        }
        else -> getWrongFlow(screensUtil.currentScreen, result)
    } as Screen<R?>

    /**
     * Declared as returning Nothing so it can stand on the right of an elvis or as a when branch;
     * it always throws IllegalStateException naming the current screen and the offending result.
     */
    private fun getWrongFlow(screen: Any?, result: Any?): Nothing {
        throw IllegalStateException("Wrong navigation flow! Current screen is $screen, but result $result")
    }
}
