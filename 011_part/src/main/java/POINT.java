/**
 * Mutable pair of integer x and y coordinates, both starting at zero.
 */
class POINT 
   {
   int x = 0;
   int y = 0;
   }
