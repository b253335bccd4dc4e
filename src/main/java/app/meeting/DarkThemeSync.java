/*
 * Coroutine body that hands the repository and the captured dark flag to
 * MainActivity.applySystemBarStyle once per run. ThemedAppContent builds it with the resolved dark
 * value and passes it to M.V_2.LaunchedEffect keyed on that same value. create copies all three
 * fields into a new instance, and invoke runs that copy and returns Y3.A_2.a.
 */
package app.meeting;

import com.privitro.translate.app.MainActivity;

/** 暗色状态变化时交给 MainActivity 处理（LaunchedEffect 的协程体）。 */
public final class DarkThemeSync extends e4.i_2 implements l4.n_2 {
    public final MainActivity activity;
    public final SceneRepository repository;
    public final boolean dark;

    public DarkThemeSync(MainActivity mainActivity, SceneRepository sceneRepository, boolean z, c4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.repository = sceneRepository;
        this.dark = z;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new DarkThemeSync(this.activity, this.repository, this.dark, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DarkThemeSync task = (DarkThemeSync) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.a_2 suspended = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        Boolean darkValue = this.dark;
        int stableMarker = MainActivity.$stable;
        this.activity.applySystemBarStyle(this.repository, darkValue);
        return Y3.A_2.a;
    }
}
