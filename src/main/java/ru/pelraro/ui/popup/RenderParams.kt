/*
 * Everything a popup needs to draw and place itself: the arrow kind and its shift, the corner
 * radii and the window position.
 */
package ru.pelraro.ui.popup

data class RenderParams(
    val arrow: Arrow,
    val corners: FloatArray,
    val location: Location
) {
    data class Location(
        val x: Int,
        val y: Int
    )

    data class Arrow(
        val type: Type,
        val offsetPx: Float
    ) {
        enum class Type {
            TOP, BOTTOM, TOP_END
        }
    }
}
