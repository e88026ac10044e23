/*
 * Helper of the backend stand-in (BackendServer): a byte pipe in front of the JDK HttpServer that
 * rewrites each request line the JDK would refuse with 400. The app sends targets such as
 * "//extend/api/set.php" (base "http://host/" + "/extend/...") and sometimes raw UTF-8; this
 * collapses repeated slashes in the path and percent-encodes bytes a URI may not hold. Headers,
 * bodies and responses pass through unchanged, keep-alive included.
 */
package com.obvivex.app.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class RequestFront {
    private static final String URI_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?@!$&'()*+,;=%";

    private final ServerSocket socket;
    private final int innerPort;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    /** Listens on 127.0.0.1:port (0 = free port) and forwards to 127.0.0.1:innerPort. */
    RequestFront(int port, int innerPort) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.innerPort = innerPort;
        daemon(this::acceptLoop);
    }

    int port() { return socket.getLocalPort(); }

    void close() {
        try { socket.close(); } catch (IOException ignored) { }
        for (Socket s : open) closeQuietly(s);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        open.add(client);
        try (Socket inner = new Socket(InetAddress.getLoopbackAddress(), innerPort)) {
            open.add(inner);
            daemon(() -> pump(inner, client));
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = inner.getOutputStream();
            String head;
            while ((head = readHead(in)) != null) {
                int eol = head.indexOf("\r\n");
                out.write((rewrite(head.substring(0, eol)) + head.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                for (String h : head.split("\r\n")) {
                    if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Long.parseLong(h.substring(15).trim());
                }
                for (long n = 0; n < length; n++) {
                    int b = in.read();
                    if (b < 0) break;
                    out.write(b);
                }
                out.flush();
            }
        } catch (IOException ignored) {
            // the client or the server closed the connection
        } finally {
            closeQuietly(client);
            open.remove(client);
        }
    }

    /** Copies the server's responses back to the client until either side closes. */
    private void pump(Socket inner, Socket client) {
        try {
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // closed
        } finally {
            closeQuietly(client);
            closeQuietly(inner);
            open.remove(inner);
        }
    }

    /** Request line and headers up to and including the blank line, read as Latin-1; null at EOF. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b, last4 = 0;
        while ((b = in.read()) >= 0) {
            if (buf.size() == 0 && (b == '\r' || b == '\n')) continue;
            buf.write(b);
            last4 = (last4 << 8) | b;
            if (last4 == 0x0d0a0d0a) return buf.toString(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** "GET //a//b?q=中 HTTP/1.1" -> "GET /a/b?q=%E4%B8%AD HTTP/1.1". */
    static String rewrite(String line) {
        int a = line.indexOf(' '), z = line.lastIndexOf(' ');
        if (a < 0 || z <= a) return line;
        String target = line.substring(a + 1, z);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (path.startsWith("/")) target = path.replaceAll("/{2,}", "/") + (q < 0 ? "" : target.substring(q));
        StringBuilder sb = new StringBuilder();
        for (char c : target.toCharArray()) {
            if (URI_CHARS.indexOf(c) >= 0) sb.append(c);
            else sb.append(String.format("%%%02X", c & 0xff));
        }
        return line.substring(0, a + 1) + sb + line.substring(z);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-front");
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Socket s) {
        try { s.close(); } catch (IOException ignored) { }
    }
}
