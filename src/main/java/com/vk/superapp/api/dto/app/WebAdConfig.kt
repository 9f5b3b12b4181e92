package com.vk.superapp.api.dto.app

/**
 * The ad settings of one mini app, handed to the host's ad controller with each preload.
 */
class WebAdConfig
