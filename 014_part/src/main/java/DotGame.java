/*
 * Collects two player names and a grid size in a small form and opens a dgGame window when the
 * button is pressed. init builds the form with GridBagLayout, and action creates the game,
 * replacing any earlier one. start and stop show and hide that window as the applet is started or
 * stopped.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class DotGame extends Applet 
{
    private dgGame game;
    private TextField[] name;
    private Choice grid_size;
    
    public void init() 
    {
	game = null;
	name = new TextField[2];
	name[0] = new TextField("You",15);
	name[1] = new TextField("Java Man",15);
	Container p = new Panel();
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	p.setLayout(gridbag);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	Label label = new Label("Player 1 Name",Label.RIGHT); 
	c.gridwidth = 1;	
	gridbag.setConstraints(label,c); 
	p.add(label);
	// REMAINDER ends the row, so each label shares one row with its field.
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(name[0],c); 
	p.add(name[0]);
    
	label = new Label("Player 2 Name",Label.RIGHT); 
	c.gridwidth = 1;
	gridbag.setConstraints(label,c); 
	p.add(label);
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(name[1],c); 
	p.add(name[1]);

	label = new Label("Grid Size",Label.RIGHT); 
	c.gridwidth = 1;
	gridbag.setConstraints(label,c);
	p.add(label);
	
	grid_size = new Choice();
	grid_size.addItem("four");
	grid_size.addItem("five");
	grid_size.addItem("six");
	grid_size.addItem("seven");
	grid_size.addItem("eight");
	grid_size.addItem("nine");
	grid_size.addItem("ten");
	grid_size.select("six");
	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(grid_size,c);
	p.add(grid_size);

	Button btn = new Button("Play the Game");
	gridbag.setConstraints(btn,c); 
	p.add(btn);
	
	add(p);
	resize(preferredSize());
    }
    
    public void start()
    {
	if(game != null && !game.isVisible())
	    game.show();
    }
    public void stop()
    {
	if(game != null && game.isVisible())
	    game.hide();
    }
	public boolean action(Event e,Object obj)
	{
	if(e.target instanceof Button)
	    {
		showStatus("Setting up the game");
		// Index plus 4 maps the choice to its number: "six" at index 2 gives 6, which is used for
		// both grid dimensions.
		int i = grid_size.getSelectedIndex() + 4;
		// Empty names fall back to the defaults set in init.
		if(name[0].getText().length() == 0)
		    name[0].setText("You");
		if(name[1].getText().length() == 0)
		    name[1].setText("Java Man");
		String [] s = {name[0].getText(),name[1].getText()};
		// The earlier game window is disposed, so only one game is open at a time.
		if(game != null)
		    game.dispose();
		game = new dgGame(i,i,224,340,s);	
		if(!game.isVisible())
		    game.show();
		showStatus(s[0] + " vs " + s[1]);
		return true;
	    }
	// Events from other components are reported as not handled.
	return false;
    }
}
