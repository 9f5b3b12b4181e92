/*
 * Defines the contract between a plate presenter and its view: the presenter receives lifecycle
 * and button events, and the view shows, updates or dismisses PlateViewModel instances. Each
 * button carries a ButtonAction that acts back on the presenter.
 */
package ru.pelraro.ui.presentation

import android.graphics.drawable.Drawable
import ru.pelraro.logic.content.Permission

interface PlatePresenter {

    enum class ImageInfo {
        NONE, URL, AVATAR, DRAWABLE
    }

    interface PermissionsDelegate {
        fun hasPermission(permission: Permission): Boolean
    }

    fun onCreate()
    fun onShown()
    fun onConfirmed()
    fun onPostponed()
    fun onAbandoned()

    interface View {
        fun dismissCurrentPlate()
        // The model is nullable here, unlike in updatePlate.
        fun showPlate(plate: PlateViewModel?)
        fun updatePlate(plate: PlateViewModel)
    }

    interface PlateViewModel {
        val tag: String
        val image: Drawable
        val imageInfo: ImageInfo
        val imageUrl: String?
        val priority: Int
        /**
         * text and location may be null, while header and subtitle are always present.
         */
        val text: TextInfo?
        val location: Location?
        val header: TextInfo
        val subtitle: TextInfo
        val positiveButton: TextButton
        val negativeButton: TextButton
        val type: String
        val closeButton: CloseButton
        val isDismissible: Boolean

        enum class Location {
            HEADER, POPUP
        }

        /** formattedText is HTML and wins over plainText when present. */
        interface TextInfo {
            val plainText: String?
            val formattedText: String?
            val color: Int
        }

        interface Button {
            val backgroundColor: Int
            val action: ButtonAction

            /**
             * Actions receive the presenter, so a button can call onConfirmed, onPostponed or
             * onAbandoned on it.
             */
            interface ButtonAction {
                fun perform(platePresenter: PlatePresenter)
            }
        }

        interface TextButton : Button {
            val textColor: Int
            val title: String
        }

        interface CloseButton : Button {
            val crossColor: Int
        }
    }
}
