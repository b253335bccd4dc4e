/*
 * Draws a hint with the number of characters left under the 2000 limit, counted from the text in
 * the current FeedbackUiState.
 */
package app.feedback;

import J.z7;
import M.o1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WordLimitHintLambda implements Function2 {
    public final o1_2 state;
    public WordLimitHintLambda(o1_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        invoke((M.q_2) composer, ((Number) flags).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // Low bits of changed equal to 2 and I() true lead to X() and an early return.
        if ((changed & 3) == 2) {
            M.v_2 c = (M.v_2) composer;
            if (c.I()) {
                c.X();
                return;
            }
        }

        // left is 2000 minus the text length; 1850 characters give 150. Past the limit it turns
        // negative, so 2005 characters give -5.
        int left = 2000 - ((FeedbackUiState) state.getValue()).text.length();
        String text = "还可以写 " + left + " 字";

        z7.Text__4IGK_g(text, null,
                0L, 0L, null,
                null, null, 0L, null,
                null, 0L, 0,
                false, 0, 0, null,
                null, composer, 0, 0, 131070);
    }

}
