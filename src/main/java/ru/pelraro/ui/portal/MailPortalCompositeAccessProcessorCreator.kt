/*
 * Dependency-storage creator that builds a new CompositeAccessProcessor with no arguments on every
 * create call.
 */
package ru.pelraro.ui.portal

import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.march.internal.storage.DependencyObtainer

class MailPortalCompositeAccessProcessorCreator internal constructor() : DependencyObtainer.Creator<CompositeAccessProcessor> {
    override fun create(): CompositeAccessProcessor = CompositeAccessProcessor()
}
