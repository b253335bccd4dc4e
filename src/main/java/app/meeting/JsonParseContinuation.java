/*
 * Keeps the GroupApi given at construction. On resume it records the value in result, sets the
 * sign bit of label and returns GroupApi.postJson called with that owner, two nulls and itself.
 */
package app.meeting;

import org.json.JSONObject;

/** 挂起续体：恢复时重新进入 GroupApi.postJson。 */
public final class JsonParseContinuation extends e4.c_2 {
    public GroupApi api;
    public String path;
    public JSONObject body;
    public Object result;
    public int label;
    public final GroupApi owner;

    public JsonParseContinuation(GroupApi groupApi, c4.d_2 continuation) {
        super(continuation);
        this.owner = groupApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return GroupApi.postJson(this.owner, null, null, this);
    }
}
