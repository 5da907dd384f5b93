/*
 * Holds the game's shared static state: layout constants, loaded images, sound clips, level tapes
 * and the killer, victim and bonus scenario tables, all read from applet parameters and files at
 * the code base. initElements must run before the other routines. It stores the code base and
 * applet reference that resetBoard later reuses. It fills the tables that SSJDoor indexes
 * directly, and it paints the static board once into an offscreen image. initSounds loads the
 * clips and only then turns on fSound, so playAU stays silent until it has run.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

public class SSJArtElems
{
static final String EMAIL = "player@mail.example";

public static int curCombination;

public static final int nCombinations = 6;

/**
 * Each row is an ordering of the three tape indices 0 to 2. The six rows cover every permutation,
 * which matches nCombinations.
 */
public static final int[][]TapeCombinations = {
	{0, 1, 2}, {1, 0, 2}, {2, 0, 1}, {1, 2, 0}, {0, 2, 1}, {2, 1, 0}};
static int iHighScore;
/**
 * Starts at NORMAL; the three levels run from EASY (1) to HARD (3).
 */
static int iHardLevel = 2;
static final int HARD = 3;
static final int NORMAL = 2;
static final int EASY = 1;

static final int BOARD_CX = 660;
static final int BOARD_CY = 484;

static final int DOOR_CX = 160;
static final int DOOR_CY = 260;

static final int BULLETS_STARTX = 494;
/**
 * Derived from the board height: 484 - 44 = 440.
 */
static final int BULLETS_STARTY = BOARD_CY-44;

static final int FLOOR_STARTY = 300;
static final int TABLE_STARTY = 340;

static final int SMONEY_STARTX = 300;	/* Small money x */
/**
 * Set in initElements to SMONEY_STARTX plus the width of the small dollar image, so the amount
 * sits just right of that icon.
 */
static int MONEY_STARTX;				/* Money x */
static final int SMONEY_STARTY = BOARD_CY-40;
static final int MONEY_CX = 100;
/**
 * 260 - 224 = 36 pixels, the height of the offscreen money counter image.
 */
static final int MONEY_CY = DOOR_CY-224;

static final int DEAD_STARTX = DOOR_CX+25;
static final int DEAD_STARTY = TABLE_STARTY-320;

static final int LEVEL_STARTXY = 100;

/**
 * Set in initElements to LIFE_STARTX plus the heart image width, so the count follows the heart
 * icon.
 */
static int LIFES_STARTX;
static final int LIFE_STARTX = 210;
static final int LIFE_STARTY = BOARD_CY-40;
static final int LIFE_CX = 16;
static final int LIFE_CY = 32;

/**
 * The window adds 5 and 21 pixels to the board, giving 665 by 505.
 */
public static final int prgWinCX = BOARD_CX+5;
public static final int prgWinCY = BOARD_CY+21;

public static final int nDoors = 3;
public static final int nBullets = 6;

/**
 * Left x of each door; the closed door images are drawn 10 pixels left of these.
 */
public static final int[] iDoorX = { 
	40, 250, 460 };
public static final int iDoorY = 40; 

/* Graphical elements */
public static Image[] imgBullet;
public static Image[] imgDoor;
public static Image imgBHOLE;
public static Image imgBoard;
public static Image imgWDBar;
public static Image imgDLR;
public static Image imgSHR;
public static Image imgCDoor;
public static Image imgDead;
public static Image imgThend;
public static Image imgLifeCounter;
public static Graphics grsLifeCounter;
public static Image imgDLRCounter;
public static Graphics grsDLRCounter;
public static Image imgMSG;
public static final int MsgStartX = 6;
public static final int MsgStartY = 444;
public static final int MsgCX = 180;
public static final int MsgCY = 30;
public static final long TrigerMsg = 3000;
/**
 * Computed in initElements as the MSG.GIF height divided by MsgCY, treating the image as a stack
 * of 30-pixel strips; a 150-pixel image gives 5.
 */
public static int nMsgs;

public static int nStartLevel;
public static int nLevels;
public static String[][] LevelScn;
public static Image[] imgLevel;

public static int iBulletsCost = 251;

/* Target scenarios */
public static int nKillers;
public static int nBonus;
public static int nVictims;
public static SSJTargetScn[] trgScnKiller;
public static SSJTargetScn[] trgScnBonus;
public static SSJTargetScn[] trgScnVictim;


/* Sounds */
public static final int auGSHOOT = 0;	/* Gun Shoot */
public static final int auGCLICK = 1;	/* Gun Click */
public static final int auGRELOAD = 2;	/* Gun Reload */
public static final int auOOPS = 3;		/* You shot a Victim! */
public static final int auDIED = 4;		/* You've Died */
public static final int auKILLED = 5;	/* Killed */
public static final int auEND = 6;		/* Game Over */
public static final int auSTART = 7;	/* Game Starting */
public static final int auGUTS = 8;		/* No bullets left */
public static final int auLIMITS = 9;	/* Limits reached */
public static final int auLEVELEND = 10;/* End of a level */
public static final int auMGUN = 11;	/* Machine gun */

public static boolean fSound;	/* If true sound is enabled */
/**
 * Must equal the length of strClip (12), so that auGSHOOT through auMGUN (0 to 11) each map to one
 * loaded clip.
 */
public static int nClips = 12;
public static AudioClip[] auClip;
public static String[] strClip = {"GSHOOT.AU", "GCLICK.AU", "GRELOAD.AU", "OOPS.AU", 
"DIED.AU", "KILLED.AU", "END.AU", "START.AU", "GUTS.AU", "LIMITS.AU", "LEVELEND.AU",
"MGUN.AU" };

public static URL urlCodeBase;
public static Applet appletRef;

/**
 * Returns the code base stored by the last initSounds or initElements call; it is null before
 * either runs.
 */
public static final URL whatCodeBase()
{
return(urlCodeBase);
}

/**
 * Loads the clips in strClip order, so each au constant's value is its clip's slot in auClip.
 * MAssert checks every clip for null before the next one loads.
 */
public static void initSounds(URL CodeBase, Applet parent)
{
urlCodeBase = CodeBase;
appletRef = parent;

auClip = new AudioClip[nClips];

for (int i=0; i<nClips; i++)
	{
	System.out.println("Loading sound: "+strClip[i]);
	auClip[i] = appletRef.getAudioClip(urlCodeBase, strClip[i]);
	MAssert.notNull(auClip[i], "Unable to load audio file: "+strClip[i]);
	}
fSound = true;
}


/**
 * Reads the levels and the three scenario groups from applet parameters, loads the images, then
 * paints the board. The board drawing uses image heights and widths, so those images must have
 * loaded first.
 */
public static void initElements(URL CodeBase, Applet parent)
{
urlCodeBase = CodeBase;
appletRef = parent;

/* Start by finding all levels, plus their scenarios etc */
String Param;
System.out.print("\n_Loading Levels: ");
// NLEVELS is required, and the level count must be positive.
MAssert.notNull((Param=appletRef.getParameter("NLEVELS")),
	"Wrong arguments!");
nLevels = Integer.parseInt(Param);
MAssert.notFalse(nLevels > 0);

// Each level has three tape strings, taken from parameters named LV<i>TP<k>; for example, LV0TP2
// is the third tape of level 0.
LevelScn = new String[nLevels][3];
/* For each level */
for (int i=0; i<nLevels; i++)
	{
	/* Now gather tapes through applet parameters */
	for (int k=0; k<3; k++)
		{
		MAssert.notNull((Param=appletRef.getParameter("LV"+i+"TP"+k)),
			"Wrong arguments!");
		LevelScn[i][k] = new String(Param);
		System.out.print('.');
		}
	System.out.print('\n');
	}

imgLevel = new Image[nLevels];
for (int i=0; i<nLevels; i++)
	imgLevel[i] = MUtils.ImageLoader(CodeBase, "LVIMG"+i+".GIF", appletRef);

// NLVSTART is optional; a start level at or past nLevels falls back to 0.
if ( (Param=appletRef.getParameter("NLVSTART")) != null)
	nStartLevel = Integer.parseInt(Param);

if (nStartLevel >= nLevels)
	nStartLevel = 0;

/* Now read in the target scenarios */
System.out.println("\n_Loading Target Scenarios_\n");
// Each group reads a count parameter, then that many entries K0, K1 and so on. A count of zero
// leaves an empty array, and SSJDoor compares tape values against these lengths.
MAssert.notNull((Param=appletRef.getParameter("NKILLERS")), "Wrong arguments!");
nKillers = Integer.parseInt(Param);
trgScnKiller = new SSJTargetScn[nKillers];
for (int i=0; i<nKillers; i++)
	{
	MAssert.notNull((Param=appletRef.getParameter("K"+i)), "Wrong arguments!");
	trgScnKiller[i] = new SSJTargetScn(Param, appletRef);
	}

MAssert.notNull((Param=appletRef.getParameter("NVICTIMS")), "Wrong arguments!");
nVictims = Integer.parseInt(Param);
trgScnVictim = new SSJTargetScn[nVictims];
for (int i=0; i<nVictims; i++)
	{
	MAssert.notNull((Param=appletRef.getParameter("V"+i)), "Wrong arguments!");
	trgScnVictim[i] = new SSJTargetScn(Param, appletRef);
	}

MAssert.notNull((Param=appletRef.getParameter("NBONUS")), "Wrong arguments!");
nBonus = Integer.parseInt(Param);
trgScnBonus = new SSJTargetScn[nBonus];
for (int i=0; i<nBonus; i++)
	{
	MAssert.notNull((Param=appletRef.getParameter("B"+i)), "Wrong arguments!");
	trgScnBonus[i] = new SSJTargetScn(Param, appletRef);
	}

/* Load Images */
System.out.println("\n_Loading More Images_");
imgDoor = new Image[nDoors];
for (int i=0; i<nDoors; i++)
	imgDoor[i] = MUtils.ImageLoader(CodeBase, "DOOR"+i+".GIF", appletRef);

// Holds nBullets + 1 images, BLT0 through BLT6, indexed 0 through nBullets.
imgBullet = new Image[nBullets+1];
for (int i=0; i<=nBullets; i++)
	imgBullet[i] = MUtils.ImageLoader(CodeBase, "BLT"+i+".GIF", appletRef);

imgWDBar = MUtils.ImageLoader(CodeBase, "WDBAR.GIF", appletRef);
imgSHR = MUtils.ImageLoader(CodeBase, "SSJLOGO.GIF", appletRef);
imgDLR = MUtils.ImageLoader(CodeBase, "DLR.GIF", appletRef);
imgCDoor = MUtils.ImageLoader(CodeBase, "CDOOR.GIF", appletRef);
imgThend = MUtils.ImageLoader(CodeBase, "THEND.GIF", appletRef);
imgDead = MUtils.ImageLoader(CodeBase, "DEAD.GIF", appletRef);
imgBHOLE = MUtils.ImageLoader(CodeBase, "LBH.GIF", appletRef);

imgMSG = MUtils.ImageLoader(CodeBase, "MSG.GIF", appletRef);
nMsgs = imgMSG.getHeight(appletRef)/MsgCY;

/* Create board */
int[] xPoints = { 30, 38, 450, 600};
int[] yPoints = { 320, 330, 320, 330};
Image HEART = MUtils.ImageLoader(CodeBase, "HEART.GIF", appletRef);
Image wallPaper = MUtils.ImageLoader(CodeBase, "WLBR.GIF", appletRef);
Image floorPaper = MUtils.ImageLoader(CodeBase, "FLR.GIF", appletRef);
Image DESK = MUtils.ImageLoader(CodeBase, "DESK.GIF", appletRef);
Image SGUN = MUtils.ImageLoader(CodeBase, "SGUN.GIF", appletRef);
Image SDLR = MUtils.ImageLoader(CodeBase, "SDLR.GIF", appletRef);
Image BAG = MUtils.ImageLoader(CodeBase, "BAG.GIF", appletRef);

// Component.createImage returns null while the applet is not displayable, which the following
// assert catches.
imgBoard = appletRef.createImage(BOARD_CX, BOARD_CY);
MAssert.notNull(imgBoard, "Error creating board!");
Graphics grsBoard = imgBoard.getGraphics();

/* Draw back ground */
MUtils.wallPaper(appletRef, grsBoard, wallPaper,
	0, 0,
	BOARD_CX, FLOOR_STARTY);
// The floor strip starts at FLOOR_STARTY and is one floor tile high.
MUtils.wallPaper(appletRef, grsBoard, floorPaper,
	0, FLOOR_STARTY,
	BOARD_CX, FLOOR_STARTY+floorPaper.getHeight(appletRef));
/* Draw desks & doors */
for (int i=0; i<nDoors; i++)
	{
	// Closed doors sit 10 pixels left of each door's x and 30 pixels from the top.
	grsBoard.drawImage(imgCDoor, iDoorX[i]-10, DOOR_CY-230, appletRef);
	// Desks are placed every 220 pixels along the table line.
	grsBoard.drawImage(DESK, i*220, TABLE_STARTY, appletRef);
	}

/* The lower Bar */
MUtils.wallPaper(appletRef, grsBoard, imgWDBar,
	0, TABLE_STARTY+DESK.getHeight(appletRef),
	BOARD_CX, BOARD_CY);


/* Draw bags */
for (int i=0; i<4; i++)
	grsBoard.drawImage(BAG, xPoints[i], yPoints[i], appletRef);

/* Draw e-mail with a shadow */
grsBoard.setFont(new Font("TimesRoman", Font.PLAIN, 12));
// The white copy is drawn 2 pixels right of and below the black one, and the black one is drawn on
// top, which produces the shadow.
grsBoard.setColor(Color.white);
grsBoard.drawString(EMAIL, BOARD_CX-138, DOOR_CY-248);
grsBoard.setColor(Color.black);
grsBoard.drawString(EMAIL, BOARD_CX-140, DOOR_CY-250);

grsBoard.drawImage(SGUN, BULLETS_STARTX+44, BOARD_CY-42, appletRef);
grsBoard.drawImage(SDLR, SMONEY_STARTX,SMONEY_STARTY, appletRef);
MONEY_STARTX = SMONEY_STARTX+SDLR.getWidth(appletRef);

// These counters are separate small offscreen images with their own Graphics, so they can be
// redrawn without repainting the whole board.
imgDLRCounter = appletRef.createImage(MONEY_CX, MONEY_CY);
MAssert.notNull(imgDLRCounter, "Unable to create DLRCounter image!");
grsDLRCounter = imgDLRCounter.getGraphics();
grsDLRCounter.setFont(new Font("TimesRoman", Font.PLAIN, 18));

imgLifeCounter = appletRef.createImage(LIFE_CX, LIFE_CY);
MAssert.notNull(imgLifeCounter, "Unable to create Life image!");
grsLifeCounter = imgLifeCounter.getGraphics();
grsLifeCounter.setFont(new Font("TimesRoman", Font.PLAIN, 18));

grsBoard.drawImage(HEART, LIFE_STARTX, LIFE_STARTY, appletRef);
LIFES_STARTX = LIFE_STARTX+HEART.getWidth(appletRef);
}

/**
 * Out-of-range indices are ignored, and nothing plays until initSounds has set fSound.
 */
public static void playAU(int wAu)
{
if ( (fSound) && (wAu >= 0) && (wAu < nClips) )
	auClip[wAu].play();
}


/**
 * Replaces the painted board with BOARD.GIF from the stored code base, so initElements or
 * initSounds must have set urlCodeBase and appletRef first.
 */
public static void resetBoard()
{
/* Load Images */
imgBoard = MUtils.ImageLoader(urlCodeBase, "BOARD.GIF", appletRef);
}

}
