/*
 * Handles three web page requests that open native screens: the code reader, contacts and vmoji
 * photo capture. Each one logs a connect event under the method's full name and asks
 * bridge.onJsApiCalled whether to go on. If so, it runs the matching presenter command on the UI
 * thread. A null presenter, analytics, controller or command skips that step.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.core.utils.ThreadUtils

public open class JsNavigationDelegate(protected open val bridge: JsVkBrowserCoreBridge) {

    public fun delegateVKWebAppOpenCodeReader(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_CODE_READER.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_CODE_READER, data)) return
        ThreadUtils.runUiThread { bridge.presenter?.commandsController?.getCmd(VkUiCommand.OPEN_CODE_READER)?.execute() }
    }

    public fun delegateVKWebAppOpenContacts(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.OPEN_CONTACTS.fullName)

        // skip if a contacts request is already running
        val type = JsApiMethodType.OPEN_CONTACTS
        // A duplicate request returns here, before onJsApiCalled, though its analytics event was
        // already logged.
        if (bridge.isAlreadyRunning(type)) return

        if (!bridge.onJsApiCalled(type, data)) return
        ThreadUtils.runUiThread { bridge.presenter?.commandsController?.getCmd(VkUiCommand.OPEN_CONTACTS)?.execute() }
    }

    public fun delegateVKWebAppVmojiUploadPhoto(data: String?) {
        bridge.presenter?.analytics?.addConnectEvent(JsApiMethodType.VMOJI_UPLOAD_PHOTO.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.VMOJI_UPLOAD_PHOTO, data)) return
        // Unlike the other two commands, this one receives the raw data string.
        ThreadUtils.runUiThread { bridge.presenter?.commandsController?.getCmd(VkUiCommand.OPEN_VMOJI_CAPTURE)?.execute(data) }
    }

}
