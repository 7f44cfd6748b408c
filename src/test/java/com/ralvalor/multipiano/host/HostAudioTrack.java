/*
 * Captures every sample written to any AudioTrack through short-array writes into one static
 * buffer. The buffer is shared by all tracks and cleared when the test application changes. A
 * blocking write waits while the track has been written more than one buffer ahead of the real
 * time elapsed since play, so kept audio advances at the playback rate.
 */
package com.ralvalor.multipiano.host;

import android.media.AudioTrack;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Host's part for an AudioTrack (Robolectric drops short[] writes): keeps every sample written to
 * any track with write(short[]...) and, as a device does, holds a blocking write while the track
 * plays more than its buffer ahead of real time, so the kept samples follow the clock.
 */
@Implements(AudioTrack.class)
public class HostAudioTrack extends ShadowAudioTrack {
    /**
     * Starts at 65536 samples and only grows.
     */
    private static short[] kept = new short[1 << 16];
    private static int count;
    private static Object owner; // the test's application: an earlier test's samples are dropped
    @RealObject private AudioTrack track;
    private long startNanos, frames;

    /** A copy of the samples written in this test so far. */
    public static synchronized short[] samples() {
        own();
        return Arrays.copyOf(kept, count);
    }

    private static void own() {
        // A new application means a new test, so the earlier test's samples are dropped by
        // resetting count.
        if (owner != RuntimeEnvironment.getApplication()) count = 0;
        owner = RuntimeEnvironment.getApplication();
    }

    /** Saves the kept samples as a 16-bit mono WAV at the given rate (44100 for this app). */
    public static void saveWav(File file, int rate) throws IOException {
        short[] s = samples();
        // A 44-byte header followed by 2 bytes per sample: 1000 samples give 2044 bytes and a RIFF
        // size of 2036.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * s.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * s.length).put("WAVEfmt ".getBytes()).putInt(16);
        // Byte rate is 2 × rate because each mono frame is one 2-byte sample.
        b.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate); // PCM, mono
        b.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * s.length);
        for (short v : s) b.putShort(v);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), b.array());
    }

    @Implementation
    @Override
    protected void play() {
        boolean playing = track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        super.play();
        // Only a start from a non-playing state resets the clock; play while already playing keeps
        // the count.
        if (!playing) {
            startNanos = System.nanoTime();
            frames = 0;
        }
    }

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        synchronized (HostAudioTrack.class) {
            own();
            // Grows to double the size, or to exactly what is needed if that is larger.
            if (count + size > kept.length) kept = Arrays.copyOf(kept, Math.max(2 * kept.length, count + size));
            System.arraycopy(data, offset, kept, count, size);
            count += size;
        }
        frames += size / track.getChannelCount();
        // Frames ahead = written − elapsed × rate; at 44100 Hz after 0.5 s, 22050 have played, so
        // 30000 written with a 4096 buffer is 7950 ahead and the write sleeps.
        while (blocking && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && frames
                - (System.nanoTime() - startNanos) * track.getSampleRate() / 1_000_000_000L > track.getBufferSizeInFrames()) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, so the write still returns its
                // size.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return size;
    }
}
