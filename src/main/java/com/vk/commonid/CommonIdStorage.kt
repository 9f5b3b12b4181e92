package com.vk.commonid

/** Where the shared device id (common id) is kept. */
interface CommonIdStorage {
    /** The stored id; fetched anew when none is stored, or when it is dirty and [force] is set. */
    fun getCommonId(force: Boolean, timeout: Long?): CommonId

    /** The stored id, without fetching. */
    val localCommonId: CommonId

    fun setCommonId(commonId: CommonId)
}
