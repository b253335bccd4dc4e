/*
 * One shared b_2 value that holds FadeOverlayContent.instance under a fixed key.
 */
package app.ui;

import U.b_2;

public abstract class FooterSlots {
    public static final b_2 FooterSlot = new b_2(1535643097, FadeOverlayContent.instance, false);
}
