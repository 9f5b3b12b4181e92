/*
 * Keeps navigation screens as a stack: a deque records screen classes in push order, and a map
 * holds one screen per class, so peek and pop read the map through the class on top.
 */
package ru.pelraro.authorizationsdk.presentation.authactivity.screens

import kotlin.collections.ArrayDeque

@PublishedApi
internal class ScreensStack {
    private val classStack = ArrayDeque<Class<*>>()
    val screensByClass = HashMap<Class<*>, Screen<*>>()

    /**
     * Counts as empty when either collection is empty, so callers get null instead of reading the
     * deque's last element.
     */
    private val isStackEmpty: Boolean get() = classStack.isEmpty() || screensByClass.isEmpty()

    fun hasScreen(clazz: Class<*>): Boolean = screensByClass[clazz] != null

    @Synchronized
    fun peek(): Screen<*>? {
        return if (isStackEmpty) null else screensByClass[classStack.last()]
    }

    @Synchronized
    fun pop(): Screen<*>? {
        if (isStackEmpty) return null
        return screensByClass.remove(classStack.removeLast())
    }

    @Synchronized
    fun push(screen: Screen<*>) {
        classStack.add(screen::class.java)
        screensByClass[screen::class.java] = screen
    }

    // Removes screens from the top until a screen of the given class is on top.
    @Synchronized
    fun popUntil(clazz: Class<*>): Screen<*>? {
        // Removes nothing and returns null when the class has no screen. Example: classes [A, B,
        // C], popUntil(A) drops C, then B, and returns A's screen.
        if (isStackEmpty || !screensByClass.containsKey(clazz)) return null
        var screen = screensByClass[classStack.last()]
        while (screen != null && clazz != screen::class.java) {
            screensByClass.remove(classStack.removeLast())
            screen = screensByClass[classStack.last()]
        }
        return screen
    }
}
