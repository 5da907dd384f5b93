/*
 * Draws a spinning, texture-mapped cube in software into an int pixel buffer and shows it in an
 * applet, with optional per-vertex lighting, mouse steering and a scrolling text line. init reads
 * the page parameters, sizes the buffers from the applet size divided by res, builds the sine,
 * tint and shade tables, and picks either an animated MemoryImageSource or the anfy producer over
 * the same pixels array. run loads the six textures once, then loops: clear, frame() (rotate,
 * project, cull, scan-fill the faces), push the pixels, scale into offImage, draw the text, blit
 * and sleep. The faceEdges and litEdges scanline tables are shared by the edge interpolators and
 * the face fillers, so a face's interpolation calls must run before its fill.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class TmapCube extends Applet implements Runnable,ImageObserver
{
/**
 * Image producer used only when the MemoryImageSource cannot be animated; it is built over the
 * same pixels array.
 */
anfy producer;
/**
 * Wraps pixels directly, so writing into pixels and then calling newPixels refreshes frameImage.
 */
MemoryImageSource imageSource;
boolean animated = false;
Toolkit toolkit;
/**
 * Extra milliseconds that syncFrame sleeps after each frame, read from MinSYNC with a default of
 * 10.
 */
int minSync;
/**
 * Time at the end of the previous syncFrame, used to pace frames to at least 10 ms apart.
 */
long lastFrameTime;
Thread thread;
/**
 * Notice window shown on a click when registered is false; it is created hidden in init.
 */
Lware warnFrame;
/**
 * Counts frames up to memDelay, then is reset after a forced garbage collection.
 */
int frameCount;
/**
 * Frames between explicit System.gc calls; a value of 0 is never reached because the count starts
 * at 1.
 */
int memDelay;
/**
 * Thread priorities for drawing and for image loading, each clamped to 1..10 in init.
 */
int priority,loadPriority;

/**
 * Background copied over pixels at the start of every frame, only when clearback is YES; a
 * backimage of the exact cell size can overwrite it.
 */
int[] clearPixels;
/**
 * Size of the render buffer in cells: the applet size divided by res, so each cell is scaled up to
 * res by res screen pixels.
 */
int cellWidth,cellHeight,res;
boolean lightSourced;
int[] spareBuffer;
/**
 * The frame buffer, cellWidth by cellHeight, row-major, in 0xAARRGGBB form.
 */
int[] pixels;
int[] tex1,tex2,tex3,tex4,tex5,tex6;
/**
 * Shared scratch fields: i is a loop counter in init and spareInt holds a row start in
 * expandTexture.
 */
int i,spareInt;
/**
 * Per-channel copies of the six textures, filled in run only when lighting is on; the int textures
 * are then released.
 */
short[] tex1R,tex1G,tex1B,tex2R,tex2G,tex2B,tex3R,tex3G,tex3B,tex4R,tex4G,tex4B,tex5R,tex5G,tex5B,
	tex6R,tex6G,tex6B;
/**
 * Lookup tables indexed by a colour channel (0..255) plus a shade value (158..501), giving indices
 * 158..756; each entry is already shifted into its channel position so the three lookups can be
 * ORed together.
 */
int[] tintR,tintG,tintB,shade;
int[] faceLight;
/**
 * Unit face normals, unit vertex normals and vertex normals rotated for the current frame, three
 * doubles per entry.
 */
double[] faceNormals,vertNormals,rotVerts;
/**
 * Same layout as faceEdges, but the u and v slots hold light-map coordinates from the rotated
 * vertex normals.
 */
int[] litEdges;
/**
 * One full turn is 1024 angle units, so a quarter turn, used to read cosines, is 256.
 */
static final int TABLE_SIZE = 1024;
static final float TABLE_SIZE_F = 1024.0F;
static final int VERTEX_COUNT = 8;
static final int FACE_COUNT = 6;
/**
 * Textures are 256 by 256, so a texel index is row * 256 + column.
 */
static final int TEX_SIZE = 256;
boolean interactive;
long lastMouseTime;
boolean mouseActive;
/**
 * viewDist is the z offset added to every rotated vertex; baseDist comes from the baseDistance
 * table and viewDist adds 256 to it.
 */
int baseDist,viewDist;
int index;
/**
 * Rotation angles in table units, always masked into 0..1023 after a change.
 */
int angleX,angleY,angleZ;
/**
 * Angle units added per frame while the mouse is idle, from rotx, roty and rotz.
 */
int speedX,speedY,speedZ;
/**
 * Rotation matrix of the current frame, rebuilt by each projection pass from the three angles.
 */
float r00,r01,r02,r10,r11,r12,r20,r21,r22;
int halfH,halfW;
/**
 * Offset of the right-hand edge table inside faceEdges and litEdges; the left table occupies the
 * first cellHeight*3 entries.
 */
int edgeStart;
int cellCount;
/**
 * Background colour parts from the backr, backg and backb parameters and the packed opaque pixel
 * built from them.
 */
int backRed,backGreen,backBlue,backColor;
boolean clearBack;
String image1Url,image2Url,image3Url,image4Url,image5Url,image6Url;
int drawW,drawH;
float[] sinTable;
/**
 * For each vertex, screen x, screen y and integer depth, at offsets vertex*3 so faceIndices
 * entries index it directly.
 */
int[] projected;
/**
 * Holds the faceIndices offsets (0, 4, ... 20) of the faces that pass the back-face test;
 * faceCount says how many are valid.
 */
int[] visibleFaces;
/**
 * Two tables of three ints per scanline (x, u, v): rows for the left edges at y*3, rows for the
 * right edges at edgeStart + y*3.
 */
int[] faceEdges;
/**
 * False until run has loaded and prepared all textures; paint shows loading progress while it is
 * false.
 */
boolean ready = false;
/**
 * Number of textures loaded so far, which selects the image paint shows during loading.
 */
int loadStep;
private Image frameImage,img1,img2,img3,img4,img5,img6;
private Graphics spareGraphics;

String param,resParam,rotXParam,rotYParam,rotZParam,backRParam,backGParam,backBParam,clearBackParam,
	memDelayParam,priorityParam,loadPriorityParam,statusCheck;

/**
 * Off-screen image the size of the scaled picture plus a strip below it that drawText uses as
 * scratch space.
 */
private Image offImage;
private Graphics offGraphics;

/**
 * The credits parameter must equal this text exactly, or init never returns.
 */
final String creditsText = new String("Applet by Alex Sample (www.sample-applets.example/java.html)");
/**
 * Set when the page is loaded from an empty host or when a regcode matches the host; it decides
 * what a mouse click does.
 */
boolean registered = false;
URL regUrl;
boolean regNewFrame = false;

MediaTracker tracker;
int faceCount;

/**
 * The eight corners of a cube with side 128 centred on the origin, three floats each.
 */
final float[] cubeVerts = {
	-64.0F, -64.0F, -64.0F,
	64.0F, -64.0F, -64.0F,
	64.0F, 64.0F, -64.0F,
	-64.0F, 64.0F, -64.0F,
	-64.0F, -64.0F, 64.0F,
	64.0F, -64.0F, 64.0F,
	64.0F, 64.0F, 64.0F,
	-64.0F, 64.0F, 64.0F
	};

// four vertex offsets (vertex * 3) per face
final int[] faceIndices = {
	9,	6,	3,	0,
 	12,	15,	18,	21,
 	3,	6,	18,	15,
 	12,	21,	9,	0,
 	0,	3,	15,	12,
 	9,	21,	18,	6};

/**
 * Pointer position at the previous mouseMove, used to turn pixel motion into angle changes.
 */
int lastMouseX, lastMouseY;
int appletW, appletH;
/**
 * Text position, baseline offset and the metrics measured by measureText.
 */
int textX, textOffset, textW, textH, textDescent;
String scrollText;
int textSpeed;
boolean hasText, textShadow;
Color textColor, shadowColor;
Font textFont;
/**
 * Amplitude, speed, step per column in degrees and current start index of the text wave.
 */
int sineAmp, sineSpeed, sineAngle = 1, sineOffset;
int[] sineTable;
private int jumpAmp;
/**
 * Baseline for this frame, plus the phase and step of the bouncing motion.
 */
int textY, jumpPhase, jumpSpeed;

String statusMsg;

/**
 * Returning true tells AWT that this observer still wants image updates.
 */
public
boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
	return true;
	}

public
String getAppletInfo()
	{
	return "Anfy Tmap Cube by Alex Sample\nGo to http://www.sample-applets.example/java.html\nfor my latest applets.\n";
	}

/**
 * Loops forever setting the status line, so any caller, here init, never returns.
 */
private final
void warnForever()
	{
	while (true) showStatus("Don't remove www.sample-applets.example credits line in HTML!");
	}

/**
 * Subtracts x2 from character c and wraps it back into base2..top2; for c = '1', x2 = 3 over
 * '0'..'9', c2 is two below '0', so the result is '9' - (2 - 1) = '8'.
 */
byte rotateChar( int c, int x2, int base2, int top2 )
	{
	int c2=c-x2;
	if (c2>=base2)
		return (byte)c2;
	else
		return (byte)(top2-(base2-c2-1));
	}

/**
 * Reads every page parameter, checks the credits and registration, and allocates all buffers and
 * tables sized from the applet size, so it must finish before start runs the drawing thread.
 */
public
void init()
	{
	ready = false;
	// addNotify creates the peer before it is needed, since createImage and getGraphics later in
	// this method depend on one.
	setLayout(null); addNotify(); toolkit = getToolkit();

	/***************************/

	statusMsg = getParameter("statusmsg");
	
	/***************************/

	param = null;

	// A missing or differing credits parameter leads to warnForever, which blocks init for good.
	param = getParameter("credits");
	if (param != null)
		{
	if (param.equals(creditsText))
		{
	param = null;
	// A document with an empty host counts as registered without any code.
	String codeBase = getDocumentBase().getHost(); if (codeBase.length()==0) registered = true;
		else
			{
	// A regcode is only examined when present, not NO, and longer than 10 characters.
	param = null; param = getParameter("regcode"); if ((param != null) && (param.equals("NO")==false) && (param.length()>10))
		{
	// split regcode on '+' into separate codes
	int txSt[] = null, cParm = 1; try {
	// The number of codes is one more than the number of '+' signs.
	for (int check=0; check<param.length(); check++)
		if (param.charAt(check)=='+') cParm++; }
			catch (StringIndexOutOfBoundsException e) {}
	// txSt receives the end index of each code: the position of each '+', then the string length
	// for the last one.
	txSt = new int[cParm];
	if (cParm == 1)
		txSt[0] = param.length();
			else
			{
	int check=0;
	try {
	for (int plus=0;plus<param.length();plus++) 
		if (param.charAt(plus)=='+') txSt[check++]=plus;
		}
	catch (StringIndexOutOfBoundsException e) {}
	txSt[check]=param.length();
			}

	// Cuts out each code; for "abc+defg" the ends are 3 and 8, giving "abc" and "defg", since g
	// skips past each '+'.
	String txt[] = new String[cParm];
	for (int g=0,t=0; t<cParm; t++)
		{ try { txt[t]=param.substring(g,txSt[t]); } catch (StringIndexOutOfBoundsException e) {}; g=txSt[t]+1; }
	for (int scanner=0; scanner<cParm; scanner++)
		{
	// each code is an encoded host name followed by an 8 digit checksum
	byte host2[] = new byte[txt[scanner].length()-8];
	byte host3[] = new byte[8];
	txt[scanner].getBytes(0,(txt[scanner].length()-8),host2,0);
	txt[scanner].getBytes((txt[scanner].length()-8),txt[scanner].length(),host3,0);

	// The shift starts at length mod 7, grows by length mod 3 for each character and drops back to
	// 1 once it exceeds 7.
	int rot1 = host2.length % 7;
	int rot2 = host2.length % 3;
	for (int s=0; s<host2.length; s++)
		{
		int c=host2[s];
		if (c >= (int)'0' && c <= (int)'9')
			host2[s] = rotateChar(c,rot1,(int)'0',(int)'9');
				else if (c >= (int)'A' && c <= (int)'Z')
					host2[s] = rotateChar(c,rot1,(int)'A',(int)'Z');
						else if (c >= (int)'a' && c <= (int)'z')
							host2[s] = rotateChar(c,rot1,(int)'a',(int)'z');
								else if (c == (int)'-')
									host2[s] = (int)'.';
										else if (c == (int)'.')
											host2[s] = (int)'-';
		// Only digits and letters are shifted within their own range; '-' and '.' swap, other
		// bytes stay as they are.
		rot1 += rot2;
		if (rot1 > 7) rot1 = 1;
		}

	int somma1=0,somma2=0,l;
	// The first four checksum bytes are reduced by 52 and the last four by 55 before the
	// comparison.
	for (l=0; l<4; l++) host3[l] = (byte)(host3[l] - 52);
	for (l=4; l<8; l++) host3[l] = (byte)(host3[l] - 55);
	// somma1 sums the decoded bytes at even positions and somma2 those at odd positions.
	for (l=0; l<host2.length; l+=2) somma1+=host2[l];
	for (l=1; l<host2.length; l+=2) somma2+=host2[l];

	// Each sum is padded with leading zeros to four digits, e.g. 987 becomes "0987", and the two
	// form the eight-byte expected checksum.
	String somma1Str = String.valueOf(somma1);
	String somma2Str = String.valueOf(somma2);
	while (somma1Str.length()<4) somma1Str = new StringBuffer("0").append(somma1Str).toString();
	while (somma2Str.length()<4) somma2Str = new StringBuffer("0").append(somma2Str).toString();
	byte sumTest[] = new byte[8];
	somma1Str.getBytes(0,4,sumTest,0);
	somma2Str.getBytes(0,4,sumTest,4);
	// A code counts only if its checksum matches and the decoded host equals the document's host,
	// ignoring case.
	if ((new String(sumTest,0).equals(new String(host3,0))) && (codeBase.equalsIgnoreCase((new String(host2,0)))))
		{
	registered = true;
	param = getParameter("reglink");
	if ((param != null) && (param.equalsIgnoreCase("NO")==false))
		{
	// reglink is resolved against the document base; a malformed value leaves regUrl null, so
	// clicks open nothing.
	try { regUrl = new URL(getDocumentBase(), param); } catch (MalformedURLException e) { regUrl = null; }
		}
	
	param = getParameter("regnewframe");
	if (param.equalsIgnoreCase("YES")) regNewFrame = true;
		}
		}
		}
			}
		}
	else warnForever();
	}
	else warnForever();

	/***************************/

	statusCheck = getParameter("MinSYNC");
	// MinSYNC defaults to 10 ms; a non-numeric value makes the Integer constructor throw
	// NumberFormatException.
	if (statusCheck==null) statusCheck = "10";
	minSync = new Integer(statusCheck).intValue();

	image1Url = getParameter("image1");
	image2Url = getParameter("image2");
	image3Url = getParameter("image3");
	image4Url = getParameter("image4");
	image5Url = getParameter("image5");
	image6Url = getParameter("image6");

	/***************************/

	param = getParameter("interactive");
	// interactive and lightsourced have no default here, so the page must supply them.
	if (param.equalsIgnoreCase("YES"))
		interactive = true;
	else
		interactive = false;

	param = null; param = getParameter("lightsourced");
	if (param.equalsIgnoreCase("YES"))
		lightSourced = true;
	else
		lightSourced = false;

	/*** RESOLUTION ***/

	resParam = getParameter("res");
	if (resParam == null) resParam = "1";

	/*** BACKGROUND ***/
	
	rotXParam = getParameter("rotx");
	if (rotXParam == null) rotXParam = "4";
	rotYParam = getParameter("roty");
	if (rotYParam == null) rotYParam = "6";
	rotZParam = getParameter("rotz");
	if (rotZParam == null) rotZParam = "8";
	
	backRParam = getParameter("backr");
	if (backRParam == null) backRParam = "64";
	backGParam = getParameter("backg");
	if (backGParam == null) backGParam = "96";
	backBParam = getParameter("backb");
	if (backBParam == null) backBParam = "160";
	
	clearBackParam = getParameter("clearback");
	if ((clearBackParam != null) && clearBackParam.equalsIgnoreCase("YES"))
		clearBack = true;
	else
		clearBack = false;

	/*** SYSTEM CONTROLS ***/

	// memdelay: frames between explicit garbage collections
	// priority: drawing thread priority, priorityL: image loading priority (1-10)
	memDelayParam = getParameter("memdelay");
	priorityParam = getParameter("priority");
	loadPriorityParam = getParameter("priorityL");
	if (memDelayParam == null) memDelayParam = "0";
	if (priorityParam == null) priorityParam = String.valueOf(Thread.NORM_PRIORITY);
	if (loadPriorityParam == null) loadPriorityParam = String.valueOf(Thread.NORM_PRIORITY);

	memDelay = new Integer(memDelayParam).intValue();
	priority = new Integer(priorityParam).intValue();
	loadPriority = new Integer(loadPriorityParam).intValue();

	// Negative memdelay is treated as 0, which disables the periodic collection.
	if (memDelay < 0)
		memDelay = 0;

	// Thread priorities outside 1..10 would be rejected by setPriority, so both are clamped.
	if (priority > 10)
		priority = 10;
	else if (priority < 1)
		priority = 1;

	if (loadPriority > 10)
		loadPriority = 10;
	else if (loadPriority < 1)
		loadPriority = 1;

	res = new Integer(resParam).intValue(); 

	speedX = new Integer(rotXParam).intValue();
	speedY = new Integer(rotYParam).intValue();
	speedZ = new Integer(rotZParam).intValue();

	backRed = new Integer(backRParam).intValue();
	backGreen = new Integer(backGParam).intValue();
	backBlue = new Integer(backBParam).intValue();
	// With the defaults 64, 96 and 160 this packs to 0xff4060a0.
	backColor = 0xff000000 | (backRed << 16) | (backGreen << 8) | backBlue;

	// res is clamped to 1..8 cells per side.
	if (res > 8)
		res = 8;
	else if (res < 1)
		res = 1;
	
	// For a 300x200 applet and res 2 the buffer is 150x100 and drawW is 300; a width of 301 would
	// also give 150, leaving the last column uncovered.
	cellWidth = (size().width) / res;
	cellHeight = (size().height) / res;
	drawW = cellWidth * res;
	drawH = cellHeight * res;

	/*************************/

	halfH = cellHeight / 2;
	halfW = cellWidth / 2;

	// left edge table first, right edge table starts here
	edgeStart = cellHeight * 3;
	cellCount = cellWidth*cellHeight; 
	// baseDistance reads cellHeight, which must be set above.
	baseDist = baseDistance();
	viewDist = baseDist + 256;

	spareBuffer = new int[cellCount];
	pixels = new int[cellCount];
	for(i=0; i<cellCount; i++) pixels[i] = backColor;

	tex1 = new int[TEX_SIZE*TEX_SIZE];
	tex2 = new int[TEX_SIZE*TEX_SIZE];
	tex3 = new int[TEX_SIZE*TEX_SIZE];
	tex4 = new int[TEX_SIZE*TEX_SIZE];
	tex5 = new int[TEX_SIZE*TEX_SIZE];
	tex6 = new int[TEX_SIZE*TEX_SIZE];

	// 1024 entries plus a copy of the first quarter, so sinTable[256 + angle] gives the cosine for
	// any angle in 0..1023 without wrapping.
	sinTable = new float[TABLE_SIZE+TABLE_SIZE/4];
	projected = new int[VERTEX_COUNT*3];
	visibleFaces = new int[FACE_COUNT];
	faceEdges = new int[cellHeight*FACE_COUNT];

	for (i=0;i<TABLE_SIZE;i++)
		sinTable[i]=(float) Math.sin((double) i * 2.0 * Math.PI / TABLE_SIZE_F);
	// extra quarter period so cosine can be read at index + 256
	for(i=0;i<TABLE_SIZE/4;i++)
		sinTable[i+TABLE_SIZE]=sinTable[i];

	// Lighting tables and normals exist only when lightsourced is YES; the lit drawing path relies
	// on all of them.
	if (lightSourced)
		{
		tintR = new int[TABLE_SIZE+TABLE_SIZE/4];
		tintG = new int[TABLE_SIZE+TABLE_SIZE/4];
		tintB = new int[TABLE_SIZE+TABLE_SIZE/4];

		// black below the lit range
		for (i=0;i<256;i++)
			{
			tintR[i]=0;
			tintG[i]=0;
			tintB[i]=0;
			}

		// black to full intensity
		for (i=256;i<512;i++)
			{
			tintR[i]=(i-256)<<16;
			tintG[i]=(i-256)<<8;
			tintB[i]=(i-256);
			}

		// saturated above
		for (i=512;i<TABLE_SIZE+TABLE_SIZE/4;i++)
			{
			tintR[i]=0xff<<16;
			tintG[i]=0xff<<8;
			tintB[i]=0xff;
			}

		faceNormals = new double[FACE_COUNT*3];	
		vertNormals = new double[VERTEX_COUNT*3];	
		rotVerts = new double[VERTEX_COUNT*3];	
		faceLight = new int[FACE_COUNT];
		litEdges = new int[cellHeight*FACE_COUNT];
		shade = new int[TEX_SIZE*TEX_SIZE];

		// alpha steps down the rows and beta along the columns, both starting at -pi/8 and
		// advancing 2*pi/256 per step.
		double alpha = -Math.PI/8,beta,linear;

		for (int i=0; i<TEX_SIZE; i++)
			{
			beta = -Math.PI/8;
			linear = Math.sin(alpha)*220;
			for (int j=0; j<TEX_SIZE; j++)
				{
				// The shade is 220*(sin alpha + sin beta) clamped to 158..501; at row 0, column 0
				// it is about 2*220*(-0.383) = -168, clamped to 158, while at alpha = beta = pi/2
				// it reaches 440.
				int l=(int)((Math.sin(beta)*220)+linear);
				// Adding a shade to a channel value of 0..255 keeps the tint index in 158..756; a
				// shade of 256 leaves a colour unchanged, lower values darken and higher values
				// brighten.
				if (l > 501) l = 501; if (l < 158) l = 158;
				shade[i*TEX_SIZE+j] = l;
				beta += ( 2 * Math.PI ) / TEX_SIZE;
				}
			alpha += ( 2 * Math.PI ) / TEX_SIZE;
			}
		// Must follow the allocation of faceNormals and vertNormals just above.
		computeNormals();
		}

	// The clear buffer starts as the plain background colour; loadImages may replace it with a
	// background image.
	if (clearBack)
		{
		clearPixels = new int[cellCount];
		for(i=0; i<cellCount; i++) clearPixels[i] = backColor;
		}
		// 32-bit direct colour with red, green and blue masks; the alpha byte of each pixel is not
		// part of this model.
		imageSource = new MemoryImageSource(cellWidth,cellHeight,new DirectColorModel(32,0x00ff0000,0x0000ff00,0x000000ff),pixels,0,cellWidth);

		// on Java 1.1 and later the image source can be animated
		String jVer;
		// Reading a system property can be refused by the security manager, in which case the
		// version is treated as unknown.
		try {
			jVer = System.getProperty("java.version");
		} catch (SecurityException e)   {
			jVer = "unk";
		}

		// Any version not starting with 1.0 tries animation; NoSuchMethodError means the runtime
		// lacks setAnimated, and the producer fallback is used.
		if (jVer.startsWith("1.0") != true)
			{
			try {
			imageSource.setAnimated(true);
			imageSource.setFullBufferUpdates(true);
			frameImage = createImage(imageSource);
			imageSource.newPixels();
			animated = true;
			}
		catch (NoSuchMethodError e)
			{ animated = false; }
			}

		// Fallback path: frameImage is refreshed by calling startProduction on the producer each
		// frame instead of newPixels.
		if (animated == false)
			{
			imageSource = null;
			producer = new anfy(cellWidth,cellHeight,new
				DirectColorModel(32,0x00ff0000,0x0000ff00,0x000000ff),pixels,0,cellWidth);
			frameImage = createImage(producer);
			}

	initText();

	/*************************************************/

	try {
		// initText has already set textH and textDescent, so the strip below the picture is tall
		// enough for one text line; without text it is one row.
		offImage = createImage(drawW,drawH+textH+textDescent+1);
		offGraphics = offImage.getGraphics();
		}
	catch (Exception e)
		{
		offImage = null; showStatus("Error creating offimage!");
		}

	// The notice frame is only needed when a click has to show it.
	if (registered == false)
		{
		Label labelx = new Label("Anfy TmapCube applet by Alex Sample 1996/98.");
		warnFrame = new Lware(getAppletContext(),labelx);
		warnFrame.setTitle("Tmap Cube Applet by Alex Sample");
		warnFrame.hide();
		}
	}

/**
 * Starts one drawing thread; a second call while it exists does nothing.
 */
public void start()
	{
	if(thread == null)
		{
		thread = new Thread(this);
		thread.start();
		}
	}

/**
 * Clearing thread ends the while loop in run.
 */
public void stop()
	{
	if(thread != null && thread.isAlive())
		thread.stop();
	thread = null;
	}

/**
 * Loads and prepares the textures on the first run only, then renders frames until stop clears
 * thread.
 */
public void run()
	{
	/******** LOAD IMAGES ********/

	Thread.currentThread().setPriority(loadPriority);

	// ready stays true after a successful load, so restarting the applet goes straight to drawing.
	if (ready == false)
		{
		ready = loadImages();
		if (ready == false)
			{ showStatus("Error loading images! "); stop(); return; }

		if (lightSourced)
			{
			// split the textures into separate channels for the lighting pass
			tex1R = new short[TEX_SIZE*TEX_SIZE];
			tex1G = new short[TEX_SIZE*TEX_SIZE];
			tex1B = new short[TEX_SIZE*TEX_SIZE];
			// Splits each texel into 0..255 channel values so drawLitFace can add a shade to each
			// channel and look it up in the tint tables.
			for (index=0; index<TEX_SIZE*TEX_SIZE; index++)
				{
				tex1R[index]=(short) ((tex1[index]>>16)&0xff);
				tex1G[index]=(short) ((tex1[index]>>8)&0xff);
				tex1B[index]=(short) (tex1[index]&0xff);
				}
			// The int texture is released once split; drawFaces is not used while lighting is on.
			tex1 = null;
			tex2R = new short[TEX_SIZE*TEX_SIZE];
			tex2G = new short[TEX_SIZE*TEX_SIZE];
			tex2B = new short[TEX_SIZE*TEX_SIZE];
			for (index=0; index<TEX_SIZE*TEX_SIZE; index++)
				{
				tex2R[index]=(short) ((tex2[index]>>16)&0xff);
				tex2G[index]=(short) ((tex2[index]>>8)&0xff);
				tex2B[index]=(short) (tex2[index]&0xff);
				}
			tex2 = null;
			tex3R = new short[TEX_SIZE*TEX_SIZE];
			tex3G = new short[TEX_SIZE*TEX_SIZE];
			tex3B = new short[TEX_SIZE*TEX_SIZE];
			for (index=0; index<TEX_SIZE*TEX_SIZE; index++)
				{
				tex3R[index]=(short) ((tex3[index]>>16)&0xff);
				tex3G[index]=(short) ((tex3[index]>>8)&0xff);
				tex3B[index]=(short) (tex3[index]&0xff);
				}
			tex3 = null;
			tex4R = new short[TEX_SIZE*TEX_SIZE];
			tex4G = new short[TEX_SIZE*TEX_SIZE];
			tex4B = new short[TEX_SIZE*TEX_SIZE];
			for (index=0; index<TEX_SIZE*TEX_SIZE; index++)
				{
				tex4R[index]=(short) ((tex4[index]>>16)&0xff);
				tex4G[index]=(short) ((tex4[index]>>8)&0xff);
				tex4B[index]=(short) (tex4[index]&0xff);
				}
			tex4 = null;
			tex5R = new short[TEX_SIZE*TEX_SIZE];
			tex5G = new short[TEX_SIZE*TEX_SIZE];
			tex5B = new short[TEX_SIZE*TEX_SIZE];
			for (index=0; index<TEX_SIZE*TEX_SIZE; index++)
				{
				tex5R[index]=(short) ((tex5[index]>>16)&0xff);
				tex5G[index]=(short) ((tex5[index]>>8)&0xff);
				tex5B[index]=(short) (tex5[index]&0xff);
				}
			tex5 = null;
			tex6R = new short[TEX_SIZE*TEX_SIZE];
			tex6G = new short[TEX_SIZE*TEX_SIZE];
			tex6B = new short[TEX_SIZE*TEX_SIZE];
			for (index=0; index<TEX_SIZE*TEX_SIZE; index++)
				{
				tex6R[index]=(short) ((tex6[index]>>16)&0xff);
				tex6G[index]=(short) ((tex6[index]>>8)&0xff);
				tex6B[index]=(short) (tex6[index]&0xff);
				}
			tex6 = null;
			}
		}

	/******** MAIN DRAWING LOOP ********/

	thread.setPriority(priority);
	// Collects the garbage left by loading before timing starts.
	showStatus("TmapCube started.");
	System.gc();
	lastFrameTime = System.currentTimeMillis();
	Graphics g=getGraphics();

	// stop sets thread to null, which ends this loop after the current frame.
	while(thread != null)
		{
		// Without clearback, pixels keep whatever earlier frames drew outside the cube.
		if (clearBack)
		try {
			System.arraycopy(clearPixels,0,pixels,0,cellCount);
		}
		catch (ArrayIndexOutOfBoundsException e) { stop(); }
		catch (ArrayStoreException e) { stop(); }

		// Renders the cube into pixels; it has to finish before the pixels are pushed to the
		// image.
		frame();

		// With memDelay 0 the count starts at 1 and never equals it, so no periodic collection
		// happens.
		if (++frameCount == memDelay)
			{
			System.gc();
			frameCount = 0;
			}

		// Tells the image consumers that pixels changed, by whichever mechanism init chose.
		if (animated)
			imageSource.newPixels();
		else
			{
			producer.startProduction(producer.getConsumer()); }
		// At res 1 the image is drawn as is; otherwise it is scaled to drawW by drawH once the
		// scaled version is ready.
		if (res == 1)
			offGraphics.drawImage(frameImage,0,0,this);
		else
			{
			waitForFrame();
			offGraphics.drawImage(frameImage,0,0,drawW,drawH,this);
			}

		// Text is drawn over the finished picture, using the strip below it as scratch space.
		if (hasText) drawText(offGraphics);

		// Copies the finished off-screen image to the screen in one step.
		g.drawImage(offImage,0,0,this);
		syncFrame();
		}
	}

/**
 * Starts preparing frameImage at the scaled size and yields until AWT reports a full frame, all
 * bits, an error or an abort.
 */
public synchronized void waitForFrame()
	{
	prepareImage(frameImage, drawW, drawH, this);
	notifyAll();
	int status = 0;
	// Waits for a frame rather than all bits, since an animated source delivers repeated frames.
	while (((status) & (FRAMEBITS | ALLBITS | ERROR | ABORT)) == 0)
		{
		Thread.currentThread().yield();
		status = checkImage(frameImage, drawW, drawH, this);
		}
	}

/**
 * Like waitForFrame, for any image; paint uses it to show each texture during loading.
 */
public synchronized void waitForImage(Image image)
	{
	prepareImage(image, drawW, drawH, this);
	notifyAll();
	int status = 0;
	while (((status) & (FRAMEBITS | ALLBITS | ERROR | ABORT)) == 0)
		{
		Thread.currentThread().yield();
		status = checkImage(image, drawW, drawH, this);
		}
	}

/**
 * Sleeps so that frames start at least 10 ms apart, then adds minSync more; a frame that took 4 ms
 * sleeps 6 ms and then 10 ms with the default, about 20 ms per cycle.
 */
public synchronized void syncFrame()
	{
	Thread.currentThread().yield();
	toolkit.sync();
	// Time left of the 10 ms slot since the previous frame ended.
	long runTime = 10 - (System.currentTimeMillis() - lastFrameTime);
	if (runTime > 0)
		try
			{ Thread.sleep(runTime); }
	catch (InterruptedException e)
		{ ; }
	else
		try {
			Thread.sleep(1);
		}
	catch (InterruptedException e) { ; }

	// Taken before the minSync sleep, so that sleep counts toward the next frame's 10 ms slot.
	lastFrameTime = System.currentTimeMillis();

	try {
		Thread.sleep(minSync);
	}
	catch (InterruptedException e) { ; }
	}

/**
 * Resolves the name against the document base and waits on the tracker for it; returns null for a
 * bad URL, an interrupt or a load error.
 */
Image loadImage(String imgString, int mediaId)
	{
	Image imageX = null;
	URL imageUrl = null;
	try {
		imageUrl = new URL(getDocumentBase(),imgString);
	} catch (MalformedURLException e) { return null; }

	try {
		imageX = getImage(imageUrl);
		// Each image uses its own tracker id so it can be waited on and checked alone.
		tracker.addImage(imageX, mediaId);
		tracker.waitForID(mediaId);
	} catch (InterruptedException e) { imageX = null; }

	if (tracker.isErrorID(mediaId)) imageX = null;

	return imageX;
	}

/**
 * Loads the six face images in order, then fills tex1..tex6 either at 256x256 or by doubling a
 * 128x128 corner; returns false on the first failure so run stops.
 */
private final
boolean loadImages()
	{
	tracker = new MediaTracker(this);

	showStatus("Loading images...");

	// Each loadStep and repaint lets paint show the image just loaded while the rest are fetched.
	img1 = loadImage(image1Url, 1); if (img1 == null) { showStatus("Error loading image 1"); return false; }
	loadStep = 1; repaint();
	img2 = loadImage(image2Url, 2); if (img2 == null) { showStatus("Error loading image 2"); return false; }
	loadStep = 2; repaint();
	img3 = loadImage(image3Url, 3); if (img3 == null) { showStatus("Error loading image 3"); return false; }
	loadStep = 3; repaint();
	img4 = loadImage(image4Url, 4); if (img4 == null) { showStatus("Error loading image 4"); return false; }
	loadStep = 4; repaint();
	img5 = loadImage(image5Url, 5); if (img5 == null) { showStatus("Error loading image 5"); return false; }
	loadStep = 5; repaint();
	img6 = loadImage(image6Url, 6); if (img6 == null) { showStatus("Error loading image 6"); return false; }
	loadStep = 6; repaint();

	param = null; param = getParameter("backimage");
	// A background image is only used when clearback is on and its size equals the cell buffer;
	// otherwise it is ignored or only reported.
	if ((param != null) && (param.equalsIgnoreCase("NO") == false))
		{
	Image backImage = loadImage(param, 7); if (backImage == null) { showStatus("Error loading background image"); }
	else {
	if ((clearPixels != null) && (backImage.getWidth(this) == cellWidth) && (backImage.getHeight(this) == cellHeight))
		{
	PixelGrabber bbig=new PixelGrabber(backImage,0,0,cellWidth,cellHeight,clearPixels,0,cellWidth);
	try {
		if( ! bbig.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((bbig.status() & ImageObserver.ABORT) != 0) {  showStatus("Img Error");	}
		}
		}
		}

	// Only the width of img1 decides the path: 256 means every face is grabbed at full size,
	// anything else means every face is grabbed at 128x128 and doubled.
	if (img1.getWidth(this) == TEX_SIZE)
		{
	PixelGrabber big1=new PixelGrabber(img1,0,0,TEX_SIZE,TEX_SIZE,tex1,0,TEX_SIZE);
	try {
		if( ! big1.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((big1.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Img Error");
		return false;
		}
	PixelGrabber big2=new PixelGrabber(img2,0,0,TEX_SIZE,TEX_SIZE,tex2,0,TEX_SIZE);
	try {
		if( ! big2.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((big2.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Img Error");
		return false;
		}
	PixelGrabber big3=new PixelGrabber(img3,0,0,TEX_SIZE,TEX_SIZE,tex3,0,TEX_SIZE);
	try {
		if( ! big3.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((big3.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Img Error");
		return false;
		}
	PixelGrabber big4=new PixelGrabber(img4,0,0,TEX_SIZE,TEX_SIZE,tex4,0,TEX_SIZE);
	try {
		if( ! big4.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((big4.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Img Error");
		return false;
		}
	PixelGrabber big5=new PixelGrabber(img5,0,0,TEX_SIZE,TEX_SIZE,tex5,0,TEX_SIZE);
	try {
		if( ! big5.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((big5.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Img Error");
		return false;
		}
	PixelGrabber big6=new PixelGrabber(img6,0,0,TEX_SIZE,TEX_SIZE,tex6,0,TEX_SIZE);
	try {
		if( ! big6.grabPixels()) showStatus("Img Error");
		}
	catch (InterruptedException e)
		{ showStatus("Img Error"); }
	if ((big6.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Img Error");
		return false;
		}
		}
	else
		{
	// half size textures are grabbed at 128x128 and expanded
	int w=TEX_SIZE/2;
	// One 128x128 buffer is reused for each face, since expandTexture copies it out before the
	// next grab.
	int buffer[]=new int[w*w];

	// STEP 1
	PixelGrabber big1=new PixelGrabber(img1,0,0,w,w,buffer,0,w);
	try {
		if( ! big1.grabPixels()) showStatus("Errore grabPixels()!");
		}
	catch (InterruptedException e)
		{ showStatus("grabPixels interrotto!"); }
	if ((big1.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Error on pixelgrabber");
		return false;
		}
	// expand width & height to required size
	expandTexture(buffer,tex1);

	// STEP 2
	PixelGrabber big2=new PixelGrabber(img2,0,0,w,w,buffer,0,w);
	try {
		if( ! big2.grabPixels()) showStatus("Errore grabPixels()!");
		}
	catch (InterruptedException e)
		{ showStatus("grabPixels interrotto!"); }
	if ((big2.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Error on pixelgrabber");
		return false;
		}
	// expand width & height to required size
	expandTexture(buffer,tex2);
	// STEP 3
	PixelGrabber big3=new PixelGrabber(img3,0,0,w,w,buffer,0,w);
	try {
		if( ! big3.grabPixels()) showStatus("Errore grabPixels()!");
		}
	catch (InterruptedException e)
		{ showStatus("grabPixels interrotto!"); }
	if ((big3.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Error on pixelgrabber");
		return false;
		}
	// expand width & height to required size
	expandTexture(buffer,tex3);

	// STEP 4
	PixelGrabber big4=new PixelGrabber(img4,0,0,w,w,buffer,0,w);
	try {
		if( ! big4.grabPixels()) showStatus("Errore grabPixels()!");
		}
	catch (InterruptedException e)
		{ showStatus("grabPixels interrotto!"); }
	if ((big4.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Error on pixelgrabber");
		return false;
		}

	// expand width & height to required size
	expandTexture(buffer,tex4);
	// STEP 5
	PixelGrabber big5=new PixelGrabber(img5,0,0,w,w,buffer,0,w);
	try {
		if( ! big5.grabPixels()) showStatus("Errore grabPixels()!");
		}
	catch (InterruptedException e)
		{ showStatus("grabPixels interrotto!"); }
	if ((big5.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Error on pixelgrabber");
		return false;
		}
	// expand width & height to required size
	expandTexture(buffer,tex5);
	// STEP 6
	PixelGrabber big6=new PixelGrabber(img6,0,0,w,w,buffer,0,w);
	try {
		if( ! big6.grabPixels()) showStatus("Errore grabPixels()!");
		}
	catch (InterruptedException e)
		{ showStatus("grabPixels interrotto!"); }
	if ((big6.status() & ImageObserver.ABORT) != 0)
		{ 
		showStatus("Error on pixelgrabber");
		return false;
		}
	// expand width & height to required size
	expandTexture(buffer,tex6);
	}
	// img2..img6 are released once their pixels are in the texture arrays; img1 stays referenced.
	img2.flush(); img2 = null; img3.flush(); img3 = null; img4.flush(); img4 = null;
	img5.flush(); img5 = null; img6.flush(); img6 = null;
	return true;
	}

/**
 * Doubles a 128x128 texture to 256x256 by turning each source pixel into a 2x2 block; source row
 * 0, pixel 5 lands at destination columns 10 and 11 of rows 0 and 1.
 */
private final
void expandTexture(int[] bufferp, int[] textp)
	{
	int requiredW=TEX_SIZE,requiredH=TEX_SIZE,w=TEX_SIZE/2,yOrig=0,yDest=0,xCopy=0;
	// Each pass writes two destination rows from one source row, so 128 passes fill all 256 rows.
	for (yOrig=0,yDest=0;yDest<(requiredW*requiredH);)
		{
		// first copy, doubling each pixel horizontally
		for (xCopy=0;xCopy<requiredW;xCopy++)
			textp[yDest+xCopy]=bufferp[yOrig+(xCopy>>1)];
		// now copy first row to second
		spareInt=yDest;
		// The second row of the pair is a copy of the first, already widened row.
		yDest+=requiredW;
		for (xCopy=0;xCopy<requiredW;xCopy++)
			textp[yDest+xCopy]=textp[spareInt+xCopy];
		// advance dest block
		yDest+=requiredW;
		// advance source row
		yOrig+=w;
		}
	}

/**
 * While loading, shows the latest texture scaled to the applet with a shadowed Wait / Loading
 * label; afterwards it redraws the last frame and text.
 */
public void paint(Graphics g)
	{
	if (ready == false)
		{
		// loadStep 0, before any image has arrived, draws only the label.
		switch (loadStep)
			{
	case 1:
		waitForImage(img1);
		offGraphics.drawImage(img1,0,0,drawW,drawH,this);
		break;
	case 2:
		waitForImage(img2);
		offGraphics.drawImage(img2,0,0,drawW,drawH,this);
		break;
	case 3:
		waitForImage(img3);
		offGraphics.drawImage(img3,0,0,drawW,drawH,this);
		break;
	case 4:
		waitForImage(img4);
		offGraphics.drawImage(img4,0,0,drawW,drawH,this);
		break;
	case 5:
		waitForImage(img5);
		offGraphics.drawImage(img5,0,0,drawW,drawH,this);
		break;
	case 6:
		waitForImage(img6);
		offGraphics.drawImage(img6,0,0,drawW,drawH,this);
		break;
			}
		// The black text is drawn one pixel right and down of the white text to act as its shadow.
		offGraphics.setColor(Color.black);
		offGraphics.drawString("Wait",(drawW/2)-(16)+1,(drawH/2)-(4+6)+1);
		offGraphics.drawString("Loading",(drawW/2)-(20)+1,(drawH/2)+2+1);
		offGraphics.setColor(Color.white);
		offGraphics.drawString("Wait",(drawW/2)-(16),(drawH/2)-(4+6));
		offGraphics.drawString("Loading",(drawW/2)-(20),(drawH/2)+2);
		g.drawImage(offImage,0,0,this);
		return;
		}

	// frameImage is null only if init did not finish.
	if (frameImage != null)
		{
		if (res == 1)
			offGraphics.drawImage(frameImage,0,0,this);
		else
			{
			waitForFrame();
			offGraphics.drawImage(frameImage,0,0,drawW,drawH,this);
			}
		if (hasText) drawText(offGraphics);
		g.drawImage(offImage,0,0,this);
		}
	}

/**
 * Overriding update to skip the default clear avoids flicker, since paint covers the whole area.
 */
public final
void update(Graphics g)
	{
	paint(g);
	}

/**
 * Maps cellHeight to a base camera distance: each step applies from that height upward, so larger
 * buffers get smaller (down to negative) distances and the cube is drawn proportionally larger;
 * heights below 1 give 0.
 */
public
int baseDistance()
	{
	int distance=0;
	// For cellHeight 100 this gives 325, viewDist 581, and a face centre 64 units out projects
	// 64*256/581 ≈ 28 pixels from the middle.
	if (cellHeight >= 1)
		distance = 28213;
	if (cellHeight >= 3)
		distance = 14000;
	if (cellHeight >= 5)
		distance = 9300;
	if (cellHeight >= 7)
		distance = 6900;
	if (cellHeight >= 9)
		distance = 5450;
	if (cellHeight >= 10)
		distance = 5425;
	if (cellHeight >= 12)
		distance = 4480;
	if (cellHeight >= 14)
		distance = 3805;
	if (cellHeight >= 16)
		distance = 3300;
	if (cellHeight >= 18)
		distance = 2905;
	if (cellHeight >= 20)
		distance = 2590;
	if (cellHeight >= 22)
		distance = 2330;
	if (cellHeight >= 24)
		distance = 2110;
	if (cellHeight >= 26)
		distance = 1930;
	if (cellHeight >= 28)
		distance = 1772;
	if (cellHeight >= 30)
		distance = 1639;
	if (cellHeight >= 32)
		distance = 1521;
	if (cellHeight >= 34)
		distance = 1416;
	if (cellHeight >= 36)
		distance = 1324;
	if (cellHeight >= 38)
		distance = 1242;
	if (cellHeight >= 40)
		distance = 1169;
	if (cellHeight >= 42)
		distance = 1101;
	if (cellHeight >= 44)
		distance = 1040;
	if (cellHeight >= 46)
		distance = 985;
	if (cellHeight >= 48)
		distance = 934;
	if (cellHeight >= 50)
		distance = 887;
	if (cellHeight >= 52)
		distance = 843;
	if (cellHeight >= 54)
		distance = 803;
	if (cellHeight >= 56)
		distance = 766;
	if (cellHeight >= 58)
		distance = 731;
	if (cellHeight >= 60)
		distance = 699;
	if (cellHeight >= 62)
		distance = 668;
	if (cellHeight >= 64)
		distance = 640;
	if (cellHeight >= 66)
		distance = 613;
	if (cellHeight >= 68)
		distance = 588;
	if (cellHeight >= 70)
		distance = 564;
	if (cellHeight >= 72)
		distance = 542;
	if (cellHeight >= 74)
		distance = 521;
	if (cellHeight >= 76)
		distance = 501;
	if (cellHeight >= 78)
		distance = 482;
	if (cellHeight >= 80)
		distance = 464;
	if (cellHeight >= 82)
		distance = 447;
	if (cellHeight >= 84)
		distance = 431;
	if (cellHeight >= 86)
		distance = 415;
	if (cellHeight >= 88)
		distance = 401;
	if (cellHeight >= 90)
		distance = 387;
	if (cellHeight >= 92)
		distance = 373;
	if (cellHeight >= 94)
		distance = 360;
	if (cellHeight >= 96)
		distance = 348;
	if (cellHeight >= 98)
		distance = 336;
	if (cellHeight >= 100)
		distance = 325;
	if (cellHeight >= 102)
		distance = 314;
	if (cellHeight >= 104)
		distance = 303;
	if (cellHeight >= 106)
		distance = 293;
	if (cellHeight >= 108)
		distance = 283;
	if (cellHeight >= 110)
		distance = 274;
	if (cellHeight >= 112)
		distance = 265;
	if (cellHeight >= 114)
		distance = 256;
	if (cellHeight >= 116)
		distance = 248;
	if (cellHeight >= 118)
		distance = 239;
	if (cellHeight >= 120)
		distance = 232;
	if (cellHeight >= 122)
		distance = 224;
	if (cellHeight >= 124)
		distance = 217;
	if (cellHeight >= 126)
		distance = 210;
	if (cellHeight >= 128)
		distance = 203;
	if (cellHeight >= 130)
		distance = 197;
	if (cellHeight >= 132)
		distance = 190;
	if (cellHeight >= 134)
		distance = 184;
	if (cellHeight >= 136)
		distance = 178;
	if (cellHeight >= 138)
		distance = 172;
	if (cellHeight >= 140)
		distance = 166;
	if (cellHeight >= 142)
		distance = 161;
	if (cellHeight >= 144)
		distance = 156;
	if (cellHeight >= 146)
		distance = 150;
	if (cellHeight >= 148)
		distance = 145;
	if (cellHeight >= 150)
		distance = 141;
	if (cellHeight >= 152)
		distance = 136;
	if (cellHeight >= 154)
		distance = 131;
	if (cellHeight >= 156)
		distance = 127;
	if (cellHeight >= 158)
		distance = 122;
	if (cellHeight >= 160)
		distance = 118;
	if (cellHeight >= 162)
		distance = 114;
	if (cellHeight >= 164)
		distance = 110;
	if (cellHeight >= 166)
		distance = 106;
	if (cellHeight >= 168)
		distance = 102;
	if (cellHeight >= 170)
		distance = 98;
	if (cellHeight >= 172)
		distance = 94;
	if (cellHeight >= 174)
		distance = 91;
	if (cellHeight >= 176)
		distance = 87;
	if (cellHeight >= 178)
		distance = 84;
	if (cellHeight >= 180)
		distance = 80;
	if (cellHeight >= 182)
		distance = 77;
	if (cellHeight >= 184)
		distance = 74;
	if (cellHeight >= 186)
		distance = 71;
	if (cellHeight >= 188)
		distance = 68;
	if (cellHeight >= 190)
		distance = 65;
	if (cellHeight >= 192)
		distance = 62;
	if (cellHeight >= 194)
		distance = 59;
	if (cellHeight >= 196)
		distance = 56;
	if (cellHeight >= 198)
		distance = 53;
	if (cellHeight >= 200)
		distance = 51;
	if (cellHeight >= 202)
		distance = 48;
	if (cellHeight >= 204)
		distance = 45;
	if (cellHeight >= 206)
		distance = 43;
	if (cellHeight >= 208)
		distance = 40;
	if (cellHeight >= 210)
		distance = 38;
	if (cellHeight >= 212)
		distance = 36;
	if (cellHeight >= 214)
		distance = 33;
	if (cellHeight >= 216)
		distance = 31;
	if (cellHeight >= 218)
		distance = 29;
	if (cellHeight >= 220)
		distance = 26;
	if (cellHeight >= 222)
		distance = 24;
	if (cellHeight >= 224)
		distance = 22;
	if (cellHeight >= 226)
		distance = 20;
	if (cellHeight >= 228)
		distance = 18;
	if (cellHeight >= 230)
		distance = 16;
	if (cellHeight >= 232)
		distance = 14;
	if (cellHeight >= 234)
		distance = 12;
	if (cellHeight >= 236)
		distance = 10;
	if (cellHeight >= 238)
		distance = 9;
	if (cellHeight >= 240)
		distance = 7;
	if (cellHeight >= 242)
		distance = 5;
	if (cellHeight >= 244)
		distance = 3;
	if (cellHeight >= 246)
		distance = 1;
	if (cellHeight >= 248)
		distance = 0;
	if (cellHeight >= 250)
		distance = -2;
	if (cellHeight >= 252)
		distance = -3;
	if (cellHeight >= 254)
		distance = -5;
	if (cellHeight >= 256)
		distance = -6;
	if (cellHeight >= 258)
		distance = -8;
	if (cellHeight >= 260)
		distance = -9;
	if (cellHeight >= 262)
		distance = -11;
	if (cellHeight >= 264)
		distance = -12;
	if (cellHeight >= 266)
		distance = -14;
	if (cellHeight >= 268)
		distance = -15;
	if (cellHeight >= 270)
		distance = -17;
	if (cellHeight >= 272)
		distance = -18;
	if (cellHeight >= 274)
		distance = -19;
	if (cellHeight >= 276)
		distance = -21;
	if (cellHeight >= 278)
		distance = -22;
	if (cellHeight >= 280)
		distance = -23;
	if (cellHeight >= 282)
		distance = -24;
	if (cellHeight >= 284)
		distance = -26;
	if (cellHeight >= 286)
		distance = -27;
	if (cellHeight >= 288)
		distance = -28;
	if (cellHeight >= 290)
		distance = -29;
	if (cellHeight >= 292)
		distance = -30;
	if (cellHeight >= 294)
		distance = -31;
	if (cellHeight >= 296)
		distance = -33;
	if (cellHeight >= 298)
		distance = -34;
	if (cellHeight >= 300)
		distance = -35;
	// Heights of 300 and more all give -35.
	return distance;
	}

/**
 * Builds the rotation matrix from the three table angles and writes screen x, screen y and depth
 * of all eight vertices into projected; synchronized so mouseMove does not change the angles
 * mid-pass.
 */
private final synchronized
void computeProjection()
	{
	/* counter */
	int n = VERTEX_COUNT;
	float x,y,z;
	x=y=z=0;
	int srcIndex=0,dstIndex=0;
	double imageW, imageH, newZ;
	float sx,cx,sy,cy,sz,cz,mxRz,mxCz;

	// cosine is read a quarter period further in the sine table
	sx=sinTable[angleX];
	cx=sinTable[256+angleX];
	sy=sinTable[angleY];
	cy=sinTable[256+angleY];
	sz=sinTable[angleZ];
	cz=sinTable[256+angleZ];

	mxRz=sx*sz; mxCz=sx*cz;

	// The matrix combines the rotations about the three axes using the products formed just above.
	r00 = cy*cz + mxRz*sy;
	r01 = mxCz*sy - sz*cy;
	r02 = sy*cx;
	r10 = sz*cx;
	r11 = cx*cz;
	r12 = -sx;
	r20 = mxRz*cy - sy*cz;
	r21 = sy*sz + mxCz*cy;
	r22 = cx*cy;

	// rotate and project every vertex
	do
		{
		x=cubeVerts[srcIndex++];
		y=cubeVerts[srcIndex++];
		z=cubeVerts[srcIndex++];

		imageW=(x*r00)+(y*r01)+(z*r02);
		imageH=(x*r10)+(y*r11)+(z*r12);
		newZ=(x*r20)+(y*r21)+(z*r22);

		// The depth is truncated to an int before viewDist is added, and the sum is used as the
		// divisor.
		newZ=(int) newZ+viewDist;

		// Perspective scale is 256/depth; with all angles 0, viewDist 581 and halfW 75, vertex
		// (-64,-64,-64) has depth 517 and lands at x = (int)(-64*0.495 + 75) = 43.
		projected[dstIndex++]=(int) ((imageW*(256/newZ))+halfW);
		projected[dstIndex++]=(int) ((imageH*(256/newZ))+halfH);
		projected[dstIndex++]=(int) newZ;
		}
	while ((--n)>0);
	return;
	}

/**
 * Rotates the eight unit vertex normals by the same matrix as computeProjection, without
 * perspective, into rotVerts for the light-map lookup.
 */
private final
void computeLightProjection()
	{
	/* counter */
	int n = VERTEX_COUNT;
	float x,y,z;
	x=y=z=0;
	int srcIndex=0,dstIndex=0;
	float sx,cx,sy,cy,sz,cz,mxRz,mxCz;
	double imageW,imageH,newZ;

	sx=sinTable[angleX];
	cx=sinTable[256+angleX];
	sy=sinTable[angleY];
	cy=sinTable[256+angleY];
	sz=sinTable[angleZ];
	cz=sinTable[256+angleZ];

	mxRz=sx*sz; mxCz=sx*cz;

	r00 = cy*cz + mxRz*sy;
	r01 = mxCz*sy - sz*cy;
	r02 = sy*cx;
	r10 = sz*cx;
	r11 = cx*cz;
	r12 = -sx;
	r20 = mxRz*cy - sy*cz;
	r21 = sy*sz + mxCz*cy;
	r22 = cx*cy;

	// rotate the vertex normals
	do
		{
	x=(float) vertNormals[srcIndex++];
	y=(float) vertNormals[srcIndex++];
	z=(float) vertNormals[srcIndex++];

	imageW=(x*r00)+(y*r01)+(z*r02);
	imageH=(x*r10)+(y*r11)+(z*r12);
	newZ=(x*r20)+(y*r21)+(z*r22);

	// The rotated x and y, in -1..1, become the light-map coordinates in drawLitFace.
	rotVerts[dstIndex++]=(float) imageW;
	rotVerts[dstIndex++]=(float) imageH;
	rotVerts[dstIndex++]=(float) newZ;
		}
	while ((--n)>0);
	}

/**
 * Keeps the faces whose first three projected corners turn one way on screen, using the sign of a
 * 2D cross product, and lists their faceIndices offsets in visibleFaces.
 */
private final
void computeVisibleFaces()
	{
	int indexPP,indexPF,axa=0,x1=0,y1=0,x0=0,y0=0,q=0,s,num,den;
	faceCount=0;
	indexPP=0; indexPF=0;
	while (indexPP < FACE_COUNT*4)
		{
	s=faceIndices[indexPP++]; 
	x0=projected[s]; y0=projected[s+1];
	s=faceIndices[indexPP++]; 
	x1=projected[s]; y1=projected[s+1];
	s=faceIndices[indexPP]; 
	axa=projected[s];
		q=projected[s+1];
		indexPP++;
	// the fourth vertex is not needed for the test
	indexPP++;
	// num - den is the z part of (p1 - p0) x (p2 - p0); faces whose value is positive are skipped.
	num=(x1-x0)*(q-y0);
	den=(axa-x0)*(y1-y0);
	// Zero, an edge-on face, also counts as visible.
	if ((num-den)<=0)
		{
		// The stored offset divided by 4 is the face number, which later picks its texture.
		visibleFaces[faceCount++]=indexPF;
		}
	indexPF += 4; 
		}
	}  

/**
 * Fills each visible face with its own texture, last listed first; the cube is convex, so visible
 * faces do not overlap and no depth sort is needed.
 */
private final
void drawFaces()
	{
	int n=faceCount;
	do 
		{
		// Face 0 uses tex1, face 1 tex2, and so on up to face 5 with tex6.
		switch ((visibleFaces[--n] >> 2))
			{
		case 0: drawFace((visibleFaces[n]),tex1); break; 
		case 1: drawFace((visibleFaces[n]),tex2); break;
			case 2: drawFace((visibleFaces[n]),tex3); break;
			case 3: drawFace((visibleFaces[n]),tex4); break;
			case 4: drawFace((visibleFaces[n]),tex5); break; 
			case 5: drawFace((visibleFaces[n]),tex6); break; 
			}
		}
	while (n>0);
	}

/**
 * Lit counterpart of drawFaces, passing the three channel arrays of each face's texture.
 */
private final
void drawLitFaces()
	{
	int n=faceCount;
	do 
		{
		switch ((visibleFaces[n-1] >> 2))
			{
		case 0: drawLitFace((visibleFaces[--n]),tex1R,tex1G,tex1B,faceLight[n]); break; 
		case 1: drawLitFace((visibleFaces[--n]),tex2R,tex2G,tex2B,faceLight[n]); break;
		case 2: drawLitFace((visibleFaces[--n]),tex3R,tex3G,tex3B,faceLight[n]); break; 
		case 3: drawLitFace((visibleFaces[--n]),tex4R,tex4G,tex4B,faceLight[n]); break;
		case 4: drawLitFace((visibleFaces[--n]),tex5R,tex5G,tex5B,faceLight[n]); break; 
		case 5: drawLitFace((visibleFaces[--n]),tex6R,tex6G,tex6B,faceLight[n]); break; 
			}
		}
	while (n>0);
	}

/**
 * Fills one quad with its texture and shades each texel from the shade map, using light-map
 * coordinates interpolated from the rotated normals of its four corners.
 */
private final
void drawLitFace(int index,short[] textR,short[] textG,short[] textB,int light)
	{
	int x0,y0,x1,y1,x2,y2,x3,y3,lu0,lv0,lu1,lv1,lu2,lv2,lu3,lv3,top,bot,height,dest,left,right,x,length,
	u,uR,v,vR,lu,luR,lv,lvR,du,dv,dlu,dlv,texel,lum;

	// light map coordinates come from the rotated vertex normals
	lu0 = ((int) (rotVerts[faceIndices[index]]*128.0))+127 << 8;
	// Addition binds tighter than the shift, so a normal component of 0.5 gives (64 + 127) << 8 =
	// 48896, a light-map coordinate in 8.8 fixed point.
	lv0 = ((int) (rotVerts[faceIndices[index]+1]*128.0))+127 << 8;
	x0 = projected[faceIndices[index]];
	y0 = projected[faceIndices[index++]+1];

	lu1 = ((int) (rotVerts[faceIndices[index]]*128.0))+127 << 8;
	lv1 = ((int) (rotVerts[faceIndices[index]+1]*128.0))+127 << 8;
	x1 = projected[faceIndices[index]];
	y1 = projected[faceIndices[index++]+1];

	lu2 = ((int) (rotVerts[faceIndices[index]]*128.0))+127 << 8;
	lv2 = ((int) (rotVerts[faceIndices[index]+1]*128.0))+127 << 8;
	x2 = projected[faceIndices[index]];
	y2 = projected[faceIndices[index++]+1];

	lu3 = ((int) (rotVerts[faceIndices[index]]*128.0))+127 << 8;
	lv3 = ((int) (rotVerts[faceIndices[index]+1]*128.0))+127 << 8;
	x3 = projected[faceIndices[index]];
	y3 = projected[faceIndices[index++]+1];

	if (y0>y1) // find top and bot
		{
	top=y1;
	bot=y0;
		}
	else
		{
	top=y0;
	bot=y1;
		}

	// The else is enough: when y2 lowers top it cannot also be below bot.
	if (top>y2)
		top=y2;
	else if (bot<y2)
		bot=y2;

	if (top>y3)
		top=y3;
	else if (bot<y3)
		bot=y3;

	// Rows top..bot-1 are filled; a quad that is flat on screen draws nothing.
	height=bot-top;
	if (height<=0)
		return;

	// Texture corners are fixed 8.8 values where 65280 is 255.0, mapping the four corners to
	// (255,255), (255,0), (0,0) and (0,255).
	interolate(x0,y0,65280,65280,x1,y1,65280,0);
	interolate(x1,y1,65280,0,x2,y2,0,0);
	interolate(x2,y2,0,0,x3,y3,0,65280);
	interolate(x3,y3,0,65280,x0,y0,65280,65280);
	// These calls fill litEdges in the same rows and slots that the calls above filled in
	// faceEdges.
	interolateL(x0,y0,lu0,lv0,x1,y1,lu1,lv1);
	interolateL(x1,y1,lu1,lv1,x2,y2,lu2,lv2);
	interolateL(x2,y2,lu2,lv2,x3,y3,lu3,lv3);
	interolateL(x3,y3,lu3,lv3,x0,y0,lu0,lv0);
	// dest starts one row above top because the loop adds a row before drawing.
	dest = (top-1)*cellWidth;
	left = top+top+top;
	right = left+edgeStart;
	do
		{
		dest += cellWidth;
		x = faceEdges[left++];
		length = faceEdges[right++]-x;
		// left now points at the u slot, so the same index reads the light-map u from litEdges.
		lu = litEdges[left];
		u = faceEdges[left++];
		luR = litEdges[right];
		uR = faceEdges[right++];
		lv = litEdges[left];
		v = faceEdges[left++];
		lvR = litEdges[right];
		vR = faceEdges[right++];
		if (length>0)
			{
			// Integer steps per pixel across the span; the right x itself is not drawn.
			du=(uR-u)/length;
			dv=(vR-v)/length;
			dlu=(luR-lu)/length;
			dlv=(lvR-lv)/length;
			do
				{
				// High byte of v is the texture row and high byte of u the column; u = 0x1280 and
				// v = 0x0500 give texel 5*256 + 18 = 1298.
				texel=(v & 0xff00)+(u>>8);
				// Shade values are 158..501, keeping tint indices in range for channel values
				// 0..255.
				lum=shade[(lv & 0xff00)+(lu>>8)];
				// Each tint table gives a value already in its channel position, so ORing the
				// three forms the pixel; its alpha byte is zero.
				pixels[dest+x++]=tintR[textR[texel]+lum]|tintG[textG[texel]+lum]|tintB[textB[texel]+lum];
				u+=du;
				v+=dv;
				lu+=dlu;
				lv+=dlv;
				} while (--length>0);
			}
		} while (--height>0);
	}

/**
 * Unlit version of drawLitFace: same edge setup and scanline walk, copying texels straight into
 * pixels.
 */
private final
void drawFace(int index,int[] textr)
	{
	int x0,y0,x1,y1,x2,y2,x3,y3,top,bot,height,dest,left,right,x,length,u,uR,v,vR,du,dv;
	x0 = projected[faceIndices[index]];
	y0 = projected[faceIndices[index++]+1];
	x1 = projected[faceIndices[index]];
	y1 = projected[faceIndices[index++]+1];
	x2 = projected[faceIndices[index]];
	y2 = projected[faceIndices[index++]+1];
	x3 = projected[faceIndices[index]];
	y3 = projected[faceIndices[index++]+1];
	if (y0>y1) // find top and bot
		{
	top=y1;
	bot=y0;
		}
	else
		{
	top=y0;
	bot=y1;
		}

	if (top>y2)
		top=y2;
	else if (bot<y2)
		bot=y2;

	if (top>y3)
		top=y3;
	else if (bot<y3)
		bot=y3;

	height=bot-top;
	if (height<=0)
		return;

	// All four edges must be interpolated before the fill, because each one writes only its own
	// rows into the left or right table.
	interolate(x0,y0,65280,65280,x1,y1,65280,0);
	interolate(x1,y1,65280,0,x2,y2,0,0);
	interolate(x2,y2,0,0,x3,y3,0,65280);
	interolate(x3,y3,0,65280,x0,y0,65280,65280);
	// Same row walk as drawLitFace: dest is moved down before each row is drawn.
	dest = (top-1)*cellWidth;
	left = top+top+top;
	right = left+edgeStart;
	do
		{
		dest += cellWidth;
		x = faceEdges[left++];
	length = faceEdges[right++]-x;
	u = faceEdges[left++];
		uR = faceEdges[right++];
	v = faceEdges[left++];
		vR = faceEdges[right++];
		if (length>0)
			{
		du=(uR-u)/length;
		dv=(vR-v)/length;
		do
			{
		// Texel index is texture row from v's high byte times 256 plus column from u's high byte.
		pixels[dest+x++]=textr[(v & 0xff00)+(u>>8)];
		u+=du;
		v+=dv;
			} while (--length>0);
			}
		} while (--height>0);
	return;
	}

// fills the light map coordinate tables for one edge
private final
void interolateL(int x1, int y1, int u1, int v1, int x2, int y2, int u2, int v2)
	{
	// Same stepping as interolate, but writing litEdges; x is stored too, so the slots line up
	// with faceEdges row for row.
	int height,dest,dx,du,dv,x;

	// Horizontal edges add no rows and would divide by zero.
	if (y1==y2)
		return;
	else if (y2 < y1) // upward edges fill the right-hand table
		{
		height=y1-y2;
		dest=y2+y2+y2+edgeStart;
		// x steps in 16.16 fixed point while u and v step by whole 8.8 units per row.
		dx=((x1-x2)<<16)/height;
		du=(u1-u2)/height;
		dv=(v1-v2)/height;
		x=x2<<16;
		do
			{
		litEdges[dest++]=(x>>16);
		// Only the integer part is stored: masking with 0xff00 drops the fraction of the 8.8
		// value.
		litEdges[dest++]=u2 & 0xff00;
		litEdges[dest++]=v2 & 0xff00;
		x+=dx;
		u2+=du;
		v2+=dv;
			} while (--height>0);
			}
		else // downward edges fill the left-hand table
			{
		height=y2-y1;
		dest=y1+y1+y1;
		dx=((x2-x1)<<16)/height;
		du=(u2-u1)/height;
		dv=(v2-v1)/height;
		x=x1<<16;
		do
			{
		litEdges[dest++]=(x>>16);
		litEdges[dest++]=u1 & 0xff00;
		litEdges[dest++]=v1 & 0xff00;
		x+=dx;
		u1+=du;
		v1+=dv;
			} while (--height>0);
			}
	}

// fills the screen x and texture coordinate tables for one edge
private final
void interolate(int x1, int y1, int u1, int v1, int x2, int y2, int u2, int v2)
	{
	// Which table an edge fills depends only on its direction: edges running down fill left-hand
	// rows and edges running up fill right-hand rows, so each visible face needs one consistent
	// winding.
	int height,dest,dx,du,dv,x;

	if (y1==y2)
		return;
	else if (y2 < y1) // upward edges fill the right-hand table
		{
		height=y1-y2;
		dest=y2+y2+y2+edgeStart;
		// For an edge from (10,20) to (30,60), dx = (20 << 16)/40 = 32768, half a pixel per row,
		// so rows 20..59 get x = 10, 10, 11, 11, ...
		dx=((x1-x2)<<16)/height;
		du=(u1-u2)/height;
		dv=(v1-v2)/height;
		x=x2<<16;
		do
			{
		// The row at the lower endpoint is left for the next edge, which starts there.
		faceEdges[dest++]=(x>>16);
		faceEdges[dest++]=u2 & 0xff00;
		faceEdges[dest++]=v2 & 0xff00;
		x+=dx;
		u2+=du;
		v2+=dv;
			} while (--height>0);
			}
		else // downward edges fill the left-hand table
			{
		height=y2-y1;
		dest=y1+y1+y1;
		dx=((x2-x1)<<16)/height;
		du=(u2-u1)/height;
		dv=(v2-v1)/height;
		x=x1<<16;
		do
			{
		faceEdges[dest++]=(x>>16);
		faceEdges[dest++]=u1 & 0xff00;
		faceEdges[dest++]=v1 & 0xff00;
		x+=dx;
		u1+=du;
		v1+=dv;
			} while (--height>0);
			}
	}

/**
 * Computes a unit normal per face from two edges of its first three corners, then a unit normal
 * per vertex by averaging the normals of the faces that list it; only needed for the lit path.
 */
public void computeNormals()
{	
	double cross[] = new double[3],vector1[] = new double[3],vector2[] = new double[3];
	// normals for plane faces
    for(int f = 0 ;f < 6; f++)
        {
		vector1[0] = cubeVerts[faceIndices[f*4+1]]-cubeVerts[faceIndices[f*4]];
		vector1[1] = cubeVerts[faceIndices[f*4+1]+1]-cubeVerts[faceIndices[f*4]+1];
		vector1[2] = cubeVerts[faceIndices[f*4+1]+2]-cubeVerts[faceIndices[f*4]+2];
		vector2[0] = cubeVerts[faceIndices[f*4+2]]-cubeVerts[faceIndices[f*4]];
		vector2[1] = cubeVerts[faceIndices[f*4+2]+1]-cubeVerts[faceIndices[f*4]+1];
		vector2[2] = cubeVerts[faceIndices[f*4+2]+2]-cubeVerts[faceIndices[f*4]+2];
	    // Cross product of (v1 - v0) and (v2 - v0); its sign follows the corner order in
	    // faceIndices.
	    cross[0] = (vector1[1] * vector2[2] - vector1[2] * vector2[1]);
        cross[1] = (vector1[2] * vector2[0] - vector1[0] * vector2[2]);
		cross[2] = (vector1[0] * vector2[1] - vector2[0] * vector1[1]);

        // normalize
        double normalLength = (Math.sqrt(cross[0] * cross[0] + cross[1] * cross[1] + cross[2] * cross[2]));
        faceNormals[f*3]   = cross[0]/ normalLength;
        faceNormals[f*3+1] = cross[1]/ normalLength;
        faceNormals[f*3+2] = cross[2]/ normalLength;
        }

        // vertex normals
    for (int i = 0; i < 8; i++)
        {
        // r counts the faces containing this vertex; faceIndices stores vertex*3, hence the
        // comparison with i*3.
        int r=0;
        double tempX = 0, tempY = 0, tempZ = 0;
        //find matching face indexes
        for(int j = 0; j < 6; j++)
            {
            for(int k = 0; k <4; k++) 
                {
                // if current vertex index matches indices for current face
                if(faceIndices[j*4+k] == (i*3))
                    {
                    tempX += faceNormals[j*3];
                    tempY += faceNormals[j*3+1];
                    tempZ += faceNormals[j*3+2];
                    // how many matches
                    r++;
                    }
                }
            }
		// Dividing by r does not change the direction; the normalisation below sets the length.
		if (r>0)
			{
            // average the sum of the faces
            tempX = tempX / r;
            tempY = tempY / r;
            tempZ = tempZ / r;
			}

        // normalize
        double normalLength = (Math.sqrt(tempX * tempX + tempY * tempY + tempZ * tempZ));
        // For a cube corner this gives components of about ±0.577.
        vertNormals[i*3]   = tempX / normalLength;
        vertNormals[i*3+1] = tempY / normalLength;
        vertNormals[i*3+2] = tempZ / normalLength;
        }
}

/**
 * Advances the angles unless the mouse moved in the last two seconds, then projects, culls and
 * draws either the lit or the plain faces.
 */
private final
void frame()
	{
	// automatic rotation resumes two seconds after the last mouse move
	if (mouseActive == true)
		{
	if (((System.currentTimeMillis()) - lastMouseTime) > 2000)
		mouseActive = false;
		}
	else
		{
	angleX+=speedX;
	// Masking wraps the angle: 1020 + 8 = 1028 becomes 4.
	angleX=angleX & 1023;
	angleY+=speedY;
	angleY=angleY & 1023;
	angleZ+=speedZ;
	angleZ=angleZ & 1023;
		}

	// Projection must come first, since the visibility test and both fillers read projected.
	computeProjection();
	computeVisibleFaces();

	// The lit path also needs the rotated normals, computed after the visibility test and before
	// drawing.
	if (lightSourced)
		{
		computeLightProjection();
		drawLitFaces();
		}
	else
		drawFaces(); 
	}

/**
 * When interactive, turns pointer movement into rotation, six angle units (about 2.1 degrees) per
 * pixel, and pauses automatic rotation for two seconds.
 */
public synchronized
boolean mouseMove(Event evt, int x, int y)
	{
	if (interactive)
	{
	lastMouseTime = System.currentTimeMillis();
	mouseActive = true;

	// Vertical motion turns about X and horizontal motion about Y.
	if (y > lastMouseY)
		angleX += ((y - lastMouseY) * 6);
	else if (y < lastMouseY)
		angleX -= ((lastMouseY-y) * 6);
	// Masking also wraps negatives: -6 & 1023 is 1018.
	angleX &= 1023;

	if (x > lastMouseX)
		angleY += ((x - lastMouseX) * 6);
	else if (x < lastMouseX)
		angleY -= ((lastMouseX - x) * 6);
	angleY &= 1023;

	lastMouseX = x;
	lastMouseY = y;

	}
	return true;
	}

/**
 * Sets up the scrolling text only when textscroll names a file whose first line can be read;
 * otherwise hasText stays false and nothing is drawn.
 */
public void initText()
	{

	hasText = false;
	param = null; param = getParameter("textscroll");
	// readTextLine returns null on any failure, which leaves the text off.
	if ((param != null) && (param.equalsIgnoreCase("NO")==false)) scrollText = readTextLine(param);
	if (scrollText != null)
		{
	param = null; param = getParameter("textoffset"); if (param==null) param="0";
	textOffset = new Integer(param).intValue(); if (textOffset < 0) textOffset = 0;
	param = null; param = getParameter("textspeed"); if (param==null) param="0";
	// A speed below 1 is raised to 1 so the text always moves.
	textSpeed = new Integer(param).intValue(); if (textSpeed < 1) textSpeed = 1;

	String fontName = getParameter("textfont"); if (fontName == null) fontName = "Arial";
	int stylebold; param = null; param = getParameter("textbold");
	if ((param != null) && param.equalsIgnoreCase("YES")) stylebold = 1; else stylebold = 0;
	int fontsize;
	param = null; param = getParameter("textsize"); if (param == null) param = "12";
	fontsize = new Integer(param).intValue();
	if (stylebold==0)
		textFont = new Font(fontName, Font.PLAIN, fontsize);
	else
		textFont = new Font(fontName, Font.BOLD, fontsize);

	param = null; param = getParameter("textshadow");
	if ((param != null) && param.equalsIgnoreCase("YES"))
		textShadow = true;
	else
		textShadow = false;

	int red, green, blue, sred, sgreen, sblue;

	String rd = getParameter("TextColR");
	String gr = getParameter("TextColG");
	String bl = getParameter("TextColB");
	String srd = getParameter("TextSColR");
	String sgr = getParameter("TextSColG");
	String sbl = getParameter("TextSColB");
	if (rd == null) rd = "255";
	if (gr == null) gr = "255";
	if (bl == null) bl = "255";
	if (srd == null) srd = "0";
	if (sgr == null) sgr = "0";
	if (sbl == null) sbl = "0";

	red = new Integer(rd).intValue();
	green = new Integer(gr).intValue();
	blue = new Integer(bl).intValue();
	sred = new Integer(srd).intValue();
	sgreen = new Integer(sgr).intValue();
	sblue = new Integer(sbl).intValue();

	// Colour parts are clamped to 0..255 because the Color constructor rejects other values.
	if (red > 255)
		red =255;
	else if (red < 0) red = 0;
	if (green > 255)
		green = 255;
	else if (green < 0) green = 0;
	if (blue > 255)
		blue = 255;
	else if (blue < 0) blue = 0;

	if (sred > 255)
		sred = 255;
	else if (sred < 0) sred = 0;
	if (sgreen > 255)
		sgreen = 255;
	else if (sgreen < 0) sgreen = 0;
	if (sblue > 255)
		sblue = 255;
	else if (sblue < 0) sblue = 0;

	textColor = new Color(red,green,blue);
	shadowColor = new Color(sred,sgreen,sblue);

	param = null; param = getParameter("TextJumpAmp"); if (param==null) param = "0";
	jumpAmp = new Integer(param).intValue();
	param = null; param = getParameter("TextJumpSpd"); if (param==null) param = "0";
	jumpSpeed = new Integer(param).intValue();

	param = null; param = getParameter("TextSineAmp"); if (param==null) param = "0";
	sineAmp = new Integer(param).intValue();
	param = null; param = getParameter("TextSineSpd"); if (param==null) param = "0";
	sineSpeed = new Integer(param).intValue();
	param = null; param = getParameter("TextSineAngle"); if (param==null) param = "0";
	sineAngle = new Integer(param).intValue();

	hasText = true;
	measureText();
	// One entry per screen column plus 360, so sineOffset (0..360) plus a column index never
	// leaves the table.
	sineTable = new int[drawW+360];
	for (int g=0;g<(drawW+360);g++)
		{ sineTable[g] = ((int) (sineAmp*Math.sin((((double) sineAngle)*((double) g)*Math.PI)/180))); }
	// sineOffset then moves down by sineSpeed each frame, which makes the wave travel.
	sineOffset = 360;
		}
	}

/**
 * Measures the text with its font, starts it at the right edge and clamps the baseline so the line
 * fits: with height 15 and descent 3 an offset of 0 becomes 12.
 */
public void measureText() {
	appletW = size().width; appletH = size().height;
	FontMetrics metrics = getGraphics().getFontMetrics(textFont);
	textW = metrics.stringWidth(scrollText); textH = metrics.getHeight(); textDescent = metrics.getMaxDescent();
	textX = appletW;
	if (textOffset < (textH - textDescent)) 
		{ textOffset = textH - textDescent; }
	else if (textOffset > (appletH-textDescent))
		{ textOffset = appletH - textDescent; }
	}

/**
 * Draws the text into g2 at its current position, with optional bounce, wave and shadow, then
 * moves it left by textSpeed.
 */
public void drawText(Graphics g2)
	{
	g2.setFont(textFont); int gx;
	// With jumpAmp 10 and phase 45 the text rises 10 pixels, since sin(45/90*pi) is 1; the
	// absolute value makes a bounce every 90 phase units.
	if (jumpAmp == 0)
		textY = textOffset;
	else
		{ jumpPhase += jumpSpeed; textY = textOffset - ((int) Math.abs(jumpAmp*Math.sin(((double) jumpPhase/90)*Math.PI))); }
	int y;
	// for waving text the strip below the picture is used as scratch space:
	// columns are copied there, the text is drawn, then copied back with a sine offset
	if (sineAmp != 0)
		if (textShadow==false)
			{
	for (gx=0;gx<drawW;gx++)
		{
		// Top of this column's strip, moved up or down by the wave.
		y = textY + (-textDescent-textH) + sineTable[sineOffset + gx];
		// Moves the strip to row drawH, below the picture, so the text lands on the background it
		// will return to.
		g2.copyArea(gx,y,1,(textH+textDescent),0,drawH-y+0);
		}
	g2.setColor(textColor);
	// The text is drawn once, straight, in the scratch strip.
	g2.drawString(scrollText,textX,drawH+textH+0);
	for (gx=0;gx<drawW;gx++)
		{
		// dy is the target row minus drawH, so each column goes back to its own wavy position.
		y = textY + (-textDescent-textH-drawH) + sineTable[sineOffset + gx];
		g2.copyArea(gx,drawH+0,1,(textH+textDescent),0,y);
		}
			}
		else
			{
	for (gx=0;gx<drawW;gx++)
		{
		y = textY + (-textH-textDescent) + sineTable[sineOffset + gx];
		// One extra row is moved so the shadow, drawn one pixel lower, fits in the strip.
		g2.copyArea(gx,y,1,(textH+textDescent+1),0,drawH-y);
		}
	g2.setColor(shadowColor);
	g2.drawString(scrollText,textX+1,drawH+textH+1);
	g2.setColor(textColor);
	g2.drawString(scrollText,textX,drawH+textH);
	for (gx=0;gx<drawW;gx++)
		{
		y = textY + (-textH-textDescent-drawH) + sineTable[sineOffset + gx];
		g2.copyArea(gx,drawH,1,(textH+textDescent+1),0,y);
		}
			}
		else
			{
	if (textShadow==false)
		{
		g2.setColor(textColor);
		g2.drawString(scrollText,textX,textY);
		}
			else
		{
		g2.setColor(shadowColor);
		g2.drawString(scrollText,textX+1,textY+1);
		g2.setColor(textColor);
		g2.drawString(scrollText,textX,textY);
		}
			}
	// Keeps sineOffset in 0..359 while the wave advances.
	sineOffset -= sineSpeed; if (sineOffset < 0) sineOffset += 360;
	textX -= textSpeed;
	// Once the whole string has left the left edge it restarts at the right edge.
	if (textX < -textW) { textX = appletW; }
	}

public String documentDir()
{
int i=-1; String dir = getDocumentBase().toString(); 
return dir.substring(0,dir.lastIndexOf("/")+1);
}

/**
 * Reads only the first line of a file next to the document; any failure returns null.
 */
public String readTextLine(String textFile)
{ 
String textLine;
String f = new StringBuffer(String.valueOf(documentDir())).append(textFile).toString(); 
try {
	URL scTxt = new URL(f);
	try {
		InputStream inFile = scTxt.openStream();
		// The stream is closed in the finally block whether or not the read succeeded.
		try { textLine = new DataInputStream(inFile).readLine(); } catch (Exception e) { textLine = null; }
		finally { try { inFile.close(); } catch (Exception e) {} }
	} catch (Exception e) { textLine = null; }
} catch (Exception e) { textLine = null; }
return textLine; 
}


/*--------------------------------------------------------------------*/


public final
boolean mouseEnter(Event evt,int x,int y)
	{
	// Shows the statusmsg parameter while the pointer is over the applet.
	showStatus(statusMsg);
	return true;
	}

public final
boolean mouseExit(Event evt,int x,int y)
	{
	// Clears the status line when the pointer leaves.
	showStatus("");
	return true;
	}

public final
boolean mouseDown(Event evt,int x,int y)
	{
	// Without registration a click brings up the notice frame; with it, a click opens reglink if
	// one was given.
	if (registered == false)
		{
	warnFrame.show();
	warnFrame.toFront();
	warnFrame.requestFocus();
		}
	else if (regUrl != null)
		{
	// With regnewframe the link opens in the frame named by regframename.
	if (regNewFrame)
		getAppletContext().showDocument(regUrl,getParameter("regframename"));
			else
		getAppletContext().showDocument(regUrl);
		}
	return true;
	}

}
