/*
 * Parses server-shaped JSON with Gson into generated showcase DTOs and passes them through the
 * mappers into widget models. The video banner and uni-widget mappers get a WidgetObjects built
 * from three empty maps, so nothing referenced by id can be resolved. The response mapper is
 * called statically and builds its objects from the response itself. The tests check copied fields
 * and the cases chosen by a type string: bottom content kinds, action kinds, unknown widget types
 * and informer cell kinds.
 */
package com.vk.superapp.ui.requests

import com.google.gson.Gson
import com.vk.api.generated.superApp.dto.SuperAppGetResponseDto
import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadDto
import com.vk.superapp.ui.uniwidgets.blocks.CounterBlock
import com.vk.superapp.ui.uniwidgets.blocks.FooterBlock
import com.vk.superapp.ui.uniwidgets.blocks.HeaderBlock
import com.vk.superapp.ui.uniwidgets.blocks.WidgetColor
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemPayloadDto
import com.vk.superapp.api.dto.widgets.actions.WebActionCallback
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import com.vk.superapp.api.dto.widgets.actions.WebActionOpenVkApp
import com.vk.superapp.ui.requests.mappers.VideoBannerMapper
import com.vk.superapp.ui.uniwidgets.dto.CardUniWidget
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.tile.TileBottomContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Showcase DTOs read by Gson from the server's JSON and mapped to the widget models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShowcaseMappersTest {

    @Test
    fun mapsVideoBannerFromJson() {
        // The parsed item is cast to the video banner class, so the test fails if the video_banner
        // type is read as any other payload.
        val dto = Gson().fromJson(
            """{"type":"video_banner","title":"Watch","track_code":"tc","weight":0.5,"video":"https://v/1.mp4",
               "action":{"type":"open_url","url":"https://x"},
               "image":[{"url":"https://i/1","width":100,"height":50}],
               "bottom":[
                 {"type":"text","text":"Title","style":"primary"},
                 {"type":"button","text":"Go","action":{"type":"open_mini_app","app_launch_params":{"app_id":42}},"use_tint":true},
                 {"type":"user_stack","text":"friends","items":[{"type":"profile","object_id":7},{"items":[{"url":"https://a","width":10,"height":10}],"action":{"type":"callback","payload":{"k":1}}}]}
               ]}""",
            SuperAppShowcaseItemPayloadDto::class.java,
        ) as SuperAppShowcaseItemPayloadDto.SuperAppShowcaseSectionVideoBannerDto

        // The empty object maps leave the mapper nothing to look up by id.
        val payload = VideoBannerMapper(WidgetObjects(emptyMap(), emptyMap(), emptyMap())).mapWidgetPayload(dto)

        assertEquals("Watch", payload.title)
        assertEquals(WebActionOpenUrl("https://x"), payload.action)
        assertEquals("https://v/1.mp4", payload.video)
        assertEquals("tc", payload.payload.trackCode)
        // The weight is a double compared with zero tolerance, so 0.5 must come through exactly.
        assertEquals(0.5, payload.payload.weight, 0.0)
        // Bottom entries map in source order: text becomes TITLE, button becomes BUTTON and
        // user_stack becomes USER_STACK.
        assertEquals(
            listOf(TileBottomContent.BottomContentType.TITLE, TileBottomContent.BottomContentType.BUTTON, TileBottomContent.BottomContentType.USER_STACK),
            payload.bottomContent.map { it.type },
        )
        val button = payload.bottomContent[1]
        // The open_mini_app action takes its app id, 42, from app_launch_params as a Long.
        assertEquals(WebActionOpenVkApp(42L), button.action)
        assertTrue(button.useTint)
        // The profile is not among the objects, so only the inline avatar is kept.
        val stack = payload.bottomContent[2].images
        assertEquals(1, stack.size)
        // The callback payload object is kept as its compact JSON text.
        assertEquals(WebActionCallback("""{"k":1}"""), stack[0].action)
    }

    @Test
    fun menuResponseKeepsUnknownWidgetsAsInvalid() {
        // The first item has a widget type the mapper does not know; the second is a universal
        // card with image padding and a title.
        val dto = Gson().fromJson(
            """{"count":1,"items":[{"type":"no_such_widget","uid":"u1","payload":{}},
                 {"type":"universal_card","uid":"c1","widget_id":"3","track_code":"t","payload_hash":"h","is_enabled":true,
                  "payload":{"root_style":{"image_padding":true},"image":{"items":[{"url":"https://c","width":10,"height":10}]},
                             "title":{"value":"Card"}}}],
               "mini_apps":[{"id":5,"title":"App","icon_75":"https://i/75","type":"html5_game"}],
               "update_options":{"ttl":60},"queue":{"queue_id":"q","timestamp":9}}""",
            SuperAppGetResponseDto::class.java,
        )

        val response = SuperAppResponseMapper.mapResponse(dto)

        // Only the card becomes a widget. The unknown type is kept apart, by uid, among the
        // invalid widgets instead of failing the whole response.
        val card = response.widgets.single() as CardUniWidget
        assertEquals("c1", card.ids.uid)
        // widget_id arrives as the string "3" and is read as the number 3.
        assertEquals(3, card.ids.id)
        assertEquals("h", card.payloadHash)
        assertTrue(card.imagePadding)
        assertEquals("u1", response.invalidWidgets.single().uid)
        // Mini apps are keyed by their id as a Long, and the html5_game type sets isHtmlGame.
        assertEquals("App", response.objects.apps.getValue(5L).title)
        assertTrue(response.objects.apps.getValue(5L).isHtmlGame)
        assertEquals(60, response.updateOptions.ttl)
        assertEquals("q", response.queueParams.queueId)
        assertEquals(9L, response.queueParams.timestamp)
    }

    @Test
    fun mapsCounterAndInformerPayloadsFromJson() {
        // One mapper with empty object maps serves both payload kinds below.
        val mapper = UniWidgetMapper(WidgetObjects(emptyMap(), emptyMap(), emptyMap()))
        val counter = mapper.mapCounterUniPayload(
            Gson().fromJson(
                """{"header_title":"Stats","track_code":"t","root_style":{"order":"inverse","counter":{"color":"accent","weight":"medium"}},
                   "items":[{"counter":{"value":"12"},"title":{"value":"steps"}}],
                   "footer":{"type":"accent_button","payload":{"title":{"value":"More"},"action":{"type":"open_url","url":"https://m"}}}}""",
                SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCounterPayloadDto::class.java,
            )
        )
        assertTrue(counter.headerBlock is HeaderBlock)
        val item = counter.items.single()
        // The root style's order value inverse maps to INVERSE and is read from each item.
        assertEquals(CounterBlock.Order.INVERSE, item.order)
        assertEquals("12", item.counterBlock.text)
        // The counter's colour comes from the root style, since the item itself gives only the
        // value.
        assertEquals(WidgetColor.ACCENT, item.counterBlock.style.color)
        assertEquals("steps", item.titleBlock?.text)
        // An accent_button footer maps to a FooterButton carrying the parsed open_url action.
        assertEquals(WebActionOpenUrl("https://m"), (counter.footerBlock as FooterBlock.FooterButton).action)

        val informer = mapper.mapInformerUniPayload(
            Gson().fromJson(
                """{"root_style":[{"left":{"image":{"type":"circle"}},"middle":{"title":{"color":"text_secondary"}},"right":{"counter":{}}}],
                   "rows":[{"left":{"type":"image","payload":{"items":[{"url":"https://p","width":48,"height":48}]}},
                            "middle":{"title":{"value":"Row"}},"right":{"type":"counter","payload":{"value":"5"}}}]}""",
                SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInformerPayloadDto::class.java,
            )
        )
        // Each cell kind is chosen by its type string: an image on the left and a counter on the
        // right.
        val row = informer.row.single()
        assertEquals("https://p", (row.left as InformerUniWidget.LeftData.Image).image.image?.getImageByWidth(48)?.url)
        // The middle title's colour comes from the root style list, since the row gives only its
        // text.
        assertEquals(WidgetColor.TEXT_SECONDARY, row.middle?.title?.style?.color)
        assertEquals("5", (row.right as InformerUniWidget.RightData.Counter).counter.text)
    }
}
