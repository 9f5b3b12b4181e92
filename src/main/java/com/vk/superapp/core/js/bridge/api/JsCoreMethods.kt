/*
 * Supplies JsMethod values for the core web-app bridge calls, one factory function per call name.
 * Each function passes a fixed string literal to JsMethod and takes no arguments, so the same
 * function always yields the same name.
 */
package com.vk.superapp.core.js.bridge.api

import com.vk.superapp.base.js.bridge.JsMethod

/**
 * Holds no fields or state, so these functions can be called in any order and repeatedly without
 * setup.
 */
object JsCoreMethods {

    fun methodVKWebAppCallAPIMethod() =
        JsMethod("VKWebAppCallAPIMethod")

    fun methodVKWebAppChangeFragment() =
        JsMethod("VKWebAppChangeFragment")

    fun methodVKWebAppClose() =
        JsMethod("VKWebAppClose")

    fun methodVKWebAppGetClientVersion() =
        JsMethod("VKWebAppGetClientVersion")

    fun methodVKWebAppGetConfig() =
        JsMethod("VKWebAppGetConfig")

    fun methodVKWebAppGetLaunchParams() =
        JsMethod("VKWebAppGetLaunchParams")

    fun methodVKWebAppInit() =
        JsMethod("VKWebAppInit")

    fun methodVKWebAppSetViewSettings() =
        JsMethod("VKWebAppSetViewSettings")

    fun methodVKWebAppStorageGet() =
        JsMethod("VKWebAppStorageGet")

    fun methodVKWebAppStorageSet() =
        JsMethod("VKWebAppStorageSet")

    fun methodVKWebAppUpdateConfig() =
        JsMethod("VKWebAppUpdateConfig")

    fun methodVKWebAppViewHide() =
        JsMethod("VKWebAppViewHide")

    fun methodVKWebAppViewRestore() =
        JsMethod("VKWebAppViewRestore")

}
