package jp.selrezo.dogujinla;

public class FieldEvent {

    public static void handleVisitor(GameView view) {
        // A pending visitor takes priority over any tile action. When one is found, the tile under
        // cells[0] is never checked this call.
        int position = findPendingVisitor(view);
        if (position != -1) {
            view.chosenIndex = position;
            view.musicMode = 0;
            view.changeState(630);
            view.pendingState = 0;
            return;
        }
        switch (CharacterUtil.getTileCode(view, view.cells[0].position[0], view.cells[0].position[1])) {
            case 16:
                TextRenderer.showPortrait(view, CharacterUtil.getItemIcon(view, GameData.npcIds[0], 0), 0);
                view.musicMode = 1;
                view.changeState(755);
                view.pendingState = 0;
                return;
            case 17:
                TextRenderer.showPortrait(view, CharacterUtil.getItemIcon(view, GameData.npcIds[0], 0), 0);
                // flags[118] packs two once-a-day marks. The ones digit covers this entry and the
                // tens digit covers the fireplace; for example 11 means both were used today.
                if (view.gameData.flags[118] % 10 == 1) {
                    // flags[143] at or below 1 selects the first line of each dialogue pair; above
                    // 1 selects the other wording.
                    if (view.gameData.flags[143] <= 1) {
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
                TextRenderer.showPortrait(view, CharacterUtil.getItemIcon(view, GameData.npcIds[0], 0), 0);
                // The fireplace is only offered when getEraIndex returns 3. Any other value shows
                // the refusal text and stops.
                if (CharacterUtil.getEraIndex(view) != 3) {
                    view.textA = view.gameData.ownerName + "「冬じゃないと暖炉に\nあたるきはしないな」\n";
                    view.changeState(97);
                    return;
                }
                // This tests the tens digit with /10 == 1, so values of 20 or more in flags[118]
                // will not count as used.
                if (view.gameData.flags[118] / 10 == 1) {
                    if (view.gameData.flags[143] <= 1) {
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
                TextRenderer.showPortrait(view, CharacterUtil.getItemIcon(view, GameData.npcIds[0], 0), 0);
                view.musicMode = 1;
                view.changeState(758);
                view.pendingState = 0;
                return;
            case 34:
                TextRenderer.showPortrait(view, CharacterUtil.getItemIcon(view, GameData.npcIds[0], 0), 0);
                // The piano is blocked under the same flags[143] <= 1 test that picks dialogue
                // wording elsewhere.
                if (view.gameData.flags[143] <= 1) {
                    view.textA = view.gameData.ownerName + "「俺ピアノひけないんだよな」\n主人公が女性なら弾けます。";
                    view.changeState(97);
                    return;
                }
                view.musicMode = 1;
                view.changeState(757);
                view.pendingState = 0;
                return;
            case 37:
                TextRenderer.showPortrait(view, CharacterUtil.getItemIcon(view, GameData.npcIds[0], 0), 0);
                view.musicMode = 1;
                view.changeState(756);
                view.pendingState = 0;
                return;
            default:
                return;
        }
    }

    public static void collectItem(GameView view) {
        // The coin pickup is checked before tile gathering. Setting flags[36] and flags[37] to -1
        // afterwards keeps it from matching any real position again, so it is taken only once.
        if (view.gameData.flags[25] != 1
                && view.cells[0].position[0] == view.gameData.flags[36]
                && view.cells[0].position[1] == view.gameData.flags[37]) {
            CharacterUtil.addMoney(view, 1);
            view.textE = "小さな硬貨を手に入れた。";
            CharacterUtil.addItem(view, 0, 358, 1);
            view.gameData.counters[8]++;
            view.gameData.flags[36] = -1;
            view.gameData.flags[37] = -1;
            view.messageTimer = 25;
            return;
        }
        // Gathering only runs when flags[25] is 0. Any other value that is not 1 allows the coin
        // but not gathering.
        if (view.gameData.flags[25] == 0) {
            boolean gathered = false;
            int tileCode = CharacterUtil.getTileCode(view, view.cells[0].position[0], view.cells[0].position[1]);
            // Gives a count from 1 to 5 for the multi-count harvest tiles, assuming randomInt(5)
            // returns 0 to 4. For example, a roll of 2 yields 3 items.
            int itemSlot = view.randomInt(5) + 1;
            switch (tileCode) {
                case 5:
                    // Tiles 5 and 8 give one item only while kiHana is 0; otherwise nothing
                    // happens and the tile stays.
                    if (view.kiHana == 0) {
                        view.textE = ItemNames.itemNames[158] + "を1個調達した。";
                        CharacterUtil.addItem(view, 0, 158, 1);
                        view.gameData.counters[7]++;
                        gathered = true;
                        break;
                    }
                    break;
                case 8:
                    if (view.kiHana == 0) {
                        view.textE = ItemNames.itemNames[218] + "を1個摘み取った。";
                        CharacterUtil.addItem(view, 0, 218, 1);
                        view.gameData.counters[7]++;
                        gathered = true;
                        break;
                    }
                    break;
                case 11: // Mandragora tile
                    view.textE = "マンドラゴラを" + itemSlot + "個手に入れた。";
                    CharacterUtil.addItem(view, 0, 154, itemSlot);
                    int[] counters = view.gameData.counters;
                    // Mandragora adds to counters[6]. Every other harvest here adds to
                    // counters[7].
                    counters[6] = itemSlot + counters[6];
                    gathered = true;
                    break;
                case 19:
                    view.textE = ItemNames.itemNames[233] + "を" + itemSlot + "個収穫した。";
                    CharacterUtil.addItem(view, 0, 233, itemSlot);
                    int[] counters3 = view.gameData.counters;
                    counters3[7] = itemSlot + counters3[7];
                    gathered = true;
                    break;
                case 20:
                    view.textE = ItemNames.itemNames[232] + "を" + itemSlot + "個収穫した。";
                    CharacterUtil.addItem(view, 0, 232, itemSlot);
                    int[] counters2 = view.gameData.counters;
                    counters2[7] = itemSlot + counters2[7];
                    gathered = true;
                    break;
                case 21:
                    view.textE = ItemNames.itemNames[234] + "を" + itemSlot + "個収穫した。";
                    CharacterUtil.addItem(view, 0, 234, itemSlot);
                    int[] counters5 = view.gameData.counters;
                    counters5[7] = itemSlot + counters5[7];
                    gathered = true;
                    break;
                case 57:
                    view.textE = ItemNames.itemNames[235] + "を" + itemSlot + "個収穫した。";
                    CharacterUtil.addItem(view, 0, 235, itemSlot);
                    int[] counters4 = view.gameData.counters;
                    counters4[7] = itemSlot + counters4[7];
                    gathered = true;
                    break;
                case 61:
                    view.textE = ItemNames.itemNames[231] + "を" + itemSlot + "個収穫した。";
                    CharacterUtil.addItem(view, 0, 231, itemSlot);
                    int[] counters7 = view.gameData.counters;
                    counters7[7] = itemSlot + counters7[7];
                    gathered = true;
                    break;
                case 64:
                    view.textE = ItemNames.itemNames[236] + "を" + itemSlot + "個収穫した。";
                    CharacterUtil.addItem(view, 0, 236, itemSlot);
                    int[] counters6 = view.gameData.counters;
                    counters6[7] = itemSlot + counters6[7];
                    gathered = true;
                    break;
            }
            if (gathered) {
                // tileGrid is indexed [y][x], which is the reverse of position's [x][y] order.
                // Clearing the tile to 0 stops the same spot from being harvested again.
                view.gameData.tileGrid[view.cells[0].position[1]][view.cells[0].position[0]] = 0;
                view.messageTimer = 25;
            }
        }
    }

    /**
     * Applies view.amount through changeMoney and takes the same amount off stats[0] of the cell
     * at index hpValue, then moves count of itemId from slot 0 to that cell. So hpValue must be a
     * valid index into cells here.
     */
    private static void stepMove(GameView view, int itemId, int count) {
        CharacterUtil.changeMoney(view, view.amount);
        int[] stats = view.cells[view.hpValue].stats;
        stats[0] = stats[0] - view.amount;
        CharacterUtil.addItem(view, 0, itemId, -count);
        CharacterUtil.addItem(view, view.hpValue, itemId, count);
        CharacterUtil.addMoney(view, 2);
        view.gameData.statCounters[7] = view.gameData.statCounters[7] + 1;
        // Only items whose category is not 0 also get a slot assigned on the receiving cell;
        // category 0 items are just added.
        if (CharacterUtil.getItemCategory(view, itemId) != 0) {
            CharacterUtil.assignItemSlot(view, view.hpValue, itemId);
        }
        addSales(view, itemId, count);
    }

    // Index of scrollOffset in the chosen slot list, else the first free (-1) slot, else -1.
    public static int findPositionIndex(GameView view) {
        // The search has two passes. An exact match for scrollOffset anywhere in the list wins
        // over an earlier free slot, so the passes cannot be merged into one loop.
        int i = 0;
        int found = -1;
        for (int j = 0; j < view.gameData.slotTable[view.chosenIndex].length; j++) {
            if (view.gameData.slotTable[view.chosenIndex][j] == view.scrollOffset) {
                found = j;
                break;
            }
        }
        if (found != -1) {
            return found;
        }
        // Second pass: the first entry equal to -1. If the list is full and has no match, -1 comes
        // back, and callers must treat it as "no position".
        while (true) {
            if (i < view.gameData.slotTable[view.chosenIndex].length) {
                if (view.gameData.slotTable[view.chosenIndex][i] == -1) {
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
}
