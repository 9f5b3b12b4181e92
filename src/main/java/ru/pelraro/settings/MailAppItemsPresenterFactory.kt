/*
 * Extends the common settings presenter factory with two presenters of the mail app:
 * share-to-friends, which needs only a navigation, and a list item that navigates. The
 * implementation keeps the interactor factory it also hands to its base. The navigating list-item
 * presenter therefore reads and saves its value through the same interactor factory as the base
 * presenters.
 */
package ru.pelraro.settings

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.ItemsInteractorFactory
import ru.pelraro.settings.items.ItemsPresenterFactory
import ru.pelraro.settings.items.ItemsPresenterFactoryImpl
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.darktheme.DarkThemeListItemPresenter
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenter
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenterImpl

/**
 * Presenters of the settings items of the mail app, the common ones and its own.
 */
interface MailAppItemsPresenterFactory : ItemsPresenterFactory {
    fun createShareToFriendsPresenter(navigation: NavigationWithId): ShareToFriendsPresenter

    /** A list item that navigates after a value is chosen. */
    fun createNavigatingListItemPresenter(
        view: ListItemContract.View,
        navigation: Navigation,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter
}

open class MailAppItemsPresenterFactoryImpl(private val interactorFactory: ItemsInteractorFactory) :
    ItemsPresenterFactoryImpl(interactorFactory), MailAppItemsPresenterFactory {

    override fun createShareToFriendsPresenter(navigation: NavigationWithId): ShareToFriendsPresenter =
        ShareToFriendsPresenterImpl(navigation)

    /**
     * The navigating list item is always a DarkThemeListItemPresenter. It receives the view,
     * navigation, pref key and default, together with the kept interactor factory.
     */
    override fun createNavigatingListItemPresenter(
        view: ListItemContract.View,
        navigation: Navigation,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter = DarkThemeListItemPresenter(view, interactorFactory, navigation, prefKey, defaultValue)
}
