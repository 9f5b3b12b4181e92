/*
 * Inflates empty-state layouts with an inflater taken from the parent's activity when one can be
 * found, otherwise from the parent's own context. Both holder kinds come from the same layout and
 * AnimationViewHolder; the empty-state kind only starts with its action button visible. Views are
 * inflated with attachToRoot set to false, so the caller decides where to add them.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.pull.PullAnimationController
import ru.pelraro.ui.fragments.mailbox.pull.PullStateObservable
import ru.pelraro.ui.fragments.mailbox.pull.PullToNavigateViewConfigurator

class EmptyStateViewProviderImpl : EmptyStateViewProvider {

    private companion object {
        /**
         * Unwraps ContextWrapper layers through baseContext until an Activity appears. It returns
         * null when the chain ends at a non-wrapper context without reaching one.
         */
        private fun findActivity(viewGroup: ViewGroup): Activity? {
            var context: Context? = viewGroup.context
            while (context is ContextWrapper) {
                if (context is Activity) return context
                context = context.baseContext
            }
            return null
        }

        private val ViewGroup.inflater: LayoutInflater
            get() {
                val activity = findActivity(this)
                return LayoutInflater.from(activity ?: this.context)
            }
    }

    override fun createPlainHolder(viewGroup: ViewGroup): EmptyStateViewProvider.Holder =
        createAnimationHolder(viewGroup)

    override fun createEmptyStateHolder(viewGroup: ViewGroup): EmptyStateViewProvider.Holder =
        createAnimationHolder(viewGroup).apply { actionButton.visibility = View.VISIBLE }

    private fun createAnimationHolder(viewGroup: ViewGroup): EmptyStateViewProvider.Holder =
        viewGroup.inflater.inflate(R.layout.empty_state_mails_list, viewGroup, false).let { view ->
            AnimationViewHolder(view as ViewGroup)
        }

    override fun createImapActivationView(viewGroup: ViewGroup): View {
        val inflater = viewGroup.inflater
        return inflater.inflate(R.layout.imap_activation_view, viewGroup, false).also {
            // Spins the progress view from 360 to 0 degrees, which is counter-clockwise, once
            // every 1200 ms with easing on each turn. It repeats without end once started.
            ObjectAnimator.ofFloat(it.findViewById(com.vk.qr.R.id.progress), View.ROTATION, 360f, 0f)
                .apply {
                    duration = 1200
                    interpolator = AccelerateDecelerateInterpolator()
                    repeatCount = Animation.INFINITE
                }
                .start()
        }
    }

    override fun createPullToNavigateView(viewGroup: ViewGroup, pullStateObservable: PullStateObservable,
                                          pullAnimationController: PullAnimationController) =
        viewGroup.inflater.let { inflater ->
            PullToNavigateViewConfigurator().configurePullToNavigate(inflater, viewGroup, pullStateObservable, pullAnimationController)
        }

}
