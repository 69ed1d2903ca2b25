/*
 * Application class that opens the shared preferences store and loads the sound pool when the
 * process starts, before any activity is created. It also holds global data that the screens read:
 * the static TYPE flag, a helper that picks a power-of-two decode sample size, and one 28-entry
 * card table per theme. TYPE is a mutable static, so a change made in one place, as AdBannerTest
 * makes, is seen by every later screen in the same process.
 */
package com.obvivo.memory.island;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.obvivo.kids.game.memory.R;
import com.obvivo.memory.island.utils.LocalPreferenceManager;
import com.obvivo.memory.island.utils.SoundManager;

/**
 * The application: sets up the preferences and the sounds before any screen runs, and holds the
 * app type and the card themes.
 */
public class Memory extends Application {

	public enum APP_TYPE {
		PRO, LITE
	}

	/**
	 * LITE shows the ad banner in the game screens, PRO hides its strip.
	 */
	public static APP_TYPE TYPE = APP_TYPE.LITE;

	/**
	 * LocalPreferenceManager.init has to run before the sounds are used, because every preference
	 * read goes through the store it opens. That includes the SOUND_ON check that
	 * SoundManager.playSound makes on each call.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		LocalPreferenceManager.init(this);
		SoundManager.initSounds(this);
	}

	/**
	 * The largest power of two that keeps the decoded image at least reqWidth by reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Starts at 1, meaning no reduction, and doubles only while the next halving still leaves
		// both sides at or above the request. outWidth and outHeight are the source size that
		// BitmapFactory fills in during a decode. For a 2000 by 1500 source and a 400 by 300
		// request, 2 gives 1000 by 750 and 4 gives 500 by 375. 8 would give 250 wide, which is
		// under 400, so 4 is returned.
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Each theme's 14 card faces, twice: one entry for each of the board's 28 cells.
	 */
	public static class Themes {
		public static final Integer[] THEME_001 = twice(
				R.drawable.t1_01, R.drawable.t1_02, R.drawable.t1_03, R.drawable.t1_04, R.drawable.t1_05,
				R.drawable.t1_06, R.drawable.t1_07, R.drawable.t1_08, R.drawable.t1_09, R.drawable.t1_10,
				R.drawable.t1_11, R.drawable.t1_12, R.drawable.t1_13, R.drawable.t1_14);
		public static final Integer[] THEME_002 = twice(
				R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05,
				R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08, R.drawable.t2_09, R.drawable.t2_10,
				R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14);
		public static final Integer[] THEME_003 = twice(
				R.drawable.t3_01, R.drawable.t3_02, R.drawable.t3_03, R.drawable.t3_04, R.drawable.t3_05,
				R.drawable.t3_06, R.drawable.t3_07, R.drawable.t3_08, R.drawable.t3_09, R.drawable.t3_10,
				R.drawable.t3_11, R.drawable.t3_12, R.drawable.t3_13, R.drawable.t3_14);
		public static final Integer[] THEME_004 = twice(
				R.drawable.t4_01, R.drawable.t4_02, R.drawable.t4_03, R.drawable.t4_04, R.drawable.t4_05,
				R.drawable.t4_06, R.drawable.t4_07, R.drawable.t4_08, R.drawable.t4_09, R.drawable.t4_10,
				R.drawable.t4_11, R.drawable.t4_12, R.drawable.t4_13, R.drawable.t4_14);
		public static final Integer[] THEME_005 = twice(
				R.drawable.t5_01, R.drawable.t5_02, R.drawable.t5_03, R.drawable.t5_04, R.drawable.t5_05,
				R.drawable.t5_06, R.drawable.t5_07, R.drawable.t5_08, R.drawable.t5_09, R.drawable.t5_10,
				R.drawable.t5_11, R.drawable.t5_12, R.drawable.t5_13, R.drawable.t5_14);
		public static final Integer[] THEME_006 = twice(
				R.drawable.t6_01, R.drawable.t6_02, R.drawable.t6_03, R.drawable.t6_04, R.drawable.t6_05,
				R.drawable.t6_06, R.drawable.t6_07, R.drawable.t6_08, R.drawable.t6_09, R.drawable.t6_10,
				R.drawable.t6_11, R.drawable.t6_12, R.drawable.t6_13, R.drawable.t6_14);
		public static final Integer[] THEME_007 = twice(
				R.drawable.t7_01, R.drawable.t7_02, R.drawable.t7_03, R.drawable.t7_04, R.drawable.t7_05,
				R.drawable.t7_06, R.drawable.t7_07, R.drawable.t7_08, R.drawable.t7_09, R.drawable.t7_10,
				R.drawable.t7_11, R.drawable.t7_12, R.drawable.t7_13, R.drawable.t7_14);
		public static final Integer[] THEME_008 = twice(
				R.drawable.t8_01, R.drawable.t8_02, R.drawable.t8_03, R.drawable.t8_04, R.drawable.t8_05,
				R.drawable.t8_06, R.drawable.t8_07, R.drawable.t8_08, R.drawable.t8_09, R.drawable.t8_10,
				R.drawable.t8_11, R.drawable.t8_12, R.drawable.t8_13, R.drawable.t8_14);

		/**
		 * Lays the faces out once and then again in the same order. With 14 faces, cells[i] is
		 * faces[i % 14], so cells 0 and 14 hold the first face, cells 1 and 15 the second, and so
		 * on up to cells 13 and 27. The table itself is not shuffled.
		 */
		private static Integer[] twice(Integer... faces) {
			Integer[] cells = new Integer[faces.length * 2];
			for (int i = 0; i < cells.length; i++) {
				cells[i] = faces[i % faces.length];
			}
			return cells;
		}
	}
}
