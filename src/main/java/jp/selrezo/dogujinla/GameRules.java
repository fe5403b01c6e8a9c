/*
 * Applies the game's rules to the shared state reached through a GameView. gameData holds the
 * world: the vars array of flags, counters, clock, date and current map, plus the tile maps and
 * the item, stock and history tables. cells holds 225 units, each with attrs, counters and a
 * 50-entry item list. handleMenuInput and handleFunctionMenu switch on the state number in
 * vars[0], read the input code in pendingState, use musicMode as the cursor row and then clear
 * pendingState. runTurn drives advanceTimeTick, which moves the clock and runs the per-minute,
 * hourly and daily events. Items for units 0, 223 and 224 live in flat gameData arrays and other
 * units keep theirs in their cell lists, so addItem and getItemCount hide which store is used.
 */
package jp.selrezo.dogujinla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class GameRules {
    public static final int FIELD_LEFT = 8;
    public static final int FIELD_TOP = 8;
    public static final int FIELD_WIDTH = 26;
    public static final int FIELD_HEIGHT = 26;

    /**
     * Direction vectors indexed 0 up (dy -1), 1 down, 2 left, 3 right. This is the same order as
     * the facing codes in attrs[2] that findAdjacentUnit turns into a step, so one index can serve
     * both.
     */
    static private final int DIR_DX[] = {0, 0, -1, 1};
    static private final int DIR_DY[] = {-1, 1, 0, 0};
    /**
     * Scratch list shared by every call. countMazeNeighbors overwrites its first entries and
     * buildMaze reads them straight away, so only the first count entries from the latest call
     * mean anything.
     */
    static private int CANDIDATE_DIRS[] = new int[4];

    /**
     * True for units 0, 1, 2, 29, 223 and 224, and for whichever units vars[29], vars[146] and
     * vars[147] name at the moment. transferHouse and runFuneralEvent move units in and out of
     * those vars, so the set changes during play.
     */
    public static boolean isReserved(GameView v, int c) {
        return (c == 0 || c == 2 || c == 1 || c == 29 || c == 223 || c == 224 || c == v.gameData.vars[29]|| c == v.gameData.vars[146]|| c == v.gameData.vars[147]);
    }

    /**
     * Age band from attrs[21], the field that birthdays raise and resetUnitStats sets to 6: under
     * 18 gives 0, over 54 gives 2, otherwise 1. For example age 18 gives 1 and age 55 gives 2.
     * resolveItemVariant uses the band to pick an appearance.
     */
    public static int getAgeGroup(GameView v, int c) {
        return v.cells[c].attrs[21] < 18 ? 0 : v.cells[c].attrs[21] > 54 ? 2 : 1;
    }

    /**
     * Shop 0 belongs to the hero, so its name is built from the current heroName and follows any
     * rename. Other numbers index GameData2.shopNames. The same number also indexes stockPrices,
     * as in the stock messages of advanceTimeTick.
     */
    public static String getShopName(GameView v, int no) {
        return no == 0 ? v.gameData.heroName + "の道具屋" : GameData2.shopNames[no];
    }

    /**
     * Depends only on c; the GameView is not read. advanceTimeTick skips old-age death for the
     * listed unit numbers.
     */
    public static boolean isExempt(GameView v, int c) {
        boolean flg = false;
        switch (c) {
            case 49:
            case 47:
            case 48:
            case 62:
            case 158:
            case 54:
            case 73:
            case 29:
            case 33:
                flg = true;
                break;
        }
        return flg;
    }

    /**
     * Rebuilds buildingMap for building map no (3..9) from that map's StageData2 row strings, one
     * charToCode value per cell. Maps 0, 1 and 2 return without touching it, because getTileCode
     * reads those maps from townMap, the outer data and fieldMap. Every row string must be at
     * least as long as buildingMap's rows, or substring throws.
     */
    static public void loadMapLayer(GameView v, int no) {
        if (no == 0 || no == 1 || no == 2) {
            return;
        }

        // The foreground length is the default because case 3 has no entry in this switch. For an
        // unlisted map number the inner switch matches nothing, so every cell becomes 0.
        int max = StageData2.foregroundRows.length;

        switch (no) {
            case 4:
                max = StageData2.wallRows.length;
                break;
            case 5:
                max = StageData2.shadowRows.length;
                break;
            case 6:
                max = StageData2.decorRows.length;
                break;
            case 7:
                max = StageData2.overlayRows.length;
                break;
            case 8:
                max = StageData2.itemRows.length;
                break;
            case 9:
                max = StageData2.effectRows.length;
                break;
        }

        for (int y = 0; y < v.gameData.buildingMap.length; y++) {
            for (int i = 0; i < v.gameData.buildingMap[y].length; i++) {
                int chara = 0;
                //値取得
                if (y < max) {
                    switch (no) {
                        case 3:
                            chara = charToCode(v, StageData2.foregroundRows[y].substring(i, i + 1));
                            break;
                        case 4:
                            chara = charToCode(v, StageData2.wallRows[y].substring(i, i + 1));
                            break;
                        case 5:
                            chara = charToCode(v, StageData2.shadowRows[y].substring(i, i + 1));
                            break;
                        case 6:
                            chara = charToCode(v, StageData2.decorRows[y].substring(i, i + 1));
                            break;
                        case 7:
                            chara = charToCode(v, StageData2.overlayRows[y].substring(i, i + 1));
                            break;
                        case 8:
                            chara = charToCode(v, StageData2.itemRows[y].substring(i, i + 1));
                            break;
                        case 9:
                            chara = charToCode(v, StageData2.effectRows[y].substring(i, i + 1));
                            break;

                    }
                }
                
                // Every cell is written, including the zero rows, so nothing from the previously
                // loaded building survives.
                v.gameData.buildingMap[y][i] = chara;

            }
        }

        //酒場修正
        if(no==3){
        // Walks a 3-by-5 grid at y 10, 12, 14 and x 55, 57, ..., 63, which gives 15 positions for
        // the 15 history entries in order. Each used entry (key not -1) gets the tile code of "=".
        // For example k = 6 is y 12, x 57. The marks are redrawn on every load because the loop
        // above has just cleared the map.
        int k=0;
        for(int y=10;y<=14;y+=2){
            for(int x=55;x<=63;x+=2){
            if(v.gameData.histKeys[k]!=-1)v.gameData.buildingMap[y][x]=charToCode(v,"=");
            k++;
            }
        }
        }
    }

    /**
     * Despite the name, assignItemSlot passes an item number here. Membership in this fixed set
     * decides which units may take the item: units for which isTerrainExempt is true take only
     * listed items, and all others only unlisted ones.
     */
    private static boolean isBlockingTile(GameView v, int item) {
        boolean flg;
        switch (item) {
            case 6:
            case 19:
            case 25:
            case 30:
            case 32:
            case 37:
            case 43:
            case 44:
            case 53:
            case 58:
            case 76:
            case 91:
            case 93:
            case 95:
            case 97:
            case 99:
            case 101:
            case 112:
            case 114:
            case 124:
            case 129:
            case 131:
            case 133:
            case 135:
            case 143:
            case 145:
                flg = true;
                break;
            default:
                flg = false;
                break;
        }
        return flg;
    }

    /**
     * Chooses who receives a retiring unit's money and items. The answer depends on which family
     * slot udex is and on whether units 223 and 224 are active (attrs[25] not 0). Any unit outside
     * the family chain leaves everything to the hero, unit 0.
     */
    private static int getHeirSlot(GameView v, int udex) {
        int heir = 223;
        // Unit 224 passes to vars[147] if that is set. Otherwise, if 223 is inactive, it passes to
        // vars[146], or to the hero when vars[146] is -1. If 223 is active the default of 223
        // stands.
        if (udex == 224) {
            if (v.gameData.vars[147] != -1) {
                heir = v.gameData.vars[147];
            } else if (v.cells[223].attrs[25] == 0) {
                heir = v.gameData.vars[146] != -1 ? v.gameData.vars[146] : 0;
            }
        } else if (udex == v.gameData.vars[147]) {
            if (v.cells[224].attrs[25] != 0) {
                heir = 224;
            } else if (v.cells[223].attrs[25] == 0) {
                heir = v.gameData.vars[146] != -1 ? v.gameData.vars[146] : 0;
            }
        } else if (udex == 223) {
            heir = v.gameData.vars[146] != -1 ? v.gameData.vars[146] : 0;
        } else if (udex == v.gameData.vars[146]) {
            if (v.cells[223].attrs[25] == 0) {
                heir = 0;
            }
        } else {
            heir = 0;
        }
        return heir;
    }

    /**
     * Records udex in the 15-entry history, takes half its money as tax, gives the rest with its
     * equipment and items to the getHeirSlot heir, and resets the unit. Returns the history index
     * used. When the table was full the value is 15 even though the entry went to index 14, and
     * runFuneralEvent keeps it in historySlot.
     */
    private static int retireUnit(GameView v, int udex) {
        int slot;
        // The empty loop body only advances slot to the first entry whose key is -1, the marker
        // that initNewGame writes.
        for (slot = 0; slot < 15 && v.gameData.histKeys[slot] != -1; slot++) {}
        // When the table is full, entries 1..14 shift down one place, dropping the oldest, and the
        // new entry goes to 14 with its flag cleared. The non-full branch leaves the flag already
        // stored at that slot.
        if (slot >= 15) {
            for (int k = 0; k < 14; k++) {
                v.gameData.histNames[k] = v.gameData.histNames[k + 1];
                v.gameData.histKeys[k] = v.gameData.histKeys[k + 1];
                v.gameData.histLevels[k] = v.gameData.histLevels[k + 1];
                v.gameData.histFlags[k] = v.gameData.histFlags[k + 1];
            }
            v.gameData.histNames[14] = getUnitName(v, udex);
            // The key packs the date held in vars[2], vars[3] and vars[4] (year, month and day, as
            // advanceTimeTick rolls them over). For example year 3, month 4, day 15 gives 3*10000
            // + 4*100 + 15 = 30415. A value of -1 still means a free entry, so loadMapLayer only
            // marks entries with a key.
            v.gameData.histKeys[14] = v.gameData.vars[2] * 10000 + v.gameData.vars[3] * 100 + v.gameData.vars[4];
            // histLevels stores attrs[21], the age field that birthdays raise, not the level in
            // attrs[9].
            v.gameData.histLevels[14] = v.cells[udex].attrs[21];
            v.gameData.histFlags[14] = 0;
        } else {
            v.gameData.histNames[slot] = getUnitName(v, udex);
            v.gameData.histKeys[slot] = v.gameData.vars[2] * 10000 + v.gameData.vars[3] * 100 + v.gameData.vars[4];
            v.gameData.histLevels[slot] = v.cells[udex].attrs[21];
        }
        // Integer division keeps any odd remainder with the unit: 101 loses 101*50/100 = 50 and
        // keeps 51. This is the same tax amount runFuneralEvent announces.
        v.cells[udex].counters[0] -= v.cells[udex].counters[0] * 50 / 100;
        // The heir is worked out before any family var changes; runFuneralEvent clears those vars
        // only after this returns.
        int heir = getHeirSlot(v, udex);
        v.cells[heir].counters[0] += v.cells[udex].counters[0];
        // The heir has already been credited, so the unit can restart from its table default
        // without money being lost.
        v.cells[udex].counters[0] = UnitDefaults.costTable[udex][0];
        // The three equipped items go to the heir first and the slots are then refilled with the
        // statTable defaults. When the heir is 0 they land in playerItems.
        addItem(v, heir, v.cells[udex].attrs[14], 1);
        addItem(v, heir, v.cells[udex].attrs[15], 1);
        addItem(v, heir, v.cells[udex].attrs[16], 1);
        v.cells[udex].attrs[14] = UnitDefaults.statTable[udex][14];
        v.cells[udex].attrs[15] = UnitDefaults.statTable[udex][15];
        v.cells[udex].attrs[16] = UnitDefaults.statTable[udex][16];
        // Item numbers 0..365 are checked one by one. Each held stack is added to the heir before
        // it is removed, and the removal leaves a zero-amount slot that addItem reuses later.
        for (int item = 0; item < 366; item++) {
            int count = getItemCount(v, udex, item);
            if (count > 0) {
                addItem(v, heir, item, count);
                addItem(v, udex, item, -count);
            }
        }
        // attrs[3] goes back to state 0 so the unit is not left in whatever activity it was in.
        v.cells[udex].attrs[3] = 0;
        // Ordinary units come back at their unitSetup position and map as a new generation. Units
        // 1, 2, 29, 223 and 224 are instead made inactive and moved off the map with x = -1.
        if (udex != 1 && udex != 2 && udex != 29 && udex != 223 && udex != 224) {
            v.cells[udex].attrs[0] = PlayData.unitSetup[udex][1];
            v.cells[udex].attrs[1] = PlayData.unitSetup[udex][2];
            v.cells[udex].attrs[2] = PlayData.unitSetup[udex][3];
            v.cells[udex].attrs[28] = PlayData.unitSetup[udex][0];
            resetUnitStats(v, udex);
            v.gameData.unitGenerations[udex]++;
        } else {
            v.cells[udex].attrs[25] = 0;
            v.cells[udex].attrs[0] = -1;
            resetUnitStats(v, udex);
        }
        return slot;
    }

    /**
     * Picks a random item that udex holds. The scan starts at a random number in 0..358 and wraps
     * around, so every number is tried once. For example a start of 357 checks 357, 358, 0, 1, and
     * so on. Returns -1 when the unit holds none of them.
     */
    protected static int pickStockedItem(GameView v, int udex) {
        int item = v.randomInt(359);
        for (int n = 0; n < 359; n++) {
            // Items 39, 55, 60, 62 and 63 are never chosen even when held.
            if (getItemCount(v, udex, item) > 0 && item != 39 && item != 55 && item != 60 && item != 62 && item != 63) {
                return item;
            }
            if (++item > 358) {
                item = 0;
            }
        }
        return -1;
    }

    /**
     * Fills a fresh GD and fresh unit cells with the starting game. handleMenuInput calls it after
     * creating those objects and after loadTownMap, and before resetTransientState. Every fieldMap
     * cell is set to 2 first, the unvisited value that buildMaze carves through.
     */
    protected static void initNewGame(GameView v) {
        //マップ定義
        for (int i = 0; i < v.gameData.fieldMap.length; i++) {
            for (int j = 0; j < v.gameData.fieldMap[i].length; j++) {
                v.gameData.fieldMap[i][j] = 2;
            }
        }
        // vars[5] is the clock in hour*100 + minute form (advanceTimeTick rolls minute 60 over to
        // the next hundred), so 700 starts the game at 7:00. The date starts at year 1, month 4,
        // day 1.
        v.gameData.vars[0] = 1;
        v.gameData.vars[1] = 10;
        v.gameData.vars[2] = 1;
        v.gameData.vars[3] = 4;
        v.gameData.vars[4] = 1;
        v.gameData.vars[5] = 700;
        v.gameData.vars[6] = -1;
        v.gameData.vars[7] = -1;
        v.gameData.vars[8] = -1;
        v.gameData.vars[9] = 0;
        v.gameData.vars[10] = -1;
        v.gameData.vars[11] = -1;
        v.gameData.vars[12] = -1;
        v.gameData.vars[13] = 0;
        v.gameData.vars[14] = -1;
        v.gameData.vars[15] = 0;
        v.gameData.vars[16] = 0;
        v.gameData.vars[17] = 0;
        v.gameData.vars[18] = -1;
        // 297 is one member of the eight-value cycle that rollDailyVisitor steps through, so
        // rotation has a known starting point.
        v.gameData.vars[19] = 297;
        v.gameData.vars[20] = 0;
        v.gameData.vars[148] = 2;
        v.gameData.vars[149] = -1;
        v.gameData.vars[150] = -1;
        v.gameData.vars[23] = 0;
        v.gameData.vars[24] = 0;
        v.gameData.vars[25] = 0;
        v.gameData.vars[26] = 0;
        v.gameData.vars[27] = 0;
        v.gameData.vars[28] = 0;
        v.gameData.vars[29] = -1;
        v.gameData.vars[30] = -1;
        v.gameData.vars[31] = -1;
        v.gameData.vars[32] = 0;
        v.gameData.vars[33] = 0;
        v.gameData.vars[34] = -1;
        v.gameData.vars[21] = 0;
        v.gameData.vars[22] = 0;
        v.gameData.vars[35] = 0;
        v.gameData.vars[74] = 0;
        v.gameData.vars[36] = -1;
        v.gameData.vars[37] = -1;
        v.gameData.vars[39] = -1;
        v.gameData.vars[40] = -1;
        v.gameData.vars[41] = -1;
        v.gameData.vars[42] = -1;
        v.gameData.vars[43] = -1;
        v.gameData.vars[141] = 2;
        v.gameData.vars[142] = 0;
        v.gameData.vars[44] = -1;
        v.gameData.vars[45] = 0;
        // The same origin that resetScrollState restores; moveToTown later places the hero at
        // vars[46], vars[47].
        v.gameData.vars[46] = GameData2.unitBaseStats[0][0];
        v.gameData.vars[47] = GameData2.unitBaseStats[0][1];
        v.gameData.vars[48] = 0;
        v.gameData.vars[49] = -1;
        v.gameData.vars[50] = -1;
        v.gameData.vars[60] = 0;
        v.gameData.vars[61] = 0;
        v.gameData.vars[62] = 0;
        v.gameData.vars[63] = 0;
        v.gameData.vars[65] = -1;
        v.gameData.vars[66] = -1;
        v.gameData.vars[67] = 0;
        v.gameData.vars[68] = -1;
        v.gameData.vars[69] = -1;
        v.gameData.vars[70] = 0;
        v.gameData.vars[71] = 0;
        v.gameData.vars[72] = 0;
        v.gameData.vars[73] = 0;
        v.gameData.vars[75] = 0;
        v.gameData.vars[76] = 0;
        v.gameData.vars[77] = 0;
        v.gameData.vars[78] = 0;
        v.gameData.vars[79] = 0;
        v.gameData.vars[80] = 0;
        v.gameData.vars[51] = -1;
        v.gameData.vars[52] = -1;
        v.gameData.vars[53] = -1;
        v.gameData.vars[54] = -1;
        v.gameData.vars[55] = -1;
        v.gameData.vars[56] = -1;
        v.gameData.vars[57] = -1;
        v.gameData.vars[58] = -1;
        v.gameData.vars[59] = -1;
        v.gameData.vars[168] = 0;
        v.gameData.vars[169] = 0;
        v.gameData.vars[170] = 0;
        v.gameData.vars[171] = 0;
        v.gameData.vars[172] = 0;
        v.gameData.vars[173] = 0;
        v.gameData.vars[174] = 0;
        v.gameData.vars[175] = 0;
        v.gameData.vars[176] = 0;
        // Each jobStateBase entry starts a block of four vars, and all four in every block start
        // at -1.
        for (int i = 0; i < ShopEvents.jobStateBase.length; i++) {
            for (int j = 0; j < 4; j++) {
                v.gameData.vars[ShopEvents.jobStateBase[i] + j] = -1;
            }
        }
        v.gameData.vars[105] = -1;
        v.gameData.vars[106] = -1;
        v.gameData.vars[107] = -1;
        v.gameData.vars[108] = 0;
        v.gameData.vars[109] = 0;
        v.gameData.vars[110] = 0;
        v.gameData.vars[111] = 0;
        v.gameData.vars[112] = -1;
        v.gameData.vars[113] = -1;
        v.gameData.vars[114] = -1;
        v.gameData.vars[115] = 0;
        v.gameData.vars[116] = 0;
        v.gameData.vars[117] = 0;
        v.gameData.vars[118] = 0;
        v.gameData.vars[119] = 0;
        v.gameData.vars[120] = -1;
        v.gameData.vars[121] = -1;
        v.gameData.vars[122] = -1;
        v.gameData.vars[123] = -1;
        v.gameData.vars[124] = -1;
        v.gameData.vars[125] = 0;
        v.gameData.vars[126] = -1;
        v.gameData.vars[127] = -1;
        v.gameData.vars[128] = 0;
        v.gameData.vars[130] = 0;
        v.gameData.vars[131] = 0;
        v.gameData.vars[132] = 8;
        v.gameData.vars[133] = 0;
        v.gameData.vars[134] = 0;
        v.gameData.vars[135] = 0;
        v.gameData.vars[136] = 0;
        v.gameData.vars[137] = 0;
        v.gameData.vars[138] = 0;
        v.gameData.vars[139] = 0;
        v.gameData.vars[140] = 0;
        v.gameData.vars[143] = 0;
        v.gameData.vars[144] = -1;
        v.gameData.vars[145] = -1;
        // Unit 1 starts in vars[146]. That puts it in isReserved's set and makes it the fallback
        // heir in getHeirSlot before any inheritance has happened.
        v.gameData.vars[146] = 1;
        v.gameData.vars[147] = -1;
        v.gameData.vars[151] = -1;
        v.gameData.vars[152] = -1;
        v.gameData.vars[153] = -1;
        v.gameData.vars[154] = 0;
        v.gameData.vars[155] = -1;
        v.gameData.vars[156] = -1;
        v.gameData.vars[157] = -1;
        v.gameData.vars[158] = -1;
        v.gameData.vars[159] = -1;
        v.gameData.vars[160] = 0;
        v.gameData.vars[161] = 0;
        v.gameData.vars[162] = 0;
        v.gameData.vars[163] = 0;
        v.gameData.vars[164] = 0;
        v.gameData.vars[165] = 0;
        v.gameData.vars[166] = 0;
        v.gameData.vars[167] = 0;
        v.gameData.vars[177] = 0;
        v.gameData.vars[179] = 0;
        v.gameData.vars[178] = 0;
        v.gameData.vars[181] = 0;
        v.gameData.vars[182] = 0;
        v.gameData.vars[183] = 0;
        v.gameData.vars[184] = 0;
        v.gameData.vars[185] = 0;
        v.gameData.vars[186] = 0;
        v.gameData.vars[187] = -1;
        v.gameData.vars[188] = -1;
        v.gameData.vars[189] = -1;
        v.gameData.vars[190] = 0;
        v.gameData.vars[191] = 1;
        v.gameData.vars[192] = 0;
        v.gameData.vars[193] = 0;
        v.gameData.vars[194] = 0;
        v.gameData.vars[195] = 0;
        v.gameData.vars[196] = 0;
        v.gameData.vars[197] = 0;
        v.gameData.vars[15] = 0;
        v.gameData.vars[198] = 0;
        v.gameData.vars[199] = 0;
        v.gameData.vars[200] = 0;
        v.gameData.vars[201] = 0;
        v.gameData.vars[202] = 0;
        // amounts[0] is the wallet that addMoney tracks by hundreds, amounts[14] is what
        // adjustReputation changes, and amounts[16] earns the daily interest in advanceTimeTick.
        v.gameData.amounts[0] = 0;
        v.gameData.amounts[1] = 100;
        v.gameData.amounts[2] = 0;
        v.gameData.amounts[7] = 0;
        v.gameData.amounts[6] = 0;
        v.gameData.amounts[3] = 0;
        v.gameData.amounts[4] = 0;
        v.gameData.amounts[5] = 0;
        v.gameData.amounts[8] = 0;
        v.gameData.amounts[9] = 0;
        v.gameData.amounts[10] = 0;
        v.gameData.amounts[11] = 0;
        v.gameData.amounts[12] = 0;
        v.gameData.amounts[13] = 0;
        v.gameData.amounts[14] = 100;
        v.gameData.amounts[15] = 100;
        v.gameData.amounts[16] = 0;

        // Each of the 225 units copies its 44 attrs from UnitDefaults.statTable. An active unit
        // whose unitSetup x is -1 is placed on map 0 and keeps its table position; any other
        // active unit takes map, x, y and facing from unitSetup.
        for (int i = 0; i < 225; i++) {
            for (int j = 0; j < 44; j++) {
                v.cells[i].attrs[j] = UnitDefaults.statTable[i][j];
            }
            if (v.cells[i].attrs[25] != 0) {
                if (PlayData.unitSetup[i][1] == -1) {
                    v.cells[i].attrs[28] = 0;
                } else {
                    v.cells[i].attrs[28] = PlayData.unitSetup[i][0];
                    v.cells[i].attrs[0] = PlayData.unitSetup[i][1];
                    v.cells[i].attrs[1] = PlayData.unitSetup[i][2];
                    v.cells[i].attrs[2] = PlayData.unitSetup[i][3];
                }
            }
            // counters[0] holds the unit's money (changeMoney and retireUnit adjust it) and
            // counters[1] its experience.
            v.cells[i].counters[0] = UnitDefaults.costTable[i][0];
            // Experience starts at the floor for the current level, (level-1)*10. For level 3 that
            // is 20, and levelUpUnit levels up at level*10.
            v.cells[i].counters[1] = (v.cells[i].attrs[9] - 1) * 10;
        }
        // This must come after the attrs copy, because rollUnitSchedules reads attrs[22] to find
        // job holders.
        rollUnitSchedules(v);

        // Direct writes to playerItems skip addItem, so the itemAvailable marks for these items
        // are set in the loop further down.
        v.gameData.playerItems[0] = 10;
        v.gameData.playerItems[1] = 4;
        v.gameData.playerItems[3] = 8;
        v.gameData.playerItems[238] = 3;
        v.gameData.playerItems[217] = 10;
        v.gameData.playerItems[313] = 1;
        v.gameData.playerItems[317] = 1;
        v.gameData.playerItems[153] = 3;

        //アイテム付加
        addItem(v, 6, 260, 10);
        addItem(v, 24, 359, 1);
        addItem(v, 32, 360, 1);
        addItem(v, 28, 361, 1);
        addItem(v, 46, 362, 1);
        addItem(v, 47, 363, 1);
        addItem(v, 54, 364, 1);
        addItem(v, 9, 365, 1);
        addItem(v, 73, 294, 1);

        addItem(v, 2, 153, 10);
        addItem(v, 1, 238, 10);
        addItem(v, 1, 231, 3);
        addItem(v, 28, 203, 20);
        addItem(v, 28, 204, 20);
        addItem(v, 28, 205, 20);

        // Gifts depend on PlayData.unitKinds, not on the unit number. Unit 0 is skipped and unit 1
        // starts the loop too, so only units from 2 upward are checked.
        for (int i = 2; i < 225; i++) {
            if (PlayData.unitKinds[i] == 121) {
                addItem(v, i, 213, 3);
            }
            if (PlayData.unitKinds[i] == 131 || PlayData.unitKinds[i] == 145) {
                addItem(v, i, 212, 3);
            }
        }

        // The 12 job slots start empty, with a daily rent of 5 each; advanceTimeTick charges
        // jobPay from the tenant each day.
        for (int i = 0; i < 12; i++) {
            v.gameData.jobUnits[i] = -1;
            v.gameData.jobKinds[i] = -1;
            v.gameData.jobPay[i] = 5;
        }
        v.gameData.pendingJob = -1;

        //統計データ
        for (int i = 0; i < v.gameData.tallies.length; i++) {
            v.gameData.tallies[i] = 0;
        }
        for (int i = 0; i < v.gameData.dailyTotals.length; i++) {
            v.gameData.dailyTotals[i] = 0;
        }
        for (int i = 0; i < v.gameData.monthlyTotals.length; i++) {
            v.gameData.monthlyTotals[i] = 0;
        }
        for (int i = 0; i < v.gameData.ratings.length; i++) {
            v.gameData.ratings[i] = 0;
        }
        for (int i = 0; i < v.gameData.itemOrder.length; i++) {
            v.gameData.itemOrder[i] = -1;
        }
        // Prices start in the middle of the 1..200 range that adjustPrice enforces.
        for (int i = 0; i < v.gameData.stockPrices.length; i++) {
            v.gameData.stockPrices[i] = 100;
        }

        for (int i = 0; i < v.gameData.moods.length; i++) {
            v.gameData.moods[i] = 0;
        }

        for (int i = 0; i < v.gameData.slotUnits.length; i++) {
            v.gameData.slotUnits[i] = -1;
        }

        // Generations start at 1; retireUnit and old-age resets raise them, and a grown child
        // takes the hero's value plus one.
        for (int i = 0; i < v.gameData.unitGenerations.length; i++) {
            v.gameData.unitGenerations[i] = 1;
        }

        // Keys of -1 mark free history entries for retireUnit and leave the loadMapLayer grid of
        // marks empty.
        for (int i = 0; i < v.gameData.histNames.length; i++) {
            v.gameData.histNames[i] = "";
            v.gameData.histKeys[i] = -1;
            v.gameData.histLevels[i] = -1;
            v.gameData.histFlags[i] = 0;
        }

        for (int i = 0; i < v.gameData.unitRecords.length; i++) {
            v.gameData.unitRecords[i] = 0;
        }

        for (int i = 0; i < v.gameData.unitAges.length; i++) {
            v.gameData.unitAges[i] = 0;
        }

        //出現場所設定
        for (int k = 0; k < 10; k++) {
            for (int i = 0; i < StageData2.spawnPoints[k].length; i++) {
                v.gameData.spawnTable[k][i][0] = StageData2.spawnPoints[k][i][0];
                if (i > 0) {
                    v.gameData.spawnTable[k][i][1] = StageData2.spawnPoints[k][i][1];
                }
            }
		}
		
		// Path entries follow the same layout as spawn entries, with a third value copied for each
		// point.
		for(int k=0;k<10;k++){
            for(int i=0;i<StageData2.pathPoints[k].length;i++){
                v.gameData.pathTable[k][i][0]=StageData2.pathPoints[k][i][0];
                if(i>0){
                    v.gameData.pathTable[k][i][1]=StageData2.pathPoints[k][i][1];
                    v.gameData.pathTable[k][i][2]=StageData2.pathPoints[k][i][2];
                }
            }
        }

        for (int i = 0; i < 3; i++) {
            v.gameData.guestSlots[i] = -1;
            v.gameData.guestTargets[i] = -1;
        }

        for (int i = 0; i < 12; i++) {
            v.gameData.visitorSlots[i] = -1;
            v.gameData.visitorTargets[i] = -1;
        }

        // Items the hero already owns start as available (0) and all others as -1. addItem
        // switches an entry to 0 the first time the hero gains that item.
        for (int i = 0; i < 377; i++) {
            if (v.gameData.playerItems[i] > 0) {
                v.gameData.itemAvailable[i] = 0;
            } else {
                v.gameData.itemAvailable[i] = -1;
            }
        }

        // The working price table is copied from ItemNames.ITEM_PRICES so getAdjustedPrice can
        // read per-game values.
        for (int i = 0; i < 377; i++) {
            v.gameData.baseItemValues[i] = ItemNames.ITEM_PRICES[i];
        }

        // The hero's three equipped items count as available even though they are not in
        // playerItems.
        v.gameData.itemAvailable[v.cells[0].attrs[14]] = 0;
        v.gameData.itemAvailable[v.cells[0].attrs[15]] = 0;
        v.gameData.itemAvailable[v.cells[0].attrs[16]] = 0;
    }

    /**
     * Offers item plus to unit i and equips it when it is at least as strong as the item in the
     * matching slot. Category 1 uses attrs[14], 2 uses attrs[15] and 3 uses attrs[16]; category 0
     * changes nothing. On a swap, the old item goes back into the unit's stock and one of plus is
     * removed.
     */
    static public void assignItemSlot(GameView v, int i, int plus) {
        // Returns unless terrain exemption and the item's membership in isBlockingTile agree, so
        // exempt units only take listed items and others only unlisted ones.
        if ((isTerrainExempt(v, i) && !isBlockingTile(v, plus)) || (!isTerrainExempt(v, i) && isBlockingTile(v, plus))) {
            return;
        }

        // getItemCategory decides the slot purely from the item number.
        int chara = getItemCategory(v, plus);

        switch (chara) {
            case 1:
                // For category 1, units for which isEquipType(true) holds may only take items 8,
                // 46, 47, 48 and 61. Ties count as better, so an equal item still replaces the
                // current one.
                if ((!isEquipType(v, i, true) || plus == 8 || plus == 46 || plus == 47 || plus == 48 || plus == 61) && getItemEffect(v, plus) >= getItemEffect(v, v.cells[i].attrs[14])) {
                    addItem(v, i, v.cells[i].attrs[14], 1);
                    addItem(v, i, plus, -1);
                    v.cells[i].attrs[14] = plus;
                }
                break;
            case 2:
                // getItemEffect compares the two items here; item 372's effect comes from
                // vars[177..180].
                if (getItemEffect(v, plus) >= getItemEffect(v, v.cells[i].attrs[15])) {
                    addItem(v, i, v.cells[i].attrs[15], 1);
                    addItem(v, i, plus, -1);
                    v.cells[i].attrs[15] = plus;
                }

                break;

            case 3:
                if (getItemEffect(v, plus) >= getItemEffect(v, v.cells[i].attrs[16])) {
                    addItem(v, i, v.cells[i].attrs[16], 1);
                    addItem(v, i, plus, -1);
                    v.cells[i].attrs[16] = plus;
                }

                break;
        }
    }

    /**
     * Restarts play on the town map with message s shown in state 90. resetScrollState switches to
     * map 0, the hero stands at 17,17 facing code 1, and the work is done between two fades. Music
     * track 0 starts at the end.
     */
    static public void openScreenWithMessage(GameView v, String s) {
        MessageWindow.fade(v, 0);
        // This must run before the hero is placed, because it switches vars[25] to map 0.
        resetScrollState(v);

        v.cells[0].attrs[0] = 17;
        v.cells[0].attrs[1] = 17;

        //もし２重だったら上にづらす
        if (v.cells[2].attrs[0] == 17 && v.cells[2].attrs[1] == 17) {
            v.cells[0].attrs[0]--;
        }

        // subMode, the facing and textA are set before changeState so the new state starts with
        // them in place.
        v.subMode = 0;
        v.cells[0].attrs[2] = 1;
        v.textA = s;
        v.changeState(90);

        // With vars[24] set a new building marker is chosen. Otherwise the marker in vars[36],
        // vars[37] is cleared. vars[24] is read here before the next screen can change it.
        if (v.gameData.vars[24] != 0) {
            placeRandomBuilding(v, false);
        } else {
            v.gameData.vars[36] = -1;
            v.gameData.vars[37] = -1;
        }
        // Sets vars[132] back to 8, the value initNewGame gives it.
        v.gameData.vars[132]=8;

        // Units in state 104 are moved off the map to -1,-1. advanceTimeTick counts down their
        // attrs[31] each minute.
        for (int i = 0; i < 225; i++) {
            if (v.cells[i].attrs[3] == 104) {
                v.cells[i].attrs[0] = -1;
                v.cells[i].attrs[1] = -1;
            }
        }
        // playSound2 runs after the fade-in.
        MessageWindow.fade(v, 1);
        v.playSound2(0);
    }

    /**
     * Puts every active unit other than the hero back into its routine. Job holders (attrs[22] >
     * 2) go on their patrol route and other units are re-initialised as NPCs. Held units
     * (isInMenuSlot) are left alone, and for non-job units so are those in state 160. It also
     * clears the slot vars from 81 upward. With onSv the work is wrapped in a fade out and in.
     */
    static public void updateUnitsAndSlots(GameView v, boolean onSv) {
        if (onSv) {
            MessageWindow.fade(v, 0);
        }
        for (int i = 1; i < 225; i++) {
            if (v.cells[i].attrs[25] != 0) {
                // The patrol route is set even when attrs[3] is 160, since the 160 check is only
                // on the other branch.
                if (v.cells[i].attrs[22] > 2) {
                    if (!isInMenuSlot(v, i)) ShopEvents.setPatrolRoute(v, i);
                } else {
                    if (!isInMenuSlot(v, i) && v.cells[i].attrs[3] != 160){
                        ShopEvents.initNpc(v, i);
                    }
                }

                // attrs[4] and attrs[31] are cleared for every active unit, whichever branch ran.
                v.cells[i].attrs[4] = 0;
                v.cells[i].attrs[31] = 0;
            }
        }
        // Each vars[81..84] entry survives only while its unit is still in state 20. The four
        // other groups of four, at 85, 89, 93 and 101, are always cleared.
        for (int j = 0; j < 4; j++) {
            if (v.gameData.vars[j + 81] == -1 || v.cells[v.gameData.vars[j + 81]].attrs[3] != 20) {
                v.gameData.vars[j + 81] = -1;
            }
            v.gameData.vars[j + 85] = -1;
            v.gameData.vars[j + 89] = -1;
            v.gameData.vars[j + 93] = -1;
            v.gameData.vars[j + 101] = -1;
        }

        if (onSv) {
            MessageWindow.fade(v, 1);
        }
    }

    /**
     * Changes campNumber's stock of item itemno by val and reports whether the change was applied.
     * Counts are clamped to 0..32767; a stock that would go negative is set to 0 and a line is
     * printed. Units 0, 223 and 224 use flat arrays indexed by item number, so those branches
     * always return true.
     */
    static public boolean addItem(GameView v, int campNumber, int itemno, int val) {
        int itemspace = 50;

        // The itemAvailable mark is only ever raised, from -1 to 0, so an item stays listed after
        // it runs out.
        if (campNumber == 0) {
            v.gameData.playerItems[itemno] += val;
            if (v.gameData.playerItems[itemno] < 0) {
                v.gameData.playerItems[itemno] = 0;
                System.out.println("ITEM MINUS!! pl" + campNumber + " item" + itemno + " val" + val);
            } else if (v.gameData.playerItems[itemno] > 32767) {
                v.gameData.playerItems[itemno] = 32767;
            }
            if (v.gameData.playerItems[itemno] > 0 && campNumber == 0) {
                if (v.gameData.itemAvailable[itemno] < 0) {
                    v.gameData.itemAvailable[itemno] = 0;
                }
            }
            return true;
        } else if (campNumber == 223) {
            v.gameData.heirItems[itemno] += val;
            if (v.gameData.heirItems[itemno] < 0) {
                v.gameData.heirItems[itemno] = 0;
            } else if (v.gameData.heirItems[itemno] > 32767) {
                v.gameData.heirItems[itemno] = 32767;
            }
            return true;
        } else if (campNumber == 224) {
            v.gameData.secondHeirItems[itemno] += val;
            if (v.gameData.secondHeirItems[itemno] < 0) {
                v.gameData.secondHeirItems[itemno] = 0;
            } else if (v.gameData.secondHeirItems[itemno] > 32767) {
                v.gameData.secondHeirItems[itemno] = 32767;
            }
            return true;
        }

        // The first entry with a matching id is changed even if its amount is 0, so a stack that
        // ran out is refilled in its old place.
        for (int i = 0; i < itemspace; i++) {
            if (v.cells[campNumber].itemIds[i] == itemno) {
                v.cells[campNumber].itemAmounts[i] += val;
                if (v.cells[campNumber].itemAmounts[i] < 0) {
                    v.cells[campNumber].itemAmounts[i] = 0;
                    System.out.println("ITEM MINUS!! pl" + campNumber + " item" + itemno + " val" + val);
                } else if (v.cells[campNumber].itemAmounts[i] > 32767) {
                    v.cells[campNumber].itemAmounts[i] = 32767;
                }
                return true;
            }
        }

        // A removal for an item the unit has no entry for changes nothing and returns false.
        if (val < 0) {
            System.out.println("ITEM MINUS2!! pl" + campNumber + " item" + itemno + " val" + val);
            return false;
        }

        // A slot whose amount is 0 or less is free, whatever id it still holds, so the slot of a
        // stack that ran out can be taken over by another item.
        for (int i = 0; i < itemspace; i++) {
            if (v.cells[campNumber].itemAmounts[i] <= 0) {
                v.cells[campNumber].itemIds[i] = itemno;
                v.cells[campNumber].itemAmounts[i] = val;

                //アイテム番号順にソート
                for (int j = 0; j < itemspace - 1; j++) {
                    for (int k = itemspace - 1; k > j; k--) {
                        if (v.cells[campNumber].itemIds[k] < v.cells[campNumber].itemIds[k - 1]) {
                            int num = v.cells[campNumber].itemIds[k];
                            v.cells[campNumber].itemIds[k] = v.cells[campNumber].itemIds[k - 1];
                            v.cells[campNumber].itemIds[k - 1] = num;

                            num = v.cells[campNumber].itemAmounts[k];
                            v.cells[campNumber].itemAmounts[k] = v.cells[campNumber].itemAmounts[k - 1];
                            v.cells[campNumber].itemAmounts[k - 1] = num;
                        }
                    }
                }
                return true;
            }
        }

        // All 50 slots hold positive stacks of other items, so the item is not added and the
        // caller gets false.
        return false;
    }

    /** 位置ずれの先にいるキャラを探します（見つかるとslotEに入り、falseを返します）
     */
    public static boolean findUnitAtOffset(GameView v, int udex, int tile, int dx, int dy) {
        // Sets v.moveResult to a unit standing at udex's position + (dx, dy) and returns false
        // when one is found. Otherwise moveResult stays -1 and the result is isUsableTile(tile).
        // The hero (udex 0) only bumps into units on the current map. On map 0 the hero is never
        // an obstacle for others.
        boolean flag = false;
        v.moveResult = -1;
        for (int i = 0; i < 225; i++) {
            // Because && binds tighter than ||, the check reads: udex not 0, or i is 0, or unit i
            // is on the current map.
            if (udex != 0 || i == 0 || v.cells[i].attrs[28] == v.gameData.vars[25] && isOnMatchingTile(v, i)) {
                int jyotai = v.cells[i].attrs[3];
                // For movers other than the hero, units in state 0 do not block.
                if ((udex == 0 || jyotai != 0) && i != udex && v.cells[udex].attrs[0] + dx == v.cells[i].attrs[0]
                        && v.cells[udex].attrs[1] + dy == v.cells[i].attrs[1] && (v.gameData.vars[25] != 0 || i != 0)) {
                    v.moveResult = i;
                    return flag;
                }
            }
        }
        // No unit is in the way, so the tile code alone decides.
        return isUsableTile(v, tile);
    }

    /**
     * Checks a number against a fixed set; assignItemSlot passes a unit number here. Numbers
     * 145..154 count only when hero is false, so they are never true in assignItemSlot, which
     * passes true.
     */
    public static boolean isEquipType(GameView v, int n, boolean hero) {
        boolean flg = true;

        switch (n) {
            case 11:
            case 28:
            case 33:
            case 34:
            case 35:
            case 36:
            case 65:
            case 85:
            case 141:
            case 142:
            case 143:
            case 144:
                break;
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
                if (hero) {
                    flg = false;
                }
                break;
            default:
                flg = false;
                break;
        }
        return flg;
    }

    /**
     * Strength of an item for equipment comparisons. Item 372 is computed as the sum of
     * vars[177..180], each divided by 40, with a minimum of 1. For example 100, 39, 80 and 0 give
     * 2 + 0 + 2 + 0 = 4. Any other item reads ITEM_BASE_VALUES.
     */
    static public int getItemEffect(GameView v, int itemno) {
        int rtn = 0;

        if (itemno == 372) {
            rtn = v.gameData.vars[177] / 40 + v.gameData.vars[178] / 40 + v.gameData.vars[179] / 40 + v.gameData.vars[180] / 40;
            if (rtn <= 0) {
                rtn = 1;
            }
            return rtn;
        }

        // An item number outside the table, such as -1 for an empty slot, scores 0 and prints a
        // line instead of throwing.
        if (itemno >= 0 && itemno < ItemNames.ITEM_BASE_VALUES.length) {
            rtn = ItemNames.ITEM_BASE_VALUES[itemno];
        } else {
            System.out.println("getItemEffect ERROR!!!!!!!!!! " + itemno);
        }

        return rtn;
    }

    /**
     * Counts how many distinct items a holder has a positive amount of. This drives the page
     * counts in setupItemList and navigateMenuSelection. Only for the hero does the hero flag
     * widen the scan from 366 to 377 item numbers.
     */
    static public int countOwned(GameView v, int kubun, boolean hero) {
        int scan = 366;
        // For a cell holder the flag has no effect; all 50 list entries are always counted.
        if (hero) {
            scan = 377;
        }

        int cnt = 0;
        if (kubun == 0) {
            for (int i = 0; i < scan; i++) {
                if (v.gameData.playerItems[i] > 0) {
                    cnt++;
                }
            }
            return cnt;
        } else if (kubun == 223) {
            for (int i = 0; i < 366; i++) {
                if (v.gameData.heirItems[i] > 0) {
                    cnt++;
                }
            }
            return cnt;
        } else if (kubun == 224) {
            for (int i = 0; i < 366; i++) {
                if (v.gameData.secondHeirItems[i] > 0) {
                    cnt++;
                }
            }
            return cnt;
        } else {
            for (int i = 0; i < 50; i++) {
                if (v.cells[kubun].itemAmounts[i] > 0) {
                    cnt++;
                }

            }
        }
        return cnt;
    }

    /**
     * Turns one character of a map row string into a tile code. Upper-case letters give 10 and up
     * (A 10, S 28, U 30), lower-case a..z give 36..61, and the listed symbols give 62..76. The
     * GameView is not read.
     */
    static public int charToCode(GameView v, String c) {
        int rtn;

        if (c.equals("A")) {
            rtn = 10;
        } else if (c.equals("B")) {
            rtn = 11;
        } else if (c.equals("C")) {
            rtn = 12;
        } else if (c.equals("D")) {
            rtn = 13;
        } else if (c.equals("E")) {
            rtn = 14;
        } else if (c.equals("F")) {
            rtn = 15;
        } else if (c.equals("G")) {
            rtn = 16;
        } else if (c.equals("H")) {
            rtn = 17;
        } else if (c.equals("I")) {
            rtn = 18;
        } else if (c.equals("J")) {
            rtn = 19;
        } else if (c.equals("K")) {
            rtn = 20;
        } else if (c.equals("L")) {
            rtn = 21;
        } else if (c.equals("M")) {
            rtn = 22;
        } else if (c.equals("N")) {
            rtn = 23;
        } else if (c.equals("O")) {
            rtn = 24;
        } else if (c.equals("P")) {
            rtn = 25;
        } else if (c.equals("Q")) {
            rtn = 26;
        } else if (c.equals("R")) {
            rtn = 27;
        } else if (c.equals("S")) {
            rtn = 28;
        } else if (c.equals("U")) {
            rtn = 30;
        } else if (c.equals("V")) {
            rtn = 31;
        } else if (c.equals("W")) {
            rtn = 32;
        } else if (c.equals("X")) {
            rtn = 33;
        } else if (c.equals("Y")) {
            rtn = 34;
        } else if (c.equals("Z")) {
            rtn = 35;
        } else if (c.equals("a")) {
            rtn = 36;
        } else if (c.equals("b")) {
            rtn = 37;
        } else if (c.equals("c")) {
            rtn = 38;
        } else if (c.equals("d")) {
            rtn = 39;
        } else if (c.equals("e")) {
            rtn = 40;
        } else if (c.equals("f")) {
            rtn = 41;
        } else if (c.equals("g")) {
            rtn = 42;
        } else if (c.equals("h")) {
            rtn = 43;
        } else if (c.equals("i")) {
            rtn = 44;
        } else if (c.equals("j")) {
            rtn = 45;
        } else if (c.equals("k")) {
            rtn = 46;
        } else if (c.equals("l")) {
            rtn = 47;
        } else if (c.equals("m")) {
            rtn = 48;
        } else if (c.equals("n")) {
            rtn = 49;
        } else if (c.equals("o")) {
            rtn = 50;
        } else if (c.equals("p")) {
            rtn = 51;
        } else if (c.equals("q")) {
            rtn = 52;
        } else if (c.equals("r")) {
            rtn = 53;
        } else if (c.equals("s")) {
            rtn = 54;
        } else if (c.equals("t")) {
            rtn = 55;
        } else if (c.equals("u")) {
            rtn = 56;
        } else if (c.equals("v")) {
            rtn = 57;
        } else if (c.equals("w")) {
            rtn = 58;
        } else if (c.equals("x")) {
            rtn = 59;
        } else if (c.equals("y")) {
            rtn = 60;
        } else if (c.equals("z")) {
            rtn = 61;
        } else if (c.equals("!")) {
            rtn = 62;
        } else if (c.equals("#")) {
            rtn = 63;
        } else if (c.equals("$")) {
            rtn = 64;
        } else if (c.equals("(")) {
            rtn = 65;
        } else if (c.equals(")")) {
            rtn = 66;
        } else if (c.equals("*")) {
            rtn = 67;
        } else if (c.equals("+")) {
            rtn = 68;
        } else if (c.equals(",")) {
            rtn = 69;
        } else if (c.equals("-")) {
            rtn = 70;
        } else if (c.equals("&")) {
            rtn = 71;
        } else if (c.equals("=")) {
            rtn = 72;
        } else if (c.equals("~")) {
            rtn = 73;
        } else if (c.equals("|")) {
            rtn = 74;
        } else if (c.equals("[")) {
            rtn = 75;
        } else if (c.equals("]")) {
            rtn = 76;
        } else {
            // Anything else is parsed as a decimal number, so "7" becomes 7. A character that is
            // neither listed nor a digit makes Integer.valueOf throw NumberFormatException.
            rtn = Integer.valueOf(c);
        }

        return rtn;
    }

    /**
     * Clears the per-session fields on the view: counters, pending level-up display values, texts,
     * timers, flags and selections. It runs after a new game is set up and after cells are
     * replaced for a load. The flash is set to colour -1 and alpha 255, the same resting values
     * flashScreen leaves behind.
     */
    protected static void resetTransientState(GameView v) {
        v.countA = 0;

        v.targetUnit = -1;
        v.gainPower = -1;
        v.gainDex = -1;
        v.gainHp = -1;

        v.newLevel = -1;
        v.walletLevel = -1;
        v.bonusItem = -1;

        v.textA = "";
        v.textC = "";
        v.textD = "";
        v.textE = "";

        v.effectTimer = 0;
        v.animTimer = 0;
        v.messageTimer = 0;

        v.flagE = false;
        v.exitRequested = false;
        v.redrawPending = false;
        v.flagD = false;
        v.flagG = false;
        v.flagH = false;
        v.flagI = false;

        v.timeFraction = 0;
        v.stateChanging = false;
        v.selectedTarget = -1;
        v.messageDelay = 0;
        v.flashColor = -1;
        v.flashAlpha = 255;

        v.selectedA = -1;
        v.flagL = false;
        v.counterB = 0;
        v.selectedB = -1;
        v.selectedD = -1;
        v.flagQ = false;

        // cells can be null when this runs before any game exists. Unit 73's attrs[10] and
        // attrs[11], the pair levelUpUnit raises together with gainHp, are reset to 300000 each
        // time.
        if (v.cells != null) {
            v.cells[73].attrs[10] = 300000;
            v.cells[73].attrs[11] = 300000;
        }

        v.selectedC = -1;
        v.flagN = false;
        v.flagO = false;
        v.flagR = false;

        v.flagC = false;
        v.acrossCounter = false;
        v.flagT = false;
        v.flagU = false;
        v.flagV = false;
        v.flagW = false;
    }

    /**
     * Adds exp to the unit's experience and raises the level by at most one per call. Extra
     * experience is kept for later. Growth is rolled from PlayData.growthRates. The level-up is
     * only shown on screen for the hero and the three party members in vars[148..150].
     */
    public static void levelUpUnit(GameView v, int udex, int exp) {
        // counters[1] is cumulative and never reduced. For example, a level-3 unit with 28 that
        // gains 5 reaches 33, at least 3*10, and becomes level 4; it then needs 40 for level 5.
        v.cells[udex].counters[1] += exp;
        if (v.cells[udex].counters[1] >= v.cells[udex].attrs[9] * 10) {
            v.cells[udex].attrs[9]++;
            // Power gain is randomInt(rate+1) plus one more when a second roll is not 0. For
            // example, a rate of 2 gives 0..2 plus a 2-in-3 chance of +1, so 0..3. Dex uses the
            // same scheme with the second rate.
            v.gainPower = v.randomInt(PlayData.growthRates[udex][0] + 1);
            if (v.randomInt(PlayData.growthRates[udex][0] + 1) >= 1) {
                v.gainPower++;
            }
            v.gainDex = v.randomInt(PlayData.growthRates[udex][1] + 1);
            if (v.randomInt(PlayData.growthRates[udex][1] + 1) >= 1) {
                v.gainDex++;
            }
            // A level-up always grants at least one point, given to power or dex with equal odds.
            if (v.gainPower == 0 && v.gainDex == 0) {
                if (v.randomInt(2) == 0) {
                    v.gainPower++;
                } else {
                    v.gainDex++;
                }
            }
            // HP grows by 10, or by 1 for unit 72. attrs[10] and attrs[11] are raised by the same
            // amount below.
            v.gainHp = 10;
            if (udex == 72) {
                v.gainHp = 1;
            }
            // Unit 29 gets an extra 0..1 power when vars[43] is 0 or 1; every other case gets the
            // extra 0..1 in dex instead.
            if (udex == 29 && v.gameData.vars[43] <= 1) {
                v.gainPower += v.randomInt(2);
            } else {
                v.gainDex += v.randomInt(2);
            }
            v.cells[udex].attrs[12] += v.gainPower;
            v.cells[udex].attrs[13] += v.gainDex;
            v.cells[udex].attrs[11] += v.gainHp;
            v.cells[udex].attrs[10] += v.gainHp;
            // The view reads newLevel, levelUpName and the gain fields while drawFrame runs.
            // waitForFrames holds the game until the display has been seen.
            if (udex == 0 || v.gameData.vars[148] != -1 && udex == v.gameData.vars[148]
                    || v.gameData.vars[149] != -1 && udex == v.gameData.vars[149]
                    || v.gameData.vars[150] != -1 && udex == v.gameData.vars[150]) {
                v.newLevel = v.cells[udex].attrs[9];
                v.levelUpName = getUnitName(v, udex);
                v.drawFrame();
                v.playSound(1);
                MessageWindow.waitForFrames(v);
            }
            // -1 means no gain is being shown; resetTransientState and addMoney use the same
            // value.
            v.gainPower = -1;
            v.gainDex = -1;
        }
    }

    /**
     * Private, and used only by buildMaze, so fieldMap is written with rows first:
     * fieldMap[gridY][gridX].
     */
    static private void setRoadTile(GameView v, int gridX, int gridY, int road) {
        v.gameData.fieldMap[gridY][gridX] = road;
    }

    /**
     * Chooses the day's visiting unit into vars[18]. When rotateWorld is set it also steps
     * vars[19] through its cycle. handleMenuInput calls it with false for a new game, so the
     * starting value 297 stays.
     */
    public static void rollDailyVisitor(GameView v, boolean rotateWorld) {
        int udex = -1;
        int tries = 0;
        // Up to 255 draws from 1..222. A candidate must not be reserved, must have attrs[25] equal
        // to 1, and must not have unitLimits 999. If none qualifies, the last draw is kept anyway.
        while (++tries < 256) {
            udex = v.randomInt(222) + 1;
            if (!isReserved(v, udex) && v.cells[udex].attrs[25] == 1 && PlayData.unitLimits[udex] != 999) {
                break;
            }
        }
        v.gameData.vars[18] = udex;
        // The cycle is 297, 328, 245, 246, 248, 355, 228, 310 and back to 297, eight steps. Any
        // other value of vars[19] stays unchanged.
        if (rotateWorld) {
            switch (v.gameData.vars[19]) {
                case 228:
                    v.gameData.vars[19] = 310;
                    break;
                case 245:
                    v.gameData.vars[19] = 246;
                    break;
                case 246:
                    v.gameData.vars[19] = 248;
                    break;
                case 248:
                    v.gameData.vars[19] = 355;
                    break;
                case 297:
                    v.gameData.vars[19] = 328;
                    break;
                case 310:
                    v.gameData.vars[19] = 297;
                    break;
                case 328:
                    v.gameData.vars[19] = 245;
                    break;
                case 355:
                    v.gameData.vars[19] = 228;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tile code at x, y on the current map vars[25]: townMap for 0, fieldMap for 2 and buildingMap
     * for 3..9. A spawn point then reports 29 and a path point 33 in place of the stored code.
     * Off-grid coordinates return 0 at once, without the overlay checks.
     */
    public static int getTileCode(GameView v, int x, int y) {
        int code = 0;
        int map = v.gameData.vars[25];
        switch (map) {
            case 0:
                if (y >= 0 && y < v.gameData.townMap.length && x >= 0 && x < v.gameData.townMap[y].length) {
                    code = v.gameData.townMap[y][x];
                    break;
                }
                // Only reached when the coordinates are outside the map; the in-range path leaves
                // the switch with break.
                return code;
            case 1:
                // Map 1 has no grid here; its tiles come from getOuterTileCode, so this branch
                // prints and returns 0.
                System.out.println("getChikei ERROR! MAP_SOTO");
                return code;
            case 2:
                if (y >= 0 && y < v.gameData.fieldMap.length && x >= 0 && x < v.gameData.fieldMap[y].length) {
                    code = v.gameData.fieldMap[y][x];
                    break;
                }
                return code;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                if (y >= 0 && y < v.gameData.buildingMap.length && x >= 0 && x < v.gameData.buildingMap[y].length) {
                    code = v.gameData.buildingMap[y][x];
                    break;
                }
                return code;
            default:
                code = 0;
                break;
        }
        // Entry 0 of the spawn list holds the count, so points start at index 1. Points with x of
        // -1 are skipped.
        int spawnCount = v.gameData.spawnTable[map][0][0];
        for (int n = 0; n < spawnCount; n++) {
            int px = v.gameData.spawnTable[map][n + 1][0];
            int py = v.gameData.spawnTable[map][n + 1][1];
            if (px != -1 && x == px && y == py) {
                return 29;
            }
        }
        // On map 2 the path overlay is checked only while vars[65] is 9; on every other map it is
        // always checked.
        if (map != 2 || v.gameData.vars[65] == 9) {
            int pathCount = v.gameData.pathTable[map][0][0];
            for (int n = 0; n < pathCount; n++) {
                int px = v.gameData.pathTable[map][n + 1][0];
                int py = v.gameData.pathTable[map][n + 1][1];
                if (px != -1 && x == px && y == py) {
                    return 33;
                }
            }
        }
        return code;
    }

    /**
     * Handles input for the title, name entry, settings and load screens. pendingState carries the
     * key: 1 previous, 2 next, 3 and 4 the two sideways keys, 5 confirm, and anything else just
     * asks for a redraw. Each case clears pendingState at the end so a key press is acted on once.
     */
    protected static void handleMenuInput(GameView v) {
        // vars[0] holds the state number; the cases here are the early screens that changeState
        // leads to.
        switch (v.gameData.vars[0]) {
            case 1:
                // Confirm leaves state 1 for the title menu (state 2). Otherwise a redraw is
                // requested, except when frameCounter % 64 is 63.
                if (v.pendingState == 5) {
                    v.changeState(2);
                } else if (v.frameCounter % 64 != 63) {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            case 2:
                if (v.pendingState == 1) {
                    // The title menu has rows 0..5 and wraps at both ends. Row 1 is skipped when
                    // none of the four save flags is set. Moving up from 2 lands on 0, and moving
                    // down from 0 lands on 2.
                    if (--v.musicMode < 0) {
                        v.musicMode = 5;
                    }
                    // The three other ends of the skip sit in the matching checks of the next-key
                    // branch.
                    if (v.musicMode == 1 && !v.saveExists[0] && !v.saveExists[1] && !v.saveExists[2] && !v.saveExists[3]) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 5) {
                        v.musicMode = 0;
                    }
                    if (v.musicMode == 1 && !v.saveExists[0] && !v.saveExists[1] && !v.saveExists[2] && !v.saveExists[3]) {
                        v.musicMode = 2;
                    }
                } else if (v.pendingState == 5 && v.musicMode == 0) {
                    // New game: fresh GD and cells must exist before loadTownMap and initNewGame
                    // write into them. placeRandomBuilding comes after the maps because it reads
                    // tiles. State 3 then asks for the hero's name.
                    v.gameData = new GD();
                    for (int i = 0; i < 225; i++) {
                        v.cells[i] = new UnitState();
                    }
                    loadTownMap(v);
                    initNewGame(v);
                    resetTransientState(v);
                    placeRandomBuilding(v, false);
                    rollDailyVisitor(v, false);
                    v.changeState(3);
                    v.activity.startGame();
                } else if (v.pendingState == 5) {
                    switch (v.musicMode) {
                        case 1:
                            v.musicMode = 0;
                            // The list covers slots 1..3, and a fourth line reports whether slot
                            // index 3 exists. The load screen (108) lets the cursor reach that
                            // slot.
                            v.textA = buildSaveList(v);
                            if (v.saveExists[3]) {
                                String text = v.textA;
                                v.textA = text + " 4\uff1a \u4e00\u6642\u30c7\u30fc\u30bf\u3042\u308a";
                            } else {
                                String text = v.textA;
                                v.textA = text + " 4\uff1a \u4e00\u6642\u30c7\u30fc\u30bf\u7121\u3057";
                            }
                            v.changeState(108);
                            break;
                        case 2:
                            v.musicMode = 0;
                            v.changeState(7);
                            break;
                        case 3:
                            {
                                // Rows 3 and 4 hand fixed URIs to the system with ACTION_VIEW and
                                // stay on this screen.
                                Intent intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("http://portal.example/android/app/index.php"));
                                v.activity.startActivity(intent);
                                break;
                            }
                        case 4:
                            {
                                Intent intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=com.example.app"));
                                v.activity.startActivity(intent);
                                break;
                            }
                        case 5:
                            // Row 5 only sets exitRequested; the loop that reads it is elsewhere.
                            v.exitRequested = true;
                            break;
                        default:
                            break;
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            case 3:
                // flagG signals that the text field has been submitted. flagH selects whether the
                // name is the child's (true) or the hero's (false).
                if (v.flagG) {
                    String input = v.activity.editText.getText().toString();
                    // Hero naming also serves the rename from the function menu. flagI, set by row
                    // 7 there, sends control back to state 105 instead of the opening sequence.
                    if (!v.flagH) {
                        String name = MessageWindow.sanitize(input);
                        // An empty name after sanitising falls back to a fixed default, so
                        // heroName is never empty.
                        String heroName = name.equals("") ? "\u30c9\u30a6\u30de\u30eb" : name;
                        v.gameData.heroName = heroName;
                        v.gameData.syncHeroName();
                        v.drawFrame();
                        if (v.flagI) {
                            v.changeState(105);
                            break;
                        }
                        // Opening sequence: frames every 25 ms for up to 1150 ticks, about 29
                        // seconds, then state 9. stateChanging and stopAll are set before that
                        // switch.
                        MessageWindow.showAt(v, 97, 0);
                        v.countA = 0;
                        v.changeState(4);
                        v.playSound2(1);
                        MessageWindow.fade(v, 1);
                        // This loop blocks the caller until the sequence ends, and it reads
                        // pendingState directly from the input side.
                        while (true) {
                            MessageWindow.wait(v, 25L);
                            if (++v.countA > 1150) {
                                v.pendingState = 0;
                                v.flagE = false;
                                v.stopAll();
                                v.stateChanging = true;
                                v.changeState(9);
                                return;
                            }
                            // Confirm before tick 400 jumps to 400. Confirm after 460 jumps to
                            // 1150, so the next tick passes the limit. Between 400 and 460 it is
                            // only cleared. For example, presses at 100 and 470 end the sequence
                            // on the tick after the second one.
                            if (v.pendingState == 5) {
                                if (v.countA < 400) {
                                    v.countA = 400;
                                }
                                if (460 < v.countA) {
                                    v.countA = 1150;
                                }
                                v.pendingState = 0;
                            }
                            v.drawFrame();
                        }
                    }
                    // Child naming: an empty name gets one of two defaults depending on vars[43]
                    // being at most 1. The message then waits 1000 in state 92.
                    String name = MessageWindow.sanitize(input);
                    if (name.equals("")) {
                        if (v.gameData.vars[43] <= 1) {
                            name = "\u30c9\u30a6\u30bf";
                        } else {
                            name = "\u30c9\u30a6\u30e8";
                        }
                    }
                    v.gameData.childName = name;
                    v.flagH = false;
                    v.textA = v.gameData.childName
                            + "\u3068\u540d\u3065\u3051\u307e\u3057\u305f\u3002\n\u3057\u3070\u3089\u304f\u3057\u3066\u6210\u9577\u3057\u305f\u3089\u3001\n\u6226\u95d8\u306b\u51fa\u308b\u3053\u3068\u304c\u51fa\u6765\u307e\u3059\u3002";
                    v.messageDelay = 1000;
                    v.changeState(92);
                }
                break;
            case 7:
                // Settings rows 0..4 wrap. The sideways keys change speed (2..10), volume (0..10),
                // orientation and font size (each a 0/1 toggle) and the pad type, which cycles
                // 0..2.
                if (v.pendingState == 1) {
                    if (--v.musicMode < 0) {
                        v.musicMode = 4;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 4) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 3) {
                    switch (v.musicMode) {
                        case 0:
                            // Key 3 raises and key 4 lowers, using the same bounds that
                            // changeSetting applies to speed and volume.
                            if (v.gameSpeed < 10) {
                                v.gameSpeed++;
                            }
                            break;
                        case 1:
                            if (v.bgmVolume < 10) {
                                v.bgmVolume++;
                            }
                            break;
                        case 2:
                            v.activity.orientationMode = 1 - v.activity.orientationMode;
                            break;
                        case 3:
                            v.fontSize = 1 - v.fontSize;
                            break;
                        case 4:
                            if (++v.activity.padType > 2) {
                                v.activity.padType = 0;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (v.pendingState == 4) {
                    switch (v.musicMode) {
                        case 0:
                            if (v.gameSpeed > 2) {
                                v.gameSpeed--;
                            }
                            break;
                        case 1:
                            if (v.bgmVolume > 0) {
                                v.bgmVolume--;
                            }
                            break;
                        case 2:
                            v.activity.orientationMode = 1 - v.activity.orientationMode;
                            break;
                        case 3:
                            v.fontSize = 1 - v.fontSize;
                            break;
                        case 4:
                            if (--v.activity.padType < 0) {
                                v.activity.padType = 2;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (v.pendingState == 5) {
                    // Confirm stores all five settings in the game_data preferences and returns to
                    // the title menu with the cursor on row 2.
                    SharedPreferences.Editor editor = v.activity.getSharedPreferences("game_data", 0).edit();
                    editor.putInt("s_speed", v.gameSpeed);
                    editor.putInt("s_volume", v.bgmVolume);
                    editor.putInt("s_gamendir", v.activity.orientationMode);
                    editor.putInt("s_fontsize", v.fontSize);
                    editor.putInt("s_pad_type", v.activity.padType);
                    editor.commit();
                    // Font size 1 means 12 and 0 means 10; the paint is set to twice that.
                    v.musicMode = 2;
                    v.changeState(2);
                    if (v.fontSize == 1) {
                        ScreenRenderer2.fontSize = 12;
                    } else {
                        ScreenRenderer2.fontSize = 10;
                    }
                    // The text size changes at once, without waiting for the next load.
                    v.renderer.canvas.textPaint.setTextSize(ScreenRenderer2.fontSize * 2);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            case 108:
                // The load screen has rows 0..3 for slots 1..4. Confirm only acts on a slot whose
                // saveExists flag is set.
                if (v.pendingState == 1) {
                    if (--v.musicMode < 0) {
                        v.musicMode = 3;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 3) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 5 && v.saveExists[v.musicMode]) {
                    // Cells are replaced and transient state cleared before loading, so nothing
                    // from the previous session remains.
                    for (int i = 0; i < 225; i++) {
                        v.cells[i] = new UnitState();
                    }
                    resetTransientState(v);
                    try {
                        // vars[0] is forced to 5 for the frame drawn during loading and again
                        // after the load, because the loaded GD carries the state it was saved in.
                        v.gameData.vars[0] = 5;
                        v.drawFrame();
                        v.gameData = (GD) MessageWindow.loadGame(v.activity, v.musicMode * 1000);
                        v.gameData.vars[0] = 5;
                        // Keys follow saveToSlot: slot*1000 for GD and slot*1000+1 for the cell
                        // pack. A null cell is treated like a failed read.
                        PACK_PD pd = (PACK_PD) MessageWindow.loadGame(v.activity, v.musicMode * 1000 + 1);
                        for (int i = 0; i < v.cells.length; i++) {
                            v.cells[i] = pd.cells[i];
                            if (v.cells[i] == null) {
                                throw new Exception();
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure leaves a blank GD, calls startLoading and returns to the
                        // title menu with the cursor on row 1.
                        v.gameData = new GD();
                        v.activity.startLoading();
                        v.changeState(2);
                        v.musicMode = 1;
                        v.pendingState = 0;
                        break;
                    }
                    // counterB comes back from the per-slot preference that saveToSlot stores with
                    // the save.
                    v.counterB = v.activity.getSharedPreferences("game_data", 0).getInt("hiku_ypos_" + v.musicMode, 0);
                    // A save with vars[29] set, no child in vars[30] and the vars[31] counter
                    // stopped gets the counter restarted at 2. The vars[29] unit's job is
                    // released.
                    if (v.gameData.vars[29] != -1 && v.gameData.vars[31] < 0 && v.gameData.vars[30] == -1) {
                        v.gameData.vars[31] = 2;
                        releaseJob(v, v.gameData.vars[29]);
                    }
                    // The three vars 122..124 are kept only as a complete set; if any of them is
                    // negative, all three become -1.
                    if (v.gameData.vars[122] < 0 || v.gameData.vars[123] < 0 || v.gameData.vars[124] < 0) {
                        v.gameData.vars[122] = -1;
                        v.gameData.vars[123] = -1;
                        v.gameData.vars[124] = -1;
                    }
                    // On map 0 with no construction running (vars[14] below 0), unit 8 goes back
                    // to 37,16, where completeConstruction also parks it, and the pending building
                    // vars are cleared.
                    if (v.gameData.vars[25] == 0 && v.gameData.vars[14] < 0 && (v.cells[8].attrs[0] != 37 || v.cells[8].attrs[1] != 16)) {
                        v.cells[8].attrs[0] = 37;
                        v.cells[8].attrs[1] = 16;
                        v.gameData.vars[39] = -1;
                        v.gameData.vars[40] = -1;
                    }
                    // applySettings and refreshMapView run after the state change so the restored
                    // settings and map music are used.
                    v.stateChanging = true;
                    v.changeState(10);
                    v.applySettings();
                    refreshMapView(v);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Chooses a free spot on the current map for the building marker, stored in vars[36],
     * vars[37], or -1,-1 if none is found. There are 15 random tries. A spot must be tile 0 or 1,
     * must not be any unit's unitSetup home and, with awayFromHero, must not fall inside
     * isNearHero's square.
     */
    public static void placeRandomBuilding(GameView v, boolean awayFromHero) {
        v.gameData.vars[36] = -1;
        v.gameData.vars[37] = -1;
        int tries = 0;
        while (true) {
            tries++;
            // tries starts at 1 on the first pass, so the break after reaching 16 leaves 15
            // attempts.
            if (tries >= 16) {
                break;
            }
            int x;
            int y;
            // Maps 1 and any other unlisted number return at once; the marker was cleared above.
            switch (v.gameData.vars[25]) {
                case 0:
                    x = v.randomInt(29) + 9;
                    y = v.randomInt(45) + 9;
                    break;
                case 2:
                    x = v.randomInt(18) + 9;
                    y = v.randomInt(18) + 9;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    {
                        int minX = GameData2.unitBaseStats[v.gameData.vars[25]][6];
                        int maxX = GameData2.unitBaseStats[v.gameData.vars[25]][7];
                        int minY = GameData2.unitBaseStats[v.gameData.vars[25]][4];
                        int maxY = GameData2.unitBaseStats[v.gameData.vars[25]][5];
                        // Building maps take their bounds from unitBaseStats[map] (columns 6, 7
                        // for x and 4, 5 for y). x then ranges over minX+1 .. maxX-2. For example
                        // minX 10 and maxX 20 give 11 + randomInt(8), that is 11..18.
                        x = minX + v.randomInt(maxX - minX - 2) + 1;
                        y = v.randomInt(maxY - minY - 2) + minY + 1;
                        break;
                    }
                default:
                    return;
            }
            int tile = getTileCode(v, x, y);
            // Because && binds first, the spot is rejected when it is near the hero under
            // awayFromHero, or when its tile is neither 0 nor 1.
            if (awayFromHero && isNearHero(v, x, y) || tile != 0 && tile != 1) {
                continue;
            }
            boolean occupied = false;
            // Entries with a map of -1 in unitSetup are ignored; all others block their home spot.
            for (int k = 0; k < PlayData.unitSetup.length; k++) {
                if (PlayData.unitSetup[k][0] != -1 && x == PlayData.unitSetup[k][1] && y == PlayData.unitSetup[k][2]) {
                    occupied = true;
                    break;
                }
            }
            if (!occupied) {
                v.gameData.vars[36] = x;
                v.gameData.vars[37] = y;
                return;
            }
        }
        // Reached after the 15 tries fail; the marker stays cleared.
        v.gameData.vars[36] = -1;
        v.gameData.vars[37] = -1;
    }

    /**
     * True when the unit's kind is 159, 110, 162 or 120, or when its own number is in the list.
     * assignItemSlot uses it to decide which side of isBlockingTile a unit's items fall on.
     */
    public static boolean isTerrainExempt(GameView v, int udex) {
        boolean flg = true;
        if (PlayData.unitKinds[udex] != 159 && PlayData.unitKinds[udex] != 110 && PlayData.unitKinds[udex] != 162 && PlayData.unitKinds[udex] != 120) {
            switch (udex) {
                case 27:
                case 190:
                case 191:
                case 192:
                case 193:
                case 194:
                case 195:
                case 196:
                case 197:
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                case 210:
                    break;
                default:
                    flg = false;
                    break;
            }
        }
        return flg;
    }

    /**
     * Reads the outer map (map 1), where each int packs 8 tiles of 4 bits with the leftmost tile
     * in the highest nibble. Nibbles turn into tile codes, and anything off the map prints a line
     * and returns -1.
     */
    public static int getOuterTileCode(GameView v, int x, int y) {
        if (y >= 0 && y <= OuterMap.rows.length - 1 && x >= 0 && x <= OuterMap.rows[y].length * 8 - 1) {
            // 1マス4ビットで詰められた外マップから地形を取り出す
            int packed = OuterMap.rows[y][x / 8];
            // x/8 picks the int and shift = 7 - x%8 counts nibbles from the right. For example,
            // for packed 0x12345678 and x 1 the shift is 6; dividing by 16 six times leaves 0x12,
            // whose last nibble 2 gives code 123.
            int shift = 7 - x % 8;
            int rest = packed;
            // digits counts the significant hex digits. When the wanted nibble lies in the leading
            // zeros (digits below shift), it is 0 without dividing.
            int digits = 0;
            while (rest != 0) {
                rest /= 16;
                digits++;
            }
            int nibble;
            // The equal case also works: shifting out every digit leaves 0.
            if (digits >= shift) {
                for (int k = 0; k < shift; k++) {
                    packed /= 16;
                }
                nibble = packed % 16;
            } else {
                nibble = 0;
            }
            // Nibbles 1 and 7 share code 122. Nibbles 2..6 give 123..127 and 8 gives 95. Zero and
            // 9..15 fall to 25, one of the two codes isNotBlocked refuses.
            switch (nibble) {
                case 1:
                case 7:
                    return 122;
                case 2:
                    return 123;
                case 3:
                    return 124;
                case 4:
                    return 125;
                case 5:
                    return 126;
                case 6:
                    return 127;
                case 8:
                    return 95;
                default:
                    return 25;
            }
        }
        // The bounds check uses each row's own length, so rows may differ in width.
        System.out.println("getChikeiSoto range ERROR!!!!" + x + " " + y);
        return -1;
    }

    /**
     * Finishes the building once its timer vars[14] has reached 0. advanceTimeTick counts it down
     * and stops at 0, and -1 means idle. The pattern for the kind in vars[40] is stamped into
     * townMap from unit 8's position, which acts as the site's top-left corner. Then unit 8 is
     * sent home and a message is shown.
     */
    public static void completeConstruction(GameView v) {
        if (v.gameData.vars[14] == 0) {
            int x = v.cells[8].attrs[0];
            int y = v.cells[8].attrs[1];
            // The job slot vars[39] gets its kind before anything else, since both the stamping
            // and the message switch read it from jobKinds.
            v.gameData.jobKinds[v.gameData.vars[39]] = v.gameData.vars[40];
            // The row count comes from houseRows for every kind, so each pattern is read for that
            // many rows. An unknown kind leaves s empty and stamps nothing.
            for (int row = 0; row < StageData2.houseRows.length; row++) {
                String s = "";
                switch (v.gameData.jobKinds[v.gameData.vars[39]]) {
                    case 0:
                        s = StageData2.houseRows[row];
                        break;
                    case 1:
                        s = StageData2.innRows[row];
                        break;
                    case 2:
                        s = StageData2.sushiRows[row];
                        break;
                    case 3:
                        s = StageData2.cafeRows[row];
                        break;
                    case 4:
                        s = StageData2.churchRows[row];
                        break;
                    case 5:
                        s = StageData2.schoolRows[row];
                        break;
                    case 6:
                        s = StageData2.spaRows[row];
                        break;
                    default:
                        break;
                }
                // Codes are written straight into townMap with no bounds check, so the site must
                // leave room for the whole pattern.
                for (int col = 0; col < s.length(); col++) {
                    int code = charToCode(v, s.substring(col, col + 1));
                    v.gameData.townMap[y + row][x + col] = code;
                }
            }
            // Unit 8 is reset to its home at 37,16 in state 0. handleMenuInput's load repair uses
            // the same position.
            v.cells[8].attrs[0] = 37;
            v.cells[8].attrs[1] = 16;
            v.cells[8].attrs[3] = 0;
            // Each finished building gives unit 8 one experience point.
            levelUpUnit(v, 8, 1);
            // Setting -1 keeps the check at the top false until a new construction sets the timer.
            v.gameData.vars[14] = -1;
            v.gameData.vars[16]++;
            // A new marker is chosen away from the hero because the finished building may cover
            // the old spot.
            placeRandomBuilding(v, true);
            switch (v.gameData.jobKinds[v.gameData.vars[39]]) {
                case 0:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u5bb6\u304c\u5b8c\u6210\u3057\u305f\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u4eba\u306b\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                case 1:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u5bbf\u5c4b\u304c\u5b8c\u6210\u3057\u305f\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u4eba\u306b\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                case 2:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u5bff\u53f8\u5c4b\u304c\u5b8c\u6210\u3057\u305f\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u30e4\u30de\u30c8\u306e\u4eba\u306b\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                case 3:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u30e1\u30a4\u30c9\u55ab\u8336\u304c\u5b8c\u6210\u3057\u305f\n\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u30e1\u30a4\u30c9\u306b\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                case 4:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u6559\u4f1a\u304c\u5b8c\u6210\u3057\u305f\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u795e\u7236\u304b\u30b7\u30b9\u30bf\u30fc\u306b\n\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                case 5:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u5b66\u6821\u304c\u5b8c\u6210\u3057\u305f\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u4eba\u306b\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                case 6:
                    v.textA = "\u5efa\u8a2d\u4e2d\u306e\u6e29\u6cc9\u304c\u5b8c\u6210\u3057\u305f\u3088\u3046\u3067\u3059\uff01\n\u300c\u4f9d\u983c\u300d\u3067\u4eba\u306b\u8cb8\u3057\u307e\u3057\u3087\u3046\u3002";
                    break;
                default:
                    break;
            }
            // vars[0] is briefly set to 92 so drawFrame shows the message window, and is then
            // restored without a changeState call.
            int savedState = v.gameData.vars[0];
            v.gameData.vars[0] = 92;
            v.drawFrame();
            MessageWindow.waitForFrames(v);
            v.gameData.vars[0] = savedState;
            v.gameData.vars[39] = -1;
            v.gameData.vars[40] = -1;
        }
    }

    /**
     * Sends unit udex home. The unit enters state 4 and its target point goes in attrs[26],
     * attrs[27]. Units 0 and 1 are refused with a printed line, and so are units in state 0, 11 or
     * 12.
     */
    public static void setGoHomeTarget(GameView v, int udex) {
        if (udex < 2) {
            System.out.println("setGOHOME ERROR!1 " + udex + " " + v.cells[udex].attrs[3]);
        } else if (v.cells[udex].attrs[3] != 11 && v.cells[udex].attrs[3] != 12 && v.cells[udex].attrs[3] != 0) {
            v.cells[udex].attrs[3] = 4;
            if (udex != 6 && udex != 7 && udex != 8) {
                // A home choice below 3 is re-rolled from the unit's setup map. For example map 3
                // gives 0 or 2, map 9 gives 1 or 2, and unlisted maps keep the old value.
                if (v.cells[udex].attrs[17] < 3) {
                    switch (PlayData.unitSetup[udex][0]) {
                        case 3:
                            v.cells[udex].attrs[17] = v.randomInt(2) * 2;
                            break;
                        case 4:
                            v.cells[udex].attrs[17] = v.randomInt(2);
                            break;
                        case 5:
                            v.cells[udex].attrs[17] = 0;
                            break;
                        case 6:
                            v.cells[udex].attrs[17] = v.randomInt(2) * 2;
                            break;
                        case 7:
                            v.cells[udex].attrs[17] = 1;
                            break;
                        case 8:
                            v.cells[udex].attrs[17] = 2;
                            break;
                        case 9:
                            v.cells[udex].attrs[17] = v.randomInt(2) + 1;
                            break;
                        default:
                            break;
                    }
                }
                // Job holders always head for their job slot number (attrs[22] is 3 or more),
                // overriding the roll.
                if (v.cells[udex].attrs[22] > 2) {
                    v.cells[udex].attrs[17] = v.cells[udex].attrs[22];
                }
                // Choices 0, 1 and 2 point to 20,0, 0,20 and 50,20. Job slots 3..10 share 20,20
                // and 11..14 share 31,20. Any other value keeps the previous target.
                switch (v.cells[udex].attrs[17]) {
                    case 0:
                        v.cells[udex].attrs[26] = 20;
                        v.cells[udex].attrs[27] = 0;
                        break;
                    case 1:
                        v.cells[udex].attrs[26] = 0;
                        v.cells[udex].attrs[27] = 20;
                        break;
                    case 2:
                        v.cells[udex].attrs[26] = 50;
                        v.cells[udex].attrs[27] = 20;
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        v.cells[udex].attrs[26] = 20;
                        v.cells[udex].attrs[27] = 20;
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        v.cells[udex].attrs[26] = 31;
                        v.cells[udex].attrs[27] = 20;
                        break;
                    default:
                        break;
                }
            } else {
                // Units 6, 7 and 8 head for x from their own attrs[39] with y 20.
                v.cells[udex].attrs[26] = v.cells[udex].attrs[39];
                v.cells[udex].attrs[27] = 20;
            }
        } else {
            System.out.println("setGOHOME ERROR!2 " + udex + " " + v.cells[udex].attrs[3]);
        }
    }

    /**
     * Stores the six play settings in game_data, calls applySettings so they take effect, and
     * optionally restarts the current music. The track number is read before stopMusic so the same
     * track can be played again.
     */
    public static void saveSettings(GameView v, boolean restartMusic) {
        SharedPreferences.Editor editor = v.activity.getSharedPreferences("game_data", 0).edit();
        editor.putInt("s_volume", v.bgmVolume);
        editor.putInt("s_speed", v.gameSpeed);
        editor.putInt("s_mark", v.markCount);
        editor.putInt("s_jyoho", v.infoFlag);
        editor.putInt("s_ki_hana", v.kiHana);
        editor.putInt("s_battery", v.batteryLevel);
        editor.commit();
        v.applySettings();
        // Only the volume row in changeSetting asks for the restart.
        if (restartMusic) {
            int bgm = v.currentBgm;
            v.stopMusic(0);
            v.playSound2(bgm);
        }
    }

    /**
     * 機能 (105) and its screens: 107 where to save, 106 saving, 9995 the Lite notice. Rows of 105:
     * save and continue, save and quit, quit, the settings (3 mark, 4 info line, 5 trees and
     * flowers, 6 volume, 9 battery, 10 speed), 7 rename, 8 net ranking (Lite: the notice).
     */
    public static void handleFunctionMenu(GameView v) {
        // consumePending runs first, so the cancel key (flagE) returns to play (state 10) from the
        // function menu before the cursor keys are read.
        switch (v.gameData.vars[0]) {
            case 105:
                if (consumePending(v)) {
                    break;
                }
                // Rows 0..10 wrap. The sideways keys step the setting under the cursor by +1 (key
                // 3) or -1 (key 4); on rows that are not settings changeSetting does nothing.
                if (v.pendingState == 1) {
                    if (--v.musicMode < 0) {
                        v.musicMode = 10;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 10) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 3 || v.pendingState == 4) {
                    changeSetting(v, v.pendingState == 3 ? 1 : -1);
                } else if (v.pendingState == 5) {
                    // Confirm on a setting row steps it by +1. Rows 6 and 10 are skipped because a
                    // single direction would only ever raise volume or speed.
                    switch (v.musicMode) {
                        case 0:
                        case 1:
                            // cursorRow2 keeps the row: 0 continues after saving, 1 quits.
                            v.cursorRow2 = v.musicMode;
                            v.textA = buildSaveList(v);
                            v.musicMode = 0;
                            v.changeState(107);
                            break;
                        case 2:
                            quitToTitle(v);
                            break;
                        case 7:
                            // The name dialog (state 3) comes back to 105 with flagI.
                            v.flagG = false;
                            v.flagI = true;
                            v.changeState(3);
                            v.activity.startGame();
                            break;
                        case 8:
                            // Lite版: no ranking registration; the Lite notice says so.
                            v.changeState(9995);
                            break;
                        case 6:
                        case 10:
                            break;
                        default:
                            changeSetting(v, 1);
                            break;
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            // The save-slot picker has rows 0..2. Cancel goes back to 105 with the cursor restored
            // to the row that opened it.
            case 107:
                if (v.flagE) {
                    v.flagE = false;
                    v.musicMode = v.cursorRow2;
                    v.changeState(105);
                } else if (v.pendingState == 1) {
                    if (--v.musicMode < 0) {
                        v.musicMode = 2;
                    }
                } else if (v.pendingState == 2) {
                    if (++v.musicMode > 2) {
                        v.musicMode = 0;
                    }
                } else if (v.pendingState == 5) {
                    v.changeState(106);
                    v.drawFrame();
                    saveToSlot(v, v.musicMode);
                    if (v.cursorRow2 == 1) {
                        quitToTitle(v);
                    } else {
                        v.changeState(10);
                    }
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            // Cancel or confirm goes back to 105 with the cursor on row 8.
            case 9995:
                if (v.flagE || v.pendingState == 5) {
                    v.flagE = false;
                    v.musicMode = 8;
                    v.changeState(105);
                } else {
                    v.redrawPending = true;
                }
                v.pendingState = 0;
                break;
            default:
                break;
        }
    }

    /** One step of the setting on the 105 row under the cursor, stored at once. */
    private static void changeSetting(GameView v, int d) {
        // Each call takes one step and stores the result through saveSettings. Rows that are not
        // settings return early and store nothing.
        switch (v.musicMode) {
            case 3:
                v.markCount = 1 - v.markCount;
                break;
            case 4:
                // infoFlag cycles through 0..3 in either direction: adding 4 keeps the value
                // positive, so 0 - 1 becomes 3.
                v.infoFlag = (v.infoFlag + d + 4) % 4;
                break;
            case 5:
                v.kiHana = 1 - v.kiHana;
                break;
            case 6:
                // Volume is clamped to 0..10 and speed to 2..10, the same bounds as the settings
                // screen.
                v.bgmVolume = Math.max(0, Math.min(10, v.bgmVolume + d));
                break;
            case 9:
                v.batteryLevel = 1 - v.batteryLevel;
                break;
            case 10:
                v.gameSpeed = Math.max(2, Math.min(10, v.gameSpeed + d));
                break;
            default:
                return;
        }
        // Only the volume row restarts the music, so the new volume is heard straight away.
        saveSettings(v, v.musicMode == 6);
    }

    /** Slot n (0..2) as つづきから reads it: keys n*1000 and n*1000+1, data_ari_n, hiku_ypos_n. */
    private static void saveToSlot(GameView v, int n) {
        // Writes GD and the cells to the keys handleMenuInput reads: n*1000 and n*1000+1. The
        // existence flag is set only after both saveGame calls have returned.
        MessageWindow.saveGame(v.activity, v.gameData, n * 1000);
        PACK_PD pack = new PACK_PD();
        pack.cells = v.cells;
        MessageWindow.saveGame(v.activity, pack, n * 1000 + 1);
        // counterB is saved per slot and read back into counterB after a load.
        SharedPreferences.Editor editor = v.activity.getSharedPreferences("game_data", 0).edit();
        editor.putBoolean("data_ari_" + n, true);
        editor.putInt("hiku_ypos_" + n, v.counterB);
        editor.commit();
        v.saveExists[n] = true;
    }

    /**
     * stateChanging is set before changeState(1), the same order used for the other returns to the
     * title.
     */
    private static void quitToTitle(GameView v) {
        v.stopAll();
        v.stateChanging = true;
        v.changeState(1);
    }

    /**
     * Sets up the paged item list for a holder: stageIndex is the number of rows on the current
     * page, animFrame the page count and frameDelay the current page. For the hero with flagR set,
     * only itemOrder entries the hero still holds are counted. For example 23 items give 3 pages
     * and a first page of 10.
     */
    public static void setupItemList(GameView v, int udex) {
        v.musicMode = 0;
        v.frameDelay = 0;
        // itemOrder is read up to its first -1. If none of its items is still held, flagR is
        // cleared and the full list is used instead.
        if (udex == 0 && v.flagR) {
            v.stageIndex = 0;
            for (int k = 0; k < v.gameData.itemOrder.length && v.gameData.itemOrder[k] != -1; k++) {
                if (v.gameData.playerItems[v.gameData.itemOrder[k]] > 0) {
                    v.stageIndex++;
                }
            }
            if (v.stageIndex == 0) {
                v.flagR = false;
                v.stageIndex = countOwned(v, udex, true);
            }
        } else {
            v.stageIndex = countOwned(v, udex, true);
        }
        // Ceiling division by 10: 23 gives 2 with a remainder, so 3 pages.
        v.animFrame = v.stageIndex / 10;
        if (v.stageIndex % 10 != 0) {
            v.animFrame++;
        }
        // With more than one page the first page is full; a single page keeps its real count.
        if (v.animFrame > 1) {
            v.stageIndex = 10;
        }
    }

    /**
     * Lists the family units that may be chosen for the party into candidateUnits, in a fixed
     * order, with cursorCol2 as the running count of up to 6. partyMembers is reset to three empty
     * places first. With all false, 223 and the vars[146] unit must also pass isSellable.
     */
    public static void buildPartyList(GameView v, boolean all) {
        v.cursorCol2 = 0;
        v.candidateUnits = new int[6];
        v.partyMembers = new int[]{-1, -1, -1};
        if (v.gameData.vars[29] != -1) {
            v.candidateUnits[v.cursorCol2++] = v.gameData.vars[29];
        }
        if (v.gameData.vars[30] != -1) {
            v.candidateUnits[v.cursorCol2++] = v.gameData.vars[30];
        }
        // 223 counts only while vars[144] is set; isSellable(223) then fails when vars[144] is
        // above 1.
        if (v.gameData.vars[144] != -1 && (all || isSellable(v, 223))) {
            v.candidateUnits[v.cursorCol2++] = 223;
        }
        if (v.gameData.vars[146] != -1 && (all || isSellable(v, v.gameData.vars[146]))) {
            v.candidateUnits[v.cursorCol2++] = v.gameData.vars[146];
        }
        if (v.gameData.vars[145] != -1) {
            v.candidateUnits[v.cursorCol2++] = 224;
        }
        if (v.gameData.vars[147] != -1) {
            v.candidateUnits[v.cursorCol2++] = v.gameData.vars[147];
        }
    }

    /**
     * Shared cancel handling: a set flagE is cleared, play resumes in state 10 and the caller is
     * told to stop processing the key.
     */
    protected static boolean consumePending(GameView v) {
        boolean handled = false;
        if (v.flagE) {
            v.flagE = false;
            v.changeState(10);
            v.pendingState = 0;
            handled = true;
        }
        return handled;
    }

    /**
     * True when x, y lies in the 15-by-15 square centred on the hero: both offsets must be under
     * 8. For example, with the hero at 20,20, x from 13 to 27 counts.
     */
    public static boolean isNearHero(GameView v, int x, int y) {
        int dx = x - v.cells[0].attrs[0];
        int dy = y - v.cells[0].attrs[1];
        return (dx < 0 ? dx * -1 : dx) < 8 && (dy < 0 ? dy * -1 : dy) < 8;
    }

    /**
     * Maps the value passed as sprite, after resolveItemVariant, to an icon number, with 0 for
     * anything unlisted. The result is also left in v.counterA.
     */
    public static int getItemIcon(GameView v, int sprite, int udex) {
        int id = 0;
        // resolveItemVariant is called with udex and sprite in that order; family units get their
        // kind from the vars and their age variant, so the same sprite can give different icons.
        switch (resolveItemVariant(v, udex, sprite)) {
            case 77: id = 7; break;
            case 79:
                if (udex == 8) {
                    id = 41;
                    break;
                }
                if (udex == 7) {
                    id = 42;
                    break;
                }
                if (udex == 19) {
                    id = 96;
                }
                break;
            case 80:
                if (udex != 178 && udex != 179 && udex != 181) {
                    id = 1;
                    break;
                }
                id = 43;
                break;
            case 81: id = 3; break;
            case 82: id = 2; break;
            case 83: id = 27; break;
            case 84: id = 4; break;
            case 85: id = 55; break;
            case 86: id = 9; break;
            case 88: id = 46; break;
            case 89: id = 10; break;
            case 90: id = 5; break;
            case 100: id = 13; break;
            case 102: id = 48; break;
            case 103: id = 47; break;
            case 104: id = 44; break;
            case 105: id = 6; break;
            case 107: id = 8; break;
            case 108: id = 11; break;
            case 109: id = 12; break;
            case 110: id = 73; break;
            case 113: id = 56; break;
            case 114: id = 51; break;
            case 115: id = 45; break;
            case 116: id = 26; break;
            case 119: id = 14; break;
            case 120: id = 72; break;
            case 121: id = 33; break;
            case 128: id = 15; break;
            case 129: id = 39; break;
            case 130: id = 17; break;
            case 131: id = 20; break;
            case 132: id = 22; break;
            case 133: id = 23; break;
            case 137: id = 35; break;
            case 138: id = 36; break;
            case 139: id = 21; break;
            case 140: id = 24; break;
            case 141: id = 89; break;
            case 142: id = 40; break;
            case 143: id = 19; break;
            case 144: id = 18; break;
            case 145: id = 16; break;
            case 146: id = 103; break;
            case 147: id = 28; break;
            case 148: id = 54; break;
            case 149: id = 52; break;
            case 150: id = 49; break;
            case 151: id = 57; break;
            case 152: id = 53; break;
            case 153: id = 50; break;
            case 156: id = 30; break;
            case 157: id = 31; break;
            case 158:
                if (udex == 80) {
                    id = 88;
                    break;
                }
                id = 37;
                break;
            case 159: id = 74; break;
            case 160: id = 34; break;
            case 161: id = 32; break;
            case 162: id = 87; break;
            case 166: id = 95; break;
            case 173: id = 94; break;
            case 176: id = 58; break;
            case 177: id = 59; break;
            case 178: id = 60; break;
            case 179: id = 61; break;
            case 180: id = 62; break;
            case 181: id = 63; break;
            case 182: id = 64; break;
            case 183: id = 65; break;
            case 184: id = 66; break;
            case 185: id = 67; break;
            case 186: id = 68; break;
            case 187: id = 69; break;
            case 188: id = 70; break;
            case 190: id = 75; break;
            case 191: id = 76; break;
            case 192: id = 78; break;
            case 193: id = 79; break;
            case 194: id = 80; break;
            case 195: id = 81; break;
            case 196: id = 82; break;
            case 197: id = 83; break;
            case 198: id = 85; break;
            case 199: id = 84; break;
            case 200: id = 86; break;
            case 219: id = 71; break;
            case 231: id = 77; break;
            case 232: id = 25; break;
            case 235: id = 90; break;
            case 236: id = 91; break;
            case 237: id = 92; break;
            case 238: id = 93; break;
            default:
                break;
        }
        // Callers can read counterA instead of keeping the return value.
        v.counterA = id;
        return id;
    }

    /**
     * One game tick. The UI timers count down, and the clock in vars[5] gains a minute whenever
     * timeFraction passes 2520. Per-minute, 10-minute, hourly and daily work then runs from that
     * point. runTurn calls this once per turn.
     */
    static public void advanceTimeTick(GameView v) {
        if (v.effectTimer > 0) {
            v.effectTimer--;
        }
        if (v.animTimer > 0) {
            v.animTimer--;
        }
        if (v.messageTimer > 0) {
            v.messageTimer--;
        }
        // 2520 is divisible by every speed from 2 to 10, so minutes arrive evenly. For example
        // speed 10 adds 252 and gives a minute every 10 ticks, while speed 2 adds 1260 and gives
        // one every 2 ticks.
        v.timeFraction += 2520 / v.gameSpeed;
        if (v.timeFraction >= 2520) {
            v.gameData.vars[5]++;
            v.timeFraction -= 2520;
            // In state 622, cursorCol2 counts down once per game minute.
            if (v.gameData.vars[0] == 622 && v.cursorCol2 > 0) {
                v.cursorCol2--;
            }
            // Units in state 104 count attrs[31] down each minute, and every unit's unitAges entry
            // counts up.
            for (int u = 0; u < 225; u++) {
                if (v.cells[u].attrs[3] == 104) {
                    v.cells[u].attrs[31]--;
                }
                v.gameData.unitAges[u]++;
            }
            // Every 10 minutes the hunger value attrs[38] and the value attrs[37] are updated for
            // all units.
            if (v.gameData.vars[5] % 10 == 0) {
                for (int u = 0; u < 225; u++) {
                    // The warning shows when the hero's attrs[38] is 1, that is, before it reaches
                    // 0.
                    if (u == 0 && v.cells[u].attrs[38] == 1) {
                        v.textE = v.gameData.heroName + "\u306e\u6e80\u8179\u5ea6\u304c0\u306b\u4f4e\u4e0b\uff01";
                        v.messageTimer = 50;
                    }
                    // isDyingUnit decides which units lose attrs[37] below instead of regaining
                    // it.
                    boolean busy = isDyingUnit(v, u);
                    // Hunger drops every 20 minutes, when vars[5]/10 is even, and only for
                    // reserved units. The hero is spared while vars[20] or vars[170] is positive.
                    if (v.cells[u].attrs[38] > 0 && v.gameData.vars[5] / 10 % 2 == 0 && (u != 0 || v.gameData.vars[20] <= 0)
                            && (u != 0 || v.gameData.vars[170] <= 0) && isReserved(v, u)) {
                        v.cells[u].attrs[38]--;
                    }
                    // A reserved unit other than the hero whose attrs[38] is below a random 20..49
                    // eats one food. The search starts at a random index among items 249..255 and
                    // wraps, and the first held food adds its tierStartValues amount.
                    if (u != 0 && v.cells[u].attrs[38] < v.randomInt(30) + 20 && isReserved(v, u)) {
                        // food stays an index of 0..6 until a match; 249 is added only when the
                        // item is removed.
                        int food = v.randomInt(7);
                        for (int k = 0; k < 7; k++) {
                            if (getItemCount(v, u, food + 249) > 0) {
                                v.cells[u].attrs[38] += GameData2.tierStartValues[food];
                                food += 249;
                                addItem(v, u, food, -1);
                                break;
                            }
                            if (++food > 6) {
                                food = 0;
                            }
                        }
                    }
                    // Busy units lose 1 attrs[37] each 10 minutes, the hero 2 while holding item
                    // 307, and the value stops at 0.
                    if (u == 0 && busy) {
                        v.cells[u].attrs[37]--;
                        if (getItemCount(v, 0, 307) > 0) {
                            v.cells[u].attrs[37]--;
                        }
                        if (v.cells[u].attrs[37] < 0) {
                            v.cells[u].attrs[37] = 0;
                        }
                    } else if (busy) {
                        // Other busy units lose 1 with the same floor of 0.
                        v.cells[u].attrs[37]--;
                        if (v.cells[u].attrs[37] < 0) {
                            v.cells[u].attrs[37] = 0;
                        }
                    } else if ((v.gameData.vars[5] % 100 / 10 == 3 || v.gameData.vars[5] % 100 / 10 == 6)
                            && v.cells[u].attrs[37] < 100) {
                        // Idle units below 100 regain 1 at minutes 30 and 60. The 10-minute block
                        // runs before the hour rolls over, so minute 60 is still seen. For the
                        // hero, vars[130] limits this to minute 60 and vars[172] cancels the
                        // minute-30 point.
                        if (u == 0 && v.gameData.vars[130] > 0) {
                            if (v.gameData.vars[5] % 100 / 10 == 6) {
                                v.cells[u].attrs[37]++;
                            }
                        } else {
                            v.cells[u].attrs[37]++;
                            if (v.gameData.vars[5] % 100 / 10 == 3 && u == 0 && v.gameData.vars[172] > 0) {
                                v.cells[u].attrs[37]--;
                            }
                        }
                    }
                }
            }
            // Per-minute countdowns that stop at 0.
            if (v.gameData.vars[9] > 0) {
                v.gameData.vars[9]--;
            }
            if (v.gameData.vars[115] > 0) {
                v.gameData.vars[115]--;
            }
            if (v.gameData.vars[154] > 0) {
                v.gameData.vars[154]--;
            }
            if (v.gameData.vars[160] > 0) {
                v.gameData.vars[160]--;
            }
            if (v.gameData.vars[13] > 0) {
                v.gameData.vars[13]--;
            }
            if (v.gameData.vars[14] > 0) {
                v.gameData.vars[14]--;
            }
            if (v.gameData.vars[42] > 0) {
                v.gameData.vars[42]--;
            }
            if (v.gameData.vars[108] > 0) {
                v.gameData.vars[108]--;
            }
            if (v.gameData.vars[156] > 0) {
                v.gameData.vars[156]--;
            }
            if (v.gameData.vars[190] > 0) {
                v.gameData.vars[190]--;
            }
            // 忍者への依頼の結果
            if (v.gameData.vars[128] > 0 && --v.gameData.vars[128] <= 0) {
                // Unit 38's level lowers two of the three failure rolls: a 1-in-4 roll that needs
                // level below randomInt(20), and a 1-in-16 roll that needs level below
                // randomInt(100). The 1-in-20 roll always applies. Level 20 or more removes the
                // first roll.
                int ninjaLevel = v.cells[38].attrs[9];
                int failed;
                if (v.randomInt(4) == 0 && ninjaLevel < v.randomInt(20)) {
                    failed = 1;
                } else {
                    failed = 0;
                }
                if (v.randomInt(16) == 0 && ninjaLevel < v.randomInt(100)) {
                    failed = 1;
                }
                if (v.randomInt(20) == 0) {
                    failed = 1;
                }
                // vars[126] holds the kind of job: 0 steal, 1 start a boom for item vars[127], 2
                // move the stock of shop vars[127].
                switch (v.gameData.vars[126]) {
                    case 0:
                        {
                            int tries = 0;
                            int bestCount = -1;
                            int bestValue = -1;
                            int bestItem = -1;
                            int bestUnit = -1;
                            // 16 draws of a unit from 1..224 and a random item it holds. The best
                            // so far is kept: the highest price when vars[127] is 0, otherwise the
                            // largest count. A draw that is no better copies the previous best
                            // back, so bestUnit and bestItem always hold the leader.
                            while (tries < 16) {
                                int unit = v.randomInt(224) + 1;
                                int item = pickStockedItem(v, unit);
                                if (item != -1) {
                                    // In price mode the count taken is the whole stack of the
                                    // chosen item.
                                    if (v.gameData.vars[127] == 0) {
                                        if (ItemNames.ITEM_PRICES[item] > bestValue) {
                                            bestValue = ItemNames.ITEM_PRICES[item];
                                            bestCount = getItemCount(v, unit, item);
                                        } else {
                                            item = bestItem;
                                            unit = bestUnit;
                                        }
                                    } else if (getItemCount(v, unit, item) > bestCount) {
                                        bestCount = getItemCount(v, unit, item);
                                    } else {
                                        item = bestItem;
                                        unit = bestUnit;
                                    }
                                } else {
                                    item = bestItem;
                                    unit = bestUnit;
                                }
                                tries++;
                                bestUnit = unit;
                                bestItem = item;
                            }
                            // On success the whole stack moves to the hero. bestUnit of -1 means
                            // no draw found anything, which also counts as failure.
                            if (failed == 0 && bestUnit != -1) {
                                v.textC = "\u5fcd\u8005\u304c" + getUnitName(v, bestUnit) + "\u306e\n" + ItemNames.ITEM_NAMES[bestItem] + "\u3092" + bestCount
                                        + "\u500b\u596a\u3063\u305f\uff01";
                                addItem(v, 0, bestItem, bestCount);
                                addItem(v, bestUnit, bestItem, -bestCount);
                                break;
                            }
                            v.textC = "\u5fcd\u8005\u306e\u76d7\u307f\u306e\u4f9d\u983c\u306f\u5931\u6557\u3057\u307e\u3057\u305f\u3002";
                            break;
                        }
                    case 1:
                        // A boom lasts 3..5 days; the daily block counts vars[121] down.
                        if (failed == 0) {
                            v.textC = "\u5fcd\u8005\u304c" + ItemNames.ITEM_NAMES[v.gameData.vars[127]]
                                    + "\u3092\n\u30d6\u30fc\u30e0\u306b\u3057\u307e\u3057\u305f\uff01";
                            v.gameData.vars[120] = v.gameData.vars[127];
                            v.gameData.vars[121] = v.randomInt(3) + 3;
                            break;
                        }
                        v.textC = "\u5fcd\u8005\u306e\u30d6\u30fc\u30e0\u306e\u4f9d\u983c\u306f\u5931\u6557\u3057\u307e\u3057\u305f\u3002";
                        break;
                    case 2:
                        if (failed == 0) {
                            // The shift is +1, +2, -1 or -2. adjustPrice returns the change
                            // actually applied, so a price already at its limit returns 0 and
                            // counts as failure.
                            int delta = v.randomInt(2) == 0 ? v.randomInt(2) + 1 : -(v.randomInt(2) + 1);
                            int change = adjustPrice(v, v.gameData.vars[127], delta);
                            // change is made positive only for the message; the price itself has
                            // already moved.
                            if (change == 0) {
                                failed = 1;
                            } else {
                                String s = "\u4e0a\u3052\u305f\uff01";
                                if (change < 0) {
                                    s = "\u4e0b\u3052\u305f\uff01";
                                    change *= -1;
                                }
                                v.textC = "\u5fcd\u8005\u304c" + getShopName(v, v.gameData.vars[127]) + "\u306e\u682a\u4fa1\u3092\n"
                                        + change + "G" + s;
                            }
                        }
                        if (failed != 0) {
                            v.textC = "\u5fcd\u8005\u306e\u682a\u4fa1\u64cd\u4f5c\u306e\u4f9d\u983c\u306f\u5931\u6557\u3057\u307e\u3057\u305f\u3002";
                        }
                        break;
                    default:
                        break;
                }
                // effectTimer keeps textC on screen for 150 ticks, and the job vars are cleared so
                // nothing fires again.
                v.effectTimer = 150;
                v.gameData.vars[126] = -1;
                v.gameData.vars[127] = -1;
                levelUpUnit(v, 38, 5);
                // On map 9 unit 38 is put back at its unitSetup position.
                if (v.gameData.vars[25] == 9) {
                    v.cells[38].attrs[0] = PlayData.unitSetup[38][1];
                    v.cells[38].attrs[1] = PlayData.unitSetup[38][2];
                    v.cells[38].attrs[2] = PlayData.unitSetup[38][3];
                }
            }
            // When the minute reaches 60 it becomes the next hour: 760 becomes 800. The hourly
            // countdowns below then run.
            if (v.gameData.vars[5] % 100 == 60) {
                v.gameData.vars[5] = v.gameData.vars[5] / 100 * 100 + 100;
                if (v.gameData.vars[62] > 0) {
                    v.gameData.vars[62]--;
                }
                if (v.gameData.vars[75] > 0) {
                    v.gameData.vars[75]--;
                }
                if (v.gameData.vars[76] > 0) {
                    v.gameData.vars[76]--;
                }
                if (v.gameData.vars[77] > 0) {
                    v.gameData.vars[77]--;
                }
                if (v.gameData.vars[78] > 0) {
                    v.gameData.vars[78]--;
                }
                if (v.gameData.vars[22] > 0) {
                    v.gameData.vars[22]--;
                }
                if (v.gameData.vars[61] > 0) {
                    v.gameData.vars[61]--;
                }
                if (v.gameData.vars[72] > 0) {
                    v.gameData.vars[72]--;
                }
                if (v.gameData.vars[116] > 0) {
                    v.gameData.vars[116]--;
                }
                if (v.gameData.vars[119] > 0) {
                    v.gameData.vars[119]--;
                }
                if (v.gameData.vars[161] > 0) {
                    v.gameData.vars[161]--;
                }
                if (v.gameData.vars[162] > 0) {
                    v.gameData.vars[162]--;
                }
                if (v.gameData.vars[163] > 0) {
                    v.gameData.vars[163]--;
                }
                if (v.gameData.vars[164] > 0) {
                    v.gameData.vars[164]--;
                }
                if (v.gameData.vars[165] > 0) {
                    v.gameData.vars[165]--;
                }
                if (v.gameData.vars[166] > 0) {
                    v.gameData.vars[166]--;
                }
                if (v.gameData.vars[167] > 0) {
                    v.gameData.vars[167]--;
                }
                if (v.gameData.vars[168] > 0) {
                    v.gameData.vars[168]--;
                }
                if (v.gameData.vars[169] > 0) {
                    v.gameData.vars[169]--;
                }
                if (v.gameData.vars[170] > 0) {
                    v.gameData.vars[170]--;
                }
                if (v.gameData.vars[171] > 0) {
                    v.gameData.vars[171]--;
                }
                if (v.gameData.vars[172] > 0) {
                    v.gameData.vars[172]--;
                }
                if (v.gameData.vars[173] > 0) {
                    v.gameData.vars[173]--;
                }
                if (v.gameData.vars[174] > 0) {
                    v.gameData.vars[174]--;
                }
                if (v.gameData.vars[175] > 0) {
                    v.gameData.vars[175]--;
                }
                if (v.gameData.vars[176] > 0) {
                    v.gameData.vars[176]--;
                }
                // In era 3 the hero regains a tenth of max HP each hour while holding item 335 and
                // below max, capped at max. For example max 120 and HP 50 give 62. One 335 is used
                // up with a 1-in-4 chance.
                if (getEraIndex(v) == 3 && v.cells[0].attrs[10] < v.cells[0].attrs[11] && getItemCount(v, 0, 335) > 0) {
                    v.cells[0].attrs[10] += v.cells[0].attrs[11] / 10;
                    if (v.cells[0].attrs[10] > v.cells[0].attrs[11]) {
                        v.cells[0].attrs[10] = v.cells[0].attrs[11];
                    }
                    if (v.randomInt(4) == 0) {
                        addItem(v, 0, 335, -1);
                    }
                }
                // At 4:00 on days divisible by 10 units are sent back to their routines;
                // assignAreas runs at 4:00 every day.
                if (v.gameData.vars[4] % 10 == 0 && v.gameData.vars[5] == 400) {
                    updateUnitsAndSlots(v, false);
                }
                if (v.gameData.vars[5] == 400) {
                    ShopEvents.assignAreas(v);
                }
                // 日付の切り替わり
                if (v.gameData.vars[5] == 2400) {
                    // The clock reaches 2400 only through the hourly rollover. Day, month and year
                    // roll over using daysInMonth for the month that is ending.
                    if (++v.gameData.vars[4] > GameData2.daysInMonth[v.gameData.vars[3] - 1]) {
                        v.gameData.vars[4] = 1;
                        if (++v.gameData.vars[3] > 12) {
                            v.gameData.vars[3] = 1;
                            v.gameData.vars[2]++;
                        }
                    }
                    // vars[20] counts days, and daily counters 117, 118, 193 and 194 restart at 0.
                    if (v.gameData.vars[20] > 0) {
                        v.gameData.vars[20]--;
                    }
                    v.gameData.vars[117] = 0;
                    v.gameData.vars[118] = 0;
                    v.gameData.vars[193] = 0;
                    v.gameData.vars[194] = 0;
                    // On 1 January every history flag is cleared.
                    if (v.gameData.vars[3] == 1 && v.gameData.vars[4] == 1) {
                        for (int k = 0; k < v.gameData.histFlags.length; k++) {
                            v.gameData.histFlags[k] = 0;
                        }
                    }
                    // Savings interest is 0.1% to 0.9%, capped at 1000. For example 50000 with a
                    // draw of 4 (a factor of 5) gives 50000*5*10/10000 = 250.
                    int interest = v.gameData.amounts[16] * (v.randomInt(9) + 1) * 10 / 10000;
                    int capped = interest > 1000 ? 1000 : interest;
                    v.gameData.amounts[16] += capped;
                    // Items 366..371 are held for a number of days kept in vars[181..186]. When a
                    // count runs out, one of the item is taken back.
                    if (v.gameData.vars[181] > 0 && --v.gameData.vars[181] <= 0) {
                        addItem(v, 0, 366, -1);
                    }
                    if (v.gameData.vars[182] > 0 && --v.gameData.vars[182] <= 0) {
                        addItem(v, 0, 367, -1);
                    }
                    if (v.gameData.vars[183] > 0 && --v.gameData.vars[183] <= 0) {
                        addItem(v, 0, 368, -1);
                    }
                    if (v.gameData.vars[184] > 0 && --v.gameData.vars[184] <= 0) {
                        addItem(v, 0, 369, -1);
                    }
                    if (v.gameData.vars[185] > 0 && --v.gameData.vars[185] <= 0) {
                        addItem(v, 0, 370, -1);
                    }
                    if (v.gameData.vars[186] > 0 && --v.gameData.vars[186] <= 0) {
                        addItem(v, 0, 371, -1);
                    }
                    // Per unit: negative money is set to 0, old-age death is checked in season 3,
                    // and birthdays are applied.
                    for (int u = 0; u < 225; u++) {
                        if (v.cells[u].counters[0] < 0) {
                            v.cells[u].counters[0] = 0;
                        }
                        // Death comes when age is above a random 60..79 in season 3, for any unit
                        // isExempt does not list.
                        if (getSeasonIndex(v) == 3 && v.cells[u].attrs[21] > v.randomInt(20) + 60 && !isExempt(v, u)) {
                            if (u == 0) {
                                // With a child in the family, 685 offers the house to the child
                                // first; play goes on as the child if it is taken.
                                if (v.gameData.vars[30] != -1 && FieldEvent.askInheritance(v)) {
                                    continue;
                                }
                                // No child, or a child who was not given the house, ends the game.
                                // The title state is entered and the method returns without the
                                // rest of the day.
                                if (v.gameData.vars[30] == -1) {
                                    v.textA = "\u3042\u306a\u305f\u306f\u5bff\u547d\u3067\u4ea1\u304f\u306a\u308a\u307e\u3057\u305f\u3002\n\u5b50\u4f9b\u304c\u3044\u306a\u3044\u306e\u3067\u30b2\u30fc\u30e0\u30aa\u30fc\u30d0\u30fc\u3067\u3059\u2026";
                                } else {
                                    v.textA = "\u3042\u306a\u305f\u306f\u5bff\u547d\u3067\u4ea1\u304f\u306a\u308a\u307e\u3057\u305f\u304c\u3001\n\u5b50\u4f9b\u306b\u5f15\u7d99\u304e\u3092\u3057\u3066\u306a\u3044\u306e\u3067\n\u30b2\u30fc\u30e0\u30aa\u30fc\u30d0\u30fc\u3067\u3059\u3002";
                                }
                                v.changeState(92);
                                MessageWindow.waitForFrames(v);
                                v.stopAll();
                                v.stateChanging = true;
                                v.changeState(1);
                                return;
                            }
                            // Reserved units get a funeral through targetUnit. Other units quietly
                            // start over at age 6 as a new generation.
                            if (isReserved(v, u)) {
                                v.targetUnit = u;
                                runFuneralEvent(v);
                            } else {
                                resetUnitStats(v, u);
                                v.gameData.unitGenerations[u]++;
                            }
                        }
                        // attrs[36] holds month*100 + day, optionally with 10000 added as a flag,
                        // which a birthday clears.
                        if (isBirthday(v, u)) {
                            v.cells[u].attrs[21]++;
                            if (v.cells[u].attrs[36] >= 10000) {
                                v.cells[u].attrs[36] -= 10000;
                            }
                            if (u == 0) {
                                v.gameData.vars[131] = 0;
                            }
                        }
                    }
                    if (v.gameData.vars[130] > 0) {
                        v.gameData.vars[130]--;
                    }
                    // The clock wraps to 0, and tomorrow's schedules are rolled for that clock.
                    v.gameData.vars[5] = 0;
                    rollUnitSchedules(v);
                    // Sales are read before rent is collected, because changeMoney adds rent to
                    // vars[35] too. Reading first keeps rent out of the sales figure.
                    int sales = v.gameData.vars[35];
                    int lateUnit = -1;
                    int rentIncome = 0;
                    // Tenants pay their slot's jobPay from their own money through changeMoney.
                    // When they cannot pay, the rent is added to their arrears in attrs[24] and
                    // lateUnit is set.
                    for (int u = 2; u < 225; u++) {
                        if (v.cells[u].attrs[22] > 2) {
                            int rent = v.gameData.jobPay[v.cells[u].attrs[22] - 3];
                            // With rent 5 and 3 in hand, nothing is paid and the arrears grow by
                            // 5.
                            if (v.cells[u].counters[0] < rent) {
                                int[] attrs = v.cells[u].attrs;
                                attrs[24] = rent + attrs[24];
                                lateUnit = u;
                            } else {
                                changeMoney(v, rent);
                                v.cells[u].counters[0] -= rent;
                                rentIncome += rent;
                            }
                            // Tenants of kind-2 buildings also have their items converted, and
                            // unit 219 has its own conversion.
                            if (v.gameData.jobKinds[v.cells[u].attrs[22] - 3] == 2) {
                                ShopEvents.convertItemsToCash(v, u);
                            }
                            if (u == 219) {
                                ShopEvents.convertWasteToCoins(v, u);
                            }
                        }
                        if (v.cells[u].counters[0] < 0) {
                            v.cells[u].counters[0] = 0;
                        }
                    }
                    // amounts[8] keeps the best daily sales figure.
                    if (sales > v.gameData.amounts[8]) {
                        v.gameData.amounts[8] = sales;
                    }
                    v.gameData.vars[35] = 0;
                    v.textA = "\u672c\u65e5\u306e\u5e97\u306e\u58f2\u4e0a\u306f" + sales + "G\u3067\u3057\u305f\u3002\n";
                    // The report screen is 96 while in state 622 and 95 otherwise.
                    if (v.gameData.vars[0] == 622) {
                        v.changeState(96);
                    } else {
                        v.changeState(95);
                    }
                    if (rentIncome != 0) {
                        String text = v.textA;
                        v.textA = text + "\u5bb6\u8cc3\u53ce\u5165\u304c" + rentIncome + "G\u3042\u308a\u307e\u3057\u305f\u3002\n";
                    }
                    if (lateUnit != -1) {
                        String text = v.textA;
                        v.textA = text + "\u5bb6\u8cc3\u3092\u6ede\u7d0d\u3057\u3066\u3044\u308b\u4eba\u304c\u3044\u307e\u3059\u3002\n";
                    }
                    String text = v.textA;
                    v.textA = text + "\u672c\u65e5\u306e\u652f\u51fa\u306f" + v.gameData.vars[74] + "G\u3067\u3057\u305f\u3002\n";
                    // The hero's shop (stock 0) rises every day. When income covers spending it
                    // rises by min(ratio, 2) + 0..1, for example income 400 and spending 150 give
                    // ratio 2 and +2..3. Otherwise it rises by min(spending/income, 5) + 0..3.
                    // Zero divisors are replaced by 1.
                    if (sales + rentIncome >= v.gameData.vars[74]) {
                        int spending = v.gameData.vars[74];
                        int ratio = (sales + rentIncome) / (spending == 0 ? 1 : spending);
                        adjustPrice(v, 0, (ratio > 2 ? 2 : ratio) + v.randomInt(2));
                    } else {
                        int income = sales + rentIncome;
                        int divisor = income == 0 ? 1 : income;
                        int ratio = v.gameData.vars[74] / divisor;
                        adjustPrice(v, 0, (ratio > 5 ? 5 : ratio) + v.randomInt(4));
                    }
                    v.gameData.vars[74] = 0;
                    // Three held units sit in vars[51..53], with vars[54..56] alongside and days
                    // left in vars[57..59]. At 0 the unit is released back into its routine and
                    // all three vars are cleared.
                    for (int k = 0; k < 3; k++) {
                        int prisoner = v.gameData.vars[k + 51];
                        if (prisoner != -1 && --v.gameData.vars[k + 57] <= 0) {
                            String current = v.textA;
                            v.textA = current + PlayData.unitNames[prisoner] + "\u304c\u91c8\u653e\u3055\u308c\u307e\u3057\u305f\u3002\n";
                            v.talkStep = 0;
                            ShopEvents.initNpc(v, prisoner);
                            v.gameData.vars[k + 51] = -1;
                            v.gameData.vars[k + 54] = -1;
                            v.gameData.vars[k + 57] = -1;
                        }
                    }
                    // Unit 117 turns each pair of items 238 and 232 into one 268 until either runs
                    // out. For example 3 and 2 give two 268 and leave one 238.
                    while (getItemCount(v, 117, 238) > 0) {
                        if (getItemCount(v, 117, 232) > 0) {
                            addItem(v, 117, 238, -1);
                            addItem(v, 117, 232, -1);
                            addItem(v, 117, 268, 1);
                        }
                        if (getItemCount(v, 117, 232) <= 0) {
                            break;
                        }
                    }
                    // Unit 115 gets one more item 322 when it holds fewer than a random 3..5.
                    if (getItemCount(v, 115, 322) < v.randomInt(3) + 3) {
                        addItem(v, 115, 322, 1);
                    }
                    // A running boom counts its days down; with none running, a new one starts
                    // with a 1-in-20 chance for a random ingredient, lasting 1..4 days.
                    if (v.gameData.vars[120] != -1) {
                        if (--v.gameData.vars[121] <= 0) {
                            String current = v.textA;
                            v.textA = current + ItemNames.ITEM_NAMES[v.gameData.vars[120]]
                                    + "\u30d6\u30fc\u30e0\u304c\u7d42\u308f\u308a\u307e\u3057\u305f\u3002\n";
                            v.gameData.vars[120] = -1;
                            v.gameData.vars[121] = -1;
                        }
                    } else if (v.randomInt(20) == 0) {
                        v.gameData.vars[120] = ItemNames.INGREDIENT_ITEM_IDS[v.randomInt(ItemNames.INGREDIENT_ITEM_IDS.length)];
                        v.gameData.vars[121] = v.randomInt(4) + 1;
                        String current = v.textA;
                        v.textA = current + ItemNames.ITEM_NAMES[v.gameData.vars[120]]
                                + "\u304c\u30d6\u30fc\u30e0\u306e\u3088\u3046\u3067\u3059\uff01\n\u8cb7\u3044\u6c42\u3081\u308b\u4eba\u304c\u591a\u304f\u8a2a\u308c\u308b\u3067\u3057\u3087\u3046\u3002\n";
                    }
                    // For each of the 26 stocks, a price above a random 100..199 crashes with a
                    // 1-in-78 chance by 71..80. The crash is reported only when vars[79] is set.
                    for (int k = 0; k < 26; k++) {
                        if (v.gameData.stockPrices[k] > v.randomInt(100) + 100 && v.randomInt(78) == 0) {
                            adjustPrice(v, k, v.randomInt(10) - 80);
                            if (v.gameData.vars[79] != 0) {
                                String current = v.textA;
                                v.textA = current + getShopName(v, k)
                                        + "\u682a\u304c\u5927\u66b4\u843d\u3057\u3066\u3001\n"
                                        + v.gameData.stockPrices[k]
                                        + "G\u307e\u3067\u4e0b\u304c\u308a\u307e\u3057\u305f\uff01\n";
                            }
                        } else {
                            // Stocks 4, 6, 5, 8 and 9 are tied to slotUnits[0..4]; while their
                            // slot is filled each rises by 1 with a 1-in-3 chance.
                            if ((v.gameData.slotUnits[0] != -1 && k == 4 || v.gameData.slotUnits[1] != -1 && k == 6
                                    || v.gameData.slotUnits[2] != -1 && k == 5 || v.gameData.slotUnits[3] != -1 && k == 8
                                    || v.gameData.slotUnits[4] != -1 && k == 9) && v.randomInt(3) == 0) {
                                adjustPrice(v, k, 1);
                            }
                            // A price below 10 gets +1..10, and every stock then takes a 1-in-4
                            // step of -4..+4.
                            if (v.gameData.stockPrices[k] < 10) {
                                adjustPrice(v, k, v.randomInt(10) + 1);
                            }
                            if (v.randomInt(4) == 0) {
                                adjustPrice(v, k, v.randomInt(9) - 4);
                            }
                        }
                    }
                    boolean grew;
                    // vars[31] counts days while it is 0 or more. At 10000 with no child name it
                    // falls back to 2, and at 10005 the child appears.
                    if (v.gameData.vars[31] >= 0) {
                        // The name check is what keeps the child from appearing before naming is
                        // done.
                        if (++v.gameData.vars[31] >= 10000 && v.gameData.childName.equals("")) {
                            v.gameData.vars[31] = 2;
                        }
                        // Any pending report is shown first, because textA is about to be replaced
                        // by the child's message.
                        if (v.gameData.vars[31] >= 10005) {
                            if (!v.textA.equals("")) {
                                v.drawFrame();
                                MessageWindow.waitForFrames(v);
                            }
                            MessageWindow.fade(v, 0);
                            // Unit 29 becomes the child at 14,15 facing code 1, with default
                            // money, starting experience for its level and an empty item list.
                            v.gameData.vars[30] = 29;
                            v.cells[29].attrs[25] = 1;
                            v.cells[29].attrs[0] = 14;
                            v.cells[29].attrs[1] = 15;
                            v.cells[29].attrs[2] = 1;
                            v.cells[29].counters[0] = UnitDefaults.costTable[29][0];
                            v.cells[29].counters[1] = (v.cells[29].attrs[9] - 1) * 10;
                            for (int k = 0; k < 50; k++) {
                                v.cells[29].itemIds[k] = 0;
                                v.cells[29].itemAmounts[k] = 0;
                            }
                            // The child is one generation after the hero, and vars[31] = -1 stops
                            // the counter. vars[43] picks whether attrs[32] or attrs[33] starts at
                            // 100.
                            v.gameData.unitGenerations[29] = v.gameData.unitGenerations[0] + 1;
                            v.gameData.vars[31] = -1;
                            if (v.gameData.vars[43] <= 1) {
                                v.cells[29].attrs[32] = 100;
                            } else {
                                v.cells[29].attrs[33] = 100;
                            }
                            v.textA = v.gameData.childName
                                    + "\u304c\u7acb\u3066\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3057\u305f\u3002\n\u3053\u308c\u304b\u3089\u306f\u4e00\u7dd2\u306b\u6226\u95d8\u306b\u3082\n\u884c\u3051\u307e\u3059\u3002";
                            v.changeState(92);
                            MessageWindow.fade(v, 1);
                            MessageWindow.wait(v, 1000L);
                            MessageWindow.waitForFrames(v);
                            v.textA = "\u306a\u304a\u6226\u95d8\u306b\u53c2\u52a0\u3055\u305b\u308b\u5834\u5408\u306f\u3001\n\u5de6\u4e0a\u306e\u30e1\u30cb\u30e5\u30fc\u306e\u300c\u7d4c\u55b6\u300d\u304b\u3089\n\u300c\u30d1\u30fc\u30c6\u30a3\u30e1\u30f3\u30d0\u30fc\u30c1\u30a7\u30f3\u30b8\u300d\u3067\n\u8ffd\u52a0\u3057\u3066\u304f\u3060\u3055\u3044\u3002";
                            MessageWindow.wait(v, 1000L);
                            v.pendingState = 0;
                            grew = true;
                        } else {
                            grew = false;
                        }
                    } else {
                        grew = false;
                    }
                    if (!grew) {
                        v.drawFrame();
                        MessageWindow.wait(v, 1000L);
                        v.pendingState = 0;
                    }
                    // A random build is tried every 2 days in season 3 and every 3 days otherwise.
                    int interval = getSeasonIndex(v) >= 3 ? 2 : 3;
                    if (v.gameData.vars[4] % interval == 0) {
                        tryRandomBuild(v);
                    }
                    // Every fourth day a new marker is chosen if none is set.
                    if (v.gameData.vars[4] % 4 == 0 && v.gameData.vars[36] == -1) {
                        placeRandomBuilding(v, true);
                    }
                    // getTileCode reads the map in vars[25], so this forces map 0 to check townMap
                    // and restores the old value afterwards.
                    int savedMap = v.gameData.vars[25];
                    v.gameData.vars[25] = 0;
                    // 畑の作物の成長
                    for (int row = 0; row < v.gameData.plantTimers.length; row++) {
                        // Timer [row][col] belongs to the town tile at col+9, row+9. A timer whose
                        // tile is no longer 18 is dropped.
                        for (int col = 0; col < v.gameData.plantTimers[0].length; col++) {
                            if (v.gameData.plantTimers[row][col] > 0) {
                                if (getTileCode(v, col + 8 + 1, row + 8 + 1) != 18) {
                                    v.gameData.plantTimers[row][col] = 0;
                                } else {
                                    v.gameData.plantTimers[row][col]--;
                                    // Each decrement that lands on a multiple of 10 checks the
                                    // tens digit. 1..8 choose a grown tile that replaces the crop
                                    // and ends its timer. For example 31 becomes 30 and tile 19. A
                                    // tens digit of 9 or more changes nothing and the count
                                    // continues.
                                    if (v.gameData.plantTimers[row][col] % 10 == 0) {
                                        int tile;
                                        if (v.gameData.plantTimers[row][col] / 10 == 1) {
                                            tile = 61;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 2) {
                                            tile = 20;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 3) {
                                            tile = 19;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 4) {
                                            tile = 21;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 5) {
                                            tile = 57;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 6) {
                                            tile = 64;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 7) {
                                            tile = 8;
                                        } else if (v.gameData.plantTimers[row][col] / 10 == 8) {
                                            tile = 5;
                                        } else {
                                            tile = -1;
                                        }
                                        if (tile != -1) {
                                            v.gameData.townMap[row + 8 + 1][col + 8 + 1] = tile;
                                            v.gameData.plantTimers[row][col] = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    v.gameData.vars[25] = savedMap;
                    // Each item 330 held adds 5 of item 182 per day, through one addItem call per
                    // item.
                    int bonus = getItemCount(v, 0, 330);
                    for (int k = 0; k < bonus; k++) {
                        addItem(v, 0, 182, 5);
                    }
                }
            }
        }
    }

    /**
     * Moves through the paged list that setupItemList prepared and returns true when the key was
     * not a list key. Up and down wrap within the stageIndex rows of the page. The sideways keys
     * change the page when there is more than one, and the last page shows the remainder of
     * countOwned/10. For example 23 items give pages of 10, 10 and 3.
     */
    static public boolean navigateMenuSelection(GameView v, int udex) {
        // stageIndex must be at least 1 here, or the wrap would put the cursor at -1.
        if (v.pendingState == 1) {
            if (--v.musicMode < 0) {
                v.musicMode = v.stageIndex - 1;
            }
        } else if (v.pendingState == 2) {
            if (++v.musicMode > v.stageIndex - 1) {
                v.musicMode = 0;
            }
        } else if (v.pendingState == 4 && v.animFrame > 1) {
            v.musicMode = 0;
            v.frameDelay--;
            if (v.frameDelay < 0) {
                v.frameDelay = v.animFrame - 1;
                v.stageIndex = countOwned(v,udex, true) % 10;
                if (v.animFrame > 1 && v.stageIndex == 0) {
                    v.stageIndex = 10;
                }
            } else if (v.animFrame > 1) {
                v.stageIndex = 10;
            }
        } else if (v.pendingState == 3 && v.animFrame > 1) {
            v.musicMode = 0;
            v.frameDelay++;
            if (v.frameDelay > v.animFrame - 1) {
                v.frameDelay = 0;
                if (v.animFrame > 1) {
                    v.stageIndex = 10;
                }
            } else {
                if (v.frameDelay == v.animFrame - 1) {
                    v.stageIndex = countOwned(v,udex, true) % 10;
                    if (v.animFrame > 1 && v.stageIndex == 0) {
                        v.stageIndex = 10;
                    }
                } else {
                    v.stageIndex = 10;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /** アイテム数を返す
     */
    static public int getItemCount(GameView v, int udex, int ix) {
        // Returns the amount held. For a cell holder that is the first entry with a matching id,
        // even when it is 0, and 0 when no entry exists.
        int rtn = 0;
        if (udex == 0) {
            rtn = v.gameData.playerItems[ix];
        } else if (udex == 223) {
            rtn = v.gameData.heirItems[ix];
        } else if (udex == 224) {
            rtn = v.gameData.secondHeirItems[ix];
        } else {
            for (int i = 0; i < 50; i++) {
                if (v.cells[udex].itemIds[i] == ix) {
                    return v.cells[udex].itemAmounts[i];
                }
            }
        }
        return rtn;
    }

    /**
     * Places tile 11 on a random empty (code 0) spot of the town map, with x 9..37 and y 21..53.
     * There are up to 15 tries, and nothing changes when all fail.
     */
    static public void tryRandomBuild(GameView v) {
        int i = 0;
        int savedMap = v.gameData.vars[25];
        // vars[25] is forced to 0 so getTileCode reads townMap, including the overlays. It is
        // restored on both paths.
        v.gameData.vars[25] = 0;
        int y;
        int x;
        do {
            i++;
            if (i >= 16) {
                y = -1;
                x = -1;
                break;
            }
            // break in a do-while skips the condition, so the -1 pair never reaches getTileCode.
            x = v.randomInt(29) + 9;
            y = v.randomInt(33) + 21;
        } while (getTileCode(v, x, y) != 0);

        if (x == -1 && y == -1) {
            v.gameData.vars[25] = savedMap;
        } else {
            v.gameData.townMap[y][x] = 11;
            v.gameData.vars[25] = savedMap;
        }
    }

    /**
     * Adds plus to the wallet amounts[0]. Crossing any hundreds boundary, up or down, raises the
     * hero's power and dex by 1..2 each and HP by 10, with the display shown. For example 180 + 30
     * = 210 moves from 1 to 2 hundreds and shows walletLevel 3.
     */
    static public void addMoney(GameView v, int plus) {
        int mod = v.gameData.amounts[0] / 100;
        v.gameData.amounts[0] += plus;
        // With item 117 equipped in attrs[15], each call adds one extra, whatever plus is.
        if (v.cells[0].attrs[15] == 117) {
            v.gameData.amounts[0]++;
        }
        if (v.gameData.amounts[0] / 100 != mod) {
            v.walletLevel = v.gameData.amounts[0] / 100 + 1;
            v.gainPower = v.randomInt(2) + 1;
            v.gainDex = v.randomInt(2) + 1;
            v.gainHp = 10;
            v.cells[0].attrs[12] += v.gainPower;
            v.cells[0].attrs[13] += v.gainDex;
            v.cells[0].attrs[11] += v.gainHp;
            v.cells[0].attrs[10] += v.gainHp;

            v.drawFrame();
            v.playSound(1);
            MessageWindow.wait(v, 1000L);
            MessageWindow.waitForFrames(v);
            v.walletLevel = -1;
        }
        // The gain fields are reset to -1 even when no boundary was crossed.
        v.gainPower = -1;
        v.gainDex = -1;
    }

    /**
     * Puts the view back on map 0 at the origin from unitBaseStats[0] and clears vars[24] and
     * vars[65]. vars[49], vars[50] are moved to one step from the origin only if they were already
     * set.
     */
    static public void resetScrollState(GameView v) {
        v.gameData.vars[46] = GameData2.unitBaseStats[0][0];
        v.gameData.vars[47] = GameData2.unitBaseStats[0][1];
        v.gameData.vars[25] = 0;
        v.gameData.vars[26] = 0;

        if (v.gameData.vars[49] != -1) {
            v.gameData.vars[49] = GameData2.unitBaseStats[0][0] - 1;
            v.gameData.vars[50] = GameData2.unitBaseStats[0][1] + 1;
        }

        v.counterB = 0;
        v.gameData.vars[65] = -1;
        v.gameData.vars[24] = 0;
    }

    /**
     * Adds to attrs[19] and keeps it in 0..200; resetUnitStats sets it to 100.
     */
    static public void addStress(GameView v, int no, int add) {
        v.cells[no].attrs[19] += add;
        if (v.cells[no].attrs[19] < 0) {
            v.cells[no].attrs[19] = 0;
        } else if (v.cells[no].attrs[19] > 200) {
            v.cells[no].attrs[19] = 200;
        }
    }

    /**
     * True when the unit's map in attrs[28] is the current map vars[25].
     */
    static public boolean isOnMatchingTile(GameView v, int c) {
        return v.gameData.vars[25] == v.cells[c].attrs[28];
    }

    /** 隣接キャラを選択します
     */
    static public int findAdjacentUnit(GameView v, int c) {
        // Finds the unit in front of c, using the hero's facing even when c is not the hero. A
        // unit directly ahead is returned. When the tile ahead has one of the listed codes, a unit
        // two tiles ahead also counts and acrossCounter is set. Map 1 never has one.
        v.acrossCounter = false;
        if (v.gameData.vars[25] == 1) {
            return -1;
        }

        int mx = 0;
        int my = 0;
        // Facing 0..3 uses the same order as DIR_DX and DIR_DY.
        switch (v.cells[0].attrs[2]) {
            case 0:
                mx = 0;
                my = -1;
                break;
            case 1:
                mx = 0;
                my = 1;
                break;
            case 2:
                mx = -1;
                my = 0;
                break;
            case 3:
                mx = 1;
                my = 0;
                break;
        }

        for (int i = 0; i < 225; i++) {
            // Units are scanned in number order, so a lower-numbered unit across a listed tile is
            // found before a higher-numbered one directly ahead.
            if (i != c && v.cells[c].attrs[0] + mx == v.cells[i].attrs[0] && v.cells[c].attrs[1] + my == v.cells[i].attrs[1] && isOnMatchingTile(v, i)) {
                return i;
            } else {
                int landmark = getTileCode(v, v.cells[c].attrs[0] + mx, v.cells[c].attrs[1] + my);
                if (landmark == 7 || landmark == 47 || landmark == 48 || landmark == 49 || landmark == 44 || landmark == 45 || landmark == 46 || landmark == 4 || landmark == 54) {
                    if (i != c && v.cells[c].attrs[0] + mx * 2 == v.cells[i].attrs[0] && v.cells[c].attrs[1] + my * 2 == v.cells[i].attrs[1] && isOnMatchingTile(v, i)) {
                        v.acrossCounter = true;
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Builds the three-line list for save slots 1..3. Each existing slot is read to show its hero
     * name and the year in vars[2], padded to 5 digits. A slot whose read returns null is listed
     * as empty and its saveExists flag is cleared.
     */
    public static String buildSaveList(GameView v) {
        String s = "";
        for (int slot = 0; slot < 3; slot++) {
            String line = s + " " + (slot + 1) + "\uff1a ";
            String entry;
            if (v.saveExists[slot]) {
                // A full GD is read for each existing slot just to get the name and year.
                GD gd = (GD) MessageWindow.loadGame(v.activity, slot * 1000);
                if (gd == null) {
                    s = line + "\u30c7\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002\n";
                    v.saveExists[slot] = false;
                    continue;
                }
                String heroName = gd.heroName;
                String named = line + heroName;
                int year = gd.vars[2];
                entry = named + "\u3000\u65e5\u6570" + MessageWindow.padNumber(5, year) + "\u5e74\u76ee";
            } else {
                entry = line + "\u30c7\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3002";
            }
            s = entry + "\n";
        }
        return s;
    }

    /**
     * Setting attrs[25] to a non-zero value on an inactive unit first moves it to its unitSetup
     * map and position, so it appears at home. Other changes only store the new value.
     */
    static public void setUnitState(GameView v, int udex, int kubun) {
        if (v.cells[udex].attrs[25] == 0 && kubun != 0) {
            v.cells[udex].attrs[28] = PlayData.unitSetup[udex][0];
            v.cells[udex].attrs[0] = PlayData.unitSetup[udex][1];
            v.cells[udex].attrs[1] = PlayData.unitSetup[udex][2];
            v.cells[udex].attrs[2] = PlayData.unitSetup[udex][3];
        }
        v.cells[udex].attrs[25] = kubun;
    }

    /**
     * Returns the sprite to draw. Units 0, 29, 223 and 224 take a base from their kind var
     * (vars[143], [43], [144], [145]): 0..3 give 77, 182, 177 and 180. The result is then switched
     * to an age variant by getAgeGroup. For example a hero of kind 1 aged 10 gives 182, then 100.
     */
    static public int resolveItemVariant(GameView v, int kubun, int plus) {
        int item = plus;
        // kubun -1 skips both steps and returns plus unchanged.
        if (kubun != -1) {
            if (kubun == 0) {
                switch (v.gameData.vars[143]) {
                    case 0:
                        item = 77;
                        break;
                    case 1:
                        item = 182;
                        break;
                    case 2:
                        item = 177;
                        break;
                    case 3:
                        item = 180;
                        break;
                }
            } else if (kubun == 29) {
                switch (v.gameData.vars[43]) {
                    case 0:
                        item = 77;
                        break;
                    case 1:
                        item = 182;
                        break;
                    case 2:
                        item = 177;
                        break;
                    case 3:
                        item = 180;
                        break;
                }
            } else if (kubun == 223) {
                switch (v.gameData.vars[144]) {
                    case 0:
                        item = 77;
                        break;
                    case 1:
                        item = 182;
                        break;
                    case 2:
                        item = 177;
                        break;
                    case 3:
                        item = 180;
                        break;
                }
            } else if (kubun == 224) {
                switch (v.gameData.vars[145]) {
                    case 0:
                        item = 77;
                        break;
                    case 1:
                        item = 182;
                        break;
                    case 2:
                        item = 177;
                        break;
                    case 3:
                        item = 180;
                        break;
                }
            }

            // Units outside the family keep plus as their base but still get the age variant.
            int hyou=getAgeGroup(v, kubun);
            switch (item) {
                case 77:
                    if (hyou == 0) {
                        item = 197;
                    } else if (hyou == 2) {
                        item = 198;
                    }
                    break;
                case 79:
                    if (hyou == 0) {
                        item = 185;
                    } else if (hyou == 2) {
                        item = 186;
                    }
                    break;
                case 80:
                    if (hyou == 0) {
                        item = 183;
                    } else if (hyou == 2) {
                        item = 184;
                    }
                    break;
                case 86:
                    if (hyou == 0) {
                        item = 192;
                    } else if (hyou == 1) {
                        item = 193;
                    }
                    break;
                case 89:
                    if (hyou == 0) {
                        item = 195;
                    }
                    break;
                case 90:
                    if (hyou >= 1) {
                        item = 190;
                    }
                    break;
                case 177:
                    if (hyou == 0) {
                        item = 119;
                    } else if (hyou == 2) {
                        item = 176;
                    }
                    break;
                case 180:
                    if (hyou == 0) {
                        item = 178;
                    } else if (hyou == 2) {
                        item = 179;
                    }
                    break;
                case 182:
                    if (hyou == 0) {
                        item = 100;
                    } else if (hyou == 2) {
                        item = 181;
                    }
                    break;
                case 188:
                    if (hyou == 0) {
                        item = 219;
                    }
                    break;
            }
        }
        return item;
    }

        /** メニュー選択
         *
         * @return 結果
         */
        static public boolean navigateCursor(GameView v) {
            // Moves the cursor on a 4-column by 3-row grid, wrapping at the edges: keys 1 and 2
            // change the column, 4 moves up a row and 3 moves down. Returns false for any other
            // key so the caller can handle it.
            if (v.pendingState == 1) {
                v.cursorCol--;
                if (v.cursorCol < 0) {
                    v.cursorCol = 3;
                }
            } else if (v.pendingState == 2) {
                v.cursorCol++;
                if (v.cursorCol > 3) {
                    v.cursorCol = 0;
                }
            } else if (v.pendingState == 4) {
                v.cursorRow--;
                if (v.cursorRow < 0) {
                    v.cursorRow = 2;
                }
            } else if (v.pendingState == 3) {
                v.cursorRow++;
                if (v.cursorRow > 2) {
                    v.cursorRow = 0;
                }
            } else {
                return false;
            }
            // getMenuIndex turns the resulting position into an entry number.
            return true;
        }

        /**
         * True when a tile can be entered. -1, the code for off-map and outer-map errors, is
         * always enterable. On map 0, code 25 is enterable too. Code 7 is enterable only on map 0.
         */
        static public boolean isUsableTile(GameView v, int key) {
            boolean usable = true;
            // When this condition is false the default true stands, which covers -1 and code 25 on
            // map 0.
            if (key != -1 && (v.gameData.vars[25] != 0 || key != 25)) {
                switch (key) {
                    case 0:
                    case 1:
                    case 5:
                    case 6:
                    case 8:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 26:
                    case 30:
                    case 32:
                    case 33:
                    case 34:
                    case 36:
                    case 37:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 51:
                    case 53:
                    case 55:
                    case 57:
                    case 58:
                    case 59:
                    case 60:
                    case 61:
                    case 64:
                    case 65:
                    case 67:
                        break;
                    // Code 7 blocks on every map except the town map.
                    case 7:
                        if (v.gameData.vars[25] != 0) {
                            usable = false;
                        }
                        break;
                    default:
                        usable = false;
                        break;
                }
            }
            return usable;
        }

        /**
         * Entry number row*4 + col, giving 0..11. For example row 2, column 1 gives 9.
         */
        static public int getMenuIndex(GameView v) {
            int menuIndex = 0;
            if (v.cursorRow == 0) {
                menuIndex = v.cursorCol;
            } else if (v.cursorRow == 1) {
                menuIndex = 4 + v.cursorCol;
            } else if (v.cursorRow == 2) {
                menuIndex = 8 + v.cursorCol;
            }
            return menuIndex;
        }

        /** 株価更新
         */
        static public int adjustPrice(GameView v, int kind, int delta) {
            // Changes stock kind by delta, clamped to 1..200, and returns the change actually
            // applied. For example 195 + 10 stops at 200 and returns 5, and 3 - 5 stops at 1 and
            // returns -2.
            v.gameData.stockPrices[kind] += delta;
            if (v.gameData.stockPrices[kind] > 200) {
                delta -= v.gameData.stockPrices[kind] - 200;
                v.gameData.stockPrices[kind] = 200;
            }
            if (v.gameData.stockPrices[kind] < 1) {
                delta -= v.gameData.stockPrices[kind] - 1;
                v.gameData.stockPrices[kind] = 1;
            }
            return delta;
        }

        /**
         * Rejects only codes 25 and 125. -1 and every other code pass.
         */
        static public boolean isNotBlocked(GameView v, int key) {
            if (key == -1) {return true;}
            switch (key) {
                case 25:
                case 125:
                    return false;
            }
            return true;
        }

        /**
         * Two bands only: 0 while vars[33] is below 60 and 3 from 60 on.
         */
        static public int getSeasonIndex(GameView v) {
            return v.gameData.vars[33] < 60 ? 0 : 3;
        }

        /**
         * Keeps attrs[38] in 0..100.
         */
        static public void addHunger(GameView v, int no, int fill) {
            v.cells[no].attrs[38] += fill;
            if (v.cells[no].attrs[38] > 100) {
                v.cells[no].attrs[38] = 100;
            }
            if (v.cells[no].attrs[38] < 0) {
                v.cells[no].attrs[38] = 0;
            }
        }

        /**
         * Family members (0, 29, 223, 224) qualify unless their kind var is above 1, that is kind
         * 2 or 3. Every other unit qualifies by its unitKinds value in the list.
         */
        static public boolean isSellable(GameView v, int udex) {
            if (udex == 0) {
                if (v.gameData.vars[143] > 1) {
                    return false;
                }
            } else if (udex == 29) {
                if (v.gameData.vars[43] > 1) {
                    return false;
                }
            } else if (udex == 223) {
                if (v.gameData.vars[144] > 1) {
                    return false;
                }
            } else if (udex == 224) {
                if (v.gameData.vars[145] > 1) {
                    return false;
                }
            } else {
                switch (PlayData.unitKinds[udex]) {
                    case 77:
                    case 79:
                    case 81:
                    case 82:
                    case 83:
                    case 85:
                    case 86:
                    case 88:
                    case 100:
                    case 102:
                    case 103:
                    case 104:
                    case 107:
                    case 108:
                    case 113:
                    case 114:
                    case 116:
                    case 120:
                    case 121:
                    case 128:
                    case 131:
                    case 133:
                    case 139:
                    case 140:
                    case 141:
                    case 142:
                    case 143:
                    case 147:
                    case 148:
                    case 149:
                    case 151:
                    case 152:
                    case 157:
                    case 159:
                    case 160:
                    case 162:
                    case 163:
                    case 166:
                    case 191:
                    case 194:
                    case 199:
                    case 200:
                    case 231:
                    case 236:
                    case 237:
                    case 238:
                        return true;
                    // Kind 153 qualifies for every unit except 165.
                    case 153:
                        if (udex != 165) {
                            return true;
                        }
                        break;
                }
                return false;
            }
            return true;
        }

        /**
         * Counts the directions in which the cell two steps away is inside 9..24 and still
         * unvisited (2), and writes them to CANDIDATE_DIRS. buildMaze must read them before the
         * next call.
         */
        static private int countMazeNeighbors(GameView v, int x, int y) {
            int relCount = 0;
            for (int i = 0; i < 4; i++) {
                int nextX = DIR_DX[i] * 2 + x;
                int nextY = DIR_DY[i] * 2 + y;
                // The 9..24 bounds limit the maze to cells at odd offsets from 9, that is 9, 11,
                // ..., 23, an 8-by-8 grid.
                if (nextX >= 9 && nextY >= 9 && nextX < 25 && nextY < 25 && getRoadTile(v, nextX, nextY) == 2) {
                    CANDIDATE_DIRS[relCount] = i;
                    relCount++;
                }
            }
            return relCount;
        }

        /**
         * Rows first, matching setRoadTile.
         */
        static private int getRoadTile(GameView v, int gridX, int gridY) {
            return v.gameData.fieldMap[gridY][gridX];
        }

        /**
         * Picks the music for the current map: tracks 0, 1 and 2 for maps 0, 1 and 2, and track 3
         * for every building map.
         */
        static public void refreshMapView(GameView v) {
            switch (v.gameData.vars[25]) {
                case 0:
                    v.playSound2(0);
                    break;
                case 1:
                    v.playSound2(1);
                    break;
                case 2:
                    v.playSound2(2);
                    break;
                default:
                    v.playSound2(3);
                    break;
            }
        }

        /**
         * Excludes reserved units and a fixed list of unit numbers.
         */
        static public boolean isMovable(GameView v, int no) {
            return !isReserved(v, no) && no != 13 && no != 73 && no != 48 && no != 49 && no != 57 && no != 83 && no != 84;
        }

        /**
         * Weighted draw of 0..7 from randomInt(21): 0 and 1 have 4 chances in 21 each, 2 and 3
         * have 3, 4, 5 and 6 have 2, and 7 has 1.
         */
        static public int rollItemRarity(GameView v) {
            int k = 0;
            switch (v.randomInt(21)) {
                case 4:
                case 5:
                case 6:
                case 7:
                    k = 1;
                    break;
                case 8:
                case 9:
                case 10:
                    k = 2;
                    break;
                case 11:
                case 12:
                case 13:
                    k = 3;
                    break;
                case 14:
                case 15:
                    k = 4;
                    break;
                case 16:
                case 17:
                    k = 5;
                    break;
                case 18:
                case 19:
                    k = 6;
                    break;
                case 20:
                    k = 7;
                    break;
            }
            return k;
        }

        /**
         * Returns the first direction (up, down, left, right) whose adjacent wall cell is 3, the
         * link back to the cell this one was reached from, or 4 when there is none.
         */
        static private int findMazeExit(GameView v, int x, int y) {
            int i;
            for (i = 0; i < 4; i++) {
                int nextX = DIR_DX[i] + x;
                int nextY = DIR_DY[i] + y;
                if (nextX >= 9 && nextY >= 9 && nextX < 25 && nextY < 25 && getRoadTile(v, nextX, nextY) == 3) {
                    return i;
                }
            }
            return 4;
        }

        /**
         * True for a unit held in vars[51..53], the three places advanceTimeTick releases units
         * from.
         */
        static public boolean isInMenuSlot(GameView v, int no) {
            return v.gameData.vars[51] == no || v.gameData.vars[52] == no || v.gameData.vars[53] == no;
        }

        /**
         * 90 plus 10 per level of unit 38, capped at 500. For example level 5 gives 140, and level
         * 41 or more gives 500.
         */
        static public int getMaxPrice(GameView v) {
            int price = v.cells[38].attrs[9] * 10 + 90;
            return price <= 500 ? price : 500;
        }

        /**
         * Switches to map 1 and places the hero at vars[46], vars[47] facing code 1, between a
         * fade out and in, with track 1. A mode of -1 keeps the current state.
         */
        static public void moveToTown(GameView v, int mode) {
            MessageWindow.fade(v, 0);

            if(mode!=-1){v.changeState(mode);}
            v.animTimer = 0;
            v.subMode = 0;

            v.gameData.vars[25] = 1;
            v.cells[0].attrs[0] = v.gameData.vars[46];
            v.cells[0].attrs[1] = v.gameData.vars[47];
            v.cells[0].attrs[2] = 1;
            v.flagL = false;

            v.playSound2(1);

            MessageWindow.fade(v, 1);

        }

        /**
         * Fills every townMap cell from StageData2.backgroundRows through charToCode. Each row
         * must be at least as long as townMap's row.
         */
        static public void loadTownMap(GameView u) {
            for (int i = 0; i < u.gameData.townMap.length; i++) {
                for (int j = 0; j < u.gameData.townMap[i].length; j++) {
                    int chara = charToCode(u, StageData2.backgroundRows[i].substring(j, j + 1));
                    u.gameData.townMap[i][j] = chara;
                }
            }
        }

        /**
         * Frees the job slot of udex when attrs[22] holds one: attrs[22]-3 is the slot, so 5 means
         * slot 2. Arrears and the home choice are cleared, the count in vars[17] goes down, and
         * the unit is removed from every slotUnits entry.
         */
        static public void releaseJob(GameView u, int udex) {
            if (u.cells[udex].attrs[22] - 3 >= 0) {
                u.gameData.jobUnits[u.cells[udex].attrs[22] - 3] = -1;
                u.cells[udex].attrs[22] = 0;
                u.cells[udex].attrs[17] = 0;
                u.cells[udex].attrs[24] = 0;
                u.gameData.vars[17]--;
                for (int i = 0; i < 12; i++) {
                    if (u.gameData.slotUnits[i] == udex) {
                        u.gameData.slotUnits[i] = -1;
                    }
                }
            }
        }

        /** 画面を光らせる
         */
        static public void flashScreen(GameView v, int color) {
            // Blocking flash: alpha falls from 254 by 10 every 15 ms until 10 or below, 25 frames
            // or about 375 ms. Then one frame is drawn at 0 before the resting values are
            // restored.
            v.flashColor = color;
            v.flashAlpha = 254;

            while (v.flashAlpha > 10) {
                v.drawFrame();
                MessageWindow.wait(v, 15L);
                v.flashAlpha -= 10;
            }
            v.flashAlpha = 0;
            v.drawFrame();
            v.flashColor = -1;
            v.flashAlpha = 255;
        }

        /**
         * One turn. Monsters move first. On map 1 there is a 1-in-120 chance of an encounter,
         * which returns true without advancing time. On map 2 entities move, and state 81 after
         * that also returns true. Otherwise the clock advances and the result is false.
         */
        static public boolean runTurn(GameView v) {
            boolean encountered = true;
            MonsterAi.updateMonsters(v);

            if (v.gameData.vars[25] == 1 && v.randomInt(120) == 0) {
                v.encounterStarted=true;
                DungeonEvents.tryRandomDrop(v, 4);
            } else {
                if (v.gameData.vars[25] == 2) {
                    EntitySpawner.moveEntities(v);
                    if (v.gameData.vars[0] == 81) {
                        v.encounterStarted=true;
                        return encountered;
                    }
                }

                v.countA += 1;

                // vars[129] records the state in which the last clock step happened.
                v.gameData.vars[129] = v.gameData.vars[0];
                advanceTimeTick(v);
                encountered = false;
            }
            return encountered;
        }

        /** 家業を子供に引き継ぎます
         */
        static public void transferHouse(GameView u) {
            // Hands the family on a generation: the old hero becomes unit 223, a previous 223
            // becomes 224 (overwriting it) and the child (unit 29) becomes the hero. The hero
            // keeps the old hero's level, HP, power, dex and equipment, and the 223 record takes
            // the child's values.
            MessageWindow.fade(u, 0);

            // Only an active 223 is moved down; its name, items and kind var go to 224.
            if (u.cells[223].attrs[25] != 0) {
                for (int i = 0; i < 44; i++) {
                    u.cells[224].attrs[i] = u.cells[223].attrs[i];
                }

                for (int i = 0; i < 2; i++) {
                    u.cells[224].counters[i] = u.cells[223].counters[i];
                }
                u.gameData.secondHeirName = u.gameData.heirName;

                for (int i = 0; i < 366; i++) {
                    u.gameData.secondHeirItems[i] = u.gameData.heirItems[i];
                }

                // Copying vars[144] into vars[145] must happen before vars[144] is overwritten
                // below.
                u.gameData.vars[145] = u.gameData.vars[144];

                u.cells[224].attrs[43] = 0;
                u.gameData.unitGenerations[224] = u.gameData.unitGenerations[223];
            }

            // All of the hero's attrs are copied into 223 before the hero is overwritten, so the
            // swaps below read the old hero from 223.
            for (int i = 0; i < 44; i++) {
                u.cells[223].attrs[i] = u.cells[0].attrs[i];
            }

            // The hero's items stay in playerItems, so 223's own item array starts empty.
            u.gameData.heirName = u.gameData.heroName;
            for (int i = 0; i < 366; i++) {
                u.gameData.heirItems[i] = 0;
            }

            // vars[191] takes vars[29] when the old hero's kind var was 0 or 1, and 223 otherwise.
            if (u.gameData.vars[143] <= 1) {
                u.gameData.vars[191] = u.gameData.vars[29];
            } else {
                u.gameData.vars[191] = 223;
            }
            u.gameData.vars[144] = u.gameData.vars[143];
            u.cells[223].attrs[25] = 1;
            u.cells[223].attrs[4] = 0;
            u.cells[223].attrs[28] = 0;
            u.cells[223].attrs[19] = u.cells[29].attrs[19];
            u.cells[223].attrs[43] = 0;
            u.gameData.unitGenerations[223] = u.gameData.unitGenerations[0];

            // The hero takes the child's attrs, then gets back the old hero's stats, equipment and
            // attrs 32 and 33 from 223. 223 takes the child's in return.
            for (int i = 0; i < 44; i++) {
                u.cells[0].attrs[i] = u.cells[29].attrs[i];
            }

            u.cells[0].attrs[9] = u.cells[223].attrs[9];
            u.cells[0].attrs[10] = u.cells[223].attrs[10];
            u.cells[0].attrs[11] = u.cells[223].attrs[11];
            u.cells[0].attrs[12] = u.cells[223].attrs[12];
            u.cells[0].attrs[13] = u.cells[223].attrs[13];

            u.cells[223].attrs[9] = u.cells[29].attrs[9];
            u.cells[223].attrs[10] = u.cells[29].attrs[10];
            u.cells[223].attrs[11] = u.cells[29].attrs[11];
            u.cells[223].attrs[12] = u.cells[29].attrs[12];
            u.cells[223].attrs[13] = u.cells[29].attrs[13];

            u.cells[0].attrs[14] = u.cells[223].attrs[14];
            u.cells[0].attrs[15] = u.cells[223].attrs[15];
            u.cells[0].attrs[16] = u.cells[223].attrs[16];

            u.cells[223].attrs[14] = u.cells[29].attrs[14];
            u.cells[223].attrs[15] = u.cells[29].attrs[15];
            u.cells[223].attrs[16] = u.cells[29].attrs[16];

            u.cells[0].attrs[32] = u.cells[223].attrs[32];
            u.cells[0].attrs[33] = u.cells[223].attrs[33];
            u.cells[223].attrs[32] = u.cells[29].attrs[32];
            u.cells[223].attrs[33] = u.cells[29].attrs[33];

            // 223 takes the child's money and experience; the hero's counters are left as they
            // were.
            u.cells[223].counters[0] = u.cells[29].counters[0];
            u.cells[223].counters[1] = u.cells[29].counters[1];

            u.gameData.heroName = u.gameData.childName;
            u.gameData.syncHeroName();

            u.cells[0].attrs[3] = 0;
            u.cells[0].attrs[19] = 100;

            // The child's items go into playerItems directly, without addItem's clamping.
            for (int i = 0; i < 50; i++) {
                if (u.cells[29].itemAmounts[i] > 0) {
                    u.gameData.playerItems[u.cells[29].itemIds[i]] += u.cells[29].itemAmounts[i];
                    u.cells[29].itemAmounts[i] = 0;
                }
            }

            u.gameData.vars[143] = u.gameData.vars[43];
            u.gameData.unitGenerations[0] = u.gameData.unitGenerations[29];

            // The chain shifts down: vars[146] moves to vars[147] and vars[29] moves to vars[146].
            // Slots that are -1 leave the slot below untouched.
            if (u.gameData.vars[146] != -1) {
                u.gameData.vars[147] = u.gameData.vars[146];
                u.gameData.vars[146] = -1;
            }
            if (u.gameData.vars[29] != -1) {
                u.gameData.vars[146] = u.gameData.vars[29];
                u.gameData.vars[29] = -1;
            }

            // No child remains. Unit 29 is made inactive, moved off the map and put in state 12,
            // and the party is emptied.
            u.gameData.vars[30] = -1;
            u.gameData.vars[43] = -1;
            u.cells[29].attrs[0] = -1;
            u.cells[29].attrs[25] = 0;
            u.cells[29].attrs[3] = 12;

            u.gameData.vars[148] = -1;
            u.gameData.vars[149] = -1;
            u.gameData.vars[150] = -1;

            // attrs[23] is cleared for units 3..224; units 1 and 2 keep theirs.
            for (int k = 3; k < 225; k++) {
                u.cells[k].attrs[23] = 0;
            }

            //メッセージ
            u.textA = "家業を子供に引き継ぎました。\nこれからは" + u.gameData.heroName + "を操作します。";
            u.changeState(92);
            // Units are sent back to their routines without a second fade, since this method
            // already faded out.
            updateUnitsAndSlots(u, false);
            MessageWindow.fade(u, 1);
        }

        /**
         * Changes the hero's money by cash and records the change actually made. Positive changes
         * add to daily sales vars[35] and tallies[0]; negative ones add to daily spending vars[74]
         * and tallies[1].
         */
        static public void changeMoney(GameView v, int cash) {
            v.cells[0].counters[0] += cash;
            // Money stops at 0 and the recorded change shrinks to match. For example 50 in hand
            // and -80 give 0, recorded as -50.
            if (v.cells[0].counters[0] < 0) {
                cash += -v.cells[0].counters[0];
                v.cells[0].counters[0] = 0;
            }

            if (cash > 0) {
                v.gameData.vars[35] += cash;
            }
            if (cash < 0) {
                v.gameData.vars[74] += -cash;
            }

            if (cash > 0) {
                v.gameData.tallies[0] += cash;
            }
            if (cash < 0) {
                v.gameData.tallies[1] += -cash;
            }
        }

        /**
         * 老衰で亡くなったキャラの葬式
         */
        static public void runFuneralEvent(GameView u) {
            // Funeral for targetUnit. Two messages are shown, then retireUnit runs and a scene
            // plays in building map 3. Afterwards family vars naming the unit are cleared and the
            // player returns to the saved map and position.
            u.textA = GameRules.getUnitName(u, u.targetUnit) + "が老衰で急死しました！\nこれから教会で葬儀が行われます…。";
            u.changeState(92);
            MessageWindow.waitForFrames(u);
            // The heir and tax are computed before retireUnit, from the same state it will see, so
            // the text matches what happens.
            u.textA = "ゴールドとアイテムの相続人は、\n" + GameRules.getUnitName(u, getHeirSlot(u, u.targetUnit)) + "ですが、相続税" + u.cells[u.targetUnit].counters[0] * 50 / 100 + "Gを\n王国に支払います。";
            MessageWindow.waitForFrames(u);

            MessageWindow.fade(u, 0);

            // retireUnit must run before the family vars are cleared, because getHeirSlot reads
            // them.
            u.historySlot = retireUnit(u, u.targetUnit);

            int savedMap = u.gameData.vars[25];
            // The hero's position is kept in savedX and cursorCol2 and the hero is placed at 59,15
            // in map 3 for the scene.
            u.gameData.vars[25] = 3;
            loadMapLayer(u, 3);

            u.savedX = u.cells[0].attrs[0];
            u.cursorCol2 = u.cells[0].attrs[1];
            u.cells[0].attrs[0] = 59;
            u.cells[0].attrs[1] = 15;
            u.subMode = 0;

            u.countA = 0;
            u.changeState(695);
            u.playSound2(8);

            MessageWindow.fade(u, 1);
            // The scene lasts up to 1050 ticks of 25 ms, about 26 seconds. Confirm ends it after
            // tick 150. pendingState is cleared at the start of each tick, so only a key pressed
            // during the wait counts.
            for (;;) {
                u.pendingState = 0;
                MessageWindow.wait(u, 25L);
                u.countB++;

                if (++u.countA > 1050 || (u.countA > 150 && u.pendingState == 5)) {
                    break;
                }
                u.drawFrame();
            }
            MessageWindow.fade(u, 0);

            // A vars[29] unit that dies raises the hero's attrs[23].
            if (u.targetUnit == u.gameData.vars[29]) {
                u.gameData.vars[29] = -1;
                u.cells[0].attrs[23]++;
            } else if (u.targetUnit == u.gameData.vars[146]) {
                u.gameData.vars[146] = -1;
            } else if (u.targetUnit == u.gameData.vars[147]) {
                u.gameData.vars[147] = -1;
            }

            if (u.targetUnit == 223) {
                u.gameData.vars[144] = -1;
            } else if (u.targetUnit == 224) {
                u.gameData.vars[145] = -1;
            }

            if (u.targetUnit == u.gameData.vars[191]) {
                u.gameData.vars[191] = -1;
            }

            // The party is emptied even when the unit was not in it.
            u.gameData.vars[148] = -1;
            u.gameData.vars[149] = -1;
            u.gameData.vars[150] = -1;

            u.gameData.tallies[21]++;

            u.gameData.vars[25] = savedMap;

            // The building layer is reloaded because map 3 replaced buildingMap for the scene.
            if (3 <= u.gameData.vars[25] && u.gameData.vars[25] <= 9) {
                loadMapLayer(u, u.gameData.vars[25]);
            }

            u.cells[0].attrs[0] = u.savedX;
            u.cells[0].attrs[1] = u.cursorCol2;
            u.cells[0].attrs[2] = 1;

            refreshMapView(u);
            u.changeState(10);
            MessageWindow.fade(u, 1);
        }

        /**
         * Only a floor of 0; there is no upper limit.
         */
        static public void adjustReputation(GameView v, int koka) {
            v.gameData.amounts[14] += koka;
            if (v.gameData.amounts[14] < 0) {
                v.gameData.amounts[14] = 0;
            }
        }

        /**
         * Months 3..5 give 0, 6..8 give 1, 9..11 give 2, and 12, 1 and 2 give 3.
         */
        static public int getEraIndex(GameView v) {
            int terrainType = 3;
            if (3 <= v.gameData.vars[3] && v.gameData.vars[3] <= 5) {
                terrainType = 0;
            } else if (6 <= v.gameData.vars[3] && v.gameData.vars[3] <= 8) {
                terrainType = 1;
            } else if (9 <= v.gameData.vars[3] && v.gameData.vars[3] <= 11) {
                terrainType = 2;
            }
            return terrainType;
        }

        /**
         * attrs[36] is month*100 + day, with 10000 added as a flag. For example 10412 means month
         * 4, day 12.
         */
        static public boolean isBirthday(GameView v, int uDex) {
            int exp = v.cells[uDex].attrs[36];
            if (exp >= 10000) {
                exp -= 10000;
            }
            return v.gameData.vars[3] == exp / 100 && v.gameData.vars[4] == exp % 100;
        }

        /**
         * Counts unitLimits entries other than 999, the value rollDailyVisitor also skips.
         */
        static public int countDefinedEntries(GameView v) {
            int count = 0;
            for (int i = 0; i < PlayData.unitLimits.length; i++) {
                if (PlayData.unitLimits[i] != 999) {count++;}
            }
            return count;
        }

        /**
         * Returns a random job slot whose kind is type, or -1 when none has it.
         */
        static public int pickRandomByType(GameView v, int type) {
            int[] map = new int[v.gameData.jobKinds.length];
            int count = 0;

            for (int i = 0; i < v.gameData.jobKinds.length; i++) {
                if (v.gameData.jobKinds[i] == type) {
                    map[count++] = i;
                }
            }

            if (count > 0) {
                return map[v.randomInt(count)];
            }
            return -1;
        }

        /**
         * Carves a maze into fieldMap on the 8-by-8 grid of cells at 9, 11, ..., 23, using a
         * random depth-first walk. Cells hold 2 when unvisited (initNewGame fills them), 3 while
         * on the current path and 0 when finished. Returns stepCount, which holds 0, when the walk
         * backs out of 9,9, or loopGuard after 1025 iterations.
         */
        static public int buildMaze(GameView v) {
            int stepCount = 0;
            setRoadTile(v, 9, 9, 3);

            int gy = 9;
            int gx = 9;
            int loopGuard = 0;

            do {
                int dvX = countMazeNeighbors(v, gx, gy);
                // Dead end: the cell is marked finished, the link back to the previous cell is
                // found and marked, and the walk steps back two tiles.
                if (dvX == 0) {
                    setRoadTile(v, gx, gy, 0);

                    // Only the start cell has no link back, so this is where a complete maze ends.
                    int exitDir = findMazeExit(v, gx, gy);
                    if (exitDir >= 4) {
                        return stepCount;
                    }

                    int dmX = gx + DIR_DX[exitDir];
                    int dmy = gy + DIR_DY[exitDir];
                    setRoadTile(v, dmX, dmy, 0);

                    // 64 cells take about 63 steps forward and 64 back, far below the 1024 guard.
                    gx = dmX + DIR_DX[exitDir];
                    gy = dmy + DIR_DY[exitDir];
                } else {
                    // A random unvisited neighbour is chosen, and both the wall between and the
                    // new cell are marked 3.
                    int dir = CANDIDATE_DIRS[v.randomInt(dvX)];
                    int dmX = gx + DIR_DX[dir];
                    int dmy = gy + DIR_DY[dir];
                    setRoadTile(v, dmX, dmy, 3);

                    gx = dmX + DIR_DX[dir];
                    gy = dmy + DIR_DY[dir];
                    setRoadTile(v, gx, gy, 3);
                }
            } while (++loopGuard <= 1024);
            // Reached only when the guard runs out; the count is returned instead of 0.
            System.out.println("MAZE CONSTRUCT ERROR!");
            return loopGuard;
        }

        /**
         * Units 0, 29, 223 and 224 use the names stored in gameData, so renames and inheritance
         * show up. Every other unit uses its fixed name.
         */
        static public String getUnitName(GameView v, int udex) {
            String Su = PlayData.unitNames[udex];
            if (udex == 0) {
                Su = v.gameData.heroName;
            }
            if (udex == 29) {
                Su = v.gameData.childName;
            }
            if (udex == 223) {
                Su = v.gameData.heirName;
            }

            if (udex == 224) {
                Su = v.gameData.secondHeirName;
            }
            return Su;
        }

        /**
         * Equipment slot for an item: 0 for 0..4 and above 152 (not equipment), 1 for 5..72 and
         * for 372, 2 for 73..117 and 3 for 118..152. For example 100 gives 2, attrs[15] in
         * assignItemSlot.
         */
        static public int getItemCategory(GameView v, int item) {
            int category = 1;
            if (item == 372) {
                return 1;
            }

            if (item <= 4) {
                category = 0;
            } else if (item > 72) {
                if (item <= 117) {
                    category = 2;
                } else if (item <= 152) {
                    category = 3;
                } else {
                    category = 0;
                }
            }
            return category;
        }

        /**
         * Rolls each unit's daily time attrs[18] in the clock's hour*100 + minute form. Tenants of
         * a kind-0 building get unitRoutes[i][1] + 100. Others get a random time: 8:00..9:59 for
         * setup map 3 and 8:00..12:59 otherwise. For example draws 2 and 15 give 1015.
         */
        static private void rollUnitSchedules(GameView v) {
            for (int i = 1; i < 225; i++) {
                // attrs[22] above 2 means a job slot is held, and its kind is read from jobKinds.
                if (v.cells[i].attrs[22] > 2 && v.gameData.jobKinds[v.cells[i].attrs[22] - 3] == 0) {
                    v.cells[i].attrs[18] = PlayData.unitRoutes[i][1] + 100;
                } else {
                    if (PlayData.unitSetup[i][0] == 3) {
                        v.cells[i].attrs[18] = v.randomInt(2) * 100 + 800 + v.randomInt(60);
                    } else {
                        v.cells[i].attrs[18] = v.randomInt(5) * 100 + 800 + v.randomInt(60);
                    }
                    // Units 4, 35 and 41 get 12:00 or later when vars[33] has their listed values,
                    // replacing the roll above.
                    if (i == 4 && v.gameData.vars[33] == 11) {
                        v.cells[i].attrs[18] = v.randomInt(2) * 100 + 1200 + v.randomInt(60);
                    }
                    if (i == 35 && (v.gameData.vars[33] == 12 || v.gameData.vars[33] == 13)) {
                        v.cells[i].attrs[18] = v.randomInt(60) + 1200;
                    } 
                    if (i == 41 && v.gameData.vars[33] == 14) {
                        v.cells[i].attrs[18] = v.randomInt(2) * 100 + 1200 + v.randomInt(60);
                    }
                }
            }
        }

        /**
         * True for units in states 91 or 20, or 13 with attrs[34] equal to 2, and for the hero in
         * state 622. advanceTimeTick lowers attrs[37] for these instead of raising it.
         */
        static public boolean isDyingUnit(GameView v, int ccnb) {
            return (ccnb == 0 && v.gameData.vars[0] == 622) || v.cells[ccnb].attrs[3] == 91 || v.cells[ccnb].attrs[3] == 20 ||
			(v.cells[ccnb].attrs[3]==13&&v.cells[ccnb].attrs[34]==2);
        }

        /**
         * Discounts by vars[60] percent: 250 with 20 gives 250 - 20*250*100/10000 = 200.
         */
        static public int getAdjustedPrice(GameView v, int spop) {
            int price = v.gameData.baseItemValues[spop];
            return price - v.gameData.vars[60] * price * 100 / 10000;
        }

        /**
         * Restarts a unit as a new person: age 6, attrs[19] 100, attrs[23] and attrs[35] cleared.
         */
        static public void resetUnitStats(GameView v, int c) {
            v.cells[c].attrs[21] = 6;
            v.cells[c].attrs[19] = 100;
            v.cells[c].attrs[23] = 0;
            v.cells[c].attrs[35] = 0;
        }

        /**
         * True for units whose knowledge of the shop (attrs[29]) can change: everyone except the
         * reserved units and 6, 7 and 8, who never forget it (item 355 is refused for them).
         */
        static public boolean canAcceptRental(GameView v, int udex) {
            // Depends on isReserved, so the answer changes as the family vars move.
            return !isReserved(v, udex) && udex != 6 && udex != 7 && udex != 8;
        }

        /**
         * The character card shows the knows/does-not-know line only for these same units.
         */
        static public boolean isAcquainted(GameView v, int udex) {
            return canAcceptRental(v, udex);
        }

        /**
         * No unit has a raised critical chance; every attacker keeps the 1 in 10 roll.
         */
        static public boolean hasCritBonus(GameView v, int udex) {
            return false;
        }

        /**
         * getItemCount under the name the story scenes call.
         */
        static public int getEquippedItemCount(GameView v, int udex, int ix) {
            return getItemCount(v, udex, ix);
        }

        /**
         * getItemIcon under the name the story's talk scene calls.
         */
        static public int composeTalk(GameView v, int sprite, int udex) {
            return getItemIcon(v, sprite, udex);
        }

}
