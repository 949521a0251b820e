/*
 * Paints a moving gradient over a TextView's text. The nested builder only collects settings, and
 * build() wraps them. initAnimation() must run before startAnimation() or stopAnimation(), because
 * it creates the animator they use. stopAnimation() removes the shader so the text draws plainly
 * again.
 */
package com.nordetia.pinlock.helper;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Puts a text on a TextView and sweeps a linear gradient of the given colours across it.
 */
public class TextViewAnimator
{
	public enum REPEAT_COUNTS
	{
		INFINITE
	}

	public enum START_ANIMATION
	{
		LEFT
	}

	private TextViewAnimatorBuilder builder;
	private ValueAnimator animator;

	private TextViewAnimator(TextViewAnimatorBuilder builder)
	{
		this.builder = builder;
	}

	public void initAnimation()
	{
		final TextView view = builder.view;
		view.setText(builder.text);
		// The gradient spans x 0 to gradientWidth with the colours evenly spaced, and CLAMP paints
		// the rest of the text in the edge colours.
		final LinearGradient gradient = new LinearGradient(0, 0, builder.gradientWidth, 0,
				builder.colors, null, Shader.TileMode.CLAMP);
		final Matrix matrix = new Matrix();
		// LEFT: the gradient comes in at the left edge and leaves past the end of the text.
		animator = ValueAnimator.ofFloat(-builder.gradientWidth,
				view.getPaint().measureText(builder.text));
		animator.setDuration(builder.duration);
		// Linear timing keeps the sweep at a constant speed.
		animator.setInterpolator(new LinearInterpolator());
		// Any value other than INFINITE, including null when repeats() was never called, runs the
		// sweep once.
		animator.setRepeatCount(builder.repeats == REPEAT_COUNTS.INFINITE ? ValueAnimator.INFINITE : 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Each frame shifts the gradient by the animated x and sets the shader again
				// before redrawing. With a width of 100 on text 300 px wide, the shift moves from
				// -100 to 300.
				matrix.setTranslate((Float) animation.getAnimatedValue(), 0);
				gradient.setLocalMatrix(matrix);
				view.getPaint().setShader(gradient);
				view.invalidate();
			}
		});
	}

	public void startAnimation()
	{
		animator.start();
	}

	public void stopAnimation()
	{
		animator.cancel();
		builder.view.getPaint().setShader(null);
		builder.view.invalidate();
	}

	public static class TextViewAnimatorBuilder
	{
		private TextView view;
		private String text;
		private int[] colors;
		private REPEAT_COUNTS repeats;
		private int duration;
		private int gradientWidth;

		public TextViewAnimatorBuilder(TextView view, String text)
		{
			this.view = view;
			this.text = text;
		}

		public TextViewAnimatorBuilder colors(int[] colors)
		{
			this.colors = colors;
			return this;
		}

		public TextViewAnimatorBuilder repeats(REPEAT_COUNTS repeats)
		{
			this.repeats = repeats;
			return this;
		}

		/** LEFT is the only side that the sweep starts from. */
		public TextViewAnimatorBuilder start(START_ANIMATION start)
		{
			return this;
		}

		public TextViewAnimatorBuilder duration(int duration)
		{
			this.duration = duration;
			return this;
		}

		public TextViewAnimatorBuilder gradientWidth(int gradientWidth)
		{
			this.gradientWidth = gradientWidth;
			return this;
		}

		public TextViewAnimator build()
		{
			return new TextViewAnimator(this);
		}
	}
}
