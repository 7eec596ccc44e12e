/*
 * Drives a splash animation. A background thread raises progressCount by one per frame and posts
 * each frame to the UI thread, which sets the count on a ProgressBar and, multiplied by 100, as
 * the level of the logo's ClipDrawable. Each time the bar reaches 100, updateStage resets the
 * count, shows the next stage text and changes the frame delay. At stage 5 it hides the container
 * and ends the loop. The counter, clip drawable and handlers are static, so every instance shares
 * them.
 */
package com.talnerix.flavorstheme.utills;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboardplus.rasta.R;

/**
 * To animate the splash screen graphics
 */

public class ProgressAnimator {

    static Drawable progressDrawable;
    private static int progressCount = 0;
    private static ClipDrawable progressClip;
    private static Handler uiHandler = new Handler();
    private ProgressBar progressBar;
    Thread thread = new Thread();
    Runnable progressTask;
    private ImageView logoImage;
    private View container;

    /**
     * Starts at 1 and is raised before the switch. The first full bar therefore shows text2 with 7
     * ms frames, then text3 at 12 ms, then text4 at 20 ms, and the fourth full bar reaches stage
     * 5.
     */
    private int stage = 1;

    private long frameDelay = 15;
    /**
     * volatile so the worker sees the UI thread's write of false at stage 5 and leaves its loop.
     */
    private volatile boolean running = true;

    private static int clipLevel = 0;
    private static int startLevel = 0;
    private static int endLevel = 0;

    private static Handler levelHandler = new Handler();

    private static Runnable levelTask = new Runnable() {
        public void run() {
            //increase the current number for the animation
            advanceLevel(startLevel, endLevel);
        }
    };

    private static void advanceLevel(int start, int end) {
        //increase the level continuously for drawable
        clipLevel += 100;
        progressClip.setLevel(clipLevel);
        if (clipLevel <= end) {
            levelHandler.postDelayed(levelTask, 30);
        } else levelHandler.removeCallbacks(levelTask);
    }

    public void start(ImageView image, ProgressBar progressBar, TextView text, View mainContainerView) {
        logoImage = image;
        container = mainContainerView;
        this.progressBar = progressBar;
        startProgressThread(text);
        // startProgressThread replaces the thread field, so this start() runs the new worker, not
        // the placeholder made at construction.
        thread.start();
    }

    public void startProgressThread(final TextView progressTextView) {
        // The logo's drawable must be a ClipDrawable, or this cast throws ClassCastException.
        progressClip = (ClipDrawable) logoImage.getDrawable();

        thread = new Thread(progressTask = new Runnable() {

            @Override
            public void run() {
                while (running) {

                    synchronized (ProgressAnimator.class) {
                        progressCount++;
                    }
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            //update the progress views
                            progressBar.setProgressDrawable(progressDrawable);
                            progressBar.setProgress(progressCount);
                            // A ClipDrawable is fully shown at level 10000, so a count of 100
                            // reveals the whole logo. The count is read when the post runs, so it
                            // may be a frame or more ahead of this loop's value.
                            progressClip.setLevel(progressCount * 100);
                            updateStage(progressTextView);
                        }

                    });
                    try {
                        Thread.sleep(frameDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        thread.interrupt();
    }

    public void updateStage(final TextView progressTextView) {
        // The test reads the bar rather than progressCount, so it fires once per pass, when the
        // posted value reaches 100.
        if (progressBar.getProgress() == 100) {

            stage++;

            synchronized (ProgressAnimator.class) {
                progressCount = 0;
            }
            endLevel = 0;
            switch (stage) {

                case 1:
                    progressTextView.setText(R.string.text1_logo);
                    break;


                case 2:
                    progressTextView.setText(R.string.text2_logo);
                    frameDelay = 7;
                    break;

                case 3:
                    progressTextView.setText(R.string.text3_logo);
                    frameDelay = 12;
                    break;

                case 4:
                    frameDelay = 20;
                    progressTextView.setText(R.string.text4_logo);
                    break;

                case 5:
                    container.setVisibility(View.GONE);
                    running = false;
                    break;
            }
        }
    }

}
