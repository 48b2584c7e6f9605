/*
 * Draws a VolumeViewer into a 300 by 200 bitmap at xhdpi and checks single pixels. With the first
 * flag false it paints its level images; with true it paints the given drawable instead. Both are
 * placed at offsets scaled by density.
 */
package com.garrivik.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.garrivik.bean.VolumeEntity;
import com.garrivik.medicalcircle.brlh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class VolumeViewerTest {

	private Bitmap draw(VolumeEntity entity) {
		VolumeViewer viewer = new VolumeViewer(RuntimeEnvironment.getApplication(), null);
		viewer.setVolume(entity);
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		viewer.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void drawsTheLevelsOrTheGivenDrawableAtScaledOffsets() {
		// density 2: the levels lie at (2 * 50 + 5, 2 * 10 + 5), the third on top
		Bitmap levels = draw(new VolumeEntity(false, 0, 3));
		assertEquals(Color.rgb(255, 255, 0), levels.getPixel(106, 26));
		// (102, 22) lies above and to the left of the levels' corner at (105, 25), so it stays
		// transparent.
		assertEquals(Color.TRANSPARENT, levels.getPixel(102, 22));

		Bitmap single = draw(new VolumeEntity(true, R.drawable.ic_list_male, 0));
		// The drawable covers (102, 22) but not (98, 18), so its corner lies between those points,
		// before the corner of the levels.
		assertEquals(Color.rgb(33, 102, 204), single.getPixel(102, 22));
		assertEquals(Color.TRANSPARENT, single.getPixel(98, 18));
	}
}
