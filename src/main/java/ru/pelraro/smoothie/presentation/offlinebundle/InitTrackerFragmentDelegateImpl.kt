/*
 * Empty implementation of the fragment delegate interface, with an empty nested Factory class.
 */
package ru.pelraro.smoothie.presentation.offlinebundle

class InitTrackerFragmentDelegateImpl : InitTrackerFragmentDelegate {

    class Factory
}
