/*
 * Sends action events upward with this panel as their target; other events take the normal path.
 */
import java.awt.Event;
import java.awt.Panel;

class SubPanel extends Panel {
  public boolean handleEvent(Event evt) {
    if (evt.id == Event.ACTION_EVENT) {
      evt.target = this;
      return false;
    } else {
      return super.handleEvent(evt);
    }
  }
}
