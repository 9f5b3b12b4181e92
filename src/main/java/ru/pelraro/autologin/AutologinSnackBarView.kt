/*
 * Builds a custom view that shows an autologin prompt as a snackbar, then a second snackbar with
 * an agreements view once the first one hides. The caller sets the bottom margin, then calls
 * showSnack with a root view and the account data. That call fills the child views and creates an
 * updater over the root view. It also builds margin layout params and shows this view with a
 * callback that chains the second snack. Errors while showing either snack are logged and not
 * rethrown.
 */
package ru.pelraro.autologin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.credentialsexchanger.autologin.AutologinSnackData
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.util.log.Log

class AutologinSnackBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val text: TextView
    private val avatar: ImageView
    private val addAccountButton: TextView
    private val email: TextView

    private var bottomMargin: Int = 0

    init {
        // With this view as the parent, the inflated children are attached to it and the returned
        // root is this view, so the lookups below search its children.
        val root = View.inflate(context, R.layout.autologin_snackbar, this)
        text = root.findViewById(R.id.tv_text)
        avatar = root.findViewById(R.id.iv_avatar)
        addAccountButton = root.findViewById(R.id.btn_add_account)
        email = root.findViewById(R.id.tv_email)
    }

    private fun showAgreementsSnack(snackbarUpdater: SnackbarUpdater,
                                    params: ViewGroup.LayoutParams) {
        // Any Throwable from showing the agreements snack is caught and only logged.
        try {
            snackbarUpdater.showSnackbar(SnackbarParams()
                    .setCustomView(AutologinSnackAgreementsView(context))
                    .setCustomViewLayoutParams(params)
                    .setDuration(4000)
            )
        } catch (e: Throwable) {
            log.e("error showing 2 snack $e")
        }
    }

    private fun setData(snackData: AutologinSnackData) {
        text.text = resources.getString(R.string.autologin_snack_text, snackData.userName)
        email.text = snackData.userEmail
        avatar.setImageDrawable(snackData.userPhoto)
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        addAccountButton.visibility = if (!snackData.showAddAccountBtn) View.GONE else View.VISIBLE
    }

    fun showSnack(rootView: ViewGroup, snackData: AutologinSnackData) {
        setData(snackData)
        // Requires the view's context to be a FragmentActivity; any other context makes this cast
        // throw.
        val layoutInflater = (context as FragmentActivity).layoutInflater
        val updater = MailSnackbarUpdaterImpl(rootView,
            layoutInflater, context, true)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // bottomMargin is read here, so setBottomMargin only affects snacks shown after it is
        // called.
        params.setMargins(0, 0, 0, bottomMargin)

        val snackParams = SnackbarParams().setCustomView(this)
                .setCustomViewLayoutParams(params).setDuration(4000)
            .setSnackbarCallback(object : SnackbarUpdater.SnackbarCallback {
                // Once this snack is hidden, the agreements snack follows
                override fun onHidden() {
                    // Reuses the first snack's updater and params, so the agreements snack gets
                    // the same root view and bottom margin.
                    showAgreementsSnack(updater, params)
                }

                override fun onShown() {}
                override fun onSwipeDismissed() {}
            })

        try {
            updater.showSnackbar(snackParams)
        } catch (e: Throwable) {
            log.e("error showing 1 snack $e")
        }
    }

    /**
     * Each call replaces the button's previous listener, since a view holds one click listener.
     */
    fun setAddAccountBtnClickListener(onClick: () -> Unit) = addAccountButton.setOnClickListener {
        onClick.invoke()
    }


    fun setBottomMargin(margin: Int) {
        bottomMargin = margin
    }

    companion object {
        private val log = Log.getLog("AutologinSnackBarView")
    }
}
