/*
 * Stateless singleton composable that draws the title text 用户协议与隐私政策 (user agreement and privacy
 * policy) in a style read from getTypography. ButtonStyles wraps INSTANCE as tertiaryStyle.
 */
package app.meeting;

import J.z7;

public final class PrivacyTitleContent implements l4.Function2 {
    public static final PrivacyTitleContent INSTANCE = new PrivacyTitleContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.Composer) obj, ((Number) obj2).intValue());
        return Y3.Unit.a;
    }

    public final void invoke(M.Composer composer, int intValue) {
        // Only the two low bits are tested: 2 or 6 reach the I() check, while 0, 1 or 3 always
        // draw.
        if ((intValue & 3) == 2) {
            M.ComposerImpl composerImpl = (M.ComposerImpl) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        z7.Text__4IGK_g("用户协议与隐私政策", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, J.H2_2.a.getTypography(composer, 0).h, composer, 6, 0, 65534);
    }
}
