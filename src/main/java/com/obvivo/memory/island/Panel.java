/*
 * Draws and runs a card-matching game on a SurfaceView. startGame takes a Board, scales the hand
 * cursor and starts a thread that slides each cell into place, then queues "set" and "go" banners;
 * onDraw animates those banners, and when "go" leaves the top the state becomes RUNNING and the
 * listener hears onGameStart. Touches expose cells two at a time: a pair scores with a floating
 * point image, while a mismatch passes the turn and queues FlipBackTask to turn both cards face
 * down after 700 ms. In mode 4 player 2 is the device: PlayDeviceTask moves the hand cursor and
 * feeds synthetic ACTION_DOWN events through the same onTouchEvent path. Game state, cells and the
 * overlay list are shared between the UI thread, the GameThread and these worker threads.
 */
package com.obvivo.memory.island;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.SoundManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {
	private int screenWidth;
	private int screenHeight;
	/**
	 * Starts in LOADING. onTouchEvent ignores input while LOADING or PAUSED, and onDraw paints
	 * nothing while PAUSED.
	 */
	private GAME_STATE _mGameState = GAME_STATE.LOADING;
	private GameThread _thread;
	/**
	 * The device's latest turn. Pausing interrupts it, so its remaining clicks end with it; resume
	 * plays them again.
	 */
	private volatile PlayDeviceTask _deviceTask;

	/**
	 * Short-lived overlays: score points, banners and the turn marker. Copy-on-write lets onDraw
	 * remove entries while it iterates a snapshot, and lets worker threads add entries at the same
	 * time.
	 */
	private CopyOnWriteArrayList<Graphic> _graphics = new CopyOnWriteArrayList<Graphic>();
	/**
	 * Keyed by drawable resource id. fillBitmapCache fills it at construction and
	 * initSpecialImages adds the scaled hand.
	 */
	private Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();
	private Board _mGameBoard = null;
	/**
	 * Holds the cells the loading animation has reached so far. onDraw draws only these while
	 * LOADING, and cleanUp drops the map on the first frame after loading.
	 */
	private ConcurrentHashMap<Integer, Cell> initCells = null;
	/**
	 * Cursor shown during device turns. playForDevice creates it on first use, and onDraw draws it
	 * once loading is over.
	 */
	Graphic handGraphic = null;
	private Context _mContext = null;

	private GameStatusListener _gameListener;

	/**
	 * Banner handshake: onDraw sets moveSet when the "go" banner stops at mid-screen, which lets
	 * "set" rise; moveGo is set once "set" passes -200, which releases "go".
	 */
	private boolean moveSet = false;
	private boolean moveGo = false;
	/**
	 * Counts the cards exposed in the current turn; the second one resets it to 0 and triggers the
	 * pair check.
	 */
	private int clickCount = 0;

	public Panel(Context context) {
		super(context);
		_mContext = context;
		fillBitmapCache();
		// The hosting context must implement GameStatusListener, or this cast throws
		// ClassCastException.
		_gameListener = (GameStatusListener) context;
		getHolder().addCallback(this);
		// Only this first instance is made here; surfaceCreated replaces it once it has finished.
		_thread = new GameThread(this);
		setFocusable(true);
	}

	public Panel(Context context, int screenWidth, int screenHeight) {
		super(context);
		_mContext = context;
		fillBitmapCache();
		_gameListener = (GameStatusListener) context;
		getHolder().addCallback(this);
		_thread = new GameThread(this);
		setFocusable(true);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		_mContext = context;
		fillBitmapCache();
		_gameListener = (GameStatusListener) context;
		getHolder().addCallback(this);
		_thread = new GameThread(this);
		setFocusable(true);
	}

	/**
	 * fills the bitmap cache to be used in the class
	 */
	private void fillBitmapCache() {
		// onTouchEvent turns "s_" plus the score into a resource id and reads this map, so the
		// score images it can show are the ones decoded here.
		_bitmapCache.put(R.drawable.s_50,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_50));
		_bitmapCache.put(R.drawable.s_300,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_300));
		_bitmapCache.put(R.drawable.s_400,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_400));
		_bitmapCache.put(R.drawable.s_500,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_500));
		_bitmapCache.put(R.drawable.s_600,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_600));
		_bitmapCache.put(R.drawable.s_700,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_700));
		_bitmapCache.put(R.drawable.s_800,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_800));
		_bitmapCache.put(R.drawable.s_900,
				BitmapFactory.decodeResource(getResources(), R.drawable.s_900));
		_bitmapCache
				.put(R.drawable.s_1000, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1000));
		_bitmapCache
				.put(R.drawable.s_1100, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1100));
		_bitmapCache
				.put(R.drawable.s_1200, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1200));
		_bitmapCache
				.put(R.drawable.s_1300, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1300));
		_bitmapCache
				.put(R.drawable.s_1400, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1400));
		_bitmapCache
				.put(R.drawable.s_1500, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1500));
		_bitmapCache
				.put(R.drawable.s_1600, BitmapFactory.decodeResource(
						getResources(), R.drawable.s_1600));
		_bitmapCache.put(R.drawable.one_point, BitmapFactory.decodeResource(
				getResources(), R.drawable.one_point));
		_bitmapCache.put(R.drawable.your_turn, BitmapFactory.decodeResource(
				getResources(), R.drawable.your_turn));
		_bitmapCache.put(R.drawable.get_set,
				BitmapFactory.decodeResource(getResources(), R.drawable.get_set));
	}

	/**
	 * initialize special images (hand cursor)
	 */
	private void initSpecialImages() {
		// Keeps the natural width and stretches the height to screenHeight minus the board's top
		// offset. This needs surfaceChanged to have run and the board to be set, which is why
		// startGame assigns the board first.
		Bitmap tmpHand = BitmapFactory.decodeResource(getResources(),
				R.drawable.hand);
		Bitmap hBitmap = Bitmap.createScaledBitmap(tmpHand,
				tmpHand.getWidth(), (screenHeight - _mGameBoard.getTopOffset()),
				true);
		// On a later startGame the hand already cached is kept and the new scaled copy is
		// recycled; the unscaled source is recycled in both cases.
		if (!_bitmapCache.containsKey(R.drawable.hand)) {
			_bitmapCache.put(R.drawable.hand, hBitmap);
		} else {
			if (hBitmap != null) {
				hBitmap.recycle();
			}
		}
		if (tmpHand != null) {
			tmpHand.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (_mGameBoard == null || _mGameState == GAME_STATE.PAUSED) {
			return;
		}
		canvas.drawBitmap(_mGameBoard.getBitmapBg(), 0, 0, null);
		if (_mGameState == GAME_STATE.LOADING) {
			if (initCells == null) {
				return;
			}
			// While loading, only the cells the animation has placed are drawn.
			for (Cell cell : initCells.values()) {
				Graphic graphic = cell.getGraphic();
				Bitmap bitmap = graphic.getBitmap();
				Graphic.Coordinates coord = graphic.getCoordinates();
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
			}
		} else {
			// The first frame outside LOADING releases the loading map.
			cleanUp();
			for (Cell cell : _mGameBoard.getCells()) {
				Graphic graphic = cell.getGraphic();
				Bitmap bitmap = graphic.getBitmap();
				Graphic.Coordinates coord = graphic.getCoordinates();
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
			}
			if (handGraphic != null) {
				canvas.drawBitmap(handGraphic.getBitmap(), handGraphic
						.getCoordinates().getX(), handGraphic.getCoordinates()
						.getY(), null);
			}
		}

		Graphic graphic;
		Bitmap bitmap;
		Graphic.Coordinates coord;
		for (Iterator<Graphic> iterator = _graphics.iterator(); iterator
				.hasNext();) {
			graphic = iterator.next();
			bitmap = graphic.getBitmap();
			coord = graphic.getCoordinates();
			// Point overlays use explosionStep as alpha: it starts at 255, drops by 8 and the
			// image rises 2 px each frame. That gives 32 visible frames (the last at alpha 7); at
			// -1 the overlay is removed.
			if ("point".equals(graphic.getType())) {
				if (graphic.getExplosionStep() <= 0) {
					_graphics.remove(graphic);
				} else {
					Paint paint = new Paint();
					paint.setAlpha(graphic.getExplosionStep());
					graphic.getCoordinates().setY(coord.getY() - 2);
					canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), paint);
				}
				graphic.setExplosionStep(graphic.getExplosionStep() - 8);
			} else if ("go".equals(graphic.getType())) {
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
				if (coord.getY() >= screenHeight / 2 || moveGo) {
					graphic.getCoordinates().setY(coord.getY() - 10);
				} else {
					moveSet = true;
				}
				if (coord.getY() <= (-100)) {
					_mGameState = GAME_STATE.RUNNING;
					_gameListener.onGameStart();
					_graphics.remove(graphic);
					setTurnImage(false);
				}
			} else if ("set".equalsIgnoreCase(graphic.getType())) {
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
				if (moveSet) {
					graphic.getCoordinates().setY(coord.getY() - 10);
				}
				if (coord.getY() <= (-200)) {
					moveGo = true;
					_graphics.remove(graphic);
				}
			}
			/*
			 * Handle the turn image
			 */
			if ("turn".equalsIgnoreCase(graphic.getType())) {
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
				if (_mGameBoard.getCurrentPlayer() == 1) {
					if (coord.getX() > _mGameBoard.getP1Loc()[0]) {
						graphic.getCoordinates().setX(coord.getX() - 15f);
					}
				} else {
					if (coord.getX() < _mGameBoard.getP2Loc()[0]) {
						graphic.getCoordinates().setX(coord.getX() + 15);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// DEVICE_PLAYING is not filtered here, which is what lets the synthetic events from
			// playForDevice run through this path.
			if (_mGameState == GAME_STATE.LOADING
					|| _mGameState == GAME_STATE.PAUSED) {
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (Cell cell : _mGameBoard.getCells()) {
					if (cell.isExposed()) {
						continue;
					}
					Graphic graphic = cell.getGraphic();
					// The hit area is the cell bitmap's rectangle with 3 px trimmed off the right
					// and bottom. Exposed cells are skipped, so a face-up card cannot be picked
					// twice.
					Rect touchArea = new Rect();
					touchArea.left = (int) graphic.getCoordinates().getX();
					touchArea.top = (int) graphic.getCoordinates().getY();
					touchArea.right = (int) (graphic.getCoordinates().getX() + graphic
							.getBitmap().getWidth()) - 3;
					touchArea.bottom = (int) (graphic.getCoordinates().getY() + graphic
							.getBitmap().getHeight()) - 3;
					if (touchArea.contains((int) event.getX(), (int) event.getY())) {
						// The first tap exposes a card and makes clickCount 1; the second makes it
						// 2, resets it to 0 and judges the pair against this cell.
						clickCount++;
						new PlaySoundTask(3).start();
						cell.setExposed(true);
						graphic.setBitmap(graphic.getOverlayBitmap());
						_mGameBoard.getSelectedCells().add(cell);
						if (clickCount == 2) {
							clickCount = 0;
							if (_mGameBoard.isPair(cell)) {
								new PlaySoundTask(2)
										.start();
								int pId;
								// Modes 1 and 4 show a one-point image. Other modes look up a
								// drawable named from the board score, e.g. score 300 gives s_300.
								if (_mGameBoard.getGameMode() == 1
										|| _mGameBoard.getGameMode() == 4) {
									pId = R.drawable.one_point;
								} else {
									pId = getResources().getIdentifier(
											("s_" + _mGameBoard.getScore()),
											"drawable",
											_mContext.getPackageName());
								}
								Graphic pointGraphic = new Graphic(
										_bitmapCache.get(pId));
								pointGraphic.setType("point");
								pointGraphic.getCoordinates().setX(
										graphic.getCoordinates().getX());
								pointGraphic.getCoordinates().setY(
										graphic.getCoordinates().getY());
								pointGraphic.setExplosionStep(255);
								_graphics.add(pointGraphic);
								_gameListener.onUpdateScore(true);
								if (_mGameBoard.isGameFinished()) {
									_gameListener.onGameEnd();
								} else if (_mGameBoard.getGameMode() == 4
										&& _mGameBoard.getCurrentPlayer() == 2) {
									// In mode 4 player 2 is the device, and a pair that does not
									// end the game lets it keep playing with another two-card move.
									_gameListener.onDevicePlaying(true);
									_mGameState = GAME_STATE.DEVICE_PLAYING;
									new PlayDeviceTask(1).start();
								}
							} else {
								// Outside modes 1 and 4 a mismatch shows the s_50 image.
								if (_mGameBoard.getGameMode() != 1
										&& _mGameBoard.getGameMode() != 4) {
									Graphic pointGraphic = new Graphic(
											_bitmapCache
													.get(R.drawable.s_50));
									pointGraphic.setType("point");
									pointGraphic.getCoordinates().setX(
											graphic.getCoordinates().getX());
									pointGraphic.getCoordinates().setY(
											graphic.getCoordinates().getY());
									pointGraphic.setExplosionStep(255);
									_graphics.add(pointGraphic);
								}
								// In mode 4 both mismatched cards go into the marked list, which
								// playForDevice consults. The flags are cleared now, and the
								// bitmaps flip later in FlipBackTask.
								if (_mGameBoard.getGameMode() == 4) {
									for (Cell c : _mGameBoard
											.getSelectedCells()) {
										c.setExposed(false);
										_mGameBoard.getMarkedCells().add(c);
									}
								}

								// Copied before clearing, because FlipBackTask reads its list 700
								// ms later while the board's selection is reused by the next turn.
								Vector<Cell> selectedCells = new Vector<Cell>(
										_mGameBoard.getSelectedCells());
								_mGameBoard.getSelectedCells().clear();
								/*
								 * set the turn signal
								 */
								setTurnImage(true);
								/*
								 * no match
								 */
								_gameListener.onUpdateScore(false);
								new FlipBackTask(selectedCells).start();
							}
						}
						// Only one cell can match a tap, so the scan stops here.
						_mGameBoard.setPreviousCell(cell);
						break;
					}
				}
			}
		} catch (Exception ex) {
			// Errors are printed and the touch is still reported as handled.
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Swaps the players and sets the turn signal image (if applicable) in the
	 * next player side
	 * 
	 * @param swapPlayer
	 *            whether to swap the current player first
	 */
	private void setTurnImage(boolean swapPlayer) {
		// Turns exist only in modes 1 and 4; in other modes this neither swaps players nor adds a
		// marker.
		if (_mGameBoard.getGameMode() == 1
				|| _mGameBoard.getGameMode() == 4) {
			if (swapPlayer) {
				_mGameBoard.swapPlayer();
			}
			Graphic turnGraphic = new Graphic(
					_bitmapCache.get(R.drawable.your_turn));
			turnGraphic.setType("turn");
			// The marker starts at the other player's position so onDraw can slide it across.
			if (_mGameBoard.getCurrentPlayer() == 1) {
				turnGraphic.getCoordinates().setX(_mGameBoard.getP2Loc()[0]);
				turnGraphic.getCoordinates().setY(_mGameBoard.getP2Loc()[1]);
				/*
				 * hand the turn back to the human player
				 */
				if (_mGameBoard.getGameMode() == 4) {
					_gameListener.onDevicePlaying(false);
					_mGameState = GAME_STATE.RUNNING;
				}
			} else {
				turnGraphic.getCoordinates().setX(_mGameBoard.getP1Loc()[0]);
				turnGraphic.getCoordinates().setY(_mGameBoard.getP1Loc()[1]);
				/*
				 * swap the play so that computer can play
				 */
				if (_mGameBoard.getGameMode() == 4) {
					_gameListener.onDevicePlaying(true);
					_mGameState = GAME_STATE.DEVICE_PLAYING;
					// After a mismatch hands the turn to player 2 in mode 4, the device plays on a
					// new thread.
					new PlayDeviceTask(1).start();
				}
			}
			_graphics.add(turnGraphic);
		}
	}

	/**
	 * Loads board cells with animation.
	 */
	private synchronized void loadBoardWithAnimation() {
		// Runs on BoardAnimationTask's thread, while onDraw reads initCells and _graphics
		// concurrently.
		try {
			Graphic setGraphic = new Graphic(
					_bitmapCache.get(R.drawable.get_set));
			setGraphic.setType("set");
			setGraphic.getCoordinates().setX(
					(screenWidth / 2) - (setGraphic.getBitmap().getWidth() / 2));
			setGraphic.getCoordinates().setY(
					(screenHeight / 2) - (setGraphic.getBitmap().getHeight()));
			_graphics.add(setGraphic);

			initCells = new ConcurrentHashMap<Integer, Cell>();
			List<Cell> cells = _mGameBoard.getCells();
			int step = 50;
			// Each cell starts at the bottom-right corner and moves 1/50 of the distance per 1 ms
			// sleep. Example: target (100,200) on an 800×1200 screen gives steps of 14 and 20 px,
			// and the clamp snaps each axis to the target. Cells arrive one after another.
			for (Cell cell : cells) {
				Graphic graphic = cell.getGraphic();
				Graphic.Coordinates coord = graphic.getCoordinates();
				float aX = coord.getX();
				float aY = coord.getY();
				float x = screenWidth;
				float y = screenHeight;
				float dX = x - aX;
				float dY = y - aY;
				float moveX = dX / step;
				float moveY = dY / step;
				do {
					x = (x <= aX) ? aX : (x - moveX);
					y = (y <= aY) ? aY : (y - moveY);
					coord.setX(x);
					coord.setY(y);
					// The first put makes onDraw start drawing the cell; later puts rewrite the
					// same key.
					initCells.put(cell.getCellId(), cell);
					Thread.sleep(1);
				} while (x != aX || y != aY);
			}

			Thread.sleep(2);

			// "go" is decoded here rather than cached and starts bottom-centred once every cell is
			// placed; onDraw handles its rise.
			Graphic goGraphic = new Graphic(BitmapFactory.decodeResource(
					_mContext.getResources(), R.drawable.start));
			goGraphic.setType("go");
			goGraphic.getCoordinates()
					.setX(
							(screenWidth / 2)
									- (goGraphic.getBitmap().getWidth() / 2));
			goGraphic.getCoordinates().setY(
					(screenHeight) - (goGraphic.getBitmap().getHeight()));
			_graphics.add(goGraphic);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class FlipBackTask extends Thread {
		Vector<Cell> selectedCells = null;

		public FlipBackTask(Vector<Cell> selectedCells) {
			this.selectedCells = selectedCells;
		}

		/**
		 * Use this for any time consuming task. Don't make it wait for more
		 * than few seconds!!!
		 */
		@Override
		public void run() {
			try {
				// The delay keeps the second card visible before both turn face down.
				Thread.sleep(700);
				for (Cell c : selectedCells) {
					c.getGraphic().setBitmap(
							_mGameBoard.getDefaultCellImg());
					c.setExposed(false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private class PlaySoundTask extends Thread {
		private int soundId;

		public PlaySoundTask(int soundId) {
			this.soundId = soundId;
		}

		/**
		 * Use this for any time consuming task. Don't make it wait for more
		 * than few seconds!!!
		 */
		@Override
		public void run() {
			// onTouchEvent passes 3 for each exposed card and 2 for a pair.
			SoundManager.playSound(soundId, 1.0f);
		}
	}

	private class BoardAnimationTask extends Thread {

		/**
		 * Use this for any time consuming task. Don't make it wait for more
		 * than few seconds!!!
		 */
		@Override
		public void run() {
			loadBoardWithAnimation();
		}
	}

	private class PlayDeviceTask extends Thread {
		private int firstClick;

		public PlayDeviceTask(int firstClick) {
			this.firstClick = firstClick;
			// Registering in the constructor means pauseGame interrupts the most recently created
			// task.
			_deviceTask = this;
		}

		/**
		 * Use this for any time consuming task. Don't make it wait for more
		 * than few seconds!!!
		 */
		@Override
		public void run() {
			try {
				// A device turn is two clicks, 700 ms apart. A turn resumed after its first click
				// makes only the second, at once.
				if (firstClick == 1) {
					Thread.sleep(700);
					playForDevice(1);
					Thread.sleep(700);
				}
				playForDevice(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void cleanUp() {
		if (initCells != null) {
			initCells.clear();
			initCells = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// These sizes drive all layout; startGame's hand scaling and banner placement read them.
		screenWidth = width;
		screenHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can run only once, so a finished GameThread is replaced before starting.
		if (!_thread.isAlive()) {
			_thread = new GameThread(this);
		}
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Waits for the draw thread to finish, retrying if interrupted, so it stops before the
		// surface goes away.
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
		Log.i("thread", "Surface destroyed: Thread terminated...");
	}

	public void startGame(Board gameBoard) {
		this._mGameBoard = gameBoard;
		initSpecialImages();
		new BoardAnimationTask().start();
		// Set after the animation thread starts; until "go" clears, touches are ignored.
		_mGameState = GAME_STATE.LOADING;
	}

	public void pauseGame() {
		_mGameState = GAME_STATE.PAUSED;
		if (_deviceTask != null) {
			// Interrupting makes the task's sleep throw, which ends its turn.
			_deviceTask.interrupt();
		}
	}

	public void resumeGame() {
		_mGameState = GAME_STATE.RUNNING;
		if (_mGameBoard != null
				&& _mGameBoard.getGameMode() == 4
				&& _mGameBoard.getCurrentPlayer() == 2) {
			// With one card already chosen, only the device's second click remains. Both run on
			// the device's thread, not on the UI thread.
			if (_mGameBoard.getSelectedCells().size() == 1) {
				new PlayDeviceTask(2).start();
			} else {
				new PlayDeviceTask(1).start();
			}
		}
	}

	/**
	 * Use this method to make the device play when needed
	 * 
	 * @param click
	 *            specifies the no of click. Max value will be 2.
	 */
	private void playForDevice(int click) {
		Cell cell = null;
		Random random = new Random();
		// For the second click: if the first selected card is in the marked list, the marked entry
		// equal to it becomes the target; otherwise the card is added to the list.
		if (click == 2) {
			try {
				if (_mGameBoard.getSelectedCells().size() > 0) {
					if (_mGameBoard.getMarkedCells().contains(
							_mGameBoard.getSelectedCells().get(0))) {
						cell = _mGameBoard.getMarkedCells().get(
								_mGameBoard.getMarkedCells().indexOf(
										_mGameBoard.getSelectedCells().get(0)));
					} else {
						_mGameBoard.getMarkedCells().add(
								_mGameBoard.getSelectedCells().get(0));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		try {
			if (cell == null || cell.isExposed()) {
				// nextInt() % 28 ranges from -27 to 27, so abs gives an index from 0 to 27. It is
				// drawn again until a face-down cell comes up.
				int rand = Math.abs(random.nextInt() % 28);
				cell = _mGameBoard.getCells().get(rand);
				while (cell.isExposed()) {
					rand = Math.abs(random.nextInt() % 28);
					cell = _mGameBoard.getCells().get(rand);
				}
			}
			Graphic graphic = cell.getGraphic();
			Graphic.Coordinates coord = graphic.getCoordinates();
			// The cursor aims half a card width left of and half a card height below the cell's
			// top-left corner.
			float aX = coord.getX()
					- (graphic.getBitmap().getWidth() / 2);
			float aY = coord.getY()
					+ (graphic.getBitmap().getHeight() / 2);
			if (handGraphic == null) {
				handGraphic = new Graphic(_bitmapCache.get(R.drawable.hand));
				handGraphic.getCoordinates().setX(screenWidth / 2);
				handGraphic.getCoordinates().setY(screenHeight);
			}
			float x = handGraphic.getCoordinates().getX();
			float y = handGraphic.getCoordinates().getY();
			float dX = aX - x;
			float dY = aY - y;
			// 400 increments with 1 ms sleeps. rx and ry record the direction, so passing the
			// target snaps to it. Example: from (400,1200) to (100,300), each step is -0.75 and
			// -2.25 px.
			int step = 400;
			float moveX = dX / step;
			float moveY = dY / step;
			int rx = (x > aX) ? -1 : 1;
			int ry = (y > aY) ? -1 : 1;
			do {
				x = ((rx == 1 && x >= aX) || (rx == -1 && x <= aX)) ? aX
						: (x + moveX);
				y = ((ry == 1 && y >= aY) || (ry == -1 && y <= aY)) ? aY
						: (y + moveY);
				handGraphic.getCoordinates().setX(x);
				handGraphic.getCoordinates().setY(y);
				Thread.sleep(1);
			} while (x != aX || y != aY);

			// The synthetic tap lands on the cell's top-left corner, inside the hit area, so
			// onTouchEvent treats it like a real tap.
			MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
					graphic.getCoordinates().getX(), graphic.getCoordinates()
							.getY(), 0);
			onTouchEvent(event);
			event.recycle();

			// Once the second click has passed the turn back (state not DEVICE_PLAYING), the
			// cursor returns to bottom-centre; after a pair it stays for the next move.
			if (click == 2 && _mGameState != GAME_STATE.DEVICE_PLAYING) {
				/*
				 * Move the hand graphic down..to simulate real click
				 */
				Thread.sleep(20);
				aX = screenWidth / 2;
				aY = screenHeight;
				x = handGraphic.getCoordinates().getX();
				y = handGraphic.getCoordinates().getY();
				dX = aX - x;
				dY = aY - y;
				step = 400;
				moveX = dX / step;
				moveY = dY / step;
				rx = (x > aX) ? -1 : 1;
				ry = (y > aY) ? -1 : 1;
				do {
					x = ((rx == 1 && x >= aX) || (rx == -1 && x <= aX)) ? aX
							: (x + moveX);
					y = ((ry == 1 && y >= aY) || (ry == -1 && y <= aY)) ? aY
							: (y + moveY);
					handGraphic.getCoordinates().setX(x);
					handGraphic.getCoordinates().setY(y);
					Thread.sleep(1);
				} while (x != aX || y != aY);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// An interrupted turn keeps its interrupt, so the task ends before any further click.
			if (ex instanceof InterruptedException) {
				// Keeping the interrupt flag ends the turn early: an interrupted PlayDeviceTask
				// skips its remaining sleep and click.
				Thread.currentThread().interrupt();
			}
		}
	}

	private enum GAME_STATE {
		/**
		 * State indicating that the game is being loaded
		 */
		LOADING,
		/**
		 * Touches are accepted and judged in this state.
		 */
		RUNNING,
		PAUSED,
		/**
		 * state indicating the the device is currently playing the game
		 */
		DEVICE_PLAYING
	}

	/**
	 * The context implements this. Callbacks run on whichever thread triggers them: onGameStart
	 * from onDraw's caller, and score and device callbacks also from PlayDeviceTask threads.
	 */
	public interface GameStatusListener {
		public void onGameEnd();

		public void onUpdateScore(boolean correctGuess);

		public void onGameStart();

		public void onDevicePlaying(boolean playing);
	}
}
