/*
 * Named banner interactions, passed to onCustomAction with optional string parameters.
 */
package ru.pelraro.ads.ui

enum class BannerCustomAction {
    CarouselScroll,
    CarouselClick,
    Collapse,
    Expand,
    ShowAboutPopup,
    VideoBind,
    ExpandDescription,
    AdChoicesClick
}
