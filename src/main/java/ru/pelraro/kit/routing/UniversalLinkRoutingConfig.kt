/*
 * Lists two routing modes, WEB_VIEW_COMPONENT and DEEP_LINK, with no behaviour attached.
 */
package ru.pelraro.kit.routing

enum class UniversalLinkRoutingConfig {
    WEB_VIEW_COMPONENT, DEEP_LINK
}
