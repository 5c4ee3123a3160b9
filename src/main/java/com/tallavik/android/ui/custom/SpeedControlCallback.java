/*
 * Frame pacer for MoviePlayer: preRender sleeps the decode thread until the wall-clock moment that
 * matches the frame's presentation stamp. It keeps the last stamp and the monotonic time of that
 * frame. loopReset only sets a flag, which the next preRender consumes.
 */
package com.tallavik.android.ui.custom;

/**
 * Paces MoviePlayer so that frames are shown at the times their presentation stamps give, not as
 * fast as they decode.
 */
public class SpeedControlCallback implements MoviePlayer.FrameCallback {
    private long prevPresentUsec;
    private long prevMonoUsec;
    private boolean loopReset;

    @Override
    public void preRender(long presentationTimeUsec) {
        if (prevMonoUsec == 0) {
            // First frame: nothing to wait for.
            prevMonoUsec = System.nanoTime() / 1000;
            prevPresentUsec = presentationTimeUsec;
            return;
        }
        if (loopReset) {
            // The stamps start again at the loop; keep one frame of spacing.
            prevPresentUsec = presentationTimeUsec - 33333;
            loopReset = false;
        }
        long frameDelta = presentationTimeUsec - prevPresentUsec;
        if (frameDelta < 0) {
            frameDelta = 0;
        } else if (frameDelta > 5000000) {
            // Caps a broken stamp at five seconds.
            frameDelta = 5000000;
        }
        // Example: if the last frame was due at 1,000,000 µs with stamp 0, a frame stamped 40,000
        // is due at 1,040,000.
        long desiredUsec = prevMonoUsec + frameDelta;
        long nowUsec = System.nanoTime() / 1000;
        // Within 100 µs of the target counts as due; sleeps are capped at 500 ms, so a long wait
        // is split into several.
        while (nowUsec < desiredUsec - 100) {
            long sleepUsec = Math.min(desiredUsec - nowUsec, 500000);
            try {
                // Splits the microseconds into milliseconds and nanoseconds: 12,345 µs becomes 12
                // ms and 345,000 ns.
                Thread.sleep(sleepUsec / 1000, (int) (sleepUsec % 1000) * 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            nowUsec = System.nanoTime() / 1000;
        }
        // Both clocks move by the planned delta, not by the time actually slept, so one late frame
        // does not push back the ones after it.
        prevMonoUsec += frameDelta;
        prevPresentUsec += frameDelta;
    }

    @Override
    public void postRender() {
    }

    @Override
    public void loopReset() {
        loopReset = true;
    }
}
