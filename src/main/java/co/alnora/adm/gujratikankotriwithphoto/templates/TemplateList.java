/*
 * Builds a fixed table of 30 CardTemplate layouts, all with type 2, and publishes it through the
 * static templates field. Each constructor call allocates a new list and replaces the shared one.
 * The field is null until the first construction and afterwards reflects the bnSize, gnSize and
 * pSize passed most recently. Those three values only shift horizontal positions: each enters some
 * x as a base minus the value times a factor, while y values, sizes, colors and fonts are
 * constants. Entries are appended in a fixed order, so reordering the add calls changes which
 * index yields which layout.
 */
package co.alnora.adm.gujratikankotriwithphoto.templates;

import java.util.ArrayList;

public class TemplateList {

    /**
     * Shared by every instance. Reading it before any TemplateList is constructed yields null, and
     * each construction swaps in a new list rather than appending to the old one.
     */
    public static ArrayList<CardTemplate> templates ;

    /**
     * No parameter is checked. Zero leaves every computed x at its base value, and large values
     * can push an x below zero because nothing clamps the result.
     */
    public TemplateList(int bnSize, int gnSize, int pSize) {
        // A reference to the list taken before this call still sees the old entries, while the
        // static field now points to the new list.
        templates = new ArrayList<>();

        // Index 0: only the boy x moves. With bnSize 5 it is 240 - 110 = 130, while the girl stays
        // at 465 on the same y 359. With pSize 10 the place x is 360 - 90 = 270. All three time
        // and date items share y 575.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 240 - (bnSize*22), 359,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 465, 359,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 90, 575,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 295, 575,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 485, 575,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 360 - (pSize*9), 787,"fonts/guj_5.ttf"
        ));
        // Index 1: names use size 20, and the girl sits on a lower row (y 475) than the boy (y
        // 367). The boy x is 460 - bnSize*10, so bnSize 6 gives 400.
        templates.add(new CardTemplate(
                2,
                "boyname",  20, "#ffffff", 460 - (bnSize*10), 367,"fonts/guj_5.ttf",
                "girlname", 20, "#ffffff", 535, 475,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 400, 670,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 72, 855,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 510, 855,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 360-(pSize*10), 950,"fonts/guj_5.ttf"
        ));
        // Index 2: the boy x is 130 - bnSize*10, which falls below zero once bnSize exceeds 13.
        // The time and date items stack at y 565, 755 and 945.
        templates.add(new CardTemplate(
                2,
                "boyname",  20, "#F26232", 130 - (bnSize*10), 330,"fonts/guj_5.ttf",
                "girlname", 20, "#F26232", 325, 435,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#F26232", 55, 565,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#F26232", 235, 755,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#F26232", 55, 945,"engfonts/vst_face0.ttf",
                "Place",    16, "#F26232", 575 - (pSize*9), 1100,"fonts/guj_5.ttf"
        ));
        // Index 3: the only entry whose names and place use fonts/guj_6.ttf. "Mndp_Time" sits at
        // the right (x 565) and "Mrg_Time" at the left (x 25) on one row, with the date below at y
        // 865.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#FF0101", 290 - (bnSize*22), 270,"fonts/guj_6.ttf",
                "girlname", 22, "#FF0101", 420, 270,"fonts/guj_6.ttf",
                "Mndp_Time",15, "#FF0101", 565, 820,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#FF0101", 25, 820,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#FF0101", 290, 865,"engfonts/vst_face0.ttf",
                "Place",    16, "#FF0101", 360 - (pSize*10), 1055,"fonts/guj_6.ttf"
        ));
        // Index 4: the first entry where gnSize is used. Both names share base 430 and factor 10,
        // so bnSize 4 and gnSize 6 give x values of 390 and 370, and equal values line the names
        // up.
        templates.add(new CardTemplate(
                2,
                "boyname",  20, "#ffffff", 430 - (bnSize*10), 390,"fonts/guj_5.ttf",
                "girlname", 20, "#ffffff", 430 - (gnSize*10), 513,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 220, 705,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 400, 865,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff",  75, 865,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 285 - (pSize*10), 1035,"fonts/guj_5.ttf"
        ));
        // Index 5: the boy factor is 24 on base 235, so bnSize 10 gives -5. The date sits slightly
        // lower (y 745) than the two times (y 720).
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#FF0090", 235 - (bnSize*24), 536,"fonts/guj_5.ttf",
                "girlname", 22, "#FF0090", 480, 536,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#FF0090", 95, 720,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#FF0090", 500, 720,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#FF0090", 294, 745,"engfonts/vst_face0.ttf",
                "Place",    16, "#FF0090", 250 - (pSize*12), 1035,"fonts/guj_5.ttf"
        ));
        // Index 6: both names use 510 minus the value times 15, on rows 450 and 633. All three
        // time and date items share y 935, with the date in the middle at x 292.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 510 - (bnSize*15), 450,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 510 - (gnSize*15), 633,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 55, 935,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 525, 935,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 292, 935,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 360 - (pSize*12), 1145,"fonts/guj_5.ttf"
        ));
        // Index 7: names use base 558 and factor 11. Here the time and date items take a different
        // color string from the names and place.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 558 - (bnSize*11), 450,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 558 - (gnSize*11), 658,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#3703FF",  55, 973,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#3703FF", 525, 973,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#3703FF", 290, 973,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 360 - (pSize*12), 1140,"fonts/guj_5.ttf"
        ));
        // Index 8: "Mndp_Time" is placed at x 15. The place x is 225 - pSize*12, so pSize 10 gives
        // 105.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ADFF2B", 235 - (bnSize*24), 470,"fonts/guj_5.ttf",
                "girlname", 22, "#ADFF2B", 480, 470,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ADFF2B",  15, 640,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ADFF2B", 565, 640,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ADFF2B", 290, 640,"engfonts/vst_face0.ttf",
                "Place",    16, "#ADFF2B", 225 - (pSize*12), 910,"fonts/guj_5.ttf"
        ));
        // Index 9: names use base 533 and factor 11. The three time and date items step down
        // through y 835, 900 and 1005 at different x values.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#0092A0", 533 - (bnSize*11), 450,"fonts/guj_5.ttf",
                "girlname", 22, "#0092A0", 533 - (gnSize*11), 575,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#0092A0", 310, 835,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#0092A0", 535, 900,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#0092A0", 325, 1005,"engfonts/vst_face0.ttf",
                "Place",    16, "#0092A0", 505 - (pSize*12), 1180,"fonts/guj_5.ttf"
        ));
        // Index 10: the boy x is 230 - bnSize*24, so bnSize 9 gives 14 and bnSize 10 gives -10.
        // "Mrg_Time" sits lower (y 985) than the other two (y 935).
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#FE0302", 230 - (bnSize*24), 720,"fonts/guj_5.ttf",
                "girlname", 22, "#FE0302", 490, 720,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#FE0302", 87, 935,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#FE0302", 292, 985,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#FE0302", 490, 935,"engfonts/vst_face0.ttf",
                "Place",    16, "#FE0302", 365 - (pSize*10), 1130,"fonts/guj_5.ttf"
        ));
        // Index 11: neither name position depends on the parameters (x 25 and 235), so only the
        // place moves: 245 - pSize*8.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 25, 515,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 235, 610,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 55, 945,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 290, 945,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 520, 935,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 245 - (pSize*8), 1140,"fonts/guj_5.ttf"
        ));
        // Index 12: the time and date items sit near x 290 and stack at y 760, 885 and 1000. The
        // place uses base 360 with factor 8.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#393735", 230 - (bnSize*24), 520,"fonts/guj_5.ttf",
                "girlname", 22, "#393735", 480, 520,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#393735", 290, 760,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#393735", 290, 885,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#393735", 285, 1000,"engfonts/vst_face0.ttf",
                "Place",    16, "#393735", 360 - (pSize*8), 1135,"fonts/guj_5.ttf"
        ));
        // Index 13: the boy x is 350 - bnSize*24, so bnSize 5 gives 230, while the girl stays at
        // 560. The date is placed below the two times.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#9E6801", 350 - (bnSize*24), 605,"fonts/guj_5.ttf",
                "girlname", 22, "#9E6801", 560, 605,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#9E6801",  210, 830,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#9E6801",   560, 830,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#9E6801",    377, 920,"engfonts/vst_face0.ttf",
                "Place",    16, "#9E6801",  440 - (pSize*8), 1100,"fonts/guj_5.ttf"
        ));
        // Index 14: the boy x is 215 - bnSize*24, which turns negative from bnSize 9 (215 - 216 =
        // -1).
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 215 - (bnSize*24), 330,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 500, 330,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 70, 900,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 515, 900,"engfonts/vst_face0.ttf",
                "MrgDate",    15, "#ffffff", 295, 900,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 360 - (pSize*8), 1090,"fonts/guj_5.ttf"
        ));
        // Index 15: names use one color string, while the time, date and place items use another.
        // Names share base 505 and factor 11.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#5712F2", 505 - (bnSize*11), 445,"fonts/guj_5.ttf",
                "girlname", 22, "#5712F2", 505 - (gnSize*11), 625,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#E0015A", 45, 905,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#E0015A", 545, 905,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#E0015A", 285, 905,"engfonts/vst_face0.ttf",
                "Place",    16, "#E0015A", 360 - (pSize*8), 1045,"fonts/guj_5.ttf"
        ));
        // Index 16: both name positions are fixed. The time and date positions match index 15
        // exactly, and only the place differs in color from the rest.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#EE1C44", 45, 455,"fonts/guj_5.ttf",
                "girlname", 22, "#EE1C44", 200, 710,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#EE1C44", 45, 905,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#EE1C44", 545, 905,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#EE1C44", 285, 905,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 355 - (pSize*8), 1075,"fonts/guj_5.ttf"
        ));
        // Index 17: names use size 20 and the boy x is 150 - bnSize*20, so bnSize 7 gives 10 and
        // bnSize 8 gives -10. "Mrg_Time" drops to y 1020.
        templates.add(new CardTemplate(
                2,
                "boyname",  20, "#EE1C44", 150 - (bnSize*20), 415,"fonts/guj_5.ttf",
                "girlname", 20, "#EE1C44", 350, 415,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#EE1C44",   38, 900,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#EE1C44", 180, 1020,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#EE1C44",  315, 900,"engfonts/vst_face0.ttf",
                "Place",    16, "#EE1C44",  245 - (pSize*8), 1150,"fonts/guj_5.ttf"
        ));
        // Index 18: the boy x uses the same formula as index 3 (290 - bnSize*22) but on row 695.
        // The place is 215 - pSize*8.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 290 - (bnSize*22), 695,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 430, 695,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 65, 910,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 510, 910,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 285, 910,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 215 - (pSize*8), 1155,"fonts/guj_5.ttf"
        ));
        // Index 19: this entry has the smallest y values in the list, with the times and date at
        // 465 and the place at 650.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 280 - (bnSize*22), 260,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 435, 260,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 65, 465,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 510, 465,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 285, 465,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 355 - (pSize*8), 650,"fonts/guj_5.ttf"
        ));
        // Index 20: "Mrg_Time" sits on its own row (y 840), below "Mndp_Time" and the date (y
        // 655).
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#4F8611", 220 - (bnSize*22), 425,"fonts/guj_5.ttf",
                "girlname", 22, "#4F8611", 490, 425,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#4F8611", 330, 655,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#4F8611", 430, 840,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#4F8611", 523, 655,"engfonts/vst_face0.ttf",
                "Place",    16, "#4F8611", 285 - (pSize*8), 1080,"fonts/guj_5.ttf"
        ));
        // Index 21: follows the pattern of index 20 with other numbers. With pSize 10 the place x
        // is 505 - 80 = 425.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 300 - (bnSize*22), 425,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 420, 425,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 345, 620,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 435, 780,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 540, 620,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 505 - (pSize*8), 930,"fonts/guj_5.ttf"
        ));
        // Index 22: the date (y 935) sits below the two times (y 865), centred at x 288.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 220 - (bnSize*22), 725,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 500, 725,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 80, 865,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 505, 865,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 288, 935,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 353 - (pSize*8), 1070,"fonts/guj_5.ttf"
        ));
        // Index 23: only the names take a non-white color string. The time and date items share y
        // 975.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#12295B", 305 - (bnSize*22), 270,"fonts/guj_5.ttf",
                "girlname", 22, "#12295B", 410, 270,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 45, 975,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 535, 975,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 290, 975,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 353 - (pSize*8), 1150,"fonts/guj_5.ttf"
        ));
        // Index 24: the name positions are identical to index 25, and the two entries differ only
        // in the time, date and place values.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 300 - (bnSize*22), 350,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 415, 350,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 35, 940,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 540, 940,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 290, 940,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 355 - (pSize*8), 1175,"fonts/guj_5.ttf"
        ));
        // Index 25: the time and date items share x 470 and stack at y 600, 748 and 888. The place
        // uses base 535.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 300 - (bnSize*22), 350,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 415, 350,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 470, 600,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 470, 748,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 470, 888,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 535 - (pSize*8), 1010,"fonts/guj_5.ttf"
        ));
        // Index 26: the last entry using gnSize. Both names use 510 minus the value times 11, so
        // bnSize and gnSize of 6 each put both names at x 444.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#691B40", 510 - (bnSize*11), 265,"fonts/guj_5.ttf",
                "girlname", 22, "#691B40", 510 - (gnSize*11), 385,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#691B40",  52, 685,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#691B40", 290, 685,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#691B40", 528, 685,"engfonts/vst_face0.ttf",
                "Place",    16, "#691B40", 352 - (pSize*8), 930,"fonts/guj_5.ttf"
        ));
        // Index 27: both name x values are constants (165 and 535), so bnSize has no effect here.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#371917",  165,  310,"fonts/guj_5.ttf",
                "girlname", 22, "#371917",  535, 310,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#371917",  455, 550,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#371917", 105, 730,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#371917", 460, 730,"engfonts/vst_face0.ttf",
                "Place",    16, "#371917", 352 - (pSize*8), 905,"fonts/guj_5.ttf"
        ));
        // Index 28: the boy x is 235 - bnSize*22, so bnSize 5 gives 125. The place (y 1140) is far
        // below the time row (y 505).
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#413C42", 235 - (bnSize*22), 300,"fonts/guj_5.ttf",
                "girlname", 22, "#413C42", 485, 300,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#413C42",  75, 505,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#413C42", 295, 505,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#413C42", 507, 505,"engfonts/vst_face0.ttf",
                "Place",    16, "#413C42", 352 - (pSize*8), 1140,"fonts/guj_5.ttf"
        ));
        // Index 29, the last entry: the boy x is 140 - bnSize*22, so bnSize 6 gives 8 and bnSize 7
        // gives -14.
        templates.add(new CardTemplate(
                2,
                "boyname",  22, "#ffffff", 140 - (bnSize*22), 310,"fonts/guj_5.ttf",
                "girlname", 22, "#ffffff", 310, 310,"fonts/guj_5.ttf",
                "Mndp_Time",15, "#ffffff", 160, 595,"engfonts/vst_face0.ttf",
                "Mrg_Time", 15, "#ffffff", 50, 750,"engfonts/vst_face0.ttf",
                "MrgDate",  15, "#ffffff", 275, 750,"engfonts/vst_face0.ttf",
                "Place",    16, "#ffffff", 225 - (pSize*8), 920,"fonts/guj_5.ttf"
        ));

    }


}
