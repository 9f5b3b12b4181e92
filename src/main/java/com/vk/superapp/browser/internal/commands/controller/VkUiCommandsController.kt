/*
 * Holds one mini app's bridge commands, keyed by command type, and connects each of them to the
 * bridge and to this controller as its permission handler. Lifecycle callbacks (activity results,
 * runtime permission results, analytics) are passed on to every command in the map. It also keeps
 * an in-memory set of granted device permission keys. That set is filled by a fetch started in
 * init when appId is positive, replaced by getAppPermissions, and extended by addPermission and
 * onVkConnectPermissionsGranted. Instances are built through create, so the lateinit command map
 * is set before callers use it.
 */
package com.vk.superapp.browser.internal.commands.controller

import android.content.Intent

import androidx.fragment.app.Fragment

import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.commands.VkUiAllowMessagesFromGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiBaseCommand
import com.vk.superapp.browser.internal.commands.VkUiContactsCommand
import com.vk.superapp.browser.internal.commands.VkUiCopyTextCommand
import com.vk.superapp.browser.internal.commands.VkUiGetEmailCommand
import com.vk.superapp.browser.internal.commands.VkUiGetGeoCommand
import com.vk.superapp.browser.internal.commands.VkUiGetPhoneNumberCommand
import com.vk.superapp.browser.internal.commands.VkUiJoinGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiKeepScreenOnCommand
import com.vk.superapp.browser.internal.commands.VkUiLeaveGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiOpenQRCommand
import com.vk.superapp.browser.internal.commands.VkUiShowCommunityWidgetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetKeysCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageSetCommand
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.core.utils.WebLogger

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

class VkUiCommandsController private constructor(
    private val appId: Long
) : VkUiPermissionsHandler {

    /**
     * Tracks the subscriptions started in init and in onVkConnectPermissionsGranted so that
     * onDestroy can cancel them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Permission keys currently treated as granted; hasPermission reads only this set and makes no
     * request.
     */
    private val grantedPermissions = hashSetOf<String>()

    /**
     * Assigned at the end of create, after every command has been initialized; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var commands: Map<VkUiCommand, VkUiBaseCommand>
    /**
     * First permissions response; once set, getAppPermissions returns it without a request, and
     * nothing shown here clears it.
     */
    private var cachedPermissions: AppPermissions? = null

    init {
        // A zero or negative appId skips the prefetch; a failed prefetch is only logged, leaving
        // the granted set empty.
        if (appId > 0) {
            disposables.add(
                getAppPermissions()
                    .subscribe(
                        {},
                        { throwable -> WebLogger.e(throwable) }
                    )
            )
        }
    }

    override fun hasPermission(permission: VkUiPermissionsHandler.Permissions): Boolean {
        return grantedPermissions.contains(permission.key)
    }

    /**
     * The key is added when the request emits, and nothing is sent or stored until the caller
     * subscribes.
     */
    override fun addPermission(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> {
        return superappApi.permission.sendAppsSetDevicePermissionsRequest(appId, permission.key)
            .doOnNext {
                grantedPermissions.add(permission.key)
            }
    }

    /**
     * With nothing cached, each call makes a new request, so two calls before the first response
     * both reach the network.
     */
    fun getAppPermissions(): Observable<AppPermissions> {
        return cachedPermissions?.let {
            Observable.just(it)
        } ?: run {
            getPermissionsIfNeeded(appId)
                .doOnNext { appPermissions ->
                    cachedPermissions = appPermissions
                    // Clearing first makes the set mirror the response, dropping keys added
                    // earlier through addPermission.
                    grantedPermissions.apply {
                        clear()
                        addAll(appPermissions.grantedPermissions)
                    }
                }
        }
    }

    /**
     * Reuses the cached response when there is one, so no new data is fetched here. Names of the
     * VK Connect permissions are kept only if they match a known Permissions key: for names "a"
     * and "b" where only "a" is a key, only "a" is added. A null list adds nothing.
     */
    fun onVkConnectPermissionsGranted() {
        val disposable = getAppPermissions()
            .subscribe(
                { appPermissions ->
                    appPermissions.vkConnectPermissions?.map {
                        it.name
                    }?.run {
                        grantedPermissions.addAll(
                            filter {
                                // The list of known keys is rebuilt for each name being checked.
                                VkUiPermissionsHandler.Permissions.values().map { permission ->
                                    permission.key
                                }.contains(it)
                            }
                        )
                    }
                },
                { throwable -> WebLogger.e(throwable) }
            )
        disposables.add(disposable)
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        commands.entries.forEach { command ->
            command.value.setAnalytics(analytics)
        }
    }

    fun onDestroy() {
        disposables.dispose()
    }

    /**
     * Every command receives every result, so each command must check requestCode itself.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        commands.entries.forEach { command ->
            command.value.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        commands.entries.forEach { command ->
            command.value.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Returns null for a command type that was not in the map passed to create.
     */
    fun getCmd(cmd: VkUiCommand): VkUiBaseCommand? {
        return commands[cmd]
    }

    companion object {

        const val FROM_VK_PAY = "from_vk_pay"

        fun create(
            browser: VkBrowser,
            commands: Map<VkUiCommand, VkUiBaseCommand>
        ): VkUiCommandsController {
            val bridge = browser.state.js.bridge
            // Throws NullPointerException if the bridge has no presenter; its appId also drives
            // the constructor's prefetch.
            val appId = bridge.presenter!!.appId
            return VkUiCommandsController(appId)
                .apply {
                    // Commands are initialized before the map is stored, so a command calling back
                    // into the map during initialize would hit the unset lateinit.
                    commands.forEach { entry ->
                        entry.value.initialize(bridge, this)
                    }
                    this.commands = commands
                }
        }

        /**
         * Builds a new map on each call; OPEN_QR and OPEN_CODE_READER use the same command class
         * and differ only by its boolean argument.
         */
        fun defaultCommands(
            appId: Long,
            fragment: Fragment,
            appName: String,
        ): Map<VkUiCommand, VkUiBaseCommand> = hashMapOf<VkUiCommand, VkUiBaseCommand>().apply {
            put(VkUiCommand.GEO, VkUiGetGeoCommand(fragment, appId, appName))
            put(VkUiCommand.PHONE, VkUiGetPhoneNumberCommand(fragment))
            put(VkUiCommand.EMAIL, VkUiGetEmailCommand(fragment))
            put(VkUiCommand.COPY_TEXT, VkUiCopyTextCommand())
            put(VkUiCommand.ALLOW_MESSAGES_FROM_GROUP, VkUiAllowMessagesFromGroupCommand(appId))
            put(VkUiCommand.JOIN_GROUP, VkUiJoinGroupCommand(fragment))
            put(VkUiCommand.OPEN_QR, VkUiOpenQRCommand(fragment, true, appId))
            put(VkUiCommand.OPEN_CODE_READER, VkUiOpenQRCommand(fragment, false, appId))
            put(VkUiCommand.OPEN_CONTACTS, VkUiContactsCommand(fragment))
            put(VkUiCommand.STORAGE_GET_KEYS, VkUiStorageGetKeysCommand())
            put(VkUiCommand.STORAGE_GET, VkUiStorageGetCommand())
            put(VkUiCommand.STORAGE_SET, VkUiStorageSetCommand())
            put(VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX, VkUiShowCommunityWidgetCommand())
            put(VkUiCommand.LEAVE_GROUP, VkUiLeaveGroupCommand())
            put(VkUiCommand.KEEP_SCREEN_ON, VkUiKeepScreenOnCommand(fragment))
        }

        // Account and blocked apps, as well as logged-out users, get an empty permission set
        fun getPermissionsIfNeeded(appId: Long): Observable<AppPermissions> = when {
            // The shortcut emits at once without a request, and getAppPermissions then caches this
            // empty result like any other response.
            appId == VkUiAppIds.APP_ID_ACCOUNT.id ||
                    appId == VkUiAppIds.APP_ID_BLOCKED.id ||
                    !superappAuth.isLoggedIn() -> Observable.just(AppPermissions(emptyList(), emptyList(), null, null))
            else -> superappApi.permission.sendAppsGetDevicePermissionsRequest(appId)
        }
    }
}
