import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class anfy3d extends Applet
        implements Runnable, ImageObserver {
    int bufferWidth;
    private int bufferHeight;
    Frame frame;
    boolean enabled;
    final String label;
    int state;
    float[] corners;
    int counter;
    float[] floatValues;
    float[][] floatTables;
    int[][] viewSizes;
    int[][] intTables;
    int[][] indexTables;
    float[] floatBuffer;
    int[] intBuffer;
    long timestamp;
    int paramIndex;
    Font font;
    int imageHeight;
    int imageWidth;
    int phase;
    String[] lines;
    int[][] faceFlags2;
    int boneCount;
    int polygonTotal;
    int[] active;
    float[][] boundingBoxes;
    byte[] clipEnabled;
    byte[][] clipCodes;
    int[][] faceIndices;
    int[][] faceFlags;
    int[] meshFlags;
    float[][] boneWorld;
    int[] faceCountPerObject;
    int[] vertexCounts;
    int[][] projectedVerts;
    int[][] vertexFlags;
    boolean frameReady = false;
    private Image bufferImage;
    int viewHeight;
    String text;
    int fontHeight;
    int textWidth2;
    Color shadowColor;
    int lighting;
    int angleCount;
    int radius;
    int rowHeight;
    int rowLimit;
    int scrollStep;
    int[] columnOffsets;
    int[] columnShifts;
    Color textColor;
    boolean centered;
    int frameDelay3;
    int frameRate;
    int textWidth;
    int[] faceSource;
    int[] polyIndices;
    int maxWidth;
    int textY;
    int baseTextY;
    int maxDepth;
    int minDepth;

    public int collectVisibleFaces(int object, int offset, int[] faceKeys, int[] faceDepths) {
        int count = 0;
        int[] faces = this.faceIndices[object];
        int[] projected = this.projectedVerts[object];
        int faceCount = this.faceCountPerObject[object];
        byte[] codes = this.clipCodes[object];
        int[] flags = this.vertexFlags[object];
        int maxDepth = this.maxDepth;
        for (int face = 0; face < faceCount; face++) {
            int v0 = faces[(face << 2)];
            int v1 = faces[((face << 2) + 1)];
            int v2 = faces[((face << 2) + 2)];
            int v3 = faces[((face << 2) + 3)];
            int x0 = projected[(v0 << 2)];
            int y0 = projected[((v0 << 2) + 1)];
            int x1 = projected[(v1 << 2)];
            int y1 = projected[((v1 << 2) + 1)];
            int x2 = projected[(v2 << 2)];
            int y2 = projected[((v2 << 2) + 1)];
            int dx1 = (x1 >> 16) - (x0 >> 16);
            int dy1 = (y1 >> 16) - (y0 >> 16);
            int dx2 = (x2 >> 16) - (x0 >> 16);
            int dy2 = (y2 >> 16) - (y0 >> 16);
            // Backface culling by the winding of the projected face.
            if (dx1 * dy2 - dx2 * dy1 < 0)
                continue;
            int code = codes[v0];
            code &= codes[v1];
            code &= codes[v2];
            code &= codes[v3];
            if (code != 0)
                continue;
            code = codes[v0];
            code |= codes[v1];
            code |= codes[v2];
            code |= codes[v3];
            // Skip faces touching the near (0x10) or far (0x20) plane.
            if ((code & 0x30) != 0)
                continue;
            flags[v0] |= -2147483648;
            flags[v1] |= -2147483648;
            flags[v2] |= -2147483648;
            flags[v3] |= -2147483648;
            int z0 = projected[((v0 << 2) + 2)];
            int z1 = projected[((v1 << 2) + 2)];
            int z2 = projected[((v2 << 2) + 2)];
            int z3 = projected[((v3 << 2) + 2)];
            // Painter's algorithm depth: larger value = nearer.
            int averageDepth = z0 + z1 + z2 + z3 >> 2;
            faceKeys[(offset + count)] = face | object << 16;
            faceDepths[(offset + count)] = (maxDepth - averageDepth);
            count++;
        }
        return count;
    }

    Image loadImage(String path) {
        try {
            return loadImageFromUrl(path);
        } catch (NoSuchMethodError e) {
            return loadImageFromUrl(path);
        }
    }

    synchronized Image loadImageFromUrl(String path) {
        URL url = null;
        Image image = null;
        try {
            url = new URL(getDocumentBase(), path);
        } catch (MalformedURLException e) {
        }
        try {
            InputStream in = getClass().getResourceAsStream(url.toString());
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[512];
                int done = 0;
                byte[] data;
                try {
                    while (done == 0) {
                        int read = in.read(buffer, 0, 512);
                        if (read != -1) {
                            out.write(buffer, 0, read);
                            out.flush();
                        } else {
                            done = 1;
                        }
                    }
                    data = out.toByteArray();
                    out.close();
                    in.close();
                } catch (IOException e) {
                    data = null;
                }
                System.gc();
                if (data != null) {
                    image = getToolkit().createImage(data);
                    prepareImage(image, this);
                }
            }
        } catch (NoSuchMethodError e) {
        } catch (SecurityException e) {
        }
        if (image == null) {
            // Retry, alternating between the default toolkit and the applet loader.
            int attempt = 0;
            while (attempt < 5) {
                try {
                    if (attempt % 2 == 0) {
                        image = Toolkit.getDefaultToolkit().getImage(url);
                    } else {
                        image = getImage(url);
                    }
                    attempt++;
                    MediaTracker tracker = new MediaTracker(this);
                    notifyAll();
                    Thread.currentThread();
                    Thread.yield();
                    try {
                        tracker.addImage(image, 0);
                        tracker.waitForID(0);
                    } catch (InterruptedException e) {
                        image = null;
                    }
                    if (tracker.isErrorID(0)) {
                        image = null;
                        continue;
                    }
                    attempt = 6;
                } catch (NullPointerException e) {
                    System.gc();
                }
            }
        }
        if (image == null) {
            for (int k = 0; k < 25; k++) {
                showStatus(decodeString("") + path + decodeString(""));
                try {
                    Thread.currentThread();
                    Thread.sleep(250L);
                } catch (InterruptedException e) {
                }
            }
        } else {
            while (image.getWidth(this) < 0) {
                notifyAll();
                Thread.currentThread();
                Thread.yield();
                try {
                    Thread.currentThread();
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
        }
        this.imageWidth = image.getWidth(this);
        this.imageHeight = image.getHeight(this);
        return image;
    }

    public void computeFaceFlags(int object) {
        int[] flags = this.vertexFlags[object];
        int[] faces = this.faceIndices[object];
        int[] faceMaterials = this.faceFlags[object];
        int faceCount = this.faceCountPerObject[object];
        int vertexCount = this.vertexCounts[object];
        for (int v = 0; v < vertexCount; v++)
            flags[v] = 0;
        int combined = 0;
        for (int face = 0; face < faceCount; face++) {
            int v0 = faces[(face << 2)];
            int v1 = faces[((face << 2) + 1)];
            int v2 = faces[((face << 2) + 2)];
            int v3 = faces[((face << 2) + 3)];
            int material = faceMaterials[face];
            int materialFlags = this.faceFlags2[material][2];
            combined |= materialFlags;
            flags[v0] |= materialFlags;
            flags[v1] |= materialFlags;
            flags[v2] |= materialFlags;
            flags[v3] |= materialFlags;
        }
        this.meshFlags[object] = combined;
    }

    public void computeClipCode(int object) {
        float[] box = this.boundingBoxes[object];
        float[] corners = this.corners;
        int width = this.viewSizes[this.bufferWidth][0];
        int height = this.viewSizes[this.bufferWidth][1];
        float scaleX = width / 320.0F;
        float scaleY = -height / 200.0F;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float near = this.minDepth + 1;
        float far = this.maxDepth - 1;
        float m0 = this.boneWorld[object][0];
        float m1 = this.boneWorld[object][1];
        float m2 = this.boneWorld[object][2];
        float m3 = this.boneWorld[object][3];
        float m4 = this.boneWorld[object][4];
        float m5 = this.boneWorld[object][5];
        float m6 = this.boneWorld[object][6];
        float m7 = this.boneWorld[object][7];
        float m8 = this.boneWorld[object][8];
        float m9 = this.boneWorld[object][9];
        float m10 = this.boneWorld[object][10];
        float m11 = this.boneWorld[object][11];
        float x0 = box[0];
        float y0 = box[1];
        float z0 = box[2];
        float x1 = box[3];
        float y1 = box[4];
        float z1 = box[5];
        corners[0] = x0;
        corners[1] = y0;
        corners[2] = z0;
        corners[3] = -x0;
        corners[4] = y0;
        corners[5] = z0;
        corners[6] = -x0;
        corners[7] = -y0;
        corners[8] = z0;
        corners[9] = x0;
        corners[10] = -y0;
        corners[11] = z0;
        corners[12] = x1;
        corners[13] = y1;
        corners[14] = z1;
        corners[15] = -x1;
        corners[16] = y1;
        corners[17] = z1;
        corners[18] = -x1;
        corners[19] = -y1;
        corners[20] = z1;
        corners[21] = x1;
        corners[22] = -y1;
        corners[23] = z1;
        int index = 0;
        int allCodes = -1;
        int anyCodes = 0;
        for (int corner = 0; corner < 8; corner++) {
            float x = corners[(index++)];
            float y = corners[(index++)];
            float z = corners[(index++)];
            float tx = x * m0 + y * m3 + z * m6 + m9;
            float ty = x * m1 + y * m4 + z * m7 + m10;
            float tz = x * m2 + y * m5 + z * m8 + m11;
            float perspective = 256.0F / tz;
            float sx = tx * perspective * scaleX;
            float sy = ty * perspective * scaleY;
            // Outcode: 1/2 = outside in x, 4/8 = outside in y, 16 = before near plane, 32 = past far plane.
            int code = 0;
            if (sx < -halfWidth)
                code |= 1;
            if (sx > halfWidth)
                code |= 2;
            if (sy < -halfHeight)
                code |= 4;
            if (sy > halfHeight)
                code |= 8;
            if (tz < near)
                code |= 16;
            if (tz > far)
                code |= 32;
            allCodes &= code;
            anyCodes |= code;
        }
        // 2 = fully outside, 0 = fully inside, 1 = partly clipped.
        if (allCodes != 0) {
            this.clipEnabled[object] = 2;
        } else if (anyCodes == 0) {
            this.clipEnabled[object] = 0;
        } else {
            this.clipEnabled[object] = 1;
        }
    }

    public void loadText(String path, int mode) {
        try {
            loadTextFile(path, mode);
        } catch (NoSuchMethodError e) {
            loadTextFile(path, mode);
        }
    }

    public void loadTextFile(String path, int mode) {
        try {
            URL url = new URL(getDocumentBase(), path);
            try {
                DataInputStream in = new DataInputStream(url.openStream());
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
                    byte[] buffer = new byte[512];
                    int read = 0;
                    int total = 0;
                    int done = 0;
                    byte[] data = null;
                    while (done == 0)
                        try {
                            read = in.read(buffer, 0, 512);
                            if (read != -1) {
                                out.write(buffer, 0, read);
                                out.flush();
                                total += read;
                            } else {
                                done = 1;
                            }
                        } catch (IOException e) {
                            return;
                        }
                    data = out.toByteArray();
                    out.close();
                    out = null;
                    in.close();
                    System.gc();
                    int j;
                    if (mode == 0) {
                        // Single line of text: line breaks become spaces.
                        for (j = 0; j < total; j++) {
                            int c = data[j];
                            if ((c == 13) || (c == 10))
                                data[j] = 32;
                        }
                        try {
                            this.text = new String(data);
                        } catch (NoSuchMethodError e) {
                            this.text = new String(data, 0);
                        }
                    } else {
                        int lineCount = 1;
                        for (j = 0; j < total; j++)
                            if (data[j] == 10)
                                lineCount++;
                        this.lines = new String[lineCount - 1];
                        int[] starts = new int[lineCount + 1];
                        int[] lengths = new int[lineCount + 1];
                        starts[0] = 0;
                        byte previous = 0;
                        int line = 0;
                        for (j = 0; j < total; j++) {
                            byte current = data[j];
                            if (current == 10) {
                                starts[(line + 1)] = (j + 1);
                                if (previous == 13)
                                    lengths[line] = (j - starts[line] - 1);
                                else
                                    lengths[line] = (j - starts[line]);
                                line++;
                            }
                            previous = current;
                        }
                        lengths[line] = (total - starts[(line + 1)] - 1);
                        j = 0;
                        try {
                            while (j < lineCount - 1) {
                                try {
                                    this.lines[j] = new String(data, starts[j],
                                            lengths[j]);
                                    j++;
                                } catch (NoSuchMethodError e) {
                                    this.lines[j] = new String(data, 0, starts[j],
                                            lengths[j]);
                                    j++;
                                }
                            }
                        } catch (StringIndexOutOfBoundsException e) {
                            this.lines = null;
                            return;
                        }
                    }
                }
            } catch (IOException e) {
                return;
            }
        } catch (MalformedURLException e) {
        }
    }

    // Row j of the table holds every palette colour scaled to brightness j/255.
    public void buildShadeTable(int[] palette, int[] shadeTable) {
        for (int i = 0; i < 256; i++) {
            float red = palette[i] >> 16 & 0xFF;
            float green = palette[i] >> 8 & 0xFF;
            float blue = palette[i] & 0xFF;
            for (int j = 0; j < 256; j++)
                shadeTable[(j * 256 + i)] = (((int) red * j / 255 & 0xFF) << 16
                        | ((int) green * j / 255 & 0xFF) << 8
                        | (int) blue * j / 255 & 0xFF);
        }
    }

    public void renderFrame() {
        updateBones();
        resetTransforms();
        buildLookAt();
        updateTransforms();
        this.polygonTotal = 0;
        transformLights();
        this.polygonTotal += collectVisiblePolys(this.polygonTotal, this.polyIndices, this.faceSource);
        for (int i = 0; i < this.boneCount; i++)
            if (this.active[i] != 0) {
                computeClipCode(i);
                if (this.clipEnabled[i] == 2) {
                    continue;
                }
                projectVertices(i);
                if (this.lighting != 0)
                    copyScreenCoords(i);
                clearFlag(i);
                this.polygonTotal += collectVisibleFaces(i, this.polygonTotal, this.polyIndices,
                        this.faceSource);
                int j = this.meshFlags[i];
                if ((j & 0x40000000) == 1073741824)
                    transformVertices(i);
                if ((j & 0x20000000) == 536870912)
                    applyLighting(i);
                if (this.paramIndex == 1)
                    applyDepthFade(i);
                if ((j & 0x10000000) == 268435456)
                    computeEnvMap(i, 0);
                if ((j & 0x8000000) == 134217728)
                    applyGlow(i);
                if ((j & 0x4000000) == 67108864)
                    jitterVertices(i);
                if ((j & 0x2000000) == 33554432)
                    computeTexCoords(i);
            }
    }

    public void drawScrollingText(Graphics graphics) {
        graphics.setFont(this.font);
        if (this.bufferHeight == 0) {
            this.textY = this.baseTextY;
        } else {
            this.phase += this.frameDelay3;
            this.textY = (this.baseTextY - (int) Math.abs(
                    this.bufferHeight * Math
                            .sin(this.phase / 90.0D * 3.141592653589793D)));
        }
        if (this.radius != 0) {
            for (int i = 0; i < this.textWidth; i++) {
                int j = this.columnOffsets[(this.angleCount + i)];
                graphics.copyArea(i, j, 1, this.rowHeight, 0,
                        this.viewHeight - j);
            }
            if (this.centered) {
                graphics.setColor(this.shadowColor);
                graphics.drawString(this.text, this.maxWidth + 1,
                        this.viewHeight + this.fontHeight
                                + 1);
            }
            graphics.setColor(this.textColor);
            graphics.drawString(this.text, this.maxWidth,
                    this.viewHeight + this.fontHeight);
            for (int i = 0; i < this.textWidth; i++) {
                int j = this.columnShifts[(this.angleCount + i)];
                graphics.copyArea(i, this.viewHeight, 1, this.rowLimit, 0, j);
            }
            this.angleCount -= this.scrollStep;
            if (this.angleCount < 0)
                this.angleCount += 360;
        } else {
            if (this.centered) {
                graphics.setColor(this.shadowColor);
                graphics.drawString(this.text, this.maxWidth + 1,
                        this.textY + 1);
            }
            graphics.setColor(this.textColor);
            graphics.drawString(this.text, this.maxWidth, this.textY);
        }
        this.maxWidth -= this.frameRate;
        if (this.maxWidth < -this.textWidth2)
            this.maxWidth = this.textWidth;
    }

    public boolean imageUpdate(Image image, int infoflags, int x, int y,
                               int width,
                               int height) {
        if (image == this.bufferImage) {
            if (infoflags == 16)
                this.frameReady = true;
            return true;
        }
        return true;
    }
}
