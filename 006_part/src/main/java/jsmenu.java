/*
 * Animates a spinning, texture-mapped cube whose faces act as clickable menu entries. init reads
 * the page parameters and sets up the back buffer. It also decides, for each face, whether it
 * loads its own image strip, reuses another face's image or gets a generated noise texture.
 * prepare runs on the animation thread: it waits for the images, cuts them into frames and builds
 * the vertex arrays. Each nextFrame rotates the eight vertices, scan-converts the three faces
 * around the nearest vertex into a texture grid and a face-id grid, and copies the result to the
 * screen. The face id under the mouse picks the label shown and the link opened on click.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs as its own animation thread: start launches run, which keeps rendering frames until stop
 * clears thread.
 */
public class jsmenu extends Applet implements Runnable
{
    //--- Our global variables ---

    private Thread            thread;
    /**
     * On-screen graphics taken once in init; drawIntro and the animation loop draw through it.
     */
    private Graphics          appletGraphics;
    /**
     * Draws into backBuffer; every frame is composed here and then copied to the screen by
     * drawBuffer.
     */
    private Graphics          bufferGraphics;
    private Graphics          spareGraphics;
    private Graphics          sceneGraphics;
    private Graphics          frameGraphics;
    private Image             backBuffer;
    private Image             cubeImages[];
    private Image             sceneImage;
    /**
     * Holds the tiled background, drawn once in prepare and copied at the start of every frame
     * when hasBackground is set.
     */
    private Image             frameImage;
    private Image             tileImage;
    /**
     * Gate for drawBuffer: set true in init and cleared by drawIntro when its checksum does not
     * match, after which nothing more reaches the screen.
     */
    private boolean           bufferReady;
    private boolean           importFlag;

    private int width        = 600;
    private int height       = 600;
    /**
     * Set in prepare to the applet centre; mouseMove measures the cursor offset from it to choose
     * the spin.
     */
    private int centerX;
    private int centerY;
    private int tileWidth;
    private int tileHeight;

    int                       spareInt;
    /**
     * Factor turning the integer degree angles into radians for Math.sin and Math.cos.
     */
    double                    degToRad        = 0.01745277777777778;
    /**
     * Unit cube coordinates (each component ±1), allocated in prepare with vertexCount entries,
     * filled by initCube and never changed afterwards.
     */
    float                     baseX[];
    float                     baseY[];
    float                     baseZ[];
    /**
     * Rotated copies of the base vertices, recomputed from scratch each frame by rotateCube.
     */
    float                     rotX[];
    float                     rotY[];
    float                     rotZ[];
    /**
     * Projected vertex positions relative to the cube centre; computeFaces adds offsetX and
     * offsetY to turn them into grid coordinates.
     */
    int                       screenX[];
    int                       screenY[];
    /**
     * Rotated z times 100; a larger value is nearer, since the perspective scale grows with z.
     */
    int                       depth[];
    /**
     * Current rotation in degrees, kept in 0..359 by nextFrame.
     */
    int                       angleX;
    int                       angleY;
    int                       angleZ;
    /**
     * Degrees added to the matching angle each frame, set from the cursor position by mouseMove.
     */
    int                       spinX;
    int                       spinY;
    int                       spinZ;
    /**
     * The per-vertex scale is perspective * z + perspectiveOffset; both values are derived from
     * the FACTOR parameter in init.
     */
    float                     perspective;
    float                     perspectiveOffset;
    int                       vertexCount     = 8;

    /**
     * Side length of the square pixel grid the cube is rendered into; init recomputes it from
     * CUBESIZE.
     */
    int                       gridWidth       = 173;
    int                       gridHeight      = gridWidth;
    /**
     * Grid centre, where the projected cube centre is placed.
     */
    int                       offsetX         = gridWidth / 2;
    int                       offsetY         = gridHeight / 2;
    /**
     * Cube scale in pixels; it is also the size of the generated noise texture.
     */
    int                       cubeWidth       = 100;
    int                       cubeHeight      = 100;

    /**
     * grabs[owner][frame] holds the pixel grabs of each face that owns its images; faces that
     * reuse another face's images index through sourceKind.
     */
    MyGrab                    grabs[][];
    MyGrab                    spareGrab;
    /**
     * gridWidth by gridHeight row-major pixel map that drawSpan fills with textured spans;
     * buildImage turns it into the image drawn each frame.
     */
    MyPut                     textureMap;
    /**
     * Same layout as textureMap, but each covered pixel holds a face id from faceColorIndex;
     * updateHover reads it to find the face under the cursor.
     */
    MyPut                     faceMap;
    int                       accessLevel;

    /**
     * Inside init, -1 means the face loads its own image, -2 means a generated texture and j ≥ 0
     * means the face reuses face j. prepare rewrites the negative values to the face's own index,
     * so afterwards every entry names the face whose grabs and frame sizes are used.
     */
    int                       sourceKind[];
    /**
     * frameCount is the number of animation frames per face; frameIndex is the frame currently
     * shown for each face.
     */
    int                       frameCount[];
    int                       frameIndex[];
    /**
     * Size of one animation frame of the owning face's image, in pixels.
     */
    int                       frameWidth[];
    int                       frameHeight[];
    URL                       links[];
    String                    targets[];
    /**
     * Whether a valid REF URL was given for the face; only then does a click open links.
     */
    boolean                   hasLink[];
    String                    labels[];
    /**
     * Last mouse position relative to the grid's top-left corner, in the same coordinates as
     * faceMap.
     */
    int                       hitX;
    int                       hitY;

    boolean                   hasBackground;
    /**
     * Shift the tile pattern left and up by this many pixels.
     */
    int                       backOffsetX;
    int                       backOffsetY;
    int                       backColorValue;
    Color                     backColor;
    Color                     textColor;

    /**
     * Screen position of the grid's top-left corner, chosen in init so the grid is centred.
     */
    int                       originX;
    int                       originY;
    /**
     * Set by mouseDown and consumed by the next updateHover, which always clears it.
     */
    boolean                   clicked;

    MediaTracker              tracker;

    /**
     * faceX[face][corner] and faceY[face][corner] hold grid coordinates. Corners 0 to 3 map to the
     * texture's top-left, top-right, bottom-right and bottom-left, because drawSpan treats side k
     * as running from corner k to corner k+1.
     */
    int                       faceX[][];
    int                       faceY[][];
    int                       faceDepth[][];

    Color                     faceColors[];
    /**
     * Face id written into faceMap, face index plus one; updateHover subtracts one, so a stored 0
     * becomes -1 and counts as no face.
     */
    int                       faceColorIndex[];

    /**
     * For each vertex v, entries 3v to 3v+2 list the three faces that contain it. For example,
     * vertex 0 at (-1,-1,+1) lists faces 0 (z=+1), 3 (x=-1) and 5 (y=-1).
     */
    final int                 faceVertices[]  =
    {
        0, 3, 5, 0, 2, 5, 0, 2, 4, 0, 3, 4, 1, 3, 5, 1, 2, 5, 1, 2, 4, 1, 3, 4
    };

    //--- Render a frame of the animation ---

    public void nextFrame()
    {
        int i;

        // Background is either the pre-tiled frameImage or a flat fill in backColor.
        if (hasBackground)
        {
            bufferGraphics.drawImage(frameImage, 0, 0, null);
        }
        else
        {
            bufferGraphics.setColor(backColor);
            bufferGraphics.fillRect(0, 0, width, height);
        }

        // Spans are written into faceMap and textureMap between clear and buildImage. updateHover reads
        // faceMap, so it must come after computeFaces.
        faceMap.clear();
        textureMap.clear();
        rotateCube();
        computeFaces();

        // buildImage turns the pixel spans into an image drawn at the origin, so grid (0,0) lands
        // at originX, originY. flush then releases the image's resources before the next frame.
        textureMap.buildImage();
        bufferGraphics.drawImage(textureMap.image, originX, originY, null);
        textureMap.image.flush();

        // Step the animation frame for each image

        i = 0; do
        {
            // Each face cycles through its frames; with 3 frames the index runs 0, 1, 2, 0.
            frameIndex[i]++;
            if (frameIndex[i] > frameCount[i] - 1) frameIndex[i] = 0;
        }
        while(++i < 6);

        // Called after the cube is drawn, so the label text ends up on top in the buffer before
        // run copies it to the screen.
        updateHover();

        // Rotate the cube

        angleX += spinX;
        // One correction per axis keeps the angle in 0..359 as long as the spin magnitude stays
        // below 360; for example 355 + 10 = 365 becomes 5.
        if (angleX > 359) angleX -= 360;
        if (angleX < 0) angleX += 360;
        angleY += spinY;
        if (angleY > 359) angleY -= 360;
        if (angleY < 0) angleY += 360;
        angleZ += spinZ;
        if (angleZ > 359) angleZ -= 360;
        if (angleZ < 0) angleZ += 360;
    }
    // ... end of nextFrame()

    // --- start ---
    // --------------------------------------------------------------------------------------------

    public void start()
    {
        // Only one animation thread exists; calling start again while it runs does nothing.
        if (thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }
    // ... end of start()

    // --- initCube ---
    // --------------------------------------------------------------------------------------------

    public void initCube()
    {
        // Vertices 0 to 3 lie on z=+1 and 4 to 7 on z=-1, each ring ordered (-1,-1), (1,-1),
        // (1,1), (-1,1). computeFaces and faceVertices depend on this numbering.
        baseX[0] = -1.0f;
        baseX[1] = 1.0f;
        baseX[2] = 1.0f;
        baseX[3] = -1.0f;
        baseY[0] = -1.0f;
        baseY[1] = -1.0f;
        baseY[2] = 1.0f;
        baseY[3] = 1.0f;
        baseZ[0] = 1.0f;
        baseZ[1] = 1.0f;
        baseZ[2] = 1.0f;
        baseZ[3] = 1.0f;
        baseX[4] = -1.0f;
        baseX[5] = 1.0f;
        baseX[6] = 1.0f;
        baseX[7] = -1.0f;
        baseY[4] = -1.0f;
        baseY[5] = -1.0f;
        baseY[6] = 1.0f;
        baseY[7] = 1.0f;
        baseZ[4] = -1.0f;
        baseZ[5] = -1.0f;
        baseZ[6] = -1.0f;
        baseZ[7] = -1.0f;
    }
    // ... end of initCube()
    // --------------------------------------------------------------------------------------------

    // --- stop ---
    // --------------------------------------------------------------------------------------------

    public void stop()
    {
        // Clearing thread also ends run's while loop.
        if (thread != null)
        {
            thread.stop();
            thread = null;
        }
    }
    // ... end of stop()
    // --------------------------------------------------------------------------------------------

    // --- mouseMove ---
    // === mouseMove ============================================================================

    public boolean mouseMove(Event e, int x, int y)
    {
        // Stored relative to the grid origin so updateHover can index faceMap directly.
        hitX = x - originX;
        hitY = y - originY;

        // The spin grows with the cursor's distance from the centre. For example, on a 600-wide
        // applet, x=150 gives (300-150)/15 = 10 degrees per frame around Y. Integer division gives
        // 0 within 14 pixels of the centre.
        spinY = (centerX - x) / 15;
        spinX = (centerY - y) / 15;

        return true;
    }
    // ... end of mouseMove()
    // --------------------------------------------------------------------------------------------

    // --- mouseDown ---
    // --------------------------------------------------------------------------------------------

    public boolean mouseDown(Event e, int x, int y)
    {
        // The position is taken here too, so a click that no mouseMove preceded is still tested at
        // the right spot.
        hitX = x - originX;
        hitY = y - originY;

        clicked = true;

        return true;
    }
    // ... end of mouseDown()
    // --------------------------------------------------------------------------------------------

    // --- fillFace ---
    // --------------------------------------------------------------------------------------------

    public void fillFace(int ptsx[][], int ptsy[][], int whichFace)
    {
        // Scan-converts one projected quadrilateral row by row. The corner list is rotated to
        // start at the topmost corner. Each side is walked into one of two border arrays, and one
        // drawSpan call is made per row between the borders. Each end of the span carries which
        // side it lies on and how far along that side, so drawSpan can find texture coordinates.
        int   sort[]  = new int[5];
        int   x[]     = new int[4];
        int   y[]     = new int[4];
        int   x2[]    = new int[5];
        int   y2[]    = new int[5];
        int   color;

        x[0] = ptsx[whichFace][0];
        y[0] = ptsy[whichFace][0];
        x[1] = ptsx[whichFace][1];
        y[1] = ptsy[whichFace][1];
        x[2] = ptsx[whichFace][2];
        y[2] = ptsy[whichFace][2];
        x[3] = ptsx[whichFace][3];
        y[3] = ptsy[whichFace][3];
        color = faceColorIndex[whichFace];

        // Look for the highest and lowest point in the y array

        int highPoint = y[0];
        int highPointIndex = 0;
        int lowPoint = y[0];
        int lowPointIndex = 0;

        int i = 0; do
        {
            if (y[i] > highPoint)
            {
                highPoint = y[i];
                highPointIndex = i;
            }
            // Because of <=, the last of several tied topmost corners becomes the start.
            if (y[i] <= lowPoint)
            {
                lowPoint = y[i];
                lowPointIndex = i;
            }
        }
        while(++i < 4);

        // Start our x,y arrays and sort array at point with lowest y value

        int o = 0;

        for (i = lowPointIndex; i < 4; i++)
        {
            x2[o] = x[i];
            y2[o] = y[i];
            // sort[o] keeps the original corner index, so rotated side o is original side sort[o],
            // which decides the texture edge used.
            sort[o] = i;
            o++;
        }

        // If the lowest y value was not loc 0, append remaining x,y pts to new array

        for (i = 0; i < lowPointIndex; i++)
        {
            x2[o] = x[i];
            y2[o] = y[i];
            sort[o] = i;
            o++;
        }

        // Set last [x,y] pt to equal first, to close shape

        x2[4] = x2[0];
        y2[4] = y2[0];

        // Set up our border arrays

        int sideFace[] = new int[y[highPointIndex] - y[lowPointIndex] + 1]; // Side index per row
        int sideFace2[] = new int[y[highPointIndex] - y[lowPointIndex] + 1];
        int sideX[] = new int[y[highPointIndex] - y[lowPointIndex] + 1]; // Array for x pts
        int sideX2[] = new int[y[highPointIndex] - y[lowPointIndex] + 1];

        int ySize = y[highPointIndex] - y[lowPointIndex];   // Height of the face
        int sideAdjust[] = new int[4];                      // Height of each side
        int yDif[] = new int[5];

        // Row of each corner relative to the top row; side k starts at corner k, so this is the
        // row where side k begins.
        yDif[0] = y[0] - y[lowPointIndex];
        yDif[1] = y[1] - y[lowPointIndex];
        yDif[2] = y[2] - y[lowPointIndex];
        yDif[3] = y[3] - y[lowPointIndex];

        // Height of side k in rows, used to turn a row into a fraction along that side.
        sideAdjust[0] = y[0] - y[1];
        sideAdjust[1] = y[1] - y[2];
        sideAdjust[2] = y[2] - y[3];
        sideAdjust[3] = y[3] - y[0];

        // Make all numbers positive (Does only if # < 0)
        i = 0; do
        {
            if (sideAdjust[i] < 0) sideAdjust[i] *= -1;
        }
        while(++i < 4);

        // Calculate face border

        i = 0;
        float xInc;
        int   yInc;
        float slope;
        float yStart;

        do
        {
            xInc = x2[1 + i] - x2[0 + i];              // Horizontal extent of current side
            yInc = y2[1 + i] - y2[0 + i];              // Vertical extent of current side
            slope = yInc / xInc;                       // Slope of current side
            yStart = -slope * x2[0 + i] + y2[0 + i];   // Y where the side's line crosses x = 0

            if (yInc != 0)                          // Horizontal sides add no border points
            {
                if (xInc != 0)                      // Side is not vertical
                {
                    // goFace is the row relative to y2[0], the topmost row, so it indexes the
                    // border arrays from 0.
                    if (y2[0 + i] <= y2[1 + i])
                    {
                        for (int i3 = y2[0 + i];
                             i3 <= y2[1 + i]; i3++)
                        {
                            // Solves the side's line y = slope·x + yStart for x at row i3,
                            // truncated to a pixel.
                            int spare = (int) ((i3 - yStart) / slope);
                            int goFace = i3 - y2[0];

                            sideX[goFace] = spare;
                            sideFace[goFace] = sort[i] ;
                        }
                    }
                    else
                    {
                        for (int i3 = y2[0 + i];
                             i3 >= y2[1 + i]; i3--)
                        {
                            int spare = (int) ((i3 - yStart) / slope);
                            int goFace = i3 - y2[0];

                            sideX2[goFace] = spare;
                            sideFace2[goFace] = sort[i];
                        }
                    }
                }
                else
                {
                    // If xInc == 0, then side is vertical

                    if (y2[0 + i] <= y2[1 + i])
                    {
                        // A vertical side keeps the same x on every row.
                        int spare = x2[i];

                        for (int i3 = y2[0 + i];
                             i3 <= y2[1 + i]; i3++)
                        {
                            int goFace = i3 - y2[0];

                            sideX[goFace] = spare;
                            sideFace[goFace] = sort[i] ;
                        }
                    }
                    else
                    {
                        int spare = x2[i];

                        for (int i3 = y2[0 + i];
                             i3 >= y2[1 + i]; i3--)
                        {
                            int goFace = i3 - y2[0];

                            sideX2[goFace] = spare;
                            sideFace2[goFace] = sort[i];
                        }
                    }
                }
            }
        }
        while (++i < 4);

        // Draw spans

        int draw1 = ySize / 2;      // Middle row decides which border is the left one

        // For each row, the fraction along a side is (row - yDif[side]) / sideAdjust[side];
        // drawSpan takes its absolute value, so upward sides also measure from their start corner.
        // For example, side 0 from y=10 to y=30 with the top at 10 gives 5/20 = 0.25 at row 5. The
        // start index is leftX + (row + top) * gridWidth; with top 20, row 5, leftX 40 and
        // gridWidth 174 that is 4390. color - 1 is the face index.
        for (int i3 = 0; i3 <= ySize; i3++)
        {
            if (sideX[draw1] <= sideX2[draw1])
            {
                drawSpan(sideFace[i3], (i3 - yDif[sideFace[i3]]) / (float) sideAdjust[sideFace[i3]], sideFace2[i3], (i3 - yDif[sideFace2[i3]]) / (float) sideAdjust[sideFace2[i3]], sideX[i3] + (i3 + y[lowPointIndex]) * gridWidth, 1 + sideX2[i3] - sideX[i3], color - 1);
            }
            else
            {
                // Mirror case: the second border is the left one, so its side and x start the
                // span.
                drawSpan(sideFace2[i3], (i3 - yDif[sideFace2[i3]]) / (float) sideAdjust[sideFace2[i3]], sideFace[i3], (i3 - yDif[sideFace[i3]]) / (float) sideAdjust[sideFace[i3]], sideX2[i3] + (i3 + y[lowPointIndex]) * gridWidth, 1 + sideX[i3] - sideX2[i3], color - 1);
            }
        }
    }
    // ... end of fillFace()
    // --------------------------------------------------------------------------------------------

    // --- drawTextLine ---
    // --------------------------------------------------------------------------------------------

    public void drawTextLine(String label, int line)
    {
        // Centres the label horizontally. line -1, 0 and 1 put baselines at height/2-15, height/2
        // and height/2+15. The 11-point font stays set on bufferGraphics afterwards.
        Font oldFont = bufferGraphics.getFont();
        Font font = new Font(oldFont.getName(), oldFont.PLAIN, 11);

        bufferGraphics.setFont(font);
        FontMetrics fMetrics = bufferGraphics.getFontMetrics(font);
        int yPos = height / 2;
        int xPos = (width - fMetrics.stringWidth(label)) / 2;

        bufferGraphics.setColor(textColor);
        bufferGraphics.drawString(label, xPos, yPos + line * 15);
    }
    // ... end of drawTextLine()
    // --------------------------------------------------------------------------------------------

    public void drawBuffer(Graphics g)
    {
        // Before the buffer is ready, or once the intro checksum has cleared bufferReady, nothing
        // is drawn.
        if (!bufferReady) return;
        g.drawImage(backBuffer, 0, 0, null);
    }

    public void computeFaces()
    {
        // Fills each face's corner slots from the projected vertices, shifted into grid
        // coordinates, then paints the three faces that share the nearest vertex, from smallest to
        // largest minimum depth.
        int[] x = new int[4];
        int[] y = new int[4];

        // Face 0 uses vertices 0-3 (z=+1), 1 uses 4-7 (z=-1), 2 uses 1,2,5,6 (x=+1), 3 uses
        // 0,3,4,7 (x=-1), 4 uses 2,3,6,7 (y=+1) and 5 uses 0,1,4,5 (y=-1). The slot each vertex
        // goes into fixes the texture's orientation on that face.
        faceX[0][1] = screenX[0] + offsetX;
        faceY[0][1] = screenY[0] + offsetY;
        faceDepth[0][1] = depth[0];
        faceX[0][0] = screenX[1] + offsetX;
        faceY[0][0] = screenY[1] + offsetY;
        faceDepth[0][0] = depth[1];
        faceX[0][3] = screenX[2] + offsetX;
        faceY[0][3] = screenY[2] + offsetY;
        faceDepth[0][3] = depth[2];
        faceX[0][2] = screenX[3] + offsetX;
        faceY[0][2] = screenY[3] + offsetY;
        faceDepth[0][2] = depth[3];
        faceX[1][0] = screenX[4] + offsetX;
        faceY[1][0] = screenY[4] + offsetY;
        faceDepth[1][0] = depth[4];
        faceX[1][1] = screenX[5] + offsetX;
        faceY[1][1] = screenY[5] + offsetY;
        faceDepth[1][1] = depth[5];
        faceX[1][2] = screenX[6] + offsetX;
        faceY[1][2] = screenY[6] + offsetY;
        faceDepth[1][2] = depth[6];
        faceX[1][3] = screenX[7] + offsetX;
        faceY[1][3] = screenY[7] + offsetY;
        faceDepth[1][3] = depth[7];
        faceX[2][1] = screenX[1] + offsetX;
        faceY[2][1] = screenY[1] + offsetY;
        faceDepth[2][1] = depth[1];
        faceX[2][0] = screenX[5] + offsetX;
        faceY[2][0] = screenY[5] + offsetY;
        faceDepth[2][0] = depth[5];
        faceX[2][3] = screenX[6] + offsetX;
        faceY[2][3] = screenY[6] + offsetY;
        faceDepth[2][3] = depth[6];
        faceX[2][2] = screenX[2] + offsetX;
        faceY[2][2] = screenY[2] + offsetY;
        faceDepth[2][2] = depth[2];
        faceX[3][0] = screenX[0] + offsetX;
        faceY[3][0] = screenY[0] + offsetY;
        faceDepth[3][0] = depth[0];
        faceX[3][1] = screenX[4] + offsetX;
        faceY[3][1] = screenY[4] + offsetY;
        faceDepth[3][1] = depth[4];
        faceX[3][2] = screenX[7] + offsetX;
        faceY[3][2] = screenY[7] + offsetY;
        faceDepth[3][2] = depth[7];
        faceX[3][3] = screenX[3] + offsetX;
        faceY[3][3] = screenY[3] + offsetY;
        faceDepth[3][3] = depth[3];
        faceX[4][0] = screenX[6] + offsetX;
        faceY[4][0] = screenY[6] + offsetY;
        faceDepth[4][0] = depth[6];
        faceX[4][1] = screenX[2] + offsetX;
        faceY[4][1] = screenY[2] + offsetY;
        faceDepth[4][1] = depth[2];
        faceX[4][2] = screenX[3] + offsetX;
        faceY[4][2] = screenY[3] + offsetY;
        faceDepth[4][2] = depth[3];
        faceX[4][3] = screenX[7] + offsetX;
        faceY[4][3] = screenY[7] + offsetY;
        faceDepth[4][3] = depth[7];
        faceX[5][1] = screenX[5] + offsetX;
        faceY[5][1] = screenY[5] + offsetY;
        faceDepth[5][1] = depth[5];
        faceX[5][0] = screenX[1] + offsetX;
        faceY[5][0] = screenY[1] + offsetY;
        faceDepth[5][0] = depth[1];
        faceX[5][3] = screenX[0] + offsetX;
        faceY[5][3] = screenY[0] + offsetY;
        faceDepth[5][3] = depth[0];
        faceX[5][2] = screenX[4] + offsetX;
        faceY[5][2] = screenY[4] + offsetY;
        faceDepth[5][2] = depth[4];

        // Find the vertex with the greatest depth

        int farthest = 0;

        // Since the perspective scale grows with z, the vertex with the largest depth is the one
        // nearest the viewer.
        for (int i = 1; i < 8; i++)
            if (depth[i] > depth[farthest]) farthest = i;

        // The three faces sharing that vertex are the ones to draw

        int zResult[] = new int[3]; // Smallest depth of each face
        int i, i2;
        int sort[] = new int[5];

        // For example, if vertex 6 is nearest, entries 18 to 20 give faces 1, 2 and 4.
        sort[0] = faceVertices[farthest * 3];
        sort[1] = faceVertices[farthest * 3 + 1];
        sort[2] = faceVertices[farthest * 3 + 2];

        // Calculate lowest z per face
        for (i = 0; i < 3; i++)
        {
            // Each face's key is the smallest depth among its four corners.
            zResult[i] = faceDepth[sort[i]][0];

            for (i2 = 1; i2 < 4; i2++)
            {
                if (zResult[i] > faceDepth[sort[i]][i2]) zResult[i] = faceDepth[sort[i]][i2];
            }
        }
        // Sort faces using z

        for (int j = 0; j < 3; j++)
        {
            // Three bubble passes sort the three keys ascending, carrying the face numbers along.
            // Faces are then filled in that order, so later faces overwrite earlier ones in both
            // maps.
            for (i = 1; i < 3; i++)
            {
                if (zResult[i] < zResult[i - 1])
                {
                    // Swap neighbours

                    int spare = zResult[i - 1];
                    zResult[i - 1] = zResult[i];
                    zResult[i] = spare;
                    spare = sort[i - 1];
                    sort[i - 1] = sort[i];
                    sort[i] = spare;
                }
            }
        }

        // Now render faces starting with lowest z

        for (i = 0; i < 3; i++)
            fillFace(faceX, faceY, sort[i]);
    }

    // --------------------------------------------------------------------------------------------

    // --- getAppletInfo ---
    // --------------------------------------------------------------------------------------------

    public String getAppletInfo()
    {
        return "";
    }
    // ... end-of-getAppletInfo()
    // --------------------------------------------------------------------------------------------

    // --- drawTiles ---
    // --------------------------------------------------------------------------------------------

    public void drawTiles()
    {
        // Tile counts are rounded down, and one extra row and column cover the remainder. For
        // example, width 600, tile 64 and offset 10 give 610/64 = 9, so 10 columns drawn from
        // x=-10 to x=566.
        int tilesX = (width + backOffsetX) / tileWidth;
        int tilesY = (height + backOffsetY) / tileHeight;
        int tx, ty;

        for (tx = 0; tx < tilesX + 1; tx++)
        {
            for (ty = 0; ty < tilesY + 1; ty++)
                frameGraphics.drawImage(tileImage, tx * tileWidth + (-backOffsetX), ty * tileHeight + (-backOffsetY), null);
        }
    }
    // ... end of drawTiles()
    // --------------------------------------------------------------------------------------------

    // --- drawTextAt ---
    // --------------------------------------------------------------------------------------------

    public void drawTextAt(String label, int yPos)
    {
        // Same 11-point plain font as drawTextLine, centred horizontally, with yPos as the
        // baseline; updateHover passes height-15.
        Font oldFont = bufferGraphics.getFont();
        Font font = new Font(oldFont.getName(), Font.PLAIN, 11);

        bufferGraphics.setFont(font);
        FontMetrics fMetrics = bufferGraphics.getFontMetrics(font);
        int xPos = (width - fMetrics.stringWidth(label)) / 2;

        bufferGraphics.setColor(textColor);
        bufferGraphics.drawString(label, xPos, yPos);
    }
    // ... end of drawTextAt()
    // --------------------------------------------------------------------------------------------

    // --- prepare ---
    // --------------------------------------------------------------------------------------------

    public void prepare()
    {
        // Runs on the animation thread before the first frame and relies on init having filled the
        // face arrays. The steps run in order: build grabs while sourceKind still marks kinds,
        // rewrite sourceKind, then copy frame counts through it.
        int i;

        frameWidth = new int[6];
        frameHeight = new int[6];

        // Shows the intro text prepared by init while the images load.
        drawBuffer(appletGraphics);

        try
        {
            // Blocks until every image registered under ID 1 (face images and the tile) has
            // finished loading; an interruption just continues.
            tracker.waitForID(1);
        }

        catch (InterruptedException e)
        {
            // Do nothing
        }

        i = 0; do
        {
            // An image strip is cut into equal frames side by side; a 300-pixel-wide strip with 3
            // frames yields grabs at x = 0, 100 and 200, each 100 wide.
            if (sourceKind[i]==-1)
            {
                for (int j = 0; j < frameCount[i]; j++)
                {
                    frameWidth[i] = cubeImages[i].getWidth(null);
                    frameHeight[i] = cubeImages[i].getHeight(null);
                    frameWidth[i] = frameWidth[i] / frameCount[i];

                    grabs[i][j] = new MyGrab(j * frameWidth[i], 0, frameWidth[i], frameHeight[i], cubeImages[i]);
                }
            }
        }
        while(++i < 6);

        // The generated texture uses the cube size and the 3 frames set in init.
        i = 0; do
        {
            if (sourceKind[i] == -2)
            {
                grabs[i] = new MyGrab[frameCount[i]];
                frameWidth[i] = cubeWidth;
                frameHeight[i] = cubeHeight;
                makeTexture(i);
            }
        }
        while(++i < 6);

        // Initialize image References

        i = 0; do
        {
            // After this, every face that owns its images refers to itself, so later lookups need
            // no special cases.
            if (sourceKind[i] < 0)
                sourceKind[i] = i;
        }
        while(++i < 6);

        // Initialize the animation frame for each image

        i = 0; do
        {
            frameIndex[i] = 0;
        }
        while(++i < 6);
        
        i = 0; do
        {
            // Faces that reuse another face's images never had their own count parsed, so they
            // take the owner's count here; without this, their frameIndex would stay at 0.
            frameCount[i] = frameCount[sourceKind[i]];
        }
        while(++i < 6);

        if (hasBackground)
        {
            tileHeight = tileImage.getHeight(null);
            tileWidth = tileImage.getWidth(null);
        }

        if (hasBackground)
        {
            // Tiles are drawn into frameImage only once; nextFrame just copies it.
            frameImage = createImage(width, height);
            frameGraphics = frameImage.getGraphics();
            drawTiles();
        }

        sceneImage = createImage(200, 200);
        sceneGraphics = sceneImage.getGraphics();

        centerX = width / 2;
        centerY = height / 2;

        // The vertex arrays exist only from here on, so rotateCube and nextFrame need prepare to
        // have run first.
        baseX = new float[vertexCount];
        baseY = new float[vertexCount];
        baseZ = new float[vertexCount];
        rotX = new float[vertexCount];
        rotY = new float[vertexCount];
        rotZ = new float[vertexCount];
        screenX = new int[vertexCount];
        screenY = new int[vertexCount];
        depth = new int[vertexCount];

        initCube();

        faceMap = new MyPut(gridWidth, gridHeight);
    }
    // ... end of prepare()
    // --------------------------------------------------------------------------------------------

    // --- keyLength ---
    // --------------------------------------------------------------------------------------------

    public int keyLength(String me)
    {
        // The result is the string length minus two; for example, a 20-character string gives 18.
        // checkDocumentBase compares it with fixed numbers.
        int key = 0;

        for (int i = 0; i < me.length(); i++)
            key += me.charAt(i);

        return me.length() - 2;
    }
    // ... end of keyLength()
    // --------------------------------------------------------------------------------------------

    // --- run ---
    // --------------------------------------------------------------------------------------------

    public void run()
    {
        // Loading and setup happen on the animation thread, so init returns without waiting for
        // the images.
        prepare();

        // The loop ends when stop sets thread to null.
        while (thread != null)
        {
            nextFrame();
            drawBuffer(appletGraphics);
        }
    }
    // ... end of run()
    // --------------------------------------------------------------------------------------------

    // --- makeTexture ---
    // --------------------------------------------------------------------------------------------

    public void makeTexture(int n)
    {
        Image cube;
        int i, i2;

        // A blank image of cube size serves as the grab source; its pixels are then overwritten
        // below.
        cube = createImage(cubeWidth, cubeHeight);

        i = 0; do
        {
            // Three frames, matching the frameCount of 3 that init gives the generated face.
            grabs[n][i] = new MyGrab(0, 0, cubeWidth, cubeHeight, cube);
        }
        while(++i < 3);

        // Fill each frame with random light and black pixels

        i2 = 0; do
        {
            for (int x = 0; x < cubeWidth; x++)
                for (int y = 0; y < cubeHeight; y++)
                {
                    // A digit from 0 to 9; 7, 8 and 9 give light grey, so about 30% of pixels are
                    // light and the rest black.
                    i = (int) (Math.random()*10);

                    if (i > 6)
                        grabs[n][i2].pixels[x + y * cubeWidth] = 0xffdfdfdf;
                    else
                        grabs[n][i2].pixels[x + y * cubeWidth] = 0xff000000;
                }
            grabs[n][i2].pixels[0] = 0xff000000;
        }
        while(++i2 < 3);

    }
    // ... end of makeTexture()
    // --------------------------------------------------------------------------------------------

    // --- drawSpan ---
    // --------------------------------------------------------------------------------------------

    public void drawSpan(int fFace, float fFaceY, int bFace, float bFaceY, int xStart, int width, int picture)
    {
        // Fills one grid row segment. Each end is mapped to a point on the texture's border from
        // its side number and fraction. The segment is coloured with the face id in faceMap and
        // with texels sampled along the straight line between the two border points in textureMap.
        int fromX = 0;
        int fromY = 0;
        int byX = 0;
        int byY = 0;
        // picture is the face index; frame sizes come from the face that owns the images.
        int iWidth = frameWidth[sourceKind[picture]];
        int iHeight = frameHeight[sourceKind[picture]];

        // Upward sides give a negative fraction in fillFace, so the sign is dropped to measure
        // distance from the side's start corner.
        if (fFaceY < 0) fFaceY *= -1;
        if (bFaceY < 0) bFaceY *= -1;

        // Texture coordinates at both ends of the span

        if (fFace==0)
        {
            // Side 0 runs along the top edge left to right, side 1 down the right edge, side 2
            // along the bottom right to left, and side 3 up the left edge. For example, with
            // iWidth 100 and fraction 0.25, side 0 gives (24, 0).
            fromX = (int) ((iWidth - 1) * fFaceY);
            fromY = 0;
        }
        if (fFace==1)
        {
            fromX = iWidth - 1;
            fromY = (int) ((iHeight - 1) * fFaceY);
        }
        if (fFace==2)
        {
            fromX = (int) (iWidth - 1 - (iWidth - 1) * fFaceY);
            fromY = iHeight - 1;
        }
        if (fFace==3)
        {
            fromX = 0;
            fromY = (int) (iHeight - 1 - (iHeight - 1) * fFaceY);
        }

        if (bFace==0)
        {
            byX = (int) ((iWidth - 1) * bFaceY);
            byY = 0;
        }
        if (bFace==1)
        {
            byX = iWidth - 1;
            byY = (int) ((iHeight - 1) * bFaceY);
        }
        if (bFace==2)
        {
            byX = (int) (iWidth - 1 - (iWidth - 1) * bFaceY);
            byY = iHeight - 1;
        }
        if (bFace==3)
        {
            byX = 0;
            byY = (int) (iHeight - 1 - (iHeight - 1) * bFaceY);
        }

        // Texture step per grid pixel. From (24,0) to (99,50) over 76 pixels gives 75/76 ≈ 0.99 in
        // x and 50/76 ≈ 0.66 in y.
        float incrementX = (byX - fromX) / (float) width;
        float incrementY = (byY - fromY) / (float) width;

        // Draw stuff
        for (int i = 0; i < width; i++)
            faceMap.pixels[xStart + i] = faceColorIndex[picture];

        // The texel index is truncated x plus truncated y times the frame width of the owning
        // face's current frame grab.
        for (int i = 0; i < width; i++)
            textureMap.pixels[xStart + i] = grabs[sourceKind[picture]][frameIndex[picture]].pixels[(int) (fromX + incrementX * i) + (int) (fromY + incrementY * i) * iWidth];
    }
    // ... end of drawSpan()
    // --------------------------------------------------------------------------------------------

    // --- checkDocumentBase ---
    // --------------------------------------------------------------------------------------------

    public void checkDocumentBase()
    {
        // Sets accessLevel to 64 when the page lies under a known location, else to 128

        String documentBase = getDocumentBase().toString();
        String bottleneck = "homes.example/p00001";

        // Tests every offset of the page address for a case-insensitive match. A match whose
        // keyLength equals the given number sets 64, which the later checks never lower; every
        // non-matching offset sets 128 unless 64 is already set. An empty address leaves
        // accessLevel unchanged.
        for (int i = 0; i < documentBase.length(); i++)
        {
            if (bottleneck.regionMatches(true, 0, documentBase, i, bottleneck.length()))
            {
                if(keyLength(bottleneck) == 18)
                {
                    accessLevel = 64;
                }
            }

            else
            {
                if(accessLevel != 64)
                {
                    accessLevel = 128;
                }
            }
        }

        bottleneck = "/projects/menu/jsmenu";

        for (int i = 0; i < documentBase.length(); i++)
        {
            if (bottleneck.regionMatches(true, 0, documentBase, i, bottleneck.length()))
            {
                if(keyLength(bottleneck) == 18)
                {
                    accessLevel = 64;
                }
            }

            else
            {
                if(accessLevel != 64)
                {
                    accessLevel = 128;
                }
            }
        }

        // This string has 22 characters, so keyLength gives 20, the value tested below.
        bottleneck = "client2.example/region";

        for (int i = 0; i < documentBase.length(); i++)
        {
            if (bottleneck.regionMatches(true, 0, documentBase, i, bottleneck.length()))
            {
                if(keyLength(bottleneck) == 20)
                {
                    accessLevel = 64;
                }
            }

            else
            {
                if(accessLevel != 64)
                {
                    accessLevel = 128;
                }
            }
        }

        bottleneck = "paint/clientthreesite";

        for (int i = 0; i < documentBase.length(); i++)
        {
            if (bottleneck.regionMatches(true, 0, documentBase, i, bottleneck.length()))
            {
                if(keyLength(bottleneck) == 19)
                {
                    accessLevel = 64;
                }
            }

            else
            {
                if(accessLevel != 64)
                {
                    accessLevel = 128;
                }
            }
        }

    }
    // ... end of checkDocumentBase()
    // --------------------------------------------------------------------------------------------

    // --- destroy ---
    // --------------------------------------------------------------------------------------------

    public void destroy()
    {
        // No code needed
    }
    // ... end of destroy()
    // --------------------------------------------------------------------------------------------

    // --- init ---
    // --------------------------------------------------------------------------------------------

    public void init()
    {
        String      sSize;
        String      sCubeSize;
        String      sBackColor;
        String      sBackImage;
        String      sBackOffsetX;
        String      sBackOffsetY;
        String      sImageA[];
        String      sImageB[];
        String      sImageC[];

        // Arrays sized for the six faces; each index is one face throughout the applet.
        hasLink = new boolean[6];
        sImageA = new String[6];
        sImageB = new String[6];
        sImageC = new String[6];
        links = new URL[6];
        targets = new String[6];
        tracker = new MediaTracker(this);
        cubeImages = new Image[6];
        sourceKind = new int[6];
        frameCount = new int[6];
        frameIndex = new int[6];

        // The back buffer matches the applet size, so every full-area fill and copy uses width and
        // height.
        width  = size().width;
        height = size().height;
        appletGraphics = getGraphics();
        backBuffer = createImage(width, height);
        bufferGraphics = backBuffer.getGraphics();
        bufferReady = true;

        // Read in the initial parameters

        sSize = getParameter("FACTOR");

        // A missing parameter arrives as null, which Integer.parseInt rejects with
        // NumberFormatException, so the default applies.
        int factor = 0;
        try
        {
            factor = Integer.parseInt(sSize);
        }
        catch (NumberFormatException e)
        {
            factor = 200;
        }

        if(factor < 100)
            factor = 200;

        // Puts scale 1 at z=1.414 and 100/factor at z=-1.414. With factor 200, perspective ≈ 0.177
        // and perspectiveOffset = 0.75, so the far side is drawn at half size.
        perspective = (float)((1.0f - 100.0f/factor)/2.828);
        perspectiveOffset = (float)(-perspective*1.414 + 1.0);

        sCubeSize = getParameter("CUBESIZE");

        int cubeSize = 0;
        try
        {
            cubeSize = Integer.parseInt(sCubeSize);
        }
        catch (NumberFormatException e)
        {
            cubeSize = 100;
        }

        // Values below 5 fall back to 100, like a missing or non-numeric value.
        if(cubeSize < 5)
            cubeSize = 100;

        cubeWidth  = cubeSize;
        cubeHeight = cubeSize;
        // The grid fits a circle of the cube's half space-diagonal, (cubeSize/2)·√3. For 100:
        // sqrt(7500) = 86.6, plus 1 and truncated gives 87, times 2 gives 174.
        gridWidth  = (int)(Math.sqrt(cubeSize/2*(cubeSize/2)*3)+1)*2;
        gridHeight = gridWidth;
        offsetX    = gridWidth / 2;
        offsetY    = gridHeight / 2;

        sImageA[0] = getParameter("I0");
        sImageA[1] = getParameter("I1");
        sImageA[2] = getParameter("I2");
        sImageA[3] = getParameter("I3");
        sImageA[4] = getParameter("I4");
        sImageA[5] = getParameter("I5");

        sImageB[0] = getParameter("I0A");
        sImageB[1] = getParameter("I1A");
        sImageB[2] = getParameter("I2A");
        sImageB[3] = getParameter("I3A");
        sImageB[4] = getParameter("I4A");
        sImageB[5] = getParameter("I5A");
        
        sImageC[0] = getParameter("REF0");
        sImageC[1] = getParameter("REF1");
        sImageC[2] = getParameter("REF2");
        sImageC[3] = getParameter("REF3");
        sImageC[4] = getParameter("REF4");
        sImageC[5] = getParameter("REF5");

        targets[0] = getParameter("WHERE0");
        targets[1] = getParameter("WHERE1");
        targets[2] = getParameter("WHERE2");
        targets[3] = getParameter("WHERE3");
        targets[4] = getParameter("WHERE4");
        targets[5] = getParameter("WHERE5");

        // Links open in the current frame unless a WHERE parameter names another target.
        for (int i = 0; i < 6; i++)
            if(targets[i] == null)
                targets[i] = "_self";

        sBackColor     = getParameter("BACKCOLOR");
        sBackImage     = getParameter("BACKIMAGE");
        sBackOffsetX   = getParameter("BACKOFFSETX");
        sBackOffsetY   = getParameter("BACKOFFSETY");

        // A BACKIMAGE value shorter than two characters counts as none, and the flat background
        // colour is used.
        if (sBackImage == null || sBackImage.length() < 2) hasBackground   = false;
        else hasBackground   = true;

        try
        {
            backOffsetX = Integer.parseInt(sBackOffsetX);
        }
        catch (NumberFormatException e)
        {
            backOffsetX = 0;
        }

        try
        {
            backOffsetY = Integer.parseInt(sBackOffsetY);
        }
        catch (NumberFormatException e)
        {
            backOffsetY = 0;
        }

        try
        {
            backColorValue = Integer.parseInt(sBackColor);
        }
        catch (NumberFormatException e)
        {
            backColorValue = 0;
        }

        if (hasBackground)
        {
            tileImage = getImage(getDocumentBase(), sBackImage);
            tracker.addImage(tileImage, 1);
        }

        // Text is drawn in the RGB inverse of the background, e.g. 0x000000 gives white text.
        backColor = new Color(backColorValue);
        int texColVal = backColorValue ^ 0xffffff;

        if (texColVal == backColorValue)
            texColVal = (texColVal + 0x808080) & 0xffffff;

        textColor = new Color(texColVal);

        bufferGraphics.setColor(backColor);
        bufferGraphics.fillRect(0, 0, width, height);
        bufferGraphics.setColor(textColor);
        // drawIntro needs backColor, textColor and the back buffer, all set just above.
        drawIntro();

        labels = new String[6];

        for (int i = 0; i < 6; i++)
            labels[i] = "";

        labels[0] = getParameter("TEXT0");
        labels[1] = getParameter("TEXT1");
        labels[2] = getParameter("TEXT2");
        labels[3] = getParameter("TEXT3");
        labels[4] = getParameter("TEXT4");
        labels[5] = getParameter("TEXT5");

        // Missing TEXT parameters become empty labels, so drawTextAt and showStatus never get
        // null.
        for (int i = 0; i < 6; i++)
            if (labels[i] == null)
                labels[i] = "";

        for (int i = 0; i < 6; i++)
            hasLink[i] = true;

        // A REF that is missing, one character or shorter, or not a valid URL leaves the face
        // without a link.
        for (int i = 0; i < 6; i++)
        {
            try
            {
                if(sImageC[i] != null)
                {
                    if(sImageC[i].length() > 1)
                        links[i] = new URL(sImageC[i]);
                    else hasLink[i] = false;
                }

                else hasLink[i] = false;
            }
            catch (MalformedURLException e)
            {
                // A malformed REF value means the face has no link.
                hasLink[i] = false;
            }
        }

        for (int i = 0; i < 6; i++)
            sourceKind[i] = -1;

        for(int i = 0; i < 6; i++)
        {
            if(sImageA[i] == null)
            {
                sourceKind[i] = -2;

                i = 15;
            }
        }

        // Check for duplicate image references

        for (int i = 1; i < 6; i++)
        {
            if (sourceKind[i] == -1)
            {
                for (int j = 0; j < i; j++)
                {
                    if (sImageA[i] == null ? sImageA[j] == null : sImageA[j] != null && sImageA[i].compareTo(sImageA[j]) == 0)
                    {
                        sourceKind[i] = j;

                        j = 15;
                    }
                }
            }
        }

        // Load the images that haven't been referenced only

        for(int i = 0; i < 6; i++)
        {
            // Only faces that own their images load them, all registered under tracker ID 1 for
            // prepare to wait on.
            if (sourceKind[i] == -1)
            {
                cubeImages[i] = getImage(getDocumentBase(), sImageA[i]);
                tracker.addImage(cubeImages[i], 1);
            }
        }

        for(int i = 0; i < 6; i++)
        {
            if (sourceKind[i] == -2)
            {
                frameCount[i] = 3;
                i = 15;
            }
        }

        grabs = new MyGrab[6][];

        // Frame counts come from the I#A parameters, default 1; these sizes decide how prepare
        // cuts each strip.
        for(int i = 0; i < 6; i++)
        {
            if (sourceKind[i] == -1)
            {
                try
                {
                    frameCount[i] = Integer.parseInt(sImageB[i]);
                }
                catch (NumberFormatException e)
                {
                    frameCount[i] = 1;
                }
                grabs[i] = new MyGrab[frameCount[i]];
            }
        }

        textureMap = new MyPut(gridWidth, gridHeight);

        // Starting at 45 degrees on each axis, the first frame already shows three faces.
        angleX = 45;
        angleY = 45;
        angleZ = 45;

        faceX = new int[6][];
        faceY = new int[6][];
        faceDepth = new int[6][];
        faceColors = new Color[6];
        faceColorIndex = new int[6];

        for(int i = 0; i < 6; i++)
        {
            faceX[i] = new int[4];
            faceY[i] = new int[4];
            faceDepth[i] = new int[4];
        }

        // Face ids 1 to 6, so 0 in faceMap can mean no face.
        faceColorIndex[0] = 1;
        faceColorIndex[1] = 2;
        faceColorIndex[2] = 3;
        faceColorIndex[3] = 4;
        faceColorIndex[4] = 5;
        faceColorIndex[5] = 6;
        faceColors[0] = new Color(faceColorIndex[0]);
        faceColors[1] = new Color(faceColorIndex[1]);
        faceColors[2] = new Color(faceColorIndex[2]);
        faceColors[3] = new Color(faceColorIndex[3]);
        faceColors[4] = new Color(faceColorIndex[4]);
        faceColors[5] = new Color(faceColorIndex[5]);

        // Centres the grid; a 600-pixel applet with a 174-pixel grid puts it at 213.
        originX = (width - gridWidth) / 2;
        originY = (height - gridHeight) / 2;
    }

    // --------------------------------------------------------------------------------------------

    // --- drawIntro ---
    // --------------------------------------------------------------------------------------------

    public void drawIntro()
    {
        // Clears both the screen and the buffer, so the intro shows right away and also stays in
        // the buffer for later repaints.
        appletGraphics.setColor(backColor);
        appletGraphics.fillRect(0, 0, width, height);
        bufferGraphics.setColor(backColor);
        bufferGraphics.fillRect(0, 0, width, height);

        String introLine1 = "created by Demo Software";
        String introLine2 = "http://www.menucubesworks.example";
        String introLine3 = "Loading images  ..... ";

        // Checksum over the intro text; a mismatch disables drawing
        String szKey = introLine1 + introLine2;
        int key = 0;

        for (int i = 0; i < szKey.length(); i++)
        {
            try
            {
                key += szKey.charAt(i);
            }

            catch (StringIndexOutOfBoundsException e)
            {
            }
        }

        // Any other sum clears bufferReady, which stops drawBuffer from ever showing the buffer
        // again.
        if(key != 5605) bufferReady = false;

        // Three centred lines: one above the middle, one on it and one below.
        drawTextLine(introLine1, -1);
        drawTextLine(introLine2, 0);
        drawTextLine(introLine3, 1);
        drawBuffer(appletGraphics);
    }
    // ... end of drawIntro()
    // --------------------------------------------------------------------------------------------

    // --- paint ---
    // --------------------------------------------------------------------------------------------

    public final void paint(Graphics g)
    {
        // Repaints just copy the current back buffer.
        drawBuffer(g);
    }
    // ... end of paint()
    // --------------------------------------------------------------------------------------------

    // --- rotateCube ---
    // --------------------------------------------------------------------------------------------

    public void rotateCube()
    {
        // Starting again from the base vertices each frame means the rotation uses absolute
        // angles, so rounding error never accumulates.
        for (int i = 0; i < vertexCount; i++)
        {
            rotX[i] = baseX[i];
            rotY[i] = baseY[i];
            rotZ[i] = baseZ[i];
        }

        float sinAZ = (float)Math.sin(angleZ * degToRad);
        float cosAZ = (float)Math.cos(angleZ * degToRad);
        float sinAY = (float)Math.sin(angleY * degToRad);
        float cosAY = (float)Math.cos(angleY * degToRad);
        float sinAX = (float)Math.sin(angleX * degToRad);
        float cosAX = (float)Math.cos(angleX * degToRad);

        for (int i = 0; i < vertexCount; i++)
        {
            float x      = rotX[i];
            float y      = rotY[i];
            // Rotations are applied about Z, then Y, then X.
            rotX[i]  = x * cosAZ - y * sinAZ;
            rotY[i]  = y * cosAZ + x * sinAZ;
            float z      = rotZ[i];
            x        = rotX[i];
            rotX[i]  = z * cosAY - x * sinAY;
            rotZ[i]  = x * cosAY + z * sinAY;
            y        = rotY[i];
            rotY[i]  = y * cosAX - rotZ[i] * sinAX;
            rotZ[i]  = y * sinAX + rotZ[i] * cosAX;
            // A scale that grows with z; nearer vertices are drawn larger.
            float perspect = perspective * rotZ[i] + perspectiveOffset;
            depth[i] = (int)(rotZ[i] * 100);
            // For example, rotX = 1, cubeWidth = 100 and perspect = 1 give 50 pixels right of the
            // cube centre.
            screenX[i]   = (int)(rotX[i] * cubeWidth / 2 * perspect);
            screenY[i]   = (int)(rotY[i] * cubeHeight / 2 * perspect);
        }
    }
    // ... end of rotateCube()
    // --------------------------------------------------------------------------------------------

    // --- updateHover ---
    // --------------------------------------------------------------------------------------------

    public void updateHover()
    {
        // Stays -1 when the cursor is outside the grid or over no face.
        int hoverIndex = -1;

        if (hitX > -1 && hitX < gridWidth && hitY > -1 && hitY < gridHeight)
        {
            // faceMap holds face id plus one, so subtracting one gives the face index.
            hoverIndex = faceMap.pixels[hitX + hitY * gridWidth]-1;
        }

        if(hoverIndex > -1)
        {
            // The label goes to the browser status line and is also drawn 15 pixels above the
            // bottom of the buffer.
            showStatus(labels[hoverIndex]);
            drawTextAt(labels[hoverIndex], height - 15);

            // A click only follows a link if the face has one; the target frame comes from the
            // face's WHERE value.
            if(clicked && hasLink[hoverIndex])
                getAppletContext().showDocument(links[hoverIndex], targets[hoverIndex]);
        }

        else
        {
            showStatus("");
            drawTextAt("", height - 15);
        }

        // The click is consumed even when it hit no face, so it can never trigger a later hover.
        clicked = false;
    }
    // ... end of updateHover()

}
// ... end of jsmenu
// ================================================================================================
