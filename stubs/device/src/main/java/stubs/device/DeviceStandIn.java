// Stand-in for the devices (outlet 2603, power strip 2604, light strip 2602, bulb 2606, BBC 2605):
// one program playing each device on its own loopback address, with the local TCP protocol on port
// carfly.device.port, an mDNS announcement (_hap._tcp, loopback interface only), and HTTP on the
// port of carfly.device.url: /fwupdate at each device's address, /network at the set-up address.
package stubs.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class DeviceStandIn {

    /** The devices' TCP port, as the app reads it (AppConfig.devicePort). */
    public static final int PORT = Integer.getInteger("carfly.device.port", 8899);
    /** The set-up address, as the app reads it (AppConfig.deviceUrl); its port is every device's HTTP port. */
    public static final URI SETUP = URI.create(System.getProperty("carfly.device.url", "http://127.0.0.10:8898"));

    public final List<Device> devices = new CopyOnWriteArrayList<>();
    /** False: devices that join are not announced over mDNS (a phone away from their network reaches them by the cloud). */
    public boolean announce = true;
    /** Each link, request, answer and upload, oldest first; also printed. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final List<HttpServer> http = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(DeviceStandIn::daemon);

    public DeviceStandIn() throws IOException {
        HttpServer setup = HttpServer.create(new InetSocketAddress(InetAddress.getByName(SETUP.getHost()), SETUP.getPort()), 0);
        setup.createContext("/network", this::network);
        setup.start();
        http.add(setup);
        clock.scheduleAtFixedRate(() -> devices.forEach(Device::tick), 20, 20, TimeUnit.SECONDS);
    }

    /** The five devices on 127.0.0.11-15, all on the home network. */
    public static DeviceStandIn start() throws IOException {
        DeviceStandIn s = new DeviceStandIn();
        int[] types = {2603, 2604, 2602, 2606, 2605};
        for (int i = 0; i < types.length; i++) s.add(types[i], "A09DC1" + types[i] + "01", "127.0.0." + (11 + i), true);
        return s;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Device stand-in: set-up API " + SETUP + ", TCP port " + PORT);
        Thread.currentThread().join();
    }

    /** A device at an address of the loopback interface; one not yet joined waits for /network. */
    public Device add(int type, String mac, String address, boolean joined) throws IOException {
        Device d = new Device(type, mac, address);
        devices.add(d);
        if (joined) join(d);
        return d;
    }

    private void join(Device d) throws IOException {
        InetAddress address = InetAddress.getByName(d.address);
        NetworkInterface lo = NetworkInterface.getByInetAddress(address);
        if (lo == null || !lo.isLoopback() || !lo.supportsMulticast())
            throw new IllegalStateException(d.address + " must be an address of lo, with multicast on: "
                    + "ip link set lo multicast on; ip addr replace " + d.address + "/8 dev lo  (see .ci/run)");
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, PORT));
        open.add(server);
        daemon(() -> accept(d, server)).start();
        HttpServer web = HttpServer.create(new InetSocketAddress(address, SETUP.getPort()), 0);
        web.createContext("/fwupdate", ex -> firmware(d, ex));
        web.start();
        http.add(web);
        if (announce) {
            JmDNS mdns = JmDNS.create(address, "device-" + d.mac);
            open.add(mdns);
            mdns.registerService(ServiceInfo.create("_hap._tcp.local.", d.name, PORT, "mac=" + d.mac));
        }
        d.joined = true;
        log(d.mac + " " + d.name + " at " + d.address + ":" + PORT);
    }

    private void accept(Device d, ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                if (server.isClosed()) { // a link that got in while stop() closed the server
                    socket.close();
                    return;
                }
                socket.setTcpNoDelay(true);
                open.add(socket);
                log(d.mac + " link from " + socket.getRemoteSocketAddress());
                daemon(() -> serve(d, socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One frame in (EE EE, length, sequence, type, body, checksum), one frame of the same form out. */
    private void serve(Device d, Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int magic = in.readUnsignedShort(), length = in.readUnsignedShort();
                byte[] frame = new byte[Math.max(length, 8)];
                in.readFully(frame, 4, frame.length - 4);
                frame[0] = frame[1] = (byte) 0xEE;
                frame[2] = (byte) (length >> 8);
                frame[3] = (byte) length;
                byte[] body = Arrays.copyOfRange(frame, 7, frame.length - 1);
                int type = ((frame[5] & 0xFF) << 8) | (frame[6] & 0xFF);
                String request = d.mac + " <- " + hex(frame, 5, 7) + " " + hex(body, 0, body.length);
                if (magic != 0xEEEE || checksum(frame, frame.length - 1) != frame[frame.length - 1]) {
                    log(request + " (bad frame, not answered)");
                    continue;
                }
                if (d.silent) {
                    log(request + " (silent, not answered)");
                    continue;
                }
                boolean query = type == 0x10FC && body.length > 0;
                int key = query ? body[0] & 0xFF : type & 0xFF;
                byte[] answer = d.handle(key, query ? null : body);
                int as = key == 0x32 || key == 0x34 ? 0x31 : key; // a light answers each change with its state, 1831
                out.write(frame(frame[4], 0x1800 | as, answer)); // one write: the app takes one read as the answer
                out.flush();
                log(request + " -> 18" + hex(new byte[] {(byte) as}, 0, 1) + " " + hex(answer, 0, Math.min(answer.length, 16))
                        + (answer.length > 16 ? "... (" + answer.length + " bytes)" : ""));
            }
        } catch (IOException e) {
            log(d.mac + " link closed");
        }
    }

    static byte[] frame(byte sequence, int type, byte[] body) {
        byte[] f = new byte[body.length + 8];
        f[0] = f[1] = (byte) 0xEE;
        f[2] = (byte) (f.length >> 8);
        f[3] = (byte) f.length;
        f[4] = sequence;
        f[5] = (byte) (type >> 8);
        f[6] = (byte) type;
        System.arraycopy(body, 0, f, 7, body.length);
        f[f.length - 1] = checksum(f, f.length - 1);
        return f;
    }

    /** The low byte of the sum of the first n bytes. */
    static byte checksum(byte[] f, int n) {
        int sum = 0;
        for (int i = 0; i < n; i++) sum += f[i] & 0xFF;
        return (byte) sum;
    }

    /** POST /network {"ssid","passphrase","timezone","timeval"}: the waiting device joins that network. */
    private void network(HttpExchange ex) throws IOException {
        try {
            JsonObject p = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String ssid = p.get("ssid").getAsString(), passphrase = p.get("passphrase").getAsString();
            int zone = p.get("timezone").getAsInt(); // the clock as 10FE carries it: seconds, then the zone
            byte[] time = ByteBuffer.allocate(8).putInt((int) p.get("timeval").getAsLong())
                    .putInt(zone < 0 ? 0x80000000 | -zone : zone).array();
            Device d = devices.stream().filter(x -> !x.joined).findFirst().orElse(null);
            if (d == null || ssid.isEmpty()) {
                reply(ex, d == null ? 404 : 400, d == null ? "no device in set-up mode" : "ssid is empty");
                return;
            }
            d.ssid = ssid;
            d.passphrase = passphrase;
            d.handle(0xFE, time);
            log(d.mac + " set up for " + ssid);
            join(d);
            reply(ex, 200, "{\"status\":0}");
        } catch (RuntimeException e) {
            reply(ex, 400, "bad request: " + e);
        }
    }

    /** POST /fwupdate with the raw image: the device keeps it. */
    private void firmware(Device d, HttpExchange ex) throws IOException {
        byte[] image = ex.getRequestBody().readAllBytes();
        if (!"POST".equals(ex.getRequestMethod()) || image.length == 0) {
            reply(ex, 400, "POST the firmware image");
            return;
        }
        d.firmwareImage = image;
        log(d.mac + " firmware image of " + image.length + " bytes");
        reply(ex, 200, "OK " + image.length);
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    public void stop() {
        clock.shutdownNow();
        http.forEach(h -> h.stop(0));
        open.parallelStream().forEach(c -> {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        });
    }

    private void log(String line) {
        log.add(line);
        System.out.println("Device stand-in: " + line);
    }

    static String hex(byte[] b, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) s.append(String.format("%02X", b[i] & 0xFF));
        return s.toString();
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "device-stand-in");
        t.setDaemon(true);
        return t;
    }
}
