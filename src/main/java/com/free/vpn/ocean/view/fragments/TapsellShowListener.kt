/*
 * Forwards ad show events for a HomeFragment: opened and closed events each run a fragment-bound
 * task on a background thread through Anko's doAsync, while rewarded and error events only call
 * the base listener.
 */
package com.free.vpn.ocean.view.fragments

import ir.tapsell.plus.AdShowListener
import ir.tapsell.plus.model.TapsellPlusAdModel
import ir.tapsell.plus.model.TapsellPlusErrorModel
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync

/**
 * Builds the task from the fragment, then invokes it with the async context as its argument.
 */
private fun AnkoAsyncContext<TapsellShowListener>.showOpenedTask(fragment: HomeFragment) = HomeFragmentTapsellOpenedAsyncLambda(fragment)(this)
private fun AnkoAsyncContext<TapsellShowListener>.showClosedTask(fragment: HomeFragment) = HomeFragmentTapsellClosedAsyncLambda(fragment)(this)

class TapsellShowListener(private val fragment: HomeFragment) :
    AdShowListener() {
    override fun onOpened(tapsellPlusAdModel: TapsellPlusAdModel) {
        super.onOpened(tapsellPlusAdModel)
        // Returns at once; the opened task runs later in the background.
        doAsync { showOpenedTask(fragment) }
    }

    override fun onClosed(tapsellPlusAdModel: TapsellPlusAdModel) {
        super.onClosed(tapsellPlusAdModel)
        doAsync { showClosedTask(fragment) }
    }

    override fun onRewarded(tapsellPlusAdModel: TapsellPlusAdModel) {
        super.onRewarded(tapsellPlusAdModel)
    }

    override fun onError(tapsellPlusErrorModel: TapsellPlusErrorModel) {
        super.onError(tapsellPlusErrorModel)
    }
}
