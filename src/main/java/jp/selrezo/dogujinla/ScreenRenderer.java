/*
 * Draws each frame of the game's 240-by-240 screen onto the ScreenRenderer2 held by
 * gameView.renderer. drawScreen picks a full-screen layout from gameData.vars[0] and sends every
 * other mode to drawScene. drawScene lays the tile map around the player, then units, enemies and
 * the player sprite, then one window or dialog for the current mode, and finally level-up and
 * bonus notices. The static fields menuIndex, offsetY, baseX and baseY carry scroll and per-sprite
 * pixel offsets from drawScene into drawTile, so they must be set before each drawTile call.
 * colorScheme picks the panel border color, and drawEnabled gates the date panel.
 */
package jp.selrezo.dogujinla;

import android.graphics.Bitmap;

import static jp.selrezo.dogujinla.MenuRenderer.*;

/**
 * Instances only hold a canvas. Every drawing method is static and reaches that canvas through
 * gameView.renderer.canvas, so a GameView must have its renderer field set to an instance of this
 * class before drawScreen runs, or every method here fails on its first canvas access.
 */
public class ScreenRenderer {
	/**
	 * Builds the one ScreenRenderer2 wrapper for the given activity. The static drawing code never
	 * creates a canvas of its own; it always reads this field through the GameView it is given.
	 */
	public ScreenRenderer (DogujinLA activity) {
		canvas = new ScreenRenderer2(activity);
	}
	/**
	 * Target of every fill, stroke, text and bitmap call in this class. The coordinates used
	 * throughout assume a 240-pixel square surface, as the full-screen clears to (0, 0, 240, 240)
	 * show.
	 */
	public ScreenRenderer2 canvas;
	
	// Names shown on the win-count page of the performance report
	public static String captionA;
	/**
	 * captionA to captionC also prefix the trophy titles of columns 17 to 19 in drawTradePage,
	 * matching the win counters vars[138] to vars[140]; captionD only appears on report page 3,
	 * next to vars[63].
	 */
	public static String captionB;
	public static String captionC;
	public static String captionD;
	/**
	 * fighterNameV to fighterNameZ pair in order with the win counters vars[133] to vars[137],
	 * both on report page 3 and as title prefixes for trophy columns 12 to 16 in drawTradePage.
	 */
	public static String fighterNameV;
	public static String fighterNameW;
	public static String fighterNameX;
	public static String fighterNameY;
	public static String fighterNameZ;

	/**
	 * Entry point for one frame. Nothing is drawn while gameData is null. Otherwise
	 * gameData.vars[0], the current mode, selects either a self-contained full-screen layout or,
	 * for every value not listed in the switch, the map scene built by drawScene.
	 */
	public static void drawScreen(GameView gameView) {
		if (gameView.gameData != null) {
			// Set before the switch, so even the modes that draw nothing at all (1000, 1002, 1003)
			// still flag that a frame pass took place.
			refreshFlag = true;
			ScreenRenderer2 graphics = gameView.renderer.canvas;
			// Each listed mode owns the whole frame and skips the map. Modes that clear to black
			// paint the full 240x240 area first, because without the map underneath their panels
			// the previous frame would stay visible around them.
			switch (gameView.gameData.vars[0]) {
			// Mode 442 hands the whole frame to drawEndingStorySecond, which is reached through
			// the static MenuRenderer import rather than a qualified call.
			case 442:
				drawEndingStorySecond(gameView);
				break;
			case 443:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				// White is selected after the black fill so the large text drawn near the vertical
				// middle at (120, 112) is visible; drawTextLarge uses whatever color is current.
				graphics.setColor(255, 255, 255);
				MessageWindow.drawTextLarge(graphics, gameView.textA, 120, 112);
				break;
			// The black clear is needed because drawMessageBox only paints the bottom strip
			// starting at y 172; everything above it would otherwise keep the previous frame.
			case 103:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				drawMessageBox(gameView, gameView.textA);
				break;
			case 96:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				// drawPanel leaves the border color selected, so the text drawn right after it
				// uses that color without its own setColor call.
				drawPanel(graphics, 15, 15, 210, 210);
				MessageWindow.drawTextWithSpacing(graphics, gameView.textA, 19, 18, 14);
				break;
			// These three mode values show only a plain black frame.
			case 622:
			case 663:
			case 661:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				break;
			// No drawing at all in these modes: the canvas keeps whatever the previous frame left
			// on it.
			case 1000:
			case 1003:
			case 1002:
				break;
			case 6:
				drawLoading(gameView);
				break;
			// Unlike the other text modes this one does not clear the screen; it draws textA in
			// black from the top-left corner over the existing content.
			case 9999:
				graphics.setColor(0, 0, 0);
				MessageWindow.drawText(graphics, gameView.textA, 0, 0);
				break;
			case 3:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				break;
			// Four mode values share the title menu layout; what is highlighted is decided inside
			// drawTitleMenu, not here.
			case 1:
			case 2:
			case 5:
			case 108:
				drawTitleMenu(gameView);
				break;
			case 4:
				drawEndingStoryFirst(gameView);
				break;
			// Mode 7 hands the frame to drawOptionsMenu from MenuRenderer.
			case 7:
				drawOptionsMenu(gameView);
				break;
			// Mode 8 draws a one-line notice panel across the middle without clearing first, so it
			// overlays whatever the previous frame showed.
			case 8:
				drawPanel(graphics, 15, 112, 210, 16);
				MessageWindow.drawText(graphics, "その名前は使えません", 19, 114);
				break;
			default:
				// colorScheme is recomputed on every frame before drawScene, so panel borders use
				// row 1 of frameColors (light green) only while vars[27] is 1 and row 0 (white)
				// otherwise; a value left from an earlier frame cannot carry over into this one.
				colorScheme = 0;
				if (gameView.gameData.vars[27] == 1) {
					colorScheme = 1;
				}
				drawScene(gameView);
				break;
			}
		}
	}


	/**
	 * Written true on every drawScreen call that has game data.
	 */
	public static boolean refreshFlag = true;

	/** Selects the row of {@link #frameColors} used for panel borders. */
	public static int colorScheme = 0;
	/**
	 * Row 0 is white and row 1 is light green. drawPanelWithAlpha indexes this table with
	 * colorScheme, which must therefore stay 0 or 1.
	 */
	public static final int[][] frameColors = new int[][]{{255, 255, 255}, {128, 255, 128}};

	public static final int MARGIN = 4;
	public static final int TILE_SIZE = 16;
	public static final int PADDING = 4;
	public static final int TEXT_INSET = 3;
	public static final int MENU_ROWS = 5;
	public static final int STATUS_ROWS = 5;
	public static final int SHOP_ROWS = 6;
	public static final int PARTY_SIZE = 4;
	public static final int LINE_HEIGHT = 15;
	/**
	 * 172 is the y that drawMessageBox uses for its panel; the two- and three-line variants step
	 * up by 16 pixels each.
	 */
	public static final int MESSAGE_TOP = 172;
	public static final int MESSAGE_TOP_TWO_LINES = 156;
	public static final int MESSAGE_TOP_THREE_LINES = 140;
	public static final int ALIGN_LEFT = 1;
	public static final int VISIBLE_ROWS = 9;
	public static final int ALIGN_CENTER = 3;

	/**
	 * Draws the status sheet for one unit, an index into gameView.cells. Three panels are laid
	 * out: a left column of stats, an equipment box under it, and a right column with combat
	 * totals and relationship data. A portrait follows, and then, depending on vars[1], an item,
	 * magic or stock list drawn on top of the card.
	 */
	protected static void drawCharacterCard(GameView gameView, int characterIndex) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		drawPanel(graphics, 8, 12, 96, 165);
		String name = GameRules.getUnitName(gameView, characterIndex);
		String shownTitle;
		String title = TextTable.titles[characterIndex];
		// While vars[33] is 18 or less, units 0 and 1 get fixed titles instead of their TextTable
		// entry. Both branches then copy title into shownTitle, so only the override itself
		// differs between them.
		if (
				gameView.gameData.vars[33] <= 18
		) {
			if (characterIndex == 0) {
				title = "道具屋の子";
			} else if (characterIndex == 1) {
				title = "道具屋の妻";
			}
			shownTitle = title;
		} else {
			shownTitle = title;
		}
		// The label column starts with the name and title lines, then one label per stat, a blank
		// line and two more labels. The value column is drawn separately at x 28 and must keep
		// exactly the same line order.
		MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(name)).append("\n").append(shownTitle).append("\n").append("レベル\nＨＰ\n眠気\n満腹度\nちから\n素早さ\n\nGOLD\n経験").toString(), 12, 14);
		// Two leading newlines skip the name and title rows so each padded value sits beside its
		// label: attrs[9], attrs[10], attrs[37], attrs[38], attrs[12], attrs[13], then a blank row
		// matching the blank label line, then counters[0] and counters[1]. padNumber(10, ...)
		// right-aligns into a fixed width so the digits line up.
		MessageWindow.drawText(graphics, new StringBuilder("\n\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[9])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[10])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[37])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[38])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[12])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[13])).append("\n\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].counters[0])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].counters[1])).toString(), 28, 14);
		// Age comes from attrs[21], padded to four characters and drawn on the name row at x 60
		// with alignment flag 1.
		graphics.drawText(new StringBuilder(String.valueOf(MessageWindow.padNumber(4, gameView.cells[characterIndex].attrs[21]))).append("歳").toString(), 60, 14, 1);
		drawPanel(graphics, 8, 184, 96, 48);
		// Unit 28 whose first equipment slot holds item 8 shows a fixed weapon name for that slot
		// instead of the itemNames lookup; the other two slots always come from itemNames through
		// attrs[15] and attrs[16].
		if (characterIndex == 28 && gameView.cells[characterIndex].attrs[14] == 8) {
			MessageWindow.drawText(graphics, "E師匠の杖\nE" + ItemNames.itemNames[gameView.cells[characterIndex].attrs[15]] + "\nE" + ItemNames.itemNames[gameView.cells[characterIndex].attrs[16]], 12, 187);
		} else {
			MessageWindow.drawText(graphics, "E" + ItemNames.itemNames[gameView.cells[characterIndex].attrs[14]] + "\nE" + ItemNames.itemNames[gameView.cells[characterIndex].attrs[15]] + "\nE" + ItemNames.itemNames[gameView.cells[characterIndex].attrs[16]], 12, 187);
		}
		drawPanel(graphics, 112, 60, 120, 172);
		MessageWindow.drawText(graphics, "最大ＨＰ\n攻撃力\n防御力", 116, 62);
		// Attack is base strength attrs[12] plus the effect of the item in slot attrs[14]; defense
		// is the sum of the effects of the items in attrs[15] and attrs[16]. For example strength
		// 12 with a weapon whose effect is 8 shows 20.
		MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[11]))).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[12] + GameRules.getItemEffect(gameView, gameView.cells[characterIndex].attrs[14]))).append("\n").append(MessageWindow.padNumber(10, GameRules.getItemEffect(gameView, gameView.cells[characterIndex].attrs[15]) + GameRules.getItemEffect(gameView, gameView.cells[characterIndex].attrs[16]))).toString(), 144, 62);
		// Birthday is stored as month * 100 + day, with an optional 10000 marker.
		int birthday = gameView.cells[characterIndex].attrs[36];
		// A stored 10523 becomes 523 here, which then splits into month 5 and day 23.
		if (birthday >= 10000) {
			birthday -= 10000;
		}
		int birthMonth = birthday / 100;
		int birthDay = birthday % 100;
		// Unit 0 gets a shorter block starting at y 106 with generation, birthday and merchant
		// data. Any positive index gets generation and birthday one row lower plus rent arrears,
		// an optional wage, friendship and shop knowledge. A negative index draws neither block.
		if (characterIndex == 0) {
			MessageWindow.drawText(graphics, "世代　", 116, 106);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(8, gameView.gameData.generations[characterIndex]))).append("代目").toString(), 146, 106);

			MessageWindow.drawText(graphics, "誕生日", 116, 121);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(6, birthMonth))).append("月").append(MessageWindow.padNumber(2, birthDay)).append("日\n").toString(), 146, 121);
			MessageWindow.drawText(graphics, "商人レベル\n商人経験値", 116, 136);
			// Merchant level is derived, not stored: merchantExp[0] / 100 + 1, so 250 experience
			// shows level 3 and 0 shows level 1. The raw experience follows after two newlines.
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.gameData.merchantExp[0] / 100 + 1))).append("\n\n").append(MessageWindow.padNumber(10, gameView.gameData.merchantExp[0])).toString(), 144, 136);
		} else if (characterIndex > 0) {
			MessageWindow.drawText(graphics, "世代　", 116, 121);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(8, gameView.gameData.generations[characterIndex]))).append("代目").toString(), 146, 121);
			MessageWindow.drawText(graphics, "誕生日", 116, 136);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(6, birthMonth))).append("月").append(MessageWindow.padNumber(2, birthDay)).append("日").toString(), 146, 136);
			MessageWindow.drawText(graphics, "滞納家賃", 116, 151);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[24]))).append("G").toString(), 144, 151);
			// A daily wage row appears only when attrs[22] is above 2 and the jobFlags entry at
			// attrs[22] - 3 is still 0. The subtraction maps attrs[22] values from 3 upward onto
			// jobFlags from index 0, so attrs[22] must not exceed jobFlags.length + 2.
			if (
					gameView.cells[characterIndex].attrs[22] > 2 && 
					gameView.gameData.jobFlags[gameView.cells[characterIndex].attrs[22] - 3] == 0
			) {
				MessageWindow.drawText(graphics, "日給", 116, 166);
				// The wage shown is attrs[35] plus a fixed 30, so attrs[35] of 20 displays 50G.
				MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[35] + 30))).append("G").toString(), 144, 166);
			}
			MessageWindow.drawText(graphics, "友好度", 116, 181);
			MessageWindow.drawText(graphics, MessageWindow.padNumber(10, gameView.cells[characterIndex].attrs[19]), 144, 181);
			// The shop-knowledge line is drawn only for acquainted units; attrs[29] equal to 1
			// picks the first of the two endings, and any other value picks the second.
			if (GameRules.isAcquainted(gameView, characterIndex)) {
				String shopText = new StringBuilder(String.valueOf(gameView.gameData.playerName)).append("の店を…\n").toString();
				if (gameView.cells[characterIndex].attrs[29] == 1) {
					shopText = new StringBuilder(String.valueOf(shopText)).append("　知っている").toString();
				} else {
					shopText = new StringBuilder(String.valueOf(shopText)).append("　知らない").toString();
				}
				MessageWindow.drawText(graphics, shopText, 116, 196);
			}
		}

		drawPanel(graphics, 112, 12, 40, 40);
		// The portrait source offset comes from Display.portraitOffsets indexed by
		// gameView.counterA, not by characterIndex, so counterA decides which face appears. A
		// 37x37 region is drawn two pixels inside the 40x40 frame placed just above it.
		graphics.drawBitmapRegionSmooth(gameView.bitmap, 114, 14, Display.portraitOffsets[gameView.counterA][0], Display.portraitOffsets[gameView.counterA][1], 37, 37, 1);


		// vars[1] adds an overlay drawn after the card, so it covers the card panels. These lists
		// use gameView.hpValue as the unit, which is the same index drawScene passes in for mode
		// 12.
		switch (gameView.gameData.vars[1]) {
		case 2:
			drawItemList(gameView, gameView.hpValue);
			break;
		case 3:
			drawItemList(gameView, gameView.hpValue);
			drawMagicList(gameView, gameView.hpValue, 0);
			break;
		case 4:
			drawStockList2(gameView);
			break;
		default:
			break;
		}
	}

	/** Mode 0 shows both spell lists with experience, mode 1 shows them as a selection with a cursor. */
	public static void drawMagicList(GameView gameView, int characterIndex, int mode) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		// Mode 0 layout values; mode 1 replaces them just below.
		int shiftX = 0;
		int top = 15;
		int shiftY = 0;
		int height = 210;
		// Mode 1 moves both columns down 18 pixels to make room for the question header, shortens
		// them so the bottom edge stays at 219, shifts the text 8 pixels right for the marker, and
		// uses shiftY -15 to reclaim the title row that mode 0 reserves.
		if (mode == 1) {
			shiftX = 8;
			top = 33;
			height = 186;
			shiftY = -15;
			drawPanel(graphics, 24, 7, 192, 18);
			graphics.drawText("どの魔法を使用しますか？", 28, 10, 1);
		}
		drawPanel(graphics, 24, top, 90, height);
		if (mode == 0) {
			graphics.drawText("暗黒魔法一覧", 69, top + 3, 3);
		}
		// First text row: mode 0 gives 15 + 0 + 18 = 33, below the title drawn at top + 3; mode 1
		// gives 33 - 15 + 18 = 36.
		int y = top + shiftY + 3 + 15;
		for (int l = 0; l < GameData2.magicItemNames.length; l++) {
			// A spell is listed once the dark-magic experience attrs[32] reaches its entry in
			// magicItemPrices, which works as an unlock threshold. Only listed spells advance y,
			// so locked spells leave no gap between rows.
			if (gameView.cells[characterIndex].attrs[32] >= GameData2.magicItemPrices[l]) {
				graphics.drawText(GameData2.magicItemNames[l], shiftX + 28, y, 1);
				y += 15;
			}
		}
		if (mode == 0) {
			// The experience footer sits at a fixed top + 198, which is 213 in mode 0, regardless
			// of how many spells were listed above it.
			graphics.drawText("経験値" + MessageWindow.padNumber(6, gameView.cells[characterIndex].attrs[32]), 28, top + 3 + 15 + 180, 1);
		}

		// The right column mirrors the left, using attrs[33] as its experience and
		// recoveryItemPrices as its thresholds.
		drawPanel(graphics, 126, top, 90, height);
		if (mode == 0) {
			graphics.drawText("神聖魔法一覧", 171, top + 3, 3);
		}

		y = top + shiftY + 3 + 15;
		for (int m = 0; m < GameData2.recoveryItemNames.length; m++) {
			if (gameView.cells[characterIndex].attrs[33] >= GameData2.recoveryItemPrices[m]) {
				graphics.drawText(GameData2.recoveryItemNames[m], shiftX + 130, y, 1);
				y += 15;
			}
		}
		if (mode == 0) {
			graphics.drawText("経験値" + MessageWindow.padNumber(6, gameView.cells[characterIndex].attrs[33]), 130, top + 3 + 15 + 180, 1);
		}

		if (mode == 1) {
			// selectedA 1 puts the cursor on the holy column and any other value on the dark column.
			// Its row offset assumes the packed rows drawn above.
			int cursorX = gameView.selectedA == 1 ? 130 : 28;
			// In mode 1 the marker y is 33 - 15 + 19 + 15 * selectedB, so row 0 is at 37, one
			// pixel under the first text row at 36. selectedB must stay below the number of spells
			// listed in the chosen column, or the marker points at an empty row.
			graphics.drawBitmap(gameView.images[78], cursorX, shiftY + top + 4 + 15 + gameView.selectedB * 15, 1);
		}
	}

	/**
	 * Draws one 16x16 frame of images[tileId] at grid cell (x, y), converted to pixels as x * 16
	 * plus menuIndex and baseX, and y * 16 - 4 plus offsetY and baseY. index is the unit being
	 * drawn or -1, variant picks the frame and flip, and flags decides whether anything is drawn
	 * at all.
	 */
	protected static void drawTile(GameView gameView, int index, int tileId, int variant, int x, int y, int flags) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		boolean blink = false;
		int frameX = 0;
		// Nothing is drawn unless flags is 255 or has bit 5 set (flags / 32 is odd). drawScene
		// passes 255 or a unit's valueF here, so a valueF of 96 still draws (96 / 32 = 3) while 16
		// hides the sprite.
		if (flags == 255 || flags / 32 % 2 != 0) {
			// These tile ids are drawn from a single frame: variant is forced to 0 so they always
			// read source x 0, whatever facing was passed in.
			if (
					tileId == 168 
					|| tileId == 228 
					|| tileId == 229 
					|| tileId == 227 
					|| tileId == 230 
					|| tileId == 233 
					|| tileId == 234 
					|| tileId == 226) {
				variant = 0;
			}
			// blink is true for frames 10 to 19, 30 to 39 and so on, a 20-frame cycle driven by
			// gameView.frameCounter rather than by the static field of the same name in this
			// class.
			if (gameView.frameCounter / 10 % 2 != 0) {
				blink = true;
			}
			// Three cases keep the sprite steady: tile 233 while vars[33] is 43, any sprite in
			// mode 440 while flagB is set, and a unit GameRules reports as dying. index -1, used
			// for tiles that are not units, skips the dying check.
			if (
					tileId == 233 && 
					gameView.gameData.vars[33] == 43) {
				blink = false;
			}
			if (gameView.gameData.vars[0] == 440 && gameView.flagB) {
				blink = false;
			}
			if (index != -1 && GameRules.isDyingUnit(gameView, index)) {
				blink = false;
			}
			// Variants 0 and 1 read source x 0 or 16 and pass blink as the last drawBitmapFlipped
			// argument. Variants 2 and 3 read source x 32, or 48 while blinking, and pass whether
			// the variant is 3. Any other variant draws nothing.
			switch (variant) {
			case 0:
			case 1:
				{
					int srcX = variant == 1 ? 16 : frameX;
					// The -4 lifts sprites four pixels so they stand slightly above the tile row
					// they occupy.
					graphics.drawBitmapFlipped(gameView.images[tileId], srcX, 0, 16, 16, 0, x * 16 + menuIndex + baseX, y * 16 - 4 + offsetY + baseY, 1, blink);
					break;
				}
			case 2:
			case 3:
				{
					if (blink) {
						frameX = 16;
					}
					boolean flipped = variant == 3;
					Bitmap bitmap = gameView.images[tileId];
					// frameX is 0 or 16 before this step, giving source x 32 or 48.
					frameX += 32;
					graphics.drawBitmapFlipped(bitmap, frameX, 0, 16, 16, 0, x * 16 + menuIndex + baseX, y * 16 - 4 + offsetY + baseY, 1, flipped);
					break;
				}
			default:
				break;
			}
		}
	}

	/**
	 * Bottom message window: a 225x62 panel at y 172, with the text inset five pixels right and
	 * three down; the last argument passes 4 to drawTextWithSpacing.
	 */
	protected static void drawMessageBox(GameView gameView, String message) {
		drawPanel(gameView.renderer.canvas, 7, 172, 225, 62);

		MessageWindow.drawTextWithSpacing(gameView.renderer.canvas, message, 12, 175, 4);
	}
	/**
	 * Same box shifted vertically by offset; an offset of 0 draws exactly what drawMessageBox
	 * draws.
	 */
	protected static void drawMessageBoxAt(GameView gameView, String message, int offset) {
		drawPanel(gameView.renderer.canvas, 7, offset + 172, 225, 62);

		MessageWindow.drawTextWithSpacing(gameView.renderer.canvas, message, 12, offset + 175, 4);
	}
	/**
	 * Top info panel. With goldOnly it shows just the player's gold from cells[0].counters[0];
	 * otherwise it describes one item for the unit in gameView.hpValue and picks between two price
	 * lines.
	 */
	protected static void drawGoldInfo(GameView gameView, boolean goldOnly) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		drawPanel(graphics, 15, 12, 210, 48);
		if (goldOnly) {
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(gameView.gameData.playerName)).append("のゴールド").append(MessageWindow.padNumber(11, gameView.cells[0].counters[0])).append("G").toString(), 19, 15);
		} else {
			int characterIndex = gameView.hpValue;
			// attrs[5] other than -1 selects that item and prices it with
			// GameRules.getAdjustedPrice; otherwise attrs[7] is used and priced at a third of its
			// base value.
			if (gameView.cells[characterIndex].attrs[5] != -1) {
				int item = gameView.cells[characterIndex].attrs[5];
				int price = GameRules.getAdjustedPrice(gameView, item);
				MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(ItemNames.itemNames[item])).append("の在庫　").append(gameView.gameData.itemStock[item]).append("個").append("\n1個の販売価格　").append(price).append("G").append("").append("\n").append(gameView.gameData.playerName).append("のゴールド").append(MessageWindow.padNumber(11, gameView.cells[0].counters[0])).append("G").toString(), 19, 15);
			} else {
				int item = gameView.cells[characterIndex].attrs[7];
				// Integer division truncates, so cheap items are clamped to 1: a value of 2 gives
				// 0 and is raised to 1, while 30 gives 10. Cases 49 and 50 of drawScene use the
				// same formula, so the panel and the dialogue show the same number.
				int price = ItemNames.itemValues[gameView.cells[characterIndex].attrs[7]] / 3;
				if (price < 1) {
					price = 1;
				}
				MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(ItemNames.itemNames[item])).append("の在庫　").append(gameView.gameData.itemStock[item]).append("個").append("\n1個の買取相場価格　").append(price).append("G\n").append(gameView.gameData.playerName).append("のゴールド").append(MessageWindow.padNumber(11, gameView.cells[0].counters[0])).append("G").toString(), 19, 15);
			}
		}
	}

	/**
	 * Standard window: a dark translucent fill with alpha 232 and a border in the current scheme
	 * color.
	 */
	protected static void drawPanel(ScreenRenderer2 graphics, int topX, int topY, int bottomX, int bottomY) {
		drawPanelWithAlpha(graphics, topX, topY, bottomX, bottomY, 232);
	}

	/**
	 * Fill first and border second, so the border is never covered. The border color stays
	 * selected afterwards, which is why callers can draw text straight after a panel and get that
	 * color without setting one.
	 */
	protected static void drawPanelWithAlpha(ScreenRenderer2 graphics, int topX, int topY, int bottomX, int bottomY, int alpha) {
		graphics.setColorWithAlpha(32, 32, 32, alpha);
		graphics.fillRect(topX, topY, bottomX, bottomY);
		// colorScheme outside 0..1 would index past the end of frameColors.
		graphics.setColor(frameColors[colorScheme][0], frameColors[colorScheme][1], frameColors[colorScheme][2]);
		graphics.strokeRect(topX, topY, bottomX, bottomY);
	}

	/**
	 * The reverse of the other full-screen modes: a white background with black text centred
	 * (alignment 3) at (120, 112).
	 */
	protected static void drawLoading(GameView gameView) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, 240, 240);
		graphics.setColor(0, 0, 0);
		graphics.drawText("Loading...", 120, 112, 3);
	}

    public static final int ALIGN_RIGHT = 4;

    public static final int COLS_3 = 3;

    public static final int ITEM_COLUMNS = 5;

    public static final int LINES_5 = 5;

    public static final int ICON_COLUMNS = 6;

    public static final int FRAME_BORDER = 4;

    public static final int PANEL_HEIGHT_15 = 15;

    public static final int ITEM_ID_172 = 172;

    public static final int DESC_PANEL_Y = 156;

    public static final int BUTTON_ROW_Y = 140;

    /**
     * Horizontal map scroll in pixels while the player moves; drawScene sets it and drawTile adds
     * it to the x of every sprite it draws.
     */
    public static int menuIndex = 0;

    public static String captionText;

    public static String captionSubText;

    public static final int[][] HIGHLIGHT_COLORS = {{255, 255, 255}, {128, 255, 128}};

    public static int frameCounter = 0;

    public static String fighterName;

    public static String secondFighterName;

    public static boolean drawEnabled = true;          // The date/status panel is drawn only while set

    /**
     * Vertical counterpart of menuIndex, added to every tile and sprite y.
     */
    public static int offsetY = 0;

    /**
     * baseX and baseY are the sliding offset of the one unit or enemy currently being drawn;
     * drawScene resets them before each one so an offset from the previous unit never carries
     * over.
     */
    public static int baseX = 0;

    public static int baseY = 0;

    /**
     * Builds the map frame in fixed layers: scroll offsets, tiles or the alternate map view, units
     * and enemies, the player or an event scene, the date panel, hint and title overlays, one mode
     * window chosen from vars[0], event drawing, then notices. Later layers paint over earlier
     * ones, so moving a block changes what covers what.
     */
    protected static void drawScene(GameView ctx) {
        ScreenRenderer2 canvas = ctx.renderer.canvas;
        // The player is cells[0]; attrs[0] and attrs[1] are its tile x and y, and every other
        // sprite in the scene is placed relative to them.
        int playerX = ctx.cells[0].attrs[0];
        int playerY = ctx.cells[0].attrs[1];
        // Both offsets are cleared at the start of every frame so a finished move leaves no
        // residual shift.
        menuIndex = 0;
        offsetY = 0;
        // 移動中のマップのずれ
        if (ctx.subMode > 0) {
            // Pixel shift for the current step. 1600 / gameSpeed is evaluated first, so gameSpeed
            // must be nonzero; with gameSpeed 4 and subMode 2 the shift is 400 * 2 / 100 = 8
            // pixels.
            int shift = 1600 / ctx.gameSpeed * ctx.subMode / 100;
            // The player's facing attrs[2] decides the axis and the sign: 0 and 1 move offsetY, 2
            // and 3 move menuIndex. Any other value leaves the map unshifted.
            switch (ctx.cells[0].attrs[2]) {
                case 0:
                    offsetY = -shift;
                    break;
                case 1:
                    offsetY = shift;
                    break;
                case 2:
                    menuIndex = -shift;
                    break;
                case 3:
                    menuIndex = shift;
                    break;
                default:
                    break;
            }
        }
        // Map value 1 in vars[25] uses a different renderer for both terrain and units; every
        // other map value draws tiles here and its units later.
        if (ctx.gameData.vars[25] != 1) {
            // マップチップの描画
            int daySeed = (playerY * 45 + playerX) % 7 + 1;
            // A 17x17 block from 8 tiles before to 8 tiles after the player. Rows and columns
            // start at -1, so the player's own tile lands at index 7, pixel 112, the centre of the
            // 240-pixel screen, with half a tile cut off at each edge.
            int tileY = playerY - 8;
            int prevRow = -2;
            while (tileY <= playerY + 8) {
                // row is derived from prevRow so it starts at -1 and grows by one per map row.
                int row = prevRow + 1;
                int tileX = playerX - 8;
                int column = -1;
                while (tileX <= playerX + 8) {
                    int nextColumn;
                    int nextSeed;
                    // Negative coordinates are skipped with a console message, but column still
                    // advances so the remaining tiles stay aligned; daySeed is not advanced for
                    // skipped tiles.
                    if (tileY >= 0 && tileX >= 0) {
                        int tileId = GameRules.getTileCode(ctx, tileX, tileY);
                        // Plain tile 0 is varied into 87 whenever the position does not divide
                        // evenly by the current seed, which scatters a second ground tile across
                        // the map without any stored data.
                        if (tileId == 0 && (tileY * 46 + tileX) % daySeed != 0) {
                            tileId = 87;
                        }
                        int drawId;
                        // Per-map tile substitutions chosen by vars[25]. drawId ends up as the
                        // image actually drawn; some cases also paint an underlay before it.
                        switch (ctx.gameData.vars[25]) {
                            case 0:
                                // Two positions on map 0 change with state: (17, 18) shows tile 98
                                // while vars[28] is 1, and (13, 11) shows 99 while vars[31] is
                                // between 10000 and 10005 inclusive.
                                if (tileY == 18 && tileX == 17 && ctx.gameData.vars[28] == 1) {
                                    tileId = 98;
                                }
                                if (tileY == 11 && tileX == 13 && 10000 <= ctx.gameData.vars[31]
                                        && ctx.gameData.vars[31] <= 10005) {
                                    tileId = 99;
                                }
                                // Tile 33 is drawn over images[1], so image 1 shows through any
                                // transparent pixels of the tile.
                                if (tileId == 33) {
                                    canvas.drawImage(ctx.images[1], column * 16 + menuIndex, row * 16 + offsetY, 1);
                                    drawId = tileId;
                                    break;
                                }
                                drawId = tileId;
                                break;
                            // On map 2 the substitutions run in order, so a tile already varied to
                            // 87 above becomes 93 here while untouched 0 becomes 92. Tile 2
                            // depends on vars[65]: 9 gives 154, anything else 94.
                            case 2:
                                if (tileId == 2) {
                                    switch (ctx.gameData.vars[65]) {
                                        case 9:
                                            tileId = 154;
                                            break;
                                        default:
                                            tileId = 94;
                                            break;
                                    }
                                }
                                if (tileId == 0) {
                                    tileId = 92;
                                }
                                if (tileId == 87) {
                                    tileId = 93;
                                }
                                if (tileId == 5) {
                                    tileId = 96;
                                }
                                // Tiles 6 and 33 on map 2 are drawn as image 97 over an underlay
                                // of image 92.
                                if (tileId != 6 && tileId != 33) {
                                    drawId = tileId;
                                    break;
                                }
                                canvas.drawImage(ctx.images[92], column * 16 + menuIndex, row * 16 + offsetY, 1);
                                drawId = 97;
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                // Maps 3 to 9 share the tile-33 underlay; only map 6 also remaps
                                // ids below.
                                if (tileId == 33) {
                                    canvas.drawImage(ctx.images[1], column * 16 + menuIndex, row * 16 + offsetY, 1);
                                }
                                // Map 6 additionally swaps tiles 2, 3 and 31 for 212, 210 and 211.
                                if (ctx.gameData.vars[25] == 6) {
                                    switch (tileId) {
                                        case 2:
                                            tileId = 212;
                                            break;
                                        case 3:
                                            tileId = 210;
                                            break;
                                        case 31:
                                            tileId = 211;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Tile 22 is drawn as 23 unless GameRules.getSeasonIndex reports 3.
                                if (tileId == 22 && GameRules.getSeasonIndex(ctx) != 3) {
                                    drawId = 23;
                                    break;
                                }
                                drawId = tileId;
                                break;
                            default:
                                drawId = tileId;
                                break;
                        }
                        // Image 25 is animated by moving the source window: x offset countB / 16 %
                        // 16 advances one pixel every 16 counts and wraps after 16 pixels, so
                        // countB 100 reads from source x 6.
                        if (drawId == 25) {
                            ctx.renderer.canvas.drawRegion(ctx.images[drawId], column * 16 + menuIndex, row * 16 + offsetY,
                                    ctx.countB / 16 % 16, 0, 16, 16, 1);
                        } else {
                            canvas.drawImage(ctx.images[drawId], column * 16 + menuIndex, row * 16 + offsetY, 1);
                        }
                        // Move to the next column and the next seed, wrapping 7 back to 1.
                        nextColumn = column + 1;
                        nextSeed = daySeed + 1;
                        if (nextSeed >= 8) {
                            nextSeed = 1;
                        }
                    } else {
                        // Out-of-range tiles are only logged; nothing is drawn in their cell.
                        System.out.println("line_machi OUT!!!!!!!!!! i" + tileY + " j" + tileX);
                        nextColumn = column + 1;
                        nextSeed = daySeed;
                    }
                    tileX++;
                    daySeed = nextSeed;
                    column = nextColumn;
                }
                tileY++;
                prevRow = row;
            }
            // When vars[36] is not -1, image 106 marks the map position (vars[36], vars[37]),
            // placed with the same player-relative formula the tiles use.
            if (ctx.gameData.vars[36] != -1 && ctx.gameData.vars[25] != 1) {
                // With the player at x 20 and vars[36] at 22: (7 - (20 - 22)) * 16 = 144, two
                // tiles right of centre.
                canvas.drawImage(ctx.images[106], (7 - (ctx.cells[0].attrs[0] - ctx.gameData.vars[36])) * 16 + menuIndex,
                        (7 - (playerY - ctx.gameData.vars[37])) * 16 + offsetY, 1);
            }
        } else {
            // Alternate map view: terrain comes from DeathMessages.drawMapAroundPlayer and only
            // units whose attrs[28] is 1 are drawn, with none of the facing or sway rules of the
            // normal path.
            DeathMessages.drawMapAroundPlayer(ctx);
            // Units 1 to 224, so cells must hold at least 225 entries. Index 0 is the player and
            // is drawn later.
            for (int unit = 1; unit < 225; unit++) {
                if (ctx.cells[unit].attrs[28] == 1) {
                    baseX = 0;
                    baseY = 0;
                    // Only units within 8 tiles on both axes are drawn, matching the 17x17 window.
                    if (MessageWindow.distance(playerX, ctx.cells[unit].attrs[0]) < 9
                            && MessageWindow.distance(playerY, ctx.cells[unit].attrs[1]) < 9) {
                        if (ctx.cells[unit].attrs[4] > 0) {
                            // Units slide at half the player's per-step rate: 1600 / (gameSpeed *
                            // 2) * attrs[4] / 100. With gameSpeed 4 and attrs[4] 4 that is 200 * 4
                            // / 100 = 8 pixels.
                            int move = 1600 / (ctx.gameSpeed * 2) * ctx.cells[unit].attrs[4] / 100;
                            // The signs run opposite to the player's map shift for the same
                            // direction value: direction 0 adds to baseY here but subtracts from
                            // offsetY above.
                            switch (ctx.cells[unit].attrs[2]) {
                                case 0:
                                    baseY = move;
                                    break;
                                case 1:
                                    baseY = -move;
                                    break;
                                case 2:
                                    baseX = move;
                                    break;
                                case 3:
                                    baseX = -move;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // GameRules.resolveItemVariant turns the unit's base graphic into the tile
                        // id; the unit's facing is passed as the variant, and flags 255 makes
                        // drawTile always draw it.
                        drawTile(ctx, unit, GameRules.resolveItemVariant(ctx, unit, TextTable.unitGraphics[unit]),
                                ctx.cells[unit].attrs[2], 7 - (playerX - ctx.cells[unit].attrs[0]),
                                7 - (playerY - ctx.cells[unit].attrs[1]), 255);
                    }
                }
            }
            // A fixed extra sprite, tile 199 with variant 1, appears one tile above the player
            // only while standing at (52, 4) in mode 97.
            if (ctx.cells[0].attrs[0] == 52 && ctx.cells[0].attrs[1] == 4 && ctx.gameData.vars[0] == 97) {
                drawTile(ctx, -1, 199, 1, 7, 6, 255);
            }
        }
        // These modes replace the whole unit and player layer, so in them no units, enemies,
        // player sprite or date panel are drawn by this block.
        if (ctx.gameData.vars[0] == 125) {
            DeathMessages.drawEnding(ctx);
        } else if (ctx.gameData.vars[0] == 695) {
            DeathMessages.drawDeathMessage(ctx);
        } else if (ctx.selectedC != -1) {
            if (ctx.gameData.vars[33] == 25) {
                DeathMessages.drawMatchDialog(ctx);
            } else {
                DeathMessages.showMatchMessage(ctx);
            }
            drawEnabled = false;
        } else if (ctx.gameData.vars[0] == 781) {
            DeathMessages.showSalesMessage(ctx);
        } else {
            // ユニットの描画
            if (ctx.gameData.vars[25] != 1) {
                for (int unit = 1; unit < 225; unit++) {
                    // A unit is drawn when it has a position (attrs[0] above -1), is on the
                    // current map (attrs[28] equal to vars[25]), passes
                    // GameRules.isOnMatchingTile, and, on map 2 only, has attrs[3] equal to 104.
                    if (ctx.cells[unit].attrs[0] > -1 && ctx.cells[unit].attrs[28] == ctx.gameData.vars[25]
                            && GameRules.isOnMatchingTile(ctx, unit)
                            && (ctx.gameData.vars[25] != 2 || ctx.cells[unit].attrs[3] == 104)) {
                        baseX = 0;
                        baseY = 0;
                        if (MessageWindow.distance(playerX, ctx.cells[unit].attrs[0]) < 9
                                && MessageWindow.distance(playerY, ctx.cells[unit].attrs[1]) < 9) {
                            if (ctx.cells[unit].attrs[4] > 0) {
                                int move = 1600 / (ctx.gameSpeed * 2) * ctx.cells[unit].attrs[4] / 100;
                                switch (ctx.cells[unit].attrs[2]) {
                                    case 0:
                                        baseY = move;
                                        break;
                                    case 1:
                                        baseY = -move;
                                        break;
                                    case 2:
                                        baseX = move;
                                        break;
                                    case 3:
                                        baseX = -move;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Units with attrs[3] 0 and one of the listed indices get a sway
                            // instead of a move offset. countB * 2 % 15 ranges 0..14, and the
                            // negated forms range -14..0 because Java keeps the dividend's sign:
                            // countB 10 gives 5 and -5. The 23-based forms reach up to 22.
                            if (ctx.cells[unit].attrs[3] == 0) {
                                switch (unit) {
                                    case 44:
                                    case 101:
                                    case 131:
                                        baseX = ctx.countB * 2 % 15;
                                        break;
                                    case 45:
                                    case 102:
                                    case 132:
                                        baseX = -ctx.countB * 2 % 15;
                                        break;
                                    case 59:
                                    case 61:
                                        baseX = ctx.countB * 2 % 23;
                                        break;
                                    case 79:
                                    case 87:
                                        baseX = -ctx.countB * 2 % 23;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // dir starts as the unit's stored facing and may be overridden below.
                            int dir = ctx.cells[unit].attrs[2];
                            // 話し相手はプレイヤーの方を向く
                            if (ctx.hpValue == unit && !GameRules.isDyingUnit(ctx, unit) && !ctx.flagA) {
                                if (playerX == ctx.cells[unit].attrs[0] && playerY < ctx.cells[unit].attrs[1]) {
                                    dir = 0;
                                }
                                if (playerX == ctx.cells[unit].attrs[0] && playerY > ctx.cells[unit].attrs[1]) {
                                    dir = 1;
                                }
                                if (playerX < ctx.cells[unit].attrs[0] && playerY == ctx.cells[unit].attrs[1]) {
                                    dir = 2;
                                }
                                if (playerX > ctx.cells[unit].attrs[0] && playerY == ctx.cells[unit].attrs[1]) {
                                    dir = 3;
                                }
                            }
                            // Mode 45 forces unit 8 to face direction 1 regardless of the facing
                            // worked out above.
                            int drawDir = ctx.gameData.vars[0] == 45 && unit == 8 ? 1 : dir;
                            int alpha = 255;
                            int graphic = TextTable.unitGraphics[unit];
                            // For the unit in valueE, valueF replaces 255 as the flags argument,
                            // so it decides whether drawTile draws that unit at all.
                            if (unit == ctx.valueE) {
                                alpha = ctx.valueF;
                            }
                            drawTile(ctx, unit, GameRules.resolveItemVariant(ctx, unit, graphic), drawDir,
                                    7 - (playerX - ctx.cells[unit].attrs[0]), 7 - (playerY - ctx.cells[unit].attrs[1]),
                                    alpha);
                            // Image 101 marks units whose attrs[24] is positive in mode 10 while
                            // markCount is 0, the setting the system menu shows as ON. It blinks,
                            // visible while frameCounter / 8 is even (frames 0..7, 16..23 and so
                            // on), and uses the unit's current baseX and baseY so it moves with
                            // the sprite.
                            if (ctx.markCount == 0 && ctx.gameData.vars[0] == 10 && ctx.cells[unit].attrs[24] > 0
                                    && ctx.frameCounter / 8 % 2 == 0) {
                                canvas.drawImage(ctx.images[101],
                                        (7 - (playerX - ctx.cells[unit].attrs[0])) * 16 + menuIndex + baseX,
                                        (7 - (playerY - ctx.cells[unit].attrs[1])) * 16 - 4 + offsetY + baseY, 1);
                            }
                            // baseX is cleared after each drawn unit so a sway offset cannot reach
                            // later drawing; baseY is reset at the top of the next iteration.
                            baseX = 0;
                        }
                    }
                }
            }
            // Enemies exist only on map 2. vars[132] is how many entries of the enemy arrays are
            // in use, and an x of 0 or less marks an empty slot.
            if (ctx.gameData.vars[25] == 2) {
                for (int enemy = 0; enemy < ctx.gameData.vars[132]; enemy++) {
                    if (ctx.gameData.enemyX[enemy] > 0) {
                        baseX = 0;
                        baseY = 0;
                        if (MessageWindow.distance(playerX, ctx.gameData.enemyX[enemy]) < 9
                                && MessageWindow.distance(playerY, ctx.gameData.enemyY[enemy]) < 9) {
                            if (ctx.gameData.enemyMove[enemy] > 0) {
                                // Same half-rate sliding formula and sign convention as for units,
                                // using enemyMove and enemyDir.
                                int move = 1600 / (ctx.gameSpeed * 2) * ctx.gameData.enemyMove[enemy] / 100;
                                switch (ctx.gameData.enemyDir[enemy]) {
                                    case 0:
                                        baseY = move;
                                        break;
                                    case 1:
                                        baseY = -move;
                                        break;
                                    case 2:
                                        baseX = move;
                                        break;
                                    case 3:
                                        baseX = -move;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            int dir = ctx.gameData.enemyDir[enemy];
                            // index -1 tells drawTile this is not a unit, so the dying-unit blink
                            // check is skipped.
                            drawTile(ctx, -1, GameData2.enemyGraphicIds[ctx.gameData.enemyType[enemy]], dir,
                                    7 - (playerX - ctx.gameData.enemyX[enemy]), 7 - (playerY - ctx.gameData.enemyY[enemy]),
                                    255);
                        }
                    }
                }
            }
            // Offsets are cleared so the player and the overlays below are drawn at fixed screen
            // positions; this is what keeps the player centred while the map scrolls under it.
            baseX = 0;
            baseY = 0;
            menuIndex = 0;
            offsetY = 0;
            // While counterB is nonzero, image 136 is drawn at the centre and an image alternating
            // between 134 and 135 (switching every 4 counts of countA) is drawn counterB pixels
            // lower; the normal player sprite is not drawn in this state.
            if (ctx.counterB != 0) {
                canvas.drawImage(ctx.images[136], 112, 112, 1);
                if (ctx.counterC == 0) {
                    // counterC 0 draws the image plainly; any other value goes through
                    // drawTransformed with the flip flag set.
                    canvas.drawImage(ctx.images[ctx.countA / 4 % 2 + 134], 112, ctx.counterB + 112, 1);
                } else {
                    canvas.drawTransformed(ctx.images[ctx.countA / 4 % 2 + 134], 0, 0, 16, 16, 0, 112, ctx.counterB + 112,
                            1, true);
                }
            } else {
                // These event modes draw a scene in place of the player sprite and clear
                // drawEnabled, so the date panel stays hidden while they run.
                switch (ctx.gameData.vars[0]) {
                    case 429:
                        drawEnabled = false;
                        DeathMessages.showGoddessEnd(ctx);
                        break;
                    case 431:
                        drawEnabled = false;
                        DeathMessages.showPokemaniaEvent(ctx);
                        break;
                    case 432:
                        DeathMessages.showDemonKingScene(ctx);
                        drawEnabled = false;
                        break;
                    case 440:
                        DeathMessages.showTimeStopScene(ctx);
                        drawEnabled = false;
                        break;
                    case 441:
                        DeathMessages.showIntroDialogue(ctx);
                        drawEnabled = false;
                        break;
                    case 450:
                        DeathMessages.showTalkDialogue(ctx);
                        drawEnabled = false;
                        break;
                    case 675:
                        drawEnabled = false;
                        DeathMessages.showOpeningTaunt(ctx);
                        break;
                    case 676:
                        drawEnabled = false;
                        DeathMessages.showLateRoundDialogue(ctx);
                        break;
                    case 677:
                        drawEnabled = false;
                        DeathMessages.drawTearsScene(ctx);
                        break;
                    case 678:
                        drawEnabled = false;
                        DeathMessages.drawInjuryScene(ctx);
                        break;
                    case 680:
                        drawEnabled = false;
                        DeathMessages.drawAirshipScene(ctx);
                        break;
                    default:
                        // プレイヤーの描画
                        if (ctx.gameData.vars[61] > 0) {
                            if (ctx.gameData.vars[143] <= 1) {
                                drawTile(ctx, 0, 86, ctx.cells[0].attrs[2], 7, 7, 255);
                            } else {
                                drawTile(ctx, 0, 188, ctx.cells[0].attrs[2], 7, 7, 255);
                            }
                        } else if (ctx.gameData.vars[72] > 0) {
                            drawTile(ctx, 0, 153, ctx.cells[0].attrs[2], 7, 7, 255);
                        } else if (ctx.gameData.vars[116] > 0) {
                            drawTile(ctx, 0, 152, ctx.cells[0].attrs[2], 7, 7, 255);
                        } else {
                            drawTile(ctx, 0, DeathMessages.getStatusIcon(ctx), ctx.cells[0].attrs[2], 7, 7, 255);
                        }
                        // When flagT is set, enemy graphic 25 is drawn on the tile the player
                        // faces with the opposite variant, so it looks back at the player: facing
                        // 0 puts it at (7, 6) with variant 1, facing 1 at (7, 8) with 0, facing 2
                        // at (6, 7) with 3, facing 3 at (8, 7) with 2.
                        if (ctx.flagT) {
                            int iconX = 7;
                            int iconY = 6;
                            int iconPhase = 1;
                            switch (ctx.cells[0].attrs[2]) {
                                case 1:
                                    iconY = 8;
                                    iconPhase = 0;
                                    break;
                                case 2:
                                    iconX = 6;
                                    iconY = 7;
                                    iconPhase = 3;
                                    break;
                                case 3:
                                    iconX = 8;
                                    iconY = 7;
                                    iconPhase = 2;
                                    break;
                                default:
                                    break;
                            }
                            drawTile(ctx, -1, GameData2.enemyGraphicIds[25], iconPhase, iconX, iconY, 255);
                        }
                        break;
                }
            }
            // Drawn here only once initialized; modes 12 and 14 draw it themselves while not
            // initialized, and modes 13 and 15 draw it every time.
            if (ctx.initialized) {
                drawDateAndStatus(ctx);
            }
        }
        // 下の情報表示 (infoFlag): 長は全部、中は初めの2/3、短は初めの1/3 (25の表示で)、無は出さない
        if (ctx.infoFlag < 3 && ctx.messageTimer * 3 > ctx.infoFlag * 25) {
            drawHintBox(ctx, ctx.textE);
        }
        // frameTimer and animTimer add short-lived overlays above the scene; each is drawn only
        // while its counter is positive.
        if (ctx.frameTimer > 0) {
            drawSelectionFrame(ctx, ctx.frameOffset);
        }
        // A small title panel whose text textD is centred at x 120.
        if (ctx.animTimer > 0) {
            drawPanel(canvas, 68, 12, 104, 17);
            MessageWindow.drawCenteredText(canvas, ctx.textD, 120, 16);
        }
        // モード別のウィンドウ描画
        modeSwitch: switch (ctx.gameData.vars[0]) {
            case 9:
                // Mode 9 shows a fixed help text in the bottom message box.
                drawMessageBox(ctx, "\u30b2\u30fc\u30e0\u306e\u901f\u5ea6\u306f\u3001\u30aa\u30d7\u30b7\u30e7\u30f3\u753b\u9762\u304b\n\u6a5f\u80fd\u306e\u30b2\u30fc\u30e0\u30b9\u30d4\u30fc\u30c9\u306b\u3088\u308a\u3001\n\u5909\u66f4\u3067\u304d\u307e\u3059\u3002\u64cd\u4f5c\u3057\u3065\u3089\u304f\u611f\u3058\u305f\u3089\u3001\n\u901f\u5ea6\u3092\u5909\u66f4\u3057\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002");
                break;
            case 11:
                DeathMessages.drawFacility(ctx, canvas);
                break;
            case 12:
                // Character card for the unit in hpValue; the date panel is drawn first so the
                // card panels overlap it.
                if (!ctx.initialized) {
                    drawDateAndStatus(ctx);
                }
                drawCharacterCard(ctx, ctx.hpValue);
                break;
            case 13:
            // Shared main menu for modes 13 and 15: an eight-entry command list, the marker, the
            // player name, the shop evaluation and an optional quest panel. Mode 13 adds the party
            // panel on top.
            case 15:
                drawDateAndStatus(ctx);
                drawPanel(canvas, 8, 12, 48, 125);
                MessageWindow.drawText(canvas,
                        "\u9053\u5177\n\u72b6\u614b\n\u5168\u5feb\n\u5bdd\u308b\n\u7d4c\u55b6\n\u696d\u7e3e\n\u56f3\u9451\n\u6a5f\u80fd",
                        20, 17);
                // The marker image 78 is drawn one pixel below text row musicMode, rows being 15
                // pixels apart from y 17.
                canvas.drawImage(ctx.images[78], 12, ctx.musicMode * 15 + 18, 1);
                drawPanel(canvas, 80, 12, 56, 19);
                MessageWindow.drawText(canvas, ctx.gameData.playerName, 84, 16);
                drawShopEvaluation(ctx);
                // vars[68] above -1 names a kingdom in GameData2.kingdomNames, and vars[69] picks
                // the enemy name table whose entry 21 is shown.
                if (ctx.gameData.vars[68] > -1) {
                    drawPanel(canvas, 64, 38, 108, 50);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(GameData2.kingdomNames[ctx.gameData.vars[68]])).append("\u4ed8\u8fd1\n\u306e")
                            .append(GameData2.enemyNamesByType[ctx.gameData.vars[69]][21]).append("\n\u3092\u8a0e\u4f10\u3059\u308b\u3002")
                            .toString(), 68, 42);
                }
                // Party panel: the player name, then members from vars[148] to vars[150], with -1
                // slots skipped.
                if (ctx.gameData.vars[0] == 13) {
                    drawPanel(canvas, 80, 41, 64, 65);
                    MessageWindow.drawText(canvas, ctx.gameData.playerName, 90, 46);
                    int line = 0;
                    // line counts only filled slots, so members pack upward: slots {5, -1, 9}
                    // appear on rows 61 and 76.
                    for (int member = 0; member < 3; member++) {
                        if (ctx.gameData.vars[member + 148] != -1) {
                            line++;
                            MessageWindow.drawText(canvas, GameRules.getUnitName(ctx, ctx.gameData.vars[member + 148]), 90,
                                    line * 15 + 46);
                        }
                    }
                    // The party marker uses ctx.cursor, separate from musicMode, which still
                    // drives the command-list marker drawn earlier.
                    canvas.drawImage(ctx.images[78], 84, ctx.cursor * 15 + 47, 1);
                }
                break;
            case 14:
                if (!ctx.initialized) {
                    drawDateAndStatus(ctx);
                }
                // Talk menu for the unit in hpValue. Listed units get a four-entry panel (height
                // 64 or 65) with an extra first command; others get the three shared entries in a
                // 52-high panel.
                switch (ctx.hpValue) {
                    case 6:
                    case 80:
                        drawPanel(canvas, 8, 12, 48, 64);
                        MessageWindow.drawText(canvas, "\u932c\u91d1\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 7:
                    case 221:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u935b\u51b6\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 8:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u5de5\u4e8b\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 13:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u91c8\u653e\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 20:
                    case 30:
                        // Unit 20 gets the extra entry only when attrs[22] is above 2; unit 30
                        // always gets it.
                        if (ctx.hpValue != 30 && ctx.cells[ctx.hpValue].attrs[22] <= 2) {
                            drawPanel(canvas, 8, 12, 48, 52);
                            MessageWindow.drawText(canvas, "\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                            break;
                        }
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u8056\u6c34\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 38:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u4efb\u52d9\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 48:
                    case 115:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u88fd\u4f5c\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 116:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u5bb6\u5177\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 126:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u682a\u5f0f\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 177:
                    case 178:
                    case 179:
                    case 180:
                    case 181:
                    case 182:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u3071\u3075\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 212:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u8abf\u5408\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    case 215:
                        drawPanel(canvas, 8, 12, 48, 65);
                        MessageWindow.drawText(canvas, "\u786c\u8ca8\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                    default:
                        // The unit stored in vars[191] also gets a four-entry menu with its own
                        // first command.
                        if (ctx.hpValue == ctx.gameData.vars[191]) {
                            drawPanel(canvas, 8, 12, 48, 65);
                            MessageWindow.drawText(canvas, "\u52a9\u8a00\n\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                            break;
                        }
                        drawPanel(canvas, 8, 12, 48, 52);
                        MessageWindow.drawText(canvas, "\u4f1a\u8a71\n\u4f9d\u983c\n\u72b6\u614b", 20, 17);
                        break;
                }
                // The marker row offset is the same for every panel height, so musicMode must stay
                // within the entries of the panel actually drawn.
                canvas.drawCursorImage(ctx.images[78], 12, ctx.musicMode * 15 + 18, 1);
                drawPanel(canvas, 80, 12, 56, 19);
                MessageWindow.drawText(canvas, GameRules.getUnitName(ctx, ctx.hpValue), 84, 16);
                drawShopEvaluation(ctx);
                break;
            case 16:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas,
                        "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u7528\u30fb\u88c5\u5099\u3057\u307e\u3059\u304b\uff1f",
                        19, 21);
                drawItemCountList(ctx, 0);
                break;
            case 17:
                {
                    drawPanel(canvas, 15, 152, 210, 80);
                    String order1 = ctx.cells[ctx.hpValue].attrs[22] > 2
                            ? "\u90e8\u5c4b\u3092\u7acb\u3061\u9000\u3044\u3066\u4e0b\u3055\u3044\u3002"
                            : "\u90e8\u5c4b\u3092\u501f\u308a\u307e\u305b\u3093\u304b\uff1f";
                    String order2 = ctx.gameData.vars[143] > 1
                            ? "\u79c1\u3068\u7d50\u5a5a\u3057\u3066\u304f\u3060\u3055\u3044\uff01"
                            : "\u4ffa\u3068\u7d50\u5a5a\u3057\u3066\u304f\u308c\uff01";
                    MessageWindow.drawText(canvas,
                            "\u30a2\u30a4\u30c6\u30e0\u3092\u8cb7\u3063\u3066\u304f\u308c\u307e\u305b\u3093\u304b\uff1f\n\u30a2\u30a4\u30c6\u30e0\u3092\u58f2\u3063\u3066\u304f\u308c\u307e\u305b\u3093\u304b\uff1f\n"
                            + order1 + "\n\u5bb6\u8cc3\u6255\u3048\uff01\n" + (ctx.hpValue == ctx.gameData.vars[29]
                            ? ctx.gameData.vars[143] <= 1 ? "\u96e2\u5a5a\u3057\u3066\u304f\u308c\u306a\u3044\u304b\uff1f"
                            : "\u96e2\u5a5a\u3057\u3066\u304f\u308c\u307e\u305b\u3093\u304b\uff1f" : order2) + "\n", 27,
                            157);
                    // Marker at musicMode * 15 + 158, one pixel below each of the five text rows
                    // starting at 157.
                    canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 158, 1);
                    break;
                }
            case 18:
                drawPerformanceReport(ctx);
                break;
            case 19:
                DeathMessages.drawHouseInfo(ctx, "\u3069\u306e\u5efa\u7269\u3092\u8cb8\u3057\u307e\u3059\u304b\uff1f");
                break;
            case 21:
                drawPanel(canvas, 8, 12, 48, 52);
                MessageWindow.drawText(canvas, "\u4f1a\u8a71\n\u8972\u6483\n\u72b6\u614b", 20, 17);
                canvas.drawImage(ctx.images[78], 12, ctx.musicMode * 15 + 18, 1);
                drawPanel(canvas, 80, 12, 56, 19);
                MessageWindow.drawText(canvas, GameRules.getUnitName(ctx, ctx.hpValue), 84, 16);
                drawShopEvaluation(ctx);
                break;
            case 25:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u932c\u91d1\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f",
                        19, 21);
                drawItemCountList(ctx, 0);
                break;
            case 26:
                {
                    drawPanel(canvas, 15, 18, 210, 16);
                    MessageWindow.drawText(canvas,
                            "\u3069\u306e\u7d20\u6750\u3067\u932c\u91d1\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f",
                            19, 21);
                    drawItemCountList(ctx, 0);
                    drawPanel(canvas, 15, 96, 210, 48);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.scrollOffset]))
                            .append("\u3092\u4f55\u500b\u932c\u91d1\u3057\u307e\u3059\u304b\uff1f").toString(), 19, 99);
                    // Fee per unit is a tenth of the item's base value with a floor of 1: value 45
                    // gives 4, value 5 gives 0 raised to 1. The total is that times cursorRow, the
                    // chosen count.
                    int baseCost = ItemNames.itemValues[ctx.scrollOffset] / 10;
                    int unitCost = baseCost < 1 ? 1 : baseCost;
                    canvas.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000", 19, 114, 1);
                    // pad(5, ...) and pad(10, ...) fix the field widths; alignment 3 centres the
                    // line on x 120.
                    canvas.drawString(new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.cursorRow))).append("\u500b\u3000\u6599\u91d1")
                            .append(MessageWindow.pad(10, unitCost * ctx.cursorRow)).append("G").toString(), 120, 129, 3);
                    break;
                }
            case 27:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u932c\u91d1\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f",
                        19, 21);
                drawItemCountList(ctx, 0);
                drawPanel(canvas, 15, 96, 210, 64);
                MessageWindow.drawText(canvas,
                        "\u3069\u308c\u3092\u932c\u91d1\u3057\u307e\u3059\u304b\uff1f\n\u85ac\u8349\n\u85ac\u8349DX\n\u6bd2\u6d88\u3057\u8349",
                        27, 101);
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 117, 1);
                break;
            case 28:
                {
                    drawMarriageList(ctx);
                    String push;
                    // Unit 6 speaks with quantity vars[7]; other units use vars[113]. flagU
                    // chooses which closing sentence is appended.
                    if (ctx.hpValue == 6) {
                        String head = "\u30ed\u30ea\u30fc\u300c\u3058\u3083\u3001" + ItemNames.itemNames[ctx.scrollOffset] + "\u3092\n"
                                + ctx.gameData.vars[7]
                                + "\u500b\u3001\u8abf\u5408\u3059\u308b\u304b\u3089\uff01\n\u516d\u6642\u9593\u304f\u3089\u3044\u5f85\u3063\u3066\u3066\u306d\uff01";
                        push = ctx.flagU
                                ? new StringBuilder(String.valueOf(head))
                                .append("\n\u682a\u4e3b\u512a\u5f85\u3067\u6599\u91d1\u306f\u305f\u3060\u3067\u3044\u3044\u308f\u3088\u300d")
                                .toString() : new StringBuilder(String.valueOf(head)).append("\u300d").toString();
                    } else {
                        String head = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c\u305d\u3046\u3001")
                                .append(ItemNames.itemNames[ctx.scrollOffset]).append("\u3092\n").append(ctx.gameData.vars[113])
                                .append("\u500b\u3001\u8abf\u5408\u3059\u308b\u306e\u306d\u3002\n").toString();
                        push = ctx.flagU
                                ? new StringBuilder(String.valueOf(head))
                                .append("\u3042\u3001\u682a\u4e3b\u512a\u5f85\u3067\u6599\u91d1\u306f\u305f\u3060\u3067\u3044\u3044\u308f\u300d")
                                .toString()
                                : new StringBuilder(String.valueOf(head))
                                .append("\u4e00\u65e5\u304f\u3089\u3044\u5f85\u3063\u3066\u3066\u3002\u9045\u3044\uff1f\n\u4e3b\u5a66\u306f\u5fd9\u3057\u3044\u306e\u3088\u300d")
                                .toString();
                    }
                    drawMessageBox(ctx, push);
                    break;
                }
            case 29:
                drawMessageBox(ctx, "\u30b4\u30fc\u30eb\u30c9\u304c\u8db3\u308a\u307e\u305b\u3093\u3002");
                break;
            case 30:
                {
                    drawMarriageList(ctx);
                    // vars[9] is turned into whole hours by truncation, so 130 gives 2 and
                    // anything under 60 gives 0, which selects the other message.
                    int hoursLeft = ctx.gameData.vars[9] / 60;
                    if (hoursLeft == 0) {
                        drawMessageBox(ctx, "\u30ed\u30ea\u30fc\u300c" + ctx.gameData.playerName + "\u304b\u3089\u306e\u4f9d\u983c\u306e\n"
                                + ItemNames.itemNames[ctx.gameData.vars[6]] + ctx.gameData.vars[7]
                                + "\u500b\u306e\u8abf\u5408\u306f\n\u3082\u3046\u3061\u3087\u3063\u3068\u3067\u7d42\u308f\u308b\u3088\uff01\n\u5f85\u3063\u3066\u3066\u306d\u300d");
                        break;
                    }
                    drawMessageBox(ctx, "\u30ed\u30ea\u30fc\u300c" + ctx.gameData.playerName + "\u304b\u3089\u306e\u4f9d\u983c\u306e\n"
                            + ItemNames.itemNames[ctx.gameData.vars[6]] + ctx.gameData.vars[7] + "\u500b\u306e\u8abf\u5408\u306f\n\u3042\u3068" + hoursLeft
                            + "\u6642\u9593\u4f4d\u5f85\u3063\u3066\u306d\uff01\u300d");
                    break;
                }
            case 31:
                drawMarriageList(ctx);
                drawMessageBox(ctx, "\u30ed\u30ea\u30fc\u300c" + ItemNames.itemNames[ctx.scrollOffset] + "\u304c" + ctx.cursorRow
                        + "\u500b\n\u51fa\u6765\u305f\u3088\u3063\uff01\u306f\u3044\uff01\n\u307e\u305f\u304a\u9858\u3044\u306d\u30fc\u300d");
                break;
            case 32:
                drawMarriageList(ctx);
                drawMessageBox(ctx, "\u30ed\u30ea\u30fc\u300c\u3054\u3081\u30fc\u3093\u3001\u8abf\u5408\u306b\n\u5931\u6557\u3057\u3061\u3083\u3063\u305f\u2026\u3002\u304a\u308f\u3073\u306b\u30d1\u30a4\u3092\n"
                        + ctx.cursorRow + "\u500b\u3042\u308b\u304b\u3089\u8a31\u3057\u3066\u300d\n");
                break;
            case 33:
            case 550:
            case 765:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19,
                        21);
                drawItemCountList(ctx, 0);
                break;
            case 34:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19,
                        21);
                drawItemCountList(ctx, 0);
                drawPanel(canvas, 15, 96, 210, 80);
                // scrollOffset, the chosen material item, selects the list of results; values
                // outside 158..174 leave the panel empty while the marker is still drawn.
                switch (ctx.scrollOffset) {
                    case 158:
                        MessageWindow.drawText(canvas,
                                "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[15] + "\n" + ItemNames.itemNames[88]
                                + "\n" + ItemNames.itemNames[125], 27, 101);
                        break;
                    case 159:
                        MessageWindow.drawText(canvas,
                                "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[16] + "\n" + ItemNames.itemNames[90]
                                + "\n" + ItemNames.itemNames[127], 27, 101);
                        break;
                    case 160:
                        MessageWindow.drawText(canvas,
                                "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u9285\u306e\u3064\u308b\u304e",
                                27, 101);
                        break;
                    case 161:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u9244\u306e\u69cd\n\u9244\u306e\u65a7\n\u9244\u306e\u93a7\n\u9244\u306e\u76fe",
                                27, 101);
                        break;
                    case 162:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u76ae\u306e\u93a7\n\u76ae\u306e\u76fe",
                                27, 101);
                        break;
                    case 163:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u30df\u30b9\u30ea\u30eb\u306e\u5263\n\u30df\u30b9\u30ea\u30eb\u306e\u93a7\n\u30df\u30b9\u30ea\u30eb\u306e\u76fe",
                                27, 101);
                        break;
                    case 164:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u7adc\u306e\u5263\n\u7adc\u306e\u93a7\n\u7adc\u306e\u76fe",
                                27, 101);
                        break;
                    case 165:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[36] + "\n" + ItemNames.itemNames[100]
                                + "\n" + ItemNames.itemNames[134], 27, 101);
                        break;
                    case 166:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u6b7b\u795e\u306e\u5927\u938c\n\u6f06\u9ed2\u306e\u93a7\n\u60aa\u5922\u306e\u76fe",
                                27, 101);
                        break;
                    case 167:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[45] + "\n" + ItemNames.itemNames[107]
                                + "\n" + ItemNames.itemNames[138], 27, 101);
                        break;
                    case 168:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[49] + "\n" + ItemNames.itemNames[108]
                                + "\n" + ItemNames.itemNames[139], 27, 101);
                        break;
                    case 169:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[50] + "\n" + ItemNames.itemNames[109]
                                + "\n" + ItemNames.itemNames[140], 27, 101);
                        break;
                    case 170:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[51] + "\n" + ItemNames.itemNames[110]
                                + "\n" + ItemNames.itemNames[141], 27, 101);
                        break;
                    case 171:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[52] + "\n" + ItemNames.itemNames[111]
                                + "\n" + ItemNames.itemNames[142], 27, 101);
                        break;
                    case 172:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[57] + "\n" + ItemNames.itemNames[113]
                                + "\n" + ItemNames.itemNames[144], 27, 101);
                        break;
                    case 173:
                        MessageWindow.drawText(canvas,
                                "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n\u30c0\u30a4\u30e4\u306e\u6307\u8f2a",
                                27, 101);
                        break;
                    case 174:
                        MessageWindow.drawText(canvas, "\u4ee5\u4e0b\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[199], 27, 101);
                        break;
                    default:
                        break;
                }
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 117, 1);
                break;
            // Every branch of the inner switch ends with break modeSwitch, so this case never
            // falls into case 36 even without a break of its own.
            case 35:
                {
                    drawMarriageList(ctx);
                    int cost = ItemNames.itemValues[ctx.scrollOffset] * 2;
                    switch (ctx.scrollOffset) {
                        case 165:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[165])
                                    .append("\u304b\u2026\n\u6614\u306f\u6700\u9ad8\u306e\u7d20\u6750\u3060\u3063\u305f\u304c\u3001\u4eca\u3058\u3083\n\u4e26\u306e\u7d20\u6750\u3060\u306a\u2026\u6642\u4ee3\u306f\u5909\u308f\u3063\u305f\u3088\u3002\n")
                                    .append("\u3088\u30fc\u3057\u3001\u516d\u6642\u9593\u5f85\u3066\uff01\u300d")
                                    .toString());
                            break modeSwitch;
                        case 167:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7]))
                                    .append("\u300c\u925b\u304b\u2026\u5f37\u3044\u6b66\u5668\u9632\u5177\u304c\n\u3067\u304d\u308b\u3093\u3060\u304c\u3001\u91cd\u304f\u3066\u6226\u95d8\u3067\n\u7d20\u65e9\u304f\u52d5\u3051\u306a\u304f\u306a\u308b\u305e\u3002\n\u307e\u3042\u3044\u3044\u3002\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 168:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[168])
                                    .append("\u304b\u3002\n\u3053\u308c\u3067\u4f5c\u308b\u88c5\u5099\u306f\u4f53\u304c\u8efd\u304f\u306a\u3063\u3066\n\u6226\u95d8\u3067\u3068\u3066\u3082\u7d20\u65e9\u304f\u52d5\u3051\u308b\u305e\u3002\n\u307e\u3001\u3068\u3082\u304b\u304f\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 169:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[169])
                                    .append("\u304b\u3002\n\u3053\u308c\u3067\u4f5c\u3063\u305f\u88c5\u5099\u306f\u81ea\u5206\u3084\u6575\u306e\n\u30c0\u30e1\u30fc\u30b8\u304c\u30e9\u30f3\u30c0\u30e0\u306b\u306a\u308b\u3093\u3060\u3088\u306a\u2026\u3002\n\u307e\u3001\u3068\u3082\u304b\u304f\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 170:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7]))
                                    .append("\u300c\u3053\u306e\u77f3\u304b\u3089\u3067\u304d\u305f\u6b66\u5668\u9632\u5177\u306f\n\u6bce\u67087\u30fb17\u30fb27\u65e5\u306b\u51c4\u3044\u5a01\u529b\u3092\n\u767a\u63ee\u3059\u308b\u305d\u3046\u3060\u304c\u2026\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 171:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7]))
                                    .append("\u300c\u3053\u308c\u306f\u4f55\u306a\u3093\u3060\u2026\uff01\uff1f\n\u3053\u306e\u786c\u5ea6\u3068\u8f1d\u304d\u2026\u3053\u3093\u306a\u91d1\u5c5e\u304c\u3053\u306e\u4e16\u306b\n\u3042\u3063\u305f\u3068\u306f\u2026\u3053\u308c\u306a\u3089\u52c7\u8005\u306e\u88c5\u5099\u3092\u3082\n\u8d85\u3048\u3089\u308c\u308b\uff01\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 172:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[172])
                                    .append("\u3060\u3068\uff01\uff1f\n\u306a\u308b\u307b\u3069\u3001\u3053\u308c\u306f\u51c4\u307e\u3058\u3044\u786c\u5ea6\u3060\u3002\n\u6700\u5f37\u306e\u88c5\u5099\u304c\u3067\u304d\u308b\u3068\u601d\u3046\u305e\u2026\n\u3088\u3057\u3001\u516d\u6642\u9593\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 173:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7]))
                                    .append("\u300c\u304a\uff01\u30c0\u30a4\u30e4\u306e\u539f\u77f3\uff01\n\u4ffa\u306f\u3053\u3046\u898b\u3048\u3066\u3082\u8cb4\u91d1\u5c5e\u306e\u6271\u3044\u3082\n\u5f97\u610f\u306a\u306e\u3088\u3002\u2026\u4e09\u65e5\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 174:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7]))
                                    .append("\u300c\u91d1\u584a\u304b\u3001\u3059\u3052\u30fc\u306a\u3002\n\u3053\u308c\u3067\u50cf\u3092\u4f5c\u3063\u3066\u7f6e\u304f\u3068\u5ba2\u304c\u30c1\u30c3\u30d7\u3092\n\u304f\u308c\u308b\u3088\u3046\u306b\u306a\u308b\u305d\u3046\u3060\u305c\u3002\n\u4e09\u65e5\u5f85\u3063\u3066\u304f\u308c\u300d")
                                    .toString());
                            break modeSwitch;
                        case 372:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c")
                                    .append(ItemNames.itemNames[ctx.gameData.vars[12]])
                                    .append("\u3067\u305d\u306e\u5263\u3092\n\u3055\u3089\u306b\u5f37\u5316\u3059\u308b\u306e\u304b\u2026\n\u3069\u3053\u307e\u3067\u5f37\u304f\u306a\u308b\u306e\u304b\u697d\u3057\u307f\u3060\u306a\u300d")
                                    .toString());
                            break modeSwitch;
                        default:
                            drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                                    .append(ctx.cursorRow)
                                    .append("\u500b\u3067\n\u4f5c\u308b\u3093\u3060\u306a\uff01\u516d\u6642\u9593\u304f\u3089\u3044\n\u5f85\u3063\u3066\u308d\u3084\uff01\u300d")
                                    .toString());
                            break modeSwitch;
                    }
                }
            case 36:
                drawMessageBox(ctx, "\u30b4\u30fc\u30eb\u30c9\u304c\u8db3\u308a\u307e\u305b\u3093\u3002");
                break;
            case 37:
                drawMessageBox(ctx, "\u305d\u308c\u3067\u4f5c\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093\u3002");
                break;
            case 38:
                {
                    drawMarriageList(ctx);
                    // The remaining time vars[13] is truncated to hours the same way as in case
                    // 30.
                    int hoursLeft = ctx.gameData.vars[13] / 60;
                    if (hoursLeft == 0) {
                        drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[ctx.gameData.vars[10]])
                                .append("\u306e\u935b\u51b6\u306f\n")
                                .append("\u3082\u3046\u3059\u3050\u51fa\u6765\u308b\u305e\uff01\n\u305d\u3053\u3067\u5f85\u3063\u3066\u308d\uff01\u300d")
                                .toString());
                        break;
                    }
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[ctx.gameData.vars[10]])
                            .append("\u306e\u935b\u51b6\u306f\n\u3042\u3068").append(hoursLeft)
                            .append("\u6642\u9593\u4f4d\u304b\u304b\u308b\u305e\uff01\n\u305d\u3046\u305b\u304b\u3059\u306a\uff01\u300d")
                            .toString());
                    break;
                }
            case 39:
                drawMarriageList(ctx);
                // Item 372 gets a dedicated completion line; other items show the quantity
                // cursorRow.
                if (ctx.scrollOffset == 372) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                            .append("\u3092\u935b\u3048\u305f\u305c\uff01\n\u5c5e\u6027\u653b\u6483\u529b\u304c\u30a2\u30c3\u30d7\u3057\u3066\u308b\u306f\u305a\u3060\u3002\n\u3069\u3053\u307e\u3067\u6210\u9577\u3059\u308b\u306e\u304b\u672b\u6050\u308d\u3057\u3044\u305c\u300d")
                            .toString());
                    break;
                }
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset]).append("\u304c")
                        .append(ctx.cursorRow).append("\u500b\n\u51fa\u6765\u305f\u305e\uff01\u307b\u308c\u3088\uff01\n")
                        .append("\u307e\u305f\u983c\u3080\u305c\uff01\u300d").toString());
                break;
            case 40:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[8]))
                        .append("\u300c\u3075\u3041\u30fc\u6687\u3060\u2026\u3093\uff01\uff1f\n\u5bb6\u3092\u5efa\u3066\u308b\u306e\u304b\uff1f\u4ffa\u306e\u51fa\u756a\u306a\u306e\u304b\uff1f\n")
                        .append("\u77f3\u6750\u3068\u6750\u6728\u3068\u6599\u91d1").append(50)
                        .append("G\u304c\u5fc5\u8981\u3060\u305e\uff1f").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                // Two-choice marker: musicMode 0 or 1 puts it at x 66 or 162, six pixels left of
                // the choices drawn at 72 and 168.
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 41:
                drawPanel(canvas, 15, 18, 210, 16);
                // The header shows the counts of items 159 and 158, the two materials the cost
                // columns below refer to.
                MessageWindow.drawText(canvas,
                        "\u7269\u4ef6\u9078\u629e(\u73fe\uff1a\u77f3" + MessageWindow.pad(5, ctx.gameData.itemCounts[159]) + "\u3000\u6750"
                        + MessageWindow.pad(5, ctx.gameData.itemCounts[158]) + ")", 19, 21);
                drawPanel(canvas, 15, 44, 210, 128);
                MessageWindow.drawText(canvas, "\u7a2e\u985e\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u77f3\u6750\u3000\u6750\u6728", 31,
                        46);
                // One row per facility, 16 pixels apart from y 62, with its two material costs
                // from facilityCosts[index][0] and [1].
                for (int index = 0; index < GameData2.facilityNames.length; index++) {
                    MessageWindow.drawText(canvas, GameData2.facilityNames[index], 31, index * 16 + 62);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(MessageWindow.pad(3, GameData2.facilityCosts[index][0]))).append("\u500b ")
                            .append(MessageWindow.pad(3, GameData2.facilityCosts[index][1])).append("\u500b").toString(), 133, index * 16 + 62);
                }
                // The marker follows this list's 16-pixel row pitch rather than the usual 15.
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 16 + 62 + 2, 1);
                drawPanel(canvas, 15, 184, 210, 48);
                // musicMode picks the description of the highlighted facility; each branch exits
                // with break modeSwitch, so nothing falls into case 42.
                switch (ctx.musicMode) {
                    case 0:
                        MessageWindow.drawText(canvas,
                                "\u4e00\u822c\u4eba\u304c\u4f4f\u3080\u666e\u901a\u306e\u5bb6\u3002\u4f4f\u4eba\u305f\u3061\u306f\n\u8cb7\u3044\u7269\u3092\u3057\u305f\u308a\u3001\u8857\u306e\u5916\u306b\u4ed5\u4e8b\u306b\n\u884c\u304f\u3053\u3068\u3082\u3042\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    case 1:
                        MessageWindow.drawText(canvas,
                                "\u5bbf\u5c4b\u3002\u4eba\u3092\u6cca\u3081\u308b\u3002\n\u4ed6\u306e\u5e97\u3084\u5730\u4e0b\u8ff7\u5bae\u306b\u884c\u3063\u305f\u4eba\u304c\n\u6cca\u307e\u3063\u3066\u671d\u306b\u51fa\u767a\u3059\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    case 2:
                        MessageWindow.drawText(canvas,
                                "\u5bff\u53f8\u5c4b\u3002\u5bff\u53f8\u3092\u632f\u308b\u821e\u3046\u3002\n\u30e4\u30de\u30c8\u51fa\u8eab\u8005\u3060\u3051\u306b\u8cb8\u305b\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    case 3:
                        MessageWindow.drawText(canvas,
                                "\u30e1\u30a4\u30c9\u55ab\u8336\u3002\n\u30e1\u30a4\u30c9\u306b\u306e\u307f\u8cb8\u305b\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    case 4:
                        MessageWindow.drawText(canvas,
                                "\u795e\u7236\u304b\u30b7\u30b9\u30bf\u30fc\u306b\u306e\u307f\u8cb8\u305b\u308b\u3002\n\u8056\u6c34\u306e\u4f5c\u6210\u3084\u3001\u7d50\u5a5a\u5f0f\u306e\u305f\u3081\u5fc5\u8981\u3002\n\u795e\u8056\u9b54\u6cd5\u3082\u5b66\u3079\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    case 5:
                        MessageWindow.drawText(canvas,
                                "\u9b54\u6cd5\u5b66\u6821\u3002\u9b54\u6cd5\u4f7f\u3044\u306b\u306e\u307f\u8cb8\u305b\u308b\u3002\n\u6697\u9ed2\u9b54\u6cd5\u3092\u5b66\u3079\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    case 6:
                        MessageWindow.drawText(canvas,
                                "\u6e29\u6cc9\u3002\u3053\u308c\u304c\u3042\u308b\u3068\u9053\u5177\u5c4b\u306e\u5e97\u306b\u3082\n\u304a\u307f\u3084\u3052\u3092\u8cb7\u3044\u6c42\u3081\u308b\u5ba2\u304c\u6765\u308b\u3002",
                                19, 187);
                        break modeSwitch;
                    default:
                        break modeSwitch;
                }
            case 42:
                DeathMessages.drawHouseInfo(ctx, "\u8857\u306e\u3069\u306e\u5834\u6240\u306b\u5efa\u3066\u307e\u3059\u304b\uff1f");
                break;
            case 44:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[8])).append("\u300c").append(GameData2.facilityNames[ctx.musicMode])
                        .append("\u304b\u3001\u308f\u304b\u3063\u305f\uff01\n\u4e45\u3005\u306e\u4ed5\u4e8b\u3060\uff01\u8155\u304c\u306a\u308b\u305c\uff01\n2\u65e5\u304f\u3089\u3044\u5f85\u3063\u3066\u308d\uff01\u300d")
                        .toString());
                break;
            case 46:
                drawMarriageList(ctx);
                // vars[16] reaching the length of StageData2.gridOffsets selects the first
                // message; vars[18] names a unit in both.
                if (ctx.gameData.vars[16] >= StageData2.gridOffsets.length) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[8]))
                            .append("\u300c\u52dd\u8ca0\u3057\u306d\u3048\u306e\u304b\u3088\u30fc\u3002\n\u3042\u3001\u304a\u5b9d\u306e\u4ef6\u306f\u7d9a\u3051\u308b\u304b\u3089\u5b89\u5fc3\u3057\u308d\u3002\n")
                            .append(TextTable.unitNames[ctx.gameData.vars[18]])
                            .append("\u306b\u6e21\u3057\u305f\u304b\u3089\u805e\u3044\u3066\u307f\u308c\u3070\u300d")
                            .toString());
                    break;
                }
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[8]))
                        .append("\u300c\u4ed5\u4e8b\u304f\u308c\u30fc\u3002\u3042\u3001\u3068\u3053\u308d\u3067\n")
                        .append(TextTable.unitNames[ctx.gameData.vars[18]])
                        .append("\u306b\u4ffa\u306e\u5b9d\u3092\u3042\u305a\u3051\u305f\u3051\u3069\u3001\n\u6b32\u3057\u3051\u308c\u3070\u8a71\u3092\u805e\u3044\u3066\u307f\u308c\u3070\uff1f\u300d")
                        .toString());
                break;
            case 47:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[8]))
                        .append("\u300c\u5efa\u3066\u5909\u3048\u3082\u3057\u306a\u3044\u306e\u304b\u2026\u3002\n\u3088\u3057\u3001\u6687\u3060\u304b\u3089\u3001\u4ffa\u3068\u4e00\u3064\n\u30bf\u30a4\u30de\u30f3\u52dd\u8ca0\u3059\u308b\u304b\uff1f")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 48:
                {
                    drawGoldInfo(ctx, false);
                    // cursorRow2 at 140 or more picks the first of the two replies.
                    String jssRej = ctx.cursorRow2 >= 140 ? "\u3075\u3063\u304b\u3051\u3059\u304e\u305f\u304b\u2026"
                            : "\u9ad8\u304f\u7121\u3044\u3068\u601d\u3046\u3051\u3069";
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                            .append("\u300c\u4eca\u306f\u8cb7\u53d6\u308c\u307e\u305b\u3093\u3002\n\u304a\u5f15\u304d\u53d6\u308a\u4e0b\u3055\u3044\u300d\n")
                            .append(TextTable.unitNames[ctx.hpValue]).append("\u300c\u8cb7\u53d6\u308a\u62d2\u5426\u304b\u3088\u2026\n")
                            .append(jssRej).append("\u300d").toString());
                    break;
                }
            case 49:
                {
                    // Same clamped third-of-value price as drawGoldInfo's fallback branch, so the
                    // gold panel and this dialogue agree: value 10 gives 3.
                    int price = ItemNames.itemValues[ctx.cells[ctx.hpValue].attrs[7]] / 3;
                    int buyPrice = price < 1 ? 1 : price;
                    drawGoldInfo(ctx, false);
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName)).append("\u300c\u5f53\u5e97\u3067\u306f1\u500b")
                            .append(buyPrice)
                            .append("G\u3067\u8cb7\u53d6\n\u3057\u3066\u3044\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f\u300d\n")
                            .append(TextTable.unitNames[ctx.hpValue])
                            .append("\u300c\u3058\u3083\u3042\u305d\u306e\u5024\u6bb5\u3067\u58f2\u308b\u3088\u3002\n\u3061\u3063\u3001\u8db3\u5143\u307f\u3089\u308c\u305f\u306a\u3041\u300d")
                            .toString());
                    break;
                }
            case 50:
                {
                    drawGoldInfo(ctx, false);
                    int price = ItemNames.itemValues[ctx.cells[ctx.hpValue].attrs[7]] / 3;
                    int buyPrice = price < 1 ? 1 : price;
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName)).append("\u300c\u5f53\u5e97\u3067\u306f1\u500b")
                            .append(buyPrice)
                            .append("G\u3067\u8cb7\u53d6\n\u3057\u3066\u3044\u307e\u3059\u3002\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f\u300d\n")
                            .append(TextTable.unitNames[ctx.hpValue])
                            .append("\u300c\u305d\u308c\u3058\u3083\u5b89\u3059\u304e\u3060\u308d\u3002\n\u58f2\u308b\u306e\u3084\u3081\u305f\u300d\u53cb\u597d\u5ea61\u30c0\u30a6\u30f3")
                            .toString());
                    break;
                }
            case 55:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u58f2\u308a\u307e\u3059\u304b\uff1f", 19, 21);
                drawItemCountList(ctx, 0);
                break;
            case 56:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u58f2\u308a\u307e\u3059\u304b\uff1f", 19, 21);
                drawItemCountList(ctx, 0);
                drawPanel(canvas, 15, 96, 210, 48);
                MessageWindow.drawText(canvas,
                        "\u4f55\u500b/\u4f55G\u3067\u58f2\u308a\u307e\u3059\u304b\uff1f\n\u3000\u500b\u6570\u3000\u3000\u3000\u3000"
                        + MessageWindow.pad(8, ctx.cursorRow) + "\u500b\n\u3000\u5408\u8a08\u306e\u4ee3\u91d1\u3000" + MessageWindow.pad(8, ctx.cursorCol) + "G",
                        19, 98);
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 16 + 114, 1);
                drawPanel(canvas, 15, 152, 210, 61);
                MessageWindow.drawText(canvas,
                        "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                        19, 155);
                break;
            case 57:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u8cb7\u3044\u307e\u3059\u304b\uff1f", 19, 21);
                drawItemCountList(ctx, ctx.hpValue);
                break;
            case 58:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u8cb7\u3044\u307e\u3059\u304b\uff1f", 19, 21);
                drawItemCountList(ctx, ctx.hpValue);
                drawPanel(canvas, 15, 96, 210, 48);
                MessageWindow.drawText(canvas,
                        "\u4f55\u500b/\u4f55G\u3067\u8cb7\u3044\u307e\u3059\u304b\uff1f\n\u3000\u500b\u6570\u3000\u3000\u3000\u3000"
                        + MessageWindow.pad(8, ctx.cursorRow) + "\u500b\n\u3000\u5408\u8a08\u306e\u4ee3\u91d1\u3000" + MessageWindow.pad(8, ctx.cursorCol) + "G",
                        19, 98);
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 16 + 114, 1);
                drawPanel(canvas, 15, 152, 210, 61);
                MessageWindow.drawText(canvas,
                        "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                        19, 155);
                break;
            case 59:
                {
                    drawGoldInfo(ctx, true);
                    String speaker = new StringBuilder(String.valueOf(ctx.gameData.playerName)).append("\u300c").toString();
                    String jws;
                    if (ctx.gameData.vars[143] <= 1) {
                        jws = new StringBuilder(String.valueOf(speaker))
                                .append("\u3046\u3072\u3083\u30fc\u5f37\u76d7\u3060\uff01\n\u3053\u306e\u91d1\u3067\u304a\u52a9\u3051\u3092\u2026\u300d\n")
                                .toString();
                    } else {
                        jws = new StringBuilder(String.valueOf(speaker))
                                .append("\u30ad\u30e3\u30fc\u5f37\u76d7\u3088\uff01\n\u3053\u306e\u91d1\u3067\u52a9\u3051\u3066\u2026\u300d\n")
                                .toString();
                    }
                    // GameRules.isSellable on hpValue only decides which reply line the unit says.
                    if (GameRules.isSellable(ctx, ctx.hpValue)) {
                        drawMessageBox(ctx, new StringBuilder(String.valueOf(jws)).append(TextTable.unitNames[ctx.hpValue])
                                .append("\u300c\u308f\u308a\u3043\u306a\u3001\n\u3053\u308c\u3082\u751f\u304d\u308b\u305f\u3081\u306e\u624b\u3088\u300d")
                                .toString());
                        break;
                    }
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(jws)).append(TextTable.unitNames[ctx.hpValue])
                            .append("\u300c\u60c5\u3051\u306a\u3044\u308f\u306d\u30fc\u3002\n\u307e\u305f\u6765\u3088\u3046\u304b\u3057\u3089\u300d")
                            .toString());
                    break;
                }
            // Modes 90 to 95 display textA in panels of different size and position; 95 uses a 14
            // spacing argument like full-screen mode 96.
            case 90:
                drawPanel(canvas, 7, 132, 225, 16);
                MessageWindow.drawText(canvas, ctx.textA, 12, 135);
                break;
            case 92:
            case 126:
            case 127:
                drawMessageBox(ctx, ctx.textA);
                break;
            case 93:
                drawPanel(canvas, 15, 152, 210, 76);
                MessageWindow.drawText(canvas, ctx.textA, 19, 155);
                break;
            case 94:
                drawPanel(canvas, 15, 8, 210, 60);
                MessageWindow.drawText(canvas, ctx.textA, 19, 11);
                break;
            case 95:
                drawPanel(canvas, 15, 15, 210, 210);
                MessageWindow.drawText(canvas, ctx.textA, 19, 18, 14);
                break;
            case 97:
            case 355:
            case 621:
                drawMarriageList(ctx);
                drawMessageBox(ctx, ctx.textA);
                break;
            // The selection frame is drawn at offset -15 before the footer box, so the box is
            // painted over it.
            case 101:
            case 780:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, ctx.textA);
                break;
            case 102:
                drawSelectionFrame(ctx, -30);
                drawMessageBox2(ctx, ctx.textA);
                break;
            // System menu for four modes: 105 is the plain list with its marker, 112 adds a
            // progress notice, 113 a result panel and 900 a confirmation; all four draw the same
            // settings list first.
            case 105:
            case 112:
            case 113:
            case 900:
                {
                    // システムメニュー
                    if (ctx.sendRankCount <= 0) {
                        // A promotional panel appears while sendRankCount is zero or less.
                        drawPanel(ctx.renderer.canvas, 15, 16, 210, 33);
                        MessageWindow.drawText(ctx.renderer.canvas,
                                "\u30cd\u30c3\u30c8\u30e9\u30f3\u30ad\u30f3\u30b0\u9001\u4fe1\u3057\u3066\u9802\u3051\u308c\u3070\n\u98df\u30d1\u30f3\u309220\u500b\u30d7\u30ec\u30bc\u30f3\u30c8\u3057\u307e\u3059\uff01",
                                19, 19);
                    }
                    drawPanel(canvas, 15, 56, 210, 167);
                    // The ON/OFF strings invert some stored flags: markCount 0 and kiHana 0 read
                    // as ON, while batteryLevel must be 1 for ON.
                    String menu0Value = ctx.markCount == 0 ? "ON" : "OFF";
                    String menu1Value = ctx.kiHana == 0 ? "ON" : "OFF";
                    // infoLabels is indexed by infoFlag, so infoFlag must stay within 0..3, the
                    // same range the hint-box check relies on.
                    String[] infoLabels = {"\u9577", "\u4e2d", "\u77ed", "\u7121"};
                    String menu2Value = ctx.batteryLevel == 1 ? "ON" : "OFF";
                    MessageWindow.drawText(canvas,
                            "\u30bb\u30fc\u30d6\u3057\u3066\u7d9a\u3051\u308b\n\u30bb\u30fc\u30d6\u3057\u3066\u4e2d\u65ad\u3059\u308b\n\u30bb\u30fc\u30d6\u305b\u305a\u306b\u4e2d\u65ad\u3059\u308b\n\u6ede\u7d0d\u30de\u30fc\u30af\u8868\u793a\u3000\u3000\u3000\u3000"
                            + menu0Value + "\n\u4e0b\u306e\u60c5\u5831\u8868\u793a\u3000\u3000\u3000\u3000\u3000" + infoLabels[ctx.infoFlag]
                            + "\n\u8857\u306e\u4e2d\u306e\u6728\u3084\u82b1\u3092\u72e9\u308b\u3000" + menu1Value
                            + "\n\u30b5\u30a6\u30f3\u30c9\u30dc\u30ea\u30e5\u30fc\u30e0\u3000\u3000" + ctx.bgmVolume
                            + "\n\u4e3b\u4eba\u516c\u306e\u540d\u524d\u3092\u5909\u3048\u308b\n\u30cd\u30c3\u30c8\u30e9\u30f3\u30ad\u30f3\u30b0\u9001\u4fe1\n\u96fb\u6c60\u6b8b\u91cf\u8868\u793a\u3000\u3000\u3000\u3000\u3000"
                            + menu2Value + "\n\u30b2\u30fc\u30e0\u30b9\u30d4\u30fc\u30c9\u3000\u3000\u3000\u3000" + ctx.gameSpeed, 27,
                            59);
                    // Modes 113 and 900 hide the list marker because their own yes/no marker is
                    // active.
                    if (ctx.gameData.vars[0] != 113 && ctx.gameData.vars[0] != 900) {
                        canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 62, 1);
                    }
                    // Mode 900 overlays a question and a yes/no box at the right, with its own
                    // marker at x 184 stepping 15 pixels from 74.
                    if (ctx.gameData.vars[0] == 900) {
                        drawPanel(canvas, 15, 108, 210, 64);
                        MessageWindow.drawText(canvas,
                                "\u901a\u4fe1\u3092\u884c\u3044\u307e\u3059\u3002\n\u9001\u4fe1\u3059\u308b\u60c5\u5831\u306f\u30b2\u30fc\u30e0\u306e\n\u30d7\u30ec\u30a4\u30c7\u30fc\u30bf\u3060\u3051\u3067\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f",
                                19, 111);
                        drawPanel(canvas, 180, 68, 52, 36);
                        MessageWindow.drawText(canvas, "\u306f\u3044\n\u3044\u3044\u3048", 192, 72);
                        canvas.drawCursorImage(ctx.images[78], 184, ctx.musicMode * 15 + 74, 1);
                    }
                    // Mode 112 shows a waiting notice and leaves the case early.
                    if (ctx.gameData.vars[0] == 112) {
                        drawPanel(canvas, 15, 108, 210, 16);
                        MessageWindow.drawText(canvas, "\u901a\u4fe1\u4e2d\u3067\u3059\u3002\u304a\u5f85\u3061\u4e0b\u3055\u3044\u3002", 19,
                                111);
                        break;
                    }
                    // Mode 113 shows either an error line when sendError is set, or labels[1] to
                    // labels[3] with a yes/no prompt.
                    if (ctx.gameData.vars[0] == 113) {
                        drawPanel(canvas, 15, 108, 210, 64);
                        if (ctx.sendError) {
                            MessageWindow.drawText(canvas, "\u901a\u4fe1\u30a8\u30e9\u30fc\u3067\u3059\u3002", 19, 111);
                            break;
                        }
                        MessageWindow.drawText(canvas,
                                "\u767b\u9332\u8005\u6570" + ctx.labels[1] + "\u3000\u73fe\u5728\u306e\u9806\u4f4d"
                                + ctx.labels[2] + "\u4f4d\n" + ctx.labels[3]
                                + "\n\u30d6\u30e9\u30a6\u30b6\u3067\u30cd\u30c3\u30c8\u30e9\u30f3\u30ad\u30f3\u30b0\u3092\n\u898b\u307e\u3059\u304b\uff1f",
                                19, 111);
                        drawPanel(canvas, 180, 68, 52, 36);
                        MessageWindow.drawText(canvas, "\u306f\u3044\n\u3044\u3044\u3048", 192, 72);
                        canvas.drawCursorImage(ctx.images[78], 184, ctx.musicMode * 15 + 74, 1);
                    }
                    break;
                }
            // Save-slot list in both modes; mode 106 adds a notice panel over the list.
            case 106:
            case 107:
                drawPanel(canvas, 15, 96, 210, 64);
                MessageWindow.drawText(canvas, "\u3069\u3053\u306b\u30bb\u30fc\u30d6\u3057\u307e\u3059\u304b\uff1f\n" + ctx.textA, 27, 101);
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 117, 1);
                if (ctx.gameData.vars[0] == 106) {
                    drawPanel(canvas, 15, 108, 210, 16);
                    MessageWindow.drawText(canvas, "\u30bb\u30fc\u30d6\u4e2d\u3067\u3059...", 19, 111);
                }
                break;
            // vars[143] at most 1 selects the first pair of wordings; ctx.alimony is the amount
            // quoted.
            case 131:
                drawMarriageList(ctx);
                if (ctx.gameData.vars[143] <= 1) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName)).append("\u300c").append(TextTable.unitNames[ctx.hpValue])
                            .append("\u2026\u5225\u308c\u3088\u3046\u300d\n").append(TextTable.unitNames[ctx.hpValue])
                            .append("\u300c\u7a81\u7136\u4f55\u3088\uff01\u2026\u3058\u3083\u3042\n\u6170\u8b1d\u6599")
                            .append(ctx.alimony).append("G\u3088\uff01\u6255\u3048\u308b\uff1f\u300d").toString());
                } else {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName)).append("\u300c").append(TextTable.unitNames[ctx.hpValue])
                            .append("\u2026\u5225\u308c\u307e\u3057\u3087\u3046\u300d\n").append(TextTable.unitNames[ctx.hpValue])
                            .append("\u300c\u7a81\u7136\u4f55\u3060\u3088\uff01\u2026\u3058\u3083\u3042\n\u6170\u8b1d\u6599")
                            .append(ctx.alimony).append("G\u3060\uff01\u6255\u3048\u308b\u306e\u304b\uff1f\u300d").toString());
                }
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 132:
                drawMarriageList(ctx);
                if (ctx.gameData.vars[143] <= 1) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                            .append("\u300c\u305f\u3057\u304b\u306b\u53d7\u3051\u53d6\u3063\u305f\u308f\u2026\n\u3053\u308c\u3067\u304a\u5225\u308c\u306d\u3002\u3055\u3088\u306a\u3089\u300d\n")
                            .append(ctx.gameData.playerName).append("\u300c").append(TextTable.unitNames[ctx.hpValue])
                            .append("\u2026\u3059\u307e\u3093\u300d\n").toString());
                    break;
                }
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u305f\u3057\u304b\u306b\u53d7\u3051\u53d6\u3063\u305f\u3002\n\u304a\u5225\u308c\u3060\u306a\u3002\u305b\u3044\u305c\u3044\u9054\u8005\u3067\u3044\u308d\u3088\u300d\n")
                        .append(ctx.gameData.playerName)
                        .append("\u300c\u3042\u306a\u305f\u2026\u3054\u3081\u3093\u306a\u3055\u3044\u300d\n").toString());
                break;
            case 133:
                drawCoinExchange(ctx);
                break;
            case 134:
                drawMessageBox(ctx, "\u7a74\u304b\u3089\u4e0b\u306b\u964d\u308a\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u964d\u308a\u308b", 72, 205, 1);
                canvas.drawString("\u964d\u308a\u306a\u3044", 168, 205, 1);
                // The marker y is one pixel below the choice text drawn at 205.
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 206, 1);
                break;
            case 135:
                drawMessageBox(ctx, "\u5b9d\u7bb1\u306b\u306f\u9375\u304c\u304b\u304b\u3063\u3066\u3044\u307e\u3059\u3002\n\u9375\u3092\u958b\u3051\u307e\u3059\u304b\uff1f\n\uff08\u958b\u3051\u308b\u3068\u9375\u304c\uff11\u3064\u306a\u304f\u306a\u308a\u307e\u3059\uff09");
                canvas.drawString("\u958b\u3051\u308b", 72, 220, 1);
                canvas.drawString("\u958b\u3051\u306a\u3044", 168, 220, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 136:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                        .append("\u300c\u3093\uff1f\u3053\u308c\u306f\u2026\u7f60\u304c\u3042\u308b\u2026\n\u3088\u3046\u306a\u6c17\u304c\u3059\u308b\u2026\u6c17\u306e\u305b\u3044\uff1f\u300d\n\u5b9d\u7bb1\u3092\u958b\u3051\u307e\u3059\u304b\uff1f")
                        .toString());
                canvas.drawString("\u958b\u3051\u308b", 72, 220, 1);
                canvas.drawString("\u958b\u3051\u306a\u3044", 168, 220, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 137:
                drawTradePage(ctx);
                break;
            case 138:
                drawMarriageList(ctx);
                drawMessageBox(ctx, "1\u56de500G\u3067\u3071\u3075\u3071\u3075\u3057\u307e\u3059\u304b\uff1f\n\uff08\u53cb\u597d\u5ea6\u3082\u4e0a\u304c\u308a\u307e\u3059\uff09");
                canvas.drawString("\u3084\u308b", 72, 219, 1);
                canvas.drawString("\u3084\u3089\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 150:
                drawMessageBox(ctx, "\u3069\u306e\u7262\u5c4b\u304b\u3089\u91c8\u653e\u3057\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u5de6\u306e\u7262\u5c4b", 72, 189, 1);
                canvas.drawString("\u771f\u3093\u4e2d\u306e\u7262\u5c4b", 72, 204, 1);
                canvas.drawString("\u53f3\u306e\u7262\u5c4b", 72, 219, 1);
                // Three stacked choices: the marker stays at x 64 and moves 15 pixels per row from
                // 191.
                canvas.drawCursorImage(ctx.images[78], 64, ctx.musicMode * 15 + 191, 1);
                break;
            // targetSlot picks the unit from vars[targetSlot + 51] and the days left from
            // vars[targetSlot + 57]; releaseFee is the quoted price.
            case 151:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[13])).append("\u300c")
                        .append(TextTable.unitNames[ctx.gameData.vars[ctx.targetSlot + 51]])
                        .append("\u3092\u51fa\u3057\u3066\u6b32\u3057\u3044\uff1f\n")
                        .append("\u3042\u3044\u3064\u306f\u5f8c").append(ctx.gameData.vars[ctx.targetSlot + 57])
                        .append("\u65e5\u3067\u91c8\u653e\u3055\u308c\u308b\u3093\u3060\u304c\u2026\n").append(ctx.releaseFee)
                        .append("G\u304f\u308c\u305f\u3089\u8003\u3048\u3088\u3046\u300d").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            // The reward is computed on every frame by GameRules.getMaxPrice; the marker moves
            // over the three option rows from 192.
            case 170:
                drawMessageBox(ctx, "\u3069\u306e\u4efb\u52d9\u3092\u4f9d\u983c\u3057\u307e\u3059\u304b\uff1f(\u5831\u916c"
                        + GameRules.getMaxPrice(ctx)
                        + "G)\n\u3000\u4eba\u304b\u3089\u30a2\u30a4\u30c6\u30e0\u3092\u76d7\u3081\uff01\n\u3000\u30a2\u30a4\u30c6\u30e0\u3092\u6d41\u884c\u3089\u305b\u308d\uff01\n\u3000\u682a\u4fa1\u3092\u64cd\u4f5c\u3057\u308d\uff01");
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 193 - 1, 1);
                break;
            case 171:
                // cursorRow2 is the sub-step of this mode: 0 shows a choice list, 1 an item list,
                // 2 a share selection named by getShopName(musicMode). All branches exit the mode
                // switch.
                switch (ctx.cursorRow2) {
                    case 0:
                        drawMessageBox(ctx, "\u3069\u306e\u3088\u3046\u306b\u4f9d\u983c\u3057\u307e\u3059\u304b\uff1f\n\u3000\u300c\u306a\u308b\u3079\u304f\u9ad8\u3044\u3082\u306e\uff01\u300d\n\u3000\u300c\u5b89\u3044\u306e\u3092\u305f\u304f\u3055\u3093\uff01\u300d");
                        canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 193 - 1, 1);
                        break modeSwitch;
                    case 1:
                        drawPanel(canvas, 15, 18, 210, 16);
                        MessageWindow.drawText(canvas,
                                "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u30d6\u30fc\u30e0\u306b\u3057\u307e\u3059\u304b\uff1f",
                                19, 21);
                        drawItemCountList(ctx, 0);
                        break modeSwitch;
                    case 2:
                        drawMessageBox(ctx, "\u3069\u306e\u682a\u306e\u4fa1\u683c\u3092\u64cd\u4f5c\u3057\u307e\u3059\u304b\uff1f\n(\u4e0a\u4e0b\u3067\u5909\u66f4\u3001\u6c7a\u5b9a\u3067\u9078\u629e\uff09\n\u3000"
                                + GameRules.getShopName(ctx, ctx.musicMode));
                        break modeSwitch;
                    default:
                        break modeSwitch;
                }
            case 202:
                // vars[28] equal to 0 asks the first question; any other value asks the second.
                if (ctx.gameData.vars[28] == 0) {
                    drawMessageBox(ctx, "\u5e97\u3092\u81e8\u6642\u4f11\u696d\u306b\u3057\u307e\u3059\u304b\uff1f\n(\u4f11\u696d\u4e2d\u306f\u63a5\u5ba2\u3057\u306a\u304f\u3066\u3082\n\u5ba2\u3068\u306e\u53cb\u597d\u5ea6\u306f\u4e0b\u304c\u308a\u307e\u305b\u3093)");
                } else {
                    drawMessageBox(ctx, "\u30b7\u30e3\u30c3\u30bf\u30fc\u3092\u4e0a\u3052\u3066\u5e97\u3092\n\u958b\u304d\u307e\u3059\u304b\uff1f");
                }
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 320:
                {
                    String message;
                    // Unit 6 builds an opening from scrollOffset, then, unless the item is 174,
                    // either replaces it entirely when blendResults[scrollOffset][0] is -1 or
                    // appends the result item's name.
                    if (ctx.hpValue == 6) {
                        if (ctx.scrollOffset == 154) {
                            message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                                    .append("\u300c\u30de\u30f3\u30c9\u30e9\u30b4\u30e9\u304b\u3041\u3002\n\u3053\u308c\u3001\u3088\u3044\u85ac\u8349\u306b\u306a\u308b\u3093\u3060\u3088\u306d\u3002\n")
                                    .toString();
                        } else if (ctx.scrollOffset == 155) {
                            message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                                    .append("\u300c\u30bd\u30fc\u30de\u306e\u6c41\u3045\uff01\uff1f\n\u305d\u308c\u6700\u9ad8\u306e\u85ac\u8349\u306b\u306a\u308b\u3088\u3063\uff01\n")
                                    .toString();
                        } else if (ctx.scrollOffset != 179 && ctx.scrollOffset != 180 && ctx.scrollOffset != 175
                                && ctx.scrollOffset != 176 && ctx.scrollOffset != 177) {
                            if (ctx.scrollOffset == 240) {
                                message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                                        .append("\u300c\u304a\u7c73\uff01\u7570\u56fd\u306e\u7a40\u7269\u3060\u306d\u3002\n\u6599\u7406\u30de\u30b9\u30bf\u30fc\u306e\u79c1\u306a\u3089\u5927\u4e08\u592b\uff01\u3048\u3063\u3068\u3001\n")
                                        .toString();
                            } else if (ctx.scrollOffset == 231) {
                                message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                                        .append("\u300c\u30a2\u30ba\u30ad\uff01\u7570\u56fd\u306e\u304a\u8c46\u3060\u306d\u3002\n\u30e4\u30de\u30c8\u306e\u304a\u83d3\u5b50\u3092\u4f5c\u3063\u3061\u3083\u3046\u3088\u3002\n")
                                        .toString();
                            } else if (ctx.scrollOffset == 239) {
                                message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                                        .append("\u300c\u304a\u7802\u7cd6\u304b\u3041\u2026\n\u7570\u56fd\u306e\u304a\u83d3\u5b50\u3092\u4f5c\u3063\u3066\u307f\u3088\u3046\u304b\u306a\u3002\n")
                                        .toString();
                            } else if (ctx.scrollOffset == 174) {
                                message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                                        .append("\u300c\u91d1\u584a\uff01\uff01\u932c\u91d1\u8853\u3067\n\u91d1\u3092\u6271\u3046\u3068\u2026\u4f55\u304c\u3067\u304d\u308b\u304b\n\u308f\u304b\u3089\u306a\u3044\u3051\u3069\u2026\u305d\u308c\u3067\u3082\u3044\u3044\uff1f\u300d\n")
                                        .toString();
                            } else {
                                message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                                        .append("\u3060\u306d\uff01\n\u305d\u308c\u3092\u8abf\u5408\u3059\u308b\u3068\u2026\u3048\u30fc\u3068\u2026\n")
                                        .toString();
                            }
                        } else {
                            message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                                    .append("\u3060\u306d\uff01\n\u9b54\u6cd5\u8abf\u5408\u306f\u932c\u91d1\u306e\u83ef\u3060\u3088\u3063\uff01\n")
                                    .toString();
                        }
                        // For item 174 the opening already closes the speech, so no result is
                        // appended.
                        if (ctx.scrollOffset != 174) {
                            if (ItemNames.blendResults[ctx.scrollOffset][0] == -1) {
                                message = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                                        .append("\u304b\u30fc\u2026\n\u305d\u308c\u3092\u8abf\u5408\u3057\u3066\u3082\u2026\u305f\u3076\u3093\u2026\n\u4e0a\u624b\u304f\u3044\u304b\u306a\u3044\u3068\u601d\u3046\u3051\u3069\u2026\u300d")
                                        .toString();
                            } else {
                                message = new StringBuilder(String.valueOf(message)).append(ItemNames.itemNames[ItemNames.blendResults[ctx.scrollOffset][0]])
                                        .append("\u304c\u3067\u304d\u3061\u3083\u3046\u3088\uff01\u300d").toString();
                            }
                        }
                    } else {
                        // Other units build a head from the item name; items 185, 181 and 156 read
                        // blendResults directly, while other items fall back to a failure line
                        // when the result is -1.
                        String head = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                                .toString();
                        if (ctx.scrollOffset == 185) {
                            message = new StringBuilder(String.valueOf(head))
                                    .append("\uff01\u79c1\u3067\u3082\n\u3081\u3063\u305f\u306b\u304a\u76ee\u306b\u304b\u304b\u308c\u306a\u3044\u30d6\u30c4\u3060\u308f\u3002\n")
                                    .append(ItemNames.itemNames[ItemNames.blendResults[ctx.scrollOffset][0]]).append("\u304c\u51fa\u6765\u308b\u308f\u3088\u300d")
                                    .toString();
                        } else if (ctx.scrollOffset == 181) {
                            message = new StringBuilder(String.valueOf(head))
                                    .append("\uff01\u306f\u306f\u30fc\u3093\n\u30ed\u30ea\u30fc\u304c\u79c1\u306b\u62bc\u3057\u4ed8\u3051\u305f\u3093\u3060\u306d\u3002\n")
                                    .append(ItemNames.itemNames[ItemNames.blendResults[ctx.scrollOffset][0]]).append("\u304c\u51fa\u6765\u308b\u308f\u3088\u300d")
                                    .toString();
                        } else if (ctx.scrollOffset == 156) {
                            message = new StringBuilder(String.valueOf(head))
                                    .append("\uff1f\u30ed\u30ea\u30fc\u306f\n\u7121\u7406\u3063\u3066\uff1f\u307e\u3060\u307e\u3060\u306d\u30fc\u3042\u306e\u5b50\u3082\u2026\n")
                                    .append(ItemNames.itemNames[ItemNames.blendResults[ctx.scrollOffset][0]]).append("\u304c\u51fa\u6765\u308b\u308f\u3088\u300d")
                                    .toString();
                        } else if (ItemNames.blendResults[ctx.scrollOffset][0] == -1) {
                            message = new StringBuilder(String.valueOf(head))
                                    .append("\uff1f\n\u305d\u308c\u3092\u8abf\u5408\u3057\u3066\u3082\u2026\u305f\u3076\u3093\u2026\n\u5931\u6557\u3059\u308b\u3068\u601d\u3046\u306a\u3042\u3002\u6b62\u3081\u308c\u3070\uff1f\u300d")
                                    .toString();
                        } else {
                            message = new StringBuilder(String.valueOf(head))
                                    .append("\uff1f\n\u305d\u308c\u3092\u8abf\u5408\u3059\u308b\u3068\u2026\u78ba\u304b\u2026\n")
                                    .append(ItemNames.itemNames[ItemNames.blendResults[ctx.scrollOffset][0]])
                                    .append("\u304c\u3067\u304d\u308b\u3068\u601d\u3046\u308f\u300d").toString();
                        }
                    }
                    drawMarriageList(ctx);
                    drawMessageBox(ctx, message);
                    canvas.drawString("\u932c\u91d1\u3059\u308b", 56, 219, 1);
                    canvas.drawString("\u932c\u91d1\u3057\u306a\u3044", 152, 219, 1);
                    // Marker x is 50 or 146, with the choice labels at 56 and 152.
                    canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 56 - 6, 221, 1);
                    break;
                }
            case 330:
            case 551:
            case 766:
                {
                    drawPanel(canvas, 15, 18, 210, 16);
                    MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f",
                            19, 21);
                    drawItemCountList(ctx, 0);
                    // Unlike the alchemy fee there is no floor: unit cost is twice the base value,
                    // and the total shown is unitCost * cursorRow.
                    int unitCost = ItemNames.itemValues[ctx.scrollOffset] * 2;
                    drawPanel(canvas, 15, 96, 210, 48);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.scrollOffset]))
                            .append("\u3067\u4f55\u500b\u4f5c\u308a\u307e\u3059\u304b\uff1f").toString(), 19, 98);
                    canvas.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000", 19, 114, 1);
                    canvas.drawString(new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.cursorRow))).append("\u500b\u3000\u6599\u91d1")
                            .append(MessageWindow.pad(10, unitCost * ctx.cursorRow)).append("G").toString(), 120, 129, 3);
                    break;
                }
            case 335:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u304a\u3084\u3001\u51b7\u5374\u6c34\u3092").append(ctx.gameData.itemCounts[182])
                        .append("\u500b\u3001\n")
                        .append("\u304a\u6301\u3061\u3067\u3059\u306d\u3002\u795e\u306e\u540d\u306b\u304a\u3044\u3066\u3001\n1\u30645G\u3067\u6e05\u3081\u3066\u5dee\u3057\u4e0a\u3052\u307e\u3057\u3087\u3046\u304b\u3002")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 358:
                drawMarriageList(ctx);
                if (ctx.gameData.vars[143] <= 1) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.gameData.vars[29]]))
                            .append("\u300c\u306d\u3048\u3001\u5b50\u4f9b\u304c\u3067\u304d\u308b\u3068\u3057\u305f\u3089\n\u3069\u3061\u3089\u304c\u3044\u3044\u3068\u601d\u3046\uff1f\u300d\n\uff08\u5b50\u4f9b\u304c\u6b21\u306e\u4e3b\u4eba\u516c\u306b\u306a\u308a\u307e\u3059\uff09")
                            .toString());
                } else {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.gameData.vars[29]]))
                            .append("\u300c\u304a\u524d\u306f\u5b50\u4f9b\u304c\u3067\u304d\u308b\u3068\u3057\u305f\u3089\n\u3069\u3063\u3061\u306e\u307b\u3046\u304c\u3044\u3044\u3093\u3060\uff1f\u300d\n\uff08\u5b50\u4f9b\u304c\u6b21\u306e\u4e3b\u4eba\u516c\u306b\u306a\u308a\u307e\u3059\uff09")
                            .toString());
                }
                canvas.drawString("\u7537\u306e\u5b50", 72, 220, 1);
                canvas.drawString("\u5973\u306e\u5b50", 168, 220, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 390:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(GameRules.getUnitName(ctx, ctx.hpValue)))
                        .append("\u3068\u6226\u3063\u3066\u30a2\u30a4\u30c6\u30e0\u3092\u30bf\u30c0\u3067\n\u596a\u3046\u3064\u3082\u308a\u306a\u306e\u3067\u3059\u304b\uff1f")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 397:
                drawPanel(canvas, 15, 64, 210, 112);
                MessageWindow.drawText(canvas,
                        "\u3069\u308c\u3092\u5b9f\u884c\u3057\u307e\u3059\u304b\uff1f\n\u30a2\u30a4\u30c6\u30e0\u306e\u58f2\u5024\u3092\u5909\u66f4\u3059\u308b\n\u30a2\u30a4\u30c6\u30e0\u306e\u58f2\u5024\u3092\u5168\u3066\u30ea\u30bb\u30c3\u30c8\u3059\u308b\n\u5272\u5f15\u30bb\u30fc\u30eb\u3092\u958b\u59cb\u3059\u308b\n\u8a70\u3081\u5408\u308f\u305b\u30bb\u30c3\u30c8\u3092\u58f2\u308b\n\u30d1\u30fc\u30c6\u30a3\u30e1\u30f3\u30d0\u30fc\u30c1\u30a7\u30f3\u30b8\n\u884c\u304b\u305b\u308b\u5834\u6240\u306e\u8a2d\u5b9a",
                        27, 69);
                // The first line is the header, so the marker starts on the second row at 85.
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 85, 1);
                break;
            case 400:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas,
                        "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u306e\u58f2\u5024\u3092\u5909\u66f4\u3057\u307e\u3059\u304b\uff1f",
                        19, 21);
                drawItemCountList(ctx, 0);
                break;
            case 401:
                drawPanel(canvas, 15, 96, 210, 48);
                // Shows the current price from sellPrices[scrollOffset] beside the value being
                // edited in cursorCol.
                MessageWindow.drawText(canvas,
                        "\u3044\u304f\u3089\u306b\u3057\u307e\u3059\u304b (\u73fe\u5728" + ctx.gameData.sellPrices[ctx.scrollOffset]
                        + "G)\n\n\u3000\u91d1\u984d\u3000" + MessageWindow.pad(10, ctx.cursorCol) + "G", 19, 98);
                drawPanel(canvas, 15, 152, 210, 61);
                MessageWindow.drawText(canvas,
                        "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                        19, 155);
                break;
            case 405:
                drawMessageBox(ctx, "\u30a2\u30a4\u30c6\u30e0\u306e\u58f2\u5024\u306e\u5168\u3066\u3092\u3001\n\u521d\u671f\u5024\u306b\u623b\u3057\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 406:
                drawPanel(canvas, 15, 96, 210, 48);
                // vars[60] is the current rate and cursorRow2 the value being edited.
                MessageWindow.drawText(canvas,
                        "\u5272\u5f15\u7387\u306f\uff1f(\u73fe\u5728" + ctx.gameData.vars[60]
                        + "%)\n\n\u3000\u5272\u5f15\u7387\u3000" + MessageWindow.pad(10, ctx.cursorRow2) + "%", 19, 98);
                drawPanel(canvas, 15, 152, 210, 61);
                MessageWindow.drawText(canvas,
                        "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u5024\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u5024\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                        19, 155);
                break;
            case 410:
                // The set is items vars[122] to vars[124] sold together at vars[125].
                drawFooterBox(ctx, "\u73fe\u5728\u30011\u30bb\u30c3\u30c8" + ctx.gameData.vars[125]
                        + "G\u3067\u8ca9\u58f2\u3057\u3066\u3044\u307e\u3059\u3002\n\u30001\u3000"
                        + ItemNames.itemNames[ctx.gameData.vars[122]] + "\n\u30002\u3000" + ItemNames.itemNames[ctx.gameData.vars[123]] + "\n\u30003\u3000"
                        + ItemNames.itemNames[ctx.gameData.vars[124]]);
                canvas.drawString("\u6b62\u3081\u308b", 72, 218, 1);
                canvas.drawString("\u5909\u3048\u308b", 168, 218, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 220, 1);
                break;
            case 411:
                {
                    // Which slot is being chosen: 3 when vars[123] is set, else 2 when vars[122]
                    // is set, else 1. With vars[122] 40 and vars[123] -1 the prompt says 2.
                    int secondSlot = ctx.gameData.vars[122] != -1 ? 2 : 1;
                    int kmn = ctx.gameData.vars[123] != -1 ? 3 : secondSlot;
                    drawPanel(canvas, 15, 18, 210, 16);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(kmn))
                            .append("\u3064\u76ee\u306f\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u306b\u3057\u307e\u3059\u304b\uff1f")
                            .toString(), 19, 21);
                    drawItemCountList(ctx, 0);
                    break;
                }
            case 412:
                drawPanel(canvas, 15, 96, 210, 48);
                MessageWindow.drawText(canvas,
                        "\u8a70\u3081\u5408\u308f\u305b\u30bb\u30c3\u30c8\u3092\n\u3044\u304f\u3089\u306b\u3057\u307e\u3059\u304b \uff1f\n\u3000\u4ee3\u91d1\u3000"
                        + MessageWindow.pad(10, ctx.cursorCol) + "G", 19, 98);
                drawPanel(canvas, 15, 152, 210, 61);
                MessageWindow.drawText(canvas,
                        "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u91d1\u984d\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                        19, 155);
                break;
            case 425:
                if (ctx.gameData.vars[143] <= 1) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                            .append("\u300c\u4eca\u65e5\u306f\u52dd\u3066\u308b\u6c17\u304c\u3059\u308b\u305c\u2026\u300d\n\u30b9\u30ed\u30c3\u30c8\u30de\u30b7\u30f3\u3092\u3057\u307e\u3059\u304b\uff1f\uff081L")
                            .append(50)
                            .append("G\uff09\n\u7d75\u304c3\u3064\u63c3\u3046\u3068\u666f\u54c1\u3092\u3082\u3089\u3048\u307e\u3059\u3002")
                            .toString());
                } else {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                            .append("\u300c\u4eca\u65e5\u306f\u52dd\u3066\u308b\u6c17\u304c\u3059\u308b\u308f\uff01\u300d\n\u30b9\u30ed\u30c3\u30c8\u30de\u30b7\u30f3\u3092\u3057\u307e\u3059\u304b\uff1f\uff081L")
                            .append(50)
                            .append("G\uff09\n\u7d75\u304c3\u3064\u63c3\u3046\u3068\u666f\u54c1\u3092\u3082\u3089\u3048\u307e\u3059\u3002")
                            .toString());
                }
                canvas.drawString("1Line", 19, 219, 1);
                canvas.drawString("2Line", 67, 219, 1);
                canvas.drawString("3Line", 115, 219, 1);
                canvas.drawString("\u3084\u3089\u306a\u3044", 163, 219, 1);
                // Four choices 48 pixels apart: the marker x is 13, 61, 109 or 157.
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 48 + 19 - 6, 221, 1);
                break;
            case 426:
                // スロットの絵柄
                drawPanel(canvas, 7, 156, 225, 78);
                for (int reel = 0; reel < ctx.slotColumns; reel++) {
                    for (int line = 0; line < ctx.musicMode + 1; line++) {
                        // Each symbol is the second 16-pixel frame (source x 16) of the image that
                        // statusIconIds lists for the reel value.
                        canvas.drawTransformed(ctx.images[GameData2.statusIconIds[ctx.slotReels[line][reel]]], 16, 0, 16, 16, 0,
                                reel * 46 + 11, line * 16 + 159, 1, false);
                    }
                }
                // Text slots at the right of the reels and at the bottom row carry textA and
                // textB.
                MessageWindow.drawText(canvas, ctx.textA, 125, 160);
                MessageWindow.drawText(canvas, ctx.textB, 11, 220);
                break;
            case 500:
            case 501:
            case 502:
                drawMiniGame(ctx);
                break;
            case 515:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3046\u3093\u3060\u3044\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[351])).append(MessageWindow.pad(8, ItemNames.itemValues[351])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[352])).append(MessageWindow.pad(8, ItemNames.itemValues[352])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[353])).append(MessageWindow.pad(8, ItemNames.itemValues[353])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[354])).append(MessageWindow.pad(8, ItemNames.itemValues[354])).append("G").toString());
                // Four-item shop footer; the marker sits at 175 + 15 * musicMode.
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 516:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3044\u307e\u3059\u304b\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock516[0]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock516[0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock516[1]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock516[1]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock516[2]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock516[2]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock516[3]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock516[3]])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 517:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3089\u3063\u3057\u3083\u3044\uff01\u725b\u4e3c\u8cb7\u3046\u304b\u3044\uff1f\u300d\n1\u3064")
                        .append(ctx.cursorRow2).append("G\u3067\u3059\u3002").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 518:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3046\u306e\u304b\u306d\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock518[0]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock518[0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock518[1]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock518[1]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock518[2]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock518[2]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock518[3]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock518[3]])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 519:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3044\u307e\u3059\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock519[0]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock519[0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock519[1]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock519[1]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock519[2]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock519[2]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock519[3]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock519[3]])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 520:
            case 521:
            case 522:
            case 523:
                drawMarriageList(ctx);
                // shopStockPairs is indexed by vars[0] - 520, so mode 522 uses row 2; each row
                // holds two item ids.
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3044\u307e\u3059\u304b\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStockPairs[ctx.gameData.vars[0] - 520][0]]))
                        .append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStockPairs[ctx.gameData.vars[0] - 520][0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStockPairs[ctx.gameData.vars[0] - 520][1]]))
                        .append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStockPairs[ctx.gameData.vars[0] - 520][1]])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 189 + 2, 1);
                break;
            case 524:
            case 525:
                {
                    drawMarriageList(ctx);
                    // Mode 524 lists items 343 to 345 and mode 525 items 347 to 349.
                    int firstItem = 343;
                    String question = "\u3069\u308c\u3092\u8cb7\u3046\u3093\u3060\uff01\uff1f";
                    if (ctx.gameData.vars[0] == 525) {
                        firstItem = 347;
                        question = "\u3069\u308c\u8cb7\u3046\u306e\u2026";
                    }
                    StringBuilder builder = new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c").append(question)
                            .append("\u300d\n").append("\u3000").append(MessageWindow.pad(8, ItemNames.itemNames[firstItem])).append(MessageWindow.pad(8, ItemNames.itemValues[firstItem]))
                            .append("G\n").append("\u3000").append(MessageWindow.pad(8, ItemNames.itemNames[firstItem + 1])).append(MessageWindow.pad(8, ItemNames.itemValues[firstItem + 1]))
                            .append("G\n").append("\u3000").append(MessageWindow.pad(8, ItemNames.itemNames[firstItem + 2]));
                    // firstItem is advanced by 2 before its last use so the third price matches
                    // the third name already appended.
                    firstItem += 2;
                    drawMessageBox(ctx, builder.append(MessageWindow.pad(8, ItemNames.itemValues[firstItem])).append("G").toString());
                    canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 189 + 2, 1);
                    break;
                }
            case 526:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3046\u306e\u304b\u306d\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock526[0]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock526[0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock526[1]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock526[1]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock526[2]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock526[2]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock526[3]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock526[3]])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 527:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3046\u306e\u3088\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock527[0]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock527[0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock527[1]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock527[1]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock527[2]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock527[2]])).append("G").toString());
                // Unlike the other shop cases the portrait frame is drawn after the box; the two
                // do not overlap, the frame ending at y 165 and the box starting at 172.
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 189 + 2, 1);
                drawMarriageList(ctx);
                break;
            case 528:
                drawMarriageList(ctx);
                drawMessageBox(ctx, "\u6cca\u307e\u308a\u307e\u3059\u304b\uff1f\u4e00\u6cca200G\u3067\u3059\u3002");
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 529:
                drawSelectionFrame(ctx, -15);
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u3092\u8cb7\u3046\u306e\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock529[0]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock529[0]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock529[1]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock529[1]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock529[2]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock529[2]])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[ItemNames.shopStock529[3]])).append(MessageWindow.pad(8, ItemNames.itemValues[ItemNames.shopStock529[3]])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 540:
                drawPanel(canvas, 15, 20, 210, 200);
                // Title centred at x 120; below it a twelve-line table of records and vars[197],
                // each value padded to 12.
                canvas.drawString(new StringBuilder(String.valueOf(ctx.gameData.playerName)).append("\u306e\u8db3\u8de1").toString(), 120, 23, 3);
                MessageWindow.drawText(canvas,
                        "\u30a2\u30a4\u30c6\u30e0\u8ca9\u58f2\u56de\u6570\uff1a" + MessageWindow.pad(12, ctx.gameData.records[7])
                        + "\n\u30a2\u30a4\u30c6\u30e0\u8cfc\u5165\u56de\u6570\uff1a" + MessageWindow.pad(12, ctx.gameData.records[6])
                        + "\n\u4e00\u65e5\u306e\u6700\u9ad8\u58f2\u4e0a\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.records[8])
                        + "G\n\u6226\u95d8\u52dd\u5229\u56de\u6570\u3000\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.records[3])
                        + "\n\u6226\u95d8\u6557\u5317\u56de\u6570\u3000\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.records[4])
                        + "\n\u6226\u95d8\u9003\u4ea1\u56de\u6570\u3000\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.records[5])
                        + "\n\u6b69\u3044\u305f\u6b69\u6570\u3000\u3000\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.records[2])
                        + "\n\u91ce\u5bbf\u56de\u6570\u3000\u3000\u3000\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.records[10])
                        + "\n\u30d7\u30ec\u30bc\u30f3\u30c8\u8cb0\u3044\u6570\uff1a" + MessageWindow.pad(12, ctx.gameData.records[9])
                        + "\n\u30c6\u30a3\u30c3\u30b7\u30e5\u6e21\u3057\u6570\uff1a" + MessageWindow.pad(12, ctx.gameData.records[12])
                        + "\n\u5263\u3092\u6c60\u306b\u6295\u3052\u305f\u6570\uff1a" + MessageWindow.pad(12, ctx.gameData.records[13])
                        + "\n\u30e9\u30a4\u30d6\u56de\u6570\u3000\u3000\u3000\uff1a" + MessageWindow.pad(12, ctx.gameData.vars[197]), 19,
                        39);
                break;
            case 552:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19,
                        21);
                drawItemCountList(ctx, 0);
                drawPanel(canvas, 15, 96, 210, 64);
                switch (ctx.scrollOffset) {
                    case 160:
                        MessageWindow.drawText(canvas, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[19], 27, 101);
                        break;
                    case 161:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[25] + "\n" + ItemNames.itemNames[93]
                                + "\n" + ItemNames.itemNames[129], 27, 101);
                        break;
                    case 163:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[30] + "\n" + ItemNames.itemNames[97]
                                + "\n" + ItemNames.itemNames[131], 27, 101);
                        break;
                    case 164:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[32] + "\n" + ItemNames.itemNames[99]
                                + "\n" + ItemNames.itemNames[133], 27, 101);
                        break;
                    case 165:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[37] + "\n" + ItemNames.itemNames[101]
                                + "\n" + ItemNames.itemNames[135], 27, 101);
                        break;
                    case 171:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[53] + "\n" + ItemNames.itemNames[112]
                                + "\n" + ItemNames.itemNames[143], 27, 101);
                        break;
                    case 172:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[58] + "\n" + ItemNames.itemNames[114]
                                + "\n" + ItemNames.itemNames[145], 27, 101);
                        break;
                    default:
                        break;
                }
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 117, 1);
                break;
            case 560:
                drawMessageBox(ctx, "\u3053\u3053\u3067\u91e3\u308a\u3092\u3057\u307e\u3059\u304b\uff1f\n\uff08\u4e00\u6642\u9593\u304b\u304b\u308a\u307e\u3059\uff09");
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 580:
                drawFooterBox(ctx, "\u3069\u306e\u85ac\u8349\u3092\u4f7f\u7528\u3057\u3066\u5168\u5feb\u3057\u307e\u3059\u304b\uff1f\n\uff08HP\u304c\u6700\u5927\u306b\u306a\u308b\u307e\u3067\u4f7f\u7528\u3057\u307e\u3059\uff09\n\u3000"
                        + ItemNames.itemNames[0] + "\n\u3000" + ItemNames.itemNames[1] + "\n\u3000" + ItemNames.itemNames[2]);
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 192 - 1, 1);
                break;
            case 620:
                {
                    // The bed prompt picks one of three wordings: the fixed tile (11, 11) on map
                    // 0, a tile whose code is 14, or anywhere else.
                    int tileCode = GameRules.getTileCode(ctx, playerX, playerY);
                    if (ctx.gameData.vars[25] == 0 && playerX == 11 && playerY == 11) {
                        drawMessageBox(ctx, "\u81ea\u5206\u306e\u30d9\u30c3\u30c9\u3067\u5bdd\u307e\u3059\u304b\uff1f");
                    } else if (tileCode == 14) {
                        drawMessageBox(ctx, "\u4eba\u306e\u30d9\u30c3\u30c9\u3067\u5bdd\u307e\u3059\u304b\uff1f");
                    } else {
                        drawMessageBox(ctx, "\u3053\u3053\u3067\u5bdd\u307e\u3059\u304b\uff1f");
                    }
                    canvas.drawString("\u7720\u6c17\u304c\u7121\u304f\u306a\u308b\u307e\u3067\u5bdd\u308b", 56, 205, 1);
                    // The second option shows cursorCol2 hours, padded to 2.
                    canvas.drawString(new StringBuilder(String.valueOf(MessageWindow.pad(2, ctx.cursorCol2)))
                            .append("\u6642\u9593\u5bdd\u308b\uff08\u5de6\u53f3\u30ad\u30fc\u3067\u5909\u66f4\uff09")
                            .toString(), 56, 220, 1);
                    // Marker at 206 or 221, matching the two option rows at 205 and 220.
                    canvas.drawImage(ctx.images[78], 50, ctx.musicMode * 15 + 202 + 4, 1);
                    break;
                }
            case 625:
                drawMessageBox(ctx, "\u30db\u30c6\u30eb\u306e\u30d9\u30c3\u30c9\u3067\u5bdd\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u5bdd\u308b", 72, 205, 1);
                canvas.drawString("\u5bdd\u306a\u3044", 168, 205, 1);
                canvas.drawImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 206, 1);
                break;
            case 630:
                drawListHeader(ctx, "\u30af\u30ed\u30bc\u30c3\u30c8\u306e\u4e2d\u8eab\n");
                // One row per slot of closet targetSlot, 15 pixels apart from 142; -1 marks an
                // empty slot, drawn as dashes with no count.
                for (int slot = 0; slot < ctx.gameData.closetItems[ctx.targetSlot].length; slot++) {
                    String itemName = "----------";
                    String countText = "";
                    if (ctx.gameData.closetItems[ctx.targetSlot][slot] != -1) {
                        itemName = ItemNames.itemNames[ctx.gameData.closetItems[ctx.targetSlot][slot]];
                        countText = new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.gameData.closetCounts[ctx.targetSlot][slot]))).append("\u500b")
                                .toString();
                    }
                    canvas.drawString("\u3000" + itemName, 12, slot * 15 + 142, 1);
                    canvas.drawString(countText, 132, slot * 15 + 142, 1);
                }
                canvas.drawString("\u5165\u308c\u308b", 72, 220, 1);
                canvas.drawString("\u51fa\u3059", 168, 220, 1);
                canvas.drawImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 631:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u4e2d\u306b\u5165\u308c\u307e\u3059\u304b\uff1f",
                        19, 21);
                drawItemCountList(ctx, 0);
                break;
            case 632:
                drawListHeader(ctx, "\u3069\u308c\u3092\u51fa\u3057\u307e\u3059\u304b\uff1f\n");
                for (int slot = 0; slot < ctx.gameData.closetItems[ctx.targetSlot].length; slot++) {
                    String itemName = "----------";
                    String countText = "";
                    if (ctx.gameData.closetItems[ctx.targetSlot][slot] != -1) {
                        itemName = ItemNames.itemNames[ctx.gameData.closetItems[ctx.targetSlot][slot]];
                        countText = new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.gameData.closetCounts[ctx.targetSlot][slot]))).append("\u500b")
                                .toString();
                    }
                    canvas.drawString("\u3000" + itemName, 12, slot * 15 + 142, 1);
                    canvas.drawString(countText, 132, slot * 15 + 142, 1);
                }
                // The marker steps over the same 15-pixel slot rows, so musicMode is a slot index
                // here.
                canvas.drawImage(ctx.images[78], 11, ctx.musicMode * 15 + 142, 1);
                break;
            case 633:
            case 634:
                {
                    drawPanel(canvas, 15, 96, 210, 48);
                    // The only difference between modes 633 and 634 is this verb.
                    String verb = ctx.gameData.vars[0] == 634 ? "\u51fa\u3057\u307e\u3059\u304b\uff1f"
                            : "\u5165\u308c\u307e\u3059\u304b\uff1f";
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.scrollOffset])).append("\u3092\u4f55\u500b").append(verb)
                            .append("\n").append("\u3000\u500b\u6570\u3000\u3000\u3000\u3000").append(MessageWindow.pad(8, ctx.cursorRow))
                            .append("\u500b").toString(), 19, 98);
                    drawPanel(canvas, 15, 152, 210, 61);
                    MessageWindow.drawText(canvas,
                            "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u500b\u6570\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u500b\u6570\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                            19, 155);
                    break;
                }
            case 640:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(GameRules.getUnitName(ctx, ctx.hpValue)))
                        .append("\u306b\u30b5\u30fc\u30d3\u30b9\u5238\u3092\u6e21\u3057\u307e\u3059\u304b\uff1f\n\u6e21\u3059\u3068\u3001\u81ea\u5206\u306e\u5e97\u306b\u6765\u3066\u304f\u308c\u307e\u3059\u3002")
                        .toString());
                canvas.drawString("\u6e21\u3059", 72, 221, 1);
                canvas.drawString("\u6e21\u3055\u306a\u3044", 168, 221, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 641:
                // Counts come from GameRules.getItemCount for unit 0 and items 351 to 354.
                drawFooterBox(ctx, "\u3069\u308c\u3092\u6e21\u3057\u307e\u3059\u304b\uff1f\n\u3000" + ItemNames.itemNames[351] + "\u3000"
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 351)) + "\n\u3000" + ItemNames.itemNames[352] + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 352)) + "\n\u3000"
                        + ItemNames.itemNames[353] + "\u3000" + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 353)) + "\n\u3000" + ItemNames.itemNames[354] + "\u3000"
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 354)));
                canvas.drawImage(ctx.images[78], 12, ctx.musicMode * 15 + 174, 1);
                break;
            case 650:
                drawMessageBox(ctx, "\u30b4\u30fc\u30eb\u30c9\u3068\u30a2\u30a4\u30c6\u30e0\u3069\u3061\u3089\u3092\n\u596a\u3044\u307e\u3059\u304b\uff1f\n\u76f8\u624b\u306e\u30b4\u30fc\u30eb\u30c9\u306f"
                        + ctx.cells[ctx.hpValue].counters[0] + "G");
                canvas.drawString("\u30b4\u30fc\u30eb\u30c9", 72, 219, 1);
                canvas.drawString("\u30a2\u30a4\u30c6\u30e0", 168, 219, 1);
                // This marker sits 8 pixels left of the choices instead of the usual 6.
                canvas.drawImage(ctx.images[78], ctx.musicMode * 96 + 72 - 8, 221, 1);
                break;
            case 651:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u30a2\u30a4\u30c6\u30e0\u3092\u596a\u3044\u307e\u3059\u304b\uff1f", 34, 39);
                drawItemCountList(ctx, ctx.hpValue);
                break;
            case 660:
                drawMarriageList(ctx);
                if (GameRules.isSellable(ctx, ctx.hpValue)) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                            .append("\u300c\u6697\u9ed2\u9b54\u6cd5\u3092\u5b66\u3073\u305f\u3044\u306e\u304b\uff1f\n\u304a\u524d\u3001\u7d20\u8cea\u306a\u3055\u305d\u3046\u3060\u3051\u3069\u306a\u2026\u3002\n\u53d7\u8b1b\u6599100G\u6255\u3063\u3066\u304f\u308c\u300d")
                            .toString());
                } else {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                            .append("\u300c\u6697\u9ed2\u9b54\u6cd5\u3092\u5b66\u3076\u306e\u304b\u3057\u3089\uff1f\n\u3042\u306a\u305f\u7d20\u8cea\u306a\u3055\u305d\u3046\u3060\u3051\u3069\u2026\u3002\u307e\u3001\n100G\u304f\u308c\u308c\u3070\u6559\u3048\u3066\u3042\u3052\u308b\u308f\u3088\u300d")
                            .toString());
                }
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 662:
                drawMarriageList(ctx);
                if (GameRules.isSellable(ctx, ctx.hpValue)) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                            .append("\u300c\u795e\u8056\u9b54\u6cd5\u3092\u5b66\u3073\u305f\u3044\u3068\uff1f\n\u306a\u3089\u3070\u3001\u795e\u306b\u7948\u308a\u3092\u6367\u3052\u306a\u3055\u3044\u3002\n\u304a\u5e03\u65bd\u306f100G\u3092\u9802\u304d\u307e\u3059\u300d")
                            .toString());
                } else {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                            .append("\u300c\u795e\u8056\u9b54\u6cd5\u3092\u5b66\u3070\u308c\u307e\u3059\u304b\uff1f\n\u3067\u3057\u305f\u3089\u795e\u3078\u7948\u308a\u3092\u6367\u3052\u307e\u3057\u3087\u3046\n\u304a\u5e03\u65bd\u306f100G\u9802\u304d\u307e\u3059\u300d")
                            .toString());
                }
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 685:
                // confirmInherit false shows the first question; true shows the second
                // confirmation.
                if (!ctx.confirmInherit) {
                    drawMessageBox(ctx, "\u5bb6\u696d\u3092\u5b50\u4f9b\u306b\u7d99\u304e\u307e\u3059\u304b\uff1f\n\u30d7\u30ec\u30a4\u30e4\u30fc\u30ad\u30e3\u30e9\u304c\u5165\u308c\u66ff\u308f\u308a\u307e\u3059\u3002\n\u5f37\u3055\u3082\u5165\u308c\u66ff\u308f\u308a\u307e\u3059\u3002");
                } else {
                    drawMessageBox(ctx, "\u672c\u5f53\u306b\u826f\u3044\u3067\u3059\u304b\uff1f\u3084\u308a\u76f4\u305b\u307e\u305b\u3093\u3088\uff1f\n\u306a\u304a\u30a2\u30a4\u30c6\u30e0\u3068\u30b4\u30fc\u30eb\u30c9\u306f\u5b50\u4f9b\u306b\n\u6e21\u3057\u307e\u3059\u3002");
                }
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 690:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c\u306a\u306b\uff1f")
                        .append(GameData2.enemyNamesByType[ctx.gameData.vars[69]][21])
                        .append("\u306e\n\u8a0e\u4f10\u3092\u8f9e\u3081\u305f\u3044\u3068\u7533\u3059\u306e\u304b\uff1f")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 700:
                {
                    // パーティ編成
                    drawPanel(canvas, 24, 7, 192, 18);
                    canvas.drawString("\u8ab0\u3092\u6226\u95d8\u30d1\u30fc\u30c6\u30a3\u306b\u5165\u308c\u307e\u3059\u304b\uff1f",
                            28, 10, 1);
                    drawPanel(canvas, 24, 33, 90, 47);
                    drawPanel(canvas, 126, 33, 90, 92);
                    int leftY = 36;
                    // Left panel: the cursorRow2 members already chosen, from partyMembers.
                    for (int member = 0; member < ctx.cursorRow2; member++) {
                        canvas.drawString(GameRules.getUnitName(ctx, ctx.partyMembers[member]), 36, leftY, 1);
                        leftY += 15;
                    }
                    int rightY = 36;
                    for (int index = 0; index < ctx.cursorCol2; index++) {
                        // Candidates already in partyMembers[0..2] are drawn grey and others
                        // white; the last color set stays selected for the drawing that follows.
                        if (ctx.candidateUnits[index] != ctx.partyMembers[0] && ctx.candidateUnits[index] != ctx.partyMembers[1]
                                && ctx.candidateUnits[index] != ctx.partyMembers[2]) {
                            canvas.setColor(255, 255, 255);
                        } else {
                            canvas.setColor(128, 128, 128);
                        }
                        canvas.drawString(GameRules.getUnitName(ctx, ctx.candidateUnits[index]), 138, rightY, 1);
                        rightY += 15;
                    }
                    canvas.drawImage(ctx.images[78], 130, ctx.listCursor * 15 + 34 + 2, 1);
                    // The confirmation panel appears once three members are chosen or the chosen
                    // count reaches the candidate count: with 2 chosen out of 5 candidates the
                    // case ends here, with 3 chosen it draws the panel.
                    if (ctx.cursorRow2 < 3 && ctx.cursorRow2 < ctx.cursorCol2) {
                        break;
                    }
                    drawPanel(canvas, 7, 168, 225, 16);
                    MessageWindow.drawText(canvas,
                            "\u3053\u306e\u30e1\u30f3\u30d0\u30fc\u3068\u4e00\u7dd2\u306b\u6226\u3044\u307e\u3059\u3002",
                            12, 171);
                    break;
                }
            case 701:
                {
                    drawPanel(canvas, 24, 7, 192, 18);
                    canvas.drawString("\u8ab0\u306e\u884c\u304d\u5148\u3092\u6c7a\u3081\u307e\u3059\u304b\uff1f", 28, 10, 1);
                    drawPanel(canvas, 24, 33, 90, 92);
                    drawPanel(canvas, 126, 33, 90, 92);
                    int leftY = 36;
                    for (int member = 0; member < ctx.cursorCol2; member++) {
                        canvas.drawString(GameRules.getUnitName(ctx, ctx.candidateUnits[member]), 36, leftY, 1);
                        leftY += 15;
                    }
                    // Here the marker is on the left column, which lists the candidates.
                    canvas.drawImage(ctx.images[78], 28, ctx.listCursor * 15 + 34 + 2, 1);
                    int rightY = 36;
                    for (int index = 0; index < ctx.cursorCol2; index++) {
                        String destination = "\u7121\u3057";
                        // attrs[43] above 0 indexes facilityNames; 0 or less shows the default
                        // text.
                        if (ctx.cells[ctx.candidateUnits[index]].attrs[43] > 0) {
                            destination = GameData2.facilityNames[ctx.cells[ctx.candidateUnits[index]].attrs[43]];
                        }
                        canvas.drawString(destination, 138, rightY, 1);
                        rightY += 15;
                    }
                    drawPanel(canvas, 24, 136, 192, 64);
                    MessageWindow.drawText(canvas,
                            "\u4e0a\u4e0b\u5de6\u53f3\u3067\u9078\u629e\u3001\u6c7a\u5b9a\u3067\u78ba\u5b9a\n\uff08\u884c\u304f\u306b\u306f\u304a\u91d1\u304c\u5fc5\u8981\u3067\u3059\u3002\n\u6bcd\u89aa\u306f\u30d1\u30f3\u713c\u304d\u304c\u3042\u308b\u306e\u3067\n\u884c\u5148\u3092\u8a2d\u5b9a\u3067\u304d\u307e\u305b\u3093\uff09",
                            29, 139);
                    break;
                }
            case 705:
                drawMessageBox(ctx, "\u682a\u5f0f\u3092\u3069\u3046\u3057\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u8cb7\u3046", 72, 205, 1);
                canvas.drawString("\u58f2\u308b", 168, 205, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 206, 1);
                break;
            case 706:
            case 707:
                {
                    // cursorRow2 equal to 1 means selling; any other value buying. The share shown
                    // is the one at index musicMode.
                    String prompt = ctx.cursorRow2 == 1 ? "\u3069\u306e\u9298\u67c4\u3092\u58f2\u5374\u3057\u307e\u3059\u304b\uff1f"
                            : "\u3069\u306e\u9298\u67c4\u3092\u8cfc\u5165\u3057\u307e\u3059\u304b\uff1f";
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(prompt))
                            .append("\n(\u4e0a\u4e0b\u3067\u5909\u66f4\u3001\u6c7a\u5b9a\u3067\u9078\u629e\uff09\n\u3000")
                            .append(GameRules.getShopName(ctx, ctx.musicMode)).append("\n\u6240\u6709").append(MessageWindow.pad(10, ctx.gameData.sharesOwned[ctx.musicMode]))
                            .append("\u682a\u3000\u73fe\u5728\u4fa1\u683c").append(MessageWindow.pad(4, ctx.gameData.sharePrices[ctx.musicMode]))
                            .append("G").toString());
                    break;
                }
            case 708:
                {
                    String prompt = ctx.cursorRow2 == 1 ? "\u4f55\u682a\u58f2\u308a\u307e\u3059\u304b\uff1f"
                            : "\u4f55\u682a\u8cb7\u3044\u307e\u3059\u304b\uff1f";
                    drawPanel(canvas, 15, 96, 210, 48);
                    // Total cost is cursorRow times sharePrices[cursorCol2]: 5 shares at 40G show
                    // 200G.
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(prompt)).append("\n")
                            .append("\u3000\u3000\u3000\u3000\u3000\u3000\u3000").append(MessageWindow.pad(8, ctx.cursorRow))
                            .append("\u500b\n\u3000\u5408\u8a08\u306e\u4ee3\u91d1\u3000")
                            .append(MessageWindow.pad(8, ctx.cursorRow * ctx.gameData.sharePrices[ctx.cursorCol2])).append("G").toString(), 19, 98);
                    canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 16 + 114, 1);
                    drawPanel(canvas, 15, 152, 210, 61);
                    MessageWindow.drawText(canvas,
                            "\u5de6\u53f3\u30ad\u30fc\u3092\u62bc\u3057\u7d9a\u3051\u308b\u3068\u30ea\u30d4\u30fc\u30c8\n\u4e0a\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5c0f\u5024\n\u4e0b\u30ad\u30fc\u3067\u500b\u6570\u3068\u4ee3\u91d1\u304c\u6700\u5927\u5024\n\u53f3\u30bd\u30d5\u30c8\u30ad\u30fc\u3067\u5897\u6e1b\u5358\u4f4d\u5909\u66f4",
                            19, 155);
                    break;
                }
            case 710:
                drawMessageBox(ctx, "\u3069\u308c\u3092\u8abf\u5408\u3057\u307e\u3059\u304b\uff1f\n\u3000" + ItemNames.itemNames[183]
                        + "\u3000\u3000\u3000" + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 183)) + "\u500b\n\u3000" + ItemNames.itemNames[184]
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 184)) + "\u500b\n\u3000" + ItemNames.itemNames[185] + "\u3000"
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 185)) + "\u500b");
                canvas.drawImage(ctx.images[78], 12, ctx.musicMode * 15 + 190, 1);
                break;
            case 711:
                {
                    drawPanel(canvas, 15, 96, 210, 48);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.scrollOffset]))
                            .append("\u3092\u4f55\u500b\u8abf\u5408\u3057\u307e\u3059\u304b\uff1f").toString(), 19, 99);
                    int price = ItemNames.itemValues[ctx.scrollOffset];
                    // Unit price is the item's base value with a floor of 1.
                    int unitPrice = price < 1 ? 1 : price;
                    canvas.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000", 19, 114, 1);
                    canvas.drawString(new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.cursorRow))).append("\u500b\u3000\u6599\u91d1")
                            .append(MessageWindow.pad(10, unitPrice * ctx.cursorRow)).append("G").toString(), 120, 129, 3);
                    break;
                }
            case 712:
                {
                    String head = ctx.scrollOffset == 185
                            ? new StringBuilder(String.valueOf(TextTable.unitNames[212]))
                            .append("\u300c\u51ac\u866b\u590f\u8349\uff01\uff1f\u51c4\u3044\u30a2\u30eb\u30cd\u3001\n\u6700\u9ad8\u306e\u85ac\u304c\u51fa\u6765\u308b\u30a2\u30eb\u30e8\uff01\n")
                            .toString()
                            : new StringBuilder(String.valueOf(TextTable.unitNames[212])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                            .append("\u30a2\u30eb\u30cd\uff01\n\u305d\u308c\u3092\u8abf\u5408\u3059\u308b\u30a2\u30eb\u3068\u2026\n")
                            .toString();
                    // The product named is blendRecipes[1][musicMode]; the marker below uses
                    // ctx.cursor rather than musicMode.
                    String message = new StringBuilder(String.valueOf(head)).append(ItemNames.itemNames[ItemNames.blendRecipes[1][ctx.musicMode]])
                            .append("\u304c\u3067\u304d\u308b\u30a2\u30eb\uff01\u300d").toString();
                    drawMarriageList(ctx);
                    drawMessageBox(ctx, message);
                    canvas.drawString("\u8abf\u5408\u3059\u308b", 56, 219, 1);
                    canvas.drawString("\u8abf\u5408\u3057\u306a\u3044", 152, 219, 1);
                    canvas.drawCursorImage(ctx.images[78], ctx.cursor * 96 + 56 - 6, 221, 1);
                    break;
                }
            case 715:
                // Furniture entries start at item 186, so musicMode 0 is item 186; material costs
                // come from furnitureCosts[musicMode].
                drawMessageBox(ctx, "\u3069\u306e\u5bb6\u5177\u3092\u88fd\u4f5c\u3057\u307e\u3059\u304b\uff1f\n(\u4e0a\u4e0b\u3067\u5909\u66f4\u3001\u6c7a\u5b9a\u3067\u9078\u629e\uff09\n\u3000"
                        + ItemNames.itemNames[ctx.musicMode + 186] + "\n\u3000\u77f3\u6750" + MessageWindow.pad(3, ItemNames.furnitureCosts[ctx.musicMode][0])
                        + "\u3000\u6750\u6728" + MessageWindow.pad(3, ItemNames.furnitureCosts[ctx.musicMode][1]));
                // The fee is a fifth of the furniture's base value.
                canvas.drawString("\u6599\u91d1" + MessageWindow.pad(3, ItemNames.itemValues[ctx.musicMode + 186] / 5) + "G", 136, 204, 1);
                break;
            case 720:
                drawFooterBox(ctx, "\u3069\u308c\u3067\u88fd\u4f5c\u3057\u307e\u3059\u304b\uff1f\n\u3000" + ItemNames.itemNames[240]
                        + "\u3000\u3000\u3000" + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 240)) + "\u500b\n\u3000" + ItemNames.itemNames[239]
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 239)) + "\u500b\n\u3000" + ItemNames.itemNames[238] + "\u3000"
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 238)) + "\u500b\n\u3000" + ItemNames.itemNames[231] + "\u3000\u3000"
                        + MessageWindow.pad(10, GameRules.getItemCount(ctx, 0, 231)) + "\u500b");
                canvas.drawImage(ctx.images[78], 12, ctx.musicMode * 15 + 175, 1);
                break;
            case 721:
                {
                    drawPanel(canvas, 15, 96, 210, 48);
                    MessageWindow.drawText(canvas,
                            new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.scrollOffset]))
                            .append("\u3067\u4f55\u500b\u88fd\u4f5c\u3057\u307e\u3059\u304b\uff1f").toString(), 19, 99);
                    int price = ItemNames.itemValues[ctx.scrollOffset];
                    int unitPrice = price < 1 ? 1 : price;
                    canvas.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000", 19, 114, 1);
                    canvas.drawString(new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.cursorRow))).append("\u500b\u3000\u6599\u91d1")
                            .append(MessageWindow.pad(10, unitPrice * ctx.cursorRow)).append("G").toString(), 120, 129, 3);
                    break;
                }
            case 722:
                {
                    String message = new StringBuilder(String.valueOf(TextTable.unitNames[115])).append("\u300c").append(ItemNames.itemNames[ctx.scrollOffset])
                            .append("\u3067\u3059\u304b\u2026\n\u305d\u308c\u304b\u3089\u4f5c\u308c\u308b\u306e\u306f\u2026\n")
                            .append(ItemNames.itemNames[ItemNames.furnitureRecipes[1][ctx.musicMode]]).append("\u3067\u3059\u306d\u300d").toString();
                    drawMarriageList(ctx);
                    drawMessageBox(ctx, message);
                    canvas.drawString("\u88fd\u4f5c\u3059\u308b", 56, 219, 1);
                    canvas.drawString("\u88fd\u4f5c\u3057\u306a\u3044", 152, 219, 1);
                    canvas.drawCursorImage(ctx.images[78], ctx.cursor * 96 + 56 - 6, 221, 1);
                    break;
                }
            case 725:
                drawMessageBox(ctx, "\u3069\u306e\u8857\u306b\u884c\u304d\u307e\u3059\u304b\uff1f\n(\u4e0a\u4e0b\u3067\u5909\u66f4\u3001\u6c7a\u5b9a\u3067\u9078\u629e\uff09\n\n\u3000"
                        + GameData2.kingdomNames[ctx.musicMode]);
                break;
            case 730:
                // Counts come straight from itemCounts for items 203, 204, 205 and 209.
                drawFooterBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[7]))
                        .append("\u300c\u3069\u306e\u7d50\u6676\u3092\u8ffd\u52a0\u3059\u308b\u3093\u3060\uff1f\u300d\n")
                        .append("\u3000").append(ItemNames.itemNames[203]).append(MessageWindow.pad(10, ctx.gameData.itemCounts[203])).append("\u500b\n")
                        .append("\u3000").append(ItemNames.itemNames[204]).append(MessageWindow.pad(10, ctx.gameData.itemCounts[204])).append("\u500b\n")
                        .append("\u3000").append(ItemNames.itemNames[205]).append(MessageWindow.pad(10, ctx.gameData.itemCounts[205])).append("\u500b\n")
                        .append("\u3000").append(ItemNames.itemNames[209]).append("\u3000\u3000").append(MessageWindow.pad(10, ctx.gameData.itemCounts[209]))
                        .append("\u500b").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 173 + 2, 1);
                break;
            case 731:
                drawPanel(canvas, 15, 96, 210, 48);
                MessageWindow.drawText(canvas,
                        new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.cursorRow2]))
                        .append("\u3092\u4f55\u500b\u4f7f\u3044\u307e\u3059\u304b\uff1f").toString(), 19, 99);
                canvas.drawString("(\u5de6\u53f3\u30ad\u30fc\u3067\u5897\u6e1b)\u3000", 19, 114, 1);
                // The fee column repeats cursorRow, so it reads 1G per item used.
                canvas.drawString(new StringBuilder(String.valueOf(MessageWindow.pad(5, ctx.cursorRow))).append("\u500b\u3000\u6599\u91d1")
                        .append(MessageWindow.pad(10, ctx.cursorRow)).append("G").toString(), 120, 129, 3);
                break;
            case 735:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u2026\u3082\u3057\u2026\u725b\u4e3c\u3092\u304f\u308c\u305f\u3089\n")
                        .append(GameRules.getUnitName(ctx, ctx.cursorCol2))
                        .append("\u3068\u306e\u4ef2\u3092\u53d6\u308a\u6301\u3063\u3066\u3084\u308b\u305e\uff1f\n\u6211\u306f\u725b\u4e3c\u3092\u98df\u3079\u3066\u307f\u305f\u3044\uff01\u300d")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 736:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3046\u3061\u306e\u5360\u3044\u3059\u308b\uff1f\n\u4eca\u306a\u3089")
                        .append(ctx.cursorRow2).append("G\u3084\u300d").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 737:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u30c8\u30c3\u30d4\u30f3\u30b0\u3069\u3046\u3059\u308b\u306b\u3083\uff1f\u300d\n\u4e00\u676f")
                        .append(ctx.cursorRow2)
                        .append("G\u3067\u3059\u3002\n\u3000\u30cb\u30f3\u30cb\u30af\u30de\u30b7\u30de\u30b7\n\u3000\u30a2\u30d6\u30e9\u30de\u30b7\u30de\u30b7")
                        .toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 205, 1);
                break;
            case 738:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u79c1\u306e\u8b1b\u7fa9\u3092\u53d7\u3051\u308b\u306e\uff1f\n").append(ctx.cursorRow2)
                        .append("G\u3092\u9802\u304f\u308f\u300d").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 739:
            case 740:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u533b\u7642\u8cbb\u306f\u5927\u5e45\u306b\u307e\u3051\u3066\n").append(ctx.cursorRow2)
                        .append("G\u3060\u3002\u53d7\u3051\u3066\u307f\u305f\u3044\u3060\u308d\u3046\uff1f\u300d")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 745:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u5bbf\u5c4b\u3092\u3054\u5229\u7528\u306b\u306a\u308a\u307e\u3059\u304b\uff1f\n\u4e00\u6cca")
                        .append(10).append("G\u3067\u3059\u300d").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 746:
                drawSelectionFrame(ctx, -30);
                // Five items, 277 to 281, in the taller box from drawMessageBox2, framed at offset
                // -30.
                drawMessageBox2(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u3069\u308c\u306b\u3057\u307e\u3059\u304b\uff1f\u300d\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[277])).append(MessageWindow.pad(8, ItemNames.itemValues[277])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[278])).append(MessageWindow.pad(8, ItemNames.itemValues[278])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[279])).append(MessageWindow.pad(8, ItemNames.itemValues[279])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[280])).append(MessageWindow.pad(8, ItemNames.itemValues[280])).append("G\n").append("\u3000")
                        .append(MessageWindow.pad(8, ItemNames.itemNames[281])).append(MessageWindow.pad(8, ItemNames.itemValues[281])).append("G").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 158 + 2, 1);
                break;
            case 747:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u304a\u5e30\u308a\u306a\u3055\u3044\u307e\u305b\u3054\u4e3b\u4eba\u69d8\uff01\n\u840c\u3048\u840c\u3048\u30aa\u30e0\u30e9\u30a4\u30b9\u306f\u3044\u304b\u304c\u3067\u3059\u304b\uff1f\u300d")
                        .toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 748:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u30b1\u30c1\u30e3\u30c3\u30d7\u3067\u4f55\u3092\n\u66f8\u304d\u307e\u3057\u3087\u3046\u304b\u3001\u3054\u4e3b\u4eba\u69d8\uff1f\u300d\n")
                        .append("\u3000").append(TextTable.unitNames[ctx.hpValue]).append("\u306e\u304a\u5e97\u6700\u9ad8\uff01\n\u3000")
                        .append(TextTable.unitNames[ctx.hpValue]).append("\u3061\u3083\u3093\u5927\u597d\u304d\uff01").toString());
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 204 + 2, 1);
                break;
            case 749:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue])).append("\u300c\u3088\u3046\u3053\u305d")
                        .append(TextTable.unitNames[ctx.hpValue]).append("\u6e29\u6cc9\u3078\uff01\n\u3072\u3068\u3063\u3077\u308d")
                        .append(12).append("G\u3067\u3059\u3088\uff01\u300d").toString());
                canvas.drawString("\u306f\u3044", 72, 219, 1);
                canvas.drawString("\u3044\u3044\u3048", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 755:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                        .append("\u300c\u672c\u3092\u8aad\u3082\u3046\u304b\u306a\u2026\u300d").toString());
                canvas.drawString("\u8aad\u3080", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 756:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                        .append("\u300c\u6599\u7406\u3067\u3082\u3057\u3088\u3046\u304b\u306a\uff1f\u300d").toString());
                canvas.drawString("\u3084\u308b", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 757:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                        .append("\u300c\u30d4\u30a2\u30ce\u3092\u5f3e\u3053\u3046\u304b\u3057\u3089\uff1f\u300d")
                        .toString());
                canvas.drawString("\u5f3e\u304f", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 758:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                        .append("\u300c\u5ea7\u3063\u3066\u307f\u3088\u3046\u304b\u306a\uff1f\u300d").toString());
                canvas.drawString("\u5ea7\u308b", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 759:
                drawMarriageList(ctx);
                if (ctx.gameData.vars[143] <= 1) {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                            .append("\u300c\u3072\u3068\u3063\u98a8\u5442\u6d74\u3073\u308b\u304b\uff01\u300d")
                            .toString());
                } else {
                    drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                            .append("\u300c\u304a\u98a8\u5442\u5165\u308d\u3046\u304b\u3057\u3089\u300d").toString());
                }
                canvas.drawString("\u5165\u308b", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 760:
                drawMarriageList(ctx);
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.gameData.playerName))
                        .append("\u300c\u6696\u7089\u306b\u3042\u305f\u308d\u3046\u304b\u306a\u300d").toString());
                canvas.drawString("\u3042\u305f\u308b", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 767:
                drawPanel(canvas, 15, 18, 210, 16);
                MessageWindow.drawText(canvas, "\u3069\u306e\u7d20\u6750\u3067\u4f5c\u3063\u3066\u8cb0\u3044\u307e\u3059\u304b\uff1f", 19,
                        21);
                drawItemCountList(ctx, 0);
                drawPanel(canvas, 15, 102, 210, 50);
                switch (ctx.scrollOffset) {
                    case 160:
                        MessageWindow.drawText(canvas, "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[150], 27, 107);
                        break;
                    case 161:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[65] + "\n" + ItemNames.itemNames[115],
                                27, 107);
                        break;
                    case 163:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[66] + "\n" + ItemNames.itemNames[151],
                                27, 107);
                        break;
                    case 165:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[67] + "\n" + ItemNames.itemNames[152],
                                27, 107);
                        break;
                    case 172:
                        MessageWindow.drawText(canvas,
                                "\u3069\u308c\u3092\u4f5c\u308a\u307e\u3059\u304b\uff1f\n" + ItemNames.itemNames[70] + "\n" + ItemNames.itemNames[116],
                                27, 107);
                        break;
                    default:
                        break;
                }
                canvas.drawCursorImage(ctx.images[78], 19, ctx.musicMode * 15 + 123, 1);
                break;
            case 770:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ItemNames.itemNames[35]))
                        .append("\u3092\u6295\u3052\u5165\u308c\u307e\u3059\u304b\uff1f").toString());
                canvas.drawString("\u6295\u3052\u308b", 72, 219, 1);
                canvas.drawString("\u3084\u3081\u308b", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 771:
                drawMessageBox(ctx, "\u3069\u3046\u7b54\u3048\u307e\u3059\u304b\uff1f\n\u3000\u843d\u3068\u3057\u305f\u306e\u306f\u91d1\u306e\u65a7\n\u3000\u843d\u3068\u3057\u305f\u306e\u306f\u9280\u306e\u65a7\n\u3000\u843d\u3068\u3057\u305f\u306e\u306f"
                        + ItemNames.itemNames[35]);
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 190, 1);
                break;
            case 775:
                drawMessageBox(ctx, "\u3069\u306e\u56f3\u9451\u3092\u898b\u307e\u3059\u304b\uff1f\n\n\u3000\u30a2\u30a4\u30c6\u30e0\u56f3\u9451\n\u3000\u7d50\u5a5a\u76f8\u624b\u56f3\u9451");
                canvas.drawCursorImage(ctx.images[78], 11, ctx.musicMode * 15 + 208 - 1, 1);
                break;
            case 776:
                drawEncyclopedia(ctx);
                break;
            case 782:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(TextTable.unitNames[ctx.hpValue]))
                        .append("\u300c\u30e9\u30a4\u30d6\u3092\u3084\u308b\u305f\u3081\u306b\u8cc7\u91d1\u304c\n\u5fc5\u8981\u306a\u306e\u3002\u30a2\u30a4\u30c9\u30eb\u30b0\u30c3\u30ba\u309230\u500b\u3067\n500G\u3067\u8cb7\u3063\u3066\u304f\u308c\u306a\u3044\u304b\u3057\u3089\uff1f\u300d")
                        .toString());
                canvas.drawString("\u8cb7\u3046", 72, 219, 1);
                canvas.drawString("\u8cb7\u308f\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 783:
                drawMessageBox(ctx, "\u4eca\u6301\u3063\u3066\u3044\u308b" + ItemNames.itemNames[204]
                        + "\u3092\n10\u500b\u3042\u3052\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u3042\u3052\u308b", 72, 219, 1);
                canvas.drawString("\u3042\u3052\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 784:
                drawMessageBox(ctx, "\u4eca\u306e\u9810\u91d1\u306f" + ctx.gameData.records[16]
                        + "G\u3067\u3059\u3002\n\u3069\u3046\u3057\u307e\u3059\u304b\uff1f(\u7a4d\u307f\u7acb\u3066\u306f1000G\u6bce)");
                canvas.drawString("\u9810\u91d1\u3059\u308b", 72, 219, 1);
                canvas.drawString("\u5f15\u304d\u51fa\u3059", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 785:
                drawMessageBox(ctx, "10000G\u6255\u3044\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u6255\u3046", 72, 219, 1);
                canvas.drawString("\u6255\u308f\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 786:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ItemNames.itemNames[ctx.scrollOffset]))
                        .append("\u30921\u3064\u6e21\u3057\u307e\u3059\u304b\uff1f").toString());
                canvas.drawString("\u6e21\u3059", 72, 219, 1);
                canvas.drawString("\u6e21\u3055\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 787:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(GameRules.getUnitName(ctx, ctx.cursorRow2)))
                        .append("\u306e\u6697\u6bba\u4f9d\u983c\u3092\u3057\u307e\u3059\u304b\uff1f").toString());
                canvas.drawString("\u3059\u308b", 72, 219, 1);
                canvas.drawString("\u3057\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 788:
                drawMessageBox(ctx, new StringBuilder(String.valueOf(ctx.cursorRow2))
                        .append("G\u3067\u6cbb\u7642\u3057\u3066\u3082\u3089\u3044\u307e\u3059\u304b\uff1f").toString());
                canvas.drawString("\u3059\u308b", 72, 219, 1);
                canvas.drawString("\u3057\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 789:
                drawMessageBox(ctx, "\u30c7\u30af\u4eba\u5f62\u306b\u306a\u308a\u307e\u3059\u304b\uff1f");
                canvas.drawString("\u306a\u308b", 72, 219, 1);
                canvas.drawString("\u306a\u3089\u306a\u3044", 168, 219, 1);
                canvas.drawCursorImage(ctx.images[78], ctx.musicMode * 96 + 72 - 6, 221, 1);
                break;
            case 9995:
                drawMessageBox2(ctx, "\u672c\u30a2\u30d7\u30ea\u306fLite\u7248\u306e\u305f\u3081\u3001\n\u4ee5\u4e0b\u306e\u5236\u9650\u304c\u3042\u308a\u307e\u3059\u3002\n\u30fb\u30b9\u30c8\u30fc\u30ea\u30fc\u30a4\u30d9\u30f3\u30c8\u306f\u9014\u4e2d\u307e\u3067\u3067\u3059\n\u30fb\u7d50\u5a5a\u3068\u30e9\u30f3\u30ad\u30f3\u30b0\u767b\u9332\u304c\u51fa\u6765\u307e\u305b\u3093\n\u307e\u305f\u3001\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u306e\u901a\u5e38\u7248\u3078\u306e\n\u5f15\u7d99\u304e\u306f\u51fa\u6765\u307e\u305b\u3093\u3002");
                break;
            default:
                break;
        }
        // Runs after the mode window so whatever it draws lands above it.
        DeathMessages.handleEvent(ctx, canvas);
        // レベルアップ通知
        if (ctx.gainPower != -1) {
            // Level-up notice, active while gainPower is not -1. Strength and speed parts are
            // added only when positive, and a line break follows them only if one was added. Level
            // 5 with gainPower 2, gainDex 0 and gainHp 7 yields the level line, the strength part,
            // a break, then the HP part.
            String msg = new StringBuilder(String.valueOf(ctx.levelUpName)).append("\u306e\u30ec\u30d9\u30eb\u304c").append(ctx.newLevel)
                    .append("\u306b\u4e0a\u304c\u3063\u305f\uff01\n").toString();
            if (ctx.gainPower > 0) {
                msg = new StringBuilder(String.valueOf(msg)).append("\u529b\u304c").append(ctx.gainPower).append("\u3001")
                        .toString();
            }
            if (ctx.gainDex > 0) {
                msg = new StringBuilder(String.valueOf(msg)).append("\u7d20\u65e9\u3055\u304c").append(ctx.gainDex)
                        .append("\u3001").toString();
            }
            String withBreak = ctx.gainPower > 0 || ctx.gainDex > 0 ? new StringBuilder(String.valueOf(msg)).append("\n").toString() : msg;
            String fullMsg = new StringBuilder(String.valueOf(withBreak)).append("\u6700\u5927HP\u304c").append(ctx.gainHp)
                    .append("\u4e0a\u304c\u3063\u305f\u3002").toString();
            // Mode 68 uses the larger text panel; other modes use drawCaptionBox.
            if (ctx.gameData.vars[0] == 68) {
                drawTextPanel(ctx, fullMsg);
            } else {
                drawCaptionBox(ctx, fullMsg);
            }
        }
        // 商人レベルアップ通知
        if (ctx.walletLevel != -1) {
            // Merchant level-up notice, active while walletLevel is not -1. Unlike the character
            // notice it always includes the speed part, even when gainDex is 0.
            String msg = new StringBuilder(String.valueOf(ctx.gameData.playerName))
                    .append("\u306e\u5546\u4eba\u30ec\u30d9\u30eb\u304c").append(ctx.walletLevel)
                    .append("\u306b\n\u4e0a\u304c\u3063\u305f\uff01").toString();
            String withBreak = new StringBuilder(String.valueOf(msg)).append("\n").toString();
            String withPower = ctx.gainPower > 0
                    ? new StringBuilder(String.valueOf(withBreak)).append("\u529b\u304c").append(ctx.gainPower).append("\u3001")
                    .toString() : withBreak;
            String fullMsg = new StringBuilder(String.valueOf(withPower)).append("\u7d20\u65e9\u3055\u304c").append(ctx.gainDex)
                    .append("\u3001\n\u6700\u5927HP\u304c").append(ctx.gainHp).append("\u4e0a\u304c\u3063\u305f\u3002")
                    .toString();
            if (ctx.gameData.vars[0] == 68) {
                drawTextPanel(ctx, fullMsg);
            } else {
                drawCaptionBox(ctx, fullMsg);
            }
        }
        if (ctx.bonusItem != -1) {
            // Sales bonus notice shown while bonusItem is not -1, quoting soldCounts for that item
            // and a fixed bonus of 10.
            drawCaptionBox(ctx, "\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059\uff01\n" + ItemNames.itemNames[ctx.bonusItem] + "\u3092"
                    + ctx.gameData.soldCounts[ctx.bonusItem]
                    + "\u500b\u58f2\u308a\u307e\u3057\u305f\uff01\n\u30dc\u30fc\u30ca\u30b9\u3068\u3057\u3066"
                    + ItemNames.itemNames[ctx.bonusItem] + "\u3092\n10\u500b\u8cb0\u3048\u307e\u3059\u3002");
        }
    }


    /**
     * Panel from y 124 down to the bottom with wrapped text; the closet modes draw their rows from
     * 142 inside it.
     */
    protected static void drawListHeader(GameView parent, String text) {
        drawPanel(parent.renderer.canvas, 7, 124, 225, 110);
        MessageWindow.drawWrappedText(parent.renderer.canvas, text, 12, 127, 5);
    }
    protected static void drawStockList(GameView parent) {
        ScreenRenderer2 bs = parent.renderer.canvas;

        drawPanel(bs, 15, 12, 210, 48);

        // Stock of the three bundle items vars[122] to vars[124], one per line; those vars must
        // hold valid item ids when this runs.
        MessageWindow.drawText(bs, ""+ItemNames.itemNames[parent.gameData.vars[122]]+"の在庫　"+parent.gameData.itemCounts[parent.gameData.vars[122]]+"個\n"+ItemNames.itemNames[parent.gameData.vars[123]]+"の在庫　"+parent.gameData.itemCounts[parent.gameData.vars[123]]+"個\n"+ItemNames.itemNames[parent.gameData.vars[124]]+"の在庫　"+parent.gameData.itemCounts[parent.gameData.vars[124]]+"個", 19, 15);
    }
    /**
     * Same geometry as the slot-machine panel: 225x78 at DESC_PANEL_Y.
     */
    protected static void drawTextPanel(GameView parent, String t) {
        drawPanel(parent.renderer.canvas, 7, DESC_PANEL_Y, 225, 78);
        MessageWindow.drawWrappedText(parent.renderer.canvas, t, 12, 159, 5);
    }

    /**
     * Date and status panel in the top-right corner. The panel grows from 79 to 94 pixels when a
     * floor number vars[26] is shown, and the rows below it drop accordingly.
     */
    protected static void drawDateAndStatus(GameView parent) {

        ScreenRenderer2 canvas = parent.renderer.canvas;

        String fu;
        String yoiku;
        String sc;
        int y = 45;
        if(drawEnabled){
            if (parent.gameData.vars[26] > 0) {
                drawPanel(canvas, 176, 12, 56, 94);
            } else {
                drawPanel(canvas, 176, 12, 56, 79);
            }

            // vars[5] holds the time of day as hhmm
            fu = ""+parent.gameData.vars[5] / 100;
            // Hours are padded with a space and minutes with a zero: 930 gives " 9" and "30", 1205
            // gives "12" and "05".
            if (fu.length() == 1) {
                fu = " " + fu;
            }
            yoiku = ""+parent.gameData.vars[5] % 100;
            if (yoiku.length() == 1) {
                yoiku = "0" + yoiku;
            }
            MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(5, parent.gameData.vars[2])+"年\n", 181, 16);
            MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(2, parent.gameData.vars[3])+"月"+ MessageWindow.padNumber(2, parent.gameData.vars[4])+"日\n " + fu + "：" + yoiku + "", 176, 31);
            // With a floor shown, y moves from 45 to 60 so the rows below drop by 15.
            if (parent.gameData.vars[26] > 0) {
                MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(4, parent.gameData.vars[26])+"階", 187, 61);
                y = 60;
            }

            // y + 16 and then, after y += 16, y - 1 + 16 put the two rows 15 pixels apart: 61 and
            // 76 with y 45, or 76 and 91 with y 60.
            MessageWindow.drawText(canvas, "睡気" +MessageWindow.padNumber(3, parent.cells[0].attrs[37]), 178, y+16);
            sc = "満腹" +MessageWindow.padNumber(3, parent.cells[0].attrs[38]);
            y = (y+16);
            MessageWindow.drawText(canvas, sc, 178, y-1+16);
        }
    }
    /**
     * Lower-left status summary; adds a hint panel while vars[44] is not -1 and a battery panel
     * while batteryLevel is 1.
     */
    protected static void drawShopEvaluation(GameView parent) {
        drawPanel(parent.renderer.canvas, 8, DESC_PANEL_Y, 172, 76);
        // Merchant level here is 1 + shopStats[0] / 100; the character card computes it from
        // merchantExp[0] instead.
        MessageWindow.drawText(parent.renderer.canvas, "店の評判　　：" + MessageWindow.padText(11, parent.gameData.shopStats[14]) + "\nゴールド　　：" + MessageWindow.padText(11, parent.cells[0].counters[0]) + "\nＨＰ／ＭＡＸ：" + MessageWindow.padNumber(5, parent.cells[0].attrs[10]) + "/" + MessageWindow.padNumber(5, parent.cells[0].attrs[11]) + "\nレベル　　　：" + MessageWindow.padText(11, parent.cells[0].attrs[9]) + "\n商人レベル　：" + MessageWindow.padText(11, 1+parent.gameData.shopStats[0] / 100), 12, 159);
        if(parent.gameData.vars[44] != -1){
            drawPanel(parent.renderer.canvas, 152, 57, 80, 76);
            MessageWindow.drawText(parent.renderer.canvas, "・やること\n" + GameData2.questHints[parent.gameData.vars[44]], 156, 60);
        }
        // Below gameSpeed 3 the battery box uses drawPanel2; otherwise the normal panel.
        if (parent.batteryLevel == 1) {
            if(parent.gameSpeed < 3)
            {
                drawPanel2(parent.renderer.canvas, 180, 198, 52, 34);
            }
            else
            {
                drawPanel(parent.renderer.canvas, 180, 198, 52, 34);
            }

            // The percentage comes from parent.activity.limit, padded to 3.
            MessageWindow.drawText(parent.renderer.canvas, "電池残\n  " + MessageWindow.padNumber(3, parent.activity.limit) + "%", 184, 202);

        }
    }
    /**
     * Any frameDelay other than 0, 1 or 2 leaves only the title and the marker image on the panel.
     */
    protected static void drawPerformanceReport(GameView parent) {
        ScreenRenderer2 canvas = parent.renderer.canvas;
        drawPanel(canvas, 15, 20, 210, 200);
        canvas.drawBitmapSmooth(parent.images[78], 214, 24, 1);
        // The header shows frameDelay + 1 of 3, centred at x 120.
        canvas.drawText("\u2190 \u3053\u3053\u307e\u3067\u306e\u696d\u7e3e(" + (parent.frameDelay + 1) + "/3) \u2192", 120, 23, 3);
        // frameDelay selects which of the three report pages is shown
        if (parent.frameDelay == 0) {
            // Page 1: recordCounters 0 to 11 in order.
            MessageWindow.drawText(canvas, "総収入　　　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[0]) + "G\n総支出　　　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[1]) + "G\n株購入総額　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[2]) + "G\n株売却総額　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[3]) + "G\n見つけた大工の宝の数　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[4]) + "\n見つけた宝箱の数　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[5]) + "\n見つけた青い花の数　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[6]) + "\n農作物収穫数　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[7]) + "\n小さな硬貨取得数　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[8]) + "\n討伐達成回数　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[9]) + "\n家具配置数　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[10]) + "\nスロット当たり回数　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[11]), 19, 39);
        } else if (parent.frameDelay == 1) {
            // Page 2: recordCounters 12 to 22, then cells[0].attrs[23].
            MessageWindow.drawText(canvas, "店頭百個販売達成数　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[12]) + "\n天下一拳法会優勝回数　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[13]) + "\n強盗撃退数　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[14]) + "\n寝込み襲撃回数　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[15]) + "\n大工勝利回数　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[16]) + "\n箱の人勝利回数　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[17]) + "\n鉄ライム勝利回数　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[18]) + "\n釣った魚の数　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[19]) + "\nパンを取った数　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[20]) + "\n墓を建てた数　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[21]) + "\n引継ぎ回数　　　　　　" + MessageWindow.padNumber(8, parent.gameData.recordCounters[22]) + "\n離婚・先立たれ回数　　" + MessageWindow.padNumber(8, parent.cells[0].attrs[23]), 19, 39);
        } else if (parent.frameDelay == 2) {
            // Page 3: win counts vars[133] to vars[140] and vars[63], each labelled by a name
            // field padded to 11, then the total from FieldEvent.calcRating.
            MessageWindow.drawText(canvas, MessageWindow.padText(11, fighterNameV + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[133]) + "\n" + MessageWindow.padText(11, fighterNameW + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[134]) + "\n" + MessageWindow.padText(11, fighterNameX + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[135]) + "\n" + MessageWindow.padText(11, fighterNameY + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[136]) + "\n" + MessageWindow.padText(11, fighterNameZ + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[137]) + "\n" + MessageWindow.padText(11, captionA + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[138]) + "\n" + MessageWindow.padText(11, captionB + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[139]) + "\n" + MessageWindow.padText(11, captionC + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[140]) + "\n" + MessageWindow.padText(11, captionD + "勝利回数") + MessageWindow.padNumber(8, parent.gameData.vars[63]) + "\n\n総合スコア　　　　　　" + MessageWindow.padNumber(8, FieldEvent.calcRating(parent)), 19, 39);
        }
    }
    /**
     * Coin exchange: the coin count itemCounts[358], one row per rewardTable entry holding an item
     * id and a cost, a marker, and a description for the highlighted row.
     */
    protected static void drawCoinExchange(GameView parent) {
        ScreenRenderer2 canvas = parent.renderer.canvas;
        drawPanel(canvas, 15, 5, 210, 32);
        MessageWindow.drawText(canvas, "小さな硬貨とどれを交換しますか？", 19, 7);
        MessageWindow.drawText(canvas, "現在の硬貨の枚数は" + parent.gameData.itemCounts[358] + "枚です。", 19, 23);
        drawPanel(canvas, 15, 45, 210, 164);
        // Rows are 16 pixels apart from 49; the marker below uses the same pitch plus one.
        for (int j = 0; j < GameData2.rewardTable.length; j++) {
            MessageWindow.drawText(canvas, ItemNames.itemNames[GameData2.rewardTable[j][0]], 27,
                    (j * 16) + 49);
            MessageWindow.drawText(canvas, ""+MessageWindow.padNumber(10, GameData2.rewardTable[j][1])+"枚", 136,
                    (j * 16) + 49);
        }
        canvas.drawBitmapSmooth(parent.images[78], 19,
                (parent.musicMode * 16) + 50, 1);
        drawPanel(canvas, 15, 217, 210, 16);
        String desc = "";
        // Descriptions exist for rows 0 to 9; other rows leave the box empty.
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

    public static final int PANEL_MARGIN = 15;

    /** Draws one page of the trophy exchange list. */
    protected static void drawTradePage(GameView b) {
        // Page 0 covers trophies 0 to 9 and page 1 trophies 10 to 19; rows are 16 pixels apart
        // from 71.
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 15, 10, 210, 32);
        MessageWindow.drawMessage(d, "交換するトロフィーを選んでください", 19, 12);
        MessageWindow.drawMessage(d, "左右キーでページ切替です(" + (b.frameDelay + 1) + "/2)", 19, 28);
        drawPanel(d, 15, 52, 210, 180);
        MessageWindow.drawMessage(d, "タイトル名　　目標値　　現在値", 27, 55);

        // Each page shows ten trophies; frameDelay == 1 selects the second page
        int index = 0;
        // index is the first and marker_column the last trophy on the page, both inclusive.
        int marker_column  = 9;
        if (b.frameDelay == 1) {
            index = 10;
            marker_column = 19;
        }

        for (int col = index; col <= marker_column; col++) {
            String inlineText = "";
            // Trophies 12 to 19 get a name prefix before their title; others get none.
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
            MessageWindow.drawMessage(d, "" + inlineText + GameData2.achievementTitles[col], 27, (col - index) * 16 + 71);
            MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, GameData2.achievementThresholds[col]), 111, (col - index) * 16 + 71);

            // Locked trophies (trophyUnlocked 0) get an extra mark at the right.
            if (b.gameData.trophyUnlocked[col] == 0) {
                MessageWindow.drawMessage(d, "未", 209, (col - index) * 16 + 71);
            }

            int y = (col - index) * 16 + 71;
            // Current value for each trophy: 0 to 11 read recordCounters 4, 5, 7 and 9 to 17; 12
            // to 19 read vars[133] to vars[140], the same win counters as report page 3.
            switch (col) {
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
                case 12: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[133]), 163, y); break;
                case 13: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[134]), 163, y); break;
                case 14: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[135]), 163, y); break;
                case 15: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[136]), 163, y); break;
                case 16: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[137]), 163, y); break;
                case 17: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[138]), 163, y); break;
                case 18: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[139]), 163, y); break;
                case 19: MessageWindow.drawMessage(d, MessageWindow.formatNumber(6, b.gameData.vars[140]), 163, y); break;
            }
        }
        // Marker row musicMode counts from the top of the page, so it must stay below 10.
        d.drawBitmapSmooth(b.images[78], 19, b.musicMode * 16 + 72, 1);
    }

    /**
     * Item catalogue page view: a header with page frameDelay + 1 of animFrame and
     * progressPercent, 20 names in two columns, a highlight cell, and in modes 501 and 502 a
     * detail or confirmation window.
     */
    protected static void drawMiniGame(GameView b) {
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 8, 8, 224, 16);
        d.drawText("(" + (b.frameDelay + 1) + "/" + b.animFrame + ")", 12, 11, 1);
        d.drawText(MessageWindow.formatNumber(3, b.progressPercent) + "%", 202, 11, 1);
        d.drawText("アイテム図鑑", 120, 11, 3);
        drawPanel(d, 8, 216, 224, 16);
        d.drawText("上下左右で切替　決定キーで選択", 120, 219, 3);
        drawPanel(d, 8, 32, 224, 176);
        // Stops at 20 entries or at item index 376, so the last page can be short: page 18 starts
        // at 360 and shows 17 entries.
        for (int i = 0; i < 20 && b.frameDelay * 20 + i < 377; i++) {
            int x = 12;
            // Entries 0 to 9 fill the left column at x 12 and 10 to 19 the right column at x 120,
            // 17 pixels per row from 38.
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
        // cursorRow2 equal to 1 selects the right column; cursorCol2 is the row. The fill is drawn
        // over the names with alpha 180, and white is restored for later text.
        d.fillRect(b.cursorRow2 == 1 ? 120 : 12, b.cursorCol2 * 17 + 38, 84, 12);
        d.setColor(255, 255, 255);

        // Detail window for the inspected catalogue entry
        String slotText;
        String rarityText;
        if (b.gameData.vars[0] == 501) {
            drawPanel(d, 32, 64, 176, 112);
            int category = GameRules.getItemCategory(b, b.chosenIndex);
            slotText = "";
            // Categories other than 1, 2 and 3 leave slotText empty.
            switch (category) {
                case 1:                                // weapon
                    slotText = "攻撃力" + MessageWindow.formatNumber(11, GameRules.getItemEffect(b, b.chosenIndex));
                    break;
                case 2:                                // armor
                case 3:
                    slotText = "防御力" + MessageWindow.formatNumber(11, GameRules.getItemEffect(b, b.chosenIndex));
                    break;
            }
            // Appending the newline even when slotText is empty keeps the recipe lines below at
            // the same height for every category.
            slotText = slotText + "\n";

            // Item that alchemy turns this entry into, if any
            rarityText = "無し";
            // Only indices below 366 are looked up in itemAttributes. Items 153 and 174 get
            // special text, but a recipe id other than -1 still overrides it.
            if (b.chosenIndex < 366) {
                int recipeItemId = ItemNames.itemAttributes[b.chosenIndex][0];
                if (b.chosenIndex == 153) {
                    rarityText = "薬草など";
                } else if (b.chosenIndex == 174) {
                    rarityText = "？？？？";
                }
                if (recipeItemId != -1) {
                    rarityText = ItemNames.itemNames[recipeItemId];
                }
            }
            // category indexes ItemNames.categoryNames, so getItemCategory must return a valid
            // index into it.
            MessageWindow.drawMessage(d,
                    ItemNames.itemNames[b.chosenIndex] + "\n"
                    + ItemNames.categoryNames[category] + "\n"
                    + "値段" + MessageWindow.formatNumber(13, ItemNames.itemValues[b.chosenIndex]) + "G\n"
                    + "販売個数" + MessageWindow.formatNumber(9, b.gameData.itemSoldCounts[b.chosenIndex]) + "個\n"
                    + slotText + "錬金により出来るアイテム\n"
                    + "　" + rarityText, 36, 68);
        } else if (b.gameData.vars[0] == 502) {
            // Mode 502: flagB chooses between the remove and register wordings.
            drawPanel(d, 32, 64, 176, 112);
            if (b.flagB) {
                slotText = "よく使うアイテムから\n外しますか？";
            } else {
                slotText = "よく使うアイテムとして\n登録しますか？";
            }
            MessageWindow.drawMessage(d, slotText + "\n（" + 50 + "個まで登録可能）", 36, 68);
            d.drawText("はい", 56, 128, 1);
            d.drawText("いいえ", 152, 128, 1);
            // Yes/no marker at x 48 or 144, with the choices at 56 and 152.
            d.drawBitmap(b.images[78], b.musicMode * 96 + 72 - 24, 129, 1);
        }
    }

    /**
     * Same paged two-column layout as the item catalogue, listing TextTable.personNames for the
     * entries of marriedPeople.
     */
    protected static void drawEncyclopedia(GameView b) {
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
        // The page ends at 20 entries or at GameRules.countDefinedEntries, evaluated once before
        // the loop.
        for (N = GameRules.countDefinedEntries(b); count < 20 && b.frameDelay * 20 + count < N; count++) {
            x = 12;
            y = count * 17;
            if (count >= 10) {
                x = 120;
                y = (count - 10) * 17;
            }

            // Slots hold name-table indices; only positive entries are shown
            name = "？？？？？？？";
            if (b.marriedPeople[b.frameDelay * 20 + count] > 0) {
                name = TextTable.personNames[b.marriedPeople[b.frameDelay * 20 + count]];
            }

            d.drawText(name, x, y + 38, 1);
        }

        d.setColorWithAlpha(255, 144, 64, 180);
        // Same highlight cell and color reset as the item catalogue.
        d.fillRect(b.cursorRow2 == 1 ? 120 : 12, b.cursorCol2 * 17 + 38, 84, 12);
        d.setColor(255, 255, 255);

    }

    /**
     * Lists companies 0 to 25 that have shares above zero, ten per page; frameDelay is the page.
     */
    public static void drawStockList2(GameView b) {
        int count = 0;
        ScreenRenderer2 d = b.renderer.canvas;
        drawPanel(d, 15, 30, 210, 180);
        MessageWindow.drawMessage(d, "銘柄　　　　　保有株数　現在価格", 19, 32);
        // A page marker is drawn only when there is more than one page (animFrame above 1).
        if (b.animFrame > 1) {
            d.drawBitmapSmooth(b.images[78], 214, 34, 1);
        }

        int y = 48;
        int count2 = 0;

        for (int zcounter = 0; zcounter < 26; zcounter++) {
            if (b.gameData.stockShares[zcounter] > 0) {
                // count2 counts every owned stock, so the first frameDelay * 10 are skipped: with
                // 14 owned and frameDelay 1, the 11th to 14th are listed.
                if (count2++ >= b.frameDelay * 10) {
                    MessageWindow.drawMessage(d, GameRules.getShopName(b, zcounter), 19, y);
                    MessageWindow.drawMessage(d, "" + MessageWindow.formatNumber(5, b.gameData.stockShares[zcounter]), 112, y);
                    MessageWindow.drawMessage(d, MessageWindow.formatNumber(3, b.gameData.stockPrices[zcounter]) + "G", 184,
                            y);
                    y += 16;

                    count++;

                    // Stops after 10 rows so the list fits the panel.
                    if (count == 10) {
                        break;
                    }
                }
            }
        }

    }

    /** The speaker's portrait frame, drawn left of the message box. */
    protected static void drawMarriageList(GameView b) {
        // Panel 83x91 at (7, 74), ending above the message box that starts at y 172.
        drawPanel(b.renderer.canvas, 7, 74, 83, 91);
        // Draws whatever GameView.bitmap holds, two pixels inside the frame.
        b.renderer.canvas.drawBitmapSmooth(b.bitmap, 9, 76, 1);
    }
}
