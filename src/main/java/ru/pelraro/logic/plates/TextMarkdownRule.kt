/*
 * Decides whether a custom plate can be shown by compiling its markdown fields and its avatar. The
 * compiler is a MarkdownTextCompiler obtained from the context's Locator. The compiled text is
 * written back onto the shared CustomPlateInfo, so canBeShown changes the plate it checks. Parse
 * and entity-preparation failures are logged and make the result false.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.MarkdownTextCompiler
import ru.pelraro.logic.markdown.ParseException
import ru.pelraro.logic.markdown.entity.PrepareEntityException
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class TextMarkdownRule(
    private val customPlateInfo: CustomPlateInfo
) : ShowRule {

    /**
     * Only ParseException and PrepareEntityException are turned into a logged false; any other
     * exception from the action reaches the caller.
     */
    private fun runSafely(action: () -> Boolean): Boolean {
        return try {
            action()
        } catch (exception: ParseException) {
            log.e("Unable to parse", exception)
            false
        } catch (exception: PrepareEntityException) {
            log.e("Unable to parse", exception)
            false
        }
    }

    /**
     * Compiles the header, the text and the text accent separately.
     * Returns true if the text accent is present, otherwise whether the header or the text was compiled.
     */
    private fun formatPlateText(
        compiler: MarkdownTextCompiler,
        customPlateInfo: CustomPlateInfo
    ): Boolean =
        runSafely {
            var success = false
            var successTest = true
            customPlateInfo.header?.let { header ->
                header.formattedText = compiler.compile(header.text)
                success = true
            }
            customPlateInfo.text?.let { text ->
                text.formattedText = compiler.compile(text.text)
                success = true
            }
            // When the accent is present it is compiled and the result stays true. When it is
            // absent, the result falls back to whether a header or text existed, so a plate with
            // none of the three yields false.
            customPlateInfo.textAccent?.let { textAccent ->
                textAccent.formattedText = compiler.compile(textAccent.text)
            } ?: run { successTest = success }
            successTest
        }

    private fun formatAvatarEmail(
        compiler: MarkdownTextCompiler,
        customPlateInfo: CustomPlateInfo
    ): Boolean =
        runSafely {
            customPlateInfo.avatar?.let { avatar ->
                customPlateInfo.avatar = compiler.compile(avatar)
            }
            true
        }

    override fun canBeShown(context: Context): Boolean {
        val locator = Locator.from(context)
        val compiler: MarkdownTextCompiler = locator.locate(MarkdownTextCompiler::class.java)
        // Kotlin's infix and evaluates both sides, so the avatar is still compiled when text
        // formatting fails.
        return formatPlateText(compiler, customPlateInfo) and
            formatAvatarEmail(compiler, customPlateInfo)
    }

    override fun accept(event: EventsAcceptor.Event) {}

    companion object {
        private val log = Log.getLog("TextMarkdownRule")
    }
}
