/*
 * Tests of the 0 to 5 star ratings in SpeedRate for a download speed in bits per second. Streaming
 * types rate by the bit-rate band the speed falls in, and each band includes its lower edge.
 * Traffic types rate by the seconds a fixed-size content takes at that speed, rounded to whole
 * seconds. The overall rating is the rounded mean over all the lists it is given.
 */
package co.calralix.telkom.deviceclient.help.speedtest.contenttype;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SpeedRateTest {

    @Test
    public void bitRateBandsIncludeTheirLowerEdgeAndExcludeTheUpper() {
        List<StreamContentType> audio = StreamContentType.getAudioStreamStarList();
        // A negative speed lies below every band and rates 0; 32000 is the lower edge of the audio
        // list's first band.
        assertEquals(0, SpeedRate.getStarsResultForStreamingContent(-1, audio));
        assertEquals(0, SpeedRate.getStarsResultForStreamingContent(31999.9, audio));
        assertEquals(1, SpeedRate.getStarsResultForStreamingContent(32000, audio));
        assertEquals(4, SpeedRate.getStarsResultForStreamingContent(299999.9, audio));
        assertEquals(5, SpeedRate.getStarsResultForStreamingContent(300000, audio));
        // Double.MAX_VALUE still rates 5, so the top band has no upper edge.
        assertEquals(5, SpeedRate.getStarsResultForStreamingContent(Double.MAX_VALUE, audio));

        List<StreamContentType> video = StreamContentType.getVideoStreamStarList();
        assertEquals(4, SpeedRate.getStarsResultForStreamingContent(999999, video));
        // The video list reaches 5 stars at 1000000, and one bit below that rates 4.
        assertEquals(5, SpeedRate.getStarsResultForStreamingContent(1000000, video));

        List<StreamContentType> hd = StreamContentType.getHdVideoStreamStarList();
        assertEquals(0, SpeedRate.getStarsResultForStreamingContent(2391999, hd));
        assertEquals(1, SpeedRate.getStarsResultForStreamingContent(2392000, hd));
        assertEquals(4, SpeedRate.getStarsResultForStreamingContent(2951999, hd));
        assertEquals(5, SpeedRate.getStarsResultForStreamingContent(2952000, hd));
    }

    /** Load time is the content's bits over the speed, rounded to whole seconds. */
    @Test
    public void loadTimeBandsTakeTheRoundedSecondsAndAZeroSpeedRatesNothing() {
        List<TrafficContentType> email = TrafficContentType.getEmailStarList(); // 819200 bits
        // 819200 / 1.49 loads in 1.49 s, which rounds to 1 for 5 stars; at 1.5 s it rounds up to 2
        // and rates 4, so halves round up.
        assertEquals(5, SpeedRate.getStarsForTrafficContent(819200 / 1.49, email));
        assertEquals(4, SpeedRate.getStarsForTrafficContent(819200 / 1.5, email));
        assertEquals(4, SpeedRate.getStarsForTrafficContent(819200 / 2.0, email));
        // 24.49 s rounds to 24 and still rates 1; 25 s already rates 0.
        assertEquals(1, SpeedRate.getStarsForTrafficContent(819200 / 24.49, email));
        assertEquals(0, SpeedRate.getStarsForTrafficContent(819200 / 25.0, email));
        // At 1 bit/s the load takes 819200 s, far past every band; a zero speed also rates 0.
        assertEquals(0, SpeedRate.getStarsForTrafficContent(1, email));
        assertEquals(0, SpeedRate.getStarsForTrafficContent(0, email));

        List<TrafficContentType> app = TrafficContentType.getDownloadAppStarList(); // 8388608 bits
        // The app's 8388608 bits take 3.49 s, rounded to 3 for 5 stars; 4 s rates 4, 7 s rates 3
        // and 17.49 s rates 2.
        assertEquals(5, SpeedRate.getStarsForTrafficContent(8388608 / 3.49, app));
        assertEquals(4, SpeedRate.getStarsForTrafficContent(8388608 / 4.0, app));
        assertEquals(3, SpeedRate.getStarsForTrafficContent(8388608 / 7.0, app));
        assertEquals(2, SpeedRate.getStarsForTrafficContent(8388608 / 17.49, app));
        assertEquals(2, SpeedRate.getStarsForTrafficContent(2048000 / 12.0, TrafficContentType.getWebsiteStarList()));
        assertEquals(4, SpeedRate.getStarsForTrafficContent(1638400 / 5.0, TrafficContentType.getFacebookStarList()));
        assertEquals(3, SpeedRate.getStarsForTrafficContent(614400 / 7.0, TrafficContentType.getTwitterStarList()));
    }

    /**
     * The overall rating is the rounded mean of the five load-time and three bit-rate ratings;
     * e.g. at 100 kbps email 3, web 1, Facebook 2, Twitter 4, app 0, music 2, video 0, HD 0.
     */
    @Test
    public void overallRatingIsTheRoundedAverageOfTheEightRatings() {
        // A zero speed rates 0 on every list, so the mean is 0.
        assertEquals(0, general(0));
        assertEquals(2, general(100000));    // 12 / 8 = 1.5
        assertEquals(4, general(1000000));   // 33 / 8 = 4.125
        assertEquals(5, general(2500000));   // 36 / 8 = 4.5
        // With both collections empty there is nothing to average, and the result is 0.
        assertEquals(0, SpeedRate.getStarsForGeneralDownloadContent(1000000,
                Collections.<List<TrafficContentType>>emptyList(), Collections.<List<StreamContentType>>emptyList()));
    }

    /**
     * The same speed is rated against each class's general-download lists.
     */
    private static int general(double speed) {
        return SpeedRate.getStarsForGeneralDownloadContent(speed, TrafficContentType.getGeneralDownloadRateLists(),
                StreamContentType.getGeneralDownloadRateLists());
    }
}
