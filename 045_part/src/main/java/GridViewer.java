/*
 * Animates a rectangular grid of cells as a low-resolution window onto one or more images, with
 * each cell showing the color of one source pixel. init reads applet parameters and creates an
 * off-screen buffer. start launches a thread whose run method waits for the images, builds a table
 * of per-pixel colors, sizes the cells and then loops. Each loop step shifts the grid image by one
 * cell with copyArea, paints the newly exposed column or row from the color table, copies the grid
 * to the off-screen buffer and that buffer to the screen, then sleeps. Content scrolls left, up,
 * or in alternating straight runs toward random targets.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class GridViewer extends Applet implements Runnable {

    /**
     * Scroll modes chosen by the mode parameter; HORIZONTAL is 0, so it is also the default when
     * the parameter is missing.
     */
    final static int HORIZONTAL = 0;
    final static int VERTICAL = 1;
    final static int RANDOM = 2;

    /**
     * Cell border styles for drawBox; PLAIN is 0, the default, and draws no border.
     */
    final static int PLAIN = 0;
    final static int RAISED = 1;
    final static int SUNKEN = 2;
    
    /**
     * Cell counts; 0 unless given, in which case checkRowColumn derives them from the image and
     * grid sizes.
     */
    int column;
    int row;
    /**
     * Top-left corner of the grid in applet pixels; a value of 0 or less centers the grid instead
     * (see calcGridArea).
     */
    int gridX;
    int gridY;
    int gridWidth;
    int gridHeight;
    
    /**
     * Double buffer holding the background and grid as shown; every frame is copied from here to
     * the screen.
     */
    Image offImage;
    /**
     * Holds only the grid at its own origin; scrolling shifts its contents in place, so the
     * rectangles in area are relative to this image, not the applet.
     */
    Image gridImage;
    Graphics offScreen;
    Graphics onScreen;
    Graphics gridScreen;
    
    /**
     * Read only when fillStart is false, to pick the 3D look of the blank starting cells.
     */
    boolean raised = true;
    /**
     * When true the grid starts filled with the first image columns or rows; otherwise it starts
     * with blank cells that scroll away.
     */
    boolean fillStart = true;

    Thread thread;
    int mode;
    int count;
    int countY;
    Dimension size;
    Dimension grid;
    
    int gap = 1;
    Color gridColor = Color.black;
    Color rectColor = Color.darkGray;
    Color bgColor = Color.black;
    MediaTracker mt;
    /**
     * Cell rectangles in gridImage coordinates, indexed [column][row].
     */
    Rectangle[][] area;
    /**
     * copyArea sources: each covers everything except the cell row or column a move pushes off, so
     * after the copy only one edge needs repainting.
     */
    Rectangle toUpArea;
    Rectangle toDownArea;
    Rectangle toRightArea;
    Rectangle toLeftArea;
    Rectangle gridArea;
    Dimension unit;

    /**
     * Images from the image parameter, in the order given.
     */
    Vector ivec = new Vector();
    Image bgImage;

    /**
     * Distinct colors seen so far, so pixels of equal color share one Color object in pcol.
     */
    Vector pvec = new Vector();
    /**
     * One Color per source pixel, row-major with row length imgSize.width, so pixel (x, y) is at y
     * * imgSize.width + x.
     */
    Color[] pcol;
    int[] pix;

    /**
     * Random-mode target for crntX and crntY.
     */
    int nextX;
    int nextY;
    /**
     * Image pixel coordinates shown by the top-left cell; negative before the grid has filled,
     * while only the newest edge column or row is read from the image.
     */
    int crntX;
    int crntY;
    
    /**
     * Sleep between frames in milliseconds; init raises values below 10 to 10.
     */
    int interval = 20;    
    /**
     * Size of the combined source image built in run.
     */
    Dimension imgSize;
    
    int relief;

    /**
     * Reads each applet parameter, keeping the field default when one is absent. Numeric values go
     * through Integer.parseInt, so a malformed one throws NumberFormatException out of init. Grid
     * width and height default to the applet size.
     */
    public void init() {
        String s;
        size = size();
        mt = new MediaTracker(this);

        s = getParameter("column");
        if (s != null)
            column = Integer.parseInt(s);
        s = getParameter("row");
        if (s != null)
            row = Integer.parseInt(s);
        s = getParameter("gridX");
        if (s != null)
            gridX = Integer.parseInt(s);
        s = getParameter("gridY");
        if (s != null)
            gridY = Integer.parseInt(s);
        s = getParameter("gridWidth");
        gridWidth = s != null ? Integer.parseInt(s) : size.width;
        s = getParameter("gridHeight");
        gridHeight = s != null ? Integer.parseInt(s) : size.height;

        s = getParameter("gridColor");
        // Colors are hexadecimal RGB, so "ff0000" gives pure red.
        if (s != null)
            gridColor = new Color(Integer.parseInt(s, 16));
        s = getParameter("rectColor");
        if (s != null)
            rectColor = new Color(Integer.parseInt(s, 16));
        s = getParameter("bgColor");
        if (s != null)
            bgColor = new Color(Integer.parseInt(s, 16));
            
        s = getParameter("image");
        if (s != null) {
            // Several names may be given separated by '|', e.g. "a.gif|b.gif"; each is trimmed and
            // resolved against the document base.
            StringTokenizer st = new StringTokenizer(s, "|");
            Image image;
            while (st.hasMoreTokens()) {
                ivec.addElement(image = 
                    getImage(getDocumentBase(), st.nextToken().trim()));
                // Track the image for loading
                mt.addImage(image, 0);
            }
        }
        s = getParameter("bgImage");
        if (s != null) {
            bgImage = getImage(getDocumentBase(), s);
            // Same tracker ID 0 as the images, so the single waitForID(0) in run also waits for
            // the background.
            mt.addImage(bgImage, 0);            
        }
        
        s = getParameter("gap");
        if (s != null)
            gap = Integer.parseInt(s);

        s = getParameter("raised");
        if (s != null)
            raised = (new Boolean(s)).booleanValue();
        s = getParameter("fillStart");
        if (s != null)
            fillStart = (new Boolean(s)).booleanValue();

        s = getParameter("mode");
        if (s != null) {
            // Matching is case-sensitive and any unknown value falls back to HORIZONTAL; unlike
            // relief, no trimming is done.
            if (s.equals("random"))
                mode = RANDOM;
            else if (s.equals("vertical"))
                mode = VERTICAL;
            else if (s.equals("horizontal"))
                mode = HORIZONTAL;
            else
                mode = HORIZONTAL;
        }
        s = getParameter("relief");
        if (s != null) {
            // Trimmed and lowercased, so " Sunken " selects SUNKEN; any other value means no
            // border.
            s = s.trim().toLowerCase();
            if (s.equals("raised"))
                relief = RAISED;
            else if (s.equals("sunken"))
                relief = SUNKEN;
            else
                relief = PLAIN;
        }
        
        s = getParameter("interval");
        if (s != null) {
            interval = Integer.parseInt(s);
            if (interval < 10)
                interval = 10;
        }        
        // Created here because drawMessage and run draw into offScreen and onScreen.
        offImage = createImage(size.width, size.height);
        offScreen = offImage.getGraphics();
        onScreen = getGraphics();
    }

    /**
     * Creates the animation thread only if none is running; after a stop the new thread finds
     * gridScreen already built and goes straight to the drawing loop.
     */
    public void start() {
        repaint();
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Halts the animation thread and drops the reference so the next start creates a fresh one.
     */
    public void stop() {
        if (thread != null) {
            thread.stop();
        }
        thread = null;
    }

    /**
     * Before init has created the buffer nothing is drawn.
     */
    public void paint(Graphics g) {
        if (offImage != null)    
            g.drawImage(offImage, 0, 0, null);
    }

    /**
     * Component.update normally clears the background before painting; calling paint directly
     * skips that clear, which would flash between frames.
     */
    public void update(Graphics g) {
        paint(g);
    }
    
    private void drawBox(Graphics g, Rectangle r, Color color) {
        g.setColor(color);
        g.fillRect(r.x, r.y, r.width, r.height);      
        // draw3DRect covers width+1 by height+1 pixels, hence the -1 to stay inside the filled
        // cell; the border is raised for RAISED and sunken for SUNKEN.
        if (relief != 0)
            g.draw3DRect(r.x, r.y, r.width-1, r.height-1, relief == RAISED);
    }
  
    /**
     * Shifts the grid one cell left and paints the new right-most column from the next image
     * column, wrapping back to image column 0 past the right edge.
     */
    private void drawHorizontal(Graphics g) {
        g.copyArea(toLeftArea.x, toLeftArea.y, toLeftArea.width,
            toLeftArea.height, - unit.width, 0);
        // get next right-most column
        int x = column - 1;
        crntX++;
        // Example: with 10 columns and an image 100 wide, x is 9; when crntX reaches 91 the column
        // would read image column 100, so crntX resets to -9 and image column 0 is shown again.
        if (crntX + x >= imgSize.width)
            crntX = -x;
        for (int y = 0; y < row; y++) {
            int idx = (crntY + y) * imgSize.width + crntX + x;                  
            drawBox(g, area[x][y], pcol[idx]);
        }
    }
    
    /**
     * Sideways twin of drawHorizontal: content moves up one cell, the bottom row comes from the
     * next image row, and crntY wraps to -(row-1) so that row reads image row 0 again.
     */
    private void drawVertical(Graphics g) {
        g.copyArea(toUpArea.x, toUpArea.y, toUpArea.width,
            toUpArea.height, 0, - unit.height);
        // get next bottom-most row
        int y = row - 1;
        crntY++;
        if (crntY + y >= imgSize.height)
            crntY = -y;
        for (int x = 0; x < column; x++) {
            int idx = (crntY + y) * imgSize.width + crntX + x;                  
            drawBox(g, area[x][y], pcol[idx]);
        }
    }
    
    /**
     * Moves one cell per call toward (nextX, nextY), settling horizontal distance first. Reaching
     * nextX draws a new nextY different from crntY, and reaching nextY draws a new nextX different
     * from crntX, so horizontal and vertical runs alternate. Targets lie in 0 to imgSize.height -
     * row - 1 and 0 to imgSize.width - column - 1, keeping the whole view inside the image.
     */
    private void drawRandom(Graphics g) {
        if (crntX < nextX) {
        // Left
            g.copyArea(toLeftArea.x, toLeftArea.y, toLeftArea.width,
                toLeftArea.height, - unit.width, 0);
            if (++crntX == nextX) { 
                do {
                    nextY = (int)((imgSize.height - row) * Math.random());
                } while (nextY == crntY);
            }               
            // After the left shift, image column crntX + column - 1 fills the right-most cells.
            int x = column - 1;
            for (int y = 0; y < row; y++) {
                int idx = (crntY + y) * imgSize.width + crntX + x;  
                drawBox(g, area[x][y], pcol[idx]);
            }                   
        } else if (crntX > nextX) {
        // Right
            g.copyArea(toRightArea.x, toRightArea.y, toRightArea.width,
                toRightArea.height, unit.width, 0);
            if (--crntX == nextX) { 
                do {
                    nextY = (int)((imgSize.height - row) * Math.random());
                } while (nextY == crntY);
            }               
            // After the right shift, the exposed left column shows image column crntX.
            for (int y = 0; y < row; y++) {
                int idx = (crntY + y) * imgSize.width + crntX;                  
                drawBox(g, area[0][y], pcol[idx]);
            }                       
        } else if (crntY < nextY) {
        // Up
            g.copyArea(toUpArea.x, toUpArea.y, toUpArea.width,
                toUpArea.height, 0, - unit.height);
            if (++crntY == nextY) { 
                do {
                    nextX = (int)((imgSize.width - column) * Math.random());
                } while (nextX == crntX);
            }
            // After the upward shift, image row crntY + row - 1 fills the bottom cells.
            int y = row - 1;
            for (int x = 0; x < column; x++) {
                int idx = (crntY + y) * imgSize.width + crntX + x;
                drawBox(g, area[x][y], pcol[idx]);
            }           
        } else if (crntY > nextY) {
        // Down
            g.copyArea(toDownArea.x, toDownArea.y, toDownArea.width,
                toDownArea.height, 0, unit.height);
            if (--crntY == nextY) { 
                do {
                    nextX = (int)((imgSize.width - column) * Math.random());
                } while (nextX == crntX);
            }
            // After the downward shift, the exposed top row shows image row crntY.
            for (int x = 0; x < column; x++) {
                int idx = crntY * imgSize.width + crntX + x;
                drawBox(g, area[x][0], pcol[idx]);
            }            
        }
    }
    
    /**
     * With fillStart, runs one scroll step per column (per row in VERTICAL mode) from the negative
     * start set in run, so the grid ends full and crntX or crntY ends at 0. Otherwise paints every
     * cell as a blank 3D box in rectColor and leaves the position negative, so the picture scrolls
     * in over the blanks.
     */
    private void initGridArea() {
        if (fillStart) {
            if (mode == VERTICAL) {
                for (int y = 0; y < row; y++)
                    drawVertical(gridScreen);                   
            } else {
                // HORIZONTAL or RANDOM
                for (int x = 0; x < column; x++)   
                    drawHorizontal(gridScreen);
            }
        } else {
            gridScreen.setColor(rectColor);        
            for (int l=0; l<row; l++)          
                for (int c=0; c<column; c++) {
                    gridScreen.fill3DRect(area[c][l].x, area[c][l].y, area[c][l].width, area[c][l].height, raised);                
                }
        }
    }


    /**
     * Calculate dimensions and sizes for all cells.
     *
     */
    private void calcGridArea() {
        // width and height for each cell of the grid
        int uw;
        int uh;
        // width and height of whole grid (including the gap)
        int w;
        int h;
        // left edge of the grid
        int x0;
        // top edge of the grid
        int y0;
        // create array of cells
        area = new Rectangle[column][row];
        // calc the cell size
        uw = (gridWidth - gap) / column;
        // Example: gridWidth 200, gap 1 and 10 columns give uw = 199 / 10 = 19.
        uh = (gridHeight - gap) / row;        
        // Keep the cell size at least 1
        if (uw <= 0)
            uw = 1;
        if (uh <= 0)
            uh = 1;
        // Example: uw 3 with gap 5 shrinks the gap to 2; when the smaller side is 1 the gap
        // becomes 0.
        if (uw <= gap || uh <= gap)
            // if a cell is not larger than the gap then shrink the gap
            gap = Math.min(uw, uh) - 1;
        // fit the grid width/height into the grid size based on the number of columns and rows that will fit
        w = (gridWidth - gap) / column * column + gap;
        // Continuing the example, w = 19 * 10 + 1 = 191, dropping 9 leftover pixels; the
        // recomputed uw stays 19 unless the gap shrank.
        h = (gridHeight - gap) / row * row + gap;
        // Recalculate the cell sizes (based on the recalculation of the width and height values prior)
        uw = (w - gap) /column;
        uh = (h - gap) / row;
        // if gridX and GridY are set then use that value otherwise center the grid based on the defined width/height values
        x0 = gridX > 0 ? gridX : (size.width - w) / 2;
        y0 = gridY > 0 ? gridY : (size.height - h) / 2;
        
        // Each cell starts one gap into its slot and is gap narrower, leaving gridColor lines
        // between cells and along all edges. In the example cell 0 spans x 1 to 18 and cell 9
        // spans 172 to 189, with x 190 as the last gap.
        for (int l=0; l<row; l++)  
            for (int c=0; c<column; c++) {
                // For each cell, calculate the location of that cell
                area[c][l] = new Rectangle(c*uw + gap, l*uh + gap, uw - gap, uh - gap);
            }
        // Create a rect that encompasses the grid      
        gridArea = new Rectangle(x0, y0, w, h);
        // For instance toLeftArea skips the first cell column and is copied uw pixels left,
        // dropping that column and exposing the last one.
        toDownArea = new Rectangle(0, 0, w, h - uh);
        toUpArea = new Rectangle(0, uh, w, h - uh);
        toLeftArea = new Rectangle(uw, 0, w - uw, h);
        toRightArea = new Rectangle(0, 0, w - uw, h);
        unit = new Dimension(uw, uh);           
 
        // Filled with gridColor so the gaps between cells show that color.
        gridImage = createImage(gridArea.width, gridArea.height);
        gridScreen = gridImage.getGraphics();
        gridScreen.setColor(gridColor);
        gridScreen.fillRect(0, 0, w, h);
        gridScreen.setColor(rectColor); 
    }
    
    /**
     * Fills the whole applet area with color, then tiles image from the top-left if given. Relies
     * on the image size being known, which holds because run calls this only after waitForID.
     */
    private void fillImage(Graphics g, Image image, Color color) {
        g.setColor(color);
        g.fillRect(0, 0, size.width, size.height);
        if (image != null) {
            int w = image.getWidth(null);
            int h = image.getHeight(null);
            for (int x = 0; x < size.width; x += w)
                for(int y = 0; y < size.height; y += h)
                    g.drawImage(image, x, y, null);
        }   
    }
    
    /**
     * Shows a status line by clearing the off-screen buffer to black and copying it to the screen
     * at once, without waiting for paint.
     */
    private void drawMessage(String s) {
        offScreen.setColor(Color.black);        
        offScreen.fillRect(0,0,size.width,size.height);
        offScreen.setColor(Color.cyan);
        offScreen.drawString(s, 10, 20);
        onScreen.drawImage(offImage, 0, 0, null);
    }
    
    /**
     * checkRowColumn
     * If the user didn't define the number of rows and/or columns,
     * this method determines them.
     * The values are also limited to the number of rows and columns
     * available.
     */
    private void checkRowColumn() {
        // How many columns can fit into the grid without exceeding the image width
        int c = Math.min(imgSize.width, gridWidth);
        // How many rows can fit into the grid without exceeding the image height
        int r = Math.min(imgSize.height, gridHeight);
        // c and r keep the view no larger than the image. In VERTICAL mode columns are fixed first
        // and a missing row count gives square cells: gridWidth 201, gap 1 and 20 columns give
        // cells 10 wide, so gridHeight 101 yields 10 rows.
        if (mode == VERTICAL) {
            if (column <= 0 || column > c)
                column = c;
            if (row <= 0) {
                int gwid = (gridWidth-gap)/column;
                if (gwid <= 0) gwid = 1;
                row = (gridHeight - gap) / gwid;
            }
            if (row > r)
                row = r;
        } else if (mode == HORIZONTAL) {
            // Mirror of the VERTICAL case: rows are fixed first and a missing column count is
            // derived from the row height.
            if (row <= 0 || row > r)
                row = r;
            if (column <= 0) {
                int gwid = (gridHeight-gap)/row;
                if (gwid <= 0) gwid = 1;
                column = (gridWidth - gap) / gwid;
            }
            if (column > c)
                column = c;
        } else if (mode == RANDOM) {
            // Defaults aim at cells 8 pixels plus gap: gridHeight 91 and gap 1 give 90 / 9 = 10
            // rows. Capping two below the image size leaves at least two target positions per
            // direction for the loops in drawRandom.
            if (row <= 0)
                row = (gridHeight - gap) / (8 + gap);
            if (row >= r - 2)
                row = r - 2;
            if (column <= 0)
                column = (gridWidth - gap) / (8 + gap); 
            if (column >= c - 2)
                column = c - 2;                         
        }     
    }
    
    public void run() {
        int width = 0;
        int height = 0;

        // Priority 4 is one below Thread.NORM_PRIORITY.
        Thread.currentThread().setPriority(4);
        // Setup runs only on the first start; a later start reuses all built state.
        if (gridScreen == null) { // perform initial tasks
            drawMessage("Loading images...");
            // Load images
            try {
                // An interrupt is only printed, so the error check below still runs.
                mt.waitForID(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Any failed image ends the thread with the error message left on screen.
            if (mt.isErrorAny()) {
                drawMessage("Error: loading images");
                return;
            }   
            drawMessage("Processing images...");
            // For each image in the vector...
            Image image = (Image)ivec.firstElement();            
            Enumeration e = ivec.elements();
            // HORIZONTAL sums widths and takes the first image's height, VERTICAL sums heights and
            // takes the first image's width, RANDOM uses the first image alone. Example: images
            // 100x50 and 60x40 in HORIZONTAL mode give 160x50.
            while (e.hasMoreElements()) {
                image = (Image)e.nextElement();
                int w = image.getWidth(null);
                int h = image.getHeight(null);
                if (width <= 0 || mode == HORIZONTAL)            
                    width += w;
                if (height <= 0 || mode == VERTICAL)
                    height += h;       
            }
            imgSize = new Dimension(width, height);
            // Clear the background
            fillImage(offScreen, bgImage, bgColor);
            checkRowColumn();
            // Starting one full view before the image lets the fill steps in initGridArea bring
            // crntX or crntY to 0.
            if (mode == VERTICAL) {
                // start panning down
                crntX = 0;
                crntY = -row;
            } else {
                // start panning left
                crntX = -column;
                crntY = 0;
            }
            if (mode == RANDOM) {
                // First target column lies in 1 to width - column - 1; nextY of 0 equals crntY, so
                // the first run is horizontal.
                nextX = (int)((width - column - 1)*Math.random() + 1);
                nextY = 0;
            }
            // Allocate buffers for all pixels
            pix = new int[width*height];
            pcol = new Color[width*height];
            // For each image
            int offset = 0;
            Enumeration e1 = ivec.elements();
            while (e1.hasMoreElements()) {
                image = (Image)e1.nextElement();
                int w = image.getWidth(null);
                int h = image.getHeight(null);
                PixelGrabber pg = null;
                // Each image is grabbed into pix with row length width at a running offset:
                // HORIZONTAL places images side by side by advancing w pixels, VERTICAL stacks
                // them by advancing h full rows.
                if (mode == HORIZONTAL) {
                    pg = new PixelGrabber(image, 0, 0, w, height,
                        pix, offset, width);
                    offset += w;
                }
                else if (mode == VERTICAL) {
                    pg = new PixelGrabber(image, 0, 0, width, h,
                        pix, offset, width);
                    offset += width * h;
                }
                else { // RANDOM
                    // RANDOM grabs only the first image, whose width equals width, then leaves the
                    // loop.
                    pg = new PixelGrabber(image, 0, 0, width, height,
                        pix, offset, w);
                }
                try {
                    pg.grabPixels();
                }
                catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                if (mode == RANDOM) 
                    break;
            }
            // new Color(int) ignores the alpha byte; indexOf compares with equals, so each lookup
            // scans pvec linearly.
            for (int i=0; i<width*height; i++) {
                // fully transparent pixels use rectColor
                Color col = (pix[i]&0xff000000) == 0 ?
                    rectColor : new Color(pix[i]);
                int idx = pvec.indexOf(col);
                if (idx >= 0)
                    pcol[i] = (Color)pvec.elementAt(idx);
                else {
                    pcol[i] = col;
                    pvec.addElement(col);
                }
            }
            
            calcGridArea();
                                 
            // The clip keeps all later offScreen drawing inside the grid, leaving the background
            // from fillImage untouched.
            offScreen.clipRect(gridArea.x, gridArea.y, gridArea.width, gridArea.height);
            offScreen.setColor(gridColor);          
            offScreen.fillRect(gridArea.x, gridArea.y, gridArea.width, gridArea.height);
            initGridArea();
                    
            // This first full copy shows background and empty grid; afterwards onScreen is clipped
            // so each frame's full-buffer copy only touches the grid.
            onScreen.drawImage(offImage, 0, 0, null);
            onScreen.clipRect(gridArea.x, gridArea.y, gridArea.width, gridArea.height);
        }
        // Each frame: one scroll step on gridImage, gridImage into offImage at the grid position,
        // offImage to the screen, then a pause. The loop has no exit; stop halts the thread.
        while (true) {
            switch (mode) {
            case HORIZONTAL:
                drawHorizontal(gridScreen);
                break;
            case VERTICAL:
                drawVertical(gridScreen);
                break;
            case RANDOM:
                drawRandom(gridScreen);
            }
            offScreen.drawImage(gridImage, gridArea.x, gridArea.y, null);
            onScreen.drawImage(offImage, 0, 0, null);
            try {
                Thread.sleep(interval);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
