/*
 * Every drawer reads shared GameView state (cells[].attrs, gameData.vars, textA and the cursor
 * fields) and paints back to front through ScreenRenderer and ScreenRenderer2, so later calls
 * cover earlier ones. Screen positions are taken relative to the player's cell 0: the player
 * always sits on screen tile 7,7 and other sprites are placed by their offset from it. Choice
 * windows place cursor image 78 from musicMode or cursor, so those fields must already hold the
 * selection when a drawer runs. Apart from drawing, only drawUnitsAndPlayer, which zeroes
 * ScreenRenderer.baseX and baseY, and loadCharacterLabels, which fills ScreenRenderer's label
 * fields, change any state.
 */
package jp.selrezo.dogujinla;

/**
 * Scene drawers called from ScreenRenderer.drawScene: the outer map, the shop counter (state 11),
 * the plot chooser (states 19 and 42), the overlays drawn on top of every mode window, and the
 * cut-scene states that replace the player or the whole unit layer. Written in plain form: each
 * draws the map sprites and the window the state needs with the ScreenRenderer helpers, and shows
 * only text the game logic has already put in textA.
 */
public class DeathMessages {

    /** Outer map (vars[25] == 1): a 17x17 window of tiles centred on the player, wrapping at the edges. */
    protected static void drawMapAroundPlayer(GameView ctx) {
        ScreenRenderer2 canvas = ctx.renderer.canvas;
        int playerX = ctx.cells[0].attrs[0];
        int playerY = ctx.cells[0].attrs[1];
        // Rows and columns run from -1 to 15, seventeen tiles each way, and column 7 and row 7 are
        // the player's own tile because the offset is -7; the extra -1 strip is drawn 16 pixels
        // before menuIndex and offsetY.
        for (int row = -1; row <= 15; row++) {
            for (int column = -1; column <= 15; column++) {
                // The outer map wraps at its edges, as walking on it does.
                int size = StageData.cellPatterns.length;
                // Adding size once keeps the dividend non-negative for any coordinate from 8 -
                // size upward. For example, playerX 0 with column -1 gives (0 - 8 + size) % size =
                // size - 8, the far edge of the map. The same size is used for both axes.
                int tileX = (playerX - 7 + column + size) % size;
                int tileY = (playerY - 7 + row + size) % size;
                int tileId = GameRules.getOuterTileCode(ctx, tileX, tileY);
                // A negative code from getOuterTileCode leaves that square unpainted, so whatever
                // was drawn there before shows through.
                if (tileId < 0) {
                    continue;
                }
                int x = column * 16 + ScreenRenderer.menuIndex;
                int y = row * 16 + ScreenRenderer.offsetY;
                // Image 25 is the 16-frame water strip, stepped like the town map's.
                if (tileId == 25) {
                    // The frame argument advances once every 16 ticks of countB and wraps after 16
                    // steps: countB 40 gives 2, and countB 260 gives 0 again.
                    canvas.drawRegion(ctx.images[tileId], x, y, ctx.countB / 16 % 16, 0, 16, 16, 1);
                } else {
                    canvas.drawImage(ctx.images[tileId], x, y, 1);
                }
            }
        }
    }

    /** The player's own sprite: the hero image chosen by vars[143]. */
    protected static int getStatusIcon(GameView ctx) {
        // Cell 0 is the player, so this is the graphic that drawCutScene and drawUnitsAndPlayer
        // place at screen tile 7,7.
        return GameRules.resolveItemVariant(ctx, 0, GameData2.statusIconIds[0]);
    }

    /**
     * State 11, the shop counter: the customer's portrait, the item, stock and prices, and the
     * sub-mode's line (gameData.vars[1], set by ShopEvents.runShopTurn and FieldEvent.dispatchState).
     * The lines are built from the values the sub-mode holds; the closing modes 90 to 92 show textA.
     */
    protected static void drawFacility(GameView ctx, ScreenRenderer2 canvas) {
        // Drawn first so that every shop window below is painted over it.
        ScreenRenderer.drawMarriageList(ctx);
        // hpValue picks both the customer's cell and the name; attrs[5] different from -1 marks a
        // customer who is buying, and -1 marks one who is selling attrs[7] and attrs[8].
        int[] attrs = ctx.cells[ctx.hpValue].attrs;
        String name = TextTable.unitNames[ctx.hpValue];
        String line;
        // Cases that return draw their own complete window. Cases that break only build line and
        // go on to the shared two-answer window at the end. Any other sub-mode shows textA
        // unchanged.
        switch (ctx.gameData.vars[1]) {
            case 11:
                ScreenRenderer.drawGoldInfo(ctx, false);
                if (attrs[5] != -1) {
                    // The item and quantity the customer asks for.
                    ScreenRenderer.drawMessageBox(ctx, name + "\u300c" + ItemNames.itemNames[attrs[5]] + "\u3092"
                            + attrs[6] + "\u500b\n\u304f\u3060\u3055\u3044\u300d");
                } else {
                    // The customer sells attrs[8] of item attrs[7] at unitPrice each; the three
                    // answers are musicMode 0 (buy), 1 (offer the market price), 2 (refuse).
                    ScreenRenderer.drawMessageBox(ctx, name + "\u300c" + ItemNames.itemNames[attrs[7]] + "\u3092"
                            + attrs[8] + "\u500b\u30011\u500b" + ctx.unitPrice + "G\u3067\n\u8cb7\u3044\u53d6\u3063\u3066\u300d");
                    ScreenRenderer.drawPanel(canvas, 146, 108, 86, 52);
                    canvas.drawText("\u8cb7\u3044\u53d6\u308b", 162, 112, 1);
                    canvas.drawText("\u5024\u5207\u308b", 162, 127, 1);
                    canvas.drawText("\u65ad\u308b", 162, 142, 1);
                    // musicMode 0, 1 and 2 put the cursor at y 114, 129 and 144, two pixels below
                    // the tops of the three labels at 112, 127 and 142.
                    canvas.drawBitmapSmooth(ctx.images[78], 152, ctx.musicMode * 15 + 114, 1);
                }
                return;
            case 12:
            case 13:
            case 14:
                ScreenRenderer.drawGoldInfo(ctx, false);
                if (attrs[5] == -1) {
                    // This is the total paid for the whole lot: unitPrice 30 with attrs[8] of 4
                    // gives 120.
                    int price = ctx.unitPrice * attrs[8];
                    line = ItemNames.itemNames[attrs[7]] + "\u3092" + attrs[8] + "\u500b\u3001" + price
                            + "G\u3067\u8cb7\u3044\u53d6\u308a\u307e\u3057\u305f\u3002";
                } else {
                    // The buying customer's line reports ctx.amount as the takings rather than a
                    // price computed here.
                    line = ItemNames.itemNames[attrs[5]] + "\u304c" + ctx.amount + "G\u3067\u58f2\u308c\u307e\u3057\u305f\u3002";
                }
                // Sub-modes 13 and 14 add a second line to the same message, while 12 shows only
                // the sale.
                if (ctx.gameData.vars[1] == 13) {
                    line += "\n\u5e97\u306e\u8a55\u5224\u304c1\u30a2\u30c3\u30d7";
                } else if (ctx.gameData.vars[1] == 14) {
                    line += "\n\u30c1\u30c3\u30d7" + ctx.counterG + "G\u3092\u3082\u3089\u3044\u307e\u3057\u305f\u3002";
                }
                ScreenRenderer.drawMessageBox(ctx, line);
                return;
            case 29:
                // The boom item (vars[120]) in the quantity cursorRow2; OK sells it.
                ScreenRenderer.drawGoldInfo(ctx, false);
                ScreenRenderer.drawMessageBox(ctx, name + "\u300c" + ItemNames.itemNames[ctx.gameData.vars[120]] + "\u3092"
                        + ctx.cursorRow2 + "\u500b\n\u304f\u3060\u3055\u3044\u300d");
                return;
            case 16:
                // The robber's demand (slotB): はい pays, いいえ fights.
                line = name + "\u300c\u91d1\u3092\u51fa\u305b\uff01\u300d\n" + ctx.slotB + "G\u6255\u3044\u307e\u3059\u304b\uff1f";
                break;
            case 17:
                // The counter-offer (menuIndex) for the whole sale (amount).
                line = name + (GameRules.isSellable(ctx, ctx.hpValue) ? "\u300c\u9ad8\u3044\u306a\u3001\n\u3082\u3063\u3068\u307e\u3051\u3066\u3088\u300d"
                        : "\u300c\u9ad8\u3044\u308f\u3002\n\u3082\u3063\u3068\u307e\u3051\u3066\u304f\u308c\u306a\u3044\uff1f\u300d")
                        + "\n" + ctx.amount + "G\u3092" + ctx.menuIndex + "G\u306b\u3057\u307e\u3059\u304b\uff1f";
                break;
            case 18:
                // The claim: the compensation slotB for the item slotD.
                line = name + "\u300c\u3053\u306e\u54c1\u7269\u306f\u6b20\u9665\u304c\u2026\u300d\n" + ItemNames.itemNames[ctx.slotD]
                        + "\u306e\u4ee3\u308f\u308a\u306b" + ctx.slotB + "G\u6255\u3044\u307e\u3059\u304b\uff1f";
                break;
            case 19:
                // The king's request: the monster counterF near kingdom counterE, reward vars[70].
                line = name + "\u300c" + GameData2.kingdomNames[ctx.counterE] + "\u4ed8\u8fd1\u306e\n"
                        + GameData2.enemyNamesByType[ctx.counterF][21] + "\u3092\u8a0e\u4f10\u3057\u3066\u304f\u308c\u3002\n\u5831\u916c\u306f"
                        + ctx.gameData.vars[70] + "G\u3060\u300d";
                break;
            case 28:
                // The bundle: the extra item itemCount at menuIndex on top of the request.
                line = name + "\u300c" + ItemNames.itemNames[ctx.itemCount] + "\u3082\n" + ctx.menuIndex
                        + "G\u3067\u4ed8\u3051\u3066\u3088\u300d";
                break;
            case 32:
                // Item 72 offered for cursorRow2.
                line = name + "\u300c" + ItemNames.itemNames[72] + "\u3092\n" + ctx.cursorRow2
                        + "G\u3067\u8cb7\u3044\u53d6\u3063\u3066\u300d";
                break;
            case 33:
                // The facility's free pass for cursorRow2.
                line = name + "\u300c\u3046\u3061\u306e\u30d5\u30ea\u30fc\u30d1\u30b9\u3092\u8cb7\u3063\u3066\n\u9802\u304d\u305f\u3044\u306e\u3067\u3059\u304c\u2026\u300d\n"
                        + ctx.cursorRow2 + "G";
                break;
            default:
                ScreenRenderer.drawMessageBox(ctx, ctx.textA);
                return;
        }
        // Two-way questions answered with musicMode 0 or 1, under the hero's gold.
        ScreenRenderer.drawGoldInfo(ctx, true);
        ScreenRenderer.drawMessageBox(ctx, line);
        canvas.drawText("\u306f\u3044", 72, 219, 1);
        canvas.drawText("\u3044\u3044\u3048", 168, 219, 1);
        // musicMode 0 puts the cursor at x 66 and musicMode 1 at x 162, six pixels left of the
        // answers at 72 and 168.
        canvas.drawBitmapSmooth(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
    }

    /**
     * States 19 and 42: the twelve town plots in GameRules.getMenuIndex order (four columns, three
     * rows) with each plot's building and tenant, the chosen plot highlighted.
     */
    protected static void drawHouseInfo(GameView ctx, String prompt) {
        ScreenRenderer2 canvas = ctx.renderer.canvas;
        ScreenRenderer.drawPanel(canvas, 15, 18, 210, 16);
        MessageWindow.drawText(canvas, prompt, 19, 21);
        ScreenRenderer.drawPanel(canvas, 8, 44, 224, 186);
        int chosen = GameRules.getMenuIndex(ctx);
        // Plot n sits in column n % 4 and row n / 4: plot 6 lands at x 122, y 110, and the last
        // plot 11 at x 177, y 170, inside the panel that ends at y 230.
        for (int plot = 0; plot < 12; plot++) {
            int x = 12 + plot % 4 * 55;
            int y = 50 + plot / 4 * 60;
            if (plot == chosen) {
                // The translucent highlight is filled before the plot's text and reaches 2 pixels
                // beyond the cell on each side. Resetting to opaque white afterwards keeps the
                // text, and the following plots, from using the orange.
                canvas.setColorWithAlpha(255, 144, 64, 180);
                canvas.fillRect(x - 2, y - 2, 54, 56);
                canvas.setColor(255, 255, 255);
            }
            String building = "----------";
            // An owner or occupant of -1 is an empty slot: the building shows the dashed
            // placeholder, and the tenant line is left out entirely.
            if (ctx.gameData.owners[plot] != -1) {
                building = GameData2.facilityNames[ctx.gameData.owners[plot]];
            }
            canvas.drawSmallText(building, x, y, 1);
            if (ctx.gameData.occupants[plot] != -1) {
                canvas.drawSmallText(GameRules.getUnitName(ctx, ctx.gameData.occupants[plot]), x, y + 15, 1);
            }
        }
    }

    /** Healing items listed in battle state 71, in BattleActions.selectHealItem's order. */
    private static final int[] HEAL_ITEM_IDS = {0, 1, 2, 4, 211, 303};

    /**
     * Overlays drawn after every mode window: the battle windows (states 64 to 74, 81, 670, 671,
     * handled by BattleEngine.updateBattleMenu) and the screen flash of GameRules.flashScreen.
     */
    protected static void handleEvent(GameView ctx, ScreenRenderer2 canvas) {
        // The battle window is drawn first so that the flash below covers it as well.
        switch (ctx.gameData.vars[0]) {
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 81:
            case 670:
            case 671:
                drawBattle(ctx, canvas);
                break;
            default:
                break;
        }
        // Only whether flashColor is -1 is tested. The overlay is always white, with flashAlpha as
        // its opacity, across the whole 240 by 240 area, and setColor restores opaque white
        // afterwards.
        if (ctx.flashColor != -1) {
            canvas.setColorWithAlpha(255, 255, 255, ctx.flashAlpha);
            canvas.fillRect(0, 0, 240, 240);
            canvas.setColor(255, 255, 255);
        }
    }

    /**
     * The battle: the opponent's picture (loaded into GameView.bitmap by BattleEngine.resetBattle),
     * the party's HP, the window of the current battle state and the battle message in textA.
     */
    private static void drawBattle(GameView ctx, ScreenRenderer2 canvas) {
        ScreenRenderer.drawMarriageList(ctx);
        // Party: the hero and the members in vars[148] to vars[150].
        ScreenRenderer.drawPanel(canvas, 120, 12, 112, 64);
        MessageWindow.drawText(canvas, ctx.gameData.heroName, 124, 15);
        // HP is shown as attrs[10] over attrs[11], each padded to four digits; the hero is always
        // the first line, at y 15.
        MessageWindow.drawText(canvas, MessageWindow.padNumber(4, ctx.cells[0].attrs[10]) + "/" + MessageWindow.padNumber(4, ctx.cells[0].attrs[11]), 180, 15);
        // row counts only filled slots, so an empty slot leaves no gap: with members only in
        // vars[148] and vars[150], they appear at y 30 and 45.
        int row = 1;
        for (int slot = 148; slot <= 150; slot++) {
            int member = ctx.gameData.vars[slot];
            if (member != -1) {
                MessageWindow.drawText(canvas, GameRules.getUnitName(ctx, member), 124, row * 15 + 15);
                MessageWindow.drawText(canvas, MessageWindow.padNumber(4, ctx.cells[member].attrs[10]) + "/" + MessageWindow.padNumber(4, ctx.cells[member].attrs[11]), 180, row * 15 + 15);
                row++;
            }
        }
        switch (ctx.gameData.vars[0]) {
            case 65:
                // The five commands, BattleEngine.COMMAND_ATTACK to COMMAND_ESCAPE.
                ScreenRenderer.drawPanel(canvas, 8, 12, 48, 80);
                MessageWindow.drawText(canvas, "\u653b\u6483\n\u9632\u5fa1\n\u9053\u5177\n\u9b54\u6cd5\n\u9003\u3052\u308b", 20, 17);
                // y = musicMode * 15 + 18 sits one pixel below each command line at 17 + 15n, so
                // musicMode 4 points at the fifth command.
                canvas.drawBitmap(ctx.images[78], 12, ctx.musicMode * 15 + 18, 1);
                break;
            case 71:
                {
                    // Only items the hero holds get a line, so cursor n points at the nth held
                    // item rather than at HEAL_ITEM_IDS[n]. With items 0 and 4 held, cursor 1 is
                    // item 4. The braces keep line local to this case.
                    ScreenRenderer.drawPanel(canvas, 8, 12, 104, 94);
                    int line = 0;
                    for (int n = 0; n < HEAL_ITEM_IDS.length; n++) {
                        int count = GameRules.getItemCount(ctx, 0, HEAL_ITEM_IDS[n]);
                        if (count > 0) {
                            MessageWindow.drawText(canvas, ItemNames.itemNames[HEAL_ITEM_IDS[n]] + MessageWindow.padNumber(3, count), 20, line * 15 + 17);
                            line++;
                        }
                    }
                    canvas.drawBitmap(ctx.images[78], 12, ctx.cursor * 15 + 18, 1);
                    break;
                }
            case 72:
            case 671:
                {
                    // Targets as BattleEngine lists them: the hero first unless spell 4 (members at
                    // 0 HP only), then living members, none while a match runs.
                    ScreenRenderer.drawPanel(canvas, 8, 12, 104, 64);
                    int line = 0;
                    if (BattleEngine.selectedSpell != 4) {
                        MessageWindow.drawText(canvas, ctx.gameData.heroName, 20, 17);
                        line++;
                    }
                    // While selectedC is not -1, no members are listed, which leaves only the
                    // hero, or nothing at all with spell 4.
                    if (ctx.selectedC == -1) {
                        for (int slot = 148; slot <= 150; slot++) {
                            int member = ctx.gameData.vars[slot];
                            // Both sides of == must agree: with spell 4 only members whose
                            // attrs[10] is 0 or less pass, and with any other spell only those
                            // above 0.
                            if (member != -1 && (BattleEngine.selectedSpell != 4) == (ctx.cells[member].attrs[10] > 0)) {
                                MessageWindow.drawText(canvas, GameRules.getUnitName(ctx, member), 20, line * 15 + 17);
                                line++;
                            }
                        }
                    }
                    canvas.drawBitmap(ctx.images[78], 12, ctx.cursor * 15 + 18, 1);
                    break;
                }
            case 74:
                // Escape? musicMode 0 escapes, 1 goes back to the commands.
                ScreenRenderer.drawMessageBox(ctx, "\u9003\u3052\u308b");
                canvas.drawText("\u306f\u3044", 72, 219, 1);
                canvas.drawText("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawBitmapSmooth(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                // States 74 and 670 return here, so the textA box at the end is never added over
                // their windows.
                return;
            case 670:
                ScreenRenderer.drawMagicList(ctx, 0, 1);
                return;
            default:
                break;
        }
        // Every other battle state ends with textA, skipped when it is null or empty.
        if (ctx.textA != null && ctx.textA.length() > 0) {
            ScreenRenderer.drawMessageBox(ctx, ctx.textA);
        }
    }

    /**
     * Sets the names shown with the win counters vars[133]..vars[140] (the eight featured enemies)
     * and vars[63] (enemy type 36, whose strength grows with that count).
     */
    protected static void loadCharacterLabels(GameView view) {
        // Each call overwrites all nine ScreenRenderer fields. featuredNames must hold at least
        // eight entries, and enemyNamesByType must reach type 36.
        ScreenRenderer.fighterNameV = GameData2.featuredNames[0];
        ScreenRenderer.fighterNameW = GameData2.featuredNames[1];
        ScreenRenderer.fighterNameX = GameData2.featuredNames[2];
        ScreenRenderer.fighterNameY = GameData2.featuredNames[3];
        ScreenRenderer.fighterNameZ = GameData2.featuredNames[4];
        ScreenRenderer.captionA = GameData2.featuredNames[5];
        ScreenRenderer.captionB = GameData2.featuredNames[6];
        ScreenRenderer.captionC = GameData2.featuredNames[7];
        ScreenRenderer.captionD = GameData2.enemyNamesByType[36][0];
    }

    // ---- scenes that replace the unit layer (units, enemies and player) ----

    /** State 125. */
    protected static void drawEnding(GameView ctx) {
        // These four states share one layer; on screen they differ only in where the game logic
        // has placed the cells.
        drawUnitsAndPlayer(ctx);
    }

    /** State 695, the funeral in the church. */
    protected static void drawDeathMessage(GameView ctx) {
        drawUnitsAndPlayer(ctx);
    }

    /** A sparring bout in progress (selectedC != -1 while vars[33] is 25). */
    protected static void drawMatchDialog(GameView ctx) {
        drawUnitsAndPlayer(ctx);
    }

    /** A tournament round in progress (selectedC != -1). */
    protected static void showMatchMessage(GameView ctx) {
        drawUnitsAndPlayer(ctx);
    }

    /**
     * State 781, the live show (FieldEvent.runEnding): the nine idols (106 to 114) on a row above
     * the hero, facing down, and the audience runEnding gathered in idList (0 is an empty seat) in
     * two rows of nine below, facing up.
     */
    protected static void showSalesMessage(GameView ctx) {
        // Units go down first, so the idols and the audience cover any unit standing on the same
        // tiles.
        drawUnitsAndPlayer(ctx);
        for (int i = 0; i < 9; i++) {
            int idol = 106 + i;
            // Idol i stands on screen column 3 + i of row 4, from idol 106 at column 3 to idol 114
            // at column 11, all with direction 1.
            ScreenRenderer.drawTile(ctx, idol, GameRules.resolveItemVariant(ctx, idol, TextTable.unitGraphics[idol]), 1, 3 + i, 4, 255);
        }
        // The null test is part of the loop condition, so a missing idList simply draws no
        // audience.
        for (int i = 0; ctx.idList != null && i < ctx.idList.length; i++) {
            int fan = ctx.idList[i];
            if (fan > 0) {
                // Seat i goes to column 3 + i % 9 and row 9 + i / 9: seat 10 is at column 4, row
                // 10.
                ScreenRenderer.drawTile(ctx, fan, GameRules.resolveItemVariant(ctx, fan, TextTable.unitGraphics[fan]), 0, 3 + i % 9, 9 + i / 9, 255);
            }
        }
    }

    // ---- cut-scene states that replace only the player ----

    /** State 429. */
    protected static void showGoddessEnd(GameView ctx) {
        // The eleven cut-scene states below draw identically; what differs is only the actors and
        // text the game logic has set.
        drawCutScene(ctx);
    }

    /** State 431. */
    protected static void showPokemaniaEvent(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 432. */
    protected static void showDemonKingScene(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 440. */
    protected static void showTimeStopScene(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 441. */
    protected static void showIntroDialogue(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 450. */
    protected static void showTalkDialogue(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 675. */
    protected static void showOpeningTaunt(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 676. */
    protected static void showLateRoundDialogue(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 677. */
    protected static void drawTearsScene(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 678. */
    protected static void drawInjuryScene(GameView ctx) {
        drawCutScene(ctx);
    }

    /** State 680. */
    protected static void drawAirshipScene(GameView ctx) {
        drawCutScene(ctx);
    }

    /**
     * The player, the scene actors (gameData.actorX/Y/Dir/Kind; an x of 0 or less or a kind of 0
     * is an empty slot, a kind is an enemy type) and the scene's line in textA, if any.
     */
    private static void drawCutScene(GameView ctx) {
        int playerX = ctx.cells[0].attrs[0];
        int playerY = ctx.cells[0].attrs[1];
        // The player is drawn first here, so an actor on the same tile covers it;
        // drawUnitsAndPlayer uses the opposite order.
        ScreenRenderer.drawTile(ctx, 0, getStatusIcon(ctx), ctx.cells[0].attrs[2], 7, 7, 255);
        for (int actor = 0; actor < ctx.gameData.actorX.length; actor++) {
            // The screen tile is 7 plus the actor's offset from the player: player x 20 with actor
            // x 23 gives column 10. No distance or area test is made here, unlike
            // drawUnitsAndPlayer, and -1 stands in the cell argument.
            if (ctx.gameData.actorX[actor] > 0 && ctx.gameData.actorKind[actor] > 0) {
                ScreenRenderer.drawTile(ctx, -1, GameData2.enemyGraphicIds[ctx.gameData.actorKind[actor]],
                        ctx.gameData.actorDir[actor], 7 - (playerX - ctx.gameData.actorX[actor]),
                        7 - (playerY - ctx.gameData.actorY[actor]), 255);
            }
        }
        // The scene line goes last so it lies over every sprite, and it is skipped when textA is
        // null or empty.
        if (ctx.textA != null && ctx.textA.length() > 0) {
            ScreenRenderer.drawMessageBox(ctx, ctx.textA);
        }
    }

    /** The units standing in the current area within 8 tiles, then the player, as drawScene does. */
    private static void drawUnitsAndPlayer(GameView ctx) {
        int playerX = ctx.cells[0].attrs[0];
        int playerY = ctx.cells[0].attrs[1];
        // baseX and baseY are static ScreenRenderer fields, so zeroing them also holds for any
        // drawing done after this method returns.
        ScreenRenderer.baseX = 0;
        ScreenRenderer.baseY = 0;
        // Cell 0 is the player, so it is left out of the scan and drawn last, on top of cells 1 to
        // 224.
        for (int unit = 1; unit < 225; unit++) {
            // A cell is drawn only when it is placed (attrs[0] > -1), is in the current area
            // (attrs[28] equals vars[25]) and is closer than 9 on both axes by
            // MessageWindow.distance; an offset of 8 maps to screen tile -1 or 15.
            if (ctx.cells[unit].attrs[0] > -1 && ctx.cells[unit].attrs[28] == ctx.gameData.vars[25]
                    && MessageWindow.distance(playerX, ctx.cells[unit].attrs[0]) < 9
                    && MessageWindow.distance(playerY, ctx.cells[unit].attrs[1]) < 9) {
                ScreenRenderer.drawTile(ctx, unit, GameRules.resolveItemVariant(ctx, unit, TextTable.unitGraphics[unit]),
                        ctx.cells[unit].attrs[2], 7 - (playerX - ctx.cells[unit].attrs[0]),
                        7 - (playerY - ctx.cells[unit].attrs[1]), 255);
            }
        }
        ScreenRenderer.drawTile(ctx, 0, getStatusIcon(ctx), ctx.cells[0].attrs[2], 7, 7, 255);
    }
}
