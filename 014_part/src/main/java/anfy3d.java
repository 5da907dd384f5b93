/*
 * An applet that renders a 3D scene in software into an int pixel buffer, lays an optional overlay
 * image and scrolling or zooming text over it, and copies the result to the screen each frame.
 * Lights, views, materials, meshes and textures live in parallel arrays that the add methods grow
 * by one slot and address by the index they return; a scene object of type anfy3ds0 or anfy3ds1
 * fills them inside startRendering and animates them through its own renderFrame. Each frame,
 * renderFrame combines mesh and light matrices with the view matrix, projects and culls vertices,
 * runs the per-vertex shading passes that material flag bits select, and collects visible faces
 * with depth keys. renderTextured then counting-sorts those entries far to near, and drawFaces
 * sends each one to a triangle rasteriser chosen by its material type. init must run before start,
 * and the scene's setup must register all textures, meshes and lights before buildShadeTables and
 * allocateBuffers size their tables from the counts.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Implements Runnable so start can run the frame loop on its own thread, and ImageObserver so
 * imageUpdate can tell drawFrame when the overlay image has a new frame.
 */
public class anfy3d extends Applet implements Runnable, ImageObserver {
    /**
     * Index of the current view, not a width: it picks the viewSizes, edgeTable and endpoints
     * entries used by buildLookAt, projection, clipping and the rasterisers. setCurrentIndex
     * changes it.
     */
    int bufferWidth;
    /**
     * Vertical bounce amplitude for single-line text, in pixels; zero keeps the baseline fixed at
     * baseTextY.
     */
    private int bufferHeight;
    /**
     * Enclosing Frame, found in init by walking up the parent containers; used only to change the
     * cursor.
     */
    Frame frame;
    /**
     * True once waitForImage reports that the overlay image delivered a frame; drawFrame then
     * waits for each new overlay frame before drawing it.
     */
    boolean running;
    final String title;
    /**
     * Nonzero makes each frame fade the previous one by halving its channels; zero clears the
     * buffer from colors instead. setFadeFactor sets it.
     */
    int faceCount;
    /**
     * Scratch space for the eight bounding-box corners, three floats each, filled by
     * computeClipCode.
     */
    float[] corners;
    /**
     * Frames since the last forced garbage collection; reset when it reaches gcInterval.
     */
    int faceCount2;
    /**
     * Scratch 3x3 rotation that buildLookAt fills twice and multiplies into cameraMatrix.
     */
    float[] depthScale;
    /**
     * Per view: eye x, y, z in slots 0 to 2 and target x, y, z in slots 3 to 5.
     */
    float[][] endpoints;
    /**
     * Per view: width and height in pixels of the array it renders into.
     */
    int[][] viewSizes;
    /**
     * Per view: the mesh the eye is attached to in slot 0 and the mesh the target is attached to
     * in slot 1, or -1 for world space.
     */
    int[][] edgeIndices;
    /**
     * Per view: the pixel array that renderTextured and renderUntextured draw into, stored by
     * reference.
     */
    int[][] edgeTable;
    /**
     * View matrix from buildLookAt: 3x3 rotation in slots 0 to 8, translation in 9 to 11;
     * updateTransforms applies it to every mesh and light.
     */
    float[] cameraMatrix;
    /**
     * Table that verifyChecksum and verifyIndexSum read entries from by nibble index; the
     * constructor leaves it empty.
     */
    int[] order;
    int[] palette;
    /**
     * A black frame, copied over frameBuffer at the start of each frame when fading is off.
     */
    int[] colors;
    /**
     * Time of the last frame, which waitForFrame uses to pace the loop.
     */
    long startTime;
    int descent;
    /**
     * Per texture, a 65536-entry table averaging its palette with the palette at backTextureIndex,
     * indexed by this texture's index | the other texture's index << 8; built by buildShadeTables.
     */
    int[][] shadeTable;
    /**
     * When 1, renderFrame runs applyDepthFade on every mesh it draws; set by setParams.
     */
    int paramIndex;
    /**
     * Depth beyond which applyDepthFade sets a vertex to a fixed dim value.
     */
    float farDepth;
    /**
     * Depth nearer than which applyDepthFade leaves a vertex unchanged.
     */
    float nearDepth;
    Font font;
    long timeMark;
    Color background;
    int lineHeight;
    /**
     * 65536-entry map that fillTriangle reads as 128 columns and drawTriangleShaded reads as 256
     * or 128 columns; startRendering refills its first width*height entries before each extra view
     * pass.
     */
    int[] defaultTexture;
    /**
     * Texture whose index map material type 3 samples as its second layer.
     */
    int textureIndex;
    /**
     * Per texture, 256 brightness rows of its palette from buildShadeTable, indexed by texel index
     * | brightness << 8.
     */
    int[][] shadeMap;
    private Graphics offscreenGraphics;
    /**
     * Vertical centre of the applet, used to centre zooming text.
     */
    float centerY;
    /**
     * Horizontal centre of the applet, used to centre zooming text.
     */
    float centerX;
    private Image offscreenImage;
    private Graphics scratchGraphics;
    /**
     * Height of the image last loaded by loadImageFromUrl; loadTexture reads this and imageWidth
     * right after loading, so two loads must not overlap.
     */
    int imageHeight;
    int imageWidth;
    /**
     * When true, mouse clicks and moves are passed to the scene object.
     */
    boolean inputEnabled;
    /**
     * Bounce phase for single-line text, advanced by frameDelay3 per frame.
     */
    int phase;
    /**
     * True when the MemoryImageSource accepted animated mode; produceFrame then calls newPixels
     * instead of restarting the anfy producer.
     */
    boolean animated=false;
    /**
     * Eight packed nibble pairs that verifyIndexSum uses to pick table entries; empty from the
     * constructor.
     */
    int[] checkIndices;
    int keyX;
    int keyY;
    /**
     * Per light kind: 1 for a light used by the shading passes, 2 for a sprite that
     * collectVisiblePolys and the sprite drawFaces draw at its position.
     */
    byte[] objectKinds;
    /**
     * Per light: a second point in local space; shading takes the transformed position minus this
     * transformed point, normalised, as the light direction.
     */
    float[][] lightDirections;
    /**
     * Per light: lightDirections transformed by workPose in transformLights.
     */
    float[][] lightViewPositions;
    /**
     * Per light strength that applyDiffuse multiplies the facing term by; zero turns the light off
     * for diffuse shading.
     */
    float[] lightRanges;
    /**
     * Per light local matrix, 12 floats, copied in by setMatrix.
     */
    float[][] basePose;
    /**
     * Per light matrix rebuilt each frame: basePose, then the parent mesh's world matrix, then the
     * view matrix.
     */
    float[][] workPose;
    /**
     * Per light parent mesh index, or -1 for none; setVisibility sets it.
     */
    int[] boneParent;
    /**
     * Per light divisor in applyGlow's Gaussian falloff; larger values give a wider glow.
     */
    float[] lightIntensities;
    /**
     * Per light position in local space.
     */
    float[][] lightPositions;
    /**
     * Per light position after transformLights; because workPose already includes the view matrix,
     * slot 2 is view depth.
     */
    float[][] lightWorldPositions;
    /**
     * Lines of text loaded for display modes 1 to 3.
     */
    String[] lines;
    /**
     * Page opened on click, or null for none.
     */
    URL linkUrl;
    /**
     * Per material: type in slot 0 (chooses the drawFaces case), texture index in slot 1, and
     * vertex flag bits in slot 2 that select renderFrame's shading passes.
     */
    int[][] materials;
    /**
     * Height of the 3D frame buffer in pixels; paintFrame scales the image when this and
     * bufferWidth2 differ from the applet size.
     */
    int bufferHeight2;
    /**
     * Width of the 3D frame buffer in pixels, also the scan line length of the image source.
     */
    int bufferWidth2;
    /**
     * Number of frames between forced garbage collections.
     */
    int gcInterval;
    int unusedCounter;
    /**
     * Extra sleep in milliseconds at the end of every frame.
     */
    int frameDelay=10;
    /**
     * Nonzero enables an extra pass each frame into view angleY with mesh angleZ hidden; setAngles
     * sets all three.
     */
    int angleX;
    int angleY;
    int angleZ;
    /**
     * 0 selects sceneA, any other value sceneB.
     */
    int sceneType;
    int scrollOffset;
    boolean linkInNewWindow;
    /**
     * Number of views registered by addTexture.
     */
    int objectCount;
    /**
     * Number of lights registered by addLight and addDirectionalLight.
     */
    int lightCount;
    /**
     * Number of materials registered by addMaterial.
     */
    int lightCount2;
    /**
     * Number of meshes registered by addMesh.
     */
    int boneCount;
    /**
     * Entries collected so far this frame in polyIndices and faceSource.
     */
    int polygonTotal;
    /**
     * Number of textures registered by loadTexture.
     */
    int textureCount;
    /**
     * Number of font sizes in fonts for the zooming text modes.
     */
    int cycleLength;
    /**
     * Per mesh: zero makes renderFrame skip it.
     */
    int [] active;
    /**
     * Per mesh box as min x, y, z then max x, y, z, centred on the origin by computeBounds.
     */
    float[][] boundingBoxes;
    /**
     * Per mesh result of computeClipCode: 0 inside, 1 partly outside, 2 fully outside.
     */
    byte[] clipEnabled;
    /**
     * Per vertex outcode bits from projectVertices, read by collectVisibleFaces.
     */
    byte[][] clipCodes;
    /**
     * Per mesh face list with four vertex indices per face; a triangle repeats its third index in
     * the fourth slot.
     */
    int[][] faceIndices;
    /**
     * Per face a material index into materials, not flag bits.
     */
    int[][] faceFlags;
    /**
     * Per vertex brightness with 16 fraction bits; drawTriangleTextured uses bits 16 to 23 as the
     * shadeMap row.
     */
    int[][] vertexLight;
    /**
     * Per vertex texture u and v in 16.16 texels, read from the model file.
     */
    int[][] baseUvs;
    /**
     * Per vertex second coordinate pair in 16.16, written by computeEnvMap, applyGlow or
     * computeTexCoords.
     */
    int[][] lightUvs;
    /**
     * Per vertex u and v from jitterVertices, or the vertex's screen position from
     * copyScreenCoords during the id pass.
     */
    int[][] jitteredUvs;
    /**
     * Per mesh OR of every material flag bit it uses; renderFrame tests it to decide which passes
     * to run.
     */
    int[] meshFlags;
    /**
     * Per mesh local matrix relative to its parent, copied in by setBaseMatrix.
     */
    float[][] baseMatrices;
    /**
     * Per mesh matrix rebuilt each frame: own base matrix, then ancestors, then the view matrix.
     */
    float[][] boneWorld;
    /**
     * Per mesh face count.
     */
    int[] faceCountPerObject;
    /**
     * Per mesh vertex count.
     */
    int[] vertexCounts;
    /**
     * Per mesh parent mesh index, or -1; setTexture sets it.
     */
    int[] boneParents;
    /**
     * Per vertex normal, four floats each with the last zero.
     */
    float[][] meshNormals;
    /**
     * Per vertex normal rotated into view space by transformVertices; the shading passes read it.
     */
    float[][] transformedVertices;
    /**
     * Per vertex position, four floats each with the last zero.
     */
    float[][] vertices;
    /**
     * Per vertex screen x and y in 16.16 pixels, integer view depth, and a fourth slot.
     */
    int[][] projectedVerts;
    /**
     * Per vertex OR of material flag bits from computeFaceFlags; bit 31 marks vertices of faces
     * that collectVisibleFaces kept this frame.
     */
    int[][] vertexFlags;
    /**
     * Graphics of backBuffer, where each screen image is composed before it is copied out.
     */
    private Graphics backGraphics;
    /**
     * Composition image of the applet's size plus rowHeight spare rows for the text wave effect.
     */
    private Image backBuffer;
    boolean backBufferReady = false;
    /**
     * Optional overlay image drawn over the 3D image at overlayX, overlayY.
     */
    private Image bufferImage;
    int overlayX;
    int overlayY;
    /**
     * Per texture 256-colour palette, 0xRRGGBB.
     */
    int[][] polyTextures;
    /**
     * Texture used for light sprites and as the second layer in material types 2, 8 and 13.
     */
    int backTextureIndex;
    /**
     * Render thread priority, clamped by init to 1 to 10.
     */
    int speed;
    anfy anfyInstance;
    /**
     * Image source over frameBuffer in animated mode, or null when the anfy producer is used.
     */
    MemoryImageSource imageSource;
    /**
     * 1000 random offsets in 16.16 texels from initRandomTable.
     */
    int[] randomTable;
    /**
     * Applet height in pixels.
     */
    int viewHeight;
    /**
     * Applet width in pixels.
     */
    int viewWidth;
    /**
     * Result of init's host check; when false, clicks show the textureStore window instead of
     * following the link.
     */
    boolean hostAllowed;
    /**
     * Scratch vertex record reused for every triangle: x and y in 16.16 pixels, u and v, then two
     * extra interpolated values.
     */
    int[] triVertA;
    int[] triVertB;
    int[] triVertC;
    String startParam;
    String rateParam;
    /**
     * 24-bit RGB pixels of the 3D image, shared with imageSource or producer, which read it when a
     * frame is produced.
     */
    int[] frameBuffer;
    anfy3ds0 sceneA;
    anfy3ds1 sceneB;
    /**
     * Status text shown while the pointer is over the applet.
     */
    String statusText;
    int offsetX;
    int offsetY;
    int stepSize;
    /**
     * Nonzero enables an id pass each frame into view renderTargetIndex; setCameraPosition sets
     * it.
     */
    int cameraX;
    int renderTargetIndex;
    int renderMode;
    Color textColor;
    /**
     * Nonzero during the id pass; renderFrame then copies screen positions into jitteredUvs.
     */
    int lighting;
    int textOffsetX;
    int textOffsetY;
    int textSpeed;
    int textDelay;
    int textPause;
    int textCounter;
    int[] redTable;
    int[] greenTable;
    int[] blueTable;
    int fogLevel;
    int loadDelay;
    String linkTarget;
    long lastFrameTime;
    int[] lineBuffer;
    Color foregroundColor;
    int screenWidth;
    int screenHeight;
    boolean loaded;
    boolean paused;
    /**
     * Per texture index map of 32768 entries: 128 rows spaced 256 entries apart, 128 columns used.
     */
    int[][] textures;
    int frameIndex;
    Toolkit toolkit;
    /**
     * Thread running run; stop clears it, which also ends startRendering's loop.
     */
    Thread renderThread;
    /**
     * Pixels in frameBuffer, bufferWidth2 times bufferHeight2.
     */
    int pixelCount;
    int viewX;
    int viewY;
    int clipWidth;
    int clipHeight;
    int[] rowStart;
    int[] rowEnd;
    int[] spanLeft;
    int[] spanRight;
    /**
     * Window prepared by init when the host check fails, shown by mouseDown.
     */
    Lware textureStore;
    /**
     * Current x of single-line text, moved left by frameRate each frame.
     */
    int maxWidth;
    /**
     * Baseline of single-line text this frame, after the bounce.
     */
    int textY;
    /**
     * Baseline of single-line text without bounce, clamped so the text fits.
     */
    int baseTextY;
    /**
     * Far depth bound: faces touching maxDepth - 1 are dropped, and sort keys are maxDepth minus
     * depth.
     */
    int maxDepth;
    /**
     * Near depth bound: faces touching minDepth + 1 are dropped.
     */
    int minDepth;
    /**
     * Line shown by drawFadingMessage.
     */
    int messageIndex;
    /**
     * Index into fonts for the current zoom size.
     */
    int charPosition;
    /**
     * One font per size from minFontSize, used by the zooming modes.
     */
    Font[] fonts;
    /**
     * Set by imageUpdate when the overlay image has a new frame; cleared by drawFrame after each
     * wait.
     */
    boolean frameReady = false;
    /**
     * Cursor into randomTable for u offsets, kept between jitterVertices calls.
     */
    int randIndexU;
    /**
     * Cursor into randomTable for v offsets, kept between jitterVertices calls.
     */
    int frameDelay2;
    /**
     * True when the text source loaded; paintFrame draws text only then.
     */
    boolean textLoaded;
    boolean enabled;
    int state;
    int counter;
    float[] floatValues;
    float[][] floatTables;
    int[][] intTables;
    int[][] indexTables;
    float[] floatBuffer;
    int[] intBuffer;
    long timestamp;
    /**
     * Single-line text for display mode 0.
     */
    String text;
    /**
     * Font height of the single-line text.
     */
    int fontHeight;
    /**
     * Pixel width of the single-line text string.
     */
    int textWidth2;
    /**
     * Colour of the one-pixel offset copy drawn when centered is true.
     */
    Color shadowColor;
    /**
     * Start column into the wave tables, kept between 1 and 360.
     */
    int angleCount;
    /**
     * Wave amplitude in pixels; zero turns the per-column wave off.
     */
    int radius;
    /**
     * Height of the strip each wave column copies; also the spare rows below the visible area of
     * backBuffer.
     */
    int rowHeight;
    /**
     * Height of the strip copied back up, one less than rowHeight.
     */
    int rowLimit;
    /**
     * Amount angleCount moves per frame, which sets the wave's speed.
     */
    int scrollStep;
    /**
     * Per column y of the wave strip, textWidth + 360 entries.
     */
    int[] columnOffsets;
    /**
     * Per column vertical move from the spare area back to the wave row.
     */
    int[] columnShifts;
    /**
     * When true, text is drawn twice, first in shadowColor one pixel right and down.
     */
    boolean centered;
    /**
     * Step added to phase per frame for the bounce.
     */
    int frameDelay3;
    /**
     * Per frame step: horizontal or vertical scroll in pixels, or font index change in the zooming
     * modes.
     */
    int frameRate;
    /**
     * Applet width, used as the scroll restart position and wave table length.
     */
    int textWidth;
    /**
     * Sort keys for this frame's entries, filled by the collect methods.
     */
    int[] faceSource;
    /**
     * Packed entries for this frame: object << 16 | face, or 0x7fff << 16 | light.
     */
    int[] polyIndices;
    int overlayStyle;
    private int pixelsPerUnit;
    int meshShaded[][];
    /**
     * Entries sorted by countingSort, in drawing order.
     */
    int projectBuffer[];
    /**
     * 512 buckets for countingSort.
     */
    int lookupTable[];
    anfy producer;
    int sceneVerticesCount;
    /**
     * Selects the map layout in drawTriangleShaded for material type 12: 0 for 256 columns,
     * otherwise 128.
     */
    int cameraZ;
    int polygonCount;
    float[] tempMatrix;
    int[] sortKeys;
    int[] sortedIndices;
    int[] sortBuckets;
    long lastTime;
    int maxDescent;
    /**
     * Scroll position of the multi-line text, increased by frameRate per frame.
     */
    int scrollY;
    /**
     * 0 scrolling line, 1 scrolling lines, 2 growing and 3 shrinking messages.
     */
    int displayMode;
    /**
     * Degrees of wave per pixel column.
     */
    int waveFrequency;
    int maxFontSize;
    int minFontSize;
    /**
     * Applet height used by the text layouts.
     */
    int appletHeight;
    /**
     * Per line x position that centres it in the applet width.
     */
    int[] yOffsetLines;

    int value;
  int scrollRangeY;
  int scrollingPosition;

    /**
     * Appends a kind-1 light at position (px, py, pz) with direction point (dx, dy, dz) and
     * returns its index. All ten per-light arrays grow together so one index addresses each.
     */
    public int addLight(float px, float py, float pz, float dx, float dy, float dz, float range, float intensity) {
        // The first light allocates one-slot arrays; each later one copies every array into one a
        // slot longer, so adding n lights copies on the order of n squared references.
        if (lightCount==0) {
            lightPositions=new float[1][];
            lightDirections=new float[1][];
            lightRanges=new float[1];
            lightIntensities=new float[1];
            objectKinds=new byte[1];
            basePose=new float[1][];
            workPose=new float[1][];
            lightWorldPositions=new float[1][];
            lightViewPositions=new float[1][];
            boneParent=new int[1];
            lightCount++;
        } else {
            float[][] flames=lightPositions;
            lightPositions=new float[lightCount+1][];
            System.arraycopy(flames, 0, lightPositions, 0, lightCount);
            
            float[][] flamesDirect=lightDirections;
            lightDirections=new float[lightCount+1][];
            System.arraycopy(flamesDirect, 0, lightDirections, 0, lightCount);
            
            float[] flameRanges=lightRanges;
            lightRanges=new float[lightCount+1];
            System.arraycopy(flameRanges, 0, lightRanges, 0, lightCount);
            
            float[] flameIntensity=lightIntensities;
            lightIntensities=new float[lightCount+1];
            System.arraycopy(flameIntensity, 0, lightIntensities, 0, lightCount);
            
            byte[] flameType=objectKinds;
            objectKinds=new byte[lightCount+1];
            System.arraycopy(flameType, 0, objectKinds, 0, lightCount);
            
            float[][] flames2=lightWorldPositions;
            lightWorldPositions=new float[lightCount+1][];
            System.arraycopy(flames2, 0, lightWorldPositions, 0, lightCount);
            
            float[][] flames2Direct=lightViewPositions;
            lightViewPositions=new float[lightCount+1][];
            System.arraycopy(flames2Direct, 0, lightViewPositions, 0, lightCount);
            
            float[][] flame3=basePose;
            basePose=new float[lightCount+1][];
            System.arraycopy(flame3, 0, basePose, 0, lightCount);
            
            float[][] flame4=workPose;
            workPose=new float[lightCount+1][];
            System.arraycopy(flame4, 0, workPose, 0, lightCount);
            
            int[] flame5=boneParent;
            boneParent=new int[lightCount+1];
            System.arraycopy(flame5, 0, boneParent, 0, lightCount);
            
            lightCount++;
        }
        
        // The new light's matrices start all zero; setMatrix must supply a base pose, otherwise
        // resetTransforms leaves every point at the parent's origin.
        lightPositions[lightCount-1]=new float[3];
        lightDirections[lightCount-1]=new float[3];
        
        lightWorldPositions[lightCount-1]=new float[3];
        lightViewPositions[lightCount-1]=new float[3];
        
        basePose[lightCount-1]=new float[12];
        workPose[lightCount-1]=new float[12];
        
        lightPositions[lightCount-1][0]=px;
        lightPositions[lightCount-1][1]=py;
        lightPositions[lightCount-1][2]=pz;
        
        lightDirections[lightCount-1][0]=dx;
        lightDirections[lightCount-1][1]=dy;
        lightDirections[lightCount-1][2]=dz;
        
        lightRanges[lightCount-1]=range;
        lightIntensities[lightCount-1]=intensity;
        
        // Kind 1 is the kind applyDiffuse, computeEnvMap and applyGlow shade with.
        objectKinds[lightCount-1]=1;
        
        // No parent mesh until setVisibility attaches one.
        boneParent[lightCount-1]=-1;
        
        return lightCount-1;
    }
    
    /**
     * Registers a view and returns its index: eye and target start at the origin and unattached,
     * sizeA and sizeB become its width and height, and indices is the pixel array it draws into.
     * The array is kept by reference, so the caller sees the rendered pixels and must size it to
     * at least sizeA*sizeB.
     */
    public int addTexture(int[] indices, int sizeA, int sizeB) {
        if (objectCount==0) {
            endpoints=new float[1][];
            edgeIndices=new int[1][];
            edgeTable=new int[1][];
            viewSizes=new int[1][];
            objectCount++;
        } else  {
            float [][] objectSet2=endpoints;
            endpoints=new float[objectCount+1][];
            System.arraycopy(objectSet2, 0, endpoints, 0, objectCount);
            
            int [][] objectList2=edgeIndices;
            edgeIndices=new int[objectCount+1][];
            System.arraycopy(objectList2, 0, edgeIndices, 0, objectCount);
            
            int [][] objectLinks2=edgeTable;
            edgeTable=new int[objectCount+1][];
            System.arraycopy(objectLinks2, 0, edgeTable, 0, objectCount);
            
            int [][] bb2=viewSizes;
            viewSizes=new int[objectCount+1][];
            System.arraycopy(bb2, 0, viewSizes, 0, objectCount);
            
            objectCount++;
        }
        
        // Eye and target are filled later by setStartPoint and setEndPoint.
        endpoints[objectCount-1]=new float[6];
        
        edgeIndices[objectCount-1]=new int[2];
        viewSizes[objectCount-1]=new int[2];
        // -1 means the eye and target are in world space until setFirstLink or setSecondLink
        // attaches them to meshes.
        edgeIndices[objectCount-1][0]=-1;
        edgeIndices[objectCount-1][1]=-1;
        
        viewSizes[objectCount-1][0]=sizeA;
        viewSizes[objectCount-1][1]=sizeB;
        
        edgeTable[objectCount-1]=indices;
        
        return objectCount-1;
    }
    
    /**
     * Adds a mesh with the same positions, normals, base uvs, faces and material indices as mesh
     * and returns its index. Matrices, parent and active flag start as addMesh sets them, so the
     * copy needs its own setBaseMatrix.
     */
    public int cloneMesh(int mesh) {
        int vertexCount=vertexCounts[mesh];
        int polyCount=faceCountPerObject[mesh];
        
        int newMesh=addMesh(vertexCount, polyCount);
        
        System.arraycopy(vertices[mesh], 0, vertices[newMesh], 0, vertexCount*4);
        System.arraycopy(meshNormals[mesh], 0, meshNormals[newMesh], 0, vertexCount*4);
        
        System.arraycopy(baseUvs[mesh], 0, baseUvs[newMesh], 0, vertexCount*2);
        System.arraycopy(faceIndices[mesh], 0, faceIndices[newMesh], 0, polyCount*4);
        System.arraycopy(faceFlags[mesh], 0, faceFlags[newMesh], 0, polyCount);
        
        // The source is already centred by its own computeBounds, so the shift here is zero or
        // close to it; vertex flags are not copied and are rebuilt from the materials.
        computeBounds(newMesh);
        computeFaceFlags(newMesh);
        return newMesh;
    }
    
    /**
     * Adds a light of kind 2 to the scene; its direction is left at zero.
     */
    public int addDirectionalLight(float px, float py, float pz, float range, float intensity) {
        // Grows the per-light arrays the same way addLight does. Kind 2 lights are not used by the
        // shading passes, which only read kind 1; collectVisiblePolys turns each into a sprite
        // entry instead.
        if (lightCount==0) {
            lightPositions=new float[1][];
            lightDirections=new float[1][];
            lightRanges=new float[1];
            lightIntensities=new float[1];
            objectKinds=new byte[1];
            
            basePose=new float[1][];
            workPose=new float[1][];
            lightWorldPositions=new float[1][];
            lightViewPositions=new float[1][];
            
            boneParent=new int[1];
            lightCount++;
            
        } else {
            float[][] pointlist=lightPositions;
            lightPositions=new float[lightCount+1][];
            System.arraycopy(pointlist, 0, lightPositions, 0, lightCount);
            
            float[][] pointlistDirection=lightDirections;
            lightDirections=new float[lightCount+1][];
            System.arraycopy(pointlistDirection, 0, lightDirections, 0, lightCount);
            
            float[] lightranges=lightRanges;
            lightRanges=new float[lightCount+1];
            System.arraycopy(lightranges, 0, lightRanges, 0, lightCount);
            
            float[] lightIntensity=lightIntensities;
            lightIntensities=new float[lightCount+1];
            System.arraycopy(lightIntensity, 0, lightIntensities, 0, lightCount);
            
            byte[] objectKinds2=objectKinds;
            objectKinds=new byte[lightCount+1];
            System.arraycopy(objectKinds2, 0, objectKinds, 0, lightCount);
            
            float[][] pointlist2=lightWorldPositions;
            lightWorldPositions=new float[lightCount+1][];
            System.arraycopy(pointlist2, 0, lightWorldPositions, 0, lightCount);
            
            float[][] pointlist2Direction=lightViewPositions;
            lightViewPositions=new float[lightCount+1][];
            System.arraycopy(pointlist2Direction, 0, lightViewPositions, 0, lightCount);
            
            float[][] pointlistTm=basePose;
            basePose=new float[lightCount+1][];
            System.arraycopy(pointlistTm, 0, basePose, 0, lightCount);
            
            float[][] pointlistTm2=workPose;
            workPose=new float[lightCount+1][];
            System.arraycopy(pointlistTm2, 0, workPose, 0, lightCount);
            
            int[] pointlistTmPidx=boneParent;
            boneParent=new int[lightCount+1];
            System.arraycopy(pointlistTmPidx, 0, boneParent, 0, lightCount);
            
            lightCount++;
            
        }
        lightPositions[lightCount-1]=new float[3];
        lightDirections[lightCount-1]=new float[3];
        
        lightWorldPositions[lightCount-1]=new float[3];
        lightViewPositions[lightCount-1]=new float[3];
        
        basePose[lightCount-1]=new float[12];
        workPose[lightCount-1]=new float[12];
        
        lightPositions[lightCount-1][0]=px;
        lightPositions[lightCount-1][1]=py;
        lightPositions[lightCount-1][2]=pz;
        
        lightDirections[lightCount-1][0]=0;
        lightDirections[lightCount-1][1]=0;
        lightDirections[lightCount-1][2]=0;
        
        lightRanges[lightCount-1]=range;
        lightIntensities[lightCount-1]=intensity;
        
        objectKinds[lightCount-1]=2;
        
        boneParent[lightCount-1]=-1;
        
        return lightCount-1;
    }
    
    /**
     * Register material on a scene.
     * @param type the type of material (shader).
     * @param param param for shader.
     * @return ID of material.
     */
    public int addMaterial(int type, int param) {
        // Materials grow one slot per call; lightCount2 is the material count.
        if (lightCount2==0) {
            materials=new int[1][];
            lightCount2++;
        } else {
            int[][] b2=materials;
            materials=new int[lightCount2+1][];
            System.arraycopy(b2, 0, materials, 0, lightCount2);
            lightCount2++;
        }
        
        // Slot 1 is the texture index that drawFaces samples for faces using this material.
        materials[lightCount2-1]=new int[3];
        materials[lightCount2-1][0]=type;
        materials[lightCount2-1][1]=param;
        
        // third slot holds a preset value chosen by material type
        if (type==0) {
            materials[lightCount2-1][2]=0;
        } else if (type==1) {
            materials[lightCount2-1][2]=1610612736;
        } else if (type==2) {
            materials[lightCount2-1][2]=1342177280;
        } else if (type==3) {
            materials[lightCount2-1][2]=1207959552;
        } else if (type==4) {
            materials[lightCount2-1][2]=0;
        } else if (type==5) {
            materials[lightCount2-1][2]=0;
        } else if (type==6) {
            materials[lightCount2-1][2]=67108864;
        } else if (type==7) {
            materials[lightCount2-1][2]=1677721600;
        } else if (type==8) {
            materials[lightCount2-1][2]=1409286144;
        } else if (type==9) {
            materials[lightCount2-1][2]=67108864;
        } else if (type==10) {
            materials[lightCount2-1][2]=0;
        } else if (type==11) {
            materials[lightCount2-1][2]=0;
        } else if (type==12) {
            materials[lightCount2-1][2]=0;
        } else if (type==13) {
            materials[lightCount2-1][2]=1107296256;
        } else if (type==14) {
            materials[lightCount2-1][2]=1107296256;
        }
        
        // Types outside 0 to 14 keep slot 2 at zero from allocation, so no per-vertex pass runs
        // for them.
        return lightCount2-1;
    }
    
    /**
     * Appends a mesh with room for vertexCount vertices and polyCount faces and returns its index.
     * Twenty per-mesh arrays grow together, so one index addresses positions, faces, shading data,
     * matrices and flags.
     */
    public int addMesh(int vertexCount, int polyCount) {
        if (boneCount==0) {
            vertices=new float[1][];
            meshNormals=new float[1][];

            baseUvs=new int[1][];
            faceIndices=new int[1][];
            faceFlags=new int[1][];
            vertexCounts=new int[1];
            
            faceCountPerObject=new int[1];
            
            transformedVertices=new float[1][];
            lightUvs=new int[1][];
            jitteredUvs=new int[1][];
            vertexLight=new int[1][];
            projectedVerts=new int[1][];
            
            baseMatrices=new float[1][];
            boneWorld=new float[1][];
            
            boundingBoxes=new float[1][];
            clipCodes=new byte[1][];
            clipEnabled=new byte[1];
            vertexFlags =new int[1][];
            boneParents=new int[1];
            
            meshFlags=new int[1];
            active=new int[1];
            boneCount++;
            
        } else  {
            float [][] vertLists2=vertices;
            vertices=new float[boneCount+1][];
            System.arraycopy(vertLists2, 0, vertices, 0, boneCount);

            float [][] vertLists3=meshNormals;
            meshNormals=new float[boneCount+1][];
            System.arraycopy(vertLists3, 0, meshNormals, 0, boneCount);

            float [][] defaultUvsss=transformedVertices;
            transformedVertices=new float[boneCount+1][];
            System.arraycopy(defaultUvsss, 0, transformedVertices, 0, boneCount);

            int [][] polyUvsls=baseUvs;
            baseUvs=new int[boneCount+1][];
            System.arraycopy(polyUvsls, 0, baseUvs, 0, boneCount);

            int [][] polyLists=faceIndices;
            faceIndices=new int[boneCount+1][];
            System.arraycopy(polyLists, 0, faceIndices, 0, boneCount);

            int [][] polyFlags=faceFlags;
            faceFlags=new int[boneCount+1][];
            System.arraycopy(polyFlags, 0, faceFlags, 0, boneCount);

            int [] polySizes=vertexCounts;
            vertexCounts=new int[boneCount+1];
            System.arraycopy(polySizes, 0, vertexCounts, 0, boneCount);

            int [] polyCounts=faceCountPerObject;
            faceCountPerObject=new int[boneCount+1];
            System.arraycopy(polyCounts, 0, faceCountPerObject, 0, boneCount);

            int [][] lightUv =lightUvs;
            lightUvs=new int[boneCount+1][];
            System.arraycopy(lightUv, 0, lightUvs, 0, boneCount);

            int [][] jitteredUvVar =jitteredUvs;
            jitteredUvs=new int[boneCount+1][];
            System.arraycopy(jitteredUvVar, 0, jitteredUvs, 0, boneCount);

            int [][] lightValuesBones =vertexLight;
            vertexLight=new int[boneCount+1][];
            System.arraycopy(lightValuesBones, 0, vertexLight, 0, boneCount);

            int [][] projVertList=projectedVerts;
            projectedVerts=new int[boneCount+1][];
            System.arraycopy(projVertList, 0, projectedVerts, 0, boneCount);

            float [][] baseMatrix=baseMatrices;
            baseMatrices=new float[boneCount+1][];
            System.arraycopy(baseMatrix, 0, baseMatrices, 0, boneCount);

            float [][] boneMatrix=boneWorld;
            boneWorld=new float[boneCount+1][];
            System.arraycopy(boneMatrix, 0, boneWorld, 0, boneCount);

            float [][] bb=boundingBoxes;
            boundingBoxes=new float[boneCount+1][];
            System.arraycopy(bb, 0, boundingBoxes, 0, boneCount);

            byte [][] bb2=clipCodes;
            clipCodes=new byte[boneCount+1][];
            System.arraycopy(bb2, 0, clipCodes, 0, boneCount);

            byte [] bb3=clipEnabled;
            clipEnabled=new byte[boneCount+1];
            System.arraycopy(bb3, 0, clipEnabled, 0, boneCount);

            int [][] LvalBones =vertexFlags;
            vertexFlags =new int[boneCount+1][];
            System.arraycopy(LvalBones, 0, vertexFlags, 0, boneCount);

            int [] bb5=boneParents;
            boneParents=new int[boneCount+1];
            System.arraycopy(bb5, 0, boneParents, 0, boneCount);

            int [] bb7=meshFlags;
            meshFlags=new int[boneCount+1];
            System.arraycopy(bb7, 0, meshFlags, 0, boneCount);

            int [] activeK=active;
            active=new int[boneCount+1];
            System.arraycopy(activeK, 0, active, 0, boneCount);

            boneCount++;
        }
        
        // Positions, screen data and normals use four entries per vertex, coordinate pairs two,
        // faces four vertex indices.
        vertices[boneCount-1]=new float[vertexCount*4];
        projectedVerts[boneCount-1]=new int[vertexCount*4];
        meshNormals[boneCount-1]=new float[vertexCount*4];
        transformedVertices[boneCount-1]=new float[vertexCount*4];
        
        baseUvs[boneCount-1]=new int[vertexCount*2];
        lightUvs[boneCount-1]=new int[vertexCount*2];
        jitteredUvs[boneCount-1]=new int[vertexCount*2];
        vertexLight[boneCount-1]=new int[vertexCount];
        
        faceIndices[boneCount-1]=new int[polyCount*4];
        faceFlags[boneCount-1]=new int[polyCount];
        vertexCounts[boneCount-1]=vertexCount;
        
        faceCountPerObject[boneCount-1]=polyCount;
        
        // Matrices start all zero; setBaseMatrix must supply one, or updateBones maps every vertex
        // to the parent's origin.
        baseMatrices[boneCount-1]=new float[12];
        boneWorld[boneCount-1]=new float[12];
        boundingBoxes[boneCount-1]=new float[6];
        
        clipCodes[boneCount-1]=new byte[vertexCount];
        // Overwritten by computeClipCode before each projection.
        clipEnabled[boneCount-1]=1;
        vertexFlags [boneCount-1]=new int[vertexCount];
        boneParents[boneCount-1]=-1;
        meshFlags[boneCount-1]=0;
        // New meshes are drawn until setWeight turns them off.
        active[boneCount-1]=1;
        return boneCount-1;
    }
    
    /**
     * Allocates a texture slot, loads the named image into it and returns its index. The index map
     * has 128 rows 256 entries apart (32768 entries) and the palette 256 colours; the rasterisers
     * read it as u | v << 8 with u and v wrapped to 0 to 127.
     */
    public int loadTexture(String name, int param) {
        if (textureCount==0) {
            textures=new int[1][];
            polyTextures=new int[1][];
            textureCount++;
        } else {
            int[][] textures2=textures;
            int[][] polyTextures2=polyTextures;
            textures=new int[textureCount+1][];
            polyTextures=new int[textureCount+1][];
            System.arraycopy(textures2, 0, textures, 0, textureCount);
            System.arraycopy(polyTextures2, 0, polyTextures, 0, textureCount);
            textureCount++;
        }
        
        textures[textureCount-1]=new int[32768];
        polyTextures[textureCount-1]=new int[256];
        // If the image fails to load, the slot stays with an all-zero map and palette.
        loadTexture(name, textures[textureCount-1], polyTextures[textureCount-1], param);
        return textureCount-1;
    }
    
    /**
     * Allocates the fixed scratch arrays; the nibble tables used by the check methods start empty.
     */
    public anfy3d() {
        running=false;
        title=xorDecode("");
        hostAllowed=false;
        linkInNewWindow=false;
        checkIndices=new int[]{};
        order=new int[]{};
        palette=new int[]{};
        // Six ints per vertex record: x, y, u, v and two extra interpolated values used by the
        // dual-layer and shaded rasterisers.
        triVertA=new int[6];
        triVertB=new int[6];
        triVertC=new int[6];
        // Sized for a 256 by 256 map, the largest layout drawTriangleShaded reads.
        defaultTexture=new int[65536];
        // Eight corners of three floats for computeClipCode.
        corners=new float[24];
        loadDelay=500;
        cameraMatrix=new float[12];
        depthScale=new float[12];
    }

    /**
     * Transforms the positions and directions of all lights by their work matrices.
     */
    public void transformLights() {
        for (int i=0;i<lightCount;i++) {
            // Both add methods set a nonzero kind, so every registered light is transformed.
            if (objectKinds[i]!=0) {
                float a=workPose[i][0];
                float b=workPose[i][1];
                float c=workPose[i][2];
                float d=workPose[i][3];
                float e=workPose[i][4];
                float f=workPose[i][5];
                float g=workPose[i][6];
                float h=workPose[i][7];
                float j=workPose[i][8];
                float k=workPose[i][9];
                float l=workPose[i][10];
                float m=workPose[i][11];
                
                float sx=lightPositions[i][0];
                float sy=lightPositions[i][1];
                float sz=lightPositions[i][2];
                
                // Row-vector convention: x scales the first row, y the second, z the third, then
                // the translation in slots 9 to 11 is added, matching multiplyMatrix and
                // projectVertices.
                lightWorldPositions[i][0]=sx*a+sy*d+sz*g+k;
                lightWorldPositions[i][1]=sx*b+sy*e+sz*h+l;
                lightWorldPositions[i][2]=sx*c+sy*f+sz*j+m;
                
                float dx=lightDirections[i][0];
                float dy=lightDirections[i][1];
                float dz=lightDirections[i][2];
                
                // The direction point gets the full transform, translation included, so the
                // shading passes take the difference of the two results to get a direction.
                lightViewPositions[i][0]=dx*a+dy*d+dz*g+k;
                lightViewPositions[i][1]=dx*b+dy*e+dz*h+l;
                lightViewPositions[i][2]=dx*c+dy*f+dz*j+m;
            }
        }
    }
    
    /**
     * Body of the render thread: prepares the scene once, then draws frames until renderThread
     * becomes null.
     */
    public void startRendering() {
        // With an overlay image, running becomes true only if the image delivers a frame during
        // waitForImage; otherwise drawFrame draws the overlay without waiting.
        if (bufferImage!=null && !running) {
            running = waitForImage();
        }
        startTime = System.currentTimeMillis();
        Graphics g = getGraphics();
        frameIndex = 0;
        // A black frame, copied into frameBuffer each frame when fading is off.
        colors=new int[pixelCount];
        for (int h=0;h<pixelCount;h++) colors[h]=0;
        
        // The scene object gets this renderer before its other calls so they can register objects
        // here.
        if (sceneType==0) {
            sceneA.attachRenderer(this);
        } else {
            sceneB.attachRenderer(this);
        }
        // Integrity check over keyX and keyY; on mismatch it shows a status message and stops the
        // applet.
        verifyIndexSum(keyX, keyY);
        
        System.gc();
        
        // Frame options and every object count are reset, so the scene's setup registers textures,
        // meshes, lights, views and materials from index zero.
        paramIndex = 0;
        cameraX = 0;
        angleX = 0;
        faceCount = 0;
        resetCounts();
        if (sceneType==0) {
            sceneA.loadTextures();
            sceneA.setupScene();
        } else {
            sceneB.loadTextures();
            sceneB.setupScene();
        }
        // Must follow loadTextures and setupScene: the tables are sized by textureCount and read
        // every palette and backTextureIndex.
        buildShadeTables();
        
        // A scene that fails to load stops the render thread.
        try {
            if (sceneType==0) {
                sceneA.loadScene();
            } else {
                sceneB.loadScene();
            }
        } catch (IOException e) {
            stop();
        }
        
        // Sized after loading, so the sort arrays hold every face plus two entries per light; the
        // depth range 0 to 512 keeps sort keys within countingSort's 512 buckets.
        allocateBuffers(0,512);
        
        if (sceneType==0) {
            sceneA.loadParameters();
        } else {
            sceneB.loadParameters();
        }
        
        // Hand cursor when a click would open a link, default otherwise; init set the wait cursor.
        if (linkUrl!=null) {
            frame.setCursor(Cursor.HAND_CURSOR);
        } else {
            frame.setCursor(Cursor.DEFAULT_CURSOR);
        }
        
        System.gc();
        
        // Each pass of the loop is one frame; stop clears renderThread, which ends it.
        while (renderThread!=null) {
            frameIndex++;
            
            if (faceCount!=0) {
                // halve every colour channel so the previous frame fades out
                int[] fb=frameBuffer;
                // Masking with 0xfefefe drops each channel's low bit so the shift cannot move a
                // bit into the next channel: 0x814121 becomes 0x402010.
                for (int h=0;h<pixelCount;h++) fb[h]=(fb[h]&0xfefefe)>>1;
            } else {
                System.arraycopy(colors,0,frameBuffer,0,pixelCount);
            }
            
            // The scene updates matrices and options for this frame before anything is drawn.
            if (sceneType==0) {
                sceneA.renderFrame();
            } else {
                sceneB.renderFrame();
            }
            
            // Extra pass: the first width*height entries of defaultTexture are set to 0x101010,
            // the view index and mesh angleZ's active flag are saved, the pass renders view angleY
            // with that mesh hidden, and both are restored.
            if (angleX!=0) {
                int len=viewSizes[angleY][0]*viewSizes[angleY][1];
                for (int h=0;h<len;h++) {
                    defaultTexture[h]=0x101010;
                }
                int ii=bufferWidth;
                int jj=active[angleZ];
                
                setCurrentIndex(angleY);
                setWeight(angleZ,0);
                
                renderFrame();
                renderTextured();
                
                setWeight(angleZ,jj);
                setCurrentIndex(ii);
            } else if (cameraX!=0) {
                int len=viewSizes[renderTargetIndex][0]*viewSizes[renderTargetIndex][1];
                for (int h=0;h<len;h++) {
                    defaultTexture[h]=~0;
                }
                int ii=bufferWidth;
                
                setCurrentIndex(renderTargetIndex);
                lighting=1;
                
                renderFrame();
                renderUntextured();
                
                // lighting is zero again for the main pass, so jitteredUvs keep the id pass's
                // screen positions unless a jitter pass overwrites them; drawFaces case 12 uses
                // them to look up keys.
                lighting=0;
                setCurrentIndex(ii);
            }
            
            // Main pass for the current view.
            renderFrame();
            renderTextured();
            
            // The counter starts at 1 after the increment, so a gcInterval of 0 effectively never
            // triggers a collection.
            if (++faceCount2==gcInterval) {
                System.gc();
                faceCount2=0;
            }
            
            try {
                // A missing image producer method is ignored so the frame is still painted.
                produceFrame();
            } catch (NoSuchMethodError e) {
            }
            
            paintFrame(g);
            
            // Sleeps to pace the loop before the next frame.
            waitForFrame();
        }
    }
    
    /**
     * Any nonzero value turns fading on; the value is not used as a factor.
     */
    public void setFadeFactor(int fadeFactor) {
        faceCount=fadeFactor;
    }
    
    /**
     * Never returns: it repeats a status message every half second, so the calling thread makes no
     * further progress.
     */
    private final void showStatusLoop() {
        while (true) {
            showStatus(xorDecode(""));
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Computes the mesh's bounding box, then shifts both box and vertices so the box centre sits
     * at the origin; x from 2 to 6 gives centre 4, a box from -2 to 2, and every x reduced by 4.
     * The first vertex seeds the minimum and maximum, so the mesh needs at least one vertex.
     */
    public void computeBounds(int obj) {
        int vertexCount = vertexCounts[obj];
        float minX = vertices[obj][0];
        float minY = vertices[obj][1];
        float minZ = vertices[obj][2];
        float maxX = minX;
        float maxY = minY;
        float maxZ = minZ;
        // Vertices are four floats apart; the fourth is skipped.
        int offset = 4;
        for (int vertexIndex = 1; vertexIndex < vertexCount; vertexIndex++) {
            float x = vertices[obj][offset++];
            float y = vertices[obj][offset++];
            float z = vertices[obj][offset++];
            offset++;
            if (x < minX) {
                minX = x;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (y > maxY) {
                maxY = y;
            }
            if (z < minZ) {
                minZ = z;
            }
            if (z > maxZ) {
                maxZ = z;
            }
        }
        boundingBoxes[obj][0] = minX;
        boundingBoxes[obj][1] = minY;
        boundingBoxes[obj][2] = minZ;
        boundingBoxes[obj][3] = maxX;
        boundingBoxes[obj][4] = maxY;
        boundingBoxes[obj][5] = maxZ;
        float centerX = (minX + maxX) / 2.0F;
        float centerY = (minY + maxY) / 2.0F;
        float centerZ = (minZ + maxZ) / 2.0F;
        // After centring, each axis's minimum equals minus its maximum, which computeClipCode
        // relies on when it builds corners by negating one corner.
        boundingBoxes[obj][0] = minX - centerX;
        boundingBoxes[obj][1] = minY - centerY;
        boundingBoxes[obj][2] = minZ - centerZ;
        boundingBoxes[obj][3] = maxX - centerX;
        boundingBoxes[obj][4] = maxY - centerY;
        boundingBoxes[obj][5] = maxZ - centerZ;
        // Normals are left as they are, since a shift does not change directions.
        int index = 0;
        for (int k = 0; k < vertexCount; k++) {
            vertices[obj][index] -= centerX;
            vertices[obj][index + 1] -= centerY;
            vertices[obj][index + 2] -= centerZ;
            index += 4;
        }
    }

    /**
     * Scales the light values of visible vertices by depth: nearer than nearDepth keeps them,
     * beyond farDepth sets 131072, and between scales linearly. With near 100, far 300 and depth
     * 200, a value of 65536 becomes 65536 * 100 / 201, about 32604.
     */
    public void applyDepthFade(int obj) {
        int[] projZ = projectedVerts[obj];
        int[] lightVals = vertexLight[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        float nearD = nearDepth;
        float farD = farDepth;
        float range = farD - nearD + 1.0F;
        for (int vi = 0; vi < vertexCount; vi++) {
            // Only vertices marked visible this frame by collectVisibleFaces; renderFrame runs
            // this after applyDiffuse so it scales this frame's values.
            if ((flags[vi] & 0x80000000) != 0) {
                float z = projZ[(vi << 2) + 2];
                if (z > nearD) {
                    if (z > farD) {
                        lightVals[vi] = 131072;
                    } else {
                        lightVals[vi] = (int) ((float) lightVals[vi] * (farD - z) / range);
                    }
                }
            }
        }
    }

    /**
     * Computes brightness for visible diffuse vertices (bits 31 and 29 set): a base of 131072
     * plus, for each kind-1 light with nonzero range, range * max(0, normal dot direction) * 256 *
     * 65536. drawTriangleTextured takes bits 16 to 23 as the shadeMap row, so the base is row 2
     * and a light of range 0.5 facing the vertex adds 128 rows.
     */
    public void applyDiffuse(int obj) {
        float[] normals = transformedVertices[obj];
        int[] lightVals = vertexLight[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        float[] ranges = lightRanges;
        byte[] types = objectKinds;
        int lights = lightCount;
        for (int vi = 0; vi < vertexCount; vi++) {
            // -1610612736 is 0xa0000000, so both the visible bit and the diffuse bit must be set.
            if ((flags[vi] & 0xa0000000) == -1610612736) {
                lightVals[vi] = 131072;
            }
        }
        for (int li = 0; li < lights; li++) {
            if (types[li] == 1) {
                double strength = ranges[li];
                if (strength != 0.0D) {
                    // The light direction is the transformed position minus the transformed
                    // direction point; normals come from transformVertices, which renderFrame runs
                    // first.
                    float[] lightPos = lightWorldPositions[li];
                    float[] viewPos = lightViewPositions[li];
                    double dx = lightPos[0] - viewPos[0];
                    double dy = lightPos[1] - viewPos[1];
                    double dz = lightPos[2] - viewPos[2];
                    double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
                    double nx = dx / length;
                    double ny = dy / length;
                    double nz = dz / length;
                    for (int vi = 0; vi < vertexCount; vi++) {
                        if ((flags[vi] & 0xa0000000) == -1610612736) {
                            double dot = normals[vi << 2] * nx + normals[(vi << 2) + 1] * ny + normals[(vi << 2) + 2] * nz;
                            if (dot > 0.0D) {
                                lightVals[vi] += (int) (strength * dot * 256D * 65536D);
                            }
                        }
                    }
                }
            }
        }
        // 16580607 is 0xfcffff, so the clamp keeps the row at 252 or below.
        for (int vi = 0; vi < vertexCount; vi++) {
            if (lightVals[vi] > 16580607 && (flags[vi] & 0xa0000000) == -1610612736) {
                lightVals[vi] = 16580607;
            }
        }
    }

    /**
     * Fills 1000 offsets spread evenly over 0 up to scale texels in 16.16; must run before any
     * frame that uses jitterVertices.
     */
    public void initRandomTable(float scale) {
        randomTable = new int[1000];
        for (int i = 0; i < 1000; i++) {
            randomTable[i] = (int) (Math.random() * (double) scale * 65536D);
        }
    }

    /**
     * For visible vertices with bit 26, writes base uv plus a random offset into jitteredUvs,
     * masked to 23 bits so coordinates wrap at 128 texels in 16.16. The u and v cursors advance
     * separately, wrap after 999, and are stored back so the next call continues the sequence
     * instead of repeating it.
     */
    public void jitterVertices(int obj) {
        int[] jittered = jitteredUvs[obj];
        int[] baseUv = baseUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        int[] rnd = randomTable;
        int offset = 0;
        int randU = randIndexU;
        int randV = frameDelay2;
        for (int vi = 0; vi < vertexCount; vi++) {
            // -2080374784 is 0x84000000: visible bit and jitter bit; other vertices keep last
            // frame's jittered values.
            if ((flags[vi] & 0x84000000) != -2080374784) {
                offset += 2;
            } else {
                jittered[offset] = (baseUv[offset] + rnd[randU++]) & 0x7fffff;
                jittered[offset + 1] = (baseUv[offset + 1] + rnd[randV++]) & 0x7fffff;
                offset += 2;
                if (randU > 999)
                    randU = 0;
                if (randV > 999)
                    randV = 0;
            }
        }

        randIndexU = randU;
        frameDelay2 = randV;
    }

    /**
     * For visible vertices with bit 25, maps the rotated normal's x and y from -1..1 to 0..128
     * texels in 16.16; x = 0 gives 64 << 16 = 4194304.
     */
    public void computeTexCoords(int obj) {
        float[] normals = transformedVertices[obj];
        int[] uvOut = lightUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        int offsetOut = 0;
        int offsetIn = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            // -2113929216 is 0x82000000: visible bit and the normal-coordinate bit.
            if ((flags[vi] & 0x82000000) != -2113929216) {
                offsetIn += 4;
                offsetOut += 2;
            } else {
                float x = normals[offsetIn];
                float y = normals[offsetIn + 1];
                offsetIn += 4;
                uvOut[offsetOut++] = (int) ((1.0F + x) * 64D * 65536D) & 0xffffff;
                uvOut[offsetOut++] = (int) ((1.0F + y) * 64D * 65536D) & 0xffffff;
            }
        }

    }

    /**
     * Rebuilds each vertex normal as the normalised average of the unit normals of the faces using
     * it. A face normal is the cross product of the edges A to B and B to C, so its sign follows
     * the face winding.
     */
    public void computeNormals(int obj) {
        float[] verts = vertices[obj];
        int[] faceIdx = faceIndices[obj];
        float[] normals = meshNormals[obj];
        int vertexCount = vertexCounts[obj];
        int numFaces = faceCountPerObject[obj];
        // Number of faces that contributed to each vertex, used for the average.
        int[] hitCounts = new int[vertexCount];
        int normalIndex = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            normals[normalIndex++] = 0.0F;
            normals[normalIndex++] = 0.0F;
            normals[normalIndex++] = 0.0F;
            normals[normalIndex++] = 0.0F;
            hitCounts[vi] = 0;
        }

        for (int fi = 0; fi < numFaces; fi++) {
            int vertexA = faceIdx[fi << 2];
            int vertexB = faceIdx[(fi << 2) + 1];
            int vertexC = faceIdx[(fi << 2) + 2];
            int vertexD = faceIdx[(fi << 2) + 3];
            float e1x = verts[vertexB << 2] - verts[vertexA << 2];
            float e1y = verts[(vertexB << 2) + 1] - verts[(vertexA << 2) + 1];
            float e1z = verts[(vertexB << 2) + 2] - verts[(vertexA << 2) + 2];
            float e2x = verts[vertexC << 2] - verts[vertexB << 2];
            float e2y = verts[(vertexC << 2) + 1] - verts[(vertexB << 2) + 1];
            float e2z = verts[(vertexC << 2) + 2] - verts[(vertexB << 2) + 2];
            // Cross product of the two edges.
            float nx = e1y * e2z - e1z * e2y;
            float ny = e1z * e2x - e1x * e2z;
            float nz = e1x * e2y - e1y * e2x;
            float length = (float) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
            float ux = nx / length;
            float uy = ny / length;
            float uz = nz / length;
            normals[vertexA << 2] += ux;
            normals[(vertexA << 2) + 1] += uy;
            normals[(vertexA << 2) + 2] += uz;
            hitCounts[vertexA]++;
            normals[vertexB << 2] += ux;
            normals[(vertexB << 2) + 1] += uy;
            normals[(vertexB << 2) + 2] += uz;
            hitCounts[vertexB]++;
            normals[vertexC << 2] += ux;
            normals[(vertexC << 2) + 1] += uy;
            normals[(vertexC << 2) + 2] += uz;
            hitCounts[vertexC]++;
            // quads add their fourth vertex; triangles repeat the third
            if (vertexC != vertexD) {
                normals[vertexD << 2] += ux;
                normals[(vertexD << 2) + 1] += uy;
                normals[(vertexD << 2) + 2] += uz;
                hitCounts[vertexD]++;
            }
        }

        // Averaging and normalising: only the direction of the sum survives the final division by
        // length.
        for (int vi = 0; vi < vertexCount; vi++) {
            int idx = vi << 2;
            float sx = normals[idx];
            float sy = normals[idx + 1];
            float sz = normals[idx + 2];
            int hits = hitCounts[vi];
            float ax = sx / (float) hits;
            float ay = sy / (float) hits;
            float az = sz / (float) hits;
            float len = (float) Math.sqrt((double) (ax * ax + ay * ay + az * az));
            float nx = ax / len;
            float ny = ay / len;
            float nz = az / len;
            normals[idx] = nx;
            normals[idx + 1] = ny;
            normals[idx + 2] = nz;
        }

    }

    /**
     * For visible vertices with bit 28, expresses the rotated normal in a basis built from light
     * light's direction and maps the first two components from -1..1 to 0..128 texels in 16.16.
     * Returns without writing when that light is not kind 1; renderFrame always passes light 0.
     */
    public void computeEnvMap(int obj, int light) {
        int offset = 0;
        if (objectKinds[light] != 1)
            return;
        float[] normals = transformedVertices[obj];
        int[] uvOut = lightUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        // Direction is the transformed position minus the transformed direction point, as in
        // applyDiffuse.
        double dx = lightWorldPositions[light][0] - lightViewPositions[light][0];
        double dy = lightWorldPositions[light][1] - lightViewPositions[light][1];
        double dz = lightWorldPositions[light][2] - lightViewPositions[light][2];
        double length = Math.sqrt(dz*dz + dy*dy + dx*dx);
        double nz = dz / length;
        double ny = dy / length;
        double nx = dx / length;
        // Cosine of the direction's elevation, from the normalised y component.
        double sqrt1 = Math.sqrt(1.0 - ny*ny);
        // u uses mA, mD and mG and v uses mB, mE and mH as the basis columns.
        double mA = nz;
        double mB = 0;
        double mC = -nx;
        double mD = nx * ny;
        double mE = sqrt1;
        double mF = nz * ny;
        double mG = nx * sqrt1;
        double mH = -ny;
        double mI = nz * sqrt1;
        int normalIdx = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            // -1879048192 is 0x90000000: visible bit and the environment bit.
            if ((flags[vi] & 0x90000000) != -1879048192) {
                normalIdx += 4;
                offset += 2;
            } else {
                double x = normals[normalIdx];
                double y = normals[normalIdx + 1];
                double z = normals[normalIdx + 2];
                normalIdx += 4;
                uvOut[offset++] = (int) ((1.0D + (x*mA + y*mD + z*mG)) * 64D * 65536D) & 0xffffff;
                uvOut[offset++] = (int) ((1.0D + (x*mB + y*mE + z*mH)) * 64D * 65536D) & 0xffffff;
            }
        }
    }

    /**
     * For visible vertices with bit 27, writes a glow coordinate into both halves of lightUvs: a
     * base of 131072 (2 texels) plus, per kind-1 light, (exp(-(dot - 1) squared / intensity) * 125
     * + 1) texels in 16.16 when the vertex faces it. A normal aligned with the light direction
     * adds 126 texels.
     */
    public void applyGlow(int obj) {
        float[] normals = transformedVertices[obj];
        int[] uvOut = lightUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        int lights = lightCount;
        byte[] types = objectKinds;
        float[] intensities = lightIntensities;

        int offset = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            // -2013265920 is 0x88000000: visible bit and the glow bit.
            if ((flags[vi] & 0x88000000) == -2013265920) {
                uvOut[offset] = 131072;
                uvOut[offset + 1] = 131072;
            }
            offset += 2;
        }

        for (int li = 0; li < lights; li++) {
            if (types[li] == 1) {
                float[] lightPos = lightWorldPositions[li];
                float[] viewPos = lightViewPositions[li];
                double dx = lightPos[0] - viewPos[0];
                double dy = lightPos[1] - viewPos[1];
                double dz = lightPos[2] - viewPos[2];
                double falloff = intensities[li];
                double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
                double nx = dx / length;
                double ny = dy / length;
                double nz = dz / length;
                int inner = 0;
                for (int vi = 0; vi < vertexCount; vi++) {
                    if ((flags[vi] & 0x88000000) != -2013265920) {
                        inner += 2;
                    } else {
                        double dot = normals[vi << 2] * nx + normals[(vi << 2) + 1] * ny + normals[(vi << 2) + 2] * nz;
                        if (dot > 0.0D) {
                            double delta = dot - 1.0D;
                            // The Gaussian peaks at dot = 1 and narrows as the light's intensity
                            // value gets smaller.
                            int glow = (int) ((Math.exp(-delta * delta / falloff) * 125D + 1.0D) * 65536D) & 0xffffff;
                            uvOut[inner] += glow;
                            uvOut[inner + 1] += glow;
                        }
                        inner += 2;
                    }
                }
            }
        }

        // 8323071 is one less than 127 << 16, keeping the coordinate inside the 128-texel map.
        int clampOffset = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            if (uvOut[clampOffset] > 8323071 && (flags[vi] & 0x88000000) == -2013265920) {
                uvOut[clampOffset] = 8323071;
                uvOut[clampOffset + 1] = 8323071;
            }
            clampOffset += 2;
        }

    }

    /**
     * Starts loading the overlay image and, in animated mode, gives it about 300 ms to deliver a
     * frame; returns whether imageUpdate saw one. Outside animated mode it returns false, so
     * running stays false.
     */
    public synchronized boolean waitForImage() {
        prepareImage(bufferImage, this);
        if (animated) {
            for (int k = 0; k < 3; k++) {
                // notifyAll wakes threads waiting on this applet's monitor, which all its
                // synchronized methods share.
                notifyAll();
                Thread.yield();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                }
            }
            return frameReady;
        } else {
            return false;
        }
    }

    // Integrity check: stops the applet when the table sums don't match the expected values
    void verifyChecksum(int word, int word2, int addA, int addB, int addC, int expectedA, int expectedB) {
        // Picks table entries by the four nibbles of word and the four nibbles of word2, at shifts
        // 0, 4, 8 and 12, and forms two sums to compare with the expected values.
        int n0 = word & 0xf;
        int n1 = word >> 4 & 0xf;
        int n2 = word >> 8 & 0xf;
        int n3 = word >> 12 & 0xf;
        int m0 = word2 & 0xf;
        int m1 = word2 >> 4 & 0xf;
        int sumA = order[n0] + palette[word2 >> 12 & 0xf] + order[n2] + palette[word2 >> 8 & 0xf] + addC;
        int sumB = order[n1] + palette[m0] + order[n3] + palette[m1] + addA + addB;
        if (sumA != expectedA || sumB != expectedB) {
            showStatus(xorDecode(""));
            stop();
        }
    }

    /**
     * Subtracts table entries picked by the two low nibbles of eight checkIndices entries from x
     * and from y; the check passes only if the two results are equal.
     */
    void verifyIndexSum(int x, int y) {
        for (int i = 0; i < 8; i++) {
            int packed = checkIndices[i];
            int lo = packed & 0xf;
            int hi = packed >> 4 & 0xf;
            x -= order[lo] + palette[hi];
            y -= palette[lo] + order[hi];
        }

        if (x != y) {
            showStatus(xorDecode(""));
            stop();
        }
    }

    /**
     * Clears the visible bit (bit 31) on every vertex; collectVisibleFaces then sets it again for
     * vertices of faces it keeps, so the shading passes see only this frame's visible vertices.
     */
    public void clearFlag(int obj) {
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        for (int vi = 0; vi < vertexCount; vi++)
            flags[vi] &= 0x7fffffff;

    }

    /**
     * Appends the view matrix to every mesh world matrix and every light work matrix, moving them
     * into view space. Must run once per frame after updateBones, resetTransforms and buildLookAt;
     * a second call would apply the view twice.
     */
    public void updateTransforms() {
        for (int i = 0; i < boneCount; i++)
            multiplyMatrix(boneWorld[i], cameraMatrix);

        for (int i = 0; i < lightCount; i++)
            multiplyMatrix(workPose[i], cameraMatrix);

    }

    /**
     * Rebuilds each light's work matrix from its base pose, followed by its parent mesh's world
     * matrix. Reads boneWorld before updateTransforms adds the view, so updateBones must run first
     * in the frame.
     */
    public void resetTransforms() {
        for (int i = 0; i < lightCount; i++) {
            System.arraycopy(basePose[i], 0, workPose[i], 0, 12);
            if (boneParent[i] != -1)
                multiplyMatrix(workPose[i], boneWorld[boneParent[i]]);
        }
    }

    // Multiplies the 3x3 rotation plus translation in m by o, in place
    public void multiplyMatrix(float[] m, float[] o) {
        float r0 = m[0] * o[0] + m[1] * o[3] + m[2] * o[6];
        float r1 = m[0] * o[1] + m[1] * o[4] + m[2] * o[7];
        float r2 = m[0] * o[2] + m[1] * o[5] + m[2] * o[8];
        float r3 = m[3] * o[0] + m[4] * o[3] + m[5] * o[6];
        float r4 = m[3] * o[1] + m[4] * o[4] + m[5] * o[7];
        float r5 = m[3] * o[2] + m[4] * o[5] + m[5] * o[8];
        float r6 = m[6] * o[0] + m[7] * o[3] + m[8] * o[6];
        float r7 = m[6] * o[1] + m[7] * o[4] + m[8] * o[7];
        float r8 = m[6] * o[2] + m[7] * o[5] + m[8] * o[8];
        // Translation row: m's translation rotated by o, plus o's translation, so m acts first and
        // o second.
        float r9 = m[9] * o[0] + m[10] * o[3] + m[11] * o[6] + o[9];
        float r10 = m[9] * o[1] + m[10] * o[4] + m[11] * o[7] + o[10];
        float r11 = m[9] * o[2] + m[10] * o[5] + m[11] * o[8] + o[11];
        // All twelve results are computed before any write, so m and o may be the same array.
        m[0] = r0;
        m[1] = r1;
        m[2] = r2;
        m[3] = r3;
        m[4] = r4;
        m[5] = r5;
        m[6] = r6;
        m[7] = r7;
        m[8] = r8;
        m[9] = r9;
        m[10] = r10;
        m[11] = r11;
    }

    /**
     * Rebuilds each mesh world matrix as its own base matrix followed by every ancestor's base
     * matrix up the boneParents chain. The chain must end in -1; a cycle would loop forever.
     */
    public void updateBones() {
        for (int i = 0; i < boneCount; i++) {
            int index = i;
            System.arraycopy(baseMatrices[i], 0, boneWorld[i], 0, 12);
            // Each mesh walks its full chain, so cost grows with nesting depth.
            for (; boneParents[index] != -1; index = boneParents[index])
                multiplyMatrix(boneWorld[i], baseMatrices[boneParents[index]]);

        }

    }

    /**
     * Releases the overlay image and back buffer resources when the applet is destroyed.
     */
    public void destroy() {
        if (bufferImage != null)
            bufferImage.flush();
        bufferImage = null;
        if (backBuffer != null)
            backBuffer.flush();
        backBuffer = null;
        if (backGraphics != null)
            backGraphics.dispose();
        backGraphics = null;
        System.gc();
    }

    /**
     * Composes one screen image in the back buffer: the 3D image, then the overlay, then text,
     * then copies it to the screen.
     */
    public final void paintFrame(Graphics graphics) {
        // Sizes match, so the 3D image is drawn pixel for pixel.
        if (bufferWidth2 == viewWidth && bufferHeight2 == viewHeight) {
            backGraphics.drawImage(offscreenImage, 0, 0, this);
            if (bufferImage != null)
                drawFrame();
            if (textLoaded)
                render(backGraphics);
            graphics.drawImage(backBuffer, 0, 0, this);
        } else {
            // Otherwise the 3D image is scaled to the applet size, after waitForImage2 has
            // prepared the scaled version.
            waitForImage2();
            backGraphics.drawImage(offscreenImage, 0, 0, viewWidth, viewHeight, this);
            if (bufferImage != null)
                drawFrame();
            if (textLoaded)
                render(backGraphics);
            graphics.drawImage(backBuffer, 0, 0, viewWidth, viewHeight, this);
        }
    }

    /**
     * Draws a kind-2 light as a square sprite centred on its projected position, using the texture
     * at backTextureIndex with additive blending. Its half size is 10 units projected at the
     * light's depth; for a 320 by 200 view at depth 256 the square spans 20 pixels.
     */
    public void drawFaces(int lightIndex, int[] pixels) {
        int width = viewSizes[bufferWidth][0];
        int height = viewSizes[bufferWidth][1];
        // Same 320 by 200 reference screen as projectVertices, with y flipped.
        float scaleX = (float) width / 320F;
        float scaleY = (float) (-height) / 200F;
        float halfW = width / 2;
        float halfH = height / 2;
        float lx = lightWorldPositions[lightIndex][0];
        float ly = lightWorldPositions[lightIndex][1];
        // The depth is positive here because collectVisiblePolys only passes lights between the
        // near and far planes.
        float perspective = 256F / lightWorldPositions[lightIndex][2];
        float sx = (lx * perspective) * scaleX;
        float sy = (ly * perspective) * scaleY;
        int cx = (int) ((sx + halfW) * 65536F);
        int cy = (int) ((sy + halfH) * 65536F);
        int dx = (int) (10F * perspective * scaleX * 65536F);
        int dy = (int) (10F * perspective * scaleY * 65536F);
        int texIndex = backTextureIndex;
        // Corner A is top-left and C bottom-right; u and v run from 0 to 8323072, which is 127
        // texels in 16.16.
        triVertA[0] = cx - dx;
        triVertA[1] = cy - dy;
        triVertA[2] = 0;
        triVertA[3] = 0;
        triVertB[0] = cx + dx;
        triVertB[1] = cy - dy;
        triVertB[2] = 8323072;
        triVertB[3] = 0;
        triVertC[0] = cx + dx;
        triVertC[1] = cy + dy;
        triVertC[2] = 8323072;
        triVertC[3] = 8323072;
        drawTexturedTriangleBlend(triVertA, triVertB, triVertC, textures[texIndex], polyTextures[texIndex], pixels, width, height, 0);
        // The second triangle reuses A and C and moves B to the bottom-left corner.
        triVertB[0] = cx - dx;
        triVertB[1] = cy + dy;
        triVertB[2] = 0;
        triVertB[3] = 8323072;
        drawTexturedTriangleBlend(triVertA, triVertB, triVertC, textures[texIndex], polyTextures[texIndex], pixels, width, height, 0);
    }

    /**
     * Builds a 256 by 256 table whose entry b*256+a is the per-channel average of colour a of
     * colorsA and colour b of colorsB; 0xff0000 with 0x0000ff gives 0x7f007f.
     */
    public void blendColors(int[] colorsA, int[] colorsB, int[] out) {
        for (int indexA = 0; indexA < 256; indexA++) {
            float r = colorsA[indexA] >> 16 & 0xff;
            float g = colorsA[indexA] >> 8 & 0xff;
            float b = colorsA[indexA] & 0xff;
            for (int indexB = 0; indexB < 256; indexB++) {
                float r2 = colorsB[indexB] >> 16 & 0xff;
                float g2 = colorsB[indexB] >> 8 & 0xff;
                float b2 = colorsB[indexB] & 0xff;
                out[indexB * 256 + indexA] = ((int) (r + r2) / 2 & 0xff) << 16 | ((int) (g + g2) / 2 & 0xff) << 8 | (int) (b + b2) / 2 & 0xff;
            }
        }
    }

    /**
     * Appends an entry for each face of object that faces the viewer, is not fully outside one
     * clip plane and does not touch the near or far plane, starting at offset, and returns how
     * many it added. Each entry is face | object << 16 in faceKeys, with maxDepth minus the
     * average vertex depth in faceDepths as its sort key.
     */
    public int collectVisibleFaces(int object, int offset, int[] faceKeys, int[] faceDepths) {
        int count = 0;
        int[] faces = this.faceIndices[object];
        int[] projected = this.projectedVerts[object];
        int faceCount = this.faceCountPerObject[object];
        byte[] codes = this.clipCodes[object];
        int[] flags = this.vertexFlags[object];
        int maxDepth = this.maxDepth;
        // A triangle's fourth index repeats the third, so the same four-vertex tests apply to it.
        for (int face = 0; face < faceCount; face++) {
            int v0 = faces[(face << 2)];
            int v1 = faces[((face << 2) + 1)];
            int v2 = faces[((face << 2) + 2)];
            int v3 = faces[((face << 2) + 3)];
            int x0 = projected[(v0 << 2)];
            int y0 = projected[((v0 << 2) + 1)];
            int x1 = projected[(v1 << 2)];
            int y1 = projected[((v1 << 2) + 1)];
            int x2 = projected[(v2 << 2)];
            int y2 = projected[((v2 << 2) + 1)];
            // The winding test uses whole pixels, dropping the 16 fraction bits.
            int dx1 = (x1 >> 16) - (x0 >> 16);
            int dy1 = (y1 >> 16) - (y0 >> 16);
            int dx2 = (x2 >> 16) - (x0 >> 16);
            int dy2 = (y2 >> 16) - (y0 >> 16);
            // Backface culling by the winding of the projected face.
            if (dx1 * dy2 - dx2 * dy1 < 0)
                continue;
            // Trivial reject: all four vertices lie beyond the same clip plane.
            int code = codes[v0];
            code &= codes[v1];
            code &= codes[v2];
            code &= codes[v3];
            if (code != 0)
                continue;
            code = codes[v0];
            code |= codes[v1];
            code |= codes[v2];
            code |= codes[v3];
            // Skip faces touching the near (0x10) or far (0x20) plane.
            if ((code & 0x30) != 0)
                continue;
            // Bit 31 marks vertices of kept faces; the shading passes only touch vertices with it
            // set.
            flags[v0] |= -2147483648;
            flags[v1] |= -2147483648;
            flags[v2] |= -2147483648;
            flags[v3] |= -2147483648;
            int z0 = projected[((v0 << 2) + 2)];
            int z1 = projected[((v1 << 2) + 2)];
            int z2 = projected[((v2 << 2) + 2)];
            int z3 = projected[((v3 << 2) + 2)];
            // Painter's algorithm depth: larger value = nearer.
            int averageDepth = z0 + z1 + z2 + z3 >> 2;
            // The packing needs object below 32767, which marks sprite entries, and face below
            // 65536.
            faceKeys[(offset + count)] = face | object << 16;
            // Faces touching the near or far plane were dropped, so with depths 0 and 512 the key
            // lies between 1 and 511, inside countingSort's buckets.
            faceDepths[(offset + count)] = (maxDepth - averageDepth);
            count++;
        }
        return count;
    }

    /**
     * Retries once if the runtime reports a missing method during loading.
     */
    Image loadImage(String path) {
        try {
            return loadImageFromUrl(path);
        } catch (NoSuchMethodError e) {
            return loadImageFromUrl(path);
        }
    }

    /**
     * Loads an image relative to the document base: first as a class resource read fully into
     * memory, then through up to five attempts alternating between the default toolkit and the
     * applet's getImage, each waited on with a MediaTracker. If all fail it shows a status message
     * 25 times over about six seconds and returns null; on success it waits until the width is
     * known and stores the size in imageWidth and imageHeight.
     */
    synchronized Image loadImageFromUrl(String path) {
        URL url = null;
        Image image = null;
        try {
            url = new URL(getDocumentBase(), path);
        } catch (MalformedURLException e) {
        }
        try {
            // The resource is looked up under the full URL string.
            InputStream in = getClass().getResourceAsStream(url.toString());
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[512];
                int done = 0;
                byte[] data;
                try {
                    while (done == 0) {
                        int read = in.read(buffer, 0, 512);
                        if (read != -1) {
                            out.write(buffer, 0, read);
                            out.flush();
                        } else {
                            done = 1;
                        }
                    }
                    data = out.toByteArray();
                    out.close();
                    in.close();
                } catch (IOException e) {
                    data = null;
                }
                // The byte stream is released before the image is created from the buffer.
                System.gc();
                if (data != null) {
                    image = getToolkit().createImage(data);
                    prepareImage(image, this);
                }
            }
        } catch (NoSuchMethodError e) {
        } catch (SecurityException e) {
        }
        if (image == null) {
            // Retry, alternating between the default toolkit and the applet loader.
            int attempt = 0;
            while (attempt < 5) {
                try {
                    if (attempt % 2 == 0) {
                        image = Toolkit.getDefaultToolkit().getImage(url);
                    } else {
                        image = getImage(url);
                    }
                    // A failed attempt continues with the next one.
                    attempt++;
                    MediaTracker tracker = new MediaTracker(this);
                    notifyAll();
                    Thread.currentThread();
                    Thread.yield();
                    try {
                        tracker.addImage(image, 0);
                        tracker.waitForID(0);
                    } catch (InterruptedException e) {
                        image = null;
                    }
                    if (tracker.isErrorID(0)) {
                        image = null;
                        continue;
                    }
                    // A successful load sets attempt past the limit to leave the loop.
                    attempt = 6;
                } catch (NullPointerException e) {
                    System.gc();
                }
            }
        }
        if (image == null) {
            for (int k = 0; k < 25; k++) {
                showStatus(xorDecode("") + path + xorDecode(""));
                try {
                    Thread.currentThread();
                    Thread.sleep(250L);
                } catch (InterruptedException e) {
                }
            }
        } else {
            // Polls every 100 ms until the image reports its width.
            while (image.getWidth(this) < 0) {
                notifyAll();
                Thread.currentThread();
                Thread.yield();
                try {
                    Thread.currentThread();
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
        }
        if (image != null) {
            this.imageWidth = image.getWidth(this);
            this.imageHeight = image.getHeight(this);
        }
        return image;
    }

    /**
     * Recomputes each vertex's flag bits as the OR of the slot-2 flags of every face's material
     * that uses it, and the mesh's flags as the OR over all faces. Every material index in
     * faceFlags must already be registered.
     */
    public void computeFaceFlags(int object) {
        int[] flags = this.vertexFlags[object];
        int[] faces = this.faceIndices[object];
        int[] faceMaterials = this.faceFlags[object];
        int faceCount = this.faceCountPerObject[object];
        int vertexCount = this.vertexCounts[object];
        // Also clears the visible bit, which collectVisibleFaces sets again next frame.
        for (int v = 0; v < vertexCount; v++)
            flags[v] = 0;
        int combined = 0;
        for (int face = 0; face < faceCount; face++) {
            int v0 = faces[(face << 2)];
            int v1 = faces[((face << 2) + 1)];
            int v2 = faces[((face << 2) + 2)];
            int v3 = faces[((face << 2) + 3)];
            int material = faceMaterials[face];
            int materialFlags = this.materials[material][2];
            combined |= materialFlags;
            flags[v0] |= materialFlags;
            flags[v1] |= materialFlags;
            flags[v2] |= materialFlags;
            flags[v3] |= materialFlags;
        }
        this.meshFlags[object] = combined;
    }

    /**
     * Classifies a mesh against the current view by projecting its eight box corners with its
     * world matrix: renderFrame skips meshes fully outside, and projectVertices skips per-vertex
     * outcodes for meshes fully inside.
     */
    public void computeClipCode(int object) {
        float[] box = this.boundingBoxes[object];
        float[] corners = this.corners;
        int width = this.viewSizes[this.bufferWidth][0];
        int height = this.viewSizes[this.bufferWidth][1];
        // Same 320 by 200 reference screen as projectVertices.
        float scaleX = width / 320.0F;
        float scaleY = -height / 200.0F;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float near = this.minDepth + 1;
        float far = this.maxDepth - 1;
        float m0 = this.boneWorld[object][0];
        float m1 = this.boneWorld[object][1];
        float m2 = this.boneWorld[object][2];
        float m3 = this.boneWorld[object][3];
        float m4 = this.boneWorld[object][4];
        float m5 = this.boneWorld[object][5];
        float m6 = this.boneWorld[object][6];
        float m7 = this.boneWorld[object][7];
        float m8 = this.boneWorld[object][8];
        float m9 = this.boneWorld[object][9];
        float m10 = this.boneWorld[object][10];
        float m11 = this.boneWorld[object][11];
        float x0 = box[0];
        float y0 = box[1];
        float z0 = box[2];
        float x1 = box[3];
        float y1 = box[4];
        float z1 = box[5];
        // Corners come from negating x and y of each box corner; that yields the real corners
        // because computeBounds centred the box, so minus the minimum equals the maximum.
        corners[0] = x0;
        corners[1] = y0;
        corners[2] = z0;
        corners[3] = -x0;
        corners[4] = y0;
        corners[5] = z0;
        corners[6] = -x0;
        corners[7] = -y0;
        corners[8] = z0;
        corners[9] = x0;
        corners[10] = -y0;
        corners[11] = z0;
        corners[12] = x1;
        corners[13] = y1;
        corners[14] = z1;
        corners[15] = -x1;
        corners[16] = y1;
        corners[17] = z1;
        corners[18] = -x1;
        corners[19] = -y1;
        corners[20] = z1;
        corners[21] = x1;
        corners[22] = -y1;
        corners[23] = z1;
        int index = 0;
        // Starting with every bit set lets the AND keep only bits shared by all corners.
        int allCodes = -1;
        int anyCodes = 0;
        for (int corner = 0; corner < 8; corner++) {
            float x = corners[(index++)];
            float y = corners[(index++)];
            float z = corners[(index++)];
            float tx = x * m0 + y * m3 + z * m6 + m9;
            float ty = x * m1 + y * m4 + z * m7 + m10;
            float tz = x * m2 + y * m5 + z * m8 + m11;
            // A corner at or behind the eye gives a meaningless projection, but its near bit still
            // marks it.
            float perspective = 256.0F / tz;
            float sx = tx * perspective * scaleX;
            float sy = ty * perspective * scaleY;
            // Outcode: 1/2 = outside in x, 4/8 = outside in y, 16 = before near plane, 32 = past far plane.
            int code = 0;
            if (sx < -halfWidth)
                code |= 1;
            if (sx > halfWidth)
                code |= 2;
            if (sy < -halfHeight)
                code |= 4;
            if (sy > halfHeight)
                code |= 8;
            if (tz < near)
                code |= 16;
            if (tz > far)
                code |= 32;
            allCodes &= code;
            anyCodes |= code;
        }
        // 2 = fully outside, 0 = fully inside, 1 = partly clipped.
        if (allCodes != 0) {
            this.clipEnabled[object] = 2;
        } else if (anyCodes == 0) {
            this.clipEnabled[object] = 0;
        } else {
            this.clipEnabled[object] = 1;
        }
    }

    /**
     * Retries once if the runtime reports a missing method.
     */
    public void loadText(String path, int mode) {
        try {
            loadTextFile(path, mode);
        } catch (NoSuchMethodError e) {
            loadTextFile(path, mode);
        }
    }

    /**
     * Reads the whole file at path relative to the document base; mode 0 stores one string in text
     * and any other mode splits it into lines. A read error returns leaving text and lines as they
     * were, and bad line offsets set lines to null.
     */
    public void loadTextFile(String path, int mode) {
        try {
            URL url = new URL(getDocumentBase(), path);
            try {
                DataInputStream in = new DataInputStream(url.openStream());
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                    byte[] buffer = new byte[512];
                    int read = 0;
                    int total = 0;
                    int done = 0;
                    byte[] data = null;
                    // Reads in 512-byte chunks until end of stream.
                    while (done == 0)
                        try {
                            read = in.read(buffer, 0, 512);
                            if (read != -1) {
                                out.write(buffer, 0, read);
                                out.flush();
                                total += read;
                            } else {
                                done = 1;
                            }
                        } catch (IOException e) {
                            return;
                        }
                    data = out.toByteArray();
                    out.close();
                    out = null;
                    in.close();
                    System.gc();
                    int j;
                    // Mode 0 turns every CR and LF into a space so the text draws as one line.
                    if (mode == 0) {
                        // Single line of text: line breaks become spaces.
                        for (j = 0; j < total; j++) {
                            int c = data[j];
                            if ((c == 13) || (c == 10))
                                data[j] = 32;
                        }
                        try {
                            // Bytes are turned into characters with the platform's default
                            // charset.
                            this.text = new String(data);
                        } catch (NoSuchMethodError e) {
                            this.text = new String(data, 0);
                        }
                    } else {
                        // Counts line feeds, plus one.
                        int lineCount = 1;
                        for (j = 0; j < total; j++)
                            if (data[j] == 10)
                                lineCount++;
                        // A last line without a line break is a line too.
                        if (total > 0 && data[total - 1] != 10)
                            lineCount++;
                        // The array keeps lineCount - 1 entries: a then LF then b counts 1 + 1 + 1
                        // = 3 and keeps two lines, and the same text ending with LF counts 2 + 1 =
                        // 3 and also keeps two.
                        this.lines = new String[lineCount - 1];
                        int[] starts = new int[lineCount + 1];
                        int[] lengths = new int[lineCount + 1];
                        starts[0] = 0;
                        byte previous = 0;
                        int line = 0;
                        for (j = 0; j < total; j++) {
                            byte current = data[j];
                            if (current == 10) {
                                starts[(line + 1)] = (j + 1);
                                // A CR right before the LF is left out of the line.
                                if (previous == 13)
                                    lengths[line] = (j - starts[line] - 1);
                                else
                                    lengths[line] = (j - starts[line]);
                                line++;
                            }
                            previous = current;
                        }
                        // Length of the text after the last line feed; it becomes a line only when
                        // the file does not end with one.
                        lengths[line] = (total - starts[line]);
                        j = 0;
                        try {
                            while (j < lineCount - 1) {
                                try {
                                    this.lines[j] = new String(data, starts[j],
                                            lengths[j]);
                                    j++;
                                } catch (NoSuchMethodError e) {
                                    // Fallback for runtimes without the offset constructor: the
                                    // form taking a high byte, here 0.
                                    this.lines[j] = new String(data, 0, starts[j],
                                            lengths[j]);
                                    j++;
                                }
                            }
                        } catch (StringIndexOutOfBoundsException e) {
                            this.lines = null;
                            return;
                        }
                    }
                }
            } catch (IOException e) {
                return;
            }
        } catch (MalformedURLException e) {
        }
    }

    // Row j of the table holds every palette colour scaled to brightness j/255.
    public void buildShadeTable(int[] palette, int[] shadeTable) {
        for (int i = 0; i < 256; i++) {
            float red = palette[i] >> 16 & 0xFF;
            float green = palette[i] >> 8 & 0xFF;
            float blue = palette[i] & 0xFF;
            // Colour 0xff8000 at row 128 stores 0x804000; row 0 is black and row 255 the full
            // colour.
            for (int j = 0; j < 256; j++)
                shadeTable[(j * 256 + i)] = (((int) red * j / 255 & 0xFF) << 16
                        | ((int) green * j / 255 & 0xFF) << 8
                        | (int) blue * j / 255 & 0xFF);
        }
    }

    /**
     * Renders the current view's scene into the sort arrays: matrices first, then sprite entries
     * for kind-2 lights, then for each active mesh the clip test, projection, face collection and
     * the per-vertex passes its material bits ask for. Faces must be collected before shading
     * because collection marks the visible vertices, and transformVertices must run before the
     * passes that read rotated normals.
     */
    public void renderFrame() {
        updateBones();
        // Light poses need this frame's mesh world matrices and the camera links need them too,
        // all before the view is applied.
        resetTransforms();
        buildLookAt();
        updateTransforms();
        this.polygonTotal = 0;
        transformLights();
        // polygonTotal is both the count and the offset where the next entries go.
        this.polygonTotal += collectVisiblePolys(this.polygonTotal, this.polyIndices, this.faceSource);
        for (int i = 0; i < this.boneCount; i++)
            if (this.active[i] != 0) {
                // The mesh's world matrix already includes the view, so the box is tested in view
                // space.
                computeClipCode(i);
                if (this.clipEnabled[i] == 2) {
                    continue;
                }
                projectVertices(i);
                // During the id pass the screen positions are kept in jitteredUvs for drawFaces
                // case 12 in the following pass.
                if (this.lighting != 0)
                    copyScreenCoords(i);
                clearFlag(i);
                this.polygonTotal += collectVisibleFaces(i, this.polygonTotal, this.polyIndices,
                        this.faceSource);
                int j = this.meshFlags[i];
                if ((j & 0x40000000) == 1073741824)
                    transformVertices(i);
                if ((j & 0x20000000) == 536870912)
                    applyDiffuse(i);
                // Depth fading is not tied to a material bit; it applies to every drawn mesh while
                // paramIndex is 1.
                if (this.paramIndex == 1)
                    applyDepthFade(i);
                // Environment coordinates always use light 0.
                if ((j & 0x10000000) == 268435456)
                    computeEnvMap(i, 0);
                if ((j & 0x8000000) == 134217728)
                    applyGlow(i);
                if ((j & 0x4000000) == 67108864)
                    jitterVertices(i);
                if ((j & 0x2000000) == 33554432)
                    computeTexCoords(i);
            }
    }

    /**
     * Draws single-line text scrolling right to left: x starts at the applet width, moves left by
     * frameRate each call, and restarts once the whole string has passed the left edge. With a
     * bounce amplitude the baseline rises by the absolute value of amplitude * sin(phase * pi /
     * 90), repeating every 90 phase units; with a wave radius every pixel column is drawn at its
     * own height.
     */
    public void drawScrollingText(Graphics graphics) {
        graphics.setFont(this.font);
        if (this.bufferHeight == 0) {
            this.textY = this.baseTextY;
        } else {
            this.phase += this.frameDelay3;
            this.textY = (this.baseTextY - (int) Math.abs(
                    this.bufferHeight * Math
                            .sin(this.phase / 90.0D * 3.141592653589793D)));
        }
        if (this.radius != 0) {
            // backBuffer has rowHeight spare rows below the visible area: first each column's
            // background strip at its wave row is copied down into that area.
            for (int i = 0; i < this.textWidth; i++) {
                int j = this.columnOffsets[(this.angleCount + i)];
                graphics.copyArea(i, j, 1, this.rowHeight, 0,
                        this.viewHeight - j);
            }
            if (this.centered) {
                graphics.setColor(this.shadowColor);
                graphics.drawString(this.text, this.maxWidth + 1,
                        this.viewHeight + this.fontHeight
                                + 1);
            }
            graphics.setColor(this.textColor);
            graphics.drawString(this.text, this.maxWidth,
                    this.viewHeight + this.fontHeight);
            // Each column of the spare strip, now with text on it, is copied back up by
            // columnShifts, which is columnOffsets minus viewHeight, so it lands on its own wave
            // row.
            for (int i = 0; i < this.textWidth; i++) {
                int j = this.columnShifts[(this.angleCount + i)];
                graphics.copyArea(i, this.viewHeight, 1, this.rowLimit, 0, j);
            }
            // Moving the start column animates the wave; adding 360 keeps angleCount + i inside
            // tables that are textWidth + 360 long.
            this.angleCount -= this.scrollStep;
            if (this.angleCount < 0)
                this.angleCount += 360;
        } else {
            if (this.centered) {
                graphics.setColor(this.shadowColor);
                graphics.drawString(this.text, this.maxWidth + 1,
                        this.textY + 1);
            }
            graphics.setColor(this.textColor);
            graphics.drawString(this.text, this.maxWidth, this.textY);
        }
        // The string restarts at the right edge once its right end has left the applet.
        this.maxWidth -= this.frameRate;
        if (this.maxWidth < -this.textWidth2)
            this.maxWidth = this.textWidth;
    }

    /**
     * Sets frameReady when the overlay image reports a complete frame (FRAMEBITS, 16) as the only
     * flag; returning true keeps updates coming.
     */
    public boolean imageUpdate(Image image, int infoflags, int x, int y,
                               int width,
                               int height) {
        if (image == this.bufferImage) {
            if (infoflags == 16)
                this.frameReady = true;
            return true;
        }
        return true;
    }

    /**
     * Reads applet parameters and prepares everything start needs: status text, the host check,
     * link target, overlay image, frame buffer size and image source, text display, back buffer,
     * thread settings, input and scene type. Parameters read with Integer.valueOf must be present
     * and numeric.
     */
    public void init()
    {
        anfy3d currentThis = null;
        Container parentComponent = null;
        int pixelIndex = 0;
        setLayout(null);
        // addNotify creates the peer so createImage and getGraphics work before the applet is
        // shown.
        addNotify();
        toolkit = getToolkit();
        statusText = getParameter(xorDecode(""));
        String useSafetyCheck = getParameter(xorDecode(""));
        // If this parameter is missing or lacks a fixed prefix, init never returns, because
        // showStatusLoop loops forever.
        if(useSafetyCheck != null)
        {
            if(!useSafetyCheck.startsWith(xorDecode("")))
                showStatusLoop();
        } else
        {
            showStatusLoop();
        }
        currentThis = this;
        Object documentProtocolText = null;
        String documentHostText = null;
        // When the document base cannot be read, fixed values are used for protocol and host.
        try
        {
            documentProtocolText = currentThis.getDocumentBase().getProtocol();
        }
        catch(SecurityException de)
        {
            documentProtocolText = xorDecode("");
        }
        try
        {
            documentHostText = currentThis.getDocumentBase().getHost();
        }
        catch(SecurityException w)
        {
            documentHostText = "";
        }
        // A protocol or host matching fixed strings, or an empty host, passes the host check
        // without a key.
        if(((String) (documentProtocolText)).equalsIgnoreCase(xorDecode("")) || documentHostText.length() == 0 || documentHostText.equalsIgnoreCase(xorDecode("")) || documentHostText.equals(xorDecode("")))
        {
            hostAllowed = true;
        } else
        {
            // A fixed prefix of four characters is dropped from the host before comparing.
            if(documentHostText.startsWith(xorDecode("")))
                documentHostText = documentHostText.substring(4);
            String catParam = null;
            catParam = currentThis.getParameter(xorDecode(""));
            // Otherwise the key parameter, when longer than ten characters, is split on '+' into
            // entries; onesie collects each entry's end position.
            if(catParam != null && !catParam.equals("") && catParam.length() > 10)
            {
                int totalFlowers = 1;
                int flowerIndex = 0;
                int numbersCellsPerRow = 0;
                int cellHeightThatWeGot = 0;
                int totalFlowersTwo = 0;
                try
                {
                    while(flowerIndex < catParam.length()) 
                    {
                        if(catParam.charAt(flowerIndex) == '+')
                            totalFlowers++;
                        flowerIndex++;
                    }
                }
                catch(StringIndexOutOfBoundsException iu) { }
                int onesie[] = new int[totalFlowers];
                if(totalFlowers == 1)
                {
                    onesie[0] = catParam.length();
                } else
                {
                    try
                    {
                        flowerIndex = 0;
                        while(flowerIndex < catParam.length()) 
                        {
                            if(catParam.charAt(flowerIndex) == '+')
                            {
                                onesie[cellHeightThatWeGot] = flowerIndex;
                                cellHeightThatWeGot++;
                            }
                            flowerIndex++;
                        }
                    }
                    catch(StringIndexOutOfBoundsException yt) { }
                    onesie[cellHeightThatWeGot] = catParam.length();
                }
                String texts[] = new String[totalFlowers];
                cellHeightThatWeGot = totalFlowersTwo = 0;
                for(flowerIndex = 0; flowerIndex < totalFlowers; flowerIndex++)
                {
                    try
                    {
                        texts[flowerIndex] = catParam.substring(cellHeightThatWeGot, onesie[flowerIndex]);
                    }
                    catch(StringIndexOutOfBoundsException sm) { }
                    cellHeightThatWeGot = onesie[flowerIndex] + 1;
                }

                // Each entry's last eight characters are a check code and the rest is translated
                // character by character with shiftChar; the entry counts only when its recomputed
                // code matches and the result equals the host.
                for(flowerIndex = 0; flowerIndex < totalFlowers; flowerIndex++)
                {
                    byte cipherText[] = (byte[])null;
                    int numberOfBytesInCipherTextMinusChecksum = texts[flowerIndex].length() - 8;
                    cipherText = new byte[numberOfBytesInCipherTextMinusChecksum];
                    byte checksumBytes[] = new byte[8];
                    numbersCellsPerRow = 0;
                    texts[flowerIndex].getBytes(numbersCellsPerRow, numberOfBytesInCipherTextMinusChecksum, cipherText, 0);
                    texts[flowerIndex].getBytes(numberOfBytesInCipherTextMinusChecksum, numberOfBytesInCipherTextMinusChecksum + 8, checksumBytes, 0);
                    int ready = numberOfBytesInCipherTextMinusChecksum % 7;
                    int carRod = numberOfBytesInCipherTextMinusChecksum % 3;
                    numbersCellsPerRow = 0;
                    totalFlowersTwo = 0;
                    for(int ifOrElse = 0; ifOrElse < numberOfBytesInCipherTextMinusChecksum; ifOrElse++)
                    {
                        byte keyByte = cipherText[ifOrElse];
                        if(keyByte >= 48 && keyByte <= 57)
                            cipherText[ifOrElse] = shiftChar(keyByte, ready, 48, 57);
                        else
                        if(keyByte >= 65 && keyByte <= 90)
                            cipherText[ifOrElse] = shiftChar(keyByte, ready, 65, 90);
                        else
                        if(keyByte >= 97 && keyByte <= 122)
                            cipherText[ifOrElse] = shiftChar(keyByte, ready, 97, 122);
                        else
                        if(keyByte == 45)
                            cipherText[ifOrElse] = 46;
                        else
                        if(keyByte == 46)
                            cipherText[ifOrElse] = 45;
                        ready += carRod;
                        if(ready > 7)
                            ready = 1;
                    }

                    for(int ifOrElse = 0; ifOrElse < 4; ifOrElse++)
                        checksumBytes[ifOrElse] = (byte)(checksumBytes[ifOrElse] - 52);

                    for(int ifOrElse = 4; ifOrElse < 8; ifOrElse++)
                        checksumBytes[ifOrElse] = (byte)(checksumBytes[ifOrElse] - 55);

                    for(int ifOrElse = 0; ifOrElse < numberOfBytesInCipherTextMinusChecksum; ifOrElse += 2)
                        numbersCellsPerRow += cipherText[ifOrElse];

                    for(int ifOrElse = 1; ifOrElse < numberOfBytesInCipherTextMinusChecksum; ifOrElse += 2)
                        totalFlowersTwo += cipherText[ifOrElse];

                    String spring = String.valueOf(numbersCellsPerRow);
                    String summer = String.valueOf(totalFlowersTwo);
                    for(; spring.length() < 4; spring = (new StringBuffer("")).append(spring).toString());
                    for(; summer.length() < 4; summer = (new StringBuffer("")).append(summer).toString());
                    byte numberBytes[] = new byte[8];
                    spring.getBytes(0, 4, numberBytes, 0);
                    summer.getBytes(0, 4, numberBytes, 4);
                    String reSumC = new String(numberBytes, 0);
                    String sumC = new String(checksumBytes, 0);
                    if(reSumC.equals(sumC))
                    {
                        String plaintText = new String(cipherText, 0);
                        String hostPart = null;
                        if(plaintText.startsWith(xorDecode("")))
                            hostPart = plaintText.substring(4);
                        else
                            hostPart = plaintText;
                        if(documentHostText.equalsIgnoreCase(hostPart))
                            hostAllowed = true;
                    }
                }

            }
        }
        // Applet size, which the back buffer and scaling use.
        currentThis.viewWidth = currentThis.size().width;
        currentThis.viewHeight = currentThis.size().height;
        String urlParameter = null;
        urlParameter = currentThis.getParameter(xorDecode(""));
        // Link opened on click, resolved against the document base; a malformed value leaves no
        // link.
        if(urlParameter != null && !urlParameter.equalsIgnoreCase(""))
            try
            {
                currentThis.linkUrl = new URL(currentThis.getDocumentBase(), urlParameter);
            }
            catch(MalformedURLException jw)
            {
                currentThis.linkUrl = null;
            }
        // A fixed value of this parameter makes links open in a named window.
        urlParameter = currentThis.getParameter(xorDecode(""));
        if(xorDecode("").equalsIgnoreCase(urlParameter))
            currentThis.linkInNewWindow = true;
        for(parentComponent = currentThis.getParent(); !(parentComponent instanceof Frame); parentComponent = parentComponent.getParent());
        frame = (Frame)parentComponent;
        // Cursor 3 is Frame's wait cursor; startRendering replaces it once the scene is ready.
        frame.setCursor(3);
        String bufferImageURL = null;
        bufferImageURL = currentThis.getParameter(xorDecode(""));
        // Optional overlay image and its position.
        if(bufferImageURL != null && !bufferImageURL.equalsIgnoreCase(""))
        {
            currentThis.bufferImage = currentThis.loadImage(bufferImageURL);
            if(currentThis.bufferImage != null)
            {
                String tempString = currentThis.getParameter(xorDecode(""));
                if(tempString == null)
                    tempString = "";
                currentThis.overlayX = Integer.valueOf(tempString);
                tempString = currentThis.getParameter(xorDecode(""));
                if(tempString == null)
                    tempString = "";
                currentThis.overlayY = Integer.valueOf(tempString);
            }
        }
        currentThis.bufferWidth2 = Integer.valueOf(currentThis.getParameter(xorDecode("")));
        currentThis.bufferHeight2 = Integer.valueOf(currentThis.getParameter(xorDecode("")));
        // frameBuffer is allocated once here, so its size is fixed for the applet's lifetime.
        currentThis.pixelCount = currentThis.bufferWidth2 * currentThis.bufferHeight2;
        currentThis.frameBuffer = new int[currentThis.pixelCount];
        pixelIndex = 0;
        while(pixelIndex < currentThis.pixelCount) 
        {
            currentThis.frameBuffer[pixelIndex] = 0;
            pixelIndex++;
        }
        // Retries once if the runtime reports a missing method.
        try
        {
            currentThis.createImageSource();
        }
        catch(NoSuchMethodError ce)
        {
            currentThis.createImageSource();
        }
        // Must precede the back buffer, because loadParameters sets rowHeight, which adds spare
        // rows below the visible area for the wave effect.
        currentThis.loadParameters();
        currentThis.backBuffer = currentThis.createImage(currentThis.viewWidth, currentThis.viewHeight + currentThis.rowHeight);
        currentThis.backGraphics = currentThis.backBuffer.getGraphics();
        currentThis.startParam = currentThis.getParameter(xorDecode(""));
        currentThis.rateParam = currentThis.getParameter(xorDecode(""));
        // Garbage-collection interval and thread priority; priority is clamped to the 1 to 10
        // range threads accept.
        currentThis.gcInterval = Integer.valueOf(currentThis.startParam);
        currentThis.speed = Integer.valueOf(currentThis.rateParam);
        if(currentThis.gcInterval < 0)
            currentThis.gcInterval = 0;
        if(currentThis.speed > 10)
            currentThis.speed = 10;
        else
        if(currentThis.speed < 1)
            currentThis.speed = 1;
        currentThis.background = new Color(255, 255, 255);
        // Without a host match, a hidden window is prepared that mouseDown shows on every click.
        if(!currentThis.hostAllowed)
        {
            Label errorLabel = new Label(xorDecode(""));
            currentThis.textureStore = new Lware(currentThis.getAppletContext(), errorLabel);
            (currentThis.textureStore).setTitle(xorDecode(""));
            currentThis.textureStore.hide();
        }
        String mouseButtonsEnabledString = null;
        mouseButtonsEnabledString = currentThis.getParameter(xorDecode(""));
        if(mouseButtonsEnabledString.equalsIgnoreCase(xorDecode("")))
            currentThis.inputEnabled = true;
        else
            currentThis.inputEnabled = false;
        String bodyType;
        bodyType = currentThis.getParameter(xorDecode(""));
        // Only the selected scene object is created; the other stays null.
        currentThis.sceneType = Integer.valueOf(bodyType);
        if(currentThis.sceneType == 0)
            currentThis.sceneA = new anfy3ds0();
        else
            currentThis.sceneB = new anfy3ds1();
        // Extra per-frame sleep, 10 ms when the parameter is absent.
        bodyType = currentThis.getParameter(xorDecode(""));
        if(bodyType != null)
            currentThis.frameDelay = Integer.valueOf(bodyType).intValue();
        else
            currentThis.frameDelay = 10;
    }

    /**
     * Builds, for every texture, a brightness table of its palette and a table averaging its
     * palette with the backTextureIndex palette, 65536 entries each; they must be rebuilt if
     * palettes change.
     */
    public void buildShadeTables()
    {
        shadeMap = new int[textureCount][];
        int i = 0;
        while(i < textureCount) 
        {
            shadeMap[i] = new int[65536];
            buildShadeTable(polyTextures[i], shadeMap[i]);
            i++;
        }
        shadeTable = new int[textureCount][];
        i = 0;
        while(i < textureCount) 
        {
            shadeTable[i] = new int[65536];
            blendColors(polyTextures[i], polyTextures[backTextureIndex], shadeTable[i]);
            i++;
        }
    }

    /**
     * Zeroing the counts makes the next add call of each kind start fresh one-slot arrays,
     * dropping the earlier objects.
     */
    public void resetCounts()
    {
        textureCount = 0;
        boneCount = 0;
        lightCount = 0;
        lightCount2 = 0;
        objectCount = 0;
    }

    /**
     * Sizes the per-frame sort arrays for every face plus two entries per light and sets the depth
     * range used by projection, culling and sort keys. lookupTable gets the 512 buckets
     * countingSort uses, so maxDepth must keep every key below 512.
     */
    public void allocateBuffers(int minDepth, int maxDepth)
    {
        int size = 0;
        int numberOfPolygons = 0;
        for(size = 0; size < boneCount; size++)
            numberOfPolygons += faceCountPerObject[size];

        size = numberOfPolygons + lightCount * 2;
        projectBuffer = new int[size];
        faceSource = new int[size];
        polyIndices = new int[size];
        lookupTable = new int[512];
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
    }

    /**
     * Wraps frameBuffer as a 24-bit RGB image. When a system property does not start with a fixed
     * prefix it tries animated mode, where newPixels pushes each frame; when that is skipped or
     * unavailable it falls back to an anfy producer over the same array.
     */
    void createImageSource()
    {
        imageSource = new MemoryImageSource(bufferWidth2, bufferHeight2, new DirectColorModel(24, 0xff0000, 65280, 255), frameBuffer, 0, bufferWidth2);
        String but = null;
        try
        {
            // A property that cannot be read is replaced with a fixed value.
            but = System.getProperty(xorDecode(""));
        }
        catch(SecurityException ty)
        {
            but = xorDecode("");
        }
        if(!but.startsWith(xorDecode("")))
            try
            {
                imageSource.setAnimated(true);
                imageSource.setFullBufferUpdates(true);
                offscreenImage = createImage(imageSource);
                imageSource.newPixels();
                animated = true;
            }
            catch(NoSuchMethodError fn)
            {
                animated = false;
            }
        if(!animated)
        {
            imageSource = null;
            producer = new anfy(bufferWidth2, bufferHeight2, new DirectColorModel(24, 0xff0000, 65280, 255), frameBuffer, 0, bufferWidth2);
            offscreenImage = createImage(producer);
        }
    }

    /**
     * Appends a sprite entry for each kind-2 light between the near and far planes and returns the
     * count. The entry holds the light index with 0x7fff in the upper half, which drawFaces routes
     * to the sprite path; its key is maxDepth minus depth, so with maxDepth 512 a light at depth
     * 200 gets 312. renderFrame passes polyIndices as faceSource and faceSource as projectBuffer,
     * so the packed entries and keys land in the same arrays as the faces'.
     */
    public int collectVisiblePolys(int visibletotal, int faceSource[], int projectBuffer[])
    {
        int visibleTotal = 0;
        float minD = (float)(minDepth + 1);
        float maxD = (float)(maxDepth - 1);
        int numbers = (int)maxD + 1;
        for(int lightId = 0; lightId < lightCount; lightId++)
        {
            if(objectKinds[lightId] != 2)
                continue;
            float nodeDepth = lightWorldPositions[lightId][2];
            if(nodeDepth > maxD || nodeDepth < minD)
                continue;
            faceSource[visibletotal + visibleTotal] = lightId | 0x7fff0000;
            projectBuffer[visibletotal + visibleTotal] = numbers - (int)nodeDepth;
            visibleTotal++;
        }

        return visibleTotal;
    }

    /**
     * Turns an image of at most 16384 pixels into a palette of up to 256 colours and an index map
     * with rows 256 entries apart. 128 by 128 images are copied directly and 64 by 64 images are
     * doubled in both directions; any other size leaves the map untouched. With layout nonzero the
     * palette is first sorted by r squared + g squared + b squared so higher indices are brighter,
     * and the indices are remapped to match.
     */
    public void loadTexture(String imageName, int pixels[], int palette[], int layout)
    {
        int argbData[] = new int[16384];
        int colorsOnPalette = 0;
        int allColorsRed[][] = (int[][])null;
        int allColorsGreen[][] = (int[][])null;
        int allColorsBlue[][] = (int[][])null;
        Image image = loadImage(imageName);
        // A texture that cannot be loaded stays as allocated.
        if (image == null) return;
        // Relies on imageWidth and imageHeight from the loadImage call just before.
        grabPixels(image, 0, 0, imageWidth, imageHeight, argbData, 0, imageWidth);
        allColorsRed = new int[imageWidth][imageHeight];
        allColorsGreen = new int[imageWidth][imageHeight];
        allColorsBlue = new int[imageWidth][imageHeight];
        int argbDataPtr = 0;
        for(int yyyyyy = 0; yyyyyy < imageHeight; yyyyyy++)
        {
            for(int h = 0; h < imageWidth; h++)
            {
                allColorsRed[h][yyyyyy] = 0xff & argbData[argbDataPtr] >> 16;
                allColorsGreen[h][yyyyyy] = 0xff & argbData[argbDataPtr] >> 8;
                allColorsBlue[h][yyyyyy] = 0xff & argbData[argbDataPtr];
                argbDataPtr++;
            }

        }

        int w[] = new int[imageWidth * imageHeight];
        int colorR[] = new int[256];
        int colorG[] = new int[256];
        int colorB[] = new int[256];
        for(int y = 0; y < imageHeight; y++)
            for(int x = 0; x < imageWidth; x++)
            {
                int d;
                // Linear search among the colours seen so far; a new colour gets the next free
                // index.
                for(d = 0; d < colorsOnPalette && (colorR[d] != allColorsRed[x][y] || colorG[d] != allColorsGreen[x][y] || colorB[d] != allColorsBlue[x][y]); d++);
                // More than 256 distinct colours shows a status message and stops the applet.
                if(d > 255)
                {
                    showStatus(xorDecode(""));
                    stop();
                }
                w[x + y * imageWidth] = d;
                if(d == colorsOnPalette)
                {
                    colorR[d] = allColorsRed[x][y];
                    colorG[d] = allColorsGreen[x][y];
                    colorB[d] = allColorsBlue[x][y];
                    colorsOnPalette++;
                }
            }

        int colorL[] = new int[256];
        int colorTempArray[] = new int[256];
        for(int x = 0; x < 256; x++)
        {
            int dR = colorR[x];
            int dG = colorG[x];
            int dB = colorB[x];
            // Slots beyond the colours found stay black.
            palette[x] = dR << 16 | dG << 8 | dB;
            // Squared brightness is the sort key for the optional ordering.
            colorL[x] = dR * dR + dG * dG + dB * dB;
            colorTempArray[x] = x;
        }

        // Layout 0 keeps indices in first-seen order.
        if(layout == 0)
        {
            if(imageWidth == 128 && imageHeight == 128)
            {
                for(int y = 0; y < 128; y++)
                {
                    for(int x = 0; x < 128; x++)
                    {
                        int colorInteg = w[x + y * 128];
                        pixels[x + y * 256] = colorInteg;
                    }

                }

                return;
            }
            if(imageWidth == 64 && imageHeight == 64)
            {
                for(int y = 0; y < 64; y++)
                {
                    for(int x = 0; x < 64; x++)
                    {
                        int colorInteg = w[x + y * 64];
                        // Each source pixel fills a 2 by 2 block, so a 64 by 64 image covers the
                        // same 128 by 128 area.
                        pixels[x * 2 + y * 2 * 256] = colorInteg;
                        pixels[x * 2 + 1 + y * 2 * 256] = colorInteg;
                        pixels[x * 2 + y * 2 * 256 + 256] = colorInteg;
                        pixels[x * 2 + 1 + y * 2 * 256 + 256] = colorInteg;
                    }

                }

                return;
            }
            return;
        }
        // Shell sort of the palette by brightness, keeping the original indices
        for(int f = 128; f > 0; f /= 2)
        {
            for(int y = f; y < 256; y++)
            {
                int colorJ = colorL[y];
                int colorK = palette[y];
                int colorZ = colorTempArray[y];
                int tempY;
                for(tempY = y - f; tempY >= 0 && colorL[tempY] > colorJ; tempY -= f)
                {
                    colorL[tempY + f] = colorL[tempY];
                    palette[tempY + f] = palette[tempY];
                    colorTempArray[tempY + f] = colorTempArray[tempY];
                }

                colorL[tempY + f] = colorJ;
                palette[tempY + f] = colorK;
                colorTempArray[tempY + f] = colorZ;
            }

        }

        // Maps each original index to its position in the sorted palette.
        int packIntoArray[] = new int[256];
        for(int x = 0; x < 256; x++)
            packIntoArray[colorTempArray[x]] = x;

        if(imageWidth == 128 && imageHeight == 128)
        {
            for(int y = 0; y < 128; y++)
            {
                for(int x = 0; x < 128; x++)
                {
                    int colorInteg = w[x + y * 128];
                    pixels[x + y * 256] = packIntoArray[colorInteg];
                }

            }

            return;
        }
        if(imageWidth == 64 && imageHeight == 64)
        {
            for(int y = 0; y < 64; y++)
            {
                for(int x = 0; x < 64; x++)
                {
                    int colorInteg = w[x + y * 64];
                    colorInteg = packIntoArray[colorInteg];
                    pixels[x * 2 + y * 2 * 256] = colorInteg;
                    pixels[x * 2 + 1 + y * 2 * 256] = colorInteg;
                    pixels[x * 2 + y * 2 * 256 + 256] = colorInteg;
                    pixels[x * 2 + 1 + y * 2 * 256 + 256] = colorInteg;
                }

            }

            return;
        }
    }

    /**
     * Reads meshes from a binary file relative to the code base and returns the index of the last
     * one, or -1 when the first int is not the expected magic value. Per mesh the file holds two
     * check ints, vertex and face counts offset by them, positions, normals, integer u and v
     * pairs, four short indices per face and one material byte per face.
     */
    public int loadModel(String fileName, int offset)
        throws IOException
    {
        InputStream inputStream = (new URL(getCodeBase(), fileName)).openStream();
        DataInputStream structure = new DataInputStream(inputStream);
        int fileId = structure.readInt();
        if(fileId != 1163412803)
        {
            inputStream.close();
            return -1;
        }
        int objectCount = structure.readInt();
        int objectId = 0;
        for(int objectNumber = 0; objectNumber < objectCount; objectNumber++)
        {
            int validityCheck1 = structure.readInt();
            int validityCheck2 = structure.readInt();
            // The check ints are combined with keyX and keyY and then subtracted from the stored
            // counts, so the counts only come out right with the matching keys.
            validityCheck1 ^= keyX;
            validityCheck2 ^= keyY;
            int nummeshes = structure.readInt() - validityCheck1;
            int numpolys = structure.readInt() - validityCheck2;
            // Registers the mesh before reading its data, so the arrays are sized from the
            // recovered counts.
            objectId = addMesh(nummeshes, numpolys);
            int vPos = 0;
            for(int i = 0; i < nummeshes; i++)
            {
                float vValue = structure.readFloat();
                vertices[objectId][vPos++] = vValue;
                vValue = structure.readFloat();
                vertices[objectId][vPos++] = vValue;
                vValue = structure.readFloat();
                vertices[objectId][vPos++] = vValue;
                vertices[objectId][vPos++] = 0.0F;
            }

            int nPos = 0;
            for(int i = 0; i < nummeshes; i++)
            {
                float nValue = structure.readFloat();
                meshNormals[objectId][nPos++] = nValue;
                nValue = structure.readFloat();
                meshNormals[objectId][nPos++] = nValue;
                nValue = structure.readFloat();
                meshNormals[objectId][nPos++] = nValue;
                meshNormals[objectId][nPos++] = 0.0F;
            }

            int tValue = 0;
            int dPos = 0;
            for(int i = 0; i < nummeshes; i++)
            {
                tValue = structure.readInt();
                baseUvs[objectId][dPos++] = tValue;
                tValue = structure.readInt();
                baseUvs[objectId][dPos++] = tValue;
            }

            short sValue = 0;
            int iPos = 0;
            for(int i = 0; i < numpolys; i++)
            {
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
            }

            byte byteValue = 0;
            int fPos = 0;
            for(int i = 0; i < numpolys; i++)
            {
                byteValue = structure.readByte();
                // offset shifts the file's material numbers onto the materials registered for this
                // scene.
                faceFlags[objectId][fPos++] = byteValue + offset;
            }

            // Integrity check over the counts and the first three indices; a mismatch stops the
            // applet.
            verifyChecksum(nummeshes, numpolys, faceIndices[objectId][0], faceIndices[objectId][1], faceIndices[objectId][2], validityCheck1, validityCheck2);
            // Centring and flag computation need the materials, which must already be registered.
            computeBounds(objectId);
            computeFaceFlags(objectId);
        }

        inputStream.close();
        return objectId;
    }

    /**
     * A click shows the prepared window when the host check failed, otherwise opens the link;
     * either way the coordinates are passed to the scene when input is on.
     */
    public final boolean mouseDown(Event evt, int x, int y)
    {
        if(!hostAllowed)
        {
            textureStore.show();
            textureStore.toFront();
            textureStore.requestFocus();
        } else
        if(linkUrl != null)
            if(linkInNewWindow)
                getAppletContext().showDocument(linkUrl, getParameter(xorDecode("")));
            else
                getAppletContext().showDocument(linkUrl);
        if(inputEnabled)
            if(sceneType == 0)
                sceneA.onViewSize(x, y);
            else
                sceneB.onMousePress(x, y);
        return true;
    }

    public final boolean mouseEnter(Event evt, int x, int y)
    {
        showStatus(statusText);
        return true;
    }

    public final boolean mouseExit(Event evt, int x, int y)
    {
        showStatus("");
        return true;
    }

    /**
     * Passes pointer positions to the scene when input is on.
     */
    public synchronized boolean mouseMove(Event evt, int x, int y)
    {
        if(inputEnabled)
            if(sceneType == 0)
                sceneA.onMouseDrag(x, y);
            else
                sceneB.onMouseDrag(x, y);
        return true;
    }

    /**
     * Paints only once the image source exists.
     */
    public final void paint(Graphics g)
    {
        if(offscreenImage != null)
            paintFrame(g);
    }

    /**
     * Copies an image region's pixels into output, blocking until done; an interruption returns
     * with output partly filled.
     */
    void grabPixels(Image objectImage, int imageX, int imageY, int imagewidth, int imageheight, int output[], int outputOffset, int outputWidth)
    {
        PixelGrabber grabber = new PixelGrabber(objectImage, imageX, imageY, imagewidth, imageheight, output, outputOffset, outputWidth);
        try
        {
            grabber.grabPixels();
        }
        catch(InterruptedException ie)
        {
            return;
        }
    }

    /**
     * Draws the overlay image into the back buffer. While running, it first waits, polling every 8
     * ms, until imageUpdate reports a new overlay frame, then clears the flag so the next call
     * waits for the next frame.
     */
    public synchronized void drawFrame()
    {
        if(running)
        {
            notifyAll();
            while(!frameReady) 
            {
                Thread.yield();
                try
                {
                    Thread.sleep(8L);
                }
                catch(InterruptedException ex) { }
            }
            frameReady = false;
        }
        backGraphics.drawImage(bufferImage, overlayX, overlayY, this);
    }

    /**
     * Starts preparing the scaled 3D image and spins until checkImage reports any of 240 = 16 | 32
     * | 64 | 128: a frame, all bits, an error or an abort.
     */
    public synchronized void waitForImage2()
    {
        int requiredInfoFlags = 240;
        int receivedSoFar = 0;
        prepareImage(offscreenImage, viewWidth, viewHeight, this);
        notifyAll();
        do
        {
            if((receivedSoFar & requiredInfoFlags) != 0)
                break;
            Thread.yield();
            receivedSoFar = checkImage(offscreenImage, viewWidth, viewHeight, this);
        } while(true);
    }

    /**
     * Tells the image consumers that frameBuffer holds a new frame.
     */
    public final void produceFrame()
    {
        try
        {
            if(animated)
                imageSource.newPixels();
            else
                producer.startProduction(producer.getConsumer());
        }
        catch(NoSuchMethodError rr) { }
    }

    /**
     * Transforms each vertex by the mesh's view-space matrix and projects it with a factor of 256
     * over depth onto a 320 by 200 reference screen scaled to the view, y pointing up. Output per
     * vertex: x and y in 16.16 pixels and integer depth; for a 320 by 200 view, (10, 5, 256) lands
     * on pixel (170, 95).
     */
    public void projectVertices(int vertexSet) {
        float[] vertexData = this.vertices[vertexSet];
        int[] projected = this.projectedVerts[vertexSet];
        byte[] clipRow = this.clipCodes[vertexSet];
        int count = this.vertexCounts[vertexSet];
        float[] matrix = this.boneWorld[vertexSet];
        int viewW = this.viewSizes[this.bufferWidth][0];
        int viewH = this.viewSizes[this.bufferWidth][1];
        float scaleX = viewW / 320.0F;
        float scaleY = -viewH / 200.0F;
        float centerX = viewW / 2;
        float centerY = viewH / 2;
        float nearZ = this.minDepth + 1;
        float farZ = this.maxDepth - 1;
        float m0 = matrix[0];
        float m1 = matrix[1];
        float m2 = matrix[2];
        float m3 = matrix[3];
        float m4 = matrix[4];
        float m5 = matrix[5];
        float m6 = matrix[6];
        float m7 = matrix[7];
        float m8 = matrix[8];
        float m9 = matrix[9];
        float m10 = matrix[10];
        float m11 = matrix[11];
        int offset = 0;
        // Meshes fully inside get zero outcodes without testing, so collectVisibleFaces keeps all
        // their front faces.
        if (this.clipEnabled[vertexSet] == 0) {
            for (int v = 0; v < count; v++) {
                float x = vertexData[offset];
                float y = vertexData[offset + 1];
                float z = vertexData[offset + 2];
                float tx = x * m0 + y * m3 + z * m6 + m9;
                float ty = x * m1 + y * m4 + z * m7 + m10;
                float tz = x * m2 + y * m5 + z * m8 + m11;
                float invZ = 256.0F / tz;
                float sx = tx * invZ * scaleX;
                float sy = ty * invZ * scaleY;
                projected[offset] = (int)((sx + centerX) * 65536.0F);
                projected[offset + 1] = (int)((sy + centerY) * 65536.0F);
                projected[offset + 2] = (int)tz;
                offset += 4;
                clipRow[v] = 0;
            }
        } else {
            for (int v = 0; v < count; v++) {
                float x = vertexData[offset];
                float y = vertexData[offset + 1];
                float z = vertexData[offset + 2];
                float tx = x * m0 + y * m3 + z * m6 + m9;
                float ty = x * m1 + y * m4 + z * m7 + m10;
                float tz = x * m2 + y * m5 + z * m8 + m11;
                float invZ = 256.0F / tz;
                float sx = tx * invZ * scaleX;
                float sy = ty * invZ * scaleY;
                projected[offset] = (int)((sx + centerX) * 65536.0F);
                projected[offset + 1] = (int)((sy + centerY) * 65536.0F);
                projected[offset + 2] = (int)tz;
                offset += 4;
                // Outcode bits: left, right, top, bottom, near, far
                byte flags = 0;
                if (sx < -centerX) {
                    flags |= 1;
                }
                if (sx > centerX) {
                    flags |= 2;
                }
                if (sy < -centerY) {
                    flags |= 4;
                }
                if (sy > centerY) {
                    flags |= 8;
                }
                if (tz < nearZ) {
                    flags |= 16;
                }
                if (tz > farZ) {
                    flags |= 32;
                }
                // Bits 1, 2, 4 and 8 are the sides, 16 near and 32 far, as in computeClipCode.
                clipRow[v] = flags;
            }
        }
    }

    /**
     * Draws the sorted entries in order into screen, so later, nearer faces cover earlier ones.
     * Sprite entries go to the light sprite path; face entries load their first three vertices
     * into the scratch records and switch on the material type, and a quad adds a second triangle
     * of vertices 0, 3 and 2.
     */
    public void drawFaces(int[] polyRefs, int count, int[] screen) {
        int width = this.viewSizes[this.bufferWidth][0];
        int height = this.viewSizes[this.bufferWidth][1];
        int cameraZ = this.cameraZ;
        int[] triA = this.triVertA;
        int[] triB = this.triVertB;
        int[] triC = this.triVertC;
        // Second-layer map for material types 2, 8 and 13.
        int[] tex = this.textures[this.backTextureIndex];
        // Second-layer map for material type 3.
        int[] tex2 = this.textures[this.textureIndex];
        for (int i3 = 0; i3 < count; i3++) {
            // High 16 bits: object index (32767 marks a special entry), low 16 bits: face slot
            int packed = polyRefs[i3];
            int polyIndex = packed >> 16;
            int slot = packed & '\uffff';
            if (polyIndex == 32767) {
                drawFaces(slot, screen);
            } else {
                int[] faceIdx = this.faceIndices[polyIndex];
                int[] flagRow = this.faceFlags[polyIndex];
                int[] proj = this.projectedVerts[polyIndex];
                int[] uvRow = this.baseUvs[polyIndex];
                int flagIdx = flagRow[slot];
                int v0 = faceIdx[slot << 2];
                int v1 = faceIdx[(slot << 2) + 1];
                int v2 = faceIdx[(slot << 2) + 2];
                int v3 = faceIdx[(slot << 2) + 3];
                triA[0] = proj[v0 << 2];
                triA[1] = proj[(v0 << 2) + 1];
                triA[2] = uvRow[v0 << 1];
                triA[3] = uvRow[(v0 << 1) + 1];
                triB[0] = proj[v1 << 2];
                triB[1] = proj[(v1 << 2) + 1];
                triB[2] = uvRow[v1 << 1];
                triB[3] = uvRow[(v1 << 1) + 1];
                triC[0] = proj[v2 << 2];
                triC[1] = proj[(v2 << 2) + 1];
                triC[2] = uvRow[v2 << 1];
                triC[3] = uvRow[(v2 << 1) + 1];
                int texIdx = this.materials[flagIdx][1];
                switch (this.materials[flagIdx][0]) {
                    // Type 0: opaque texture through its palette.
                    case 0:
                        drawTexturedTriangleOpaque(triA, triB, triC,
                                this.textures[texIdx], this.polyTextures[texIdx],
                                screen, width, height);
                        // Quads replace B with the fourth vertex, keeping A and C.
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            drawTexturedTriangleOpaque(triA, triB, triC,
                                    this.textures[texIdx], this.polyTextures[texIdx],
                                    screen, width, height);
                        }
                        break;
                    // Type 1: texture shaded per vertex by vertexLight through the texture's
                    // brightness table.
                    case 1: {
                        int[] lightRow = this.vertexLight[polyIndex];
                        triA[4] = lightRow[v0];
                        triB[4] = lightRow[v1];
                        triC[4] = lightRow[v2];
                        drawTriangleTextured(triA, triB, triC,
                                this.textures[texIdx], this.shadeMap[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3];
                            drawTriangleTextured(triA, triB, triC,
                                    this.textures[texIdx], this.shadeMap[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                    // Type 2: second coordinates from lightUvs sample the backTextureIndex map,
                    // averaged with the base texture through shadeTable.
                    case 2: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.textures[texIdx], tex,
                                this.shadeTable[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.textures[texIdx], tex,
                                    this.shadeTable[texIdx], screen, width, height);
                        }
                    }
                    break;
                    // Type 3: second coordinates from lightUvs sample the textureIndex map, whose
                    // value picks the brightness row for the base texture.
                    case 3: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.textures[texIdx], tex2,
                                this.shadeMap[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.textures[texIdx], tex2,
                                    this.shadeMap[texIdx], screen, width, height);
                        }
                    }
                    break;
                    // Types 4 and 5: additive and averaging blends, passed as modes 0 and 1.
                    case 4:
                    case 5:
                        drawTexturedTriangleBlend(triA, triB, triC,
                                this.textures[texIdx], this.polyTextures[texIdx],
                                screen, width, height, this.materials[flagIdx][0] - 4);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            drawTexturedTriangleBlend(triA, triB, triC,
                                    this.textures[texIdx], this.polyTextures[texIdx],
                                    screen, width, height, this.materials[flagIdx][0] - 4);
                        }
                        break;
                    // Type 6: opaque texture at the jittered coordinates.
                    case 6: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        drawTexturedTriangleOpaque(triA, triB, triC,
                                this.textures[texIdx], this.polyTextures[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            drawTexturedTriangleOpaque(triA, triB, triC,
                                    this.textures[texIdx], this.polyTextures[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                    // Type 7: jittered coordinates with per-vertex brightness, as type 1.
                    case 7: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        int[] lightRow = this.vertexLight[polyIndex];
                        triA[4] = lightRow[v0];
                        triB[4] = lightRow[v1];
                        triC[4] = lightRow[v2];
                        drawTriangleTextured(triA, triB, triC,
                                this.textures[texIdx], this.shadeMap[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            triB[4] = lightRow[v3];
                            drawTriangleTextured(triA, triB, triC,
                                    this.textures[texIdx], this.shadeMap[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                    // Type 8: jittered base coordinates with the type 2 blend.
                    case 8: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.textures[texIdx], tex,
                                this.shadeTable[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.textures[texIdx], tex,
                                    this.shadeTable[texIdx], screen, width, height);
                        }
                    }
                    break;
                    // Type 9: jittered coordinates with the averaging blend.
                    case 9: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        drawTexturedTriangleBlend(triA, triB, triC,
                                this.textures[texIdx], this.polyTextures[texIdx],
                                screen, width, height, 1);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            drawTexturedTriangleBlend(triA, triB, triC,
                                    this.textures[texIdx], this.polyTextures[texIdx],
                                    screen, width, height, 1);
                        }
                    }
                    break;
                    // Type 10: defaultTexture as a 128-column map of colours at the base
                    // coordinates, with no palette.
                    case 10:
                        fillTriangle(triA, triB, triC, this.defaultTexture,
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            fillTriangle(triA, triB, triC, this.defaultTexture,
                                    screen, width, height);
                        }
                        break;
                    case 11: {
                        // Point sprite at the face centre: white pixel with saturated-add glow around it
                        int sumX = triA[0] + triB[0] + triC[0];
                        // Adding the third vertex again for triangles gives four x values, so >>
                        // 18 divides by four and drops the 16 fraction bits.
                        int sumY = triA[1] + triB[1] + triC[1];
                        int px;
                        int py;
                        if (v2 == v3) {
                            px = sumX + triC[0];
                            py = sumY + triC[1];
                        } else {
                            px = sumX + proj[v3 << 2];
                            py = sumY + proj[(v3 << 2) + 1];
                        }
                        int ix = px >> 18;
                        int iy = py >> 18;
                        // Skips the outer rows and columns so all four neighbours are inside.
                        if (ix > 0 && ix < width - 1 && iy > 0 && iy < height - 1) {
                            int idx = iy * width + ix;
                            screen[idx] = 16777215;
                            // Saturating add of 0x60 per channel: channels are masked to even
                            // values, overflow of a channel appears in bits 8, 16 or 24, and carry
                            // minus carry >> 8 turns each overflow into 0xff for that channel. A
                            // channel of 0x20 becomes 0x80, one of 0xc0 becomes 0xff.
                            int sumRight = (screen[idx + 1] & 16711422) + 6316128;
                            int carryRight = sumRight & 16843008;
                            screen[idx + 1] = (carryRight - (carryRight >> 8)) | sumRight;
                            int sumLeft = (screen[idx - 1] & 16711422) + 6316128;
                            int carryLeft = sumLeft & 16843008;
                            screen[idx - 1] = (carryLeft - (carryLeft >> 8)) | sumLeft;
                            int sumDown = (screen[idx + width] & 16711422) + 6316128;
                            int carryDown = sumDown & 16843008;
                            screen[idx + width] = (carryDown - (carryDown >> 8)) | sumDown;
                            int sumUp = (screen[idx - width] & 16711422) + 6316128;
                            int carryUp = sumUp & 16843008;
                            screen[idx - width] = (carryUp - (carryUp >> 8)) | sumUp;
                        }
                    }
                    break;
                    // Type 12: base texture through its palette, halved where the value in
                    // defaultTexture at the jittered coordinates, shifted right 16, differs from
                    // this entry's object index; fillFlatTriangle's packed values carry the object
                    // index in the same upper half. cameraZ picks the map layout.
                    case 12: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[4] = jit[v0 << 1];
                        triA[5] = jit[(v0 << 1) + 1];
                        triB[4] = jit[v1 << 1];
                        triB[5] = jit[(v1 << 1) + 1];
                        triC[4] = jit[v2 << 1];
                        triC[5] = jit[(v2 << 1) + 1];
                        drawTriangleShaded(triA, triB, triC,
                                this.textures[texIdx], this.defaultTexture,
                                this.polyTextures[texIdx], screen, width, height,
                                packed, cameraZ);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = jit[v3 << 1];
                            triB[5] = jit[(v3 << 1) + 1];
                            drawTriangleShaded(triA, triB, triC,
                                    this.textures[texIdx], this.defaultTexture,
                                    this.polyTextures[texIdx], screen, width, height,
                                    packed, cameraZ);
                        }
                    }
                    break;
                    // Type 13: second coordinates from lightUvs sample the backTextureIndex map,
                    // whose value picks the brightness row.
                    case 13: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.textures[texIdx], tex,
                                this.shadeMap[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.textures[texIdx], tex,
                                    this.shadeMap[texIdx], screen, width, height);
                        }
                    }
                    break;
                    // Type 14: lightUvs replace the base coordinates of an opaque texture.
                    case 14: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[2] = lightRow[v0 << 1];
                        triA[3] = lightRow[(v0 << 1) + 1];
                        triB[2] = lightRow[v1 << 1];
                        triB[3] = lightRow[(v1 << 1) + 1];
                        triC[2] = lightRow[v2 << 1];
                        triC[3] = lightRow[(v2 << 1) + 1];
                        drawTexturedTriangleOpaque(triA, triB, triC,
                                this.textures[texIdx], this.polyTextures[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = lightRow[v3 << 1];
                            triB[3] = lightRow[(v3 << 1) + 1];
                            drawTexturedTriangleOpaque(triA, triB, triC,
                                    this.textures[texIdx], this.polyTextures[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sorts this frame's entries far to near into projectBuffer and draws them into the current
     * view's pixel array.
     */
    public void renderTextured() {
        countingSort(this.polyIndices, this.faceSource,
                this.polygonTotal, this.projectBuffer, this.lookupTable);
        drawFaces(this.projectBuffer, this.polygonTotal, this.edgeTable[this.bufferWidth]);
    }

    /**
     * Fills each face with its packed entry value as the colour and skips sprite entries, so each
     * pixel ends up holding the object and face of the last, nearest face drawn there.
     */
    public void drawPolygons(int[] polyRefs, int count, int[] screen) {
        int width = this.viewSizes[this.bufferWidth][0];
        int height = this.viewSizes[this.bufferWidth][1];
        int[] triA = this.triVertA;
        int[] triB = this.triVertB;
        int[] triC = this.triVertC;
        for (int i3 = 0; i3 < count; i3++) {
            int packed = polyRefs[i3];
            int polyIndex = packed >> 16;
            int slot = packed & '\uffff';
            if (polyIndex != 32767) {
                int[] faceIdx = this.faceIndices[polyIndex];
                int[] flagRow = this.faceFlags[polyIndex];
                int[] proj = this.projectedVerts[polyIndex];
                int[] uvRow = this.baseUvs[polyIndex];
                int flagIdx = flagRow[slot];
                int v0 = faceIdx[slot << 2];
                int v1 = faceIdx[(slot << 2) + 1];
                int v2 = faceIdx[(slot << 2) + 2];
                int v3 = faceIdx[(slot << 2) + 3];
                triA[0] = proj[v0 << 2];
                triA[1] = proj[(v0 << 2) + 1];
                triA[2] = uvRow[v0 << 1];
                triA[3] = uvRow[(v0 << 1) + 1];
                triB[0] = proj[v1 << 2];
                triB[1] = proj[(v1 << 2) + 1];
                triB[2] = uvRow[v1 << 1];
                triB[3] = uvRow[(v1 << 1) + 1];
                triC[0] = proj[v2 << 2];
                triC[1] = proj[(v2 << 2) + 1];
                triC[2] = uvRow[v2 << 1];
                triC[3] = uvRow[(v2 << 1) + 1];
                fillFlatTriangle(triA, triB, triC, packed, screen, width, height);
                if (v2 != v3) {
                    triB[0] = proj[v3 << 2];
                    triB[1] = proj[(v3 << 2) + 1];
                    triB[2] = uvRow[v3 << 1];
                    triB[3] = uvRow[(v3 << 1) + 1];
                    fillFlatTriangle(triA, triB, triC, packed, screen, width, height);
                }
            }
        }
    }

    /**
     * Same sort as renderTextured, then the flat id fill.
     */
    public void renderUntextured() {
        countingSort(this.polyIndices, this.faceSource,
                this.polygonTotal, this.projectBuffer, this.lookupTable);
        drawPolygons(this.projectBuffer, this.polygonTotal, this.edgeTable[this.bufferWidth]);
    }

    /**
     * Rotates count vertices, four floats apart, from vertexSrc into vertexDst by a rotation built
     * from three angles in radians; each destination's fourth float is left as it was.
     */
    public void buildRotationMatrix(float[] vertexSrc, float[] vertexDst,
                                    int srcOffset, int dstOffset, int count,
                                    float angleX, float angleY, float angleZ) {
        float sinX = (float)Math.sin(angleX);
        float cosX = (float)Math.cos(angleX);
        float sinY = (float)Math.sin(angleY);
        float cosY = (float)Math.cos(angleY);
        float sinZ = (float)Math.sin(angleZ);
        float cosZ = (float)Math.cos(angleZ);
        float sxsz = sinX * sinZ;
        float sxcz = sinX * cosZ;
        float r0 = cosY * cosZ + sxsz * sinY;
        float r1 = sxcz * sinY - sinZ * cosY;
        float r2 = sinY * cosX;
        float r3 = sinZ * cosX;
        float r4 = cosX * cosZ;
        float r5 = -sinX;
        float r6 = sxsz * cosY - sinY * cosZ;
        float r7 = sinY * sinZ + sxcz * cosY;
        float r8 = cosX * cosY;
        int srcIdx = srcOffset << 2;
        int dstIdx = dstOffset << 2;
        for (int v = 0; v < count; v++) {
            float x = vertexSrc[srcIdx++];
            float y = vertexSrc[srcIdx++];
            float z = vertexSrc[srcIdx++];
            srcIdx++;
            float dx = x * r0 + y * r1 + z * r2;
            float dy = x * r3 + y * r4 + z * r5;
            float dz = x * r6 + y * r7 + z * r8;
            vertexDst[dstIdx++] = dx;
            vertexDst[dstIdx++] = dy;
            vertexDst[dstIdx++] = dz;
            dstIdx++;
        }
    }

    /**
     * Fills a 12-float matrix with the same rotation as the vertex overload, stored so that x * m0
     * + y * m3 + z * m6 gives the same x, plus the translation.
     */
    public void buildRotationMatrix(float[] matrix, float angleX, float angleY,
                                    float angleZ, float tx, float ty, float tz) {
        float sx = (float)Math.sin(angleX);
        float cx = (float)Math.cos(angleX);
        float sy = (float)Math.sin(angleY);
        float cy = (float)Math.cos(angleY);
        float sz = (float)Math.sin(angleZ);
        float cz = (float)Math.cos(angleZ);
        float sxsz = sx * sz;
        float sxcz = sx * cz;
        matrix[0] = cy * cz + sxsz * sy;
        matrix[3] = sxcz * sy - sz * cy;
        matrix[6] = sy * cx;
        matrix[1] = sz * cx;
        matrix[4] = cx * cz;
        matrix[7] = -sx;
        matrix[2] = sxsz * cy - sy * cz;
        matrix[5] = sy * sz + sxcz * cy;
        matrix[8] = cx * cy;
        matrix[9] = tx;
        matrix[10] = ty;
        matrix[11] = tz;
    }

    // Rotates the flagged vertices of an object by the 3x3 part of its world matrix.
    public void transformVertices(final int object) {
        // The source is meshNormals and only the rotation part is applied, so transformedVertices
        // receives view-space normals; only visible vertices with bit 30 are updated.
        final float[] source = this.meshNormals[object];
        final float[] target = this.transformedVertices[object];
        final int count = this.vertexCounts[object];
        final int[] flags = this.vertexFlags[object];
        final float m0 = this.boneWorld[object][0];
        final float m1 = this.boneWorld[object][1];
        final float m2 = this.boneWorld[object][2];
        final float m3 = this.boneWorld[object][3];
        final float m4 = this.boneWorld[object][4];
        final float m5 = this.boneWorld[object][5];
        final float m6 = this.boneWorld[object][6];
        final float m7 = this.boneWorld[object][7];
        final float m8 = this.boneWorld[object][8];
        int offset = 0;
        for (int vertex = 0; vertex < count; vertex++) {
            // 0xC0000000 needs both the visible bit and the rotate bit.
            if ((flags[vertex] & 0xC0000000) != 0xC0000000) {
                offset += 4;
            } else {
                final float x = source[offset];
                final float y = source[offset + 1];
                final float z = source[offset + 2];
                final float tx = x * m0 + y * m3 + z * m6;
                final float ty = x * m1 + y * m4 + z * m7;
                final float tz = x * m2 + y * m5 + z * m8;
                target[offset] = tx;
                target[offset + 1] = ty;
                target[offset + 2] = tz;
                offset += 4;
            }
        }
    }
    
    /**
     * Thread body: sets the priority from speed, runs the frame loop, and stops the thread when
     * the loop ends.
     */
    public void run() {
        this.renderThread.setPriority(this.speed);
        this.showStatus("");
        System.gc();
        this.startRendering();
        this.stop();
    }
    
    /**
     * Diagonal scale with zero translation, in the 12-float layout multiplyMatrix uses.
     */
    public void setScaleMatrix(final float[] array, final float scaleX, final float scaleY, final float scaleZ) {
        array[0] = scaleX;
        array[1] = 0.0f;
        array[2] = 0.0f;
        array[3] = 0.0f;
        array[4] = scaleY;
        array[5] = 0.0f;
        array[6] = 0.0f;
        array[7] = 0.0f;
        array[8] = scaleZ;
        array[9] = 0.0f;
        array[10] = 0.0f;
        array[11] = 0.0f;
    }
    
    /**
     * Shifts a character code down by offset, wrapping inside lower..upper: value 49, offset 3 and
     * range 48..57 gives 46, which wraps to 56.
     */
    byte shiftChar(final int value, final int offset, final int lower, final int upper) {
        final int shifted = value - offset;
        if (shifted >= lower) {
            return (byte)shifted;
        }
        return (byte)(upper - (lower - shifted - 1));
    }
    
    // A colour parameter, or the given value when the page leaves it out.
    int colorParameter(final String name, final int missing) {
        final String value = this.getParameter(name);
        // A value that is not a number throws NumberFormatException.
        return (value == null) ? missing : Integer.valueOf(value);
    }

    /**
     * Reads the text display settings. The source is loaded as one string for mode 0 or as lines
     * for the other modes, and only when that succeeds are the font, colours and mode-specific
     * values read; textLoaded tells paintFrame whether to draw text.
     */
    public void loadParameters() {
        this.textLoaded = false;
        final String source = this.getParameter(xorDecode(""));
        if (source != null && !source.equalsIgnoreCase("")) {
            String mode = this.getParameter(xorDecode(""));
            if (mode == null) {
                mode = xorDecode("");
            }
            // A mode matching none of the fixed values leaves displayMode as it was.
            if (mode.equals(xorDecode(""))) {
                this.displayMode = 0;
            }
            else if (mode.equals(xorDecode(""))) {
                this.displayMode = 1;
            }
            else if (mode.equals(xorDecode(""))) {
                this.displayMode = 2;
            }
            else if (mode.equals(xorDecode(""))) {
                this.displayMode = 3;
            }
            if (this.displayMode == 0) {
                this.loadText(source, 0);
                if (this.text != null) {
                    this.textLoaded = true;
                }
            }
            else {
                this.loadText(source, 1);
                if (this.lines != null) {
                    this.textLoaded = true;
                }
            }
        }
        if (this.textLoaded) {
            String delayParameter = this.getParameter(xorDecode(""));
            if (delayParameter == null) {
                delayParameter = "";
            }
            this.frameRate = Integer.valueOf(delayParameter);
            String fontName = this.getParameter(xorDecode(""));
            if (fontName == null) {
                fontName = xorDecode("");
            }
            // Style bits follow Font: 1 adds bold and 2 italic.
            int style = 0;
            if (xorDecode("").equalsIgnoreCase(this.getParameter(xorDecode("")))) {
                ++style;
            }
            String styleParameter = this.getParameter(xorDecode(""));
            if (styleParameter == null) {
                styleParameter = "";
            }
            if (styleParameter.equalsIgnoreCase(xorDecode(""))) {
                style += 2;
            }
            String sizeParameter = this.getParameter(xorDecode(""));
            if (sizeParameter == null) {
                sizeParameter = "";
            }
            final int fontSize = Integer.valueOf(sizeParameter);
            this.font = new Font(fontName, style, fontSize);
            if (xorDecode("").equalsIgnoreCase(this.getParameter(xorDecode("")))) {
                this.centered = true;
            }
            else {
                this.centered = false;
            }
            // Text defaults to white and the shadow copy to black.
            this.textColor = new Color(this.colorParameter(xorDecode(""), 255), this.colorParameter(xorDecode(""), 255), this.colorParameter(xorDecode(""), 255));
            this.shadowColor = new Color(this.colorParameter(xorDecode(""), 0), this.colorParameter(xorDecode(""), 0), this.colorParameter(xorDecode(""), 0));
            this.textWidth = this.size().width;
            this.appletHeight = this.size().height;
            if (this.displayMode == 0) {
                String baselineParameter = this.getParameter(xorDecode(""));
                if (baselineParameter == null) {
                    baselineParameter = "";
                }
                this.baseTextY = Integer.valueOf(baselineParameter);
                if (this.baseTextY < 0) {
                    this.baseTextY = 0;
                }
                String speedParameter = this.getParameter(xorDecode(""));
                if (speedParameter == null) {
                    speedParameter = "";
                }
                this.bufferHeight = Integer.valueOf(speedParameter);
                String pauseParameter = this.getParameter(xorDecode(""));
                if (pauseParameter == null) {
                    pauseParameter = "";
                }
                this.frameDelay3 = Integer.valueOf(pauseParameter);
                String amplitudeParameter = this.getParameter(xorDecode(""));
                if (amplitudeParameter == null) {
                    amplitudeParameter = "";
                }
                this.radius = Integer.valueOf(amplitudeParameter);
                String spacingParameter = this.getParameter(xorDecode(""));
                if (spacingParameter == null) {
                    spacingParameter = "";
                }
                this.scrollStep = Integer.valueOf(spacingParameter);
                String frequencyParameter = this.getParameter(xorDecode(""));
                if (frequencyParameter == null) {
                    frequencyParameter = "";
                }
                this.waveFrequency = Integer.valueOf(frequencyParameter);
                // Font metrics need a graphics context, so the applet must already have a peer,
                // which init's addNotify provides.
                final FontMetrics fontMetrics = this.getGraphics().getFontMetrics(this.font);
                this.textWidth2 = fontMetrics.stringWidth(this.text);
                this.fontHeight = fontMetrics.getHeight();
                this.maxDescent = fontMetrics.getMaxDescent();
                this.maxWidth = this.textWidth;
                // Clamps the baseline so the text's ascent fits at the top and its descent at the
                // bottom.
                if (this.baseTextY < this.fontHeight - this.maxDescent) {
                    this.baseTextY = this.fontHeight - this.maxDescent;
                }
                else if (this.baseTextY > this.appletHeight - this.maxDescent) {
                    this.baseTextY = this.appletHeight - this.maxDescent;
                }
                if (this.radius != 0) {
                    // Precomputed vertical sine offsets for the wave effect.
                    this.columnOffsets = new int[this.textWidth + 360];
                    this.columnShifts = new int[this.textWidth + 360];
                    for (int column = 0; column < this.textWidth + 360; ++column) {
                        // Column c sits radius * sin(waveFrequency * c degrees) from the row whose
                        // top is the baseline minus font height and descent.
                        this.columnOffsets[column] = (int)(this.radius * Math.sin((double)this.waveFrequency * column * 3.141592653589793 / 180.0)) - this.fontHeight - this.maxDescent + this.baseTextY;
                        this.columnShifts[column] = this.columnOffsets[column] - this.viewHeight;
                    }
                    this.angleCount = 360;
                    // Strip height of one text row plus one pixel; init adds this many spare rows
                    // to the back buffer.
                    this.rowHeight = this.fontHeight + this.maxDescent + 1;
                    this.rowLimit = this.rowHeight - 1;
                }
            }
            else if (this.displayMode == 1) {
                String gapParameter = this.getParameter(xorDecode(""));
                if (gapParameter == null) {
                    gapParameter = "";
                }
                final int lineGap = Integer.valueOf(gapParameter);
                final FontMetrics fontMetrics = this.getGraphics().getFontMetrics(this.font);
                // Each line advances by the font height plus the gap parameter.
                this.lineHeight = fontMetrics.getHeight() + lineGap;
                this.yOffsetLines = new int[this.lines.length];
                for (int line = 0; line < this.lines.length; ++line) {
                    this.yOffsetLines[line] = (this.textWidth - fontMetrics.stringWidth(this.lines[line])) / 2;
                }
                // Starts one line below the bottom edge, since drawScrollingText2 places the first
                // line at appletHeight - scrollY.
                this.scrollY = -this.lineHeight;
            }
            else if (this.displayMode >= 2) {
                String minSizeParameter = this.getParameter(xorDecode(""));
                if (minSizeParameter == null) {
                    minSizeParameter = "";
                }
                this.minFontSize = Integer.valueOf(minSizeParameter);
                String maxSizeParameter = this.getParameter(xorDecode(""));
                if (maxSizeParameter == null) {
                    maxSizeParameter = "";
                }
                this.maxFontSize = Integer.valueOf(maxSizeParameter);
                // fonts gets one font per size from minFontSize up to maxFontSize - 1.
                this.cycleLength = this.maxFontSize - this.minFontSize;
                this.font = null;
                this.fonts = new Font[this.cycleLength];
                int size = this.minFontSize;
                for (int k = 0; k < this.cycleLength; ++k) {
                    this.fonts[k] = new Font(fontName, style, size++);
                }
                this.centerX = this.textWidth / 2.0f;
                this.centerY = this.appletHeight / 2.0f;
                // Shrinking starts at the largest size, growing at the smallest.
                if (this.displayMode == 3) {
                    this.charPosition = this.cycleLength - 1;
                }
                else {
                    this.charPosition = 0;
                }
            }
        }
    }
    
    /**
     * Dispatches to the text drawer for displayMode; modes 2 and 3 share drawFadingMessage.
     */
    public void render(final Graphics g) {
        switch (this.displayMode) {
            case 0: {
                this.drawScrollingText(g);
                break;
            }
            case 1: {
                this.drawScrollingText2(g);
                break;
            }
            default: {
                this.drawFadingMessage(g);
                break;
            }
        }
    }
    
    /**
     * Selects the view that buildLookAt, projection and the rasterisers use.
     */
    public void setCurrentIndex(final int bufferWidth) {
        this.bufferWidth = bufferWidth;
    }
    
    /**
     * Zero hides the mesh from renderFrame.
     */
    public void setWeight(final int index, final int value) {
        this.active[index] = value;
    }
    
    public void setStartPoint(final int index, final float x, final float y, final float z) {
        this.endpoints[index][0] = x;
        this.endpoints[index][1] = y;
        this.endpoints[index][2] = z;
    }
    
    public void setFirstLink(final int index, final int object) {
        this.edgeIndices[index][0] = object;
    }
    
    /**
     * paramIndex 1 enables depth fading between the two depths.
     */
    public void setParams(final int paramIndex, final float nearDepth, final float farDepth) {
        this.paramIndex = paramIndex;
        this.nearDepth = nearDepth;
        this.farDepth = farDepth;
    }
    
    /**
     * Copies the light's base pose; resetTransforms reads it each frame.
     */
    public void setMatrix(final int index, final float[] array) {
        System.arraycopy(array, 0, this.basePose[index], 0, 12);
    }
    
    /**
     * Attaches light index to mesh value, or detaches it with -1; the light then follows that
     * mesh's world matrix.
     */
    public void setVisibility(final int index, final int value) {
        this.boneParent[index] = value;
    }
    
    /**
     * angleX nonzero enables the extra pass into view angleY with mesh angleZ hidden.
     */
    public void setAngles(final int angleX, final int angleY, final int angleZ) {
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }
    
    /**
     * Copies the mesh's local matrix; updateBones reads it each frame.
     */
    public void setBaseMatrix(final int index, final float[] array) {
        System.arraycopy(array, 0, this.baseMatrices[index], 0, 12);
    }
    
    /**
     * Sets mesh index's parent mesh; the chain of parents must end in -1.
     */
    public void setTexture(final int index, final int texture) {
        this.boneParents[index] = texture;
    }
    
    /**
     * cameraX nonzero enables the id pass into view renderTargetIndex; cameraZ selects
     * drawTriangleShaded's map layout.
     */
    public void setCameraPosition(final int cameraX, final int renderTargetIndex, final int cameraZ) {
        this.cameraX = cameraX;
        this.renderTargetIndex = renderTargetIndex;
        this.cameraZ = cameraZ;
    }
    
    public void setEndPoint(final int index, final float x, final float y, final float z) {
        this.endpoints[index][3] = x;
        this.endpoints[index][4] = y;
        this.endpoints[index][5] = z;
    }
    
    public void setSecondLink(final int index, final int object) {
        this.edgeIndices[index][1] = object;
    }
    
    // Builds the view matrix from the current camera's eye and target points,
    // each optionally attached to an object's world matrix.
    public void buildLookAt() {
        // View matrix under construction; its translation is written last.
        final float[] view = this.cameraMatrix;
        final float[] rotation = this.depthScale;
        final int camera = this.bufferWidth;
        float eyeX = this.endpoints[camera][0];
        float eyeY = this.endpoints[camera][1];
        float eyeZ = this.endpoints[camera][2];
        float targetX = this.endpoints[camera][3];
        float targetY = this.endpoints[camera][4];
        float targetZ = this.endpoints[camera][5];
        if (this.edgeIndices[camera][0] != -1) {
            final int link = this.edgeIndices[camera][0];
            final float m0 = this.boneWorld[link][0];
            final float m1 = this.boneWorld[link][1];
            final float m2 = this.boneWorld[link][2];
            final float m3 = this.boneWorld[link][3];
            final float m4 = this.boneWorld[link][4];
            final float m5 = this.boneWorld[link][5];
            final float m6 = this.boneWorld[link][6];
            final float m7 = this.boneWorld[link][7];
            final float m8 = this.boneWorld[link][8];
            final float m9 = this.boneWorld[link][9];
            final float m10 = this.boneWorld[link][10];
            final float m11 = this.boneWorld[link][11];
            final float x = eyeX;
            final float y = eyeY;
            final float z = eyeZ;
            eyeX = x * m0 + y * m3 + z * m6 + m9;
            eyeY = x * m1 + y * m4 + z * m7 + m10;
            eyeZ = x * m2 + y * m5 + z * m8 + m11;
        }
        if (this.edgeIndices[camera][1] != -1) {
            final int link = this.edgeIndices[camera][1];
            final float m0 = this.boneWorld[link][0];
            final float m1 = this.boneWorld[link][1];
            final float m2 = this.boneWorld[link][2];
            final float m3 = this.boneWorld[link][3];
            final float m4 = this.boneWorld[link][4];
            final float m5 = this.boneWorld[link][5];
            final float m6 = this.boneWorld[link][6];
            final float m7 = this.boneWorld[link][7];
            final float m8 = this.boneWorld[link][8];
            final float m9 = this.boneWorld[link][9];
            final float m10 = this.boneWorld[link][10];
            final float m11 = this.boneWorld[link][11];
            final float x = targetX;
            final float y = targetY;
            final float z = targetZ;
            targetX = x * m0 + y * m3 + z * m6 + m9;
            targetY = x * m1 + y * m4 + z * m7 + m10;
            targetZ = x * m2 + y * m5 + z * m8 + m11;
        }
        // Direction from target to eye; its y share gives the sine of the pitch.
        final double dx = eyeX - targetX;
        final double dy = eyeY - targetY;
        final double dz = eyeZ - targetZ;
        final double sinPitch = dy / Math.sqrt(dz * dz + dy * dy + dx * dx);
        final double cosPitch = Math.sqrt(1.0 - sinPitch * sinPitch);
        view[0] = 1.0f;
        view[1] = 0.0f;
        view[2] = 0.0f;
        view[3] = 0.0f;
        view[4] = 1.0f;
        view[5] = 0.0f;
        view[6] = 0.0f;
        view[7] = 0.0f;
        view[8] = 1.0f;
        // Yaw is skipped when looking straight up or down, leaving the identity.
        if (dz != 0.0 | dx != 0.0) {
            final double horizontal = Math.sqrt(dx * dx + dz * dz);
            final double cosYaw = dz / horizontal;
            final double sinYaw = dx / horizontal;
            rotation[0] = (float)(-cosYaw);
            rotation[1] = 0.0f;
            rotation[2] = (float)(-sinYaw);
            rotation[3] = 0.0f;
            rotation[4] = 1.0f;
            rotation[5] = 0.0f;
            rotation[6] = (float)sinYaw;
            rotation[7] = 0.0f;
            rotation[8] = (float)(-cosYaw);
            this.multiplyMatrix(view, rotation);
        }
        // Pitch about the x axis is applied after yaw.
        rotation[0] = 1.0f;
        rotation[1] = 0.0f;
        rotation[2] = 0.0f;
        rotation[3] = 0.0f;
        rotation[4] = (float)cosPitch;
        rotation[5] = (float)(-sinPitch);
        rotation[6] = 0.0f;
        rotation[7] = (float)sinPitch;
        rotation[8] = (float)cosPitch;
        this.multiplyMatrix(view, rotation);
        // Translation moves the eye to the origin: for eye (0, 0, -100) looking at the origin both
        // rotations are identity and view[11] is 100, so the origin ends up at depth 100.
        view[9] = -eyeX * view[0] - eyeY * view[3] - eyeZ * view[6];
        view[10] = -eyeX * view[1] - eyeY * view[4] - eyeZ * view[7];
        view[11] = -eyeX * view[2] - eyeY * view[5] - eyeZ * view[8];
    }
    
    /**
     * Copies each vertex's 16.16 screen x and y into jitteredUvs, two ints per vertex.
     */
    public void copyScreenCoords(final int object) {
        final int[] source = this.projectedVerts[object];
        final int[] target = this.jitteredUvs[object];
        final int count = this.vertexCounts[object];
        int targetIndex = 0;
        int sourceIndex = 0;
        for (int vertex = 0; vertex < count; vertex++) {
            target[targetIndex++] = source[sourceIndex];
            target[targetIndex++] = source[sourceIndex + 1];
            sourceIndex += 4;
        }
    }
    
    // Counting sort of values by keys in the range 0..511.
    public void countingSort(final int[] values, final int[] keys, final int count, final int[] sorted, final int[] buckets) {
        // Stable, in two passes: bucket counts become start offsets, then each value goes to its
        // key's next slot. Keys 3, 1, 3 with values a, b, c give b, a, c. A key outside 0..511
        // throws, and sorted must hold count entries.
        int position = 0;
        for (int i = 0; i < 512; ++i) {
            buckets[i] = 0;
        }
        for (int j = 0; j < count; ++j) {
            ++buckets[keys[j]];
        }
        for (int k = 0; k < 512; ++k) {
            final int bucketSize = buckets[k];
            if (bucketSize != 0) {
                buckets[k] = position;
                position += bucketSize;
            }
        }
        for (int l = 0; l < count; ++l) {
            final int key = keys[l];
            sorted[buckets[key]] = values[l];
            ++buckets[key];
        }
    }
    
    /**
     * Starts the render thread once; a second call while it exists does nothing.
     */
    public void start() {
        if (this.renderThread == null) {
            (this.renderThread = new Thread(this)).start();
        }
    }
    
    /**
     * When run calls this on the render thread at the end, the thread ends itself; called from
     * another thread, it kills the render thread wherever it is.
     */
    public void stop() {
        if (this.renderThread != null && this.renderThread.isAlive()) {
            this.renderThread.stop();
        }
        this.renderThread = null;
    }
    
    // Draws a texture-mapped triangle. Each vertex holds 16.16 fixed-point x, y, u, v.
    public void fillTriangle(int[] v0, int[] v1, int[] v2, final int[] texture, final int[] dest, final int width, final int height) {
        // Slopes along the three edges, in 16.16 per scan line.
        int stepX01 = 0;
        int stepX02 = 0;
        int stepX12 = 0;
        int stepU02 = 0;
        int stepV02 = 0;
        int y0 = v0[1] >> 16;
        int y1 = v1[1] >> 16;
        int y2 = v2[1] >> 16;
        // Three swaps sort the vertices so y0 <= y1 <= y2.
        if (y0 > y1) {
            final int[] swap = v0;
            v0 = v1;
            v1 = swap;
            final int swapY = y0;
            y0 = y1;
            y1 = swapY;
        }
        if (y0 > y2) {
            final int[] swap = v0;
            v0 = v2;
            v2 = swap;
            final int swapY = y0;
            y0 = y2;
            y2 = swapY;
        }
        if (y1 > y2) {
            final int[] swap = v1;
            v1 = v2;
            v2 = swap;
            final int swapY = y1;
            y1 = y2;
            y2 = swapY;
        }
        // Heights in whole scan lines; a zero height leaves that edge's slope at zero.
        final int height01 = y1 - y0;
        final int height02 = y2 - y0;
        final int height12 = y2 - y1;
        if (height02 != 0) {
            stepX02 = (v2[0] - v0[0]) / height02;
            stepU02 = (v2[2] - v0[2]) / height02;
            stepV02 = (v2[3] - v0[3]) / height02;
        }
        if (height01 != 0) {
            stepX01 = (v1[0] - v0[0]) / height01;
        }
        if (height12 != 0) {
            stepX12 = (v2[0] - v1[0]) / height12;
        }
        // Point on the long edge at the middle vertex's height, with u and v interpolated there.
        final int splitX = height01 * stepX02 + v0[0];
        final int splitU = height01 * stepU02 + v0[2];
        final int splitV = height01 * stepV02 + v0[3];
        // Width of the widest span; zero skips the whole triangle, including very thin ones.
        final int spanWidth = splitX - v1[0] >> 16;
        if (spanWidth != 0) {
            // One uv step per pixel across a span, taken from the widest span and used for every
            // row.
            final int uvStep = ((splitU - v1[2]) / spanWidth & 0xFFFF00) << 8 | ((splitV - v1[3]) / spanWidth & 0xFFFF00) >> 8;
            final int rightLimit = width << 16;
            int y = y0;
            int yMid = y1;
            final int yEnd = y2;
            int leftX = v0[0];
            int rightX = leftX;
            // Packing keeps u's 8 integer and 8 fraction bits in the top half and v's in the
            // bottom: u 10.5 (0xa8000) and v 3 (0x30000) pack to 0x0a800300, so u reads back as
            // packed >> 24 and v from bits 8 to 15.
            int uv = (v0[2] & 0xFFFF00) << 8 | (v0[3] & 0xFFFF00) >> 8;
            if (height01 != 0) {
                int leftStep;
                int rightStep;
                int uvEdgeStep;
                // When the split point is right of the middle vertex, the short edge is the left
                // side and the long edge the right; otherwise the reverse, and uv follows the left
                // side.
                if (splitX >= v1[0]) {
                    leftStep = stepX01;
                    rightStep = stepX02;
                    uvEdgeStep = ((v1[2] - v0[2]) / height01 & 0xFFFF00) << 8 | ((v1[3] - v0[3]) / height01 & 0xFFFF00) >> 8;
                }
                else {
                    leftStep = stepX02;
                    rightStep = stepX01;
                    uvEdgeStep = (stepU02 & 0xFFFF00) << 8 | (stepV02 & 0xFFFF00) >> 8;
                }
                int rowOffset = y * width;
                for (; y < yMid; y++) {
                    int pixel = (leftX >> 16) + rowOffset;
                    int end = (rightX >> 16) + rowOffset;
                    int texel = uv;
                    // Rows outside the buffer are stepped but not drawn.
                    if (y >= 0 && y < height) {
                        // The right end is clamped to the last column; spans exclude their end
                        // pixel.
                        if (rightX >= rightLimit) {
                            end = rowOffset + width - 1;
                        }
                        // A left edge off screen advances the texel by the skipped pixels before
                        // drawing from column 0.
                        if (leftX < 0) {
                            texel += uvStep * (rowOffset - pixel);
                            pixel = rowOffset;
                        }
                        while (pixel < end) {
                            // Index u | v * 128 with both wrapped to 0..127, a 128-column map
                            // whose entries are written as colours.
                            dest[pixel++] = texture[texel >> 24 & 0x7F | (texel & 0x7F00) >> 1];
                            texel += uvStep;
                        }
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    uv += uvEdgeStep;
                    rowOffset += width;
                }
            }
            // The lower half starts from the middle vertex on one side and the split point on the
            // other.
            if (height12 != 0) {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int uvEdgeStep;
                if (splitX >= v1[0]) {
                    lowerLeftX = v1[0];
                    lowerRightX = splitX;
                    leftStep = stepX12;
                    rightStep = stepX02;
                    lowerUv = (v1[2] & 0xFFFF00) << 8 | (v1[3] & 0xFFFF00) >> 8;
                    uvEdgeStep = ((v2[2] - v1[2]) / height12 & 0xFFFF00) << 8 | ((v2[3] - v1[3]) / height12 & 0xFFFF00) >> 8;
                }
                else {
                    lowerLeftX = splitX;
                    lowerRightX = v1[0];
                    leftStep = stepX02;
                    rightStep = stepX12;
                    lowerUv = (splitU & 0xFFFF00) << 8 | (splitV & 0xFFFF00) >> 8;
                    uvEdgeStep = (stepU02 & 0xFFFF00) << 8 | (stepV02 & 0xFFFF00) >> 8;
                }
                int rowOffset = yMid * width;
                for (; yMid < yEnd; yMid++) {
                    int pixel = (lowerLeftX >> 16) + rowOffset;
                    int end = (lowerRightX >> 16) + rowOffset;
                    int texel = lowerUv;
                    if (yMid >= 0 && yMid < height) {
                        if (lowerRightX >= rightLimit) {
                            end = rowOffset + width - 1;
                        }
                        if (lowerLeftX < 0) {
                            texel += uvStep * (rowOffset - pixel);
                            pixel = rowOffset;
                        }
                        while (pixel < end) {
                            dest[pixel++] = texture[texel >> 24 & 0x7F | (texel & 0x7F00) >> 1];
                            texel += uvStep;
                        }
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    lowerUv += uvEdgeStep;
                    rowOffset += width;
                }
            }
        }
    }
    /**
     * Rasterises like fillTriangle but samples a 256-column index map through palette and combines
     * with the existing pixel: mode 0 adds with per-channel saturation, mode 1 averages, and any
     * other mode draws nothing.
     */
    public void drawTexturedTriangleBlend(int vertexA[], int vertexB[], int vertexC[], int texture[], int palette[], int pixels[], int width, int height, int blendMode)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int stepUAC = 0;
        int stepVAC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
        {
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
            stepUAC = (vertexC[2] - vertexA[2]) / heightAC;
            stepVAC = (vertexC[3] - vertexA[3]) / heightAC;
        }
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        int splitU = heightAB * stepUAC + vertexA[2];
        int splitV = heightAB * stepVAC + vertexA[3];
        int spanWidth = splitX - vertexB[0] >> 16;
        if(spanWidth != 0)
        {
            // u and v are packed into one int: u in the upper half, v in the lower half
            int stepUV = ((splitU - vertexB[2]) / spanWidth & 0xffff00) << 8 | ((splitV - vertexB[3]) / spanWidth & 0xffff00) >> 8;
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            int uv = (vertexA[2] & 0xffff00) << 8 | (vertexA[3] & 0xffff00) >> 8;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                int uvStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                    uvStep = ((vertexB[2] - vertexA[2]) / heightAB & 0xffff00) << 8 | ((vertexB[3] - vertexA[3]) / heightAB & 0xffff00) >> 8;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = y * width;
                // The mode test sits outside the row loop so each loop has a fixed blend.
                if(blendMode == 0)
                {
                    for(; y < yMid; y++)
                    {
                        int offset = (leftX >> 16) + row;
                        int end = (rightX >> 16) + row;
                        int texPos = uv;
                        if(y >= 0 && y < height)
                        {
                            if(rightX >= maxX)
                                end = row + width - 1;
                            if(leftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                // additive blend, saturating each channel
                                int sum = (pixels[offset] & 0xfefefe) + (palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]] & 0xfefefe);
                                // Bits 8, 16 and 24 hold the overflow of each channel; carry minus
                                // carry >> 8 turns each into 0xff for that channel.
                                int carry = sum & 0x1010100;
                                pixels[offset++] = carry - (carry >> 8) | sum;
                                texPos += stepUV;
                            }
                        }
                        leftX += leftStep;
                        rightX += rightStep;
                        uv += uvStep;
                        row += width;
                    }
                } else if(blendMode == 1)
                {
                    for(; y < yMid; y++)
                    {
                        int offset = (leftX >> 16) + row;
                        int end = (rightX >> 16) + row;
                        int texPos = uv;
                        if(y >= 0 && y < height)
                        {
                            if(rightX >= maxX)
                                end = row + width - 1;
                            if(leftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                // average of the existing pixel and the texel
                                int dst = pixels[offset];
                                int src = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                                // Exact floor average per channel: 0x030303 with 0x010101 gives
                                // 0x010101 + 0 + 0x010101 = 0x020202.
                                pixels[offset++] = ((dst & 0xfefefe) >> 1) + ((src & 0xfefefe) >> 1) + (dst & src & 0x10101);
                                texPos += stepUV;
                            }
                        }
                        leftX += leftStep;
                        rightX += rightStep;
                        uv += uvStep;
                        row += width;
                    }
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int uvStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                    lowerUv = (vertexB[2] & 0xffff00) << 8 | (vertexB[3] & 0xffff00) >> 8;
                    uvStep = ((vertexC[2] - vertexB[2]) / heightBC & 0xffff00) << 8 | ((vertexC[3] - vertexB[3]) / heightBC & 0xffff00) >> 8;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                    lowerUv = (splitU & 0xffff00) << 8 | (splitV & 0xffff00) >> 8;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = yMid * width;
                if(blendMode == 0)
                {
                    for(; yMid < yEnd; yMid++)
                    {
                        int offset = (lowerLeftX >> 16) + row;
                        int end = (lowerRightX >> 16) + row;
                        int texPos = lowerUv;
                        if(yMid >= 0 && yMid < height)
                        {
                            if(lowerRightX >= maxX)
                                end = row + width - 1;
                            if(lowerLeftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                int sum = (pixels[offset] & 0xfefefe) + (palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]] & 0xfefefe);
                                int carry = sum & 0x1010100;
                                pixels[offset++] = carry - (carry >> 8) | sum;
                                texPos += stepUV;
                            }
                        }
                        lowerLeftX += leftStep;
                        lowerRightX += rightStep;
                        lowerUv += uvStep;
                        row += width;
                    }
                    return;
                }
                if(blendMode == 1)
                {
                    for(; yMid < yEnd; yMid++)
                    {
                        int offset = (lowerLeftX >> 16) + row;
                        int end = (lowerRightX >> 16) + row;
                        int texPos = lowerUv;
                        if(yMid >= 0 && yMid < height)
                        {
                            if(lowerRightX >= maxX)
                                end = row + width - 1;
                            if(lowerLeftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                int dst = pixels[offset];
                                int src = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                                pixels[offset++] = ((dst & 0xfefefe) >> 1) + ((src & 0xfefefe) >> 1) + (dst & src & 0x10101);
                                texPos += stepUV;
                            }
                        }
                        lowerLeftX += leftStep;
                        lowerRightX += rightStep;
                        lowerUv += uvStep;
                        row += width;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Fills a triangle with one colour using the same edge walk; unlike the textured rasterisers,
     * its spans include the end pixel.
     */
    public void fillFlatTriangle(int vertexA[], int vertexB[], int vertexC[], int color, int pixels[], int width, int height)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        // A zero-width middle span skips the whole triangle.
        if(splitX - vertexB[0] >> 16 != 0)
        {
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                }
                int row = y * width;
                for(; y < yMid; y++)
                {
                    int offset = (leftX >> 16) + row;
                    int end = (rightX >> 16) + row;
                    if(y >= 0 && y < height)
                    {
                        if(rightX >= maxX)
                            end = row + width - 1;
                        if(leftX < 0)
                            offset = row;
                        // The end pixel is included.
                        while(offset <= end)
                            pixels[offset++] = color;
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    row += width;
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                }
                int row = yMid * width;
                for(; yMid < yEnd; yMid++)
                {
                    int offset = (lowerLeftX >> 16) + row;
                    int end = (lowerRightX >> 16) + row;
                    if(yMid >= 0 && yMid < height)
                    {
                        if(lowerRightX >= maxX)
                            end = row + width - 1;
                        if(lowerLeftX < 0)
                            offset = row;
                        while(offset <= end)
                            pixels[offset++] = color;
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    row += width;
                }
                return;
            }
        }
    }

    /**
     * Rasterises like drawTexturedTriangleBlend without blending: each pixel becomes the palette
     * colour of the 256-column index map entry.
     */
    public void drawTexturedTriangleOpaque(int vertexA[], int vertexB[], int vertexC[], int texture[], int palette[], int pixels[], int width, int height)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int stepUAC = 0;
        int stepVAC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
        {
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
            stepUAC = (vertexC[2] - vertexA[2]) / heightAC;
            stepVAC = (vertexC[3] - vertexA[3]) / heightAC;
        }
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        int splitU = heightAB * stepUAC + vertexA[2];
        int splitV = heightAB * stepVAC + vertexA[3];
        int spanWidth = splitX - vertexB[0] >> 16;
        if(spanWidth != 0)
        {
            // u and v are packed into one int: u in the upper half, v in the lower half
            int stepUV = ((splitU - vertexB[2]) / spanWidth & 0xffff00) << 8 | ((splitV - vertexB[3]) / spanWidth & 0xffff00) >> 8;
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            int uv = (vertexA[2] & 0xffff00) << 8 | (vertexA[3] & 0xffff00) >> 8;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                int uvStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                    uvStep = ((vertexB[2] - vertexA[2]) / heightAB & 0xffff00) << 8 | ((vertexB[3] - vertexA[3]) / heightAB & 0xffff00) >> 8;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = y * width;
                for(; y < yMid; y++)
                {
                    int offset = (leftX >> 16) + row;
                    int end = (rightX >> 16) + row;
                    int texPos = uv;
                    if(y >= 0 && y < height)
                    {
                        if(rightX >= maxX)
                            end = row + width - 1;
                        if(leftX < 0)
                        {
                            texPos += stepUV * (row - offset);
                            offset = row;
                        }
                        while(offset < end)
                        {
                            // Index u | v * 256 with both wrapped to 0..127.
                            pixels[offset++] = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                            texPos += stepUV;
                        }
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    uv += uvStep;
                    row += width;
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int uvStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                    lowerUv = (vertexB[2] & 0xffff00) << 8 | (vertexB[3] & 0xffff00) >> 8;
                    uvStep = ((vertexC[2] - vertexB[2]) / heightBC & 0xffff00) << 8 | ((vertexC[3] - vertexB[3]) / heightBC & 0xffff00) >> 8;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                    lowerUv = (splitU & 0xffff00) << 8 | (splitV & 0xffff00) >> 8;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = yMid * width;
                for(; yMid < yEnd; yMid++)
                {
                    int offset = (lowerLeftX >> 16) + row;
                    int end = (lowerRightX >> 16) + row;
                    int texPos = lowerUv;
                    if(yMid >= 0 && yMid < height)
                    {
                        if(lowerRightX >= maxX)
                            end = row + width - 1;
                        if(lowerLeftX < 0)
                        {
                            texPos += stepUV * (row - offset);
                            offset = row;
                        }
                        while(offset < end)
                        {
                            pixels[offset++] = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                            texPos += stepUV;
                        }
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    lowerUv += uvStep;
                    row += width;
                }
                return;
            }
        }
    }

    /**
     * Interpolates two coordinate pairs per vertex, slots 2 and 3 and slots 4 and 5, and writes
     * colorTable at texture's index | shadeMap's index << 8, so the second map picks the table
     * row.
     */
    public void drawDualTextureTriangle(int vertexA[], int vertexB[], int vertexC[], int texture[], int shadeMap[], int colorTable[], int pixels[], int width, int height)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int stepUAC = 0;
        int stepVAC = 0;
        int stepSAC = 0;
        int stepTAC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
        {
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
            stepUAC = (vertexC[2] - vertexA[2]) / heightAC;
            stepVAC = (vertexC[3] - vertexA[3]) / heightAC;
            stepSAC = (vertexC[4] - vertexA[4]) / heightAC;
            stepTAC = (vertexC[5] - vertexA[5]) / heightAC;
        }
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        int splitU = heightAB * stepUAC + vertexA[2];
        int splitV = heightAB * stepVAC + vertexA[3];
        int splitS = heightAB * stepSAC + vertexA[4];
        int splitT = heightAB * stepTAC + vertexA[5];
        int spanWidth = splitX - vertexB[0] >> 16;
        if(spanWidth != 0)
        {
            // both coordinate pairs are packed into one int each: first coordinate high, second low
            int stepUV = ((splitU - vertexB[2]) / spanWidth & 0xffff00) << 8 | ((splitV - vertexB[3]) / spanWidth & 0xffff00) >> 8;
            // Second pair's per-pixel step, packed the same way as the first.
            int stepST = ((splitS - vertexB[4]) / spanWidth & 0xffff00) << 8 | ((splitT - vertexB[5]) / spanWidth & 0xffff00) >> 8;
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            int uv = (vertexA[2] & 0xffff00) << 8 | (vertexA[3] & 0xffff00) >> 8;
            int st = (vertexA[4] & 0xffff00) << 8 | (vertexA[5] & 0xffff00) >> 8;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                int uvStep;
                int stStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                    uvStep = ((vertexB[2] - vertexA[2]) / heightAB & 0xffff00) << 8 | ((vertexB[3] - vertexA[3]) / heightAB & 0xffff00) >> 8;
                    stStep = ((vertexB[4] - vertexA[4]) / heightAB & 0xffff00) << 8 | ((vertexB[5] - vertexA[5]) / heightAB & 0xffff00) >> 8;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                    stStep = (stepSAC & 0xffff00) << 8 | (stepTAC & 0xffff00) >> 8;
                }
                int row = y * width;
                for(; y < yMid; y++)
                {
                    int offset = (leftX >> 16) + row;
                    int end = (rightX >> 16) + row;
                    int texPos = uv;
                    int shadePos = st;
                    if(y >= 0 && y < height)
                    {
                        if(rightX >= maxX)
                            end = row + width - 1;
                        if(leftX < 0)
                        {
                            // Both coordinate pairs are advanced by the pixels skipped at the left
                            // edge.
                            int skipped = row - offset;
                            texPos += stepUV * skipped;
                            shadePos += stepST * skipped;
                            offset = row;
                        }
                        while(offset < end)
                        {
                            // texel in the low byte, shade in the next byte of the table index
                            pixels[offset++] = colorTable[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]
                                    | shadeMap[shadePos >> 24 & 0x7f | shadePos & 0x7f00] << 8];
                            texPos += stepUV;
                            shadePos += stepST;
                        }
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    uv += uvStep;
                    st += stStep;
                    row += width;
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int lowerSt;
                int uvStep;
                int stStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                    lowerUv = (vertexB[2] & 0xffff00) << 8 | (vertexB[3] & 0xffff00) >> 8;
                    lowerSt = (vertexB[4] & 0xffff00) << 8 | (vertexB[5] & 0xffff00) >> 8;
                    uvStep = ((vertexC[2] - vertexB[2]) / heightBC & 0xffff00) << 8 | ((vertexC[3] - vertexB[3]) / heightBC & 0xffff00) >> 8;
                    stStep = ((vertexC[4] - vertexB[4]) / heightBC & 0xffff00) << 8 | ((vertexC[5] - vertexB[5]) / heightBC & 0xffff00) >> 8;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                    lowerUv = (splitU & 0xffff00) << 8 | (splitV & 0xffff00) >> 8;
                    lowerSt = (splitS & 0xffff00) << 8 | (splitT & 0xffff00) >> 8;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                    stStep = (stepSAC & 0xffff00) << 8 | (stepTAC & 0xffff00) >> 8;
                }
                int row = yMid * width;
                for(; yMid < yEnd; yMid++)
                {
                    int offset = (lowerLeftX >> 16) + row;
                    int end = (lowerRightX >> 16) + row;
                    int texPos = lowerUv;
                    int shadePos = lowerSt;
                    if(yMid >= 0 && yMid < height)
                    {
                        if(lowerRightX >= maxX)
                            end = row + width - 1;
                        if(lowerLeftX < 0)
                        {
                            int skipped = row - offset;
                            texPos += stepUV * skipped;
                            shadePos += stepST * skipped;
                            offset = row;
                        }
                        while(offset < end)
                        {
                            pixels[offset++] = colorTable[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]
                                    | shadeMap[shadePos >> 24 & 0x7f | shadePos & 0x7f00] << 8];
                            texPos += stepUV;
                            shadePos += stepST;
                        }
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    lowerUv += uvStep;
                    lowerSt += stStep;
                    row += width;
                }
                return;
            }
        }
    }

  public
  void drawTriangleTextured(int xyufv1[],
                             int xyufv2[],
                             int xyufv3[],
                             int offsetTable[],
                             int texture[],
                             int pixels[],
                             int pixelsWidth,
                             int pixelsHeight) {
    // Slot 4 of each vertex is a brightness, interpolated unpacked alongside the packed u and v.
    int dxAB = 0;
    int dxAC = 0;
    int dxBC = 0;
    int deltaU = 0;
    int deltaV = 0;
    int deltaF = 0;
    int tmp[];
    int tmpY;
    int y1 = xyufv1[1] >> 16;
    int y2 = xyufv2[1] >> 16;
    int y3 = xyufv3[1] >> 16;

    // sort the vertices by y
    if (y1 > y2) {
      tmp = xyufv1;
      xyufv1 = xyufv2;
      xyufv2 = tmp;
      tmpY = y1;
      y1 = y2;
      y2 = tmpY;
    }

    if (y1 > y3) {
      tmp = xyufv1;
      xyufv1 = xyufv3;
      xyufv3 = tmp;
      tmpY = y1;
      y1 = y3;
      y3 = tmpY;
    }

    if (y2 > y3) {
      tmp = xyufv2;
      xyufv2 = xyufv3;
      xyufv3 = tmp;
      tmpY = y2;
      y2 = y3;
      y3 = tmpY;
    }

    int dyAB = y2 - y1;
    int dyAC = y3 - y1;
    int dyBC = y3 - y2;

    if (dyAC != 0) {
      dxAC = (xyufv3[0] - xyufv1[0]) / dyAC;
      deltaU = (xyufv3[2] - xyufv1[2]) / dyAC;
      deltaV = (xyufv3[3] - xyufv1[3]) / dyAC;
      deltaF = (xyufv3[4] - xyufv1[4]) / dyAC;
    }
    if (dyAB != 0) {
      dxAB = (xyufv2[0] - xyufv1[0]) / dyAB;
    }
    if (dyBC != 0) {
      dxBC = (xyufv3[0] - xyufv2[0]) / dyBC;
    }

    // point on the long edge at the height of the middle vertex
    int dx = (dyAB * dxAC + xyufv1[0]);
    int t = (dyAB * deltaU + xyufv1[2]);
    int s = (dyAB * deltaV + xyufv1[3]);
    int l = (dyAB * deltaF + xyufv1[4]);

    // A zero-width middle span skips the triangle.
    int spanWidth = (dx - xyufv2[0]) >> 16;
    if (spanWidth != 0) {
      // u and v are packed into one int: u in the high half, v in the low half
      int tdx = ((((t - xyufv2[2]) / spanWidth) & 0xffff00) << 8) | (((s - xyufv2[3]) / spanWidth) & 0xffff00) >> 8;
      // Brightness step per pixel across a span.
      int ldx = (l - xyufv2[4]) / spanWidth;
      int dstWidth = pixelsWidth << 16;
      int y11 = y1;
      int y22 = y2;
      int y33 = y3;
      int x1 = xyufv1[0];
      int x2 = x1;
      int u1 = ((xyufv1[2] & 0xffff00) << 8) | ((xyufv1[3] & 0xffff00) >> 8);
      int l1 = xyufv1[4];

      if (dyAB != 0) {
        int dx1;
        int dx2;
        int du;
        int dl;
        if (dx >= xyufv2[0]) {
          dx1 = dxAB;
          dx2 = dxAC;
          du = (((((xyufv2[2] - xyufv1[2]) / dyAB) & 0xffff00) << 8) | ((((xyufv2[3] - xyufv1[3]) / dyAB) & 0xffff00) >> 8));
          dl = ((xyufv2[4] - xyufv1[4]) / dyAB);
        }
        else {
          dx1 = dxAC;
          dx2 = dxAB;
          du = ((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8);
          dl = deltaF;
        }

        int yAB = (y11 * pixelsWidth);
        for (; y11 < y22; y11++) {
          int xBC = (yAB + (x1 >> 16));
          int xC = (yAB + (x2 >> 16));
          int u12 = u1;
          int l12 = l1;
          if ( (y11 >= 0) && (y11 < pixelsHeight)) {
            if (x2 >= dstWidth) {
              xC = (yAB + pixelsWidth - 1);
            }
            if (x1 < 0) {
              int skip = (yAB - xBC);
              u12 += (tdx * skip);
              l12 += (ldx * skip);
              xBC = yAB;
            }
            while (xBC < xC) {
              // texture is a brightness table: index map value in the low byte, brightness bits 16
              // to 23 in the next byte.
              pixels[xBC++] = texture[offsetTable[(u12 >> 24) & 0x7f | (u12 & 0x7f00)] | (l12 >> 8) & 0xff00];
              u12 += tdx;
              l12 += ldx;
            }
          }
          x1 += dx1;
          x2 += dx2;
          u1 += du;
          l1 += dl;
          yAB += pixelsWidth;
        }
      }

      if (dyBC != 0) {
        int xL;
        int xR;
        int dxL;
        int dxR;
        int u2;
        int l2;
        int du2;
        int dl2;
        if (dx >= xyufv2[0]) {
          xL = xyufv2[0];
          xR = dx;
          dxL = dxBC;
          dxR = dxAC;
          u2 = (((xyufv2[2] & 0xffff00) << 8) | ((xyufv2[3] & 0xffff00) >> 8));
          l2 = xyufv2[4];
          du2 = ((((xyufv3[2] - xyufv2[2]) / dyBC) & 0xffff00) << 8) | ((((xyufv3[3] - xyufv2[3]) / dyBC) & 0xffff00) >> 8);
          dl2 = ((xyufv3[4] - xyufv2[4]) / dyBC);
        }
        else {
          xL = dx;
          xR = xyufv2[0];
          dxL = dxAC;
          dxR = dxBC;
          u2 = ((t & 0xffff00) << 8) | ((s & 0xffff00) >> 8);
          l2 = l;
          du2 = ((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8);
          dl2 = deltaF;
        }
        int yBC = (y22 * pixelsWidth);
        for (; y22 < y33; y22++) {
          int xBC2 = (yBC + (xL >> 16));
          int xC2 = (yBC + (xR >> 16));
          int uv = u2;
          int l3 = l2;
          if ( (y22 >= 0) && (y22 < pixelsHeight)) {
            if (xR >= dstWidth) {
              xC2 = (yBC + pixelsWidth - 1);
            }
            if (xL < 0) {
              int skip = (yBC - xBC2);
              uv += (tdx * skip);
              l3 += (ldx * skip);
              xBC2 = yBC;
            }
            while (xBC2 < xC2) {
              pixels[xBC2++] = texture[offsetTable[(uv >> 24) & 0x7f | (uv & 0x7f00)] | (l3 >> 8) & 0xff00];
              uv += tdx;
              l3 += ldx;
            }
          }
          xL += dxL;
          xR += dxR;
          u2 += du2;
          l2 += dl2;
          yBC += pixelsWidth;
        }
      }
    }
  }

  public
  void drawTriangleShaded(int xyufv1[],
                            int xyufv2[],
                            int xyufv3[],
                            int offsetTable[],
                            int texture[],
                            int texture2[],
                            int pixels[],
                            int pixelsWidth,
                            int pixelsHeight,
                            int minBrightness,
                            int textureType) {
    // Two coordinate pairs are interpolated, slots 2 and 3 for the colour texture and slots 4 and
    // 5 for the comparison map.
    int dxAB = 0;
    int dxAC = 0;
    int dxBC = 0;
    int deltaU = 0;
    int deltaV = 0;
    int deltaF = 0;
    int brightnessV = 0;
    int tmp[];
    int y1 = xyufv1[1] >> 16;
    int y2 = xyufv2[1] >> 16;
    int y3 = xyufv3[1] >> 16;
    // Object index that the comparison map must hold for the colour to stay at full brightness.
    int brightness = minBrightness >> 16;

    // sort the vertices by y
    if (y1 > y2) {
      tmp = xyufv1;
      xyufv1 = xyufv2;
      xyufv2 = tmp;
      int tmpy = y1;
      y1 = y2;
      y2 = tmpy;
    }
    if (y1 > y3) {
      tmp = xyufv1;
      xyufv1 = xyufv3;
      xyufv3 = tmp;
      int tmpy = y1;
      y1 = y3;
      y3 = tmpy;
    }
    if (y2 > y3) {
      tmp = xyufv2;
      xyufv2 = xyufv3;
      xyufv3 = tmp;
      int tmpy = y2;
      y2 = y3;
      y3 = tmpy;
    }

    int dyAB = y2 - y1;
    int dyAC = y3 - y1;
    int dyBC = y3 - y2;
    if (dyAC != 0) {
      dxAC =
          (xyufv3[0] - xyufv1[0]) / dyAC;
      deltaU =
          (xyufv3[2] - xyufv1[2]) / dyAC;
      deltaV =
          (xyufv3[3] - xyufv1[3]) / dyAC;

      deltaF =
          (xyufv3[4] - xyufv1[4]) / dyAC;

      brightnessV =
          (xyufv3[5] - xyufv1[5]) / dyAC;

    }
    if (dyAB != 0) {
      dxAB =
          (xyufv2[0] - xyufv1[0]) / dyAB;
    }
    if (dyBC != 0) {
      dxBC
          = (xyufv3[0] - xyufv2[0]) / dyBC;
    }

    // point on the long edge at the height of the middle vertex
    int dx = (dyAB * dxAC + xyufv1[0]);
    int t = (dyAB * deltaU + xyufv1[2]);
    int s = (dyAB * deltaV + xyufv1[3]);

    int l = (dyAB * deltaF + xyufv1[4]);

    int b = (dyAB * brightnessV + xyufv1[5]);

    int spanWidth = (dx - xyufv2[0]) >> 16;
    // Unlike the other rasterisers, returns as soon as the middle span has zero width.
    if (spanWidth == 0) {
      return;
    }

    // both coordinate pairs are packed into one int each: first in the high half, second in the low half
    int tdx = (((t - xyufv2[2]) / spanWidth & 0xffff00) << 8) | (((s - xyufv2[3]) / spanWidth & 0xffff00) >> 8);

    int ldx = (((l - xyufv2[4]) / spanWidth & 0xffff00) << 8) | (((b - xyufv2[5]) / spanWidth & 0xffff00) >> 8);

    int dstWidth = (pixelsWidth << 16);
    int y11 = y1;
    int y22 = y2;
    int y33 = y3;
    int x1 = xyufv1[0];
    int x2 = x1;
    int u1 = ((xyufv1[2] & 0xffff00) << 8) | ((xyufv1[3] & 0xffff00) >> 8);
    int l1 = ((xyufv1[4] & 0xffff00) << 8) | ((xyufv1[5] & 0xffff00) >> 8);

    if (dyAB != 0) {
      int dx1;
      int dx2;
      int du;
      int dl;
      if (dx >= xyufv2[0]) {
        dx1 = dxAB;
        dx2 = dxAC;
        du = (((((xyufv2[2] - xyufv1[2]) / dyAB) & 0xffff00) << 8)
              | ((((xyufv2[3] - xyufv1[3]) / dyAB) & 0xffff00) >> 8));
        dl = ((((xyufv2[4] - xyufv1[4]) / dyAB & 0xffff00) << 8)
              | (((xyufv2[5] - xyufv1[5]) / dyAB & 0xffff00) >> 8));
      }
      else {
        dx1 = dxAC;
        dx2 = dxAB;
        du = (((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8));
        dl = (((deltaF & 0xffff00) << 8) | ((brightnessV & 0xffff00) >> 8));
      }

      int yAB = (y11 * pixelsWidth);
      // textureType 0 reads the comparison map as 256 columns with 8-bit coordinates; the other
      // branch reads it as 128 columns with 7-bit coordinates.
      if (textureType == 0) {
        for (; y11 < y22; y11++) {
          int xBC = (yAB + (x1 >> 16));
          int xC = (yAB + (x2 >> 16));
          int u12 = u1;
          int l12 = l1;
          if ( (y11 >= 0) && (y11 < pixelsHeight)) {
            if (x2 >= dstWidth) {
              xC = (yAB + pixelsWidth - 1);
            }
            if (x1 < 0) {
              int skip = (yAB - xBC);
              u12 += (tdx * skip);
              l12 += (ldx * skip);
              xBC = yAB;
            }
            while (xBC < xC) {
              int shade = texture[(l12 >> 24) & 0xff | (l12 & 0xff00)] >> 16;
              int color = texture2[offsetTable[(u12 >> 24) & 0x7f | (u12 & 0x7f00)]];
              // A mismatch halves the colour, so 0x804020 becomes 0x402010.
              if (shade != brightness) {
                color = (color & 0xfefefe) >> 1;
              }
              pixels[xBC++] = color;
              u12 += tdx;
              l12 += ldx;
            }
          }
          x1 += dx1;
          x2 += dx2;
          u1 += du;
          l1 += dl;
          yAB += pixelsWidth;
        }
      }
      else {
        for (; y11 < y22; y11++) {
          int xBC = (yAB + (x1 >> 16));
          int xC = (yAB + (x2 >> 16));
          int u12 = u1;
          int l12 = l1;
          if ( (y11 >= 0) && (y11 < pixelsHeight)) {
            if (x2 >= dstWidth) {
              xC = (yAB + pixelsWidth - 1);
            }
            if (x1 < 0) {
              int skip = (yAB - xBC);
              u12 += (tdx * skip);
              l12 += (ldx * skip);
              xBC = yAB;
            }
            while (xBC < xC) {
              int shade = texture[(l12 >> 24) & 0x7f | ((l12 & 0x7f00) >> 1)] >> 16;
              int color = texture2[offsetTable[(u12 >> 24) & 0x7f | (u12 & 0x7f00)]];
              if (shade != brightness) {
                color = (color & 0xfefefe) >> 1;
              }
              pixels[xBC++] = color;
              u12 += tdx;
              l12 += ldx;
            }
          }
          x1 += dx1;
          x2 += dx2;
          u1 += du;
          l1 += dl;
          yAB += pixelsWidth;
        }
      }
    }

    if (dyBC != 0) {
      int xL;
      int xR;
      int dxL;
      int dxR;
      int u2;
      int l2;
      int du2;
      int dl2;
      if (dx >= xyufv2[0]) {
        xL = xyufv2[0];
        xR = dx;
        dxL = dxBC;
        dxR = dxAC;
        u2 = (((xyufv2[2] & 0xffff00) << 8) | ((xyufv2[3] & 0xffff00) >> 8));
        l2 = (((xyufv2[4] & 0xffff00) << 8)
              | ((xyufv2[5] & 0xffff00) >> 8));
        du2 =
            (((xyufv3[2] - xyufv2[2]) / dyBC & 0xffff00) << 8)
            | (((xyufv3[3] - xyufv2[3]) / dyBC & 0xffff00) >> 8);
        dl2 =
            (((xyufv3[4] - xyufv2[4]) / dyBC & 0xffff00) << 8)
            | (((xyufv3[5] - xyufv2[5]) / dyBC & 0xffff00) >> 8);
      }
      else {
        xL = dx;
        xR = xyufv2[0];
        dxL = dxAC;
        dxR = dxBC;
        u2 = (((t & 0xffff00) << 8) | ((s & 0xffff00) >> 8));
        l2 = (((l & 0xffff00) << 8) | ((b & 0xffff00) >> 8));
        du2 =
            (((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8));
        dl2 =
            ((deltaF & 0xffff00) << 8) | ((brightnessV & 0xffff00) >> 8);
      }
      int yBC = (y22 * pixelsWidth);
      if (textureType == 0) {
        for (; y22 < y33; y22++) {
          int xBC2 = (yBC + (xL >> 16));
          int xC2 = (yBC + (xR >> 16));
          int uv2 = u2;
          int l3 = l2;
          if ( (y22 >= 0) && (y22 < pixelsHeight)) {
            if (xR >= dstWidth) {
              xC2 = (yBC + pixelsWidth - 1);
            }
            if (xL < 0) {
              int skip = (yBC - xBC2);
              uv2 += (tdx * skip);
              l3 += (ldx * skip);
              xBC2 = yBC;
            }
            while (xBC2 < xC2) {
              int shade = texture[(l3 >> 24) & 0xff | (l3 & 0xff00)] >> 16;
              int color = texture2[offsetTable[(uv2 >> 24) & 0x7f | (uv2 & 0x7f00)]];
              if (shade != brightness) {
                color = (color & 0xfefefe) >> 1;
              }
              pixels[xBC2++] = color;
              uv2 += tdx;
              l3 += ldx;
            }
          }
          xL += dxL;
          xR += dxR;
          u2 += du2;
          l2 += dl2;
          yBC += pixelsWidth;
        }
        return;
      }
      for (; y22 < y33; y22++) {
        int xBC2 = (yBC + (xL >> 16));
        int xC2 = (yBC + (xR >> 16));
        int uv2 = u2;
        int l3 = l2;
        if ( (y22 >= 0) && (y22 < pixelsHeight)) {
          if (xR >= dstWidth) {
            xC2 = (yBC + pixelsWidth - 1);
          }
          if (xL < 0) {
            int skip = (yBC - xBC2);
            uv2 += (tdx * skip);
            l3 += (ldx * skip);
            xBC2 = yBC;
          }
          while (xBC2 < xC2) {
            int shade = texture[(l3 >> 24) & 0x7f | ((l3 & 0x7f00) >> 1)] >> 16;
            int color = texture2[offsetTable[(uv2 >> 24) & 0x7f | (uv2 & 0x7f00)]];
            if (shade != brightness) {
              color = (color & 0xfefefe) >> 1;
            }
            pixels[xBC2++] = color;
            uv2 += tdx;
            l3 += ldx;
          }
        }
        xL += dxL;
        xR += dxR;
        u2 += du2;
        l2 += dl2;
        yBC += pixelsWidth;
      }
    }
  }

  public final
  void update(Graphics g) {
    // Overridden so painting does not clear the applet first; paintFrame draws the whole back
    // buffer.
    if (offscreenImage != null) {
      paintFrame(g);
    }
  }

  public
  void drawScrollingText2(Graphics g) {
    g.setFont(font);
    // The block moves up by frameRate per call. Once it has passed appletHeight plus the whole text
    // height, it restarts one line below.
    scrollY += frameRate;
    // The block restarts one line below the bottom once its last line has scrolled past the top.
    if (scrollY > (appletHeight + lines.length * lineHeight)) {
      scrollY = -lineHeight;
    }
    if (centered) {
      for (int l = 0; l < lines.length; l++) {
        String s = lines[l];
        int x = yOffsetLines[l];
        // Line l sits l * lineHeight below the first, which is at appletHeight - scrollY.
        int y = (appletHeight - scrollY + l * lineHeight);
        g.setColor(shadowColor);
        g.drawString(s, x + 1, y + 1);
        g.setColor(textColor);
        g.drawString(s, x, y);
      }

    }
    else {
      g.setColor(textColor);
      for (int l = 0; l < lines.length; l++) {
        g.drawString(lines[l], yOffsetLines[l], (appletHeight - scrollY + l * lineHeight));
      }
    }
  }

  public synchronized
  void waitForFrame() {
    // Flushes pending drawing, then sleeps out the rest of 10 ms since the last frame, at least 1
    // ms.
    Thread.yield();
    toolkit.sync();
    {
      long elapsed = System.currentTimeMillis() - startTime;
      long target = 10L - elapsed;
      if (target > 0) {
        try {
          Thread.sleep(target);
        }
        catch (InterruptedException ex2) {
        }
      }
      else {
        try {
          Thread.sleep(1);
        }
        catch (InterruptedException ex3) {
        }
      }
    }
    // reset time
    startTime = System.currentTimeMillis();
    // The frame clock restarts before this sleep, so frameDelay counts toward the next frame's 10
    // ms and shortens its wait.
    try {
      Thread.sleep(frameDelay);
    }
    catch (InterruptedException ex) {

    }
  }

  public
  void drawFadingMessage(Graphics g) {
    // select a message!
    String text = lines[messageIndex];
    {
      // Draws the current message in the font at charPosition, centred horizontally.
      g.setFont(fonts[charPosition]);
      FontMetrics fm = g.getFontMetrics(fonts[charPosition]);
      int fx = (int) ( (centerX - (fm.stringWidth(text) / 2.0f)));
      // A quarter of the font height below the centre puts the text near the vertical middle.
      int fy = (int) ( (centerY + (fm.getHeight() / 4.0f)));
      if (centered) {
        g.setColor(shadowColor);
        g.drawString(text, fx + 1, fy + 1);
      }
      g.setColor(textColor);
      g.drawString(text, fx, fy);
      if (displayMode == 3) { // shrink

        // Shrinking restarts at the largest size once the index reaches 1 or less, moving to the
        // next message.
        charPosition -= frameRate;
        if (charPosition <= 1) {
          charPosition = cycleLength - 1;
          messageIndex++;
          if (messageIndex >= lines.length) {
            messageIndex = 0;
          }
        }

      }
      else { // grow

        charPosition += frameRate;
        if (charPosition >= cycleLength) {
          charPosition = 0;
          messageIndex++;
          if (messageIndex >= lines.length) {
            messageIndex = 0;
          }
        }
      }
    }
  }

  /**
   * Decodes a string that was XORed with a repeating five-value key.
   *
   * @param string String
   * @return String
   */
  private static
  String xorDecode(String string) {
    char[] inPlaceArray = string.toCharArray();
    int end = inPlaceArray.length;
    int i = 0;
    do {
      int mask;
      // Position i uses the i mod 5 value; XOR is its own inverse, so the same routine also
      // encodes.
      switch (i % 5) {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 21;
          break;
        case 2:
          mask = 91;
          break;
        case 3:
          mask = 54;
          break;
        default:
          mask = 56;
          break;
      }
      inPlaceArray[i] ^= mask;
      i++;
    }
    while (end != i);
    return new String(inPlaceArray);
  }
}
