/*
 * Holds one target type's settings, parsed from a comma-separated string, and its three sprite
 * strips loaded from the code base. Targets keep a reference to a scenario and read its timings,
 * frame counts and money from it. Each strip is a row of 160-pixel frames, and the draw methods
 * choose a frame by shifting the strip left.
 */
import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

// =======================================================================================
// Target Scenario.
// Contains information on target behaviour capabilities.
// =======================================================================================
public class SSJTargetScn 
{
	/**
	 * Compared against SSJTarget's type codes; the bonus type never loads an FRM strip.
	 */
	byte bType;
	
    /**
     * Filled in this exact order by the parsing constructor; the two level counts also set the
     * expected strip widths.
     */
    int iSubType, iDieAfter, iINJLevels, iFRMLevels, 
    	iTmAppears, iTmFrame, iTmShoots, iTmInjury, iTmKilled, iMoney,	
	    iStartY, iFrameCY;
		
	// Filenames... once parsed we won't need to de-parse again
	String fnameADS;
	Image  imgADS;
	String fnameINJ;
	Image  imgINJ;
	String fnameFRM;
	Image  imgFRM;
    
	// -- Create copy from other data
	public SSJTargetScn(SSJTargetScn sol)
	{
		bType = sol.bType;
		iSubType = sol.iSubType;
		iDieAfter = sol.iDieAfter;
		iINJLevels = sol.iINJLevels;
		iFRMLevels = sol.iFRMLevels;    
		iTmAppears = sol.iTmAppears;
		iTmFrame = sol.iTmFrame;
		iTmShoots = sol.iTmShoots;
		iTmInjury = sol.iTmInjury;
		iTmKilled = sol.iTmKilled;
		iMoney = sol.iMoney;	
		iStartY = sol.iStartY;
		iFrameCY = sol.iFrameCY;
		
		// Images are shared by reference rather than reloaded, and the filename fields stay null
		// in the copy.
		imgADS = sol.imgADS; imgINJ = sol.imgINJ; imgFRM = sol.imgFRM;
	}

	// ==== Common target behaviour data settings and imaging
	public SSJTargetScn(String SCN, Applet a)
	{
		MAssert.notNull(SCN);			
		MTXTParser p = new MTXTParser(SCN);
		if (p == null) return;
	    // Takes the type byte, then discards the byte after it before the comma-ended integers.
	    bType = p.getByte();	p.getByte();
    	iSubType = p.getInt(',');	
    	iDieAfter = p.getInt(',');
    	iINJLevels = p.getInt(',');
    	iFRMLevels = p.getInt(',');    
    	iTmAppears = p.getInt(',');
    	iTmFrame = p.getInt(',');
    	iTmShoots = p.getInt(',');
    	iTmInjury = p.getInt(',');
    	iTmKilled = p.getInt(',');
    	iMoney = p.getInt(',');	
    	iStartY = p.getInt(',');
    	iFrameCY = p.getInt(',');

		// -- Set filenames before loading images
		String sFName = new String("T_" + (char)bType + "_" + iSubType);
		// For example, type 'K' with subtype 2 gives T_K_2_ADS.GIF, T_K_2_INJ.GIF and
		// T_K_2_FRM.GIF.
		fnameADS = new String(sFName + "_ADS.GIF"); 
		fnameINJ = new String(sFName + "_INJ.GIF");
		fnameFRM = new String(sFName + "_FRM.GIF");
				
    	System.out.println(bType + " - " + iSubType + " - " + iDieAfter + " - " + iINJLevels + 
    		" - " + iFRMLevels + " - " + iTmAppears + " - " + iTmFrame + " - " + iTmShoots + 
    		" - " + iTmInjury + " - " + iTmKilled + " - " + iMoney + " - " + iStartY + " - " + iFrameCY);
		
		// -- Load images from the code base
		imgADS = MUtils.ImageLoader(SSJArtElems.urlCodeBase, fnameADS, a);
		// The ADS strip must hold exactly three frames, the levels 0, 1 and 2 that
		// SSJTarget.drawAt uses.
		MAssert.notFalse((imgADS.getWidth(a) == 160 * 3), "Wrong ADS image ");

			// Loaded only when injury frames exist, so imgINJ stays null otherwise; three levels
			// need a 480-pixel-wide image.
			if (iINJLevels > 0) {
				imgINJ = MUtils.ImageLoader(SSJArtElems.urlCodeBase, fnameINJ, a);
				MAssert.notFalse((imgINJ.getWidth(a) == iINJLevels * 160), "Wrong INJ image");
			}
			if ((iFRMLevels > 0) && (bType != SSJTarget.TRGTYPE_BONUS))
			{
				imgFRM = MUtils.ImageLoader(SSJArtElems.urlCodeBase, fnameFRM, a);
				MAssert.notFalse((imgFRM.getWidth(a) == iFRMLevels * 160), "Wrong FRM image");
			}
	}
	
	public final int getTmKilled() { return iTmKilled; }								
	public final int getTmAppears() { return iTmAppears; }	
	public final int getTmFrame() { return iTmFrame; }	
	public final int getTmInjury() { return iTmInjury; }
	public final int getTmShoots() {return iTmShoots; }
	public final int getFRMLevels() {return iFRMLevels; }
	public final int getINJLevels() {return iINJLevels; }
	public final int getDieAfter() { return iDieAfter;  }
	public final int getMoney() { return iMoney;  }
	public final byte getType() { return bType;  }

	
	public void drawImgADS(Graphics g, Component c, int iLevel)
	{
		// Moves the strip 160 pixels left per level so frame iLevel starts at x 0; level 2 draws
		// at x -320.
		g.drawImage(imgADS, -iLevel * 160, iStartY, c);
	};
	
	public void drawImgINJ(Graphics g, Component c, int iLevel)
	{
		g.drawImage(imgINJ, -iLevel * 160, iStartY, c);
	};

	public void drawImgFRM(Graphics g, Component c, int iLevel)
	{
		g.drawImage(imgFRM, -iLevel * 160, iStartY, c);
	};

}
