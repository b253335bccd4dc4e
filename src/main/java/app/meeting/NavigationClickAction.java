/*
 * Click callback whose variant picks one navigator call, and every path returns Y3.A_2.a. Variants
 * 1, 7, 8, 12 and any value outside 0 to 13 call n(). Variants 4, 5, 10 and 13 open settings,
 * meeting, feedback and feedback/history through A2.x_2.m. Variants 0, 2, 3, 6 and 11 call l with
 * a route and an options object, and variant 9 calls l only conditionally.
 */
package app.meeting;

import app.recording.RouteOptions;

public final class NavigationClickAction implements l4.a_2 {
    public final int variant;
    public final A2.P_2 navigator;

    public NavigationClickAction(A2.P_2 navigator, int i) {
        this.variant = i;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                A2.P_2 navigator = this.navigator;
                // Variant 0 passes a NavControllerAction, built on the same navigator with 1, as
                // the options for auth.
                navigator.l("auth", new NavControllerAction(navigator, 1));
                return Y3.A_2.a;
            }
            case 1:
                this.navigator.n();
                return Y3.A_2.a;
            case 2: {
                RouteOptions options = new RouteOptions(22);
                // Variants 2 and 6 both open feedback, but with RouteOptions 22 and 24, while
                // variant 10 opens it with no options object.
                this.navigator.l("feedback", options);
                return Y3.A_2.a;
            }
            case 3: {
                RouteOptions options = new RouteOptions(23);
                this.navigator.l("live", options);
                return Y3.A_2.a;
            }
            case 4:
                A2.x_2.m(this.navigator, "settings", null, 6);
                return Y3.A_2.a;
            case 5:
                A2.x_2.m(this.navigator, "meeting", null, 6);
                return Y3.A_2.a;
            case 6: {
                RouteOptions options = new RouteOptions(24);
                this.navigator.l("feedback", options);
                return Y3.A_2.a;
            }
            case 7:
                this.navigator.n();
                return Y3.A_2.a;
            case 8:
                this.navigator.n();
                return Y3.A_2.a;
            case 9: {
                A2.x_2 navigator = this.navigator;
                // 回退到已有的账号页失败时再导航过去
                if (!navigator.p("account", false, false) || !navigator.b()) {
                    navigator.l("account", new RouteOptions(26));
                }
                return Y3.A_2.a;
            }
            case 10:
                A2.x_2.m(this.navigator, "feedback", null, 6);
                return Y3.A_2.a;
            case 11: {
                RouteOptions options = new RouteOptions(25);
                this.navigator.l("help", options);
                return Y3.A_2.a;
            }
            case 12:
                this.navigator.n();
                return Y3.A_2.a;
            case 13:
                A2.x_2.m(this.navigator, "feedback/history", null, 6);
                return Y3.A_2.a;
            default:
                this.navigator.n();
                return Y3.A_2.a;
        }
    }
}
