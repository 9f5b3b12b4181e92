package ru.pelraro.ui.dialogs

import android.app.Application
import android.os.Parcel
import androidx.fragment.app.FragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.logic.cmd.GroupAction
import ru.pelraro.logic.cmd.UndoableGroupOperation

/**
 * The unsubscribe dialog is made again the way the fragment manager restores it, by class name with
 * its arguments read back from a parcel, and keeps its message and operations.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UndoableUnsubscribeDialogTest {

    @Test
    fun recreatedDialogKeepsMessageAndOperations() {
        val operations = listOf(UndoableGroupOperation(listOf("101"), emptyList(), GroupAction.UNSUBSCRIBE))
        val shown = UndoableUnsubscribeDialog.create(null, null, null, "Unsubscribed", operations)
        val parcel = Parcel.obtain().apply { writeBundle(shown.arguments); setDataPosition(0) }

        val restored = FragmentFactory().instantiate(javaClass.classLoader!!, UndoableUnsubscribeDialog::class.java.name)
        restored.arguments = parcel.readBundle(javaClass.classLoader)

        assertEquals("Unsubscribed", restored.requireArguments().getString("extra_message"))
        assertEquals(operations, restored.requireArguments().getParcelableArrayList<UndoableGroupOperation>("extra_undoable_operations"))
    }
}
