/*
 * Composable body that decides whether the bottom bar appears. When it does, it forwards the top
 * tab, the item list and the click callback unchanged to AppRoutes.BottomBar, using the same
 * composer.
 */
package app.meeting;

import java.util.List;
import java.util.Set;

/** 当前顶层页签属于底栏页签且没有播放浮层时显示底栏。 */
public final class PlatformBanner implements l4.n_2 {
    public final String topTab;
    public final boolean playingOverlay;
    public final List items;
    public final l4.k_2 onClick;

    public PlatformBanner(String str, boolean z, List list, l4.k_2 function1) {
        this.topTab = str;
        this.playingOverlay = z;
        this.items = list;
        this.onClick = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((M.q_2) obj, ((Number) obj2).intValue());
        return Y3.A_2.a;
    }

    public final void invoke(M.q_2 composer, int changed) {
        // 参数未变化且可跳过时，不重新组合
        if ((changed & 3) == 2) {
            M.v_2 composerImpl = (M.v_2) composer;
            if (composerImpl.I()) {
                composerImpl.X();
                return;
            }
        }
        Set tabs = TabRoutes.routes;
        String str = this.topTab;
        // A null topTab, a tab outside TabRoutes.routes, or a playing overlay each skip the bar.
        // Nothing is drawn in its place.
        if (str != null && TabRoutes.routes.contains(str) && !this.playingOverlay) {
            // For example, a topTab that TabRoutes.routes contains draws the bar when
            // playingOverlay is false and draws nothing when it is true. contains is reached only
            // after the null check passes.
            l4.k_2 onClick = this.onClick;
            AppRoutes.BottomBar(str, this.items, onClick, composer);
        }
    }
}
