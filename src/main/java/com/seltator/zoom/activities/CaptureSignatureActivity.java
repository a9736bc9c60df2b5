package com.seltator.zoom.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.seltator.zoom.R;
import com.seltator.zoom.commons.UnCaughtException;
import com.seltator.zoom.commons.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Signature pad for the customer's signature on an order, invoice or receipt (request code 123).
 * Save renders the pad (black on white) as a JPEG into {@link #byteArray} and into
 * custSign.JPG on the external storage, the file the callers fall back to, and returns RESULT_OK.
 * Cancel or back returns RESULT_CANCELED and leaves byteArray as it was (callers clear it).
 */
public class CaptureSignatureActivity extends Activity implements View.OnClickListener {

	/** The saved signature (JPEG); the caller reads it on RESULT_OK and sets it back to null. */
	public static byte[] byteArray;

	/** The file the callers read when byteArray is null. */
	public static final String SIGNATURE_FILE_NAME = "custSign.JPG";

	private SignatureView signatureView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		setContentView(R.layout.screen_capture_signature);
		setTitle(R.string.signature);
		Utility.writeAppLog("CaptureSignature : Start");
		// A rotation would recreate the screen and lose what was drawn.
		Utility.lockCurrentOrientation(this);

		signatureView = new SignatureView(this);
		FrameLayout pad = (FrameLayout) findViewById(R.id.flSignaturePad);
		pad.addView(signatureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		((Button) findViewById(R.id.btnSignatureClear)).setOnClickListener(this);
		((Button) findViewById(R.id.btnSignatureSave)).setOnClickListener(this);
		((Button) findViewById(R.id.btnSignatureCancel)).setOnClickListener(this);
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSignatureClear:
			signatureView.clear();
			break;
		case R.id.btnSignatureSave:
			save();
			break;
		case R.id.btnSignatureCancel:
			cancel();
			break;
		}
	}

	private void save() {
		if (!signatureView.isSigned()) {
			Toast.makeText(this, R.string.msg_signature_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		FileOutputStream out = null;
		try {
			Bitmap bitmap = signatureView.getSignatureBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
			bitmap.recycle();
			byte[] jpeg = stream.toByteArray();

			File file = new File(Environment.getExternalStorageDirectory(), SIGNATURE_FILE_NAME);
			try {
				out = new FileOutputStream(file);
				out.write(jpeg);
				out.flush();
			} catch (Exception e) {
				// byteArray still carries the signature; the file is only the fallback
				Utility.writeAppLog("CaptureSignature : could not write " + file + " : " + e.getMessage());
			}
			byteArray = jpeg;
			Utility.writeAppLog("CaptureSignature : signature saved");
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Utility.writeAppLog("EXCEPTION CaptureSignature : " + Utility.getStackTrace(e));
			Toast.makeText(this, R.string.msg_signature_not_saved, Toast.LENGTH_SHORT).show();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// nothing more to do
			}
		}
	}

	private void cancel() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.unlockOrientation(this);
		Utility.writeAppLog("CaptureSignature : End");
	}

	/** The pad: finger strokes drawn as a black path. */
	static class SignatureView extends View {

		private final Paint paint = new Paint();
		private final Path path = new Path();
		private float lastX, lastY;
		private boolean signed = false;

		SignatureView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(5f);
		}

		boolean isSigned() {
			return signed;
		}

		void clear() {
			path.reset();
			signed = false;
			invalidate();
		}

		/** The strokes on white, at the pad's size. */
		Bitmap getSignatureBitmap() {
			int width = getWidth() > 0 ? getWidth() : 400;
			int height = getHeight() > 0 ? getHeight() : 200;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				getParent().requestDisallowInterceptTouchEvent(true);
				path.moveTo(x, y);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				path.lineTo(x, y);
				lastX = x;
				lastY = y;
				signed = true;
				break;
			case MotionEvent.ACTION_UP:
				if (x == lastX && y == lastY) {
					// a tap leaves a dot
					path.lineTo(x + 1, y + 1);
				} else {
					path.lineTo(x, y);
				}
				signed = true;
				break;
			default:
				return false;
			}
			invalidate();
			return true;
		}
	}
}
