/*
 * A constraint layout that builds status-branch rows inside itself from a list of row
 * descriptions. It hands the work to ZendaLinSectionCreator, which is given this layout, and
 * returns that creator's list of row views.
 */
package ru.pelraro.ui.view.statusesBranch

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ru.pelraro.util.log.Log

class ZendaLinSection @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    companion object {
        @JvmStatic
        private val log = Log.getLog("ZendaLinSection")
    }

    /**
    @param statues ZendaLinRow elements
     */
    fun createBranchSections(statues: List<ZendaLinRow>, branchWidthDp: Int): List<ZendaLinRowViews> {

        // An empty list logs an error and returns an empty list, and it builds no creator.
        if (statues.isEmpty()) {
            log.e("Statues must not be empty")
            return listOf()
        }

        val creator = ZendaLinSectionCreator(this)

        return creator.createRows(statues, branchWidthDp)
    }
}
