package jp.selrezo.dogujinla;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Runnable {

	protected DogujinLA activity;

	public ScreenRenderer renderer;

	public SurfaceHolder holder;

	public int heldButton = 0;

	public int pressTicks = 0;

	public Bitmap bitmap;

	public Bitmap[] images = new Bitmap[240];

	public Thread gameThread;

	public int frameCounter = 0;

	public int animFrame;

	public int turnCount;

	public int phase;

	public int selectedItem;

	public int cursor;

	public int menuIndex;

	public int itemCount;

	public MediaPlayer bgmPlayer;

	public MediaPlayer[] players = new MediaPlayer[4];

	public boolean initialized;

	protected void loadSettings() {
		gameData = new GD();
		// 225 cells, one UnitState per index, all created before anything reads them.
		cells = new UnitState[225];
		for (int i = 0; i < 225; i++) {
			cells[i] = new UnitState();
		}
		gameData.state[0] = 6;
		drawFrame();
		try {
			// A failure in display or window setup is only logged; loading continues and
			// initialized is still set.
			Display.setup(this, activity.getResources());
			MessageWindow.setWindowState(this, 126, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initialized = true;
		SharedPreferences prefs = activity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
		menuPosA = prefs.getInt("s_volume", 6);
		gameSpeed = prefs.getInt("s_speed", 4);
		markCount = prefs.getInt("s_mark", 0);
		infoFlag = prefs.getInt("s_jyoho", 0);
		fontSize = prefs.getInt("s_fontsize", 1);
		kiHana = prefs.getInt("s_ki_hana", 0);
		sendRankCount = prefs.getInt("s_send_rank_cnt", 0);
		batteryLevel = prefs.getInt("s_battery", 1);
		// A saved font setting of 1 selects size 12, any other value size 10; the text paint uses
		// twice that in pixels.
		if (fontSize == 1) {
			ScreenRenderer2.fontSize = 12;
		} else {
			ScreenRenderer2.fontSize = 10;
		}
		renderer.canvas.textPaint.setTextSize(ScreenRenderer2.fontSize * 2);
		// MODE_NORMAL is also written again after the flag loop below, so the state is MODE_NORMAL
		// after this method returns.
		gameData.state[0] = MODE_NORMAL;
		for (int i = 0; i < ariFlags.length; i++) {
			// Any saved data_ari_ flag that is set turns music mode 1 on.
			if (prefs.getBoolean("data_ari_" + i, false)) {
				ariFlags[i] = true;
				musicMode = 1;
			}
		}
		gameData.state[0] = MODE_NORMAL;
	}

	protected void gameLoop() {
		long lastTick = System.currentTimeMillis();
		drawFrame();
		running = true;
		while (gameThread != null) {
			// While paused, the loop polls every 50 ms and neither the frame counter nor the press
			// counter advances.
			if (paused) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
				}
			} else {
				switch (gameData.state[0]) {
				case MODE_NORMAL://1
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 108:
					GameRules.handleScreenTick(this);
					break;
				case 55:
					FieldEvent.handleTrade(this);
					break;
				case 56:
					FieldEvent.handleTrade(this);
					break;
				case 57:
					FieldEvent.handleTrade(this);
					break;
				case 58:
					FieldEvent.handleTrade(this);
					break;
				case 64:
					BattleEngine.updateBattleMenu(this);
					break;
				case 65:
					BattleEngine.updateBattleMenu(this);
					break;
				case 67:
					BattleEngine.updateBattleMenu(this);
					break;
				case 68:
					BattleEngine.updateBattleMenu(this);
					break;
				case 69:
					BattleEngine.updateBattleMenu(this);
					break;
				case 70:
					BattleEngine.updateBattleMenu(this);
					break;
				case 71:
					BattleEngine.updateBattleMenu(this);
					break;
				case 72:
					BattleEngine.updateBattleMenu(this);
					break;
				case 74:
					BattleEngine.updateBattleMenu(this);
					break;
				case 81:
					BattleEngine.updateBattleMenu(this);
					break;
				case 670:
				case 671:
					BattleEngine.updateBattleMenu(this);
					break;
				case 1002:
				case 1003:
					// In states 1002 and 1003, any pending input ends the loop.
					if (pendingState != 0) {
						exitRequested = true;
					}
					break;
				case 1000:
					break;
				default:
					update();
					break;
				}
				// 変化がないときは40フレームごとにだけ再描画する
				if (dirty || !redrawPending || waitFrames > 0) {
					if (waitFrames > 0) {
						waitFrames--;
					}
					drawFrame();
					dirty = false;
				} else {
					redrawPending = false;
					if (frameCounter % 40 == 0) {
						drawFrame();
					}
				}
				if (exitRequested) {
					break;
				}
				long now = System.currentTimeMillis();
				// Frame pacing targets 25 ms per tick, about 40 ticks a second; a tick that
				// already took 25 ms or more still sleeps 1 ms so the thread always yields.
				long sleepTime = 25L - (now - lastTick);
				if (sleepTime < 1) {
					sleepTime = 1L;
				}
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
				}
				lastTick = System.currentTimeMillis();
				// ボタン長押しでリピート入力
				if (heldButton != 0 && heldButton != 5) {
					pressTicks++;
					// Repeat starts after 15 ticks of holding, about 375 ms, then re-sends the
					// held button every second tick, about every 50 ms. Button 5 never repeats.
					if (pressTicks > 15 && pressTicks % 2 == 0) {
						pendingState = heldButton;
					}
				}
				frameCounter++;
			}
		}
		// Reached only after gameThread is set to null or exitRequested breaks the loop; the
		// players are released before the activity finishes.
		releasePlayers();
		gameThread = null;
		activity.finish();
	}

	protected GameView(Context context) {
		super(context);
		activity = (DogujinLA) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		renderer = new ScreenRenderer(activity);
		holder = getHolder();
		holder.addCallback(this);
	}

	public GD gameData = null;

	public UnitState[] cells = null;

	public static final int MODE_NORMAL = 1;

	public static final int MODE_SIMPLE = 1;

	public static final int MODE_HARD = 2;

	public static final int MODE_EXTRA = 3;

	public static final int MODE_FREE = 4;

	public int subMode;

	public boolean flagA;

	public boolean flagB;

	public boolean flagC = false;
	
	public boolean flagD = false;

	public int counterA;

	public int counterB;

	public int counterC;

	public int counterD;

	public int counterE;

	public int counterF;

	public int counterG;

	public int targetX;

	public int targetY;

	public int cursorRow;

	public int cursorCol;

	public int valueA;

	public int valueB;

	public int valueC;

	public int reserved;

	public int bonusValue;

	public int level;

	public int lives;

	public int gold;

	public int damageValue;

	public int multiplier;

	public int posX;

	public int scrollOffset;

	public int[] idList;

	public int[] partyIds;

	// 音量
	public int menuPosA;

	public boolean flagL;

	public boolean flagM;

	public boolean flagN;

	public boolean flagO;

	public boolean flagP;

	public boolean flagQ;

	public int selectedA = -1;

	public int selectedB = -1;

	public int selectedC = -1;

	public int slotA;

	public int slotB;

	public int slotC;

	public int slotD;

	public int slotE;

	public int slotG;

	public int slotH;

	public int slotI;

	public int slotJ;

	public int slotK;

	public boolean flagR;

	public static final int MODE_ENDLESS = 5;

	public int targetValue;

	public int counterH;

	public int counterI;

	public static final boolean DEBUG_MODE = false;

	public int gameSpeed;

	public String textA = "";

	public String textB = "";

	public String textC = "";

	public String textD = "";

	public String textE = "";

	public String textF = "";

	public int cursorRow2;

	public int cursorCol2;

	public int progressPercent;

	public int selectedB2;

	public int chosenIndex;

	public int markCount;

	public int infoFlag;

	public int kiHana;

	public int sendRankCount;

	public int loopCounter;

	public int messageDelay;

	public int amount;

	public String lastMessage;

	public int messageTimer;

	public int valueE;

	public int valueF;

	public int valueG;

	public static Random random = new Random(System.currentTimeMillis());

	public int progressMax;

	public boolean flagT;

	public boolean flagU;

	public boolean flagV;

	public boolean flagW;

	public int currentBgm = -1;

	public boolean flagX;

	public boolean flagF;

	public int batteryLevel;

	public boolean flagE = false;

	public boolean cancelRequested = false;

	public boolean exitRequested = false;

	public boolean redrawPending = false;

	public boolean dirty = false;

	public boolean flagG = false;

	public boolean flagH = false;

	public boolean flagI = false;

	public boolean flagJ = false;

	public boolean flagS = false;

	public String[] labels = new String[4];

	public int fontSize = 1;

	public int pendingState;

	public boolean stateChanging = false;

	public int musicMode;

	public int currentTrack = -1;

	public boolean ariFlags[] = new boolean[4];

	public boolean running = false;

	public int stepCount;

	public int[][] grid = new int[3][3];

	public int extraCount;

	public int offsetX;

	public int offsetY;

	public int offsetZ;

	public boolean paused = false;

	public int waitFrames = 0;

	public int lastKey = -1;

	public int holdCount = 0;

	public int repeatCount = 0;

	public void showMessage(int mode, String value) {
		if (mode == 1) {
			if (value == null) {
				// Mode 1 with a null text falls back to a default label; other modes do nothing.
				value = "苗植";
			}
			activity.startTask(106, value);
		}
	}

	/**
	 * Returns 0 for zero or negative n, because Random.nextInt rejects a bound that is not
	 * positive.
	 */
	public int randomInt(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	// 状態が変わる
	protected void changeState(int amount) {
		// Re-entering state 10 while already in 10 is ignored, so none of the message or window
		// side effects below run twice.
		if (gameData.state[0] == 10 && amount == 10) {
			return;
		}
		switch (gameData.state[0]) {
		case 16:
		case 25:
		case 33:
		case 400:
		case 550:
			showMessage(1, null);
			break;
		}
		switch (amount) {
		case 16:
		case 25:
		case 33:
		case 55:
		case 550:
			showMessage(1, "切替");
			break;
		}
		if (stateChanging) {
			MessageWindow.setWindowMode(this, 0);
		}
		if (amount == MODE_NORMAL) {
			MessageWindow.setWindowState(this, 126, 0);
		}
		// State 81 is not stored as given: buildEncounterMessage returns the state actually
		// entered.
		if (amount == 81) {
			amount = BattleActions.buildEncounterMessage(this, amount);
		}
		gameData.state[0] = amount;
		// stateChanging is consumed here: music mode is recomputed, and it is 1 only when
		// returning to MODE_NORMAL with one of the first three ariFlags set, then the window mode
		// is restored.
		if (stateChanging) {
			musicMode = 0;
			if (amount == MODE_NORMAL) {
				if (ariFlags[0] || ariFlags[1] || ariFlags[2]) {
					musicMode = 1;
				}
			}
			stateChanging = false;
			MessageWindow.setWindowMode(this, 1);
		}
		// Entering these states discards any pending button input.
		switch (amount) {
		case 90:
		case 92:
		case 93:
		case 94:
		case 95:
		case 97:
		case 101:
		case 102:
		case 540:
			pendingState = 0;
			break;
		}
	}

	// 効果音とBGMのロードを行う
	protected void loadSounds() {
		// Each player is created only once and reused; volumes are reapplied on every call so a
		// changed setting takes effect.
		if (players[1] == null) {
			players[1] = MediaPlayer.create(getContext(), R.raw.lup);
			players[1].setLooping(false);
		}
		if (players[2] == null) {
			players[2] = MediaPlayer.create(getContext(), R.raw.maho);
			players[2].setLooping(false);
		}
		if (players[3] == null) {
			players[3] = MediaPlayer.create(getContext(), R.raw.hit);
			players[3].setLooping(false);
		}
		// Volume setting menuPosA gives 0.1 per step, so the default of 6 plays at 0.6; the hit
		// sound uses 0.03 per step, 0.18 at 6.
		players[1].setVolume(menuPosA * 0.1f, menuPosA * 0.1f);
		players[2].setVolume(menuPosA * 0.1f, menuPosA * 0.1f);
		players[3].setVolume(menuPosA * 0.03f, menuPosA * 0.03f);
		if (bgmPlayer == null) {
			bgmPlayer = MediaPlayer.create(getContext(), R.raw.sento);
			bgmPlayer.setLooping(true);
		}
	}

	// SE再生を行う
	protected void playSound(int no) {
		// A volume setting of 0 mutes all sound effects. An index that was never loaded is
		// skipped, and start failures are only logged.
		if (menuPosA == 0) {
			return;
		}
		if (players[no] == null) {
			return;
		}
		try {
			players[no].start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
