package com.altelix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view that AnimatorControl shows its frames on.
 */
public class FrameImageAnimator extends ImageView {

	public FrameImageAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
