/*
 * Plays the first video track of a file onto a Surface, with MediaExtractor feeding a MediaCodec
 * decoder. The constructor opens the file only to read the width and height, then releases it.
 * play reopens the file, configures the decoder with the surface and runs doExtract, which blocks
 * the calling thread. Pacing is left to the optional FrameCallback. Stopping works through the
 * volatile isStopRequested flag, checked once per loop pass. PlayTask runs play on a new thread
 * and lets another thread wait for it to end.
 */
package com.tallavik.android.ui.custom;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of an mp4 file straight onto a Surface, without sound. With
 * firstFrameOnly it shows the first frame and stops, which is how a paused background looks.
 */
public class MoviePlayer {
    private static final String TAG = "MoviePlayer";
    /**
     * Each dequeue waits at most 10000 µs (10 ms); one loop pass has two of them, so a stop
     * request is seen within about 20 ms.
     */
    private static final long TIMEOUT_USEC = 10000;

    /**
     * Told when playback has ended or was stopped.
     */
    public interface PlayerFeedback {
        void playbackStopped();
    }

    /**
     * Called around the rendering of each frame, to pace playback.
     */
    public interface FrameCallback {
        /**
         * Runs before the frame is released to the surface, so a pacing callback can block here
         * until the frame is due.
         */
        void preRender(long presentationTimeUsec);
        void postRender();
        /**
         * Runs after the decoder is flushed for a new loop, when presentation times start over.
         */
        void loopReset();
    }

    private final File sourceFile;
    private final Surface outputSurface;
    private final FrameCallback frameCallback;
    private final boolean firstFrameOnly;
    private final int videoWidth;
    private final int videoHeight;
    /**
     * Written by requestStop, possibly from another thread, and read on each pass of doExtract; it
     * is never cleared, so once it is set every later play sets up and returns without decoding.
     */
    private volatile boolean isStopRequested;
    /**
     * Not volatile; PlayTask.execute sets it before starting the thread, and Thread.start makes
     * the value visible to that thread.
     */
    private boolean loop;

    public MoviePlayer(File sourceFile, Surface outputSurface, FrameCallback frameCallback, boolean firstFrameOnly) throws IOException {
        this.sourceFile = sourceFile;
        this.outputSurface = outputSurface;
        this.frameCallback = frameCallback;
        this.firstFrameOnly = firstFrameOnly;

        MediaExtractor extractor = null;
        try {
            // This extractor is used only to read the size; finally releases it even when no video
            // track exists, and the exception then leaves the constructor.
            extractor = openExtractor();
            MediaFormat format = extractor.getTrackFormat(selectVideoTrack(extractor));
            videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        } finally {
            if (extractor != null)
                extractor.release();
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setLoopMode(boolean loopMode) {
        loop = loopMode;
    }

    public void requestStop() {
        isStopRequested = true;
    }

    private MediaExtractor openExtractor() throws IOException {
        // Checking readability first makes an unreadable file fail with a FileNotFoundException
        // that names the path.
        if (!sourceFile.canRead())
            throw new FileNotFoundException("Unable to read " + sourceFile);
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(sourceFile.toString());
        return extractor;
    }

    private static int selectVideoTrack(MediaExtractor extractor) throws IOException {
        // Returns the first track whose MIME type starts with video/; with audio at index 0 and
        // video at 1, it returns 1.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("video/"))
                return i;
        }
        throw new IOException("No video track found");
    }

    /**
     * Decodes the file onto the surface; blocks until the end (or the first frame), or a stop.
     */
    public void play() throws IOException {
        MediaExtractor extractor = null;
        MediaCodec decoder = null;
        try {
            extractor = openExtractor();
            int track = selectVideoTrack(extractor);
            // Only this track is read, so audio samples never reach the decoder.
            extractor.selectTrack(track);
            MediaFormat format = extractor.getTrackFormat(track);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // Given a surface, the decoder renders into it, so output buffers are handed back with
            // a render flag instead of being copied out.
            decoder.configure(format, outputSurface, null, 0);
            decoder.start();
            doExtract(extractor, decoder);
        } finally {
            // Decoder and extractor are released whether doExtract ends normally, on a stop
            // request or with an exception.
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null)
                extractor.release();
        }
    }

    /**
     * Each pass queues at most one sample and handles at most one decoded buffer, both with
     * bounded waits. It ends at end of stream when looping is off, after the first frame in
     * firstFrameOnly mode, or on a stop request.
     */
    private void doExtract(MediaExtractor extractor, MediaCodec decoder) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (isStopRequested)
                return;
            if (!inputDone) {
                int inputIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                    int size = extractor.readSampleData(inputBuffer, 0);
                    // A negative size means no samples remain, so one empty buffer flagged
                    // end-of-stream is queued and input stops.
                    if (size < 0) {
                        decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        // The sample time travels with the data, so the matching output buffer
                        // carries it as its presentation time.
                        decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            // Negative results such as try-again or format-changed are skipped, and the loop
            // simply polls again.
            int outputIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
            if (outputIndex >= 0) {
                boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                // Empty buffers, such as the end-of-stream marker, are released without rendering
                // and without the callbacks.
                boolean render = info.size != 0;
                if (render && frameCallback != null)
                    frameCallback.preRender(info.presentationTimeUs);
                // preRender ran first, so the callback could hold the frame back until it is due
                // before it is sent to the surface.
                decoder.releaseOutputBuffer(outputIndex, render);
                if (render && frameCallback != null)
                    frameCallback.postRender();
                // In firstFrameOnly mode playback stops after the first non-empty frame, leaving
                // that frame on the surface.
                if (render && firstFrameOnly)
                    return;
                if (endOfStream) {
                    if (loop) {
                        // To loop, the extractor rewinds to the sync frame closest to time 0,
                        // input is turned back on and the decoder is flushed so no old buffers
                        // remain; loopReset then tells the pacer that times go back to the start.
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        inputDone = false;
                        decoder.flush();
                        if (frameCallback != null)
                            frameCallback.loopReset();
                    } else {
                        outputDone = true;
                    }
                }
            }
        }
    }

    /**
     * Runs a MoviePlayer on its own thread and tells the feedback, on that thread, when it stops.
     */
    public static class PlayTask implements Runnable {
        private final MoviePlayer player;
        private final PlayerFeedback feedback;
        /**
         * Guards stopped and is the monitor that waitForStop sleeps on.
         */
        private final Object stopLock = new Object();
        /**
         * execute copies it into the player, so it must be set before execute is called.
         */
        private boolean loopMode;
        private Thread thread;
        private boolean stopped;

        public PlayTask(MoviePlayer player, PlayerFeedback feedback) {
            this.player = player;
            this.feedback = feedback;
        }

        public void setLoopMode(boolean loopMode) {
            this.loopMode = loopMode;
        }

        /**
         * Each call starts a new thread named Movie Player that runs run(), which calls play on
         * the same player.
         */
        public void execute() {
            player.setLoopMode(loopMode);
            thread = new Thread(this, "Movie Player");
            thread.start();
        }

        public void requestStop() {
            player.requestStop();
        }

        /**
         * Returns at once if execute was never called, because thread is then null; otherwise it
         * blocks until run's finally block sets stopped. An interrupt ends the wait early and
         * restores the interrupt flag.
         */
        public void waitForStop() {
            synchronized (stopLock) {
                // The loop re-checks after each wakeup, so a spurious wakeup goes back to waiting.
                while (thread != null && !stopped) {
                    try {
                        stopLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                // Exceptions from play, such as an unreadable file or no video track, are logged,
                // and the stop notices below still follow.
                player.play();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            } finally {
                // stopped is set under the lock before notifyAll, so a waiter cannot miss the
                // signal between its check and its wait.
                synchronized (stopLock) {
                    stopped = true;
                    stopLock.notifyAll();
                }
                // The feedback is told after waiters are woken, on the player thread, so any UI
                // work it does has to be posted to the main thread.
                if (feedback != null)
                    feedback.playbackStopped();
            }
        }
    }
}
