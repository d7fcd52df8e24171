/*
 * Unity player that owns a splash overlay and fades it out. setSplash stores the view and builds a
 * 500 ms fade. When the player invokes CallBackRemoveView, the fade starts on the UI thread, and
 * the listener removes the splash from the player once the fade ends.
 */
package com.drararix.x3dgame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.unity3d.player.UnityPlayer;

public class X3DGamePlayer extends UnityPlayer {

    private Animation alphaAnimation;
    private View mSplash;
    private AnimationSet animationSet;
    /**
     * Must be an Activity, because CallBackRemoveView casts it to reach runOnUiThread.
     */
    private Context mContext;
    public X3DGamePlayer(Context context) {
        super(context);
        mContext=context;
        Log.d("gamebase","X3dGamePlayer()");
    }

    public void setSplash(View splash) {
        mSplash = splash;
        // Fades from fully opaque to transparent, speeding up as it goes; setFillAfter keeps the
        // view transparent until onAnimationEnd removes it.
        alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(animationListener);
    }
    private AnimationSet.AnimationListener animationListener = new AnimationSet.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removal happens only after the fade has ended, so the splash stays visible while it
            // fades.
            X3DGamePlayer.this.removeView(mSplash);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    public void CallBackRemoveView() {
        // Views may only be animated on the UI thread, hence the runOnUiThread post; if setSplash
        // was never called, mSplash is null and nothing is animated.
        super.CallBackRemoveView();
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplash != null)
                    mSplash.startAnimation(animationSet);
            }
        });

    }
}
