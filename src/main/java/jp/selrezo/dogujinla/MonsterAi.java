/*
 * Runs one simulation tick for the characters held in gameView.cells. updateMonsters visits
 * indices 1 to 224 in order and dispatches on each character's status code in attrs[3];
 * setLevelOffsets fills the shared routing fields that two of those branches read. Most moving
 * statuses count attrs[4] down, ask ShopEvents for a direction toward a target, take one step and
 * reload the delay to gameSpeed * 2; on reaching a goal they write a new status, which is handled
 * on a later tick. Timed statuses compare schedules kept in attrs[18], attrs[41] and TextTable
 * rows against gameData.vars[5], whose low two digits roll over at 60 like minutes. The static
 * fields carry state between calls: currentIndex and currentStatus expose the character being
 * processed, and goalX, originX, stageBase and originY must be refreshed by setLevelOffsets before
 * any facility leg is computed.
 */
package jp.selrezo.dogujinla;

/**
 * All members are static. Callers run updateMonsters once per tick and can read the two public
 * fields while it runs. Direction codes stored in attrs[2] follow the manual steps of statuses 130
 * and 131: 0 pairs with y - 1, 1 with y + 1, 2 with x - 1 and 3 with x + 1.
 */
public class MonsterAi {
    /**
     * Written at the top of every loop iteration with the index being processed, so code called
     * from inside the loop, such as the ShopEvents helpers, can see which character is active.
     * After the loop ends it is left at 224.
     */
    public static int currentIndex;
    /**
     * Snapshot of attrs[3] taken before the switch. When a branch writes a new status, this field
     * still holds the status that chose the branch for the rest of that iteration.
     */
    public static int currentStatus;
    /**
     * Corridor x used as the turning point between the shared walkway and a facility row.
     * setLevelOffsets sets it to 20, or to 31 when attrs[17] is 11 or more.
     */
    private static int goalX;
    /**
     * Base x added to GameData2.facilityLevels[type][0] to find a facility entrance on the current
     * floor band. It is 10, 22 or 32 depending on attrs[17].
     */
    private static int originX;
    /**
     * Slot number of the first slot on the current floor band. attrs[22] minus this value gives
     * the row within the band, and rows are 8 units of y apart.
     */
    private static int stageBase;
    /**
     * Base y of the facility rows, always 29 after setLevelOffsets. Row r of a band lies at y = 29
     * + 8 * r; for example, attrs[22] = 5 with stageBase 3 gives 45.
     */
    private static int originY;

    /**
     * Advances every non-player character by one tick according to its status (attrs[3]).
     */
    public static void updateMonsters(GameView gameView) {
        // Once one character has set out this tick, others due at the same time are postponed by a minute.
        boolean entryStarted = false;

        // Index 0 is never advanced here, but several branches read its attrs[0] and attrs[1] as a
        // position to compare against. The bound requires cells to have at least 225 entries.
        for (int cellIdx = 1; cellIdx < 225; cellIdx++) {
            // Published before any branch runs, so helpers called during this iteration see the
            // right index.
            currentIndex = cellIdx;
            currentStatus = gameView.cells[cellIdx].attrs[3];
            // Each case group ends in break. A character therefore runs exactly one branch per
            // tick, and a status written inside a branch takes effect on the next call, not in
            // this one.
            switch (gameView.cells[cellIdx].attrs[3]) {
                // Resting statuses. In this order, a character here may fire a status-specific
                // timer (50 or 70), leave on its patrol schedule, start a gathering trip (120) or
                // start its scheduled visit. Statuses 11, 12 and 140 to 143 instead reach the
                // stock and retargeting rule at the end. The first rule that acts ends the tick
                // for this character.
                case 0:
                case 9:
                case 11:
                case 12:
                case 50:
                case 70:
                case 140:
                case 141:
                case 142:
                case 143: {
                    // An x of -1 marks a character that is off the map; status 103 parks
                    // characters at (-1, -1). Such characters skip every resting rule until status
                    // 104 places them back.
                    if (gameView.cells[cellIdx].attrs[0] != -1) {
                        // A zero in attrs[25] freezes the character for this tick. This check runs
                        // before the attrs[31] reset below, so a frozen character keeps that
                        // counter.
                        if (gameView.cells[cellIdx].attrs[25] == 0)
                            break;

                        // Other statuses use attrs[31] as a counter: 120 counts ticks in it and
                        // 103 stores a wait in it. Clearing it on every resting tick means the
                        // next status always starts counting from zero.
                        gameView.cells[cellIdx].attrs[31] = 0;

                        if (gameView.cells[cellIdx].attrs[3] == 50) {
                            // Status 50 picks its trigger time once, on the tick vars[5] equals
                            // 1200 exactly. attrs[41] becomes 1200 plus a draw of randomInt(15); a
                            // draw of 7 gives 1207.
                            if (gameView.gameData.vars[5] == 1200) {
                                gameView.cells[cellIdx].attrs[41] = gameView.randomInt(15) + 1200;
                            }
                            // The trigger fires only while vars[5] is in the 1200 band (1207 / 100
                            // == 12) and equals attrs[41]. A value written into attrs[41] outside
                            // that band, such as a patrol departure time, never fires here.
                            if (gameView.gameData.vars[5] / 100 == 12 && gameView.gameData.vars[5] == gameView
                                    .cells[cellIdx].attrs[41]) {
                                // Entering status 52 resets the phase counter attrs[34], moves the
                                // character one unit to y - 1 and sets direction 0. updateNpcState
                                // drives the character from the next tick on.
                                gameView.cells[cellIdx].attrs[34] = 0;
                                gameView.cells[cellIdx].attrs[3] = 52;
                                gameView.cells[cellIdx].attrs[1] = gameView.cells[cellIdx].attrs[1] - 1;
                                gameView.cells[cellIdx].attrs[2] = 0;
                                // The usual movement delay of gameSpeed * 2 ticks is loaded so the
                                // new status does not act at once.
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                        }

                        // Status 70 runs a 400-tick countdown in attrs[42] for as long as the
                        // character holds item 238.
                        if (gameView.cells[cellIdx].attrs[3] == 70) {
                            // The countdown is armed only when it is idle (zero or below) and at
                            // least one item 238 is held.
                            if (gameView.cells[cellIdx].attrs[42] <= 0 && GameRules.getItemCount(gameView,
                                    cellIdx, 238) > 0) {
                                gameView.cells[cellIdx].attrs[42] = 400;
                            }
                            if (gameView.cells[cellIdx].attrs[42] > 0) {
                                // Losing every item 238 mid-countdown cancels it and ends the
                                // tick, so no later resting rule runs for this character this
                                // tick.
                                if (GameRules.getItemCount(gameView, cellIdx, 238) <= 0) {
                                    gameView.cells[cellIdx].attrs[42] = 0;
                                    break;
                                }
                                // Starting from 400, the value reaches 1 after 399 decrements,
                                // which is the first time the expiry check below passes.
                                gameView.cells[cellIdx].attrs[42] = gameView.cells[cellIdx].attrs[42] - 1;
                                if (gameView.cells[cellIdx].attrs[42] <= 1) {
                                    // On expiry the character moves on only when grid[17][13] is
                                    // not 62. While that tile is 62, the countdown rearms at 400
                                    // and the character keeps resting. Status 150 changes the tile
                                    // to 63 once the stock is empty.
                                    if (gameView.gameData.grid[17][13] != 62) {
                                        gameView.cells[cellIdx].attrs[34] = 0;
                                        // Status 74 is entered one unit to x + 1, with direction 3
                                        // and a fresh delay; updateNpcState drives it afterwards.
                                        gameView.cells[cellIdx].attrs[3] = 74;
                                        gameView.cells[cellIdx].attrs[0] = gameView.cells[cellIdx].attrs[0] + 1;
                                        gameView.cells[cellIdx].attrs[2] = 3;
                                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                        break;
                                    }
                                    gameView.cells[cellIdx].attrs[42] = 400;
                                }
                            }
                        }

                        // A first entry other than -1 in the character's patrolCells row means it
                        // has a patrol schedule. Entry 0 is a start time compared with vars[5].
                        if (TextTable.patrolCells[cellIdx][0] != -1) {
                            if (gameView.gameData.vars[5] == TextTable.patrolCells[cellIdx][0]) {
                                // At the exact start time the departure is jittered: attrs[41]
                                // becomes the start time plus a draw of randomInt(10), so a start
                                // of 900 with a draw of 4 departs at 904.
                                gameView.cells[cellIdx].attrs[41] = TextTable.patrolCells[cellIdx][0]
                                        + gameView.randomInt(10);
                            }
                            // A value of -1 in attrs[41] means no departure is pending. Status 91
                            // resets it to -1 after using it for a return.
                            if (gameView.cells[cellIdx].attrs[41] != -1) {
                                if (gameView.gameData.vars[5] == gameView.cells[cellIdx].attrs[41]) {
                                    // setLeavingState performs the departure. Breaking here keeps
                                    // the visit and gathering rules below from also firing this
                                    // tick.
                                    ShopEvents.setLeavingState(gameView, cellIdx);
                                    break;
                                }
                            }
                        }

                        // Statuses 11, 12 and 140 to 143 skip this whole visit block and fall
                        // through to the stock and retargeting rule at the end. Only 0, 9, 50 and
                        // 70 enter the block.
                        if (gameView.cells[cellIdx].attrs[3] != 11 &&
                                gameView.cells[cellIdx].attrs[3] != 12 &&
                                gameView.cells[cellIdx].attrs[3] != 140 &&
                                gameView.cells[cellIdx].attrs[3] != 141 &&
                                gameView.cells[cellIdx].attrs[3] != 142 &&
                                gameView.cells[cellIdx].attrs[3] != 143) {

                            // attrs[18] holds the character's scheduled time. The match with
                            // vars[5] is by equality, so the schedule applies only on the exact
                            // tick the two values agree.
                            if (gameView.gameData.vars[5] == gameView.cells[cellIdx].attrs[18]) {
                                // The gathering check is skipped entirely while getEraIndex
                                // returns 3.
                                if (GameRules.getEraIndex(gameView) != 3) {
                                    // Cells 14, 63, 64 and 222 switch to the gathering status 120
                                    // when item 238 is scarce. The held count must not exceed a
                                    // draw of randomInt(12), so holding 2 passes on any draw of 2
                                    // or more. A separate draw of randomInt(4) equal to 0 allows
                                    // the switch whatever the count.
                                    if (((cellIdx == 14) ||
                                            (cellIdx == 63) ||
                                            (cellIdx == 64) ||
                                            (cellIdx == 222))
                                            && (GameRules.getItemCount(gameView, cellIdx, 238) <= gameView
                                                    .randomInt(12) ||
                                                    gameView.randomInt(4) == 0)) {
                                        // Status 120 chooses its route row from this same cell
                                        // index, so only these cells and cell 114 are ever sent
                                        // there.
                                        gameView.cells[cellIdx].attrs[3] = 120;
                                        break;
                                    } else if ((cellIdx == 114) &&
                                            (GameRules.getItemCount(gameView, cellIdx, 240) <= gameView
                                                    .randomInt(12) ||
                                                    gameView.randomInt(4) == 0)) {
                                        gameView.cells[cellIdx].attrs[3] = 120;
                                        break;
                                    }
                                }
                            }

                            // forcedVisit lets characters of kind 81 or 105 set out even though
                            // attrs[29] is 0, once vars[33] exceeds 19 and a draw of randomInt(8)
                            // is 0. The flag is kept for the departure below, where it also forces
                            // status 102.
                            boolean forcedVisit = gameView.cells[cellIdx].attrs[29] == 0
                                    && gameView.gameData.vars[33] > 19
                                    && (TextTable.kindIds[cellIdx] == 81
                                            || TextTable.kindIds[cellIdx] == 105)
                                    && gameView.randomInt(8) == 0;
                            // Without a forced visit, attrs[29] must be nonzero and
                            // GameRules.isReserved must be false for the visit rules to continue.
                            // A forced visit bypasses both checks.
                            if (!forcedVisit) {
                                if (gameView.cells[cellIdx].attrs[29] == 0) {
                                    break;
                                }
                                if (GameRules.isReserved(gameView, cellIdx)) {
                                    break;
                                }
                            }

                            // The first findSlotIndex call passes false and its result decides
                            // whether this rule applies. The calls below pass true, and they are
                            // made only once the visit is committed.
                            if ((gameView.gameData.vars[5] == gameView.cells[cellIdx].attrs[18]) &&
                                    (ShopEvents.findSlotIndex(gameView, cellIdx, false) > -1)) {
                                // The phase counter is reset so the route statuses entered below
                                // start from their first waypoint.
                                gameView.cells[cellIdx].attrs[34] = 0;
                                // attrs[17] below 3 marks a character that is not bound to a
                                // facility slot. Elsewhere, values of 3 and above are used as slot
                                // numbers after subtracting 3.
                                if (gameView.cells[cellIdx].attrs[17] < 3) {
                                    // Cells 6, 7 and 8 never take the status 100 route. Here they
                                    // keep their status, save their position in attrs[39] and
                                    // attrs[40], and aim at (20, 20).
                                    if ((cellIdx != 6) &&
                                            (cellIdx != 7) &&
                                            (cellIdx != 8)) {
                                        // Status 100 walks TextTable.routeTable for this cell; the
                                        // target written here is (17, 19).
                                        gameView.cells[cellIdx].attrs[3] = 100;
                                        gameView.cells[cellIdx].attrs[26] = 17;
                                        gameView.cells[cellIdx].attrs[27] = 19;
                                        break;
                                    }
                                    // This call's return value is ignored; it is made for its
                                    // committing effect with true before the position is saved.
                                    ShopEvents.findSlotIndex(gameView, cellIdx, true);
                                    gameView.cells[cellIdx].attrs[39] = gameView.cells[cellIdx].attrs[0];
                                    gameView.cells[cellIdx].attrs[40] = gameView.cells[cellIdx].attrs[1];
                                    gameView.cells[cellIdx].attrs[26] = 20;
                                    gameView.cells[cellIdx].attrs[27] = 20;
                                    break;
                                }
                                // Slot-bound characters commit the slot, and setTargetArea chooses
                                // where they head.
                                ShopEvents.findSlotIndex(gameView, cellIdx, true);
                                ShopEvents.setTargetArea(gameView, cellIdx);
                                break;
                            }

                            // Second visit rule. At the scheduled time, an attrs[22] above 2 names
                            // a facility slot, and slotIds[attrs[22] - 3] gives the facility type
                            // there; attrs[22] = 5 reads slotIds[2].
                            if ((gameView.gameData.vars[5] == gameView.cells[cellIdx].attrs[18]) &&
                                    (gameView.cells[cellIdx].attrs[22] > 2)) {
                                int facilityType = gameView.gameData.slotIds[gameView.cells[cellIdx].attrs[22] - 3];
                                // Type 0 sends the character straight to status 16. The target
                                // keeps its own x and adds to y the facilityLevels offset for the
                                // slot named in attrs[17]. attrs[30] is also cleared.
                                if (facilityType == 0) {
                                    gameView.cells[cellIdx].attrs[3] = 16;
                                    gameView.cells[cellIdx].attrs[26] = gameView.cells[cellIdx].attrs[0];
                                    gameView.cells[cellIdx].attrs[27] = gameView.cells[cellIdx].attrs[1]
                                            + GameData2.facilityLevels[gameView.gameData.slotIds[gameView.cells[cellIdx].attrs[17] - 3]][1];
                                    gameView.cells[cellIdx].attrs[30] = 0;
                                    break;
                                }

                                // skipVisit starts true and ends the tick unless a need is found:
                                // counters[0] below 100, or one of the type-specific shortages
                                // checked next. Any single need is enough for the visit to go
                                // ahead.
                                boolean skipVisit = true;
                                if (gameView.cells[cellIdx].counters[0] < 100) {
                                    skipVisit = false;
                                }
                                // A type 2 facility is needed when the character holds no item
                                // 240, or holds none of items 179 and 241 to 244.
                                if (facilityType == 2) {
                                    if ((GameRules.getItemCount(gameView, cellIdx, 240) <= 0) ||
                                            (GameRules.getItemCount(gameView, cellIdx, 179) <= 0 &&
                                                    GameRules.getItemCount(gameView, cellIdx, 241) <= 0 &&
                                                    GameRules.getItemCount(gameView, cellIdx, 242) <= 0 &&
                                                    GameRules.getItemCount(gameView, cellIdx, 243) <= 0 &&
                                                    GameRules.getItemCount(gameView, cellIdx, 244) <= 0)) {
                                        skipVisit = false;
                                    }
                                }
                                // A type 3 facility is needed when the character holds none of the
                                // items listed in GameData2.shopIds. The scan stops at the first
                                // item found.
                                if (facilityType == 3) {
                                    boolean holdsShopItem = false;
                                    for (int i = 0; i < GameData2.shopIds.length; i++) {
                                        if (GameRules.getItemCount(gameView, cellIdx,
                                                GameData2.shopIds[i]) > 0) {
                                            holdsShopItem = true;
                                            break;
                                        }
                                    }
                                    if (!holdsShopItem) {
                                        skipVisit = false;
                                    }
                                }
                                if (skipVisit) {
                                    break;
                                }
                            }

                            // Only one character may set out per tick; a later character due at
                            // the same time moves its schedule forward one minute. The low two
                            // digits roll over at 60: 1259 becomes 1260, then 1360, then 1300.
                            if (entryStarted) {
                                if (gameView.cells[cellIdx].attrs[18] == gameView.gameData.vars[5]) {
                                    gameView.cells[cellIdx].attrs[18] = gameView.cells[cellIdx].attrs[18] + 1;
                                    if (gameView.cells[cellIdx].attrs[18] % 100 > 59) {
                                        gameView.cells[cellIdx].attrs[18] += 100;
                                        gameView.cells[cellIdx].attrs[18] -= gameView.cells[cellIdx].attrs[18] % 100;
                                    }
                                }
                            }
                            // The first due character claims the tick by setting entryStarted
                            // before its path check. So even if its own start is blocked, every
                            // other character due this tick is still postponed.
                            if ((entryStarted == false) &&
                                    (gameView.cells[cellIdx].attrs[18] == gameView.gameData.vars[5]) &&
                                    (gameView.cells[cellIdx].attrs[25] != 0)) {
                                entryStarted = true;
                                // The result of findUnitAtOffset called with -1, 0, 0 gates
                                // departure. A false result makes the character postpone its own
                                // schedule by one minute instead.
                                if (GameRules.findUnitAtOffset(gameView, cellIdx, -1, 0, 0)) {
                                    // Departure clears the movement delay, the patience counter
                                    // attrs[20] that status 3 advances, and the phase counter.
                                    gameView.cells[cellIdx].attrs[4] = 0;
                                    gameView.cells[cellIdx].attrs[20] = 0;
                                    gameView.cells[cellIdx].attrs[34] = 0;
                                    // Same unbound test as the earlier check for attrs[17] below
                                    // 3.
                                    if (gameView.cells[cellIdx].attrs[17] <= 2) {
                                        if ((cellIdx != 6) &&
                                                (cellIdx != 7) &&
                                                (cellIdx != 8)) {
                                            // Unbound characters other than cells 6 to 8 choose
                                            // between the two route statuses. Kinds 81 and 105
                                            // take 102 once vars[33] exceeds 19 and a draw of
                                            // randomInt(3) is 0; all others take 100.
                                            if ((gameView.gameData.vars[33] > 19) &&
                                                    (gameView.randomInt(3) == 0) &&
                                                    (TextTable.kindIds[cellIdx] == 81 ||
                                                            TextTable.kindIds[cellIdx] == 105)) {
                                                gameView.cells[cellIdx].attrs[3] = 102;
                                            } else {
                                                gameView.cells[cellIdx].attrs[3] = 100;
                                            }
                                            // A forced visit always ends in status 102, overriding
                                            // the choice just made.
                                            if (forcedVisit) {
                                                gameView.cells[cellIdx].attrs[3] = 102;
                                            }
                                            break;
                                        }
                                        // Cells 6 to 8 walk directly. They enter status 2 with an
                                        // action from chooseNpcAction, save their start position
                                        // in attrs[39] and attrs[40] for status 4's return, and
                                        // aim at y 20 in their own column.
                                        gameView.cells[cellIdx].attrs[3] = 2;
                                        ShopEvents.chooseNpcAction(gameView, cellIdx);
                                        gameView.cells[cellIdx].attrs[39] = gameView.cells[cellIdx].attrs[0];
                                        gameView.cells[cellIdx].attrs[40] = gameView.cells[cellIdx].attrs[1];
                                        gameView.cells[cellIdx].attrs[26] = gameView.cells[cellIdx].attrs[0];
                                        gameView.cells[cellIdx].attrs[27] = 20;
                                        break;
                                    }
                                    // Slot-bound characters also enter status 2, but setTargetArea
                                    // picks their destination.
                                    gameView.cells[cellIdx].attrs[3] = 2;
                                    ShopEvents.chooseNpcAction(gameView, cellIdx);
                                    ShopEvents.setTargetArea(gameView, cellIdx);
                                    break;
                                }
                                // Blocked start: the schedule slips one minute with the same
                                // rollover at 60, so the character tries again when vars[5]
                                // reaches the new value.
                                gameView.cells[cellIdx].attrs[18] += 1;
                                if (gameView.cells[cellIdx].attrs[18] % 100 > 59) {
                                    gameView.cells[cellIdx].attrs[18] += 100;
                                    gameView.cells[cellIdx].attrs[18] -= gameView.cells[cellIdx].attrs[18] % 100;
                                }
                                break;
                            }
                            // Statuses 0, 9, 50 and 70 always end here. The rule below is reached
                            // only by 11, 12 and 140 to 143.
                            break;
                        }

                        // At their scheduled time these statuses check for items 249 to 254, which
                        // lie in the id range status 150 hands out from gameData.stock (stock
                        // index plus 249).
                        if (gameView.gameData.vars[5] == gameView.cells[cellIdx].attrs[18]) {
                            boolean hasBoughtItem = false;
                            for (int k = 0; k < 6; k++) {
                                if (GameRules.getItemCount(gameView, cellIdx, k + 249) > 0) {
                                    hasBoughtItem = true;
                                    break;
                                }
                            }
                            // With none of those items held and grid[17][13] still 62, the
                            // character heads for the stock in status 150. Once status 150 empties
                            // the stock, the tile becomes 63 and this branch closes.
                            if (!hasBoughtItem && gameView.gameData.grid[17][13] == 62) {
                                ShopEvents.setDefaultTarget(gameView, cellIdx);
                                gameView.cells[cellIdx].attrs[3] = 150;
                                gameView.cells[cellIdx].attrs[4] = 0;
                                break;
                            }
                            // Otherwise the status is left unchanged; only a new target and slot
                            // are set.
                            ShopEvents.setTargetForState(gameView, cellIdx);
                            ShopEvents.findSlotIndex(gameView, cellIdx, true);
                            break;
                        }
                    }
                    break;
                }
                // Walking statuses. Slot-bound characters in status 2 follow a multi-leg facility
                // route using the floor offsets. Status 110 and unbound characters head for (17,
                // 19) and then wait in status 3.
                case 2:
                case 110: {
                    // attrs[4] is the movement delay: a step is attempted only on the tick it
                    // reaches zero or below.
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[17] > 2) &&
                                (gameView.cells[cellIdx].attrs[3] != 110)) {
                            // Must run before the checks below, which read goalX, originX,
                            // stageBase and originY for this character's floor band.
                            setLevelOffsets(gameView, cellIdx);
                            // A true result from stepTowardTarget is treated as a step taken: the
                            // delay reloads and the patience counter clears. A false result leads
                            // to the arrival checks.
                            if (ShopEvents.stepTowardTarget(gameView, cellIdx, 2)) {
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                gameView.cells[cellIdx].attrs[20] = 0;
                            } else if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                    (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                                // The facility type comes from the slot in attrs[22], the same
                                // lookup used when the visit was scheduled.
                                int facilityType = gameView.gameData.slotIds[gameView.cells[cellIdx].attrs[22] - 3];
                                // Type 6 facilities have a two-stage approach. Standing two units
                                // past the entrance x, at rowY minus the facilityLevels y offset,
                                // the character moves its target 2 units to x - 2.
                                if ((facilityType == 6) &&
                                        (gameView.cells[cellIdx].attrs[0] == originX + GameData2.facilityLevels[facilityType][0] + 2) &&
                                        (gameView.cells[cellIdx].attrs[1] == originY + (gameView.cells[cellIdx].attrs[22] - stageBase) * 8 - GameData2.facilityLevels[facilityType][1])) {
                                    gameView.cells[cellIdx].attrs[26] -= 2;
                                } else if ((facilityType == 6) &&
                                        (gameView.cells[cellIdx].attrs[0] == originX + GameData2.facilityLevels[facilityType][0]) &&
                                        (gameView.cells[cellIdx].attrs[1] == originY + (gameView.cells[cellIdx].attrs[22] - stageBase) * 8 - GameData2.facilityLevels[facilityType][1])) {
                                    gameView.cells[cellIdx].attrs[27] += GameData2.facilityLevels[facilityType][1];
                                } else if (gameView.cells[cellIdx].attrs[2] == 1) {
                                    gameView.cells[cellIdx].attrs[26] = goalX;
                                    gameView.cells[cellIdx].attrs[27] =
                                            originY + (gameView.cells[cellIdx].attrs[22] - stageBase) * 8;
                                } else if ((gameView.cells[cellIdx].attrs[26] == goalX) &&
                                        (gameView.cells[cellIdx].attrs[27] == originY + (gameView.cells[cellIdx].attrs[22] - stageBase) * 8)) {
                                    gameView.cells[cellIdx].attrs[26] = 17;
                                    gameView.cells[cellIdx].attrs[27] = 19;
                                } else {
                                    gameView.cells[cellIdx].attrs[2] = 0;
                                    gameView.cells[cellIdx].attrs[3] = 3;
                                    gameView.cells[cellIdx].attrs[20] = 0;
                                }
                            } else {
                                // Neither stepped nor arrived: ShopEvents updates the
                                // per-character timers instead.
                                ShopEvents.updateNpcTimers(gameView, cellIdx);
                            }
                        } else if (ShopEvents.stepTowardTarget(gameView, cellIdx, 2)) {
                            // Same step bookkeeping as the facility path: reload the delay and
                            // clear the patience counter.
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            gameView.cells[cellIdx].attrs[20] = 0;
                        } else if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                            // (17, 19) is the waiting spot. Reaching it enters status 3; any other
                            // arrival retargets there, so the walk always ends at that spot.
                            if ((gameView.cells[cellIdx].attrs[0] == 17) &&
                                    (gameView.cells[cellIdx].attrs[1] == 19)) {
                                gameView.cells[cellIdx].attrs[2] = 0;
                                gameView.cells[cellIdx].attrs[3] = 3;
                                gameView.cells[cellIdx].attrs[20] = 0;
                            } else {
                                gameView.cells[cellIdx].attrs[26] = 17;
                                gameView.cells[cellIdx].attrs[27] = 19;
                            }
                        } else {
                            ShopEvents.updateNpcTimers(gameView, cellIdx);
                        }
                    }
                    // Clamping keeps the delay from drifting further below zero on ticks where no
                    // step reloaded it.
                    if (gameView.cells[cellIdx].attrs[4] < 0) {
                        gameView.cells[cellIdx].attrs[4] = 0;
                    }
                    break;
                }
                // Status 3 waits after arrival. The first of the rules below to apply ends the
                // tick.
                case 3: {
                    // When vars[25] and vars[28] are both 0, cell 0 stands at (17, 17) and subMode
                    // is not positive, this character's index is handed over in hpValue and
                    // runShopTurn runs. The patience counter does not advance on that tick.
                    if (gameView.gameData.vars[25] == 0 &&
                            gameView.gameData.vars[28] == 0 &&
                            gameView.cells[0].attrs[0] == 17 &&
                            gameView.cells[0].attrs[1] == 17 &&
                            gameView.subMode <= 0) {
                        gameView.hpValue = cellIdx;
                        ShopEvents.runShopTurn(gameView);
                        break;
                    }
                    // While cell 2 is in status 50, performTrade runs with 2 as its argument, and
                    // hpValue names this waiting character.
                    if (gameView.cells[2].attrs[3] == 50) {
                        gameView.hpValue = cellIdx;
                        ShopEvents.performTrade(gameView, 2);
                        break;
                    }
                    // vars[28] equal to 1 sends each waiting character home on its own turn in
                    // this loop.
                    if (gameView.gameData.vars[28] == 1) {
                        GameRules.setGoHomeTarget(gameView, cellIdx);
                        break;
                    }
                    // Patience: unless attrs[25] is 2, attrs[20] grows by one per tick. The
                    // character gives up once the counter reaches a threshold redrawn each tick as
                    // 240 plus randomInt(30); giving up applies addStress with -1 before heading
                    // home.
                    if (gameView.cells[cellIdx].attrs[25] != 2) {
                        gameView.cells[cellIdx].attrs[20] += 1;
                        if (gameView.cells[cellIdx].attrs[20] >=
                                gameView.randomInt(30) + 240) {
                            GameRules.addStress(gameView, cellIdx, -1);
                            GameRules.setGoHomeTarget(gameView, cellIdx);
                            break;
                        }
                    }
                    break;
                }
                // Status 4 returns a character to its base. Being named in vars[29] or vars[30]
                // first diverts it to status 11 or 12, with the delay cleared.
                case 4: {
                    switch (cellIdx) {
                        case 0:
                            gameView.cells[cellIdx].attrs[3] = 0;
                            gameView.cells[cellIdx].attrs[4] = 0;
                            break;
                        default:
                            break;
                    }
                    if (gameView.gameData.vars[29] == cellIdx) {
                        gameView.cells[cellIdx].attrs[3] = 11;
                        gameView.cells[cellIdx].attrs[4] = 0;
                        break;
                    }
                    if (gameView.gameData.vars[30] == cellIdx) {
                        gameView.cells[cellIdx].attrs[3] = 12;
                        gameView.cells[cellIdx].attrs[4] = 0;
                        break;
                    }
                    // The delay counts down. Unbound characters (attrs[17] below 3) walk with
                    // stepTowardTarget mode 0; slot-bound characters follow the facility legs
                    // further down.
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if (gameView.cells[cellIdx].attrs[17] < 3) {
                            // A step taken reloads the delay and ends the tick; the arrival checks
                            // run only on ticks when no step was taken.
                            if (ShopEvents.stepTowardTarget(gameView, cellIdx, 0)) {
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                            // Unbound characters other than cells 6 to 8 finish by jumping to the
                            // unitBaseStats[0] point. They face toward the unitBaseStats entry
                            // named by homeSpecs[cellIdx][0] and continue in status 112, which
                            // walks them there.
                            if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                    (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                                if ((cellIdx != 6) &&
                                        (cellIdx != 7) &&
                                        (cellIdx != 8)) {
                                    gameView.cells[cellIdx].attrs[3] = 112;
                                    gameView.cells[cellIdx].attrs[34] = 0;
                                    gameView.cells[cellIdx].attrs[0] =
                                            GameData2.unitBaseStats[0][0];
                                    gameView.cells[cellIdx].attrs[1] =
                                            GameData2.unitBaseStats[0][1];
                                    gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(
                                            gameView,
                                            cellIdx,
                                            gameView.cells[cellIdx].attrs[0],
                                            gameView.cells[cellIdx].attrs[1],
                                            GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][0],
                                            GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][1],
                                            2);
                                    // attrs[28] is set to 1 for the status 112 walk.
                                    gameView.cells[cellIdx].attrs[28] = 1;
                                    break;
                                }
                                // Cells 6 to 8 first return to the y saved in attrs[40] when they
                                // set out, and rest only once they stand on it.
                                if (gameView.cells[cellIdx].attrs[1] != gameView.cells[cellIdx].attrs[40]) {
                                    gameView.cells[cellIdx].attrs[27] = gameView.cells[cellIdx].attrs[40];
                                    break;
                                }
                                // Resting again with direction 1. A character with a patrol
                                // schedule leaves at once when vars[5] is more than 9 past its
                                // start time or below 400; a start of 900 leaves from 910 on.
                                gameView.cells[cellIdx].attrs[3] = 0;
                                gameView.cells[cellIdx].attrs[2] = 1;
                                if ((TextTable.patrolCells[cellIdx][0] != -1) &&
                                        ((gameView.gameData.vars[5] > TextTable.patrolCells[cellIdx][0] + 9) ||
                                                (gameView.gameData.vars[5] < 400))) {
                                    ShopEvents.setLeavingState(gameView, cellIdx);
                                    break;
                                }
                            }
                            break;
                        }
                        // Slot-bound return path; the offsets must be refreshed before the leg
                        // checks below read them.
                        setLevelOffsets(gameView, cellIdx);
                        if (ShopEvents.stepTowardTarget(gameView, cellIdx, 0)) {
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        }
                        if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                            int facilityType = gameView.gameData.slotIds[gameView.cells[cellIdx].attrs[22] - 3];
                            // From the corridor point (goalX, 20), the next target is the facility
                            // entrance: originX plus the facilityLevels x offset, at rowY.
                            if ((gameView.cells[cellIdx].attrs[0] == goalX) &&
                                    (gameView.cells[cellIdx].attrs[1] == 20)) {
                                gameView.cells[cellIdx].attrs[26] = GameData2.facilityLevels[facilityType][0] + originX;
                                gameView.cells[cellIdx].attrs[27] =
                                        originY + (gameView.cells[cellIdx].attrs[22] - stageBase) * 8;
                                break;
                            }
                            // At the entrance x with the target still at rowY, the target moves by
                            // minus the facilityLevels y offset, the same offset the status 2
                            // route adds back.
                            if ((gameView.cells[cellIdx].attrs[0] == originX + GameData2.facilityLevels[facilityType][0]) &&
                                    (gameView.cells[cellIdx].attrs[27] == originY + (gameView.cells[cellIdx].attrs[22] - stageBase) * 8)) {
                                gameView.cells[cellIdx].attrs[27] -= GameData2.facilityLevels[facilityType][1];
                                break;
                            }
                            // A facilityLevels third entry other than -1 shifts the target x by
                            // that amount, but only while the direction is 0.
                            if (GameData2.facilityLevels[facilityType][2] != -1 &&
                                    gameView.cells[cellIdx].attrs[2] == 0) {
                                gameView.cells[cellIdx].attrs[26] += GameData2.facilityLevels[facilityType][2];
                                break;
                            }
                            // Type 6 with direction 3 moves its target one more unit in y before
                            // stopping.
                            if (facilityType == 6 && gameView.cells[cellIdx].attrs[2] == 3) {
                                gameView.cells[cellIdx].attrs[27] += 1;
                                break;
                            }
                            // All legs done: status 9, with direction 2 for type 6 and 1
                            // otherwise. The same patrol-time leave check as on the unbound path
                            // follows.
                            gameView.cells[cellIdx].attrs[3] = 9;
                            if (facilityType == 6) {
                                gameView.cells[cellIdx].attrs[2] = 2;
                            } else {
                                gameView.cells[cellIdx].attrs[2] = 1;
                            }
                            if ((TextTable.patrolCells[cellIdx][0] != -1) &&
                                    ((gameView.gameData.vars[5] > TextTable.patrolCells[cellIdx][0] + 9) ||
                                            (gameView.gameData.vars[5] < 400))) {
                                ShopEvents.setLeavingState(gameView, cellIdx);
                                break;
                            }
                        }
                    }
                    break;
                }
                case 5:
                    // ShopEvents.updateNavigation handles status 5 entirely. Statuses 20 to 30
                    // below hand characters to it when they finish.
                    ShopEvents.updateNavigation(gameView, cellIdx);
                    break;
                // Status 13 makes one diagonal step out and back on the patrol times, with
                // attrs[34] as its phase. Phase 0 waits for the start time; 1 walks out; 2 waits
                // for the end time in patrolCells entry 1; 3 walks back and returns to phase 0.
                case 13: {
                    switch (gameView.cells[cellIdx].attrs[34]) {
                        case 0:
                            if (gameView.gameData.vars[5] == TextTable.patrolCells[cellIdx][0]) {
                                gameView.cells[cellIdx].attrs[4] = 0;
                                // The outward target is at x + 1 and y - 1, so (10, 10) aims at
                                // (11, 9). Phase 2 later aims at x - 1, y + 1 to come back.
                                gameView.cells[cellIdx].attrs[26] = gameView.cells[cellIdx].attrs[0] + 1;
                                gameView.cells[cellIdx].attrs[27] = gameView.cells[cellIdx].attrs[1] - 1;
                                gameView.cells[cellIdx].attrs[34] = 1;
                            }
                            break;
                        case 1:
                        case 3:
                            // Both walking phases share this code. On arrival, phase 1 moves to
                            // waiting phase 2 and phase 3 returns to phase 0; each sets direction
                            // 1 and clears the delay.
                            gameView.cells[cellIdx].attrs[4] -= 1;
                            if (gameView.cells[cellIdx].attrs[4] <= 0) {
                                if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                        (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                                    if (gameView.cells[cellIdx].attrs[34] == 1) {
                                        gameView.cells[cellIdx].attrs[2] = 1;
                                        gameView.cells[cellIdx].attrs[4] = 0;
                                        gameView.cells[cellIdx].attrs[34] = 2;
                                    } else {
                                        gameView.cells[cellIdx].attrs[2] = 1;
                                        gameView.cells[cellIdx].attrs[4] = 0;
                                        gameView.cells[cellIdx].attrs[34] = 0;
                                    }
                                    break;
                                }
                                // Not yet there: decideEncounterOutcome with mode 0 returns the
                                // direction code toward the target, advancePosition moves one
                                // step, and the delay reloads.
                                gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                        cellIdx,
                                        gameView.cells[cellIdx].attrs[0],
                                        gameView.cells[cellIdx].attrs[1],
                                        gameView.cells[cellIdx].attrs[26],
                                        gameView.cells[cellIdx].attrs[27], 0);
                                ShopEvents.advancePosition(gameView, cellIdx);
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            }
                            break;
                        case 2:
                            // The return trigger uses patrolCells entry 1 where phase 0 used entry
                            // 0, so the round trip spans the two scheduled times.
                            if (gameView.gameData.vars[5] == TextTable.patrolCells[cellIdx][1]) {
                                gameView.cells[cellIdx].attrs[4] = 0;
                                gameView.cells[cellIdx].attrs[26] = gameView.cells[cellIdx].attrs[0] - 1;
                                gameView.cells[cellIdx].attrs[27] = gameView.cells[cellIdx].attrs[1] + 1;
                                gameView.cells[cellIdx].attrs[34] = 3;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Status 16 walks with stepTowardTarget mode 1. When it arrives at a target whose
                // x is outside 1 to 49, or whose y is 0 or less, it leaves through status 105.
                case 16: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        // As in the other walkers, a step taken reloads the delay, clears
                        // attrs[20] and skips the arrival logic.
                        if (ShopEvents.stepTowardTarget(gameView, cellIdx, 1)) {
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            gameView.cells[cellIdx].attrs[20] = 0;
                            break;
                        }
                        if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                            // Targets with x from 1 to 49 and y above 0 count as inside the map,
                            // and arriving at one picks the next leg instead of leaving.
                            if (gameView.cells[cellIdx].attrs[26] > 0 && gameView.cells[cellIdx].attrs[26] < 50
                                    && gameView.cells[cellIdx].attrs[27] > 0) {
                                // At y 20, a draw of randomInt(2) equal to 0 aims at (20, 0). Its
                                // y then fails the inside test on the next arrival and triggers
                                // the exit. A draw of 1 leaves the target unchanged, so a new draw
                                // is made on a later tick.
                                if (gameView.cells[cellIdx].attrs[1] == 20) {
                                    switch (gameView.randomInt(2)) {
                                        case 0:
                                            gameView.cells[cellIdx].attrs[26] = 20;
                                            gameView.cells[cellIdx].attrs[27] = 0;
                                            break;
                                        case 2:
                                            gameView.cells[cellIdx].attrs[26] = 50;
                                            gameView.cells[cellIdx].attrs[27] = 15;
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                // Away from columns 31 and 20, a character with direction 1 aims
                                // for column 31 when attrs[17] is 9 or more and for column 20
                                // otherwise. Standing in one of those columns, it aims for y 20
                                // instead.
                                if (gameView.cells[cellIdx].attrs[0] != 31 && gameView.cells[cellIdx].attrs[0] != 20) {
                                    if (gameView.cells[cellIdx].attrs[2] == 1) {
                                        if (gameView.cells[cellIdx].attrs[17] >= 9) {
                                            gameView.cells[cellIdx].attrs[26] = 31;
                                        } else {
                                            gameView.cells[cellIdx].attrs[26] = 20;
                                        }
                                    }
                                    break;
                                }
                                gameView.cells[cellIdx].attrs[27] = 20;
                                break;
                            }
                            // Exit: the character jumps to the unitBaseStats[0] point and faces
                            // toward unitBaseStats[3]; status 105 then walks it there.
                            gameView.cells[cellIdx].attrs[3] = 105;
                            gameView.cells[cellIdx].attrs[34] = 0;
                            gameView.cells[cellIdx].attrs[0] = GameData2.unitBaseStats[0][0];
                            gameView.cells[cellIdx].attrs[1] = GameData2.unitBaseStats[0][1];
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    GameData2.unitBaseStats[3][0],
                                    GameData2.unitBaseStats[3][1],
                                    2);
                            gameView.cells[cellIdx].attrs[28] = 1;
                            break;
                        }
                    }
                    break;
                }
                // ShopEvents.updateMovementState handles the odd statuses 19 to 29. The even
                // statuses between them are the timed shop visits that follow.
                case 19:
                case 21:
                case 23:
                case 25:
                case 27:
                case 29:
                    ShopEvents.updateMovementState(gameView, cellIdx);
                    break;
                // Timed visit to a shop of type 1. Once this character's idleTicks reaches a
                // threshold redrawn each tick as 300 plus randomInt(180), the visit is settled and
                // the character is sent on its way.
                case 20: {
                    if (gameView.gameData.idleTicks[cellIdx] >=
                            gameView.randomInt(180) + 300) {
                        // pickRandomByType returns a shop index or -1. unitIndex maps that shop to
                        // its keeper's cell, with -1 meaning none, so payment happens only when
                        // both exist.
                        int shopIndex = GameRules.pickRandomByType(gameView, 1);
                        if (shopIndex != -1 && gameView.gameData.unitIndex[shopIndex] != -1) {
                            int shopkeeper = gameView.gameData.unitIndex[shopIndex];
                            if (shopkeeper != -1) {
                                // A flat fee of 10 moves from the visitor's counters[0] to the
                                // keeper's. Tiles of code 59 in the shop widen the bonus range: 3
                                // tiles add 1 plus a draw of randomInt(16).
                                gameView.cells[shopkeeper].counters[0] += 10;
                                gameView.cells[cellIdx].counters[0] -= 10;
                                int tileCount = FieldEvent.countMatchingTiles(gameView, shopIndex, 59);
                                if (tileCount > 0) {
                                    int bonus = gameView.randomInt(tileCount * 2 + 10) + 1;
                                    gameView.cells[shopkeeper].counters[0] += bonus;
                                    gameView.cells[cellIdx].counters[0] -= bonus;
                                }
                                // The visitor's balance is floored at 0 after paying. The keeper's
                                // gain is computed before the floor and is not reduced by it.
                                if (gameView.cells[cellIdx].counters[0] < 0) {
                                    gameView.cells[cellIdx].counters[0] = 0;
                                }
                            }
                        }
                        // The exit target starts at the current position. Visitors not in slot
                        // vars[83] or vars[84] move 2 to x + 2 (vars[81]) or x - 2 (any other
                        // slot) and 6 to y + 6. Visitors in vars[83] or vars[84] move 1 to y - 1.
                        gameView.cells[cellIdx].attrs[26] = gameView.cells[cellIdx].attrs[0];
                        gameView.cells[cellIdx].attrs[27] = gameView.cells[cellIdx].attrs[1];
                        if ((gameView.gameData.vars[83] != cellIdx) &&
                                (gameView.gameData.vars[84] != cellIdx)) {
                            if (gameView.gameData.vars[81] == cellIdx) {
                                gameView.cells[cellIdx].attrs[26] += 2;
                            } else {
                                gameView.cells[cellIdx].attrs[26] -= 2;
                            }
                            gameView.cells[cellIdx].attrs[27] += 6;
                        } else {
                            gameView.cells[cellIdx].attrs[27] -= 1;
                        }
                        // The slot among vars[81] to vars[84] that holds this visitor is released
                        // with -1; only the first match is cleared.
                        for (int i = 0; i < 4; i++) {
                            if (gameView.gameData.vars[i + 81] == cellIdx) {
                                gameView.gameData.vars[i + 81] = -1;
                                break;
                            }
                        }
                        // Status 5 takes over the walk out, and attrs[31] is cleared for it.
                        gameView.cells[cellIdx].attrs[3] = 5;
                        gameView.cells[cellIdx].attrs[31] = 0;
                        break;
                    }
                    break;
                }
                // Visit to a shop of type 2, with a threshold of 30 plus randomInt(30). The
                // visitor tries to buy one of items 277 to 281, starting at a random offset and
                // wrapping: offset 3 tries 280, 281, 277, 278 and 279.
                case 22: {
                    if (gameView.gameData.idleTicks[cellIdx] >=
                            gameView.randomInt(30) + 30) {
                        int shopIndex = GameRules.pickRandomByType(gameView, 2);
                        if (shopIndex != -1 && gameView.gameData.unitIndex[shopIndex] != -1) {
                            int shopkeeper = gameView.gameData.unitIndex[shopIndex];
                            if (shopkeeper != -1) {
                                int itemOffset = gameView.randomInt(5);
                                for (int tries = 0; tries < 5; tries++) {
                                    // An item is bought only if the keeper holds one and the
                                    // visitor can afford its itemValues price plus 10. The first
                                    // affordable item ends the search, and a visitor who can
                                    // afford none pays nothing.
                                    if (GameRules.getItemCount(gameView, shopkeeper, itemOffset + 277) > 0) {
                                        int cost = ItemNames.itemValues[itemOffset + 277] + 10;
                                        if (gameView.cells[cellIdx].counters[0] >= cost) {
                                            // One unit leaves the keeper's stock. The price, plus
                                            // a tile bonus of 10 plus randomInt(2 * tiles + 10),
                                            // then moves from the visitor to the keeper.
                                            GameRules.addItem(gameView, shopkeeper, itemOffset + 277, -1);
                                            if (gameView.cells[cellIdx].counters[0] < cost) {
                                                cost = gameView.cells[cellIdx].counters[0];
                                            }
                                            gameView.cells[shopkeeper].counters[0] += cost;
                                            gameView.cells[cellIdx].counters[0] -= cost;
                                            int tileCount = FieldEvent.countMatchingTiles(gameView, shopIndex, 59);
                                            if (tileCount > 0) {
                                                int bonus = gameView.randomInt(tileCount * 2 + 10) + 10;
                                                gameView.cells[shopkeeper].counters[0] += bonus;
                                                gameView.cells[cellIdx].counters[0] -= bonus;
                                            }
                                            if (gameView.cells[cellIdx].counters[0] < 0) {
                                                gameView.cells[cellIdx].counters[0] = 0;
                                            }
                                            break;
                                        }
                                    }
                                    itemOffset = itemOffset + 1;
                                    if (itemOffset >= 5) {
                                        itemOffset = 0;
                                    }
                                }
                            }
                        }
                        // Releases this visitor's slot among vars[85] to vars[88] and moves its
                        // target 4 units to y + 4 before handing over to status 5.
                        for (int i = 0; i < 4; i++) {
                            if (gameView.gameData.vars[i + 85] == cellIdx) {
                                gameView.gameData.vars[i + 85] = -1;
                                break;
                            }
                        }
                        gameView.cells[cellIdx].attrs[27] += 4;
                        gameView.cells[cellIdx].attrs[3] = 5;
                        gameView.cells[cellIdx].attrs[31] = 0;
                        break;
                    }
                    break;
                }
                // Visit to a shop of type 3: the same purchase scan as type 2, but over
                // GameData2.shopIds from a random index. The tile bonus is 3 plus randomInt(2 *
                // tiles + 20).
                case 24: {
                    if (gameView.gameData.idleTicks[cellIdx] >=
                            gameView.randomInt(30) + 30) {
                        int shopIndex = GameRules.pickRandomByType(gameView, 3);
                        if (shopIndex != -1 && gameView.gameData.unitIndex[shopIndex] != -1) {
                            int shopkeeper = gameView.gameData.unitIndex[shopIndex];
                            if (shopkeeper != -1) {
                                // The starting index wraps through every entry of shopIds, so each
                                // item is tried at most once per visit.
                                int itemSlot = gameView.randomInt(GameData2.shopIds.length);
                                for (int tries = 0; tries < GameData2.shopIds.length; tries++) {
                                    if (GameRules.getItemCount(gameView, shopkeeper, GameData2.shopIds[itemSlot]) > 0) {
                                        int cost = ItemNames.itemValues[GameData2.shopIds[itemSlot]] + 10;
                                        if (gameView.cells[cellIdx].counters[0] >= cost) {
                                            GameRules.addItem(gameView, shopkeeper, GameData2.shopIds[itemSlot], -1);
                                            int cost2;
                                            if (gameView.cells[cellIdx].counters[0] < cost) {
                                                cost2 = gameView.cells[cellIdx].counters[0];
                                            } else {
                                                cost2 = cost;
                                            }
                                            gameView.cells[shopkeeper].counters[0] += cost2;
                                            gameView.cells[cellIdx].counters[0] -= cost2;
                                            int tileCount = FieldEvent.countMatchingTiles(gameView, shopIndex, 59);
                                            if (tileCount > 0) {
                                                int bonus = gameView.randomInt(tileCount * 2 + 20) + 3;
                                                gameView.cells[shopkeeper].counters[0] += bonus;
                                                gameView.cells[cellIdx].counters[0] -= bonus;
                                            }
                                            if (gameView.cells[cellIdx].counters[0] < 0) {
                                                gameView.cells[cellIdx].counters[0] = 0;
                                            }
                                            break;
                                        }
                                    }
                                    itemSlot = itemSlot + 1;
                                    if (itemSlot >= GameData2.shopIds.length) {
                                        itemSlot = 0;
                                    }
                                }
                            }
                        }
                        // The exit offset in y depends on the slot holding the visitor: vars[89]
                        // and vars[92] add 1, vars[90] adds 4 and vars[91] adds 3. A visitor in
                        // none of these slots keeps its target y.
                        if (gameView.gameData.vars[89] == cellIdx) {
                            gameView.cells[cellIdx].attrs[27] += 1;
                        } else if (gameView.gameData.vars[90] == cellIdx) {
                            gameView.cells[cellIdx].attrs[27] += 4;
                        } else if (gameView.gameData.vars[91] == cellIdx) {
                            gameView.cells[cellIdx].attrs[27] += 3;
                        } else if (gameView.gameData.vars[92] == cellIdx) {
                            gameView.cells[cellIdx].attrs[27] += 1;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (gameView.gameData.vars[i + 89] == cellIdx) {
                                gameView.gameData.vars[i + 89] = -1;
                                break;
                            }
                        }
                        gameView.cells[cellIdx].attrs[3] = 5;
                        gameView.cells[cellIdx].attrs[31] = 0;
                        break;
                    }
                    break;
                }
                // Visit to a shop of type 4, with a threshold of 60 plus randomInt(30). It costs a
                // fee of 10 plus a tile bonus of 10 plus randomInt(2 * tiles + 16), and attrs[33]
                // grows by 2 plus randomInt(3).
                case 26: {
                    if (gameView.gameData.idleTicks[cellIdx] >=
                            gameView.randomInt(30) + 60) {
                        int shopIndex = GameRules.pickRandomByType(gameView, 4);
                        if (shopIndex != -1 && gameView.gameData.unitIndex[shopIndex] != -1) {
                            int shopkeeper = gameView.gameData.unitIndex[shopIndex];
                            if (shopkeeper != -1) {
                                gameView.cells[shopkeeper].counters[0] += 10;
                                gameView.cells[cellIdx].counters[0] -= 10;
                                int tileCount = FieldEvent.countMatchingTiles(gameView, shopIndex, 59);
                                if (tileCount > 0) {
                                    int bonus = gameView.randomInt(tileCount * 2 + 16) + 10;
                                    gameView.cells[shopkeeper].counters[0] += bonus;
                                    gameView.cells[cellIdx].counters[0] -= bonus;
                                }
                                if (gameView.cells[cellIdx].counters[0] < 0) {
                                    gameView.cells[cellIdx].counters[0] = 0;
                                }
                                gameView.cells[cellIdx].attrs[33] += (gameView.randomInt(3) + 2);
                                // The cap holds attrs[33] at 800 or below; 799 plus 4 is stored as
                                // 800.
                                if (gameView.cells[cellIdx].attrs[33] > 800) {
                                    gameView.cells[cellIdx].attrs[33] = 800;
                                }
                            }
                        }
                        // The x offset on leaving depends on the slot among vars[93] to vars[96]:
                        // +2, +1, -1 and -2 in that order.
                        if (gameView.gameData.vars[93] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] += 2;
                        } else if (gameView.gameData.vars[94] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] += 1;
                        } else if (gameView.gameData.vars[95] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] -= 1;
                        } else if (gameView.gameData.vars[96] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] -= 2;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (gameView.gameData.vars[i + 93] == cellIdx) {
                                gameView.gameData.vars[i + 93] = -1;
                                break;
                            }
                        }
                        gameView.cells[cellIdx].attrs[3] = 5;
                        gameView.cells[cellIdx].attrs[31] = 0;
                        break;
                    }
                    break;
                }
                // Visit to a shop of type 5. It mirrors type 4, with a bonus of 10 plus
                // randomInt(2 * tiles + 14), and raises attrs[32] under the same 800 cap.
                case 28: {
                    if (gameView.gameData.idleTicks[cellIdx] >=
                            gameView.randomInt(30) + 60) {
                        int shopIndex = GameRules.pickRandomByType(gameView, 5);
                        if (shopIndex != -1 && gameView.gameData.unitIndex[shopIndex] != -1) {
                            int shopkeeper = gameView.gameData.unitIndex[shopIndex];
                            if (shopkeeper != -1) {
                                gameView.cells[shopkeeper].counters[0] += 10;
                                gameView.cells[cellIdx].counters[0] -= 10;
                                int tileCount = FieldEvent.countMatchingTiles(gameView, shopIndex, 59);
                                if (tileCount > 0) {
                                    int bonus = gameView.randomInt(tileCount * 2 + 14) + 10;
                                    gameView.cells[shopkeeper].counters[0] += bonus;
                                    gameView.cells[cellIdx].counters[0] -= bonus;
                                }
                                if (gameView.cells[cellIdx].counters[0] < 0) {
                                    gameView.cells[cellIdx].counters[0] = 0;
                                }
                                gameView.cells[cellIdx].attrs[32] += (gameView.randomInt(3) + 2);
                                if (gameView.cells[cellIdx].attrs[32] > 800) {
                                    gameView.cells[cellIdx].attrs[32] = 800;
                                }
                            }
                        }
                        // Slots vars[97] to vars[100] give x offsets of +2, +1, -1 and -2, as for
                        // type 4.
                        if (gameView.gameData.vars[97] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] += 2;
                        } else if (gameView.gameData.vars[98] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] += 1;
                        } else if (gameView.gameData.vars[99] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] -= 1;
                        } else if (gameView.gameData.vars[100] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] -= 2;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (gameView.gameData.vars[i + 97] == cellIdx) {
                                gameView.gameData.vars[i + 97] = -1;
                                break;
                            }
                        }
                        gameView.cells[cellIdx].attrs[3] = 5;
                        gameView.cells[cellIdx].attrs[31] = 0;
                        break;
                    }
                    break;
                }
                // Visit to a shop of type 6. It costs a fee of 12 plus a bonus of 12 plus
                // randomInt(2 * tiles + 10). A draw of randomInt(3) then picks one reward:
                // attrs[12] + 1, attrs[13] + 1, or both attrs[10] and attrs[11] + 10.
                case 30: {
                    if (gameView.gameData.idleTicks[cellIdx] >=
                            gameView.randomInt(30) + 60) {
                        int shopIndex = GameRules.pickRandomByType(gameView, 6);
                        if (shopIndex != -1 && gameView.gameData.unitIndex[shopIndex] != -1) {
                            int shopkeeper = gameView.gameData.unitIndex[shopIndex];
                            if (shopkeeper != -1) {
                                gameView.cells[shopkeeper].counters[0] += 12;
                                gameView.cells[cellIdx].counters[0] -= 12;
                                int tileCount = FieldEvent.countMatchingTiles(gameView, shopIndex, 59);
                                if (tileCount > 0) {
                                    int bonus = gameView.randomInt(tileCount * 2 + 10) + 12;
                                    gameView.cells[shopkeeper].counters[0] += bonus;
                                    gameView.cells[cellIdx].counters[0] -= bonus;
                                }
                                if (gameView.cells[cellIdx].counters[0] < 0) {
                                    gameView.cells[cellIdx].counters[0] = 0;
                                }
                                switch (gameView.randomInt(3)) {
                                    case 0:
                                        gameView.cells[cellIdx].attrs[12] += 1;
                                        break;
                                    case 1:
                                        gameView.cells[cellIdx].attrs[13] += 1;
                                        break;
                                    case 2:
                                        gameView.cells[cellIdx].attrs[10] += 10;
                                        gameView.cells[cellIdx].attrs[11] += 10;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Only the first and last of the four slots, vars[101] and vars[104],
                        // shift x (+1 and -1); the middle two leave x as it is.
                        if (gameView.gameData.vars[101] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] += 1;
                        } else if (gameView.gameData.vars[104] == cellIdx) {
                            gameView.cells[cellIdx].attrs[26] -= 1;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (gameView.gameData.vars[i + 101] == cellIdx) {
                                gameView.gameData.vars[i + 101] = -1;
                                break;
                            }
                        }

                        // The exit y is set absolutely, 7 past the row of the grid slot in
                        // attrs[30], rather than relative to the current target.
                        int rowY = MapLayout.gridOffsets[gameView.cells[cellIdx].attrs[30]][1];
                        gameView.cells[cellIdx].attrs[27] = rowY + 7;

                        gameView.cells[cellIdx].attrs[3] = 5;
                        gameView.cells[cellIdx].attrs[31] = 0;
                        break;
                    }
                    break;
                }
                case 51:
                case 52:
                case 53:
                case 54:
                case 74:
                case 75: {
                    ShopEvents.updateNpcState(gameView, cellIdx);
                    break;
                }
                // Status 90 walks outward along a waypoint list. Unbound characters pick their
                // list by identity: vars[29] uses routeTablesA[0] and cell 29 uses
                // routeTablesA[1]. Cells 223 and 224, or the cells in vars[146] and vars[147],
                // choose among tables 2 to 5 by vars[144], vars[145] or isSellable. All others use
                // their patrolCells row from entry 2 on.
                case 90: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if (gameView.cells[cellIdx].attrs[17] < 3) {
                            int waypointY = -1;
                            int waypointX;

                            if (cellIdx == gameView.gameData.vars[29]) {
                                // Waypoints are stored as x, y pairs indexed by attrs[34], so
                                // phase 3 reads entries 6 and 7. An x of -1 ends the list and
                                // leaves waypointY at -1.
                                waypointX = TextTable.routeTablesA[0][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[0][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if (cellIdx == 29) {
                                waypointX = TextTable.routeTablesA[1][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[1][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 223 &&
                                    gameView.gameData.vars[144] <= 1) ||
                                    (cellIdx == gameView.gameData.vars[146] &&
                                            GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[2][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[2][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 223 &&
                                    gameView.gameData.vars[144] > 1) ||
                                    (cellIdx == gameView.gameData.vars[146] &&
                                            !GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[3][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[3][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 224 &&
                                    gameView.gameData.vars[145] <= 1) ||
                                    (cellIdx == gameView.gameData.vars[147] &&
                                            GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[4][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[4][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 224 &&
                                    gameView.gameData.vars[145] > 1) ||
                                    (cellIdx == gameView.gameData.vars[147] &&
                                            !GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[5][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[5][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else {
                                // The plain patrolCells row skips its first two entries, which
                                // hold the start and end times, so pair n sits at entries 2n + 2
                                // and 2n + 3.
                                waypointX = TextTable.patrolCells[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.patrolCells[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 1 + 2];
                                }
                            }

                            // Characters with a patrol schedule stop at the end of the list:
                            // direction 1, phase reset, and status 91, where they wait for the
                            // return time.
                            if (TextTable.patrolCells[cellIdx][0] != -1 && waypointX == -1) {
                                gameView.cells[cellIdx].attrs[2] = 1;
                                gameView.cells[cellIdx].attrs[34] = 0;
                                gameView.cells[cellIdx].attrs[4] = 0;
                                gameView.cells[cellIdx].attrs[3] = 91;
                                break;
                            }

                            // Step toward the current waypoint with mode 0. Reaching it advances
                            // the phase to the next pair, so the following tick aims further along
                            // the list.
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView, cellIdx,
                                    gameView.cells[cellIdx].attrs[0], gameView.cells[cellIdx].attrs[1],
                                    waypointX, waypointY,
                                    0);
                            ShopEvents.advancePosition(gameView, cellIdx);
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;

                            if ((gameView.cells[cellIdx].attrs[0] == waypointX) &&
                                    (gameView.cells[cellIdx].attrs[1] == waypointY)) {
                                gameView.cells[cellIdx].attrs[34] += 1;
                                // When attrs[28] equals vars[25], and cell 0 stands on the
                                // waypoint just reached, and that tile's code is 14,
                                // resolveBedFight takes over for this character.
                                if ((gameView.cells[cellIdx].attrs[28] == gameView.gameData.vars[25]) &&
                                        (gameView.cells[0].attrs[0] == waypointX) &&
                                        (gameView.cells[0].attrs[1] == waypointY) &&
                                        (GameRules.getTileCode(gameView, waypointX, waypointY) == 14)) {
                                    ShopEvents.resolveBedFight(gameView, cellIdx);
                                    break;
                                }
                            }
                            break;
                        }
                        // Slot-bound characters go straight to the gameData.targetX/targetY entry
                        // at attrs[17] - 3; attrs[17] = 5 uses entry 2. Arrival sets direction 1
                        // and status 91.
                        int i = gameView.cells[cellIdx].attrs[17] - 3;
                        if ((gameView.cells[cellIdx].attrs[0] == gameView.gameData.targetX[i]) &&
                                (gameView.cells[cellIdx].attrs[1] == gameView.gameData.targetY[i])) {
                            gameView.cells[cellIdx].attrs[2] = 1;
                            gameView.cells[cellIdx].attrs[4] = 0;
                            gameView.cells[cellIdx].attrs[3] = 91;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                gameView.gameData.targetX[i],
                                gameView.gameData.targetY[i], 0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        // This check on cell 0 runs after every step, not only on arrival, so
                        // resolveBedFight runs whenever cell 0 stands on this character's target.
                        if ((gameView.cells[0].attrs[0] == gameView.gameData.targetX[i]) &&
                                (gameView.cells[0].attrs[1] == gameView.gameData.targetY[i])) {
                            ShopEvents.resolveBedFight(gameView, cellIdx);
                            break;
                        }
                    }
                    break;
                }
                // Status 91 waits at the destination. At the patrol end time (patrolCells entry
                // 1), the return time is jittered into attrs[41] by adding randomInt(10). The
                // return starts when vars[5] reaches that value.
                case 91: {
                    if (gameView.gameData.vars[5] == TextTable.patrolCells[cellIdx][1]) {
                        gameView.cells[cellIdx].attrs[41] = TextTable.patrolCells[cellIdx][1] + gameView.randomInt(10);
                    }
                    if (gameView.gameData.vars[5] == gameView.cells[cellIdx].attrs[41]) {
                        // A character that is off the map, or has attrs[25] at 0, when the time
                        // comes simply drops to status 0, and attrs[41] keeps its value.
                        if (gameView.cells[cellIdx].attrs[0] != -1 && gameView.cells[cellIdx].attrs[25] != 0) {

                            // Resetting attrs[41] to -1 stops the resting rules from reading it as
                            // a pending departure.
                            gameView.cells[cellIdx].attrs[41] = -1;

                            if (gameView.cells[cellIdx].attrs[17] < 3) {
                                // Entry 2 of the patrolCells row is -1 when the character has no
                                // route back. The special identities are forced to -2, so they
                                // never take that shortcut.
                                int route = TextTable.patrolCells[cellIdx][2];

                                if ((cellIdx == gameView.gameData.vars[29]) ||
                                        (cellIdx == 29) ||
                                        (cellIdx == 223) ||
                                        (cellIdx == gameView.gameData.vars[146]) ||
                                        (cellIdx == 224) ||
                                        (cellIdx == gameView.gameData.vars[147])) {
                                    route = -2;
                                }

                                // No route: the character rests where it is, facing its home
                                // direction from homeSpecs entry 3.
                                if (route == -1) {
                                    gameView.cells[cellIdx].attrs[3] = 0;
                                    gameView.cells[cellIdx].attrs[2] = TextTable.homeSpecs[cellIdx][3];
                                    break;
                                }
                                // The return walks the list backwards from its last pair, at phase
                                // (length - 5) / 2. A row of 11 entries starts at phase 3, reading
                                // entries 6 and 7. The special identities recompute this from
                                // their own route table.
                                gameView.cells[cellIdx].attrs[34] = (TextTable.patrolCells[cellIdx].length - 1 - 4) / 2;
                                if (cellIdx == gameView.gameData.vars[29]) {
                                    gameView.cells[cellIdx].attrs[34] = (TextTable.routeTablesA[0].length - 1 - 4) / 2;
                                } else if (cellIdx == 29) {
                                    gameView.cells[cellIdx].attrs[34] = (TextTable.routeTablesA[1].length - 1 - 4) / 2;
                                } else if ((cellIdx == 223 &&
                                        gameView.gameData.vars[144] <= 1) ||
                                        (cellIdx == gameView.gameData.vars[146] &&
                                                GameRules.isSellable(gameView, cellIdx))) {
                                    gameView.cells[cellIdx].attrs[34] = (TextTable.routeTablesA[2].length - 1 - 4) / 2;
                                } else if ((cellIdx == 223 &&
                                        gameView.gameData.vars[144] > 1) ||
                                        (cellIdx == gameView.gameData.vars[146] &&
                                                !GameRules.isSellable(gameView, cellIdx))) {
                                    gameView.cells[cellIdx].attrs[34] = (TextTable.routeTablesA[3].length - 1 - 4) / 2;
                                } else if ((cellIdx == 224 &&
                                        gameView.gameData.vars[145] <= 1) ||
                                        (cellIdx == gameView.gameData.vars[147] &&
                                                GameRules.isSellable(gameView, cellIdx))) {
                                    gameView.cells[cellIdx].attrs[34] = (TextTable.routeTablesA[4].length - 1 - 4) / 2;
                                } else if ((cellIdx == 224 &&
                                        gameView.gameData.vars[145] > 1) ||
                                        (cellIdx == gameView.gameData.vars[147] &&
                                                !GameRules.isSellable(gameView, cellIdx))) {
                                    gameView.cells[cellIdx].attrs[34] = (TextTable.routeTablesA[5].length - 1 - 4) / 2;
                                }

                                gameView.cells[cellIdx].attrs[3] = 92;
                                gameView.cells[cellIdx].attrs[4] = 0;
                                break;
                            }
                            // A slot-bound character whose targetX entry is -1 has nothing to walk
                            // back along and rests in status 9 directly.
                            if (gameView.gameData.targetX[gameView.cells[cellIdx].attrs[17] - 3] == -1) {
                                gameView.cells[cellIdx].attrs[3] = 9;
                                break;
                            }
                            gameView.cells[cellIdx].attrs[3] = 92;
                            gameView.cells[cellIdx].attrs[4] = 0;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[3] = 0;
                        break;
                    }
                    break;
                }
                // Status 92 walks back. Unbound characters step through their waypoints in reverse
                // until phase 0, then walk to a home point; slot-bound characters walk to a
                // facility spot.
                case 92: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if (gameView.cells[cellIdx].attrs[17] < 3) {
                            // Phase 0 means the waypoints are done. Home points are fixed for the
                            // special identities; all others take them from homeSpecs entries 1
                            // and 2.
                            if (gameView.cells[cellIdx].attrs[34] == 0) {
                                int homeX;
                                int homeY;

                                if (cellIdx == gameView.gameData.vars[29]) {
                                    homeX = 11;
                                    homeY = 16;
                                } else if (cellIdx == 29) {
                                    homeX = 14;
                                    homeY = 15;
                                } else if ((cellIdx == 223 &&
                                        gameView.gameData.vars[144] <= 1) ||
                                        (cellIdx == gameView.gameData.vars[146] &&
                                                GameRules.isSellable(gameView, cellIdx))) {
                                    homeX = 17;
                                    homeY = 15;
                                } else if ((cellIdx == 223 &&
                                        gameView.gameData.vars[144] > 1) ||
                                        (cellIdx == gameView.gameData.vars[146] &&
                                                !GameRules.isSellable(gameView, cellIdx))) {
                                    homeX = 12;
                                    homeY = 16;
                                } else if ((cellIdx == 224 &&
                                        gameView.gameData.vars[145] <= 1) ||
                                        (cellIdx == gameView.gameData.vars[147] &&
                                                GameRules.isSellable(gameView, gameView.gameData.vars[147]))) {
                                    homeX = 15;
                                    homeY = 11;
                                } else if ((cellIdx == 224 &&
                                        gameView.gameData.vars[145] > 1) ||
                                        (cellIdx == gameView.gameData.vars[147] &&
                                                !GameRules.isSellable(gameView, gameView.gameData.vars[147]))) {
                                    homeX = 16;
                                    homeY = 15;
                                } else {
                                    homeX = TextTable.homeSpecs[cellIdx][1];
                                    homeY = TextTable.homeSpecs[cellIdx][2];
                                }

                                if ((gameView.cells[cellIdx].attrs[0] == homeX) &&
                                        (gameView.cells[cellIdx].attrs[1] == homeY)) {
                                    // At home, a reserved character is handed to
                                    // setNpcTargetState. If that character is cell 2 and stands on
                                    // cell 0's spot, cell 0 is pushed to x - 1 and given direction
                                    // 2.
                                    if (GameRules.isReserved(gameView, cellIdx)) {
                                        ShopEvents.setNpcTargetState(gameView, cellIdx, true);

                                        if ((cellIdx == 2) &&
                                                (gameView.cells[cellIdx].attrs[0] == gameView.cells[0].attrs[0]) &&
                                                (gameView.cells[cellIdx].attrs[1] == gameView.cells[0].attrs[1])) {
                                            gameView.cells[0].attrs[0] -= 1;
                                            gameView.cells[0].attrs[2] = 2;
                                            break;
                                        }
                                        break;
                                    }
                                    // An unreserved character rests facing its home direction.
                                    gameView.cells[cellIdx].attrs[3] = 0;
                                    gameView.cells[cellIdx].attrs[2] = TextTable.homeSpecs[cellIdx][3];
                                    break;
                                }
                                // Not home yet: one step toward the home point with mode 0 and a
                                // reloaded delay.
                                gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                        cellIdx,
                                        gameView.cells[cellIdx].attrs[0],
                                        gameView.cells[cellIdx].attrs[1],
                                        homeX, homeY, 0);
                                ShopEvents.advancePosition(gameView, cellIdx);
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }

                            // Before phase 0, the same table choice as status 90 applies. The
                            // plain patrolCells row is read at entries 2n and 2n + 1 for phase n.
                            int waypointY = -1;
                            int waypointX;
                            if (cellIdx == gameView.gameData.vars[29]) {
                                waypointX = TextTable.routeTablesA[0][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[0][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if (cellIdx == 29) {
                                waypointX = TextTable.routeTablesA[1][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[1][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 223 &&
                                    gameView.gameData.vars[144] <= 1) ||
                                    (cellIdx == gameView.gameData.vars[146] &&
                                            GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[2][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[2][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 223 &&
                                    gameView.gameData.vars[144] > 1) ||
                                    (cellIdx == gameView.gameData.vars[146] &&
                                            !GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[3][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[3][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 224 &&
                                    gameView.gameData.vars[145] <= 1) ||
                                    (cellIdx == gameView.gameData.vars[147] &&
                                            GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[4][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[4][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else if ((cellIdx == 224 &&
                                    gameView.gameData.vars[145] > 1) ||
                                    (cellIdx == gameView.gameData.vars[147] &&
                                            !GameRules.isSellable(gameView, cellIdx))) {
                                waypointX = TextTable.routeTablesA[5][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.routeTablesA[5][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            } else {
                                waypointX = TextTable.patrolCells[cellIdx][gameView.cells[cellIdx].attrs[34] * 2];
                                if (waypointX != -1) {
                                    waypointY = TextTable.patrolCells[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 1];
                                }
                            }

                            // Reverse steps use mode 1, where the outward walk used mode 0.
                            // Reaching a waypoint steps the phase down by one.
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    waypointX, waypointY, 1);
                            ShopEvents.advancePosition(gameView, cellIdx);
                            if ((gameView.cells[cellIdx].attrs[0] == waypointX) &&
                                    (gameView.cells[cellIdx].attrs[1] == waypointY)) {
                                gameView.cells[cellIdx].attrs[34] -= 1;
                            }
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        }
                        // Slot-bound characters return to a facility spot: the slot's
                        // MapLayout.gridOffsets entry plus the facilitySpots offset for its
                        // facility type. Arrival sets status 9 and the direction from
                        // facilitySpots entry 2.
                        int facilityType = gameView.gameData.slotIds[gameView.cells[cellIdx].attrs[22] - 3];
                        int slot = gameView.cells[cellIdx].attrs[22] - 3;
                        int slotX = MapLayout.gridOffsets[slot][0];
                        int spotX = GameData2.facilitySpots[facilityType][0] + slotX;
                        int spotY = MapLayout.gridOffsets[slot][1] + GameData2.facilitySpots[facilityType][1];
                        if ((gameView.cells[cellIdx].attrs[0] == spotX) &&
                                (gameView.cells[cellIdx].attrs[1] == spotY)) {
                            gameView.cells[cellIdx].attrs[3] = 9;
                            gameView.cells[cellIdx].attrs[2] = GameData2.facilitySpots[facilityType][2];
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                spotX, spotY, 0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Statuses 100 and 102 follow this cell's routeTable pairs. At the -1 terminator,
                // 100 becomes 101 and 102 becomes 103; the character jumps to the unitBaseStats
                // point named by attrs[28] and faces toward unitBaseStats[0].
                case 100:
                case 102: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if (TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2] == -1) {
                            if (gameView.cells[cellIdx].attrs[3] == 100) {
                                gameView.cells[cellIdx].attrs[3] = 101;
                            } else {
                                gameView.cells[cellIdx].attrs[3] = 103;
                            }
                            gameView.cells[cellIdx].attrs[34] = 0;
                            gameView.cells[cellIdx].attrs[0] =
                                    GameData2.unitBaseStats[gameView.cells[cellIdx].attrs[28]][0];
                            gameView.cells[cellIdx].attrs[1] =
                                    GameData2.unitBaseStats[gameView.cells[cellIdx].attrs[28]][1];
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    GameData2.unitBaseStats[0][0],
                                    GameData2.unitBaseStats[0][1],
                                    2);
                            // attrs[28] is overwritten with 1 only after it has been used as the
                            // jump index above.
                            gameView.cells[cellIdx].attrs[28] = 1;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2],
                                TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 1],
                                0);
                        // A regular step; the phase advances when the pair is reached, so the next
                        // tick aims at the following pair.
                        ShopEvents.advancePosition(gameView, cellIdx);
                        if ((gameView.cells[cellIdx].attrs[0] == TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2]) &&
                                (gameView.cells[cellIdx].attrs[1] == TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 1])) {
                            gameView.cells[cellIdx].attrs[34] += 1;
                        }
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Statuses 101 and 109 walk to unitBaseStats[0] at half speed: the delay counts
                // down only on even values of countA, so a delay of 4 lasts about 8 ticks.
                case 101:
                case 109: {
                    if (gameView.countA % 2 == 0) {
                        gameView.cells[cellIdx].attrs[4] -= 1;
                    }

                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[0] == GameData2.unitBaseStats[0][0]) &&
                                (gameView.cells[cellIdx].attrs[1] == GameData2.unitBaseStats[0][1])) {
                            // Arrival tries to take a slot. When none is found, the character
                            // becomes status 2 (from 101) or 110 (from 109) and picks an action;
                            // when one is found, its status is left as it was.
                            if (ShopEvents.findSlotIndex(gameView, cellIdx, true) == -1) {
                                if (gameView.cells[cellIdx].attrs[3] == 101) {
                                    gameView.cells[cellIdx].attrs[3] = 2;
                                } else {
                                    gameView.cells[cellIdx].attrs[3] = 110;
                                }
                                ShopEvents.chooseNpcAction(gameView, cellIdx);
                            }

                            gameView.cells[cellIdx].attrs[28] = 0;

                            // Unbound characters derive attrs[17] from their arrival direction.
                            // Direction 0 gives 1 or 2: homeSpecs type 7 gives 1, type 8 gives 2,
                            // and any other type takes a draw of randomInt(2) plus 1. Direction 1
                            // gives 0, direction 2 gives 2 and direction 3 gives 1.
                            if (gameView.cells[cellIdx].attrs[17] < 3) {
                                switch (gameView.cells[cellIdx].attrs[2]) {
                                    case 0:
                                        switch (TextTable.homeSpecs[cellIdx][0]) {
                                            case 7:
                                                gameView.cells[cellIdx].attrs[17] = 1;
                                                break;
                                            case 8:
                                                gameView.cells[cellIdx].attrs[17] = 2;
                                                break;
                                            default:
                                                gameView.cells[cellIdx].attrs[17] = (gameView.randomInt(2) + 1);
                                                break;
                                        }
                                        break;
                                    case 1:
                                        gameView.cells[cellIdx].attrs[17] = 0;
                                        break;
                                    case 2:
                                        gameView.cells[cellIdx].attrs[17] = 2;
                                        break;
                                    case 3:
                                        gameView.cells[cellIdx].attrs[17] = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // A character with attrs[17] of 1 in status 2 or 110 heads for (17,
                            // 19), where it will wait in status 3. Every other case aims at (20,
                            // 20).
                            if (gameView.cells[cellIdx].attrs[17] == 1 &&
                                    (gameView.cells[cellIdx].attrs[3] == 2 ||
                                            gameView.cells[cellIdx].attrs[3] == 110)) {
                                gameView.cells[cellIdx].attrs[26] = 17;
                                gameView.cells[cellIdx].attrs[27] = 19;
                            } else {
                                gameView.cells[cellIdx].attrs[26] = 20;
                                gameView.cells[cellIdx].attrs[27] = 20;
                            }

                            gameView.cells[cellIdx].attrs[31] = 0;

                            // resetNpcPosition finishes the arrival; attrs[31] is cleared just
                            // before it.
                            ShopEvents.resetNpcPosition(gameView, cellIdx);
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                GameData2.unitBaseStats[0][0],
                                GameData2.unitBaseStats[0][1], 2);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 103 walks at half speed to the first mapRegionBounds point and then
                // leaves the map.
                case 103: {
                    if (gameView.countA % 2 == 0) {
                        gameView.cells[cellIdx].attrs[4] -= 1;
                    }

                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[0] == GameData2.mapRegionBounds[0][0]) &&
                                (gameView.cells[cellIdx].attrs[1] == GameData2.mapRegionBounds[0][1])) {
                            // Leaving parks the character at (-1, -1), which the resting rules
                            // skip. It sets attrs[28] to 2, enters status 104 and stores a wait of
                            // 360 plus randomInt(180) in attrs[31].
                            gameView.cells[cellIdx].attrs[28] = 2;
                            gameView.cells[cellIdx].attrs[3] = 104;
                            gameView.cells[cellIdx].attrs[0] = -1;
                            gameView.cells[cellIdx].attrs[1] = -1;
                            gameView.cells[cellIdx].attrs[31] = gameView.randomInt(180) + 360;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                GameData2.mapRegionBounds[0][0],
                                GameData2.mapRegionBounds[0][1], 2);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 104 acts only once attrs[31] is zero or below; this branch never changes
                // that counter itself.
                case 104: {
                    if (gameView.cells[cellIdx].attrs[31] <= 0) {
                        // With a slot from tryAssignSlot, the character comes back as status 101
                        // heading for unitBaseStats[0]. Without one, it comes back as status 112
                        // heading for the unitBaseStats entry named by homeSpecs entry 0.
                        if (ShopEvents.tryAssignSlot(gameView, cellIdx) != -1) {
                            gameView.cells[cellIdx].attrs[3] = 101;
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    GameData2.unitBaseStats[0][0],
                                    GameData2.unitBaseStats[0][1],
                                    2);
                        } else {
                            gameView.cells[cellIdx].attrs[3] = 112;
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][0],
                                    GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][1],
                                    2);
                            gameView.cells[cellIdx].attrs[28] = 1;
                        }

                        // Both paths then reset the phase, enter at the first mapRegionBounds
                        // point and end with attrs[28] at 1.
                        gameView.cells[cellIdx].attrs[34] = 0;
                        gameView.cells[cellIdx].attrs[0] = GameData2.mapRegionBounds[0][0];
                        gameView.cells[cellIdx].attrs[1] = GameData2.mapRegionBounds[0][1];
                        gameView.cells[cellIdx].attrs[28] = 1;
                        break;
                    }
                    break;
                }
                // Status 105 walks at half speed to unitBaseStats[3]. On arrival it is moved to
                // (36, 72), enters status 106 with attrs[28] = 3, and aims at the first waypoint
                // of its visitor slot.
                case 105: {
                    if (gameView.countA % 2 == 0) {
                        gameView.cells[cellIdx].attrs[4] -= 1;
                    }
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[0] == GameData2.unitBaseStats[3][0]) &&
                                (gameView.cells[cellIdx].attrs[1] == GameData2.unitBaseStats[3][1])) {
                            gameView.cells[cellIdx].attrs[3] = 106;
                            gameView.cells[cellIdx].attrs[28] = 3;
                            gameView.cells[cellIdx].attrs[0] = 36;
                            gameView.cells[cellIdx].attrs[1] = 72;
                            gameView.cells[cellIdx].attrs[34] = 0;
                            // The visitor slot is this cell's position among the 12 entries of
                            // visitorIds. A character not listed keeps its old target.
                            int visitorSlot;
                            for (visitorSlot = 0;
                                 visitorSlot < 12 && gameView.gameData.visitorIds[visitorSlot] != cellIdx;
                                 visitorSlot++) {
                            }
                            if (visitorSlot < 12) {
                                gameView.cells[cellIdx].attrs[26] = TextTable.routeWaypoints[visitorSlot][0];
                                gameView.cells[cellIdx].attrs[27] = TextTable.routeWaypoints[visitorSlot][1];
                                break;
                            }
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                GameData2.unitBaseStats[3][0],
                                GameData2.unitBaseStats[3][1],
                                2);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 106 follows routeWaypoints for its visitor slot. The -1 terminator sets
                // the slot's direction from routeDirs and enters status 107.
                case 106: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        int visitorSlot;
                        for (visitorSlot = 0;
                             visitorSlot < 12 && gameView.gameData.visitorIds[visitorSlot] != cellIdx;
                             visitorSlot++) {
                        }
                        // The slot search is repeated every time the delay expires, since no slot
                        // index is stored on the character.
                        if (TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2] == -1) {
                            gameView.cells[cellIdx].attrs[2] = TextTable.routeDirs[visitorSlot];
                            gameView.cells[cellIdx].attrs[3] = 107;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2],
                                TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2 + 1], 0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        if ((gameView.cells[cellIdx].attrs[0] == TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2]) &&
                                (gameView.cells[cellIdx].attrs[1] == TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2 + 1])) {
                            gameView.cells[cellIdx].attrs[34] += 1;
                        }
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 107 waits until vars[5] passes 1600 plus a draw of randomInt(30). It then
                // adds attrs[35] + 30 to counters[0] and starts back.
                case 107: {
                    if (gameView.gameData.vars[5] > gameView.randomInt(30) + 1600) {
                        gameView.cells[cellIdx].counters[0] += gameView.cells[cellIdx].attrs[35] + 30;
                        gameView.cells[cellIdx].attrs[3] = 108;
                        int visitorSlot;
                        for (visitorSlot = 0;
                             visitorSlot < 12 && gameView.gameData.visitorIds[visitorSlot] != cellIdx;
                             visitorSlot++) {
                        }
                        int length = TextTable.routeWaypoints[visitorSlot].length;
                        // The walk back starts one pair before the last. A row of 9 entries holds
                        // pairs 0 to 3 and a terminator; the character stands on pair 3, and (9 -
                        // 1) / 2 - 2 gives phase 2.
                        gameView.cells[cellIdx].attrs[34] = (length - 1) / 2 - 2;
                        break;
                    }
                    break;
                }
                // Status 108 walks the waypoints in reverse. Once the phase drops from 0 to -1, it
                // heads for (36, 72), then reappears at unitBaseStats[3] as status 109, facing
                // toward unitBaseStats[0].
                case 108: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if (gameView.cells[cellIdx].attrs[34] == -1) {
                            if ((gameView.cells[cellIdx].attrs[0] == 36) && (gameView.cells[cellIdx].attrs[1] == 72)) {
                                gameView.cells[cellIdx].attrs[3] = 109;
                                gameView.cells[cellIdx].attrs[34] = 0;
                                gameView.cells[cellIdx].attrs[0] = GameData2.unitBaseStats[3][0];
                                gameView.cells[cellIdx].attrs[1] = GameData2.unitBaseStats[3][1];
                                gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                        cellIdx,
                                        gameView.cells[cellIdx].attrs[0],
                                        gameView.cells[cellIdx].attrs[1],
                                        GameData2.unitBaseStats[0][0],
                                        GameData2.unitBaseStats[0][1],
                                        2);
                                gameView.cells[cellIdx].attrs[28] = 1;
                                break;
                            }
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    36,
                                    72, 0);
                            ShopEvents.advancePosition(gameView, cellIdx);
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        }
                        int visitorSlot;
                        for (visitorSlot = 0;
                             visitorSlot < 12 && gameView.gameData.visitorIds[visitorSlot] != cellIdx;
                             visitorSlot++) {
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2],
                                TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2 + 1],
                                0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        if ((gameView.cells[cellIdx].attrs[0] == TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2]) &&
                                (gameView.cells[cellIdx].attrs[1] == TextTable.routeWaypoints[visitorSlot][gameView.cells[cellIdx].attrs[34] * 2 + 1])) {
                            gameView.cells[cellIdx].attrs[34] -= 1;
                        }
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 112 walks at half speed to the unitBaseStats point named by homeSpecs
                // entry 0, then enters status 113 at the far end of its routeTable.
                case 112: {
                    if (gameView.countA % 2 == 0) {
                        gameView.cells[cellIdx].attrs[4] -= 1;
                    }
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[0] == GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][0]) &&
                                (gameView.cells[cellIdx].attrs[1] == GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][1])) {
                            gameView.cells[cellIdx].attrs[28] = TextTable.homeSpecs[cellIdx][0];
                            gameView.cells[cellIdx].attrs[3] = 113;
                            // The character is placed on the last pair before the terminator and
                            // aims at the pair before it. With 11 entries, it stands on entries 8
                            // and 9, and phase (11 - 5) / 2 = 3 targets entries 6 and 7.
                            int length = TextTable.routeTable[cellIdx].length;
                            gameView.cells[cellIdx].attrs[0] = TextTable.routeTable[cellIdx][length - 1 - 2];
                            gameView.cells[cellIdx].attrs[1] = TextTable.routeTable[cellIdx][length - 1 - 1];
                            gameView.cells[cellIdx].attrs[34] = (length - 1 - 4) / 2;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][0],
                                GameData2.unitBaseStats[TextTable.homeSpecs[cellIdx][0]][1],
                                2);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 113 walks the routeTable backwards. After phase 0, it heads to the
                // homeSpecs point and rests there with its home direction, leaving at once if its
                // patrol window has passed.
                case 113: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if (gameView.cells[cellIdx].attrs[34] == -1) {
                            if ((gameView.cells[cellIdx].attrs[0] == TextTable.homeSpecs[cellIdx][1]) &&
                                    (gameView.cells[cellIdx].attrs[1] == TextTable.homeSpecs[cellIdx][2])) {
                                gameView.cells[cellIdx].attrs[3] = 0;
                                gameView.cells[cellIdx].attrs[2] = TextTable.homeSpecs[cellIdx][3];
                                if (TextTable.patrolCells[cellIdx][0] != -1 &&
                                        ((gameView.gameData.vars[5] > TextTable.patrolCells[cellIdx][0] + 9) ||
                                                (gameView.gameData.vars[5] < 400))) {
                                    ShopEvents.setLeavingState(gameView, cellIdx);
                                    break;
                                }
                                break;
                            }
                            gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                    cellIdx,
                                    gameView.cells[cellIdx].attrs[0],
                                    gameView.cells[cellIdx].attrs[1],
                                    TextTable.homeSpecs[cellIdx][1],
                                    TextTable.homeSpecs[cellIdx][2], 0);
                            ShopEvents.advancePosition(gameView, cellIdx);
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx,
                                gameView.cells[cellIdx].attrs[0],
                                gameView.cells[cellIdx].attrs[1],
                                TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2],
                                TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 1],
                                0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        if ((gameView.cells[cellIdx].attrs[0] == TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2]) &&
                                (gameView.cells[cellIdx].attrs[1] == TextTable.routeTable[cellIdx][gameView.cells[cellIdx].attrs[34] * 2 + 1])) {
                            gameView.cells[cellIdx].attrs[34] -= 1;
                        }
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 120 is the gathering trip for cells 14, 63, 64, 222 and 114. Each cell
                // uses its own GameData2.regionStats row, 0 to 4; attrs[34] holds the phase and
                // attrs[42] the waypoint within it.
                case 120: {
                    int route = 0;
                    if (cellIdx == 63) {
                        route = 1;
                    }
                    if (cellIdx == 64) {
                        route = 2;
                    }
                    if (cellIdx == 222) {
                        route = 3;
                    }
                    if (cellIdx == 114) {
                        route = 4;
                    }

                    switch (gameView.cells[cellIdx].attrs[34]) {
                        case 0: {
                            gameView.cells[cellIdx].attrs[4] -= 1;
                            if (gameView.cells[cellIdx].attrs[4] <= 0) {
                                // Phase 0 walks the pairs at entries 0-1, 2-3 and 4-5. After the
                                // third, phase 1 starts at x = regionStats entry 4, with direction
                                // 2 if that x exceeds entry 6 and 3 otherwise, so the sweep moves
                                // toward entry 6.
                                if (gameView.cells[cellIdx].attrs[42] == 3) {
                                    gameView.cells[cellIdx].attrs[42] = 0;
                                    gameView.cells[cellIdx].attrs[34] = 1;
                                    gameView.cells[cellIdx].attrs[31] = 0;
                                    if (GameData2.regionStats[route][4] > GameData2.regionStats[route][6]) {
                                        gameView.cells[cellIdx].attrs[2] = 2;
                                    } else {
                                        gameView.cells[cellIdx].attrs[2] = 3;
                                    }
                                    // attrs[27] = 1 suppresses the edge test on the first sweep
                                    // step, because the character starts on an edge x and would
                                    // otherwise turn at once.
                                    gameView.cells[cellIdx].attrs[27] = 1;
                                    break;
                                }
                                gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                        cellIdx,
                                        gameView.cells[cellIdx].attrs[0],
                                        gameView.cells[cellIdx].attrs[1],
                                        GameData2.regionStats[route][gameView.cells[cellIdx].attrs[42] * 2],
                                        GameData2.regionStats[route][gameView.cells[cellIdx].attrs[42] * 2 + 1],
                                        0);
                                ShopEvents.advancePosition(gameView, cellIdx);
                                if ((gameView.cells[cellIdx].attrs[0] == GameData2.regionStats[route][gameView.cells[cellIdx].attrs[42] * 2]) &&
                                        (gameView.cells[cellIdx].attrs[1] == GameData2.regionStats[route][gameView.cells[cellIdx].attrs[42] * 2 + 1])) {
                                    gameView.cells[cellIdx].attrs[42] += 1;
                                }
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                            break;
                        }
                        // Phase 1 sweeps between x = regionStats entries 4 and 6. Once the delay
                        // reaches zero, attrs[31] counts up each tick and a step happens when it
                        // passes 6; with gameSpeed * 2 = 4, a step comes every 10 ticks.
                        case 1:
                            gameView.cells[cellIdx].attrs[4] -= 1;
                            if (gameView.cells[cellIdx].attrs[4] <= 0) {
                                gameView.cells[cellIdx].attrs[4] = 0;
                                gameView.cells[cellIdx].attrs[31] = gameView.cells[cellIdx].attrs[31] + 1;
                                if (gameView.cells[cellIdx].attrs[31] > 6) {
                                    gameView.cells[cellIdx].attrs[31] = 0;
                                    // After a direction 1 step, the sweep reverses. attrs[26]
                                    // holds the previous horizontal direction: 2 becomes 3, and
                                    // anything else becomes 2.
                                    if (gameView.cells[cellIdx].attrs[2] == 1) {
                                        if (gameView.cells[cellIdx].attrs[26] == 2) {
                                            gameView.cells[cellIdx].attrs[2] = 3;
                                        } else {
                                            gameView.cells[cellIdx].attrs[2] = 2;
                                        }
                                    } else if ((gameView.cells[cellIdx].attrs[27] == 0) &&
                                            ((gameView.cells[cellIdx].attrs[0] == GameData2.regionStats[route][4]) ||
                                                    (gameView.cells[cellIdx].attrs[0] == GameData2.regionStats[route][6]))) {
                                        // At an edge x, the sweep either ends, when y has reached
                                        // regionStats entry 7, switching to phase 2 without
                                        // stepping, or takes one step in direction 1 with the
                                        // horizontal direction saved in attrs[26].
                                        if (gameView.cells[cellIdx].attrs[1] == GameData2.regionStats[route][7]) {
                                            gameView.cells[cellIdx].attrs[34] = 2;
                                            gameView.cells[cellIdx].attrs[42] = 0;
                                            gameView.cells[cellIdx].attrs[26] = -1;
                                            break;
                                        } else {
                                            gameView.cells[cellIdx].attrs[26] = gameView.cells[cellIdx].attrs[2];
                                            gameView.cells[cellIdx].attrs[2] = 1;
                                        }
                                    }
                                    // The step uses the direction already in attrs[2], without
                                    // calling decideEncounterOutcome. Clearing attrs[27]
                                    // re-enables the edge test after the first step.
                                    ShopEvents.advancePosition(gameView, cellIdx);
                                    gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                    gameView.cells[cellIdx].attrs[27] = 0;
                                    break;
                                }
                            }
                            break;
                        // Phase 2 walks back through the pairs at entries 2-3 and 0-1, then to the
                        // home point. Arriving there rests the character and pays out the haul.
                        case 2:
                            gameView.cells[cellIdx].attrs[4] -= 1;
                            if (gameView.cells[cellIdx].attrs[4] <= 0) {
                                if (gameView.cells[cellIdx].attrs[42] == 3) {
                                    gameView.cells[cellIdx].attrs[42] = 0;
                                    gameView.cells[cellIdx].attrs[34] = 0;
                                    gameView.cells[cellIdx].attrs[31] = 0;
                                    gameView.cells[cellIdx].attrs[2] = TextTable.homeSpecs[cellIdx][3];
                                    gameView.cells[cellIdx].attrs[3] = 0;

                                    int extraCount = 0;

                                    // Holding item 312 consumes one and adds 6 plus randomInt(4)
                                    // extra to the haul.
                                    if (GameRules.getItemCount(gameView, cellIdx, 312) > 0) {
                                        extraCount = gameView.randomInt(4) + 6;
                                        GameRules.addItem(gameView, cellIdx, 312, -1);
                                    }

                                    // Cell 114 receives item 240: 12 plus randomInt(4), plus the
                                    // extra. The others receive item 238: 6 plus randomInt(4),
                                    // plus the extra. These are the items whose scarcity sends
                                    // each cell on the trip.
                                    if (cellIdx != 114) {
                                        GameRules.addItem(gameView,
                                                cellIdx,
                                                238,
                                                extraCount + (gameView.randomInt(4) + 6));
                                    } else {
                                        GameRules.addItem(gameView,
                                                cellIdx,
                                                240,
                                                extraCount + (gameView.randomInt(4) + 12));
                                    }
                                    break;
                                }
                                int stepX = 0;
                                int stepY = 0;
                                // attrs[42] selects the leg: 0 is the pair at entries 2-3, 1 the
                                // pair at 0-1 and 2 the home point.
                                switch (gameView.cells[cellIdx].attrs[42]) {
                                    case 0:
                                        stepX = GameData2.regionStats[route][2];
                                        stepY = GameData2.regionStats[route][3];
                                        break;
                                    case 1:
                                        stepX = GameData2.regionStats[route][0];
                                        stepY = GameData2.regionStats[route][1];
                                        break;
                                    case 2:
                                        stepX = TextTable.homeSpecs[cellIdx][1];
                                        stepY = TextTable.homeSpecs[cellIdx][2];
                                        break;
                                    default:
                                        break;
                                }

                                gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                        cellIdx,
                                        gameView.cells[cellIdx].attrs[0],
                                        gameView.cells[cellIdx].attrs[1],
                                        stepX, stepY, 0);
                                ShopEvents.advancePosition(gameView, cellIdx);
                                if ((gameView.cells[cellIdx].attrs[0] == stepX) &&
                                        (gameView.cells[cellIdx].attrs[1] == stepY)) {
                                    gameView.cells[cellIdx].attrs[42] += 1;
                                }
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Status 130 walks a fixed path inside the grid slot attrs[17] - 3, changing
                // attrs[0] and attrs[1] directly rather than through advancePosition.
                case 130: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        int baseX = MapLayout.gridOffsets[gameView.cells[cellIdx].attrs[17] - 3][0];
                        int baseY = MapLayout.gridOffsets[gameView.cells[cellIdx].attrs[17] - 3][1];

                        // With attrs[42] at 0, the goal is (baseX + 2, baseY + 2). From (baseX +
                        // 5, baseY + 1), the character steps to y + 1, then to x - 1 until it
                        // reaches baseX + 2.
                        if (gameView.cells[cellIdx].attrs[42] == 0) {
                            if ((gameView.cells[cellIdx].attrs[0] == baseX + 2) && (gameView.cells[cellIdx].attrs[1] == baseY + 2)) {
                                // At the goal, a character not yet facing 1 spends one tick
                                // turning to direction 1 and enters status 131 on the next tick.
                                if (gameView.cells[cellIdx].attrs[2] == 1) {
                                    gameView.cells[cellIdx].attrs[3] = 131;
                                    break;
                                } else {
                                    gameView.cells[cellIdx].attrs[2] = 1;
                                    break;
                                }
                            } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] == baseY + 2)) {
                                gameView.cells[cellIdx].attrs[0] -= 1;
                                gameView.cells[cellIdx].attrs[2] = 2;
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] == baseY + 1)) {
                                gameView.cells[cellIdx].attrs[1] += 1;
                                gameView.cells[cellIdx].attrs[2] = 1;
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                            gameView.cells[cellIdx].attrs[0] -= 1;
                            gameView.cells[cellIdx].attrs[2] = 2;
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        } else {
                            // Otherwise the goal is (baseX + 6, baseY + 3). Along column baseX +
                            // 5, the character steps to y + 1 until baseY + 3, then steps once to
                            // x + 1.
                            if ((gameView.cells[cellIdx].attrs[0] == baseX + 6) && (gameView.cells[cellIdx].attrs[1] == baseY + 3)) {
                                if (gameView.cells[cellIdx].attrs[2] == 1) {
                                    gameView.cells[cellIdx].attrs[3] = 131;
                                    break;
                                } else {
                                    gameView.cells[cellIdx].attrs[2] = 1;
                                    break;
                                }
                            } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] == baseY + 3)) {
                                gameView.cells[cellIdx].attrs[0] += 1;
                                gameView.cells[cellIdx].attrs[2] = 3;
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] >= baseY + 1)) {
                                gameView.cells[cellIdx].attrs[1] += 1;
                                gameView.cells[cellIdx].attrs[2] = 1;
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                            gameView.cells[cellIdx].attrs[0] -= 1;
                            gameView.cells[cellIdx].attrs[2] = 2;
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        }
                    }
                    break;
                }
                // Status 131 walks back to (baseX + 6, baseY + 1) and rests there in status 9 with
                // direction 1. From (baseX + 2, baseY + 2), it steps to x + 1 up to baseX + 5,
                // once to baseY + 1, then onto the goal.
                case 131: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        int baseX = MapLayout.gridOffsets[gameView.cells[cellIdx].attrs[17] - 3][0];
                        int baseY = MapLayout.gridOffsets[gameView.cells[cellIdx].attrs[17] - 3][1];

                        if (gameView.cells[cellIdx].attrs[42] == 0) {
                            if ((gameView.cells[cellIdx].attrs[0] == baseX + 6) && (gameView.cells[cellIdx].attrs[1] == baseY + 1)) {
                                gameView.cells[cellIdx].attrs[3] = 9;
                                gameView.cells[cellIdx].attrs[2] = 1;
                                break;
                            } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] == baseY + 1)) {
                                gameView.cells[cellIdx].attrs[0] += 1;
                                gameView.cells[cellIdx].attrs[2] = 3;
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] == baseY + 2)) {
                                gameView.cells[cellIdx].attrs[1] -= 1;
                                gameView.cells[cellIdx].attrs[2] = 0;
                                gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                                break;
                            }
                            gameView.cells[cellIdx].attrs[0] += 1;
                            gameView.cells[cellIdx].attrs[2] = 3;
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 6) && (gameView.cells[cellIdx].attrs[1] == baseY + 1)) {
                            gameView.cells[cellIdx].attrs[3] = 9;
                            gameView.cells[cellIdx].attrs[2] = 1;
                            break;
                        } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] == baseY + 1)) {
                            gameView.cells[cellIdx].attrs[0] += 1;
                            gameView.cells[cellIdx].attrs[2] = 3;
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        } else if ((gameView.cells[cellIdx].attrs[0] == baseX + 5) && (gameView.cells[cellIdx].attrs[1] > baseY + 1)) {
                            gameView.cells[cellIdx].attrs[1] -= 1;
                            gameView.cells[cellIdx].attrs[2] = 0;
                            gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                            break;
                        }
                        gameView.cells[cellIdx].attrs[0] -= 1;
                        gameView.cells[cellIdx].attrs[2] = 2;
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 150 collects from gameData.stock at (13, 16), then becomes status 151
                // with a return target.
                case 150: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[0] == 13) &&
                                (gameView.cells[cellIdx].attrs[1] == 16)) {
                            // The scan starts at a random stock entry and wraps, taking from the
                            // first nonempty one; with 4 entries and a start of 2, it checks 2, 3,
                            // 0 and 1. The amount is 1 plus a draw of randomInt(stock - 1), given
                            // as item stockIdx + 249.
                            int stockIdx = gameView.randomInt(gameView.gameData.stock.length);
                            for (int tries = 0; tries < gameView.gameData.stock.length; tries++) {
                                if (gameView.gameData.stock[stockIdx] <= 0) {
                                    stockIdx = stockIdx + 1;
                                    if (stockIdx >= gameView.gameData.stock.length)
                                        stockIdx = 0;
                                    continue;
                                }
                                int amount = gameView.randomInt(gameView.gameData.stock[stockIdx] - 1) + 1;
                                GameRules.addItem(gameView, cellIdx, stockIdx + 249, amount);
                                gameView.gameData.stock[stockIdx] -= amount;
                                boolean allEmpty = true;
                                for (int k = 0; k < gameView.gameData.stock.length; k++) {
                                    if (gameView.gameData.stock[k] > 0) {
                                        allEmpty = false;
                                        break;
                                    }
                                }
                                // Tile [17][13] becomes 63 once every stock entry is empty. This
                                // lets status 70 move on to 74 at expiry and stops resting
                                // characters from being sent here again.
                                if (allEmpty) {
                                    gameView.gameData.grid[17][13] = 63;
                                }
                                break;
                            }
                            // The character moves to status 151 even if every entry was empty. Its
                            // return target depends on its identity; a character matching none of
                            // the listed identities keeps its current target.
                            gameView.cells[cellIdx].attrs[3] = 151;
                            if (cellIdx == gameView.gameData.vars[29]) {
                                gameView.cells[cellIdx].attrs[26] = 11;
                                gameView.cells[cellIdx].attrs[27] = 16;
                            } else if (cellIdx == 29) {
                                gameView.cells[cellIdx].attrs[26] = 14;
                                gameView.cells[cellIdx].attrs[27] = 15;
                            } else if ((cellIdx == 223) ||
                                    (cellIdx == gameView.gameData.vars[146])) {
                                gameView.cells[cellIdx].attrs[26] = 17;
                                gameView.cells[cellIdx].attrs[27] = 15;
                            } else if ((cellIdx == 224) ||
                                    (cellIdx == gameView.gameData.vars[147])) {
                                if (GameRules.isSellable(gameView, cellIdx)) {
                                    gameView.cells[cellIdx].attrs[26] = 15;
                                    gameView.cells[cellIdx].attrs[27] = gameView.cells[cellIdx].attrs[1];
                                } else {
                                    gameView.cells[cellIdx].attrs[26] = 16;
                                    gameView.cells[cellIdx].attrs[27] = 15;
                                }
                            }
                        } else if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                            // Away from (13, 16), reaching the current target redirects the walk
                            // to (13, 16).
                            gameView.cells[cellIdx].attrs[26] = 13;
                            gameView.cells[cellIdx].attrs[27] = 16;
                        }
                        // A step is taken on every expired delay, including the tick on which the
                        // new return target is set.
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx, gameView.cells[cellIdx].attrs[0], gameView.cells[cellIdx].attrs[1], gameView.cells[cellIdx].attrs[26],
                                gameView.cells[cellIdx].attrs[27], 0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                // Status 151 walks to its return target. Cell 224 or the cell in vars[147], when
                // isSellable holds, takes a second leg to y 11; then setNpcTargetState with true
                // takes over.
                case 151: {
                    gameView.cells[cellIdx].attrs[4] -= 1;
                    if (gameView.cells[cellIdx].attrs[4] <= 0) {
                        if ((gameView.cells[cellIdx].attrs[0] == gameView.cells[cellIdx].attrs[26]) &&
                                (gameView.cells[cellIdx].attrs[1] == gameView.cells[cellIdx].attrs[27])) {
                            if (((cellIdx == 224) ||
                                    (cellIdx == gameView.gameData.vars[147])) &&
                                    GameRules.isSellable(gameView, cellIdx) &&
                                    gameView.cells[cellIdx].attrs[1] != 11) {
                                gameView.cells[cellIdx].attrs[27] = 11;
                                break;
                            }
                            ShopEvents.setNpcTargetState(gameView, cellIdx, true);
                            break;
                        }
                        gameView.cells[cellIdx].attrs[2] = ShopEvents.decideEncounterOutcome(gameView,
                                cellIdx, gameView.cells[cellIdx].attrs[0], gameView.cells[cellIdx].attrs[1], gameView.cells[cellIdx].attrs[26],
                                gameView.cells[cellIdx].attrs[27], 0);
                        ShopEvents.advancePosition(gameView, cellIdx);
                        gameView.cells[cellIdx].attrs[4] = gameView.gameSpeed * 2;
                        break;
                    }
                    break;
                }
                default:
                    // Unknown status: the index and code are printed, and the character is left
                    // unchanged, so the message repeats every tick until something rewrites
                    // attrs[3].
                    System.out.println("SyoniQueOT No." + (cellIdx) + " STATUS ERROR! " +
                            gameView.cells[cellIdx].attrs[3]);
                    break;
            }
        }
    }

    /** Sets the floor-dependent offsets used to route a character to its facility. */
    private static void setLevelOffsets(GameView gameView, int character) {
        // Defaults for attrs[17] below 7: corridor x 20, entrance base x 10, first slot 3 and row
        // base y 29. All four are always written, so values from an earlier call never carry over.
        goalX = 20;
        originX = 10;
        stageBase = 3;
        originY = 29;
        // Higher bands override the defaults. attrs[17] of 11 and above uses slot base 11, x base
        // 32 and corridor 31; 7 to 10 uses slot base 7 and x base 22 with corridor 20. For
        // example, attrs[17] = 8 and attrs[22] = 9 give a row y of 29 + (9 - 7) * 8 = 45.
        if (gameView.cells[character].attrs[17] >= 11) {
            stageBase = 11;
            originX = 32;
            goalX = 31;
        } else if (gameView.cells[character].attrs[17] >= 7) {
            stageBase = 7;
            originX = 22;
        }
    }
}
