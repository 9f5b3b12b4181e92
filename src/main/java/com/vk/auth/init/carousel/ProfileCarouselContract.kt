/*
 * Defines the contract between the profile carousel view and its presenter. The view shows,
 * selects and updates UserItem entries and toggles a loading state. The presenter handles
 * continue, avatar and delete actions and loads the users, optionally from a cache.
 */
package com.vk.auth.init.carousel

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.LoginView
import com.vk.auth.main.AuthStatSender
import com.vk.superapp.api.dto.auth.UserItem

interface ProfileCarouselContract {

    interface View : LoginView {

        fun showUsers(users: List<UserItem>, selectedIndex: Int)

        fun selectUser(users: List<UserItem>, selectedIndex: Int)

        fun updateUser(user: UserItem)

        /**
         * Defaults to doing nothing, so carousel views need not implement it.
         */
        override fun fillLoginAndPassword(login: String, password: String?) = Unit

        fun showLoadingState()

        fun hideLoadingState()

    }

    interface Presenter<V : View> : AuthPresenter<V> {

        /**
         * Login by selected user
         */
        fun onContinueClick()

        /**
         * Perform auth by [userEntry]
         */
        fun doAuthByUser(userEntry: UserItem, from: AuthStatSender.Element)

        /**
         * Choose [UserItem] from [users] by [selectedIndex]
         */
        fun onUserClick(users: List<UserItem>, selectedIndex: Int)

        fun onUserDeleteClick(users: List<UserItem>, selectedIndex: Int)

        fun onUserDeleteClick(user: UserItem)

        /**
         * Optional hook with an empty default, so implementers override it only when needed.
         */
        fun onDeleteUserDialogShowed(user: UserItem) {}

        fun loadUsers(fromCache: Boolean = false)

    }

}
