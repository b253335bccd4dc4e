/*
 * Coroutine body that keeps a selection state pointing into a list. When the list is non-empty and
 * the current selection is not one of its items, it writes Z3.n_2.C0(list) into the state. create
 * copies the list and state into a new instance that invoke runs.
 */
package app.meeting;

import app.billing.PaymentMethod;
import java.util.List;

public final class SelectFirstItemEffect extends e4.i_2 implements l4.n_2 {
    public final List items;
    public final M.k0_2 selection;

    public SelectFirstItemEffect(List list, M.k0_2 mutableState, c4.d_2 continuation) {
        super(2, continuation);
        this.items = list;
        this.selection = mutableState;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new SelectFirstItemEffect(this.items, this.selection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SelectFirstItemEffect selectFirstItemEffect = (SelectFirstItemEffect) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        selectFirstItemEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        U5.t_2.A0(obj);
        List list = this.items;
        // An empty list leaves the selection untouched, even when it holds an item the list no
        // longer contains.
        if (!list.isEmpty()) {
            M.k0_2 mutableState = this.selection;
            // Example for list [A, B]: a selection of B stays, and a selection of C is replaced.
            // Both casts throw if the state or chosen element is not a PaymentMethod.
            if (!list.contains((PaymentMethod) mutableState.getValue())) {
                mutableState.setValue((PaymentMethod) Z3.n_2.C0(list));
            }
        }
        return Y3.A_2.a;
    }
}
