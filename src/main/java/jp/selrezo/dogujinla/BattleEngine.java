/*
 * Runs a turn-based battle, either against a monster chosen by view.slotJ and view.slotK or, when
 * slotJ is -1, against the unit whose cell index is view.hpValue. updateBattleMenu is a state
 * machine on view.gameData.vars[0]. Each call consumes one input from view.pendingState and drives
 * the command menu and its item, target and magic sub-menus. A chosen action enters state 67,
 * where runBattleRound plays one whole round; its result leads to the victory state 68, the defeat
 * state 69 or back to the menu in 65. Battle status lives in public static fields, so values from
 * one battle stay set until resetBattle clears them, and view.loopCounter holds the opponent's
 * remaining hit points.
 */
package jp.selrezo.dogujinla;

public class BattleEngine {
	/**
	 * Counts down once per opponent action that reaches the end of the opponent branch. While
	 * above 0, each plain party attack misses on a randomInt(2) == 0 roll.
	 */
	public static int blindTurns;
	/**
	 * Party member whose turn becomes an attack on the hero instead of the opponent. The -1 set by
	 * resetBattle matches no unit.
	 */
	public static int charmedIndex;
	/**
	 * Set by the Defend command, so the hero's turn only prints that the hero is defending. Every
	 * command confirmed in state 65 clears it first.
	 */
	public static boolean defending;
	/**
	 * Set at the start of each round when a companion of unit kind 130 is present, a randomInt(2)
	 * roll is 0 and countWoundedMembers reports nobody; it is cleared otherwise.
	 */
	public static boolean canEscape;
	public static boolean confused;
	public static boolean paralyzed;
	/**
	 * While true, unit 70 dodges an opponent attack when randomInt(2) is 0.
	 */
	public static boolean evasive;
	/**
	 * While true, unit 96 dodges an opponent attack when randomInt(3) is 0.
	 */
	public static boolean enduring;
	/**
	 * While true, unit 183 dodges an opponent attack when randomInt(2) is 0.
	 */
	public static boolean slowed;
	public static boolean chainReady;
	/**
	 * While true, unit 21 dodges an opponent attack when randomInt(3) is 0.
	 */
	public static boolean silenced;
	public static boolean cursed;
	public static boolean partyDefenseUp;
	/**
	 * While true, unit 216 dodges an opponent attack when randomInt(2) is 0.
	 */
	public static boolean mute;
	public static boolean resistant;
	public static boolean frozen;
	public static boolean defenseDown;
	/**
	 * Armed trap. On each opponent action not lost to sleep, daze or a blind miss, a monster
	 * opponent takes trap damage on a randomInt(4) == 0 roll instead of acting. The trap fires
	 * once and then clears.
	 */
	public static boolean claymoreReady;
	/**
	 * While above 0, the Magic command is refused with a message and companions skip both spell
	 * steps. It counts down once per completed opponent action.
	 */
	public static int magicBlockTurns;
	/**
	 * While above 0, every party member that reaches the attack step loses its turn. It counts
	 * down once at the end of each round.
	 */
	public static int timeStopTurns;
	/**
	 * Cleared at the start of each round; when true, a non-critical hit skips the
	 * appendAttackFlavor text.
	 */
	public static boolean silencedAttack;
	/**
	 * Opponent actions lost to sleep, one count per lost action. It is checked before dazedTurns,
	 * missTurns and the claymore.
	 */
	public static int enemySleepTurns;
	/**
	 * Opponent actions lost to dazing, checked only when the opponent is not asleep.
	 */
	public static int dazedTurns;
	/**
	 * While above 0, each party attack gains a quarter of the attacker's attack power. It counts
	 * down once at round end.
	 */
	public static int enemyDefDebuffTurns;
	/**
	 * Marks a monster opponent's entry in turnOrder. The code tests for it before using an entry
	 * as an index into view.cells and never passes it to actionPriority.
	 */
	public static final int PLAYER_SLOT = 9999;
	public static boolean playerTurnReady;
	/**
	 * Set when a monster runs from item 350. In states 67 and 68 it suppresses the victory
	 * message, the experience and the item reward.
	 */
	public static boolean fled;
	/**
	 * Set when an opponent attack was resolved without normal damage: by chooseAction, a dodge or
	 * a steal. When true, the damage is not applied, and adjustForRank is skipped if chooseAction
	 * already set it.
	 */
	public static boolean specialHandled;
	/**
	 * While above 0, every hit from the party side against a monster loses an eighth of
	 * levelExpTable[slotJ][slotK]; a table value of 400 gives a reduction of 50. It counts down
	 * once per completed opponent action.
	 */
	public static int enemyDefBuffTurns;
	public static boolean bonusFlag;
	/**
	 * Random strength used in this class only by opponent 22, whose speed and attack power are
	 * scaled by (fieldPower + 100) / 100. Example: fieldPower 50 and attack 40 give 40 * 150 * 100
	 * / 10000 = 60.
	 */
	public static int fieldPower;
	/**
	 * Number of damaging hits against opponent 22 that are cut to an eighth. The hit that brings
	 * it to 0 breaks through at full damage.
	 */
	public static int fieldCharges;
	/**
	 * While above 0, the opponent misses on a randomInt(3) == 0 roll, using one count per miss.
	 */
	public static int missTurns;
	/**
	 * Combo phase of opponent 27. A 1 advances to 2 at the end of a finished turn, and opponent 27
	 * gets repeat attacks only at 2.
	 */
	public static int comboPhase;
	/**
	 * Reset at every turn, then set for an opposing unit whose weapon id is 65, 66, 67, 68 or 70.
	 * The target's armor 115 or 116 and accessory 150 to 152 then each cut a quarter.
	 */
	public static boolean blowAttack;
	/**
	 * A value of 1 makes opponent attacks 50% stronger and 2 halves them. The item 230 steal sets
	 * it to 1 and is not tried again while it is 1.
	 */
	public static int attackMod;
	/**
	 * When not -1, replaces the target from BattleActions.chooseTarget for every opponent attack.
	 */
	public static int forcedTarget;
	public static int pendingCounter;
	/**
	 * Once set, the monster loses an eighth of its remaining hit points, at least 1, after each
	 * completed action. Poison alone never brings it to 0.
	 */
	public static boolean poisoned;
	public static boolean reserved;
	public static int phase;
	public static int spare;
	/**
	 * Repeat attacks the opponent has made this round. Reset when a round starts; it limits
	 * opponent 27 to two repeats and opponent 10 to one.
	 */
	private static int comboCount;
	/**
	 * 0 before, 1 while a revival of opponent 16 is pending, and 2 afterwards, so that opponent
	 * revives at most once per battle.
	 */
	private static int reviveState;
	// Battle menu commands, in the order of the cursor
	public static final int COMMAND_ATTACK = 0;
	public static final int COMMAND_DEFEND = 1;
	public static final int COMMAND_ITEM = 2;
	public static final int COMMAND_MAGIC = 3;
	public static final int COMMAND_ESCAPE = 4;
	/**
	 * Working damage of the current action. As a static field it can be changed by the
	 * BattleActions calls made between its computation and its use, such as applyDamageBonus and
	 * castAttackSpell.
	 */
	public static int damage;
	/**
	 * When set, a victory sets view.gold to 1000.
	 */
	public static boolean autoMode;
	/**
	 * Number of filled turnOrder entries once a round has built it. The party-wide heal spells
	 * reuse it as a member count.
	 */
	public static int targetCount;
	/**
	 * Hero turns lost to sleep. While it is above 0 the hero cannot choose a command: confirming
	 * in state 65 goes straight to the round.
	 */
	public static int playerSleepTurns;
	/**
	 * Counts down only on the hero's own turns, with a message when it reaches 0.
	 */
	public static int attackBuffTurns;
	/**
	 * Counts down once at the end of each round, with a message when it reaches 0.
	 */
	public static int defenseBuffTurns;
	/**
	 * Result flags of the current party action. The round clears them before each party attack and
	 * only reads them afterwards, to choose messages and to zero the damage, so any other value
	 * comes from the calls made in between.
	 */
	public static boolean superEffective;
	public static boolean sameAttribute;
	public static boolean defenseDownItem;
	public static boolean partyDefenseItem;
	public static boolean darkMagic;
	/**
	 * Support outcome of the current action. 1 heals healTarget by half its maximum, 2 heals every
	 * living member by half, 3 revives healTarget with an eighth, and 4 sets every member to full.
	 * Any value above 0 cancels the action's damage.
	 */
	public static int spellKind;
	/**
	 * Unit that spellKind 1 and 3 act on.
	 */
	public static int healTarget;
	/**
	 * 0 while the round goes on, 1 for a win and 2 for a loss; any nonzero value ends the round
	 * after the current turn.
	 */
	public static int battleResult;
	/**
	 * Jump cycle of unit 75; while it is not 0, no companion refuses to attack for low affinity.
	 */
	public static int airState;
	public static boolean skipTurn;
	public static boolean critical;
	/**
	 * Acting order of the round. Entry 0 starts as the hero and entry 1 as the opponent, followed
	 * by the companions; -1 marks unused entries, which stay at the end.
	 */
	public static int[] turnOrder;
	/**
	 * Per-effect counts from the spell calls. Index 3 is read as a heal count, and the values pick
	 * the spell's tier name in the message.
	 */
	public static int[] effectCounts = new int[4];
	/**
	 * Text appended after the damage line of a plain hit; it is cleared before each party attack.
	 */
	public static String extraText = "";
	/**
	 * Index of the spell chosen from the first magic list, or -1. The hero's next attack step
	 * casts it through castAttackSpell and clears it.
	 */
	public static int actionMode = -1;
	/**
	 * Index of the spell chosen from the second magic list, or -1. The hero's next attack step
	 * casts it through castSupportSpell and clears it; value 4 also changes who the target list
	 * shows.
	 */
	public static int selectedSpell = -1;
	public static int[] shieldCharges = new int[4];
	/**
	 * Regeneration charges for the hero (0) and the companions in vars[148] to vars[150] (1 to 3).
	 * Each charge heals a sixteenth of maximum hit points at the start of that unit's turn.
	 */
	public static int[] regenCharges = new int[4];

	/**
	 * Speed a unit brings to the turn sort: attrs[13], tripled for item 103 in attrs[15] and
	 * doubled for the hero while vars[78] is above 0. Some item ids force 0, and others force
	 * 32000; that check comes last, so it wins. Example: speed 40 with item 103 on the hero with
	 * vars[78] set gives 40 * 3 * 2 = 240.
	 */
	private static int actionPriority(GameView view, int slot) {
		int priority = view.cells[slot].attrs[13];
		if (view.cells[slot].attrs[15] == 103) {
			priority *= 3;
		}
		if (slot == 0 && view.gameData.vars[78] > 0) {
			priority *= 2;
		}
		if (view.cells[slot].attrs[14] == 45 || view.cells[slot].attrs[15] == 107
				|| view.cells[slot].attrs[16] == 138) {
			priority = 0;
		}
		if (view.cells[slot].attrs[14] == 49 || view.cells[slot].attrs[15] == 108
				|| view.cells[slot].attrs[16] == 139) {
			priority = 32000;
		}
		return priority;
	}

	/**
	 * Clears every per-battle status field, rolls fieldPower and fieldCharges, and shows the
	 * opening message and sound. It leaves view.musicMode on Attack and view.level at -1.
	 * playerTurnReady ends true only for monster 14.
	 */
	public static void resetBattle(GameView view) {
		view.musicMode = 0;
		view.cursor = 0;
		view.valueA = 0;
		view.valueB = 0;
		view.valueC = 0;
		playerSleepTurns = 0;

		// A set view.flagP makes the hero start the battle asleep for one turn.
		if (view.flagP) {
			playerSleepTurns = 1;
		}
		enemySleepTurns = 0;
		dazedTurns = 0;
		attackBuffTurns = 0;
		enemyDefDebuffTurns = 0;
		defenseBuffTurns = 0;
		airState = 0;
		skipTurn = false;
		fled = false;
		playerTurnReady = true;
		reviveState = 0;
		charmedIndex = -1;
		enemyDefBuffTurns = 0;
		magicBlockTurns = 0;
		timeStopTurns = 0;
		bonusFlag = false;
		// Both values are rolled for every battle, even though in this class only opponent 22
		// reads them.
		fieldPower = view.randomInt(80) + 20;
		fieldCharges = view.randomInt(3) + 2;
		blindTurns = 0;
		missTurns = 0;
		comboPhase = 0;
		attackMod = 0;
		canEscape = false;
		defending = false;
		confused = false;
		paralyzed = false;
		evasive = false;
		enduring = false;
		slowed = false;
		chainReady = false;
		silenced = false;
		cursed = false;
		partyDefenseUp = false;
		mute = false;
		resistant = false;
		frozen = false;
		defenseDown = false;
		forcedTarget = -1;
		pendingCounter = 0;
		actionMode = -1;
		selectedSpell = -1;
		view.level = -1;
		poisoned = false;
		reserved = false;
		phase = 0;
		regenCharges[0] = 0;
		regenCharges[1] = 0;
		regenCharges[2] = 0;
		regenCharges[3] = 0;
		claymoreReady = false;
		spare = 0;
		// In this mode companions are set to 0 hit points, and runBattleRound leaves them out of
		// turnOrder, so the hero fights alone.
		if (view.selectedC != -1) {
			for (int slot = 0; slot < 3; slot++) {
				if (view.gameData.vars[slot + 148] != -1) {
					view.cells[view.gameData.vars[slot + 148]].attrs[10] = 0;
				}
			}
		}
		// A unit opponent gets its own message and sound 4. The monster path below uses the level
		// table message and picks sound 6 for slotJ 36 and above or slotK 21.
		if (view.slotJ == -1) {
			MessageWindow.showAt(view,
					GameRules.getItemIcon(view, TextTable.unitKinds[view.hpValue], view.hpValue), 0);
			view.playSound2(4);
			playerTurnReady = false;
			return;
		}
		MessageWindow.showAt(view, GameData2.enemyLevelIds[view.slotJ], 0);
		if (view.slotJ != 14) {
			playerTurnReady = false;
		}
		if (view.slotJ >= 36 || view.slotK == 21) {
			view.playSound2(6);
		} else {
			view.playSound2(4);
		}

	}

	// Same as resetBattle (the story's sparring and tournament bouts call it by this name).
	public static void startBattle(GameView view) {
		resetBattle(view);
	}

	/**
	 * Handles one input for the current battle state. Where a state uses them, pendingState 1 and
	 * 2 move a cursor back and forward with wrap-around, 3 and 4 toggle between two choices, and 5
	 * confirms. Any other value only requests a redraw, and view.flagE means back. pendingState is
	 * cleared after handling, so an input is not processed twice.
	 */
	public static void updateBattleMenu(GameView view) {
		switch (view.gameData.vars[0]) {
		case 64:
			// Confirming the intro message sets up the battle and opens the command menu.
			if (view.pendingState == 5) {
				resetBattle(view);
				view.changeState(65);

			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		case 65:
			if (view.pendingState == 1) {
				view.musicMode--;
				if (view.musicMode < 0) {
					view.musicMode = 4;
				}
			} else if (view.pendingState == 2) {
				view.musicMode++;
				if (view.musicMode > 4) {
					view.musicMode = 0;
				}
			} else if (view.pendingState == 5) {
				// Defending lasts only for the round in which Defend was chosen.
				defending = false;
				// An asleep hero skips the command switch, so the round starts with no command
				// taken.
				if (playerSleepTurns <= 0) {
					switch (view.musicMode) {
					case 4:
						// Escape opens the yes/no prompt of state 74 with the cursor on No (1).
						view.musicMode = 1;
						view.changeState(74);
						view.pendingState = 0;
						return;
					case 3:
						if (magicBlockTurns > 0) {
							view.textA = "今は魔法が使えません。";
							view.changeState(70);
						} else if (view.cells[0].attrs[32] < GameData2.bulletPrices[0]
								&& view.cells[0].attrs[33] < GameData2.bombPrices[0]) {
							view.textA = "魔法が使えません。";
							view.changeState(70);
						} else {
							view.selectedA = 0;
							view.selectedB = 0;
							view.changeState(670);
						}
						view.pendingState = 0;
						return;
					case 2:
						// Items needs one of the owned item ids 0, 1, 2, 4 or 211.
						if (view.gameData.owned[0] == 0 && view.gameData.owned[1] == 0
								&& view.gameData.owned[2] == 0 && view.gameData.owned[4] == 0
								&& view.gameData.owned[211] == 0) {
							view.textA = "回復アイテムが無い！";
							view.changeState(70);
						} else {
							view.cursor = 0;
							view.changeState(71);
						}
						view.pendingState = 0;
						return;
					case 1:
						defending = true;
						break;
					// Attack needs no set-up and goes to the round like Defend.
					case 0:
						break;
					}

				}
				view.textA = "";
				view.changeState(67);
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		case 67:
			// runBattleRound returns only after a whole round has been played and drawn.
			int result = runBattleRound(view);
			// Against opponent 34, a win result is handled as a loss.
			if (view.slotJ == 34 && result == 1)
				result = 2;
			switch (result) {
			// Result 0 means neither side fell: the menu opens again with the cursor on Attack and
			// no target.
			default:
				view.musicMode = 0;
				view.cursor = 0;
				view.level = -1;
				view.changeState(65);
				break;

			case 1:
				playerSleepTurns = 0;
				// The victory window: the enemy's cry, and the experience and item that OK gives.
				if (view.slotJ != -1 && !fled) {
					String enemyName = GameData2.enemyNamesByType[view.slotJ][view.slotK];
					view.textA = enemyName + "「" + GameData2.enemyDefeatCries[view.slotJ] + "」\n" + enemyName + "を倒した！\n経験値"
							+ GameData2.enemyTiers[view.slotJ] + "を得た！\n" + ItemNames.itemNames[view.scrollOffset] + "を" + view.cursorRow + "個手に入れた！";
				}
				view.changeState(68);
				GameRules.refreshMapView(view);
				if (autoMode) {
					view.gold = 1000;
				}
				break;
			case 2:
				playerSleepTurns = 0;
				view.changeState(69);
				GameRules.refreshMapView(view);
				// After a loss against a monster, pickStockedItem picks one of the hero's items,
				// which is passed to addItem with -1. A return of -1 means nothing was picked.
				if (view.slotJ != -1) {
					view.bonusValue = GameRules.pickStockedItem(view, 0);
					if (view.bonusValue != -1) {
						GameRules.addItem(view, 0, view.bonusValue, -1);
					}
				}
				break;
			}

			break;

		case 69:
			if (view.pendingState == 5) {
				// Leaves the hero with at least 1 hit point before the party is restored.
				if (view.cells[0].attrs[10] <= 0) {
					view.cells[0].attrs[10] = 1;
				}
				BattleActions.restorePartyHp(view, false);
				// After a unit opponent, every branch returns to state 10, with an effect that
				// depends on which unit it was. After a monster, handleSubEvent may take over;
				// otherwise a screen opens with the fled-to-town message.
				if (view.slotJ == -1) {
					if (view.duelState != -1) {
						BattleActions.applyAffinityPenalty(view);
						if (view.duelState >= 1) {
							if (view.cells[view.hpValue].attrs[3] == 91) {
								view.cells[view.hpValue].attrs[41] = view.gameData.vars[5] + 1;
							}
							if (view.cells[view.hpValue].attrs[3] == 20) {
								view.cells[view.hpValue].attrs[31] = 0;
							}
						}
						view.duelState = -1;
						view.changeState(10);
					} else if (view.hpValue == 8) {
						view.changeState(10);
					} else if (view.hpValue == 158 && view.gameData.vars[25] == 6) {
						view.cells[view.hpValue].attrs[12] = view.cursorRow2;
						view.changeState(10);
					} else if (view.selectedC != -1) {
						view.selectedC = -1;
						if (view.gameData.vars[33] == 25) {
							EventScript.processEvent(view);
						}
						view.changeState(10);
					} else if (view.hpValue == view.gameData.vars[18]) {
						view.changeState(10);
					} else if (!view.flagD) {
						// Plain opponent unit: levelUpUnit runs on it, changeMoney is called with
						// -view.slotB, and the same amount is added to the unit's counters[0].
						GameRules.levelUpUnit(view, view.hpValue, 10);
						GameRules.changeMoney(view, -view.slotB);
						view.cells[view.hpValue].counters[0] = view.cells[view.hpValue].counters[0] + view.slotB;
						GameRules.setGoHomeTarget(view, view.hpValue);
						view.changeState(10);
					} else {
						view.changeState(10);
					}
				} else {
					if (EventScript.handleSubEvent(view)) {
						break;
					}
					GameRules.openScreenWithMessage(view, "街に逃げ帰りました…");
				}
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		case 68:
			if (view.pendingState == 5) {
				// statCounts[3] counts victories confirmed here.
				view.gameData.statCounts[3] += 1;
				if (view.slotJ == -1) {
					GameRules.levelUpUnit(view, 0, 5);
					BattleActions.restorePartyHp(view, true);
					// duelState 0 is the fight started from state 390. The hero gains
					// view.cursorRow of item view.scrollOffset and the opponent loses as many.
					if (view.duelState == 0) {
						GameRules.addItem(view, 0, view.scrollOffset, view.cursorRow);
						GameRules.addItem(view, view.hpValue, view.scrollOffset, -view.cursorRow);
						BattleActions.applyAffinityPenalty(view);
						view.duelState = -1;
						// Unit 73 gets the item back and has attrs 12 and 13 set to 30000.
						if (view.hpValue == 73) {
							GameRules.addItem(view, view.hpValue, view.scrollOffset, view.cursorRow);
							view.cells[73].attrs[12] = 30000;
							view.cells[73].attrs[13] = 30000;
						}
						view.changeState(10);
					} else if (view.duelState < 1) {
						if (view.hpValue == 8) {
							// Unit 8 receives 30 levelUpUnit calls of 10, and the hero gets item
							// 290. A second item 290 needs randomInt(2) == 0 and affinity[3] above
							// a randomInt(10) roll.
							for (int i = 0; i < 30; i++) {
								GameRules.levelUpUnit(view, 8, 10);
							}
							GameRules.addItem(view, 0, 290, 1);
							view.gameData.counters[16]++;
							if (view.randomInt(2) == 0 && view.gameData.affinity[3] > view.randomInt(10)) {
								view.textA = TextTable.unitNames[view.hpValue] + "「株主優待だ、もう一個\n"
										+ "ライフの美をくれてやる！\n"
										+ "ありがたく思えよ！」\n"
										+ "ライフの実をもう1個貰った！";
								GameRules.addItem(view, 0, 290, 1);
								view.changeState(101);
							} else {
								view.changeState(10);
							}
						} else if (view.selectedC != -1) {
							view.changeState(10);
						} else if (view.hpValue == view.gameData.vars[18]) {
							view.changeState(10);
							GameRules.addItem(view, 0, view.gameData.vars[19], 1);
							view.gameData.counters[4]++;
							GameRules.rollDailyVisitor(view, true);
						} else if (view.hpValue == 158 && view.gameData.vars[25] == 6) {
							view.cells[view.hpValue].attrs[12] = view.cursorRow2;
							GameRules.addItem(view, 0, 374, 1);
							view.textA = TextTable.unitNames[view.hpValue] + "「あなたたちやるわね。\n" + "うちの子のお友達にふさわしいわ。\n"
									+ "これを受け取って」\n"
									+ ItemNames.itemNames[374] + "を受け取った。";
							view.changeState(97);
							view.drawFrame();
							MessageWindow.render(view);
							view.textA = TextTable.unitNames[view.hpValue] + "「それであの子と仲良くして\n"
									+ "あげてね。あの子、\n" + "寂しがりやさんなのよ」";
						} else if (!view.flagD) {
							for (int i = 0; i < 2; i++) {
								GameRules.levelUpUnit(view, view.hpValue, 10);
							}
							GameRules.addMoney(view, 3);
							view.gameData.counters[14]++;
							view.changeState(10);
							FieldEvent.showIntro(view);
							view.flagC = false;
						} else {
							view.gameData.pathTable[view.gameData.vars[25]][view.cursorRow2 + 1][0] = -1;
							GameRules.addItem(view, 0, 357, -1);
							view.flagD = false;
							view.changeState(10);
						}
					} else {
						BattleActions.applyAffinityPenalty(view);
						view.duelState = -1;
						view.gameData.counters[15]++;
						view.changeState(10);
						if (view.cells[view.hpValue].attrs[3] == 91) {
							view.cells[view.hpValue].attrs[41] = view.gameData.vars[5] + 1;
						}
						if (view.cells[view.hpValue].attrs[3] == 20) {
							view.cells[view.hpValue].attrs[31] = 0;
						}
					}
				} else {
					// A fled monster gives neither experience nor item, but the party is still
					// restored.
					if (!fled) {
						GameRules.levelUpUnit(view, 0, GameData2.enemyTiers[view.slotJ]);
						GameRules.addItem(view, 0, view.scrollOffset, view.cursorRow);
						if (view.slotK == 21) {
							view.gameData.vars[68] = -2;
						}
					}
					BattleActions.restorePartyHp(view, true);
					// A true return means handleEvent2 took over. The break skips the rest,
					// including the clearing of pendingState.
					if (EventScript.handleEvent2(view)) {
						break;
					}
					// Opponent 32 is removed from the field map at the hero's position, with
					// attrs[0] as the column and attrs[1] as the row.
					if (view.slotJ == 32) {
						view.gameData.counters[17]++;
						int col = view.cells[0].attrs[0];
						int row = view.cells[0].attrs[1];
						view.gameData.fieldMap[row][col] = 0;
					} else if (view.slotJ == 27) {
						view.gameData.vars[73]++;
					} else if (view.slotJ == 26 && !fled) {
						view.gameData.counters[18]++;
					}
					// A field entity recorded in view.slotI is placed again by EntitySpawner in
					// area 2 while vars[65] is 9. Otherwise its two monster timers are set to 40.
					if (view.slotI != -1) {
						if (view.gameData.vars[25] == 2 && view.gameData.vars[65] == 9) {
							EntitySpawner.placeEntity(view, view.slotI, false, -1);
						} else {
							view.gameData.monsterTimerA[view.slotI] = 40;
							view.gameData.monsterTimerB[view.slotI] = 40;
						}
					}
					// This item, while vars[33] is 8, starts a scripted talk and event. The early
					// return also leaves pendingState unchanged.
					if (view.scrollOffset == 182 && view.gameData.vars[33] == 8) {
						view.textA = GameRules.getUnitName(view, 2) + "「よし！" + ItemNames.itemNames[182] + "を\n"
								+ "手に入れたな！" + "\nパロデラ城の神父さんの所に行くぞ！\n"
								+ "話したら『聖水』を選ぶんだ」";
						view.changeState(92);
						view.gold = 1000;
						view.gameData.vars[44] = 4;
						EventScript.processEvent(view);
						return;
					}
					view.changeState(10);
				}
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		case 70:
			if (view.pendingState == 5) {
				view.changeState(65);
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		// Heal item list. countHealItems is called on every input, so the wrap always uses the
		// current count.
		case 71: {
			if (view.flagE) {
				view.flagE = false;
				view.changeState(65);
				break;
			}
			int itemCount = BattleActions.countHealItems(view, 0);
			if (view.pendingState == 1) {
				view.cursor--;
				// Wrapping back goes to the last index: with 3 items, cursor 0 becomes 2.
				if (view.cursor < 0) {
					itemCount--;
					view.cursor = itemCount;
				}
			} else if (view.pendingState == 2) {
				view.cursor++;
				if (view.cursor >= itemCount) {
					view.cursor = 0;
				}
			} else if (view.pendingState == 5) {
				BattleActions.selectHealItem(view, 0);
				// Item 211 needs no target and goes straight to the round; other items open the
				// target list.
				if (view.selectedItem == 211) {
					view.textA = "";
					view.changeState(67);
				} else {
					view.cursor = 0;
					view.changeState(72);
				}
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;
		}

		// Target list for items (72) and for second-list spells 0 and 4 (671). The hero is listed
		// first except for spell 4. Companions are listed only when alive, or, for spell 4, only
		// when down.
		case 671:
		case 72:
			if (view.flagE) {
				view.flagE = false;
				selectedSpell = -1;
				view.changeState(65);
			} else {
				int[] listKeys = { -1, -1, -1, -1 };
				int listSize;
				if (selectedSpell != 4) {
					listKeys[0] = 0;
					listSize = 1;
				} else {
					listSize = 0;
				}
				// With view.selectedC set, companions are out of the battle and never listed.
				if (view.selectedC == -1) {
					for (int memberSlot = 0; memberSlot < 3; memberSlot++) {
						if (view.gameData.vars[memberSlot + 148] != -1) {
							if ((selectedSpell != 4 && view.cells[view.gameData.vars[memberSlot + 148]].attrs[10] > 0)
									|| (selectedSpell == 4
											&& view.cells[view.gameData.vars[memberSlot + 148]].attrs[10] <= 0)) {
								listKeys[listSize++] = view.gameData.vars[memberSlot + 148];
							}
						}
					}
				}

				if (view.pendingState == 1) {
					view.cursor--;
					if (view.cursor < 0) {
						view.cursor = listSize - 1;
					}
				} else if (view.pendingState == 2) {
					view.cursor++;
					if (view.cursor >= listSize) {
						view.cursor = 0;
					}
				} else if (view.pendingState == 5) {
					// The chosen unit index is stored in view.level before the round starts.
					view.level = listKeys[view.cursor];
					view.textA = "";
					view.changeState(67);
				} else {
					view.redrawPending = true;
				}
				view.pendingState = 0;
			}
			break;

		case 81:
			if (view.pendingState == 5) {
				resetBattle(view);
				view.changeState(65);
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		// Magic menu with two lists. selectedA 0 is the first list, paid from attrs[32] with
		// bulletPrices; selectedA 1 is the second, paid from attrs[33] with bombPrices. selectedB
		// is the index within the current list.
		case 670:
			if (view.flagE) {
				view.flagE = false;
				view.musicMode = 3;
				view.changeState(65);
			} else {
				int listLength = GameData2.bulletTypeNames.length;
				if (view.selectedA == 1) {
					listLength = GameData2.bombNames.length;
				}
				// Switching lists resets the index so that it starts inside the new list.
				if (view.pendingState == 4 || view.pendingState == 3) {
					view.selectedA = 1 - view.selectedA;
					view.selectedB = 0;
				} else if (view.pendingState == 1) {
					view.selectedB--;
					if (view.selectedB < 0) {
						view.selectedB = listLength - 1;
					}
				} else if (view.pendingState == 2) {
					view.selectedB++;
					if (view.selectedB > listLength - 1) {
						view.selectedB = 0;
					}
				} else if (view.pendingState == 5) {
					// If the hero cannot pay, confirming does nothing and the menu stays open.
					if (view.selectedA == 0 && view.cells[0].attrs[32] >= GameData2.bulletPrices[view.selectedB]
							|| view.selectedA == 1
									&& view.cells[0].attrs[33] >= GameData2.bombPrices[view.selectedB]) {
						// Each first-list spell also needs bulletItemCodes[i][1] pieces of item
						// bulletItemCodes[i][0]; a row {a, n} needs n of item a.
						if (view.selectedA == 0) {
							if (GameRules.getItemCount(view, 0, GameData2.bulletItemCodes[view.selectedB][0]) < GameData2.bulletItemCodes[view.selectedB][1]) {
								view.textA = ItemNames.itemNames[GameData2.bulletItemCodes[view.selectedB][0]] + "が"
										+ GameData2.bulletItemCodes[view.selectedB][1] + "個必要ですが\n"
										+ "足りません。";
								view.changeState(70);
							} else {
								// A first-list spell is stored in actionMode for castAttackSpell.
								actionMode = view.selectedB;
								view.textA = "";
								view.changeState(67);
							}
						} else if (GameRules.getItemCount(view, 0, GameData2.bombItemCodes[view.selectedB][0]) < GameData2.bombItemCodes[view.selectedB][1]) {
							view.textA = ItemNames.itemNames[GameData2.bombItemCodes[view.selectedB][0]] + "が"
									+ GameData2.bombItemCodes[view.selectedB][1] + "個必要ですが\n"
									+ "足りません。";
							view.changeState(70);
						} else if (view.selectedB == 0 || view.selectedB == 4) {
							// Spell 4 proceeds only if some party member is down. If every
							// member present is alive, an error is shown.
							if (view.selectedB != 4 || view.gameData.vars[148] != -1
									&& view.cells[view.gameData.vars[148]].attrs[10] <= 0
									|| view.gameData.vars[149] != -1
									&& view.cells[view.gameData.vars[149]].attrs[10] <= 0
									|| view.gameData.vars[150] != -1
									&& view.cells[view.gameData.vars[150]].attrs[10] <= 0) {
								view.cursor = 0;
								selectedSpell = view.selectedB;
								view.changeState(671);
							} else {
								view.textA = "死んでいる人がいません！";
								view.changeState(70);
							}
						} else {
							// The remaining second-list spells need no target and go straight to
							// the round through selectedSpell.
							selectedSpell = view.selectedB;
							view.textA = "";
							view.changeState(67);
						}
					}
				} else {
					view.redrawPending = true;
				}
				view.pendingState = 0;
			}
			break;

		case 390:
			// 戦って奪う？ (FieldEvent state 58 with a price of 0): はい fights for the item
			// (duelState 0: a win takes it, state 68), いいえ or back returns to the price.
			if (view.pendingState == 4 || view.pendingState == 3) {
				// musicMode is reused here as the yes/no cursor, with 0 for yes.
				view.musicMode = 1 - view.musicMode;
			} else if (view.pendingState == 5 && view.musicMode == 0) {
				view.duelState = 0;
				view.slotJ = -1;
				// The opponent unit starts with its attrs[11] in loopCounter, the same field used
				// as the maximum when party hit points are capped.
				view.loopCounter = view.cells[view.hpValue].attrs[11];
				view.changeState(64);
			} else if (view.pendingState == 5 || view.flagE) {
				view.flagE = false;
				view.musicMode = 1;
				view.showMessage(1, "" + view.multiplier);
				view.changeState(58);
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;

		// Escape confirmation, with musicMode as the yes/no cursor; No or back returns to the menu
		// with the cursor on Escape.
		case 74:
			if (view.flagE) {
				view.flagE = false;
				view.musicMode = 4;
				view.changeState(65);
				break;
			} else if (view.pendingState == 4 || view.pendingState == 3) {
				view.musicMode = 1 - view.musicMode;
			} else if (view.pendingState == 5) {
				if (view.musicMode == 0) {
					// statCounts[5] counts confirmed escapes.
					view.gameData.statCounts[5]++;
					// A unit opponent, a monster with slotJ 32 or more, or vars[22] at 0 or below
					// sends the escape to state 69, with the same item loss as a defeat. Otherwise
					// the party is restored and play returns to state 10.
					if (view.slotJ == -1 || view.slotJ >= 32 || view.gameData.vars[22] <= 0) {
						// no round was fought: the last round's message is not shown again
						view.textA = "";
						view.changeState(69);
						view.pendingState = 0;
						if (view.slotJ != -1) {
							view.bonusValue = GameRules.pickStockedItem(view, 0);
							if (view.bonusValue != -1) {
								GameRules.addItem(view, 0, view.bonusValue, -1);
							}
						}
					} else {
						// The field entity in slotI is handled as it is after a victory.
						BattleActions.restorePartyHp(view, false);
						if (view.slotI != -1) {
							if (view.gameData.vars[25] == 2 && view.gameData.vars[65] == 9) {
								EntitySpawner.placeEntity(view, view.slotI, false, -1);
							} else {
								view.gameData.monsterTimerA[view.slotI] = 40;
								view.gameData.monsterTimerB[view.slotI] = 40;
							}
						}
						view.changeState(10);
					}
					GameRules.refreshMapView(view);
				} else {
					view.musicMode = 4;
					view.changeState(65);
				}
			} else {
				view.redrawPending = true;
			}
			view.pendingState = 0;
			break;
		default:
			break;
		}

	}

	/**
	 * Adds one spoken line for a unit hit by a non-lethal opponent attack, picked by the unit's
	 * index; units without a case add nothing. The only caller is the damage step in
	 * runBattleRound.
	 */
	private static void appendEventMessage(GameView view, int slot) {
		switch (slot) {
		case 1:
			view.textA += TextTable.unitNames[slot] + "「あらまあ…」\n";
			break;
		case 2:
			view.textA += TextTable.unitNames[slot] + "「ぬわー！」\n";
			break;
		case 6:
			view.textA += TextTable.unitNames[slot] + "「ひゃあ！」\n";
			break;
		case 9:
			view.textA += TextTable.unitNames[slot] + "「あいてー！」\n";
			break;
		case 17:
			view.textA += TextTable.unitNames[slot] + "「目が、目がー！」\n";
			break;
		case 18:
			view.textA += TextTable.unitNames[slot] + "「痛いよ！」\n";
			break;
		case 20:
			view.textA += TextTable.unitNames[slot] + "「神のご加護を…」\n";
			break;
		case 24:
			view.textA += TextTable.unitNames[slot] + "「無礼者っ！」\n";
			break;
		case 26:
			view.textA += TextTable.unitNames[slot] + "「いてーなクソが！」\n";
			break;
		case 27:
			view.textA += TextTable.unitNames[slot] + "「やったわね！」\n";
			break;
		case 28:
			view.textA += TextTable.unitNames[slot] + "「痛いですの！」\n";
			break;
		case 31:
			view.textA += TextTable.unitNames[slot] + "「きゃっ、怖い！」\n";
			break;
		case 32:
			view.textA += TextTable.unitNames[slot] + "「フン…やるな」\n";
			break;
		case 33:
			view.textA += TextTable.unitNames[slot] + "「見過ごせませんね…」\n";
			break;
		case 37:
			view.textA += TextTable.unitNames[slot] + "「ぎゃあーっ！」\n";
			break;
		case 39:
			view.textA += TextTable.unitNames[slot] + "「くっ…できる！」\n";
			break;
		case 42:
			view.textA += TextTable.unitNames[slot] + "「助けて" + TextTable.unitNames[92] + "！」\n";
			break;
		case 43:
			view.textA += TextTable.unitNames[slot] + "「ちっ、こいつ！」\n";
			break;
		case 46:
			view.textA += TextTable.unitNames[slot] + "「死にたいのか？」\n";
			break;
		case 47:
			view.textA += TextTable.unitNames[slot] + "「貴様ッ！」\n";
			break;
		case 49:
			view.textA += TextTable.unitNames[slot] + "「ピポッ！」\n";
			break;
		case 55:
			view.textA += TextTable.unitNames[slot] + "「おめえ強えな！」\n";
			break;
		case 57:
		case 83:
		case 84:
			view.textA += TextTable.unitNames[slot] + "「アタックを破っただと！？」\n";
			break;
		case 59:
			view.textA += TextTable.unitNames[slot] + "「無駄だ！」\n";
			break;
		case 61:
			view.textA += TextTable.unitNames[slot] + "「あ痛アルヨ！」\n";
			break;
		case 66:
			view.textA += TextTable.unitNames[slot] + "「いやーん」\n";
			break;
		case 67:
			view.textA += TextTable.unitNames[slot] + "「うがあああ！！」\n";
			break;
		case 70:
			view.textA += TextTable.unitNames[slot] + "「気に入らんな！」\n";
			break;
		case 71:
			view.textA += TextTable.unitNames[slot] + "「引かぬ！媚びぬ！」\n";
			break;
		case 74:
			view.textA += TextTable.unitNames[slot] + "「我がうろこを破るとは…」\n";
			break;
		case 76:
			view.textA += TextTable.unitNames[slot] + "「痛いクマー！」\n";
			break;
		case 77:
			view.textA += TextTable.unitNames[slot] + "「うわらば」\n";
			break;
		case 79:
			view.textA += TextTable.unitNames[slot] + "「い、いでぇ！」\n";
			break;
		case 80:
			view.textA += TextTable.unitNames[slot] + "「やってくれたわね」\n";
			break;
		case 87:
			view.textA += TextTable.unitNames[slot] + "「何すっだ！」\n";
			break;
		case 89:
			view.textA += TextTable.unitNames[slot] + "「俺はお前の拳では死なぬ！」\n";
			break;
		case 91:
			view.textA += TextTable.unitNames[slot] + "「俺は美しい物に弱い…」\n";
			break;
		case 92:
			view.textA += TextTable.unitNames[slot] + "「やってくれたね！」\n";
			break;
		case 93:
			view.textA += TextTable.unitNames[slot] + "「ああ帰りてえ！」\n";
			break;
		case 94:
			view.textA += TextTable.unitNames[slot] + "「だめね…」\n";
			break;
		case 95:
			view.textA += TextTable.unitNames[slot] + "「見抜けなかったわ！」\n";
			break;
		case 96:
			view.textA += TextTable.unitNames[slot] + "「風のようにかわせ…ず」\n";
			break;
		case 98:
			view.textA += TextTable.unitNames[slot] + "「このクソバカヤロウ！」\n";
			break;
		case 106:
			view.textA += TextTable.unitNames[slot] + "「痛いニコー！」\n";
			break;
		case 107:
			view.textA += TextTable.unitNames[slot] + "「痛いやん」\n";
			break;
		case 108:
			view.textA += TextTable.unitNames[slot] + "「痛いわ…」\n";
			break;
		case 109:
			view.textA += TextTable.unitNames[slot] + "「許しません！」\n";
			break;
		case 110:
			view.textA += TextTable.unitNames[slot] + "「痛いよっ！」\n";
			break;
		case 111:
			view.textA += TextTable.unitNames[slot] + "「痛いよぅ」\n";
			break;
		case 112:
			view.textA += TextTable.unitNames[slot] + "「痛いじゃない！」\n";
			break;
		case 113:
			view.textA += TextTable.unitNames[slot] + "「痛いにゃ！」\n";
			break;
		case 114:
			view.textA += TextTable.unitNames[slot] + "「痛いです…」\n";
			break;
		case 119:
			view.textA += TextTable.unitNames[slot] + "「バッカモーン！」\n";
			break;
		case 122:
			view.textA += TextTable.unitNames[slot] + "「んがっぐぐ」\n";
			break;
		case 123:
			view.textA += TextTable.unitNames[slot] + "「痛いですぅー」\n";
			break;
		case 124:
			view.textA += TextTable.unitNames[slot] + "「ひどいや！」\n";
			break;
		case 125:
			view.textA += TextTable.unitNames[slot] + "「お兄ちゃーん！」\n";
			break;
		case 134:
			view.textA += TextTable.unitNames[slot] + "「うひゃあ！」\n";
			break;
		case 136:
			view.textA += TextTable.unitNames[slot] + "「駆逐してやる！」\n";
			break;
		case 139:
			view.textA += TextTable.unitNames[slot] + "「チッ…ヘマった」\n";
			break;
		case 145:
			view.textA += TextTable.unitNames[slot] + "「痛いじゃない！」\n";
			break;
		case 146:
			view.textA += TextTable.unitNames[slot] + "「ひどいよ…」\n";
			break;
		case 147:
			view.textA += TextTable.unitNames[slot] + "「やめてよねー」\n";
			break;
		case 148:
			view.textA += TextTable.unitNames[slot] + "「痛い目みたいようだな」\n";
			break;
		case 149:
			view.textA += TextTable.unitNames[slot] + "「しまったのです」\n";
			break;
		case 154:
			view.textA += TextTable.unitNames[slot] + "「痛いよぉ！」\n";
			break;
		case 158:
			view.textA += TextTable.unitNames[slot] + "「いけませんことよ」\n";
			break;
		case 165:
			view.textA += TextTable.unitNames[slot] + "「いやーん！」\n";
			break;
		case 167:
			view.textA += TextTable.unitNames[slot] + "「グオオオ！」\n";
			break;
		case 168:
			view.textA += TextTable.unitNames[slot] + "「問題無い」\n";
			break;
		case 169:
			view.textA += TextTable.unitNames[slot] + "「私は死なないわ」\n";
			break;
		case 170:
			view.textA += TextTable.unitNames[slot] + "「無様ね」\n";
			break;
		case 171:
			view.textA += TextTable.unitNames[slot] + "「戦いなんて無理ですぅ」\n";
			break;
		case 172:
			view.textA += TextTable.unitNames[slot] + "「あんたバカァ？」\n";
			break;
		case 174:
			view.textA += TextTable.unitNames[slot] + "「逃げちゃだめだ」\n";
			break;
		case 175:
			view.textA += TextTable.unitNames[slot] + "「さあ、僕を消してくれ」\n";
			break;
		case 177:
			view.textA += TextTable.unitNames[slot] + "「そんな、ひどい…」\n";
			break;
		case 183:
			view.textA += TextTable.unitNames[slot] + "「こいつっ！」\n";
			break;
		case 184:
			view.textA += TextTable.unitNames[slot] + "「何やってんの！」\n";
			break;
		case 188:
			view.textA += TextTable.unitNames[slot] + "「ぶっ殺してやる！」\n";
			break;
		case 190:
			view.textA += TextTable.unitNames[slot] + "「今のは痛かったぞー！」\n";
			break;
		case 196:
			view.textA += TextTable.unitNames[slot] + "「ば、バカなその程度で…」\n";
			break;
		case 198:
			view.textA += TextTable.unitNames[slot] + "「ヤサイ人をなめるなー！」\n";
			break;
		case 216:
			view.textA += TextTable.unitNames[slot] + "「ぬう…地に膝はつかぬ！」\n";
			break;
		case 218:
			view.textA += TextTable.unitNames[slot] + "「無礼者っ！」\n";
			break;
		default:
			break;
		}
	}

	/**
	 * Plays one round and returns battleResult. It builds and shuffles turnOrder, walks turns 0 to
	 * 4 over its entries, and uses turn 5 for a helper attack. Each actor's text replaces textA
	 * and is drawn and waited on before the next actor. The round-end countdowns run only when the
	 * turn loop ends, so the early returns for a claymore kill and a flight skip them.
	 */
	private static int runBattleRound(GameView view) {
		battleResult = 0;
		view.textA = "";
		turnOrder = new int[] { 0, -1, -1, -1, -1 };
		int attackerIndex;
		int enemySpeed;
		int defense;
		// For a monster, speed and defense come from levelHpTable and enemyBaseValues. For a unit,
		// they come from its attrs[13] and the effects of its two equipment items.
		if (view.slotJ != -1) {
			attackerIndex = PLAYER_SLOT;
			enemySpeed = GameData2.levelHpTable[view.slotJ][view.slotK];
			defense = GameData2.enemyBaseValues[view.slotJ];
		} else {
			attackerIndex = view.hpValue;
			enemySpeed = view.cells[view.hpValue].attrs[13];
			defense = GameRules.getItemEffect(view, view.cells[view.hpValue].attrs[15])
					+ GameRules.getItemEffect(view, view.cells[view.hpValue].attrs[16]);
		}
		int reduction = 0;
		// Applies only against monsters; a unit opponent gets no reduction from enemyDefBuffTurns.
		if (enemyDefBuffTurns > 0 && view.slotJ != -1) {
			reduction = GameData2.levelExpTable[view.slotJ][view.slotK] / 8;
		}
		turnOrder[1] = attackerIndex;
		targetCount = 2;
		// Companions join only when view.selectedC is -1. The entries stay contiguous, so -1 marks
		// the end.
		if (view.selectedC == -1) {
			for (int i = 0; i < 3; i++) {
				if (view.gameData.vars[i + 148] != -1) {
					turnOrder[targetCount] = view.gameData.vars[i + 148];
					targetCount++;
				}
			}
		}
		// insertion sort by randomized speed
		for (int i0 = 1; i0 < turnOrder.length; i0++) {
			if (turnOrder[i0] == -1) {
				break;
			}
			for (int j = i0; j > 0; j--) {
				int currentSpeed;
				if (turnOrder[j] == PLAYER_SLOT) {
					// The fieldPower scaling for opponent 22 applies only when the opponent is the
					// entry being moved. As the left-hand entry it uses the plain enemySpeed.
					if (view.slotJ == 22) {
						currentSpeed = (fieldPower + 100) * enemySpeed * 100 / 10000;
					} else {
						currentSpeed = enemySpeed;
					}
				} else {
					currentSpeed = actionPriority(view, turnOrder[j]);
				}
				int previousSpeed;
				if (turnOrder[j - 1] == PLAYER_SLOT) {
					previousSpeed = enemySpeed;
				} else {
					previousSpeed = actionPriority(view, turnOrder[j - 1]);
				}
				// Each side adds a random share of half its speed, and even a winning roll swaps
				// only when randomInt(16) is not 0. Example: speeds 40 and 30 compare 40 plus
				// randomInt(20) with 30 plus randomInt(15).
				if (currentSpeed + view.randomInt(currentSpeed / 2) > previousSpeed + view.randomInt(previousSpeed / 2)
						&& view.randomInt(16) != 0) {
					int tmp = turnOrder[j - 1];
					turnOrder[j - 1] = turnOrder[j];
					turnOrder[j] = tmp;
				}
			}
		}
		comboCount = 0;
		canEscape = false;
		silencedAttack = false;
		if ((view.gameData.vars[148] != -1 && TextTable.unitKinds[view.gameData.vars[148]] == 130
				|| view.gameData.vars[149] != -1 && TextTable.unitKinds[view.gameData.vars[149]] == 130
				|| view.gameData.vars[150] != -1 && TextTable.unitKinds[view.gameData.vars[150]] == 130)
				&& view.randomInt(2) == 0 && BattleActions.countWoundedMembers(view, false, false) <= 0) {
			canEscape = true;
		}
		// Turns 0 to 4 follow turnOrder, and turn 5 is the extra helper attack. A turn-- further
		// down repeats a slot for combo attacks.
		for (int turn = 0; turn < 6; turn++) {
			blowAttack = false;
			// A helper unit attacks with its attrs[12] plus its weapon effect, against the same
			// defense and reduction as the party. Without a helper, only opponent 36 while
			// vars[33] is 48 or less gets help from one of three units; otherwise the loop ends
			// here.
			if (turn == 5) {
				if (view.helperUnit != -1) {
					damage = view.cells[view.helperUnit].attrs[12]
							+ GameRules.getItemEffect(view, view.cells[view.helperUnit].attrs[14]) - defense - reduction
							+ view.randomInt(10);
					if (damage < 1) {
						damage = 1;
					}
					view.loopCounter -= damage;
					view.textA = TextTable.unitNames[view.helperUnit] + "は" + GameData2.enemyNamesByType[view.slotJ][view.slotK] + "に\n" + damage + "のダメージを与えた！\n";
					view.playSound(3);
					view.valueB = 8;
					if (view.loopCounter <= 0) {
						view.loopCounter = 0;
						BattleActions.initTurnState(view);
					}
				} else {
					if (view.slotJ != 36 || view.gameData.vars[33] > 48) {
						break;
					}
					int attacker = 43;
					switch (view.randomInt(3)) {
					case 0:
						view.textA = TextTable.unitNames[43] + "「あたしに任せなっ！」\n";
						break;
					case 1:
						attacker = 47;
						view.textA = TextTable.unitNames[47] + "「魔王様…お許しをッ！」\n";
						break;
					case 2:
						attacker = 33;
						view.textA = TextTable.unitNames[33] + "「因果なものですね…」\n";
						break;
					default:
						break;
					}
					int attackPower = view.cells[attacker].attrs[12] + GameRules.getItemEffect(view, view.cells[attacker].attrs[14]);
					// Unit 33 triples its power. Example: attrs[12] 30, weapon effect 10, defense
					// 50 and a roll of 5 give 120 - 50 + 5 = 75 damage.
					if (attacker == 33) {
						view.playSound(2);
						attackPower *= 3;
					}
					damage = attackPower - defense - reduction + view.randomInt(10);
					if (damage < 1) {
						damage = 1;
					}
					view.loopCounter -= damage;
					view.textA = view.textA + TextTable.unitNames[attacker] + "は" + GameData2.enemyNamesByType[view.slotJ][view.slotK] + "に\n" + damage
							+ "のダメージを与えた！\n";
					view.playSound(3);
					view.valueB = 8;
					if (view.loopCounter <= 0) {
						view.loopCounter = 0;
						BattleActions.initTurnState(view);
					}
				}
			} else {
				// Empty entries and units at 0 hit points lose their turn; the monster entry is
				// never skipped here.
				if (turnOrder[turn] == -1 || (turnOrder[turn] != PLAYER_SLOT && view.cells[turnOrder[turn]].attrs[10] <= 0)) {
					continue;
				}
				view.textA = "";
				// Any entry that is neither the hero nor a member in vars[148] to vars[150] is the
				// opponent.
				if (turnOrder[turn] != 0 && turnOrder[turn] != view.gameData.vars[148]
						&& turnOrder[turn] != view.gameData.vars[149] && turnOrder[turn] != view.gameData.vars[150]) {
					// the opponent acts
					int target = BattleActions.chooseTarget(view);
					if (forcedTarget != -1) {
						target = forcedTarget;
					}
					int guard;
					int attackPower;
					String attackerName;
					if (view.slotJ != -1) {
						// Monster attack power comes from levelGoldTable; for opponent 22 it is
						// scaled by fieldPower, as its speed is.
						attackPower = GameData2.levelGoldTable[view.slotJ][view.slotK];
						if (view.slotJ == 22) {
							attackPower = attackPower * (fieldPower + 100) * 100 / 10000;
						}
						int armorEffect = GameRules.getItemEffect(view, view.cells[target].attrs[15]);
						guard = GameRules.getItemEffect(view, view.cells[target].attrs[16]) + armorEffect;
						attackerName = GameData2.enemyNamesByType[view.slotJ][view.slotK];
					} else {
						int attackType = view.cells[turnOrder[turn]].attrs[14];
						attackPower = view.cells[turnOrder[turn]].attrs[12] + GameRules.getItemEffect(view, attackType);
						int armorEffect = GameRules.getItemEffect(view, view.cells[target].attrs[15]);
						guard = GameRules.getItemEffect(view, view.cells[target].attrs[16]) + armorEffect;
						attackerName = TextTable.unitNames[turnOrder[turn]];
						if (attackType == 65 || attackType == 66 || attackType == 67 || attackType == 68
								|| attackType == 70) {
							blowAttack = true;
						}
					}
					// Sleep, daze, blindness, the claymore and the item 350 flight are checked in
					// this order, and each ends the action with continue. That skips the
					// countdowns at the end of this branch and the combo check at the end of the
					// loop. A lost action therefore does not shorten magicBlockTurns,
					// enemyDefBuffTurns or blindTurns.
					if (enemySleepTurns > 0) {
						view.textA = view.textA + attackerName + "は眠っている。\n";
						enemySleepTurns--;
						if (enemySleepTurns <= 0) {
							view.textA = view.textA + attackerName + "は目を覚ました！\n";
						}
						view.drawFrame();
						BattleActions.waitForActionTimers(view);
						continue;
					}
					if (dazedTurns > 0) {
						view.textA = view.textA + attackerName + "はぼーっとしている。\n";
						dazedTurns--;
						if (dazedTurns <= 0) {
							view.textA = view.textA + attackerName + "は正気に返った！\n";
						}
						view.drawFrame();
						BattleActions.waitForActionTimers(view);
						continue;
					}
					if (missTurns > 0 && view.randomInt(3) == 0) {
						view.textA = view.textA + attackerName + "は目が見えず、\n攻撃を外した！\n";
						missTurns--;
						if (missTurns <= 0) {
							view.textA = view.textA + attackerName + "の視力が回復した！\n";
						}
						view.drawFrame();
						BattleActions.waitForActionTimers(view);
						continue;
					}
					if (claymoreReady && view.randomInt(4) == 0 && view.slotJ != -1) {
						// Trap damage is levelExpTable divided by 3 plus a randomInt(3) roll,
						// capped at the remaining hit points. Example: 300 with a roll of 1 gives
						// 300 / 4 = 75.
						int trapDamage = GameData2.levelExpTable[view.slotJ][view.slotK] / (view.randomInt(3) + 3);
						if (trapDamage > view.loopCounter) {
							trapDamage = view.loopCounter;
						}
						view.textA = view.textA + attackerName + "はクレイモアを踏んだ！\n" + trapDamage + "のダメージ！\n";
						view.loopCounter -= trapDamage;
						claymoreReady = false;
						view.playSound(3);
						view.valueB = 8;
						// A claymore kill returns at once, skipping the remaining turns and the
						// round-end countdowns.
						if (view.loopCounter <= 0) {
							view.textA = view.textA + attackerName + "を倒した！";
							BattleActions.waitForActionTimers(view);
							BattleActions.initTurnState(view);
							return battleResult;
						}
						view.drawFrame();
						BattleActions.waitForActionTimers(view);
						continue;
					}
					// Only monsters below slotJ 32 flee, on a randomInt(8) == 0 roll, while the
					// hero holds item 350.
					if (view.slotJ != -1 && view.slotJ < 32 && GameRules.getItemCount(view, 0, 350) > 0
							&& view.randomInt(8) == 0) {
						view.textA = view.textA + attackerName + "は" + ItemNames.itemNames[350] + "の\n存在に気付いて、恐れて逃げ出した！\n";
						view.drawFrame();
						BattleActions.waitForActionTimers(view);
						fled = true;
						BattleActions.initTurnState(view);
						return battleResult;
					}
					// Base damage is attack power minus the target's guard, plus 1 and
					// randomInt(10). chooseAction may replace the action and set specialHandled,
					// and then adjustForRank is skipped.
					damage = attackPower - guard + 1 + view.randomInt(10);
					specialHandled = false;
					BattleActions.chooseAction(view, turnOrder[turn], attackerName, target);
					if (!specialHandled) {
						damage = BattleActions.adjustForRank(view, target, damage, BattleActions.getAttackType(view));
					}
					int armorId = view.cells[target].attrs[15];
					int accessoryId = view.cells[target].attrs[16];
					// Each matching armor piece or accessory takes off a quarter in turn: 40
					// becomes 30, then 23.
					if (blowAttack) {
						if (armorId == 115 || armorId == 116) {
							damage -= damage / 4;
						}
						if (accessoryId == 150 || accessoryId == 151 || accessoryId == 152) {
							damage -= damage / 4;
						}
					}
					if (armorId == 109 || accessoryId == 140) {
						// This subtracts a quarter and adds back a random part of a quarter: for
						// 40, it adds randomInt(10) - 10.
						damage += view.randomInt(damage / 2 - damage / 4) - damage / 4;
					}
					// Armor 110 and 141 cut a quarter when vars[4] ends in 7.
					if (armorId == 110 && view.gameData.vars[4] % 10 == 7) {
						damage -= damage / 4;
					}
					if (armorId == 141 && view.gameData.vars[4] % 10 == 7) {
						damage -= damage / 4;
					}
					if (attackMod == 1) {
						damage += damage / 2;
					} else if (attackMod == 2) {
						damage -= damage / 2;
					}
					// The floor of 1 applies after every modifier, adjustAmount included.
					damage = BattleActions.adjustAmount(view, target, damage);
					if (damage < 1) {
						damage = 1;
					}
					String targetName = GameRules.getUnitName(view, target);
					// Each dodge below is tied to one target index and sets specialHandled, so the
					// damage step is skipped.
					if (!specialHandled && target == 50 && view.randomInt(6) == 0) {
						view.textA = view.textA + targetName + "「忍法隠れ身の術！」\n" + attackerName
								+ "は" + targetName + "を攻撃しようと\n" + "したが、姿を見失ってしまった！\n";
						specialHandled = true;
					}
					if (target == 70 && evasive && view.randomInt(2) == 0) {
						if (view.randomInt(2) == 0) {
							view.textA = view.textA + targetName + "「あたらなければ\nどうということもない！」\n" + targetName
									+ "は、攻撃をかわした！\n";
						} else {
							view.textA = view.textA + targetName + "「そうそうあたる\nものではない！」\n" + targetName
									+ "は、攻撃をかわした！\n";
						}
						specialHandled = true;
					}
					if (target == 183 && slowed && view.randomInt(2) == 0) {
						view.textA = view.textA + targetName + "「遅いっ！」\n" + targetName
								+ "は、攻撃をかわした！\n";
						specialHandled = true;
					}
					if (target == 21 && silenced && view.randomInt(3) == 0) {
						view.textA = view.textA + targetName + "「風の神速！」\n" + targetName
								+ "は、攻撃をかわした！\n";
						specialHandled = true;
					}
					if (target == 96 && enduring && view.randomInt(3) == 0) {
						view.textA = view.textA + targetName + "「一撃では死なぬ！」\n"
								+ targetName + "は、攻撃をかわした！\n";
						specialHandled = true;
					}
					if (target == 92 && view.randomInt(6) == 0) {
						view.textA = view.textA + targetName + "「石ころハット！」\n" + targetName
								+ "は、存在感を消してかわした！\n";
						specialHandled = true;
					}
					if (target == 175 && view.randomInt(3) == 0) {
						view.textA = view.textA + targetName + "はTAフィールドで防いだ！\n";
						specialHandled = true;
					}
					if (target == 197 && view.randomInt(4) == 0) {
						view.textA = view.textA + targetName + "は時間を止めて防いだ！\n";
						specialHandled = true;
					}
					if (target == 216 && mute && view.randomInt(2) == 0) {
						view.textA = view.textA + targetName + "は無双天声でかわした！\n";
						specialHandled = true;
					}
					if (target == 217 && view.randomInt(5) == 0) {
						view.textA = view.textA + targetName + "は柔の拳で受け流した！\n";
						specialHandled = true;
					}
					// Against the hero, the attacker may take one item 229 instead of hitting.
					// Item 230 works the same way but also sets attackMod to 1.
					if (!specialHandled && target == 0 && GameRules.getItemCount(view, target, 229) > 0
							&& view.randomInt(5) == 0) {
						view.textA = view.textA + attackerName + "は" + targetName + "の\n" + ItemNames.itemNames[229]
								+ "を奪い取った！\n" + "もの珍しそうに読んでいる…。\n";
						specialHandled = true;
						GameRules.addItem(view, 0, 229, -1);
					}
					if (!specialHandled && target == 0 && attackMod != 1
							&& GameRules.getItemCount(view, target, 230) > 0 && view.randomInt(5) == 0) {
						view.textA = view.textA + attackerName + "は" + targetName + "の\n" + ItemNames.itemNames[230]
								+ "を奪い取った！\n" + "余りのくだらなさに怒り出した！\n攻撃力アップ！\n";
						specialHandled = true;
						attackMod = 1;
						GameRules.addItem(view, 0, 230, -1);
					}
					// A set vars[116] reduces an opponent hit on the hero to 1.
					if (!specialHandled && target == 0 && view.gameData.vars[116] > 0) {
						damage = 1;
					}
					if (!specialHandled) {
						// comboCount is above 0 only on repeated opponent attacks, which add these
						// lines.
						if (comboCount == 1 && (view.slotJ == 27 || view.slotJ == 10)) {
							view.textA = view.textA + "さらに連続攻撃！\n";
						}
						if (comboCount == 2) {
							view.textA = view.textA + "またまた連続攻撃！\n";
						}
						view.textA = view.textA + attackerName + "は" + targetName + "に\n" + damage + "のダメージを与えた！\n";
						view.cells[target].attrs[10] -= damage;
						if (view.cells[target].attrs[10] <= 0) {
							// Item 215 is used up to save a fallen unit once, leaving it a tenth
							// of its maximum. Otherwise the hero's fall sets battleResult to 2,
							// and a companion's fall costs 1 affinity through addStress.
							if (GameRules.getItemCount(view, target, 215) > 0) {
								view.textA = view.textA + targetName + "は倒れたが、\n" + ItemNames.itemNames[215]
										+ "のおかげですぐ復帰した！\n";
								GameRules.addItem(view, target, 215, -1);
								view.cells[target].attrs[10] = view.cells[target].attrs[11] / 10;
							} else {
								view.textA = view.textA + targetName + "は倒れた！\n";
								view.cells[target].attrs[10] = 0;
								if (target == 0) {
									battleResult = 2;
								} else {
									view.textA = view.textA + targetName + "との友好度が1下がった。\n";
									GameRules.addStress(view, target, -1);
								}
							}
						} else {
							appendEventMessage(view, target);
							// Opponent 4 at slotK 2 or more poisons the hero on a randomInt(2) ==
							// 0 roll. vars[27] set to 1 is the hero's poison flag, which the
							// hero's attacks read later.
							if (target == 0 && view.gameData.vars[27] != 1 && view.slotJ == 4 && view.slotK >= 2
									&& view.randomInt(2) == 0) {
								view.textA = view.textA + view.gameData.heroName + "は毒をくらった！\n";
								view.gameData.vars[27] = 1;
							}
						}
						view.playSound(3);
						view.valueA = 8;
					}
					// These countdowns run once per opponent action that reaches this point, not
					// once per round.
					if (enemyDefBuffTurns > 0) {
						enemyDefBuffTurns--;
						if (enemyDefBuffTurns <= 0) {
							view.textA = view.textA + attackerName + "の防御力が戻った。\n";
						}
					}
					if (magicBlockTurns > 0) {
						magicBlockTurns--;
						if (magicBlockTurns <= 0) {
							view.textA = view.textA + "魔法が使えるようになりました。\n";
						}
					}
					if (blindTurns > 0) {
						blindTurns--;
						if (blindTurns <= 0) {
							view.textA = view.textA + "前が見えるようになりました。\n";
						}
					}
					if (poisoned && view.slotJ != -1) {
						// Example: 20 remaining gives 2. With 1 remaining, a damage of 1 would
						// reach 0, so nothing is taken.
						int poisonDamage = view.loopCounter / 8;
						if (poisonDamage < 1) {
							poisonDamage = 1;
						}
						if (view.loopCounter - poisonDamage > 0) {
							view.loopCounter -= poisonDamage;
							view.textA = view.textA + "敵は毒で" + poisonDamage + "のダメージ！\n";
						}
					}
				} else {
					// a party member acts
					int regenIndex = -1;
					// The unit's index picks its regenCharges slot; a unit at 0 hit points neither
					// heals nor uses a charge.
					if (turnOrder[turn] == 0 && regenCharges[0] > 0) {
						regenIndex = 0;
					}
					if (turnOrder[turn] == view.gameData.vars[148] && regenCharges[1] > 0) {
						regenIndex = 1;
					}
					if (turnOrder[turn] == view.gameData.vars[149] && regenCharges[2] > 0) {
						regenIndex = 2;
					}
					if (turnOrder[turn] == view.gameData.vars[150] && regenCharges[3] > 0) {
						regenIndex = 3;
					}
					if (regenIndex != -1 && view.cells[turnOrder[turn]].attrs[10] > 0) {
						view.cells[turnOrder[turn]].attrs[10] = view.cells[turnOrder[turn]].attrs[10]
								+ view.cells[turnOrder[turn]].attrs[11] / 16;
						if (view.cells[turnOrder[turn]].attrs[10] > view.cells[turnOrder[turn]].attrs[11]) {
							view.cells[turnOrder[turn]].attrs[10] = view.cells[turnOrder[turn]].attrs[11];
						}
						regenCharges[regenIndex]--;
					}
					int attackType = view.cells[turnOrder[turn]].attrs[14];
					// The hero's action is chosen in this order: sleep, falling asleep, defending,
					// item use, then attack.
					if (playerSleepTurns > 0 && turnOrder[turn] == 0) {
						view.textA = view.textA + view.gameData.heroName + "は眠っている。\n";
						playerSleepTurns--;
						if (playerSleepTurns <= 0) {
							view.textA = view.textA + view.gameData.heroName + "は目を覚ました！\n";
						}
					} else if (turnOrder[turn] == 0 && playerSleepTurns <= 0
							&& view.cells[0].attrs[37] >= view.randomInt(30) + 70) {
						view.textA = view.textA + view.gameData.heroName + "は眠くて、ついうっかり\n寝てしまった！\n";
						playerSleepTurns = view.randomInt(2) + 1;
					} else if (defending && turnOrder[turn] == 0) {
						view.textA = view.textA + view.gameData.heroName + "は防御している。\n";
					} else if (view.musicMode == 2 && turnOrder[turn] == 0) {
						BattleActions.useItem(view);
					} else if (view.slotJ != 34) {
						String actorName = GameRules.getUnitName(view, turnOrder[turn]);
						int attackPower = view.cells[turnOrder[turn]].attrs[12] + GameRules.getItemEffect(view, attackType);
						// A companion whose attrs[19] is below a randomInt(100) roll refuses to
						// attack while airState is 0; with 60, any roll above 60 refuses. The
						// refusal text depends on the unit.
						if (turnOrder[turn] != 0 && view.cells[turnOrder[turn]].attrs[19] < view.randomInt(100)
								&& airState == 0) {
							if (turnOrder[turn] == 29) {
								view.textA = view.textA + actorName + "「あーめんどくさい。\nなんで戦わなきゃならないの？」\n";
							} else if (turnOrder[turn] == view.gameData.vars[29]) {
								if (view.gameData.vars[143] <= 1) {
									view.textA = view.textA + actorName + "「私、疲れたわ。\nあなた一人で頑張ればいいわよ」\n";
								} else {
									view.textA = view.textA + actorName + "「くたびれたー。\nお前一人で頑張ってくれよ」\n";
								}
							} else if (GameRules.isSellable(view, turnOrder[turn])) {
								view.textA = view.textA + actorName + "「疲れたわい。\nちょっと一休みするぞ」\n";
							} else {
								view.textA = view.textA + actorName + "「あたしゃ疲れたよ。\n一休みさせてちょうだいね」\n";
							}
							view.textA = view.textA + actorName + "との友好度が低いため、\n攻撃してくれませんでした。\n";
							view.drawFrame();
							BattleActions.waitForActionTimers(view);
							continue;
						}
						// A charmed member hits the hero through the hero's own armor effects. If
						// the hero falls, break leaves the turn loop at once and the round returns
						// 2.
						if (turnOrder[turn] == charmedIndex) {
							damage = attackPower - (GameRules.getItemEffect(view, view.cells[0].attrs[15])
									+ GameRules.getItemEffect(view, view.cells[0].attrs[16])) + view.randomInt(10);
							if (damage < 1) {
								damage = 1;
							}
							view.textA = view.textA + actorName + "は魅了されている！\n" + view.gameData.heroName + "を攻撃してきた！\n" + damage + "のダメージを与えた！\n";
							view.cells[0].attrs[10] -= damage;
							if (view.cells[0].attrs[10] <= 0) {
								view.cells[0].attrs[10] = 0;
								view.textA = view.textA + view.gameData.heroName + "は倒れた！\n";
								battleResult = 2;
							}
							view.playSound(3);
							view.valueA = 8;
							view.drawFrame();
							BattleActions.waitForActionTimers(view);
							if (view.cells[0].attrs[10] <= 0) {
								break;
							}
							continue;
						}
						// Time stop costs the turn of every member that reaches this point, the
						// hero included.
						if (timeStopTurns > 0) {
							view.textA = view.textA + "時間が停止しているので、\n" + actorName + "は動けない！";
							view.drawFrame();
							BattleActions.waitForActionTimers(view);
							continue;
						}
						// Plain hit before bonuses; applyDamageBonus may then change the static
						// damage.
						damage = attackPower - defense - reduction + view.randomInt(10);
						if (damage < 1) {
							damage = 1;
						}
						BattleActions.applyDamageBonus(view, turnOrder[turn]);
						if (enemyDefDebuffTurns > 0) {
							int baseDamage = damage;
							// Example: attack power 80 adds 20.
							damage = attackPower / 4 + baseDamage;
						}
						if (turnOrder[turn] == 75 && airState == 2) {
							// Example: 40 becomes 40 + 40 + 10 + randomInt(10).
							damage += damage + damage / 4 + view.randomInt(damage / 4);
						}
						if (view.cells[turnOrder[turn]].attrs[14] == 50) {
							// Weapon 50 spreads the damage: for 40, it adds randomInt(30) - 10.
							damage += view.randomInt(damage / 2 + damage / 4) - damage / 4;
						} else if (view.cells[turnOrder[turn]].attrs[14] == 51 && view.gameData.vars[4] % 10 == 7) {
							damage += damage / 2;
						}
						// The two hero bonuses each add a fifth of the current value: 50 becomes
						// 60, then 72.
						if (turnOrder[turn] == 0 && view.gameData.vars[173] > 0) {
							damage += damage / 5;
						}
						if (turnOrder[turn] == 0 && view.gameData.vars[72] > 0) {
							damage += damage / 5;
						}
						// Spell results are cleared before the spell calls, so flags from an
						// earlier actor do not carry over.
						for (int k = 0; k < effectCounts.length; k++) {
							effectCounts[k] = 0;
						}
						spellKind = 0;
						superEffective = false;
						sameAttribute = false;
						critical = false;
						defenseDownItem = false;
						partyDefenseItem = false;
						darkMagic = false;
						view.targetY = -1;
						String targetName;
						if (view.slotJ != -1) {
							targetName = GameData2.enemyNamesByType[view.slotJ][view.slotK];
						} else {
							targetName = TextTable.unitNames[view.hpValue];
						}
						extraText = "";
						int healCount = 0;
						// Spells are tried only if the hero picked one or the plain hit would not
						// finish the opponent; a finishing plain hit skips them.
						if (selectedSpell != -1 || actionMode != -1 || damage < view.loopCounter) {
							// A companion casts support magic when magic is not blocked and its
							// attrs[33] covers bulletPrices[0]. The hero casts only when
							// selectedSpell is set, and the choice is then cleared.
							if (turnOrder[turn] != 0 && magicBlockTurns == 0
									&& view.cells[turnOrder[turn]].attrs[33] >= GameData2.bulletPrices[0]
									|| turnOrder[turn] == 0 && selectedSpell != -1) {
								BattleActions.castSupportSpell(view, turnOrder[turn], turn, damage);
								if (turnOrder[turn] == 0 && selectedSpell != -1) {
									selectedSpell = -1;
								}
							}
							healCount = effectCounts[3];
							// A companion tries attack magic only if the support step did nothing
							// (spellKind 0 and no heal count). The hero tries it only when
							// actionMode is set.
							if (turnOrder[turn] != 0 && spellKind == 0 && healCount == 0 && magicBlockTurns == 0
									&& view.cells[turnOrder[turn]].attrs[32] >= GameData2.bulletPrices[0]
									|| turnOrder[turn] == 0 && actionMode != -1) {
								BattleActions.castAttackSpell(view, turnOrder[turn], turn, damage);
								if (turnOrder[turn] == 0 && actionMode != -1) {
									actionMode = -1;
								}
								if (turnOrder[turn] == 0 && view.gameData.vars[171] > 0) {
									damage += damage / 5;
								}
								// With vars[195] at 200 or more, an effectCounts[1] of 3 doubles
								// the hero's spell damage and gets its own name in the message.
								if (turnOrder[turn] == 0 && view.gameData.vars[195] >= 200 && effectCounts[1] == 3) {
									damage += damage;
								}
							}
						}
						int spellTotal = effectCounts[0] + effectCounts[1] + effectCounts[2] + healCount;
						if (damage < 1) {
							damage = 1;
						}
						// Support outcomes deal no damage.
						if (defenseDownItem || partyDefenseItem || spellKind > 0) {
							damage = 0;
						}
						// Only a plain hit, with no spell counts and no darkMagic, can miss, crit
						// or trigger weapon effects.
						if (spellTotal == 0 && !darkMagic && damage > 0) {
							if (blindTurns > 0 && view.randomInt(2) == 0) {
								view.textA = view.textA + "前が良く見えない！\n" + actorName + "の攻撃は当たらなかった。\n";
								damage = 0;
							}
							if (turnOrder[turn] == 0 && view.gameData.vars[116] > 0) {
								damage = 1;
							}
							// A critical needs randomInt(critRange) == 0, with critRange 10, or 7
							// with a crit bonus. It adds half; since 1 / 2 is 0, a damage of 1 is
							// raised to 2.
							int critRange = 10;
							if (GameRules.hasCritBonus(view, turnOrder[turn])) {
								critRange = 7;
							}
							if (view.randomInt(critRange) == 0) {
								critical = true;
								damage += damage / 2;
								if (damage == 1) {
									damage = 2;
								}
							} else if (turnOrder[turn] == 0 && view.cells[turnOrder[turn]].attrs[38] < view.randomInt(20)) {
								view.textA = view.textA + view.gameData.heroName + "は腹が減って力がでない！\n";
								damage /= 2;
							} else if (view.cells[turnOrder[turn]].attrs[14] == 70 && view.randomInt(7) == 0) {
								if (view.randomInt(6) == 0) {
									damage *= 3;
									view.textA = view.textA + "ガトリング弾が3発ヒット！\n";
								} else {
									damage *= 2;
									view.textA = view.textA + "ガトリング弾が2発ヒット！\n";
								}
							} else {
								BattleActions.applyBattleEffect(view, turnOrder[turn], actorName, targetName);
							}
						}
						if (view.slotJ != -1) {
							// Opponent 18 dodges a damaging hit on randomInt(7) == 0.
							if (view.slotJ == 18 && damage > 0 && view.randomInt(7) == 0) {
								if (view.randomInt(2) == 0) {
									view.textA = view.textA + targetName + "「あたらなければ\nどうということもない！」\n" + actorName
											+ "の攻撃をかわした！\n";
								} else {
									view.textA = view.textA + targetName + "「そうそうあたる\nものではない！」\n" + actorName
											+ "の攻撃をかわした！\n";
								}
								damage = 0;
							}
							// Example with fieldCharges 3: the first two damaging hits are cut to
							// an eighth, at least 1, and the third prints the breakthrough line
							// and deals full damage.
							if (view.slotJ == 22 && damage > 1 && fieldCharges > 0) {
								fieldCharges--;
								if (fieldCharges <= 0) {
									view.textA = view.textA + "「TAフィールド突破！！機体損傷！！」\n";
								} else {
									view.textA = view.textA + "「TAフィールド展開中…損害軽微です」\n";
									damage /= 8;
									if (damage < 1) {
										damage = 1;
									}
								}
							}
							// Opponent 26 takes at most 1 from a non-critical hit, plus
							// randomInt(3) from weapon 55.
							if (view.slotJ == 26 && !critical) {
								if (damage > 1) {
									damage = 1;
								}
								if (attackType == 55) {
									damage += view.randomInt(3);
								}
							} else if (view.slotJ <= 32 && view.randomInt(6) == 0 && attackType == 71
									&& view.loopCounter > damage) {
								view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK] / 10
										+ view.randomInt(GameData2.levelExpTable[view.slotJ][view.slotK] / 10);
								if (view.loopCounter < 1) {
									view.loopCounter = 1;
								}
								view.textA = view.textA + actorName + "のチェーンソー攻撃！\n敵に致命的ダメージ！\n敵のHPが"
										+ view.loopCounter + "になった。\n";
								damage = 0;
								view.playSound(3);
								view.valueB = 8;
							}
							view.loopCounter -= damage;
							if (view.loopCounter <= 0) {
								view.loopCounter = 0;
								// Opponent 16 may get up once: reviveState 1 holds back
								// initTurnState, and the revival step further down resets its hit
								// points.
								if (view.slotJ == 16 && view.randomInt(2) == 0 && reviveState == 0) {
									reviveState = 1;
								} else {
									BattleActions.initTurnState(view);
								}
							}
						} else {
							// A unit opponent reaching 0 makes the round a win directly.
							view.loopCounter -= damage;
							if (view.loopCounter <= 0) {
								view.loopCounter = 0;
								battleResult = 1;
							}
						}
						// The spell message takes its name from whichever effectCounts entry holds
						// 1 to 3: item 203, 204 or 205 for indices 0 to 2, and 209 for index 3.
						// Example: an effectCounts[1] of 2 names item 204 and bulletTypeNames[6].
						if (spellTotal > 0 && !darkMagic && damage > 0) {
							int spellItem = 203;
							String spellName = GameData2.bulletTypeNames[0];
							if (effectCounts[0] == 2) {
								spellName = GameData2.bulletTypeNames[5];
							} else if (effectCounts[0] == 3) {
								spellName = GameData2.bulletTypeNames[8];
							} else if (effectCounts[1] == 1) {
								spellItem = 204;
								spellName = GameData2.bulletTypeNames[1];
							} else if (effectCounts[1] == 2) {
								spellItem = 204;
								spellName = GameData2.bulletTypeNames[6];
							} else if (effectCounts[1] == 3) {
								spellItem = 204;
								spellName = GameData2.bulletTypeNames[9];
								if (turnOrder[turn] == 0 && view.gameData.vars[195] >= 200) {
									spellName = "究極冷気魔法";
								}
							} else if (effectCounts[2] == 1) {
								spellItem = 205;
								spellName = GameData2.bulletTypeNames[2];
							} else if (effectCounts[2] == 2) {
								spellItem = 205;
								spellName = GameData2.bulletTypeNames[7];
							} else if (effectCounts[2] == 3) {
								spellItem = 205;
								spellName = GameData2.bulletTypeNames[10];
							} else if (effectCounts[3] == 1) {
								spellItem = 209;
								spellName = GameData2.bombNames[1];
							} else if (effectCounts[3] == 2) {
								spellItem = 209;
								spellName = GameData2.bombNames[3];
							}
							view.textA = view.textA + actorName + "は" + ItemNames.itemNames[spellItem] + "を使い、\n" + spellName
									+ "を唱えた！\n" + targetName + "に" + damage + "のダメージ！\n";
							if (superEffective) {
								view.textA = view.textA + "効果絶大！\n";
							}
							if (sameAttribute) {
								view.textA = view.textA + "同属性で低効果…。\n";
							}
							// The ran-out line appears when both owned[spellItem] and the caster's
							// count are 0.
							if (view.gameData.owned[spellItem] == 0 && GameRules.getItemCount(view, turnOrder[turn], spellItem) == 0) {
								view.textA = view.textA + ItemNames.itemNames[spellItem] + "が無くなった！\n";
							}
							view.playSound(2);
							view.playSound(3);
							view.valueC = 8;
						} else if (partyDefenseItem) {
							view.textA = view.textA + actorName + "は" + ItemNames.itemNames[207] + "を使い、\n"
									+ GameData2.bulletTypeNames[4] + "を唱えた！\n皆の防御力が上がった！\n";
							if (GameRules.getItemCount(view, 0, 207) == 0 && GameRules.getItemCount(view, turnOrder[turn], 207) == 0) {
								view.textA = view.textA + ItemNames.itemNames[207] + "が無くなった！\n";
							}
							view.playSound(2);
							view.valueC = 8;
						} else if (defenseDownItem) {
							view.textA = view.textA + actorName + "は" + ItemNames.itemNames[206] + "を使い、\n"
									+ GameData2.bulletTypeNames[3] + "を唱えた！\n" + targetName + "の防御力が下がった！\n";
							if (GameRules.getItemCount(view, 0, 206) == 0 && GameRules.getItemCount(view, turnOrder[turn], 206) == 0) {
								view.textA = view.textA + ItemNames.itemNames[206] + "が無くなった！\n";
							}
							view.playSound(2);
							view.valueC = 8;
						} else if (darkMagic) {
							switch (view.randomInt(3)) {
							case 0:
								view.textA = view.textA + actorName
										+ "「漆黒より来たれし闇物質よ、\n我が眼前の悪しき敵を灰塵に帰せ！\n究極魔法・エクスプロード！」\n";
								break;
							case 1:
								view.textA = view.textA + actorName
										+ "「黒より黒き暗闇の眷属よ、\n我が名の元にその呪われし威力を示せ！\n最終魔法・エクスプロード！」\n";
								break;
							case 2:
								view.textA = view.textA + actorName
										+ "「邪神より生まれし暗き剣よ、\n我が手先となりて彼奴を斬り裂け！\n禁忌魔法・エクスプロード！」\n";
								break;
							default:
								break;
							}
							view.textA = view.textA + targetName + "に" + damage + "のダメージ！\n";
							if (GameRules.getItemCount(view, turnOrder[turn], 208) == 0) {
								view.textA = view.textA + ItemNames.itemNames[208] + "が無くなった！\n";
							}
							view.playSound(2);
							view.playSound(3);
							view.valueB = 8;
						} else if (spellKind == 1 && view.cells[turnOrder[turn]].attrs[33] > 0) {
							String healedName = GameRules.getUnitName(view, healTarget);
							String spellName = GameData2.bombNames[0];
							view.textA = view.textA + actorName + "は" + ItemNames.itemNames[209] + "を使い、\n" + spellName
									+ "を唱えた！\n" + healedName + "のHPが回復した！\n";
							view.playSound(2);
							int healAmount = view.cells[healTarget].attrs[11] / 2;
							int[] stats = view.cells[healTarget].attrs;
							stats[10] = healAmount + stats[10];
							if (view.cells[healTarget].attrs[10] > view.cells[healTarget].attrs[11]) {
								view.cells[healTarget].attrs[10] = view.cells[healTarget].attrs[11];
							}
							if (view.gameData.owned[209] == 0 && GameRules.getItemCount(view, turnOrder[turn], 209) == 0) {
								view.textA = view.textA + ItemNames.itemNames[209] + "が無くなった！\n";
							}
						} else if (spellKind == 2 && view.cells[turnOrder[turn]].attrs[33] > 0) {
							String spellName = GameData2.bombNames[2];
							view.textA = view.textA + actorName + "は" + ItemNames.itemNames[209] + "を使い、\n" + spellName
									+ "を唱えた！\n全員のHPが回復した！\n";
							view.playSound(2);
							int[] members = new int[] { 0, -1, -1, -1 };
							targetCount = 1;
							for (int k = 0; k < 3; k++) {
								if (view.gameData.vars[k + 148] != -1) {
									members[targetCount++] = view.gameData.vars[k + 148];
								}
							}
							for (int k = 0; k < targetCount; k++) {
								if (view.cells[members[k]].attrs[10] > 0) {
									int healAmount = view.cells[members[k]].attrs[11] / 2;
									int[] stats = view.cells[members[k]].attrs;
									stats[10] = healAmount + stats[10];
									if (view.cells[members[k]].attrs[10] > view.cells[members[k]].attrs[11]) {
										view.cells[members[k]].attrs[10] = view.cells[members[k]].attrs[11];
									}
								}
							}
							if (view.gameData.owned[209] == 0 && GameRules.getItemCount(view, turnOrder[turn], 209) == 0) {
								view.textA = view.textA + ItemNames.itemNames[209] + "が無くなった！\n";
							}
						} else if (spellKind == 3 && view.cells[turnOrder[turn]].attrs[33] > 0) {
							String revivedName = GameRules.getUnitName(view, healTarget);
							view.textA = view.textA + actorName + "「父と子と精霊の名において\n主に乞願う…哀れな" + revivedName
									+ "の\n御霊をよみがえらせたまえ！」\n";
							if (view.cells[healTarget].attrs[10] <= 0) {
								view.cells[healTarget].attrs[10] = view.cells[healTarget].attrs[11] / 8;
								BattleActions.advanceUnitCounter(view, turnOrder[turn], 1);
								BattleActions.consumeStat(view, turnOrder[turn], 209, 10);
								view.textA = view.textA + revivedName + "は生き返った！\n";
								view.playSound(2);
							} else {
								view.textA = view.textA + "しかし" + revivedName + "は死んでいない。\n";
							}
						} else if (spellKind == 4 && view.cells[turnOrder[turn]].attrs[33] > 0) {
							String spellName = GameData2.bombNames[5];
							view.textA = view.textA + "「偉大なる主と聖母よ、我らの窮地を\n救い、邪なる者を破る力を与え給え！」\n"
									+ actorName + "は" + spellName + "を唱えた！\n全員のHPが全回復した！\n";
							view.playSound(2);
							int[] members = new int[] { 0, -1, -1, -1 };
							targetCount = 1;
							for (int k = 0; k < 3; k++) {
								if (view.gameData.vars[k + 148] != -1) {
									members[targetCount++] = view.gameData.vars[k + 148];
								}
							}
							for (int k = 0; k < targetCount; k++) {
								view.cells[members[k]].attrs[10] = view.cells[members[k]].attrs[11];
							}
							if (view.gameData.owned[210] == 0 && GameRules.getItemCount(view, turnOrder[turn], 210) == 0) {
								view.textA = view.textA + ItemNames.itemNames[210] + "が無くなった！\n";
							}
						} else if (turnOrder[turn] == 75 && airState > 0) {
							switch (airState) {
							case 1:
								view.textA = view.textA + actorName + "は空高くジャンプした！\n";
								break;
							case 2:
								view.textA = view.textA + actorName + "は空中から" + targetName + "に\n飛びかかり、" + damage
										+ "のダメージを\n与えた！\n";
								view.playSound(3);
								view.valueB = 8;
								break;
							default:
								break;
							}
							airState++;
							if (airState > 2) {
								airState = 0;
							}
						} else if (damage > 0) {
							// Weapons 67, 60, 69 and 64 can defeat the opponent at once, each
							// under its own roll and opponent range. A one-hit kill replaces the
							// normal damage message.
							int oneHitKill = 0;
							if (attackType == 67 && view.randomInt(16) == 0 && view.slotJ <= 32) {
								view.textA = view.textA + actorName + "はライフルで狙撃した！\n" + targetName + "の急所にヒット！\n"
										+ targetName + "を一撃で倒した！\n";
								BattleActions.initTurnState(view);
								view.playSound(3);
								view.valueB = 8;
								oneHitKill = 1;
							} else if (attackType == 60 && view.slotJ == 20) {
								view.textA = view.textA + actorName + "はドラゴン殺しを振り上げ、\n" + targetName + "を一刀両断にした！\n"
										+ targetName + "を一撃で倒した！\nそれは剣というにはあまりに\n大きすぎた…まさに鉄塊だった。\n";
								BattleActions.initTurnState(view);
								view.playSound(3);
								view.valueB = 8;
								oneHitKill = 1;
							} else if (attackType == 69 && (view.slotJ == 2 || view.slotJ == 6 || view.slotJ == 10
									|| view.slotJ == 14 || view.slotJ == 18 || view.slotJ == 30) && view.randomInt(5) == 0) {
								view.textA = view.textA + actorName + "の" + ItemNames.itemNames[69] + "が怪光線を\n発した！\n"
										+ targetName + "は電磁波によりシステムが\nダウンしてしまった。";
								BattleActions.initTurnState(view);
								view.playSound(2);
								view.valueB = 8;
								oneHitKill = 1;
							} else if (attackType == 64 && view.slotJ < 32 && view.randomInt(6) == 0) {
								view.textA = view.textA + actorName + "の" + ItemNames.itemNames[64] + "が光る！\n" + targetName
										+ "はその存在を完全に\n消されてしまった！";
								BattleActions.initTurnState(view);
								view.playSound(2);
								view.valueB = 8;
								oneHitKill = 1;
							}
							if (oneHitKill == 0) {
								if (critical) {
									view.textA = view.textA + "痛快な一撃！\n";
								} else if (!silencedAttack) {
									BattleActions.appendAttackFlavor(view, turnOrder[turn], actorName, targetName);
								}
								view.textA = view.textA + actorName + "は" + targetName + "に\n" + damage
										+ "のダメージを与えた！\n" + extraText;
								view.playSound(3);
								view.valueB = 8;
								// A poisoned hero loses a fifteenth of maximum after attacking,
								// but only while above that amount plus 1, so the hero never drops
								// below 1. Example: a maximum of 150 and 50 hit points leave 40.
								if (view.gameData.vars[27] == 1 && turnOrder[turn] == 0
										&& view.cells[0].attrs[10] > view.cells[0].attrs[11] / 15 + 1) {
									int poisonDamage = view.cells[0].attrs[11] / 15;
									if (view.cells[0].attrs[10] - poisonDamage < 1) {
										poisonDamage = view.cells[0].attrs[10] - 1;
									}
									view.cells[0].attrs[10] -= poisonDamage;
									view.textA = view.textA + "毒で" + poisonDamage + "のダメージを受けた！\n";
								} else if (attackType == 56
										&& view.cells[turnOrder[turn]].attrs[10] < view.cells[turnOrder[turn]].attrs[11]) {
									int healAmount = view.cells[turnOrder[turn]].attrs[11] / 24;
									view.cells[turnOrder[turn]].attrs[10] += healAmount;
									if (view.cells[turnOrder[turn]].attrs[10] > view.cells[turnOrder[turn]].attrs[11]) {
										view.cells[turnOrder[turn]].attrs[10] = view.cells[turnOrder[turn]].attrs[11];
									}
									view.textA = view.textA + ItemNames.itemNames[56] + "の力で" + healAmount + "回復した！\n";
								} else if (!poisoned && attackType == 59 && view.randomInt(5) == 0) {
									view.textA = view.textA + ItemNames.itemNames[59] + "で毒を与えた！\n";
									poisoned = true;
								} else if (!poisoned && attackType == 68 && view.randomInt(3) == 0) {
									view.textA = view.textA + ItemNames.itemNames[68] + "で毒を与えた！\n";
									poisoned = true;
								}
							}
						}
						// The kill is drawn first, then the revival text, which leaves the
						// opponent with half of levelExpTable. reviveState 2 prevents a second
						// revival.
						if (reviveState == 1) {
							view.drawFrame();
							BattleActions.waitForActionTimers(view);
							view.textA = "しかし" + targetName + "は復活した！\n" + view.gameData.heroName
									+ "「往生際の悪い奴め！」\n";
							reviveState = 2;
							view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK] / 2;
						}
					} else {
						view.textA = view.textA + GameRules.getUnitName(view, turnOrder[turn]) + "の攻撃！\nしかし"
								+ GameData2.enemyNamesByType[view.slotJ][view.slotK] + "の腹の肉に押し返された！\n"
								+ GameData2.enemyNamesByType[view.slotJ][view.slotK]
								+ "「私の腹はゴムみたいなもので\nしてねえ。どんな攻撃も通用しないん\nですよ。ぶひひ」";
					}
					// Only the hero's turns use up attackBuffTurns.
					if (turnOrder[turn] == 0 && attackBuffTurns > 0) {
						attackBuffTurns--;
						if (attackBuffTurns <= 0) {
							view.textA = view.textA + view.gameData.heroName + "の攻撃力が戻った。\n";
						}
					}
				}
			}
			// Every finished turn is drawn and waited on before the next actor.
			view.drawFrame();
			BattleActions.waitForActionTimers(view);
			// statCounts[4] counts losses; any result ends the round without further turns.
			if (battleResult == 2) {
				view.gameData.statCounts[4]++;
			}
			if (battleResult != 0) {
				break;
			}
			// some enemies attack again in the same round
			if (turn != 5 && turnOrder[turn] == PLAYER_SLOT
					&& (comboPhase == 2 && view.slotJ == 27 && comboCount < 2
							|| view.slotJ == 10 && comboCount < 1 && view.randomInt(2) == 0)) {
				comboCount++;
				turn--;
			}
			// A comboPhase of 1 becomes 2 only after a finished turn, so its combo starts on a
			// later turn.
			if (comboPhase == 1) {
				comboPhase = 2;
			}
		}
		// These three durations count rounds rather than actions.
		if (defenseBuffTurns > 0) {
			defenseBuffTurns--;
			if (defenseBuffTurns <= 0) {
				view.textA = "一時的に上がっていた\n皆の防御力が戻った。\n";
				view.drawFrame();
				BattleActions.waitForActionTimers(view);
			}
		}
		if (enemyDefDebuffTurns > 0) {
			enemyDefDebuffTurns--;
			if (enemyDefDebuffTurns <= 0) {
				view.textA = "一時的に下がっていた\n敵の防御力が戻った。\n";
				view.drawFrame();
				BattleActions.waitForActionTimers(view);
			}
		}
		if (timeStopTurns > 0) {
			timeStopTurns--;
			if (timeStopTurns <= 0) {
				view.textA = "時間停止が解けた。\n";
				view.drawFrame();
				BattleActions.waitForActionTimers(view);
			}
		}
		return battleResult;
	}
}
