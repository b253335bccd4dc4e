/*
 * Composable lambda that draws the icon of a GroupInfo, passing groupInfo.icon and groupInfo.label
 * to Icon_ww6aTOc with a size taken from LangPickerSpacing.iconSize.
 */
package app.meeting;

import app.ui.LangPickerSpacing;

public final class IconContent implements l4.Function2 {
    public final GroupInfo groupInfo;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The generic entry unboxes the flag through Number, so any boxed numeric type is
        // accepted, and it returns the same value on every call.
        invoke((M.Composer) obj, ((Number) obj2).intValue());
        return Y3.Unit.a;
    }

    public final void invoke(M.Composer composer, int intValue) {
        // skip when nothing changed and the composer allows skipping
        if ((intValue & 3) == 2) {
            M.ComposerImpl composerImpl = (M.ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        GroupInfo groupInfo = this.groupInfo;
        J.o2_2.Icon_ww6aTOc(groupInfo.icon, groupInfo.label, androidx.compose.foundation.layout.d_2.j(Y.o_2.p, LangPickerSpacing.iconSize), 0L, composer, 0, 8);
    }

    public IconContent(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
