package com.free.vpn.ocean

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import com.free.vpn.ocean.utils.Helper
import com.free.vpn.ocean.utils.TunnelSSL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ProxyOzServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TunnelTest {
    private val seen = CopyOnWriteArrayList<Int>()
    private var traffic = 0L
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            seen.add(msg.what)
            // Message 224 brings a Long count in obj, and only the latest one is kept, for
            // overOneMebibyteReportsTraffic.
            if (msg.what == 224) traffic = msg.obj as Long
        }
    }
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app())
    /**
     * Binding port 0 and closing at once yields a port that was free a moment ago.
     */
    private val socksPort = ServerSocket(0).use { it.localPort }
    private val destinationClosed = CopyOnWriteArrayList<Boolean>()

    /** A destination on this machine: it echoes what it gets, sends 1.2 MiB on "big" and closes on "bye". */
    private val destination = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { server ->
        thread(isDaemon = true) {
            while (true) {
                val socket = server.accept()
                thread(isDaemon = true) {
                    socket.use {
                        val buf = ByteArray(4096)
                        while (true) {
                            val n = it.getInputStream().read(buf)
                            if (n < 0) break
                            val text = String(buf, 0, n)
                            // Leaving here closes the socket from the destination's side without
                            // adding to destinationClosed, so its entries come only from reads
                            // that hit end of stream.
                            if (text == "bye") return@thread
                            // 1258291 is 1.2 × 1048576 rounded down, which is over one MiB; any
                            // other chunk is echoed back as read.
                            it.getOutputStream().write(if (text == "big") ByteArray(1258291) { 7 } else buf.copyOf(n))
                        }
                        destinationClosed.add(true)
                    }
                }
            }
        }
    }

    private fun startTunnel(username: String) {
        Servers.proxyOz
        Helper(app()).setEncryptedString("username", username)
        prefs.edit().putString("sni", "sni.example.com").putInt("sportoz", socksPort).commit()
        Thread(TunnelSSL(app(), handler, prefs, "127.0.0.1", 443)).start()
        // Waits up to ten seconds for message 222, and SOCKS connections are opened only after it.
        waitFor { 222 in seen }
    }

    /** Connects to ProxyOz's local SOCKS5 port and passes its greeting. */
    private fun greeted(): Socket {
        val socket = Socket(InetAddress.getLocalHost(), socksPort)
        socket.soTimeout = 10000
        // Version 5, one method offered, method 0 (no authentication); the reply 5, 0 accepts it.
        socket.getOutputStream().write(byteArrayOf(5, 1, 0))
        assertArrayEquals(byteArrayOf(5, 0), socket.getInputStream().readNBytes(2))
        return socket
    }

    /** Opens a SOCKS5 connection through ProxyOz's local port with this request. */
    private fun socks(request: ByteArray): Socket {
        val socket = greeted()
        socket.getOutputStream().write(request)
        // Ten bytes is a reply with an IPv4 bound address: 4 header bytes, 4 address bytes and 2
        // port bytes. Byte 1 is the status, and 0 means success.
        assertEquals(0, socket.getInputStream().readNBytes(10)[1].toInt())
        return socket
    }

    /**
     * High byte first: port 50000 gives 0xC3, 0x50, since 195 × 256 + 80 = 50000.
     */
    private fun port() = byteArrayOf((destination.localPort shr 8).toByte(), destination.localPort.toByte())
    /**
     * Version 5, CONNECT, reserved, then address type 3 (domain) and a single length byte, so
     * names can be up to 255 bytes.
     */
    private fun byName(host: String) = byteArrayOf(5, 1, 0, 3, host.length.toByte()) + host.toByteArray() + port()
    private fun byIpv4() = byteArrayOf(5, 1, 0, 1, 127, 0, 0, 1) + port()

    private fun Socket.echo(text: String) {
        getOutputStream().write(text.toByteArray())
        assertEquals(text, String(getInputStream().readNBytes(text.length)))
    }

    @Test
    fun tunnelCarriesSocksByDomainNameThroughTls() {
        startTunnel("tunnel1")
        val console = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        try {
            socks(byName("localhost")).use { it.echo("hello") }
        } finally {
            System.setOut(console)
        }
        // No hex rendering of the payload may be printed; "hello" would show as 68656C6C6F.
        assertFalse(printed.toString().contains(ProxyOz.byteArrayToHexString("hello".toByteArray())))
        waitFor { 223 in seen }
        // Order is checked: 221 and 222 come before the SOCKS exchange, then 223, which was waited
        // for above.
        assertEquals(listOf(221, 222, 223), seen.take(3))
        assertTrue(ProxyOzServer.usernames.contains("TUNNEL1"))
    }

    @Test
    fun channelsByIpv4RunSideBySide() {
        startTunnel("tunnel2")
        val first = socks(byIpv4())
        // Both channels stay open and are used in turn, so each echo must come back on its own
        // channel only.
        val second = socks(byName("localhost"))
        first.echo("one")
        second.echo("two")
        first.echo("three")
        first.close()
        second.close()
    }

    @Test
    fun eitherSideClosesTheChannel() {
        startTunnel("tunnel3")
        socks(byIpv4()).use {
            it.getOutputStream().write("bye".toByteArray())
            // The destination's close must reach the client as end of stream.
            assertEquals(-1, it.getInputStream().read())
        }
        socks(byIpv4()).use { it.echo("still works") }
        // The client's close of the second channel must travel on to the destination, which then
        // reads end of stream.
        waitFor { destinationClosed.isNotEmpty() }
    }

    @Test
    fun overOneMebibyteReportsTraffic() {
        startTunnel("tunnel4")
        socks(byIpv4()).use {
            it.getOutputStream().write("big".toByteArray())
            assertEquals(1258291, it.getInputStream().readNBytes(1258291).size)
        }
        waitFor { 224 in seen }
        // 1048576 bytes is one MiB, so the reported count must exceed it after 1258291 bytes have
        // passed.
        assertTrue(traffic > 1048576)
    }

    /** Runs ProxyOz with a plain server link on this machine and a client, ends it by end, and checks that all is released. */
    private fun proxyEndedBy(end: (ProxyOz, Thread, Socket) -> Unit) {
        // proxyEndedBy runs three times in one test, and each run must wait for a fresh 222.
        seen.clear()
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            prefs.edit().putInt("sportoz", socksPort).commit()
            val proxyOz = ProxyOz(app(), handler, prefs, "127.0.0.1", server.localPort, "abc")
            val proxy = Thread(proxyOz)
            proxy.start()
            server.accept().use { link ->
                assertEquals("ABC\u0002", String(link.getInputStream().readNBytes(4)))
                waitFor { 222 in seen }
                greeted().use { client ->
                    end(proxyOz, proxy, link)
                    // The thread gets at most five seconds to end, and the client must then see
                    // its connection closed.
                    proxy.join(5000)
                    assertFalse(proxy.isAlive)
                    assertEquals(-1, client.getInputStream().read())
                }
            }
        }
        // Rebinding the SOCKS port succeeds only once ProxyOz has closed its listener; otherwise
        // this throws BindException.
        ServerSocket(socksPort, 1, InetAddress.getLocalHost()).close()
    }

    @Test
    fun sendsTheUsernameAndEndsOnInterruptOnStopAndWhenTheServerCloses() {
        proxyEndedBy { _, proxy, _ -> proxy.interrupt() }
        proxyEndedBy { proxyOz, _, _ -> proxyOz.stop() }
        proxyEndedBy { _, _, link -> link.close() }
    }

    @Test
    fun aClientBeyondTheChannelsIsRefusedAtOnce() {
        startTunnel("tunnel5")
        val clients = (1..ProxyOz.CHANNELSIZE).map { greeted() }
        Socket(InetAddress.getLocalHost(), socksPort).use {
            it.soTimeout = 5000
            // The extra client must be closed without a greeting; if it is kept waiting, the read
            // times out after five seconds and fails the test.
            assertEquals(-1, it.getInputStream().read())
        }
        clients.forEach { it.close() }
    }

    @Test
    fun md5AndHexHelpers() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", ProxyOz.md5("hello"))
        // Upper case with two digits per byte: 0x0f gives "0F", and -1, that is 0xFF, gives "FF".
        assertEquals("0FFF", ProxyOz.byteArrayToHexString(byteArrayOf(0x0f, -1)))
        assertEquals("0102", ProxyOz.bytesToHex(byteArrayOf(1, 2, 3), 2))
    }
}
