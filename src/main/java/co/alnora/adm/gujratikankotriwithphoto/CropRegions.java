/*
 * Serves one rectangle from a fixed table, chosen by position. Each rectangle is a map with
 * integer keys x, y, w and h. getRect rebuilds the whole list on every call and stores it in the
 * static rects field before indexing it. As a result, maps returned by separate calls are distinct
 * objects, and editing one never affects later results. Thirty entries are added, so idx must be 0
 * to 29.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import java.util.ArrayList;
import java.util.HashMap;

public class CropRegions {
    /**
     * Reassigned by each getRect call. Inside this class it is read only by that same call.
     */
    static ArrayList<HashMap<String, Integer>> rects;

    /**
     * Every call allocates thirty maps and the list afresh, whatever index is asked for.
     */
    public static HashMap<String, Integer> getRect(int idx) {
        rects = new ArrayList<>();
        // Only the variable is reused. Each block assigns a fresh HashMap, so no two entries share
        // a map.
        HashMap<String, Integer> rect;

        // Insertion order defines the index: this first block is returned for idx 0, and each
        // later block takes the next index.
        rect = new HashMap<>();
        rect.put("x", 166);
        rect.put("y", 686);
        rect.put("w", 387);
        rect.put("h", 209);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 90);
        rect.put("y", 292);
        rect.put("w", 246);
        rect.put("h", 247);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 477);
        rect.put("y", 362);
        rect.put("w", 206);
        rect.put("h", 268);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 175);
        rect.put("y", 310);
        rect.put("w", 372);
        rect.put("h", 268);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 45);
        rect.put("y", 181);
        rect.put("w", 281);
        rect.put("h", 288);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 412);
        rect.put("y", 644);
        rect.put("w", 265);
        rect.put("h", 325);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 63);
        rect.put("y", 374);
        rect.put("w", 251);
        rect.put("h", 179);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 48);
        rect.put("y", 301);
        rect.put("w", 331);
        rect.put("h", 334);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 460);
        rect.put("y", 667);
        rect.put("w", 227);
        rect.put("h", 297);
        rects.add(rect);

        // Entry 9, whose h of 418 is the largest in the table.
        rect = new HashMap<>();
        rect.put("x", 43);
        rect.put("y", 101);
        rect.put("w", 293);
        rect.put("h", 418);
        rects.add(rect);

        // Entry 10.
        rect = new HashMap<>();
        rect.put("x", 26);
        rect.put("y", 15);
        rect.put("w", 326);
        rect.put("h", 324);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 420);
        rect.put("y", 352);
        rect.put("w", 264);
        rect.put("h", 265);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 226);
        rect.put("y", 97);
        rect.put("w", 266);
        rect.put("h", 187);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 259);
        rect.put("y", 205);
        rect.put("w", 397);
        rect.put("h", 243);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 174);
        rect.put("y", 353);
        rect.put("w", 374);
        rect.put("h", 241);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 70);
        rect.put("y", 317);
        rect.put("w", 218);
        rect.put("h", 271);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 412);
        rect.put("y", 357);
        rect.put("w", 252);
        rect.put("h", 251);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 133);
        rect.put("y", 433);
        rect.put("w", 231);
        rect.put("h", 178);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 271);
        rect.put("y", 117);
        rect.put("w", 416);
        rect.put("h", 232);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 445);
        rect.put("y", 678);
        rect.put("w", 224);
        rect.put("h", 289);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 28);
        rect.put("y", 404);
        rect.put("w", 274);
        rect.put("h", 279);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 52);
        rect.put("y", 473);
        rect.put("w", 271);
        rect.put("h", 270);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 251);
        rect.put("y", 301);
        rect.put("w", 217);
        rect.put("h", 216);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 203);
        rect.put("y", 283);
        rect.put("w", 313);
        rect.put("h", 192);
        rects.add(rect);

        // Entry 24, whose w of 471 is the largest in the table.
        rect = new HashMap<>();
        rect.put("x", 124);
        rect.put("y", 335);
        rect.put("w", 471);
        rect.put("h", 246);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 39);
        rect.put("y", 415);
        rect.put("w", 233);
        rect.put("h", 279);
        rects.add(rect);

        // Entry 26, whose x of 14 is the smallest in the table.
        rect = new HashMap<>();
        rect.put("x", 14);
        rect.put("y", 141);
        rect.put("w", 352);
        rect.put("h", 270);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 48);
        rect.put("y", 311);
        rect.put("w", 239);
        rect.put("h", 197);
        rects.add(rect);

        rect = new HashMap<>();
        rect.put("x", 160);
        rect.put("y", 491);
        rect.put("w", 400);
        rect.put("h", 242);
        rects.add(rect);

        // Entry 29, the last one, so 29 is the highest idx accepted.
        rect = new HashMap<>();
        rect.put("x", 467);
        rect.put("y", 331);
        rect.put("w", 235);
        rect.put("h", 341);
        rects.add(rect);

        // ArrayList.get checks bounds, so a negative idx or one of 30 or more throws
        // IndexOutOfBoundsException instead of returning null.
        return rects.get(idx);
    }

}
