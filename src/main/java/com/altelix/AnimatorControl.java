package com.altelix;

import android.content.Context;

import com.velsarel.common.AnimationsContainer;

/**
 * Plays a loop of frames on a FrameImageAnimator, one frame every speed milliseconds.
 */
public class AnimatorControl {
	private AnimationsContainer.FramesSequenceAnimation mAnimation;

	/**
	 * Only prepares the loop; start shows it.
	 */
	public void mApplyFrames(int[] frames, Context context, FrameImageAnimator view, int speed) {
		mAnimation = AnimationsContainer.getInstance(frames, 1000 / speed).createSplashAnim(view);
	}

	public void start() {
		mAnimation.start();
	}
}
