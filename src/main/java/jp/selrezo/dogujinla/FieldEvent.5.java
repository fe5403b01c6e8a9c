package jp.selrezo.dogujinla;

public class FieldEvent {

    // States 55/56: the player sells an item to a character; states 57/58: the player buys one from a character.
    public static void handleTrade(GameView view) {
        // Dispatches on the trade sub-state in flags[0]; each case handles one input event per
        // call and finishes by clearing pendingState, so a key press is consumed exactly once.
        switch (view.gameData.flags[0]) {
        case 55:
            // While consumePending reports a pending action, this call does nothing further and
            // pendingState is left untouched for the next call.
            if (!GameRules.consumePending(view)) {
                // pendingState 5 confirms the highlighted item (scrollOffset) for the character at
                // hpValue; any other value only moves the menu selection.
                if (view.pendingState == 5) {
                    // The checks run in a fixed order and the first that matches wins, so ids from
                    // 366 upward are refused before any rule below is tested.
                    if (view.scrollOffset >= 366) {
                        view.textA = "それを売るなんてとんでもない！";
                        view.changeState(90);
                        view.pendingState = 0;
                    } else if (view.scrollOffset == 351
                            || view.scrollOffset == 352
                            || view.scrollOffset == 353
                            || view.scrollOffset == 354) {
                        view.textA = "最初に話しかけた時に渡しましょう。";
                        view.changeState(90);
                        view.pendingState = 0;
                    } else if (GameRules.countOwned(view, view.hpValue, false) >= 50) {
                        view.textA = "その人の持てるアイテム種類数は\n限界です。\nその人のアイテムを買い取るなどして、\n減らしてください。";
                        view.changeState(92);
                        view.pendingState = 0;
                    } else if (view.scrollOffset == 355
                            && (GameRules.isReserved(view, view.hpValue)
                                    || view.hpValue == 6
                                    || view.hpValue == 7
                                    || view.hpValue == 8)) {
                        view.textA = "その人はあなたを忘れません。";
                        view.changeState(90);
                        view.pendingState = 0;
                    } else if (view.scrollOffset == 355 && view.cells[view.hpValue].stats[29] != 1) {
                        view.textA = "その人に渡しても無意味です。";
                        view.changeState(90);
                        view.pendingState = 0;
                    } else if (GameRules.getItemCategory(view, view.scrollOffset) != 0
                            && (view.hpValue == 7
                                    || view.hpValue == 221
                                    || view.hpValue == 48)) {
                        view.textA = "鍛冶屋は武器と防具は買い取って\nくれません。";
                        view.changeState(92);
                        view.pendingState = 0;
                    } else {
                        // Opens the quantity/price editor. musicMode 0 edits the count in
                        // cursorRow and musicMode 1 edits the price in cursorCol.
                        view.musicMode = 0;
                        view.cursorRow = view.gameData.maxCounts[view.scrollOffset];
                        // The opening price is the full value of the whole stock, capped at the
                        // character's cash. For example, 3 items at 40 each is 120; if the
                        // character holds 100, the price starts at 100.
                        view.cursorCol = view.cursorRow * ItemNames.itemValues[view.scrollOffset];
                        int charCash = view.cells[view.hpValue].amounts[0];
                        if (view.cursorCol > charCash) {
                            view.cursorCol = charCash;
                        }
                        view.multiplier = 1;
                        view.changeState(56);
                        view.showMessage(1, "1");
                    }
                } else {
                    view.redrawPending = GameRules.navigateMenuSelection(view, 0);
                }
                // Cleared on both paths, including the refusals above that already set it to 0.
                view.pendingState = 0;
            }
            break;

        case 56:
            {
                // Read once before any key is handled, so the price wrap limits below use the cash
                // held when this event began.
                int charCash = view.cells[view.hpValue].amounts[0];
                if (GameRules.consumePending(view)) {
                    view.showMessage(1, null);
                    break;
                }
                // Key 1 in count mode resets the editor to 1 item at a price of 0; in price mode
                // it only switches back to count mode.
                if (view.pendingState == 1) {
                    if (view.musicMode == 0) {
                        view.cursorRow = 1;
                        view.cursorCol = 0;
                    } else {
                        view.musicMode = 0;
                    }
                } else if (view.pendingState == 2) {
                    if (view.musicMode == 1) {
                        view.cursorRow = view.gameData.maxCounts[view.scrollOffset];
                        view.cursorCol = view.cells[view.hpValue].amounts[0];
                    } else {
                        view.musicMode = 1;
                    }
                } else if (view.pendingState == 4) {
                    switch (view.musicMode) {
                    case 0:
                        view.cursorRow -= view.multiplier;
                        if (view.cursorRow < 1) {
                            view.cursorRow = view.gameData.maxCounts[view.scrollOffset];
                        }
                        break;
                    case 1:
                        view.cursorCol -= view.multiplier;
                        if (view.cursorCol < 0) {
                            view.cursorCol = charCash;
                        }
                        break;
                    }
                } else if (view.pendingState == 3) {
                    switch (view.musicMode) {
                    case 0:
                        view.cursorRow += view.multiplier;
                        if (view.cursorRow > view.gameData.maxCounts[view.scrollOffset]) {
                            view.cursorRow = 1;
                        }
                        break;
                    case 1:
                        view.cursorCol += view.multiplier;
                        if (view.cursorCol > charCash) {
                            view.cursorCol = 0;
                        }
                        break;
                    }
                } else if (view.pendingState == 5) {
                    view.showMessage(1, null);
                    // The character accepts when price <= market - haggle. The haggle is a random
                    // value below one unit's value, divided by 10. For example, at a unit value of
                    // 50 and a count of 2, the market is 100 and the haggle is 0..4, so any price
                    // up to 96 is always accepted.
                    int itemMarketValue = ItemNames.itemValues[view.scrollOffset] * view.cursorRow;
                    int priceHaggleAmount = view.randomInt(ItemNames.itemValues[view.scrollOffset]) / 10;
                    String charName = GameRules.getUnitName(view, view.hpValue);
                    // A price of 0 is a gift, so the speaker's line depends on whether it is a
                    // birthday, whether the character is the flags[29]/flags[30] family member, or
                    // neither.
                    if (view.cursorCol == 0) {
                        // Adding 10000 to stats[36] below marks the birthday gift as given; while
                        // stats[36] stays at 10000 or more, the birthday branch cannot fire again.
                        if (view.cells[view.hpValue].stats[36] < 10000
                                && GameRules.isBirthday(view, view.hpValue)) {
                            // flags[143] <= 1 chooses one set of wordings and any other value
                            // chooses the alternate set; this split repeats throughout.
                            if (view.gameData.flags[143] <= 1) {
                                view.textA = view.gameData.speakerName
                                        + "「誕生日おめでとう！\n"
                                        + "これはプレゼントだよ」\n";
                            } else {
                                view.textA = view.gameData.speakerName
                                        + "「誕生日おめでとう！\n"
                                        + "これはプレゼントよ」\n";
                            }
                        } else if (view.hpValue != view.gameData.flags[29]
                                && view.hpValue != view.gameData.flags[30]) {
                            switch (view.scrollOffset) {
                            case 217:
                                view.textA = view.gameData.speakerName
                                        + "「新装開店！道具屋" + view.gameData.speakerName
                                        + "\nをよろしくお願いします」\n";
                                // Only the free handout of item 217 counts toward counters[12],
                                // increased by the number of items given.
                                view.gameData.counters[12] += view.cursorRow;
                                break;
                            case 218:
                                if (view.gameData.flags[143] <= 1) {
                                    view.textA = view.gameData.speakerName
                                            + "「この花束…\n受け取ってくれないかな」\n";
                                } else {
                                    view.textA = view.gameData.speakerName
                                            + "「この花束…\n受け取ってくれないかしら？」\n";
                                }
                                break;
                            case 219:
                                if (view.gameData.flags[143] <= 1) {
                                    view.textA = view.gameData.speakerName
                                            + "「この指輪…\n君にとても似合うと思うよ」\n";
                                } else {
                                    view.textA = view.gameData.speakerName
                                            + "「この指輪…\nあなたにとっても似合うわよ」\n";
                                }
                                break;
                            case 220:
                            case 221:
                                if (view.gameData.flags[143] <= 1) {
                                    view.textA = view.gameData.speakerName
                                            + "「あげるよ。なんでもこの薬、\n健康にいいらしいよ」\n";
                                } else {
                                    view.textA = view.gameData.speakerName
                                            + "「あげるわ。えーっと、この\nお薬、健康にいいらしいのよ」\n";
                                }
                                break;
                            default:
                                view.textA = view.gameData.speakerName
                                        + "「これはサービス品です。\nどうぞお試し下さい」\n";
                                break;
                            }
                        } else if (view.gameData.flags[143] <= 1) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これいる？\n"
                                    + "あげるよ。家族サービスだ」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これいる？\n"
                                    + "あげるわ。家族サービスよっ」\n";
                        }
                    } else if (view.hpValue == view.gameData.flags[29]) {
                        if (view.gameData.flags[143] <= 1) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これ買ってよ。\n"
                                    + "へそくり、あるだろ？」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「あなた、これ買って。\n"
                                    + "お金持ってるでしょ？」\n";
                        }
                    } else if (view.hpValue == view.gameData.flags[30]) {
                        if (view.gameData.flags[143] <= 1) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これ買えよ。\n"
                                    + "こづかい、あるだろ？」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これ買わない？\n"
                                    + "おこづかいあげたわよね？」\n";
                        }
                    } else {
                        view.textA = view.gameData.speakerName
                                + "「どうです？お得でしょう。\n今だけのご奉仕価格です」\n";
                    }
                    // An offer above the acceptance limit is rejected, and nothing changes hands
                    // on this path.
                    if (view.cursorCol > itemMarketValue - priceHaggleAmount) {
                        if (view.hpValue == view.gameData.flags[30]) {
                            view.textA = view.textA
                                    + charName
                                    + "「高いよ。\n"
                                    + "子供からぼったくるの？」";
                        } else if (GameRules.isSellable(view, view.hpValue)) {
                            view.textA = view.textA
                                    + charName
                                    + "「高いな、\nもっとまけてよ」";
                        } else {
                            view.textA = view.textA
                                    + charName
                                    + "「高いわ。\nもっとまけてくれない？」";
                        }
                        view.changeState(97);
                    } else {
                        // 1 when the item takes effect at once and is not added to the character's items
                        int bonusApplied = 0;
                        if (view.cursorCol == 0) {
                            if (view.cells[view.hpValue].stats[36] < 10000
                                    && GameRules.isBirthday(view, view.hpValue)) {
                                // The birthday gift raises friendship by the gift's market value
                                // plus 0..9, capped at 40.
                                int friendshipGain = itemMarketValue + view.randomInt(10);
                                if (friendshipGain > 40) {
                                    friendshipGain = 40;
                                }
                                if (GameRules.isSellable(view, view.hpValue)) {
                                    view.textA = view.textA
                                            + charName
                                            + "「まさか貰えるとは…\nありがとう」友好度"
                                            + friendshipGain + "アップ";
                                } else {
                                    view.textA = view.textA
                                            + charName
                                            + "「覚えててくれたんだ！\nありがとう」友好度"
                                            + friendshipGain + "アップ";
                                }
                                // Sets the once-per-birthday marker that is checked above.
                                view.cells[view.hpValue].stats[36] += 10000;
                                GameRules.addStress(view, view.hpValue, friendshipGain);
                                bonusApplied = 0;
                            } else if (view.scrollOffset == 333
                                    && (TextTable.kinds[view.hpValue] == 81
                                            || TextTable.kinds[view.hpValue] == 105)) {
                                if (GameRules.isSellable(view, view.hpValue)) {
                                    view.textA = view.textA
                                            + charName
                                            + "「これは戦いのお守りになる\nやつだ！ありがとよ」友好10アップ";
                                } else {
                                    view.textA = view.textA
                                            + charName
                                            + "「これは戦いのお守りになる\n物ね！ありがとう」友好10アップ";
                                }
                                GameRules.addStress(view, view.hpValue, 10);
                                bonusApplied = 0;
                            } else if (GameRules.isSellable(view, view.hpValue)) {
                                if (view.scrollOffset == 322 && view.hpValue == 24) {
                                    view.textA = view.textA
                                            + charName
                                            + "「これは余の好物…ぬしも\n相当のワルよのう」友好度5アップ";
                                    GameRules.addStress(view, view.hpValue, 5);
                                    bonusApplied = 1;
                                } else if (view.scrollOffset == 220) {
                                    if (view.gameData.flags[143] <= 1) {
                                        view.textA = view.textA
                                                + charName
                                                + "「おお、すぐ飲んでみる…ん？\nお前イケメンだな…」友好度10アップ";
                                    } else {
                                        view.textA = view.textA
                                                + charName
                                                + "「おお、すぐ飲んでみる…ん？\nお前かわいいな…」友好度10アップ";
                                    }
                                    GameRules.addStress(view, view.hpValue, 10);
                                    bonusApplied = 1;
                                } else if (view.scrollOffset == 221) {
                                    view.textA = view.textA
                                            + charName
                                            + "「おお、すぐ飲んでみる…ん？\nお前…結婚してくれ！」友好度MAX";
                                    // Item 221 sets stats[19] straight to 200 and does not go
                                    // through addStress.
                                    view.cells[view.hpValue].stats[19] = 200;
                                    bonusApplied = 1;
                                } else if (view.scrollOffset == 229) {
                                    view.textA = view.textA
                                            + charName
                                            + "「うひょっ、この本は…！\nたまんねーなおい」友好度+3";
                                    GameRules.addStress(view, view.hpValue, 3);
                                    bonusApplied = 0;
                                } else {
                                    if (GameRules.getAgeGroup(view, view.hpValue) == 0) {
                                        view.textA = view.textA
                                                + charName
                                                + "「タダ？やったー！」\n友好度2アップ";
                                    } else {
                                        view.textA = view.textA
                                                + charName
                                                + "「お！タダなら\n何でも貰うよ」友好度2アップ";
                                    }
                                    GameRules.addStress(view, view.hpValue, 2);
                                    bonusApplied = 0;
                                }
                            } else if (view.scrollOffset == 322
                                    && view.hpValue == 218) {
                                view.textA = view.textA
                                        + charName
                                        + "「これはわらわの好物…そなた、\nういやつぞえ」友好度5アップ";
                                GameRules.addStress(view, view.hpValue, 5);
                                bonusApplied = 1;
                            } else if (view.scrollOffset == 219) {
                                view.textA = view.textA
                                        + charName
                                        + "「これを私に？ありがとう」\n友好度30アップ";
                                GameRules.addStress(view, view.hpValue, 30);
                                bonusApplied = 0;
                            } else if (view.scrollOffset == 218) {
                                view.textA = view.textA
                                        + charName
                                        + "「素敵なお花ね…。\nふふっ、ありがとね」友好度3アップ";
                                GameRules.addStress(view, view.hpValue, 3);
                                bonusApplied = 0;
                            } else if (view.scrollOffset == 220) {
                                if (view.hpValue == 6) {
                                    view.textA = view.textA
                                            + charName
                                            + "「これって、ホレ…い、頂くわ。\n美味しいー」友好度10アップ";
                                } else if (view.hpValue == 80) {
                                    view.textA = view.textA
                                            + charName
                                            + "「んー？私は主婦よ。まあ\nいいわ、飲んであげる」友好度10アップ";
                                } else {
                                    view.textA = view.textA
                                            + charName
                                            + "「本当？早速頂くわ…なんだか\nぼーっとするわ…」友好度10アップ";
                                }
                                GameRules.addStress(view, view.hpValue, 10);
                                bonusApplied = 1;
                            } else if (view.scrollOffset == 221) {
                                view.textA = view.textA
                                        + charName
                                        + "「本当？早速頂くわ…あらー\nあなた最高に素敵…」友好度MAX";
                                view.cells[view.hpValue].stats[19] = 200;
                                bonusApplied = 1;
                            } else {
                                if (GameRules.getAgeGroup(view, view.hpValue) == 0) {
                                    view.textA = view.textA
                                            + charName
                                            + "「タダなの？ありがとう！」\n友好度2アップ";
                                } else {
                                    view.textA = view.textA
                                            + charName
                                            + "「タダ？じゃあ貰っとこ」\n友好度2アップ";
                                }
                                GameRules.addStress(view, view.hpValue, 2);
                                bonusApplied = 0;
                            }
                        } else if (view.cursorCol < itemMarketValue / 2) {
                            if (view.hpValue == view.gameData.flags[30]) {
                                view.textA = view.textA
                                        + charName
                                        + "「安いね、買うよ」\n友好度1アップ";
                            } else if (GameRules.isSellable(view, view.hpValue)) {
                                view.textA = view.textA
                                        + charName
                                        + "「おお安い！\nこりゃ買いだな」友好度1アップ";
                            } else {
                                view.textA = view.textA
                                        + charName
                                        + "「安いね！\n買っちゃおっと」友好度1アップ";
                            }
                            GameRules.addStress(view, view.hpValue, 1);
                            bonusApplied = 0;
                        } else if (view.hpValue == view.gameData.flags[30]) {
                            // This tests flags[30] itself, not flags[143] as the other wording
                            // splits do.
                            if (view.gameData.flags[30] <= 1) {
                                view.textA = view.textA
                                        + charName
                                        + "「ちょうだい。\nでも…子供にまで商売かよ…」";
                            } else {
                                view.textA = view.textA
                                        + charName
                                        + "「ちょうだい。\nでも子供からお金を取るの？」";
                            }
                            bonusApplied = 0;
                        } else if (GameRules.isSellable(view, view.hpValue)) {
                            view.textA = view.textA
                                    + charName
                                    + "「買います。\nちょうど欲しかったんだよ」";
                            bonusApplied = 0;
                        } else {
                            view.textA = view.textA
                                    + charName
                                    + "「買おうっと。\nちょうど欲しかったの」";
                            bonusApplied = 0;
                        }
                        // Stock and counters change only on accepted offers. The player's stock of
                        // this item drops by the count before any per-item effects are applied.
                        GameRules.addMoney(view, 1);
                        GameRules.addItem(view, 0, view.scrollOffset, -view.cursorRow);
                        view.gameData.counters[7]++;
                        // Each item in this set is applied once per unit sold, and the character's
                        // stock is not increased. The list has no 296, so the case 296 below is
                        // never reached from here.
                        if (view.scrollOffset == 290
                                || view.scrollOffset == 291
                                || view.scrollOffset == 292
                                || view.scrollOffset == 293
                                || view.scrollOffset == 295
                                || view.scrollOffset == 309
                                || view.scrollOffset == 310) {
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                switch (view.scrollOffset) {
                                case 290:
                                    // Character 72 gains only 1 per item from item 290 in both
                                    // stats, while everyone else gains 10.
                                    if (view.hpValue == 72) {
                                        view.cells[view.hpValue].stats[11]++;
                                        view.cells[view.hpValue].stats[10]++;
                                    } else {
                                        view.cells[view.hpValue].stats[11] += 10;
                                        view.cells[view.hpValue].stats[10] += 10;
                                    }
                                    break;
                                case 291:
                                    view.cells[view.hpValue].stats[12] += 2;
                                    break;
                                case 292:
                                    view.cells[view.hpValue].stats[13] += 2;
                                    break;
                                case 293:
                                    view.cells[view.hpValue].stats[12] += 10;
                                    view.cells[view.hpValue].stats[13] += 10;
                                    break;
                                case 295:
                                    GameRules.levelUpUnit(view, view.hpValue, 10);
                                    break;
                                case 296:
                                    if (view.hpValue == 72) {
                                        view.cells[view.hpValue].stats[11]++;
                                    } else {
                                        view.cells[view.hpValue].stats[11] += 100;
                                    }
                                    view.cells[view.hpValue].stats[10] = view.cells[view.hpValue].stats[11];
                                    break;
                                case 309:
                                    // stats[21] is lowered by one per item and never goes below 1.
                                    view.cells[view.hpValue].stats[21]--;
                                    if (view.cells[view.hpValue].stats[21] < 1) {
                                        view.cells[view.hpValue].stats[21] = 1;
                                    }
                                    break;
                                case 310:
                                    view.cells[view.hpValue].stats[21] += 5;
                                    break;
                                }
                            }
                        } else if (view.scrollOffset == 224) {
                            // For each unit, one of two things happens. If the stat is already at
                            // its 800 cap, the item goes into the character's stock. Otherwise
                            // stats[32] rises by 10, capped at 800, and the screen is redrawn for
                            // each message.
                            view.changeState(97);
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                if (view.cells[view.hpValue].stats[32] >= 800) {
                                    GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                } else {
                                    view.drawFrame();
                                    TextRenderer.refresh(view);
                                    // The level is stats/100, so going from 390 to 400 crosses a
                                    // level and triggers the new-magic check.
                                    int prevMagicLevel = view.cells[view.hpValue].stats[32] / 100;
                                    view.cells[view.hpValue].stats[32] += 10;
                                    if (view.cells[view.hpValue].stats[32] > 800) {
                                        view.cells[view.hpValue].stats[32] = 800;
                                    }
                                    view.textA = GameRules.getUnitName(view, view.hpValue)
                                            + "の暗黒魔法経験値が、\n10上がりました。";
                                    if (view.cells[view.hpValue].stats[32] / 100 != prevMagicLevel) {
                                        if (BattleActions.isSkillGroup(view, view.cells[view.hpValue].stats[32], false)) {
                                            view.textA = view.textA + "\n新しい魔法を覚えました！";
                                        }
                                    }
                                }
                            }
                        } else if (view.scrollOffset == 225) {
                            // Works the same as item 224 but on stats[33], with the other skill
                            // group (true).
                            view.changeState(97);
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                if (view.cells[view.hpValue].stats[33] >= 800) {
                                    GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                } else {
                                    view.drawFrame();
                                    TextRenderer.refresh(view);
                                    int prevMagicLevel = view.cells[view.hpValue].stats[33] / 100;
                                    view.cells[view.hpValue].stats[33] += 10;
                                    if (view.cells[view.hpValue].stats[33] > 800) {
                                        view.cells[view.hpValue].stats[33] = 800;
                                    }
                                    view.textA = GameRules.getUnitName(view, view.hpValue)
                                            + "の神聖魔法経験値が、\n10上がりました。";
                                    if (view.cells[view.hpValue].stats[33] / 100 != prevMagicLevel) {
                                        if (BattleActions.isSkillGroup(view, view.cells[view.hpValue].stats[33], true)) {
                                            view.textA = view.textA + "\n新しい魔法を覚えました！";
                                        }
                                    }
                                }
                            }
                        } else if ((view.scrollOffset == 226
                                || view.scrollOffset == 227
                                || view.scrollOffset == 228)
                                && view.cells[view.hpValue].stats[22] > 2
                                && view.gameData.unlocks[view.cells[view.hpValue].stats[22] - 3] == 0) {
                            view.changeState(97);
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                // The daily wage shown is stats[35]+30, and it is capped at 300,
                                // so stats[35] never goes above 270.
                                if (view.cells[view.hpValue].stats[35] + 30 < 300) {
                                    view.drawFrame();
                                    TextRenderer.refresh(view);
                                    int currentSlot;
                                    // Looks up the character's party slot; if the character is not
                                    // in any of the 12 slots, currentSlot ends at 12.
                                    for (currentSlot = 0; currentSlot < 12; currentSlot++) {
                                        if (view.gameData.partyIds[currentSlot] == view.hpValue) {
                                            break;
                                        }
                                    }
                                    // The wage rises only when the item is the job item for that
                                    // party slot; any other unit is stored as a plain item.
                                    if (currentSlot >= 12
                                            || TextTable.jobItemIds[currentSlot] != view.scrollOffset) {
                                        view.textA = ItemNames.itemNames[view.scrollOffset]
                                                + "は" + GameRules.getUnitName(view, view.hpValue)
                                                + "の\n仕事に関係ないので、日給は\n上がりません。";
                                        GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                    } else {
                                        view.cells[view.hpValue].stats[35] += 10;
                                        if (view.cells[view.hpValue].stats[35] + 30 > 300) {
                                            view.cells[view.hpValue].stats[35] = 270;
                                        }
                                        view.textA = GameRules.getUnitName(view, view.hpValue)
                                                + "の日給が、\n"
                                                + (view.cells[view.hpValue].stats[35] + 30)
                                                + "Gに上がりました。\n";
                                        if (view.cells[view.hpValue].stats[35] + 30 >= 300) {
                                            view.textA = view.textA + "もうこれ以上は上がりません。";
                                        }
                                    }
                                } else {
                                    GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                }
                            }
                        } else if (view.scrollOffset != 355) {
                            // Item 355 is never added to stock. Items flagged with bonusApplied
                            // are used up at once and are not added either.
                            if (bonusApplied == 0 && view.scrollOffset != 355) {
                                GameRules.addItem(view, view.hpValue, view.scrollOffset, view.cursorRow);
                            }
                        }
                        if (view.hpValue == 219) {
                            EventHandler.onSpecialCharacterTrade(view, 219);
                        }
                        // The slot-owner event fires only if a randomly picked slot of type 2
                        // happens to belong to this character.
                        int charSlot = GameRules.pickRandomByType(view, 2);
                        if (charSlot != -1 && view.gameData.slotOwners[charSlot] == view.hpValue) {
                            EventHandler.onSlotOwnerTrade(view, view.hpValue);
                        }
                        // The player receives cursorCol and the character pays the same amount; a
                        // price of 0 moves no money.
                        GameRules.changeMoney(view, view.cursorCol);
                        view.cells[view.hpValue].amounts[0] -= view.cursorCol;
                        if (GameRules.getItemCategory(view, view.scrollOffset) != 0) {
                            GameRules.assignItemSlot(view, view.hpValue, view.scrollOffset);
                        }
                        view.changeState(97);
                        // Giving away item 355 clears stats[29], which makes the character forget
                        // the shop; the refusal checks in state 55 rely on this.
                        if (view.scrollOffset == 355) {
                            view.drawFrame();
                            TextRenderer.refresh(view);
                            view.textA = GameRules.getUnitName(view, view.hpValue)
                                    + "はあなたの店のことを\n忘れます。無料券を渡すまで、\n店に来る事はありません。";
                            view.cells[view.hpValue].stats[29] = 0;
                        }
                        if ((view.scrollOffset == 245
                                || view.scrollOffset == 246
                                || view.scrollOffset == 247
                                || view.scrollOffset == 248)
                                && GameRules.isReserved(view, view.hpValue)) {
                            // For each equipment category from 1 to 3, the first owned item with
                            // an id from 5 to 152 in that category replaces the piece worn in
                            // stats[13+slotIdx]. Category 1 is skipped when isEquipType is true.
                            for (int slotIdx = 1; slotIdx <= 3; slotIdx++) {
                                if (slotIdx != 1 || !GameRules.isEquipType(view, view.hpValue, true)) {
                                    for (int itemScanIdx = 5; itemScanIdx < 153; itemScanIdx++) {
                                        if (GameRules.getItemCount(view, view.hpValue, itemScanIdx) > 0
                                                && GameRules.getItemCategory(view, itemScanIdx) == slotIdx) {
                                            // The old piece goes back to stock and one new piece
                                            // is taken out, so the character's total count stays
                                            // the same.
                                            GameRules.addItem(view, view.hpValue, view.cells[view.hpValue].stats[14 + slotIdx - 1], 1);
                                            GameRules.addItem(view, view.hpValue, itemScanIdx, -1);
                                            view.cells[view.hpValue].stats[14 + slotIdx - 1] = itemScanIdx;
                                            break;
                                        }
                                    }
                                }
                            }
                            // One bottle is drunk from the stock the character has just received.
                            GameRules.addItem(view, view.hpValue, view.scrollOffset, -1);
                            view.drawFrame();
                            TextRenderer.refresh(view);
                            view.textA = GameRules.getUnitName(view, view.hpValue)
                                    + "は酒を飲んで、\n酔ってしまいました。\nよっぱらって装備を変更しました。";
                        }
                    }
                } else {
                    view.redrawPending = true;
                }
                view.pendingState = 0;
                break;
            }

        case 57:
            if (!GameRules.consumePending(view)) {
                // State 57 is the buy side: the player picks one of the character's items to take
                // from them.
                if (view.pendingState == 5) {
                    // Refusals are checked first; items 351-354 and the keepsakes 218, 219 and 229
                    // are never sold to the player.
                    if (view.scrollOffset == 351
                            || view.scrollOffset == 352
                            || view.scrollOffset == 353
                            || view.scrollOffset == 354) {
                        String charName = GameRules.getUnitName(view, view.hpValue);
                        if (GameRules.isSellable(view, view.hpValue)) {
                            view.textA = charName + "「このサービス券は\nあんたの店で使いたいんだよ。\n今売る気はないね」";
                        } else {
                            view.textA = charName + "「このサービス券は\nあなたの店で使いたいの。\n売る気はないわ」";
                        }
                        view.changeState(97);
                        view.pendingState = 0;
                    } else if (view.scrollOffset == 219
                            || view.scrollOffset == 229
                            || view.scrollOffset == 218) {
                        String charName = GameRules.getUnitName(view, view.hpValue);
                        if (GameRules.isSellable(view, view.hpValue)) {
                            view.textA = charName + "「これは気にいっているから、\n売る気はないよ」";
                        } else {
                            view.textA = charName + "「これは気にいっているのよ。\n売る気はないわ」";
                        }
                        view.changeState(97);
                        view.pendingState = 0;
                    } else {
                        view.musicMode = 0;
                        // Starts at the character's whole stock, priced at unit value × count. A
                        // unit value below 1 is treated as 1, and the total is capped at the
                        // player's cash in cells[0].
                        view.cursorRow = GameRules.getItemCount(view, view.hpValue, view.scrollOffset);
                        view.cursorCol = ItemNames.itemValues[view.scrollOffset];
                        if (view.cursorCol < 1) {
                            view.cursorCol = 1;
                        }
                        view.cursorCol = view.cursorCol * view.cursorRow;
                        // The player's cash is held in cells[0].amounts[0], while characters' cash
                        // is held in their own cell.
                        if (view.cursorCol > view.cells[0].amounts[0]) {
                            view.cursorCol = view.cells[0].amounts[0];
                        }
                        view.multiplier = 1;
                        view.showMessage(1, "1");
                        view.changeState(58);
                    }
                } else {
                    view.redrawPending = GameRules.navigateMenuSelection(view, view.hpValue);
                }
                view.pendingState = 0;
            }
            break;

        case 58:
            if (GameRules.consumePending(view)) {
                view.showMessage(1, null);
                break;
            }
            // The key handling here mirrors state 56. The count is limited by the character's
            // current stock and the price by the player's cash. Key 1 resets the price to 1, not
            // 0.
            if (view.pendingState == 1) {
                if (view.musicMode == 0) {
                    view.cursorRow = 1;
                    view.cursorCol = 1;
                } else {
                    view.musicMode = 0;
                }
            } else if (view.pendingState == 2) {
                if (view.musicMode == 1) {
                    view.cursorRow = GameRules.getItemCount(view, view.hpValue, view.scrollOffset);
                    view.cursorCol = view.cells[0].amounts[0];
                } else {
                    view.musicMode = 1;
                }
            } else if (view.pendingState == 4) {
                switch (view.musicMode) {
                case 0:
                    view.cursorRow -= view.multiplier;
                    if (view.cursorRow < 1) {
                        view.cursorRow = GameRules.getItemCount(view, view.hpValue, view.scrollOffset);
                    }
                    break;
                case 1:
                    view.cursorCol -= view.multiplier;
                    if (view.cursorCol < 0) {
                        view.cursorCol = view.cells[0].amounts[0];
                    }
                    break;
                }
            } else if (view.pendingState == 3) {
                switch (view.musicMode) {
                case 0:
                    view.cursorRow += view.multiplier;
                    if (view.cursorRow > GameRules.getItemCount(view, view.hpValue, view.scrollOffset)) {
                        view.cursorRow = 1;
                    }
                    break;
                case 1:
                    view.cursorCol += view.multiplier;
                    if (view.cursorCol > view.cells[0].amounts[0]) {
                        view.cursorCol = 0;
                    }
                    break;
                }
            } else if (view.pendingState == 5) {
                // Items 359-365 and item 294 from character 73 are refused only when money is
                // offered; a price of 0 still goes on to the branch below.
                if (view.cursorCol != 0
                        && (view.scrollOffset == 359
                                || view.scrollOffset == 360
                                || view.scrollOffset == 361
                                || view.scrollOffset == 362
                                || view.scrollOffset == 363
                                || view.scrollOffset == 364
                                || view.scrollOffset == 365)) {
                    view.textA = GameRules.getUnitName(view, view.hpValue) + "「これは大事な王の証、\n売り渡すなんてとんでもない」";
                    view.changeState(97);
                    view.pendingState = 0;
                } else if (view.cursorCol != 0 && view.scrollOffset == 294 && view.hpValue == 73) {
                    view.textA = GameRules.getUnitName(view, view.hpValue) + "「これは我の体から\nしたたり落ちたエキスを集めた汁ぞ。\n欲しくば力づくで奪うが良い」";
                    view.changeState(97);
                    view.pendingState = 0;
                } else {
                    view.showMessage(1, null);
                    // An offer of 0 is treated as taking the item by force. Reserved characters
                    // refuse this; anyone else switches to state 390 with musicMode 1.
                    if (view.cursorCol == 0) {
                        if (GameRules.isReserved(view, view.hpValue)) {
                            view.textA = "家族からは奪えません。";
                            view.changeState(90);
                            view.pendingState = 0;
                        } else {
                            view.musicMode = 1;
                            view.changeState(390);
                            view.pendingState = 0;
                        }
                    } else {
                        int itemUnitValue = ItemNames.itemValues[view.scrollOffset];
                        if (itemUnitValue < 1) {
                            itemUnitValue = 1;
                        }
                        int itemMarketValue = itemUnitValue * view.cursorRow;
                        // The character sells only when price >= market + haggle, where the haggle
                        // is 10-19% of the market. For example, a market of 200 needs 220-238.
                        int priceHaggleAmount = (view.randomInt(10) + 10) * itemMarketValue / 100;
                        String charName = GameRules.getUnitName(view, view.hpValue);
                        if (view.hpValue == view.gameData.flags[29]
                                || view.hpValue == view.gameData.flags[30]) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、この値段で\n売ってくれない？」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「このお値段で買取りさせて\n頂けませんでしょうか？」\n";
                        }
                        if (view.cursorCol < itemMarketValue + priceHaggleAmount) {
                            if (view.hpValue == view.gameData.flags[30]) {
                                view.textA = view.textA
                                        + charName
                                        + "「安すぎ！というか、\nこづかいちょうだいよ…」";
                            } else if (GameRules.isSellable(view, view.hpValue)) {
                                view.textA = view.textA
                                        + charName
                                        + "「安すぎでしょ、\n誰がそれで売るかって」";
                            } else {
                                view.textA = view.textA
                                        + charName
                                        + "「安すぎ！\nそれじゃ売るわけないし」";
                            }
                            view.changeState(97);
                        } else {
                            // Paying more than twice the minimum asking price adds one point of
                            // friendship.
                            if (view.cursorCol > (itemMarketValue + priceHaggleAmount) * 2) {
                                if (view.hpValue == view.gameData.flags[30]) {
                                    view.textA = view.textA
                                            + charName
                                            + "「いいよ、ありがとう。\nこれ、おこづかい？」友好度1アップ";
                                } else if (GameRules.isSellable(view, view.hpValue)) {
                                    view.textA = view.textA
                                            + charName
                                            + "「その値段でいいのか？\nすぐ売るよ」友好度1アップ";
                                } else {
                                    view.textA = view.textA
                                            + charName
                                            + "「その値段でいいの！\n売る売る」友好度1アップ";
                                }
                                GameRules.addStress(view, view.hpValue, 1);
                            } else if (view.hpValue == view.gameData.flags[30]) {
                                if (view.gameData.flags[143] <= 1) {
                                    view.textA = view.textA
                                            + charName
                                            + "「売るよ。\n"
                                            + "お金は大切だね、パパ」";
                                } else {
                                    view.textA = view.textA
                                            + charName
                                            + "「売るよ。\n"
                                            + "お金は大切だよね、ママ」";
                                }
                            } else if (GameRules.isSellable(view, view.hpValue)) {
                                view.textA = view.textA
                                        + charName
                                        + "「よし売ろう！\n"
                                        + "手間が省けたよ」";
                            } else {
                                view.textA = view.textA
                                        + charName
                                        + "「売ろうかな。\n"
                                        + "どうもありがとね。」";
                            }
                            // The item moves from the character to the player, and cursorCol moves
                            // from the player's cash to the character's cash.
                            GameRules.addMoney(view, 1);
                            GameRules.addItem(view, 0, view.scrollOffset, view.cursorRow);
                            GameRules.addItem(view, view.hpValue, view.scrollOffset, -view.cursorRow);
                            GameRules.changeMoney(view, -view.cursorCol);
                            view.cells[view.hpValue].amounts[0] += view.cursorCol;
                            view.gameData.counters[6]++;
                            view.changeState(97);
                        }
                    }
                }
            } else {
                view.redrawPending = true;
            }
            view.pendingState = 0;
            break;

        }
    }
}
