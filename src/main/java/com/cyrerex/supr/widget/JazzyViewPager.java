package com.cyrerex.supr.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages turn with a visible effect (setTransitionEffect). Tablet turns each
 * page about its vertical axis as it slides, like a tablet tilted away.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/** Pages slide flat. */
		Standard,
		/** Pages tilt about their vertical axis while sliding. */
		Tablet
	}

	/** The largest tilt of a page, in degrees, when it is one page away. */
	private static final float TABLET_ANGLE = 30f;

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		if (effect == TransitionEffect.Tablet) {
			setPageTransformer(false, new PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					float clamped = Math.max(-1f, Math.min(1f, position));
					page.setPivotX(page.getWidth() * 0.5f);
					page.setPivotY(page.getHeight() * 0.5f);
					page.setCameraDistance(page.getWidth() * 10f);
					page.setRotationY(-TABLET_ANGLE * clamped);
				}
			});
		} else {
			setPageTransformer(false, null);
		}
	}
}
