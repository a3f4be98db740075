// Stand-in for the FancyCoverFlow cover-flow widget library, written for this app; not the real library.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.view.animation.Transformation;

/**
 * Stand-in for the FancyCoverFlow widget library: a Gallery whose side covers shrink and fade the
 * further they are from the centre.
 */
public class FancyCoverFlow extends Gallery {

	/** Scale and alpha of a cover one full width away from the centre. */
	private static final float MIN_SCALE = 0.7f;
	private static final float MIN_ALPHA = 0.5f;

	public FancyCoverFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		if (width == 0) {
			return false;
		}
		float centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
		float childCentre = child.getLeft() + width / 2f;
		float offset = Math.min(1f, Math.abs(childCentre - centre) / width);
		float scale = 1f - (1f - MIN_SCALE) * offset;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - MIN_ALPHA) * offset);
		t.getMatrix().setScale(scale, scale, width / 2f, child.getHeight() / 2f);
		return true;
	}

	public static class LayoutParams extends Gallery.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
