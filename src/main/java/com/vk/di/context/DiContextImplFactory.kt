/*
 * Builds DiContextImpl instances that share one application context, one ObtainComponent holder
 * and one hierarchy flag, so callers supply only a name, parents and associated components.
 */
package com.vk.di.context

import com.vk.di.ObtainComponent
import com.vk.di.component.DiComponent
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
internal class DiContextImplFactory(
    private val applicationDiContext: DiContextImpl?,
    private val obtainComponentHolder: ObtainComponent,
    private val newHierarchyEnabled: Boolean,
) {

    fun create(
        name: String? = null,
        parentDiContexts: List<DiContext>,
        associatedComponents: List<KClass<out DiComponent>>,
    ): DiContextImpl {
        // The parent list is cast unchecked, so each element must really be a DiContextImpl.
        return DiContextImpl(
            name,
            applicationDiContext,
            parentDiContexts as List<DiContextImpl>,
            associatedComponents,
            obtainComponentHolder,
            newHierarchyEnabled,
        )
    }

}
