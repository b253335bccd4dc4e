/*
 * Continuation frame for MediaStoreDeleter.await. It holds the deleter, the last resumed result, a
 * label and a saved deleter, and when resumed it calls await again with itself.
 */
package app.update;

import app.media.MediaStoreDeleter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitContinuation extends ContinuationImpl {

    public final MediaStoreDeleter deleter;

    public Object result;

    public int label;

    public MediaStoreDeleter savedDeleter;

    public AwaitContinuation(MediaStoreDeleter mediaStoreDeleter, Continuation continuation) {
        super(continuation);
        this.deleter = mediaStoreDeleter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in the sign bit, so label becomes negative while its other bits are kept, before
        // await is called again.
        this.label |= Integer.MIN_VALUE;
        return this.deleter.await(this);
    }
}
