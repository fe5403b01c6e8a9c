/*
 * Runs the game screen: onCreate reads the orientation and pad type from the "game_data"
 * preferences, requests the matching screen orientation, creates the GameView and builds either
 * the landscape or the portrait button layout around it, then adds that layout to the R.id.waku
 * container. Every button sends its touches to the GameView, so the view must exist before either
 * layout builder runs. onPause stores the current BGM number, releases the players, pauses the
 * game, autosaves and unregisters the battery receiver. onResume undoes this by unpausing,
 * replaying the stored BGM and registering the receiver again. Longer work is started on separate
 * threads through the task classes.
 */
package jp.selrezo.dogujinla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

// ゲームの画面構成
public class DogujinLA extends Activity {

	// 休止前に再生していたBGMの番号(-1=なし)
	protected int savedOrientation;

	// 入力欄
	public EditText editText;

	// ゲームの画面制作用
	protected LinearLayout mainLayout;		// 画面全体
	protected LinearLayout leftPanel;		// 左側の列
	protected RelativeLayout centerPanel;	// 左右ボタンの行
	protected LinearLayout rightPanel;		// 右側の列
	protected Button upButton;				// 上ボタン
	protected Button downButton;			// 下ボタン
	protected Button leftButton;			// 左ボタン
	protected Button rightButton;			// 右ボタン
	protected Button backButton;			// 戻るボタン
	protected Button plantButton;			// 植栽ボタン
	protected Button okButton;				// 決定ボタン
	protected Button backButtonPortrait;	// 戻るボタン(縦向きのとき使用)
	protected Button plantButtonPortrait;	// 植栽ボタン(縦向きのとき使用)
	
	// 縦配置で表示する時のボタンの行
	protected LinearLayout[] portraitRows = new LinearLayout[3];

	// ボタンのマージン用の定数
	public static final int MARGIN = 4;			// ボタンの周りのスペース

	// レイアウトの大きさ指定(内容に合わせる)
	private static final int WRAP_CONTENT = -2;

	// 画面更新などの制御を行う
	protected GameView gameView = null;

	// 時間制御や非同期処理用のインスタンス
	public Handler handler = new Handler();

	public int limit = 100;
	
	public int state = 0;

	// 向き(0..横向き / 1..縦向き)
    public int orientationMode;
    
    // パッドの種類
    public int padType;
    
    // 電池残量検知用レシーバ
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	/**
	 * ゲームデータの保存(オートセーブ)。
	 * 一時データとマップデータを保存し、一時データがあることを記録する。
	 */
	private void saveProgress() {
		// saveProgress is called from onPause, which can happen before any game data or map
		// exists, so all three objects are checked before vars and cells are read.
		if (gameView != null && gameView.gameData != null
				&& gameView.cells != null) {

			int id = gameView.gameData.vars[0];

			// Only ids from 10 to 998, except 108, are autosaved: 10 and 998 save, while 9, 108
			// and 999 do nothing.
			if (id >= 10 && id<999 && id!= 108) {
				// 一時データ保存
				MessageWindow.saveGame(this, gameView.gameData,
						3000);
				// マップデータ部分
				PACK_PD pack = new PACK_PD();
				// The array always has 225 slots, and the loop copies cells.length references into
				// it. Any slots past cells.length stay null, and the UnitState objects themselves
				// are shared, not copied.
				pack.cells = new UnitState[225];
				for (int i = 0; i < gameView.cells.length; i++) {
					pack.cells[i] = gameView.cells[i];
				}
				// The map pack goes under key 3001, separate from the game data saved under 3000
				// just above.
				MessageWindow.saveGame(this, pack, 3001);
				// ゲームデータ部分に一時データがあることを示す
				SharedPreferences prefs = getSharedPreferences("game_data",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Marks save slot index 3 as holding data, which the startup notice calls the
				// fourth "つづきから" entry.
				editor.putBoolean("data_ari_" + 3, true);
				// onCreate reads this flag on the next launch, clears it and shows the autosave
				// notice once.
				editor.putBoolean("s_autosave", true);
				editor.putInt("hiku_ypos_" + 3, gameView.counterB);
				// commit writes synchronously, so the flags are stored before onPause returns.
				editor.commit();
				// Keeps the in-memory slot flags in step with the preference just written.
				gameView.ariFlags[3] = true;
			}
		}
	}

	/**
	 * 画面の設定を適用する。起動時に実行する。
	 */
	public void applyOrientation() {
		Configuration c = getResources().getConfiguration();
		// Orientation 0 means landscape and 1 means portrait. A change is requested only when the
		// current configuration differs. For example, mode 1 while in landscape requests portrait,
		// and mode 1 while already in portrait requests nothing.
		if (orientationMode == 0 && c.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
 		} else if (orientationMode == 1 && c.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 別スレッドでタスクを実行する
	 */
	public void startTask(int buttonId, String text) {
		// The activity is passed twice to the task, and the task runs on a new thread rather than
		// the UI thread.
		Thread t = new Thread(new SetButtonTextTask(this, this, buttonId, text));
		t.start();
	}

	/**
	 * ゲーム画面の決定(横向き用)
	 */
	public void buildLandscapeLayout(Activity a) {
		
        // 画面の大きさを解像度から取得する。
        WindowManager wn = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        // The display's pixel size drives every button size below.
        wn.getDefaultDisplay().getMetrics(metrics);
        
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;

        // ボタンの設定
        LinearLayout.LayoutParams btnLs = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        btnLs.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);

        // The game view is an h×h square in the middle (see the addView of gameView below), so the
        // leftover width is split between two side columns. On a 1920×1080 display this is
        // (1920-1080)/2 = 420.
        int buttonWidth = (w - h)/2;
        // With h = 1080 this gives 1080/4.5 = 240.
        int buttonHeight = (int) (h / 4.5f);

        upButton = new Button(a);
        upButton.setText("↑");
        upButton.setHeight(buttonHeight);
        upButton.setWidth(buttonWidth);
        // Buttons are not focusable, and each one sends its touch events to the GameView. The ids
        // 100 to 106 below are the same in both layouts, so each id names the same control in
        // either orientation.
        upButton.setOnTouchListener(gameView);
        upButton.setFocusable(false);
        upButton.setFocusableInTouchMode(false);
        upButton.setId(100);
        upButton.setBackgroundResource(R.drawable.color_stateful);
        upButton.setLayoutParams(btnLs);

        //
        downButton = new Button(a);
        downButton.setText("↓");
        downButton.setHeight(buttonHeight);
        downButton.setOnTouchListener(gameView);
        downButton.setFocusable(false);
        downButton.setFocusableInTouchMode(false);
        downButton.setId(101);
        downButton.setBackgroundResource(R.drawable.color_stateful);
        downButton.setLayoutParams(btnLs);

        //
        leftButton = new Button(a);
        leftButton.setText(" ←　 ");
        leftButton.setHeight(buttonHeight);
        // The left and right buttons share one row, so each gets half the column width, for
        // example 420/2 = 210.
        leftButton.setWidth(buttonWidth / 2);
        leftButton.setGravity(Gravity.LEFT);
        leftButton.setOnTouchListener(gameView);
        leftButton.setFocusable(false);
        leftButton.setFocusableInTouchMode(false);
        leftButton.setId(102);
        leftButton.setBackgroundResource(R.drawable.color_stateful);
        leftButton.setLayoutParams(btnLs);

        //
        rightButton = new Button(a);
        rightButton.setText(" 　→ ");
        rightButton.setHeight(buttonHeight);
        rightButton.setWidth(buttonWidth / 2);
        rightButton.setGravity(Gravity.RIGHT);
        rightButton.setOnTouchListener(gameView);
        rightButton.setFocusable(false);
        rightButton.setFocusableInTouchMode(false);
        rightButton.setId(103);
        rightButton.setBackgroundResource(R.drawable.color_stateful);
        rightButton.setLayoutParams(btnLs);

        // ここから右側の列用のボタン

        // 苗植栽ボタン
        plantButton = new Button(a);
        plantButton.setText("苗植");
        // The right column's buttons are h/4 tall (270 for h = 1080), taller than the direction
        // pad's 240.
        plantButton.setHeight(h / 4);
        plantButton.setWidth(buttonWidth);
        plantButton.setOnTouchListener(gameView);
        plantButton.setFocusable(false);
        plantButton.setFocusableInTouchMode(false);
        plantButton.setId(106);
        plantButton.setBackgroundResource(R.drawable.color_stateful);
        plantButton.setLayoutParams(btnLs);
		
        // 戻るボタン
        backButton = new Button(a);
        backButton.setText("戻る");
        backButton.setHeight(h / 4);
        backButton.setWidth(buttonWidth);
        backButton.setOnTouchListener(gameView);
        backButton.setFocusable(false);
        backButton.setFocusableInTouchMode(false);
        backButton.setId(104);
        backButton.setBackgroundResource(R.drawable.color_stateful);
        backButton.setLayoutParams(btnLs);

        // 決定ボタン
        okButton = new Button(a);
        okButton.setText("決定");
        okButton.setHeight(h / 4);
        okButton.setWidth(buttonWidth);
        okButton.setOnTouchListener(gameView);
        okButton.setFocusable(false);
        okButton.setFocusableInTouchMode(false);
        okButton.setId(105);
        okButton.setBackgroundResource(R.drawable.color_stateful);
        okButton.setLayoutParams(btnLs);

        // 列の中身を構成
        // 左右ボタンの行
        centerPanel = new RelativeLayout(a);

		// ダミー
        // 右ボタンをダミーの右端に揃えて配置するためのテクニック
        TextView edit = new TextView(a);
        // This invisible view gets id 1 and the full column width. The ALIGN_RIGHT rule below
        // lines the right button's right edge up with it, while the left button sits at the row's
        // left edge, so the two buttons span the whole column.
        edit.setId(1);
        edit.setWidth(buttonWidth);
        // The down button's width is only set here, to the full column width.
        downButton.setWidth(buttonWidth);
        centerPanel.addView(edit);
        centerPanel.addView(leftButton);
        centerPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rs.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		centerPanel.addView(rightButton, rs);

        // 左列の上左右下で構成
        leftPanel = new LinearLayout(a);
        leftPanel.setOrientation(LinearLayout.VERTICAL);
		
		// ボタン配置を画面中央くらいに持ってくるためのダミー
        TextView markonLeft = new TextView(a);
        markonLeft.setText(" ");
        // The spacer pushes the pad down the column: h/6 = 180 pixels for h = 1080, while the
        // right column uses h/5 = 216.
        markonLeft.setHeight((int) (h / 6));
        leftPanel.addView(markonLeft);
        leftPanel.addView(upButton);
        leftPanel.addView(centerPanel);
        leftPanel.addView(downButton);
        leftPanel.setGravity(Gravity.TOP);

        // 右側の列
        rightPanel = new LinearLayout(a);
        rightPanel.setOrientation(LinearLayout.VERTICAL);
		
		// ボタン配置を画面中央くらいに持ってくるためのダミー
        markonLeft = new TextView(a);
        markonLeft.setText(" ");
        markonLeft.setHeight((int)(h/5));
        rightPanel.addView(markonLeft);
        rightPanel.addView(plantButton);
        rightPanel.addView(backButton);
        rightPanel.addView(okButton);
        rightPanel.setGravity(Gravity.TOP);

        // 画面の全体
     	mainLayout = new LinearLayout(a);
     	mainLayout.setOrientation(LinearLayout.HORIZONTAL);
     	mainLayout.addView(leftPanel);
     	// The game view is added as an h×h square between the two columns, so gameView must be
     	// non-null by now.
     	mainLayout.addView(gameView, new LinearLayout.LayoutParams(h, h));
     	mainLayout.addView(rightPanel);
     	mainLayout.setGravity(Gravity.CENTER);

	}

	/**
	 * ゲームの開始
	 */
	public void startGame() {
		GameView gameView = this.gameView;
		// The game is paused before the name dialog task starts on its own thread.
		gameView.paused = true;

		Thread t = new Thread(new PostNameDialogTask(this, this, gameView));
		t.start();
	}

	/**
	 * ゲーム画面の決定(縦向き用)
	 */
	public void buildPortraitLayout(Activity a) {
		
        // 画面の大きさを解像度から取得する。
        WindowManager wn = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wn.getDefaultDisplay().getMetrics(metrics);
        
        int newWinW = metrics.widthPixels;			// 画面幅
        int newWinH = metrics.heightPixels;		// 画面高さ
        
        // 画面のしたのボタンの大きさ調整用
        if(padType!=1) {
        	// For every pad type other than 1, one twentieth of the height is held back. For
        	// example, 1920 becomes 1920-96 = 1824.
        	newWinH=newWinH-(metrics.heightPixels / 20);
        }
        // ボタンの設定
        LinearLayout.LayoutParams btnLs = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        btnLs.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);

        // The space under the W×W game view is split into three button rows, minus top and bottom
        // margins. With 1080×1824: (1824-1080)/3 - 8 = 240 high, and 1080/3 - 8 = 352 wide.
        int buttonHeight = (newWinH - newWinW)/3-2*MARGIN;
        int buttonWidth = newWinW/3-2*MARGIN;

        upButton = new Button(a);
        upButton.setText("↑");
        upButton.setHeight(buttonHeight);
        upButton.setWidth(buttonWidth);
        upButton.setOnTouchListener(gameView);
        upButton.setFocusable(false);
        upButton.setFocusableInTouchMode(false);
        upButton.setId(100);
        upButton.setBackgroundResource(R.drawable.color_stateful);
        upButton.setLayoutParams(btnLs);

        //
        downButton = new Button(a);
        downButton.setText("↓");
        downButton.setHeight(buttonHeight);
        downButton.setWidth(buttonWidth);
		downButton.setOnTouchListener(gameView);
        downButton.setFocusable(false);
        downButton.setFocusableInTouchMode(false);
        downButton.setId(101);
        downButton.setBackgroundResource(R.drawable.color_stateful);
        downButton.setLayoutParams(btnLs);

        //
        leftButton = new Button(a);
        leftButton.setText(" ←　 ");
        leftButton.setHeight(buttonHeight);
        leftButton.setWidth(buttonWidth);
		leftButton.setOnTouchListener(gameView);
        leftButton.setFocusable(false);
        leftButton.setFocusableInTouchMode(false);
        leftButton.setId(102);
        leftButton.setBackgroundResource(R.drawable.color_stateful);
        leftButton.setLayoutParams(btnLs);

        //
        rightButton = new Button(a);
        rightButton.setText(" 　→ ");
        rightButton.setHeight(buttonHeight);
        rightButton.setWidth(buttonWidth);
		rightButton.setOnTouchListener(gameView);
        rightButton.setFocusable(false);
        rightButton.setFocusableInTouchMode(false);
        rightButton.setId(103);
        rightButton.setBackgroundResource(R.drawable.color_stateful);
        rightButton.setLayoutParams(btnLs);
		
        // 戻るボタン
		backButtonPortrait = new Button(a);
		backButtonPortrait.setText("戻る");
        backButtonPortrait.setHeight(buttonHeight);
        backButtonPortrait.setWidth(buttonWidth);
		backButtonPortrait.setOnTouchListener(gameView);
        backButtonPortrait.setFocusable(false);
        backButtonPortrait.setFocusableInTouchMode(false);
        backButtonPortrait.setId(104);
        backButtonPortrait.setBackgroundResource(R.drawable.color_stateful);
        backButtonPortrait.setLayoutParams(btnLs);

        // 苗植栽ボタン
        plantButtonPortrait = new Button(a);
        plantButtonPortrait.setText("苗植");
        plantButtonPortrait.setHeight(buttonHeight);
        plantButtonPortrait.setWidth(buttonWidth);
		plantButtonPortrait.setOnTouchListener(gameView);
        plantButtonPortrait.setFocusable(false);
        plantButtonPortrait.setFocusableInTouchMode(false);
        plantButtonPortrait.setId(106);
        plantButtonPortrait.setBackgroundResource(R.drawable.color_stateful);
        plantButtonPortrait.setLayoutParams(btnLs);

        // 決定ボタン
        okButton = new Button(a);
        okButton.setText("決定");
        okButton.setHeight(buttonHeight);
        okButton.setWidth(buttonWidth);
        okButton.setOnTouchListener(gameView);
        okButton.setFocusable(false);
        okButton.setFocusableInTouchMode(false);
        okButton.setId(105);
        okButton.setBackgroundResource(R.drawable.color_stateful);
        okButton.setLayoutParams(btnLs);

        
        // The rows are back/up/plant, then left/ok/right, then down centered alone. They are added
        // under the game view in this order by the loop below.
        portraitRows[0] = new LinearLayout(a);
        portraitRows[0].setOrientation(LinearLayout.HORIZONTAL);
        portraitRows[0].addView(backButtonPortrait);
        portraitRows[0].addView(upButton);
        portraitRows[0].addView(plantButtonPortrait);
        
        portraitRows[1] = new LinearLayout(a);
        portraitRows[1].setOrientation(LinearLayout.HORIZONTAL);
        portraitRows[1].addView(leftButton);
        portraitRows[1].addView(okButton);
        portraitRows[1].addView(rightButton);

        portraitRows[2] = new LinearLayout(a);
        portraitRows[2].setOrientation(LinearLayout.HORIZONTAL);
        portraitRows[2].addView(downButton);
        portraitRows[2].setGravity(Gravity.CENTER_HORIZONTAL);

        // ボタンの配置設定
        mainLayout = new LinearLayout(a);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The game view is a square filling the screen width at the top.
        mainLayout.addView(gameView, new LinearLayout.LayoutParams(newWinW, newWinW));
        if(padType==2) {
        	TextView markon = new TextView(a);
   		
        	// Id 1 is also used by the landscape spacer. Only one of the two builders runs for
        	// each onCreate.
        	markon.setId(1);
	
        	// The spacer fills what the three rows leave over, plus a third of the held-back
        	// twentieth. With 1080×1920 (1824 after the reduction): 1824-1080-720+32 = 56 pixels.
        	markon.setHeight( newWinH
        				- newWinW
        				- (buttonHeight*3)
        				+ metrics.heightPixels / 20/3);
        	mainLayout.addView(markon);
        }

        // ここまでにあるボタン類を配置
        for (int i=0;i<portraitRows.length;i++) {
        	mainLayout.addView(portraitRows[i]);
        }
        mainLayout.setGravity(Gravity.CENTER);

	}

	/**
	 * 別スレッドで処理を開始する
	 */
	public void startLoading() {
		// The task runs on a new thread and receives the activity twice.
		Thread t = new Thread(new LoadErrorTask(this, this));
		t.start();
	}

	/**
	 * プログラムの初期処理
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        // 設定の読み込み(共有プリファレンス)
        SharedPreferences prefs = getSharedPreferences("game_data", MODE_PRIVATE);
		// 向きの設定を読み込み
		orientationMode = prefs.getInt("s_gamendir", 1);
		// パッドの種類の設定を読み込み
        padType = prefs.getInt("s_pad_type", 0);
        // 向きに従って画面表示を設定
        applyOrientation();
        
        // フルスクリーン表示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // タイトルバー非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 休止前のBGMなし
        savedOrientation = -1;

        setContentView(R.layout.activity_dogujinla);

        // 画面本体の新規設定
        if (gameView == null) {
        	// Created only when absent, and before the layout builders, which register it as every
        	// button's touch listener and add it to the layout.
        	gameView = new GameView(this);
        	gameView.setId(99);
        }
        
        // ボタンの設定
        if (orientationMode == 0) {
        	// 横表示の場合
        	buildLandscapeLayout(this);
        } else {
        	// 縦表示の場合
        	buildPortraitLayout(this);
        }
        
        // 画面に配置
        LinearLayout main = (LinearLayout) findViewById(R.id.waku);
		// mainLayout is whichever layout the chosen builder produced.
		main.addView(mainLayout);

		// 前回の終了時にオートセーブしていれば通知する
        if (prefs.getBoolean("s_autosave", false)) {
        	// The flag is cleared before the dialog is shown, so the notice appears only once for
        	// each autosave.
        	SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("s_autosave", false);
            e.commit();

			BootInfoAutoSave();
    	}

    }
    private void BootInfoAutoSave() {
        // オートセーブ通知
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // This is an information dialog whose only button is OK, handled by
        // EmptyDialogClickListener.
        adb.setIcon(R.drawable.ic_launcher);
        adb.setTitle("オートセーブ");
        adb.setMessage("前回の終了時にオートセーブしました。「つづきから」の4番目のデータで再開できます。なお一時データだけを利用してプレイし続けることは避けてください。");
		adb.setPositiveButton("OK", new EmptyDialogClickListener(this));
        adb.show();
    }


    /**
     * プログラムの終了処理
     */
    @Override
    protected void onDestroy() {
		super.onDestroy();

		if (gameView != null) {
	        // Only the view's exit flag is set here, after the superclass call.
	        gameView.exitRequested = true;
		}

    }

    /**
     * 非アクティブ状態への遷移時の処理
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (gameView != null) {
        	// The BGM number is stored before releasePlayers, so onResume can replay it.
        	savedOrientation = gameView.currentBgm;
        	gameView.releasePlayers();

        	// The game is paused before saveProgress runs, so the saved state is not advanced by
        	// the game while it is being written.
        	gameView.paused = true;	// 休止フラグを立てる

        	saveProgress();
        }

        // バッテリーレシーバ解除
        if (batteryReceiver != null) {
        	// The receiver is registered in onResume, so pausing and resuming keep registration
        	// and unregistration paired.
        	unregisterReceiver(batteryReceiver);
        }
    }

	/**
	 * アクティブ状態への遷移時の処理
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The game resumes only if it was paused and vars[0] is not 3. With vars[0] equal to 3 it
		// stays paused.
		if (gameView != null && gameView.paused) {
			if (gameView.gameData != null && gameView.gameData.vars != null
					&& gameView.gameData.vars[0] != 3) {
				gameView.paused = false;
				if (savedOrientation != -1) {
					// The BGM stored in onPause is replayed, unless it is -1.
					gameView.playSound2(savedOrientation);
				}
				// The game waits 32 frames after resuming.
				gameView.waitFrames = 32;
			}
		}

		// バッテリーレシーバ登録
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered.
		registerReceiver(batteryReceiver, filter);
	}

}
