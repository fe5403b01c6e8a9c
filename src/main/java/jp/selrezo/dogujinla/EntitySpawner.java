/*
 * Moves the map's wandering entities one tile at a time and turns contact with cell 0 into battle
 * setup. moveEntities is called repeatedly; each entity's timer counts down, then it steps toward
 * cell 0 (or away, under some attack-type flags), blocked by kind-104 cells, other entities and
 * unusable tiles. Stepping onto cell 0's tile leads to setupEntity unless
 * EventScript.handleEncounter takes the contact. setupEntity fills GameView's slotI, slotJ, slotK,
 * loopCounter and helperUnit and rewrites entries of the static GameData2 tables. placeEntity
 * seeds an entity's position, facing, timer and type, and setFacing turns a step into a direction
 * code in entityDir.
 */
package jp.selrezo.dogujinla;

public class EntitySpawner {
	public static void moveEntities(GameView parentRef) {
		boolean hasCollision;
		int localId;
		int moveX;
		int moveY;
		int attackType;
		// Entities 0..vars[132]-1 are visited in order; one with entityX <= 0 or a type above 32
		// is skipped entirely, and its timer is not touched.
		for(int i = 0; i < parentRef.gameData.vars[132]; i++) {
			if (parentRef.gameData.entityX[i] > 0 && parentRef.gameData.entityType[i] <= 32) {
				// The timer drops by one per call and the entity acts only at 0 or below, so a
				// freshly placed entity (timer 0) acts on the very next call.
				parentRef.gameData.entityTimer[i]--;
				if (parentRef.gameData.entityTimer[i] <= 0) {
					if (parentRef.gameData.entityType[i] == 26) {
						// Type 26 ignores cell 0: each axis gets -1 or +1 at random, and one axis
						// is dropped below, so it only wanders.
						moveX = (parentRef.randomInt(2) * 2) - 1;
						moveY = (parentRef.randomInt(2) * 2) - 1;
					} else {
						// compareSign yields the one-tile step from the entity toward cell 0 on
						// each axis; for example, entity (10,5) with cell 0 at (12,5) gives (1,0).
						moveX = MessageWindow.compareSign(parentRef.gameData.entityX[i], parentRef.cells[0].attrs[0]);
						moveY = MessageWindow.compareSign(parentRef.gameData.entityY[i], parentRef.cells[0].attrs[1]);
						attackType = BattleActions.getAttackType(parentRef);
						// When the flag paired with the current attack type is positive (type 0
						// uses vars[161], 1 uses 162, 3 uses 163, 2 uses 164), the step is
						// inverted so the entity moves away.
						if ((attackType == 0 && parentRef.gameData.vars[161] > 0) || (attackType == 1 && parentRef.gameData.vars[162] > 0) || (attackType == 3 && parentRef.gameData.vars[163] > 0) || (attackType == 2 && parentRef.gameData.vars[164] > 0)) {
							moveX *= -1;
							moveY *= -1;
						}
					}
					// Diagonal steps keep one axis, picked at random, so entities move only
					// orthogonally; (1,-1) becomes (0,-1) or (1,0).
					if (!(moveX == 0 || moveY == 0)) {
						if (parentRef.randomInt(2) == 0) {
							moveX = 0;
						} else {
							moveY = 0;
						}
					}
					// A step onto cell 0's tile is an encounter (the else-if below), not a move;
					// an entity already on that tile with a zero step also lands there.
					if (parentRef.cells[0].attrs[0] != parentRef.gameData.entityX[i] + moveX || parentRef.cells[0].attrs[1] != parentRef.gameData.entityY[i] + moveY) {
						hasCollision = false;
						localId = 1;
						// Cell 0 is left out of this scan because its tile was handled above.
						while (localId < 225 && !hasCollision) {
							if (parentRef.cells[localId].attrs[3] == 104 && parentRef.cells[localId].attrs[0] == parentRef.gameData.entityX[i] + moveX && parentRef.cells[localId].attrs[1] == parentRef.gameData.entityY[i] + moveY) {
								parentRef.gameData.entityTimer[i] = 0;
								// The entity turns toward the kind-104 cell, and that cell's
								// attrs[2] gets the opposite code (0 and 1 swap, 2 and 3 swap), so
								// the two face each other.
								setFacing(parentRef, i, MessageWindow.compareSign(parentRef.gameData.entityX[i], parentRef.cells[localId].attrs[0]), MessageWindow.compareSign(parentRef.gameData.entityY[i], parentRef.cells[localId].attrs[1]));
								if (parentRef.gameData.entityDir[i] == 0) {
									parentRef.cells[localId].attrs[2] = 1;
								} else if (parentRef.gameData.entityDir[i] == 1) {
									parentRef.cells[localId].attrs[2] = 0;
								} else if (parentRef.gameData.entityDir[i] == 2) {
									parentRef.cells[localId].attrs[2] = 3;
								} else {
									parentRef.cells[localId].attrs[2] = 2;
								}
								hasCollision = true;
								moveX = 0;
								moveY = 0;
							}
							localId++;
						}
						if (!hasCollision) {
							hasCollision = false;
							localId = 0;
							// The entity's own slot is skipped so it never blocks itself.
							while (localId < parentRef.gameData.vars[132] && !hasCollision) {
								if (i != localId && parentRef.gameData.entityX[i] + moveX == parentRef.gameData.entityX[localId] && parentRef.gameData.entityY[i] + moveY == parentRef.gameData.entityY[localId]) {
									hasCollision = true;
								}
								localId++;
							}
							if (hasCollision) {
								// A blocked step sets the timer to 0 rather than a full interval,
								// so the entity tries again on the next call.
								parentRef.gameData.entityTimer[i] = 0;
							} else if (!GameRules.isUsableTile(parentRef, GameRules.getTileCode(parentRef, parentRef.gameData.entityX[i] + moveX, parentRef.gameData.entityY[i] + moveY))) {
								parentRef.gameData.entityTimer[i] = 0;
							} else {
								setFacing(parentRef, i, moveX, moveY);
								parentRef.gameData.entityX[i] += moveX;
								parentRef.gameData.entityY[i] += moveY;
								// After a real step the entity waits gameSpeed*2 calls; with
								// gameSpeed 3 that is 6 calls.
								parentRef.gameData.entityTimer[i] = parentRef.gameSpeed * 2;
							}
						} else {
							// bumping into a cell of kind 104 ends this whole pass
							return;
						}
					} else if (!EventScript.handleEncounter(parentRef, i)) {
						// The encounter is set up from this entity's type; the state change to 81
						// follows the setup, so the new state sees the filled slots.
						setupEntity(parentRef, i, parentRef.gameData.entityType[i]);
						parentRef.gameData.entityTimer[i] = 0;
						parentRef.changeState(81);
						setFacing(parentRef, i, moveX, moveY);
					}
				}
			}
		}
	}

	/**
	 * Picks the table row (slotJ) and column (slotK) for a battle. An actorSlot of -2 marks a
	 * dungeon spawn: slotI becomes -1, and both the guard-area swap and the helperUnit search are
	 * skipped. The special types overwrite column 0 of the static GameData2 tables, so those
	 * values persist for every later reader.
	 */
	public static void setupEntity(GameView parentRef, int actorSlot, int monsterType) {
		int baseAdj;
		boolean isDungeonSpawn = false;
		if (actorSlot == -2) {
			parentRef.slotI = -1;
			isDungeonSpawn = true;
		} else {
			parentRef.slotI = actorSlot;
		}
		parentRef.slotJ = monsterType;
		parentRef.subMode = 0;
		switch (monsterType) {
			case 36:
				parentRef.slotK = 0;
				if (parentRef.gameData.vars[33] > 48) {
					// With vars[63]=10 this gives exp 7000 and gold and hp 2300; if attrs[11] is
					// 1000, exp is cut to 5000 and gold to 1000, while hp stays uncapped.
					GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[63] * 200) + 5000;
					GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[63] * 200) + 300;
					GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[63] * 200) + 300;
					if (GameData2.levelExpTable[parentRef.slotJ][0] > parentRef.cells[0].attrs[11] * 5) {
						GameData2.levelExpTable[parentRef.slotJ][0] = parentRef.cells[0].attrs[11] * 5;
					}
					if (GameData2.levelGoldTable[parentRef.slotJ][0] > parentRef.cells[0].attrs[11]) {
						GameData2.levelGoldTable[parentRef.slotJ][0] = parentRef.cells[0].attrs[11];
						break;
					}
				}
				break;
			case 37:
				parentRef.slotK = 0;
				// Types 37 to 47 scale linearly with their own variable; type 37 with vars[139]=2
				// gives exp 16000, gold 3800 and hp 1600.
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[139] * 2000) + 12000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[139] * 400) + 3000;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[139] * 200) + 1200;
				break;
			case 38:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[140] * 2500) + 10000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[140] * 500) + 1000;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[140] * 300) + 400;
				break;
			case 39:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[135] * 3000) + 20000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[135] * 800) + 4000;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[135] * 200) + 500;
				break;
			case 40:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[138] * 1500) + 12000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[138] * 200) + 1400;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[138] * 350) + 450;
				break;
			case 41:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[134] * 2000) + 14000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[134] * 800) + 3200;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[134] * 100) + 600;
				break;
			case 45:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[133] * 2000) + 15000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[133] * 500) + 1500;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[133] * 600) + 400;
				break;
			case 46:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[136] * 1000) + 8000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[136] * 400) + 1200;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[136] * 1000) + 1500;
				break;
			case 47:
				parentRef.slotK = 0;
				GameData2.levelExpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[137] * 1000) + 9000;
				GameData2.levelGoldTable[parentRef.slotJ][0] = (parentRef.gameData.vars[137] * 600) + 1400;
				GameData2.levelHpTable[parentRef.slotJ][0] = (parentRef.gameData.vars[137] * 800) + 5000;
				break;
			default:
				if (monsterType > 32) {
					parentRef.slotK = 0;
				} else if (parentRef.gameData.vars[25] == 2 && parentRef.gameData.vars[65] == 9 && GameRules.getSeasonIndex(parentRef) >= 3) {
					parentRef.slotK = (parentRef.cells[0].attrs[9] / 40) + parentRef.randomInt(2);
				} else {
					// With attrs[9]=400, baseAdj is 10: slotK comes from randomInt(10), and a
					// 1-in-6 draw (10/4+4) raises it to 10.
					baseAdj = parentRef.cells[0].attrs[9] / 40;
					if (baseAdj > 20) {
						baseAdj = 20;
					}
					parentRef.slotK = parentRef.randomInt(baseAdj);
					if (baseAdj > 0 && parentRef.randomInt((baseAdj / 4) + 4 + 0) == 0) {
						parentRef.slotK = baseAdj;
					}
				}
				if (parentRef.slotK < 0) {
					parentRef.slotK = 0;
				}
				// Ordinary picks stay in columns 0..19; columns 20 and 21 come only from the
				// overrides set after this clamp.
				if (parentRef.slotK >= 20) {
					parentRef.slotK = 19;
				}
				if (parentRef.gameData.vars[25] == 2 && parentRef.gameData.vars[65] == 8) {
					parentRef.slotK = 20;
				}
				if (!isDungeonSpawn && parentRef.gameData.vars[25] == 1 && parentRef.gameData.vars[68] > -1) {
					baseAdj = parentRef.gameData.vars[68] + 3;
					int playerX = parentRef.cells[0].attrs[0];
					int playerY = parentRef.cells[0].attrs[1];
					// Within 6 tiles on both axes of the point stored in unitBaseStats row
					// vars[68]+3, a 1-in-4 draw swaps the battle to type vars[69] at column 21.
					if (parentRef.randomInt(4) == 0 && GameData2.unitBaseStats[baseAdj][0] - 6 <= playerX && playerX <= GameData2.unitBaseStats[baseAdj][0] + 6 && GameData2.unitBaseStats[baseAdj][1] - 6 <= playerY && playerY <= GameData2.unitBaseStats[baseAdj][1] + 6) {
						parentRef.slotJ = parentRef.gameData.vars[69];
						parentRef.slotK = 21;
						break;
					}
				}
				break;
		}
		// These caps are written back into the shared tables, so an oversized entry stays trimmed
		// for later calls.
		if (GameData2.levelExpTable[parentRef.slotJ][parentRef.slotK] > 300000) {
			GameData2.levelExpTable[parentRef.slotJ][parentRef.slotK] = 300000;
		}
		if (GameData2.levelGoldTable[parentRef.slotJ][parentRef.slotK] > 30000) {
			GameData2.levelGoldTable[parentRef.slotJ][parentRef.slotK] = 30000;
		}
		if (GameData2.levelHpTable[parentRef.slotJ][parentRef.slotK] > 30000) {
			GameData2.levelHpTable[parentRef.slotJ][parentRef.slotK] = 30000;
		}
		// loopCounter takes the exp value after the cap above.
		parentRef.loopCounter = GameData2.levelExpTable[parentRef.slotJ][parentRef.slotK];
		if (parentRef.slotJ == 35 && parentRef.gameData.vars[33] == 18) {
			parentRef.loopCounter = 400;
			// This gold of 80 is stored in the table itself, so it persists after this battle.
			GameData2.levelGoldTable[parentRef.slotJ][parentRef.slotK] = 80;
		}
		parentRef.helperUnit = -1;
		// helperUnit ends as the last kind-104 cell within one tile of the entity on each axis, or
		// -1 if none is found.
		if (parentRef.gameData.vars[25] == 2 && actorSlot > -1) {
			int localId = 1;
			while (localId < 225) {
				if (parentRef.cells[localId].attrs[3] == 104 && MessageWindow.distance(parentRef.gameData.entityX[actorSlot], parentRef.cells[localId].attrs[0]) <= 1 && MessageWindow.distance(parentRef.gameData.entityY[actorSlot], parentRef.cells[localId].attrs[1]) <= 1) {
					parentRef.helperUnit = localId;
				}
				localId++;
			}
		}
	}

	/**
	 * Vertical steps take precedence (dy -1 gives 0, dy 1 gives 1); only then dx -1 gives 2 and dx
	 * 1 gives 3, and a zero step leaves the facing unchanged.
	 */
	private static void setFacing(GameView g, int i, int dx, int dy) {
		if (dy == -1) {
			g.gameData.entityDir[i] = 0;
		} else if (dy == 1) {
			g.gameData.entityDir[i] = 1;
		} else if (dx == -1) {
			g.gameData.entityDir[i] = 2;
		} else if (dx == 1) {
			g.gameData.entityDir[i] = 3;
		}
	}

	/**
	 * Sets entity i's position, a random facing and a zero timer, so it acts on the next
	 * moveEntities call; its type is set from fixedType unless that is -1.
	 */
	public static void placeEntity(GameView g, int i, boolean randomPick, int fixedType) {
		int tileCode;
		// Keeps picking positions until one shares neither the row nor the column of cell 0, is
		// usable, and, when randomPick is false, is not near by isNearHero. The loop has no attempt
		// limit.
		do {
			// vars[65]==9 draws from a wider field of 30 by 21 tiles offset by 8; other maps use
			// 15 by 15 offset by 9.
			if(g.gameData.vars[65] == 9) {
				g.gameData.entityX[i] = g.randomInt(30) + 8;
				g.gameData.entityY[i] = g.randomInt(21) + 8;
			} else {
				g.gameData.entityX[i] = g.randomInt(15) + 9;
				g.gameData.entityY[i] = g.randomInt(15) + 9;
			}
			tileCode = GameRules.getTileCode(g, g.gameData.entityX[i], g.gameData.entityY[i]);
		} while (g.cells[0].attrs[0] == g.gameData.entityX[i] || g.cells[0].attrs[1] == g.gameData.entityY[i] || (!randomPick && GameRules.isNearHero(g, g.gameData.entityX[i], g.gameData.entityY[i])) || !GameRules.isUsableTile(g, tileCode));
		g.gameData.entityDir[i] = g.randomInt(4);
		g.gameData.entityTimer[i] = 0;
		if(fixedType != -1) {
			g.gameData.entityType[i] = fixedType;
		} else if(g.gameData.vars[65] == 9 || g.gameData.vars[65] == 8) {
			g.gameData.entityType[i] = g.randomInt(32);
		} else if(g.gameData.vars[26] <= 1) {
			g.gameData.entityType[i] = g.randomInt(11);
		} else if(g.gameData.vars[26] <= 3) {
			g.gameData.entityType[i] = g.randomInt(12) + 4;
		} else if(g.gameData.vars[26] <= 5) {
			g.gameData.entityType[i] = g.randomInt(12) + 8;
		} else if(g.gameData.vars[26] <= 7) {
			g.gameData.entityType[i] = g.randomInt(8) + 16;
		} else if(g.gameData.vars[26] <= 10) {
			g.gameData.entityType[i] = g.randomInt(8) + 20;
			// In the top band, a 1-in-vars[132] draw replaces the pick with randomInt(4)+28.
			if(g.randomInt(g.gameData.vars[132]) == 0) {
				g.gameData.entityType[i] = g.randomInt(4) + 28;
			}
		}
	}
}
