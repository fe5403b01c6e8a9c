/*
 * Draws the game's menu and message screens onto the canvas held by the GameView's renderer. The
 * screens are paged item lists, the title and options menus, wrapped-text boxes at fixed heights,
 * and two ending-story screens that fade in as a counter rises. Every method is static and reads
 * its screen, cursor and page state from the GameView passed in: gameData.vars[0] selects the
 * screen, musicMode is the cursor row and frameDelay is the page index. Only drawItemCountList
 * writes back, storing the item under the cursor in gv.scrollOffset. Full-screen fills assume a
 * 240 by 240 area.
 */
package jp.selrezo.dogujinla;

import static jp.selrezo.dogujinla.ScreenRenderer.*;

public class MenuRenderer
{
    public static final int ALIGN_RIGHT = 4;
    public static final int COLS_3 = 3;
    public static final int LINES_5 = 5;
    public static final int ITEM_COLUMNS = 5;
    /**
     * Draws one page of up to ten non-empty entries for the inventory (type 0), storage (223),
     * vault (224) or any other type taken as an index into gv.cells. Entries with a count of zero
     * or less take no row and do not count toward paging.
     */
    protected static void drawItemList(GameView gv, int type)
    {
        int shown = 0;
        ScreenRenderer2 canvas = gv.renderer.canvas;
        drawPanel(canvas, 15, 30, 210, 180);
        if(type == 0)
        {
            MessageWindow.drawText(canvas, "アイテム名　　個数　　売値　買値", 19, 32);
        }
        else
        {
            MessageWindow.drawText(canvas, "アイテム名　　個数", 19, 32);
        }
        // animFrame is the value drawItemCountList prints as the page total, so this marker
        // appears only when there is more than one page.
        if(gv.animFrame > 1)
        {
            canvas.drawBitmap(gv.images[78], 214, 34, 1);
        }
        int y = 48;
        // The scan length matches the size of the chosen source: 377 inventory slots, 366 storage
        // or vault slots, or 50 entries for a cell.
        int limit = 50;
        if(type == 0)
        {
            limit = 377;
        } else if(type == 223 || type == 224)
        {
            limit = 366;
        }
        int rows = 0;
        for(int i = 0; i < limit; i++)
        {
            // For a cell the index is a slot, not an item id, so the name below is looked up
            // through itemIds while the amount is read from the same slot.
            int count = (type == 0 ? gv.gameData.itemCounts[i] : type == 223 ? gv.gameData.storageCounts[i] : type == 224 ? gv.gameData.vaultCounts[i] : gv.cells[type].itemAmounts[i]);
            if(count <= 0)
            {
                continue;
            }
            // items before the current page are skipped, ten rows per page
            if(shown++ >= gv.frameDelay * 10)
            {
                if(type == 0)
                {
                    MessageWindow.drawText(canvas, ItemNames.names[i], 19, y);
                    MessageWindow.drawText(canvas, "" + MessageWindow.formatNumber(5, gv.gameData.itemCounts[i]), 102, y);
                    // Integer division floors the price, so a price of 2 gives 0, which the clamp
                    // raises to 1. A price of 300 gives 100.
                    int reducedPrice = ItemNames.prices[i] / 3;
                    if(reducedPrice < 1)
                    {
                        reducedPrice = 1;
                    }
                    // The full price goes in the column at x 136 and the reduced price in the
                    // column at x 180.
                    MessageWindow.drawText(canvas, new StringBuilder(String.valueOf(MessageWindow.formatNumber(5, ItemNames.prices[i]))).append("G").toString(), 136, y);
                    MessageWindow.drawText(canvas, new StringBuilder(String.valueOf(MessageWindow.formatNumber(5, reducedPrice))).append("G").toString(), 180, y);
                }
                else if(type == 223)
                {
                    MessageWindow.drawText(canvas, ItemNames.names[i], 19, y);
                    MessageWindow.drawText(canvas, "" + MessageWindow.formatNumber(5, gv.gameData.storageCounts[i]), 102, y);
                } else if(type == 224)
                {
                    MessageWindow.drawText(canvas, ItemNames.names[i], 19, y);
                    MessageWindow.drawText(canvas, "" + MessageWindow.formatNumber(5, gv.gameData.vaultCounts[i]), 102, y);
                }
                else
                {
                    MessageWindow.drawText(canvas, ItemNames.names[gv.cells[type].itemIds[i]], 19, y);
                    MessageWindow.drawText(canvas, "" + MessageWindow.formatNumber(5, gv.cells[type].itemAmounts[i]), 102, y);
                }
                y += 16;
                // Stopping at ten rows keeps the list inside the 180-pixel panel: rows start at 48
                // and step 16, so the tenth row sits at 192.
                if(++rows == 10)
                {
                    return;
                }
            }
        }
    }

    protected static void drawMessageBox2(GameView gv, String text)
    {
        // The text is inset 5 pixels right and 3 pixels down from the panel. The last argument of
        // drawWrappedText grows with panel height across these boxes: 6 here at height 92, 5 at
        // 78, 4 at 62, 2 at 32 and 1 at 17.
        drawPanel(gv.renderer.canvas, 7, 142, 225, 92);
        MessageWindow.drawWrappedText(gv.renderer.canvas, text, 12, 145, 6);
    }

    protected static void drawMessageBoxAt2(GameView gv, String text, int offsetY)
    {
        drawPanel(gv.renderer.canvas, 7, offsetY + 156, 225, 78);
        MessageWindow.drawWrappedText(gv.renderer.canvas, text, 12, offsetY + 159, 5);
    }

    protected static void drawPanel2(ScreenRenderer2 canvas, int x, int y, int width, int height)
    {
        // Passes a fixed alpha of 255 to the ScreenRenderer helper.
        drawPanelWithAlpha(canvas, x, y, width, height, 255);
    }

    protected static void drawTitleMenu(GameView gv)
    {
        ScreenRenderer2 canvas = gv.renderer.canvas;
        canvas.setColor(0, 0, 0);
        canvas.fillRect(0, 0, 240, 240);
        // In the non-prompt states the title menu draws over the whole screen, so the black fill
        // covers any leftovers the bitmap leaves.
        canvas.drawBitmap(gv.bitmap, 0, 0, 1);
        // The gray copy one pixel right and down, drawn first under the white copy, gives the
        // label a drop shadow.
        canvas.setColor(128, 128, 128);
        canvas.drawText("Lite\u7248", 165, 65, 1);
        canvas.setColor(255, 255, 255);
        canvas.drawText("Lite\u7248", 164, 64, 1);
        if(gv.gameData.vars[0] == 1)
        {
            // blinking key prompt
            if(gv.frameCounter / 64 % 2 == 0)
            {
                drawPanel(canvas, 32, 196, 176, 24);
                canvas.setColor(255, 255, 255);
                canvas.drawText("\u6c7a\u5b9a\u30ad\u30fc\u3092\u62bc\u3057\u3066\u304f\u3060\u3055\u3044", 120, 202, 3);
            }
            // Returning here leaves the menu entries undrawn while the screen is in state 1.
            return;
        }
        drawPanel(canvas, 46, 84, 148, 144);
        canvas.setColor(255, 255, 255);
        // The six entries sit 20 pixels apart from y 92 to 192. An x of 120 is the middle of the
        // 240-pixel width.
        canvas.drawText("\u306f\u3058\u3081\u304b\u3089", 120, 92, 3);
        if(!gv.ariFlags[0] && !gv.ariFlags[1] && !gv.ariFlags[2] && !gv.ariFlags[3])
        {
            // the second entry is grayed out while none of the four flags is set
            canvas.setColor(144, 144, 144);
        }
        canvas.drawText("\u3064\u3065\u304d\u304b\u3089", 120, 112, 3);
        canvas.setColor(255, 255, 255);
        canvas.drawText("\u30aa\u30d7\u30b7\u30e7\u30f3", 120, 132, 3);
        canvas.drawText("\u904a\u3073\u65b9", 120, 152, 3);
        canvas.drawText("\u901a\u5e38\u7248\u3092\u904a\u3076", 120, 172, 3);
        canvas.drawText("\u7d42\u4e86", 120, 192, 3);
        if(gv.gameData.vars[0] == 2)
        {
            // The cursor y is 72 + (musicMode + 1) * 20 + 1, so musicMode 0 gives 93 beside the
            // first entry at 92, and musicMode 5 gives 193 beside the last entry at 192.
            canvas.drawBitmap(gv.images[78], 68, 72 + (gv.musicMode + 1) * 20 + 1, 1);
        }
        canvas.setColor(255, 255, 255);
        canvas.drawText("\u5236\u4f5c\uff1a\u30b5\u30f3\u30d7\u30eb\u5de5\u623f", 66, 212, 1);
        if(gv.gameData.vars[0] == 108)
        {
            drawPanel(canvas, 15, 96, 210, 80);
            // textA is appended after a line break under the prompt, and the cursor steps 15
            // pixels per musicMode from y 115 down its lines.
            MessageWindow.drawText(canvas, "\u3069\u308c\u3092\u30ed\u30fc\u30c9\u3057\u307e\u3059\u304b\uff1f\n" + gv.textA, 27, 98);
            canvas.drawBitmap(gv.images[78], 19, gv.musicMode * 15 + 115, 1);
        } else if(gv.gameData.vars[0] == 5)
        {
            drawPanel(canvas, 15, 108, 210, 15);
            MessageWindow.drawText(canvas, "\u30ed\u30fc\u30c9\u4e2d\u3067\u3059...", 19, 110);
        }
    }

    /**
     * Draws one page of a list with item name, count and a price column. It also prints a page
     * indicator and, in most screens, a cursor, and records which item the cursor is on.
     */
    protected static void drawItemCountList(GameView gv, int type)
    {
        ScreenRenderer2 canvas = gv.renderer.canvas;
        drawPanel(canvas, 15, 44, 210, 180);
        MessageWindow.drawText(canvas, "アイテム名　　　個数", 31, 46);
        // A leading space pads one-digit numbers. With frameDelay 0 and animFrame 3 the indicator
        // reads " 1/ 3".
        String pagePad = (gv.frameDelay + 1 < 10 ? " " : "");
        String totalPad = (gv.animFrame < 10 ? " " : "");
        canvas.drawText(new StringBuilder(String.valueOf(pagePad)).append(gv.frameDelay + 1).append("/").append(totalPad).append(gv.animFrame).toString(), 185, 46, 1);
        int y = 66;
        // no cursor on these screens
        if(gv.gameData.vars[0] != 27 && gv.gameData.vars[0] != 34 && gv.gameData.vars[0] != 56 && gv.gameData.vars[0] != 58 && gv.gameData.vars[0] != 552 && gv.gameData.vars[0] != 767)
        {
            // The cursor steps 16 pixels per row like the list rows that start at y 66, with 2
            // pixels added for alignment.
            canvas.drawBitmap(gv.images[78], 19, gv.musicMode * 16 + 66 + 2, 1);
        }
        int shown = 0;
        int rows = 0;
        int limit = 50;
        if(type == 0)
        {
            limit = 377;
        }
        if(type == 223 || type == 224)
        {
            limit = 366;
        }
        // With flagR set, the inventory is walked in the order of sortedItemIds. The walk covers
        // at most 50 ids, and the "*" beside the header marks this mode.
        if(type == 0 && gv.flagR)
        {
            // the sorted id list ends at the first -1
            for(limit = 0; limit < 50 && gv.gameData.sortedItemIds[limit] != -1; limit++)
            {
            }

            canvas.drawText("*", 21, 46, 1);
        }
        for(int i = 0; i < limit; i++)
        {
            int count;
            int itemId;
            if(type == 0)
            {
                if(gv.flagR)
                {
                    itemId = gv.gameData.sortedItemIds[i];
                    count = gv.gameData.itemCounts[itemId];
                } else
                {
                    count = gv.gameData.itemCounts[i];
                    itemId = i;
                }
            } else if(type == 223)
            {
                count = gv.gameData.storageCounts[i];
                itemId = i;
            } else if(type == 224)
            {
                count = gv.gameData.vaultCounts[i];
                itemId = i;
            } else
            {
                count = gv.cells[type].itemAmounts[i];
                itemId = gv.cells[type].itemIds[i];
            }
            if(count <= 0)
            {
                continue;
            }
            // The check runs before the page test and before rows grows, so the last assignment is
            // the entry drawn at row musicMode. For musicMode 0, skipped entries on earlier pages
            // also match while rows is 0, but the first drawn row overwrites them. If the cursor
            // is below the last drawn row, scrollOffset is left unchanged. Besides the screens
            // that hide the cursor, states 330, 551 and 766 also leave it unchanged.
            if(gv.musicMode == rows && gv.gameData.vars[0] != 27 && gv.gameData.vars[0] != 330 && gv.gameData.vars[0] != 34 && gv.gameData.vars[0] != 551 && gv.gameData.vars[0] != 552 && gv.gameData.vars[0] != 56 && gv.gameData.vars[0] != 58 && gv.gameData.vars[0] != 766 && gv.gameData.vars[0] != 767)
            {
                gv.scrollOffset = itemId;
            }
            if(shown++ >= gv.frameDelay * 10)
            {
                MessageWindow.drawText(canvas, ItemNames.names[itemId], 31, y);
                MessageWindow.drawText(canvas, "" + MessageWindow.formatNumber(5, count), 120, y);
                String priceText;
                // the price column depends on the current screen
                switch(gv.gameData.vars[0])
                {
                case 25:
                case 26:
                case 27:
                    {
                        // A tenth of the price, floored and at least 1: a price of 5 gives 0,
                        // raised to 1, and 250 gives 25.
                        int price = ItemNames.prices[itemId] / 10;
                        if(price < 1)
                        {
                            price = 1;
                        }
                        priceText = new StringBuilder(String.valueOf(MessageWindow.formatNumber(5, price))).append("G").toString();
                        break;
                    }
                case 33:
                case 34:
                case 330:
                case 550:
                case 551:
                case 552:
                case 765:
                case 766:
                case 767:
                    priceText = new StringBuilder(String.valueOf(MessageWindow.formatNumber(5, ItemNames.prices[itemId] * 2))).append("G").toString();
                    break;
                case 400:
                    // Screen 400 takes its price from gameData.specialPrices indexed by item id
                    // rather than from ItemNames.prices.
                    priceText = new StringBuilder(String.valueOf(MessageWindow.formatNumber(5, gv.gameData.specialPrices[itemId]))).append("G").toString();
                    break;
                default:
                    priceText = new StringBuilder(String.valueOf(MessageWindow.formatNumber(5, ItemNames.prices[itemId]))).append("G").toString();
                    break;
                }
                MessageWindow.drawText(canvas, priceText, 172, y);
                y += 16;
                if(++rows == 10)
                {
                    return;
                }
            }
        }
    }

    protected static void drawCaptionBox(GameView gv, String text)
    {
        // drawPanel2 draws the box with full alpha; the text starts 3 pixels below the box top.
        drawPanel2(gv.renderer.canvas, 7, 172, 225, 62);
        MessageWindow.drawWrappedText(gv.renderer.canvas, text, 12, 175, 4);
    }

    protected static void drawOptionsMenu(GameView gv)
    {
        gv.renderer.canvas.drawBitmap(gv.bitmap, 0, 0, 1);
        // A black fill at alpha 200 over the background bitmap dims it behind the settings text.
        gv.renderer.canvas.setColorWithAlpha(0, 0, 0, 200);
        gv.renderer.canvas.fillRect(0, 0, 240, 240);
        gv.renderer.canvas.setColor(255, 255, 255);
        gv.renderer.canvas.drawText("\u30aa\u30d7\u30b7\u30e7\u30f3\u8a2d\u5b9a", 120, 12, 3);
        // The color is reset to white before each row, so only the row whose index equals
        // musicMode (0 to 4) is drawn green.
        gv.renderer.canvas.setColor(255, 255, 255);
        if(gv.musicMode == 0)
        {
            gv.renderer.canvas.setColor(128, 255, 128);
        }
        gv.renderer.canvas.drawText("\u30b2\u30fc\u30e0\u30b9\u30d4\u30fc\u30c9(\u5c11\u306a\u3044\u3068\u901f)\u3000" + gv.gameSpeed, 120, 44, 3);
        gv.renderer.canvas.setColor(255, 255, 255);
        if(gv.musicMode == 1)
        {
            gv.renderer.canvas.setColor(128, 255, 128);
        }
        gv.renderer.canvas.drawText("\u30b5\u30a6\u30f3\u30c9\u30dc\u30ea\u30e5\u30fc\u30e0\u3000" + gv.bgmVolume, 120, 76, 3);
        gv.renderer.canvas.setColor(255, 255, 255);
        if(gv.musicMode == 2)
        {
            gv.renderer.canvas.setColor(128, 255, 128);
        }
        // orientationMode 1 selects the first label; any other value selects the second.
        String orientationText = (gv.activity.orientationMode == 1 ? "\u7e26" : "\u6a2a");
        gv.renderer.canvas.drawText("\u753b\u9762\u65b9\u5411(\u518d\u8d77\u52d5\u5f8c\u306b\u53cd\u6620)\u3000" + orientationText, 120, 108, 3);
        gv.renderer.canvas.setColor(255, 255, 255);
        if(gv.musicMode == 3)
        {
            gv.renderer.canvas.setColor(128, 255, 128);
        }
        String fontSizeText = (gv.fontSize == 0 ? "\u5c0f" : "\u666e\u901a");
        gv.renderer.canvas.drawText("\u6587\u5b57\u30b5\u30a4\u30ba\u3000" + fontSizeText, 120, 140, 3);
        gv.renderer.canvas.setColor(255, 255, 255);
        if(gv.musicMode == 4)
        {
            gv.renderer.canvas.setColor(128, 255, 128);
        }
        String padNames[] = {
            "\u666e\u901a", "\u5927\u304d\u3044", "\u4e0b\u3088\u308a"
        };
        // padType indexes the three-entry padNames array directly, so it must be 0, 1 or 2.
        gv.renderer.canvas.drawText("\u7e26\u30d1\u30c3\u30c9(\u518d\u8d77\u52d5\u5f8c\u306b\u53cd\u6620)\u3000" + padNames[gv.activity.padType], 120, 172, 3);
        gv.renderer.canvas.setColor(255, 255, 255);
        gv.renderer.canvas.drawText("\u65b9\u5411\u30ad\u30fc\u3067\u9078\u629e/\u6c7a\u5b9a\u30ad\u30fc\u3067\u8a2d\u5b9a", 120, 204, 3);
    }

    protected static void drawSelectionFrame(GameView gv, int offsetY)
    {
        drawPanel(gv.renderer.canvas, 7, offsetY + 74, 83, 91);
        // The bitmap is drawn 2 pixels inside the 83 by 91 panel at the same offsetY.
        gv.renderer.canvas.drawBitmap(gv.bitmap, 9, offsetY + 76, 1);
    }

    protected static void drawNoticeBox(GameView gv, String text)
    {
        drawPanel2(gv.renderer.canvas, 7, 202, 225, 32);
        MessageWindow.drawWrappedText(gv.renderer.canvas, text, 12, 205, 2);
    }

    /**
     * Draws gv.bitmap under a darkening overlay and then the story text with gameData.heroName
     * inserted. Both the overlay and the text brightness follow gv.countA, so the effect advances
     * only as the caller raises that counter.
     */
    protected static void drawEndingStoryFirst(GameView gv)
    {
        ScreenRenderer2 canvas = gv.renderer.canvas;
        // the screen darkens from tick 400 on, the text fades in from tick 420
        int alpha = 200;
        if(gv.countA < 400)
        {
            alpha = 0;
        } else if(gv.countA < 420)
        {
            // The overlay ramps from 0 at tick 400 to 190 at tick 419, then jumps to the fixed 200
            // from tick 420 on. At tick 410 it is 100.
            alpha = (gv.countA - 400) * 10;
        }
        canvas.drawBitmap(gv.bitmap, 0, 0, 1);
        canvas.setColorWithAlpha(0, 0, 0, alpha);
        canvas.fillRect(0, 0, 240, 240);
        if(gv.countA >= 420)
        {
            // Brightness is (countA - 420) * 10, clamped to 255: tick 420 gives 0, tick 445 gives
            // 250, and tick 446 would give 260, which becomes 255.
            int brightness = (gv.countA - 400 - 20) * 10;
            if(brightness > 255)
            {
                brightness = 255;
            }
            canvas.setColor(brightness, brightness, brightness);
            canvas.drawText("\u9577\u304d\u306b\u308f\u305f\u308b\u9b54\u738b\u8ecd\u3068\u306e\u6226\u3044\u306f", 120, 16, 3);
            canvas.drawText("\u4eba\u9593\u306e\u52dd\u5229\u306b\u7d42\u308f\u3063\u305f\u3002", 120, 32, 3);
            canvas.drawText("\u4eba\u3005\u306f\u5e73\u548c\u306e\u5230\u6765\u3092\u559c\u3093\u3060\u3002\u2026\u3057\u304b\u3057\u3002", 120, 64, 3);
            canvas.drawText("\u9b54\u738b\u306f\u3001\u8ae6\u3081\u3066\u306f\u3044\u306a\u304b\u3063\u305f\u306e\u3067\u3042\u308b\u3002", 120, 80, 3);
            canvas.drawText("\u2026\u305d\u3093\u306a\u6642\u4ee3\u3001" + gv.gameData.heroName + "\u306f\u5f37\u3044\u7236\u3068", 120, 112, 3);
            canvas.drawText("\u512a\u3057\u3044\u6bcd\u306e\u5143\u3067\u3001\u5e78\u305b\u306b\u66ae\u3089\u3057\u3066\u3044\u305f\u3002", 120, 128, 3);
            canvas.drawText(new StringBuilder(String.valueOf(gv.gameData.heroName)).append("\u306e\u524d\u306b\u306f\u6570\u5947\u306a\u904b\u547d\u304c\u3001").toString(), 120, 144, 3);
            canvas.drawText("\u5f85\u3061\u53d7\u3051\u3066\u3044\u308b\u3068\u3082\u77e5\u3089\u305a\u306b\u2026\u3002", 120, 160, 3);
            canvas.drawText("\u3053\u306e\u7269\u8a9e\u306f" + gv.gameData.heroName + "\u3068\u305d\u306e\u5b50\u5b6b\u306e", 120, 192, 3);
            canvas.drawText("\u6226\u3044\u306e\u4eba\u751f\u3092\u63cf\u3044\u305f\u8a18\u9332\u3067\u3042\u308b\u2026\u3002", 120, 208, 3);
        }
    }

    protected static void drawHintBox(GameView gv, String text)
    {
        drawPanel2(gv.renderer.canvas, 7, 217, 225, 17);
        MessageWindow.drawWrappedText(gv.renderer.canvas, text, 12, 220, 1);
    }

    protected static void drawEndingStorySecond(GameView gv)
    {
        ScreenRenderer2 canvas = gv.renderer.canvas;
        // The same fade as the first ending screen, but with steps of 9 and a maximum overlay
        // alpha of 180. At tick 419 the alpha is 171.
        int alpha = 180;
        if(gv.countA < 400)
        {
            alpha = 0;
        } else if(gv.countA < 420)
        {
            alpha = (gv.countA - 400) * 9;
        }
        canvas.drawBitmap(gv.bitmap, 0, 0, 1);
        canvas.setColorWithAlpha(0, 0, 0, alpha);
        canvas.fillRect(0, 0, 240, 240);
        if(gv.countA >= 420)
        {
            // (countA - 420) * 9 first exceeds 255 at tick 449 (261, clamped), while tick 448
            // gives 252.
            int brightness = (gv.countA - 400 - 20) * 9;
            if(brightness > 255)
            {
                brightness = 255;
            }
            canvas.setColor(brightness, brightness, brightness);
            // The text inserts the first name in GameData2.enemyNamesByType[35] and, below,
            // TextTable.characterNames[35], alongside the hero's name.
            canvas.drawText(new StringBuilder(String.valueOf(gv.gameData.heroName)).append("\u306f").append(GameData2.enemyNamesByType[35][0]).append("\u3092\u5012\u3057\u3001").toString(), 120, 32, 3);
            canvas.drawText("\u8857\u306b\u5e30\u9084\u3057\u305f\u3002", 120, 48, 3);
            canvas.drawText("\u4eba\u3005\u306f\u56da\u308f\u308c\u305f\u5c11\u5973\u3092\u6551\u3063\u305f" + gv.gameData.heroName + "\u306e", 120, 64, 3);
            canvas.drawText("\u529f\u7e3e\u3092\u3001\u795d\u798f\u3092\u6301\u3063\u3066\u8fce\u3048\u305f", 120, 80, 3);
            canvas.drawText("\u2026\u3057\u304b\u3057\u3001" + gv.gameData.heroName + "\u306e\u5fc3\u4e2d\u306b\u306f\u3001", 120, 112, 3);
            canvas.drawText("\u4e00\u3064\u306e\u7591\u5ff5\u304c\u3042\u3063\u305f\u3002" + TextTable.characterNames[35] + "\u306e\u3001", 120, 128, 3);
            canvas.drawText("\u3053\u306e\u4e16\u754c\u3092\u5909\u3048\u305f\u3044\u3068\u3044\u3046\u305d\u306e\u610f\u5473\u306f\u2026", 120, 144, 3);
            canvas.drawText(new StringBuilder(String.valueOf(gv.gameData.heroName)).append("\u306e\u5192\u967a\u306f\u3053\u308c\u304b\u3089\u3082").toString(), 120, 176, 3);
            canvas.drawText("\u7d9a\u304f\u306e\u3067\u3042\u3063\u305f\u2026", 120, 192, 3);
        }
    }

    protected static void drawFooterBox(GameView gv, String text)
    {
        // The same panel and text placement as drawMessageBoxAt2 with an offset of 0, but without
        // the offset parameter.
        drawPanel(gv.renderer.canvas, 7, 156, 225, 78);
        MessageWindow.drawWrappedText(gv.renderer.canvas, text, 12, 159, 5);
    }
}
