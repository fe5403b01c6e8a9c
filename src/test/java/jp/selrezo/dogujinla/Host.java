/*
 * A test harness that runs DogujinLA under Robolectric and stands in for the phone. start
 * registers a media duration for each raw sound so ShadowMediaPlayer can play them. It then builds
 * the activity, swaps GameView's holder for a BitmapHolder, and calls surfaceCreated so the game
 * thread starts drawing into a bitmap. Input goes in as touch events on the button views 100 to
 * 106. Output is read back through view.gameData (state() is vars[0]) and through the last posted
 * frame. The game thread draws into frame, while shown is swapped under Host's monitor so that
 * writeFrame can read it from another thread.
 */
package jp.selrezo.dogujinla;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part (the phone), for the player and the tests: starts DogujinLA, gives GameView a
 * surface that draws into a bitmap, taps its buttons like a finger and reads back the frame.
 */
public class Host {

	public ActivityController<DogujinLA> controller;
	public DogujinLA activity;
	public GameView view;
	private Bitmap frame;
	private Bitmap shown;

	/** A SurfaceHolder whose canvas draws into a bitmap (Robolectric's returns none). */
	private class BitmapHolder implements SurfaceHolder {
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Canvas lockCanvas() {
			// The side is the renderer's screenSize, or 480 while that is not positive. The bitmap
			// is reallocated only when the size changes, and it is cleared to opaque black before
			// every frame.
			int size = view.renderer.canvas.screenSize > 0 ? (int) view.renderer.canvas.screenSize : 480;
			if (frame == null || frame.getWidth() != size) {
				frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}
			frame.eraseColor(0xff000000);
			return new Canvas(frame);
		}
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (Host.this) {
				// A copy is taken under the lock, so frame can be redrawn while writeFrame encodes
				// shown.
				shown = frame.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 480); }
		public Surface getSurface() { return null; }
	}

	/** Launches the activity and starts the game thread through surfaceCreated. */
	public void start() {
		String pkg = "android.resource://jp.selrezo.dogujinla/";
		for (int id : new int[] { R.raw.dangion, R.raw.ending, R.raw.field, R.raw.hit, R.raw.kekkon,
				R.raw.lasbos, R.raw.lup, R.raw.maho, R.raw.sento, R.raw.shiro, R.raw.soushiki, R.raw.town }) {
			// Each sound is given a 1000 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pkg + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		controller = Robolectric.buildActivity(DogujinLA.class).setup();
		activity = controller.get();
		// The game view is looked up by view id 99.
		view = (GameView) activity.findViewById(99);
		view.holder = new BitmapHolder();
		view.surfaceCreated(view.holder);
		idle();
	}

	public boolean paused;

	public void pause() {
		controller.pause();
		paused = true;
	}

	public void resume() {
		controller.resume();
		paused = false;
	}

	/** A new activity over the same app data. */
	public void restart() {
		(paused ? controller : controller.pause()).stop().destroy();
		paused = false;
		view.gameThread = null;
		sleep(300);
		start();
	}

	public void idle() {
		// Runs the tasks posted to the main looper. Without this, work posted by the game thread,
		// such as the name dialog, never runs in the test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	private void touch(View b, int action) {
		long t = SystemClock.uptimeMillis();
		// Down and event time are the same instant, and the touch lands at (1,1) inside the
		// button.
		MotionEvent e = MotionEvent.obtain(t, t, action, 1, 1, 0);
		b.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses button id (100 up … 106 plant) for ms milliseconds. */
	public void hold(int id, long ms) {
		View b = activity.findViewById(id);
		touch(b, MotionEvent.ACTION_DOWN);
		sleep(ms);
		touch(b, MotionEvent.ACTION_UP);
	}

	public void tap(int id) {
		hold(id, 100);
	}

	/** Types into the open name dialog and presses its OK. */
	public void name(String text) {
		// The dialog is posted from the game thread: wait until it shows
		long end = System.currentTimeMillis() + 5000;
		AlertDialog d = null;
		while (System.currentTimeMillis() < end) {
			idle();
			// The dialog counts only once it is showing and the activity has created editText.
			// Both are checked for up to 5 s.
			d = (AlertDialog) ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && activity.editText != null) break;
			sleep(20);
		}
		activity.editText.setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	public void battery(int level) {
		// Sends level with scale 100, so the level reads directly as a percentage.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
				.putExtra("scale", 100));
		idle();
	}

	/**
	 * From the title: はじめから with the given name, through the prologue into the field (state 10),
	 * closing the messages that greet a new game there.
	 */
	public void newGame(String heroName) {
		waitState(1, 5000);
		tap(OK);
		waitState(2, 3000);
		tap(OK);
		waitState(3, 3000);
		name(heroName);
		long end = System.currentTimeMillis() + 20000;
		int calm = 0;
		// Returns once the state has stayed 10 for 15 checks of 100 ms, or after 20 s. Otherwise
		// it keeps tapping OK through the prologue and greetings. It does not assert, so callers
		// check state() themselves.
		while (System.currentTimeMillis() < end && calm < 15) {
			if (state() == 10) {
				calm++;
				sleep(100);
			} else {
				calm = 0;
				tap(OK);
				sleep(150);
			}
		}
		idle();
	}

	/** Waits until the screen state is s or ms pass; returns the state. */
	public int waitState(int s, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (state() != s && System.currentTimeMillis() < end) {
			idle();
			sleep(20);
		}
		return state();
	}

	public int state() {
		// Reads -1 until the game has created gameData.
		return view.gameData == null ? -1 : view.gameData.vars[0];
	}

	/** The activity the app started last, or null. */
	public Intent startedActivity() {
		// Robolectric's getNextStartedActivity removes the entry it returns, so a second call will
		// not see it again.
		return shadowOf(activity).getNextStartedActivity();
	}

	public void writeFrame(File f) throws Exception {
		Bitmap b;
		synchronized (this) {
			b = shown;
		}
		// Nothing is written before the first frame has been posted.
		if (b == null) return;
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static final int UP = 100, DOWN = 101, LEFT = 102, RIGHT = 103, BACK = 104, OK = 105, PLANT = 106;
}
