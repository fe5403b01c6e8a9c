/*
 * Runs what happens as the player walks the town, the outer map, the kingdom maps and the dungeon
 * floors, plus the dungeon's yes/no screens and the slot machine. handleTileEvent is the per-tick
 * step driver: while subMode counts down it completes the current step, then runs the arrival
 * event for the new cell (chests, holes, ore, map exits, random encounters through tryRandomDrop),
 * and when no step is running it turns pendingState input into a move checked against the current
 * map, which vars[25] selects. enterDungeonFloor and enterSpecialRoom rebuild gameData.tiles and
 * the monster arrays for a new floor, and openChest rolls chest loot. handleConfirm answers the
 * confirmation states those events open. All methods share state through the GameView passed in,
 * mostly gameData.vars, cells[0].attrs (player x, y and facing) and the text and state fields.
 */
package jp.selrezo.dogujinla;

public class DungeonEvents {
	/**
	 * Scans the first vars[132] monster slots for one on the player's cell offset by (dx, dy) and
	 * returns the first match's index. With no monster there it returns -1 when tileCode is usable
	 * and -2 when it is not. The caller moves only on -1 and treats only an index of 0 or more as
	 * a monster.
	 */
	private static int findMonsterAt(GameView that, int tileCode, int dx, int dy) {
		int index;
		for (index = 0; index < that.gameData.vars[132]; ++index) {
			if (that.cells[0].attrs[0] + dx == that.gameData.monsterX[index] && that.cells[0].attrs[1] + dy == that.gameData.monsterY[index]) {
				return index;
			}
		}
		return (GameRules.isUsableTile(that, tileCode) ? -1 : -2);
	}
	
	/**
	 * Rolls and grants the contents of a floor chest and returns the item id, or -1 when the chest
	 * held a monster. A zero randomInt(7) sets up an entity of kind 32 and enters state 81, and
	 * the chest tile stays in place. Otherwise the item is added, statistics[5] counts the opened
	 * chest and the tile under the player is cleared to 0. A true flag, passed by the key and trap
	 * confirmations, skips the fifteen-way table and always uses the ten-way one.
	 */
	public static int openChest(GameView that, boolean flag) {
		int itemId = -1;
		if (that.randomInt(7) == 0) {
			EntitySpawner.setupEntity(that, -1, 32);
			that.changeState(81);
		} else {
			itemId = 298;
			// The divisor for the table choice is 22 minus the floor depth in vars[26], 8 less
			// again while vars[77] is positive. The clamp inside the condition below keeps it at
			// 12 or more.
			int chance = 22 - that.gameData.vars[26];
			if (that.gameData.vars[77] > 0) {
				chance -= 8;
			}
			// Example: at depth 3 with vars[77] at 0, chance is 19, so any nonzero randomInt(19)
			// uses the fifteen-way table and zero falls to the ten-way one. At depth 5 with
			// vars[77] positive, 22 - 5 - 8 = 9, which the clamp raises to 12.
			if (!flag && that.randomInt(chance = chance >= 12 ? chance : 12) != 0) {
				// Results 0 to 13 pick the listed items, and the remaining result lands in the
				// default, the same item 298 the chest started with.
				switch (that.randomInt(15)) {
				case 0: {
					itemId = 328;
					break;
				}
				case 1: {
					itemId = 327;
					break;
				}
				case 2: {
					itemId = 324;
					break;
				}
				case 3: {
					itemId = 325;
					break;
				}
				case 4: {
					itemId = 326;
					break;
				}
				case 5: {
					itemId = 321;
					break;
				}
				case 6: {
					itemId = 229;
					break;
				}
				case 7: {
					itemId = 290;
					break;
				}
				case 8: {
					itemId = 291;
					break;
				}
				case 9: {
					itemId = 292;
					break;
				}
				case 10: {
					itemId = 297;
					break;
				}
				case 11: {
					itemId = 357;
					break;
				}
				case 12: {
					itemId = 323;
					break;
				}
				case 13: {
					itemId = 310;
					break;
				}
				default: {
					itemId = 298;
					break;
				}
				}
			} else {
				// The ten-way table, also reached whenever flag is true. Some entries make a
				// nested roll that swaps in another item.
				switch (that.randomInt(10)) {
				case 0: {
					itemId = 311;
					if (that.randomInt(8) == 0) {
						itemId = 156;
					}
					break;
				}
				case 1: {
					itemId = 185;
					break;
				}
				case 2: {
					itemId = 299;
					break;
				}
				case 3: {
					itemId = 165;
					// The two nested rolls are independent and the later one wins, so item 170
					// replaces 167 when both hit.
					if (that.randomInt(24) == 0) {
						itemId = 167;
					}
					if (that.randomInt(32) == 0) {
						itemId = 170;
					}
					break;
				}
				case 4: {
					itemId = 168;
					break;
				}
				case 5: {
					itemId = 169;
					break;
				}
				case 6: {
					itemId = 35;
					break;
				}
				case 7: {
					itemId = 155;
					if (that.randomInt(16) == 0) {
						itemId = 296;
						break;
					}
					break;
				}
				case 8: {
					itemId = 181;
					break;
				}
				case 9: {
					itemId = 309;
					break;
				}
				}
			}
			GameRules.addItem(that, 0, itemId, 1);
			++that.gameData.statistics[5];
			// The count in the message is fixed at 1, matching the addItem call above.
			that.textA = "宝箱を開けた！\n" + ItemNames.itemNames[itemId] + "を" + 1 + "個手に入れた！";
			that.changeState(92);
			// Clearing the tile to 0 removes the chest, so the tile-6 branch of handleTileEvent
			// cannot fire on this cell again.
			that.gameData.tiles[that.cells[0].attrs[1]][that.cells[0].attrs[0]] = 0;
		}
		return itemId;
	}
	
	/**
	 * Called each tick on the walking maps, in two halves. When a step finishes on this tick it
	 * runs the arrival logic for the new cell. When no step is in progress it reads pendingState
	 * and tries to start the next one. Many branches change state and return at once, so one
	 * arrival fires at most one event.
	 */
	public static void handleTileEvent(GameView that) {
		boolean flag = false;
		// Facing as it was before this tick's move: 0 up, 1 down, 2 left, 3 right, following the
		// input mapping below. The exit checks use it, so only a step toward an edge leaves the
		// map.
		int counterA = that.cells[0].attrs[2];
		// flag becomes true only on the tick where subMode drops from 1 to 0, that is, when the
		// step started earlier has just ended. A subMode of 0 or less is not decremented.
		if (that.subMode > 0 && that.subMode-- == 1) {
			flag = true;
		}
		
		if (flag) {
			// vars[25] selects the map being walked: 0 uses fixed town exits, 1 uses outer-map
			// tile codes, and 2 is the floor built by enterDungeonFloor. Other values have no case
			// here and only go through the shared checks after the switch.
			switch (that.gameData.vars[25]) {
			case 0: {
				// The town is left by stepping up at y 8 or less, down at y 54 or more, left at x
				// 8 or less, or right at x 42 or more. This calls moveToTown(-1) and clears flagL.
				if (counterA == 0 && that.cells[0].attrs[1] <= 8 || counterA == 1 && that.cells[0].attrs[1] >= 54 || counterA == 2 && that.cells[0].attrs[0] <= 8 || counterA == 3 && that.cells[0].attrs[0] >= 42) {
					GameRules.moveToTown(that, -1);
					if (that.cells[2].attrs[25] == 0) {
						that.gameData.vars[28] = 1;
					}
					that.flagL = false;
					// Only story steps 2 and 3 add the companion's hint, and only step 2 also
					// advances the story through processEvent.
					if (that.gameData.vars[33] != 2 && that.gameData.vars[33] != 3) {
						return;
					}
					that.textA = GameRules.getUnitName(that, 2) + "「いいか" + that.gameData.companionName + "、木のある\n所には材木、山のある所には石材が\nあるんだぞ。歩いてみるんだ」";
					that.changeState(92);
					if (that.gameData.vars[33] == 2) {
						EventScript.processEvent(that);
					}
					return;
				} else if (that.cells[0].attrs[0] == 11 && that.cells[0].attrs[1] == 11) {
					that.pendingState = 0;
					that.musicMode = 0;
					that.cursorCol2 = 1;
					that.changeState(620);
				}
				// Every arrival on rows 18 or less in town runs FieldEvent.handleVisitor.
				if (that.cells[0].attrs[1] <= 18) {
					FieldEvent.handleVisitor(that);
					break;
				}
				break;
			}
			case 1: {
				// Outer-map code of the arrival cell, used both by the arrival switch and by the
				// foraging rolls below.
				int sotoTileChar = GameRules.getOuterTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]);
				// flagL, set true by every successful move further down, gates the entrance and
				// landmark checks. The refusals below clear it.
				if (that.flagL) {
					switch (sotoTileChar) {
					// Tile 95 is a dungeon entrance. Its position is kept in vars[46] and
					// vars[47], and the index of the mapRegionBounds row matching it by exact x
					// and y becomes the region in vars[65]. With no match, vars[65] keeps its
					// previous value.
					case 95: {
						that.gameData.vars[46] = that.cells[0].attrs[0];
						that.gameData.vars[47] = that.cells[0].attrs[1];
						for (int i = 0; i < GameData2.mapRegionBounds.length; ++i) {
							if (that.cells[0].attrs[0] == GameData2.mapRegionBounds[i][0] && that.cells[0].attrs[1] == GameData2.mapRegionBounds[i][1]) {
								that.gameData.vars[65] = i;
								break;
							}
						}
						// Region 0 stays closed before story step 18, and region 8 while the
						// player's attrs[9] is below 800. Both refusals clear flagL and return
						// without entering.
						if (that.gameData.vars[65] == 0 && that.gameData.vars[33] < 18) {
							that.textA = that.gameData.companionName + "「これって地下迷宮？\n怖いな…入るのやめようっと」\n今は入れません。";
							that.changeState(92);
							that.flagL = false;
							return;
						} else if (that.gameData.vars[65] == 8 && that.cells[0].attrs[9] < 800) {
							// A vars[143] of 1 or less picks the first wording of the companion's
							// line and higher values pick the second; the same split recurs
							// throughout this file.
							if (that.gameData.vars[143] <= 1) {
								that.textA = that.gameData.companionName + "「うーん…ここは俺のレベルが\n800以上になるまで入れないな。\n今、ここに入っても得なことは無い！\nデキる商人の知恵だよ！」";
							} else {
								that.textA = that.gameData.companionName + "「うーん…ここは私のレベルが\n800以上になるまで入れないわね。\n今、ここに入っても得なことは無い！\n女の勘よ！」";
							}
							that.changeState(92);
							that.flagL = false;
							return;
						} else {
							// Entering region 0 exactly at story step 18 sets flagQ before the
							// floor is built.
							if (that.gameData.vars[65] == 0 && that.gameData.vars[33] == 18) {
								that.flagQ = true;
							}
							DungeonEvents.enterDungeonFloor(that);
							return;
						}
						
					}
					// Tiles 123 and 126 lead to another map. j is the first unitBaseStats row
					// whose entries 0 and 1 equal the player's position, or the row count when
					// none matches. j 0 is the town. Any other j uses entries 2 and 3 of its row
					// as the spawn point, and the exit check further down uses entries 4 to 7 as
					// the edge bounds.
					case 123:
					case 126: {
						int j;
						for (j = 0; j < GameData2.unitBaseStats.length; ++j) {
							if (that.cells[0].attrs[0] == GameData2.unitBaseStats[j][0] && that.cells[0].attrs[1] == GameData2.unitBaseStats[j][1]) {
								break;
							}
						}
						GameRules.loadMapLayer(that, j);
						that.gameData.vars[46] = that.cells[0].attrs[0];
						that.gameData.vars[47] = that.cells[0].attrs[1];
						if (j == 0) {
							// Story step 4 (told to go home at step 3) ends on coming home.
							if (that.gameData.vars[33] == 4) {
								EventScript.processEvent(that);
							}
							GameRules.openScreenWithMessage(that, "街に帰りました。");
							return;
						} else {
							MessageWindow.setMode(that, 0);
							that.gameData.vars[25] = j;
							that.gameData.vars[26] = 0;
							that.cells[0].attrs[0] = GameData2.unitBaseStats[j][2];
							that.cells[0].attrs[1] = GameData2.unitBaseStats[j][3];
							that.cells[0].attrs[2] = 0;
							// placeRandomBuilding runs only when the new map differs from the last
							// one entered, which vars[24] records.
							if (that.gameData.vars[24] != j) {
								GameRules.placeRandomBuilding(that, false);
							}
							that.gameData.vars[24] = j;
							// j must be 3 or more here, since kingdomNames is read at j - 3.
							that.textD = GameData2.kingdomNames[j - 3];
							that.animTimer = 150;
							// Story step 38 on map 7 resets unit 17 and moves it off the map to
							// (-1, -1).
							if (that.gameData.vars[33] == 38 && j == 7) {
								GameRules.setUnitState(that, 17, 0);
								that.cells[17].attrs[3] = 0;
								that.cells[17].attrs[0] = -1;
								that.cells[17].attrs[1] = -1;
							}
							that.flagW = false;
							MessageWindow.setMode(that, 1);
							GameRules.refreshMapView(that);
							return;
						}
						
					}
					default: {
						// Stepping back onto the cell that updateMovement saved in vars[49] and
						// vars[50] on landing starts the reverse animation. The state becomes 20,
						// then counterB runs from 0 down to -40 in steps of 2, with one frame and
						// a 10 ms pause each, the mirror of the landing.
						if (that.cells[0].attrs[0] == that.gameData.vars[49] && that.cells[0].attrs[1] == that.gameData.vars[50]) {
							that.changeState(20);
							that.counterC = 0;
							that.counterB = 0;
							while (that.counterB > -40) {
								that.drawFrame();
								MessageWindow.pause(that, 10L);
								that.counterB -= 2;
							}
							that.pendingState = 0;
							return;
						}
						// Fixed landmark at (52, 4). vars[45] moves through three stages: at 0 it
						// is the first meeting, at 1 it waits until playerStats[14] reaches 1000
						// and then grants item 117, and at 2 each later visit gives one item 217.
						if (that.cells[0].attrs[0] == 52 && that.cells[0].attrs[1] == 4) {
							MessageWindow.showAt(that, GameRules.getItemIcon(that, TextTable.itemIcons[2], -1), 0);
							that.changeState(97);
							switch (that.gameData.vars[45]) {
							case 0: {
								that.textA = TextTable.npcNames[2] + "「よくぞここまできた…\nこの姿が見えるということは、私は既に\nこの世にいないのだろう…」\n" + that.gameData.companionName + "「ゆ、幽霊！？」";
								that.drawFrame();
								MessageWindow.flush(that);
								that.textA = TextTable.npcNames[2] + "「店の評判を1000まで\n上げろ…そうすれば我が家に伝わる\n家宝を与えよう。また来るが良い」\n" + that.gameData.companionName + "「えっ！？欲しい！」";
								that.gameData.vars[45] = 1;
								return;
							}
							case 1: {
								if (that.gameData.playerStats[14] < 1000) {
									that.textA = TextTable.npcNames[2] + "「店の評判を1000まで\n上げるのだ。それまで商売に\nいそしむのだ…」";
									return;
								}
								that.textA = TextTable.npcNames[2] + "「よくぞ1000まで上げたな、\nさすが俺の血筋。それでは我が家に\n伝わる家宝を与えよう…」" + ItemNames.itemNames[117] + "を受け取りました。";
								GameRules.addItem(that, 0, 117, 1);
								that.drawFrame();
								MessageWindow.flush(that);
								that.textA = that.gameData.companionName + "「えっ？これって、ただの服\nじゃないの？」\n" + TextTable.npcNames[2] + "「ふっふっふ…一見\nそう見えるが…実は！」";
								that.drawFrame();
								MessageWindow.flush(that);
								that.textA = TextTable.npcNames[2] + "「それを着ていると\n商人経験値が多く入るのだ。\nそれを着て商売に精進せいよ」" + that.gameData.companionName + "「おお…でも防具としては…」";
								that.messageDelay = 1000;
								that.gameData.vars[45] = 2;
								return;
							}
							case 2: {
								that.textA = TextTable.npcNames[2] + "「よく来たな…せっかくだから\nいいものをやろう」\n" + ItemNames.itemNames[217] + "を1つ貰いました";
								GameRules.addItem(that, 0, 217, 1);
								break;
							}
							}
							return;
						}
						break;
					}
					}
				}
				// A one-off find at (38, 76). vars[196] records it, so the 50 of item 358 are
				// given only once.
				if (that.gameData.vars[196] == 0 && that.cells[0].attrs[0] == 38 && that.cells[0].attrs[1] == 76) {
					that.textA = "埋蔵金の硬貨50枚を見つけた！";
					that.changeState(92);
					GameRules.addItem(that, 0, 358, 50);
					that.gameData.vars[196] = 1;
					return;
				}
				// Foraging. A zero randomInt(6) on tile 124 finds item 158, or item 183 one time
				// in eight. A zero randomInt(8) on tile 127 finds item 159. An itemId of -1 means
				// nothing was found.
				int itemId = 0;
				String prefix = "";
				if (sotoTileChar == 124 && that.randomInt(6) == 0) {
					itemId = 158;
					if (that.randomInt(8) == 0) {
						itemId = 183;
					}
					prefix = "森の中で";
				} else {
					itemId = -1;
				}
				if (sotoTileChar == 127 && that.randomInt(8) == 0) {
					itemId = 159;
					prefix = "丘の上で";
				}
				if (itemId != -1) {
					// A positive vars[76] makes the base count randomInt(3) + 1. A further zero
					// randomInt(16), skipped at story step 3, upgrades the find to item 153, 216
					// or 355 (the last roll wins) and adds randomInt(3) + 1 more. For example, a
					// base of 2 with an added roll of 2 gives 2 + 3 = 5.
					int count = 1;
					if (that.gameData.vars[76] > 0) {
						count = that.randomInt(3) + 1;
					}
					if (that.randomInt(16) == 0 && that.gameData.vars[33] != 3) {
						itemId = 153;
						if (that.randomInt(8) == 0) {
							itemId = 216;
						}
						if (that.randomInt(40) == 0) {
							itemId = 355;
						}
						count += that.randomInt(3) + 1;
					}
					GameRules.addItem(that, 0, itemId, count);
					that.textE = prefix + ItemNames.itemNames[itemId] + "を" + count + "個見つけた！";
					that.messageTimer = 25;
					// At story step 3 any find also shows the guide's line and advances the story
					// through processEvent.
					if (that.gameData.vars[33] == 3) {
						that.textA = GameRules.getUnitName(that, 2) + "「" + ItemNames.itemNames[itemId] + "を手に入れたか！\nよし、その調子で森や山で\n石材や材木を集めるんだぞ。\nそれじゃ家に帰るか！」";
						that.changeState(92);
						EventScript.processEvent(that);
					}
					return;
				} else {
					break;
				}
				
			}
			case 2: {
				// Floor codes handled here: 5 is the hole (state 134 asks before descending), 6 a
				// chest, 65 an ore vein and 8 the flower. Each branch acts only when the step has
				// just ended.
				int tileCode = GameRules.getTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]);
				if (flag && tileCode == 5) {
					that.pendingState = 0;
					that.musicMode = 0;
					that.changeState(134);
				}
				if (flag && tileCode == 6) {
					// This is the chest that enterDungeonFloor places on the depth-99 floor of
					// region 8. It gives item 375 if none is held, otherwise item 174, and either
					// way the player then returns to town.
					if (that.gameData.vars[65] == 8 && that.gameData.vars[26] >= 99) {
						if (GameRules.getItemCount(that, 0, 375) > 0) {
							that.textA = ItemNames.itemNames[174] + "を\n" + "手に入れた！";
							GameRules.addItem(that, 0, 174, 1);
						} else {
							that.textA = "伝説の秘宝・" + ItemNames.itemNames[375] + "を\n手に入れた！\n…なお、次に来てもあまりいい物は\nありません…。";
							GameRules.addItem(that, 0, 375, 1);
						}
						that.changeState(92);
						that.drawFrame();
						MessageWindow.flush(that);
						GameRules.openScreenWithMessage(that, "街に帰りました。");
						return;
					}
					// vars[80] marks a floor's lone chest as locked. Without item 357 it stays
					// shut, and with it state 135 asks whether to spend one. An unlocked chest
					// becomes the possibly trapped state 136 on a zero randomInt(8) outside region
					// 8, and otherwise it opens at once.
					if (that.gameData.vars[80] > 0) {
						if (that.gameData.itemCounts[357] <= 0) {
							that.textA = "宝箱には鍵がかかっています…。";
							that.changeState(90);
							return;
						} else {
							that.pendingState = 0;
							that.musicMode = 1;
							that.changeState(135);
							return;
						}
					} else if (that.randomInt(8) == 0 && that.gameData.vars[65] != 8) {
						that.pendingState = 0;
						that.musicMode = 1;
						that.changeState(136);
						return;
					} else {
						DungeonEvents.openChest(that, false);
						return;
					}
				} else {
					if (flag && tileCode == 65) {
						// The ore rolls are tried in order: 1 in 3 gives item 161, then 1 in 6
						// gives 163, then below depth 5 a 1 in 5 gives 173, then below depth 8 a 1
						// in 16 gives 174. Otherwise the item stays 160. The vein tile is cleared
						// to 0 afterwards.
						int oreId = 160;
						if (that.randomInt(3) == 0) {
							oreId = 161;
						} else if (that.randomInt(6) == 0) {
							oreId = 163;
						} else if (that.gameData.vars[26] > 5 && that.randomInt(5) == 0) {
							oreId = 173;
						} else if (that.gameData.vars[26] > 8 && that.randomInt(16) == 0) {
							oreId = 174;
						}
						GameRules.addItem(that, 0, oreId, 1);
						that.textA = "鉱脈を調べた。\n" + ItemNames.itemNames[oreId] + "を1個手に入れた！\n";
						if (oreId == 174) {
							that.textA += that.gameData.companionName + "「やったー！！」";
						}
						that.changeState(92);
						that.gameData.tiles[that.cells[0].attrs[1]][that.cells[0].attrs[0]] = 0;
					}
					// Tile 8 is the flower that enterDungeonFloor places on region 2's boss floor.
					// It always gives item 157 and ends the visit by returning to town. At story
					// step 22 it plays the longer scene, resets unit 28 from its
					// TextTable.unitDefaults row and advances the story.
					if (flag && tileCode == 8) {
						GameRules.addItem(that, 0, 157, 1);
						if (that.gameData.vars[33] == 22) {
							that.textA = that.gameData.companionName + "「こんな光もささない\n地下深くに花が咲くとは…」\n" + TextTable.npcNames[28] + "「これは…" + ItemNames.itemNames[157] + "ですの！\nまさか実在すると思わなかったの！」";
							that.changeState(92);
							that.drawFrame();
							MessageWindow.flush(that);
							that.textA = TextTable.npcNames[28] + "「これを錬金した薬を飲むと、\n30日間ほとんど眠くならないですの！\nあなたの商売にも役立つですのよ」\n" + that.gameData.companionName + "「そいつはすげー！」";
							that.drawFrame();
							MessageWindow.flush(that);
							that.textA = that.gameData.companionName + "「でも寝る楽しみが無くなる\nのもなんだかなぁ」\n" + TextTable.npcNames[28] + "「これはあなたにあげるの！\n寝ないで働くですの！」";
							that.drawFrame();
							MessageWindow.flush(that);
							that.textA = ItemNames.itemNames[157] + "を１つ手に入れました。\n" + TextTable.npcNames[28] + "「もうここは用が無いから\n帰るですの！私は女王だから\n忙しいの！」";
							that.drawFrame();
							MessageWindow.flush(that);
							that.gameData.vars[149] = -1;
							that.cells[28].attrs[28] = TextTable.unitDefaults[28][0];
							that.cells[28].attrs[0] = TextTable.unitDefaults[28][1];
							that.cells[28].attrs[1] = TextTable.unitDefaults[28][2];
							that.cells[28].attrs[2] = TextTable.unitDefaults[28][3];
							that.cells[28].attrs[3] = 0;
							EventScript.processEvent(that);
						} else {
							that.textA = "花が咲いている。\n" + ItemNames.itemNames[157] + "を1個手に入れた！\n";
							if (that.gameData.vars[143] <= 1) {
								that.textA += that.gameData.companionName + "「よーし、これを採ればもう\nここには用は無いぜ」";
							} else {
								that.textA += that.gameData.companionName + "「よし！これを採ればもう\nここには用は無いわね」";
							}
							that.changeState(92);
							that.drawFrame();
							MessageWindow.flush(that);
						}
						GameRules.openScreenWithMessage(that, "街に帰りました。");
					}
					// On a boss floor, using the same depth and story thresholds enterDungeonFloor
					// uses outside region 8, cell (16, 8) returns the player to town. Any other
					// cell or shallower floor just leaves the switch.
					if (!flag || (that.gameData.vars[26] < 10 && (that.gameData.vars[33] != 18 || that.gameData.vars[26] < 3) && (that.gameData.vars[33] != 22 || that.gameData.vars[26] < 5) && (that.gameData.vars[33] != 29 || that.gameData.vars[26] < 5) && (that.gameData.vars[33] != 32 || that.gameData.vars[26] < 7) && (that.gameData.vars[33] != 39 || that.gameData.vars[26] < 7)) || that.cells[0].attrs[0] != 16 || that.cells[0].attrs[1] != 8) {
						break;
					}
					GameRules.openScreenWithMessage(that, "街に帰りました。");
					break;
				}
				
			}
			default: {
				break;
			}
			}
			
			// Shared arrival checks, run for every map except the outer map.
			if (that.gameData.vars[25] != 1) {
				int tileCode = GameRules.getTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]);
				// Tile 33 is a chest from chestTables for the current map. Entry [0][0] holds the
				// count, and each entry row j + 1 holds x, y and the item at index 2. An x of -1
				// marks an entry already taken.
				if (tileCode == 33) {
					int chestIndex = -1;
					for (int j = 0; j < that.gameData.chestTables[that.gameData.vars[25]][0][0]; ++j) {
						if (that.gameData.chestTables[that.gameData.vars[25]][j + 1][0] != -1 && that.cells[0].attrs[0] == that.gameData.chestTables[that.gameData.vars[25]][j + 1][0] && that.cells[0].attrs[1] == that.gameData.chestTables[that.gameData.vars[25]][j + 1][1]) {
							chestIndex = j + 1;
							break;
						}
					}
					if (chestIndex != -1) {
						// In the special room (region 9 on map 2) the table chests are locked. The
						// entry index goes into cursorRow2 so that handleConfirm's state 135
						// empties the same entry.
						if (that.gameData.vars[25] == 2 && that.gameData.vars[65] == 9) {
							if (that.gameData.itemCounts[357] <= 0) {
								that.textA = "宝箱には鍵がかかっています…。";
								that.changeState(90);
								return;
							}
							that.cursorRow2 = chestIndex;
							that.pendingState = 0;
							that.musicMode = 1;
							that.changeState(135);
							return;
						} else {
							// Setting x to -1 first stops the loop above from matching this entry
							// again.
							that.gameData.chestTables[that.gameData.vars[25]][chestIndex][0] = -1;
							int itemId = that.gameData.chestTables[that.gameData.vars[25]][chestIndex][2];
							GameRules.addItem(that, 0, itemId, 1);
							++that.gameData.statistics[5];
							that.textA = "宝箱を開けた！なんと、\n" + ItemNames.itemNames[itemId] + "を" + 1 + "個手に入れた！";
							that.changeState(92);
							return;
						}
					}
				} else if (tileCode == 55) {
					if (that.gameData.vars[33] < 58) {
						that.textA = that.gameData.companionName + "「なんだここは？\n今は入らないでおこう。\n商人危うきに近寄らずだな」";
						that.changeState(92);
						return;
					}
					enterSpecialRoom(that);
				}
				// The kingdom maps (any map but 0, 1 and 2) are left like the town, but the up,
				// down, left and right bounds come from entries 4 to 7 of unitBaseStats for the
				// current map.
				if (that.gameData.vars[25] != 0 && that.gameData.vars[25] != 2 && (counterA == 0 && that.cells[0].attrs[1] <= GameData2.unitBaseStats[that.gameData.vars[25]][4] || counterA == 1 && that.cells[0].attrs[1] >= GameData2.unitBaseStats[that.gameData.vars[25]][5] || counterA == 2 && that.cells[0].attrs[0] <= GameData2.unitBaseStats[that.gameData.vars[25]][6] || counterA == 3 && that.cells[0].attrs[0] >= GameData2.unitBaseStats[that.gameData.vars[25]][7])) {
					GameRules.moveToTown(that, -1);
					// Leaving at story step 46 while unit 62's attrs[25] is nonzero resets that
					// unit and moves it off the map to (-1, -1).
					if (that.gameData.vars[33] == 46 && that.cells[62].attrs[25] != 0) {
						GameRules.setUnitState(that, 62, 0);
						that.cells[62].attrs[3] = 0;
						that.cells[62].attrs[0] = -1;
						that.cells[62].attrs[1] = -1;
					}
					return;
				} else {
					// On map 8 with vars[109] set, a tile-14 cell with x above 38 and y from 46 to
					// 52 opens state 625.
					if (that.gameData.vars[25] == 8 && that.gameData.vars[109] != 0 && GameRules.getTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]) == 14 && 38 < that.cells[0].attrs[0] && 45 < that.cells[0].attrs[1] && that.cells[0].attrs[1] < 53) {
						that.changeState(625);
						that.musicMode = 1;
						that.pendingState = 0;
						return;
					}
				}
			}
		}
		// Random encounters on the outer map after a completed step. They are tried only while at
		// least one of vars[161] to vars[164] is zero or less, at odds of 1 in 4 once the step
		// counter allows.
		if (flag && that.gameData.vars[25] == 1 && (that.gameData.vars[161] <= 0 || that.gameData.vars[162] <= 0 || that.gameData.vars[163] <= 0 || that.gameData.vars[164] <= 0) && tryRandomDrop(that, 4)) {
			// If some of those vars are positive, the encounter is re-rolled with
			// tryRandomDrop(that, 1), up to 256 times, until getAttackType gives a type whose var
			// is not positive. Types 0, 1, 3 and 2 are checked against vars 161, 162, 163 and 164.
			// When the limit runs out, the last roll stands.
			if (that.gameData.vars[161] > 0 || that.gameData.vars[162] > 0 || that.gameData.vars[163] > 0 || that.gameData.vars[164] > 0) {
				for (int k = 0; k < 256; ++k) {
					tryRandomDrop(that, 1);
					int attackType = BattleActions.getAttackType(that);
					if (attackType == 0 && that.gameData.vars[161] > 0) {
						continue;
					}
					if (attackType == 1 && that.gameData.vars[162] > 0) {
						continue;
					}
					if (attackType == 3 && that.gameData.vars[163] > 0) {
						continue;
					}
					if (attackType == 2 && that.gameData.vars[164] > 0) {
						continue;
					}
					break;
				}
			}
		} else if (that.subMode <= 0) {
			int dx = 0;
			int dy = 0;
			if (that.pendingState == 1) {
				that.cells[0].attrs[2] = 0;
				dy = -1;
			}
			if (that.pendingState == 2) {
				that.cells[0].attrs[2] = 1;
				dy = 1;
			}
			if (that.pendingState == 4) {
				that.cells[0].attrs[2] = 2;
				dx = -1;
			}
			if (that.pendingState == 3) {
				that.cells[0].attrs[2] = 3;
				dx = 1;
			}
			
			if (dx != 0 || dy != 0) {
				int newX = that.cells[0].attrs[0] + dx;
				int newY = that.cells[0].attrs[1] + dy;
				int tileCode;
				// The outer map wraps on both axes, with StageData.cellPatterns.length as its size
				// N. A step left from x 0 lands on x N - 1, and a step right from N - 1 lands on
				// 0. The other maps use plain tile codes without wrapping.
				if (that.gameData.vars[25] == 1) {
					if (newX < 0) {
						newX = StageData.cellPatterns.length - 1;
					}
					if (newX > StageData.cellPatterns.length - 1) {
						newX = 0;
					}
					if (newY < 0) {
						newY = StageData.cellPatterns.length - 1;
					}
					if (newY > StageData.cellPatterns.length - 1) {
						newY = 0;
					}
					tileCode = GameRules.getOuterTileCode(that, newX, newY);
				} else {
					tileCode = GameRules.getTileCode(that, newX, newY);
				}
				// monsterIndex stays -2 outside map 2, so there only canMove decides. On map 2
				// only a -1 from findMonsterAt lets the player move.
				int monsterIndex = -2;
				boolean canMove = false;
				switch (that.gameData.vars[25]) {
				case 0: {
					canMove = GameRules.findUnitAtOffset(that, 0, tileCode, dx, dy);
					// Town cell (13, 11) is blocked while vars[31] lies between 10000 and 10005.
					if (dx + that.cells[0].attrs[0] == 13 && dy + that.cells[0].attrs[1] == 11 && 10000 <= that.gameData.vars[31] && that.gameData.vars[31] <= 10005) {
						canMove = false;
						break;
					}
					break;
				}
				case 1: {
					canMove = GameRules.isNotBlocked(that, tileCode);
					break;
				}
				case 2: {
					monsterIndex = DungeonEvents.findMonsterAt(that, tileCode, dx, dy);
					break;
				}
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9: {
					canMove = GameRules.findUnitAtOffset(that, 0, tileCode, dx, dy);
					break;
				}
				}
				// A move takes gameSpeed ticks. subMode is set to that value, and the arrival
				// logic runs on the tick it drops from 1 to 0. playerStats[2] counts the steps.
				if (monsterIndex == -1 || canMove) {
					that.cells[0].attrs[0] = newX;
					that.cells[0].attrs[1] = newY;
					that.subMode = that.gameSpeed;
					that.flagL = true;
					++that.gameData.playerStats[2];
					// While attrs[15] is 106, each step restores attrs[10] by one thousandth of
					// attrs[11], at least 1, and never past attrs[11]. For example, an attrs[11]
					// of 2500 gives 2 per step and 800 gives 0, which is raised to 1.
					if (that.cells[0].attrs[15] == 106 && that.cells[0].attrs[10] < that.cells[0].attrs[11]) {
						int regen = that.cells[0].attrs[11] / 1000;
						regen = ((regen >= 1) ? regen : 1);
						that.cells[0].attrs[10] += regen;
						if (that.cells[0].attrs[10] > that.cells[0].attrs[11]) {
							that.cells[0].attrs[10] = that.cells[0].attrs[11];
						}
					}
				} else if (monsterIndex >= 0 && that.gameData.monsterHp[monsterIndex] <= 0) {
					if (!EventScript.handleEncounter(that, monsterIndex)) {
						EntitySpawner.setupEntity(that, monsterIndex, that.gameData.monsterAction[monsterIndex]);
						that.changeState(81);
					}
				} else if (that.gameData.vars[25] == 0) {
					// In town, the blocked tiles 63 and 62 are interactions: 63 explains why
					// nothing is ready, and 62 collects everything in pendingDrops.
					if (tileCode == 63) {
						MessageWindow.showAt(that, GameRules.getItemIcon(that, TextTable.itemIcons[0], 0), 0);
						// baker is unit 223 when that unit is active and vars[144] exceeds 1. The
						// unit in vars[146] replaces it when set, active and not isSellable. A
						// baker holding no item 238 gets the first message; no baker, or one
						// holding item 238, gets the second.
						int baker = -1;
						if (that.cells[223].attrs[25] != 0 && that.gameData.vars[144] > 1) {
							baker = 223;
						}
						if (that.gameData.vars[146] != -1 && that.cells[that.gameData.vars[146]].attrs[25] != 0 && !GameRules.isSellable(that, that.gameData.vars[146])) {
							baker = that.gameData.vars[146];
						}
						if (baker != -1 && GameRules.getItemCount(that, baker, 238) <= 0) {
							if (that.gameData.vars[143] <= 1) {
								that.textA = that.gameData.companionName + "「パンが無いなー。\n母さん小麦の束もってないもんね…\n農民から直接買うか？」";
							} else {
								that.textA = that.gameData.companionName + "「パンが無いわー。\nお母さんが小麦の束を\n持ってないのね…\n農民から直接買おうかな？」";
							}
						} else if (that.gameData.vars[143] <= 1) {
							that.textA = that.gameData.companionName + "「パンまだ焼けてないなー。\n早く焼けないかなぁ」";
						} else {
							that.textA = that.gameData.companionName + "「パンが無いわね。\nお母さんまだー？」";
						}
						that.changeState(97);
					} else if (tileCode == 62) {
						int breadCount = 0;
						// Each pendingDrops slot l becomes item 249 + l. statistics[20] and
						// breadCount add up the counts, the slots are emptied, and tile override
						// [17][13] goes back to 63, so a second visit finds nothing until the
						// slots fill again.
						for (int l = 0; l < that.gameData.pendingDrops.length; ++l) {
							GameRules.addItem(that, 0, l + 249, that.gameData.pendingDrops[l]);
							that.gameData.statistics[20] += that.gameData.pendingDrops[l];
							breadCount += that.gameData.pendingDrops[l];
							that.gameData.pendingDrops[l] = 0;
						}
						that.gameData.tileOverrides[17][13] = 63;
						MessageWindow.showAt(that, GameRules.getItemIcon(that, TextTable.itemIcons[0], 0), 0);
						if (that.gameData.vars[143] <= 1) {
							that.textA = that.gameData.companionName + "「パン焼けてる！\n美味しそうだな」\nパンを" + breadCount + "個手に入れました。";
						} else {
							that.textA = that.gameData.companionName + "「パン焼けてる！\n美味しそうね」\nパンを" + breadCount + "個手に入れました。";
						}
						that.changeState(97);
						return;
					}
				} else if (that.gameData.vars[25] == 3 && tileCode == 25) {
					// Tile 25 acts differently per map. On map 3 it needs item 35 to open state
					// 770. On map 9 it gives worms (item 216) on a zero randomInt(3). On map 1 it
					// opens the fishing state 560 that handleConfirm answers.
					if (GameRules.getItemCount(that, 0, 35) > 0) {
						that.musicMode = 1;
						that.changeState(770);
					} else {
						if (that.gameData.vars[143] <= 1) {
							that.textA = that.gameData.companionName + "「…水の色が不気味だ…\n何か出てきそうな気がする」";
						} else {
							that.textA = that.gameData.companionName + "「…水の色が変ね…\n何かいそうな感じがする」";
						}
						that.changeState(92);
					}
				} else if (that.gameData.vars[25] == 9 && tileCode == 25) {
					that.changeState(92);
					if (that.randomInt(3) == 0) {
						// The worm count is randomInt(2) + 1, and on a zero randomInt(4) it gains
						// randomInt(17) + 4 more. For example, 2 plus 6 + 4 gives 12.
						int wormCount = that.randomInt(2) + 1;
						if (that.randomInt(4) == 0) {
							wormCount += that.randomInt(17) + 4;
						}
						if (that.gameData.vars[143] <= 1) {
							that.textA = that.gameData.companionName + "「ミミズみっけ！」\n";
						} else {
							that.textA = that.gameData.companionName + "「きゃっ、ミミズ！」\n";
						}
						that.textA = that.textA + "ミミズを" + wormCount + "匹捕まえました。";
						GameRules.addItem(that, 0, 216, wormCount);
					} else {
						if (that.gameData.vars[143] <= 1) {
							that.textA = that.gameData.companionName + "「何もいないな…\n何度も探せば見つかるかな」";
						} else {
							that.textA = that.gameData.companionName + "「何もいないわ…\n何度も探せば見つかるかしら」";
						}
						that.changeState(92);
					}
				} else if (that.gameData.vars[25] == 1 && tileCode == 25) {
					MessageWindow.showAt(that, GameRules.getItemIcon(that, TextTable.itemIcons[0], 0), 0);
					that.musicMode = 1;
					that.pendingState = 0;
					that.changeState(560);
				}
			}
		}
	}
	
	/**
	 * Shows the line s with the companion's name in front, waits for it through flush, then
	 * returns the player to town. enterDungeonFloor uses it when a boss floor has nothing to do
	 * yet.
	 */
	private static void openScreen(GameView that, String s) {
		MessageWindow.setMode(that, 1);
		that.textA = that.gameData.companionName + s;
		that.changeState(92);
		that.drawFrame();
		MessageWindow.flush(that);
		GameRules.openScreenWithMessage(that, "街に帰りました。");
	}
	
	/**
	 * Decides whether a step on the outer map triggers an encounter. On a trigger it sets up an
	 * entity of the chosen kind, enters state 81 and returns true. A positive vars[75] suppresses
	 * encounters entirely. The kind is randomInt(4), with a chance of randomInt(8) + 4 on tiles
	 * 124 and 127. threshold is how many calls the counter vars[48] must exceed first: 7 on tile
	 * 124, 4 on 127, 10 elsewhere, and 0 while vars[119] is positive.
	 */
	public static boolean tryRandomDrop(GameView that, int odds) {
		boolean flag = false;
		int threshold = 7;
		int sotoTileChar = GameRules.getOuterTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]);
		if (that.gameData.vars[75] <= 0) {
			int monsterKind = that.randomInt(4);
			switch (sotoTileChar) {
			case 124: {
				if (that.randomInt(7) == 0) {
					monsterKind = that.randomInt(8) + 4;
				}
				break;
			}
			case 127: {
				if (that.randomInt(6) == 0) {
					monsterKind = that.randomInt(8) + 4;
				}
				threshold = 4;
				break;
			}
			default: {
				threshold = 10;
				break;
			}
			}
			if (that.gameData.vars[119] > 0) {
				threshold = 0;
			}
			// Outside state 622, the counter must pass threshold before the 1-in-odds roll is
			// made. With threshold 7, calls 1 to 7 never trigger, and from the 8th on each has the
			// roll, until a trigger resets the counter to 0. In state 622 the counter is neither
			// checked nor advanced.
			if (that.gameData.vars[0] != 622) {
				if (++that.gameData.vars[48] <= threshold) {
					return flag;
				}
				if (that.randomInt(odds) != 0) {
					return flag;
				}
				that.gameData.vars[48] = 0;
				EntitySpawner.setupEntity(that, -1, monsterKind);
				that.changeState(81);
			} else {
				if (that.randomInt(odds) != 0) {
					return flag;
				}
				that.gameData.vars[48] = 0;
				EntitySpawner.setupEntity(that, -1, monsterKind);
				that.changeState(81);
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Moves the player one cell every gameSpeed ticks in the held direction, with no tile check.
	 * subMode counts down on each call, and both axes wrap at StageData.cellPatterns.length.
	 * counterC keeps the last horizontal facing, 0 for left and 1 for right. pendingState 5 asks
	 * to land.
	 */
	public static void updateMovement(GameView that) {
		int dx = 0;
		int dy = 0;
		if (--that.subMode <= 0) {
			if (that.pendingState == 1) {
				that.cells[0].attrs[2] = 0;
				dy = -1;
			}
			if (that.pendingState == 2) {
				that.cells[0].attrs[2] = 1;
				dy = 1;
			}
			if (that.pendingState == 4) {
				that.cells[0].attrs[2] = 2;
				that.counterC = 0;
				dx = -1;
			}
			if (that.pendingState == 3) {
				that.cells[0].attrs[2] = 3;
				that.counterC = 1;
				dx = 1;
			}
			if (dx != 0 || dy != 0) {
				that.cells[0].attrs[0] += dx;
				that.cells[0].attrs[1] += dy;
				if (that.cells[0].attrs[0] < 0) {
					that.cells[0].attrs[0] = StageData.cellPatterns.length - 1;
				}
				if (that.cells[0].attrs[0] > StageData.cellPatterns.length - 1) {
					that.cells[0].attrs[0] = 0;
				}
				if (that.cells[0].attrs[1] < 0) {
					that.cells[0].attrs[1] = StageData.cellPatterns.length - 1;
				}
				if (that.cells[0].attrs[1] > StageData.cellPatterns.length - 1) {
					that.cells[0].attrs[1] = 0;
				}
				that.subMode = that.gameSpeed;
			}
		}
		// Landing is allowed only on outer tile 122. counterB runs from -40 up to 0 (20 frames
		// with a 10 ms pause each), the player faces down, the cell is stored in vars[49] and
		// vars[50] for handleTileEvent's reverse check, and state 10 is entered. Any other tile
		// shows a refusal in state 90. pendingState is cleared either way, so the request fires
		// once.
		if (that.pendingState == 5) {
			switch (GameRules.getOuterTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1])) {
			case 122: {
				that.counterB = -40;
				while (that.counterB < 0) {
					that.drawFrame();
					MessageWindow.pause(that, 10L);
					that.counterB += 2;
				}
				that.cells[0].attrs[2] = 1;
				that.gameData.vars[49] = that.cells[0].attrs[0];
				that.gameData.vars[50] = that.cells[0].attrs[1];
				that.subMode = 0;
				that.flagL = false;
				that.playSound2(1);
				that.changeState(10);
				break;
			}
			default: {
				that.textA = "そこには着陸できません。";
				that.changeState(90);
				break;
			}
			}
			that.pendingState = 0;
		}
		++that.frameCounter;
	}
	
	/**
	 * Moves one floor deeper on map 2 and builds it. A boss floor (depth 99 or more in region 8;
	 * elsewhere depth 10 or more, or a lower depth at certain story steps) gets the fixed
	 * stageMaskA layout and a scripted setup per region. Any other floor is generated at random
	 * until it succeeds.
	 */
	public static void enterDungeonFloor(GameView that) {
		MessageWindow.setMode(that, 0);
		that.gameData.vars[25] = 2;
		++that.gameData.vars[26];
		boolean isBossFloor = false;
		if (that.gameData.vars[65] == 8) {
			if (that.gameData.vars[26] >= 99) {
				isBossFloor = true;
			}
		} else if (that.gameData.vars[26] >= 10 || (that.gameData.vars[33] == 18 && that.gameData.vars[26] >= 3) || (that.gameData.vars[33] == 22 && that.gameData.vars[26] >= 5) || (that.gameData.vars[33] == 29 && that.gameData.vars[26] >= 5) || (that.gameData.vars[33] == 32 && that.gameData.vars[26] >= 7) || (that.gameData.vars[33] == 39 && that.gameData.vars[26] >= 7)) {
			isBossFloor = true;
		}
		
		// Cells outside stageMaskA's rows and columns are filled with code 2.
		if (isBossFloor) {
			int length = StageData2.stageMaskA.length;
			for (int i = 0; i < that.gameData.tiles.length; ++i) {
				for (int j = 0; j < that.gameData.tiles[i].length; ++j) {
					int charToCode = 2;
					if (i < length && j < StageData2.stageMaskA[i].length()) {
						charToCode = GameRules.charToCode(that, StageData2.stageMaskA[i].substring(j, j + 1));
					}
					that.gameData.tiles[i][j] = charToCode;
				}
			}
			// All monster slots are parked at (1, 1). A region's boss then reuses slot 0, usually
			// at (16, 12), with monsterHp 0 so that a bump reaches handleEncounter, and with
			// monsterAction choosing its event.
			for (int k = 0; k < that.gameData.monsterX.length; ++k) {
				that.gameData.monsterX[k] = 1;
				that.gameData.monsterY[k] = 1;
			}
			// After story step 19 in region 0, every unit whose attrs[3] is 104 is moved off the
			// map to (-1, -1).
			if (19 < that.gameData.vars[33] && that.gameData.vars[65] == 0) {
				for (int l = 0; l < 225; ++l) {
					if (that.cells[l].attrs[3] == 104) {
						that.cells[l].attrs[0] = -1;
						that.cells[l].attrs[1] = -1;
					}
				}
			}
			// The player starts at (16, 17) facing up, with no step in progress.
			that.cells[0].attrs[0] = 16;
			that.cells[0].attrs[1] = 17;
			that.cells[0].attrs[2] = 0;
			that.subMode = 0;
			that.gameData.vars[36] = -1;
			that.gameData.vars[37] = -1;
			String emptyMessage = "「なんだここは…。\nボスでも居そうな雰囲気だが、\n今は誰もいないようだな…。\n帰ろっと！」";
			if (that.gameData.vars[143] > 1) {
				emptyMessage = "「ここ何なの…。\nボスでも居そうな雰囲気だけど、\n今は誰もいないみたいね…。\n帰りましょっと！」";
			}
			// For each region, at the story step that needs it the boss is placed, and some steps
			// also play a DialogueSelector scene. Before that step openScreen sends the player
			// straight back to town; after it, a later boss action is set. Region 2 gets flower
			// tile 8 and region 8 chest tile 6, both at row 13, column 16.
			switch (that.gameData.vars[65]) {
			case 0: {
				switch (that.gameData.vars[33]) {
				case 18: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 35;
					break;
				}
				case 55:
				case 56: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 35;
					DialogueSelector.playMapChangeScene(that);
					break;
				}
				default: {
					if (that.gameData.vars[33] < 55) {
						openScreen(that, emptyMessage);
					} else {
						that.gameData.monsterX[0] = 16;
						that.gameData.monsterY[0] = 12;
						that.gameData.monsterType[0] = 1;
						that.gameData.monsterHp[0] = 0;
						that.gameData.monsterAction[0] = 45;
					}
					break;
				}
				}
				break;
			}
			case 1: {
				switch (that.gameData.vars[33]) {
				case 32: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 33;
					break;
				}
				case 52: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 33;
					break;
				}
				default: {
					if (that.gameData.vars[33] < 52) {
						openScreen(that, emptyMessage);
					} else {
						that.gameData.monsterX[0] = 16;
						that.gameData.monsterY[0] = 12;
						that.gameData.monsterType[0] = 1;
						that.gameData.monsterHp[0] = 0;
						that.gameData.monsterAction[0] = 41;
					}
					break;
				}
				}
				break;
			}
			case 2: {
				that.gameData.tiles[13][16] = 8;
				break;
			}
			case 3: {
				if (43 <= that.gameData.vars[33]) {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 39;
					// Region 3's boss also needs item 223; without it, openScreen sends the player
					// back to town with that line.
					if (GameRules.getItemCount(that, 0, 223) <= 0) {
						openScreen(that, "「来てみたものの…\n" + ItemNames.itemNames[223] + "が無いから起こせない。\n帰ろう…。」");
					}
				} else {
					openScreen(that, emptyMessage);
				}
				break;
			}
			case 4: {
				switch (that.gameData.vars[33]) {
				case 39: {
					DialogueSelector.playStoryScene(that);
					break;
				}
				default: {
					if (that.gameData.vars[33] < 39) {
						openScreen(that, emptyMessage);
					} else {
						that.gameData.monsterX[0] = 16;
						that.gameData.monsterY[0] = 12;
						that.gameData.monsterType[0] = 1;
						that.gameData.monsterHp[0] = 0;
						that.gameData.monsterAction[0] = 46;
					}
					break;
				}
				}
				break;
			}
			case 5: {
				switch (that.gameData.vars[33]) {
				case 29: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 34;
					DialogueSelector.playJourneyScene(that);
					break;
				}
				default: {
					if (that.gameData.vars[33] < 29) {
						openScreen(that, emptyMessage);
					} else {
						that.gameData.monsterX[0] = 16;
						that.gameData.monsterY[0] = 12;
						that.gameData.monsterType[0] = 1;
						that.gameData.monsterHp[0] = 0;
						that.gameData.monsterAction[0] = 47;
					}
					break;
				}
				}
				break;
			}
			case 6: {
				switch (that.gameData.vars[33]) {
				case 44: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 12;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 40;
					break;
				}
				case 47:
				case 48: {
					that.gameData.monsterX[0] = 15;
					that.gameData.monsterY[0] = 14;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 40;
					DialogueSelector.playIntroScene(that);
					break;
				}
				default: {
					if (that.gameData.vars[33] < 47) {
						openScreen(that, emptyMessage);
					} else {
						that.gameData.monsterX[0] = 16;
						that.gameData.monsterY[0] = 12;
						that.gameData.monsterType[0] = 1;
						that.gameData.monsterHp[0] = 0;
						that.gameData.monsterAction[0] = 40;
					}
					break;
				}
				}
				break;
			}
			case 7: {
				switch (that.gameData.vars[33]) {
				case 50: {
					that.gameData.monsterX[0] = 16;
					that.gameData.monsterY[0] = 13;
					that.gameData.monsterType[0] = 1;
					that.gameData.monsterHp[0] = 0;
					that.gameData.monsterAction[0] = 34;
					DialogueSelector.playTimedTransition(that);
					break;
				}
				default: {
					if (that.gameData.vars[33] < 50) {
						openScreen(that, emptyMessage);
					} else {
						that.gameData.monsterX[0] = 16;
						that.gameData.monsterY[0] = 12;
						that.gameData.monsterType[0] = 1;
						that.gameData.monsterHp[0] = 0;
						that.gameData.monsterAction[0] = 37;
					}
					break;
				}
				}
				break;
			}
			case 8: {
				that.gameData.tiles[13][16] = 6;
				break;
			}
			}
			return;
		} else {
			// Repeats until a layout is ready; a nonzero result from buildMaze discards the
			// attempt and starts over.
			while (true) {
				int randomControl = -1;
				// Depth 1 always uses buildMaze. Deeper floors take one of three fixed layouts
				// when randomInt(24) gives 0, 1 or 2, and buildMaze otherwise.
				if (that.gameData.vars[26] > 1) {
					randomControl = that.randomInt(24);
				}
				for (int y = 0; y < that.gameData.tiles.length; ++y) {
					for (int x = 0; x < that.gameData.tiles[y].length; ++x) {
						that.gameData.tiles[y][x] = 2;
					}
				}
				int mazeResult = 0;
				switch (randomControl) {
				case 0: {
					// The fixed masks are copied over a floor pre-filled with code 2, using all
					// but the last character of each row.
					for (int row = 0; row < StageData2.stageMaskB.length; ++row) {
						for (int col = 0; col < StageData2.stageMaskB[row].length() - 1; ++col) {
							that.gameData.tiles[row][col] = GameRules.charToCode(that, StageData2.stageMaskB[row].substring(col, col + 1));
						}
					}
					break;
				}
				case 1: {
					for (int row = 0; row < StageData2.stageMaskC.length; ++row) {
						for (int col = 0; col < StageData2.stageMaskC[row].length() - 1; ++col) {
							that.gameData.tiles[row][col] = GameRules.charToCode(that, StageData2.stageMaskC[row].substring(col, col + 1));
						}
					}
					break;
				}
				case 2: {
					for (int row = 0; row < StageData2.stageMaskD.length; ++row) {
						for (int col = 0; col < StageData2.stageMaskD[row].length() - 1; ++col) {
							that.gameData.tiles[row][col] = GameRules.charToCode(that, StageData2.stageMaskD[row].substring(col, col + 1));
						}
					}
					break;
				}
				default: {
					mazeResult = GameRules.buildMaze(that);
					break;
				}
				}
				if (mazeResult == 0) {
					// The player, hole, chests, ore vein and hidden unit each go on a random cell
					// with x and y from 9 to 23 whose code is 0, re-rolling until one is found.
					// Each placed tile stops being 0, so later picks never land on it, and later
					// picks also skip the player's cell.
					do {
						that.cells[0].attrs[0] = that.randomInt(15) + 9;
						that.cells[0].attrs[1] = that.randomInt(15) + 9;
					} while (GameRules.getTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]) != 0);
					that.cells[0].attrs[2] = 1;
					int stairsX;
					int stairsY;
					do {
						stairsX = that.randomInt(15) + 9;
						stairsY = that.randomInt(15) + 9;
					} while ((stairsX == that.cells[0].attrs[0] && stairsY == that.cells[0].attrs[1]) || GameRules.getTileCode(that, stairsX, stairsY) != 0);
					that.gameData.tiles[stairsY][stairsX] = 5;
					// The chest count is randomInt(depth / 2 + 1) + 1, capped at 8. At depth 6 it
					// is randomInt(4) + 1; at depth 20 it is randomInt(11) + 1, cut to 8 when
					// higher.
					int chestCount = that.randomInt(that.gameData.vars[26] / 2 + 1) + 1;
					if (chestCount > 8) {
						chestCount = 8;
					}
					for (int c = 0; c < chestCount; ++c) {
						int chestX;
						int chestY;
						do {
							chestX = that.randomInt(15) + 9;
							chestY = that.randomInt(15) + 9;
						} while ((chestX == that.cells[0].attrs[0] && chestY == that.cells[0].attrs[1]) || GameRules.getTileCode(that, chestX, chestY) != 0);
						that.gameData.tiles[chestY][chestX] = 6;
					}
					// a floor with a single chest sometimes has it locked
					that.gameData.vars[80] = 0;
					if (chestCount == 1 && that.randomInt(6) == 0) {
						that.gameData.vars[80] = 1;
					}
					// After story step 19 in region 0, an ore vein (code 65) is placed and every
					// unit with attrs[3] 104 is moved off the map. Then the first such unit found
					// from a random start, wrapping at 225, is placed on a free cell with a random
					// facing.
					if (19 < that.gameData.vars[33] && that.gameData.vars[65] == 0) {
						int oreX = 0;
						int oreY = 0;
						do {
							oreX = that.randomInt(15) + 9;
							oreY = that.randomInt(15) + 9;
						} while ((oreX == that.cells[0].attrs[0] && oreY == that.cells[0].attrs[1]) || GameRules.getTileCode(that, oreX, oreY) != 0);
						that.gameData.tiles[oreY][oreX] = 65;
						for (int u = 0; u < 225; ++u) {
							if (that.cells[u].attrs[3] == 104) {
								that.cells[u].attrs[0] = -1;
								that.cells[u].attrs[1] = -1;
							}
						}
						for (int unit = that.randomInt(225), tries = 0; tries < 225; ++tries) {
							if (that.cells[unit].attrs[3] == 104) {
								int posX;
								int posY;
								do {
									posX = that.randomInt(15) + 9;
									posY = that.randomInt(15) + 9;
								} while ((posX == that.cells[0].attrs[0] && posY == that.cells[0].attrs[1]) || GameRules.getTileCode(that, posX, posY) != 0);
								that.cells[unit].attrs[0] = posX;
								that.cells[unit].attrs[1] = posY;
								that.cells[unit].attrs[2] = that.randomInt(4);
								break;
							}
							if (++unit >= 225) {
								unit = 0;
							}
						}
					}
					// Then the building and the vars[132] monsters are placed. After story step
					// 48, slot 0 gets action 36 on a zero randomInt(32).
					GameRules.placeRandomBuilding(that, false);
					for (int monster = 0; monster < that.gameData.vars[132]; ++monster) {
						EntitySpawner.placeEntity(that, monster, true, -1);
					}
					if (that.gameData.vars[33] > 48 && that.randomInt(32) == 0) {
						that.gameData.monsterAction[0] = 36;
					}
					// The first floor's message names item 298, the item openChest starts from.
					if (that.gameData.vars[26] == 1) {
						that.textA = "穴から地下迷宮に入りました。\n戻るには" + ItemNames.itemNames[298] + "が必要です。";
						that.playSound2(2);
					} else {
						that.textA = "地下" + that.gameData.vars[26] + "階に降りました。";
					}
					that.changeState(92);
					MessageWindow.setMode(that, 1);
					return;
				}
			}
		}
	}
	
	/**
	 * Builds the fixed stageMaskE room as region 9 of map 2, with the player at (37, 8) facing
	 * down. vars[80] is set, and handleTileEvent's tile-33 branch treats this room's table chests
	 * as locked. Twenty monster slots are used: slots 0 to 3 get fixed positions with actions 38,
	 * 42, 43 and 44, and slots 4 to 19 are placed by EntitySpawner.
	 */
	private static void enterSpecialRoom(GameView that) {
		MessageWindow.setMode(that, 0);
		that.gameData.vars[25] = 2;
		that.gameData.vars[65] = 9;
		int length = StageData2.stageMaskE.length;
		for (int i = 0; i < that.gameData.tiles.length; ++i) {
			for (int j = 0; j < that.gameData.tiles[i].length; ++j) {
				int charToCode = 2;
				if (i < length && j < StageData2.stageMaskE[i].length()) {
					charToCode = GameRules.charToCode(that, StageData2.stageMaskE[i].substring(j, j + 1));
				}
				that.gameData.tiles[i][j] = charToCode;
			}
		}
		that.cells[0].attrs[0] = 37;
		that.cells[0].attrs[1] = 8;
		that.cells[0].attrs[2] = 1;
		that.subMode = 0;
		that.gameData.vars[36] = -1;
		that.gameData.vars[37] = -1;
		that.gameData.vars[80] = 1;
		that.gameData.vars[132] = 20;
		that.gameData.monsterX[0] = 12;
		that.gameData.monsterY[0] = 28;
		that.gameData.monsterType[0] = 1;
		that.gameData.monsterHp[0] = 0;
		that.gameData.monsterAction[0] = 38;
		that.gameData.monsterX[1] = 27;
		that.gameData.monsterY[1] = 29;
		that.gameData.monsterType[1] = 3;
		that.gameData.monsterHp[1] = 0;
		that.gameData.monsterAction[1] = 42;
		that.gameData.monsterX[2] = 22;
		that.gameData.monsterY[2] = 9;
		that.gameData.monsterType[2] = 1;
		that.gameData.monsterHp[2] = 0;
		that.gameData.monsterAction[2] = 43;
		that.gameData.monsterX[3] = 12;
		that.gameData.monsterY[3] = 25;
		that.gameData.monsterType[3] = 0;
		that.gameData.monsterHp[3] = 0;
		that.gameData.monsterAction[3] = 44;
		for (int k = 4; k < that.gameData.vars[132]; ++k) {
			EntitySpawner.placeEntity(that, k, true, -1);
		}
		MessageWindow.setMode(that, 1);
		that.playSound2(2);
	}

	/**
	 * The yes/no screens of the dungeon and the outer map, and the slot machine (state 10 leads
	 * to each): 134 the hole (降りる goes down a floor), 135 the locked chest (開ける spends key
	 * 357), 136 the chest that may be trapped, 560 fishing (an hour passes and one fish is
	 * caught), 425 the slot machine (1 to 3 lines at 50 G each, or やらない) and 426 its reels.
	 * musicMode is the cursor, the last choice is the refusal; left and right move it, OK
	 * confirms, back leaves.
	 */
	public static void handleConfirm(GameView that) {
		// The current state number is read from vars[0].
		int state = that.gameData.vars[0];
		if (state == 426) {
			spinSlot(that);
			return;
		}
		// Cursor wrap: with four choices, left from 0 gives (0 + 3) % 4 = 3, the refusal, and
		// right from 3 gives 0.
		int choices = state == 425 ? 4 : 2;
		if (that.pendingState == 4) {
			that.musicMode = (that.musicMode + choices - 1) % choices;
		} else if (that.pendingState == 3) {
			that.musicMode = (that.musicMode + 1) % choices;
		} else if (that.flagE || that.pendingState == 5 && that.musicMode == choices - 1) {
			that.flagE = false;
			that.changeState(10);
		} else if (that.pendingState == 5) {
			switch (state) {
			case 134:
				enterDungeonFloor(that);
				break;
			case 135:
				// One key is spent before the chest is opened.
				GameRules.addItem(that, 0, 357, -1);
				// A chest of the floor's chest table (tile 33, its entry in cursorRow2), else a
				// floor chest.
				if (GameRules.getTileCode(that, that.cells[0].attrs[0], that.cells[0].attrs[1]) == 33) {
					that.gameData.chestTables[that.gameData.vars[25]][that.cursorRow2][0] = -1;
					int itemId = that.gameData.chestTables[that.gameData.vars[25]][that.cursorRow2][2];
					GameRules.addItem(that, 0, itemId, 1);
					++that.gameData.statistics[5];
					that.textA = "宝箱を開けた！なんと、\n" + ItemNames.itemNames[itemId] + "を" + 1 + "個手に入れた！";
					that.changeState(92);
				} else {
					// openChest with flag true still makes its 1-in-7 monster roll, and otherwise
					// draws from its ten-way table.
					openChest(that, true);
				}
				break;
			case 136:
				openChest(that, true);
				break;
			case 560: {
				// One of four fish, items 241 to 244; recordCounters[19] counts the catches.
				int fish = 241 + that.randomInt(4);
				GameRules.addItem(that, 0, fish, 1);
				++that.gameData.recordCounters[19];
				that.textA = ItemNames.itemNames[fish] + "が釣れた！";
				that.changeState(92);
				// one hour: a minute passes every gameSpeed ticks
				for (int tick = 0; tick < 60 * that.gameSpeed; ++tick) {
					GameRules.advanceTimeTick(that);
				}
				break;
			}
			case 425: {
				// musicMode 0, 1 or 2 plays 1, 2 or 3 lines at 50, 100 or 150.
				// cells[0].counters[0] must cover the cost before changeMoney takes it, and countA
				// restarts the reel clock for state 426.
				int cost = (that.musicMode + 1) * 50;
				if (that.cells[0].counters[0] < cost) {
					that.textA = "お金が足りません。";
					that.changeState(90);
					break;
				}
				GameRules.changeMoney(that, -cost);
				that.countA = 0;
				that.textA = (that.musicMode + 1) + "Line\n" + cost + "G";
				that.textB = "";
				that.changeState(426);
				break;
			}
			}
		} else {
			// Any other input only asks for a redraw.
			that.redrawPending = true;
		}
		// Input is consumed on every call, so one press acts once.
		that.pendingState = 0;
	}

	/**
	 * State 426: reel r of every played line spins until frame 20 + 10r. When all have stopped,
	 * each line of three matching pictures pays one small coin (item 358). Then OK plays again
	 * (425) and back leaves.
	 */
	private static void spinSlot(GameView that) {
		// With three columns the last reel stops after frame 40: reel 0 re-rolls up to frame 20,
		// reel 1 up to 30 and reel 2 up to 40.
		int lastStop = 20 + (that.slotColumns - 1) * 10;
		if (that.countA <= lastStop) {
			++that.countA;
			for (int reel = 0; reel < that.slotColumns; ++reel) {
				if (that.countA <= 20 + reel * 10) {
					// Only the musicMode + 1 played lines are rolled; the other rows keep their
					// old pictures.
					for (int line = 0; line <= that.musicMode; ++line) {
						that.slotReels[line][reel] = that.randomInt(GameData2.statusIconIds.length);
					}
				}
			}
			if (that.countA > lastStop) {
				int wins = 0;
				for (int line = 0; line <= that.musicMode; ++line) {
					// A line wins when columns 0, 1 and 2 are all equal. The check reads those
					// three columns whatever slotColumns is.
					if (that.slotReels[line][0] == that.slotReels[line][1] && that.slotReels[line][1] == that.slotReels[line][2]) {
						++wins;
					}
				}
				if (wins > 0) {
					GameRules.addItem(that, 0, 358, wins);
					// recordCounters[11] totals the slot wins.
					that.gameData.recordCounters[11] += wins;
					that.textB = ItemNames.itemNames[358] + "を" + wins + "個手に入れた！";
				} else {
					that.textB = "はずれ";
				}
			}
			that.dirty = true;
		} else if (that.pendingState == 5) {
			that.changeState(425);
		} else if (that.flagE) {
			that.flagE = false;
			that.changeState(10);
		} else {
			that.redrawPending = true;
		}
		that.pendingState = 0;
	}
}
