package jp.selrezo.dogujinla;

public class BattleActions {

    /**
     * Runs only while slotJ is non-negative. It sets damage to 0 so the trap replaces this turn's
     * hit, then takes one of item 213 from category 50.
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
        game.flagP = false;
        game.selectedB = -1;
        // The level amount is 5 by default, the enemy tier level when slotJ is set, and 0 after
        // fleeing, so a fled battle still restores but levels by zero.
        int amount = 5;
        if (game.slotJ != -1) amount = GameData2.enemyTierLevels[game.slotJ];
        if (BattleEngine.fled) amount = 0;
        for (int slot = 0; slot < 3; slot++) {
            if (game.gameData.slots[slot + 148] != -1) {
                if (full) GameRules.levelUpUnit(game, game.gameData.slots[slot + 148], amount);
                game.cells[game.gameData.slots[slot + 148]].stats[10]
                    = game.cells[game.gameData.slots[slot + 148]].stats[11];
            }
        }
    }

    // Checks whether the hundreds group of the given code belongs to the set for the given mode
    public static boolean isSkillGroup(GameView game, int group, boolean useMen) {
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
        if (target == 0 && BattleEngine.defending) amount /= 2;
        if (target == 0 && game.gameData.slots[168] > 0) amount -= amount / 5;
        if (TextTable.effectCodes[target] == 130 && BattleEngine.canEscape) amount /= 2;
        if (BattleEngine.defenseBuffTurns > 0) amount -= amount / 3;
        if (TextTable.effectCodes[target] == 152) amount = 1;
        if (TextTable.effectCodes[target] == 113 && BattleEngine.airState > 0) amount = 0;
        return amount;
    }

    // Use an item on a unit
    public static void useItem(GameView game) {
        if (game.selectedItem == 211) {
            game.textA += game.gameData.heroName + "\u306f" + ItemNames.itemNames[game.selectedItem] + "\u3092\u5929\u306b\u63b2\u3052\u305f\uff01\n"
                + "\u5168\u54e1\u304c\u5b8c\u5168\u306b\u56de\u5fa9\u3057\u305f\uff01\n";
            game.cells[0].stats[10] = game.cells[0].stats[11];
            for (int slot = 0; slot < 3; slot++) {
                if (game.gameData.slots[slot + 148] != -1) {
                    game.cells[game.gameData.slots[slot + 148]].stats[10]
                        = game.cells[game.gameData.slots[slot + 148]].stats[11];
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
            if (game.level == 0) {
                // Regeneration charge 0 belongs to unit 0. Party slot n uses charge n + 1, so the
                // unit must be found among slots 148 to 150 to get one.
                BattleEngine.regenCharges[0] = 8;
            } else {
                for (int slot = 0; slot < 3; slot++) {
                    if (game.level == game.gameData.slots[slot + 148]) {
                        BattleEngine.regenCharges[slot + 1] = 8;
                    }
                }
            }
            // This is the immediate share of the heal, stats[11] / 16 capped at stats[11]. For
            // example, a maximum of 160 adds 10 right away.
            game.cells[game.level].stats[10] += game.cells[game.level].stats[11] / 16;
            if (game.cells[game.level].stats[10] > game.cells[game.level].stats[11]) {
                game.cells[game.level].stats[10] = game.cells[game.level].stats[11];
            }
            GameRules.addItem(game, 0, game.selectedItem, -1);
            game.textA += ItemNames.itemNames[game.selectedItem] + "\u306f\u6b8b\u308a"
                + game.gameData.itemCounts[game.selectedItem] + "\u500b\u306b\u306a\u3063\u305f\u3002\n";
        } else {
            String name = "\u81ea\u5206";
            if (game.level != 0) name = GameRules.getUnitName(game, game.level);
            // A downed or already full unit gets only a message. The item is consumed only in the
            // final branch.
            if (game.cells[game.level].stats[10] <= 0) {
                game.textA += game.gameData.heroName + "\u306f" + name + "\u306b\n"
                    + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u304a\u3046\u3068\u3057\u305f\uff01\n"
                    + "\u3057\u304b\u3057\u3001" + name + "\u306f\u30c0\u30a6\u30f3\u3057\u3066\u3044\u305f\u3002\n";
            } else if (game.cells[game.level].stats[10] == game.cells[game.level].stats[11]) {
                game.textA += game.gameData.heroName + "\u306f" + name + "\u306b\n"
                    + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u304a\u3046\u3068\u3057\u305f\uff01\n"
                    + "\u3057\u304b\u3057\u3001HP\u306f\u3059\u3067\u306b\u6700\u5927\u3060\u3063\u305f\u3002\n";
            } else {
                game.textA += game.gameData.heroName + "\u306f" + name + "\u306b" + ItemNames.itemNames[game.selectedItem] + "\u3092\u4f7f\u3063\u305f\uff01\n";
                GameRules.addItem(game, 0, game.selectedItem, -1);
                if (game.selectedItem == 4) {
                    game.cells[game.level].stats[10] = game.cells[game.level].stats[11];
                    game.textA += "HP\u304c\u5168\u56de\u5fa9\u3057\u305f\uff01\n";
                } else {
                    game.cells[game.level].stats[10] += GameRules.getItemEffect(game, game.selectedItem);
                    // Healing past the maximum is trimmed, and the message reports only what was
                    // applied. For example, stats[10] of 90, stats[11] of 100 and an effect of 30
                    // give an overflow of 20, so the message reports 10 and stats[10] ends at 100.
                    int overflow = game.cells[game.level].stats[10] - game.cells[game.level].stats[11];
                    if (overflow > 0) {
                        game.textA += "HP\u304c" + (GameRules.getItemEffect(game, game.selectedItem) - overflow) + "\u56de\u5fa9\u3057\u305f\uff01\n";
                        game.cells[game.level].stats[10] -= overflow;
                    } else {
                        game.textA += "HP\u304c" + GameRules.getItemEffect(game, game.selectedItem) + "\u56de\u5fa9\u3057\u305f\uff01\n";
                    }
                }
                // Only units other than 0 gain a stress point from being healed.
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
    public static void selectAction(GameView game, int target) {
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
    public static void planMonsterTurn(GameView game, int target, int adjustedDamage, int damageThreshold) {
        int vapCount = GameRules.getItemCount(game, target, 209);
        int nebrCount = GameRules.getItemCount(game, target, 210);
        if (vapCount > 0 || nebrCount > 0) {
            int passedTurns = game.loopCounter;

            // This branch needs item 210 and either a forced spell 5 or more than two wounded
            // members. Without those it falls through to the item 209 options.
            if (BattleEngine.selectedSpell == 5 || (target != 0
                    && passedTurns >= game.cells[target].stats[9] * 12 + 360
                    && game.cells[target].stats[33] >= 800 && nebrCount > 0)) {
                int wounded = countWoundedMembers(game, false, true);
                if (BattleEngine.selectedSpell == 5 || wounded > 2) {
                    BattleEngine.spellKind = 4;
                    consumeStat(game, target, 210, 1);
                    return;
                }
            }

            if (vapCount > 0) {
                if (BattleEngine.selectedSpell == 4 || (target != 0
                        && passedTurns >= game.cells[target].stats[9] * 12 + 360
                        && game.cells[target].stats[33] >= 600 && vapCount >= 10)) {
                    int deadAlly = -1;
                    // If several allies qualify, the last matching slot wins.
                    for (int slot = 0; slot < 3; slot++) {
                        if (game.gameData.slots[slot + 148] != -1
                            && game.gameData.slots[slot + 148] != target
                            && game.cells[game.gameData.slots[slot + 148]].stats[10] <= 0) {
                            deadAlly = game.gameData.slots[slot + 148];
                        }
                    }
                    // game.level takes precedence over a downed ally. This path returns without
                    // consuming anything.
                    if (game.level != -1 || deadAlly != -1) {
                        if (game.level != -1) BattleEngine.healTarget = game.level;
                        else BattleEngine.healTarget = deadAlly;
                        BattleEngine.spellKind = 3;
                        return;
                    }
                }

                BattleEngine.healTarget = -1;
                int wounded = 0;
                if (target != 0) wounded = countWoundedMembers(game, true, false);

                if (BattleEngine.selectedSpell == 2 || (target != 0 && wounded > 2
                        && game.cells[target].stats[33] >= 300 && vapCount >= 10)) {
                    BattleEngine.spellKind = 2;
                    consumeStat(game, target, 209, 10);
                } else if (BattleEngine.selectedSpell == 0 || BattleEngine.spellKind == 1) {
                    if (BattleEngine.selectedSpell == 0) {
                        BattleEngine.spellKind = 1;
                        BattleEngine.healTarget = game.level;
                    }
                    consumeStat(game, target, 209, 1);
                }

                if (BattleEngine.spellKind > 0) {
                    advanceUnitCounter(game, target, 1);
                } else if (BattleEngine.selectedSpell != -1 || (target != 0
                        && game.cells[target].stats[33] >= 200
                        && passedTurns >= game.cells[target].stats[9] * 6 + 120)) {
                    // Values of slotJ from 32 upward give a portrait key of -1. Otherwise the key
                    // is slotJ modulo 4.
                    int effectiveMen = game.slotJ % 4;
                    int portraitKey = game.slotJ >= 32 ? -1 : effectiveMen;
                    int baseDamage = calcBaseDamage(game, target, portraitKey);
                    if (BattleEngine.selectedSpell == 3 || (target != 0 && game.cells[target].stats[33] >= 500
                            && passedTurns >= game.cells[target].stats[9] * 12 + 360 && vapCount >= 10)) {
                        int critDamage;
                        // The multiplier is 1.5 when super effective and 2.5 otherwise. For
                        // example, a base of 40 gives 60 or 100.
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
                    if (BattleEngine.selectedSpell != -1 || baseDamage > damageThreshold) {
                        BattleEngine.effectCounts[3] = 1;
                        BattleEngine.damage = baseDamage;
                        advanceUnitCounter(game, target, 1);
                        consumeStat(game, target, 209, 1);
                    } else {
                        // Clears the flag when no attack is chosen, so it does not carry into a
                        // later turn.
                        BattleEngine.superEffective = false;
                    }
                }
            }
        }
    }

}
