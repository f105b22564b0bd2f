/*
 * Host stand-in for the device's traffic counters: a Robolectric shadow of android.net.TrafficStats
 * (registered for every run in src/test/resources/robolectric.properties) whose getUidRxBytes and
 * getUidTxBytes answer the bytes this machine has received and sent on all its network interfaces,
 * read from /proc/net/dev, instead of Robolectric's -1 (unsupported). The backend's stand-in is on
 * localhost, so its traffic is counted on the loopback interface (in a network namespace the only
 * one); like the device's counters, the figures only grow, and callers use their differences.
 */
package standin;

import android.net.TrafficStats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

@Implements(TrafficStats.class)
public class HostTrafficStats extends ShadowTrafficStats {

    /** Columns of an interface's line after "name:": 0 is received bytes, 8 sent bytes. */
    private static final int RX_BYTES = 0;
    private static final int TX_BYTES = 8;

    /**
     * The uid is ignored, so this counts all of this machine's traffic, unlike Android, which
     * counts only that uid's traffic.
     */
    @Implementation
    protected static long getUidRxBytes(int uid) {
        return machineBytes(RX_BYTES);
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return machineBytes(TX_BYTES);
    }

    /** The sum of one column over every interface; -1 (unsupported) if the file can't be read. */
    private static long machineBytes(int column) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get("/proc/net/dev"));
        } catch (IOException e) {
            return TrafficStats.UNSUPPORTED;
        }
        long sum = 0;
        // two header lines, then "  name: rx-bytes rx-packets ... tx-bytes ..."
        for (String line : lines.subList(2, lines.size())) {
            String[] columns = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
            sum += Long.parseLong(columns[column]);
        }
        return sum;
    }
}
