package ru.pelraro.portal.kit.bottombar

import android.os.Bundle
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottombar.BottomBar.CollapsingListener

/**
 * [BottomBarStateTracker] предназначен для отслеживания состояния нижней панели [BottomBar].
 * Он обеспечивает сохранение и восстановление состояния нижней панели при изменении
 * конфигурации или пересоздании [Activity]/[Fragment].
 *
 * Tracker автоматически подписывается на изменения состояния [BottomBar] через `CollapsingListener`
 * и позволяет сохранять текущее состояние (показано/скрыто) в `Bundle`.
 *
 * @param bar Экземпляр [BottomBar], состояние которого нужно отслеживать.
 */
class BottomBarStateTracker(
    private val bar: BottomBar,
) : CollapsingListener {

    /**
     * Starts as shown, matching restoreState when no Bundle is given.
     */
    private var isShown = true

    init {
        // The bar holds this tracker as a listener until detach is called.
        bar.addCollapsingListener(this)
    }

    /**
     * Возвращает текущее состояние видимости нижней панели.
     *
     * @return `true`, если нижняя панель показана, иначе `false`.
     */
    fun isBottomBarShown(): Boolean {
        return isShown
    }

    /**
     * Only the final shown or hidden state is tracked; intermediate animation frames are ignored.
     */
    override fun onAnimationUpdate(animatedFrame: Float, animationType: AnimationType) {
    }

    override fun onShown() {
        isShown = true
    }

    override fun onHidden() {
        isShown = false
    }

    /**
     * Сохраняет текущее состояние нижней панели в переданный `Bundle`.
     *
     * @param outState `Bundle`, в который будет записано состояние нижней панели.
     */
    fun saveState(outState: Bundle) {
        outState.writeShownState(isShown)
    }

    /**
     * Восстанавливает состояние нижней панели из `Bundle`.
     * Если `savedInstanceState` равен `null`, нижняя панель считается отображаемой.
     *
     * @param savedInstanceState `Bundle`, содержащий сохраненное состояние, или `null`.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        // A non-null Bundle without the key gives false from getBoolean, so the bar is then
        // treated as hidden.
        isShown = savedInstanceState?.readShownState() ?: true
    }

    /**
     * Удаляет слушатель изменений состояния от [BottomBar].
     */
    fun detach() {
        bar.removeCollapsingListener(this)
    }

    private fun Bundle.readShownState(): Boolean {
        return getBoolean(SHOWN_KEY)
    }

    private fun Bundle.writeShownState(value: Boolean) {
        putBoolean(SHOWN_KEY, value)
    }

    companion object {
        private const val SHOWN_KEY = "is_bottom_bar_shown"
    }
}
