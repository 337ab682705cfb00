/*
 * Robolectric tests for PluginHandler jobs: a codec string from a four-byte configuration box,
 * keeping the latest sample by its type, counting down playlist-period preparation, a scope stack,
 * a single-segment index, and codec adapter creation. Each test builds the payload objects
 * directly, sets their public fields, and reads results back through the handler or through
 * callbacks that record into lists.
 */
package flutter.plugin.dispatch;

import static org.junit.Assert.*;

import codec.CodecConfiguration;
import hls.PeriodCallback;
import hls.PlaylistPeriod;
import hls.StreamWrapper;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import mediacodec.CodecAdapter;
import mediacommon.TrackFormat;
import mediacommon.TrackSet;
import mediautil.ByteReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import ranges.UriRange;
import samples.FinalSample;
import samples.ResetSample;
import samples.Sample;
import samples.VersionedSample;
import source.LoadableUnit;
import source.TrackGroupList;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    private static Object codecString(int first, int second) {
        PluginHandler handler = PluginHandler.fromCodecBox(new ByteReader(new byte[] {0, 0, (byte) first, (byte) second}));
        return handler == null ? null : handler.payload;
    }

    @Test
    public void codecStringFromConfigurationBox() {
        // The expectations fit a profile in the first byte's top seven bits and a level in its low
        // bit followed by the second byte's top five bits: 0x11 gives profile 8, and 0x20 gives
        // level 32 + 4 = 36.
        assertEquals("dvhe.08.36", codecString(0x11, 0x20));
        assertEquals("dvav.09.12", codecString(9 << 1, 12 << 3));
        assertEquals("dav1.10.01", codecString(10 << 1, 1 << 3));
        // Profile 6 yields null, whether from no handler or from a null payload.
        assertNull(codecString(6 << 1, 0));
    }

    @Test
    public void latestSampleGivesWayByItsType() {
        PluginHandler handler = new PluginHandler(21);
        Sample[] samples = {new ResetSample(5), new VersionedSample(1), new VersionedSample(1), new VersionedSample(2),
            new FinalSample(3), new VersionedSample(9)};
        // held[i] indexes the sample expected to be current after sample i. An equal version does
        // not replace sample 1, and a higher version does. The FinalSample replaces it, and
        // nothing replaces the FinalSample afterwards.
        int[] held = {0, 1, 1, 3, 4, 4};
        for (int i = 0; i < samples.length; i++) {
            handler.recordLatest(samples[i]);
            // assertSame is used because the two VersionedSample(1) objects differ only by
            // identity.
            assertSame("after sample " + i, samples[held[i]], handler.currentSample());
        }
    }

    @Test
    public void playlistPeriodIsPreparedByTheLastRelease() {
        TrackSet[] groups = new TrackSet[5];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new TrackSet();
        }
        StreamWrapper first = new StreamWrapper();
        first.trackGroups = new TrackGroupList(groups[0], groups[1]);
        StreamWrapper second = new StreamWrapper();
        second.trackGroups = new TrackGroupList(groups[2], groups[3], groups[4]);
        PlaylistPeriod period = new PlaylistPeriod();
        period.streamWrappers = new StreamWrapper[] {first, second};
        // There is one pending prepare per wrapper, so only the second release reports the period.
        // Its groups are then the wrappers' groups concatenated in wrapper order, 2 + 3 = 5.
        period.pendingPrepareCount = 2;
        List<Object> told = new ArrayList<>();
        period.callback = new PeriodCallback() {
            @Override
            public void onPrepared(PlaylistPeriod prepared) {
                told.add(prepared);
            }

            @Override
            public void onTrackSelected(LoadableUnit loadable) {
                told.add(loadable);
            }
        };
        PluginHandler handler = new PluginHandler(0, period);
        handler.releaseTracks();
        assertTrue(told.isEmpty());
        handler.releaseTracks();
        assertEquals(List.of(period), told);
        assertEquals(5, period.trackGroups.length);
        for (int i = 0; i < groups.length; i++) {
            assertSame(groups[i], period.trackGroups.get(i));
        }
        // Selecting a track records the period again, not the null argument.
        handler.onTrackSelected(null);
        assertEquals(List.of(period, period), told);
        // Once a wrapper lacks track groups, a further release throws.
        second.trackGroups = null;
        assertThrows(IllegalStateException.class, handler::releaseTracks);
    }

    @Test
    public void scopeStackChecks() throws IOException {
        PluginHandler handler = new PluginHandler(9);
        @SuppressWarnings("unchecked")
        ArrayDeque<Object> stack = (ArrayDeque<Object>) handler.payload;
        // An empty stack peeks as 0 and counts as complete.
        assertEquals(0, handler.peekScope());
        handler.checkComplete();
        // A negative top accepts only its own value, not 4.
        for (long top : new long[] {-1, -2}) {
            stack.push(top);
            handler.expectScope(top);
            assertThrows(IOException.class, () -> handler.expectScope(4));
        }
        stack.push(7L);
        // A top of 7 accepts an expected scope of 4. Three unpopped items then make checkComplete
        // fail, giving the stack size and the top in its message.
        handler.expectScope(4);
        IOException error = assertThrows(IOException.class, handler::checkComplete);
        assertEquals("data item not completed, stackSize: 3 scope: 7", error.getMessage());
    }

    @Test
    public void singleSegmentIndex() {
        UriRange range = new UriRange();
        PluginHandler index = new PluginHandler(0, range);
        assertSame(range, index.getSegmentUrl(5));
        // The index is one segment covering the whole period: any segment number maps to the
        // range, starts at 0, and lasts the period duration passed in, 2.
        assertEquals(0, index.getTimeUs(5));
        assertEquals(0, index.getFirstSegmentNum());
        assertEquals(0, index.getSegmentNum(1, 2));
        assertEquals(0, index.getFirstAvailableSegmentNum(1, 2));
        assertEquals(2, index.getDurationUs(1, 2));
        assertEquals(1, index.getAvailableSegmentCount(1, 2));
        assertEquals(1, index.getSegmentCount(2));
        // The expected value is Long.MIN_VALUE + 1.
        assertEquals(-9223372036854775807L, index.getNextSegmentAvailableTimeUs(1, 2));
        assertTrue(index.isExplicit());
    }

    @Test
    public void asynchronousCodecAdapterAtApi35() throws IOException {
        // For a video MIME type, the handler logs its choice of an asynchronous adapter under the
        // DMCodecAdapterFactory tag.
        CodecAdapter adapter = new PluginHandler(0, null).createCodecAdapter(new CodecConfiguration(new TrackFormat("video/avc")));
        assertNotNull(adapter.codec);
        assertEquals("Creating an asynchronous MediaCodec adapter for track type video",
            ShadowLog.getLogsForTag("DMCodecAdapterFactory").get(0).msg);
        adapter.codec.release();
    }
}
