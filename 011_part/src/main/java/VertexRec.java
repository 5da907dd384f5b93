// VertexRec                                                 
//::VertexRec defines a point with x and y coordinates.
class VertexRec
   {
   /**
    * Unlike POINT, coordinates are doubles and can hold fractional positions.
    */
   double  x       = 0;                     // x coordinate of point 
   double  y       = 0;                     // y coordinate of point 
   }
