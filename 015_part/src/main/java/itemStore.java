/**
 * One menu or popup entry. Popup entries leave pic null, and the About entry also leaves link
 * null.
 */
class itemStore {
	public String name;	// Name of the Menu Item
	public String pic;	// Name of the Image
	public String link;	// URL for Item 
}
