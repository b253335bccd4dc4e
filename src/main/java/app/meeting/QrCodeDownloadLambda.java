/*
 * Requests the given URL through GroupApi's http client with no auth header and returns the
 * response body's a() value, or null. A non-success response or a missing body gives null. A
 * caught throwable is logged as a warning under the GroupApi tag and then also gives null, so
 * callers cannot tell a failure from an empty reply.
 */
package app.meeting;

import android.util.Log;

public final class QrCodeDownloadLambda extends e4.i_2 implements l4.n_2 {
    public Object scope;
    public final String $url;
    public final GroupApi this$0;

    public QrCodeDownloadLambda(GroupApi groupApi, c4.d_2 continuation, String url) {
        super(2, continuation);
        this.$url = url;
        this.this$0 = groupApi;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        String str = this.$url;
        GroupApi groupApi = this.this$0;
        QrCodeDownloadLambda qrCodeDownloadLambda = new QrCodeDownloadLambda(groupApi, continuation, str);
        qrCodeDownloadLambda.scope = obj;
        return qrCodeDownloadLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QrCodeDownloadLambda) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        d4.a_2 coroutineSingletons = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        F5.B_2 coroutineScope = (F5.B_2) this.scope;
        U5.z_2 requestBuilder = new U5.z_2();
        requestBuilder.g(this.$url);
        requestBuilder.c();
        C.n_2 request = requestBuilder.b();
        try {
            // The call runs synchronously. U5.x_2.m is called with the response on the normal path
            // and with the throwable on the throwing path.
            U5.C_2 response = new Y5.j_2(this.this$0.http, request, false).f();
            try {
                if (response.b()) {
                    U5.D_2 responseBody = response.v;
                    if (responseBody != null) {
                        result = responseBody.a();
                    } else {
                        result = null;
                    }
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
        } catch (Throwable th3) {
            result = U5.t_2.m(th3);
        }
        // Y3.m_2.a takes the throwable held in result, if there is one. Only the catch path is
        // logged; a non-success status returns null without logging.
        Throwable exceptionOrNull = Y3.m_2.a(result);
        if (exceptionOrNull != null) {
            Log.w("GroupApi", "\u4e0b\u8f7d\u4e8c\u7ef4\u7801\u5931\u8d25", exceptionOrNull);
        }
        // The failure value is mapped to null after logging, so the logged throwable is not
        // rethrown.
        if (result instanceof Y3.l_2) {
            return null;
        }
        return result;
    }
}
