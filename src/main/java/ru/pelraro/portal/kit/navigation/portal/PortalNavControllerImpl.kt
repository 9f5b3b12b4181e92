/*
 * Keeps a back stack of tab app adapters and turns navigation requests and back presses into
 * fragment replacements plus listener notifications. setHomeScreen seeds an empty stack with the
 * home screen. navigate then either unwinds to an adapter already in the stack, pushes onto the
 * home screen or an empty stack, or replaces the top. With the home screen at the bottom, this
 * leaves at most one other screen above it. A back press pops and reopens the new top, or finishes
 * the activity when the home screen is on top; back presses only arrive after attachBackCallback
 * has registered the callback with a dispatcher owner.
 */
package ru.pelraro.portal.kit.navigation.portal

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKitFragmentsManager
import ru.pelraro.portal.kit.activity.PortalKitActivity
import ru.pelraro.portal.kit.navigation.core.CompositeNavigationListener
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.portal.kit.navigation.core.Stack
import ru.pelraro.util.log.Logger

internal class PortalNavControllerImpl(
    private val fragmentsManager: PortalKitFragmentsManager,
    private val activity: PortalKitActivity,
    logger: Logger
) : PortalNavController {

    private val logger = logger.createLogger("NavController")
    private var homeScreenValue: TabAppAdapter? = null
    private val listeners = CompositeNavigationListener<TabAppAdapter>()
    /**
     * An initial capacity of two fits the home screen plus the single screen navigate keeps above
     * it.
     */
    private val stack = Stack<TabAppAdapter>(2)

    override val currentScreen: TabAppAdapter?
        get() {
            val screen = stack.peek()
            logger.debug("Getting current screen: ${describeScreen(screen)}")
            return screen
        }

    override val homeScreen: TabAppAdapter?
        get() {
            val value = homeScreenValue
            logger.debug("Getting home screen, current value = ${describeScreen(value)}")
            return value
        }

    /**
     * The home value is always recorded, but it is pushed only into an empty stack, so a later
     * call changes what isHomeScreenOnTop compares against without touching the stack.
     */
    override fun setHomeScreen(value: TabAppAdapter) {
        homeScreenValue = value
        logger.debug("Setting home screen requested: ${describeScreen(value)}")
        if (stack.isEmpty()) {
            stack.push(value)
            logger.debug("Home screen has been set")
        }
    }

    private fun describeScreen(adapter: TabAppAdapter?): String {
        return adapter?.getAppId() ?: "null"
    }

    /**
     * Enabled from creation, and forwards every back press it receives to handleOnBackPressed.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@PortalNavControllerImpl.handleOnBackPressed()
            }
        }

    private fun isHomeScreenOnTop(): Boolean {
        // Uses equals; with no home screen set this is false, so back presses pop instead of
        // finishing the activity.
        return homeScreenValue != null && stack.peek() == homeScreenValue
    }

    private fun isInStack(appAdapter: AppAdapter): Boolean {
        return stack.any { it == appAdapter }
    }

    private fun logStackSnapshot() {
        val sb = StringBuilder("Navigation stack snapshot: \n")
        stack.forEachIndexed { index, appAdapter ->
            sb.append("${index + 1}. ${describeScreen(appAdapter)}\n")
        }
        logger.debug(sb.toString())
    }

    private fun openScreen(appAdapter: TabAppAdapter) {
        logger.info("Navigating to ${describeScreen(appAdapter)}")
        // Fragment replacement is requested before listeners are notified of the destination.
        fragmentsManager.replaceService(appAdapter)
        listeners.onNavigate(appAdapter)
    }

    override fun handleOnBackPressed() {
        logger.info("Handle on back pressed")
        logStackSnapshot()
        if (isHomeScreenOnTop()) {
            logger.info("Finishing activity")
            activity.finish()
        } else {
            logger.info("Removing stack top element")
            // If popping empties the stack, peek returns null and no screen is opened or reported
            // to listeners.
            stack.pop()
            stack.peek()?.let {
                val currentApp = it
                openScreen(currentApp)
            }
        }
    }

    override fun navigate(destination: TabAppAdapter) {
        logger.debug("Navigation to ${describeScreen(destination)} requested")
        logStackSnapshot()
        when {
            isInStack(destination) -> {
                logger.debug("Requested destination is in the stack, popping")
                // The loop ends because isInStack found the destination; for example, [home, A]
                // navigating to home pops A and stops at home, and a destination already on top
                // leaves the stack unchanged.
                while (stack.peek() != destination) stack.pop()
            }

            isHomeScreenOnTop() || stack.isEmpty() -> {
                logger.debug("Putting ${describeScreen(destination)} into stack")
                // For example, [home] navigating to A gives [home, A].
                stack.push(destination)
            }

            else -> {
                logger.debug("Changing stack top element")
                // Replaces the non-home top so the depth does not grow; for example, [home, A]
                // navigating to B gives [home, B].
                stack.pop()
                stack.push(destination)
            }
        }
        logStackSnapshot()
        // Runs for every branch, including re-navigating to the screen already on top.
        openScreen(destination)
    }

    override fun openAppsChooser() {
        logger.info("Opening apps chooser")
        activity.openAppsChooser()
    }

    override fun addNavigationListener(listener: NavigationListener<TabAppAdapter>) {
        listeners.addListener(listener)
    }

    fun attachBackCallback(owner: OnBackPressedDispatcherOwner) {
        // Removing first means a second attach, for example to a new owner, leaves the callback
        // registered with only one dispatcher.
        backPressedCallback.remove()
        owner.onBackPressedDispatcher.addCallback(backPressedCallback)
    }
}
