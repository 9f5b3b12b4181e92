/*
 * Shows the modal sign-in confirmation with views built in code rather than from a layout.
 * onCreate finishes at once on a close intent or an intent without info. Otherwise it builds a
 * scrolling vertical container and creates a presenter whose success callback closes the screen,
 * then hands it the info. The presenter drives the screen through renderState, which rebuilds the
 * container for each state and keeps the last Normal state for the scope dialog. Launch and close
 * intents both use SINGLE_TOP with CLEAR_TOP, so an instance already in the task receives a close
 * intent in onNewIntent.
 */
package com.vk.auth.modal.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.dto.qr.QrInfoResponse

/**
 * Host of the modal sign-in confirmation: shows the [ModalAuthInfo] of its launch intent with an
 * allow and a cancel action. A close intent, or the end of the request, finishes it.
 */
class ModalAuthHostActivity : AppCompatActivity(), ModalAuthContract.View, RegistrationFunnelHost {

    /**
     * This is set only after the intent checks pass, so code that can run after an early finish
     * must test isInitialized.
     */
    private lateinit var presenter: ModalAuthPresenter<ModalAuthHostActivity>
    private lateinit var content: LinearLayout
    /**
     * This stays null until the first Normal state. onServiceDataClick reads its scope cells.
     */
    private var normalState: ModalAuthContract.State.Normal? = null

    override val eventScreen: SchemeStatSak.EventScreen
        get() = SchemeStatSak.EventScreen.MODAL_AUTH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A close intent that creates a fresh instance finishes it here, before any view or
        // presenter exists.
        if (isCloseIntent(intent)) {
            finish()
            return
        }
        val info = IntentCompat.getParcelableExtra(intent, KEY_INFO, ModalAuthInfo::class.java)
        if (info == null) {
            finish()
            return
        }
        content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // This converts 16 dp to pixels; for example, a density of 2.0 gives 32 px on each
            // side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        setContentView(ScrollView(this).apply { addView(content) })
        // The success path closes the modal through onSuccessAuthAction.
        presenter = object : ModalAuthPresenter<ModalAuthHostActivity>(this, this) {
            override fun onSuccessAuthAction(response: QrInfoResponse) {
                closeModal()
            }
        }
        presenter.initData(info)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isCloseIntent(intent)) finish()
    }

    override fun onDestroy() {
        // If onCreate finished early, the presenter was never created, so it is not destroyed.
        if (::presenter.isInitialized) presenter.onDestroy()
        super.onDestroy()
    }

    override fun renderState(state: ModalAuthContract.State) {
        // Every render starts from an empty container, so moving from Loading to Normal leaves no
        // progress bar behind.
        content.removeAllViews()
        when (state) {
            is ModalAuthContract.State.Loading -> {
                content.gravity = Gravity.CENTER
                content.addView(ProgressBar(this))
            }
            is ModalAuthContract.State.Normal -> {
                normalState = state
                // Loading centres the content, so the gravity is reset here.
                content.gravity = Gravity.NO_GRAVITY
                addText(state.userName, 20f)
                addText(state.userPhone, 14f)
                state.informationCells.forEach(::addCell)
                content.addView(Button(this).apply {
                    setText(android.R.string.ok)
                    setOnClickListener { presenter.onAllowAuth() }
                })
                // Cancel only finishes the activity; it does not call the presenter.
                content.addView(Button(this).apply {
                    setText(android.R.string.cancel)
                    setOnClickListener { closeModal() }
                })
            }
        }
    }

    private fun addCell(cell: ModalAuthContract.InfoCell) {
        // The when covers every InfoCell subclass. For example, a scope cell with titles Name and
        // Email renders as its title, a line break, then "Name, Email".
        val text = when (cell) {
            is ModalAuthContract.InfoCell.InfoDomainCell -> "${cell.title}\n${cell.name} (${cell.domain})"
            is ModalAuthContract.InfoCell.InfoAuthCell -> "${cell.title}\n${cell.data}"
            is ModalAuthContract.InfoCell.InfoScopeCell -> "${cell.title}\n${cell.scopeTitle.joinToString(", ")}"
        }
        val view = addText(text, 16f)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(cell.iconRes, 0, 0, 0)
        view.compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
        // A cell without onClick gets no listener, so it does not react to taps.
        cell.onClick?.let { onClick -> view.setOnClickListener { onClick() } }
    }

    private fun addText(text: String, sizeSp: Float): TextView {
        val view = TextView(this).apply {
            this.text = text
            textSize = sizeSp
            setPadding(0, paddingTop + 8, 0, 8)
        }
        content.addView(view)
        return view
    }

    override fun onLocationClick(name: String, gmsLocation: String, mapUrl: String?, authId: String?, appId: String) {
        val builder = AlertDialog.Builder(this)
            .setTitle(gmsLocation)
            .setMessage(name)
            .setNegativeButton(android.R.string.cancel, null)
        // Without a map URL the dialog shows only the cancel button.
        if (!mapUrl.isNullOrEmpty()) {
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl)))
            }
        }
        builder.show()
    }

    override fun onServiceDataClick() {
        // Before the first Normal state there is nothing to list, so this returns.
        val state = normalState ?: return
        // This flattens the scope titles of all scope cells in cell order.
        val scopes = state.informationCells
            .filterIsInstance<ModalAuthContract.InfoCell.InfoScopeCell>()
            .flatMap { it.scopeTitle }
        AlertDialog.Builder(this)
            .setTitle(state.serviceName)
            .setItems(scopes.toTypedArray(), null)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun closeModal() {
        finish()
    }

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate =
        DefaultCommonApiErrorViewDelegate(this)

    companion object {
        private const val KEY_INFO = "modal_auth_info"
        private const val KEY_CLOSE = "modal_auth_close"

        // A null intent or a missing extra counts as not a close intent.
        private fun isCloseIntent(intent: Intent?): Boolean = intent?.getBooleanExtra(KEY_CLOSE, false) == true

        fun getLaunchIntent(context: Context, info: ModalAuthInfo): Intent =
            Intent(context, ModalAuthHostActivity::class.java)
                .putExtra(KEY_INFO, info)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        /** Finishes a running host; starts none that stays. */
        fun getCloseIntent(context: Context): Intent =
            Intent(context, ModalAuthHostActivity::class.java)
                .putExtra(KEY_CLOSE, true)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
