/**
 * What a Search2 button tells when it is pressed.
 */
interface Searchlink {
	void buttonPressed();
}
