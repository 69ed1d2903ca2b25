package com.obvivo.memory.island;

import android.graphics.Bitmap;

/**
 * A bitmap that the Panel draws at its coordinates. A card shows its back as the bitmap and keeps
 * its face as the overlay bitmap; popups and signals are told apart by their type.
 */
public class Graphic {
	private volatile Bitmap bitmap;
	private Bitmap overlayBitmap;
	private final Coordinates coordinates = new Coordinates();
	private String type;
	private int explosionStep;

	public Graphic(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Graphic(Bitmap bitmap, Bitmap overlayBitmap) {
		this.bitmap = bitmap;
		this.overlayBitmap = overlayBitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getOverlayBitmap() {
		return overlayBitmap;
	}

	public Coordinates getCoordinates() {
		return coordinates;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getExplosionStep() {
		return explosionStep;
	}

	public void setExplosionStep(int explosionStep) {
		this.explosionStep = explosionStep;
	}

	/**
	 * The top-left corner on the Panel, in pixels. Animation threads move it while frames are
	 * drawn.
	 */
	public static class Coordinates {
		private volatile float x;
		private volatile float y;

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}
	}
}
