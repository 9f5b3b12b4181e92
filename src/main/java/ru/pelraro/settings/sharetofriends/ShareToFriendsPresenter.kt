package ru.pelraro.settings.sharetofriends

/**
 * Presenter of the "share with friends" tile.
 */
interface ShareToFriendsPresenter {
    fun onClick(id: Int)
}
