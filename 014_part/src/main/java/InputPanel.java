import java.awt.Panel;

/**
 * The panel that holds an RGBChooser's label and number field.
 */
class InputPanel extends Panel {
}
