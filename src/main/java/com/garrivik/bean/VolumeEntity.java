package com.garrivik.bean;

/**
 * What VolumeViewer draws: one drawable (drawVol) or a number of volume levels.
 */
public class VolumeEntity {
	private boolean drawVol;
	private int iBpNum;
	private int mVolumeValue;

	public VolumeEntity(boolean drawVol, int iBpNum, int mVolumeValue) {
		this.drawVol = drawVol;
		this.iBpNum = iBpNum;
		this.mVolumeValue = mVolumeValue;
	}

	public boolean isDrawVol() {
		return drawVol;
	}

	public int getiBpNum() {
		return iBpNum;
	}

	public int getmVolumeValue() {
		return mVolumeValue;
	}
}
