package ru.pelraro.ui.fragments.mailbox

import android.view.View
import kotlinx.coroutines.flow.Flow

/**
 * Supplies, as they become ready, the views an empty state shows (such as an animation).
 */
interface FlowViewProvider {
    fun getView(): Flow<View>
}
