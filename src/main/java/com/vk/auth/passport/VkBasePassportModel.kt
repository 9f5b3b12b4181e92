package com.vk.auth.passport

import com.vk.auth.satauth.ProfileShortInfoWithSATProvider
import io.reactivex.rxjava3.core.Single

/** Loads the profile card's data: the user's profile together with the super-app token. */
open class VkBasePassportModel {

    @Volatile
    private var data: VkPassportContract.PassportData? = null

    /** The data loaded before, unless there is none yet or [reloadData] asks for it anew. */
    open fun loadData(reloadData: Boolean): Single<VkPassportContract.PassportData> {
        val loaded = data
        if (!reloadData && loaded != null) return Single.just(loaded)
        return ProfileShortInfoWithSATProvider().getProfileShortInfo()
            .map { VkPassportContract.PassportData(it.profileData, it.superappToken) }
            .doOnSuccess { data = it }
    }
}
