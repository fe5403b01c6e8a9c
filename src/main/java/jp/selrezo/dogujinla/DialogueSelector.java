package jp.selrezo.dogujinla;

public class DialogueSelector {

    // Runs the talk event of the character at game.cursorRow2.
    public static void runEvent(GameView game) {
        // This counter is shared between cases: case 163 uses it as a retry counter and the
        // sceneKinds case 3 uses it as a found flag. Each case only reads it after setting it
        // itself.
        int i = 0;
        switch (game.cursorRow2) {
        case 6:
            // The checks run in order: vars[9] going first lets it take precedence over a pending
            // pick in vars[6], and the visit count is updated only when neither applies.
            if (game.gameData.vars[9] > 0) {
                game.changeState(30);
                break;
            }
            if (game.gameData.vars[6] != -1) {
                CraftMenu.commitPick(game);
                break;
            }
            GameRules.updateVisitorCount(game, 0);
            game.changeState(25);
            break;
        case 7:
            // vars[13] above 0 goes to state 38 before any finished order is handed over.
            if (game.gameData.vars[13] > 0) {
                game.changeState(38);
                break;
            }
            if (game.gameData.vars[10] != -1) {
                // Item 372 is handled apart from other orders. The ordered amount in vars[11] is
                // added to one of four totals, vars[177] to vars[180], chosen by which materialIds
                // entry matches vars[12]. Then a single item 372 is granted instead of vars[11]
                // items.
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
                    // Each total is capped at 10000 after the addition. For example, 9990 plus 30
                    // leaves 10000, not 10020. If vars[12] matches no material, nothing is added,
                    // but the caps and the single item still apply.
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
                    game.scrollOffset = game.gameData.vars[12];
                    game.cursorRow = game.gameData.vars[11];
                    GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                }
                // The order is cleared before the unit levels up and the state changes, so talking
                // again falls through to the visit branch instead of granting the items twice.
                game.gameData.vars[10] = -1;
                game.gameData.vars[11] = -1;
                GameRules.levelUpUnit(game, 7, 1);
                game.changeState(39);
                break;
            }
            GameRules.updateVisitorCount(game, 0);
            game.changeState(33);
            break;
        case 8:
            if (game.gameData.vars[14] > 0) {
                game.textA =
                        (GameData.speakerNames[8] + "「もうちょい待ってろ！\n"
                                + "俺の仕事は早さじゃなくて、\n" + "質が売りだからな！\n" + "それが俺の大工としての誇りよ！」");
                game.changeState(97);
                break;
            }
            // A nonzero stats[3] on the speaker blocks the request even when no work is running.
            if (game.cells[game.cursorRow2].stats[3] != 0) {
                game.textA = (GameData.speakerNames[8] + "「後にしてくれっ！\n" + "俺が自分の家にいるときに\n"
                        + "頼んでくれよ」");
                game.changeState(97);
                break;
            }
            game.musicMode = 1;
            game.changeState(40);
            break;
        case 13:
            game.musicMode = 0;
            game.changeState(150);
            break;
        case 29:
            // vars[32] is a one-time trigger and is cleared before the line is shown, so the next
            // talk falls through to normal talk. vars[143] of 1 or less selects the first wording,
            // here and in the later player lines.
            if (game.gameData.vars[32] != 0) {
                game.gameData.vars[32] = 0;
                if (game.gameData.vars[143] <= 1) {
                    game.textA = (game.gameData.childName + "「ねえ。なんで\n"
                            + "ママはいなくなったの？\n" + "ママに会いたいよ、パパ…」");
                } else {
                    game.textA = (game.gameData.childName + "「ねえ。なんで\n"
                            + "パパはいなくなったの？\n" + "パパに会いたいなぁ…」");
                }
                game.messageDelay = 1000;
                game.changeState(97);
                break;
            }
            MessageWindow.showTalk(game,
                    GameRules.composeTalk(game, GameData.speakerTalks[game.cursorRow2], game.cursorRow2), 0);
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        // The greeting is drawn at once, while still in state 97, before the switch to the menu
        // state 170. The same pattern of state 97 or 355, then drawFrame and drawText, then a new
        // state recurs below.
        case 38:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「ドーモ。忍者です。\n"
                    + "報酬次第でいい仕事しますよ」\n" + game.gameData.playerName + "「何ができる？」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 0;
            game.changeState(170);
            break;
        case 48:
            if (game.gameData.vars[190] > 0) {
                // The remaining time is counted in steps of 60 and shown as whole hours, rounded
                // down. For example, 150 shows "2", and anything from 1 to 59 gives 0, which
                // selects the "almost done" line.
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
            // vars[187] works as the pending flag, with -1 meaning no order. vars[189] and
            // vars[188] hold the item and the count to hand over, and both are read before the
            // flags are cleared.
            if (game.gameData.vars[187] != -1) {
                game.scrollOffset = game.gameData.vars[189];
                game.cursorRow = game.gameData.vars[188];
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                game.gameData.vars[187] = -1;
                game.gameData.vars[188] = -1;
                GameRules.levelUpUnit(game, 48, 1);
                game.changeState(97);
                game.textA = (GameData.speakerNames[48] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来ましたぞ！\n" + "受け取りなさい！」");
                game.changeState(97);
                break;
            }
            GameRules.updateVisitorCount(game, 0);
            game.changeState(765);
            break;
        case 73: {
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
            // Only units 4 to 224 are compared. The comparison is strict, so on a tie the lower
            // index is kept. For example, if units 10 and 40 both hold the minimum, unit 10 is
            // named.
            for (int depth = 4; depth < 225; ++depth) {
                if (game.cells[depth].stats[25] != 0 && GameRules.isMovable(game, depth)
                        && game.cells[depth].stats[19] < game.cells[kabuCursor].stats[19]) {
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
            // The chosen unit is passed on in cursorCol2 so that state 735 can act on the unit the
            // bird named.
            game.cursorCol2 = kabuCursor;
            game.musicMode = 1;
            game.changeState(735);
            break;
        }
        case 77:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「俺は天才だ…なぜ皆俺を\n"
                    + "認めぬのだ！俺の拳法の研究には\n" + "もっと実験台が必要！お前、\n" + "俺のデク人形にならないか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(789);
            break;
        case 80:
            if (game.gameData.vars[115] > 0) {
                int bit = game.gameData.vars[115] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[112]]
                            + game.gameData.vars[113] + "個の\n" + "調合は" + "あと少しで終わるわよ。\n"
                            + "そこでまっていたら？」");
                } else {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[112]]
                            + game.gameData.vars[113] + "個の\n" + "調合はあと" + bit + "時間位かかるわ。\n"
                            + "ロリーと違って私は忙しいのよ」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[112] != -1) {
                // Item 153 is special. Its yield depends on the variant in vars[114]:
                // count*4+randomInt(6) for 0, count*2+randomInt(5) for 1, count*3+randomInt(6) for
                // 3. Any other variant leaves cursorRow as it was.
                switch (game.gameData.vars[112]) {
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
                    // Other items take their result from itemAttributes: [0] is the product id,
                    // with -1 meaning the brew fails, [1] is the multiplier, and [2]+3 bounds the
                    // random bonus. For example, with count 2, [1]=5 and [2]=1, the yield is
                    // 10+randomInt(4).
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
                // The order is cleared before the result is reported, whether the brew succeeded
                // or failed, so a failed brew still uses up the order.
                game.gameData.vars[112] = -1;
                game.gameData.vars[113] = -1;
                // scrollOffset is -1 only when the attribute table has no product. The case 153
                // path always leaves it at 0, 1, 3 or another vars[114] value.
                if (game.scrollOffset == -1) {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「どうやら錬金は\n"
                            + "失敗に終わったわ。だから無理って\n" + "言ったのよー」");
                } else {
                    GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                    GameRules.levelUpUnit(game, 80, 1);
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                            + "個\n" + "出来たわよ。はい！\n" + "感謝してちょうだいね」");
                }
                game.changeState(97);
                break;
            }
            GameRules.updateVisitorCount(game, 0);
            game.changeState(25);
            break;
        case 85:
            // The request is made only while vars[195] is below 200. After that the speaker uses
            // normal talk.
            if (game.gameData.vars[195] < 200) {
                String material = ItemNames.itemNames[204];
                game.textA = (GameData.speakerNames[game.cursorRow2]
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
                    (GameData.speakerNames[game.cursorRow2]
                            + "「わしは地上最強の生物を\n" + "この手で作り上げたい…\n" + "貴様、わしに改造させろ！」\n"
                            + game.gameData.playerName + "「えっ！？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.eventValue = 400;
            game.musicMode = 1;
            game.changeState(740);
            break;
        case 94:
            // When vars[191] names this speaker, the help hint replaces the case's own content.
            // The same check opens several other cases and the default.
            if (game.gameData.vars[191] == game.cursorRow2) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // vars[193] makes the flower gift one-time. The amount is randomInt(2)+2 of item 218.
            if (game.gameData.vars[193] == 0) {
                int flowers = game.randomInt(2) + 2;
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「あらちょうどいいところに、\n"
                        + "隣のお庭で摘んだお花をあげましょう\n" + "もっと欲しければ別の日にね」\n"
                        + ItemNames.itemNames[218] + "を" + flowers + "個貰った。");
                game.gameData.vars[193] = 1;
                GameRules.addItem(game, 0, 218, flowers);
            } else {
                DialogueSelector.appendDialogue(game);
            }
            game.changeState(355);
            break;
        case 107:
            if (game.gameData.vars[191] == game.cursorRow2) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「うちは占い得意なんや。\n"
                    + "あなたもスピリチュアルな占い\n" + "してあげようか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.eventValue = 100;
            game.musicMode = 1;
            game.changeState(736);
            break;
        case 112:
            if (game.gameData.vars[191] == game.cursorRow2) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // The offer appears only when cell 0's stats[10] is below stats[11]. eventValue
            // carries the 50 G fee into state 788.
            if (game.cells[0].stats[10] < game.cells[0].stats[11]) {
                game.eventValue = 50;
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「あなた体力が落ちてるわね。\n" + "私が診てあげてもいいけど、どうする？\n"
                        + "治療費は" + game.eventValue + "Gよ」");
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
            if (game.gameData.vars[160] > 0) {
                int bit = game.gameData.vars[160] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[157]]
                            + game.gameData.vars[158] + "個の\n" + "製作は" + "あと少しで終わります。\n"
                            + "そこで待っててね」");
                } else {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[157]]
                            + game.gameData.vars[158] + "個の\n" + "製作はあと" + bit + "時間位かかります。\n"
                            + "もう少し待っててね」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[157] != -1) {
                // 240 is the product used when vars[157] is not listed in bundleItemIds. Row 0 of
                // that table holds the ordered ids and row 1 holds the matching products at the
                // same index.
                game.scrollOffset = 240;
                for (int ms = 0; ms < ItemNames.bundleItemIds[0].length; ++ms) {
                    if (ItemNames.bundleItemIds[0][ms] == game.gameData.vars[157]) {
                        game.scrollOffset = ItemNames.bundleItemIds[1][ms];
                        break;
                    }
                }
                // The yield is three per ordered unit plus a random bonus bounded by the count.
                // For example, an order of 4 gives 12+randomInt(4).
                game.cursorRow = game.gameData.vars[158] * 3 + game.randomInt(game.gameData.vars[158]);
                game.gameData.vars[157] = -1;
                game.gameData.vars[158] = -1;
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                GameRules.levelUpUnit(game, 115, 1);
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来ました！\n" + "きっと美味しいですよ！」");
                game.changeState(97);
                break;
            }
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「いらっしゃいませ、\n"
                    + "ユキホー製菓です。ご依頼を受けて、\n" + "ヤマトの国のお菓子を作っています」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 0;
            game.changeState(720);
            break;
        case 116:
            if (game.gameData.vars[156] > 0) {
                int bit = game.gameData.vars[156] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[155]] + "の製作は\n"
                            + "もう少しで終わりまっせ！」");
                } else {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[155]] + "の製作は、\n"
                            + "あと" + bit + "時間かかるで！\n" + "もうしばらく待ちーや！」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[155] != -1) {
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「またせたな！\n"
                        + ItemNames.itemNames[game.gameData.vars[155]] + "が完成したで！\n"
                        + "さあもってけ！」\n" + ItemNames.itemNames[game.gameData.vars[155]]
                        + "を１つ受け取った。");
                // The finished piece is always granted as a single item, whatever was ordered.
                // Both order slots are reset to -1 afterwards.
                GameRules.addItem(game, 0, game.gameData.vars[155], 1);
                game.gameData.vars[155] = -1;
                game.gameData.vars[156] = -1;
                game.changeState(97);
                break;
            }
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「イケーア家具店によう来た！\n"
                    + "材料と代金を頂ければ、\n" + "お望みの家具を作ったるで！」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.changeState(715);
            game.musicMode = 0;
            break;
        case 126:
            // vars[79] makes the introduction play only on the first visit. The exchange menu,
            // state 705, opens every time.
            if (game.gameData.vars[79] == 0) {
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「いらっしゃいませ、ここは\n"
                        + "証券取引所です。\n" + "株の売買が出来ますよ」\n"
                        + game.gameData.playerName + "「株ねえ…儲かるの？」");
                game.changeState(97);
                game.messageDelay = 1000;
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「安い時に買って、高い時に\n"
                        + "売れば大儲けですよ！」\n"
                        + game.gameData.playerName + "「そりゃそうだろうけど。\n" + "どうやったら値動きするんだ？」");
                game.messageDelay = 1000;
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (GameData.speakerNames[game.cursorRow2]
                        + "「その株の店の売上が\n" + "伸びれば上がります。ただし、\n"
                        + "恐慌でドカンと下がることも\n" + "あるかもねー」\n");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (game.gameData.playerName + "「なにそれ怖い」\n"
                        + GameData.speakerNames[game.cursorRow2]
                        + "「でも株を沢山持っていると\n" + "それぞれの店で株主優待を\n"
                        + "受けられますよ。きっとお得！」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA = (game.gameData.playerName + "「それは悩むなあ」\n"
                        + GameData.speakerNames[game.cursorRow2] + "「株はあくまで余剰資産で\n"
                        + "投資するもの。\n" + "ご利用は計画的に！」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.gameData.vars[79] = 1;
            }
            game.musicMode = 0;
            game.changeState(705);
            break;
        case 145:
            if (game.gameData.vars[191] == game.cursorRow2) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「私の魔法講義を受けたい\n"
                    + "のかしら？魔法少女体験コース\n" + "行ってみましょうか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.eventValue = 100;
            game.musicMode = 1;
            game.changeState(738);
            break;
        case 157:
            game.musicMode = 1;
            game.changeState(782);
            break;
        case 158: {
            // This sums the player's counts of the seven items 359 to 365. The test passes once
            // the total reaches 7, so duplicates of one item also count towards it.
            int bugs = GameRules.getEquippedItemCount(game, 0, 359) + GameRules.getEquippedItemCount(game, 0, 360)
                    + GameRules.getEquippedItemCount(game, 0, 361) + GameRules.getEquippedItemCount(game, 0, 362)
                    + GameRules.getEquippedItemCount(game, 0, 363) + GameRules.getEquippedItemCount(game, 0, 364)
                    + GameRules.getEquippedItemCount(game, 0, 365);
            // Holding item 374 takes priority over the collection check, so this line is shown
            // even when all seven items are held.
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
            game.battleTarget = -1;
            game.battleTimeLimit = 20000;
            // The speaker's stats[12] is kept in eventValue before it is raised to 1000 for this
            // battle. Anything that writes eventValue in between would lose the old value.
            game.eventValue = game.cells[game.cursorRow2].stats[12];
            game.cells[game.cursorRow2].stats[12] = 1000;
            // The battle fields must be set before resetBattle runs and before the switch to state
            // 65.
            BattleEngine.resetBattle(game);
            game.changeState(65);
            break;
        }
        case 159:
            // The tax request appears only while the player holds no item 350.
            if (GameRules.getEquippedItemCount(game, 0, 350) <= 0) {
                game.textA =
                        (GameData.speakerNames[game.cursorRow2]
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
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「ここは年金課です。あなたの\n"
                    + "資産を積み立てれば少しずつ\n" + "増えますよ！安定した老後のために\n" + "是非預け入れを！」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(784);
            break;
        case 162:
            // -1 means no item was found to offer, and normal talk follows instead.
            game.scrollOffset = GameRules.pickStockedItem(game, 0);
            if (game.scrollOffset != -1) {
                game.textA =
                        (GameData.speakerNames[game.cursorRow2]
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
                // The pick is offset by 3, so units below 3 are never drawn. If none of the 100
                // picks has a nonzero stats[25], the last pick is used anyway and that unit is
                // named.
                game.eventValue = game.randomInt(222) + 3;
                if (game.cells[game.eventValue].stats[25] != 0) {
                    break;
                }
            }
            game.textA =
                    (GameData.speakerNames[game.cursorRow2] + "「ここは暗殺課だ…お前…\n"
                            + GameRules.getUnitName(game, game.eventValue) + "を" + "消したがってるだろ…\n"
                            + "俺が殺ってやろうか？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(787);
            break;
        case 165:
            if (game.gameData.vars[191] == game.cursorRow2) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // vars[194] makes the book gift one-time. The amount is randomInt(2)+1 of item 230.
            if (game.gameData.vars[194] == 0) {
                int bits = game.randomInt(2) + 1;
                game.textA =
                        (GameData.speakerNames[game.cursorRow2] + "「今日はオススメの本が\n" + "ありますのよ。貸出しますので\n"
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
                    (GameData.speakerNames[game.cursorRow2] + "「私はモンスター改造手術を\n"
                            + "研究している…どうだ君、実験台に\n" + "なってみないかね？」\n"
                            + game.gameData.playerName + "「えっ！？」");
            game.changeState(355);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.eventValue = 1000;
            game.musicMode = 1;
            game.changeState(739);
            break;
        case 177:
            game.textA =
                    (GameData.speakerNames[game.cursorRow2] + "「私のぱふぱふをお望み\n"
                            + "ですか？うれしゅうございますわ。\n"
                            + "きっと貴方様の身の守りが\n" + "上がりますわよ」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 178:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「私のご指名ね！\n"
                    + "もっと指名して養ってちょうだい。\n" + "私とぱふぱふすればスロットで\n" + "きっと負け無しよー」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 179:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「ご指名かしら？\n"
                    + "私、結構料理得意なのよね。\n" + "私がぱふぱふしたらお腹が\n" + "すかなくなるかも？」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 180:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「ご指名でしょうか。\n"
                    + "私のぱ、ぱふぱふは…魔法に効果が\n" + "あるかもしれません…」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 181:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「はぁ？私を指名すんの？\n"
                    + "そうね、私のぱふぱふであんたなんか\n" + "もう眠らせてあげないわよっ！」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 182:
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「私のご指名かしら。\n"
                    + "私、戦いも得意なのよね。\n" + "私のぱふぱふであなたのパワーが\n" + "上がるかも？」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 1;
            game.changeState(138);
            break;
        case 212:
            if (game.gameData.vars[154] > 0) {
                int bit = game.gameData.vars[154] / 60;
                if (bit == 0) {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[151]]
                            + game.gameData.vars[152] + "個の\n" + "調合は" + "あと少しで終わるアルヨ！\n"
                            + "そこで待つアル」");
                } else {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                            + ItemNames.itemNames[game.gameData.vars[151]]
                            + game.gameData.vars[152] + "個の\n" + "調合はあと" + bit + "時間位かかるアル。\n"
                            + "もうちょっと待つアルよ」");
                }
                game.changeState(97);
                break;
            }
            if (game.gameData.vars[151] != -1) {
                // 302 is the product used when vars[151] is not in remedyItemIds. Here the count
                // is handed over unchanged, with no random bonus.
                game.scrollOffset = 302;
                for (int ms = 0; ms < ItemNames.remedyItemIds[0].length; ++ms) {
                    if (ItemNames.remedyItemIds[0][ms] == game.gameData.vars[151]) {
                        game.scrollOffset = ItemNames.remedyItemIds[1][ms];
                        break;
                    }
                }
                game.cursorRow = game.gameData.vars[152];
                game.gameData.vars[151] = -1;
                game.gameData.vars[152] = -1;
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                GameRules.levelUpUnit(game, 212, 1);
                game.textA = (GameData.speakerNames[game.cursorRow2] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来たアル！\n" + "よく効くアルヨ！」");
                game.changeState(97);
                break;
            }
            game.textA = (GameData.speakerNames[game.cursorRow2] + "「カンポー製薬に\n"
                    + "ようこそアル！材料をくれれば\n" + "いい薬作るアルヨ！」");
            game.changeState(97);
            game.drawFrame();
            MessageWindow.drawText(game);
            game.musicMode = 0;
            game.changeState(710);
            break;
        case 215:
            // vars[71] makes the request dialogue play once. Afterwards state 133 opens straight
            // away.
            if (game.gameData.vars[71] == 0) {
                game.textA =
                        (GameData.speakerNames[game.cursorRow2] + "「お、商人か。実はおりいって\n"
                                + "頼みたいことがあるのだが」\n"
                                + game.gameData.playerName + "「警察が何の用だ？」");
                game.changeState(97);
                game.drawFrame();
                // The overload taking 1000L appears on the first two pages, each followed by a
                // plain drawText call.
                MessageWindow.drawText(game, 1000L);
                MessageWindow.drawText(game);
                game.textA =
                        (GameData.speakerNames[game.cursorRow2] + "「街を歩いていると、たまに\n"
                                + "小さな硬貨が落ちているはずだ。\n"
                                + "すでに何枚か持っているだろ？」\n"
                                + game.gameData.playerName + "「そーっすねえ」");
                game.drawFrame();
                MessageWindow.drawText(game, 1000L);
                MessageWindow.drawText(game);
                game.textA =
                        (GameData.speakerNames[game.cursorRow2]
                                + "「あれは人様の遺失物\n" + "なのだから、警察に届けるべきものだ。\n" + "だからこれからは私に届けてほしい」\n"
                                + game.gameData.playerName + "「えーっ、嫌だよ」");
                game.drawFrame();
                MessageWindow.drawText(game);
                game.textA =
                        (GameData.speakerNames[game.cursorRow2] + "「貴様、国家権力に逆らうか！\n"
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
            if (game.gameData.vars[108] > 0) {
                // As in the other workshops, dividing by 60 gives whole hours.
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
            // vars[105] is the pending flag. The item and count come from vars[107] and vars[106].
            if (game.gameData.vars[105] != -1) {
                game.scrollOffset = game.gameData.vars[107];
                game.cursorRow = game.gameData.vars[106];
                GameRules.addItem(game, 0, game.scrollOffset, game.cursorRow);
                game.gameData.vars[105] = -1;
                game.gameData.vars[106] = -1;
                GameRules.levelUpUnit(game, 77, 1);
                game.changeState(97);
                game.textA = (GameData.speakerNames[221] + "「"
                        + ItemNames.itemNames[game.scrollOffset] + "が" + game.cursorRow
                        + "個\n" + "出来たよ！\n" + "受け取ってね」");
                game.changeState(97);
                break;
            }
            GameRules.updateVisitorCount(game, 0);
            game.changeState(550);
            break;
        default:
            if (game.gameData.vars[191] == game.cursorRow2) {
                DialogueSelector.appendHelpHint(game);
                game.changeState(780);
                break;
            }
            // Speaker 30 always takes the holy-water path below. Speaker 20 takes it only when
            // stats[22] is greater than 2. Everyone else takes the scene path.
            if (game.cursorRow2 != 30
                    && (game.cursorRow2 != 20 || game.cells[game.cursorRow2].stats[22] <= 2)) {
                // stats[22] values of 2 or less have no scene entry. The guard keeps the index
                // stats[22]-3 at 0 or above.
                if (game.cells[game.cursorRow2].stats[22] > 2
                        && game.gameData.sceneKinds[game.cells[game.cursorRow2].stats[22] - 3] != 0) {
                    switch (game.gameData.sceneKinds[game.cells[game.cursorRow2].stats[22]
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
                        // i becomes 1 if the speaker holds any item listed in shopIds. The request
                        // line is shown only when none is held, but state 747 is entered in both
                        // cases.
                        for (int shop = 0; shop < GameData2.shopIds.length; ++shop) {
                            if (GameRules.getEquippedItemCount(game, game.cursorRow2, GameData2.shopIds[shop]) > 0) {
                                i = 1;
                                break;
                            }
                        }
                        if (i == 0) {
                            game.textA =
                                    (GameData.speakerNames[game.cursorRow2]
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
                if (game.cells[game.cursorRow2].stats[22] > 2
                        && game.gameData.sceneKinds[game.cells[game.cursorRow2].stats[22]
                                                         - 3] == 5) {
                    game.musicMode = 1;
                    game.changeState(660);
                    break;
                }
                DialogueSelector.appendDialogue(game);
                game.changeState(355);
                break;
            }
            // vars[42] is a countdown: above 0 means the water is still being blessed, 0 means it
            // is ready, and -1 means nothing is pending. Values of 60 and up are shown in hours,
            // rounded down.
            if (game.gameData.vars[42] > 0) {
                if (game.gameData.vars[42] >= 60) {
                    game.textA =
                            (GameData.speakerNames[game.cursorRow2] + "「この水から邪気を祓うのには\n"
                                    + "あと" + (game.gameData.vars[42] / 60) + "時間必要です。\n"
                                    + "どうかお待ちください」");
                } else {
                    game.textA = (GameData.speakerNames[game.cursorRow2] + "「もう少しでこの水から\n"
                            + "邪気を祓うことができます。\n" + "どうかお待ちください」");
                }
                game.changeState(97);
                break;
            }
            // The yield is twice vars[41]. For example, 5 gives 10 holy water. Setting vars[42] to
            // -1 afterwards stops the reward from being granted again.
            if (game.gameData.vars[42] == 0) {
                game.textA = GameData.speakerNames[game.cursorRow2]
                        + "「神のお力により、この水は\n聖水として生まれ変わりました。\n" + "全ては神の御心のままに。アーメン」\n"
                        + "聖水を" + game.gameData.vars[41] * 2
                        + "個手に入れた。";
                GameRules.addItem(game, 0, 209, game.gameData.vars[41] * 2);
                GameRules.levelUpUnit(game, game.cursorRow2, 1);
                game.gameData.vars[42] = -1;
                game.changeState(97);
                break;
            }
            // Only reached when nothing is pending. Flag 182 then sends the speaker to state 335
            // instead of ordinary chatter.
            if (game.gameData.flags[182] > 0) {
                game.musicMode = 0;
                game.changeState(335);
                break;
            }
            DialogueSelector.appendDialogue(game);
            game.changeState(355);
            break;
        }
    }
}
