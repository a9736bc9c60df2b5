/*
 * Builds the map's cluster icons for androidmapsextensions. The cluster's marker count picks one
 * of four size and colour buckets, then a filled circle with a white border and the count centred
 * in it is drawn into a bitmap. The constructor scales the paints by screen density, and each
 * count's icon is cached so it is drawn only once. getClusterOptions reconfigures and returns the
 * same ClusterOptions object on every call.
 */
package com.seltator.zoom.commons;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

/**
 * Draws the map's cluster icons: a round badge with the number of customers in the cluster. The
 * badge grows with the count (up to 9, 99, 999, more) and one icon is kept per count.
 */
public class ClusterMapOptionsProvider implements ClusterOptionsProvider {

	/**
	 * Indexed by the same bucket as BADGE_DIAMETERS_DP, so the two arrays must stay the same
	 * length.
	 */
	private static final int[] BADGE_COLORS = { Color.rgb(51, 153, 255), Color.rgb(255, 153, 0),
			Color.rgb(204, 0, 0), Color.rgb(102, 0, 153) };
	private static final float[] BADGE_DIAMETERS_DP = { 30f, 38f, 46f, 54f };

	private final float density;
	private final Paint circlePaint;
	private final Paint borderPaint;
	private final Paint textPaint;
	private final Rect textBounds = new Rect();
	/**
	 * Keyed by the exact marker count, so counts 12 and 13 get separate bitmaps.
	 */
	private final SparseArray<BitmapDescriptor> cache = new SparseArray<BitmapDescriptor>();

	private final ClusterOptions clusterOptions = new ClusterOptions();

	public ClusterMapOptionsProvider(Resources resources) {
		density = resources.getDisplayMetrics().density;

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2 * density);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(14 * density);
	}

	@Override
	public ClusterOptions getClusterOptions(List<Marker> markers) {
		// A null list is treated as zero markers, which gives a "0" badge in the smallest bucket.
		int count = markers == null ? 0 : markers.size();
		BitmapDescriptor icon = cache.get(count);
		if (icon == null) {
			icon = BitmapDescriptorFactory.fromBitmap(drawBadge(count));
			cache.put(count, icon);
		}
		return clusterOptions.anchor(0.5f, 0.5f).icon(icon);
	}

	private Bitmap drawBadge(int count) {
		// Counts 7, 42, 512 and 1500 fall into buckets 0, 1, 2 and 3.
		int bucket = count < 10 ? 0 : count < 100 ? 1 : count < 1000 ? 2 : 3;
		// At density 2, bucket 1 gives round(38 × 2) = 76 px square.
		int size = Math.round(BADGE_DIAMETERS_DP[bucket] * density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		float radius = size / 2f;
		circlePaint.setColor(BADGE_COLORS[bucket]);
		// The stroke is centred on the circle's edge, so pulling the radius in by its full width
		// keeps the border inside the bitmap.
		canvas.drawCircle(radius, radius, radius - borderPaint.getStrokeWidth(), circlePaint);
		canvas.drawCircle(radius, radius, radius - borderPaint.getStrokeWidth(), borderPaint);

		String text = String.valueOf(count);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Moving the baseline down by half the text height centres the digits vertically.
		canvas.drawText(text, radius, radius + textBounds.height() / 2f, textPaint);
		return bitmap;
	}
}
