package com.velsarel.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Frame animations: shows a sequence of drawables on an ImageView, one after another, at a fixed
 * number of frames per second, and starts over after the last one.
 */
public class AnimationsContainer {
	private int[] mFrames;
	private int mDelay;

	private AnimationsContainer(int[] frames, int fps) {
		mFrames = frames;
		mDelay = 1000 / fps;
	}

	public static AnimationsContainer getInstance(int[] frames, int fps) {
		return new AnimationsContainer(frames, fps);
	}

	public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
		return new FramesSequenceAnimation(imageView);
	}

	/**
	 * Runs on the main looper. start shows the first frame at once; stop leaves the current frame
	 * on the view.
	 */
	public class FramesSequenceAnimation implements Runnable {
		private Handler mHandler = new Handler(Looper.getMainLooper());
		private ImageView mImageView;
		private int mIndex;
		private boolean mRunning;

		FramesSequenceAnimation(ImageView imageView) {
			mImageView = imageView;
		}

		public void start() {
			mRunning = true;
			mHandler.removeCallbacks(this);
			run();
		}

		public void stop() {
			mRunning = false;
			mHandler.removeCallbacks(this);
		}

		@Override
		public void run() {
			if (mRunning) {
				mImageView.setImageResource(mFrames[mIndex]);
				mIndex = (mIndex + 1) % mFrames.length;
				mHandler.postDelayed(this, mDelay);
			}
		}
	}
}
