package jp.selrezo.dogujinla;

/**
 * Scene drawers called from ScreenRenderer.drawScene: the outer map, the shop counter (state 11),
 * the plot chooser (states 19 and 42), the overlays drawn on top of every mode window, and the
 * cut-scene states that replace the player or the whole unit layer. Written in plain form: each
 * draws the map sprites and the window the state needs with the ScreenRenderer helpers, and shows
 * only text the game logic has already put in textA.
 */
public class DeathMessages {

    /** Outer map (vars[25] == 1): a 17x17 window of tiles centred on the player. */
    protected static void drawMapAroundPlayer(GameView ctx) {
        ScreenRenderer2 canvas = ctx.renderer.canvas;
        int playerX = ctx.cells[0].attrs[0];
        int playerY = ctx.cells[0].attrs[1];
        for (int row = -1; row <= 15; row++) {
            for (int column = -1; column <= 15; column++) {
                int tileX = playerX - 7 + column;
                int tileY = playerY - 7 + row;
                if (tileX < 0 || tileY < 0) {
                    continue;
                }
                int tileId = GameRules.getOuterTileCode(ctx, tileX, tileY);
                if (tileId < 0) {
                    continue;
                }
                int x = column * 16 + ScreenRenderer.menuIndex;
                int y = row * 16 + ScreenRenderer.offsetY;
                // Image 25 is the 16-frame water strip, stepped like the town map's.
                if (tileId == 25) {
                    canvas.drawRegion(ctx.images[tileId], x, y, ctx.countB / 16 % 16, 0, 16, 16, 1);
                } else {
                    canvas.drawImage(ctx.images[tileId], x, y, 1);
                }
            }
        }
    }

    /** The player's own sprite: the hero image chosen by vars[143]. */
    protected static int getStatusIcon(GameView ctx) {
        return GameRules.resolveItemVariant(ctx, 0, GameData2.statusIconIds[0]);
    }

    /** State 11, the shop counter: the customer's item and prices, portrait, and the current line. */
    protected static void drawFacility(GameView ctx, ScreenRenderer2 canvas) {
        ScreenRenderer.drawMarriageList(ctx);
        switch (ctx.gameData.vars[1]) {
            case 11:
                ScreenRenderer.drawGoldInfo(ctx, false);
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 28:
                // Two-way questions answered with musicMode 0 or 1.
                ScreenRenderer.drawGoldInfo(ctx, false);
                ScreenRenderer.drawMessageBox(ctx, ctx.textA);
                canvas.drawText("\u306f\u3044", 72, 219, 1);
                canvas.drawText("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawBitmapSmooth(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            default:
                ScreenRenderer.drawMessageBox(ctx, ctx.textA);
                break;
        }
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
        for (int plot = 0; plot < 12; plot++) {
            int x = 12 + plot % 4 * 55;
            int y = 50 + plot / 4 * 60;
            if (plot == chosen) {
                canvas.setColorWithAlpha(255, 144, 64, 180);
                canvas.fillRect(x - 2, y - 2, 54, 56);
                canvas.setColor(255, 255, 255);
            }
            String building = "----------";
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
        MessageWindow.drawText(canvas, MessageWindow.padNumber(4, ctx.cells[0].attrs[10]) + "/" + MessageWindow.padNumber(4, ctx.cells[0].attrs[11]), 180, 15);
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
                canvas.drawBitmap(ctx.images[78], 12, ctx.musicMode * 15 + 18, 1);
                break;
            case 71:
                {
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
                    if (ctx.selectedC == -1) {
                        for (int slot = 148; slot <= 150; slot++) {
                            int member = ctx.gameData.vars[slot];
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
                return;
            case 670:
                ScreenRenderer.drawMagicList(ctx, 0, 1);
                return;
            default:
                break;
        }
        if (ctx.textA != null && ctx.textA.length() > 0) {
            ScreenRenderer.drawMessageBox(ctx, ctx.textA);
        }
    }

    /**
     * Sets the names shown with the win counters vars[133]..vars[140] (the eight featured enemies)
     * and vars[63] (enemy type 36, whose strength grows with that count).
     */
    protected static void loadCharacterLabels(GameView view) {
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

    /** State 781, the live show. */
    protected static void showSalesMessage(GameView ctx) {
        drawUnitsAndPlayer(ctx);
    }

    // ---- cut-scene states that replace only the player ----

    /** State 429. */
    protected static void showGoddessEnd(GameView ctx) {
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
        ScreenRenderer.drawTile(ctx, 0, getStatusIcon(ctx), ctx.cells[0].attrs[2], 7, 7, 255);
        for (int actor = 0; actor < ctx.gameData.actorX.length; actor++) {
            if (ctx.gameData.actorX[actor] > 0 && ctx.gameData.actorKind[actor] > 0) {
                ScreenRenderer.drawTile(ctx, -1, GameData2.enemyGraphicIds[ctx.gameData.actorKind[actor]],
                        ctx.gameData.actorDir[actor], 7 - (playerX - ctx.gameData.actorX[actor]),
                        7 - (playerY - ctx.gameData.actorY[actor]), 255);
            }
        }
        if (ctx.textA != null && ctx.textA.length() > 0) {
            ScreenRenderer.drawMessageBox(ctx, ctx.textA);
        }
    }

    /** The units standing in the current area within 8 tiles, then the player, as drawScene does. */
    private static void drawUnitsAndPlayer(GameView ctx) {
        int playerX = ctx.cells[0].attrs[0];
        int playerY = ctx.cells[0].attrs[1];
        ScreenRenderer.baseX = 0;
        ScreenRenderer.baseY = 0;
        for (int unit = 1; unit < 225; unit++) {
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
