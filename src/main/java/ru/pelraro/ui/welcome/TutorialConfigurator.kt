/*
 * Walks a queue of fragment factories to pick which tutorial page to show, consuming the queue as
 * it goes. restoreFactory must run first to set the current factory. createFragment then builds
 * that page and stamps the factory's class into its arguments, which findSavedFactory later reads
 * back from the fragment tagged ordered_fragment_tag to resume.
 */
package ru.pelraro.ui.welcome

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.Queue
import ru.pelraro.ui.welcome.factory.FragmentFactory

class TutorialConfigurator(private val factories: Queue<FragmentFactory>) {

    private var currentFactory: FragmentFactory? = null

    private fun findFactoryByClass(clazz: Class<*>): FragmentFactory? {
        for (factory in factories) {
            // Matches the exact runtime class, so a subclass of the saved class is not found.
            if (factory.javaClass == clazz) {
                return factory
            }
        }
        return null
    }

    private fun skipUntil(current: FragmentFactory?) {
        // Polls and discards factories up to and including current; if current is absent, the
        // queue ends up empty.
        while (factories.isNotEmpty()) {
            currentFactory = factories.poll()
            if (currentFactory != null && currentFactory == current) {
                return
            }
        }
    }

    private fun findNextFactory(fragment: Fragment): FragmentFactory? {
        val extras = fragment.arguments
        val clazz = extras?.getSerializable("extra_next_fragment_factory") as Class<*>?
        return if (clazz != null) {
            findFactoryByClass(clazz)
        } else null
    }

    fun createFragment(): Fragment? {
        val factory = currentFactory
        if (factory != null) {
            val fragment = factory.createFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("extra_next_fragment_factory", factory.javaClass)
            fragment.arguments = arguments
            return fragment
        }
        return null
    }

    fun restoreFactory(savedFactory: FragmentFactory?): FragmentFactory? {
        if (savedFactory != null && savedFactory != currentFactory) {
            skipUntil(savedFactory)
        }
        // Then keeps polling and returns the first factory whose isLastPage is true, or null once
        // the queue is drained.
        while (factories.isNotEmpty()) {
            currentFactory = factories.poll()
            if (currentFactory != null && currentFactory?.isLastPage() == true) {
                return currentFactory
            }
        }
        return null
    }

    fun findSavedFactory(fragmentManager: FragmentManager): FragmentFactory? {
        val fragment = fragmentManager.findFragmentByTag("ordered_fragment_tag")
        return if (fragment != null) {
            findNextFactory(fragment)
        } else null
    }

    companion object
}
