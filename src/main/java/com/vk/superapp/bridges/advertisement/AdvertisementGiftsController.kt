/*
 * Gift-ad counterpart of AdvertisementController; unlike it, these calls take no appId or ad type.
 */
package com.vk.superapp.bridges.advertisement

import android.content.Context
import com.vk.superapp.bridges.dto.AdUserData

/**
 * Controller for managing advertisements for gifts.
 */
public interface AdvertisementGiftsController {

    public fun hasGiftsPreloadAd(context: Context): Boolean

    public fun showGifts(context: Context)

    public fun setData(advertisementData: AdUserData)
}
