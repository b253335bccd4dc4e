/*
 * Fetches the status of one payment order. It takes a bearer token from the client's token
 * provider and sends an authenticated request to the orders path under the client's base URL,
 * adding the order id. It returns the status field of the JSON reply. A missing token, a
 * non-success response or any throwable caught here, including a JSON parse error, yields null, so
 * callers get either a string or null.
 */
package app.meeting;

import org.json.JSONObject;

public final class FetchOrderStatusLambda extends e4.i_2 implements l4.n_2 {
    public Object scope;
    public final PayApiClient $config;
    public final String $orderId;

    public FetchOrderStatusLambda(PayApiClient payApiClient, String orderId, c4.d_2 continuation) {
        super(2, continuation);
        this.$config = payApiClient;
        this.$orderId = orderId;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        FetchOrderStatusLambda fetchOrderStatusLambda = new FetchOrderStatusLambda(this.$config, this.$orderId, continuation);
        fetchOrderStatusLambda.scope = obj;
        return fetchOrderStatusLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchOrderStatusLambda) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        F5.B_2 coroutineScope = (F5.B_2) this.scope;
        PayApiClient config = this.$config;
        String token = (String) config.tokenProvider.invoke();
        // Without a token no request is built or sent.
        if (token == null) {
            return null;
        }
        String url = C5.l_2.U0(config.baseUrl, new char[]{'/'}) + "/v1/pay/orders/" + this.$orderId;
        U5.z_2 requestBuilder = new U5.z_2();
        requestBuilder.g(url);
        requestBuilder.a("Authorization", "Bearer ".concat(token));
        requestBuilder.c();
        C.n_2 request = requestBuilder.b();
        try {
            // The call runs synchronously. U5.x_2.m is called with the response on the normal path
            // and, with the throwable, on the throwing path before the rethrow.
            U5.C_2 response = new Y5.j_2(config.http, request, false).f();
            try {
                if (response.b()) {
                    U5.D_2 responseBody = response.v;
                    String body = responseBody != null ? responseBody.g() : null;
                    if (body == null) {
                        body = "";
                    }
                    // org.json's optString returns an empty string, not null, when the field is
                    // absent, so a success reply without status gives "". An empty body makes new
                    // JSONObject("") throw, which the outer catch handles.
                    result = new JSONObject(body).optString("status");
                } else {
                    result = null;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    U5.x_2.m(response, th);
                    throw th2;
                }
            }
            U5.x_2.m(response, null);
        } catch (Throwable th) {
            // Any throwable from the call or from parsing lands here and is stored as result; the
            // last line returns null when result is a Y3.l_2.
            result = U5.t_2.m(th);
        }
        return !(result instanceof Y3.l_2) ? result : null;
    }
}
