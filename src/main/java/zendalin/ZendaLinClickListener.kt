package zendalin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Ref
import ru.pelraro.ui.view.statusesBranch.ZendaLinSectionCreator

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
        // The clicked view goes last, and all handling lives in dispatchClick.
        ZendaLinSectionCreator.dispatchClick(sectionCallback, stateRef, titleView, subtitleView, iconView, v)
    }
}
