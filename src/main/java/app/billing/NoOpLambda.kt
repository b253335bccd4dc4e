/*
 * Do-nothing lambdas that take two Strings plus either a third String or a List.
 */
package app.billing

private val NoOpLambda = { _: String, _: String, _: String -> }

private val NoOpListLambda = { _: String, _: String, _: List<*> -> }
