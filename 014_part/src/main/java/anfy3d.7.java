import java.applet.Applet;
import java.awt.image.ImageObserver;

/**
 * Software triangle rasterizers writing into a row-major int pixel buffer of width * height
 * entries. The blend code treats the low 24 bits of each int as three 8-bit channels.
 */
public class anfy3d extends Applet
implements Runnable, ImageObserver
{
    /**
     * Draws an affine-textured triangle and mixes it into pixels. blendMode 0 adds with
     * per-channel saturation, 1 averages, and any other value draws nothing. Each vertex is {x, y,
     * u, v} in 16.16 fixed point. Only bits 8..23 of u and v are kept, giving 8.8 texel
     * coordinates that wrap at 128. The texture is read with a row stride of 256, so it needs at
     * least 127 + 127 * 256 + 1 = 32640 entries, each a palette index. Only the local references
     * are reordered; the callers' vertex arrays are not modified.
     */
    public void drawTexturedTriangleBlend(int vertexA[], int vertexB[], int vertexC[], int texture[], int palette[], int pixels[], int width, int height, int blendMode)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int stepUAC = 0;
        int stepVAC = 0;
        // The fraction of y is dropped, so a vertex at y = 3.9 starts on row 3.
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        // Rows drawn are yA..yB-1 and yB..yC-1, so row yC itself is never drawn. A triangle whose
        // three vertices share a row draws nothing.
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        // Steps are the change per row in 16.16 units, truncated toward zero. A zero height leaves
        // its step at 0 rather than dividing by zero.
        if(heightAC != 0)
        {
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
            stepUAC = (vertexC[2] - vertexA[2]) / heightAC;
            stepVAC = (vertexC[3] - vertexA[3]) / heightAC;
        }
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        // This is the point on the long edge AC at row yB, where the triangle splits into upper
        // and lower halves. Example: A at x 10 and C at x 30 twenty rows lower give stepAC = 1 <<
        // 16. With yB five rows below A, splitX = 15 << 16.
        int splitX = heightAB * stepAC + vertexA[0];
        int splitU = heightAB * stepUAC + vertexA[2];
        int splitV = heightAB * stepVAC + vertexA[3];
        // Subtraction binds tighter than >>, so this is the signed pixel width of the split row.
        // It is negative when B lies right of the long edge. That also flips the sign of the
        // per-pixel steps below, so they still run left to right. A split row narrower than one
        // pixel draws nothing at all.
        int spanWidth = splitX - vertexB[0] >> 16;
        if(spanWidth != 0)
        {
            // u and v are packed into one int: u in the upper half, v in the lower half
            int stepUV = ((splitU - vertexB[2]) / spanWidth & 0xffff00) << 8 | ((splitV - vertexB[3]) / spanWidth & 0xffff00) >> 8;
            // maxX is the buffer width in 16.16, so edge x values can be compared against it
            // directly.
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            // Packing keeps each value as 8.8, with u in bits 16..31 and v in bits 0..15. Example:
            // u = 5.5 (0x58000) becomes 0x0580 in the upper half, so texPos >> 24 & 0x7f reads 5.
            // The v half wraps modulo 2^16, and any carry out of it, including from a negative v
            // step, adds 1/256 to u.
            int uv = (vertexA[2] & 0xffff00) << 8 | (vertexA[3] & 0xffff00) >> 8;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                int uvStep;
                // In this branch B lies left of the long edge, so the left edge is AB and AC is on
                // the right. Texture coordinates follow whichever edge is on the left, because
                // each span starts there.
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                    uvStep = ((vertexB[2] - vertexA[2]) / heightAB & 0xffff00) << 8 | ((vertexB[3] - vertexA[3]) / heightAB & 0xffff00) >> 8;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                // row is kept in step with y even for rows outside the buffer. Those rows only
                // advance the edges.
                int row = y * width;
                if(blendMode == 0)
                {
                    for(; y < yMid; y++)
                    {
                        int offset = (leftX >> 16) + row;
                        int end = (rightX >> 16) + row;
                        int texPos = uv;
                        if(y >= 0 && y < height)
                        {
                            // On a right clip, end becomes the row's last pixel. The span loop
                            // excludes end, so writing stops one pixel before it.
                            if(rightX >= maxX)
                                end = row + width - 1;
                            // On a left clip, the texel position advances by the number of pixels
                            // cut off. Example: leftX >> 16 = -5 adds 5 * stepUV. A span lying
                            // wholly off either side ends with offset past end and draws nothing.
                            if(leftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            // The loop excludes end, so a textured span is one pixel shorter than
                            // the same span in fillFlatTriangle, which uses <=.
                            while(offset < end)
                            {
                                // additive blend, saturating each channel
                                int sum = (pixels[offset] & 0xfefefe) + (palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]] & 0xfefefe);
                                // Carries out of the three channels sit at bits 8, 16 and 24.
                                // carry - (carry >> 8) turns each one into 0xff over the channel
                                // that overflowed, and the OR saturates that channel. Example:
                                // blue 0xc0 + 0x60 = 0x120 gives carry 0x100 and blue 0xff. Bit 24
                                // survives from sum, so the top byte written is 0 or 1. Channels
                                // below saturation come out even.
                                int carry = sum & 0x1010100;
                                pixels[offset++] = carry - (carry >> 8) | sum;
                                texPos += stepUV;
                            }
                        }
                        leftX += leftStep;
                        rightX += rightStep;
                        uv += uvStep;
                        row += width;
                    }
                } else if(blendMode == 1)
                {
                    for(; y < yMid; y++)
                    {
                        int offset = (leftX >> 16) + row;
                        int end = (rightX >> 16) + row;
                        int texPos = uv;
                        if(y >= 0 && y < height)
                        {
                            if(rightX >= maxX)
                                end = row + width - 1;
                            if(leftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                // average of the existing pixel and the texel
                                int dst = pixels[offset];
                                int src = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                                // Masked halving keeps bits from crossing into the next channel.
                                // The last term restores the 1 lost when both low bits are set,
                                // giving floor((a + b) / 2) per channel. Example: 3 and 5 give 1 +
                                // 2 + 1 = 4. The top byte of the result is always 0.
                                pixels[offset++] = ((dst & 0xfefefe) >> 1) + ((src & 0xfefefe) >> 1) + (dst & src & 0x10101);
                                texPos += stepUV;
                            }
                        }
                        leftX += leftStep;
                        rightX += rightStep;
                        uv += uvStep;
                        row += width;
                    }
                }
            }
            // The lower half restarts from B and the split point instead of the upper loop's
            // accumulated edges. This also covers a flat-topped triangle whose upper half was
            // skipped.
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int uvStep;
                // The left/right choice matches the upper half. If B is on the left, the left edge
                // is BC; otherwise AC stays on the left and texture coordinates resume from splitU
                // and splitV.
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                    lowerUv = (vertexB[2] & 0xffff00) << 8 | (vertexB[3] & 0xffff00) >> 8;
                    uvStep = ((vertexC[2] - vertexB[2]) / heightBC & 0xffff00) << 8 | ((vertexC[3] - vertexB[3]) / heightBC & 0xffff00) >> 8;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                    lowerUv = (splitU & 0xffff00) << 8 | (splitV & 0xffff00) >> 8;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = yMid * width;
                // As in the upper half, blendMode values other than 0 and 1 draw nothing here.
                if(blendMode == 0)
                {
                    for(; yMid < yEnd; yMid++)
                    {
                        int offset = (lowerLeftX >> 16) + row;
                        int end = (lowerRightX >> 16) + row;
                        int texPos = lowerUv;
                        if(yMid >= 0 && yMid < height)
                        {
                            if(lowerRightX >= maxX)
                                end = row + width - 1;
                            if(lowerLeftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                int sum = (pixels[offset] & 0xfefefe) + (palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]] & 0xfefefe);
                                int carry = sum & 0x1010100;
                                pixels[offset++] = carry - (carry >> 8) | sum;
                                texPos += stepUV;
                            }
                        }
                        lowerLeftX += leftStep;
                        lowerRightX += rightStep;
                        lowerUv += uvStep;
                        row += width;
                    }
                    return;
                }
                if(blendMode == 1)
                {
                    for(; yMid < yEnd; yMid++)
                    {
                        int offset = (lowerLeftX >> 16) + row;
                        int end = (lowerRightX >> 16) + row;
                        int texPos = lowerUv;
                        if(yMid >= 0 && yMid < height)
                        {
                            if(lowerRightX >= maxX)
                                end = row + width - 1;
                            if(lowerLeftX < 0)
                            {
                                texPos += stepUV * (row - offset);
                                offset = row;
                            }
                            while(offset < end)
                            {
                                int dst = pixels[offset];
                                int src = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                                pixels[offset++] = ((dst & 0xfefefe) >> 1) + ((src & 0xfefefe) >> 1) + (dst & src & 0x10101);
                                texPos += stepUV;
                            }
                        }
                        lowerLeftX += leftStep;
                        lowerRightX += rightStep;
                        lowerUv += uvStep;
                        row += width;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Fills a triangle with one color. Each vertex is {x, y} in 16.16 fixed point, with the same
     * half split, row range and clipping as the textured versions. Spans include their right end
     * pixel, so a right-clipped span reaches the row's last column.
     */
    public void fillFlatTriangle(int vertexA[], int vertexB[], int vertexC[], int color, int pixels[], int width, int height)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        // The same under-one-pixel split width test applies: such a triangle fills nothing.
        if(splitX - vertexB[0] >> 16 != 0)
        {
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                }
                int row = y * width;
                for(; y < yMid; y++)
                {
                    int offset = (leftX >> 16) + row;
                    int end = (rightX >> 16) + row;
                    if(y >= 0 && y < height)
                    {
                        if(rightX >= maxX)
                            end = row + width - 1;
                        // With no texture to advance, left clipping only moves the start to the
                        // row's first pixel.
                        if(leftX < 0)
                            offset = row;
                        // The loop includes end, unlike the textured spans.
                        while(offset <= end)
                            pixels[offset++] = color;
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    row += width;
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                }
                int row = yMid * width;
                for(; yMid < yEnd; yMid++)
                {
                    int offset = (lowerLeftX >> 16) + row;
                    int end = (lowerRightX >> 16) + row;
                    if(yMid >= 0 && yMid < height)
                    {
                        if(lowerRightX >= maxX)
                            end = row + width - 1;
                        if(lowerLeftX < 0)
                            offset = row;
                        while(offset <= end)
                            pixels[offset++] = color;
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    row += width;
                }
                return;
            }
        }
    }

    /**
     * Rasterizes exactly as drawTexturedTriangleBlend does, but each texel's palette value
     * overwrites the pixel, top byte included.
     */
    public void drawTexturedTriangleOpaque(int vertexA[], int vertexB[], int vertexC[], int texture[], int palette[], int pixels[], int width, int height)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int stepUAC = 0;
        int stepVAC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
        {
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
            stepUAC = (vertexC[2] - vertexA[2]) / heightAC;
            stepVAC = (vertexC[3] - vertexA[3]) / heightAC;
        }
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        int splitU = heightAB * stepUAC + vertexA[2];
        int splitV = heightAB * stepVAC + vertexA[3];
        // As in drawTexturedTriangleBlend, this is the signed pixel width of the split row; its
        // sign keeps the per-pixel steps running left to right.
        int spanWidth = splitX - vertexB[0] >> 16;
        if(spanWidth != 0)
        {
            // u and v are packed into one int: u in the upper half, v in the lower half
            int stepUV = ((splitU - vertexB[2]) / spanWidth & 0xffff00) << 8 | ((splitV - vertexB[3]) / spanWidth & 0xffff00) >> 8;
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            int uv = (vertexA[2] & 0xffff00) << 8 | (vertexA[3] & 0xffff00) >> 8;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                int uvStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                    uvStep = ((vertexB[2] - vertexA[2]) / heightAB & 0xffff00) << 8 | ((vertexB[3] - vertexA[3]) / heightAB & 0xffff00) >> 8;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = y * width;
                for(; y < yMid; y++)
                {
                    int offset = (leftX >> 16) + row;
                    int end = (rightX >> 16) + row;
                    int texPos = uv;
                    if(y >= 0 && y < height)
                    {
                        if(rightX >= maxX)
                            end = row + width - 1;
                        // The texel position skips one stepUV for each pixel cut off on the left.
                        if(leftX < 0)
                        {
                            texPos += stepUV * (row - offset);
                            offset = row;
                        }
                        while(offset < end)
                        {
                            pixels[offset++] = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                            texPos += stepUV;
                        }
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    uv += uvStep;
                    row += width;
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int uvStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                    lowerUv = (vertexB[2] & 0xffff00) << 8 | (vertexB[3] & 0xffff00) >> 8;
                    uvStep = ((vertexC[2] - vertexB[2]) / heightBC & 0xffff00) << 8 | ((vertexC[3] - vertexB[3]) / heightBC & 0xffff00) >> 8;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                    lowerUv = (splitU & 0xffff00) << 8 | (splitV & 0xffff00) >> 8;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                }
                int row = yMid * width;
                for(; yMid < yEnd; yMid++)
                {
                    int offset = (lowerLeftX >> 16) + row;
                    int end = (lowerRightX >> 16) + row;
                    int texPos = lowerUv;
                    if(yMid >= 0 && yMid < height)
                    {
                        if(lowerRightX >= maxX)
                            end = row + width - 1;
                        if(lowerLeftX < 0)
                        {
                            texPos += stepUV * (row - offset);
                            offset = row;
                        }
                        while(offset < end)
                        {
                            pixels[offset++] = palette[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]];
                            texPos += stepUV;
                        }
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    lowerUv += uvStep;
                    row += width;
                }
                return;
            }
        }
    }

    /**
     * Rasterizes like drawTexturedTriangleOpaque, but each vertex is {x, y, u, v, s, t}. (u, v)
     * addresses texture and (s, t) addresses shadeMap, both with row stride 256 and wrapping at
     * 128. The two values form one colorTable index: texel in bits 0..7, shade from bit 8 up.
     * Texture entries must stay below 256 to keep the two apart, and colorTable needs 256 entries
     * per shade value.
     */
    public void drawDualTextureTriangle(int vertexA[], int vertexB[], int vertexC[], int texture[], int shadeMap[], int colorTable[], int pixels[], int width, int height)
    {
        int stepAB = 0;
        int stepAC = 0;
        int stepBC = 0;
        int stepUAC = 0;
        int stepVAC = 0;
        int stepSAC = 0;
        int stepTAC = 0;
        int yA = vertexA[1] >> 16;
        int yB = vertexB[1] >> 16;
        int yC = vertexC[1] >> 16;
        // sort the vertices by y
        if(yA > yB)
        {
            int swap[] = vertexA;
            vertexA = vertexB;
            vertexB = swap;
            int swapY = yA;
            yA = yB;
            yB = swapY;
        }
        if(yA > yC)
        {
            int swap[] = vertexA;
            vertexA = vertexC;
            vertexC = swap;
            int swapY = yA;
            yA = yC;
            yC = swapY;
        }
        if(yB > yC)
        {
            int swap[] = vertexB;
            vertexB = vertexC;
            vertexC = swap;
            int swapY = yB;
            yB = yC;
            yC = swapY;
        }
        int heightAB = yB - yA;
        int heightAC = yC - yA;
        int heightBC = yC - yB;
        if(heightAC != 0)
        {
            stepAC = (vertexC[0] - vertexA[0]) / heightAC;
            stepUAC = (vertexC[2] - vertexA[2]) / heightAC;
            stepVAC = (vertexC[3] - vertexA[3]) / heightAC;
            stepSAC = (vertexC[4] - vertexA[4]) / heightAC;
            stepTAC = (vertexC[5] - vertexA[5]) / heightAC;
        }
        if(heightAB != 0)
            stepAB = (vertexB[0] - vertexA[0]) / heightAB;
        if(heightBC != 0)
            stepBC = (vertexC[0] - vertexB[0]) / heightBC;
        int splitX = heightAB * stepAC + vertexA[0];
        int splitU = heightAB * stepUAC + vertexA[2];
        int splitV = heightAB * stepVAC + vertexA[3];
        int splitS = heightAB * stepSAC + vertexA[4];
        int splitT = heightAB * stepTAC + vertexA[5];
        int spanWidth = splitX - vertexB[0] >> 16;
        if(spanWidth != 0)
        {
            // both coordinate pairs are packed into one int each: first coordinate high, second low
            int stepUV = ((splitU - vertexB[2]) / spanWidth & 0xffff00) << 8 | ((splitV - vertexB[3]) / spanWidth & 0xffff00) >> 8;
            // The shade coordinates are packed and stepped exactly like u and v.
            int stepST = ((splitS - vertexB[4]) / spanWidth & 0xffff00) << 8 | ((splitT - vertexB[5]) / spanWidth & 0xffff00) >> 8;
            int maxX = width << 16;
            int y = yA;
            int yMid = yB;
            int yEnd = yC;
            int leftX = vertexA[0];
            int rightX = leftX;
            int uv = (vertexA[2] & 0xffff00) << 8 | (vertexA[3] & 0xffff00) >> 8;
            int st = (vertexA[4] & 0xffff00) << 8 | (vertexA[5] & 0xffff00) >> 8;
            if(heightAB != 0)
            {
                int leftStep;
                int rightStep;
                int uvStep;
                int stStep;
                if(splitX >= vertexB[0])
                {
                    leftStep = stepAB;
                    rightStep = stepAC;
                    uvStep = ((vertexB[2] - vertexA[2]) / heightAB & 0xffff00) << 8 | ((vertexB[3] - vertexA[3]) / heightAB & 0xffff00) >> 8;
                    stStep = ((vertexB[4] - vertexA[4]) / heightAB & 0xffff00) << 8 | ((vertexB[5] - vertexA[5]) / heightAB & 0xffff00) >> 8;
                } else
                {
                    leftStep = stepAC;
                    rightStep = stepAB;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                    stStep = (stepSAC & 0xffff00) << 8 | (stepTAC & 0xffff00) >> 8;
                }
                int row = y * width;
                for(; y < yMid; y++)
                {
                    int offset = (leftX >> 16) + row;
                    int end = (rightX >> 16) + row;
                    int texPos = uv;
                    int shadePos = st;
                    if(y >= 0 && y < height)
                    {
                        if(rightX >= maxX)
                            end = row + width - 1;
                        if(leftX < 0)
                        {
                            // Both coordinate pairs advance by the same count of cut-off pixels,
                            // so they stay aligned with the span.
                            int skipped = row - offset;
                            texPos += stepUV * skipped;
                            shadePos += stepST * skipped;
                            offset = row;
                        }
                        while(offset < end)
                        {
                            // texel in the low byte, shade in the next byte of the table index
                            pixels[offset++] = colorTable[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]
                                    | shadeMap[shadePos >> 24 & 0x7f | shadePos & 0x7f00] << 8];
                            texPos += stepUV;
                            shadePos += stepST;
                        }
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    uv += uvStep;
                    st += stStep;
                    row += width;
                }
            }
            if(heightBC != 0)
            {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int lowerSt;
                int uvStep;
                int stStep;
                if(splitX >= vertexB[0])
                {
                    lowerLeftX = vertexB[0];
                    lowerRightX = splitX;
                    leftStep = stepBC;
                    rightStep = stepAC;
                    lowerUv = (vertexB[2] & 0xffff00) << 8 | (vertexB[3] & 0xffff00) >> 8;
                    lowerSt = (vertexB[4] & 0xffff00) << 8 | (vertexB[5] & 0xffff00) >> 8;
                    uvStep = ((vertexC[2] - vertexB[2]) / heightBC & 0xffff00) << 8 | ((vertexC[3] - vertexB[3]) / heightBC & 0xffff00) >> 8;
                    stStep = ((vertexC[4] - vertexB[4]) / heightBC & 0xffff00) << 8 | ((vertexC[5] - vertexB[5]) / heightBC & 0xffff00) >> 8;
                } else
                {
                    lowerLeftX = splitX;
                    lowerRightX = vertexB[0];
                    leftStep = stepAC;
                    rightStep = stepBC;
                    lowerUv = (splitU & 0xffff00) << 8 | (splitV & 0xffff00) >> 8;
                    lowerSt = (splitS & 0xffff00) << 8 | (splitT & 0xffff00) >> 8;
                    uvStep = (stepUAC & 0xffff00) << 8 | (stepVAC & 0xffff00) >> 8;
                    stStep = (stepSAC & 0xffff00) << 8 | (stepTAC & 0xffff00) >> 8;
                }
                int row = yMid * width;
                for(; yMid < yEnd; yMid++)
                {
                    int offset = (lowerLeftX >> 16) + row;
                    int end = (lowerRightX >> 16) + row;
                    int texPos = lowerUv;
                    int shadePos = lowerSt;
                    if(yMid >= 0 && yMid < height)
                    {
                        if(lowerRightX >= maxX)
                            end = row + width - 1;
                        if(lowerLeftX < 0)
                        {
                            // The same left-clip skip is applied to both coordinate pairs in the
                            // lower half.
                            int skipped = row - offset;
                            texPos += stepUV * skipped;
                            shadePos += stepST * skipped;
                            offset = row;
                        }
                        while(offset < end)
                        {
                            pixels[offset++] = colorTable[texture[texPos >> 24 & 0x7f | texPos & 0x7f00]
                                    | shadeMap[shadePos >> 24 & 0x7f | shadePos & 0x7f00] << 8];
                            texPos += stepUV;
                            shadePos += stepST;
                        }
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    lowerUv += uvStep;
                    lowerSt += stStep;
                    row += width;
                }
                return;
            }
        }
    }

    int value;
}
