/*
 * Runs a jigsaw puzzle applet: a background thread loads the picture named by the applet
 * parameters, cuts it into 48 shaped pieces from per-piece span tables, turns most of them by
 * random quarter turns and deals them into shuffled tray slots. The mouse handlers only record the
 * pointer, the selected piece, the drag flag and button actions, then request a repaint. paint
 * draws the whole frame into an off-screen buffer and also decides whether a released piece lands,
 * so placement is checked on the paint pass that follows a release. The datpuz table is the state
 * shared by cutting, rotating, drawing and placement, and modus holds off input and board drawing
 * until Initialize has finished.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

// Puzzle applet: loads the picture, cuts it into pieces, paints the board and handles mouse input.
/**
 * Extends Applet and declares itself a Runnable and a mouse and mouse-motion listener. The two
 * tables are instance fields, so each instance allocates and fills its own copy in the constructor
 * rather than sharing one static set.
 */
public class puz48l extends Applet implements Runnable, MouseListener, MouseMotionListener {

    /**
     * Loader thread; run keeps idling only while this field is non-null, so stop ends that thread
     * by clearing it.
     */
    Thread mStartup;
    String mImageName;
    String parameter, fehler = "", urlhome = "", urlend = "", soundpast = "", soundpastnicht = "", soundfertig = "";
    Image vorlage, puzzle, rahmen, vor, zur, drehen, ja, nein, home, soundon, soundoff, door;
    Graphics offGraphics;
    Image offImage;
    /**
     * akuteil holds the selected piece index, with 256 meaning none selected; gesetzt counts
     * placed pieces and starts at 1 because Initialize pre-places one piece (teil1); zeigteil is
     * the first tray slot shown (0, 16 or 32); mhalten is 1 while dragging; gut is the drop result
     * (0 none, 1 fitted, 2 rejected).
     */
    int npuz = 48, startx = 44, starty = 41, gesetzt = 1, x, y, bbreite, bhoehe, akuteil = 256, col, zeigteil, mhalten, gut, teil1;
    int epixels[], mpixels[], tpixels[];
    /**
     * modus is 2 while loading, 1 once ready and 0 after an interrupted load; laut is the current
     * sound switch, psound whether sound may be used at all; endsound makes the completion sound
     * play once.
     */
    int sound = 1, modus = 2, endsound, sehen = 1, smil = 1, laut = 1, psound = 1;
/*
 * Fills two tables for 48 pieces when the applet object is constructed. datpuz gives each piece a
 * fixed record of eight ints. puz gives each piece a byte stream of row spans whose length varies
 * from piece to piece. Both tables are indexed 0 to 47 and are written once, in index order, and
 * nothing in the constructor reads them back, so any later reader depends on construction having
 * finished. Every slot the constructor leaves unassigned keeps Java's default 0, and the tables
 * rely on that both for unused record fields and for every span that starts at position 0.
 */
 /**
  * One eight-int record per piece, zero-filled at allocation, so any field the constructor leaves
  * unset reads as 0. Fields 0, 3 and 4 are set for all 48 rows. Field 7 is 256 for every row.
  * Fields 5 and 6 are never assigned and stay 0. Field 1 is left 0 for rows 0, 8, 16, 24, 32 and
  * 40, and field 2 is left 0 for rows 0 through 7.
  */
 int[][] datpuz = new int[48][8];
 // row spans of each piece as start/end pairs; 127 adds another span to the previous row
 byte[][] puz = new byte[48][];
    /**
     * Piece images, indexed like datpuz; rotation replaces an entry with a new turned image.
     */
    Image teil[] = new Image[48];

/**
 * Runs two phases in a fixed order: all 48 datpuz records first, then the 48 puz arrays, each
 * created with new byte[n] just before its values are stored. Storing into a piece before its
 * allocation would hit a null slot and throw. The sizes n are literals, so writing past n-1
 * without enlarging the allocation throws ArrayIndexOutOfBoundsException at construction time.
 */
 // The stores are split over five methods: as one method they pass javac's 64 KB limit.
public puz48l()
 {
   fillDatpuz();
   fillPuz0to11();
   fillPuz12to23();
   fillPuz24to35();
   fillPuz36to47();
 }

 private void fillDatpuz()
 {
   // Rows 0 to 7 form the first group of eight, and none of them sets field 2, so it stays 0 for
   // the whole group. Row 0 also leaves field 1 at 0, writing only fields 0, 3, 4 and 7.
   datpuz[0][0]=60;datpuz[0][3]=55;datpuz[0][4]=52;datpuz[0][7]=256;
   // From row 1 on, field 1 rises across the group: 41, 68, 104, 161, 201, 225 and 281 for rows 1
   // to 7. Field 0 stays between 57 and 67 in this group.
   datpuz[1][0]=63;datpuz[1][1]=41;datpuz[1][3]=39;datpuz[1][4]=39;datpuz[1][7]=256;
   datpuz[2][0]=65;datpuz[2][1]=68;datpuz[2][3]=52;datpuz[2][4]=51;datpuz[2][7]=256;
   datpuz[3][0]=67;datpuz[3][1]=104;datpuz[3][3]=71;datpuz[3][4]=52;datpuz[3][7]=256;
   datpuz[4][0]=64;datpuz[4][1]=161;datpuz[4][3]=55;datpuz[4][4]=39;datpuz[4][7]=256;

   datpuz[5][0]=63;datpuz[5][1]=201;datpuz[5][3]=39;datpuz[5][4]=52;datpuz[5][7]=256;
   datpuz[6][0]=65;datpuz[6][1]=225;datpuz[6][3]=72;datpuz[6][4]=39;datpuz[6][7]=256;
   datpuz[7][0]=57;datpuz[7][1]=281;datpuz[7][3]=39;datpuz[7][4]=39;datpuz[7][7]=256;

   // Row 8 opens the second group and, like row 0, leaves field 1 at 0. From here on field 2 is
   // written, and in rows 8 to 15 it stays between 24 and 39 (39, 28, 39, 39, 26, 39, 24, 26).
   datpuz[8][0]=71;datpuz[8][2]=39;datpuz[8][3]=53;datpuz[8][4]=38;datpuz[8][7]=256;

   // Fields 3 and 4 keep no fixed order relative to each other. Here they are 39 and 65, row 8 has
   // 53 and 38, and row 1 has 39 and 39.
   datpuz[9][0]=75;datpuz[9][1]=41;datpuz[9][2]=28;datpuz[9][3]=39;datpuz[9][4]=65;datpuz[9][7]=256;


   // Within every group of eight, field 1 strictly increases, from 0 in the group's first row to
   // between 267 and 281 in its last. In this group it is 41, 67, 105, 161, 186, 241 and 281 for
   // rows 9 to 15.
   datpuz[10][0]=75;datpuz[10][1]=67;datpuz[10][2]=39;datpuz[10][3]=53;datpuz[10][4]=38;datpuz[10][7]=256;
   datpuz[11][0]=79;datpuz[11][1]=105;datpuz[11][2]=39;datpuz[11][3]=69;datpuz[11][4]=38;datpuz[11][7]=256;
   datpuz[12][0]=73;datpuz[12][1]=161;datpuz[12][2]=26;datpuz[12][3]=39;datpuz[12][4]=63;datpuz[12][7]=256;
   datpuz[13][0]=79;datpuz[13][1]=186;datpuz[13][2]=39;datpuz[13][3]=68;datpuz[13][4]=38;datpuz[13][7]=256;

   datpuz[14][0]=78;datpuz[14][1]=241;datpuz[14][2]=24;datpuz[14][3]=53;datpuz[14][4]=66;datpuz[14][7]=256;

   datpuz[15][0]=70;datpuz[15][1]=281;datpuz[15][2]=26;datpuz[15][3]=39;datpuz[15][4]=51;datpuz[15][7]=256;
   // Row 16 starts the third group. Field 2 for rows 16 to 23 lies between 61 and 77 (63, 77, 64,
   // 61, 77, 62, 77, 64).
   datpuz[16][0]=72;datpuz[16][2]=63;datpuz[16][3]=54;datpuz[16][4]=52;datpuz[16][7]=256;

   datpuz[17][0]=75;datpuz[17][1]=41;datpuz[17][2]=77;datpuz[17][3]=39;datpuz[17][4]=50;datpuz[17][7]=256;
   datpuz[18][0]=72;datpuz[18][1]=66;datpuz[18][2]=64;datpuz[18][3]=54;datpuz[18][4]=63;datpuz[18][7]=256;

   datpuz[19][0]=78;datpuz[19][1]=106;datpuz[19][2]=61;datpuz[19][3]=54;datpuz[19][4]=54;datpuz[19][7]=256;
   datpuz[20][0]=74;datpuz[20][1]=143;datpuz[20][2]=77;datpuz[20][3]=71;datpuz[20][4]=38;datpuz[20][7]=256;
   datpuz[21][0]=76;datpuz[21][1]=201;datpuz[21][2]=62;datpuz[21][3]=39;datpuz[21][4]=65;datpuz[21][7]=256;
   datpuz[22][0]=76;datpuz[22][1]=228;datpuz[22][2]=77;datpuz[22][3]=65;datpuz[22][4]=38;datpuz[22][7]=256;

   datpuz[23][0]=69;datpuz[23][1]=281;datpuz[23][2]=64;datpuz[23][3]=39;datpuz[23][4]=63;datpuz[23][7]=256;

   // Row 24 starts the fourth group, with field 2 between 100 and 115 for rows 24 to 31. This is
   // the first group whose second row has a field 1 of 26 rather than 41.
   datpuz[24][0]=73;datpuz[24][2]=100;datpuz[24][3]=40;datpuz[24][4]=53;datpuz[24][7]=256;

   datpuz[25][0]=74;datpuz[25][1]=26;datpuz[25][2]=115;datpuz[25][3]=54;datpuz[25][4]=51;datpuz[25][7]=256;
   datpuz[26][0]=74;datpuz[26][1]=67;datpuz[26][2]=115;datpuz[26][3]=67;datpuz[26][4]=38;datpuz[26][7]=256;
   datpuz[27][0]=71;datpuz[27][1]=121;datpuz[27][2]=104;datpuz[27][3]=51;datpuz[27][4]=62;datpuz[27][7]=256;
   datpuz[28][0]=71;datpuz[28][1]=161;datpuz[28][2]=103;datpuz[28][3]=39;datpuz[28][4]=64;datpuz[28][7]=256;
   datpuz[29][0]=71;datpuz[29][1]=187;datpuz[29][2]=115;datpuz[29][3]=66;datpuz[29][4]=38;datpuz[29][7]=256;
   datpuz[30][0]=74;datpuz[30][1]=241;datpuz[30][2]=102;datpuz[30][3]=39;datpuz[30][4]=64;datpuz[30][7]=256;
   datpuz[31][0]=66;datpuz[31][1]=268;datpuz[31][2]=115;datpuz[31][3]=52;datpuz[31][4]=38;datpuz[31][7]=256;

   // Row 32 starts the fifth group, with field 2 between 138 and 153 for rows 32 to 39.
   datpuz[32][0]=70;datpuz[32][2]=139;datpuz[32][3]=40;datpuz[32][4]=65;datpuz[32][7]=256;

   datpuz[33][0]=73;datpuz[33][1]=26;datpuz[33][2]=153;datpuz[33][3]=54;datpuz[33][4]=50;datpuz[33][7]=256;
   datpuz[34][0]=77;datpuz[34][1]=68;datpuz[34][2]=138;datpuz[34][3]=66;datpuz[34][4]=67;datpuz[34][7]=256;
   datpuz[35][0]=70;datpuz[35][1]=121;datpuz[35][2]=153;datpuz[35][3]=39;datpuz[35][4]=38;datpuz[35][7]=256;
   datpuz[36][0]=72;datpuz[36][1]=148;datpuz[36][2]=153;datpuz[36][3]=65;datpuz[36][4]=38;datpuz[36][7]=256;
   datpuz[37][0]=73;datpuz[37][1]=201;datpuz[37][2]=140;datpuz[37][3]=39;datpuz[37][4]=64;datpuz[37][7]=256;
   datpuz[38][0]=72;datpuz[38][1]=229;datpuz[38][2]=153;datpuz[38][3]=63;datpuz[38][4]=38;datpuz[38][7]=256;
   datpuz[39][0]=66;datpuz[39][1]=281;datpuz[39][2]=142;datpuz[39][3]=39;datpuz[39][4]=63;datpuz[39][7]=256;

   // Row 40 starts the last group, with field 2 between 178 and 191. Field 0 drops here to 54
   // through 64, the lowest range of any group, and field 4 runs from 38 to 51.
   datpuz[40][0]=54;datpuz[40][2]=191;datpuz[40][3]=40;datpuz[40][4]=38;datpuz[40][7]=256;
   datpuz[41][0]=58;datpuz[41][1]=28;datpuz[41][2]=191;datpuz[41][3]=52;datpuz[41][4]=38;datpuz[41][7]=256;
   datpuz[42][0]=61;datpuz[42][1]=67;datpuz[42][2]=191;datpuz[42][3]=66;datpuz[42][4]=38;datpuz[42][7]=256;
   datpuz[43][0]=60;datpuz[43][1]=121;datpuz[43][2]=180;datpuz[43][3]=39;datpuz[43][4]=49;datpuz[43][7]=256;
   datpuz[44][0]=62;datpuz[44][1]=147;datpuz[44][2]=179;datpuz[44][3]=53;datpuz[44][4]=50;datpuz[44][7]=256;
   datpuz[45][0]=64;datpuz[45][1]=188;datpuz[45][2]=191;datpuz[45][3]=67;datpuz[45][4]=38;datpuz[45][7]=256;
   datpuz[46][0]=63;datpuz[46][1]=241;datpuz[46][2]=178;datpuz[46][3]=39;datpuz[46][4]=51;datpuz[46][7]=256;
   // Row 47 is the last record. Across all 48 rows, field 0 stays in 54..79, field 3 in 39..72 and
   // field 4 in 38..67.
   datpuz[47][0]=55;datpuz[47][1]=267;datpuz[47][2]=191;datpuz[47][3]=53;datpuz[47][4]=38;datpuz[47][7]=256;
 }

 private void fillPuz0to11()
 {

   // Entry 0 writes 127 values into a 129-slot array, so slots 127 and 128 stay 0. Every entry
   // below ends the same way, with exactly two zero slots after its last written value. Its first
   // twelve pairs, slots 0 to 23, all read (0, 40). Only the end of each pair is written, because
   // the start is the default 0.
   puz[0]=new byte[129];
   puz[0][1]=40;puz[0][3]=40;puz[0][5]=40;puz[0][7]=40;puz[0][9]=40;puz[0][11]=40;puz[0][13]=40;puz[0][15]=40;puz[0][17]=40;puz[0][19]=40;puz[0][21]=40;puz[0][23]=40;
          // The 127 in slot 24 follows the twelfth pair, so that row also gets the span 48–53. The
          // three slots this uses push the next pair to slots 27 and 28, which is why the next end
          // sits at an even slot instead of an odd one.
          puz[0][24]=127;puz[0][25]=48;puz[0][26]=53;
   // Slots 27 to 36 alternate a pair and a triple: (0, 41) with 47–54, then (0, 42) with 46–55.
   // The first span grows by one each row while the extra span widens by one on each side.
   puz[0][28]=41;
          puz[0][29]=127;puz[0][30]=47;puz[0][31]=54;
   puz[0][33]=42;
          puz[0][34]=127;puz[0][35]=46;puz[0][36]=55;
   // Seven rows of (0, 55) fill slots 37 to 50, with ends now at even slots after the three
   // triples. Edits must therefore follow the sequence of pairs and triples, not a fixed odd or
   // even position. Slot 51 is never written, so the pair at 51 and 52 reads (0, 40).
   puz[0][38]=55;puz[0][40]=55;puz[0][42]=55;puz[0][44]=55;puz[0][46]=55;puz[0][48]=55;puz[0][50]=55;puz[0][52]=40;
          puz[0][53]=127;puz[0][54]=44;puz[0][55]=55;
   // These rows keep the first span at 0–40 while the extension narrows by one on each side:
   // 44–55, 45–54, 46–53 and 47–52, starting at slots 53, 58, 63 and 68.
   puz[0][57]=40;
          puz[0][58]=127;puz[0][59]=45;puz[0][60]=54;
   puz[0][62]=40;
          puz[0][63]=127;puz[0][64]=46;puz[0][65]=53;
   puz[0][67]=40;
          puz[0][68]=127;puz[0][69]=47;puz[0][70]=52;

   // Fourteen rows of (0, 40) fill slots 71 to 98, with only their even end slots written.
   puz[0][72]=40;puz[0][74]=40;puz[0][76]=40;puz[0][78]=40;puz[0][80]=40;puz[0][82]=40;puz[0][84]=40;puz[0][86]=40;puz[0][88]=40;puz[0][90]=40;puz[0][92]=40;puz[0][94]=40;puz[0][96]=40;puz[0][98]=40;
   // From slot 99 every start is written explicitly because none is 0. There are fourteen pairs
   // through slot 126, such as (10, 25) at slots 99 and 100, and none of them carries a 127.
   puz[0][99]=10;puz[0][100]=25;puz[0][101]=11;puz[0][102]=24;puz[0][103]=12;puz[0][104]=23;puz[0][105]=13;puz[0][106]=23;puz[0][107]=14;puz[0][108]=22;puz[0][109]=14;
          puz[0][110]=23;puz[0][111]=13;puz[0][112]=24;puz[0][113]=13;puz[0][114]=24;puz[0][115]=12;puz[0][116]=25;puz[0][117]=11;
          puz[0][118]=26;puz[0][119]=10;
          puz[0][120]=26;puz[0][121]=10;puz[0][122]=26;puz[0][123]=10;puz[0][124]=26;puz[0][125]=11;puz[0][126]=25;

   // Entry 1 has 152 slots, last written at 149. It opens with eleven (0, 39) rows in slots 0 to
   // 21. Slots 22 and 23 then read (0, 6), and the triple at 24 to 26 adds 13–39 to that row.
   puz[1]=new byte[152];
   puz[1][1]=39;puz[1][3]=39;puz[1][5]=39;puz[1][7]=39;puz[1][9]=39;puz[1][11]=39;puz[1][13]=39;puz[1][15]=39;puz[1][17]=39;puz[1][19]=39;puz[1][21]=39;puz[1][23]=6;
          // Slot 27 holds the start 1 of a new pair, (1, 5). That row then takes two 127 triples
          // in succession, 14–29 at slots 29 to 31 and 32–39 at slots 32 to 34. One row may chain
          // any number of triples before the next pair begins.
          puz[1][24]=127;puz[1][25]=13;puz[1][26]=39;puz[1][27]=1;
          puz[1][28]=5;puz[1][29]=127;puz[1][30]=14;puz[1][31]=29;
          puz[1][32]=127;puz[1][33]=32;puz[1][34]=39;puz[1][35]=2;
          // Slots 35 to 42 repeat the three-span shape with (2, 4), 14–28 and 33–39. Slots 43 to
          // 47 give (15, 27) with a single extension, 34–38.
          puz[1][36]=4;puz[1][37]=127;puz[1][38]=14;puz[1][39]=28;
          puz[1][40]=127;puz[1][41]=33;puz[1][42]=39;puz[1][43]=15;
          puz[1][44]=27;puz[1][45]=127;puz[1][46]=34;puz[1][47]=38;

   // Slots 48 to 57 are five single-span rows starting at 15, with ends 27, 26, 26, 26 and 27. The
   // 127 at slot 58 then gives the fifth of them the extra span 35–38.
   puz[1][48]=15;puz[1][49]=27;puz[1][50]=15;puz[1][51]=26;puz[1][52]=15;puz[1][53]=26;puz[1][54]=15;puz[1][55]=26;puz[1][56]=15;puz[1][57]=27;puz[1][58]=127;puz[1][59]=35;
   puz[1][60]=38;
          puz[1][61]=15;puz[1][62]=27;puz[1][63]=127;puz[1][64]=34;puz[1][65]=39;
   // Slot 66 is left unwritten, so the pair at 66 and 67 is (0, 3), followed by two extensions,
   // 15–28 and 33–39. Slots 74 to 78 and 79 to 83 follow with one extension each: (0, 3) plus
   // 14–39, and (0, 4) plus 13–39.
   puz[1][67]=3;
          puz[1][68]=127;puz[1][69]=15;puz[1][70]=28;puz[1][71]=127;puz[1][72]=33;puz[1][73]=39;
   puz[1][75]=3;puz[1][76]=127;puz[1][77]=14;puz[1][78]=39;
   puz[1][80]=4;
          puz[1][81]=127;puz[1][82]=13;puz[1][83]=39;
   puz[1][85]=5;
          puz[1][86]=127;puz[1][87]=12;puz[1][88]=39;
   // Slots 89 to 94 are three full (0, 39) rows. From slot 95 each row is a pair (0, e) plus one
   // extension ending at 39. The values of e are 18, 17, 17, 18, 19, 20, 20, 20, 20, 20, 19, and
   // the extension starts are 28, 29, 29, 28, 27, 26, 25, 25, 25, 25, 26.
   puz[1][90]=39;puz[1][92]=39;puz[1][94]=39;puz[1][96]=18;
          puz[1][97]=127;puz[1][98]=28;puz[1][99]=39;
   puz[1][101]=17;
          puz[1][102]=127;puz[1][103]=29;puz[1][104]=39;
   puz[1][106]=17;
          puz[1][107]=127;puz[1][108]=29;puz[1][109]=39;
   puz[1][111]=18;
          puz[1][112]=127;puz[1][113]=28;puz[1][114]=39;
   puz[1][116]=19;
          puz[1][117]=127;puz[1][118]=27;puz[1][119]=39;
   puz[1][121]=20;
          puz[1][122]=127;puz[1][123]=26;puz[1][124]=39;
   puz[1][126]=20;
          puz[1][127]=127;puz[1][128]=25;puz[1][129]=39;
   puz[1][131]=20;
          puz[1][132]=127;puz[1][133]=25;puz[1][134]=39;
   puz[1][136]=20;
          puz[1][137]=127;puz[1][138]=25;puz[1][139]=39;
   puz[1][141]=20;
          puz[1][142]=127;puz[1][143]=25;puz[1][144]=39;
   puz[1][146]=19;
          puz[1][147]=127;puz[1][148]=26;puz[1][149]=39;

   // Entry 2 has 146 slots, last written at 143, and writes every start explicitly in its first
   // block. Slots 0 to 23 are twelve (13, 52) rows, so nothing there relies on the zero default.
   puz[2]=new byte[146];
   puz[2][0]=13;puz[2][1]=52;puz[2][2]=13;puz[2][3]=52;puz[2][4]=13;puz[2][5]=52;puz[2][6]=13;puz[2][7]=52;puz[2][8]=13;puz[2][9]=52;puz[2][10]=13;puz[2][11]=52;puz[2][12]=13;puz[2][13]=52;puz[2][14]=13;puz[2][15]=52;puz[2][16]=13;puz[2][17]=52;puz[2][18]=13;puz[2][19]=52;puz[2][20]=13;puz[2][21]=52;puz[2][22]=13;puz[2][23]=52;
   // Slots 24 to 31 form one row of three spans: (3, 4), 13–38 and 42–52. The next two rows repeat
   // the shape with the outer spans spreading: (2, 5) with 13–37 and 43–52, then (1, 6) with 12–36
   // and 44–51.
   puz[2][24]=3;puz[2][25]=4;puz[2][26]=127;puz[2][27]=13;
          puz[2][28]=38;puz[2][29]=127;puz[2][30]=42;puz[2][31]=52;
   puz[2][32]=2;puz[2][33]=5;puz[2][34]=127;puz[2][35]=13;
          puz[2][36]=37;puz[2][37]=127;puz[2][38]=43;puz[2][39]=52;
   puz[2][40]=1;puz[2][41]=6;puz[2][42]=127;puz[2][43]=12;
          puz[2][44]=36;puz[2][45]=127;puz[2][46]=44;puz[2][47]=51;
   // Slots 48 to 52 are (1, 35) with the extension 45–50. Slots 53, 55, 57 and 59 are never
   // written, so the following pairs read (0, 35) three times and then (0, 7). The (0, 7) row
   // takes the extension 12–35 at slots 61 to 63.
   puz[2][48]=1;puz[2][49]=35;puz[2][50]=127;puz[2][51]=45;
   puz[2][52]=50;
   puz[2][54]=35;
   puz[2][56]=35;
   puz[2][58]=35;
   puz[2][60]=7;puz[2][61]=127;puz[2][62]=12;puz[2][63]=35;
   // Slots 64 to 68 are (1, 6) plus 13–35. Slots 69 to 76 are (2, 5) plus two extensions, 13–35
   // and 45–50.
   puz[2][64]=1;puz[2][65]=6;puz[2][66]=127;puz[2][67]=13;
          puz[2][68]=35;puz[2][69]=2;puz[2][70]=5;puz[2][71]=127;puz[2][72]=13;
          puz[2][73]=35;puz[2][74]=127;puz[2][75]=45;puz[2][76]=50;
   // Three rows follow with first spans (13, 35), (13, 36) and (13, 38), while their extensions
   // widen leftward: 44–51, 43–52 and 41–52.
   puz[2][77]=13;puz[2][78]=35;puz[2][79]=127;puz[2][80]=44;puz[2][81]=51;
   puz[2][82]=13;puz[2][83]=36;puz[2][84]=127;puz[2][85]=43;puz[2][86]=52;
   puz[2][87]=13;puz[2][88]=38;puz[2][89]=127;puz[2][90]=41;puz[2][91]=52;
   // Fourteen (13, 52) rows fill slots 92 to 119.
   puz[2][92]=13;puz[2][93]=52;puz[2][94]=13;puz[2][95]=52;puz[2][96]=13;puz[2][97]=52;puz[2][98]=13;puz[2][99]=52;puz[2][100]=13;puz[2][101]=52;puz[2][102]=13;puz[2][103]=52;puz[2][104]=13;puz[2][105]=52;puz[2][106]=13;puz[2][107]=52;puz[2][108]=13;puz[2][109]=52;puz[2][110]=13;puz[2][111]=52;puz[2][112]=13;puz[2][113]=52;puz[2][114]=13;puz[2][115]=52;puz[2][116]=13;puz[2][117]=52;puz[2][118]=13;puz[2][119]=52;
   // The last twelve rows, slots 120 to 143, have explicit starts of 26 to 30 and ends of 37 to
   // 39, and none is extended.
   puz[2][120]=30;puz[2][121]=39;
   puz[2][122]=29;puz[2][123]=38;
   puz[2][124]=28;puz[2][125]=37;
   puz[2][126]=27;puz[2][127]=37;
   puz[2][128]=26;puz[2][129]=37;
   puz[2][130]=26;puz[2][131]=38;
   puz[2][132]=26;puz[2][133]=39;
   puz[2][134]=26;puz[2][135]=39;
   puz[2][136]=27;puz[2][137]=39;
   puz[2][138]=28;puz[2][139]=39;
   puz[2][140]=29;puz[2][141]=38;
   puz[2][142]=30;puz[2][143]=37;

   // Entry 3 has 150 slots, last written at 147, and reaches 71. It opens with twelve explicit
   // (17, 56) rows at slots 0 to 23.
   puz[3]=new byte[150];
   puz[3][0]=17;puz[3][1]=56;puz[3][2]=17;puz[3][3]=56;puz[3][4]=17;puz[3][5]=56;puz[3][6]=17;puz[3][7]=56;puz[3][8]=17;puz[3][9]=56;puz[3][10]=17;puz[3][11]=56;puz[3][12]=17;puz[3][13]=56;puz[3][14]=17;puz[3][15]=56;puz[3][16]=17;puz[3][17]=56;puz[3][18]=17;puz[3][19]=56;puz[3][20]=17;puz[3][21]=56;puz[3][22]=17;puz[3][23]=56;
   // Three three-span rows follow: (3, 5) with 17–56 and 65–69, then (2, 6) with 17–56 and 64–70,
   // then (1, 7) with 16–56 and 63–71.
   puz[3][24]=3;puz[3][25]=5;puz[3][26]=127;puz[3][27]=17;
          puz[3][28]=56;puz[3][29]=127;puz[3][30]=65;puz[3][31]=69;
   puz[3][32]=2;puz[3][33]=6;puz[3][34]=127;puz[3][35]=17;
          puz[3][36]=56;puz[3][37]=127;puz[3][38]=64;puz[3][39]=70;
   puz[3][40]=1;puz[3][41]=7;puz[3][42]=127;puz[3][43]=16;
          puz[3][44]=56;puz[3][45]=127;puz[3][46]=63;puz[3][47]=71;
   // Slot 48 is not written, so the row at slots 48 and 49 reads (0, 8), followed by the
   // extensions 15–58 and 62–71. Slots 56 to 65 then hold five rows of (0, 71), the widest rows in
   // this entry.
   puz[3][49]=8;puz[3][50]=127;puz[3][51]=15;puz[3][52]=58;puz[3][53]=127;puz[3][54]=62;puz[3][55]=71;
   puz[3][57]=71;
   puz[3][59]=71;
   puz[3][61]=71;
   puz[3][63]=71;
   puz[3][65]=71;
   // The rows close again in reverse order: (0, 8) plus 15–71, (0, 7) plus 16–70, (1, 6) plus
   // 17–69, and then (3, 4) with 17–56 and 58–68.
   puz[3][67]=8;puz[3][68]=127;puz[3][69]=15;puz[3][70]=71;
   puz[3][72]=7;puz[3][73]=127;puz[3][74]=16;puz[3][75]=70;
   puz[3][76]=1;puz[3][77]=6;puz[3][78]=127;puz[3][79]=17;
          puz[3][80]=69;puz[3][81]=3;puz[3][82]=4;puz[3][83]=127;puz[3][84]=17;
          puz[3][85]=56;puz[3][86]=127;puz[3][87]=58;puz[3][88]=68;
   // Slots 89 to 93 are (17, 56) with the extension 59–66, followed by thirteen plain (17, 56)
   // rows up to slot 119.
   puz[3][89]=17;puz[3][90]=56;puz[3][91]=127;puz[3][92]=59;puz[3][93]=66;
   puz[3][94]=17;puz[3][95]=56;puz[3][96]=17;puz[3][97]=56;puz[3][98]=17;puz[3][99]=56;puz[3][100]=17;puz[3][101]=56;puz[3][102]=17;puz[3][103]=56;puz[3][104]=17;puz[3][105]=56;puz[3][106]=17;puz[3][107]=56;puz[3][108]=17;puz[3][109]=56;puz[3][110]=17;puz[3][111]=56;puz[3][112]=17;puz[3][113]=56;puz[3][114]=17;puz[3][115]=56;puz[3][116]=17;puz[3][117]=56;puz[3][118]=17;puz[3][119]=56;
   // Fourteen explicit pairs fill slots 120 to 147, with starts of 31 to 34 and ends of 41 to 44.
   puz[3][120]=33;puz[3][121]=43;
   puz[3][122]=34;puz[3][123]=42;
   puz[3][124]=34;puz[3][125]=42;
   puz[3][126]=34;puz[3][127]=41;
   puz[3][128]=33;puz[3][129]=41;
   puz[3][130]=32;puz[3][131]=42;
   puz[3][132]=31;puz[3][133]=43;
   puz[3][134]=31;puz[3][135]=43;
   puz[3][136]=31;puz[3][137]=44;
   puz[3][138]=31;puz[3][139]=44;
   puz[3][140]=31;puz[3][141]=44;
   puz[3][142]=32;puz[3][143]=44;
   puz[3][144]=33;puz[3][145]=43;
   puz[3][146]=34;puz[3][147]=42;

   // Entry 4 has 155 slots, last written at 152. Twelve (0, 39) rows fill slots 0 to 23 with only
   // their ends written. Slots 24 to 28 then give (0, 7) plus 13–40.
   puz[4]=new byte[155];
   puz[4][1]=39;puz[4][3]=39;puz[4][5]=39;puz[4][7]=39;puz[4][9]=39;puz[4][11]=39;puz[4][13]=39;puz[4][15]=39;puz[4][17]=39;puz[4][19]=39;puz[4][21]=39;puz[4][23]=39;
   puz[4][25]=7;puz[4][26]=127;puz[4][27]=13;puz[4][28]=40;
   // Slots 29 to 36 form a three-span row: (0, 6), 14–41 and 47–51. Slot 29 being unwritten is
   // what makes its start 0. Next comes (0, 5) plus 15–52.
   puz[4][30]=6;puz[4][31]=127;puz[4][32]=14;puz[4][33]=41;
   puz[4][34]=127;puz[4][35]=47;puz[4][36]=51;
   puz[4][38]=5;puz[4][39]=127;puz[4][40]=15;puz[4][41]=52;

   // Slots 42 to 46 are (2, 4) plus 15–53. Slots 47 to 58 are six rows starting at 15 with ends
   // 54, 55, 55, 55, 55 and 42. The last of these, ending at 42, is the row that the 127 at slot
   // 59 extends with 45–55.
   puz[4][42]=2;puz[4][43]=4;puz[4][44]=127;puz[4][45]=15;puz[4][46]=53;
   puz[4][47]=15;puz[4][48]=54;puz[4][49]=15;puz[4][50]=55;puz[4][51]=15;puz[4][52]=55;puz[4][53]=15;puz[4][54]=55;puz[4][55]=15;puz[4][56]=55;puz[4][57]=15;puz[4][58]=42;
   puz[4][59]=127;puz[4][60]=45;puz[4][61]=55;
   // Two rows follow with start 14 then 13 and ends 41 then 40, extended with 46–55 and 47–55.
   puz[4][62]=14;puz[4][63]=41;puz[4][64]=127;puz[4][65]=46;puz[4][66]=55;
   puz[4][67]=13;puz[4][68]=40;puz[4][69]=127;puz[4][70]=47;puz[4][71]=55;
   // Slots 72 to 87 hold two three-span rows whose first span is (0, 1), because slots 72 and 80
   // are unwritten. They are 0–1, 12–39, 48–54 and 0–1, 10–39, 49–53.
   puz[4][73]=1;puz[4][74]=127;puz[4][75]=12;puz[4][76]=39;puz[4][77]=127;puz[4][78]=48;puz[4][79]=54;
   puz[4][81]=1;puz[4][82]=127;puz[4][83]=10;puz[4][84]=39;puz[4][85]=127;puz[4][86]=49;puz[4][87]=53;
   // From slot 88 to the end, every row is (0, e) plus one extension ending at 39. There are
   // thirteen such rows, with e running 21 down to 15, up to 17 and back to 16.
   puz[4][89]=21;puz[4][90]=127;puz[4][91]=26;puz[4][92]=39;
   puz[4][94]=20;puz[4][95]=127;puz[4][96]=27;puz[4][97]=39;
   puz[4][99]=19;puz[4][100]=127;puz[4][101]=28;puz[4][102]=39;
   puz[4][104]=18;puz[4][105]=127;puz[4][106]=28;puz[4][107]=39;
   puz[4][109]=17;puz[4][110]=127;puz[4][111]=27;puz[4][112]=39;
   puz[4][114]=16;puz[4][115]=127;puz[4][116]=27;puz[4][117]=39;
   puz[4][119]=15;puz[4][120]=127;puz[4][121]=26;puz[4][122]=39;
   puz[4][124]=15;puz[4][125]=127;puz[4][126]=25;puz[4][127]=39;
   puz[4][129]=16;puz[4][130]=127;puz[4][131]=25;puz[4][132]=39;
   puz[4][134]=17;puz[4][135]=127;puz[4][136]=25;puz[4][137]=39;
   puz[4][139]=17;puz[4][140]=127;puz[4][141]=25;puz[4][142]=39;
   puz[4][144]=17;puz[4][145]=127;puz[4][146]=26;puz[4][147]=39;
   puz[4][149]=16;puz[4][150]=127;puz[4][151]=27;puz[4][152]=39;

   // Entry 5 has 141 slots, last written at 138. After twelve (0, 39) rows, slot 24 writes a start
   // of 1, giving (1, 25) plus 29–39.
   puz[5]=new byte[141];
   puz[5][1]=39;puz[5][3]=39;puz[5][5]=39;puz[5][7]=39;puz[5][9]=39;puz[5][11]=39;puz[5][13]=39;puz[5][15]=39;puz[5][17]=39;puz[5][19]=39;puz[5][21]=39;puz[5][23]=39;puz[5][24]=1;
   // Slots 29 to 36 form one three-span row: (2, 6), 12–24 and 30–39. Slots 37 to 50 then give
   // seven single spans with the end fixed at 23 and starts of 13, 14, 15, 16, 16, 16 and 16.
   puz[5][25]=25;puz[5][26]=127;puz[5][27]=29;puz[5][28]=39;puz[5][29]=2;
          puz[5][30]=6;puz[5][31]=127;puz[5][32]=12;puz[5][33]=24;
          puz[5][34]=127;puz[5][35]=30;puz[5][36]=39;puz[5][37]=13;puz[5][38]=23;
   puz[5][39]=14;puz[5][40]=23;
   puz[5][41]=15;puz[5][42]=23;
   puz[5][43]=16;puz[5][44]=23;puz[5][45]=16;puz[5][46]=23;puz[5][47]=16;puz[5][48]=23;puz[5][49]=16;puz[5][50]=23;puz[5][51]=3;puz[5][52]=4;
          // Slots 51 to 71 are three rows whose first span grows by one on each side: (3, 4), (2,
          // 5) and (1, 6). Each is followed by a span starting at 16. The second and third rows
          // also carry 31–37 and 30–38.
          puz[5][53]=127;puz[5][54]=16;puz[5][55]=23;puz[5][56]=2;puz[5][57]=5;puz[5][58]=127;puz[5][59]=16;puz[5][60]=23;
          puz[5][61]=127;puz[5][62]=31;puz[5][63]=37;puz[5][64]=1;puz[5][65]=6;puz[5][66]=127;puz[5][67]=16;puz[5][68]=24;
          puz[5][69]=127;puz[5][70]=30;puz[5][71]=38;
   // Slots 72 to 84 are (0, 7) with 15–25 and 29–39, then (0, 8) with 14–39. Slots 72 and 80 are
   // left unwritten to give these zero starts.
   puz[5][73]=7;puz[5][74]=127;puz[5][75]=15;puz[5][76]=25;puz[5][77]=127;puz[5][78]=29;puz[5][79]=39;
   puz[5][81]=8;puz[5][82]=127;puz[5][83]=14;puz[5][84]=39;
   // Thirteen (0, 39) rows fill slots 85 to 110.
   puz[5][86]=39;puz[5][88]=39;puz[5][90]=39;puz[5][92]=39;puz[5][94]=39;puz[5][96]=39;puz[5][98]=39;puz[5][100]=39;puz[5][102]=39;puz[5][104]=39;puz[5][106]=39;puz[5][108]=39;puz[5][110]=39;
   // The closing fourteen pairs, slots 111 to 138, have explicit starts of 12 to 16 and ends of 22
   // to 26.
   puz[5][111]=12;puz[5][112]=26;
   puz[5][113]=13;puz[5][114]=25;
   puz[5][115]=14;puz[5][116]=24;
   puz[5][117]=14;puz[5][118]=24;
   puz[5][119]=13;puz[5][120]=25;
   puz[5][121]=12;puz[5][122]=26;
   puz[5][123]=12;puz[5][124]=26;
   puz[5][125]=12;puz[5][126]=26;
   puz[5][127]=12;puz[5][128]=26;
   puz[5][129]=12;puz[5][130]=26;
   puz[5][131]=13;puz[5][132]=26;
   puz[5][133]=14;puz[5][134]=24;
   puz[5][135]=15;puz[5][136]=23;
   puz[5][137]=16;puz[5][138]=22;

   // Entry 6 has 158 slots, last written at 155, and its values reach 72, the largest in any
   // entry. It opens with twelve explicit (16, 55) rows. Next come (2, 4) and (1, 5) rows, each
   // extended by 16–55 and then by 65–70 or 64–71.
   puz[6]=new byte[158];
   puz[6][0]=16;puz[6][1]=55;puz[6][2]=16;puz[6][3]=55;puz[6][4]=16;puz[6][5]=55;puz[6][6]=16;puz[6][7]=55;puz[6][8]=16;puz[6][9]=55;puz[6][10]=16;puz[6][11]=55;puz[6][12]=16;puz[6][13]=55;puz[6][14]=16;puz[6][15]=55;puz[6][16]=16;puz[6][17]=55;puz[6][18]=16;puz[6][19]=55;puz[6][20]=16;puz[6][21]=55;puz[6][22]=16;puz[6][23]=55;
   puz[6][24]=2;puz[6][25]=4;puz[6][26]=127;puz[6][27]=16;
          puz[6][28]=55;puz[6][29]=127;puz[6][30]=65;puz[6][31]=70;
   puz[6][32]=1;puz[6][33]=5;puz[6][34]=127;puz[6][35]=16;
          puz[6][36]=55;puz[6][37]=127;puz[6][38]=64;puz[6][39]=71;
   // Slots 40 and 45 are unwritten, so these rows are (0, 56) with 63–72 and (0, 57) with 62–72.
   // Six (0, 72) rows follow through slot 61, then (0, 6) with 14–72.
   puz[6][41]=56;puz[6][42]=127;puz[6][43]=63;puz[6][44]=72;
   puz[6][46]=57;puz[6][47]=127;puz[6][48]=62;puz[6][49]=72;
   puz[6][51]=72;
   puz[6][53]=72;
   puz[6][55]=72;
   puz[6][57]=72;
   puz[6][59]=72;
   puz[6][61]=72;
   puz[6][63]=6;puz[6][64]=127;puz[6][65]=14;puz[6][66]=72;
   puz[6][67]=1;puz[6][68]=5;puz[6][69]=127;puz[6][70]=15;
          // Slots 75 to 85 form one row with four spans: (2, 4), 16–33, 41–58 and 65–70. Three 127
          // markers in succession each add a span to the same row before the next pair begins at
          // slot 86.
          puz[6][71]=69;puz[6][72]=127;puz[6][73]=64;puz[6][74]=71;puz[6][75]=2;puz[6][76]=4;puz[6][77]=127;puz[6][78]=16;
          puz[6][79]=33;puz[6][80]=127;puz[6][81]=41;puz[6][82]=58;puz[6][83]=127;puz[6][84]=65;puz[6][85]=70;
   // From slot 86, each of the fourteen remaining rows has a start of 16, a first-span end of 29
   // to 32, and one extension starting between 39 and 43 and ending between 55 and 57.
   puz[6][86]=16;puz[6][87]=32;puz[6][88]=127;puz[6][89]=42;puz[6][90]=57;
   puz[6][91]=16;puz[6][92]=31;puz[6][93]=127;puz[6][94]=43;puz[6][95]=56;
   puz[6][96]=16;puz[6][97]=30;puz[6][98]=127;puz[6][99]=43;puz[6][100]=55;
   puz[6][101]=16;puz[6][102]=29;puz[6][103]=127;puz[6][104]=43;puz[6][105]=55;
   puz[6][106]=16;puz[6][107]=29;puz[6][108]=127;puz[6][109]=43;puz[6][110]=55;
   puz[6][111]=16;puz[6][112]=29;puz[6][113]=127;puz[6][114]=42;puz[6][115]=55;
   puz[6][116]=16;puz[6][117]=29;puz[6][118]=127;puz[6][119]=41;puz[6][120]=55;
   puz[6][121]=16;puz[6][122]=30;puz[6][123]=127;puz[6][124]=40;puz[6][125]=55;
   puz[6][126]=16;puz[6][127]=31;puz[6][128]=127;puz[6][129]=39;puz[6][130]=55;
   puz[6][131]=16;puz[6][132]=32;puz[6][133]=127;puz[6][134]=39;puz[6][135]=55;
   puz[6][136]=16;puz[6][137]=32;puz[6][138]=127;puz[6][139]=39;puz[6][140]=55;
   puz[6][141]=16;puz[6][142]=32;puz[6][143]=127;puz[6][144]=39;puz[6][145]=55;
   puz[6][146]=16;puz[6][147]=32;puz[6][148]=127;puz[6][149]=40;puz[6][150]=55;
   puz[6][151]=16;puz[6][152]=31;puz[6][153]=127;puz[6][154]=41;puz[6][155]=55;

   // Entry 7 has 134 slots, last written at 131. After twelve (0, 38) rows, slots 24 and 29 are
   // unwritten, giving (0, 8) and (0, 7) rows extended by 15–38 and 16–38.
   puz[7]=new byte[134];
   puz[7][1]=38;puz[7][3]=38;puz[7][5]=38;puz[7][7]=38;puz[7][9]=38;puz[7][11]=38;puz[7][13]=38;puz[7][15]=38;puz[7][17]=38;puz[7][19]=38;puz[7][21]=38;puz[7][23]=38;
   puz[7][25]=8;puz[7][26]=127;puz[7][27]=15;puz[7][28]=38;
   // Slots 34 to 43 are (1, 6) and (2, 5), each extended with 17–38. Seven plain (17, 38) rows
   // follow, then (16, 38) at slots 58 and 59.
   puz[7][30]=7;puz[7][31]=127;puz[7][32]=16;puz[7][33]=38;puz[7][34]=1;puz[7][35]=6;puz[7][36]=127;puz[7][37]=17;
          puz[7][38]=38;puz[7][39]=2;puz[7][40]=5;puz[7][41]=127;puz[7][42]=17;puz[7][43]=38;puz[7][44]=17;puz[7][45]=38;
          puz[7][46]=17;puz[7][47]=38;puz[7][48]=17;puz[7][49]=38;puz[7][50]=17;puz[7][51]=38;puz[7][52]=17;puz[7][53]=38;
          // Slots 60 to 64 are (3, 8) plus 15–38. Slots 65 and 66 read (2, 38), a single span with
          // an explicit start. Slots 67 to 71 read (1, 20) plus 27–38.
          puz[7][54]=17;puz[7][55]=38;puz[7][56]=17;puz[7][57]=38;puz[7][58]=16;puz[7][59]=38;puz[7][60]=3;puz[7][61]=8;
          puz[7][62]=127;puz[7][63]=15;puz[7][64]=38;puz[7][65]=2;puz[7][66]=38;
   puz[7][67]=1;puz[7][68]=20;puz[7][69]=127;puz[7][70]=27;puz[7][71]=38;
   // The twelve rows from slot 72 to the end each leave their start unwritten and read (0, e) plus
   // an extension ending at 38. The values of e are 19, 17, 16, 15, 15, 15, 16, 17, 18, 19, 19 and
   // 19.
   puz[7][73]=19;puz[7][74]=127;puz[7][75]=28;puz[7][76]=38;
   puz[7][78]=17;puz[7][79]=127;puz[7][80]=29;puz[7][81]=38;
   puz[7][83]=16;puz[7][84]=127;puz[7][85]=29;puz[7][86]=38;
   puz[7][88]=15;puz[7][89]=127;puz[7][90]=29;puz[7][91]=38;
   puz[7][93]=15;puz[7][94]=127;puz[7][95]=28;puz[7][96]=38;
   puz[7][98]=15;puz[7][99]=127;puz[7][100]=27;puz[7][101]=38;
   puz[7][103]=16;puz[7][104]=127;puz[7][105]=26;puz[7][106]=38;
   puz[7][108]=17;puz[7][109]=127;puz[7][110]=26;puz[7][111]=38;
   puz[7][113]=18;puz[7][114]=127;puz[7][115]=26;puz[7][116]=38;
   puz[7][118]=19;puz[7][119]=127;puz[7][120]=26;puz[7][121]=38;
   puz[7][123]=19;puz[7][124]=127;puz[7][125]=27;puz[7][126]=38;
   puz[7][128]=19;puz[7][129]=127;puz[7][130]=28;puz[7][131]=38;

   // Entry 8 has 177 slots, last written at 174, and writes no start anywhere, so every row begins
   // at 0 and costs only its end plus any 127 triples. The first thirteen rows, slots 0 to 64, are
   // (0, e) with an extension ending at 40, where e runs 9 up to 13 and back to 9.
   puz[8]=new byte[177];
   puz[8][1]=9;puz[8][2]=127;puz[8][3]=26;puz[8][4]=40;
   puz[8][6]=10;puz[8][7]=127;puz[8][8]=25;puz[8][9]=40;
   puz[8][11]=11;puz[8][12]=127;puz[8][13]=24;puz[8][14]=40;
   puz[8][16]=12;puz[8][17]=127;puz[8][18]=24;puz[8][19]=40;
   puz[8][21]=13;puz[8][22]=127;puz[8][23]=23;puz[8][24]=40;
   puz[8][26]=13;puz[8][27]=127;puz[8][28]=24;puz[8][29]=40;
   puz[8][31]=12;puz[8][32]=127;puz[8][33]=24;puz[8][34]=40;
   puz[8][36]=12;puz[8][37]=127;puz[8][38]=25;puz[8][39]=40;
   puz[8][41]=11;puz[8][42]=127;puz[8][43]=26;puz[8][44]=40;
   puz[8][46]=10;puz[8][47]=127;puz[8][48]=27;puz[8][49]=40;
   puz[8][51]=9;puz[8][52]=127;puz[8][53]=27;puz[8][54]=40;
   puz[8][56]=9;puz[8][57]=127;puz[8][58]=27;puz[8][59]=40;
   puz[8][61]=9;puz[8][62]=127;puz[8][63]=27;puz[8][64]=40;
          // The 127 at slot 65 chains a second extension onto the row that began at slot 60,
          // making it 0–9, 27–40 and 48–52. The next row does the same with 0–10, 26–41 and 47–53.
          puz[8][65]=127;puz[8][66]=48;puz[8][67]=52;
   puz[8][69]=10;puz[8][70]=127;puz[8][71]=26;puz[8][72]=41;
          puz[8][73]=127;puz[8][74]=47;puz[8][75]=53;
   // Slot 76 is unwritten, giving (0, 42) plus 46–53. Nine (0, 53) rows follow through slot 98.
   puz[8][77]=42;puz[8][78]=127;puz[8][79]=46;puz[8][80]=53;
   puz[8][82]=53;puz[8][84]=53;puz[8][86]=53;puz[8][88]=53;puz[8][90]=53;puz[8][92]=53;puz[8][94]=53;puz[8][96]=53;puz[8][98]=53;
   // Two three-span rows start at slots 99 and 107: 0–20, 27–41, 47–52 and 0–19, 28–40, 48–51.
   // After them, every row to the end is (0, e) plus an extension ending at 40, with e going 18,
   // 17, then 16 eight times, then 15 and 14.
   puz[8][100]=20;puz[8][101]=127;puz[8][102]=27;puz[8][103]=41;
          puz[8][104]=127;puz[8][105]=47;puz[8][106]=52;puz[8][108]=19;
          puz[8][109]=127;puz[8][110]=28;puz[8][111]=40;
          puz[8][112]=127;puz[8][113]=48;puz[8][114]=51;puz[8][116]=18;
          puz[8][117]=127;puz[8][118]=28;puz[8][119]=40;puz[8][121]=17;
          puz[8][122]=127;puz[8][123]=28;puz[8][124]=40;
          puz[8][126]=16;puz[8][127]=127;puz[8][128]=28;puz[8][129]=40;
          puz[8][131]=16;puz[8][132]=127;puz[8][133]=28;puz[8][134]=40;
          puz[8][136]=16;puz[8][137]=127;puz[8][138]=27;puz[8][139]=40;
          puz[8][141]=16;puz[8][142]=127;puz[8][143]=26;puz[8][144]=40;
          puz[8][146]=16;puz[8][147]=127;puz[8][148]=25;puz[8][149]=40;
          puz[8][151]=16;puz[8][152]=127;puz[8][153]=25;puz[8][154]=40;
          puz[8][156]=16;puz[8][157]=127;puz[8][158]=25;puz[8][159]=40;
          puz[8][161]=16;puz[8][162]=127;puz[8][163]=25;puz[8][164]=40;
          puz[8][166]=15;puz[8][167]=127;puz[8][168]=26;puz[8][169]=40;
          puz[8][171]=14;puz[8][172]=127;puz[8][173]=27;puz[8][174]=40;

   // Entry 9 has 165 slots, last written at 162. Its first eleven rows have explicit starts,
   // running from (19, 27) at slot 0 to (20, 25) at slot 20. Twelve (0, 39) rows follow up to slot
   // 45.
   puz[9]=new byte[165];
   puz[9][0]=19;puz[9][1]=27;puz[9][2]=18;
   puz[9][3]=28;puz[9][4]=18;puz[9][5]=28;
   puz[9][6]=19;puz[9][7]=27;puz[9][8]=20;
   puz[9][9]=26;puz[9][10]=21;puz[9][11]=25;
   puz[9][12]=21;puz[9][13]=24;puz[9][14]=21;puz[9][15]=24;puz[9][16]=21;puz[9][17]=24;puz[9][18]=21;puz[9][19]=24;puz[9][20]=20;puz[9][21]=25;
   puz[9][23]=39;
   puz[9][25]=39;
   puz[9][27]=39;
   puz[9][29]=39;
   puz[9][31]=39;
   puz[9][33]=39;
   puz[9][35]=39;
   puz[9][37]=39;
   puz[9][39]=39;
   puz[9][41]=39;
   puz[9][43]=39;
   puz[9][45]=39;
   // Slots 46 to 66 are (0, 6) plus 12–39, then two three-span rows: (1, 5) with 13–27 and 31–39,
   // and (2, 4) with 13–26 and 31–39.
   puz[9][47]=6;puz[9][48]=127;puz[9][49]=12;puz[9][50]=39;
   puz[9][51]=1;puz[9][52]=5;puz[9][53]=127;puz[9][54]=13;puz[9][55]=27;puz[9][56]=127;puz[9][57]=31;puz[9][58]=39;
   puz[9][59]=2;puz[9][60]=4;puz[9][61]=127;puz[9][62]=13;puz[9][63]=26;puz[9][64]=127;puz[9][65]=31;puz[9][66]=39;
          // Slots 67 to 76 are (13, 25) rows extended by 32–38 and by 33–37. Seven plain (13, 25)
          // rows follow in slots 77 to 90.
          puz[9][67]=13;puz[9][68]=25;puz[9][69]=127;puz[9][70]=32;puz[9][71]=38;
          puz[9][72]=13;puz[9][73]=25;puz[9][74]=127;puz[9][75]=33;puz[9][76]=37;
          puz[9][77]=13;puz[9][78]=25;puz[9][79]=13;puz[9][80]=25;puz[9][81]=13;puz[9][82]=25;puz[9][83]=13;puz[9][84]=25;puz[9][85]=13;puz[9][86]=25;puz[9][87]=13;puz[9][88]=25;puz[9][89]=13;puz[9][90]=25;
          // Slots 91 to 95 are (1, 5) plus 12–25. Slot 96 is unwritten, giving (0, 6) plus 11–26
          // and 32–37, and then comes (0, 27) plus 31–37.
          puz[9][91]=1;puz[9][92]=5;puz[9][93]=127;puz[9][94]=12;puz[9][95]=25;
          puz[9][97]=6;puz[9][98]=127;puz[9][99]=11;puz[9][100]=26;puz[9][101]=127;puz[9][102]=32;puz[9][103]=37;
          puz[9][105]=27;puz[9][106]=127;puz[9][107]=31;puz[9][108]=37;
          // Slots 109 to 130 are one (0, 38) row followed by ten (0, 39) rows.
          puz[9][110]=38;puz[9][112]=39;puz[9][114]=39;puz[9][116]=39;puz[9][118]=39;puz[9][120]=39;puz[9][122]=39;puz[9][124]=39;puz[9][126]=39;puz[9][128]=39;puz[9][130]=39;
          // Sixteen explicit pairs fill slots 131 to 162, with starts of 16 to 19 and ends of 27
          // to 31.
          puz[9][131]=17;puz[9][132]=28;puz[9][133]=18;puz[9][134]=27;puz[9][135]=19;puz[9][136]=27;puz[9][137]=19;puz[9][138]=27;puz[9][139]=19;puz[9][140]=27;puz[9][141]=19;puz[9][142]=28;
          puz[9][143]=18;puz[9][144]=29;puz[9][145]=17;puz[9][146]=30;puz[9][147]=16;puz[9][148]=31;puz[9][149]=16;puz[9][150]=31;puz[9][151]=16;puz[9][152]=31;puz[9][153]=16;puz[9][154]=31;puz[9][155]=16;puz[9][156]=31;puz[9][157]=17;puz[9][158]=30;puz[9][159]=18;puz[9][160]=29;puz[9][161]=19;puz[9][162]=28;

   // Entry 10 has 189 slots, last written at 186. The first twelve rows, slots 0 to 59, use five
   // slots each: an explicit start of 14, an end between 26 and 30, and one extension ending at
   // 53.
   puz[10]=new byte[189];
   puz[10][0]=14;puz[10][1]=30;puz[10][2]=127;puz[10][3]=41;puz[10][4]=53;puz[10][5]=14;puz[10][6]=29;puz[10][7]=127;puz[10][8]=40;puz[10][9]=53;
   puz[10][10]=14;puz[10][11]=28;puz[10][12]=127;puz[10][13]=39;puz[10][14]=53;
   puz[10][15]=14;puz[10][16]=27;puz[10][17]=127;puz[10][18]=39;puz[10][19]=53;
   puz[10][20]=14;puz[10][21]=26;puz[10][22]=127;puz[10][23]=39;puz[10][24]=53;
   puz[10][25]=14;puz[10][26]=26;puz[10][27]=127;puz[10][28]=40;puz[10][29]=53;
   puz[10][30]=14;puz[10][31]=26;puz[10][32]=127;puz[10][33]=41;puz[10][34]=53;
   puz[10][35]=14;puz[10][36]=26;puz[10][37]=127;puz[10][38]=41;puz[10][39]=53;
   puz[10][40]=14;puz[10][41]=27;puz[10][42]=127;puz[10][43]=41;puz[10][44]=53;
   puz[10][45]=14;puz[10][46]=28;puz[10][47]=127;puz[10][48]=41;puz[10][49]=53;
   puz[10][50]=14;puz[10][51]=29;puz[10][52]=127;puz[10][53]=40;puz[10][54]=53;
   puz[10][55]=14;puz[10][56]=30;puz[10][57]=127;puz[10][58]=39;puz[10][59]=53;
   // Slots 60 and 61 are a plain (14, 53) row. Slots 62 to 71 are (2, 4) and then (1, 4), each
   // extended by 14–53.
   puz[10][60]=14;puz[10][61]=53;puz[10][62]=2;puz[10][63]=4;puz[10][64]=127;
          puz[10][65]=14;puz[10][66]=53;puz[10][67]=1;puz[10][68]=4;puz[10][69]=127;
          puz[10][70]=14;puz[10][71]=53;
   // Slots 72 and 77 are unwritten, giving (0, 5) plus 13–53 and (0, 6) plus 12–53. The four rows
   // after these have first spans ending at 40, 39, 38 and 37, with extensions 43–53, 44–53, 45–52
   // and 46–51.
   puz[10][73]=5;puz[10][74]=127;puz[10][75]=13;puz[10][76]=53;
   puz[10][78]=6;puz[10][79]=127;puz[10][80]=12;puz[10][81]=53;
   puz[10][83]=40;puz[10][84]=127;puz[10][85]=43;puz[10][86]=53;
   puz[10][88]=39;puz[10][89]=127;puz[10][90]=44;puz[10][91]=53;
   puz[10][93]=38;puz[10][94]=127;puz[10][95]=45;puz[10][96]=52;
   puz[10][98]=37;puz[10][99]=127;puz[10][100]=46;puz[10][101]=51;
   // Four (0, 37) rows in slots 102 to 109 close this zero-start run.
   puz[10][103]=37;puz[10][105]=37;puz[10][107]=37;puz[10][109]=37;
   puz[10][110]=1;
          // Slots 110 to 120 form one row of four spans: 1–5, 12–24, 29–38 and 43–49. Slots 121 to
          // 131 form another: 2–4, 12–23, 30–39 and 42–50. Only the order of the slots matters,
          // not how they are split across source lines.
          puz[10][111]=5;puz[10][112]=127;puz[10][113]=12;puz[10][114]=24;puz[10][115]=127;puz[10][116]=29;puz[10][117]=38;puz[10][118]=127;puz[10][119]=43;puz[10][120]=49;
          puz[10][121]=2;puz[10][122]=4;puz[10][123]=127;puz[10][124]=12;puz[10][125]=23;puz[10][126]=127;puz[10][127]=30;puz[10][128]=39;
                                                          puz[10][129]=127;puz[10][130]=42;puz[10][131]=50;
          // From slot 132, eleven rows each have a start of 13 or 14 and one extension ending at
          // 51 to 53, continuing through slot 186.
          puz[10][132]=13;puz[10][133]=22;puz[10][134]=127;puz[10][135]=31;puz[10][136]=51;
          puz[10][137]=14;puz[10][138]=21;puz[10][139]=127;puz[10][140]=32;puz[10][141]=52;
          puz[10][142]=14;puz[10][143]=21;puz[10][144]=127;puz[10][145]=33;puz[10][146]=53;
          puz[10][147]=14;puz[10][148]=21;puz[10][149]=127;puz[10][150]=34;puz[10][151]=53;
          puz[10][152]=14;puz[10][153]=22;puz[10][154]=127;puz[10][155]=34;puz[10][156]=53;
          puz[10][157]=14;puz[10][158]=23;puz[10][159]=127;puz[10][160]=34;puz[10][161]=53;
          puz[10][162]=14;puz[10][163]=24;puz[10][164]=127;puz[10][165]=34;puz[10][166]=53;
          puz[10][167]=14;puz[10][168]=25;puz[10][169]=127;puz[10][170]=34;puz[10][171]=53;
          puz[10][172]=14;puz[10][173]=26;puz[10][174]=127;puz[10][175]=34;puz[10][176]=53;
          puz[10][177]=14;puz[10][178]=26;puz[10][179]=127;puz[10][180]=35;puz[10][181]=53;
          puz[10][182]=14;puz[10][183]=26;puz[10][184]=127;puz[10][185]=36;puz[10][186]=53;

   // Entry 11 has 201 slots, last written at 198, and reaches 69. The first thirteen rows, slots 0
   // to 64, each have an explicit start of 16 and one extension ending at 55.
   puz[11]=new byte[201];
   puz[11][0]=16;puz[11][1]=31;puz[11][2]=127;puz[11][3]=43;puz[11][4]=55;puz[11][5]=16;puz[11][6]=32;puz[11][7]=127;puz[11][8]=42;puz[11][9]=55;
   puz[11][10]=16;puz[11][11]=32;puz[11][12]=127;puz[11][13]=42;puz[11][14]=55;
   puz[11][15]=16;puz[11][16]=32;puz[11][17]=127;puz[11][18]=41;puz[11][19]=55;
   puz[11][20]=16;puz[11][21]=31;puz[11][22]=127;puz[11][23]=41;puz[11][24]=55;
   puz[11][25]=16;puz[11][26]=30;puz[11][27]=127;puz[11][28]=42;puz[11][29]=55;
   puz[11][30]=16;puz[11][31]=29;puz[11][32]=127;puz[11][33]=43;puz[11][34]=55;
   puz[11][35]=16;puz[11][36]=29;puz[11][37]=127;puz[11][38]=43;puz[11][39]=55;
   puz[11][40]=16;puz[11][41]=29;puz[11][42]=127;puz[11][43]=44;puz[11][44]=55;
   puz[11][45]=16;puz[11][46]=29;puz[11][47]=127;puz[11][48]=44;puz[11][49]=55;
   puz[11][50]=16;puz[11][51]=29;puz[11][52]=127;puz[11][53]=44;puz[11][54]=55;
   puz[11][55]=16;puz[11][56]=30;puz[11][57]=127;puz[11][58]=44;puz[11][59]=55;
   puz[11][60]=16;puz[11][61]=31;puz[11][62]=127;puz[11][63]=43;puz[11][64]=55;
   // The 127 at slot 65 is a second extension on the row that began at slot 60, adding 62–66. The
   // next row is (16, 32) with 42–56 and 61–67, then (16, 57) with 60–68.
   puz[11][65]=127;puz[11][66]=62;puz[11][67]=66;
   puz[11][68]=16;puz[11][69]=32;puz[11][70]=127;puz[11][71]=42;puz[11][72]=56;
          puz[11][73]=127;puz[11][74]=61;puz[11][75]=67;
   puz[11][76]=16;puz[11][77]=57;puz[11][78]=127;puz[11][79]=60;puz[11][80]=68;
   // Two plain (16, 69) rows come next. Then (3, 4), (2, 5) and (1, 6) are each extended to 69.
   // Slot 100 is unwritten, giving (0, 7) with 14–69.
   puz[11][81]=16;puz[11][82]=69;puz[11][83]=16;puz[11][84]=69;
   puz[11][85]=3;puz[11][86]=4;puz[11][87]=127;puz[11][88]=16;puz[11][89]=69;
   puz[11][90]=2;puz[11][91]=5;puz[11][92]=127;puz[11][93]=16;puz[11][94]=69;
   puz[11][95]=1;puz[11][96]=6;puz[11][97]=127;puz[11][98]=15;puz[11][99]=69;
   puz[11][101]=7;puz[11][102]=127;puz[11][103]=14;puz[11][104]=69;
   // Slots 105 to 127 leave their starts at 0: (0, 58) plus 62–68, then (0, 34) plus 44–57 and
   // 63–67, then (0, 33) plus 45–56, then (0, 32) plus 46–55.
   puz[11][106]=58;puz[11][107]=127;puz[11][108]=62;puz[11][109]=68;
   puz[11][111]=34;puz[11][112]=127;puz[11][113]=44;puz[11][114]=57;puz[11][115]=127;puz[11][116]=63;puz[11][117]=67;
   puz[11][119]=33;puz[11][120]=127;puz[11][121]=45;puz[11][122]=56;
   puz[11][124]=32;puz[11][125]=127;puz[11][126]=46;puz[11][127]=55;
   // Slots 128 to 143 are (1, 4) and (2, 3). Each has a span from 12 or 13 to 31 and a span from
   // 46 to 55.
   puz[11][128]=1;puz[11][129]=4;puz[11][130]=127;puz[11][131]=12;puz[11][132]=31;puz[11][133]=127;puz[11][134]=46;puz[11][135]=55;
   puz[11][136]=2;puz[11][137]=3;puz[11][138]=127;puz[11][139]=13;puz[11][140]=31;puz[11][141]=127;puz[11][142]=46;puz[11][143]=55;
   // The last eleven rows, slots 144 to 198, have starts of 14 to 16, first-span ends of 31 to 34,
   // and an extension ending at 55.
   puz[11][144]=14;puz[11][145]=31;puz[11][146]=127;puz[11][147]=45;puz[11][148]=55;
   puz[11][149]=15;puz[11][150]=32;puz[11][151]=127;puz[11][152]=44;puz[11][153]=55;
   puz[11][154]=16;puz[11][155]=33;puz[11][156]=127;puz[11][157]=43;puz[11][158]=55;
   puz[11][159]=16;puz[11][160]=34;puz[11][161]=127;puz[11][162]=42;puz[11][163]=55;
   puz[11][164]=16;puz[11][165]=34;puz[11][166]=127;puz[11][167]=42;puz[11][168]=55;
   puz[11][169]=16;puz[11][170]=34;puz[11][171]=127;puz[11][172]=42;puz[11][173]=55;
   puz[11][174]=16;puz[11][175]=34;puz[11][176]=127;puz[11][177]=42;puz[11][178]=55;
   puz[11][179]=16;puz[11][180]=34;puz[11][181]=127;puz[11][182]=42;puz[11][183]=55;
   puz[11][184]=16;puz[11][185]=33;puz[11][186]=127;puz[11][187]=42;puz[11][188]=55;
   puz[11][189]=16;puz[11][190]=32;puz[11][191]=127;puz[11][192]=43;puz[11][193]=55;
   puz[11][194]=16;puz[11][195]=31;puz[11][196]=127;puz[11][197]=44;puz[11][198]=55;
 }

 private void fillPuz12to23()
 {

   // Entry 12 has 161 slots, last written at 158. Thirteen explicit pairs in slots 0 to 25 have
   // starts of 16 to 22 and ends of 24 to 27. Twelve (0, 39) rows follow up to slot 49.
   puz[12]=new byte[161];
   puz[12][0]=22;puz[12][1]=25;
   puz[12][2]=21;puz[12][3]=26;
   puz[12][4]=20;puz[12][5]=27;
   puz[12][6]=19;puz[12][7]=27;
   puz[12][8]=18;puz[12][9]=26;
   puz[12][10]=17;puz[12][11]=26;
   puz[12][12]=16;puz[12][13]=25;puz[12][14]=16;puz[12][15]=24;puz[12][16]=17;puz[12][17]=24;
   puz[12][18]=18;puz[12][19]=24;puz[12][20]=18;puz[12][21]=24;puz[12][22]=18;puz[12][23]=25;
   puz[12][24]=17;puz[12][25]=26;
   puz[12][27]=39;puz[12][29]=39;puz[12][31]=39;puz[12][33]=39;puz[12][35]=39;puz[12][37]=39;puz[12][39]=39;puz[12][41]=39;puz[12][43]=39;puz[12][45]=39;puz[12][47]=39;puz[12][49]=39;
          // Slots 50 to 73 are three three-span rows: 0–5, 11–27, 31–39 (slot 50 is unwritten),
          // then 1–4, 12–26, 32–39, then 2–3, 13–25, 33–39.
          puz[12][51]=5;puz[12][52]=127;puz[12][53]=11;puz[12][54]=27;puz[12][55]=127;puz[12][56]=31;puz[12][57]=39;
          puz[12][58]=1;puz[12][59]=4;puz[12][60]=127;puz[12][61]=12;puz[12][62]=26;puz[12][63]=127;puz[12][64]=32;puz[12][65]=39;
          puz[12][66]=2;puz[12][67]=3;puz[12][68]=127;puz[12][69]=13;puz[12][70]=25;puz[12][71]=127;puz[12][72]=33;puz[12][73]=39;
          // Slots 74 to 78 are (14, 24) plus 34–38, followed by five plain (14, 24) rows.
          puz[12][74]=14;puz[12][75]=24;puz[12][76]=127;puz[12][77]=34;puz[12][78]=38;
   puz[12][79]=14;puz[12][80]=24;puz[12][81]=14;puz[12][82]=24;puz[12][83]=14;puz[12][84]=24;puz[12][85]=14;puz[12][86]=24;puz[12][87]=14;puz[12][88]=24;
          // Slots 89 to 106 are (3, 6) plus 13–24, then (2, 6) plus 12–25 and 31–36, then (1, 26)
          // plus 30–38.
          puz[12][89]=3;puz[12][90]=6;puz[12][91]=127;puz[12][92]=13;puz[12][93]=24;
          puz[12][94]=2;puz[12][95]=6;puz[12][96]=127;puz[12][97]=12;puz[12][98]=25;puz[12][99]=127;puz[12][100]=31;puz[12][101]=36;
          puz[12][102]=1;puz[12][103]=26;puz[12][104]=127;puz[12][105]=30;puz[12][106]=38;
   // Slot 107 is unwritten and begins fourteen (0, 39) rows through slot 134. The last twelve
   // rows, slots 135 to 158, have explicit starts of 16 to 20 and ends of 23 to 29.
   puz[12][108]=39;puz[12][110]=39;puz[12][112]=39;puz[12][114]=39;puz[12][116]=39;puz[12][118]=39;puz[12][120]=39;puz[12][122]=39;puz[12][124]=39;puz[12][126]=39;puz[12][128]=39;puz[12][130]=39;puz[12][132]=39;puz[12][134]=39;
   puz[12][135]=18;puz[12][136]=29;puz[12][137]=19;puz[12][138]=28;puz[12][139]=20;puz[12][140]=27;puz[12][141]=19;puz[12][142]=27;puz[12][143]=18;puz[12][144]=27;puz[12][145]=17;puz[12][146]=27;puz[12][147]=16;puz[12][148]=27;puz[12][149]=16;puz[12][150]=27;puz[12][151]=16;puz[12][152]=26;puz[12][153]=16;puz[12][154]=25;puz[12][155]=17;puz[12][156]=24;puz[12][157]=18;puz[12][158]=23;

   // Entry 13 has 201 slots, last written at 198. Eleven rows in slots 0 to 54 each have a start
   // of 15 and one extension ending at 54.
   puz[13]=new byte[201];
   puz[13][0]=15;puz[13][1]=26;puz[13][2]=127;puz[13][3]=42;puz[13][4]=54;puz[13][5]=15;puz[13][6]=27;puz[13][7]=127;puz[13][8]=41;puz[13][9]=54;
   puz[13][10]=15;puz[13][11]=28;puz[13][12]=127;puz[13][13]=40;puz[13][14]=54;
   puz[13][15]=15;puz[13][16]=28;puz[13][17]=127;puz[13][18]=40;puz[13][19]=54;
   puz[13][20]=15;puz[13][21]=27;puz[13][22]=127;puz[13][23]=41;puz[13][24]=54;
   puz[13][25]=15;puz[13][26]=26;puz[13][27]=127;puz[13][28]=42;puz[13][29]=54;
   puz[13][30]=15;puz[13][31]=26;puz[13][32]=127;puz[13][33]=42;puz[13][34]=54;
   puz[13][35]=15;puz[13][36]=26;puz[13][37]=127;puz[13][38]=42;puz[13][39]=54;
   puz[13][40]=15;puz[13][41]=26;puz[13][42]=127;puz[13][43]=42;puz[13][44]=54;
   puz[13][45]=15;puz[13][46]=26;puz[13][47]=127;puz[13][48]=42;puz[13][49]=54;
   puz[13][50]=15;puz[13][51]=27;puz[13][52]=127;puz[13][53]=42;puz[13][54]=54;
   // The 127 at slot 55 adds a third span, 63–66, to the eleventh row. Slots 58 to 65 then give
   // (15, 28) with 40–54 and 62–67.
   puz[13][55]=127;puz[13][56]=63;puz[13][57]=66;puz[13][58]=15;puz[13][59]=28;
           puz[13][60]=127;puz[13][61]=40;puz[13][62]=54;
           // Slots 66 to 76 form a four-span row: (3, 5), 15–29, 39–55 and 61–68.
           puz[13][63]=127;puz[13][64]=62;puz[13][65]=67;puz[13][66]=3;puz[13][67]=5;
           puz[13][68]=127;puz[13][69]=15;puz[13][70]=29;puz[13][71]=127;puz[13][72]=39;puz[13][73]=55;
           // Slots 77 to 94 are (2, 6) with 15–56 and 60–68, then (1, 7) with 15–68. Slot 90 is
           // unwritten, giving (0, 8) with 14–68.
           puz[13][74]=127;puz[13][75]=61;puz[13][76]=68;puz[13][77]=2;puz[13][78]=6;
           puz[13][79]=127;puz[13][80]=15;puz[13][81]=56;puz[13][82]=127;puz[13][83]=60;puz[13][84]=68;puz[13][85]=1;puz[13][86]=7;
           puz[13][87]=127;puz[13][88]=15;puz[13][89]=68;
   puz[13][91]=8;puz[13][92]=127;puz[13][93]=14;puz[13][94]=68;
   // Four (0, 68) rows fill slots 95 to 102, followed by (0, 56) plus 60–68 and (0, 55) plus
   // 61–67.
   puz[13][96]=68;
   puz[13][98]=68;
   puz[13][100]=68;
   puz[13][102]=68;
   puz[13][104]=56;puz[13][105]=127;puz[13][106]=60;puz[13][107]=68;
          // Slots 113 to 128 are (1, 5) with 12–54 and 62–66, then (2, 4) with 14–32 and 40–54.
          puz[13][109]=55;puz[13][110]=127;puz[13][111]=61;puz[13][112]=67;puz[13][113]=1;puz[13][114]=5;puz[13][115]=127;puz[13][116]=12;puz[13][117]=54;
          puz[13][118]=127;puz[13][119]=62;puz[13][120]=66;puz[13][121]=2;puz[13][122]=4;puz[13][123]=127;puz[13][124]=14;puz[13][125]=32;
          // The last fourteen rows, from slot 129, each have a start of 15, a first-span end of 29
          // to 31, and an extension ending at 54.
          puz[13][126]=127;puz[13][127]=40;puz[13][128]=54;puz[13][129]=15;puz[13][130]=31;puz[13][131]=127;puz[13][132]=41;puz[13][133]=54;
          puz[13][134]=15;puz[13][135]=30;puz[13][136]=127;puz[13][137]=42;puz[13][138]=54;puz[13][139]=15;puz[13][140]=29;puz[13][141]=127;
          puz[13][142]=43;puz[13][143]=54;puz[13][144]=15;puz[13][145]=29;puz[13][146]=127;puz[13][147]=43;puz[13][148]=54;puz[13][149]=15;puz[13][150]=29;puz[13][151]=127;puz[13][152]=43;puz[13][153]=54;puz[13][154]=15;puz[13][155]=30;puz[13][156]=127;puz[13][157]=42;puz[13][158]=54;puz[13][159]=15;puz[13][160]=31;puz[13][161]=127;puz[13][162]=41;puz[13][163]=54;puz[13][164]=15;puz[13][165]=31;puz[13][166]=127;puz[13][167]=40;puz[13][168]=54;puz[13][169]=15;puz[13][170]=31;puz[13][171]=127;puz[13][172]=40;puz[13][173]=54;puz[13][174]=15;puz[13][175]=31;puz[13][176]=127;puz[13][177]=40;puz[13][178]=54;puz[13][179]=15;puz[13][180]=31;puz[13][181]=127;puz[13][182]=40;puz[13][183]=54;puz[13][184]=15;puz[13][185]=31;puz[13][186]=127;puz[13][187]=40;puz[13][188]=54;puz[13][189]=15;puz[13][190]=30;puz[13][191]=127;puz[13][192]=41;puz[13][193]=54;puz[13][194]=15;puz[13][195]=29;puz[13][196]=127;puz[13][197]=42;puz[13][198]=54;

   // Entry 14 has 173 slots, last written at 170. Fifteen explicit pairs fill slots 0 to 29. Nine
   // (0, 39) rows follow, and the 127 at slot 48 extends the ninth with 47–51.
   puz[14]=new byte[173];
   puz[14][0]=18;puz[14][1]=24;puz[14][2]=17;puz[14][3]=25;puz[14][4]=16;puz[14][5]=26;puz[14][6]=15;puz[14][7]=26;puz[14][8]=14;puz[14][9]=26;puz[14][10]=14;puz[14][11]=26;
   puz[14][12]=14;puz[14][13]=25;puz[14][14]=14;puz[14][15]=24;puz[14][16]=15;puz[14][17]=23;puz[14][18]=16;puz[14][19]=22;puz[14][20]=17;puz[14][21]=22;
   puz[14][22]=17;puz[14][23]=22;puz[14][24]=17;puz[14][25]=22;puz[14][26]=17;puz[14][27]=23;puz[14][28]=16;puz[14][29]=24;
   puz[14][31]=39;puz[14][33]=39;puz[14][35]=39;puz[14][37]=39;puz[14][39]=39;puz[14][41]=39;puz[14][43]=39;puz[14][45]=39;puz[14][47]=39;
   puz[14][48]=127;puz[14][49]=47;puz[14][50]=51;
   puz[14][52]=39;
   puz[14][53]=127;puz[14][54]=46;puz[14][55]=52;
   // Slots 51 to 55 are (0, 39) plus 46–52. Slots 56 to 71 are two three-span rows with unwritten
   // starts: 0–7, 12–40, 45–53 and 0–6, 13–41, 44–53.
   puz[14][57]=7;puz[14][58]=127;puz[14][59]=12;puz[14][60]=40;puz[14][61]=127;puz[14][62]=45;puz[14][63]=53;
   puz[14][65]=6;puz[14][66]=127;puz[14][67]=13;puz[14][68]=41;puz[14][69]=127;puz[14][70]=44;puz[14][71]=53;
   // Slots 72 to 81 are (1, 5) and (2, 4), each extended by 14–53, followed by five plain (14, 53)
   // rows.
   puz[14][72]=1;puz[14][73]=5;puz[14][74]=127;puz[14][75]=14;puz[14][76]=53;puz[14][77]=2;puz[14][78]=4;puz[14][79]=127;puz[14][80]=14;puz[14][81]=53;
          puz[14][82]=14;puz[14][83]=53;puz[14][84]=14;puz[14][85]=53;puz[14][86]=14;puz[14][87]=53;puz[14][88]=14;puz[14][89]=53;puz[14][90]=14;puz[14][91]=53;
          // Slots 92 to 109 are (14, 40) plus 46–52, then (2, 4) plus 14–39 and 47–51, then (1, 5)
          // plus 13–39.
          puz[14][92]=14;puz[14][93]=40;puz[14][94]=127;puz[14][95]=46;puz[14][96]=52;puz[14][97]=2;puz[14][98]=4;
          puz[14][99]=127;puz[14][100]=14;puz[14][101]=39;
          puz[14][102]=127;puz[14][103]=47;puz[14][104]=51;puz[14][105]=1;puz[14][106]=5;
          puz[14][107]=127;puz[14][108]=13;puz[14][109]=39;
   // Slot 110 is unwritten, giving (0, 6) plus 12–39. Fifteen (0, 39) rows follow in slots 115 to
   // 144.
   puz[14][111]=6;puz[14][112]=127;puz[14][113]=12;puz[14][114]=39;puz[14][116]=39;puz[14][118]=39;puz[14][120]=39;puz[14][122]=39;puz[14][124]=39;puz[14][126]=39;puz[14][128]=39;puz[14][130]=39;puz[14][132]=39;puz[14][134]=39;puz[14][136]=39;puz[14][138]=39;puz[14][140]=39;puz[14][142]=39;puz[14][144]=39;
   // Thirteen explicit closing pairs fill slots 145 to 170, with starts of 11 to 16 and ends of 24
   // to 27.
   puz[14][145]=11;puz[14][146]=26;puz[14][147]=12;puz[14][148]=25;puz[14][149]=13;puz[14][150]=24;puz[14][151]=13;puz[14][152]=24;puz[14][153]=13;puz[14][154]=24;puz[14][155]=13;puz[14][156]=25;
   puz[14][157]=13;puz[14][158]=26;puz[14][159]=13;puz[14][160]=27;puz[14][161]=13;puz[14][162]=27;puz[14][163]=13;puz[14][164]=27;puz[14][165]=14;puz[14][166]=27;puz[14][167]=15;puz[14][168]=26;
   puz[14][169]=16;puz[14][170]=25;

   // Entry 15 has 161 slots, last written at 158. Thirteen explicit pairs have starts of 16 to 21
   // and ends of 25 to 28. Eight (0, 38) rows follow up to slot 41.
   puz[15]=new byte[161];
   puz[15][0]=21;puz[15][1]=26;puz[15][2]=20;puz[15][3]=27;puz[15][4]=18;puz[15][5]=28;
   puz[15][6]=17;puz[15][7]=28;puz[15][8]=16;puz[15][9]=28;puz[15][10]=16;puz[15][11]=27;
   puz[15][12]=16;puz[15][13]=26;puz[15][14]=17;puz[15][15]=25;puz[15][16]=18;puz[15][17]=25;
   puz[15][18]=19;puz[15][19]=25;puz[15][20]=20;puz[15][21]=25;puz[15][22]=20;puz[15][23]=26;
   puz[15][24]=20;puz[15][25]=27;
   puz[15][27]=38;puz[15][29]=38;puz[15][31]=38;puz[15][33]=38;puz[15][35]=38;puz[15][37]=38;puz[15][39]=38;puz[15][41]=38;
          // Slots 42 to 61 are (0, 6) and (0, 5) with unwritten starts, then (1, 4) and (2, 3).
          // Each is extended to 38 by a span starting at 12, 13, 14 and 14 respectively.
          puz[15][43]=6;puz[15][44]=127;puz[15][45]=12;puz[15][46]=38;
   puz[15][48]=5;puz[15][49]=127;puz[15][50]=13;puz[15][51]=38;puz[15][52]=1;puz[15][53]=4;puz[15][54]=127;puz[15][55]=14;puz[15][56]=38;puz[15][57]=2;puz[15][58]=3;puz[15][59]=127;puz[15][60]=14;puz[15][61]=38;
   // Seven (14, 38) rows come next, then (1, 5) plus 13–38 and (0, 6) plus 12–38.
   puz[15][62]=14;puz[15][63]=38;puz[15][64]=14;puz[15][65]=38;puz[15][66]=14;puz[15][67]=38;puz[15][68]=14;puz[15][69]=38;puz[15][70]=14;puz[15][71]=38;puz[15][72]=14;puz[15][73]=38;puz[15][74]=14;puz[15][75]=38;
   puz[15][76]=1;puz[15][77]=5;puz[15][78]=127;puz[15][79]=13;puz[15][80]=38;puz[15][82]=6;puz[15][83]=127;puz[15][84]=12;puz[15][85]=38;
   // Four (0, 38) rows end at slot 93. From slot 94, every row is (0, e) plus an extension ending
   // at 38. There are thirteen such rows, with e going 20 down to 17, up to 19, and finishing at
   // 18.
   puz[15][87]=38;puz[15][89]=38;puz[15][91]=38;puz[15][93]=38;puz[15][95]=20;puz[15][96]=127;puz[15][97]=29;puz[15][98]=38;
   puz[15][100]=19;puz[15][101]=127;puz[15][102]=30;puz[15][103]=38;puz[15][105]=18;puz[15][106]=127;puz[15][107]=31;puz[15][108]=38;
   puz[15][110]=17;puz[15][111]=127;puz[15][112]=31;puz[15][113]=38;puz[15][115]=17;puz[15][116]=127;puz[15][117]=31;puz[15][118]=38;
   puz[15][120]=18;puz[15][121]=127;puz[15][122]=30;puz[15][123]=38;puz[15][125]=19;puz[15][126]=127;puz[15][127]=29;puz[15][128]=38;
   puz[15][130]=19;puz[15][131]=127;puz[15][132]=29;puz[15][133]=38;
   puz[15][135]=19;puz[15][136]=127;puz[15][137]=28;puz[15][138]=38;puz[15][140]=19;puz[15][141]=127;puz[15][142]=27;puz[15][143]=38;puz[15][145]=19;puz[15][146]=127;puz[15][147]=27;puz[15][148]=38;puz[15][150]=19;puz[15][151]=127;puz[15][152]=27;puz[15][153]=38;puz[15][155]=18;puz[15][156]=127;puz[15][157]=28;puz[15][158]=38;

   // Entry 16 has 166 slots, last written at 163. Fourteen explicit pairs fill slots 0 to 27.
   // Thirteen (0, 40) rows follow, and the 127 at slot 54 extends the thirteenth with 47–52.
   puz[16]=new byte[166];
   puz[16][0]=21;puz[16][1]=26;puz[16][2]=20;puz[16][3]=27;puz[16][4]=19;puz[16][5]=27;puz[16][6]=18;puz[16][7]=27;puz[16][8]=17;puz[16][9]=27;puz[16][10]=17;puz[16][11]=27;puz[16][12]=17;puz[16][13]=26;puz[16][14]=17;puz[16][15]=25;puz[16][16]=17;puz[16][17]=24;
   puz[16][18]=17;puz[16][19]=24;
   puz[16][20]=17;puz[16][21]=24;puz[16][22]=17;puz[16][23]=24;puz[16][24]=16;puz[16][25]=25;puz[16][26]=15;puz[16][27]=26;
   puz[16][29]=40;puz[16][31]=40;puz[16][33]=40;puz[16][35]=40;puz[16][37]=40;puz[16][39]=40;puz[16][41]=40;puz[16][43]=40;puz[16][45]=40;puz[16][47]=40;puz[16][49]=40;puz[16][51]=40;puz[16][53]=40;
          puz[16][54]=127;puz[16][55]=47;puz[16][56]=52;
   // Slots 57 to 66 are (0, 41) plus 46–53 and (0, 42) plus 45–54, followed by six (0, 54) rows.
   puz[16][58]=41;puz[16][59]=127;puz[16][60]=46;puz[16][61]=53;
   puz[16][63]=42;
          puz[16][64]=127;puz[16][65]=45;puz[16][66]=54;puz[16][68]=54;puz[16][70]=54;puz[16][72]=54;puz[16][74]=54;puz[16][76]=54;puz[16][78]=54;
          // Slots 79 to 88 are (0, 43) plus 47–53, then (0, 42) plus 48–52.
          puz[16][80]=43;
          puz[16][81]=127;puz[16][82]=47;puz[16][83]=53;
   puz[16][85]=42;
          // From slot 89 to the end, each of the fifteen rows is (0, e) plus an extension ending
          // at 40 or 41. The value of e runs 19 down to 16 and back to 17.
          puz[16][86]=127;puz[16][87]=48;puz[16][88]=52;puz[16][90]=19;puz[16][91]=127;puz[16][92]=28;puz[16][93]=41;
   puz[16][95]=18;
          puz[16][96]=127;puz[16][97]=29;puz[16][98]=40;
   puz[16][100]=17;puz[16][101]=127;puz[16][102]=30;puz[16][103]=40;
   puz[16][105]=16;puz[16][106]=127;puz[16][107]=31;puz[16][108]=40;
   puz[16][110]=16;puz[16][111]=127;puz[16][112]=31;puz[16][113]=40;
   puz[16][115]=16;puz[16][116]=127;puz[16][117]=31;puz[16][118]=40;
   puz[16][120]=17;puz[16][121]=127;puz[16][122]=30;puz[16][123]=40;
   puz[16][125]=17;puz[16][126]=127;puz[16][127]=30;puz[16][128]=40;
   puz[16][130]=18;puz[16][131]=127;puz[16][132]=29;puz[16][133]=40;
   puz[16][135]=19;puz[16][136]=127;puz[16][137]=28;puz[16][138]=40;
   puz[16][140]=19;puz[16][141]=127;puz[16][142]=27;puz[16][143]=40;
   puz[16][145]=19;puz[16][146]=127;puz[16][147]=27;puz[16][148]=40;
   puz[16][150]=19;puz[16][151]=127;puz[16][152]=27;puz[16][153]=40;
   puz[16][155]=18;puz[16][156]=127;puz[16][157]=27;puz[16][158]=40;puz[16][160]=17;puz[16][161]=127;puz[16][162]=28;puz[16][163]=40;


   // Entry 17 has 179 slots, last written at 176, and no start is written before slot 68. The
   // first twelve rows are (0, e) plus an extension ending at 39, with e running 16, 17, 18, 18,
   // 18, 18, 17, 16, 15, 15, 15, 15.
   puz[17]=new byte[179];
   puz[17][1]=16;puz[17][2]=127;puz[17][3]=29;puz[17][4]=39;
   puz[17][6]=17;puz[17][7]=127;puz[17][8]=28;puz[17][9]=39;
   puz[17][11]=18;puz[17][12]=127;puz[17][13]=28;puz[17][14]=39;
   puz[17][16]=18;puz[17][17]=127;puz[17][18]=28;puz[17][19]=39;
   puz[17][21]=18;puz[17][22]=127;puz[17][23]=28;puz[17][24]=39;
   puz[17][26]=18;puz[17][27]=127;puz[17][28]=29;puz[17][29]=39;
   puz[17][31]=17;puz[17][32]=127;puz[17][33]=30;puz[17][34]=39;
   puz[17][36]=16;puz[17][37]=127;puz[17][38]=31;puz[17][39]=39;
   puz[17][41]=15;puz[17][42]=127;puz[17][43]=32;puz[17][44]=39;
   puz[17][46]=15;puz[17][47]=127;puz[17][48]=32;puz[17][49]=39;
   puz[17][51]=15;puz[17][52]=127;puz[17][53]=32;puz[17][54]=39;
   puz[17][56]=15;puz[17][57]=127;puz[17][58]=32;puz[17][59]=39;
   // Slots 60 to 83 are three three-span rows whose middle span is only a few positions wide: 0–5,
   // 12–15, 32–39; then 1–4, 13–16, 31–39; then 2–3, 14–17, 30–39.
   puz[17][61]=5;puz[17][62]=127;puz[17][63]=12;puz[17][64]=15;
          puz[17][65]=127;puz[17][66]=32;puz[17][67]=39;
          puz[17][68]=1;puz[17][69]=4;puz[17][70]=127;puz[17][71]=13;puz[17][72]=16;
          puz[17][73]=127;puz[17][74]=31;puz[17][75]=39;
          puz[17][76]=2;puz[17][77]=3;puz[17][78]=127;puz[17][79]=14;puz[17][80]=17;
          puz[17][81]=127;puz[17][82]=30;puz[17][83]=39;
   // Five (14, 39) rows come next, then (14, 28) plus 31–39 at slots 94 to 98.
   puz[17][84]=14;puz[17][85]=39;puz[17][86]=14;puz[17][87]=39;puz[17][88]=14;puz[17][89]=39;puz[17][90]=14;puz[17][91]=39;puz[17][92]=14;puz[17][93]=39;puz[17][94]=14;
          puz[17][95]=28;puz[17][96]=127;puz[17][97]=31;puz[17][98]=39;
          // Slots 99 to 116 are (3, 5) with 13–27 and 32–38, then (2, 6) with 12–26 and 33–37,
          // then the single span (1, 25).
          puz[17][99]=3;puz[17][100]=5;puz[17][101]=127;puz[17][102]=13;puz[17][103]=27;
          puz[17][104]=127;puz[17][105]=32;puz[17][106]=38;
          puz[17][107]=2;puz[17][108]=6;puz[17][109]=127;puz[17][110]=12;puz[17][111]=26;puz[17][112]=127;puz[17][113]=33;puz[17][114]=37;
          puz[17][115]=1;puz[17][116]=25;
   // Slots 117 to 150 leave every start at 0. The ends are 24, 24, 24 and 25, then 26 plus 32–36
   // and 27 plus 31–37, then one (0, 38) row and seven (0, 39) rows.
   puz[17][118]=24;puz[17][120]=24;puz[17][122]=24;puz[17][124]=25;puz[17][126]=26;puz[17][127]=127;puz[17][128]=32;puz[17][129]=36;puz[17][131]=27;puz[17][132]=127;puz[17][133]=31;puz[17][134]=37;
   puz[17][136]=38;puz[17][138]=39;puz[17][140]=39;puz[17][142]=39;puz[17][144]=39;puz[17][146]=39;puz[17][148]=39;puz[17][150]=39;
   // Thirteen explicit closing pairs fill slots 151 to 176, with starts of 13 to 16 and ends of 21
   // to 25.
   puz[17][151]=15;puz[17][152]=25;
   puz[17][153]=16;puz[17][154]=24;
   puz[17][155]=15;puz[17][156]=23;
   puz[17][157]=14;puz[17][158]=23;puz[17][159]=13;puz[17][160]=23;puz[17][161]=13;puz[17][162]=24;puz[17][163]=13;puz[17][164]=25;
   puz[17][165]=13;puz[17][166]=25;puz[17][167]=13;puz[17][168]=25;puz[17][169]=13;puz[17][170]=24;puz[17][171]=14;puz[17][172]=23;
   puz[17][173]=15;puz[17][174]=22;
   puz[17][175]=16;puz[17][176]=21;

   // Entry 18 has 161 slots, last written at 158. Thirteen explicit pairs have starts of 23 to 28
   // and ends of 29 to 36. Twelve (15, 54) rows follow in slots 26 to 49.
   puz[18]=new byte[161];
   puz[18][0]=26;puz[18][1]=29;
   puz[18][2]=25;puz[18][3]=30;
   puz[18][4]=24;puz[18][5]=31;
   puz[18][6]=23;puz[18][7]=32;
   puz[18][8]=23;puz[18][9]=33;
   puz[18][10]=23;puz[18][11]=34;
   puz[18][12]=24;puz[18][13]=34;
   puz[18][14]=25;puz[18][15]=34;
   puz[18][16]=26;puz[18][17]=34;
   puz[18][18]=27;puz[18][19]=34;
   puz[18][20]=28;puz[18][21]=34;
   puz[18][22]=28;puz[18][23]=35;
   puz[18][24]=28;puz[18][25]=36;
   puz[18][26]=15;puz[18][27]=54;puz[18][28]=15;puz[18][29]=54;puz[18][30]=15;puz[18][31]=54;puz[18][32]=15;puz[18][33]=54;puz[18][34]=15;puz[18][35]=54;puz[18][36]=15;puz[18][37]=54;puz[18][38]=15;puz[18][39]=54;puz[18][40]=15;puz[18][41]=54;puz[18][42]=15;puz[18][43]=54;puz[18][44]=15;puz[18][45]=54;puz[18][46]=15;puz[18][47]=54;puz[18][48]=15;puz[18][49]=54;puz[18][50]=15;
          // Slots 50 to 64 are (15, 41), (15, 40) and (15, 39), with extensions narrowing from
          // 45–54 through 46–53 to 47–52. Five plain (15, 39) rows follow.
          puz[18][51]=41;puz[18][52]=127;puz[18][53]=45;puz[18][54]=54;
          puz[18][55]=15;puz[18][56]=40;puz[18][57]=127;puz[18][58]=46;puz[18][59]=53;
          puz[18][60]=15;puz[18][61]=39;puz[18][62]=127;puz[18][63]=47;puz[18][64]=52;puz[18][65]=15;
          // Slots 75 to 100 are (4, 5) plus 15–39, then (3, 6) with 14–40 and 48–52, then (2, 7)
          // with 13–41 and 47–53, then (1, 42) with 46–54.
          puz[18][66]=39;puz[18][67]=15;puz[18][68]=39;puz[18][69]=15;puz[18][70]=39;puz[18][71]=15;puz[18][72]=39;puz[18][73]=15;puz[18][74]=39;puz[18][75]=4;puz[18][76]=5;
          puz[18][77]=127;puz[18][78]=15;puz[18][79]=39;puz[18][80]=3;puz[18][81]=6;puz[18][82]=127;puz[18][83]=14;puz[18][84]=40;
          puz[18][85]=127;puz[18][86]=48;puz[18][87]=52;puz[18][88]=2;puz[18][89]=7;
                                                puz[18][90]=127;puz[18][91]=13;puz[18][92]=41;puz[18][93]=127;puz[18][94]=47;puz[18][95]=53;puz[18][96]=1;puz[18][97]=42;
   puz[18][98]=127;puz[18][99]=46;puz[18][100]=54;
   // Three (0, 54) rows come next, then (1, 54), then (2, 6) plus 12–54, then (3, 5) plus 13–54.
   puz[18][102]=54;puz[18][104]=54;
   puz[18][106]=54;puz[18][107]=1;puz[18][108]=54;puz[18][109]=2;puz[18][110]=6;puz[18][111]=127;puz[18][112]=12;puz[18][113]=54;
   puz[18][114]=3;puz[18][115]=5;puz[18][116]=127;puz[18][117]=13;puz[18][118]=54;
          // Slots 119 to 134 are one (14, 54) row and seven (15, 54) rows. Twelve explicit closing
          // pairs then fill slots 135 to 158, with starts of 30 to 34 and ends of 40 to 43.
          puz[18][119]=14;puz[18][120]=54;puz[18][121]=15;puz[18][122]=54;puz[18][123]=15;puz[18][124]=54;puz[18][125]=15;puz[18][126]=54;puz[18][127]=15;puz[18][128]=54;puz[18][129]=15;puz[18][130]=54;puz[18][131]=15;puz[18][132]=54;puz[18][133]=15;puz[18][134]=54;puz[18][135]=31;puz[18][136]=41;puz[18][137]=32;puz[18][138]=40;puz[18][139]=33;puz[18][140]=40;puz[18][141]=32;puz[18][142]=41;puz[18][143]=31;puz[18][144]=42;puz[18][145]=30;puz[18][146]=43;puz[18][147]=30;puz[18][148]=43;puz[18][149]=30;puz[18][150]=43;puz[18][151]=31;puz[18][152]=43;puz[18][153]=32;puz[18][154]=42;puz[18][155]=33;puz[18][156]=42;puz[18][157]=34;puz[18][158]=41;

   // Entry 19 has 184 slots, last written at 181. Sixteen explicit pairs in slots 0 to 31 have
   // starts of 31 to 34 and ends of 40 to 44. Ten (15, 54) rows follow.
   puz[19]=new byte[184];
   puz[19][0]=34;puz[19][1]=42;puz[19][2]=33;puz[19][3]=43;puz[19][4]=32;puz[19][5]=44;puz[19][6]=31;puz[19][7]=44;puz[19][8]=31;puz[19][9]=44;puz[19][10]=31;puz[19][11]=43;puz[19][12]=32;puz[19][13]=42;
   puz[19][14]=33;puz[19][15]=41;
          puz[19][16]=34;puz[19][17]=40;
          puz[19][18]=34;puz[19][19]=40;
          puz[19][20]=34;puz[19][21]=40;
          puz[19][22]=34;puz[19][23]=40;
          puz[19][24]=34;puz[19][25]=40;
          puz[19][26]=33;puz[19][27]=40;puz[19][28]=32;puz[19][29]=41;puz[19][30]=31;puz[19][31]=42;
          puz[19][32]=15;puz[19][33]=54;puz[19][34]=15;puz[19][35]=54;puz[19][36]=15;puz[19][37]=54;puz[19][38]=15;puz[19][39]=54;puz[19][40]=15;puz[19][41]=54;puz[19][42]=15;puz[19][43]=54;puz[19][44]=15;puz[19][45]=54;puz[19][46]=15;puz[19][47]=54;puz[19][48]=15;puz[19][49]=54;puz[19][50]=15;puz[19][51]=54;puz[19][52]=15;
          // Slots 52 to 77 are (15, 40) and (15, 39), each extended by 45–54. Then come (2, 4)
          // with 15–38 and 46–53, and (1, 5) with 14–37 and 47–52.
          puz[19][53]=40;puz[19][54]=127;puz[19][55]=45;puz[19][56]=54;puz[19][57]=15;puz[19][58]=39;puz[19][59]=127;puz[19][60]=45;puz[19][61]=54;puz[19][62]=2;puz[19][63]=4;puz[19][64]=127;puz[19][65]=15;puz[19][66]=38;
          puz[19][67]=127;puz[19][68]=46;puz[19][69]=53;puz[19][70]=1;puz[19][71]=5;puz[19][72]=127;puz[19][73]=14;puz[19][74]=37;
          // Slot 78 is unwritten, giving (0, 6) plus 13–36. Next are five (0, 36) rows and (0, 37)
          // plus 46–51, then (1, 7), (2, 6) and (3, 5) rows, and three (15, 54) rows. Eleven rows
          // then have a start of 15 and an extension reaching 54. The final pair, (15, 28) at
          // slots 180 and 181, has no extension.
          puz[19][75]=127;puz[19][76]=47;puz[19][77]=52;puz[19][79]=6;puz[19][80]=127;puz[19][81]=13;puz[19][82]=36;puz[19][84]=36;puz[19][86]=36;puz[19][88]=36;puz[19][90]=36;puz[19][92]=36;puz[19][94]=37;puz[19][95]=127;puz[19][96]=46;puz[19][97]=51;puz[19][98]=1;puz[19][99]=7;puz[19][100]=127;puz[19][101]=13;puz[19][102]=38;puz[19][103]=127;puz[19][104]=45;puz[19][105]=52;puz[19][106]=2;puz[19][107]=6;puz[19][108]=127;puz[19][109]=14;puz[19][110]=39;puz[19][111]=127;puz[19][112]=44;puz[19][113]=53;puz[19][114]=3;puz[19][115]=5;puz[19][116]=127;puz[19][117]=15;puz[19][118]=54;puz[19][119]=15;puz[19][120]=54;puz[19][121]=15;puz[19][122]=54;puz[19][123]=15;puz[19][124]=54;puz[19][125]=15;puz[19][126]=29;puz[19][127]=127;puz[19][128]=38;puz[19][129]=54;puz[19][130]=15;puz[19][131]=28;puz[19][132]=127;puz[19][133]=39;puz[19][134]=54;puz[19][135]=15;puz[19][136]=28;puz[19][137]=127;puz[19][138]=39;puz[19][139]=54;puz[19][140]=15;puz[19][141]=27;puz[19][142]=127;puz[19][143]=40;puz[19][144]=54;puz[19][145]=15;puz[19][146]=26;puz[19][147]=127;puz[19][148]=40;puz[19][149]=54;puz[19][150]=15;puz[19][151]=26;puz[19][152]=127;puz[19][153]=40;puz[19][154]=54;puz[19][155]=15;puz[19][156]=27;puz[19][157]=127;puz[19][158]=39;puz[19][159]=54;puz[19][160]=15;puz[19][161]=28;puz[19][162]=127;puz[19][163]=38;puz[19][164]=54;puz[19][165]=15;puz[19][166]=29;puz[19][167]=127;puz[19][168]=37;puz[19][169]=54;puz[19][170]=15;puz[19][171]=29;puz[19][172]=127;puz[19][173]=37;puz[19][174]=54;puz[19][175]=15;puz[19][176]=28;puz[19][177]=127;puz[19][178]=38;puz[19][179]=54;puz[19][180]=15;puz[19][181]=28;

   // Entry 20 has 186 slots, last written at 183, with values up to 71. Ten rows in slots 0 to 49
   // each have a start of 18 and one extension ending at 57.
   puz[20]=new byte[186];
   puz[20][0]=18;puz[20][1]=35;puz[20][2]=127;puz[20][3]=48;puz[20][4]=57;
   puz[20][5]=18;puz[20][6]=36;puz[20][7]=127;puz[20][8]=47;puz[20][9]=57;
   puz[20][10]=18;puz[20][11]=37;puz[20][12]=127;puz[20][13]=46;puz[20][14]=57;
   puz[20][15]=18;puz[20][16]=36;puz[20][17]=127;puz[20][18]=46;puz[20][19]=57;
   puz[20][20]=18;puz[20][21]=35;puz[20][22]=127;puz[20][23]=46;puz[20][24]=57;
   puz[20][25]=18;puz[20][26]=34;puz[20][27]=127;puz[20][28]=46;puz[20][29]=57;
   puz[20][30]=18;puz[20][31]=33;puz[20][32]=127;puz[20][33]=46;puz[20][34]=57;
   puz[20][35]=18;puz[20][36]=33;puz[20][37]=127;puz[20][38]=46;puz[20][39]=57;
   puz[20][40]=18;puz[20][41]=33;puz[20][42]=127;puz[20][43]=45;puz[20][44]=57;
   puz[20][45]=18;puz[20][46]=33;puz[20][47]=127;puz[20][48]=44;puz[20][49]=57;
          // Slots 50 to 60 form one four-span row: 4–7, 18–34, 43–57 and 65–69. Each of the next
          // three rows, (3, 8), (2, 9) and (1, 10), carries a wide middle span and then 64–70,
          // 63–71 or 62–71.
          puz[20][50]=4;puz[20][51]=7;puz[20][52]=127;puz[20][53]=18;puz[20][54]=34;
          puz[20][55]=127;puz[20][56]=43;puz[20][57]=57;
          puz[20][58]=127;puz[20][59]=65;puz[20][60]=69;puz[20][61]=3;puz[20][62]=8;
          puz[20][63]=127;puz[20][64]=18;puz[20][65]=57;
          puz[20][66]=127;puz[20][67]=64;puz[20][68]=70;puz[20][69]=2;puz[20][70]=9;
          puz[20][71]=127;puz[20][72]=17;puz[20][73]=58;
          puz[20][74]=127;puz[20][75]=63;puz[20][76]=71;puz[20][77]=1;puz[20][78]=10;
          puz[20][79]=127;puz[20][80]=16;puz[20][81]=59;
                // Six (0, 71) rows fill slots 85 to 96. The rows then shrink back through (1, 8),
                // (2, 7) and (3, 6).
                puz[20][82]=127;puz[20][83]=62;puz[20][84]=71;puz[20][86]=71;puz[20][88]=71;puz[20][90]=71;puz[20][92]=71;puz[20][94]=71;puz[20][96]=71;puz[20][97]=1;puz[20][98]=8;
   puz[20][99]=127;puz[20][100]=15;puz[20][101]=58;
          puz[20][102]=127;puz[20][103]=63;puz[20][104]=70;puz[20][105]=2;puz[20][106]=7;
          puz[20][107]=127;puz[20][108]=16;puz[20][109]=57;puz[20][110]=127;puz[20][111]=64;puz[20][112]=69;puz[20][113]=3;puz[20][114]=6;
          // Three (18, 57) rows come next. Then twelve rows from slot 124 have a start of 18, a
          // first-span end of 31 to 37, and an extension ending at 57.
          puz[20][115]=127;puz[20][116]=17;puz[20][117]=57;puz[20][118]=18;puz[20][119]=57;puz[20][120]=18;puz[20][121]=57;puz[20][122]=18;puz[20][123]=57;puz[20][124]=18;puz[20][125]=37;puz[20][126]=127;puz[20][127]=45;puz[20][128]=57;puz[20][129]=18;puz[20][130]=36;puz[20][131]=127;puz[20][132]=46;puz[20][133]=57;
          puz[20][134]=18;puz[20][135]=35;puz[20][136]=127;puz[20][137]=47;puz[20][138]=57;puz[20][139]=18;puz[20][140]=34;puz[20][141]=127;puz[20][142]=47;puz[20][143]=57;puz[20][144]=18;puz[20][145]=33;puz[20][146]=127;puz[20][147]=47;puz[20][148]=57;
          puz[20][149]=18;puz[20][150]=32;puz[20][151]=127;puz[20][152]=47;puz[20][153]=57;puz[20][154]=18;puz[20][155]=31;puz[20][156]=127;puz[20][157]=45;puz[20][158]=57;puz[20][159]=18;puz[20][160]=32;puz[20][161]=127;puz[20][162]=44;puz[20][163]=57;
          puz[20][164]=18;puz[20][165]=33;puz[20][166]=127;
          puz[20][167]=44;puz[20][168]=57;puz[20][169]=18;puz[20][170]=33;
          puz[20][171]=127;puz[20][172]=44;puz[20][173]=57;puz[20][174]=18;puz[20][175]=33;
          puz[20][176]=127;puz[20][177]=44;puz[20][178]=57;puz[20][179]=18;puz[20][180]=32;
          puz[20][181]=127;puz[20][182]=45;puz[20][183]=57;

   // Entry 21 has 168 slots, last written at 165. Fifteen explicit pairs have starts of 15 to 18
   // and ends of 24 to 27. Ten (0, 39) rows follow.
   puz[21]=new byte[168];
   puz[21][0]=18;puz[21][1]=24;puz[21][2]=17;puz[21][3]=25;puz[21][4]=16;puz[21][5]=26;puz[21][6]=15;puz[21][7]=27;puz[21][8]=15;puz[21][9]=27;puz[21][10]=15;puz[21][11]=27;
          puz[21][12]=16;puz[21][13]=26;
          puz[21][14]=17;puz[21][15]=25;puz[21][16]=17;puz[21][17]=24;puz[21][18]=17;puz[21][19]=24;puz[21][20]=17;puz[21][21]=24;puz[21][22]=17;puz[21][23]=24;puz[21][24]=17;puz[21][25]=24;
          puz[21][26]=16;puz[21][27]=25;puz[21][28]=15;puz[21][29]=26;
   puz[21][31]=39;puz[21][33]=39;puz[21][35]=39;puz[21][37]=39;puz[21][39]=39;puz[21][41]=39;puz[21][43]=39;puz[21][45]=39;puz[21][47]=39;puz[21][49]=39;
          // Slots 50 to 81 are four three-span rows whose outer spans pinch inward: 0–6, 12–28,
          // 31–39; 0–5, 13–27, 32–39; 1–4, 14–26, 33–39; and 2–3, 14–26, 34–38.
          puz[21][51]=6;puz[21][52]=127;puz[21][53]=12;puz[21][54]=28;
          puz[21][55]=127;puz[21][56]=31;puz[21][57]=39;puz[21][59]=5;puz[21][60]=127;puz[21][61]=13;puz[21][62]=27;puz[21][63]=127;puz[21][64]=32;puz[21][65]=39;
          puz[21][66]=1;puz[21][67]=4;puz[21][68]=127;puz[21][69]=14;puz[21][70]=26;
          puz[21][71]=127;puz[21][72]=33;puz[21][73]=39;puz[21][74]=2;puz[21][75]=3;puz[21][76]=127;puz[21][77]=14;puz[21][78]=26;
          // Six single spans fill slots 82 to 93: (14, 26) four times, then (14, 27) and (14, 28).
          // Then come (1, 4) with 13–29 and 37–38, and (0, 5) with 12–30 and 36–39.
          puz[21][79]=127;puz[21][80]=34;puz[21][81]=38;puz[21][82]=14;
          puz[21][83]=26;puz[21][84]=14;puz[21][85]=26;puz[21][86]=14;puz[21][87]=26;puz[21][88]=14;puz[21][89]=26;puz[21][90]=14;puz[21][91]=27;puz[21][92]=14;puz[21][93]=28;puz[21][94]=1;puz[21][95]=4;
          puz[21][96]=127;puz[21][97]=13;puz[21][98]=29;puz[21][99]=127;puz[21][100]=37;puz[21][101]=38;
          puz[21][103]=5;puz[21][104]=127;puz[21][105]=12;puz[21][106]=30;puz[21][107]=127;puz[21][108]=36;puz[21][109]=39;
          // Sixteen (0, 39) rows run from slot 110 to slot 141.
          puz[21][111]=39;
          puz[21][113]=39;
          puz[21][115]=39;
          // Twelve explicit closing pairs fill slots 142 to 165, with starts of 20 to 23 and ends
          // of 29 to 32.
          puz[21][117]=39;puz[21][119]=39;puz[21][121]=39;puz[21][123]=39;puz[21][125]=39;puz[21][127]=39;puz[21][129]=39;puz[21][131]=39;puz[21][133]=39;puz[21][135]=39;puz[21][137]=39;puz[21][139]=39;puz[21][141]=39;puz[21][142]=20;puz[21][143]=30;
          puz[21][144]=21;puz[21][145]=29;puz[21][146]=22;puz[21][147]=29;puz[21][148]=22;puz[21][149]=30;puz[21][150]=21;puz[21][151]=31;puz[21][152]=20;puz[21][153]=32;puz[21][154]=20;puz[21][155]=32;puz[21][156]=20;puz[21][157]=32;puz[21][158]=20;puz[21][159]=32;puz[21][160]=21;puz[21][161]=32;puz[21][162]=22;puz[21][163]=31;puz[21][164]=23;puz[21][165]=30;

   // Entry 22 has 192 slots, last written at 189. Ten rows in slots 0 to 49 each have a start of
   // 13, a first-span end of 23 to 26, and an extension ending at 52.
   puz[22]=new byte[192];
   puz[22][0]=13;puz[22][1]=23;puz[22][2]=127;puz[22][3]=40;puz[22][4]=52;
   puz[22][5]=13;puz[22][6]=24;puz[22][7]=127;puz[22][8]=39;puz[22][9]=52;
   puz[22][10]=13;puz[22][11]=25;puz[22][12]=127;puz[22][13]=38;puz[22][14]=52;puz[22][15]=13;puz[22][16]=25;puz[22][17]=127;puz[22][18]=38;puz[22][19]=52;puz[22][20]=13;puz[22][21]=25;puz[22][22]=127;puz[22][23]=38;puz[22][24]=52;
          puz[22][25]=13;puz[22][26]=25;puz[22][27]=127;
          puz[22][28]=39;puz[22][29]=52;
          puz[22][30]=13;puz[22][31]=25;puz[22][32]=127;puz[22][33]=40;puz[22][34]=52;puz[22][35]=13;puz[22][36]=25;puz[22][37]=127;puz[22][38]=41;puz[22][39]=52;
          puz[22][40]=13;puz[22][41]=25;puz[22][42]=127;puz[22][43]=41;puz[22][44]=52;
          puz[22][45]=13;puz[22][46]=26;puz[22][47]=127;puz[22][48]=41;puz[22][49]=52;
          // Slots 50 to 75 are (2, 3) and (1, 4), each with 13–27 and then 41–52 or 40–52. Then
          // come (0, 5) with 13–52 and (0, 6) with 12–52.
          puz[22][50]=2;puz[22][51]=3;
                     puz[22][52]=127;puz[22][53]=13;puz[22][54]=27;
                     puz[22][55]=127;puz[22][56]=41;puz[22][57]=52;puz[22][58]=1;puz[22][59]=4;puz[22][60]=127;puz[22][61]=13;puz[22][62]=27;puz[22][63]=127;puz[22][64]=40;puz[22][65]=52;
          puz[22][67]=5;puz[22][68]=127;puz[22][69]=13;puz[22][70]=52;
          puz[22][72]=6;puz[22][73]=127;puz[22][74]=12;puz[22][75]=52;
          // Four rows with unwritten starts follow: (0, 52) three times and then (0, 53). Their
          // extensions widen as 59–63, 58–64, 57–65 and 56–65.
          puz[22][77]=52;
          puz[22][78]=127;puz[22][79]=59;puz[22][80]=63;
          puz[22][82]=52;
          puz[22][83]=127;puz[22][84]=58;puz[22][85]=64;
          puz[22][87]=52;
          puz[22][88]=127;puz[22][89]=57;puz[22][90]=65;
          puz[22][92]=53;
          puz[22][93]=127;puz[22][94]=56;puz[22][95]=65;
          // Slots 96 to 113 are (1, 65), (2, 65), (3, 9) plus 12–65, (4, 8) plus 13–65, and two
          // (13, 65) rows.
          puz[22][96]=1;puz[22][97]=65;puz[22][98]=2;puz[22][99]=65;puz[22][100]=3;puz[22][101]=9;
          puz[22][102]=127;puz[22][103]=12;puz[22][104]=65;puz[22][105]=4;puz[22][106]=8;puz[22][107]=127;puz[22][108]=13;puz[22][109]=65;puz[22][110]=13;puz[22][111]=65;puz[22][112]=13;puz[22][113]=65;puz[22][114]=13;puz[22][115]=54;
          // The row (13, 54) with 57–64 ends at slot 118. Slots 119 to 134 are (13, 32) with 40–53
          // and 58–63, then (13, 31) with 41–52 and 59–62.
          puz[22][116]=127;puz[22][117]=57;puz[22][118]=64;puz[22][119]=13;puz[22][120]=32;
          puz[22][121]=127;puz[22][122]=40;puz[22][123]=53;
          puz[22][124]=127;puz[22][125]=58;puz[22][126]=63;puz[22][127]=13;puz[22][128]=31;
          puz[22][129]=127;puz[22][130]=41;puz[22][131]=52;
          puz[22][132]=127;puz[22][133]=59;puz[22][134]=62;puz[22][135]=13;puz[22][136]=30;
          // From slot 135, the eleven remaining rows have a start of 13, a first-span end of 28 to
          // 31, and an extension ending at 52.
          puz[22][137]=127;puz[22][138]=42;puz[22][139]=52;puz[22][140]=13;puz[22][141]=29;
          puz[22][142]=127;puz[22][143]=42;puz[22][144]=52;puz[22][145]=13;puz[22][146]=28;
          puz[22][147]=127;puz[22][148]=42;puz[22][149]=52;puz[22][150]=13;puz[22][151]=28;
          puz[22][152]=127;puz[22][153]=41;puz[22][154]=52;puz[22][155]=13;puz[22][156]=29;
          puz[22][157]=127;puz[22][158]=40;puz[22][159]=52;puz[22][160]=13;puz[22][161]=30;
          puz[22][162]=127;puz[22][163]=39;puz[22][164]=52;puz[22][165]=13;puz[22][166]=31;puz[22][167]=127;puz[22][168]=39;puz[22][169]=52;puz[22][170]=13;puz[22][171]=31;puz[22][172]=127;puz[22][173]=39;puz[22][174]=52;puz[22][175]=13;puz[22][176]=31;puz[22][177]=127;puz[22][178]=39;puz[22][179]=52;
          puz[22][180]=13;puz[22][181]=31;
          puz[22][182]=127;puz[22][183]=40;puz[22][184]=52;puz[22][185]=13;puz[22][186]=30;puz[22][187]=127;puz[22][188]=41;puz[22][189]=52;

   // Entry 23 has 149 slots, last written at 146. Thirteen explicit pairs have starts of 18 to 21
   // and ends of 26 to 30. They are followed by fourteen (0, 38) rows, each written as one end
   // value per line.
   puz[23]=new byte[149];
   puz[23][0]=21;puz[23][1]=28;puz[23][2]=20;puz[23][3]=29;puz[23][4]=19;puz[23][5]=30;
   puz[23][6]=18;puz[23][7]=30;
   puz[23][8]=18;puz[23][9]=30;
          puz[23][10]=19;puz[23][11]=29;puz[23][12]=20;puz[23][13]=28;puz[23][14]=20;puz[23][15]=28;puz[23][16]=20;puz[23][17]=27;puz[23][18]=20;puz[23][19]=26;puz[23][20]=20;puz[23][21]=26;
          puz[23][22]=20;puz[23][23]=26;puz[23][24]=19;puz[23][25]=27;
   puz[23][27]=38;
   puz[23][29]=38;
   puz[23][31]=38;
   puz[23][33]=38;
   puz[23][35]=38;
   puz[23][37]=38;
   puz[23][39]=38;
   puz[23][41]=38;
   puz[23][43]=38;
   puz[23][45]=38;
   puz[23][47]=38;
   puz[23][49]=38;
   puz[23][51]=38;
   puz[23][53]=38;
   // Slots 54 to 73 are (0, 5), (0, 4) and (0, 3), with unwritten starts at slots 54, 59 and 64,
   // then (1, 2). Each is extended to 38 by a span starting at 11, 12, 13 and 13 respectively.
   puz[23][55]=5;
          puz[23][56]=127;puz[23][57]=11;puz[23][58]=38;
          puz[23][60]=4;
          puz[23][61]=127;puz[23][62]=12;puz[23][63]=38;
          puz[23][65]=3;
          puz[23][66]=127;puz[23][67]=13;puz[23][68]=38;puz[23][69]=1;puz[23][70]=2;puz[23][71]=127;puz[23][72]=13;puz[23][73]=38;
                                // Six (13, 38) rows fill slots 74 to 85.
                                puz[23][74]=13;puz[23][75]=38;puz[23][76]=13;puz[23][77]=38;puz[23][78]=13;puz[23][79]=38;puz[23][80]=13;puz[23][81]=38;puz[23][82]=13;puz[23][83]=38;puz[23][84]=13;puz[23][85]=38;
          // The 127 at slot 88 sits on a line of its own but still belongs to the (2, 3) pair
          // before it, making the row 2–3 and 12–38. The next row is (1, 4) with 11–38.
          puz[23][86]=2;puz[23][87]=3;
                                                   puz[23][88]=127;
                                                                    puz[23][89]=12;puz[23][90]=38;puz[23][91]=1;puz[23][92]=4;
                                                                    puz[23][93]=127;puz[23][94]=11;puz[23][95]=38;
          // Slot 96 is unwritten, giving (0, 5) plus 10–38. Eleven (0, 38) rows follow from slot
          // 101 to slot 122.
          puz[23][97]=5;
          puz[23][98]=127;puz[23][99]=10;puz[23][100]=38;
   puz[23][102]=38;
   puz[23][104]=38;
   puz[23][106]=38;
   puz[23][108]=38;
   puz[23][110]=38;
   puz[23][112]=38;
   puz[23][114]=38;
   puz[23][116]=38;
   puz[23][118]=38;
   puz[23][120]=38;
   puz[23][122]=38;
   // Twelve explicit closing pairs fill slots 123 to 146, with starts of 17 to 19 and ends of 26
   // to 29.
   puz[23][123]=17;puz[23][124]=28;puz[23][125]=18;puz[23][126]=27;puz[23][127]=19;puz[23][128]=26;puz[23][129]=19;puz[23][130]=27;puz[23][131]=18;puz[23][132]=28;
          puz[23][133]=17;puz[23][134]=29;puz[23][135]=17;puz[23][136]=29;puz[23][137]=17;puz[23][138]=29;puz[23][139]=17;puz[23][140]=29;puz[23][141]=17;puz[23][142]=29;puz[23][143]=18;puz[23][144]=28;puz[23][145]=19;puz[23][146]=27;
 }

 private void fillPuz24to35()
 {

   // Entry 24 has 168 slots, last written at 165. Fifteen explicit pairs have starts of 17 to 20
   // and ends of 26 to 30.
   puz[24]=new byte[168];
   puz[24][0]=20;
   puz[24][1]=27;puz[24][2]=19;puz[24][3]=28;
   puz[24][4]=18;puz[24][5]=29;puz[24][6]=17;puz[24][7]=30;puz[24][8]=17;puz[24][9]=30;puz[24][10]=17;puz[24][11]=30;puz[24][12]=18;puz[24][13]=29;
          puz[24][14]=18;puz[24][15]=29;puz[24][16]=19;puz[24][17]=28;puz[24][18]=20;puz[24][19]=27;puz[24][20]=20;puz[24][21]=26;puz[24][22]=20;puz[24][23]=26;puz[24][24]=20;puz[24][25]=26;
          puz[24][26]=19;puz[24][27]=26;puz[24][28]=18;puz[24][29]=27;
   // Nine (0, 40) rows fill slots 30 to 47. From slot 48 the rows pinch inward, from (0, 28) with
   // 32–40 down to (0, 25) with 35–39.
   puz[24][31]=40;
   puz[24][33]=40;puz[24][35]=40;puz[24][37]=40;puz[24][39]=40;puz[24][41]=40;puz[24][43]=40;puz[24][45]=40;puz[24][47]=40;puz[24][49]=28;puz[24][50]=127;puz[24][51]=32;puz[24][52]=40;puz[24][54]=27;puz[24][55]=127;puz[24][56]=33;puz[24][57]=40;puz[24][59]=26;puz[24][60]=127;puz[24][61]=34;puz[24][62]=40;puz[24][64]=25;puz[24][65]=127;puz[24][66]=35;puz[24][67]=39;
                                  // Five (0, 25) rows fill slots 68 to 77. They are followed by
                                  // (0, 26) with 33–37 and (0, 27) with 32–38, which mirror the
                                  // rows before them, then one (0, 39) row and three (0, 40) rows.
                                  puz[24][69]=25;
   puz[24][71]=25;puz[24][73]=25;puz[24][75]=25;puz[24][77]=25;puz[24][79]=26;puz[24][80]=127;puz[24][81]=33;puz[24][82]=37;puz[24][84]=27;puz[24][85]=127;puz[24][86]=32;puz[24][87]=38;puz[24][89]=39;puz[24][91]=40;puz[24][93]=40;puz[24][95]=40;
          // Fourteen closing rows from slot 96 are (0, e) plus an extension ending at 40, with e
          // running 15 down to 11 and back to 15.
          puz[24][97]=15;
          puz[24][98]=127;puz[24][99]=21;puz[24][100]=40;puz[24][102]=14;
          puz[24][103]=127;puz[24][104]=22;puz[24][105]=40;puz[24][107]=13;
          puz[24][108]=127;puz[24][109]=23;puz[24][110]=40;puz[24][112]=12;
          puz[24][113]=127;puz[24][114]=24;puz[24][115]=40;puz[24][117]=11;
          puz[24][118]=127;puz[24][119]=24;puz[24][120]=40;puz[24][122]=11;
          puz[24][123]=127;puz[24][124]=24;puz[24][125]=40;puz[24][127]=11;
          puz[24][128]=127;puz[24][129]=24;puz[24][130]=40;puz[24][132]=11;
          puz[24][133]=127;puz[24][134]=23;puz[24][135]=40;puz[24][137]=11;
          puz[24][138]=127;puz[24][139]=22;puz[24][140]=40;puz[24][142]=12;
          puz[24][143]=127;puz[24][144]=21;puz[24][145]=40;puz[24][147]=13;
          puz[24][148]=127;puz[24][149]=21;puz[24][150]=40;puz[24][152]=14;
          puz[24][153]=127;puz[24][154]=21;puz[24][155]=40;puz[24][157]=15;
          puz[24][158]=127;puz[24][159]=21;puz[24][160]=40;puz[24][162]=15;puz[24][163]=127;puz[24][164]=22;puz[24][165]=40;

   // Entry 25 has 175 slots, last written at 172. Nine rows in slots 0 to 44 have a start of 15, a
   // first-span end of 27 to 30, and an extension ending at 54.
   puz[25]=new byte[175];
   puz[25][0]=15;puz[25][1]=29;puz[25][2]=127;puz[25][3]=41;puz[25][4]=54;
   puz[25][5]=15;puz[25][6]=30;
          puz[25][7]=127;puz[25][8]=40;puz[25][9]=54;puz[25][10]=15;puz[25][11]=29;puz[25][12]=127;puz[25][13]=39;puz[25][14]=54;
          puz[25][15]=15;puz[25][16]=28;puz[25][17]=127;puz[25][18]=39;puz[25][19]=54;
          puz[25][20]=15;puz[25][21]=27;puz[25][22]=127;puz[25][23]=39;puz[25][24]=54;
          puz[25][25]=15;puz[25][26]=27;puz[25][27]=127;puz[25][28]=40;puz[25][29]=54;
          puz[25][30]=15;puz[25][31]=27;puz[25][32]=127;puz[25][33]=41;puz[25][34]=54;
          puz[25][35]=15;puz[25][36]=27;puz[25][37]=127;puz[25][38]=41;puz[25][39]=54;
          // Slots 45 to 68 are three three-span rows: (3, 5), (2, 6) and (1, 7). Each has a span
          // starting at 15 and a span ending at 54.
          puz[25][40]=15;puz[25][41]=27;puz[25][42]=127;puz[25][43]=41;puz[25][44]=54;puz[25][45]=3;puz[25][46]=5;
                                                puz[25][47]=127;puz[25][48]=15;puz[25][49]=27;puz[25][50]=127;puz[25][51]=40;puz[25][52]=54;puz[25][53]=2;puz[25][54]=6;puz[25][55]=127;puz[25][56]=15;puz[25][57]=28;puz[25][58]=127;puz[25][59]=39;puz[25][60]=54;puz[25][61]=1;puz[25][62]=7;puz[25][63]=127;puz[25][64]=15;puz[25][65]=29;puz[25][66]=127;puz[25][67]=38;puz[25][68]=54;
          // Slot 69 is unwritten, giving (0, 8) plus 14–54, followed by four (0, 54) rows.
          puz[25][70]=8;puz[25][71]=127;puz[25][72]=14;puz[25][73]=54;
          puz[25][75]=54;
          puz[25][77]=54;
          puz[25][79]=54;
          puz[25][81]=54;
          // Slots 82 to 102 are (0, 42) with 47–54, then (1, 6) with 12–41 and 48–53, then (2, 5)
          // with 13–40 and 49–52.
          puz[25][83]=42;puz[25][84]=127;puz[25][85]=47;puz[25][86]=54;puz[25][87]=1;puz[25][88]=6;puz[25][89]=127;puz[25][90]=12;puz[25][91]=41;puz[25][92]=127;puz[25][93]=48;puz[25][94]=53;
          // Next are (14, 40) and three (15, 40) rows, then (15, 41). Then come (15, 42) with
          // 48–52 and (15, 43) with 47–53, followed by eleven (15, 54) rows.
          puz[25][95]=2;puz[25][96]=5;puz[25][97]=127;puz[25][98]=13;puz[25][99]=40;puz[25][100]=127;puz[25][101]=49;puz[25][102]=52;puz[25][103]=14;puz[25][104]=40;puz[25][105]=15;puz[25][106]=40;puz[25][107]=15;puz[25][108]=40;puz[25][109]=15;puz[25][110]=40;puz[25][111]=15;puz[25][112]=41;puz[25][113]=15;puz[25][114]=42;puz[25][115]=127;puz[25][116]=48;puz[25][117]=52;puz[25][118]=15;puz[25][119]=43;puz[25][120]=127;puz[25][121]=47;puz[25][122]=53;puz[25][123]=15;puz[25][124]=54;puz[25][125]=15;puz[25][126]=54;puz[25][127]=15;puz[25][128]=54;puz[25][129]=15;puz[25][130]=54;puz[25][131]=15;puz[25][132]=54;puz[25][133]=15;puz[25][134]=54;puz[25][135]=15;puz[25][136]=54;puz[25][137]=15;puz[25][138]=54;puz[25][139]=15;puz[25][140]=54;puz[25][141]=15;puz[25][142]=54;puz[25][143]=15;puz[25][144]=54;
                                                // Fourteen explicit closing pairs fill slots 145 to
                                                // 172, with starts of 28 to 35 and ends of 40 to 43.
                                                puz[25][145]=28;puz[25][146]=42;puz[25][147]=29;puz[25][148]=41;puz[25][149]=29;puz[25][150]=40;puz[25][151]=29;puz[25][152]=40;puz[25][153]=29;puz[25][154]=41;puz[25][155]=29;puz[25][156]=42;
          puz[25][157]=29;puz[25][158]=43;puz[25][159]=29;puz[25][160]=43;puz[25][161]=30;puz[25][162]=43;puz[25][163]=31;puz[25][164]=43;puz[25][165]=32;puz[25][166]=43;
          puz[25][167]=33;puz[25][168]=43;
          puz[25][169]=34;puz[25][170]=42;puz[25][171]=35;puz[25][172]=41;

   // Entry 26 has 186 slots, last written at 183. Ten rows in slots 0 to 49 have a start of 14 and
   // one extension ending at 53.
   puz[26]=new byte[186];
   puz[26][0]=14;puz[26][1]=29;puz[26][2]=127;puz[26][3]=41;puz[26][4]=53;
   puz[26][5]=14;puz[26][6]=30;puz[26][7]=127;puz[26][8]=40;puz[26][9]=53;puz[26][10]=14;puz[26][11]=31;puz[26][12]=127;puz[26][13]=40;puz[26][14]=53;puz[26][15]=14;puz[26][16]=30;puz[26][17]=127;puz[26][18]=41;puz[26][19]=53;
          puz[26][20]=14;puz[26][21]=29;puz[26][22]=127;puz[26][23]=42;puz[26][24]=53;
                                                                        puz[26][25]=14;puz[26][26]=28;puz[26][27]=127;puz[26][28]=43;puz[26][29]=53;puz[26][30]=14;puz[26][31]=28;puz[26][32]=127;puz[26][33]=43;puz[26][34]=53;puz[26][35]=14;puz[26][36]=28;puz[26][37]=127;puz[26][38]=43;puz[26][39]=53;puz[26][40]=14;puz[26][41]=29;puz[26][42]=127;puz[26][43]=43;puz[26][44]=53;
          puz[26][45]=14;puz[26][46]=30;
          puz[26][47]=127;puz[26][48]=42;puz[26][49]=53;
          // Six (14, 53) rows fill slots 50 to 61. The 127 at slot 62 extends the sixth with
          // 61–64.
          puz[26][50]=14;puz[26][51]=53;
                                                   puz[26][52]=14;puz[26][53]=53;puz[26][54]=14;puz[26][55]=53;puz[26][56]=14;puz[26][57]=53;puz[26][58]=14;puz[26][59]=53;puz[26][60]=14;
          puz[26][61]=53;
                      puz[26][62]=127;puz[26][63]=61;puz[26][64]=64;puz[26][65]=14;puz[26][66]=53;
                                                          // Slots 65 to 85 are (14, 53) with 60–65, then (2,
                                                          // 5) with 14–54 and 59–66, then (1, 6) with 13–55
                                                          // and 58–67.
                                                          puz[26][67]=127;puz[26][68]=60;puz[26][69]=65;puz[26][70]=2;puz[26][71]=5;puz[26][72]=127;puz[26][73]=14;puz[26][74]=54;puz[26][75]=127;puz[26][76]=59;puz[26][77]=66;puz[26][78]=1;puz[26][79]=6;puz[26][80]=127;puz[26][81]=13;puz[26][82]=55;puz[26][83]=127;puz[26][84]=58;puz[26][85]=67;
          // Next come (0, 7) with 12–67 and three (0, 67) rows. Then (0, 31) with 39–67 and (1,
          // 30) with 40–66.
          puz[26][87]=7;puz[26][88]=127;puz[26][89]=12;puz[26][90]=67;
          puz[26][92]=67;
          puz[26][94]=67;
          puz[26][96]=67;
          puz[26][98]=31;puz[26][99]=127;puz[26][100]=39;puz[26][101]=67;puz[26][102]=1;puz[26][103]=30;
          // Slots 107 to 128 hold two four-span rows: 2–6, 12–29, 41–56, 59–65, and 3–5, 13–28,
          // 42–55, 60–64.
          puz[26][104]=127;puz[26][105]=40;puz[26][106]=66;puz[26][107]=2;puz[26][108]=6;
                                                puz[26][109]=127;puz[26][110]=12;puz[26][111]=29;puz[26][112]=127;puz[26][113]=41;puz[26][114]=56;puz[26][115]=127;puz[26][116]=59;puz[26][117]=65;puz[26][118]=3;puz[26][119]=5;
          puz[26][120]=127;puz[26][121]=13;puz[26][122]=28;puz[26][123]=127;puz[26][124]=42;
          puz[26][125]=55;puz[26][126]=127;puz[26][127]=60;puz[26][128]=64;puz[26][129]=14;
          // From slot 129, eleven rows have a start of 14, a first-span end of 28 to 31, and an
          // extension ending at 53 or 54.
          puz[26][130]=28;
          puz[26][131]=127;puz[26][132]=42;puz[26][133]=54;
          puz[26][134]=14;
          puz[26][135]=28;puz[26][136]=127;puz[26][137]=42;puz[26][138]=53;
          puz[26][139]=14;puz[26][140]=28;
          puz[26][141]=127;puz[26][142]=41;puz[26][143]=53;puz[26][144]=14;puz[26][145]=28;puz[26][146]=127;puz[26][147]=40;puz[26][148]=53;puz[26][149]=14;puz[26][150]=29;
          puz[26][151]=127;puz[26][152]=39;puz[26][153]=53;puz[26][154]=14;puz[26][155]=30;
          puz[26][156]=127;puz[26][157]=38;puz[26][158]=53;puz[26][159]=14;puz[26][160]=31;
          puz[26][161]=127;puz[26][162]=38;puz[26][163]=53;puz[26][164]=14;puz[26][165]=31;
          puz[26][166]=127;puz[26][167]=38;puz[26][168]=53;puz[26][169]=14;puz[26][170]=31;
          puz[26][171]=127;puz[26][172]=38;puz[26][173]=53;
          puz[26][174]=14;puz[26][175]=31;puz[26][176]=127;puz[26][177]=39;puz[26][178]=53;puz[26][179]=14;puz[26][180]=30;puz[26][181]=127;puz[26][182]=40;puz[26][183]=53;

   // Entry 27 has 156 slots, last written at 153. Eleven explicit pairs have starts of 12 to 15
   // and ends of 21 to 24. Ten (0, 39) rows follow up to slot 41.
   puz[27]=new byte[156];
   puz[27][0]=15;puz[27][1]=22;
          puz[27][2]=14;puz[27][3]=23;puz[27][4]=14;puz[27][5]=23;puz[27][6]=13;puz[27][7]=24;
          puz[27][8]=12;puz[27][9]=24;puz[27][10]=12;puz[27][11]=24;
          puz[27][12]=13;puz[27][13]=23;puz[27][14]=14;puz[27][15]=22;puz[27][16]=15;puz[27][17]=21;puz[27][18]=15;puz[27][19]=21;puz[27][20]=14;puz[27][21]=22;
   puz[27][23]=39;
          puz[27][25]=39;
          puz[27][27]=39;
          puz[27][29]=39;
          puz[27][31]=39;
          puz[27][33]=39;
          puz[27][35]=39;
          puz[27][37]=39;
          puz[27][39]=39;
          // The 127 at slot 42 extends the tenth (0, 39) row with 46–49. Next come (0, 39) with
          // 45–50, (0, 39) with 44–51 and (0, 40) with 43–51. Two (0, 51) rows follow in slots 60
          // to 63.
          puz[27][41]=39;puz[27][42]=127;puz[27][43]=46;puz[27][44]=49;puz[27][46]=39;puz[27][47]=127;puz[27][48]=45;puz[27][49]=50;puz[27][51]=39;puz[27][52]=127;puz[27][53]=44;puz[27][54]=51;puz[27][56]=40;puz[27][57]=127;puz[27][58]=43;puz[27][59]=51;puz[27][61]=51;puz[27][63]=51;
          // Slots 64 to 83 are (0, 6), (0, 5), (1, 4) and (2, 3), each extended to 51 or 50. Six
          // single spans follow, starting at 14 and then 13, with ends 49, 42, 41, 40, 39 and 39.
          // Then come (3, 4) with 12–39, (2, 5) with 11–39, and (1, 39).
          puz[27][65]=6;puz[27][66]=127;puz[27][67]=11;puz[27][68]=51;puz[27][70]=5;puz[27][71]=127;puz[27][72]=12;puz[27][73]=51;puz[27][74]=1;puz[27][75]=4;puz[27][76]=127;puz[27][77]=13;puz[27][78]=51;puz[27][79]=2;puz[27][80]=3;puz[27][81]=127;puz[27][82]=14;puz[27][83]=50;puz[27][84]=14;puz[27][85]=49;puz[27][86]=14;puz[27][87]=42;puz[27][88]=14;puz[27][89]=41;puz[27][90]=14;puz[27][91]=40;puz[27][92]=14;puz[27][93]=39;puz[27][94]=13;puz[27][95]=39;puz[27][96]=3;puz[27][97]=4;puz[27][98]=127;puz[27][99]=12;puz[27][100]=39;puz[27][101]=2;puz[27][102]=5;puz[27][103]=127;puz[27][104]=11;puz[27][105]=39;puz[27][106]=1;
   // Ten (0, 39) rows fill slots 108 to 127.
   puz[27][107]=39;
   puz[27][109]=39;
   puz[27][111]=39;
   puz[27][113]=39;
   puz[27][115]=39;
   puz[27][117]=39;
   puz[27][119]=39;
   puz[27][121]=39;
   puz[27][123]=39;
   puz[27][125]=39;
   puz[27][127]=39;
   // Thirteen explicit closing pairs fill slots 128 to 153, with starts of 12 to 16 and ends of 21
   // to 26.
   puz[27][128]=14;puz[27][129]=26;
          puz[27][130]=15;puz[27][131]=25;
          puz[27][132]=16;puz[27][133]=24;
          puz[27][134]=16;puz[27][135]=24;
          puz[27][136]=15;puz[27][137]=24;
          puz[27][138]=14;puz[27][139]=24;
          puz[27][140]=13;puz[27][141]=24;
          puz[27][142]=12;puz[27][143]=24;
          puz[27][144]=12;puz[27][145]=24;
          puz[27][146]=12;puz[27][147]=24;
          puz[27][148]=12;puz[27][149]=23;
          puz[27][150]=13;puz[27][151]=22;
          puz[27][152]=14;puz[27][153]=21;

   // Entry 28 has 154 slots, last written at 151. Twelve explicit pairs have starts of 14 to 20
   // and ends of 25 to 28. Nine (0, 39) rows follow up to slot 41.
   puz[28]=new byte[154];
   puz[28][0]=20;puz[28][1]=26;
   puz[28][2]=19;puz[28][3]=27;puz[28][4]=18;puz[28][5]=28;
   puz[28][6]=17;puz[28][7]=28;puz[28][8]=16;puz[28][9]=28;puz[28][10]=15;puz[28][11]=28;puz[28][12]=14;puz[28][13]=26;
   puz[28][14]=15;puz[28][15]=25;puz[28][16]=16;puz[28][17]=25;puz[28][18]=16;puz[28][19]=25;puz[28][20]=16;puz[28][21]=25;puz[28][22]=15;puz[28][23]=26;
   puz[28][25]=39;puz[28][27]=39;
          puz[28][29]=39;
          puz[28][31]=39;
          puz[28][33]=39;
          puz[28][35]=39;
          puz[28][37]=39;
          puz[28][39]=39;
          // Slots 42 to 61 are (0, 5), (0, 4), (0, 3) and (1, 2), each extended to 39 by a span
          // starting at 10, 11, 12 and 12 respectively.
          puz[28][41]=39;puz[28][43]=5;puz[28][44]=127;puz[28][45]=10;puz[28][46]=39;puz[28][48]=4;puz[28][49]=127;puz[28][50]=11;puz[28][51]=39;puz[28][53]=3;puz[28][54]=127;puz[28][55]=12;
   // Five (12, 39) rows fill slots 62 to 71.
   puz[28][56]=39;puz[28][57]=1;puz[28][58]=2;puz[28][59]=127;puz[28][60]=12;puz[28][61]=39;puz[28][62]=12;puz[28][63]=39;puz[28][64]=12;puz[28][65]=39;puz[28][66]=12;puz[28][67]=39;puz[28][68]=12;puz[28][69]=39;puz[28][70]=12;puz[28][71]=39;
          // Next are (11, 28) with 32–38 and (10, 27) with 33–37. Then come the single spans (3,
          // 26), (2, 25) and (1, 25), and two (0, 25) rows.
          puz[28][72]=11;puz[28][73]=28;puz[28][74]=127;puz[28][75]=32;puz[28][76]=38;
          puz[28][77]=10;puz[28][78]=27;puz[28][79]=127;puz[28][80]=33;puz[28][81]=37;
   puz[28][82]=3;puz[28][83]=26;
          puz[28][84]=2;puz[28][85]=25;puz[28][86]=1;puz[28][87]=25;puz[28][89]=25;puz[28][91]=25;
   // Next are (0, 26) with 32–35 and (0, 27) with 31–36. Then come (0, 37), (0, 38) and nine (0,
   // 39) rows up to slot 123.
   puz[28][93]=26;puz[28][94]=127;puz[28][95]=32;puz[28][96]=35;puz[28][98]=27;puz[28][99]=127;puz[28][100]=31;puz[28][101]=36;puz[28][103]=37;puz[28][105]=38;puz[28][107]=39;puz[28][109]=39;
   // Fourteen explicit closing pairs fill slots 124 to 151, with starts of 17 to 20 and ends of 25
   // to 29.
   puz[28][111]=39;puz[28][113]=39;puz[28][115]=39;puz[28][117]=39;puz[28][119]=39;puz[28][121]=39;puz[28][123]=39;puz[28][124]=18;puz[28][125]=27;puz[28][126]=18;puz[28][127]=26;puz[28][128]=19;
   puz[28][129]=25;
          puz[28][130]=19;puz[28][131]=25;
          puz[28][132]=18;puz[28][133]=26;
          puz[28][134]=17;puz[28][135]=27;puz[28][136]=17;puz[28][137]=28;puz[28][138]=17;puz[28][139]=29;puz[28][140]=17;puz[28][141]=29;puz[28][142]=17;puz[28][143]=29;puz[28][144]=17;puz[28][145]=29;
          puz[28][146]=18;puz[28][147]=28;puz[28][148]=19;puz[28][149]=27;puz[28][150]=20;puz[28][151]=26;

   // Entry 29 has 177 slots, last written at 174. Eleven rows in slots 0 to 54 have a start of 14,
   // a first-span end of 33 to 35, and an extension ending at 53.
   puz[29]=new byte[177];
   puz[29][0]=14;puz[29][1]=33;
          puz[29][2]=127;puz[29][3]=45;puz[29][4]=53;
          puz[29][5]=14;puz[29][6]=34;
          puz[29][7]=127;puz[29][8]=44;puz[29][9]=53;
          puz[29][10]=14;puz[29][11]=35;puz[29][12]=127;puz[29][13]=44;puz[29][14]=53;puz[29][15]=14;puz[29][16]=35;puz[29][17]=127;puz[29][18]=45;puz[29][19]=53;puz[29][20]=14;puz[29][21]=34;puz[29][22]=127;puz[29][23]=46;puz[29][24]=53;puz[29][25]=14;puz[29][26]=33;puz[29][27]=127;puz[29][28]=47;puz[29][29]=53;puz[29][30]=14;puz[29][31]=33;puz[29][32]=127;puz[29][33]=47;puz[29][34]=53;puz[29][35]=14;puz[29][36]=33;puz[29][37]=127;puz[29][38]=47;puz[29][39]=53;puz[29][40]=14;puz[29][41]=33;puz[29][42]=127;puz[29][43]=47;puz[29][44]=53;puz[29][45]=14;puz[29][46]=34;puz[29][47]=127;puz[29][48]=47;puz[29][49]=53;puz[29][50]=14;puz[29][51]=35;
          puz[29][52]=127;puz[29][53]=46;
          // Three (14, 53) rows fill slots 55 to 60, and the third is extended by 60–64. Then come
          // (14, 54) with 59–65 and (14, 55) with 58–66.
          puz[29][54]=53;puz[29][55]=14;puz[29][56]=53;puz[29][57]=14;puz[29][58]=53;puz[29][59]=14;puz[29][60]=53;puz[29][61]=127;puz[29][62]=60;puz[29][63]=64;
          puz[29][64]=14;puz[29][65]=54;
          puz[29][66]=127;puz[29][67]=59;puz[29][68]=65;
          puz[29][69]=14;puz[29][70]=55;
          // Next are two (14, 66) rows, then (3, 5) with 13–66 and (2, 6) with 12–66. Then come
          // (1, 65), and (0, 64) from unwritten slot 90.
          puz[29][71]=127;puz[29][72]=58;puz[29][73]=66;puz[29][74]=14;puz[29][75]=66;
          puz[29][76]=14;
          puz[29][77]=66;puz[29][78]=3;puz[29][79]=5;
          puz[29][80]=127;puz[29][81]=13;puz[29][82]=66;puz[29][83]=2;puz[29][84]=6;puz[29][85]=127;puz[29][86]=12;puz[29][87]=66;puz[29][88]=1;puz[29][89]=65;
          puz[29][91]=64;
          // Next are (0, 55) with 57–63, (0, 54) with 58–62, and (0, 53). Then come two three-span
          // rows: 1–5, 10–31, 39–53 and 2–4, 11–30, 40–53.
          puz[29][93]=55;puz[29][94]=127;puz[29][95]=57;puz[29][96]=63;
          puz[29][98]=54;
          puz[29][99]=127;puz[29][100]=58;puz[29][101]=62;
          puz[29][103]=53;puz[29][104]=1;puz[29][105]=5;puz[29][106]=127;puz[29][107]=10;puz[29][108]=31;
          // From slot 120, eleven rows have a start rising 12, 13, 14 and then staying at 14, a
          // first-span end of 28 to 31, and an extension ending at 53.
          puz[29][109]=127;puz[29][110]=39;puz[29][111]=53;puz[29][112]=2;puz[29][113]=4;puz[29][114]=127;puz[29][115]=11;puz[29][116]=30;puz[29][117]=127;puz[29][118]=40;puz[29][119]=53;puz[29][120]=12;puz[29][121]=29;puz[29][122]=127;puz[29][123]=41;puz[29][124]=53;puz[29][125]=13;puz[29][126]=28;puz[29][127]=127;puz[29][128]=41;puz[29][129]=53;puz[29][130]=14;puz[29][131]=28;puz[29][132]=127;puz[29][133]=41;puz[29][134]=53;puz[29][135]=14;
          puz[29][136]=28;puz[29][137]=127;puz[29][138]=40;puz[29][139]=53;puz[29][140]=14;puz[29][141]=29;puz[29][142]=127;puz[29][143]=39;puz[29][144]=53;puz[29][145]=14;puz[29][146]=30;
          puz[29][147]=127;puz[29][148]=38;puz[29][149]=53;puz[29][150]=14;puz[29][151]=31;
          puz[29][152]=127;puz[29][153]=38;puz[29][154]=53;puz[29][155]=14;puz[29][156]=31;puz[29][157]=127;puz[29][158]=38;puz[29][159]=53;puz[29][160]=14;puz[29][161]=31;puz[29][162]=127;puz[29][163]=38;puz[29][164]=53;puz[29][165]=14;puz[29][166]=30;puz[29][167]=127;puz[29][168]=39;puz[29][169]=53;puz[29][170]=14;puz[29][171]=29;puz[29][172]=127;puz[29][173]=40;puz[29][174]=53;

   // Entry 30 has 163 slots, last written at 160. Thirteen explicit pairs have starts of 16 to 20
   // and ends of 25 to 28. Thirteen (0, 39) rows follow up to slot 51.
   puz[30]=new byte[163];
   puz[30][0]=20;puz[30][1]=26;puz[30][2]=19;puz[30][3]=27;puz[30][4]=18;puz[30][5]=28;puz[30][6]=17;puz[30][7]=28;puz[30][8]=16;puz[30][9]=28;puz[30][10]=16;puz[30][11]=27;
   puz[30][12]=17;puz[30][13]=26;
   puz[30][14]=18;puz[30][15]=25;puz[30][16]=19;puz[30][17]=25;puz[30][18]=19;puz[30][19]=25;puz[30][20]=19;puz[30][21]=25;puz[30][22]=19;puz[30][23]=26;
   puz[30][24]=18;puz[30][25]=27;
   puz[30][27]=39;puz[30][29]=39;
                     puz[30][31]=39;puz[30][33]=39;puz[30][35]=39;
                     puz[30][37]=39;puz[30][39]=39;
                     // Slots 52 to 79 are (0, 5) and (1, 4), both extended to 39. Then come (2, 3)
                     // with 13–28 and 32–39, (13, 27) with 33–38, and (13, 26) with 34–37.
                     puz[30][41]=39;puz[30][43]=39;puz[30][45]=39;puz[30][47]=39;puz[30][49]=39;puz[30][51]=39;puz[30][53]=5;puz[30][54]=127;puz[30][55]=11;puz[30][56]=39;puz[30][57]=1;puz[30][58]=4;puz[30][59]=127;puz[30][60]=12;puz[30][61]=39;puz[30][62]=2;puz[30][63]=3;puz[30][64]=127;puz[30][65]=13;puz[30][66]=28;puz[30][67]=127;puz[30][68]=32;puz[30][69]=39;puz[30][70]=13;puz[30][71]=27;
          puz[30][72]=127;puz[30][73]=33;puz[30][74]=38;puz[30][75]=13;puz[30][76]=26;
   puz[30][77]=127;puz[30][78]=34;puz[30][79]=37;
   // Single spans follow: (13, 26) twice, then (12, 26) and (11, 26). Then come (2, 3) with 10–26,
   // and (1, 3) with 9–27 and 35–37.
   puz[30][80]=13;puz[30][81]=26;
   puz[30][82]=13;puz[30][83]=26;puz[30][84]=12;puz[30][85]=26;puz[30][86]=11;puz[30][87]=26;puz[30][88]=2;puz[30][89]=3;puz[30][90]=127;puz[30][91]=10;puz[30][92]=26;puz[30][93]=1;puz[30][94]=3;
          puz[30][95]=127;puz[30][96]=9;
          // Slots 101 and 106 are unwritten, giving (0, 28) with 34–38 and (0, 30) with 33–39.
          // Twelve (0, 39) rows follow up to slot 134.
          puz[30][97]=27;puz[30][98]=127;puz[30][99]=35;puz[30][100]=37;puz[30][102]=28;puz[30][103]=127;puz[30][104]=34;puz[30][105]=38;
   puz[30][107]=30;
          puz[30][108]=127;puz[30][109]=33;puz[30][110]=39;
   puz[30][112]=39;
   puz[30][114]=39;
   puz[30][116]=39;
   puz[30][118]=39;
   puz[30][120]=39;
   puz[30][122]=39;
   puz[30][124]=39;
   puz[30][126]=39;
   puz[30][128]=39;
   puz[30][130]=39;
   puz[30][132]=39;
   // Thirteen explicit closing pairs fill slots 135 to 160, with starts of 15 to 21 and ends of 26
   // to 29.
   puz[30][134]=39;puz[30][135]=15;puz[30][136]=28;puz[30][137]=16;puz[30][138]=27;puz[30][139]=17;puz[30][140]=26;puz[30][141]=18;puz[30][142]=26;puz[30][143]=18;puz[30][144]=26;puz[30][145]=18;puz[30][146]=27;puz[30][147]=18;puz[30][148]=28;puz[30][149]=18;puz[30][150]=29;puz[30][151]=18;puz[30][152]=29;puz[30][153]=18;puz[30][154]=29;puz[30][155]=19;puz[30][156]=29;puz[30][157]=20;puz[30][158]=28;puz[30][159]=21;puz[30][160]=27;

   // Entry 31 has 162 slots, last written at 159. Eleven rows in slots 0 to 54 have a start of 13,
   // a first-span end of 29 to 31, and an extension ending at 51.
   puz[31]=new byte[162];
   puz[31][0]=13;puz[31][1]=29;puz[31][2]=127;puz[31][3]=42;puz[31][4]=51;
   puz[31][5]=13;puz[31][6]=30;
          puz[31][7]=127;puz[31][8]=41;puz[31][9]=51;puz[31][10]=13;puz[31][11]=31;puz[31][12]=127;puz[31][13]=40;puz[31][14]=51;
   puz[31][15]=13;puz[31][16]=31;puz[31][17]=127;puz[31][18]=41;puz[31][19]=51;
          puz[31][20]=13;puz[31][21]=30;puz[31][22]=127;puz[31][23]=42;puz[31][24]=51;
   puz[31][25]=13;puz[31][26]=29;
          puz[31][27]=127;puz[31][28]=43;puz[31][29]=51;puz[31][30]=13;puz[31][31]=29;puz[31][32]=127;puz[31][33]=43;puz[31][34]=51;
   puz[31][35]=13;puz[31][36]=29;
          puz[31][37]=127;puz[31][38]=43;puz[31][39]=51;
   puz[31][40]=13;puz[31][41]=29;
          puz[31][42]=127;puz[31][43]=43;puz[31][44]=51;
   puz[31][45]=13;puz[31][46]=29;
          puz[31][47]=127;puz[31][48]=43;puz[31][49]=51;
   puz[31][50]=13;puz[31][51]=30;
          // Four (13, 51) rows fill slots 55 to 62. Then come (2, 4), (1, 5) and (0, 6), each
          // extended to 51 from 13, 12 and 11 respectively.
          puz[31][52]=127;puz[31][53]=42;puz[31][54]=51;puz[31][55]=13;puz[31][56]=51;
          puz[31][57]=13;puz[31][58]=51;
          puz[31][59]=13;puz[31][60]=51;
          puz[31][61]=13;puz[31][62]=51;
          // Five (0, 51) rows fill slots 78 to 87. Then come (1, 7), (2, 6) and (4, 5), each
          // extended to 51 from 11, 12 and 13, and a plain (13, 51) row.
          puz[31][63]=2;puz[31][64]=4;puz[31][65]=127;puz[31][66]=13;puz[31][67]=51;puz[31][68]=1;puz[31][69]=5;puz[31][70]=127;puz[31][71]=12;puz[31][72]=51;puz[31][74]=6;puz[31][75]=127;puz[31][76]=11;puz[31][77]=51;puz[31][79]=51;puz[31][81]=51;puz[31][83]=51;puz[31][85]=51;puz[31][87]=51;
          // From slot 105, eleven rows have a start of 13, a first-span end of 26 to 29, and an
          // extension ending at 51.
          puz[31][88]=1;puz[31][89]=7;puz[31][90]=127;puz[31][91]=11;puz[31][92]=51;puz[31][93]=2;puz[31][94]=6;puz[31][95]=127;puz[31][96]=12;puz[31][97]=51;puz[31][98]=4;puz[31][99]=5;puz[31][100]=127;puz[31][101]=13;puz[31][102]=51;puz[31][103]=13;puz[31][104]=51;puz[31][105]=13;puz[31][106]=29;puz[31][107]=127;puz[31][108]=35;puz[31][109]=51;
          puz[31][110]=13;puz[31][111]=28;puz[31][112]=127;puz[31][113]=36;puz[31][114]=51;puz[31][115]=13;puz[31][116]=27;puz[31][117]=127;puz[31][118]=37;puz[31][119]=51;puz[31][120]=13;puz[31][121]=26;puz[31][122]=127;puz[31][123]=37;puz[31][124]=51;puz[31][125]=13;puz[31][126]=26;
   puz[31][127]=127;puz[31][128]=37;puz[31][129]=51;
          puz[31][130]=13;puz[31][131]=27;puz[31][132]=127;puz[31][133]=37;puz[31][134]=51;
          puz[31][135]=13;puz[31][136]=28;puz[31][137]=127;puz[31][138]=38;puz[31][139]=51;puz[31][140]=13;puz[31][141]=29;puz[31][142]=127;puz[31][143]=39;puz[31][144]=51;puz[31][145]=13;puz[31][146]=29;puz[31][147]=127;puz[31][148]=40;puz[31][149]=51;puz[31][150]=13;puz[31][151]=29;puz[31][152]=127;puz[31][153]=41;puz[31][154]=51;puz[31][155]=13;puz[31][156]=29;puz[31][157]=127;puz[31][158]=42;puz[31][159]=51;

   // Entry 32 has 150 slots, last written at 147. Fourteen explicit pairs have starts of 12 to 16
   // and ends of 20 to 23. Eleven (0, 40) rows follow up to slot 49.
   puz[32]=new byte[150];
   puz[32][0]=16;puz[32][1]=20;
          puz[32][2]=15;puz[32][3]=21;
          puz[32][4]=14;puz[32][5]=22;
          puz[32][6]=13;puz[32][7]=23;
          puz[32][8]=12;puz[32][9]=23;
          puz[32][10]=12;puz[32][11]=23;
          puz[32][12]=12;puz[32][13]=23;
          puz[32][14]=12;puz[32][15]=22;
          puz[32][16]=12;puz[32][17]=21;
          puz[32][18]=13;puz[32][19]=20;
          puz[32][20]=14;puz[32][21]=20;
          puz[32][22]=15;puz[32][23]=20;
          puz[32][24]=16;puz[32][25]=20;
          puz[32][26]=16;puz[32][27]=21;
   puz[32][29]=40;
          puz[32][31]=40;
          puz[32][33]=40;
          puz[32][35]=40;
          puz[32][37]=40;
          puz[32][39]=40;
          puz[32][41]=40;
          puz[32][43]=40;
          puz[32][45]=40;
          puz[32][47]=40;
          // Slots 50 to 77 run from (0, 28) with 32–40, narrowing to (0, 25) with 35–39, and end
          // with four (0, 25) rows.
          puz[32][49]=40;puz[32][51]=28;puz[32][52]=127;puz[32][53]=32;puz[32][54]=40;puz[32][56]=27;puz[32][57]=127;puz[32][58]=33;puz[32][59]=40;puz[32][61]=26;puz[32][62]=127;puz[32][63]=34;puz[32][64]=40;puz[32][66]=25;puz[32][67]=127;puz[32][68]=35;puz[32][69]=39;puz[32][71]=25;puz[32][73]=25;puz[32][75]=25;puz[32][77]=25;
          // Next come (0, 26) and (0, 27), then (0, 28) with 36–38 and (0, 29) with 35–39. Fifteen
          // (0, 40) rows follow up to slot 121.
          puz[32][79]=26;
          puz[32][81]=27;
          puz[32][83]=28;puz[32][84]=127;puz[32][85]=36;puz[32][86]=38;
          puz[32][88]=29;puz[32][89]=127;puz[32][90]=35;puz[32][91]=39;
          puz[32][93]=40;
          puz[32][95]=40;
          puz[32][97]=40;
          puz[32][99]=40;
          puz[32][101]=40;
          puz[32][103]=40;
          puz[32][105]=40;
          puz[32][107]=40;
          puz[32][109]=40;
          puz[32][111]=40;
          puz[32][113]=40;
          puz[32][115]=40;
          puz[32][117]=40;
          puz[32][119]=40;
          // Thirteen explicit closing pairs fill slots 122 to 147, with starts of 16 to 20 and
          // ends of 27 to 29.
          puz[32][121]=40;puz[32][122]=16;puz[32][123]=29;puz[32][124]=17;puz[32][125]=28;puz[32][126]=18;puz[32][127]=27;puz[32][128]=18;puz[32][129]=27;puz[32][130]=17;puz[32][131]=27;puz[32][132]=16;puz[32][133]=28;
   puz[32][134]=16;puz[32][135]=29;
   puz[32][136]=16;puz[32][137]=29;puz[32][138]=16;puz[32][139]=29;puz[32][140]=17;puz[32][141]=29;puz[32][142]=18;puz[32][143]=29;puz[32][144]=19;puz[32][145]=28;puz[32][146]=20;puz[32][147]=27;

   // Entry 33 has 173 slots, last written at 170. Eleven rows in slots 0 to 54 have a start of 15,
   // a first-span end of 27 to 31, and an extension ending at 54.
   puz[33]=new byte[173];
   puz[33][0]=15;puz[33][1]=27;puz[33][2]=127;puz[33][3]=43;puz[33][4]=54;
   puz[33][5]=15;puz[33][6]=28;puz[33][7]=127;puz[33][8]=42;puz[33][9]=54;puz[33][10]=15;puz[33][11]=28;puz[33][12]=127;puz[33][13]=41;puz[33][14]=54;puz[33][15]=15;puz[33][16]=28;puz[33][17]=127;puz[33][18]=41;puz[33][19]=54;puz[33][20]=15;puz[33][21]=28;puz[33][22]=127;puz[33][23]=42;puz[33][24]=54;
          puz[33][25]=15;puz[33][26]=28;
          puz[33][27]=127;puz[33][28]=43;puz[33][29]=54;puz[33][30]=15;puz[33][31]=28;puz[33][32]=127;puz[33][33]=44;puz[33][34]=54;
   puz[33][35]=15;puz[33][36]=28;
          puz[33][37]=127;puz[33][38]=44;puz[33][39]=54;
   puz[33][40]=15;puz[33][41]=29;
          puz[33][42]=127;puz[33][43]=44;puz[33][44]=54;
   puz[33][45]=15;puz[33][46]=30;
          puz[33][47]=127;puz[33][48]=44;puz[33][49]=54;
   puz[33][50]=15;puz[33][51]=31;
          // Slots 55 to 75 are (3, 5) with 15–32 and 44–54, then (2, 6) with 15–33 and 43–54, then
          // (1, 7) with 15–54.
          puz[33][52]=127;puz[33][53]=44;puz[33][54]=54;puz[33][55]=3;puz[33][56]=5;puz[33][57]=127;puz[33][58]=15;puz[33][59]=32;puz[33][60]=127;puz[33][61]=44;puz[33][62]=54;puz[33][63]=2;puz[33][64]=6;puz[33][65]=127;puz[33][66]=15;puz[33][67]=33;puz[33][68]=127;puz[33][69]=43;puz[33][70]=54;puz[33][71]=1;puz[33][72]=7;puz[33][73]=127;puz[33][74]=15;
                                puz[33][75]=54;
          // Next come (0, 8) with 14–54 and four (0, 54) rows, then (1, 44) with 48–54.
          puz[33][77]=8;puz[33][78]=127;puz[33][79]=14;puz[33][80]=54;puz[33][82]=54;puz[33][84]=54;puz[33][86]=54;puz[33][88]=54;puz[33][89]=1;puz[33][90]=44;
   // Next are (2, 42) with 49–53, (3, 9) with 13–42, (4, 8) with 14–41, and four (15, 41) rows.
   // Then come (15, 42) with 49–52 and (15, 43) with 48–53.
   puz[33][91]=127;puz[33][92]=48;puz[33][93]=54;puz[33][94]=2;puz[33][95]=42;puz[33][96]=127;puz[33][97]=49;puz[33][98]=53;puz[33][99]=3;puz[33][100]=9;puz[33][101]=127;puz[33][102]=13;
                     puz[33][103]=42;puz[33][104]=4;puz[33][105]=8;puz[33][106]=127;puz[33][107]=14;puz[33][108]=41;puz[33][109]=15;puz[33][110]=41;puz[33][111]=15;puz[33][112]=41;puz[33][113]=15;puz[33][114]=41;puz[33][115]=15;puz[33][116]=41;puz[33][117]=15;puz[33][118]=42;
          puz[33][119]=127;puz[33][120]=49;puz[33][121]=52;
          puz[33][122]=15;puz[33][123]=43;puz[33][124]=127;puz[33][125]=48;puz[33][126]=53;
          // Nine (15, 54) rows come next. Thirteen explicit closing pairs then fill slots 145 to
          // 170, with starts of 32 to 35 and ends of 40 to 43.
          puz[33][127]=15;puz[33][128]=54;puz[33][129]=15;puz[33][130]=54;puz[33][131]=15;puz[33][132]=54;puz[33][133]=15;puz[33][134]=54;puz[33][135]=15;puz[33][136]=54;puz[33][137]=15;puz[33][138]=54;puz[33][139]=15;puz[33][140]=54;puz[33][141]=15;puz[33][142]=54;puz[33][143]=15;puz[33][144]=54;
                                         puz[33][145]=32;puz[33][146]=42;
                     puz[33][147]=33;puz[33][148]=41;
                     puz[33][149]=34;puz[33][150]=40;
                     puz[33][151]=34;puz[33][152]=40;
                     puz[33][153]=33;puz[33][154]=41;
                     puz[33][155]=32;puz[33][156]=42;
          puz[33][157]=32;puz[33][158]=43;
          puz[33][159]=32;puz[33][160]=43;
          puz[33][161]=32;puz[33][162]=43;
          puz[33][163]=32;puz[33][164]=43;
          puz[33][165]=33;puz[33][166]=43;
          puz[33][167]=34;puz[33][168]=42;
          puz[33][169]=35;puz[33][170]=41;

   puz[34]=new byte[166];
   puz[34][0]=31;puz[34][1]=37;
          puz[34][2]=30;puz[34][3]=38;
          puz[34][4]=29;puz[34][5]=39;
          puz[34][6]=28;puz[34][7]=40;
          puz[34][8]=28;puz[34][9]=40;
          puz[34][10]=28;puz[34][11]=40;
          puz[34][12]=28;puz[34][13]=39;
          puz[34][14]=28;puz[34][15]=38;puz[34][16]=29;puz[34][17]=37;puz[34][18]=30;puz[34][19]=36;puz[34][20]=31;puz[34][21]=36;puz[34][22]=31;puz[34][23]=36;puz[34][24]=31;puz[34][25]=36;
          puz[34][26]=31;puz[34][27]=37;
   puz[34][28]=30;puz[34][29]=38;
          puz[34][30]=13;puz[34][31]=52;
          puz[34][32]=13;puz[34][33]=52;puz[34][34]=13;puz[34][35]=52;puz[34][36]=13;puz[34][37]=52;puz[34][38]=13;puz[34][39]=52;puz[34][40]=13;puz[34][41]=52;puz[34][42]=13;puz[34][43]=52;puz[34][44]=13;puz[34][45]=52;puz[34][46]=13;puz[34][47]=52;puz[34][48]=13;
          puz[34][49]=52;puz[34][50]=13;puz[34][51]=52;
          puz[34][52]=13;puz[34][53]=52;puz[34][54]=13;puz[34][55]=52;puz[34][56]=13;puz[34][57]=52;
          puz[34][58]=13;puz[34][59]=52;
          puz[34][60]=127;puz[34][61]=60;puz[34][62]=64;puz[34][63]=13;
   puz[34][64]=53;puz[34][65]=127;puz[34][66]=59;puz[34][67]=65;puz[34][68]=13;
   puz[34][69]=54;puz[34][70]=127;puz[34][71]=58;puz[34][72]=66;puz[34][73]=13;
   puz[34][74]=66;puz[34][75]=13;
   puz[34][76]=66;puz[34][77]=3;puz[34][78]=5;
          puz[34][79]=127;puz[34][80]=13;puz[34][81]=66;puz[34][82]=1;puz[34][83]=6;
          puz[34][84]=127;puz[34][85]=12;puz[34][86]=66;puz[34][87]=1;puz[34][88]=66;
   puz[34][90]=66;
   puz[34][92]=54;puz[34][93]=127;puz[34][94]=58;puz[34][95]=65;
          puz[34][97]=53;puz[34][98]=127;puz[34][99]=59;puz[34][100]=64;
   puz[34][102]=52;
   puz[34][104]=52;puz[34][105]=1;puz[34][106]=6;
          puz[34][107]=127;puz[34][108]=11;puz[34][109]=52;puz[34][110]=2;puz[34][111]=5;puz[34][112]=127;puz[34][113]=12;puz[34][114]=52;
          puz[34][115]=13;puz[34][116]=52;
          puz[34][117]=13;puz[34][118]=52;puz[34][119]=13;puz[34][120]=52;puz[34][121]=13;puz[34][122]=52;puz[34][123]=13;puz[34][124]=52;puz[34][125]=13;puz[34][126]=52;puz[34][127]=13;puz[34][128]=52;puz[34][129]=13;puz[34][130]=52;puz[34][131]=13;puz[34][132]=30;
                                         puz[34][133]=127;
                                                          puz[34][134]=31;puz[34][135]=52;puz[34][136]=30;
          puz[34][137]=42;puz[34][138]=31;
          puz[34][139]=41;puz[34][140]=32;puz[34][141]=40;puz[34][142]=33;puz[34][143]=40;puz[34][144]=33;puz[34][145]=40;puz[34][146]=33;puz[34][147]=41;puz[34][148]=32;
          puz[34][149]=42;
          puz[34][150]=31;puz[34][151]=42;puz[34][152]=31;puz[34][153]=42;puz[34][154]=31;puz[34][155]=42;puz[34][156]=31;
          puz[34][157]=42;puz[34][158]=32;puz[34][159]=41;puz[34][160]=33;puz[34][161]=40;puz[34][162]=34;puz[34][163]=39;

   puz[35]=new byte[174];
   puz[35][1]=13;puz[35][2]=127;puz[35][3]=27;puz[35][4]=39;puz[35][6]=14;puz[35][7]=127;puz[35][8]=26;puz[35][9]=39;puz[35][11]=15;puz[35][12]=127;puz[35][13]=25;puz[35][14]=39;
          puz[35][16]=15;puz[35][17]=127;puz[35][18]=25;puz[35][19]=39;
   puz[35][21]=14;puz[35][22]=127;puz[35][23]=25;puz[35][24]=39;
   puz[35][26]=13;puz[35][27]=127;puz[35][28]=25;puz[35][29]=39;
   puz[35][31]=12;puz[35][32]=127;puz[35][33]=25;puz[35][34]=39;
   puz[35][36]=11;puz[35][37]=127;puz[35][38]=25;puz[35][39]=39;
          puz[35][41]=11;puz[35][42]=127;puz[35][43]=25;puz[35][44]=39;
   puz[35][46]=11;puz[35][47]=127;puz[35][48]=25;puz[35][49]=39;puz[35][51]=11;puz[35][52]=127;puz[35][53]=24;puz[35][54]=39;puz[35][56]=12;puz[35][57]=127;puz[35][58]=23;puz[35][59]=39;puz[35][61]=39;puz[35][63]=39;puz[35][65]=6;puz[35][66]=127;puz[35][67]=12;puz[35][68]=29;puz[35][69]=127;puz[35][70]=33;puz[35][71]=38;
          puz[35][72]=1;puz[35][73]=5;puz[35][74]=127;puz[35][75]=13;puz[35][76]=28;puz[35][77]=127;puz[35][78]=34;puz[35][79]=37;
          puz[35][80]=2;puz[35][81]=4;puz[35][82]=127;puz[35][83]=14;puz[35][84]=27;puz[35][85]=14;puz[35][86]=26;puz[35][87]=14;puz[35][88]=26;puz[35][89]=14;puz[35][90]=26;puz[35][91]=14;puz[35][92]=26;puz[35][93]=14;puz[35][94]=27;puz[35][95]=127;puz[35][96]=34;puz[35][97]=37;
          puz[35][98]=14;puz[35][99]=28;puz[35][100]=127;puz[35][101]=33;puz[35][102]=38;puz[35][103]=2;puz[35][104]=4;puz[35][105]=127;puz[35][106]=13;puz[35][107]=39;puz[35][108]=1;puz[35][109]=5;puz[35][110]=127;puz[35][111]=12;puz[35][112]=39;
   puz[35][114]=39;
   puz[35][116]=39;
   puz[35][118]=20;puz[35][119]=127;puz[35][120]=27;puz[35][121]=39;
          puz[35][123]=19;puz[35][124]=127;puz[35][125]=28;puz[35][126]=39;
          puz[35][128]=18;puz[35][129]=127;puz[35][130]=29;puz[35][131]=39;
   puz[35][133]=17;puz[35][134]=127;puz[35][135]=29;puz[35][136]=39;
   puz[35][138]=17;puz[35][139]=127;puz[35][140]=29;puz[35][141]=39;
   puz[35][143]=17;puz[35][144]=127;puz[35][145]=28;puz[35][146]=39;
          puz[35][148]=18;puz[35][149]=127;puz[35][150]=27;puz[35][151]=39;
          puz[35][153]=19;puz[35][154]=127;puz[35][155]=27;puz[35][156]=39;
          puz[35][158]=19;puz[35][159]=127;puz[35][160]=27;puz[35][161]=39;
          puz[35][163]=19;puz[35][164]=127;puz[35][165]=28;puz[35][166]=39;
   puz[35][168]=18;puz[35][169]=127;puz[35][170]=29;puz[35][171]=39;
 }

 private void fillPuz36to47()
 {

   puz[36]=new byte[180];
   puz[36][0]=13;puz[36][1]=30;
          puz[36][2]=127;puz[36][3]=41;puz[36][4]=52;
                                       puz[36][5]=13;puz[36][6]=30;puz[36][7]=127;puz[36][8]=40;puz[36][9]=52;
          puz[36][10]=13;puz[36][11]=31;puz[36][12]=127;puz[36][13]=39;puz[36][14]=52;
          puz[36][15]=13;puz[36][16]=31;puz[36][17]=127;puz[36][18]=39;puz[36][19]=52;
          puz[36][20]=13;puz[36][21]=30;puz[36][22]=127;puz[36][23]=40;puz[36][24]=52;
   puz[36][25]=13;puz[36][26]=29;
          puz[36][27]=127;puz[36][28]=41;puz[36][29]=52;
   puz[36][30]=13;puz[36][31]=29;
          puz[36][32]=127;puz[36][33]=42;puz[36][34]=52;
   puz[36][35]=13;puz[36][36]=29;
          puz[36][37]=127;puz[36][38]=43;puz[36][39]=52;
   puz[36][40]=13;puz[36][41]=29;
          puz[36][42]=127;puz[36][43]=43;puz[36][44]=52;
   puz[36][45]=13;puz[36][46]=29;
          puz[36][47]=127;puz[36][48]=43;puz[36][49]=52;
   puz[36][50]=13;puz[36][51]=29;
          puz[36][52]=127;puz[36][53]=43;puz[36][54]=52;
   puz[36][55]=13;puz[36][56]=30;
          puz[36][57]=127;puz[36][58]=42;puz[36][59]=52;
   puz[36][60]=13;puz[36][61]=31;
          puz[36][62]=127;puz[36][63]=41;puz[36][64]=52;
   puz[36][65]=13;
                  puz[36][66]=52;puz[36][67]=127;puz[36][68]=59;puz[36][69]=63;puz[36][70]=3;puz[36][71]=5;
                                           puz[36][72]=127;puz[36][73]=12;puz[36][74]=53;
                                           puz[36][75]=127;puz[36][76]=58;puz[36][77]=64;puz[36][78]=2;puz[36][79]=6;
          puz[36][80]=127;puz[36][81]=11;puz[36][82]=54;
          puz[36][83]=127;puz[36][84]=57;puz[36][85]=65;puz[36][86]=1;
          puz[36][87]=65;
   puz[36][89]=65;
   puz[36][91]=65;
   puz[36][93]=65;
   puz[36][95]=65;
                  puz[36][96]=1;puz[36][97]=6;
          puz[36][98]=127;puz[36][99]=11;puz[36][100]=65;puz[36][101]=2;puz[36][102]=5;
          puz[36][103]=127;puz[36][104]=12;puz[36][105]=65;puz[36][106]=13;puz[36][107]=55;
          puz[36][108]=127;puz[36][109]=58;puz[36][110]=64;puz[36][111]=13;puz[36][112]=54;
          puz[36][113]=127;puz[36][114]=59;puz[36][115]=63;puz[36][116]=13;puz[36][117]=53;
                  puz[36][118]=13;puz[36][119]=24;puz[36][120]=127;puz[36][121]=33;puz[36][122]=52;
                                                                                        puz[36][123]=13;puz[36][124]=23;puz[36][125]=127;puz[36][126]=34;puz[36][127]=52;puz[36][128]=13;puz[36][129]=22;puz[36][130]=127;puz[36][131]=35;puz[36][132]=52;
          puz[36][133]=13;puz[36][134]=21;puz[36][135]=127;puz[36][136]=35;puz[36][137]=52;puz[36][138]=13;puz[36][139]=21;puz[36][140]=127;puz[36][141]=34;puz[36][142]=52;
          puz[36][143]=13;puz[36][144]=22;puz[36][145]=127;puz[36][146]=33;puz[36][147]=52;
          puz[36][148]=13;puz[36][149]=23;puz[36][150]=127;puz[36][151]=32;puz[36][152]=52;
                                                                                        puz[36][153]=13;puz[36][154]=24;puz[36][155]=127;puz[36][156]=32;puz[36][157]=52;
          puz[36][158]=13;puz[36][159]=24;puz[36][160]=127;puz[36][161]=32;puz[36][162]=52;
          puz[36][163]=13;puz[36][164]=24;puz[36][165]=127;puz[36][166]=32;puz[36][167]=52;puz[36][168]=13;puz[36][169]=23;puz[36][170]=127;puz[36][171]=33;puz[36][172]=52;puz[36][173]=13;puz[36][174]=22;puz[36][175]=127;puz[36][176]=34;puz[36][177]=52;

   puz[37]=new byte[160];
   puz[37][0]=18;puz[37][1]=24;
          puz[37][2]=17;puz[37][3]=25;
          puz[37][4]=16;puz[37][5]=26;
          puz[37][6]=15;puz[37][7]=26;
          puz[37][8]=15;puz[37][9]=26;
          puz[37][10]=15;puz[37][11]=25;
          puz[37][12]=16;puz[37][13]=24;
          puz[37][14]=17;puz[37][15]=23;
          puz[37][16]=18;puz[37][17]=23;
          puz[37][18]=18;puz[37][19]=23;
          puz[37][20]=18;puz[37][21]=23;
          puz[37][22]=17;puz[37][23]=24;
          puz[37][24]=16;puz[37][25]=25;
   puz[37][27]=39;
          puz[37][29]=39;
          puz[37][31]=39;
          puz[37][33]=39;
          puz[37][35]=39;
          puz[37][37]=39;
          puz[37][39]=39;
          puz[37][41]=39;
          puz[37][43]=39;
          puz[37][45]=39;
          puz[37][47]=39;
          puz[37][49]=39;
          puz[37][51]=39;
          puz[37][53]=5;puz[37][54]=127;puz[37][55]=11;puz[37][56]=29;puz[37][57]=127;puz[37][58]=32;puz[37][59]=39;puz[37][60]=1;puz[37][61]=4;puz[37][62]=127;puz[37][63]=12;
          puz[37][64]=28;puz[37][65]=127;puz[37][66]=33;puz[37][67]=39;puz[37][68]=2;puz[37][69]=3;puz[37][70]=127;puz[37][71]=13;puz[37][72]=27;puz[37][73]=127;puz[37][74]=34;puz[37][75]=38;
          puz[37][76]=13;puz[37][77]=27;puz[37][78]=13;puz[37][79]=27;puz[37][80]=13;puz[37][81]=27;puz[37][82]=13;puz[37][83]=27;puz[37][84]=13;puz[37][85]=27;puz[37][86]=13;puz[37][87]=28;
          puz[37][88]=127;puz[37][89]=34;puz[37][90]=38;
          puz[37][91]=13;puz[37][92]=29;puz[37][93]=127;puz[37][94]=33;puz[37][95]=39;puz[37][96]=3;puz[37][97]=4;puz[37][98]=127;puz[37][99]=12;puz[37][100]=39;puz[37][101]=2;puz[37][102]=5;puz[37][103]=127;puz[37][104]=11;puz[37][105]=39;puz[37][106]=1;
   puz[37][107]=39;
   puz[37][109]=39;
   puz[37][111]=39;
   puz[37][113]=39;
   puz[37][115]=39;
   puz[37][117]=39;
   puz[37][119]=39;
   puz[37][121]=39;
   puz[37][123]=39;
   puz[37][125]=39;
   puz[37][127]=39;
   puz[37][129]=39;
   puz[37][131]=39;
                 puz[37][132]=14;puz[37][133]=26;puz[37][134]=15;puz[37][135]=25;puz[37][136]=16;puz[37][137]=24;puz[37][138]=16;puz[37][139]=24;puz[37][140]=15;puz[37][141]=24;puz[37][142]=14;puz[37][143]=24;puz[37][144]=14;puz[37][145]=24;puz[37][146]=14;puz[37][147]=25;puz[37][148]=14;puz[37][149]=26;puz[37][150]=15;puz[37][151]=26;puz[37][152]=16;puz[37][153]=26;puz[37][154]=17;puz[37][155]=25;puz[37][156]=18;puz[37][157]=24;

   puz[38]=new byte[180];
   puz[38][0]=12;puz[38][1]=26;puz[38][2]=127;puz[38][3]=41;puz[38][4]=51;
                                       puz[38][5]=12;puz[38][6]=27;puz[38][7]=127;puz[38][8]=40;puz[38][9]=51;
          puz[38][10]=12;puz[38][11]=28;puz[38][12]=127;puz[38][13]=39;puz[38][14]=51;
          puz[38][15]=12;puz[38][16]=29;puz[38][17]=127;puz[38][18]=39;puz[38][19]=51;
          puz[38][20]=12;puz[38][21]=29;puz[38][22]=127;puz[38][23]=39;puz[38][24]=51;
          puz[38][25]=12;puz[38][26]=29;puz[38][27]=127;puz[38][28]=40;puz[38][29]=51;
          puz[38][30]=12;puz[38][31]=29;puz[38][32]=127;puz[38][33]=41;puz[38][34]=51;
          puz[38][35]=12;puz[38][36]=29;puz[38][37]=127;puz[38][38]=42;puz[38][39]=51;
          puz[38][40]=12;puz[38][41]=29;puz[38][42]=127;puz[38][43]=42;puz[38][44]=51;puz[38][45]=12;puz[38][46]=29;puz[38][47]=127;puz[38][48]=42;puz[38][49]=51;
   puz[38][50]=12;puz[38][51]=30;puz[38][52]=127;puz[38][53]=42;puz[38][54]=51;
          puz[38][55]=12;puz[38][56]=31;puz[38][57]=127;puz[38][58]=41;puz[38][59]=51;puz[38][60]=12;
          puz[38][61]=51;
                         puz[38][62]=2;puz[38][63]=3;puz[38][64]=127;puz[38][65]=12;puz[38][66]=51;puz[38][67]=1;puz[38][68]=4;puz[38][69]=127;puz[38][70]=12;puz[38][71]=51;puz[38][72]=127;puz[38][73]=58;puz[38][74]=62;
                               puz[38][76]=5;puz[38][77]=127;puz[38][78]=11;puz[38][79]=51;puz[38][80]=127;puz[38][81]=57;puz[38][82]=63;puz[38][84]=51;puz[38][85]=127;puz[38][86]=56;puz[38][87]=63;puz[38][89]=52;puz[38][90]=127;puz[38][91]=55;puz[38][92]=63;puz[38][94]=63;puz[38][96]=63;puz[38][98]=63;puz[38][99]=1;puz[38][100]=5;puz[38][101]=127;puz[38][102]=11;puz[38][103]=63;puz[38][104]=2;puz[38][105]=4;puz[38][106]=127;puz[38][107]=12;
          puz[38][108]=63;puz[38][109]=12;puz[38][110]=62;puz[38][111]=12;puz[38][112]=61;puz[38][113]=12;puz[38][114]=29;
          puz[38][115]=127;puz[38][116]=36;puz[38][117]=55;
          puz[38][118]=12;puz[38][119]=28;puz[38][120]=127;puz[38][121]=37;puz[38][122]=54;puz[38][123]=12;puz[38][124]=27;puz[38][125]=127;puz[38][126]=38;puz[38][127]=53;puz[38][128]=12;puz[38][129]=26;puz[38][130]=127;puz[38][131]=39;puz[38][132]=52;puz[38][133]=12;puz[38][134]=26;puz[38][135]=127;puz[38][136]=39;puz[38][137]=51;
          puz[38][138]=12;puz[38][139]=27;puz[38][140]=127;puz[38][141]=38;
          puz[38][142]=51;puz[38][143]=12;
          puz[38][144]=28;puz[38][145]=127;puz[38][146]=37;puz[38][147]=51;
          puz[38][148]=12;puz[38][149]=29;puz[38][150]=127;puz[38][151]=36;
          puz[38][152]=51;puz[38][153]=12;puz[38][154]=29;puz[38][155]=127;puz[38][156]=36;puz[38][157]=51;puz[38][158]=12;puz[38][159]=29;puz[38][160]=127;puz[38][161]=36;puz[38][162]=51;puz[38][163]=12;puz[38][164]=29;puz[38][165]=127;puz[38][166]=37;puz[38][167]=51;
          puz[38][168]=12;puz[38][169]=28;puz[38][170]=127;puz[38][171]=38;
          puz[38][172]=51;
          puz[38][173]=12;puz[38][174]=27;puz[38][175]=127;puz[38][176]=39;puz[38][177]=51;

   puz[39]=new byte[140];
   puz[39][0]=17;puz[39][1]=21;
          puz[39][2]=16;puz[39][3]=22;
          puz[39][4]=15;puz[39][5]=23;
          puz[39][6]=14;puz[39][7]=23;
          puz[39][8]=14;puz[39][9]=23;
          puz[39][10]=15;puz[39][11]=23;
          puz[39][12]=16;puz[39][13]=24;
          puz[39][14]=17;puz[39][15]=25;
          puz[39][16]=17;puz[39][17]=26;
          puz[39][18]=17;puz[39][19]=27;
          puz[39][20]=17;puz[39][21]=28;
   puz[39][23]=38;puz[39][25]=38;puz[39][27]=38;puz[39][29]=38;puz[39][31]=38;puz[39][33]=38;puz[39][35]=38;
          puz[39][37]=38;
          puz[39][39]=38;
          puz[39][41]=38;puz[39][43]=38;
          puz[39][45]=38;puz[39][47]=38;
          puz[39][49]=38;puz[39][51]=5;
          puz[39][52]=127;puz[39][53]=11;puz[39][54]=38;puz[39][56]=4;puz[39][57]=127;puz[39][58]=12;puz[39][59]=38;puz[39][61]=3;puz[39][62]=127;puz[39][63]=12;puz[39][64]=38;puz[39][65]=1;puz[39][66]=2;
          puz[39][67]=127;puz[39][68]=12;puz[39][69]=38;
          puz[39][70]=12;puz[39][71]=38;puz[39][72]=12;puz[39][73]=38;puz[39][74]=12;puz[39][75]=38;puz[39][76]=12;puz[39][77]=38;puz[39][78]=12;puz[39][79]=38;puz[39][80]=11;puz[39][81]=38;puz[39][82]=10;puz[39][83]=38;puz[39][84]=4;puz[39][85]=38;puz[39][86]=3;puz[39][87]=38;puz[39][88]=2;puz[39][89]=38;
          puz[39][90]=1;
                        puz[39][91]=38;
   puz[39][93]=38;
   puz[39][95]=38;
   puz[39][97]=38;
   puz[39][99]=38;
   puz[39][101]=38;
   puz[39][103]=38;
   puz[39][105]=38;
   puz[39][107]=38;
   puz[39][109]=38;puz[39][110]=14;puz[39][111]=25;puz[39][112]=15;puz[39][113]=24;puz[39][114]=16;puz[39][115]=23;puz[39][116]=16;puz[39][117]=23;puz[39][118]=16;puz[39][119]=23;puz[39][120]=15;puz[39][121]=24;puz[39][122]=14;puz[39][123]=25;puz[39][124]=14;puz[39][125]=26;puz[39][126]=14;puz[39][127]=26;puz[39][128]=14;puz[39][129]=26;puz[39][130]=14;puz[39][131]=26;puz[39][132]=15;puz[39][133]=25;puz[39][134]=16;puz[39][135]=24;puz[39][136]=17;puz[39][137]=23;

   puz[40]=new byte[129];
   puz[40][1]=15;puz[40][2]=127;puz[40][3]=30;puz[40][4]=40;
   puz[40][6]=16;puz[40][7]=127;puz[40][8]=29;puz[40][9]=40;puz[40][11]=17;puz[40][12]=127;puz[40][13]=28;puz[40][14]=40;puz[40][16]=17;puz[40][17]=127;puz[40][18]=28;puz[40][19]=40;puz[40][21]=16;puz[40][22]=127;puz[40][23]=28;puz[40][24]=40;puz[40][26]=15;puz[40][27]=127;puz[40][28]=29;puz[40][29]=40;
          puz[40][31]=15;puz[40][32]=127;puz[40][33]=30;puz[40][34]=40;
          puz[40][36]=15;puz[40][37]=127;puz[40][38]=30;puz[40][39]=40;
          puz[40][41]=15;puz[40][42]=127;puz[40][43]=30;puz[40][44]=40;
          puz[40][46]=16;puz[40][47]=127;puz[40][48]=30;puz[40][49]=40;
          puz[40][51]=17;puz[40][52]=127;puz[40][53]=30;puz[40][54]=40;
          puz[40][56]=18;puz[40][57]=127;puz[40][58]=29;puz[40][59]=40;
                                puz[40][61]=40;puz[40][63]=40;puz[40][65]=40;puz[40][67]=40;puz[40][69]=40;
   puz[40][71]=29;
   puz[40][72]=127;
   puz[40][73]=33;
   puz[40][74]=40;
   puz[40][76]=28;
   puz[40][77]=127;
   puz[40][78]=34;
   puz[40][79]=40;
   puz[40][81]=27;
   puz[40][82]=127;
   puz[40][83]=35;
   puz[40][84]=39;
   puz[40][86]=27;
   puz[40][88]=27;
   puz[40][90]=27;
   puz[40][92]=27;
   puz[40][94]=27;
   puz[40][96]=28;
   puz[40][97]=127;
   puz[40][98]=34;
   puz[40][99]=38;
   puz[40][101]=29;
   puz[40][102]=127;
   puz[40][103]=33;
   puz[40][104]=39;
   puz[40][106]=40;
   puz[40][108]=40;
   puz[40][110]=40;
   puz[40][112]=40;
   puz[40][114]=40;
   puz[40][116]=40;
   puz[40][118]=40;
   puz[40][120]=40;
   puz[40][122]=40;
   puz[40][124]=40;
   puz[40][126]=40;

   puz[41]=new byte[141];
   puz[41][0]=13;puz[41][1]=29;
          puz[41][2]=127;puz[41][3]=41;puz[41][4]=52;
                                       puz[41][5]=13;puz[41][6]=30;puz[41][7]=127;puz[41][8]=40;puz[41][9]=52;
          puz[41][10]=13;puz[41][11]=31;puz[41][12]=127;puz[41][13]=39;puz[41][14]=52;
          puz[41][15]=13;puz[41][16]=31;puz[41][17]=127;puz[41][18]=39;puz[41][19]=52;
          puz[41][20]=13;puz[41][21]=30;puz[41][22]=127;puz[41][23]=40;puz[41][24]=52;
   puz[41][25]=13;puz[41][26]=29;
          puz[41][27]=127;puz[41][28]=41;puz[41][29]=52;
   puz[41][30]=13;puz[41][31]=29;
          puz[41][32]=127;puz[41][33]=42;puz[41][34]=52;
   puz[41][35]=13;puz[41][36]=29;
          puz[41][37]=127;puz[41][38]=42;puz[41][39]=52;
   puz[41][40]=13;puz[41][41]=29;
          puz[41][42]=127;puz[41][43]=42;puz[41][44]=52;
   puz[41][45]=13;puz[41][46]=29;
          puz[41][47]=127;puz[41][48]=42;puz[41][49]=52;
   puz[41][50]=13;puz[41][51]=30;
          puz[41][52]=127;puz[41][53]=42;puz[41][54]=52;
   puz[41][55]=13;puz[41][56]=31;
          puz[41][57]=127;puz[41][58]=41;puz[41][59]=52;
                       puz[41][60]=13;puz[41][61]=52;puz[41][62]=13;puz[41][63]=52;puz[41][64]=13;puz[41][65]=52;puz[41][66]=13;puz[41][67]=52;puz[41][68]=13;puz[41][69]=52;
          puz[41][70]=2;puz[41][71]=4;
                       puz[41][72]=127;puz[41][73]=13;puz[41][74]=52;puz[41][75]=1;puz[41][76]=5;
          puz[41][77]=127;puz[41][78]=13;puz[41][79]=40;puz[41][80]=127;puz[41][81]=45;puz[41][82]=52;
          puz[41][84]=6;puz[41][85]=127;puz[41][86]=12;puz[41][87]=39;
          puz[41][88]=127;puz[41][89]=46;puz[41][90]=51;
   puz[41][92]=38;
   puz[41][94]=38;
   puz[41][96]=38;
   puz[41][98]=38;
   puz[41][100]=38;puz[41][101]=1;puz[41][102]=5;
          puz[41][103]=127;puz[41][104]=11;puz[41][105]=38;puz[41][106]=2;puz[41][107]=4;puz[41][108]=127;puz[41][109]=12;puz[41][110]=39;puz[41][111]=127;puz[41][112]=45;puz[41][113]=48;puz[41][114]=13;puz[41][115]=40;puz[41][116]=127;
                                puz[41][117]=44;puz[41][118]=49;puz[41][119]=13;puz[41][120]=50;puz[41][121]=13;puz[41][122]=51;puz[41][123]=13;puz[41][124]=52;puz[41][125]=13;puz[41][126]=52;puz[41][127]=13;puz[41][128]=52;puz[41][129]=13;puz[41][130]=52;puz[41][131]=13;puz[41][132]=52;puz[41][133]=13;puz[41][134]=52;puz[41][135]=13;puz[41][136]=52;puz[41][137]=13;puz[41][138]=52;

   puz[42]=new byte[150];
   puz[42][0]=14;puz[42][1]=30;
          puz[42][2]=127;puz[42][3]=44;puz[42][4]=53;
                                       puz[42][5]=14;puz[42][6]=31;puz[42][7]=127;puz[42][8]=43;puz[42][9]=53;
          puz[42][10]=14;puz[42][11]=32;puz[42][12]=127;puz[42][13]=42;puz[42][14]=53;
          puz[42][15]=14;puz[42][16]=33;puz[42][17]=127;puz[42][18]=42;puz[42][19]=53;
          puz[42][20]=14;puz[42][21]=33;puz[42][22]=127;puz[42][23]=42;puz[42][24]=53;
          puz[42][25]=14;puz[42][26]=33;puz[42][27]=127;puz[42][28]=43;puz[42][29]=53;
          puz[42][30]=14;puz[42][31]=32;puz[42][32]=127;puz[42][33]=44;puz[42][34]=53;
          puz[42][35]=14;puz[42][36]=31;puz[42][37]=127;puz[42][38]=44;puz[42][39]=53;
          puz[42][40]=14;puz[42][41]=31;puz[42][42]=127;puz[42][43]=44;puz[42][44]=53;
          puz[42][45]=14;puz[42][46]=31;puz[42][47]=127;puz[42][48]=44;puz[42][49]=53;
          puz[42][50]=14;puz[42][51]=31;puz[42][52]=127;puz[42][53]=44;puz[42][54]=53;
          puz[42][55]=14;puz[42][56]=32;puz[42][57]=127;puz[42][58]=43;puz[42][59]=53;
          puz[42][60]=14;puz[42][61]=33;puz[42][62]=127;puz[42][63]=42;puz[42][64]=53;
          puz[42][65]=14;puz[42][66]=34;puz[42][67]=127;puz[42][68]=41;puz[42][69]=53;
          puz[42][70]=127;
                         puz[42][71]=60;puz[42][72]=64;
          puz[42][73]=14;puz[42][74]=54;
          puz[42][75]=127;puz[42][76]=59;puz[42][77]=65;puz[42][78]=14;puz[42][79]=55;
          puz[42][80]=127;puz[42][81]=58;puz[42][82]=66;puz[42][83]=14;puz[42][84]=66;
          puz[42][85]=14;
          puz[42][86]=66;puz[42][87]=2;puz[42][88]=5;
          puz[42][89]=127;puz[42][90]=14;puz[42][91]=66;puz[42][92]=1;puz[42][93]=6;puz[42][94]=127;puz[42][95]=13;puz[42][96]=66;
   puz[42][98]=66;
   puz[42][100]=66;
   puz[42][102]=55;puz[42][103]=127;puz[42][104]=59;puz[42][105]=66;
          puz[42][107]=54;
          puz[42][108]=127;puz[42][109]=60;puz[42][110]=65;
   puz[42][112]=53;
          puz[42][113]=127;puz[42][114]=61;puz[42][115]=64;
   puz[42][117]=53;
          puz[42][118]=1;puz[42][119]=5;puz[42][120]=127;puz[42][121]=10;puz[42][122]=53;puz[42][123]=2;puz[42][124]=4;puz[42][125]=127;puz[42][126]=11;puz[42][127]=53;
          puz[42][128]=12;puz[42][129]=53;puz[42][130]=13;puz[42][131]=53;puz[42][132]=14;puz[42][133]=53;puz[42][134]=14;puz[42][135]=53;puz[42][136]=14;puz[42][137]=53;puz[42][138]=14;puz[42][139]=53;
          puz[42][140]=14;puz[42][141]=53;puz[42][142]=14;puz[42][143]=53;puz[42][144]=14;puz[42][145]=53;puz[42][146]=14;puz[42][147]=53;

   puz[43]=new byte[138];
   puz[43][0]=21;puz[43][1]=26;
          puz[43][2]=20;puz[43][3]=27;puz[43][4]=19;puz[43][5]=28;puz[43][6]=18;puz[43][7]=28;puz[43][8]=18;puz[43][9]=28;puz[43][10]=18;puz[43][11]=27;puz[43][12]=19;puz[43][13]=26;puz[43][14]=20;puz[43][15]=26;puz[43][16]=20;puz[43][17]=26;puz[43][18]=20;puz[43][19]=27;puz[43][20]=19;puz[43][21]=28;
   puz[43][23]=39;puz[43][25]=39;puz[43][27]=39;puz[43][29]=39;puz[43][31]=39;puz[43][33]=39;puz[43][35]=39;
          puz[43][37]=39;puz[43][39]=39;puz[43][41]=39;puz[43][43]=39;puz[43][45]=39;puz[43][47]=39;puz[43][49]=5;
          puz[43][50]=127;puz[43][51]=11;puz[43][52]=39;puz[43][53]=1;puz[43][54]=4;puz[43][55]=127;puz[43][56]=12;puz[43][57]=39;puz[43][58]=2;puz[43][59]=3;
          puz[43][60]=127;puz[43][61]=13;puz[43][62]=28;
          puz[43][63]=127;puz[43][64]=32;puz[43][65]=39;puz[43][66]=13;puz[43][67]=27;puz[43][68]=127;puz[43][69]=33;puz[43][70]=38;puz[43][71]=13;puz[43][72]=26;
          puz[43][73]=127;puz[43][74]=34;puz[43][75]=37;puz[43][76]=13;puz[43][77]=25;
          puz[43][78]=13;puz[43][79]=25;
          puz[43][80]=13;puz[43][81]=25;
          puz[43][82]=13;puz[43][83]=25;puz[43][84]=2;puz[43][85]=4;
                                                   puz[43][86]=127;puz[43][87]=13;puz[43][88]=25;puz[43][89]=1;puz[43][90]=5;
          puz[43][91]=127;
                         puz[43][92]=12;puz[43][93]=25;
          puz[43][94]=127;puz[43][95]=33;puz[43][96]=36;
          puz[43][98]=6;puz[43][99]=127;puz[43][100]=11;puz[43][101]=26;
          puz[43][102]=127;puz[43][103]=32;puz[43][104]=37;
          puz[43][106]=27;
          puz[43][107]=127;puz[43][108]=31;puz[43][109]=38;
   puz[43][111]=39;
          puz[43][113]=39;
          puz[43][115]=39;
          puz[43][117]=39;
          puz[43][119]=39;puz[43][121]=39;puz[43][123]=39;puz[43][125]=39;puz[43][127]=39;puz[43][129]=39;puz[43][131]=39;puz[43][133]=39;puz[43][135]=39;

   puz[44]=new byte[143];
   puz[44][0]=26;puz[44][1]=33;
          puz[44][2]=25;puz[44][3]=34;
          puz[44][4]=24;puz[44][5]=35;
          puz[44][6]=23;puz[44][7]=35;
          puz[44][8]=23;puz[44][9]=34;
          puz[44][10]=24;puz[44][11]=33;
          puz[44][12]=25;puz[44][13]=32;
          puz[44][14]=26;puz[44][15]=32;
          puz[44][16]=26;puz[44][17]=32;
          puz[44][18]=26;puz[44][19]=32;
          puz[44][20]=25;puz[44][21]=33;
          puz[44][22]=24;puz[44][23]=34;
          puz[44][24]=14;puz[44][25]=53;
          puz[44][26]=14;puz[44][27]=53;puz[44][28]=14;puz[44][29]=53;
          puz[44][30]=14;puz[44][31]=53;
          puz[44][32]=14;puz[44][33]=53;puz[44][34]=14;puz[44][35]=53;puz[44][36]=14;puz[44][37]=53;puz[44][38]=14;puz[44][39]=53;puz[44][40]=14;puz[44][41]=53;
          puz[44][42]=14;puz[44][43]=53;puz[44][44]=14;puz[44][45]=53;
          puz[44][46]=14;puz[44][47]=53;puz[44][48]=14;puz[44][49]=53;
          puz[44][50]=14;puz[44][51]=53;puz[44][52]=14;puz[44][53]=42;
          puz[44][54]=127;puz[44][55]=46;puz[44][56]=52;puz[44][57]=3;puz[44][58]=5;
                                                   puz[44][59]=127;puz[44][60]=14;puz[44][61]=41;puz[44][62]=127;puz[44][63]=47;puz[44][64]=51;
          puz[44][65]=2;puz[44][66]=6;puz[44][67]=127;puz[44][68]=13;puz[44][69]=40;puz[44][70]=1;puz[44][71]=7;
          puz[44][72]=127;puz[44][73]=12;puz[44][74]=40;
   puz[44][76]=40;
   puz[44][78]=40;
   puz[44][80]=40;puz[44][82]=40;puz[44][83]=127;puz[44][84]=51;puz[44][85]=53;
          puz[44][87]=40;puz[44][88]=127;puz[44][89]=50;puz[44][90]=53;
   puz[44][92]=6;puz[44][93]=127;puz[44][94]=11;puz[44][95]=40;puz[44][96]=127;puz[44][97]=50;puz[44][98]=53;puz[44][99]=1;puz[44][100]=5;puz[44][101]=127;puz[44][102]=12;puz[44][103]=41;
          puz[44][104]=127;puz[44][105]=48;puz[44][106]=53;puz[44][107]=2;puz[44][108]=4;puz[44][109]=127;puz[44][110]=13;puz[44][111]=42;puz[44][112]=127;puz[44][113]=47;puz[44][114]=53;
          puz[44][115]=14;puz[44][116]=53;
          puz[44][117]=14;puz[44][118]=53;puz[44][119]=14;puz[44][120]=53;puz[44][121]=14;puz[44][122]=53;puz[44][123]=14;puz[44][124]=53;puz[44][125]=14;puz[44][126]=53;puz[44][127]=14;puz[44][128]=53;
          puz[44][129]=14;puz[44][130]=53;puz[44][131]=14;puz[44][132]=53;puz[44][133]=14;puz[44][134]=53;puz[44][135]=14;puz[44][136]=53;puz[44][137]=14;puz[44][138]=53;puz[44][139]=14;puz[44][140]=53;

   puz[45]=new byte[159];
   puz[45][0]=13;puz[45][1]=26;
          puz[45][2]=127;puz[45][3]=40;puz[45][4]=52;
                                       puz[45][5]=13;puz[45][6]=27;puz[45][7]=127;puz[45][8]=39;puz[45][9]=52;
          puz[45][10]=13;puz[45][11]=28;puz[45][12]=127;puz[45][13]=38;puz[45][14]=52;puz[45][15]=13;puz[45][16]=28;
          puz[45][17]=127;puz[45][18]=38;puz[45][19]=52;puz[45][20]=13;puz[45][21]=27;puz[45][22]=127;puz[45][23]=38;puz[45][24]=52;puz[45][25]=13;puz[45][26]=26;
          puz[45][27]=127;puz[45][28]=38;puz[45][29]=52;
          puz[45][30]=13;puz[45][31]=26;
          puz[45][32]=127;puz[45][33]=38;puz[45][34]=52;
          puz[45][35]=13;puz[45][36]=26;
          puz[45][37]=127;puz[45][38]=39;puz[45][39]=52;
          puz[45][40]=13;puz[45][41]=26;
          puz[45][42]=127;puz[45][43]=40;puz[45][44]=52;puz[45][45]=13;puz[45][46]=27;
          puz[45][47]=127;puz[45][48]=40;puz[45][49]=52;puz[45][50]=127;puz[45][51]=61;puz[45][52]=65;
          puz[45][53]=13;puz[45][54]=28;puz[45][55]=127;puz[45][56]=40;puz[45][57]=52;puz[45][58]=127;
          puz[45][59]=60;puz[45][60]=66;puz[45][61]=13;puz[45][62]=29;puz[45][63]=127;puz[45][64]=39;puz[45][65]=52;
          puz[45][66]=127;puz[45][67]=59;puz[45][68]=67;puz[45][69]=13;puz[45][70]=52;puz[45][71]=127;
          puz[45][72]=58;puz[45][73]=67;
          puz[45][74]=13;puz[45][75]=52;
          puz[45][76]=127;puz[45][77]=58;puz[45][78]=67;puz[45][79]=2;puz[45][80]=4;puz[45][81]=127;puz[45][82]=12;puz[45][83]=53;
          puz[45][84]=127;puz[45][85]=57;puz[45][86]=67;puz[45][87]=1;puz[45][88]=5;puz[45][89]=127;puz[45][90]=11;puz[45][91]=67;
          puz[45][93]=67;
          puz[45][95]=67;
          puz[45][97]=67;
          puz[45][99]=67;
          puz[45][101]=66;
          puz[45][103]=9;puz[45][104]=127;puz[45][105]=13;puz[45][106]=55;puz[45][107]=127;puz[45][108]=58;
          puz[45][109]=65;
                         puz[45][111]=8;puz[45][112]=127;puz[45][113]=13;puz[45][114]=54;puz[45][115]=127;puz[45][116]=59;
          puz[45][117]=64;
                          puz[45][119]=8;puz[45][120]=127;puz[45][121]=13;puz[45][122]=53;puz[45][123]=1;puz[45][124]=6;
          puz[45][125]=127;puz[45][126]=13;puz[45][127]=52;puz[45][128]=2;puz[45][129]=5;puz[45][130]=127;puz[45][131]=13;puz[45][132]=52;
          puz[45][133]=13;puz[45][134]=52;
          puz[45][135]=13;puz[45][136]=52;
          puz[45][137]=13;puz[45][138]=52;
          puz[45][139]=13;puz[45][140]=52;puz[45][141]=13;puz[45][142]=52;puz[45][143]=13;puz[45][144]=52;
          puz[45][145]=13;puz[45][146]=52;
          puz[45][147]=13;puz[45][148]=52;
          puz[45][149]=13;puz[45][150]=52;
          puz[45][151]=13;puz[45][152]=52;
          puz[45][153]=13;puz[45][154]=52;
          puz[45][155]=13;puz[45][156]=52;

   puz[46]=new byte[145];
   puz[46][0]=18;puz[46][1]=23;
          puz[46][2]=17;puz[46][3]=24;
          puz[46][4]=16;puz[46][5]=25;
          puz[46][6]=15;puz[46][7]=26;
          puz[46][8]=15;puz[46][9]=26;
          puz[46][10]=16;puz[46][11]=25;
          puz[46][12]=17;puz[46][13]=24;
          puz[46][14]=18;puz[46][15]=23;
          puz[46][16]=18;puz[46][17]=23;
          puz[46][18]=18;puz[46][19]=23;
          puz[46][20]=18;puz[46][21]=24;
          puz[46][22]=17;puz[46][23]=25;
          puz[46][24]=16;puz[46][25]=26;
   puz[46][27]=39;puz[46][29]=39;puz[46][31]=39;puz[46][33]=39;
          puz[46][35]=39;puz[46][37]=39;puz[46][39]=39;puz[46][41]=39;puz[46][43]=39;puz[46][45]=7;puz[46][46]=127;
          puz[46][47]=13;puz[46][48]=39;puz[46][50]=6;puz[46][51]=127;puz[46][52]=14;puz[46][53]=39;puz[46][55]=5;
          puz[46][56]=127;puz[46][57]=15;puz[46][58]=39;puz[46][60]=4;puz[46][61]=127;puz[46][62]=15;puz[46][63]=39;puz[46][65]=4;puz[46][66]=127;puz[46][67]=15;puz[46][68]=39;puz[46][69]=1;
          puz[46][70]=3;puz[46][71]=127;puz[46][72]=15;puz[46][73]=39;
          puz[46][74]=15;puz[46][75]=27;puz[46][76]=127;puz[46][77]=31;puz[46][78]=39;puz[46][79]=15;puz[46][80]=26;puz[46][81]=127;puz[46][82]=32;puz[46][83]=38;
          puz[46][84]=15;puz[46][85]=25;puz[46][86]=127;puz[46][87]=33;puz[46][88]=37;puz[46][89]=15;puz[46][90]=25;
          puz[46][91]=15;puz[46][92]=25;
          puz[46][93]=14;puz[46][94]=25;
          puz[46][95]=3;puz[46][96]=4;puz[46][97]=127;puz[46][98]=13;puz[46][99]=25;puz[46][100]=2;puz[46][101]=5;puz[46][102]=127;puz[46][103]=12;puz[46][104]=25;
          puz[46][105]=1;puz[46][106]=26;puz[46][107]=127;puz[46][108]=33;puz[46][109]=37;
          puz[46][111]=27;puz[46][112]=127;puz[46][113]=32;puz[46][114]=38;
   puz[46][116]=39;puz[46][118]=39;puz[46][120]=39;puz[46][122]=39;
                                                                    puz[46][124]=39;puz[46][126]=39;
   puz[46][128]=39;
   puz[46][130]=39;puz[46][132]=39;puz[46][134]=39;puz[46][136]=39;puz[46][138]=39;puz[46][140]=39;puz[46][142]=39;
   puz[47]=new byte[132];
   puz[47][0]=14;puz[47][1]=27;puz[47][2]=127;puz[47][3]=40;puz[47][4]=52;
   puz[47][5]=14;puz[47][6]=28;
          puz[47][7]=127;puz[47][8]=39;puz[47][9]=52;puz[47][10]=14;puz[47][11]=29;puz[47][12]=127;puz[47][13]=38;puz[47][14]=52;
          puz[47][15]=14;puz[47][16]=29;
          puz[47][17]=127;puz[47][18]=38;puz[47][19]=52;
          puz[47][20]=14;puz[47][21]=29;
          puz[47][22]=127;puz[47][23]=38;puz[47][24]=52;
          puz[47][25]=14;puz[47][26]=28;
          puz[47][27]=127;puz[47][28]=39;puz[47][29]=52;
          puz[47][30]=14;puz[47][31]=27;
          puz[47][32]=127;puz[47][33]=40;puz[47][34]=52;
          puz[47][35]=14;puz[47][36]=27;
          puz[47][37]=127;puz[47][38]=41;puz[47][39]=52;
          puz[47][40]=14;puz[47][41]=27;
          puz[47][42]=127;puz[47][43]=41;puz[47][44]=52;
          puz[47][45]=14;puz[47][46]=27;
          puz[47][47]=127;puz[47][48]=41;puz[47][49]=52;
          puz[47][50]=14;puz[47][51]=27;
          puz[47][52]=127;puz[47][53]=41;puz[47][54]=52;
          puz[47][55]=14;puz[47][56]=28;
          puz[47][57]=127;puz[47][58]=40;puz[47][59]=52;
          puz[47][60]=14;puz[47][61]=29;
          puz[47][62]=127;puz[47][63]=39;puz[47][64]=52;
          puz[47][65]=14;
                         puz[47][66]=52;puz[47][67]=14;puz[47][68]=52;puz[47][69]=2;puz[47][70]=4;
                                                               puz[47][71]=127;puz[47][72]=14;puz[47][73]=52;puz[47][74]=1;puz[47][75]=5;puz[47][76]=127;puz[47][77]=13;puz[47][78]=52;
          puz[47][80]=6;puz[47][81]=127;puz[47][82]=12;puz[47][83]=52;
          puz[47][85]=52;
          puz[47][87]=52;
          puz[47][89]=52;
          puz[47][91]=52;
          puz[47][93]=52;puz[47][94]=1;puz[47][95]=6;puz[47][96]=127;puz[47][97]=12;puz[47][98]=52;puz[47][99]=2;puz[47][100]=5;puz[47][101]=127;puz[47][102]=13;
          puz[47][103]=52;
          puz[47][104]=14;puz[47][105]=52;
          puz[47][106]=14;puz[47][107]=52;
          puz[47][108]=14;puz[47][109]=52;
          puz[47][110]=14;puz[47][111]=52;
          puz[47][112]=14;puz[47][113]=52;
          puz[47][114]=14;puz[47][115]=52;
          puz[47][116]=14;puz[47][117]=52;
          puz[47][118]=14;puz[47][119]=52;
          puz[47][120]=14;puz[47][121]=52;
          puz[47][122]=14;puz[47][123]=52;
          puz[47][124]=14;puz[47][125]=52;
          puz[47][126]=14;puz[47][127]=52;
          puz[47][128]=14;
                          puz[47][129]=52;
 }

    /**
     * Undoes the listener registration done near the end of loading.
     */
    public void destroy() {
        removeMouseListener(this);
        removeMouseMotionListener(this);
    }

    /**
     * Handles every button and the tray selection from the press position; x and y are also kept
     * for paint, which uses them for the drop test and smiley placement.
     */
    public void mousePressed(MouseEvent e) {
        x = e.getX();
        y = e.getY();
        e.consume();
        requestFocus();
        int ow, oh, ny, cx, ry, w, h, n, q;
        gut = 0;

        // Previous-page button: moves the tray window back 16 slots and drops the selection,
        // because the selected piece may no longer be visible.
        if (zeigteil > 0 && mhalten == 0 && modus == 1 && x > 500 && x < 500 + 40 && y > 325 && y < 325 + 43) {
            zeigteil = zeigteil - 16;
            akuteil = 256;
        }

        // Next-page button; with npuz 48 the window can show slots starting at 0, 16 or 32.
        if (zeigteil < npuz - 16 && mhalten == 0 && modus == 1 && x > 650 && x < 650 + 40 && y > 325 && y < 325 + 40) {
            zeigteil = zeigteil + 16;
            akuteil = 256;
        }

        // Rotate button: only acts on a selected, still unplaced piece while nothing is being
        // dragged.
        if (akuteil != 256 && mhalten == 0 && datpuz[akuteil][5] == 0 && modus == 1 && x > 550 && x < 550 + 95 && y > 325 && y < 365) {
            ow = datpuz[akuteil][3];
            oh = datpuz[akuteil][4];
            // Images are one pixel larger than the stored width and height, so w and h include
            // that extra column and row.
            w = ow + 1;
            h = oh + 1;
            tpixels = new int[w * h];
            mpixels = new int[w * h];

            PixelGrabber pg = new PixelGrabber(teil[akuteil], 0, 0, w, h, tpixels, 0, w);
            boolean ok = false;
            // grabPixels(500) returns false on timeout, so this loop keeps waiting until the grab
            // completes; an interrupt abandons the rotation.
            while (!ok) {
                try {
                    ok = pg.grabPixels(500);
                } catch (InterruptedException egs) {
                    return;
                }
            }
            if ((pg.status() & ImageObserver.ABORT) != 0)
                return;
            // rotate the piece by a quarter turn
            ry = w;
            // Turns the piece a quarter turn counterclockwise: ry runs from w-1 down to 0 across
            // each source row and cx is the source row, so source pixel (column c, row r) goes to
            // row w-1-c, column r of an h-wide image. For w=3, h=2, source index 0 goes to 4,
            // index 2 to 0 and index 3 to 5.
            cx = 0;
            for (n = 0; n < w * h; n++) {
                ry--;
                if (ry == -1) {
                    ry = w - 1;
                    cx++;
                }
                mpixels[h * ry + cx] = tpixels[n];
            }
            // The new image is h wide and w high, matching the swap of width and height in the
            // table below.
            teil[akuteil] = createImage(new MemoryImageSource(h, w, mpixels, 0, h));
            datpuz[akuteil][4] = ow;
            datpuz[akuteil][3] = oh;
            // Column 6 counts quarter turns modulo 4; the piece can only be placed when it is back
            // at 0.
            datpuz[akuteil][6]++;
            if (datpuz[akuteil][6] == 4)
                datpuz[akuteil][6] = 0;
        }

        if (x > 295 && x < 295 + 105 && y > 290 && y < 310 && modus == 1)
            try {
                URL url = new URL("http://www.jigsaw-home.example");
                getAppletContext().showDocument(url);
            } catch (MalformedURLException egs) {
                System.out.println("Bad URL!");
            }

        if (x > 0 && x < 0 + 110 && y > 330 && y < 330 + 37)
            try {
                URL url = new URL(urlhome);
                getAppletContext().showDocument(url);
            } catch (MalformedURLException egs) {
                System.out.println("Bad URL!");
            }

        // The end link only responds once all pieces are placed.
        if (x > 376 && x < 376 + 34 && y > 330 && y < 330 + 33 && gesetzt == npuz)
            try {
                URL url = new URL(urlend);
                getAppletContext().showDocument(url);
            } catch (MalformedURLException egs) {
                System.out.println("Bad URL!");
            }

        // The sound toggle only works when the sound parameter allowed sound.
        if (x > 711 && x < 711 + 40 && y > 320 && y < 320 + 40 && modus == 1 && psound == 1) {
            if (laut == 1)
                laut = 0;
            else
                laut = 1;
        }

        // Tray click: the tray is a grid of 80-pixel-wide, 77-pixel-high cells, filled column by
        // column with 4 cells per column, so slot = column*4 + row + zeigteil. For x=515, y=90
        // this gives column 1, row 1, slot 5.
        if (x > 430 && x < 751 && y > 5 && y < 5 + 305 && modus == 1) {
            ny = (y - 5) / 77;
            cx = (x - 430) / 80;
            n = cx * 4 + ny;
            n = n + zeigteil;
            // Finds the piece whose tray slot matches; placed pieces are ignored, so clicking
            // their slot keeps the previous selection.
            for (q = 0; q < npuz; q++) {
                if (datpuz[q][7] == n) {
                    if (datpuz[q][5] == 0)
                        akuteil = q;
                }
            }
        }
        repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Ending a drag lets the next paint run the drop test at the last pointer position.
     */
    public void mouseReleased(MouseEvent e) {
        mhalten = 0;
        repaint();
    }

    /**
     * Dragging only updates the pointer; paint draws the selected piece under it and hides it from
     * the tray.
     */
    public void mouseDragged(MouseEvent e) {
        x = e.getX();
        y = e.getY();
        e.consume();
        requestFocus();
        mhalten = 1;
        repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Skips the default clear of update; paint repaints every pixel from the off-screen buffer,
     * which avoids flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Redraws the whole frame into offImage and copies it to the screen in one call; with modus 0
     * neither branch runs, so only the white background appears.
     */
    public void paint(Graphics g) {
        offGraphics.setColor(Color.white);
        offGraphics.fillRect(0, 0, 761, 401);

        int left, right, top, bottom, mx, my, r, cc, p, q, n;
        if (modus == 2) {
            offGraphics.setColor(Color.black);
            offGraphics.drawString("Es werden die Bilddaten geladen. Dies", 100, 100);
            offGraphics.drawString("kann, je nach Art der Verbindung, einige", 100, 115);
            offGraphics.drawString("Augenblicke dauern !", 100, 130);
            offGraphics.drawString("Loading ...", 180, 160);
        }

        if (modus == 1) {
            offGraphics.drawImage(rahmen, 0, 0, this);
            offGraphics.setColor(new Color(col));
            offGraphics.fillRect(startx, starty, 320, 228);
            offGraphics.setColor(Color.blue);
            offGraphics.drawString("www.jigsaw-home.example", 295, 300);
            if (psound == 1) {
                if (laut == 1)
                    offGraphics.drawImage(soundon, 711, 325, this);
                if (laut == 0)
                    offGraphics.drawImage(soundoff, 711, 323, this);
            }

            offGraphics.drawImage(home, 0, 330, this);

            if (sehen == 1) {
                offGraphics.setColor(Color.black);
                offGraphics.drawRect(169, 319, 81, 58);
                offGraphics.drawImage(vorlage, 170, 320, this);
            }

            // Drop test after a release inside the 320x228 board: gut starts as 2 (rejected) and
            // only becomes 1 if the piece fits.
            if (akuteil != 256 && mhalten == 0 && x > startx && y > starty && x < startx + 320 && y < starty + 228) {
                gut = 2;
                left = datpuz[akuteil][1];
                right = left + datpuz[akuteil][3];
                top = datpuz[akuteil][2];
                bottom = top + datpuz[akuteil][4];
                mx = x - startx;
                my = y - starty;
                // The pointer must lie inside the piece's target rectangle, in board coordinates,
                // and the piece must be unrotated.
                if (mx > left && mx < right && my > top && my < bottom && datpuz[akuteil][6] == 0) {
                    // the piece only fits next to an already placed neighbour
                    q = 0;
                    // The board is 8 columns by 6 rows of pieces, indexed row*8 + column; piece 9
                    // is row 1, column 1, with neighbours 8, 10, 1 and 17. The edge checks keep
                    // the index inside the table.
                    r = akuteil / 8;
                    cc = akuteil - r * 8;

                    if (cc != 0 && datpuz[r * 8 + cc - 1][5] == 1)
                        q = 1;
                    if (cc != 7 && datpuz[r * 8 + cc + 1][5] == 1)
                        q = 1;
                    if (r != 0 && datpuz[(r - 1) * 8 + cc][5] == 1)
                        q = 1;
                    if (r != 5 && datpuz[(r + 1) * 8 + cc][5] == 1)
                        q = 1;

                    // A fit marks the piece placed, counts it and clears the selection, which also
                    // stops the test from running again on later repaints.
                    if (q == 1) {
                        datpuz[akuteil][5] = 1;
                        gesetzt++;
                        gut = 1;
                        akuteil = 256;
                        if (laut == 1)
                            play(getCodeBase(), soundpast);
                    }
                }
                // Rejection sound; it plays on every paint that reaches the test while a piece is
                // still selected and the pointer is on the board.
                if (gut == 2 && laut == 1)
                    play(getCodeBase(), soundpastnicht);
            }

            // Placed pieces are drawn at their target offsets inside the board.
            for (p = 0; p < npuz; p++) {
                if (datpuz[p][5] == 1)
                    offGraphics.drawImage(teil[p], startx + datpuz[p][1], starty + datpuz[p][2], this);
            }

            offGraphics.setColor(new Color(col));
            offGraphics.fillRect(430, 0, 320, 310);
            // Draws the 16 visible tray slots; a piece appears only if unplaced and its slot lies
            // in zeigteil..zeigteil+15.
            for (p = 0; p < npuz; p++) {
                if (datpuz[p][7] > zeigteil - 1 && datpuz[p][7] < zeigteil + 16 && datpuz[p][5] == 0) {

                    // Cell column is n/4 and row n%4, matching the slot mapping used in
                    // mousePressed.
                    n = datpuz[p][7] - zeigteil;
                    int iy = n / 4;
                    int jx = n - 4 * iy;

                    int dx = 430 + iy * 80;
                    int dy = 5 + jx * 77;

                    // Centres the piece in its 80x77 cell; a 60-pixel-wide piece gets an offset of
                    // 10.
                    int ox = (80 - datpuz[p][3]) / 2;
                    int oy = (77 - datpuz[p][4]) / 2;

                    // The piece being dragged is left out of the tray because it is drawn under
                    // the pointer instead.
                    if (akuteil == p && mhalten == 1)
                        akuteil = akuteil;
                    else
                        offGraphics.drawImage(teil[p], dx + ox, dy + oy, this);
                }
            }

            // Completion: the end sound plays once and the door image appears as the link target
            // for the end URL.
            if (gesetzt == npuz) {
                if (endsound == 0 && laut == 1)
                    play(getCodeBase(), soundfertig);
                endsound = 1;
                offGraphics.drawImage(door, 376, 330, this);
            }

            // Smiley feedback is drawn at the release point for the result of this paint's drop
            // test.
            if (gut == 1 && smil == 1)
                offGraphics.drawImage(ja, x, y, this);
            if (gut == 2 && smil == 1)
                offGraphics.drawImage(nein, x, y, this);
            // Red frame around the selected piece's tray cell, using the same column/row mapping.
            if (akuteil != 256) {
                n = datpuz[akuteil][7] - zeigteil;
                int iy = n / 4;
                int jx = n - 4 * iy;

                offGraphics.setColor(Color.red);
                offGraphics.drawRect(430 + iy * 80, 5 + jx * 76, 79, 76);
            }

            offGraphics.setColor(Color.white);
            // Navigation and rotate buttons are shown only when usable; otherwise their area is
            // painted white so no old image remains.
            if (zeigteil > 0)
                offGraphics.drawImage(zur, 500, 325, this);
            else
                offGraphics.fillRect(500, 325, 40, 43);

            if (zeigteil < npuz - 16)
                offGraphics.drawImage(vor, 650, 325, this);
            else
                offGraphics.fillRect(650, 325, 40, 43);

            offGraphics.setColor(Color.white);
            if (akuteil != 256)
                offGraphics.drawImage(drehen, 550, 325, this);
            else
                offGraphics.fillRect(550, 325, 95, 43);

            // The dragged piece is centred on the pointer by subtracting half its width and
            // height.
            if (mhalten == 1 && akuteil != 256)
                offGraphics.drawImage(teil[akuteil], x - datpuz[akuteil][3] / 2, y - datpuz[akuteil][4] / 2, this);

        }
        // Single copy of the finished frame to the screen.
        g.drawImage(offImage, 0, 0, this);
    } // Ende Paint

    /**
     * Runs on the loader thread: builds the off-screen buffer, waits for the picture, creates the
     * preview and the pieces, shuffles them, then loads the interface images and finally switches
     * modus to 1.
     */
    public void Initialize() {
        int akt, xxx, q, n, pox, poy, bx, by, yj;
        boolean ok;

        offImage = createImage(760, 400);
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(Color.white);
        offGraphics.fillRect(0, 0, 761, 401);

        puzzle = getImage(getCodeBase(), mImageName);
        prepareImage(puzzle, this);
        // Polls every 100 ms until the picture reports ALLBITS; a load error or an interrupt sets
        // modus to 0, which skips the rest of the setup.
        for (Thread.currentThread(); (checkImage(puzzle, this) & ImageObserver.ALLBITS) != ImageObserver.ALLBITS; ) {
            if ((checkImage(puzzle, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0) {
                modus = 0;
                fehler = "Fehler beim Laden der Bilddatei. Pfad oder Datei fehlerhaft !";
                repaint();
                break;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException egs) {
                modus = 0;
                fehler = "Fehler beim Laden der Bilddatei. Pfad oder Datei fehlerhaft !";
                repaint();
                break;
            }
            finally {
                repaint();
            }
        }

        // Width and height may still be -1 until known, so both are polled.
        if (modus != 0) {
            while ((bbreite = puzzle.getWidth(this)) < 0)
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException es) {
                }
            while ((bhoehe = puzzle.getHeight(this)) < 0)
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException es) {
                }
            setSize(900, 900);
            addMouseListener(this);
            addMouseMotionListener(this);

            // Grabs the full picture as default-model ARGB ints, row-major with bbreite per row,
            // for cutting.
            epixels = new int[bbreite * bhoehe];
            PixelGrabber pg = new PixelGrabber(puzzle, 0, 0, bbreite, bhoehe, epixels, 0, bbreite);
            ok = false;
            xxx = 0;
            while (!ok) {
                try {
                    ok = pg.grabPixels(500);
                } catch (InterruptedException egs) {
                    return;
                }
            }
            if ((pg.status() & ImageObserver.ABORT) != 0)
                return;

            // VORLAGE ERSTELLEN
            tpixels = new int[80 * 57];
            // Preview is every fourth pixel in both directions, 80x57, reaching source column 316
            // and row 224, so the picture must be at least about 320x228.
            for (n = 0; n < 57; n++) {
                for (q = 0; q < 80; q++) {
                    tpixels[n * 80 + q] = epixels[bbreite * (n * 4) + q * 4];
                }
            }
            vorlage = createImage(new MemoryImageSource(80, 57, tpixels, 0, 80));

            // PUZZLETEILE ERZEUGEN
            for (n = 0; n < npuz; n++) {
                q = 0;
                // Each piece is cut from a bounding box at its target offset (pox, poy); entries
                // not covered by a span stay 0, which the default colour model shows as
                // transparent, giving the piece its shape.
                pox = datpuz[n][1];
                poy = datpuz[n][2];
                bx = datpuz[n][3] + 1;
                by = datpuz[n][4] + 1;
                tpixels = new int[bx * by];
                yj = 0;
                // Column 0 gives the number of span records; each record is an inclusive pair of
                // start and end columns in puz. A 127 entry is skipped and moves yj back one row,
                // so the following pair adds a second span to the previous row.
                for (int i = 0; i < datpuz[n][0]; i++) {
                    if (puz[n][q] == 127) {
                        q++;
                        yj--;
                    }
                    for (int j = puz[n][q]; j < puz[n][q + 1] + 1; j++) {
                        tpixels[yj * bx + j] = epixels[bbreite * (yj + poy) + pox + j];
                    }
                    q++;
                    q++;
                    yj++;
                }
                teil[n] = createImage(new MemoryImageSource(bx, by, tpixels, 0, bx));
            }

            // begin parameter: 0 picks a random starting piece 0..47, otherwise the value is
            // 1-based, so begin=5 pre-places piece 4.
            if (teil1 == 0)
                teil1 = (int) (Math.random() * 48);
            else
                teil1--;

            // The starting piece is placed and given slot 47, which keeps it out of the random
            // slot draw below.
            datpuz[teil1][5] = 1;
            datpuz[teil1][7] = 47;

            // Every unplaced piece gets a random rotation of 0 to 3 quarter turns, applied to the
            // image further down.
            for (n = 0; n < npuz; n++) {
                if (datpuz[n][5] != 1) {
                    akt = (int) (Math.random() * 4);
                    datpuz[n][6] = akt;
                }
            }

            // Slots still holding 256 are filled with a random free slot 0..46, retrying until an
            // unused value comes up; the 47 other pieces use up exactly those 47 slots.
            for (n = 0; n < npuz; n++) {
                while (datpuz[n][7] == 256) {
                    akt = (int) (Math.random() * 47);
                    ok = false;
                    for (q = 0; q < npuz; q++) {
                        if (akt == datpuz[q][7]) ok = true;
                    }
                    if (!ok) datpuz[n][7] = akt;
                }
            }

            // Applies each piece's stored rotation by repeating the quarter-turn routine that many
            // times, so the image and column 6 agree.
            for (n = 0; n < npuz; n++) {
                if (datpuz[n][6] != 0) {
                    for (q = 0; q < datpuz[n][6]; q++) {
                        int ow = datpuz[n][3];
                        int oh = datpuz[n][4];
                        int w = ow + 1;
                        int h = oh + 1;
                        tpixels = new int[w * h];
                        mpixels = new int[w * h];

                        PixelGrabber pg1 = new PixelGrabber(teil[n], 0, 0, w, h, tpixels, 0, w);
                        boolean grabbed = false;
                        while (!grabbed) {
                            try {
                                grabbed = pg1.grabPixels(500);
                            } catch (InterruptedException egs) {
                                return;
                            }
                        }
                        if ((pg1.status() & ImageObserver.ABORT) != 0)
                            return;

                        int ry = w;
                        int cx = 0;
                        int p = 0;
                        for (int r = 0; r < w * h; r++) {
                            ry--;
                            if (ry == -1) {
                                ry = w - 1;
                                cx++;
                            }
                            mpixels[h * ry + cx] = tpixels[p];
                            p++;
                        }
                        teil[n] = createImage(new MemoryImageSource(h, w, mpixels, 0, h));
                        // Width and height swap after each turn, so the next turn in the loop
                        // starts from the turned size.
                        datpuz[n][4] = ow;
                        datpuz[n][3] = oh;
                    }
                }
            }

            // Laden anderer Bilddateien
            rahmen = getImage(getCodeBase(), "images/Rahmen.jpg");
            vor = getImage(getCodeBase(), "images/vor.gif");
            zur = getImage(getCodeBase(), "images/zur.gif");
            drehen = getImage(getCodeBase(), "images/drehen.gif");
            ja = getImage(getCodeBase(), "images/ja.gif");
            nein = getImage(getCodeBase(), "images/nein.gif");
            soundon = getImage(getCodeBase(), "images/soundon.gif");
            soundoff = getImage(getCodeBase(), "images/soundoff.gif");
            home = getImage(getCodeBase(), "images/home.gif");
            door = getImage(getCodeBase(), "images/tuer.gif");
            
            // Only the door image is waited for; the others are drawn as they arrive.
            prepareImage(door, this);
            for (Thread.currentThread(); (checkImage(door, this) & ImageObserver.ALLBITS) != ImageObserver.ALLBITS; ) {
                if ((checkImage(door, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
                    break;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException egs) {
                    modus = 0;
                }
            }
            // Ready state: from here on mouse input and board drawing are active.
            modus = 1;
        }
        // With sound disabled by parameter the toggle button is not drawn and sound stays off.
        if (psound == 0) laut = 0;
        repaint();
    }

    /**
     * Loads everything once, then idles so the thread stays alive until stop clears mStartup; an
     * interrupted sleep only triggers a repaint.
     */
    public void run() {
        Initialize();
        while (mStartup != null) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                repaint();
            }
        }
    }

    public void start() {
        // stop releases the off-screen buffer, so it is rebuilt when the applet starts again.
        if (puzzle != null && offImage == null) {
            offImage = createImage(760, 400);
            offGraphics = offImage.getGraphics();
        }
        // puzzle is only assigned by Initialize, so parameters are read and the loader thread is
        // started just once.
        if (puzzle == null) {

            mImageName = getParameter("datei");
            urlhome = getParameter("urlhome");
            urlend = getParameter("urlend");
            parameter = getParameter("model");
            if (parameter != null) 
                sehen = Integer.parseInt(parameter);
            parameter = getParameter("smily");
            if (parameter != null) 
                smil = Integer.parseInt(parameter);
            parameter = getParameter("begin");
            if (parameter != null) {
                teil1= Integer.parseInt(parameter);
                // Values outside 0..48 fall back to 0, which means a random starting piece.
                if (teil1 < 0 || teil1 > 48) 
                    teil1 = 0;}
            parameter = getParameter("bgcolor");
            // bgcolor is read as hexadecimal RGB for the board and tray background; a non-numeric
            // value throws NumberFormatException out of start, as for the other numeric
            // parameters.
            if (parameter != null) 
                col = Integer.parseInt(parameter,16);
            parameter = getParameter("sound");
            if (parameter != null) 
                psound = Integer.parseInt(parameter);
            soundpast = getParameter("sound1");
            soundpastnicht = getParameter("sound2");
            soundfertig = getParameter("sound3");
            mStartup = new Thread(this);
            mStartup.start();
        }
    }

    /**
     * Clearing mStartup ends the idle loop in run.
     */
    public void stop() {
        mStartup = null;
        offImage = null;
        offGraphics = null;
    }
}
