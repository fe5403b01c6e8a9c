package jp.selrezo.dogujinla;

public class BattleActions {

    // Scales BattleEngine.damage by the attack type against the unit's attribute.
    public static void applyDamageBonus(GameView view, int slot) {
        // The slot-0 checks run after the attribute checks, so when a flag matches they override
        // the attribute result. Only one of +1 and -1 is ever applied.
        int bonusFactor;
        int attackType = getAttackType(view);
        int attrValue = view.cells[slot].attrs[14];
        bonusFactor = 0;
        if (attackType == 0 && attrValue == 44 || attackType == 1 && attrValue == 43 || attackType == 3 && attrValue == 66)
            bonusFactor = 1;
        if (attackType == 0 && attrValue == 43 || attackType == 1 && attrValue == 44)
            bonusFactor = -1;
        if (slot == 0) {
            if (attackType == 0 && view.gameData.flags[175] > 0 || attackType == 1 && view.gameData.flags[174] > 0 || attackType == 2 && view.gameData.flags[176] > 0)
                bonusFactor = 1;
            if (attackType == 0 && view.gameData.flags[174] > 0 || attackType == 1 && view.gameData.flags[175] > 0)
                bonusFactor = -1;
        }
        // The adjustment is a third, rounded down by integer division. Damage 30 becomes 40 with a
        // bonus or 20 with a penalty, and damage below 3 is left unchanged.
        if (bonusFactor == 1)
            BattleEngine.damage += BattleEngine.damage / 3;
        else
        if (bonusFactor == -1)
            BattleEngine.damage -= BattleEngine.damage / 3;
        // This halving is applied after the one-third step, so the two effects stack: 30 becomes
        // 40 and then 20.
        if (attackType == 3 && attrValue == 38)
            BattleEngine.damage -= BattleEngine.damage / 2;
        // The flag values are scaled by 10000, so a flag of 5000 adds half of the current damage.
        // These lines use the damage already changed by the steps above.
        if (attrValue == 372) {
            if (attackType == 0)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.flags[178]) / 10000;
            if (attackType == 1)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.flags[177]) / 10000;
            if (attackType == 2)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.flags[179]) / 10000;
            if (attackType == 3)
                BattleEngine.damage += (BattleEngine.damage * view.gameData.flags[180]) / 10000;
        }
    }

    // Attack type of the current opponent, or -1 if it has none.
    public static int getAttackType(GameView gv) {
        // When there is no matching case and slotJ is 32 or above, the result stays -1, and none
        // of the bonus branches in applyDamageBonus will match.
        int hitType = -1;
        // With no group (slotJ == -1), the type is looked up from hpValue. Any value not listed
        // here leaves -1.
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
     * type 0 advances attrs[32] and any other type advances attrs[33]. Both counters stop at 800.
     */
    public static void advanceUnitCounter(GameView v, int slot, int type) {
        if (type == 0) {
            if (v.cells[slot].attrs[32] < 800) {
                v.cells[slot].attrs[32]++;
                // This check runs only on the step that reaches a multiple of 100, so it happens
                // at most eight times per counter.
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
     * When fewer than count are held, nothing is deducted. There is no partial deduction.
     */
    public static void consumeStat(GameView v, int target, int costIdx, int count) {
        if (GameRules.getItemCount(v, target, costIdx) >= count)
            GameRules.addItem(v, target, costIdx, -count);
    }

    public static int buildEncounterMessage(GameView v, int action) {
        String msg2 = "";
        String prefix = v.ambushed ? "寝込みを襲われた！\n" : "";
        String msg = (new StringBuilder(String.valueOf(prefix))).append(GameData2.enemyNamesByType[v.slotJ][v.slotK]).append("が　現れた！\n").toString();
        if (v.ambushed)
            msg = (new StringBuilder(String.valueOf(msg))).append(v.gameData.heroName).append("は眠ったままだ！\n").toString();
        if (v.slotJ != -1) {
            // This path ends the encounter early: it uses up one of item 214, starts the turn
            // state and returns 68 in place of the caller's action.
            if (v.slotJ == 6 && GameRules.getItemCount(v, 0, 214) > 0) {
                v.textA = (new StringBuilder(String.valueOf(msg))).append(ItemNames.itemNames[214]).append("発射！").toString();
                v.changeState(93);
                v.playSound(3);
                v.drawFrame();
                MessageWindow.showWindow(v);
                GameRules.addItem(v, 0, 214, -1);
                initTurnState(v);
                restorePartyHp(v, true);
                action = 68;
                return action;
            }
            // Each later speaker that passes its 1-in-2 roll replaces the earlier line, so the
            // last success wins.
            if (v.gameData.flags[148] != -1 && getMessageText(v, v.gameData.flags[148]) != null)
                msg2 = (new StringBuilder(String.valueOf(GameRules.getUnitName(v, v.gameData.flags[148])))).append("「").append(getMessageText(v, v.gameData.flags[148])).append("」\n").toString();
            if (v.gameData.flags[149] != -1 && getMessageText(v, v.gameData.flags[149]) != null && v.randomInt(2) == 0)
                msg2 = (new StringBuilder(String.valueOf(GameRules.getUnitName(v, v.gameData.flags[149])))).append("「").append(getMessageText(v, v.gameData.flags[149])).append("」\n").toString();
            if (v.gameData.flags[150] != -1 && getMessageText(v, v.gameData.flags[150]) != null && v.randomInt(2) == 0)
                msg2 = (new StringBuilder(String.valueOf(GameRules.getUnitName(v, v.gameData.flags[150])))).append("「").append(getMessageText(v, v.gameData.flags[150])).append("」\n").toString();
            // For slotK 21 this line replaces any speaker line chosen above.
            if (v.slotK == 21)
                msg2 = v.gameData.flags[143] > 1 ? (new StringBuilder(String.valueOf(v.gameData.heroName))).append("「これが討伐対象ね。\n必ず倒すわ！」\n").toString() : (new StringBuilder(String.valueOf(v.gameData.heroName))).append("「こいつが討伐対象だな！\nぶっ倒してやる！」\n").toString();
        }
        // When selectedB is set, this line replaces msg2 entirely.
        String companionLine = v.selectedB != -1
                ? (new StringBuilder(String.valueOf(v.gameData.heroName))).append("「助太刀いたす！」\n").append(TextTable.characterNames[v.selectedB]).append("「かたじけない！」").toString()
                : msg2;
        // This line takes priority over both the companion line and the speaker lines.
        String reply = v.slotJ == 36 && v.gameData.flags[33] > 48
                ? "魔王「ほお…お前か。将来の我が\nしもべとなる戦力を探していた\nところだが、いい機会だ。私と\n肩慣らしでもしようじゃないか」"
                : companionLine;
        v.textA = (new StringBuilder(String.valueOf(msg))).append(reply).toString();
        return action;
    }

    /**
     * A value of 10 becomes 8 with a penalty (10 - 2) or 12 with a bonus. The result is never
     * below 1.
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

        // rank1 is read only in this case.
        case 3:
            if (rank2 == 149)
                result -= value / 4;
            if (rank1 == 102)
                result += value / 4;
            if (rank2 == 136)
                result += value / 4;
            break;
        }
        // Small values can reach zero or less, and this keeps them at 1 or more.
        if (result < 1)
            result = 1;
        return result;
    }

    /**
     * battleResult is set to 1 even when there is no group. In that case scrollOffset and
     * cursorRow are left unchanged.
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
        // autoMode is cleared first, so it is true only when this call picks a rare result.
        BattleEngine.autoMode = false;
        int aiddParty = 0;
        // A positive flags[77] subtracts 32 from most odds denominators, which makes rare results
        // more likely. With slotK 5 in case 0, the chance goes from 1 in 134 to 1 in 102.
        if (v.gameData.flags[77] > 0)
            aiddParty = 32;
        int result = GameData2.skillCostIds[action];
        switch (action) {
        case 0:
            // Each rare roll succeeds with probability 1/denominator. Larger slotK shrinks the
            // denominator and raises the chance.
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
            // Unlike most cases, this roll has no slotK guard, so it can trigger even at slotK 0.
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
            // This case subtracts slotK*4 and double aiddParty, so slotK 10 with the flag gives 1
            // in 176.
            if (v.slotK > 2 && v.randomInt((280 - v.slotK * 4) - aiddParty * 2) == 0) {
                result = 222;
                BattleEngine.autoMode = true;
            } else
            if (v.gameData.flags[33] > 35 && v.randomInt(9) == 0 || v.gameData.flags[33] == 35 && v.gameData.flags[25] == 2 && v.gameData.flags[65] == 3)
                result = 178;
            break;

        case 20:
            // The denominator is small here: slotK 3 with the flag gives 20 - 2 - 1 = 1 in 17.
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
            // Result 226 is rolled before the rare roll and sets no autoMode. When it hits, the
            // rare roll is skipped.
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
        // The shared fallbacks apply only when no case above changed the table value. A case that
        // picked 237, 164 or 178 skips them.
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

    private static int rollWithBonus(GameView v, int cell, int typeA, int typeB) {
        // Both flags are cleared first, so at most one is true after the call.
        BattleEngine.superEffective = false;
        BattleEngine.sameAttribute = false;
        // The base roll is the unit's attrs[9] plus 80 to 99. With attrs[9] = 20, a matching pair
        // (0/0 or 1/1) gives 25 to 29, and an opposing pair or 2/2 gives 200 to 238.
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

    public static void placeholder(GameView v) {};

    public static int chooseTarget(GameView v) {
        int result = 0;
        // Index 0 is always candidate 0, and unused slots hold -1. targetCount is the number of
        // filled entries.
        BattleEngine.shieldCharges[0] = 0;
        BattleEngine.shieldCharges[1] = -1;
        BattleEngine.shieldCharges[2] = -1;
        BattleEngine.shieldCharges[3] = -1;
        BattleEngine.targetCount = 1;
        // When selectedC is set, the candidate list is reset but target 0 is returned without any
        // check.
        if (v.selectedC == -1) {
            for (int j = 0; j < 3; j++)
                if (v.gameData.flags[j + 148] != -1)
                    BattleEngine.shieldCharges[BattleEngine.targetCount++] = v.gameData.flags[j + 148];

            // Start at a random candidate and take the first usable one.
            int r = v.randomInt(BattleEngine.targetCount);
            for (int i = 0; i < BattleEngine.targetCount; i++) {
                result = BattleEngine.shieldCharges[r];
                if (result != -1 && v.cells[result].attrs[10] > 0 && (result != 75 || BattleEngine.airState <= 0))
                    break;
                // The index wraps to 0, so every candidate is reached from any starting point.
                r++;
                if (r >= BattleEngine.targetCount)
                    r = 0;
            }
        }
        // If none qualifies, result holds the last candidate examined.
        return result;
    }

    private static String getMessageText(GameView v, int idx) {
        String msg = TextTable.textMessages[idx];
        if (idx == 1) {
            // Only two of the three rolls replace the table text, so the table message is kept one
            // time in three.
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
            msg = v.gameData.flags[43] > 1 ? "私がんばるね！" : "僕がすぐに片づけるよ！";
        return msg;
    }

    public static void applyAffinityPenalty(GameView v) {
        int damage = 100;
        int amount = 1;
        // Offsets 359 to 365 skip the whole penalty: no text, no stress change and no reputation
        // change.
        if (359 <= v.scrollOffset && v.scrollOffset <= 365)
            return;
        // With selectedA == 1 the amount is 2 to 5. Otherwise it is itemValues times cursorRow
        // divided by 30, plus 0 to 4. A value of 60 with a cursorRow of 1 gives 2 to 6.
        int scoreLow = v.randomInt(4) + 2;
        if (v.selectedA != 1)
            scoreLow = (ItemNames.itemValues[v.scrollOffset] * v.cursorRow) / 30 + v.randomInt(5);
        // A zero score keeps the default amount of 1.
        if (scoreLow != 0)
            amount = scoreLow;
        // An amount above 100 leaves damage at its default of 100, so the friendship loss never
        // exceeds 100.
        if (amount <= 100)
            damage = amount;
        // The reputation loss is 10 to 19.
        int scoreHigh = v.randomInt(10) + 10;
        v.textA = (new StringBuilder(String.valueOf(TextTable.characterNames[v.hpValue])))
                .append("との友好度が\n")
                .append(damage).append("下がった！\n")
                .append("店の評判が").append(scoreHigh).append("下がった！")
                .toString();
        // The stress call and the text both use damage, so the displayed number matches the
        // applied change.
        GameRules.addStress(v, v.hpValue, -damage);
        GameRules.adjustReputation(v, -scoreHigh);
        v.changeState(92);
        v.drawFrame();
        MessageWindow.showWindow(v);
    }

    private static boolean isSpecialType(GameView v, int cell) {
        int t = v.cells[cell].attrs[14];
        return t == 65 || t == 66 || t == 67 || t == 68 || t == 70;
    }

    private static boolean isSpecialStage(GameView v) {
        return v.slotJ == 2 || v.slotJ == 6 || v.slotJ == 10 || v.slotJ == 14 || v.slotJ == 18 || v.slotJ == 30;
    }

    private static boolean isBonusStage(GameView v) {
        return v.slotJ == 13 || v.slotJ == 16;
    }
}
