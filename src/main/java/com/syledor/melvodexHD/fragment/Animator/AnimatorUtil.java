/*
 * Static helpers that switch the activity between its list panes and its third pane. Each started
 * animator runs for millis milliseconds, and its end callback sets pane visibility and the action
 * bar. push shows lay3 and hides the others, pull restores them, so the two are used as a pair.
 */
package com.syledor.melvodexHD.fragment.Animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import com.syledor.melvodexHD.ui.activity.BaseActivity;

public class AnimatorUtil {
	/**
	 * Duration in milliseconds for every animator started here; as a public non-final static, a
	 * change applies to all later calls.
	 */
	public static int millis = 200;

	public static void push_sec(Context context) {
	}

	public static void push(Fragment hide, Fragment show) {
		ObjectAnimator
				.ofFloat(hide.getView(), "translate", new float[] { 1.0f,
						0.0f });
	}

	public static void push(Context context) {
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		final BaseActivity en = (BaseActivity) context;

		ObjectAnimator oa1 = ObjectAnimator
				.ofFloat(((BaseActivity) context).lay3, "translate", new float[] { 1.0f, 0.0f });
		oa1.setDuration(millis);
		oa1.start();
		// Adding the listener right after start() still catches the end event, which fires only
		// once the duration has passed.
		oa1.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator ani) {
			}

			public void onAnimationEnd(Animator animator) {
				en.lay1.setVisibility(View.GONE);
				// In landscape lay2 keeps its visibility, so only portrait hides it.
				if(!en.isLandscape)
					en.lay2.setVisibility(View.GONE);
				en.lay3.setVisibility(View.VISIBLE);
				en.hideActionBarView();
			}

			public void onAnimationRepeat(Animator animator) {
			}

			public void onAnimationStart(Animator animator) {
			}

		});
	}

	public static void pull(Context context) {
		final BaseActivity en = (BaseActivity) context;
		ObjectAnimator oa1 = ObjectAnimator
				.ofFloat(((BaseActivity) context).lay1, "translate", new float[] { 1.0f,
						0.0f });
		oa1.setDuration(millis);
		oa1.start();

		oa1.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator ani) {
			}

			// Restores lay1, and lay2 in portrait, shows the action bar, then asks the activity to
			// refresh with code 101.
			public void onAnimationEnd(Animator animator) {
				en.lay3.setVisibility(View.GONE);
				en.lay1.setVisibility(View.VISIBLE);
				if(!en.isLandscape)
					en.lay2.setVisibility(View.VISIBLE);
				en.showActionBarView();
				en.updateUI(101, null);
			}

			public void onAnimationRepeat(Animator animator) {
			}

			public void onAnimationStart(Animator animator) {
			}

		});
	}
}
