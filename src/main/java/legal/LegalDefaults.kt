/*
 * Exposes app.legal.LegalDefaults inside the legal package under the same name.
 */
package legal

internal typealias LegalDefaults = app.legal.LegalDefaults
