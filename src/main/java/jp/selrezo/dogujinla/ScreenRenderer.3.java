package jp.selrezo.dogujinla;

public class ScreenRenderer {
    public static final int ALIGN_RIGHT = 4;
    public static final int ICON_COLUMNS = 6;
    public static final int FRAME_BORDER = 4;
    public static final int PANEL_HEIGHT_15 = 15;
    public static final int ITEM_ID_172 = 172;
    public static final int DESC_PANEL_Y = 156;
    public static final int BUTTON_ROW_Y = 140;
    // Names shown on the win-count page of the performance report
    public static String captionA;
    public static String captionB;
    public static String captionC;
    public static String captionD;
    public static String fighterNameV;
    public static String fighterNameW;
    public static String fighterNameX;
    public static String fighterNameY;
    public static String fighterNameZ;
    public static int baseX = 0;
    public static boolean drawEnabled = true;          // The date/status panel is drawn only while set

    /**
     * Draws wrapped text in the lower message panel.
     */
    protected static void drawMessage(GameView parent, String text) {
        drawPanel(parent.renderer.canvas, 7, 124, 225, 110);
        MessageWindow.drawWrappedText(parent.renderer.canvas, text, 12, 127, 5);
    }
    /**
     * Draws the stock of the three items selected by vars[122] to vars[124].
     */
    protected static void drawStockList(GameView parent) {
        ScreenRenderer2 bs = parent.renderer.canvas;

        drawPanel(bs, 15, 12, 210, 48);

        // vars[122] to vars[124] hold item ids; each indexes both the name table and the stock
        // counts, so they must be valid item ids.
        MessageWindow.drawText(bs, ""+ItemNames.itemNames[parent.gameData.vars[122]]+"の在庫　"+parent.gameData.itemCounts[parent.gameData.vars[122]]+"個\n"+ItemNames.itemNames[parent.gameData.vars[123]]+"の在庫　"+parent.gameData.itemCounts[parent.gameData.vars[123]]+"個\n"+ItemNames.itemNames[parent.gameData.vars[124]]+"の在庫　"+parent.gameData.itemCounts[parent.gameData.vars[124]]+"個", 19, 15);
    }
    /**
     * Same as drawMessage but with a shorter panel starting at DESC_PANEL_Y.
     */
    protected static void drawTextPanel(GameView parent, String t) {
        drawPanel(parent.renderer.canvas, 7, DESC_PANEL_Y, 225, 78);
        MessageWindow.drawWrappedText(parent.renderer.canvas, t, 12, 159, 5);
    }

    /**
     * Draws the date, time, optional floor and the sleepiness and fullness of cells[0] in the
     * top-right panel; does nothing while drawEnabled is false.
     */
    protected static void drawDateAndStatus(GameView parent) {

        ScreenRenderer2 canvas = parent.renderer.canvas;

        String fu;
        String yoiku;
        String sc;
        int y = 45;
        if(drawEnabled){
            // A positive vars[26] adds a floor line, so the panel is drawn 15 pixels taller to
            // hold it.
            if (parent.gameData.vars[26] > 0) {
                drawPanel(canvas, 176, 12, 56, 94);
            } else {
                drawPanel(canvas, 176, 12, 56, 79);
            }

            // vars[5] holds the time of day as hhmm
            fu = ""+parent.gameData.vars[5] / 100;
            // A single-digit hour is padded with a leading space so the time keeps a fixed width;
            // 9:05 shows as " 9：05".
            if (fu.length() == 1) {
                fu = " " + fu;
            }
            yoiku = ""+parent.gameData.vars[5] % 100;
            // Minutes are zero-padded to two digits, so vars[5] = 905 gives "05" rather than "5".
            if (yoiku.length() == 1) {
                yoiku = "0" + yoiku;
            }
            MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(5, parent.gameData.vars[2])+"年\n", 181, 16);
            MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(2, parent.gameData.vars[3])+"月"+ MessageWindow.padNumber(2, parent.gameData.vars[4])+"日\n " + fu + "：" + yoiku + "", 176, 31);
            if (parent.gameData.vars[26] > 0) {
                MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(4, parent.gameData.vars[26])+"階", 187, 61);
                // With the floor line present, the sleepiness and fullness rows move down 15
                // pixels to sit below it.
                y = 60;
            }

            MessageWindow.drawText(canvas, "睡気" +MessageWindow.padNumber(3, parent.cells[0].stats[37]), 178, y+16);
            sc = "満腹" +MessageWindow.padNumber(3, parent.cells[0].stats[38]);
            // y advances one row here so the fullness line is drawn 16 pixels below the sleepiness
            // line, one pixel higher than a plain step.
            y = (y+16);
            MessageWindow.drawText(canvas, sc, 178, y-1+16);
        }
    }
    /**
     * Draws the shop and player summary, plus the task hint and battery panels when they apply.
     */
    protected static void drawShopEvaluation(GameView parent) {
        drawPanel(parent.renderer.canvas, 8, DESC_PANEL_Y, 172, 76);
        // The merchant level is derived as shopStats[0] / 100 plus one, so 250 shows as level 3
        // and 0 shows as level 1.
        MessageWindow.drawText(parent.renderer.canvas, "店の評判　　：" + MessageWindow.padText(11, parent.gameData.shopStats[14]) + "\nゴールド　　：" + MessageWindow.padText(11, parent.cells[0].money[0]) + "\nＨＰ／ＭＡＸ：" + MessageWindow.padNumber(5, parent.cells[0].stats[10]) + "/" + MessageWindow.padNumber(5, parent.cells[0].stats[11]) + "\nレベル　　　：" + MessageWindow.padText(11, parent.cells[0].stats[9]) + "\n商人レベル　：" + MessageWindow.padText(11, 1+parent.gameData.shopStats[0] / 100), 12, 159);
        // A vars[44] of -1 means there is no current task, so the hint panel is skipped; any other
        // value indexes questHints directly.
        if(parent.gameData.vars[44] != -1){
            drawPanel(parent.renderer.canvas, 152, 57, 80, 76);
            MessageWindow.drawText(parent.renderer.canvas, "・やること\n" + GameData2.questHints[parent.gameData.vars[44]], 156, 60);
        }
        // The battery readout appears only when batteryLevel is 1; below game speed 3 it uses the
        // alternate panel style.
        if (parent.batteryLevel == 1) {
            if(parent.gameSpeed < 3)
            {
                drawPanel2(parent.renderer.canvas, 180, 198, 52, 34);
            }
            else
            {
                drawPanel(parent.renderer.canvas, 180, 198, 52, 34);
            }

            MessageWindow.drawText(parent.renderer.canvas, "電池残\n  " + MessageWindow.padNumber(3, parent.activity.batteryPercent) + "%", 184, 202);

        }
    }
    /**
     * Draws one of three performance report pages chosen by frameDelay.
     */
    protected static void drawPerformanceReport(GameView parent) {
        ScreenRenderer2 canvas = parent.renderer.canvas;
        drawPanel(canvas, 15, 20, 210, 200);
        canvas.drawBitmapSmooth(parent.images[78], 214, 24, 1);
        // The header shows frameDelay plus one, so page 0 reads as 1/3.
        canvas.drawText("\u2190 \u3053\u3053\u307e\u3067\u306e\u696d\u7e3e(" + (parent.frameDelay + 1) + "/3) \u2192", 120, 23, 3);
        // frameDelay selects which of the three report pages is shown
        if (parent.frameDelay == 0) {
            MessageWindow.drawText(canvas, "総収入　　　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[0]) + "G\n総支出　　　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[1]) + "G\n株購入総額　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[2]) + "G\n株売却総額　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[3]) + "G\n見つけた大工の宝の数　" + MessageWindow.padNumber(8, parent.gameData.records[4]) + "\n見つけた宝箱の数　　　" + MessageWindow.padNumber(8, parent.gameData.records[5]) + "\n見つけた青い花の数　　" + MessageWindow.padNumber(8, parent.gameData.records[6]) + "\n農作物収穫数　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[7]) + "\n小さな硬貨取得数　　　" + MessageWindow.padNumber(8, parent.gameData.records[8]) + "\n討伐達成回数　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[9]) + "\n家具配置数　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[10]) + "\nスロット当たり回数　　" + MessageWindow.padNumber(8, parent.gameData.records[11]), 19, 39);
        } else if (parent.frameDelay == 1) {
            MessageWindow.drawText(canvas, "店頭百個販売達成数　　" + MessageWindow.padNumber(8, parent.gameData.records[12]) + "\n天下一拳法会優勝回数　" + MessageWindow.padNumber(8, parent.gameData.records[13]) + "\n強盗撃退数　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[14]) + "\n寝込み襲撃回数　　　　" + MessageWindow.padNumber(8, parent.gameData.records[15]) + "\n大工勝利回数　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[16]) + "\n箱の人勝利回数　　　　" + MessageWindow.padNumber(8, parent.gameData.records[17]) + "\n鉄ライム勝利回数　　　" + MessageWindow.padNumber(8, parent.gameData.records[18]) + "\n釣った魚の数　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[19]) + "\nパンを取った数　　　　" + MessageWindow.padNumber(8, parent.gameData.records[20]) + "\n墓を建てた数　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[21]) + "\n引継ぎ回数　　　　　　" + MessageWindow.padNumber(8, parent.gameData.records[22]) + "\n離婚・先立たれ回数　　" + MessageWindow.padNumber(8, parent.cells[0].stats[23]), 19, 39);
        } else if (parent.frameDelay == 2) {
            // The last entry counts from vars[63] rather than continuing the 133–140 run.
            MessageWindow.drawText(canvas, MessageWindow.padText(11, fighterNameV + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[133]) + "\n" + MessageWindow.padText(11, fighterNameW + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[134]) + "\n" + MessageWindow.padText(11, fighterNameX + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[135]) + "\n" + MessageWindow.padText(11, fighterNameY + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[136]) + "\n" + MessageWindow.padText(11, fighterNameZ + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[137]) + "\n" + MessageWindow.padText(11, captionA + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[138]) + "\n" + MessageWindow.padText(11, captionB + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[139]) + "\n" + MessageWindow.padText(11, captionC + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[140]) + "\n" + MessageWindow.padText(11, captionD + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[63]) + "\n\n総合スコア　　　　　　" + MessageWindow.padNumber(8, FieldEvent.calcRating(parent)), 19, 39);
        }
    }
    /**
     * Draws the coin exchange menu with the current coin count, the reward list, the cursor and
     * the selected reward's description.
     */
    protected static void drawCoinExchange(GameView parent) {
        ScreenRenderer2 canvas = parent.renderer.canvas;
        drawPanel(canvas, 15, 5, 210, 32);
        MessageWindow.drawText(canvas, "小さな硬貨とどれを交換しますか？", 19, 7);
        // itemCounts[358] holds the number of small coins the player has.
        MessageWindow.drawText(canvas, "現在の硬貨の枚数は" + parent.gameData.itemCounts[358] + "枚です。", 19, 23);
        drawPanel(canvas, 15, 45, 210, 164);
        // One row per reward table entry, 16 pixels apart from y = 49; the list panel is 164
        // pixels tall, so about ten rows fit before text runs past it.
        for (int j = 0; j < GameData2.rewardTable.length; j++) {
            MessageWindow.drawText(canvas, ItemNames.itemNames[GameData2.rewardTable[j][0]], 27,
                    (j * 16) + 49);
            MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(10, GameData2.rewardTable[j][1])+"枚", 136,
                    (j * 16) + 49);
        }
        // The cursor arrow is placed on the row of the selected reward; musicMode serves as the
        // selected index, one pixel below that row's text.
        canvas.drawBitmapSmooth(parent.images[78], 19,
                (parent.musicMode * 16) + 50, 1);
        drawPanel(canvas, 15, 217, 210, 16);
        String desc = "";
        // The description follows the selected row index; any index past 9 leaves the line empty.
        switch (parent.musicMode) {
        case 0:
            desc = "優れた薬草の素材です。";
            break;
        case 1:
            desc = "戦闘の時にある効果があります。";
            break;
        case 2:
            desc = "鉄ライムをおびき寄せます。";
            break;
        case 3:
            desc = "敵の攻撃の身代わりになります。";
            break;
        case 4:
            desc = "飲むと皆と仲良くなります。";
            break;
        case 5:
            desc = "飲むと未来に行ける？";
            break;
        case 6:
            desc = "扉や鍵付き宝箱を開けられます。";
            break;
        case 7:
            desc = "しばらくの間宝箱運が良くなります。";
            break;
        case 8:
            desc = "地下迷宮の最下層に行けます。";
            break;
        case 9:
            desc = "全宇宙の王の剣です。";
            break;
        default:
            break;
        }
        MessageWindow.drawText(canvas, desc, 19, 220);
    }

}
