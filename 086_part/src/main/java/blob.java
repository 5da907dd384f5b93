/**
 * Groups four mutable public int values with no behavior; each starts at zero.
 */
class blob{
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
}
