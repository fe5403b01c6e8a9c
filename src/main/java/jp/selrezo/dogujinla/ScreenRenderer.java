package jp.selrezo.dogujinla;

import android.graphics.Bitmap;

public class ScreenRenderer {
	public ScreenRenderer (DogujinLA activity) {
		canvas = new ScreenRenderer2(activity);
	}
	public ScreenRenderer2 canvas;
	
	public static String captionA;
	public static String captionB;
	public static String captionC;
	public static String captionD;
	public static String fighterNameV;
	public static String fighterNameW;
	public static String fighterNameX;
	public static String fighterNameY;
	public static String fighterNameZ;

	/**
	 * Draws nothing while gameData is null. Otherwise state[0] chooses the screen, and any state
	 * not listed falls through to the scene view.
	 */
	public static void drawScreen(GameView gameView) {
		if (gameView.gameData != null) {
			refreshFlag = true;
			ScreenRenderer2 graphics = gameView.renderer.canvas;
			switch (gameView.gameData.state[0]) {
			case 442:
				drawEndingStorySecond(gameView);
				break;
			case 443:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				graphics.setColor(255, 255, 255);
				MessageWindow.drawTextLarge(graphics, gameView.textA, 120, 112);
				break;
			case 103:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				drawMessageBox(gameView, gameView.textA);
				break;
			case 96:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				drawPanel(graphics, 15, 15, 210, 210);
				MessageWindow.drawTextWithSpacing(graphics, gameView.textA, 19, 18, 14);
				break;
			case 622:
			case 663:
			case 661:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				break;
			// These states leave the previous frame's contents unchanged.
			case 1000:
			case 1003:
			case 1002:
				break;
			case 6:
				drawLoading(gameView);
				break;
			case 9999:
				graphics.setColor(0, 0, 0);
				MessageWindow.drawText(graphics, gameView.textA, 0, 0);
				break;
			case 3:
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 240);
				break;
			case 1:
			case 2:
			case 5:
			case 108:
				drawTitleMenu(gameView);
				break;
			case 4:
				drawOptionsMenu(gameView);
				break;
			case 7:
				drawSelectionFrame(gameView);
				break;
			case 8:
				drawPanel(graphics, 15, 112, 210, 16);
				MessageWindow.drawText(graphics, "その名前は使えません", 19, 114);
				break;
			// Panel borders use the second color row when state[27] is 1, and the first row
			// otherwise.
			default:
				colorScheme = 0;
				// colorScheme is reset before every scene draw, so it must be set here before any
				// panel is drawn.
				if (gameView.gameData.state[27] == 1) {
					colorScheme = 1;
				}
				drawScene(gameView);
				break;
			}
		}
	}

	public static int offsetX = 0;
	public static int offsetY = 0;

	public static int baseX = 0;
	public static int baseY = 0;

	public static boolean refreshFlag = true;

	/** Selects the row of {@link #frameColors} used for panel borders. */
	public static int colorScheme = 0;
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
	public static final int MESSAGE_TOP = 172;
	public static final int MESSAGE_TOP_TWO_LINES = 156;
	public static final int MESSAGE_TOP_THREE_LINES = 140;
	public static final int ALIGN_LEFT = 1;
	public static final int VISIBLE_ROWS = 9;
	public static final int ALIGN_CENTER = 3;

	protected static void drawCharacterCard(GameView gameView, int characterIndex) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		drawPanel(graphics, 8, 12, 96, 165);
		String name = GameRules.getCharacterName(gameView, characterIndex);
		String shownTitle;
		String title = TextTable.titles[characterIndex];
		// While state[33] is 18 or less, characters 0 and 1 get fixed early titles in place of
		// their table entries.
		if (
				gameView.gameData.state[33] <= 18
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
		MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(name)).append("\n").append(shownTitle).append("\n").append("レベル\nＨＰ\n眠気\n満腹度\nちから\n素早さ\n\nGOLD\n経験").toString(), 12, 14);
		MessageWindow.drawText(graphics, new StringBuilder("\n\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[9])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[10])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[37])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[38])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[12])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[13])).append("\n\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].totals[0])).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].totals[1])).toString(), 28, 14);
		graphics.drawText(new StringBuilder(String.valueOf(MessageWindow.padNumber(4, gameView.cells[characterIndex].stats[21]))).append("歳").toString(), 60, 14, 1);
		drawPanel(graphics, 8, 184, 96, 48);
		// Character 28 with item 8 in the first equipment slot shows a fixed weapon name instead
		// of a name looked up from the item table.
		if (characterIndex == 28 && gameView.cells[characterIndex].stats[14] == 8) {
			MessageWindow.drawText(graphics, "E師匠の杖\nE" + ItemData.itemNames[gameView.cells[characterIndex].stats[15]] + "\nE" + ItemData.itemNames[gameView.cells[characterIndex].stats[16]], 12, 187);
		} else {
			MessageWindow.drawText(graphics, "E" + ItemData.itemNames[gameView.cells[characterIndex].stats[14]] + "\nE" + ItemData.itemNames[gameView.cells[characterIndex].stats[15]] + "\nE" + ItemData.itemNames[gameView.cells[characterIndex].stats[16]], 12, 187);
		}
		drawPanel(graphics, 112, 60, 120, 172);
		MessageWindow.drawText(graphics, "最大ＨＰ\n攻撃力\n防御力", 116, 62);
		MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[11]))).append("\n").append(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[12] + GameRules.getEquipmentPower(gameView, gameView.cells[characterIndex].stats[14]))).append("\n").append(MessageWindow.padNumber(10, GameRules.getEquipmentPower(gameView, gameView.cells[characterIndex].stats[15]) + GameRules.getEquipmentPower(gameView, gameView.cells[characterIndex].stats[16]))).toString(), 144, 62);
		// Birthday is stored as month * 100 + day, with an optional 10000 marker.
		int birthday = gameView.cells[characterIndex].stats[36];
		// Strips the 10000 marker so the month/day split below sees only month * 100 + day, e.g.
		// 10512 becomes 512, shown as month 5, day 12.
		if (birthday >= 10000) {
			birthday -= 10000;
		}
		// Integer division and remainder split the packed value; 1203 gives month 12 and day 3.
		int birthMonth = birthday / 100;
		int birthDay = birthday % 100;
		if (characterIndex == 0) {
			MessageWindow.drawText(graphics, "世代　", 116, 106);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(8, gameView.gameData.generations[characterIndex]))).append("代目").toString(), 146, 106);

			MessageWindow.drawText(graphics, "誕生日", 116, 121);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(6, birthMonth))).append("月").append(MessageWindow.padNumber(2, birthDay)).append("日\n").toString(), 146, 121);
			MessageWindow.drawText(graphics, "商人レベル\n商人経験値", 116, 136);
			// Merchant level is one more than exp / 100, so 0-99 exp is level 1 and 250 exp is
			// level 3.
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.gameData.merchantExp[0] / 100 + 1))).append("\n\n").append(MessageWindow.padNumber(10, gameView.gameData.merchantExp[0])).toString(), 144, 136);
		} else if (characterIndex > 0) {
			MessageWindow.drawText(graphics, "世代　", 116, 121);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(8, gameView.gameData.generations[characterIndex]))).append("代目").toString(), 146, 121);
			MessageWindow.drawText(graphics, "誕生日", 116, 136);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(6, birthMonth))).append("月").append(MessageWindow.padNumber(2, birthDay)).append("日").toString(), 146, 136);
			MessageWindow.drawText(graphics, "滞納家賃", 116, 151);
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[24]))).append("G").toString(), 144, 151);
			// Job values 0 to 2 have no flag, so the job index is offset by 3 into jobFlags; the
			// daily wage is shown only while that flag is 0.
			if (
					gameView.cells[characterIndex].stats[22] > 2 && 
					gameView.gameData.jobFlags[gameView.cells[characterIndex].stats[22] - 3] == 0
			) {
				MessageWindow.drawText(graphics, "日給", 116, 166);
				// The shown wage is the stored value plus a fixed 30 G.
				MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[35] + 30))).append("G").toString(), 144, 166);
			}
			MessageWindow.drawText(graphics, "友好度", 116, 181);
			MessageWindow.drawText(graphics, MessageWindow.padNumber(10, gameView.cells[characterIndex].stats[19]), 144, 181);
			if (GameRules.isAcquainted(gameView, characterIndex)) {
				String shopText = new StringBuilder(String.valueOf(gameView.gameData.playerName)).append("の店を…\n").toString();
				if (gameView.cells[characterIndex].stats[29] == 1) {
					shopText = new StringBuilder(String.valueOf(shopText)).append("　知っている").toString();
				} else {
					shopText = new StringBuilder(String.valueOf(shopText)).append("　知らない").toString();
				}
				MessageWindow.drawText(graphics, shopText, 116, 196);
			}
		}

		drawPanel(graphics, 112, 12, 40, 40);
		graphics.drawBitmapRegionSmooth(gameView.bitmap, 114, 14, ImageLoader.portraitOffsets[gameView.counterA][0], ImageLoader.portraitOffsets[gameView.counterA][1], 37, 37, 1);


		// state[1] selects an overlay drawn on top of the card after the card itself.
		switch (gameView.gameData.state[1]) {
		case 2:
			drawItemList(gameView, gameView.hpValue);
			break;
		case 3:
			drawItemList(gameView, gameView.hpValue);
			drawMagicList(gameView, gameView.hpValue, 0);
			break;
		case 4:
			drawSidePanel(gameView);
			break;
		default:
			break;
		}
	}

	/** Mode 0 shows both spell lists with experience, mode 1 shows them as a selection with a cursor. */
	public static void drawMagicList(GameView gameView, int characterIndex, int mode) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		int shiftX = 0;
		int top = 15;
		int shiftY = 0;
		int height = 210;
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
		// The first spell row starts one line height (15) below the heading. In selection mode
		// shiftY pulls the list up one line because no heading is drawn.
		int y = top + shiftY + 3 + 15;
		for (int l = 0; l < MagicData.darkMagicNames.length; l++) {
			// Only spells whose required experience has been reached are listed, and each listed
			// spell moves the next row down 15 pixels, so the rows stay packed with no gaps.
			if (gameView.cells[characterIndex].stats[32] >= MagicData.darkMagicExp[l]) {
				graphics.drawText(MagicData.darkMagicNames[l], shiftX + 28, y, 1);
				y += 15;
			}
		}
		if (mode == 0) {
			// The experience line sits a fixed 180 pixels below the first row, whatever number of
			// spells is listed.
			graphics.drawText("経験値" + MessageWindow.padNumber(6, gameView.cells[characterIndex].stats[32]), 28, top + 3 + 15 + 180, 1);
		}

		drawPanel(graphics, 126, top, 90, height);
		if (mode == 0) {
			graphics.drawText("神聖魔法一覧", 171, top + 3, 3);
		}

		y = top + shiftY + 3 + 15;
		for (int m = 0; m < MagicData.holyMagicNames.length; m++) {
			if (gameView.cells[characterIndex].stats[33] >= MagicData.holyMagicExp[m]) {
				graphics.drawText(MagicData.holyMagicNames[m], shiftX + 130, y, 1);
				y += 15;
			}
		}
		if (mode == 0) {
			graphics.drawText("経験値" + MessageWindow.padNumber(6, gameView.cells[characterIndex].stats[33]), 130, top + 3 + 15 + 180, 1);
		}

		if (mode == 1) {
			// score 1 puts the cursor on the holy column and any other value on the dark column.
			// Its row offset assumes the packed rows drawn above.
			int cursorX = gameView.score == 1 ? 130 : 28;
			graphics.drawBitmap(gameView.images[78], cursorX, shiftY + top + 4 + 15 + gameView.cursorIndex * 15, 1);
		}
	}

	protected static void drawTile(GameView gameView, int index, int tileId, int x, int y, int variant, int flags) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		boolean blink = false;
		int frameX = 0;
		// Tiles are drawn only when flags is exactly 255 or bit 5 (value 32) is set; for any other
		// flags the method draws nothing.
		if (flags == 255 || flags / 32 % 2 != 0) {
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
			// Blink toggles every 10 frames: frames 0-9 off, 10-19 on, and so on.
			if (gameView.frameCounter / 10 % 2 != 0) {
				blink = true;
			}
			// Each of these later checks can only clear blink, so their order does not matter, but
			// they must run after the frame-counter check or it would turn blink back on.
			if (
					tileId == 233 && 
					gameView.gameData.state[33] == 43) {
				blink = false;
			}
			if (gameView.gameData.state[0] == 440 && gameView.flagB) {
				blink = false;
			}
			if (index != -1 && GameRules.isBlinkSuppressed(gameView, index)) {
				blink = false;
			}
			switch (variant) {
			case 0:
			case 1:
				{
					// Variant 1 reads the second 16-pixel frame; variant 0 reads the first, since
					// frameX is still 0 here.
					int srcX = variant == 1 ? 16 : frameX;
					// The draw position is shifted up 4 pixels from the 16-pixel grid, then by the
					// scroll offset and the base origin.
					graphics.drawBitmapRegion(gameView.images[tileId], srcX, 0, 16, 16, 0, x * 16 + offsetX + baseX, y * 16 - 4 + offsetY + baseY, 1, blink);
					break;
				}
			case 2:
			case 3:
				{
					// For variants 2 and 3 blinking picks a source frame instead of being passed
					// to the draw call: 32 when still, 48 when blinking.
					if (blink) {
						frameX = 16;
					}
					// Here the last argument carries the mirror flag, whereas variants 0 and 1
					// pass blink in the same slot.
					boolean flipped = variant == 3;
					Bitmap bitmap = gameView.images[tileId];
					frameX += 32;
					graphics.drawBitmapRegion(bitmap, frameX, 0, 16, 16, 0, x * 16 + offsetX + baseX, y * 16 - 4 + offsetY + baseY, 1, flipped);
					break;
				}
			default:
				break;
			}
		}
	}

	protected static void drawMessageBox(GameView gameView, String message) {
		drawPanel(gameView.renderer.canvas, 7, 172, 225, 62);

		MessageWindow.drawTextWithSpacing(gameView.renderer.canvas, message, 12, 175, 4);
	}
	/**
	 * Same as drawMessageBox, with the box moved vertically by offset pixels.
	 */
	protected static void drawMessageBoxAt(GameView gameView, String message, int offset) {
		drawPanel(gameView.renderer.canvas, 7, offset + 172, 225, 62);

		MessageWindow.drawTextWithSpacing(gameView.renderer.canvas, message, 12, offset + 175, 4);
	}
	protected static void drawGoldInfo(GameView gameView, boolean goldOnly) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		drawPanel(graphics, 15, 12, 210, 48);
		if (goldOnly) {
			MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(gameView.gameData.playerName)).append("のゴールド").append(MessageWindow.padNumber(11, gameView.cells[0].totals[0])).append("G").toString(), 19, 15);
		} else {
			int characterIndex = gameView.hpValue;
			// A value of -1 in stats[5] means no sell item is set, so the buy-side item in
			// stats[7] is shown instead.
			if (gameView.cells[characterIndex].stats[5] != -1) {
				int item = gameView.cells[characterIndex].stats[5];
				int price = GameRules.getSellPrice(gameView, item);
				MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(ItemData.itemNames[item])).append("の在庫　").append(gameView.gameData.itemStock[item]).append("個").append("\n1個の販売価格　").append(price).append("G").append("").append("\n").append(gameView.gameData.playerName).append("のゴールド").append(MessageWindow.padNumber(11, gameView.cells[0].totals[0])).append("G").toString(), 19, 15);
			} else {
				int item = gameView.cells[characterIndex].stats[7];
				// The buyback price is a third of the list price, rounded down and then raised to
				// at least 1 G, so a 2 G item still shows 1 G.
				int price = ItemData.itemPrices[gameView.cells[characterIndex].stats[7]] / 3;
				if (price < 1) {
					price = 1;
				}
				MessageWindow.drawText(graphics, new StringBuilder(String.valueOf(ItemData.itemNames[item])).append("の在庫　").append(gameView.gameData.itemStock[item]).append("個").append("\n1個の買取相場価格　").append(price).append("G\n").append(gameView.gameData.playerName).append("のゴールド").append(MessageWindow.padNumber(11, gameView.cells[0].totals[0])).append("G").toString(), 19, 15);
			}
		}
	}

	/**
	 * The last two arguments are passed to fillRect and strokeRect unchanged. Callers give them as
	 * width and height, e.g. 15, 15, 210, 210 to frame a 240-pixel screen.
	 */
	protected static void drawPanel(ScreenRenderer2 graphics, int topX, int topY, int bottomX, int bottomY) {
		drawPanelWithAlpha(graphics, topX, topY, bottomX, bottomY, 232);
	}

	private static void drawPanelWithAlpha(ScreenRenderer2 graphics, int topX, int topY, int bottomX, int bottomY, int alpha) {
		// Dark grey fill at alpha 232 lets a little of the scene show through. The border is drawn
		// after the fill so it stays on top.
		graphics.setColorWithAlpha(32, 32, 32, alpha);
		graphics.fillRect(topX, topY, bottomX, bottomY);
		graphics.setColor(frameColors[colorScheme][0], frameColors[colorScheme][1], frameColors[colorScheme][2]);
		graphics.strokeRect(topX, topY, bottomX, bottomY);
	}

	protected static void drawLoading(GameView gameView) {
		ScreenRenderer2 graphics = gameView.renderer.canvas;
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, 240, 240);
		graphics.setColor(0, 0, 0);
		graphics.drawText("Loading...", 120, 112, 3);
	}
}
