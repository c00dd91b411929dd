/*
 * A full-size VideoView in a frame that is shown while playing and gone once stopped.
 */
package com.linj.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays a video full screen over the album pager; hidden while nothing plays.
 */
public class VideoPlayerContainer extends FrameLayout {
    private final VideoView videoView;

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    public void playVideo(String path) {
        // Made visible before the path is set and playback starts.
        setVisibility(VISIBLE);
        videoView.setVideoPath(path);
        videoView.start();
    }

    public void stopPlayback() {
        // Playback stops before the frame is hidden; playVideo must set a path again to play once
        // more.
        videoView.stopPlayback();
        setVisibility(GONE);
    }
}
