package jp.selrezo.dogujinla;

public class ScreenRenderer {
    public static int baseX = 0;
    public static final int ALIGN_LEFT    = 1;
    public static final int ALIGN_CENTER  = 3;
    public static final int ALIGN_RIGHT   = 4;

    public static final int PANEL_MARGIN = 15;

    public static int menuIndex = 0;

    public static String captionA;
    public static String captionB;
    public static String captionC;
    public static String fighterNameV;
    public static String fighterNameW;
    public static String fighterNameX;
    public static String fighterNameY;
    public static String fighterNameZ;

    /** Draws one page of the trophy exchange list. */
    protected static void drawTradePage(GameView b) {
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 15, 10, 210, 32);
        MessageWindow.drawMessage(d, "交換するトロフィーを選んでください", 19, 12);
        MessageWindow.drawMessage(d, "左右キーでページ切替です(" + (b.frameDelay + 1) + "/2)", 19, 28);
        drawPanel(d, 15, 52, 210, 180);
        MessageWindow.drawMessage(d, "タイトル名　　目標値　　現在値", 27, 55);

        // Each page shows ten trophies; frameDelay == 1 selects the second page
        int index = 0;
        int marker_column  = 9;
        if (b.frameDelay == 1) {
            index = 10;
            marker_column = 19;
        }

        for (int col = index; col <= marker_column; col++) {
            String inlineText = "";
            switch (col) {
                case 17: inlineText = captionA;     break;
                case 18: inlineText = captionB;     break;
                case 19: inlineText = captionC;     break;
                case 12: inlineText = fighterNameV; break;
                case 13: inlineText = fighterNameW; break;
                case 14: inlineText = fighterNameX; break;
                case 15: inlineText = fighterNameY; break;
                case 16: inlineText = fighterNameZ; break;
            }
            // Only columns 12 to 19 get a prefix from the static caption and name fields; every
            // other column prefixes an empty string, so its title prints alone.
            MessageWindow.drawMessage(d, "" + inlineText + GameData2.achievementTitles[col], 27, (col - index) * 16 + 71);
            MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, GameData2.achievementThresholds[col]), 111, (col - index) * 16 + 71);

            if (b.gameData.trophyUnlocked[col] == 0) {
                MessageWindow.drawMessage(d, "未", 209, (col - index) * 16 + 71);
            }

            // Rows are 16 pixels apart starting at 71, measured from the first column of the page;
            // for example column 13 on the second page lands at (13 - 10) * 16 + 71 = 119.
            int y = (col - index) * 16 + 71;
            switch (col) {
                // Trophies 0 to 11 read their current value from recordCounters at uneven indices
                // (6 and 8 are skipped), and trophies 12 to 19 read gameVars 133 to 140 in order,
                // so the case, the counter index and the threshold index must change together.
                case 0:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[4]),  163, y); break;
                case 1:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[5]),  163, y); break;
                case 2:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[7]),  163, y); break;
                case 3:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[9]),  163, y); break;
                case 4:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[10]), 163, y); break;
                case 5:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[11]), 163, y); break;
                case 6:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[12]), 163, y); break;
                case 7:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[13]), 163, y); break;
                case 8:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[14]), 163, y); break;
                case 9:  MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[15]), 163, y); break;
                case 10: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[16]), 163, y); break;
                case 11: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.recordCounters[17]), 163, y); break;
                case 12: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[133]), 163, y); break;
                case 13: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[134]), 163, y); break;
                case 14: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[135]), 163, y); break;
                case 15: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[136]), 163, y); break;
                case 16: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[137]), 163, y); break;
                case 17: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[138]), 163, y); break;
                case 18: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[139]), 163, y); break;
                case 19: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.gameVars[140]), 163, y); break;
            }
        }
        // The marker row comes from musicMode, not from the column loop, so it is placed relative
        // to the first trophy on the page at 16 pixels per row.
        d.drawBitmapSmooth(b.images[78], 19, b.musicMode * 16 + 72, 1);
    }

    protected static void drawItemList(GameView b) {
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 8, 8, 224, 16);
        d.drawText("(" + (b.frameDelay + 1) + "/" + b.animFrame + ")", 12, 11, 1);
        d.drawText(MessageWindow.formatNumber(3, b.progressPercent) + "%", 202, 11, 1);
        d.drawText("アイテム図鑑", 120, 11, 3);
        drawPanel(d, 8, 216, 224, 16);
        d.drawText("上下左右で切替　決定キーで選択", 120, 219, 3);
        drawPanel(d, 8, 32, 224, 176);
        // Pages hold 20 entries and the catalogue holds 377, so the last page (frameDelay 18)
        // stops after entry 376 and shows only 17 rows.
        for (int i = 0; i < 20 && b.frameDelay * 20 + i < 377; i++) {
            int x = 12;
            // The first ten entries fill the left column at x 12 and the next ten fill the right
            // column at x 120, each 17 pixels apart; for example i = 13 draws at (120, 3 * 17 + 38
            // = 89).
            int y = i * 17;
            if (i >= 10) {
                x = 120;
                y = (i - 10) * 17;
            }

            // Entries with a negative count stay hidden
            String label = "？？？？？？？";
            if (b.gameData.itemSoldCounts[b.frameDelay * 20 + i] >= 0) {
                label = ItemNames.itemNames[b.frameDelay * 20 + i];
            }
            d.drawText(label, x, y + 38, 1);
        }

        // Highlight the cursor cell
        d.setColorWithAlpha(255, 144, 64, 180);
        // cursorRow2 chooses the column and cursorCol2 the row, using the same 17-pixel spacing
        // and 38 offset as the entries, so the bar covers the text of the chosen entry.
        d.fillRect(b.cursorRow2 == 1 ? 120 : 12, b.cursorCol2 * 17 + 38, 84, 12);
        d.setColor(255, 255, 255);

        // Detail window for the inspected catalogue entry
        String slotText;
        String rarityText;
        // gameVars[0] picks the overlay: 501 shows item details and 502 asks whether to add or
        // remove a favourite; any other value draws only the list.
        if (b.gameData.gameVars[0] == 501) {
            drawPanel(d, 32, 64, 176, 112);
            int category = GameRules.getItemCategory(b, b.chosenIndex);
            slotText = "";
            // Only categories 1 to 3 show an effect line, so for any other category the line is
            // left blank but still ends with a newline, which keeps the later lines of the window
            // in place.
            switch (category) {
                case 1:                                // weapon
                    slotText = "攻撃力" + MessageWindow.formatNumber(11, GameRules.getItemEffect(b, b.chosenIndex));
                    break;
                case 2:                                // armor
                case 3:
                    slotText = "防御力" + MessageWindow.formatNumber(11, GameRules.getItemEffect(b, b.chosenIndex));
                    break;
            }
            slotText = slotText + "\n";

            // Item that alchemy turns this entry into, if any
            rarityText = "無し";
            // Only entries below 366 have an alchemy result, and every other entry keeps "無し".
            if (b.chosenIndex < 366) {
                int recipeItemId = ItemNames.itemAttributes[b.chosenIndex][0];
                if (b.chosenIndex == 153) {
                    rarityText = "薬草など";
                } else if (b.chosenIndex == 174) {
                    rarityText = "？？？？";
                }
                // A recipe entry other than -1 replaces the special text set for 153 and 174, so
                // that text only shows when the entry has no recipe.
                if (recipeItemId != -1) {
                    rarityText = ItemNames.itemNames[recipeItemId];
                }
            }
            MessageWindow.drawMessage(d,
                    ItemNames.itemNames[b.chosenIndex] + "\n"
                    + ItemNames.categoryNames[category] + "\n"
                    + "値段" + MessageWindow.formatNumber(13, ItemNames.itemValues[b.chosenIndex]) + "G\n"
                    + "販売個数" + MessageWindow.formatNumber(9, b.gameData.itemSoldCounts[b.chosenIndex]) + "個\n"
                    + slotText + "錬金により出来るアイテム\n"
                    + "　" + rarityText, 36, 68);
        } else if (b.gameData.gameVars[0] == 502) {
            drawPanel(d, 32, 64, 176, 112);
            if (b.flagB) {
                slotText = "よく使うアイテムから\n外しますか？";
            } else {
                slotText = "よく使うアイテムとして\n登録しますか？";
            }
            MessageWindow.drawMessage(d, slotText + "\n（" + 50 + "個まで登録可能）", 36, 68);
            d.drawText("はい", 56, 128, 1);
            d.drawText("いいえ", 152, 128, 1);
            // The cursor bitmap sits 24 pixels left of "はい" (x 56) when musicMode is 0, and left
            // of "いいえ" (x 152) when it is 1.
            d.drawBitmap(b.images[78], b.musicMode * 96 + 72 - 24, 129, 1);
        }
    }

    protected static void drawMarriageList(GameView b) {
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 8, 8, 224, 16);
        d.drawText("(" + (b.frameDelay + 1) + "/" + b.animFrame + ")", 12, 11, 1);
        d.drawText(MessageWindow.formatNumber(3, b.progressPercent) + "%", 202, 11, 1);
        d.drawText("結婚した人一覧", 120, 11, 3);
        drawPanel(d, 8, 216, 224, 16);
        d.drawText("上下左右で切替", 120, 219, 3);
        drawPanel(d, 8, 32, 224, 176);
        int N;
        int x;
        int y;
        int count = 0;
        String name;
        // The page stops at whichever comes first, 20 slots or the count from countDefinedEntries,
        // so the last page may be partly empty.
        for (N = GameRules.countDefinedEntries(b); count < 20 && b.frameDelay * 20 + count < N; count++) {
            x = 12;
            y = count * 17;
            if (count >= 10) {
                x = 120;
                y = (count - 10) * 17;
            }

            // Slots hold name-table indices; only positive entries are shown
            name = "？？？？？？？";
            // A slot of zero or below shows placeholder text instead of a name, which also keeps a
            // non-positive value from being used as a personNames index.
            if (b.marriedPeople[b.frameDelay * 20 + count] > 0) {
                name = TextTable.personNames[b.marriedPeople[b.frameDelay * 20 + count]];
            }

            d.drawText(name, x, y + 38, 1);
        }

        // This draws the same cursor highlight as the item catalogue, using the same cell layout.
        d.setColorWithAlpha(255, 144, 64, 180);
        d.fillRect(b.cursorRow2 == 1 ? 120 : 12, b.cursorCol2 * 17 + 38, 84, 12);
        d.setColor(255, 255, 255);

    }

    public static void drawStockList2(GameView b) {
        int count = 0;
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 15, 30, 210, 180);
        MessageWindow.drawMessage(d, "銘柄　　　　　保有株数　現在価格", 19, 32);
        // The page marker appears only when there is more than one page.
        if (b.animFrame > 1) {
            d.drawBitmapSmooth(b.images[78], 214, 34, 1);
        }

        int y = 48;
        int count2 = 0;

        // Only stocks with shares above zero are counted. The first frameDelay * 10 of them are
        // skipped and at most ten are drawn after that, so page 1 begins with the 11th stock held.
        for (int zcounter = 0; zcounter < 26; zcounter++) {
            if (b.gameData.stockShares[zcounter] > 0) {
                // count2 goes up for every stock held, including skipped ones, but count goes up
                // only for stocks actually drawn, and it is count that sets the ten-row limit.
                if (count2++ >= b.frameDelay * 10) {
                    MessageWindow.drawMessage(d, GameRules.getShopName(b, zcounter), 19, y);
                    MessageWindow.drawMessage(d, "" + MessageWindow.formatNumber(5, b.gameData.stockShares[zcounter]), 112, y);
                    MessageWindow.drawMessage(d, MessageWindow.formatNumber(3, b.gameData.stockPrices[zcounter]) + "G", 184,
                            y);
                    y += 16;

                    count++;

                    if (count == 10) {
                        break;
                    }
                }
            }
        }

    }

    protected static void drawGoldBadge(GameView b) {
        drawPanel(b.renderer.canvas, 7, 74, 83, 91);
        b.renderer.canvas.drawBitmapSmooth(b.bitmap, 9, 76, 1);
    }
}
