/*
 * Coroutine body that sends one DELETE for a scene id through the API's httpClient and returns the
 * outcome as a value instead of throwing. create keeps the passed scope object on the new
 * instance, and invoke returns the result of invokeSuspend directly.
 */
package app.meeting;

/** 删除服务器上的场景（DELETE /v1/scenes/{id}），非成功状态码时以 HttpStatusException 失败。 */
public final class DeleteSceneRequest extends e4.i_2 implements l4.n_2 {
    public Object scope;
    public final ServerSceneApi api;
    public final String sceneId;

    public DeleteSceneRequest(ServerSceneApi serverSceneApi, String str, c4.d_2 continuation) {
        super(2, continuation);
        this.api = serverSceneApi;
        this.sceneId = str;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        DeleteSceneRequest deleteSceneRequest = new DeleteSceneRequest(this.api, this.sceneId, continuation);
        deleteSceneRequest.scope = obj;
        return deleteSceneRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteSceneRequest) create((F5.B_2) obj, (c4.d_2) obj2)).invokeSuspend(Y3.A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.a_2 suspended = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        F5.B_2 coroutineScope = (F5.B_2) this.scope;
        ServerSceneApi serverSceneApi = this.api;
        String str = this.sceneId;
        Object result;
        try {
            U5.w_2 httpClient = serverSceneApi.httpClient;
            U5.z_2 builder = ServerSceneApi.buildRequest(serverSceneApi, "/v1/scenes/" + str);
            builder.e("DELETE", V5.b_2.d);
            C.n_2 httpRequest = builder.b();
            U5.C_2 response = new Y5.j_2(httpClient, httpRequest, false).f();
            int statusCode = response.s;
            // 响应在成功或失败时都要关闭
            try {
                if (!response.b()) {
                    // A status such as 404 gives the message HTTP 404, and the code is also passed
                    // on as an Integer.
                    throw new HttpStatusException(new Integer(statusCode), "HTTP " + statusCode);
                }
            } catch (Throwable th) {
                // U5.x_2.m gets the response on both paths: here with the error, and after success
                // with null.
                U5.x_2.m(response, th);
                throw th;
            }
            U5.x_2.m(response, null);
            result = Y3.A_2.a;
        } catch (Throwable th2) {
            // Any Throwable from building the request, executing it or the status check ends here.
            // Failures therefore come back through U5.t_2.m inside the same Y3.m_2 wrapper as a
            // success.
            result = U5.t_2.m(th2);
        }
        return new Y3.m_2(result);
    }
}
