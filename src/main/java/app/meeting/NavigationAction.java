/*
 * Click callback that writes a value into a shared state and then navigates, chosen by variant.
 * Variant 1 stores true and opens auth with RouteOptions(20). Every other variant stores a fixed
 * label string and opens shop through A2.x_2.m.
 */
package app.meeting;

import app.recording.RouteOptions;
import java.util.List;

public final class NavigationAction implements l4.a_2 {
    public final int variant;
    public final A2.P_2 navigator;
    /**
     * This one field receives a String for every variant except 1, and a Boolean for variant 1.
     */
    public final M.k0_2 labelState;

    public NavigationAction(A2.P_2 navigator, M.k0_2 mutableState, int i) {
        this.variant = i;
        this.navigator = navigator;
        this.labelState = mutableState;
    }

    @Override
    public final Object invoke() {
        Y3.A_2 unit = Y3.A_2.a;
        A2.x_2 navigator = this.navigator;
        M.k0_2 mutableState = this.labelState;
        switch (this.variant) {
            case 0: {
                List routes = AppRoutes.routes;
                mutableState.setValue("\u2039 \u7ffb\u8bd1");
                A2.x_2.m(navigator, "shop", null, 6);
                return unit;
            }
            case 1: {
                List routes = AppRoutes.routes;
                mutableState.setValue(Boolean.TRUE);
                navigator.l("auth", new RouteOptions(20));
                return unit;
            }
            default: {
                List routes = AppRoutes.routes;
                mutableState.setValue("\u2039 \u8d26\u53f7");
                A2.x_2.m(navigator, "shop", null, 6);
                return unit;
            }
        }
    }
}
