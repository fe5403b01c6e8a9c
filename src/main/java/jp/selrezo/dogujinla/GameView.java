/*
 * Runs the game on its own thread: the thread loads settings, then ticks about every 25 ms. On
 * each tick it dispatches on gameData.vars[0], the current screen state, to static handlers in
 * other classes, redraws and turns held buttons into repeated input. Touch callbacks on the UI
 * thread write pendingState, heldButton and action flags, which the loop thread reads and handlers
 * clear. The many public fields are shared scratch state that those handlers read and write
 * directly. Sound uses channel 0 for looping area music, channels 1 to 3 for effects and a
 * separate player for music number 4.
 */
package jp.selrezo.dogujinla;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Runnable {

	/**
	 * Hosting activity; the constructor casts the context to it, and it supplies preferences,
	 * resources, startTask and finish.
	 */
	protected DogujinLA activity;

	/**
	 * Its canvas holds the Canvas locked for each frame and the text paint that loadSettings sizes
	 * from fontSize.
	 */
	public ScreenRenderer renderer;

	public SurfaceHolder holder;



	public Bitmap bitmap;

	public Bitmap[] images = new Bitmap[240];

	/**
	 * Null until surfaceCreated starts the thread; the loop keeps running while this is non-null,
	 * so setting it to null ends the loop after the current tick.
	 */
	public Thread gameThread;

	/**
	 * Counts only unpaused ticks and drives the every-40th-frame redraw in gameLoop.
	 */
	public int frameCounter = 0;

	public int animFrame;

	public int gainPower = -1;

	public int phase;

	public int selectedItem;

	public int cursor;

	public int menuIndex;

	public int itemCount;



	/**
	 * Set to true after the display setup even if that setup threw, because the exception is only
	 * printed.
	 */
	public boolean initialized;

	/**
	 * Runs first on the game thread, before gameLoop. It creates the game data and 225 cell
	 * objects shared through both cells and cellList. It sets state 6 so the first drawFrame is
	 * not skipped, since drawFrame returns early only for state 3, and update ignores state 6. It
	 * then reads the saved settings.
	 */
	protected void loadSettings() {
		gameData = new GD();
		cells = new UnitState[225];
		cellList = cells;
		for (int i = 0; i < 225; i++) {
			cells[i] = new UnitState();
		}
		gameData.vars[0] = 6;
		drawFrame();
		// A failure in the display setup or the message window is printed and startup continues
		// with the preferences.
		try {
			Display.setup(this, activity.getResources());
			MessageWindow.showAt(this, 126, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initialized = true;
		SharedPreferences prefs = activity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
		bgmVolume = prefs.getInt("s_volume", 6);
		gameSpeed = prefs.getInt("s_speed", 4);
		markCount = prefs.getInt("s_mark", 0);
		infoFlag = prefs.getInt("s_jyoho", 0);
		fontSize = prefs.getInt("s_fontsize", 1);
		kiHana = prefs.getInt("s_ki_hana", 0);
		sendRankCount = prefs.getInt("s_send_rank_cnt", 0);
		batteryLevel = prefs.getInt("s_battery", 1);
		// A stored fontSize of 1 gives a size of 12 and paint text of 24; any other value gives 10
		// and 20.
		if (fontSize == 1) {
			ScreenRenderer2.fontSize = 12;
		} else {
			ScreenRenderer2.fontSize = 10;
		}
		renderer.canvas.textPaint.setTextSize(ScreenRenderer2.fontSize * 2);
		gameData.vars[0] = MODE_NORMAL;
		// Each stored data_ari_i flag marks ariFlags[i] and selects musicMode 1; saveExists is the
		// same array, so it sees these flags too.
		for (int i = 0; i < ariFlags.length; i++) {
			if (prefs.getBoolean("data_ari_" + i, false)) {
				ariFlags[i] = true;
				musicMode = 1;
			}
		}
		gameData.vars[0] = MODE_NORMAL;
	}

	/**
	 * Main loop on the game thread. While paused it only sleeps 50 ms, so frameCounter and state
	 * do not advance. It exits when gameThread becomes null or exitRequested is set, then releases
	 * every player and finishes the activity.
	 */
	protected void gameLoop() {
		long lastTick = System.currentTimeMillis();
		drawFrame();
		running = true;
		while (gameThread != null) {
			if (paused) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
				}
			} else {
				// States 1 to 5, 7 and 108 go to the menu handler, 55 to 58 to trading, and the
				// listed battle states to the battle menu. States 1002 and 1003 end the loop on
				// any pending input, 1000 does nothing, and all other states go to update().
				switch (gameData.vars[0]) {
				case MODE_NORMAL://1
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 108:
					GameRules.handleMenuInput(this);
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
					// The throttled branch runs only when dirty is false, redrawPending is true
					// and no wait frames remain. It clears redrawPending, so it applies for a
					// single tick, and at 25 ms per tick every 40th frame is about once a second.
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
				// Each tick aims at 25 ms: work taking 10 ms sleeps 15 ms, while work taking 30 ms
				// gives -5, which is clamped to 1 ms so the thread still yields.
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
				// Taken after the sleep, so the next tick measures only its own work time.
				lastTick = System.currentTimeMillis();
				// ボタン長押しでリピート入力
				if (heldButton != 0 && heldButton != 5) {
					// Code 5, the decision button, never repeats. For other buttons the first
					// repeat comes at tick 16, which is above 15 and even, about 400 ms into the
					// hold, then every second tick re-posts the held code.
					pressTicks++;
					if (pressTicks > 15 && pressTicks % 2 == 0) {
						pendingState = heldButton;
					}
				}
				frameCounter++;
			}
		}
		releasePlayers();
		gameThread = null;
		activity.finish();
	}

	/**
	 * The context must be the DogujinLA activity, or the cast throws. Registering the holder
	 * callback is what lets surfaceCreated start the game thread.
	 */
	protected GameView(Context context) {
		super(context);
		activity = (DogujinLA) context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		renderer = new ScreenRenderer(activity);
		holder = getHolder();
		holder.addCallback(this);
	}


	public UnitState[] cells = null;

	// ShopEvents の呼び名: cells と同じ配列
	public UnitState[] cellList = null;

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

	public int walletLevel = -1;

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


	public int gainHp;

	public int scrollOffset;

	public int[] idList;

	public int[] partyMembers = {-1, -1, -1};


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

	public int moveResult;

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


	public int amount;

	public String levelUpName;

	public int messageTimer;

	public int valueE;

	public int valueF;

	public int valueG;

	/**
	 * Static and seeded with the clock at class load, so every view shares one sequence.
	 */
	public static Random random = new Random(System.currentTimeMillis());

	public int progressMax;

	public boolean flagT;

	public boolean flagU;

	public boolean flagV;

	public boolean flagW;

	/** BGMの種類番号:現在再生中のBGMのID*/
	public int currentBgm = -1;

	public boolean flagX;

	public boolean flagF;

	public int batteryLevel;

	public boolean flagE = false;


	public boolean exitRequested = false;

	public boolean redrawPending = false;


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

	public int gainDex;

	public int[][] slotReels = new int[3][3];

	public int extraCount;

	public int offsetX;

	public int offsetY;

	public int offsetZ;

	public boolean paused = false;

	/**
	 * While above zero, each tick forces a redraw and counts it down by one.
	 */
	public int waitFrames = 0;

	public int lastKey = -1;

	public int holdCount = 0;

	public int repeatCount = 0;

	/**
	 * Only mode 1 does anything: a null text is replaced with the default text, then the text is
	 * passed to the activity as task 106. Other modes are ignored.
	 */
	public void showMessage(int mode, String value) {
		if (mode == 1) {
			if (value == null) {
				value = "苗植";
			}
			activity.startTask(106, value);
		}
	}

	/**
	 * Returns 0 for n of 0 or less, where nextInt would throw; otherwise a value from 0 to n-1,
	 * for example 0 to 5 for randomInt(6).
	 */
	public int randomInt(int n) {
		if (n <= 0) {
			return 0;
		}
		return random.nextInt(n);
	}

	// 状態が変わる
	protected void changeState(int amount) {
		if (gameData.vars[0] == 10 && amount == 10) {
			return;
		}
		// Leaving any of these states shows the default message; entering any of the states in the
		// next switch shows the switch message.
		switch (gameData.vars[0]) {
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
		// With stateChanging set, the view fades out before the switch and fades back in after it.
		// musicMode is also recomputed, becoming 1 only on entering state 1 with one of the first
		// three save flags set.
		if (stateChanging) {
			MessageWindow.fade(this, 0);
		}
		if (amount == MODE_NORMAL) {
			MessageWindow.showAt(this, 126, 0);
		}
		// Entering 81 lets the battle code build the encounter message and choose the state
		// actually stored.
		if (amount == 81) {
			amount = BattleActions.buildEncounterMessage(this, amount);
		}
		gameData.vars[0] = amount;
		if (stateChanging) {
			musicMode = 0;
			if (amount == MODE_NORMAL) {
				if (ariFlags[0] || ariFlags[1] || ariFlags[2]) {
					musicMode = 1;
				}
			}
			stateChanging = false;
			MessageWindow.fade(this, 1);
		}
		// These are message states that update closes when pendingState is 5, so the pending input
		// is cleared to stop the same press from closing the new message at once.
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
		// Volume setting bgmVolume gives 0.1 per step, so the default of 6 plays at 0.6; the hit
		// sound uses 0.03 per step, 0.18 at 6.
		players[1].setVolume(bgmVolume * 0.1f, bgmVolume * 0.1f);
		players[2].setVolume(bgmVolume * 0.1f, bgmVolume * 0.1f);
		players[3].setVolume(bgmVolume * 0.03f, bgmVolume * 0.03f);
		if (bgmPlayer == null) {
			bgmPlayer = MediaPlayer.create(getContext(), R.raw.sento);
			bgmPlayer.setLooping(true);
		}
	}

	// SE再生を行う
	protected void playSound(int no) {
		// A volume setting of 0 mutes effects; a missing player is skipped, and a start failure is
		// only printed.
		if (bgmVolume == 0) {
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

	/**停止するチャネル**/
	protected void stopChannel(int soundNo){
		try {
			if(soundNo==4){
				if(bgmPlayer == null)return;
				if (bgmPlayer.isPlaying()==true) {
					bgmPlayer.pause();
				}
			}else{
				if (players[soundNo] == null)
					return;
				if (players[soundNo].isPlaying()==true) {
					players[soundNo].pause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(soundNo==0)currentBgm = -1;
		cueId = -1;
		cueTime = 0;
		cueCount = 0;
		return;
	}

	/**サウンド用プレイヤーを解放する*/
	protected void releasePlayers(){
		try{
			if(bgmPlayer != null){
				bgmPlayer.pause();
				bgmPlayer.release();
				bgmPlayer=null;
			}
			for(int i=0;i<players.length;i++){
				if(players[i]!=null){
					players[i].pause();
					players[i].release();
					players[i] = null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**サウンドを鳴らす*/
	protected void playSound2(int soundNo){
		// Negative numbers do nothing. Otherwise the music now playing is paused first: the
		// separate player when music 4 is current, or else channel 0.
		if(soundNo < 0)return;

		try{//実行中のBGMが存在する場合は止める
			if(currentBgm == 4 && bgmPlayer != null && bgmPlayer.isPlaying()){
				bgmPlayer.pause();
			}else{
				if(players[0] != null){
					if(players[0]!=null)
					if(players[0].isPlaying())players[0].pause();
				}
			}
		}catch(Exception e){
		}
		// With volume 0 the music stays paused, and the method returns without updating
		// currentBgm.
		if(bgmVolume==0)return;
		try{
			// Base volume is 0.1 per step, 0.6 at the default 6. Town uses 0.05 per step, giving
			// 0.3. Dungeon and last boss subtract 0.2, giving 0.4, and reach 0 at a setting of 2
			// or less. Ending uses 0.2 per step capped at 1, so 1.2 at 6 becomes 1.
			float v = bgmVolume * 0.1f;
			switch(soundNo){
			case 0://町
				// Channel 0 keeps the last created track; a different track number releases it and
				// creates the new one, while the same number reuses it.
				if(players[0] == null ||
				currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.town);
					currentTrack = soundNo;
				}
				v = bgmVolume*0.05f;//街BGMは小さめの音量で
				break;
			case 1://フィールド
				if(players[0] == null || currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.field);
					currentTrack = soundNo;
				}
				break;
			case 2://ダンジョン
				if(players[0] == null || currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.dangion);
					currentTrack = soundNo;
				}
				v -= 0.2f;if(v<=0)v=0;
				break;
			case 3://城
				if(players[0] == null ||
						currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.shiro);
					currentTrack = soundNo;
				}
				break;
			case 4://専用プレイヤーで鳴らすBGM
				if(bgmPlayer==null){
					loadSounds();
				}
				break;
			case 5://エンディング
				if(players[0]==null || currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.ending);
					currentTrack = soundNo;
				}
				v=bgmVolume*0.2f;if(v>1)v=1;
				break;
			case 6://ラスボス
				if(players[0]==null || currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.lasbos);
					currentTrack = soundNo;
				}
				v-=0.2f;if(v<=0)v=0;
				break;
			case 7://結婚
				if(players[0] == null ||
				currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.kekkon);
					currentTrack = soundNo;
				}
				break;
			case 8://葬式
				if(players[0] == null ||
				currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.soushiki);
					currentTrack = soundNo;
				}
				break;
			}
			// Every start rewinds to the beginning, and channel 0 is set to loop here because it
			// is not set to loop at creation.
			if(soundNo==4){
				bgmPlayer.seekTo(0);
				bgmPlayer.setVolume(v,v);
				bgmPlayer.start();
			}else{
				players[0].seekTo(0);
				players[0].setLooping(true);
				players[0].setVolume(v,v);
				players[0].start();
			}
		}catch(Exception e){
		}
		// Updated even when creation or playback threw, because those exceptions are swallowed
		// above.
		currentBgm=soundNo;
		cueId = -1;
		cueTime = 0;
		cueCount = 0;
	}

	/**BGMを止める*/
	protected void stopBgm(){
		stopChannel(0);
	}

	public void onGameOver(){

	}

	/**画面描画*/
	protected void drawFrame(){
		if(gameData.vars[0]==3)return;
		renderer.canvas.canvas = holder.lockCanvas();
		if (renderer.canvas.canvas != null) {
			try {
				synchronized (holder) {
					float sx = renderer.canvas.screenSizeRef;
					float sy = renderer.canvas.screenSizeRef;
					// Scales design coordinates to the screen using screenSizeRef over the design
					// width and the design height.
					renderer.canvas.canvas.scale(sx/ScreenRenderer2.designWidth,sy/ScreenRenderer2.designHeight);
					ScreenRenderer.drawScreen(this);
				}
			}finally{
				// Posting is in finally, so the canvas is released even if drawScreen throws.
				if (renderer.canvas.canvas != null) {
					holder.unlockCanvasAndPost(renderer.canvas.canvas);
				}
			}
			// After posting, a pending delay makes the calling thread wait that long. Input
			// pressed during the wait is then dropped and the delay is cleared.
			if(messageDelay>0){
				MessageWindow.wait(this,(long)messageDelay);
				pendingState = 0;
				messageDelay=0;
			}
		}
	}
	/**エントリポイント*/
	@Override
	public void run() {
		loadSettings();
		gameLoop();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {//スレッドを開始
		if(gameThread==null){
			requestFocus();
			gameThread = new Thread(this);
			gameThread.start();
		}else{
			drawFrame();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int width,
			int height) {
	}

	/**キー入力処理*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Button 100 leaves releasedKey at 1, which matches the pendingState 1 set on press.
		int releasedKey = 1;
		// On press, ids 100, 101, 102, 103 and 105 post codes 1, 2, 4, 3 and 5. Id 104 sets flagE
		// and id 106 acts by state. It returns false, so the event is not consumed.
		int id = v.getId();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			switch(id){
			case 100:
				pendingState = 1;
				break;
			case 101:
				pendingState = 2;
				break;
			case 102:
				pendingState = 4;
				break;
			case 103:
				pendingState = 3;
				break;
			case 104:
				flagE = true;
				break;
			case 105:
				pendingState = 5;
				break;
			case 106:
				// In list states, id 106 toggles flagR and rebuilds the item list, but only when
				// the first itemOrder entry is set. In quantity states it steps multiplier: 1 to
				// 10, 10 to 100, then 100 times 10 is 1000, which is over 100, so back to 1.
				switch(gameData.vars[0]){
				case 16:
				case 25:
				case 33:
				case 55:
				case 550:
					if(gameData.itemOrder[0] != -1){
						flagR = !flagR;
						GameRules.setupItemList(this,0);
						dirty = true;
					}
					break;
				case 56:
				case 58:
				case 401:
				case 412:
				case 633:
				case 634:
				case 708:
					multiplier *= 10;
					if(multiplier > 100)multiplier = 1;
					showMessage(1,""+multiplier);
					break;
				default:
					actionRequested = true;
					break;
				}
				break;
			default:
				break;
			}
			// Records the code for repeat in gameLoop and restarts its hold timer.
			heldButton = pendingState;
			pressTicks=0;//キー入力時間リセット
			// In state 900 with musicMode 0, a decision press is consumed here and handed to
			// onGameOver.
			if(pendingState == 5&& gameData.vars[0]== 900&&musicMode==0){
				pendingState = 0;
				onGameOver();
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			requestFocus();
			// A release clears pendingState only while it still holds that button's code, so input
			// already consumed or replaced is kept. Ids without a mapping give 0, which leaves a
			// pending decision code 5 in place until a handler takes it.
			switch(id){
			case 100:
				break;
			case 101:
				releasedKey = 2;
				break;
			case 102:
				releasedKey = 4;
				break;
			case 103:
				releasedKey = 3;
				break;
			default:
				releasedKey = 0;
				break;
			}
			//離されたキーが押下中のキーなら解除
			if(releasedKey == pendingState)pendingState = 0;
			heldButton = 0;
		}
		return false;
	}

	/**BGM再生用プレイヤー*/
	public MediaPlayer [] players = new MediaPlayer[4];
	public MediaPlayer bgmPlayer;//番号4のBGM用プレイヤー
	/**
	 * A setting of 0 mutes both effects and music; loadSounds and playSound2 scale their volumes
	 * from it.
	 */
	public int bgmVolume;//BGMの音量

	/**ゲームデータ*/
	public GD gameData = null;

	public int heldButton = 0;//押しっぱなしのボタン
	public int pressTicks=0;//押しっぱなしの時間
	public int subState;

	public boolean actionRequested;//ボタン106が押された
	public boolean dirty;//表示オブジェクトが変化した

	public int messageDelay;//メッセージ表示待ち時間
	public int multiplier;//倍率（1,10,100を順に切り替え）
	/**
	 * These three are reset to -1, 0 and 0 whenever music starts or a channel stops.
	 */
	public int cueId;
	public int cueTime;
	public int cueCount;

	// 話し相手・取引相手のユニット番号
	public int hpValue;
	// 場面の経過フレーム(オープニング・イベント・組手)
	public int countA;
	// アニメーション用のフレームカウンタ(タイル・スクロール)
	public int countB;
	// 一覧のページ番号(0から)
	public int frameDelay;
	// 一覧の現在ページの項目数(カーソルの上限)
	public int stageIndex;
	// 客が提示する1個あたりの値段
	public int unitPrice;
	// NPC同士の売買の合計額と値引き後の額
	public int tradeTotal;
	public int discountTotal;
	// 戦闘に加勢するユニット(-1:なし)
	public int helperUnit = -1;
	// 決闘の種類(-1:普通、0:道具を奪う、1:お金を奪う)
	public int duelState = -1;
	// レベルアップ通知の新レベル
	public int newLevel = -1;
	// 販売ボーナスのアイテム(-1:なし)
	public int bonusItem = -1;
	// パーティ候補と選択中のカーソル
	public int[] candidateUnits = new int[6];
	public int listCursor;
	// クローゼット・牢屋の番号
	public int targetSlot;
	public int alimony;
	public int releaseFee;
	public boolean sendError;
	public boolean confirmInherit;
	// スロットのリール数
	public int slotColumns = 3;
	// 結婚した人の一覧
	public int[] marriedPeople = new int[225];
	// 顔枠の表示時間と位置
	public int frameTimer;
	public int frameOffset;
	// 上部キャプション(textD)と忍者の報告(textC)の表示時間
	public int animTimer;
	public int effectTimer;
	// 時間の端数(2520で1分)
	public int timeFraction;
	// 画面フラッシュの色(-1:なし)と濃さ
	public int flashColor = -1;
	public int flashAlpha = 255;
	public boolean encounterStarted;
	// カウンター越しに相手を選んだ
	public boolean acrossCounter;
	public int talkStep;
	public int selectedTarget = -1;
	public int selectedD = -1;
	// 葬儀の対象ユニット
	public int targetUnit = -1;
	public int historySlot;
	public int savedX;
	public int score;
	// セーブデータの有無(ariFlagsと同じ配列)
	public boolean[] saveExists = ariFlags;

	/** 画面描画(drawFrameの別名) */
	protected void render() {
		drawFrame();
	}

	/** 状態変更(changeStateの別名) */
	protected void setMode(int mode) {
		changeState(mode);
	}

	/** 音量などの設定を反映する(loadSoundsの別名) */
	protected void applySettings() {
		loadSounds();
	}

	/** BGMを止める(stopBgmの別名) */
	protected void stopAll() {
		stopBgm();
	}

	/** チャネルを止める(stopChannelの別名) */
	protected void stopMusic(int soundNo) {
		stopChannel(soundNo);
	}

	/** gameLoopの分岐にない状態の処理 */
	protected void update() {
		// Advances only on ticks whose state reached update through gameLoop's default branch.
		countB++;
		int state = gameData.vars[0];
		switch (state) {
		case 9:
			// 速度のヒント: 決定で閉じる (街の曲はロード後と同じく refreshMapView で鳴らす)
			if (pendingState == 5) {
				pendingState = 0;
				changeState(10);
				GameRules.refreshMapView(this);
			}
			break;
		// In state 10 the order sets priority: sparring or tournament first, then a decision
		// press, then the planting button, then movement. flagE, set by button 104, is cleared on
		// every tick in this state.
		case 10:
			flagE = false;
			// 組手・武闘会の進行中
			if (selectedC != -1) {
				// vars[33] equal to 25 selects sparring; any other value selects the tournament.
				if (gameData.vars[33] == 25) {
					DialogueSelector.updateSparring(this);
				} else {
					DialogueSelector.updateTournament(this);
				}
				break;
			}
			if (pendingState == 5) {
				pendingState = 0;
				FieldEvent.handleTileEvent(this);
				break;
			}
			// 苗植ボタン
			if (actionRequested) {
				actionRequested = false;
				FieldEvent.plantSeedling(this);
				break;
			}
			// 移動(矢印)と到着したタイルのイベント
			DungeonEvents.handleTileEvent(this);
			// If movement or the next three steps changed the state, later steps are skipped, so
			// runTurn does not advance time behind a new screen.
			if (gameData.vars[0] != 10) {
				break;
			}
			FieldEvent.collectItem(this);
			FieldEvent.runBirthdayEvent(this);
			GameRules.completeConstruction(this);
			if (gameData.vars[0] != 10) {
				break;
			}
			// 時間・NPC・エンカウント
			GameRules.runTurn(this);
			break;
		case 11:
			FieldEvent.dispatchState(this);
			break;
		case 90: case 92: case 94: case 97: case 101: case 102:
			// メッセージ: 決定で閉じる(飛空艇で飛んでいる間(counterB != 0)は飛行に戻る)
			if (pendingState == 5) {
				pendingState = 0;
				changeState(counterB != 0 ? 20 : 10);
			}
			break;
		case 14:
			FieldEvent.handleMenuInput(this);
			break;
		case 17: case 19: case 126: case 131: case 132: case 355: case 358:
		case 640: case 641: case 650: case 651: case 685: case 780:
			// 依頼・貸す建物・結婚と子供・会話・サービス券・襲撃・引継ぎ
			FieldEvent.handlePeople(this);
			break;
		case 20:
			DungeonEvents.updateMovement(this);
			break;
		case 21:
			FieldEvent.handleSubMenuInput(this);
			break;
		case 25: case 26: case 27: case 28: case 29: case 30: case 31: case 32:
		case 320:
		case 710: case 711: case 712: case 715:
		case 720: case 721: case 722:
			CraftMenu.processMenuInput(this);
			break;
		case 33: case 34: case 35: case 36: case 37: case 38: case 39:
		case 330:
		case 730: case 731:
			CraftMenu.processWeaponCraft(this);
			break;
		case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47:
			CraftMenu.processBuildingMenu(this);
			break;
		case 550: case 551: case 552:
			CraftMenu.processAccessoryCraft(this);
			break;
		case 765: case 766: case 767:
			CraftMenu.processArmorCraft(this);
			break;
		case 12: case 13: case 15: case 16: case 18:
		case 500: case 501: case 502: case 540: case 580:
		case 620: case 625: case 775: case 776:
			// メインメニューとその画面
			FieldEvent.handleMainMenu(this);
			break;
		case 630: case 631: case 632: case 633: case 634:
		case 755: case 756: case 757: case 758: case 759: case 760:
			// 家のクロゼットと家具
			FieldEvent.handleHouseMenu(this);
			break;
		case 390:
			// 戦って奪うかの確認
			BattleEngine.updateBattleMenu(this);
			break;
		case 134: case 135: case 136: case 560: case 425: case 426:
			// 穴・宝箱・釣り・スロット
			DungeonEvents.handleConfirm(this);
			break;
		case 105: case 106: case 107: case 9995:
			// 機能メニュー: セーブ・設定・名前・Lite版のお知らせ
			GameRules.handleFunctionMenu(this);
			break;
		case 622:
			// 睡眠中も時間は進む。残り時間(cursorCol2、分)が尽きたら起きる
			GameRules.runTurn(this);
			// The state is checked again because runTurn may already have moved to another state,
			// which must not be overwritten by 10.
			if (gameData.vars[0] == 622 && cursorCol2 <= 0) {
				changeState(10);
			}
			break;
		case 48: case 49: case 50: case 59:
			// 客の帰り際(買取を断る・相場で買取・値切りに怒る・強盗に払う)
			ShopEvents.closeShopVisit(this);
			break;
		case 95: case 96:
			// 一日の収支報告
			ShopEvents.closeDayReport(this);
			break;
		case 202: case 397: case 400: case 401: case 405: case 406:
		case 410: case 411: case 412: case 700: case 701:
			// 経営とシャッター
			ShopEvents.handleManagement(this);
			break;
		case 515: case 516: case 517: case 518: case 519: case 520: case 521: case 522:
		case 523: case 524: case 525: case 526: case 527: case 528: case 529:
		case 735: case 736: case 737: case 738: case 739: case 740: case 745: case 746:
		case 747: case 748: case 749: case 788: case 660: case 662: case 335:
		case 784: case 785: case 705: case 706: case 707: case 708:
		case 782: case 783: case 786: case 787: case 789: case 170: case 171:
		case 150: case 151: case 138: case 690: case 133: case 137: case 770: case 771:
			// 街の店とサービス
			ShopEvents.handleTownService(this);
			break;
		// States with no handler, such as the 6 set at startup, only advance countB.
		default:
			break;
		}
	}
}
