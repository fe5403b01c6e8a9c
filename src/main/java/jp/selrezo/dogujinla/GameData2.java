/*
 * Holds a game's fixed data as static fields: many int constants, then tables of Japanese text,
 * ids and numbers that callers read by index. Ten tables have 48 entries each, so one index from 0
 * to 47 selects matching rows in all of them, and smaller groups line up the same way, such as the
 * four seven-row facility tables. Reading any array field runs the static initializers in textual
 * order. questHints then reads GameData.characterNames[54] and [37], so GameData is initialized as
 * well and must hold at least 55 names. The last fields give second names to earlier arrays.
 */
package jp.selrezo.dogujinla;

/**
 * Only static fields are declared and no methods, so an instance carries no state and every value
 * is read straight from the class. The aliases at the end are declared after the arrays they name,
 * as Java requires when a static initializer refers to a field by its simple name, so they always
 * receive already-built arrays.
 */
public class GameData2 {

	/**
	 * Each value equals the number written in its name, for example gameValue13 is 13. As
	 * compile-time constants they are copied into every class that reads them when that class is
	 * compiled, so changing a number here has no effect on such callers until they are recompiled
	 * too.
	 */
	public static final int gameValue0 = 0;
	public static final int gameValue1 = 1;
	public static final int gameValue2 = 2;
	public static final int gameValue3 = 3;
	public static final int gameValue4 = 4;
	public static final int gameValue5 = 5;
	public static final int gameValue6 = 6;
	public static final int gameValue7 = 7;
	public static final int gameValue8 = 8;
	public static final int gameValue9 = 9;
	public static final int gameValue10 = 10;
	public static final int gameValue11 = 11;
	public static final int gameValue12 = 12;
	public static final int gameValue13 = 13;
	public static final int gameValue14 = 14;
	public static final int gameValue15 = 15;
	public static final int gameValue16 = 16;
	public static final int gameValue17 = 17;
	public static final int gameValue18 = 18;
	public static final int gameValue19 = 19;
	public static final int gameValue20 = 20;
	public static final int gameValue21 = 21;
	/**
	 * gameValue1b to gameValue8b repeat the values of gameValue1 to gameValue8, so gameValue3b ==
	 * gameValue3 is true. Because each pair coincides, one switch cannot list both members of a
	 * pair as case labels; Java rejects duplicate case constants.
	 */
	public static final int gameValue1b = 1;
	public static final int gameValue2b = 2;
	public static final int gameValue3b = 3;
	public static final int gameValue4b = 4;
	public static final int gameValue5b = 5;
	public static final int gameValue6b = 6;
	public static final int gameValue7b = 7;
	public static final int gameValue8b = 8;
	/**
	 * The values resume at 25 and climb to 47, still equal to the digits in each name, for example
	 * gameValue44 is 44.
	 */
	public static final int gameValue25 = 25;
	public static final int gameValue26 = 26;
	public static final int gameValue27 = 27;
	public static final int gameValue28 = 28;
	public static final int gameValue29 = 29;
	public static final int gameValue30 = 30;
	public static final int gameValue31 = 31;
	public static final int gameValue32 = 32;
	public static final int gameValue33 = 33;
	public static final int gameValue34 = 34;
	public static final int gameValue35 = 35;
	public static final int gameValue36 = 36;
	public static final int gameValue37 = 37;
	public static final int gameValue38 = 38;
	public static final int gameValue39 = 39;
	public static final int gameValue40 = 40;
	public static final int gameValue41 = 41;
	public static final int gameValue42 = 42;
	public static final int gameValue44 = 44;
	public static final int gameValue45 = 45;
	public static final int gameValue46 = 46;
	public static final int gameValue47 = 47;

	/**
	 * gameConstAA to gameConstAZ rise strictly from 101 to 320, and together with the following
	 * groups they form one ascending chain: Aa..Az (48 to 97) lie below AA, Ba..Bz (330 to 501)
	 * follow AZ, then BA..BZ (502 to 622), Ca..Cz (625 to 701), CA..CZ (705 to 755), Da..Dz (756
	 * to 1002) and DA to DC (1003 to 9999). Because every step goes strictly upward, no two
	 * constants in this chain are equal, so any of them can share one switch.
	 */
	public static final int gameConstAA = 101;
	public static final int gameConstAB = 102;
	public static final int gameConstAC = 103;
	public static final int gameConstAD = 105;
	public static final int gameConstAE = 106;
	public static final int gameConstAF = 107;
	public static final int gameConstAG = 108;
	public static final int gameConstAH = 112;
	public static final int gameConstAI = 113;
	public static final int gameConstAJ = 125;
	public static final int gameConstAK = 126;
	public static final int gameConstAL = 127;
	public static final int gameConstAM = 131;
	public static final int gameConstAN = 132;
	public static final int gameConstAO = 133;
	public static final int gameConstAP = 134;
	public static final int gameConstAQ = 135;
	public static final int gameConstAR = 136;
	public static final int gameConstAS = 137;
	public static final int gameConstAT = 138;
	public static final int gameConstAU = 150;
	public static final int gameConstAV = 151;
	public static final int gameConstAW = 170;
	public static final int gameConstAX = 171;
	public static final int gameConstAY = 202;
	public static final int gameConstAZ = 320;
	/**
	 * Although declared after AZ, this lowercase run holds the chain's smallest values, 48 to 97,
	 * so declaration order is not numeric order. A range test from gameConstAa to gameConstAz also
	 * passes numbers between the constants: 60 passes although no constant here equals 60.
	 */
	public static final int gameConstAa = 48;
	public static final int gameConstAb = 49;
	public static final int gameConstAc = 50;
	public static final int gameConstAd = 55;
	public static final int gameConstAe = 56;
	public static final int gameConstAf = 57;
	public static final int gameConstAg = 58;
	public static final int gameConstAh = 59;
	public static final int gameConstAi = 64;
	public static final int gameConstAj = 65;
	public static final int gameConstAk = 67;
	public static final int gameConstAl = 68;
	public static final int gameConstAm = 69;
	public static final int gameConstAn = 70;
	public static final int gameConstAo = 71;
	public static final int gameConstAp = 72;
	public static final int gameConstAq = 73;
	public static final int gameConstAr = 74;
	public static final int gameConstAs = 81;
	public static final int gameConstAt = 90;
	public static final int gameConstAu = 92;
	public static final int gameConstAv = 93;
	public static final int gameConstAw = 94;
	public static final int gameConstAx = 95;
	public static final int gameConstAy = 96;
	public static final int gameConstAz = 97;
	/**
	 * BA starts at 502, one above Bz (501). BB to BP form the unbroken run 515 to 529, so BB + k
	 * is the k-th field after BB, for example BB + 4 = 519 = BF. After BP the steps widen to 540,
	 * 550 and beyond.
	 */
	public static final int gameConstBA = 502;
	public static final int gameConstBB = 515;
	public static final int gameConstBC = 516;
	public static final int gameConstBD = 517;
	public static final int gameConstBE = 518;
	public static final int gameConstBF = 519;
	public static final int gameConstBG = 520;
	public static final int gameConstBH = 521;
	public static final int gameConstBI = 522;
	public static final int gameConstBJ = 523;
	public static final int gameConstBK = 524;
	public static final int gameConstBL = 525;
	public static final int gameConstBM = 526;
	public static final int gameConstBN = 527;
	public static final int gameConstBO = 528;
	public static final int gameConstBP = 529;
	public static final int gameConstBQ = 540;
	public static final int gameConstBR = 550;
	public static final int gameConstBS = 551;
	public static final int gameConstBT = 552;
	public static final int gameConstBU = 560;
	public static final int gameConstBV = 580;
	public static final int gameConstBW = 600;
	public static final int gameConstBX = 620;
	public static final int gameConstBY = 621;
	public static final int gameConstBZ = 622;
	/**
	 * These 26 values climb from 330 to 501 and fill the gap between AZ (320) and BA (502). Some
	 * neighbours are consecutive, such as Bq, Br and Bs (430 to 432) and Bt to Bw (440 to 443);
	 * others jump, for example Bx is 450 and By is 500.
	 */
	public static final int gameConstBa = 330;
	public static final int gameConstBb = 335;
	public static final int gameConstBc = 355;
	public static final int gameConstBd = 358;
	public static final int gameConstBe = 390;
	public static final int gameConstBf = 397;
	public static final int gameConstBg = 400;
	public static final int gameConstBh = 401;
	public static final int gameConstBi = 405;
	public static final int gameConstBj = 406;
	public static final int gameConstBk = 410;
	public static final int gameConstBl = 411;
	public static final int gameConstBm = 412;
	public static final int gameConstBn = 425;
	public static final int gameConstBo = 426;
	public static final int gameConstBp = 429;
	public static final int gameConstBq = 430;
	public static final int gameConstBr = 431;
	public static final int gameConstBs = 432;
	public static final int gameConstBt = 440;
	public static final int gameConstBu = 441;
	public static final int gameConstBv = 442;
	public static final int gameConstBw = 443;
	public static final int gameConstBx = 450;
	public static final int gameConstBy = 500;
	public static final int gameConstBz = 501;
	/**
	 * Values 705 to 755, above Cz (701) and below Da (756). Inside the group, CO to CT (735 to
	 * 740) and CU to CY (745 to 749) are consecutive runs.
	 */
	public static final int gameConstCA = 705;
	public static final int gameConstCB = 706;
	public static final int gameConstCC = 707;
	public static final int gameConstCD = 708;
	public static final int gameConstCE = 710;
	public static final int gameConstCF = 711;
	public static final int gameConstCG = 712;
	public static final int gameConstCH = 715;
	public static final int gameConstCI = 720;
	public static final int gameConstCJ = 721;
	public static final int gameConstCK = 722;
	public static final int gameConstCL = 725;
	public static final int gameConstCM = 730;
	public static final int gameConstCN = 731;
	public static final int gameConstCO = 735;
	public static final int gameConstCP = 736;
	public static final int gameConstCQ = 737;
	public static final int gameConstCR = 738;
	public static final int gameConstCS = 739;
	public static final int gameConstCT = 740;
	public static final int gameConstCU = 745;
	public static final int gameConstCV = 746;
	public static final int gameConstCW = 747;
	public static final int gameConstCX = 748;
	public static final int gameConstCY = 749;
	public static final int gameConstCZ = 755;
	/**
	 * 625 to 701, between BZ (622) and CA (705). Cb to Cf form the run 630 to 634, and Ck to Cn
	 * the run 660 to 663.
	 */
	public static final int gameConstCa = 625;
	public static final int gameConstCb = 630;
	public static final int gameConstCc = 631;
	public static final int gameConstCd = 632;
	public static final int gameConstCe = 633;
	public static final int gameConstCf = 634;
	public static final int gameConstCg = 640;
	public static final int gameConstCh = 641;
	public static final int gameConstCi = 650;
	public static final int gameConstCj = 651;
	public static final int gameConstCk = 660;
	public static final int gameConstCl = 661;
	public static final int gameConstCm = 662;
	public static final int gameConstCn = 663;
	public static final int gameConstCo = 670;
	public static final int gameConstCp = 671;
	public static final int gameConstCq = 675;
	public static final int gameConstCr = 676;
	public static final int gameConstCs = 677;
	public static final int gameConstCt = 678;
	public static final int gameConstCu = 680;
	public static final int gameConstCv = 685;
	public static final int gameConstCw = 690;
	public static final int gameConstCx = 695;
	public static final int gameConstCy = 700;
	public static final int gameConstCz = 701;
	/**
	 * DA (1003) is one above Dz (1002) and is the last small step of the ascending chain; DB and
	 * DC lie far above it at 9995 and 9999.
	 */
	public static final int gameConstDA = 1003;
	public static final int gameConstDB = 9995;
	public static final int gameConstDC = 9999;
	/**
	 * From DD on the values drop back to small numbers, 1 to 92, so many equal constants in other
	 * groups: DH is 10, as are gameValue10 and Ej. A variable holding 10 therefore cannot show
	 * which of these constants it came from.
	 */
	public static final int gameConstDD = 1;
	public static final int gameConstDE = 2;
	public static final int gameConstDF = 3;
	public static final int gameConstDG = 4;
	public static final int gameConstDH = 10;
	public static final int gameConstDI = 11;
	public static final int gameConstDJ = 12;
	public static final int gameConstDK = 13;
	public static final int gameConstDL = 14;
	public static final int gameConstDM = 16;
	public static final int gameConstDN = 17;
	public static final int gameConstDO = 18;
	public static final int gameConstDP = 19;
	public static final int gameConstDQ = 28;
	public static final int gameConstDR = 29;
	public static final int gameConstDS = 32;
	public static final int gameConstDT = 33;
	public static final int gameConstDU = 90;
	public static final int gameConstDV = 91;
	public static final int gameConstDW = 92;
	/**
	 * DX and DZ are both 0, and DY is 3, the same as DF. These three break the ascending order of
	 * DD to DW, and none of them can appear in one switch together with its equal-valued twin.
	 */
	public static final int gameConstDX = 0;
	public static final int gameConstDY = 3;
	public static final int gameConstDZ = 0;
	/**
	 * 756 to 1002, continuing directly after CZ (755). Dm to Dv are the ten consecutive values 780
	 * to 789; Dw to Dz then jump to 900, 999, 1000 and 1002.
	 */
	public static final int gameConstDa = 756;
	public static final int gameConstDb = 757;
	public static final int gameConstDc = 758;
	public static final int gameConstDd = 759;
	public static final int gameConstDe = 760;
	public static final int gameConstDf = 765;
	public static final int gameConstDg = 766;
	public static final int gameConstDh = 767;
	public static final int gameConstDi = 770;
	public static final int gameConstDj = 771;
	public static final int gameConstDk = 775;
	public static final int gameConstDl = 776;
	public static final int gameConstDm = 780;
	public static final int gameConstDn = 781;
	public static final int gameConstDo = 782;
	public static final int gameConstDp = 783;
	public static final int gameConstDq = 784;
	public static final int gameConstDr = 785;
	public static final int gameConstDs = 786;
	public static final int gameConstDt = 787;
	public static final int gameConstDu = 788;
	public static final int gameConstDv = 789;
	public static final int gameConstDw = 900;
	public static final int gameConstDx = 999;
	public static final int gameConstDy = 1000;
	public static final int gameConstDz = 1002;
	/**
	 * EA to EZ are 27 to 52 in letter order, and Ea to Ez below are 1 to 26, so together they
	 * number 1 to 52 with the lowercase run first. A lowercase letter at alphabet position p (a =
	 * 1) has the value p and the uppercase letter has 26 + p, for example Ec = 3 and EC = 29.
	 */
	public static final int gameConstEA = 27;
	public static final int gameConstEB = 28;
	public static final int gameConstEC = 29;
	public static final int gameConstED = 30;
	public static final int gameConstEE = 31;
	public static final int gameConstEF = 32;
	public static final int gameConstEG = 33;
	public static final int gameConstEH = 34;
	public static final int gameConstEI = 35;
	public static final int gameConstEJ = 36;
	public static final int gameConstEK = 37;
	public static final int gameConstEL = 38;
	public static final int gameConstEM = 39;
	public static final int gameConstEN = 40;
	public static final int gameConstEO = 41;
	public static final int gameConstEP = 42;
	public static final int gameConstEQ = 43;
	public static final int gameConstER = 44;
	public static final int gameConstES = 45;
	public static final int gameConstET = 46;
	public static final int gameConstEU = 47;
	public static final int gameConstEV = 48;
	public static final int gameConstEW = 49;
	public static final int gameConstEX = 50;
	public static final int gameConstEY = 51;
	public static final int gameConstEZ = 52;
	/**
	 * The 26 lowercase E constants are 1 to 26 and share values with gameValue1 to gameValue21 and
	 * with the Fj to Fz run, for example Ek, gameValue11 and Fu all equal 11.
	 */
	public static final int gameConstEa = 1;
	public static final int gameConstEb = 2;
	public static final int gameConstEc = 3;
	public static final int gameConstEd = 4;
	public static final int gameConstEe = 5;
	public static final int gameConstEf = 6;
	public static final int gameConstEg = 7;
	public static final int gameConstEh = 8;
	public static final int gameConstEi = 9;
	public static final int gameConstEj = 10;
	public static final int gameConstEk = 11;
	public static final int gameConstEl = 12;
	public static final int gameConstEm = 13;
	public static final int gameConstEn = 14;
	public static final int gameConstEo = 15;
	public static final int gameConstEp = 16;
	public static final int gameConstEq = 17;
	public static final int gameConstEr = 18;
	public static final int gameConstEs = 19;
	public static final int gameConstEt = 20;
	public static final int gameConstEu = 21;
	public static final int gameConstEv = 22;
	public static final int gameConstEw = 23;
	public static final int gameConstEx = 24;
	public static final int gameConstEy = 25;
	public static final int gameConstEz = 26;
	/**
	 * 17 to 30, one step per letter from A to N, so FN - FA = 13. Fj to Fz further down run from 0
	 * to 16 and FA picks up at 17, so Fj..Fz followed by FA..FN covers 0 to 30 without a gap.
	 */
	public static final int gameConstFA = 17;
	public static final int gameConstFB = 18;
	public static final int gameConstFC = 19;
	public static final int gameConstFD = 20;
	public static final int gameConstFE = 21;
	public static final int gameConstFF = 22;
	public static final int gameConstFG = 23;
	public static final int gameConstFH = 24;
	public static final int gameConstFI = 25;
	public static final int gameConstFJ = 26;
	public static final int gameConstFK = 27;
	public static final int gameConstFL = 28;
	public static final int gameConstFM = 29;
	public static final int gameConstFN = 30;
	/**
	 * These eleven values do not form a sequence. FQ and FS are both 10, FR and FT are both 2, and
	 * FW and FY are both 30, so each of these pairs compares equal.
	 */
	public static final int gameConstFP = 3;
	public static final int gameConstFQ = 10;
	public static final int gameConstFR = 2;
	public static final int gameConstFS = 10;
	public static final int gameConstFT = 2;
	public static final int gameConstFU = 240;
	public static final int gameConstFV = 50;
	public static final int gameConstFW = 30;
	public static final int gameConstFX = 300;
	public static final int gameConstFY = 30;
	public static final int gameConstFZ = 20;
	/**
	 * 53 to 60, starting one above EZ (52), so EA through Fh read as one run from 27 to 60.
	 */
	public static final int gameConstFa = 53;
	public static final int gameConstFb = 54;
	public static final int gameConstFc = 55;
	public static final int gameConstFd = 56;
	public static final int gameConstFe = 57;
	public static final int gameConstFf = 58;
	public static final int gameConstFg = 59;
	public static final int gameConstFh = 60;
	/**
	 * Fi is 999, the same value as Dx, so a comparison against either constant also matches the
	 * other.
	 */
	public static final int gameConstFi = 999;
	/**
	 * Seventeen values, 0 to 16, in letter order from j to z, so each value is the letter's
	 * distance from j; for example Fo is 5.
	 */
	public static final int gameConstFj = 0;
	public static final int gameConstFk = 1;
	public static final int gameConstFl = 2;
	public static final int gameConstFm = 3;
	public static final int gameConstFn = 4;
	public static final int gameConstFo = 5;
	public static final int gameConstFp = 6;
	public static final int gameConstFq = 7;
	public static final int gameConstFr = 8;
	public static final int gameConstFs = 9;
	public static final int gameConstFt = 10;
	public static final int gameConstFu = 11;
	public static final int gameConstFv = 12;
	public static final int gameConstFw = 13;
	public static final int gameConstFx = 14;
	public static final int gameConstFy = 15;
	public static final int gameConstFz = 16;
	/**
	 * The G group holds unordered magnitudes from 2 to 300000 with many repeats: GA, GD, GF and GH
	 * are all 50, and GJ and GK are both 8. Being int constants, products of large ones wrap
	 * without warning: GE * GV is 3,000,000,000, which exceeds Integer.MAX_VALUE (2,147,483,647),
	 * so in int arithmetic it becomes -1,294,967,296 unless one operand is widened to long first.
	 */
	public static final int gameConstGA = 50;
	public static final int gameConstGB = 13;
	public static final int gameConstGC = 15;
	public static final int gameConstGD = 50;
	public static final int gameConstGE = 300000;
	public static final int gameConstGF = 50;
	public static final int gameConstGG = 15;
	public static final int gameConstGH = 50;
	public static final int gameConstGI = 500;
	public static final int gameConstGJ = 8;
	public static final int gameConstGK = 8;
	public static final int gameConstGL = 42;
	public static final int gameConstGM = 54;
	public static final int gameConstGN = 7;
	public static final int gameConstGO = 7;
	public static final int gameConstGP = 38;
	public static final int gameConstGQ = 37;
	public static final int gameConstGR = 12;
	public static final int gameConstGS = 9;
	public static final int gameConstGT = 7;
	public static final int gameConstGU = 2;
	/**
	 * GV is 10000 and GW is 10005, five apart; Gy further down is 10000 again, equal to GV.
	 */
	public static final int gameConstGV = 10000;
	public static final int gameConstGW = 10005;
	public static final int gameConstGX = 10;
	public static final int gameConstGY = 99;
	public static final int gameConstGZ = 1000;
	/**
	 * Ga and Gb are both 800, and the pairs Gc/Gd (5) and Ge/Gf (10) likewise repeat one value.
	 */
	public static final int gameConstGa = 800;
	public static final int gameConstGb = 800;
	public static final int gameConstGc = 5;
	public static final int gameConstGd = 5;
	public static final int gameConstGe = 10;
	public static final int gameConstGf = 10;
	public static final int gameConstGg = 30;
	public static final int gameConstGh = 50;
	public static final int gameConstGi = 200;
	public static final int gameConstGj = 16;
	public static final int gameConstGk = 55;
	public static final int gameConstGl = 10;
	public static final int gameConstGm = 100;
	public static final int gameConstGn = 10;
	public static final int gameConstGo = 30;
	public static final int gameConstGp = 10;
	public static final int gameConstGq = 10;
	public static final int gameConstGr = 10;
	public static final int gameConstGs = 10;
	public static final int gameConstGt = 12;
	public static final int gameConstGu = 50;
	public static final int gameConstGv = 5;
	public static final int gameConstGw = 100;
	public static final int gameConstGx = 10;
	public static final int gameConstGy = 10000;
	public static final int gameConstGz = 4;
	/**
	 * HA to HZ are 26 small values from 10 to 32 in no order. HA, HI and HK are each 22, so a
	 * value of 22 cannot be traced back to one of them.
	 */
	public static final int gameConstHA = 22;
	public static final int gameConstHB = 23;
	public static final int gameConstHC = 20;
	public static final int gameConstHD = 17;
	public static final int gameConstHE = 17;
	public static final int gameConstHF = 20;
	public static final int gameConstHG = 20;
	public static final int gameConstHH = 31;
	public static final int gameConstHI = 22;
	public static final int gameConstHJ = 10;
	public static final int gameConstHK = 22;
	public static final int gameConstHL = 32;
	public static final int gameConstHM = 14;
	public static final int gameConstHN = 17;
	public static final int gameConstHO = 12;
	public static final int gameConstHP = 16;
	public static final int gameConstHQ = 11;
	public static final int gameConstHR = 16;
	public static final int gameConstHS = 14;
	public static final int gameConstHT = 15;
	public static final int gameConstHU = 23;
	public static final int gameConstHV = 16;
	public static final int gameConstHW = 17;
	public static final int gameConstHX = 15;
	public static final int gameConstHY = 15;
	public static final int gameConstHZ = 11;
	/**
	 * Ha (500) is exactly ten times Hb (50), so Ha / Hb is 10 in int arithmetic with no remainder.
	 */
	public static final int gameConstHa = 500;
	public static final int gameConstHb = 50;
	public static final int gameConstHc = 2520;
	public static final int gameConstHd = 3;
	/**
	 * He to Hz are 0 to 21, twenty-two consecutive values, so He + k is the k-th constant after
	 * He; for example, He + 7 = 7 = Hl.
	 */
	public static final int gameConstHe = 0;
	public static final int gameConstHf = 1;
	public static final int gameConstHg = 2;
	public static final int gameConstHh = 3;
	public static final int gameConstHi = 4;
	public static final int gameConstHj = 5;
	public static final int gameConstHk = 6;
	public static final int gameConstHl = 7;
	public static final int gameConstHm = 8;
	public static final int gameConstHn = 9;
	public static final int gameConstHo = 10;
	public static final int gameConstHp = 11;
	public static final int gameConstHq = 12;
	public static final int gameConstHr = 13;
	public static final int gameConstHs = 14;
	public static final int gameConstHt = 15;
	public static final int gameConstHu = 16;
	public static final int gameConstHv = 17;
	public static final int gameConstHw = 18;
	public static final int gameConstHx = 19;
	public static final int gameConstHy = 20;
	public static final int gameConstHz = 21;
	/**
	 * Eight consecutive values, 3 to 10, so IH - IA = 7, and an inclusive range from IA to IH
	 * covers eight numbers.
	 */
	public static final int gameConstIA = 3;
	public static final int gameConstIB = 4;
	public static final int gameConstIC = 5;
	public static final int gameConstID = 6;
	public static final int gameConstIE = 7;
	public static final int gameConstIF = 8;
	public static final int gameConstIG = 9;
	public static final int gameConstIH = 10;
	/**
	 * II to IP run from 0 to 7, the same eight values as Ig to In below, for example IM and Ik are
	 * both 4.
	 */
	public static final int gameConstII = 0;
	public static final int gameConstIJ = 1;
	public static final int gameConstIK = 2;
	public static final int gameConstIL = 3;
	public static final int gameConstIM = 4;
	public static final int gameConstIN = 5;
	public static final int gameConstIO = 6;
	public static final int gameConstIP = 7;
	/**
	 * Seven consecutive values, 0 to 6. That is exactly the index range of the seven-entry arrays
	 * kingdomNames and facilityNames, so each of these values is a valid index into both.
	 */
	public static final int gameConstIT = 0;
	public static final int gameConstIU = 1;
	public static final int gameConstIV = 2;
	public static final int gameConstIW = 3;
	public static final int gameConstIX = 4;
	public static final int gameConstIY = 5;
	public static final int gameConstIZ = 6;
	/**
	 * Six values in no order with one repeat: Ic and Id are both 11.
	 */
	public static final int gameConstIa = 16;
	public static final int gameConstIb = 15;
	public static final int gameConstIc = 11;
	public static final int gameConstId = 11;
	public static final int gameConstIe = 13;
	public static final int gameConstIf = 17;
	/**
	 * Ig to Ip are ten consecutive values, 0 to 9, so Ip - Ig + 1 = 10.
	 */
	public static final int gameConstIg = 0;
	public static final int gameConstIh = 1;
	public static final int gameConstIi = 2;
	public static final int gameConstIj = 3;
	public static final int gameConstIk = 4;
	public static final int gameConstIl = 5;
	public static final int gameConstIm = 6;
	public static final int gameConstIn = 7;
	public static final int gameConstIo = 8;
	public static final int gameConstIp = 9;
	/**
	 * Iu and Iv give 0 and 1, and Ix, Iy and Iz give 0, 1 and 2, so Iu == Ix and Iv == Iy both
	 * hold.
	 */
	public static final int gameConstIu = 0;
	public static final int gameConstIv = 1;
	public static final int gameConstIx = 0;
	public static final int gameConstIy = 1;
	public static final int gameConstIz = 2;
	/**
	 * Twenty-six values, 11 to 36, in letter order: the value is 10 plus the alphabet position, so
	 * JC is 13. Ka to Kk further down continue from 37, so JA through Kk form 11 to 47 without a
	 * gap.
	 */
	public static final int gameConstJA = 11;
	public static final int gameConstJB = 12;
	public static final int gameConstJC = 13;
	public static final int gameConstJD = 14;
	public static final int gameConstJE = 15;
	public static final int gameConstJF = 16;
	public static final int gameConstJG = 17;
	public static final int gameConstJH = 18;
	public static final int gameConstJI = 19;
	public static final int gameConstJJ = 20;
	public static final int gameConstJK = 21;
	public static final int gameConstJL = 22;
	public static final int gameConstJM = 23;
	public static final int gameConstJN = 24;
	public static final int gameConstJO = 25;
	public static final int gameConstJP = 26;
	public static final int gameConstJQ = 27;
	public static final int gameConstJR = 28;
	public static final int gameConstJS = 29;
	public static final int gameConstJT = 30;
	public static final int gameConstJU = 31;
	public static final int gameConstJV = 32;
	public static final int gameConstJW = 33;
	public static final int gameConstJX = 34;
	public static final int gameConstJY = 35;
	public static final int gameConstJZ = 36;
	public static final int gameConstJa = 7;
	/**
	 * Ji is -1, the only negative constant in the class. Jj to Jo then run 0, 1, 2, 2, 3, 3: Jl
	 * and Jm share 2 and Jn and Jo share 3, so the run never decreases but has repeated values.
	 */
	public static final int gameConstJi = -1;
	public static final int gameConstJj = 0;
	public static final int gameConstJk = 1;
	public static final int gameConstJl = 2;
	public static final int gameConstJm = 2;
	public static final int gameConstJn = 3;
	public static final int gameConstJo = 3;
	/**
	 * Jp2 to Jz run from 0 to 10 in letter order, for example Jt is 4.
	 */
	public static final int gameConstJp2 = 0;
	public static final int gameConstJq = 1;
	public static final int gameConstJr = 2;
	public static final int gameConstJs = 3;
	public static final int gameConstJt = 4;
	public static final int gameConstJu = 5;
	public static final int gameConstJv = 6;
	public static final int gameConstJw = 7;
	public static final int gameConstJx = 8;
	public static final int gameConstJy = 9;
	public static final int gameConstJz = 10;
	/**
	 * KH is 200 and KI is 1. Neither value follows from the KJ run that comes next.
	 */
	public static final int gameConstKH = 200;
	public static final int gameConstKI = 1;
	/**
	 * KJ to KZ are 0 to 16, seventeen consecutive values. La to Lj further down are 17 to 26, so
	 * KJ..KZ followed by La..Lj covers 0 to 26 with no gap.
	 */
	public static final int gameConstKJ = 0;
	public static final int gameConstKK = 1;
	public static final int gameConstKL = 2;
	public static final int gameConstKM = 3;
	public static final int gameConstKN = 4;
	public static final int gameConstKO = 5;
	public static final int gameConstKP = 6;
	public static final int gameConstKQ = 7;
	public static final int gameConstKR = 8;
	public static final int gameConstKS = 9;
	public static final int gameConstKT = 10;
	public static final int gameConstKU = 11;
	public static final int gameConstKV = 12;
	public static final int gameConstKW = 13;
	public static final int gameConstKX = 14;
	public static final int gameConstKY = 15;
	public static final int gameConstKZ = 16;
	/**
	 * Ka to Kk are 37 to 47 and share values with gameValue37 to gameValue47 wherever a field with
	 * that number exists, for example Kh and gameValue44 are both 44.
	 */
	public static final int gameConstKa = 37;
	public static final int gameConstKb = 38;
	public static final int gameConstKc = 39;
	public static final int gameConstKd = 40;
	public static final int gameConstKe = 41;
	public static final int gameConstKf = 42;
	public static final int gameConstKg = 43;
	public static final int gameConstKh = 44;
	public static final int gameConstKi = 45;
	public static final int gameConstKj = 46;
	public static final int gameConstKk = 47;
	/**
	 * La to Lj hold 17 to 26, the same values as FA to FJ, for example Lc and FC are both 19.
	 */
	public static final int gameConstLa = 17;
	public static final int gameConstLb = 18;
	public static final int gameConstLc = 19;
	public static final int gameConstLd = 20;
	public static final int gameConstLe = 21;
	public static final int gameConstLf = 22;
	public static final int gameConstLg = 23;
	public static final int gameConstLh = 24;
	public static final int gameConstLi = 25;
	public static final int gameConstLj = 26;
	// Two entries insert character names from GameData
	public static final String[] questHints = { "錬金術師の\nロリーに、\n草の束を渡す",
			"外で石材と\n木材を手に\n入れる",
			"鍛冶屋に\n素材を渡して\n武器や防具を\n作ってもらう",
			"ロボット系の\n敵を外で倒す",
			"パロデラ城の\n教会の神父に\n「聖水」で\n冷却水を渡す",
			"父親が店に\nいないときに\n店番をする",
			"おばさんに\n直接話して\n依頼をして、\n何か選択する",
			"結晶を作り、\n魔法使いの\nひむろに売る",
			"パロデラ城の\n印刷屋に行く",
			"パロデラ城の\n王様に会いに\n行く",
			"自分の街の\n近くにある、\n地下迷宮に\n入る",
			"パロデラから\n北にある\n魔法の国の\n女王に会う",
			"魔法の国の\nそばにある\n地下迷宮の\n奥に行く",
			"パロデラ城の\n王子の部屋で\n王子と話す",
			"パロデラから\n南東にある\n拳法の国の\n王に会う",
			"パロデラ城の\n王の所に\n報告に行く",
			"拳法の国の\n" + GameData.characterNames[54] + "の\n所に行く",
			"拳法の国の\n" + GameData.characterNames[37] + "の\n所に行く",
			"拳法の国の\n東の地下迷宮\nの奥に行き\n王子を救う",
			"パロデラから\n北西にある\n剣術の国の\n王に会う",
			"剣術の国の\n西の地下迷宮\nの奥に行く",
			"パロデラから\n北東にある\n魔族の国の\n師匠に会う",
			"魔族の国の東\nの地下迷宮で\nラミアのしっ\nぽを入手",
			"パロデラから\n南西にある\n科学の国の\n総統に会う",
			"科学の国の\n西の地下迷宮\nの奥に行く",
			"パロデラから\n北東にある\n魔族の国の\n王に会う",
			"魔族の国の東\nの地下迷宮の\n奥に眠らず薬\nを持って行く",
			"離れ小島の\n地下迷宮の\n奥に行く",
			"魔法の国の\nクールスに\n会いに行く",
			"無職の国の\nそばにある\n地下迷宮の\n奥に行く",
			"魔法の国の\nどこかにある\n地下迷宮の\n入り口を探す" };
	/**
	 * Nine pairs of ints, each number between 2 and 79. Some pairs put the smaller number first,
	 * such as {35, 41}, and others the larger, such as {44, 2}; {79, 79} has both equal. Code that
	 * reads a pair as a range cannot assume the first number is the smaller one.
	 */
	public static final int[][] mapRegionBounds = { { 35, 41 }, { 4, 7 },
			{ 44, 2 }, { 66, 4 }, { 4, 69 }, { 70, 73 }, { 79, 79 }, { 36, 72 },
			{ 7, 44 } };

	/**
	 * Read together with offsetColDelta at the same index, these give four unit steps that each
	 * change exactly one coordinate: index 0 is (0, -1), 1 is (0, +1), 2 is (-1, 0) and 3 is (+1,
	 * 0). From row 5, column 5, index 2 leads to (4, 5) and index 1 to (5, 6). At an edge cell a
	 * step yields -1 or one past the last row or column, so the result must be range-checked
	 * before it indexes a grid.
	 */
	public static final int[] offsetRowDelta = { 0, 0, -1, 1 };
	/**
	 * The four column deltas sum to zero, as do the four row deltas, and indices 0/1 and 2/3 are
	 * mutual opposites, so the step at index i ^ 1 undoes the step at index i; for example, 2 ^ 1
	 * = 3 turns (-1, 0) into (+1, 0).
	 */
	public static final int[] offsetColDelta = { -1, 1, 0, 0 };
	/**
	 * Index 0 holds the word for male and index 1 the word for female; only these two indices are
	 * in bounds.
	 */
	public static final String[] genderNames = { "男", "女" };
	/**
	 * Four ids, so valid indices are 0 to 3. The values 177, 180 and 182 also occur in
	 * skillCostIds.
	 */
	public static final int[] statusIconIds = { 77, 182, 177, 180 };
	/**
	 * Ten rows of unequal length. Row 0 has four entries, rows 1 and 2 have four entries that are
	 * all -1, and rows 3 to 9 have eight. Element 4 or higher exists only in rows 3 to 9, so a
	 * loop to 8 over rows 0 to 2 throws ArrayIndexOutOfBoundsException. In each eight-wide row,
	 * elements 4 and 6 are both 8.
	 */
	public static final int[][] unitBaseStats = {
			{ 39, 39, -1, -1 },
			{ -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ 43, 36, 36, 64, 8, 65, 8, 65 },
			{ 14, 8, 36, 63, 8, 64, 8, 64 },
			{ 39, 8, 36, 47, 8, 48, 8, 64 },
			{ 61, 5, 36, 63, 8, 65, 8, 64 },
			{ 13, 70, 36, 63, 8, 64, 8, 64 },
			{ 62, 71, 36, 63, 8, 64, 8, 64 },
			{ 36, 69, 36, 42, 8, 43, 8, 64 } };
	/**
	 * Seven names. Index 0 is the kingdom that questHints uses as the reference point when it
	 * gives directions to the others. The hint strings contain their own literal copies of these
	 * words, so renaming an entry here leaves every hint unchanged.
	 */
	public static final String[] kingdomNames = { "パロデラ王国", "剣術の国",
			"魔法の国", "魔族の国", "科学の国", "拳法の国", "無職の国" };
	/**
	 * Five rows of eight ints each, the same width as rows 3 to 9 of unitBaseStats; every value
	 * lies between 8 and 63.
	 */
	public static final int[][] regionStats = { { 10, 59, 8, 59, 8, 60, 17, 63 },
			{ 44, 60, 48, 60, 49, 59, 58, 62 },
			{ 10, 31, 10, 28, 9, 24, 18, 27 },
			{ 55, 26, 55, 28, 54, 28, 63, 31 },
			{ 11, 41, 8, 41, 8, 42, 15, 45 } };
	/**
	 * Seven names indexed 0 to 6. facilityCosts, facilityLevels and facilityEffects below also
	 * have seven rows, so one index in that range is valid in all four arrays, and adding an entry
	 * means adding a row to each of them.
	 */
	public static final String[] facilityNames = { "住宅", "宿屋", "寿司屋", "メイド喫茶",
			"教会", "魔法学校", "温泉" };
	/**
	 * Each row is a pair of positive ints. The last row, {100, 100}, is far above the others,
	 * whose values are at most 32 and 24, as in row 5, {32, 24}.
	 */
	public static final int[][] facilityCosts = { { 8, 8 }, { 10, 12 },
			{ 14, 12 }, { 14, 16 }, { 24, 18 }, { 32, 24 }, { 100, 100 } };
	/**
	 * Rows of three ints. Row 0 ends in -1 while every other entry is positive, so code that uses
	 * the third value as a count or a divisor has to handle that -1.
	 */
	public static final int[][] facilityLevels = { { 4, 4, -1 },
			{ 3, 2, 1 }, { 2, 6, 3 }, { 4, 6, 2 }, { 3, 6, 1 }, { 3, 6, 1 },
			{ 5, 3, 2 } };
	/**
	 * Rows of three positive ints. The same array is also reachable as facilitySpots, so both
	 * names read and write the same rows.
	 */
	public static final int[][] facilityEffects = { { 4, 3, 1 },
			{ 4, 5, 1 }, { 5, 1, 1 }, { 6, 1, 1 }, { 4, 1, 1 }, { 4, 1, 1 },
			{ 7, 5, 2 } };
	/**
	 * Ten pairs whose second numbers never decrease: 5, 5, 5, 10, 10, 10, 20, 30, 50, 1000. The
	 * first numbers follow no order. The second column sums to 1145, of which the last entry alone
	 * contributes 1000.
	 */
	public static final int[][] rewardTable = { { 155, 5 }, { 229, 5 },
			{ 328, 5 }, { 215, 10 }, { 301, 10 }, { 311, 10 }, { 357, 20 },
			{ 326, 30 }, { 299, 50 }, { 64, 1000 } };
	/**
	 * Twenty titles, matched by index with the twenty entries of achievementThresholds. The last
	 * eight titles, indices 12 to 19, are one identical string, so only their index tells them
	 * apart, and each of the eight has threshold 5.
	 */
	public static final String[] achievementTitles = { "宝探し王", "宝箱王", "農業王",
			"討伐王", "家具王", "スロット王", "店頭百個販売王", "拳法王", "強盗撃退王", "襲撃王",
			"大工殺し", "箱人殺し", "殺し", "殺し", "殺し", "殺し", "殺し", "殺し", "殺し", "殺し" };
	/**
	 * Positive counts, one per title. Neighbours can differ by two orders of magnitude, as index 2
	 * is 1000 and index 3 is 10, so no ordering can be assumed.
	 */
	public static final int[] achievementThresholds = { 20, 400, 1000, 10,
			40, 40, 10, 10, 40, 40, 20, 40, 5, 5, 5, 5, 5, 5, 5, 5 };
	/**
	 * Forty-eight ids. enemyLevelIds, enemyNamesByType, levelExpTable, levelGoldTable,
	 * enemyBaseValues, levelStatTable, enemyTiers, skillCostIds and enemyDefeatCries also have 48
	 * entries, so one index from 0 to 47 selects a row in each. Some ids repeat, such as 88 at
	 * indices 3 and 32 and 203 at indices 9 and 42, so an id alone does not identify an index.
	 */
	public static final int[] enemyGraphicIds = {146, 147, 114, 88, 111, 113, 117, 202, 112, 203, 189, 103, 201, 115, 118, 102,
			148, 104, 149, 150, 85, 151, 166, 153, 165, 164, 152, 167, 169, 170, 171, 172, 88, 228, 229, 227, 230, 168,
			226, 233, 234, 83, 203, 164, 150, 239, 144, 131};
	/**
	 * Forty-eight ids, one per index of the table above. 121, 105 and 49 each appear twice, at
	 * indices 9 and 42, 25 and 43, and 19 and 44, which are the same index pairs where
	 * enemyGraphicIds repeats 203, 164 and 150.
	 */
	public static final int[] enemyLevelIds = {103, 28, 51, 46, 98, 56, 100, 120, 99, 121, 118, 47, 114, 45, 101, 48, 54, 44,
			52, 49, 55, 57, 95, 50, 104, 105, 53, 108, 112, 110, 111, 109, 102, 116, 117, 115, 119, 107, 113,
			122, 123, 27, 121, 105, 49, 125, 18, 124};
	/**
	 * Forty-eight rows: rows 0 to 32 list many names each, and rows 33 to 47 hold a single name.
	 * Row 32 has 21 names, so a second index must be bounded by that row's own length, not by the
	 * length of another row. The three level tables below also have 21 values in row 32 and one
	 * value in each of rows 33 to 47.
	 */
	public static final String[][] enemyNamesByType = { { "火ライム",
			"種火ライム", "ぼやライム", "炎ライム", "灼熱ライム", "業火ライム",
			"あつあつム", "炎炎ライム", "中辛ライム", "煉獄ライム", "大辛ライム",
			"業火ライム", "強火ライム", "爆炎ライム", "激辛ライム", "毒毒ライム",
			"彗星ライム", "火星ライム", "超新星イム", "真・火ライム", "かみのほのお",
			"ごろつきライム" }, { "氷ライム", "涼ライム", "ひえライム",
			"冷ライム", "みぞれム", "雪ライム", "つららイム", "凍結ライム",
			"ツンデライム", "冷血ライム", "クーライム", "豪雪ライム", "流氷ライム",
			"氷山ライム", "寒冷ライム", "氷河ライム", "ブリザラム", "最果てライム",
			"絶対零度ム", "真・冷ライム", "かみのこおり", "さまよう氷" }, { "メカハンター",
			"メカファイタ", "メカホッパー", "メカキラー", "メカダンサー", "メカデスラー",
			"メカバスター", "スーパーメカ", "ウルトラメカ", "メカ工兵", "メカ兵士",
			"メカ侍", "メカ戦士", "メカ闘士", "メカ武人", "メカマスター", "メカ将軍",
			"メカ魔神", "至高メカ", "究極メカ", "かみのけしん", "メカワンダラー" }, { "骸骨男",
			"骸骨凡人", "骸骨男子", "骸骨女子", "骸骨アラサー", "骸骨アラフォ",
			"骸骨幼児", "骸骨子供", "ロリ骸骨", "骸骨青年", "骸骨野郎", "骸骨中年",
			"骸骨外人", "骸骨老人", "骸骨ババア", "骸骨仙人", "骸骨天子", "骸骨神",
			"ホネロック", "キンコツマン", "かみのほね", "放浪ゴースト" }, { "火ウサギ",
			"萌えウサギ", "火毒ウサギ", "焼けウサギ", "燃えウサギ", "炎ウサギ",
			"じか火ウサギ", "炎毒ウサギ", "情熱ウサギ", "ウサファイヤ",
			"煉獄ウサギ", "炎上ウサギ", "業火ウサギ", "激毒ウサギ", "ウサギ中毒",
			"毒毒ウサギ", "火星ウサギ", "太陽ウサギ", "バニー会長", "うさぎ大王",
			"かみのうさぎ", "旅の兎" }, { "ペンギン", "ペン太郎", "ペン花子",
			"妹ペンギン", "弟ペンギン", "姉ペンギン", "兄ペンギン",
			"母ペンギン", "父ペンギン", "叔父ペンギン", "叔母ペンギン",
			"祖父ペンギン", "祖母ペンギン", "兵士ペンギン", "大臣ペンギン",
			"将軍ペンギン", "王ペンギン", "皇帝ペンギン", "神ペンギン",
			"ペンペン", "かみのひな", "遠出ペンギン" }, { "戦車", "自走砲",
			"突撃砲", "クーゲル", "マルダー", "ゴリアテ", "ヴェスペ", "フンメル",
			"グリーレ", "ブルムベア", "ヘッツァー", "ポルシェ", "パンツァー",
			"ティーガー", "ナスホルン", "エレファント", "エミール", "マウス",
			"ラーテ", "モンスター", "かみのくるま", "旅団戦車" }, { "モルモル",
			"モルボン", "モララー", "ボロボロ", "ボルボル", "モルンボン",
			"モルボス", "ギガフラワー", "デススメル", "ヘルブレス", "ドリフィド",
			"彼岸花", "人面花", "悪魔のバラ", "食虫植物", "冬虫夏草", "人食い花",
			"アルラウネ", "ラフレシア", "悪臭の女王", "かみのはな", "野生食中花" }, {
			"炎タイガー", "魔法瓶タイガ", "微熱タイガー", "火炎タイガー",
			"虎ファイヤー", "強烈タイガー", "温泉タイガー", "温熱タイガー",
			"熱烈タイガー", "灼熱タイガー", "アフリカ虎", "業火タイガー",
			"炎上タイガー", "爆裂タイガー", "煉獄タイガー", "百獣の副王",
			"炎の神虎", "トラキチ", "阪神タイガー", "白虎 ", "かみのとら",
			"ロードタイガー" }, { "セイウチ", "フェザートド", "ライトトド",
			"ミドルトド", "ヘビートド", "序ノ口トド", "序二段トド", "三段目トド",
			"幕下トド", "十両トド", "前頭トド", "小結トド", "関脇トド", "大関トド",
			"横綱トド", "親方トド", "国宝トド", "オットセイ王", "アザラシ王",
			"セイウチ王", "かみせいうち", "流れアザラシ" }, { "殺人機械",
			"殺戮機械", "撲殺機械", "惨殺機械", "虐殺機械", "暴虐機械",
			"煉獄機械", "残酷機械", "射殺機械", "襲撃機械", "デスマシン",
			"キラマシン", "ヘルマシン", "クールマシン", "ラブマシン",
			"サイコマシン", "ダークマシン", "マジンガー", "ゴッドマシン",
			"ラストマシン", "かみのきかい", "さまようキラー" }, { "暗黒騎士",
			"暗黒銃士", "暗黒隊長", "暗黒団長", "暗黒将軍", "暗黒元帥",
			"暗黒男爵", "暗黒子爵", "暗黒伯爵", "暗黒公爵", "暗黒大王",
			"暗黒皇帝", "アーロソ", "ベアトリ", "かいえん", "ギルガメシュ",
			"レオハルト", "ガーランド", "テリイ", "暗黒破壊神", "かみのきし",
			"さまよう鎧" }, { "ベビーモス", "幼稚園モス", "小学生モス",
			"中学生モス", "高校生モス", "大学生モス", "社会人モス", "定年モス",
			"大往生モス", "中堅いのしし", "大いのしし", "怒いのしし",
			"突進いのしし", "爆走いのしし", "隊長いのしし", "総長いのしし",
			"ボスいのしし", "化いのしし", "いのしし王", "オコトヌシ",
			"かみのぶた", "孤高の獅子" }, { "吹雪の精", "洋風雪女",
			"北風の精", "カキ氷の精", "雪嵐の精", "アイスの精", "冷害の精",
			"ひえひえ女", "大雪山の精", "つめたい女", "豪雪の精", "冷酷ガール",
			"北海ガール", "零度の精", "凍土の精", "氷河の精", "冥王の精",
			"アンドロ雪女", "クレア", "プロメシウム", "かみのれいき",
			"遠き北風" }, { "ドーラ", "ドーラ改", "ドーラ零式", "クルップ",
			"ジーク", "ワルキューレ", "カイゼル", "カール", "ファフナー",
			"エーファ", "ロキ", "オーディン", "トール", "ミョルニル",
			"フレイア", "エスカリ", "グスタフ", "メフィスト", "ワルプルギス",
			"南都列車砲", "かみのほう", "ロードカノン" }, { "デーモン",
			"アルデーモン", "バイデーモン", "ガイデーモン", "ロンデーモン",
			"エクスデモン", "ランドデモン", "デスデモン", "イビルデモン",
			"アークデモン", "グレムリン", "ガーゴイル", "リューク",
			"レム", "パズズ", "ベリアル", "アザゼル", "ベルゼバブ",
			"ティアマット", "ルシファー", "かみのあくむ", "デビルカイト" }, {
			"火の鳥", "焼き鳥", "火のヒヨコ", "火炎鳥", "フライド鳥",
			"炎アヒル", "炎ニワトリ", "燃え燃え鳥", "煉獄ハト", "熱血鳥",
			"炎ハゲタカ", "炎コンドル", "ヒクイドリ", "火炎ヤンバル",
			"燃えダチョウ", "炎の大鷹", "不死鳥", "ラーユの子",
			"ラーユの兄弟", "朱雀", "かみのとり", "ほろほろ鳥" }, {
			"魔道士", "催眠術士", "麻酔術士", "新人道士", "見習い道士",
			"並魔道士", "中魔道士", "高魔道士", "ベテラン道士", "大魔道士",
			"霊魔道士", "闇魔道士", "鬼魔道士", "怪魔道士", "超魔道士",
			"激魔道士", "神魔道士", "スーパー道士", "冷幻道士", "果心居士",
			"かみのどうし", "さすらい道士" }, {
			"ゲルグル", "ザクザク", "グフグフ", "ドムドム", "ロックドム",
			"ギャンギャン", "ドップドップ", "ガウガウ", "百式改改",
			"アッカイたん", "ズコック", "さすがゴッグ", "ビグーロ",
			"アッザーム", "エルメース", "ザクレーロ", "ビグザーム",
			"キュベレーイ", "サザービ", "ジオーング", "かみのせんし",
			"ケンプハー" }, {
			"サキュバス", "ラミア", "悪魔幼女", "悪魔っ子", "悪魔女子高生",
			"魔界っ子", "悪魔女子大生", "アゲハ小悪魔", "魔王の使い",
			"魔界メイド", "魔界ヒロイン", "魔界アイドル", "グラビア魔女",
			"悪魔法少女", "魔プリンセス", "魔界クイーン", "魔界アラサー",
			"魔アラフォー", "デビル婦人", "美魔女", "かみのむすめ",
			"旅の小悪魔" }, {
			"ドラゴン", "ドラロン", "ドラナン", "ドラハチ", "ドラキュー",
			"ドランテ", "ドライレ", "ドラッツェ", "ドラサーティ",
			"ドラフォルン", "ドラグーン", "角散竜", "エルマー竜",
			"中日ドラゴン", "ワイバーン", "バハムート", "サンサーラ竜",
			"シェンロン", "九頭竜", "蒼き竜", "かみのりゅう",
			"スカイドラゴン" }, {
			"白くま", "冷やしくま", "氷くま", "マフィアくま", "白雪くま",
			"プーさん", "白ズリー", "アウトロくま", "テディくま", "極道くま",
			"関東連合くま", "ボスくま", "親分くま", "白いあくま", "王様くま",
			"皇帝くま", "天使くま", "白くま神", "ペロベアー", "カリストー",
			"かみのくま", "荒くれくま" }, {
			"リオン零号機", "リオン初号機", "リオン二号機", "リオン三号機",
			"リオン四号機", "リオン五号機", "リオン六号機", "リオン七号機",
			"リリス", "アダム", "巨神兵", "バスター", "ノリコ", "ぽかぽか",
			"ネブガド", "カシウス", "ブンター", "ミヤムー", "アンノ",
			"ハヤオ", "最後の渚", "野良エバ" }, {
			"メガンテス", "オーガ", "サイクロプス", "ギガンテス", "テランテス",
			"フンババ", "大巨人", "巨人の王", "攻撃の巨人", "侵攻の巨人",
			"劇的な巨人", "奇行種の巨人", "山のフドー", "だいだらぼち",
			"ミノタウロス", "テュポーン", "タルタロス", "アトラス",
			"タイタン", "大魔神", "かみのおとこ", "荒野の巨人" }, {
			"イフリート", "イフリータ", "イフリーマン", "イフ派遣",
			"イフ平社員", "イフ係長", "イフ主任", "イフ課長", "イフ部長",
			"イフ専務", "イフ社長", "イフ会長", "イフ長官", "イフ大臣",
			"イフ総理", "イフ大統領", "イフ名誉監督", "イフ人間国宝",
			"イフキング", "太陽神ラー", "かみのごうか", "暁の炎" }, {
			"イカ", "大臣イカ", "王女イカ", "王子イカ", "大王イカ",
			"皇帝イカ", "イカおやじ", "イカ母さん", "イカ息子",
			"イカちゃん", "ナーガ", "ゴルゴン", "クラーケン", "スキュラ",
			"ダゴン", "オルトロス", "リバイアイカ", "ニャルラト",
			"コロテンテー", "侵略娘イカ", "かみのいか", "大陸イカ" }, {
			"鉄ライム", "プラスチイム", "石ころイム", "トタンイム", "鉛ライム",
			"鋼ライム", "岩石ライム", "ステンレム", "セラミッム", "アルミニウム",
			"ミスリルイム", "銅ライム", "銀ライム", "金ライム",
			"プラチナイム", "ダイヤライム", "オリハルイム", "ダマスカイム",
			"アダマンイム", "隕鉄ライム", "かみのてつ", "はぐれライム" },
			{ "トンペリ", "ロースペリ", "モツペリ", "カルビペリ", "ヒレペリ",
					"トリペリ", "ギュウペリ", "トロペリ", "エビペリ",
					"ウニペリ", "カニペリ", "ウナペリ", "ドンペリ",
					"提督ペリ", "アダマンペリ", "ゾウガメペリ", "ガメラペリ",
					"音速亀", "光速亀", "玄武", "かみのかめ",
					"さまよう包丁男" }, {
							"サラマンダー", "アンマンダー", "ニクマンダー", "笹カマダー",
							"タレパンダー", "サゲマンダー", "酒ノンダー", "猿マンダー",
							"尻モンダー", "鮭マンダー", "サラウドンー", "ヤラマンダー",
							"佐賀マンダー", "詐欺マンダー", "炎のトカゲ", "火吹きトカゲ",
							"灼熱トカゲ", "ヒットカゲ", "火トカゲの王", "火炎の神獣",
							"かみのまんだ", "炎イグアナ" }, {
									"リバイアサン", "海ニシキ", "海青大将", "海コブラ",
									"ヘビ王子", "ヘビ姫様", "サンショウオ", "なみのりヘビ",
									"くじら殺し","シラスの王", "ちりめんの王",
									"ナマコの王", "イソギンの王", "ウーパーの王","ウナギの王",
									"ウツボの王", "ウミヘビの王", "竜宮の使い",
									"サーペント", "破滅の大海嘯","かみのへび", "津波ヘビ" }, {
									"オメガス", "アルファス", "ベータス", "ガンマス",
									"デルタス", "イプシロン", "ゼータガン","エータス",
									"シータス", "イオタス","カッパス","ラムダス",
									"ミュース", "ニュース","クシース", "オミクロン","パイス", "ロース",
									"シグマス", "デウスエクス", "かみのおめが", "移動要塞"}, {
									"暗黒天使","下っ端天使","ワル天使","不良天使","チンピラ天使",
									"ごろつき天使","恐喝天使","邪悪天使","暴力天使","殺戮天使",
									"虐殺天使","暗殺天使","怨念天使","凶悪天使","極悪天使","脱法天使",
									"二刀流天使","ハイレグ天使","食い込み天使","天使ウルテマ","かみのだてんし",
									"ディアボロス"	},{ "箱の人","ニセ宝箱","箱ニート","箱の中の蛙",
											"箱入り息子","箱人間","箱こもり","箱の主",
											"箱男","箱マスター","ボックスマン","箱の鬼",
											"箱型ロボット","箱の超人","箱大王","箱魔人",
											"箱仙人","箱の霊","箱の神","ミミッキー","かみのはこ"},
									{ "ギルカメ" },{ "ハーブ" },{ "ゲンマ" },{ "魔王" },
									{ "テットブロー" },{ "悪魔ひむろ" },{ "デスターク" },{ "古代魔導士" },
									{ "ゴルベス" },{ "おやつの魔女" },{ "イカ女の魔女" },{ "ワルツの魔女" },
									{ "エレメーザ" },{ "メカ子" },{ "風魔小太郎" }};
	/**
	 * Forty-eight rows indexed like the tables above. Row 32 has 21 values and rows 33 to 47 have
	 * one, so reading element k needs k < levelExpTable[i].length; for example,
	 * levelExpTable[0][21] is 5000, while levelExpTable[40] holds only 12000. Row 26 runs 3, 4, 4,
	 * 5 up to 30, far below row 25, which starts at 280. The field is not final, so a new array
	 * can be assigned at run time and every later reader sees it.
	 */
	public static int[][] levelExpTable = {
			{ 50, 230, 320, 400, 500, 600, 700, 800, 1000, 1200, 1300, 1500,
					1600, 1700, 1800, 2000, 2100, 2200, 2400, 3000, 4000, 5000 }, {
							60, 220, 330, 390, 510, 590, 710, 790, 1050, 1150,
							1350, 1450, 1650, 1700, 1750, 2050, 2100, 2150, 2350,
							3000, 4000, 5000 }, {
									70, 280, 420, 500, 600, 700, 1000, 1200, 1500,
									1700, 1900, 2100, 2200, 2400, 2700, 2800, 3000,
									3200, 3300, 3600, 5000, 6000 }, {
											80, 300, 450, 550, 650, 750, 1100, 1300,
											1600, 1900, 2000, 2200, 2300, 2500,
											2800, 3000, 3200, 3400, 3600, 4000, 5400,
											6000 }, {
													90, 320, 470, 570, 690, 790,
													1150, 1380, 1700, 2000, 2100,
													2300, 2400, 2600, 3000, 3200,
													3400, 3600, 3800, 4200, 5800,
													6000 }, {
															100, 310, 480, 560,
															700, 780, 1180, 1350,
															1620, 1940, 2020,
															2240, 2360, 2540,
															2980, 3120, 3340,
															3560, 3720, 4180,
															6000, 7000 }, {
																	120, 360,
																	520, 660,
																	900, 1120,
																	1300,
																	1550,
																	1800,
																	2100,
																	2200,
																	2400,
																	2600,
																	2800,
																	3200,
																	3400,
																	3600,
																	3800,
																	4000,
																	4500,
																	7000,
																	8000 }, {
																			110,
																			330,
																			500,
																			600,
																			800,
																			900,
																			1200,
																			1400,
																			1700,
																			2000,
																			2100,
																			2300,
																			2500,
																			2700,
																			3000,
																			3200,
																			3400,
																			3600,
																			3900,
																			4300,
																			6500,
																			8000 }, {
																					110,
																					380,
																					540,
																					690,
																					800,
																					1080,
																					1260,
																					1440,
																					1620,
																					2000,
																					2300,
																					2400,
																					2500,
																					2700,
																					3100,
																					3300,
																					3500,
																					3700,
																					3900,
																					4400,
																					6800,
																					8000 }, {
																							120,
																							400,
																							560,
																							700,
																							840,
																							1100,
																							1300,
																							1500,
																							1700,
																							2100,
																							2400,
																							2500,
																							2600,
																							2800,
																							3200,
																							3400,
																							3600,
																							3800,
																							4200,
																							4600,
																							7000,
																							8000 }, {
																									140,
																									410,
																									580,
																									720,
																									900,
																									1150,
																									1350,
																									1600,
																									1900,
																									2200,
																									2500,
																									2600,
																									2900,
																									3200,
																									3400,
																									3500,
																									3900,
																									4000,
																									4400,
																									5000,
																									7400,
																									8000 }, {
																											150,
																											420,
																											600,
																											740,
																											1000,
																											1200,
																											1400,
																											1800,
																											2200,
																											2400,
																											2600,
																											2800,
																											3200,
																											3500,
																											3800,
																											4000,
																											4200,
																											4500,
																											4800,
																											5400,
																											7500,
																											8000 }, {
																													240,
																													480,
																													640,
																													800,
																													1200,
																													1400,
																													1800,
																													2000,
																													2200,
																													2300,
																													2600,
																													2800,
																													3100,
																													3400,
																													3600,
																													4000,
																													4200,
																													4500,
																													4800,
																													5500,
																													8000,
																													9000 }, {
																															150,
																															320,
																															480,
																															580,
																															800,
																															980,
																															1200,
																															1300,
																															1630,
																															1700,
																															2100,
																															2200,
																															2500,
																															2700,
																															2900,
																															3100,
																															3500,
																															3700,
																															4000,
																															4400,
																															5500,
																															8000 }, {
																																	270,
																																	520,
																																	720,
																																	940,
																																	1300,
																																	1600,
																																	2000,
																																	2250,
																																	2400,
																																	2500,
																																	2800,
																																	3000,
																																	3400,
																																	3600,
																																	4000,
																																	4300,
																																	4500,
																																	4800,
																																	5200,
																																	6000,
																																	8400,
																																	9000 }, {
																																			200,
																																			420,
																																			600,
																																			760,
																																			1100,
																																			1300,
																																			1600,
																																			1750,
																																			2050,
																																			2200,
																																			2400,
																																			2600,
																																			2900,
																																			3100,
																																			3400,
																																			3800,
																																			4000,
																																			4200,
																																			4500,
																																			5000,
																																			7800,
																																			9000 }, {
																																					150,
																																					360,
																																					500,
																																					650,
																																					850,
																																					1080,
																																					1280,
																																					1360,
																																					1700,
																																					2100,
																																					2400,
																																					2500,
																																					2600,
																																					2800,
																																					3200,
																																					3400,
																																					3600,
																																					3800,
																																					4000,
																																					4800,
																																					8200,
																																					9000 }, {
																																							160,
																																							380,
																																							550,
																																							680,
																																							890,
																																							1120,
																																							1340,
																																							1500,
																																							1900,
																																							2250,
																																							2500,
																																							2650,
																																							2700,
																																							3000,
																																							3350,
																																							3500,
																																							3750,
																																							3950,
																																							4200,
																																							5000,
																																							7400,
																																							9000 }, {
																																									180,
																																									390,
																																									560,
																																									700,
																																									930,
																																									1180,
																																									1400,
																																									1550,
																																									2000,
																																									2400,
																																									2600,
																																									2800,
																																									2900,
																																									3200,
																																									3400,
																																									3600,
																																									3800,
																																									4000,
																																									4400,
																																									5400,
																																									7900,
																																									9000 }, {
																																											150,
																																											360,
																																											540,
																																											650,
																																											900,
																																											1100,
																																											1300,
																																											1460,
																																											1960,
																																											2320,
																																											2500,
																																											2700,
																																											2800,
																																											3050,
																																											3200,
																																											3400,
																																											3550,
																																											3800,
																																											4000,
																																											5000,
																																											7300,
																																											9000 },
			{ 300, 800, 1200, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000,
					5500, 6000, 6500, 7000, 7500, 8000, 8500, 9000, 10000, 14000,
					15000 }, { 200, 500, 1000, 1200, 1600, 2000, 2500, 3000, 3500,
							4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000,
							8500, 9000, 10000, 11000 }, { 190, 400, 700, 900, 1200,
									1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000,
									5500, 6000, 6500, 7000, 7500, 8000, 8500, 16000,
									17000 }, { 500, 1200, 1600, 2000, 2500, 3000,
											3500, 4000, 4500, 5000, 5500, 6000,
											6500, 7000, 7500, 8000, 8500, 9000,
											9500, 12000, 15000, 16000 }, {
													320, 900, 1300, 1600, 2200,
													2700, 3300, 3800, 4400, 4800,
													5400, 5900, 6400, 6800, 7400,
													7800, 8400, 8800, 9400, 10500,
													14500, 15000 }, {
															280, 700, 1150,
															1400, 1900, 2400,
															2800, 3400, 3900,
															4200, 4800, 5200,
															5800, 6200, 6700,
															7200, 7600, 8300,
															8700, 9000, 11000,
															13000 }, {
																	3, 4, 4, 5,
																	5, 6, 6, 7,
																	7, 8, 8, 9,
																	9, 10, 10, 11,
																	11, 12, 12,
																	15, 20, 30 },
			{ 400, 1000, 1400, 1800, 2300, 2800, 3400, 3900, 4500, 5000, 5500,
					6000, 6500, 7000, 7500, 8000, 8500, 9000, 9500, 10000, 13000,
					14000 }, { 600, 1600, 2400, 3000, 4000, 5000, 6000, 7000,
							8000, 9000, 10000, 11000, 12000, 13000, 14000, 15000,
							16000, 17000, 18000, 19000, 20000, 25000 }, { 500, 1500,
									2300, 2800, 3800, 4800, 5800, 6600, 7600, 8600,
									9000, 10000, 11000, 12000, 13000, 14000, 15000,
									16000, 17000, 18000, 19000, 24000 },
			{ 450, 1350, 2200, 2700, 3700, 4650, 5650, 6450, 7500, 8500, 8900,
					9800, 10500, 11500, 12500, 13500, 14500, 15500, 16500, 17000,
					18000, 22000 }, {
							400, 1000, 1400, 1800, 2300, 2800, 3400, 3900, 4500,
							5000, 5500, 6000, 6500, 7000, 7500, 8000, 8500, 9000,
							9500, 10000, 13000, 14000 }, { 400, 1000, 1500, 2000,
									2500, 3000, 3500, 4500, 5500, 6000, 7000, 7500,
									8000, 8500, 9000, 9500, 10000, 11000, 12000,
									13000, 15000 }, { 3000 }, { 4000 }, {
											5000 }, { 5000 }, { 12000 }, {
													10000 }, { 20000 }, { 12000 },
			{ 14000 }, { 4000 }, { 5000 }, { 6000 }, { 15000 }, { 8000 }, {
					9000 } };
	/**
	 * Same 48-row shape as levelExpTable: row 32 holds 21 values and rows 33 to 47 one each, so
	 * levelGoldTable[40][0] is 2500 while levelGoldTable[40][1] throws. Like levelExpTable, the
	 * field is not final.
	 */
	public static int[][] levelGoldTable = {
			{ 30, 65, 200, 260, 400, 510, 600, 820, 1000, 1200, 1400, 1600,
					1800, 2000, 2200, 2400, 2600, 2800, 3000, 3500, 5000, 6000 }, {
							35, 60, 210, 250, 410, 500, 620, 800, 1050, 1200, 1350,
							1650, 1750, 2050, 2150, 2450, 2550, 2750, 3050, 3500,
							5000, 6000 }, { 75, 300, 600, 800, 1050, 1300, 1800,
									2100, 2200, 2300, 2500, 2800, 3000, 3200, 3400,
									3600, 3800, 4000, 4200, 5000, 6000, 8000 },
			{ 55, 130, 260, 360, 510, 620, 830, 1050, 1250, 1500, 1800, 2000,
					2100, 2200, 2400, 2800, 3000, 3200, 3400, 3900, 5500, 7000 },
			{ 40, 80, 250, 300, 450, 550, 700, 900, 1100, 1300, 1500, 1700, 1900,
					2100, 2300, 2500, 2700, 2900, 3100, 3900, 5400, 6000 }, {
							50, 100, 280, 330, 500, 600, 800, 1000, 1200, 1400, 1600,
							1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200, 4000,
							5600, 6000 }, { 100, 250, 500, 700, 950, 1200, 1600,
									1800, 2000, 2100, 2300, 2600, 2900, 3000, 3200,
									3400, 3600, 3800, 4000, 4800, 6200, 7000 },
			{ 45, 90, 260, 310, 470, 570, 750, 950, 1150, 1350, 1550, 1750, 1950,
					2150, 2350, 2550, 2750, 2950, 3150, 3950, 5500, 6000 },
			{ 70, 170, 320, 420, 580, 700, 920, 1200, 1400, 1700, 1900, 2000,
					2200, 2400, 2600, 2800, 3000, 3200, 3400, 4400, 6400, 7400 },
			{ 80, 200, 350, 450, 650, 800, 1000, 1400, 1600, 1800, 2000, 2100,
					2400, 2600, 2800, 2900, 3200, 3400, 3500, 4800, 7400, 8000 }, {
							60, 160, 300, 400, 600, 700, 900, 1050, 1350, 1600, 1800,
							1950, 2150, 2350, 2550, 2750, 2950, 3150, 3350, 4350,
							6000, 7200 }, { 58, 148, 285, 390, 540, 660, 860, 1100,
									1300, 1500, 1700, 1900, 2100, 2300, 2500, 2700,
									2900, 3100, 3300, 4300, 5800, 7000 }, {
											130, 240, 440, 600, 700, 900, 1200, 1600,
											1800, 2200, 2300, 2400, 2500, 2700, 2900,
											3200, 3400, 3600, 3800, 5000, 7000, 8000 },
			{ 55, 140, 280, 380, 530, 650, 850, 1080, 1280, 1550, 1700, 1800,
					2000, 2200, 2400, 2600, 2800, 3000, 3200, 4100, 5400, 7000 },
			{ 180, 340, 660, 920, 1140, 1460, 1900, 2400, 2900, 3500, 3700, 3900,
					4000, 4500, 5000, 5500, 5800, 6000, 6500, 7000, 8000, 9000 }, {
							120, 200, 360, 500, 600, 760, 1000, 1300, 1500, 1900, 2000,
							2100, 2300, 2500, 2700, 3000, 3200, 3400, 3600, 4800,
							6000, 7000 }, { 130, 240, 440, 600, 700, 900, 1200, 1600,
									1800, 2200, 2300, 2400, 2500, 2700, 2900, 3200,
									3400, 3600, 3800, 5000, 7000, 8000 },
			{ 140, 200, 380, 490, 560, 720, 920, 1150, 1400, 2000, 2100, 2200,
					2300, 2500, 2700, 3050, 3250, 3450, 3650, 4860, 6300, 8000 },
			{ 150, 280, 500, 700, 900, 1100, 1400, 1800, 2100, 2300, 2400, 2500,
					2600, 2800, 3000, 3300, 3500, 3700, 4000, 5200, 6800, 8000 },
			{ 120, 230, 430, 580, 680, 880, 1150, 1550, 1700, 2150, 2200, 2300,
					2400, 2600, 2800, 3100, 3300, 3500, 3700, 4900, 6600, 8000 },
			{ 140, 280, 550, 750, 1000, 1250, 1700, 2100, 2400, 2600, 2700, 2800,
					3000, 3200, 3400, 3600, 3800, 4000, 4300, 6000, 8000, 9000 },
			{ 120, 260, 450, 650, 900, 1100, 1500, 1800, 2200, 2400, 2500, 2600,
					2700, 3000, 3200, 3400, 3500, 3800, 4000, 5500, 7500, 9000 },
			{ 130, 270, 500, 700, 920, 1200, 1600, 2000, 2300, 2500, 2600, 2700,
					2800, 3100, 3300, 3500, 3600, 3900, 4100, 5600, 7800, 9000 },
			{ 200, 360, 700, 1000, 1400, 1700, 2200, 2600, 3100, 3600, 3800, 4000,
					4100, 4600, 5100, 5600, 6000, 6200, 6600, 7500, 9000, 10000 },
			{ 150, 300, 600, 800, 1100, 1350, 1800, 2300, 2600, 2800, 3000, 3100,
					3200, 3400, 3600, 3800, 4000, 4200, 4400, 5800, 7800, 9000 },
			{ 140, 270, 480, 680, 920, 1150, 1550, 1900, 2100, 2500, 2600, 2700,
					2800, 3100, 3300, 3500, 3600, 3900, 4200, 5600, 7600, 9000 },
			{ 100, 220, 400, 600, 850, 1050, 1400, 1700, 1900, 2400, 2500, 2600,
					2700, 3000, 3200, 3400, 3500, 3800, 4100, 5500, 7700, 9000 },
			{ 180, 320, 600, 900, 1200, 1500, 2000, 2400, 2700, 3000, 3200, 3300,
					3400, 3500, 3800, 4000, 4200, 4400, 4600, 6000, 7900, 9000 },
			{ 160, 400, 700, 900, 1400, 1600, 2000, 2300, 2700, 3100, 3600, 3900,
					4200, 4800, 5000, 5600, 5900, 6500, 6900, 7400, 9000, 10000 },
			{ 150, 360, 540, 700, 1000, 1200, 1600, 1900, 2200, 2600, 3000, 3200,
					3800, 4100, 4400, 5000, 5300, 6000, 6200, 6900, 8500, 9500 },
			{ 180, 500, 800, 1000, 1500, 1800, 2200, 2400, 2900, 3300, 3800, 4200,
					4500, 5000, 5400, 5800, 6200, 6600, 7100, 7500, 9500, 11000 },
			{ 100, 300, 450, 500, 700, 1000, 1300, 1500, 1800, 2300, 2600, 2900,
					3400, 3800, 4000, 4600, 4900, 5600, 5900, 6500, 8000, 9000 }, {
							150, 300, 800, 1100, 1500, 1900, 2300, 2700, 3200, 3800,
							4000, 4200, 4300, 4700, 5300, 5800, 6200, 6400, 6800,
							8000, 10000 }, { 300 }, { 400 }, { 200 }, { 300 }, {
									3000 }, { 1000 }, { 6000 }, { 2500 }, { 5500 },
			{ 700 }, { 900 }, { 1200 }, { 5000 }, { 3500 }, { 4500 } };

	/**
	 * One positive int per index, 48 in all. The smallest is 1 at index 14 and the largest 40 at
	 * index 30; from index 32 on, every entry is 10 except index 38, which is 20.
	 */
	public static final int[] enemyBaseValues = { 5, 5, 15, 10, 10, 11, 25, 8, 12, 7, 22, 12, 12, 8, 1, 12, 20, 10, 35, 12,
			13, 12, 20, 10, 15, 18, 25, 10, 20, 20, 40, 20, 10, 10, 10, 10, 10, 10, 20, 10, 10, 10, 10, 10, 10, 10,
			10, 10 };
	/**
	 * Forty-eight rows with the same end shape as levelExpTable (row 32 has 21 values, rows 33 to
	 * 47 one). This field is not final, while levelHpTable is a final copy of the reference taken
	 * when the class initializes, so assigning a new array here later leaves levelHpTable pointing
	 * at the old one; changing elements is seen through both names. Rows need not rise: row 1 has
	 * 800 at index 9, followed by 700.
	 */
	public static int[][] levelStatTable = {
			{ 80, 160, 230, 280, 350, 460, 520, 580, 650, 700, 750, 820, 890, 940, 1000, 1050, 1100, 1170,
					1240, 1300, 1600, 2000 },
			{ 70, 150, 240, 270, 360, 440, 570, 620, 630, 800, 700, 900, 930, 960, 980, 1070, 1090, 1200, 1220,
					1350, 1600, 2000 },
			{ 55, 80, 140, 200, 280, 350, 420, 500, 580, 660, 690, 780, 820, 900, 950, 1000, 1070, 1150, 1200,
					1280, 1500, 2000 },
			{ 20, 40, 100, 150, 200, 250, 300, 350, 400, 450, 540, 600, 680, 720, 800, 880, 900, 990, 1000, 1100,
					1400, 2000 },
			{ 100, 180, 360, 540, 720, 900, 1080, 1260, 1440, 1620, 1800, 1980, 2160, 2320, 2520, 2700, 2880,
					3060, 3240, 3420, 4000, 5000 },
			{ 60, 90, 160, 230, 280, 350, 450, 540, 620, 690, 720, 800, 870, 900, 980, 1000, 1070, 1120, 1200,
					1270, 1500, 2000 },
			{ 50, 70, 130, 190, 250, 310, 370, 430, 490, 550, 610, 670, 730, 790, 850, 910, 970, 1030, 1090,
					1150, 1400, 2000 },
			{ 80, 100, 180, 250, 300, 380, 500, 600, 700, 750, 800, 900, 950, 1000, 1050, 1100, 1150, 1200, 1300,
					1400, 2000, 3000 },
			{ 65, 110, 210, 250, 330, 390, 480, 550, 630, 720, 750, 840, 910, 940, 1020, 1080, 1120, 1190, 1300,
					1400, 1800, 3000 },
			{ 20, 40, 100, 160, 220, 280, 340, 400, 450, 510, 570, 600, 650, 720, 750, 840, 900, 990, 1000, 1100,
					1200, 2000 },
			{ 90, 180, 300, 500, 620, 800, 1000, 1100, 1240, 1320, 1400, 1580, 1660, 1720, 1820, 1900, 2000,
					2100, 2200, 2500, 4500, 5000 },
			{ 30, 50, 110, 170, 230, 290, 350, 410, 470, 530, 590, 650, 710, 770, 830, 890, 950, 1010, 1070,
					1130, 1400, 2000 },
			{ 70, 100, 180, 200, 280, 360, 450, 550, 600, 700, 720, 750, 820, 880, 930, 980, 1090, 1150, 1220,
					1280, 1700, 3000 },
			{ 60, 120, 190, 230, 300, 400, 490, 590, 650, 750, 780, 830, 930, 950, 990, 1050, 1130, 1210, 1320,
					1430, 1900, 3000 },
			{ 50, 40, 100, 150, 200, 270, 330, 380, 450, 500, 550, 600, 680, 720, 800, 850, 900, 980, 1030, 1090,
					1300, 2000 },
			{ 80, 120, 240, 360, 480, 600, 720, 840, 960, 1080, 1200, 1320, 1440, 1560, 1720, 1800, 1920, 2040,
					2160, 2280, 2800, 4000 },
			{ 150, 250, 480, 700, 1000, 1300, 1500, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200, 3400, 3600,
					3800, 4000, 4200, 6000, 7000 },
			{ 70, 130, 190, 230, 310, 380, 480, 540, 630, 720, 740, 830, 900, 950, 1000, 1100, 1110, 1180, 1250,
					1350, 1850, 3000 },
			{ 100, 200, 360, 540, 720, 900, 1080, 1260, 1440, 1620, 1800, 1980, 2160, 2320, 2520, 2700, 2880,
					3060, 3240, 3420, 5500, 7000 },
			{ 120, 160, 300, 400, 500, 700, 900, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800,
					3000, 3200, 3400, 5000, 6000 },
			{ 80, 120, 180, 200, 300, 360, 450, 530, 620, 670, 700, 780, 840, 880, 950, 990, 1040, 1100, 1180,
					1240, 1700, 3000 },
			{ 70, 100, 120, 150, 250, 300, 360, 420, 550, 610, 630, 700, 780, 800, 880, 900, 950, 1010, 1100,
					1180, 1600, 3000 },
			{ 90, 170, 230, 290, 350, 410, 470, 530, 590, 650, 710, 770, 830, 890, 950, 1010, 1070, 1130, 1190,
					1250, 1800, 3000 },
			{ 50, 110, 150, 210, 260, 320, 400, 480, 580, 620, 650, 730, 800, 850, 900, 950, 1000, 1060, 1150,
					1200, 1650, 3000 },
			{ 80, 140, 200, 240, 360, 450, 540, 610, 720, 800, 900, 990, 1080, 1180, 1260, 1380, 1450, 1500,
					1640, 1720, 2500, 4000 },
			{ 60, 80, 100, 130, 230, 280, 330, 400, 500, 550, 580, 650, 700, 750, 830, 860, 900, 960, 1000, 1100,
					1400, 3000 },
			{ 300, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000,
					8500, 9000, 9500, 30000, 32000 },
			{ 100, 200, 400, 600, 800, 1000, 1150, 1300, 1500, 1700, 1900, 2100, 2300, 2500, 2700, 3000, 3200,
					3400, 3600, 3800, 5400, 7000 },
			{ 120, 180, 270, 300, 400, 480, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700,
					1800, 1900, 3000, 4500 },
			{ 140, 200, 300, 350, 450, 550, 650, 750, 850, 950, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800,
					1900, 2000, 3500, 5000 },
			{ 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800,
					1900, 2000, 2100, 4000, 6000 },
			{ 300, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200, 3400, 3600,
					3800, 4000, 4200, 8000, 10000 },
			{ 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800,
					1900, 2000, 3000 }, { 200 }, { 100 }, { 200 }, { 300 }, { 1200 }, { 400 }, { 500 }, { 450 },
			{ 600 }, { 300 }, { 400 }, { 200 }, { 400 }, { 1500 }, { 5000 } };
	/**
	 * Values 1 to 10, one per index. Indices 0 to 19 never decrease (1, 1, 1, 1, 2 up to 4); after
	 * that the values vary, for example index 32 drops to 5 between an 8 and a 10, and indices 33
	 * to 47 are all 10.
	 */
	public static final int[] enemyTiers = { 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 6, 5, 6, 7, 6, 5,
			10, 7, 8, 8, 8, 8, 5, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
	/**
	 * Indices 0 to 31 repeat the cycle 175, 176, 182, 177, so entry i equals cycle value i mod 4,
	 * for example index 13 is 176 because 13 mod 4 = 1. The exceptions are indices 25 and 26,
	 * which hold 179 and 180 instead of 176 and 182. Indices 32 to 47 hold ids outside the cycle.
	 */
	public static final int[] skillCostIds = { 175, 176, 182, 177, 175, 176, 182, 177, 175, 176, 182, 177, 175, 176, 182, 177,
			175, 176, 182, 177, 175, 176, 182, 177, 175, 179, 180, 177, 175, 176, 182, 177, 358, 229, 237, 295, 156, 293,
			61, 167, 185, 166, 268, 244, 301, 295, 346, 340};
	/**
	 * One text per index, 48 in all. Entry 22 contains a \n, so it spans two lines when drawn, and
	 * entries 16 and 20 are the same string.
	 */
	public static final String[] enemyDefeatCries = { "プギュー！", "キシュー…",
			"カツドウ…テイシ…", "ホネー！", "キュー！", "クワワッ！", "システム…ダウン", "ゴボァ…",
			"グワォー！！", "ぼふぼふぼふ", "ガシャン…ガシャ…", "グォアー！", "キョエー！", "きゃあー",
			"作戦…失敗…", "ぐおおおおぉ", "アンギャー！", "マホー！", "帝国に栄光あれー！", "いやーん！",
			"アンギャー！", "アウー！", "ワタシガシンデモ…\nカワリハイルモノ", "うおおおおぅ", "グ…ググ…",
			"ゲソー！", "キピピッ！", "ギギギ…", "フガーーッ！", "ウゴゴゴゴ…", "ワレ…大破セリ…",
			"人間ごときにっ…", "みゅーん…", "あーれー！", "ひ、ひでぶ！！", "ぐっ、ぐはあ！",
			"一人では無理か…", "うががががーっ！", "やめて、もうやめて", "グゴオオォ…", "なぜだ…",
			"やるな…", "チーズくれ…", "あたしって本当バカ…", "アーハハハハ！", "強くなったな…",
			"負けられない…", "やりやがるぜぇ！" };
	/**
	 * Twelve names, matched by index with the twelve entries of magicItemPrices and
	 * magicItemContents. The three arrays are also reachable as bulletTypeNames, bulletPrices and
	 * bulletItemCodes, so any edit must keep all three at the same length under either name.
	 */
	public static final String[] magicItemNames = { "ファイプー", "アイプー", "サンダプー", "ソフトプー",
			"ハードプー", "ファイザン", "アイスゴン", "サンダガン", "ファイラス", "アイスラス", "サンダラス",
			"エクスプロー" };
	/**
	 * Prices never decrease with index: 100, 100, 100, 200, 300, 400, 400, 400, 600, 600, 600,
	 * 800.
	 */
	public static final int[] magicItemPrices = { 100, 100, 100, 200, 300, 400, 400, 400, 600, 600, 600, 800 };
	/**
	 * Each row holds an id from 203 to 208 and a second value of 1, 5 or 10. Ids 203, 204 and 205
	 * each appear with 1, 5 and 10 (indices 0/5/8, 1/6/9, 2/7/10), so for id 203 the price divided
	 * by the second value falls from 100 to 80 to 60. Ids 206, 207 and 208 appear once each.
	 */
	public static final int[][] magicItemContents = { { 203, 1 }, { 204, 1 }, { 205, 1 }, { 206, 1 }, { 207, 1 },
			{ 203, 5 }, { 204, 5 }, { 205, 5 }, { 203, 10 }, { 204, 10 }, { 205, 10 }, { 208, 1 } };
	/**
	 * Six names, matched by index with recoveryItemPrices and recoveryItemContents, which have six
	 * rows each; all three are also reachable as bombNames, bombPrices and bombItemCodes.
	 */
	public static final String[] recoveryItemNames = { "ケロルン", "ホリルン", "ケロケロ", "ホリラスト", "イキルン",
			"ケロマズン" };
	/**
	 * Prices rise strictly with index: 100, 200, 300, 500, 600, 800.
	 */
	public static final int[] recoveryItemPrices = { 100, 200, 300, 500, 600, 800 };
	/**
	 * Indices 0 and 1 hold the same row {209, 1}, and indices 2 to 4 the same row {209, 10}, so
	 * among them only the name and price differ; index 5 alone uses 210. Price divided by the
	 * second value gives 100 and 200 for the first two, then 30, 50 and 60.
	 */
	public static final int[][] recoveryItemContents = { { 209, 1 }, { 209, 1 }, { 209, 10 }, { 209, 10 },
			{ 209, 10 }, { 210, 1 } };
	/**
	 * Eight ids, matched by index with featuredNames and featuredValues. The first six also occur
	 * in enemyGraphicIds, at indices 0, 1, 26, 8, 20 and 16.
	 */
	public static final int[] featuredGraphicIds = { 146, 147, 152, 112, 85, 148, 132, 86 };
	/**
	 * Eight display names. Entries 0, 2, 4 and 5 equal the first name in enemyNamesByType rows 0,
	 * 26, 20 and 16, the same rows where enemyGraphicIds holds the matching ids from
	 * featuredGraphicIds.
	 */
	public static final String[] featuredNames = { "火ライム", "冷ライム", "鉄ライム", "炎虎", "ドラゴン", "火の鳥",
			"姫様", "王様" };
	/**
	 * Eight ints, one per featured entry, in no order.
	 */
	public static final int[] featuredValues = { 181, 311, 299, 156, 185, 296, 171, 54 };
	/**
	 * Twelve month lengths indexed 0 (January) to 11, with February fixed at 28, so a leap year's
	 * February 29 has to be handled by the reader. The entries sum to 365, and the day of the year
	 * for month m, day d is the sum of entries 0 to m-1 plus d, for example March 1 is 31 + 28 + 1
	 * = 60.
	 */
	public static final int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	/**
	 * Seven values starting at 50 and rising by 4, so entry i is 50 + 4 * i, for example entry 6
	 * is 74. The count of seven matches kingdomNames.
	 */
	public static final int[] tierStartValues = { 50, 54, 58, 62, 66, 70, 74 };
	/**
	 * Thirty-nine ids in strictly ascending order with no repeats, so
	 * java.util.Arrays.binarySearch works on the array as it stands; searching for 195 returns
	 * index 23. Any added entry has to keep that order for such a search to stay correct. The same
	 * array is also reachable as eventSceneIds.
	 */
	public static final int[] flaggedIds = { 12, 55, 56, 59, 60, 61, 71, 77, 79, 87, 89, 90, 91, 95, 96, 97, 98, 99, 190,
			191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205, 206, 207, 210, 216, 217 };
	/**
	 * Twenty-six names in a fixed order. shopIds, which is extraGraphicIds under another name, has
	 * only five entries, so an index into this array is not in general a valid index there.
	 */
	public static final String[] shopNames = { "主人公の道具屋", "ロリー錬金店", "スミス鍛冶店", "ダイソン建設",
			"フリント印刷店", "イケーア家具店", "ユキホー製菓", "ギョウザ鍛冶店", "ジャンム製パン", "ヨシノ屋",
			"虎猫武器店", "ネーネ防具店", "マホショ魔法店", "レッカ魔法店", "コール魔法店", "ボルト魔法店",
			"ファイ魔除け店", "コウル呪術店", "イズーミ工房", "クルップ武器店", "シースリ鍛冶店",
			"パフッシーサロン", "カプセルコーポ", "カンポー製薬", "拳法の国ホテル", "シノブ道具店" };
	/**
	 * Five ids, not sorted, also reachable as shopIds.
	 */
	public static final int[] extraGraphicIds = { 267, 260, 262, 263, 268 };

	// 呼び出し側の名前(同じ配列)
	public static final int[][] levelHpTable = levelStatTable;
	/**
	 * Each alias copies only the array reference, so both names denote one array object: an
	 * element stored through bulletPrices is read back through magicItemPrices. final on either
	 * name fixes the reference, not the contents.
	 */
	public static final String[] bulletTypeNames = magicItemNames;
	public static final int[] bulletPrices = magicItemPrices;
	public static final int[][] bulletItemCodes = magicItemContents;
	public static final String[] bombNames = recoveryItemNames;
	public static final int[] bombPrices = recoveryItemPrices;
	public static final int[][] bombItemCodes = recoveryItemContents;
	/**
	 * eventSceneIds is flaggedIds, so the same ascending order must hold for any binary search
	 * made through this name.
	 */
	public static final int[] eventSceneIds = flaggedIds;
	public static final int[] shopIds = extraGraphicIds;
	/**
	 * facilitySpots is facilityEffects, the seven three-int rows declared with the other facility
	 * tables.
	 */
	public static final int[][] facilitySpots = facilityEffects;
}
