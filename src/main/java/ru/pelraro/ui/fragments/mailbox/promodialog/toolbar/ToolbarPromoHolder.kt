/*
 * Keeps the ordered list of configured toolbar promos and picks which one to show next. It rotates
 * through the promos starting after the one last shown. Show counts and the last show time and
 * position go through PromoDataStore, so they carry over between instances.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoDataStore.PromoData
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoDataStore.PromoShowData
import ru.pelraro.util.log.Log

class ToolbarPromoHolder(context: Context, promos: List<Configuration.FullscreenMenuItemPromo>) {
    private val promoDataStore = PromoDataStore(context)
    private var showData: PromoShowData
    private val promos: List<PromoData>

    init {
        this.promos = buildPromos(promos, context)
        showData = promoDataStore.loadShowData()
        // Saved only after buildPromos has read the old list; the stored list is overwritten with
        // the current config, so ids no longer configured drop out.
        promoDataStore.savePromoList(this.promos)
    }

    private fun findFirstPromo(index: Int, isResPresentedInMenu: (Int) -> Boolean): PromoData? =
        promos.withIndex().firstOrNull { (i, p) ->
            i >= index
                    && p.isShowable()
                    && (isResPresentedInMenu(p.menuItemResId) || p.hasNoMenuItemResId())

        }?.value

    private fun buildPromos(configPromos: List<Configuration.FullscreenMenuItemPromo>, context: Context) =
        mutableListOf<PromoData>().apply {
            val oldPromos = promoDataStore.loadPromoList()
            configPromos.forEach {
                // Show counts carry over by promo id; a promo not stored before starts at 0.
                val showingNumber = oldPromos?.firstOrNull { oldPromo -> oldPromo.id == it.id }?.showingNumber
                    ?: 0
                val data = PromoData(
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    maxShowingNumber = it.maxShowingNumber,
                    showingFrequency = it.showingFrequency,
                    menuItemId = it.menuItemId,
                    menuItemResId = PromoteMenuHelper.getResourceId(context, it.menuItemId),
                    showingNumber = showingNumber
                )
                // Promos that fail hasMenuItem are left out of the list and only logged.
                if (data.hasMenuItem()) {
                    add(data)
                } else {
                    log.w("Not valid promo received with id = ${data.id} and menuItemId = ${data.menuItemId}")
                }
            }
        }

    fun getPromoToShow(isResPresentedInMenu: (Int) -> Boolean): PromoData? =
        showData.run {
            // Round-robin with wrap-around: with 3 promos and next index 2, if promo 2 is not
            // eligible the search restarts at 0.
            findFirstPromo(nextShowingPromoIndex, isResPresentedInMenu) ?: findFirstPromo(0, isResPresentedInMenu)
        }?.takeIf {
            // Even an eligible promo is withheld until its frequency has elapsed since the last
            // show of any promo.
            it.isFrequencyElapsed(showData.lastShowingTime)
        }

    fun markPromoShown(id: String) {
        promos.firstOrNull { it.id == id }?.apply {
            // Marking index 1 sets the next index to 2; an unknown id leaves showData unchanged,
            // but both values are still saved.
            showingNumber++
            showData = PromoShowData(System.currentTimeMillis(), promos.indexOf(this) + 1)
        }
        promoDataStore.run {
            savePromoList(promos)
            saveShowData(showData)
        }
    }

    companion object {
        private val log = Log.getLog("ToolbarPromoHolder")
    }
}
