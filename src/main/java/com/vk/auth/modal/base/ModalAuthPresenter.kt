/*
 * Holds the logic behind the modal authorization screen. initData turns a ModalAuthInfo into a
 * Normal state with its info cells, stores it and renders it. onAllowAuth then sends the stored
 * auth code to allow the login and leaves the success handling to subclasses. On a common error it
 * closes the modal and hands the error to ModalAuthErrorHandler. initData must run before
 * onAllowAuth, because state is lateinit, and onDestroy disposes the subscriptions that
 * onAllowAuth collects.
 */
package com.vk.auth.modal.base

import android.content.Context
import com.vk.auth.common.R
import com.vk.auth.commonerror.handler.CommonApiErrorHandlerFactory
import com.vk.auth.commonerror.utils.subscribeWithApiErrorHandle
import com.vk.core.extensions.addTo
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.superapp.api.dto.qr.QrInfoResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class ModalAuthPresenter<V>(
    private val context: Context,
    private val view: V
) : ModalAuthContract.Presenter<V> where V : ModalAuthContract.View, V : RegistrationFunnelHost {

    /**
     * Lazy, so the view creates its error delegate only when the first allow request is
     * subscribed.
     */
    private val apiErrorHandler by lazy {
        val delegate = view.createCommonApiErrorViewDelegate()
        CommonApiErrorHandlerFactory.fromDelegate(delegate)
    }

    /**
     * Reading this before initData throws UninitializedPropertyAccessException, so onAllowAuth
     * depends on initData having run.
     */
    protected lateinit var state: ModalAuthContract.State.Normal

    private var disposables = CompositeDisposable()

    /**
     * The service, device and location cells are always present in that order, so the list has
     * three cells, or four with the scope cell.
     */
    private fun buildInfoCells(info: ModalAuthInfo): List<ModalAuthContract.InfoCell> {
        // The location click passes clientId through toString on a nullable value, so a missing
        // scope screen info or client id arrives as the text "null".
        val infoCells = mutableListOf<ModalAuthContract.InfoCell>(
            ModalAuthContract.InfoCell.InfoDomainCell(
                title = context.getString(R.string.vk_qr_auth_service),
                name = info.serviceName,
                domain = info.serviceDomain,
                iconRes = selectIconRes(info.isOfficialApp)
            ),
            ModalAuthContract.InfoCell.InfoAuthCell(
                title = context.getString(R.string.vk_login_confirmation_device),
                data = info.deviceName,
                iconRes = com.vk.core.icons.sak.generated.R.drawable.vk_icon_computer_outline_24
            ),
            ModalAuthContract.InfoCell.InfoAuthCell(
                title = context.getString(R.string.vk_qr_auth_location),
                data = info.locationAuthName,
                iconRes = com.vk.core.icons.sak.generated.R.drawable.vk_icon_place_outline_28,
                onClick = {
                    view.onLocationClick(
                        name = info.ipAddress,
                        gmsLocation = info.locationAuthName,
                        mapUrl = info.locationAuthMapUrl,
                        authId = info.authId,
                        appId = info.scopeScreenInfo?.clientId.toString()
                    )
                }
            )
        )
        // Scopes are listed only for non-official apps, and only when the scope list is neither
        // null nor empty.
        if (!info.isOfficialApp) {
            val scopeList = info.scopeScreenInfo?.scopeList
            if (!scopeList.isNullOrEmpty()) {
                val scopes = ModalAuthContract.InfoCell.InfoScopeCell(
                    title = context.getString(
                        R.string.vk_connect_terms_more
                    ),
                    scopeTitle = scopeList.map { it.title },
                    iconRes = com.vk.core.icons.sak.generated.R.drawable.vk_icon_article_outline_28,
                    onClick = {
                        view.onServiceDataClick()
                    }
                )
                infoCells.add(scopes)
            }
        }
        return infoCells
    }

    override fun initData(info: ModalAuthInfo) {
        // The full Normal state is kept so that onAllowAuth can later read its authCode, authId
        // and appId.
        state = ModalAuthContract.State.Normal(
            userName = info.userName,
            userAvatar = info.userAvatar,
            userPhone = info.userPhone,
            informationCells = buildInfoCells(info),
            authCode = info.authCode,
            authId = info.authId,
            domain = info.serviceDomain,
            serviceName = info.browserName,
            appId = info.scopeScreenInfo?.clientId
        )
        view.renderState(state)
    }

    abstract fun onSuccessAuthAction(response: QrInfoResponse)

    override fun onAllowAuth() {
        // Loading is rendered before the funnel event and the request, so the buttons are replaced
        // while the call is in flight.
        view.renderState(ModalAuthContract.State.Loading)

        RegistrationFunnel.onAllowModalAuth(
            authId = state.authId,
            screenSource = view.eventScreen,
            appId = state.appId
        )
        // There is no subscribeOn here, only observeOn, so callbacks arrive on the main thread
        // where the view is touched.
        superappApi.auth.allowAuthByQrCode(state.authCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWithApiErrorHandle(apiErrorHandler, {
                // Each subclass decides what happens after the server allows the auth.
                onSuccessAuthAction(it)
            }, {
                // The modal is closed first, and the error is then logged with the current screen
                // as its source.
                view.closeModal()
                val error = it.error
                ModalAuthErrorHandler.handleModalAuthError(
                    context = context,
                    error = error,
                    authId = state.authId,
                    screenSource = view.eventScreen,
                    commonApiError = it
                )
            })
            .addTo(disposables)
    }

    override fun onDestroy() {
        // RxJava disposes anything added to a disposed CompositeDisposable at once, so requests
        // started after this never deliver.
        disposables.dispose()
    }

    /**
     * Official apps get the VK logo icon and every other service gets the generic services icon.
     */
    private fun selectIconRes(isOfficialApp: Boolean): Int =
        if (isOfficialApp) {
            com.vk.core.icons.sak.generated.R.drawable.vk_icon_logo_vk_outline_28
        } else {
            com.vk.core.icons.sak.generated.R.drawable.vk_icon_services_outline_28
        }
}
