/*
 * Turns a screenshot signal into a shareable promo. onScreenshotTaken notifies the share
 * interactor. The interactor's ShowScreenshotPromo effect is then re-emitted as a request for the
 * UI to capture the read-mail screen bitmap. When the UI returns that bitmap as
 * ReadMailScreenshotReady, it is saved to a temp file and a ShowScreenshotPromo effect carrying
 * the file path goes back out. A share click on the promo hands off to the interactor's shareMail.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import android.graphics.Bitmap
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.mapNotNull
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class ScreenshotViewModel @Inject constructor(
    scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val shareMailInteractor: ShareMailInteractor,
    private val screenshotBitmapRepository: ScreenshotBitmapRepository,
    private val shareMailAnalytics: ShareMailAnalytics,
) : SubViewModel() {

    override val sharedScope: SharedViewModelScope = scope

    override fun createLogger(): Logger = baseLogger

    /**
     * Only the interactor's ShowScreenshotPromo passes, mapped to GetReadMailScreenshotBitmap;
     * every other interactor effect maps to null and mapNotNull drops it. The handler pushes its
     * own ShowScreenshotPromo into this same stream.
     */
    val effects by sideEffect<Effect>(shareMailInteractor.effects.mapNotNull {
        when (it) {
            is ShareMailInteractor.Effect.ShowScreenshotPromo -> Effect.GetReadMailScreenshotBitmap
            else -> null
        }
    })

    val handler by eventHandler<Event> {
        when (it) {
            is Event.ReadMailScreenshotReady -> launch {
                val screenshotFile = screenshotBitmapRepository.saveBitmapToTempFile(it.readMailScreenBitmap)
                // A null file means saving failed, so no promo is shown and the failure is only
                // reported to analytics.
                if (screenshotFile != null) {
                    effects.emit(Effect.ShowScreenshotPromo(screenshotFile.absolutePath))
                } else {
                    shareMailAnalytics.onTechError("save_bitmap_to_file")
                }
            }
            Event.ScreenshotPromoShareClick -> launch {
                shareMailInteractor.shareMail("screenshot_promo")
            }
        }
    }

    /**
     * Starts the chain. Anything the interactor emits in response reaches the UI only through the
     * effects mapping above.
     */
    fun onScreenshotTaken() {
        launch {
            logger.d("Screenshot is taken")
            shareMailInteractor.onScreenshotTaken()
        }
    }

    sealed class Event {
        class ReadMailScreenshotReady(val readMailScreenBitmap: Bitmap) : Event()

        object ScreenshotPromoShareClick : Event()
    }

    sealed class Effect {
        object GetReadMailScreenshotBitmap : Effect()
        data class ShowScreenshotPromo(val screenshotFilePath: String) : Effect()
    }

    companion object

}
