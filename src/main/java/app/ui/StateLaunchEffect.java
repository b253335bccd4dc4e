/*
 * Suspend lambda that, when run with a coroutine scope, writes the captured draft into the
 * captured state unless skipReset is set. create copies the captured values onto a new completion,
 * and invoke runs that copy once.
 */
package app.ui;

import F5.CoroutineScope;
import M.MutableState;
import Y3.Unit;
import app.translate.ui.Draft2;
import c4.Continuation;
import e4.SuspendLambda;
import l4.Function2;

public final class StateLaunchEffect extends SuspendLambda implements Function2 {
    public final boolean skipReset;
    public final Draft2 draft;
    public final MutableState state;

    public StateLaunchEffect(boolean skipReset, Draft2 draft, MutableState state, Continuation $completion) {
        super(2, $completion);
        this.skipReset = skipReset;
        this.draft = draft;
        this.state = state;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        return new StateLaunchEffect(this.skipReset, this.draft, this.state, completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Each call runs on its own copy made by create. invokeSuspend's return value is not
        // passed back; Unit is returned instead.
        StateLaunchEffect effect = (StateLaunchEffect) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        U5.t_2.A0($result);
        // With skipReset true, the state is left as it is.
        if (!this.skipReset) {
            float alpha = Constants.minDraftAlpha;
            this.state.setValue(this.draft);
        }
        return Unit.INSTANCE;
    }
}
