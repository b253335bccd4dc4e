/*
 * Continuation frame for ApkDownloader.download. On resume it stores the result and calls download
 * again with null and zero arguments plus itself, then wraps any finished value in Y3.m_2.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckContinuation extends ContinuationImpl {

    public final ApkDownloader downloader;

    public Object result;

    public int label;

    public CheckContinuation(ApkDownloader apkDownloader, Continuation continuation) {
        super(continuation);
        this.downloader = apkDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objA = this.downloader.download(null, null, null, 0L, null, this);
        // COROUTINE_SUSPENDED goes back unwrapped, and any other value, null included, is wrapped.
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : new Y3.m_2(objA);
    }
}
