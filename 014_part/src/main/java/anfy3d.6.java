import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

public class anfy3d extends Applet implements Runnable, ImageObserver {
    int currentIndex;
    private int textSpeed;
    Frame frame;
    boolean statusFlag;
    final String infoString;
    int polygonCount;
    float[] tempMatrix;
    int objectCount;
    float[] rotationMatrix;
    float[][] cameraPoints;
    int[][] cameraLinks;
    float[] viewMatrix;
    int[] sortKeys;
    int[] sortedIndices;
    int[] sortBuckets;
    long lastTime;
    int maxDescent;
    int motionTarget;
    float motionLimit;
    float motionStep;
    Font textFont;
    int lineHeight;
    float centerY;
    float centerX;
    float[][] objectMatrices;
    int[] visibility;
    String[] textLines;
    int angleX;
    int angleY;
    int angleZ;
    int scrollPos;
    int fontCount;
    int[] weights;
    int[][] screenCoords;
    float[][] baseMatrices;
    float[][] worldMatrices;
    int[] vertexCounts;
    int[] textureIds;
    float[][] localVertices;
    float[][] transformedVertices;
    int[][] projectedVertices;
    int[][] vertexFlags;
    int threadPriority;
    int waveOffset;
    String text;
    int textHeight;
    int textWidth;
    int displayMode;
    int cameraX;
    int cameraY;
    int cameraZ;
    Color backgroundColor;
    int waveStart;
    int waveAmplitude;
    int waveFrequency;
    int stripHeight;
    int stripLast;
    int textSpacing;
    int[] waveTable;
    int[] shiftedWaveTable;
    Color textColor;
    int maxFontSize;
    int minFontSize;
    boolean textLoaded;
    boolean effectEnabled;
    Thread renderThread;
    int textPause;
    int frameDelay;
    int appletWidth;
    int appletHeight;
    int[] lineOffsets;
    int scrollX;
    int textBaseline;
    int fontIndex;
    Font[] fonts;

    // Rotates the flagged vertices of an object by the 3x3 part of its world matrix.
    public void transformVertices(final int object) {
        final float[] source = this.localVertices[object];
        final float[] target = this.transformedVertices[object];
        final int count = this.vertexCounts[object];
        final int[] flags = this.vertexFlags[object];
        final float m0 = this.worldMatrices[object][0];
        final float m1 = this.worldMatrices[object][1];
        final float m2 = this.worldMatrices[object][2];
        final float m3 = this.worldMatrices[object][3];
        final float m4 = this.worldMatrices[object][4];
        final float m5 = this.worldMatrices[object][5];
        final float m6 = this.worldMatrices[object][6];
        final float m7 = this.worldMatrices[object][7];
        final float m8 = this.worldMatrices[object][8];
        int offset = 0;
        for (int vertex = 0; vertex < count; vertex++) {
            if ((flags[vertex] & 0xC0000000) != 0xC0000000) {
                offset += 4;
            } else {
                final float x = source[offset];
                final float y = source[offset + 1];
                final float z = source[offset + 2];
                final float tx = x * m0 + y * m3 + z * m6;
                final float ty = x * m1 + y * m4 + z * m7;
                final float tz = x * m2 + y * m5 + z * m8;
                target[offset] = tx;
                target[offset + 1] = ty;
                target[offset + 2] = tz;
                offset += 4;
            }
        }
    }
    
    public void run() {
        this.renderThread.setPriority(this.threadPriority);
        this.showStatus("");
        System.gc();
        this.startRendering();
        this.stop();
    }
    
    public void setScaleMatrix(final float[] array, final float scaleX, final float scaleY, final float scaleZ) {
        array[0] = scaleX;
        array[1] = 0.0f;
        array[2] = 0.0f;
        array[3] = 0.0f;
        array[4] = scaleY;
        array[5] = 0.0f;
        array[6] = 0.0f;
        array[7] = 0.0f;
        array[8] = scaleZ;
        array[9] = 0.0f;
        array[10] = 0.0f;
        array[11] = 0.0f;
    }
    
    byte wrapIndex(final int value, final int offset, final int lower, final int upper) {
        final int shifted = value - offset;
        if (shifted >= lower) {
            return (byte)shifted;
        }
        return (byte)(upper - (lower - shifted - 1));
    }
    
    public void loadParameters() {
        this.textLoaded = false;
        final String source = this.getParameter(xorDecode(""));
        if (source != null && !source.equalsIgnoreCase("")) {
            String mode = this.getParameter(xorDecode(""));
            if (mode == null) {
                mode = xorDecode("");
            }
            if (mode.equals(xorDecode(""))) {
                this.displayMode = 0;
            }
            else if (mode.equals(xorDecode(""))) {
                this.displayMode = 1;
            }
            else if (mode.equals(xorDecode(""))) {
                this.displayMode = 2;
            }
            else if (mode.equals(xorDecode(""))) {
                this.displayMode = 3;
            }
            if (this.displayMode == 0) {
                this.loadText(source, 0);
                if (this.text != null) {
                    this.textLoaded = true;
                }
            }
            else {
                this.loadText(source, 1);
                if (this.textLines != null) {
                    this.textLoaded = true;
                }
            }
        }
        if (this.textLoaded) {
            String delayParameter = this.getParameter(xorDecode(""));
            if (delayParameter == null) {
                delayParameter = "";
            }
            this.frameDelay = Integer.valueOf(delayParameter);
            String fontName = this.getParameter(xorDecode(""));
            if (fontName == null) {
                fontName = xorDecode("");
            }
            int style = 0;
            if (this.getParameter(xorDecode("")).equalsIgnoreCase(xorDecode(""))) {
                ++style;
            }
            String styleParameter = this.getParameter(xorDecode(""));
            if (styleParameter == null) {
                styleParameter = "";
            }
            if (styleParameter.equalsIgnoreCase(xorDecode(""))) {
                style += 2;
            }
            String sizeParameter = this.getParameter(xorDecode(""));
            if (sizeParameter == null) {
                sizeParameter = "";
            }
            final int fontSize = Integer.valueOf(sizeParameter);
            this.textFont = new Font(fontName, style, fontSize);
            if (this.getParameter(xorDecode("")).equalsIgnoreCase(xorDecode(""))) {
                this.effectEnabled = true;
            }
            else {
                this.effectEnabled = false;
            }
            this.textColor = new Color(Integer.valueOf(this.getParameter(xorDecode(""))), Integer.valueOf(this.getParameter(xorDecode(""))), Integer.valueOf(this.getParameter(xorDecode(""))));
            this.backgroundColor = new Color(Integer.valueOf(this.getParameter(xorDecode(""))), Integer.valueOf(this.getParameter(xorDecode(""))), Integer.valueOf(this.getParameter(xorDecode(""))));
            this.appletWidth = this.size().width;
            this.appletHeight = this.size().height;
            if (this.displayMode == 0) {
                String baselineParameter = this.getParameter(xorDecode(""));
                if (baselineParameter == null) {
                    baselineParameter = "";
                }
                this.textBaseline = Integer.valueOf(baselineParameter);
                if (this.textBaseline < 0) {
                    this.textBaseline = 0;
                }
                String speedParameter = this.getParameter(xorDecode(""));
                if (speedParameter == null) {
                    speedParameter = "";
                }
                this.textSpeed = Integer.valueOf(speedParameter);
                String pauseParameter = this.getParameter(xorDecode(""));
                if (pauseParameter == null) {
                    pauseParameter = "";
                }
                this.textPause = Integer.valueOf(pauseParameter);
                String amplitudeParameter = this.getParameter(xorDecode(""));
                if (amplitudeParameter == null) {
                    amplitudeParameter = "";
                }
                this.waveAmplitude = Integer.valueOf(amplitudeParameter);
                String spacingParameter = this.getParameter(xorDecode(""));
                if (spacingParameter == null) {
                    spacingParameter = "";
                }
                this.textSpacing = Integer.valueOf(spacingParameter);
                String frequencyParameter = this.getParameter(xorDecode(""));
                if (frequencyParameter == null) {
                    frequencyParameter = "";
                }
                this.waveFrequency = Integer.valueOf(frequencyParameter);
                final FontMetrics fontMetrics = this.getGraphics().getFontMetrics(this.textFont);
                this.textWidth = fontMetrics.stringWidth(this.text);
                this.textHeight = fontMetrics.getHeight();
                this.maxDescent = fontMetrics.getMaxDescent();
                this.scrollX = this.appletWidth;
                if (this.textBaseline < this.textHeight - this.maxDescent) {
                    this.textBaseline = this.textHeight - this.maxDescent;
                }
                else if (this.textBaseline > this.appletHeight - this.maxDescent) {
                    this.textBaseline = this.appletHeight - this.maxDescent;
                }
                if (this.waveAmplitude != 0) {
                    // Precomputed vertical sine offsets for the wave effect.
                    this.waveTable = new int[this.appletWidth + 360];
                    this.shiftedWaveTable = new int[this.appletWidth + 360];
                    for (int column = 0; column < this.appletWidth + 360; ++column) {
                        this.waveTable[column] = (int)(this.waveAmplitude * Math.sin((double)this.waveFrequency * column * 3.141592653589793 / 180.0)) - this.textHeight - this.maxDescent + this.textBaseline;
                        this.shiftedWaveTable[column] = this.waveTable[column] - this.waveOffset;
                    }
                    this.waveStart = 360;
                    this.stripHeight = this.textHeight + this.maxDescent + 1;
                    this.stripLast = this.stripHeight - 1;
                }
            }
            else if (this.displayMode == 1) {
                String gapParameter = this.getParameter(xorDecode(""));
                if (gapParameter == null) {
                    gapParameter = "";
                }
                final int lineGap = Integer.valueOf(gapParameter);
                final FontMetrics fontMetrics = this.getGraphics().getFontMetrics(this.textFont);
                this.lineHeight = fontMetrics.getHeight() + lineGap;
                this.lineOffsets = new int[this.textLines.length];
                for (int line = 0; line < this.textLines.length; ++line) {
                    this.lineOffsets[line] = (this.appletWidth - fontMetrics.stringWidth(this.textLines[line])) / 2;
                }
                this.scrollPos = -this.lineHeight;
            }
            else if (this.displayMode >= 2) {
                String minSizeParameter = this.getParameter(xorDecode(""));
                if (minSizeParameter == null) {
                    minSizeParameter = "";
                }
                this.minFontSize = Integer.valueOf(minSizeParameter);
                String maxSizeParameter = this.getParameter(xorDecode(""));
                if (maxSizeParameter == null) {
                    maxSizeParameter = "";
                }
                this.maxFontSize = Integer.valueOf(maxSizeParameter);
                this.fontCount = this.maxFontSize - this.minFontSize;
                this.textFont = null;
                this.fonts = new Font[this.fontCount];
                int size = this.minFontSize;
                for (int k = 0; k < this.fontCount; ++k) {
                    this.fonts[k] = new Font(fontName, style, size++);
                }
                this.centerX = this.appletWidth / 2.0f;
                this.centerY = this.appletHeight / 2.0f;
                if (this.displayMode == 3) {
                    this.fontIndex = this.fontCount - 1;
                }
                else {
                    this.fontIndex = 0;
                }
            }
        }
    }
    
    public void render(final Graphics g) {
        switch (this.displayMode) {
            case 0: {
                this.drawScrollingText(g);
                break;
            }
            case 1: {
                this.drawScrollingText2(g);
                break;
            }
            default: {
                this.drawFadingMessage(g);
                break;
            }
        }
    }
    
    public void setCurrentIndex(final int currentIndex) {
        this.currentIndex = currentIndex;
    }
    
    public void setWeight(final int index, final int value) {
        this.weights[index] = value;
    }
    
    public void setStartPoint(final int index, final float x, final float y, final float z) {
        this.cameraPoints[index][0] = x;
        this.cameraPoints[index][1] = y;
        this.cameraPoints[index][2] = z;
    }
    
    public void setFirstLink(final int index, final int object) {
        this.cameraLinks[index][0] = object;
    }
    
    public void setParams(final int motionTarget, final float motionStep, final float motionLimit) {
        this.motionTarget = motionTarget;
        this.motionStep = motionStep;
        this.motionLimit = motionLimit;
    }
    
    public void setMatrix(final int index, final float[] array) {
        System.arraycopy(array, 0, this.objectMatrices[index], 0, 12);
    }
    
    public void setVisibility(final int index, final int value) {
        this.visibility[index] = value;
    }
    
    public void setAngles(final int angleX, final int angleY, final int angleZ) {
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
    }
    
    public void setBaseMatrix(final int index, final float[] array) {
        System.arraycopy(array, 0, this.baseMatrices[index], 0, 12);
    }
    
    public void setTexture(final int index, final int texture) {
        this.textureIds[index] = texture;
    }
    
    public void setCameraPosition(final int cameraX, final int cameraY, final int cameraZ) {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        this.cameraZ = cameraZ;
    }
    
    public void setEndPoint(final int index, final float x, final float y, final float z) {
        this.cameraPoints[index][3] = x;
        this.cameraPoints[index][4] = y;
        this.cameraPoints[index][5] = z;
    }
    
    public void setSecondLink(final int index, final int object) {
        this.cameraLinks[index][1] = object;
    }
    
    // Builds the view matrix from the current camera's eye and target points,
    // each optionally attached to an object's world matrix.
    public void buildLookAt() {
        final float[] view = this.viewMatrix;
        final float[] rotation = this.rotationMatrix;
        final int camera = this.currentIndex;
        float eyeX = this.cameraPoints[camera][0];
        float eyeY = this.cameraPoints[camera][1];
        float eyeZ = this.cameraPoints[camera][2];
        float targetX = this.cameraPoints[camera][3];
        float targetY = this.cameraPoints[camera][4];
        float targetZ = this.cameraPoints[camera][5];
        if (this.cameraLinks[camera][0] != -1) {
            final int link = this.cameraLinks[camera][0];
            final float m0 = this.worldMatrices[link][0];
            final float m1 = this.worldMatrices[link][1];
            final float m2 = this.worldMatrices[link][2];
            final float m3 = this.worldMatrices[link][3];
            final float m4 = this.worldMatrices[link][4];
            final float m5 = this.worldMatrices[link][5];
            final float m6 = this.worldMatrices[link][6];
            final float m7 = this.worldMatrices[link][7];
            final float m8 = this.worldMatrices[link][8];
            final float m9 = this.worldMatrices[link][9];
            final float m10 = this.worldMatrices[link][10];
            final float m11 = this.worldMatrices[link][11];
            final float x = eyeX;
            final float y = eyeY;
            final float z = eyeZ;
            eyeX = x * m0 + y * m3 + z * m6 + m9;
            eyeY = x * m1 + y * m4 + z * m7 + m10;
            eyeZ = x * m2 + y * m5 + z * m8 + m11;
        }
        if (this.cameraLinks[camera][1] != -1) {
            final int link = this.cameraLinks[camera][1];
            final float m0 = this.worldMatrices[link][0];
            final float m1 = this.worldMatrices[link][1];
            final float m2 = this.worldMatrices[link][2];
            final float m3 = this.worldMatrices[link][3];
            final float m4 = this.worldMatrices[link][4];
            final float m5 = this.worldMatrices[link][5];
            final float m6 = this.worldMatrices[link][6];
            final float m7 = this.worldMatrices[link][7];
            final float m8 = this.worldMatrices[link][8];
            final float m9 = this.worldMatrices[link][9];
            final float m10 = this.worldMatrices[link][10];
            final float m11 = this.worldMatrices[link][11];
            final float x = targetX;
            final float y = targetY;
            final float z = targetZ;
            targetX = x * m0 + y * m3 + z * m6 + m9;
            targetY = x * m1 + y * m4 + z * m7 + m10;
            targetZ = x * m2 + y * m5 + z * m8 + m11;
        }
        final double dx = eyeX - targetX;
        final double dy = eyeY - targetY;
        final double dz = eyeZ - targetZ;
        final double sinPitch = dy / Math.sqrt(dz * dz + dy * dy + dx * dx);
        final double cosPitch = Math.sqrt(1.0 - sinPitch * sinPitch);
        view[0] = 1.0f;
        view[1] = 0.0f;
        view[2] = 0.0f;
        view[3] = 0.0f;
        view[4] = 1.0f;
        view[5] = 0.0f;
        view[6] = 0.0f;
        view[7] = 0.0f;
        view[8] = 1.0f;
        if (dz != 0.0 & dx != 0.0) {
            final double horizontal = Math.sqrt(dx * dx + dz * dz);
            final double cosYaw = dz / horizontal;
            final double sinYaw = dx / horizontal;
            rotation[0] = (float)(-cosYaw);
            rotation[1] = 0.0f;
            rotation[2] = (float)(-sinYaw);
            rotation[3] = 0.0f;
            rotation[4] = 1.0f;
            rotation[5] = 0.0f;
            rotation[6] = (float)sinYaw;
            rotation[7] = 0.0f;
            rotation[8] = (float)(-cosYaw);
            this.multiplyMatrix(view, rotation);
        }
        rotation[0] = 1.0f;
        rotation[1] = 0.0f;
        rotation[2] = 0.0f;
        rotation[3] = 0.0f;
        rotation[4] = (float)cosPitch;
        rotation[5] = (float)(-sinPitch);
        rotation[6] = 0.0f;
        rotation[7] = (float)sinPitch;
        rotation[8] = (float)cosPitch;
        this.multiplyMatrix(view, rotation);
        view[9] = -eyeX * view[0] - eyeY * view[3] - eyeZ * view[6];
        view[10] = -eyeX * view[1] - eyeY * view[4] - eyeZ * view[7];
        view[11] = -eyeX * view[2] - eyeY * view[5] - eyeZ * view[8];
    }
    
    public void copyScreenCoords(final int object) {
        final int[] source = this.projectedVertices[object];
        final int[] target = this.screenCoords[object];
        final int count = this.vertexCounts[object];
        int targetIndex = 0;
        int sourceIndex = 0;
        for (int vertex = 0; vertex < count; vertex++) {
            target[targetIndex++] = source[sourceIndex];
            target[targetIndex++] = source[sourceIndex + 1];
            sourceIndex += 4;
        }
    }
    
    // Counting sort of values by keys in the range 0..511.
    public void countingSort(final int[] values, final int[] keys, final int count, final int[] sorted, final int[] buckets) {
        int position = 0;
        for (int i = 0; i < 512; ++i) {
            buckets[i] = 0;
        }
        for (int j = 0; j < count; ++j) {
            ++buckets[keys[j]];
        }
        for (int k = 0; k < 512; ++k) {
            final int bucketSize = buckets[k];
            if (bucketSize != 0) {
                buckets[k] = position;
                position += bucketSize;
            }
        }
        for (int l = 0; l < count; ++l) {
            final int key = keys[l];
            sorted[buckets[key]] = values[l];
            ++buckets[key];
        }
    }
    
    public void start() {
        if (this.renderThread == null) {
            (this.renderThread = new Thread(this)).start();
        }
    }
    
    public void stop() {
        if (this.renderThread != null && this.renderThread.isAlive()) {
            this.renderThread.stop();
        }
        this.renderThread = null;
    }
    
    // Draws a texture-mapped triangle. Each vertex holds 16.16 fixed-point x, y, u, v.
    public void fillTriangle(int[] v0, int[] v1, int[] v2, final int[] dest, final int[] texture, final int width, final int height) {
        int stepX01 = 0;
        int stepX02 = 0;
        int stepX12 = 0;
        int stepU02 = 0;
        int stepV02 = 0;
        int y0 = v0[1] >> 16;
        int y1 = v1[1] >> 16;
        int y2 = v2[1] >> 16;
        if (y0 > y1) {
            final int[] swap = v0;
            v0 = v1;
            v1 = swap;
            final int swapY = y0;
            y0 = y1;
            y1 = swapY;
        }
        if (y0 > y2) {
            final int[] swap = v0;
            v0 = v2;
            v2 = swap;
            final int swapY = y0;
            y0 = y2;
            y2 = swapY;
        }
        if (y1 > y2) {
            final int[] swap = v1;
            v1 = v2;
            v2 = swap;
            final int swapY = y1;
            y1 = y2;
            y2 = swapY;
        }
        final int height01 = y1 - y0;
        final int height02 = y2 - y0;
        final int height12 = y2 - y1;
        if (height02 != 0) {
            stepX02 = (v2[0] - v0[0]) / height02;
            stepU02 = (v2[2] - v0[2]) / height02;
            stepV02 = (v2[3] - v0[3]) / height02;
        }
        if (height01 != 0) {
            stepX01 = (v1[0] - v0[0]) / height01;
        }
        if (height12 != 0) {
            stepX12 = (v2[0] - v1[0]) / height12;
        }
        final int splitX = height01 * stepX02 + v0[0];
        final int splitU = height01 * stepU02 + v0[2];
        final int splitV = height01 * stepV02 + v0[3];
        final int spanWidth = splitX - v1[0] >> 16;
        if (spanWidth != 0) {
            final int uvStep = ((splitU - v1[2]) / spanWidth & 0xFFFF00) << 8 | ((splitV - v1[3]) / spanWidth & 0xFFFF00) >> 8;
            final int rightLimit = width << 16;
            int y = y0;
            int yMid = y1;
            final int yEnd = y2;
            int leftX = v0[0];
            int rightX = leftX;
            int uv = (v0[2] & 0xFFFF00) << 8 | (v0[3] & 0xFFFF00) >> 8;
            if (height01 != 0) {
                int leftStep;
                int rightStep;
                int uvEdgeStep;
                if (splitX >= v1[0]) {
                    leftStep = stepX01;
                    rightStep = stepX02;
                    uvEdgeStep = ((v1[2] - v0[2]) / height01 & 0xFFFF00) << 8 | ((v1[3] - v0[3]) / height01 & 0xFFFF00) >> 8;
                }
                else {
                    leftStep = stepX02;
                    rightStep = stepX01;
                    uvEdgeStep = (stepU02 & 0xFFFF00) << 8 | (stepV02 & 0xFFFF00) >> 8;
                }
                int rowOffset = y * width;
                for (; y < yMid; y++) {
                    int pixel = (leftX >> 16) + rowOffset;
                    int end = (rightX >> 16) + rowOffset;
                    int texel = uv;
                    if (y >= 0 && y < height) {
                        if (rightX >= rightLimit) {
                            end = rowOffset + width - 1;
                        }
                        if (leftX < 0) {
                            texel += uvStep * (rowOffset - pixel);
                            pixel = rowOffset;
                        }
                        while (pixel < end) {
                            dest[pixel++] = texture[texel >> 24 & 0x7F | (texel & 0x7F00) >> 1];
                            texel += uvStep;
                        }
                    }
                    leftX += leftStep;
                    rightX += rightStep;
                    uv += uvEdgeStep;
                    rowOffset += width;
                }
            }
            if (height12 != 0) {
                int lowerLeftX;
                int lowerRightX;
                int leftStep;
                int rightStep;
                int lowerUv;
                int uvEdgeStep;
                if (splitX >= v1[0]) {
                    lowerLeftX = v1[0];
                    lowerRightX = splitX;
                    leftStep = stepX12;
                    rightStep = stepX02;
                    lowerUv = (v1[2] & 0xFFFF00) << 8 | (v1[3] & 0xFFFF00) >> 8;
                    uvEdgeStep = ((v2[2] - v1[2]) / height12 & 0xFFFF00) << 8 | ((v2[3] - v1[3]) / height12 & 0xFFFF00) >> 8;
                }
                else {
                    lowerLeftX = splitX;
                    lowerRightX = v1[0];
                    leftStep = stepX02;
                    rightStep = stepX12;
                    lowerUv = (splitU & 0xFFFF00) << 8 | (splitV & 0xFFFF00) >> 8;
                    uvEdgeStep = (stepU02 & 0xFFFF00) << 8 | (stepV02 & 0xFFFF00) >> 8;
                }
                int rowOffset = yMid * width;
                for (; yMid < yEnd; yMid++) {
                    int pixel = (lowerLeftX >> 16) + rowOffset;
                    int end = (lowerRightX >> 16) + rowOffset;
                    int texel = lowerUv;
                    if (yMid >= 0 && yMid < height) {
                        if (lowerRightX >= rightLimit) {
                            end = rowOffset + width - 1;
                        }
                        if (lowerLeftX < 0) {
                            texel += uvStep * (rowOffset - pixel);
                            pixel = rowOffset;
                        }
                        while (pixel < end) {
                            dest[pixel++] = texture[texel >> 24 & 0x7F | (texel & 0x7F00) >> 1];
                            texel += uvStep;
                        }
                    }
                    lowerLeftX += leftStep;
                    lowerRightX += rightStep;
                    lowerUv += uvEdgeStep;
                    rowOffset += width;
                }
            }
        }
    }
}
