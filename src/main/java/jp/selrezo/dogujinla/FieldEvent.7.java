package jp.selrezo.dogujinla;

/**
 * Scripted field events and player position helpers.
 */
public class FieldEvent {

    // Weighted total of player stats and progress values.
    public static int calcRating(GameView gameView) {
        // All terms are int. Divisions truncate first, so stats[19] below 12 adds nothing and
        // stats[7] below 4 adds nothing. The heavy weights (×100 on stats[22], ×20 on stats[21])
        // mean a sum of large values could go past int range.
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

        gameView.cells[13].attrs[2] = 2;
        gameView.cells[13].attrs[0] = 26;
        gameView.cells[13].attrs[1] = 20;
        gameView.cells[13].attrs[28] = 0;
        // Nine frames move the officer from column 26 to 17, next to the character at hpValue.
        for (int i = 0; i < 9; i++) {
            gameView.drawFrame();
            TextRenderer.pauseFrames(gameView, 75L);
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
        TextRenderer.flushText(gameView);
        gameView.changeState(10);
        gameView.cells[13].attrs[2] = 3;
        gameView.cells[13].attrs[0] = 18;
        gameView.cells[gameView.hpValue].attrs[2] = 3;
        gameView.cells[gameView.hpValue].attrs[0] = 17;
        gameView.cells[gameView.hpValue].attrs[1] = 20;
        // Both cells move together for nine frames: the officer from 18 to 27, the character from
        // 17 to 26.
        for (int i = 0; i < 9; i++) {
            gameView.drawFrame();
            TextRenderer.pauseFrames(gameView, 75L);
            gameView.cells[13].attrs[0]++;
            gameView.cells[gameView.hpValue].attrs[0]++;
        }
        gameView.cells[gameView.hpValue].attrs[28] = 3;
        gameView.cells[gameView.hpValue].attrs[1] = 43;
        gameView.cells[gameView.hpValue].attrs[2] = 1;
        // The first free slot among vars[51..53] (-1 means free) decides the column: 56, 59 or 62.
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
        // When all three slots are already taken, slot 0 is used, so vars[54] and vars[57] are
        // written again while vars[51] keeps its old character.
        gameView.gameData.vars[57 + friendToForgeSlot] = gameView.randomInt(3) + 3;
        talkItemId = GameRules.pickStockedItem(gameView, gameView.hpValue);
        gameView.gameData.vars[54 + friendToForgeSlot] = talkItemId;
        gameView.cells[gameView.hpValue].attrs[3] = 13;
        gameView.cells[gameView.hpValue].attrs[34] = 0;
        // Put the officer back on its start values from CharacterTable so the next call begins
        // from the same place.
        gameView.cells[13].attrs[0] = CharacterTable.startValues[13][1];
        gameView.cells[13].attrs[1] = CharacterTable.startValues[13][2];
        gameView.cells[13].attrs[2] = CharacterTable.startValues[13][3];
        gameView.cells[13].attrs[28] = 3;
    }

    // vars[131] keeps one done-flag per visitor in its ones, tens and hundreds digits.
    public static void runBirthdayEvent(GameView gameView) {
        int birthdayItemId1;
        // vars[131] keeps one done-flag per giver in a decimal digit: ones for the cell named by
        // vars[191], tens for the partner, hundreds for cell 29. Starting from 0, all three gifts
        // turn it into 1, then 11, then 111, so each giver acts at most once until vars[131] is
        // reset.
        if (gameView.gameData.vars[0] == 10
                && GameRules.isBirthday(gameView, 0)
                && gameView.gameData.vars[25] == 0
                && gameView.cells[0].attrs[0] == 17
                && gameView.cells[0].attrs[1] == 17
                && gameView.subMode <= 0) {
            // The test reads only the ones digit, so the tens and hundreds flags do not block this
            // giver.
            if (gameView.gameData.vars[131] % 10 == 0 && gameView.cells[gameView.gameData.vars[191]].attrs[3] == 70) {
                // The giver steps one column per frame for 5 frames, and the loop after the
                // dialogue steps back the same 5. Changing one count without the other leaves the
                // cell out of place.
                for (int i = 0; i < 5; i++) {
                    gameView.cells[gameView.gameData.vars[191]].attrs[0]++;
                    gameView.cells[gameView.gameData.vars[191]].attrs[2] = 3;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    TextRenderer.pauseFrames(gameView, 50L);
                }
                gameView.cells[gameView.gameData.vars[191]].attrs[2] = 1;
                gameView.textA = GameRules.getUnitName(gameView, gameView.gameData.vars[191]) + "「" + gameView.gameData.playerName + "ちゃん、\n今日お誕生日よね？おめでとう！\n";
                birthdayItemId1 = GameRules.pickStockedItem(gameView, gameView.gameData.vars[191]);
                if (birthdayItemId1 == -1) {
                    gameView.textA += "…でも、プレゼントにできる物を\n持ってないのよ。ごめんねえ」";
                } else {
                    gameView.textA += ItemNames.itemNames[birthdayItemId1] + "をあげちゃうわよ！\nよかったわねー」";
                    // Remove the item from the giver before adding it to the player, so the item
                    // moves instead of being copied. counters[9] counts only gifts that were
                    // actually given.
                    GameRules.addItem(gameView, gameView.gameData.vars[191], birthdayItemId1, -1);
                    GameRules.addItem(gameView, 0, birthdayItemId1, 1);
                    gameView.gameData.counters[9]++;
                }
                TextRenderer.showItemIcon(gameView, GameRules.getItemIcon(gameView, CharacterTable.iconIds[gameView.gameData.vars[191]], gameView.gameData.vars[191]), 0);
                gameView.changeState(97);
                gameView.drawFrame();
                TextRenderer.pauseFrames(gameView, 1000L);
                TextRenderer.flushText(gameView);
                gameView.changeState(10);
                for (int i = 0; i < 5; i++) {
                    gameView.cells[gameView.gameData.vars[191]].attrs[0]--;
                    gameView.cells[gameView.gameData.vars[191]].attrs[2] = 2;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    TextRenderer.pauseFrames(gameView, 50L);
                }
                gameView.cells[gameView.gameData.vars[191]].attrs[2] = 1;
                // Set the flag only after the whole scene, so the scene can run again if it does
                // not finish.
                gameView.gameData.vars[131]++;
            }
            int partnerId = gameView.gameData.vars[29];
            // partnerId is checked against -1 before cells[partnerId] is read, so an empty partner
            // slot never indexes cells with -1.
            if (partnerId != -1 && (gameView.gameData.vars[131] / 10) % 10 == 0 && gameView.cells[partnerId].attrs[3] == 11) {
                // Out 6 frames and back 6 frames, so the partner ends where it started.
                for (int i = 0; i < 6; i++) {
                    gameView.cells[partnerId].attrs[0]++;
                    gameView.cells[partnerId].attrs[2] = 3;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    TextRenderer.pauseFrames(gameView, 50L);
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
                TextRenderer.showItemIcon(gameView, GameRules.getItemIcon(gameView, CharacterTable.iconIds[partnerId], partnerId), 0);
                gameView.changeState(97);
                gameView.drawFrame();
                TextRenderer.pauseFrames(gameView, 1000L);
                TextRenderer.flushText(gameView);
                gameView.changeState(10);
                for (int i = 0; i < 6; i++) {
                    gameView.cells[partnerId].attrs[0]--;
                    gameView.cells[partnerId].attrs[2] = 2;
                    gameView.flagA = true;
                    gameView.drawFrame();
                    gameView.flagA = false;
                    TextRenderer.pauseFrames(gameView, 50L);
                }
                gameView.cells[partnerId].attrs[2] = 1;
                gameView.gameData.vars[131] += 10;
            }
            // This tests the hundreds digit with a plain division and no % 10, so any value of 100
            // or more counts as done. Keep the other two increments below 100, or this gift is
            // skipped.
            if (gameView.gameData.vars[30] != -1 && gameView.gameData.vars[131] / 100 == 0 && gameView.cells[29].attrs[3] == 12) {
                // Three steps along attrs[0] and then one along attrs[1]. The return loop undoes
                // them in reverse order (one attrs[1], then three attrs[0]), so cell 29 ends on
                // its starting tile.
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
                    TextRenderer.pauseFrames(gameView, 50L);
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
                TextRenderer.showItemIcon(gameView, GameRules.getItemIcon(gameView, CharacterTable.iconIds[29], 29), 0);
                gameView.changeState(97);
                gameView.drawFrame();
                TextRenderer.pauseFrames(gameView, 1000L);
                TextRenderer.flushText(gameView);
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
                    TextRenderer.pauseFrames(gameView, 50L);
                }
                gameView.cells[29].attrs[2] = 1;
                gameView.gameData.vars[131] += 100;
            }
        }
    }

    public static void runEnding(GameView gameView) {
        int walker;
        int j;
        int surplus;

        TextRenderer.setWindowState(gameView, 0);
        gameView.cells[0].attrs[0] = 44;
        gameView.cells[0].attrs[1] = 39;
        gameView.changeState(781);
        gameView.playSound2(1);
        gameView.countA = 0;
        gameView.idList = new int[18];
        gameView.cursorRow2 = 0;
        // The number of audience members grows with vars[192]. For example, 40 gives 40/8 = 5,
        // plus 1 to 3 more from randomInt(3) + 1, capped later at 18.
        int maxCount = gameView.gameData.vars[192] / 8 + gameView.randomInt(3) + 1;
        // Walk all characters from a random start, collecting eligible audience members.
        walker = gameView.randomInt(222) + 3;
        for (int guard = 3; guard < 225; guard++) {
            if (gameView.cells[walker].attrs[25] != 0 && GameRules.isSellable(gameView, walker)
                    && gameView.cells[walker].attrs[29] == 1) {
                gameView.idList[gameView.cursorRow2++] = walker;
                // The audience stops at 18, the size of idList, or at maxCount, whichever comes
                // first.
                if (gameView.cursorRow2 >= 18 || gameView.cursorRow2 >= maxCount) {
                    break;
                }
            }
            walker++;
            if (walker >= 225) {
                walker = 3;
            }
        }
        // 36 random swaps over all 18 entries, so the unused zero entries are mixed in among the
        // chosen ids.
        for (int guard = 0; guard < 36; guard++) {
            j = gameView.randomInt(gameView.idList.length);
            surplus = gameView.randomInt(gameView.idList.length);
            walker = gameView.idList[j];
            gameView.idList[j] = gameView.idList[surplus];
            gameView.idList[surplus] = walker;
        }
        TextRenderer.setWindowState(gameView, 1);
        while (true) {
            TextRenderer.pauseFrames(gameView, 25L);
            gameView.countB++;
            // The live show lasts 550 steps of 25 each. countB keeps counting across calls, while
            // countA is reset above.
            if (++gameView.countA > 550) {
                break;
            }
            gameView.drawFrame();
        }
        TextRenderer.setWindowState(gameView, 0);
        // vars[192] grows by 2 per audience member plus 1 to 5, so later shows draw larger
        // audiences.
        gameView.gameData.vars[192] = gameView.gameData.vars[192]
                + gameView.cursorRow2 * 2
                + gameView.randomInt(5) + 1;
        gameView.gameData.vars[197]++;
        gameView.cells[0].attrs[0] = 54;
        gameView.cells[0].attrs[1] = 38;
        gameView.cells[0].attrs[2] = 0;
        gameView.textA = CharacterTable.characterNames[157] + "「ライブに協力ありがとう！";
        // A full house is exactly 18 audience members, the size of idList.
        if (gameView.cursorRow2 >= 18) {
            gameView.textA += "\n満席になったのはあなたのおかげよ！\nあなたは最高のアイドルオタクね！」";
        } else {
            gameView.textA += "\nミャーズの人気が上がって、\nあなたの店を知っている男性が多ければ\nファンがもっと集まるでしょうね」";
        }
        gameView.changeState(92);
        GameRules.refreshMapView(gameView);
        TextRenderer.setWindowState(gameView, 1);
    }

    /**
     * Returns the index of the spawn point that the player (cell 0) stands on, or -1 if there is
     * none. spawnY is read at every index of spawnX, so it must be at least as long.
     */
    private static int findPositionIndex(GameView gameView) {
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
     * Zone = column base (0, 4 or 8) plus row 0 to 3, which gives 0 to 11. For example, x in the
     * grid[4] band and y in the grid[2] band gives 6. Otherwise it is 12 inside x 11..17, y
     * 11..18, and -1 elsewhere.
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
        // These tests are not exclusive. If the bands overlap, the later column wins.
        if (MapLayout.grid[4][0] + 1 <= x && x <= MapLayout.grid[4][0] + 7) {
            isHouse = true;
            zone = 4;
        }
        if (MapLayout.grid[8][0] + 1 <= x && x <= MapLayout.grid[8][0] + 7) {
            isHouse = true;
            zone = 8;
        }
        if (isHouse) {
            if (MapLayout.grid[0][1] + 1 <= y && y <= MapLayout.grid[0][1] + 6) {
                zone += 0;
            } else if (MapLayout.grid[1][1] + 1 <= y && y <= MapLayout.grid[1][1] + 6) {
                zone++;
            } else if (MapLayout.grid[2][1] + 1 <= y && y <= MapLayout.grid[2][1] + 6) {
                zone += 2;
            } else if (MapLayout.grid[3][1] + 1 <= y && y <= MapLayout.grid[3][1] + 6) {
                zone += 3;
            } else {
                // An x match with no y match falls through to the central area or -1.
                isHouse = false;
            }
        }
        if (!isHouse) {
            zone = 11 <= x && x <= 17 && 11 <= y && y <= 18 ? 12 : -1;
        }
        return zone;
    }
}
