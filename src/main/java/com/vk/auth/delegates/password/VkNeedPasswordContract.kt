package com.vk.auth.delegates.password

import com.vk.auth.ui.password.askpassword.VkAskPasswordData

/** Where [VkNeedPasswordDelegate] goes when a sign-in needs the account's password. */
interface VkNeedPasswordContract {

    interface Router {
        fun openEnterPassword(data: VkAskPasswordData)
    }
}
