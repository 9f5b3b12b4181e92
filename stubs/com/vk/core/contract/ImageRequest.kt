// Stand-in for the maker's image request (com.vk.core.contract): a url plus the image controller that shows it.
package com.vk.core.contract

import com.vk.core.ui.image.VKImageController

/**
 * An image to show by url: the controller's view shows it once [url] is loaded into it.
 */
class ImageRequest(
    val url: String,
    val imageController: VKImageController<*>,
)
