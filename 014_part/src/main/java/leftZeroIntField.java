// mit fuehrenden Nullen

class leftZeroIntField
    extends IntField {

    leftZeroIntField(int min, int max, int cbase, int colums) {
	super(min,max,cbase,colums);
    }

    /**
     * Left-pads with zeros up to the column count, so 7 in 3 columns becomes "007"; longer values
     * stay unpadded.
     */
    void setValue(int val) {
        String s = String.valueOf(val);
        int k = s.length();
        int c = getColumns();
        for (int i = k; i < c; i++) {
            s = "0"+s;
        }
	setText(s);
    }
}
