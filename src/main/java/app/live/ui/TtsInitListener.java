/*
 * Handles the TextToSpeech init callback for a TtsEngine. It records success in owner.ready and,
 * on success, fills owner.voices with the voices whose locale language passes the "zh" check,
 * ordered by VoiceNameComparator via b1. It then passes any queued owner.pendingText to speak and
 * clears the queue.
 */
package app.live.ui;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
  public final TtsEngine owner;

  public TtsInitListener(final TtsEngine owner) {
    super();
    this.owner = owner;
  }

  @Override public final void onInit(int status) {
    // A status of 0 is TextToSpeech.SUCCESS. Any other status sets ready to false and leaves
    // voices and pendingText as they were.
    boolean ok = status == 0;
    TtsEngine owner = this.owner;
    owner.ready = ok;
    if (ok) {
      // Keep the Chinese voices, sorted by name; any failure yields an empty list
      Object sorted;
      try {
        Object voices;
        try {
          voices = owner.tts.getVoices();
        } catch (Throwable e) {
          voices = U5.t_2.m(e);
        }
        // A Y3.l_2 value, which is what a throwing getVoices leaves after m(e), is treated like a
        // null set, so iteration falls back to Z3.x_2.p.
        Set set = (Set) (voices instanceof Y3.l_2 ? null : voices);
        Iterable all = (Iterable) (Collection) (set == null ? Z3.x_2.p : set);
        ArrayList chinese = new ArrayList<>();
        for (Object item : all) {
          Locale locale = ((Voice) item).getLocale();
          if (locale != null) {
            String language = locale.getLanguage();
            if (language != null && C5.s_2.e0(language, "zh", false)) {
              chinese.add(item);
            }
          }
        }
        sorted = Z3.n_2.b1(chinese, new VoiceNameComparator());
      } catch (Throwable e) {
        sorted = U5.t_2.m(e);
      }
      owner.voices = (List) (sorted instanceof Y3.l_2 ? Z3.v_2.p : sorted);
      String pending = owner.pendingText;
      if (pending != null) {
        // speak runs only after ready and voices are updated. pendingText is cleared afterwards,
        // also when it was already null.
        owner.speak(pending, null, 1.0F);
      }
      owner.pendingText = null;
    }
  }
}
