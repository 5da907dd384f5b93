/*
 * An applet that lays out a query text field, a Search button and six mutually exclusive
 * search-engine checkboxes, and optionally tints its background from the "bgcolor" parameter.
 * Pressing the button or Enter in the field calls goSearch. goSearch URL-encodes the typed text,
 * appends it to the query URL of the checked engine and asks the applet context to show that page.
 * paint and insets give the applet a one-pixel outline with a matching margin.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.net.URL;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class Search extends Applet {
	TextField whatSearch = new TextField(40);
	Button searchButton = new Button("Search");
	/**
	 * Putting all six boxes in one group makes them radio buttons, so at most one is checked, and
	 * the first starts checked.
	 */
	CheckboxGroup cbg = new CheckboxGroup();
	Checkbox yahoo = new Checkbox("Yahoo", cbg, true);
	Checkbox webcrawler = new Checkbox("Webcrawler", cbg, false);
	Checkbox lycos = new Checkbox("Lycos", cbg, false);
	Checkbox infoseek = new Checkbox("InfoSeek", cbg, false);
	Checkbox excite = new Checkbox("Excite", cbg, false);
	Checkbox altavista = new Checkbox("Altavista", cbg, false);

	public void init() { 
		Panel searchPanel, checkboxPanel, toplevel;
			
		toplevel=new Panel();
		toplevel.setLayout(new BorderLayout());

		// Get the background color from the parameter list
		String s = getParameter("bgcolor");
		// When the parameter is absent the background is left as inherited.
		if (s != null) 
			setBackground(getBackgroundColor(s));
		setFont(new Font("Helvetica", Font.PLAIN, 12));
		whatSearch.setBackground(Color.white);

		searchPanel=new Panel(); 
		searchPanel.setLayout(new FlowLayout(FlowLayout.LEFT,2,8));
		searchPanel.add(whatSearch);
		searchPanel.add(searchButton);
		toplevel.add("North",searchPanel);

		// Panel for checkboxes
		checkboxPanel = new Panel();
		// Two rows of three hold the six boxes exactly, filled row by row in the order they are
		// added.
		checkboxPanel.setLayout(new GridLayout(2,3));
		checkboxPanel.add(yahoo);
		checkboxPanel.add(webcrawler);
		checkboxPanel.add(lycos);
		checkboxPanel.add(infoseek);
		checkboxPanel.add(excite);
		checkboxPanel.add(altavista);
		toplevel.add("Center", checkboxPanel);
	
		add(toplevel);
	}

	public boolean action(Event ev, Object arg) {
		// A click on the button, or Enter in the text field (which also fires an action), both
		// start the search; true is returned for every action, consuming it.
		if (ev.target instanceof Button)
			goSearch();
		if (ev.target instanceof TextField)
			goSearch();
		return true;
	}

	public void goSearch() {
		try {
			// This query with an empty term is used only if no box reports checked; each matching
			// branch below replaces it.
			URL url = new URL("http://search.yahoo.com/bin/search?p=");
			if (yahoo.getState())
				url = new URL("http://search.yahoo.com/bin/search?p="+URLEncoder.encode(whatSearch.getText()));
			if (webcrawler.getState())
				url = new URL("http://www.webcrawler.com/cgi-bin/WebQuery?searchText="+URLEncoder.encode(whatSearch.getText()));
			if (lycos.getState())
				url = new URL("http://www.lycos.com/cgi-bin/pursuit?query="+URLEncoder.encode(whatSearch.getText()));
			if (infoseek.getState())
				url = new URL("http://www.infoseek.com/Titles?qt="+URLEncoder.encode(whatSearch.getText())+"&col=WW&sv=IS&lk=noframes&nh=10");
			if (excite.getState())
				url = new URL("http://www.excite.com/search.gw?search="+URLEncoder.encode(whatSearch.getText()));
			if (altavista.getState())
				url = new URL("http://www.altavista.digital.com/cgi-bin/query?pg=q&what=web&fmt=.&q="+URLEncoder.encode(whatSearch.getText()));

			// Any failure while building the URL or showing it is swallowed and nothing happens.
			getAppletContext().showDocument(url); 
		} catch(Exception e) { return; }
	}

	// Provide inset margins to provide white space around the applet
	public Insets insets() {
		// The one-pixel margin keeps child panels off the outline that paint draws at the edge.
		return new Insets(1,1,1,1);
	}

	// Give the applet an outline
	public void paint(Graphics g) { 
		// Minus one because drawRect covers width+1 by height+1 pixels.
		g.drawRect(0,0,size().width-1,size().height-1);
	}

	// Convert the comma-separated colour values for the background colour into
	// an RGB triplet
	private Color getBackgroundColor(String s) {
		Color c;
		try {
			StringTokenizer st = new StringTokenizer(s,",");
		
			// For example "255,255,255" yields white, while "10,20" has two tokens and falls
			// through to gray.
			if (st.countTokens()==3) {
				int r = Integer.parseInt(st.nextToken());
				int g = Integer.parseInt(st.nextToken());
				int b = Integer.parseInt(st.nextToken());
				c = new Color(r,g,b);
				return c;
			}
		} catch (Exception e) {
			// Non-numeric tokens, or values outside 0 to 255 rejected by Color, land here and give
			// Color(255,200,0).
			return new Color(255,200,0);
		}
	return Color.gray;
	}
}
