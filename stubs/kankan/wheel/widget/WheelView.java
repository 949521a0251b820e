// Stand-in for the wheel widget library's WheelView, written from the app's calls: it shows the
// visible rows around the current item, and a drag moves the current item by one a row height.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Holds one child view per row, whereas the library's WheelView extends View and draws its items
 * itself.
 */
public class WheelView extends LinearLayout
{
	private int visibleItems = 5;
	private int currentItem;
	private AbstractWheelTextAdapter adapter;
	private Drawable wheelForeground;
	private GradientDrawable topShadow, bottomShadow;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float startY;
	private int startItem;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		buildRows();
	}

	public void setWheelBackground(int resource)
	{
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource)
	{
		wheelForeground = getResources().getDrawable(resource);
		invalidate();
	}

	public void setShadowColor(int start, int middle, int end)
	{
		int[] colors = { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter)
	{
		this.adapter = adapter;
		buildRows();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem(int index)
	{
		// Clamps an out-of-range index to the nearest end, whereas the library's non-cyclic wheel
		// leaves the current item unchanged.
		if (adapter != null)
			index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem)
		{
			currentItem = index;
			buildRows();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener)
	{
		scrollingListeners.add(listener);
	}

	/** Row r shows item currentItem - visibleItems / 2 + r; rows past either end stay blank. */
	private void buildRows()
	{
		if (adapter == null)
			return;
		int count = adapter.getItemsCount();
		int first = currentItem - visibleItems / 2;
		while (getChildCount() > visibleItems)
			removeViewAt(getChildCount() - 1);
		for (int row = 0; row < visibleItems; row++)
		{
			int index = first + row;
			View cached = row < getChildCount() ? getChildAt(row) : null;
			View view = adapter.getItem(Math.max(0, Math.min(index, count - 1)), cached, this);
			view.setVisibility(index >= 0 && index < count ? VISIBLE : INVISIBLE);
			if (view != cached)
			{
				if (cached != null)
					removeViewAt(row);
				addView(view, row);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		View centre = getChildAt(visibleItems / 2);
		if (centre == null)
			return;
		if (topShadow != null)
		{
			topShadow.setBounds(0, 0, getWidth(), centre.getTop());
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, centre.getBottom(), getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
		if (wheelForeground != null)
		{
			wheelForeground.setBounds(0, centre.getTop(), getWidth(), centre.getBottom());
			wheelForeground.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			startItem = currentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling)
			{
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingStarted(this);
			}
			// Moves in whole rows, with no fling or animation, unlike the library's smooth
			// scrolling.
			int rowHeight = Math.max(1, getHeight() / visibleItems);
			setCurrentItem(startItem + (int) ((startY - event.getY()) / rowHeight));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling)
			{
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners)
					listener.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
