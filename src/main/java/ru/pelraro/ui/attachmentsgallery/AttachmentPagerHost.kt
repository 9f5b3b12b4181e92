/*
 * Lets the hosting activity receive the pager once the fragment's view exists.
 */
package ru.pelraro.ui.attachmentsgallery

interface AttachmentPagerHost {
    fun attachPager(pager: AttachmentPager)
}
