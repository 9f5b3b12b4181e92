/*
 * Always returns EmptyFolder and ConnectionError; EmptyFolderWithNews is never returned here.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

class PictureResolverImpl : PictureResolver {

    override val emptyFolderPicture: Picture = Picture.EmptyFolder

    override fun getConnectionErrorPicture(): Picture = Picture.ConnectionError
}
