/*
 * Hosts tutorial steps one at a time inside a dialog and acts as the grant listener for the child
 * step fragments. The TutorialConfigurator built in onCreateView decides the order of steps. Both
 * a grant and a denial advance to the next step, and the dialog dismisses itself once there is no
 * next factory or no fragment. Subclasses choose the steps by overriding
 * createTutorialConfigurator; the default one is empty.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.welcome.TutorialConfigurator

open class PermissionDialogFragment: AppCompatDialogFragment(), PermissionsFragment.PermissionGrantListener {

    private lateinit var config: TutorialConfigurator

    /**
     * A null fragment ends the flow; commitAllowingStateLoss lets the swap run even after the
     * state has been saved, at the cost of it not surviving a restore.
     */
    private fun showChildFragment(fragment: Fragment?) {
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "ordered_fragment_tag")
                .commitAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    // Moves on to the next tutorial step, or closes the dialog when none is left
    private fun showNextStep() {
        // The configurator is given whatever factory it finds in childFragmentManager; a null from
        // restoreFactory means there is no further step.
        val savedFactory = config.findSavedFactory(childFragmentManager)
        val nextFactory = config.restoreFactory(savedFactory)
        if (nextFactory != null) {
            showChildFragment(config.createFragment())
        } else {
            dismiss()
        }
    }

    protected open fun createTutorialConfigurator(): TutorialConfigurator {
        return TutorialStepsHolder().createEmptyConfigurator()
    }

    override fun onPermissionDenied() {
        showNextStep()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // These window calls come before the content view is set, because requestFeature must be
        // called before content is added.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE);

        // Recreated on every onCreateView, including after a restore, since the field is not
        // saved.
        config = createTutorialConfigurator()
        // After a restore, childFragmentManager already holds the current step, so no step is
        // pushed again.
        if (savedInstanceState == null) {
            showNextStep()
        }
        return inflater.inflate(R.layout.permissions_dialog, container, false)
    }

    override fun onPermissionGranted() {
        showNextStep()
    }

    override fun onResume() {
        // Set on every resume, before super, so the dialog spans the full width and wraps its
        // content height.
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        super.onResume()
    }
}
