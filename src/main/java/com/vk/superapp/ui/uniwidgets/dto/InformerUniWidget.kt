package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.AvatarStackBlock
import com.vk.superapp.ui.uniwidgets.blocks.AvatarsBlock
import com.vk.superapp.ui.uniwidgets.blocks.BadgeBlock
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.ButtonBlock
import com.vk.superapp.ui.uniwidgets.blocks.HorizontalAlignment
import com.vk.superapp.ui.uniwidgets.blocks.IconBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.InformerRowBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.uniwidgets.blocks.VerticalAlign
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize

/** The informer universal widget: rows with a picture or icon, texts and a button, counter or stack. */
object InformerUniWidget {

    /** The widget's content: header, rows and footer. */
    @Parcelize
    data class Payload(
        val action: WebAction?,
        val headerBlock: BaseBlock,
        val row: List<InformerRowBlock>,
        val footerBlock: BaseBlock,
        val basePayload: WidgetBasePayload,
    ) : Parcelable

    /** The left part of a row: a picture or an icon, each with an optional badge. */
    sealed class LeftData : Parcelable {
        @Parcelize
        data class Image(val image: ImageBlock, val badge: BadgeBlock?) : LeftData()

        @Parcelize
        data class Icon(val icon: IconBlock, val badge: BadgeBlock?) : LeftData()

        @Parcelize
        data class Style(
            val imageStyle: ImageBlock.Style,
            val iconStyle: IconBlock.Style,
            val badgeAlign: HorizontalAlignment,
        ) : Parcelable
    }

    /** The middle part of a row: its texts, avatars and buttons. */
    @Parcelize
    data class MiddleData(
        val title: TextBlock,
        val subtitle: TextBlock?,
        val secondSubtitle: TextBlock?,
        val avatars: AvatarsBlock?,
        val buttons: List<ButtonBlock>?,
        val style: Style?,
    ) : Parcelable {
        @Parcelize
        data class Style(
            val title: TextBlock.Style,
            val subtitle: TextBlock.Style,
            val secondSubtitle: TextBlock.Style,
            val avatarsStyle: ImageBlock.Style,
            val buttons: List<ButtonBlock.Style>,
            val verticalAlign: VerticalAlign,
        ) : Parcelable
    }

    /** The right part of a row: a button, counter, icon, avatar stack or image stack. */
    sealed class RightData : Parcelable {
        @Parcelize
        data class Button(val button: ButtonBlock) : RightData()

        @Parcelize
        data class Counter(val counter: TextBlock, val size: Style.CounterSize) : RightData()

        @Parcelize
        data class Icon(val icon: IconBlock) : RightData()

        @Parcelize
        data class Avatars(val avatars: AvatarStackBlock) : RightData()

        @Parcelize
        data class ImageStack(val imageStack: AvatarStackBlock) : RightData()

        @Parcelize
        data class Style(
            val size: CounterSize,
            val counterStyle: TextBlock.Style,
            val iconStyle: IconBlock.Style,
            val buttonStyle: ButtonBlock.Style,
        ) : Parcelable {
            /** The size of a row's counter. */
            enum class CounterSize { REGULAR, LARGE }
        }
    }
}
