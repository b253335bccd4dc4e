/*
 * One class serves SceneRepository as a table of lazy values and actions: invoke switches on kind
 * to return a timestamp, a token, a settings value or a configured API client, or to run a
 * sign-out step. The API-client kinds 17 to 20 get their token supplier by nesting another
 * LazyValueProvider over the same repository, so the token is read when the supplier is invoked,
 * not when the client is built. Kinds 16, 22, 23 and the default return only after changing
 * repository or presenter state.
 */
package app.meeting;

import java.util.concurrent.TimeUnit;
import app.cache.SnapshotStore;
import app.live.LivePresenter;
import app.live.LiveUiState;
import app.recording.RecordingTierLookup;
import app.recording.SettingsRequest;
import app.meeting2.StopReason;

public final class LazyValueProvider implements l4.Function0 {
    public final int kind;
    public final SceneRepository repository;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The clock is only null-checked through getClass(); the value comes from
                // System.currentTimeMillis, so kinds 0 to 2 all return current wall-clock
                // milliseconds.
                this.repository.clock.getClass();
                return Long.valueOf(System.currentTimeMillis());
            case 1:
                this.repository.clock.getClass();
                return Long.valueOf(System.currentTimeMillis());
            case 2:
                this.repository.clock.getClass();
                return Long.valueOf(System.currentTimeMillis());
            case 3:
                SceneRepository sceneRepository = this.repository;
                String str = sceneRepository.translateUrl;
                okhttp3.OkHttpClient ioDispatcher = sceneRepository.getIoDispatcher();
                // The cache value is cast to SnapshotStore; ApiClient gets the shared OkHttp
                // client, logger, store and clock from this one repository.
                SnapshotStore snapshotStore = (SnapshotStore) sceneRepository.memoryCache.getValue();
                return new ApiClient(str, ioDispatcher, sceneRepository.logger, snapshotStore, sceneRepository.clock);
            case 4:
                return this.repository.getTokenStore().accessToken();
            case 5:
                // When no session record has been read yet, this returns null instead of a display
                // name.
                m3.SessionRecord sessionRecord0 = (m3.SessionRecord) this.repository.getSceneListState().getValue();
                return sessionRecord0 != null ? sessionRecord0.displayName : null;
            case 6:
                // cachedToken is returned as is, so it is null after kind 16 or 23 has cleared it.
                return this.repository.cachedToken;
            case 7:
                SceneRepository sceneRepository3 = this.repository;
                m3.SessionRecord sessionRecord = (m3.SessionRecord) sceneRepository3.getSceneListState().getValue();
                if (sessionRecord == null) {
                    // While the record is null, every call logs that settings are not loaded yet
                    // and the result defaults to saving locally.
                    sceneRepository3.logger.log("Recording", "设置还没读出来，按默认（保存本地=开）");
                }
                return Boolean.valueOf(sessionRecord != null ? sessionRecord.saveLocal : true);
            case 8:
                RecordingTierLookup companion = RecordingTierLookup.INSTANCE;
                m3.SessionRecord sessionRecord2 = (m3.SessionRecord) this.repository.getSceneListState().getValue();
                // A missing record gives a null id, which is still passed to findTierById.
                String str2 = sessionRecord2 != null ? sessionRecord2.recordingTier : null;
                companion.getClass();
                return RecordingTierLookup.findTierById(str2);
            case 9:
                return this.repository.getTokenStore().accessToken();
            case 10:
                return this.repository.getTokenStore().accessToken();
            case 11:
                return this.repository.getTokenStore().accessToken();
            case 12:
                // copy of the shared client with 3-second timeouts
                okhttp3.OkHttpClient.Builder builder = this.repository.getIoDispatcher().newBuilder();
                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(3L, unit);
                builder.readTimeout(3L, unit);
                // Only the returned client has the shorter timeouts; the shared client from
                // getIoDispatcher keeps its own settings.
                return new okhttp3.OkHttpClient(builder);
            case 13:
                SceneRepository sceneRepository4 = this.repository;
                sceneRepository4.getClass();
                Object active;
                // Any Throwable is caught, including a failed cast of uiState, and a result that
                // is a Y3.l_2 counts as false.
                try {
                    active = Boolean.valueOf(((LiveUiState) sceneRepository4.getProgressRepo().uiState.getValue()).isCapturing());
                } catch (Throwable th) {
                    active = U5.t_2.m(th);
                }
                // Example: capturing true yields a new StateHolder over this repository, while
                // false or a caught failure yields null.
                return !((Boolean) (active instanceof Y3.l_2 ? Boolean.FALSE : active)).booleanValue() ? null : new StateHolder(sceneRepository4);
            case 14:
                SceneRepository sceneRepository5 = this.repository;
                sceneRepository5.getClass();
                Object token;
                try {
                    // The DelayJob result is cast to String inside the try, so a failed cast is
                    // caught too; a caught Throwable goes to U5.t_2.m, and only a value that is
                    // not a Y3.l_2 is returned, otherwise null.
                    DelayJob job = new DelayJob(sceneRepository5, null);
                    token = (String) F5.E_2.y(c4.j_2.p, job);
                } catch (Throwable th2) {
                    token = U5.t_2.m(th2);
                }
                return (String) (!(token instanceof Y3.l_2) ? token : null);
            case 15:
                return this.repository.getTokenStore().accessToken();
            case 16:
                SceneRepository sceneRepository6 = this.repository;
                // An active capture is stopped with reason "user" first. The cached token and user
                // id are cleared either way, even when nothing was capturing.
                if (((LiveUiState) sceneRepository6.getProgressRepo().uiState.getValue()).isCapturing()) {
                    sceneRepository6.logger.log("AppContainer", "退出登录：结束正在进行的同传会话");
                    LivePresenter livePresenter = sceneRepository6.getProgressRepo();
                    StopReason.Companion.getClass();
                    livePresenter.stop("user");
                }
                sceneRepository6.cachedToken = null;
                sceneRepository6.cachedUserId = null;
                return Y3.Unit.a;
            case 17:
                SceneRepository sceneRepository7 = this.repository;
                String str3 = sceneRepository7.translateUrl;
                // Kind 15 reads the access token from the token store each time the client invokes
                // it.
                LazyValueProvider lazyValueProvider = new LazyValueProvider(sceneRepository7, 15);
                okhttp3.OkHttpClient ioDispatcher2 = sceneRepository7.getIoDispatcher();
                return new ApiClient2(str3, lazyValueProvider, ioDispatcher2);
            case 18:
                SceneRepository sceneRepository8 = this.repository;
                String str4 = sceneRepository8.translateUrl;
                // Kind 11 supplies the token here, reading the token store on each invoke.
                LazyValueProvider lazyValueProvider2 = new LazyValueProvider(sceneRepository8, 11);
                okhttp3.OkHttpClient ioDispatcher3 = sceneRepository8.getIoDispatcher();
                return new ServerSceneApi(str4, lazyValueProvider2, ioDispatcher3);
            case 19:
                // Token supplier is kind 9, which reads the access token.
                return new PayApiClient(this.repository.translateUrl, new LazyValueProvider(this.repository, 9), this.repository.getIoDispatcher());
            case 20:
                SceneRepository sceneRepository9 = this.repository;
                String str5 = sceneRepository9.translateUrl;
                // Token supplier is kind 10, which reads the access token.
                LazyValueProvider lazyValueProvider3 = new LazyValueProvider(sceneRepository9, 10);
                okhttp3.OkHttpClient ioDispatcher4 = sceneRepository9.getIoDispatcher();
                return new LiveApiConfig(str5, lazyValueProvider3, ioDispatcher4);
            case 21:
                SceneRepository sceneRepository10 = this.repository;
                // Unlike kinds 17 to 20, the token supplier here is an inline lambda that ignores
                // its continuation argument and reads the token store directly.
                return new SummaryApi(sceneRepository10.getIoDispatcher(), sceneRepository10.translateUrl, continuation -> sceneRepository10.getTokenStore().accessToken());
            case 22:
                // This clears the token store but leaves cachedToken and cachedUserId as they are;
                // kinds 16 and 23 reset those.
                this.repository.getTokenStore().clear();
                return Y3.Unit.a;
            case 23:
                SceneRepository sceneRepository11 = this.repository;
                // Unlike kind 16, the presenter is told about sign-out with no capture check, and
                // then the cached credentials are dropped.
                LivePresenter.onUserSignedOut(sceneRepository11.getProgressRepo());
                sceneRepository11.cachedToken = null;
                sceneRepository11.cachedUserId = null;
                return Y3.Unit.a;
            default:
                // Any kind above 23 signs out (the account section's sign-out row).
                this.repository.getSettingsRepo().logout();
                return Y3.Unit.a;
        }
    }

    /**
     * kind selects the branch in invoke. Negative values also fall to the logout default.
     */
    public LazyValueProvider(SceneRepository sceneRepository, int i) {
        this.kind = i;
        this.repository = sceneRepository;
    }
}
