package jp.selrezo.dogujinla;

/**
 * Battle action helpers: damage rolls, wounded-member checks and action choice.
 */
public class BattleActions {

    public static int countActiveStates(GameView v, int unit) {
        int n = 0;
        // Setting n to 1 here is the same as incrementing from 0. The result is between 0 and 6.
        if (GameRules.getItemCount(v, unit, 0) > 0) n = 1;
        if (GameRules.getItemCount(v, unit, 1) > 0) n++;
        if (GameRules.getItemCount(v, unit, 2) > 0) n++;
        if (GameRules.getItemCount(v, unit, 4) > 0) n++;
        if (GameRules.getItemCount(v, unit, 211) > 0) n++;
        if (GameRules.getItemCount(v, unit, 303) > 0) n++;
        return n;
    }

    public static int calcBaseDamage(GameView v, int unit, int element) {
        // Both flags are cleared first, so they only reflect the current roll.
        BattleEngine.superEffective = false;
        BattleEngine.sameAttribute  = false;
        // For example, stats[9] = 40 with a roll of 10 gives 110. Element 3 then triples that to
        // 330.
        int dmg = v.cells[unit].stats[9] + 60 + v.randomInt(15);

        if (element == 3) {
            BattleEngine.superEffective = true;
            dmg *= 3;
        }
        return dmg;
    }

    /**
     * Apply the final post-attribute damage to all valid targets.
     * @return 2 if the main target (slot 0) dropped to 0 HP, else 0.
     */
    public static int applyDamageToTargets(GameView v, int attacker, int[] targets, int element) {
        int mainTargetDied = 0;
        for (int n = 0; n < targets.length; n++) {
            // A value of -1 marks an empty target slot.
            if (targets[n] == -1) continue;
            int actual = adjustForRank(v, targets[n], attacker, element);
            actual = adjustAmount(v, targets[n], actual);
            v.cells[targets[n]].stats[10] -= actual;
            // HP is clamped at 0. Only slot 0 reaching 0 changes the return value. Other targets
            // dropping to 0 do not.
            if (v.cells[targets[n]].stats[10] <= 0) {
                v.cells[targets[n]].stats[10] = 0;
                if (n == 0) {
                    mainTargetDied = 2;
                }
            }
        }
        return mainTargetDied;
    }

    /**
     * Counts how many party members are below half HP,
     * and remembers the one to heal in BattleEngine.healTarget.
     */
    public static int countWoundedMembers(GameView v, boolean isStatusRecovery, boolean fromNegativeOne) {
        BattleEngine.healTarget = -1;
        int lowestHp = fromNegativeOne ? -1 : 0;
        int count = 0;
        for (int n = 0; n < 3; n++) {
            // Party cell indices are kept in vars 148 to 150, and -1 means an empty seat.
            if (v.gameData.vars[n + 148] == -1) continue;
            // Half HP uses integer division, so a max of 99 gives a threshold of 49.
            if (v.cells[v.gameData.vars[n + 148]].stats[10] < v.cells[v.gameData.vars[n + 148]].stats[11] / 2) {
                if (lowestHp < v.cells[v.gameData.vars[n + 148]].stats[10]) {
                    if (isStatusRecovery) BattleEngine.spellKind = 1;
                    // Only the first member that qualifies becomes healTarget. The lowestHp value
                    // is still updated for the members after it.
                    if (BattleEngine.healTarget == -1) BattleEngine.healTarget = v.gameData.vars[n + 148];
                    lowestHp = v.cells[v.gameData.vars[n + 148]].stats[10];
                }
                if (v.cells[v.gameData.vars[n + 148]].stats[10] > (fromNegativeOne ? -1 : 0)) {
                    count++;
                }
            }
        }
        // Cell 0 is checked last and replaces any healTarget chosen above.
        if (v.cells[0].stats[10] < v.cells[0].stats[11] / 2) {
            if (isStatusRecovery) BattleEngine.spellKind = 1;
            BattleEngine.healTarget = 0;
            count++;
        }
        return count;
    }

    /** Wait until the pending state is 5 and all action timers have run out. */
    public static void waitForActionTimers(GameView v) {
        // The loop exits only when pendingState is 5 and all three timers are zero.
        while (v.pendingState != 5
                || v.valueA > 0 || v.valueB > 0 || v.valueC > 0) {
            try {
                // At speed 2 the delay is 15 ms. Otherwise it is 15 + speed × 8, so speed 1 gives
                // 23 ms.
                if (v.gameSpeed == 2) Thread.sleep(15);
                else Thread.sleep(15 + v.gameSpeed * 8);
            } catch (InterruptedException e) {
                // no-op
            }
            // Each pass lowers every timer by one, and none goes below zero.
            if (v.valueA > 0) v.valueA--;
            if (v.valueB > 0) v.valueB--;
            if (v.valueC > 0) v.valueC--;
            // A frame is drawn only while some timer is still running.
            if (v.valueA > 0 || v.valueB > 0 || v.valueC > 0) {
                v.drawFrame();
            }
        }
        // pendingState is reset so the next wait needs a new 5.
        v.pendingState = 0;
    }

    /** Chooses the action a unit takes and stores its result in BattleEngine. */
    public static void chooseAction(GameView v, int unit, int minThreshold, int desired) {
        // The order of the blocks below sets priority: item 208, then 207, then 206, then the
        // spell tiers. The first one that fires returns. An actionMode value forces a block
        // whatever the unit's stats are.
        int loops = v.loopCounter;
        boolean isEnemy = GameRules.isEquipType(v, unit, true);

        // Attack using item 208
        if (BattleEngine.actionMode == 11
                || (unit != 0 && v.slotJ != -1
                && v.cells[unit].stats[32] >= 800
                && loops >= v.cells[unit].stats[9] * 10 + 1000 + v.randomInt(v.cells[unit].stats[9] * 5)
                && GameRules.getItemCount(v, unit, 208) > 0)) {
            // For example, with stats[9] = 50 this is 250 + 1000 + randomInt(450).
            int dmg = v.cells[unit].stats[9] * 5 + 1000 + v.randomInt(v.cells[unit].stats[9] * 9);
            if (isEnemy) {
                // An enemy gets a tenth more, plus a random amount based on that tenth. With dmg =
                // 1500 that is 1650 + randomInt(150).
                dmg += dmg / 10 + v.randomInt(dmg / 10);
            }
            // With no forced mode, item 208 is spent only if it beats the damage the caller wants.
            // Otherwise control falls through to the later blocks.
            if (BattleEngine.actionMode == 11 || dmg > desired) {
                BattleEngine.darkMagic = true;
                BattleEngine.damage = dmg;
                advanceUnitCounter(v, unit, 0);
                consumeStat(v, unit, 208, 1);
                return;
            }
        }

        // Item 207: starts the defense buff turn counter
        if (BattleEngine.actionMode == 4
                || (unit != 0 && (v.slotJ >= 32 || loops >= 10000)
                && v.cells[unit].stats[32] >= 300
                && loops >= v.cells[unit].stats[9] * 8 + 1000 + v.randomInt(v.cells[unit].stats[9] * 5)
                && BattleEngine.defenseBuffTurns <= 0
                && GameRules.getItemCount(v, unit, 207) > 0)) {
            BattleEngine.partyDefenseItem = true;
            // This only starts while the counter is at 0 or below, so a running buff is never
            // refreshed or stacked.
            BattleEngine.defenseBuffTurns = v.randomInt(3) + 3;
            advanceUnitCounter(v, unit, 0);
            consumeStat(v, unit, 207, 1);
            return;
        }

        // Item 206: starts the enemy defense debuff turn counter
        if (BattleEngine.actionMode == 3
                || (unit != 0 && (v.slotJ >= 32 || loops >= 10000)
                && v.cells[unit].stats[32] >= 200
                && loops >= v.cells[unit].stats[9] * 8 + 1000 + v.randomInt(v.cells[unit].stats[9] * 5)
                && BattleEngine.enemyDefDebuffTurns <= 0
                && GameRules.getItemCount(v, unit, 206) > 0)) {
            BattleEngine.defenseDownItem = true;
            // The same rule applies here: an active debuff blocks a new one.
            BattleEngine.enemyDefDebuffTurns = v.randomInt(3) + 3;
            advanceUnitCounter(v, unit, 0);
            consumeStat(v, unit, 206, 1);
            return;
        }

        // Spell attack: choose slot by item count
        int k0 = -1, k1 = -1, k2 = -1;
        // With no forced mode, the unit returns here without acting if it holds none of items 203
        // to 205.
        if (BattleEngine.actionMode == -1) {
            k0 = GameRules.getItemCount(v, unit, 203);
            k1 = GameRules.getItemCount(v, unit, 204);
            k2 = GameRules.getItemCount(v, unit, 205);
            int best = -1;
            if (k0 > 0) best = 203;
            if (k1 > 0 && GameRules.getItemCount(v, unit, 204) > k0) best = 204;
            if (k2 > 0 && GameRules.getItemCount(v, unit, 205) > k1) best = 205;
            if (best == -1) return;
        }

        if (BattleEngine.actionMode != -1
                || unit != 0 && v.cells[unit].stats[32] >= 100
                && loops >= v.cells[unit].stats[9] + 160) {

            int bestId = -1;
            int[] spellIds = new int[]{203, 204, 205};
            int bestSlot;
            // A preferred element moves the slot to its matching spell, but only when that spell
            // item is held. Otherwise the slot with the highest count is kept.
            int preferredElem = getAttackType(v);

            // slot indicated by current action mode
            if (BattleEngine.actionMode != -1) {
                switch (BattleEngine.actionMode) {
                    case 0: case 5: case 8: bestSlot = 0; break;
                    case 1: case 6: case 9: bestSlot = 1; break;
                    default: bestSlot = 2; break;
                }
            } else {
                bestId = -1;
                // The comparisons are chained, so a later slot wins only against the previous
                // count. Ties keep the earlier slot.
                if (k0 > 0) bestId = 0;
                if (k1 > 0 && k1 > k0) bestId = 1;
                if (k2 > 0 && k2 > k1) bestId = 2;
                if (bestId == -1) return;
                bestSlot = bestId;
                if (preferredElem == 0 && k1 > 0) bestSlot = 1;
                if (preferredElem == 1 && k0 > 0) bestSlot = 0;
                if (preferredElem == 2 && k2 > 0) bestSlot = 2;
            }

            // The superEffective check below uses the flag as it stands after this roll.
            int base = rollWithBonus(v, unit, bestSlot, preferredElem);
            int dmg;

            // Strongest level, costs 10 items
            boolean useUlt = BattleEngine.actionMode >= 8
                    || unit != 0 && v.cells[unit].stats[32] >= 600
                    && loops >= v.cells[unit].stats[9] * 10 + 1000
                    && GameRules.getItemCount(v, unit, spellIds[bestSlot]) >= 10;
            if (useUlt) {
                // When superEffective is set, the multiplier is 2.5 instead of 3.5. With base =
                // 100 that gives 250 or 350.
                if (BattleEngine.superEffective) dmg = base * 2 + base / 2;
                else dmg = base * 3 + base / 2;

                if (isEnemy) dmg += dmg / 10 + v.randomInt(dmg / 10);
                // In an unforced mode, the top tier needs a non-zero unit and must beat the
                // desired damage. If it does not, the middle tier is tried next.
                if (BattleEngine.actionMode != -1 || unit != 0 && dmg > desired) {
                    BattleEngine.effectCounts[bestSlot] = 3;
                    BattleEngine.damage = dmg;
                    advanceUnitCounter(v, unit, 0);
                    consumeStat(v, unit, spellIds[bestSlot], 10);
                    return;
                }
            }

            // Middle level, costs 5 items
            boolean useMix = BattleEngine.actionMode >= 5
                    || unit != 0 && v.cells[unit].stats[32] >= 400
                    && loops >= v.cells[unit].stats[9] * 3 + 480
                    && GameRules.getItemCount(v, unit, spellIds[bestSlot]) >= 5;
            if (useMix) {
                // The multiplier here is 1.5 when superEffective is set, otherwise 2.5. With base
                // = 100 that gives 150 or 250.
                if (BattleEngine.superEffective) dmg = base / 2 + base;
                else dmg = base * 2 + base / 2;

                if (isEnemy) dmg += dmg / 10 + v.randomInt(dmg / 10);
                if (BattleEngine.actionMode != -1 || dmg > desired) {
                    BattleEngine.effectCounts[bestSlot] = 2;
                    BattleEngine.damage = dmg;
                    advanceUnitCounter(v, unit, 0);
                    consumeStat(v, unit, spellIds[bestSlot], 5);
                    return;
                }
            }

            // Basic level, costs 1 item
            if (BattleEngine.actionMode != -1 || base > desired) {
                BattleEngine.effectCounts[bestSlot] = 1;
                BattleEngine.damage = base;
                advanceUnitCounter(v, unit, 0);
                consumeStat(v, unit, spellIds[bestSlot], 1);
            } else {
                // When no tier is used, the flags set by the roll are cleared so they do not carry
                // over to a later attack.
                BattleEngine.superEffective = false;
                BattleEngine.sameAttribute  = false;
            }
        }
    }

}
