/*
 * Deferred call to one of two screens, chosen by kind. The first constructor sets kind 0 and
 * invoke calls GlossaryScreens.ShowTermLibrary; the second sets kind 1 and invoke calls
 * SettingsScreenKt.updateBlock. Fields are typed loosely so one set of slots holds either
 * constructor's arguments, and invoke casts them back to the types that constructor stored. The
 * integer argument of invoke is discarded and flags is forwarded unchanged.
 */
package app.glossary.ui;

import java.util.List;
import app.settings.SettingsScreenKt;
import app.settings.UpdateSettingsUi;

public final class ContentLambda implements l4.n_2 {

    /**
     * Any value other than 0 takes the updateBlock branch.
     */
    public final int kind;
    /**
     * Holds a List for kind 0 and an UpdateSettingsUi for kind 1.
     */
    public final Object items;
    public final Y3.f_2 onSelect;
    public final l4.k_2 onBack;
    /**
     * Holds a Notice for kind 0 but an l4.a_2 callback for kind 1.
     */
    public final Object context;
    public final l4.k_2 onAdd;
    public final Y3.f_2 onRemove;
    public final l4.a_2 onClose;
    public final int flags;

    public ContentLambda(List items, l4.o_2 onSelect, l4.k_2 onBack, Notice context, l4.k_2 onAdd, l4.k_2 onRemove, l4.a_2 onClose, int flags) {
        this.kind = 0;
        this.items = items;
        this.onSelect = onSelect;
        this.onBack = onBack;
        this.context = context;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.onClose = onClose;
        this.flags = flags;
    }

    /**
     * Parameter names do not match roles here: onSelect, onRemove and context receive the three
     * l4.a_2 callbacks that updateBlock takes in positions five to seven.
     */
    public ContentLambda(UpdateSettingsUi items, l4.k_2 onBack, l4.k_2 onAdd, l4.a_2 onClose, l4.a_2 onSelect, l4.a_2 onRemove, l4.a_2 context, int flags) {
        this.kind = 1;
        this.items = items;
        this.onBack = onBack;
        this.onAdd = onAdd;
        this.onClose = onClose;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
        this.context = context;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        M.q_2 composer = (M.q_2) obj;
        ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                GlossaryScreens.ShowTermLibrary
                        ((List) this.items,
                        (l4.o_2) this.onSelect,
                        this.onBack,
                        (Notice) this.context,
                        this.onAdd,
                        (l4.k_2) this.onRemove,
                        this.onClose,
                        composer,
                        this.flags);
                return Y3.A_2.a;
            default:
                SettingsScreenKt.updateBlock
                        ((UpdateSettingsUi) this.items,
                        this.onBack,
                        this.onAdd,
                        this.onClose,
                        (l4.a_2) this.onSelect,
                        (l4.a_2) this.onRemove,
                        (l4.a_2) this.context,
                        composer,
                        this.flags);
        }
        return Y3.A_2.a;
    }
}
