/*
 * Holds the layout values for six items on one card: a size, a color string and an x/y position
 * for each, plus a font path for the boy name, girl name and place groups only. The constructor
 * copies its arguments into public mutable fields, which callers read and can overwrite directly
 * after construction.
 */
package co.alnora.adm.gujratikankotriwithphoto.templates;

public class CardTemplate {

    /**
     * Set straight from the constructor; every TemplateList entry passes 20 or 22 for both name
     * sizes.
     */
    public int boyNameSize ;
    /**
     * Kept as a string, not parsed; TemplateList always passes a six-digit hex string such as
     * #ffffff.
     */
    public String boyNameColor;
    public int boyNameX, boyNameY;
    public String boyNameFont;

    public int girlNameSize;
    public String girlNameColor;
    public int girlNameX, girlNameY;
    public String girlNameFont;

    /**
     * Unlike the name and place groups, the time and date groups below have no font field.
     */
    public int mndpTimeSize;
    public String mndpTimeColor;
    public int mndpTimeX, mndpTimeY;

    public int mrgTimeSize ;
    public String mrgTimeColor;
    public int mrgTimeX, mrgTimeY;

    public int mrgDateSize;
    public String mrgDateColor;
    public int mrgDateX, mrgDateY;

    public int placeSize;
    public String placeFont;

    public String placeColor;
    public int placeX, placeY;


    // The type, the section keys and the time/date fonts are accepted but not stored.
    public CardTemplate(int templateType,
                        String boyNameKey, int boyNameSize, String boyNameColor, int boyNameX, int boyNameY, String boyNameFont,
                        String girlNameKey, int girlNameSize, String girlNameColor, int girlNameX, int girlNameY, String girlNameFont,
                        String mndpTimeKey, int mndpTimeSize, String mndpTimeColor, int mndpTimeX, int mndpTimeY, String mndpTimeFont,
                        String mrgTimeKey, int mrgTimeSize, String mrgTimeColor, int mrgTimeX, int mrgTimeY, String mrgTimeFont,
                        String mrgDateKey, int mrgDateSize, String mrgDateColor, int mrgDateX, int mrgDateY, String mrgDateFont,
                        String placeKey, int placeSize, String placeColor, int placeX, int placeY, String placeFont) {

        // The this. prefix is required on every assignment because each parameter shadows the
        // field of the same name.
        this.boyNameSize = boyNameSize;
        this.boyNameColor = boyNameColor;
        this.boyNameX = boyNameX;
        this.boyNameY = boyNameY;
        this.boyNameFont = boyNameFont;

        this.girlNameSize = girlNameSize;
        this.girlNameColor = girlNameColor;
        this.girlNameX = girlNameX;
        this.girlNameY = girlNameY;
        this.girlNameFont = girlNameFont;

        this.mndpTimeSize = mndpTimeSize;
        this.mndpTimeColor = mndpTimeColor;
        this.mndpTimeX = mndpTimeX;
        this.mndpTimeY = mndpTimeY;

        this.mrgTimeSize = mrgTimeSize;
        this.mrgTimeColor = mrgTimeColor;
        this.mrgTimeX = mrgTimeX;
        this.mrgTimeY = mrgTimeY;

        this.mrgDateSize = mrgDateSize;
        this.mrgDateColor = mrgDateColor;
        this.mrgDateX = mrgDateX;
        this.mrgDateY = mrgDateY;

        // Place is the only group, besides the two names, whose font survives construction.
        this.placeSize = placeSize;
        this.placeFont = placeFont;
        this.placeColor = placeColor;
        this.placeX = placeX;
        this.placeY = placeY;
    }
}
