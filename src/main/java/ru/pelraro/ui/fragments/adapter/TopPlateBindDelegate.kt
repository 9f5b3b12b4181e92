package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter

/**
 * Binds the plate shown as the header row of the mail list.
 */
class TopPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {

    override fun createHolder(parent: ViewGroup?, context: Context): TopPlateHolder {
        return TopPlateHolder(LayoutInflater.from(context).inflate(R.layout.plate, parent, false))
    }

    class TopPlateHolder(itemView: View) : BasePlateHolder(itemView)
}
