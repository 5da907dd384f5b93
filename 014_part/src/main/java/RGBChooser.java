/*
 * Panel for one colour channel, with a label and a text field stacked in the centre and a vertical
 * scrollbar on the east side. The scrollbar is inverted, so its top gives 255. A scroll or an
 * entered number updates c_value and the text, then calls controller.colorChange().
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;

class RGBChooser extends Panel {
  ColorChooser controller;
  Scrollbar    colorScroll;
  TextField    colorField;

  int   c_value;

  public Insets insets() {
    return new Insets(1,1,2,0);
  }

  public void paint(Graphics g) {
    bounds();
  }

  public boolean handleEvent(Event evt) {
    if (evt.target == colorScroll && evt.id >= Event.SCROLL_LINE_UP && evt.id <= Event.SCROLL_ABSOLUTE) {
      // The scrollbar position p is stored as 255-p, so position 0 at the top gives 255.
      set_value(255-((Integer)evt.arg).intValue());
      controller.colorChange();
      return true;
    } else if (evt.target == colorField && evt.id == Event.ACTION_EVENT) {
      Integer value;
      try {
        value = Integer.valueOf((String)evt.arg);
      } catch (NumberFormatException e) {
        // Text that is not a number is ignored, but the event still counts as handled.
        return true;
      }
      set_value(value.intValue());
      // Moves the scrollbar to 255 minus the typed value, so the two controls agree.
      colorScroll.setValue(-1*(value.intValue()-255));
      controller.colorChange();
      return true;
    }
    return super.handleEvent(evt);
  }

             // 0-255
  RGBChooser(ColorChooser controller, int rgbValue, String label) {
    this.controller = controller;
    setLayout(new BorderLayout());
    colorField = new TextField();
    // rgbValue sets the scrollbar position, and the stored value is its complement, 255-rgbValue.
    colorScroll = new Scrollbar(Scrollbar.VERTICAL, rgbValue, 0, 0, 255);
    set_value(255-rgbValue);
    add("East",colorScroll);
    InputPanel p = new InputPanel();
    p.setLayout(new GridLayout(3,1));
    p.add(new Label(label));
    p.add(colorField);
    add("Center",p);
  }

  int value() {
    return c_value;
  }

  void set_value(int v) {
    colorField.setText(String.valueOf(v));
    c_value = v;
  }
}
