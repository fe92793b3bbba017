// Stand-in for androidx.viewbinding (the view-binding runtime, not served by any registry here):
// the interface that the generated *Binding classes implement, and their child-view lookup.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

interface ViewBinding {
    fun getRoot(): View
}

object ViewBindings {
    /** Finds the view with this id among the children of rootView and their subtrees, not rootView itself. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val found = rootView.getChildAt(i).findViewById<T>(id)
            if (found != null) return found
        }
        return null
    }
}
