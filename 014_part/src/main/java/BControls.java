/*
 * A control strip with Deal, Hit and Stand buttons and a bet field. Every button press passes the
 * button's label and the bet, parsed from the field, to BCanvas.redraw, which acts on the command.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

class BControls extends Panel{
	BCanvas canvas;
	TextField bet;
	Button dealButton, hitButton, standButton;
	Label betLabel;
	BControls(BCanvas c){

		canvas=c;
		Container p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.RIGHT, 25, 5));
		p.add(dealButton=new Button("Deal"));
		p.add(hitButton=new Button("Hit"));
		p.add(standButton=new Button("Stand"));
		p.add(betLabel=new Label("Bet:", Label.CENTER));
		p.add(bet=new TextField("50", 5));
		add(p);
			
		setBackground(Color.black);
		setForeground(Color.yellow);
		dealButton.setBackground(new Color(0,100,0));
		hitButton.setBackground(new Color(0,100,0));
		standButton.setBackground(new Color(0,100,0));
		bet.setBackground(Color.white);
		bet.setForeground(Color.red);
	}

    public void paint(Graphics g) {
        Rectangle r = bounds();
		g.setColor(Color.white);
		g.draw3DRect(0,0,r.width-2,r.height-2,true);
    }
 
    /**
     * For a Button, arg is its label, which redraw compares against "Deal", "Hit" and "Stand".
     * Returning true consumes the event; other targets return false so the event goes on.
     */
    public boolean action(Event e, Object arg) {
    	if (e.target instanceof Button) {   		
    		String cmd = (String) arg;
			int betAmount;
			// If the bet field does not hold an integer, it is reset to the starting bet.
			try {
				// The field is parsed on every press, though only Deal uses the value.
				betAmount=Integer.parseInt(bet.getText().trim());
			} catch (NumberFormatException ex) {
				bet.setText("50");
				betAmount=50;
			}
			canvas.redraw(cmd, betAmount);   		
			return true;
		}
       	return false;
    }
}
