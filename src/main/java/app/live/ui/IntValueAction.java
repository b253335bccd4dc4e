/*
 * Boxes value and passes it to callback.a on each invoke. The constructor takes the value first
 * and the callback second.
 */
package app.live.ui;

public final class IntValueAction implements l4.a_2 {
  public final l4.k_2 callback;

  public final int value;

  public IntValueAction(final int value, final l4.k_2 callback) {
    super();
    this.callback = callback;
    this.value = value;
  }

  @Override public final Object invoke() {
    Integer boxed = value;
    callback.a(boxed);
    return Y3.A_2.a;
  }
}
