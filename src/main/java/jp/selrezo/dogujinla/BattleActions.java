/*
 * Decides and applies battle actions through static routines that work by side effect on a shared
 * GameView (cells, gameData.vars, textA, slotJ, loopCounter) and on static fields of BattleEngine,
 * so most results land in those fields rather than in return values. castAttackSpell and
 * castSupportSpell choose a unit's item-costed action: they roll through rollWithBonus or
 * calcBaseDamage, pay through consumeStat and grow the unit's counters through advanceUnitCounter.
 * applyBattleEffect reshapes BattleEngine.damage for each attacker and appends narration, and
 * applyDamageBonus scales it by attack type. applyDamageToTargets lowers each target's HP by an
 * amount passed through adjustForRank and then adjustAmount. Heal paths rely on
 * countWoundedMembers having just set healTarget, and outcomes that end a battle go through
 * initTurnState and pickActionResult.
 */
package jp.selrezo.dogujinla;

/**
 * Battle action helpers: damage rolls, wounded-member checks and action choice.
 */
public class BattleActions {

    /**
     * Counts how many of the item ids 0, 1, 2, 4, 211 and 303 the unit holds at all, not how many
     * pieces it holds: five of id 0 and one of id 303 give 2. selectHealItem walks the same ids in
     * the same order, so this count is the number of cursor positions it can map, and the two
     * lists must change together.
     */
    public static int countHealItems(GameView v, int unit) {
        int n = 0;
        if (GameRules.getItemCount(v, unit, 0) > 0) n = 1;
        if (GameRules.getItemCount(v, unit, 1) > 0) n++;
        if (GameRules.getItemCount(v, unit, 2) > 0) n++;
        if (GameRules.getItemCount(v, unit, 4) > 0) n++;
        if (GameRules.getItemCount(v, unit, 211) > 0) n++;
        if (GameRules.getItemCount(v, unit, 303) > 0) n++;
        return n;
    }

    /**
     * Rolls a unit's base hit as attrs[9] + 60 + randomInt(15). Both BattleEngine flags are
     * cleared first, so after the call superEffective reflects only this roll; sameAttribute is
     * never set here. With attrs[9] = 40 and a draw of 10 the result is 110.
     */
    public static int calcBaseDamage(GameView v, int unit, int element) {
        BattleEngine.superEffective = false;
        BattleEngine.sameAttribute  = false;
        int dmg = v.cells[unit].attrs[9] + 60 + v.randomInt(15);

        // Element 3 is the only case handled. A roll of 110 becomes 330, and superEffective is
        // left true, which castSupportSpell reads to choose its smaller 1.5 multiplier at the
        // strong level.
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
        // Stays 0 unless the target in slot 0 drops, so a kill in any other slot still returns 0.
        int mainTargetDied = 0;
        // A -1 entry marks an empty slot and is skipped before any lookup into v.cells. Each
        // target's loss is worked out separately: adjustForRank applies its quarter steps first
        // and adjustAmount its defensive cuts second, so the cuts act on the already adjusted
        // figure.
        for (int n = 0; n < targets.length; n++) {
            if (targets[n] == -1) continue;
            int actual = adjustForRank(v, targets[n], attacker, element);
            actual = adjustAmount(v, targets[n], actual);
            v.cells[targets[n]].attrs[10] -= actual;
            // HP is clamped at 0 so it never goes negative: 30 HP hit for 50 ends at 0. The kill
            // is reported only when this was slot 0.
            if (v.cells[targets[n]].attrs[10] <= 0) {
                v.cells[targets[n]].attrs[10] = 0;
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
        // Reset first so that a target left by an earlier call is not reused when nobody
        // qualifies. Callers such as case 1 of applyBattleEffect compare healTarget right after
        // this call.
        BattleEngine.healTarget = -1;
        // lowestHp is a floor that a member's HP must exceed to be picked, and it rises to each
        // picked member's HP. With fromNegativeOne the floor is -1, so members at exactly 0 HP
        // qualify and are counted. castSupportSpell passes true on its spellKind 4 check; the
        // other calls pass false and so skip members at 0.
        int lowestHp = fromNegativeOne ? -1 : 0;
        int count = 0;
        for (int n = 0; n < 3; n++) {
            // vars[148] to vars[150] hold the party members' cell ids, with -1 for an empty slot.
            if (v.gameData.vars[n + 148] == -1) continue;
            // Below half means HP under attrs[11] / 2 with integer division. With a maximum of 101
            // the bar is 50, so 49 qualifies and 50 does not.
            if (v.cells[v.gameData.vars[n + 148]].attrs[10] < v.cells[v.gameData.vars[n + 148]].attrs[11] / 2) {
                // healTarget is set only while it is still -1, so the first qualifying member in
                // slot order wins even when a later one is lower; a later member with more HP only
                // raises the floor. Example: with maximums of 100, slot A at 30 and slot B at 20
                // give healTarget A and a floor of 30.
                if (lowestHp < v.cells[v.gameData.vars[n + 148]].attrs[10]) {
                    if (isStatusRecovery) BattleEngine.spellKind = 1;
                    if (BattleEngine.healTarget == -1) BattleEngine.healTarget = v.gameData.vars[n + 148];
                    lowestHp = v.cells[v.gameData.vars[n + 148]].attrs[10];
                }
                // The count uses the fixed floor, not the raised one, so every wounded member
                // above it counts. In the example both A and B count, for 2.
                if (v.cells[v.gameData.vars[n + 148]].attrs[10] > (fromNegativeOne ? -1 : 0)) {
                    count++;
                }
            }
        }
        // The hero, cell 0, is checked last and with no floor. A wounded hero therefore always
        // becomes healTarget, overriding any member, and counts even at 0 HP. Case 1 of
        // applyBattleEffect relies on this when it tests healTarget == 0.
        if (v.cells[0].attrs[10] < v.cells[0].attrs[11] / 2) {
            if (isStatusRecovery) BattleEngine.spellKind = 1;
            BattleEngine.healTarget = 0;
            count++;
        }
        return count;
    }

    /** Wait until the pending state is 5 and all action timers have run out. */
    public static void waitForActionTimers(GameView v) {
        // Nothing in this loop sets pendingState, so the wait ends only after other code sets it
        // to 5 and all three counters have reached 0. A counter that is already 0 stays at 0.
        while (v.pendingState != 5
                || v.valueA > 0 || v.valueB > 0 || v.valueC > 0) {
            try {
                // gameSpeed 2 uses the shortest sleep of 15 ms. Any other value adds 8 ms per
                // step, so speed 0 sleeps 15 ms, speed 1 sleeps 23 ms and speed 3 sleeps 39 ms. An
                // interrupt only cuts one sleep short.
                if (v.gameSpeed == 2) Thread.sleep(15);
                else Thread.sleep(15 + v.gameSpeed * 8);
            } catch (InterruptedException e) {
                // no-op
            }
            // Each counter drops by one per pass, so valueB = 8, as set by the knock-out branches
            // of applyBattleEffect, lasts eight passes.
            if (v.valueA > 0) v.valueA--;
            if (v.valueB > 0) v.valueB--;
            if (v.valueC > 0) v.valueC--;
            // A frame is drawn only while some counter is still running. Once all three reach 0
            // the loop just sleeps until pendingState becomes 5.
            if (v.valueA > 0 || v.valueB > 0 || v.valueC > 0) {
                v.drawFrame();
            }
        }
        // Cleared so that the next wait again needs a fresh 5.
        v.pendingState = 0;
    }

    /** Chooses the action a unit takes and stores its result in BattleEngine. */
    public static void castAttackSpell(GameView v, int unit, int minThreshold, int desired) {
        // The options are tried in a fixed order: item 208, item 207, item 206, then the
        // three-level spell on items 203 to 205. Each chosen option returns after paying its
        // items, so at most one is taken per call. A BattleEngine.actionMode other than -1 forces
        // a branch. With -1, each branch instead needs thresholds on attrs[32], attrs[9] and
        // loops, and every automatic branch excludes unit 0. An automatic damage choice must also
        // beat desired.
        int loops = v.loopCounter;
        // When this is true, every damage figure below gains a tenth plus a random amount under a
        // further tenth: 1300 becomes 1430 to 1559.
        boolean isEnemy = GameRules.isEquipType(v, unit, true);

        // Attack using item 208
        if (BattleEngine.actionMode == 11
                || (unit != 0 && v.slotJ != -1
                && v.cells[unit].attrs[32] >= 800
                && loops >= v.cells[unit].attrs[9] * 10 + 1000 + v.randomInt(v.cells[unit].attrs[9] * 5)
                && GameRules.getItemCount(v, unit, 208) > 0)) {
            // With attrs[9] = 50 the roll is 250 + 1000 + randomInt(450), so 1250 to 1699. The
            // automatic entry test above used its own draw, so the threshold and the damage come
            // from separate rolls.
            int dmg = v.cells[unit].attrs[9] * 5 + 1000 + v.randomInt(v.cells[unit].attrs[9] * 9);
            if (isEnemy) {
                dmg += dmg / 10 + v.randomInt(dmg / 10);
            }
            // Forced mode 11 always takes this result. Automatically it is taken only when it
            // beats desired; otherwise the method falls through to the later options and leaves
            // BattleEngine.damage untouched.
            if (BattleEngine.actionMode == 11 || dmg > desired) {
                BattleEngine.darkMagic = true;
                BattleEngine.damage = dmg;
                // advanceUnitCounter with type 0 grows attrs[32], which every threshold in this
                // method reads, so frequent use unlocks the stronger options. consumeStat then
                // takes one item 208.
                advanceUnitCounter(v, unit, 0);
                consumeStat(v, unit, 208, 1);
                return;
            }
        }

        // Item 207: starts the defense buff turn counter
        if (BattleEngine.actionMode == 4
                || (unit != 0 && (v.slotJ >= 32 || loops >= 10000)
                && v.cells[unit].attrs[32] >= 300
                && loops >= v.cells[unit].attrs[9] * 8 + 1000 + v.randomInt(v.cells[unit].attrs[9] * 5)
                && BattleEngine.defenseBuffTurns <= 0
                && GameRules.getItemCount(v, unit, 207) > 0)) {
            // Only starts while defenseBuffTurns is not positive, so a running buff is never
            // restarted; the length is 3 to 5 turns. adjustAmount cuts a third off incoming damage
            // while it runs. Unlike the damage options, this one is not compared with desired.
            BattleEngine.partyDefenseItem = true;
            BattleEngine.defenseBuffTurns = v.randomInt(3) + 3;
            advanceUnitCounter(v, unit, 0);
            consumeStat(v, unit, 207, 1);
            return;
        }

        // Item 206: starts the enemy defense debuff turn counter
        if (BattleEngine.actionMode == 3
                || (unit != 0 && (v.slotJ >= 32 || loops >= 10000)
                && v.cells[unit].attrs[32] >= 200
                && loops >= v.cells[unit].attrs[9] * 8 + 1000 + v.randomInt(v.cells[unit].attrs[9] * 5)
                && BattleEngine.enemyDefDebuffTurns <= 0
                && GameRules.getItemCount(v, unit, 206) > 0)) {
            // Mirrors the 207 branch: a 3 to 5 turn count in enemyDefDebuffTurns, not restarted
            // while it is positive, paid with one item 206.
            BattleEngine.defenseDownItem = true;
            BattleEngine.enemyDefDebuffTurns = v.randomInt(3) + 3;
            advanceUnitCounter(v, unit, 0);
            consumeStat(v, unit, 206, 1);
            return;
        }

        // Spell attack: choose slot by item count
        int k0 = -1, k1 = -1, k2 = -1;
        // In automatic mode the counts of items 203, 204 and 205 are read once and reused below.
        // best stays -1 only when all three counts are 0, and then the method ends without
        // choosing anything.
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

        // && binds tighter than ||, so this reads as forced mode or the whole automatic test: not
        // the hero, attrs[32] at least 100, and loops at least attrs[9] + 160, which is 210 when
        // attrs[9] is 50.
        if (BattleEngine.actionMode != -1
                || unit != 0 && v.cells[unit].attrs[32] >= 100
                && loops >= v.cells[unit].attrs[9] + 160) {

            int bestId = -1;
            int[] spellIds = new int[]{203, 204, 205};
            int bestSlot;
            int preferredElem = getAttackType(v);

            // slot indicated by current action mode
            if (BattleEngine.actionMode != -1) {
                // Modes 0, 5 and 8 pick slot 0, modes 1, 6 and 9 pick slot 1, and any other mode
                // picks slot 2. The same mode also fixes the level below, since 8 and up force the
                // strongest level and 5 and up the middle one. So mode 6 is slot 1 at the middle
                // level, and mode 2 is slot 2 at the basic level.
                switch (BattleEngine.actionMode) {
                    case 0: case 5: case 8: bestSlot = 0; break;
                    case 1: case 6: case 9: bestSlot = 1; break;
                    default: bestSlot = 2; break;
                }
            } else {
                // Each later slot replaces the choice when it holds more items than the slot just
                // before it: counts 3, 3, 0 pick slot 0, and counts 5, 1, 3 pick slot 2. The
                // opponent's attack type then overrides this whenever the matching slot holds any
                // items: type 0 takes slot 1, type 1 takes slot 0 and type 2 takes slot 2. These
                // are exactly the pairs that rollWithBonus doubles.
                bestId = -1;
                if (k0 > 0) bestId = 0;
                if (k1 > 0 && k1 > k0) bestId = 1;
                if (k2 > 0 && k2 > k1) bestId = 2;
                if (bestId == -1) return;
                bestSlot = bestId;
                if (preferredElem == 0 && k1 > 0) bestSlot = 1;
                if (preferredElem == 1 && k0 > 0) bestSlot = 0;
                if (preferredElem == 2 && k2 > 0) bestSlot = 2;
            }

            // rollWithBonus clears and then sets superEffective and sameAttribute for this slot
            // and type. Every level below scales this one roll, so the three levels never draw
            // separately.
            int base = rollWithBonus(v, unit, bestSlot, preferredElem);
            int dmg;

            // Strongest level, costs 10 items
            boolean useUlt = BattleEngine.actionMode >= 8
                    || unit != 0 && v.cells[unit].attrs[32] >= 600
                    && loops >= v.cells[unit].attrs[9] * 10 + 1000
                    && GameRules.getItemCount(v, unit, spellIds[bestSlot]) >= 10;
            // The strongest level multiplies by 3.5, or by 2.5 when the roll was already doubled.
            // Base 130 gives 455, and a doubled base of 260 gives 650 rather than 910. It needs at
            // least 10 of the slot's item.
            if (useUlt) {
                if (BattleEngine.superEffective) dmg = base * 2 + base / 2;
                else dmg = base * 3 + base / 2;

                if (isEnemy) dmg += dmg / 10 + v.randomInt(dmg / 10);
                // A failed comparison does not end the method. It drops to the middle level and
                // then to the basic one, both of which use the same base.
                if (BattleEngine.actionMode != -1 || unit != 0 && dmg > desired) {
                    // Records the level taken under the slot used: 3 here, 2 and 1 at the levels
                    // below.
                    BattleEngine.effectCounts[bestSlot] = 3;
                    BattleEngine.damage = dmg;
                    advanceUnitCounter(v, unit, 0);
                    consumeStat(v, unit, spellIds[bestSlot], 10);
                    return;
                }
            }

            // Middle level, costs 5 items
            boolean useMix = BattleEngine.actionMode >= 5
                    || unit != 0 && v.cells[unit].attrs[32] >= 400
                    && loops >= v.cells[unit].attrs[9] * 3 + 480
                    && GameRules.getItemCount(v, unit, spellIds[bestSlot]) >= 5;
            if (useMix) {
                // The middle level multiplies by 2.5, or by 1.5 on a doubled roll: base 130 gives
                // 325, and a doubled 260 gives 390. It costs 5 items.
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
                BattleEngine.superEffective = false;
                BattleEngine.sameAttribute  = false;
            }
        }
    }

    /**
     * Applies per-attacker special effects to a hit already rolled into BattleEngine.damage. The
     * switch on attackerId selects the attacker's behaviour. A case may scale or replace damage,
     * set it to 0 when the turn goes to something else, append narration to gv.textA, or set
     * BattleEngine status fields. Ids without a case change nothing. Most effects are gated by
     * randomInt draws. Where a case has several else-if branches, each branch draws afresh, so
     * later branches fire less often than their own bound suggests.
     */
    public static void applyBattleEffect(GameView gv, int attackerId, String attackerName, String targetName) {
        int itemIndex;
        // Read once before the switch. Cases 33 and 74 call getAttackType again; this returns the
        // same value, since nothing in between changes slotJ or hpValue.
        int attackType = getAttackType(gv);
        switch (attackerId) {
            // For the hero, a running attack buff doubles the hit and a positive vars[62] adds
            // half. Both apply in that order, so 100 becomes 200 and then 300.
            case 0:
                if (BattleEngine.attackBuffTurns > 0) {
                    BattleEngine.damage *= 2;
                }
                if (gv.gameData.vars[62] > 0) {
                    BattleEngine.damage += BattleEngine.damage / 2;
                }
                break;
            case 1:
                // healTarget == 0 means the hero was picked. countWoundedMembers checks the hero
                // last and always picks it when below half, so this heals only a wounded hero. The
                // heal is a fifth of the maximum, clamped to it: a maximum of 250 and 100 HP give
                // 150.
                if (countWoundedMembers(gv, false, false) > 0 && BattleEngine.healTarget == 0 && gv.randomInt(3) == 0) {
                    String targetName2 = GameRules.getUnitName(gv, BattleEngine.healTarget);
                    int healAmount = gv.cells[BattleEngine.healTarget].attrs[11] / 5;
                    gv.textA += attackerName + "「" + gv.gameData.playerName + "ちゃんお怪我して\nいるわね、このお薬塗ってあげる」\n" + attackerName + "は、" + targetName2 + "を" + healAmount + "回復した！\n";
                    int[] healedStats = gv.cells[BattleEngine.healTarget].attrs;
                    healedStats[10] = healedStats[10] + healAmount;
                    if (gv.cells[BattleEngine.healTarget].attrs[10] > gv.cells[BattleEngine.healTarget].attrs[11]) {
                        gv.cells[BattleEngine.healTarget].attrs[10] = gv.cells[BattleEngine.healTarget].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 2:
                // One draw in eight doubles the hit; otherwise nothing changes.
                if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「バイキルソード！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 4:
            case 81:
            case 82:
                // Cases 4, 81 and 82 share this knock-out. Nothing happens while enemySleepTurns
                // is still positive. Otherwise one draw in six picks the attacker's line, sets
                // sleep to 1 or 2 turns and cancels the hit.
                if (BattleEngine.enemySleepTurns > 0 || gv.randomInt(6) != 0) {
                    return;
                }
                switch (attackerId) {
                    case 4:
                        gv.textA += attackerName + "「やるときはやるよ！」\n";
                        break;
                    case 81:
                        gv.textA += attackerName + "「なめんじゃないわよ！」\n";
                        break;
                    case 82:
                        gv.textA += attackerName + "「容赦しないよ！」\n";
                        break;
                }
                gv.textA += attackerName + "は敵をビンタした！\n" + targetName + "は気絶してしまった！\n";
                BattleEngine.enemySleepTurns = gv.randomInt(2) + 1;
                BattleEngine.damage = 0;
                gv.playSound(3);
                // valueB = 8 keeps waitForActionTimers drawing frames for eight passes.
                gv.valueB = 8;
                return;
            case 5:
                // Acts only against slotJ 4, 5, 8, 9, 16 or 21, and only on one draw in six.
                // Success cancels the hit and ends the battle through initTurnState.
                if (gv.randomInt(6) == 0 && (gv.slotJ == 4 || gv.slotJ == 5 || gv.slotJ == 8 || gv.slotJ == 9 || gv.slotJ == 16 || gv.slotJ == 21)) {
                    gv.textA += attackerName + "「動物の狩りなら任せろ！」\n" + attackerName + "は弓で敵の急所を狙った！\n" + targetName + "を見事しとめた！\n";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                }
                return;
            case 6:
            case 80:
                // BattleEngine.resistant works as a two-state summon here. While it is unset, one
                // draw in five sets it and spends the turn. While it is set, four draws in five
                // add damage plus randomInt(damage) and then adjust by attack type; the fifth
                // clears it and spends the turn. Cases 6 and 80 differ only in text and in which
                // type gains half and which loses a third.
                if (BattleEngine.resistant || gv.randomInt(5) != 0) {
                    if (BattleEngine.resistant) {
                        if (gv.randomInt(5) != 0) {
                            // Adds damage + randomInt(damage), so the total becomes 2 to 3 times
                            // the hit: 90 becomes 180 to 269.
                            BattleEngine.damage += (BattleEngine.damage + gv.randomInt(BattleEngine.damage));
                            if (attackerId == 6) {
                                gv.textA += attackerName + "「やっちゃえ！」\n" + attackerName + "は火の精霊を操った！\n";
                                // For case 6, type 1 adds half of the new total, so 200 becomes
                                // 300; type 0 removes a third, so 200 becomes 134.
                                if (attackType == 1) {
                                    BattleEngine.damage += BattleEngine.damage / 2;
                                } else if (attackType == 0) {
                                    BattleEngine.damage -= BattleEngine.damage / 3;
                                }
                                BattleEngine.silencedAttack = true;
                                return;
                            }
                            gv.textA += attackerName + "「そこ！そこよっ！」\n" + attackerName + "は氷の精霊を操った！\n";
                            if (attackType == 0) {
                                BattleEngine.damage += BattleEngine.damage / 2;
                            } else if (attackType == 1) {
                                BattleEngine.damage -= BattleEngine.damage / 3;
                            }
                            BattleEngine.silencedAttack = true;
                            return;
                        }
                        if (attackerId == 6) {
                            gv.textA += attackerName + "「あら…時間切れ」\n";
                        } else {
                            gv.textA += attackerName + "「もう終わりなの？」\n";
                        }
                        gv.textA += "精霊は消えてしまいました\n";
                        BattleEngine.resistant = false;
                        BattleEngine.damage = 0;
                        return;
                    }
                    return;
                }
                if (attackerId == 6) {
                    gv.textA += attackerName + "「我に応えて出でよ、\n炎の精霊フレイミー！」\n";
                } else {
                    gv.textA += attackerName + "「出てきなさい！\n氷の精霊フリーズ！」\n";
                }
                gv.textA += attackerName + "は錬金術で精霊を練成した！\n";
                BattleEngine.resistant = true;
                BattleEngine.damage = 0;
                return;
            case 9:
                // The second draw runs only after the first fails, so the miss needs both draws.
                // The quadruple takes one draw in eight, and the miss seven in 64.
                if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「たまには本気だすかー。\n勇者魔法・ギガユウデイン！！」\n";
                    gv.playSound(2);
                    BattleEngine.damage *= 4;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(8) == 0) {
                    gv.textA += "スカッ\n" + attackerName + "「おっと、外したわー。\nめんごめんご」\n";
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 10:
            case 52:
            case 208:
                // Cases 10, 52 and 208 try a heal first. If anyone is wounded, healTarget holds
                // the one chosen, who is healed a quarter of the maximum, clamped. Only when
                // nobody is wounded do the other branches apply: the lullaby gives one turn of
                // sleep on one draw in five, and the guard cancels the hit only while canEscape is
                // set.
                if (countWoundedMembers(gv, false, false) > 0) {
                    String unitName = GameRules.getUnitName(gv, BattleEngine.healTarget);
                    int healAmount2 = gv.cells[BattleEngine.healTarget].attrs[11] / 4;
                    gv.textA += attackerName + "「お薬ぬってあげます！」\n" + attackerName + "は、" + unitName + "を" + healAmount2 + "回復した！\n";
                    int[] healedStats2 = gv.cells[BattleEngine.healTarget].attrs;
                    healedStats2[10] = healedStats2[10] + healAmount2;
                    if (gv.cells[BattleEngine.healTarget].attrs[10] > gv.cells[BattleEngine.healTarget].attrs[11]) {
                        gv.cells[BattleEngine.healTarget].attrs[10] = gv.cells[BattleEngine.healTarget].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(5) == 0) {
                    BattleEngine.enemySleepTurns = 1;
                    gv.textA += attackerName + "「ねーむれーねーむれー」\n" + attackerName + "は子守歌で敵を眠らせた！\n";
                    BattleEngine.damage = 0;
                    return;
                } else {
                    if (BattleEngine.canEscape) {
                        gv.textA += attackerName + "「ひゃあ怖い！」\n" + attackerName + "は防御している。\n";
                        BattleEngine.damage = 0;
                    }
                    return;
                }
            case 12:
                // One draw of six: 0 adds half, 1 adds a third, and 2 to 5 change nothing.
                switch (gv.randomInt(6)) {
                    case 0:
                        gv.textA += attackerName + "「ちょーりゅーけんっ！」\n";
                        BattleEngine.damage += BattleEngine.damage / 2;
                        BattleEngine.silencedAttack = true;
                        return;
                    case 1:
                        gv.textA += attackerName + "「はろーけんっ！」\n";
                        BattleEngine.damage += BattleEngine.damage / 3;
                        BattleEngine.silencedAttack = true;
                        return;
                    default:
                        return;
                }
            case 14:
            case 63:
            case 64:
            case 222:
                // One draw of twenty: 0 triples the hit, 1 or 2 double it, and the rest change
                // nothing.
                switch (gv.randomInt(20)) {
                    case 0:
                        gv.textA += attackerName + "「これぞ村に伝わる奥義…\n草刈り鎌ギャラクシー！！」\n";
                        BattleEngine.damage *= 3;
                        BattleEngine.silencedAttack = true;
                        return;
                    case 1:
                    case 2:
                        gv.textA += attackerName + "「オラ怒っただよ！\n必殺！耕しクラッシュ！」\n";
                        BattleEngine.damage *= 2;
                        BattleEngine.silencedAttack = true;
                        return;
                    default:
                        return;
                }
            case 16:
                // The cut needs three things: attrs[14] is 24 or 38, loopCounter / 5 exceeds the
                // current damage, and a draw in five comes up 0. Then damage becomes loopCounter /
                // 5, so 1000 gives 200. Otherwise, when attrs[14] is neither value, one draw in
                // three lowers damage by randomInt(damage) / 3, so 90 loses 0 to 29.
                if (gv.cells[attackerId].attrs[14] != 24 && gv.cells[attackerId].attrs[14] != 38 || gv.loopCounter / 5 <= BattleEngine.damage || gv.randomInt(5) != 0) {
                    if (gv.cells[attackerId].attrs[14] != 24 && gv.cells[attackerId].attrs[14] != 38 && gv.randomInt(3) == 0) {
                        gv.textA += attackerName + "「武器は鎌がいいなー」\n";
                        BattleEngine.damage -= gv.randomInt(BattleEngine.damage) / 3;
                        BattleEngine.silencedAttack = true;
                    }
                    return;
                }
                gv.textA += attackerName + "「この鎌でバッサリだ！」\n敵のHPの20%をカット！\n";
                BattleEngine.damage = gv.loopCounter / 5;
                BattleEngine.silencedAttack = true;
                return;
            case 17:
                // Sets missTurns to 1 to 6, only when none remain, and spends the turn.
                if (BattleEngine.missTurns <= 0 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は煙幕弾を撃った！\n" + attackerName + "「バカ共にはちょうどいい\n目くらましだ！」\n";
                    BattleEngine.missTurns = gv.randomInt(6) + 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 18:
                // One draw of sixteen: 0 or 1 triple the hit. 2 ends the battle against a slotJ
                // from 0 to 32 by setting fled and battleResult directly, without initTurnState,
                // so no result id is picked. restorePartyHp reads fled and then uses 0 as the
                // level-up amount.
                switch (gv.randomInt(16)) {
                    case 0:
                    case 1:
                        gv.textA += attackerName + "「上手くできるかな…\n勇者魔法・ユウデイン！！」\n";
                        gv.playSound(2);
                        BattleEngine.damage *= 3;
                        BattleEngine.silencedAttack = true;
                        return;
                    case 2:
                        if (gv.slotJ != -1 && gv.slotJ <= 32) {
                            gv.textA += attackerName + "「悪しき魔の眷属よ、聖なる\n閃光に消えよ！勇者魔法・ユウニフ！」\n";
                            gv.textA += targetName + "消えてしまった！\n" + gv.gameData.playerName + "「これじゃ…経験値や\nアイテムが手に入らない…」";
                            BattleEngine.damage = 0;
                            BattleEngine.fled = true;
                            BattleEngine.battleResult = 1;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 21:
                // silenced is a one-shot flag: this case does nothing while it stays set.
                if (!BattleEngine.silenced && gv.randomInt(3) == 0) {
                    BattleEngine.silenced = true;
                    gv.textA += attackerName + "「神速ハヤブサ斬り！」\n回避率が上がります。\n";
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 22:
                if (attackType == 2 && gv.randomInt(3) == 0) {
                    gv.textA += "「電撃が効くな…くらわせてやる！\nエレクトリックサンダーッ！！」\n";
                    BattleEngine.damage *= 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 24:
                // Acts only when attackMod is not already 1 and one draw in five comes up 0. It
                // then sets attackMod to 2 and spends the turn.
                if (BattleEngine.attackMod == 1 || gv.randomInt(5) != 0) {
                    return;
                }
                gv.textA += "「ぶ、無礼者！この王に対し\n何たる狼藉かっ！」\n王の威光により敵がひるんだ！\n敵の攻撃力低下！";
                BattleEngine.attackMod = 2;
                BattleEngine.damage = 0;
                return;
            case 26:
                // pickStockedItem picks from the hero's stock (unit 0), and only items with
                // itemValues under 100 can be thrown. The throw deals a sixth of
                // levelExpTable[slotJ][slotK], or a sixth of the maximum of cells[hpValue] when
                // slotJ is -1, so 1200 gives 200. It is used only when that beats the current
                // damage, and then one of the item is taken from the hero.
                if (gv.randomInt(5) == 0 && (itemIndex = GameRules.pickStockedItem(gv, 0)) != -1 && ItemNames.itemValues[itemIndex] < 100) {
                    int num_supremebossdamage = 0;
                    if (gv.slotJ != -1) {
                        num_supremebossdamage = GameData2.levelExpTable[gv.slotJ][gv.slotK] / 6;
                    } else {
                        num_supremebossdamage = gv.cells[gv.hpValue].attrs[11] / 6;
                    }
                    if (num_supremebossdamage > BattleEngine.damage) {
                        gv.textA += attackerName + "「これでもくらえっ！」\n" + attackerName + "は" + gv.gameData.playerName + "の" + ItemNames.itemNames[itemIndex] + "を\n敵に投げつけた！\n";
                        BattleEngine.damage = num_supremebossdamage;
                        BattleEngine.silencedAttack = true;
                        GameRules.addItem(gv, 0, itemIndex, -1);
                        return;
                    }
                    return;
                }
                return;
            case 27:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「" + attackerName + "キーック！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 31:
                if (gv.randomInt(5) == 0 && gv.slotJ != -1) {
                    // The outer test already requires slotJ != -1, so the table branch is the one
                    // used. With a table value of 3000 the draw is randomInt(300). The result is
                    // capped at 500 + randomInt(100), added as money and taken off loopCounter,
                    // which is kept at 1 or more.
                    int stealAmount = gv.slotJ != -1 ? gv.randomInt(GameData2.levelExpTable[gv.slotJ][gv.slotK] / 10) : gv.randomInt(gv.cells[gv.hpValue].attrs[11] / 10);
                    if (stealAmount < 0) {
                        stealAmount = 1;
                    }
                    int drain = gv.randomInt(100) + 500;
                    if (stealAmount > drain) {
                        stealAmount = drain;
                    }
                    gv.textA += attackerName + "「私にできることは…\nこれをお受け取りください」\n" + attackerName + "は敵の身体の一部を\n" + stealAmount + "Gに変えた！";
                    GameRules.changeMoney(gv, stealAmount);
                    gv.loopCounter -= stealAmount;
                    if (gv.loopCounter < 1) {
                        gv.loopCounter = 1;
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 32:
                if (gv.slotJ != -1 && gv.randomInt(2) == 0) {
                    // Only slotJ 3, 20 and 25 double the hit. For any other slotJ that passes the
                    // coin flip, silencedAttack is still set and damage stays unchanged.
                    switch (gv.slotJ) {
                        case 3:
                            gv.textA += attackerName + "「食らえ！ゾンビ斬り！」\n";
                            BattleEngine.damage += BattleEngine.damage;
                            break;
                        case 20:
                            gv.textA += attackerName + "「食らえ！ドラゴン斬り！」\n";
                            BattleEngine.damage += BattleEngine.damage;
                            break;
                        case 25:
                            gv.textA += attackerName + "「食らえ！ゲソ斬り！」\n";
                            BattleEngine.damage += BattleEngine.damage;
                            break;
                    }
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 33:
                // Type 0 adds a third and type 1 removes one, so 90 becomes 120 or 60; no draw is
                // involved.
                if (getAttackType(gv) == 0) {
                    gv.textA += attackerName + "「炎系の敵なら一蹴ですよ」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (getAttackType(gv) == 1) {
                    gv.textA += attackerName + "「氷系はちょっと…」\n";
                    BattleEngine.damage -= BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 36:
                // This branch replaces damage outright with (attrs[9] + 80 + randomInt(20)) * 2,
                // which is 240 for attrs[9] = 30 and a draw of 10, and it does not return. The
                // next test needs type 2, so at most one of the two branches fires.
                if (attackType == 0 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「アクアシュート！」\n水属性の魔法はこの敵に有効らしい。\n";
                    BattleEngine.damage = ((gv.cells[attackerId].attrs[9] + 80) + gv.randomInt(20)) * 2;
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                }
                if (attackType == 2 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「アクアシュート！」\n水属性魔法で敵が錆びて防御力ダウン！\n";
                    // The weaker shot: (attrs[9] + 50 + randomInt(10)) * 2, plus an enemy defence
                    // debuff of 1 to 3 turns that overwrites any count still running.
                    BattleEngine.damage = ((gv.cells[attackerId].attrs[9] + 50) + gv.randomInt(10)) * 2;
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    BattleEngine.enemyDefDebuffTurns = gv.randomInt(3) + 1;
                    return;
                }
                return;
            case 37:
                switch (gv.randomInt(4)) {
                    case 0:
                        gv.textA += attackerName + "「必殺！餓狼フーフー拳！」\n";
                        BattleEngine.damage += BattleEngine.damage / 2;
                        BattleEngine.silencedAttack = true;
                        return;
                    case 1:
                        gv.textA += attackerName + "「奥義！ソーキ弾！\n気を自在に操る！」\nこの戦いでは役に立たなかった。\n";
                        BattleEngine.damage = 0;
                        return;
                    default:
                        return;
                }
            case 39:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「秘剣・雷神剣！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    if (attackType == 2) {
                        gv.textA += "この敵に雷属性は有効！\n";
                        BattleEngine.damage += BattleEngine.damage / 4;
                    }
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 42:
                // isSpecialType tests attrs[14]. With a matching value, one draw in eight defeats
                // an opponent whose slotJ is 0 to 32; without one, a line is appended. Either way,
                // if the battle did not end, a separate draw in eight cancels the hit.
                if (isSpecialType(gv, attackerId)) {
                    if (gv.randomInt(8) == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                        gv.textA += attackerName + "「射撃は任せて！」\n" + attackerName + "は敵の急所を狙い撃った！\n敵を一撃で倒した。\n";
                        BattleEngine.damage = 0;
                        initTurnState(gv);
                        gv.playSound(3);
                        gv.valueB = 8;
                        return;
                    }
                } else {
                    gv.textA += attackerName + "「銃なら得意なのになー」\n";
                }
                if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「もう疲れたよー…眠いし…\nむにゃむにゃ」\n" + attackerName + "は何もしなかった。";
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 43:
                // The bind adds a quarter, puts its line in extraText rather than textA, and gives
                // one turn of sleep. The type branches below apply only when the bind draw fails.
                if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「鞭で縛りつけてやるぜ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 4;
                    BattleEngine.extraText = "敵は縛られて気絶した！\n";
                    BattleEngine.enemySleepTurns = 1;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (attackType == 1) {
                    gv.textA += attackerName + "「氷系の敵なら得意だぜ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (attackType == 0) {
                    gv.textA += attackerName + "「炎系はダメなんだよなー」\n";
                    BattleEngine.damage -= BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 44:
                // The test reads cells[44], which is the attacker's own cell in this case.
                // attrs[14] of 35 unlocks the doubling on one draw in five; any other value only
                // appends a line.
                if (gv.cells[44].attrs[14] == 35) {
                    if (gv.randomInt(5) == 0) {
                        gv.textA += attackerName + "「勝利の約束された剣！\nエクスカリバァー！」\n";
                        BattleEngine.damage += BattleEngine.damage;
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    return;
                }
                gv.textA += attackerName + "「あの聖剣さえあれば…」\n";
                return;
            case 46:
                // After the move fires, one draw in four misses and sets damage to 0. Otherwise
                // damage grows by 2 × damage + randomInt(damage), so 100 becomes 300 to 399.
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「魔神斬りを食らえっ！」\n";
                    if (gv.randomInt(4) == 0) {
                        gv.textA += "攻撃は外れました。\n" + attackerName + "「ちっ…俺としたことが」\n";
                        BattleEngine.damage = 0;
                        return;
                    }
                    BattleEngine.damage += (BattleEngine.damage * 2) + gv.randomInt(BattleEngine.damage);
                    return;
                }
                return;
            case 47:
            case 58:
            case 68:
            case 69:
                // Only case 47 has the instant defeat, on the stages isSpecialStage accepts and on
                // one draw in four. All four ids can set the trap when none is ready, loopCounter
                // is at least three times the damage, and the attacker holds item 213.
                // announceTrap does nothing when slotJ is negative.
                if (attackerId == 47 && isSpecialStage(gv) && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「メカならまかせておけッ！」\n" + attackerName + "は敵を一瞬で破壊した！\n";
                    BattleEngine.damage = 0;
                    gv.playSound(3);
                    gv.valueB = 8;
                    initTurnState(gv);
                    return;
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 3 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 49:
                // While a defence buff runs, or when the draw fails, this only adds a third on
                // special stages. Otherwise it starts a defenseBuffTurns of 2 or 3 turns, which
                // adjustAmount reads to cut a third off incoming damage.
                if (BattleEngine.defenseBuffTurns > 0 || gv.randomInt(6) != 0) {
                    if (isSpecialStage(gv)) {
                        gv.textA += attackerName + "「ピポポ（メカは得意）！」\n";
                        BattleEngine.damage += BattleEngine.damage / 3;
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    return;
                }
                gv.textA += attackerName + "「ピポピポ！」\nシールドが展開され、\n味方の防御力が上がった！\n";
                BattleEngine.defenseBuffTurns = gv.randomInt(2) + 2;
                BattleEngine.damage = 0;
                return;
            case 50:
            case 213:
                // One draw in twelve defeats an opponent with slotJ 0 to 32. Failing that, the
                // smoke needs no miss turns left, loopCounter at least three times the damage, and
                // item 212 held by the attacker. It then sets 3 to 8 miss turns and takes one 212
                // from unit 50's stock.
                if (gv.randomInt(12) == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「浅はかなり…」\n" + attackerName + "は手裏剣で敵の急所を狙った！\n一瞬で敵の息の根を止めた！\n";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                } else if (BattleEngine.missTurns <= 0 && gv.loopCounter >= BattleEngine.damage * 3 && GameRules.getItemCount(gv, attackerId, 212) > 0) {
                    gv.textA += attackerName + "は煙玉を破裂させた！\n" + targetName + "は目が見えなくなった！\n";
                    BattleEngine.missTurns = gv.randomInt(6) + 3;
                    BattleEngine.damage = 0;
                    GameRules.addItem(gv, 50, 212, -1);
                    return;
                } else {
                    return;
                }
            case 51:
                // The rest chance rises as HP falls, because HP must be below randomInt(max - max
                // / 8). With a maximum of 160 the bound is 140, so at 100 HP the draw must land on
                // 101 to 139, 39 chances in 140. The heal is a third of the maximum, clamped.
                if (gv.cells[attackerId].attrs[10] < gv.randomInt(gv.cells[attackerId].attrs[11] - (gv.cells[attackerId].attrs[11] / 8))) {
                    gv.textA += attackerName + "「ちょっと一休みするわ」\n" + attackerName + "のHPが回復した！\n";
                    int[] selfStats = gv.cells[attackerId].attrs;
                    selfStats[10] = selfStats[10] + (gv.cells[attackerId].attrs[11] / 3);
                    if (gv.cells[attackerId].attrs[10] > gv.cells[attackerId].attrs[11]) {
                        gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 53:
                // The cut needs loopCounter / 10 above the current damage, so it only ever
                // replaces a smaller hit. With loopCounter 2000, damage becomes 200.
                if (gv.loopCounter / 10 > BattleEngine.damage && gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「デビルカッター！」\n敵のHPの10%をカット！\n";
                    BattleEngine.damage = gv.loopCounter / 10;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「デビルビームッ！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 55:
                // While cursed, a third is added before any other branch runs and this step does
                // not return, so a later branch works on the raised figure.
                if (BattleEngine.cursed) {
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                }
                if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「カーネーはーめー破ー！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(13) == 0) {
                    // maxHit is 2 or 3, and damage is multiplied by it.
                    int maxHit = gv.randomInt(2) + 2;
                    gv.textA += "「" + maxHit + "倍カネ王拳！」\n";
                    BattleEngine.damage = BattleEngine.damage * maxHit;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.cells[attackerId].attrs[10] < gv.cells[attackerId].attrs[11] / 2 && gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「みんな！オラに力を\n分けてくれー！」\n" + attackerName + "は皆のHPを少しずつ\nもらって回復した！";
                    // Each of the four turnOrder entries that is not -1 or 9999 and has more than
                    // 1 HP gives an eighth of its HP to the attacker: 80 HP gives 10.
                    for (int slot = 0; slot < 4; slot++) {
                        if (BattleEngine.turnOrder[slot] != -1 && BattleEngine.turnOrder[slot] != 9999 && gv.cells[BattleEngine.turnOrder[slot]].attrs[10] > 1) {
                            int drainTarget = BattleEngine.turnOrder[slot];
                            int drainAmount = gv.cells[drainTarget].attrs[10] / 8;
                            int[] attackerStats = gv.cells[attackerId].attrs;
                            attackerStats[10] = attackerStats[10] + drainAmount;
                            int[] drainedStats = gv.cells[drainTarget].attrs;
                            drainedStats[10] = drainedStats[10] - drainAmount;
                        }
                    }
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.cursed && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "がスーパーヤサイ人に変身！\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.cursed = true;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 56:
                // Uses the same base as case 26 but takes a quarter, so a table value of 1200
                // gives 300, and only when that beats the current damage. A second draw then hits
                // or misses evenly; the miss cancels the attack.
                if ((gv.slotJ != -1 ? GameData2.levelExpTable[gv.slotJ][gv.slotK] : gv.cells[gv.hpValue].attrs[11]) / 4 > BattleEngine.damage && gv.randomInt(5) == 0) {
                    gv.textA = gv.textA + "「くらえ！キン円斬！」\n";
                    if (gv.randomInt(2) == 0) {
                        gv.textA = gv.textA + targetName + "の体をバッサリ切断！\n";
                        if (gv.slotJ != -1) {
                            BattleEngine.damage = GameData2.levelExpTable[gv.slotJ][gv.slotK] / 4;
                        } else {
                            BattleEngine.damage = gv.cells[gv.hpValue].attrs[11] / 4;
                        }
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    gv.textA = gv.textA + "キン円斬をかわされました！\n「くそ…当たっていれば…」\n";
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.missTurns <= 0 && gv.randomInt(5) == 0) {
                    gv.textA = gv.textA + attackerName + "「ソーラー拳っ！」\n" + attackerName + "は閃光を放った！\n敵のめがくらんだ！\n";
                    BattleEngine.missTurns = gv.randomInt(2) + 2;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 57:
            case 83:
            case 84:
                if (gv.randomInt(3) == 0) {
                    gv.textA += "「一人ジェットストレートアタック！」\n";
                    BattleEngine.damage += BattleEngine.damage / 8;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 59:
                // pendingCounter is 0 when unset. Once the mark sets it to 1, each later call
                // raises it by one, so the third call after the mark reaches 4, defeats the
                // opponent and resets it to 0. A new mark needs pendingCounter back at 0.
                if (BattleEngine.pendingCounter > 0) {
                    BattleEngine.pendingCounter++;
                }
                if (BattleEngine.pendingCounter >= 4) {
                    gv.textA += attackerName + "「地獄で悔やむがいい！」\n" + targetName + "「へ…へぶばっ！」\n" + targetName + "は爆死した！";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    BattleEngine.pendingCounter = 0;
                    return;
                } else if (gv.randomInt(6) == 0) {
                    gv.textA += "「北都百劣拳！あたたたた！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0 && BattleEngine.pendingCounter == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                    gv.textA += "「あたあっ！北都三回拳！\n貴様はもう、死んでいる…」\n" + targetName + "はあと3ターンで\n死にます！";
                    BattleEngine.damage = 0;
                    BattleEngine.pendingCounter = 1;
                    return;
                } else {
                    return;
                }
            case 60:
                // Damage becomes loopCounter / 8 only when that beats the current hit: loopCounter
                // 1600 gives 200.
                if (gv.loopCounter / 8 > BattleEngine.damage && gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「南都水拳！シャオ！」\n体を切断！敵のHPの12%をカット！\n";
                    BattleEngine.damage = gv.loopCounter / 8;
                    BattleEngine.silencedAttack = true;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += "「奥義！南都相殺拳」\n" + attackerName + "のHPも減りました。\n";
                    BattleEngine.damage *= 3;
                    BattleEngine.silencedAttack = true;
                    // The counter-blow costs cells[60] a quarter of its current HP, with a floor
                    // of 1: 100 becomes 75, and 1 stays 1.
                    gv.cells[60].attrs[10] = gv.cells[60].attrs[10] - (gv.cells[60].attrs[10] / 4);
                    if (gv.cells[60].attrs[10] < 1) {
                        gv.cells[60].attrs[10] = 1;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 61:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「炸裂キーック！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「回転鳥キーック！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 62:
                if (gv.randomInt(5) == 0) {
                    // drport is 2 to 10, and each step adds a quarter of the hit, so 100 gains 50
                    // to 250.
                    int drport = gv.randomInt(9) + 2;
                    gv.textA += attackerName + "「………" + drport + "倍」\n";
                    BattleEngine.damage += (BattleEngine.damage / 4) * drport;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 65:
                // On bonus stages (slotJ 13 and 16) this case can only lose the hit, on one draw
                // in three. Elsewhere, one draw in three replaces damage with (attrs[9] + 90 +
                // randomInt(30)) * 2.
                if (isBonusStage(gv)) {
                    if (gv.randomInt(3) == 0) {
                        gv.textA += attackerName + "「空を舞う敵には無力だ…」\n";
                        BattleEngine.damage = 0;
                        return;
                    }
                    return;
                } else if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「大地魔法・クエイク！」\n";
                    BattleEngine.damage = (gv.cells[attackerId].attrs[9] + 90 + gv.randomInt(30)) * 2;
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    return;
                } else {
                    return;
                }
            case 66:
            case 164:
                // While dazedTurns is positive, the attacker spends every turn holding attention.
                // Otherwise one draw in six starts 1 to 3 turns and sets valueC = 8 for
                // waitForActionTimers.
                if (BattleEngine.dazedTurns > 0) {
                    gv.textA += attackerName + "は" + targetName + "の注意を\n引きつけているので、攻撃できない。\n";
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「お兄さーん。\nあたしと遊ばない？」\n" + targetName + "は魅了されてしまった！\n";
                    BattleEngine.dazedTurns = gv.randomInt(3) + 1;
                    BattleEngine.damage = 0;
                    gv.playSound(2);
                    gv.valueC = 8;
                    return;
                } else {
                    return;
                }
            case 67:
                // Breaking an item pays 3 × damage + randomInt(damage), so 100 becomes 300 to 399,
                // and takes one of the picked item from the hero.
                if (gv.randomInt(6) == 0 && (itemIndex = GameRules.pickStockedItem(gv, 0)) != -1) {
                    gv.textA += attackerName + "の強烈な一撃！巻き添えで、\n" + ItemNames.itemNames[itemIndex] + "を壊してしまった！\n";
                    BattleEngine.damage = (BattleEngine.damage * 3) + gv.randomInt(BattleEngine.damage);
                    BattleEngine.silencedAttack = true;
                    GameRules.addItem(gv, 0, itemIndex, -1);
                    return;
                }
                return;
            case 70:
                // evasive is a one-shot flag: this case does nothing more once it is set.
                if (!BattleEngine.evasive && gv.randomInt(6) == 0) {
                    BattleEngine.evasive = true;
                    gv.textA += attackerName + "「見える！私にも敵が\n見えるぞ！」\n" + attackerName + "は覚醒した！\n回避率が大幅に上がります。\n";
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 71:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「奥義！天翔十字拳！」\n";
                    // Adds half plus randomInt(half), so 100 becomes 150 to 199.
                    BattleEngine.damage += (BattleEngine.damage / 2) + gv.randomInt(BattleEngine.damage / 2);
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 72:
                // Setting its own HP to 0 takes the attacker out of the fight, and the hit is
                // cancelled.
                if (gv.randomInt(16) == 0) {
                    gv.textA += attackerName + "「もーいや逃げる！」\n" + attackerName + "は逃げ出した！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 74:
                if (getAttackType(gv) != 1) {
                    if (getAttackType(gv) == 0) {
                        gv.textA += attackerName + "「同属は苦手よ…」\n";
                        BattleEngine.damage -= BattleEngine.damage / 3;
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    return;
                } else if (gv.randomInt(4) == 0 && gv.slotJ < 32) {
                    gv.textA += attackerName + "「焼き尽くしてくれる！」\n" + attackerName + "は" + targetName + "に煉獄の\n業火を浴びせ掛けた！\n" + attackerName + "は燃き尽された！\n";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 10;
                    return;
                } else {
                    gv.textA += attackerName + "「氷系は我が餌食よ」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
            case 75:
                if (BattleEngine.airState == 0 && gv.randomInt(2) == 0) {
                    BattleEngine.airState = 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 76:
                // The dropped item is skillCostIds[slotJ], the same table pickActionResult starts
                // from. One is added to the hero's stock, and the hit is cancelled.
                if (gv.randomInt(9) == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                    int reward = GameData2.skillCostIds[gv.slotJ];
                    gv.textA += attackerName + "「獲物は頂くクマー！」\n" + attackerName + "は敵を殴りつけた！\n" + targetName + "は" + ItemNames.itemNames[reward] + "を\n1つ落とした！\n" + gv.gameData.playerName + "「ラッキ！頂きっ！」\n";
                    BattleEngine.damage = 0;
                    gv.playSound(3);
                    gv.valueB = 8;
                    GameRules.addItem(gv, 0, reward, 1);
                    return;
                }
                return;
            case 77:
                // Acts only while no attack buff runs: one draw in four starts a buff of 1 to 5
                // turns. Failing that, one draw in five puts the hero to sleep for 1 to 5 turns,
                // provided the hero is not already asleep.
                if (gv.randomInt(4) == 0 && BattleEngine.attackBuffTurns == 0) {
                    gv.textA += attackerName + "「強化してやろう…成功だ！」\n" + attackerName + "は、" + gv.gameData.playerName + "の攻撃力を\n強化した！\n";
                    BattleEngine.attackBuffTurns = gv.randomInt(5) + 1;
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(5) == 0 && BattleEngine.playerSleepTurns == 0) {
                    gv.textA += attackerName + "「強化してやろう…失敗か」\n" + attackerName + "は、" + gv.gameData.playerName + "の強化に\n失敗した！" + gv.gameData.playerName + "は\n" + "眠ってしまった。\n";
                    BattleEngine.playerSleepTurns = gv.randomInt(5) + 1;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 78:
                if (gv.randomInt(4) == 0 && BattleEngine.attackBuffTurns == 0) {
                    gv.textA += attackerName + "「この回路を使え！」\n" + attackerName + "は回路で" + gv.gameData.playerName + "の攻撃力を\n強化した！\n";
                    BattleEngine.attackBuffTurns = gv.randomInt(4) + 2;
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(5) == 0 && BattleEngine.playerSleepTurns == 0) {
                    // The failed boost costs the hero an eighth of its maximum, with a floor of 1
                    // HP: a maximum of 240 costs 30.
                    int damageAmount = gv.cells[0].attrs[11] / 8;
                    gv.textA += attackerName + "「この回路を使え！」\n" + attackerName + "は回路で" + gv.gameData.playerName + "を強化\nしようとして失敗した！" + gv.gameData.playerName + "の\nHPが" + damageAmount + "下がった。\n";
                    int[] heroStats = gv.cells[0].attrs;
                    heroStats[10] = heroStats[10] - damageAmount;
                    if (gv.cells[0].attrs[10] < 1) {
                        gv.cells[0].attrs[10] = 1;
                    }
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 79:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「食らえ！北都千手拳！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「奥義！北都羅漢拳！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 86:
                // Same pattern as case 24, but gated on attackMod not already being 2.
                if (BattleEngine.attackMod == 2 || gv.randomInt(5) != 0) {
                    return;
                }
                gv.textA += attackerName + "「この薬を使えば…」\n" + attackerName + "は薬品で敵の力を下げた！\n";
                BattleEngine.attackMod = 2;
                BattleEngine.damage = 0;
                return;
            case 87:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は敵に勉強しろと説教をした！\n" + targetName + "は退屈で眠ってしまった！";
                    BattleEngine.enemySleepTurns = gv.randomInt(3) + 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 88:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「とっちめてやるわ！」\n" + attackerName + "のラッシュ攻撃！\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 89:
                if (gv.randomInt(4) == 0 && BattleEngine.attackMod != 2) {
                    gv.textA += attackerName + "「南都獄殺拳！」\n敵の体を貫通し攻撃力を下げた！\n";
                    BattleEngine.attackMod = 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 90:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「南都烈脚風舞！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 91:
                if (gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「南都伝笑裂波！」\n";
                    BattleEngine.damage += BattleEngine.damage / 4;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 92:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「空気銃！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(8) == 0 && gv.slotJ != -1 && gv.slotJ < 32) {
                    gv.textA += attackerName + "「あらかじめブックー！」\n" + attackerName + "は" + targetName + "を瞬殺した！\n" + attackerName + "「これ以外の道具って\nいらないよね」\n";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                } else if (gv.randomInt(10) == 0) {
                    gv.textA += attackerName + "「タコケプター！」\n" + attackerName + "は空を飛んで逃げた！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(10) == 0) {
                    gv.textA += attackerName + "「どこでも扉！」\n" + attackerName + "はドアから逃げた！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 93:
                // Needs attackMod other than -2, a slotJ from 0 to 31, and one draw in six.
                if (BattleEngine.attackMod == -2 || gv.slotJ == -1 || gv.slotJ >= 32 || gv.randomInt(6) != 0) {
                    return;
                }
                gv.textA += attackerName + "は敵に議論をしかけた！\n";
                // One draw of five: 0 ends the battle as fled, 1 or 2 add 2 to 4 sleep turns, and
                // 3 or 4 set attackMod to 2. In those last four outcomes the hit goes through
                // unchanged.
                switch (gv.randomInt(5)) {
                    case 0:
                        gv.textA += targetName + "は逃げ出した！\n";
                        BattleEngine.damage = 0;
                        BattleEngine.fled = true;
                        BattleEngine.battleResult = 1;
                        return;
                    case 1:
                    case 2:
                        gv.textA += targetName + "は眠ってしまった！\n";
                        BattleEngine.enemySleepTurns = gv.randomInt(3) + 2;
                        BattleEngine.silencedAttack = true;
                        return;
                    case 3:
                    case 4:
                        gv.textA += targetName + "は力が抜けた！\n";
                        BattleEngine.attackMod = 2;
                        BattleEngine.silencedAttack = true;
                        return;
                    default:
                        return;
                }
            case 94:
                if (BattleEngine.attackBuffTurns <= 0 && gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "はニバイキルの魔法を唱えた！\n" + gv.gameData.playerName + "の攻撃力アップ！\n";
                    BattleEngine.attackBuffTurns = gv.randomInt(2) + 2;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 96:
                // enduring is a one-shot flag, and the first success doubles the hit.
                if (BattleEngine.enduring || gv.randomInt(6) != 0) {
                    return;
                }
                gv.textA += attackerName + "「五星烈風拳！」\n回避率が上がります。\n";
                BattleEngine.enduring = true;
                BattleEngine.damage *= 2;
                BattleEngine.silencedAttack = true;
                return;
            case 97:
                if (attackType == 1 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「氷など俺の炎で溶かして\nくれる！五星炎情拳！」\n";
                    BattleEngine.damage *= 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 98:
                if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「奥義！劇的背水掌！」\n負担で" + attackerName + "のHPが下がった！\n";
                    BattleEngine.damage *= 4;
                    BattleEngine.silencedAttack = true;
                    // The blow costs a fifth of the maximum, with a floor of 1 HP: a maximum of
                    // 300 with 50 HP falls to 1.
                    gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[10] - (gv.cells[attackerId].attrs[11] / 5);
                    if (gv.cells[attackerId].attrs[10] < 1) {
                        gv.cells[attackerId].attrs[10] = 1;
                        return;
                    }
                    return;
                }
                return;
            case 100:
                // Below half HP this always fires, refilling HP to the maximum and spending the
                // turn.
                if (gv.cells[attackerId].attrs[10] < gv.cells[attackerId].attrs[11] / 2) {
                    gv.textA += attackerName + "「一休みするかー」\n休んで体力が回復した！\n";
                    gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 106:
                // Acts only while attackMod is 0. Three draws in four set it to 2, and one sets it
                // to 1; the turn is spent either way.
                if (BattleEngine.attackMod == 0 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「ニコーニコココ！\nあなたのハートにニコラブ！」\n";
                    if (gv.randomInt(4) != 0) {
                        gv.textA += targetName + "は" + attackerName + "に\n萌えて力が抜けた！\n";
                        BattleEngine.attackMod = 2;
                    } else {
                        gv.textA += targetName + "は" + attackerName + "にイラッと\nして力が上がった！\n";
                        BattleEngine.attackMod = 1;
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 107:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「うちのワシワシ攻撃や！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(9) == 0) {
                    gv.textA += attackerName + "「ワシワシMAXを\nお見舞いしてあげるよ！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 108:
                if (attackType == 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「ハラショー！雪国の\n冷気攻撃を受けなさい！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 109:
                // Needs one draw in seven and a slotJ from 0 to 32. The hit is cancelled even when
                // the follow-up draw in three fails to defeat the opponent.
                if (gv.randomInt(7) != 0 || gv.slotJ == -1 || gv.slotJ > 32) {
                    return;
                }
                gv.textA += attackerName + "「ラブアローアタック！」\n" + attackerName + "は矢で敵の急所を狙った！\n";
                BattleEngine.damage = 0;
                if (gv.randomInt(3) == 0) {
                    gv.textA += targetName + "を打ち取った！\n";
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                }
                gv.textA += targetName + "の急所を外れた…\n" + attackerName + "「おかしいですね…」\n";
                return;
            case 110:
                // Same rest rule as case 51, with the same heal of a third of the maximum.
                if (gv.cells[attackerId].attrs[10] < gv.randomInt(gv.cells[attackerId].attrs[11] - (gv.cells[attackerId].attrs[11] / 8))) {
                    gv.textA += attackerName + "「疲れちゃった。うちの\nおまんじゅうを食べてファイトだよ！」\n" + attackerName + "のHPが回復した！\n";
                    int[] selfStats2 = gv.cells[attackerId].attrs;
                    selfStats2[10] = selfStats2[10] + (gv.cells[attackerId].attrs[11] / 3);
                    if (gv.cells[attackerId].attrs[10] > gv.cells[attackerId].attrs[11]) {
                        gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 111:
                // slotJ 5 and 16 always halve the hit, with no draw involved.
                if (gv.slotJ == 5 || gv.slotJ == 16) {
                    gv.textA += attackerName + "「鳥さんの敵は苦手だよぉ」\n";
                    BattleEngine.damage -= BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 117:
                // frozen tracks the summoned helper, and summoning spends the turn. While the
                // helper stays, three draws in four attack: half of these add a quarter with one
                // turn of sleep, and half add half. The fourth draw sends it away and spends the
                // turn.
                if (!BattleEngine.frozen && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「カモン、ザンパンマン！」\n" + attackerName + "はザンパンマンを\n呼び出した！";
                    BattleEngine.frozen = true;
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.frozen) {
                    if (gv.randomInt(4) != 0) {
                        if (gv.randomInt(2) == 0) {
                            gv.textA += "ザンパンマン「ザンパーンチ！」\n敵は気絶してしまった！\n";
                            BattleEngine.damage += BattleEngine.damage / 4;
                            BattleEngine.enemySleepTurns = 1;
                            BattleEngine.silencedAttack = true;
                            return;
                        }
                        gv.textA += "ザンパンマン「ザンキーック！」\n";
                        BattleEngine.damage += BattleEngine.damage / 2;
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    gv.textA += "ザンパンマン「顔が濡れて力でないよ」\nザンパンマンは帰ってしまった。";
                    BattleEngine.frozen = false;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 119:
                if (attackType == 2 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「ﾊﾞｯカモーン！」\n" + attackerName + "は雷を落とした！\n";
                    // Adds randomInt(damage / 2) + damage / 8, so 80 gains 10 to 49.
                    BattleEngine.damage += gv.randomInt(BattleEngine.damage / 2) + (BattleEngine.damage / 8);
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 120:
                // Fires only when countWoundedMembers finds someone below half, but then heals
                // everyone still alive.
                if (countWoundedMembers(gv, false, false) > 0) {
                    gv.textA += attackerName + "「皆さん大変ね、私が\n手当してあげますね」\n全員のHPが回復した！\n";
                    int[] partyMembers = new int[4];
                    partyMembers[1] = -1;
                    partyMembers[2] = -1;
                    partyMembers[3] = -1;
                    // slot 0 holds the hero; the party members follow it
                    int totalPartyMembers = 1;
                    for (int slot = 0; slot < 3; slot++) {
                        if (gv.gameData.vars[slot + 148] != -1) {
                            partyMembers[totalPartyMembers] = gv.gameData.vars[slot + 148];
                            totalPartyMembers++;
                        }
                    }
                    // Only the first totalPartyMembers entries are read, so the -1 fillers are
                    // never used as cells. Members at 0 HP or less are skipped. Every other member
                    // gains a quarter of its maximum, clamped: a maximum of 200 with 180 HP ends
                    // at 200.
                    for (int member = 0; member < totalPartyMembers; member++) {
                        if (gv.cells[partyMembers[member]].attrs[10] > 0) {
                            int healVal = gv.cells[partyMembers[member]].attrs[11] / 4;
                            int[] memberStats = gv.cells[partyMembers[member]].attrs;
                            memberStats[10] = memberStats[10] + healVal;
                            if (gv.cells[partyMembers[member]].attrs[10] > gv.cells[partyMembers[member]].attrs[11]) {
                                gv.cells[partyMembers[member]].attrs[10] = gv.cells[partyMembers[member]].attrs[11];
                            }
                        }
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 121:
                // Below a third of the maximum this always refills HP to full.
                if (gv.cells[attackerId].attrs[10] < gv.cells[attackerId].attrs[11] / 3) {
                    gv.textA += attackerName + "「弁当を食べようかな…\nひゃあうまいいいいい！」\n食べて体力が回復した！\n";
                    gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 122:
                if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「じゃーんけーんぽんっ！」\n";
                    // A win adds twice the damage, tripling it. A loss divides by 10 with a floor
                    // of 1, so 7 becomes 1. A draw keeps the hit. silencedAttack is set in all
                    // three outcomes.
                    switch (gv.randomInt(3)) {
                        case 0:
                            gv.textA += "じゃんけんに勝って攻撃力アップ！\n";
                            BattleEngine.damage += BattleEngine.damage * 2;
                            break;
                        case 1:
                            gv.textA += "じゃんけんに負けて攻撃力ダウン。\n";
                            BattleEngine.damage /= 10;
                            if (BattleEngine.damage < 1) {
                                BattleEngine.damage = 1;
                                break;
                            }
                            break;
                        default:
                            gv.textA += "あいこなので何も変わらず。\n";
                            break;
                    }
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 123:
                if (!BattleEngine.poisoned && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「敵に毒を仕込んだですぅー」\n";
                    BattleEngine.poisoned = true;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 124:
                // reserved marks a dug pit, and digging spends the turn. With the pit ready, one
                // draw in four sets damage to 4 × damage + randomInt(damage), so 100 becomes 400
                // to 499, and fills the pit.
                if (!BattleEngine.reserved && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「僕は頭を使うよ」\n" + attackerName + "は落とし穴を掘った。\n";
                    BattleEngine.reserved = true;
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.reserved && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「かかった！」\n" + targetName + "は落とし穴に落ちた\n";
                    BattleEngine.damage = (BattleEngine.damage * 4) + gv.randomInt(BattleEngine.damage);
                    BattleEngine.silencedAttack = true;
                    BattleEngine.reserved = false;
                    return;
                } else {
                    return;
                }
            case 128:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「天然理心流を受けてみよ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 129:
                if (BattleEngine.missTurns <= 0 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「これでも食らえっ」\n" + attackerName + "は敵に砂をかけた！\n敵の攻撃が当たりづらくなった。\n";
                    BattleEngine.missTurns = gv.randomInt(3) + 3;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 130:
                if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「三段突きっ！」\n";
                    BattleEngine.damage *= 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 131:
                if (gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「龍飛剣を受けよ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 5;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 132:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「これが左片手一本突きよ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 133:
                if (gv.randomInt(11) == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「私の情報によると…\nこの敵の弱点は、ここだ！」\n" + attackerName + "は敵を瞬殺した！";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                }
                return;
            case 134:
                if (BattleEngine.enemySleepTurns <= 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は敵に説教を始めた！\n敵は眠ってしまった。";
                    BattleEngine.enemySleepTurns = gv.randomInt(5) + 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 136:
                // defenseDown marks the transformed state. Transforming and each later transformed
                // turn both add half plus randomInt(half). While transformed, one draw in six
                // reverts instead and spends the turn.
                if (!BattleEngine.defenseDown && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は巨人に変身した！\n" + attackerName + "「ウオオオオオン！！」\n";
                    BattleEngine.defenseDown = true;
                    BattleEngine.damage += (BattleEngine.damage / 2) + gv.randomInt(BattleEngine.damage / 2);
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (BattleEngine.defenseDown) {
                    if (gv.randomInt(6) != 0) {
                        gv.textA += attackerName + "「ウオオオン！」\n";
                        BattleEngine.damage += (BattleEngine.damage / 2) + gv.randomInt(BattleEngine.damage / 2);
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    gv.textA += "敵にうなじをやられた！\n" + attackerName + "は元の人間に戻りました。\n";
                    BattleEngine.defenseDown = false;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 137:
                // One draw in seven defeats the opponent when slotJ is at most 32. Otherwise the
                // cut sets damage to loopCounter / 5 when that beats the current hit.
                if (gv.randomInt(7) == 0 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「" + GameData.characterNames[136] + "は私が守る！」\n" + attackerName + "は起動装置で敵を瞬殺した！\n";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                } else if (gv.loopCounter / 5 > BattleEngine.damage && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「私は…強い！凄く強い！」\n" + attackerName + "は起動装置で敵を切断した！\n敵のHPの20%をカット！\n";
                    BattleEngine.damage = gv.loopCounter / 5;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 138:
                // The early return happens on a draw of 0, so this fires on four draws in five
                // while attackMod is not 2.
                if (BattleEngine.attackMod == 2 || gv.randomInt(5) == 0) {
                    return;
                }
                gv.textA += attackerName + "「今からこの戦いの無益さを\n説きます！」\n" + attackerName + "は敵に演説した！\n敵は力が抜けた！";
                BattleEngine.attackMod = 2;
                BattleEngine.damage = 0;
                return;
            case 139:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「肉を綺麗に削いでやるよ」\n" + attackerName + "の回転斬り！\n";
                    // Damage becomes 3 × damage + randomInt(damage / 2), so 100 gives 300 to 349.
                    BattleEngine.damage = (BattleEngine.damage * 3) + gv.randomInt(BattleEngine.damage / 2);
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「チッ…足が言うこと\n聞かねえ…」\n" + attackerName + "は動けませんでした。\n";
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 140:
                // slotJ 23 always doubles the hit.
                if (gv.slotJ == 23) {
                    gv.textA += attackerName + "「巨人だぁーサンプル採取！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 145:
                if (gv.randomInt(3) == 0) {
                    // The draw of seven only picks the opening line; the move always adds the
                    // damage again. If the first draw fails, one draw in seven drops the attacker
                    // to 0 HP and cancels the hit.
                    switch (gv.randomInt(7)) {
                        case 0:
                            gv.textA += attackerName + "「負けるもんですか。\n";
                            break;
                        case 1:
                            gv.textA += attackerName + "「惜しかったわね。\n";
                            break;
                        case 2:
                            gv.textA += attackerName + "「速攻で片付けるわよ！\n";
                            break;
                        case 3:
                            gv.textA += attackerName + "「体が軽い…\n";
                            break;
                        case 4:
                            gv.textA += attackerName + "「もう何も怖くない！\n";
                            break;
                        case 5:
                            gv.textA += attackerName + "「私一人ぼっちじゃないもの。\n";
                            break;
                        case 6:
                            gv.textA += attackerName + "「一気に決めさせて貰うわよ！\n";
                            break;
                    }
                    gv.textA += "トロ・フィナーレ！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「きゃあっ！！」\n" + attackerName + "は敵に隙を突かれて\nやられてしまった！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 146:
                // Self-defeat sets damage to loopCounter - 1, so loopCounter 500 gives 499, and
                // the loopCounter > 1 test keeps that at 1 or more. The attacker's HP goes to 0.
                if (gv.randomInt(20) == 0 && gv.loopCounter > 1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「さよなら、" + gv.gameData.playerName + "ちゃん」\n" + attackerName + "は敵に特攻して自爆した！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = gv.loopCounter - 1;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (attackType == 1 && gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「燃え上がれーっ！」\n" + attackerName + "は火矢を放った！\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 147:
                gv.textA += attackerName + "は攻撃しながら回復可能！\n";
                // Runs on every hit with no draw. The attacker regains a twentieth of its maximum,
                // clamped, and damage is left as it is.
                gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[10] + (gv.cells[attackerId].attrs[11] / 20);
                if (gv.cells[attackerId].attrs[10] > gv.cells[attackerId].attrs[11]) {
                    gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                    return;
                }
                return;
            case 148:
                if (gv.randomInt(10) == 0 && gv.loopCounter > 1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「一人はさみしいもんな…」\n" + attackerName + "は敵に特攻して自爆した！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = gv.loopCounter - 1;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(3) == 0 && countWoundedMembers(gv, false, false) > 0 && BattleEngine.healTarget != attackerId) {
                    String targetName2 = GameRules.getUnitName(gv, BattleEngine.healTarget);
                    int healAmount3 = gv.cells[BattleEngine.healTarget].attrs[11] / 4;
                    gv.textA += attackerName + "「食うかい？」\n" + attackerName + "は、" + targetName2 + "を" + healAmount3 + "回復した！\n";
                    int[] healedStats3 = gv.cells[BattleEngine.healTarget].attrs;
                    healedStats3[10] = healedStats3[10] + healAmount3;
                    if (gv.cells[BattleEngine.healTarget].attrs[10] > gv.cells[BattleEngine.healTarget].attrs[11]) {
                        gv.cells[BattleEngine.healTarget].attrs[10] = gv.cells[BattleEngine.healTarget].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 149:
                gv.textA += attackerName + "「敵を食べて回復するです！」\n";
                // Heals a third of the hit, capped at a tenth of the maximum: damage 300 with a
                // maximum of 200 heals 20, and damage 30 heals 10.
                int healAmount4 = BattleEngine.damage / 3;
                if (healAmount4 > gv.cells[attackerId].attrs[11] / 10) {
                    healAmount4 = gv.cells[attackerId].attrs[11] / 10;
                }
                int[] selfStats3 = gv.cells[attackerId].attrs;
                selfStats3[10] = selfStats3[10] + healAmount4;
                if (gv.cells[attackerId].attrs[10] > gv.cells[attackerId].attrs[11]) {
                    gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                }
                BattleEngine.silencedAttack = true;
                return;
            case 157:
                if (attackType == 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「うおおー私の冷気を\n食らいなさーい！！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 158:
                // Needs one draw in five, attackMod 0, no sleep running, loopCounter above 1 and
                // slotJ under 32. One draw of four then chooses between flight, attackMod 2,
                // loopCounter set to 1, and 3 to 4 sleep turns. The hit is cancelled in every
                // outcome.
                if (gv.randomInt(5) == 0 && BattleEngine.attackMod == 0 && BattleEngine.enemySleepTurns == 0 && gv.loopCounter > 1 && gv.slotJ < 32) {
                    gv.textA += attackerName + "「あら？あなた、私に逆らう\nおつもりかしら？」ジロリ\n";
                    switch (gv.randomInt(4)) {
                        case 0:
                            gv.textA += targetName + "は怯えて逃げ出した！\n";
                            BattleEngine.damage = 0;
                            BattleEngine.fled = true;
                            BattleEngine.battleResult = 1;
                            break;
                        case 1:
                            gv.textA += targetName + "はおとなしくなった！\n攻撃力が下がりました。\n";
                            BattleEngine.attackMod = 2;
                            break;
                        case 2:
                            gv.textA += targetName + "は活力を失った！\nHPが1になりました。\n";
                            gv.loopCounter = 1;
                            break;
                        case 3:
                            gv.textA += targetName + "はあまりの恐怖に、\n気絶してしまった！\n";
                            BattleEngine.enemySleepTurns = gv.randomInt(2) + 3;
                            break;
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 165:
                if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「おらぁ食らえ！」\n";
                    if (gv.randomInt(3) == 0) {
                        gv.textA += "攻撃は外れた。\n" + attackerName + "「あらーん、ごめんなさいっ」\n";
                        BattleEngine.damage = 0;
                        return;
                    }
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 167:
                // chainReady marks the rampage. Starting it spends the turn and sets attackMod to
                // 2. Each later turn adds randomInt(3 × damage), so 100 becomes 100 to 399.
                if (!BattleEngine.chainReady && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「ウオオオオオオオオン！」\n" + attackerName + "は暴走した！\n攻撃力アップ！\n";
                    BattleEngine.chainReady = true;
                    BattleEngine.damage = 0;
                    BattleEngine.attackMod = 2;
                    return;
                } else if (BattleEngine.chainReady) {
                    gv.textA += attackerName + "「ウオオン！」\n";
                    BattleEngine.damage += gv.randomInt(BattleEngine.damage * 3);
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 168:
                // Same four-in-five rule as case 138.
                if (BattleEngine.attackMod == 2 || gv.randomInt(5) == 0) {
                    return;
                }
                gv.textA += attackerName + "はひげをそった！\n敵は笑って力が抜けた。";
                BattleEngine.attackMod = 2;
                BattleEngine.damage = 0;
                return;
            case 169:
                if (gv.randomInt(3) == 0 && gv.loopCounter > 1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「私の代わりはいるもの」\n" + attackerName + "は敵に特攻して自爆した！\n";
                    gv.cells[attackerId].attrs[10] = 0;
                    BattleEngine.damage = gv.loopCounter - 1;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 170:
                if (BattleEngine.attackBuffTurns <= 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は" + gv.gameData.playerName + "に注射を打った！\n";
                    if (gv.randomInt(4) != 0) {
                        gv.textA += gv.gameData.playerName + "の攻撃力アップ！\n";
                        BattleEngine.attackBuffTurns = gv.randomInt(4) + 2;
                    } else {
                        gv.textA += gv.gameData.playerName + "は眠ってしまった！\n" + attackerName + "「失敗だわ。ぶざまね…」\n";
                        BattleEngine.playerSleepTurns = gv.randomInt(3) + 1;
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 172:
                if (gv.randomInt(3) == 0) {
                    switch (gv.randomInt(5)) {
                        case 0:
                            gv.textA += attackerName + "「負けられないのこの私は！」\n";
                            break;
                        case 1:
                            gv.textA += attackerName + "「チャーンス」\n";
                            break;
                        case 2:
                            gv.textA += attackerName + "「" + attackerName + "、いくわよ」\n";
                            break;
                        case 3:
                            gv.textA += attackerName + "「死ぬのは嫌、イヤァ！」\n";
                            break;
                        case 4:
                            gv.textA += attackerName + "「気持ち悪い…」\n";
                            break;
                    }
                    BattleEngine.damage += BattleEngine.damage / 4;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 173:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「サービスサービスゥ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 174:
                // paralyzed marks the outburst here. While it is set, each turn adds half plus
                // randomInt(damage). While it is unset, one draw in six sets it and spends the
                // turn; the other draws may set the trap when loopCounter is at least twice the
                // damage and item 213 is held.
                if (BattleEngine.paralyzed || gv.randomInt(6) != 0) {
                    if (BattleEngine.paralyzed) {
                        gv.textA += attackerName + "「戦いは男の仕事っ！」\n";
                        BattleEngine.damage += (BattleEngine.damage / 2) + gv.randomInt(BattleEngine.damage);
                        BattleEngine.silencedAttack = true;
                        return;
                    } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 2 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                        announceTrap(gv, attackerName);
                        return;
                    } else {
                        return;
                    }
                }
                gv.textA += attackerName + "「裏切ったな…僕の気持ちを\n裏切ったんだ！」\n" + attackerName + "は急にブチ切れた！\n攻撃力アップ！";
                BattleEngine.paralyzed = true;
                BattleEngine.damage = 0;
                return;
            case 175:
                // Sets the trap only, with the larger threshold of four times the damage.
                if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                }
                return;
            case 176:
                if (BattleEngine.enemySleepTurns <= 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は敵に説教を始めた！\n敵は眠ってしまった。";
                    BattleEngine.enemySleepTurns = gv.randomInt(3) + 3;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 178:
                // partyDefenseUp marks the transformed form. Once it is set, each turn adds half
                // and then applies the type rule: type 1 adds half again (100, then 150, then
                // 225), and type 0 removes a third (150 down to 100).
                if (!BattleEngine.partyDefenseUp && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "はドラゴンに変身した！\n";
                    BattleEngine.partyDefenseUp = true;
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.partyDefenseUp) {
                    gv.textA += attackerName + "は激しい炎を吐いた！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    if (attackType == 1) {
                        BattleEngine.damage += BattleEngine.damage / 2;
                    } else if (attackType == 0) {
                        BattleEngine.damage -= BattleEngine.damage / 3;
                    }
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 179:
                // Adds half, then half again on attack type 2, so 100 becomes 150 and then 225.
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は雷魔法ベラギマを唱えた！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    if (attackType == 2) {
                        BattleEngine.damage += BattleEngine.damage / 2;
                    }
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    return;
                }
                return;
            case 180:
                // Same shape as case 179, but the second half is added on attack type 1.
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は炎魔法モエゾーマを唱えた！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    if (attackType == 1) {
                        BattleEngine.damage += BattleEngine.damage / 2;
                    }
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    return;
                }
                return;
            case 181:
                if (BattleEngine.attackMod == 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は得意の毒舌で敵を罵った！\n";
                    if (gv.randomInt(3) != 0) {
                        gv.textA += targetName + "はショックで力が抜けた！\n";
                        BattleEngine.attackMod = 2;
                    } else {
                        gv.textA += targetName + "は怒りで力が上がった！\n";
                        BattleEngine.attackMod = 1;
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 182:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「私の鞭は痛いわよ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 6;
                    BattleEngine.extraText = "敵は縛られて気絶した！\n";
                    BattleEngine.enemySleepTurns = gv.randomInt(2) + 1;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 183:
                // slowed is a one-shot awakening that spends the turn. The shout, on one draw in
                // four of the rest, adds half, and after that the trap is tried with the
                // four-times threshold.
                if (!BattleEngine.slowed && gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「やってやる、やってやるぞ」\n" + attackerName + "はネオタイプ能力に覚醒した！\n";
                    BattleEngine.slowed = true;
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「させるかっ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 184:
                if (gv.randomInt(3) == 0) {
                    switch (gv.randomInt(4)) {
                        case 0:
                            gv.textA += attackerName + "「殴って何が悪い！」\n";
                            break;
                        case 1:
                            gv.textA += attackerName + "「それが甘ったれなんだ！」\n";
                            break;
                        case 2:
                            gv.textA += attackerName + "「殴られもせずに一人前に\nなった奴がどこにいるか！」\n";
                            break;
                        case 3:
                            gv.textA += attackerName + "「今のままだったら\n貴様は虫ケラだ！」\n";
                            break;
                    }
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 186:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「俺だって、俺だってー！」\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 2 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 187:
                if (isSpecialType(gv, attackerId) && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は銃を撃ちまくった！\n";
                    BattleEngine.damage += BattleEngine.damage + gv.randomInt(BattleEngine.damage);
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 188:
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「野郎、ぶっ殺してやる！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 2 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 189:
                if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && GameRules.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                }
                return;
            case 190:
                // phase only grows here. From 0, one draw in three advances it. From 1 or 2, a
                // coin flip advances it, and otherwise the hit gains a quarter or a half
                // respectively. At 3 every hit is doubled. Each advance spends the turn.
                switch (BattleEngine.phase) {
                    case 0:
                        if (gv.randomInt(3) == 0) {
                            gv.textA += attackerName + "は第二形態に変身した！\n" + attackerName + "「こうなってしまったら\n前ほどやさしくはないぞ…」\n";
                            BattleEngine.phase++;
                            BattleEngine.damage = 0;
                            return;
                        }
                        return;
                    case 1:
                        if (gv.randomInt(2) == 0) {
                            gv.textA += attackerName + "は第三形態に変身した！\n" + attackerName + "「お待たせしましたね…」\n";
                            BattleEngine.phase++;
                            BattleEngine.damage = 0;
                            return;
                        }
                        BattleEngine.damage += BattleEngine.damage / 4;
                        return;
                    case 2:
                        if (gv.randomInt(2) == 0) {
                            gv.textA += attackerName + "は第四形態に変身した！\n" + attackerName + "「大サービスでご覧に\n入れましょう。\nわたくしの真の姿を！」\n";
                            BattleEngine.phase++;
                            BattleEngine.damage = 0;
                            return;
                        }
                        BattleEngine.damage += BattleEngine.damage / 2;
                        return;
                    case 3:
                        BattleEngine.damage += BattleEngine.damage;
                        return;
                    default:
                        return;
                }
            case 191:
                if (!BattleEngine.confused && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は醜い姿に変身した！\n" + attackerName + "「私は美を好むので\nこの姿になりたくなかったんだがな…」\n";
                    BattleEngine.confused = true;
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.confused) {
                    // Once transformed, the hit gains three quarters: 100 becomes 175.
                    BattleEngine.damage += (BattleEngine.damage / 2) + (BattleEngine.damage / 4);
                    return;
                } else {
                    return;
                }
            case 192:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "はビームを発射した！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 193:
                // The swap needs loopCounter above the attacker's HP. The attacker's new HP is
                // clamped to its maximum, so an attacker at 50 of 300 against loopCounter 800 ends
                // with 300, and loopCounter becomes 50.
                if (gv.loopCounter > gv.cells[attackerId].attrs[10] && gv.randomInt(5) == 0) {
                    int tmpHp = gv.loopCounter;
                    gv.textA += attackerName + "「チェーンジ！」\n" + attackerName + "と敵のHPが入れ替わった！\n";
                    gv.loopCounter = gv.cells[attackerId].attrs[10];
                    gv.cells[attackerId].attrs[10] = tmpHp;
                    if (gv.cells[attackerId].attrs[10] > gv.cells[attackerId].attrs[11]) {
                        gv.cells[attackerId].attrs[10] = gv.cells[attackerId].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(9) == 0) {
                    gv.textA += attackerName + "は喜びのダンスを踊っている！\n";
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 194:
                if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「" + attackerName + "エルボー！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「" + attackerName + "ボンバー！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「お命頂戴！とうっ！」\n" + attackerName + "はポーズをとっている。\n";
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 195:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「マッハキック！」\n";
                    BattleEngine.damage += BattleEngine.damage / 5;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 196:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「クラッシャーボール！」\n";
                    if (gv.randomInt(4) == 0) {
                        gv.textA += "弾は敵に当たらなかった。\n" + attackerName + "「しまった、外した！」\n";
                        BattleEngine.damage = 0;
                    } else {
                        BattleEngine.damage = (BattleEngine.damage * 2) + gv.randomInt(BattleEngine.damage);
                        BattleEngine.silencedAttack = true;
                    }
                    return;
                }
                return;
            case 197:
                if (BattleEngine.enemySleepTurns <= 0 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は超能力で敵を眠らせた！\n";
                    BattleEngine.damage = 0;
                    BattleEngine.enemySleepTurns = gv.randomInt(3) + 1;
                    return;
                }
                return;
            case 198:
                // When the hit is at least half of loopCounter, it doubles and the line goes to
                // extraText instead of textA. Each later branch draws again.
                if (gv.loopCounter <= BattleEngine.damage * 2 && gv.randomInt(3) == 0) {
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    BattleEngine.extraText = attackerName + "「へっ！汚い花火だ」\n";
                    return;
                } else if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「ガリック砲ッ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「ビックバンクラッシュ！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(9) == 0) {
                    gv.textA += attackerName + "「ファイナルクラッシュ！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 199:
                if (gv.randomInt(5) == 0) {
                    gv.textA += "クンッ！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "は口から波動を発射！\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 200:
                // Doubles the hit only when loopCounter is below the attacker's own HP, on one
                // draw in four.
                if (gv.loopCounter < gv.cells[attackerId].attrs[10] && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「HPたった" + gv.loopCounter + "か…ゴミめ」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 201:
                if (BattleEngine.missTurns <= 0 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「ソーラー拳！」\n" + attackerName + "はまぶしい光を放った！\n敵の目が見えなくなった！";
                    BattleEngine.missTurns = gv.randomInt(3) + 2;
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「気功波！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 202:
                if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「どどど波！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 203:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「ペガサス流星破！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「ペガサス彗星破！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 204:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「廬山昇龍拳！」\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 205:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「ダイヤモンドラスト！」\n敵を寒さで眠らせた！\n";
                    BattleEngine.damage += BattleEngine.damage / 3;
                    BattleEngine.silencedAttack = true;
                    BattleEngine.enemySleepTurns = 1;
                    return;
                }
                return;
            case 206:
                if (BattleEngine.attackMod != 2 && gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「ネビュラ鎖！」\n敵を縛り力を落とした！\n";
                    BattleEngine.silencedAttack = true;
                    BattleEngine.attackMod = 2;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 207:
                if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「鳳凰睡魔拳！」\n敵を眠らせた！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    BattleEngine.enemySleepTurns = gv.randomInt(3) + 1;
                    return;
                }
                return;
            case 210:
                // skipTurn carries the charge. Charging spends this turn, and the next call
                // triples the hit and clears the charge.
                if (BattleEngine.skipTurn) {
                    gv.textA += attackerName + "「魔完超殺砲！！」\n";
                    BattleEngine.damage *= 3;
                    BattleEngine.silencedAttack = true;
                    BattleEngine.skipTurn = false;
                    return;
                } else if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は魔完超殺砲の準備のために\n力をためている…";
                    BattleEngine.damage = 0;
                    BattleEngine.skipTurn = true;
                    return;
                } else {
                    return;
                }
            case 214:
                if (countWoundedMembers(gv, false, false) > 0) {
                    String targetName2 = GameRules.getUnitName(gv, BattleEngine.healTarget);
                    // Heals a quarter of the maximum plus a third of that quarter: a maximum of
                    // 240 gives 60 + 20 = 80, clamped.
                    int healAmount5 = gv.cells[BattleEngine.healTarget].attrs[11] / 4;
                    int healAmount6 = healAmount5 + (healAmount5 / 3);
                    gv.textA += attackerName + "「手当てして差し上げます」\n" + attackerName + "は、" + targetName2 + "を" + healAmount6 + "回復した！\n";
                    int[] healedStats4 = gv.cells[BattleEngine.healTarget].attrs;
                    healedStats4[10] = healedStats4[10] + healAmount6;
                    if (gv.cells[BattleEngine.healTarget].attrs[10] > gv.cells[BattleEngine.healTarget].attrs[11]) {
                        gv.cells[BattleEngine.healTarget].attrs[10] = gv.cells[BattleEngine.healTarget].attrs[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "は慈愛の光を放った！\n" + targetName + "は眠ってしまった！\n";
                    BattleEngine.damage = 0;
                    BattleEngine.enemySleepTurns = gv.randomInt(3) + 2;
                    return;
                } else {
                    return;
                }
            case 216:
                if (gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「北都剛掌波！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「天昇砲裂！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.damage += BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (!BattleEngine.mute && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は北都真拳究極奥義\n無双天声を発動した！\n";
                    BattleEngine.damage = 0;
                    BattleEngine.mute = true;
                    return;
                } else {
                    return;
                }
            case 217:
                if (BattleEngine.attackMod == 0 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「北都有情拳！」\n";
                    // Acts only while attackMod is 0. One draw of three picks 1 to 3 sleep turns,
                    // attackMod 2, or attackMod 1, and the hit goes through unchanged.
                    int typeindicator = gv.randomInt(3);
                    switch (typeindicator) {
                        case 0:
                            gv.textA += "敵は気持ちよさのあまり寝た！\n";
                            BattleEngine.enemySleepTurns = gv.randomInt(3) + 1;
                            break;
                        case 1:
                            gv.textA += "敵は気持ちよくて力が抜けた！\n";
                            BattleEngine.attackMod = 2;
                            break;
                        case 2:
                            gv.textA += "敵は気持ちよくてパワーアップ！\n";
                            BattleEngine.attackMod = 1;
                            break;
                    }
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 218:
                // slotJ 11 and 17 each have their own line, and a draw in three ends the battle.
                if (gv.slotJ == 11 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「無礼な！本来は王を守るべき\nナイトが魔族の身分に堕ちるとは！」\n敵は己を恥じて消滅しました！\n";
                    initTurnState(gv);
                    BattleEngine.damage = 0;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.slotJ == 17 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「無礼な！王に仕えるべき\n宮廷魔導士が魔族の身分に\n身をやつすとは！」\n敵は己を恥じて消滅しました！\n";
                    initTurnState(gv);
                    BattleEngine.damage = 0;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 220:
                if (gv.slotJ == 25) {
                    gv.textA += attackerName + "「イカの寿司にしてやる！」\n";
                    BattleEngine.damage *= 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Acts only when slotJ is 0 or more. It appends a fixed text after the given name and sets
     * claymoreReady, so the trap conditions in applyBattleEffect stay false while it is set. It
     * also cancels the hit and calls addItem for item 213 on unit 50's stock with -1.
     */
    private static void announceTrap(GameView game, String message) {
        if (game.slotJ >= 0) {
            game.textA += message + "\u306f\u30af\u30ec\u30a4\u30e2\u30a2\u3092\u30bb\u30c3\u30c8\u3057\u305f\u3002\n\u904b\u304c\u826f\u3051\u308c\u3070\u6575\u304c\u8e0f\u3093\u3067\n\u5927\u30c0\u30e1\u30fc\u30b8\uff01";
            BattleEngine.claymoreReady = true;
            BattleEngine.damage = 0;
            GameRules.addItem(game, 50, 213, -1);
        }
    }

    // Restores the HP of every party member after battle, levelling them up when requested
    public static void restorePartyHp(GameView game, boolean full) {
        // flagP and helperUnit are reset here, and buildEncounterMessage reads both. The level-up
        // amount is 5 when there is no slotJ, enemyTiers[slotJ] otherwise, and 0 after a flight,
        // which cases 18, 93 and 158 of applyBattleEffect can set. Only the three party slots are
        // touched; the hero's cell 0 is left as it is. HP is set to the maximum as it stands after
        // levelUpUnit has run.
        game.flagP = false;
        game.helperUnit = -1;
        int amount = 5;
        if (game.slotJ != -1) amount = GameData2.enemyTiers[game.slotJ];
        if (BattleEngine.fled) amount = 0;
        for (int slot = 0; slot < 3; slot++) {
            if (game.gameData.vars[slot + 148] != -1) {
                if (full) GameRules.levelUpUnit(game, game.gameData.vars[slot + 148], amount);
                game.cells[game.gameData.vars[slot + 148]].attrs[10]
                    = game.cells[game.gameData.vars[slot + 148]].attrs[11];
            }
        }
    }

    // Checks whether the hundreds group of the given code belongs to the set for the given mode
    public static boolean isSkillGroup(GameView game, int group, boolean useMen) {
        // group / 100 * 100 rounds down to the hundred, so 450 gives 400. Without useMen the
        // accepted hundreds are 100, 200, 300, 400, 600 and 800; with it, 500 replaces 400.
        // advanceUnitCounter calls this only on exact hundreds. So for attrs[32] (false) the 500
        // and 700 steps never match, and for attrs[33] (true) the 400 and 700 steps never match.
        boolean matches = false;
        if (!useMen) {
            if (group / 100 * 100 == 100 || group / 100 * 100 == 200
                || group / 100 * 100 == 300 || group / 100 * 100 == 400
                || group / 100 * 100 == 600 || group / 100 * 100 == 800) {
                matches = true;
            }
        } else {
            if (group / 100 * 100 == 100 || group / 100 * 100 == 200
                || group / 100 * 100 == 300 || group / 100 * 100 == 500
                || group / 100 * 100 == 600 || group / 100 * 100 == 800) {
                matches = true;
            }
        }
        return matches;
    }

    // Reduces incoming damage according to the target's defensive states
    public static int adjustAmount(GameView game, int target, int amount) {
        // The cuts apply in order to the running amount. A defending hero halves it, then
        // vars[168] > 0 removes a fifth, so 120 becomes 60 and then 48; a running defence buff
        // then takes a third more, leaving 32. The last two rules replace the amount instead of
        // scaling it: effect code 152 forces 1, and code 113 with airState above 0 forces 0,
        // whatever came before.
        if (target == 0 && BattleEngine.defending) amount /= 2;
        if (target == 0 && game.gameData.vars[168] > 0) amount -= amount / 5;
        if (TextTable.effectCodes[target] == 130 && BattleEngine.canEscape) amount /= 2;
        if (BattleEngine.defenseBuffTurns > 0) amount -= amount / 3;
        if (TextTable.effectCodes[target] == 152) amount = 1;
        if (TextTable.effectCodes[target] == 113 && BattleEngine.airState > 0) amount = 0;
        return amount;
    }

    // Use an item on a unit
    public static void useItem(GameView game) {
        // game.level is the target cell here, with 0 for the hero. Item 211 restores the hero and
        // every party member to full with no checks. Item 303 starts regeneration and heals a
        // sixteenth at once. Any other item is refused, without being used, when the target is at
        // 0 HP or already full.
        if (game.selectedItem == 211) {
            game.textA += game.gameData.heroName + "\u306f" + ItemNames.itemNames[game.selectedItem] + "\u3092\u5929\u306b\u63b2\u3052\u305f\uff01\n"
                + "\u5168\u54e1\u304c\u5b8c\u5168\u306b\u56de\u5fa9\u3057\u305f\uff01\n";
            game.cells[0].attrs[10] = game.cells[0].attrs[11];
            for (int slot = 0; slot < 3; slot++) {
                if (game.gameData.vars[slot + 148] != -1) {
                    game.cells[game.gameData.vars[slot + 148]].attrs[10]
                        = game.cells[game.gameData.vars[slot + 148]].attrs[11];
                }
            }
            // The item is removed before the remaining count is printed, so the message shows the
            // count after this use.
            GameRules.addItem(game, 0, game.selectedItem, -1);
            game.textA += ItemNames.itemNames[game.selectedItem] + "\u306f\u6b8b\u308a"
                + game.gameData.itemCounts[game.selectedItem] + "\u500b\u306b\u306a\u3063\u305f\u3002\n";
        } else if (game.selectedItem == 303) {
            String name = "\u81ea\u5206";
            if (game.level != 0) name = GameRules.getUnitName(game, game.level);
            game.textA += game.gameData.heroName + "\u306f" + name + "\u306b" + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u3063\u305f\uff01\n"
                + "\u3057\u3070\u3089\u304f\u306e\u9593\u3001HP\u304c\u5c11\u3057\u305a\u3064\u3001\n\u56de\u5fa9\u3057\u307e\u3059\u3002\n";
            // regenCharges index 0 is the hero, and indexes 1 to 3 follow party slots 0 to 2,
            // matched by comparing the target's cell id with vars[148] to vars[150]. The charge is
            // 8. A target in no party slot gets no charge but still receives the immediate heal.
            if (game.level == 0) {
                BattleEngine.regenCharges[0] = 8;
            } else {
                for (int slot = 0; slot < 3; slot++) {
                    if (game.level == game.gameData.vars[slot + 148]) {
                        BattleEngine.regenCharges[slot + 1] = 8;
                    }
                }
            }
            // The immediate part is a sixteenth of the maximum, clamped: a maximum of 320 gives
            // 20.
            game.cells[game.level].attrs[10] += game.cells[game.level].attrs[11] / 16;
            if (game.cells[game.level].attrs[10] > game.cells[game.level].attrs[11]) {
                game.cells[game.level].attrs[10] = game.cells[game.level].attrs[11];
            }
            GameRules.addItem(game, 0, game.selectedItem, -1);
            game.textA += ItemNames.itemNames[game.selectedItem] + "\u306f\u6b8b\u308a"
                + game.gameData.itemCounts[game.selectedItem] + "\u500b\u306b\u306a\u3063\u305f\u3002\n";
        } else {
            String name = "\u81ea\u5206";
            if (game.level != 0) name = GameRules.getUnitName(game, game.level);
            // The two refusal branches append text only; no item is removed.
            if (game.cells[game.level].attrs[10] <= 0) {
                game.textA += game.gameData.heroName + "\u306f" + name + "\u306b\n"
                    + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u304a\u3046\u3068\u3057\u305f\uff01\n"
                    + "\u3057\u304b\u3057\u3001" + name + "\u306f\u30c0\u30a6\u30f3\u3057\u3066\u3044\u305f\u3002\n";
            } else if (game.cells[game.level].attrs[10] == game.cells[game.level].attrs[11]) {
                game.textA += game.gameData.heroName + "\u306f" + name + "\u306b\n"
                    + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u304a\u3046\u3068\u3057\u305f\uff01\n"
                    + "\u3057\u304b\u3057\u3001HP\u306f\u3059\u3067\u306b\u6700\u5927\u3060\u3063\u305f\u3002\n";
            } else {
                game.textA += game.gameData.heroName + "\u306f" + name + "\u306b" + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u3063\u305f\uff01\n";
                GameRules.addItem(game, 0, game.selectedItem, -1);
                // Item 4 refills HP to full. Other items add getItemEffect; any overflow above the
                // maximum is removed, and the message reports the gain actually kept. Example: 90
                // of 100 with an effect of 30 reaches 120, the overflow is 20, and the text
                // reports 10.
                if (game.selectedItem == 4) {
                    game.cells[game.level].attrs[10] = game.cells[game.level].attrs[11];
                    game.textA += "HP\u304c\u5168\u56de\u5fa9\u3057\u305f\uff01\n";
                } else {
                    game.cells[game.level].attrs[10] += GameRules.getItemEffect(game, game.selectedItem);
                    int overflow = game.cells[game.level].attrs[10] - game.cells[game.level].attrs[11];
                    if (overflow > 0) {
                        game.textA += "HP\u304c" + (GameRules.getItemEffect(game, game.selectedItem) - overflow) + "\u56de\u5fa9\u3057\u305f\uff01\n";
                        game.cells[game.level].attrs[10] -= overflow;
                    } else {
                        game.textA += "HP\u304c" + GameRules.getItemEffect(game, game.selectedItem) + "\u56de\u5fa9\u3057\u305f\uff01\n";
                    }
                }
                // Only members other than the hero get the addStress call with +1.
                if (game.level != 0) {
                    game.textA += name + "\u3068\u306e\u53cb\u597d\u5ea6\u304c1\u30a2\u30c3\u30d7\u3057\u305f\u3002\n";
                    GameRules.addStress(game, game.level, 1);
                }
                game.textA += ItemNames.itemNames[game.selectedItem] + "\u306f\u6b8b\u308a"
                    + game.gameData.itemCounts[game.selectedItem] + "\u500b\u306b\u306a\u3063\u305f\u3002\n";
            }
        }
    }

    // Maps the cursor position to the selected item among the items the unit holds
    public static void selectHealItem(GameView game, int target) {
        // cursorIdx counts the held items among ids 0, 1, 2, 4, 211 and 303, in that order, and
        // stops at the one whose position equals game.cursor. Holding only ids 2 and 211, cursor 0
        // selects 2 and cursor 1 selects 211. A cursor past the held items leaves selectedItem
        // unchanged.
        int cursorIdx = -1;
        if (GameRules.getItemCount(game, target, 0) > 0) cursorIdx++;
        if (cursorIdx == game.cursor) { game.selectedItem = 0; return; }
        if (GameRules.getItemCount(game, target, 1) > 0) cursorIdx++;
        if (cursorIdx == game.cursor) { game.selectedItem = 1; return; }
        if (GameRules.getItemCount(game, target, 2) > 0) cursorIdx++;
        if (cursorIdx == game.cursor) { game.selectedItem = 2; return; }
        if (GameRules.getItemCount(game, target, 4) > 0) cursorIdx++;
        if (cursorIdx == game.cursor) { game.selectedItem = 4; return; }
        if (GameRules.getItemCount(game, target, 211) > 0) cursorIdx++;
        if (cursorIdx == game.cursor) { game.selectedItem = 211; return; }
        if (GameRules.getItemCount(game, target, 303) > 0) cursorIdx++;
        if (cursorIdx == game.cursor) { game.selectedItem = 303; return; }
    }

    // Plan a unit's battle turn (spell selection, attack calculation)
    public static void castSupportSpell(GameView game, int target, int adjustedDamage, int damageThreshold) {
        // Runs only when the unit holds item 209 or 210. A BattleEngine.selectedSpell other than
        // -1 forces a choice (5, 4, 2, 0 or 3). With -1, the automatic tests need a non-hero unit
        // and thresholds on attrs[33], attrs[9] and loopCounter. Heal choices end in spellKind and
        // damage choices in BattleEngine.damage; an automatic hit must beat damageThreshold.
        int vapCount = GameRules.getItemCount(game, target, 209);
        int nebrCount = GameRules.getItemCount(game, target, 210);
        if (vapCount > 0 || nebrCount > 0) {
            int passedTurns = game.loopCounter;

            // The item 210 choice is forced by selectedSpell 5, or made automatically for a
            // non-hero with attrs[33] at 800, loopCounter at least attrs[9] * 12 + 360 (600 for
            // attrs[9] = 20), and some 210 held. Automatically it also needs more than two
            // wounded, counted with the -1 floor so that members at 0 HP count. This path pays one
            // 210 but does not advance the unit's counter.
            if (BattleEngine.selectedSpell == 5 || (target != 0
                    && passedTurns >= game.cells[target].attrs[9] * 12 + 360
                    && game.cells[target].attrs[33] >= 800 && nebrCount > 0)) {
                int wounded = countWoundedMembers(game, false, true);
                if (BattleEngine.selectedSpell == 5 || wounded > 2) {
                    BattleEngine.spellKind = 4;
                    consumeStat(game, target, 210, 1);
                    return;
                }
            }

            if (vapCount > 0) {
                if (BattleEngine.selectedSpell == 4 || (target != 0
                        && passedTurns >= game.cells[target].attrs[9] * 12 + 360
                        && game.cells[target].attrs[33] >= 600 && vapCount >= 10)) {
                    // Scans for a party member other than this unit at 0 HP or less. A later slot
                    // overwrites an earlier one, so the last such member is kept. An explicit
                    // game.level other than -1 takes priority. This path sets spellKind 3 without
                    // paying any item.
                    int deadAlly = -1;
                    for (int slot = 0; slot < 3; slot++) {
                        if (game.gameData.vars[slot + 148] != -1
                            && game.gameData.vars[slot + 148] != target
                            && game.cells[game.gameData.vars[slot + 148]].attrs[10] <= 0) {
                            deadAlly = game.gameData.vars[slot + 148];
                        }
                    }
                    if (game.level != -1 || deadAlly != -1) {
                        if (game.level != -1) BattleEngine.healTarget = game.level;
                        else BattleEngine.healTarget = deadAlly;
                        BattleEngine.spellKind = 3;
                        return;
                    }
                }

                // healTarget is reset so that only the coming count or an explicit choice sets it.
                // The hero never counts here, so wounded stays 0 for unit 0. The count passes
                // isStatusRecovery true, which sets spellKind 1 as soon as a member qualifies.
                BattleEngine.healTarget = -1;
                int wounded = 0;
                if (target != 0) wounded = countWoundedMembers(game, true, false);

                // The big heal, spellKind 2, is forced by selectedSpell 2, or chosen for a
                // non-hero with more than two wounded, attrs[33] at least 300 and ten 209.
                if (BattleEngine.selectedSpell == 2 || (target != 0 && wounded > 2
                        && game.cells[target].attrs[33] >= 300 && vapCount >= 10)) {
                    BattleEngine.spellKind = 2;
                    consumeStat(game, target, 209, 10);
                } else if (BattleEngine.selectedSpell == 0 || BattleEngine.spellKind == 1) {
                    if (BattleEngine.selectedSpell == 0) {
                        BattleEngine.spellKind = 1;
                        BattleEngine.healTarget = game.level;
                    }
                    consumeStat(game, target, 209, 1);
                }

                // Any heal chosen grows attrs[33] through advanceUnitCounter with type 1.
                // Otherwise the attack path is tried, either forced or for a non-hero with
                // attrs[33] at least 200 and loopCounter at least attrs[9] * 6 + 120.
                if (BattleEngine.spellKind > 0) {
                    advanceUnitCounter(game, target, 1);
                } else if (BattleEngine.selectedSpell != -1 || (target != 0
                        && game.cells[target].attrs[33] >= 200
                        && passedTurns >= game.cells[target].attrs[9] * 6 + 120)) {
                    // slotJ % 4 gives the element, with -1 for slotJ 32 and up; in Java, slotJ -1
                    // also yields -1. Only element 3 changes calcBaseDamage, tripling the roll, so
                    // slotJ 7 triples and slotJ 35 does not.
                    int effectiveMen = game.slotJ % 4;
                    int portraitKey = game.slotJ >= 32 ? -1 : effectiveMen;
                    int baseDamage = calcBaseDamage(game, target, portraitKey);
                    if (BattleEngine.selectedSpell == 3 || (target != 0 && game.cells[target].attrs[33] >= 500
                            && passedTurns >= game.cells[target].attrs[9] * 12 + 360 && vapCount >= 10)) {
                        int critDamage;
                        // The strong level is 2.5 times the roll, or 1.5 times when calcBaseDamage
                        // already tripled it: 100 gives 250, and a tripled 300 gives 450. It pays
                        // ten 209.
                        if (BattleEngine.superEffective) critDamage = baseDamage / 2 + baseDamage;
                        else critDamage = baseDamage * 2 + baseDamage / 2;
                        if (BattleEngine.selectedSpell == 3 || (target != 0 && critDamage > damageThreshold)) {
                            BattleEngine.effectCounts[3] = 2;
                            BattleEngine.damage = critDamage;
                            advanceUnitCounter(game, target, 1);
                            consumeStat(game, target, 209, 10);
                            return;
                        }
                    }
                    // The basic level uses the roll itself and costs one 209. When nothing is
                    // taken, superEffective is cleared so it does not stay set after a rejected
                    // roll.
                    if (BattleEngine.selectedSpell != -1 || baseDamage > damageThreshold) {
                        BattleEngine.effectCounts[3] = 1;
                        BattleEngine.damage = baseDamage;
                        advanceUnitCounter(game, target, 1);
                        consumeStat(game, target, 209, 1);
                    } else {
                        BattleEngine.superEffective = false;
                    }
                }
            }
        }
    }

    // Scales BattleEngine.damage by the attack type against the unit's attribute.
    public static void applyDamageBonus(GameView view, int slot) {
        // The target's attrs[14] is compared with the attack type. Type 0 against 44, type 1
        // against 43 and type 3 against 66 add a third; type 0 against 43 and type 1 against 44
        // remove one. For the hero (slot 0), vars[174] to vars[176] are checked afterwards and
        // override the factor. Example: 90 gains a third and becomes 120.
        int bonusFactor;
        int attackType = getAttackType(view);
        int attrValue = view.cells[slot].attrs[14];
        bonusFactor = 0;
        if (attackType == 0 && attrValue == 44 || attackType == 1 && attrValue == 43 || attackType == 3 && attrValue == 66)
            bonusFactor = 1;
        if (attackType == 0 && attrValue == 43 || attackType == 1 && attrValue == 44)
            bonusFactor = -1;
        if (slot == 0) {
            if (attackType == 0 && view.gameData.vars[175] > 0 || attackType == 1 && view.gameData.vars[174] > 0 || attackType == 2 && view.gameData.vars[176] > 0)
                bonusFactor = 1;
            if (attackType == 0 && view.gameData.vars[174] > 0 || attackType == 1 && view.gameData.vars[175] > 0)
                bonusFactor = -1;
        }
        if (bonusFactor == 1)
            BattleEngine.damage += BattleEngine.damage / 3;
        else
        if (bonusFactor == -1)
            BattleEngine.damage -= BattleEngine.damage / 3;
        // This halving and the 372 scaling are separate from the factor and apply after it.
        if (attackType == 3 && attrValue == 38)
            BattleEngine.damage -= BattleEngine.damage / 2;
        // Scales by a vars value over 10000, so 2500 adds a quarter and 120 becomes 150. Type -1
        // matches none of the four.
        if (attrValue == 372) {
            if (attackType == 0)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.vars[178]) / 10000;
            if (attackType == 1)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.vars[177]) / 10000;
            if (attackType == 2)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.vars[179]) / 10000;
            if (attackType == 3)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.vars[180]) / 10000;
        }
    }

    // Attack type of the current opponent, or -1 if it has none.
    public static int getAttackType(GameView gv) {
        // With slotJ -1 the type comes from the case list on hpValue, and is -1 when hpValue is
        // not listed. slotJ 0 to 31 gives slotJ % 4, so 13 gives 1; slotJ 32 and up gives -1.
        // castAttackSpell, applyDamageBonus and applyBattleEffect all read this one value.
        int hitType = -1;
        if (gv.slotJ == -1) {
            switch (gv.hpValue) {
            default:
                break;

            case 31:
            case 46:
            case 53:
            case 57:
            case 66:
            case 67:
            case 83:
            case 84:
            case 158:
            case 159:
            case 160:
            case 161:
            case 164:
            case 165:
            case 190:
            case 191:
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
            case 197:
            case 210:
            case 215:
                hitType = 3;
                break;

            case 33:
            case 75:
            case 76:
            case 85:
            case 156:
            case 157:
            case 163:
                hitType = 1;
                break;

            case 32:
            case 43:
            case 73:
            case 74:
            case 155:
            case 162:
                hitType = 0;
                break;

            case 48:
            case 49:
            case 70:
            case 92:
                hitType = 2;
                break;
            }
        } else
        if (gv.slotJ < 32)
            hitType = gv.slotJ % 4;
        return hitType;
    }

    /**
     * type 0 grows attrs[32] and any other type grows attrs[33], each stopping at 800. On reaching
     * an exact hundred that isSkillGroup accepts for that counter, targetY is set to the slot. So
     * attrs[32] going from 399 to 400 sets it, while attrs[33] going from 399 to 400 does not.
     */
    public static void advanceUnitCounter(GameView v, int slot, int type) {
        if (type == 0) {
            if (v.cells[slot].attrs[32] < 800) {
                v.cells[slot].attrs[32]++;
                if (v.cells[slot].attrs[32] % 100 == 0 &&
                    isSkillGroup(v, v.cells[slot].attrs[32], false))
                    v.targetY = slot;
            }
        } else
        if (v.cells[slot].attrs[33] < 800) {
            v.cells[slot].attrs[33]++;
            if (v.cells[slot].attrs[33] % 100 == 0 &&
                isSkillGroup(v, v.cells[slot].attrs[33], true))
                v.targetY = slot;
        }
    }

    /**
     * Takes count only when the unit holds at least that many, and otherwise takes nothing:
     * holding 7 with a count of 10 leaves all 7.
     */
    public static void consumeStat(GameView v, int target, int costIdx, int count) {
        if (GameRules.getItemCount(v, target, costIdx) >= count)
            GameRules.addItem(v, target, costIdx, -count);
    }

    /**
     * Builds the opening text into textA and returns action, or 68 when the early-finish path
     * below ends the encounter. The opponent's name comes from enemyNamesByType[slotJ][slotK],
     * with an extra line when flagP is set.
     */
    public static int buildEncounterMessage(GameView v, int action) {
        String msg2 = "";
        String prefix = v.flagP ? "寝込みを襲われた！\n" : "";
        String msg = (new StringBuilder(String.valueOf(prefix))).append(GameData2.enemyNamesByType[v.slotJ][v.slotK]).append("が　現れた！\n").toString();
        if (v.flagP)
            msg = (new StringBuilder(String.valueOf(msg))).append(v.gameData.heroName).append("は眠ったままだ！\n").toString();
        if (v.slotJ != -1) {
            // slotJ 6 with item 214 held by the hero finishes at once. The text is shown in state
            // 93 with a sound and a drawn frame, and waitForFrames is called. Then one 214 is
            // taken, initTurnState sets battleResult and picks the result id, and restorePartyHp
            // with full set levels up and refills the party before 68 is returned.
            if (v.slotJ == 6 && GameRules.getItemCount(v, 0, 214) > 0) {
                v.textA = (new StringBuilder(String.valueOf(msg))).append(ItemNames.itemNames[214]).append("発射！").toString();
                v.changeState(93);
                v.playSound(3);
                v.drawFrame();
                MessageWindow.waitForFrames(v);
                GameRules.addItem(v, 0, 214, -1);
                initTurnState(v);
                restorePartyHp(v, true);
                action = 68;
                return action;
            }
            // Each party slot's line replaces the previous one. Slot 0 applies whenever it has
            // text, and slots 1 and 2 each also need a coin flip, so the last slot to pass wins.
            // getMessageText is called twice per slot, so for cell 1 the null test and the text
            // come from separate draws.
            if (v.gameData.vars[148] != -1 && getMessageText(v, v.gameData.vars[148]) != null)
                msg2 = (new StringBuilder(String.valueOf(GameRules.getUnitName(v, v.gameData.vars[148])))).append("「").append(getMessageText(v, v.gameData.vars[148])).append("」\n").toString();
            if (v.gameData.vars[149] != -1 && getMessageText(v, v.gameData.vars[149]) != null && v.randomInt(2) == 0)
                msg2 = (new StringBuilder(String.valueOf(GameRules.getUnitName(v, v.gameData.vars[149])))).append("「").append(getMessageText(v, v.gameData.vars[149])).append("」\n").toString();
            if (v.gameData.vars[150] != -1 && getMessageText(v, v.gameData.vars[150]) != null && v.randomInt(2) == 0)
                msg2 = (new StringBuilder(String.valueOf(GameRules.getUnitName(v, v.gameData.vars[150])))).append("「").append(getMessageText(v, v.gameData.vars[150])).append("」\n").toString();
            // slotK 21 replaces any party line with one of two hero lines, chosen by vars[143].
            if (v.slotK == 21)
                msg2 = v.gameData.vars[143] > 1 ? (new StringBuilder(String.valueOf(v.gameData.heroName))).append("「これが討伐対象ね。\n必ず倒すわ！」\n").toString() : (new StringBuilder(String.valueOf(v.gameData.heroName))).append("「こいつが討伐対象だな！\nぶっ倒してやる！」\n").toString();
        }
        // When helperUnit is set, this line replaces msg2 entirely.
        String companionLine = v.helperUnit != -1
                ? (new StringBuilder(String.valueOf(v.gameData.heroName))).append("「助太刀いたす！」\n").append(TextTable.characterNames[v.helperUnit]).append("「かたじけない！」").toString()
                : msg2;
        // helperUnit takes precedence over the party line, and this check for slotJ 36 with
        // vars[33] above 48 takes precedence over both.
        String reply = v.slotJ == 36 && v.gameData.vars[33] > 48
                ? "魔王「ほお…お前か。将来の我が\nしもべとなる戦力を探していた\nところだが、いい機会だ。私と\n肩慣らしでもしようじゃないか」"
                : companionLine;
        v.textA = (new StringBuilder(String.valueOf(msg))).append(reply).toString();
        return action;
    }

    /**
     * Reads attrs[15] and attrs[16] of the cell and moves value by a quarter for each rule
     * matched, keyed by rankIdx. Indexes 0 and 1 are mirror images on 146 and 147, index 2 only
     * lowers on 148, and index 3 can lower on 149 and raise on 102 and 136. Value 100 with rankIdx
     * 0 and 146 gives 75; rankIdx 3 with 102 and 136 gives 150. Other rankIdx values leave value
     * as it is.
     */
    public static int adjustForRank(GameView v, int cell, int value, int rankIdx) {
        int rank1 = v.cells[cell].attrs[15];
        int rank2 = v.cells[cell].attrs[16];
        // Each adjustment is a quarter of the original value.
        int result = value;
        switch (rankIdx) {
        case 0:
            if (rank2 == 146)
                result -= value / 4;
            if (rank2 == 147)
                result += value / 4;
            break;

        case 1:
            if (rank2 == 147)
                result -= value / 4;
            if (rank2 == 146)
                result += value / 4;
            break;

        case 2:
            if (rank2 == 148)
                result -= value / 4;
            break;

        case 3:
            if (rank2 == 149)
                result -= value / 4;
            if (rank1 == 102)
                result += value / 4;
            if (rank2 == 136)
                result += value / 4;
            break;
        }
        // The floor applies on every path, so a value of 0 comes back as 1. Value 3 stays 3, since
        // 3 / 4 is 0.
        if (result < 1)
            result = 1;
        return result;
    }

    /**
     * Always sets battleResult to 1. With a slotJ, the result id goes to scrollOffset and
     * cursorRow becomes 1; applyAffinityPenalty reads both as itemValues[scrollOffset] *
     * cursorRow.
     */
    public static void initTurnState(GameView v) {
        BattleEngine.battleResult = 1;
        if (v.slotJ != -1) {
            v.scrollOffset = pickActionResult(v, v.slotJ);
            v.cursorRow = 1;
        }
    }

    // Picks the result id for the given group; the rare rolls also set BattleEngine.autoMode.
    private static int pickActionResult(GameView v, int action) {
        // autoMode is cleared first, so it is true only when this call takes a rare result.
        // vars[77] above 0 sets aiddParty to 32, which shrinks every randomInt bound below and so
        // raises the rare odds. For action 0 and slotK 10 the bound is 124, or 92 with aiddParty.
        // The result starts as skillCostIds[action].
        BattleEngine.autoMode = false;
        int aiddParty = 0;
        if (v.gameData.vars[77] > 0)
            aiddParty = 32;
        int result = GameData2.skillCostIds[action];
        switch (action) {
        case 0:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 283;
                BattleEngine.autoMode = true;
            }
            break;

        case 1:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 284;
                BattleEngine.autoMode = true;
            }
            break;

        case 2:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 285;
                BattleEngine.autoMode = true;
            }
            break;

        case 3:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 305;
                BattleEngine.autoMode = true;
            }
            break;

        case 4:
            // Actions 4, 5, 8, 16 and 21 fall back to 237 on a coin flip when the rare draw fails.
            // This also changes result, so the later fallback chain does not run.
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 123;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt(2) == 0)
                result = 237;
            break;

        case 5:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 331;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt(2) == 0)
                result = 237;
            break;

        case 6:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 332;
                BattleEngine.autoMode = true;
            }
            break;

        case 7:
            // Action 7 has no slotK test and a smaller bound: slotK 8 gives randomInt(40), or
            // randomInt(8) with aiddParty.
            if (v.randomInt((48 - aiddParty) - v.slotK) == 0) {
                result = 306;
                BattleEngine.autoMode = true;
            }
            break;

        case 8:
            if (v.slotK > 0 && v.randomInt((160 - aiddParty) - v.slotK * 2) == 0) {
                result = 333;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt(2) == 0)
                result = 237;
            break;

        case 9:
            if (v.slotK > 3 && v.randomInt((192 - aiddParty) - v.slotK * 2) == 0) {
                result = 334;
                BattleEngine.autoMode = true;
            }
            break;

        case 10:
            if (v.slotK > 1 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 33;
                BattleEngine.autoMode = true;
            }
            break;

        case 11:
            if (v.slotK > 0 && v.randomInt((128 - aiddParty) - v.slotK * 2) == 0) {
                result = 286;
                BattleEngine.autoMode = true;
            }
            break;

        case 12:
            if (v.slotK > 0 && v.randomInt((128 - aiddParty) - v.slotK * 2) == 0) {
                result = 287;
                BattleEngine.autoMode = true;
            }
            break;

        case 13:
            if (v.slotK > 0 && v.randomInt((128 - aiddParty) - v.slotK * 2) == 0) {
                result = 288;
                BattleEngine.autoMode = true;
            }
            break;

        case 14:
            if (v.slotK > 0 && v.randomInt((128 - aiddParty) - v.slotK * 2) == 0) {
                result = 214;
                BattleEngine.autoMode = true;
            }
            break;

        case 15:
            if (v.slotK > 0 && v.randomInt((160 - aiddParty) - v.slotK * 2) == 0) {
                result = 34;
                BattleEngine.autoMode = true;
            }
            break;

        case 16:
            if (v.slotK > 0 && v.randomInt((192 - aiddParty) - v.slotK * 2) == 0) {
                result = 335;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt((64 - v.slotK * 2) - aiddParty / 4) == 0) {
                result = 215;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt(2) == 0)
                result = 237;
            break;

        case 17:
            if (v.slotK > 0 && v.randomInt((96 - aiddParty) - v.slotK) == 0) {
                result = 307;
                BattleEngine.autoMode = true;
            }
            break;

        case 18:
            if (v.slotK > 3 && v.randomInt((200 - aiddParty) - v.slotK * 2) == 0) {
                result = 336;
                BattleEngine.autoMode = true;
            }
            break;

        case 19:
            // Action 19's second test uses no draw when vars[33] is exactly 35; it checks vars[25]
            // and vars[65] instead. It sets 178 without autoMode.
            if (v.slotK > 2 && v.randomInt((280 - v.slotK * 4) - aiddParty * 2) == 0) {
                result = 222;
                BattleEngine.autoMode = true;
            } else
            if (v.gameData.vars[33] > 35 && v.randomInt(9) == 0 || v.gameData.vars[33] == 35 && v.gameData.vars[25] == 2 && v.gameData.vars[65] == 3)
                result = 178;
            break;

        case 20:
            // Action 20 has a small bound, 20 - aiddParty / 16 - slotK / 3, so slotK 9 gives
            // randomInt(17). Past slotK 10, the fallback to 164 is certain.
            if (v.slotK > 0 && v.randomInt(20 - aiddParty / 16 - v.slotK / 3) == 0) {
                result = 300;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt(3) == 0 || v.slotK > 10)
                result = 164;
            break;

        case 21:
            if (v.slotK > 0 && v.randomInt((160 - aiddParty) - v.slotK * 2) == 0) {
                result = 85;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt(2) == 0)
                result = 237;
            break;

        case 22:
            if (v.slotK > 5 && v.randomInt((160 - v.slotK * 3) - aiddParty / 2) == 0) {
                result = 337;
                BattleEngine.autoMode = true;
            }
            break;

        case 23:
            if (v.slotK > 2 && v.randomInt((64 - v.slotK * 3) - aiddParty / 2) == 0) {
                result = 308;
                BattleEngine.autoMode = true;
            }
            break;

        case 24:
            if (v.slotK > 2 && v.randomInt((200 - v.slotK * 3) - aiddParty) == 0) {
                result = 338;
                BattleEngine.autoMode = true;
            }
            break;

        case 25:
            if (v.slotK > 0 && v.randomInt((144 - aiddParty) - v.slotK * 2) == 0) {
                result = 289;
                BattleEngine.autoMode = true;
            }
            break;

        case 26:
            if (v.slotK > 4 && v.randomInt((150 - v.slotK * 3) - aiddParty) == 0) {
                result = 172;
                BattleEngine.autoMode = true;
            }
            break;

        case 27:
            // Action 27 checks its plain 226 first, on one draw in six, without setting autoMode.
            if (v.randomInt(6) == 0) {
                result = 226;
            } else
            if (v.slotK > 3 && v.randomInt((200 - v.slotK * 2) - aiddParty) == 0) {
                result = 339;
                BattleEngine.autoMode = true;
            }
            break;

        case 28:
            if (v.slotK > 5 && v.randomInt((240 - v.slotK * 3) - aiddParty) == 0) {
                result = 146;
                BattleEngine.autoMode = true;
            }
            break;

        case 29:
            if (v.slotK > 5 && v.randomInt((240 - v.slotK * 3) - aiddParty) == 0) {
                result = 147;
                BattleEngine.autoMode = true;
            }
            break;

        case 30:
            if (v.slotK > 5 && v.randomInt((240 - v.slotK * 3) - aiddParty) == 0) {
                result = 148;
                BattleEngine.autoMode = true;
            }
            break;

        case 31:
            if (v.slotK > 5 && v.randomInt((240 - v.slotK * 3) - aiddParty) == 0) {
                result = 149;
                BattleEngine.autoMode = true;
            }
            break;
        }
        // The chain runs only when no case changed result and slotK is above 0, and each step
        // draws afresh. slotK 19 has its own first step; then come 357, 224 and 225. For example,
        // slotK 5 without aiddParty gives bounds of 105, 43 and 43.
        if (result == GameData2.skillCostIds[action] && v.slotK > 0)
            if (v.slotK == 19 && v.randomInt(24 - aiddParty / 10) == 0) {
                result = 181;
                BattleEngine.autoMode = true;
            } else
            if (v.slotK > 1 && v.randomInt((120 - v.slotK * 3) - aiddParty / 2) == 0) {
                result = 357;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt((48 - v.slotK) - aiddParty / 8) == 0) {
                result = 224;
                BattleEngine.autoMode = true;
            } else
            if (v.randomInt((48 - v.slotK) - aiddParty / 8) == 0) {
                result = 225;
                BattleEngine.autoMode = true;
            }
        return result;
    }

    /**
     * typeA is the spell slot and typeB the opponent's attack type from getAttackType. Slots 0 and
     * 1 against their own type quarter the roll and set sameAttribute. 0 against 1, 1 against 0
     * and 2 against 2 double it and set superEffective. With attrs[9] = 40 and a draw of 10 the
     * results are 130, 32 or 260; type -1 leaves 130.
     */
    private static int rollWithBonus(GameView v, int cell, int typeA, int typeB) {
        BattleEngine.superEffective = false;
        BattleEngine.sameAttribute = false;
        int roll = v.cells[cell].attrs[9] + 80 + v.randomInt(20);
        if (typeA == 0 && typeB == 0 || typeA == 1 && typeB == 1) {
            roll /= 4;
            BattleEngine.sameAttribute = true;
        } else
        if ((typeA == 0 && typeB == 1 || typeA == 1 && typeB == 0 || typeA == 2 && typeB == 2)) {
            BattleEngine.superEffective = true;
            roll *= 2;
        }
        return roll;
    }

    /**
     * Empty body: calling it changes no state.
     */
    public static void placeholder(GameView v) {};

    /**
     * shieldCharges is used here as the candidate list. Index 0 is the hero's cell 0, present
     * party members follow without gaps, and targetCount ends as their number. With selectedC set,
     * nothing more is done and 0 is returned.
     */
    public static int chooseTarget(GameView v) {
        int result = 0;
        BattleEngine.shieldCharges[0] = 0;
        BattleEngine.shieldCharges[1] = -1;
        BattleEngine.shieldCharges[2] = -1;
        BattleEngine.shieldCharges[3] = -1;
        BattleEngine.targetCount = 1;
        if (v.selectedC == -1) {
            for (int j = 0; j < 3; j++)
                if (v.gameData.vars[j + 148] != -1)
                    BattleEngine.shieldCharges[BattleEngine.targetCount++] = v.gameData.vars[j + 148];

            // Start at a random candidate and take the first usable one.
            int r = v.randomInt(BattleEngine.targetCount);
            // Starting from a random index, the loop wraps round once and stops at the first
            // candidate that is not -1, has HP above 0, and is not cell 75 while airState is above
            // 0 (case 75 of applyBattleEffect sets airState). Candidates 0, 12, 30 with r = 2 are
            // tried as 30, then 0, then 12. If none passes, result holds the last one tried.
            for (int i = 0; i < BattleEngine.targetCount; i++) {
                result = BattleEngine.shieldCharges[r];
                if (result != -1 && v.cells[result].attrs[10] > 0 && (result != 75 || BattleEngine.airState <= 0))
                    break;
                r++;
                if (r >= BattleEngine.targetCount)
                    r = 0;
            }
        }
        return result;
    }

    /**
     * Starts from textMessages[idx]. Cell 1 replaces it on draws 0 and 1 of three and keeps the
     * table text on 2. Cell 29 picks one of two lines by vars[43]. Because of the draw, two calls
     * for cell 1 can return different texts.
     */
    private static String getMessageText(GameView v, int idx) {
        String msg = TextTable.textMessages[idx];
        if (idx == 1) {
            switch (v.randomInt(3)) {
            case 0:
                msg = "雨降らないかしら？\n洗濯物干してるのよね…";
                break;

            case 1:
                msg = (new StringBuilder("今日の晩御飯どうしよう\nかしら…")).append(v.gameData.heroName).append("、何食べたい？").toString();
                break;

            default:
                break;
            }
        } else
        if (idx == 29)
            msg = v.gameData.vars[43] > 1 ? "私がんばるね！" : "僕がすぐに片づけるよ！";
        return msg;
    }

    public static void applyAffinityPenalty(GameView v) {
        int damage = 100;
        int amount = 1;
        // scrollOffset 359 to 365 return before any draw, text or state change.
        if (359 <= v.scrollOffset && v.scrollOffset <= 365)
            return;
        // With duelState == 1 the amount is 2 to 5. Otherwise it is itemValues times cursorRow
        // divided by 30, plus 0 to 4. A value of 60 with a cursorRow of 1 gives 2 to 6.
        int scoreLow = v.randomInt(4) + 2;
        if (v.duelState != 1)
            scoreLow = (ItemNames.itemValues[v.scrollOffset] * v.cursorRow) / 30 + v.randomInt(5);
        // A scoreLow of 0 keeps amount at its default of 1, so at least 1 is lost. An amount above
        // 100 leaves damage at 100, so 3000 * 2 / 30 = 200 plus the draw is shown and applied as
        // 100.
        if (scoreLow != 0)
            amount = scoreLow;
        if (amount <= 100)
            damage = amount;
        // The reputation loss is a separate 10 to 19, independent of the item.
        int scoreHigh = v.randomInt(10) + 10;
        v.textA = (new StringBuilder(String.valueOf(TextTable.characterNames[v.hpValue])))
                .append("との友好度が\n")
                .append(damage).append("下がった！\n")
                .append("店の評判が").append(scoreHigh).append("下がった！")
                .toString();
        // Both losses are applied as negatives. Then state 92 is entered and a frame is drawn
        // before waitForFrames is called.
        GameRules.addStress(v, v.hpValue, -damage);
        GameRules.adjustReputation(v, -scoreHigh);
        v.changeState(92);
        v.drawFrame();
        MessageWindow.waitForFrames(v);
    }

    /**
     * Accepts attrs[14] values 65, 66, 67, 68 and 70; cases 42 and 187 of applyBattleEffect use
     * it.
     */
    private static boolean isSpecialType(GameView v, int cell) {
        int t = v.cells[cell].attrs[14];
        return t == 65 || t == 66 || t == 67 || t == 68 || t == 70;
    }

    /**
     * The six slotJ values that cases 47 and 49 of applyBattleEffect treat specially.
     */
    private static boolean isSpecialStage(GameView v) {
        return v.slotJ == 2 || v.slotJ == 6 || v.slotJ == 10 || v.slotJ == 14 || v.slotJ == 18 || v.slotJ == 30;
    }

    /**
     * slotJ 13 and 16, where case 65 of applyBattleEffect cannot use its stronger move.
     */
    private static boolean isBonusStage(GameView v) {
        return v.slotJ == 13 || v.slotJ == 16;
    }

    /**
     * The opponent's turn, before its hit (BattleEngine.runBattleRound). Enemy 27 readies its
     * combo on its first turn (comboPhase, read after the turn). A charm lasts until the
     * opponent's next turn. One turn in eight the opponent uses, in place of the hit, one of the
     * moves whose effects the round reads: it seals magic (magicBlockTurns), blinds the party
     * (blindTurns), stops time (timeStopTurns), charms the member it targets (charmedIndex, who
     * then attacks the hero), aims at the hero for the rest of the battle (forcedTarget) or,
     * as a map enemy, raises its defence (enemyDefBuffTurns). Such a move sets specialHandled,
     * so no damage is dealt that turn; a move already in effect is not used again.
     */
    public static void chooseAction(GameView v, int unit, String attackerName, int target) {
        // Both fields are reset on every call, including the calls that return early after the
        // first draw, so no earlier special move carries over.
        BattleEngine.specialHandled = false;
        BattleEngine.charmedIndex = -1;
        // comboPhase goes from 0 to 1 only here, and this runs before the draw, so it does not
        // depend on the one-in-eight roll.
        if (v.slotJ == 27 && BattleEngine.comboPhase == 0) {
            BattleEngine.comboPhase = 1;
        }
        if (v.randomInt(8) != 0) {
            return;
        }
        // Each move returns without setting specialHandled when its effect is already running, so
        // that turn falls back to the normal hit with no sound.
        switch (v.randomInt(6)) {
        case 0:
            if (BattleEngine.magicBlockTurns > 0) {
                return;
            }
            BattleEngine.magicBlockTurns = 3;
            v.textA += attackerName + "は魔法を封じた！\n";
            break;
        case 1:
            if (BattleEngine.blindTurns > 0) {
                return;
            }
            BattleEngine.blindTurns = 3;
            v.textA += attackerName + "の目くらまし！\n前が見えなくなりました。\n";
            break;
        case 2:
            if (BattleEngine.timeStopTurns > 0) {
                return;
            }
            BattleEngine.timeStopTurns = 2;
            v.textA += attackerName + "は時間を止めた！\n";
            break;
        case 3:
            // Cell 0 is never charmed, so aiming this move at the hero gives a normal hit.
            if (target == 0) {
                return;
            }
            BattleEngine.charmedIndex = target;
            v.textA += GameRules.getUnitName(v, target) + "は魅了されてしまった！\n";
            break;
        case 4:
            if (BattleEngine.forcedTarget != -1) {
                return;
            }
            BattleEngine.forcedTarget = 0;
            v.textA += attackerName + "は" + v.gameData.heroName + "に狙いを定めた！\n";
            break;
        default:
            // The default covers draw 5 and is skipped when slotJ is -1.
            if (v.slotJ == -1 || BattleEngine.enemyDefBuffTurns > 0) {
                return;
            }
            BattleEngine.enemyDefBuffTurns = 3;
            v.textA += attackerName + "の防御力が上がった！\n";
            break;
        }
        BattleEngine.specialHandled = true;
        v.playSound(2);
    }

    // Plain flavour line before a member's normal hit (no special skill fired).
    public static void appendAttackFlavor(GameView v, int unit, String actorName, String targetName) {
        v.textA += actorName + "の攻撃！\n";
    }

}
