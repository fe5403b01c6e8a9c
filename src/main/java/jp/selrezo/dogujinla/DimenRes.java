/*
 * Holds integer resource identifiers for the screen's horizontal and vertical margins.
 */
package jp.selrezo.dogujinla;

// 画面の余白の寸法リソースID
public final class DimenRes {
	public static final int activity_horizontal_margin = 0x7f050000;

	public static final int activity_vertical_margin = 0x7f050001;
}
