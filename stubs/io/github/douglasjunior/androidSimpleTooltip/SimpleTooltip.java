/*
 * Stand-in for Android Simple Tooltip's SimpleTooltip: a bubble with an arrow pointing at an
 * anchor view, shown in a PopupWindow beside the anchor (above it for Gravity.TOP, below for
 * BOTTOM, beside it for START/END/LEFT/RIGHT), holding the text or a custom content view (the
 * text going into the given TextView of it). An overlay over the anchor's window (dimmed, with a
 * clear area around the anchor, unless transparent) closes the tooltip on an outside touch when
 * dismissOnOutsideTouch is on and keeps touches from the screen below when modal; an inside
 * touch closes it when dismissOnInsideTouch is on, otherwise touches reach the content's own
 * views. Animated tooltips move to and fro by the animation padding.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip {

	private final Builder mB;
	private PopupWindow mPopup;
	private View mOverlay;
	private ObjectAnimator mAnimator;
	private View mContentView;

	private SimpleTooltip(Builder builder) {
		mB = builder;
	}

	public boolean isShowing() {
		return mPopup != null && mPopup.isShowing();
	}

	/** The tooltip's content: the custom content view, or the text view made for the text. */
	public View getContentView() {
		return mContentView;
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		final Context ctx = mB.context;
		final View anchor = mB.anchorView;
		final int gravity = absoluteGravity(mB.gravity, anchor);

		// content: the given view, or a text view
		View content = mB.contentView;
		if (content == null) {
			TextView tv = new TextView(ctx);
			int pad = (int) SimpleTooltipUtils.pxFromDp(8f);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextColor(Color.WHITE);
			content = tv;
			if (mB.text != null) {
				tv.setText(mB.text);
			}
		} else if (mB.text != null && mB.textViewId != 0) {
			View tv = content.findViewById(mB.textViewId);
			if (tv instanceof TextView) {
				((TextView) tv).setText(mB.text);
			}
		}
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(mB.backgroundColor);
		bg.setCornerRadius(SimpleTooltipUtils.pxFromDp(4f));
		content.setBackground(bg);
		mContentView = content;

		// bubble + arrow, arrow on the side facing the anchor
		final boolean vertical = gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
		final LinearLayout bubble = new LinearLayout(ctx);
		bubble.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		final ArrowView arrow = new ArrowView(ctx, gravity, mB.arrowColor);
		int arrowW = (int) SimpleTooltipUtils.pxFromDp(vertical ? 15f : 8f);
		int arrowH = (int) SimpleTooltipUtils.pxFromDp(vertical ? 8f : 15f);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowW, arrowH);
		if (gravity == Gravity.TOP || gravity == Gravity.LEFT) {
			bubble.addView(content);
			bubble.addView(arrow, arrowParams);
		} else {
			bubble.addView(arrow, arrowParams);
			bubble.addView(content);
		}
		int pad = (int) Math.ceil(mB.animated ? mB.animationPadding : 0f);
		final FrameLayout frame = new FrameLayout(ctx);
		frame.setPadding(pad, pad, pad, pad);
		frame.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// where: beside the anchor, on its screen position
		View root = anchor.getRootView();
		int maxWidth = root.getWidth() > 0 ? root.getWidth() : ctx.getResources().getDisplayMetrics().widthPixels;
		frame.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int w = frame.getMeasuredWidth();
		int h = frame.getMeasuredHeight();
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		int margin = (int) mB.margin;
		int x, y;
		if (gravity == Gravity.TOP) {
			x = loc[0] + anchor.getWidth() / 2 - w / 2;
			y = loc[1] - h - margin;
		} else if (gravity == Gravity.BOTTOM) {
			x = loc[0] + anchor.getWidth() / 2 - w / 2;
			y = loc[1] + anchor.getHeight() + margin;
		} else if (gravity == Gravity.LEFT) {
			x = loc[0] - w - margin;
			y = loc[1] + anchor.getHeight() / 2 - h / 2;
		} else {
			x = loc[0] + anchor.getWidth() + margin;
			y = loc[1] + anchor.getHeight() / 2 - h / 2;
		}
		x = Math.max(0, Math.min(x, maxWidth - w));
		y = Math.max(0, y);
		// arrow under the anchor's centre
		if (vertical) {
			arrowParams.leftMargin = Math.max(0, Math.min(w - 2 * pad - arrowW,
					loc[0] + anchor.getWidth() / 2 - x - pad - arrowW / 2));
		} else {
			arrowParams.topMargin = Math.max(0, Math.min(h - 2 * pad - arrowH,
					loc[1] + anchor.getHeight() / 2 - y - pad - arrowH / 2));
		}
		arrow.setLayoutParams(arrowParams);

		addOverlay(anchor);

		mPopup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setFocusable(mB.focusable);
		mPopup.setOutsideTouchable(mB.dismissOnOutsideTouch);
		mPopup.setClippingEnabled(false);
		mPopup.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() < v.getWidth()
						&& event.getY() < v.getHeight() && event.getAction() != MotionEvent.ACTION_OUTSIDE;
				if (inside) {
					if (mB.dismissOnInsideTouch && event.getAction() == MotionEvent.ACTION_UP) {
						dismiss();
					}
					return false;
				}
				if (mB.dismissOnOutsideTouch) {
					dismiss();
					return true;
				}
				// outside touches do not close the tooltip
				return true;
			}
		});
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				cleanUp();
			}
		});
		mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

		if (mB.animated && mB.animationPadding > 0f) {
			String property = vertical ? "translationY" : "translationX";
			mAnimator = ObjectAnimator.ofFloat(bubble, property, -mB.animationPadding, mB.animationPadding);
			mAnimator.setDuration(mB.animationDuration);
			mAnimator.setRepeatMode(ValueAnimator.REVERSE);
			mAnimator.setRepeatCount(ValueAnimator.INFINITE);
			mAnimator.start();
		}
	}

	public void dismiss() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
		cleanUp();
	}

	private void cleanUp() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
			((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
		}
		mOverlay = null;
	}

	private void addOverlay(final View anchor) {
		View root = anchor.getRootView();
		if (!(root instanceof ViewGroup)) {
			return;
		}
		int[] rootLoc = new int[2];
		root.getLocationOnScreen(rootLoc);
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		float off = mB.overlayOffset;
		RectF hole = new RectF(loc[0] - rootLoc[0] - off, loc[1] - rootLoc[1] - off,
				loc[0] - rootLoc[0] + anchor.getWidth() + off, loc[1] - rootLoc[1] + anchor.getHeight() + off);
		mOverlay = new OverlayView(anchor.getContext(), mB.transparentOverlay ? Color.TRANSPARENT : 0x99000000, hole);
		mOverlay.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mB.dismissOnOutsideTouch && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					dismiss();
					return mB.modal;
				}
				return mB.modal;
			}
		});
		((ViewGroup) root).addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static int absoluteGravity(int gravity, View anchor) {
		int g = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection());
		if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT && (g & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			return Gravity.LEFT;
		}
		if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT && (g & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			return Gravity.RIGHT;
		}
		if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			return Gravity.TOP;
		}
		return Gravity.BOTTOM;
	}

	/** The triangle pointing from the bubble to the anchor. */
	private static class ArrowView extends View {
		private final int mGravity;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ArrowView(Context ctx, int gravity, int color) {
			super(ctx);
			mGravity = gravity;
			mPaint.setColor(color);
			mPaint.setStyle(Paint.Style.FILL);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float w = getWidth(), h = getHeight();
			Path p = new Path();
			if (mGravity == Gravity.TOP) { // bubble above: arrow points down
				p.moveTo(0, 0);
				p.lineTo(w, 0);
				p.lineTo(w / 2, h);
			} else if (mGravity == Gravity.BOTTOM) { // points up
				p.moveTo(0, h);
				p.lineTo(w, h);
				p.lineTo(w / 2, 0);
			} else if (mGravity == Gravity.LEFT) { // points right
				p.moveTo(0, 0);
				p.lineTo(0, h);
				p.lineTo(w, h / 2);
			} else { // points left
				p.moveTo(w, 0);
				p.lineTo(w, h);
				p.lineTo(0, h / 2);
			}
			p.close();
			canvas.drawPath(p, mPaint);
		}
	}

	/** Covers the anchor's window, leaving a clear area around the anchor. */
	private static class OverlayView extends View {
		private final Paint mPaint = new Paint();
		private final RectF mHole;

		OverlayView(Context ctx, int color, RectF hole) {
			super(ctx);
			mPaint.setColor(color);
			mHole = hole;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mPaint.getColor() == Color.TRANSPARENT) {
				return;
			}
			Path p = new Path();
			p.setFillType(Path.FillType.EVEN_ODD);
			p.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
			p.addRect(mHole, Path.Direction.CW);
			canvas.drawPath(p, mPaint);
		}
	}

	public static class Builder {

		private final Context context;
		private View anchorView;
		private CharSequence text;
		private int gravity = Gravity.BOTTOM;
		private boolean dismissOnOutsideTouch = true;
		private boolean dismissOnInsideTouch = true;
		private boolean modal = false;
		private boolean animated = false;
		private long animationDuration = 800L;
		private float animationPadding = -1f;
		private View contentView;
		private int textViewId;
		private boolean focusable = false;
		private int backgroundColor = Color.rgb(0x42, 0x42, 0x42);
		private Integer arrowColorSet;
		private float margin = -1f;
		private boolean transparentOverlay = true;
		private float overlayOffset = -1f;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder anchorView(View anchorView) {
			this.anchorView = anchorView;
			return this;
		}

		public Builder text(CharSequence text) {
			this.text = text;
			return this;
		}

		/** Side of the anchor to show on (Gravity.TOP, BOTTOM, START, END, LEFT, RIGHT). */
		public Builder gravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder dismissOnOutsideTouch(boolean dismiss) {
			this.dismissOnOutsideTouch = dismiss;
			return this;
		}

		public Builder dismissOnInsideTouch(boolean dismiss) {
			this.dismissOnInsideTouch = dismiss;
			return this;
		}

		/** Touches outside the tooltip do not reach the screen below. */
		public Builder modal(boolean modal) {
			this.modal = modal;
			return this;
		}

		public Builder animated(boolean animated) {
			this.animated = animated;
			return this;
		}

		/** Duration in ms of one move of the animation. */
		public Builder animationDuration(long duration) {
			this.animationDuration = duration;
			return this;
		}

		/** How far (px) the animation moves the tooltip to each side. */
		public Builder animationPadding(float padding) {
			this.animationPadding = padding;
			return this;
		}

		/** Custom content; the text goes into its TextView textViewId. */
		public Builder contentView(View contentView, int textViewId) {
			this.contentView = contentView;
			this.textViewId = textViewId;
			return this;
		}

		public Builder focusable(boolean focusable) {
			this.focusable = focusable;
			return this;
		}

		public Builder arrowColor(int color) {
			this.arrowColorSet = color;
			return this;
		}

		public Builder backgroundColor(int color) {
			this.backgroundColor = color;
			return this;
		}

		/** Gap (px) between anchor and tooltip. */
		public Builder margin(float margin) {
			this.margin = margin;
			return this;
		}

		/** false dims the screen around the anchor while the tooltip shows. */
		public Builder transparentOverlay(boolean transparent) {
			this.transparentOverlay = transparent;
			return this;
		}

		/** Room (px) left clear around the anchor in the overlay. */
		public Builder overlayOffset(float offset) {
			this.overlayOffset = offset;
			return this;
		}

		private int arrowColor;

		public SimpleTooltip build() {
			if (context == null) {
				throw new IllegalArgumentException("Context not specified.");
			}
			if (anchorView == null) {
				throw new IllegalArgumentException("Anchor view not specified.");
			}
			arrowColor = arrowColorSet != null ? arrowColorSet : backgroundColor;
			if (margin < 0f) {
				margin = SimpleTooltipUtils.pxFromDp(4f);
			}
			if (animationPadding < 0f) {
				animationPadding = SimpleTooltipUtils.pxFromDp(4f);
			}
			if (overlayOffset < 0f) {
				overlayOffset = SimpleTooltipUtils.pxFromDp(4f);
			}
			return new SimpleTooltip(this);
		}
	}
}
