/*
 * Represents one board cell: the resource ID of its face image, a default back image, an exposed
 * flag, a counter and an ID, plus view, bitmap and Graphic references. Those three references are
 * transient, so Java serialization keeps only the IDs, flag and counter, and Board re-attaches the
 * Graphic after reading a parcel. Equality and hash code depend only on the face image ID.
 */
package com.obvivo.memory.island;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obvivo.kids.game.memory.R;

import java.io.Serializable;

public class Cell implements Serializable {
	private static final long serialVersionUID = 1L;
	private transient ImageView cellImgView;
	private Integer cellImg;
	private transient Bitmap cellImgBitmap;
	private boolean exposed;
	private int defaultImg = R.drawable.cell;
	private int noOfTimes = 0;
	private int cellId;
	 private transient Graphic graphic;
	public int getDefaultImg() {
		return defaultImg;
	}

	public void setDefaultImg(int defaultImg) {
		this.defaultImg = defaultImg;
	}

	public boolean isExposed() {
		return exposed;
	}

	public void setExposed(boolean exposed) {
		this.exposed = exposed;
	}

	public ImageView getCellImgView() {
		return cellImgView;
	}

	public void setCellImgView(ImageView cellImgView) {
		this.cellImgView = cellImgView;
	}

	public Integer getCellImg() {
		return cellImg;
	}

	public void setCellImg(Integer cellImg) {
		this.cellImg = cellImg;
	}

	public Bitmap getCellImgBitmap() {
		return cellImgBitmap;
	}

	public void setCellImgBitmap(Bitmap cellImgBitmap) {
		this.cellImgBitmap = cellImgBitmap;
	}

    public Graphic getGraphic() {
        return graphic;
    }

    public void setGraphic(Graphic graphic) {
        this.graphic = graphic;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getNoOfTimes() {
		return noOfTimes;
	}

	public void setNoOfTimes(int noOfTimes) {
		this.noOfTimes = noOfTimes;
	}

	/**
	 * Two different cells that show the same image are equal, so a list's contains or remove can
	 * match a cell's pair partner instead of the cell itself. cellImg must be set before any
	 * comparison.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Cell)) {
			return false;
		}
		final Cell cell = (Cell) obj;
		return cellImg.equals(cell.cellImg);
	}
 
	/**
	 * Hashes only cellImg to stay consistent with equals, so cellImg must not be null here.
	 */
	@Override
	public int hashCode() {
		return this.cellImg.hashCode();
	}
}
