/*
 * Supplies the Picture variants for empty folder and connection error states.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

interface PictureResolver {

    val emptyFolderPicture: Picture

    fun getConnectionErrorPicture(): Picture
}
