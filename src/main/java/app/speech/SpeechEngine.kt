/*
 * Holds only the Context it is given and defines no behavior.
 */
package app.speech

import android.content.Context

class SpeechEngine(val context: Context)
