/*
 * Extends VideoView so that start, pause and every touch also notify one optional listener. Each
 * override runs the VideoView behaviour first and only then calls the listener, so the listener
 * sees the new state. With no listener set, the view behaves like a plain VideoView.
 */
package com.vallazo.android.victory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListener when playback starts or pauses and when it is
 * touched.
 */
public class VideoViewCustom extends VideoView {

    public interface PlayPauseListener {
        void onPlay();
        void onPause();
        void onTouchEvent();
    }

    /**
     * Holds at most one listener; a later call replaces it, and null turns notices off.
     */
    private PlayPauseListener mListener;

    public VideoViewCustom(Context context) {
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (mListener != null) {
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mListener != null) {
            mListener.onPause();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The result comes from VideoView alone, so the listener cannot consume the touch; it
        // hears every event, not only taps.
        boolean handled = super.onTouchEvent(ev);
        if (mListener != null) {
            mListener.onTouchEvent();
        }
        return handled;
    }
}
