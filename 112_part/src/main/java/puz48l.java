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
    int datpuz[][]; // Zeilen, Zielx, Ziely, Breite, Hoehe, gesetzt, Drehung, Ablageplatz
    byte puz[][]; // daten der Puzzleteile
    /**
     * Piece images, indexed like datpuz; rotation replaces an entry with a new turned image.
     */
    Image teil[] = new Image[48];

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
        if (akuteil != 256 && mhalten == 0 && datpuz[akuteil][5] == 0 && modus == 1 && x > 550 && x < 695 && y > 325 && y < 365) {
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
        // Polls every 100 ms until the picture reports ALLBITS; an interrupt sets modus to 0,
        // which skips the rest of the setup.
        for (Thread.currentThread(); (checkImage(puzzle, this) & ImageObserver.ALLBITS) != ImageObserver.ALLBITS; ) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException egs) {
                modus = 0;
                fehler = "Fehler beim Laden der Bilddatei. Pfad oder Datei fehlerhaft !";
                repaint();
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
