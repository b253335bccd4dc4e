/*
 * Holds the given Context and declares nothing else.
 */
package app.audio

import android.content.Context

class AudioDeviceManager(val context: Context)
