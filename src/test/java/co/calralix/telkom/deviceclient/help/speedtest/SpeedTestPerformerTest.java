/*
 * Test of the kbps-to-Mbps switch in SpeedTestPerformer. It calls the private calculateSpeedInKbps
 * through reflection, then checks the SpeedEntity's text and measure and the value from
 * getSpeedInBitsPerSecond.
 */
package co.calralix.telkom.deviceclient.help.speedtest;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedEntity;
import co.calralix.telkom.deviceclient.help.speedtest.base.SpeedMeasures;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestPerformerTest {

    /** 2 MiB in 16 s is 1024 kbps: the last speed shown in kbps; more is shown in Mbps. */
    @Test
    public void speedsAbove1024KbpsAreShownInMbpsAndRateAtTheSameBitsPerSecond() throws Exception {
        // 2097152 bytes is 16777216 bits; over 16 s that is 1048576 bit/s, which is 1024 kbps with
        // 1024 bits to the kilobit.
        SpeedEntity limit = speed(2097152, 16);
        assertEquals("1024 kbps", limit.toString());
        assertEquals(1048576, SpeedTestPerformer.getSpeedInBitsPerSecond(limit), 0);

        SpeedEntity above = speed(2097152 + 128, 16); // 1024.0625 kbps
        assertEquals(SpeedMeasures.MBPS, above.getMeasure());
        // 1024.0625 kbps is just over 1 Mbps, and the text shows whole units, so it reads 1 Mbps.
        assertEquals("1 Mbps", above.toString());
        // 2097280 bytes over 16 s is 1048640 bit/s; the bit rate stays exact while the text is
        // rounded.
        assertEquals(1048640, SpeedTestPerformer.getSpeedInBitsPerSecond(above), 1e-6);

        // 40 MiB over 16 s is 20 Mbps; 6000 bytes over 16 s is about 2.93 kbps, shown rounded as
        // 3.
        assertEquals("20 Mbps", speed(40L * 1024 * 1024, 16).toString());
        assertEquals("3 kbps", speed(6000, 16).toString());
    }

    /** The performer's own conversion of the bytes counted over some seconds. */
    private static SpeedEntity speed(long bytes, long seconds) throws Exception {
        Method calculate = SpeedTestPerformer.class.getDeclaredMethod("calculateSpeedInKbps", long.class, long.class);
        calculate.setAccessible(true);
        // A performer built with null is enough for this conversion.
        return (SpeedEntity) calculate.invoke(new SpeedTestPerformer(null), bytes, seconds);
    }
}
