package jp.selrezo.dogujinla;

// Scripted story scenes and timed event sequences: a companion joining, the years-later
// scene, sparring, the tournament, the journey, the return to town and the final move.
public class DialogueSelector {

    /**
     * Completes a companion joining: the companion in view.hpValue is recorded as joined, and the
     * cell indexed by progress[29] and the player cell 0 get fixed attribute values. hpValue must
     * hold that companion's index on entry and is -1 afterwards.
     */
    public static void finishJoinEvent(GameView view) {
        CharacterUtil.releaseJob(view, view.hpValue);
        view.cells[view.gameData.progress[29]].attrs[28] = 0;
        view.cells[view.gameData.progress[29]].attrs[0] = 11;
        view.cells[view.gameData.progress[29]].attrs[1] = 16;
        view.cells[0].attrs[0] = 14;
        view.cells[0].attrs[1] = 17;
        view.cells[0].attrs[2] = 1;
        view.cells[view.gameData.progress[29]].attrs[4] = 0;
        view.cells[view.gameData.progress[29]].attrs[2] = 1;
        view.cells[view.gameData.progress[29]].attrs[3] = 11;
        // progress[31] is set to 0 only when both it and progress[30] are still -1, so an existing
        // value in either slot is never overwritten.
        if (view.gameData.progress[31] == -1 && view.gameData.progress[30] == -1) {
            view.gameData.progress[31] = 0;
        }
        view.gameData.joined[view.hpValue] = 1;
        // The companion index is cleared before updateUnitsAndSlots runs, so that refresh no
        // longer sees the join as pending.
        view.hpValue = -1;
        CharacterUtil.updateUnitsAndSlots(view, false);
    }

    /**
     * Blocking scene loop: it ticks every 25 ms and finishes after 2400 ticks (about 60 seconds),
     * then plays the dialogue and advances the calendar by six years.
     */
    public static void playSixYearsLater(GameView view) {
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
            if (view.countA >= 2400) {
                view.pendingState = 0;
                view.flagE = false;
                // Cell 2's grave record is written from its name, age and the current date before
                // the age loop below adds six years, so the stored age is the age at death.
                view.cells[2].attrs[0] = -1;
                view.cells[2].attrs[1] = -1;
                view.cells[2].attrs[3] = 0;
                view.cells[2].attrs[25] = 0;
                view.gameData.graveNames[0] = CharacterUtil.getName(view, 2);
                // date packed as year * 10000 + month * 100 + day
                view.gameData.graveDates[0] = (view.gameData.progress[2] * 10000) + (view.gameData.progress[3] * 100) + view.gameData.progress[4];
                view.gameData.graveAges[0] = view.cells[2].attrs[21];
                // Whatever cell 0 holds in slots 14 to 16 goes into storage before cell 2's three
                // values are copied into those slots, so the old ones are kept rather than
                // overwritten.
                CharacterUtil.storeItem(view, 0, view.cells[0].attrs[14], 1);
                CharacterUtil.storeItem(view, 0, view.cells[0].attrs[15], 1);
                CharacterUtil.storeItem(view, 0, view.cells[0].attrs[16], 1);
                view.cells[0].attrs[14] = view.cells[2].attrs[14];
                view.cells[0].attrs[15] = view.cells[2].attrs[15];
                view.cells[0].attrs[16] = view.cells[2].attrs[16];
                EventDialogs.refreshScene(view);
                CharacterUtil.showNotice(view, "街に帰りました…");
                MessageWindow.waitForTap(view);
                MessageWindow.showPortrait(view, CharacterUtil.loadPortrait(view, TextTable.portraits[0], 0), 0);
                view.textA = view.gameData.heroName + "「母さん！…父さんが、\n地下迷宮で…魔物に…」";
                view.setMode(97);
                EventDialogs.showMessage(view);
                MessageWindow.showPortrait(view, CharacterUtil.loadPortrait(view, TextTable.portraits[1], 1), 0);
                view.textA = CharacterUtil.getName(view, 1) + "「…言わなくてもわかってる。\n戦士をお客様にする道具屋もまた、\n時には命を危険に晒す仕事。\nこれも宿命なのよ…」";
                EventDialogs.showMessage(view);
                MessageWindow.showPortrait(view, CharacterUtil.loadPortrait(view, TextTable.portraits[0], 0), 0);
                view.textA = view.gameData.heroName + "「宿命って…母さん！\nそんな言葉で納得できないよ！\nうっ…うっ、父さん…」";
                EventDialogs.showMessage(view);
                MessageWindow.showPortrait(view, CharacterUtil.loadPortrait(view, TextTable.portraits[1], 1), 0);
                view.textA = CharacterUtil.getName(view, 1) + "「" + view.gameData.heroName + "…\nお父さんに負けない商人になってね…\nさようなら、あなた…ううっ」";
                EventDialogs.showMessage(view);
                MessageWindow.fade(view, 0);
                view.setMode(103);
                view.textA = "…そして、六年の月日が流れた。";
                EventDialogs.showMessage(view);
                // All 225 cells age six years, matching the six added to the year in progress[2]
                // just below.
                for (int i = 0; i < 225; i++) {
                    view.cells[i].attrs[21] = view.cells[i].attrs[21] + 6;
                }
                view.gameData.progress[2] = view.gameData.progress[2] + 6;
                view.textA = "今後は、" + CharacterUtil.getName(view, 2) + "の代わりに\n" + CharacterUtil.getName(view, 1) + "が一緒に戦います。\n父の武器防具を形見にもらいました。";
                view.setMode(92);
                MessageWindow.fade(view, 1);
                view.messageDelay = 1000;
                view.gameData.progress[148] = 1;
                return;
            }
            view.render();
        }
    }

    /**
     * Called once per frame. selectedC steps through three sparring bouts, 0 to 2, and countA
     * counts frames inside the current bout. Each bout starts its battle at a fixed frame, and the
     * next bout begins at a later frame with the counter reset.
     */
    public static void updateSparring(GameView view) {
        switch (view.selectedC) {
            case 0:
                // Only the first bout sets progress[149] and cell 26, so it changes once, before
                // the first battle.
                if (view.countA == 450) {
                    view.gameData.progress[149] = -1;
                    view.cells[26].attrs[28] = 2;
                    view.cells[26].attrs[0] = -1;
                    view.cells[26].attrs[1] = -1;
                    view.cells[26].attrs[2] = 0;
                    view.slotJ = -1;
                    view.hpValue = 12;
                    // loopCounter takes attrs[11] of the opponent cell chosen in hpValue.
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
                if (view.countA == 500) {
                    view.slotJ = -1;
                    view.hpValue = 26;
                    view.loopCounter = view.cells[view.hpValue].attrs[11];
                    view.pendingState = 0;
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                // After the last bout selectedC becomes -1 and the counter stops being checked.
                // Fifty units of time pass and actionCounts[13] is incremented once.
                if (view.countA == 1300) {
                    MessageWindow.fade(view, 0);
                    EventDialogs.refreshScene(view);
                    CharacterUtil.passTime(view, 50);
                    view.gameData.actionCounts[13] = view.gameData.actionCounts[13] + 1;
                    view.selectedC = -1;
                    MessageWindow.fade(view, 1);
                    break;
                }
                break;
        }
        // The counter increments after the checks, so a bout's first frame is seen with countA
        // equal to 0.
        view.countA++;
    }

    /**
     * Per-frame tournament driver. State -1 shows the invitation and draws the first opponent,
     * states 0 to 2 are three rounds, and the prize is paid after the last round.
     */
    public static void updateTournament(GameView view) {
        String speakerName = CharacterUtil.getName(view, view.hpValue);
        switch (view.selectedC) {
            case -1:
                view.textA = speakerName + "「ちょうどいい、今日は\n天下一拳法会じゃ！賞金も出るぞい。\nお前も参加するがよい」\n" + view.gameData.heroName;
                // progress[143] of 1 or less picks the first reply line, and any higher value
                // picks the second.
                if (view.gameData.progress[143] <= 1) {
                    view.textA += "「そのつもりだぜ！」";
                } else {
                    view.textA += "「そのつもりよ！」";
                }
                view.setMode(97);
                EventDialogs.showMessage(view);
                MessageWindow.fade(view, 0);
                view.setMode(10);
                view.selectedC = 0;
                view.countA = 0;
                view.cells[0].attrs[0] = 36;
                view.cells[0].attrs[1] = 36;
                // This retries until an unreserved id comes up. If every id in eventSceneIds were
                // reserved the loop would never end.
                do {
                    view.hpValue = GameData2.eventSceneIds[view.randomInt(GameData2.eventSceneIds.length)];
                } while (CharacterUtil.isReserved(view, view.hpValue));
                // cursorRow2 keeps the first opponent so the second draw can exclude it.
                view.cursorRow2 = view.hpValue;
                MessageWindow.fade(view, 1);
                break;
            case 0:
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
                    } while (view.hpValue == view.cursorRow2 || CharacterUtil.isReserved(view, view.hpValue));
                    break;
                }
                break;
            case 1:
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
                    // The final opponent is 54 or 37 with even odds. 37 falls back to 54 when it
                    // is reserved, and 54 is used without a reserved check.
                    switch (view.randomInt(2)) {
                        case 0:
                            view.hpValue = 54;
                            break;
                        case 1:
                            view.hpValue = 37;
                            if (CharacterUtil.isReserved(view, view.hpValue)) {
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
                    view.cursorCol2 = 100 + ((view.gameData.progress[2] - 6) * 100) + view.randomInt(100);
                    if (view.cursorCol2 < 100) {
                        view.cursorCol2 = 100;
                    }
                    if (view.cursorCol2 > 1000) {
                        view.cursorCol2 = 1000;
                    }
                    BattleEngine.startBattle(view);
                    view.setMode(65);
                }
                if (view.countA == 850) {
                    MessageWindow.fade(view, 0);
                    // The prize is paid only here, after the final battle, using the amount fixed
                    // when that battle started.
                    CharacterUtil.addMoney(view, view.cursorCol2);
                    CharacterUtil.passTime(view, 50);
                    view.gameData.actionCounts[13] = view.gameData.actionCounts[13] + 1;
                    view.selectedC = -1;
                    MessageWindow.fade(view, 1);
                    break;
                }
                break;
        }
        view.countA++;
    }

    /**
     * Blocking scene of 751 ticks, about 19 seconds. Then group 0 is placed and a battle starts
     * with slotJ 34, with loopCounter read from levelExpTable row 34, column 0.
     */
    public static void playJourneyScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.setMode(675);
        MessageWindow.fade(view, 1);
        while (true) {
            MessageWindow.sleep(view, 25L);
            view.countB++;
            view.countA++;
            if (view.countA > 750) {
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

    /**
     * Blocking return scene of 2100 ticks. At tick 1600 group 0 moves to the origin, and at the
     * end cell 26 is restored from its characterDefaults row.
     */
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
            if (view.countA >= 2100) {
                view.pendingState = 0;
                view.flagE = false;
                view.cells[26].attrs[28] = TextTable.characterDefaults[26][0];
                view.cells[26].attrs[0] = TextTable.characterDefaults[26][1];
                view.cells[26].attrs[1] = TextTable.characterDefaults[26][2];
                view.cells[26].attrs[2] = TextTable.characterDefaults[26][3];
                view.cells[26].attrs[3] = 0;
                EventDialogs.refreshScene(view);
                CharacterUtil.showNotice(view, "街に帰りました…");
                return;
            }
            if (view.countA == 1600) {
                view.gameData.groupX[0] = 0;
                view.gameData.groupY[0] = 0;
            }
            view.render();
        }
    }

    /**
     * Blocking finale. Here countA increments after the checks, so the tick-1950 and tick-2201
     * events each fire exactly once before the exit after tick 2950.
     */
    public static void playFinaleScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.setMode(680);
        MessageWindow.fade(view, 1);
        while (true) {
            MessageWindow.sleep(view, 25L);
            view.countB++;
            if (view.countA == 1950) {
                // flagN is true only during the fade-out and fade-in pair, and flagO is then set
                // until the tick-2201 transition clears it.
                view.flagN = true;
                MessageWindow.fade(view, 0);
                MessageWindow.fade(view, 1);
                view.flagN = false;
                view.flagO = true;
            }
            if (view.countA == 2201) {
                MessageWindow.fade(view, 0);
                view.flagO = false;
                view.gameData.progress[25] = 1;
                view.gameData.progress[26] = 0;
                view.gameData.progress[65] = -1;
                view.cells[0].attrs[0] = 6;
                view.cells[0].attrs[1] = 69;
                view.cells[0].attrs[2] = 0;
                // progress 49 and 50 are set one row above cell 0's new position (6, 69) before
                // map 1 loads.
                view.gameData.progress[49] = 6;
                view.gameData.progress[50] = 68;
                view.subMode = 0;
                view.loadMap(1);
                MessageWindow.fade(view, 1);
            }
            view.countA++;
            if (view.countA > 2950) {
                MessageWindow.fade(view, 0);
                // Cell 43 is reset to its characterDefaults and refreshed before the scene is
                // redrawn and mode 10 resumes.
                view.cells[43].attrs[28] = TextTable.characterDefaults[43][0];
                view.cells[43].attrs[0] = TextTable.characterDefaults[43][1];
                view.cells[43].attrs[1] = TextTable.characterDefaults[43][2];
                view.cells[43].attrs[2] = TextTable.characterDefaults[43][3];
                view.cells[43].attrs[3] = 0;
                CharacterUtil.refreshCharacter(view, 43, 1);
                EventDialogs.refreshScene(view);
                view.setMode(10);
                MessageWindow.fade(view, 1);
                return;
            }
            view.render();
        }
    }

}
