/**
 * Subclasses supply an ordering for arbitrary objects through compare.
 */
abstract class Comparer {

    // Returns a negative integer, zero, or a positive integer.
    // Value:        1st object:      2nd object:
    // negative      precedes         follows
    // zero          is same as       is same as
    // positive      follows          precedes
    public abstract int compare(Object object1, Object object2);
}
