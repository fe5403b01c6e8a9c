/*
 * Turns each battery-changed broadcast into a whole percentage stored in the activity's limit
 * field. The receiver keeps the activity it was built with and writes that one field on every
 * valid update.
 */
package jp.selrezo.dogujinla;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 電池残量をパーセントで DogujinLA.limit に入れる（ScreenRenderer の「電池残」表示が読む）。
 */
public class BatteryReceiver extends BroadcastReceiver {

	private final DogujinLA activity;

	public BatteryReceiver(DogujinLA activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// A missing level arrives as -1, so nothing changes; otherwise integer division truncates,
		// and level 57 of scale 200 stores 28.
		if (level < 0 || scale <= 0) {
			return;
		}
		activity.limit = level * 100 / scale;
	}
}
