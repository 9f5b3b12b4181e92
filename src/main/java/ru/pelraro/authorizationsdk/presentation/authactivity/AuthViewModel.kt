/*
 * Turns a requested authorization mode into the first screen to show, and turns what that screen
 * hands back into an AuthResult for observers. onModeObtained maps each AuthMode subtype to the
 * matching Screen and shows it through ScreensUtil, whose events are exposed as screenEvents. When
 * a screen reports back, onResult asks MainResultMapper to resolve the Screen for that key and
 * bundle, then wraps the screen's typed result in the matching AuthResult on authResults. Both
 * entry points launch through launchInViewModel on viewModelDispatcher, and a screen that comes
 * back without a usable result ends in an IllegalStateException.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.authorizationsdk.di.viewmodel.CommonViewModelFactory
import ru.pelraro.authorizationsdk.presentation.authactivity.mapper.MainResultMapper
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.ScreensUtil
import ru.pelraro.authorizationsdk.presentation.captcha.LudwigCaptchaResult
import ru.pelraro.march.viewmodel.launchInViewModel
import ru.pelraro.march.viewmodel.sideEffect
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Assisted injection: only the SavedStateHandle is passed in per instance through Factory, while
 * the dispatcher and logger come from the dependency graph.
 */
class AuthViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val viewModelDispatcher: CoroutineDispatcher,
    baseLogger: Logger,
) : ViewModel() {

    @AssistedFactory
    interface Factory : CommonViewModelFactory<AuthViewModel>

    private val logger = baseLogger.createLogger("AuthViewModel")

    /**
     * ScreensUtil is given viewModelScope, and MainResultMapper later reads screens from this same
     * instance, so screens shown here are the ones whose results onResult can resolve.
     */
    private val screensUtil = ScreensUtil(viewModelScope)
    val screenEvents = screensUtil.eventFlow

    /**
     * Final outcomes of the flow go out here, including the error for an unsupported mode.
     */
    val authResults = sideEffect<AuthResult>(viewModelScope, viewModelDispatcher, logger)
    val navigationEvents = sideEffect<String>(viewModelScope, viewModelDispatcher, logger)
    val loadingState = MutableStateFlow(false)

    private fun showScreen(screen: Screen<*>, isReplace: Boolean) {
        screensUtil.show(screen, isReplace)
    }

    /**
     * Every recognised mode shows its screen with isReplace set to true; a null mode, or any
     * subtype not listed, emits AuthResult.Error instead of showing a screen.
     */
    fun onModeObtained(mode: AuthMode?) {
        logger.d("Started with mode $mode")
        launchInViewModel(viewModelDispatcher) {
            when (mode) {
                is AuthMode.Ludwig -> {
                    showScreen(
                        Screen.Captcha(
                            mode.token,
                            mode.isDomStorageEnabled,
                            mode.isTextZoomDisabled
                        ), true
                    )
                }

                is AuthMode.OneTimeCode -> {
                    // For example, OneTimeCode with email, url and from becomes Screen.OneTimeCode
                    // carrying those same three values.
                    showScreen(
                        Screen.OneTimeCode(
                            email = mode.email,
                            url = mode.url,
                            from = mode.from
                        ),
                        true
                    )
                }

                is AuthMode.GoogleNative -> {
                    showScreen(
                        Screen.GoogleNative(mode.oauth2Params),
                        true
                    )
                }

                is AuthMode.SecondStep -> {
                    showScreen(
                        Screen.SecondStep(
                            login = mode.login,
                            url = mode.url,
                            secondStepCookieHeader = mode.secondStepCookieHeader,
                            isXmailMigration = mode.isXmailMigration,
                            paramXmailFrom = mode.paramXmailFrom
                        ),
                        true
                    )
                }

                is AuthMode.ExternalAccMigrationPopup -> {
                    showScreen(
                        Screen.ExternalAccMigration(
                            mode.mode,
                            mode.email,
                            mode.isNeedChangeStatusBarColor,
                            mode.isNeedChangeInsets
                        ),
                        true
                    )
                }

                else ->
                    authResults.emit(AuthResult.Error("Wrong sdk mode!"))
            }
        }
    }

    /**
     * Result handling depends on a prior onModeObtained call, since the key is resolved against
     * screens already held by screensUtil.
     */
    fun onResult(key: String, resBundle: Bundle?) {

        launchInViewModel(viewModelDispatcher) {
            val screen = MainResultMapper.resolveScreen<Any>(
                key = key,
                result = resBundle,
                screensUtil = screensUtil
            )

            // This logs the result before any null check, so a missing result still shows up in
            // the log before the exception.
            logger.d("New screen result ${screen.getResult()}")

            when (screen) {
                is Screen.Captcha -> {
                    val result = screen.getResult()
                    // Back click, completion and error all reach the caller unchanged inside
                    // AuthResult.Ludwig; only a null result is treated as a failure.
                    when (result) {
                        is LudwigCaptchaResult.BackClick -> authResults.emit(AuthResult.Ludwig(result))

                        is LudwigCaptchaResult.CaptchaDone -> authResults.emit(AuthResult.Ludwig(result))

                        is LudwigCaptchaResult.Error -> authResults.emit(AuthResult.Ludwig(result))

                        null -> failOnResult(result, screen)
                    }
                }

                is Screen.OneTimeCode -> {
                    // The elvis branch runs only when getResult() is null, because emit completes
                    // with a non-null Unit and so never falls through to failOnResult.
                    screen.getResult()?.let {
                        authResults.emit(AuthResult.OneTimeCode(it))
                    } ?: failOnResult(null, screen)
                }

                is Screen.GoogleNative -> {
                    screen.getResult()?.let {
                        authResults.emit(AuthResult.GoogleNative(it))
                    } ?: failOnResult(null, screen)
                }

                is Screen.SecondStep -> {
                    screen.getResult()?.let {
                        authResults.emit(AuthResult.SecondStep(it))
                    } ?: failOnResult(null, screen)
                }

                is Screen.ExternalAccMigration -> {
                    screen.getResult()?.let {
                        authResults.emit(AuthResult.ExternalAccountMigration(it))
                    } ?: failOnResult(null, screen)
                }

                is Screen.FinalAuthorized -> {
                    // The two final screens are not expected to report through this path, so
                    // reaching either one always throws.
                    failOnResult(null, screen)
                }
                is Screen.FinalToRegisteration -> {
                    failOnResult(null, screen)
                }
                else -> {
                    // Any other screen type is only logged; nothing is emitted and no exception is
                    // raised.
                    logger.d("Wrong screen result!")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    companion object {
        // Screens must not come back without a result; anything else is a programming error.
        private fun failOnResult(result: Any?, screen: Screen<*>): Nothing {
            // The return type is Nothing, which lets this call stand in elvis and when branches.
            // The thrown message includes both the result and the screen's string form for
            // diagnosis.
            throw IllegalStateException("Something went wrong with result = " + result + ", current screen is " + screen)
        }
    }

}
