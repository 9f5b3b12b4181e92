package com.vk.auth.verification.base.ui

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.textChangeEvents
import com.vk.registration.funnels.isElementFilled
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable

/**
 * Code input with one cell per digit (cells from [VkCheckEditTextAdapter]) and an error line below.
 * The whole code is kept in a hidden text field, which text watchers and change events observe.
 */
class VkCheckEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), InputCallback {

    private val codeText = EditText(context).apply { setGone() }
    private val errorView = TextView(context).apply { setGone() }
    private val adapter = VkCheckEditTextAdapter(this, 0)
    private val cellsView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@VkCheckEditText.adapter
    }
    private var code = CodeTextHolder(0)
    private var selection = 0
    private var updatingCells = false

    init {
        orientation = VERTICAL
        addView(cellsView)
        addView(errorView)
        addView(codeText)
    }

    fun addTextChangedListener(textWatcher: TextWatcher) = codeText.addTextChangedListener(textWatcher)

    fun removeTextChangedListener(textWatcher: TextWatcher) = codeText.removeTextChangedListener(textWatcher)

    fun textChangeEvents(): Observable<TextViewTextChangeEvent> = codeText.textChangeEvents()

    fun isElementFilled(): String = codeText.isElementFilled()

    /**
     * Rebuilds the cells for a code of this many digits; the entered code is dropped. The same count
     * again keeps the cells and the code (the screen repeats it on each change of the code).
     */
    fun setDigitsNumber(digitsNumber: Int) {
        if (digitsNumber == code.size) return
        code = CodeTextHolder(digitsNumber)
        selection = 0
        adapter.setDigitsNum(digitsNumber)
        codeText.setText("")
    }

    fun setIsEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
        forEachCell { _, cell -> cell.setEnabled(isEnabled) }
    }

    /** Fills the cells from the start with the code (extra digits are dropped). */
    fun setText(text: String) {
        code = CodeTextHolder(code.size)
        code.addCodePartFromIndex(text.take(code.size), 0)
        onCodeChanged()
    }

    /** Moves the focus to the cell at this position (the last cell when it is past the end). */
    fun setSelection(position: Int) {
        selection = position.coerceIn(0, (code.size - 1).coerceAtLeast(0))
        cell(selection)?.setFocus()
    }

    fun getSelectedCellView(): View = cell(selection)?.view ?: cellsView

    fun showError(errorText: String) {
        errorView.text = errorText
        errorView.setVisible()
        forEachCell { _, cell -> cell.setShowError(true) }
    }

    override fun onInput(digits: String, position: Int) {
        if (updatingCells || digits.isEmpty() || !code.isValidPosition(position)) return
        // One typed digit replaces the cell's; a pasted code fills the cells from this one on.
        val part = if (digits.length > 1 && code[position] != null) digits.drop(1) else digits
        code.addCodePartFromIndex(part.take(code.size - position), position)
        onCodeChanged()
        setSelection(position + part.length)
    }

    override fun onDelete(position: Int) {
        if (updatingCells || !code.isValidPosition(position)) return
        // An empty cell deletes the digit before it.
        val target = if (code.isCharPresentAtPosition(position) || position == 0) position else position - 1
        if (code.isCharPresentAtPosition(target)) code.removeAt(target)
        onCodeChanged()
        setSelection(target)
    }

    private fun onCodeChanged() {
        errorView.setGone()
        updatingCells = true
        forEachCell { position, cell ->
            cell.setShowError(false)
            cell.setText(code[position]?.toString() ?: "")
        }
        updatingCells = false
        val text = code.toString()
        if (codeText.text.toString() != text) codeText.setText(text)
    }

    private fun cell(position: Int) = cellsView.findViewHolderForAdapterPosition(position) as? InputController

    private fun forEachCell(action: (Int, InputController) -> Unit) {
        for (position in 0 until code.size) cell(position)?.let { action(position, it) }
    }
}
