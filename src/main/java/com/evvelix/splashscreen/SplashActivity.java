/*
 * Shows a splash built from the SplashListener registered in SplashManager, which must be set
 * before onCreate because every setting is read from it. The activity posts itself on its handler
 * for the listener's duration, and a tap cancels that post and runs it at once when skipping is
 * allowed. run opens the next activity, or the main one when the next is null, then finishes.
 */
package com.evvelix.splashscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * The launcher: shows the registered image on its background colour, then opens the next
 * activity, or the main one, after the registered duration. A tap skips the wait when allowed.
 */
public class SplashActivity extends Activity implements Runnable, View.OnClickListener {
    private final Handler handler = new Handler();
    private SplashListener listener;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = SplashManager.getListener();
        setContentView(LayoutIds.splash_screen);
        View background = findViewById(ViewIds.linearLayout);
        background.setBackgroundColor(listener.getBackgroundColor());
        background.setOnClickListener(this);
        ((ImageView) findViewById(ViewIds.imageView)).setImageResource(listener.getImageResource());
        handler.postDelayed(this, listener.getDurationMillis());
    }

    @Override
    public void onClick(View view) {
        if (listener.isSkippable()) {
            handler.removeCallbacks(this);
            run();
        }
    }

    @Override
    public void run() {
        if (!done) {
            // Set before starting, so a tap and the delayed post together still open only one
            // activity.
            done = true;
            Class next = listener.getNextActivityClass();
            startActivity(new Intent(this, next != null ? next : listener.getMainActivityClass()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending post, so a destroyed splash does not open an activity later.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
