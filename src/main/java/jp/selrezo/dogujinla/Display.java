/*
 * Fills GameView.images once through setup and replaces GameView.bitmap on each showAt call, with
 * both going through load to decode Android drawables. IMAGE_IDS and PICTURE_IDS map game numbers
 * to resource ids by array position, so their order is the numbering the drawing code relies on,
 * and each row's trailing number is the index of its first entry. portraitOffsets is sized from
 * PICTURE_IDS so that every showAt number has an offset. load decodes each drawable at the file's
 * own pixel size and doubles it without filtering, so every bitmap comes out twice its file size
 * with hard pixel edges.
 */
package jp.selrezo.dogujinla;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 画像の読み込み。GameView.images[] に地図のタイル・人物と敵の歩行画像・小物を、
 * GameView.bitmap に顔・敵・場面の絵を読み込む(描画は2倍の解像度で読むので、読み込み時に2倍にする)。
 * 絵は仮のもの(種類ごとの単色の図形)で、番号と drawable の対応は描画側の使い方から決めたもの。
 */
public class Display {

	/**
	 * images[] の番号ごとの drawable。0〜76は地図のタイル番号(GameRules.charToCode)、
	 * 人物・敵の番号(TextTable.unitKinds、GameData2.enemyGraphicIds)は16×16の4コマを横に並べた画像、
	 * 25は16コマの水、78はカーソル、101は印、106は硬貨、122〜127と95は外の地図。
	 */
	public static final int[] IMAGE_IDS = {
		R.drawable.kusa, R.drawable.yuka, R.drawable.kabe, R.drawable.kabe_f, R.drawable.counter1, R.drawable.wood,	// 0
		R.drawable.kabe_f_yuki, R.drawable.counter2, R.drawable.hana, R.drawable.tubo, R.drawable.kabe_yuki, R.drawable.mandora,	// 6
		R.drawable.kusa2_fall, R.drawable.kusa_ana_f, R.drawable.bed, R.drawable.kusa_ana_w, R.drawable.kusa_fall, R.drawable.kusa_winter,	// 12
		R.drawable.azuki, R.drawable.corn, R.drawable.tomato_ki, R.drawable.ninjin, R.drawable.kusa2_winter, R.drawable.kusa2,	// 18
		R.drawable.book, R.drawable.fumi, R.drawable.bread_n, R.drawable.closet, R.drawable.death_d, R.drawable.gyokuza,	// 24
		R.drawable.hatake1, R.drawable.kabe_hata, R.drawable.kabe_mado, R.drawable.hatake2, R.drawable.hkage, R.drawable.inn,	// 30
		R.drawable.isu, R.drawable.iwa, R.drawable.jyuji, R.drawable.jyutan, R.drawable.kagu_bonsai, R.drawable.kagu_danro,	// 36
		R.drawable.kagu_kamado, R.drawable.kagu_piano, R.drawable.counter3, R.drawable.table, R.drawable.table_d1, R.drawable.table_d2,	// 42
		R.drawable.table_d3, R.drawable.table_ryo, R.drawable.kagu_saboten, R.drawable.kagu_sofa, R.drawable.kagu_yofuku, R.drawable.kaji,	// 48
		R.drawable.dai, R.drawable.kanban_d, R.drawable.kinun, R.drawable.tamanegi, R.drawable.kokuban_c, R.drawable.kokuban_l,	// 54
		R.drawable.kokuban_r, R.drawable.ichigo, R.drawable.bread, R.drawable.kagu_oven, R.drawable.budou, R.drawable.koumyaku,	// 60
		R.drawable.kyokai_c, R.drawable.kyokai_l, R.drawable.kyokai_r, R.drawable.m_thunder, R.drawable.meid_kan, R.drawable.nae,	// 66
		R.drawable.haka, R.drawable.onsen, R.drawable.rouya, R.drawable.ryuzetsu, R.drawable.seibo, R.drawable.h_hito,	// 72
		R.drawable.cursor, R.drawable.h_child_f, R.drawable.h_child_f2, R.drawable.h_child_f2_old, R.drawable.h_child_f2_otona, R.drawable.e_akuhomu,	// 78
		R.drawable.h_child_f_old, R.drawable.e_ankokumaho, R.drawable.h_child_f_otona, R.drawable.kusa_ana, R.drawable.e_artema, R.drawable.h_child_m,	// 84
		R.drawable.h_child_m_old, R.drawable.sekizo, R.drawable.d_yuka, R.drawable.d_yuka2, R.drawable.d_kabe, R.drawable.kodai_d,	// 90
		R.drawable.d_kabe2, R.drawable.d_ana, R.drawable.gate, R.drawable.baby, R.drawable.h_child_m_otona, R.drawable.star,	// 96
		R.drawable.e_behimos, R.drawable.e_cris, R.drawable.e_damon, R.drawable.h_daijin, R.drawable.coin, R.drawable.h_daison,	// 102
		R.drawable.h_girl, R.drawable.h_girl_child, R.drawable.h_girl_j, R.drawable.e_death, R.drawable.e_denmaho, R.drawable.e_dragon,	// 108
		R.drawable.e_efreet, R.drawable.e_eriza, R.drawable.h_girl_old, R.drawable.e_eva, R.drawable.e_fubuki, R.drawable.h_heishi,	// 114
		R.drawable.h_heitai, R.drawable.h_hito_child, R.drawable.fkusa, R.drawable.foka, R.drawable.ftree, R.drawable.fyama,	// 120
		R.drawable.fshiro, R.drawable.fmachi, R.drawable.h_hito_j, R.drawable.h_hito_old, R.drawable.h_homu, R.drawable.e_gema,	// 126
		R.drawable.h_jyoou, R.drawable.h_jyoou_child, R.drawable.hiku1, R.drawable.hiku2, R.drawable.shiawase, R.drawable.h_kama,	// 132
		R.drawable.h_kanesen, R.drawable.h_kenpouka_f, R.drawable.h_kenpouka_m, R.drawable.h_kishi_f, R.drawable.h_kishi_m, R.drawable.h_kuno,	// 138
		R.drawable.e_girugame, R.drawable.h_kyojyu, R.drawable.e_hako, R.drawable.e_hart, R.drawable.e_hinotori, R.drawable.e_hone,	// 144
		R.drawable.e_ika, R.drawable.e_kagaku, R.drawable.e_killer, R.drawable.e_kmachine, R.drawable.d_kabe3, R.drawable.shutter,	// 150
		R.drawable.h_maho_f, R.drawable.h_maho_f_otona, R.drawable.h_maho_m, R.drawable.h_majyo, R.drawable.h_meid, R.drawable.h_meka_f,	// 156
		R.drawable.h_meka_m, R.drawable.slot, R.drawable.e_knight, R.drawable.e_kyozin, R.drawable.e_leviathan, R.drawable.e_mado,	// 162
		R.drawable.e_maou_neo, R.drawable.e_morbor, R.drawable.e_omega, R.drawable.e_pengin, R.drawable.e_riponia, R.drawable.h_musuka,	// 168
		R.drawable.soukidan, R.drawable.suitama, R.drawable.h_ninja, R.drawable.h_nirusuou, R.drawable.h_noumin, R.drawable.h_noumin_j,	// 174
		R.drawable.h_onesan, R.drawable.h_ousama, R.drawable.h_ousama_child, R.drawable.h_ousama_young, R.drawable.h_pafupafu, R.drawable.h_pisaro,	// 180
		R.drawable.h_prince, R.drawable.h_princess, R.drawable.h_rakusesu, R.drawable.e_robot, R.drawable.h_renkin, R.drawable.h_renkin_child,	// 186
		R.drawable.h_rozaro, R.drawable.h_samurai, R.drawable.h_senshi_f, R.drawable.h_senshi_m, R.drawable.h_smith, R.drawable.h_soryo_f,	// 192
		R.drawable.h_soryo_m, R.drawable.h_syo_other, R.drawable.h_syogun_f, R.drawable.e_salamander, R.drawable.e_seiuchi, R.drawable.e_sirokuma,	// 198
		R.drawable.sushi, R.drawable.syakkin, R.drawable.tainou, R.drawable.takara, R.drawable.ted_d, R.drawable.torofy,	// 204
		R.drawable.kabe_f_maou, R.drawable.kabe_hata_maou, R.drawable.kabe_maou, R.drawable.torozou, R.drawable.zaimoku, R.drawable.fkusa_f,	// 210
		R.drawable.fkusa_w, R.drawable.foka_f, R.drawable.foka_w, R.drawable.h_syogun_m, R.drawable.fshiro_f, R.drawable.fshiro_w,	// 216
		R.drawable.ftree_f, R.drawable.ftree_w, R.drawable.furo, R.drawable.fyama_f, R.drawable.e_siten_f, R.drawable.e_siten_g,	// 222
		R.drawable.e_siten_h, R.drawable.e_siten_k, R.drawable.e_slime_f, R.drawable.h_syonin, R.drawable.h_syonin_child, R.drawable.e_slime_k,	// 228
		R.drawable.e_slime_m, R.drawable.h_syonin_father, R.drawable.h_syonin_old, R.drawable.h_takada, R.drawable.h_teri, R.drawable.e_taiho,	// 234
	};

	/**
	 * showAt の番号ごとの drawable。顔と敵の絵(GameRules.getItemIcon、GameData2.enemyLevelIds)、
	 * 97はオープニング、126はタイトル、127は建設の地図、128はエンディング、129は全体の地図。
	 */
	public static final int[] PICTURE_IDS = {
		R.drawable.p_child_f2_otona, R.drawable.p_child_f_old, R.drawable.p_child_f_otona, R.drawable.p_child_m_old, R.drawable.p_child_m_otona, R.drawable.p_childf,	// 0
		R.drawable.p_daijin, R.drawable.p_emmy, R.drawable.p_girl, R.drawable.p_girl_child, R.drawable.p_girl_old, R.drawable.p_girlj,	// 6
		R.drawable.p_heishi, R.drawable.p_heitai, R.drawable.p_hime, R.drawable.p_hito, R.drawable.p_hito_child, R.drawable.p_hito_old,	// 12
		R.drawable.p_androf, R.drawable.p_hitoj, R.drawable.p_homu, R.drawable.p_jyoou, R.drawable.p_jyoou_child, R.drawable.p_kama,	// 18
		R.drawable.p_kanesen, R.drawable.p_kenpouka_f, R.drawable.p_kenpouka_m, R.drawable.p_androm, R.drawable.p_arutema, R.drawable.p_kishi_f,	// 24
		R.drawable.p_kishi_m, R.drawable.p_kyojyu, R.drawable.p_maho, R.drawable.p_maho_f_otona, R.drawable.p_mahof, R.drawable.p_majo,	// 30
		R.drawable.p_meid, R.drawable.p_musuka, R.drawable.p_ninja, R.drawable.p_ninjaf, R.drawable.p_nirusuou, R.drawable.p_noum,	// 36
		R.drawable.p_noumj, R.drawable.p_osensi, R.drawable.p_behimos, R.drawable.p_devil, R.drawable.p_dora, R.drawable.p_dra,	// 42
		R.drawable.p_efleet, R.drawable.p_elemeza, R.drawable.p_eruza, R.drawable.p_eva, R.drawable.p_fubuki, R.drawable.p_gai,	// 48
		R.drawable.p_geru, R.drawable.p_giga, R.drawable.p_hira, R.drawable.p_ika, R.drawable.p_osyogun, R.drawable.p_ou,	// 54
		R.drawable.p_ouji, R.drawable.p_ousama_child, R.drawable.p_ousama_young, R.drawable.p_pisaro, R.drawable.p_renkin_child, R.drawable.p_rori,	// 60
		R.drawable.p_rozaro, R.drawable.p_samu, R.drawable.p_sensi, R.drawable.p_souf, R.drawable.p_soum, R.drawable.p_syo,	// 66
		R.drawable.p_syo_child, R.drawable.p_syo_old, R.drawable.p_syogun, R.drawable.p_syon, R.drawable.p_syonin_father, R.drawable.p_syoy,	// 72
		R.drawable.p_teri, R.drawable.p_yamucha, R.drawable.p_yusya, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito,	// 78
		R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito,	// 84
		R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_hito, R.drawable.p_killer,	// 90
		R.drawable.p_hito, R.drawable.ev_opening, R.drawable.p_kmachine, R.drawable.p_knight, R.drawable.p_kra, R.drawable.p_kuma,	// 96
		R.drawable.p_kuro, R.drawable.p_levia, R.drawable.p_mad, R.drawable.p_mado, R.drawable.p_hito, R.drawable.p_maou,	// 102
		R.drawable.p_morbor, R.drawable.p_omega, R.drawable.p_pen, R.drawable.p_salaman, R.drawable.p_saqu, R.drawable.p_seiuchi,	// 108
		R.drawable.p_sitenc, R.drawable.p_sitenf, R.drawable.p_sitenr, R.drawable.p_tank, R.drawable.p_tetsu, R.drawable.p_tonberi,	// 114
		R.drawable.p_tora, R.drawable.p_tori, R.drawable.p_usa, R.drawable.p_child, R.drawable.p_child_f2, R.drawable.p_child_f2_old,	// 120
		R.drawable.title_gamen, R.drawable.daiku_map, R.drawable.ev_ending, R.drawable.all_map,	// 126
	};

	/** 顔の絵の中の37×37の顔の位置(x,y)。showAt の番号ごと */
	public static final int[][] portraitOffsets = new int[PICTURE_IDS.length][];

	static {
		// Each index gets its own two-element array, so changing one entry's offset leaves every
		// other entry at 21, 8.
		for (int i = 0; i < portraitOffsets.length; i++) {
			portraitOffsets[i] = new int[] { 21, 8 };
		}
	}

	/** images[] を drawable から読み込む */
	public static void setup(GameView g, Resources res) {
		// The loop stops at the shorter of IMAGE_IDS and images, so surplus images slots keep
		// whatever they held and surplus ids are never loaded. An id of 0 is skipped, and a failed
		// decode stores null in that slot.
		for (int i = 0; i < IMAGE_IDS.length && i < g.images.length; i++) {
			if (IMAGE_IDS[i] != 0) {
				g.images[i] = load(res, IMAGE_IDS[i]);
			}
		}
	}

	/**
	 * 番号 t の絵を GameView.bitmap に読み込む。ofsy はどの呼び出しも0で、使わない。
	 */
	public static void showAt(GameView g, int t, int ofsy) {
		// An out-of-range number returns without touching bitmap, so the previous picture stays on
		// screen; with 130 entries, 129 is the last valid number.
		if (t < 0 || t >= PICTURE_IDS.length) {
			return;
		}
		// The previous bitmap is simply replaced, and a decode that fails leaves bitmap null.
		// Resources come from the view itself here, while setup receives them as an argument.
		g.bitmap = load(g.getResources(), PICTURE_IDS[t]);
	}

	/** 等倍で読み、描画の2倍の座標に合わせて2倍に拡大する */
	private static Bitmap load(Resources res, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inScaled false stops the density scaling BitmapFactory would otherwise apply, so src has
		// the file's own pixel size on every screen density.
		opts.inScaled = false;
		Bitmap src = BitmapFactory.decodeResource(res, id, opts);
		if (src == null) {
			return null;
		}
		// Passing filter false doubles by copying pixels, which keeps hard edges: a 64 by 16 strip
		// of four 16 by 16 frames becomes 128 by 32, and the cursor and tiles grow the same way.
		Bitmap big = Bitmap.createScaledBitmap(src, src.getWidth() * 2, src.getHeight() * 2, false);
		// createScaledBitmap can hand back the source itself when no resize is needed, so src is
		// recycled only when it is a separate bitmap. Otherwise the bitmap about to be returned
		// would be freed.
		if (big != src) {
			src.recycle();
		}
		return big;
	}
}
