package jp.selrezo.dogujinla;

public class FieldEvent {

    /**
     * Counts cells whose tile code equals tileCode. Zones 0 to 11 start one cell inside their
     * gridOffsets entry; any other zoneIndex, negative included, uses a fixed block starting at
     * 11.
     */
    public static int countMatchingTiles(GameView view, int zoneIndex, int tileCode) {
        int startCol = 11;
        int count = 0;
        int rowCount = 5;
        int startRow;

        // Checking the range before indexing gridOffsets keeps an out-of-range zone from throwing
        // and sends it to the fixed block instead.
        if (zoneIndex >= 0 && zoneIndex < 12) {
            startRow = StageData2.gridOffsets[zoneIndex][0] + 1;
            startCol = StageData2.gridOffsets[zoneIndex][1] + 1;
        } else {
            rowCount = 7;
            startRow = 11;
        }

        // The outer bound is inclusive, so rowCount 5 scans 6 values and rowCount 7 scans 8. The
        // inner loop always scans 7 values. Note that getTileCode receives c first and r second.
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
     * Handles the player acting on the tile in front of cell 0. Tile-specific events for the
     * current area come first, then talking to an adjacent unit. Every branch ends by setting a
     * state, or by leaving the one a called routine set.
     */
    public static void handleTileEvent(GameView view) {
        // stats[2] selects the facing direction. The row offset is added to stats[0] and the
        // column offset to stats[1] to find the faced tile.
        int tileRow = GameData2.dirRow[view.cells[0].stats[2]];
        int tileCol = GameData2.dirCol[view.cells[0].stats[2]];
        int tileCode = GameRules.getTileCode(view, view.cells[0].stats[0] + tileRow, view.cells[0].stats[1] + tileCol);

        // stateValues[25] selects the area. A case that matches no tile breaks out of the switch
        // and falls through to the unit-talk logic below.
        switch (view.gameData.stateValues[25]) {
            case 0:
                // Alchemy pot
                if (tileCode == 9) {
                    if (view.gameData.stateValues[29] == 6) {
                        view.textA = view.gameData.heroName + "「たーる♪…\n…ここも大切な" + TextTable.characterNames[6]
                                + "との思い出の\n場所だよな、うん」";
                    } else {
                        view.textA = view.gameData.heroName + "「たーる♪」\n" + TextTable.characterNames[6] + "「それ、錬金釜でしょ！」";
                    }
                    view.changeState(92);
                    return;
                }
                
                // This exact faced coordinate starts state 202, whatever tile code is stored
                // there.
                if (view.cells[0].stats[0] + tileRow == 17 && view.cells[0].stats[1] + tileCol == 18) {
                    view.musicMode = 1;
                    view.changeState(202);
                    return;
                }
                // Baby's progress message
                if (tileRow + view.cells[0].stats[0] == 13 
                        && view.cells[0].stats[1] + tileCol == 11 
                        && 10000 <= view.gameData.stateValues[31] 
                        && view.gameData.stateValues[31] <= 10005) {
                    view.textA = view.gameData.partnerName + "「バブー。オカネー」\n" + view.gameData.heroName;
                    if (view.gameData.stateValues[143] <= 1) {
                        view.textA += "「俺によく似てるな…」\n";
                    } else {
                        view.textA += "「私に似てるわね…」\n";
                    }
                    // The text shows the days left until stateValues[31] reaches 10005. A value of
                    // 10002 shows 3 days. The range check above keeps this between 0 and 5.
                    view.textA += "あと" + (10005 - view.gameData.stateValues[31])
                            + "日で立てるように\nなりそうです。";
                    view.changeState(92);
                    return;
                }
                break;

            case 3:
                // Gravestone
                if (tileCode == 72) {
                    // Gravestones sit on a 2-cell grid starting at column 10 and row 55, with 5
                    // rows per column. Column 14 and row 59 give dayX 2 and dayY 2, so the index
                    // is 2 + 2*5 = 12.
                    int dayX = (view.cells[0].stats[1] + tileCol - 10) / 2;
                    int dayY = (view.cells[0].stats[0] + tileRow - 55) / 2;
                    int dayIdx = dayY + dayX * 5;
                    
                    // dateCodes packs the date as year*10000 + month*100 + day. For example,
                    // 1230415 gives year 123, month 4 and day 15.
                    int bornYear = view.gameData.dateCodes[dayIdx] / 10000;
                    int bornMonth = (view.gameData.dateCodes[dayIdx] / 100) % 100;
                    int bornDay = view.gameData.dateCodes[dayIdx] % 100;
                    
                    view.textA = view.gameData.visitorNames[dayIdx] + "　享年"
                            + view.gameData.visitorAges[dayIdx] + "\n" + bornYear + "年" + bornMonth + "月" + bornDay + "日　ここに眠る\n";
                    
                    if (view.gameData.stateValues[143] <= 1) {
                        view.textA += view.gameData.heroName + "「なんまんだぶー」";
                    } else {
                        view.textA += view.gameData.heroName + "「どうか安らかに…」";
                    }
                    
                    view.changeState(92);
                    
                    // Visiting on the anniversary of death gives a reward once
                    if (view.gameData.stateValues[3] == bornMonth 
                            && view.gameData.stateValues[4] == bornDay 
                            && view.gameData.visitorClaimed[dayIdx] == 0) {
                        
                        // Each drawFrame plus render pair shows the current textA before it is
                        // overwritten. Removing a pair skips that page of dialogue.
                        view.drawFrame();
                        MessageWindow.render(view);
                        
                        view.textA = view.gameData.visitorNames[dayIdx] 
                                + "「私の命日によく来てくれた―\nありがとうよー」\n" 
                                + view.gameData.heroName + "「うわっ！こ、これは幽霊…」";
                                
                        view.messageDelay = 1000;
                        view.drawFrame();
                        MessageWindow.render(view);
                        
                        int itemCount = view.randomInt(5) + 5;
                        view.textA = view.gameData.visitorNames[dayIdx] 
                                + "「おこずかいをあげようね」\n" 
                                + view.gameData.heroName + "「ほんと！幽霊最高！」\n" 
                                + ItemNames.itemNames[358] + "を" + itemCount + "個もらいました。";
                                
                        GameRules.addItem(view, 0, 358, itemCount);
                        // This is set only after the items are added, so it is the sole guard
                        // against repeated claims.
                        view.gameData.visitorClaimed[dayIdx] = 1;
                    }
                    return;
                }
                break;

            case 4:
                // Breakable boulder
                if (tileCode == 56 
                        && view.cells[0].stats[0] + tileRow == 20 
                        && view.cells[0].stats[1] + tileCol > 50) {
                    
                    // stats[12] must be at least 100 to break the rock. Below that, only the hint
                    // is shown and nothing changes.
                    if (view.cells[0].stats[12] < 100) {
                        view.textA = "力がもっとあれば、この岩を\n割ることが出来そうです。";
                        view.changeState(92);
                        return;
                    }
                    
                    view.textA = view.gameData.heroName + "「とりゃーっ！」\n"
                            + "岩が割れた！宝物庫の扉の方から、\nカバーが外れる音がした。";
                    view.changeState(92);
                    view.flagW = true;
                    view.playSound(3);
                    // revealedTiles is indexed column first, then row, the reverse of the order
                    // used in getTileCode calls here.
                    view.gameData.revealedTiles[view.cells[0].stats[1] + tileCol][view.cells[0].stats[0] + tileRow] = 1;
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
                if (tileCode == 52) {
                    view.musicMode = 3;
                    // Holding item 376 overrides the music mode chosen just above.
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
                    // The state is set before the dialogue so that every sub-case below shares
                    // state 92.
                    view.changeState(92);
                    
                    // stateValues[111] moves 0→1→2→3 and never goes back. Steps 1 and 2 each cost
                    // three of item 172. A value outside 0 to 3 shows whatever textA already
                    // holds.
                    switch (view.gameData.stateValues[111]) {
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
                            
                            view.gameData.stateValues[111] = 1;
                            break;
                            
                        case 1:
                            // First exchange (3 items for 1 sword)
                            if (GameRules.getItemCount(view, 0, 172) >= 3) {
                                view.textA = "女神「これだけあれば体を石から鋼鉄に\n"
                                        + "できるかも…ありがとう。これあげる」\n"
                                        + view.gameData.heroName + "「これは…えっ！？凄そう！」\n"
                                        + ItemNames.itemNames[62] + "を手に入れました。";
                                        
                                view.messageDelay = 1000;
                                // The three items are removed before the reward is added, and the
                                // step advances only on success. A shortfall leaves the counter
                                // unchanged so the player can retry.
                                GameRules.addItem(view, 0, 172, -3);
                                GameRules.addItem(view, 0, 62, 1);
                                view.gameData.stateValues[111] = 2;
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
                                view.gameData.stateValues[111] = 3;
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
        
        MessageWindow.render(view, GameRules.getItemIcon(view, TextTable.characterCodes[view.hpValue], view.hpValue), 0);
        
        // When the player holds item 375, every conversation adds 1 stress to the partner unit,
        // even when the talk goes on to a later branch.
        if (GameRules.getItemCount(view, 0, 375) > 0) {
            GameRules.addStress(view, view.hpValue, 1);
        }
        
        if (GameRules.isDyingUnit(view, view.hpValue)) {
            view.musicMode = 0;
            view.changeState(21);
            return;
        }
        
        // A scripted event takes priority over every dialogue below, once the dying check has
        // passed.
        if (EventScript.playEvent(view)) {
            return;
        }
        
        // Partner is about to give birth
        if (view.hpValue == view.gameData.stateValues[29]
                && 2 <= view.gameData.stateValues[31]
                && view.gameData.stateValues[31] < 10000) {
            
            // A stateValues[43] of -1 takes a separate state path. That path has no dialogue here.
            if (view.gameData.stateValues[43] == -1) {
                view.messageDelay = 1000;
                view.musicMode = 0;
                view.changeState(358);
                return;
                
            } else {
                view.messageDelay = 1000;
                if (view.gameData.stateValues[143] <= 1) {
                    view.textA = TextTable.characterNames[view.gameData.stateValues[29]] 
                            + "「" + view.gameData.heroName + "！産まれそう！\n"
                            + "もう産まれそうなの！」\n" 
                            + view.gameData.heroName + "「！？何がだよ！おい！」";
                } else {
                    view.textA = view.gameData.heroName + "「産まれる…産まれるわ！」\n"
                            + TextTable.characterNames[view.gameData.stateValues[29]] + "「え？何が？」\n"
                            + view.gameData.heroName + "「そんなの決まってる\nじゃないっ！あああっ！」";
                }
                view.changeState(126);
                return;
            }
        }
        
        // The shops, prisoners and special sellers below apply only while flagM is set.
        if (view.flagM) {
            if (view.cells[view.hpValue].stats[3] == 13) {
                // Imprisoned unit begs to be let out
                int prisonSlot = 1;
                if (view.cells[0].stats[0] != 59) {
                    if (view.cells[0].stats[0] == 62) {
                        prisonSlot = 2;
                    } else {
                        prisonSlot = 0;
                    }
                }
                
                if (view.gameData.stateValues[54 + prisonSlot] == -1) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「どうかここから出して\n下さい！もうしませんからー」";
                } else {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「どうかここから出して\n下さい。出してくれたら、\n"
                            + ItemNames.itemNames[view.gameData.stateValues[54 + prisonSlot]] 
                            + "を差し上げます」";
                }
                view.changeState(97);
                return;
            }

            switch (view.hpValue) {
                case 41:
                    // Service ticket print shop
                    if (view.gameData.stateValues[33] <= 14) {
                        view.textA = TextTable.characterNames[view.hpValue] 
                                + "「なんだガキか。\nうちは子供向けの商売じゃないんだ、\n帰った帰った！」";
                        view.changeState(97);
                        return;
                    } else if (view.gameData.stateValues[33] == 15) {
                        view.textA = TextTable.characterNames[view.hpValue]
                            + "「お、来てくれたか！\nうちのサービス券を人に渡せば\nあんたの店も客来るぜ！」";
                        view.changeState(97);
                        view.drawFrame();
                        MessageWindow.render(view);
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
                    // cursorRow2 is set to 180 before the ramen state opens.
                    view.cursorRow2 = 180;
                    view.musicMode = 0;
                    view.changeState(737);
                    return;
                    
                case 115:
                case 116:
                case 212:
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
                    // stateValues[109] of 0 opens the inn shop. Any other value only shows the
                    // room hint and sets no shop state or music mode.
                    if (view.gameData.stateValues[109] == 0) {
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
                    // Stock is counted in unit 219's inventory, not the player's. With none left,
                    // the shop asks for ingredients instead of opening.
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
                        // The price is the item value minus a quarter, using integer division. A
                        // value of 100 gives 100 - 25 = 75, and 7 gives 7 - 1 = 6.
                        view.cursorRow2 = ItemNames.itemValues[282]
                                - ItemNames.itemValues[282] / 4;
                        view.musicMode = 1;
                    }
                    return;
                    
                default:
                    break;
            }
        }
        
        // The tournament starts only when stateValues[4] is 1 and runs once, because
        // stateValues[117] is set to 1 before it begins.
        if (view.hpValue == 54
                && view.gameData.stateValues[4] == 1
                && view.gameData.stateValues[117] == 0) {
            view.selectedC = -1;
            view.gameData.stateValues[117] = 1;
            DialogueSelector.runTournament(view);
            return;
            
        } else if (view.hpValue == 23 && view.gameData.stateValues[68] > -1) {
            view.musicMode = 1;
            view.changeState(690);
            return;
            
        } else if (view.hpValue == view.gameData.stateValues[18]) {
            // Duel for the carpenter's treasure
            String text = view.gameData.heroName + "「";
            if (view.gameData.stateValues[143] <= 1) {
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
            if (view.gameData.stateValues[143] <= 1) {
                text += "なんだよいきなり…」\n";
            } else {
                text += "なんで戦うの！？」\n";
            }
            view.textA = text;
            view.changeState(97);
            view.messageDelay = 1000;
            view.drawFrame();
            MessageWindow.render(view);
            
            // Battle
            view.slotJ = -1;
            view.loopCounter = view.cells[view.hpValue].stats[11];
            view.changeState(64);
            return;
            
        }

        // These lines apply while stateValues[61] is positive. The named units have fixed lines.
        // Other units are taxed only when their characterTypes entry is 0 or 3. Any other type
        // breaks out and falls through to the later dialogue.
        if (view.gameData.stateValues[61] > 0) {
            switch (view.hpValue) {
                case 24:
                    if (view.gameData.stateValues[143] <= 1)
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「はあ？余が二人いる？\n疲れているのかのう…」";
                    else
                     view.textA = GameRules.getUnitName(view, view.hpValue) + "「なんじゃお前か。\nいい加減、贅沢は控えてほしいぞ」";
                    
                    view.changeState(97);
                    return;
                    
                case 26:
                    if (view.gameData.stateValues[143] <= 1) {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「なんだよ親父、\nこづかいでもくれるのか？」";
                    } else {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「あっ、母上…。\nお、親父とはうまくやってんの？」";
                    }
                    view.changeState(97);
                    return;
                    
                case 27:
                    if (view.gameData.stateValues[143] <= 1) {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「お父様！拳の修行に\n出る許可をお許しください！」";
                    } else {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「お母様、これからは\n女でも武道の嗜みは必要だと思います」";
                    }
                    view.changeState(97);
                    return;
                    
                case 218:
                    if (view.gameData.stateValues[143] <= 1) {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「あなた、もっと税収を\n上げて私に楽させて"
                                + "くれないかしら？」";
                    } else {
                        view.textA = GameRules.getUnitName(view, view.hpValue) + "「あら、なんと美しい方…\n初めて見ましたわ」";
                    }
                    view.changeState(97);
                    return;
                    
                default:
                    if (TextTable.characterTypes[view.hpValue][0] != 0
                            && TextTable.characterTypes[view.hpValue][0] != 3) {
                        break;
                    }
                    // Tax collection
                    if (view.gameData.stateValues[143] <= 1) {
                        view.textA = view.gameData.heroName + "「税金を払え！」\n";
                    } else {
                        view.textA = view.gameData.heroName + "「税金を出しなさい！」\n";
                    }
                        
                    if (view.gameData.taxPaid[view.hpValue] == 0) {
                        // Tax is the unit's funds divided by randomInt(8) + 10. With 5000 funds
                        // and a divisor of 12, the tax is 416. The result is capped at 1000, and a
                        // result below 1 collects nothing.
                        int taxAmount = view.cells[view.hpValue].funds[0] / (view.randomInt(8) + 10);
                        
                        if (taxAmount < 1) {
                            view.textA += GameRules.getUnitName(view, view.hpValue) 
                                    + "「お金無いです」\n税金を取れませんでした。";
                        } else {
                            if (taxAmount > 1000) {
                                taxAmount = 1000;
                            }
                            
                            if (GameRules.isMovable(view, view.hpValue)) {
                                view.textA += GameRules.getUnitName(view, view.hpValue) 
                                        + "「へっ陛下！？は、払います」\n";
                            } else {
                                view.textA += GameRules.getUnitName(view, view.hpValue) 
                                        + "「なぜ陛下が！？払います」\n";
                            }
                            view.textA += taxAmount + "Gをゲット！";
                            // Money leaves the unit and reaches the player in the same step.
                            // taxPaid then blocks collecting from this unit again.
                            view.cells[view.hpValue].funds[0] -= taxAmount;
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
        
        if (view.hpValue == 32) {
            // Sword appraiser
            if (view.gameData.stateValues[34] != -1) {
                view.textA = view.gameData.heroName + "「この" + ItemNames.itemNames[72] + "を鑑定して\n"
                        + "頂きたいのですが…」\n";
                view.textA += TextTable.characterNames[view.hpValue] 
                        + "「フン、商人のくせに\n情けないな…どれどれ…これは」";
                view.changeState(97);
                view.messageDelay = 1000;
                view.drawFrame();
                MessageWindow.render(view);
                
                int swordId = ItemNames.weaponIds[view.gameData.stateValues[34]];
                view.textA = TextTable.characterNames[view.hpValue] + "「";
                
                if (view.gameData.stateValues[34] < 5) {
                    view.textA += ItemNames.itemNames[swordId]
                            + "か…\n下らんなまくら刀だな」\n"
                            + view.gameData.heroName + "「そうですか…」\n";
                } else {
                    view.textA += ItemNames.itemNames[swordId]
                            + "か！フン、\n悪くない剣だな…」\n"
                            + view.gameData.heroName + "「やったー！」\n";
                }
                view.textA += ItemNames.itemNames[swordId] + "を手に入れました。";
                GameRules.addItem(view, 0, swordId, 1);
                GameRules.addItem(view, 0, 72, -1);
                view.gameData.stateValues[34] = -1;
                return;
            }
            
            // The quest opens only when stateValues[33] exceeds 53. swordCollection is -1 before
            // the quest, 0 to 0xFFF while in progress (one bit per sword), and -2 once the reward
            // is given.
            if (view.gameData.stateValues[33] > 53) {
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
                    
                    view.gameData.swordCollection = 0;
                }
                
                // Each sword counts if it is carried or equipped in stats[14]. Only one sword is
                // recorded per talk, because each branch returns. The -2 check is needed because
                // -2 has some bits clear and would otherwise let swords count again after the
                // reward.
                if (view.gameData.swordCollection != -2 && (view.gameData.swordCollection & 1) == 0
                        && (GameRules.getItemCount(view, 0, 33) > 0 || view.cells[0].stats[14] == 33)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは…" + ItemNames.itemNames[33]
                            + "か！\nこの反り返った刀身の" 
                            + "湾曲が美しい…\nいい物を見せてもらった。これは\n"
                            + "12の名剣の1つに入るだろうな」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    // Adding the bit value equals setting the bit, since the branch runs only when
                    // that bit is clear.
                    view.gameData.swordCollection += 1;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 1 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 39) > 0 || view.cells[0].stats[14] == 39)) {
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
                        && (GameRules.getItemCount(view, 0, 40) > 0 || view.cells[0].stats[14] == 40)) {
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
                        && (GameRules.getItemCount(view, 0, 41) > 0 || view.cells[0].stats[14] == 41)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「これは…" + ItemNames.itemNames[41] + "だな！\n"
                            + "実用性に長けながら優美な刀身、\n"
                            + "花も実もある名刀だ。\n12の名剣にもちろん入るぞ」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 8;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 4 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 42) > 0 || view.cells[0].stats[14] == 42)) {
                    view.textA = TextTable.characterNames[view.hpValue] + "「…！この菊の紋は" 
                            + ItemNames.itemNames[42] + "！\nフッ、お目にかかる日が来るとはな…\n"
                            + "この神刀を入れずして何が12の\n名剣か、だ。当然入るぞ」";
                            
                    view.messageDelay = 1000;
                    view.changeState(97);
                    view.gameData.swordCollection += 16;
                    return;
                    
                } else if (view.gameData.swordCollection != -2
                        && (view.gameData.swordCollection >> 5 & 1) == 0
                        && (GameRules.getItemCount(view, 0, 52) > 0 || view.cells[0].stats[14] == 52)) {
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
                        && (GameRules.getItemCount(view, 0, 55) > 0 || view.cells[0].stats[14] == 55)) {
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
                        && (GameRules.getItemCount(view, 0, 57) > 0 || view.cells[0].stats[14] == 57)) {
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
                        && (GameRules.getItemCount(view, 0, 59) > 0 || view.cells[0].stats[14] == 59)) {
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
                        && (GameRules.getItemCount(view, 0, 60) > 0 || view.cells[0].stats[14] == 60)) {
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
                        && (GameRules.getItemCount(view, 0, 62) > 0 || view.cells[0].stats[14] == 62)) {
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
                        && (GameRules.getItemCount(view, 0, 63) > 0 || view.cells[0].stats[14] == 63)) {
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

        // The producer talks only in area 6. Every other unit, including 157 in another area, goes
        // to the recruitment and rental branch.
        if (view.hpValue == 157 && view.gameData.stateValues[25] == 6) {
            // Idol producer
            if (view.gameData.stateValues[67] == 0) {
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
                        
                view.gameData.stateValues[67] = 1;
                
            } else if (view.gameData.stateValues[67] != 1023) {
                // Bits 1-9 mark the recruited members
                int memberCount = 0;
                for (int bit = 1; bit <= 9; bit++) {
                    if ((view.gameData.stateValues[67] >> bit & 1) == 1) {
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
                // stateValues[192] of 0 runs the ending once the nine members are gathered. Any
                // other value leads to normal talk.
                if (view.gameData.stateValues[192] == 0) {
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
            if (view.gameData.stateValues[67] > 0 && view.gameData.stateValues[67] < 1023) {
                if (view.hpValue == 106 && (view.gameData.stateValues[67] >> 1 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「えっ！？ニコーをアイドルに\n"
                            + "スカウトしたい？し、しょうがない\n"
                            + "わねー行ってあげてもいいわよ。\n"
                            + "……やったわ、ニコー！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 1;
                    return;
                    
                } else if (view.hpValue == 107 && (view.gameData.stateValues[67] >> 2 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「うちをアイドルに？\nうちを入れて9人やな、なんで\n"
                            + "わかるかって？\nカードがそう言ってるんよ」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 2;
                    return;
                    
                } else if (view.hpValue == 108 && (view.gameData.stateValues[67] >> 3 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「えっ、私をアイドルに…\n"
                            + "ええいいわ、なってあげる。\n"
                            + "バレエの本場のダンスを見せて\n"
                            + "あげるわ！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 3;
                    return;
                    
                } else if (view.hpValue == 109 && (view.gameData.stateValues[67] >> 4 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「え、私をアイドルに？\n"
                            + "私はミニスカが苦手だし…でも、\n"
                            + "その、必要なら仕方ありませんね…」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 4;
                    return;
                    
                } else if (view.hpValue == 110 && (view.gameData.stateValues[67] >> 5 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「アイドル！やるやる！\n"
                            + "すぐやっちゃうよ！お店はユキホーに\n"
                            + "任せ解けばオッケー！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 5;
                    return;
                    
                } else if (view.hpValue == 111 && (view.gameData.stateValues[67] >> 6 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「私をアイドルに？\n"
                            + "そうだなー…うん、やってみる！\n"
                            + "ちゅんちゅん！」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 6;
                    return;
                    
                } else if (view.hpValue == 112 && (view.gameData.stateValues[67] >> 7 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue] 
                            + "「アイドル？なにそれ、\n"
                            + "意味わかんないけど…\n"
                            + "ちょっとだけなら、やろうかしら」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 7;
                    return;
                    
                } else if (view.hpValue == 113 && (view.gameData.stateValues[67] >> 8 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue]
                        + "「アイドル！？リーンって\n"
                        + "男の子っぽいし…でも、\n"
                        + "やってみるにゃ！」";
                        
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 8;
                    return;
                    
                } else if (view.hpValue == 114 && (view.gameData.stateValues[67] >> 9 & 1) == 0) {
                    view.textA = TextTable.characterNames[view.hpValue]
                            + "「えええっ私がアイドルに…。\n"
                            + "わかりました、やります。\n"
                            + "お米作りと上手く両立します」";
                            
                    view.changeState(92);
                    view.messageDelay = 1000;
                    view.gameData.stateValues[67] += 1 << 9;
                    return;
                }
            }
            
            // The rental offer applies only while at least one of items 351 to 354 has a rental
            // count. The unit also needs stats[29] of 0 and must pass canAcceptRental.
            if (view.gameData.rentalCounts[351] > 0 
                    || view.gameData.rentalCounts[352] > 0
                    || view.gameData.rentalCounts[353] > 0
                    || view.gameData.rentalCounts[354] > 0) {
                if (view.cells[view.hpValue].stats[29] == 0 
                        && GameRules.canAcceptRental(view, view.hpValue)) {
                    view.musicMode = 1;
                    view.changeState(640);
                    return;
                }
            }
            // This is the default ending for any unit not handled above.
            view.musicMode = 0;
            view.changeState(14);
        }
    }
}
