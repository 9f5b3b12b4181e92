package ru.pelraro.ads.model.source.local.modifier.filter

import java.util.concurrent.TimeUnit
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.source.local.modifier.AdConfigModifier

class ClosedBannerFilter : AdConfigModifier {

    override fun modifyConfig(config: AdConfig): AdConfig {
        val res = mutableListOf<Banner>()
        for (banner in config.banners) {
            var keepBanner = true
            if (banner is FolderBanner) {
                // A banner not flagged closed always stays; a closed folder banner stays only once
                // closedTime plus closeTimeout seconds is past.
                keepBanner = if (!banner.isClosed) {
                    true
                } else {
                    // a closed banner comes back only once its refresh interval has passed
                    val refreshRateMs = TimeUnit.SECONDS.toMillis(banner.settings.closeTimeout ?: 0)
                    // A missing closedTime or closeTimeout counts as zero. For example, closedTime
                    // 1000 and closeTimeout 30 keep the banner once now exceeds 31000 ms.
                    val closedTime = banner.closedTime ?: 0L
                    closedTime + refreshRateMs < System.currentTimeMillis()
                }
            }
            if (keepBanner) {
                res += banner
            }
        }

        return config.copy(banners = res)
    }
}
