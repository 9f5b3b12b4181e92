/*
 * Combines URL loading, JavaScript interfaces, settings setup and back navigation into one wrapper
 * type.
 */
package ru.pelraro.web.wrapper

interface WebViewWrapper : WebJsLoaderWrapper, WebJsInterfacesWrapper, SetUpWebSettingsWrapper, BackNavigationWrapper {

}
