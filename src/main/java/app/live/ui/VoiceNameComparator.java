/*
 * Compares two Voice objects by handing their getName values to U5.o_2.n; any non-Voice element
 * fails the cast.
 */
package app.live.ui;

import android.speech.tts.Voice;

import java.util.Comparator;

// Orders voices by their name.
public final class VoiceNameComparator implements Comparator {
  @Override public final int compare(Object a, Object b) {
    return U5.o_2.n(((Voice) a).getName(), ((Voice) b).getName());
  }
}
