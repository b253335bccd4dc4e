/*
 * Resolves the dark flag and the UI scale from the theme preferences flow, then draws
 * TranslateTheme with them around LegalGateContent. The dark flag comes from the stored mode or
 * the system setting; it keys a LaunchedEffect that runs DarkThemeSync and it also feeds the
 * theme. The scale has its own key, the stored scale value.
 */
package app.meeting;

import app.ui.ThemeMode;
import app.theme.ThemePrefs;
import app.translate.ui.TranslateUi;
import app.ui.ThemeDefaultsKt;
import com.privitro.translate.app.MainActivity;

public final class ThemedAppContent implements l4.n_2 {
    public final SceneRepository repository;
    public final MainActivity activity;

    public ThemedAppContent(SceneRepository sceneRepository, MainActivity mainActivity) {
        this.repository = sceneRepository;
        this.activity = mainActivity;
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
        SceneRepository sceneRepository = this.repository;
        M.o1_2 collectState = (M.o1_2) M.Y0_2.collectAsState(sceneRepository.getAnalyticsHolder().store.flow, null, null, composer, 48, 2);
        ThemePrefs themePrefs = (ThemePrefs) collectState.getValue();
        ThemeMode themeMode;
        // A missing preference object and a null mode both fall back to ThemeMode.DEFAULT, so the
        // ordinal switch never sees null.
        if (themePrefs == null || (themeMode = themePrefs.mode) == null) {
            themeMode = ThemeMode.DEFAULT;
        }
        // The system value is read on every run, even when the mode overrides it. For example,
        // ordinal 2 with a light system gives true, and ordinal 0 with a dark system gives true.
        boolean isSystemInDarkTheme = app.flow2.F_2.isSystemInDarkTheme(composer, 0);
        // 0：跟随系统；1：浅色；2：深色
        int ordinal = themeMode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    // Any ordinal past 2 throws here, so a ThemeMode constant added without a
                    // branch fails every run that resolves to it.
                    throw new E1.N_2();
                }
                isSystemInDarkTheme = true;
            } else {
                isSystemInDarkTheme = false;
            }
        }
        Boolean valueOf = isSystemInDarkTheme;
        M.v_2 composerImpl2 = (M.v_2) composer;
        composerImpl2.d0(1285118801);
        MainActivity mainActivity = this.activity;
        // A new DarkThemeSync is made when h, j or i returns true or S() yields the M.p_2.a
        // marker. LaunchedEffect gets the boxed dark flag as its key.
        boolean changedAny = composerImpl2.h(mainActivity) | composerImpl2.j(sceneRepository) | composerImpl2.i(isSystemInDarkTheme);
        Object rememberedValue = composerImpl2.S();
        M.f0_2 empty = M.p_2.a;
        if (changedAny || rememberedValue == empty) {
            rememberedValue = new DarkThemeSync(mainActivity, sceneRepository, isSystemInDarkTheme, null);
            composerImpl2.n0(rememberedValue);
        }
        l4.n_2 effect = (l4.n_2) rememberedValue;
        composerImpl2.s(false);
        M.V_2.LaunchedEffect(valueOf, effect, composerImpl2, 0);
        ThemePrefs themePrefs2 = (ThemePrefs) collectState.getValue();
        Float valueOf2 = themePrefs2 != null ? Float.valueOf(themePrefs2.scale) : null;
        composerImpl2.d0(1285126708);
        // The key is the boxed stored scale, or null when there are no preferences. The scale is
        // recomputed only when h returns true for this key or S() yields the marker.
        boolean changed2 = composerImpl2.h(valueOf2);
        Object rememberedValue2 = composerImpl2.S();
        if (changed2 || rememberedValue2 == empty) {
            ThemePrefs themePrefs3 = (ThemePrefs) collectState.getValue();
            float scale;
            if (themePrefs3 != null) {
                // A stored scale goes to U5.m_2.v with the bounds 0.55 and 0.72, while missing
                // preferences use TranslateUi.DEFAULTS.scale without those bounds.
                scale = U5.m_2.v(themePrefs3.scale, 0.55f, 0.72f);
            } else {
                scale = TranslateUi.DEFAULTS.scale;
            }
            rememberedValue2 = scale;
            composerImpl2.n0(rememberedValue2);
        }
        float floatValue = ((Number) rememberedValue2).floatValue();
        composerImpl2.s(false);
        ThemeDefaultsKt.TranslateTheme(isSystemInDarkTheme, floatValue, U.c_2.rememberComposableLambda(-2072636459, true, new LegalGateContent(sceneRepository, mainActivity), composerImpl2, 54), composerImpl2, 384, 0);
    }
}
