/*
 * Registers two lazy Locator entries for markdown text. One is a VariableParser backed by
 * CompositeVariableParser. The other is a MarkdownTextCompiler pairing a MarkdownParser with an
 * entity factory. The compiler entry depends on the VariableParser entry.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.logic.markdown.MarkdownEntityFactory
import ru.pelraro.logic.markdown.MarkdownParser
import ru.pelraro.logic.markdown.MarkdownTextCompiler
import ru.pelraro.logic.markdown.parser.CompositeVariableParser
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.utils.Locator

class SetUpMarkdownParser : SetUp {
    private fun createVariableParser(app: MailApplication) = CompositeVariableParser(app)

    private fun createMarkdownTextCompiler(app: MailApplication): MarkdownTextCompiler {
        val markdownParser = MarkdownParser()
        // The variable parser is located, not built, so the entity factory uses whatever is
        // registered under VariableParser when the compiler is created.
        val variableParser = Locator.from(app).locate(VariableParser::class.java)
        val markdownEntityFactory = MarkdownEntityFactory(variableParser)
        return MarkdownTextCompiler(markdownParser, markdownEntityFactory)
    }

    override fun setUp(app: MailApplication) {
        Locator.from(app).registerLazy(VariableParser::class.java) { createVariableParser(app) }
        Locator.from(app).registerLazy(MarkdownTextCompiler::class.java) { createMarkdownTextCompiler(app) }
    }
}
