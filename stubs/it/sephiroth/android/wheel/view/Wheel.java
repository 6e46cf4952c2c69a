// Stand-in for the wheel library's Wheel view: a plain bar whose value, from -1 to 1, follows a
// horizontal touch drag across its width and is reported to its OnScrollListener.
package it.sephiroth.android.wheel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Wheel extends View {

	public interface OnScrollListener {
		void onScrollStarted(Wheel view, float value, int roundedValue);

		void onScroll(Wheel view, float value, int roundedValue);

		void onScrollFinished(Wheel view, float value, int roundedValue);
	}

	private OnScrollListener listener;
	private float value;
	private float startValue;
	private float startX;

	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(255, 105, 180));
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startValue = value;
			if (listener != null) listener.onScrollStarted(this, value, Math.round(value));
			return true;
		case MotionEvent.ACTION_MOVE:
			value = Math.max(-1f, Math.min(1f, startValue + 2 * (event.getX() - startX) / getWidth()));
			if (listener != null) listener.onScroll(this, value, Math.round(value));
			return true;
		case MotionEvent.ACTION_UP:
			if (listener != null) listener.onScrollFinished(this, value, Math.round(value));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
