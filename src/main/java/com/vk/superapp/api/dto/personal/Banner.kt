package com.vk.superapp.api.dto.personal

/**
 * A personal-offer banner (the mini-app action menu and the discount sheet show it): its texts,
 * picture, the link it opens and the page with the offer's rules.
 */
data class Banner(
    val bannerType: BannerType?,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val buttonText: String?,
    val url: String?,
    val rulesUrl: String?,
)
