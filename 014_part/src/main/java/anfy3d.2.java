import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class anfy3d extends Applet implements Runnable, ImageObserver {

    int viewIndex;
    Frame frame;
    boolean running;
    final String title;
    int faceCount;
    float[] corners;
    int faceCount2;
    float[] depthScale;
    float[][] endpoints;
    int[][] viewSizes;
    int[][] edgeIndices;
    int[][] edgeTable;
    float[] cameraMatrix;
    int[] order;
    int[] palette;
    float farDepth;
    float nearDepth;
    private Image offscreenImage;
    boolean animated = false;
    int[] checkIndices;
    byte[] lightTypes;
    float[][] lightViewPositions;
    float[] lightRanges;
    float[][] basePose;
    float[][] workPose;
    int[] boneParent;
    float[] lightIntensities;
    float[][] lightWorldPositions;
    int bufferHeight2;
    int bufferWidth2;
    int lightCount;
    int boneCount;
    float[][] boundingBoxes;
    int[][] faceIndices;
    int[][] vertexLight;
    int[][] baseUvs;
    int[][] lightUvs;
    int[][] jitteredUvs;
    float[][] baseMatrices;
    float[][] boneWorld;
    int[] faceCountPerObject;
    int[] vertexCounts;
    int[] boneParents;
    float[][] meshNormals;
    float[][] transformedVertices;
    float[][] vertices;
    int[][] projectedVerts;
    int[][] vertexFlags;
    private Graphics backGraphics;
    private Image backBuffer;
    boolean frameReady = false;
    private Image bufferImage;
    int[][] polyTextures;
    int backTextureIndex;
    int[] randomTable;
    int viewHeight;
    int viewWidth;
    int[] triVertA;
    int[] triVertB;
    int[] triVertC;
    int randIndexU;
    int frameDelay2;
    boolean configured;
    int[][] texturePixels;

    public void computeBounds(int obj) {
        int vertexCount = vertexCounts[obj];
        float minX = vertices[obj][0];
        float minY = vertices[obj][1];
        float minZ = vertices[obj][2];
        float maxX = minX;
        float maxY = minY;
        float maxZ = minZ;
        int offset = 4;
        for (int vertexIndex = 1; vertexIndex < vertexCount; vertexIndex++) {
            float x = vertices[obj][offset++];
            float y = vertices[obj][offset++];
            float z = vertices[obj][offset++];
            offset++;
            if (x < minX) {
                minX = x;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (y > maxY) {
                maxY = y;
            }
            if (z < minZ) {
                minZ = z;
            }
            if (z > maxZ) {
                maxZ = z;
            }
        }
        boundingBoxes[obj][0] = minX;
        boundingBoxes[obj][1] = minY;
        boundingBoxes[obj][2] = minZ;
        boundingBoxes[obj][3] = maxX;
        boundingBoxes[obj][4] = maxY;
        boundingBoxes[obj][5] = maxZ;
        float centerX = (minX + maxX) / 2.0F;
        float centerY = (minY + maxY) / 2.0F;
        float centerZ = (minZ + maxZ) / 2.0F;
        boundingBoxes[obj][0] = minX - centerX;
        boundingBoxes[obj][1] = minY - centerY;
        boundingBoxes[obj][2] = minZ - centerZ;
        boundingBoxes[obj][3] = maxX - centerX;
        boundingBoxes[obj][4] = maxY - centerY;
        boundingBoxes[obj][5] = maxZ - centerZ;
        int index = 0;
        for (int k = 0; k < vertexCount; k++) {
            vertices[obj][index] -= centerX;
            vertices[obj][index + 1] -= centerY;
            vertices[obj][index + 2] -= centerZ;
            index += 4;
        }
    }

    public void applyDepthFade(int obj) {
        int[] projZ = projectedVerts[obj];
        int[] lightVals = vertexLight[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        float nearD = nearDepth;
        float farD = farDepth;
        float range = farD - nearD + 1.0F;
        for (int vi = 0; vi < vertexCount; vi++) {
            if ((flags[vi] & 0x80000000) != 0) {
                float z = projZ[(vi << 2) + 2];
                if (z > nearD) {
                    if (z > farD) {
                        lightVals[vi] = 131072;
                    } else {
                        lightVals[vi] = (int) ((float) lightVals[vi] * (farD - z) / range);
                    }
                }
            }
        }
    }

    public void applyDiffuse(int obj) {
        float[] normals = transformedVertices[obj];
        int[] lightVals = vertexLight[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        float[] ranges = lightRanges;
        byte[] types = lightTypes;
        int lights = lightCount;
        for (int vi = 0; vi < vertexCount; vi++) {
            if ((flags[vi] & 0xa0000000) == -1610612736) {
                lightVals[vi] = 131072;
            }
        }
        for (int li = 0; li < lights; li++) {
            if (types[li] == 1) {
                double strength = ranges[li];
                if (strength != 0.0D) {
                    float[] lightPos = lightWorldPositions[li];
                    float[] viewPos = lightViewPositions[li];
                    double dx = lightPos[0] - viewPos[0];
                    double dy = lightPos[1] - viewPos[1];
                    double dz = lightPos[2] - viewPos[2];
                    double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
                    double nx = dx / length;
                    double ny = dy / length;
                    double nz = dz / length;
                    for (int vi = 0; vi < vertexCount; vi++) {
                        if ((flags[vi] & 0xa0000000) == -1610612736) {
                            double dot = normals[vi << 2] * nx + normals[(vi << 2) + 1] * ny + normals[(vi << 2) + 2] * nz;
                            if (dot > 0.0D) {
                                lightVals[vi] += (int) (strength * dot * 256D * 65536D);
                            }
                        }
                    }
                }
            }
        }
        for (int vi = 0; vi < vertexCount; vi++) {
            if (lightVals[vi] > 16580607 && (flags[vi] & 0xa0000000) == -1610612736) {
                lightVals[vi] = 16580607;
            }
        }
    }

    public void initRandomTable(float scale) {
        randomTable = new int[1000];
        for (int i = 0; i < 1000; i++) {
            randomTable[i] = (int) (Math.random() * (double) scale * 65536D);
        }
    }

    public void jitterVertices(int obj) {
        int[] jittered = jitteredUvs[obj];
        int[] baseUv = baseUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        int[] rnd = randomTable;
        int offset = 0;
        int randU = randIndexU;
        int randV = frameDelay2;
        for (int vi = 0; vi < vertexCount; vi++) {
            if ((flags[vi] & 0x84000000) != -2080374784) {
                offset += 2;
            } else {
                jittered[offset] = (baseUv[offset] + rnd[randU++]) & 0x7fffff;
                jittered[offset + 1] = (baseUv[offset + 1] + rnd[randV++]) & 0x7fffff;
                offset += 2;
                if (randU > 999)
                    randU = 0;
                if (randV > 999)
                    randV = 0;
            }
        }

        randIndexU = randU;
        frameDelay2 = randV;
    }

    public void computeTexCoords(int obj) {
        float[] normals = transformedVertices[obj];
        int[] uvOut = lightUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        int offsetOut = 0;
        int offsetIn = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            if ((flags[vi] & 0x82000000) != -2113929216) {
                offsetIn += 4;
                offsetOut += 2;
            } else {
                float x = normals[offsetIn];
                float y = normals[offsetIn + 1];
                offsetIn += 4;
                uvOut[offsetOut++] = (int) ((1.0F + x) * 64D * 65536D) & 0xffffff;
                uvOut[offsetOut++] = (int) ((1.0F + y) * 64D * 65536D) & 0xffffff;
            }
        }

    }

    public void computeNormals(int obj) {
        float[] verts = vertices[obj];
        int[] faceIdx = faceIndices[obj];
        float[] normals = meshNormals[obj];
        int vertexCount = vertexCounts[obj];
        int numFaces = faceCountPerObject[obj];
        int[] hitCounts = new int[vertexCount];
        int normalIndex = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            normals[normalIndex++] = 0.0F;
            normals[normalIndex++] = 0.0F;
            normals[normalIndex++] = 0.0F;
            normals[normalIndex++] = 0.0F;
            hitCounts[vi] = 0;
        }

        for (int fi = 0; fi < numFaces; fi++) {
            int vertexA = faceIdx[fi << 2];
            int vertexB = faceIdx[(fi << 2) + 1];
            int vertexC = faceIdx[(fi << 2) + 2];
            int vertexD = faceIdx[(fi << 2) + 3];
            float e1x = verts[vertexB << 2] - verts[vertexA << 2];
            float e1y = verts[(vertexB << 2) + 1] - verts[(vertexA << 2) + 1];
            float e1z = verts[(vertexB << 2) + 2] - verts[(vertexA << 2) + 2];
            float e2x = verts[vertexC << 2] - verts[vertexB << 2];
            float e2y = verts[(vertexC << 2) + 1] - verts[(vertexB << 2) + 1];
            float e2z = verts[(vertexC << 2) + 2] - verts[(vertexB << 2) + 2];
            float nx = e1y * e2z - e1z * e2y;
            float ny = e1z * e2x - e1x * e2z;
            float nz = e1x * e2y - e1y * e2x;
            float length = (float) Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
            float ux = nx / length;
            float uy = ny / length;
            float uz = nz / length;
            normals[vertexA << 2] += ux;
            normals[(vertexA << 2) + 1] += uy;
            normals[(vertexA << 2) + 2] += uz;
            hitCounts[vertexA]++;
            normals[vertexB << 2] += ux;
            normals[(vertexB << 2) + 1] += uy;
            normals[(vertexB << 2) + 2] += uz;
            hitCounts[vertexB]++;
            normals[vertexC << 2] += ux;
            normals[(vertexC << 2) + 1] += uy;
            normals[(vertexC << 2) + 2] += uz;
            hitCounts[vertexC]++;
            // quads add their fourth vertex; triangles repeat the third
            if (vertexC != vertexD) {
                normals[vertexD << 2] += ux;
                normals[(vertexD << 2) + 1] += uy;
                normals[(vertexD << 2) + 2] += uz;
                hitCounts[vertexD]++;
            }
        }

        for (int vi = 0; vi < vertexCount; vi++) {
            int idx = vi << 2;
            float sx = normals[idx];
            float sy = normals[idx + 1];
            float sz = normals[idx + 2];
            int hits = hitCounts[vi];
            float ax = sx / (float) hits;
            float ay = sy / (float) hits;
            float az = sz / (float) hits;
            float len = (float) Math.sqrt((double) (ax * ax + ay * ay + az * az));
            float nx = ax / len;
            float ny = ay / len;
            float nz = az / len;
            normals[idx] = nx;
            normals[idx + 1] = ny;
            normals[idx + 2] = nz;
        }

    }

    public void computeEnvMap(int obj, int light) {
        int offset = 0;
        if (lightTypes[light] != 1)
            return;
        float[] normals = transformedVertices[obj];
        int[] uvOut = lightUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        double dx = lightWorldPositions[light][0] - lightViewPositions[light][0];
        double dy = lightWorldPositions[light][1] - lightViewPositions[light][1];
        double dz = lightWorldPositions[light][2] - lightViewPositions[light][2];
        double length = Math.sqrt(dz*dz + dy*dy + dx*dx);
        double nz = dz / length;
        double ny = dy / length;
        double nx = dx / length;
        double sqrt1 = Math.sqrt(1.0 - ny*ny);
        double mA = nz;
        double mB = 0;
        double mC = -nx;
        double mD = nx * ny;
        double mE = sqrt1;
        double mF = nz * ny;
        double mG = nx * sqrt1;
        double mH = -ny;
        double mI = nz * sqrt1;
        int normalIdx = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            if ((flags[vi] & 0x90000000) != -1879048192) {
                normalIdx += 4;
                offset += 2;
            } else {
                double x = normals[normalIdx];
                double y = normals[normalIdx + 1];
                double z = normals[normalIdx + 2];
                normalIdx += 4;
                uvOut[offset++] = (int) ((1.0D + (x*mA + y*mD + z*mG)) * 64D * 65536D) & 0xffffff;
                uvOut[offset++] = (int) ((1.0D + (x*mB + y*mE + z*mH)) * 64D * 65536D) & 0xffffff;
            }
        }
    }

    public void applyGlow(int obj) {
        float[] normals = transformedVertices[obj];
        int[] uvOut = lightUvs[obj];
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        int lights = lightCount;
        byte[] types = lightTypes;
        float[] intensities = lightIntensities;

        int offset = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            if ((flags[vi] & 0x88000000) == -2013265920) {
                uvOut[offset] = 131072;
                uvOut[offset + 1] = 131072;
            }
            offset += 2;
        }

        for (int li = 0; li < lights; li++) {
            if (types[li] == 1) {
                float[] lightPos = lightWorldPositions[li];
                float[] viewPos = lightViewPositions[li];
                double dx = lightPos[0] - viewPos[0];
                double dy = lightPos[1] - viewPos[1];
                double dz = lightPos[2] - viewPos[2];
                double falloff = intensities[li];
                double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
                double nx = dx / length;
                double ny = dy / length;
                double nz = dz / length;
                int inner = 0;
                for (int vi = 0; vi < vertexCount; vi++) {
                    if ((flags[vi] & 0x88000000) != -2013265920) {
                        inner += 2;
                    } else {
                        double dot = normals[vi << 2] * nx + normals[(vi << 2) + 1] * ny + normals[(vi << 2) + 2] * nz;
                        if (dot > 0.0D) {
                            double delta = dot - 1.0D;
                            int glow = (int) ((Math.exp(-delta * delta / falloff) * 125D + 1.0D) * 65536D) & 0xffffff;
                            uvOut[inner] += glow;
                            uvOut[inner + 1] += glow;
                        }
                        inner += 2;
                    }
                }
            }
        }

        int clampOffset = 0;
        for (int vi = 0; vi < vertexCount; vi++) {
            if (uvOut[clampOffset] > 8323071 && (flags[vi] & 0x88000000) == -2013265920) {
                uvOut[clampOffset] = 8323071;
                uvOut[clampOffset + 1] = 8323071;
            }
            clampOffset += 2;
        }

    }

    public synchronized boolean waitForImage() {
        prepareImage(bufferImage, this);
        if (animated) {
            for (int k = 0; k < 3; k++) {
                notifyAll();
                Thread.yield();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                }
            }
            return frameReady;
        } else {
            return false;
        }
    }

    // Integrity check: stops the applet when the table sums don't match the expected values
    void verifyChecksum(int word, int word2, int addA, int addB, int addC, int expectedA, int expectedB) {
        int n0 = word & 0xf;
        int n1 = word >> 4 & 0xf;
        int n2 = word >> 8 & 0xf;
        int n3 = word >> 12 & 0xf;
        int m0 = word2 & 0xf;
        int m1 = word2 >> 4 & 0xf;
        int sumA = order[n0] + palette[word2 >> 12 & 0xf] + order[n2] + palette[word2 >> 8 & 0xf] + addC;
        int sumB = order[n1] + palette[m0] + order[n3] + palette[m1] + addA + addB;
        if (sumA != expectedA || sumB != expectedB) {
            showStatus(decodeString(""));
            stop();
        }
    }

    void verifyIndexSum(int x, int y) {
        for (int i = 0; i < 8; i++) {
            int packed = checkIndices[i];
            int lo = packed & 0xf;
            int hi = packed >> 4 & 0xf;
            x -= order[lo] + palette[hi];
            y -= palette[lo] + order[hi];
        }

        if (x != y) {
            showStatus(decodeString(""));
            stop();
        }
    }

    public void clearFlag(int obj) {
        int vertexCount = vertexCounts[obj];
        int[] flags = vertexFlags[obj];
        for (int vi = 0; vi < vertexCount; vi++)
            flags[vi] &= 0x7fffffff;

    }

    public void updateTransforms() {
        for (int i = 0; i < boneCount; i++)
            multiplyMatrix(boneWorld[i], cameraMatrix);

        for (int i = 0; i < lightCount; i++)
            multiplyMatrix(workPose[i], cameraMatrix);

    }

    public void resetTransforms() {
        for (int i = 0; i < lightCount; i++) {
            System.arraycopy(basePose[i], 0, workPose[i], 0, 12);
            if (boneParent[i] != -1)
                multiplyMatrix(workPose[i], boneWorld[boneParent[i]]);
        }
    }

    // Multiplies the 3x3 rotation plus translation in m by o, in place
    public void multiplyMatrix(float[] m, float[] o) {
        float r0 = m[0] * o[0] + m[1] * o[3] + m[2] * o[6];
        float r1 = m[0] * o[1] + m[1] * o[4] + m[2] * o[7];
        float r2 = m[0] * o[2] + m[1] * o[5] + m[2] * o[8];
        float r3 = m[3] * o[0] + m[4] * o[3] + m[5] * o[6];
        float r4 = m[3] * o[1] + m[4] * o[4] + m[5] * o[7];
        float r5 = m[3] * o[2] + m[4] * o[5] + m[5] * o[8];
        float r6 = m[6] * o[0] + m[7] * o[3] + m[8] * o[6];
        float r7 = m[6] * o[1] + m[7] * o[4] + m[8] * o[7];
        float r8 = m[6] * o[2] + m[7] * o[5] + m[8] * o[8];
        float r9 = m[9] * o[0] + m[10] * o[3] + m[11] * o[6] + o[9];
        float r10 = m[9] * o[1] + m[10] * o[4] + m[11] * o[7] + o[10];
        float r11 = m[9] * o[2] + m[10] * o[5] + m[11] * o[8] + o[11];
        m[0] = r0;
        m[1] = r1;
        m[2] = r2;
        m[3] = r3;
        m[4] = r4;
        m[5] = r5;
        m[6] = r6;
        m[7] = r7;
        m[8] = r8;
        m[9] = r9;
        m[10] = r10;
        m[11] = r11;
    }

    public void updateBones() {
        for (int i = 0; i < boneCount; i++) {
            int index = i;
            System.arraycopy(baseMatrices[i], 0, boneWorld[i], 0, 12);
            for (; boneParents[index] != -1; index = boneParents[index])
                multiplyMatrix(boneWorld[i], baseMatrices[boneParents[index]]);

        }

    }

    public void destroy() {
        if (bufferImage != null)
            bufferImage.flush();
        bufferImage = null;
        if (backBuffer != null)
            backBuffer.flush();
        backBuffer = null;
        if (backGraphics != null)
            backGraphics.dispose();
        backGraphics = null;
        System.gc();
    }

    public final void paintFrame(Graphics graphics) {
        if (bufferWidth2 == viewWidth && bufferHeight2 == viewHeight) {
            backGraphics.drawImage(offscreenImage, 0, 0, this);
            if (bufferImage != null)
                drawFrame();
            if (configured)
                render(backGraphics);
            graphics.drawImage(backBuffer, 0, 0, this);
        } else {
            waitForImage2();
            backGraphics.drawImage(offscreenImage, 0, 0, viewWidth, viewHeight, this);
            if (bufferImage != null)
                drawFrame();
            if (configured)
                render(backGraphics);
            graphics.drawImage(backBuffer, 0, 0, viewWidth, viewHeight, this);
        }
    }

    public void drawFaces(int lightIndex, int[] pixels) {
        int width = viewSizes[viewIndex][0];
        int height = viewSizes[viewIndex][1];
        float scaleX = (float) width / 320F;
        float scaleY = (float) (-height) / 200F;
        float halfW = width / 2;
        float halfH = height / 2;
        float lx = lightWorldPositions[lightIndex][0];
        float ly = lightWorldPositions[lightIndex][1];
        float perspective = 256F / lightWorldPositions[lightIndex][2];
        float sx = (lx * perspective) * scaleX;
        float sy = (ly * perspective) * scaleY;
        int cx = (int) ((sx + halfW) * 65536F);
        int cy = (int) ((sy + halfH) * 65536F);
        int dx = (int) (10F * perspective * scaleX * 65536F);
        int dy = (int) (10F * perspective * scaleY * 65536F);
        int texIndex = backTextureIndex;
        triVertA[0] = cx - dx;
        triVertA[1] = cy - dy;
        triVertA[2] = 0;
        triVertA[3] = 0;
        triVertB[0] = cx + dx;
        triVertB[1] = cy - dy;
        triVertB[2] = 8323072;
        triVertB[3] = 0;
        triVertC[0] = cx + dx;
        triVertC[1] = cy + dy;
        triVertC[2] = 8323072;
        triVertC[3] = 8323072;
        drawTexturedTriangleBlend(triVertA, triVertB, triVertC, texturePixels[texIndex], polyTextures[texIndex], pixels, width, height, 0);
        triVertB[0] = cx - dx;
        triVertB[1] = cy + dy;
        triVertB[2] = 0;
        triVertB[3] = 8323072;
        drawTexturedTriangleBlend(triVertA, triVertB, triVertC, texturePixels[texIndex], polyTextures[texIndex], pixels, width, height, 0);
    }

    public void blendColors(int[] colorsA, int[] colorsB, int[] out) {
        for (int indexA = 0; indexA < 256; indexA++) {
            float r = colorsA[indexA] >> 16 & 0xff;
            float g = colorsA[indexA] >> 8 & 0xff;
            float b = colorsA[indexA] & 0xff;
            for (int indexB = 0; indexB < 256; indexB++) {
                float r2 = colorsB[indexB] >> 16 & 0xff;
                float g2 = colorsB[indexB] >> 8 & 0xff;
                float b2 = colorsB[indexB] & 0xff;
                out[indexB * 256 + indexA] = ((int) (r + r2) / 2 & 0xff) << 16 | ((int) (g + g2) / 2 & 0xff) << 8 | (int) (b + b2) / 2 & 0xff;
            }
        }
    }

}
