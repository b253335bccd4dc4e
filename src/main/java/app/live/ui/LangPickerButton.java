package app.live.ui;

/** The picker's confirm button content: the confirm label (ConfirmButton) in the button's row. */
public final class LangPickerButton implements l4.o_2 {
    public static final LangPickerButton INSTANCE = new LangPickerButton();
    public static final U.b_2 content = new U.b_2(-1530281190, INSTANCE, false);

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        ConfirmButton.INSTANCE.invoke((androidx.compose.foundation.layout.RowScope) scope, (M.q_2) composer,
                ((Integer) changed).intValue());
        return Y3.A_2.a;
    }
}
