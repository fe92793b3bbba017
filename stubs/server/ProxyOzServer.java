// Replacement for the ProxyOz server, which can't be had here. It speaks ProxyOz's mux protocol, as
// ProxyOz.java writes and reads it, over TLS (key and self-signed certificate in proxyoz.p12 beside
// this file, password "proxyoz"); encryption stays off, as in ProxyOz. From the app: the username
// ending in 0x02, then 0x01 channel len host port(2) opens a channel, connected to that host and
// port for real; 0x02 channel len(2) data sends data on; 0x04 channel closes it. To the app:
// 0x03 channel len(2) data carries the destination's data; 0x04 channel tells that it closed.
// Run from the project's root: java stubs/server/ProxyOzServer.java [port]  (443 by default, where
// TunnelSSL connects).
package stubs.server;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ProxyOzServer {
    /** The usernames that connected, in order. */
    public static final List<String> usernames = new CopyOnWriteArrayList<>();

    public static ServerSocket start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/proxyoz.p12")) {
            keyStore.load(in, "proxyoz".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "proxyoz".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        ServerSocket server = tls.getServerSocketFactory().createServerSocket(port, 50);
        System.out.println("ProxyOzServer: listening on " + port);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    static void serve(Socket client) {
        Map<Integer, Socket> channels = new ConcurrentHashMap<>();
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            StringBuilder username = new StringBuilder();
            for (int b = in.read(); b != 0x02; b = in.read()) {
                if (b < 0) return;
                username.append((char) b);
            }
            usernames.add(username.toString());
            System.out.println("ProxyOzServer: " + username + " connected");
            while (true) {
                int command = in.read();
                if (command < 0) break;
                int channel = in.readUnsignedByte();
                if (command == 0x01) {
                    byte[] host = new byte[in.readUnsignedByte()];
                    in.readFully(host);
                    open(channel, new String(host, "US-ASCII"), in.readUnsignedShort(), channels, out);
                } else if (command == 0x02) {
                    byte[] data = new byte[in.readUnsignedShort()];
                    in.readFully(data);
                    Socket destination = channels.get(channel);
                    if (destination != null) destination.getOutputStream().write(data);
                } else if (command == 0x04) {
                    Socket destination = channels.remove(channel);
                    if (destination != null) destination.close();
                } else {
                    System.out.println("ProxyOzServer: unknown command " + command);
                    break;
                }
            }
        } catch (IOException e) {
            System.out.println("ProxyOzServer: link ended: " + e);
        }
        for (Socket destination : channels.values()) {
            try {
                destination.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Connects the channel to its destination, then relays what the destination sends until it closes. */
    static void open(int channel, String host, int port, Map<Integer, Socket> channels, OutputStream out) {
        System.out.println("ProxyOzServer: channel " + channel + " -> " + host + ":" + port);
        Socket destination = new Socket();
        try {
            destination.connect(new InetSocketAddress(host, port), 10000);
        } catch (IOException e) {
            send(out, new byte[]{0x04, (byte) channel});
            return;
        }
        channels.put(channel, destination);
        new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                InputStream from = destination.getInputStream();
                for (int n = from.read(buf); n > 0; n = from.read(buf)) {
                    byte[] frame = new byte[n + 4];
                    frame[0] = 0x03;
                    frame[1] = (byte) channel;
                    frame[2] = (byte) (n >> 8);
                    frame[3] = (byte) n;
                    System.arraycopy(buf, 0, frame, 4, n);
                    send(out, frame);
                }
            } catch (IOException e) {
                // closed by the app
            }
            if (channels.remove(channel, destination)) send(out, new byte[]{0x04, (byte) channel});
        }).start();
    }

    static void send(OutputStream out, byte[] frame) {
        synchronized (out) {
            try {
                out.write(frame);
            } catch (IOException e) {
                // the link is gone
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        Thread.currentThread().join();
    }
}
