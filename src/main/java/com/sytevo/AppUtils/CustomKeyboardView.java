/*
 * Keyboard view that can play an entry animation and becomes visible once that animation finishes.
 */
package com.sytevo.AppUtils;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * Animates the keyboard and makes it visible when the animation ends
     */
    public void showWithAnimation(Animation animation) {
        // setAnimationListener replaces any listener already set on the passed animation, so a
        // listener the caller attached is dropped.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Until this runs, the view keeps whatever visibility it had, so a hidden keyboard
                // appears only after the animation ends.
                CustomKeyboardView.this.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.startAnimation(animation);
    }
}
