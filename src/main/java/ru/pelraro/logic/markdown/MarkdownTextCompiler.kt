package ru.pelraro.logic.markdown

import ru.pelraro.logic.markdown.entity.PrepareEntityException

/**
 * Turns a markdown text into its final form: the parser builds the node tree, and every node
 * becomes an entity of [entityFactory] that renders its children's text.
 */
class MarkdownTextCompiler(
    private val parser: MarkdownParser,
    private val entityFactory: MarkdownEntityFactory,
) {

    @Throws(ParseException::class, PrepareEntityException::class)
    fun compile(text: String): String {
        val root = synchronized(parser) { parser.parse(text) }
        return render(root)
    }

    private fun render(node: Node): String {
        val contents = StringBuilder()
        for (i in 0 until node.childCount) {
            contents.append(render(node.getChild(i)))
        }
        val entity = entityFactory.createEntity(node, contents.toString()) ?: return contents.toString()
        return entity.prepare()
    }
}
