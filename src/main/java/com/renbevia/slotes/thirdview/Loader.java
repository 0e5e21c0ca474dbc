/*
 * Loading overlay that can only be created from XML. start() fades the whole view in over 500 ms
 * and spins the login_in and login_out children with the left and right rotation animations. end()
 * fades it out and sets it GONE once the fade finishes. The isStarting flag pairs the calls, so a
 * second start() before end(), or an end() with no start(), does nothing.
 */
package com.renbevia.slotes.thirdview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.renbevia.slotes.R;

public class Loader extends RelativeLayout {

    Context context;
    private boolean isStarting;
    private View content;

    public boolean isStarting() {
        return isStarting;
    }

    final int ANIM_DURATION = 500;

    private View loginIn, loginOut;

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.loader_view, this);
        content = findViewById(R.id.load_content);
        loginIn = findViewById(R.id.login_in);
        loginOut = findViewById(R.id.login_out);
    }

    public void start() {

        if (isStarting) return;

        isStarting = true;

        // Alpha drops to 0 before the view becomes visible, so it does not flash at full opacity
        // before the fade-in begins.
        setAlpha(0f);
        setVisibility(View.VISIBLE);
        // Both fades use this view's single ViewPropertyAnimator. setListener(null) removes the
        // hide-on-end listener that end() may have left on it, so the fade-in does not finish with
        // the view set to GONE.
        animate()
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .setListener(null);

        Animation animRotLeft = AnimationUtils.loadAnimation(context, R.anim.rotate_animation_left);
        Animation animRotRight = AnimationUtils.loadAnimation(context, R.anim.rotate_animation_right);
        loginIn.startAnimation(animRotLeft);
        loginOut.startAnimation(animRotRight);
    }

    public void end() {
        if (!isStarting) return;

        isStarting = false;
        animate()
                .alpha(0f)
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only after the fade, so the fade-out stays visible; it also
                        // takes the overlay out of layout.
                        setVisibility(View.GONE);
                    }
                });
    }
}
