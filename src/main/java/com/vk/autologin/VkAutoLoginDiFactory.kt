package com.vk.autologin

import com.vk.di.api.ComponentConsumer

/** The consumer the autologin component is obtained for. */
internal class VkAutoLoginDiFactory : ComponentConsumer
