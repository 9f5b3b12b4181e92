package ru.pelraro.logic.markdown.expression

/** Marks the tokens that stand for an operand: a variable or a literal value. */
internal interface Variable

/** Marks the tokens that compare two operands. */
internal interface ClauseExp

/** Marks the tokens that join two boolean expressions. */
internal interface BooleanExp
