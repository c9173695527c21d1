/*
 * Static fields that carry one card's chosen template, texts and photo between pages; the texts
 * start empty and the photo null until a page sets them.
 */
package co.alnora.adm.gujratikankotriwithphoto;

import android.graphics.Bitmap;

/**
 * The card being made: set by the photo, card, name and info pages and read by the editing page.
 */
public class CardData {

    public static int selectedCard;
    public static String boyName = "", girlName = "", placeName = "", marriageDate = "", marriageTime = "",
            mandapTime = "", quoteText = "";
    public static Bitmap userBitmap;
}
