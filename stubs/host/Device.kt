package stubs.host

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech

/*
 * Stand-ins for the device's services where Robolectric's shadows stop short of a phone (the start
 * names them in its @Config; standInDevice() sets them up).
 */

/** The speech service: once bound it reports its start to the app's init listener, as a phone's does. */
@Implements(TextToSpeech::class)
class ShadowBoundTextToSpeech : ShadowTextToSpeech() {
    @Implementation
    override fun initTts(): Int {
        Handler(Looper.getMainLooper()).post { onInitListener.onInit(TextToSpeech.SUCCESS) }
        return TextToSpeech.SUCCESS
    }
}
