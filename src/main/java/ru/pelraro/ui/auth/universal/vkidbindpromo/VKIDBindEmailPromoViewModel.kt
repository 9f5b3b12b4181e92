/*
 * View model for the VK ID email binding promo that relays the interactor's state to the UI and
 * triggers the bind. At creation it forwards every non-null interactor state into promoStateFlow
 * for as long as viewModelScope lives, then resets the interactor. When cleared, it hides the
 * interactor and logs a close event only if markPromoShown was called.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.utils.Locator

@HiltViewModel
class VKIDBindEmailPromoViewModel @Inject constructor(
    private val interactor: VKIDBindEmailPromoInteractor,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager
) : ViewModel() {

    /**
     * With no replay or buffer, a state emitted while nothing collects is dropped, and when
     * collectors exist emit suspends until they receive it.
     */
    val promoStateFlow = MutableSharedFlow<VKIDBindEmailPromoInteractor.PromoState>()
    private var promoShown: Boolean = false

    init {
        interactor.stateFlow
            .filterNotNull()
            .onEach { promoStateFlow.emit(it) }
            .launchIn(viewModelScope)
        interactor.reset()
    }

    fun bindEmailToVKID() {
        // The bind call runs in viewModelScope, so it is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            interactor.bindEmailAddressToVKID()
        }
    }

    fun markPromoShown() {
        promoShown = true
    }

    override fun onCleared() {
        super.onCleared()
        interactor.hide()
        if (promoShown) {
            analytics.onVKIDBindPromoClosed()
        }
    }

    fun getImageLoader(context: Context): ImageLoader? {
        // Returns null for a null or blank login; otherwise it looks up the image loader for that
        // login through the context's Locator.
        return dataManager.activeLogin.takeIf { !it.isNullOrBlank() }?.let {
            val locator = Locator.from(context)
            locator.locate(ImageLoaderRepository::class.java)
                .getImageLoader(it)
        }
    }
}
