/*
 * Holds the state of one memory game: a grid of cells, two player scores, the turn, progress
 * counters and the bitmaps used to draw it. A board is built in one step from a theme, or with a
 * context and screen size followed by setOffset and then initBoard. initBoard shuffles the theme's
 * image IDs, decodes the background and cell bitmaps, and lays the cells out in rows of seven.
 * During play, isPair, updateScore, swapPlayer and isGameFinished update the shared counters.
 * Being Parcelable, the whole board, bitmaps included, can be written out and rebuilt.
 */
package com.obvivo.memory.island;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.obvivo.kids.game.memory.R;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class Board implements Parcelable {
    private Bitmap bitmapBg;
	private Bitmap defaultCellImg;
	private int gameLevel = 1;
	private int finalScore;
	private int score = 300;
	private Cell previousCell;
	/**
	 * Number of cells on the board. initBoard places them seven to a row, so 28 gives four rows,
	 * and isGameFinished compares revealedCells against this value.
	 */
	private int cellCount = 28;
	private int gameMode;
	/**
	 * Whose turn it is. updateScore credits only the values 1 and 2.
	 */
	private int currentPlayer = 1;
	private int player1Score;
	private int player2Score;
	/**
	 * Counts revealed cells. Each call to isGameFinished raises it by two.
	 */
	private int revealedCells;
	private int themeId = 1;
	private int[] p2Loc;
	private int[] p1Loc;

	private CopyOnWriteArrayList<Cell> selectedCells = new CopyOnWriteArrayList<Cell>();
	private CopyOnWriteArrayList<Cell> cells = new CopyOnWriteArrayList<Cell>();
	private Vector<Cell> markedCells = new Vector<Cell>();
	private int failureRate;
	/**
	 * Image resource IDs in board order. Cell i takes entry i, so the array needs at least
	 * cellCount entries.
	 */
	private Integer[] themeImgs;
    /**
     * Only the five-argument constructor sets this. initBoard and both print methods dereference
     * it, and it is not written to the parcel.
     */
    private Context mContext;

    public Bitmap getBitmapBg() {
        return bitmapBg;
    }

    public void setBitmapBg(Bitmap bitmapBg) {
        this.bitmapBg = bitmapBg;
    }

    public Bitmap getDefaultCellImg() {
        return defaultCellImg;
    }

    public void setDefaultCellImg(Bitmap defaultCellImg) {
        this.defaultCellImg = defaultCellImg;
    }

	public int getGameLevel() {
		return gameLevel;
	}

	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}

	public int getFinalScore() {
		return finalScore;
	}

	public void setFinalScore(int finalScore) {
		this.finalScore = finalScore;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Cell getPreviousCell() {
		return previousCell;
	}

	public void setPreviousCell(Cell previousCell) {
		this.previousCell = previousCell;
	}

	public int getCellCount() {
		return cellCount;
	}

	public void setCellCount(int cellCount) {
		this.cellCount = cellCount;
	}

	public int getGameMode() {
		return gameMode;
	}

	public void setGameMode(int gameMode) {
		this.gameMode = gameMode;
	}

	public int getCurrentPlayer() {
		return currentPlayer;
	}

	public void setCurrentPlayer(int currentPlayer) {
		this.currentPlayer = currentPlayer;
	}

	public int getPlayer1Score() {
		return player1Score;
	}

	public void setPlayer1Score(int player1Score) {
		this.player1Score = player1Score;
	}

	public int getPlayer2Score() {
		return player2Score;
	}

	public void setPlayer2Score(int player2Score) {
		this.player2Score = player2Score;
	}

	public int getRevealedCells() {
		return revealedCells;
	}

	public void setRevealedCells(int revealedCells) {
		this.revealedCells = revealedCells;
	}

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public CopyOnWriteArrayList<Cell> getSelectedCells() {
		return selectedCells;
	}

	public void setSelectedCells(CopyOnWriteArrayList<Cell> selectedCells) {
		this.selectedCells = selectedCells;
	}

	public CopyOnWriteArrayList<Cell> getCells() {
		return cells;
	}

	public void setCells(CopyOnWriteArrayList<Cell> cells) {
		this.cells = cells;
	}

	public void setThemeImgs(Integer[] themeImgs) {
		this.themeImgs = themeImgs;
	}

	public Integer[] getThemeImgs() {
		return themeImgs;
	}

	public int[] getP2Loc() {
		return p2Loc;
	}

	public void setP2Loc(int[] p2Loc) {
		this.p2Loc = p2Loc;
	}

	public int[] getP1Loc() {
		return p1Loc;
	}

	public void setP1Loc(int[] p1Loc) {
		this.p1Loc = p1Loc;
	}

	public Vector<Cell> getMarkedCells() {
		return markedCells;
	}
	
	public void printMarkedCells() {
		StringBuffer s = new StringBuffer();
		for (Cell c : markedCells) {
			s.append(mContext.getResources().getResourceEntryName(c.getCellId())).append(",");
		}
	}

    public void printSelectedCells() {
        StringBuffer s = new StringBuffer();
        for (Cell c : selectedCells) {
            s.append(mContext.getResources().getResourceEntryName(c.getCellId())).append(",");
        }
    }
    /**
     * Scans the public fields of aClass through reflection and returns the name of the first one
     * whose static int value equals ResourceID. Fields that cannot be read as a static int throw;
     * the exception is printed and the field skipped. If no field matches,
     * IllegalArgumentException is thrown.
     */
    public String getResourceNameByID(Class<?> aClass, int ResourceID)
            throws IllegalArgumentException {
        Field[] drawableFields = aClass.getFields();
        for (Field f : drawableFields) {
            try {
                if (ResourceID == f.getInt(null)) {
                    return f.getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new IllegalArgumentException();
    }

	public void setMarkedCells(Vector<Cell> markedCells) {
		this.markedCells = markedCells;
	}

	public int getFailureRate() {
		return failureRate;
	}

	public void setFailureRate(int failureRate) {
		this.failureRate = failureRate;
	}

	/**
	 * Screen size in pixels, plus the heights kept free above and below the grid. The layout in
	 * initBoard depends on all four values.
	 */
	private int screenWidth,screenHeight;
    private int topHeight,bottomHeight;
	/**
	 * Fills the cells at once from the theme without positions or bitmaps. themeId must be 1 to 8,
	 * since no other value assigns themeImgs. When isRandom is set, shuffling through
	 * Arrays.asList reorders the shared Memory.Themes array itself.
	 */
	public Board(int themeId, boolean isRandom) {
		this.themeId = themeId;
		switch(themeId) 
		{
		case 1:
			themeImgs = Memory.Themes.THEME_001;
			break;
		case 2:
			themeImgs = Memory.Themes.THEME_002;
			break;
		case 3:
			themeImgs = Memory.Themes.THEME_003;
			break;
		case 4:
			themeImgs = Memory.Themes.THEME_004;
			break;
		case 5:
			themeImgs = Memory.Themes.THEME_005;
			break;
		case 6:
			themeImgs = Memory.Themes.THEME_006;
			break;
		case 7:
			themeImgs = Memory.Themes.THEME_007;
			break;
		case 8:
			themeImgs = Memory.Themes.THEME_008;
			break;
		}
		if (isRandom)
			Collections
					.shuffle(Arrays.asList(themeImgs), new SecureRandom());
		for (int i = 0; i < cellCount; i++) {
			Cell cell = new Cell();
			cell.setDefaultImg(R.drawable.cell);
			cell.setCellImg(themeImgs[i]);
			getCells().add(cell);
		}
	}

    /**
     * Only stores the context and screen size and leaves cells empty. Call setOffset and then
     * initBoard before play, because the layout reads the offsets.
     */
    public Board(int themeId, boolean isRandom,Context context,int screenWidth,int screenHeight) {
        this.themeId = themeId;
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.screenHeight  = screenHeight;

    }

    /**
     * Chooses the theme's image array and background by themeId, which must be 1 to 8 for
     * themeImgs and themebg to be set. It then builds cellCount cells with IDs 0 upward, each with
     * a Graphic placed on the grid.
     */
    public void initBoard() {
        int themebg = 0;
        switch(themeId)
        {
            case 1:
                themeImgs = Memory.Themes.THEME_001;
                themebg = R.drawable.t1_bg;
                break;
            case 2:
                themeImgs = Memory.Themes.THEME_002;
                themebg = R.drawable.t2_bg;
                break;
            case 3:
                themeImgs = Memory.Themes.THEME_003;
                themebg = R.drawable.t3_bg;
                break;
            case 4:
                themeImgs = Memory.Themes.THEME_004;
                themebg = R.drawable.t4_bg;
                break;
            case 5:
                themeImgs = Memory.Themes.THEME_005;
                themebg = R.drawable.t5_bg;
                break;
            case 6:
                themeImgs = Memory.Themes.THEME_006;
                themebg = R.drawable.t6_bg;
                break;
            case 7:
                themeImgs = Memory.Themes.THEME_007;
                themebg = R.drawable.t7_bg;
                break;
            case 8:
                themeImgs = Memory.Themes.THEME_008;
                themebg = R.drawable.t8_bg;
                break;
        }

        // The shuffle always runs here. Because Arrays.asList is backed by the array, it reorders
        // the shared Memory.Themes array in place.
        Collections.shuffle(Arrays.asList(themeImgs), new SecureRandom());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the background's dimensions. They go with the screen
            // size to Memory.calculateInSampleSize, and the second decode uses the returned sample
            // size before scaling to exactly screenWidth by screenHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(mContext.getResources(), themebg, options);
            options.inSampleSize = Memory.calculateInSampleSize(options, screenWidth, screenHeight);
            options.inJustDecodeBounds = false;
            bitmapBg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), themebg, options),screenWidth,screenHeight,true);

        defaultCellImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cell);

        // The operands are ints, so each gap is truncated before it becomes a float. For example,
        // width 1280 with 150-pixel cells gives (1280-10-1050)/8 = 27. Height 720, offsets 80 and
        // 60 and 120-pixel cells give (720-148-480)/5 = 18.
        float SPACE_X = (screenWidth - 10 - (defaultCellImg.getWidth() * 7)) / 8;
		float SPACE_Y = (screenHeight - (topHeight + bottomHeight + 8) - (defaultCellImg.getHeight() * 4)) / 5;

        // Following the example, the first cell sits at x 32 and y 80+18+8 = 106, and the next
        // cell in the row sits at x 32+150+27 = 209.
        float  x = SPACE_X + 5;
        float  y = topHeight + SPACE_Y + 8;

        for (int i = 0; i < cellCount; i++) {
            Cell cell = new Cell();
            cell.setCellId(i);
            cell.setDefaultImg(R.drawable.cell);
            cell.setCellImg(themeImgs[i]);
            // set graphic
			Bitmap oBitmap = BitmapFactory.decodeResource(mContext.getResources(), themeImgs[i]);
            Graphic graphic = new Graphic(defaultCellImg, oBitmap);
			graphic.getCoordinates().setX(x);
			graphic.getCoordinates().setY(y);
            cell.setGraphic(graphic);

            x =  x + defaultCellImg.getWidth() + SPACE_X;

            // After every seventh cell (i = 6, 13, 20), x returns to the left margin and y moves
            // down one cell height plus a gap.
            if ((i+1) % 7 == 0) {
                x = SPACE_X + 5;
                y = y + defaultCellImg.getHeight() + SPACE_Y;
            }

            // Cells are appended without clearing the list. A second initBoard would leave 56
            // cells, and revealedCells would then never match cellCount.
            getCells().add(cell);
        }
    }

    private Board(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order readFromParcel reads them; the two must change together. The
     * cells go in one serialized block, so the selected, marked and previous cells stay the same
     * objects as in the board; each cell's graphic follows as its two bitmaps and its position.
     * The context is not written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cellCount);
        out.writeInt(revealedCells);
        out.writeIntArray(new int[] { gameLevel, finalScore, score, gameMode, currentPlayer, player1Score,
                player2Score, themeId, failureRate, screenWidth, screenHeight, topHeight, bottomHeight });
        out.writeIntArray(p1Loc);
        out.writeIntArray(p2Loc);
        out.writeSerializable(themeImgs);
        out.writeParcelable(bitmapBg, flags);
        out.writeParcelable(defaultCellImg, flags);
        out.writeSerializable(new Object[] { cells, selectedCells, markedCells, previousCell });
        for (Cell cell : cells) {
            Graphic graphic = cell.getGraphic();
            out.writeParcelable(graphic.getBitmap(), flags);
            out.writeParcelable(graphic.getOverlayBitmap(), flags);
            out.writeFloat(graphic.getCoordinates().getX());
            out.writeFloat(graphic.getCoordinates().getY());
        }
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        cellCount = in.readInt();
        revealedCells = in.readInt();
        int[] values = in.createIntArray();
        gameLevel = values[0];
        finalScore = values[1];
        score = values[2];
        gameMode = values[3];
        currentPlayer = values[4];
        player1Score = values[5];
        player2Score = values[6];
        themeId = values[7];
        failureRate = values[8];
        screenWidth = values[9];
        screenHeight = values[10];
        topHeight = values[11];
        bottomHeight = values[12];
        // writeIntArray writes null as a marker, so a null location comes back as null.
        p1Loc = in.createIntArray();
        p2Loc = in.createIntArray();
        themeImgs = (Integer[]) in.readSerializable();
        bitmapBg = in.readParcelable(Bitmap.class.getClassLoader());
        defaultCellImg = in.readParcelable(Bitmap.class.getClassLoader());
        Object[] cellLists = (Object[]) in.readSerializable();
        cells = (CopyOnWriteArrayList<Cell>) cellLists[0];
        selectedCells = (CopyOnWriteArrayList<Cell>) cellLists[1];
        markedCells = (Vector<Cell>) cellLists[2];
        previousCell = (Cell) cellLists[3];
        // Cell keeps its Graphic transient, so each graphic is rebuilt here from the bitmaps and
        // coordinates that writeToParcel wrote in the same cell order.
        for (Cell cell : cells) {
            Bitmap bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            Bitmap overlayBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            Graphic graphic = new Graphic(bitmap, overlayBitmap);
            graphic.getCoordinates().setX(in.readFloat());
            graphic.getCoordinates().setY(in.readFloat());
            cell.setGraphic(graphic);
        }
    }

    public static final Creator<Board> CREATOR = new Creator<Board>() {
        @Override
        public Board createFromParcel(Parcel in) {
            return new Board(in);
        }

        @Override
        public Board[] newArray(int size) {
            return new Board[size];
        }
    };

	/**
	 * Matches the clicked cell against previousCell by image resource ID, using Integer value
	 * equality. On a match, selectedCells is cleared and the current player earns a point.
	 * previousCell itself is left unchanged.
	 */
	public boolean isPair(Cell cell) {
		boolean retVal = false;
		try {
		
			// With no previous cell this throws NullPointerException, which is caught and printed,
			// so the method returns false.
			if (getPreviousCell().getCellImg().equals(cell.getCellImg())) {
				getSelectedCells().clear();
				updateScore();
				retVal = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retVal;
	}

    public void setOffset(int topHeight,int bottomHeight)
    {
        this.topHeight = topHeight;
        this.bottomHeight = bottomHeight;
    }

    public int getBottomOffset()
    {
        return this.bottomHeight;
    }

    public int getTopOffset()
    {
        return this.topHeight;
    }

    public void swapPlayer() {

		// Toggles 1 to 2 and 2 to 1. Any other value becomes 2.
		currentPlayer = currentPlayer == 1 ? 2 : 1;
	}

	/**
	 * Each call counts one more pair as revealed, so call it once per found pair. With 28 cells,
	 * the fourteenth call returns true.
	 */
	public boolean isGameFinished() {
		boolean isFinished = false;
		try {
			revealedCells += 2;
			if (revealedCells == cellCount) {
				isFinished = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isFinished;
	}

	/**
	 * Adds one point to the player whose turn it is. If currentPlayer is neither 1 nor 2, nobody
	 * scores.
	 */
	public void updateScore() {
		try {
			switch (currentPlayer) {
			case 1:
				player1Score += 1;
				break;
			case 2:
				player2Score += 1;
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
