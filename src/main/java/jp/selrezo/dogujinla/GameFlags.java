package jp.selrezo.dogujinla;

/**
 * <p>ゲーム全体のフラグ</p>
 */
public final class GameFlags {

	/** デバッグモード切替フラグ */
	public static final boolean DEBUG = true;

}
