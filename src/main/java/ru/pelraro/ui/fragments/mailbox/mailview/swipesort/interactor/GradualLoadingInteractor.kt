/*
 * Tracks which card position may load next, moving forward one position per loaded card up to the
 * visible-card limit.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.Configuration
import javax.inject.Inject

@ViewModelScoped
class GradualLoadingInteractor @Inject constructor(private val config: Configuration.SwipeSort) {

    // Next position allowed to load; null when no more cards should be loaded
    val cursor = MutableStateFlow<Int?>(0)

    /**
     * Loads below the cursor are ignored. With visibleCardsAmount 3, loads at 0 and 1 move the
     * cursor to 1 and 2, while a load at 2 or at a negative position sets it to null.
     */
    fun onItemLoaded(loadedPosition: Int) {
        val current = cursor.value
        if (current != null && current <= loadedPosition) {
            cursor.value = loadedPosition.takeIf {
                it >= 0 && it < config.visibleCardsAmount - 1
            }?.inc()
        }
    }
}
