/*
 * Wraps ViewParent.getParent as a function object, and the companion holds one shared instance for
 * reuse.
 */
package view

import android.view.ViewParent

/** Function object for `ViewParent::getParent`. */
class ParentGetter : Function1<ViewParent, ViewParent?> {
    override fun invoke(viewParent: ViewParent): ViewParent? {
        return viewParent.getParent()
    }

    companion object {
        val parentGetter: Function1<ViewParent, ViewParent?> = ParentGetter()
    }
}
