/*
 * Keeps the GroupApi given at construction. On resume it records the value in result, sets the
 * sign bit of label and calls GroupApi.fetchGroup with that owner, two nulls and itself.
 */
package app.meeting;

/** 挂起续体：恢复时重新进入 GroupApi.fetchGroup。 */
public final class ItemFetchContinuation extends e4.c_2 {
    public GroupApi api;
    public String id;
    public A1.E_2 request;
    public Object result;
    public int label;
    public final GroupApi owner;

    public ItemFetchContinuation(GroupApi groupApi, c4.d_2 continuation) {
        super(continuation);
        this.owner = groupApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return GroupApi.fetchGroup(this.owner, null, null, this);
    }
}
