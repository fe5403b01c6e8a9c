package jp.selrezo.dogujinla;

import java.io.Serializable;

/**
 * 一時保存用のマップデータ。
 */
public class PACK_PD implements Serializable {

	/**
	 * Changing UnitState's or this class's fields can break loading of saved key 3001.
	 */
	private static final long serialVersionUID = 1L;

	public UnitState[] cells = null;

}
