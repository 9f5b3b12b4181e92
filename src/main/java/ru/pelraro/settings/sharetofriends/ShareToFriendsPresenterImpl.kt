/*
 * Forwards each click id unchanged to the navigation's navigate call.
 */
package ru.pelraro.settings.sharetofriends

internal class ShareToFriendsPresenterImpl(private val navigation: NavigationWithId) : ShareToFriendsPresenter {

    override fun onClick(id: Int) {
        navigation.navigate(id)
    }
}
