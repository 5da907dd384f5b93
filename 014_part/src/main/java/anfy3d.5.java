import java.applet.Applet;
import java.awt.image.ImageObserver;

public class anfy3d extends Applet implements Runnable, ImageObserver {
    int bufferWidth;
    private int bufferHeight;
    int[][] viewSizes;
    int[][] edgeTable;
    int[] order;
    int[] palette;
    int[][] shadeTable;
    int[] defaultTexture;
    int textureIndex;
    int[][] shadeMap;
    int[][] faceFlags2;
    int boneCount;
    int polygonTotal;
    byte[] clipEnabled;
    byte[][] clipCodes;
    int[][] faceIndices;
    int[][] faceFlags;
    int[][] vertexLight;
    int[][] baseUvs;
    int[][] lightUvs;
    int[][] jitteredUvs;
    float[][] boneWorld;
    int[] vertexCounts;
    float[][] vertices;
    int[][] projectedVerts;
    int[][] polyTextures;
    int backTextureIndex;
    int[] triVertA;
    int[] triVertB;
    int[] triVertC;
    int cameraZ;
    int[] lookupTable;
    int[][] texturePixels;
    int[] faceSource;
    int[] polyIndices;
    int[] projectBuffer;
    int maxDepth;
    int minDepth;

    /**
     * Transforms the vertex set by its bone matrix, projects it to 16.16 screen coordinates and
     * fills clipRow. vertices and projectedVerts both use four entries per vertex.
     */
    public void projectVertices(int vertexSet) {
        float[] vertexData = this.vertices[vertexSet];
        int[] projected = this.projectedVerts[vertexSet];
        byte[] clipRow = this.clipCodes[vertexSet];
        int count = this.vertexCounts[vertexSet];
        float[] matrix = this.boneWorld[vertexSet];
        // bufferWidth acts as an index here, selecting the view size and, in the render methods,
        // the target pixel array from edgeTable.
        int viewW = this.viewSizes[this.bufferWidth][0];
        int viewH = this.viewSizes[this.bufferWidth][1];
        // The projection is scaled so that a 320x200 view uses factor 1. Other view sizes stretch
        // by width / 320 and height / 200 independently.
        float scaleX = viewW / 320.0F;
        // The negative factor flips y so that positive view-space y moves up the screen.
        float scaleY = -viewH / 200.0F;
        // viewW / 2 is integer division before conversion. A width of 321 gives a centre of 160.0.
        float centerX = viewW / 2;
        float centerY = viewH / 2;
        // The near and far limits sit one unit inside minDepth and maxDepth.
        float nearZ = this.minDepth + 1;
        float farZ = this.maxDepth - 1;
        float m0 = matrix[0];
        float m1 = matrix[1];
        float m2 = matrix[2];
        float m3 = matrix[3];
        float m4 = matrix[4];
        float m5 = matrix[5];
        float m6 = matrix[6];
        float m7 = matrix[7];
        float m8 = matrix[8];
        float m9 = matrix[9];
        float m10 = matrix[10];
        float m11 = matrix[11];
        int offset = 0;
        // With clipping off every vertex gets code 0, so callers reading clipRow see all vertices
        // as inside.
        if (this.clipEnabled[vertexSet] == 0) {
            for (int v = 0; v < count; v++) {
                float x = vertexData[offset];
                float y = vertexData[offset + 1];
                float z = vertexData[offset + 2];
                float tx = x * m0 + y * m3 + z * m6 + m9;
                float ty = x * m1 + y * m4 + z * m7 + m10;
                float tz = x * m2 + y * m5 + z * m8 + m11;
                float invZ = 256.0F / tz;
                float sx = tx * invZ * scaleX;
                float sy = ty * invZ * scaleY;
                // Screen positions are 16.16 fixed point. For a 320x200 view with tz = 256 and tx
                // = 10, sx = 10 and x = (10 + 160) * 65536 = 11141120.
                projected[offset] = (int)((sx + centerX) * 65536.0F);
                projected[offset + 1] = (int)((sy + centerY) * 65536.0F);
                // Depth is stored truncated to int in slot 2. Slot 3 of each four-int entry is
                // never written here.
                projected[offset + 2] = (int)tz;
                offset += 4;
                clipRow[v] = 0;
            }
        } else {
            for (int v = 0; v < count; v++) {
                float x = vertexData[offset];
                float y = vertexData[offset + 1];
                float z = vertexData[offset + 2];
                float tx = x * m0 + y * m3 + z * m6 + m9;
                float ty = x * m1 + y * m4 + z * m7 + m10;
                float tz = x * m2 + y * m5 + z * m8 + m11;
                float invZ = 256.0F / tz;
                float sx = tx * invZ * scaleX;
                float sy = ty * invZ * scaleY;
                projected[offset] = (int)((sx + centerX) * 65536.0F);
                projected[offset + 1] = (int)((sy + centerY) * 65536.0F);
                projected[offset + 2] = (int)tz;
                offset += 4;
                // Outcode bits: left, right, top, bottom, near, far
                byte flags = 0;
                // The tests compare against the half-extents before the centre is added. A vertex
                // exactly on the edge is therefore inside.
                if (sx < -centerX) {
                    flags |= 1;
                }
                if (sx > centerX) {
                    flags |= 2;
                }
                if (sy < -centerY) {
                    flags |= 4;
                }
                if (sy > centerY) {
                    flags |= 8;
                }
                if (tz < nearZ) {
                    flags |= 16;
                }
                if (tz > farZ) {
                    flags |= 32;
                }
                clipRow[v] = flags;
            }
        }
    }

    /**
     * Entries in polyRefs are drawn in the order given, with later faces painting over earlier
     * ones. Each entry packs an object index with a face slot.
     */
    public void drawFaces(int[] polyRefs, int count, int[] screen) {
        int width = this.viewSizes[this.bufferWidth][0];
        int height = this.viewSizes[this.bufferWidth][1];
        int cameraZ = this.cameraZ;
        int[] triA = this.triVertA;
        int[] triB = this.triVertB;
        int[] triC = this.triVertC;
        // tex is selected by backTextureIndex and tex2 by textureIndex. Modes 2, 8 and 13 pass tex
        // as the second texture, and mode 3 passes tex2.
        int[] tex = this.texturePixels[this.backTextureIndex];
        int[] tex2 = this.texturePixels[this.textureIndex];
        for (int i3 = 0; i3 < count; i3++) {
            // High 16 bits: object index (32767 marks a special entry), low 16 bits: face slot
            int packed = polyRefs[i3];
            // The arithmetic shift keeps the object index signed. 32767 is the largest positive
            // 16-bit value, so it cannot collide with a real object index below it.
            int polyIndex = packed >> 16;
            int slot = packed & '\uffff';
            if (polyIndex == 32767) {
                // For these entries slot is not a face slot. It is passed whole to the
                // two-argument drawFaces overload.
                drawFaces(slot, screen);
            } else {
                int[] faceIdx = this.faceIndices[polyIndex];
                int[] flagRow = this.faceFlags[polyIndex];
                int[] proj = this.projectedVerts[polyIndex];
                int[] uvRow = this.baseUvs[polyIndex];
                int flagIdx = flagRow[slot];
                int v0 = faceIdx[slot << 2];
                int v1 = faceIdx[(slot << 2) + 1];
                int v2 = faceIdx[(slot << 2) + 2];
                int v3 = faceIdx[(slot << 2) + 3];
                triA[0] = proj[v0 << 2];
                triA[1] = proj[(v0 << 2) + 1];
                triA[2] = uvRow[v0 << 1];
                triA[3] = uvRow[(v0 << 1) + 1];
                triB[0] = proj[v1 << 2];
                triB[1] = proj[(v1 << 2) + 1];
                triB[2] = uvRow[v1 << 1];
                triB[3] = uvRow[(v1 << 1) + 1];
                triC[0] = proj[v2 << 2];
                triC[1] = proj[(v2 << 2) + 1];
                triC[2] = uvRow[v2 << 1];
                triC[3] = uvRow[(v2 << 1) + 1];
                int texIdx = this.faceFlags2[flagIdx][1];
                // Slot 0 of the flag row selects the render mode and slot 1 the texture. A mode
                // outside 0 to 14 draws nothing for the face.
                switch (this.faceFlags2[flagIdx][0]) {
                    case 0:
                        drawTexturedTriangleOpaque(triA, triB, triC,
                                this.texturePixels[texIdx], this.polyTextures[texIdx],
                                screen, width, height);
                        // Faces always hold four vertex indices, and v2 == v3 marks a triangle. A
                        // quad is drawn as v0, v1, v2 and then v0, v3, v2. Only triB is reloaded
                        // for the second call, so triA and triC must still hold what was set
                        // above.
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            drawTexturedTriangleOpaque(triA, triB, triC,
                                    this.texturePixels[texIdx], this.polyTextures[texIdx],
                                    screen, width, height);
                        }
                        break;
                    case 1: {
                        int[] lightRow = this.vertexLight[polyIndex];
                        triA[4] = lightRow[v0];
                        triB[4] = lightRow[v1];
                        triC[4] = lightRow[v2];
                        drawTriangleTextured(triA, triB, triC,
                                this.texturePixels[texIdx], this.shadeMap[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3];
                            drawTriangleTextured(triA, triB, triC,
                                    this.texturePixels[texIdx], this.shadeMap[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                    case 2: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        // Mode 2 pairs tex with shadeTable. Mode 13 is the same but uses shadeMap,
                        // so the two differ only in the table.
                        drawDualTextureTriangle(triA, triB, triC,
                                this.texturePixels[texIdx], tex,
                                this.shadeTable[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.texturePixels[texIdx], tex,
                                    this.shadeTable[texIdx], screen, width, height);
                        }
                    }
                    break;
                    case 3: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.texturePixels[texIdx], tex2,
                                this.shadeMap[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.texturePixels[texIdx], tex2,
                                    this.shadeMap[texIdx], screen, width, height);
                        }
                    }
                    break;
                    case 4:
                    case 5:
                        drawTexturedTriangleBlend(triA, triB, triC,
                                this.texturePixels[texIdx], this.polyTextures[texIdx],
                                screen, width, height, this.faceFlags2[flagIdx][0] - 4);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            drawTexturedTriangleBlend(triA, triB, triC,
                                    this.texturePixels[texIdx], this.polyTextures[texIdx],
                                    screen, width, height, this.faceFlags2[flagIdx][0] - 4);
                        }
                        break;
                    case 6: {
                        // Modes 6 to 9 overwrite the base UVs in slots 2 and 3 with jitteredUvs.
                        // Every triangle, including the second half of a quad, must read from jit.
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        drawTexturedTriangleOpaque(triA, triB, triC,
                                this.texturePixels[texIdx], this.polyTextures[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            drawTexturedTriangleOpaque(triA, triB, triC,
                                    this.texturePixels[texIdx], this.polyTextures[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                    case 7: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        int[] lightRow = this.vertexLight[polyIndex];
                        triA[4] = lightRow[v0];
                        triB[4] = lightRow[v1];
                        triC[4] = lightRow[v2];
                        drawTriangleTextured(triA, triB, triC,
                                this.texturePixels[texIdx], this.shadeMap[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            triB[4] = lightRow[v3];
                            drawTriangleTextured(triA, triB, triC,
                                    this.texturePixels[texIdx], this.shadeMap[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                    case 8: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.texturePixels[texIdx], tex,
                                this.shadeTable[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.texturePixels[texIdx], tex,
                                    this.shadeTable[texIdx], screen, width, height);
                        }
                    }
                    break;
                    case 9: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        triA[2] = jit[v0 << 1];
                        triA[3] = jit[(v0 << 1) + 1];
                        triB[2] = jit[v1 << 1];
                        triB[3] = jit[(v1 << 1) + 1];
                        triC[2] = jit[v2 << 1];
                        triC[3] = jit[(v2 << 1) + 1];
                        drawTexturedTriangleBlend(triA, triB, triC,
                                this.texturePixels[texIdx], this.polyTextures[texIdx],
                                screen, width, height, 1);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = jit[v3 << 1];
                            triB[3] = jit[(v3 << 1) + 1];
                            drawTexturedTriangleBlend(triA, triB, triC,
                                    this.texturePixels[texIdx], this.polyTextures[texIdx],
                                    screen, width, height, 1);
                        }
                    }
                    break;
                    case 10:
                        fillTriangle(triA, triB, triC, this.defaultTexture,
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            fillTriangle(triA, triB, triC, this.defaultTexture,
                                    screen, width, height);
                        }
                        break;
                    case 11: {
                        // Point sprite at the face centre: white pixel with saturated-add glow around it
                        int sumX = triA[0] + triB[0] + triC[0];
                        int sumY = triA[1] + triB[1] + triC[1];
                        int px;
                        int py;
                        if (v2 == v3) {
                            // For a triangle the third vertex is counted twice, so the divide by
                            // four in the shift still applies.
                            px = sumX + triC[0];
                            py = sumY + triC[1];
                        } else {
                            px = sumX + proj[v3 << 2];
                            py = sumY + proj[(v3 << 2) + 1];
                        }
                        // The sum of four 16.16 coordinates is shifted by 18: 2 bits divide by
                        // four and 16 bits drop the fraction. For example, four x values of 100 <<
                        // 16 sum to 400 << 16, which gives 100.
                        int ix = px >> 18;
                        int iy = py >> 18;
                        // The strict bounds keep idx - 1, idx + 1, idx - width and idx + width
                        // inside the buffer. Sprites on the outer border row or column are not
                        // drawn at all.
                        if (ix > 0 && ix < width - 1 && iy > 0 && iy < height - 1) {
                            int idx = iy * width + ix;
                            // The centre is set to plain 0xFFFFFF and its alpha byte is zero. The
                            // four neighbours are brightened, not replaced.
                            screen[idx] = 16777215;
                            // Channel-wise saturating add of 0x606060. Masking with 0xFEFEFE
                            // clears bit 0 of each channel, so a carry out of the channel below
                            // lands in an empty bit and can be isolated with 0x01010100. For
                            // example, a channel at 0xC0 gives 0x120 and is forced to 0xFF by
                            // carry - (carry >> 8), while 0x31 becomes 0x30 + 0x60 = 0x90.
                            int sumRight = (screen[idx + 1] & 16711422) + 6316128;
                            int carryRight = sumRight & 16843008;
                            screen[idx + 1] = (carryRight - (carryRight >> 8)) | sumRight;
                            int sumLeft = (screen[idx - 1] & 16711422) + 6316128;
                            int carryLeft = sumLeft & 16843008;
                            screen[idx - 1] = (carryLeft - (carryLeft >> 8)) | sumLeft;
                            int sumDown = (screen[idx + width] & 16711422) + 6316128;
                            int carryDown = sumDown & 16843008;
                            screen[idx + width] = (carryDown - (carryDown >> 8)) | sumDown;
                            int sumUp = (screen[idx - width] & 16711422) + 6316128;
                            int carryUp = sumUp & 16843008;
                            screen[idx - width] = (carryUp - (carryUp >> 8)) | sumUp;
                        }
                    }
                    break;
                    case 12: {
                        int[] jit = this.jitteredUvs[polyIndex];
                        // Mode 12 keeps the base UVs in slots 2 and 3 and places the jittered pair
                        // in slots 4 and 5. It also hands the packed reference and cameraZ to the
                        // shader.
                        triA[4] = jit[v0 << 1];
                        triA[5] = jit[(v0 << 1) + 1];
                        triB[4] = jit[v1 << 1];
                        triB[5] = jit[(v1 << 1) + 1];
                        triC[4] = jit[v2 << 1];
                        triC[5] = jit[(v2 << 1) + 1];
                        drawTriangleShaded(triA, triB, triC,
                                this.texturePixels[texIdx], this.defaultTexture,
                                this.polyTextures[texIdx], screen, width, height,
                                packed, cameraZ);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = jit[v3 << 1];
                            triB[5] = jit[(v3 << 1) + 1];
                            drawTriangleShaded(triA, triB, triC,
                                    this.texturePixels[texIdx], this.defaultTexture,
                                    this.polyTextures[texIdx], screen, width, height,
                                    packed, cameraZ);
                        }
                    }
                    break;
                    case 13: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        triA[4] = lightRow[v0 << 1];
                        triA[5] = lightRow[(v0 << 1) + 1];
                        triB[4] = lightRow[v1 << 1];
                        triB[5] = lightRow[(v1 << 1) + 1];
                        triC[4] = lightRow[v2 << 1];
                        triC[5] = lightRow[(v2 << 1) + 1];
                        drawDualTextureTriangle(triA, triB, triC,
                                this.texturePixels[texIdx], tex,
                                this.shadeMap[texIdx], screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = uvRow[v3 << 1];
                            triB[3] = uvRow[(v3 << 1) + 1];
                            triB[4] = lightRow[v3 << 1];
                            triB[5] = lightRow[(v3 << 1) + 1];
                            drawDualTextureTriangle(triA, triB, triC,
                                    this.texturePixels[texIdx], tex,
                                    this.shadeMap[texIdx], screen, width, height);
                        }
                    }
                    break;
                    case 14: {
                        int[] lightRow = this.lightUvs[polyIndex];
                        // Mode 14 uses lightUvs as the primary texture coordinates in slots 2 and
                        // 3, not as a second set.
                        triA[2] = lightRow[v0 << 1];
                        triA[3] = lightRow[(v0 << 1) + 1];
                        triB[2] = lightRow[v1 << 1];
                        triB[3] = lightRow[(v1 << 1) + 1];
                        triC[2] = lightRow[v2 << 1];
                        triC[3] = lightRow[(v2 << 1) + 1];
                        drawTexturedTriangleOpaque(triA, triB, triC,
                                this.texturePixels[texIdx], this.polyTextures[texIdx],
                                screen, width, height);
                        if (v2 != v3) {
                            triB[0] = proj[v3 << 2];
                            triB[1] = proj[(v3 << 2) + 1];
                            triB[2] = lightRow[v3 << 1];
                            triB[3] = lightRow[(v3 << 1) + 1];
                            drawTexturedTriangleOpaque(triA, triB, triC,
                                    this.texturePixels[texIdx], this.polyTextures[texIdx],
                                    screen, width, height);
                        }
                    }
                    break;
                }
            }
        }
    }

    public void renderTextured() {
        // The sort fills projectBuffer, which drawFaces reads next, so it has to run first and
        // over the same polygonTotal.
        countingSort(this.polyIndices, this.faceSource,
                this.polygonTotal, this.projectBuffer, this.lookupTable);
        drawFaces(this.projectBuffer, this.polygonTotal, this.edgeTable[this.bufferWidth]);
    }

    public void drawPolygons(int[] polyRefs, int count, int[] screen) {
        int width = this.viewSizes[this.bufferWidth][0];
        int height = this.viewSizes[this.bufferWidth][1];
        int[] triA = this.triVertA;
        int[] triB = this.triVertB;
        int[] triC = this.triVertC;
        for (int i3 = 0; i3 < count; i3++) {
            int packed = polyRefs[i3];
            int polyIndex = packed >> 16;
            int slot = packed & '\uffff';
            // Special 32767 entries are skipped here. Unlike drawFaces, this path has no handler
            // for them.
            if (polyIndex != 32767) {
                int[] faceIdx = this.faceIndices[polyIndex];
                int[] flagRow = this.faceFlags[polyIndex];
                int[] proj = this.projectedVerts[polyIndex];
                int[] uvRow = this.baseUvs[polyIndex];
                int flagIdx = flagRow[slot];
                int v0 = faceIdx[slot << 2];
                int v1 = faceIdx[(slot << 2) + 1];
                int v2 = faceIdx[(slot << 2) + 2];
                int v3 = faceIdx[(slot << 2) + 3];
                triA[0] = proj[v0 << 2];
                triA[1] = proj[(v0 << 2) + 1];
                triA[2] = uvRow[v0 << 1];
                triA[3] = uvRow[(v0 << 1) + 1];
                triB[0] = proj[v1 << 2];
                triB[1] = proj[(v1 << 2) + 1];
                triB[2] = uvRow[v1 << 1];
                triB[3] = uvRow[(v1 << 1) + 1];
                triC[0] = proj[v2 << 2];
                triC[1] = proj[(v2 << 2) + 1];
                triC[2] = uvRow[v2 << 1];
                triC[3] = uvRow[(v2 << 1) + 1];
                // The packed reference is passed instead of a texture. The UVs loaded above are
                // not consumed by this call in the shown code.
                fillFlatTriangle(triA, triB, triC, packed, screen, width, height);
                if (v2 != v3) {
                    triB[0] = proj[v3 << 2];
                    triB[1] = proj[(v3 << 2) + 1];
                    triB[2] = uvRow[v3 << 1];
                    triB[3] = uvRow[(v3 << 1) + 1];
                    fillFlatTriangle(triA, triB, triC, packed, screen, width, height);
                }
            }
        }
    }

    public void renderUntextured() {
        countingSort(this.polyIndices, this.faceSource,
                this.polygonTotal, this.projectBuffer, this.lookupTable);
        drawPolygons(this.projectBuffer, this.polygonTotal, this.edgeTable[this.bufferWidth]);
    }

    /**
     * Rotates count vertices from vertexSrc into vertexDst without translation. The offsets count
     * vertices, not floats, and each vertex spans four floats.
     */
    public void buildRotationMatrix(float[] vertexSrc, float[] vertexDst,
                                    int srcOffset, int dstOffset, int count,
                                    float angleX, float angleY, float angleZ) {
        float sinX = (float)Math.sin(angleX);
        float cosX = (float)Math.cos(angleX);
        float sinY = (float)Math.sin(angleY);
        float cosY = (float)Math.cos(angleY);
        float sinZ = (float)Math.sin(angleZ);
        float cosZ = (float)Math.cos(angleZ);
        float sxsz = sinX * sinZ;
        float sxcz = sinX * cosZ;
        // With all angles zero, r0, r4 and r8 are 1 and the rest are 0, giving the identity.
        float r0 = cosY * cosZ + sxsz * sinY;
        float r1 = sxcz * sinY - sinZ * cosY;
        float r2 = sinY * cosX;
        float r3 = sinZ * cosX;
        float r4 = cosX * cosZ;
        float r5 = -sinX;
        float r6 = sxsz * cosY - sinY * cosZ;
        float r7 = sinY * sinZ + sxcz * cosY;
        float r8 = cosX * cosY;
        int srcIdx = srcOffset << 2;
        int dstIdx = dstOffset << 2;
        for (int v = 0; v < count; v++) {
            float x = vertexSrc[srcIdx++];
            float y = vertexSrc[srcIdx++];
            float z = vertexSrc[srcIdx++];
            // The fourth float of each vertex is skipped in the source and left untouched in the
            // destination.
            srcIdx++;
            // All three inputs are read before any output is written. Using the same array and
            // offset for source and destination therefore rotates in place correctly.
            float dx = x * r0 + y * r1 + z * r2;
            float dy = x * r3 + y * r4 + z * r5;
            float dz = x * r6 + y * r7 + z * r8;
            vertexDst[dstIdx++] = dx;
            vertexDst[dstIdx++] = dy;
            vertexDst[dstIdx++] = dz;
            dstIdx++;
        }
    }

    /**
     * Fills a 12-float bone matrix: rotation in 0 to 8 and translation in 9 to 11.
     */
    public void buildRotationMatrix(float[] matrix, float angleX, float angleY,
                                    float angleZ, float tx, float ty, float tz) {
        float sx = (float)Math.sin(angleX);
        float cx = (float)Math.cos(angleX);
        float sy = (float)Math.sin(angleY);
        float cy = (float)Math.cos(angleY);
        float sz = (float)Math.sin(angleZ);
        float cz = (float)Math.cos(angleZ);
        float sxsz = sx * sz;
        float sxcz = sx * cz;
        // The rotation coefficients for tx sit at 0, 3 and 6, matching projectVertices. This gives
        // the same rotation as the per-vertex overload, where matrix[3] equals r1 and matrix[1]
        // equals r3.
        matrix[0] = cy * cz + sxsz * sy;
        matrix[3] = sxcz * sy - sz * cy;
        matrix[6] = sy * cx;
        matrix[1] = sz * cx;
        matrix[4] = cx * cz;
        matrix[7] = -sx;
        matrix[2] = sxsz * cy - sy * cz;
        matrix[5] = sy * sz + sxcz * cy;
        matrix[8] = cx * cy;
        matrix[9] = tx;
        matrix[10] = ty;
        matrix[11] = tz;
    }
}
