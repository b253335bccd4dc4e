/*
 * Coroutine body that either marks the account as checked from the last sync time or calls refresh
 * on the session that getSettingsRepo returns. invoke builds a fresh copy through create, runs its
 * invokeSuspend once with Y3.A_2.a and returns Y3.A_2.a whatever happened.
 */
package app.meeting;

import app.auth.AuthSession;
import app.auth.SessionState;
import app.core.Logger;

/** 会话有效时核对账号；60 秒内刚核对过则直接标记命中缓存。 */
public final class AuthSessionRefresh extends e4.i_2 implements l4.n_2 {
    public final SceneRepository repository;

    public AuthSessionRefresh(SceneRepository sceneRepository, c4.d_2 continuation) {
        super(2, continuation);
        this.repository = sceneRepository;
    }

    @Override
    public final c4.d_2 create(Object obj, c4.d_2 continuation) {
        return new AuthSessionRefresh(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AuthSessionRefresh task = (AuthSessionRefresh) create((F5.B_2) obj, (c4.d_2) obj2);
        Y3.A_2 unit = Y3.A_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        d4.a_2 suspended = d4.a_2.COROUTINE_SUSPENDED;
        U5.t_2.A0(obj);
        AuthSession authSession = this.repository.getSettingsRepo();
        if (((SessionState) authSession.sessionState.getValue()).isValid()) {
            // A lastSyncTime of zero or below always calls refresh. An invalid session does
            // neither.
            long j = authSession.lastSyncTime;
            if (j > 0L) {
                // The comparison is inclusive: a sync 60000 ms ago still counts as recent, while
                // 60001 ms calls refresh. A lastSyncTime later than the clock gives a negative
                // gap, which also takes the cached path.
                if (System.currentTimeMillis() - j <= 60000L) {
                    I5.c0_2 accountChecked = (I5.c0_2) authSession.accountChecked;
                    Boolean value = Boolean.TRUE;
                    accountChecked.l(null, value);
                    Logger logger = authSession.logger;
                    logger.info("AuthSession", "账号核对命中缓存（" + (System.currentTimeMillis() - j) + " ms 前刚核对过）");
                } else {
                    authSession.refresh();
                }
            } else {
                authSession.refresh();
            }
        }
        return Y3.A_2.a;
    }
}
