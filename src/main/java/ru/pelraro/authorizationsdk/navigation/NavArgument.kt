/*
 * Describes one Navigation argument together with a function that reads that argument's value from
 * a screen. The constructor builds the NamedNavArgument right away. Null is allowed only when both
 * the NavType permits it and the caller asks for it. A non-nullable argument with no default gets
 * one from defaultValueFor.
 */
package ru.pelraro.authorizationsdk.navigation

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import ru.pelraro.authorizationsdk.presentation.authactivity.screens.Screen

internal class NavArgument<S : Screen<*>, V : Any?>(
    val argName: String,
    type: NavType<*>,
    nullable: Boolean,
    defValue: Any? = null,
    val valueGetter: (S) -> V
) {

    private val navType: NavType<*> = type

    val namedArgument: NamedNavArgument = navArgument(argName) {
        this.type = navType

        // For example, IntType does not allow null, so an Int argument declared with nullable =
        // true still ends up non-nullable.
        val allowNull = type.isNullableAllowed && nullable

        defaultValue = if (allowNull) {
            defValue
        } else {
            // If the type has no fallback in defaultValueFor, an IllegalArgumentException is
            // thrown while this object is being constructed.
            defValue ?: defaultValueFor(navType)
        }

        this.nullable = allowNull
    }

    companion object {

        // Fallback default for argument types that cannot be null
        fun defaultValueFor(navType: NavType<*>): Any {
            return when (navType) {
                NavType.StringType -> ""
                NavType.BoolType -> false
                NavType.IntType -> 0
                NavType.LongType -> 0L
                NavType.FloatType -> 0f
                NavType.IntArrayType -> arrayOf<Int>()
                NavType.LongArrayType -> arrayOf<Long>()
                NavType.BoolArrayType -> arrayOf<Boolean>()
                NavType.StringArrayType -> arrayOf<String>()
                NavType.FloatArrayType -> arrayOf<Float>()
                else -> throw IllegalArgumentException("Set default value explicitly!")
            }
        }
    }

}
