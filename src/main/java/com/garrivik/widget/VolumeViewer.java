/*
 * Draws a volume indicator from a VolumeEntity: setVolume stores the entity and builds the paint
 * and a density-scaled offset, and onDraw then draws either one bitmap chosen by the entity or one
 * bitmap per volume level. onDraw reads the entity and the paint that setVolume sets, so setVolume
 * must be called before the view is drawn.
 */
package com.garrivik.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garrivik.bean.VolumeEntity;

/**
 * 音量显示自定义视图组件视图
 */
public class VolumeViewer extends View {

	private Paint mPaint;
	private float imageLeft;
	private float imageTop;

	private VolumeEntity volumeEntity;
	private float density;// 界面密度

	public VolumeViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Density is read once here, and init uses it for both the text size and the drawing
		// offsets.
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setVolume(VolumeEntity mVolumeEntity) {
		volumeEntity = mVolumeEntity;
		init(getContext());
	}

	private void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Resetting to 50 and 10 before setPostion scales them keeps repeated setVolume calls from
		// compounding the scaling; at density 1.5 the offsets become 75 and 15.
		imageLeft = 50;
		imageTop = 10;
		// （密度低于0.75：char14；大于0.75小于等于1：char14；大于1小于等于1.5：char16；
		// 大于1.5小于等于2：char18；大于2：char18）
		if (density <= 0.75) {
			mPaint.setTextSize(14 * density);
		} else if (density <= 1) {
			mPaint.setTextSize(14 * density);
		} else if (density <= 1.5) {
			// For density 1.5 this gives 16 * 1.5 = 24 pixels.
			mPaint.setTextSize(16 * density);
		} else if (density <= 2) {
			mPaint.setTextSize(18 * density);
		} else {
			mPaint.setTextSize(18 * density);
		}
		setPostion();
		mPaint.setColor(Color.WHITE);
	}

	private void setPostion() {
		imageLeft = imageLeft * density;
		imageTop = imageTop * density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = null;
		if (volumeEntity.isDrawVol()) {
			bitmap = ((BitmapDrawable) getResources().getDrawable(
					volumeEntity.getiBpNum())).getBitmap();
			canvas.drawBitmap(bitmap, imageLeft,
					imageTop, mPaint);
		}else{
			// Draws getmVolumeValue() bitmaps, each at the same offset shifted 5 pixels right and
			// down; a value of zero or less draws nothing.
			for (int i = 0; i < volumeEntity.getmVolumeValue(); i++) {
				// volume level drawables have consecutive resource ids
				int num = 2130838076 + i;
				bitmap = ((BitmapDrawable) getResources().getDrawable(num))
						.getBitmap();
				canvas.drawBitmap(bitmap, imageLeft + 5, imageTop + 5, mPaint);
			}
		}
	}
}
