/*
 * Shows a full-screen overlay with a progress bar inside a FrameLayout the caller supplies, and
 * fades it out on dismissal. Callers share one instance from getInstance, whose rootView field
 * tracks the current overlay view. show detaches any overlay still attached and adds a freshly
 * built one. dismiss animates that view's alpha to zero over 500 ms and then removes it from its
 * parent.
 */
package com.bridalix.bubble;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingOverlay {
    private View rootView;

    /**
     * Detaching the previous overlay first means this instance never leaves two of its overlays
     * attached, even when show is called twice or with a different container.
     */
    public void show(Activity activity, FrameLayout container){
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView = createLayout(activity);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        container.addView(rootView, layoutParams);
    }

    private View createLayout(Activity activity) {

        RelativeLayout view = new RelativeLayout(activity);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.drawable.bubble_bg);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A raw value, so the margin is in pixels rather than density-independent units.
        layoutParams.bottomMargin = 16;
        progressBar.setLayoutParams(layoutParams);
        view.addView(progressBar);

        return view;
    }

    public void dismiss(){
        if (rootView == null || rootView.getParent() == null){
            return;
        }
        final View view = rootView;
        view.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clear rootView only if show has not installed a newer overlay during the fade;
                // otherwise the newer overlay would lose its reference and dismiss could not reach
                // it.
                if (rootView == view) {
                    rootView = null;
                }
                // A show call during the fade detaches this view, so its parent is checked again
                // before removing it.
                if(view.getParent() == null){
                    return;
                }
                ((ViewGroup)view.getParent()).removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }


    @SuppressLint("StaticFieldLeak")
    private static LoadingOverlay instance;

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call.
     */
    public static LoadingOverlay getInstance(){
        if (instance == null){
            instance = new LoadingOverlay();
        }
        return instance;
    }
}
