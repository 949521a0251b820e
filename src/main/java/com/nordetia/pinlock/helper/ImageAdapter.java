/*
 * Supplies ViewPager pages, each a new ImageView that fills the pager and shows one drawable of
 * the list passed in. getCount reads that same list, so drawables added later appear once the
 * pager is told its data changed.
 */
package com.nordetia.pinlock.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager pages: one full-size image for each drawable of the list, which may grow.
 */
public class ImageAdapter extends PagerAdapter
{
	private Context context;
	private List<Drawable> drawables;

	public ImageAdapter(Context context, List<Drawable> drawables)
	{
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount()
	{
		return drawables.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ImageView image = new ImageView(context);
		image.setImageDrawable(drawables.get(position));
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// instantiateItem returns the view itself as the page key, so it can be removed directly
		// and isViewFromObject compares by identity.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
