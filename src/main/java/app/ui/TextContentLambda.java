/*
 * Seven composables that all take the same text and flags are reached by kind. Kind 0 is a
 * language section header, 1 to 3 are the feedback title, text and note, 4 is a membership message
 * and 5 a settings header. Any other kind gives a settings note, and $changed is passed to each
 * one unchanged.
 */
package app.ui;

import app.billing.MembershipScreens;
import app.feedback.FeedbackScreenKt;
import app.settings.SettingsScreenKt;
import M.Composer;
import Y3.Unit;
import l4.Function2;

// Shows a single string through one of several composables; kind selects which.
public final class TextContentLambda implements Function2 {
    public final int kind;
    public final String text;
    public final int $changed;

    /**
     * Both leading parameters are ints, so swapping changed and kind still compiles and selects
     * another composable. For example, (5, 0, t) reaches LanguageSectionHeader with flags 5.
     */
    public TextContentLambda(int changed, int kind, String text) {
        this.kind = kind;
        this.text = text;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(final Object $composer, final Object numericStability) {
        final Composer composer = (Composer) $composer;
        switch (kind) {
            case 0:
                LanguagePickerKt.LanguageSectionHeader(this.text, composer, this.$changed);
                return Unit.INSTANCE;
            case 1:
                FeedbackScreenKt.SectionTitle(this.text, composer, this.$changed);
                return Unit.INSTANCE;
            case 2:
                FeedbackScreenKt.SectionText(this.text, composer, this.$changed);
                return Unit.INSTANCE;
            case 3:
                FeedbackScreenKt.SectionNote(this.text, composer, this.$changed);
                return Unit.INSTANCE;
            case 4:
                MembershipScreens.MessageText(this.text, composer, this.$changed);
                return Unit.INSTANCE;
            case 5:
                SettingsScreenKt.SettingsSectionHeader(this.text, composer, this.$changed);
                return Unit.INSTANCE;
            // Reached for kind 6 and for any value outside 0 to 5, negatives included.
            default:
                SettingsScreenKt.SettingsSectionNote(this.text, composer, this.$changed);
                return Unit.INSTANCE;
        }
    }
}
