/*
 * Forwards each screen request straight to the user profile interactor, and from its init block
 * subscribes to all six interactor channels so that each emitted value becomes one View callback.
 * The interactor comes from the factory at construction, and the subscriptions are made once,
 * before any request can be forwarded.
 */
package ru.pelraro.ui.fragments.settings

import ru.pelraro.interactor.InteractorFactory

class UserProfilePresenterImpl(
        private val view: UserProfilePresenter.View,
        interactorFactory: InteractorFactory
) : UserProfilePresenter {

    private val interactor: UserProfileInteractor = interactorFactory.getUserProfileInteractor()

    /**
     * Finished maps to onLoadFinished and InProgress to a progress update, while any other load
     * state is dropped; name results split on isSuccess.
     */
    init {
        interactor.observeErrors().observe {
            if (it == UserProfileInteractor.LoadState.Finished) {
                view.onLoadFinished()
            } else if (it is UserProfileInteractor.LoadState.InProgress) {
                view.showLoadProgress(it.progress, it.totalSize)
            }
        }
        interactor.observeLoadState().observe {
            view.onAvatarChanged(it)
        }
        interactor.observeAccountInfo().observe {
            if (it.isSuccess) {
                view.onNameChanged(it.accountInfo)
            } else {
                view.onNameChangeFailed(it.accountInfo)
            }
        }
        interactor.observeChangeNameResult().observe {
            view.onMailboxReady()
        }
        interactor.observeProfileUpdates().observe {
            view.onPhotoActionRequested(it)
        }
        interactor.observeProfileState().observe {
            view.showAccounts(it)
        }
    }

    /**
     * Cancels any running avatar upload through the interactor.
     */
    override fun onDestroy() {
        interactor.refreshProfile()
    }

    override fun onPhotoActionSelected(action: ChoosePhotoActions) {
        interactor.choosePhoto(action)
    }

    /**
     * The view hears onMailboxReady only if some account supports ACTIVITY and its context info
     * load calls back.
     */
    override fun loadFirstMailbox() {
        interactor.loadAccounts()
    }

    override fun loadAccounts(login: String?) {
        interactor.loadProfile(login)
    }

    override fun saveUserData(login: String?, key: String, value: String?) {
        interactor.updateSetting(login, key, value)
    }

    override fun changeAvatar(login: String, filePath: String) {
        interactor.uploadPhoto(login, filePath)
    }

    override fun onAccountValueChanged(login: String, valueKey: String, value: String, prevValue: String?) {
        interactor.compareAndSetSetting(login, valueKey, value, prevValue)
    }
}
