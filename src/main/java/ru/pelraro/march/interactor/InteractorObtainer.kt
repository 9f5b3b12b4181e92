package ru.pelraro.march.interactor

interface InteractorObtainer {
    fun get(clazz: Class<out Interactor>, creator: () -> Interactor) : Interactor
    /**
     * Interactors of one class under different keys are kept as separate instances.
     */
    fun getWithKey(clazz: Class<out Interactor>, key: String, creator: () -> Interactor) : Interactor
}
