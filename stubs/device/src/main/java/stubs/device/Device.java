// Stand-in for the devices (outlet 2603, power strip 2604, light strip 2602, bulb 2606, BBC 2605):
// one device's state, and its answer to each request of the local protocol (request 10YY, answer
// 18YY; a query 10FC XX is answered as 18XX), in the layouts the app's screens parse.
package stubs.device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class Device {

    public final int type;
    public final String mac;
    /** The access point's SSID and the mDNS name: the type's prefix and the MAC's last six characters. */
    public final String name;
    public final String address;
    /** While set the device reads requests and answers none. */
    public volatile boolean silent;
    /** On the home network; until then in access-point mode, waiting for /network. */
    volatile boolean joined;
    public String ssid, passphrase, firmware = "1.0.2";
    public byte[] firmwareImage;

    /** Channels 1-3: outlet or light power (1), power strip sockets (1-3), BBC lights (1-2). */
    public final boolean[] on = new boolean[4];
    public boolean flowing, triggered;
    public int hue = 120, saturation = 100, brightness = 80, mode;
    /** Sensor alarms, epoch seconds. */
    public final List<Long> alarms = new ArrayList<>();
    /** Timer tables (112 bytes: 7 close records, then 7 open records of 8 bytes), by the type's low byte. */
    final Map<Integer, byte[]> timers = new HashMap<>();
    private final Map<Long, Double> kwhByHour = new HashMap<>();
    private final long startHour = System.currentTimeMillis() / 3_600_000;
    private long clockOffsetMs, lastTick = System.currentTimeMillis(), lastMinute;
    private int zoneSeconds = TimeZone.getDefault().getRawOffset() / 1000;

    Device(int type, String mac, String address) {
        this.type = type;
        this.mac = mac;
        this.address = address;
        this.name = prefix(type) + mac.substring(mac.length() - 6);
        if (type == 2605) { // a sensor that has been on duty: some alarms over the last two weeks
            Random random = new Random(mac.hashCode());
            for (int i = 0; i < 12; i++) alarms.add(now() / 1000 - random.nextInt(14 * 86400));
        }
    }

    static String prefix(int type) {
        switch (type) {
            case 2602: return "ChampOn-LS1-";
            case 2604: return "ChampOn-O1-";
            case 2605: return "Eton-BBC-";
            case 2606: return "ChampOn-LB1-";
            default: return "ChampOn-P1-";
        }
    }

    /** The keys (a query's body, or a request type's low byte) this type of device serves. */
    private boolean serves(int key) {
        if (key == 0xFA || key == 0xFB || key == 0xFE) return true;
        switch (type) {
            case 2603: return key == 0x11 || key == 0x12 || key == 0x13;
            case 2604: return (key >= 0x21 && key <= 0x23) || (key >= 0x2A && key <= 0x2C) || key == 0x13;
            case 2605: return key >= 0x41 && key <= 0x46;
            default: return key >= 0x31 && key <= 0x34;
        }
    }

    /**
     * The answer's body for a key: a query when arg is null, else a request applied first. An
     * empty body for a key the device does not serve.
     */
    synchronized byte[] handle(int key, byte[] arg) {
        if (!serves(key)) return new byte[0];
        tick();
        boolean set = arg != null && arg.length > 0;
        switch (key) {
            case 0xFA: return set ? arg : new byte[] {(byte) 0xAC};
            case 0xFB: return firmware.getBytes(StandardCharsets.US_ASCII);
            case 0xFE: // epoch seconds, then the zone offset in seconds (bit 31 set: west of UTC)
                if (set && arg.length >= 8) {
                    ByteBuffer b = ByteBuffer.wrap(arg);
                    clockOffsetMs = (b.getInt() & 0xFFFFFFFFL) * 1000 - System.currentTimeMillis();
                    int zone = b.getInt();
                    zoneSeconds = zone < 0 ? -(zone & 0x7FFFFFFF) : zone;
                }
                return new byte[] {0};
            case 0x13: return energy();
            case 0x12: case 0x2A: case 0x2B: case 0x2C: case 0x33:
                if (set && arg.length >= 112) timers.put(key, Arrays.copyOf(arg, 112));
                return timers.computeIfAbsent(key, k -> new byte[112]).clone();
            case 0x32: // hue (2 bytes), saturation, brightness
                if (set && arg.length >= 4) {
                    hue = ((arg[0] & 0xFF) << 8) | (arg[1] & 0xFF);
                    saturation = arg[2] & 0xFF;
                    brightness = arg[3] & 0xFF;
                }
                return light();
            case 0x34:
                if (set) flowing = arg[0] == 1;
                return light();
            case 0x31:
                if (set) on[1] = arg[0] == 1;
                return light();
            case 0x43: return new byte[] {(byte) (triggered ? 1 : 0)};
            case 0x44:
                if (set) mode = arg[0];
                return new byte[] {(byte) mode};
            case 0x45: {
                ByteBuffer b = ByteBuffer.allocate(alarms.size() * 4);
                for (long t : alarms) b.putInt((int) t);
                return b.array();
            }
            case 0x46: return record();
            default: { // switches: 11, 21-23, 41-42
                int channel = key == 0x11 ? 1 : key & 0x0F;
                if (set) on[channel] = arg[0] == 1;
                if (type == 2605) return new byte[] {(byte) (on[channel] ? 1 : 0)};
                return new byte[] {(byte) (on[channel] ? 0x11 : 0)}; // 0x01 on, 0x10 in use
            }
        }
    }

    private byte[] light() {
        return new byte[] {(byte) ((on[1] ? 1 : 0) | (flowing ? 0x10 : 0)), (byte) (hue >> 8), (byte) hue,
                (byte) saturation, (byte) brightness};
    }

    /** The sensor fires: triggered, and one more alarm now. */
    public synchronized void trigger() {
        triggered = true;
        alarms.add(now() / 1000);
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    private LocalDateTime local(long epochMs) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMs), ZoneOffset.ofTotalSeconds(zoneSeconds));
    }

    /** 15 days of 36 bytes, day 0 today: bit b (low bit first) = an alarm in the 5-minute slot b. */
    private byte[] record() {
        byte[] days = new byte[15 * 36];
        LocalDate today = local(now()).toLocalDate();
        for (long t : alarms) {
            LocalDateTime at = local(t * 1000);
            long day = ChronoUnit.DAYS.between(at.toLocalDate(), today);
            int slot = at.getHour() * 12 + at.getMinute() / 5;
            if (day >= 0 && day < 15) days[(int) day * 36 + slot / 8] |= 1 << (slot % 8);
        }
        return days;
    }

    /**
     * 280 floats, little-endian, kWh: [0..191] hour h of day d (0 today) at d*24+h; [192..222] day n
     * of this month at 191+n; [224..235] this year's months; [236..266] last month's days;
     * [268..279] last year's months.
     */
    private byte[] energy() {
        float[] v = new float[280];
        LocalDateTime now = local(now());
        LocalDateTime today = now.truncatedTo(ChronoUnit.DAYS);
        for (int d = 0; d < 8; d++)
            for (int h = 0; h < 24; h++) v[d * 24 + h] = kwh(today.minusDays(d).plusHours(h), 1, ChronoUnit.HOURS);
        LocalDateTime month = today.withDayOfMonth(1), year = month.withMonth(1);
        for (int n = 0; n < 31; n++) {
            if (n < month.toLocalDate().lengthOfMonth()) v[192 + n] = kwh(month.plusDays(n), 1, ChronoUnit.DAYS);
            if (n < month.minusMonths(1).toLocalDate().lengthOfMonth())
                v[236 + n] = kwh(month.minusMonths(1).plusDays(n), 1, ChronoUnit.DAYS);
        }
        for (int m = 0; m < 12; m++) {
            v[224 + m] = kwh(year.plusMonths(m), 1, ChronoUnit.MONTHS);
            v[268 + m] = kwh(year.minusYears(1).plusMonths(m), 1, ChronoUnit.MONTHS);
        }
        ByteBuffer b = ByteBuffer.allocate(280 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : v) b.putFloat(f);
        return b.array();
    }

    /** kWh used from a local time over a span: hours before the stand-in started are its past, later ones measured. */
    private float kwh(LocalDateTime from, int amount, ChronoUnit unit) {
        long first = from.toEpochSecond(ZoneOffset.ofTotalSeconds(zoneSeconds)) / 3600;
        long last = from.plus(amount, unit).toEpochSecond(ZoneOffset.ofTotalSeconds(zoneSeconds)) / 3600;
        long nowHour = now() / 3_600_000;
        double sum = 0;
        // A made-up past per hour; the seed is spread, as Random gives nearby seeds nearly equal first values.
        for (long h = first; h < last && h <= nowHour; h++)
            sum += h < startHour ? new Random((mac.hashCode() * 31L + h) * 0x9E3779B97F4A7C15L).nextDouble() * 0.06 : kwhByHour.getOrDefault(h, 0.0);
        return (float) sum;
    }

    /**
     * The device's clock: switched-on sockets use power (60 W each), and timers due this minute
     * switch their channel (a timer without repeat days fires once).
     */
    synchronized void tick() {
        long t = now(), ms = System.currentTimeMillis() - lastTick;
        lastTick += ms;
        if (type == 2603 || type == 2604)
            for (int c = 1; c < 4; c++) if (on[c]) kwhByHour.merge(t / 3_600_000, 60.0 * ms / 3_600_000_000.0, Double::sum);
        if (t / 60000 == lastMinute) return;
        lastMinute = t / 60000;
        LocalDateTime at = local(t);
        int dayBit = 1 << (at.getDayOfWeek().getValue() - 1); // Mon 0x01 .. Sun 0x40
        for (Map.Entry<Integer, byte[]> e : timers.entrySet()) {
            int key = e.getKey(), channel = key == 0x12 || key == 0x33 ? 1 : key - 0x29;
            byte[] table = e.getValue();
            for (int r = 0; r < 14; r++) { // records 0-6 close, 7-13 open
                int o = r * 8;
                if (table[o + 4] == 1 && table[o + 1] == at.getHour() && table[o + 2] == at.getMinute()
                        && (table[o] == 0 || (table[o] & dayBit) != 0)) {
                    on[channel] = r >= 7;
                    if (table[o + 3] == 0) table[o + 4] = 0;
                }
            }
        }
    }
}
