/*
 * Each invoke boxes the stored float, passes it to callback.a and returns Y3.A_2.a.
 */
package app.live.ui;

public final class FloatValueAction implements l4.a_2 {
  public final l4.k_2 callback;

  public final float value;

  public FloatValueAction(final l4.k_2 callback, final float value) {
    super();
    this.callback = callback;
    this.value = value;
  }

  @Override public final Object invoke() {
    Float boxed = value;
    callback.a(boxed);
    return Y3.A_2.a;
  }
}
