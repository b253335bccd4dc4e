/*
 * Composable lambda that draws a GroupInfo's label as plain text. Like IconContent, it reads only
 * the GroupInfo it holds.
 */
package app.meeting;

import J.z7;

public final class TextContent implements l4.Function2 {
    public final GroupInfo groupInfo;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.Composer) obj, ((Number) obj2).intValue());
        return Y3.Unit.a;
    }

    public final void invoke(M.Composer composer, int intValue) {
        if ((intValue & 3) == 2) {
            M.ComposerImpl composerImpl = (M.ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        // Unlike PrivacyTitleContent, the style argument is null and the last mask is 131070
        // rather than 65534.
        z7.Text__4IGK_g(this.groupInfo.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }

    public TextContent(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
