/*
 * Handles a talk with the unit whose index is in game.hpValue, and runs the scripted scenes that
 * follow some of these talks. runEvent picks one branch per speaker. The branch reads and updates
 * counters in game.gameData.vars for pending orders, fills game.textA, and hands control on with
 * changeState, usually to a menu state or to states 97 or 355, which show text. Each scene method
 * is a blocking loop. Every tick it pauses through MessageWindow, advances countA and countB and
 * redraws, and at fixed countA values it fires one-off steps before restoring map state and
 * returning. handleProposal, appendDialogue and appendHelpHint are helpers shared by these paths.
 * finishJoinEvent needs gameData.vars[29] and hpValue set before it is called.
 */
package jp.selrezo.dogujinla;

/**
 * Every method is static and keeps no state of its own. All shared state lives in the GameView
 * passed in, so the order of calls matters only through that object's fields.
 */
public class DialogueSelector {

    // Runs the talk event of the character at game.hpValue.
    public static void runEvent(GameView game) {
        // i has two uses. Case 163 uses it as its retry counter, and sceneKinds case 3 in the
        // default branch uses it as a found flag. Both rely on it starting at 0 here, and at most
        // one of them runs per call.
        int i = 0;
        // Each case is one speaker index. Unlisted indices fall to default, which holds the
        // adviser hint, the facility scene kinds and the holy-water exchange. Every path that sets
        // a state does so through changeState before the break.
        switch (game.hpValue) {
        case 6:
            // Checks run in a fixed order. vars[9] above 0 goes straight to state 30. Otherwise a
            // pick recorded in vars[6] (anything but -1) is committed. Only when neither applies
            // is the item list built for state 25.
            if (game.gameData.vars[9] > 0) {
                game.changeState(30);
                break;
            }
            if (game.gameData.vars[6] != -1) {
                CraftMenu.commitPick(game);
                break;
            }
            GameRules.setupItemList(game, 0);
            game.changeState(25);
            break;
        case 7:
            // vars[13] above 0 wins first and goes to state 38. Otherwise vars[10] other than -1
            // marks a finished order, with its quantity in vars[11] and its item in vars[12].
            if (game.gameData.vars[13] > 0) {
                game.changeState(38);
                break;
            }
            if (game.gameData.vars[10] != -1) {
                // Order 372 is paid out differently. The quantity in vars[11] goes into one of
                // four counters, vars[177] to vars[180], picked by which of materialIds[0..3]
                // equals vars[12]. Then one item 372 is granted rather than the quantity. If
                // vars[12] matches none of the four, no counter moves but item 372 is still given.
                if (game.gameData.vars[10] == 372) {
                    game.scrollOffset = game.gameData.vars[10];
                    if (game.gameData.vars[12] == ItemNames.materialIds[0]) {
                        game.gameData.vars[177] += game.gameData.vars[11];
                    } else if (game.gameData.vars[12] == ItemNames.materialIds[1]) {
                        game.gameData.vars[178] += game.gameData.vars[11];
                    } else if (game.gameData.vars[12] == ItemNames.materialIds[2]) {
                        game.gameData.vars[179] += game.gameData.vars[11];
                    } else if (game.gameData.vars[12] == ItemNames.materialIds[3]) {
                        game.gameData.vars[180] += game.gameData.vars[11];
                    }
                    // Each of the four counters is capped on its own. For example, 9800 in
                    // vars[178] plus an order of 500 reaches 10300 and is cut back to 10000, and
                    // the excess is lost.
                    if (game.gameData.vars[177] > 10000) {
                        game.gameData.vars[177] = 10000;
                    }
                    if (game.gameData.vars[178] > 10000) {
                        game.gameData.vars[178] = 10000;
                    }
                    if (game.gameData.vars[179] > 10000) {
                        game.gameData.vars[179] = 10000;
                    }
                    if (game.gameData.vars[180] > 10000) {
                        game.gameData.vars[180] = 10000;
                    }
                    GameRules.addItem(game, 0, 372, 1);
                } else {
                    // For every other order, the item and count pass through scrollOffset and
                    // cursorRow into addItem, so those two view fields still hold the delivered
                    // values after this branch.
                    game.scrollOffset = game.gameData.vars[12];
                    game.cursorRow = game.gameData.vars[11];
                    GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                }
                // Setting vars[10] and vars[11] to -1 marks the order as collected, so the next
                // talk opens the item list instead of paying out again. vars[12] keeps its old
                // value.
                game.gameData.vars[10] = -1;
                game.gameData.vars[11] = -1;
                // Each delivered order, of either kind, raises unit 7 by one level before state 39
                // shows the result.
                GameRules.levelUpUnit(game, 7, 1);
                game.changeState(39);
                break;
            }
            GameRules.setupItemList(game, 0);
            game.changeState(33);
            break;
        case 8:
            // vars[14] above 0 means a job is still underway and only the waiting line is shown. A
            // nonzero attrs[3] on the speaker's own cell gives the refusal line instead. Only when
            // both are clear does state 40 open, with musicMode 1.
            if (game.gameData.vars[14] > 0) {
                game.textA =
                        (GameData.speakerNames[8] + "「もうちょい待ってろ！\n"
                                + "俺の仕事は早さじゃなくて、\n" + "質が売りだからな！\n" + "それが俺の大工としての誇りよ！」");
                game.changeState(97);
                break;
            }
            if (game.cells[game.hpValue].attrs[3] != 0) {
                game.textA = (GameData.speakerNames[8] + "「後にしてくれっ！\n" + "俺が自分の家にいるときに\n"
                        + "頼んでくれよ」");
                game.changeState(97);
                break;
            }
            game.musicMode = 1;
            game.changeState(40);
            break;
        case 13:
            // Speaker 13 has no text of its own and goes straight to state 150 with musicMode 0.
            game.musicMode = 0;
            game.changeState(150);
            break;
        case 29:
            // vars[32] is a one-shot trigger. It is reset to 0 before the line is built, so the
            // child's question appears once and later talks fall through to the composed chatter
            // below. vars[143] at 1 or below picks the first wording.
            if (game.gameData.vars[32] != 0) {
                game.gameData.vars[32] = 0;
                if (game.gameData.vars[143] <= 1) {
                    game.textA = (game.gameData.childName + "「ねえ。なんで\n"
                            + "ママはいなくなったの？\n" + "ママに会いたいよ、パパ…」");
                } else {
                    game.textA = (game.gameData.childName + "「ねえ。なんで\n"
                            + "パパはいなくなったの？\n" + "パパに会いたいなぁ…」");
                }
                // The delay is raised to 1000 for this single line before state 97 shows it. Other
                // short lines keep whatever delay the view already holds.
                game.messageDelay = 1000;
                game.changeState(97);
                break;
            }
            // showTalk displays the line built from speakerTalks[hpValue] at once. appendDialogue
            // then replaces textA with the name and friendship line that state 355 shows next.
            MessageWindow.showTalk(game,
                    GameRules.composeTalk(game, GameData.speakerTalks[game.hpValue], game.hpValue), 0);
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        case 38:
            // A pattern recurs in many cases. state 97, drawFrame and drawText put the greeting on
            // screen right away, and only then does a second changeState move to the follow-up
            // state, here 170. The first state change exists only for this draw.
            game.textA = (GameData.speakerNames[game.hpValue] + "「ドーモ。忍者です。\n"
                    + "報酬次第でいい仕事しますよ」\n" + game.gameData.playerName + "「何ができる？」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 0;
            game.changeState(170);
            break;
        case 48:
            // vars[190] holds the remaining time, and dividing by 60 gives whole hours for the
            // message. For example, 150 gives 2 and the line says about 2 hours. Any value from 1
            // to 59 gives 0 and the almost-done wording instead.
            if (game.gameData.vars[190] > 0) {
                int bit = game.gameData.vars[190] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[48] + "「"
                            + ItemNames.itemNames[game.gameData.vars[189]] + "の製作は\n" + "もうすぐですぞ！\n"
                            + "そこで待つといいです」");
                } else {
                    game.textA = (GameData.speakerNames[48] + "「"
                            + ItemNames.itemNames[game.gameData.vars[189]] + "の製作は\nあと" + bit
                            + "時間位ですぞ！\n" + "もうしばらく待ちなさい！」");
                }
                game.changeState(97);
                break;
            }
            // vars[187] other than -1 with no time left means the order is ready: the item is in
            // vars[189] and the count in vars[188]. vars[189] is not cleared here, while vars[187]
            // and vars[188] are set to -1 so the payout happens once.
            if (game.gameData.vars[187] != -1) {
                game.scrollOffset = game.gameData.vars[189];
                game.cursorRow = game.gameData.vars[188];
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                game.gameData.vars[187] = -1;
                game.gameData.vars[188] = -1;
                // Each collected order raises unit 48 by one level, matching how the other
                // workshop branches reward their own speaker index.
                GameRules.levelUpUnit(game, 48, 1);
                game.changeState(97);
                game.textA = (GameData.speakerNames[48] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来ましたぞ！\n" + "受け取りなさい！」");
                game.changeState(97);
                break;
            }
            // Neither an order in progress nor one ready, so a fresh item list is built and state
            // 765 lets the player place a new order.
            GameRules.setupItemList(game, 0);
            game.changeState(765);
            break;
        case 73: {
            // The first taunt is drawn in state 355 before the scan below, so it stays on screen
            // while the second line is prepared. vars[143] again chooses between the two reply
            // wordings.
            game.textA = (GameData.speakerNames[73] + "「愚かな人間よ！我は時空を\n"
                    + "旅する神鳥" + GameData.speakerNames[73] + "なるぞ！控えよ！」\n");
            if (game.gameData.vars[143] <= 1) {
                game.textA +=
                        (game.gameData.playerName + "「ずいぶん上から目線の\n" + "鳥だな…ただの焼き鳥じゃん」");
            } else {
                game.textA +=
                        (game.gameData.playerName + "「凄い燃えてるけど…\n" + "ローストチキンにならないのかしら？」");
            }
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            // the living, movable unit with the lowest affinity
            int kabuCursor = 3;
            // Cell 3 is the starting baseline, and cells 4 to 224 are tested against it. A cell
            // replaces the current best only with a strictly lower attrs[19], so on ties the lower
            // index stays. If no later cell qualifies, the result stays 3 whatever that cell's own
            // values are.
            for (int depth = 4; depth < 225; ++depth) {
                if (game.cells[depth].attrs[25] != 0 && GameRules.isMovable(game, depth)
                        && game.cells[depth].attrs[19] < game.cells[kabuCursor].attrs[19]) {
                    kabuCursor = depth;
                }
            }
            game.textA = (GameData.speakerNames[73] + "「神の力を見せてやろう…\n" + "そなたと最も仲の悪い人間は…\n"
                    + GameRules.getUnitName(game, kabuCursor) + "じゃ！仲良くせい」\n");
            if (game.gameData.vars[143] <= 1) {
                game.textA += (game.gameData.playerName + "「客商売だからなあ」");
            } else {
                game.textA += (game.gameData.playerName + "「どうしようかしら」");
            }
            game.drawFrame();
            MessageWindow.drawText(game);
            // cursorCol2 carries the chosen unit's index into state 735, which runs after this
            // branch returns.
            game.cursorCol2 = kabuCursor;
            game.musicMode = 1;
            game.changeState(735);
            break;
        }
        case 77:
            // Speaker 77's offer leads to state 789. Like the other offers that follow, the line
            // is drawn first under state 355.
            game.textA = (GameData.speakerNames[game.hpValue] + "「俺は天才だ…なぜ皆俺を\n"
                    + "認めぬのだ！俺の拳法の研究には\n" + "もっと実験台が必要！お前、\n" + "俺のデク人形にならないか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(789);
            break;
        case 80:
            // vars[115] is the remaining time, vars[112] the input item, vars[113] the ordered
            // count and vars[114] a mode used only for input 153. The hours shown are vars[115] /
            // 60, as with the other workshops.
            if (game.gameData.vars[115] > 0) {
                int bit = game.gameData.vars[115] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[112]]
                            + game.gameData.vars[113] + "個の\n" + "調合は" + "あと少しで終わるわよ。\n"
                            + "そこでまっていたら？」");
                } else {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[112]]
                            + game.gameData.vars[113] + "個の\n" + "調合はあと" + bit + "時間位かかるわ。\n"
                            + "ロリーと違って私は忙しいのよ」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[112] != -1) {
                switch (game.gameData.vars[112]) {
                // Input 153 takes its output item from vars[114] rather than from itemAttributes.
                // Mode 0 yields count * 4 plus randomInt(6), mode 1 yields count * 2 plus
                // randomInt(5), and mode 3 yields count * 3 plus randomInt(6). For example, count
                // 5 in mode 0 yields 20 plus randomInt(6).
                case 153:
                    game.scrollOffset = game.gameData.vars[114];
                    switch (game.scrollOffset) {
                    case 0:
                        game.cursorRow = game.gameData.vars[113] * 4
                                + game.randomInt(6);
                        break;
                    case 1:
                        game.cursorRow = game.gameData.vars[113] * 2
                                + game.randomInt(5);
                        break;
                    case 3:
                        game.cursorRow = game.gameData.vars[113] * 3
                                + game.randomInt(6);
                        break;
                    default:
                        break;
                    }
                    break;
                default:
                    // Any other input reads its row in itemAttributes: [0] is the output item, [1]
                    // the yield per ordered unit, and [2] plus 3 the random bound. A row with
                    // yield 3 and [2] equal to 2, with count 4, gives 12 plus randomInt(5). An
                    // output of -1 marks a failed mix.
                    if (ItemNames.itemAttributes[game.gameData.vars[112]][0] != -1) {
                        game.scrollOffset =
                                ItemNames.itemAttributes[game.gameData.vars[112]][0];
                        game.cursorRow =
                                game.gameData.vars[113]
                                        * ItemNames.itemAttributes[game.gameData.vars[112]][1]
                                        + game.randomInt(ItemNames.itemAttributes[game.gameData.vars[112]][2] + 3);
                    } else {
                        game.scrollOffset = -1;
                    }
                }
                // The order is cleared before the result is checked, so a failed mix also uses up
                // the order and the next talk starts fresh.
                game.gameData.vars[112] = -1;
                game.gameData.vars[113] = -1;
                // A failure grants nothing and gives no level-up, only the failure line. A success
                // adds the items and raises unit 80 by one level.
                if (game.scrollOffset == -1) {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「どうやら錬金は\n"
                            + "失敗に終わったわ。だから無理って\n" + "言ったのよー」");
                } else {
                    GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                    GameRules.levelUpUnit(game, 80, 1);
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                            + "個\n" + "出来たわよ。はい！\n" + "感謝してちょうだいね」");
                }
                game.changeState(97);
                break;
            }
            // With nothing pending, speaker 80 opens the same list and state 25 that speaker 6
            // uses.
            GameRules.setupItemList(game, 0);
            game.changeState(25);
            break;
        case 85:
            // While vars[195] is below 200, the speaker asks for item 204 and state 783 handles
            // the reply. From 200 on, only the ordinary dialogue line appears.
            if (game.gameData.vars[195] < 200) {
                String material = ItemNames.itemNames[204];
                game.textA = (GameData.speakerNames[game.hpValue]
                        + "「最強の冷気魔法の完成には\n" + "大量の" + material + "が必要だ…君が今\n持っている" + material
                        + "を少しわけて\n" + "くれないか？」");
                game.changeState(355);
                game.drawFrame();
                MessageWindow.drawText(game);
                game.musicMode = 1;
                game.changeState(783);
                break;
            }
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        case 86:
            game.textA =
                    (GameData.speakerNames[game.hpValue]
                            + "「わしは地上最強の生物を\n" + "この手で作り上げたい…\n" + "貴様、わしに改造させろ！」\n"
                            + game.gameData.playerName + "「えっ！？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            // cursorRow2 carries 400 into state 740. Cases 107, 145 and 166 likewise put 100, 100
            // and 1000 there for their own follow-up states.
            game.cursorRow2 = 400;
            game.musicMode = 1;
            game.changeState(740);
            break;
        case 94:
            // The adviser check comes first. When vars[191] names this speaker, the hint replaces
            // the speaker's usual behaviour and state 780 shows it. Cases 94, 107, 112, 145, 165
            // and default all share this check.
            if (game.gameData.vars[191] == game.hpValue) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            if (game.gameData.vars[193] == 0) {
                // A single random draw sets the quantity, and the same value is both printed and
                // granted, so text and inventory always agree. The result is randomInt(2) plus 2.
                int flowers = game.randomInt(2) + 2;
                game.textA = (GameData.speakerNames[game.hpValue] + "「あらちょうどいいところに、\n"
                        + "隣のお庭で摘んだお花をあげましょう\n" + "もっと欲しければ別の日にね」\n"
                        + ItemNames.itemNames[218] + "を" + flowers + "個貰った。");
                // vars[193] set to 1 stops further gifts. While it stays 1, later talks get the
                // plain dialogue line.
                game.gameData.vars[193] = 1;
                GameRules.addItem(game, 0, 218, flowers);
            } else {
                DialogueSelector.appendDialogue(game);
            }
            game.changeState(355);
            break;
        case 107:
            if (game.gameData.vars[191] == game.hpValue) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            game.textA = (GameData.speakerNames[game.hpValue] + "「うちは占い得意なんや。\n"
                    + "あなたもスピリチュアルな占い\n" + "してあげようか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.cursorRow2 = 100;
            game.musicMode = 1;
            game.changeState(736);
            break;
        case 112:
            if (game.gameData.vars[191] == game.hpValue) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // The offer appears only when cell 0's attrs[10] is below its attrs[11]. The fee of 50
            // is stored in cursorRow2 before the text is built, so the printed fee and the value
            // passed to state 788 match.
            if (game.cells[0].attrs[10] < game.cells[0].attrs[11]) {
                game.cursorRow2 = 50;
                game.textA = (GameData.speakerNames[game.hpValue] + "「あなた体力が落ちてるわね。\n" + "私が診てあげてもいいけど、どうする？\n"
                        + "治療費は" + game.cursorRow2 + "Gよ」");
                game.changeState(355);
                game.drawFrame();
                MessageWindow.drawText(game);
                game.musicMode = 1;
                game.changeState(788);
                break;
            }
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        case 115:
            // vars[160] is the remaining time, vars[157] the ordered item and vars[158] the count,
            // laid out like speaker 80's order.
            if (game.gameData.vars[160] > 0) {
                int bit = game.gameData.vars[160] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[157]]
                            + game.gameData.vars[158] + "個の\n" + "製作は" + "あと少しで終わります。\n"
                            + "そこで待っててね」");
                } else {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[157]]
                            + game.gameData.vars[158] + "個の\n" + "製作はあと" + bit + "時間位かかります。\n"
                            + "もう少し待っててね」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[157] != -1) {
                // 240 is the fallback output. bundleItemIds[0] lists inputs and bundleItemIds[1]
                // the output at the same index, so when vars[157] is not found in row 0, 240 is
                // delivered.
                game.scrollOffset = 240;
                for (int ms = 0; ms < ItemNames.bundleItemIds[0].length; ++ms) {
                    if (ItemNames.bundleItemIds[0][ms] == game.gameData.vars[157]) {
                        game.scrollOffset = ItemNames.bundleItemIds[1][ms];
                        break;
                    }
                }
                // The yield is count * 3 plus randomInt(count). For example, 4 ordered gives 12
                // plus randomInt(4). The count is read here, before vars[158] is cleared on the
                // next lines.
                game.cursorRow = game.gameData.vars[158] * 3 + game.randomInt(game.gameData.vars[158]);
                game.gameData.vars[157] = -1;
                game.gameData.vars[158] = -1;
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                GameRules.levelUpUnit(game, 115, 1);
                game.textA = (GameData.speakerNames[game.hpValue] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来ました！\n" + "きっと美味しいですよ！」");
                game.changeState(97);
                break;
            }
            game.textA = (GameData.speakerNames[game.hpValue] + "「いらっしゃいませ、\n"
                    + "ユキホー製菓です。ご依頼を受けて、\n" + "ヤマトの国のお菓子を作っています」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 0;
            game.changeState(720);
            break;
        case 116:
            // vars[156] is the remaining time and vars[155] the item. This workshop always
            // delivers exactly one item and, unlike the others, does not call levelUpUnit.
            if (game.gameData.vars[156] > 0) {
                int bit = game.gameData.vars[156] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[155]] + "の製作は\n"
                            + "もう少しで終わりまっせ！」");
                } else {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[155]] + "の製作は、\n"
                            + "あと" + bit + "時間かかるで！\n" + "もうしばらく待ちーや！」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[155] != -1) {
                game.textA = (GameData.speakerNames[game.hpValue] + "「またせたな！\n"
                        + ItemNames.itemNames[game.gameData.vars[155]] + "が完成したで！\n"
                        + "さあもってけ！」\n" + ItemNames.itemNames[game.gameData.vars[155]]
                        + "を１つ受け取った。");
                GameRules.addItem(game, 0, game.gameData.vars[155], 1);
                // Both fields return to -1 after the item is granted, so the third branch with the
                // shop greeting and state 715 is what the next visit sees.
                game.gameData.vars[155] = -1;
                game.gameData.vars[156] = -1;
                game.changeState(97);
                break;
            }
            game.textA = (GameData.speakerNames[game.hpValue] + "「イケーア家具店によう来た！\n"
                    + "材料と代金を頂ければ、\n" + "お望みの家具を作ったるで！」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.changeState(715);
            game.musicMode = 0;
            break;
        case 126:
            // vars[79] at 0 plays a five-page introduction, each page drawn by drawFrame and
            // drawText. vars[79] becomes 1 afterwards, so the introduction plays once, while state
            // 705 opens on every visit.
            if (game.gameData.vars[79] == 0) {
                game.textA = (GameData.speakerNames[game.hpValue] + "「いらっしゃいませ、ここは\n"
                        + "証券取引所です。\n" + "株の売買が出来ますよ」\n"
                        + game.gameData.playerName + "「株ねえ…儲かるの？」");
                game.changeState(97);
                game.messageDelay = 1000;
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (GameData.speakerNames[game.hpValue] + "「安い時に買って、高い時に\n"
                        + "売れば大儲けですよ！」\n"
                        + game.gameData.playerName + "「そりゃそうだろうけど。\n" + "どうやったら値動きするんだ？」");
                game.messageDelay = 1000;
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (GameData.speakerNames[game.hpValue]
                        + "「その株の店の売上が\n" + "伸びれば上がります。ただし、\n"
                        + "恐慌でドカンと下がることも\n" + "あるかもねー」\n");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (game.gameData.playerName + "「なにそれ怖い」\n"
                        + GameData.speakerNames[game.hpValue]
                        + "「でも株を沢山持っていると\n" + "それぞれの店で株主優待を\n"
                        + "受けられますよ。きっとお得！」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (game.gameData.playerName + "「それは悩むなあ」\n"
                        + GameData.speakerNames[game.hpValue] + "「株はあくまで余剰資産で\n"
                        + "投資するもの。\n" + "ご利用は計画的に！」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.gameData.vars[79] = 1;
            }
            game.musicMode = 0;
            game.changeState(705);
            break;
        case 145:
            if (game.gameData.vars[191] == game.hpValue) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            game.textA = (GameData.speakerNames[game.hpValue] + "「私の魔法講義を受けたい\n"
                    + "のかしら？魔法少女体験コース\n" + "行ってみましょうか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.cursorRow2 = 100;
            game.musicMode = 1;
            game.changeState(738);
            break;
        case 157:
            game.musicMode = 1;
            game.changeState(782);
            break;
        case 158: {
            // The sum adds up the counts that getEquippedItemCount returns for items 359 to 365.
            // The test needs a total of 7, so the check is on the sum and not on how many
            // different items are held.
            int bugs = GameRules.getEquippedItemCount(game, 0, 359) + GameRules.getEquippedItemCount(game, 0, 360)
                    + GameRules.getEquippedItemCount(game, 0, 361) + GameRules.getEquippedItemCount(game, 0, 362)
                    + GameRules.getEquippedItemCount(game, 0, 363) + GameRules.getEquippedItemCount(game, 0, 364)
                    + GameRules.getEquippedItemCount(game, 0, 365);
            // Holding item 374 is checked before the count. Once it is held, this speaker only
            // gives the closing line, whatever else is carried.
            if (GameRules.getEquippedItemCount(game, 0, 374) > 0) {
                game.textA = "「どうかうちの子と仲良くして\n" +
                        "あげてね。あれでも結構お友達の\n" +
                        "面倒は良く見るほうなのよ。ちょっと\n" +
                        "気まぐれなとこもあるけどね」";
                game.changeState(355);
                break;
            }
            if (bugs < 7) {
                game.textA = "「うちの子ってお友達がいない\nのよね…そうだわ、あなた、王様たちが\n"
                        + "持っている証を全部集めてくれません\nこと？できたらご褒美を差し上げてよ」";
                game.changeState(355);
                break;
            }
            game.textA = "「集めたのね、偉いわ…\nじゃあ、うちの子のお友達になる資格が\nあるかどうか、最後のテストを\n"
                    + "してあげる。いくわよ！」";
            game.messageDelay = 1000;
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            // This sets up the final test battle. slotJ is -1 and loopCounter is 20000, and the
            // speaker's attrs[12] is saved in cursorRow2 before it is overwritten with 1000.
            // resetBattle runs after these fields are set and before state 65 starts.
            game.slotJ = -1;
            game.loopCounter = 20000;
            game.cursorRow2 = game.cells[game.hpValue].attrs[12];
            game.cells[game.hpValue].attrs[12] = 1000;
            BattleEngine.resetBattle(game);
            game.changeState(65);
            break;
        }
        case 159:
            // The request appears only while item 350 is not held. Once it is, the speaker falls
            // back to the dialogue line.
            if (GameRules.getEquippedItemCount(game, 0, 350) <= 0) {
                game.textA =
                        (GameData.speakerNames[game.hpValue]
                                + "「ここは納税課だけど、誰も\n" + "税金払いやしねーんだよ。そりゃそうだ\n" + "魔物だしな。そうだあんた人間だろ？\n"
                                + "一万Gくらい払ってくれないか」");
                game.changeState(355);
                game.drawFrame();
                MessageWindow.drawText(game);
                game.musicMode = 1;
                game.changeState(785);
                break;
            }
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        case 160:
            game.textA = (GameData.speakerNames[game.hpValue] + "「ここは年金課です。あなたの\n"
                    + "資産を積み立てれば少しずつ\n" + "増えますよ！安定した老後のために\n" + "是非預け入れを！」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(784);
            break;
        case 162:
            // A result of -1 from pickStockedItem is treated as having nothing to hand over. Any
            // other value stays in scrollOffset, where it names the item in the text and carries
            // into state 786.
            game.scrollOffset = GameRules.pickStockedItem(game, 0);
            if (game.scrollOffset != -1) {
                game.textA =
                        (GameData.speakerNames[game.hpValue]
                                + "「ここはゴミの受付だ！\n" + "お前ゴミはあるか…そうだな、\n"
                                + "その" + ItemNames.itemNames[game.scrollOffset] + "を1個よこせ！\n"
                                + "ゴミ処理してやる！」");
                game.changeState(355);
                game.drawFrame();
                MessageWindow.drawText(game);
                game.musicMode = 1;
                game.changeState(786);
                break;
            }
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        case 163:
            // up to 100 tries to pick a living unit
            for (; i < 100; i++) {
                // The draw is offset by 3, and each draw is kept in cursorRow2 at once. If all 100
                // draws land on cells whose attrs[25] is 0, the last draw is still the unit named
                // in the line.
                game.cursorRow2 = game.randomInt(222) + 3;
                if (game.cells[game.cursorRow2].attrs[25] != 0) {
                    break;
                }
            }
            game.textA =
                    (GameData.speakerNames[game.hpValue] + "「ここは暗殺課だ…お前…\n"
                            + GameRules.getUnitName(game, game.cursorRow2) + "を" + "消したがってるだろ…\n"
                            + "俺が殺ってやろうか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            // State 787 picks up the target from cursorRow2, which holds the last draw from the
            // loop above.
            game.changeState(787);
            break;
        case 165:
            if (game.gameData.vars[191] == game.hpValue) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // This works like speaker 94's gift but with item 230 and flag vars[194]. The quantity
            // is randomInt(2) plus 1, and the same value is printed and granted.
            if (game.gameData.vars[194] == 0) {
                int bits = game.randomInt(2) + 1;
                game.textA =
                        (GameData.speakerNames[game.hpValue] + "「今日はオススメの本が\n" + "ありますのよ。貸出しますので\n"
                                + "是非読んでくださいませね」\n" + ItemNames.itemNames[230]
                                + "を" + bits + "冊受け取った。");
                game.gameData.vars[194] = 1;
                GameRules.addItem(game, 0, 230, bits);
            } else {
                DialogueSelector.appendDialogue(game);
            }
            game.changeState(355);
            break;
        case 166:
            game.textA =
                    (GameData.speakerNames[game.hpValue] + "「私はモンスター改造手術を\n"
                            + "研究している…どうだ君、実験台に\n" + "なってみないかね？」\n"
                            + game.gameData.playerName + "「えっ！？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            // cursorRow2 carries 1000 into state 739. This speaker shows its offer with no
            // condition, unlike most speakers, which check flags first.
            game.cursorRow2 = 1000;
            game.musicMode = 1;
            game.changeState(739);
            break;
        case 177:
            // Speakers 177 to 182 share one shape: a line drawn under state 97, then musicMode 1
            // and state 138. Only the wording differs between them.
            game.textA =
                    (GameData.speakerNames[game.hpValue] + "「私のぱふぱふをお望み\n"
                            + "ですか？うれしゅうございますわ。\n"
                            + "きっと貴方様の身の守りが\n" + "上がりますわよ」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 178:
            game.textA = (GameData.speakerNames[game.hpValue] + "「私のご指名ね！\n"
                    + "もっと指名して養ってちょうだい。\n" + "私とぱふぱふすればスロットで\n" + "きっと負け無しよー」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 179:
            game.textA = (GameData.speakerNames[game.hpValue] + "「ご指名かしら？\n"
                    + "私、結構料理得意なのよね。\n" + "私がぱふぱふしたらお腹が\n" + "すかなくなるかも？」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 180:
            game.textA = (GameData.speakerNames[game.hpValue] + "「ご指名でしょうか。\n"
                    + "私のぱ、ぱふぱふは…魔法に効果が\n" + "あるかもしれません…」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 181:
            game.textA = (GameData.speakerNames[game.hpValue] + "「はぁ？私を指名すんの？\n"
                    + "そうね、私のぱふぱふであんたなんか\n" + "もう眠らせてあげないわよっ！」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 182:
            game.textA = (GameData.speakerNames[game.hpValue] + "「私のご指名かしら。\n"
                    + "私、戦いも得意なのよね。\n" + "私のぱふぱふであなたのパワーが\n" + "上がるかも？」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 212:
            // vars[154] is the remaining time, vars[151] the input and vars[152] the count. The
            // output comes from remedyItemIds in the same two-row way as bundleItemIds, with 302
            // as the fallback.
            if (game.gameData.vars[154] > 0) {
                int bit = game.gameData.vars[154] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[151]]
                            + game.gameData.vars[152] + "個の\n" + "調合は" + "あと少しで終わるアルヨ！\n"
                            + "そこで待つアル」");
                } else {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「"
                            + ItemNames.itemNames[game.gameData.vars[151]]
                            + game.gameData.vars[152] + "個の\n" + "調合はあと" + bit + "時間位かかるアル。\n"
                            + "もうちょっと待つアルよ」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[151] != -1) {
                game.scrollOffset = 302;
                for (int ms = 0; ms < ItemNames.remedyItemIds[0].length; ++ms) {
                    if (ItemNames.remedyItemIds[0][ms] == game.gameData.vars[151]) {
                        game.scrollOffset = ItemNames.remedyItemIds[1][ms];
                        break;
                    }
                }
                // Here the count passes through unchanged with no random bonus. For example, an
                // order of 5 delivers exactly 5.
                game.cursorRow = game.gameData.vars[152];
                game.gameData.vars[151] = -1;
                game.gameData.vars[152] = -1;
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                GameRules.levelUpUnit(game, 212, 1);
                game.textA = (GameData.speakerNames[game.hpValue] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来たアル！\n" + "よく効くアルヨ！」");
                game.changeState(97);
                break;
            }
            game.textA = (GameData.speakerNames[game.hpValue] + "「カンポー製薬に\n"
                    + "ようこそアル！材料をくれれば\n" + "いい薬作るアルヨ！」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 0;
            game.changeState(710);
            break;
        case 215:
            // vars[71] at 0 plays a four-page request. The first two pages use drawText(game,
            // 1000L) followed by drawText(game), and the last two use only drawText(game). The
            // flag is set afterwards, so state 133 opens directly from then on.
            if (game.gameData.vars[71] == 0) {
                game.textA =
                        (GameData.speakerNames[game.hpValue] + "「お、商人か。実はおりいって\n"
                                + "頼みたいことがあるのだが」\n"
                                + game.gameData.playerName + "「警察が何の用だ？」");
                game.changeState(97);
                game.drawFrame();
                MessageWindow.drawText(game, 1000L);
                MessageWindow.drawText(game);
                game.textA =
                        (GameData.speakerNames[game.hpValue] + "「街を歩いていると、たまに\n"
                                + "小さな硬貨が落ちているはずだ。\n"
                                + "すでに何枚か持っているだろ？」\n"
                                + game.gameData.playerName + "「そーっすねえ」");
                game.drawFrame();
                MessageWindow.drawText(game, 1000L);
                MessageWindow.drawText(game);
                game.textA =
                        (GameData.speakerNames[game.hpValue]
                                + "「あれは人様の遺失物\n" + "なのだから、警察に届けるべきものだ。\n" + "だからこれからは私に届けてほしい」\n"
                                + game.gameData.playerName + "「えーっ、嫌だよ」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA =
                        (GameData.speakerNames[game.hpValue] + "「貴様、国家権力に逆らうか！\n"
                                + "…まあ、代わりに私の秘蔵の\n" + "コレクションをやろう。それでどうだ」\n"
                                + game.gameData.playerName + "「じゃ、持ってくるわ」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.gameData.vars[71] = 1;
            }
            game.musicMode = 0;
            game.changeState(133);
            break;
        case 221:
            // vars[108] is the remaining time, vars[107] the item, vars[106] the count and
            // vars[105] the pending marker. millsec holds whole hours, computed with the same
            // division by 60 as the other workshops.
            if (game.gameData.vars[108] > 0) {
                int millsec = game.gameData.vars[108] / 60;
                if (millsec == 0) {
                    game.textA =
                            (GameData.speakerNames[221] + "「" + ItemNames.itemNames[game.gameData.vars[107]]
                                    + "の鍛冶は\n" + "もうすぐ出来るよ！\n"
                                    + "そこで待つといいよ」");
                } else {
                    game.textA =
                            (GameData.speakerNames[221] + "「" + ItemNames.itemNames[game.gameData.vars[107]]
                                    + "の鍛冶は\n" + "あと" + millsec + "時間位かかるよ。\n"
                                    + "もうちょい待ってね」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[105] != -1) {
                game.scrollOffset = game.gameData.vars[107];
                game.cursorRow = game.gameData.vars[106];
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                game.gameData.vars[105] = -1;
                game.gameData.vars[106] = -1;
                GameRules.levelUpUnit(game, 221, 1);
                game.changeState(97);
                game.textA = (GameData.speakerNames[221] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来たよ！\n" + "受け取ってね」");
                game.changeState(97);
                break;
            }
            // With no job underway or ready, this speaker opens its own order flow in state 550.
            GameRules.setupItemList(game, 0);
            game.changeState(550);
            break;
        default:
            if (game.gameData.vars[191] == game.hpValue) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // Speaker 30 always, and speaker 20 only when its attrs[22] is above 2, skip this
            // block and go to the holy-water exchange below. Every other speaker is handled here.
            if (game.hpValue != 30
                    && (game.hpValue != 20 || game.cells[game.hpValue].attrs[22] <= 2)) {
                // An attrs[22] above 2 marks a facility resident, and the facility's scene kind is
                // sceneKinds[attrs[22] - 3]. For example, attrs[22] of 5 reads sceneKinds[2]. A
                // nonzero kind picks a state by the switch, and 0 falls through to plain dialogue.
                if (game.cells[game.hpValue].attrs[22] > 2
                        && game.gameData.sceneKinds[game.cells[game.hpValue].attrs[22] - 3] != 0) {
                    switch (game.gameData.sceneKinds[game.cells[game.hpValue].attrs[22]
                                                             - 3]) {
                    case 1:
                        game.musicMode = 1;
                        game.changeState(745);
                        break;
                    case 2:
                        game.musicMode = 0;
                        game.changeState(746);
                        break;
                    case 3:
                        // Kind 3 scans shopIds for any item the speaker's own cell (hpValue, not
                        // 0) holds, and stops at the first one found. Only when none is held does
                        // the plea line get drawn. State 747 opens in both cases.
                        for (int shop = 0; shop < GameData2.shopIds.length; ++shop) {
                            if (GameRules.getEquippedItemCount(game, game.hpValue, GameData2.shopIds[shop]) > 0) {
                                i = 1;
                                break;
                            }
                        }
                        if (i == 0) {
                            game.textA =
                                    (GameData.speakerNames[game.hpValue]
                                            + "「クッキーかパイか\n"
                                            + "イチゴショートをお売り願いませんか？\n"
                                            + "ご主人様たちにお出しするお菓子が\n"
                                            + "一つもありません…」");
                            game.changeState(97);
                            game.drawFrame();
                            MessageWindow.drawText(game);
                        }
                        game.musicMode = 1;
                        game.changeState(747);
                        break;
                    case 4:
                        game.musicMode = 1;
                        game.changeState(662);
                        break;
                    case 5:
                        game.musicMode = 1;
                        game.changeState(660);
                        break;
                    case 6:
                        game.musicMode = 1;
                        game.changeState(749);
                        break;
                    default:
                        break;
                    }
                    break;
                }
                if (game.cells[game.hpValue].attrs[22] > 2
                        && game.gameData.sceneKinds[game.cells[game.hpValue].attrs[22]
                                                         - 3] == 5) {
                    game.musicMode = 1;
                    game.changeState(660);
                    break;
                }
                // Residents whose facility kind is 0, and speakers with attrs[22] of 2 or less,
                // get the ordinary name and friendship line.
                DialogueSelector.appendDialogue(game);
                game.changeState(355);
                break;
            }
            // vars[42] above 0 is the remaining time. For example, 130 gives 130 / 60 = 2 hours in
            // the text, and any value from 1 to 59 gives the almost-ready wording. The lines use
            // 60 as the cut-off directly rather than testing the quotient.
            if (game.gameData.vars[42] > 0) {
                if (game.gameData.vars[42] >= 60) {
                    game.textA =
                            (GameData.speakerNames[game.hpValue] + "「この水から邪気を祓うのには\n"
                                    + "あと" + (game.gameData.vars[42] / 60) + "時間必要です。\n"
                                    + "どうかお待ちください」");
                } else {
                    game.textA = (GameData.speakerNames[game.hpValue] + "「もう少しでこの水から\n"
                            + "邪気を祓うことができます。\n" + "どうかお待ちください」");
                }
                game.changeState(97);
                break;
            }
            // 0 means the water is ready. The payout is twice vars[41] of item 209; for example,
            // vars[41] of 3 yields 6. vars[42] then becomes -1 so the payout happens once, and the
            // speaker gains a level.
            if (game.gameData.vars[42] == 0) {
                game.textA = GameData.speakerNames[game.hpValue]
                        + "「神のお力により、この水は\n聖水として生まれ変わりました。\n" + "全ては神の御心のままに。アーメン」\n"
                        + "聖水を" + game.gameData.vars[41] * 2
                        + "個手に入れた。";
                GameRules.addItem(game, 0, 209, game.gameData.vars[41] * 2);
                GameRules.levelUpUnit(game, game.hpValue, 1);
                game.gameData.vars[42] = -1;
                game.changeState(97);
                break;
            }
            // Only reached when nothing is pending. Held item 182 then sends the speaker to state 335
            // instead of ordinary chatter.
            if (game.gameData.itemCounts[182] > 0) {
                game.musicMode = 0;
                game.changeState(335);
                break;
            }
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        }
    }

// Scripted story scenes and timed event sequences: a companion joining, the years-later
// scene, sparring, the tournament, the journey, the return to town and the final move.

    public static void finishJoinEvent(GameView view) {
        // releaseJob and the joined flag both read hpValue, so they must run before it is set to
        // -1 near the end. Every cell change for the partner goes through vars[29], which the
        // caller must set first.
        GameRules.releaseJob(view, view.hpValue);
        view.cells[view.gameData.vars[29]].attrs[28] = 0;
        view.cells[view.gameData.vars[29]].attrs[0] = 11;
        view.cells[view.gameData.vars[29]].attrs[1] = 16;
        // The hero's cell 0 is moved to 14, 17 with attrs[2] set to 1, next to the partner's new
        // spot at 11, 16.
        view.cells[0].attrs[0] = 14;
        view.cells[0].attrs[1] = 17;
        view.cells[0].attrs[2] = 1;
        view.cells[view.gameData.vars[29]].attrs[4] = 0;
        view.cells[view.gameData.vars[29]].attrs[2] = 1;
        view.cells[view.gameData.vars[29]].attrs[3] = 11;
        // vars[31] is set to 0 only when both vars[31] and vars[30] are -1. If either already
        // holds a value, both are left unchanged.
        if (view.gameData.vars[31] == -1 && view.gameData.vars[30] == -1) {
            view.gameData.vars[31] = 0;
        }
        view.gameData.joined[view.hpValue] = 1;
        view.hpValue = -1;
        // updateUnitsAndSlots runs last, after the partner's cell and the joined flag are final.
        GameRules.updateUnitsAndSlots(view, false);
    }

    public static void playSixYearsLater(GameView view) {
        // The screen fades out before textA and the counters are reset and mode 429 is set, and
        // fades back in after. The scene therefore starts from countA 0 with no leftover text.
        MessageWindow.fade(view, 0);
        view.textA = "";
        view.countA = 0;
        view.messageTimer = 0;
        view.setMode(429);
        MessageWindow.fade(view, 1);
        while (true) {
            MessageWindow.sleep(view, 25L);
            view.countB++;
            view.countA++;
            // After 2400 ticks the scene ends once. Cell 2 is taken off the map (position -1,
            // attrs[3] 0) and its attrs[25] cleared, which is the flag runEvent tests to find
            // living units.
            if (view.countA >= 2400) {
                view.pendingState = 0;
                view.flagE = false;
                view.cells[2].attrs[0] = -1;
                view.cells[2].attrs[1] = -1;
                view.cells[2].attrs[3] = 0;
                view.cells[2].attrs[25] = 0;
                // The grave record is taken before the ages below are increased by six, so
                // graveAges[0] keeps cell 2's age at this point.
                view.gameData.graveNames[0] = GameRules.getUnitName(view, 2);
                // date packed as year * 10000 + month * 100 + day
                view.gameData.graveDates[0] = (view.gameData.vars[2] * 10000) + (view.gameData.vars[3] * 100) + view.gameData.vars[4];
                view.gameData.graveAges[0] = view.cells[2].attrs[21];
                // The hero's three slots, attrs[14] to attrs[16], go back into inventory through
                // addItem before cell 2's three are copied over them. Reversing this order would
                // drop the hero's own gear.
                GameRules.addItem(view, 0, view.cells[0].attrs[14], 1);
                GameRules.addItem(view, 0, view.cells[0].attrs[15], 1);
                GameRules.addItem(view, 0, view.cells[0].attrs[16], 1);
                view.cells[0].attrs[14] = view.cells[2].attrs[14];
                view.cells[0].attrs[15] = view.cells[2].attrs[15];
                view.cells[0].attrs[16] = view.cells[2].attrs[16];
                GameRules.refreshMapView(view);
                GameRules.openScreenWithMessage(view, "街に帰りました…");
                MessageWindow.waitForTap(view);
                // Each dialogue page sets the portrait with showAt, then textA, then waits in
                // waitForFrames. The first page also sets mode 97, and the later pages reuse it.
                MessageWindow.showAt(view, GameRules.getItemIcon(view, TextTable.portraits[0], 0), 0);
                view.textA = view.gameData.heroName + "「母さん！…父さんが、\n地下迷宮で…魔物に…」";
                view.setMode(97);
                MessageWindow.waitForFrames(view);
                MessageWindow.showAt(view, GameRules.getItemIcon(view, TextTable.portraits[1], 1), 0);
                view.textA = GameRules.getUnitName(view, 1) + "「…言わなくてもわかってる。\n戦士をお客様にする道具屋もまた、\n時には命を危険に晒す仕事。\nこれも宿命なのよ…」";
                MessageWindow.waitForFrames(view);
                MessageWindow.showAt(view, GameRules.getItemIcon(view, TextTable.portraits[0], 0), 0);
                view.textA = view.gameData.heroName + "「宿命って…母さん！\nそんな言葉で納得できないよ！\nうっ…うっ、父さん…」";
                MessageWindow.waitForFrames(view);
                MessageWindow.showAt(view, GameRules.getItemIcon(view, TextTable.portraits[1], 1), 0);
                view.textA = GameRules.getUnitName(view, 1) + "「" + view.gameData.heroName + "…\nお父さんに負けない商人になってね…\nさようなら、あなた…ううっ」";
                MessageWindow.waitForFrames(view);
                MessageWindow.fade(view, 0);
                view.setMode(103);
                view.textA = "…そして、六年の月日が流れた。";
                MessageWindow.waitForFrames(view);
                // All 225 cells gain six in attrs[21], cell 2 included, after its grave age has
                // been saved. vars[2], the year in the packed date above, moves forward by six to
                // match.
                for (int i = 0; i < 225; i++) {
                    view.cells[i].attrs[21] = view.cells[i].attrs[21] + 6;
                }
                view.gameData.vars[2] = view.gameData.vars[2] + 6;
                view.textA = "今後は、" + GameRules.getUnitName(view, 2) + "の代わりに\n" + GameRules.getUnitName(view, 1) + "が一緒に戦います。\n父の武器防具を形見にもらいました。";
                view.setMode(92);
                MessageWindow.fade(view, 1);
                view.messageDelay = 1000;
                // vars[148] is set to 1 only on this exit path, after mode 92 and the fade-in,
                // just before the loop returns.
                view.gameData.vars[148] = 1;
                return;
            }
            view.render();
        }
    }

    /**
     * This method is called once per tick and blocks nothing. countA increases at the end of every
     * call, even when selectedC is -1 and no case matches. Each stage resets countA to 0, and the
     * increment below then makes the next stage count from 1.
     */
    public static void updateSparring(GameView view) {
        switch (view.selectedC) {
            case 0:
                // Stage 0 fights unit 12 at tick 450, first hiding cell 26 (position -1, attrs[28]
                // 2) and setting vars[149] to -1. loopCounter comes from the opponent's attrs[11].
                // Stage 1 begins at tick 650.
                if (view.countA == 450) {
                    view.gameData.vars[149] = -1;
                    view.cells[26].attrs[28] = 2;
                    view.cells[26].attrs[0] = -1;
                    view.cells[26].attrs[1] = -1;
                    view.cells[26].attrs[2] = 0;
                    view.slotJ = -1;
                    view.hpValue = 12;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                if (view.countA == 650) {
                    view.selectedC = 1;
                    view.countA = 0;
                    break;
                }
                break;
            case 1:
                // Stage 1 fights unit 61 at tick 500 and moves to stage 2 at tick 700.
                if (view.countA == 500) {
                    view.slotJ = -1;
                    view.hpValue = 61;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                if (view.countA == 700) {
                    view.selectedC = 2;
                    view.countA = 0;
                    break;
                }
                break;
            case 2:
                // Stage 2 fights unit 26, the cell that stage 0 took off the map, at tick 500. The
                // wrap-up at tick 1300 fades the screen around the map refresh and the rewards.
                if (view.countA == 500) {
                    view.slotJ = -1;
                    view.hpValue = 26;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                // After the last bout selectedC becomes -1 and the counter stops being checked.
                // Reputation rises by 50 and actionCounts[13] is incremented once.
                if (view.countA == 1300) {
                    MessageWindow.fade(view, 0);
                    GameRules.refreshMapView(view);
                    GameRules.adjustReputation(view, 50);
                    view.gameData.actionCounts[13] = view.gameData.actionCounts[13] + 1;
                    view.selectedC = -1;
                    MessageWindow.fade(view, 1);
                    break;
                }
                break;
        }
        view.countA++;
    }

    public static void updateTournament(GameView view) {
        // The speaker's name is read once here, while hpValue still holds the speaker. Case -1
        // then replaces hpValue with the first opponent.
        String speakerName = GameRules.getUnitName(view, view.hpValue);
        switch (view.selectedC) {
            case -1:
                // Case -1 runs the whole opening in one call: the invitation line, a fade, mode
                // 10, the hero moved to 36, 36, and the first opponent drawn from eventSceneIds,
                // redrawing while isReserved is true. cursorRow2 keeps that opponent for the next
                // stage.
                view.textA = speakerName + "「ちょうどいい、今日は\n天下一拳法会じゃ！賞金も出るぞい。\nお前も参加するがよい」\n" + view.gameData.heroName;
                if (view.gameData.vars[143] <= 1) {
                    view.textA += "「そのつもりだぜ！」";
                } else {
                    view.textA += "「そのつもりよ！」";
                }
                view.setMode(97);
                MessageWindow.waitForFrames(view);
                MessageWindow.fade(view, 0);
                view.setMode(10);
                view.selectedC = 0;
                view.countA = 0;
                view.cells[0].attrs[0] = 36;
                view.cells[0].attrs[1] = 36;
                do {
                    view.hpValue = GameData2.eventSceneIds[view.randomInt(GameData2.eventSceneIds.length)];
                } while (GameRules.isReserved(view, view.hpValue));
                view.cursorRow2 = view.hpValue;
                MessageWindow.fade(view, 1);
                break;
            case 0:
                // Stage 0 starts the first bout at tick 200, and the second opponent is chosen
                // when the stage ends at tick 400.
                if (view.countA == 200) {
                    view.slotJ = -1;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                if (view.countA == 400) {
                    view.selectedC = 1;
                    view.countA = 0;
                    // second opponent must differ from the first
                    do {
                        view.hpValue = GameData2.eventSceneIds[view.randomInt(GameData2.eventSceneIds.length)];
                    } while (view.hpValue == view.cursorRow2 || GameRules.isReserved(view, view.hpValue));
                    break;
                }
                break;
            case 1:
                // Stage 1 fights the second opponent at tick 250. At tick 450 it chooses the final
                // opponent.
                if (view.countA == 250) {
                    view.slotJ = -1;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                if (view.countA == 450) {
                    view.selectedC = 2;
                    view.countA = 0;
                    // The final opponent is 54 or 37 with equal draw. 37 is replaced by 54 when
                    // isReserved says so, and 54 itself is not checked.
                    switch (view.randomInt(2)) {
                        case 0:
                            view.hpValue = 54;
                            break;
                        case 1:
                            view.hpValue = 37;
                            if (GameRules.isReserved(view, view.hpValue)) {
                                view.hpValue = 54;
                                break;
                            }
                            break;
                    }
                }
                break;
            case 2:
                if (view.countA == 250) {
                    view.slotJ = -1;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    // prize money, clamped to 100..1000
                    view.cursorCol2 = 100 + ((view.gameData.vars[2] - 6) * 100) + view.randomInt(100);
                    if (view.cursorCol2 < 100) {
                        view.cursorCol2 = 100;
                    }
                    if (view.cursorCol2 > 1000) {
                        view.cursorCol2 = 1000;
                    }
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                // The prize fixed at tick 250 is paid at tick 850, with the same reputation gain
                // and actionCounts[13] increase as sparring. Setting selectedC to -1 makes the
                // next call run the opening again.
                if (view.countA == 850) {
                    MessageWindow.fade(view, 0);
                    GameRules.addMoney(view, view.cursorCol2);
                    GameRules.adjustReputation(view, 50);
                    view.gameData.actionCounts[13] = view.gameData.actionCounts[13] + 1;
                    view.selectedC = -1;
                    MessageWindow.fade(view, 1);
                    break;
                }
                break;
        }
        view.countA++;
    }

    public static void playJourneyScene(GameView view) {
        // countA starts at 0 and mode 675 is set before the fade-in. The loop then runs more than
        // 750 ticks before it ends.
        view.countA = 0;
        view.messageTimer = 0;
        view.setMode(675);
        MessageWindow.fade(view, 1);
        while (true) {
            MessageWindow.sleep(view, 25L);
            view.countB++;
            view.countA++;
            if (view.countA > 750) {
                // On exit, party group 0 is placed at 16, 12 facing 1 as type 34. The battle uses
                // slotJ 34 and slotK 0, with loopCounter taken from levelExpTable[34][0].
                // startBattle runs before mode 65 is set.
                view.cells[0].attrs[2] = 0;
                view.gameData.groupX[0] = 16;
                view.gameData.groupY[0] = 12;
                view.gameData.groupDir[0] = 1;
                view.gameData.groupFrame[0] = 0;
                view.gameData.groupType[0] = 34;
                view.slotI = 0;
                view.slotJ = 34;
                view.slotK = 0;
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.startBattle(view);
                view.setMode(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
            view.render();
        }
    }

    public static void playReturnScene(GameView view) {
        MessageWindow.fade(view, 0);
        view.textA = "";
        view.countA = 0;
        view.setMode(676);
        MessageWindow.fade(view, 1);
        while (true) {
            MessageWindow.sleep(view, 25L);
            view.countB++;
            view.countA++;
            // After 2100 ticks cell 26 gets its four values from characterDefaults[26]: columns 0
            // to 3 map to attrs[28], attrs[0], attrs[1] and attrs[2]. attrs[3] is cleared before
            // the map refresh and the town message.
            if (view.countA >= 2100) {
                view.pendingState = 0;
                view.flagE = false;
                view.cells[26].attrs[28] = TextTable.characterDefaults[26][0];
                view.cells[26].attrs[0] = TextTable.characterDefaults[26][1];
                view.cells[26].attrs[1] = TextTable.characterDefaults[26][2];
                view.cells[26].attrs[2] = TextTable.characterDefaults[26][3];
                view.cells[26].attrs[3] = 0;
                GameRules.refreshMapView(view);
                GameRules.openScreenWithMessage(view, "街に帰りました…");
                return;
            }
            // At tick 1600, party group 0 moves to 0, 0 partway through the scene, before the exit
            // at 2100.
            if (view.countA == 1600) {
                view.gameData.groupX[0] = 0;
                view.gameData.groupY[0] = 0;
            }
            view.render();
        }
    }

    public static void playFinaleScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.setMode(680);
        MessageWindow.fade(view, 1);
        while (true) {
            MessageWindow.sleep(view, 25L);
            view.countB++;
            // Here countA is tested before it is increased. At 1950, flagN stays set across a fade
            // out and back in, and then flagO is set for the next part.
            if (view.countA == 1950) {
                view.flagN = true;
                MessageWindow.fade(view, 0);
                MessageWindow.fade(view, 1);
                view.flagN = false;
                view.flagO = true;
            }
            // At 2201 the hero is moved to the map at 6, 69 with attrs[2] 0. vars[49] and vars[50]
            // get 6, 68, three more vars are reset, subMode is set to 0 and map layer 1 is loaded,
            // all while the screen is faded out.
            if (view.countA == 2201) {
                MessageWindow.fade(view, 0);
                view.flagO = false;
                view.gameData.vars[25] = 1;
                view.gameData.vars[26] = 0;
                view.gameData.vars[65] = -1;
                view.cells[0].attrs[0] = 6;
                view.cells[0].attrs[1] = 69;
                view.cells[0].attrs[2] = 0;
                view.gameData.vars[49] = 6;
                view.gameData.vars[50] = 68;
                view.subMode = 0;
                GameRules.loadMapLayer(view, 1);
                MessageWindow.fade(view, 1);
            }
            view.countA++;
            // After tick 2950, cell 43 is restored from characterDefaults[43] in the same column
            // order as cell 26 in the return scene. Its unit state is set to 1, and then mode 10
            // is set with a fade-in.
            if (view.countA > 2950) {
                MessageWindow.fade(view, 0);
                view.cells[43].attrs[28] = TextTable.characterDefaults[43][0];
                view.cells[43].attrs[0] = TextTable.characterDefaults[43][1];
                view.cells[43].attrs[1] = TextTable.characterDefaults[43][2];
                view.cells[43].attrs[2] = TextTable.characterDefaults[43][3];
                view.cells[43].attrs[3] = 0;
                GameRules.setUnitState(view, 43, 1);
                GameRules.refreshMapView(view);
                view.setMode(10);
                MessageWindow.fade(view, 1);
                return;
            }
            view.render();
        }
    }


	public static void playIntroScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.changeState(431);
        // Only at eventProgress[33] of 47 does processEvent run and the scene play from tick 0.
        // Any other value jumps to 4050 and places actor 1 directly, so the tick 3150 step is
        // skipped and about 200 ticks remain before the battle.
        if (view.gameData.eventProgress[33] != 47) {
            view.countA = 4050;
            view.gameData.actorX[1] = 16;
            view.gameData.actorY[1] = 15;
            view.gameData.actorDir[1] = 1;
            view.gameData.actorFrame[1] = 0;
            view.gameData.actorKind[1] = 36;
        } else {
            EventScript.processEvent(view);
        }
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // At tick 3150 actor 1 is placed as kind 36 at 16, 15 while the window mode is 0 and
            // flagN is set. The extra increment means that tick counts twice.
            if (view.countA == 3150) {
                view.flagN = true;
                MessageWindow.setWindowMode(view, 0);
                view.gameData.actorX[1] = 16;
                view.gameData.actorY[1] = 15;
                view.gameData.actorDir[1] = 1;
                view.gameData.actorFrame[1] = 0;
                view.gameData.actorKind[1] = 36;
                view.countA++;
                MessageWindow.setWindowMode(view, 1);
                view.flagN = false;
            }
            // After tick 4250 actor 0 is removed and the battle is set up with slotJ 36, slotK 0
            // and loopCounter from levelExpTable[36][0]. This uses resetBattle and changeState,
            // where the older scenes use startBattle and setMode.
            if (++view.countA > 4250) {
                view.gameData.actorX[0] = -1;
                view.gameData.actorY[0] = -1;
                view.slotI = 0;
                view.slotJ = 36;
                view.slotK = 0;
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.resetBattle(view);
                view.changeState(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
            view.drawFrame();
        }
    }
	public static void playMotherScene(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(432);
        // Actor 0 is placed at 15, 14 while the window mode is 0, before the scene's first frame
        // is shown.
        view.gameData.actorX[0] = 15;
        view.gameData.actorY[0] = 14;
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // This check runs before the increment, so actor 1 leaves on the tick where countA
            // still reads 1025, halfway through the scene.
            if (view.countA == 1025) {
                view.gameData.actorX[1] = -1;
                view.gameData.actorY[1] = -1;
            }
            if (++view.countA >= 2050) {
                view.pendingState = 0;
                view.flagE = false;
                // processEvent runs before the town message. After the message, four alternating
                // pages follow, each set up with showText for face 0 or 1 and paused through
                // pauseAndRefresh. State 97 is set once and reused for all four, and state 10
                // closes the scene.
                EventScript.processEvent(view);
                GameRules.openScreenWithMessage(view, "街に帰りました。");
                MessageWindow.clearMessage(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「母さん…俺は、母さんと\n" + "たとえ血がつながってなくても」";
                view.changeState(97);
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[1], view.hpValue), 0);
                view.textA = String.valueOf(GameRules.getUnitName(view, 1)) + "「…お前は赤ん坊の頃、\n店の前に捨てられていたの。\n" + "でも、" + view.gameData.playerName + "はいつまでも私の子よ。\n" + "それは全く変わらないからね」";
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「母さん…俺は父さんの仇を\n" + "討つよ。仇というだけでなく、あんな\n" + "奴を放っておくのは世のために\n" + "ならないから」";
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[1], view.hpValue), 0);
                view.textA = String.valueOf(GameRules.getUnitName(view, 1)) + "「仇討ちなんかしてほしくない\n" + "けど…お前がそうしたいと思うなら。\n" + "商売はリスクが伴うものってお父さんも\n" + "よく言ってたね…」";
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「しかし三将軍…" + GameData2.enemyNamesByType[35][0] + "の\n" + "てがかりは俺にはない…剣術の国の\n" + "王は何かつかんだだろうか？\n" + "行ってみるかな」";
                EventScript.pauseAndRefresh(view);
                view.changeState(10);
                return;
            }
            view.drawFrame();
        }
    }
	public static void playTimedTransition(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.changeState(677);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // The counter is increased before the test, so exactly 750 frames are drawn. Then the
            // battle starts with slotJ 34, the same setup as playJourneyScene but through
            // resetBattle.
            if (++view.countA <= 750) {
                view.drawFrame();
            } else {
                view.slotI = 0;
                view.slotJ = 34;
                view.slotK = 0;
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.resetBattle(view);
                view.changeState(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
        }
    }
	public static void playFatherInquiry(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(678);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // After 2000 ticks processEvent runs, the town message is shown, and the closing line
            // is left in state 97 for the caller.
            if (++view.countA >= 2000) {
                view.pendingState = 0;
                view.flagE = false;
                EventScript.processEvent(view);
                GameRules.openScreenWithMessage(view, "街に帰りました。");
                MessageWindow.clearMessage(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「結局、親父の仇では\n" + "無かった…また剣術の国の王に\n" + "情報を聞きに行くか」";
                view.changeState(97);
                return;
            }
            // This test comes after the increment, so actor 0 moves to 0, 0 on the 750th tick.
            if (view.countA == 750) {
                view.gameData.actorX[0] = 0;
                view.gameData.actorY[0] = 0;
            }
            view.drawFrame();
        }
    }
	public static void playMapChangeScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        // flagB is cleared before state 440 is set, and only this scene clears it.
        view.flagB = false;
        view.changeState(440);
        // As with the intro, only eventProgress[33] of 55 runs processEvent and plays in full. Any
        // other value jumps to 4050, so the steps at 2749 and 3750 never fire and actor 1 is never
        // shown.
        if (view.gameData.eventProgress[33] != 55) {
            view.countA = 4050;
        } else {
            EventScript.processEvent(view);
        }
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // Actor 1 appears as kind 33 at 16, 11 on tick 2749 and is removed on tick 3750,
            // inside the same flagN and window-mode wrap as the intro.
            if (2749 == view.countA) {
                view.gameData.actorX[1] = 16;
                view.gameData.actorY[1] = 11;
                view.gameData.actorDir[1] = 1;
                view.gameData.actorFrame[1] = 0;
                view.gameData.actorKind[1] = 33;
            }
            if (3750 == view.countA) {
                view.flagN = true;
                MessageWindow.setWindowMode(view, 0);
                view.gameData.actorX[1] = -1;
                view.gameData.actorY[1] = -1;
                MessageWindow.setWindowMode(view, 1);
                view.flagN = false;
            }
            // The battle uses slotJ 35 with loopCounter from levelExpTable[35][0], otherwise the
            // same as the intro's exit.
            if (++view.countA > 4250) {
                view.slotI = 0;
                view.slotJ = 35;
                view.slotK = 0;
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.resetBattle(view);
                view.changeState(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
            view.drawFrame();
        }
    }
	public static void playStreetReturnScene(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(441);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // Phase one lasts 1000 ticks, and at tick 275, tested before the increment, actor 0
            // moves to 0, 0.
            if (view.countA == 275) {
                view.gameData.actorX[0] = 0;
                view.gameData.actorY[0] = 0;
            }
            if (++view.countA >= 1000) {
                break;
            }
            view.drawFrame();
        }
        // Between the phases, a window is drawn at 128, 0, sound 5 plays and state 442 starts with
        // countA back at 0. pendingState is reset to 0 just before the second loop.
        MessageWindow.setWindowMode(view, 0);
        MessageWindow.drawWindow(view, 128, 0);
        view.playSound2(5);
        view.changeState(442);
        view.countA = 0;
        MessageWindow.setWindowMode(view, 1);
        view.pendingState = 0;
        while (true) {
            MessageWindow.waitFrames(view, 25);
            // Leaving needs both conditions: at least 650 ticks have passed and pendingState is
            // nonzero. This loop never sets pendingState, so it keeps drawing until pendingState
            // is changed elsewhere. Unlike the other loops, it does not advance countB.
            if (++view.countA >= 650 && view.pendingState != 0) {
                EventScript.processEvent(view);
                view.pendingState = 0;
                view.flagE = false;
                GameRules.openScreenWithMessage(view, "自分の街に帰りました。");
                return;
            }
            view.drawFrame();
        }
    }
	public static void playReturnToStreet(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(450);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // After 2100 ticks, pendingState and flagE are cleared before processEvent runs, and
            // the town message follows.
            if (++view.countA >= 2100) {
                view.pendingState = 0;
                view.flagE = false;
                EventScript.processEvent(view);
                GameRules.openScreenWithMessage(view, "街に帰りました…");
                return;
            }
            view.drawFrame();
        }
    }
	public static void playEndingCredits(GameView view) {
        // The closing line from masterNames[hpValue] is drawn and cleared before state 443. State
        // 443 then shows the credit cards.
        view.textA = TextTable.masterNames[view.hpValue] + "「ついに全て達成じゃ！\n" + "最難関の試練をクリアできたのう。\n" + "私の体調も心なしかよくなったような」\n" + view.gameData.playerName + "「それは良かったです」";
        view.drawFrame();
        MessageWindow.clearMessage(view);
        MessageWindow.setWindowMode(view, 0);
        view.changeState(443);
        // Each card switches the window mode to 0, sets textA, switches it back to 1 and waits
        // 10000 frames.
        view.textA = "- 道具屋の人生 -\n\n" + "開発スタッフ";
        MessageWindow.setWindowMode(view, 1);
        view.playSound2(5);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "企画\n\nサンプル工房";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "イラスト\n\n架空花子";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "ドット絵\n\n架空次郎";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "プログラム\n\nサンプル工房";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        // The last card gets no wait: clearMessage follows at once. After it, the final line is
        // shown in state 97 with sound 0, and state 10 ends the sequence.
        view.textA = "(C)サンプル工房\n\nThank You For Playing!";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.clearMessage(view);
        MessageWindow.setWindowMode(view, 0);
        view.textA = TextTable.masterNames[view.hpValue] + "「今後も頑張ってください。\n" + "私はもう試練を思いつくことは\n" + "できませんが…ゲホゲホ」";
        view.changeState(97);
        MessageWindow.setWindowMode(view, 1);
        view.playSound2(0);
        MessageWindow.clearMessage(view);
        view.changeState(10);
    }

	/**
	 * Story step 39 on the deep floor of dungeon 4 (DungeonEvents), the west dungeon of the
	 * science country: the finale of state 680, which leaves the hero on the world map beside that
	 * dungeon's entrance with the airship landed next to him; then the step moves on.
	 */
	public static void playStoryScene(GameView view) {
		// playFinaleScene blocks until its loop returns after tick 2950. Only then does
		// processEvent run, so the event step sees the restored map state.
		playFinaleScene(view);
		EventScript.processEvent(view);
	}

	/**
	 * Proposal to unit hpValue (FieldEvent.handleTalk, after its refusals: family, gender, key
	 * roles, the story gates, former partners, another spouse, a busy spouse). Accepted at full
	 * friendship (attrs[19] 200, which item 221 gives at once): the wedding with music 7, then the
	 * spouse (vars[29]) moves in through finishJoinEvent. Refused otherwise.
	 */
	public static void handleProposal(GameView gv) {
		// The name is read while hpValue still points at the unit, because finishJoinEvent sets
		// hpValue to -1.
		String name = GameRules.getUnitName(gv, gv.hpValue);
		// The threshold is strict. For example, attrs[19] of 199 is refused and 200 is accepted. A
		// refusal changes nothing but the text and state 97.
		if (gv.cells[gv.hpValue].attrs[19] < 200) {
			gv.textA = name + "に断られました。\n友好度が足りません。";
			gv.changeState(97);
			return;
		}
		// vars[29] must be set before finishJoinEvent, which moves cell vars[29] into the home.
		// The wedding line shows in state 92 and waits for waitForFrames before the fade.
		gv.gameData.vars[29] = gv.hpValue;
		gv.playSound2(7);
		gv.textA = gv.gameData.heroName + "と" + name + "は\n結婚しました。";
		gv.changeState(92);
		gv.drawFrame();
		MessageWindow.waitForFrames(gv);
		MessageWindow.fade(gv, 0);
		// The partner joins while the screen is faded out. Then state 10 and the map refresh come
		// before the fade-in, so the new layout appears all at once.
		finishJoinEvent(gv);
		gv.changeState(10);
		GameRules.refreshMapView(gv);
		MessageWindow.fade(gv, 1);
	}

	/**
	 * Talk: the line of unit hpValue into textA, from what is held for it (no dialogue table
	 * exists): the name with the title, the relation to the hero (spouse, child, family, tenant)
	 * and the friendship. The caller then shows state 355.
	 */
	public static void appendDialogue(GameView game) {
		// textA is always replaced, never appended to, so any earlier text for this speaker is
		// lost once this runs.
		int u = game.hpValue;
		String name = GameRules.getUnitName(game, u);
		// An empty title leaves no prefix. Otherwise the title and の come before the name inside
		// the quote.
		String title = TextTable.titles[u].equals("") ? "" : TextTable.titles[u] + "の";
		String relation = "";
		// The relation checks run in a fixed order: spouse (vars[29]), then child (vars[30]), then
		// any unit isReserved reports, then facility residents. Only the first match is used, and
		// a unit matching none shows just its friendship.
		if (u == game.gameData.vars[29]) {
			relation = "配偶者　";
		} else if (u == game.gameData.vars[30]) {
			relation = "子供　";
		} else if (GameRules.isReserved(game, u)) {
			relation = "家族　";
		} else if (game.cells[u].attrs[22] > 2) {
			// The facility name comes from facilityTypes[attrs[22] - 3]. For example, attrs[22] of
			// 4 reads facilityTypes[1] and uses that entry of facilityNames.
			relation = GameData2.facilityNames[game.gameData.facilityTypes[game.cells[u].attrs[22] - 3]] + "の住人　";
		}
		game.textA = name + "「" + title + name + "です」\n" + relation + "友好度 " + game.cells[u].attrs[19];
	}

	/**
	 * Advice of the adviser unit (vars[191]) for state 780. No hint table exists, so in plainest
	 * form it names the adviser and the story step.
	 */
	public static void appendHelpHint(GameView game) {
		// The adviser is named from hpValue. Every caller first checks that vars[191] equals
		// hpValue, so this is the adviser. vars[33] is printed as the raw story step number.
		game.textA = GameRules.getUnitName(game, game.hpValue) + "の助言\nストーリー進行：" + game.gameData.vars[33];
	}
}
