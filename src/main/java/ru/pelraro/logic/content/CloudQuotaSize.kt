package ru.pelraro.logic.content

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * How full the user's cloud storage is, with the hint shown under the quota bar ([text]) and the theme colour
 * attribute that tints the bar ([color]).
 */
enum class CloudQuotaSize(@StringRes val text: Int, @AttrRes val color: Int) {
    OVERFULL(R.string.cloud_quota_overfull, R.attr.vkuiColorTextNegative),
    FULL(R.string.cloud_quota_full, R.attr.vkuiColorTextNegative),
    ALMOST_FULL(R.string.cloud_quota_almost_full, R.attr.vkuiColorTextNegative),
    LOW_SPACE(R.string.cloud_quota_low_space, R.attr.vkuiColorTextAccent),
    ENOUGH_SPACE(R.string.cloud_quota_enough_space, R.attr.vkuiColorTextAccent),
}
