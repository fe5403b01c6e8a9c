/*
 * Holds the game's item data as static tables read by an integer item id. ITEM_NAMES, ITEM_PRICES
 * and ITEM_EFFECTS each have 377 entries, so one id, 0 to 376, reads the same item's name, price
 * and effect record. ITEM_BASE_VALUES covers only ids 0 to 152. The short id arrays further down
 * pick out groups of items, such as crops, crystals and swords, by their ids. Nothing is computed
 * at run time: each public static final array is filled by its initializer when the class loads.
 * The lower-case fields at the end are extra names for the same array objects, and each ITEM_ID_
 * constant equals the number in its name.
 */
package jp.selrezo.dogujinla;

/**
 * アイテムデータテーブル
 */
public class ItemNames {
    /**
     * Each ITEM_ID_ constant is a compile-time constant whose value is the number in its name.
     * Java copies such values into every class that uses them, so changing one here also means
     * recompiling those classes. The declarations come in runs of 26 numbers that do not follow
     * numeric order, for example 22 to 47 and then 74 to 99, which does not change any value.
     */
    public static final int ITEM_ID_22 = 22;
    public static final int ITEM_ID_23 = 23;
    public static final int ITEM_ID_24 = 24;
    public static final int ITEM_ID_25 = 25;
    public static final int ITEM_ID_26 = 26;
    public static final int ITEM_ID_27 = 27;
    public static final int ITEM_ID_28 = 28;
    public static final int ITEM_ID_29 = 29;
    public static final int ITEM_ID_30 = 30;
    public static final int ITEM_ID_31 = 31;
    public static final int ITEM_ID_32 = 32;
    public static final int ITEM_ID_33 = 33;
    public static final int ITEM_ID_34 = 34;
    public static final int ITEM_ID_35 = 35;
    public static final int ITEM_ID_36 = 36;
    public static final int ITEM_ID_37 = 37;
    public static final int ITEM_ID_38 = 38;
    public static final int ITEM_ID_39 = 39;
    public static final int ITEM_ID_40 = 40;
    public static final int ITEM_ID_41 = 41;
    public static final int ITEM_ID_42 = 42;
    public static final int ITEM_ID_43 = 43;
    public static final int ITEM_ID_44 = 44;
    public static final int ITEM_ID_45 = 45;
    public static final int ITEM_ID_46 = 46;
    public static final int ITEM_ID_47 = 47;
    /**
     * Declared between the 47 run and the 74 run, but it holds 0, the index of 薬草 in ITEM_NAMES.
     */
    public static final int ITEM_ID_0 = 0;
    public static final int ITEM_ID_74 = 74;
    public static final int ITEM_ID_75 = 75;
    public static final int ITEM_ID_76 = 76;
    public static final int ITEM_ID_77 = 77;
    public static final int ITEM_ID_78 = 78;
    public static final int ITEM_ID_79 = 79;
    public static final int ITEM_ID_80 = 80;
    public static final int ITEM_ID_81 = 81;
    public static final int ITEM_ID_82 = 82;
    public static final int ITEM_ID_83 = 83;
    public static final int ITEM_ID_84 = 84;
    public static final int ITEM_ID_85 = 85;
    public static final int ITEM_ID_86 = 86;
    public static final int ITEM_ID_87 = 87;
    public static final int ITEM_ID_88 = 88;
    public static final int ITEM_ID_89 = 89;
    public static final int ITEM_ID_90 = 90;
    public static final int ITEM_ID_91 = 91;
    public static final int ITEM_ID_92 = 92;
    public static final int ITEM_ID_93 = 93;
    public static final int ITEM_ID_94 = 94;
    public static final int ITEM_ID_95 = 95;
    public static final int ITEM_ID_96 = 96;
    public static final int ITEM_ID_97 = 97;
    public static final int ITEM_ID_98 = 98;
    public static final int ITEM_ID_99 = 99;
    /**
     * This run, 48 to 73, is declared after the 74 to 99 run. Only the values matter, so
     * declaration order has no effect on lookups.
     */
    public static final int ITEM_ID_48 = 48;
    public static final int ITEM_ID_49 = 49;
    public static final int ITEM_ID_50 = 50;
    public static final int ITEM_ID_51 = 51;
    public static final int ITEM_ID_52 = 52;
    public static final int ITEM_ID_53 = 53;
    public static final int ITEM_ID_54 = 54;
    public static final int ITEM_ID_55 = 55;
    public static final int ITEM_ID_56 = 56;
    public static final int ITEM_ID_57 = 57;
    public static final int ITEM_ID_58 = 58;
    public static final int ITEM_ID_59 = 59;
    public static final int ITEM_ID_60 = 60;
    public static final int ITEM_ID_61 = 61;
    public static final int ITEM_ID_62 = 62;
    public static final int ITEM_ID_63 = 63;
    public static final int ITEM_ID_64 = 64;
    public static final int ITEM_ID_65 = 65;
    public static final int ITEM_ID_66 = 66;
    public static final int ITEM_ID_67 = 67;
    public static final int ITEM_ID_68 = 68;
    public static final int ITEM_ID_69 = 69;
    public static final int ITEM_ID_70 = 70;
    public static final int ITEM_ID_71 = 71;
    public static final int ITEM_ID_72 = 72;
    public static final int ITEM_ID_73 = 73;
    /**
     * Value 1 is the index of 薬草DX in ITEM_NAMES.
     */
    public static final int ITEM_ID_1 = 1;
    public static final int ITEM_ID_126 = 126;
    public static final int ITEM_ID_127 = 127;
    public static final int ITEM_ID_128 = 128;
    public static final int ITEM_ID_129 = 129;
    public static final int ITEM_ID_130 = 130;
    public static final int ITEM_ID_131 = 131;
    public static final int ITEM_ID_132 = 132;
    public static final int ITEM_ID_133 = 133;
    public static final int ITEM_ID_134 = 134;
    public static final int ITEM_ID_135 = 135;
    public static final int ITEM_ID_136 = 136;
    public static final int ITEM_ID_137 = 137;
    public static final int ITEM_ID_138 = 138;
    public static final int ITEM_ID_139 = 139;
    public static final int ITEM_ID_140 = 140;
    public static final int ITEM_ID_141 = 141;
    public static final int ITEM_ID_142 = 142;
    public static final int ITEM_ID_143 = 143;
    public static final int ITEM_ID_144 = 144;
    public static final int ITEM_ID_145 = 145;
    public static final int ITEM_ID_146 = 146;
    public static final int ITEM_ID_147 = 147;
    public static final int ITEM_ID_148 = 148;
    public static final int ITEM_ID_149 = 149;
    public static final int ITEM_ID_150 = 150;
    public static final int ITEM_ID_151 = 151;
    public static final int ITEM_ID_100 = 100;
    public static final int ITEM_ID_101 = 101;
    public static final int ITEM_ID_102 = 102;
    public static final int ITEM_ID_103 = 103;
    public static final int ITEM_ID_104 = 104;
    public static final int ITEM_ID_105 = 105;
    public static final int ITEM_ID_106 = 106;
    public static final int ITEM_ID_107 = 107;
    public static final int ITEM_ID_108 = 108;
    public static final int ITEM_ID_109 = 109;
    public static final int ITEM_ID_110 = 110;
    public static final int ITEM_ID_111 = 111;
    public static final int ITEM_ID_112 = 112;
    public static final int ITEM_ID_113 = 113;
    public static final int ITEM_ID_114 = 114;
    public static final int ITEM_ID_115 = 115;
    public static final int ITEM_ID_116 = 116;
    public static final int ITEM_ID_117 = 117;
    public static final int ITEM_ID_118 = 118;
    public static final int ITEM_ID_119 = 119;
    public static final int ITEM_ID_120 = 120;
    public static final int ITEM_ID_121 = 121;
    public static final int ITEM_ID_122 = 122;
    public static final int ITEM_ID_123 = 123;
    public static final int ITEM_ID_124 = 124;
    public static final int ITEM_ID_125 = 125;
    /**
     * Value 2 is the index of 超薬草 in ITEM_NAMES.
     */
    public static final int ITEM_ID_2 = 2;
    public static final int ITEM_ID_178 = 178;
    public static final int ITEM_ID_179 = 179;
    public static final int ITEM_ID_180 = 180;
    public static final int ITEM_ID_181 = 181;
    public static final int ITEM_ID_182 = 182;
    public static final int ITEM_ID_183 = 183;
    public static final int ITEM_ID_184 = 184;
    public static final int ITEM_ID_185 = 185;
    public static final int ITEM_ID_186 = 186;
    public static final int ITEM_ID_187 = 187;
    public static final int ITEM_ID_188 = 188;
    public static final int ITEM_ID_189 = 189;
    public static final int ITEM_ID_190 = 190;
    public static final int ITEM_ID_191 = 191;
    public static final int ITEM_ID_192 = 192;
    public static final int ITEM_ID_193 = 193;
    public static final int ITEM_ID_194 = 194;
    public static final int ITEM_ID_195 = 195;
    public static final int ITEM_ID_196 = 196;
    public static final int ITEM_ID_197 = 197;
    public static final int ITEM_ID_198 = 198;
    public static final int ITEM_ID_199 = 199;
    public static final int ITEM_ID_200 = 200;
    public static final int ITEM_ID_201 = 201;
    public static final int ITEM_ID_202 = 202;
    public static final int ITEM_ID_203 = 203;
    public static final int ITEM_ID_152 = 152;
    public static final int ITEM_ID_153 = 153;
    public static final int ITEM_ID_154 = 154;
    public static final int ITEM_ID_155 = 155;
    public static final int ITEM_ID_156 = 156;
    public static final int ITEM_ID_157 = 157;
    public static final int ITEM_ID_158 = 158;
    public static final int ITEM_ID_159 = 159;
    public static final int ITEM_ID_160 = 160;
    public static final int ITEM_ID_161 = 161;
    public static final int ITEM_ID_162 = 162;
    public static final int ITEM_ID_163 = 163;
    public static final int ITEM_ID_164 = 164;
    public static final int ITEM_ID_165 = 165;
    public static final int ITEM_ID_166 = 166;
    public static final int ITEM_ID_167 = 167;
    public static final int ITEM_ID_168 = 168;
    public static final int ITEM_ID_169 = 169;
    public static final int ITEM_ID_170 = 170;
    public static final int ITEM_ID_171 = 171;
    public static final int ITEM_ID_172 = 172;
    public static final int ITEM_ID_173 = 173;
    public static final int ITEM_ID_174 = 174;
    public static final int ITEM_ID_175 = 175;
    public static final int ITEM_ID_176 = 176;
    public static final int ITEM_ID_177 = 177;
    /**
     * Value 3 is the index of 毒消し草 in ITEM_NAMES.
     */
    public static final int ITEM_ID_3 = 3;
    public static final int ITEM_ID_230 = 230;
    public static final int ITEM_ID_231 = 231;
    public static final int ITEM_ID_232 = 232;
    public static final int ITEM_ID_233 = 233;
    public static final int ITEM_ID_234 = 234;
    public static final int ITEM_ID_235 = 235;
    public static final int ITEM_ID_236 = 236;
    public static final int ITEM_ID_237 = 237;
    public static final int ITEM_ID_238 = 238;
    public static final int ITEM_ID_239 = 239;
    public static final int ITEM_ID_240 = 240;
    public static final int ITEM_ID_241 = 241;
    public static final int ITEM_ID_242 = 242;
    public static final int ITEM_ID_243 = 243;
    public static final int ITEM_ID_244 = 244;
    public static final int ITEM_ID_245 = 245;
    public static final int ITEM_ID_246 = 246;
    public static final int ITEM_ID_247 = 247;
    public static final int ITEM_ID_248 = 248;
    public static final int ITEM_ID_249 = 249;
    public static final int ITEM_ID_250 = 250;
    public static final int ITEM_ID_251 = 251;
    public static final int ITEM_ID_252 = 252;
    public static final int ITEM_ID_253 = 253;
    public static final int ITEM_ID_254 = 254;
    public static final int ITEM_ID_255 = 255;
    public static final int ITEM_ID_204 = 204;
    public static final int ITEM_ID_205 = 205;
    public static final int ITEM_ID_206 = 206;
    public static final int ITEM_ID_207 = 207;
    public static final int ITEM_ID_208 = 208;
    public static final int ITEM_ID_209 = 209;
    public static final int ITEM_ID_210 = 210;
    public static final int ITEM_ID_211 = 211;
    public static final int ITEM_ID_212 = 212;
    public static final int ITEM_ID_213 = 213;
    public static final int ITEM_ID_214 = 214;
    public static final int ITEM_ID_215 = 215;
    public static final int ITEM_ID_216 = 216;
    public static final int ITEM_ID_217 = 217;
    public static final int ITEM_ID_218 = 218;
    public static final int ITEM_ID_219 = 219;
    public static final int ITEM_ID_220 = 220;
    public static final int ITEM_ID_221 = 221;
    public static final int ITEM_ID_222 = 222;
    public static final int ITEM_ID_223 = 223;
    public static final int ITEM_ID_224 = 224;
    public static final int ITEM_ID_225 = 225;
    public static final int ITEM_ID_226 = 226;
    public static final int ITEM_ID_227 = 227;
    public static final int ITEM_ID_228 = 228;
    public static final int ITEM_ID_229 = 229;
    /**
     * Holds 0, the same value as ITEM_ID_0, so both names select ITEM_NAMES[0] (薬草). A switch
     * cannot use both as case labels, because two case labels with the same constant value do not
     * compile.
     */
    public static final int ITEM_ID_0_ALT = 0;
    public static final int ITEM_ID_282 = 282;
    public static final int ITEM_ID_283 = 283;
    public static final int ITEM_ID_284 = 284;
    public static final int ITEM_ID_285 = 285;
    public static final int ITEM_ID_286 = 286;
    public static final int ITEM_ID_287 = 287;
    public static final int ITEM_ID_288 = 288;
    public static final int ITEM_ID_289 = 289;
    public static final int ITEM_ID_290 = 290;
    public static final int ITEM_ID_291 = 291;
    public static final int ITEM_ID_292 = 292;
    public static final int ITEM_ID_293 = 293;
    public static final int ITEM_ID_294 = 294;
    public static final int ITEM_ID_295 = 295;
    public static final int ITEM_ID_296 = 296;
    public static final int ITEM_ID_297 = 297;
    public static final int ITEM_ID_298 = 298;
    public static final int ITEM_ID_299 = 299;
    public static final int ITEM_ID_300 = 300;
    public static final int ITEM_ID_301 = 301;
    public static final int ITEM_ID_302 = 302;
    public static final int ITEM_ID_303 = 303;
    public static final int ITEM_ID_304 = 304;
    public static final int ITEM_ID_305 = 305;
    public static final int ITEM_ID_306 = 306;
    public static final int ITEM_ID_307 = 307;
    public static final int ITEM_ID_256 = 256;
    public static final int ITEM_ID_257 = 257;
    public static final int ITEM_ID_258 = 258;
    public static final int ITEM_ID_259 = 259;
    public static final int ITEM_ID_260 = 260;
    public static final int ITEM_ID_261 = 261;
    public static final int ITEM_ID_262 = 262;
    public static final int ITEM_ID_263 = 263;
    public static final int ITEM_ID_264 = 264;
    public static final int ITEM_ID_265 = 265;
    public static final int ITEM_ID_266 = 266;
    public static final int ITEM_ID_267 = 267;
    public static final int ITEM_ID_268 = 268;
    public static final int ITEM_ID_269 = 269;
    public static final int ITEM_ID_270 = 270;
    public static final int ITEM_ID_271 = 271;
    public static final int ITEM_ID_272 = 272;
    public static final int ITEM_ID_273 = 273;
    public static final int ITEM_ID_274 = 274;
    public static final int ITEM_ID_275 = 275;
    public static final int ITEM_ID_276 = 276;
    public static final int ITEM_ID_277 = 277;
    public static final int ITEM_ID_278 = 278;
    public static final int ITEM_ID_279 = 279;
    public static final int ITEM_ID_280 = 280;
    public static final int ITEM_ID_281 = 281;
    /**
     * Same value as ITEM_ID_1, so it also selects 薬草DX. The same switch-label clash applies.
     */
    public static final int ITEM_ID_1_ALT = 1;
    public static final int ITEM_ID_334 = 334;
    public static final int ITEM_ID_335 = 335;
    public static final int ITEM_ID_336 = 336;
    public static final int ITEM_ID_337 = 337;
    public static final int ITEM_ID_338 = 338;
    public static final int ITEM_ID_339 = 339;
    public static final int ITEM_ID_340 = 340;
    public static final int ITEM_ID_341 = 341;
    public static final int ITEM_ID_342 = 342;
    public static final int ITEM_ID_343 = 343;
    public static final int ITEM_ID_344 = 344;
    public static final int ITEM_ID_345 = 345;
    public static final int ITEM_ID_346 = 346;
    public static final int ITEM_ID_347 = 347;
    public static final int ITEM_ID_348 = 348;
    public static final int ITEM_ID_349 = 349;
    public static final int ITEM_ID_350 = 350;
    public static final int ITEM_ID_351 = 351;
    public static final int ITEM_ID_352 = 352;
    public static final int ITEM_ID_353 = 353;
    public static final int ITEM_ID_354 = 354;
    public static final int ITEM_ID_355 = 355;
    public static final int ITEM_ID_356 = 356;
    public static final int ITEM_ID_357 = 357;
    public static final int ITEM_ID_358 = 358;
    public static final int ITEM_ID_359 = 359;
    public static final int ITEM_ID_308 = 308;
    public static final int ITEM_ID_309 = 309;
    public static final int ITEM_ID_310 = 310;
    public static final int ITEM_ID_311 = 311;
    public static final int ITEM_ID_312 = 312;
    public static final int ITEM_ID_313 = 313;
    public static final int ITEM_ID_314 = 314;
    public static final int ITEM_ID_315 = 315;
    public static final int ITEM_ID_316 = 316;
    public static final int ITEM_ID_317 = 317;
    public static final int ITEM_ID_318 = 318;
    public static final int ITEM_ID_319 = 319;
    public static final int ITEM_ID_320 = 320;
    public static final int ITEM_ID_321 = 321;
    public static final int ITEM_ID_322 = 322;
    public static final int ITEM_ID_323 = 323;
    public static final int ITEM_ID_324 = 324;
    public static final int ITEM_ID_325 = 325;
    public static final int ITEM_ID_326 = 326;
    public static final int ITEM_ID_327 = 327;
    public static final int ITEM_ID_328 = 328;
    public static final int ITEM_ID_329 = 329;
    public static final int ITEM_ID_330 = 330;
    public static final int ITEM_ID_331 = 331;
    public static final int ITEM_ID_332 = 332;
    public static final int ITEM_ID_333 = 333;
    /**
     * Same value as ITEM_ID_2 (超薬草). After this line the numbers rise one at a time from 360.
     */
    public static final int ITEM_ID_2_ALT = 2;
    public static final int ITEM_ID_360 = 360;
    public static final int ITEM_ID_361 = 361;
    public static final int ITEM_ID_362 = 362;
    public static final int ITEM_ID_363 = 363;
    public static final int ITEM_ID_364 = 364;
    public static final int ITEM_ID_365 = 365;
    public static final int ITEM_ID_366 = 366;
    /**
     * Holds 366, like the line above, so ITEM_NAMES[366] (宿屋パス) has two constant names.
     */
    public static final int ITEM_ID_366_ALT = 366;
    public static final int ITEM_ID_367 = 367;
    public static final int ITEM_ID_368 = 368;
    public static final int ITEM_ID_369 = 369;
    public static final int ITEM_ID_370 = 370;
    public static final int ITEM_ID_371 = 371;
    public static final int ITEM_ID_372 = 372;
    public static final int ITEM_ID_373 = 373;
    public static final int ITEM_ID_374 = 374;
    public static final int ITEM_ID_375 = 375;
    public static final int ITEM_ID_376 = 376;
    public static final int ITEM_ID_377 = 377;
    /**
     * Same value as ITEM_ID_3 (毒消し草). ITEM_ID_4 to ITEM_ID_21 follow in plain order and fill the
     * gap below ITEM_ID_22 at the top.
     */
    public static final int ITEM_ID_3_ALT = 3;
    public static final int ITEM_ID_4 = 4;
    public static final int ITEM_ID_5 = 5;
    public static final int ITEM_ID_6 = 6;
    public static final int ITEM_ID_7 = 7;
    public static final int ITEM_ID_8 = 8;
    public static final int ITEM_ID_9 = 9;
    public static final int ITEM_ID_10 = 10;
    public static final int ITEM_ID_11 = 11;
    public static final int ITEM_ID_12 = 12;
    public static final int ITEM_ID_13 = 13;
    public static final int ITEM_ID_14 = 14;
    public static final int ITEM_ID_15 = 15;
    public static final int ITEM_ID_16 = 16;
    public static final int ITEM_ID_17 = 17;
    public static final int ITEM_ID_18 = 18;
    public static final int ITEM_ID_19 = 19;
    public static final int ITEM_ID_20 = 20;
    public static final int ITEM_ID_21 = 21;
    /**
     * Display names indexed by item id from 0 to 376; the trailing comment on each entry is its
     * index. Inserting or removing a name shifts every later id, and with it the matching entries
     * of ITEM_PRICES and ITEM_EFFECTS, which are read by the same index. Entry 318 is written in
     * half-width katakana (ﾄｳﾓﾛｺｼの苗), unlike トウモロコシ at 234, so a string search must use that exact
     * form.
     */
    public static final String[] ITEM_NAMES = {
        "薬草",           // 0
        "薬草DX",         // 1
        "超薬草",         // 2
        "毒消し草",        // 3
        "伝説の薬草",       // 4
        "つまようじ",       // 5
        "リストバンド",      // 6
        "釣竿",          // 7
        "樫の杖",         // 8
        "豪華な杖",        // 9
        "王者の杖",        // 10
        "豪華な日傘",       // 11
        "鉄のクワ",        // 12
        "つるはし",        // 13
        "ハンマー",        // 14
        "木の弓",         // 15
        "石の斧",         // 16
        "出刃包丁",        // 17
        "銅のつるぎ",       // 18
        "銅のリスト",       // 19
        "鉄の斧",         // 20
        "銀の斧",         // 21
        "金の斧",         // 22
        "鉄の槍",         // 23
        "鉄の鎌",         // 24
        "鉄のリスト",       // 25
        "日本刀",         // 26
        "巨人カッター",      // 27
        "パーパの斧",       // 28
        "ミスリルの剣",      // 29
        "ミスリルリスト",    // 30
        "竜の剣",         // 31
        "竜のリスト",       // 32
        "シャムシール",      // 33
        "悪魔のフォーク",     // 34
        "エクスカリバー",    // 35
        "オリハル剣",      // 36
        "オリハリスト",      // 37
        "死神の大鎌",       // 38
        "勇者の剣",        // 39
        "虎徹",          // 40
        "和泉守兼定",       // 41
        "菊一文字",        // 42
        "ヒートクロー",    // 43
        "アイスクロー",     // 44
        "鉛の剣",         // 45
        "火精の杖",        // 46
        "氷霊の杖",        // 47
        "雷獣の杖",        // 48
        "浮遊の剣",        // 49
        "乱数の剣",        // 50
        "セブンの剣",       // 51
        "デュランダル",      // 52
        "究極のリスト",      // 53
        "グングニル",       // 54
        "斬鉄剣",         // 55
        "奇跡のようじ",      // 56
        "鉄ライムの剣",      // 57
        "鉄ライムリスト",    // 58
        "毒蛇の剣",        // 59
        "ドラゴン殺し",      // 60
        "カドゥケウス",      // 61
        "アメノムラクモ",    // 62
        "アメノハバキリ",    // 63
        "全王の剣",        // 64
        "ピストル",        // 65
        "銀の弾丸銃",       // 66
        "ライフル",        // 67
        "毒ガス銃",        // 68
        "電磁パルス砲",      // 69
        "ガトリング砲",      // 70
        "チェーンソー",      // 71
        "謎の剣",         // 72
        "布の服",         // 73
        "和服",          // 74
        "軍服",          // 75
        "道着",          // 76
        "忍者装束",        // 77
        "背広",          // 78
        "白衣",          // 79
        "魔導士の服",       // 80
        "モンスターの服",    // 81
        "豪華な服",        // 82
        "王者の服",        // 83
        "メイド服",        // 84
        "毛皮のコート",     // 85
        "かわいいドレス",    // 86
        "女王のドレス",     // 87
        "木の鎧",         // 88
        "皮の鎧",         // 89
        "石の鎧",         // 90
        "青銅の聖衣",       // 91
        "鉄の鎧",         // 92
        "鉄の道着",        // 93
        "ぴっちりスーツ",    // 94
        "戦闘服",         // 95
        "ミスリルの鎧",      // 96
        "ミスリル道着",     // 97
        "竜の鎧",         // 98
        "竜の道着",        // 99
        "オリハル鎧",      // 100
        "オリハル道着",     // 101
        "漆黒の鎧",       // 102
        "三倍速の鎧",      // 103
        "勇者の鎧",       // 104
        "超危ない水着",     // 105
        "奇跡の服",        // 106
        "鉛の鎧",         // 107
        "浮遊の鎧",        // 108
        "乱数の鎧",        // 109
        "セブンの鎧",       // 110
        "ゼウスの鎧",       // 111
        "究極の道着",       // 112
        "鉄ライムの鎧",    // 113
        "鉄ライム道着",    // 114
        "防弾チョッキ",     // 115
        "フルアーマー",     // 116
        "道具屋の服",      // 117
        "おぼん",        // 118
        "まな板",        // 119
        "豪華なバッグ",     // 120
        "豪華なマント",     // 121
        "王者のマント",     // 122
        "うさ耳バンド",     // 123
        "布の小手",       // 124
        "木の盾",        // 125
        "皮の盾",        // 126
        "石の盾",        // 127
        "鉄の盾",        // 128
        "鉄の小手",       // 129
        "ミスリルの盾",     // 130
        "ミスリルの小手",    // 131
        "竜の盾",        // 132
        "竜の小手",       // 133
        "オリハル盾",      // 134
        "オリハル小手",     // 135
        "悪夢の盾",       // 136
        "勇者の盾",       // 137
        "鉛の盾",        // 138
        "浮遊の盾",       // 139
        "乱数の盾",       // 140
        "セブンの盾",      // 141
        "ハーデスの盾",     // 142
        "究極の小手",      // 143
        "鉄ライムの盾",    // 144
        "鉄ライム小手",    // 145
        "絶熱の盾",       // 146
        "絶冷の盾",       // 147
        "絶機の盾",       // 148
        "絶魔の盾",       // 149
        "銅の防弾盾",      // 150
        "銀の防弾盾",      // 151
        "金の防弾盾",      // 152
        "草の束",        // 153
        "マンドラゴラ",     // 154
        "ソーマの汁",      // 155
        "女神の黄金水",     // 156
        "眠らずの花",      // 157
        "材木",          // 158
        "石材",          // 159
        "銅のかたまり",     // 160
        "鉄のかたまり",     // 161
        "動物の皮",       // 162
        "ミスリル銀",      // 163
        "竜のウロコ",      // 164
        "オリハルコン",     // 165
        "ダークマター",     // 166
        "鉛のかたまり",     // 167
        "浮遊の石",       // 168
        "乱数の石",       // 169
        "セブンの石",      // 170
        "ヒヒイロカネ",     // 171
        "鉄ライムの卵",    // 172
        "ダイヤの原石",     // 173
        "金塊",          // 174
        "赤い瞳",        // 175
        "ドライアイス",     // 176
        "古代人の骨",      // 177
        "ラミアのしっぽ",    // 178
        "イカのゲソ",      // 179
        "鉄ライムの皮",    // 180
        "アンチマター",     // 181
        "冷却水",        // 182
        "雑草",          // 183
        "チンゲン菜",      // 184
        "冬虫夏草",       // 185
        "鉢植え",        // 186
        "椅子",          // 187
        "テーブル",       // 188
        "ソファー",       // 189
        "クロゼット",      // 190
        "洋服ダンス",      // 191
        "ベッド",        // 192
        "本棚",          // 193
        "かまど",        // 194
        "ピアノ",        // 195
        "玉座",          // 196
        "バスタブ",       // 197
        "暖炉",          // 198
        "金運の像",       // 199
        "商人の像",       // 200
        "勇者の像",       // 201
        "トロフィー",      // 202
        "炎の結晶",       // 203
        "氷の結晶",       // 204
        "雷の結晶",       // 205
        "軟化の結晶",      // 206
        "硬化の結晶",      // 207
        "爆裂の結晶",      // 208
        "聖水",          // 209
        "超神水Z",       // 210
        "賢者の石",       // 211
        "けむり玉",       // 212
        "クレイモア",      // 213
        "対戦車ライフル",    // 214
        "不死鳥のふん",   // 215
        "ミミズ",        // 216
        "ティッシュ",      // 217
        "花束",          // 218
        "ダイヤの指輪",     // 219
        "ホレ薬",        // 220
        "伝説のホレ薬",     // 221
        "みんなのホレ薬",    // 222
        "眠らず薬",       // 223
        "暗黒のエキス",     // 224
        "神聖のエキス",     // 225
        "料理入門書",      // 226
        "農業入門書",      // 227
        "雑用入門書",      // 228
        "エッチな本",      // 229
        "恋愛小説",       // 230
        "アズキ",        // 231
        "イチゴ",        // 232
        "ブドウ",        // 233
        "トウモロコシ",     // 234
        "タマネギ",       // 235
        "トマト",        // 236
        "かたまり肉",      // 237
        "小麦の束",       // 238
        "さとうきび",      // 239
        "米俵",          // 240
        "アナゴ",        // 241
        "サバ",          // 242
        "ハマチ",        // 243
        "クロマグロ",      // 244
        "ワイン",        // 245
        "ビール",        // 246
        "純米酒",        // 247
        "ウォッカ",       // 248
        "食パン",        // 249
        "アンパン",       // 250
        "ジャムパン",      // 251
        "ブドウパン",      // 252
        "コーンパン",      // 253
        "カレーパン",      // 254
        "ピザパン",       // 255
        "激辛パン",       // 256
        "圧縮パン",       // 257
        "俊足パン",       // 258
        "変化パン",       // 259
        "ロリーのパイ",     // 260
        "イチゴパイ",      // 261
        "ブドウパイ",      // 262
        "コーンパイ",      // 263
        "ネギパイ",       // 264
        "ピザパイ",       // 265
        "キャンディ",      // 266
        "クッキー",       // 267
        "苺ショート",      // 268
        "あんまん",       // 269
        "肉まん",        // 270
        "チンゲンまん",     // 271
        "おにぎり",       // 272
        "おせんべい",      // 273
        "こんぺいとう",     // 274
        "温泉饅頭",       // 275
        "ドラ焼き",       // 276
        "ゲソ巻き",       // 277
        "梅の寿司",       // 278
        "竹の寿司",       // 279
        "松の寿司",       // 280
        "極上寿司",       // 281
        "牛丼",         // 282
        "ライムのおでん",   // 283
        "ライムのアイス",   // 284
        "モノアイ",       // 285
        "黒い饅頭",       // 286
        "牛タン弁当",      // 287
        "かき氷",        // 288
        "イカの塩辛",      // 289
        "ライフの実",      // 290
        "パワーの種",      // 291
        "速攻の種",       // 292
        "筋肉増強剤",      // 293
        "ラーユの瓶",      // 294
        "レベルの果実",     // 295
        "選豆",         // 296
        "スコップ",       // 297
        "リターン石",      // 298
        "逆リターン石",     // 299
        "自由の翼",       // 300
        "英雄の薬",       // 301
        "毒薬",         // 302
        "漢方薬",        // 303
        "仙人薬",        // 304
        "カルシウム錠",     // 305
        "消臭剤",        // 306
        "睡眠薬",        // 307
        "巨人化薬",       // 308
        "若返り薬",       // 309
        "老化薬",        // 310
        "時をかける薬",     // 311
        "肥料",         // 312
        "花の苗",        // 313
        "木の苗",        // 314
        "アズキの苗",      // 315
        "イチゴの苗",      // 316
        "ブドウの苗",      // 317
        "ﾄｳﾓﾛｺｼの苗",     // 318
        "タマネギの苗",     // 319
        "トマトの苗",      // 320
        "ユッケ皇帝汁",     // 321
        "山吹色の菓子",     // 322
        "奇妙なキノコ",     // 323
        "トヘロの酒",      // 324
        "収集の目薬",      // 325
        "ラッキー饅頭",     // 326
        "偽エルメスの靴",    // 327
        "鉄ライムの餌",     // 328
        "ポイカプセル",     // 329
        "水発生マシン",     // 330
        "ペンギンの卵",     // 331
        "地球破壊爆弾",     // 332
        "虎の牙",        // 333
        "セイウチの牙",     // 334
        "不滅の炎",       // 335
        "いい物の壺",      // 336
        "死海文書",       // 337
        "炎の大結晶",      // 338
        "豚の貯金箱",      // 339
        "火遁の忍術書",     // 340
        "水遁の忍術書",     // 341
        "雷遁の忍術書",     // 342
        "退炎護符",       // 343
        "退氷護符",       // 344
        "退魔護符",       // 345
        "電波ジャマー",     // 346
        "値切殺し人形",     // 347
        "強盗殺し人形",     // 348
        "苦情殺し人形",     // 349
        "ピザリー人形",     // 350
        "薬草無料券",      // 351
        "食パン無料券",     // 352
        "結晶無料券",      // 353
        "聖水無料券",      // 354
        "忘れな草",       // 355
        "アイドルグッズ",    // 356
        "魔法の鍵",       // 357
        "小さな硬貨",      // 358
        "パロ王の証",      // 359
        "剣術王の証",      // 360
        "魔法王の証",      // 361
        "魔族王の証",      // 362
        "科学王の証",      // 363
        "拳法王の証",      // 364
        "無職王の証",      // 365
        "宿屋パス",       // 366
        "寿司屋パス",      // 367
        "メイド喫茶パス",    // 368
        "教会パス",       // 369
        "魔法学校パス",     // 370
        "温泉パス",       // 371
        "永遠の剣",       // 372
        "女王の魔導書",     // 373
        "魔王の友情",      // 374
        "カリスマの玉",     // 375
        "ゴールドカード",    // 376
    };
    
    /**
     * One price for each item id, 377 values read at the same index as ITEM_NAMES; the rows are
     * wrapped for width only. For example, id 0 (薬草) is 8, id 7 (釣竿) is 500, id 69 (電磁パルス砲) is
     * 49800 and id 330 (水発生マシン) is 99800. Id 39 (勇者の剣) is 1, and each of the last 18 ids, 359
     * (パロ王の証) through 376 (ゴールドカード), is also 1.
     */
    public static final int[] ITEM_PRICES = {
        8, 16, 30, 12, 100, 3, 8, 500, 30, 2000, 5000, 1500, 50, 55, 60, 50, 60, 80, 120, 130, 190, 1200, 1600, 220, 250, 230, 300, 350, 400, 420, 430, 500, 550, 520, 650, 700, 800, 900, 1000, 1, 800, 900, 1000, 150, 150, 1200, 3000, 3000, 3000, 2800,
        3000, 3200, 4400, 4000, 1000, 500, 3, 8000, 9000, 800, 900, 1200, 1400, 1600, 1, 240, 450, 900, 2000, 49800, 15000, 3000, 1, 20, 30, 40, 35, 38, 28, 25, 36, 10, 3000, 6000, 24, 800, 100, 5000, 30, 60, 80, 100, 180, 190, 200, 220, 400, 450, 480, 560, 700, 800, 900, 333,
        1, 1500, 3, 1100, 2600, 2800, 3000, 4200, 3900, 9800, 10200, 200, 11000, 1000, 10, 13, 1500, 2000, 4000, 18, 16, 20, 50, 60, 160, 170, 380, 400, 460, 480, 600, 700, 800, 1, 1000, 2400, 2600, 2800, 4000, 3800, 7600, 7900, 8000, 8000, 8000, 8000, 100, 400, 900,
        2, 10, 50, 60, 200, 8, 10, 20, 40, 8, 100, 120, 250, 300, 320, 800, 900, 1200, 1500, 3000, 80, 5000, 2, 2, 2, 10, 4, 4, 50, 2, 1, 10, 1000, 20, 50, 70, 90, 100, 120, 140, 150, 160, 180, 200, 250, 300, 10000, 500, 600, 100, 10, 10, 10, 16, 16, 100, 10, 120, 160,
        80, 100, 100, 200, 1, 1, 16, 300, 10, 50, 500, 500, 50, 50, 100, 100, 100, 200, 80, 9, 9, 9, 9, 9, 9, 10, 3, 7, 3, 3, 4, 6, 20, 15, 18, 20, 21, 8, 10, 10, 10, 10, 10, 10, 500, 1000, 1500, 3000, 10, 20, 20, 20, 20, 20, 8, 11, 25, 24, 26, 28, 10, 12, 14, 15, 16, 8, 15, 20, 30,
        50, 32, 500, 500, 500, 500, 500, 500, 500, 150, 100, 50, 200, 10, 250, 300, 3, 50, 100, 10, 200, 5, 30, 1500, 500, 17, 500, 500, 100, 20, 200, 8, 4, 12, 6, 6, 6, 6, 6, 6, 100, 200, 49, 70, 30, 200, 40, 30, 90, 99800, 500, 1000, 700, 1500, 500, 2000, 1000, 500, 500, 400,
        400, 400, 300, 300, 300, 300, 500, 500, 500, 10000, 10, 10, 10, 10, 50, 30, 150, 100, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    
    /**
     * Four category labels at indices 0 to 3: 道具, 武器, 鎧 and 盾. Any index below 0 or above 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] CATEGORY_NAMES = {
        "道具",
        "武器",
        "鎧",
        "盾"
    };
    
    /**
     * Holds 153 values, so only ids 0 to 152 can be read here; any higher id throws
     * ArrayIndexOutOfBoundsException. In ITEM_NAMES that span ends at 金の防弾盾 (152), just before 草の束
     * (153). Values are not the prices: id 0 (薬草) is 50 here but 8 in ITEM_PRICES. Id 3 (毒消し草)
     * holds 0, so any code that divides by a value from this table must handle zero.
     */
    public static final int[] ITEM_BASE_VALUES = {
        50, 100, 400, 0, 2000, 1, 2, 2, 3, 8, 13, 7, 5, 6, 7, 8, 9, 10, 12, 9, 19, 40, 60, 20, 19, 16, 24, 22, 50, 42, 36, 80, 70, 82, 88, 84, 120, 100, 140, 150, 70, 80, 90, 36, 36, 180, 80, 80, 80, 130, 220, 190, 260, 208, 280, 1, 1, 400, 360, 99, 240, 220, 500, 600, 300, 21, 40, 110, 54, 20, 130, 250, 1, 1, 2, 4, 4, 7, 2, 2, 6, 10, 12, 14, 5, 8, 3, 10, 6, 8,
        9, 12, 14, 13, 10, 18, 22, 20, 54, 50, 80, 72, 100, 1, 110, 8, 1, 140, 90, 160, 150, 180, 160, 320, 300, 7, 280, 16, 1, 2, 3, 8, 12, 9, 3, 3, 4, 5, 7, 6, 16, 14, 48, 42, 64, 58, 80, 90, 100, 70, 110, 100, 140, 120, 220, 208, 280, 280, 240, 240, 6, 12, 60
    };
    
    /**
     * One record for each item id, 377 in all, wrapped ten to a row, so row r begins at id 10r. A
     * record is either {-1}, which has only one element, or three ints whose first value is
     * another item id. Reading index 1 or 2 of a {-1} record throws, so check the length or the
     * first value first. Example: id 1 (薬草DX) is {0, 3, 3}, whose 0 is 薬草. Id 158 (材木) is {5, 3,
     * 2}, pointing to つまようじ. Id 178 is {220, 1, 0}, so a third value can be 0.
     */
    public static final int[][] ITEM_EFFECTS = {
        {-1}, {0, 3, 3}, {1, 5, 3}, {0, 2, 2}, {2, 4, 2}, {-1}, {-1}, {158, 1, 1}, {158, 1, 1}, {-1},
        {-1}, {-1}, {161, 1, 1}, {161, 1, 1}, {161, 1, 1}, {158, 1, 1}, {159, 1, 1}, {161, 1, 1}, {160, 1, 1}, {160, 1, 1},
        {161, 1, 1}, {163, 1, 1}, {-1}, {161, 1, 1}, {161, 1, 1}, {161, 1, 1}, {161, 1, 1}, {161, 1, 1}, {-1}, {163, 1, 1},
        {163, 1, 1}, {164, 1, 1}, {164, 1, 1}, {161, 1, 1}, {163, 1, 1}, {-1}, {165, 1, 1}, {165, 1, 1}, {166, 1, 1}, {-1},
        {161, 1, 1}, {-1}, {-1}, {-1}, {-1}, {167, 1, 1}, {-1}, {-1}, {-1}, {168, 1, 1},
        {169, 1, 1}, {170, 1, 1}, {171, 1, 1}, {171, 1, 1}, {-1}, {-1}, {5, 1, 1}, {172, 1, 1}, {172, 1, 1}, {-1},
        {172, 1, 1}, {-1}, {-1}, {-1}, {-1}, {161, 1, 1}, {163, 1, 1}, {165, 1, 1}, {-1}, {-1},
        {172, 1, 1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {158, 1, 1}, {162, 1, 1},
        {159, 1, 1}, {160, 1, 1}, {161, 1, 1}, {161, 1, 1}, {-1}, {-1}, {163, 1, 1}, {163, 1, 1}, {164, 1, 1}, {164, 1, 1},
        {165, 1, 1}, {165, 1, 1}, {166, 1, 1}, {-1}, {-1}, {-1}, {-1}, {167, 1, 1}, {168, 1, 1}, {169, 1, 1},
        {170, 1, 1}, {171, 1, 1}, {171, 1, 1}, {172, 1, 1}, {172, 1, 1}, {161, 1, 1}, {172, 1, 1}, {-1}, {-1}, {158, 1, 1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {158, 1, 1}, {162, 1, 1}, {159, 1, 1}, {161, 1, 1}, {161, 1, 1},
        {163, 1, 1}, {163, 1, 1}, {164, 1, 1}, {164, 1, 1}, {165, 1, 1}, {165, 1, 1}, {166, 1, 1}, {-1}, {167, 1, 1}, {168, 1, 1},
        {169, 1, 1}, {170, 1, 1}, {171, 1, 1}, {171, 1, 1}, {172, 1, 1}, {172, 1, 1}, {-1}, {-1}, {-1}, {-1},
        {160, 1, 1}, {163, 1, 1}, {165, 1, 1}, {-1}, {2, 2, 2}, {4, 1, 1}, {210, 1, 1}, {223, 1, 1}, {5, 3, 2}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {217, 30, 10}, {-1}, {203, 2, 5}, {204, 2, 5}, {205, 2, 5}, {220, 1, 0}, {206, 2, 3},
        {207, 2, 3}, {208, 1, 1}, {-1}, {312, 1, 2}, {271, 1, 3}, {211, 1, 1}, {1, 3, 5}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {1, 2, 2}, {-1},
        {-1}, {-1}, {-1}, {-1}, {328, 1, 1}, {209, 16, 4}, {217, 24, 8}, {217, 24, 8}, {217, 24, 8}, {217, 20, 10},
        {217, 16, 10}, {269, 1, 3}, {261, 2, 2}, {262, 2, 2}, {263, 2, 2}, {264, 2, 2}, {265, 2, 2}, {270, 1, 2}, {267, 3, 3}, {266, 3, 4},
        {272, 3, 2}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {217, 8, 8}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {179, 10, 10},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {217, 1, 1}, {217, 1, 2}, {217, 8, 2},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {157, 1, 1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {0, 2, 2}, {0, 4, 2}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {239, 12, 3}, {-1}, {-1}, {-1}, {239, 4, 3}, {162, 1, 1}, {-1}, {-1},
        {-1}, {-1}, {213, 1, 1}, {-1}, {-1}, {-1}, {-1}, {-1}, {203, 50, 50}, {-1},
        {-1}, {-1}, {-1}, {217, 4, 4}, {217, 4, 4}, {217, 4, 4}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {153, 20, 6}, {217, 3, 3}, {160, 1, 1}, {160, 1, 1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1},
        {-1}, {-1}, {-1}, {-1}, {-1}, {-1}, {-1}
    };

    /**
     * Seventeen item ids in a fixed order that is not numeric, from 357 (魔法の鍵) first to 200 (商人の像)
     * last. A position in this array is not an item id: read the id at that position before
     * indexing ITEM_NAMES or ITEM_PRICES. Because the array is unsorted, Arrays.binarySearch does
     * not work on it. Two aliases below, shopItems and shopItemIds, point to this array.
     */
    public static final int[] SPECIAL_ITEM_IDS = {357, 324, 325, 327, 321, 301, 299, 167, 166, 168, 169, 171, 156, 221, 309, 56, 200};

    /**
     * Eight ids whose names are all foods: 184 チンゲン菜, 232 イチゴ, 233 ブドウ, 236 トマト, 234 トウモロコシ, 241
     * アナゴ, 242 サバ and 247 純米酒. No lower-case alias below refers to this array.
     */
    public static final int[] INGREDIENT_ITEM_IDS = {184, 232, 233, 236, 234, 241, 242, 247};

    /**
     * Two rows of three ids. Row 0 holds 183 雑草, 184 チンゲン菜 and 185 冬虫夏草; row 1 holds 302 毒薬, 303
     * 漢方薬 and 304 仙人薬. The rows are the same length, so one column index picks one id from each;
     * for example, column 2 gives 185 and 304. Id 184 also appears in INGREDIENT_ITEM_IDS.
     */
    public static final int[][] HERB_MEDICINE_IDS = {{183, 184, 185}, {302, 303, 304}};

    /**
     * Two rows of four ids. Row 0 holds 240 米俵, 239 さとうきび, 238 小麦の束 and 231 アズキ; row 1 holds 273
     * おせんべい, 274 こんぺいとう, 275 温泉饅頭 and 276 ドラ焼き. With equal row lengths, column 0 gives 240 and
     * 273, and column 3 gives 231 and 276.
     */
    public static final int[][] CROP_SWEET_IDS = {{240, 239, 238, 231}, {273, 274, 275, 276}};

    /**
     * A consecutive run of ids, 256 激辛パン through 259 変化パン. A loop from 256 to 259 reaches the same
     * items, but code reading this array only needs these four values.
     */
    public static final int[] SPECIAL_BREAD_IDS = {256, 257, 258, 259};

    /**
     * Ids 7 釣竿, 17 出刃包丁, 27 巨人カッター and 59 毒蛇の剣. All four are below 153, so each also has an entry
     * in ITEM_BASE_VALUES.
     */
    public static final int[] TOOL_WEAPON_IDS = {7, 17, 27, 59};

    /**
     * Ids 81 モンスターの服, 86 かわいいドレス, 91 青銅の聖衣 and 105 超危ない水着. All are below 153, so ITEM_BASE_VALUES
     * covers them as well.
     */
    public static final int[] COSTUME_IDS = {81, 86, 91, 105};

    // 結晶と対応するアイテムの組
    public static final int[][] CRYSTAL_PAIRS = {{203, 46}, {204, 47}, {205, 48}, {206, 207}};

    /**
     * Ids 213 クレイモア, 65 ピストル, 68 毒ガス銃 and 69 電磁パルス砲, listed with 213 first rather than in numeric
     * order. Id 213 is above 152, so it has no ITEM_BASE_VALUES entry, while the other three do.
     */
    public static final int[] MODERN_WEAPON_IDS = {213, 65, 68, 69};

    /**
     * Three ids, 329 ポイカプセル, 346 電波ジャマー and 330 水発生マシン, in that order. Id 330 has the largest
     * price in ITEM_PRICES, 99800.
     */
    public static final int[] MACHINE_ITEM_IDS = {329, 346, 330};

    /**
     * Ids 212 けむり玉 and the three scrolls 340 火遁, 341 水遁 and 342 雷遁の忍術書. Each record for 340 to 342
     * in ITEM_EFFECTS is {-1}.
     */
    public static final int[] NINJA_ITEM_IDS = {212, 340, 341, 342};

    /**
     * Nine ids whose names are swords: 18 銅のつるぎ, 26 日本刀, 29 ミスリルの剣, 31 竜の剣, 36 オリハル剣, 35 エクスカリバー,
     * 40 虎徹, 41 和泉守兼定 and 42 菊一文字. 36 comes before 35, so the array is not sorted. Every id is
     * below 153 and can be read in ITEM_BASE_VALUES.
     */
    public static final int[] SWORD_IDS = {18, 26, 29, 31, 36, 35, 40, 41, 42};

    /**
     * Ids 203 炎, 204 氷 and 205 雷の結晶, plus 209 聖水. The first three are also the first members of
     * CRYSTAL_PAIRS rows 0 to 2.
     */
    public static final int[] CRYSTAL_ITEM_IDS = {203, 204, 205, 209};

    /**
     * Fourteen pairs, rows 0 to 13, ending in {99, 99}. Each row has exactly two values, so [i][0]
     * and [i][1] exist for every i from 0 to 13, and i = 14 throws. The values are plain numbers,
     * not ids: {20, 18} does not refer to ITEM_NAMES.
     */
    public static final int[][] ITEM_RANGES = {{1, 1}, {1, 3}, {2, 5}, {2, 6}, {3, 8}, {3, 9}, {4, 10}, {3, 10}, {8, 8}, {6, 24}, {20, 18}, {18, 20}, {24, 12}, {99, 99}};

    /**
     * Sixteen ints between 2 and 24, not sorted (the 10 at index 6 is followed by 8). No alias
     * below refers to this array, so it is read only under this name.
     */
    public static final int[] ITEM_LEVELS = {2, 3, 5, 6, 8, 9, 10, 8, 10, 14, 18, 12, 11, 20, 22, 24};

    // 呼び出し側の名前(同じ配列)
    public static final String[] itemNames = ITEM_NAMES;
    /**
     * Each lower-case field holds the same array reference as the upper-case table it names, not a
     * copy. final fixes only the reference, so writing ITEM_NAMES[5] also changes names[5] and
     * itemNames[5]. These lines must stay below their targets, because static fields are set in
     * textual order. A forward reference by simple name does not compile, and a qualified one
     * would read null.
     */
    public static final String[] names = ITEM_NAMES;
    /**
     * itemValues and prices both lead to ITEM_PRICES, so a price read through either name, such as
     * prices[7] = 500, is the same entry.
     */
    public static final int[] itemValues = ITEM_PRICES;
    public static final int[] prices = ITEM_PRICES;
    /**
     * itemAttributes and blendResults are both ITEM_EFFECTS, so the {-1} check described there
     * applies to both. For example, blendResults[158] is {5, 3, 2}.
     */
    public static final int[][] itemAttributes = ITEM_EFFECTS;
    public static final int[][] blendResults = ITEM_EFFECTS;
    /**
     * categoryNames is CATEGORY_NAMES; only indices 0 to 3 exist.
     */
    public static final String[] categoryNames = CATEGORY_NAMES;
    /**
     * shopItems and shopItemIds are both SPECIAL_ITEM_IDS. shopItems[0] is the id 357, not an item
     * at index 0.
     */
    public static final int[] shopItems = SPECIAL_ITEM_IDS;
    public static final int[] shopItemIds = SPECIAL_ITEM_IDS;
    /**
     * remedyItemIds, craftRecipeIds and blendRecipes are three names for HERB_MEDICINE_IDS, so
     * [0][i] and [1][i] read the same pair through any of them; for example, [1][0] is 302.
     */
    public static final int[][] remedyItemIds = HERB_MEDICINE_IDS;
    public static final int[][] craftRecipeIds = HERB_MEDICINE_IDS;
    public static final int[][] blendRecipes = HERB_MEDICINE_IDS;
    /**
     * bundleItemIds and furnitureRecipes are both CROP_SWEET_IDS. Each row holds four ids; for
     * example, [1][2] is 275 温泉饅頭.
     */
    public static final int[][] bundleItemIds = CROP_SWEET_IDS;
    public static final int[][] furnitureRecipes = CROP_SWEET_IDS;
    /**
     * shopStock516 is SPECIAL_BREAD_IDS, so shopStock516[0] is 256 激辛パン.
     */
    public static final int[] shopStock516 = SPECIAL_BREAD_IDS;
    /**
     * shopStock518 is TOOL_WEAPON_IDS, so shopStock518[3] is 59 毒蛇の剣.
     */
    public static final int[] shopStock518 = TOOL_WEAPON_IDS;
    /**
     * shopStock519 is COSTUME_IDS, so shopStock519[1] is 86 かわいいドレス.
     */
    public static final int[] shopStock519 = COSTUME_IDS;
    /**
     * shopStockPairs is CRYSTAL_PAIRS, whose four rows pair 203 炎の結晶 with 46 火精の杖, 204 氷の結晶 with
     * 47 氷霊の杖, 205 雷の結晶 with 48 雷獣の杖, and 206 軟化の結晶 with 207 硬化の結晶. [i][0] and [i][1] are both
     * item ids.
     */
    public static final int[][] shopStockPairs = CRYSTAL_PAIRS;
    /**
     * shopStock526 is MODERN_WEAPON_IDS, whose first entry is 213, not the smallest id.
     */
    public static final int[] shopStock526 = MODERN_WEAPON_IDS;
    /**
     * shopStock527 is MACHINE_ITEM_IDS and has only three entries, so index 3 throws.
     */
    public static final int[] shopStock527 = MACHINE_ITEM_IDS;
    /**
     * shopStock529 is NINJA_ITEM_IDS, so shopStock529[0] is 212 けむり玉.
     */
    public static final int[] shopStock529 = NINJA_ITEM_IDS;
    /**
     * weaponList is SWORD_IDS, nine ids at positions 0 to 8.
     */
    public static final int[] weaponList = SWORD_IDS;
    /**
     * materialIds is CRYSTAL_ITEM_IDS, which holds 203, 204, 205 and 209 聖水.
     */
    public static final int[] materialIds = CRYSTAL_ITEM_IDS;
    /**
     * furnitureCosts is ITEM_RANGES, fourteen two-value rows; for example, furnitureCosts[13] is
     * {99, 99}.
     */
    public static final int[][] furnitureCosts = ITEM_RANGES;
}
