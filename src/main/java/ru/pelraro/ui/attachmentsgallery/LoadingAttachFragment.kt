package ru.pelraro.ui.attachmentsgallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.my.mail.R

/**
 * Page shown for an attachment whose data has not arrived yet; the pager replaces it once the
 * message content is loaded.
 */
class LoadingAttachFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.attach_loading_page, container, false)
    }
}
