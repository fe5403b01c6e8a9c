package jp.selrezo.dogujinla;

public class FieldEvent {

    /** {@code stats[25]}が0でないユニットすべてに{@code value}を適用する */
    public static void applyUnitFlags(final GameView v, final int value) {
        // Cells 0 and 1 are skipped; only indexes 2..224 are checked.
        for (int ui = 2; ui < 225; ui++) {
            if (v.cells[ui].stats[25] != 0) { GameRules.addStress(v, ui, value); }
        }
    }

    /**
     * 一般メニューの入力処理。選択肢の数は{@code hpValue}によって3つか4つになる。
     */
    public static void handleMenuInput(final GameView v) {
        if (!GameRules.consumePending(v)) {
            int max;
            if (v.hpValue == v.gameData.gameValues[191]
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

            // The && binds tighter than ||. So 30 always gives max 3, while 20 needs stats[22] >
            // 2.
            if (v.hpValue == 30 || v.hpValue == 20 && v.cells[v.hpValue].stats[22] > 2) { max = 3; }

            if (v.pendingState == 1) {
                // Moving up from 0 wraps to max, and moving down past max wraps to 0, so the
                // cursor stays in 0..max. For max 3 that gives four choices, otherwise three.
                if (--v.musicMode < 0) { v.musicMode = max; }
            }
            else if (v.pendingState == 2) {
                if (++v.musicMode > max) { v.musicMode = 0; }
            }
            else if (v.pendingState == 5) {
                // Choice numbers mean different things in the two layouts. With max 3, choice 2
                // here matches choice 1 of the short layout, and choice 3 matches choice 2, so
                // both switches must be changed together.
                if (max == 3) {
                    switch (v.musicMode) {
                        case 0:
                            DialogueSelector.runEvent(v);
                            break;
                        case 1:
                            // This test uses parentheses, so it requires stats[22] > 2 for 30 as
                            // well. When 30 has stats[22] <= 2, max is still 3 but choice 1 falls
                            // through to the dialogue branch.
                            if ((v.hpValue == 30 || v.hpValue == 20) && v.cells[v.hpValue].stats[22] > 2) {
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
                            v.gameData.gameValues[1] = 1;
                            v.changeState(12);
                            break;
                    }
                }
                else {
                    switch (v.musicMode) {
                        case 0:
                            // For hpValue 4 while gameValues[33] is 11, a hint text replaces the
                            // usual event.
                            if (v.hpValue == 4 && v.gameData.gameValues[33] == 11) {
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
                            v.gameData.gameValues[1] = 1;
                            v.changeState(12);
                            break;
                    }
                }
            }
            else {
                v.redrawPending = true;
            }
            // The pending input is cleared on every path, including plain redraws, so one key
            // press is acted on only once.
            v.pendingState = 0;
        }
    }

    /**
     * 販売数を加算し、100の位が変わったら通知してアイテムを付与する。
     * 元の値が100未満だった場合はカウンタも増やす。
     */
    public static void addSales(final GameView v, final int hc, final int u) {
        // A negative count is logged and reset to 0 before the bucket is taken, so L is never
        // negative.
        if (v.gameData.sales[hc] < 0) {
            System.out.println("add_hanbai ERROR!!!!!! " + hc);
            v.gameData.sales[hc] = 0;
        }
        final int L = v.gameData.sales[hc] / 100;
        v.gameData.sales[hc] = v.gameData.sales[hc] + u;

        // Integer division compares the hundreds bucket, so a notice fires when the count crosses
        // a multiple of 100. Example: 95 + 10 = 105 gives 0 then 1, so it fires. A single large u
        // that jumps several hundreds still fires only once.
        if (v.gameData.sales[hc] / 100 != L) {
            v.slotG = hc;
            v.slotH = u;
            v.drawFrame();
            v.playSound(1);
            MessageWindow.show(v, 1000L);
            MessageWindow.show(v);
            // Both slots go back to -1 once the message windows have been shown, so later frames
            // stop drawing the sales notice.
            v.slotG = -1;
            v.slotH = -1;
            GameRules.addItem(v, 0, hc, 10);

            // L == 0 means the count was below 100 before this call. The counter therefore rises
            // only on the first crossing of 100 for this hc.
            if (L == 0) { v.gameData.counters[12]++; }
        }
    }

    /** 成果{@code n}の達成判定。 */
    public static boolean meetsRequirement(final GameView v, final int n) {
        boolean finished = true;

        // Achievements 0..11 read counters 4, 5, 7 and 9..17, so counters 6 and 8 are unused here.
        // Achievements 12..19 read gameValues 133..140. Any other n counts as not achieved.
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
                if (v.gameData.gameValues[133] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 13:
                if (v.gameData.gameValues[134] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 14:
                if (v.gameData.gameValues[135] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 15:
                if (v.gameData.gameValues[136] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 16:
                if (v.gameData.gameValues[137] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 17:
                if (v.gameData.gameValues[138] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 18:
                if (v.gameData.gameValues[139] < GameData2.achievementThresholds[n]) { finished = false; }
                break;
            case 19:
                if (v.gameData.gameValues[140] < GameData2.achievementThresholds[n]) { finished = false; }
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
        // Sampling is capped at 450 tries, so the loop always ends even when no unit qualifies. A
        // return of 0 cannot be confused with a picked unit, because picks are always 2 or more.
        int count = 450;
        while (count-- > 0) {
            // randomInt(223) + 2 draws indexes in 2..224, the same range that applyUnitFlags
            // walks.
            final int tk = v.randomInt(223) + 2;
            // The unit cw is excluded, so a unit is never picked against itself.
            if (tk != cw && v.cells[tk].stats[25] != 0) {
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
                // This is the fixed three-choice version of the main-menu cursor, with wrap in
                // 0..2.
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
                        // A reserved target shows a refusal message instead of going to state 650.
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
                        v.gameData.gameValues[1] = 1;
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
}
