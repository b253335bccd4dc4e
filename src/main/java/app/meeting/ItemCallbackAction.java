/*
 * A no-argument action that passes the bound GroupInfo's name to a one-argument callback.
 * $r8$classId selects a branch, but both branches do the same thing, so every id value behaves
 * alike.
 */
package app.meeting;

public final class ItemCallbackAction implements l4.a_2 {
    public final int $r8$classId;
    public final l4.k_2 $callback;
    public final GroupInfo $item;

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                String str = this.$item.name;
                this.$callback.a(str);
                return Y3.A_2.a;
            default:
                String str2 = this.$item.name;
                this.$callback.a(str2);
                return Y3.A_2.a;
        }
    }

    public ItemCallbackAction(l4.k_2 callback, GroupInfo groupInfo, int classId) {
        this.$r8$classId = classId;
        this.$callback = callback;
        this.$item = groupInfo;
    }
}
