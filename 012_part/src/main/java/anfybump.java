/*
 * Animates a bump-mapped picture under a moving light. init loads the picture and splits it into
 * red, green and blue arrays. It takes heights from a second image or from the picture's blurred
 * brightness, turns their differences into per-pixel offsets into a square light table, and builds
 * that table and three channel lookup tables. A thread started by start loops renderFrame, pushes
 * bufferPixels through a MemoryImageSource or the anfy producer, draws them and optional scrolling
 * text into an offscreen image, and copies that to the screen. The light offset follows a sine
 * path unless mouseMove set it within the last two seconds; start only launches the thread once
 * init has created img.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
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

/* start Anfy Bumpmap applet */
public class anfybump extends Applet implements Runnable, ImageObserver
{
	/**
	 * lightMap holds lightSize*lightSize light values in 0..511; the colour arrays and bumpOffsets
	 * hold one entry per picture pixel in row order, indexed with the same counter renderFrame
	 * uses for bufferPixels.
	 */
	int[]				lightMap,
						redPixels,
						greenPixels,
						bluePixels,
						bumpOffsets;

	/* lookup tables */
	int[]				redLut = new int[768],
						greenLut = new int[768],
						blueLut = new int[768];

	/**
	 * offset is the lightMap index read for buffer pixel (0,0); renderFrame adds y*lightSize + x
	 * and the pixel's bump offset, then masks the sum.
	 */
	int					offset,
						unused,
						unused2;

	/**
	 * angleX and angleY are phases that grow by stepX and stepY each frame and drive the light's
	 * path.
	 */
	double				angleX,
						unused22,
						unused3,
						angleY,
						unused4,
						unused5;
	Dimension			imageSize,
						unused7;
	double				lightBase;
	int					bumpDepth=1,
						centerX,
						centerY;
	double				stepX,
						stepY;
	/**
	 * lightSize is always a power of two once init has run, so mask (lightSize squared minus one)
	 * turns any index, negative ones included, into a position inside lightMap.
	 */
	int					lightSize=256,
						lightHalf=lightSize/2,
						mask=lightSize*lightSize-1,
						unused9;
	/**
	 * shade is shared scratch, used as a column counter while the light table is built and as the
	 * per-pixel light value in renderFrame.
	 */
	int					shade;
	anfy				producer;
	MemoryImageSource	imageSource;
	/**
	 * animated is true when the MemoryImageSource accepted setAnimated; otherwise frames go
	 * through producer.
	 */
	boolean				animated=false;
	Toolkit				toolkit;
	/**
	 * mouseMove stamps lastMouseTime and sets mouseActive, and run clears it again after two
	 * seconds of no movement.
	 */
	long				lastMouseTime;
	boolean				mouseActive;
	/**
	 * syncU is an extra sleep in milliseconds after every frame, from MinSYNC.
	 */
	int					syncU;
	long				lastFrameTime;
	Thread				runner;
	Lware				Vista;
	/**
	 * memCounter counts frames up to memDelay; the bump and buffer sizes are the panel size
	 * divided by scale.
	 */
	int					memCounter,
						panelWidth,
						panelHeight,
						bufferWidth,
						bufferHeight,
						memDelay,
						priority,
						scale=1;
	/**
	 * srcPixels first receives the grabbed picture and is then overwritten with the height values;
	 * bufferPixels is the output frame.
	 */
	int[]				srcPixels,
						bufferPixels;
	private Image		img;
	private Graphics	unused8;
	private Image		loadedImage;
	String				unused12,
						res,
						sync,
						texto,
						bloqueado,
						cod2,
						cod1,
						ckeyB,
						FINF,
						EronesB,
						tempParam,
						numero,
						unused27,
						titulo,
						cuerpo,
						ZetLogo,
						unused25,
						unused26,
						unused28,
						unused29,
						unused30,
						memD,
						uPri,
						unused31;
	private Image		Imgdemo; /* offscreen image */
	/**
	 * Graa draws into Imgdemo, which is taller than the panel so doText has a scratch strip below
	 * it.
	 */
	private Graphics	Graa;
	int					bumpWidth,
						bumpHeight,
						delxx,
						delyy;
	final String		credits="Applet by J. Doe (www.applets.example/java.html)";
	/**
	 * finfed is true when the page has no host or a registration code matched; it decides what
	 * mouseDown does.
	 */
	boolean				finfed=false;
	URL					urlVisit;
	boolean				newFrame=false;
	/**
	 * Scroll text state: xLoD is the text's current x, UpTXT its baseline, largTXT its width,
	 * altuTXT its height and DwTXt its descent.
	 */
	int					ancho,alto,xLoD,UpTXT,largTXT,altuTXT,DwTXt;
	String				spestx;
	int					velpro;
	boolean				texescrol=false,shadow=false;
	Color				ctcolor,csombra;
	Font				tfuente;
	/* parameters for text scrollers */
	int					cosina,velsen,angulo=1,phin;
	/**
	 * senot holds per-column sine offsets for the wavy text; phin is the table position of column
	 * 0.
	 */
	int[]				senot;
	/**
	 * pAA is the jump amplitude; progres advances by jumpSpeed each frame.
	 */
	private int			pAA;
	int					xloU,progres,jumpSpeed;
	String				contenido;
	int					lastMouseX,lastMouseY;
	boolean				interactive;

	/**
	 * Always returns true, so the toolkit keeps sending updates; nothing here tracks loading.
	 */
	public boolean imageUpdate(Image args1, int args2, int args3, int args4, int args5, int args6)
	{
		return true;
	}

	public String getAppletInfo()
	{
		return
			"Anfy Bumpmap by Jane Doe\n" +
			"Go to http://www.applets.example/java.html\n" +
			"for the latest applets from Example Applets.\n";
	}

	/**
	 * Resolves path against the document base and blocks on a MediaTracker; returns null when the
	 * wait is interrupted or the tracker reports an error.
	 */
	Image loadImage(String path)
	{
		MediaTracker	tracker;
		Image			imagen = null;
		URL				url = null;

		tracker = new MediaTracker(this);

		url=null;

		try
		{
			url=new URL(getDocumentBase(),path);
		}
		catch(MalformedURLException e)
		{}
		try
		{
			imagen=getImage(url);

			tracker.addImage(imagen,1);
			tracker.waitForID(1);
		}
		catch(InterruptedException e)
		{
			imagen=null;
		}

		if(tracker.isErrorID(1))
			imagen=null;

		return imagen;
	}

	/**
	 * Never returns; it keeps setting the status text, so init goes no further.
	 */
	private final void applid()
	{
		while(true)
			showStatus("Don't remove www.applets.example credits line in HTML!");
	}

	/* shifts a character back by i2 inside the range i3..i4, wrapping around */
	byte zet(int	i1, int i2, int i3, int i4)
	{
		// Example: zet(50,4,48,57) gives 46, below 48, so it wraps to 57-(48-46-1) = 56.
		i1 = i1 - i2;

		if(i1 >= i3)
			return (byte) i1;
		else
			return (byte) (i4 - (i3 - i1 - 1));
	}

	/* applet initialization method */
	/* run each time the applet is loaded */
	public void init()
	{
		// addNotify creates the peer now, which createImage and getGraphics in measureText need
		// during init.
		setLayout(null);
		addNotify();

		toolkit=getToolkit();

		contenido  = getParameter("statusmsg");

		String nadanada = null;

		nadanada   = getParameter("credits");

		/* the credits parameter must be present and unchanged */
		if(nadanada != null)
		{
			if(nadanada.equals(credits) == false)
				applid();
		}
		else
			applid();

		nadanada = null;

		String CodHost = getDocumentBase().getHost();

		// A page with an empty host, such as one opened from a local file, counts as registered.
		if(CodHost.length() == 0)
			finfed = true;
		else
		{
			nadanada = null;
			nadanada = getParameter("regcode");

			if(nadanada != null)
			{
				// A regcode other than NO and longer than ten characters is split at each '+' into
				// separate codes.
				if((nadanada.equals("NO") == false) &&
					nadanada.length() > 10)
				{
					/* count the codes separated by '+' */
					int xZ = 1;

					try
					{
						for(int x = 0; x < nadanada.length(); x++)
							if(nadanada.charAt(x) == '+')
								++xZ;
					}
					catch(StringIndexOutOfBoundsException ex)
					{}

					int[] PC;

					PC = new int[xZ];

					// PC holds each code's end index: every '+' position, then the string length.
					// For "abc+defg" PC is {3, 8}, giving "abc" and "defg".
					if(xZ == 1)
						PC[0] = nadanada.length();
					else
					{
						int PCC = 0;

						try
						{
							for(int x = 0; x < nadanada.length(); x++)
								if(nadanada.charAt(x) == '+')
								{
									PC[PCC] = x;
									++PCC;
								}
						}
						catch(StringIndexOutOfBoundsException ex)
						{}

						PC[PCC] = nadanada.length();
					}

					String[] Miog = new String[xZ];
					int inicio = 0;

					for(int x = 0; x < xZ; x++)
					{
						try
						{
							Miog[x] = nadanada.substring(inicio,PC[x]); 
						}
						catch(StringIndexOutOfBoundsException bb)
						{}

						inicio = PC[x] + 1;
					}

					/* each code is an encoded host name followed by an 8 digit checksum */
					for(int xG = 0; xG < xZ; xG++)
					{
						// gafa is the length of the encoded name before the eight check
						// characters; gafa%7 is the first shift and gafa%3 its step.
						int f1 = Miog[xG].length() - 8;
						int gafa = f1;
						int GafaX = gafa % 7;
						int desplaza = gafa % 3;
						byte antiintel = 0;

						byte[] intel = new byte[gafa];
						byte[] antigafa = new byte[8];

						Miog[xG].getBytes(0,gafa,intel,0);
						Miog[xG].getBytes(gafa,gafa+8,antigafa,0);

						// Each digit or letter is shifted back within its own ASCII range by zet,
						// while '-' and '.' swap. The shift then grows by desplaza and restarts at
						// 1 once it passes 7.
						for(int g = 0; g < gafa; g++)
						{
							antiintel = intel[g];

							if((antiintel >= 48) && (antiintel <= 57))
								intel[g] = zet(antiintel,GafaX,48,57);
							else
							{
								if((antiintel >= 65) && (antiintel <= 90))
									intel[g] = zet(antiintel,GafaX,65,90);
								else
								{
									if((antiintel >= 97) && (antiintel <= 122))
										intel[g] = zet(antiintel,GafaX,97,122);
									else
									{
										if(antiintel == 45)
											intel[g] = 46;
										else
										{
											if(antiintel == 46)
												intel[g] = 45;
										}
									}
								}
							}

							GafaX = GafaX + desplaza;

							if(GafaX > 7)
								GafaX = 1;
						}

						int VP  = 0;
						int VPeV = 0;

						// The eight check characters are adjusted by fixed amounts and compared
						// with two four-digit sums of the decoded name: VP over even positions,
						// VPeV over odd ones. A sum of 305 becomes "0305".
						for(int x = 0; x < 4; x++)
							antigafa[x] = (byte) (antigafa[x] - 52);

						for(int x = 4; x < 8; x++)
							antigafa[x] = (byte) (antigafa[x] - 55);

						for(int x = 0; x < gafa; x = x+2)
							VP = VP + intel[x];

						for(int y = 1; y < gafa; y = y+2)
							VPeV = VPeV + intel[y];

						String CadenaChekd1 = String.valueOf(VP);
						String CadenaChekd2 = String.valueOf(VPeV);

						for(int x = CadenaChekd1.length(); x < 4; x++)
							CadenaChekd1 = "0" + CadenaChekd1;

						for(int x = CadenaChekd2.length(); x < 4; x++)
							CadenaChekd2 = "0" + CadenaChekd2;

						byte[] TT = new byte[8];

						CadenaChekd1.getBytes(0,4,TT,0);
						CadenaChekd2.getBytes(0,4,TT,4);

						String internetB = new String(TT,0);
						String URL2   = new String(antigafa,0);

						// A code counts only if both the sums and the decoded name (ignoring case)
						// match the host. regnewframe is read without a null check, so it must be
						// given whenever a code matches.
						if(internetB.equals(URL2))
							if(CodHost.equalsIgnoreCase(new String(intel,0)))
							{
								finfed = true;
								nadanada = getParameter("reglink");

								if(nadanada != null)
								{
									if(nadanada.equalsIgnoreCase("NO") == false)
									{
										try
										{
											urlVisit = new URL(getDocumentBase(),nadanada);
										}
										catch(MalformedURLException e)
										{
											urlVisit = null;
										}
									}
								}

								nadanada = getParameter("regnewframe");
								if(nadanada.equalsIgnoreCase("YES"))
									newFrame=true;
							}
					}
				}
			}
		}

		nadanada = null;

		// Defaults of 3 and 4 survive independently: if angle_y fails to parse, a parsed angle_x
		// is kept.
		int X1 = 3;
		int X2 = 4;

		try
		{
			X1   = Integer.parseInt(getParameter("angle_x"));
			X2   = Integer.parseInt(getParameter("angle_y"));
		}
		catch(Exception ex)
		{}

		res = getParameter("res");

		if(res == null)
			res = "1";

		tempParam = getParameter("MinSYNC");

		if(tempParam == null)
			tempParam = "10";

		syncU = Integer.valueOf(tempParam).intValue();
		memD   = getParameter("memdelay");
		uPri = getParameter("priority");

		if(memD == null)
			memD = "0";

		if(uPri == null)
			uPri = String.valueOf(Thread.NORM_PRIORITY);

		// interactive, bump and bump_height have no defaults and must be present and numeric
		// where parsed.
		memDelay = Integer.valueOf(memD).intValue();
		priority = Integer.valueOf(uPri).intValue();

		if(memDelay < 0)
			memDelay = 0;

		nadanada = getParameter("interactive");

		if(nadanada.equalsIgnoreCase("YES"))
			interactive = true;
		else
			interactive = false;

		if(priority > 10)
			priority = 10;
		else
		{
			if(priority < 1)
				priority = 1;
		}

		scale = Integer.valueOf(res).intValue();
		tempParam        = getParameter("lightsize");

		if(tempParam == null)
			tempParam = "8";

		// lightsize is an exponent reduced by scale-1, with 3 used when the result is not
		// positive. Default 8 at res 1 gives 256; res 2 gives 2^7 = 128, lightHalf 64, mask 16383.
		lightSize = Integer.valueOf(tempParam).intValue();
		lightSize = lightSize - scale + 1;

		if(lightSize <= 0)
			lightSize = 3;

		lightSize = (int) Math.pow((double) 2,(double) lightSize);
		lightHalf = lightSize/2;
		mask      = lightSize*lightSize-1;

		Dimension Esfa = size();

		panelWidth = Esfa.width;
		panelHeight = Esfa.height;
		// renderFrame indexes the picture-sized colour arrays with buffer positions, so the
		// picture is expected to be bumpWidth by bumpHeight.
		bumpWidth = Esfa.width / scale;
		bumpHeight = Esfa.height / scale;
		bufferWidth = Esfa.width / scale;
		bufferHeight = Esfa.height / scale;
		srcPixels = new int[bumpWidth * bumpHeight];
		bufferPixels = new int[bumpWidth * bumpHeight];
		lightMap = new int[lightSize * lightSize];
		showStatus("Loading picture");

		loadedImage = loadImage(getParameter("picture"));

		if(loadedImage == null)
		{
			showStatus("Error loading image!");
			return;
		}

		imageSize = new Dimension(loadedImage.getWidth(this),loadedImage.getHeight(this));

		PixelGrabber pg = new PixelGrabber(loadedImage,0,0,loadedImage.getWidth(this),loadedImage.getHeight(this),srcPixels,0,loadedImage.getWidth(this));

		try
		{
			if(pg.grabPixels() != true)
				showStatus("Errore grabPixels()!");
		}
		catch(InterruptedException e)
		{
			showStatus("grabPixels interrotto!");
		}

		loadedImage.flush();
		loadedImage = null;
		// initText runs first because the offscreen height adds altuTXT and UpTXT, which
		// measureText sets.
		initText();

		/* offscreenbitmap createn */
		try
		{
			Imgdemo = createImage(this.panelWidth,panelHeight+altuTXT+UpTXT+1);
			Graa   = Imgdemo.getGraphics();
		}
		catch(Exception ex)
		{
			Imgdemo = null;
			showStatus("Error creating offimage!");
		}

		/* array fur pixeln anordnen */
		redPixels = new int[imageSize.width * imageSize.height];
		greenPixels = new int[imageSize.width * imageSize.height];
		bluePixels = new int[imageSize.width * imageSize.height];
		bumpOffsets = new int[imageSize.width * imageSize.height];

		// The grabbed pixels are packed as 0xRRGGBB in the low 24 bits, so shifts and masks
		// separate the channels into 0..255.
		for(int i = 0; i < (imageSize.width * imageSize.height); i++)
			redPixels[i] = (srcPixels[i] >> 16) & 0xff;

		for(int i = 0; i < (imageSize.width * imageSize.height); i++)
			greenPixels[i] = (srcPixels[i] >> 8 ) & 0xff;

		for(int i = 0; i < (imageSize.width * imageSize.height); i++)
			bluePixels[i] = srcPixels[i] & 0xff;

		nadanada = getParameter("bump");

		if(nadanada.equalsIgnoreCase("NO"))
		{
			showStatus("Calculating bumpmap");

			/* without a bump image the blurred brightness of the picture is used */
			if((lightSize*lightSize) < (imageSize.width * imageSize.height))
			{
				// When lightMap is smaller than the picture, the average brightness needs a
				// separate array; otherwise lightMap serves as scratch, since the light table
				// overwrites it below. The blurred heights land in srcPixels either way.
				int[] aux = new int[imageSize.width * imageSize.height];

				for(int ly = 0; ly < imageSize.width * imageSize.height; ly++)
					aux[ly] = (redPixels[ly] + greenPixels[ly] + bluePixels[ly]) / 3;

				blurBump(aux,srcPixels);
			}
			else
			{
				for(int ly = 0; ly < imageSize.width * imageSize.height; ly++)
					lightMap[ly] = (redPixels[ly] + greenPixels[ly] + bluePixels[ly]) / 3;

				blurBump(lightMap,srcPixels);
			}
		}
		else
		{
			showStatus("Loading bumpmap");

			loadedImage = loadImage(getParameter("bump"));

			if(loadedImage == null)
			{
				showStatus("Error loading image!");
				return;
			}

			// The bump image's packed pixel values go into srcPixels and are used as heights as
			// they are.
			PixelGrabber   pg2 = new PixelGrabber(loadedImage,0,0,loadedImage.getWidth(this),loadedImage.getHeight(this),srcPixels,0,loadedImage.getWidth(this));

			try
			{
				pg2.grabPixels();
			}
			catch(InterruptedException e)
			{
				System.err.println("interrupted  waiting  for  pixels!");

				return;
			}

			loadedImage.flush();
			loadedImage = null;
		}

		// bump_height is required. Each offset is (left minus right)*depth plus lightSize*(above
		// minus below)*depth, shifting the light lookup sideways and by rows. Heights 10 and 4
		// left and right with equal heights above and below, at depth 1, read the light 6 columns
		// over.
		bumpDepth = Integer.parseInt(getParameter("bump_height"));
 		/*	Calculate  bump  array: */
		/*	get  differences  for  x-axis: */
		for(int m = 1; m < (imageSize.width * imageSize.height - 1); m++)
			bumpOffsets[m] = (srcPixels[m-1] - srcPixels[m+1]) * bumpDepth;

		/*	get  differences  for  y-axis: */
		for(int y = imageSize.width; y < (imageSize.width * (imageSize.height-1)); y++)
			bumpOffsets[y] += lightSize * ((srcPixels[y-imageSize.width] - srcPixels[y+imageSize.width])*bumpDepth);

		// The last entry and bottom row get no offset; the top row never gets the vertical term,
		// and entry 0 stays 0.
		bumpOffsets[imageSize.width*imageSize.height-1] = 0;
		/*	Clear  bottom  line: */
		for(int hh = imageSize.width * (imageSize.height-1); hh < (imageSize.width * imageSize.height); hh++)
			bumpOffsets[hh] = 0;

		showStatus("Calculating lightsource");

		// gx walks the rows and gy the columns, each from 0 towards π, so the value
		// 512sin(gx)+512sin(gy)-512 is clamped to 0..511. It reaches 511 in the middle of the
		// table and 0 at its edges.
		double gx = 0;

		/*	Calculate  light  table,  which  contains  light  values */
		/*	for  all  possible  light  positions */
		for(int x = 0; x < lightSize; x++)
		{
			double gy = 0.0;

			lightBase = (256 * Math.sin(gx) * 2) - 256;

			shade = 0;

			while(shade < lightSize)
			{
				int SomG = (int) (lightBase + (512 * Math.sin(gy)) - 256);

				if(SomG > 511)
					SomG = 511;
				if(SomG < 0)
					SomG = 0;

				lightMap[x * lightSize + shade] = SomG & 511;

				gy += Math.PI / (double) (lightSize);

				shade++;
			}

			gx += Math.PI / (double) (lightSize);
		}

		/* color + light value (0..767) mapped to a clamped color channel */
		for(int f = 0; f < 256; f++)
		{
			// Lookup index is channel plus shade: sums below 256 give 0, 256..511 give sum-256,
			// 512 and up give 255. Red 200 at shade 300 gives 244, and shade 256 leaves colours
			// unchanged.
			redLut[f] = 0;
			greenLut[f] = 0;
			blueLut[f] = 0;
		}

		for(int f = 256; f < 512; f++)
		{
			redLut[f] = (f - 256) << 16;
			greenLut[f] = (f - 256) << 8;
			blueLut[f] = (f - 256);
		}

		for(int f = 512; f < 768; f++)
		{
			redLut[f] = 0x00ff0000;
			greenLut[f] = 0x0000ff00;
			blueLut[f] = 0x000000ff;
		}

		size();

		centerX = bumpWidth / 2;
		centerY = bumpHeight / 2;
		// X1 and X2, scaled by the same factor, become the per-frame phase steps.
		stepX = X1*0.017444444444444446;
		stepY = X2*0.017444444444444446;

		System.gc();

		// The direct colour model reads bufferPixels as 0xRRGGBB, so renderFrame's writes appear
		// after each newPixels call.
		imageSource = new MemoryImageSource(bufferWidth, bufferHeight, new DirectColorModel(32, 0xff0000, 0x00ff00, 0x0000ff), bufferPixels, 0, bufferWidth);

		String version;

		try
		{
			version = System.getProperty("java.version");
		}
		catch (SecurityException e)
		{
			version = "unk";
		}

		// setAnimated and setFullBufferUpdates are missing from 1.0 runtimes; NoSuchMethodError
		// sends those to the producer path.
		if (version.startsWith("1.0") == false)
		{
			try
			{
				imageSource.setAnimated(true);
				imageSource.setFullBufferUpdates(true);
				img = createImage(imageSource);
				imageSource.newPixels();
				animated = true;
			}
			catch (NoSuchMethodError e)
			{
				animated = false;
			}
		}

		if (!animated)
		{
			/* fallback image producer for 1.0 runtimes */
			imageSource = null;
			producer = new anfy(bufferWidth, bufferHeight, new DirectColorModel(32, 0xff0000, 0x00ff00, 0x0000ff), bufferPixels, 0, bufferWidth);
			img = createImage(producer);
		}

		// Without registration a window holding a label is built hidden; mouseDown brings it up.
		if(finfed  == false)
		{
			Label logo  =  new  Label("Anfy Bumpmap applet by Jane Doe 1997/98.");
			Vista  =  new  Lware(getAppletContext(),logo);
			Vista.setTitle("Bumpmap Applet by Jane Doe");
			Vista.hide();
		}
	}

	/* run applet */
	/* act on start of applet */
	/* (usually after init() ) */
	public void start()
	{
		// img stays null when init stopped at a picture that failed to load.
		if(runner == null && img != null)
		{
			// The thread runs this applet's run method until stop clears runner.
			runner = new Thread(((Runnable)this));
			runner.start();
		}
	}

	/* stop applet */
	/* act on stop() applet */
	/* and setup for a later start() */
	public void stop()
	{
		// Clearing runner also ends run's loop, which checks it each frame.
		if((runner != null) && (runner.isAlive()))
			runner.stop();

		runner = null;
	}

	/* actual thread of the applet */
	public void run()
	{
		runner.setPriority(priority);
		showStatus("Bump started.");

		System.gc();

		lastFrameTime = System.currentTimeMillis();

		// offset = centerX*sin(angleX) + centerY*cos(angleY)*lightSize, shifted so the table's
		// centre sits over the buffer's centre. With centre (100,50), lightSize 256 and zero
		// angles, offset is 32796, and the centre pixel reads row 178, column 128: the light is 50
		// rows off centre.
		offset=(int) (centerX*Math.sin(angleX)+(int) (centerY*Math.cos(angleY))*lightSize);
		offset+=(lightHalf-centerX) + (lightHalf-centerY)*lightSize;

		angleX+=stepX;
		angleY+=stepY;

		// One screen Graphics is fetched and reused for every frame.
		Graphics imgG = getGraphics();

		while(runner != null)
		{
			renderFrame();
 
			/* the mouse keeps control of the light for 2 seconds after the last move */
			if(mouseActive)
			{
				if((System.currentTimeMillis() - lastMouseTime) > (1 * 2000))
				{
					mouseActive=false;
				}
			}
			else
			{
				// Without recent mouse input the light continues along its path.
				offset=(int) (centerX*Math.sin(angleX)+(int) (centerY*Math.cos(angleY))*lightSize);
				offset+=(lightHalf-centerX) + (lightHalf-centerY)*lightSize;
				angleX+=stepX;
				angleY+=stepY;
			}

			memCounter++;

			// With memDelay 0 the counter is already 1 here and never matches, so no extra
			// collection runs.
			if(memCounter == memDelay)
			{
				System.gc();

				memCounter = 0;
			}

			if(animated)
				imageSource.newPixels();
			else
				producer.startProduction(producer.getConsumer());

			// At scale 1 the buffer is drawn as is; otherwise the image must be ready before it is
			// stretched to the panel size.
			if(scale == 1)
			{
				Graa.drawImage(img,0,0,this);
			}
			else
			{
				waitForImage();

				Graa.drawImage(img,0,0,panelWidth,panelHeight,this);
			}

			// The text goes into the offscreen image over the picture, so the screen gets both in
			// one copy.
			if(texescrol)
				doText(Graa);

			imgG.drawImage(Imgdemo,0,0,this);

			pauseFrame();
		}
	}

	/**
	 * Starts preparing img at panel size, then yields and polls checkImage until a frame or all
	 * bits are ready, or an error or abort is reported.
	 */
	public synchronized void waitForImage()
	{
		int c = 0;

		prepareImage(img, panelWidth, panelHeight, this);
		notifyAll();

		while(( c & (FRAMEBITS | ALLBITS | ERROR | ABORT))==0)
		{
			Thread.yield();

			c = checkImage(img, panelWidth, panelHeight, this);
		}
	}

	/**
	 * Sleeps whatever remains of 10 ms since lastFrameTime, at least 1 ms, then syncU more.
	 * lastFrameTime is stamped before the syncU sleep, so with syncU of 10 or more the first sleep
	 * is always 1 ms.
	 */
	public synchronized void pauseFrame()
	{
		Thread.yield();

		toolkit.sync();

		long secitz = 0l;

		secitz = (10 - (System.currentTimeMillis() - lastFrameTime));

		if(secitz > 0l)
		{
			try
			{
				Thread.sleep(secitz);
			}
			catch(InterruptedException e)
			{}
	  }
	  else
	  {
		  try
		  {
			  Thread.sleep(1);
		  }
		  catch(InterruptedException e)
		  {}
	  }

	  lastFrameTime = System.currentTimeMillis();

	  try
	  {
		  Thread.sleep(syncU);
	  }
	  catch(InterruptedException e)
	  {
	  }
	}

	/*	Build  new  frame: */
	synchronized void renderFrame()
	{
		// Synchronized like mouseMove, so offset cannot change while a frame is being built.
		int c = 0;

		for(int y = 0; y < bumpHeight; y++)
		{
			int q = y * lightSize + offset;

			for(int x = 0; x < bumpWidth; x++)
			{
				// + binds tighter than &, so the whole sum is masked; with lightSize 256, 70000
				// becomes 4464.
				shade = lightMap[bumpOffsets[c] + q + x & mask];
				// Channel plus shade is at most 255 + 511 = 766, inside the 768-entry tables.
				bufferPixels[c] = redLut[redPixels[c] + shade] |
					greenLut[greenPixels[c] + shade] |
					blueLut[bluePixels[c] + shade];
				c++;
			}
		}
	}

	/* display method of applet */
	/* all painting is done here */
	public final void paint(Graphics g)
	{
		// img is null when init stopped early, and then nothing is drawn.
		if(img != null)
		{
			// While the animation thread runs it composes every frame, so paint only shows the last one.
			if(runner == null)
			{
				if(scale == 1)
					Graa.drawImage(img,0,0,this);
				else
				{
					waitForImage();

					Graa.drawImage(img,0,0,panelWidth,panelHeight,this);
				}

				if(texescrol == true)
					doText(Graa);
			}

			g.drawImage(Imgdemo,0,0,this);
		}
	}

	/* the prepare handling of paint() */
	public final void update(Graphics g)
	{
		// Calls paint without clearing the background first.
		paint(g);
	}

	/* averages each pixel with its neighbours */
	public void blurBump(int[] args1,int[] args2)
	{
		// Averages each pixel with the neighbours that exist among its eight, counted in divisor:
		// a corner averages 4 values, an interior pixel 9. Integer division truncates.
		int xLD = 0;
		int yLD = 0;

		for(int yy = 0; yy < imageSize.height; yy++)
			for(int xx = 0; xx < imageSize.width; xx++)
			{
				int divisor = 1,
					 csuma = 0,
					 pos = yy * imageSize.width + xx;

				csuma = args1[pos];

				if(xx != 0)
				{
					csuma += args1[pos - 1];
					divisor++;
					if(yy != 0)
					{
						csuma += args1[pos - imageSize.width - 1];
						divisor++;
					}

					if(yy != (imageSize.height - 1))
					{
						csuma += args1[pos + imageSize.width - 1];
						divisor++;
					}
				}

				if(xx != (imageSize.width - 1))
				{
					csuma += args1[pos + 1];
					divisor++;
					if(yy != 0)
					{
						csuma += args1[pos - imageSize.width + 1];
						divisor++;
					}

					if(yy != (imageSize.height - 1))
					{
						csuma += args1[pos + imageSize.width + 1];
						divisor++;
					}
				}

				if(yy != 0)
				{
					csuma += args1[pos - imageSize.width];
					divisor++;
				}

				if(yy != (imageSize.height - 1))
				{
					csuma += args1[pos + imageSize.width];
					divisor++;
				}

				args2[pos] = csuma / divisor;
			}
	}

	/* reads the text scroller parameters */
	public void initText()
	{
		String wr = null;

		texescrol = false;
		wr    = getParameter("textscroll");

		if(wr != null)
		{
			if(wr.equalsIgnoreCase("NO") == false)
			{
				// The text is the first line of a file named by textscroll next to the page; if
				// reading fails spestx stays null and no scroller runs.
				spestx = readRemoteLine(wr);
			}
		}

		if(spestx != null)
		{
			String st = null;

			st = getParameter("textoffset");

			if(st == null)
				st = "0";

			UpTXT = Integer.valueOf(st).intValue();

			if(UpTXT < 0)
				UpTXT = 0;

			st = getParameter("textspeed");

			if(st == null)
				st = "0";

			velpro = Integer.valueOf(st).intValue();

			// textspeed below 1 becomes 1, so the text always moves.
			if(velpro < 1)
				velpro = 1;

			st = getParameter("textfont");

			if(st == null)
				st = "Arial";

			String fuente = st;
			int escrito;
			st = getParameter("textbold");

			if("YES".equalsIgnoreCase(st))
				escrito = Font.BOLD;
			else
				escrito = Font.PLAIN;

			st = getParameter("textsize");

			if(st == null)
				st = "12";

			int xlo = Integer.valueOf(st).intValue();

			if(escrito == Font.PLAIN)
				tfuente = new Font(fuente,Font.PLAIN,xlo);
			else
				tfuente = new Font(fuente,Font.BOLD,xlo);

			st = getParameter("textshadow");

			if("YES".equalsIgnoreCase(st))
				shadow = true;
			else
				shadow = false;

			String TCR = getParameter("TextColR");
			String TCG = getParameter("TextColG");
			String TCB = getParameter("TextColB");
			String TSCR = getParameter("TextSColR");
			String TSCG = getParameter("TextSColG");
			String TSCB = getParameter("TextSColB");
			if(TCR == null)
				TCR = "255";
			if(TCG == null)
				TCG = "255";
			if(TCB == null)
				TCB = "255";
			if(TSCR == null)
				TSCR = "0";
			if(TSCG == null)
				TSCG = "0";
			if(TSCB == null)
				TSCB = "0";
			int    ZC1 = Integer.valueOf(TCR).intValue();
			int    ZC2 = Integer.valueOf(TCG).intValue();
			int    ZC3 = Integer.valueOf(TCB).intValue();
			int    ZC4 = Integer.valueOf(TSCR).intValue();
			int    ZC5 = Integer.valueOf(TSCG).intValue();
			int    ZC6 = Integer.valueOf(TSCB).intValue();

			// Each colour channel is clamped to 0..255 before the Color is built.
			if(ZC1 > 255)
				ZC1 = 255;
			else
			{
				if(ZC1 < 0)
					ZC1 = 0;
			}

			if(ZC2 > 255)
				ZC2 = 255;
			else
			{
				if(ZC2 < 0)
					ZC2 = 0;
			}

			if(ZC3 > 255)
				ZC3 = 255;
			else
			{
				if(ZC3 < 0)
					ZC3 = 0;
			}

			if(ZC4 > 255)
				ZC4 = 255;
			else
			{
				if(ZC4 < 0)
					ZC4 = 0;
			}

			if(ZC5 > 255)
				ZC5 = 255;
			else
			{
				if(ZC5 < 0)
					ZC5 = 0;
			}

			if(ZC6 > 255)
				ZC6 = 255;
			else
			{
				if(ZC6 < 0)
					ZC6 = 0;
			}

			ctcolor   = new Color(ZC1,ZC2,ZC3);
			csombra = new Color(ZC4,ZC5,ZC6);

			st = getParameter("TextJumpAmp");

			if(st == null)
				st = "0";

			pAA = Integer.valueOf(st).intValue();
			st = getParameter("TextJumpSpd");

			if(st == null)
				st = "0";

			jumpSpeed = Integer.valueOf(st).intValue();
			st = getParameter("TextSineAmp");

			if(st == null)
				st = "0";

			cosina = Integer.valueOf(st).intValue();
			st = getParameter("TextSineSpd");

			if(st == null)
				st = "0";

			velsen = Integer.valueOf(st).intValue();
			st = getParameter("TextSineAngle");

			if(st == null)
				st = "0";

			angulo = Integer.valueOf(st).intValue();
			texescrol = true;
			// measureText needs tfuente and UpTXT, both set above.
			measureText();
			// The table has panelWidth+360 entries, so phin (at most 360 when TextSineSpd is not
			// negative) plus a column index stays inside. With TextSineAngle 2, column 45 gives
			// sin 90°, the full TextSineAmp.
			senot = new int[panelWidth + 360];

			/* sine offsets for the wavy text */
			for(int ti = 0; ti < (panelWidth + 360); ti++)
				senot[ti] = (int) (cosina * Math.sin((double) angulo * ti * Math.PI / 180.0));

			phin = 360;
		}
	}

	/* measures the scroll text and clamps its vertical offset */
	public void measureText()
	{
		// The text starts at the right edge.
		ancho = this.size().width;
		alto = this.size().height;

		Graphics mg = this.getGraphics();
		FontMetrics fmetric = mg.getFontMetrics(tfuente);
		mg.dispose();

		largTXT = fmetric.stringWidth(spestx);

		altuTXT = fmetric.getHeight();
		DwTXt  = fmetric.getMaxDescent();
		xLoD = ancho;

		// The baseline is kept between the text height minus descent (top stays on screen) and
		// panel height minus descent (bottom stays on screen).
		if(UpTXT < (altuTXT - DwTXt))
			UpTXT = altuTXT - DwTXt;
		else
		{
			if(UpTXT > (alto - DwTXt))
				UpTXT = alto - DwTXt;
		}
	}

	/* draws one step of the scroll text */
	public void doText(Graphics g)
	{
		g.setFont(tfuente);

		if(pAA == 0)
			xloU = UpTXT;
		else
		{
			progres += jumpSpeed;
			// The text is lifted by |pAA*sin(progres*π/90)|; with pAA 10 and progres 45 it rises
			// 10 pixels.
			xloU = UpTXT - ((int) Math.abs(pAA * Math.sin(progres / 90.0 * Math.PI)));
		}

		/* for the sine wave the background strip is copied below the visible area, */
		/* the text is drawn there and copied back column by column */
		if(cosina != 0)
		{
			if(shadow)
			{
				for(int ti = 0; ti < panelWidth; ti++)
				{
					// Each column's band at its wave height is copied to the scratch strip below
					// the panel. The text is drawn there, then each column is copied back to its
					// wave height; the shadow variant moves one extra row for the shadow offset.
					int isxx = -altuTXT - DwTXt + xloU + senot[phin + ti];

					g.copyArea(ti,isxx,1,altuTXT+DwTXt+1,0,panelHeight - isxx);
				}

				g.setColor(csombra);
				g.drawString(spestx, xLoD + 1 , (panelHeight) + altuTXT + 1);
				g.setColor(ctcolor);
				g.drawString(spestx, xLoD , (panelHeight) + altuTXT);

				for(int ti = 0; ti < panelWidth; ti++)
				{
					int isxx = -altuTXT-DwTXt-panelHeight + xloU + senot[phin + ti];

					g.copyArea(ti,panelHeight,1,altuTXT+DwTXt+1,0,isxx);
				}
			}
			else
			{
				for(int ti = 0; ti < panelWidth; ti++)
				{
					int isxx = -DwTXt - altuTXT + xloU + senot[phin+ti];

					g.copyArea(ti,isxx,1,altuTXT+DwTXt,0,panelHeight - isxx);
				}

				g.setColor(ctcolor);
				g.drawString(spestx, xLoD , panelHeight + altuTXT);

				for(int ti = 0; ti < panelWidth; ti++)
				{
					int isxx = -DwTXt - altuTXT - panelHeight + xloU + senot[phin + ti];

					g.copyArea(ti,panelHeight,1,altuTXT+DwTXt,0,isxx);
				}
			}
		}
		else
		{
			if(shadow)
			{
				g.setColor(csombra);
				g.drawString(spestx, xLoD + 1, xloU + 1);
			}

			g.setColor(ctcolor);
			g.drawString(spestx, xLoD, xloU);
		}

		// The wave phase shifts by velsen per frame and wraps back above 0 by adding 360.
		phin = phin - velsen;

		if(phin < 0)
			phin = phin + 360;

		xLoD = xLoD - velpro;

		// Once the text is fully off the left edge it restarts at the right.
		if(xLoD < -largTXT)
			xLoD = ancho;
	}

	/* document base up to and including the last '/' */
	public String getBaseUrl()
	{
		// For a base ending in dir/page.html this returns everything up to and including dir/;
		// with no '/', it returns the empty string.
		String chprim = getDocumentBase().toString();
		int    pser   = - 1;

		pser = chprim.lastIndexOf("/");
		chprim = chprim.substring(0,pser+1);

		return chprim;
	}

	/* reads the first line of a file next to the document */
	public String readRemoteLine(String source)
	{
		// Returns null when the URL cannot be built, the stream cannot be opened or the read
		// fails; only the first line is read.
		String readed = null;

		source = getBaseUrl() + source;

		URL url = null;

		try
		{
			url = new URL(source);
		}
		catch(Exception ex)
		{}

		if(url != null)
		{
			InputStream strm = null;

			try
			{
				strm = url.openStream();
			}
			catch(Exception ex)
			{}

			if(strm != null)
			{
				DataInputStream din = new DataInputStream(strm);

				try
				{
					readed = din.readLine();
				}
				catch(Exception ex)
				{}

				try
				{
					din.close();
				}
				catch(Exception ex)
				{}
			}
		}

		return readed;
	}

	/**
	 * Shows the statusmsg text while the pointer is over the applet.
	 */
	public final boolean mouseEnter(Event args1,int args2,int args3)
	{
		showStatus(contenido);

		return true;
	}

	public final boolean mouseExit(Event args1,int args2,int args3)
	{
		showStatus("");

		return true;
	}


	/**
	 * Unregistered, the hidden window is shown. Registered with a reglink, the link opens in the
	 * regframename frame when regnewframe was YES, or in the current page otherwise.
	 */
	public final boolean mouseDown(Event args1,int args2,int args3)
	{
		if(finfed == false)
		{
			Vista.show();
			Vista.toFront();
			Vista.requestFocus();
		}
		else
		{
			if(urlVisit != null)
			{
				if(newFrame)
					getAppletContext().showDocument(urlVisit,getParameter("regframename"));
				else
					getAppletContext().showDocument(urlVisit);
			}
		}

		return true;
	}

	/* in interactive mode the light follows the mouse */
	public synchronized boolean mouseMove(Event args1,int x,int y)
	{
		// After two idle seconds the first move re-centres the offset and zeroes the last
		// position, so offset ends up as the centre minus y*lightSize minus x. The pixel under the
		// pointer then reads the table's brightest middle; moving to (10,5) subtracts
		// 5*lightSize+10.
		if(interactive)
		{
			if(!mouseActive)
			{
				offset = lightHalf + lightHalf * lightSize;
				lastMouseX = 0;
				lastMouseY = 0;
			}

			lastMouseTime = System.currentTimeMillis();
			mouseActive = true;

			if(y > lastMouseY)
				offset -= (y - lastMouseY) * lightSize;
			else if(y < lastMouseY)
				offset += (lastMouseY - y) * lightSize;

			if(x > lastMouseX)
				offset -= x - lastMouseX;
			else if(x < lastMouseX)
				offset += lastMouseX - x;

			lastMouseX = x;
			lastMouseY = y;
		}

		return true;
	}
}
