package jp.selrezo.dogujinla;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener,Runnable{

	/**停止するチャネル**/
	protected void stopChannel(int soundNo){
		// Channel 4 is the dedicated bgmPlayer and every other number indexes players. Players are
		// paused, not released, so they stay loaded.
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
		// Only channel 0 clears the current BGM id, but the cue state is reset for every channel.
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
				// Each player is set to null after release so playSound2 creates a new one instead
				// of using a released player.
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
		// With volume 0 nothing plays, and currentBgm and the cue state are left unchanged.
		if(bgmVolume==0)return;
		try{
			// Base volume is bgmVolume/10; bgmVolume 10 gives 1.0.
			float v = bgmVolume * 0.1f;
			switch(soundNo){
			case 0://町
				// A new player is created only when the loaded track differs, so replaying the
				// same track restarts it without reloading.
				if(players[0] == null ||
				currentTrack != soundNo){
					if(players[0]!=null)players[0].release();
					players[0] = MediaPlayer.create(getContext(),R.raw.town);
					currentTrack = soundNo;
				}
				// Town plays at half the base volume: bgmVolume 10 gives 0.5.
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
				// Lowered by 0.2 and clamped at 0: bgmVolume 1 gives 0.1-0.2, so 0.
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
				// Ending plays at double the base volume, capped at 1: bgmVolume 5 gives 1.0, and
				// 8 gives 1.6, so 1.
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
			// Track 4 is not set to loop; the other tracks always loop.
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
		// Scene 3 skips drawing entirely, so no canvas is locked in that scene.
		if(gameData.scene[0]==3)return;
		renderer.screen.canvas = holder.lockCanvas();
		if (renderer.screen.canvas != null) {
			try {
				synchronized (holder) {
					float sx = renderer.screen.size;
					float sy = renderer.screen.size;
					// The screen is drawn in a 480x480 logical space and scaled to the real size;
					// with size 960 both axes scale by 2.0.
					renderer.screen.canvas.scale(sx/480f,sy/480f);
					ScreenRenderer.drawScreen(this);
				}
			}finally{
				// The canvas is unlocked in finally so a failure in drawScreen does not leave the
				// surface locked.
				if (renderer.screen.canvas != null) {
					holder.unlockCanvasAndPost(renderer.screen.canvas);
				}
			}
			// The wait runs after the frame is posted, so the message is already visible while the
			// thread sleeps; any key pressed meanwhile is dropped.
			if(messageDelay>0){
				MessageWindow.sleepFor(this,(long)messageDelay);
				pressedKey = 0;
				messageDelay=0;
			}
		}
	}
	/**エントリポイント*/
	@Override
	public void run() {
		loadSettings();
		runLoop();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {//スレッドを開始
		// The game thread is started only once; later surface creations just redraw the current
		// frame.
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
		// Button 100 leaves releasedKey at 1, which matches the pressedKey 1 set on press.
		int releasedKey = 1;
		int id = v.getId();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			switch(id){
			case 100:
				pressedKey = 1;
				break;
			case 101:
				pressedKey = 2;
				break;
			case 102:
				pressedKey = 4;
				break;
			case 103:
				pressedKey = 3;
				break;
			case 104:
				cancelRequested = true;
				break;
			case 105:
				pressedKey = 5;
				break;
			case 106:
				switch(gameData.scene[0]){
				case 16:
				case 25:
				case 33:
				case 55:
				case 550:
					if(gameData.selection[0] != -1){
						toggleMode = !toggleMode;
						MenuWindow.refresh(this,0);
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
					// Cycles 1, 10, 100, then 1000 exceeds 100 and wraps back to 1.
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
			heldButton = pressedKey;
			pressTicks=0;//キー入力時間リセット
			// Key 5 in scene 900 with subState 0 ends the game, and the key is consumed.
			if(pressedKey == 5&& gameData.scene[0]== 900&&subState==0){
				pressedKey = 0;
				onGameOver();
			}
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			requestFocus();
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
			if(releasedKey == pressedKey)pressedKey = 0;
			heldButton = 0;
		}
		// Returning false leaves the event to other handlers of the view.
		return false;
	}

	public static final int MODE_NORMAL=1;
	public static final int MODE_HARD = 2;
	public static final int MODE_EXTRA = 3;
	public static final int MODE_FREE= 4;
	public static final int MODE_ENDLESS = 5;

	/** BGMの種類番号:現在再生中のBGMのID*/
	public int currentBgm;
	/**BGM再生用プレイヤー*/
	public MediaPlayer [] players = new MediaPlayer[4];
	public MediaPlayer bgmPlayer;//番号4のBGM用プレイヤー
	public int currentTrack;//現在読み込まれているBGMの識別子
	public int bgmVolume;//BGMの音量

	/**ゲームデータ*/
	public GD gameData = null;

	public SurfaceHolder holder;
	public Thread gameThread;
	public int pressedKey;//押されたキーの識別番号
	public int heldButton = 0;//押しっぱなしのボタン
	public int pressTicks=0;//押しっぱなしの時間
	public int subState;

	public boolean cancelRequested;//ボタン104が押された
	public boolean actionRequested;//ボタン106が押された
	public boolean toggleMode;
	public boolean dirty;//表示オブジェクトが変化した

	public int messageDelay;//メッセージ表示待ち時間
	public int multiplier;//倍率（1,10,100を順に切り替え）
	public ScreenRenderer renderer;
	public int loopCounter;
	public int cueId;
	public int cueTime;
	public int cueCount;
}
