package jp.selrezo.dogujinla;

public class BattleActions {

    /**
     * Applies one party member's special behaviour to the pending attack, chosen by attackerId.
     * The attack's outcome lives in BattleEngine statics: damage, silencedAttack, the status
     * counters and flags, and the text appended to gv.textA. Each case either leaves damage as it
     * is, scales it, replaces it, or sets it to 0 when the member does something else instead of
     * hitting. Every path returns, so no case falls into another.
     */
    public static void applyBattleEffect(GameView gv, int attackerId, String attackerName, String targetName) {
        int itemIndex;
        // Read once before the switch so the element checks in most cases see the same value.
        // Cases 33, 74 and 327-style checks call getAttackType again instead of using this local.
        int attackType = getAttackType(gv);
        switch (attackerId) {
            case 0:
                // Several multipliers can stack here: doubling first, then adding half. For
                // example, damage 40 with both active gives 40*2 = 80, then 80 + 40 = 120.
                // Swapping the order would still give 120, but only because integer halves of even
                // numbers are exact.
                if (BattleEngine.attackBuffTurns > 0) {
                    BattleEngine.damage *= 2;
                }
                if (gv.gameData.values[62] > 0) {
                    BattleEngine.damage += BattleEngine.damage / 2;
                }
                break;
            case 1:
                // healTarget must be 0 for this heal to run, so this member only ever heals unit
                // 0. countWoundedMembers is assumed to choose BattleEngine.healTarget before it is
                // read here.
                if (countWoundedMembers(gv, false, false) > 0 && BattleEngine.healTarget == 0 && gv.randomInt(3) == 0) {
                    String targetName2 = CharacterUtil.getUnitName(gv, BattleEngine.healTarget);
                    // A fifth of the target's cap. For example, a cap of 250 heals 50. The sum is
                    // then clamped back to the cap.
                    int healAmount = gv.cells[BattleEngine.healTarget].stats[11] / 5;
                    gv.textA += attackerName + "「" + gv.gameData.playerName + "ちゃんお怪我して\nいるわね、このお薬塗ってあげる」\n" + attackerName + "は、" + targetName2 + "を" + healAmount + "回復した！\n";
                    int[] healedStats = gv.cells[BattleEngine.healTarget].stats;
                    healedStats[10] = healedStats[10] + healAmount;
                    // Without this clamp, healing could raise stats[10] above stats[11]. All heals
                    // in this method keep that rule.
                    if (gv.cells[BattleEngine.healTarget].stats[10] > gv.cells[BattleEngine.healTarget].stats[11]) {
                        gv.cells[BattleEngine.healTarget].stats[10] = gv.cells[BattleEngine.healTarget].stats[11];
                    }
                    // Damage is 0 because the turn was spent healing instead of attacking.
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 2:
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
                // One guard serves three members. It does nothing while the enemy is still asleep,
                // so it never stacks sleep turns; otherwise it fires with a 1 in 6 chance.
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
                // Sleep lasts 1 or 2 turns.
                BattleEngine.enemySleepTurns = gv.randomInt(2) + 1;
                BattleEngine.damage = 0;
                gv.playSound(3);
                // valueB is set to 8 on the same paths that call playSound(3) for a knockout or
                // instant defeat. Case 74 is the exception and uses 10.
                gv.valueB = 8;
                return;
            case 5:
                // Only fires against the listed slotJ values. slotJ is compared as an enemy kind,
                // and the list is kept as written.
                if (gv.randomInt(6) == 0 && (gv.slotJ == 4 || gv.slotJ == 5 || gv.slotJ == 8 || gv.slotJ == 9 || gv.slotJ == 16 || gv.slotJ == 21)) {
                    gv.textA += attackerName + "「動物の狩りなら任せろ！」\n" + attackerName + "は弓で敵の急所を狙った！\n" + targetName + "を見事しとめた！\n";
                    BattleEngine.damage = 0;
                    // The instant-kill paths call initTurnState instead of dealing damage, so
                    // damage is set to 0 first.
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                }
                return;
            case 6:
            case 80:
                // Two-state cycle on BattleEngine.resistant, shared by members 6 and 80. With the
                // spirit out, 4 in 5 turns get boosted damage, and 1 in 5 turns the spirit
                // disappears. With no spirit, 1 in 5 turns summons one and skips the attack.
                if (BattleEngine.resistant || gv.randomInt(5) != 0) {
                    if (BattleEngine.resistant) {
                        if (gv.randomInt(5) != 0) {
                            // Adds damage plus a random bonus to damage, so the result is roughly
                            // 2x to 3x. For example, damage 30 becomes 30 + 30 + r with r from
                            // randomInt(30).
                            BattleEngine.damage += (BattleEngine.damage + gv.randomInt(BattleEngine.damage));
                            if (attackerId == 6) {
                                gv.textA += attackerName + "「やっちゃえ！」\n" + attackerName + "は火の精霊を操った！\n";
                                // Member 6's spirit is strong against attackType 1 and weak
                                // against 0. Member 80's spirit at 90 is the mirror image. For
                                // example, 90 becomes 135 with +1/2, or 60 with -1/3.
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
                        // Clearing the flag sends the next turn back to the summon branch.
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
                // The summon turn itself deals no damage.
                BattleEngine.resistant = true;
                BattleEngine.damage = 0;
                return;
            case 9:
                // Two independent rolls. The miss branch is only reached after the first roll
                // fails, so its real chance is 7/8 * 1/8.
                if (gv.randomInt(8) == 0) {
                    gv.textA += attackerName + "「たまには本気だすかー。\n勇者魔法・ギガユウデイン！！」\n";
                    gv.playSound(2);
                    // Fourfold damage; the largest flat multiplier in this method besides case 98.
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
                // Heals first if anyone is wounded; sleep and defending are only fallbacks. The
                // heal is a quarter of the target's cap, clamped to the cap.
                if (countWoundedMembers(gv, false, false) > 0) {
                    String unitName = CharacterUtil.getUnitName(gv, BattleEngine.healTarget);
                    int healAmount2 = gv.cells[BattleEngine.healTarget].stats[11] / 4;
                    gv.textA += attackerName + "「お薬ぬってあげます！」\n" + attackerName + "は、" + unitName + "を" + healAmount2 + "回復した！\n";
                    int[] healedStats2 = gv.cells[BattleEngine.healTarget].stats;
                    healedStats2[10] = healedStats2[10] + healAmount2;
                    if (gv.cells[BattleEngine.healTarget].stats[10] > gv.cells[BattleEngine.healTarget].stats[11]) {
                        gv.cells[BattleEngine.healTarget].stats[10] = gv.cells[BattleEngine.healTarget].stats[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(5) == 0) {
                    BattleEngine.enemySleepTurns = 1;
                    gv.textA += attackerName + "「ねーむれーねーむれー」\n" + attackerName + "は子守歌で敵を眠らせた！\n";
                    BattleEngine.damage = 0;
                    return;
                } else {
                    // Defending only zeroes damage when canEscape is set; otherwise the normal
                    // attack goes through unchanged.
                    if (BattleEngine.canEscape) {
                        gv.textA += attackerName + "「ひゃあ怖い！」\n" + attackerName + "は防御している。\n";
                        BattleEngine.damage = 0;
                    }
                    return;
                }
            case 12:
                // Only results 0 and 1 do anything, so each technique has a 1 in 6 chance.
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
                // Out of 20: 1 chance for triple damage and 2 chances for double.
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
                // The cut only happens when stats[14] is 24 or 38, a fifth of loopCounter is
                // larger than the current damage, and a 1 in 5 roll succeeds. Any other
                // combination falls into the block below.
                if (gv.cells[attackerId].stats[14] != 24 && gv.cells[attackerId].stats[14] != 38 || gv.loopCounter / 5 <= BattleEngine.damage || gv.randomInt(5) != 0) {
                    // When stats[14] is neither 24 nor 38, a 1 in 3 roll trims damage by up to a
                    // third of a random part. For example, damage 60 and a roll of 45 lose 15.
                    if (gv.cells[attackerId].stats[14] != 24 && gv.cells[attackerId].stats[14] != 38 && gv.randomInt(3) == 0) {
                        gv.textA += attackerName + "「武器は鎌がいいなー」\n";
                        BattleEngine.damage -= gv.randomInt(BattleEngine.damage) / 3;
                        BattleEngine.silencedAttack = true;
                    }
                    return;
                }
                gv.textA += attackerName + "「この鎌でバッサリだ！」\n敵のHPの20%をカット！\n";
                // Damage becomes a fifth of loopCounter. The message calls this 20% of the enemy's
                // HP, which matches how loopCounter is used here.
                BattleEngine.damage = gv.loopCounter / 5;
                BattleEngine.silencedAttack = true;
                return;
            case 17:
                // Only starts a new blind while missTurns has run out, so it never extends an
                // active one.
                if (BattleEngine.missTurns <= 0 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は煙幕弾を撃った！\n" + attackerName + "「バカ共にはちょうどいい\n目くらましだ！」\n";
                    BattleEngine.missTurns = gv.randomInt(6) + 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 18:
                switch (gv.randomInt(16)) {
                    case 0:
                    case 1:
                        gv.textA += attackerName + "「上手くできるかな…\n勇者魔法・ユウデイン！！」\n";
                        gv.playSound(2);
                        BattleEngine.damage *= 3;
                        BattleEngine.silencedAttack = true;
                        return;
                    case 2:
                        // The vanish branch needs slotJ between 0 and 32 inclusive. It ends the
                        // battle through fled and battleResult = 1, and the message says no
                        // rewards follow.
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
                // Sets BattleEngine.silenced once per battle state; the message calls it raised
                // evasion. While the flag is set, this case does nothing.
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
                // Skips when attackMod is already 1 and otherwise sets it to 2. Other cases treat
                // 2 as the lowered-attack state and 1 as the raised one.
                if (BattleEngine.attackMod == 1 || gv.randomInt(5) != 0) {
                    return;
                }
                gv.textA += "「ぶ、無礼者！この王に対し\n何たる狼藉かっ！」\n王の威光により敵がひるんだ！\n敵の攻撃力低下！";
                BattleEngine.attackMod = 2;
                BattleEngine.damage = 0;
                return;
            case 26:
                // The assignment to itemIndex happens inside the condition. Because &&
                // short-circuits, the item is only picked after the 1 in 5 roll succeeds, and only
                // an item with a value under 100 can be thrown.
                if (gv.randomInt(5) == 0 && (itemIndex = CharacterUtil.pickStockedItem(gv, 0)) != -1 && ItemNames.itemValues[itemIndex] < 100) {
                    int num_supremebossdamage = 0;
                    // The damage base comes from levelExpTable when slotJ is set, and from the cap
                    // of cells[hpValue] otherwise. In both cases it is divided by 6.
                    if (gv.slotJ != -1) {
                        num_supremebossdamage = GameData2.levelExpTable[gv.slotJ][gv.slotK] / 6;
                    } else {
                        num_supremebossdamage = gv.cells[gv.hpValue].stats[11] / 6;
                    }
                    // The throw only happens if it beats the normal hit. When it does, one of the
                    // item is used up (count -1).
                    if (num_supremebossdamage > BattleEngine.damage) {
                        gv.textA += attackerName + "「これでもくらえっ！」\n" + attackerName + "は" + gv.gameData.playerName + "の" + ItemNames.itemNames[itemIndex] + "を\n敵に投げつけた！\n";
                        BattleEngine.damage = num_supremebossdamage;
                        BattleEngine.silencedAttack = true;
                        CharacterUtil.addItem(gv, 0, itemIndex, -1);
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
                    // The outer condition already requires slotJ != -1, so only the first operand
                    // of this ternary runs.
                    int stealAmount = gv.slotJ != -1 ? gv.randomInt(GameData2.levelExpTable[gv.slotJ][gv.slotK] / 10) : gv.randomInt(gv.cells[gv.hpValue].stats[11] / 10);
                    // Sets a floor for a negative roll. A roll of exactly 0 stays 0.
                    if (stealAmount < 0) {
                        stealAmount = 1;
                    }
                    // Caps the gold at 500-599 per use. For example, a roll of 800 against a cap
                    // of 537 gives 537.
                    int drain = gv.randomInt(100) + 500;
                    if (stealAmount > drain) {
                        stealAmount = drain;
                    }
                    gv.textA += attackerName + "「私にできることは…\nこれをお受け取りください」\n" + attackerName + "は敵の身体の一部を\n" + stealAmount + "Gに変えた！";
                    CharacterUtil.changeMoney(gv, stealAmount);
                    // The gold is also taken off loopCounter, which stays at 1 or more so this
                    // never ends the battle by itself.
                    gv.loopCounter -= stealAmount;
                    if (gv.loopCounter < 1) {
                        gv.loopCounter = 1;
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 32:
                // The random roll applies to every slotJ, but only slotJ 3, 20 or 25 double
                // damage. For other kinds, silencedAttack is still set without any change to
                // damage.
                if (gv.slotJ != -1 && gv.randomInt(2) == 0) {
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
                if (attackType == 0 && gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「アクアシュート！」\n水属性の魔法はこの敵に有効らしい。\n";
                    // This replaces damage instead of scaling it: (stats[9] + 80 + r) * 2 with r
                    // from randomInt(20). For example, stats[9] 40 and r 5 give 250.
                    BattleEngine.damage = ((gv.cells[attackerId].stats[9] + 80) + gv.randomInt(20)) * 2;
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                }
                // This block is checked even after the one above and does not depend on it.
                // Because attackType cannot be both 0 and 2, only one of them can apply.
                if (attackType == 2 && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「アクアシュート！」\n水属性魔法で敵が錆びて防御力ダウン！\n";
                    BattleEngine.damage = ((gv.cells[attackerId].stats[9] + 50) + gv.randomInt(10)) * 2;
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    // The defence debuff lasts 1 to 3 turns.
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
                // The ranged instant kill needs isSpecialType and a valid slotJ. Without
                // isSpecialType, the member only comments. In both cases the 1 in 8 idle check
                // below still runs.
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
                if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「鞭で縛りつけてやるぜ！」\n";
                    BattleEngine.damage += BattleEngine.damage / 4;
                    // extraText is stored for the engine to show, rather than being appended to
                    // textA now.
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
                // Checks cells[44] directly. This equals the attacker's own stats only because
                // this case is attackerId 44.
                if (gv.cells[44].stats[14] == 35) {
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
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「魔神斬りを食らえっ！」\n";
                    if (gv.randomInt(4) == 0) {
                        gv.textA += "攻撃は外れました。\n" + attackerName + "「ちっ…俺としたことが」\n";
                        BattleEngine.damage = 0;
                        return;
                    }
                    // Adds twice the damage plus a random part, so the result is roughly 3x to 4x.
                    BattleEngine.damage += (BattleEngine.damage * 2) + gv.randomInt(BattleEngine.damage);
                    return;
                }
                return;
            case 47:
            case 58:
            case 68:
            case 69:
                // Only member 47 has the machine instant kill. All four ids share the trap check.
                if (attackerId == 47 && isSpecialStage(gv) && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "「メカならまかせておけッ！」\n" + attackerName + "は敵を一瞬で破壊した！\n";
                    BattleEngine.damage = 0;
                    gv.playSound(3);
                    gv.valueB = 8;
                    initTurnState(gv);
                    return;
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 3 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 49:
                // A new shield only goes up when none is active, with a 1 in 6 chance. Otherwise,
                // special stages get +1/3 damage.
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
                // The shield lasts 2 or 3 turns.
                BattleEngine.defenseBuffTurns = gv.randomInt(2) + 2;
                BattleEngine.damage = 0;
                return;
            case 50:
            case 213:
                if (gv.randomInt(12) == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「浅はかなり…」\n" + attackerName + "は手裏剣で敵の急所を狙った！\n一瞬で敵の息の根を止めた！\n";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    return;
                } else if (BattleEngine.missTurns <= 0 && gv.loopCounter >= BattleEngine.damage * 3 && CharacterUtil.getItemCount(gv, attackerId, 212) > 0) {
                    gv.textA += attackerName + "は煙玉を破裂させた！\n" + targetName + "は目が見えなくなった！\n";
                    // The blind lasts 3 to 8 turns.
                    BattleEngine.missTurns = gv.randomInt(6) + 3;
                    BattleEngine.damage = 0;
                    CharacterUtil.addItem(gv, 50, 212, -1);
                    return;
                } else {
                    return;
                }
            case 51:
                // The chance to rest grows as the value drops. The roll is taken below 7/8 of the
                // cap. For example, a cap of 80 rolls below 70, so a value of 35 rests about half
                // the time.
                if (gv.cells[attackerId].stats[10] < gv.randomInt(gv.cells[attackerId].stats[11] - (gv.cells[attackerId].stats[11] / 8))) {
                    gv.textA += attackerName + "「ちょっと一休みするわ」\n" + attackerName + "のHPが回復した！\n";
                    int[] selfStats = gv.cells[attackerId].stats;
                    // Restores a third of the cap, clamped to the cap.
                    selfStats[10] = selfStats[10] + (gv.cells[attackerId].stats[11] / 3);
                    if (gv.cells[attackerId].stats[10] > gv.cells[attackerId].stats[11]) {
                        gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 53:
                // Cuts a tenth of loopCounter, and only when that beats the current damage.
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
                    // The multiplier is 2 or 3, and it is shown in the message.
                    int maxHit = gv.randomInt(2) + 2;
                    gv.textA += "「" + maxHit + "倍カネ王拳！」\n";
                    BattleEngine.damage = BattleEngine.damage * maxHit;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.cells[attackerId].stats[10] < gv.cells[attackerId].stats[11] / 2 && gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「みんな！オラに力を\n分けてくれー！」\n" + attackerName + "は皆のHPを少しずつ\nもらって回復した！";
                    for (int slot = 0; slot < 4; slot++) {
                        if (BattleEngine.turnOrder[slot] != -1 && BattleEngine.turnOrder[slot] != 9999 && gv.cells[BattleEngine.turnOrder[slot]].stats[10] > 1) {
                            int drainTarget = BattleEngine.turnOrder[slot];
                            int drainAmount = gv.cells[drainTarget].stats[10] / 8;
                            int[] attackerStats = gv.cells[attackerId].stats;
                            // The attacker's own gain has no cap here. If the attacker is also in
                            // turnOrder, it drains itself as part of the loop.
                            attackerStats[10] = attackerStats[10] + drainAmount;
                            int[] drainedStats = gv.cells[drainTarget].stats;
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
                // The threshold is a quarter of the same base as case 26, either levelExpTable or
                // the cap of cells[hpValue].
                if ((gv.slotJ != -1 ? GameData2.levelExpTable[gv.slotJ][gv.slotK] : gv.cells[gv.hpValue].stats[11]) / 4 > BattleEngine.damage && gv.randomInt(5) == 0) {
                    gv.textA = gv.textA + "「くらえ！キン円斬！」\n";
                    if (gv.randomInt(2) == 0) {
                        gv.textA = gv.textA + targetName + "の体をバッサリ切断！\n";
                        if (gv.slotJ != -1) {
                            BattleEngine.damage = GameData2.levelExpTable[gv.slotJ][gv.slotK] / 4;
                        } else {
                            BattleEngine.damage = gv.cells[gv.hpValue].stats[11] / 4;
                        }
                        BattleEngine.silencedAttack = true;
                        return;
                    }
                    gv.textA = gv.textA + "キン円斬をかわされました！\n「くそ…当たっていれば…」\n";
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.missTurns <= 0 && gv.randomInt(5) == 0) {
                    gv.textA = gv.textA + attackerName + "「ソーラー拳っ！」\n" + attackerName + "は閃光を放った！\n敵のめがくらんだ！\n";
                    // The blind lasts 2 or 3 turns.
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
                // pendingCounter counts up every turn once it has been armed at 1. At 4 the enemy
                // dies, which is three turns after arming, as the message says.
                if (BattleEngine.pendingCounter > 0) {
                    BattleEngine.pendingCounter++;
                }
                if (BattleEngine.pendingCounter >= 4) {
                    gv.textA += attackerName + "「地獄で悔やむがいい！」\n" + targetName + "「へ…へぶばっ！」\n" + targetName + "は爆死した！";
                    BattleEngine.damage = 0;
                    initTurnState(gv);
                    gv.playSound(3);
                    gv.valueB = 8;
                    // Reset so the countdown cannot fire again in the same battle.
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
                // Cuts an eighth of loopCounter (12.5%, shown as 12%) when that beats the current
                // damage.
                if (gv.loopCounter / 8 > BattleEngine.damage && gv.randomInt(2) == 0) {
                    gv.textA += attackerName + "「南都水拳！シャオ！」\n体を切断！敵のHPの12%をカット！\n";
                    BattleEngine.damage = gv.loopCounter / 8;
                    BattleEngine.silencedAttack = true;
                } else if (gv.randomInt(7) == 0) {
                    gv.textA += "「奥義！南都相殺拳」\n" + attackerName + "のHPも減りました。\n";
                    BattleEngine.damage *= 3;
                    BattleEngine.silencedAttack = true;
                    // Self-cost of a quarter of this member's current value, floored at 1 so the
                    // technique cannot knock out its user. Index 60 equals attackerId here.
                    gv.cells[60].stats[10] = gv.cells[60].stats[10] - (gv.cells[60].stats[10] / 4);
                    if (gv.cells[60].stats[10] < 1) {
                        gv.cells[60].stats[10] = 1;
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
                    int drport = gv.randomInt(9) + 2;
                    gv.textA += attackerName + "「………" + drport + "倍」\n";
                    // Adds a quarter of the damage times a multiplier of 2-10. Because the quarter
                    // is taken first, damage 10 and a multiplier of 5 give 10 + 2*5 = 20.
                    BattleEngine.damage += (BattleEngine.damage / 4) * drport;
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 65:
                // On bonus stages, this member never uses the earth spell and sometimes wastes the
                // turn.
                if (isBonusStage(gv)) {
                    if (gv.randomInt(3) == 0) {
                        gv.textA += attackerName + "「空を舞う敵には無力だ…」\n";
                        BattleEngine.damage = 0;
                        return;
                    }
                    return;
                } else if (gv.randomInt(3) == 0) {
                    gv.textA += attackerName + "「大地魔法・クエイク！」\n";
                    // Replaces damage: (stats[9] + 90 + r) * 2 with r from randomInt(30).
                    BattleEngine.damage = (gv.cells[attackerId].stats[9] + 90 + gv.randomInt(30)) * 2;
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    return;
                } else {
                    return;
                }
            case 66:
            case 164:
                // While the enemy is charmed, this member spends every turn holding its attention
                // and deals nothing. The charm sets valueC rather than valueB.
                if (BattleEngine.dazedTurns > 0) {
                    gv.textA += attackerName + "は" + targetName + "の注意を\n引きつけているので、攻撃できない。\n";
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(6) == 0) {
                    gv.textA += attackerName + "「お兄さーん。\nあたしと遊ばない？」\n" + targetName + "は魅了されてしまった！\n";
                    // The charm lasts 1 to 3 turns.
                    BattleEngine.dazedTurns = gv.randomInt(3) + 1;
                    BattleEngine.damage = 0;
                    gv.playSound(2);
                    gv.valueC = 8;
                    return;
                } else {
                    return;
                }
            case 67:
                if (gv.randomInt(6) == 0 && (itemIndex = CharacterUtil.pickStockedItem(gv, 0)) != -1) {
                    gv.textA += attackerName + "の強烈な一撃！巻き添えで、\n" + ItemNames.itemNames[itemIndex] + "を壊してしまった！\n";
                    // Roughly 3x to 4x damage at the cost of one stocked item. The item is picked
                    // only after the 1 in 6 roll.
                    BattleEngine.damage = (BattleEngine.damage * 3) + gv.randomInt(BattleEngine.damage);
                    BattleEngine.silencedAttack = true;
                    CharacterUtil.addItem(gv, 0, itemIndex, -1);
                    return;
                }
                return;
            case 70:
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
                    // Adds half the damage plus a random part below half, so the result is roughly
                    // 1.5x to 2x. With damage 1, both halves are 0.
                    BattleEngine.damage += (BattleEngine.damage / 2) + gv.randomInt(BattleEngine.damage / 2);
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 72:
                if (gv.randomInt(16) == 0) {
                    gv.textA += attackerName + "「もーいや逃げる！」\n" + attackerName + "は逃げ出した！\n";
                    // Leaving the fight is modelled by setting stats[10] to 0.
                    gv.cells[attackerId].stats[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 74:
                // This member is weak against attackType 0, strong against 1, and neutral
                // otherwise.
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
                // airState moves from 0 to 1 once; nothing here resets it.
                if (BattleEngine.airState == 0 && gv.randomInt(2) == 0) {
                    BattleEngine.airState = 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 76:
                if (gv.randomInt(9) == 0 && gv.slotJ != -1 && gv.slotJ <= 32) {
                    // The drop comes from skillCostIds indexed by slotJ, and one of that item is
                    // added to holder 0.
                    int reward = GameData2.skillCostIds[gv.slotJ];
                    gv.textA += attackerName + "「獲物は頂くクマー！」\n" + attackerName + "は敵を殴りつけた！\n" + targetName + "は" + ItemNames.itemNames[reward] + "を\n1つ落とした！\n" + gv.gameData.playerName + "「ラッキ！頂きっ！」\n";
                    BattleEngine.damage = 0;
                    gv.playSound(3);
                    gv.valueB = 8;
                    CharacterUtil.addItem(gv, 0, reward, 1);
                    return;
                }
                return;
            case 77:
                // Buff and sleep each need their own state to be clear. They use separate rolls,
                // so the sleep branch only runs when the buff branch fails.
                if (gv.randomInt(4) == 0 && BattleEngine.attackBuffTurns == 0) {
                    gv.textA += attackerName + "「強化してやろう…成功だ！」\n" + attackerName + "は、" + gv.gameData.playerName + "の攻撃力を\n強化した！\n";
                    // The buff lasts 1 to 5 turns; case 78's lasts 2 to 5.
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
                    // The failed circuit costs the hero an eighth of the cap, floored at 1.
                    int damageAmount = gv.cells[0].stats[11] / 8;
                    gv.textA += attackerName + "「この回路を使え！」\n" + attackerName + "は回路で" + gv.gameData.playerName + "を強化\nしようとして失敗した！" + gv.gameData.playerName + "の\nHPが" + damageAmount + "下がった。\n";
                    int[] heroStats = gv.cells[0].stats;
                    heroStats[10] = heroStats[10] - damageAmount;
                    if (gv.cells[0].stats[10] < 1) {
                        gv.cells[0].stats[10] = 1;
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
                // Same pattern as case 24, but the skip test is attackMod == 2.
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
                    gv.cells[attackerId].stats[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                } else if (gv.randomInt(10) == 0) {
                    gv.textA += attackerName + "「どこでも扉！」\n" + attackerName + "はドアから逃げた！\n";
                    gv.cells[attackerId].stats[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 93:
                // The debate needs attackMod other than -2 and slotJ between 0 and 31, then a 1 in
                // 6 roll. One outcome in five makes the enemy flee and ends the battle.
                if (BattleEngine.attackMod == -2 || gv.slotJ == -1 || gv.slotJ >= 32 || gv.randomInt(6) != 0) {
                    return;
                }
                gv.textA += attackerName + "は敵に議論をしかけた！\n";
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
                        // Sleep lasts 2 to 4 turns and the normal hit still lands.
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
                // One-shot per state: enduring is set once, and the damage is doubled on that turn
                // only.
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
                    // Self-cost of a fifth of the cap, floored at 1.
                    gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[10] - (gv.cells[attackerId].stats[11] / 5);
                    if (gv.cells[attackerId].stats[10] < 1) {
                        gv.cells[attackerId].stats[10] = 1;
                        return;
                    }
                    return;
                }
                return;
            case 100:
                // Below half the cap, this member fully restores to the cap and skips the attack,
                // every time with no roll.
                if (gv.cells[attackerId].stats[10] < gv.cells[attackerId].stats[11] / 2) {
                    gv.textA += attackerName + "「一休みするかー」\n休んで体力が回復した！\n";
                    gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 106:
                // Only acts while attackMod is 0. Three in four outcomes lower the enemy's attack
                // and one raises it.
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
                // Needs a 1 in 7 roll and slotJ between 0 and 32. Damage is 0 whether the arrow
                // kills or misses.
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
                if (gv.cells[attackerId].stats[10] < gv.randomInt(gv.cells[attackerId].stats[11] - (gv.cells[attackerId].stats[11] / 8))) {
                    gv.textA += attackerName + "「疲れちゃった。うちの\nおまんじゅうを食べてファイトだよ！」\n" + attackerName + "のHPが回復した！\n";
                    int[] selfStats2 = gv.cells[attackerId].stats;
                    selfStats2[10] = selfStats2[10] + (gv.cells[attackerId].stats[11] / 3);
                    if (gv.cells[attackerId].stats[10] > gv.cells[attackerId].stats[11]) {
                        gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 111:
                if (gv.slotJ == 5 || gv.slotJ == 16) {
                    gv.textA += attackerName + "「鳥さんの敵は苦手だよぉ」\n";
                    BattleEngine.damage -= BattleEngine.damage / 2;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 117:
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
                    BattleEngine.damage += gv.randomInt(BattleEngine.damage / 2) + (BattleEngine.damage / 8);
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 120:
                if (countWoundedMembers(gv, false, false) > 0) {
                    gv.textA += attackerName + "「皆さん大変ね、私が\n手当してあげますね」\n全員のHPが回復した！\n";
                    // Builds the list of units to heal: index 0 stays 0 (the hero), then every
                    // slot among values[148..150] that is not -1. For example, values 148 = 5, 149
                    // = -1, 150 = 7 give {0, 5, 7} with a count of 3.
                    int[] partyMembers = new int[4];
                    partyMembers[1] = -1;
                    partyMembers[2] = -1;
                    partyMembers[3] = -1;
                    // slot 0 holds the hero; the party members follow it
                    int totalPartyMembers = 1;
                    for (int slot = 0; slot < 3; slot++) {
                        if (gv.gameData.values[slot + 148] != -1) {
                            partyMembers[totalPartyMembers] = gv.gameData.values[slot + 148];
                            totalPartyMembers++;
                        }
                    }
                    for (int member = 0; member < totalPartyMembers; member++) {
                        // Units at 0 are not revived; only living members receive the quarter-cap
                        // heal.
                        if (gv.cells[partyMembers[member]].stats[10] > 0) {
                            int healVal = gv.cells[partyMembers[member]].stats[11] / 4;
                            int[] memberStats = gv.cells[partyMembers[member]].stats;
                            memberStats[10] = memberStats[10] + healVal;
                            if (gv.cells[partyMembers[member]].stats[10] > gv.cells[partyMembers[member]].stats[11]) {
                                gv.cells[partyMembers[member]].stats[10] = gv.cells[partyMembers[member]].stats[11];
                            }
                        }
                    }
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 121:
                // Below a third of the cap, this member fully restores.
                if (gv.cells[attackerId].stats[10] < gv.cells[attackerId].stats[11] / 3) {
                    gv.textA += attackerName + "「弁当を食べようかな…\nひゃあうまいいいいい！」\n食べて体力が回復した！\n";
                    gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 122:
                if (gv.randomInt(7) == 0) {
                    gv.textA += attackerName + "「じゃーんけーんぽんっ！」\n";
                    switch (gv.randomInt(3)) {
                        case 0:
                            gv.textA += "じゃんけんに勝って攻撃力アップ！\n";
                            // A win triples the damage. A loss divides it by 10 with a floor of 1;
                            // for example, 35 becomes 3 and 7 becomes 1. A draw leaves it
                            // unchanged.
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
                // Poison is set once; the flag blocks repeats.
                if (!BattleEngine.poisoned && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「敵に毒を仕込んだですぅー」\n";
                    BattleEngine.poisoned = true;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 124:
                // Two-step trap. The first success digs the pit with no damage. A later success
                // triggers it for roughly 4x to 5x damage and clears the flag so it can be dug
                // again.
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
                // Only puts the enemy to sleep while it is awake.
                if (BattleEngine.enemySleepTurns <= 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は敵に説教を始めた！\n敵は眠ってしまった。";
                    BattleEngine.enemySleepTurns = gv.randomInt(5) + 1;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 136:
                // The first success transforms and boosts the hit. While transformed, 5 in 6 turns
                // are boosted and 1 in 6 ends the transformation with no damage.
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
                // The instant kill only checks slotJ <= 32. Unlike similar cases, a slotJ of -1 is
                // not excluded.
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
                // The roll is inverted compared with case 86. This case acts on 4 of 5 rolls, not
                // 1 of 5, whenever attackMod is not already 2.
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
                    // Replaces damage with 3x plus a random part below half, so roughly 3x to
                    // 3.5x.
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
                if (gv.slotJ == 23) {
                    gv.textA += attackerName + "「巨人だぁーサンプル採取！」\n";
                    BattleEngine.damage += BattleEngine.damage;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 145:
                if (gv.randomInt(3) == 0) {
                    // The seven openings are only flavour text. All of them end with the same
                    // closing line and a doubled hit.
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
                    // Knocking this member out is modelled by setting stats[10] to 0.
                    gv.cells[attackerId].stats[10] = 0;
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 146:
                // Self-destruct leaves the enemy at exactly 1, since damage is loopCounter - 1.
                // The loopCounter > 1 guard keeps the damage positive. The member's value drops to
                // 0.
                if (gv.randomInt(20) == 0 && gv.loopCounter > 1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「さよなら、" + gv.gameData.playerName + "ちゃん」\n" + attackerName + "は敵に特攻して自爆した！\n";
                    gv.cells[attackerId].stats[10] = 0;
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
                // Runs on every attack with no roll: heals a twentieth of the cap, clamped, and
                // does not change damage.
                gv.textA += attackerName + "は攻撃しながら回復可能！\n";
                gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[10] + (gv.cells[attackerId].stats[11] / 20);
                if (gv.cells[attackerId].stats[10] > gv.cells[attackerId].stats[11]) {
                    gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
                    return;
                }
                return;
            case 148:
                if (gv.randomInt(10) == 0 && gv.loopCounter > 1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「一人はさみしいもんな…」\n" + attackerName + "は敵に特攻して自爆した！\n";
                    gv.cells[attackerId].stats[10] = 0;
                    BattleEngine.damage = gv.loopCounter - 1;
                    BattleEngine.silencedAttack = true;
                    return;
                } else if (gv.randomInt(3) == 0 && countWoundedMembers(gv, false, false) > 0 && BattleEngine.healTarget != attackerId) {
                    String targetName2 = CharacterUtil.getUnitName(gv, BattleEngine.healTarget);
                    int healAmount3 = gv.cells[BattleEngine.healTarget].stats[11] / 4;
                    gv.textA += attackerName + "「食うかい？」\n" + attackerName + "は、" + targetName2 + "を" + healAmount3 + "回復した！\n";
                    int[] healedStats3 = gv.cells[BattleEngine.healTarget].stats;
                    healedStats3[10] = healedStats3[10] + healAmount3;
                    if (gv.cells[BattleEngine.healTarget].stats[10] > gv.cells[BattleEngine.healTarget].stats[11]) {
                        gv.cells[BattleEngine.healTarget].stats[10] = gv.cells[BattleEngine.healTarget].stats[11];
                    }
                    BattleEngine.damage = 0;
                    return;
                } else {
                    return;
                }
            case 149:
                gv.textA += attackerName + "「敵を食べて回復するです！」\n";
                // Heals a third of the damage dealt, capped at a tenth of the cap. For example,
                // damage 90 with a cap of 200 heals min(30, 20) = 20. The hit itself is unchanged.
                int healAmount4 = BattleEngine.damage / 3;
                if (healAmount4 > gv.cells[attackerId].stats[11] / 10) {
                    healAmount4 = gv.cells[attackerId].stats[11] / 10;
                }
                int[] selfStats3 = gv.cells[attackerId].stats;
                selfStats3[10] = selfStats3[10] + healAmount4;
                if (gv.cells[attackerId].stats[10] > gv.cells[attackerId].stats[11]) {
                    gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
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
                // The stare needs a neutral attackMod, an awake enemy with more than 1 HP, and
                // slotJ below 32. Every outcome ends with damage 0, including the one that sets HP
                // to 1.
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
                // The rampage is one-shot. After chainReady is set, every turn adds a random
                // amount below three times the damage, with no way back.
                if (!BattleEngine.chainReady && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "「ウオオオオオオオオン！」\n" + attackerName + "は暴走した！\n攻撃力アップ！\n";
                    BattleEngine.chainReady = true;
                    BattleEngine.damage = 0;
                    BattleEngine.attackMod = 2;
                    return;
                } else if (BattleEngine.chainReady) {
                    gv.textA += attackerName + "「ウオオン！」\n";
                    // Because the random bound is damage*3, the total ranges from 1x up to just
                    // under 4x.
                    BattleEngine.damage += gv.randomInt(BattleEngine.damage * 3);
                    BattleEngine.silencedAttack = true;
                    return;
                } else {
                    return;
                }
            case 168:
                // Same inverted roll as case 138: acts on 4 of 5 rolls unless attackMod is already
                // 2.
                if (BattleEngine.attackMod == 2 || gv.randomInt(5) == 0) {
                    return;
                }
                gv.textA += attackerName + "はひげをそった！\n敵は笑って力が抜けた。";
                BattleEngine.attackMod = 2;
                BattleEngine.damage = 0;
                return;
            case 169:
                // A 1 in 3 self-destruct with the same rule as case 146: the enemy is left at 1
                // and this member drops to 0.
                if (gv.randomInt(3) == 0 && gv.loopCounter > 1 && gv.slotJ <= 32) {
                    gv.textA += attackerName + "「私の代わりはいるもの」\n" + attackerName + "は敵に特攻して自爆した！\n";
                    gv.cells[attackerId].stats[10] = 0;
                    BattleEngine.damage = gv.loopCounter - 1;
                    BattleEngine.silencedAttack = true;
                    return;
                }
                return;
            case 170:
                if (BattleEngine.attackBuffTurns <= 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は" + gv.gameData.playerName + "に注射を打った！\n";
                    // Three in four injections buff the hero for 2-5 turns, and one in four puts
                    // the hero to sleep for 1-3 turns.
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
                // Once paralyzed is set, every turn boosts damage by half plus a random part.
                // Before that, a 1 in 6 roll sets the flag, and the other 5 in 6 turns may set the
                // trap instead.
                if (BattleEngine.paralyzed || gv.randomInt(6) != 0) {
                    if (BattleEngine.paralyzed) {
                        gv.textA += attackerName + "「戦いは男の仕事っ！」\n";
                        // Roughly 1.5x to 2.5x.
                        BattleEngine.damage += (BattleEngine.damage / 2) + gv.randomInt(BattleEngine.damage);
                        BattleEngine.silencedAttack = true;
                        return;
                    } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 2 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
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
                if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                }
                return;
            case 176:
                // Same as case 134, but sleep lasts 3 to 5 turns.
                if (BattleEngine.enemySleepTurns <= 0 && gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は敵に説教を始めた！\n敵は眠ってしまった。";
                    BattleEngine.enemySleepTurns = gv.randomInt(3) + 3;
                    BattleEngine.damage = 0;
                    return;
                }
                return;
            case 178:
                // The transformation flag partyDefenseUp is set once. After that, each turn adds
                // +1/2 damage and an element adjustment. For example, 60 becomes 90, then 135 for
                // attackType 1 or 60 for attackType 0.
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
                if (gv.randomInt(4) == 0) {
                    gv.textA += attackerName + "は雷魔法ベラギマを唱えた！\n";
                    BattleEngine.damage += BattleEngine.damage / 2;
                    // The element bonus stacks on the boosted value: 40, then 60, then 90 against
                    // attackType 2.
                    if (attackType == 2) {
                        BattleEngine.damage += BattleEngine.damage / 2;
                    }
                    BattleEngine.silencedAttack = true;
                    gv.playSound(2);
                    return;
                }
                return;
            case 180:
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
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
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
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 2 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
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
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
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
                } else if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 2 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                } else {
                    return;
                }
            case 189:
                if (!BattleEngine.claymoreReady && gv.loopCounter >= BattleEngine.damage * 4 && CharacterUtil.getItemCount(gv, attackerId, 213) > 0) {
                    announceTrap(gv, attackerName);
                    return;
                }
                return;
            case 190:
                // BattleEngine.phase moves up one step per successful roll, from 0 to 3. Each
                // higher phase gives a bigger passive bonus: +1/4, +1/2, then double. A
                // transformation turn deals no damage.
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
                // After the transformation, every turn adds 3/4 of the damage with no roll. For
                // example, 40 becomes 40 + 20 + 10 = 70.
                if (!BattleEngine.confused && gv.randomInt(5) == 0) {
                    gv.textA += attackerName + "は醜い姿に変身した！\n" + attackerName + "「私は美を好むので\nこの姿になりたくなかったんだがな…」\n";
                    BattleEngine.confused = true;
                    BattleEngine.damage = 0;
                    return;
                } else if (BattleEngine.confused) {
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
                // Only swaps when the enemy has more than this member. The member's new value is
                // clamped to its cap, but the enemy receives the member's old value unchanged.
                if (gv.loopCounter > gv.cells[attackerId].stats[10] && gv.randomInt(5) == 0) {
                    int tmpHp = gv.loopCounter;
                    gv.textA += attackerName + "「チェーンジ！」\n" + attackerName + "と敵のHPが入れ替わった！\n";
                    gv.loopCounter = gv.cells[attackerId].stats[10];
                    gv.cells[attackerId].stats[10] = tmpHp;
                    if (gv.cells[attackerId].stats[10] > gv.cells[attackerId].stats[11]) {
                        gv.cells[attackerId].stats[10] = gv.cells[attackerId].stats[11];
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
                // The finisher fires when doubled damage would reach the enemy's HP. Its line goes
                // to extraText so it shows after the hit.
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
                    // Doubling then adding half gives 2.5x. For example, 20 becomes 40, then 60.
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
                // Doubles the hit only when the enemy's HP is below this member's own value.
                if (gv.loopCounter < gv.cells[attackerId].stats[10] && gv.randomInt(4) == 0) {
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
                // Charge-and-fire: a charging turn deals 0 and sets skipTurn. The next turn always
                // fires for triple damage and clears it.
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
                    String targetName2 = CharacterUtil.getUnitName(gv, BattleEngine.healTarget);
                    int healAmount5 = gv.cells[BattleEngine.healTarget].stats[11] / 4;
                    // Heals a quarter of the cap plus a third of that quarter. For example, a cap
                    // of 120 gives 30 + 10 = 40, clamped to the cap.
                    int healAmount6 = healAmount5 + (healAmount5 / 3);
                    gv.textA += attackerName + "「手当てして差し上げます」\n" + attackerName + "は、" + targetName2 + "を" + healAmount6 + "回復した！\n";
                    int[] healedStats4 = gv.cells[BattleEngine.healTarget].stats;
                    healedStats4[10] = healedStats4[10] + healAmount6;
                    if (gv.cells[BattleEngine.healTarget].stats[10] > gv.cells[BattleEngine.healTarget].stats[11]) {
                        gv.cells[BattleEngine.healTarget].stats[10] = gv.cells[BattleEngine.healTarget].stats[11];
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
                    // Only acts while attackMod is 0. One of the three outcomes raises the enemy's
                    // attack (attackMod 1).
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
                // Only slotJ 11 or 17 can be shamed away. initTurnState runs before damage is
                // cleared.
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
            // Members with no special behaviour attack normally and damage is unchanged.
            default:
                return;
        }
    }
}
