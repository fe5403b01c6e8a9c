/*
 * Handles the input steps of several order menus: alchemy, weapon, armor and accessory crafting,
 * furniture orders and facility building. Each public process method switches on vars[0], the
 * current menu state. It reads the input code left in pendingState, moves the cursor fields on
 * GameView and advances with changeState. The fields shared between states are scrollOffset for
 * the chosen item, cursorRow for the quantity, and musicMode or cursor for the option index.
 * stageIndex holds the last valid option and flagU marks a waived or halved fee. Confirmed orders
 * are written into vars slots together with a wait value, and pickItem and commitPick turn the
 * vars[6] to vars[8] record into received items. Most paths reset pendingState to 0 after acting,
 * but a true result from consumePending breaks out and leaves it as it was.
 */
package jp.selrezo.dogujinla;

/**
 * 調合・鍛冶・防具製作・装飾品製作・施設建設の依頼メニューを処理するクラス。
 */
public class CraftMenu {

    /**
     * 調合の依頼メニュー（state 25〜32, 320, 710〜722）を処理する。
     */
    public static void processMenuInput(GameView gv) {
        // Each case handles one menu state for one input. Code 5 always confirms. In list states,
        // codes 1 and 2 move musicMode. In quantity states, 1 and 2 jump to a bound and 4 and 3
        // step down and up. In yes/no states, 4 and 3 flip the choice. A cancel anywhere in this
        // method goes to state 10, and a plain refusal message goes to state 90.
        switch (gv.gameData.vars[0]) {
            case 25:
                // When consumePending returns true the case breaks at once. pendingState is not
                // reset and nothing else in the state changes on this call. The same guard opens
                // almost every case in this file.
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 5) {
                    // Items from index 366 upward are refused with a generic line before any other
                    // rule is tried. So they never reach the per-item dialogue below or the
                    // stockCounts lookup.
                    if (gv.scrollOffset >= 366) {
                        gv.textA = "それは錬金はできません";
                        gv.changeState(90);
                        gv.pendingState = 0;
                        return;
                    }
                    // The next four checks apply only when hpValue is 6. Each refuses one item
                    // (185, 178, 181 or 156) with a line from dialogueTexts[6] and goes to state
                    // 97 without touching stock or money. For any other hpValue these items fall
                    // through to the quantity step like the rest.
                    if (gv.scrollOffset == 185 && gv.hpValue == 6) {
                        gv.textA = TextTable.dialogueTexts[6]
                                   + "「"+ItemNames.itemNames[185]+"！\n私には手に負えないわ…。\nでも、師匠か、拳法の国の人なら\nもしや…」";
                        gv.changeState(97);
                        gv.pendingState = 0;
                        return;
                    }
                    if (gv.scrollOffset == 178 && gv.hpValue == 6) {
                        gv.textA = TextTable.dialogueTexts[6]
                                   + "「これの調合は…私にはまだ\n無理だよ。師匠にお願いしてね。\n"
                                   +"あの言葉の意味がわかればできるのかな\n…一は全…全は一…」";
                        gv.changeState(97);
                        gv.pendingState = 0;
                        return;
                    }
                    if (gv.scrollOffset == 181 && gv.hpValue == 6) {
                        gv.textA = TextTable.dialogueTexts[6]
                                   + "「"+ItemNames.itemNames[181]+"…！？\n"
                                   +"反物質ってやつね。エキスの抽出は\n高度な技術を要するから、とても無理…\nでも、私の師匠ならもしや…」";
                        gv.changeState(97);
                        gv.pendingState = 0;
                        return;
                    }
                    if (gv.scrollOffset == 156 && gv.hpValue == 6) {
                        gv.textA = TextTable.dialogueTexts[6]
                                   + "「え…こんなの、\n"
                                   +"見たことも無いよ…\nどう扱ったらいいのか見当も…\nでも、私の師匠ならもしや…」";
                        gv.changeState(97);
                        gv.pendingState = 0;
                        return;
                    }
                    // The quantity starts at the full stock of the chosen item, so confirming
                    // straight away in state 26 orders everything held. A stock of 7 opens the
                    // counter at 7.
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    gv.changeState(26);
                } else {
                    // Any code other than 5 goes to navigateMenuSelection, and its boolean result
                    // becomes the redraw flag.
                    gv.redrawPending = GameRules.navigateMenuSelection(gv, 0);
                }
                gv.pendingState = 0;
                break;

            /* ---- state 26: 数量入力 ---- */
            case 26:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Code 1 jumps to 1 and code 2 to the full stock. Code 4 steps down and code 3
                // steps up, each wrapping. With a stock of 5, code 4 at 1 gives 0, which is below
                // 1, so it wraps to 5. Code 3 at 5 gives 6, which wraps to 1.
                if (gv.pendingState == 1) {
                    gv.cursorRow = 1;
                } else if (gv.pendingState == 2) {
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                } else if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > gv.gameData.stockCounts[gv.scrollOffset]) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    // cursorRow can be 0 here only when the stock copied into it was 0. That case
                    // returns to state 10 with nothing charged.
                    if (gv.cursorRow == 0) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The fee per unit is a tenth of the item value, using integer division with a
                    // floor of 1. A value of 35 gives 3, so five units need 15. A value of 7 gives
                    // 0, which is raised to 1.
                    int cost = ItemNames.itemValues[gv.scrollOffset] / 10;
                    if (cost < 1) {
                        cost = 1;
                    }
                    // The total fee for the whole quantity is checked against cells[0].counters[0].
                    // If it is not covered, state 29 only shows a message and nothing is taken.
                    if (cost * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.changeState(29);
                    } else {
                        // musicMode is reset to 0 before both branches. State 27 uses it as the
                        // product choice starting at the first entry, and state 320 reads 0 as yes
                        // and 1 as no. Item 153 alone goes through the product-choice step; every
                        // other item goes straight to confirmation.
                        gv.musicMode = 0;
                        if (gv.scrollOffset == 153) {
                            gv.changeState(27);
                        } else {
                            gv.changeState(320);
                        }
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 27: 調合結果の種類選択 ---- */
            case 27:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Codes 1 and 2 cycle musicMode over 0 to 2 with wrap-around. Code 1 at 0 lands on
                // 2, and code 2 at 2 lands on 0.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = 2;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > 2) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    int itemId;
                    // The three choices map to product kinds 0, 1 and 3; the default arm cannot be
                    // reached while musicMode stays in 0 to 2. For hpValue 6 the kind goes to
                    // vars[8], which pickItem later reads. For any other hpValue it goes to
                    // vars[114].
                    switch (gv.musicMode) {
                        case 0: itemId = 0; break;
                        case 1: itemId = 1; break;
                        case 2: itemId = 3; break;
                        default: itemId = 0; break;
                    }
                    if (gv.hpValue == 6) {
                        gv.gameData.vars[8] = itemId;
                    } else {
                        gv.gameData.vars[114] = itemId;
                    }
                    // scrollOffset is set to 153 again before pricing, because the fee and the
                    // stock removal in chargeAndQueue both index by it. The money check repeats
                    // the tenth-of-value rule from state 26 for the whole quantity.
                    gv.scrollOffset = 153;
                    int cost = ItemNames.itemValues[gv.scrollOffset] / 10;
                    if (cost < 1) {
                        cost = 1;
                    }
                    if (cost * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.changeState(29);
                    } else {
                        // chargeAndQueue runs before the state change and the event, so the order
                        // record is already filled when state 28 and processEvent run.
                        // processEvent is called only while vars[33] is 0.
                        chargeAndQueue(gv, cost);
                        gv.changeState(28);
                        if (gv.gameData.vars[33] == 0) {
                            EventScript.processEvent(gv);
                        }
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 28-32: OKで戻る ---- */
            case 28: case 29: case 30: case 31: case 32:
                // Unlike the other states, a true result from consumePending also closes these
                // message states here. flagU is cleared on the way out, so a waiver flagged by
                // chargeAndQueue does not carry into a later order.
                if (GameRules.consumePending(gv) || gv.pendingState == 5) {
                    gv.flagU = false;
                    gv.changeState(10);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 320: 確認（はい／いいえ） ---- */
            case 320:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Codes 4 and 3 both flip musicMode between 0 and 1 (1 - 0 = 1, 1 - 1 = 0).
                // Confirming on 1 cancels to state 10.
                if (gv.pendingState == 4 || gv.pendingState == 3) {
                    gv.musicMode = 1 - gv.musicMode;
                } else if (gv.pendingState == 5) {
                    if (gv.musicMode == 1) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The fee is worked out again with the same tenth-of-value rule rather than
                    // carried over from state 26. The money check was already made there, so this
                    // state charges without checking again.
                    int cost = ItemNames.itemValues[gv.scrollOffset] / 10;
                    if (cost < 1) {
                        cost = 1;
                    }
                    chargeAndQueue(gv, cost);
                    gv.changeState(28);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 710: 調合する素材の選択 ---- */
            case 710:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // The list has three entries, musicMode 0 to 2, which index craftRecipeIds[0] to
                // find the item offered.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = 2;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > 2) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    gv.scrollOffset = ItemNames.craftRecipeIds[0][gv.musicMode];
                    // The quantity starts at the count held as reported by getItemCount. A count
                    // of 0 or less ends with a message in state 90, and the quantity step is
                    // skipped.
                    gv.cursorRow = GameRules.getItemCount(gv, 0, gv.scrollOffset);
                    if (gv.cursorRow <= 0) {
                        gv.textA = "１つも持っていません。";
                        gv.changeState(90);
                        gv.pendingState = 0;
                        return;
                    }
                    gv.changeState(711);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 711: 数量入力 ---- */
            case 711:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Code 1 sets the quantity to 0 here, so a confirm right after it returns to state
                // 10 with no charge. Codes 4 and 3 still wrap within 1 to the stock, bounded by
                // stockCounts rather than by getItemCount.
                if (gv.pendingState == 1) {
                    gv.cursorRow = 0;
                } else if (gv.pendingState == 2) {
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                } else if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > gv.gameData.stockCounts[gv.scrollOffset]) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    if (gv.cursorRow == 0) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // Here the fee per unit is the full item value with a floor of 1, not a tenth
                    // of it. Three units at value 40 need 120. A shortfall shows a message and
                    // returns with stock unchanged.
                    int cost = ItemNames.itemValues[gv.scrollOffset];
                    if (cost < 1) {
                        cost = 1;
                    }
                    if (cost * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.textA = "お金が足りません。";
                        gv.changeState(90);
                        gv.pendingState = 0;
                        return;
                    }
                    // cursor is reset so the confirmation in state 712 opens on 0, which that
                    // state treats as yes.
                    gv.cursor = 0;
                    gv.changeState(712);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 712: 確認 ---- */
            case 712: {
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 4 || gv.pendingState == 3) {
                    gv.cursor = 1 - gv.cursor;
                } else if (gv.pendingState == 5) {
                    if (gv.cursor == 1) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The fee is worked out again the same way as in state 711. No second money
                    // check is made, so the charge rests on the check done there.
                    int cost = ItemNames.itemValues[gv.scrollOffset];
                    if (cost < 1) {
                        cost = 1;
                    }
                    // The materials are removed and the order is recorded before the fee roll, so
                    // they leave stock even when the fee is waived. vars[151] holds the item,
                    // vars[152] the quantity and vars[154] a wait of 360 plus randomInt(60). The
                    // message read from vars[152] shows the same count as cursorRow.
                    GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
                    GameRules.adjustPrice(gv, 23, gv.randomInt(2));
                    gv.gameData.vars[151] = gv.scrollOffset;
                    gv.gameData.vars[152] = gv.cursorRow;
                    gv.gameData.vars[154] = gv.randomInt(60) + 360;
                    gv.textA = TextTable.dialogueTexts[212]
                               + "「では、"+ItemNames.itemNames[gv.scrollOffset]+"を\n"
                               +gv.gameData.vars[152]+"個、調合するアル！\n"
                               +"六時間くらい待つアルヨ！";
                    // The fee is waived when randomInt(3) is 0 and chances[6] exceeds
                    // randomInt(20); both draws must pass. When waived, no money moves at all and
                    // only the extra line is added.
                    if (gv.randomInt(3) == 0
                        && gv.gameData.chances[6] > gv.randomInt(20)) {
                        gv.textA = gv.textA + "\n株主優待でお代サービスアルヨ！」";
                    } else {
                        gv.textA = gv.textA + "」";
                        // The money taken from the player is credited to cells[hpValue].counters[0],
                        // so the amount that leaves matches the amount received.
                        GameRules.changeMoney(gv, -cost * gv.cursorRow);
                        gv.cells[gv.hpValue].counters[0] += cost * gv.cursorRow;
                    }
                    gv.changeState(97);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;
            }

            /* ---- state 715: 家具の選択（石材・材木・料金を払って注文） ---- */
            case 715: {
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // The cursor runs over the furnitureCosts rows; row m is item 186 + m.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = ItemNames.furnitureCosts.length - 1;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > ItemNames.furnitureCosts.length - 1) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    int item = gv.musicMode + 186;
                    // The fee is a fifth of the item value, as drawn.
                    int cost = ItemNames.itemValues[item] / 5;
                    // The checks run in a fixed order: stone at stock 159, wood at stock 158, then
                    // money. Only the first shortfall is reported. Each furnitureCosts row gives
                    // the stone amount in column 0 and the wood amount in column 1. A single piece
                    // is ordered, with no quantity step.
                    if (gv.gameData.stockCounts[159] < ItemNames.furnitureCosts[gv.musicMode][0]) {
                        gv.textA = "石材が足りません。";
                        gv.changeState(90);
                    } else if (gv.gameData.stockCounts[158] < ItemNames.furnitureCosts[gv.musicMode][1]) {
                        gv.textA = "材木が足りません。";
                        gv.changeState(90);
                    } else if (cost > gv.cells[0].counters[0]) {
                        gv.textA = "お金が足りません。";
                        gv.changeState(90);
                    } else {
                        // All three deductions happen together, and only after every check has
                        // passed. The fee moves from the player through changeMoney and is added
                        // to cells[hpValue].counters[0]. A value of 260 would give a fee of 52.
                        GameRules.addItem(gv, 0, 159, -ItemNames.furnitureCosts[gv.musicMode][0]);
                        GameRules.addItem(gv, 0, 158, -ItemNames.furnitureCosts[gv.musicMode][1]);
                        GameRules.changeMoney(gv, -cost);
                        gv.cells[gv.hpValue].counters[0] += cost;
                        // [155] is the piece and [156] its wait, read when talking to 116 again.
                        gv.gameData.vars[155] = item;
                        gv.gameData.vars[156] = gv.randomInt(60) + 360;
                        gv.textA = ItemNames.itemNames[item] + "の製作を頼んだ。";
                        gv.changeState(97);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;
            }

            /* ---- state 720: 材料の選択 ---- */
            case 720:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Four materials, musicMode 0 to 3, index bundleItemIds[0]. The flow through
                // states 720 to 722 mirrors 710 to 712, but writes its own order fields.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = 3;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > 3) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    gv.scrollOffset = ItemNames.bundleItemIds[0][gv.musicMode];
                    // As in state 710, the starting quantity is the held count from getItemCount.
                    // A count of 0 or less refuses with a message and skips the quantity step.
                    gv.cursorRow = GameRules.getItemCount(gv, 0, gv.scrollOffset);
                    if (gv.cursorRow <= 0) {
                        gv.textA = "１つも持っていません。";
                        gv.changeState(90);
                        gv.pendingState = 0;
                        return;
                    }
                    gv.changeState(721);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 721: 数量入力 ---- */
            case 721:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Code 1 zeroes the quantity, so the next confirm cancels to state 10. Codes 4 and
                // 3 wrap within 1 to the stockCounts value.
                if (gv.pendingState == 1) {
                    gv.cursorRow = 0;
                } else if (gv.pendingState == 2) {
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                } else if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > gv.gameData.stockCounts[gv.scrollOffset]) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    if (gv.cursorRow == 0) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The fee per unit is the full item value with a floor of 1, checked for the
                    // whole quantity: four units at value 25 need 100.
                    int cost = ItemNames.itemValues[gv.scrollOffset];
                    if (cost < 1) {
                        cost = 1;
                    }
                    if (cost * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.textA = "お金が足りません。";
                        gv.changeState(90);
                        gv.pendingState = 0;
                        return;
                    }
                    // cursor is reset so state 722 opens its confirmation on 0, the yes choice.
                    gv.cursor = 0;
                    gv.changeState(722);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 722: 確認 ---- */
            case 722: {
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 4 || gv.pendingState == 3) {
                    gv.cursor = 1 - gv.cursor;
                } else if (gv.pendingState == 5) {
                    if (gv.cursor == 1) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The materials are taken and the order is stored before the fee roll.
                    // vars[157] holds the item, vars[158] the quantity and vars[160] a wait of 360
                    // plus randomInt(60). adjustPrice is given index 6 here, where state 712 uses
                    // 23.
                    int cost = ItemNames.itemValues[gv.scrollOffset];
                    if (cost < 1) {
                        cost = 1;
                    }
                    GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
                    GameRules.adjustPrice(gv, 6, gv.randomInt(2));
                    gv.gameData.vars[157] = gv.scrollOffset;
                    gv.gameData.vars[158] = gv.cursorRow;
                    gv.gameData.vars[160] = gv.randomInt(60) + 360;
                    gv.textA = TextTable.dialogueTexts[115]
                               + "「じゃあ、" + ItemNames.itemNames[gv.scrollOffset] + "を\n"
                               +gv.gameData.vars[158]+"個、材料にして作りますね！\n"
                               +"六時間くらいお待ちください！";
                    // The same waiver rule as state 712 applies, using chargeAndQueue-independent
                    // chances[6] and randomInt(20). When the waiver fails, money moves before the
                    // closing quote is appended, which gives the same text as state 712.
                    if (gv.randomInt(3) == 0
                        && gv.gameData.chances[6] > gv.randomInt(20)) {
                        gv.textA = gv.textA + "\n株主優待でお代はサービスします！」";
                    } else {
                        GameRules.changeMoney(gv, -cost * gv.cursorRow);
                        gv.cells[gv.hpValue].counters[0] += cost * gv.cursorRow;
                        gv.textA = gv.textA + "」";
                    }
                    gv.changeState(97);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;
            }

        } // end switch
    }

    /** 代金を支払って（株主優待なら無料）アイテムを消費し、調合の注文内容を記録する。state 27/320 で使用 */
    private static void chargeAndQueue(GameView gv, int cost) {
        // hpValue picks which order record is written. With 6 the fields are vars[6], [7] and [9],
        // the record pickItem and commitPick read; with any other value they are vars[112], [113]
        // and [115]. The fee for cursorRow units is waived and flagU set when the roll passes.
        // Otherwise the fee moves from the player to cells[hpValue].counters[0]. The stock is
        // removed in either case.
        if (gv.hpValue == 6) {
            // The waiver needs randomInt(3) to be 0 and chances[1] to exceed randomInt(10).
            if (gv.randomInt(3) == 0 && gv.gameData.chances[1] > gv.randomInt(10)) {
                gv.flagU = true;
            } else {
                GameRules.changeMoney(gv, -cost * gv.cursorRow);
                gv.cells[gv.hpValue].counters[0] += cost * gv.cursorRow;
            }
            GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
            gv.gameData.vars[6] = gv.scrollOffset;
            gv.gameData.vars[7] = gv.cursorRow;
            // The wait on this branch is 360 plus randomInt(60). On the other branch it is 1440
            // plus randomInt(60), four times the base.
            gv.gameData.vars[9] = gv.randomInt(60) + 360;
            GameRules.adjustPrice(gv, 1, gv.randomInt(2));
        } else {
            // This branch rolls with randomInt(2) and chances[18]. It adjusts price index 18 by
            // randomInt(3), instead of index 1 by randomInt(2).
            if (gv.randomInt(2) == 0
                && gv.gameData.chances[18] > gv.randomInt(10)) {
                gv.flagU = true;
            } else {
                GameRules.changeMoney(gv, -cost * gv.cursorRow);
                gv.cells[gv.hpValue].counters[0] += cost * gv.cursorRow;
            }
            GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
            gv.gameData.vars[112] = gv.scrollOffset;
            gv.gameData.vars[113] = gv.cursorRow;
            gv.gameData.vars[115] = gv.randomInt(60) + 1440;
            GameRules.adjustPrice(gv, 18, gv.randomInt(3));
        }
    }

    /** 注文内容（stateValues[6]/[7]）から受け取るアイテムと個数を決める（→ scrollOffset/cursorRow） */
    public static void pickItem(GameView gv) {
        // The ordered material in vars[6] picks the rule and the ordered count in vars[7] scales
        // the result. The product is left in scrollOffset and the count in cursorRow, for
        // commitPick or any other caller to use.
        int type = gv.gameData.vars[6];
        switch (type) {
            // For material 153 the kind chosen in state 27 (vars[8]) is itself the product, and
            // the count scales by kind: 4, 2 or 3 per unit, plus a random bonus. Three units of
            // kind 0 give 12 plus randomInt(3). Any other vars[8] value leaves cursorRow as it
            // was.
            case 153:
                gv.scrollOffset = gv.gameData.vars[8];
                switch (gv.scrollOffset) {
                    case 0: gv.cursorRow = gv.gameData.vars[7] * 4 + gv.randomInt(3); break;
                    case 1: gv.cursorRow = gv.gameData.vars[7] * 2 + gv.randomInt(2); break;
                    case 3: gv.cursorRow = gv.gameData.vars[7] * 3 + gv.randomInt(3); break;
                }
                break;
            // Material 174 yields one random entry from shopItemIds, always a single piece
            // whatever count was ordered.
            case 174: {
                gv.scrollOffset = ItemNames.shopItemIds[gv.randomInt(ItemNames.shopItemIds.length)];
                gv.cursorRow = 1;
                break;
            }
            default:
                // Otherwise the itemAttributes row for the material gives the product id in column
                // 0, a per-unit multiplier in column 1 and the bound of the random bonus in column
                // 2. A row with -1 in column 0 has no product and uses the fallback below.
                if (ItemNames.itemAttributes[type][0] != -1) {
                    gv.scrollOffset = ItemNames.itemAttributes[type][0];
                    gv.cursorRow = gv.gameData.vars[7] * ItemNames.itemAttributes[type][1] + gv.randomInt(ItemNames.itemAttributes[type][2]);
                } else {
                    // The fallback product is item 260. Its count is a tenth of value times count
                    // plus randomInt(2), with a floor of 1. A value of 25 and three units give 75,
                    // and 75 divided by 10 is 7 before the bonus.
                    gv.scrollOffset = 260;
                    gv.cursorRow = ItemNames.itemValues[type] * gv.gameData.vars[7] / 10 + gv.randomInt(2);
                    if (gv.cursorRow < 1) {
                        gv.cursorRow = 1;
                    }
                }
                break;
        }
    }

    /** 出来上がったアイテムを受け取り、注文をクリアして結果表示へ遷移する */
    public static void commitPick(GameView gv) {
        // pickItem must run first so that scrollOffset and cursorRow hold the product when addItem
        // adds it. Setting vars[6] and vars[7] to -1 then marks the order record as empty.
        pickItem(gv);
        GameRules.addItem(gv, 0, gv.scrollOffset, gv.cursorRow);
        gv.gameData.vars[6] = -1;
        gv.gameData.vars[7] = -1;
        // Story step 1 (the first order placed) ends when its product is collected.
        if (gv.gameData.vars[33] == 1) {
            EventScript.processEvent(gv);
        }
        // Item 260, the fallback product, shows state 32 with no level-up. Any other product calls
        // levelUpUnit for unit 6 and shows state 31.
        if (gv.scrollOffset == 260) {
            gv.changeState(32);
        } else {
            GameRules.levelUpUnit(gv, 6, 1);
            gv.changeState(31);
        }
    }

    /**
     * Handles the weapon-crafting states 33 to 39, 330, 730 and 731, using the same input codes as
     * processMenuInput. The ordinary path runs from 33 (material) to 330 (quantity) to 34
     * (product) and ends in 35. Item 372 instead runs through 730 and 731. Both paths write the
     * order into vars[10] to vars[13] and pay the fee to cells[7].
     */
    public static void processWeaponCraft(GameView gv) {
		// count holds the total fee while state 34 works out and applies the discount.
		int count;
        switch (gv.gameData.vars[0]) {

            /* ---- state 33: 素材選択 ---- */
            case 33:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 5) {
                    // Item 372 opens the separate path at state 730. The seventeen listed
                    // materials go on if one unit's fee, twice the value, is affordable. Any other
                    // item goes to state 37.
                    if (gv.scrollOffset == 372) {
                        gv.musicMode = 0;
                        gv.changeState(730);
                    } else if (gv.scrollOffset == 159 || gv.scrollOffset == 158
                               || gv.scrollOffset == 160 || gv.scrollOffset == 161
                               || gv.scrollOffset == 162 || gv.scrollOffset == 163
                               || gv.scrollOffset == 164 || gv.scrollOffset == 165
                               || gv.scrollOffset == 167 || gv.scrollOffset == 171
                               || gv.scrollOffset == 168 || gv.scrollOffset == 169
                               || gv.scrollOffset == 170 || gv.scrollOffset == 173
                               || gv.scrollOffset == 166 || gv.scrollOffset == 172
                               || gv.scrollOffset == 174) {
                        // Only a single unit is checked here. The whole quantity is checked again
                        // in state 330 once it has been chosen.
                        if (ItemNames.itemValues[gv.scrollOffset] * 2 > gv.cells[0].counters[0]) {
                            gv.changeState(36);
                        } else {
                            gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                            gv.changeState(330);
                        }
                    } else {
                        gv.changeState(37);
                    }
                } else {
                    gv.redrawPending = GameRules.navigateMenuSelection(gv, 0);
                }
                gv.pendingState = 0;
                break;

            /* ---- state 34: 作る品の種類選択 ---- */
            case 34:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // musicMode cycles over 0 to stageIndex, where state 330 set stageIndex to the
                // last valid option for this material. With stageIndex 2 it runs 0, 1, 2 and then
                // wraps back to 0.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = gv.stageIndex;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > gv.stageIndex) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    // Each material maps the chosen option to a product id stored in vars[12].
                    // Materials 173 and 174 have a single product whatever musicMode holds. Every
                    // material that state 33 accepts has an arm in this table.
                    switch (gv.scrollOffset) {
                        case 159:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 16;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 90;
                            else gv.gameData.vars[12] = 127; break;
                        case 158:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 15;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 88;
                            else gv.gameData.vars[12] = 125; break;
                        case 160:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 18;
                            else gv.gameData.vars[12] = 19; break;
                        case 161:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 23;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 20;
                            else if (gv.musicMode == 2) gv.gameData.vars[12] = 92;
                            else gv.gameData.vars[12] = 128; break;
                        case 162:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 89;
                            else gv.gameData.vars[12] = 126; break;
                        case 163:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 29;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 96;
                            else gv.gameData.vars[12] = 130; break;
                        case 164:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 31;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 98;
                            else gv.gameData.vars[12] = 132; break;
                        case 165:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 36;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 100;
                            else gv.gameData.vars[12] = 134; break;
                        case 166:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 38;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 102;
                            else gv.gameData.vars[12] = 136; break;
                        case 167:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 45;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 107;
                            else gv.gameData.vars[12] = 138; break;
                        case 168:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 49;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 108;
                            else gv.gameData.vars[12] = 139; break;
                        case 169:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 50;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 109;
                            else gv.gameData.vars[12] = 140; break;
                        case 170:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 51;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 110;
                            else gv.gameData.vars[12] = 141; break;
                        case 171:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 52;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 111;
                            else gv.gameData.vars[12] = 142; break;
                        case 172:
                            if (gv.musicMode == 0) gv.gameData.vars[12] = 57;
                            else if (gv.musicMode == 1) gv.gameData.vars[12] = 113;
                            else gv.gameData.vars[12] = 144; break;
                        case 173:
                            gv.gameData.vars[12] = 219; break;
                        case 174:
                            gv.gameData.vars[12] = 199; break;
                    }
                    // The fee is twice the material value per unit, so value 40 and three units
                    // give 240. The discount needs randomInt(5) to be 0 and chances[2] to exceed
                    // randomInt(100). It halves the fee with integer division, so 75 becomes 37,
                    // and sets flagU for the message in state 35.
                    count = ItemNames.itemValues[gv.scrollOffset] * 2 * gv.cursorRow;
                    if (gv.randomInt(5) == 0 && gv.gameData.chances[2] > gv.randomInt(100)) {
                        count /= 2;
                        gv.flagU = true;
                    }
                    // The fee is credited to cells[7] whatever hpValue holds. The order record is
                    // vars[10] for the material, vars[11] for the count, vars[12] for the product
                    // and vars[13] for the wait.
                    GameRules.changeMoney(gv, -count);
                    gv.cells[7].counters[0] += count;
                    GameRules.adjustPrice(gv, 2, gv.randomInt(2));
                    GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
                    gv.gameData.vars[10] = gv.scrollOffset;
                    gv.gameData.vars[11] = gv.cursorRow;
                    // Materials 173 and 174 wait 4320 plus randomInt(60), twelve times the usual
                    // base of 360.
                    if (gv.scrollOffset == 173 || gv.scrollOffset == 174) {
                        gv.gameData.vars[13] = gv.randomInt(60) + 4320;
                    } else {
                        gv.gameData.vars[13] = gv.randomInt(60) + 360;
                    }
                    gv.changeState(35);
                    // The event runs only while vars[33] is 5, and only after the state has
                    // already moved to 35.
                    if (gv.gameData.vars[33] == 5) {
                        EventScript.processEvent(gv);
                    }
                } else {
                    gv.redrawPending = GameRules.navigateMenuSelection(gv, 0);
                }
                gv.pendingState = 0;
                break;

            /* ---- state 35-39: 結果メッセージ (共通) ---- */
            case 35: case 36: case 37: case 38: case 39:
                // When flagU is set, the half-price line is built from dialogueTexts[hpValue], the
                // flag is cleared and state 97 shows it. Otherwise the message closes to state 10.
                // The same handling covers the refusal states 36 and 37.
                if (GameRules.consumePending(gv) || gv.pendingState == 5) {
                    if (gv.flagU) {
                        gv.textA = TextTable.dialogueTexts[gv.hpValue]
                                    + "「そうだ、株主優待で料金は\n半額にしてやるよ。\n"
                                    +"いつもありがとさん」";
                        gv.flagU = false;
                        gv.changeState(97);
                    } else {
                        gv.changeState(10);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 330: 数量入力 ---- */
            case 330:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Code 1 jumps to 1 and code 2 to the full stock. Codes 4 and 3 step with
                // wrap-around inside 1 to the stock, as in state 26.
                if (gv.pendingState == 1) {
                    gv.cursorRow = 1;
                } else if (gv.pendingState == 2) {
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                } else if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > gv.gameData.stockCounts[gv.scrollOffset]) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    // A quantity of 0 or less, possible only with an empty stock, cancels to state
                    // 10.
                    if (gv.cursorRow <= 0) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The whole quantity is checked now: three units at value 40 need 240 held.
                    if (ItemNames.itemValues[gv.scrollOffset] * 2 * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.changeState(36);
                    } else {
                        // stageIndex is the highest option index state 34 allows: 2 gives three
                        // products, 3 gives four, 1 gives two and 0 gives one. musicMode restarts
                        // at 0 so the product list opens on its first entry.
                        switch (gv.scrollOffset) {
                            case 158: case 159: case 163: case 164:
                            case 165: case 166: case 167: case 168:
                            case 169: case 170: case 171: case 172:
                                gv.stageIndex = 2; break;
                            case 160: case 173: case 174:
                                gv.stageIndex = 0; break;
                            case 161: gv.stageIndex = 3; break;
                            case 162: gv.stageIndex = 1; break;
                        }
                        gv.musicMode = 0;
                        gv.changeState(34);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 730: 材料種類選択 ---- */
            case 730:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Four material kinds, musicMode 0 to 3, index materialIds.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = 3;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > 3) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    // The request is refused when none of the material is held, or when the
                    // counter vars[177 + musicMode] has reached 10000. Either refusal shows a line
                    // in state 90.
                    if (GameRules.getItemCount(gv, 0, ItemNames.materialIds[gv.musicMode]) <= 0) {
                        gv.textA = "１つもありません。";
                        gv.changeState(90);
                    } else if (gv.gameData.vars[gv.musicMode + 177] >= 10000) {
                        gv.textA = "これ以上無理です。";
                        gv.changeState(90);
                    } else {
                        // cursorRow2 keeps the material id for state 731, while scrollOffset still
                        // holds item 372. The count starts at 1.
                        gv.cursorRow2 = ItemNames.materialIds[gv.musicMode];
                        gv.cursorRow = 1;
                        gv.changeState(731);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 731: 数量入力 ---- */
            case 731:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Only codes 4 and 3 change the count here, wrapping within 1 to the held count
                // from getItemCount. Codes 1 and 2 only clear the input.
                if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = GameRules.getItemCount(gv, 0, gv.cursorRow2);
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > GameRules.getItemCount(gv, 0, gv.cursorRow2)) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    // The fee is one unit of money per material, so twelve materials need 12.
                    if (gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.textA = "GOLDが足りません。";
                        gv.changeState(90);
                        gv.pendingState = 0;
                        return;
                    }
                    // vars[10] records item 372, vars[12] the material and vars[11] the count. One
                    // 372 is consumed along with the materials, and the wait is 360 plus
                    // randomInt(60).
                    gv.gameData.vars[10] = gv.scrollOffset;
                    gv.gameData.vars[12] = gv.cursorRow2;
                    gv.gameData.vars[11] = gv.cursorRow;
                    GameRules.changeMoney(gv, -gv.cursorRow);
                    gv.cells[7].counters[0] += gv.cursorRow;
                    GameRules.adjustPrice(gv, 2, gv.randomInt(2));
                    GameRules.addItem(gv, 0, gv.cursorRow2, -gv.cursorRow);
                    GameRules.addItem(gv, 0, 372, -1);
                    gv.gameData.vars[13] = gv.randomInt(60) + 360;
                    gv.changeState(35);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

        } // end switch
    }

    /**
     * Handles the armor states 765 (material), 766 (quantity) and 767 (product), using the same
     * input codes as the other menus. The order goes to vars[187] to vars[190] and the fee to
     * cells[48]. The flow ends in state 97 with a line from dialogueTexts[48], or in state 90 on a
     * refusal.
     */
    public static void processArmorCraft(GameView gv) {
        switch (gv.gameData.vars[0]) {

            /* ---- state 765: 材料カテゴリ選択 ---- */
            case 765:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 5) {
                    // Five materials are accepted: 160, 161, 163, 165 and 172. Each needs one
                    // unit's fee, twice its value, before the quantity step opens.
                    if (gv.scrollOffset == 160 || gv.scrollOffset == 161
                        || gv.scrollOffset == 163 || gv.scrollOffset == 165
                        || gv.scrollOffset == 172) {
                        if (ItemNames.itemValues[gv.scrollOffset] * 2 > gv.cells[0].counters[0]) {
                            gv.textA = "ゴールドが足りません。";
                            gv.changeState(90);
                        } else {
                            gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                            gv.changeState(766);
                        }
                    } else {
                        gv.textA = "それで作ることはできません。";
                        gv.changeState(90);
                    }
                } else {
                    gv.redrawPending = GameRules.navigateMenuSelection(gv, 0);
                }
                gv.pendingState = 0;
                break;

            /* ---- state 766: 数量入力 ---- */
            case 766:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Code 1 zeroes the quantity, so a confirm cancels. Code 2 and the wrapping codes
                // 4 and 3 work as in state 330.
                if (gv.pendingState == 1) {
                    gv.cursorRow = 0;
                } else if (gv.pendingState == 2) {
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                } else if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > gv.gameData.stockCounts[gv.scrollOffset]) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    if (gv.cursorRow <= 0) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // The whole quantity is checked at twice the value per unit, so two units at
                    // value 50 need 200.
                    if (ItemNames.itemValues[gv.scrollOffset] * 2 * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.textA = "ゴールドが足りません。";
                        gv.changeState(90);
                    } else {
                        // Material 160 has a single product (stageIndex 0); the other four have
                        // two.
                        if (gv.scrollOffset == 160) {
                            gv.stageIndex = 0;
                        } else {
                            gv.stageIndex = 1;
                        }
                        gv.musicMode = 0;
                        gv.changeState(767);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 767: 作る品の種類選択 ---- */
            case 767: {
                int cost;
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = gv.stageIndex;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > gv.stageIndex) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    // The chosen product id goes into vars[189]. Material 160 ignores musicMode,
                    // since its only option is 0.
                    switch (gv.scrollOffset) {
                        case 160: gv.gameData.vars[189] = 150; break;
                        case 161:
                            if (gv.musicMode == 0) gv.gameData.vars[189] = 65;
                            else gv.gameData.vars[189] = 115; break;
                        case 163:
                            if (gv.musicMode == 0) gv.gameData.vars[189] = 66;
                            else gv.gameData.vars[189] = 151; break;
                        case 165:
                            if (gv.musicMode == 0) gv.gameData.vars[189] = 67;
                            else gv.gameData.vars[189] = 152; break;
                        case 172:
                            if (gv.musicMode == 0) gv.gameData.vars[189] = 70;
                            else gv.gameData.vars[189] = 116; break;
                    }
                    // The fee and discount follow the weapon rule: twice the value per unit,
                    // halved when randomInt(5) is 0 and chances[2] exceeds randomInt(100). Here
                    // flagU is cleared in this same step after the line is appended, so it does
                    // not reach state 97.
                    cost = ItemNames.itemValues[gv.scrollOffset] * 2 * gv.cursorRow;
                    if (gv.randomInt(5) == 0 && gv.gameData.chances[2] > gv.randomInt(100)) {
                        cost /= 2;
                        gv.flagU = true;
                    }
                    GameRules.changeMoney(gv, -cost);
                    gv.cells[48].counters[0] += cost;
                    GameRules.adjustPrice(gv, 20, gv.randomInt(2));
                    GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
                    gv.gameData.vars[187] = gv.scrollOffset;
                    gv.gameData.vars[188] = gv.cursorRow;
                    gv.gameData.vars[190] = gv.randomInt(60) + 360;
                    // Material 172 gets its own line. Every other material names the material
                    // followed directly by the count.
                    if (gv.scrollOffset == 172) {
                        gv.textA = TextTable.dialogueTexts[48]
                                   + "「" + ItemNames.itemNames[gv.scrollOffset]
                                   + "！？こんな凄い\n素材、めったに見られんですぞ！\n"
                                   +"ろ、六時間くらい待つですぞ！";
                    } else {
                        gv.textA = TextTable.dialogueTexts[48]
                                   + "「" + ItemNames.itemNames[gv.scrollOffset]
                                   + gv.cursorRow + "個で\n作るんですな。六時間くらい\n"
                                   + "待つですぞ！";
                    }
                    if (gv.flagU) {
                        gv.flagU = false;
                        gv.textA = gv.textA + "\n株主優待で半額にしますぞ！」";
                    } else {
                        gv.textA = gv.textA + "」";
                    }
                    gv.changeState(97);
                } else {
                    gv.redrawPending = GameRules.navigateMenuSelection(gv, 0);
                }
                gv.pendingState = 0;
                break;
            }

        } // end switch
    }

    /**
     * Handles the accessory states 550 (material), 551 (quantity) and 552 (product). The order
     * goes to vars[105] to vars[108] and the fee to cells[221]. The fee is worked out only after
     * the materials are removed and the message is built.
     */
    public static void processAccessoryCraft(GameView gv) {
        switch (gv.gameData.vars[0]) {

            /* ---- state 550: 素材選択 ---- */
            case 550: {
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 5) {
                    // Seven materials are accepted. Each needs one unit's fee, twice its value,
                    // before the quantity step opens.
                    if (gv.scrollOffset == 160 || gv.scrollOffset == 161
                        || gv.scrollOffset == 163 || gv.scrollOffset == 164
                        || gv.scrollOffset == 165 || gv.scrollOffset == 171
                        || gv.scrollOffset == 172) {
                        if (ItemNames.itemValues[gv.scrollOffset] * 2 > gv.cells[0].counters[0]) {
                            gv.textA = "ゴールドが足りません。";
                            gv.changeState(90);
                        } else {
                            gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                            gv.changeState(551);
                        }
                    } else {
                        gv.textA = "それで作ることはできません。";
                        gv.changeState(90);
                    }
                } else {
                    gv.redrawPending = GameRules.navigateMenuSelection(gv, 0);
                }
                gv.pendingState = 0;
                break;
            }

            /* ---- state 551: 数量入力 ---- */
            case 551:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 1) {
                    gv.cursorRow = 0;
                } else if (gv.pendingState == 2) {
                    gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                } else if (gv.pendingState == 4) {
                    if (--gv.cursorRow < 1) {
                        gv.cursorRow = gv.gameData.stockCounts[gv.scrollOffset];
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.cursorRow > gv.gameData.stockCounts[gv.scrollOffset]) {
                        gv.cursorRow = 1;
                    }
                } else if (gv.pendingState == 5) {
                    if (gv.cursorRow <= 0) {
                        gv.changeState(10);
                        gv.pendingState = 0;
                        return;
                    }
                    // Two units at value 30 need 120, checked against cells[0].counters[0].
                    if (ItemNames.itemValues[gv.scrollOffset] * 2 * gv.cursorRow > gv.cells[0].counters[0]) {
                        gv.textA = "ゴールドが足りません。";
                        gv.changeState(90);
                    } else {
                        // Material 160 has a single product (stageIndex 0); the others have three.
                        if (gv.scrollOffset == 160) {
                            gv.stageIndex = 0;
                        } else {
                            gv.stageIndex = 2;
                        }
                        gv.musicMode = 0;
                        gv.changeState(552);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 552: 作る品の種類選択 ---- */
            case 552: {
				int cost;
                if (GameRules.consumePending(gv)) {
                    break;
                }
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = gv.stageIndex;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > gv.stageIndex) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    // The chosen product id goes into vars[107].
                    switch (gv.scrollOffset) {
                        case 160: gv.gameData.vars[107] = 19; break;
                        case 161:
                            if (gv.musicMode == 0) gv.gameData.vars[107] = 25;
                            else if (gv.musicMode == 1) gv.gameData.vars[107] = 93;
                            else gv.gameData.vars[107] = 129; break;
                        case 163:
                            if (gv.musicMode == 0) gv.gameData.vars[107] = 30;
                            else if (gv.musicMode == 1) gv.gameData.vars[107] = 97;
                            else gv.gameData.vars[107] = 131; break;
                        case 164:
                            if (gv.musicMode == 0) gv.gameData.vars[107] = 32;
                            else if (gv.musicMode == 1) gv.gameData.vars[107] = 99;
                            else gv.gameData.vars[107] = 133; break;
                        case 165:
                            if (gv.musicMode == 0) gv.gameData.vars[107] = 37;
                            else if (gv.musicMode == 1) gv.gameData.vars[107] = 101;
                            else gv.gameData.vars[107] = 135; break;
                        case 171:
                            if (gv.musicMode == 0) gv.gameData.vars[107] = 53;
                            else if (gv.musicMode == 1) gv.gameData.vars[107] = 112;
                            else gv.gameData.vars[107] = 143; break;
                        case 172:
                            if (gv.musicMode == 0) gv.gameData.vars[107] = 58;
                            else if (gv.musicMode == 1) gv.gameData.vars[107] = 114;
                            else gv.gameData.vars[107] = 145; break;
                    }
                    // The stock is removed and the order recorded before the fee is worked out.
                    // The wait is 360 plus randomInt(60).
                    GameRules.adjustPrice(gv, 7, gv.randomInt(2));
                    GameRules.addItem(gv, 0, gv.scrollOffset, -gv.cursorRow);
                    gv.gameData.vars[105] = gv.scrollOffset;
                    gv.gameData.vars[106] = gv.cursorRow;
                    gv.gameData.vars[108] = gv.randomInt(60) + 360;
                    gv.textA = TextTable.dialogueTexts[221] + "「";
                    // Materials 172, 165 and 171 each have a fixed line. Any other material names
                    // itself and the count.
                    switch (gv.scrollOffset) {
                        case 172:
                            gv.textA = gv.textA + "これを手に入れるなんて…\n"
                                       +"君って暇なんだね。\n"
                                       +"六時間くらい待ってね"; break;
                        case 165:
                            gv.textA = gv.textA + "この素材なら、なかなかの\n"
                                       +"装備を作れるかな。\n"
                                       +"六時間くらい待ってね"; break;
                        case 171:
                            gv.textA = gv.textA + "こんなのよく手に入ったね！\n"
                                       +"いじるのが楽しみ！\n"
                                       +"六時間くらい待ってね"; break;
                        default:
                            gv.textA = gv.textA + ItemNames.itemNames[gv.scrollOffset]
                                       +gv.cursorRow + "個で\n作るんだね。六時間くらい\n"
                                       +"待っててよ"; break;
                    }
                    // The discount halves the fee when randomInt(3) is 0 and chances[7] exceeds
                    // randomInt(100). It appends the half-price line directly and never sets
                    // flagU. No money check for the whole quantity happens here; state 551 made
                    // it.
                    cost = ItemNames.itemValues[gv.scrollOffset] * 2 * gv.cursorRow;
                    if (gv.randomInt(3) == 0 && gv.gameData.chances[7] > gv.randomInt(100)) {
                        cost /= 2;
                        gv.textA = gv.textA + "。\n株主優待で料金半額にするね！」";
                    } else {
                        gv.textA = gv.textA + "」";
                    }
                    GameRules.changeMoney(gv, -cost);
                    gv.cells[221].counters[0] += cost;
                    gv.changeState(97);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;
            }

        } // end switch
    }

    /**
     * Handles the building states 40, 41, 42, 44, 46 and 47. Option 0 in state 40 leads through
     * facility choice (41) and plot placement (42) to the builder's move (44). Option 1 leads
     * either to a message (46) or to a yes/no (47) that hands control to state 64.
     */
    public static void processBuildingMenu(GameView gv) {
        switch (gv.gameData.vars[0]) {

            /* ---- state 40: 建物管理 メニュー選択 ---- */
            case 40:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Codes 4 and 3 flip musicMode between 0 and 1. Confirming on 0 opens the facility
                // list at its first entry.
                if (gv.pendingState == 4 || gv.pendingState == 3) {
                    gv.musicMode = 1 - gv.musicMode;
                } else if (gv.pendingState == 5) {
                    if (gv.musicMode == 1) {
                        // When vars[16] has reached gridOffsets.length the yes/no state 47 opens;
                        // otherwise the message state 46 opens. The scene inside needs attrs[9] of
                        // cells[8] at 100 or more, and it sets attrs[14] to 71, so it plays only
                        // once. It blocks inside the handler: it draws, sleeps 1000 ms and waits
                        // for a key before the state changes.
                        if (gv.gameData.vars[16] >= StageData2.gridOffsets.length) {
                            if (gv.cells[8].attrs[9] >= 100 && gv.cells[8].attrs[14] != 71) {
                                gv.textA = TextTable.dialogueTexts[8]
                                           + "「大工ならではの新兵器を\n"
                                           +"手に入れたぞ！チェーンソーだっ！\n"
                                           +"もう負けんぞオラー！」";
                                gv.changeState(97);
                                gv.drawFrame();
                                MessageWindow.sleep(gv, 1000L);
                                MessageWindow.waitForKey(gv);
                                gv.cells[8].attrs[14] = 71;
                            }
                            gv.changeState(47);
                        } else {
                            gv.changeState(46);
                        }
                    } else {
                        gv.musicMode = 0;
                        gv.changeState(41);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 41: 建物種類選択 ---- */
            case 41:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // musicMode cycles over every facilityNames entry, wrapping at both ends.
                if (gv.pendingState == 1) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = GameData2.facilityNames.length - 1;
                    }
                } else if (gv.pendingState == 2) {
                    if (++gv.musicMode > GameData2.facilityNames.length - 1) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    // The checks run in a fixed order: stone at stock 159, wood at stock 158, then
                    // a flat 50 money. The first shortfall is reported. The stone and wood amounts
                    // come from the facilityCosts row of the chosen facility.
                    if (gv.gameData.stockCounts[159] < GameData2.facilityCosts[gv.musicMode][0]) {
                        gv.textA = "石材が足りません。";
                        gv.changeState(90);
                    } else if (gv.gameData.stockCounts[158] < GameData2.facilityCosts[gv.musicMode][1]) {
                        gv.textA = "材木が足りません。";
                        gv.changeState(90);
                    } else if (gv.cells[0].counters[0] < 50) {
                        gv.textA = "お金が足りません。";
                        gv.changeState(90);
                    } else {
                        // All six types are looked up before the choice is checked. A result other
                        // than -1 is treated as one already present, and choosing that same type
                        // (1 to 6) again is refused with a line from dialogueTexts[8]. Index 0 is
                        // never refused here.
                        int slot1 = GameRules.pickRandomByType(gv, 1);
                        int slot2 = GameRules.pickRandomByType(gv, 2);
                        int slot3 = GameRules.pickRandomByType(gv, 3);
                        int slot4 = GameRules.pickRandomByType(gv, 4);
                        int slot5 = GameRules.pickRandomByType(gv, 5);
                        int slot6 = GameRules.pickRandomByType(gv, 6);
                        if (slot1 != -1 && gv.musicMode == 1) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「また宿屋？4人も\n"
                                       +"泊まれるし十分だろ。\n"
                                       +"いらんわ」";
                            gv.changeState(97);
                        } else if (slot2 != -1 && gv.musicMode == 2) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「また寿司屋？そんなに\n"
                                       +"同じ食べ物屋ばかりあったら、\n"
                                       +"潰し合いになるぜ」";
                            gv.changeState(97);
                        } else if (slot3 != -1 && gv.musicMode == 3) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「またメイド喫茶？\n"
                                       +"萌え好きにも限度があるだろ…\n"
                                       +"もういらんな」";
                            gv.changeState(97);
                        } else if (slot4 != -1 && gv.musicMode == 4) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「また教会？\n"
                                       +"あんたも信心深い人だな…。\n"
                                       +"でも２つはいらないだろう」";
                            gv.changeState(97);
                        } else if (slot5 != -1 && gv.musicMode == 5) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「また魔法学校？\n"
                                       +"魔法使いばっかりになっても、\n"
                                       +"困るだろ。いらんな」";
                            gv.changeState(97);
                        } else if (slot6 != -1 && gv.musicMode == 6) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「また温泉？\n"
                                       +"源泉はそんなにないんだ、\n"
                                       +"湯量が足りないから無理だぜ」";
                            gv.changeState(97);
                        } else {
                            // cursorRow and cursorCol are reset to 0 before the placement cursor in state
                            // 42 opens.
                            gv.cursorRow = 0;
                            gv.cursorCol = 0;
                            // Icon 127 is shown before the placement cursor; state 42 puts the
                            // speaker's icon back on confirm.
                            MessageWindow.showIcon(gv, 127, 0);
                            gv.changeState(42);
                        }
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 42: カーソル位置選択（建設） ---- */
            case 42:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // navigateCursor handles cursor movement. Only when it returns false is the code
                // read, as a confirm or else as a redraw.
                if (!GameRules.navigateCursor(gv)) {
                    if (gv.pendingState == 5) {
                        MessageWindow.showIcon(gv, GameRules.getItemIcon(gv, TextTable.speakerIds[gv.hpValue], gv.hpValue), 0);
                        // The plot index is taken from the cursor. A plot with an occupant is
                        // refused, and so is a plot that already holds the chosen facility.
                        // Neither refusal takes any cost.
                        int cursorIndex = GameRules.getMenuIndex(gv);
                        if (gv.gameData.occupants[cursorIndex] != -1) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「そこは人が住んでるぞ？\n"
                                       +"まず立ち退いてもらわんと、\n"
                                       +"建て替えはできんな」";
                            gv.changeState(97);
                        } else if (gv.gameData.owners[cursorIndex] == gv.musicMode) {
                            gv.textA = TextTable.dialogueTexts[8]
                                       + "「そこはもともと、\n"
                                       +GameData2.facilityNames[gv.musicMode]+"じゃねーか。\n"
                                       +"意味ないだろ」";
                            gv.changeState(97);
                        } else {
                            // Clears an area of 9 columns by houseRows.length rows starting at the
                            // plot's grid offset. It then sets the decay to 5 and refreshes the
                            // units before the plot is marked empty.
                            if (gv.gameData.owners[cursorIndex] != -1) {
                                // 既存の建物の区画を更地に戻す
                                int baseX = StageData2.gridOffsets[cursorIndex][0];
                                int baseY = StageData2.gridOffsets[cursorIndex][1];
                                for (int dr = 0; dr < StageData2.houseRows.length; dr++) {
                                    for (int dc = 0; dc < 9; dc++) {
                                        gv.gameData.grid[baseY + dr][baseX + dc] = 0;
                                    }
                                }
                                gv.gameData.decay[cursorIndex] = 5;
                                GameRules.updateUnitsAndSlots(gv, false);
                            }
                            // Stone, wood and the flat 50 are taken only after the plot passes
                            // both checks, and the 50 is credited to cells[8]. vars[39] keeps the
                            // plot and vars[40] the facility. Price index 3 is adjusted by 3 plus
                            // randomInt(3).
                            gv.gameData.owners[cursorIndex] = -1;
                            gv.gameData.vars[39] = cursorIndex;
                            GameRules.addItem(gv, 0, 159, -GameData2.facilityCosts[gv.musicMode][0]);
                            GameRules.addItem(gv, 0, 158, -GameData2.facilityCosts[gv.musicMode][1]);
                            GameRules.changeMoney(gv, -50);
                            gv.cells[8].counters[0] += 50;
                            GameRules.adjustPrice(gv, 3, gv.randomInt(3) + 3);
                            gv.gameData.vars[40] = gv.musicMode;
                            gv.changeState(44);
                        }
                    } else {
                        gv.redrawPending = true;
                    }
                }
                gv.pendingState = 0;
                break;

            /* ---- state 44: 建設者の移動演出 ---- */
            case 44:
                // This state skips consumePending and acts only on confirm. The state is set to 45
                // while cells[8] moves one step along attrs[1] per frame, ten times with 50 ms
                // pauses, about half a second in all. It then places cells[8] at the plot's grid
                // offset, sets attrs[3] to 160 and vars[14] to 2880, and returns to state 10.
                if (gv.pendingState == 5) {
                    gv.changeState(45);
                    for (int i = 0; i < 10; i= i + 1) {
                        gv.cells[8].attrs[1] = gv.cells[8].attrs[1] + 1;
                        gv.drawFrame();
                        MessageWindow.sleep(gv, 50L);
                    }
                    gv.cells[8].attrs[0] = StageData2.gridOffsets[gv.gameData.vars[39]][0];
                    gv.cells[8].attrs[1] = StageData2.gridOffsets[gv.gameData.vars[39]][1];
                    gv.cells[8].attrs[3] = 160;
                    gv.gameData.vars[14] = 2880;
                    gv.changeState(10);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 46: メッセージを閉じて戻る ---- */
            case 46:
                // A pending result or a confirm closes the message back to state 10. Any other
                // code redraws.
                if (GameRules.consumePending(gv) || gv.pendingState == 5) {
                    gv.changeState(10);
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

            /* ---- state 47: はい／いいえ選択 ---- */
            case 47:
                if (GameRules.consumePending(gv)) {
                    break;
                }
                // Codes 4 and 3 step musicMode over 0 and 1 with wrap-around, which amounts to a
                // flip.
                if (gv.pendingState == 4) {
                    if (--gv.musicMode < 0) {
                        gv.musicMode = 1;
                    }
                } else if (gv.pendingState == 3) {
                    if (++gv.musicMode > 1) {
                        gv.musicMode = 0;
                    }
                } else if (gv.pendingState == 5) {
                    // Choosing 1 goes to message state 46. Choosing 0 hands control to state 64
                    // with hpValue 8, slotJ at -1 and loopCounter taken from cells[8].attrs[11].
                    if (gv.musicMode == 1) {
                        gv.changeState(46);
                    } else {
                        gv.slotJ = -1;
                        gv.hpValue = 8;
                        gv.loopCounter = gv.cells[gv.hpValue].attrs[11];
                        gv.changeState(64);
                    }
                } else {
                    gv.redrawPending = true;
                }
                gv.pendingState = 0;
                break;

        } // end switch
    }
}
