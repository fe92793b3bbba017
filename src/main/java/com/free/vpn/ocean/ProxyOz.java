/*
 * Runs a local SOCKS5-style proxy that carries every accepted client connection over one TCP
 * connection to a remote server, framing each client's traffic with a command byte and a channel
 * number. run() resolves the hosts, binds a non-blocking listener and connects to the server. It
 * then sends the uppercased username followed by 0x02, and serves accepts, client reads and server
 * reads from one Selector on a single thread. Each client gets a slot in the parallel arrays sc,
 * rb and bc, plus a MyInetSocketAddress attachment whose state moves from 0 (greeting) to 1
 * (request) to 2 (relaying). Server frames are reassembled in server_buf and routed back by
 * channel number, and an optional RC4-style cipher keeps a separate running state for each
 * direction. stop() ends the loop from another thread, and progress goes to a Handler as numeric
 * message codes.
 */
package com.free.vpn.ocean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executor;

public class ProxyOz implements Runnable {
    static final int MAX_THREAD_POOL_SIZE = 64;
    /**
     * Both addresses are filled in at the start of run(); if either lookup fails they stay null
     * and run() returns without opening anything.
     */
    InetAddress local = null;
    InetAddress remote = null;
    public static final String MyPREFERENCES = "MyPrefs";
    int remote_port = 0;
    static final int MIN_THREAD_POOL_SIZE = 4;
    String mapping_file = null;
    final HashMap mappings = new HashMap();
    /**
     * Last channel number handed out; GetFreeChannel starts its scan at the slot after this one,
     * so channels are given out round-robin.
     */
    int channelIndex = 0;
    static final int CHANNELSIZE = 100; /* Logical Channel (Destinations) Number (Max 100) */
    static final int BUFSIZE = 4096;        /* Max Fragment Size (bytes) */

    /**
     * Slots 0..CHANNELSIZE-1 hold accepted client channels; slot CHANNELSIZE+i holds an extra
     * socket paired with client channel i, which is closed together with it in free_channel. bc[i]
     * is true while slot i is in use.
     */
    boolean bc[] = new boolean[CHANNELSIZE*2];
    SocketChannel sc[] = new SocketChannel[CHANNELSIZE*2];
    /**
     * Per-channel buffer that collects a client's SOCKS greeting and request bytes until a whole
     * request has arrived; each is allocated once in init_channel and reused.
     */
    ByteBuffer rb[] = new ByteBuffer[CHANNELSIZE*2];

    /**
     * When true, every byte written to or read from server_socket passes through zcrypt_process;
     * when false, frames travel unchanged.
     */
    boolean encryption_enabled = false;

    /**
     * Keystream state for bytes sent to the server (built in encrypt mode); it advances with every
     * byte processed, so outgoing frames must be processed exactly once and in the order they are
     * written.
     */
    int local_state[];
    /**
     * Keystream state for bytes received from the server (decrypt mode); it is applied to each raw
     * read before framing, so a frame split across reads is still decrypted exactly once.
     */
    int remote_state[];

    /**
     * The single multiplexed connection to the remote server; its key attachment has channel id
     * -1, which is how the read branch tells it apart from client channels.
     */
    SocketChannel server_socket = null;

    /**
     * Scratch buffer for one read from any socket; at most BUFSIZE bytes are handled per readiness
     * event.
     */
    ByteBuffer transfer_buf = ByteBuffer.allocate(BUFSIZE);
    /**
     * Twice BUFSIZE so a 4-byte data header plus a full BUFSIZE payload always fits.
     */
    ByteBuffer write_buf = ByteBuffer.allocate(BUFSIZE*2);
    /**
     * Holds decrypted server bytes that do not yet form a complete frame; after each pass the
     * unconsumed bytes are moved to index 0, which the parser relies on.
     */
    ByteBuffer server_buf = ByteBuffer.allocate(BUFSIZE*16);

    boolean pause = false;
    boolean isTrusted = false;

    Executor executor;
    SharedPreferences sharedpreferences;
    String remote_host;
    final Handler handler;
    String username;
    /**
     * The thread running run(), recorded so stop() can interrupt a blocked select().
     */
    private volatile Thread t;
    /**
     * Counts only bytes read from the server side (channel id -1 or paired slots), not bytes from
     * local clients.
     */
    private long totalTransfer;
    private long lastTotalTransfer;
    /**
     * Volatile so a stop() on another thread is seen at the top of the next loop pass.
     */
    volatile boolean stopped;

    /**
     * Only stores the settings; no socket is opened until run() executes on its own thread.
     */
    public ProxyOz(Context context, Handler handler, SharedPreferences sharedpreferences, String remote_host, int remote_port, String username) {
        this.sharedpreferences = sharedpreferences;
        this.username = username;
        this.handler = handler;
        this.remote_host = remote_host;
        this.remote_port = remote_port;
        totalTransfer = 0;
        stopped = false;
    }

    /**
     * Setting the flag alone would wait for the next selector wake-up; interrupting the thread
     * also makes a blocked select() return at once, so the loop reaches its stop check.
     */
    public void stop() {
        stopped = true;
        if (t != null)
            t.interrupt();
    }

    public void set_state(boolean pause){
        this.pause = pause;
    }

    /**
     * Running byte count reset to 0 when the server handshake finishes in run().
     */
    public long getTotalTransfer() {
        return totalTransfer;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters; lowercasing is needed because byteArrayToHexString emits uppercase.
     */
    public static String md5(final String s) throws Exception {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.reset();
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            return byteArrayToHexString(messageDigest).toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Each byte becomes two characters, high nibble first: 0xAF gives v=175, 175>>>4=10 -> 'A',
     * 175&0x0F=15 -> 'F', so "AF".
     */
    public static String byteArrayToHexString(byte[] b) {
        char[] hexChars = new char[b.length * 2];
        for ( int j = 0; j < b.length; j++ ) {
            int v = b[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /*
     * encryption related functions
     */
    int[] zcrypt_init(String psw, boolean enc)
    {		/* encryption */
        // An empty password makes i % psw_len divide by zero and throw ArithmeticException before
        // any state is built.
        int psw_len = psw.length();
        // Indices 0..255 hold the permutation; 256 and 257 hold the two running indices x and y,
        // and 258 holds the mode flag, so one array carries the whole cipher state between calls.
        int[] state = new int[256+3];
        for (int i=0; i<256; i++) {
            state[i]=i;
        }
        int y=0;
        // Key schedule: each position is swapped with one chosen from the running sum of
        // permutation values and password characters, with the password repeated cyclically over
        // the 256 positions.
        for (int i=0; i<256; i++) {
            y=(y+state[i]+psw.charAt(i % psw_len)) % 256;
            int a = state[i];
            state[i]=state[y];
            state[y]=a;
        }
        state[257]=0;
        state[256]=0;
        state[258] = enc ? 1:0;			/* 1=encryption mode 0=decryption mode */
        return state;
    }



    /**
     * Processes the first len bytes of data in place, advancing the permutation one step per byte
     * and saving x and y back into state, so consecutive calls continue one keystream.
     */
    void zcrypt_process (int[] state, byte[] data, int len)
    {		/* (en)/decrypting */
        int t;
        int x = state[256];
        int y = state[257];
        // Sized to the whole array but only the first len entries are filled; it holds each byte
        // as 0..255 before the arithmetic.
        int[] rdata = new int[data.length];
        for (int i=0; i<len; i++) {
            rdata[i] = data[i] & 0xff;
            x=(x+1) % 256;
            t = state[x];
            y=(y+t) % 256;
            state[x] =state[y];
            state[y] = t;
            // Encryption adds the keystream byte and decryption subtracts it; the subtraction may
            // give a negative remainder, but the cast to byte keeps the low 8 bits, so -5 becomes
            // 0xFB, the same as 251 mod 256.
            if(state[258]==1)
                data[i]=(byte)((rdata[i] + state[(state[x]+t) % 256]) % 256);
            else
                data[i]=(byte)((rdata[i] - state[(state[x]+t) % 256]) % 256);
        }
        // Stored back so the next call resumes from the same point in the keystream.
        state[256]=x;
        state[257]=y;
    }

    /**
     * Posts a bare message code to the UI handler; any failure is swallowed so reporting never
     * stops the proxy thread.
     */
    private void sendHandlerMessage(int msgNo) {
        try{
            Message msg = handler.obtainMessage();
            msg.what = msgNo;
            handler.sendMessage(msg);
        }catch (Exception e){}
    }
    /**
     * Same as above but attaches a long, used for the running transfer total.
     */
    private void sendHandlerMessage(int msgNo, long obj) {
        try{
            Message msg = handler.obtainMessage();
            msg.what = msgNo;
            msg.obj = obj;
            handler.sendMessage(msg);
        }catch (Exception e){}
    }

    /**
     * Closes client slot i and, for a client slot, its paired socket at i+CHANNELSIZE, then marks
     * the slot free. When sendfin is set and the slot was in use, a two-byte 0x04 frame tells the
     * server to stop sending on this channel.
     */
    private void free_channel(int i, int state2, boolean sendfin) {

        try {
            if(sc[i]!=null) {
                sc[i].close();
                sc[i] = null;
            }
            // Only client slots have a partner; freeing a slot at or above CHANNELSIZE must not
            // index past the array.
            if((i<CHANNELSIZE)&&(sc[CHANNELSIZE + i]!=null))
            {
                sc[CHANNELSIZE + i].close();
                sc[CHANNELSIZE + i] = null;
            }
        } catch(Exception ex){}

        // bc[i] is tested before it is cleared below, so a second free of the same slot sends no
        // close frame.
        if(bc[i] && sendfin)
        {		/* Send Close Mux Command to Remote Server to Stop Incoming Data on This Channel */
            try {
                if(debug) log("[Proxy OZ] Send Channel Close to Server for "+i);
                write_buf.clear();
                write_buf.put((byte) 0x04);
                write_buf.put((byte) (i & 0xFF));
                write_buf.flip();
                if (encryption_enabled)
                    zcrypt_process(local_state, write_buf.array(), write_buf.remaining());
                while (write_buf.remaining() > 0){
                    server_socket.write(write_buf);
                }
            } catch (Exception e) {

            }
        }
        // Resetting rb here keeps stale greeting bytes from leaking into the next client that
        // reuses the slot.
        sc[i]=null;
        rb[i].clear();
        bc[i]=false;
    }

    /**
     * Marks the slot busy and empties its request buffer; it must run before the first read on the
     * new socket so rb is in write mode at position 0.
     */
    private void set_channel(int c, SocketChannel sock) {
        sc[c] = sock;
        rb[c].clear();
        bc[c] = true;
    }

    /**
     * Allocates the slot's request buffer; run() calls this for every slot before any channel is
     * used, because free_channel and set_channel assume rb[i] exists.
     */
    private void init_channel(int i) {
        sc[i]=null;
        rb[i] = ByteBuffer.allocate(BUFSIZE);
        rb[i].clear();
        bc[i]=false;
    }

    @Override
    public void run() {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // Recorded so stop() can interrupt this thread.
        t = Thread.currentThread();
        Selector selector = null;
        ServerSocketChannel ssc = null;
        Iterator it;
        // Listening port comes from preferences; the default 0 lets the system choose a free port
        // when binding.
        int PORT = sharedpreferences.getInt("sportoz",0);
        InetSocketAddress isa;
        try {
            local = InetAddress.getLocalHost();
            remote = InetAddress.getByName(remote_host);
        } catch (Exception e) {

        }
        // Posted before the lookups are checked, so the handler sees it even when run() then
        // returns without connecting.
        sendHandlerMessage(221);
        try {
            if(remote != null && local != null) {
                // The listener and server addresses are created with the constructor that leaves
                // channel id at -1.
                isa = new MyInetSocketAddress(local, PORT);
                InetSocketAddress remote_isa = new MyInetSocketAddress(remote, remote_port);

                ssc = ServerSocketChannel.open();
                ssc.configureBlocking(false);
                ssc.socket().bind(isa);
                selector = Selector.open();
                // The listener's attachment is only used by the accept branch, never read as
                // channel data.
                ssc.register(selector, SelectionKey.OP_ACCEPT, isa);

                if (debug) log("[Proxy OZ] listening on port: " + ssc.socket().getLocalPort());

                if (server_socket != null)
                    server_socket.close();

                // Opening with an address performs a blocking connect, so the handshake below
                // always goes to a connected socket; only afterwards is it made non-blocking.
                server_socket = SocketChannel.open(remote_isa);
                server_socket.configureBlocking(false);
                server_socket.register(selector, SelectionKey.OP_READ, remote_isa);

                final String cryptokey = "a;" + sharedpreferences.getString("server","0.0.0.0") + "a4fW*";
                local_state  = zcrypt_init(cryptokey, true);
                remote_state = zcrypt_init(cryptokey, false);

                local_state  = zcrypt_init("key", true);
                remote_state = zcrypt_init("key", false);

                // Handshake: the uppercased username in US-ASCII followed by a 0x02 byte, sent
                // before any channel frame and encrypted with local_state when enabled.
                write_buf.clear();
                write_buf.put(username.toUpperCase().getBytes("US-ASCII"));
                write_buf.put((byte) 0x02);
                write_buf.flip();

                if (encryption_enabled)
                    zcrypt_process(local_state, write_buf.array(), write_buf.remaining());

                // The socket is non-blocking, so write may send only part of the buffer; the loop
                // repeats until everything is sent.
                while (write_buf.remaining() > 0) {
                    server_socket.write(write_buf);
                }
                if (debug) log("[Proxy OZ] remote: " + toString(server_socket));

                boolean accepted = false;

                // Starts frame reassembly empty so old bytes from an earlier run cannot be parsed
                // as frames.
                server_buf.clear();

                for (int i = 0; i < CHANNELSIZE*2; i++) { /* Logical Channel Init */
                    init_channel(i);
                }
                // Posted once the handshake has been sent and all channel slots are ready.
                sendHandlerMessage(222);
                totalTransfer = 0;
                while (true) {
                    try {
                        // Checked once per selector wake-up; closing the server socket here, and
                        // the rest in finally, ends the proxy.
                        if (stopped || Thread.currentThread().isInterrupted()){
                            server_socket.close();
                            return;
                        }
                        selector.select();
                        it = selector.selectedKeys().iterator();

                        while (it.hasNext()) {
                            SelectionKey key = (SelectionKey) it.next();
                            // Removing the key now is required, because the selector never clears
                            // its selected-key set itself and the key would be handled again.
                            it.remove();
                            try {

                                if (key.isValid()) {
                                    if (key.isReadable()) {

                                        // Every registered readable channel carries a
                                        // MyInetSocketAddress, so this cast covers both client
                                        // channels and the server connection.
                                        MyInetSocketAddress linfo = (MyInetSocketAddress) key.attachment();
                                        // This local sc is the ready socket and shadows the field
                                        // array; the slot array is reached through this.sc in this
                                        // branch.
                                        SocketChannel sc = (SocketChannel) key.channel();

                                        if(debug) log("[Proxy OZ]", "read from " + toString(linfo) + " : " + linfo.state);

                                        // Channel id -1 marks the multiplexed server connection,
                                        // and ids at or above CHANNELSIZE mark paired sockets;
                                        // both are handled here, and client channels fall through
                                        // below.
                                        if (linfo.channelId() == -1 || linfo.channelId() >= CHANNELSIZE) {
                                            /* ProxyOz Server packet (remote server) */
                                            int retval;
                                            try {
                                                transfer_buf.clear();
                                                retval = sc.read(transfer_buf);

                                                // End of stream: on the main server connection the
                                                // whole proxy stops, while a paired socket is only
                                                // closed.
                                                if(retval < 0 )
                                                {
                                                    // Server Socket Broken! Server Send Close
                                                    if(debug) log("[Proxy OZ]", "Server Channel Fault! " + toString(linfo));
                                                    sc.close();
                                                    if (linfo.channelId() == -1)
                                                        return;
                                                }

                                                // Reports the total each time it has grown by more
                                                // than 1048576 bytes since the last report: with
                                                // last=0, a total of 1048577 posts code 224 and
                                                // becomes the new last.
                                                if(retval > 0) {
                                                    totalTransfer += retval;
                                                    if(totalTransfer-1048576>lastTotalTransfer){
                                                        lastTotalTransfer = totalTransfer;
                                                        sendHandlerMessage(224, lastTotalTransfer);
                                                    }
                                                }

                                                // Flipped so the bytes just read can be copied out
                                                // of transfer_buf.
                                                transfer_buf.flip();
                                                // Paired sockets carry raw data without framing or
                                                // encryption and are copied straight to their client
                                                // slot.
                                                if (linfo.channel_id >= CHANNELSIZE) {
                                                    if(this.sc[linfo.channel_id-CHANNELSIZE]==null)    /* Channel Not Open / Closed */
                                                    {
                                                        if (sc != null) {
                                                            sc.close();
                                                        }
                                                        if(retval<0)
                                                            free_channel(linfo.channel_id-CHANNELSIZE,0,false);
                                                        continue;
                                                    }
                                                    // The client slot is still open, so the bytes go to
                                                    // it unchanged.
                                                    write_buf.clear();
                                                    write_buf.put(transfer_buf);
                                                    write_buf.flip();
                                                    while (write_buf.remaining() > 0) {
                                                        this.sc[linfo.channel_id - CHANNELSIZE].write(write_buf);
                                                    }
                                                    continue;
                                                }

                                                // Decrypting the raw read before it joins server_buf
                                                // keeps the keystream in step even when a frame
                                                // arrives in pieces.
                                                if (encryption_enabled)
                                                    zcrypt_process(remote_state, transfer_buf.array(), transfer_buf.remaining());

                                                // server_buf is in write mode after its last compact
                                                // or clear, so new bytes follow any partial frame
                                                // left over; flip then exposes all of them starting
                                                // at index 0.
                                                server_buf.put(transfer_buf);
                                                server_buf.flip();

                                                int channel = 0;
                                                int command = 0;
                                                int delimiter = 0;
                                                boolean hasMoreForRead = false;
                                                // Parses as many complete frames as are buffered.
                                                // Every handled frame is removed with compact and
                                                // flip so the next one starts at array index 0. A
                                                // partial frame ends the loop with hasMoreForRead
                                                // false.
                                                do {

                                                    hasMoreForRead = false;
                                                    // Command and channel are read by absolute index,
                                                    // which is only valid because the unconsumed data
                                                    // always starts at index 0.
                                                    if (server_buf.remaining() >= 2) {
                                                        command = server_buf.array()[0] & 0xff;
                                                        channel = server_buf.array()[1] & 0xff;
                                                    }
                                                    // A two-byte 0x04 frame frees the channel without
                                                    // echoing a close back to the server.
                                                    if (server_buf.remaining() >= 2 && command == 0x04) {
                                                        if(debug) log("[Proxy OZ] Remote Closed Channel "+channel+" Command " +command);
                                                        linfo.setState(0x00);
                                                        free_channel(channel, linfo.getState(), false);
                                                        // If the frame was the whole buffer it is emptied;
                                                        // otherwise the rest is shifted down to index 0 and
                                                        // flipped for the next pass.
                                                        if (server_buf.limit() == 2) {
                                                            server_buf.clear();
                                                            server_buf.flip();
                                                        } else {
                                                            server_buf.position(2);
                                                            server_buf.compact();
                                                            server_buf.flip();
                                                        }
                                                        hasMoreForRead = true;
                                                    } else if (server_buf.remaining() >= 4 && command == 0x03) {
                                                        // A 0x03 frame carries a big-endian 16-bit payload
                                                        // length after the channel: header 03 05 00 0A means
                                                        // 10 bytes for channel 5, so 14 bytes are needed in
                                                        // all.
                                                        delimiter = server_buf.array()[2] & 0xff;
                                                        delimiter <<= 8;
                                                        delimiter |= server_buf.array()[3] & 0xff;
                                                        // The payload is written only once all of it is
                                                        // buffered; otherwise the loop ends and the bytes
                                                        // stay for the next read.
                                                        if (server_buf.remaining() >= delimiter + 4 && delimiter != 0) {
                                                            write_buf.clear();
                                                            write_buf.put(server_buf.array(), 4, delimiter);
                                                            write_buf.flip();

                                                            try {
                                                                while (write_buf.remaining() > 0) {
                                                                    this.sc[channel].write(write_buf);
                                                                }
                                                            } catch (Exception e) {
                                                                // A failed write to the client frees its slot and
                                                                // sends a close frame, but the data frame is still
                                                                // dropped from the buffer below.
                                                                free_channel(channel, linfo.getState(), true);
                                                                if(debug) log("[Proxy OZ]", "Local Socket " + channel + " Already Closed on Write! " + e.getMessage()  );
                                                            }
                                                            // Removes header plus payload: with length 10, a
                                                            // buffer of exactly 14 bytes is emptied, and a
                                                            // longer one is shifted down from position 14.
                                                            if (server_buf.limit() == delimiter + 4) {
                                                                server_buf.clear();
                                                                server_buf.flip();
                                                            } else {
                                                                server_buf.position(delimiter + 4);
                                                                server_buf.compact();
                                                                server_buf.flip();
                                                            }
                                                            hasMoreForRead = true;
                                                        } else {
                                                            /* close channel */
                                                            if (server_buf.remaining() >= 4 && delimiter == 0) {
                                                                // A 0x03 frame with length 0 is handled as a close
                                                                // for that channel, and a close frame goes back to
                                                                // the server.
                                                                free_channel(channel, linfo.getState(), true);
                                                                if (server_buf.limit() == 4) {
                                                                    server_buf.clear();
                                                                    server_buf.flip();
                                                                } else {
                                                                    server_buf.position(4);
                                                                    server_buf.compact();
                                                                    server_buf.flip();
                                                                }
                                                                hasMoreForRead = true;
                                                            }
                                                        }
                                                    }
                                                } while (hasMoreForRead && server_buf.remaining() >= 2);
                                                // Leftover bytes of an incomplete frame are moved to
                                                // the start and the buffer is put back in write mode
                                                // for the next read.
                                                if (server_buf.remaining() != 0)
                                                    /* Keep it in buffer */
                                                    server_buf.compact();
                                                else
                                                    server_buf.clear();

                                            } catch (Exception ex) {
                                                if(debug) log("[Proxy OZ] Server Loop", "exception: " + ex);
                                                continue;
                                            }
                                            continue;
                                        }

                                        // Starts at -1 so a read that throws before returning
                                        // counts as a fault in the check at the end of this
                                        // branch.
                                        int retval = -1;
                                        try {
                                            transfer_buf.clear();
                                            // Reads until the socket has nothing more or
                                            // transfer_buf is full (read then returns 0), so one
                                            // event moves at most BUFSIZE bytes and the rest waits
                                            // for the next event.
                                            do {
                                                retval = sc.read(transfer_buf);

                                                if (retval < 0) {
                                                    free_channel(linfo.channelId(), linfo.getState(), true);
                                                    if(debug)log("[Proxy OZ]", "Client Closed Channel (" + linfo.channelId() + ") on " + toString(linfo));
                                                    break;
                                                }
                                            } while (retval>0);
                                        }catch (Exception ex){
                                            if(debug)log("[Proxy OZ]", "Read from channel " + toString(linfo) );
                                        }

                                        // From here transfer_buf holds exactly the bytes this
                                        // event read from the client.
                                        transfer_buf.flip();

                                        if (debug) {
                                            final String chunkHexString =  bytesToHex(transfer_buf.array(),transfer_buf.remaining())+"\n";
                                            log("[Proxy OZ] read(" + transfer_buf.remaining() + ") " + chunkHexString );
                                        }

                                        // During the greeting and request phases the bytes are
                                        // gathered in rb; put then flip assumes rb was in write
                                        // mode, which set_channel, clear and the compact at the
                                        // end keep true.
                                        if(linfo.getState()==0 || linfo.getState()==1) {
                                            rb[linfo.channelId()].put(transfer_buf);
                                            rb[linfo.channelId()].flip();
                                        }
                                        // Any data in state 0 is answered with 05 00 (SOCKS
                                        // version 5, no authentication) without checking which
                                        // methods the client offered.
                                        if (linfo.getState() == 0 && sc != null) {
                                            /* Proxy Authenticated Okay */
                                            if(debug) log("[Proxy OZ] Auth OK "+toString(linfo));
                                            /* Send Anonymous Response */
                                            try {
                                                write_buf.clear();
                                                write_buf.put((byte) 0x05);
                                                write_buf.put((byte) 0x00);
                                                write_buf.flip();

                                                if (debug) {
                                                    String chunkHexString2 =  bytesToHex(write_buf.array(),write_buf.remaining())+"\n";
                                                    log("[Proxy OZ] write(" + write_buf.remaining() + ") " + chunkHexString2 );
                                                }

                                                while (write_buf.remaining() > 0)
                                                    sc.write(write_buf);

                                                // The greeting is thrown away so rb starts empty for
                                                // the request.
                                                rb[linfo.channelId()].clear();
                                                linfo.setState(0x01);
                                            }  catch (Exception ex) {
                                                if(debug) log("[Proxy OZ]", "State 0 " + toString(linfo));
                                            }
                                        } else if (linfo.getState() == 0x01 && sc != null && (rb[linfo.channelId()].remaining() >= 5 && rb[linfo.channelId()].array()[3] == 0x03) && rb[linfo.channelId()].remaining() == (rb[linfo.channelId()].array()[4]+7)) {
                                            try {
                                                write_buf.clear();
                                                write_buf.put((byte)0x01);
                                                write_buf.put((byte) (linfo.channelId() & 0xff));
                                                // Open frame 0x01, channel, then the length byte,
                                                // name and port copied from index 4 on: for "a.com"
                                                // that is 01 ch 05 a.com PH PL.
                                                write_buf.put(rb[linfo.channelId()].array(), 4, rb[linfo.channelId()].remaining()-4);
                                                write_buf.flip();
                                                // Hostname alone, from after the length byte up to
                                                // the two port bytes; it is used only in the debug
                                                // log.
                                                String url = new String(Arrays.copyOfRange(rb[linfo.channelId()].array(), 5, rb[linfo.channelId()].remaining() - 2));
                                                if (debug) log("[Proxy OZ] url " + url + " channel " + linfo.channel_id);
                                                if (encryption_enabled)
                                                    zcrypt_process(local_state, write_buf.array(), write_buf.remaining());

                                                if(debug) log("[Proxy OZ] write "+bytesToHex(write_buf.array(),write_buf.remaining()));

                                                while (write_buf.remaining() > 0) {
                                                    server_socket.write(write_buf);
                                                }
                                                write_buf.clear();
                                                write_buf.put((byte)0x05);
                                                write_buf.put((byte)0x00);
                                                write_buf.put((byte)0x00);
                                                write_buf.put((byte) 0x01);
                                                write_buf.put((byte) 0x00);
                                                write_buf.put((byte) 0x00);
                                                write_buf.put((byte) 0x00);
                                                write_buf.put((byte) 0x00);
                                                write_buf.putShort(toUint16(server_socket.socket().getPort()));
                                                write_buf.flip();

                                                while (write_buf.remaining() > 0) {
                                                    sc.write(write_buf);
                                                }
                                                // From now on every read from this client is
                                                // forwarded as data frames.
                                                linfo.setState(0x02);
                                            } catch (Exception ex) {
                                                free_channel(linfo.channel_id, 0, true);
                                                if(debug) log("[Proxy OZ]", "State 1 " + toString(linfo));
                                                continue;
                                            }
                                        } else if ((linfo.getState() == 0x01 && sc != null) && ((rb[linfo.channelId()].remaining() >= 5) && (rb[linfo.channelId()].array()[3] == 0x01) & (rb[linfo.channelId()].remaining() == 10))) {
                                            try {
                                                String url = "" + (rb[linfo.channelId()].array()[4] & 0xff) + "." + (rb[linfo.channelId()].array()[5] & 0xff) + "." + (rb[linfo.channelId()].array()[6] & 0xff) + "." + (rb[linfo.channelId()].array()[7] & 0xff);

                                                write_buf.clear();
                                                write_buf.put((byte)0x01);
                                                write_buf.put((byte) (linfo.channelId() & 0xff));
                                                write_buf.put((byte) (url.getBytes().length));
                                                write_buf.put(url.getBytes());
                                                write_buf.put(rb[linfo.channelId()].array(), (rb[linfo.channelId()].remaining() - 2), 2);
                                                write_buf.flip();

                                                if(debug) log("[Proxy OZ] url " + url + " channel " + linfo.channel_id);
                                                if (encryption_enabled)
                                                    zcrypt_process(local_state, write_buf.array(), write_buf.remaining());
                                                while (write_buf.remaining() > 0) {
                                                    server_socket.write(write_buf);
                                                }
                                                write_buf.clear();
                                                write_buf.put((byte)0x05);
                                                write_buf.put((byte)0x00);
                                                write_buf.put((byte)0x00);
                                                write_buf.put((byte) 0x01);
                                                write_buf.put((byte) 0x00);
                                                write_buf.put((byte) 0x00);
                                                write_buf.put((byte) 0x00);
                                                write_buf.put((byte) 0x00);
                                                write_buf.putShort(toUint16(server_socket.socket().getPort()));
                                                write_buf.flip();

                                                while (write_buf.remaining() > 0) {
                                                    sc.write(write_buf);
                                                }
                                                linfo.setState(0x02);
                                            } catch (Exception ex) {
                                                free_channel(linfo.channel_id, 0, true);
                                                if(debug) log("[Proxy OZ]", "State 1 " + toString(linfo));
                                                continue;
                                            }
                                        } else if (linfo.getState() == 0x02) {
                                            // Relaying phase: the bytes go out as 02, channel,
                                            // 16-bit length, payload. A full BUFSIZE read gives a
                                            // length of 4096, sent as 10 00.
                                            try {
                                                if (debug) log("[Proxy OZ] [" + linfo.channel_id + "] write(" + transfer_buf.remaining() + ") " + bytesToHex(transfer_buf.array(), transfer_buf.remaining()) + "\n");
                                                write_buf.clear();
                                                write_buf.put((byte) 0x02);
                                                write_buf.put((byte) (linfo.channelId() & 0xff));
                                                // putShort writes big-endian, which matches how the
                                                // 0x03 frames from the server are parsed above.
                                                write_buf.putShort(toUint16(transfer_buf.remaining()));
                                                write_buf.put(transfer_buf);
                                                write_buf.flip();
                                                if (encryption_enabled)
                                                    zcrypt_process(local_state, write_buf.array(), write_buf.remaining());
                                                while (write_buf.remaining() > 0)
                                                    server_socket.write(write_buf);
                                            } catch (Exception ex) {
                                                free_channel(linfo.channel_id, 0, true);
                                                if(debug) log("[Proxy OZ]", "State 2 " + toString(linfo));
                                            }
                                        } else if (linfo.getState() == 0x03) {
                                            // State 3 forwards client bytes unframed to the paired
                                            // socket at channel_id+CHANNELSIZE instead of the
                                            // server.
                                            try {
                                                write_buf.clear();
                                                write_buf.put(transfer_buf);
                                                write_buf.flip();
                                                while (write_buf.remaining() > 0) {
                                                    this.sc[linfo.channel_id + CHANNELSIZE].write(write_buf);
                                                }
                                            }catch (Exception ex) {
                                                if(debug) log("[Proxy OZ]", "Ad Socket Closed " + toString(linfo));
                                                free_channel(linfo.channel_id, 0, false);
                                            }
                                        }else if(linfo.getState() == 0 || linfo.getState() == 1) {
                                            // Incomplete greeting or request: compact keeps the
                                            // bytes and leaves rb in write mode, so the next read
                                            // is appended to them.
                                            rb[linfo.channelId()].compact();
                                        }

                                        // A null socket or end of stream from the client frees the
                                        // slot and notifies the server; if the read loop already
                                        // freed it, bc is false and no second close frame is sent.
                                        if ( sc == null || retval < 0) {
                                            /* Channel Fault! */
                                            free_channel(linfo.channelId(), linfo.getState(), true);
                                        }
                                    }
                                    else if (key.isAcceptable()) {

                                        // Code 223 is posted only for the first accepted client of
                                        // this run.
                                        if (!accepted) {
                                            sendHandlerMessage(223);
                                            accepted = true;
                                        }

                                        // When all CHANNELSIZE slots are busy the new client is
                                        // accepted and closed at once, so it is not offered again
                                        // on every select.
                                        int freechannel = GetFreeChannel();	/* Find Free Channel */
                                        if (freechannel == -1) { /* No Channel Available */
                                            if(debug) log("Proxy","Channels Full !");
                                            ((ServerSocketChannel) key.channel()).accept().close();
                                        } else {
                                            try {
                                                SocketChannel sockChannel;
                                                sockChannel = ((ServerSocketChannel) key.channel()).accept();
                                                // The attachment carries the client's slot number
                                                // and starts in state 0, which drives the greeting
                                                // handling in the read branch.
                                                MyInetSocketAddress linfo = new MyInetSocketAddress(sockChannel.socket().getInetAddress(), sockChannel.socket().getPort(), freechannel);

                                                sockChannel.configureBlocking(false);
                                                sockChannel.register(selector, SelectionKey.OP_READ, linfo);

                                                // The slot is marked busy as soon as the channel is
                                                // registered, before its first read arrives.
                                                set_channel(freechannel, sockChannel);

                                                if (debug) log("[Proxy OZ]", "Accepted Local Connection Channel(" + freechannel + ") from " + toString(sockChannel));
                                            } catch (Exception ex) {
                                                if(debug) log("[Proxy OZ]", "Accept Local Error (not handled proper)!");
                                            }
                                        }
                                    }
                                }
                            } catch (Exception key_ex) {
                                // Errors while handling one key free only that client's slot;
                                // server and paired-socket keys are left alone, so one bad client
                                // does not end the loop.
                                try {
                                    if(debug) log("[Proxy OZ] extreme ", "Socket Error! " + toString((MyInetSocketAddress)key.attachment()));
                                } catch (Exception cex) {}
                                if(debug) log("[Proxy OZ].loop()", "exception: " + key_ex);
                                try {
                                    MyInetSocketAddress linfo = (MyInetSocketAddress) key.attachment();

                                    if (linfo.channelId() != -1 && linfo.channel_id < CHANNELSIZE) {
                                        free_channel(linfo.channelId(), linfo.getState(), true);
                                    }
                                }
                                catch (Exception e2) {
                                    if(debug) log("[Proxy OZ].loop()2", "exception: " + e2);
                                }
                            }
                        }
                    } catch (Exception e1) {
                        // Errors outside per-key handling end the proxy after a one-second pause;
                        // if the sleep is interrupted the loop is left with break, and finally
                        // closes everything either way.
                        try {
                            Thread.sleep(1000);
                            if(debug) log("[Proxy OZ].outer loop() fatal", "exception: " + e1);
                            return;
                        } catch (Exception ee) {
                            break;
                        }
                    }
                }
            } else {
                return;
            }
        } catch (Exception run_ex) {
        } finally {
            // Closes every client and paired socket still held in the slot array, however run()
            // ended.
            for (SocketChannel channel : sc) {
                try {
                    if (channel != null) channel.close();
                } catch (Exception ex) {}
            }
            try {
                if (ssc != null) ssc.close();
                if (selector != null) selector.close();
                if (server_socket != null) server_socket.close();
            } catch (Exception ex) {}
        }
        try {
            // Pause after shutdown before the thread ends; an interrupt just cuts it short.
            Thread.sleep(1000);
        } catch (Exception ex2) {}
    }

    /**
     * Returns true when the text contains any of the listed substrings, matched case-sensitively
     * anywhere in the string.
     */
    boolean isAd(String url)
    {
        boolean isad = false;

        if(url.contains("googleadservices")||
                url.contains("googletagmanager")||
                url.contains("csi.gstatic.com")||
                url.contains("criteo")||
                url.contains("googlesyndication")||
                url.contains("doubleclick")) {
            isad=true;
        }
        return isad;
    }

    /**
     * Uppercase digits, which is why md5 lowercases its result.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Encodes only the first len bytes, so a buffer's valid range can be logged without copying
     * it; len larger than the array throws.
     */
    public  static String bytesToHex(byte[] bytes, int len) {
        char[] hexChars = new char[len * 2];
        for ( int j = 0; j < len; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * When false, every log call in the loop is skipped, including building its message text.
     */
    static boolean debug = false;
    /**
     * Builds the message whether or not logging is on, and prints it only when debug is set.
     */
    static String printRelayedData(String from, String to, int bytes) {
        String message = "\n[Proxy OZ] " + from + " to " + to + " (" + bytes + " bytes)";
        if(debug) log("[Proxy OZ].relay()", message);
        return message;
    }

    /**
     * Returns null for a missing channel or socket; getHostName may do a reverse DNS lookup, so
     * these helpers are only called from debug logging.
     */
    String toString(SocketChannel sc) {
        StringBuilder result = new StringBuilder();
        if (sc == null)
            return null;
        Socket soc = sc.socket();
        if (soc == null)
            return null;
        result.append(soc.getInetAddress().getHostName()).append(':').append(soc.getPort());
        return result.toString();
    }

    /**
     * For a MyInetSocketAddress the channel id is added, so the server connection shows as -1.
     */
    String toString(InetSocketAddress sa) {
        StringBuilder result=new StringBuilder();
        if (sa == null)
            return null;
        result.append(sa.getAddress().getHostName()).append(':').append(sa.getPort());
        if (sa instanceof MyInetSocketAddress) {
            result.append(" [channel id =").append(((MyInetSocketAddress)sa).channelId()).append(']');
        }
        return result.toString();
    }
    /**
     * Scans forward from the last slot handed out: with channelIndex 99 the first slot tried is 0.
     * After a full turn with no free slot it returns -1. The old slot itself is tried last, so it
     * is returned only when every other slot is busy.
     */
    int GetFreeChannel(){

        int old=channelIndex;

        /* scan for free channel id */
        do
        {
            // The modulo keeps the scan inside the client slots 0..CHANNELSIZE-1 and never touches
            // the paired slots.
            channelIndex=(channelIndex+1) % CHANNELSIZE;
        }
        while(bc[channelIndex] && (channelIndex != old));

        if (bc[channelIndex])
            return -1; /* scanned full turn - all channels are in use */
        else
            return channelIndex;
    }

    /**
     * Key attachment that adds a channel number and a protocol state to an address; the read
     * branch routes data by these two fields.
     */
    class MyInetSocketAddress extends InetSocketAddress {
        /**
         * -1 means the server connection or the listener; 0..CHANNELSIZE-1 are client slots;
         * higher values index paired sockets.
         */
        int channel_id = -1;
        /**
         * 0 waits for the greeting, 1 waits for the connect request, 2 relays framed data to the
         * server, 3 relays to the paired socket.
         */
        int state = 0x00;

        public MyInetSocketAddress(int port) {
            super(port);
        }
        public MyInetSocketAddress(String hostname, int port) {
            super(hostname, port);
        }
        public MyInetSocketAddress(InetAddress ia, int port) {
            super(ia, port);
        }
        public MyInetSocketAddress(int port, int channel_id) {
            super(port);
            this.channel_id = channel_id;
        }
        public MyInetSocketAddress(String hostname, int port, int channel_id) {
            super(hostname, port);
            this.channel_id = channel_id;
        }
        public MyInetSocketAddress(InetAddress ia, int port, int channel_id) {
            super(ia, port);
            this.channel_id = channel_id;
        }
        public int channelId() {
            return channel_id;
        }
        public int getState(){
            return state;
        }
        public void setState(int state){
            this.state = state;
        }

        @Override
        public String toString() {
            return super.toString() + " [channel: " + channelId() + "]";
        }
    }

    /**
     * Writes to standard output with the tag in brackets; only called behind the debug flag.
     */
    static void log(String tag, String message) {
        System.out.println("[" + tag + "]: " + message);
    }
    static void log(String message) {
      System.out.println(message);
    }

    /**
     * Keeps the low 16 bits so values up to 65535 can be written with putShort: port 8443 becomes
     * bytes 20 FB.
     */
    short toUint16( int val ) {
        return (short) (val & 0xffff);
    }


}
