/*
 * A three-argument callback that hands a new CreateSessionCall to F5.E_2.u with the captured scope
 * on each invocation. It forwards the two ints and the string it receives, together with the
 * captured SceneRepository, the GroupInfo and four M.k0_2 state holders.
 */
package app.meeting;

public final class LaunchResultFunction implements l4.o_2 {
    public final F5.B_2 $scope;
    public final SceneRepository $vm;
    public final GroupInfo $vm2$inlined;
    public final M.k0_2 $vm2$inlined1;
    public final M.k0_2 $vm2$inlined2;
    public final M.k0_2 $vm2$inlined3;
    public final M.k0_2 $sceneId;

    public LaunchResultFunction(F5.B_2 scope, SceneRepository sceneRepository, GroupInfo groupInfo2, M.k0_2 state1, M.k0_2 state2, M.k0_2 state3, M.k0_2 sceneId) {
        this.$scope = scope;
        this.$vm = sceneRepository;
        this.$vm2$inlined = groupInfo2;
        this.$vm2$inlined1 = state1;
        this.$vm2$inlined2 = state2;
        this.$vm2$inlined3 = state3;
        this.$sceneId = sceneId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The boxed arguments are cast to Integer, Integer and String; any other type throws
        // ClassCastException.
        invoke(((Integer) obj).intValue(), ((Integer) obj2).intValue(), (String) obj3);
        return Y3.A_2.a;
    }

    public final void invoke(int first, int second, String text) {
        // A new CreateSessionCall is built per call, so each invocation carries its own first,
        // second and text values.
        F5.E_2.u(this.$scope, null, null, new CreateSessionCall(this.$vm, this.$vm2$inlined, first, second, text, this.$vm2$inlined1, this.$vm2$inlined2, this.$vm2$inlined3, this.$sceneId, null), 3);
    }
}
