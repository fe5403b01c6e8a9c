package jp.selrezo.dogujinla;

/**
 * Each scene method runs its own blocking loop on the shared GameView. Each loop iteration waits
 * 25 frame units, bumps countA and draws. The method returns only after it has set the next state.
 */
public class DialogueSelector {

	/**
	 * Plays state 431 until countA passes 4250, then starts a battle with slotJ = 36.
	 */
	public static void playIntroScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.changeState(431);
        // Unless eventProgress[33] is 47, countA starts at 4050. The loop then ends after 201
        // iterations, and the countA == 3150 branch never fires. Actor 1 is placed here because
        // that branch would otherwise be the only place that sets it.
        if (view.gameData.eventProgress[33] != 47) {
            view.countA = 4050;
            view.gameData.actorX[1] = 16;
            view.gameData.actorY[1] = 15;
            view.gameData.actorDir[1] = 1;
            view.gameData.actorFrame[1] = 0;
            view.gameData.actorKind[1] = 36;
        } else {
            EventScript.processEvent(view);
        }
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // This is tested before the increment below. The extra countA++ means this branch
            // moves the counter by two, so the value 3151 is never seen.
            if (view.countA == 3150) {
                // flagN is raised while the window mode is 0 and the actor is moved, then lowered
                // after mode 1 is restored.
                view.flagN = true;
                MessageWindow.setWindowMode(view, 0);
                view.gameData.actorX[1] = 16;
                view.gameData.actorY[1] = 15;
                view.gameData.actorDir[1] = 1;
                view.gameData.actorFrame[1] = 0;
                view.gameData.actorKind[1] = 36;
                view.countA++;
                MessageWindow.setWindowMode(view, 1);
                view.flagN = false;
            }
            // The pre-increment makes the exit happen on the iteration where countA becomes 4251,
            // before drawFrame is called.
            if (++view.countA > 4250) {
                view.gameData.actorX[0] = -1;
                view.gameData.actorY[0] = -1;
                view.slotI = 0;
                view.slotJ = 36;
                view.slotK = 0;
                // loopCounter is read from levelExpTable using the slotJ and slotK set just above,
                // so these assignments must come first. The read also comes before resetBattle.
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.resetBattle(view);
                view.changeState(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
            view.drawFrame();
        }
    }
	/**
	 * With no skip path, this scene always runs 2050 iterations. Actor 1 is removed halfway
	 * through.
	 */
	public static void playMotherScene(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(432);
        view.gameData.actorX[0] = 15;
        view.gameData.actorY[0] = 14;
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // This is tested before the increment, so it fires once, on the iteration that starts
            // with countA at 1025.
            if (view.countA == 1025) {
                view.gameData.actorX[1] = -1;
                view.gameData.actorY[1] = -1;
            }
            if (++view.countA >= 2050) {
                view.pendingState = 0;
                view.flagE = false;
                // processEvent runs after pendingState and flagE are cleared and before the town
                // screen opens. Each dialogue line below is shown and then held by
                // pauseAndRefresh.
                EventScript.processEvent(view);
                GameRules.openScreenWithMessage(view, "街に帰りました。");
                MessageWindow.clearMessage(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「母さん…俺は、母さんと\n" + "たとえ血がつながってなくても」";
                // State 97 is set once, before the first pause. The later lines only swap the face
                // icon and text.
                view.changeState(97);
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[1], view.hpValue), 0);
                view.textA = String.valueOf(GameRules.getUnitName(view, 1)) + "「…お前は赤ん坊の頃、\n店の前に捨てられていたの。\n" + "でも、" + view.gameData.playerName + "はいつまでも私の子よ。\n" + "それは全く変わらないからね」";
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「母さん…俺は父さんの仇を\n" + "討つよ。仇というだけでなく、あんな\n" + "奴を放っておくのは世のために\n" + "ならないから」";
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[1], view.hpValue), 0);
                view.textA = String.valueOf(GameRules.getUnitName(view, 1)) + "「仇討ちなんかしてほしくない\n" + "けど…お前がそうしたいと思うなら。\n" + "商売はリスクが伴うものってお父さんも\n" + "よく言ってたね…」";
                EventScript.pauseAndRefresh(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「しかし三将軍…" + GameData2.enemyNamesByType[35][0] + "の\n" + "てがかりは俺にはない…剣術の国の\n" + "王は何かつかんだだろうか？\n" + "行ってみるかな」";
                EventScript.pauseAndRefresh(view);
                view.changeState(10);
                return;
            }
            view.drawFrame();
        }
    }
	/**
	 * Draws for 750 iterations. On the 751st it starts a battle with slotJ = 34 without drawing.
	 */
	public static void playTimedTransition(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.changeState(677);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            if (++view.countA <= 750) {
                view.drawFrame();
            } else {
                view.slotI = 0;
                view.slotJ = 34;
                view.slotK = 0;
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.resetBattle(view);
                view.changeState(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
        }
    }
	public static void playFatherInquiry(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(678);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // The exit test comes before the 750 check, so the counter must be incremented first.
            // Actor 0 is moved on the iteration where countA becomes 750.
            if (++view.countA >= 2000) {
                view.pendingState = 0;
                view.flagE = false;
                EventScript.processEvent(view);
                GameRules.openScreenWithMessage(view, "街に帰りました。");
                MessageWindow.clearMessage(view);
                MessageWindow.showText(view, GameRules.getItemIcon(view, TextTable.faceNames[0], view.hpValue), 0);
                view.textA = String.valueOf(view.gameData.playerName) + "「結局、親父の仇では\n" + "無かった…また剣術の国の王に\n" + "情報を聞きに行くか」";
                view.changeState(97);
                return;
            }
            if (view.countA == 750) {
                view.gameData.actorX[0] = 0;
                view.gameData.actorY[0] = 0;
            }
            view.drawFrame();
        }
    }
	/**
	 * Same pattern as playIntroScene, but the skip value is 55 and battle slotJ is 35. flagB is
	 * cleared before the state change.
	 */
	public static void playMapChangeScene(GameView view) {
        view.countA = 0;
        view.messageTimer = 0;
        view.flagB = false;
        view.changeState(440);
        // When countA starts at 4050, the actor events at 2749 and 3750 are both skipped.
        if (view.gameData.eventProgress[33] != 55) {
            view.countA = 4050;
        } else {
            EventScript.processEvent(view);
        }
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            // This is tested before the increment, so actor 1 appears on the iteration that starts
            // at 2749. It is removed at 3750.
            if (2749 == view.countA) {
                view.gameData.actorX[1] = 16;
                view.gameData.actorY[1] = 11;
                view.gameData.actorDir[1] = 1;
                view.gameData.actorFrame[1] = 0;
                view.gameData.actorKind[1] = 33;
            }
            if (3750 == view.countA) {
                view.flagN = true;
                MessageWindow.setWindowMode(view, 0);
                view.gameData.actorX[1] = -1;
                view.gameData.actorY[1] = -1;
                MessageWindow.setWindowMode(view, 1);
                view.flagN = false;
            }
            if (++view.countA > 4250) {
                view.slotI = 0;
                view.slotJ = 35;
                view.slotK = 0;
                view.loopCounter = GameData2.levelExpTable[view.slotJ][view.slotK];
                BattleEngine.resetBattle(view);
                view.changeState(65);
                view.pendingState = 0;
                view.flagE = false;
                return;
            }
            view.drawFrame();
        }
    }
	/**
	 * Runs two phases. The first plays state 441 for 1000 iterations. The second plays state 442
	 * after a window redraw and a sound.
	 */
	public static void playStreetReturnScene(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(441);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            if (view.countA == 275) {
                view.gameData.actorX[0] = 0;
                view.gameData.actorY[0] = 0;
            }
            if (++view.countA >= 1000) {
                break;
            }
            view.drawFrame();
        }
        MessageWindow.setWindowMode(view, 0);
        MessageWindow.drawWindow(view, 128, 0);
        view.playSound2(5);
        view.changeState(442);
        view.countA = 0;
        MessageWindow.setWindowMode(view, 1);
        // pendingState is cleared here, so the second loop can exit only after something else sets
        // it to a nonzero value. It also needs at least 650 iterations.
        view.pendingState = 0;
        while (true) {
            MessageWindow.waitFrames(view, 25);
            // The second loop does not increment countB.
            if (++view.countA >= 650 && view.pendingState != 0) {
                EventScript.processEvent(view);
                view.pendingState = 0;
                view.flagE = false;
                GameRules.openScreenWithMessage(view, "自分の街に帰りました。");
                return;
            }
            view.drawFrame();
        }
    }
	/**
	 * A fixed 2100-iteration scene with no mid-scene events.
	 */
	public static void playReturnToStreet(GameView view) {
        MessageWindow.setWindowMode(view, 0);
        view.textA = "";
        view.countA = 0;
        view.changeState(450);
        MessageWindow.setWindowMode(view, 1);
        while (true) {
            MessageWindow.waitFrames(view, 25);
            view.countB++;
            if (++view.countA >= 2100) {
                view.pendingState = 0;
                view.flagE = false;
                EventScript.processEvent(view);
                GameRules.openScreenWithMessage(view, "街に帰りました…");
                return;
            }
            view.drawFrame();
        }
    }
	/**
	 * Runs without a loop. Each credit page waits 10000 units between window mode toggles.
	 */
	public static void playEndingCredits(GameView view) {
        // masterNames is indexed by hpValue, so hpValue must be a valid index here.
        view.textA = TextTable.masterNames[view.hpValue] + "「ついに全て達成じゃ！\n" + "最難関の試練をクリアできたのう。\n" + "私の体調も心なしかよくなったような」\n" + view.gameData.playerName + "「それは良かったです」";
        view.drawFrame();
        MessageWindow.clearMessage(view);
        MessageWindow.setWindowMode(view, 0);
        view.changeState(443);
        view.textA = "- 道具屋の人生 -\n\n" + "開発スタッフ";
        MessageWindow.setWindowMode(view, 1);
        view.playSound2(5);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "企画\n\nサンプル工房";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "イラスト\n\n架空花子";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "ドット絵\n\n架空次郎";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        view.textA = "プログラム\n\nサンプル工房";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.waitFrames(view, 10000);
        MessageWindow.setWindowMode(view, 0);
        // The final credit page has no waitFrames call, so clearMessage follows immediately.
        view.textA = "(C)サンプル工房\n\nThank You For Playing!";
        MessageWindow.setWindowMode(view, 1);
        MessageWindow.clearMessage(view);
        MessageWindow.setWindowMode(view, 0);
        view.textA = TextTable.masterNames[view.hpValue] + "「今後も頑張ってください。\n" + "私はもう試練を思いつくことは\n" + "できませんが…ゲホゲホ」";
        // State 97 is set before the window is reopened and sound 0 plays. State 10 is set last,
        // after the message is cleared.
        view.changeState(97);
        MessageWindow.setWindowMode(view, 1);
        view.playSound2(0);
        MessageWindow.clearMessage(view);
        view.changeState(10);
    }
}
