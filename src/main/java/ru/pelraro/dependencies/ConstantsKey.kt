package ru.pelraro.dependencies

/**
 * Qualifier names of the push promo bindings: the V1 and V2 interactors and the preferences each
 * of them keeps its state in.
 */
object ConstantsKey {
    object Interactor {
        const val V1 = "push_promo_interactor_v1"
        const val V2 = "push_promo_interactor_v2"
    }

    object Preferences {
        const val V1 = "push_promo_preferences_v1"
        const val V2 = "push_promo_preferences_v2"
    }
}
