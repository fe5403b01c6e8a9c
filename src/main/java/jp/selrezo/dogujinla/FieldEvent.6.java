package jp.selrezo.dogujinla;

public class FieldEvent {

    /**
     * Handles one confirm or cursor input for the shop conversation selected by gameData.vars[1].
     * pendingState 1 and 2 move the menu cursor held in musicMode, 5 confirms, and any other value
     * only asks for a redraw. Every handled mode resets pendingState to 0 afterwards, so one input
     * is consumed exactly once.
     */
    public static void dispatchState(GameState state) {
        switch (state.gameData.vars[1]) {
            case 11:
                // stats[5] is the requested item id, with -1 meaning the customer asked for
                // nothing. That case falls through to the offer-to-sell branch below instead of
                // breaking here.
                if (state.cells[state.hpValue].stats[5] != -1) {
                    if (state.pendingState == 5) {
                        int itemId = state.cells[state.hpValue].stats[5];
                        int stock = state.cells[state.hpValue].stats[6];
                        // The requested quantity is capped at the shop's stock limit, maxStock,
                        // for that item. If the cap applies, stock no longer equals stats[6], and
                        // control goes to the sold-out or partial-sale branches below.
                        if (stock > state.gameData.maxStock[itemId]) {
                            stock = state.gameData.maxStock[itemId];
                        }
                        // For example, an adjusted price of 12 and a stock of 5 give an amount of
                        // 60.
                        state.amount = GameRules.getAdjustedPrice(state, itemId) * stock;
                        if (stock == state.cells[state.hpValue].stats[6]) {
                            // This is the price as a percentage of the item's base value. For
                            // example, an adjusted price of 90 on a base of 120 gives 75. The
                            // higher this rate, the more likely the customer haggles or walks off.
                            int priceRate = (GameRules.getAdjustedPrice(state, state.cells[state.hpValue].stats[5]) * 100)
                                    / ItemNames.itemValues[state.cells[state.hpValue].stats[5]];
                            // A price rate under a random threshold of 70 to 99 always skips the
                            // haggling branch. Otherwise the customer haggles only on a 1-in-75
                            // roll, or, if the amount is at least 50, on a 1-in-37 roll.
                            if (priceRate < state.randomInt(30) + 70 || ((state.amount < 50 || state.randomInt(37) != 0) && state.randomInt(75) != 0)) {
                                // A second roll, 1 in 56 when the price is high, sends the
                                // customer to the bundle offer in the else branch instead of a
                                // plain sale.
                                if (priceRate < state.randomInt(30) + 70 || state.randomInt(56) != 0) {
                                    stepMove(state, itemId, stock);
                                    // The result of countMatchingTiles raises both the size of the
                                    // tip below and its chance.
                                    int picieFood = countMatchingTiles(state, 12, 59);
                                    // counterG holds the tip. It is a random value below
                                    // picieFood*5 + amount/3, plus 10. For example, 2 tiles and an
                                    // amount of 60 give 10 to 39.
                                    state.counterG = (state.randomInt((picieFood * 5) + (state.amount / 3)) + 10);
                                    if (state.randomInt(3) != 0 || priceRate >= state.randomInt(50) + 50) {
                                        // A tip is paid only if every test passes: the tile count
                                        // is above zero, stats[19] is high enough, the customer's
                                        // funds cover the tip, and a 1-in-6 roll succeeds. Failing
                                        // any one gives a plain sale, mode 12.
                                        if (picieFood <= 0 || state.cells[state.hpValue].stats[19] < state.randomInt(25 - (picieFood * 5)) + 100 || state.cells[state.hpValue].funds[0] < state.counterG || state.randomInt(6) != 0) {
                                            state.gameData.vars[1] = 12;
                                        } else {
                                            GameRules.changeMoney(state, state.counterG);
                                            int[] funds = state.cells[state.hpValue].funds;
                                            // The tip moves money from the customer's funds to the
                                            // shop, so both sides change together.
                                            funds[0] = funds[0] - state.counterG;
                                            state.gameData.vars[1] = 14;
                                        }
                                    } else {
                                        // Mode 13 is reached only when the price rate is high and
                                        // a 1-in-3 roll fails, and it adjusts reputation.
                                        GameRules.adjustReputation(state, 1);
                                        state.gameData.vars[1] = 13;
                                    }
                                } else {
                                    // The bundle offer picks another stocked item. A result of -1,
                                    // or the same item that was requested, cancels the offer.
                                    int rndName = GameRules.pickStockedItem(state, 0);
                                    if (rndName == -1 || rndName == itemId) {
                                        rndName = -1;
                                    } else {
                                        // The second item is offered at 30% to 69% of its adjusted
                                        // price, and never below 1.
                                        int itemPrice = (GameRules.getAdjustedPrice(state, rndName) * (state.randomInt(40) + 30)) / 100;
                                        if (itemPrice < 1) {
                                            itemPrice = 1;
                                        }
                                        // The offer is made only when the customer can pay for
                                        // both items. If not, rndName stays a valid id and no sale
                                        // or mode change happens here.
                                        if (state.cells[state.hpValue].funds[0] >= state.amount + itemPrice) {
                                            // itemCount and menuIndex carry the extra item and its
                                            // price into mode 28.
                                            state.itemCount = rndName;
                                            state.menuIndex = itemPrice;
                                            state.musicMode = 0;
                                            state.gameData.vars[1] = 28;
                                            state.messageDelay = 1000;
                                        }
                                    }
                                    // A cancelled bundle falls back to selling only the requested
                                    // item.
                                    if (rndName == -1) {
                                        stepMove(state, itemId, stock);
                                        state.gameData.vars[1] = 12;
                                    }
                                }
                            } else {
                                // The counter-offer is 40% to 79% of the amount, with a minimum of
                                // 1. For example, 60 at 50% gives 30.
                                state.menuIndex = ((state.randomInt(40) + 40) * state.amount) / 100;
                                if (state.menuIndex < 1) {
                                    state.menuIndex = 1;
                                }
                                // If the counter-offer rounds to the full price, the haggle is
                                // skipped and the item sells at full price.
                                if (state.amount == state.menuIndex) {
                                    stepMove(state, itemId, stock);
                                    state.gameData.vars[1] = 12;
                                } else if (state.gameData.vars[165] > 0) {
                                    state.flagS = true;
                                    stepMove(state, itemId, stock);
                                    state.gameData.vars[1] = 12;
                                } else {
                                    state.musicMode = 0;
                                    // Mode 17 lets the player accept or refuse the counter-offer,
                                    // with the cursor starting on accept.
                                    state.gameData.vars[1] = 17;
                                    state.messageDelay = 500;
                                }
                            }
                        } else if (stock <= 0) {
                            state.gameData.vars[1] = 90;
                            if (GameRules.isSellable(state, state.hpValue)) {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「あーそれは\n品切れです。すいません」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「無いのかよー。ちゃんと\n仕入れてくれよ」").toString();
                            } else {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「あーそれは\n品切れです。すいません」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「えぇー無いの？次は\n仕入れておいてよね」").toString();
                            }
                        } else {
                            // The customer buys only what is in stock: the capped quantity is
                            // sold, and that quantity is taken off the request.
                            stepMove(state, itemId, stock);
                            state.cells[state.hpValue].stats[6] = state.cells[state.hpValue].stats[6] - stock;
                            state.gameData.vars[1] = 90;
                            if (GameRules.isSellable(state, state.hpValue)) {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「あーそれは在庫が今\n不足していまして…」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「えっ…じゃあ、あるだけ\nもらおうか」").toString();
                            } else {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「あーそれは在庫が今\n不足していまして…」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「えっ…じゃあ、あるだけ\nくださいな」").toString();
                            }
                        }
                    } else {
                        state.redrawPending = true;
                    }
                    state.pendingState = 0;
                    break;
                }
                // No item requested: the customer offers items to the shop
                if (state.pendingState == 1) {
                    // The cursor wraps around three choices, 0 to 2, in both directions.
                    state.musicMode--;
                    if (state.musicMode < 0) {
                        state.musicMode = 2;
                    }
                } else if (state.pendingState == 2) {
                    state.musicMode++;
                    if (state.musicMode > 2) {
                        state.musicMode = 0;
                    }
                } else if (state.pendingState == 5) {
                    switch (state.musicMode) {
                        case 0: {
                            // The customer may back out only in season index 3, and only when
                            // stats[19] loses a roll against a value below 200 and a 1-in-4 roll
                            // succeeds.
                            if (GameRules.getSeasonIndex(state) == 3 && state.cells[state.hpValue].stats[19] < state.randomInt(200) && state.randomInt(4) == 0) {
                                state.textA = new StringBuilder(String.valueOf(TextTable.characterNames[state.hpValue]))
                                        .append("「やっぱ気が変わった。\n売るのはやめるわ。じゃあな」\n")
                                        .append(state.gameData.playerName).toString();
                                if (state.gameData.vars[143] <= 1) {
                                    state.textA = String.valueOf(state.textA) + "「何しに来たんだ、あんた」\n";
                                } else {
                                    state.textA = String.valueOf(state.textA) + "「何しに来たんですか？」\n";
                                }
                                state.textA = String.valueOf(state.textA) + "（友好度の影響です）";
                                state.gameData.vars[1] = 90;
                                state.messageDelay = 500;
                                break;
                            }
                            // The item moves from the customer, cell hpValue, to the shop, cell 0.
                            // stats[7] is the item id and stats[8] is the quantity.
                            GameRules.addItem(state, 0, state.cells[state.hpValue].stats[7], state.cells[state.hpValue].stats[8]);
                            GameRules.addItem(state, state.hpValue, state.cells[state.hpValue].stats[7], -state.cells[state.hpValue].stats[8]);
                            // Choice 0 pays the quoted offerPrice for each unit.
                            int total = state.offerPrice * state.cells[state.hpValue].stats[8];
                            GameRules.changeMoney(state, -total);
                            int[] funds = state.cells[state.hpValue].funds;
                            funds[0] = funds[0] + total;
                            GameRules.addMoney(state, 1);
                            state.gameData.counts[6] = state.gameData.counts[6] + 1;
                            state.gameData.vars[1] = 12;
                            break;
                        }
                        case 1: {
                            // Choice 1 succeeds only when stats[19] beats a random value below
                            // 200, and then a 3-in-4 roll succeeds. On failure, stress is reduced
                            // by 1 and the state changes to 50.
                            if (state.cells[state.hpValue].stats[19] > state.randomInt(200) && state.randomInt(4) != 0) {
                                GameRules.addItem(state, 0, state.cells[state.hpValue].stats[7], state.cells[state.hpValue].stats[8]);
                                GameRules.addItem(state, state.hpValue, state.cells[state.hpValue].stats[7], -state.cells[state.hpValue].stats[8]);
                                // Buys at a third of the item's value, at least 1 each
                                int unitPrice = ItemNames.itemValues[state.cells[state.hpValue].stats[7]] / 3;
                                // For example, a base value of 2 divides to 0, which is raised to
                                // 1 per unit.
                                int total = (unitPrice >= 1 ? unitPrice : 1) * state.cells[state.hpValue].stats[8];
                                GameRules.changeMoney(state, -total);
                                int[] funds = state.cells[state.hpValue].funds;
                                funds[0] = funds[0] + total;
                                state.gameData.counts[6] = state.gameData.counts[6] + 1;
                                GameRules.addMoney(state, 3);
                                state.changeState(49);
                                break;
                            }
                            GameRules.addStress(state, state.hpValue, -1);
                            state.changeState(50);
                            break;
                        }
                        case 2:
                            state.changeState(48);
                            break;
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 12:
            case 13:
            case 14:
            case 90:
            case 91:
            case 92:
                // These are closing modes: a confirm ends the visit and sends the customer home.
                if (state.pendingState == 5) {
                    state.flagS = false;
                    state.changeState(10);
                    GameRules.setGoHomeTarget(state, state.hpValue);
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 16:
                if (state.pendingState == 1) {
                    state.musicMode--;
                    if (state.musicMode < 0) {
                        state.musicMode = 1;
                    }
                } else if (state.pendingState == 2) {
                    state.musicMode++;
                    if (state.musicMode > 1) {
                        state.musicMode = 0;
                    }
                } else if (state.pendingState == 5) {
                    switch (state.musicMode) {
                        case 0:
                            // The payment of slotB goes from the shop to the customer, and the
                            // customer levels up by 4.
                            GameRules.changeMoney(state, -state.slotB);
                            int[] funds = state.cells[state.hpValue].funds;
                            funds[0] = funds[0] + state.slotB;
                            GameRules.levelUpUnit(state, state.hpValue, 4);
                            GameRules.addMoney(state, 3);
                            state.changeState(59);
                            break;
                        case 1:
                            state.slotJ = -1;
                            // Choice 1 hands control to state 64 with the counter taken from
                            // stats[11].
                            state.loopCounter = state.cells[state.hpValue].stats[11];
                            state.changeState(64);
                            break;
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 17:
                if (state.pendingState == 1) {
                    state.musicMode--;
                    if (state.musicMode < 0) {
                        state.musicMode = 1;
                    }
                } else if (state.pendingState == 2) {
                    state.musicMode++;
                    if (state.musicMode > 1) {
                        state.musicMode = 0;
                    }
                } else if (state.pendingState == 5) {
                    switch (state.musicMode) {
                        case 0:
                            // Accepting uses the counter-offer from menuIndex as the sale amount
                            // before the move.
                            state.amount = state.menuIndex;
                            stepMove(state, state.cells[state.hpValue].stats[5], state.cells[state.hpValue].stats[6]);
                            GameRules.addMoney(state, 1);
                            state.gameData.vars[1] = 90;
                            if (GameRules.isSellable(state, state.hpValue)) {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「お客さんやりますね！\n").append(state.amount).append("Gでお売りしましょう」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「よっしゃ！\n言ってみるもんだな！」").toString();
                                break;
                            }
                            StringBuilder saleText = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「お姉さんやりますね！\n");
                            state.textA = saleText.append(state.amount).append("Gでお売りしましょう」\n").append(TextTable.characterNames[state.hpValue]).append("「ありがとう！\nやっぱり美人は得ねー」").toString();
                            break;
                        case 1:
                            GameRules.addStress(state, state.hpValue, -1);
                            state.gameData.vars[1] = 90;
                            if (GameRules.isSellable(state, state.hpValue)) {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「お客様、このお値段は\n当店のご奉仕価格でして…」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「だめ？じゃあいい、いらね」\n友好度1ダウン").toString();
                                break;
                            }
                            StringBuilder refusalText = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「うーん…うちも\n商売ですので…ちょっと」\n");
                            state.textA = refusalText.append(TextTable.characterNames[state.hpValue]).append("「えっ！じゃいらないわ」\n友好度1ダウン").toString();
                            break;
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 18:
                if (state.pendingState == 1) {
                    state.musicMode--;
                    if (state.musicMode < 0) {
                        state.musicMode = 1;
                    }
                } else if (state.pendingState == 2) {
                    state.musicMode++;
                    if (state.musicMode > 1) {
                        state.musicMode = 0;
                    }
                } else if (state.pendingState == 5) {
                    switch (state.musicMode) {
                        case 0:
                            GameRules.changeMoney(state, -state.slotB);
                            int[] funds = state.cells[state.hpValue].funds;
                            funds[0] = funds[0] + state.slotB;
                            // Paying the compensation also returns one slotD item from the
                            // customer to the shop.
                            GameRules.addItem(state, 0, state.slotD, 1);
                            GameRules.addItem(state, state.hpValue, state.slotD, -1);
                            GameRules.levelUpUnit(state, state.hpValue, 4);
                            GameRules.addMoney(state, 3);
                            state.gameData.vars[1] = 91;
                            if (GameRules.isSellable(state, state.hpValue)) {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「はい、お支払いします…」 \n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「よしよし、\n物分りのいい店員だなぁ\nほれ、これは返すよ」").toString();
                                break;
                            }
                            StringBuilder paidText = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「はい、お支払いします…」 \n");
                            state.textA = paidText.append(TextTable.characterNames[state.hpValue]).append("「当然でしょ、\nこんなものを売りつけて…\nこれはもう返すわ」").toString();
                            break;
                        case 1:
                            // Refusing applies -1 through applyUnitFlags. The dialogue below says
                            // this lowers friendship with everyone.
                            applyUnitFlags(state, -1);
                            state.gameData.vars[1] = 91;
                            // When vars[143] is 1 or less, the player's lines use a blunter
                            // wording. The same choice appears in several other modes.
                            if (state.gameData.vars[143] <= 1) {
                                state.textA = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「クレーマーは帰れ！」 \n").toString();
                            } else {
                                state.textA = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「クレーマーは帰って！」 \n").toString();
                            }
                            if (GameRules.isSellable(state, state.hpValue)) {
                                state.textA = new StringBuilder(String.valueOf(state.textA)).append(TextTable.characterNames[state.hpValue])
                                        .append("「てめえ！皆にこの店の\n悪口言いふらしてやる！」\n全員との友好度が1ダウン").toString();
                                break;
                            }
                            state.textA = new StringBuilder(String.valueOf(state.textA)).append(TextTable.characterNames[state.hpValue])
                                    .append("「くやしー！皆にこの店の\n悪口言いふらしてやるわ！」\n全員との友好度が1ダウン").toString();
                            break;
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 19:
                if (state.pendingState == 1 || state.pendingState == 2) {
                    // With only two choices, both cursor keys toggle between 0 and 1.
                    state.musicMode = 1 - state.musicMode;
                } else if (state.pendingState == 5) {
                    state.gameData.vars[1] = 91;
                    if (state.musicMode == 0) {
                        // Accepting stores savedStats and savedFunds into vars[68] and vars[69].
                        state.gameData.vars[68] = state.savedStats;
                        state.gameData.vars[69] = state.savedFunds;
                        GameRules.addMoney(state, 2);
                        if (state.gameData.vars[143] <= 1) {
                            StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「やってみるかー」\n");
                            state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「頼むぞ。…やめるなら\n城まで言いに来てくれ」").toString();
                        } else {
                            StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「お受け致しましょう」\n");
                            state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「頼むぞ。…やめるなら\n城まで言いに来てくれ」").toString();
                        }
                    } else if (state.gameData.vars[143] <= 1) {
                        StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「俺は商人だし。兵士たちで\nなんとかしてくれよ」\n");
                        state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「仕方ないな。\n次こそは頼むぞ」").toString();
                    } else {
                        StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「今は忙しいので…うちでは\nお受け致しかねます」\n");
                        state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「仕方ないな。\n次こそは頼むぞ」").toString();
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 28:
                if (state.pendingState == 1 || state.pendingState == 2) {
                    state.musicMode = 1 - state.musicMode;
                } else if (state.pendingState == 5) {
                    switch (state.musicMode) {
                        case 0:
                            // The requested item sells at its normal amount, and then the extra
                            // item sells at its discounted price from menuIndex. The order matters
                            // because amount is overwritten in between.
                            stepMove(state, state.cells[state.hpValue].stats[5], state.cells[state.hpValue].stats[6]);
                            state.amount = state.menuIndex;
                            stepMove(state, state.itemCount, 1);
                            GameRules.addMoney(state, 1);
                            state.gameData.vars[1] = 90;
                            StringBuilder offerText = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「そうですね…いつもご利用\n頂いてるので、サービスしましょう」\n");
                            state.textA = offerText.append(TextTable.characterNames[state.hpValue]).toString();
                            if (GameRules.isSellable(state, state.hpValue)) {
                                state.textA = String.valueOf(state.textA) + "「サンキュー！\nじゃあ両方買うぜっ！」";
                                break;
                            } else {
                                state.textA = String.valueOf(state.textA) + "「ありがとっ！\nじゃあ両方買うわよん」";
                                break;
                            }
                        case 1:
                            GameRules.addStress(state, state.hpValue, -1);
                            state.gameData.vars[1] = 90;
                            StringBuilder refusalText = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「その値段はちょっと…\nおまけでも無理ですね…」\n");
                            state.textA = refusalText.append(TextTable.characterNames[state.hpValue]).toString();
                            if (GameRules.isSellable(state, state.hpValue)) {
                                state.textA = String.valueOf(state.textA) + "「だめ？じゃあいい、いらね」\n友好度1ダウン";
                                break;
                            } else {
                                state.textA = String.valueOf(state.textA) + "「えっ！じゃいらないわ」\n友好度1ダウン";
                                break;
                            }
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 29:
                if (state.pendingState == 5) {
                    // The item from vars[120] becomes the request, and it sells in the quantity
                    // held in cursorRow2.
                    state.cells[state.hpValue].stats[5] = state.gameData.vars[120];
                    state.amount = GameRules.getAdjustedPrice(state, state.gameData.vars[120]) * state.cursorRow2;
                    stepMove(state, state.gameData.vars[120], state.cursorRow2);
                    state.gameData.vars[1] = 12;
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 32:
                if (state.pendingState == 1 || state.pendingState == 2) {
                    state.musicMode = 1 - state.musicMode;
                } else if (state.pendingState == 5) {
                    state.gameData.vars[1] = 91;
                    if (state.musicMode == 0) {
                        StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「その額で買取りましょう」\n");
                        text.append(TextTable.characterNames[state.hpValue]).append("「");
                        if (GameRules.isSellable(state, state.hpValue)) {
                            state.textA = new StringBuilder(String.valueOf(text.toString())).append("どうもね！助かるぜ」\n").toString();
                        } else {
                            state.textA = new StringBuilder(String.valueOf(text.toString())).append("ありがとう！」\n").toString();
                        }
                        // Accepting buys one unit of item 72 for cursorRow2 and stores cursorCol2
                        // in vars[34].
                        StringBuilder boughtText = new StringBuilder(String.valueOf(state.textA)).append(ItemNames.itemNames[72]).append("を1つ買取りました。\n");
                        boughtText.append(state.gameData.playerName).append("「");
                        boughtText.append(TextTable.characterNames[32]).append("に見てもらおう…」");
                        state.textA = boughtText.toString();
                        GameRules.changeMoney(state, -state.cursorRow2);
                        int[] funds = state.cells[state.hpValue].funds;
                        funds[0] = funds[0] + state.cursorRow2;
                        GameRules.addItem(state, 0, 72, 1);
                        GameRules.addMoney(state, 2);
                        state.gameData.vars[34] = state.cursorCol2;
                    } else {
                        StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「その金額では\nお引き取りできません」\n");
                        text.append(TextTable.characterNames[state.hpValue]).append("「");
                        if (GameRules.isSellable(state, state.hpValue)) {
                            state.textA = new StringBuilder(String.valueOf(text.toString())).append("えー？絶対得だろこれ」").toString();
                        } else {
                            state.textA = new StringBuilder(String.valueOf(text.toString())).append("えー？絶対得なのに」").toString();
                        }
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            case 33:
                if (state.pendingState == 1) {
                    state.musicMode--;
                    if (state.musicMode < 0) {
                        state.musicMode = 1;
                    }
                } else if (state.pendingState == 2) {
                    state.musicMode++;
                    if (state.musicMode > 1) {
                        state.musicMode = 0;
                    }
                } else if (state.pendingState == 5) {
                    // stats[22] minus 3 indexes typeOffsets, so stats[22] must be at least 3. The
                    // result selects both the vars slot and the item id, 365 plus days.
                    int days = state.gameData.typeOffsets[state.cells[state.hpValue].stats[22] - 3];
                    switch (state.musicMode) {
                        case 0:
                            // Sets the 7-day free-use period promised in the dialogue.
                            state.gameData.vars[(days + 181) - 1] = 7;
                            GameRules.addItem(state, 0, 365 + days, 1);
                            GameRules.changeMoney(state, -state.cursorRow2);
                            int[] funds = state.cells[state.hpValue].funds;
                            funds[0] = funds[0] + state.cursorRow2;
                            GameRules.addMoney(state, 4);
                            StringBuilder thanksText = new StringBuilder(String.valueOf(TextTable.characterNames[state.hpValue])).append("「助かります、それでは\n7日間のあいだいくらでも無料で\n利用してください！」");
                            state.textA = thanksText.toString();
                            state.gameData.vars[1] = 91;
                            break;
                        case 1:
                            String refusalText = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「興味無いです…」\n").append(TextTable.characterNames[state.hpValue]).toString();
                            if (GameRules.isSellable(state, state.hpValue)) {
                                state.textA = String.valueOf(refusalText) + "「買ってくれないと\n資金繰りが困る…」";
                            } else {
                                state.textA = String.valueOf(refusalText) + "「困ったわ…これで\n資金にしたかったのに」";
                            }
                            state.gameData.vars[1] = 91;
                            break;
                    }
                } else {
                    state.redrawPending = true;
                }
                state.pendingState = 0;
                break;
            default:
                // Only reports an unknown mode; it leaves pendingState as it is.
                System.out.println("Error!!!!!!!!!illegal modes " + state.hpValue);
                break;
        }
    }
}
