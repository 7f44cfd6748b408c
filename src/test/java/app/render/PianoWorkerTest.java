/*
 * Drives the mixer thread against a shadow audio track that records every sample written, so the
 * envelope shape and the limiting can be read back as numbers. Setup runs mode 1 on the test
 * thread to fill the wave tables and sustain factors, then gives the activity a fresh stream track
 * and an 8192-sample buffer. The play method overwrites key 40's table, marks voice 0 active and
 * held, and starts mode 3 on its own thread. Teardown clears audioRunning, joins the mixer and
 * releases the track.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import com.ralvalor.multipiano.MainActivity;
import com.ralvalor.multipiano.host.HostAudioTrack;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mixer (mode 3) on one voice of a hand-made wave table, with the app's piano sound (mode 1). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAudioTrack.class)
public class PianoWorkerTest {
    private MainActivity a;
    private Thread mixer;

    @Before
    public void defineSound() {
        a = Robolectric.buildActivity(MainActivity.class).get();
        // Runs synchronously, so the tables and factors exist before any test touches them.
        new PianoWorker(a, 1).run();
        a.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 8192, AudioTrack.MODE_STREAM);
        a.audioBuffer = new short[8192];
    }

    @After
    public void stop() throws InterruptedException {
        a.audioRunning = false;
        if (mixer != null) mixer.join(5000);
        a.audioTrack.release();
    }

    /** Starts the mixer with voice 0 held on key 40, whose table repeats the given values. */
    private void play(float... table) {
        // Repeats the given values over the whole table, so a single value gives a constant
        // signal. keyWaveLength records the cycle length that was passed in.
        for (int i = 0; i < a.keyWaveforms[40].length; i++) a.keyWaveforms[40][i] = table[i % table.length];
        a.keyWaveLength[40] = table.length;
        a.noteKey[0] = 40;
        a.noteHeld[0] = true;
        a.noteStartTime[0] = System.currentTimeMillis() - 10; // past the 1 ms attack
        a.noteActive[0] = true;
        a.audioRunning = true;
        // The mixer gets the same activity, so it shares every note array with this thread.
        mixer = new Thread(new PianoWorker(a, 3));
        mixer.start();
    }

    private short[] samples(int count) throws InterruptedException {
        // Polls every 2 ms, for up to about 6 s, until count samples have been recorded.
        for (int t = 0; t < 3000 && HostAudioTrack.samples().length < count; t++) Thread.sleep(2);
        short[] s = HostAudioTrack.samples();
        assertTrue("mixer stalled", s.length >= count);
        return s;
    }

    @Test
    public void envelopeRampsUpDecaysWhileHeldAndFadesOutAfterRelease() throws InterruptedException {
        play(1000);
        short[] s = samples(3 * 1024);
        // Attack: one buffer ramps from 0 to full level; held, the level falls by 0.96 a buffer.
        assertEquals(0, s[0]);
        // With a constant input of 1000, the level is 500 halfway through the first 1024-sample
        // buffer. It is 960 (1000 * 0.96) at the end of the second buffer and 921 (1000 * 0.9216)
        // at the end of the third.
        assertEquals(500, s[512], 2);
        assertEquals(999, s[1023], 2);
        assertEquals(960, s[2047], 2);
        assertEquals(921, s[3071], 2);
        // The number of samples recorded before the note is let go marks where the release begins.
        int release = s.length;
        a.noteEndTime[0] = System.currentTimeMillis();
        a.noteHeld[0] = false;
        // Waits up to about 3 s for the mixer to clear noteActive.
        for (int t = 0; t < 1500 && a.noteActive[0]; t++) Thread.sleep(2);
        assertFalse("voice never ended", a.noteActive[0]);
        // Asks for 2048 more samples so that the silence after the fade is recorded too.
        s = samples(HostAudioTrack.samples().length + 2048);
        int last = s.length - 1;
        while (s[last] == 0) last--;
        // The release fades over several buffers rather than cutting off, and then stays silent.
        assertTrue(last - release > 2048);
        // Samples every 256th value over the tail. Each must be no larger than the one before it
        // and still positive, up to the last non-zero sample.
        for (int i = release + 1; i <= last; i += 256) assertTrue(s[i] <= s[i - 1] && s[i] > 0);
    }

    @Test
    public void samplesAbove30000PassOnlyATenthOfTheExcessAndStopAt32765() throws InterruptedException {
        a.sustainFactors[1] = 1.0f; // hold the level at 1 after the attack
        // Covers each limiter case: beyond 30000 in either sign, far beyond the cap, just under
        // the threshold, and a fraction.
        play(40000, -40000, 100000, -100000, 29999, 123.9f);
        short[] s = samples(3 * 1024);
        // 40000 gives 30000 + 10000 / 10 = 31000. 100000 would give 37000 but stops at 32765.
        // 29999 passes unchanged and 123.9 truncates to 123.
        short[] expected = {31000, -31000, 32765, -32765, 29999, 123};
        // These samples lie after the attack buffer, where the level is 1. Because 2046 is a
        // multiple of 6, the slice starts at the first table value.
        assertEquals(Arrays.toString(expected), Arrays.toString(Arrays.copyOfRange(s, 2046, 2052)));
    }
}
