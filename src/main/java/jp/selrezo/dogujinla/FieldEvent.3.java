package jp.selrezo.dogujinla;

public class FieldEvent {

	/**
	 * Dispatches a talk command on the selected person: hpValue is that person's index and
	 * musicMode picks the command (0 sell, 1 buy, 2 rent a room or evict, 3 collect rent, 4
	 * propose). Every path ends by setting a state with a message in textA or opening a follow-up
	 * screen.
	 */
	public static void handleTalk(GameView gv) {
		// A negative index would fail on the names lookup below, so the method logs and returns
		// without changing state.
		if (gv.hpValue < 0) {
			System.out.println("irai_normal_man error!!");
			return;
		}
		String name = TextTable.names[gv.hpValue];
		switch(gv.musicMode) {
		case 0://売る:_____________________________________________________________
			if (GameRules.countOwned(gv,0, false)==0) {
				//売るものが何もなければ却下：
				gv.textA = "売るアイテムがありません。";
				gv.changeState(90);
				break;
			}
			GameRules.updateVisitorCount(gv, 0);
			gv.changeState(55);
			break;
		case 1://買う:_____________________________________________________________
			int itCount = GameRules.countOwned(gv, gv.hpValue, false);
			if (itCount==0) {
				//買えるもの無し：
				gv.textA = "買えるアイテムがありません。";
				gv.changeState(90);
				break;
			}
			if (gv.cells[0].funds[0]==0) {
				//資金が足りない：
				gv.textA = "買うお金を持っていません。";
				gv.changeState(90);
				break;
			}
			GameRules.updateVisitorCount(gv, gv.hpValue);
			gv.changeState(57);
			break;
		case 2://部屋を借りる:_____________________________________________________
			if (gv.gameData.flags[29]==gv.hpValue || gv.gameData.flags[30]==gv.hpValue) {
				//婚約者/結婚相手だったら：断る
				gv.textA = "家族に部屋は貸せません。";
				gv.changeState(90);
				break;
			}
			// An occupied room (params[22] >= 3) turns this command into an eviction, and the
			// tenant checks below are skipped.
			if (gv.cells[gv.hpValue].params[22]>=3) {
				//入居済みなら退去させる：
				if (gv.cells[gv.hpValue].params[24]>0 ) {
					//家賃滞納者の場合は滞納分を帳消しに：
					gv.textA = gv.gameData.playerName+"「家賃払わないなら\n出て行ってくれませんか？」\n"+name+"「ひょえーごめんなさい！\nすぐ出て行きますぅ」";
					gv.cells[gv.hpValue].params[24] = 0;
				} else if (GameRules.isSellable(gv,gv.hpValue)) {
					gv.textA = gv.gameData.playerName+"「今すぐ部屋から\n出て行って下さい」\n"+name+"「なんだよ急に！くそっ」";
				} else {
					gv.textA = gv.gameData.playerName+"「今すぐ部屋から\n出て行って下さい」\n"+name+"「そんな…ひどい」";
				}
				// The job is released and params 3, 0 and 1 are reset before the unit refresh, so
				// the refresh sees the person with no job or slot.
				GameRules.releaseJob(gv, gv.hpValue);
				gv.changeState(92);
				gv.drawFrame();
				MessageWindow.refresh(gv);
				GameRules.flashScreen(gv,gv.hpValue);
				gv.cells[gv.hpValue].params[3] = 0;
				gv.cells[gv.hpValue].params[0] = -1;
				gv.cells[gv.hpValue].params[1] = -1;
				gv.changeState(10);
				GameRules.updateUnitsAndSlots(gv,true);
				break;
			}
			//ここから部屋を貸せる相手かどうか判定：
			switch(gv.hpValue) {
			case 6:case 7:case 8:
				gv.textA = "その人はこの街の住人のため、\n部屋は貸せません。";
				gv.changeState(92);
				break;
			case 13:
				gv.textA = "その人はお勤めがあるため、\n部屋は貸せません。";
				gv.changeState(92);
				break;
			case 54:
				gv.textA = name+"「ここで武道会を開催する\nほうが儲かるからのう、\nふぉっふぉっふぉ」";
				gv.changeState(97);
				break;
			case 73:
				gv.textA = name+"「部屋？大空を舞う\nこの神鳥にとって、部屋など\n無用！！」";
				gv.changeState(97);
				break;
			case 114:
				gv.textA = name+"「わ、私はお米を作りたい\nからダメです！」";
				gv.changeState(97);
				break;
			default:
				if (TextTable.jobs[gv.hpValue]==82) {
					gv.textA = name+"「オラはは畑があるべな。\n引っ越す気はねーんだ」";
					gv.changeState(97);
					break;
				}
				if (gv.gameData.flags[25]!=0) {
					gv.textA = "自分の街で依頼して下さい。";
					gv.changeState(90);
					break;
				}
				if (TextTable.unlockProgress[gv.hpValue]==999) {
					gv.textA = name+"は重要な役割があるため、\n部屋を貸すことが出来ません。";
					gv.changeState(92);
					break;
				}
				// Story progress must strictly exceed the person's unlock value. Equality still
				// refuses.
				if (gv.gameData.flags[33]<=TextTable.unlockProgress[gv.hpValue]) {
					//ストーリーが進むまでは引っ越さない：
					if (GameRules.isSellable(gv,gv.hpValue)) {
						gv.textA = name+"「部屋か…興味あるけど、\n今はちょっと忙しくて引っ越せない。\nいずれまた声をかけてくれよ」";
					} else {
						gv.textA = name+"「部屋ねえ。興味あるけど\nでも、今は引越しする暇ないわ。\nいずれまた声をかけてね」";
					}
					gv.changeState(97);
					break;
				}
				if (gv.cells[gv.hpValue].params[3] ==4) {
					gv.textA = gv.gameData.playerName+"「部屋を借りませんか？」\n"+name+"「うーん。考えとく。\nまた明日、声をかけてください」";
					gv.changeState(97);
					break;
				}
				// Clears score and lives before opening the rental dialog with state 19.
				gv.score = 0;
				gv.lives = 0;
				MessageWindow.open(gv,127,0);
				gv.changeState(19);
				break;
			}
			break;
			//_____________________________________________________
		case 3://家賃を取り立てる：
			if (gv.cells[gv.hpValue].params[24]==0) {
				//家賃滞納していなければ：
				gv.textA = "その人は家賃滞納していません。";
				gv.changeState(90);
				break;
			}
			//滞納している家賃算出
			gv.slotA = gv.cells[gv.hpValue].params[24];
			// This branch is only reached when params[24] is nonzero, so the increment only
			// matters for a value that is zero here.
			if (gv.slotA==0) gv.slotA++;
			//現金が足りない場合は手持ち分だけ：
			if (gv.slotA>gv.cells[gv.hpValue].funds[0]) gv.slotA = gv.cells[gv.hpValue].funds[0];
			if (gv.slotA>0) {
				//滞納している家賃を支払える場合：
				gv.cells[gv.hpValue].params[24]-=gv.slotA;
				gv.cells[gv.hpValue].funds[0]-=gv.slotA;
				GameRules.changeMoney(gv,gv.slotA);
				if (gv.cells[gv.hpValue].params[24]>0) {
					//数回に分けて支払い：
					gv.textA = name+"「"+gv.slotA+"Gで勘弁を。\nこれしか手持ち無くて」\n"+gv.gameData.playerName+"「";
					// A flags[143] value of 1 or less selects the first of the two phrasings for
					// the player's reply, and the same test picks the phrasing in each rent
					// branch.
					if (gv.gameData.flags[143]<=1) {
						gv.textA = gv.textA + "しょうがないなぁ。\n次は全部払ってくださいよ？」";
					}else{
						gv.textA = gv.textA + "しょうがないわね。\n次は全部払いなさいよ！」";
					}
				} else {
					//滞納家賃全額回収：
					gv.textA = name+"「"+gv.slotA+"Gですね、\n支払い遅れてすみません」\n"+gv.gameData.playerName+"「";
					if (gv.gameData.flags[143]<=1) {
						gv.textA = gv.textA + "はい、どうもね。\n次は遅れずに払ってくださいよ」";
					}else{
						gv.textA = gv.textA + "ありがとね。\n次は遅れないでください」";
					}
				}
				GameRules.addMoney(gv,1);
			} else {
				//金無い：
				gv.textA = name+"「すみません。\nお金無いです」\n"+gv.gameData.playerName+"「";
				if (gv.gameData.flags[143]<=1) {
					gv.textA = gv.textA + "ボランティアで\nやってるんじゃないんだけどね」";
				}else{
					gv.textA = gv.textA + "困るわねー。\nちゃんと用意してくださいね」";
				}
			}
			gv.changeState(97);
			break;
			//_____________________________________________________
		case 4://婚約/結婚：
			// A reserved person can only be proposed to if they are already the fiancé(e) in
			// flags[29].
			if (GameRules.isReserved(gv,gv.hpValue) && gv.gameData.flags[29]!=gv.hpValue) {
				//家族とは結婚できない：
				gv.textA = "家族と結婚できるわけない"+"でしょ！";
				gv.changeState(90);
				break;
			}
			if (gv.gameData.flags[143]<=1 && GameRules.isSellable(gv,gv.hpValue)) {
				gv.textA = name+"「なんと！この俺が\n好きだと言うのか！？\nそ、それはいかん。もう一度、\n考えてみるんだ」";
				gv.changeState(97);
				break;
			}
			if (gv.gameData.flags[143]>1 && !GameRules.isSellable(gv,gv.hpValue)) {
				gv.textA = name+"「わ、私と結婚したいの？\n…ごめんなさい、私、そっち系の\n人じゃないのよ…」";
				gv.changeState(97);
				break;
			}
			// The listed indices get their own refusal line with state 97. Any other key-role
			// person gets only the system notice with state 92. textA is nulled first so the two
			// cases can be told apart.
			if (TextTable.unlockProgress[gv.hpValue]==999 || GameRules.isExempt(gv,gv.hpValue)) {
				//重要な役割のある人は結婚できない：
				gv.textA = null;
				switch(gv.hpValue) {
				case 35:
					gv.textA = name+"「"+"聞くだけのことは聞いたわ。"+"\n消えなさい」\n";
					break;
				case 54:
					gv.textA = name+"「"+"わしの金目当てか？"+"\n貴様にはやらん！」\n";
					break;
				case 73:
					gv.textA = name+"「"+"我と結ばれることは"+"\n叶わぬ…」\n";
					break;
				case 114:
					gv.textA = name+"「"+"わ、私はお米を愛して"+"\nいるの！誰かたすけてー！」\n";
					break;
				case 146:
					gv.textA = name+"「"+"ウェヒッ！？…わ、私、"+"\n魔法少女として修業したいから…」\n";
					break;
				case 14:case 63:case 64:case 222:
					gv.textA = name+"「"+"オラの恋人は畑なんだべ…」\n";
					break;
				}
				if (gv.textA != null) {
					gv.textA = gv.textA + name + "は重要な役割があるため、\n友好度を上げても結婚はできません。";
					gv.changeState(97);
					break;
				}
				gv.textA = name + "は重要な役割があるため、\n友好度を上げても結婚はできません。";
				gv.changeState(92);
				
				break;
			}
			if (gv.gameData.flags[33]<=36) {
				gv.textA = gv.gameData.playerName+"「結婚か…俺にはまだ早いな。"+"\n独身貴族を楽しむぜ」\n"+"今はまだプロポーズできません。";
				gv.changeState(92);
				break;
			}
			// Someone with params[23] > 0 refuses unless flags[64] is 10. flags[29] == -1 means
			// there is no current fiancé(e).
			if (gv.cells[gv.hpValue].params[23]>0 && gv.gameData.flags[64]!=10){
				if (GameRules.isSellable(gv,gv.hpValue)) {
					if (gv.gameData.flags[29]==-1) {
						gv.textA = name+"「今更何言ってんだ！？"+"\nお前とはもう終わったんだよ！」";
						gv.changeState(97);
						break;
					}
					gv.textA = name+"「いい加減にしろ！"+"\n"+TextTable.names[gv.gameData.flags[29]]+"の奴がいるだろ？」";
					gv.changeState(97);
					break;
				} else {
					if (gv.gameData.flags[29]==-1) {
						gv.textA = name+"「は？何のつもり？"+"\nよりを戻そうとしても無駄よ！」";
						gv.changeState(97);
						break;
					} else {
						gv.textA = name+"「いい加減にして！"+"\n"+TextTable.names[gv.gameData.flags[29]]+"さんがいるでしょ？」";
						gv.changeState(97);
						break;
					}
				}
			}
			// A different fiancé(e) already exists, so the player is asked about divorce before
			// anything else.
			if (gv.gameData.flags[29]!=-1 && gv.hpValue!=gv.gameData.flags[29]) {
				//選択したのと違う人の婚約者が既にいる場合：
				gv.textA = TextTable.names[gv.gameData.flags[29]]+"とまず離婚する必要が\nありますが…するの？";
				gv.changeState(92);
				break;
			}
			if (gv.gameData.flags[33]<=TextTable.unlockProgress[gv.hpValue]) {
				//ストーリーが進むまでは結婚できない：
				gv.textA = name+"は今は結婚できません。\nストーリーが進んだら申し込んで\nみましょう。";
				gv.changeState(97);
				break;
			}
			// Proposing to the current fiancé(e) goes to the wedding (state 131) only when they
			// are in state 11. The amount is params[9] × 20, capped at 5000; for example, 300
			// gives 6000, which is capped to 5000.
			if (gv.gameData.flags[29]==gv.hpValue) {
				if (gv.cells[gv.gameData.flags[29]].params[3]!=11) {
					gv.textA = name+"「！？ち、ちょっと、\n今は忙しいから待って、\n家に帰ってから話してよ」";
					gv.changeState(97);
					break;
				}
				gv.musicMode = 1;
				gv.amount = gv.cells[gv.hpValue].params[9]*20;
				if (gv.amount>5000) gv.amount = 5000;
				gv.changeState(131);
				break;
			}
			DialogueSelector.handleProposal(gv);
			break;
		}
	}

}
