/*
 * Plays a fixed Chinese sample text through TtsEngine.speak, passing the stored sentence and speed
 * along with it.
 */
package app.live.ui;

// Speaks a fixed sample sentence with the given settings.
public final class ReadSentenceAction implements l4.a_2 {
  public final TtsEngine player;

  public final String sentence;

  public final float speed;

  public ReadSentenceAction(final TtsEngine player, final String sentence, final float speed) {
    super();
    this.player = player;
    this.sentence = sentence;
    this.speed = speed;
  }

  @Override public final Object invoke() {
    TtsEngine player = this.player;
    // With a null player the action does nothing and still returns Y3.A_2.a.
    if (player != null) {
      player.speak("这是一句试听。开始同传以后，定稿的每一句都会这样读出来。", sentence, speed);
    }
    return Y3.A_2.a;
  }
}
