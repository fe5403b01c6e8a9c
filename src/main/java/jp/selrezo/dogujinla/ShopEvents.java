/*
 * Runs the shop's customer turns, how town units move, and the menus for management and town
 * services. runShopTurn tests a fixed order of branches for the customer in game.hpValue and
 * stores the follow-up state code in gameData.vars[1]. chooseNpcAction decides what a unit wants
 * to buy or sell, and performTrade settles that deal. Walking is driven by updateMovementState and
 * updateNavigation: each waits for the attrs[4] countdown, reloads it with gameSpeed * 2 after a
 * step, and moves units through waypoint phases held in attrs[31], using stepTowardTarget (road
 * rules) or stepTowardTargetAxis (straight line). assignAreas and tryAssignSlot fill the
 * four-entry worker lists in vars that start at 81, 85, 89, 93, 97 and 101, and findSlotIndex and
 * the movement code read them back. The menu handlers read one input code from pendingState per
 * call (5 confirms, 1 to 4 move the cursor), act on the screen held in vars[0], and on most paths
 * reset pendingState to 0 so each press is used once.
 */
package jp.selrezo.dogujinla;

/**
 * Shop-turn resolution and NPC behaviour for town units. Per-unit state lives in
 * cells[i].attrs: [0]/[1] are x/y, [2] is facing (0 y-1, 1 y+1, 2 x-1, 3 x+1, as
 * advancePosition steps), [3] is the state code, [4] is a countdown timer, [26]/[27] are the
 * target x/y and [34] is the step within a scripted sequence.
 */
public class ShopEvents {

  /**
   * The vars index where each job's four worker slots begin, job 1 at array index 0 through job 6
   * at index 5. Slot k of a job is vars[jobStateBase[i] + k], so the six lists cover vars[81..104]
   * without overlap. assignAreas uses the same bases through its own slotBase table, tryAssignSlot
   * fills the first list, and findSlotIndex searches all six.
   */
  public static final int[] jobStateBase = {81, 85, 89, 93, 97, 101};
  /**
   * State codes given by findSlotIndex to a worker found in list i. They are the odd codes 19 to
   * 29 that updateMovementState switches on, and it moves each worker to the next even code once
   * the worker stands at its post.
   */
  private static final int[] jobStates = {19, 21, 23, 25, 27, 29};
  /**
   * Facility types passed to GameRules.pickRandomByType for list i, so the worker in list i is
   * sent to a facility of type i + 1.
   */
  private static final int[] jobIds = {1, 2, 3, 4, 5, 6};

  /**
   * Returns the sign of other minus value: 0 when they are equal, 1 when other is larger, -1 when
   * it is smaller. stepTowardTargetAxis passes (position, target), so the result is the one-tile
   * step toward the target; value 5 and other 8 give 1.
   */
  public static int compareValues(int value, int other) {
    return other == value ? 0 : other > value ? 1 : -1; // 0 equal, 1 greater, -1 less
  }

  /**
   * Returns a facing code, in the attrs[2] encoding, that points from self toward the target. On
   * the same column the result is 0 when selfY >= targetY (this includes the two points being
   * equal) and otherwise stays 1. On the same row it is 3 when the target has the larger x, else
   * 2. When the two points share neither line, mode picks the axis: 1 horizontal, 2 a coin flip,
   * anything else vertical. randomInt is called only in mode 2. For self (3, 5), target (7, 9) and
   * mode 0 the result is 1.
   */
  public static int decideEncounterOutcome(GameView game, int rule, int selfX, int selfY, int targetX, int targetY, int mode) {
    int result = 1;
    if (selfX == targetX) {
      if (selfY >= targetY) {
        result = 0;
      }
    }
    else if (selfY == targetY) {
      result = selfX < targetX ? 3 : 2;
    }
    else {
      switch (mode) {
        case 1:
          result = selfX < targetX ? 3 : 2;
          break;
        case 2:
          result = game.randomInt(2) == 0 ? (selfY >= targetY ? 0 : 1) : (selfX < targetX ? 3 : 2);
          break;
        default:
          result = selfY >= targetY ? 0 : 1;
          break;
      }
    }
    return result;
  }

  /**
   * The branches below run in priority order and only the first matching one acts. Most of them
   * set flags[1] (0x5B appears to show a message and end) or hand off to a later state through
   * cursorRow2/slotB/musicMode.
   */
  public static void runShopTurn(GameView game) {
    // Before any branch runs, the hero gets facing 1 and state 11 is entered, and vars[1] starts
    // at 0xB. Any branch that does not write vars[1] therefore leaves 0xB as the follow-up. This
    // includes the final branch when its rare condition fails.
    game.cellList[0].attrs[2] = 1;
    game.changeState(11);
    game.gameData.vars[1] = 0xB;
    // The item the customer can hand over in the birthday branch and the claim branch. It is -1
    // when pickStockedItem finds none, and then neither branch can fire.
    int itemToSell = GameRules.pickStockedItem(game, game.hpValue);
    // True only when all three of vars[51..53] hold a unit, that is, none of them is -1. The
    // branch with the vars[23] counter is skipped in that case. These are the same three slots
    // that state 150 lists and giveGiftToFriend reads.
    boolean allSets = game.gameData.vars[51] != -1 && game.gameData.vars[52] != -1 && game.gameData.vars[53] != -1;
    // The bundle chosen in the management menu (vars[122..124]) counts only while every slot is
    // set and the hero still owns at least one of each item. Because && stops at the first false
    // test, getItemCount is never called with a -1 slot.
    boolean eligibleSet = game.gameData.vars[122] != -1 && GameRules.getItemCount(game, 0, game.gameData.vars[122]) > 0 && game.gameData.vars[123] != -1 && GameRules.getItemCount(game, 0, game.gameData.vars[123]) > 0 && game.gameData.vars[124] != -1 && GameRules.getItemCount(game, 0, game.gameData.vars[124]) > 0;
    if (eligibleSet) {
      // minv is the sum of the three adjusted prices. d is minv divided by a random 5..19, with a
      // floor of 1. The set stays eligible only if its price vars[125] is at most minv - d.
      // Example: prices 100, 60 and 40 sum to 200; with a roll of 10, d is 20, so a set priced 181
      // or more is not offered this turn. Because d is at least 1, the set price must always be
      // below the plain sum.
      int minv = GameRules.getAdjustedPrice(game, game.gameData.vars[122]) + GameRules.getAdjustedPrice(game, game.gameData.vars[123]);
      minv += GameRules.getAdjustedPrice(game, game.gameData.vars[124]);
      int d = game.randomInt(15) + 5;
      d = minv / d;
      if (d < 1) {
        d = 1;
      }
      eligibleSet = game.gameData.vars[125] <= minv - d;
    }
    // isBirthday is asked about unit 0, the hero. Only the birthday-gift branch uses the result.
    boolean birthday = GameRules.isBirthday(game, 0);
    // attrs[22] above 2 ties the customer to facility number attrs[22] - 3. inHouse is true when
    // that facility has a nonzero type t and the hero owns item t + 365. The facility-offer branch
    // below requires inHouse to be false, so owning that item suppresses the offer. The && order
    // prevents facilityTypes from being read with a negative index.
    boolean inHouse = game.cellList[game.hpValue].attrs[22] > 2 && game.gameData.facilityTypes[game.cellList[game.hpValue].attrs[22] - 3] != 0 && GameRules.getItemCount(game, 0, game.gameData.facilityTypes[game.cellList[game.hpValue].attrs[22] - 3] + 365) > 0;
    // The checks run from 351 up to 354, and each item found overwrites the previous one, so the
    // highest id the customer holds wins: holding 351 and 353 gives 353. These are the ids that
    // the shop in state 515 sells.
    int giftItem = -1;
    if (GameRules.getItemCount(game, game.hpValue, 351) > 0) {
      giftItem = 351;
    }
    if (GameRules.getItemCount(game, game.hpValue, 352) > 0) {
      giftItem = 352;
    }
    if (GameRules.getItemCount(game, game.hpValue, 353) > 0) {
      giftItem = 353;
    }
    if (GameRules.getItemCount(game, game.hpValue, 354) > 0) {
      giftItem = 354;
    }

    // EventScript.handleEvent runs first. When it returns true, every other branch is skipped, but
    // the state 11 and the 0xB follow-up set above still apply.
    if (EventScript.handleEvent(game)) {
      // Event was handled.
    }
    else if (giftItem != -1) {
      // The customer's wording depends on GameRules.isSellable for that unit. The same test
      // chooses between paired lines throughout this method.
      if (GameRules.isSellable(game, game.hpValue)) {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u6765\u305F\u305C\u3063\uFF01\u3053\u308C\u3067\u30BF\u30C0\u3067\n\u7269\u304F\u308C\u308B\u3093\u3060\u308D\uFF1F\u300D\n").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u6765\u305F\u308F\u3088\u3002\u3053\u308C\u3067\u30BF\u30C0\u3067\n\u5546\u54C1\u3092\u304F\u308C\u308B\u306E\u3088\u306D\uFF1F\u300D\n").toString();
      }
      // The gift message is completed and shown at once through drawFrame and showText, while
      // vars[1] already holds 0x5B. textA is then rebuilt with the hero's answer.
      game.textA = (new StringBuilder()).append(game.textA).append(ItemNames.itemNames[giftItem]).append("\u3092\u51FA\u3057\u3066\u304D\u307E\u3057\u305F\u3002").toString();
      game.gameData.vars[1] = 0x5B;
      game.drawFrame();
      MessageWindow.showText(game);
      // itemToReceive is what the hero gives in return, taken from the hero's own stock (unit 0);
      // -1 means the hero owns none. For gift 353 the checks run from 0xcf down to 0xcb and the
      // last match wins, so the lowest id the hero owns is given.
      int itemToReceive = -1;
      switch (giftItem) {
        case 351:
          if (GameRules.getItemCount(game, 0, 0) > 0)
            itemToReceive = 0;
          break;

        case 352:
          if (GameRules.getItemCount(game, 0, 0xf9) > 0)
            itemToReceive = 0xf9;
          break;

        case 353:
          if (GameRules.getItemCount(game, 0, 0xcf) > 0)
            itemToReceive = 0xcf;
          if (GameRules.getItemCount(game, 0, 0xce) > 0)
            itemToReceive = 0xce;
          if (GameRules.getItemCount(game, 0, 0xcd) > 0)
            itemToReceive = 0xcd;
          if (GameRules.getItemCount(game, 0, 0xcc) > 0)
            itemToReceive = 0xcc;
          if (GameRules.getItemCount(game, 0, 0xcb) > 0)
            itemToReceive = 0xcb;
          break;

        case 354:
          if (GameRules.getItemCount(game, 0, 0xd1) > 0)
            itemToReceive = 0xd1;
          break;
      }
      // When the hero has nothing to give, only the refusal text is set. No item, stress or money
      // changes, and the customer keeps its gift item.
      if (itemToReceive == -1) {
        game.textA = (new StringBuilder()).append(game.gameData.playerName).append("\u300C\u3042\u3044\u306B\u304F\u305D\u308C\u306F\u5207\u3089\u3057\u3066\n\u3044\u307E\u3057\u3066\u2026\u307E\u305F\u4ECA\u5EA6\u6765\u3066\u304F\u3060\u3055\u3044\u300D\n").append(TextTable.speakerNames[game.hpValue]).append("\u300C\u306A\u3093\u3067\u30FC\u300D").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(game.gameData.playerName).append("\u300C\u3067\u306F\u3053\u306E").append(ItemNames.itemNames[itemToReceive]).append("\u3092\n\u304A\u53D7\u3051\u53D6\u308A\u4E0B\u3055\u3044\u300D\n").toString();
        if (GameRules.isSellable(game, game.hpValue)) {
          game.textA = (new StringBuilder()).append(game.textA).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u30B5\u30F3\u30AD\u30E5\u30FC\uFF01\u307E\u305F\u6765\u308B\u305C\u300D\n").toString();
        }
        else {
          game.textA = (new StringBuilder()).append(game.textA).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3042\u308A\u304C\u3068\u3046\uFF01\u307E\u305F\u6765\u308B\u308F\u300D\n").toString();
        }
        game.textA = (new StringBuilder()).append(game.textA).append(ItemNames.itemNames[itemToReceive]).append("\u30921\u3064\u6E21\u3057\u305F\u3002\u53CB\u597D1\u30A2\u30C3\u30D7").toString();
        // The exchange moves one itemToReceive from the hero to the customer and takes one gift
        // item from the customer. It then calls addStress with +1 for the customer and addMoney
        // with 1. The customer's own money is not changed.
        GameRules.addItem(game, 0, itemToReceive, -1);
        GameRules.addItem(game, game.hpValue, itemToReceive, 1);
        GameRules.addItem(game, game.hpValue, giftItem, -1);
        GameRules.addStress(game, game.hpValue, 1);
        GameRules.addMoney(game, 1);
      }
    }
    else if (game.hpValue == 24 && game.gameData.amounts[14] >= game.gameData.amounts[15]) {
      // This branch is for unit 24 once amounts[14] has reached the threshold held in amounts[15].
      // The reward index is (threshold - 100) / 100, taken modulo the table length: a threshold of
      // 300 gives index 2. The threshold then rises by 100, so the next reward needs 100 more and
      // comes from the next table entry.
      int itemIdx = game.gameData.amounts[15] - 100;
      itemIdx = itemIdx / 100;
      itemIdx %= ItemNames.shopItems.length;
      int itemToReceive = ItemNames.shopItems[itemIdx];
      // A negative table entry falls back to entry 0, so itemNames is never indexed with a
      // negative id.
      if (itemToReceive < 0) {
        itemToReceive = ItemNames.shopItems[0];
      }
      game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u307B\u3046\u3002\u5E97\u306E\u8A55\u5224\u304C\n").append(game.gameData.amounts[15]).append("\u3092\u8D85\u3048\u305F\u304B\u3002\u305D\u308C\u3067\u306F\u8912\u7F8E\u306B\u3001\n").append(ItemNames.itemNames[itemToReceive]).append("\u3092\u304F\u308C\u3066\u3084\u308D\u3046\u305E\u300D\n").append(game.gameData.playerName).append("\u300C\u3053\u308C\u306F\uFF01\u3042\u308A\u304C\u305F\u304D\u5E78\u305B\u300D").toString();
      game.gameData.vars[1] = 0x5B;
      game.drawFrame();
      // The first speech is shown after a 1000 ms pause. The second speech is written into textA
      // only after showText returns.
      MessageWindow.pause(game, 1000L);
      MessageWindow.showText(game);
      game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3075\u3063\u3075\u3063\u3075\u3001\n").append("\u98F4\u3068\u97AD\u306E\u652F\u914D\u3068\u3044\u3046\u3084\u3064\u3058\u3083\u3002").append("\u3055\u3089\u306B\n\u5E97\u306E\u8A55\u5224\u3092\u4E0A\u3052\u308C\u3070\u3001\u307E\u305F\u8912\u7F8E\u3092\n\u53D6\u3089\u305B\u3088\u3046\u3002\u3067\u306F\u3055\u3089\u3070\u3058\u3083\u300D").toString();
      // The reward is added to the hero without being taken from anyone. Unlike the other gift
      // branches, no unit loses an item here.
      GameRules.addItem(game, 0, itemToReceive, 1);
      game.gameData.amounts[15] += 100;
    }
    else if (birthday && itemToSell != -1 && ItemNames.itemValues[itemToSell] < game.randomInt(500) + 500 && game.cellList[game.hpValue].attrs[19] > game.randomInt(150)) {
      // The birthday gift needs an item to give whose base value is below a random 500..999, so
      // items worth 1000 or more never qualify. The customer's attrs[19] must also be greater than
      // a random 0..149.
      if (GameRules.isSellable(game, game.hpValue)) {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u8A95\u751F\u65E5\u304A\u3081\u3067\u3068\u3046\uFF01\n").append(ItemNames.itemNames[itemToSell]).append("\u3092\u3042\u3052\u308B\u3088\u300D\n").append(game.gameData.playerName).append("\u300C").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u8A95\u751F\u65E5\u304A\u3081\u3067\u3068\u3046\uFF01\n").append(ItemNames.itemNames[itemToSell]).append("\u3092\u3042\u3052\u308B\u308F\u300D\n").append(game.gameData.playerName).append("\u300C").toString();
      }
      // vars[143] at 1 or below selects one reply, any higher value the other. The hunger branch
      // uses the same test to choose its wording.
      if (game.gameData.vars[143] <= 1) {
        game.textA = (new StringBuilder()).append(game.textA).append("\u304F\u308C\u3093\u306E\uFF01\uFF1F\u3042\u308A\u304C\u3068\u3046\u300D\n").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(game.textA).append("\u3046\u308C\u3057\u3044\uFF01\u3042\u308A\u304C\u3068\u3046\u300D\n").toString();
      }
      GameRules.addItem(game, 0, itemToSell, 1);
      GameRules.addItem(game, game.hpValue, itemToSell, -1);
      // The item moves from the customer to the hero, and amounts[9] counts the gifts received
      // this way.
      game.gameData.amounts[9]++;
      game.textA = (new StringBuilder()).append(game.textA).append(ItemNames.itemNames[itemToSell]).append("\u3092\u3082\u3089\u3044\u307E\u3057\u305F\u3002").toString();
      game.messageDelay = 500;
      game.gameData.vars[1] = 0x5B;
    }
    else if (!inHouse && game.cellList[game.hpValue].attrs[22] > 2 && game.gameData.facilityTypes[game.cellList[game.hpValue].attrs[22] - 3] != 0 && (game.cellList[game.hpValue].counters[0] < 100 || game.randomInt(5) == 0)) {
      // From 600 money the offer proceeds into state 33. cursorRow2 holds the asking price of
      // 450..549.
      if (game.cellList[0].counters[0] >= 600) {
        // The branch around this block needs four things: the customer belongs to a facility of
        // nonzero type, the hero lacks that facility's item (inHouse is false), and either the
        // customer has under 100 money or a 1-in-5 roll hits. musicMode, which the menus use as
        // the cursor row, is set to 1 before state 33.
        game.musicMode = 1;
        game.cursorRow2 = game.randomInt(100) + 450;
        game.messageDelay = 500;
        game.gameData.vars[1] = 33;
      }
      else {
        // With less than 600 hero money the offer ends with a message only, and no later state is
        // entered.
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3046\u3061\u306E\u30D5\u30EA\u30FC\u30D1\u30B9\u3092\u8CB7\u3063\u3066\n").append("\u9802\u304D\u305F\u3044\u306E\u3067\u3059\u304C\u2026\n\u8CB7\u3048\u308B\u304A\u91D1\u304C\u7121\u3055\u305D\u3046\u3067\u3059\u306D\u2026\u300D").toString();
        game.gameData.vars[1] = 0x5B;
      }
    }
    else if (game.cellList[game.hpValue].attrs[5] != -1 && (game.cellList[game.hpValue].counters[0] < game.cellList[game.hpValue].attrs[6] * GameRules.getAdjustedPrice(game, game.cellList[game.hpValue].attrs[5]) || game.cellList[game.hpValue].attrs[6] <= 0)) {
      // The customer wants attrs[6] of item attrs[5] but cannot pay that many at the adjusted
      // price, or the wanted count is 0 or less, so it leaves with a message. Example: wanting 3
      // items at 40 each with 100 money lands here, because 100 < 120.
      if (GameRules.isSellable(game, game.hpValue)) {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3048\u3063\u3068\u2026").append(ItemNames.itemNames[game.cellList[game.hpValue].attrs[5]]).append("\u3092\n").append("\u8CB7\u304A\u3046\u3068\u601D\u3063\u3066\u305F\u3093\u3060\u3051\u3069\u2026\n\u304A\u91D1\u8DB3\u308A\u306A\u3044\u3084\u3002\u5E30\u308B\u300D").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3042\u308C\u3063\uFF1F").append(ItemNames.itemNames[game.cellList[game.hpValue].attrs[5]]).append("\u304C\n").append("\u307B\u3057\u304B\u3063\u305F\u306E\u306B\u2026\u304A\u91D1\u8DB3\u308A\u306A\u3044\u306A\u3002\n\u5E30\u308A\u307E\u3059\u3002\u304F\u3059\u3093\u300D").toString();
      }
      game.gameData.vars[1] = 0x5B;
    }
    else if (game.hpValue == 23 && game.gameData.vars[68] == -1 && GameRules.getSeasonIndex(game) == 3) {
      // Unit 23 starts a request when none is open (vars[68] == -1) and the season index is 3.
      // counterE and counterF are rolled for state 0x13. The reward vars[70] is a random 0 up to
      // (counterF / 4) * 30 - 1, plus 200, plus 30 for each completed request counted in
      // eventCounters[9], capped at 2000. Example: counterF 12 with two completed requests gives
      // 260..349.
      game.counterE = game.randomInt(7);
      game.counterF = game.randomInt(32);
      game.gameData.vars[70] = game.randomInt((game.counterF / 4) * 30) + 200 + game.gameData.eventCounters[9] * 30;
      if (game.gameData.vars[70] > 2000) {
        game.gameData.vars[70] = 2000;
      }
      game.musicMode = 1;
      game.gameData.vars[1] = 0x13;
      game.messageDelay = 500;
    }
    else if (game.hpValue == 23 && game.gameData.vars[68] == -2) {
      // vars[68] == -2 means the request was completed. The stored reward is paid, vars[68..70]
      // return to -1 so a new request can start, and eventCounters[9] grows, which adds 30 to the
      // next reward.
      game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u304A\u304A\uFF01").append(GameData2.enemyNamesByType[game.gameData.vars[69]][21]).append("\u3092\n").append("\u3088\u304F\u305E\u5012\u3057\u305F\uFF01\u5831\u916C\u306E").append(game.gameData.vars[70]).append("G\u3060\u300D\n").append(game.gameData.playerName).append("\u300C\u5149\u6804\u3067\u3059\u300D").toString();
      game.gameData.vars[1] = 0x5B;
      GameRules.changeMoney(game, game.gameData.vars[70]);
      game.gameData.vars[68] = -1;
      game.gameData.vars[69] = -1;
      game.gameData.vars[70] = -1;
      game.gameData.eventCounters[9]++;
    }
    else if (eligibleSet && game.cellList[game.hpValue].counters[0] >= game.gameData.vars[125] && game.randomInt(11) == 0) {
      // The bundle sells when it is eligible, the customer can pay vars[125], and a 1-in-11 roll
      // hits. The follow-up is 0x5C instead of 0x5B.
      game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u8A70\u3081\u5408\u308F\u305B\u30BB\u30C3\u30C8\u306F\n").append("\u3044\u304B\u304C\u3067\u3059\u304B\uFF1F\u304A\u5F97\u3067\u3059\u3088\u300D\n").toString();
      if (GameRules.isSellable(game, game.hpValue)) {
        game.textA = (new StringBuilder()).append(game.textA).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3058\u3083\u3042\u305D\u308C\u3092\u304F\u308C\u300D\n").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(game.textA).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3058\u3083\u3042\u3061\u3087\u3046\u3060\u3044\u300D\n").toString();
      }
      game.textA = (new StringBuilder()).append(game.textA).append(game.gameData.vars[125]).append("G\u3067").append("1\u30BB\u30C3\u30C8\u58F2\u308C\u307E\u3057\u305F\u3002").toString();
      game.gameData.vars[1] = 0x5C;
      GameRules.changeMoney(game, game.gameData.vars[125]);
      // The set price leaves the customer's money, and the hero gains it through changeMoney.
      // amounts[7] counts the sets sold.
      game.cellList[game.hpValue].counters[0] -= game.gameData.vars[125];
      game.gameData.amounts[7]++;
      // Each of the three items goes from the hero to the customer and is recorded as a sale.
      // Items whose category is nonzero are also placed in one of the customer's slots.
      for (int i = 0; i < 3; i++) {
        GameRules.addItem(game, 0, game.gameData.vars[122 + i], -1);
        GameRules.addItem(game, game.hpValue, game.gameData.vars[122 + i], 1);
        if (GameRules.getItemCategory(game, game.gameData.vars[122 + i]) != 0) {
          GameRules.assignItemSlot(game, game.hpValue, game.gameData.vars[122 + i]);
        }
        FieldEvent.addSales(game, game.gameData.vars[122 + i], 1);
      }
      GameRules.addMoney(game, 2);
    }
    else if (!allSets && game.hpValue != 6 && game.hpValue != 7 && game.hpValue != 8 && game.hpValue != game.gameData.vars[18] && ++game.gameData.vars[23] > game.randomInt(4) + 30 && game.cellList[game.hpValue].attrs[19] < game.randomInt(200) && game.cellList[0].counters[0] > game.randomInt(50) + 10 + game.gameData.vars[2] * 2) {
      // The conditions are tested left to right and stop at the first false one. So vars[23] is
      // incremented only for customers other than 6, 7, 8 and vars[18], and only while a
      // vars[51..53] slot is free. vars[23] must then exceed a random 30..33, the customer's
      // attrs[19] must be below a random 0..199, and the hero must hold more than a random 10..59
      // plus twice vars[2].
      if (game.gameData.vars[166] > 0) {
        // When vars[166] is above 0, only a message follows and vars[23] keeps its count.
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u91D1\u3092\u51FA\u305B\u2026\u3044\u3048\u3001\u3044\u3044\u3067\u3059\u300D\n").append("\u4EBA\u5F62\u306E\u546A\u3044\u3067\u5F37\u76D7\u3092\u963B\u6B62\u3057\u307E\u3057\u305F\u3002").toString();
        game.gameData.vars[1] = 0x5B;
      }
      else {
        // slotB gets a fresh amount from the same formula used in the money test. It is a new
        // roll, so it can differ from the value that was compared. vars[23] restarts at 0 and
        // state 16 follows.
        game.musicMode = 0;
        game.slotB = game.randomInt(50) + 10 + game.gameData.vars[2] * 2;
        game.gameData.vars[23] = 0;
        game.gameData.vars[1] = 16;
        game.messageDelay = 500;
      }
    }
    else if (game.cellList[0].attrs[38] < game.randomInt(20)) {
      // The food services raise the hero's attrs[38] to 100. Here it is compared with a random
      // 0..19. At 0 the branch fires 19 times in 20, at 10 it fires 9 times in 20, and from 20
      // upward it never fires.
      if (game.gameData.vars[143] <= 1) {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u8179\u6E1B\u3063\u305F\u2026\n").append("\u982D\u304C\u50CD\u304B\u306A\u304F\u3066\u91D1\u52D8\u5B9A\u3067\u304D\u306A\u3044\u300D\n").append("\u7A7A\u8179\u3067\u5546\u58F2\u304C\u3067\u304D\u307E\u305B\u3093\u3002").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u304A\u8179\u3059\u3044\u305F\u308F\u2026\n").append("\u982D\u304C\u50CD\u304B\u306A\u304F\u3066\u91D1\u52D8\u5B9A\u3068\u304B\u7121\u7406\u300D\n").append("\u7A7A\u8179\u3067\u5546\u58F2\u304C\u3067\u304D\u307E\u305B\u3093\u3002").toString();
      }
      game.gameData.vars[1] = 0x5B;
    }
    else if (game.cellList[game.hpValue].attrs[5] == -1) {
      // attrs[5] == -1 means the customer came to sell attrs[8] of item attrs[7] rather than to
      // buy. If it no longer holds that many, it leaves.
      if (GameRules.getItemCount(game, game.hpValue, game.cellList[game.hpValue].attrs[7]) < game.cellList[game.hpValue].attrs[8]) {
        game.gameData.vars[1] = 0x5B;
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3046\u30FC\u3093\u2026").append(ItemNames.itemNames[game.cellList[game.hpValue].attrs[7]]).append("\u3092\n").append("\u58F2\u308D\u3046\u3068\u601D\u3063\u305F\u3093\u3060\u304C\u2026\n").append("\u5148\u306B\u8CB7\u308F\u308C\u3066\u3057\u307E\u3063\u305F\u3002\u5E30\u308B\u3088\u300D").toString();
      }
      else {
        game.musicMode = 0;
        // The offer per item is a third of the base value, scaled by a random 100..179 percent
        // that is kept in cursorRow2, with a floor of 1; a price of 1 becomes 2 half the time.
        // Example: a base value of 90 with a roll of 150 gives 30 * 150 / 100 = 45. performTrade
        // later recomputes the price with a new roll.
        game.unitPrice = ItemNames.itemValues[game.cellList[game.hpValue].attrs[7]] / 3;
        game.cursorRow2 = game.randomInt(80) + 100;
        game.unitPrice = game.cursorRow2 * game.unitPrice / 100;
        if (game.unitPrice < 1) {
          game.unitPrice = 1;
        }
        if (game.unitPrice == 1 && game.randomInt(2) == 0) {
          game.unitPrice = 2;
        }
        // If the hero cannot pay unitPrice times the count, the follow-up is 0x5A with a refusal.
        // Otherwise 0xB is written again.
        if (game.cellList[0].counters[0] < game.unitPrice * game.cellList[game.hpValue].attrs[8]) {
          game.gameData.vars[1] = 0x5A;
          game.textA = (new StringBuilder()).append(game.gameData.playerName).append("\u300C").append(ItemNames.itemNames[game.cellList[game.hpValue].attrs[7]]).append("\u3067\u3059\u304B\u2026\n").append("\u4ECA\u304A\u91D1\u304C\u7121\u304F\u3066\u8CB7\u53D6\u308A\u3067\u304D\u307E\u305B\u3093\u300D\n").append(TextTable.speakerNames[game.hpValue]).toString();
          if (GameRules.isSellable(game, game.hpValue)) {
            game.textA = (new StringBuilder()).append(game.textA).append("\u300C\u5546\u4EBA\u306A\u306E\u306B\u91D1\u7121\u3044\u306E\u304B\uFF1F\n").append("\u4E0D\u666F\u6C17\u306A\u6642\u4EE3\u3060\u306D\u30FC\u300D").toString();
          }
          else {
            game.textA = (new StringBuilder()).append(game.textA).append("\u300C\u305D\u3046\u3067\u3059\u304B\u2026\n").append("\u307E\u305F\u6765\u307E\u3059\u306D\u300D").toString();
          }
        }
        else {
          game.gameData.vars[1] = 0xB;
        }
      }
    }
    else if (GameRules.getAdjustedPrice(game, game.cellList[game.hpValue].attrs[5]) * 100 / ItemNames.itemValues[game.cellList[game.hpValue].attrs[5]] > game.randomInt(200) + 100 && GameRules.getItemCount(game, 0, game.cellList[game.hpValue].attrs[5]) > 0) {
      // For a buyer, the adjusted price as a percent of the base value is compared with a random
      // 100..299, but only while the hero holds the item. At a price equal to the base (100) the
      // customer never refuses. At double (200) it refuses when the roll is 100..199, which is
      // half the time. From 300 percent upward it always refuses.
      game.gameData.vars[1] = 0x5B;
      if (GameRules.isSellable(game, game.hpValue)) {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C").append(ItemNames.itemNames[game.cellList[game.hpValue].attrs[5]]).append("\u306F\u2026").append(GameRules.getAdjustedPrice(game, game.cellList[game.hpValue].attrs[5])).append("G\uFF01\uFF1F\n").append("\u9AD8\u3059\u304E\u3060\u308D\u2026\u3044\u3089\u306D\u30FC\u3001\u5E30\u308B\u308F\u300D").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C").append(ItemNames.itemNames[game.cellList[game.hpValue].attrs[5]]).append("\u306F\u2026").append(GameRules.getAdjustedPrice(game, game.cellList[game.hpValue].attrs[5])).append("G\uFF01\uFF1F\n").append("\u9AD8\u3059\u304E\u308B\u308F\u2026\u3044\u3089\u306A\u3044\u3001\u5E30\u308A\u307E\u3059\u300D").toString();
      }
    }
    else if (game.gameData.vars[120] != -1 && game.randomInt(7) == 0 && game.gameData.stocks[game.gameData.vars[120]] > 0 && game.cellList[game.hpValue].counters[0] >= GameRules.getAdjustedPrice(game, game.gameData.vars[120])) {
      // One time in 7, a customer who can afford at least one of item vars[120], while it is in
      // stock, switches its wish to that item. The count is 1..3, plus 0..4 in season 3, and is
      // then cut to what its money buys and to the stock. Example: price 30, money 70 and a roll
      // of 3 give 70 / 30 = 2.
      game.cellList[game.hpValue].attrs[5] = game.gameData.vars[120];
      game.cursorRow2 = game.randomInt(3) + 1;
      if (GameRules.getSeasonIndex(game) == 3) {
        game.cursorRow2 += game.randomInt(5);
      }
      if (game.cursorRow2 * GameRules.getAdjustedPrice(game, game.gameData.vars[120]) > game.cellList[game.hpValue].counters[0]) {
        game.cursorRow2 = game.cellList[game.hpValue].counters[0] / GameRules.getAdjustedPrice(game, game.gameData.vars[120]);
      }
      if (game.cursorRow2 > game.gameData.stocks[game.gameData.vars[120]]) {
        game.cursorRow2 = game.gameData.stocks[game.gameData.vars[120]];
      }
      game.gameData.vars[1] = 29;
    }
    else if (itemToSell != -1 && game.randomInt(8) == 0 && game.cellList[game.hpValue].attrs[19] < game.randomInt(100) && game.cellList[0].counters[0] > ItemNames.itemValues[itemToSell] * 2) {
      // This branch needs an itemToSell, a 1-in-8 roll, the customer's attrs[19] below a random
      // 0..99, and hero money above twice the item's base value. When vars[167] is above 0, only a
      // message follows.
      if (game.gameData.vars[167] > 0) {
        game.textA = (new StringBuilder()).append(TextTable.speakerNames[game.hpValue]).append("\u300C\u3053\u306E\u54C1\u7269\u306F\u6B20\u9665\u304C\u2026\n").append("\u3044\u3048\u3001\u4F55\u3067\u3082\u306A\u3044\u3067\u3059\u300D\n").append("\u4EBA\u5F62\u306E\u546A\u3044\u3067\u30AF\u30EC\u30FC\u30E0\u3092\u963B\u6B62\u3057\u307E\u3057\u305F\u3002").toString();
        game.gameData.vars[1] = 0x5B;
      }
      else {
        // slotD keeps the item and slotB an amount of 150..199 percent of its base value, so a
        // value of 100 gives 150..199 before state 18.
        game.slotD = itemToSell;
        game.slotB = ItemNames.itemValues[itemToSell] * (game.randomInt(50) + 150) / 100;
        if (game.slotB > game.cellList[0].counters[0]) {
          game.slotB = game.cellList[0].counters[0];
        }
        game.musicMode = 0;
        game.gameData.vars[1] = 18;
        game.messageDelay = 500;
      }
    }
    else {
      // Reached when no branch matched. d is a random 100..899. In season 3, for a customer other
      // than 32, with vars[34] == -1 and a hero holding at least d, a 1-in-48 roll sets up state
      // 32 with cursorRow2 = d. Otherwise nothing changes and the 0xB follow-up stands.
      int d = game.randomInt(800) + 100;
      if (game.hpValue != 32 && GameRules.getSeasonIndex(game) == 3 && game.gameData.vars[34] == -1 && game.cellList[0].counters[0] >= d && game.randomInt(48) == 0) {
        game.cursorRow2 = d;
        // cursorCol2 indexes weaponList. Two times in three it is one of the first five entries,
        // otherwise any entry.
        if (game.randomInt(3) != 0) {
          game.cursorCol2 = game.randomInt(5);
        }
        else {
          game.cursorCol2 = game.randomInt(ItemNames.weaponList.length);
        }
        // Four times in five, progressPercent compares d with the chosen weapon's base value: 0
        // when MessageWindow.distance between them is under 100, 1 when d is higher, 2 when it is
        // lower. The fifth time it is a random 0..2.
        if (game.randomInt(5) != 0) {
          if (MessageWindow.distance(d, ItemNames.itemValues[ItemNames.weaponList[game.cursorCol2]]) < 100) {
            game.progressPercent = 0;
          }
          else if (d > ItemNames.itemValues[ItemNames.weaponList[game.cursorCol2]]) {
            game.progressPercent = 1;
          }
          else {
            game.progressPercent = 2;
          }
        }
        else {
          game.progressPercent = game.randomInt(3);
        }
        game.musicMode = 1;
        game.gameData.vars[1] = 32;
        game.messageDelay = 500;
      }
    }
  }

  /**
   * Advances the scripted states 0x33 to 0x36 and 0x4a/0x4b for unit idx, one call per tick. A
   * script acts only when the attrs[4] countdown runs out, and then it does one step of attrs[34].
   * A step is a turn (move one tile and set the facing), a walk that repeats until a coordinate is
   * reached, or an action. Most steps reload the countdown with gameSpeed * 2, so a larger
   * gameSpeed slows the walk. The scripts chain: 0x34 ends in 0x35, and 0x35 ends in 0x36.
   */
  public static void updateNpcState(GameView game, int idx) {
    if (game.cellList[idx].attrs[3] == 0x33) {
      if (--game.cellList[idx].attrs[4] <= 0) {
        switch (game.cellList[idx].attrs[34]) {
          case 0:
            // Step 0 does not reload the timer, so it keeps counting below zero. The unit starts
            // walking only 20 ticks after the countdown first ran out.
            if (game.cellList[idx].attrs[4] <= -20) {
              game.cellList[idx].attrs[0]--;
              game.cellList[idx].attrs[2] = 2;
              game.cellList[idx].attrs[4] = game.gameSpeed * 2;
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 1:
            game.cellList[idx].attrs[4] = game.gameSpeed * 2;
            --game.cellList[idx].attrs[0];
            // The unit walks -x one tile per timer period until x is 15.
            if (game.cellList[idx].attrs[0] == 15) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 2:
            // Steps 2 and 3 each set a message and switch to state 97 with pendingState 0.
            // attrs[34] is advanced first, so when control returns the script goes on to the next
            // step instead of repeating the message. The timer is not reloaded, so the next step
            // runs on the next tick.
            MessageWindow.showSprite(game, GameRules.getItemIcon(game, TextTable.unitTypes[2], 2), 0);
            game.textA = (new StringBuilder()).append(TextTable.speakerNames[idx]).append("\u300C").append(game.gameData.playerName).append("\u3001\u7236\u3055\u3093\u306F\u5348\u5F8C\u306F\n").append("\u6BCE\u65E5\u51FA\u304B\u3051\u308B\u304B\u3089\u3001\u5E97\u756A\u3092\u983C\u3080\u305E\u3002\n").append("\u308F\u304B\u3089\u306A\u3044\u3053\u3068\u304C\u3042\u308C\u3070\u3001\u6BCD\u3055\u3093\u306B\n").append("\u3061\u3083\u3093\u3068\u805E\u304F\u3093\u3060\u305E\u300D").toString();
            game.cellList[idx].attrs[34]++;
            game.pendingState = 0;
            game.changeState(97);
            break;

          case 3:
            game.textA = (new StringBuilder()).append(TextTable.speakerNames[idx]).append("\u300C\u305D\u3046\u3060\u3001\u3053\u308C\u3092\u3084\u308D\u3046\u3002\n").append("\u53F3\u306E\u5BB6\u306E\u304A\u524D\u306E\u5E7C\u99B4\u67D3\u306E\u30ED\u30EA\u30FC\u3061\u3083\u3093\u306B\n").append("\u6E21\u3059\u3068\u932C\u91D1\u3057\u3066\u304F\u308C\u308B\u305E\u300D\n").append("\u8349\u306E\u675F\u30923\u3064\u3082\u3089\u3063\u305F\u3002").toString();
            // Step 3 also sets vars[44] to 0.
            game.gameData.vars[44] = 0;
            game.cellList[idx].attrs[34]++;
            game.pendingState = 0;
            game.changeState(97);
            break;

          case 4:
            // textA is emptied so the last message is not shown again. The unit then takes facing
            // 3 and walks back +x to x 17.
            game.textA = "";
            game.cellList[idx].attrs[0]++;
            game.cellList[idx].attrs[4] = game.gameSpeed * 2;
            game.cellList[idx].attrs[2] = 3;
            game.cellList[idx].attrs[34]++;
            break;

          case 5:
            game.cellList[idx].attrs[4] = game.gameSpeed * 2;
            game.cellList[idx].attrs[0]++;
            if (game.cellList[idx].attrs[0] == 17) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 6:
            // The script ends with facing 1 in state 50, the same code that setNpcTargetState
            // gives unit 2.
            game.cellList[idx].attrs[2] = 1;
            game.pendingState = 0;
            game.cellList[idx].attrs[3] = 50;
            break;
        }
      }
    }
    else if (game.cellList[idx].attrs[3] == 0x34) {
      // Script 0x34 reloads the timer before every step, so each step, actions included, takes one
      // period. Route: -x to 13; give all item 238 to unit 1; +y to 20; +x to 23; -y to 17;
      // applyItemBonus; +y to 20; +x past 42; then state 0x35.
      if (--game.cellList[idx].attrs[4] <= 0) {
        game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        switch (game.cellList[idx].attrs[34]) {
          case 0:
            game.cellList[idx].attrs[0]--;
            game.cellList[idx].attrs[2] = 2;
            game.cellList[idx].attrs[34]++;
            break;

          case 1:
            if (--game.cellList[idx].attrs[0] == 13) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 2:
            {
              // All of the unit's item 238 goes to unit 1 in one transfer. When it holds none,
              // nothing moves.
              int itemCount = GameRules.getItemCount(game, idx, 238);
              if (itemCount > 0) {
                GameRules.addItem(game, 1, 238, itemCount);
                GameRules.addItem(game, idx, 238, -itemCount);
              }
              game.cellList[idx].attrs[0]++;
              game.cellList[idx].attrs[2] = 3;
              game.cellList[idx].attrs[34]++;
              break;
            }

          case 3:
            game.cellList[idx].attrs[1]++;
            game.cellList[idx].attrs[2] = 1;
            game.cellList[idx].attrs[34]++;
            break;

          case 4:
            if (++game.cellList[idx].attrs[1] == 20) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 5:
            game.cellList[idx].attrs[0]++;
            game.cellList[idx].attrs[2] = 3;
            game.cellList[idx].attrs[34]++;
            break;

          case 6:
            if (++game.cellList[idx].attrs[0] == 23) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 7:
            game.cellList[idx].attrs[1]--;
            game.cellList[idx].attrs[2] = 0;
            game.cellList[idx].attrs[34]++;
            break;

          case 8:
            if (--game.cellList[idx].attrs[1] == 17) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 9:
            applyItemBonus(game, idx);
            game.cellList[idx].attrs[1]++;
            game.cellList[idx].attrs[2] = 1;
            game.cellList[idx].attrs[34]++;
            break;

          case 10:
            if (++game.cellList[idx].attrs[1] == 20) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 11:
            game.cellList[idx].attrs[0]++;
            game.cellList[idx].attrs[2] = 3;
            game.cellList[idx].attrs[34]++;
            break;

          case 12:
            // x is incremented before the test, so the unit continues until x reaches 43. It is
            // then placed at the position stored in unitBaseStats[0] and switches to 0x35 with
            // attrs[28] set to 1.
            if (++game.cellList[idx].attrs[0] <= 42) {
              break;
            }
            game.cellList[idx].attrs[34] = 0;
            game.cellList[idx].attrs[3] = 0x35;
            game.cellList[idx].attrs[28] = 1;
            game.cellList[idx].attrs[0] = GameData2.unitBaseStats[0][0];
            game.cellList[idx].attrs[1] = GameData2.unitBaseStats[0][1];
            game.cellList[idx].attrs[4] = 0;
            game.cellList[idx].attrs[2] = 3;
            break;
        }
      }
    }
    else if (game.cellList[idx].attrs[3] == 0x35) {
      // 0x35 decrements the timer only when countA is even, so its steps take twice as long. It
      // walks a loop around the base point: +x 12..15 tiles, -y 12..15 tiles, back -x to the base
      // x, then back +y to the base y. The stopping distance is rolled again on every step, so
      // each tile has its own chance to end the leg.
      if (game.countA % 2 == 0) {
        game.cellList[idx].attrs[4]--;
      }
      if (game.cellList[idx].attrs[4] <= 0) {
        game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        switch (game.cellList[idx].attrs[34]) {
          case 0:
            if (++game.cellList[idx].attrs[0] >= GameData2.unitBaseStats[0][0] + 12 + game.randomInt(4)) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 1:
            game.cellList[idx].attrs[1]--;
            game.cellList[idx].attrs[2] = 0;
            game.cellList[idx].attrs[34]++;
            break;

          case 2:
            if (--game.cellList[idx].attrs[1] <= GameData2.unitBaseStats[0][1] - 12 - game.randomInt(4)) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 3:
            game.cellList[idx].attrs[0]--;
            game.cellList[idx].attrs[2] = 2;
            game.cellList[idx].attrs[34]++;
            break;

          case 4:
            // The return legs test for equality with the base coordinates. They reach them exactly
            // because they move one tile at a time back toward them.
            if (--game.cellList[idx].attrs[0] == GameData2.unitBaseStats[0][0]) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 5:
            game.cellList[idx].attrs[1]++;
            game.cellList[idx].attrs[2] = 1;
            game.cellList[idx].attrs[34]++;
            break;

          case 6:
            if (++game.cellList[idx].attrs[1] == GameData2.unitBaseStats[0][1]) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 7:
            // At the end of the loop, unit 2 receives 1..4 of item 153. The unit is placed at (8,
            // 20) with facing 3 in state 0x36, and attrs[28] is set back to 0.
            GameRules.addItem(game, 2, 153, game.randomInt(4) + 1);
            game.cellList[idx].attrs[34] = 0;
            game.cellList[idx].attrs[28] = 0;
            game.cellList[idx].attrs[0] = 8;
            game.cellList[idx].attrs[1] = 20;
            game.cellList[idx].attrs[2] = 3;
            game.cellList[idx].attrs[3] = 0x36;
            break;
        }
      }
    }
    else if (game.cellList[idx].attrs[3] == 0x36) {
      // 0x36 walks from (8, 20) +x to 14, then -y to 16, then one tile -x. That puts it at (13,
      // 16) for step 4, where it gives unit 1 3..6 of item 238.
      if (--game.cellList[idx].attrs[4] <= 0) {
        game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        switch (game.cellList[idx].attrs[34]) {
          case 0:
            if (++game.cellList[idx].attrs[0] == 14) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 1:
            game.cellList[idx].attrs[1]--;
            game.cellList[idx].attrs[2] = 0;
            game.cellList[idx].attrs[34]++;
            break;

          case 2:
            if (--game.cellList[idx].attrs[1] == 16) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 3:
            game.cellList[idx].attrs[0]--;
            game.cellList[idx].attrs[2] = 2;
            game.cellList[idx].attrs[34]++;
            break;

          case 4:
            GameRules.addItem(game, 1, 238, game.randomInt(4) + 3);
            // The tile checked is the one at y + 1, which is (13, 17) on this route. When it reads
            // 62, the code that script 0x4a writes, it is set to 63. Every count in pendingItems
            // is then given to unit 2 as item 249 + j and cleared, so the items stored by 0x4a are
            // collected here.
            if (GameRules.getTileCode(game, game.cellList[idx].attrs[0], game.cellList[idx].attrs[1] + 1) == 62) {
              game.gameData.mapTiles[17][13] = 63;
              for (int j = 0; j < game.gameData.pendingItems.length; j++) {
                GameRules.addItem(game, 2, j + 249, game.gameData.pendingItems[j]);
                game.gameData.pendingItems[j] = 0;
              }
            }
            game.cellList[idx].attrs[0]++;
            game.cellList[idx].attrs[2] = 3;
            game.cellList[idx].attrs[34]++;
            break;

          case 5:
            // The unit walks back +x to 17, then takes one step +y. If that puts it on the hero's
            // tile, it greets the hero, and when it has more than 10 money it pays the hero 10
            // from its own money before state 92 shows the message.
            if (++game.cellList[idx].attrs[0] == 17) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 6:
            game.cellList[idx].attrs[1]++;
            game.cellList[idx].attrs[2] = 1;
            game.cellList[idx].attrs[34]++;
            if (game.cellList[idx].attrs[0] == game.cellList[0].attrs[0] && game.cellList[idx].attrs[1] == game.cellList[0].attrs[1]) {
              game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, 2)).append("\u300C\u304A\u3001").append(game.gameData.playerName).append("\u3002\n").append("\u5E97\u756A\u3088\u304F\u3084\u3063\u3066\u308B\u306A\u3002\u5049\u3044\u305E\uFF01").toString();
              if (game.cellList[idx].counters[0] > 10) {
                game.textA = (new StringBuilder()).append(game.textA).append("\n\u304A\u3060\u3061\u309310G\u3092\u3084\u308D\u3046\u300D").toString();
                GameRules.changeMoney(game, 10);
                game.cellList[idx].counters[0] -= 10;
              }
              else {
                game.textA = (new StringBuilder()).append(game.textA).append("\u300D").toString();
              }
              game.changeState(92);
            }
            break;

          case 7:
            // If the hero still shares the unit's tile, the hero is pushed one tile -x with facing
            // 2, so the two no longer overlap. The unit then ends in state 50.
            if (game.cellList[idx].attrs[0] == game.cellList[0].attrs[0] && game.cellList[idx].attrs[1] == game.cellList[0].attrs[1]) {
              game.cellList[0].attrs[0]--;
              game.cellList[0].attrs[2] = 2;
            }
            game.cellList[idx].attrs[34] = 0;
            game.cellList[idx].attrs[4] = 0;
            game.cellList[idx].attrs[3] = 50;
            break;
        }
      }
    }
    else {
      // The last two scripts are tested one after the other in the same call. When 0x4a finishes,
      // it sets 0x4b with a fresh timer, and the 0x4b test below already decrements that timer
      // once.
      if (game.cellList[idx].attrs[3] == 0x4a && --game.cellList[idx].attrs[4] <= 0) {
        switch (game.cellList[idx].attrs[34]) {
          // Step 0 sets facing 1 and an 8-tick counter in attrs[42]. Step 1 keeps the timer at 0
          // so it runs every tick, and after 8 ticks step 2 stores the items.
          case 0:
            game.cellList[idx].attrs[2] = 1;
            game.cellList[idx].attrs[34]++;
            game.cellList[idx].attrs[4] = 0;
            game.cellList[idx].attrs[42] = 8;
            break;

          case 1:
            game.cellList[idx].attrs[4] = 0;
            if (--game.cellList[idx].attrs[42] <= 0) {
              game.cellList[idx].attrs[34]++;
            }
            break;

          case 2:
            // This runs only when item 238 is held. The tile is set to 62, which script 0x36 later
            // looks for, and items are stored in pendingItems. k runs from 6 down to 1 for items k
            // + 230 (236 down to 231), and each copy stored takes one item 238 with it. k = 0
            // stores plain 238.
            if (GameRules.getItemCount(game, idx, 238) > 0) {
              game.gameData.mapTiles[17][13] = 62;
              int itemsMoved = 0;
              for (int k = 6; k >= 0; k--) {
                int itemCount = GameRules.getItemCount(game, idx, 238);
                if (k > 0) {
                  itemCount = GameRules.getItemCount(game, idx, (k + 231) - 1);
                }
                // itemsMoved counts across all k, and after each move it is compared with a new
                // roll of 4..8. The break ends only the current k, so a later k can still store
                // one item before the check stops it again. Example: holding 5 of item 238 and 3
                // of item 236 stores three pairs under index 6, then one or two of the remaining
                // 238 under index 0, depending on the rolls.
                for (int j = 0; j < itemCount && GameRules.getItemCount(game, idx, 238) > 0; j++) {
                  GameRules.addItem(game, idx, 238, -1);
                  if (k > 0) {
                    GameRules.addItem(game, idx, (k + 231) - 1, -1);
                  }
                  game.gameData.pendingItems[k]++;
                  itemsMoved++;
                  if (itemsMoved >= game.randomInt(5) + 4) {
                    break;
                  }
                }
              }
            }
            // Whether or not anything was stored, the unit steps one tile -x with facing 2 and
            // waits one timer period in 0x4b. It then takes facing 1 in state 0x46.
            game.cellList[idx].attrs[34] = 0;
            game.cellList[idx].attrs[3] = 0x4b;
            game.cellList[idx].attrs[0]--;
            game.cellList[idx].attrs[2] = 2;
            game.cellList[idx].attrs[4] = game.gameSpeed * 2;
            break;
        }
      }
      if (game.cellList[idx].attrs[3] == 0x4b && --game.cellList[idx].attrs[4] <= 0) {
        game.cellList[idx].attrs[3] = 0x46;
        game.cellList[idx].attrs[2] = 1;
      }
    }
  }

  /**
   * Settles a purchase by the customer in hpValue from seller idx. game.tradeTotal must already
   * hold the amount; it moves from buyer to seller, and qty of the item moves the other way. Items
   * whose category is nonzero also get a slot on the buyer through assignItemSlot.
   */
  private static void transferMoney(GameView game, int item, int qty, int idx) {
    game.cellList[idx].counters[0] += game.tradeTotal;
    game.cellList[game.hpValue].counters[0] -= game.tradeTotal;
    GameRules.addItem(game, idx, item, -qty);
    GameRules.addItem(game, game.hpValue, item, qty);
    if (GameRules.getItemCategory(game, item) != 0) {
      GameRules.assignItemSlot(game, game.hpValue, item);
    }
  }

  /**
   * Moves unit idx one tile toward its target (attrs[26], attrs[27]) following the town's roads,
   * and returns true when it moved. The axis starts as x, and the tests below override it in
   * order, so the last matching rule wins. Example from (25, 15) to (10, 25): it walks +y to row
   * 20, -x along row 20 to column 20, +y down column 20 to 25, then -x to 10. At the target it
   * returns false.
   */
  public static boolean stepTowardTarget(GameView game, int idx, int mode) {
    boolean done = false;
    // dx != 0: step along x, otherwise along y
    int dx = 1;
    if (game.cellList[idx].attrs[0] == game.cellList[idx].attrs[26]) {
      dx = 0;
    }
    // Above row 20 and off the target row, y is corrected first.
    if (game.cellList[idx].attrs[1] < 20 && game.cellList[idx].attrs[1] != game.cellList[idx].attrs[27]) {
      dx = 0;
    }
    // Left of column 20 and off the target column, x is corrected first; this rule overrides the
    // one above.
    if (game.cellList[idx].attrs[0] < 20 && game.cellList[idx].attrs[0] != game.cellList[idx].attrs[26]) {
      dx = 1;
    }
    // On column 20 the unit moves along y toward a target with larger y, and whenever it is past
    // row 20. From row 20 or above, a target with smaller y is reached by leaving the column along
    // x first.
    if (game.cellList[idx].attrs[0] == 20 && game.cellList[idx].attrs[1] != game.cellList[idx].attrs[27] && (game.cellList[idx].attrs[1] < game.cellList[idx].attrs[27] || 20 < game.cellList[idx].attrs[1])) {
      dx = 0;
    }
    // On column 31 at row 20 it turns along y toward a target with larger y. Past row 20 on column
    // 31 it stays on the column until its row matches.
    if (game.cellList[idx].attrs[0] == 31 && game.cellList[idx].attrs[1] == 20 && game.cellList[idx].attrs[1] < game.cellList[idx].attrs[27]) {
      dx = 0;
    }
    if (game.cellList[idx].attrs[0] == 31 && game.cellList[idx].attrs[1] > 20 && game.cellList[idx].attrs[1] != game.cellList[idx].attrs[27]) {
      dx = 0;
    }
    // On row 19, a target with larger y takes the y step, which brings the unit onto row 20.
    if (game.cellList[idx].attrs[1] == 19 && game.cellList[idx].attrs[1] < game.cellList[idx].attrs[27]) {
      dx = 0;
    }
    if (dx == 0) {
      // When the y axis is chosen but y already equals the target, nothing moves and false is
      // returned. This is how arrival is reported.
      if (game.cellList[idx].attrs[1] != game.cellList[idx].attrs[27]) {
        if (game.cellList[idx].attrs[1] > game.cellList[idx].attrs[27]) {
          // Mode 0 moves without checking anything. Modes 1 and 2 first call findUnitAtOffset for
          // the tile ahead and read game.moveResult: mode 1 moves unless the result is 0, and mode
          // 2 moves only when it is -1. When a step is refused, false is returned and the facing
          // is unchanged.
          if (mode > 0) {
            GameRules.findUnitAtOffset(game, idx, -1, 0, -1);
          }
          if (mode == 0 || mode == 1 && game.moveResult != 0 || mode == 2 && game.moveResult == -1) {
            game.cellList[idx].attrs[2] = 0;
            game.cellList[idx].attrs[1]--;
            done = true;
          }
        }
        else if (game.cellList[idx].attrs[1] < game.cellList[idx].attrs[27]) {
          if (mode > 0) {
            GameRules.findUnitAtOffset(game, idx, -1, 0, 1);
          }
          if (mode == 0 || mode == 1 && game.moveResult != 0 || mode == 2 && game.moveResult == -1) {
            game.cellList[idx].attrs[2] = 1;
            game.cellList[idx].attrs[1]++;
            done = true;
          }
        }
      }
    }
    else if (game.cellList[idx].attrs[0] > game.cellList[idx].attrs[26]) {
      if (mode > 0) {
        GameRules.findUnitAtOffset(game, idx, -1, -1, 0);
      }
      if (mode == 0 || mode == 1 && game.moveResult != 0 || mode == 2 && game.moveResult == -1) {
        game.cellList[idx].attrs[2] = 2;
        game.cellList[idx].attrs[0]--;
        done = true;
      }
    }
    else if (game.cellList[idx].attrs[0] < game.cellList[idx].attrs[26]) {
      if (mode > 0) {
        GameRules.findUnitAtOffset(game, idx, -1, 1, 0);
      }
      if (mode == 0 || mode == 1 && game.moveResult != 0 || mode == 2 && game.moveResult == -1) {
        game.cellList[idx].attrs[2] = 3;
        game.cellList[idx].attrs[0]++;
        done = true;
      }
    }
    else {
      System.out.println((new StringBuilder()).append("target_walk ").append(idx).append(" x_axis ERROR!").toString());
    }
    return done;
  }

  /**
   * Moves idx one tile straight toward its target, ignoring the road rules, and returns true if it
   * moved. When the target shares neither line, the y step is tried first, and its tile must pass
   * GameRules.isUsableTile. If that tile is unusable, the x step is taken instead without testing
   * its tile. A straight step onto an unusable tile returns false. With checkBlocked, a
   * findUnitAtOffset result of 0 cancels either attempt. Already at the target, it returns false.
   */
  public static boolean stepTowardTargetAxis(GameView game, int idx, boolean checkBlocked) {
    int dx = compareValues(game.cellList[idx].attrs[0], game.cellList[idx].attrs[26]);
    int dy = compareValues(game.cellList[idx].attrs[1], game.cellList[idx].attrs[27]);
    if (dx == 0 && dy == 0) {
      return false;
    }
    // on a diagonal, try the vertical step first
    int stepX = dx != 0 && dy != 0 ? 0 : dx;
    // vars[25] is cleared only for the getTileCode call and restored right after. The tile is
    // therefore read as if vars[25] were 0, and the caller's value is kept.
    int savedFlag25 = game.gameData.vars[25];
    game.gameData.vars[25] = 0;
    int tileCode = GameRules.getTileCode(game, game.cellList[idx].attrs[0] + stepX, game.cellList[idx].attrs[1] + dy);
    game.gameData.vars[25] = savedFlag25;
    boolean canMove = GameRules.isUsableTile(game, tileCode);
    if (checkBlocked) {
      GameRules.findUnitAtOffset(game, idx, -1, stepX, dy);
      if (game.moveResult == 0) {
        return false;
      }
    }
    if (canMove) {
      game.cellList[idx].attrs[0] += stepX;
      game.cellList[idx].attrs[1] += dy;
      dx = stepX;
    }
    else {
      if (stepX != 0 && dy != 0) {
        dx = 0;
      }
      else {
        if (dy == 0 || dx == 0) {
          System.out.println((new StringBuilder()).append("target_walk2 ERROR!! ").append(idx).toString());
          return false;
        }
        dy = 0;
      }
      if (checkBlocked) {
        GameRules.findUnitAtOffset(game, idx, -1, dx, dy);
        if (game.moveResult == 0) {
          return false;
        }
      }
      game.cellList[idx].attrs[0] += dx;
      game.cellList[idx].attrs[1] += dy;
    }
    // The facing follows the step actually taken: 0 or 1 for a y move, otherwise 2 or 3. Example:
    // from (5, 5) toward (8, 2), an unusable tile at (5, 4) sends the unit to (6, 5) with facing
    // 3.
    if (dy == -1) {
      game.cellList[idx].attrs[2] = 0;
    }
    else if (dy == 1) {
      game.cellList[idx].attrs[2] = 1;
    }
    else if (dx == -1) {
      game.cellList[idx].attrs[2] = 2;
    }
    else {
      game.cellList[idx].attrs[2] = 3;
    }
    return true;
  }

  /**
   * Decides whether idx may get a job in assignAreas. The unit must not already be taken in this
   * pass (reservedAreas) and must have attrs[25] == 1. A reserved unit then qualifies only while
   * vars[25] is 0. Any other unit must not be in a menu slot and must have attrs[29] == 1.
   * assignAreas tests isReserved before calling this, so only unreserved units reach it from
   * there.
   */
  private static boolean canTakeArea(GameView game, int idx, boolean reservedAreas[]) {
    if (!reservedAreas[idx] && game.cellList[idx].attrs[25] == 1) {
      if (GameRules.isReserved(game, idx)) {
        if (game.gameData.vars[25] != 0) {
          return false;
        }
      }
      else if (GameRules.isInMenuSlot(game, idx) || game.cellList[idx].attrs[29] != 1) {
        return false;
      }
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * Fills the worker lists for jobs 2..6 in a shuffled order. For each job it picks a facility of
   * that type, and only if that facility has a unitSlots entry does it visit the job's four slots,
   * scanning for a candidate for each empty one. A unit below the job's money floor is given that
   * amount if it is unreserved; a reserved unit below the floor is passed over.
   */
  public static void assignAreas(GameView game) {
    try {
      boolean occupied[] = new boolean[225];
      int jobTypes[] = {
        2, 3, 4, 5, 6
      };
      int slotBase[];
      slotBase = new int[7];
      slotBase[1] = 0x51;
      slotBase[2] = 0x55;
      slotBase[3] = 0x59;
      slotBase[4] = 0x5d;
      slotBase[5] = 0x61;
      slotBase[6] = 0x65;
      // Fifteen random swaps over the five job codes. The order matters because a job handled
      // earlier gets first pick of the candidates.
      for (int i = 0; i < jobTypes.length * 3; i++) {
        int i1 = game.randomInt(jobTypes.length);
        int i2 = game.randomInt(jobTypes.length);
        int j = jobTypes[i1];
        jobTypes[i1] = jobTypes[i2];
        jobTypes[i2] = j;
      }

      for (int job = 0; job < jobTypes.length; job++) {
        int jobType = jobTypes[job];
        int k = GameRules.pickRandomByType(game, jobType);
        if (k != -1 && game.gameData.unitSlots[k] != -1) {
          // The slot index starts at random and wraps after 3, so all four slots are visited. A
          // filled slot is skipped, and each empty one gets its own scan.
          int slot = game.randomInt(4);
          for (int l = 0; l < 4; l++) {
            if (game.gameData.vars[slotBase[jobType] + slot] == -1) {
              int candidate = game.randomInt(225);
              // Each preferred unit replaces the random start only if three things hold: it is
              // active (attrs[25] is 1), it is assigned to this job in attrs[43] (set in state
              // 701), and it is not yet placed. The checks run in a fixed order and the last one
              // that passes decides.
              if (game.gameData.vars[29] != -1 && game.cellList[game.gameData.vars[29]].attrs[25] == 1 && game.cellList[game.gameData.vars[29]].attrs[43] == jobType && !occupied[game.gameData.vars[29]]) {
                candidate = game.gameData.vars[29];
              }
              if (game.cellList[29].attrs[25] == 1 && game.cellList[29].attrs[43] == jobType && !occupied[29]) {
                candidate = 29;
              }
              if (game.cellList[223].attrs[25] == 1 && game.cellList[223].attrs[43] == jobType && !occupied[223]) {
                candidate = 223;
              }
              if (game.gameData.vars[146] != -1 && game.cellList[game.gameData.vars[146]].attrs[25] == 1 && game.cellList[game.gameData.vars[146]].attrs[43] == jobType && !occupied[game.gameData.vars[146]]) {
                candidate = game.gameData.vars[146];
              }
              if (game.cellList[224].attrs[25] == 1 && game.cellList[224].attrs[43] == jobType && !occupied[224]) {
                candidate = 224;
              }
              if (game.gameData.vars[147] != -1 && game.cellList[game.gameData.vars[147]].attrs[25] == 1 && game.cellList[game.gameData.vars[147]].attrs[43] == jobType && !occupied[game.gameData.vars[147]]) {
                candidate = game.gameData.vars[147];
              }
              // Scans at most 224 cells starting from candidate. After 224 it wraps to 1, so cell 0
              // is never chosen.
              for (int i = 0; i < 224; i++) {
                // Cells 14, 63, 64, 114 and 222 are never placed. Neither are units with attrs[22]
                // of 3 or more, or units in a menu slot. A reserved unit passes without calling
                // canTakeArea.
                if (candidate != 14 && candidate != 63 && candidate != 64 && candidate != 222 && candidate != 114 && game.cellList[candidate].attrs[25] == 1 && game.cellList[candidate].attrs[22] < 3 && !GameRules.isInMenuSlot(game, candidate) && (GameRules.isReserved(game, candidate) || canTakeArea(game, candidate, occupied))) {
                  // flag marks a candidate already listed in any slot of jobs 2..6, so one unit
                  // cannot hold two of those jobs.
                  boolean flag = false;
                  for (int m = 0; m < jobTypes.length; m++) {
                    for (int i5 = 0; i5 < 4; i5++) {
                      if (game.gameData.vars[slotBase[jobTypes[m]] + i5] != candidate) {
                        continue;
                      }
                      flag = true;
                      break;
                    }

                    if (flag) {
                      break;
                    }
                  }

                  if (!flag) {
                    boolean flag1 = false;
                    // Each job has a money floor: the base value of item 277 plus 10 for job 2,
                    // item 267 plus 10 for job 3, 10 for jobs 4 and 5, and 12 for job 6. An
                    // unreserved unit below the floor receives the floor amount on top of what it
                    // has, so 3 money becomes 13 for job 4. A reserved unit below the floor is
                    // rejected through flag1, and the scan moves on.
                    switch (jobType) {
                      default:
                        break;

                      case 2:
                        if (game.cellList[candidate].counters[0] < ItemNames.itemValues[277] + 10) {
                          if (!GameRules.isReserved(game, candidate)) {
                            game.cellList[candidate].counters[0] += ItemNames.itemValues[277] + 10;
                          }
                          else {
                            flag1 = true;
                          }
                        }
                        break;

                      case 3:
                        if (game.cellList[candidate].counters[0] < ItemNames.itemValues[0x10b] + 10) {
                          if (!GameRules.isReserved(game, candidate)) {
                            game.cellList[candidate].counters[0] += ItemNames.itemValues[0x10b] + 10;
                          }
                          else {
                            flag1 = true;
                          }
                        }
                        break;

                      case 4:
                        if (game.cellList[candidate].counters[0] < 10) {
                          if (!GameRules.isReserved(game, candidate)) {
                            game.cellList[candidate].counters[0] += 10;
                          }
                          else {
                            flag1 = true;
                          }
                        }
                        break;

                      case 5:
                        if (game.cellList[candidate].counters[0] < 10) {
                          if (!GameRules.isReserved(game, candidate)) {
                            game.cellList[candidate].counters[0] += 10;
                          }
                          else {
                            flag1 = true;
                          }
                        }
                        break;

                      case 6:
                        if (game.cellList[candidate].counters[0] < 12) {
                          if (!GameRules.isReserved(game, candidate)) {
                            game.cellList[candidate].counters[0] += 12;
                          }
                          else {
                            flag1 = true;
                          }
                        }
                        break;
                    }
                    if (!flag1) {
                      // Placing a unit writes its index into the slot and marks it occupied. The
                      // break ends only this slot's scan, and the outer loop then moves to the
                      // next slot.
                      game.gameData.vars[slotBase[jobType] + slot] = candidate;
                      occupied[candidate] = true;
                      break;
                    }
                  }
                }
                if (++candidate >= 225) {
                  candidate = 1;
                }
              }

            }
            if (++slot >= 4) {
              slot = 0;
            }
          }

        }

      }

    }
    catch (ArrayIndexOutOfBoundsException arrayoutofboundsexception) {
      // An out-of-range index anywhere stops the rest of the assignment, but slots already filled
      // are kept.
      System.out.println("SetAreaGo ERROR!!!!!!!!!!!!!!!!!!!!!!");
      arrayoutofboundsexception.printStackTrace();
    }
  }

  /**
   * Places unit idx at one of three fixed edge positions chosen by attrs[17]: 0 is (20, 0) with
   * facing 1, 1 is (0, 20) with facing 3, 2 is (50, 20) with facing 2. A unit whose attrs[17]
   * names a facility (above 2) gets position 0 or 2 at random, never 1. Units 6, 7 and 8, and
   * negative attrs[17] values, are left unchanged.
   */
  public static void resetNpcPosition(GameView game, int idx) {
    if (idx != 6 && idx != 7 && idx != 8) {
      int source = game.cellList[idx].attrs[17];
      if (source > 2) {
        int i = game.randomInt(2);
        source = 0 + i * 2;
      }
      switch (source) {
        case 0:
          game.cellList[idx].attrs[0] = 20;
          game.cellList[idx].attrs[1] = 0;
          game.cellList[idx].attrs[2] = 1;
          break;

        case 1:
          game.cellList[idx].attrs[0] = 0;
          game.cellList[idx].attrs[1] = 20;
          game.cellList[idx].attrs[2] = 3;
          break;

        case 2:
          game.cellList[idx].attrs[0] = 50;
          game.cellList[idx].attrs[1] = 20;
          game.cellList[idx].attrs[2] = 2;
          break;
      }
    }
  }

  /**
   * Gives a unit with a fixed role its working state, all with facing 1. Unit 2 gets 50, the unit
   * in vars[29] gets 11, and unit 29 gets 12. Unit 223 or vars[146] gets 140, 141 or 70, and unit
   * 224 or vars[147] gets 142 or 143. Other units are unchanged. The roles are tested in this
   * order, so unit 2 never takes the vars[29] role.
   */
  public static void setNpcTargetState(GameView game, int idx, boolean addCurrentX) {
    if (idx == 2) {
      game.cellList[idx].attrs[3] = 50;
      game.cellList[idx].attrs[2] = 1;
    }
    else if (idx == game.gameData.vars[29]) {
      game.cellList[idx].attrs[3] = 11;
      game.cellList[idx].attrs[2] = 1;
    }
    else if (idx == 29) {
      game.cellList[idx].attrs[3] = 12;
      game.cellList[idx].attrs[2] = 1;
    }
    else if (idx == 223 && game.gameData.vars[144] <= 1 || idx == game.gameData.vars[146] && GameRules.isSellable(game, idx)) {
      // With addCurrentX, a unit not yet at x 17 only gets x 17 as its target and keeps its state,
      // so updateNavigation walks it there and calls again. initNpc passes false, so the state is
      // set at once.
      if (addCurrentX && game.cellList[idx].attrs[0] != 17) {
        game.cellList[idx].attrs[26] = 17;
      }
      else {
        if (idx == 223) {
          game.cellList[idx].attrs[3] = 140;
        }
        else {
          game.cellList[idx].attrs[3] = 141;
        }
        game.cellList[idx].attrs[2] = 1;
      }
    }
    else if (idx == 223 && game.gameData.vars[144] > 1 || idx == game.gameData.vars[146] && !GameRules.isSellable(game, idx)) {
      // The 223/vars[146] pair splits on vars[144] and isSellable: 140 or 141 in one case, 70 in
      // the other. For 224/vars[147], both branches give the same 142 or 143, and
      // setTargetForState and setDefaultTarget then separate the two cases with isSellable.
      game.cellList[idx].attrs[3] = 70;
      game.cellList[idx].attrs[2] = 1;
    }
    else if (idx == 224 && game.gameData.vars[145] <= 1 || idx == game.gameData.vars[147] && GameRules.isSellable(game, idx)) {
      if (idx == 224) {
        game.cellList[idx].attrs[3] = 142;
      }
      else {
        game.cellList[idx].attrs[3] = 143;
      }
      game.cellList[idx].attrs[2] = 1;
    }
    else if (idx == 224 && game.gameData.vars[145] > 1 || idx == game.gameData.vars[147] && !GameRules.isSellable(game, idx)) {
      if (idx == 224) {
        game.cellList[idx].attrs[3] = 142;
      }
      else {
        game.cellList[idx].attrs[3] = 143;
      }
      game.cellList[idx].attrs[2] = 1;
    }
  }

  /**
   * Returns which worker list (0..5) holds idx, or -1 if none. With applyBonus, the unit also
   * takes that list's state code from jobStates and, in attrs[30], a facility of type list + 1
   * from pickRandomByType. The lists are searched from 0 to 5 and the first hit wins.
   */
  public static int findSlotIndex(GameView game, int idx, boolean applyBonus) {
    int slot = -1;
    for (int i = 0; i < jobStateBase.length; i++) {
      for (int k = 0; k < 4; k++) {
        if (game.gameData.vars[jobStateBase[i] + k] == idx) {
          slot = i;
          break;
        }
      }

      if (slot > -1) {
        if (applyBonus) {
          game.cellList[idx].attrs[3] = jobStates[slot];
          game.cellList[idx].attrs[30] = GameRules.pickRandomByType(game, jobIds[slot]);
        }
        return slot;
      }
    }

    return slot;
  }

  /**
   * Sets what unit idx will do at the shop: attrs[5] and attrs[6] are an item and count to buy,
   * attrs[7] and attrs[8] an item and count to sell, and all four start at -1. Facility units
   * choose by facility type, the others by their own index. Selling units receive the goods first
   * through addItem. Buying choices pass through payOrStockItem or chooseBuyItem, which may grant
   * money or shrink the count. A result of false means the unit can afford nothing.
   */
  public static boolean chooseNpcAction(GameView game, int idx) {
    game.cellList[idx].attrs[5] = -1;
    game.cellList[idx].attrs[6] = -1;
    game.cellList[idx].attrs[7] = -1;
    game.cellList[idx].attrs[8] = -1;
    // facility is -1 for units not tied to a facility. Type 4 and every type other than 2 and 3
    // fall through to the per-unit table, where units 20 and 30 check for type 4 again.
    int facility = game.cellList[idx].attrs[22] > 2 ? game.gameData.facilityTypes[game.cellList[idx].attrs[22] - 3] : -1;
    switch (facility) {
      case 2:
        // Facility type 2 buys 1..8 of item 240 while it has none. Otherwise it buys one of 179 or
        // 241..244, and 244 only one at a time. convertItemsToCash later turns one 240 plus one of
        // these into an item from 277..281. No money check is made for this type.
        game.cellList[idx].attrs[6] = game.randomInt(8) + 1;
        if (GameRules.getItemCount(game, idx, 240) <= 0) {
          game.cellList[idx].attrs[5] = 240;
        }
        else {
          switch (game.randomInt(5)) {
            case 0:
              game.cellList[idx].attrs[5] = 179;
              break;

            case 1:
              game.cellList[idx].attrs[5] = 241;
              break;

            case 2:
              game.cellList[idx].attrs[5] = 242;
              break;

            case 3:
              game.cellList[idx].attrs[5] = 243;
              break;

            case 4:
              game.cellList[idx].attrs[5] = 244;
              game.cellList[idx].attrs[6] = 1;
              break;
          }
        }
        return true;

      case 3:
        // Facility type 3 buys 4..8 of a random GameData2.shopIds entry, or only one if the entry
        // is 268. Again there is no money check.
        game.cellList[idx].attrs[5] = GameData2.shopIds[game.randomInt(GameData2.shopIds.length)];
        game.cellList[idx].attrs[6] = game.randomInt(5) + 4;
        if (game.cellList[idx].attrs[5] == 268) {
          game.cellList[idx].attrs[6] = 1;
        }
        return true;

      default:
        switch (idx) {
          case 3:
            // Unit 3 always sells one kind of item: 163 one time in ten (165 instead, one time in
            // five, in season 3), 161 four times in ten, and otherwise 159 (1..3 of them) or 160.
            switch (game.randomInt(10)) {
              case 0:
                game.cellList[idx].attrs[7] = 163;
                if (GameRules.getSeasonIndex(game) == 3 && game.randomInt(5) == 0) {
                  game.cellList[idx].attrs[7] = 165;
                }
                game.cellList[idx].attrs[8] = 1;
                break;

              case 1:
              case 2:
              case 3:
              case 4:
                game.cellList[idx].attrs[7] = 161;
                game.cellList[idx].attrs[8] = 1;
                break;

              default:
                if (game.randomInt(2) == 0) {
                  game.cellList[idx].attrs[7] = 159;
                  game.cellList[idx].attrs[8] = game.randomInt(3) + 1;
                  if (GameRules.getSeasonIndex(game) == 3) {
                    game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + (game.randomInt(3) + 2);
                  }
                }
                else {
                  game.cellList[idx].attrs[7] = 160;
                  game.cellList[idx].attrs[8] = 1;
                }
                break;
            }
            GameRules.addItem(game, idx, game.cellList[idx].attrs[7], game.cellList[idx].attrs[8]);
            return true;

          case 4:
          case 81:
          case 82:
          case 106:
          case 120:
          case 122:
          case 179:
            // These units buy one time in six: one of 231..236, 266, 267, 274, 218 or 241..243,
            // with a count of 1..3 (1..4 more in season 3). Otherwise chooseBuyItem decides.
            if (game.randomInt(6) == 0) {
              switch (game.randomInt(6)) {
                case 0:
                  game.cellList[idx].attrs[5] = game.randomInt(6) + 231;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 266;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 267;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 274;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 218;
                  break;

                case 5:
                  game.cellList[idx].attrs[5] = game.randomInt(3) + 241;
                  break;
              }
              game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + (game.randomInt(4) + 1);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            else {
              return chooseBuyItem(game, idx);
            }

          case 5:
          case 14:
          case 63:
          case 64:
          case 114:
          case 222:
            // These units sell. Unit 114 sells half the time 2..5 of its own item 240 (3..10 more
            // in season 3). Otherwise, one time in four, a unit holding item 238 sells 4..10 of it
            // (4..11 more in season 3). Both counts are capped at what is held, and unlike the
            // random goods below, nothing is added to the unit's stock.
            if (game.randomInt(2) == 0 && idx == 114 && GameRules.getItemCount(game, idx, 240) > 0) {
              game.cellList[idx].attrs[7] = 240;
              game.cellList[idx].attrs[8] = game.randomInt(4) + 2;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + (game.randomInt(8) + 3);
              }
              if (game.cellList[idx].attrs[8] > GameRules.getItemCount(game, idx, 240)) {
                game.cellList[idx].attrs[8] = GameRules.getItemCount(game, idx, 240);
              }
            }
            else if (game.randomInt(4) == 0 && GameRules.getItemCount(game, idx, 238) > 0) {
              game.cellList[idx].attrs[7] = 238;
              game.cellList[idx].attrs[8] = game.randomInt(7) + 4;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + (game.randomInt(8) + 4);
              }
              if (game.cellList[idx].attrs[8] > GameRules.getItemCount(game, idx, 238)) {
                game.cellList[idx].attrs[8] = GameRules.getItemCount(game, idx, 238);
              }
            }
            else {
              // The random goods are created with addItem so the unit has them to sell. The
              // choices are: 227 alone, only while the unit holds fewer than a random 1..3, or
              // else 313; 184, rarely 185; one of 315..320, sometimes 314 instead; 239; and
              // otherwise 153, or 162 for unit 5 one time in three.
              switch (game.randomInt(16)) {
                case 0:
                  if (game.randomInt(12) == 0 && GameRules.getItemCount(game, idx, 227) < game.randomInt(3) + 1) {
                    game.cellList[idx].attrs[7] = 227;
                    game.cellList[idx].attrs[8] = 1;
                    break;
                  }
                  game.cellList[idx].attrs[7] = 313;
                  game.cellList[idx].attrs[8] = game.randomInt(2) + 1;
                  if (GameRules.getSeasonIndex(game) == 3) {
                    game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + game.randomInt(3);
                  }
                  break;

                case 1:
                  if (game.randomInt(32) == 0) {
                    game.cellList[idx].attrs[7] = 185;
                    game.cellList[idx].attrs[8] = 1;
                    break;
                  }
                  game.cellList[idx].attrs[7] = 184;
                  game.cellList[idx].attrs[8] = game.randomInt(3) + 2;
                  if (GameRules.getSeasonIndex(game) == 3) {
                    game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + game.randomInt(3);
                  }
                  break;

                case 2:
                case 3:
                case 4:
                case 5:
                  game.cellList[idx].attrs[7] = game.randomInt(6) + 315;
                  game.cellList[idx].attrs[8] = game.randomInt(2) + 3;
                  if (GameRules.getSeasonIndex(game) == 3) {
                    game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + game.randomInt(7);
                  }
                  if (game.randomInt(10) == 0) {
                    game.cellList[idx].attrs[7] = 314;
                    game.cellList[idx].attrs[8] = game.randomInt(2) + 1;
                    if (GameRules.getSeasonIndex(game) == 3) {
                      game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + game.randomInt(4);
                    }
                  }
                  break;

                case 6:
                  game.cellList[idx].attrs[7] = 239;
                  game.cellList[idx].attrs[8] = game.randomInt(3) + 5;
                  if (GameRules.getSeasonIndex(game) == 3) {
                    game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + game.randomInt(5);
                  }
                  break;

                default:
                  if (idx == 114 && game.randomInt(5) == 0) {
                    game.cellList[idx].attrs[7] = 247;
                    game.cellList[idx].attrs[8] = game.randomInt(4) + 3;
                  }
                  if (idx == 5 && game.randomInt(3) == 0) {
                    game.cellList[idx].attrs[7] = 162;
                    game.cellList[idx].attrs[8] = 1;
                    break;
                  }
                  game.cellList[idx].attrs[7] = 153;
                  game.cellList[idx].attrs[8] = game.randomInt(4) + 3;
                  if (GameRules.getSeasonIndex(game) == 3) {
                    game.cellList[idx].attrs[8] = game.cellList[idx].attrs[8] + (game.randomInt(4) + 2);
                  }
                  break;
              }
              GameRules.addItem(game, idx, game.cellList[idx].attrs[7], game.cellList[idx].attrs[8]);
            }
            return true;

          case 6:
          case 9:
          case 42:
          case 72:
          case 80:
          case 93:
          case 124:
          case 155:
          case 156:
          case 175:
            // One time in nine these units buy one of nine items. The count is set to 1 after the
            // switch, whatever the case set.
            if (game.randomInt(9) == 0) {
              switch (game.randomInt(9)) {
                case 0:
                  game.cellList[idx].attrs[5] = 220;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 217;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = game.randomInt(4) + 245;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 179;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 216;
                  break;

                case 5:
                  if (GameRules.isSellable(game, idx)) {
                    game.cellList[idx].attrs[5] = 229;
                  }
                  else {
                    game.cellList[idx].attrs[5] = 230;
                  }
                  game.cellList[idx].attrs[6] = 1;
                  break;

                case 6:
                  game.cellList[idx].attrs[5] = 268;
                  game.cellList[idx].attrs[6] = 1;
                  break;

                case 7:
                  game.cellList[idx].attrs[5] = 302;
                  break;

                case 8:
                  game.cellList[idx].attrs[5] = 282;
                  break;
              }
              game.cellList[idx].attrs[6] = 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            else {
              return chooseBuyItem(game, idx);
            }

          case 10:
          case 52:
          case 208:
            // Units 10, 52 and 208 sometimes sell a single 228 or 226 while holding fewer than a
            // random 1..3 of it. Otherwise, one time in three, they buy 231..236 or 274 with a
            // count of 1..3 (0..9 more in season 3).
            if (game.randomInt(24) == 0 && GameRules.getItemCount(game, idx, 228) < game.randomInt(3) + 1) {
              game.cellList[idx].attrs[7] = 228;
              game.cellList[idx].attrs[8] = 1;
              GameRules.addItem(game, idx, game.cellList[idx].attrs[7], game.cellList[idx].attrs[8]);
            }
            else if (game.randomInt(24) == 0 && GameRules.getItemCount(game, idx, 226) < game.randomInt(3) + 1) {
              game.cellList[idx].attrs[7] = 226;
              game.cellList[idx].attrs[8] = 1;
              GameRules.addItem(game, idx, game.cellList[idx].attrs[7], game.cellList[idx].attrs[8]);
            }
            else if (game.randomInt(3) == 0) {
              switch (game.randomInt(2)) {
                case 0:
                  game.cellList[idx].attrs[5] = game.randomInt(6) + 231;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 274;
                  break;
              }
              game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(10);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 12:
          case 27:
          case 37:
          case 54:
          case 55:
          case 56:
          case 59:
          case 60:
          case 61:
          case 71:
          case 77:
          case 79:
          case 87:
          case 88:
          case 89:
          case 90:
          case 91:
          case 95:
          case 96:
          case 97:
          case 98:
          case 99:
          case 190:
          case 191:
          case 192:
          case 198:
          case 199:
          case 200:
          case 201:
          case 202:
          case 210:
          case 212:
          case 216:
          case 217:
            // One time in nine a single item is bought: one of four, or one of ten in season 3,
            // because the roll's range grows to cover the extra cases.
            if (game.randomInt(9) == 0) {
              int roll = game.randomInt(4);
              if (GameRules.getSeasonIndex(game) == 3) {
                roll = game.randomInt(10);
              }
              switch (roll) {
                case 0:
                  game.cellList[idx].attrs[5] = 19;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 25;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 93;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 129;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 30;
                  break;

                case 5:
                  game.cellList[idx].attrs[5] = 97;
                  break;

                case 6:
                  game.cellList[idx].attrs[5] = 131;
                  break;

                case 7:
                  game.cellList[idx].attrs[5] = 32;
                  break;

                case 8:
                  game.cellList[idx].attrs[5] = 99;
                  break;

                case 9:
                  game.cellList[idx].attrs[5] = 133;
                  break;
              }
              game.cellList[idx].attrs[6] = 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            else {
              return chooseBuyItem(game, idx);
            }

          case 15:
          case 16:
          case 18:
          case 21:
          case 22:
          case 40:
          case 44:
          case 45:
          case 46:
          case 51:
          case 57:
          case 83:
          case 84:
          case 101:
          case 102:
          case 103:
            // Half the time a single item is bought: one of ten, or one of sixteen in season 3.
            if (game.randomInt(2) == 0) {
              int roll = game.randomInt(10);
              if (GameRules.getSeasonIndex(game) == 3) {
                roll = game.randomInt(16);
              }
              switch (roll) {
                case 0:
                  game.cellList[idx].attrs[5] = 16;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 15;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 88;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 125;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 18;
                  break;

                case 5:
                  game.cellList[idx].attrs[5] = 126;
                  break;

                case 6:
                  game.cellList[idx].attrs[5] = 89;
                  break;

                case 7:
                  game.cellList[idx].attrs[5] = 23;
                  break;

                case 8:
                  game.cellList[idx].attrs[5] = 92;
                  break;

                case 9:
                  game.cellList[idx].attrs[5] = 128;
                  break;

                case 10:
                  game.cellList[idx].attrs[5] = 29;
                  break;

                case 11:
                  game.cellList[idx].attrs[5] = 96;
                  break;

                case 12:
                  game.cellList[idx].attrs[5] = 130;
                  break;

                case 13:
                  game.cellList[idx].attrs[5] = 31;
                  break;

                case 14:
                  game.cellList[idx].attrs[5] = 98;
                  break;

                case 15:
                  game.cellList[idx].attrs[5] = 132;
                  break;
              }
              game.cellList[idx].attrs[6] = 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 17:
          case 43:
          case 47:
          case 58:
          case 68:
          case 69:
          case 70:
          case 173:
          case 183:
          case 184:
          case 185:
          case 186:
          case 187:
          case 188:
          case 189:
            // One time in eight a single item is bought from five choices.
            if (game.randomInt(8) == 0) {
              switch (game.randomInt(5)) {
                case 0:
                  game.cellList[idx].attrs[5] = 150;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 65;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 115;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 66;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 151;
                  break;
              }
              game.cellList[idx].attrs[6] = 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 20:
          case 30:
            // Units 20 and 30 use chooseBuyItem under facility type 4 or on a coin flip. Otherwise
            // they want 1..2 of item 209 (0..1 more in season 3). If they cannot afford that at
            // base value, they fall back to chooseBuyItem rather than being given money.
            if (facility == 4 || game.randomInt(2) != 0) {
              return chooseBuyItem(game, idx);
            }
            else {
              game.cellList[idx].attrs[5] = 209;
            }
            game.cellList[idx].attrs[6] = game.randomInt(2) + 1;
            if (GameRules.getSeasonIndex(game) == 3) {
              game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(2);
            }
            if (game.cellList[idx].counters[0] < ItemNames.itemValues[game.cellList[idx].attrs[5]] * game.cellList[idx].attrs[6]) {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 23:
          case 24:
          case 26:
          case 112:
          case 158:
          case 218:
            // One time in twelve a single item from 186..199 is bought. Failing that, one time in
            // twelve one of twelve items is bought, with item 2 taking three of the twelve cases;
            // item 2 gets 0..3 extra at season index 3 or later.
            if (game.randomInt(12) == 0) {
              game.cellList[idx].attrs[5] = game.randomInt(14) + 186;
              game.cellList[idx].attrs[6] = 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            if (game.randomInt(12) == 0) {
              switch (game.randomInt(12)) {
                case 0:
                case 1:
                case 2:
                  game.cellList[idx].attrs[5] = 2;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 4;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 36;
                  break;

                case 5:
                  game.cellList[idx].attrs[5] = 100;
                  break;

                case 6:
                  game.cellList[idx].attrs[5] = 134;
                  break;

                case 7:
                  game.cellList[idx].attrs[5] = 220;
                  break;

                case 8:
                  game.cellList[idx].attrs[5] = 224;
                  break;

                case 9:
                  game.cellList[idx].attrs[5] = 225;
                  break;

                case 10:
                  game.cellList[idx].attrs[5] = 282;
                  break;

                case 11:
                  game.cellList[idx].attrs[5] = 303;
                  break;
              }
              game.cellList[idx].attrs[6] = 1;
              if (GameRules.getSeasonIndex(game) >= 3 && game.cellList[idx].attrs[5] == 2) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(4);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            return chooseBuyItem(game, idx);

          case 25:
          case 78:
          case 86:
          case 117:
          case 140:
          case 166:
          case 170:
          case 211:
            {
              // These units always buy one of eight items. The multi-count items take 1..3 plus a
              // season-3 bonus of 1..5, while 179 takes 1..2 with no bonus.
              int bonus = 0;
              if (GameRules.getSeasonIndex(game) == 3) {
                bonus = 0 + (game.randomInt(5) + 1);
              }
              switch (game.randomInt(8)) {
                case 0:
                  game.cellList[idx].attrs[5] = 154;
                  game.cellList[idx].attrs[6] = 1;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 164;
                  game.cellList[idx].attrs[6] = 1;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 302;
                  game.cellList[idx].attrs[6] = bonus + (game.randomInt(3) + 1);
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 175;
                  game.cellList[idx].attrs[6] = bonus + (game.randomInt(3) + 1);
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 176;
                  game.cellList[idx].attrs[6] = bonus + (game.randomInt(3) + 1);
                  break;

                case 5:
                  game.cellList[idx].attrs[5] = 177;
                  game.cellList[idx].attrs[6] = bonus + (game.randomInt(3) + 1);
                  break;

                case 6:
                  game.cellList[idx].attrs[5] = 220;
                  game.cellList[idx].attrs[6] = bonus + (game.randomInt(3) + 1);
                  break;

                case 7:
                  game.cellList[idx].attrs[5] = 179;
                  game.cellList[idx].attrs[6] = game.randomInt(2) + 1;
                  break;
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }

          case 31:
          case 94:
          case 177:
          case 180:
          case 214:
            // One time in ten, 266 or 267 with a count of 1..3 (0..3 more in season 3). Otherwise,
            // one time in five, 218 with a count of 1..3 plus a 1..5 bonus in season 3. Otherwise
            // chooseBuyItem decides.
            if (game.randomInt(10) == 0) {
              game.cellList[idx].attrs[5] = 267;
              if (game.randomInt(2) == 0) {
                game.cellList[idx].attrs[5] = 266;
              }
              game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(4);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            if (game.randomInt(5) == 0) {
              int bonus = GameRules.getSeasonIndex(game) == 3 ? game.randomInt(5) + 1 : 0;
              game.cellList[idx].attrs[5] = 218;
              game.cellList[idx].attrs[6] = bonus + (game.randomInt(3) + 1);
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            return chooseBuyItem(game, idx);

          case 32:
            // Unit 32 buys a single item from eight choices one time in four.
            if (game.randomInt(4) == 0) {
              switch (game.randomInt(8)) {
                case 0:
                  game.cellList[idx].attrs[5] = 18;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 29;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 31;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 36;
                  break;

                case 4:
                  game.cellList[idx].attrs[5] = 45;
                  break;

                case 5:
                  game.cellList[idx].attrs[5] = 49;
                  break;

                case 6:
                  game.cellList[idx].attrs[5] = 50;
                  break;

                case 7:
                  game.cellList[idx].attrs[5] = 51;
                  break;
              }
              game.cellList[idx].attrs[6] = 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 38:
          case 39:
          case 50:
          case 109:
          case 119:
          case 128:
          case 129:
          case 130:
          case 131:
          case 132:
          case 133:
          case 134:
          case 213:
          case 220:
            // Half the time one of 272, 273, 274 or 276, with a count of 1..3 (1..4 more in season
            // 3). A further 1-in-24 roll replaces this with a single item 282.
            if (game.randomInt(2) == 0) {
              switch (game.randomInt(4)) {
                case 0:
                  game.cellList[idx].attrs[5] = 272;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 273;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 274;
                  break;

                case 3:
                  game.cellList[idx].attrs[5] = 276;
                  break;
              }
              game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + (game.randomInt(4) + 1);
              }
              if (game.randomInt(24) == 0) {
                game.cellList[idx].attrs[5] = 282;
                game.cellList[idx].attrs[6] = 1;
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 53:
          case 66:
          case 67:
          case 74:
          case 76:
          case 159:
          case 160:
          case 161:
          case 162:
          case 163:
          case 164:
          case 165:
          case 167:
            if (game.randomInt(5) == 0) {
              // One time in five, 1..2 of item 237 (0..2 more in season 3). convertWasteToCoins
              // pairs 237 with 240 to make item 0x11a.
              game.cellList[idx].attrs[5] = 237;
              game.cellList[idx].attrs[6] = game.randomInt(2) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(3);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 75:
          case 157:
            // One time in three, 1..2 of item 204 (0..2 more in season 3).
            if (game.randomInt(3) == 0) {
              game.cellList[idx].attrs[5] = 204;
              game.cellList[idx].attrs[6] = game.randomInt(2) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(3);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 92:
          case 123:
          case 125:
          case 178:
          case 181:
          case 193:
          case 194:
          case 195:
          case 196:
          case 197:
            if (game.randomInt(4) == 0) {
              // One time in four one of 269, 274 or 276, but unit 92 always takes 276.
              switch (game.randomInt(3)) {
                case 0:
                  game.cellList[idx].attrs[5] = 269;
                  break;

                case 1:
                  game.cellList[idx].attrs[5] = 274;
                  break;

                case 2:
                  game.cellList[idx].attrs[5] = 276;
                  break;
              }
              if (idx == 92) {
                game.cellList[idx].attrs[5] = 276;
              }
              game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(4);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 110:
            if (game.randomInt(2) == 0) {
              // Half the time a single item from 250..254 (0..1 more in season 3).
              game.cellList[idx].attrs[5] = game.randomInt(5) + 250;
              game.cellList[idx].attrs[6] = 1;
              if (GameRules.getSeasonIndex(game) == 3) {
                game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(2);
              }
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          case 219:
            // Half the time 1..5 of item 237 or 240, with no season bonus.
            if (game.randomInt(2) == 0) {
              if (game.randomInt(2) == 0) {
                game.cellList[idx].attrs[5] = 237;
              }
              else {
                game.cellList[idx].attrs[5] = 240;
              }
              game.cellList[idx].attrs[6] = game.randomInt(5) + 1;
              if (!payOrStockItem(game, idx)) {
                return false;
              }
            }
            else {
              return chooseBuyItem(game, idx);
            }
            return true;

          default:
            // For any other unit: when GameRules.isEquipType holds, chooseItemReward picks
            // 203..205 or 302; otherwise chooseBuyItem decides.
            if (GameRules.isEquipType(game, idx, false)) {
              chooseItemReward(game, idx);
              if (!payOrStockItem(game, idx)) {
                return false;
              }
              return true;
            }
            else {
              return chooseBuyItem(game, idx);
            }
        }
    }
  }

  /**
   * Sends idx home when vars[28] is 1 (the shutter toggle of state 202) and the last
   * findUnitAtOffset left moveResult nonzero. attrs[20] counts calls, and the movement code resets
   * it after every successful step, so it measures time spent without moving. Once it reaches a
   * fresh roll of 240..269, the unit loses 1 through addStress and heads home.
   */
  public static void updateNpcTimers(GameView game, int idx) {
    if (game.gameData.vars[28] == 1 && game.moveResult != 0) {
      GameRules.setGoHomeTarget(game, idx);
    }
    if (++game.cellList[idx].attrs[20] >= game.randomInt(30) + 240) {
      GameRules.addStress(game, idx, -1);
      GameRules.setGoHomeTarget(game, idx);
    }
  }

  /**
   * Settles the deal between the customer in hpValue and counterpart idx, and on every path ends
   * by sending the customer home. A seller (attrs[5] is -1) sells attrs[8] of attrs[7] to idx when
   * idx can pay. A buyer takes up to attrs[6] of attrs[5] from idx's stock at the adjusted price.
   */
  public static void performTrade(GameView game, int idx) {
    if (game.cellList[game.hpValue].attrs[5] == -1 || game.cellList[game.hpValue].counters[0] >= game.cellList[game.hpValue].attrs[6] * GameRules.getAdjustedPrice(game, game.cellList[game.hpValue].attrs[5]) && game.cellList[game.hpValue].attrs[6] > 0) {
      if (game.cellList[game.hpValue].attrs[5] == -1) {
        if (GameRules.getItemCount(game, game.hpValue, game.cellList[game.hpValue].attrs[7]) < game.cellList[game.hpValue].attrs[8]) {
          GameRules.setGoHomeTarget(game, game.hpValue);
          return;
        }
        // The sell price is rolled again here with the same formula as runShopTurn, so it can
        // differ from the price quoted there. If idx cannot pay, nothing moves.
        game.unitPrice = ItemNames.itemValues[game.cellList[game.hpValue].attrs[7]] / 3;
        game.cursorRow2 = game.randomInt(80) + 100;
        game.unitPrice = game.cursorRow2 * game.unitPrice / 100;
        if (game.unitPrice < 1) {
          game.unitPrice = 1;
        }
        if (game.unitPrice == 1 && game.randomInt(2) == 0) {
          game.unitPrice = 2;
        }
        if (game.cellList[idx].counters[0] >= game.unitPrice * game.cellList[game.hpValue].attrs[8]) {
          GameRules.addItem(game, idx, game.cellList[game.hpValue].attrs[7], game.cellList[game.hpValue].attrs[8]);
          GameRules.addItem(game, game.hpValue, game.cellList[game.hpValue].attrs[7], -game.cellList[game.hpValue].attrs[8]);
          int totalPrice = game.unitPrice * game.cellList[game.hpValue].attrs[8];
          game.cellList[idx].counters[0] -= totalPrice;
          game.cellList[game.hpValue].counters[0] += totalPrice;
        }
      }
      else if (game.cellList[game.hpValue].attrs[5] != -1) {
        // Affordability is tested again at the adjusted price, and the customer leaves if the test
        // fails.
        if (GameRules.getAdjustedPrice(game, game.cellList[game.hpValue].attrs[5]) * game.cellList[game.hpValue].attrs[6] > game.cellList[game.hpValue].counters[0]) {
          GameRules.setGoHomeTarget(game, game.hpValue);
          return;
        }
        int qty = game.cellList[game.hpValue].attrs[6];
        int itemId = game.cellList[game.hpValue].attrs[5];
        // qty is cut to idx's stock. At the full quantity a discount may apply: one time in 37 on
        // totals of 50 or more, or one time in 75 on any total. The total then becomes 40..79
        // percent of itself, at least 1; example: a total of 200 with a roll of 20 is charged 120.
        if (qty > GameRules.getItemCount(game, idx, itemId)) {
          qty = GameRules.getItemCount(game, idx, itemId);
        }
        game.tradeTotal = GameRules.getAdjustedPrice(game, itemId) * qty;
        if (qty == game.cellList[game.hpValue].attrs[6]) {
          if (game.tradeTotal >= 50 && game.randomInt(37) == 0 || game.randomInt(75) == 0) {
            game.discountTotal = game.tradeTotal * (game.randomInt(40) + 40) / 100;
            if (game.discountTotal < 1) {
              game.discountTotal = 1;
            }
            if (game.tradeTotal == game.discountTotal) {
              transferMoney(game, itemId, qty, idx);
            }
            else {
              game.tradeTotal = game.discountTotal;
              transferMoney(game, game.cellList[game.hpValue].attrs[5], game.cellList[game.hpValue].attrs[6], idx);
            }
          }
          else {
            transferMoney(game, itemId, qty, idx);
          }
        }
        else if (qty > 0) {
          transferMoney(game, itemId, qty, idx);
          game.cellList[game.hpValue].attrs[6] -= qty;
        }
      }
    }
    GameRules.setGoHomeTarget(game, game.hpValue);
  }

  /**
   * Plays the thank-you scene for slot idx (0..2). The unit in vars[51 + idx] thanks the hero and,
   * unless vars[54 + idx] is -1, gives the hero that item from its own stock. The message is shown
   * in state 92. Then, in state 10, the unit walks two tiles +y and sixteen tiles -x, with a
   * redraw and a 50 ms pause per tile, so the call blocks for at least 0.9 s.
   */
  public static void giveGiftToFriend(GameView game, int idx) {
    int friendId = game.gameData.vars[idx + 51];
    int giftItem = game.gameData.vars[idx + 54];
    game.textA = (new StringBuilder()).append(TextTable.speakerNames[friendId]).append("\u300C\u51FA\u3057\u3066\u304F\u308C\u3066\u3042\u308A\u304C\u3068\u3046\uFF01\n").toString();
    if (giftItem == -1) {
      game.textA = (new StringBuilder()).append(game.textA).append("\u305D\u308C\u3058\u3083\u30B5\u30E8\u30CA\u30E9\u3001\u30B5\u30E8\u30CA\u30E9\uFF01\u300D\n").append("\u53CB\u597D\u5EA6\u304C2\u4E0A\u304C\u3063\u305F\u3002").toString();
    }
    else {
      game.textA = (new StringBuilder()).append(game.textA).append("\u304A\u793C\u306B").append(ItemNames.itemNames[giftItem]).append("\u3092\u3042\u3052\u307E\u3059\u300D\n").append(ItemNames.itemNames[giftItem]).append("\u30921\u3064\u3082\u3089\u3063\u305F\u3002\n").append("\u53CB\u597D\u5EA6\u304C2\u4E0A\u304C\u3063\u305F\u3002").toString();
      GameRules.addItem(game, 0, giftItem, 1);
      GameRules.addItem(game, friendId, giftItem, -1);
    }
    game.changeState(92);
    game.drawFrame();
    MessageWindow.showText(game);
    game.changeState(10);
    game.cellList[friendId].attrs[2] = 1;
    for (int i = 0; i < 2; i++) {
      game.cellList[friendId].attrs[1]++;
      game.drawFrame();
      MessageWindow.pause(game, 50L);
    }

    game.cellList[friendId].attrs[2] = 2;
    for (int j = 0; j < 16; j++) {
      game.cellList[friendId].attrs[0]--;
      game.drawFrame();
      MessageWindow.pause(game, 50L);
    }

  }

  /**
   * A unit not tied to a facility returns to state 0 at its TextTable.startPositions row: column 0
   * goes to attrs[28], then x, y and facing. Fixed spots override this for unit 2, the vars[29]
   * unit, unit 29 and the 223/224 roles. Reserved units then get their working state through
   * setNpcTargetState. Facility units get their starting spot from setPatrolRoute instead.
   */
  public static void initNpc(GameView game, int idx) {
    if (game.cellList[idx].attrs[22] < 3) {
      game.cellList[idx].attrs[3] = 0;
      game.cellList[idx].attrs[0] = TextTable.startPositions[idx][1];
      game.cellList[idx].attrs[1] = TextTable.startPositions[idx][2];
      game.cellList[idx].attrs[2] = TextTable.startPositions[idx][3];
      game.cellList[idx].attrs[28] = TextTable.startPositions[idx][0];
      if (idx == 2) {
        game.cellList[idx].attrs[0] = 17;
        game.cellList[idx].attrs[1] = 17;
        game.cellList[idx].attrs[2] = 1;
      }
      else if (idx == game.gameData.vars[29]) {
        game.cellList[idx].attrs[0] = 11;
        game.cellList[idx].attrs[1] = 16;
        game.cellList[idx].attrs[2] = 1;
        game.cellList[idx].attrs[28] = 0;
      }
      else if (idx == 29) {
        game.cellList[idx].attrs[0] = 14;
        game.cellList[idx].attrs[1] = 15;
        game.cellList[idx].attrs[2] = 1;
        game.cellList[idx].attrs[3] = 12;
      }
      else if (idx == 223 && game.gameData.vars[144] <= 1 || idx == game.gameData.vars[146] && GameRules.isSellable(game, idx)) {
        game.cellList[idx].attrs[0] = 17;
        game.cellList[idx].attrs[1] = 15;
        game.cellList[idx].attrs[28] = 0;
      }
      else if (idx == 223 && game.gameData.vars[144] > 1 || idx == game.gameData.vars[146] && !GameRules.isSellable(game, idx)) {
        game.cellList[idx].attrs[0] = 12;
        game.cellList[idx].attrs[1] = 16;
        game.cellList[idx].attrs[28] = 0;
      }
      else if (idx == 224 && game.gameData.vars[145] <= 1 || idx == game.gameData.vars[147] && GameRules.isSellable(game, idx)) {
        game.cellList[idx].attrs[0] = 15;
        game.cellList[idx].attrs[1] = 11;
        game.cellList[idx].attrs[28] = 0;
      }
      else if (idx == 224 && game.gameData.vars[145] > 1 || idx == game.gameData.vars[147] && !GameRules.isSellable(game, idx)) {
        game.cellList[idx].attrs[0] = 16;
        game.cellList[idx].attrs[1] = 15;
        game.cellList[idx].attrs[28] = 0;
      }
      // A reserved unit also gets its working state at once; addCurrentX is false, so there is no
      // walk to x 17 first.
      if (GameRules.isReserved(game, idx)) {
        setNpcTargetState(game, idx, false);
      }
    }
    else {
      setPatrolRoute(game, idx);
    }
  }

  /**
   * For a unit tied to facility attrs[22] - 3, places it at that facility's grid offset plus the
   * type's facilityEffects offset. It gets state 9, the type's facing, and attrs[17] set to its
   * attrs[22], which updateNavigation later uses to find the facility again. A unit not tied to a
   * facility is unchanged.
   */
  public static void setPatrolRoute(GameView game, int idx) {
    if (game.cellList[idx].attrs[22] >= 3) {
      int facilityIdx = game.cellList[idx].attrs[22] - 3;
      int type = game.gameData.facilityTypes[facilityIdx];
      game.cellList[idx].attrs[3] = 9;
      game.cellList[idx].attrs[2] = 1;
      game.cellList[idx].attrs[4] = 0;
      game.cellList[idx].attrs[0] = StageData2.gridOffsets[facilityIdx][0] + GameData2.facilityEffects[type][0];
      game.cellList[idx].attrs[1] = StageData2.gridOffsets[facilityIdx][1] + GameData2.facilityEffects[type][1];
      game.cellList[idx].attrs[2] = GameData2.facilityEffects[type][2];
      game.cellList[idx].attrs[17] = game.cellList[idx].attrs[22];
      game.cellList[idx].attrs[28] = 0;
    }
  }

  /**
   * Walks a worker in a job state (19..29) to its post. attrs[31] holds the phase. Phase 0 follows
   * the roads through waypoints with stepTowardTarget in mode 1. Phase 1 goes straight with
   * stepTowardTargetAxis, checking for blocking units. Phase 2 makes small moves for each slot and
   * finally switches the state to its even successor, resetting entryTimers. A successful step
   * reloads the countdown; a blocked step leaves it expired, so it is retried on the next call.
   */
  public static void updateMovementState(GameView game, int idx) {
    if (game.cellList[idx].attrs[30] < 0) {
      game.cellList[idx].attrs[30] = 0;
    }
    if (--game.cellList[idx].attrs[4] <= 0) {
      if (game.cellList[idx].attrs[31] != 0 && game.cellList[idx].attrs[31] < 2) {
        if (stepTowardTargetAxis(game, idx, true)) {
          game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        }
        else if (game.cellList[idx].attrs[0] == game.cellList[idx].attrs[26] && game.cellList[idx].attrs[1] == game.cellList[idx].attrs[27]) {
          // Reaching the phase-1 target starts phase 2 and lowers the target y. The amount depends
          // on the job and on the slot the worker holds: for example 3 for job 19 in general, and
          // 6 for its first two slots.
          game.cellList[idx].attrs[31] = 2;
          switch (game.cellList[idx].attrs[3]) {
            default:
              break;

            case 19:
              if (game.gameData.vars[81] != idx && game.gameData.vars[82] != idx) {
                game.cellList[idx].attrs[27] -= 3;
              }
              else {
                game.cellList[idx].attrs[27] -= 6;
              }
              break;

            case 21:
              game.cellList[idx].attrs[27] -= 4;
              break;

            case 23:
              if (game.gameData.vars[89] == idx) {
                game.cellList[idx].attrs[27] -= 3;
              }
              else if (game.gameData.vars[90] == idx) {
                game.cellList[idx].attrs[27] -= 4;
              }
              else if (game.gameData.vars[91] == idx) {
                game.cellList[idx].attrs[27] -= 3;
              }
              else if (game.gameData.vars[92] == idx) {
                game.cellList[idx].attrs[27] -= 2;
              }
              break;

            case 25:
              game.cellList[idx].attrs[27] -= 3;
              break;

            case 27:
              game.cellList[idx].attrs[27] -= 2;
              break;

            case 29:
              if (game.gameData.vars[101] == idx) {
                game.cellList[idx].attrs[27] -= 6;
              }
              else if (game.gameData.vars[102] == idx) {
                game.cellList[idx].attrs[27] -= 5;
              }
              else if (game.gameData.vars[103] == idx) {
                game.cellList[idx].attrs[27] -= 4;
              }
              else if (game.gameData.vars[104] == idx) {
                game.cellList[idx].attrs[27] -= 5;
              }
              break;
          }
        }
      }
      else if (stepTowardTarget(game, idx, 1)) {
        game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        game.cellList[idx].attrs[20] = 0;
      }
      else if (game.cellList[idx].attrs[0] == game.cellList[idx].attrs[26] && game.cellList[idx].attrs[1] == game.cellList[idx].attrs[27]) {
        if (game.cellList[idx].attrs[31] == 0) {
          // On phase-0 arrival, a reserved worker first goes to row 20, then along it to column
          // 20, or to column 31 for facilities past index 7. A worker from the edge (attrs[17] <=
          // 2), or one not facing 1, enters phase 1 with a target near its facility's grid offset
          // (i, j). A worker from a facility that faces 1 is sent to column 20 or 31 first.
          if (GameRules.isReserved(game, idx) && game.cellList[idx].attrs[1] != 20) {
            game.cellList[idx].attrs[27] = 20;
          }
          else if (GameRules.isReserved(game, idx) && game.cellList[idx].attrs[1] == 20 && game.cellList[idx].attrs[0] < 20) {
            game.cellList[idx].attrs[26] = 20;
            if (game.cellList[idx].attrs[30] > 7) {
              game.cellList[idx].attrs[26] = 31;
            }
          }
          else if (game.cellList[idx].attrs[17] <= 2 || game.cellList[idx].attrs[2] != 1) {
            game.cellList[idx].attrs[31] = 1;
            int i = StageData2.gridOffsets[game.cellList[idx].attrs[30]][0];
            int j = StageData2.gridOffsets[game.cellList[idx].attrs[30]][1];
            switch (game.cellList[idx].attrs[3]) {
              case 19:
                game.cellList[idx].attrs[26] = i + 3;
                if (game.gameData.vars[82] == idx || game.gameData.vars[84] == idx) {
                  game.cellList[idx].attrs[26] = i + 5;
                }
                game.cellList[idx].attrs[27] = j + 7;
                break;

              case 21:
                // The job-21 x offset is the worker's position k in vars[85..88], found by this
                // loop, or 0 if it is absent. So the worker in vars[87] stands at i + 5.
                int k = 0;
                do {
                  if (k >= 4) {
                    k = 0;
                    break;
                  }
                  if (game.gameData.vars[k + 85] == idx) {
                    break;
                  }
                  k++;
                } while (true);
                game.cellList[idx].attrs[26] = k + i + 3;
                game.cellList[idx].attrs[27] = j + 7;
                break;

              case 23:
                if (game.gameData.vars[89] == idx || game.gameData.vars[90] == idx) {
                  game.cellList[idx].attrs[26] = i + 3;
                }
                else {
                  game.cellList[idx].attrs[26] = i + 5;
                }
                game.cellList[idx].attrs[27] = j + 7;
                break;

              case 25:
                if (game.gameData.vars[93] == idx || game.gameData.vars[94] == idx) {
                  game.cellList[idx].attrs[26] = i + 3;
                }
                else if (game.gameData.vars[95] == idx || game.gameData.vars[96] == idx) {
                  game.cellList[idx].attrs[26] = i + 5;
                }
                game.cellList[idx].attrs[27] = j + 7;
                break;

              case 27:
                if (game.gameData.vars[97] == idx || game.gameData.vars[98] == idx) {
                  game.cellList[idx].attrs[26] = i + 3;
                }
                else if (game.gameData.vars[99] == idx || game.gameData.vars[100] == idx) {
                  game.cellList[idx].attrs[26] = i + 5;
                }
                game.cellList[idx].attrs[27] = j + 7;
                break;

              case 29:
                if (game.gameData.vars[101] == idx || game.gameData.vars[102] == idx) {
                  game.cellList[idx].attrs[26] = i + 3;
                }
                else if (game.gameData.vars[103] == idx || game.gameData.vars[104] == idx) {
                  game.cellList[idx].attrs[26] = i + 5;
                }
                game.cellList[idx].attrs[27] = j + 7;
                break;
            }
          }
          else {
            game.cellList[idx].attrs[26] = 20;
            if (game.cellList[idx].attrs[30] > 7) {
              game.cellList[idx].attrs[26] = 31;
            }
            if (game.cellList[idx].attrs[17] > 2 && game.cellList[idx].attrs[17] - 3 > 7 && game.cellList[idx].attrs[30] > 2) {
              game.cellList[idx].attrs[26] = 31;
            }
          }
        }
        else {
          switch (game.cellList[idx].attrs[3]) {
            default:
              break;

            case 19:
              // In phase 2 for job 19, a worker with facing 0 takes a side step: -x for the
              // vars[81] and vars[83] slots, +x otherwise. After that, most workers switch to
              // state 20, while the vars[83] and vars[84] workers first take one more step in +y.
              if (game.cellList[idx].attrs[2] == 0) {
                if (game.gameData.vars[81] != idx && game.gameData.vars[83] != idx) {
                  game.cellList[idx].attrs[26] += 2;
                }
                else {
                  game.cellList[idx].attrs[26] -= 2;
                }
              }
              else if (game.cellList[idx].attrs[2] == 1 || game.gameData.vars[83] != idx && game.gameData.vars[84] != idx) {
                game.cellList[idx].attrs[3] = 20;
                game.gameData.entryTimers[idx] = 0;
                game.cellList[idx].attrs[2] = 1;
              }
              else {
                game.cellList[idx].attrs[27]++;
              }
              break;

            case 21:
              game.cellList[idx].attrs[3] = 22;
              game.gameData.entryTimers[idx] = 0;
              game.cellList[idx].attrs[2] = 0;
              break;

            case 23:
              // Job 23 gives its outer slots vars[89] and vars[92] up to two side steps before
              // switching to state 24. It also wakes the facility's staff unit m (from unitSlots
              // at attrs[30]) out of state 9 into state 130. attrs[42] is set to 0 for the first
              // two slots and 1 for the others.
              int l = StageData2.gridOffsets[game.cellList[idx].attrs[30]][1];
              if (game.gameData.vars[89] == idx && game.cellList[idx].attrs[2] == 0 && game.cellList[idx].attrs[1] == l + 4) {
                game.cellList[idx].attrs[26] -= 2;
              }
              else if (game.gameData.vars[89] == idx && game.cellList[idx].attrs[2] == 2) {
                game.cellList[idx].attrs[27]--;
              }
              else if (game.gameData.vars[92] == idx && game.cellList[idx].attrs[2] == 0 && game.cellList[idx].attrs[1] == l + 5) {
                game.cellList[idx].attrs[26] += 2;
              }
              else if (game.gameData.vars[92] == idx && game.cellList[idx].attrs[2] == 3) {
                game.cellList[idx].attrs[27]--;
              }
              else {
                if (game.gameData.vars[89] == idx || game.gameData.vars[91] == idx) {
                  game.cellList[idx].attrs[2] = 3;
                }
                else {
                  game.cellList[idx].attrs[2] = 2;
                }
                game.cellList[idx].attrs[3] = 24;
                game.gameData.entryTimers[idx] = 0;
                int m = game.gameData.unitSlots[game.cellList[idx].attrs[30]];
                if (m != -1 && game.cellList[m].attrs[3] == 9) {
                  game.cellList[m].attrs[3] = 130;
                  game.cellList[m].attrs[4] = 0;
                  if (game.gameData.vars[89] == idx || game.gameData.vars[90] == idx) {
                    game.cellList[m].attrs[42] = 0;
                  }
                  else {
                    game.cellList[m].attrs[42] = 1;
                  }
                }
              }
              break;

            case 25:
              // Jobs 25 and 27 shift each slot sideways by -2, -1, +1 or +2 while facing 0, and
              // switch to the next state on the following arrival. Job 29 does the same, but only
              // for its two outer slots.
              if (game.cellList[idx].attrs[2] == 0) {
                if (game.gameData.vars[93] == idx) {
                  game.cellList[idx].attrs[26] -= 2;
                }
                else if (game.gameData.vars[94] == idx) {
                  game.cellList[idx].attrs[26]--;
                }
                else if (game.gameData.vars[95] == idx) {
                  game.cellList[idx].attrs[26]++;
                }
                else if (game.gameData.vars[96] == idx) {
                  game.cellList[idx].attrs[26] += 2;
                }
              }
              else {
                game.cellList[idx].attrs[3] = 26;
                game.gameData.entryTimers[idx] = 0;
                game.cellList[idx].attrs[2] = 0;
              }
              break;

            case 27:
              if (game.cellList[idx].attrs[2] == 0) {
                if (game.gameData.vars[97] == idx) {
                  game.cellList[idx].attrs[26] -= 2;
                }
                else if (game.gameData.vars[98] == idx) {
                  game.cellList[idx].attrs[26]--;
                }
                else if (game.gameData.vars[99] == idx) {
                  game.cellList[idx].attrs[26]++;
                }
                else if (game.gameData.vars[100] == idx) {
                  game.cellList[idx].attrs[26] += 2;
                }
              }
              else {
                game.cellList[idx].attrs[3] = 28;
                game.gameData.entryTimers[idx] = 0;
                game.cellList[idx].attrs[2] = 0;
              }
              break;

            case 29:
              if (game.cellList[idx].attrs[2] == 0 && game.gameData.vars[101] == idx) {
                game.cellList[idx].attrs[26]--;
              }
              else if (game.cellList[idx].attrs[2] == 0 && game.gameData.vars[104] == idx) {
                game.cellList[idx].attrs[26]++;
              }
              else {
                game.cellList[idx].attrs[3] = 30;
                game.gameData.entryTimers[idx] = 0;
                game.cellList[idx].attrs[2] = 1;
              }
              break;
          }
        }
      }
    }
  }

  /**
   * Walks a unit between the town edge, its home or fixed post, and the facilities it visits.
   * Phases 0 and 2 follow the roads with stepTowardTarget in mode 0, which ignores other units.
   * Phase 1 goes straight with stepTowardTargetAxis without blocking checks. attrs[30] is first
   * forced into the gridOffsets range, because it indexes that table.
   */
  public static void updateNavigation(GameView game, int idx) {
    if (game.cellList[idx].attrs[30] < 0 || game.cellList[idx].attrs[30] >= StageData2.gridOffsets.length) {
      game.cellList[idx].attrs[30] = 0;
    }
    if (--game.cellList[idx].attrs[4] <= 0) {
      if (game.cellList[idx].attrs[31] != 0 && game.cellList[idx].attrs[31] < 2) {
        if (stepTowardTargetAxis(game, idx, false)) {
          game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        }
        else {
          // In phase 1, any failed straight step, including arrival, ends the phase. Fixed-role
          // units take their final spot, a facility unit moves its target y back by the type's
          // facilityLevels[1], and any other unit resets attrs[30] and heads home.
          game.cellList[idx].attrs[31] = 2;
          if (idx == game.gameData.vars[29]) {
            game.cellList[idx].attrs[27] = 16;
          }
          else if (idx == 29) {
            game.cellList[idx].attrs[26] = 14;
            game.cellList[idx].attrs[27] = 15;
          }
          else if (idx == 223 && game.gameData.vars[144] <= 1 || idx == game.gameData.vars[146] && GameRules.isSellable(game, idx)) {
            game.cellList[idx].attrs[27] = 15;
          }
          else if (idx == 224 && game.gameData.vars[145] <= 1 || idx == game.gameData.vars[147] && GameRules.isSellable(game, idx)) {
            game.cellList[idx].attrs[26] = 15;
            game.cellList[idx].attrs[27] = 11;
          }
          else if (idx == 224 && game.gameData.vars[145] > 1 || idx == game.gameData.vars[147] && !GameRules.isSellable(game, idx)) {
            game.cellList[idx].attrs[27] = 15;
          }
          else if (game.cellList[idx].attrs[17] > 2) {
            int type = game.gameData.facilityTypes[game.cellList[idx].attrs[17] - 3];
            game.cellList[idx].attrs[27] -= GameData2.facilityLevels[type][1];
          }
          else {
            game.cellList[idx].attrs[30] = 0;
            GameRules.setGoHomeTarget(game, idx);
          }
        }
      }
      else if (stepTowardTarget(game, idx, 0)) {
        game.cellList[idx].attrs[4] = game.gameSpeed * 2;
        game.cellList[idx].attrs[20] = 0;
      }
      else if (game.cellList[idx].attrs[0] == game.cellList[idx].attrs[26] && game.cellList[idx].attrs[1] == game.cellList[idx].attrs[27]) {
        if (game.cellList[idx].attrs[31] == 0) {
          int i = StageData2.gridOffsets[game.cellList[idx].attrs[30]][0];
          int j = StageData2.gridOffsets[game.cellList[idx].attrs[30]][1];
          int type = game.gameData.facilityTypes[game.cellList[idx].attrs[30]];
          // On phase-0 arrival at a facility of type 1, 3, 4 or 5, a fixed waypoint offset may be
          // added for the tile the unit stands on. A unit facing 0 or 1 with no such match is sent
          // to column 20, or 31 past index 7. A unit facing sideways enters phase 1 toward its
          // home facility (facilityLevels[0] across and 6 down from the grid offset), toward (15,
          // 20) if reserved, or toward row 20 otherwise.
          if (type == 1 && game.cellList[idx].attrs[2] == 0 && game.cellList[idx].attrs[0] == i + 1) {
            game.cellList[idx].attrs[26] += 2;
            game.cellList[idx].attrs[27] += 3;
          }
          else if (type == 1 && game.cellList[idx].attrs[2] == 0 && game.cellList[idx].attrs[0] == i + 7) {
            game.cellList[idx].attrs[26] -= 2;
            game.cellList[idx].attrs[27] += 3;
          }
          else if (type == 3 && game.cellList[idx].attrs[0] == i + 1 && game.cellList[idx].attrs[1] == j + 4) {
            game.cellList[idx].attrs[26] += 2;
            game.cellList[idx].attrs[27] += 3;
          }
          else if (type == 3 && game.cellList[idx].attrs[0] == i + 7 && game.cellList[idx].attrs[1] == j + 5) {
            game.cellList[idx].attrs[26] -= 2;
            game.cellList[idx].attrs[27] += 2;
          }
          else if (type == 4 && game.cellList[idx].attrs[1] == j + 4) {
            game.cellList[idx].attrs[27] += 3;
          }
          else if (type == 5 && game.cellList[idx].attrs[1] == j + 5) {
            game.cellList[idx].attrs[27] += 2;
          }
          else if (game.cellList[idx].attrs[2] == 0 || game.cellList[idx].attrs[2] == 1) {
            game.cellList[idx].attrs[26] = 20;
            if (game.cellList[idx].attrs[30] > 7) {
              game.cellList[idx].attrs[26] = 31;
            }
            if (game.cellList[idx].attrs[17] > 2 && game.cellList[idx].attrs[17] - 3 > 7 && game.cellList[idx].attrs[30] > 3) {
              game.cellList[idx].attrs[26] = 31;
            }
          }
          else {
            game.cellList[idx].attrs[31] = 1;
            if (game.cellList[idx].attrs[17] > 2) {
              type = game.gameData.facilityTypes[game.cellList[idx].attrs[17] - 3];
              game.cellList[idx].attrs[26] = StageData2.gridOffsets[game.cellList[idx].attrs[17] - 3][0] + GameData2.facilityLevels[type][0];
              game.cellList[idx].attrs[27] = StageData2.gridOffsets[game.cellList[idx].attrs[17] - 3][1] + 6;
            }
            else if (GameRules.isReserved(game, idx)) {
              game.cellList[idx].attrs[26] = 15;
              game.cellList[idx].attrs[27] = 20;
            }
            else {
              game.cellList[idx].attrs[27] = 20;
            }
          }
        }
        else {
          // On phase-2 arrival, a facility unit resumes state 9 with facing 1, and setLeavingState
          // runs when vars[5] is above spawnData[idx][0] + 9 or below 400. A reserved unit first
          // walks to its role's x (11, 17 or 16) and then gets its state from setNpcTargetState.
          // The early returns skip resetting attrs[30] until that last leg is done.
          if (game.cellList[idx].attrs[17] > 2) {
            game.cellList[idx].attrs[3] = 9;
            game.cellList[idx].attrs[2] = 1;
            if (game.gameData.vars[5] > TextTable.spawnData[idx][0] + 9 || game.gameData.vars[5] < 400) {
              setLeavingState(game, idx);
            }
          }
          else if (GameRules.isReserved(game, idx)) {
            if (idx == game.gameData.vars[29] && game.cellList[idx].attrs[0] != 11) {
              game.cellList[idx].attrs[26] = 11;
              return;
            }
            if ((idx == 223 && game.gameData.vars[144] <= 1 || idx == game.gameData.vars[146] && GameRules.isSellable(game, idx)) && game.cellList[idx].attrs[0] != 17) {
              game.cellList[idx].attrs[26] = 17;
            }
            else if ((idx == 224 && game.gameData.vars[145] > 1 || idx == game.gameData.vars[147] && !GameRules.isSellable(game, idx)) && game.cellList[idx].attrs[0] != 16) {
              game.cellList[idx].attrs[26] = 16;
              return;
            }
            setNpcTargetState(game, idx, true);
          }
          game.cellList[idx].attrs[30] = 0;
        }
      }
    }
  }

  /**
   * Moves idx one tile in the direction of its facing. Facing codes outside 0..3 leave the unit
   * where it is.
   */
  public static void advancePosition(GameView game, int idx) {
    switch (game.cellList[idx].attrs[2]) {
      case 0:
        game.cellList[idx].attrs[1]--;
        break;

      case 1:
        game.cellList[idx].attrs[1]++;
        break;

      case 2:
        game.cellList[idx].attrs[0]--;
        break;

      case 3:
        game.cellList[idx].attrs[0]++;
        break;
    }
  }

  /**
   * Puts idx in the first free slot of the job-1 list (vars[81..84]), searching from a random slot
   * with wrap-around, and returns 1. Returns -1 when no type-1 facility with a unitSlots entry
   * exists, or when all four slots are taken.
   */
  public static int tryAssignSlot(GameView game, int idx) {
    int i = GameRules.pickRandomByType(game, 1);
    if (i == -1 || game.gameData.unitSlots[i] == -1) {
      return -1;
    }
    for (int j = game.randomInt(4), k = 0; k < 4; k++) {
      if (game.gameData.vars[jobStateBase[0] + j] == -1) {
        game.gameData.vars[j + jobStateBase[0]] = idx;
        return 1;
      }
      if (++j == 4) {
        j = 0;
      }
    }

    return -1;
  }

  /**
   * Sets the target for a unit at its facility, whose type comes from attrs[22] - 3. Type 6 aims
   * one tile at y - 1. Other types aim facilityLevels[type][2] tiles at smaller x (unless that
   * entry is -1) and facilityLevels[type][1] tiles at larger y. Example: from (30, 10) with 2 at
   * index 1 and 3 at index 2, the target is (27, 12).
   */
  public static void setTargetArea(GameView game, int idx) {
    int type = game.gameData.facilityTypes[game.cellList[idx].attrs[22] - 3];
    switch (type) {
      case 6:
        game.cellList[idx].attrs[26] = game.cellList[idx].attrs[0];
        game.cellList[idx].attrs[27] = game.cellList[idx].attrs[1] - 1;
        break;

      default:
        if (GameData2.facilityLevels[type][2] != -1) {
          game.cellList[idx].attrs[26] = game.cellList[idx].attrs[0] - GameData2.facilityLevels[type][2];
        }
        else {
          game.cellList[idx].attrs[26] = game.cellList[idx].attrs[0];
        }
        game.cellList[idx].attrs[27] = GameData2.facilityLevels[type][1] + game.cellList[idx].attrs[1];
        break;
    }
  }

  /**
   * Picks the next target for the fixed-role states. State 11 aims at x 14 on its own row, and
   * state 12 at row 20 in its own column. States 140 and 141 aim at x 15. States 142 and 143 aim
   * at row 20 when isSellable holds, else at x 15. Other states keep their target.
   */
  public static void setTargetForState(GameView game, int idx) {
    if (game.cellList[idx].attrs[3] == 11) {
      game.cellList[idx].attrs[26] = 14;
      game.cellList[idx].attrs[27] = game.cellList[idx].attrs[1];
    }
    else if (game.cellList[idx].attrs[3] == 12) {
      game.cellList[idx].attrs[26] = game.cellList[idx].attrs[0];
      game.cellList[idx].attrs[27] = 20;
    }
    else if (game.cellList[idx].attrs[3] == 0x8c || game.cellList[idx].attrs[3] == 0x8d) {
      game.cellList[idx].attrs[26] = 15;
      game.cellList[idx].attrs[27] = game.cellList[idx].attrs[1];
    }
    else if (game.cellList[idx].attrs[3] == 0x8e || game.cellList[idx].attrs[3] == 0x8f) {
      if (GameRules.isSellable(game, idx)) {
        game.cellList[idx].attrs[26] = game.cellList[idx].attrs[0];
        game.cellList[idx].attrs[27] = 20;
      }
      else {
        game.cellList[idx].attrs[26] = 15;
        game.cellList[idx].attrs[27] = game.cellList[idx].attrs[1];
      }
    }
  }

  /**
   * Targets (13, 16), except that a sellable unit in state 142 or 143 keeps its own x and aims
   * only at row 16.
   */
  public static void setDefaultTarget(GameView game, int idx) {
    game.cellList[idx].attrs[26] = 13;
    game.cellList[idx].attrs[27] = 16;
    if ((game.cellList[idx].attrs[3] == 0x8e || game.cellList[idx].attrs[3] == 0x8f) && GameRules.isSellable(game, idx)) {
      game.cellList[idx].attrs[26] = game.cellList[idx].attrs[0];
      game.cellList[idx].attrs[27] = 16;
    }
  }

  /**
   * Runs passes while idx holds item 240. Each pass pairs one 240 with one of each of 179, 241,
   * 242, 243 and 244 that are held, making items 277..281. It stops when a pass makes nothing.
   * Example: with three 240 and two 179, two 277 are made and one 240 is left.
   */
  public static void convertItemsToCash(GameView game, int idx) {
    while (GameRules.getItemCount(game, idx, 0xf0) > 0) {
      boolean value = false;
      if (GameRules.getItemCount(game, idx, 179) > 0) {
        GameRules.addItem(game, idx, 240, -1);
        GameRules.addItem(game, idx, 179, -1);
        GameRules.addItem(game, idx, 277, 1);
        value = true;
      }
      if (GameRules.getItemCount(game, idx, 241) > 0) {
        GameRules.addItem(game, idx, 240, -1);
        GameRules.addItem(game, idx, 241, -1);
        GameRules.addItem(game, idx, 278, 1);
        value = true;
      }
      if (GameRules.getItemCount(game, idx, 242) > 0) {
        GameRules.addItem(game, idx, 240, -1);
        GameRules.addItem(game, idx, 242, -1);
        GameRules.addItem(game, idx, 279, 1);
        value = true;
      }
      if (GameRules.getItemCount(game, idx, 243) > 0) {
        GameRules.addItem(game, idx, 240, -1);
        GameRules.addItem(game, idx, 243, -1);
        GameRules.addItem(game, idx, 280, 1);
        value = true;
      }
      if (GameRules.getItemCount(game, idx, 244) > 0) {
        GameRules.addItem(game, idx, 240, -1);
        GameRules.addItem(game, idx, 244, -1);
        GameRules.addItem(game, idx, 281, 1);
        value = true;
      }
      if (!value) {
        return;
      }
    }
  }

  /**
   * Turns pairs of item 240 and item 237 into item 0x11a until either runs out. Example: four 240
   * and two 237 give two, leaving two 240.
   */
  public static void convertWasteToCoins(GameView game, int idx) {
    while (GameRules.getItemCount(game, idx, 0xf0) > 0 && GameRules.getItemCount(game, idx, 237) > 0) {
      GameRules.addItem(game, idx, 240, -1);
      GameRules.addItem(game, idx, 237, -1);
      GameRules.addItem(game, idx, 0x11a, 1);
    }
  }

  /**
   * Handles the hero being found in the bed of unit other. In state 622 the message comes with
   * showEffect(1); otherwise it comes without. When vars[25] is 0 and other is reserved, the hero
   * is placed at (11, 11) with facing 1 and play resumes in state 10. When other is not reserved,
   * moveToTown(-1) is called. With vars[25] nonzero, moveToTown(10) is called. The wording follows
   * isSellable.
   */
  public static void resolveBedFight(GameView game, int other) {
    if (game.gameData.vars[0] == 622) {
      if (game.gameData.vars[25] == 0) {
        if (GameRules.isReserved(game, other)) {
          if (GameRules.isSellable(game, other)) {
            game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u4F55\u3067\u4FFA\u306E\u30D9\u30C3\u30C9\u3067\u5BDD\u3066\u3093\u3060\u3001\n").append("\u81EA\u5206\u306E\u30D9\u30C3\u30C9\u3067\u5BDD\u308D\uFF01\u300D").toString();
          }
          else {
            game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u4F55\u3067\u79C1\u306E\u30D9\u30C3\u30C9\u3067\u5BDD\u308B\u306E\u3088\u3001\n").append("\u81EA\u5206\u306E\u30D9\u30C3\u30C9\u3067\u5BDD\u3066\u306D\u300D").toString();
          }
          game.changeState(92);
          MessageWindow.showEffect(game, 1);
          game.drawFrame();
          MessageWindow.showText(game);
          game.cellList[0].attrs[0] = 11;
          game.cellList[0].attrs[1] = 11;
          game.cellList[0].attrs[2] = 1;
          game.changeState(10);
        }
        else {
          if (GameRules.isSellable(game, other)) {
            game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u306A\u3093\u3067\u5927\u5BB6\u3055\u3093\u304C\u3046\u3061\u306E\n").append("\u30D9\u30C3\u30C9\u306B\uFF1F\u51FA\u3066\u884C\u3063\u3066\u304F\u308C\u3088\u300D").toString();
          }
          else {
            game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u306A\u3093\u3067\u5927\u5BB6\u3055\u3093\u304C\u3046\u3061\u306E\n").append("\u30D9\u30C3\u30C9\u306B\uFF1F\u51FA\u3066\u884C\u3063\u3066\u3061\u3087\u3046\u3060\u3044\u300D").toString();
          }
          game.changeState(92);
          MessageWindow.showEffect(game, 1);
          game.drawFrame();
          MessageWindow.showText(game);
          GameRules.moveToTown(game, -1);
        }
      }
      else {
        if (GameRules.isSellable(game, other)) {
          game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u304A\u3044\u3001\u305D\u3053\u306F\u4FFA\u306E\u30D9\u30C3\u30C9\u3060\uFF01\n").append("\u306A\u3093\u3067\u304A\u524D\u304C\u5BDD\u3066\u3093\u3060\u3088\uFF01\n").append("\u5916\u306B\u307B\u3063\u307D\u308A\u3060\u3057\u3066\u3084\u308B\uFF01\u300D").toString();
        }
        else {
          game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u30AD\u30E3\u30FC\u3042\u306A\u305F\u4F55\u3088\uFF01\u306A\u3093\u3067\n").append("\u79C1\u306E\u30D9\u30C3\u30C9\u3067\u5BDD\u3066\u308B\u306E\uFF01\u30AD\u30E2\u3044\uFF01\n").append("\u51FA\u3066\u3063\u3066\u3061\u3087\u3046\u3060\u3044\uFF01\u300D").toString();
        }
        game.changeState(92);
        MessageWindow.showEffect(game, 1);
        game.drawFrame();
        MessageWindow.showText(game);
        GameRules.moveToTown(game, 10);
      }
    }
    else if (game.gameData.vars[25] == 0) {
      if (GameRules.isReserved(game, other)) {
        if (GameRules.isSellable(game, other)) {
          game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u4F55\u3067\u4FFA\u306E\u30D9\u30C3\u30C9\u306B\u3044\u308B\u3093\u3060\u3001\n").append("\u81EA\u5206\u306E\u30D9\u30C3\u30C9\u306B\u884C\u3063\u3066\u304F\u308C\u300D").toString();
        }
        else {
          game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u4F55\u3067\u79C1\u306E\u30D9\u30C3\u30C9\u306B\u3044\u308B\u306E\u3088\u3001\n").append("\u81EA\u5206\u306E\u30D9\u30C3\u30C9\u306B\u884C\u3063\u3066\u306D\u300D").toString();
        }
        game.changeState(92);
        game.drawFrame();
        MessageWindow.showText(game);
        game.cellList[0].attrs[0] = 11;
        game.cellList[0].attrs[1] = 11;
        game.cellList[0].attrs[2] = 1;
        game.changeState(10);
      }
      else {
        if (GameRules.isSellable(game, other)) {
          game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u306A\u3093\u3067\u5927\u5BB6\u3055\u3093\u304C\u3046\u3061\u306E\n").append("\u30D9\u30C3\u30C9\u306B\uFF1F\u51FA\u3066\u884C\u3063\u3066\u304F\u308C\u3088\u300D").toString();
        }
        else {
          game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u306A\u3093\u3067\u5927\u5BB6\u3055\u3093\u304C\u3046\u3061\u306E\n").append("\u30D9\u30C3\u30C9\u306B\uFF1F\u51FA\u3066\u884C\u3063\u3066\u3061\u3087\u3046\u3060\u3044\u300D").toString();
        }
        game.changeState(92);
        game.drawFrame();
        MessageWindow.showText(game);
        GameRules.moveToTown(game, -1);
      }
    }
    else {
      if (GameRules.isSellable(game, other)) {
        game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u304A\u3044\u3001\u4F55\u3057\u3066\u3093\u3060\u3002\n").append("\u3053\u308C\u304B\u3089\u5BDD\u308B\u3093\u3060\u304B\u3089\u51FA\u3066\u884C\u3063\u3066\u304F\u308C\u3002\n").append("\u3055\u3001\u5E30\u3063\u305F\u5E30\u3063\u305F\u300D").toString();
      }
      else {
        game.textA = (new StringBuilder()).append(GameRules.getUnitName(game, other)).append("\u300C\u3042\u306A\u305F\u4F55\u3057\u3066\u308B\u306E\uFF1F\n").append("\u79C1\u306E\u30D9\u30C3\u30C9\u306E\u5302\u3044\u3067\u3082\u55C5\u3050\u3064\u3082\u308A\uFF1F\n").append("\u5909\u614B\u306F\u51FA\u3066\u884C\u3063\u3066\u304F\u3060\u3055\u3044\u300D").toString();
      }
      game.changeState(92);
      game.drawFrame();
      MessageWindow.showText(game);
      GameRules.moveToTown(game, 10);
    }
  }

  /**
   * Only units whose spawnData entry is not -1 are affected; for them attrs[41] becomes -1. Units
   * from the edge (attrs[17] below 3) get state 90 with step and timer reset. Facility units get
   * state 91 when that facility's facilityStaff entry is -1, and otherwise state 90 with only the
   * timer reset.
   */
  public static void setLeavingState(GameView game, int idx) {
    if (TextTable.spawnData[idx][0] != -1) {
      game.cellList[idx].attrs[41] = -1;
      if (game.cellList[idx].attrs[17] < 3) {
        game.cellList[idx].attrs[34] = 0;
        game.cellList[idx].attrs[3] = 90;
        game.cellList[idx].attrs[4] = 0;
      }
      else if (game.gameData.facilityStaff[game.cellList[idx].attrs[17] - 3] == -1) {
        game.cellList[idx].attrs[3] = 91;
      }
      else {
        game.cellList[idx].attrs[3] = 90;
        game.cellList[idx].attrs[4] = 0;
      }
    }
  }

  /**
   * Exchanges all of idx's item 153. It pays a tenth of the item's base value per item (at least
   * 1) to unit 6, but only when its money is strictly greater than the total. It then gets one of
   * three items: item 1 at 2 per piece, item 3 at 3 per piece, or item 0 at 4 per piece, plus a
   * small random extra. Example: three pieces with a base value of 50 cost 15 and need at least 16
   * money; the item-0 outcome gives 12..14.
   */
  private static void applyItemBonus(GameView game, int idx) {
    int itemCount = GameRules.getItemCount(game, idx, 0x99);
    if (itemCount > 0) {
      int price = ItemNames.itemValues[0x99] / 10;
      if (price < 1) {
        price = 1;
      }
      if (game.cellList[idx].counters[0] > price * itemCount) {
        game.cellList[idx].counters[0] -= price * itemCount;
        GameRules.addItem(game, idx, 0x99, -itemCount);
        game.cellList[6].counters[0] += price * itemCount;
        switch (game.randomInt(3)) {
          case 0:
            GameRules.addItem(game, idx, 1, (itemCount * 2 + game.randomInt(2)));
            break;

          case 1:
            GameRules.addItem(game, idx, 3, (itemCount * 3 + game.randomInt(3)));
            break;

          case 2:
            GameRules.addItem(game, idx, 0, (itemCount * 4 + game.randomInt(3)));
            break;
        }
      }
    }
  }

  /**
   * Checks that idx can pay for its wish at base value. A negative item id falls back to
   * chooseBuyItem. A unit not tied to a facility that is short of money is given the full cost on
   * top of what it has, so 20 money for a 50 wish becomes 70. A facility unit that is short
   * chooses again through chooseBuyItem. The shop charges the adjusted price, which can still be
   * more than the amount granted.
   */
  private static boolean payOrStockItem(GameView game, int idx) {
    if (game.cellList[idx].attrs[5] < 0) {
      System.out.println((new StringBuilder()).append("add money ERROR!!!!!!!!!!!!!!!").append(game.cellList[idx].attrs[5]).toString());
      return chooseBuyItem(game, idx);
    }
    if (game.cellList[idx].counters[0] < ItemNames.itemValues[game.cellList[idx].attrs[5]] * game.cellList[idx].attrs[6]) {
      if (game.cellList[idx].attrs[22] < 3) {
        game.cellList[idx].counters[0] += ItemNames.itemValues[game.cellList[idx].attrs[5]] * game.cellList[idx].attrs[6];
      }
      else {
        return chooseBuyItem(game, idx);
      }
    }
    return true;
  }

  /**
   * Sets a wish for 203, 204 or 205, replaced one time in twelve by 302, with a count of 1..3
   * (1..3 more in season 3). The caller does the money check.
   */
  private static void chooseItemReward(GameView game, int idx) {
    switch (game.randomInt(3)) {
      case 0:
        game.cellList[idx].attrs[5] = 203;
        break;

      case 1:
        game.cellList[idx].attrs[5] = 204;
        break;

      case 2:
        game.cellList[idx].attrs[5] = 205;
        break;
    }
    if (game.randomInt(12) == 0) {
      game.cellList[idx].attrs[5] = 302;
    }
    game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
    if (GameRules.getSeasonIndex(game) == 3) {
      game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + (game.randomInt(3) + 1);
    }
  }

  /**
   * The fallback wish. One time in 24 it is 1..5 of item 204 in era 1, or of item 203 in era 3.
   * Otherwise, one time in six, it is a special item: 275 when a type-6 facility exists and a
   * further 1-in-6 roll hits; 269..271 for four unit types; 266 for attrs[21] of 15 or less on a
   * coin flip; else 260..265. The count is 1..3 (0..3 more in season 3). Otherwise it is a staple:
   * item 0, 1 or 3.
   */
  private static boolean chooseBuyItem(GameView game, int idx) {
    if (GameRules.getEraIndex(game) == 1 && game.randomInt(24) == 0) {
      game.cellList[idx].attrs[5] = 204;
      game.cellList[idx].attrs[6] = game.randomInt(5) + 1;
    }
    else if (GameRules.getEraIndex(game) == 3 && game.randomInt(24) == 0) {
      game.cellList[idx].attrs[5] = 203;
      game.cellList[idx].attrs[6] = game.randomInt(5) + 1;
    }
    else if (game.randomInt(6) == 0) {
      if (GameRules.pickRandomByType(game, 6) > -1 && game.randomInt(6) == 0) {
        game.cellList[idx].attrs[5] = 275;
      }
      else if (TextTable.unitTypes[idx] == 159 || TextTable.unitTypes[idx] == 110 || TextTable.unitTypes[idx] == 162 || TextTable.unitTypes[idx] == 120) {
        switch (game.randomInt(3)) {
          case 0:
            game.cellList[idx].attrs[5] = 269;
            break;

          case 1:
            game.cellList[idx].attrs[5] = 270;
            break;

          case 2:
            game.cellList[idx].attrs[5] = 271;
            break;
        }
      }
      else if (game.cellList[idx].attrs[21] <= 15 && game.randomInt(2) == 0) {
        game.cellList[idx].attrs[5] = 266;
      }
      else {
        switch (game.randomInt(6)) {
          case 0:
            game.cellList[idx].attrs[5] = 260;
            break;

          case 1:
            game.cellList[idx].attrs[5] = 261;
            break;

          case 2:
            game.cellList[idx].attrs[5] = 262;
            break;

          case 3:
            game.cellList[idx].attrs[5] = 263;
            break;

          case 4:
            game.cellList[idx].attrs[5] = 264;
            break;

          case 5:
            game.cellList[idx].attrs[5] = 265;
            break;
        }
      }
      game.cellList[idx].attrs[6] = game.randomInt(3) + 1;
      if (GameRules.getSeasonIndex(game) == 3) {
        game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(4);
      }
    }
    else {
      switch (game.randomInt(3)) {
        case 0:
          game.cellList[idx].attrs[5] = 0;
          break;

        case 1:
          game.cellList[idx].attrs[5] = 1;
          break;

        case 2:
          game.cellList[idx].attrs[5] = 3;
          break;
      }
      // The staple count is a random 17..24 divided by the item's base value, at least 1, plus
      // 0..6 in season 3. Example: a value of 5 and a draw of 20 give 4.
      game.cellList[idx].attrs[6] = (24 - game.randomInt(8)) / ItemNames.itemValues[game.cellList[idx].attrs[5]];
      if (game.cellList[idx].attrs[6] < 1) {
        game.cellList[idx].attrs[6] = 1;
      }
      if (GameRules.getSeasonIndex(game) == 3) {
        game.cellList[idx].attrs[6] = game.cellList[idx].attrs[6] + game.randomInt(7);
      }
    }
    // For sellable units with vars[192] above 0, the wish may become a single item 0x164 instead.
    // The odds are 1 in (40 - v), with v = vars[192] / 16 capped at 8. So vars[192] of 64 gives 1
    // in 36, and 128 or more gives 1 in 32.
    if (game.gameData.vars[192] > 0 && GameRules.isSellable(game, idx)) {
      int v = game.gameData.vars[192] / 16;
      if (v > 8) {
        v = 8;
      }
      if (game.randomInt(40 - v) == 0) {
        game.cellList[idx].attrs[5] = 0x164;
        game.cellList[idx].attrs[6] = 1;
      }
    }
    // A unit short of money is either given the full cost (if not tied to a facility) or has its
    // count cut to what it can pay at base value. The result is false only when that count is 0,
    // and chooseNpcAction passes it on.
    if (game.cellList[idx].counters[0] < game.cellList[idx].attrs[6] * ItemNames.itemValues[game.cellList[idx].attrs[5]]) {
      if (game.cellList[idx].attrs[22] < 3) {
        game.cellList[idx].counters[0] += game.cellList[idx].attrs[6] * ItemNames.itemValues[game.cellList[idx].attrs[5]];
      }
      else {
        game.cellList[idx].attrs[6] = game.cellList[idx].counters[0] / ItemNames.itemValues[game.cellList[idx].attrs[5]];
        if (game.cellList[idx].attrs[6] <= 0) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * States 48, 49 and 50 (a customer's offer refused, bought at the market price, or walked off)
   * and 59 (the robber paid): OK sends the customer home and returns to the field, as the closing
   * modes of state 11 do.
   */
  public static void closeShopVisit(GameView game) {
    // Any input other than OK only asks for a redraw. pendingState is cleared on both paths, so
    // the press is used once.
    if (game.pendingState == 5) {
      game.flagS = false;
      game.changeState(10);
      GameRules.setGoHomeTarget(game, game.hpValue);
    }
    else {
      game.redrawPending = true;
    }
    game.pendingState = 0;
  }

  /**
   * States 95 and 96, the day's report that GameRules.advanceTimeTick composes at midnight: OK
   * returns to the state runTurn saved in vars[129] before the tick (10, or 622 while asleep).
   */
  public static void closeDayReport(GameView game) {
    // On any other input only a redraw is requested, and pendingState is left unchanged.
    if (game.pendingState == 5) {
      game.pendingState = 0;
      game.changeState(game.gameData.vars[129]);
    }
    else {
      game.redrawPending = true;
    }
  }

  /**
   * The management menu (397, 経営) and its screens: prices (400, 401), price reset (405), the
   * discount sale (406), the bundle set (410-412), the battle party (700), where family members go
   * (701), and the holiday shutter (202). Up/down move the cursor (left/right too in the yes/no
   * pairs 202, 405 and 410, drawn side by side), OK confirms, back returns to the field.
   */
  public static void handleManagement(GameView game) {
    // The screen is chosen by the current state in vars[0]. Each case returns early when
    // GameRules.consumePending returns true; otherwise it handles one input code from
    // pendingState.
    switch (game.gameData.vars[0]) {
      case 397:
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState == 1) {
          // The six rows wrap: moving back from row 0 goes to row 5, and moving forward past row 5
          // goes to row 0.
          if (--game.musicMode < 0) {
            game.musicMode = 5;
          }
        }
        else if (game.pendingState == 2) {
          if (++game.musicMode > 5) {
            game.musicMode = 0;
          }
        }
        else if (game.pendingState == 5) {
          switch (game.musicMode) {
            case 0:
              // Rows 0 and 3 need at least one owned item before the item list is built; otherwise
              // state 90 shows a note.
              if (GameRules.countOwned(game, 0, true) == 0) {
                game.textA = "アイテムを１つも持っていません。";
                game.changeState(90);
                break;
              }
              GameRules.setupItemList(game, 0);
              game.changeState(400);
              break;
            case 1:
              // The reset screen opens on row 1, so confirming without moving does not reset
              // prices; state 405 resets only on row 0.
              game.musicMode = 1;
              game.changeState(405);
              break;
            case 2:
              // The discount screen starts at the current rate in vars[60].
              game.cursorRow2 = game.gameData.vars[60];
              game.changeState(406);
              break;
            case 3:
              // When a set is already defined, state 410 asks whether to stop it or change it.
              // Without one, the item list starts choosing three items.
              if (game.gameData.vars[122] != -1) {
                game.musicMode = 0;
                game.changeState(410);
                break;
              }
              if (GameRules.countOwned(game, 0, true) == 0) {
                game.textA = "アイテムを１つも持っていません。";
                game.changeState(90);
                break;
              }
              GameRules.setupItemList(game, 0);
              game.changeState(411);
              break;
            case 4:
              GameRules.buildPartyList(game, true);
              game.cursorRow2 = 0;
              game.listCursor = 0;
              game.changeState(700);
              break;
            case 5:
              GameRules.buildPartyList(game, false);
              game.listCursor = 0;
              game.changeState(701);
              break;
          }
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 400:
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState == 5) {
          // drawItemCountList leaves the highlighted item in scrollOffset.
          game.cursorCol = game.gameData.sellPrices[game.scrollOffset];
          // The price editor starts with a step of 1 and shows it through showMessage.
          // scrollOffset must still point at this item when state 401 confirms, because that is
          // where the price is written.
          game.multiplier = 1;
          game.changeState(401);
          game.showMessage(1, "1");
        }
        else {
          // Other inputs move the list cursor, and navigateMenuSelection reports whether a redraw
          // is needed.
          game.redrawPending = GameRules.navigateMenuSelection(game, 0);
        }
        game.pendingState = 0;
        break;

      case 401:
      case 412:
        // Left/right change the price by the 106 step, up gives the least, down the most.
        int priceState = game.gameData.vars[0];
        // Going back from state 412 also empties the set, so a half-chosen set does not remain.
        // Both screens clear the step display first.
        if (GameRules.consumePending(game)) {
          game.showMessage(1, null);
          if (priceState == 412) {
            clearBundle(game);
          }
          break;
        }
        if (game.pendingState == 1) {
          game.cursorCol = 1;
        }
        else if (game.pendingState == 2) {
          game.cursorCol = 99999;
        }
        else if (game.pendingState == 4) {
          // The price wraps instead of stopping: 3 minus a step of 10 becomes 99999, and 99999
          // plus any step becomes 1.
          game.cursorCol -= game.multiplier;
          if (game.cursorCol < 1) {
            game.cursorCol = 99999;
          }
        }
        else if (game.pendingState == 3) {
          game.cursorCol += game.multiplier;
          if (game.cursorCol > 99999) {
            game.cursorCol = 1;
          }
        }
        else if (game.pendingState == 5) {
          game.showMessage(1, null);
          // State 401 stores the price for the item chosen in state 400. State 412 stores it as
          // the set price vars[125], which runShopTurn compares with the sum of the three prices.
          if (priceState == 401) {
            game.gameData.sellPrices[game.scrollOffset] = game.cursorCol;
          }
          else {
            game.gameData.vars[125] = game.cursorCol;
          }
          game.changeState(10);
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 405:
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState >= 1 && game.pendingState <= 4) {
          // Any of the four direction codes flips between the two answers.
          game.musicMode = 1 - game.musicMode;
        }
        else if (game.pendingState == 5) {
          // Row 0 copies ITEM_PRICES over baseItemValues; row 1 leaves them unchanged.
          if (game.musicMode == 0) {
            // 初期値は新しいゲームで入れる値と同じ
            for (int i = 0; i < game.gameData.baseItemValues.length; i++) {
              game.gameData.baseItemValues[i] = ItemNames.ITEM_PRICES[i];
            }
          }
          game.changeState(10);
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 406:
        // The discount rate in percent, 0 to 99: left/right by 1, up the least, down the most.
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState == 1) {
          game.cursorRow2 = 0;
        }
        else if (game.pendingState == 2) {
          game.cursorRow2 = 99;
        }
        else if (game.pendingState == 4) {
          // The rate wraps between 0 and 99.
          if (--game.cursorRow2 < 0) {
            game.cursorRow2 = 99;
          }
        }
        else if (game.pendingState == 3) {
          if (++game.cursorRow2 > 99) {
            game.cursorRow2 = 0;
          }
        }
        else if (game.pendingState == 5) {
          game.gameData.vars[60] = game.cursorRow2;
          game.changeState(10);
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 410:
        // The set on sale: 止める clears it, 変える picks three new items.
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState >= 1 && game.pendingState <= 4) {
          game.musicMode = 1 - game.musicMode;
        }
        else if (game.pendingState == 5) {
          // Confirming always clears the set first. Row 0, or having no items left, returns to the
          // field; row 1 opens the item list to choose again.
          clearBundle(game);
          if (game.musicMode == 0 || GameRules.countOwned(game, 0, true) == 0) {
            game.changeState(10);
          }
          else {
            GameRules.setupItemList(game, 0);
            game.changeState(411);
          }
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 411:
        if (GameRules.consumePending(game)) {
          clearBundle(game);
          break;
        }
        if (game.pendingState == 5) {
          // The next empty slot of vars[122..124] takes the highlighted item.
          int slot = game.gameData.vars[122] == -1 ? 0 : game.gameData.vars[123] == -1 ? 1 : 2;
          game.gameData.vars[122 + slot] = game.scrollOffset;
          // After the third item, the price editor opens at the sum of the three adjusted prices,
          // and vars[125] stays 0 until state 412 confirms. Going back from either screen clears
          // all three slots. Example: with vars[122] set and vars[123] empty, the next pick fills
          // slot 1.
          if (slot == 2) {
            game.cursorCol = GameRules.getAdjustedPrice(game, game.gameData.vars[122]) + GameRules.getAdjustedPrice(game, game.gameData.vars[123]) + GameRules.getAdjustedPrice(game, game.gameData.vars[124]);
            game.gameData.vars[125] = 0;
            game.multiplier = 1;
            game.changeState(412);
            game.showMessage(1, "1");
          }
        }
        else {
          game.redrawPending = GameRules.navigateMenuSelection(game, 0);
        }
        game.pendingState = 0;
        break;

      case 700:
        // Picks up to three of the candidates (right list) into the party (left list); once the
        // party is full or no candidate is left, OK makes it the battle party (vars[148..150]).
        if (GameRules.consumePending(game)) {
          break;
        }
        // cursorCol2 is the number of candidates. The list cursor wraps within that count and does
        // nothing when there are no candidates.
        if (game.pendingState == 1 && game.cursorCol2 > 0) {
          if (--game.listCursor < 0) {
            game.listCursor = game.cursorCol2 - 1;
          }
        }
        else if (game.pendingState == 2 && game.cursorCol2 > 0) {
          if (++game.listCursor > game.cursorCol2 - 1) {
            game.listCursor = 0;
          }
        }
        else if (game.pendingState == 5) {
          // Confirming adds the highlighted candidate to the next party place unless it is already
          // in the party; cursorRow2 counts the places filled. Once three are filled, or every
          // candidate has been taken, the next confirm copies the three places to vars[148..150].
          if (game.cursorRow2 < 3 && game.cursorRow2 < game.cursorCol2) {
            int unit = game.candidateUnits[game.listCursor];
            if (unit != game.partyMembers[0] && unit != game.partyMembers[1] && unit != game.partyMembers[2]) {
              game.partyMembers[game.cursorRow2++] = unit;
            }
          }
          else {
            for (int i = 0; i < 3; i++) {
              game.gameData.vars[148 + i] = game.partyMembers[i];
            }
            game.changeState(10);
          }
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 701:
        // Up/down choose the family member, left/right the facility kind it goes to (attrs[43]:
        // 0 none, else the jobs 2..6 that ShopEvents.assignAreas staffs); OK closes.
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState == 1 && game.cursorCol2 > 0) {
          if (--game.listCursor < 0) {
            game.listCursor = game.cursorCol2 - 1;
          }
        }
        else if (game.pendingState == 2 && game.cursorCol2 > 0) {
          if (++game.listCursor > game.cursorCol2 - 1) {
            game.listCursor = 0;
          }
        }
        else if ((game.pendingState == 3 || game.pendingState == 4) && game.cursorCol2 > 0) {
          int[] attrs = game.cellList[game.candidateUnits[game.listCursor]].attrs;
          if (game.pendingState == 3) {
            // Moving one way cycles 0, 2, 3, 4, 5, 6, 0, and the other way reverses that cycle, so
            // value 1 is never produced; from 2, the reverse step gives 0.
            attrs[43] = attrs[43] <= 0 ? 2 : attrs[43] >= 6 ? 0 : attrs[43] + 1;
          }
          else {
            attrs[43] = attrs[43] <= 0 ? 6 : attrs[43] <= 2 ? 0 : attrs[43] - 1;
          }
        }
        else if (game.pendingState == 5) {
          game.changeState(10);
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;

      case 202:
        // The shutter at (17,18): はい closes the open shop or opens the closed one (vars[28]).
        if (GameRules.consumePending(game)) {
          break;
        }
        if (game.pendingState >= 1 && game.pendingState <= 4) {
          game.musicMode = 1 - game.musicMode;
        }
        else if (game.pendingState == 5) {
          if (game.musicMode == 0) {
            // Only row 0 toggles vars[28]. While it is 1, updateNpcTimers sends customers home.
            game.gameData.vars[28] = 1 - game.gameData.vars[28];
          }
          game.changeState(10);
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;
    }
  }

  /**
   * Empties the three set slots and resets the set price to 0. runShopTurn needs all three slots
   * set before it offers the set.
   */
  private static void clearBundle(GameView game) {
    game.gameData.vars[122] = -1;
    game.gameData.vars[123] = -1;
    game.gameData.vars[124] = -1;
    game.gameData.vars[125] = 0;
  }

  /**
   * Up/down (or left/right, as the yes/no pair is drawn side by side) move the cursor over rows
   * 0..rows-1, back returns to the field. True when OK was pressed on musicMode.
   */
  private static boolean pickRow(GameView game, int rows) {
    if (GameRules.consumePending(game)) {
      return false;
    }
    if (game.pendingState == 1 || game.pendingState == 4) {
      if (--game.musicMode < 0) {
        game.musicMode = rows - 1;
      }
    }
    else if (game.pendingState == 2 || game.pendingState == 3) {
      if (++game.musicMode > rows - 1) {
        game.musicMode = 0;
      }
    }
    else if (game.pendingState == 5) {
      // pendingState is cleared before OK is reported, so a caller that changes state does not
      // carry the press into the next screen.
      game.pendingState = 0;
      return true;
    }
    else {
      game.redrawPending = true;
    }
    game.pendingState = 0;
    return false;
  }

  /** Pays price from the hero's gold; without enough, says so (90) and returns false. */
  private static boolean pay(GameView game, int price) {
    // The test is strictly less-than, so exactly enough money is accepted, and a price of 0 always
    // succeeds.
    if (game.cellList[0].counters[0] < price) {
      game.textA = "お金が足りません。";
      game.changeState(90);
      return false;
    }
    GameRules.changeMoney(game, -price);
    return true;
  }

  /** Buys one of item at its list price; the shop stays open for the next purchase. */
  private static void buyOne(GameView game, int item) {
    if (pay(game, ItemNames.itemValues[item])) {
      GameRules.addItem(game, 0, item, 1);
      // The state is not changed, so the list stays open. textE with messageTimer 25 shows the
      // result next to it.
      game.textE = ItemNames.itemNames[item] + "を1個手に入れた。";
      game.messageTimer = 25;
    }
  }

  /** The hero's HP back to its maximum. */
  private static void heal(GameView game) {
    game.cellList[0].attrs[10] = game.cellList[0].attrs[11];
  }

  /**
   * The town's shops and services, entered from FieldEvent.handleTileEvent and
   * DialogueSelector.runEvent (the talk menu's first row): the item shops 515-529, food and care
   * (735-749, 788), magic lessons (660, 662) and holy water (335), the bank (784), the payment
   * 785, shares (705-708), the other requests (782, 783, 786, 787, 789, 170, 171, 150, 151, 138,
   * 690), the coin and trophy exchanges (133, 137) and the spring (770, 771). Lists take up/down
   * and OK, yes/no screens answer with musicMode 0, back (or いいえ) leaves to the field.
   */
  public static void handleTownService(GameView game) {
    // state is read once because several cases derive the item from it (520..523 and 524/525), and
    // the lesson case uses it to tell 660 from 662.
    int state = game.gameData.vars[0];
    switch (state) {
      // 品物を選んで1個ずつ買う店
      case 515:
        if (pickRow(game, 4)) {
          // Rows 0..3 buy items 351..354, the ids that runShopTurn looks for among a customer's
          // items.
          buyOne(game, 351 + game.musicMode);
        }
        break;
      case 516:
        if (pickRow(game, 4)) {
          buyOne(game, ItemNames.shopStock516[game.musicMode]);
        }
        break;
      case 518:
        if (pickRow(game, 4)) {
          buyOne(game, ItemNames.shopStock518[game.musicMode]);
        }
        break;
      case 519:
        if (pickRow(game, 4)) {
          buyOne(game, ItemNames.shopStock519[game.musicMode]);
        }
        break;
      case 520:
      case 521:
      case 522:
      case 523:
        if (pickRow(game, 2)) {
          // Each of states 520..523 offers two items from row (state - 520) of shopStockPairs; for
          // example, state 522 sells from row 2.
          buyOne(game, ItemNames.shopStockPairs[state - 520][game.musicMode]);
        }
        break;
      case 524:
      case 525:
        if (pickRow(game, 3)) {
          // State 524 sells items 343..345 and state 525 sells items 347..349.
          buyOne(game, (state == 524 ? 343 : 347) + game.musicMode);
        }
        break;
      case 526:
        if (pickRow(game, 4)) {
          buyOne(game, ItemNames.shopStock526[game.musicMode]);
        }
        break;
      case 527:
        if (pickRow(game, 3)) {
          buyOne(game, ItemNames.shopStock527[game.musicMode]);
        }
        break;
      case 529:
        if (pickRow(game, 4)) {
          buyOne(game, ItemNames.shopStock529[game.musicMode]);
        }
        break;

      case 517:
        // 牛丼 one at a time (cursorRow2 each) from unit 219's stock of item 282.
        if (pickRow(game, 2)) {
          // Row 1 leaves. Row 0 buys one item at the price in cursorRow2, which unit 219 receives,
          // and the screen closes once unit 219 holds no more.
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, game.cursorRow2)) {
            game.cellList[219].counters[0] += game.cursorRow2;
            GameRules.addItem(game, 219, 282, -1);
            GameRules.addItem(game, 0, 282, 1);
            game.textE = ItemNames.itemNames[282] + "を1個手に入れた。";
            game.messageTimer = 25;
            if (GameRules.getItemCount(game, 219, 282) <= 0) {
              game.changeState(10);
            }
          }
        }
        break;

      case 528:
        // The inn: one night for 200 G lets the hero use its beds (vars[109], DungeonEvents).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 200)) {
            game.gameData.vars[109] = 1;
            game.textA = TextTable.characterNames[209] + "「お好きな部屋のベッドを\nご利用下さい」";
            game.changeState(97);
          }
        }
        break;

      case 735:
        // The bird takes a 牛丼 and raises the friendship of the unit it named (cursorCol2).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (GameRules.getItemCount(game, 0, 282) <= 0) {
            game.textA = ItemNames.itemNames[282] + "を持っていません。";
            game.changeState(90);
          }
          else {
            GameRules.addItem(game, 0, 282, -1);
            GameRules.addItem(game, game.hpValue, 282, 1);
            GameRules.addStress(game, game.cursorCol2, 1);
            game.changeState(10);
          }
        }
        break;

      case 736:
      case 738:
        // The fortune and the lecture: the fee (cursorRow2) is taken.
        if (pickRow(game, 2)) {
          // Row 1 leaves without paying. Row 0 leaves only when the fee is paid; if it cannot be
          // paid, pay has already switched to the note in state 90.
          if (game.musicMode != 0 || pay(game, game.cursorRow2)) {
            game.changeState(10);
          }
        }
        break;

      case 737:
        // Ramen (cursorRow2 a bowl) fills the hero; the topping is the hero's element bonus in
        // battle for a day (vars[174] / vars[175], BattleActions).
        if (pickRow(game, 2)) {
          // Both rows pay, and the row picks whether vars[174] or vars[175] is set to 24. This
          // screen has no row for leaving.
          if (pay(game, game.cursorRow2)) {
            game.cellList[0].attrs[38] = 100;
            game.gameData.vars[174 + game.musicMode] = 24;
            game.changeState(10);
          }
        }
        break;

      case 739:
      case 740:
      case 788:
        // The clinics: the fee (cursorRow2) restores the hero's HP.
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, game.cursorRow2)) {
            heal(game);
            game.changeState(10);
          }
        }
        break;

      case 745:
        // The tenant's inn: 10 G a night, slept in state 622 until 眠気 is gone.
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 10)) {
            // cursorCol2 is set to the hero's attrs[37] times 10 before the sleep state 622
            // begins.
            game.cursorCol2 = game.cellList[0].attrs[37] * 10;
            game.changeState(622);
          }
        }
        break;

      case 746:
        // The sushi shop: items 277..281.
        if (pickRow(game, 5)) {
          buyOne(game, 277 + game.musicMode);
        }
        break;

      case 747:
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else {
            // Yes moves to state 748 with row 0 selected. Both rows of state 748 are free and fill
            // the hero (attrs[38] set to 100).
            game.musicMode = 0;
            game.changeState(748);
          }
        }
        break;

      case 748:
        // The omelette, written on as chosen, fills the hero.
        if (pickRow(game, 2)) {
          game.cellList[0].attrs[38] = 100;
          game.changeState(10);
        }
        break;

      case 749:
        // The hot spring: 12 G, the hero's HP restored.
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 12)) {
            heal(game);
            game.changeState(10);
          }
        }
        break;

      case 660:
      case 662:
        // Magic lessons, 100 G: dark (attrs[32]) or holy (attrs[33]) magic reaches the first
        // spell's level, so the battle menu's 魔法 opens (BattleEngine).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 100)) {
            int[] attrs = game.cellList[0].attrs;
            // k is the magic attribute, and first is the level it is raised to: the first entry of
            // GameData2.magicItemPrices for state 660, or of recoveryItemPrices for state 662. A
            // level already at or above first is kept.
            int k = state == 660 ? 32 : 33;
            int first = state == 660 ? GameData2.magicItemPrices[0] : GameData2.recoveryItemPrices[0];
            if (attrs[k] < first) {
              attrs[k] = first;
            }
            game.changeState(10);
          }
        }
        break;

      case 335:
        // Holy water: 5 G for each 冷却水 (item 182) held; the church keeps them (vars[41]) for
        // six hours (vars[42]), then DialogueSelector hands over twice as many 聖水.
        if (pickRow(game, 2)) {
          // count is read directly from itemCounts[182], so the fee is 5 per item held and all of
          // them are handed in. With none held, the fee is 0 and vars[41] becomes 0.
          int count = game.gameData.itemCounts[182];
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, count * 5)) {
            GameRules.addItem(game, 0, 182, -count);
            game.gameData.vars[41] = count;
            game.gameData.vars[42] = 360;
            // Story step 9 (BattleEngine's step-8 line: the priest, 『聖水』) ends here.
            if (game.gameData.vars[33] == 9) {
              EventScript.processEvent(game);
            }
            game.changeState(10);
          }
        }
        break;

      case 784:
        // The bank: 1000 G at a time into or out of the savings (records[16]).
        if (pickRow(game, 2)) {
          int[] savings = game.gameData.records;
          // Row 0 deposits exactly 1000 when the hero has it. Row 1 withdraws 1000, or the whole
          // balance when it is smaller, so 400 saved gives 400. The screen stays open after either
          // action.
          if (game.musicMode == 0) {
            if (game.cellList[0].counters[0] < 1000) {
              game.textA = "お金が足りません。";
              game.changeState(90);
            }
            else {
              game.cellList[0].counters[0] -= 1000;
              savings[16] += 1000;
            }
          }
          else {
            int out = savings[16] < 1000 ? savings[16] : 1000;
            savings[16] -= out;
            game.cellList[0].counters[0] += out;
          }
        }
        break;

      case 785:
        // 10000 G to the tax office, which gives item 350 (DialogueSelector asks while it is
        // missing).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 10000)) {
            GameRules.addItem(game, 0, 350, 1);
            game.changeState(10);
          }
        }
        break;

      case 705:
        // 買う (706) or 売る (707) a stock; cursorRow2 tells them apart.
        if (pickRow(game, 2)) {
          // cursorRow2 carries the choice through states 706/707 and 708, where 1 means selling.
          // The row is reset for the stock list.
          game.cursorRow2 = game.musicMode;
          game.musicMode = 0;
          game.changeState(game.cursorRow2 == 0 ? 706 : 707);
        }
        break;

      case 706:
      case 707:
        if (pickRow(game, game.gameData.stockPrices.length)) {
          // The chosen stock index goes to cursorCol2, and the share count cursorRow starts at 0
          // with a step of 1.
          game.cursorCol2 = game.musicMode;
          game.cursorRow = 0;
          game.multiplier = 1;
          game.musicMode = 0;
          game.changeState(708);
          game.showMessage(1, "1");
        }
        break;

      case 708: {
        // How many shares: left/right by the 106 step, up the least, down the most.
        int price = game.gameData.sharePrices[game.cursorCol2];
        // The upper bound is the number of shares held when selling, or how many the hero's money
        // buys when buying, with a price below 1 treated as 1. Example: 1000 money at a price of
        // 300 gives 3. The bound is recomputed on each call.
        int most = game.cursorRow2 == 1 ? game.gameData.sharesOwned[game.cursorCol2] : game.cellList[0].counters[0] / (price < 1 ? 1 : price);
        if (GameRules.consumePending(game)) {
          game.showMessage(1, null);
          break;
        }
        if (game.pendingState == 1) {
          game.cursorRow = 0;
        }
        else if (game.pendingState == 2) {
          game.cursorRow = most;
        }
        else if (game.pendingState == 4) {
          game.cursorRow -= game.multiplier;
          if (game.cursorRow < 0) {
            game.cursorRow = most;
          }
        }
        else if (game.pendingState == 3) {
          game.cursorRow += game.multiplier;
          if (game.cursorRow > most) {
            game.cursorRow = 0;
          }
        }
        else if (game.pendingState == 5) {
          game.showMessage(1, null);
          if (game.cursorRow2 == 1) {
            game.gameData.sharesOwned[game.cursorCol2] -= game.cursorRow;
            game.cellList[0].counters[0] += game.cursorRow * price;
          }
          else {
            game.gameData.sharesOwned[game.cursorCol2] += game.cursorRow;
            game.cellList[0].counters[0] -= game.cursorRow * price;
          }
          game.changeState(10);
        }
        else {
          game.redrawPending = true;
        }
        game.pendingState = 0;
        break;
      }

      case 782:
        // 30 idol goods (item 356) for 500 G.
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 500)) {
            GameRules.addItem(game, 0, 356, 30);
            // The 500 G goes into the speaker's own money.
            game.cellList[game.hpValue].counters[0] += 500;
            game.changeState(10);
          }
        }
        break;

      case 783:
        // Ten of item 204 for the cold magic (vars[195], BattleEngine reads 200 and more).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (GameRules.getItemCount(game, 0, 204) < 10) {
            game.textA = ItemNames.itemNames[204] + "が足りません。";
            game.changeState(90);
          }
          else {
            GameRules.addItem(game, 0, 204, -10);
            // vars[195] grows by 10 with each exchange.
            game.gameData.vars[195] += 10;
            game.changeState(10);
          }
        }
        break;

      case 786:
        // One of the item asked for (scrollOffset) goes to the speaker.
        if (pickRow(game, 2)) {
          if (game.musicMode == 0) {
            GameRules.addItem(game, 0, game.scrollOffset, -1);
            GameRules.addItem(game, game.hpValue, game.scrollOffset, 1);
          }
          game.changeState(10);
        }
        break;

      case 787:
        // The unit named (cursorRow2) dies as an old one does at midnight (GameRules).
        if (pickRow(game, 2)) {
          // State 10 is set before the death is handled. A reserved unit goes through the funeral
          // event with targetUnit set; any other unit has its stats reset and its generation
          // counter raised.
          game.changeState(10);
          if (game.musicMode == 0) {
            int u = game.cursorRow2;
            if (GameRules.isReserved(game, u)) {
              game.targetUnit = u;
              GameRules.runFuneralEvent(game);
            }
            else {
              GameRules.resetUnitStats(game, u);
              game.gameData.unitGenerations[u]++;
            }
          }
        }
        break;

      case 789:
        // デク人形: a fight with the speaker, as a robber is fought (FieldEvent.dispatchState).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else {
            // slotJ is cleared, and loopCounter takes the speaker's attrs[11], the value that heal
            // copies into the hero's attrs[10]. State 64 then starts the fight.
            game.slotJ = -1;
            game.loopCounter = game.cellList[game.hpValue].attrs[11];
            game.changeState(64);
          }
        }
        break;

      case 170:
        // The ninja's three missions; 171 asks how (cursorRow2 = the mission).
        if (pickRow(game, 3)) {
          game.cursorRow2 = game.musicMode;
          game.musicMode = 0;
          // Mission 1 needs at least one owned item and builds the item list. With none, state 90
          // explains and state 171 is not entered.
          if (game.cursorRow2 == 1) {
            if (GameRules.countOwned(game, 0, true) == 0) {
              game.textA = "アイテムを１つも持っていません。";
              game.changeState(90);
              break;
            }
            GameRules.setupItemList(game, 0);
          }
          game.changeState(171);
        }
        break;

      case 171: {
        // 0: by value or by count, 1: the item to make a boom, 2: the stock to move. The fee is
        // GameRules.getMaxPrice; GameRules.advanceTimeTick reports the result (vars[126..128]).
        boolean chosen;
        // Mission 1 picks from the item list with its own navigation. Missions 0 and 2 pick a row
        // from two choices or from the stock list.
        if (game.cursorRow2 == 1) {
          chosen = false;
          if (!GameRules.consumePending(game)) {
            if (game.pendingState == 5) {
              chosen = true;
            }
            else {
              game.redrawPending = GameRules.navigateMenuSelection(game, 0);
            }
            game.pendingState = 0;
          }
        }
        else {
          chosen = pickRow(game, game.cursorRow2 == 0 ? 2 : game.gameData.stockPrices.length);
        }
        if (chosen && pay(game, GameRules.getMaxPrice(game))) {
          // vars[126] holds the mission, and vars[127] holds the item (from scrollOffset) or the
          // chosen row. vars[128] gets 360, the same six-hour figure used for the holy water.
          game.gameData.vars[126] = game.cursorRow2;
          game.gameData.vars[127] = game.cursorRow2 == 1 ? game.scrollOffset : game.musicMode;
          game.gameData.vars[128] = 360;
          game.changeState(10);
        }
        break;
      }

      case 150:
        // Which prison (vars[51..53]); an empty one is not offered.
        if (pickRow(game, 3) && game.gameData.vars[51 + game.musicMode] != -1) {
          game.targetSlot = game.musicMode;
          game.releaseFee = game.gameData.vars[57 + game.targetSlot] * 100;
          game.musicMode = 1;
          game.changeState(151);
        }
        break;

      case 151:
        // The release fee frees the prisoner now, as the last day does (GameRules).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, game.releaseFee)) {
            // initNpc resets the released unit before its slot, item and fee entries are cleared
            // to -1.
            int k = game.targetSlot;
            ShopEvents.initNpc(game, game.gameData.vars[k + 51]);
            game.gameData.vars[k + 51] = -1;
            game.gameData.vars[k + 54] = -1;
            game.gameData.vars[k + 57] = -1;
            game.changeState(10);
          }
        }
        break;

      case 138:
        // ぱふぱふ, 500 G: friendship up, and a day of the speaker's gift (177..182 set vars[168..173]:
        // defence, the slot, hunger, magic, sleep, power).
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else if (pay(game, 500)) {
            game.cellList[game.hpValue].counters[0] += 500;
            GameRules.addStress(game, game.hpValue, 1);
            if (game.hpValue >= 177 && game.hpValue <= 182) {
              // Speakers 177..182 map to vars[168..173] by subtracting 9. Other speakers only get
              // the friendship rise.
              game.gameData.vars[game.hpValue - 9] = 24;
            }
            game.changeState(10);
          }
        }
        break;

      case 690:
        // The king's subjugation request (vars[68..70]) is given up.
        if (pickRow(game, 2)) {
          if (game.musicMode == 0) {
            // Row 0 clears the request, so unit 23 can offer a new one in runShopTurn, which needs
            // vars[68] to be -1.
            game.gameData.vars[68] = -1;
            game.gameData.vars[69] = -1;
            game.gameData.vars[70] = -1;
          }
          game.changeState(10);
        }
        break;

      case 133:
        // Small coins (item 358) for a reward (GameData2.rewardTable: item, coins).
        if (pickRow(game, GameData2.rewardTable.length)) {
          // Each row is a reward pair [item, coins]. The screen stays open, so several rewards can
          // be taken one after another.
          int[] reward = GameData2.rewardTable[game.musicMode];
          if (game.gameData.itemCounts[358] < reward[1]) {
            game.textA = ItemNames.itemNames[358] + "が足りません。";
            game.changeState(90);
          }
          else {
            GameRules.addItem(game, 0, 358, -reward[1]);
            GameRules.addItem(game, 0, reward[0], 1);
            game.textE = ItemNames.itemNames[reward[0]] + "を1個手に入れた。";
            game.messageTimer = 25;
          }
        }
        break;

      case 137:
        // Trophies: two pages of ten (left/right); a reached goal not yet exchanged gives the
        // トロフィー (item 202).
        if (game.pendingState == 3 || game.pendingState == 4) {
          // Left and right are handled before pickRow and flip frameDelay between page 0 and page
          // 1, so pickRow never sees them on this screen.
          game.frameDelay = 1 - game.frameDelay;
          game.pendingState = 0;
          break;
        }
        if (pickRow(game, 10)) {
          // n = page * 10 + row, so page 1, row 3 is goal 13. A goal already exchanged, or not yet
          // met, does nothing.
          int n = game.frameDelay * 10 + game.musicMode;
          if (game.gameData.trophyUnlocked[n] == 0 && FieldEvent.meetsRequirement(game, n)) {
            game.gameData.trophyUnlocked[n] = 1;
            GameRules.addItem(game, 0, 202, 1);
            game.textE = ItemNames.itemNames[202] + "を1個手に入れた。";
            game.messageTimer = 25;
            // The twentieth trophy: the master's last words and the credits (443).
            int held = 0;
            for (int k = 0; k < game.gameData.trophyUnlocked.length; k++) {
              if (game.gameData.trophyUnlocked[k] != 0) {
                held++;
              }
            }
            // The credits start when every entry of trophyUnlocked is set; the entries are counted
            // again after each exchange.
            if (held == game.gameData.trophyUnlocked.length) {
              game.changeState(97);
              DialogueSelector.playEndingCredits(game);
            }
          }
        }
        break;

      case 770:
        // Throw item 35 into the spring; 771 asks which was dropped.
        if (pickRow(game, 2)) {
          if (game.musicMode != 0) {
            game.changeState(10);
          }
          else {
            // One item 35 is taken before the question, and state 771 opens on row 0.
            GameRules.addItem(game, 0, 35, -1);
            game.musicMode = 0;
            game.changeState(771);
          }
        }
        break;

      case 771:
        // The honest answer (item 35) brings it back with the gold and silver axes (22, 21);
        // a lie loses it.
        if (pickRow(game, 3)) {
          // Only row 2 returns item 35, together with items 22 and 21. Rows 0 and 1 end with the
          // item lost.
          if (game.musicMode == 2) {
            GameRules.addItem(game, 0, 35, 1);
            GameRules.addItem(game, 0, 22, 1);
            GameRules.addItem(game, 0, 21, 1);
            game.textA = ItemNames.itemNames[22] + "と" + ItemNames.itemNames[21] + "と\n"
                    + ItemNames.itemNames[35] + "を手に入れた！";
            game.changeState(92);
          }
          else {
            game.changeState(10);
          }
        }
        break;
    }
  }
}
