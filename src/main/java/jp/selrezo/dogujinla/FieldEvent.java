/*
 * Runs what happens when the hero acts in the field, and answers the screens that follow. That
 * covers tile events and talking to the unit ahead, shop counters and quests, the talk and request
 * menus, bargaining over items, the closet and furniture, the main menu, gathering and planting,
 * the customers in the hero's own shop, and scripted scenes such as arrests, birthdays and the
 * idol live. Every method works on one shared GameView: cells[0] is the hero, hpValue the unit
 * being dealt with, musicMode the highlighted row, pendingState this frame's input and gameData
 * the saved progress. The input handlers run once per frame for the current state. They act on
 * pendingState (1 and 2 step a row, 3 and 4 step sideways, 5 confirms, anything else only asks for
 * a redraw) and then clear it to 0. Screens change through changeState, and the longer scenes
 * block the caller by drawing frames and waiting through MessageWindow before the next page of
 * textA replaces the last.
 */
package jp.selrezo.dogujinla;

/**
 * Scripted field events and player position helpers.
 */
public class FieldEvent {

    /**
     * Counts the tiles whose code equals tileCode inside one rectangular block of the map. For
     * zoneIndex 0 to 11 the block's corner comes from StageData2.gridOffsets plus one, giving 7 ×
     * 6 positions. Any other index uses the fixed block with first coordinate 11..17 and second
     * coordinate 11..18, 7 × 8 = 56 tiles, the same area getZoneIndex calls zone 12. dispatchState
     * calls it with 12 and tile 59 to size a customer's tip.
     */
    public static int countMatchingTiles(GameView view, int zoneIndex, int tileCode) {
        // startCol keeps its 11 only for the fixed block; the zone branch overwrites both corners.
        int startCol = 11;
        int count = 0;
        // rowCount is the span of the second coordinate minus one, because the loop bound is
        // inclusive: 5 gives six positions, 7 gives eight.
        int rowCount = 5;
        int startRow;

        // Any index outside 0..11, including the 12 that dispatchState passes, falls to the fixed
        // block in the else branch.
        if (zoneIndex >= 0 && zoneIndex < 12) {
            startRow = StageData2.gridOffsets[zoneIndex][0] + 1;
            startCol = StageData2.gridOffsets[zoneIndex][1] + 1;
        } else {
            rowCount = 7;
            startRow = 11;
        }

        // Both loops include their upper bound. The outer value goes to getTileCode as its second
        // argument and the inner value as its first, so for the fixed block the calls cover first
        // coordinates 11..17 against second coordinates 11..18.
        for (int r = startCol; r <= startCol + rowCount; r++) {
            for (int c = startRow; c <= startRow + 6; c++) {
                if (GameRules.getTileCode(view, c, r) == tileCode) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Called when the hero acts in the field. It first looks at the tile straight ahead for the
     * special tiles of the current map; a matching tile shows its scene and returns. Otherwise it
     * turns to the unit next to the hero and walks a long chain of checks in a fixed order: dying
     * units, scripted events, childbirth, counter shops and prisoners, one-off meetings, royal
     * lines and taxes, the sword appraiser, the idol quest and service tickets. The first check
     * that applies sets the next state and returns, and the fallback at the very end is the talk
     * menu in state 14, the state handlePeople's ticket screen also names as the talk menu.
     */
    public static void handleTileEvent(GameView view) {
        // The two offset tables are indexed by the facing stored in the hero's attrs[2]. Adding
        // them to attrs[0] and attrs[1] gives the tile straight ahead, and the tile checks below
        // rebuild those same sums each time they need the position.
        int tileRow = GameData2.offsetRowDelta[view.cells[0].attrs[2]];
        int tileCol = GameData2.offsetColDelta[view.cells[0].attrs[2]];
        int tileCode = GameRules.getTileCode(view, view.cells[0].attrs[0] + tileRow, view.cells[0].attrs[1] + tileCol);

        // vars[25] selects the map the hero is on; 0 is the hero's own town, the only map where
        // sleeping in the own bed, planting and gathering work. A case whose tile doesn't match
        // breaks out to the talk code after the switch instead of returning, so the unit ahead
        // still gets talked to.
        switch (view.gameData.vars[25]) {
            case 0:
                // Alchemy pot
                if (tileCode == 9) {
                    // vars[29] holds the partner's unit, the same value the childbirth check below
                    // compares hpValue with. Partner 6 gets the nostalgic line and anyone else the
                    // plain one.
                    if (view.gameData.vars[29] == 6) {
                        view.textA = view.gameData.heroName + "「たーる♪…\n…ここも大切な" + TextTable.characterNames[6]
                                + "との思い出の\n場所だよな、うん」";
                    } else {
                        view.textA = view.gameData.heroName + "「たーる♪」\n" + TextTable.characterNames[6] + "「それ、錬金釜でしょ！」";
                    }
                    view.changeState(92);
                    return;
                }
                
                // The fixed position (17,18) of the town opens state 202 with musicMode 1 as its
                // starting row, whatever tile code lies there.
                if (view.cells[0].attrs[0] + tileRow == 17 && view.cells[0].attrs[1] + tileCol == 18) {
                    view.musicMode = 1;
                    view.changeState(202);
                    return;
                }
                // Baby's progress message
                if (tileRow + view.cells[0].attrs[0] == 13 
                        && view.cells[0].attrs[1] + tileCol == 11 
                        && 10000 <= view.gameData.vars[31] 
                        && view.gameData.vars[31] <= 10005) {
                    // vars[31] counts up from 10000 after the birth (handlePeople's state 126 sets
                    // it), so the remaining days are 10005 minus it. At 10002 the line reads あと3日,
                    // and at 10005 it reads あと0日, the last day this message shows.
                    view.textA = view.gameData.childName + "「バブー。オカネー」\n" + view.gameData.heroName;
                    // vars[143] of 1 or less is the male hero, the same test the child's sex uses
                    // for vars[43]. Throughout the file it picks between the father's and the
                    // mother's wording.
                    if (view.gameData.vars[143] <= 1) {
                        view.textA += "「俺によく似てるな…」\n";
                    } else {
                        view.textA += "「私に似てるわね…」\n";
                    }
                    view.textA += "あと" + (10005 - view.gameData.vars[31])
                            + "日で立てるように\nなりそうです。";
                    view.changeState(92);
                    return;
                }
                break;

            case 3:
                // Gravestone
                if (tileCode == 72) {
                    // Graves sit on every second tile, counted from the attrs[1]-side coordinate
                    // 10 and the attrs[0]-side coordinate 55, five to a column. For a stone at
                    // attrs[0] 59 and attrs[1] 14, dayY = (59 − 55) / 2 = 2, dayX = (14 − 10) / 2
                    // = 2 and dayIdx = 2 + 2 × 5 = 12. That index is used for all the parallel
                    // visitor arrays.
                    int dayX = (view.cells[0].attrs[1] + tileCol - 10) / 2;
                    int dayY = (view.cells[0].attrs[0] + tileRow - 55) / 2;
                    int dayIdx = dayY + dayX * 5;
                    
                    // dateCodes pack a date as year × 10000 + month × 100 + day. 12040915 splits
                    // into year 1204, month 9 and day 15 by the three divisions below.
                    int bornYear = view.gameData.dateCodes[dayIdx] / 10000;
                    int bornMonth = (view.gameData.dateCodes[dayIdx] / 100) % 100;
                    int bornDay = view.gameData.dateCodes[dayIdx] % 100;
                    
                    view.textA = view.gameData.visitorNames[dayIdx] + "　享年"
                            + view.gameData.visitorAges[dayIdx] + "\n" + bornYear + "年" + bornMonth + "月" + bornDay + "日　ここに眠る\n";
                    
                    if (view.gameData.vars[143] <= 1) {
                        view.textA += view.gameData.heroName + "「なんまんだぶー」";
                    } else {
                        view.textA += view.gameData.heroName + "「どうか安らかに…」";
                    }
                    
                    // The message state is set before the optional ghost scene, so the epitaph is
                    // already shown as a message page when render draws it below.
                    view.changeState(92);
                    
                    // Visiting on the anniversary of death gives a reward once
                    if (view.gameData.vars[3] == bornMonth 
                            && view.gameData.vars[4] == bornDay 
                            && view.gameData.visitorClaimed[dayIdx] == 0) {
                        
                        // The anniversary test compares vars[3] and vars[4] with the month and day
                        // on the stone, as the current month and day. visitorClaimed makes the
                        // reward a once-only event per grave. Each drawFrame and render pair here
                        // puts the page built so far on screen before textA is overwritten with
                        // the next one; dropping a pair would lose that page.
                        view.drawFrame();
                        MessageWindow.render(view);
                        
                        view.textA = view.gameData.visitorNames[dayIdx] 
                                + "「私の命日によく来てくれた―\nありがとうよー」\n" 
                                + view.gameData.heroName + "「うわっ！こ、これは幽霊…」";
                                
                        // messageDelay is raised to 1000 before the ghost speaks, as the goddess,
                        // duel and producer scenes do before their longer pages.
                        view.messageDelay = 1000;
                        view.drawFrame();
                        MessageWindow.render(view);
                        
                        // The gift is five plus a randomInt(5) roll of item 358, so a roll of 3
                        // gives 8. It is the same item that collectItem hands out as the small
                        // coin.
                        int itemCount = view.randomInt(5) + 5;
                        view.textA = view.gameData.visitorNames[dayIdx] 
                                + "「おこずかいをあげようね」\n" 
                                + view.gameData.heroName + "「ほんと！幽霊最高！」\n" 
                                + ItemNames.itemNames[358] + "を" + itemCount + "個もらいました。";
                                
                        GameRules.addItem(view, 0, 358, itemCount);
                        // Marking the grave means the next anniversary visit shows only the
                        // epitaph and the prayer.
                        view.gameData.visitorClaimed[dayIdx] = 1;
                    }
                    return;
                }
                break;

            case 4:
                // Breakable boulder
                if (tileCode == 56 
                        && view.cells[0].attrs[0] + tileRow == 20 
                        && view.cells[0].attrs[1] + tileCol > 50) {
                    
                    // attrs[12] is the stat that items 291 and 293 raise for a unit in
                    // handleTrade. Below 100 the boulder only shows the hint, and nothing is
                    // changed.
                    if (view.cells[0].attrs[12] < 100) {
                        view.textA = "力がもっとあれば、この岩を\n割ることが出来そうです。";
                        view.changeState(92);
                        return;
                    }
                    
                    view.textA = view.gameData.heroName + "「とりゃーっ！」\n"
                            + "岩が割れた！宝物庫の扉の方から、\nカバーが外れる音がした。";
                    view.changeState(92);
                    // flagW and sound 3 accompany the break. The boulder is recorded in
                    // revealedTiles, which is indexed with the attrs[1]-side coordinate first, the
                    // reverse of the order getTileCode receives them in.
                    view.flagW = true;
                    view.playSound(3);
                    view.gameData.revealedTiles[view.cells[0].attrs[1] + tileCol][view.cells[0].attrs[0] + tileRow] = 1;
                    return;
                }
                break;

            case 6:
                // Out-of-order notice
                if (tileCode == 52) {
                    view.textA = "「故障中。殴ったり炎を吐いたりして\n"
                            + "壊さないこと！」と張り紙がしてある。";
                    view.changeState(92);
                    return;
                }
                break;

            case 7:
                // On map 7 the tile code 52, the notice on map 6, leads to state 425. Holding at
                // least one of item 376 starts that state with musicMode 2 instead of 3.
                if (tileCode == 52) {
                    view.musicMode = 3;
                    if (GameRules.getItemCount(view, 0, 376) > 0) {
                        view.musicMode = 2;
                    }
                    view.changeState(425);
                    return;
                }
                break;

            case 8:
                // Goddess statue
                if (tileCode == 76) {
                    // Every stage of the statue shares state 92, set once before the stage switch.
                    // vars[111] moves 0 → 1 → 2 → 3 and then stays at 3, the closing line.
                    view.changeState(92);
                    
                    switch (view.gameData.vars[111]) {
                        case 0:
                            // Introduction
                            view.textA = "女神「私はアテナ…戦いの女神…」\n" 
                                    + view.gameData.heroName + "「ただの石像じゃないの？」\n"
                                    + "女神「そう…私の体は石で出来ている。\nもっと強い体が欲しい…」";
                            view.messageDelay = 1000;
                            view.drawFrame();
                            MessageWindow.render(view);
                            
                            view.textA = "女神「" + ItemNames.itemNames[172] + "があれば…\n"
                                    + ItemNames.itemNames[172] + "を3個欲しい。\nお礼はするから持ってきて…」\n"
                                    + view.gameData.heroName + "「ええっ！？」";
                            
                            // Stage 1 is reached after the introduction whatever the hero carries,
                            // so even a hero holding the items needs a second talk for the first
                            // trade.
                            view.gameData.vars[111] = 1;
                            break;
                            
                        case 1:
                            // First exchange (3 items for 1 sword)
                            if (GameRules.getItemCount(view, 0, 172) >= 3) {
                                view.textA = "女神「これだけあれば体を石から鋼鉄に\n"
                                        + "できるかも…ありがとう。これあげる」\n"
                                        + view.gameData.heroName + "「これは…えっ！？凄そう！」\n"
                                        + ItemNames.itemNames[62] + "を手に入れました。";
                                        
                                view.messageDelay = 1000;
                                GameRules.addItem(view, 0, 172, -3);
                                // The three items are removed before the sword is added. vars[111]
                                // advances only on success, so a talk without enough items leaves
                                // the statue at the same stage.
                                GameRules.addItem(view, 0, 62, 1);
                                view.gameData.vars[111] = 2;
                                view.messageDelay = 1000;
                                
                            } else {
                                view.textA = "女神「" + ItemNames.itemNames[172]
                                        + "3つ…足りない…\n持ってきて…お礼はする…」\n"
                                        + view.gameData.heroName + "「あんな貴重な物を3つも…」";
                            }
                            break;
                            
                        case 2:
                            // Second exchange (3 items for another sword)
                            if (GameRules.getItemCount(view, 0, 172) >= 3) {
                                view.textA = "女神「やった。これで完全体になれる…\n"
                                        + "じゃ、これあげる」\n"
                                        + view.gameData.heroName + "「…この剣…最強！？」\n"
                                        + ItemNames.itemNames[63] + "を手に入れました。";
                                        
                                view.messageDelay = 1000;
                                GameRules.addItem(view, 0, 172, -3);
                                GameRules.addItem(view, 0, 63, 1);
                                view.gameData.vars[111] = 3;
                                view.messageDelay = 1000;
                                
                            } else {
                                view.textA = "女神「まだ足りない…" + ItemNames.itemNames[172]
                                        + "を\nもう3つもってきて…\nまたお礼するから」\n"
                                        + view.gameData.heroName + "「またか…」";
                            }
                            break;
                            
                        case 3:
                            view.textA = "女神「フハハハ！鋼鉄で身を包んだ\n私は全知全能の神だ！\n崇めよ讃えよ愚民どもー！」\n"
                                    + view.gameData.heroName + "「キャラ変わってる！」";
                            break;
                    }
                    return;
                }
                break;
        }

        // Talk to the adjacent unit
        view.hpValue = GameRules.findAdjacentUnit(view, 0);
        if (view.hpValue == -1) {
            view.musicMode = 0;
            view.changeState(15);
            return;
        }
        
        // The unit's face is put up before any of the checks below, so every branch from here on
        // speaks with that face.
        MessageWindow.showAt(view, GameRules.getItemIcon(view, TextTable.characterCodes[view.hpValue], view.hpValue), 0);
        
        // Holding item 375 adds one point of friendship on every talk. That is addStress, whose
        // amounts the trade texts announce as 友好度.
        if (GameRules.getItemCount(view, 0, 375) > 0) {
            GameRules.addStress(view, view.hpValue, 1);
        }
        
        // A dying unit is handled before the scripted events and every check below, and goes
        // straight to state 21.
        if (GameRules.isDyingUnit(view, view.hpValue)) {
            view.musicMode = 0;
            view.changeState(21);
            return;
        }
        
        // Scripted story events get the next chance. When playEvent reports that it handled the
        // talk, nothing else runs.
        if (EventScript.playEvent(view)) {
            return;
        }
        
        // Partner is about to give birth
        if (view.hpValue == view.gameData.vars[29]
                && 2 <= view.gameData.vars[31]
                && view.gameData.vars[31] < 10000) {
            
            // vars[31] from 2 to 9999 means the partner is expecting. While vars[43] is still -1
            // the baby's sex is asked first in state 358, which stores 1 or 2 there. Once it is
            // set, the scene goes to state 126, where handlePeople starts the birth.
            if (view.gameData.vars[43] == -1) {
                view.messageDelay = 1000;
                view.musicMode = 0;
                view.changeState(358);
                return;
                
            } else {
                view.messageDelay = 1000;
                if (view.gameData.vars[143] <= 1) {
                    view.textA = TextTable.characterNames[view.gameData.vars[29]] 
                            + "「" + view.gameData.heroName + "！産まれそう！\n"
                            + "もう産まれそうなの！」\n" 
                            + view.gameData.heroName + "「！？何がだよ！おい！」";
                } else {
                    view.textA = view.gameData.heroName + "「産まれる…産まれるわ！」\n"
                            + TextTable.characterNames[view.gameData.vars[29]] + "「え？何が？」\n"
                            + view.gameData.heroName + "「そんなの決まってる\nじゃないっ！あああっ！」";
                }
                view.changeState(126);
                return;
            }
        }
        
        // The shops, prisoners and special sellers below apply only when talking across a counter.
        if (view.acrossCounter) {
            // attrs[3] 13 is the prisoner mark that showIntro gives an arrested unit. The cell's
            // attrs[0] of 59 or 62 maps back to jail slot 1 or 2 and anything else to slot 0,
            // matching the columns 56, 59 and 62 where showIntro puts slots 0, 1 and 2.
            if (view.cells[view.hpValue].attrs[3] == 13) {
                // Imprisoned unit begs to be let out
                int prisonSlot = 1;
                if (view.cells[0].attrs[0] != 59) {
                    if (view.cells[0].attrs[0] == 62) {
                        prisonSlot = 2;
                    } else {
                        prisonSlot = 0;
                    }
                }
                
                // vars[54 + slot] is the item that showIntro took from the prisoner's stock as the
                // release offer. -1 means there was none, so the plea comes without a bribe.
                if (view.gameData.vars[54 + prisonSlot] == -1) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「どうかここから出して\n下さい！もうしませんからー」";
                } else {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「どうかここから出して\n下さい。出してくれたら、\n"
                            + ItemNames.itemNames[view.gameData.vars[54 + prisonSlot]] 
                            + "を差し上げます」";
                }
                view.changeState(97);
                return;
            }

            // A counter keeper with a shop says a greeting and shows it with drawFrame and render
            // while in state 97, and only then switches to the shop's own screen. Keepers without
            // a greeting switch at once. All of them leave musicMode at 0 except the inn and the
            // beef bowl shop, which set 1.
            switch (view.hpValue) {
                case 41:
                    // Service ticket print shop
                    if (view.gameData.vars[33] <= 14) {
                        view.textA = TextTable.characterNames[view.hpValue] 
                                + "「なんだガキか。\nうちは子供向けの商売じゃないんだ、\n帰った帰った！」";
                        view.changeState(97);
                        return;
                    } else if (view.gameData.vars[33] == 15) {
                        view.textA = TextTable.characterNames[view.hpValue]
                            + "「お、来てくれたか！\nうちのサービス券を人に渡せば\nあんたの店も客来るぜ！」";
                        view.changeState(97);
                        view.drawFrame();
                        MessageWindow.render(view);
                        // processEvent runs only after the greeting page has been drawn, and the
                        // method still goes on to state 515 afterwards.
                        EventScript.processEvent(view);
                    } else {
                        view.textA = TextTable.characterNames[view.hpValue] 
                                + "「よく来た" + view.gameData.heroName + "！\n"
                                + "うちでサービス券を作るのかい？\n"
                                + "すぐに印刷してあげるよ」\n" 
                                + view.gameData.heroName + "「作り置きしてるんでしょ…」";
                        view.changeState(97);
                        view.drawFrame();
                        MessageWindow.render(view);
                    }
                    view.changeState(515);
                    view.musicMode = 0;
                    return;
                    
                case 104:
                    // Weapon shop
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「よ"  + "う"  + "こ"  + "そ"  + "ク"  
                            + "ル" + "ッ"  + "プ"  + "武"  + "器"  + "店"  
                            + "へ"  + "。\n"  + "色"  + "々"  + "な"  
                            + "武"  + "器"  + "を"  + "取"  + "り"  
                            + "揃"  + "え"  + "て"  + "い"  + "る"  + "よ"  + "」";
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(526);
                    view.musicMode = 0;
                    return;
                    
                case 105:
                    // Trophy shop
                    if (GameRules.getSeasonIndex(view) != 3) {
                        view.textA = TextTable.characterNames[view.hpValue] 
                                + "「トロフィー屋へようこそ。\n"
                                + "目標数値を達成したらトロフィーを\n"
                                + "あげよう。ごほっごほっ…」\n" 
                                + view.gameData.heroName + "「爺さん大丈夫か？」";
                        
                        view.changeState(355);
                        view.drawFrame();
                        MessageWindow.render(view);
                    }
                    view.musicMode = 0;
                    view.frameDelay = 0;
                    DeathMessages.loadCharacterLabels(view);
                    view.changeState(137);
                    return;

                // Ramen shop
                case 113:
                    view.textA = TextTable.characterNames[view.hpValue]
                        + "「" + TextTable.characterNames[113] + "ちゃんラーメン"
                        + "\nだにゃ！ニンニク入れますかにゃ？"
                        + "\nマシマシも出来るにゃ！」";
                    view.changeState(355);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.cursorRow2 = 180;
                    view.musicMode = 0;
                    view.changeState(737);
                    return;
                    
                case 115:
                case 116:
                case 212:
                    // Units 115, 116 and 212 skip the counter routine, and DialogueSelector runs
                    // their event as the request menu's first row does.
                    DialogueSelector.runEvent(view);
                    return;
                    
                case 118:
                    // Bakery
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「ジャンム製パンです。\n"
                            + "うちのパンを食べれば色々と凄い事が\n"
                            + "起こりますよー」\n" 
                            + view.gameData.heroName + "「なにそれこわい」";
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(516);
                    view.musicMode = 0;
                    return;
                    
                case 127:
                    // Legendary weapon shop
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「わしは伝説の武器屋じゃ！\n"
                            + "わしの武器は世界最強じゃぞ！」\n" 
                            + view.gameData.heroName + "「そうかなぁ？」\n" 
                            + TextTable.characterNames[view.hpValue] + "「黙って品定めしろ！」";
                    
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(518);
                    view.musicMode = 0;
                    return;
                    
                case 135:
                    // Armor shop
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「ようこそいらっしゃい。\n"
                            + "うちはそこそこの防具を置いてますよ。\n"
                            + "見て行ってくださいな」\n"
                            + view.gameData.heroName + "「この人は謙虚だ」";
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(519);
                    view.musicMode = 0;
                    return;
                    
                case 141:
                    view.changeState(520);
                    view.musicMode = 0;
                    return;
                    
                case 142:
                    view.changeState(521);
                    view.musicMode = 0;
                    return;
                    
                case 143:
                    view.changeState(522);
                    view.musicMode = 0;
                    return;
                    
                case 144:
                    view.changeState(523);
                    view.musicMode = 0;
                    return;
                    
                case 155:
                    // Charm shop
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「ファイ魔除け店にようこそ！\n"
                            + "魔物の作った魔除けだから\n"
                            + "よく効くぜ！」\n"
                            + view.gameData.heroName + "「矛盾してない？」";
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(524);
                    view.musicMode = 0;
                    return;
                    
                case 156:
                    // Curse shop
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「コ" + "ウ" + "ル" + "呪" + "術" 
                            + "店" + "に" + "\n"  + "い" + "ら" + "っ" 
                            + "し" + "ゃ" + "い" + "…"  + "い" + "っ" 
                            + "ぺ" + "ん" + "、" + "\n"  + "誰" 
                            + "か"  + "呪" + "っ" + "て" + "み" + "る" + "？" 
                            + "」\n"  + view.gameData.heroName 
                            + "「" + "寒" + "く" + "な" + "っ" + "て" + "き" + "た" 
                            + "！"  + "」";
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(525);
                    view.musicMode = 0;
                    return;
                    
                case 211:
                    // Invention shop
                    view.textA = TextTable.characterNames[view.hpValue]
                            + "「カプセルコーポにようこそ！\n"
                            + "ここでは私の発明品を売っているのよ。\n"
                            + "じゃんじゃん買ってちょうだい！」";
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    view.changeState(527);
                    view.musicMode = 0;
                    return;
                    
                case 209: // Inn
                    // While vars[109] is 0 the inn greets the hero and opens state 528 with the
                    // second row selected. Any other value only points the hero to the beds.
                    if (view.gameData.vars[109] == 0) {
                        view.textA = TextTable.characterNames[view.hpValue]
                                + "「いらっしゃいませ。\n空いているお部"
                                + "屋をご利用くだ"
                                + "さい。\nモーニング"
                                + "サービスもありま"
                                + "すよ」";
                                
                        view.changeState(97);
                        view.drawFrame();
                        MessageWindow.render(view);
                        view.changeState(528);
                        view.musicMode = 1;
                    } else {
                        view.textA = TextTable.characterNames[209]
                                + "「お好きな部屋のベッドを\nご利用下さい」";
                        view.changeState(97);
                    }
                    return;
                    
                case 213:
                    view.changeState(529);
                    view.musicMode = 0;
                    return;
                    
                case 219: // Beef bowl shop
                    // The keeper's own stock of item 282 decides the screen. With none, the keeper
                    // asks for ingredients 240 and 237. Otherwise state 517 opens with cursorRow2
                    // at the item's value minus a quarter of it, rounded down: a value of 201
                    // gives 201 − 50 = 151.
                    if (GameRules.getItemCount(view, 219, 282) <= 0) {
                        view.textA = TextTable.characterNames[view.hpValue]
                                + "「牛丼は品切れ"
                                + "だ…\n材料の"
                                + ItemNames.itemNames[240]
                                + "と"
                                + ItemNames.itemNames[237]
                                + "を\n売ってくれな"
                                + "いか？」";
                                
                        view.changeState(97);
                    } else {
                        view.changeState(517);
                        view.cursorRow2 = ItemNames.itemValues[282]
                                - ItemNames.itemValues[282] / 4;
                        view.musicMode = 1;
                    }
                    return;
                    
                default:
                    break;
            }
        }
        
        // Units outside the counter, and counter units without a shop case, go on to these checks.
        // Unit 54 on day 1 of a month (vars[4] is compared as the day at the graves) starts the
        // tournament once; vars[117] records that it has happened.
        if (view.hpValue == 54
                && view.gameData.vars[4] == 1
                && view.gameData.vars[117] == 0) {
            view.selectedC = -1;
            view.gameData.vars[117] = 1;
            DialogueSelector.updateTournament(view);
            return;
            
        } else if (view.hpValue == 23 && view.gameData.vars[68] > -1) {
            // Unit 23 leads to state 690 while vars[68] holds a value. dispatchState's case 19
            // stores counterE there when the hero accepts that job.
            view.musicMode = 1;
            view.changeState(690);
            return;
            
        } else if (view.hpValue == view.gameData.vars[18]) {
            // Duel for the carpenter's treasure
            String text = view.gameData.heroName + "「";
            if (view.gameData.vars[143] <= 1) {
                text += "あんたって大工の宝を\n持ってるんだって？」\n";
            } else {
                text += "あなた、大工さんの宝を\n持ってるのよね？」\n";
            }
            text += TextTable.characterNames[view.hpValue];
            
            if (GameRules.isMovable(view, view.hpValue)) {
                text += "「欲しければ勝負だ！」\n";
            } else {
                text += "「欲しければ勝負よ！」\n";
            }
            
            text += view.gameData.heroName + "「";
            if (view.gameData.vars[143] <= 1) {
                text += "なんだよいきなり…」\n";
            } else {
                text += "なんで戦うの！？」\n";
            }
            view.textA = text;
            view.changeState(97);
            // The delay is raised before the taunt page is drawn, so it stays up until the fight
            // begins.
            view.messageDelay = 1000;
            view.drawFrame();
            MessageWindow.render(view);
            
            // Battle
            view.slotJ = -1;
            view.loopCounter = view.cells[view.hpValue].attrs[11];
            view.changeState(64);
            return;
            
        }

        // vars[61] above 0 switches on the royal lines and tax collection; the unit addresses the
        // hero as 陛下. Units 24, 26, 27 and 218 only have lines. Any other unit whose character
        // type is 0 or 3 can be taxed, and the rest fall through to the checks after this block.
        if (view.gameData.vars[61] > 0) {
            switch (view.hpValue) {
                case 24:
                    if (view.gameData.vars[143] <= 1)
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「はあ？余が二人いる？\n疲れているのかのう…」";
                    else
                     view.textA = GameRules.getUnitName(view, view.hpValue) + "「なんじゃお前か。\nいい加減、贅沢は控えてほしいぞ」";
                    
                    view.changeState(97);
                    return;
                    
                case 26:
                    if (view.gameData.vars[143] <= 1) {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「なんだよ親父、\nこづかいでもくれるのか？」";
                    } else {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「あっ、母上…。\nお、親父とはうまくやってんの？」";
                    }
                    view.changeState(97);
                    return;
                    
                case 27:
                    if (view.gameData.vars[143] <= 1) {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「お父様！拳の修行に\n出る許可をお許しください！」";
                    } else {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「お母様、これからは\n女でも武道の嗜みは必要だと思います」";
                    }
                    view.changeState(97);
                    return;
                    
                case 218:
                    if (view.gameData.vars[143] <= 1) {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「あなた、もっと税収を\n上げて私に楽させて"
                                + "くれないかしら？」";
                    } else {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「あら、なんと美しい方…\n初めて見ましたわ」";
                    }
                    view.changeState(97);
                    return;
                    
                default:
                    // This break leaves the switch, not the method, so units of other types go on
                    // to the appraiser, idol and ticket checks.
                    if (TextTable.characterTypes[view.hpValue][0] != 0
                            && TextTable.characterTypes[view.hpValue][0] != 3) {
                        break;
                    }
                    // Tax collection
                    if (view.gameData.vars[143] <= 1) {
                        view.textA = view.gameData.heroName + "「税金を払え！」\n";
                    } else {
                        view.textA = view.gameData.heroName + "「税金を出しなさい！」\n";
                    }
                        
                    // taxPaid lets each unit be taxed once. The tax is the unit's cash divided by
                    // 10 plus a randomInt(8) roll, capped at 1000. 5000 gold with a roll of 0
                    // gives 500, 30000 gives 3000 which is capped to 1000, and 9 gold gives 0. A
                    // tax of 0 is the お金無いです answer, and it leaves taxPaid unset so the unit can
                    // be asked again.
                    if (view.gameData.taxPaid[view.hpValue] == 0) {
                        int taxAmount = view.cells[view.hpValue].counters[0] / (view.randomInt(8) + 10);
                        
                        if (taxAmount < 1) {
                            view.textA += GameRules.getUnitName(view, view.hpValue) 
                                    + "「お金無いです」\n税金を取れませんでした。";
                        } else {
                            if (taxAmount > 1000) {
                                taxAmount = 1000;
                            }
                            
                            // isMovable only chooses the wording of the reply here; the tax is
                            // taken either way.
                            if (GameRules.isMovable(view, view.hpValue)) {
                                view.textA += GameRules.getUnitName(view, view.hpValue) 
                                        + "「へっ陛下！？は、払います」\n";
                            } else {
                                view.textA += GameRules.getUnitName(view, view.hpValue) 
                                        + "「なぜ陛下が！？払います」\n";
                            }
                            view.textA += taxAmount + "Gをゲット！";
                            // The tax leaves the unit's cash in counters[0] and reaches the hero
                            // through changeMoney, and then the unit is marked as paid.
                            view.cells[view.hpValue].counters[0] -= taxAmount;
                            GameRules.changeMoney(view, taxAmount);
                            view.gameData.taxPaid[view.hpValue] = 1;
                        }
                    } else {
                        if (GameRules.isMovable(view, view.hpValue)) {
                            view.textA += GameRules.getUnitName(view, view.hpValue)
                                    + "「もう払いました、\n勘弁してください」";
                        } else {
                            view.textA += GameRules.getUnitName(view, view.hpValue) 
                                    + "「もう払いました、\nどうかお許しを」";
                        }
                    }
                    view.changeState(97);
                    return;
            }
        }
        
        // Unit 32 appraises the sword the hero bought in dispatchState's case 32, which stored its
        // weaponList index in vars[34]. -1 means none is waiting. Indexes below 5 are judged poor
        // and the rest good, and either way the bought item 72 is swapped for the weapon it turns
        // out to be.
        if (view.hpValue == 32) {
            // Sword appraiser
            if (view.gameData.vars[34] != -1) {
                view.textA = view.gameData.heroName + "「この" + ItemNames.itemNames[72] + "を鑑定して\n"
                        + "頂きたいのですが…」\n";
                view.textA += TextTable.characterNames[view.hpValue] 
                        + "「フン、商人のくせに\n情けないな…どれどれ…これは」";
                view.changeState(97);
                view.messageDelay = 1000;
                view.drawFrame();
                MessageWindow.render(view);
                
                int swordId = ItemNames.weaponList[view.gameData.vars[34]];
                view.textA = TextTable.characterNames[view.hpValue] + "「";
                
                if (view.gameData.vars[34] < 5) {
                    view.textA += ItemNames.itemNames[swordId]
                            + "か…\n下らんなまくら刀だな」\n"
                            + view.gameData.heroName + "「そうですか…」\n";
                } else {
                    view.textA += ItemNames.itemNames[swordId]
                            + "か！フン、\n悪くない剣だな…」\n"
                            + view.gameData.heroName + "「やったー！」\n";
                }
                view.textA += ItemNames.itemNames[swordId] + "を手に入れました。";
                // The weapon is added before item 72 is removed. Setting vars[34] back to -1 ends
                // the appraisal, so the next talk goes on to the sword quest. No new state is set,
                // so the pages stay in state 97.
                GameRules.addItem(view, 0, swordId, 1);
                GameRules.addItem(view, 0, 72, -1);
                view.gameData.vars[34] = -1;
                return;
            }
            
            // From story step 54 on, unit 32 runs the twelve swords quest. swordCollection is -1
            // before it starts, a bit mask while it runs (bit 0 for item 33 up to bit 11 for item
            // 63) and -2 once the reward has been given.
            if (view.gameData.vars[33] > 53) {
                // Twelve famous swords quest
                if (view.gameData.swordCollection == -1) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「フン…お前、世界中の剣を\n"
                            + "集め回っているよな？」\n" 
                            + view.gameData.heroName + "「え？そういうわけでは…」";
                            
                    view.changeState(97);
                    view.messageDelay = 1000;
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    view.textA = TextTable.characterNames[view.hpValue] + "「そこで、お前に一つ依頼を\n"
                            + "したい。この世界には12本の名剣が\n"
                            + "あるらしい」\n" 
                            + view.gameData.heroName + "「はあ…」";
                            
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    view.textA = TextTable.characterNames[view.hpValue] + "「それを俺に見せて欲しい。\n"
                            + "見るだけで召し上げたりしないから\n"
                            + "安心しろ。お前が名剣だと思ったら\n"
                            + "持ってくるんだ」";
                            
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    view.textA = TextTable.characterNames[view.hpValue] + "「俺は一剣士として12の\n"
                            + "名剣をこの目で見たいだけだ。全て\n"
                            + "持って来たら褒美をくれてやるぞ」\n" 
                            + view.gameData.heroName + "「褒美のために頑張ります！」";
                            
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    // Starting the quest doesn't return, so a sword the hero already has is judged
                    // in the same talk.
                    view.gameData.swordCollection = 0;
                }
                
                // Each branch takes a sword that the hero carries, or has equipped in the
                // category-1 slot attrs[14], but only while its bit is still clear, and adds the
                // bit's value, which sets just that bit. Only one sword is judged per talk. The
                // explicit != -2 test matters because -2 has bit 0 clear: without it, item 33
                // would be accepted again after the reward.
                if (view.gameData.swordCollection != -2 && (view.gameData.swordCollection & 1) == 0
                        && (GameRules.getItemCount(view, 0, 33) > 0 || view.cells[0].attrs[14] == 33)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは…" + ItemNames.itemNames[33]
                            + "か！\nこの反り返った刀身の" 
                            + "湾曲が美しい…\nいい物を見せてもらった。これは\n"
                            + "12の名剣の1つに入るだろうな」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 1;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 1 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 39) > 0 || view.cells[0].attrs[14] == 39)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは…ああ、" 
                            + ItemNames.itemNames[39] + "か。\n"
                            + "フン…名前の割にたいした剣では\n"
                            + "ないな。一応、12の名剣の1つに\n"
                            + "入れといてやるか」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 2;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 2 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 40) > 0 || view.cells[0].attrs[14] == 40)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは…おお、" 
                            + ItemNames.itemNames[40] + "！\n"
                            + "切れ味鋭く、無骨ながらも見栄えも\n"
                            + "優れた名刀だ。いい物を見せて貰った。\n"
                            + "間違いなく12の名剣に入る逸品だ」";
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 4;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 3 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 41) > 0 || view.cells[0].attrs[14] == 41)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは…" + ItemNames.itemNames[41] + "だな！\n"
                            + "実用性に長けながら優美な刀身、\n"
                            + "花も実もある名刀だ。\n12の名剣にもちろん入るぞ」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 8;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 4 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 42) > 0 || view.cells[0].attrs[14] == 42)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「…！この菊の紋は" 
                            + ItemNames.itemNames[42] + "！\nフッ、お目にかかる日が来るとはな…\n"
                            + "この神刀を入れずして何が12の\n名剣か、だ。当然入るぞ」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 16;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 5 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 52) > 0 || view.cells[0].attrs[14] == 52)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これが英雄ローランが誇った\n" 
                            + "という聖剣"
                            + ItemNames.itemNames[52] + "か…。\n"
                            + "悪くないが、最強の剣ではないな。\n12の名剣には入れてやるが」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 32;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 6 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 55) > 0 || view.cells[0].attrs[14] == 55)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これがかの名高い剣士\n" 
                            + "ゴエモンが愛用したという"
                            + ItemNames.itemNames[55]
                            + "か。\n"
                            + "確かに鋼でも斬れそうだ。\n12の名剣には入るだろうな」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 64;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 7 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 57) > 0 || view.cells[0].attrs[14] == 57)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「この強度、この軽さ、\n"
                            + "この切れ味、さすがは" 
                            + ItemNames.itemNames[57]
                            + "！\n"
                            + "…だが、さらに上がある気がする…、\n12の名剣の１つには入るがな」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 128;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 8 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 59) > 0 || view.cells[0].attrs[14] == 59)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは" 
                            + ItemNames.itemNames[59]
                            + "だな。\n"
                            + "敵に毒を盛る邪道の剣。\n"
                            + "変わり種として12の名剣に\n"
                            + "入れておいてやろう」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 256;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 9 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 60) > 0 || view.cells[0].attrs[14] == 60)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これが" 
                            + ItemNames.itemNames[60] + "か…\n"
                            + "なんと大雑把な。"
                            + "剣というより\n鉄塊だな。だが、それがいい。\n12の名剣の1つだな」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 512;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 10 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 62) > 0 || view.cells[0].attrs[14] == 62)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これがあの…" 
                            + ItemNames.itemNames[62]
                            + "！\n"
                            + "又の名を草薙の剣とも言うらしい。\n"
                            + "だが、これでも最強ではないのだ…\n"
                            + "もちろん名剣12本には入るが」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 1024;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 11 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 63) > 0 || view.cells[0].attrs[14] == 63)) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「こっこれはああっ！\nスサノオがヤマタノオロチをこれで\n"
                            + "倒したという" + ItemNames.itemNames[63] + "！！\n"
                            + "これぞ最強！12名剣の筆頭だっ！」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 2048;
                    return;
                    
                } else if (view.gameData.swordCollection == 0xFFF) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「フン…まさか、お前が\n12本の名刀を集められるとはな…\n"
                            + "まあまあの商人だ」\n" 
                            + view.gameData.heroName + "「まあまあ、ですか…」";
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    view.textA = TextTable.characterNames[view.hpValue] + "「約束だな、お前には\n最強の剣をやろう。この" 
                            + ItemNames.itemNames[372] + "だ」\n" 
                            + view.gameData.heroName + "「えっこれが最強？」";
                            
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    view.textA = TextTable.characterNames[view.hpValue] + "「フン、確かに見た目は\n頼りないただの短剣だが…それでも\n"
                            + "この剣は最強なのだ。\n鍛冶屋に持っていくといい」\n";
                            
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    view.textA = view.gameData.heroName + "「はあ…ありがたき幸せ」\n"
                            + TextTable.characterNames[view.hpValue] + "「フン…苦労してこんな物か\nと思ってるかもしれんが、それだけの\n"
                            + "価値がある剣だぞ」";
                            
                    view.drawFrame();
                    MessageWindow.render(view);
                    
                    GameRules.addItem(view, 0, 372, 1);
                    view.gameData.swordCollection = -2;
                }
            }
        }

        // Unit 157 on map 6, the live venue, runs the idol quest. vars[67] is a bit mask: bit 0
        // marks the quest as started and bits 1..9 the members 106..114. 1023, bits 0 to 9, means
        // all nine have joined.
        if (view.hpValue == 157 && view.gameData.vars[25] == 6) {
            // Idol producer
            if (view.gameData.vars[67] == 0) {
                view.textA = TextTable.characterNames[view.hpValue] 
                        + "「私はプロデューサー。\n"
                        + "このライブ会場でアイドルのライブを\n"
                        + "実現するためにアイドルユニットを\n"
                        + "結成したい」";
                        
                view.messageDelay = 1000;
                view.changeState(92);
                view.drawFrame();
                MessageWindow.render(view);
                
                view.textA = TextTable.characterNames[view.hpValue] + "「そこであなたに、世界中の\n"
                        + "アイドルの素質がある子を誘って\n"
                        + "欲しいのよ。九人必要ね」\n" 
                        + view.gameData.heroName + "「あなたがやれば？」";
                        
                view.messageDelay = 1000;
                view.drawFrame();
                MessageWindow.render(view);
                
                view.textA = TextTable.characterNames[view.hpValue] + "「私は人間じゃないから\n無理なの。じゃあ頼むわね、いい子が\n"
                        + "来るのを待っているから」\n" 
                        + view.gameData.heroName + "「無茶振りでしょ…」";
                        
                // Setting vars[67] to 1 sets only the start bit; members add bits 1..9 later.
                view.gameData.vars[67] = 1;
                
            } else if (view.gameData.vars[67] != 1023) {
                // Bits 1-9 mark the recruited members
                int memberCount = 0;
                // Counts the set bits 1..9. For example vars[67] = 1 + 2 + 8 = 11 gives two
                // members.
                for (int bit = 1; bit <= 9; bit++) {
                    if ((view.gameData.vars[67] >> bit & 1) == 1) {
                        memberCount++;
                    }
                }
                if (memberCount == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「まだ一人も集まってないの？\n"
                            + "アイドルの素質がありそうな子に\n"
                            + "声をかけて9人集めてね！」";
                } else {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「今のところ" + memberCount + "人ね…\n"
                            + "もっとアイドルの素質がありそうな子に\n"
                            + "声をかけて9人集めてね！」";
                }
                view.changeState(92);
                
            } else {
                // vars[192] is 0 only before the first live, because runEnding adds to it. So the
                // full group triggers the live once, and later talks go to the talk menu.
                if (view.gameData.vars[192] == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「ついに9人集まったのね。\n"
                            + "これは奇跡よ。ユニット名は…そうね、\n"
                            + "ミャーズにしましょう。\n"
                            + "それでは早速ライブをやるわよ！」";
                            
                    view.messageDelay = 1000;
                    view.changeState(92);
                    view.drawFrame();
                    MessageWindow.render(view);
                    runEnding(view);
                    
                } else {
                    view.musicMode = 0;
                    view.changeState(14);
                }
                
            }
        
        } else {
            // Idol recruitment
            if (view.gameData.vars[67] > 0 && view.gameData.vars[67] < 1023) {
                // Recruiting only works while the quest runs (vars[67] from 1 to 1022). Unit u
                // owns bit u − 105: unit 106 sets bit 1 (value 2) and unit 110 sets bit 5 (value
                // 32). Adding 1 << k sets just that bit, since the test has just found it clear,
                // and each recruit returns at once.
                if (view.hpValue == 106 && (view.gameData.vars[67] >> 1 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「えっ！？ニコーをアイドルに\n"
                            + "スカウトしたい？し、しょうがない\n"
                            + "わねー行ってあげてもいいわよ。\n"
                            + "……やったわ、ニコー！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 1;
                    return;
                    
                } else if (view.hpValue == 107 && (view.gameData.vars[67] >> 2 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「うちをアイドルに？\nうちを入れて9人やな、なんで\n"
                            + "わかるかって？\nカードがそう言ってるんよ」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 2;
                    return;
                    
                } else if (view.hpValue == 108 && (view.gameData.vars[67] >> 3 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「えっ、私をアイドルに…\n"
                            + "ええいいわ、なってあげる。\n"
                            + "バレエの本場のダンスを見せて\n"
                            + "あげるわ！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 3;
                    return;
                    
                } else if (view.hpValue == 109 && (view.gameData.vars[67] >> 4 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「え、私をアイドルに？\n"
                            + "私はミニスカが苦手だし…でも、\n"
                            + "その、必要なら仕方ありませんね…」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 4;
                    return;
                    
                } else if (view.hpValue == 110 && (view.gameData.vars[67] >> 5 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「アイドル！やるやる！\n"
                            + "すぐやっちゃうよ！お店はユキホーに\n"
                            + "任せ解けばオッケー！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 5;
                    return;
                    
                } else if (view.hpValue == 111 && (view.gameData.vars[67] >> 6 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「私をアイドルに？\n"
                            + "そうだなー…うん、やってみる！\n"
                            + "ちゅんちゅん！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 6;
                    return;
                    
                } else if (view.hpValue == 112 && (view.gameData.vars[67] >> 7 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「アイドル？なにそれ、\n"
                            + "意味わかんないけど…\n"
                            + "ちょっとだけなら、やろうかしら」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 7;
                    return;
                    
                } else if (view.hpValue == 113 && (view.gameData.vars[67] >> 8 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue]
                        + "「アイドル！？リーンって\n"
                        + "男の子っぽいし…でも、\n"
                        + "やってみるにゃ！」";
                        
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 8;
                    return;
                    
                } else if (view.hpValue == 114 && (view.gameData.vars[67] >> 9 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue]
                            + "「えええっ私がアイドルに…。\n"
                            + "わかりました、やります。\n"
                            + "お米作りと上手く両立します」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.vars[67] += 1 << 9;
                    return;
                }
            }
            
            // Items 351 to 354 are the service tickets. When the rentalCounts entry of any of them
            // is above 0, a unit that doesn't know the shop yet and passes canAcceptRental is
            // offered one in state 640. attrs[29] 0 means the unit doesn't know the shop;
            // handlePeople's state 641 sets it to 1 when a ticket is given.
            if (view.gameData.rentalCounts[351] > 0 
                    || view.gameData.rentalCounts[352] > 0
                    || view.gameData.rentalCounts[353] > 0
                    || view.gameData.rentalCounts[354] > 0) {
                if (view.cells[view.hpValue].attrs[29] == 0 
                        && GameRules.canAcceptRental(view, view.hpValue)) {
                    view.musicMode = 1;
                    view.changeState(640);
                    return;
                }
            }
            // The end of every talk that nothing above took over: the talk menu with its first
            // row.
            view.musicMode = 0;
            view.changeState(14);
        }
    }

    /** {@code stats[25]}が0でないユニットすべてに{@code value}を適用する */
    public static void applyUnitFlags(final GameView v, final int value) {
        // Cells 0 and 1 are skipped. dispatchState's case 18 passes -1 here for the 全員との友好度が1ダウン
        // outcome.
        for (int ui = 2; ui < 225; ui++) {
            if (v.cells[ui].attrs[25] != 0) { GameRules.addStress(v, ui, value); }
        }
    }

    /**
     * 一般メニューの入力処理。選択肢の数は{@code hpValue}によって3つか4つになる。
     */
    public static void handleMenuInput(final GameView v) {
        // When consumePending reports true, the frame is left alone, pendingState included.
        if (!GameRules.consumePending(v)) {
            int max;
            // max is the last row index. 3 gives four rows (event, talk or tenant screen, request
            // menu, status) and 2 gives three (event, request menu, status). The listed units and
            // the unit held in vars[191] get the longer menu.
            if (v.hpValue == v.gameData.vars[191]
                    || v.hpValue == 6 || v.hpValue == 7 || v.hpValue == 221 || v.hpValue == 8
                    || v.hpValue == 13 || v.hpValue == 38 || v.hpValue == 80 || v.hpValue == 215
                    || v.hpValue == 126
                    || v.hpValue == 212 || v.hpValue == 116 || v.hpValue == 115
                    || v.hpValue == 177 || v.hpValue == 178 || v.hpValue == 179
                    || v.hpValue == 180 || v.hpValue == 181 || v.hpValue == 182
                    || v.hpValue == 48) {
                max = 3;
            }
            else {
                max = 2;
            }

            // && binds tighter than ||, so unit 30 gets four rows whatever attrs[22] holds, and
            // unit 20 only while attrs[22] is above 2, the plot + 3 that handlePeople stores for a
            // tenant.
            if (v.hpValue == 30 || v.hpValue == 20 && v.cells[v.hpValue].attrs[22] > 2) { max = 3; }

            if (v.pendingState == 1) {
                // Rows wrap: going up from 0 lands on max, and going down past max lands on 0.
                if (--v.musicMode < 0) { v.musicMode = max; }
            }
            else if (v.pendingState == 2) {
                if (++v.musicMode > max) { v.musicMode = 0; }
            }
            else if (v.pendingState == 5) {
                if (max == 3) {
                    switch (v.musicMode) {
                        case 0:
                            DialogueSelector.runEvent(v);
                            break;
                        case 1:
                            // Row 1 opens the tenant screen 662 for unit 30 or 20 while attrs[22]
                            // is above 2. Everyone else gets a line of dialogue shown in state
                            // 355.
                            if ((v.hpValue == 30 || v.hpValue == 20) && v.cells[v.hpValue].attrs[22] > 2) {
                                v.musicMode = 1;
                                v.changeState(662);
                            }
                            else {
                                DialogueSelector.appendDialogue(v);
                                v.changeState(355);
                            }
                            break;
                        case 2:
                            v.musicMode = 0;
                            v.changeState(17);
                            break;
                        case 3:
                            // Setting vars[1] to 1 and then state 12 opens the status card on its
                            // first page, as showStatusCard does.
                            v.gameData.vars[1] = 1;
                            v.changeState(12);
                            break;
                    }
                }
                else {
                    switch (v.musicMode) {
                        case 0:
                            // At story step 11, unit 4's first row gives a hint instead of the
                            // event, because that step is completed from the request menu, where
                            // handlePeople's state 17 runs it.
                            if (v.hpValue == 4 && v.gameData.vars[33] == 11) {
                                v.textA = TextTable.texts[v.hpValue]
                                        + "「『会話』ではなく、\n『依頼』をして、その後何かを\n選択してね」";

                                v.changeState(97);
                            }
                            else {
                                DialogueSelector.runEvent(v);
                            }
                            break;
                        case 1:
                            v.musicMode = 0;
                            v.changeState(17);
                            break;
                        case 2:
                            v.gameData.vars[1] = 1;
                            v.changeState(12);
                            break;
                    }
                }
            }
            else {
                v.redrawPending = true;
            }
            v.pendingState = 0;
        }
    }

    /**
     * 販売数を加算し、100の位が変わったら通知してアイテムを付与する。
     * 元の値が100未満だった場合はカウンタも増やす。
     */
    public static void addSales(final GameView v, final int hc, final int u) {
        // A negative total is logged and reset to 0 before use, so the hundreds comparison starts
        // from a valid count.
        if (v.gameData.sales[hc] < 0) {
            System.out.println("add_hanbai ERROR!!!!!! " + hc);
            v.gameData.sales[hc] = 0;
        }
        // L is the hundreds digit before the sale, and the bonus pays only when that digit
        // changes. 95 + 10 = 105 moves it from 0 to 1 and pays. 250 + 30 = 280 doesn't pay. 180 +
        // 250 = 430 moves it from 1 to 4 but still pays once.
        final int L = v.gameData.sales[hc] / 100;
        v.gameData.sales[hc] = v.gameData.sales[hc] + u;

        if (v.gameData.sales[hc] / 100 != L) {
            // bonusItem and slotH are shown for one drawn frame with a sound. The call waits a
            // second and for the frames to finish, and both go back to -1 before the ten items are
            // added.
            v.bonusItem = hc;
            v.slotH = u;
            v.drawFrame();
            v.playSound(1);
            MessageWindow.wait(v, 1000L);
            MessageWindow.waitForFrames(v);
            v.bonusItem = -1;
            v.slotH = -1;
            GameRules.addItem(v, 0, hc, 10);

            // counters[12] counts items that crossed their first hundred, the figure that
            // meetsRequirement checks for achievement 6.
            if (L == 0) { v.gameData.counters[12]++; }
        }
    }

    /** 成果{@code n}の達成判定。 */
    public static boolean meetsRequirement(final GameView v, final int n) {
        // Achievements 0 to 11 compare counters 4, 5, 7 and 9 to 17 (6 and 8 are skipped), and
        // achievements 12 to 19 compare vars[133] to vars[140]. Each is measured against
        // achievementThresholds[n], and reaching the threshold exactly counts as finished. Any
        // other n is never finished.
        boolean finished = true;

        switch (n) {
            case 0:
                if (v.gameData.counters[4] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 1:
                if (v.gameData.counters[5] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 2:
                if (v.gameData.counters[7] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 3:
                if (v.gameData.counters[9] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 4:
                if (v.gameData.counters[10] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 5:
                if (v.gameData.counters[11] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 6:
                if (v.gameData.counters[12] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 7:
                if (v.gameData.counters[13] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 8:
                if (v.gameData.counters[14] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 9:
                if (v.gameData.counters[15] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 10:
                if (v.gameData.counters[16] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 11:
                if (v.gameData.counters[17] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 12:
                if (v.gameData.vars[133] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 13:
                if (v.gameData.vars[134] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 14:
                if (v.gameData.vars[135] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 15:
                if (v.gameData.vars[136] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 16:
                if (v.gameData.vars[137] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 17:
                if (v.gameData.vars[138] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 18:
                if (v.gameData.vars[139] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 19:
                if (v.gameData.vars[140] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            default:
                finished = false;
                break;
        }

        return finished;
    }

    /**
     * {@code cw}以外で{@code stats[25]}が0でないユニットをランダムに選び、{@code stage}を適用する。
     * 450回試して見つからなければ何もせず0を返す。
     */
    public static int pickRandomUnit(final GameView v, final int stage, final int cw) {
        int count = 450;
        while (count-- > 0) {
            // The draw is randomInt(223) + 2, so cell 0 and cell 1 are never picked, and 0 is free
            // to mean that nobody was found.
            final int tk = v.randomInt(223) + 2;
            // cw and cells without attrs[25] are skipped. The first acceptable draw receives
            // addStress(stage) and is returned, which ends the attempts.
            if (tk != cw && v.cells[tk].attrs[25] != 0) {
                GameRules.addStress(v, tk, stage);
                return tk;
            }
        }
        return 0;
    }

    /** 3択のサブメニューの入力処理。 */
    public static void handleSubMenuInput(final GameView v) {
        if (!GameRules.consumePending(v)) {
            if (v.pendingState == 1) {
                if (--v.musicMode < 0) { v.musicMode = 2; }
            }
            else if (v.pendingState == 2) {
                if (++v.musicMode > 2) { v.musicMode = 0; }
            }
            else if (v.pendingState == 5) {
                switch (v.musicMode) {
                    case 0:
                        DialogueSelector.appendDialogue(v);
                        v.changeState(355);
                        break;
                    case 1:
                        // Row 1 is the raid. Family (isReserved) is refused; anyone else goes to
                        // handlePeople's state 650 with the gold row selected.
                        if (GameRules.isReserved(v, v.hpValue)) {
                            v.textA = "家族を襲うのはやめましょう。";
                            v.changeState(90);
                        }
                        else {
                            v.musicMode = 0;
                            v.changeState(650);
                        }
                        break;
                    case 2:
                        v.gameData.vars[1] = 1;
                        v.changeState(12);
                        break;
                }
            }
            else {
                v.redrawPending = true;
            }
            v.pendingState = 0;
        }
    }

	/**
	 * Runs the row chosen in the request menu (state 17) for the unit in hpValue. The rows are 0
	 * to sell to the unit, 1 to buy from it, 2 to rent it a room or evict it, 3 to collect overdue
	 * rent, and 4 to propose or divorce. A refusal shows its reason in state 90, 92 or 97 and
	 * leaves the game data unchanged.
	 */
	public static void handleTalk(GameView gv) {
		if (gv.hpValue < 0) {
			System.out.println("irai_normal_man error!!");
			return;
		}
		String name = TextTable.names[gv.hpValue];
		switch(gv.musicMode) {
		case 0://売る:_____________________________________________________________
			// countOwned(gv, 0, false) counts the kinds of item the hero holds; with none, selling
			// is refused before the list opens.
			if (GameRules.countOwned(gv,0, false)==0) {
				//売るものが何もなければ却下：
				gv.textA = "売るアイテムがありません。";
				gv.changeState(90);
				break;
			}
			// setupItemList prepares the list for the given unit: the hero's items here for
			// selling, the unit's items in the buy row.
			GameRules.setupItemList(gv, 0);
			gv.changeState(55);
			break;
		case 1://買う:_____________________________________________________________
			int itCount = GameRules.countOwned(gv, gv.hpValue, false);
			if (itCount==0) {
				//買えるもの無し：
				gv.textA = "買えるアイテムがありません。";
				gv.changeState(90);
				break;
			}
			// Buying needs some cash. A hero with even 1 gold reaches state 57, where the starting
			// price is capped at the cash held.
			if (gv.cells[0].counters[0]==0) {
				//資金が足りない：
				gv.textA = "買うお金を持っていません。";
				gv.changeState(90);
				break;
			}
			GameRules.setupItemList(gv, gv.hpValue);
			gv.changeState(57);
			break;
		case 2://部屋を借りる:_____________________________________________________
			// vars[29] is the partner and vars[30] the child, and neither can rent.
			if (gv.gameData.vars[29]==gv.hpValue || gv.gameData.vars[30]==gv.hpValue) {
				//婚約者/結婚相手だったら：断る
				gv.textA = "家族に部屋は貸せません。";
				gv.changeState(90);
				break;
			}
			// attrs[22] of 3 or more marks a tenant (plot + 3), so choosing this row again evicts
			// instead of renting. attrs[24] holds the unpaid rent, which is written off on
			// eviction.
			if (gv.cells[gv.hpValue].attrs[22]>=3) {
				//入居済みなら退去させる：
				if (gv.cells[gv.hpValue].attrs[24]>0 ) {
					//家賃滞納者の場合は滞納分を帳消しに：
					gv.textA = gv.gameData.playerName+"「家賃払わないなら\n出て行ってくれませんか？」\n"+name+"「ひょえーごめんなさい！\nすぐ出て行きますぅ」";
					gv.cells[gv.hpValue].attrs[24] = 0;
				} else if (GameRules.isSellable(gv,gv.hpValue)) {
					gv.textA = gv.gameData.playerName+"「今すぐ部屋から\n出て行って下さい」\n"+name+"「なんだよ急に！くそっ」";
				} else {
					gv.textA = gv.gameData.playerName+"「今すぐ部屋から\n出て行って下さい」\n"+name+"「そんな…ひどい」";
				}
				// Eviction runs in this order. releaseJob comes first and undoes the plot link.
				// Then the message is shown and waited out. Then the unit flashes and is taken off
				// the map (attrs[3] 0, position -1,-1), and finally the field state and the slot
				// refresh follow.
				GameRules.releaseJob(gv, gv.hpValue);
				gv.changeState(92);
				gv.drawFrame();
				MessageWindow.waitForFrames(gv);
				GameRules.flashScreen(gv,gv.hpValue);
				gv.cells[gv.hpValue].attrs[3] = 0;
				gv.cells[gv.hpValue].attrs[0] = -1;
				gv.cells[gv.hpValue].attrs[1] = -1;
				gv.changeState(10);
				GameRules.updateUnitsAndSlots(gv,true);
				break;
			}
			//ここから部屋を貸せる相手かどうか判定：
			switch(gv.hpValue) {
			case 6:case 7:case 8:
				gv.textA = "その人はこの街の住人のため、\n部屋は貸せません。";
				gv.changeState(92);
				break;
			case 13:
				gv.textA = "その人はお勤めがあるため、\n部屋は貸せません。";
				gv.changeState(92);
				break;
			case 54:
				gv.textA = name+"「ここで武道会を開催する\nほうが儲かるからのう、\nふぉっふぉっふぉ」";
				gv.changeState(97);
				break;
			case 73:
				gv.textA = name+"「部屋？大空を舞う\nこの神鳥にとって、部屋など\n無用！！」";
				gv.changeState(97);
				break;
			case 114:
				gv.textA = name+"「わ、私はお米を作りたい\nからダメです！」";
				gv.changeState(97);
				break;
			default:
				// Units whose TextTable.jobs entry is 82 refuse with the line about their field.
				if (TextTable.jobs[gv.hpValue]==82) {
					gv.textA = name+"「オラはは畑があるべな。\n引っ越す気はねーんだ」";
					gv.changeState(97);
					break;
				}
				// Rooms are let only on the hero's own map (vars[25] 0); elsewhere the hero is
				// told to ask at home.
				if (gv.gameData.vars[25]!=0) {
					gv.textA = "自分の街で依頼して下さい。";
					gv.changeState(90);
					break;
				}
				// unlockProgress 999 marks units with a fixed role. Otherwise a unit moves only
				// once the story step vars[33] has passed its unlockProgress value: a value of 20
				// needs step 21.
				if (TextTable.unlockProgress[gv.hpValue]==999) {
					gv.textA = name+"は重要な役割があるため、\n部屋を貸すことが出来ません。";
					gv.changeState(92);
					break;
				}
				if (gv.gameData.vars[33]<=TextTable.unlockProgress[gv.hpValue]) {
					//ストーリーが進むまでは引っ越さない：
					if (GameRules.isSellable(gv,gv.hpValue)) {
						gv.textA = name+"「部屋か…興味あるけど、\n今はちょっと忙しくて引っ越せない。\nいずれまた声をかけてくれよ」";
					} else {
						gv.textA = name+"「部屋ねえ。興味あるけど\nでも、今は引越しする暇ないわ。\nいずれまた声をかけてね」";
					}
					gv.changeState(97);
					break;
				}
				// attrs[3] 4 puts the answer off to another day without renting.
				if (gv.cells[gv.hpValue].attrs[3] ==4) {
					gv.textA = gv.gameData.playerName+"「部屋を借りませんか？」\n"+name+"「うーん。考えとく。\nまた明日、声をかけてください」";
					gv.changeState(97);
					break;
				}
				// Clears the plot cursor (cursorRow, cursorCol) before opening the rental dialog with state 19.
				gv.cursorRow = 0;
				gv.cursorCol = 0;
				MessageWindow.showAt(gv,127,0);
				gv.changeState(19);
				break;
			}
			break;
			//_____________________________________________________
		case 3://家賃を取り立てる：
			// attrs[24] is the unit's unpaid rent; at 0 there is nothing to collect.
			if (gv.cells[gv.hpValue].attrs[24]==0) {
				//家賃滞納していなければ：
				gv.textA = "その人は家賃滞納していません。";
				gv.changeState(90);
				break;
			}
			//滞納している家賃算出
			gv.slotA = gv.cells[gv.hpValue].attrs[24];
			if (gv.slotA==0) gv.slotA++;
			//現金が足りない場合は手持ち分だけ：
			if (gv.slotA>gv.cells[gv.hpValue].counters[0]) gv.slotA = gv.cells[gv.hpValue].counters[0];
			// The payment is the arrears capped at the unit's cash. 300 owed with 120 on hand pays
			// 120 and leaves 180, which picks the partial-payment lines. With no cash at all,
			// nothing moves and the 'no money' lines show.
			if (gv.slotA>0) {
				//滞納している家賃を支払える場合：
				gv.cells[gv.hpValue].attrs[24]-=gv.slotA;
				gv.cells[gv.hpValue].counters[0]-=gv.slotA;
				// The collected rent reaches the hero through changeMoney and comes out of the
				// tenant's arrears and cash by the same amount.
				GameRules.changeMoney(gv,gv.slotA);
				if (gv.cells[gv.hpValue].attrs[24]>0) {
					//数回に分けて支払い：
					gv.textA = name+"「"+gv.slotA+"Gで勘弁を。\nこれしか手持ち無くて」\n"+gv.gameData.playerName+"「";
					if (gv.gameData.vars[143]<=1) {
						gv.textA = gv.textA + "しょうがないなぁ。\n次は全部払ってくださいよ？」";
					}else{
						gv.textA = gv.textA + "しょうがないわね。\n次は全部払いなさいよ！」";
					}
				} else {
					//滞納家賃全額回収：
					gv.textA = name+"「"+gv.slotA+"Gですね、\n支払い遅れてすみません」\n"+gv.gameData.playerName+"「";
					if (gv.gameData.vars[143]<=1) {
						gv.textA = gv.textA + "はい、どうもね。\n次は遅れずに払ってくださいよ」";
					}else{
						gv.textA = gv.textA + "ありがとね。\n次は遅れないでください」";
					}
				}
				GameRules.addMoney(gv,1);
			} else {
				//金無い：
				gv.textA = name+"「すみません。\nお金無いです」\n"+gv.gameData.playerName+"「";
				if (gv.gameData.vars[143]<=1) {
					gv.textA = gv.textA + "ボランティアで\nやってるんじゃないんだけどね」";
				}else{
					gv.textA = gv.textA + "困るわねー。\nちゃんと用意してくださいね」";
				}
			}
			gv.changeState(97);
			break;
			//_____________________________________________________
		case 4://婚約/結婚：
			// Family other than the current partner is refused. The partner goes on, because
			// proposing to the partner is how a divorce starts.
			if (GameRules.isReserved(gv,gv.hpValue) && gv.gameData.vars[29]!=gv.hpValue) {
				//家族とは結婚できない：
				gv.textA = "家族と結婚できるわけない"+"でしょ！";
				gv.changeState(90);
				break;
			}
			// A male hero (vars[143] of 1 or less) is turned down by units for which isSellable is
			// true, and a female hero by units for which it is false.
			if (gv.gameData.vars[143]<=1 && GameRules.isSellable(gv,gv.hpValue)) {
				gv.textA = name+"「なんと！この俺が\n好きだと言うのか！？\nそ、それはいかん。もう一度、\n考えてみるんだ」";
				gv.changeState(97);
				break;
			}
			if (gv.gameData.vars[143]>1 && !GameRules.isSellable(gv,gv.hpValue)) {
				gv.textA = name+"「わ、私と結婚したいの？\n…ごめんなさい、私、そっち系の\n人じゃないのよ…」";
				gv.changeState(97);
				break;
			}
			// Units with unlockProgress 999 or isExempt never marry. The switch gives a few of
			// them a personal line. textA stays null for the rest, who then get only the general
			// notice, shown in state 92 instead of 97.
			if (TextTable.unlockProgress[gv.hpValue]==999 || GameRules.isExempt(gv,gv.hpValue)) {
				//重要な役割のある人は結婚できない：
				gv.textA = null;
				switch(gv.hpValue) {
				case 35:
					gv.textA = name+"「"+"聞くだけのことは聞いたわ。"+"\n消えなさい」\n";
					break;
				case 54:
					gv.textA = name+"「"+"わしの金目当てか？"+"\n貴様にはやらん！」\n";
					break;
				case 73:
					gv.textA = name+"「"+"我と結ばれることは"+"\n叶わぬ…」\n";
					break;
				case 114:
					gv.textA = name+"「"+"わ、私はお米を愛して"+"\nいるの！誰かたすけてー！」\n";
					break;
				case 146:
					gv.textA = name+"「"+"ウェヒッ！？…わ、私、"+"\n魔法少女として修業したいから…」\n";
					break;
				case 14:case 63:case 64:case 222:
					gv.textA = name+"「"+"オラの恋人は畑なんだべ…」\n";
					break;
				}
				if (gv.textA != null) {
					gv.textA = gv.textA + name + "は重要な役割があるため、\n友好度を上げても結婚はできません。";
					gv.changeState(97);
					break;
				}
				gv.textA = name + "は重要な役割があるため、\n友好度を上げても結婚はできません。";
				gv.changeState(92);
				
				break;
			}
			// Proposals open only after story step 36.
			if (gv.gameData.vars[33]<=36) {
				gv.textA = gv.gameData.playerName+"「結婚か…俺にはまだ早いな。"+"\n独身貴族を楽しむぜ」\n"+"今はまだプロポーズできません。";
				gv.changeState(92);
				break;
			}
			// attrs[23] above 0 marks a former partner; the divorce in handlePeople raises it.
			// Unless vars[64] is 10 they refuse, with a line that depends on whether the hero has
			// a partner now.
			if (gv.cells[gv.hpValue].attrs[23]>0 && gv.gameData.vars[64]!=10){
				if (GameRules.isSellable(gv,gv.hpValue)) {
					if (gv.gameData.vars[29]==-1) {
						gv.textA = name+"「今更何言ってんだ！？"+"\nお前とはもう終わったんだよ！」";
						gv.changeState(97);
						break;
					}
					gv.textA = name+"「いい加減にしろ！"+"\n"+TextTable.names[gv.gameData.vars[29]]+"の奴がいるだろ？」";
					gv.changeState(97);
					break;
				} else {
					if (gv.gameData.vars[29]==-1) {
						gv.textA = name+"「は？何のつもり？"+"\nよりを戻そうとしても無駄よ！」";
						gv.changeState(97);
						break;
					} else {
						gv.textA = name+"「いい加減にして！"+"\n"+TextTable.names[gv.gameData.vars[29]]+"さんがいるでしょ？」";
						gv.changeState(97);
						break;
					}
				}
			}
			// With a different partner already, the hero is only told to divorce first, and
			// nothing changes.
			if (gv.gameData.vars[29]!=-1 && gv.hpValue!=gv.gameData.vars[29]) {
				//選択したのと違う人の婚約者が既にいる場合：
				gv.textA = TextTable.names[gv.gameData.vars[29]]+"とまず離婚する必要が\nありますが…するの？";
				gv.changeState(92);
				break;
			}
			// The unit's unlockProgress gates marriage the same way it gates renting.
			if (gv.gameData.vars[33]<=TextTable.unlockProgress[gv.hpValue]) {
				//ストーリーが進むまでは結婚できない：
				gv.textA = name+"は今は結婚できません。\nストーリーが進んだら申し込んで\nみましょう。";
				gv.changeState(97);
				break;
			}
			// Proposing to the current fiancé(e) goes to the divorce (state 131) only when they
			// are in state 11. The amount is params[9] × 20, capped at 5000; for example, 300
			// gives 6000, which is capped to 5000.
			if (gv.gameData.vars[29]==gv.hpValue) {
				if (gv.cells[gv.gameData.vars[29]].attrs[3]!=11) {
					gv.textA = name+"「！？ち、ちょっと、\n今は忙しいから待って、\n家に帰ってから話してよ」";
					gv.changeState(97);
					break;
				}
				gv.musicMode = 1;
				gv.alimony = gv.cells[gv.hpValue].attrs[9]*20;
				if (gv.alimony>5000) gv.alimony = 5000;
				gv.changeState(131);
				break;
			}
			// Every check has passed, and DialogueSelector handles the proposal itself.
			DialogueSelector.handleProposal(gv);
			break;
		}
	}


	/**
	 * The people's screens that follow the talk menu (GameView.update): 17 the request menu (OK is
	 * handleTalk), 19 the building to rent out, 355 and 780 a line shown until OK, 131 and 132 the
	 * divorce, 358 and 126 the child, 640 and 641 the service tickets, 650 and 651 the raid, 685 the
	 * inheritance (askInheritance). Back returns to the field, except in 685.
	 */
	public static void handlePeople(GameView v) {
		// The state is read from vars[0], the value changeState sets; askInheritance's loop
		// depends on the same field. State 685 skips consumePending so that its Back (flagE) can
		// be handled inside its own case.
		int state = v.gameData.vars[0];
		if (state != 685 && GameRules.consumePending(v)) {
			return;
		}
		// hpValue can be -1 here, so the name is looked up only for a real unit.
		String name = v.hpValue < 0 ? "" : GameRules.getUnitName(v, v.hpValue);
		switch (state) {
		case 17:
			// 買って / 売って / 部屋 / 家賃 / 結婚か離婚: the rows of handleTalk
			if (v.pendingState == 1) {
				if (--v.musicMode < 0) v.musicMode = 4;
			} else if (v.pendingState == 2) {
				if (++v.musicMode > 4) v.musicMode = 0;
			} else if (v.pendingState == 5) {
				// pendingState is cleared before the event and handleTalk run, so nothing they do
				// sees this frame's OK again.
				v.pendingState = 0;
				// Story step 11 (unit 4's line: 『依頼』をして、その後何かを選択してね) ends here.
				if (v.hpValue == 4 && v.gameData.vars[33] == 11) {
					EventScript.processEvent(v);
				}
				handleTalk(v);
			} else {
				v.redrawPending = true;
			}
			break;
		case 19:
			// どの建物を貸しますか？ The plots as in the carpenter's state 42.
			if (GameRules.navigateCursor(v)) {
				break;
			}
			if (v.pendingState == 5) {
				// getMenuIndex turns the cursor into a plot index. owners[plot] of -1 means
				// nothing is built there, and occupants[plot] holds the unit living there or -1.
				int plot = GameRules.getMenuIndex(v);
				if (v.gameData.owners[plot] == -1) {
					v.textA = "そこには建物がありません。";
					v.changeState(90);
				} else if (v.gameData.occupants[plot] != -1) {
					v.textA = "そこには" + GameRules.getUnitName(v, v.gameData.occupants[plot]) + "が住んでいます。";
					v.changeState(90);
				} else {
					// The tenant's plot is attrs[22] - 3 (GameRules.releaseJob undoes this); the rent
					// jobPay[plot] comes in with each day.
					v.gameData.occupants[plot] = v.hpValue;
					v.cells[v.hpValue].attrs[22] = plot + 3;
					v.gameData.vars[17]++;
					GameRules.updateUnitsAndSlots(v, true);
					v.textA = name + "に" + GameData2.facilityNames[v.gameData.owners[plot]] + "を貸しました。";
					v.changeState(90);
				}
			} else {
				v.redrawPending = true;
			}
			break;
		case 355:
		case 780:
			// 会話・助言の台詞
			if (v.pendingState == 5) {
				v.changeState(10);
			} else {
				v.redrawPending = true;
			}
			break;
		case 131:
			// 慰謝料を払って離婚する？ はい / いいえ
			if (v.pendingState == 3 || v.pendingState == 4) {
				// Two-row choices toggle with 1 − musicMode, so 0 becomes 1 and 1 becomes 0.
				v.musicMode = 1 - v.musicMode;
			} else if (v.pendingState == 5) {
				// musicMode 1 is いいえ. The alimony that handleTalk computed must be fully in hand;
				// it moves from the hero's cash to the ex's.
				if (v.musicMode == 1) {
					v.changeState(10);
				} else if (v.cells[0].counters[0] < v.alimony) {
					v.textA = "お金が足りません。";
					v.changeState(90);
				} else {
					int ex = v.hpValue;
					GameRules.changeMoney(v, -v.alimony);
					v.cells[ex].counters[0] += v.alimony;
					v.gameData.vars[29] = -1;
					// a former partner (handleTalk refuses them), and the hero's 離婚・先立たれ回数
					v.cells[ex].attrs[23]++;
					v.cells[0].attrs[23]++;
					// no child is on the way any more; a child asks where the parent went
					// (DialogueSelector, unit 29)
					if (v.gameData.vars[31] < 10000) {
						// vars[31] below 10000 is a pregnancy, which ends here. 10000 and above
						// means the child is already born and stays.
						v.gameData.vars[31] = -1;
					}
					if (v.gameData.vars[30] != -1) {
						v.gameData.vars[32] = 1;
					}
					// initNpc resets the ex as an ordinary person after the fields above are set.
					// State 132 then waits for OK and returns to the field.
					ShopEvents.initNpc(v, ex);
					v.changeState(132);
				}
			} else {
				v.redrawPending = true;
			}
			break;
		case 132:
		case 126:
			if (v.pendingState != 5) {
				v.redrawPending = true;
			} else if (state == 132) {
				v.changeState(10);
			} else {
				// The birth: the child counter waits five days for the child (GameRules' day step),
				// and the name dialog names it (GameRules, state 3 with flagH).
				v.gameData.vars[31] = 10000;
				v.flagH = true;
				v.flagG = false;
				v.changeState(3);
				v.activity.startGame();
			}
			break;
		case 358:
			// 男の子 / 女の子: vars[43] (1 or less is a boy, as vars[143] for the hero)
			if (v.pendingState == 3 || v.pendingState == 4) {
				v.musicMode = 1 - v.musicMode;
			} else if (v.pendingState == 5) {
				// Row 0 stores 1 for a boy and row 1 stores 2 for a girl, the values the birth
				// check compares against -1.
				v.gameData.vars[43] = v.musicMode + 1;
				v.changeState(10);
			} else {
				v.redrawPending = true;
			}
			break;
		case 640:
			// サービス券を渡す / 渡さない (the latter goes on to the talk menu)
			if (v.pendingState == 3 || v.pendingState == 4) {
				v.musicMode = 1 - v.musicMode;
			} else if (v.pendingState == 5) {
				// Row 0 (give) goes to the ticket list 641 and row 1 to the talk menu 14.
				// musicMode is reset for the next screen.
				v.changeState(v.musicMode == 0 ? 641 : 14);
				v.musicMode = 0;
			} else {
				v.redrawPending = true;
			}
			break;
		case 641:
			// the tickets 351 to 354
			if (v.pendingState == 1) {
				if (--v.musicMode < 0) v.musicMode = 3;
			} else if (v.pendingState == 2) {
				if (++v.musicMode > 3) v.musicMode = 0;
			} else if (v.pendingState == 5) {
				// Rows 0 to 3 map to tickets 351 to 354. A missing ticket only shows a note, and
				// either way the result is shown in state 90.
				int ticket = 351 + v.musicMode;
				if (GameRules.getItemCount(v, 0, ticket) <= 0) {
					v.textA = ItemNames.itemNames[ticket] + "を持っていません。";
				} else {
					// The person keeps the ticket for the shop (ShopEvents) and now knows it.
					GameRules.addItem(v, 0, ticket, -1);
					// The ticket moves from the hero's bag to the unit's. attrs[29] 1 is the mark
					// that handleTileEvent and runEnding check for a unit who knows the shop.
					GameRules.addItem(v, v.hpValue, ticket, 1);
					v.cells[v.hpValue].attrs[29] = 1;
					v.textA = name + "に" + ItemNames.itemNames[ticket] + "を渡しました。";
				}
				v.changeState(90);
			} else {
				v.redrawPending = true;
			}
			break;
		case 650:
			// ゴールド / アイテム
			if (v.pendingState == 3 || v.pendingState == 4) {
				v.musicMode = 1 - v.musicMode;
			} else if (v.pendingState == 5) {
				if (v.musicMode == 0) {
					// Row 0 takes all of the unit's cash, and the fight that follows (startRaid
					// with kind 1) decides the rest.
					int gold = v.cells[v.hpValue].counters[0];
					GameRules.changeMoney(v, gold);
					v.cells[v.hpValue].counters[0] = 0;
					v.textA = name + "から" + gold + "Gを奪った！";
					startRaid(v, 1);
				} else if (GameRules.countOwned(v, v.hpValue, false) == 0) {
					v.textA = "奪えるアイテムがありません。";
					v.changeState(90);
				} else {
					GameRules.setupItemList(v, v.hpValue);
					v.changeState(651);
				}
			} else {
				v.redrawPending = true;
			}
			break;
		case 651:
			// どのアイテムを奪いますか？ The whole stack of the chosen item.
			if (v.pendingState == 5) {
				// scrollOffset is the item under the list cursor. cursorRow is reused to hold the
				// whole stack, so a unit with 7 of it loses all 7 to the hero.
				v.cursorRow = GameRules.getItemCount(v, v.hpValue, v.scrollOffset);
				GameRules.addItem(v, 0, v.scrollOffset, v.cursorRow);
				GameRules.addItem(v, v.hpValue, v.scrollOffset, -v.cursorRow);
				v.textA = name + "から" + ItemNames.itemNames[v.scrollOffset] + "を" + v.cursorRow + "個奪った！";
				startRaid(v, 2);
			} else {
				v.redrawPending = GameRules.navigateMenuSelection(v, v.hpValue);
			}
			break;
		case 685:
			// 家業を子供に継ぎますか？ はい asks again (confirmInherit), then hands over.
			if (v.pendingState == 3 || v.pendingState == 4) {
				v.musicMode = 1 - v.musicMode;
			} else if (v.pendingState == 5 && v.musicMode == 0 && !v.confirmInherit) {
				v.confirmInherit = true;
			} else if (v.pendingState == 5 && v.musicMode == 0) {
				v.pendingState = 0;
				// tallies[22] counts the inheritances before the house is handed over.
				v.gameData.tallies[22]++;
				GameRules.transferHouse(v);
				v.drawFrame();
				MessageWindow.waitForFrames(v);
			} else if (v.pendingState == 5 || v.flagE) {
				v.flagE = false;
				v.confirmInherit = false;
				v.changeState(92);
			} else {
				v.redrawPending = true;
			}
			break;
		}
		// Every case's input is cleared here at the end, except on the early return when
		// consumePending took it.
		v.pendingState = 0;
	}

	/**
	 * The raided person fights back (BattleEngine: duelState 1 for gold, 2 for an item; the win
	 * counts as 寝込み襲撃, and either way friendship and the shop's name suffer). textA tells what
	 * was taken.
	 */
	private static void startRaid(GameView v, int kind) {
		v.duelState = kind;
		v.slotJ = -1;
		// loopCounter starts from the victim's attrs[11], the maximum HP.
		v.loopCounter = v.cells[v.hpValue].attrs[11];
		v.changeState(64);
	}

	/**
	 * The hero dies of age while a child is in the family (GameRules' day step): state 685, asked
	 * here until answered. True when the house went to the child (GameRules.transferHouse) and play
	 * goes on; false for いいえ, after which the day step ends the game.
	 */
	public static boolean askInheritance(GameView v) {
		// The row and the confirmation are reset so an earlier answer can't carry over.
		v.musicMode = 0;
		v.confirmInherit = false;
		v.changeState(685);
		v.pendingState = 0;
		// Blocks the caller. Every 25 ms it runs handlePeople for state 685 and redraws, until
		// that handler moves to another state.
		while (v.gameData.vars[0] == 685) {
			MessageWindow.wait(v, 25L);
			handlePeople(v);
			v.drawFrame();
		}
		return v.confirmInherit;
	}

    /**
     * Called for the house's closet and furniture. Standing on a closet spot opens the closet;
     * otherwise the tile under the hero picks a piece of furniture. Each opens its screen in
     * handleHouseMenu with musicMode 1 (the second row) selected and pendingState cleared.
     * Refusals show in state 97.
     */
    public static void handleVisitor(GameView view) {
        // findPendingVisitor gives the index of the spawnX/spawnY spot the hero stands on, or -1.
        // That index becomes targetSlot, the closet whose closetItems and closetCounts
        // handleHouseMenu works on.
        int position = findPendingVisitor(view);
        if (position != -1) {
            view.targetSlot = position;
            view.musicMode = 0;
            view.changeState(630);
            view.pendingState = 0;
            return;
        }
        switch (GameRules.getTileCode(view, view.cells[0].attrs[0], view.cells[0].attrs[1])) {
            case 16:
                // Each furniture tile first puts up the face from npcIds[0].
                MessageWindow.showAt(view, GameRules.getItemIcon(view, GameData.npcIds[0], 0), 0);
                view.musicMode = 1;
                view.changeState(755);
                view.pendingState = 0;
                return;
            case 17:
                MessageWindow.showAt(view, GameRules.getItemIcon(view, GameData.npcIds[0], 0), 0);
                // The ones digit of vars[118] records today's bath (handleHouseMenu adds 1 on yes)
                // and the tens digit the fireplace (adds 10).
                if (view.gameData.vars[118] % 10 == 1) {
                    if (view.gameData.vars[143] <= 1) {
                        view.textA = view.gameData.ownerName + "「今日はもう入ったからなぁ」\n";
                    } else {
                        view.textA = view.gameData.ownerName + "「今日はもう入ったし」\n";
                    }
                    view.textA += "1日1度しか入れません";
                    view.changeState(97);
                    return;
                }
                view.musicMode = 1;
                view.changeState(759);
                view.pendingState = 0;
                return;
            case 24:
                MessageWindow.showAt(view, GameRules.getItemIcon(view, GameData.npcIds[0], 0), 0);
                // The fireplace works only when getEraIndex is 3, and then only once a day.
                if (GameRules.getEraIndex(view) != 3) {
                    view.textA = view.gameData.ownerName + "「冬じゃないと暖炉に\nあたるきはしないな」\n";
                    view.changeState(97);
                    return;
                }
                if (view.gameData.vars[118] / 10 == 1) {
                    if (view.gameData.vars[143] <= 1) {
                        view.textA = view.gameData.ownerName + "「今日はもうあたったから\nいいや。忙しいし」\n";
                    } else {
                        view.textA = view.gameData.ownerName + "「今日はもうあたったから\nいいわ。忙しいのよ」\n";
                    }
                    view.textA += "1日1度しかあたれません";
                    view.changeState(97);
                    return;
                }
                view.musicMode = 1;
                view.changeState(760);
                view.pendingState = 0;
                return;
            case 32:
                MessageWindow.showAt(view, GameRules.getItemIcon(view, GameData.npcIds[0], 0), 0);
                view.musicMode = 1;
                view.changeState(758);
                view.pendingState = 0;
                return;
            case 34:
                MessageWindow.showAt(view, GameRules.getItemIcon(view, GameData.npcIds[0], 0), 0);
                // Only a female hero (vars[143] above 1) can play the piano.
                if (view.gameData.vars[143] <= 1) {
                    view.textA = view.gameData.ownerName + "「俺ピアノひけないんだよな」\n主人公が女性なら弾けます。";
                    view.changeState(97);
                    return;
                }
                view.musicMode = 1;
                view.changeState(757);
                view.pendingState = 0;
                return;
            case 37:
                MessageWindow.showAt(view, GameRules.getItemIcon(view, GameData.npcIds[0], 0), 0);
                view.musicMode = 1;
                view.changeState(756);
                view.pendingState = 0;
                return;
            default:
                return;
        }
    }

    /**
     * The main menu (15; 13 while the party list is open) and its screens: 道具 16, 状態 12,
     * 全快 580, 寝る 620 and the hotel bed 625, 業績 18 and 足跡 540, 図鑑 775 with the item
     * encyclopedia 500–502 and the married-people list 776.
     */
    public static void handleMainMenu(GameView v) {
        switch (v.gameData.vars[0]) {
            case 15:
                // When consumePending is true the frame is left alone; every other path clears
                // pendingState at the end.
                if (GameRules.consumePending(v)) {
                    break;
                }
                // 道具 状態 全快 寝る 経営 業績 図鑑 機能
                if (v.pendingState == 1) {
                    // Eight rows, 0 to 7, wrapping at both ends.
                    if (--v.musicMode < 0) {
                        v.musicMode = 7;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 7) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 5) {
                    openMenuRow(v);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 13: whose status (the hero, then party slots 148..150) ---- */
            case 13:
                {
                    if (v.flagE) {
                        // Back (flagE) closes the party list and returns to the main menu.
                        v.flagE = false;
                        v.changeState(15);
                        v.pendingState = 0;
                        break;
                    }
                    // units[0] stays 0, the hero. Party members from vars[148..150] that are not
                    // -1 follow in order, so count is the number of entries and the cursor wraps
                    // over 0 to count − 1.
                    int[] units = new int[4];
                    int count = 1;
                    for (int slot = 148; slot <= 150; slot++) {
                        if (v.gameData.vars[slot] != -1) {
                            units[count++] = v.gameData.vars[slot];
                        }
                    }
                    if (v.pendingState == 1) {
                        if (--v.cursor < 0) {
                            v.cursor = count - 1;
                        }
                    } else if (v.pendingState == 2) {
                        if (++v.cursor > count - 1) {
                            v.cursor = 0;
                        }
                    } else if (v.pendingState == 5) {
                        // units[v.cursor] is the hero or a party member; showStatusCard makes it
                        // hpValue.
                        showStatusCard(v, units[v.cursor]);
                    } else {
                        v.redrawPending = true;
                    }
                    v.pendingState = 0;
                    break;
                }

            /* ---- state 12: the status card; OK shows the overlays vars[1] 2..4 in turn ---- */
            case 12:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 5) {
                    // vars[1] is the card's page, and OK moves it 1 → 2 → 3 → 4. animFrame is the
                    // number of ten-entry pages in the new page's list: 23 items give 3, and none
                    // give 0. The card closes after page 3, or after page 4 for the hero, since
                    // the stocks page is only the hero's.
                    v.gameData.vars[1]++;
                    v.frameDelay = 0;
                    // 2 the unit's items, 3 its magic, 4 the hero's stocks.
                    int pageItems = 0;
                    if (v.gameData.vars[1] == 2) {
                        pageItems = GameRules.countOwned(v, v.hpValue, true);
                    } else if (v.gameData.vars[1] == 4) {
                        for (int k = 0; k < v.gameData.stockShares.length; k++) {
                            if (v.gameData.stockShares[k] > 0) {
                                pageItems++;
                            }
                        }
                    }
                    v.animFrame = (pageItems + 9) / 10;
                    if (v.gameData.vars[1] > (v.hpValue == 0 ? 4 : 3)) {
                        v.changeState(10);
                    }
                } else if ((v.pendingState == 3 || v.pendingState == 4) && v.animFrame > 1) {
                    // Left and right flip through those pages in frameDelay only when there is
                    // more than one, wrapping at both ends.
                    v.frameDelay += v.pendingState == 3 ? 1 : -1;
                    if (v.frameDelay < 0) {
                        v.frameDelay = v.animFrame - 1;
                    } else if (v.frameDelay > v.animFrame - 1) {
                        v.frameDelay = 0;
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 16: 道具 (use or equip) ---- */
            case 16:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 5) {
                    useItem(v, v.scrollOffset);
                } else {
                    v.redrawPending = GameRules.navigateMenuSelection(v, 0);
                }
                v.pendingState = 0;
                break;

            /* ---- state 580: 全快 with herb 0, 1 or 2 ---- */
            case 580:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 1) {
                    if (--v.musicMode < 0) {
                        v.musicMode = 2;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 2) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 5) {
                    // musicMode picks herb 0, 1 or 2. attrs[11] is the maximum HP and attrs[10]
                    // the current HP.
                    int herb = v.musicMode;
                    int missing = v.cells[0].attrs[11] - v.cells[0].attrs[10];
                    // Herbs are used one by one until HP is full, so the last one may overflow.
                    int effect = GameRules.getItemEffect(v, herb);
                    // need is missing ÷ effect rounded up. 45 missing with an effect of 20 gives
                    // (45 + 19) / 20 = 3 herbs, the last one partly wasted.
                    int need = (missing + effect - 1) / effect;
                    if (missing <= 0) {
                        v.textA = "HPはすでに最大です。";
                    } else if (GameRules.getItemCount(v, 0, herb) < need) {
                        v.textA = ItemNames.itemNames[herb] + "が足りません。\n全快には" + need + "個必要です。";
                    } else {
                        GameRules.addItem(v, 0, herb, -need);
                        // Current HP is set straight to the maximum, so any overshoot from the
                        // last herb is dropped.
                        v.cells[0].attrs[10] = v.cells[0].attrs[11];
                        v.textA = ItemNames.itemNames[herb] + "を" + need + "個使用して、\nHPが全回復した！\n"
                                + ItemNames.itemNames[herb] + "は残り" + GameRules.getItemCount(v, 0, herb) + "個になった。";
                    }
                    v.changeState(90);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 620: 寝る (row 0 until rested, row 1 for cursorCol2 hours) ---- */
            case 620:
                if (GameRules.consumePending(v)) {
                    break;
                }
                // Up and down switch between the two rows. Right and left change the hours in
                // cursorCol2 from 1 to 24, wrapping at both ends.
                if (v.pendingState == 1 || v.pendingState == 2) {
                    v.musicMode = 1 - v.musicMode;
                } else if (v.pendingState == 4) {
                    if (--v.cursorCol2 < 1) {
                        v.cursorCol2 = 24;
                    }
                } else if (v.pendingState == 3) {
                    if (++v.cursorCol2 > 24) {
                        v.cursorCol2 = 1;
                    }
                } else if (v.pendingState == 5) {
                    int x = v.cells[0].attrs[0];
                    int y = v.cells[0].attrs[1];
                    // Neither the own bed (11,11 in town) nor someone else's (tile 14): 野宿.
                    if (!(v.gameData.vars[25] == 0 && x == 11 && y == 11) && GameRules.getTileCode(v, x, y) != 14) {
                        // records[10] counts nights slept outside a bed.
                        v.gameData.records[10]++;
                    }
                    // Row 0 sleeps until rested (-1), and row 1 for the hours chosen.
                    startSleep(v, v.musicMode == 0 ? -1 : v.cursorCol2);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 625: the hotel bed (寝る / 寝ない) ---- */
            case 625:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 3 || v.pendingState == 4) {
                    v.musicMode = 1 - v.musicMode;
                } else if (v.pendingState == 5) {
                    if (v.musicMode == 0) {
                        startSleep(v, -1);
                    } else {
                        v.changeState(10);
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 18: 業績, three pages; OK goes on to 足跡 (540) ---- */
            case 18:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 4) {
                    // The three pages 0 to 2 flip with left and right and wrap.
                    if (--v.frameDelay < 0) {
                        v.frameDelay = 2;
                    }
                } else if (v.pendingState == 3) {
                    if (++v.frameDelay > 2) {
                        v.frameDelay = 0;
                    }
                } else if (v.pendingState == 5) {
                    // OK moves on to 足跡 (540), and OK there returns to the field.
                    v.changeState(540);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            case 540:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 5) {
                    v.changeState(10);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 775: which encyclopedia ---- */
            case 775:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 1 || v.pendingState == 2) {
                    v.musicMode = 1 - v.musicMode;
                } else if (v.pendingState == 5) {
                    // frameDelay is the page, cursorRow2 the column and cursorCol2 the row of the
                    // encyclopedia cursor, and all start at 0.
                    v.frameDelay = 0;
                    v.cursorRow2 = 0;
                    v.cursorCol2 = 0;
                    int found = 0;
                    if (v.musicMode == 0) {
                        // An item counts as found once it has been held (itemSoldCounts >= 0).
                        for (int i = 0; i < 377; i++) {
                            if (v.gameData.itemSoldCounts[i] >= 0) {
                                found++;
                            }
                        }
                        // 20 entries fit on a page, so 377 items make (377 + 19) / 20 = 19 pages.
                        // The percentage uses integer division: 200 found gives 53.
                        v.animFrame = (377 + 19) / 20;
                        v.progressPercent = found * 100 / 377;
                        v.changeState(500);
                    } else {
                        // One place per person who can marry (unitLimits != 999), filled with
                        // the unit once married: the spouse (vars[29]), the spouses of earlier
                        // generations (vars[146], vars[147]) and former partners (attrs[23] > 0).
                        int total = 0;
                        for (int u = 0; u < PlayData.unitLimits.length; u++) {
                            if (PlayData.unitLimits[u] == 999) {
                                continue;
                            }
                            boolean married = u == v.gameData.vars[29] || u == v.gameData.vars[146]
                                    || u == v.gameData.vars[147] || v.cells[u].attrs[23] > 0;
                            // marriedPeople keeps one place per unit who can marry, holding 0 for
                            // those not married yet; total ends as the number of places.
                            v.marriedPeople[total++] = married ? u : 0;
                            if (married) {
                                found++;
                            }
                        }
                        v.animFrame = (total + 19) / 20;
                        // A total of 0 gives 0 percent instead of dividing by zero.
                        v.progressPercent = total == 0 ? 0 : found * 100 / total;
                        v.changeState(776);
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 500: the item encyclopedia ---- */
            case 500:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 5) {
                    // The entry index is page × 20 + column × 10 + row: page 2, right column, row
                    // 3 gives 40 + 10 + 3 = 53.
                    v.chosenIndex = v.frameDelay * 20 + v.cursorRow2 * 10 + v.cursorCol2;
                    // Items not found yet show ？？？ and have no details.
                    if (v.gameData.itemSoldCounts[v.chosenIndex] >= 0) {
                        v.changeState(501);
                    }
                } else {
                    moveCatalogCursor(v, 377);
                }
                v.pendingState = 0;
                break;

            /* ---- state 501: one item's details; OK asks about よく使うアイテム ---- */
            case 501:
                if (v.flagE) {
                    // Back returns to the list without touching itemOrder.
                    v.flagE = false;
                    v.changeState(500);
                } else if (v.pendingState == 5) {
                    v.flagB = false;
                    // flagB records whether the item is already in itemOrder, which decides
                    // between removing and adding on the next screen.
                    for (int k = 0; k < v.gameData.itemOrder.length; k++) {
                        if (v.gameData.itemOrder[k] == v.chosenIndex) {
                            v.flagB = true;
                        }
                    }
                    v.musicMode = 0;
                    v.changeState(502);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 502: register or drop it in itemOrder, the list the 106 button shows ---- */
            case 502:
                if (v.flagE) {
                    v.flagE = false;
                    v.changeState(500);
                } else if (v.pendingState == 3 || v.pendingState == 4) {
                    v.musicMode = 1 - v.musicMode;
                } else if (v.pendingState == 5) {
                    // State 500 is set first, so a full list's note, which switches to state 90,
                    // wins over it.
                    v.changeState(500);
                    if (v.musicMode == 0) {
                        int[] order = v.gameData.itemOrder;
                        int k = 0;
                        if (v.flagB) {
                            // Drop it and close the gap; the list ends at the first -1.
                            while (order[k] != v.chosenIndex) {
                                k++;
                            }
                            // Every later entry moves one place up and the last place becomes -1,
                            // so the list stays packed.
                            for (; k < order.length - 1; k++) {
                                order[k] = order[k + 1];
                            }
                            order[order.length - 1] = -1;
                        } else {
                            // Adding uses the first free place. With every place taken, the item
                            // isn't added and a note gives the limit.
                            while (k < order.length && order[k] != -1) {
                                k++;
                            }
                            if (k < order.length) {
                                order[k] = v.chosenIndex;
                            } else {
                                v.textA = "よく使うアイテムは" + order.length + "個まで登録できます。";
                                v.changeState(90);
                            }
                        }
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 776: the married-people list ---- */
            case 776:
                if (GameRules.consumePending(v)) {
                    break;
                }
                // countDefinedEntries gives the limit for the married-people list's cursor.
                moveCatalogCursor(v, GameRules.countDefinedEntries(v));
                v.pendingState = 0;
                break;

            default:
                break;
        }
    }

    /** OK on a main menu row. */
    private static void openMenuRow(GameView v) {
        switch (v.musicMode) {
            case 0:
                // Row 0 needs at least one item (countOwned with true) before the item list opens
                // in state 16.
                if (GameRules.countOwned(v, 0, true) == 0) {
                    v.textA = "アイテムを１つも持っていません。";
                    v.changeState(90);
                    break;
                }
                GameRules.setupItemList(v, 0);
                v.changeState(16);
                break;
            case 1:
                // With any party member in vars[148..150], the status row first asks whose card to
                // show in state 13; with none, it shows the hero's card at once.
                if (v.gameData.vars[148] != -1 || v.gameData.vars[149] != -1 || v.gameData.vars[150] != -1) {
                    v.cursor = 0;
                    v.changeState(13);
                    break;
                }
                showStatusCard(v, 0);
                break;
            case 2:
                v.musicMode = 0;
                v.changeState(580);
                break;
            case 3:
                v.musicMode = 0;
                // Sleep starts on the 'until rested' row, with one hour preset for the other row.
                v.cursorCol2 = 1;
                v.changeState(620);
                break;
            case 4:
                v.musicMode = 0;
                v.changeState(397);
                break;
            case 5:
                // The third page names the featured monsters.
                DeathMessages.loadCharacterLabels(v);
                v.frameDelay = 0;
                v.changeState(18);
                break;
            case 6:
                v.musicMode = 0;
                v.changeState(775);
                break;
            case 7:
                v.musicMode = 0;
                v.changeState(105);
                break;
        }
    }

    /** The status card (12) of unit u with its face. */
    private static void showStatusCard(GameView v, int u) {
        // hpValue is set to the unit so the status pages read its data, and vars[1] 1 is the
        // card's first page.
        v.hpValue = u;
        MessageWindow.showAt(v, GameRules.getItemIcon(v, TextTable.characterCodes[u], u), 0);
        v.gameData.vars[1] = 1;
        v.changeState(12);
    }

    /**
     * Sleeps in state 622 for the given hours, or with -1 until 眠気 (attrs[37]) is gone: it
     * falls by one every 10 minutes asleep.
     */
    private static void startSleep(GameView v, int hours) {
        // cursorCol2 becomes a number of minutes. Until rested it is attrs[37] × 10, so 30 of 眠気
        // gives 300 minutes; otherwise it is hours × 60, so 8 hours give 480.
        v.cursorCol2 = hours < 0 ? v.cells[0].attrs[37] * 10 : hours * 60;
        v.changeState(622);
    }

    /**
     * 道具: equips items of category 1..3 on the hero (the old one goes back into the bag),
     * uses herbs as in battle, the antidote while poisoned (vars[27]) and bread (items 249..255,
     * the foods the town's people eat) for 満腹度 and, in a dungeon, the リターン石 (298) home;
     * anything else is refused.
     */
    private static void useItem(GameView v, int id) {
        int category = GameRules.getItemCategory(v, id);
        String name = ItemNames.itemNames[id];
        // An equipment item of category c goes into attrs[13 + c]; category 1 is attrs[14], the
        // slot the sword quest checks. The piece worn before goes back into the bag first, and
        // then one of the new item leaves it.
        if (category != 0) {
            GameRules.addItem(v, 0, v.cells[0].attrs[13 + category], 1);
            GameRules.addItem(v, 0, id, -1);
            v.cells[0].attrs[13 + category] = id;
            v.textA = name + "を装備しました。";
        } else if (id == 0 || id == 1 || id == 2 || id == 4 || id == 211 || id == 303) {
            v.textA = "";
            v.selectedItem = id;
            v.level = 0;
            BattleActions.useItem(v);
        } else if (id == 3 && v.gameData.vars[27] == 1) {
            GameRules.addItem(v, 0, id, -1);
            v.gameData.vars[27] = 0;
            v.textA = v.gameData.heroName + "は" + name + "を使った！\n毒が消えた！\n"
                    + name + "は残り" + GameRules.getItemCount(v, 0, id) + "個になった。";
        } else if (id >= 249 && id <= 255) {
            GameRules.addItem(v, 0, id, -1);
            // tierStartValues is indexed from bread 249, so bread 252 uses entry 3. The new 満腹度 is
            // read back from attrs[38].
            GameRules.addHunger(v, 0, GameData2.tierStartValues[id - 249]);
            v.textA = v.gameData.heroName + "は" + name + "を食べた！\n満腹度が" + v.cells[0].attrs[38] + "になった。\n"
                    + name + "は残り" + GameRules.getItemCount(v, 0, id) + "個になった。";
        } else if (id == 298 && v.gameData.vars[26] > 0) {
            // The way back that the dungeon's first floor names (DungeonEvents.enterDungeonFloor).
            GameRules.addItem(v, 0, id, -1);
            // The return stone works only while vars[26] is above 0, and it returns early, so the
            // state 90 set by the other branches doesn't follow.
            GameRules.openScreenWithMessage(v, "街に帰りました。");
            return;
        } else {
            v.textA = "それは使用できません。";
        }
        // Every branch except the return stone ends here, showing textA in state 90.
        v.changeState(90);
    }

    /**
     * Moves the encyclopedia cursor: up/down over the ten rows, left/right between the two
     * columns and on to the next or previous page (frameDelay of animFrame); it stays on one of
     * the total entries.
     */
    private static void moveCatalogCursor(GameView v, int total) {
        if (v.pendingState == 1) {
            // Up and down move cursorCol2 over rows 0 to 9, wrapping.
            if (--v.cursorCol2 < 0) {
                v.cursorCol2 = 9;
            }
        } else if (v.pendingState == 2) {
            if (++v.cursorCol2 > 9) {
                v.cursorCol2 = 0;
            }
        } else if (v.pendingState == 4) {
            // Left and right toggle the column. Moving left out of the left column, or right out
            // of the right column, also turns the page, wrapping between the first and last pages.
            v.cursorRow2 = 1 - v.cursorRow2;
            if (v.cursorRow2 == 1 && --v.frameDelay < 0) {
                v.frameDelay = v.animFrame - 1;
            }
        } else if (v.pendingState == 3) {
            v.cursorRow2 = 1 - v.cursorRow2;
            if (v.cursorRow2 == 0 && ++v.frameDelay > v.animFrame - 1) {
                v.frameDelay = 0;
            }
        } else {
            v.redrawPending = true;
            return;
        }
        // The last page may be short.
        while (total > 0 && v.frameDelay * 20 + v.cursorRow2 * 10 + v.cursorCol2 >= total) {
            // Pulls the cursor back onto the last real entry. With 377 entries the last page holds
            // 360 to 376, so a cursor at page 18, right column, row 9 (index 379) steps up to row
            // 6 (index 376). If the right column is empty, the cursor drops to the left column. A
            // total of 0 skips the loop, since no index could satisfy it.
            if (v.cursorCol2 > 0) {
                v.cursorCol2--;
            } else {
                v.cursorRow2 = 0;
            }
        }
    }

    /**
     * The house (FieldEvent.handleVisitor): the closet 630–634 (closetItems/closetCounts of
     * targetSlot) and the furniture 755–760 (yes is musicMode 0).
     */
    public static void handleHouseMenu(GameView v) {
        int state = v.gameData.vars[0];
        switch (state) {
            /* ---- state 630: 入れる / 出す ---- */
            case 630:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 3 || v.pendingState == 4) {
                    v.musicMode = 1 - v.musicMode;
                } else if (v.pendingState == 5) {
                    if (v.musicMode == 0) {
                        // Row 0 (入れる) lists the hero's items. Row 1 (出す) needs at least one used
                        // slot in this closet, where -1 marks an empty slot.
                        if (GameRules.countOwned(v, 0, true) == 0) {
                            v.textA = "入れるアイテムがありません。";
                            v.changeState(90);
                        } else {
                            GameRules.setupItemList(v, 0);
                            v.changeState(631);
                        }
                    } else {
                        boolean empty = true;
                        // The whole closet is scanned, and one non-empty slot is enough.
                        for (int slot = 0; slot < v.gameData.closetItems[v.targetSlot].length; slot++) {
                            if (v.gameData.closetItems[v.targetSlot][slot] != -1) {
                                empty = false;
                            }
                        }
                        if (empty) {
                            v.textA = "出すアイテムがありません。";
                            v.changeState(90);
                        } else {
                            v.musicMode = 0;
                            v.changeState(632);
                        }
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- state 631: which item goes in ---- */
            case 631:
                if (closetBack(v)) {
                    break;
                }
                if (v.pendingState == 5) {
                    // The item's own slot, else the first free one (findPositionIndex).
                    if (findPositionIndex(v) == -1) {
                        v.textA = "クロゼットがいっぱいです。";
                        v.changeState(90);
                    } else {
                        // The count screen opens at the whole stack the hero holds, stepping by 1.
                        v.cursorRow = GameRules.getItemCount(v, 0, v.scrollOffset);
                        v.multiplier = 1;
                        v.showMessage(1, "1");
                        v.changeState(633);
                    }
                } else {
                    v.redrawPending = GameRules.navigateMenuSelection(v, 0);
                }
                v.pendingState = 0;
                break;

            /* ---- state 632: which slot comes out ---- */
            case 632:
                if (closetBack(v)) {
                    break;
                }
                if (v.pendingState == 1) {
                    if (--v.musicMode < 0) {
                        // The rows cover every slot of the closet, empty ones included; OK on an
                        // empty slot only redraws.
                        v.musicMode = v.gameData.closetItems[v.targetSlot].length - 1;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > v.gameData.closetItems[v.targetSlot].length - 1) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 5 && v.gameData.closetItems[v.targetSlot][v.musicMode] != -1) {
                    v.scrollOffset = v.gameData.closetItems[v.targetSlot][v.musicMode];
                    v.cursorRow = v.gameData.closetCounts[v.targetSlot][v.musicMode];
                    v.multiplier = 1;
                    v.showMessage(1, "1");
                    v.changeState(634);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            /* ---- states 633/634: how many go in / come out (106 steps by 1, 10, 100) ---- */
            case 633:
            case 634:
                {
                    if (closetBack(v)) {
                        break;
                    }
                    // The slot is looked up again each frame. max is the hero's stack when putting
                    // in and the slot's count when taking out.
                    int slot = findPositionIndex(v);
                    int max = state == 633 ? GameRules.getItemCount(v, 0, v.scrollOffset)
                            : v.gameData.closetCounts[v.targetSlot][slot];
                    // Up jumps to 1 and down to max. Left and right step by multiplier and wrap:
                    // with max 25 and a step of 10, 21 goes up to 1, and 1 goes down to 25.
                    if (v.pendingState == 1) {
                        v.cursorRow = 1;
                    } else if (v.pendingState == 2) {
                        v.cursorRow = max;
                    } else if (v.pendingState == 4) {
                        v.cursorRow -= v.multiplier;
                        if (v.cursorRow < 1) {
                            v.cursorRow = max;
                        }
                    } else if (v.pendingState == 3) {
                        v.cursorRow += v.multiplier;
                        if (v.cursorRow > max) {
                            v.cursorRow = 1;
                        }
                    } else if (v.pendingState == 5) {
                        if (state == 633) {
                            // Putting in writes the item id into the slot and adds to its count.
                            // Taking out subtracts, and empties the slot once its count reaches 0.
                            v.gameData.closetItems[v.targetSlot][slot] = v.scrollOffset;
                            v.gameData.closetCounts[v.targetSlot][slot] += v.cursorRow;
                            GameRules.addItem(v, 0, v.scrollOffset, -v.cursorRow);
                        } else {
                            v.gameData.closetCounts[v.targetSlot][slot] -= v.cursorRow;
                            if (v.gameData.closetCounts[v.targetSlot][slot] <= 0) {
                                v.gameData.closetCounts[v.targetSlot][slot] = 0;
                                v.gameData.closetItems[v.targetSlot][slot] = -1;
                            }
                            GameRules.addItem(v, 0, v.scrollOffset, v.cursorRow);
                        }
                        // Clears the display set with showMessage(1, "1") when the count screen
                        // opened.
                        v.showMessage(1, null);
                        // Back at 630 the row follows the direction just used, so repeating the
                        // same action is one OK away.
                        v.musicMode = state == 633 ? 0 : 1;
                        v.changeState(630);
                    } else {
                        v.redrawPending = true;
                    }
                    v.pendingState = 0;
                    break;
                }

            /* ---- states 755–760: books, cooking, piano, chair, bath, fireplace ---- */
            case 755: case 756: case 757: case 758: case 759: case 760:
                if (GameRules.consumePending(v)) {
                    break;
                }
                if (v.pendingState == 3 || v.pendingState == 4) {
                    v.musicMode = 1 - v.musicMode;
                } else if (v.pendingState == 5) {
                    // The bath and the fireplace are once a day: the ones and tens digits of
                    // vars[118], cleared at midnight.
                    if (v.musicMode == 0 && state == 759) {
                        // Only yes (row 0) marks the day. The other furniture records nothing here
                        // and just returns to the field.
                        v.gameData.vars[118] += 1;
                    } else if (v.musicMode == 0 && state == 760) {
                        v.gameData.vars[118] += 10;
                    }
                    v.changeState(10);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;

            default:
                break;
        }
    }

    /** Back from the closet's lists and counts returns to 630. */
    private static boolean closetBack(GameView v) {
        if (!v.flagE) {
            return false;
        }
        v.flagE = false;
        v.showMessage(1, null);
        v.musicMode = 0;
        v.changeState(630);
        v.pendingState = 0;
        return true;
    }

    /**
     * Picks up what lies at the hero's position. The hidden coin comes first; then, on the own
     * town map only, the plants and crops of the tile. Gathered items go into the bag with a short
     * note in textE shown for messageTimer 25.
     */
    public static void collectItem(GameView view) {
        // vars[36] and vars[37] hold the coin's position, -1 once taken. It can't be picked up on
        // map 1. counters[8] counts the coins found.
        if (view.gameData.vars[25] != 1
                && view.cells[0].attrs[0] == view.gameData.vars[36]
                && view.cells[0].attrs[1] == view.gameData.vars[37]) {
            GameRules.addMoney(view, 1);
            view.textE = "小さな硬貨を手に入れた。";
            GameRules.addItem(view, 0, 358, 1);
            view.gameData.counters[8]++;
            // Both coordinates go to -1 so the coin can't be found twice.
            view.gameData.vars[36] = -1;
            view.gameData.vars[37] = -1;
            view.messageTimer = 25;
            return;
        }
        if (view.gameData.vars[25] == 0) {
            boolean gathered = false;
            int tileCode = GameRules.getTileCode(view, view.cells[0].attrs[0], view.cells[0].attrs[1]);
            // itemSlot is the crop amount, one plus a randomInt(5) roll, so a roll of 2 gives 3.
            // Tiles 5 and 8 give a single item, and only while kiHana is 0.
            int itemSlot = view.randomInt(5) + 1;
            switch (tileCode) {
                case 5:
                    if (view.kiHana == 0) {
                        view.textE = ItemNames.itemNames[158] + "を1個調達した。";
                        GameRules.addItem(view, 0, 158, 1);
                        view.gameData.counters[7]++;
                        gathered = true;
                        break;
                    }
                    break;
                case 8:
                    if (view.kiHana == 0) {
                        view.textE = ItemNames.itemNames[218] + "を1個摘み取った。";
                        GameRules.addItem(view, 0, 218, 1);
                        view.gameData.counters[7]++;
                        gathered = true;
                        break;
                    }
                    break;
                case 11: // Mandragora tile
                    view.textE = "マンドラゴラを" + itemSlot + "個手に入れた。";
                    GameRules.addItem(view, 0, 154, itemSlot);
                    // Mandragora counts into counters[6]; all other produce counts into
                    // counters[7], which achievement 2 checks.
                    view.gameData.counters[6] += itemSlot;
                    gathered = true;
                    break;
                case 19:
                    view.textE = ItemNames.itemNames[233] + "を" + itemSlot + "個収穫した。";
                    GameRules.addItem(view, 0, 233, itemSlot);
                    view.gameData.counters[7] += itemSlot;
                    gathered = true;
                    break;
                case 20:
                    view.textE = ItemNames.itemNames[232] + "を" + itemSlot + "個収穫した。";
                    GameRules.addItem(view, 0, 232, itemSlot);
                    view.gameData.counters[7] += itemSlot;
                    gathered = true;
                    break;
                case 21:
                    view.textE = ItemNames.itemNames[234] + "を" + itemSlot + "個収穫した。";
                    GameRules.addItem(view, 0, 234, itemSlot);
                    view.gameData.counters[7] += itemSlot;
                    gathered = true;
                    break;
                case 57:
                    view.textE = ItemNames.itemNames[235] + "を" + itemSlot + "個収穫した。";
                    GameRules.addItem(view, 0, 235, itemSlot);
                    view.gameData.counters[7] += itemSlot;
                    gathered = true;
                    break;
                case 61:
                    view.textE = ItemNames.itemNames[231] + "を" + itemSlot + "個収穫した。";
                    GameRules.addItem(view, 0, 231, itemSlot);
                    view.gameData.counters[7] += itemSlot;
                    gathered = true;
                    break;
                case 64:
                    view.textE = ItemNames.itemNames[236] + "を" + itemSlot + "個収穫した。";
                    GameRules.addItem(view, 0, 236, itemSlot);
                    view.gameData.counters[7] += itemSlot;
                    gathered = true;
                    break;
            }
            if (gathered) {
                // tileGrid is indexed with the attrs[1]-side coordinate first. Writing 0 empties
                // the tile, so it gives nothing twice.
                view.gameData.tileGrid[view.cells[0].attrs[1]][view.cells[0].attrs[0]] = 0;
                view.messageTimer = 25;
            }
        }
    }

    /**
     * 苗植 (button 106 in the field): plants the first seedling held (313..320) on the empty town
     * tile the hero stands on, inside the field that GameRules' daily growth step scans
     * (plantTimers[row][col] is town tile (col+9,row+9)). The tile becomes the seedling tile 18 and
     * the timer holds the crop's tens digit (315..320 give 1..6, the flower 313 gives 7, the tree
     * 314 gives 8) plus the days it grows; when the growth step counts it down to that multiple of
     * ten, the tile turns into the crop that collectItem harvests.
     */
    public static void plantSeedling(GameView view) {
        int x = view.cells[0].attrs[0];
        int y = view.cells[0].attrs[1];
        // Planting needs the hero's own town map, a position inside the plantTimers area (rows and
        // columns from 9) and an empty tile, code 0.
        if (view.gameData.vars[25] != 0 || x < 9 || x >= 9 + view.gameData.plantTimers[0].length
                || y < 9 || y >= 9 + view.gameData.plantTimers.length || GameRules.getTileCode(view, x, y) != 0) {
            return;
        }
        for (int seed = 313; seed <= 320; seed++) {
            if (GameRules.getItemCount(view, 0, seed) > 0) {
                // Seed 317 gives crop 3 and a timer of 31, flower 313 gives 7 (71) and tree 314
                // gives 8 (81). The loop takes the lowest-numbered seedling held.
                int crop = seed >= 315 ? seed - 314 : seed - 306;
                GameRules.addItem(view, 0, seed, -1);
                // townMap is indexed [y][x] with y from attrs[1], and plantTimers uses the same
                // order offset by 9.
                view.gameData.townMap[y][x] = 18;
                view.gameData.plantTimers[y - 9][x - 9] = crop * 10 + GROWTH_DAYS;
                view.textE = ItemNames.itemNames[seed] + "を植えた。";
                view.messageTimer = 25;
                return;
            }
        }
    }

    /** Days a seedling grows before it turns into its crop. */
    private static final int GROWTH_DAYS = 1;

    /**
     * Completes a customer's purchase of count units of itemId from the hero. The hero gains
     * view.amount, the customer's cash in counters[0] loses it, the items change hands, equipment
     * is fitted to the buyer and the sale goes into addSales. Callers must set view.amount to the
     * agreed total first; case 28 of dispatchState calls it twice and changes amount in between.
     */
    private static void stepMove(GameView view, int itemId, int count) {
        GameRules.changeMoney(view, view.amount);
        int[] stats = view.cells[view.hpValue].counters;
        stats[0] = stats[0] - view.amount;
        GameRules.addItem(view, 0, itemId, -count);
        GameRules.addItem(view, view.hpValue, itemId, count);
        GameRules.addMoney(view, 2);
        // statCounters[7] counts the completed sales.
        view.gameData.statCounters[7] = view.gameData.statCounters[7] + 1;
        // Equipment is assigned to the buyer's slot at once.
        if (GameRules.getItemCategory(view, itemId) != 0) {
            GameRules.assignItemSlot(view, view.hpValue, itemId);
        }
        addSales(view, itemId, count);
    }

    // Index of scrollOffset in the chosen slot list, else the first free (-1) slot, else -1.
    public static int findPositionIndex(GameView view) {
        // The first pass finds the slot that already holds scrollOffset, so a stack of one item
        // stays together; the second finds the first -1.
        int i = 0;
        int found = -1;
        for (int j = 0; j < view.gameData.slotTable[view.targetSlot].length; j++) {
            if (view.gameData.slotTable[view.targetSlot][j] == view.scrollOffset) {
                found = j;
                break;
            }
        }
        if (found != -1) {
            return found;
        }
        while (true) {
            if (i < view.gameData.slotTable[view.targetSlot].length) {
                if (view.gameData.slotTable[view.targetSlot][i] == -1) {
                    found = i;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        return found;
    }

    // States 55/56: the player sells an item to a character; states 57/58: the player buys one from a character.
    public static void handleTrade(GameView view) {
        switch (view.gameData.vars[0]) {
        case 55:
            if (!GameRules.consumePending(view)) {
                if (view.pendingState == 5) {
                    // Refusals come in this order: items from 366 on, the tickets 351 to 354, a
                    // buyer already holding 50 kinds, item 355 for units who never forget or don't
                    // know the shop (attrs[29] not 1), and equipment offered to the smiths 7, 221
                    // and 48.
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
                    } else if (view.scrollOffset == 355 && view.cells[view.hpValue].attrs[29] != 1) {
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
                        view.musicMode = 0;
                        // cursorRow starts at the item's maxCounts entry, and cursorCol (the
                        // price) at count × value, capped at the buyer's cash: 4 × 50 = 200 with
                        // 150 in hand starts at 150.
                        view.cursorRow = view.gameData.maxCounts[view.scrollOffset];
                        view.cursorCol = view.cursorRow * ItemNames.itemValues[view.scrollOffset];
                        int charCash = view.cells[view.hpValue].counters[0];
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
                view.pendingState = 0;
            }
            break;

        case 56:
            {
                // charCash is read before any change, so the price wrap below uses the buyer's
                // cash as it stands.
                int charCash = view.cells[view.hpValue].counters[0];
                if (GameRules.consumePending(view)) {
                    view.showMessage(1, null);
                    break;
                }
                // musicMode 0 is the count row and 1 the price row. Up on the count row makes a
                // gift of one (count 1, price 0), and up on the price row returns to the count
                // row. Down on the price row jumps to the full count and all the buyer's cash;
                // down on the count row moves to the price row.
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
                        view.cursorCol = view.cells[view.hpValue].counters[0];
                    } else {
                        view.musicMode = 1;
                    }
                } else if (view.pendingState == 4) {
                    switch (view.musicMode) {
                    case 0:
                        // Left and right change the active row by multiplier and wrap: the count
                        // between 1 and maxCounts, the price between 0 and the buyer's cash.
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
                    // The buyer accepts up to the market value minus a margin of randomInt(value)
                    // / 10. Value 100, count 3 and a roll of 57 give 300 − 5 = 295 as the highest
                    // price accepted.
                    int itemMarketValue = ItemNames.itemValues[view.scrollOffset] * view.cursorRow;
                    int priceHaggleAmount = view.randomInt(ItemNames.itemValues[view.scrollOffset]) / 10;
                    String charName = GameRules.getUnitName(view, view.hpValue);
                    // The opening line depends on whether it is a gift (price 0) and who the buyer
                    // is: a first birthday gift, a stranger, or family (vars[29] the partner,
                    // vars[30] the child).
                    if (view.cursorCol == 0) {
                        // attrs[36] gains 10000 when a birthday gift is accepted below, so a value
                        // under 10000 means no birthday gift yet.
                        if (view.cells[view.hpValue].attrs[36] < 10000
                                && GameRules.isBirthday(view, view.hpValue)) {
                            if (view.gameData.vars[143] <= 1) {
                                view.textA = view.gameData.speakerName
                                        + "「誕生日おめでとう！\n"
                                        + "これはプレゼントだよ」\n";
                            } else {
                                view.textA = view.gameData.speakerName
                                        + "「誕生日おめでとう！\n"
                                        + "これはプレゼントよ」\n";
                            }
                        } else if (view.hpValue != view.gameData.vars[29]
                                && view.hpValue != view.gameData.vars[30]) {
                            switch (view.scrollOffset) {
                            case 217:
                                view.textA = view.gameData.speakerName
                                        + "「新装開店！道具屋" + view.gameData.speakerName
                                        + "\nをよろしくお願いします」\n";
                                // Only the free handout of item 217 counts toward amounts[12],
                                // increased by the number of items given.
                                view.gameData.amounts[12] += view.cursorRow;
                                break;
                            case 218:
                                if (view.gameData.vars[143] <= 1) {
                                    view.textA = view.gameData.speakerName
                                            + "「この花束…\n受け取ってくれないかな」\n";
                                } else {
                                    view.textA = view.gameData.speakerName
                                            + "「この花束…\n受け取ってくれないかしら？」\n";
                                }
                                break;
                            case 219:
                                if (view.gameData.vars[143] <= 1) {
                                    view.textA = view.gameData.speakerName
                                            + "「この指輪…\n君にとても似合うと思うよ」\n";
                                } else {
                                    view.textA = view.gameData.speakerName
                                            + "「この指輪…\nあなたにとっても似合うわよ」\n";
                                }
                                break;
                            case 220:
                            case 221:
                                if (view.gameData.vars[143] <= 1) {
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
                        } else if (view.gameData.vars[143] <= 1) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これいる？\n"
                                    + "あげるよ。家族サービスだ」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これいる？\n"
                                    + "あげるわ。家族サービスよっ」\n";
                        }
                    } else if (view.hpValue == view.gameData.vars[29]) {
                        if (view.gameData.vars[143] <= 1) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、これ買ってよ。\n"
                                    + "へそくり、あるだろ？」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「あなた、これ買って。\n"
                                    + "お金持ってるでしょ？」\n";
                        }
                    } else if (view.hpValue == view.gameData.vars[30]) {
                        if (view.gameData.vars[143] <= 1) {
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
                    // A price above the limit shows only the refusal, and nothing moves.
                    if (view.cursorCol > itemMarketValue - priceHaggleAmount) {
                        if (view.hpValue == view.gameData.vars[30]) {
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
                        // Gifts are checked in this order: the first birthday gift, item 333 for
                        // units of kind 81 or 105, then per-item replies that differ by
                        // isSellable. The friendship gain is announced in the text and applied
                        // with addStress.
                        if (view.cursorCol == 0) {
                            if (view.cells[view.hpValue].attrs[36] < 10000
                                    && GameRules.isBirthday(view, view.hpValue)) {
                                // The birthday gain is the market value plus randomInt(10), at
                                // most 40: a 15-gold gift with a roll of 4 gives 19, and anything
                                // worth 40 or more gives 40.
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
                                // Marks this unit's birthday gift as received.
                                view.cells[view.hpValue].attrs[36] += 10000;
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
                                // Units 24 and 218 treat item 322 as a favourite: +5 friendship,
                                // and the item is used up (bonusApplied 1).
                                if (view.scrollOffset == 322 && view.hpValue == 24) {
                                    view.textA = view.textA
                                            + charName
                                            + "「これは余の好物…ぬしも\n相当のワルよのう」友好度5アップ";
                                    GameRules.addStress(view, view.hpValue, 5);
                                    bonusApplied = 1;
                                } else if (view.scrollOffset == 220) {
                                    if (view.gameData.vars[143] <= 1) {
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
                                    // Item 221 sets friendship attrs[19] straight to 200 (友好度MAX)
                                    // instead of adding.
                                    view.cells[view.hpValue].attrs[19] = 200;
                                    bonusApplied = 1;
                                } else if (view.scrollOffset == 229) {
                                    view.textA = view.textA
                                            + charName
                                            + "「うひょっ、この本は…！\nたまんねーなおい」友好度+3";
                                    GameRules.addStress(view, view.hpValue, 3);
                                    bonusApplied = 0;
                                } else {
                                    // getAgeGroup 0 gets the childlike thanks; both wordings give
                                    // +2.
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
                                view.cells[view.hpValue].attrs[19] = 200;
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
                            if (view.hpValue == view.gameData.vars[30]) {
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
                        } else if (view.hpValue == view.gameData.vars[30]) {
                            if (view.gameData.vars[30] <= 1) {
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
                        // From here every accepted deal, gift or sale, takes the items from the
                        // hero, and amounts[7] counts it.
                        GameRules.addMoney(view, 1);
                        GameRules.addItem(view, 0, view.scrollOffset, -view.cursorRow);
                        view.gameData.amounts[7]++;
                        // These items are used on the spot, once per unit bought, and never enter
                        // the buyer's bag. 290 raises attrs[11] and attrs[10] by 10 (by 1 for unit
                        // 72). 291 and 292 raise attrs[12] and attrs[13] by 2, and 293 raises both
                        // by 10. 295 levels the unit up. 309 lowers attrs[21] to no less than 1,
                        // and 310 raises it by 5.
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
                                    if (view.hpValue == 72) {
                                        view.cells[view.hpValue].attrs[11]++;
                                        view.cells[view.hpValue].attrs[10]++;
                                    } else {
                                        view.cells[view.hpValue].attrs[11] += 10;
                                        view.cells[view.hpValue].attrs[10] += 10;
                                    }
                                    break;
                                case 291:
                                    view.cells[view.hpValue].attrs[12] += 2;
                                    break;
                                case 292:
                                    view.cells[view.hpValue].attrs[13] += 2;
                                    break;
                                case 293:
                                    view.cells[view.hpValue].attrs[12] += 10;
                                    view.cells[view.hpValue].attrs[13] += 10;
                                    break;
                                case 295:
                                    GameRules.levelUpUnit(view, view.hpValue, 10);
                                    break;
                                case 296:
                                    if (view.hpValue == 72) {
                                        view.cells[view.hpValue].attrs[11]++;
                                    } else {
                                        view.cells[view.hpValue].attrs[11] += 100;
                                    }
                                    view.cells[view.hpValue].attrs[10] = view.cells[view.hpValue].attrs[11];
                                    break;
                                case 309:
                                    view.cells[view.hpValue].attrs[21]--;
                                    if (view.cells[view.hpValue].attrs[21] < 1) {
                                        view.cells[view.hpValue].attrs[21] = 1;
                                    }
                                    break;
                                case 310:
                                    view.cells[view.hpValue].attrs[21] += 5;
                                    break;
                                }
                            }
                        } else if (view.scrollOffset == 224) {
                            // Item 224 adds 10 to attrs[32] per copy, up to 800, and item 225 does
                            // the same for attrs[33]. Copies beyond the cap go into the buyer's
                            // bag instead. Each copy shows its own page.
                            view.changeState(97);
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                if (view.cells[view.hpValue].attrs[32] >= 800) {
                                    GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                } else {
                                    view.drawFrame();
                                    MessageWindow.waitForFrames(view);
                                    // prevMagicLevel is the hundreds digit before the gain.
                                    // Because it is compared after the cap, 795 + 10 stops at 800
                                    // and still counts as reaching 8, which triggers the
                                    // isSkillGroup check for a new spell.
                                    int prevMagicLevel = view.cells[view.hpValue].attrs[32] / 100;
                                    view.cells[view.hpValue].attrs[32] += 10;
                                    if (view.cells[view.hpValue].attrs[32] > 800) {
                                        view.cells[view.hpValue].attrs[32] = 800;
                                    }
                                    view.textA = GameRules.getUnitName(view, view.hpValue)
                                            + "の暗黒魔法経験値が、\n10上がりました。";
                                    if (view.cells[view.hpValue].attrs[32] / 100 != prevMagicLevel) {
                                        if (BattleActions.isSkillGroup(view, view.cells[view.hpValue].attrs[32], false)) {
                                            view.textA = view.textA + "\n新しい魔法を覚えました！";
                                        }
                                    }
                                }
                            }
                        } else if (view.scrollOffset == 225) {
                            view.changeState(97);
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                if (view.cells[view.hpValue].attrs[33] >= 800) {
                                    GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                } else {
                                    view.drawFrame();
                                    MessageWindow.waitForFrames(view);
                                    int prevMagicLevel = view.cells[view.hpValue].attrs[33] / 100;
                                    view.cells[view.hpValue].attrs[33] += 10;
                                    if (view.cells[view.hpValue].attrs[33] > 800) {
                                        view.cells[view.hpValue].attrs[33] = 800;
                                    }
                                    view.textA = GameRules.getUnitName(view, view.hpValue)
                                            + "の神聖魔法経験値が、\n10上がりました。";
                                    if (view.cells[view.hpValue].attrs[33] / 100 != prevMagicLevel) {
                                        if (BattleActions.isSkillGroup(view, view.cells[view.hpValue].attrs[33], true)) {
                                            view.textA = view.textA + "\n新しい魔法を覚えました！";
                                        }
                                    }
                                }
                            }
                        } else if ((view.scrollOffset == 226
                                || view.scrollOffset == 227
                                || view.scrollOffset == 228)
                                && view.cells[view.hpValue].attrs[22] > 2
                                && view.gameData.unlocks[view.cells[view.hpValue].attrs[22] - 3] == 0) {
                            // Items 226 to 228 work only on a tenant whose unlocks entry for its
                            // plot is 0, and only if the item matches jobItemIds for the unit's
                            // partyIds slot; otherwise the copy goes into the bag. Each copy adds
                            // 10 to attrs[35], and the daily wage shown is attrs[35] + 30, capped
                            // at 300: from 260 (wage 290) one copy makes 270, a wage of 300.
                            view.changeState(97);
                            for (int itemUseIdx = 0; itemUseIdx < view.cursorRow; itemUseIdx++) {
                                if (view.cells[view.hpValue].attrs[35] + 30 < 300) {
                                    view.drawFrame();
                                    MessageWindow.waitForFrames(view);
                                    int currentSlot;
                                    // Searches partyIds for the unit. Reaching 12 means it wasn't
                                    // found, which counts as unrelated to the job.
                                    for (currentSlot = 0; currentSlot < 12; currentSlot++) {
                                        if (view.gameData.partyIds[currentSlot] == view.hpValue) {
                                            break;
                                        }
                                    }
                                    if (currentSlot >= 12
                                            || TextTable.jobItemIds[currentSlot] != view.scrollOffset) {
                                        view.textA = ItemNames.itemNames[view.scrollOffset]
                                                + "は" + GameRules.getUnitName(view, view.hpValue)
                                                + "の\n仕事に関係ないので、日給は\n上がりません。";
                                        GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                    } else {
                                        view.cells[view.hpValue].attrs[35] += 10;
                                        if (view.cells[view.hpValue].attrs[35] + 30 > 300) {
                                            view.cells[view.hpValue].attrs[35] = 270;
                                        }
                                        view.textA = GameRules.getUnitName(view, view.hpValue)
                                                + "の日給が、\n"
                                                + (view.cells[view.hpValue].attrs[35] + 30)
                                                + "Gに上がりました。\n";
                                        if (view.cells[view.hpValue].attrs[35] + 30 >= 300) {
                                            view.textA = view.textA + "もうこれ以上は上がりません。";
                                        }
                                    }
                                } else {
                                    GameRules.addItem(view, view.hpValue, view.scrollOffset, 1);
                                }
                            }
                        } else if (view.scrollOffset != 355) {
                            if (bonusApplied == 0 && view.scrollOffset != 355) {
                                GameRules.addItem(view, view.hpValue, view.scrollOffset, view.cursorRow);
                            }
                        }
                        // Unit 219 runs its own routine after every deal. This step and the slot
                        // check below both come before the money changes hands.
                        if (view.hpValue == 219) {
                            ShopEvents.convertWasteToCoins(view, 219);
                        }
                        // If the slot chosen by pickRandomByType(2) belongs to the buyer,
                        // convertItemsToCash runs for them.
                        int charSlot = GameRules.pickRandomByType(view, 2);
                        if (charSlot != -1 && view.gameData.slotOwners[charSlot] == view.hpValue) {
                            ShopEvents.convertItemsToCash(view, view.hpValue);
                        }
                        // The price moves last: the hero gains cursorCol and the buyer pays it.
                        // For a gift both amounts are 0.
                        GameRules.changeMoney(view, view.cursorCol);
                        view.cells[view.hpValue].counters[0] -= view.cursorCol;
                        if (GameRules.getItemCategory(view, view.scrollOffset) != 0) {
                            GameRules.assignItemSlot(view, view.hpValue, view.scrollOffset);
                        }
                        view.changeState(97);
                        // Item 355 makes the buyer forget the shop. attrs[29] goes back to 0, and
                        // a second page explains it.
                        if (view.scrollOffset == 355) {
                            view.drawFrame();
                            MessageWindow.waitForFrames(view);
                            view.textA = GameRules.getUnitName(view, view.hpValue)
                                    + "はあなたの店のことを\n忘れます。無料券を渡すまで、\n店に来る事はありません。";
                            view.cells[view.hpValue].attrs[29] = 0;
                        }
                        // Items 245 to 248 given to family trigger a re-equip. For each category 1
                        // to 3 (category 1 is skipped when isEquipType is true), the first
                        // matching item from 5 to 152 in the unit's bag replaces the piece worn,
                        // which goes back to the bag. Then one of the drink is removed.
                        if ((view.scrollOffset == 245
                                || view.scrollOffset == 246
                                || view.scrollOffset == 247
                                || view.scrollOffset == 248)
                                && GameRules.isReserved(view, view.hpValue)) {
                            for (int slotIdx = 1; slotIdx <= 3; slotIdx++) {
                                if (slotIdx != 1 || !GameRules.isEquipType(view, view.hpValue, true)) {
                                    for (int itemScanIdx = 5; itemScanIdx < 153; itemScanIdx++) {
                                        if (GameRules.getItemCount(view, view.hpValue, itemScanIdx) > 0
                                                && GameRules.getItemCategory(view, itemScanIdx) == slotIdx) {
                                            // attrs[14 + slotIdx − 1] is the attrs[13 + category]
                                            // slot that useItem equips.
                                            GameRules.addItem(view, view.hpValue, view.cells[view.hpValue].attrs[14 + slotIdx - 1], 1);
                                            GameRules.addItem(view, view.hpValue, itemScanIdx, -1);
                                            view.cells[view.hpValue].attrs[14 + slotIdx - 1] = itemScanIdx;
                                            break;
                                        }
                                    }
                                }
                            }
                            GameRules.addItem(view, view.hpValue, view.scrollOffset, -1);
                            view.drawFrame();
                            MessageWindow.waitForFrames(view);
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
                if (view.pendingState == 5) {
                    // The tickets and the items 218, 219 and 229 are not sold to the hero; the
                    // unit explains and nothing moves.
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
                        // cursorRow starts at the unit's whole stack and cursorCol at count ×
                        // value, with a value below 1 counted as 1 and the total capped at the
                        // hero's cash.
                        view.musicMode = 0;
                        view.cursorRow = GameRules.getItemCount(view, view.hpValue, view.scrollOffset);
                        view.cursorCol = ItemNames.itemValues[view.scrollOffset];
                        if (view.cursorCol < 1) {
                            view.cursorCol = 1;
                        }
                        view.cursorCol = view.cursorCol * view.cursorRow;
                        // The player's cash is held in cells[0].counters[0], while characters' cash
                        // is held in their own cell.
                        if (view.cursorCol > view.cells[0].counters[0]) {
                            view.cursorCol = view.cells[0].counters[0];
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
            // The same two rows as in state 56. Up on the count row sets one item for 1 gold; down
            // on the price row jumps to the whole stack for all the hero's cash.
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
                    view.cursorCol = view.cells[0].counters[0];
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
                        view.cursorCol = view.cells[0].counters[0];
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
                    if (view.cursorCol > view.cells[0].counters[0]) {
                        view.cursorCol = 0;
                    }
                    break;
                }
            } else if (view.pendingState == 5) {
                // A non-zero price for items 359 to 365, or for item 294 from unit 73, is refused
                // with a line. A price of 0 is the attempt to take the item instead.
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
                    if (view.cursorCol == 0) {
                        // A price of 0 means taking the item. Family can't be robbed; anyone else
                        // goes to state 390 with the second row selected.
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
                        // The seller wants the market value plus 10 + randomInt(10) percent of it.
                        // Value 40, count 5 and a roll of 4 give 200 + 28 = 228 as the least price
                        // accepted, and paying more than twice that, above 456, adds a point of
                        // friendship.
                        int priceHaggleAmount = (view.randomInt(10) + 10) * itemMarketValue / 100;
                        String charName = GameRules.getUnitName(view, view.hpValue);
                        if (view.hpValue == view.gameData.vars[29]
                                || view.hpValue == view.gameData.vars[30]) {
                            view.textA = view.gameData.speakerName
                                    + "「" + charName + "、この値段で\n売ってくれない？」\n";
                        } else {
                            view.textA = view.gameData.speakerName
                                    + "「このお値段で買取りさせて\n頂けませんでしょうか？」\n";
                        }
                        if (view.cursorCol < itemMarketValue + priceHaggleAmount) {
                            if (view.hpValue == view.gameData.vars[30]) {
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
                            if (view.cursorCol > (itemMarketValue + priceHaggleAmount) * 2) {
                                if (view.hpValue == view.gameData.vars[30]) {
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
                            } else if (view.hpValue == view.gameData.vars[30]) {
                                if (view.gameData.vars[143] <= 1) {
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
                            // Accepted: the items go to the hero, the price goes to the seller,
                            // and amounts[6] counts the purchase.
                            GameRules.addMoney(view, 1);
                            GameRules.addItem(view, 0, view.scrollOffset, view.cursorRow);
                            GameRules.addItem(view, view.hpValue, view.scrollOffset, -view.cursorRow);
                            GameRules.changeMoney(view, -view.cursorCol);
                            view.cells[view.hpValue].counters[0] += view.cursorCol;
                            view.gameData.amounts[6]++;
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

    /**
     * Runs the hero's shop while a customer (hpValue) stands at the counter; vars[1] is the step
     * of that conversation. Step 11 settles the customer's wish when OK is pressed or takes the
     * customer's own offer. The later steps answer the offers it raised: 17 a haggle, 28 a bundle,
     * 16 and 18 demands for payment, 19 a job, and 29, 32 and 33 further deals. Steps 12 to 14 and
     * 90 to 92 close the visit.
     */
    public static void dispatchState(GameView state) {
        switch (state.gameData.vars[1]) {
            case 11:
                // attrs[5] is the item the customer wants (-1 for none) and attrs[6] how many.
                if (state.cells[state.hpValue].attrs[5] != -1) {
                    if (state.pendingState == 5) {
                        int itemId = state.cells[state.hpValue].attrs[5];
                        int stock = state.cells[state.hpValue].attrs[6];
                        // stock is the wish capped at the item's maxStock entry, and amount is the
                        // adjusted price times that, the total stepMove will charge.
                        if (stock > state.gameData.maxStock[itemId]) {
                            stock = state.gameData.maxStock[itemId];
                        }
                        state.amount = GameRules.getAdjustedPrice(state, itemId) * stock;
                        if (stock == state.cells[state.hpValue].attrs[6]) {
                            // priceRate is the adjusted price as a percentage of the base value:
                            // 120 against 100 gives 120. A rate below a roll of 70 + randomInt(30)
                            // always goes to the sale path. A dearer rate still does, unless a
                            // 1-in-75 roll hits, or for totals of 50 and over also a 1-in-37 roll;
                            // then the customer haggles in the else branch.
                            int priceRate = (GameRules.getAdjustedPrice(state, state.cells[state.hpValue].attrs[5]) * 100)
                                    / ItemNames.itemValues[state.cells[state.hpValue].attrs[5]];
                            if (priceRate < state.randomInt(30) + 70 || ((state.amount < 50 || state.randomInt(37) != 0) && state.randomInt(75) != 0)) {
                                if (priceRate < state.randomInt(30) + 70 || state.randomInt(56) != 0) {
                                    // A plain sale. picieFood counts tile 59 in the town block
                                    // (zone 12 of countMatchingTiles), and the tip is counterG =
                                    // 10 + randomInt(5 × tiles + amount / 3); with 2 such tiles
                                    // and amount 90, the roll is drawn below 40.
                                    stepMove(state, itemId, stock);
                                    int picieFood = countMatchingTiles(state, 12, 59);
                                    state.counterG = (state.randomInt((picieFood * 5) + (state.amount / 3)) + 10);
                                    // Reputation, step 13, needs a 1-in-3 roll together with a
                                    // rate below 50 + randomInt(50), so cheap prices earn it more
                                    // often. Otherwise the visit ends at 12. It ends at 14, with
                                    // the tip paid to the hero, when there are such tiles,
                                    // friendship attrs[19] beats a roll from 100 up, the customer
                                    // can afford the tip and a 1-in-6 roll hits.
                                    if (state.randomInt(3) != 0 || priceRate >= state.randomInt(50) + 50) {
                                        if (picieFood <= 0 || state.cells[state.hpValue].attrs[19] < state.randomInt(25 - (picieFood * 5)) + 100 || state.cells[state.hpValue].counters[0] < state.counterG || state.randomInt(6) != 0) {
                                            state.gameData.vars[1] = 12;
                                        } else {
                                            GameRules.changeMoney(state, state.counterG);
                                            int[] funds = state.cells[state.hpValue].counters;
                                            funds[0] = funds[0] - state.counterG;
                                            state.gameData.vars[1] = 14;
                                        }
                                    } else {
                                        GameRules.adjustReputation(state, 1);
                                        state.gameData.vars[1] = 13;
                                    }
                                } else {
                                    // The bundle offer happens after a 1-in-56 roll for a rate
                                    // that failed its threshold. pickStockedItem(0) picks another
                                    // item from the hero's stock, priced at 30 + randomInt(40)
                                    // percent of its adjusted price, at least 1. If the customer
                                    // can pay both, step 28 asks the hero, keeping the item in
                                    // itemCount and its price in menuIndex. With no other item, or
                                    // the same one, the plain sale happens instead.
                                    int rndName = GameRules.pickStockedItem(state, 0);
                                    if (rndName == -1 || rndName == itemId) {
                                        rndName = -1;
                                    } else {
                                        int itemPrice = (GameRules.getAdjustedPrice(state, rndName) * (state.randomInt(40) + 30)) / 100;
                                        if (itemPrice < 1) {
                                            itemPrice = 1;
                                        }
                                        if (state.cells[state.hpValue].counters[0] >= state.amount + itemPrice) {
                                            state.itemCount = rndName;
                                            state.menuIndex = itemPrice;
                                            state.musicMode = 0;
                                            state.gameData.vars[1] = 28;
                                            state.messageDelay = 1000;
                                        }
                                    }
                                    if (rndName == -1) {
                                        stepMove(state, itemId, stock);
                                        state.gameData.vars[1] = 12;
                                    }
                                }
                            } else {
                                // Haggle: the customer offers 40 + randomInt(40) percent of
                                // amount, at least 1, so 90 with a roll of 10 gives 45. If the
                                // offer equals the full amount anyway, or vars[165] is above 0
                                // (flagS marks that), the sale goes through at full price;
                                // otherwise step 17 asks the hero.
                                state.menuIndex = ((state.randomInt(40) + 40) * state.amount) / 100;
                                if (state.menuIndex < 1) {
                                    state.menuIndex = 1;
                                }
                                if (state.amount == state.menuIndex) {
                                    stepMove(state, itemId, stock);
                                    state.gameData.vars[1] = 12;
                                } else if (state.gameData.vars[165] > 0) {
                                    state.flagS = true;
                                    stepMove(state, itemId, stock);
                                    state.gameData.vars[1] = 12;
                                } else {
                                    state.musicMode = 0;
                                    state.gameData.vars[1] = 17;
                                    state.messageDelay = 500;
                                }
                            }
                        } else if (stock <= 0) {
                            // Here stock fell short of the wish. With none at all, the
                            // out-of-stock lines end the visit; with some, what there is gets sold
                            // and the wish is lowered by it.
                            state.gameData.vars[1] = 90;
                            if (GameRules.isSellable(state, state.hpValue)) {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「あーそれは\n品切れです。すいません」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「無いのかよー。ちゃんと\n仕入れてくれよ」").toString();
                            } else {
                                StringBuilder text = new StringBuilder(String.valueOf(state.gameData.playerName)).append("「あーそれは\n品切れです。すいません」\n");
                                state.textA = text.append(TextTable.characterNames[state.hpValue]).append("「えぇー無いの？次は\n仕入れておいてよね」").toString();
                            }
                        } else {
                            stepMove(state, itemId, stock);
                            state.cells[state.hpValue].attrs[6] = state.cells[state.hpValue].attrs[6] - stock;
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
                    // With no wish, the customer offers attrs[8] units of item attrs[7]. Row 0
                    // buys them at the quoted unitPrice, row 1 tries the lower third-of-value
                    // price, and row 2 declines with state 48.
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
                            // In season 3 a customer whose friendship attrs[19] is below a
                            // randomInt(200) roll may back out on a 1-in-4 roll, and nothing is
                            // traded.
                            if (GameRules.getSeasonIndex(state) == 3 && state.cells[state.hpValue].attrs[19] < state.randomInt(200) && state.randomInt(4) == 0) {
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
                            // The items move from the customer to the hero, and then the hero pays
                            // the total to the customer.
                            GameRules.addItem(state, 0, state.cells[state.hpValue].attrs[7], state.cells[state.hpValue].attrs[8]);
                            GameRules.addItem(state, state.hpValue, state.cells[state.hpValue].attrs[7], -state.cells[state.hpValue].attrs[8]);
                            // Choice 0 pays the quoted unitPrice for each unit.
                            int total = state.unitPrice * state.cells[state.hpValue].attrs[8];
                            GameRules.changeMoney(state, -total);
                            int[] funds = state.cells[state.hpValue].counters;
                            funds[0] = funds[0] + total;
                            GameRules.addMoney(state, 1);
                            state.gameData.counts[6] = state.gameData.counts[6] + 1;
                            state.gameData.vars[1] = 12;
                            break;
                        }
                        case 1: {
                            // The lower price needs friendship above a randomInt(200) roll and a
                            // 3-in-4 roll; failing costs one friendship and leads to state 50. A
                            // value of 100 gives 33 each, so 4 units cost 132; a value of 2 still
                            // costs 1 each.
                            if (state.cells[state.hpValue].attrs[19] > state.randomInt(200) && state.randomInt(4) != 0) {
                                GameRules.addItem(state, 0, state.cells[state.hpValue].attrs[7], state.cells[state.hpValue].attrs[8]);
                                GameRules.addItem(state, state.hpValue, state.cells[state.hpValue].attrs[7], -state.cells[state.hpValue].attrs[8]);
                                // Buys at a third of the item's value, at least 1 each
                                int unitPrice = ItemNames.itemValues[state.cells[state.hpValue].attrs[7]] / 3;
                                int total = (unitPrice >= 1 ? unitPrice : 1) * state.cells[state.hpValue].attrs[8];
                                GameRules.changeMoney(state, -total);
                                int[] funds = state.cells[state.hpValue].counters;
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
                if (state.pendingState == 5) {
                    // OK clears flagS, returns to the field and sends the customer home with
                    // setGoHomeTarget.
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
                            // Row 0 pays slotB to the customer and levels them up by 4 (state 59).
                            // Row 1 starts a fight with the same three steps as startRaid.
                            GameRules.changeMoney(state, -state.slotB);
                            int[] funds = state.cells[state.hpValue].counters;
                            funds[0] = funds[0] + state.slotB;
                            GameRules.levelUpUnit(state, state.hpValue, 4);
                            GameRules.addMoney(state, 3);
                            state.changeState(59);
                            break;
                        case 1:
                            state.slotJ = -1;
                            state.loopCounter = state.cells[state.hpValue].attrs[11];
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
                            // Row 0 accepts the customer's offer: amount becomes menuIndex before
                            // stepMove charges it.
                            state.amount = state.menuIndex;
                            stepMove(state, state.cells[state.hpValue].attrs[5], state.cells[state.hpValue].attrs[6]);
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
                            // Row 1 refuses the offer and costs one friendship.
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
                            // Row 0 pays slotB, takes item slotD back from the customer and levels
                            // them up by 4. Row 1 refuses, which lowers friendship with everyone
                            // through applyUnitFlags.
                            GameRules.changeMoney(state, -state.slotB);
                            int[] funds = state.cells[state.hpValue].counters;
                            funds[0] = funds[0] + state.slotB;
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
                            applyUnitFlags(state, -1);
                            state.gameData.vars[1] = 91;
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
                    state.musicMode = 1 - state.musicMode;
                } else if (state.pendingState == 5) {
                    state.gameData.vars[1] = 91;
                    if (state.musicMode == 0) {
                        // Accepting stores counterE and counterF into vars[68] and vars[69].
                        state.gameData.vars[68] = state.counterE;
                        state.gameData.vars[69] = state.counterF;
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
                            // Bundle accepted. The wished item is sold first at the amount from
                            // step 11, then the extra item, one unit, at the offered menuIndex.
                            stepMove(state, state.cells[state.hpValue].attrs[5], state.cells[state.hpValue].attrs[6]);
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
                    // Step 29 sells vars[120] in cursorRow2 units at the adjusted price and
                    // records it as the customer's wish in attrs[5].
                    state.cells[state.hpValue].attrs[5] = state.gameData.vars[120];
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
                        StringBuilder boughtText = new StringBuilder(String.valueOf(state.textA)).append(ItemNames.itemNames[72]).append("を1つ買取りました。\n");
                        boughtText.append(state.gameData.playerName).append("「");
                        boughtText.append(TextTable.characterNames[32]).append("に見てもらおう…」");
                        state.textA = boughtText.toString();
                        // Buying item 72 pays cursorRow2 and stores cursorCol2 in vars[34], the
                        // weaponList index that unit 32 reveals later.
                        GameRules.changeMoney(state, -state.cursorRow2);
                        int[] funds = state.cells[state.hpValue].counters;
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
                    // days is read from typeOffsets through the customer's rented plot (attrs[22]
                    // − 3). Row 0 sets vars[days + 180] to 7, gives item 365 + days and pays
                    // cursorRow2: with days 2, that is vars[182] and item 367.
                    int days = state.gameData.typeOffsets[state.cells[state.hpValue].attrs[22] - 3];
                    switch (state.musicMode) {
                        case 0:
                            state.gameData.vars[(days + 181) - 1] = 7;
                            GameRules.addItem(state, 0, 365 + days, 1);
                            GameRules.changeMoney(state, -state.cursorRow2);
                            int[] funds = state.cells[state.hpValue].counters;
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
                // Unknown steps are only logged, and the state is left as it is.
                System.out.println("Error!!!!!!!!!illegal modes " + state.hpValue);
                break;
        }
    }

    // Weighted total of player stats and progress values.
    public static int calcRating(GameView gameView) {
        // The weights show directly: stats[12] of 3 adds 30 and stats[22] of 2 adds 200, while
        // stats[7] of 10 adds only 2 because of integer division. cells[0].attrs[23], the hero's
        // divorce count, weighs 10 each.
        return 0
                + gameView.gameData.stats[4]
                + gameView.gameData.stats[5]
                + gameView.gameData.stats[6] / 2
                + gameView.gameData.stats[7] / 4
                + gameView.gameData.stats[8]
                + gameView.gameData.stats[9] * 5
                + gameView.gameData.stats[10]
                + gameView.gameData.stats[11]
                + gameView.gameData.stats[12] * 10
                + gameView.gameData.stats[13] * 5
                + gameView.gameData.stats[14] * 2
                + gameView.gameData.stats[15]
                + gameView.gameData.stats[16]
                + gameView.gameData.stats[17]
                + gameView.gameData.stats[18]
                + gameView.gameData.stats[19] / 12
                + gameView.gameData.stats[20] / 4
                + gameView.gameData.stats[21] * 20
                + gameView.gameData.stats[22] * 100
                + gameView.gameData.vars[133]
                + gameView.gameData.vars[134]
                + gameView.gameData.vars[135] * 2
                + gameView.gameData.vars[136]
                + gameView.gameData.vars[137]
                + gameView.gameData.vars[138]
                + gameView.gameData.vars[139]
                + gameView.gameData.vars[140]
                + gameView.gameData.vars[63]
                + gameView.cells[0].attrs[23] * 10
                + gameView.gameData.vars[38];
    }

    // The officer (cell 13) takes the character at hpValue into the first free cell slot (vars 51-53).
    public static void showIntro(GameView gameView) {
        int talkItemId;
        int friendToForgeSlot;

        // The officer walks in: nine steps of 75 ms each take attrs[0] from 26 down to 17 while
        // attrs[2] is 2, and then it is set to 0 to speak.
        gameView.cells[13].attrs[2] = 2;
        gameView.cells[13].attrs[0] = 26;
        gameView.cells[13].attrs[1] = 20;
        gameView.cells[13].attrs[28] = 0;
        for (int i = 0; i < 9; i++) {
            gameView.drawFrame();
            MessageWindow.wait(gameView, 75L);
            gameView.cells[13].attrs[0]--;
        }
        gameView.cells[13].attrs[2] = 0;
        gameView.textA = CharacterTable.characterNames[13] + "「この街で白昼堂々と\n狼藉を働くとは不埒な奴め！\n牢屋でしばらく頭を冷やして貰おうか」\n";
        if (GameRules.isSellable(gameView, gameView.hpValue)) {
            gameView.textA += CharacterTable.characterNames[gameView.hpValue] + "「やべえ、警察か！」";
        } else {
            gameView.textA += CharacterTable.characterNames[gameView.hpValue] + "「どうか許して\u2015」";
        }
        gameView.changeState(92);
        gameView.drawFrame();
        MessageWindow.waitForFrames(gameView);
        // After the message both walk out together: nine steps of 75 ms take attrs[0] from 18 and
        // 17 up to 27 and 26.
        gameView.changeState(10);
        gameView.cells[13].attrs[2] = 3;
        gameView.cells[13].attrs[0] = 18;
        gameView.cells[gameView.hpValue].attrs[2] = 3;
        gameView.cells[gameView.hpValue].attrs[0] = 17;
        gameView.cells[gameView.hpValue].attrs[1] = 20;
        for (int i = 0; i < 9; i++) {
            gameView.drawFrame();
            MessageWindow.wait(gameView, 75L);
            gameView.cells[13].attrs[0]++;
            gameView.cells[gameView.hpValue].attrs[0]++;
        }
        // attrs[1] 43 and an attrs[0] of 56, 59 or 62 place the prisoner in the jail, and
        // attrs[28] 3 and attrs[2] 1 are set before the slot is chosen.
        gameView.cells[gameView.hpValue].attrs[28] = 3;
        gameView.cells[gameView.hpValue].attrs[1] = 43;
        gameView.cells[gameView.hpValue].attrs[2] = 1;
        // The first free jail slot, 0, 1 or 2, gets the unit at attrs[0] 56, 59 or 62, the columns
        // handleTileEvent maps back to the slot. vars[51..53] record who is in each slot.
        if (gameView.gameData.vars[51] == -1) {
            friendToForgeSlot = 0;
            gameView.cells[gameView.hpValue].attrs[0] = 56;
            gameView.gameData.vars[51] = gameView.hpValue;
        } else if (gameView.gameData.vars[52] == -1) {
            friendToForgeSlot = 1;
            gameView.cells[gameView.hpValue].attrs[0] = 59;
            gameView.gameData.vars[52] = gameView.hpValue;
        } else if (gameView.gameData.vars[53] == -1) {
            friendToForgeSlot = 2;
            gameView.cells[gameView.hpValue].attrs[0] = 62;
            gameView.gameData.vars[53] = gameView.hpValue;
        } else {
            friendToForgeSlot = 0;
        }
        // vars[57 + slot] gets 3 plus a randomInt(3) roll, and vars[54 + slot] the item from the
        // unit's stock it will offer for release (-1 if none).
        gameView.gameData.vars[57 + friendToForgeSlot] = gameView.randomInt(3) + 3;
        talkItemId = GameRules.pickStockedItem(gameView, gameView.hpValue);
        gameView.gameData.vars[54 + friendToForgeSlot] = talkItemId;
        // attrs[3] 13 marks the prisoner, and the officer then returns to its start values from
        // startValues[13].
        gameView.cells[gameView.hpValue].attrs[3] = 13;
        gameView.cells[gameView.hpValue].attrs[34] = 0;
        gameView.cells[13].attrs[0] = CharacterTable.startValues[13][1];
        gameView.cells[13].attrs[1] = CharacterTable.startValues[13][2];
        gameView.cells[13].attrs[2] = CharacterTable.startValues[13][3];
        gameView.cells[13].attrs[28] = 3;
    }

    // vars[131] keeps one done-flag per visitor in its ones, tens and hundreds digits.
    public static void runBirthdayEvent(GameView gameView) {
        int birthdayItemId1;
        // Runs only in state 10, on the hero's birthday, on the own town map, with the hero at
        // (17,17) and subMode at 0 or below.
        if (gameView.gameData.vars[0] == 10
                && GameRules.isBirthday(gameView, 0)
                && gameView.gameData.vars[25] == 0
                && gameView.cells[0].attrs[0] == 17
                && gameView.cells[0].attrs[1] == 17
                && gameView.subMode <= 0) {
            // The unit in vars[191] comes if it is in state 70. It walks five steps of 50 ms with
            // flagA set around each frame, gives a gift from its stock if it has one (counters[9]
            // counts the gifts), and walks five steps back.
            if (gameView.gameData.vars[131] % 10 == 0 && gameView.gameData.vars[191] != -1 && gameView.cells[gameView.gameData.vars[191]].attrs[3] == 70) {
                for (int i = 0; i < 5; i++) {
                    gameView.cells[gameView.gameData.vars[191]].attrs[0]++;
                    gameView.cells[gameView.gameData.vars[191]].attrs[2] = 3;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    MessageWindow.wait(gameView, 50L);
                }
                gameView.cells[gameView.gameData.vars[191]].attrs[2] = 1;
                gameView.textA = GameRules.getUnitName(gameView, gameView.gameData.vars[191]) + "「" + gameView.gameData.playerName + "ちゃん、\n今日お誕生日よね？おめでとう！\n";
                birthdayItemId1 = GameRules.pickStockedItem(gameView, gameView.gameData.vars[191]);
                if (birthdayItemId1 == -1) {
                    gameView.textA += "…でも、プレゼントにできる物を\n持ってないのよ。ごめんねえ」";
                } else {
                    gameView.textA += ItemNames.itemNames[birthdayItemId1] + "をあげちゃうわよ！\nよかったわねー」";
                    GameRules.addItem(gameView, gameView.gameData.vars[191], birthdayItemId1, -1);
                    GameRules.addItem(gameView, 0, birthdayItemId1, 1);
                    gameView.gameData.counters[9]++;
                }
                // Each visitor's page is shown in state 97 for a second and until its frames
                // finish, and then state 10 is restored before the walk back.
                MessageWindow.showAt(gameView, GameRules.getItemIcon(gameView, CharacterTable.iconIds[gameView.gameData.vars[191]], gameView.gameData.vars[191]), 0);
                gameView.changeState(97);
                gameView.drawFrame();
                MessageWindow.wait(gameView, 1000L);
                MessageWindow.waitForFrames(gameView);
                gameView.changeState(10);
                for (int i = 0; i < 5; i++) {
                    gameView.cells[gameView.gameData.vars[191]].attrs[0]--;
                    gameView.cells[gameView.gameData.vars[191]].attrs[2] = 2;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    MessageWindow.wait(gameView, 50L);
                }
                gameView.cells[gameView.gameData.vars[191]].attrs[2] = 1;
                // The ones digit now marks the visitor as done, so a second trip to (17,17) that
                // day skips it.
                gameView.gameData.vars[131]++;
            }
            int partnerId = gameView.gameData.vars[29];
            // The partner comes only when in state 11 and walks six steps; the tens digit marks it
            // as done.
            if (partnerId != -1 && (gameView.gameData.vars[131] / 10) % 10 == 0 && gameView.cells[partnerId].attrs[3] == 11) {
                for (int i = 0; i < 6; i++) {
                    gameView.cells[partnerId].attrs[0]++;
                    gameView.cells[partnerId].attrs[2] = 3;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    MessageWindow.wait(gameView, 50L);
                }
                gameView.cells[partnerId].attrs[2] = 1;
                if (gameView.gameData.vars[143] <= 1) {
                    gameView.textA = CharacterTable.characterNames[partnerId] + "「" + gameView.gameData.playerName + "、\n今日お誕生日でしょ？おめでとう！\n";
                } else {
                    gameView.textA = CharacterTable.characterNames[partnerId] + "「" + gameView.gameData.playerName + "、\n今日はお前の誕生日だったな。\n";
                }
                birthdayItemId1 = GameRules.pickStockedItem(gameView, partnerId);
                if (birthdayItemId1 == -1) {
                    if (gameView.gameData.vars[143] <= 1) {
                        gameView.textA += "…でも、プレゼントにできる物を\n持ってないの。ごめん！」";
                    } else {
                        gameView.textA += "…でも、プレゼントにできる物を\n持ってないんだ…」";
                    }
                } else {
                    if (gameView.gameData.vars[143] <= 1) {
                        gameView.textA += ItemNames.itemNames[birthdayItemId1] + "をあげるわ！\n喜んでくれるかな？」";
                    } else {
                        gameView.textA += ItemNames.itemNames[birthdayItemId1] + "をあげよう。\nおめでとう」";
                    }
                    GameRules.addItem(gameView, partnerId, birthdayItemId1, -1);
                    GameRules.addItem(gameView, 0, birthdayItemId1, 1);
                    gameView.gameData.counters[9]++;
                }
                MessageWindow.showAt(gameView, GameRules.getItemIcon(gameView, CharacterTable.iconIds[partnerId], partnerId), 0);
                gameView.changeState(97);
                gameView.drawFrame();
                MessageWindow.wait(gameView, 1000L);
                MessageWindow.waitForFrames(gameView);
                gameView.changeState(10);
                for (int i = 0; i < 6; i++) {
                    gameView.cells[partnerId].attrs[0]--;
                    gameView.cells[partnerId].attrs[2] = 2;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    MessageWindow.wait(gameView, 50L);
                }
                gameView.cells[partnerId].attrs[2] = 1;
                gameView.gameData.vars[131] += 10;
            }
            // The child is cell 29, with vars[30] set and in state 12. It walks three steps along
            // attrs[0] and one along attrs[1], then back the same way, and the hundreds digit
            // marks it as done.
            if (gameView.gameData.vars[30] != -1 && gameView.gameData.vars[131] / 100 == 0 && gameView.cells[29].attrs[3] == 12) {
                for (int i = 0; i < 4; i++) {
                    if (i < 3) {
                        gameView.cells[29].attrs[0]++;
                        gameView.cells[29].attrs[2] = 3;
                    } else {
                        gameView.cells[29].attrs[1]++;
                        gameView.cells[29].attrs[2] = 1;
                    }
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    MessageWindow.wait(gameView, 50L);
                }
                gameView.textA = GameRules.getUnitName(gameView, 29) + "「";
                if (gameView.gameData.vars[143] <= 1) {
                    gameView.textA += "お父さん、\n今日お誕生日だよね？おめでとう！\n";
                } else {
                    gameView.textA += "お母さん、\n今日お誕生日だよね？おめでとう！\n";
                }
                birthdayItemId1 = GameRules.pickStockedItem(gameView, 29);
                if (birthdayItemId1 == -1) {
                    gameView.textA += "…でも、プレゼントにできる物を\n持ってないや。ごめん！」";
                } else {
                    gameView.textA += ItemNames.itemNames[birthdayItemId1] + "をあげるよ！\n親孝行できたかな？」";
                    GameRules.addItem(gameView, 29, birthdayItemId1, -1);
                    GameRules.addItem(gameView, 0, birthdayItemId1, 1);
                    gameView.gameData.counters[9]++;
                }
                MessageWindow.showAt(gameView, GameRules.getItemIcon(gameView, CharacterTable.iconIds[29], 29), 0);
                gameView.changeState(97);
                gameView.drawFrame();
                MessageWindow.wait(gameView, 1000L);
                MessageWindow.waitForFrames(gameView);
                gameView.changeState(10);
                for (int i = 0; i < 4; i++) {
                    if (i < 1) {
                        gameView.cells[29].attrs[1]--;
                        gameView.cells[29].attrs[2] = 0;
                    } else {
                        gameView.cells[29].attrs[0]--;
                        gameView.cells[29].attrs[2] = 2;
                    }
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    MessageWindow.wait(gameView, 50L);
                }
                gameView.cells[29].attrs[2] = 1;
                gameView.gameData.vars[131] += 100;
            }
        }
    }

    /**
     * Plays the idol live. It picks the audience from the units who know the shop, runs about 550
     * frames, raises the group's popularity vars[192] and the live count vars[197], then puts the
     * hero back in front of the producer with the thank-you line.
     */
    public static void runEnding(GameView gameView) {
        int walker;
        int j;
        int surplus;

        MessageWindow.fade(gameView, 0);
        gameView.cells[0].attrs[0] = 44;
        gameView.cells[0].attrs[1] = 39;
        gameView.changeState(781);
        gameView.playSound2(1);
        gameView.countA = 0;
        // idList holds up to 18 audience ids, and cursorRow2 counts how many were filled.
        gameView.idList = new int[18];
        gameView.cursorRow2 = 0;
        // maxCount grows with popularity: vars[192] of 40 gives 40 / 8 = 5, plus randomInt(3) + 1.
        int maxCount = gameView.gameData.vars[192] / 8 + gameView.randomInt(3) + 1;
        // Walk all characters from a random start, collecting eligible audience members.
        walker = gameView.randomInt(222) + 3;
        // guard only bounds the walk at 222 steps, one per cell from 3 to 224, and the walker
        // wraps from 224 back to 3. A seat goes to a unit with attrs[25] set, isSellable true and
        // attrs[29] 1, up to maxCount or 18.
        for (int guard = 3; guard < 225; guard++) {
            if (gameView.cells[walker].attrs[25] != 0 && GameRules.isSellable(gameView, walker)
                    && gameView.cells[walker].attrs[29] == 1) {
                gameView.idList[gameView.cursorRow2++] = walker;
                if (gameView.cursorRow2 >= 18 || gameView.cursorRow2 >= maxCount) {
                    break;
                }
            }
            walker++;
            if (walker >= 225) {
                walker = 3;
            }
        }
        // 36 random swaps over all 18 places, empty ones (0) included, scatter the seats.
        for (int guard = 0; guard < 36; guard++) {
            j = gameView.randomInt(gameView.idList.length);
            surplus = gameView.randomInt(gameView.idList.length);
            walker = gameView.idList[j];
            gameView.idList[j] = gameView.idList[surplus];
            gameView.idList[surplus] = walker;
        }
        MessageWindow.fade(gameView, 1);
        // About 550 frames of 25 ms each, roughly 14 seconds; countA counts them.
        while (true) {
            MessageWindow.wait(gameView, 25L);
            gameView.countB++;
            if (++gameView.countA > 550) {
                break;
            }
            gameView.drawFrame();
        }
        MessageWindow.fade(gameView, 0);
        // Popularity rises by twice the audience plus randomInt(5) + 1: 6 fans and a roll of 2 add
        // 12 + 3 = 15.
        gameView.gameData.vars[192] = gameView.gameData.vars[192]
                + gameView.cursorRow2 * 2
                + gameView.randomInt(5) + 1;
        gameView.gameData.vars[197]++;
        gameView.cells[0].attrs[0] = 54;
        gameView.cells[0].attrs[1] = 38;
        gameView.cells[0].attrs[2] = 0;
        gameView.textA = CharacterTable.characterNames[157] + "「ライブに協力ありがとう！";
        // 18 is a full house and gets the special line.
        if (gameView.cursorRow2 >= 18) {
            gameView.textA += "\n満席になったのはあなたのおかげよ！\nあなたは最高のアイドルオタクね！」";
        } else {
            gameView.textA += "\nミャーズの人気が上がって、\nあなたの店を知っている男性が多ければ\nファンがもっと集まるでしょうね」";
        }
        gameView.changeState(92);
        GameRules.refreshMapView(gameView);
        MessageWindow.fade(gameView, 1);
    }

    /**
     * A linear search over spawnX and spawnY for the hero's position, returning the index or -1.
     */
    private static int findPendingVisitor(GameView gameView) {
        int i = 0;
        while (true) {
            if (i >= gameView.gameData.spawnX.length) {
                i = -1;
                break;
            }
            if (gameView.cells[0].attrs[0] == gameView.gameData.spawnX[i]
                    && gameView.cells[0].attrs[1] == gameView.gameData.spawnY[i]) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Maps the hero's position to a block number. Three column bands, 7 wide, from grid rows 0, 4
     * and 8 give 0, 4 or 8. One of four row bands, 6 tall, adds 0 to 3, giving 0 to 11. The fixed
     * 7 × 8 block at 11..17, 11..18 is 12, and any other position is -1.
     */
    private static int getZoneIndex(GameView gameView) {
        int x;
        int y;
        boolean isHouse;
        int zone = 0;
        x = gameView.cells[0].attrs[0];
        y = gameView.cells[0].attrs[1];
        isHouse = false;
        if (MapLayout.grid[0][0] + 1 <= x && x <= MapLayout.grid[0][0] + 7) {
            isHouse = true;
            zone = 0;
        }
        if (MapLayout.grid[4][0] + 1 <= x && x <= MapLayout.grid[4][0] + 7) {
            isHouse = true;
            zone = 4;
        }
        if (MapLayout.grid[8][0] + 1 <= x && x <= MapLayout.grid[8][0] + 7) {
            isHouse = true;
            zone = 8;
        }
        if (isHouse) {
            // A column band without a matching row band is cleared here, so the position can still
            // fall into block 12 below.
            if (MapLayout.grid[0][1] + 1 <= y && y <= MapLayout.grid[0][1] + 6) {
                zone += 0;
            } else if (MapLayout.grid[1][1] + 1 <= y && y <= MapLayout.grid[1][1] + 6) {
                zone++;
            } else if (MapLayout.grid[2][1] + 1 <= y && y <= MapLayout.grid[2][1] + 6) {
                zone += 2;
            } else if (MapLayout.grid[3][1] + 1 <= y && y <= MapLayout.grid[3][1] + 6) {
                zone += 3;
            } else {
                isHouse = false;
            }
        }
        if (!isHouse) {
            zone = 11 <= x && x <= 17 && 11 <= y && y <= 18 ? 12 : -1;
        }
        return zone;
    }
}
