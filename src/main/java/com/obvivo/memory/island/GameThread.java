package com.obvivo.memory.island;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the Panel on its surface, frame after frame, while it runs.
 */
public class GameThread extends Thread {
	private final Panel panel;
	private final SurfaceHolder surfaceHolder;
	private volatile boolean running = false;

	public GameThread(Panel panel) {
		this.panel = panel;
		this.surfaceHolder = panel.getHolder();
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas == null) {
				// No surface to draw on: this frame is skipped.
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					// the loop checks running again
				}
				continue;
			}
			try {
				synchronized (surfaceHolder) {
					panel.onDraw(canvas);
				}
			} finally {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
