package zendalin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * Captures a section's callback, shared state holder and three views, so a click can be forwarded
 * with all of them.
 */
class ZendaLinClickListener(
    @JvmField val sectionCallback: Function4<*, *, *, *, *>,
    @JvmField val stateRef: Ref.ObjectRef<*>,
    @JvmField val titleView: TextView,
    @JvmField val subtitleView: TextView,
    @JvmField val iconView: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The row callback gets the branch point held in stateRef, then the title, subtitle and icon.
        @Suppress("UNCHECKED_CAST")
        (sectionCallback as Function4<Any?, Any?, Any?, Any?, Unit>).invoke(stateRef.element, titleView, subtitleView, iconView)
    }
}
