package ru.pelraro.portal.kit

object TodoNavigator {

    // Заглушка: ничего не делает
    @JvmStatic
    fun noOp() {

    }
}
