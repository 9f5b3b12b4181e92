/*
 * Creates a new instance of either QuickActionInfoProvider implementation on each call.
 */
package ru.pelraro.ui.quickactions

class QuickActionInfoFactory {

    fun createLeelooProvider(): QuickActionInfoProvider = LeelooQuickActionInfoProvider()

    fun createThreadMessagesProvider(): QuickActionInfoProvider = ThreadMessagesQuickActionInfoProvider()
}
