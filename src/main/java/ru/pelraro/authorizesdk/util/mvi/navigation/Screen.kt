package ru.pelraro.authorizesdk.util.mvi.navigation

/**
 * Represents a navigation screen destination with optional result handling.
 *
 * @param T The type of data this screen might return.
 * @param route The route definition for this screen.
 * @param requestKey The optional request key used to identify this screen's result in the Fragment Result API.
 *                   If null or empty, this screen does not return results.
 * @param onDismiss The callback executed after this screen's result has been delivered.
 */
public abstract class Screen<T : Any>(
    public val route: Any?,
    public val requestKey: String? = null,
    public val onDismiss: (() -> Unit)? = null
) {
}
