/*
 * Turns a text expression into a show rule. The expression is lexed and parsed once at
 * construction, and each canBeShown call evaluates the stored tree against a ConditionChecker
 * built from the given context.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.ConditionChecker
import ru.pelraro.logic.markdown.expression.ASTNode
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.expression.ExpressionParser
import ru.pelraro.logic.markdown.expression.Lexer
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.util.log.Log

class ExpressionRule(private val expression: String) : ShowRule {
    private val syntaxTree: ASTNode?

    init {
        // A parse failure is logged and leaves the tree null, so a malformed expression never
        // throws and the rule always answers false.
        syntaxTree = try {
            ExpressionParser(Lexer(expression)).parse()
        } catch (e: Exception) {
            Log.getLog("ExpressionRule").e("Failed to parse expression", e)
            null
        }
    }

    override fun canBeShown(context: Context): Boolean {
        return syntaxTree?.run {
            ExpressionEvaluator(ConditionChecker(context))
                .evaluate(this)
        } ?: false
    }

    /**
     * Events are ignored, so the result depends only on the expression and the context.
     */
    override fun accept(event: EventsAcceptor.Event) {
        //do nothing
    }
}
