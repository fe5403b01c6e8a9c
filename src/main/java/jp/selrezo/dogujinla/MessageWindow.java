/*
 * Holds static helpers used across the game: per-slot save and load of one serialized object in
 * private files named "game_data_" plus the slot, padding and URL-encoding of text, and blocking
 * waits that sleep the calling thread. The waits either poll GameView.pendingState for the value 5
 * or sleep a time halved at low gameSpeed. fade draws a white or black overlay of rising or
 * falling alpha over each redrawn frame on the surface holder. Multi-line text drawing, CSV
 * splitting and integer helpers follow, then groups of methods that only forward to those helpers.
 */
package jp.selrezo.dogujinla;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

public class MessageWindow {
	public static final int MAX_LINES = 4;
	/**
	 * Shared by all callers: when true, drawTextLines uses drawSmallText instead of drawText.
	 */
	public static boolean altTextMode = false;
	/**
	 * Reads one object from the slot's file; any exception, such as a missing or unreadable file,
	 * closes the streams and yields null, so callers must check for null before casting.
	 */
	public static Object loadGame(DogujinLA activity, int slot) {
		Object result = null;
		ObjectInputStream objectstr = null;
		InputStream fis = null;
		try {
			fis = activity.openFileInput("game_data_" + slot);
			objectstr = new ObjectInputStream(fis);
			result = objectstr.readObject();
			objectstr.close();
			fis.close();
		} catch(Exception e) {
			try {if(objectstr != null) {objectstr.close();}if(fis != null) {fis.close();}}catch(Exception e2){}
			result = null;
		}
		return result;
	}
	/**
	 * Left-pads with ASCII spaces to nCount characters, and a minus sign counts: padNumber(5, -42)
	 * gives two spaces then "-42". Longer numbers come back unpadded.
	 */
	public static String padNumber(int nCount, int number) {
		String result = "";
		String s = Integer.valueOf(number).toString();
		int spaces = nCount - s.length();
		while(spaces > 0) {
			result += " ";
			spaces--;
		}
		return result + s;
	}
	/**
	 * Right-pads with full-width spaces (U+3000) up to num characters: padString(4, "ab") appends
	 * two of them.
	 */
	public static String padString(int num, String s) {
		String result = s;
		for(int i = 0; i < (num - s.length()); i++) {
			result += "　";
		}
		return result;
	}
	/**
	 * Keeps letters, digits, '.', '-', '*' and '_', turns a space into '+', and writes each UTF-8
	 * byte of any other char as %XX in upper case; '~' becomes %7E. The & 0x0F after >>> 4 keeps a
	 * negative byte to one hex digit. If encoding throws, that char is dropped.
	 */
	public static String urlEncode(String str)
	{
		StringBuffer src = new StringBuffer(str);
		StringBuffer dest = new StringBuffer();
		for(int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			if('a' <= ch && ch <= 'z' || 'A' <= ch && ch <= 'Z' || '0' <= ch && ch <= '9' || ch == '.' || ch == '-' ||
				 ch == '*' || ch == '_') {
				dest.append(ch);
			} else if(ch == ' ') {
				dest.append('+');
			} else {
				try {
					byte[] bytes = new String(new char[]{ch}).getBytes("UTF-8");
					for(int j = 0; j < bytes.length; j++) {
						int byte_i = bytes[j];
						int high = (byte_i >>> 4) & 0x0F;
						int low = byte_i & 0x0F;
						dest.append('%');
						dest.append(Integer.toString(high, 16).toUpperCase(Locale.ENGLISH));
						dest.append(Integer.toString(low, 16).toUpperCase(Locale.ENGLISH));
					}
				} catch(Exception e) {
				}
			}
		}
		return dest.toString();
	}
	/**
	 * Overwrites the slot's private file; any failure is caught and only closes the streams, so
	 * the caller gets no signal.
	 */
	public static void saveGame(DogujinLA activity, Object gamedata, int slot) {
		OutputStream fos = null;
		ObjectOutputStream objectout = null;
		try {
			fos = activity.openFileOutput("game_data_" + slot, activity.MODE_PRIVATE);
			objectout = new ObjectOutputStream(fos);
			objectout.writeObject(gamedata);
			objectout.close();
			fos.close();
		} catch(Exception e) {
			try {if(objectout != null) {objectout.close();}if(fos != null) {fos.close();}}catch(Exception e2){}
		}
	}
	public static void waitForFrames(GameView g) {
		// Clearing pendingState first means a 5 set before this call does not end the wait.
		g.pendingState = 0;
		while(true) {
			try {
				Thread.sleep(10);
			} catch(InterruptedException e) {
				break;
			}
			if(g.pendingState == 5) {
				g.pendingState = 0;
				g.flagE = false;
				break;
			}
			g.frameCounter++;
			// The frame is redrawn on every 100th tick, about once per second at 10 ms ticks.
			if((g.frameCounter % 100) == 0) {
				g.drawFrame();
			}
		}
	}
	/**
	 * startfade 0 raises the overlay alpha from 0, and 1 lowers it from 255. It takes 17 steps of
	 * 15, or 8 steps of 30 when gameSpeed is below 3. Each frame is drawn before the alpha
	 * changes, so the last value reached is never shown.
	 */
	public static void fade(GameView g, int startfade) {
		int alpha = 0;
		if(startfade == 1) {
			alpha = 255;
		}
		long prevtimer = System.currentTimeMillis();
		int max = 17;
		int speed = 15;
		if(g.gameSpeed < 3) {
			max = 8;
			speed = 30;
		}
		for(int i = 0; i < max; i++) {
			g.renderer.canvas.canvas = g.holder.lockCanvas();
			if (g.renderer.canvas.canvas == null) {
				break;
			}
			try {
				synchronized (g.holder) {
					// As in drawFrame, the 480 by 480 design space is scaled to screenSizeRef; the
					// fillRect below takes 240 by 240, which ScreenRenderer2 doubles to cover it.
					float scale_x = g.renderer.canvas.screenSizeRef / ScreenRenderer2.designWidth;
					float scale_y = g.renderer.canvas.screenSizeRef / ScreenRenderer2.designHeight;
					g.renderer.canvas.canvas.scale(scale_x, scale_y);
					ScreenRenderer.drawScreen(g);
					if(g.flagN) {
						g.renderer.canvas.setColorWithAlpha(255,255,255,alpha);
					} else {
						g.renderer.canvas.setColorWithAlpha(0,0,0,alpha);
					}
					g.renderer.canvas.fillRect(0, 0, 240, 240);
				}
			} finally {
				if (g.renderer.canvas.canvas != null) {
					g.holder.unlockCanvasAndPost(g.renderer.canvas.canvas);
				}
			}
			if(startfade == 0) {
				alpha += speed;
			} else {
				alpha -= speed;
			}
			if(alpha < 0) {
				alpha = 0;
			}
			if(alpha > 255) {
				alpha = 255;
			}

			// Each frame lasts at least 10 ms from the previous one; if drawing took longer, there
			// is no sleep.
			long delay = 10 - (System.currentTimeMillis() - prevtimer);
			if(delay > 0) {
				try {
					Thread.sleep(delay);
				} catch(InterruptedException e) {}
			}
			prevtimer = System.currentTimeMillis();
		}
	}
	/**
	 * Any previous bitmap is recycled before Display.showAt, since releaseBitmap needs a non-null
	 * bitmap.
	 */
	public static void showAt(GameView g, int t, int ofsy) {
		if(g.bitmap != null) {
			releaseBitmap(g,0);
		}
		Display.showAt(g,t,ofsy);
	}
	/**
	 * A wait of 2 ms or less is skipped; at gameSpeed 2 or lower the time is halved, so 100
	 * becomes 50.
	 */
	public static void wait(GameView g, long t) {
		if(t > 2) {
			if(g.gameSpeed <= 2) {
				t /= 2;
			}
			try {
				Thread.sleep(t);
			} catch(InterruptedException e) {}
		}
	}
	public static void drawText(ScreenRenderer2 g, String msg, int x, int y) {
		drawTextLines(g, msg, x, y, 1, Integer.MAX_VALUE);
	}

	public static void drawText(ScreenRenderer2 g, String msg, int x, int y, int maxLines) {
		drawTextLines(g, msg, x, y, 1, maxLines);
	}

	private static void drawTextLines(ScreenRenderer2 g, String msg, int x, int y, int size, int maxlines) {
		String working = msg.substring(0, msg.length());
		int nlpos = working.indexOf("\n");
		if (nlpos >= 0) {
			int shown = 0;
			do {
				if(altTextMode) {
					g.drawSmallText(working.substring(0, nlpos), x, y, size);
				} else {
					g.drawText(working.substring(0, nlpos), x, y, size);
				}
				working = working.substring(nlpos+1);
				y += 15;
				nlpos = working.indexOf("\n");
				if (++shown >= maxlines) {
					return;
				}
				if (nlpos == -1) {
					if(altTextMode) {
						g.drawSmallText(working, x, y, size);
					} else {
						g.drawText(working, x, y, size);
					}
					return;
				}
			} while (true);
		} else if(altTextMode) {
			g.drawSmallText(working, x, y, size);
		} else {
			g.drawText(working, x, y, size);
		}
	}

	public static void drawSmallLines(ScreenRenderer2 g, String msg, int x, int y) {
		drawTextLines(g, msg, x, y, 3, Integer.MAX_VALUE);
	}
	/**
	 * Fields are split at every comma with no quoting, and empty fields are kept: "a,,b" fills
	 * three slots with "a", "" and "b". result must have at least one more slot than there are
	 * commas.
	 */
	public static void splitCsv(String[] result, String input) {
		int i = 0;
		String tmp = input.substring(0, input.length());
		int pos = tmp.indexOf(",");
		while(pos >= 0) {
			result[i] = tmp.substring(0, pos);
			tmp = tmp.substring(pos+1);
			i++;
			pos = tmp.indexOf(",");
		}
		result[i] = tmp;
	}
	public static int distance(int a, int b) {
		int result = a - b;
		if(result < 0) {
			result *= -1;
		}
		return result;
	}
	/**
	 * Truncates to 4 chars, then replaces each listed control or punctuation char with a space, so
	 * the length is kept: "ab,c!" becomes "ab c".
	 */
	public static String sanitize(String name) {
		String tmp = name;
		if(name.length() > 4) {
			tmp = name.substring(0,4);
		}
		String splitpoints = "\r\n\t!\"#$%&'()=~|\\@`[]{};:+*,./<>?_";
		for(int j = 0; j < splitpoints.length(); j++) {
			tmp = tmp.replace(splitpoints.substring(j,j+1).charAt(0), ' ');
		}
		return tmp;
	}
	public static void releaseBitmap(GameView g, int i) {
		g.bitmap.recycle();
		g.bitmap = null;
	}

	/**
	 * Gives the step from a toward b: compareSign(5, 3) is -1 and compareSign(3, 5) is 1.
	 */
	public static int compareSign(int a, int b) {
		if(b == a) {
			return 0;
		}
		if(b > a) {
			return 1;
		}
		return -1;
	}

	// 呼び出し側の別名（本体は上のメソッド）
	// waitForFrames: 決定キーを待つ
	public static void render(GameView g) {
		waitForFrames(g);
	}
	public static void drawText(GameView g) {
		waitForFrames(g);
	}
	public static void flush(GameView g) {
		waitForFrames(g);
	}
	public static void showText(GameView g) {
		waitForFrames(g);
	}
	public static void clearMessage(GameView g) {
		waitForFrames(g);
	}
	public static void waitForTap(GameView g) {
		waitForFrames(g);
	}
	public static void waitForKey(GameView g) {
		waitForFrames(g);
	}
	// wait: 一定時間待つ
	public static void drawText(GameView g, long t) {
		wait(g, t);
	}
	public static void waitFrames(GameView g, long t) {
		wait(g, t);
	}
	public static void sleep(GameView g, long t) {
		wait(g, t);
	}
	public static void pause(GameView g, long t) {
		wait(g, t);
	}
	// fade: 0で暗転、1で明転
	public static void setWindowMode(GameView g, int startfade) {
		fade(g, startfade);
	}
	public static void setMode(GameView g, int startfade) {
		fade(g, startfade);
	}
	public static void showEffect(GameView g, int startfade) {
		fade(g, startfade);
	}
	// showAt: 画像を読み込んで表示
	public static void showText(GameView g, int t, int ofsy) {
		showAt(g, t, ofsy);
	}
	public static void drawWindow(GameView g, int t, int ofsy) {
		showAt(g, t, ofsy);
	}
	public static void showTalk(GameView g, int t, int ofsy) {
		showAt(g, t, ofsy);
	}
	public static void showIcon(GameView g, int t, int ofsy) {
		showAt(g, t, ofsy);
	}
	public static void showSprite(GameView g, int t, int ofsy) {
		showAt(g, t, ofsy);
	}
	// padNumber / padString: 桁そろえ
	public static String pad(int nCount, int number) {
		return padNumber(nCount, number);
	}
	/**
	 * Overloads by argument type: pad(3, 7) left-pads with ASCII spaces, while pad(3, "7")
	 * right-pads with full-width spaces.
	 */
	public static String pad(int num, String s) {
		return padString(num, s);
	}
	public static String formatNumber(int nCount, int number) {
		return padNumber(nCount, number);
	}
	public static String padText(int nCount, int number) {
		return padNumber(nCount, number);
	}
	public static String padText(int num, String s) {
		return padString(num, s);
	}
	// drawText / drawSmallLines: 文字列描画
	public static void drawMessage(ScreenRenderer2 g, String msg, int x, int y) {
		drawText(g, msg, x, y);
	}
	public static void drawWrappedText(ScreenRenderer2 g, String msg, int x, int y, int maxLines) {
		drawText(g, msg, x, y, maxLines);
	}
	public static void drawTextWithSpacing(ScreenRenderer2 g, String msg, int x, int y, int maxLines) {
		drawText(g, msg, x, y, maxLines);
	}
	/**
	 * Forwards at the given x with size 3; no centering is computed here.
	 */
	public static void drawCenteredText(ScreenRenderer2 g, String msg, int x, int y) {
		drawSmallLines(g, msg, x, y);
	}
	public static void drawTextLarge(ScreenRenderer2 g, String msg, int x, int y) {
		drawSmallLines(g, msg, x, y);
	}
	// distance: 差の絶対値
	public static int percentDiff(int a, int b) {
		return distance(a, b);
	}
}
