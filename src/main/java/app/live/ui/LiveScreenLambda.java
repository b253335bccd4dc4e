/*
 * Captures every argument of LiveScreenKt.LiveScreen, including three change masks and $force, so
 * the screen can be run again later with a new composer. invoke casts its first argument to the
 * composer, adjusts the masks with M.e_2.H and calls LiveScreen with the stored values in the same
 * order. No field changes after construction.
 */
package app.live.ui;

import app.live.LivePresenter;
import app.recording.RecordingUiState;
import java.util.List;

public final class LiveScreenLambda implements l4.n_2 {
  public final LivePresenter viewModel;

  public final Y.r_2 settings;

  public final RecordingUiState navigator;

  public final Long sessionId;

  public final l4.a_2 onClick;

  public final boolean enabled;

  public final l4.a_2 onStop;

  public final boolean showHint;

  public final boolean showSettings;

  public final LiveTheme theme;

  public final l4.a_2 onBack;

  public final List messages;

  public final Long lastId;

  public final l4.k_2 onSend;

  public final List voices;

  public final String draft;

  public final l4.k_2 onInput;

  public final List items;

  public final String title;

  public final List history;

  public final List tags;

  public final l4.q_2 content;

  public final l4.k_2 onSelect;

  public final l4.q_2 bodyContent;

  /**
   * These three masks and $force are fixed at construction and are reread on every invoke.
   */
  public final int $$changed;

  public final int $$changed$int$1;

  public final int $$changed$int$2;

  public final int $force;

  /**
   * The parameters follow LiveScreen's argument order up to bodyContent. invoke inserts the
   * composer p0 between bodyContent and the masks, so a change to LiveScreen's signature needs
   * this list and the call below changed together.
   */
  public LiveScreenLambda(final LivePresenter viewModel, final Y.r_2 settings, final RecordingUiState navigator, final Long sessionId, final l4.a_2 onClick, final boolean enabled, final l4.a_2 onStop, final boolean showHint, final boolean showSettings, final LiveTheme theme, final l4.a_2 onBack, final List messages, final Long lastId, final l4.k_2 onSend, final List voices, final String draft, final l4.k_2 onInput, final List items, final String title, final List history, final List tags, final l4.q_2 content, final l4.k_2 onSelect, final l4.q_2 bodyContent, final int $$changed, final int $$changed$int$1, final int $$changed$int$2, final int $force) {
    super();
    this.viewModel = viewModel;
    this.settings = settings;
    this.navigator = navigator;
    this.sessionId = sessionId;
    this.onClick = onClick;
    this.enabled = enabled;
    this.onStop = onStop;
    this.showHint = showHint;
    this.showSettings = showSettings;
    this.theme = theme;
    this.onBack = onBack;
    this.messages = messages;
    this.lastId = lastId;
    this.onSend = onSend;
    this.voices = voices;
    this.draft = draft;
    this.onInput = onInput;
    this.items = items;
    this.title = title;
    this.history = history;
    this.tags = tags;
    this.content = content;
    this.onSelect = onSelect;
    this.bodyContent = bodyContent;
    this.$$changed = $$changed;
    this.$$changed$int$1 = $$changed$int$1;
    this.$$changed$int$2 = $$changed$int$2;
    this.$force = $force;
  }

  @Override public final Object invoke(Object a, Object b) {
    // The second argument is cast to Integer and read, but its value is ignored; a null or
    // non-Integer argument throws.
    M.q_2 p0 = (M.q_2) a;
    ((Integer) b).intValue();
    // Only $$changed is ORed with 1 before H; for example, a stored 4 becomes 5. The other two
    // masks go to H as stored, and $force is passed straight through.
    int changed = M.e_2.H($$changed | 1);
    int changed1 = M.e_2.H($$changed$int$1);
    int changed2 = M.e_2.H($$changed$int$2);
    LiveScreenKt.LiveScreen(viewModel, settings, navigator, sessionId, onClick, enabled, onStop, showHint, showSettings, theme, onBack, messages, lastId, onSend, voices, draft, onInput, items, title, history, tags, content, onSelect, bodyContent, p0, changed, changed1, changed2, $force);
    return Y3.A_2.a;
  }
}
