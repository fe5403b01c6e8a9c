/*
 * Holds one unit's saved attributes, money and experience, and a 50-slot inventory in which
 * itemIds[k] and itemAmounts[k] describe the same slot.
 */
package jp.selrezo.dogujinla;

import java.io.Serializable;

/**
 * ユニット 1 人分の状態（225 人分が PACK_PD.cells に入る）。
 */
public class UnitState implements Serializable {

	/**
	 * Changing this class's fields can break loading of saved key n*1000+1.
	 */
	private static final long serialVersionUID = 1L;

	/** 属性。[0] x [1] y [2] 向き [3] 状態 … 新規ゲームで UnitDefaults.statTable から写す。 */
	public int[] attrs = new int[44];
	/** [0] 所持金 [1] 経験値 */
	public int[] counters = new int[2];
	/** 持ち物（品目番号順）。個数 0 以下の枠は空き。 */
	public int[] itemIds = new int[50];
	public int[] itemAmounts = new int[50];

}
