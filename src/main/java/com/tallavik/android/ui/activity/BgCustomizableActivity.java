/*
 * Abstract activity that builds a configurable screen background from configuration keys: a timed
 * slideshow of images in a flipper, a looping MP4 drawn onto a SurfaceView, and an animated or
 * single image, each showing the dimming overlay. onStart runs initUi and, when the parallax flag
 * is set, registers a gravity listener that shifts the video frame's left margin as the device
 * tilts. Video setup is split across threads: prepareVideo builds the volatile moviePlayer on a
 * pool thread, but only once the surface exists (surfaceReady, set by the SurfaceHolder
 * callbacks); its onPostExecute then starts the looping PlayTask on the UI thread. onStop
 * unregisters the sensor, cancels preparation and stops playback. onDestroy stops the flipper and
 * releases the play task.
 */
package com.tallavik.android.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener2;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.components.CustomFlipper;
import com.tallavik.android.ui.custom.AspectFrameLayout;
import com.tallavik.android.ui.custom.MoviePlayer;
import com.tallavik.android.ui.custom.SpeedControlCallback;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

/**
 * Subclasses must use a layout with surfaceFrameLayout, videoView and overlay views; initUi throws
 * if either of the last two is missing.
 */
public abstract class BgCustomizableActivity extends BaseActivity implements SurfaceHolder.Callback, MoviePlayer.PlayerFeedback {
    protected AspectFrameLayout surfaceFrameLayout;
    /**
     * Set true by initUi when any of the three background sources is configured.
     */
    protected boolean hasBackground = false;
    SensorManager sensorManager;
    protected SurfaceView surfaceView;
    /**
     * Tracks the SurfaceHolder lifecycle so prepareVideo(true) never builds a player before the
     * surface exists.
     */
    boolean surfaceReady = false;
    Sensor gravitySensor;
    /**
     * parallaxPercent ranges over -100..100 and parallaxOffsetX over -250..250, both derived from
     * the latest gravity reading.
     */
    int parallaxPercent = 0, parallaxOffsetX = 0;
    private CustomFlipper flipper;
    protected ToggleButton playPause;
    protected View overlay;
    private SimpleDraweeView webpImageView;
    private Uri videoUri;
    /**
     * Volatile because it is written on the AsyncTask pool thread in prepareVideo and read on the
     * UI thread in startPlayTask.
     */
    private volatile MoviePlayer moviePlayer;
    private MoviePlayer.PlayTask playTask;
    private String webpOrSingleImageSource;

    private AsyncTask videoPrepareTask = null;

    /**
     * Turns gravity readings into tilt angles and moves surfaceFrameLayout sideways through its
     * left margin.
     */
    private SensorEventListener2 parallaxListener = new SensorEventListener2() {
        public double mAngleDeltaX, mAngleDeltaY;

        // last inclination (0) and roll (1), used to compute deltas
        float[] lastAngles = new float[3];

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Ignores events when initUi returned early because the layout has no
            // surfaceFrameLayout.
            if (surfaceFrameLayout == null) {
                return;
            }
            float gravity[] = new float[3];

            float accel[] = event.values;

            gravity[0] = accel[0];
            gravity[1] = accel[1];
            gravity[2] = accel[2];

            float x = gravity[0];
            float y = gravity[1];
            float z = gravity[2];

            // Normalize the gravity vector
            double norm_Of_g = StrictMath.sqrt(x * x + y * y + z * z);
            // A zero vector is left as is so the division cannot produce NaN.
            if (norm_Of_g != 0) {
                x = (float) (x / norm_Of_g);
                y = (float) (y / norm_Of_g);
                z = (float) (z / norm_Of_g);
            }

            double inclination = 0;
            if (z != 0) {
                // Tilt about the device's y axis in degrees, from -180 to 180; left at 0 when z is
                // exactly 0.
                inclination = StrictMath.atan2(x, z) * 180 / Math.PI;
            }
            // Pitch of the y axis out of the x–z plane, in degrees; stays 0 when both x and z are
            // 0.
            double roll = StrictMath.sqrt(x * x + z * z);
            if (roll != 0)
                roll = StrictMath.atan2(y, roll) * 180 / Math.PI;

            mAngleDeltaX=inclination-lastAngles[0];
            mAngleDeltaY=roll-lastAngles[1];

            //clipping
            if(y>0.99)
                mAngleDeltaX =0;
            // Deltas beyond ±180 come from atan2 wrapping across ±180 degrees and are zeroed
            // rather than treated as a real turn.
            if(mAngleDeltaX > 180)mAngleDeltaX =0;
            if(mAngleDeltaX<-180)mAngleDeltaX =0;
            if(mAngleDeltaY > 180)mAngleDeltaY =0;
            if(mAngleDeltaY < -180)mAngleDeltaY =0;

            // swap the deltas
            double previousDeltaY = mAngleDeltaY;
            mAngleDeltaY=mAngleDeltaX;
            mAngleDeltaX =previousDeltaY;

            lastAngles[0]= (float) inclination;
            lastAngles[1] = (float) roll;

            // Example: roll 25° gives 0.5 and parallaxPercent 50; any roll beyond ±50° clamps to
            // ±100.
            float x_percent=(float)(roll/50.0);
           if(x_percent<-1) x_percent=-1;
            if(x_percent>1) x_percent=1;
            parallaxPercent = (int) (x_percent*100);

            // Example: inclination 20° gives 0.4, so the frame's left margin becomes 100; beyond
            // ±50° it clamps to ±250.
            float offset_x_percent = (float)(inclination / 50.0);
            if(offset_x_percent<-1)offset_x_percent=-1;
            if(offset_x_percent>1)offset_x_percent=1;
            parallaxOffsetX = (int)(offset_x_percent*250);

            // The cast requires surfaceFrameLayout's parent to be a FrameLayout, otherwise it
            // throws ClassCastException.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) surfaceFrameLayout.getLayoutParams();
            p.setMargins(parallaxOffsetX, 0, 0,0);
            surfaceFrameLayout.setLayoutParams(p);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onFlushCompleted(Sensor sensor) {

        }
    };

    @Override

    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {

    }

    /**
     * Called from prepareVideo's onPostExecute; returns if the player has not been built.
     */
    private void startPlayTask() {
        if (moviePlayer == null)
            return;
        // Start the playback.
        int videoWidth = moviePlayer.getVideoWidth();
        int videoHeight = moviePlayer.getVideoHeight();
        // Passes the video size and the parallax flag to the aspect frame so it can size itself
        // before playback starts.
        surfaceFrameLayout.setVideoDimension(videoWidth, videoHeight, ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_PARALLAX"));
        playTask = new MoviePlayer.PlayTask(moviePlayer, this);
        // Loop mode keeps the background video repeating until requestStop.
        playTask.setLoopMode(true);
        playTask.execute();
    }

    /**
     * Blocks the calling thread, usually the UI thread, until the playback thread has stopped.
     */
    private void stopPlayTask() {
        if (playTask != null) {
            playTask.requestStop();
            playTask.waitForStop();
        }
    }

    /**
     * checkSurfaceReady true defers work until surfaceCreated, which calls back with false; the
     * toggle listener also passes false.
     */
    private void prepareVideo(boolean checkSurfaceReady) {
        Log.e("bgbackground", "prepare video");
        if (checkSurfaceReady && !surfaceReady) {
            return;
        }

        // Only a running task is cancelled; a replacement is then started unconditionally.
        if (videoPrepareTask != null && videoPrepareTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            videoPrepareTask.cancel(true);
            videoPrepareTask = null;
        }

        videoPrepareTask = new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {

                File videoFile = new File(videoUri.getPath());
                // Retry several times, sleeping 100ms between attempts.
                for (int i = 0; i < 3; i++) {
                    try {
                        // The player renders into the SurfaceView's surface; the last argument is
                        // the inverse of the global playVideo flag.
                        moviePlayer = new MoviePlayer(videoFile, surfaceView.getHolder().getSurface(), new SpeedControlCallback(), !Constants.playVideo);
                        return true;
                    } catch (IOException ioe) {
                        Log.e("BgCustomizableActivity", Log.getStackTraceString(ioe));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.e("BgCustomizableActivity", Log.getStackTraceString(e));
                        }
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // A task cancelled by onStop, releaseVideo or a newer prepareVideo must not start
                // playback.
                if (isCancelled()) {
                    return;
                }
                // Runs whatever the result; startPlayTask itself returns when moviePlayer is null.
                startPlayTask();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void initUi() {
        surfaceFrameLayout = findViewById(R.id.surfaceFrameLayout);
        // Without this frame none of the other views are looked up, so playPause, surfaceView and
        // flipper stay null.
        if (surfaceFrameLayout == null) {
            return;
        }
        surfaceView = findViewById(R.id.surfaceView);
        playPause = (ToggleButton) findViewById(R.id.playPause);
        flipper = (CustomFlipper) findViewById(R.id.flipper);
        webpImageView = findViewById(R.id.videoView);
        if (webpImageView == null) {
            throw new RuntimeException("videoView view cant be found. please set the correct layout.");
        }
        overlay = findViewById(R.id.overlay);
        if (overlay == null) {
            throw new RuntimeException("overlay view cant be found. please set the correct layout.");
        }


        Set<String> stringArray = ConfigurationHelper.getInstance(this).getStringSet("KEY_STRING_ARRAY_BG_IMAGES");
        if (stringArray != null) {
            ArrayList<String> list = new ArrayList<>(stringArray);
            // Sort then reverse puts the image URIs in descending string order for the flipper.
            Collections.sort(list);
            Collections.reverse(list);
            hasBackground = true;
            flipper.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
            long duration = ConfigurationHelper.getInstance(this).getLong("KEY_LONG_ARRAY_BG_IMAGES_TRANSITION_TIME");
            // Transition time is raised to at least 1000 ms; a missing or zero value also becomes
            // 1000.
            if (duration < 1000) {
                duration = 1000;
            }
            String[] params = list.toArray(new String[stringArray.size()]);
            for (int i = 0; i < params.length ; i++) {
                String item = params[i];
                Uri imageUri = Uri.parse(item);
                ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                ImageRequest request =
                        ImageRequestBuilder.newBuilderWithSource(imageUri)
                                .setImageDecodeOptions(decodeOptions)
                                .build();
                // With more than 3 images only the first two are decoded into memory and the rest
                // only cached on disk; e.g. 5 images put indices 0–1 in the bitmap cache and 2–4
                // on disk.
                if(params.length>3) {
                    if(i>1) {
                        imagePipeline.prefetchToDiskCache(request, this);
                    }else {
                        imagePipeline.prefetchToBitmapCache(request, this);
                    }
                }else{
                    imagePipeline.prefetchToBitmapCache(request, this);
                }
                // Each image gets its own full-size view with a 200 ms fade, added to the flipper
                // in sorted order.
                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(item).setImageRequest(request)
                        .build();
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(200)
                        .build();
                draweeView.setHierarchy(hierarchy);
                draweeView.setController(controller);
                draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                draweeView.setImageURI(imageUri);

                flipper.addView(draweeView);

            }
            flipper.setDuration(duration);
            flipper.startFlipping();
        }


        String bgVideoSource = ConfigurationHelper.getInstance(this).getString("KEY_STRING_BG_MP4_VIDEO_SOURCE");
        // The three sources are checked independently, so several can be active at once and each
        // sets hasBackground.
        if (bgVideoSource != null) {
            surfaceFrameLayout.setVisibility(View.VISIBLE);
            hasBackground = true;
            videoUri = Uri.parse(ConfigurationHelper.getInstance(this).getString("KEY_STRING_BG_MP4_VIDEO_SOURCE"));
            playPause.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
            SpeedControlCallback speedControl = new SpeedControlCallback();
            // Registers this activity for surface callbacks, then attempts preparation, which
            // waits if the surface is not yet ready.
            surfaceView.getHolder().addCallback(this);
            prepareVideo(true);
        }

        if (ConfigurationHelper.getInstance(this).getString("KEY_STRING_BG_WEBP_OR_SINGLE_IMAGE") != null) {
            hasBackground = true;
            webpOrSingleImageSource = ConfigurationHelper.getInstance(this).getString("KEY_STRING_BG_WEBP_OR_SINGLE_IMAGE");
            webpImageView.setVisibility(View.VISIBLE);
            overlay.setVisibility(View.VISIBLE);
            Uri uri= Uri.parse(webpOrSingleImageSource);
            PipelineDraweeControllerBuilder controllerBuilder = Fresco
                    .newDraweeControllerBuilder();
            controllerBuilder.setUri(uri)
                    .setAutoPlayAnimations(true);
            AbstractDraweeController controller = controllerBuilder.build();
            webpImageView.setController(controller);
            // The still or animated image needs no playback control, so this hides the button even
            // if a video was configured.
            playPause.setVisibility(View.GONE);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Marks the surface ready before preparing, so later prepareVideo(true) calls are no
        // longer skipped.
        surfaceReady = true;
        if (videoUri != null) {
            prepareVideo(false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Later prepareVideo(true) calls are skipped until the surface is recreated.
        surfaceReady = false;
    }

    @Override
    public void playbackStopped() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flipper != null) {
            if (flipper.getVisibility() == View.VISIBLE) {
                flipper.stopFlipping();
            }
        }
        releaseVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //control playback
        if (playPause != null) {
            // Set the play/pause button.
            playPause.setOnCheckedChangeListener(null);
            playPause.setChecked(Constants.playVideo);
            // The toggle only controls playback when the video surface is visible.
            if (surfaceView.getVisibility() == View.VISIBLE) {
                playPause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        // Stores the choice in the shared static flag, which also feeds the next
                        // MoviePlayer's constructor argument.
                        Constants.playVideo = isChecked;
                        if (!isChecked) {
                            stopPlayTask();
                        } else {
                            // Builds a fresh player without checking surfaceReady, relying on the
                            // surface still existing while the activity is resumed.
                            prepareVideo(false);


                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initUi must run before registering, because the listener moves surfaceFrameLayout.
        initUi();
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_PARALLAX")) {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            // SENSOR_DELAY_GAME gives frequent updates so the margin follows the tilt smoothly.
            sensorManager.registerListener(parallaxListener, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            // The flag is read again here, so the listener is unregistered only while parallax is
            // still enabled.
            if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_PARALLAX")) {
                sensorManager.unregisterListener(parallaxListener);
            }
        }
        if (surfaceView != null) {
            if (surfaceView.getVisibility() == View.VISIBLE) {
                // Playback is stopped while the activity is hidden. Video is only prepared again
                // after the next onStart once the surface exists, or by toggling the button.
                if (videoPrepareTask != null) {
                    videoPrepareTask.cancel(true);
                    videoPrepareTask = null;
                }
                stopPlayTask();
            }
        }
    }

    /**
     * Cancels preparation and only requests a stop without waiting for it, then drops the task
     * reference; failures from the stop request are logged.
     */
    public void releaseVideo() {
        if (videoPrepareTask != null) {
            videoPrepareTask.cancel(true);
            videoPrepareTask = null;
        }
        if (playTask != null) {
            try {
                playTask.requestStop();
            } catch (Exception e) {
                Log.e("BgCustomizableActivity", Log.getStackTraceString(e));
            }
        }
        playTask = null;
    }
}
