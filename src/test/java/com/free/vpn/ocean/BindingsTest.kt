/*
 * Robolectric tests for the generated view bindings. Each binding is inflated with a themed
 * inflater. assertBound checks that every bound field is the very object findViewById returns for
 * its id in that tree. The tests also cover three cases: root identity where the root is itself a
 * bound view, the attach flag of the three-argument inflate, and the error bind raises when a
 * required view is missing.
 */
package com.free.vpn.ocean

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.free.vpn.ocean.databinding.ActivitySplashBinding
import com.free.vpn.ocean.databinding.LayoutConnectHomeBinding
import com.free.vpn.ocean.databinding.NativeBannerAdUnitBinding
import com.free.vpn.ocean.databinding.NavHeaderMainBinding
import com.free.vpn.ocean.databinding.RowGridBinding
import com.free.vpn.ocean.databinding.ServerListItemBinding
import com.free.vpn.ocean.databinding.ToolbarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    /**
     * The theme wrapper lets layouts that use theme attributes inflate under Robolectric.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(app(), R.style.Theme_Ocean))

    private fun assertBound(root: View, vararg views: Pair<Int, View>) {
        // assertSame compares identity, so a field holding a view from another tree fails.
        for ((id, view) in views) assertSame(root.findViewById(id), view)
    }

    @Test
    fun eachBindingInflatesAndBindsItsLayout() {
        val home = LayoutConnectHomeBinding.inflate(inflater)
        assertBound(home.root, R.id.connect_btn to home.connectBtn, R.id.connection_text_status to home.connectionTextStatus,
            R.id.gridView1 to home.gridView1, R.id.vpn_idle_state to home.vpnIdleState, R.id.toolbar to home.toolbar)
        // bind on an already inflated root has to yield a binding over that same root object.
        assertSame(home.root, LayoutConnectHomeBinding.bind(home.root).root)
        val splash = ActivitySplashBinding.inflate(inflater)
        // For splash and toolbar the root is itself the bound view, so the field and getRoot must
        // be one object.
        assertSame(splash.root, splash.mainRoot)
        val toolbar = ToolbarBinding.inflate(inflater)
        assertSame(toolbar.root, toolbar.toolbar)
        assertBound(toolbar.root, R.id.appbar_title to toolbar.appbarTitle, R.id.appbar_back_button to toolbar.appbarBackButton)
        val nav = NavHeaderMainBinding.inflate(inflater)
        assertBound(nav.root, R.id.textView_des_nav to nav.textViewDesNav, R.id.textView_name_nav to nav.textViewNameNav)
        val row = RowGridBinding.inflate(inflater)
        assertBound(row.root, R.id.item_image to row.itemImage, R.id.item_text to row.itemText)
        val server = ServerListItemBinding.inflate(inflater)
        assertBound(server.root, R.id.server_flag_extend to server.serverFlagExtend, R.id.tv_protocol to server.tvProtocol)
        val ad = NativeBannerAdUnitBinding.inflate(inflater)
        assertBound(ad.root, R.id.native_icon_view to ad.nativeIconView, R.id.native_ad_title to ad.nativeAdTitle)
    }

    @Test
    fun inflateAttachesToAParentOnlyWhenAsked() {
        val parent = FrameLayout(app())
        // Both calls inflate into the same parent, but only the first adds its root to it.
        val attached = RowGridBinding.inflate(inflater, parent, true)
        val detached = RowGridBinding.inflate(inflater, parent, false)
        assertSame(parent, attached.root.parent)
        // The detached root has no parent, because inflate never attaches when attachToParent is
        // false.
        assertEquals(null, detached.root.parent)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val wrongLayout = RowGridBinding.inflate(inflater).root
        // The row_grid layout lacks server_flag_extend, so bind throws a NullPointerException
        // whose message ends with that id's name.
        val e = assertThrows(NullPointerException::class.java) { ServerListItemBinding.bind(wrongLayout) }
        // The message is passed first, so a failure shows the actual text.
        assertTrue(e.message!!, e.message!!.endsWith("id/server_flag_extend"))
    }
}
