package ru.pelraro.flexsettings

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.flexsettings.field.Field

/**
 * The settings editor saves only the fields the user touched (marked), nesting strict and free
 * objects; children of a free object are made from its template.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingToJsonMapperTest {

    @Test
    fun savesOnlyMarkedFieldsWithNestedObjects() {
        val root = Field.createStrictObject(
            "root",
            Field.createString("host"),
            Field.createInteger("port"),
            Field.createFreeObject("limits", Field.createLong("template"))
        )
        root.getField("host").asStringField().apply { value = "imap.example.org"; mark() }
        val limits = root.getField("limits").asFreeObjectField().apply { mark() }
        val added = limits.addField("inbox").asLongField()
        added.value = 42L
        added.mark()
        limits.addField("spam") // left unmarked

        val json = JSONObject(SettingToJsonMapper().toJson(root))

        assertEquals(listOf("host", "limits"), json.keys().asSequence().sorted().toList())
        assertEquals("imap.example.org", json.getString("host"))
        assertEquals("""{"inbox":42}""", json.getJSONObject("limits").toString())
    }
}
