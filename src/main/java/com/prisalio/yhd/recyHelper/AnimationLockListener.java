/*
 * Animator listener that sets the given adapter's animationsLocked flag to true once an animation
 * ends, and does nothing else.
 */
package com.prisalio.yhd.recyHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationLockListener extends AnimatorListenerAdapter {
    final RecyclerAdapter adapter;
    AnimationLockListener(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        adapter.animationsLocked = true;
    }
}
