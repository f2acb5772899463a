/*
 * View helpers. crossFade plays a leaving animation on one view, then swaps visibility and plays
 * an entering animation on another. ViewFinder wraps a lookup source, either a view or a window,
 * and offers typed finds plus setters for text, images and click handlers. wrapActivity searches
 * through the activity's window.
 */
package app.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewUtils {

    /**
     * Both animations are loaded with fromView's context. Nothing changes visibility until the
     * leaving animation finishes.
     */
    public static void crossFade(View fromView,
                                 int leavingAnim,
                                 final View toView,
                                 int enteringAnim) {
        final Animation leaving =
                AnimationUtils.loadAnimation(fromView.getContext(), leavingAnim);
        final Animation entering =
                AnimationUtils.loadAnimation(fromView.getContext(), enteringAnim);
        entering.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The entering listener acts only on repeat, forcing toView visible again each
                // cycle.
                toView.setVisibility(View.VISIBLE);
            }
        });
        leaving.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The entering animation starts before the views swap visibility, so toView is
                // animating from the moment it appears.
                toView.startAnimation(entering);
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fromView.startAnimation(leaving);
    }

    public static ViewFinder wrapView(View contentView) {
        return new ViewFinder(new ViewFinder.ViewLookupFromView(contentView));
    }

    public static ViewFinder wrapWindow(Window window) {
        return new ViewFinder(new ViewFinder.ViewLookupFromWindow(window));
    }

    public static ViewFinder wrapActivity(Activity activity) {
        return new ViewFinder(new ViewFinder.ViewLookupFromWindow(activity.getWindow()));
    }

    public static class ViewFinder {
        private final ViewLookup source;

        public ViewFinder(ViewLookup source) {
            this.source = source;
        }


        /**
         * The cast is unchecked, so a wrong type throws ClassCastException at the caller's
         * assignment. A missing id returns null, which makes the setters below throw
         * NullPointerException.
         */
        public <V extends View> V findView(int id) {
            return (V) source.findViewById(id);
        }

        public ImageView findImageView(int id) {
            return findView(id);
        }

        public TextView findTextView(int id) {
            return findView(id);
        }

        public Button findButton(int id) {
            return findView(id);
        }

        /**
         * Returns the found view so the caller can keep configuring it.
         */
        public View setClickListener(int viewId, View.OnClickListener onClick) {
            View v = findView(viewId);
            v.setOnClickListener(onClick);
            return v;
        }

        /**
         * Adapts a Runnable to a click listener, ignoring which view was clicked.
         */
        public View setClickRunnable(int viewId, final Runnable onClick) {
            return setClickListener(
                    viewId,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClick.run();
                        }
                    });
        }

        /**
         * Every listed view gets the same listener instance; an empty id list changes nothing.
         */
        public void setClickListeners(
                View.OnClickListener onClick,
                int... viewIds) {
            int length = viewIds.length;
            if (length > 0) {
                View v;
                for (int i : viewIds) {
                    v = findView(i);
                    v.setOnClickListener(onClick);
                }
            }
        }


        /**
         * Creates one listener wrapping the Runnable and shares it across all the given ids.
         */
        public void setClickRunnables(final Runnable onClick,
                                      int... viewIds) {
            setClickListeners(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                      onClick.run();
                                  }
                              },
                    viewIds);
        }
        /**
         * Returns the TextView so callers can chain further changes.
         */
        public TextView setText(int viewId, CharSequence text) {
            TextView v = findView(viewId);
            v.setText(text);
            return v;
        }

        public ImageView setImage(int viewId, Drawable drawable) {
            ImageView v = findView(viewId);
            v.setImageDrawable(drawable);
            return v;
        }
        /**
         * Looks up views by their ids.
         */
        private interface ViewLookup {
            View findViewById(int id);
        }

        /**
         * Searches the subtree of the wrapped view.
         */
        private static class ViewLookupFromView implements ViewLookup {
            private final View view;

            ViewLookupFromView(View view) {
                this.view = view;
            }

            @Override
            public View findViewById(int id) {
                return view.findViewById(id);
            }
        }


        /**
         * Searches the window's whole view hierarchy.
         */
        private static class ViewLookupFromWindow implements ViewLookup {
            private final Window window;

            ViewLookupFromWindow(Window window) {
                this.window = window;
            }

            @Override
            public View findViewById(int id) {
                return window.findViewById(id);
            }
        }


    }
}
