import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The board's drawing. Everything is drawn on the back buffer imgBackUp, and the changed area is
 * then copied to the screen. The runner thread and paint both call it, so it is synchronized.
 */
public class SSJArt
{
Component compRef;
Image imgBackUp;
Graphics grsBackUp;
int iMsg;

public SSJArt(SSJGame parent)
{
compRef = parent;
imgBackUp = compRef.createImage(SSJArtElems.BOARD_CX, SSJArtElems.BOARD_CY);
MAssert.notNull(imgBackUp, "Unable to create back buffer!");
grsBackUp = imgBackUp.getGraphics();
}

/* Copies an area of the back buffer to the screen */
private void toScreen(int x, int y, int cx, int cy)
{
Graphics g = compRef.getGraphics();
if (g == null)
	return;
g.clipRect(x, y, cx, cy);
g.drawImage(imgBackUp, 0, 0, compRef);
g.dispose();
}

private void drawImage(Image img, int x, int y)
{
grsBackUp.drawImage(img, x, y, compRef);
toScreen(x, y, img.getWidth(compRef), img.getHeight(compRef));
}

/* Draws img centred on the board */
private void drawCentred(Image img)
{
drawImage(img, (SSJArtElems.BOARD_CX-img.getWidth(compRef))/2,
	(SSJArtElems.BOARD_CY-img.getHeight(compRef))/2);
}

/* Writes a number into a counter image over the board beneath it, then shows it */
private void drawCounter(Image img, Graphics grs, int iValue, int x, int y)
{
grs.drawImage(SSJArtElems.imgBoard, -x, -y, compRef);
grs.setColor(Color.white);
grs.drawString(String.valueOf(iValue), 2, 24);
drawImage(img, x, y);
}

public synchronized void updateBoth()
{
grsBackUp.drawImage(SSJArtElems.imgBoard, 0, 0, compRef);
toScreen(0, 0, SSJArtElems.BOARD_CX, SSJArtElems.BOARD_CY);
}

public synchronized void levelImage(int iLevel)
{
drawImage(SSJArtElems.imgLevel[iLevel], SSJArtElems.LEVEL_STARTXY, SSJArtElems.LEVEL_STARTXY);
}

public synchronized void showBullets(int nBullets)
{
drawImage(SSJArtElems.imgBullet[nBullets], SSJArtElems.BULLETS_STARTX, SSJArtElems.BULLETS_STARTY);
}

public synchronized void showMoney(int iMoney)
{
drawCounter(SSJArtElems.imgDLRCounter, SSJArtElems.grsDLRCounter, iMoney,
	SSJArtElems.MONEY_STARTX, SSJArtElems.SMONEY_STARTY);
}

public synchronized void showLife(int iLife)
{
drawCounter(SSJArtElems.imgLifeCounter, SSJArtElems.grsLifeCounter, iLife,
	SSJArtElems.LIFES_STARTX, SSJArtElems.LIFE_STARTY);
}

public synchronized void showDead()
{
drawImage(SSJArtElems.imgDead, SSJArtElems.DEAD_STARTX, SSJArtElems.DEAD_STARTY);
}

public synchronized void showThend()
{
drawCentred(SSJArtElems.imgThend);
}

public synchronized void gotShot()
{
drawCentred(SSJArtElems.imgBHOLE);
}

/* Shows the next 30-pixel band of MSG.GIF, in turn */
public synchronized void nextMsg()
{
if (SSJArtElems.nMsgs <= 0)
	return;
Graphics g = grsBackUp.create(SSJArtElems.MsgStartX, SSJArtElems.MsgStartY,
	SSJArtElems.MsgCX, SSJArtElems.MsgCY);
g.drawImage(SSJArtElems.imgMSG, 0, -iMsg*SSJArtElems.MsgCY, compRef);
g.dispose();
toScreen(SSJArtElems.MsgStartX, SSJArtElems.MsgStartY, SSJArtElems.MsgCX, SSJArtElems.MsgCY);
iMsg = (iMsg+1) % SSJArtElems.nMsgs;
}

/* The open door with the target's current picture in it */
public synchronized void drawTarget(int iDoor, SSJTarget t)
{
int x = SSJArtElems.iDoorX[iDoor];
Graphics g = grsBackUp.create(x, SSJArtElems.iDoorY, SSJArtElems.DOOR_CX, SSJArtElems.DOOR_CY);
g.drawImage(SSJArtElems.imgDoor[iDoor], 0, 0, compRef);
t.drawAt(g, compRef);
g.dispose();
toScreen(x, SSJArtElems.iDoorY, SSJArtElems.DOOR_CX, SSJArtElems.DOOR_CY);
}

/* Back to the board's closed door */
public synchronized void eraseDoor(int iDoor)
{
int x = SSJArtElems.iDoorX[iDoor];
Graphics g = grsBackUp.create(x, SSJArtElems.iDoorY, SSJArtElems.DOOR_CX, SSJArtElems.DOOR_CY);
g.drawImage(SSJArtElems.imgBoard, -x, -SSJArtElems.iDoorY, compRef);
g.dispose();
toScreen(x, SSJArtElems.iDoorY, SSJArtElems.DOOR_CX, SSJArtElems.DOOR_CY);
}
}
