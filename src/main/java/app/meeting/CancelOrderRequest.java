/*
 * Cancels a payment order over HTTP as a coroutine body. It takes a bearer token from the
 * PayApiClient, sends an empty JSON object to the order's cancel path and reports the outcome as a
 * Boolean. create copies the client and order id into a fresh instance, and invoke runs
 * invokeSuspend on that instance. Throwables from the call are caught and logged here instead of
 * propagating.
 */
package app.meeting;

import android.util.Log;

public final class CancelOrderRequest extends e4.i_2 implements l4.n_2 {
    public final String orderId;
    public Object scope;
    public final PayApiClient api;

    public CancelOrderRequest(PayApiClient payApiClient, String str, c4.d_2 continuation) {
        super(2, continuation);
        this.api = payApiClient;
        this.orderId = str;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        // The new instance keeps obj in scope; invoke runs this copy, not the original object.
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(this.api, this.orderId, continuation);
        cancelOrderRequest.scope = obj;
        return cancelOrderRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CancelOrderRequest) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        F5.B_2 coroutineScope = (F5.B_2) this.scope;
        PayApiClient payApiClient = this.api;
        String str = (String) payApiClient.tokenProvider.invoke();
        // Without a token no request is built, and the result is FALSE.
        if (str == null) {
            return Boolean.FALSE;
        }
        char[] charArray = {'/'};
        // The base URL goes through C5.l_2.U0 with the '/' character. The pieces are then passed
        // in order: base, "/v1/pay/orders/", orderId, "/cancel".
        String baseUrl = C5.l_2.U0(payApiClient.baseUrl, charArray);
        String url = Y0.OutlinedSteps.appendToString(new StringBuilder().append(baseUrl).append("/v1/pay/orders/"), this.orderId, "/cancel");
        U5.z_2 requestBuilder = new U5.z_2();
        requestBuilder.g(url);
        requestBuilder.a("Authorization", "Bearer ".concat(str));
        // The body is the literal "{}" tagged with PayApiClient.JSON_MEDIA_TYPE.
        requestBuilder.f(U5.A_2.t("{}", PayApiClient.JSON_MEDIA_TYPE));
        C.n_2 request = requestBuilder.b();
        try {
            // A throwable from executing the call or reading the result, including the rethrow
            // below, lands in the outer catch.
            U5.C_2 response = new Y5.j_2(payApiClient.http, request, false).f();
            boolean successful;
            try {
                successful = response.b();
            } catch (Throwable th) {
                // Close the response with the failure attached, then rethrow it.
                U5.x_2.m(response, th);
                throw th;
            }
            // On the normal path the response is closed with no failure attached before the flag
            // is boxed.
            U5.x_2.m(response, null);
            obj2 = Boolean.valueOf(successful);
        } catch (Throwable th) {
            obj2 = U5.t_2.m(th);
        }
        Throwable error = Y3.m_2.a(obj2);
        // A non-null throwable from Y3.m_2.a is logged under tag PayOrder before the result is
        // mapped.
        if (error != null) {
            Log.w("PayOrder", "\u53d6\u6d88\u8ba2\u5355\u5f02\u5e38", error);
        }
        Boolean bool = Boolean.FALSE;
        // A Y3.l_2 value becomes FALSE. Otherwise obj2 is returned unchanged, which on the normal
        // path is the boxed response.b() flag.
        return obj2 instanceof Y3.l_2 ? bool : obj2;
    }
}
