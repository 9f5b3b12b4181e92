package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlin.coroutines.RestrictsSuspension

/**
 * Only this scope's own members and extensions may suspend inside it, so unrelated suspend calls
 * are not allowed in a handler.
 */
@RestrictsSuspension
interface AwaitPointerEventScope : Density {
    suspend fun awaitPointerEvent(pass: PointerEventPass = PointerEventPass.Main): PointerEvent
    val currentEvent: PointerEvent
    val size: IntSize
    val viewConfiguration: ViewConfiguration

    // The default ignores the timeout and simply runs the block.
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T {
        return block()
    }

    // The default ignores the timeout and simply runs the block.
    suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T? {
        return block()
    }

    /**
     * Defaults to zero, so the touch area stays the same size as the element.
     */
    val extendedTouchPadding: Size
        get() = Size.Zero
}
