package ru.pelraro.authorizesdk.util.mvi.navigation

/**
 * Base of the events a screen emits: the library's own navigation and loading events here, and a
 * host's own event groups (such as the login activity's) in its packages.
 */
public abstract class ViewEvent {

    /**
     * Represents navigation events in the library.
     *
     * This class serves as a base for various types of navigation operations, such as
     * navigating to a specific screen, deep-linking to a route, or handling results.
     * Subclasses of this abstract class define specific navigation actions.
     */
    public sealed class Navigation(
        public val screen: Screen<*>
    ) : ViewEvent()

    /**
     * Represents a navigation action to a specific destination within the app.
     *
     * This class extends the base `Navigation` class and is used when the navigation action
     * involves directly moving to a specific screen or destination.
     *
     * @property destination The target [Screen] to navigate to.
     */
    public data class NavDestination(val destination: Screen<*>) : Navigation(destination)

    /**
     * Represents a navigation event triggered via a deep link.
     *
     * This class extends [Navigation] to encapsulate a navigation action that directs users
     * to a specific destination in the app using a deep link.
     *
     * @property destination The [Screen] object representing the target destination for this deep link event.
     *                       It contains the route and optional result handling logic.
     */
    public data class NavDeeplink(val destination: Screen<*>) : Navigation(destination)

    /**
     * Represents a loading state in the user interface.
     *
     * This abstract class serves as the base for defining different representations of loading,
     * such as enabled or disabled states.
     */
    public sealed class Loading : ViewEvent() {
        /**
         * Not a data class, so two Enabled instances with the same text are never equal.
         */
        public class Enabled(public val text: String? = null) : Loading()

        /**
         * A single shared instance, so every Disabled event compares equal to every other.
         */
        public object Disabled : Loading()
    }
}
