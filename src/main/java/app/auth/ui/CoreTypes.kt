/*
 * Three extra names: two for AuthAction and one for AuthFlowUi.
 */
package app.auth.ui

typealias AuthEvent = AuthAction
typealias LoginIntent = AuthAction
typealias LoginFormState = AuthFlowUi
