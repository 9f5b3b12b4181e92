/*
 * Presents mini-app lists and opens or shows apps through a bound view. onAttach stores the view
 * and builds a pagination helper bound to the view's list, so it must run before any call that
 * touches appsHelper. Showing games and opening an app both require login: if the user is not
 * logged in, an auth callback is registered, and after a successful login it runs the pending
 * action and reloads the list. Every Rx subscription goes into one CompositeDisposable, which
 * onDetach disposes together with the view binding and any pending auth callback.
 */
package com.vk.superapp.apps.internal

import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.lists.PaginationHelper
import com.vk.lists.buildAndBind
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.utils.AppsHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base implementation of [SuperappMiniAppsContract.Presenter] for handling mini apps list.
 * Extend this to provide mini apps display and navigation.
 */
internal abstract class BaseSuperappMiniAppsPresenter(
    protected val selectedSectionId: String?,
    private val catalogCallback: SuperappCatalogCallback?
) : SuperappMiniAppsContract.Presenter {

    /**
     * Null while detached; every view call uses a safe call, so results that arrive after detach
     * are dropped.
     */
    protected var view: SuperappMiniAppsContract.View? = null
    /**
     * Assigned only in onAttach, so onShowApps, onDetach or an auth callback that runs before
     * attach throws.
     */
    protected lateinit var appsHelper: PaginationHelper

    /**
     * Holds only the latest pending login callback; a second prompt overwrites it, and onDetach
     * then removes only that newest one.
     */
    private var authCallback: AuthCallback? = null
    private val disposables = CompositeDisposable()

    /** Data provider used to load paginated content. */
    abstract val dataProvider: PaginationHelper.PagedDataProvider<*>

    /** Builder for configuring pagination behavior. */
    protected abstract fun createPaginationHelper(): PaginationHelper.Builder

    override fun onAttach(view: SuperappMiniAppsContract.View) {
        this.view = view
        appsHelper = createPaginationHelper().buildAndBind(view.appsList)
    }

    override fun onShowGames() {
        val onLoggedIn = {
            view?.showGames()
        }
        // When logged in, games are shown at once; otherwise the view is asked to show login with
        // no app id.
        if (superappAuth.isLoggedIn()) {
            onLoggedIn()
        } else {
            authCallback = object : AuthCallback {
                override fun onAuth(authResult: AuthResult) {
                    // Each callback removes itself, so it runs at most once; after login the list
                    // is reloaded because its content may depend on the account.
                    AuthLib.removeAuthCallback(this)
                    onLoggedIn()
                    appsHelper.reload()
                }

                override fun onCancel() {
                    AuthLib.removeAuthCallback(this)
                }
            }
            AuthLib.addAuthCallback(authCallback!!)
            view?.showLogin(null)
        }
    }

    override fun onShowApps() {
        appsHelper.reload()
    }


    override fun onClearRecents() {
        superappApi.app.sendAppsClearRecents(null)
            .subscribe({
                onShowApps()
            }, {
                WebLogger.e(it)
            }).disposeOnDetach()
    }

    override fun onOpenApp(appId: Int) {
        AppsHelper.getViewUrlByAppId(appId)
            .subscribe({
                // The catalog callback is asked first; only if it is null or does not return true
                // does the view show the app at its embedded view URL.
                if (catalogCallback?.onOpenMiniApp(it.app) != true) {
                    view?.showApp(it.app, it.embeddedUrl.viewUrl)
                }
            }, {
                view?.showError()
            }).disposeOnDetach()
    }

    override fun onShowMore(sectionId: String, title: String?) {
        view?.showSection(sectionId, title)
    }

    override fun onDetach() {
        view = null
        appsHelper.unbind()
        // Unregisters a pending callback, so a later login does not reach this detached presenter.
        authCallback?.let { AuthLib.removeAuthCallback(it) }
        // Once the composite is disposed, later disposeOnDetach calls dispose their subscription
        // immediately and return false.
        disposables.dispose()
    }

    override fun onSearch(query: String) {

    }

    protected fun Observable<List<BaseAppItem>>.subscribeAndShow() {
        // The error is logged first, then the subscriber's error handler shows the error view.
        doOnError {
            WebLogger.e(it)
        }.subscribe({
            view?.showApps(it)
        }, {
            view?.showError()
        }).disposeOnDetach()
    }

    protected fun Disposable.disposeOnDetach(): Boolean {
        return disposables.add(this)
    }

    private fun openApp(app: WebApiApplication) {
        AppsHelper.getViewUrlObservable(app)
            .subscribe({
                if (catalogCallback?.onOpenMiniApp(app) != true) {
                    view?.showApp(app, it)
                }
            }, {
                view?.showError()
            })
            .disposeOnDetach()
    }

    /**
     * Uses the same login gate as onShowGames, but passes the app id to showLogin and opens the
     * app after login.
     */
    override fun onOpenApp(app: WebApiApplication) {
        val appId = app.id
        val onLoggedIn = {
            openApp(app)
        }
        if (superappAuth.isLoggedIn()) {
            onLoggedIn()
        } else {
            authCallback = object : AuthCallback {
                override fun onAuth(authResult: AuthResult) {
                    AuthLib.removeAuthCallback(this)
                    onLoggedIn()
                    appsHelper.reload()
                }

                override fun onCancel() {
                    AuthLib.removeAuthCallback(this)
                }
            }
            AuthLib.addAuthCallback(authCallback!!)
            view?.showLogin(appId)
        }
    }
}
