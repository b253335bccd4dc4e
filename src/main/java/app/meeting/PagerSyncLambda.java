/*
 * Keeps a pager on a valid page for the current AddonParams, where the valid pages are start,
 * start+step, start+2*step and so on. When run, it reads the pager's current page. If that page
 * lies before start or off the grid, it moves the pager back to start, then returns Y3.A_2.a.
 */
package app.meeting;

import app.billing.AddonParams;
import java.util.List;

public final class PagerSyncLambda extends e4.i_2 implements l4.n_2 {
    public final M.p0_2 $pagerState;
    public final M.k0_2 $params;

    public PagerSyncLambda(M.p0_2 pagerState, M.k0_2 params, c4.d_2 continuation) {
        super(2, continuation);
        this.$pagerState = pagerState;
        this.$params = params;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new PagerSyncLambda(this.$pagerState, this.$params, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PagerSyncLambda lambda = (PagerSyncLambda) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        List tabs = AppRoutes.tabs;
        M.p0_2 pagerState = this.$pagerState;
        int page = pagerState.h();
        M.o1_2 params = this.$params;
        // Jump back to the start page when the current page is before it or not on its step
        if (page < ((AddonParams) params.getValue()).start
                || (pagerState.h() - ((AddonParams) params.getValue()).start) % ((AddonParams) params.getValue()).step != 0) {
            // Example with start 1 and step 2: page 3 gives (3-1)%2 = 0 and stays; page 2 gives 1
            // and goes back to page 1; page 0 is below start and also goes back.
            pagerState.i(((AddonParams) params.getValue()).start);
        }
        return Y3.A_2.a;
    }
}
