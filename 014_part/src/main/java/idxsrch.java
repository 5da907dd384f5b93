/*
 * Builds a menu of links, with row 0 as a "Search for" header and entries from index 1, along one
 * of two paths: run(), started through start(), fetches a page relative to baseUrl and extracts
 * its anchors with StreamTokenizer, while scrape() reads the links of a browser window through
 * JavaScript. Both paths begin with clear(), which allocates every array and so must run before
 * any row is written. On the page path, loadResults finds each "<a", parseLinkTag reads its
 * attributes and parseAnchorText reads its text. The rows are then filtered, deduplicated and,
 * when there are many, grouped under headers before run() copies them into menu.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

final public class idxsrch implements Runnable
{   // public
	public String concept;
	public int error;
	public int menuItems;
	public int menuVersion;
	public int menuMaxSize;
	public String ignore[];
	public int menuLength;
	public String tFile;
	public boolean verbose;
	// private from here on
	private URL baseUrl, indexUrl, menuUrls[], currentBase;
	/**
	 * Each row holds five strings: [0] a "TEXT:" label, [1] a nesting level as a digit string, [2]
	 * a flag string, [3] a "LINK:" target and [4] a description. menu is the published result with
	 * its header at index 0, while rows is the working list that loadResults fills from index 0.
	 */
	private String menu[][], rows[][], backupRows[][];
	private URL rowUrls[], backupUrls[];
	private boolean menuFlags[], linkFlags[], backupFlags[];
	private int spare, hitCount, foundCount;

	private Thread worker;

	public idxsrch(URL _baseUrl, URL _indexUrl, int sizeMenu)
		{	concept=""; ignore=new String[10];
			menuMaxSize=1000; menuMaxSize=sizeMenu;
			error=0; baseUrl=_baseUrl; indexUrl=_indexUrl;
			System.out.println("INDEX MODULE TYPE 4, v.1.0");
			System.out.println("© Acme Search Co. 1999  http://www.acmesearch.example");
		}

	public void clear()
	{	menu = new String[menuMaxSize][5];
		menuFlags = new boolean[menuMaxSize];
		menuUrls = new URL[menuMaxSize];

		rows = new String[menuMaxSize][5];
		linkFlags = new boolean[menuMaxSize];
		rowUrls = new URL[menuMaxSize];

		backupRows = new String[menuMaxSize][5];
		backupFlags = new boolean[menuMaxSize];
		backupUrls = new URL[menuMaxSize];
	}	// clear

	/**
	 * Called just after "<" and "a" have been read. It consumes attribute tokens up to and
	 * including '>' (62), or stops before a '<' (60) by pushing it back. It returns 1 when an href
	 * or alt value was stored, -1 at end of input and 0 otherwise.
	 */
	private int parseLinkTag(StreamTokenizer st, int pos)
	{	
		int status=0, n=0, found=0;
		String tempSvalue=""; String text="";
		try
		{	while(found==0)
			{	int nt=st.nextToken();
				if(nt==62) found=1;
				if(nt==60) { found=1; st.pushBack(); } else
				if(nt==StreamTokenizer.TT_EOF) {status=-1; found=1; }
				else
				if(st.sval!=null)
				{   // check for HREF
					if(st.sval.equalsIgnoreCase("href"))
					{	text=readAttributeValue(st); if(text.length()>0)
						{	try
							{	rowUrls[pos]=new URL(currentBase, text);
								String _url=rowUrls[pos].toString();
								String _base=baseUrl.toString();
								int _lenc=_url.length();
								int _lenb=_base.length();
								linkFlags[pos]=_url.startsWith(_base);
								if(linkFlags[pos])
								{	text=_url.substring(_lenb, _lenc);
								}	
							}	catch(Exception e) { };
							rows[pos][3]="LINK:"+text; status=1;
						}
					}	else
					if(st.sval.equalsIgnoreCase("target"))
					{	String ref=readAttributeValue(st); if(ref.length()>0)
						{	if(text.length()>0) rows[pos][3]=rows[pos][3]+","+ref;
						}
					}	else
					if(st.sval.equalsIgnoreCase("alt"))
					{	String alt=readAttributeValue(st); if(alt.length()>0)
						{	rows[pos][4]=alt; status=1;
						}
					}
				}
			}
			// without an ALT value the link itself is used as description
			if(rows[pos][4]=="") rows[pos][4]=text;
		}	catch(Exception e) { System.out.println(e ); }
		return status;
	}	// parseLinkTag

	/**
	 * Reads the anchor content that follows the opening tag's '>', joining word tokens with spaces
	 * until "</a>" or end of input. A nested tag is skipped, with ok false so its attribute words
	 * are not added, but its alt value is kept as a fallback label. The result goes to column 0 as
	 * "TEXT:..." when addToText is set, otherwise to column 4.
	 */
	private int parseAnchorText(StreamTokenizer st, int pos, boolean addToText)
	{	
		int status=0, n=0, found=0, pushed=0; boolean ok=true;
		String text=""; String textAlt="";
		try
		{	while(found==0)
			{	int nt=st.nextToken();
				if(nt==60)	
				{	found=1; ok=false;
					// look for terminating anchor tag
					try
					{	st.nextToken();
						if(st.sval!=null && !st.sval.equalsIgnoreCase("/a"))
						{	st.pushBack(); found=0;
						}
					}	catch(Exception e) { found=0; }
					if(found==0)
					{	found=0; while(found==0)
						{	nt=st.nextToken();
							if(nt==62) { found=1; st.pushBack(); }
							if(nt==60) { found=1; st.pushBack(); }
							else
							if(nt==StreamTokenizer.TT_EOF) {status=-1; found=1; }
							else
							if(st.sval!=null)
							{   // check for ALT
								if(st.sval.equalsIgnoreCase("alt"))
								{	textAlt=readAttributeValue(st); if(textAlt.length()>0)
									{	found=1;
									}
								}
							}
						}	found=0;
					}
				}
				if(nt==62) { found=0; ok=true; }
				else if(nt==StreamTokenizer.TT_EOF) {status=-1; found=1; }
				else
				if(ok)
				{	if(st.sval!=null)
					{	text=text+st.sval+" ";
						status=1;
					}
				}
			}
			// End of input overwrites status with -1, so words gathered before it are dropped and
			// the alt text, if any, is used instead.
			if(addToText)
			if(status==1) rows[pos][0]="TEXT:"+text.trim(); else
			if(textAlt.length()>0) rows[pos][0]="TEXT:"+textAlt.trim(); else
			rows[pos][0]="";
			if(!addToText)
			if(status==1) rows[pos][4]=text.trim(); else
			if(textAlt.length()>0) rows[pos][4]=textAlt.trim(); else
			rows[pos][4]="";
		}	catch(Exception e) { System.out.println(e ); }
		return status;
	}	// parseAnchorText

	public String[][] getMenu()
	{	return menu; }

	/**
	 * Skips tokens without a word value, such as '=', and returns the next word or quoted string;
	 * StreamTokenizer strips the quotes. A '<' is pushed back and "" is returned so the caller can
	 * close the tag.
	 */
	private String readAttributeValue(StreamTokenizer st)
	{	String text="";	int found=0;
		try
		{	while(found==0)
			{	int nt=st.nextToken();
				if(nt==60) { st.pushBack(); return ""; }
				if(nt==StreamTokenizer.TT_EOF) return "";
				if(st.sval!=null) { text=st.sval; found=1; }
			}
		}	catch(Exception e) { System.out.println("a"+e); }
		return text; }

	public void run()
	{	clear();
		Thread.yield();

		if(tFile!=null)
		{	loadResults(tFile, 2, null);
			// menuMaxSize - 2 leaves room for the header at index 0. Example: 20 links grouped
			// under two headers give hitCount 22 and foundCount 20, so the header reads "found 20
			// pages" and menuLength becomes 23 after the increment below.
			menuLength = Math.min(hitCount, menuMaxSize - 2); menu[0][0] = "TEXT:Search for '" + concept + "'";
			menu[0][1] = "1"; menu[0][2] = ""; menu[0][3] = ""; menu[0][4] = "";
			if(menuLength == 0) menu[0][0] = menu[0][0] + " did not find any matching pages";
			else menu[0][0] = menu[0][0] + " found " + foundCount + " pages";
			for(int pos = 0; pos < menuLength; pos++)
            {   System.arraycopy(rows[pos], 0, menu[pos + 1], 0, 5);    }
			System.arraycopy(rowUrls, 0, menuUrls, 1, menuLength);
			System.arraycopy(linkFlags, 0, menuFlags, 1, menuLength);
			menuLength++; menuVersion = 1;
			Thread.yield();
		}

	}	// run

	/**
	 * Evaluates jFile through tw, then reads document.links of the JavaScript variable tw into a
	 * global refs, once for hrefs and once for innerText, each joined by '|'. It runs on the
	 * caller's thread and fills only menu; menuFlags and menuUrls stay as clear() left them.
	 */
	public void scrape(String jFile, JSObject tw)
	{	
		int ok=0;
		clear();
		String llines=" "; String tlines=" ";
		try
		{	tw.eval(jFile);  ok = 0;
			long threadStart = System.currentTimeMillis();
			// the page might not be finished yet, poll its links for up to 10 seconds
			while(ok==0 && llines.length()<2)
			{	if(System.currentTimeMillis() - threadStart > 10 * 1000) ok = 1;
				tw.eval("var refs = \"\"; for (i=0;i<tw.document.links.length;i++) refs += tw.document.links[i] + \"|\";");
				llines=tw.getMember("refs").toString();
				tw.eval("var refs = \"\"; for (i=0;i<tw.document.links.length;i++) refs += tw.document.links[i].innerText + \"|\";");
				tlines=tw.getMember("refs").toString();
			}
			tw.eval("tw.close();");
		}	catch(Exception e) { System.out.println(e); }

		int n, pos = 0; int maxl=500;
		String urls[] = new String[maxl]; String text[] = new String[maxl];
		int pos2 = maxl; do { text[--pos2] = " "; }
		while(pos2 > 0); StringTokenizer paths = new StringTokenizer(llines, "|");
		// StringTokenizer skips empty pieces but split with limit -1 keeps them, and texts are
		// paired with urls by the running index tnum. An index past the end keeps the default " ",
		// and an ignored link does not advance pos, so the next link reuses its slot.
		String tparts[] = tlines.split("\\|", -1); int tnum = 0;
		while(paths.hasMoreTokens() && pos < maxl && pos + 2 < menuMaxSize)
		{
			urls[pos] = paths.nextToken();
			try { text[pos]=tparts[tnum++]; } catch(Exception e) {}
			if(text[pos].equalsIgnoreCase("undefined")) text[pos]=" ";

			pos2 = 0;
			String dest=""; String remote="";
			String file = "";
			boolean ignored=false;

			try
			{	do
				{	
					// ignore has 10 slots; "local" drops every link not starting with http. A null
					// slot matches nothing.
					if(urls[pos].equalsIgnoreCase(ignore[pos2])) ignored=true;
					if(text[pos].equalsIgnoreCase(ignore[pos2])) ignored=true;
					if(ignore[pos2]!=null && ignore[pos2].equalsIgnoreCase("local"))
					{	String _u=urls[pos].toLowerCase();
						if(!_u.startsWith("http")) ignored=true;
					}
				}	while (++pos2 < 10);
				for(n = 0; n <= pos; n++) if(menu[n][3]!=null && menu[n][3].equalsIgnoreCase("LINK:"+urls[pos])) ignored=true;
			}	catch(Exception e) {}

			if(!ignored)
			{	try
				{	URL fullUrl = new URL(urls[pos]);
					remote = fullUrl.getHost(); file = fullUrl.getFile();
					dest = "";
					n = file.lastIndexOf("/");
					if(n == -1) { n = file.lastIndexOf("\\"); }
					if(n > 0)
					{ dest = file.substring(n + 1); file = file.substring(1, n + 1); }
				}	catch(Exception e) { };
				if((text[pos]).length() <= 1) text[pos] = remote + " " + file + " " + dest;

				menu[pos + 1][0] = "TEXT:" + text[pos];
				menu[pos + 1][1] = "2"; menu[pos + 1][2] = "1";
				menu[pos + 1][3] = "LINK:" + urls[pos];
				menu[pos + 1][4] = "" + urls[pos];
            	pos++;	}

		}
		menuLength = pos + 1; menu[0][0] = "TEXT:Search for '" + concept + "'";
		menu[0][1] = "1"; menu[0][2] = ""; menu[0][3] = ""; menu[0][4] = "";
		if(menuLength == 0) menu[0][0] = menu[0][0] + " did not find any matching pages";
		else menu[0][0] = menu[0][0] + " found " + (menuLength - 1) + " pages";
		menuVersion = 1; Thread.yield(); System.gc();

	}	// scrape

	/**
	 * cURL, when non-empty, names a link compared with column 3 including its "LINK:" prefix, and
	 * that link is left out. Sets error to 4 if the URL cannot be opened or 5 if reading fails,
	 * and returns false.
	 */
	private boolean loadResults(String targetUrl, int level, String cURL)
	{	int row = 0;
		// Only the first 100000 bytes are read. The EOFException from a shorter file is caught so
		// the partly filled buffer is still parsed; its zero bytes count as whitespace to the
		// tokenizer.
		byte ba[] = new byte[100000];
		int i;
        for(i = 0; i < menuMaxSize; i++)
    	{   row = 0;
            do { rows[i][row] = ""; } while(++row < 5);
			linkFlags[i] = false; rowUrls[i] = null;
		}
		DataInputStream dis;
		URL u;
		try
		{   u = new URL(baseUrl, targetUrl);
			dis = new DataInputStream(u.openStream()); 
		}	catch(Throwable e) { error = 4; return false; }
		try
		{   try
			{	dis.readFully(ba);
			}	catch(EOFException eofe) { }
		}	catch(IOException ioe) { error = 5; try { dis.close(); } catch(IOException e) { } return false; }
		try { dis.close(); } catch(IOException ioe) { }

		String ref = u.toString();
		i = ref.lastIndexOf("\\");
		if(i == -1) { i = ref.lastIndexOf("/"); }

		try { currentBase = new URL(ref.substring(0, i + 1)); }
		catch(Exception e) { return false; }

		ByteArrayInputStream bais = new ByteArrayInputStream(ba);
		StreamTokenizer st;
		st = new StreamTokenizer(bais);
		// '!', '#' through ';' and '?' through '@' become word characters, so paths, digits, ':'
		// and '.' stay in one token and "/a" reads as a word. '<', '=' and '>' remain
		// single-character tokens.
		st.ordinaryChars('!', '!');
		st.wordChars('!', '!');
		st.ordinaryChars('#', ';');
		st.wordChars('#', ';');
		st.ordinaryChars('?', '@');
		st.wordChars('?', '@');
		int pos = 0, c = 0, done = 0;
		while((pos < 10000) && (c < 10000) && (done == 0))
		{	try
			{	boolean ok; pos++;
				int nt = st.nextToken();
				if(nt==StreamTokenizer.TT_EOF) { done=1; }
				if(nt==60)
				{	ok=true;
					nt=st.nextToken();
					if(nt==60)
					{	st.pushBack();
					}	else
					if(st.sval!=null)
					{	if(st.sval.equalsIgnoreCase("a"))
						{	// get link
							int linkStatus = parseLinkTag(st, c);
							// get text
							int textStatus = parseAnchorText(st, c, true);
							if(verbose) rows[c][4] = rows[c][0].startsWith("TEXT:") ? rows[c][0].substring(5) : "";

							if(cURL!=null)
							{	if(cURL.length()>0)
								{	if(rows[c][3].equalsIgnoreCase(cURL)) { linkStatus = -2; textStatus = -2; }
							}	}
							// check for ignored
							try
							{	int pos2 = 0;
								do
								{	if(rows[c][0].equalsIgnoreCase("text:"+ignore[pos2])) ok = false;
								}	while (++pos2 < 10);
								for(int n = 0; n < c; n++)
								{	if(rows[n][3].equalsIgnoreCase(rows[c][3])) ok=false;
								}
							}	catch(Exception e) {}
							// A label under 8 characters is dropped: "TEXT:" takes 5, so anchor
							// text of one or two characters, such as "TEXT:ok", is rejected along
							// with an empty label.
							if(rows[c][0].length()<8 || !ok)
							{	linkStatus = -2; textStatus = -2;
								row = 0;
								do { rows[c][row] = ""; } while(++row < 5);
								linkFlags[c] = false; rowUrls[c] = null;
							}
							if(linkStatus > 0 || textStatus > 0) { rows[c][1] = "" + level; rows[c][2] = ""; c++; menuItems++; }
			}	}	}	}	catch(Exception e) { System.out.println(e); }
		}
        hitCount = c; foundCount = hitCount;

		String tmpRows[][] = new String[menuMaxSize][5];
		boolean tmpFlags[] = new boolean[menuMaxSize];
		URL tmpUrls[] = new URL[menuMaxSize];
		// Grouping starts at 16 hits, because hitCount / 8 must exceed 1. Example: 19 hits give 2
		// clusters with column 9; the first gets 9 rows and the last 19 - 9 = 10. Each group sits
		// under a "Results (n)" header at level, its hits move to level + 1, and hitCount becomes
		// 21.
		int clusters = 1; int column = hitCount; try
		{	// split long result lists into groups, each under its own header row
			clusters = hitCount / 8; if(clusters > 1)
			{	column = hitCount / clusters;
				for(pos = 0; pos < hitCount; pos++) { rows[pos][1] = "" + (level + 1); }
				int k = 0, f = 0;
				for(int m = 0; m < clusters; m++)
				{	tmpRows[f][0] = "TEXT:Results (" + (m + 1) + ")"; tmpRows[f][1] = "" + level; tmpRows[f][2] = "";
					tmpRows[f][3] = ""; tmpRows[f][4] = ""; tmpFlags[f] = false; tmpUrls[f] = null; f++;

					int len=0; if(m<clusters-1) { len=column; } else { len=hitCount-column*(clusters-1); }
					// Copying flags and URLs by block from m*column stays aligned with k, because
					// every group before the last is exactly column rows long.
					System.arraycopy(linkFlags, m*column, tmpFlags, f, len);
					System.arraycopy(rowUrls, m*column, tmpUrls, f, len);
					for(int n = 0; n < len; n++)
					{	System.arraycopy(rows[k], 0, tmpRows[f], 0, rows[k].length);
						f++; k++;
				}	}
				hitCount = f;
				for(int m = 0; m < hitCount; m++) { System.arraycopy(tmpRows[m], 0, rows[m], 0, rows[m].length); }
				System.arraycopy(tmpUrls, 0, rowUrls, 0, hitCount);
				System.arraycopy(tmpFlags, 0, linkFlags, 0, hitCount);
				return true;
		}	}	catch(Exception e2) { System.out.println(e2); }
		return true;
	}	// loadResults

	public void start() { if(worker==null) { worker=new Thread(this); worker.start(); }	}	// start

	public void stop() { if(worker!=null) { worker.stop(); worker=null; }	}	// stop
}	// idxsrch
