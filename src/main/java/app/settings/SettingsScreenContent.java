/*
 * Captures every argument of SettingsScreenKt.SettingsScreen, plus four changedBits words, so the
 * whole screen can be called again from a Function2. Invoking it repeats the call with the same
 * state object, modifier, theme flag and callbacks. Only the composer comes from the caller, and
 * the second invoke argument is ignored. It holds no logic of its own, so any change to
 * SettingsScreen's parameter list must be mirrored in its fields, its constructor and invoke.
 */
package app.settings;

import M.Composer;
import M.e_2;
import Y.Modifier;
import Y3.Unit;
import l4.Function0;
import l4.Function1;
import l4.Function2;

public final class SettingsScreenContent implements Function2 {
    public final UpdateSettingsUi actions;
    /**
     * Four flag words taken from the original call; invoke passes the first three through e_2.H
     * and the fourth unchanged.
     */
    public final int changedBits0;
    public final int changedBits1;
    public final int changedBits2;
    public final int changedBits3;
    public final Function1 onAbout;
    public final Function1 onAccount;
    public final Function0 onCancel;
    public final Function0 onClose;
    public final Function1 onEdit;
    public final Function1 onExtra;
    public final Function0 onFeedback;
    public final Function1 onHelp;
    public final Function0 onLogoutClick;
    public final Function1 onNotification;
    public final Function0 onOpen;
    public final Function1 onPrivacy;
    public final Function1 onRefresh;
    public final Function0 onReset;
    public final Function1 onRetry;
    public final Function1 onSave;
    public final Function1 onSecurity;
    public final Function1 onSelect;
    public final Function0 onSubmit;
    public final Function1 onToggle;
    public final Function0 onBack;
    public final RecordingSettingsUi recordingSettings;
    public final Function0 onConfirm;
    public final Function1 onDismiss;
    public final boolean theme;
    public final Modifier modifier;
    /**
     * Held by reference and passed as the same object on each invoke, so the screen sees that
     * object's current contents.
     */
    public final SettingsState viewModel;

    /**
     * Parameters come in exactly the order SettingsScreen receives them, so a new parameter must
     * go at the same position here and in invoke.
     */
    public SettingsScreenContent(SettingsState viewModel, Function0 onBack, Function1 onAccount, Function1 onSecurity, Function1 onPrivacy, Function1 onNotification, Function1 onAbout, Function1 onHelp, Modifier modifier, Function0 onFeedback, Function1 onEdit, boolean theme, RecordingSettingsUi recordingSettings, UpdateSettingsUi actions, Function1 onSave, Function1 onRefresh, Function0 onCancel, Function1 onToggle, Function1 onSelect, Function1 onDismiss, Function1 onRetry, Function0 onLogoutClick, Function0 onConfirm, Function0 onOpen, Function0 onClose, Function0 onReset, Function1 onExtra, Function0 onSubmit, int changedBits0, int changedBits1, int changedBits2, int changedBits3) {
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.onAccount = onAccount;
        this.onSecurity = onSecurity;
        this.onPrivacy = onPrivacy;
        this.onNotification = onNotification;
        this.onAbout = onAbout;
        this.onHelp = onHelp;
        this.modifier = modifier;
        this.onFeedback = onFeedback;
        this.onEdit = onEdit;
        this.theme = theme;
        this.recordingSettings = recordingSettings;
        this.actions = actions;
        this.onSave = onSave;
        this.onRefresh = onRefresh;
        this.onCancel = onCancel;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.onLogoutClick = onLogoutClick;
        this.onConfirm = onConfirm;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onReset = onReset;
        this.onExtra = onExtra;
        this.onSubmit = onSubmit;
        this.changedBits0 = changedBits0;
        this.changedBits1 = changedBits1;
        this.changedBits2 = changedBits2;
        this.changedBits3 = changedBits3;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changedBits0 is ORed with 1 before e_2.H, so the lowest bit of the first word is always
        // set on this path; for example, 0x10 becomes 0x11. changedBits1 and changedBits2 go
        // through e_2.H as they are.
        SettingsScreenKt.SettingsScreen(this.viewModel, this.onBack, this.onAccount, this.onSecurity, this.onPrivacy, this.onNotification, this.onAbout, this.onHelp, this.modifier, this.onFeedback, this.onEdit, this.theme, this.recordingSettings, this.actions, this.onSave, this.onRefresh, this.onCancel, this.onToggle, this.onSelect, this.onDismiss, this.onRetry, this.onLogoutClick, this.onConfirm, this.onOpen, this.onClose, this.onReset, this.onExtra, this.onSubmit, (Composer) composer, e_2.H(this.changedBits0 | 1), e_2.H(this.changedBits1), e_2.H(this.changedBits2), this.changedBits3);
        return Unit.a;
    }
}
