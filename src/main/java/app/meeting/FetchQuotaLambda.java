/*
 * Fetches the usage quota for the LiveApiConfig account and turns it into a PlanStatus. It reads a
 * bearer token and calls the quota path under the base URL. On a success reply it parses the body
 * with BillingJson.parseBillingStatus. A missing token returns PlanStatus(null, null), and so do a
 * non-success reply and a caught throwable, so these failures look the same to the caller.
 */
package app.meeting;

import app.billing.PlanStatus;

public final class FetchQuotaLambda extends e4.i_2 implements l4.n_2 {
    public Object scope;
    public final LiveApiConfig $config;

    public FetchQuotaLambda(LiveApiConfig liveApiConfig, c4.d_2 continuation) {
        super(2, continuation);
        this.$config = liveApiConfig;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        FetchQuotaLambda fetchQuotaLambda = new FetchQuotaLambda(this.$config, continuation);
        fetchQuotaLambda.scope = obj;
        return fetchQuotaLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchQuotaLambda) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        Object value;
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        F5.B_2 coroutineScope = (F5.B_2) this.scope;
        LiveApiConfig config = this.$config;
        String token = (String) config.tokenProvider.invoke();
        // With no token, no request is sent and an empty PlanStatus is returned at once.
        if (token == null) {
            return new PlanStatus(null, null);
        }
        String joinPath = C5.l_2.U0(config.baseUrl, new char[]{'/'}).concat("/v1/usage/quota");
        U5.z_2 requestBuilder = new U5.z_2();
        requestBuilder.g(joinPath);
        requestBuilder.a("Authorization", "Bearer ".concat(token));
        requestBuilder.c();
        C.n_2 request = requestBuilder.b();
        try {
            U5.C_2 response = new Y5.j_2(config.http, request, false).f();
            try {
                if (!response.b()) {
                    value = new PlanStatus(null, null);
                } else {
                    U5.D_2 responseBody = response.v;
                    if (responseBody != null) {
                        str = responseBody.g();
                    } else {
                        str = null;
                    }
                    // A body that is absent or reads as null is parsed as an empty string rather
                    // than skipped.
                    if (str == null) {
                        str = "";
                    }
                    value = BillingJson.parseBillingStatus(str);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    U5.x_2.m(response, th);
                    throw th2;
                }
            }
            // This is reached only when the inner block completed. The throwing path has already
            // called U5.x_2.m with the throwable before rethrowing.
            U5.x_2.m(response, null);
        } catch (Throwable th3) {
            value = U5.t_2.m(th3);
        }
        // The fallback is built on every run but returned only when value is a Y3.l_2, which the
        // catch above may store.
        PlanStatus planStatus = new PlanStatus(null, null);
        if (value instanceof Y3.l_2) {
            return planStatus;
        }
        return value;
    }
}
