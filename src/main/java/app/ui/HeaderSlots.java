/*
 * Two shared b_2 values for the header's start and end, holding SourceLanguageItem and
 * SubtitleItemContent.
 */
package app.ui;

import U.b_2;

public abstract class HeaderSlots {
    public static final b_2 HeaderSlotStart = new b_2(431764538, SourceLanguageItem.INSTANCE, false);
    public static final b_2 HeaderSlotEnd = new b_2(-1919724815, SubtitleItemContent.instance, false);
}
