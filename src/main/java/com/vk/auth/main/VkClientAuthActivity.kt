// Stand-in for the maker's sign-in host of this client (see DefaultAuthActivity).
package com.vk.auth.main

import com.vk.auth.DefaultAuthActivity

open class VkClientAuthActivity : DefaultAuthActivity()
