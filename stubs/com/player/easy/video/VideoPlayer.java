// Stand-in for the video player library (not served): plays its source through android.media.MediaPlayer
// on a SurfaceView; a source it cannot play is ignored and leaves the view empty.
package com.player.easy.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Flags track the MediaPlayer's state: a pause before preparation ends stops the prepared listener
 * from starting playback, and an error or onDestroy sets failed, so prepareAsync and the surface
 * callbacks then skip the player. Each video size change rescales the centred SurfaceView by the
 * larger or smaller of the two view-to-video ratios.
 */
public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private final MediaPlayer player = new MediaPlayer();
    private int zoomModel;
    private boolean failed;
    private boolean prepared;
    private boolean paused;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (!paused) {
                mp.start();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> fitVideo(width, height));
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            failed = true;
            return true;
        });
    }

    // 1: fill the view, cropping the video; otherwise fit it inside the view.
    public void setZoomModel(int model) {
        zoomModel = model;
    }

    public void setLoop(boolean loop) {
        player.setLooping(loop);
    }

    public void setSoundMute(boolean mute) {
        float volume = mute ? 0f : 1f;
        player.setVolume(volume, volume);
    }

    public void setDataSource(String source) {
        try {
            player.setDataSource(source);
        } catch (Exception e) {
            failed = true;
        }
    }

    public void prepareAsync() {
        if (failed) {
            return;
        }
        try {
            player.prepareAsync();
        } catch (Exception e) {
            failed = true;
        }
    }

    public void onPause() {
        paused = true;
        if (prepared) {
            player.pause();
        }
    }

    public void onResume() {
        paused = false;
        if (prepared) {
            player.start();
        }
    }

    public void onDestroy() {
        // Released: the player takes no further calls.
        prepared = false;
        failed = true;
        player.release();
    }

    private void fitVideo(int width, int height) {
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scaleX = getWidth() / (float) width;
        float scaleY = getHeight() / (float) height;
        float scale = zoomModel == 1 ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        surfaceView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!failed) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!failed) {
            player.setDisplay(null);
        }
    }
}
