/**
 * Record holding two short index values, both initialised to zero.
 */
class StackRec 
   {
   short index1 = 0;
   short index2 = 0;
   }
