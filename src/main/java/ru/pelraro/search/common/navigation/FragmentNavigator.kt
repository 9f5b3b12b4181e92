/*
 * Base for navigators whose subclasses supply the container view id that the add and replace
 * fragment actions target.
 */
package ru.pelraro.search.common.navigation

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Класс, предоставляющий возможность навигации между фрагментами.
 */
abstract class FragmentNavigator(private var activity: AppCompatActivity? = null) {

    @IdRes
    internal abstract fun getFragmentContainerId(): Int
}
