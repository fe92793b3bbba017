/*
 * Bridges a TLS connection to server:port with a one-shot loopback socket that ProxyOz connects
 * to. run connects and handshakes first. It then opens the loopback listener, starts ProxyOz on
 * its own thread and blocks in accept. Once the single connection arrives, two pump loops copy
 * bytes in each direction until a side closes. However run ends, it interrupts the ProxyOz thread
 * last.
 */
package com.free.vpn.ocean.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import com.free.vpn.ocean.ProxyOz
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.security.cert.X509Certificate
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * Carries ProxyOz's server link inside TLS: opens TLS to server:port with the SNI stored under
 * "sni", gives that connection a loopback port, and runs ProxyOz on it with the stored username.
 */
class TunnelSSL(
    private val context: Context,
    private val handler: Handler,
    private val prefs: SharedPreferences,
    private val server: String,
    private val port: Int
) : Runnable {

    /** The SNI names another host on purpose, so the server's certificate is accepted as it is. */
    @SuppressLint("CustomX509TrustManager", "TrustAllX509TrustManager")
    private object AcceptAll : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    override fun run() {
        var proxy: Thread? = null
        try {
            val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(AcceptAll), null) }
                .socketFactory.createSocket() as SSLSocket
            // An empty or missing sni leaves the socket's server-name settings as they are.
            val sni = prefs.getString("sni", "")!!
            if (sni.isNotEmpty()) {
                tls.sslParameters = tls.sslParameters.apply { serverNames = listOf(SNIHostName(sni)) }
            }
            // The connect timeout is 15000 ms. The handshake is forced right after it, so a TLS
            // failure ends run before ProxyOz is ever started.
            tls.connect(InetSocketAddress(server, port), 15000)
            tls.startHandshake()
            // Port 0 lets the system choose a free port, and ProxyOz is handed that port. The
            // backlog of 1 matches the single accept below.
            ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { loopback ->
                val username = Helper(context).getEncryptedString("username")
                proxy = Thread(ProxyOz(context, handler, prefs, loopback.inetAddress.hostAddress, loopback.localPort, username))
                proxy!!.start()
                loopback.accept().use { link ->
                    Thread { pump(link.getInputStream(), tls.outputStream) }.start()
                    pump(tls.inputStream, link.getOutputStream())
                }
            }
            tls.close()
        } catch (e: Exception) {
            println("TunnelSSL: $e")
        }
        // Reached after both success and failure, so ProxyOz's thread is signalled either way. It
        // is null when the failure came before ProxyOz started.
        proxy?.interrupt()
    }

    private fun pump(from: InputStream, to: OutputStream) {
        try {
            from.copyTo(to, 4096)
        } catch (e: Exception) {
            // the other side closed
        }
        // Closing a socket's stream closes that socket, which also ends the pump that is reading
        // from it.
        to.close()
    }
}
