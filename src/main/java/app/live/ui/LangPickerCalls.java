package app.live.ui;

import app.ui.LanguagePickerKt;
import app.ui.ModelOption;
import app.ui.ModelPickerComponents;
import java.util.List;
import java.util.Set;

/**
 * The composables LangPickerPanel runs, in the compiled form it calls them: with the composer and
 * its change flags. Kotlin names no file class, so the panel reaches them through this one.
 */
final class LangPickerCalls {
    private LangPickerCalls() {
    }

    static void LangPickerList(ModelOption mode, List rows, Set selectedNames, kotlin.jvm.functions.Function1 onModeChange,
                               kotlin.jvm.functions.Function1 onToggle, int languageLimit, Double multiplier,
                               androidx.compose.ui.Modifier modifier, List leftRows, List rightRows, String leftDefault,
                               Set rightSelected, kotlin.jvm.functions.Function1 onLeftToggle,
                               kotlin.jvm.functions.Function1 onRightToggle, M.q_2 composer, int changed, int changed1,
                               int defaults) {
        LanguagePickerKt.LangPickerList(mode, rows, selectedNames, onModeChange, onToggle, languageLimit, multiplier,
                modifier, leftRows, rightRows, leftDefault, rightSelected, onLeftToggle, onRightToggle, composer,
                changed, changed1, defaults);
    }

    static void ModelPickerSheet(boolean visible, List models, String selectedModel, l4.k_2 onSelect,
                                 l4.a_2 onDismiss, M.q_2 composer, int changed) {
        ModelPickerComponents.ModelPickerSheet(visible, models, selectedModel, onSelect, onDismiss, composer, changed);
    }
}
