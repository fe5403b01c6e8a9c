/*
 * Keeps the story step in vars[33] and its やること hint in vars[44]. Shop, talk and battle code call
 * the four handlers, and each handler returns true only when it has played a scripted scene in
 * place of the usual outcome. processEvent is the shared way forward: it raises the step and looks
 * the hint up in HINTS. handleEvent2 and handleSubEvent decide from the finished battle's slotI
 * and slotJ, the dungeon in vars[65] and the step, so those fields must still describe that battle
 * when BattleEngine calls them.
 */
package jp.selrezo.dogujinla;

/**
 * Story script. The story step is gameData.vars[33]; only processEvent moves it. The handlers
 * return true when a scripted event took the turn. Written in plainest form from the callers:
 * a handler acts only where the code's data says a scripted event is due (the story battles that
 * DungeonEvents sets up for a given step, and the scene that follows each of them), and returns
 * false everywhere else.
 *
 * Where the code moves the step: 0 the first alchemy order (CraftMenu), 1 its product collected
 * (CraftMenu.commitPick), 2 leaving town and 3 the first material found (DungeonEvents), 4 coming
 * home (DungeonEvents), 5 the first smith order (CraftMenu), 8 the robot's item (BattleEngine),
 * 9 the 冷却水 handed to the priest as 聖水 (ShopEvents 335, as the step-8 line says), 10 the hero
 * serving at the counter (handleEvent, the 店番 hint), 11 a request made to unit 4 (FieldEvent
 * 17, as its step-11 line says), 15 the print shop (FieldEvent), 22 the flower (DungeonEvents),
 * 25 the lost sparring bout (BattleEngine), the story bosses and scenes here and in
 * DialogueSelector (18, 29, 32, 39, 43, 44, 47, 48, 50, 52, 55, 56). Nothing in the source names
 * what ends steps 6 and 7 (after the smith order, before the robot's item at 8), 12-14 (the
 * crystal for unit 35, the print shop's 41 away until noon), 16, 17 and the other steps between
 * the bosses, so the story waits at step 6.
 */
public class EventScript {

	/**
	 * The やること hint (vars[44], GameData2.questHints) of each step from 0 to 18 where the code
	 * pins it (-1 keeps the last one): 0 Rolly's order, 1 the materials (the step-2/3 line), 2 the
	 * smith, 3 the robots (whose item ends step 8), 4 the priest (set with step 9 by BattleEngine),
	 * 5 the counter, 6 unit 4's request, 7 unit 35 (out until noon at 12 and 13), 8 the print shop
	 * (41 out until noon at 14, met at 15), 9 the king, 10 the dungeon near the town (open at 18).
	 */
	static final int[] HINTS = { 0, -1, 1, -1, -1, 2, -1, -1, 3, 4, 5, 6, 7, -1, 8, -1, 9, -1, 10 };

	/** Advances the story step by one, with the step's やること hint. */
	public static void processEvent(GameView v) {
		// The step is raised before the lookup, so HINTS is indexed by the new step: going from 8
		// to 9 reads HINTS[9] = 4 and sets the hint to 4.
		v.gameData.vars[33]++;
		// Steps 19 and above lie past HINTS, so the length check keeps the last hint instead of
		// throwing. A -1 entry also leaves vars[44] alone: going from 0 to 1 reads HINTS[1] = -1,
		// so hint 0 stays.
		if (v.gameData.vars[33] < HINTS.length && HINTS[v.gameData.vars[33]] != -1) {
			v.gameData.vars[44] = HINTS[v.gameData.vars[33]];
		}
	}

	/** Holds the shown line until OK (MessageWindow.waitForFrames). */
	public static void pauseAndRefresh(GameView v) {
		MessageWindow.waitForFrames(v);
	}

	/**
	 * Shop turn (ShopEvents.runShopTurn: the hero at the counter serves a customer), before every
	 * shop outcome. At step 10 (hint 5: 父親が店にいないときに店番をする) serving ends the step;
	 * no visitor event is set up in the data, so the shop turn always runs.
	 */
	public static boolean handleEvent(GameView v) {
		// Only step 10 reacts. The step then becomes 11 and HINTS[11] sets hint 6, so later shop
		// turns no longer match and serving ends the step just once.
		if (v.gameData.vars[33] == 10) {
			processEvent(v);
		}
		// Returning false lets ShopEvents run the turn as usual, even on the turn that moved the
		// step.
		return false;
	}

	/**
	 * Talk (FieldEvent), after the dying check and before every dialogue. No talk event is set up
	 * in the data, so the talk always runs.
	 */
	public static boolean playEvent(GameView v) {
		return false;
	}

	/**
	 * A monster battle was won (BattleEngine, after the rewards). The story bosses that
	 * DungeonEvents places in slot 0 of a special floor for one step advance the step when beaten;
	 * some go on with their scene: the step-18 boss (slotJ 35 in dungeon 0) with the six years
	 * later of state 429, the demon king of the step-47 scene (slotJ 36, step 48) with the mother
	 * of state 432, the step-52 boss (slotJ 33 in dungeon 1) with the return of state 450, and the
	 * step-55 battle (slotJ 35, step 56) with the ending of states 441 and 442. The scenes of
	 * DialogueSelector's .3 piece advance the step themselves.
	 */
	public static boolean handleEvent2(GameView v) {
		// The step is read once, so every test below compares against the step as it was before
		// any processEvent call in this method.
		int step = v.gameData.vars[33];
		// These two scenes are matched on monster type and step alone, ahead of the slot and
		// dungeon check, and this method does not call processEvent for them.
		if (v.slotJ == 36 && step == 48) {
			DialogueSelector.playMotherScene(v);
			return true;
		}
		if (v.slotJ == 35 && step == 56) {
			DialogueSelector.playStreetReturnScene(v);
			return true;
		}
		// A win outside slot 0, or against a boss not listed for this step and dungeon, is
		// ordinary, and false keeps BattleEngine's usual flow.
		if (v.slotI != 0 || !isStoryBoss(v, step)) {
			return false;
		}
		// Step 18 is advanced before the scene, so playSixYearsLater already sees step 19.
		if (step == 18) {
			processEvent(v);
			DialogueSelector.playSixYearsLater(v);
			return true;
		}
		// Unlike the other bosses, step 52 leaves vars[33] unchanged in this method.
		if (step == 52) {
			DialogueSelector.playReturnToStreet(v);
			return true;
		}
		// The bosses left to reach this line are those of steps 32, 43 and 44. They only advance
		// the step and return false, so the normal victory follows.
		processEvent(v);
		return false;
	}

	/**
	 * A monster battle was lost or fled (BattleEngine), before the return to town. slotJ 34 can
	 * never be won: at step 29 (the journey, state 675) the return scene of state 676 follows, at
	 * step 50 (state 677) the scene of state 678; both lead on to the next step.
	 */
	public static boolean handleSubEvent(GameView v) {
		// Only monster type 34 takes part. Any other lost or fled battle returns false and goes
		// home as usual.
		if (v.slotJ != 34) {
			return false;
		}
		// At 29 the step becomes 30 before the scene plays. No hint changes, because 30 lies past
		// HINTS.
		if (v.gameData.vars[33] == 29) {
			processEvent(v);
			DialogueSelector.playReturnScene(v);
			return true;
		}
		// At 50 this method does not call processEvent, so vars[33] is still 50 when
		// playFatherInquiry starts.
		if (v.gameData.vars[33] == 50) {
			DialogueSelector.playFatherInquiry(v);
			return true;
		}
		return false;
	}

	/**
	 * Moving into monster slot i whose hp is 0 or less (an event encounter). The story battles
	 * are started by their scenes and the step bosses fight as ordinary encounters, so no story
	 * battle overrides the spawn.
	 */
	public static boolean handleEncounter(GameView v, int i) {
		return false;
	}

	/**
	 * The bosses DungeonEvents places in slot 0 of a dungeon's special floor for this one story
	 * step (dungeon vars[65], step, monster type), as its switch on vars[33] sets them.
	 */
	static boolean isStoryBoss(GameView v, int step) {
		// vars[65] is the current dungeon. A boss type counts only on its own step, so beating
		// slotJ 35 in dungeon 0 at step 19 is an ordinary win.
		int dungeon = v.gameData.vars[65];
		return (dungeon == 0 && step == 18 && v.slotJ == 35)
				|| (dungeon == 1 && (step == 32 || step == 52) && v.slotJ == 33)
				|| (dungeon == 3 && step == 43 && v.slotJ == 39)
				|| (dungeon == 6 && step == 44 && v.slotJ == 40);
	}
}
