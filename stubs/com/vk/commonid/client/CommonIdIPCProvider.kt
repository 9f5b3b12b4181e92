// Stand-in for the maker's common-id IPC client: it would ask the other apps of the maker on the
// device for their shared device id. No such app is present here, so the answer is always the
// empty, dirty id, and CommonIdProvider builds the id on this device.
package com.vk.commonid.client

import android.content.Context
import com.vk.commonid.CommonId

object CommonIdIPCProvider {
    @JvmStatic
    @JvmOverloads
    fun getCommonIdIPC(context: Context, timeout: Long? = null): CommonId = CommonId()
}
