/*
 * Builds and animates a configurable 3D scene on an external renderer, reading its settings
 * through renderer.getParameter, creating or loading meshes, materials, lights and textures, then
 * updating their matrices once per frame. attachRenderer must come first because every other
 * method goes through the renderer field. Setup state passes between methods: loadTextures sets
 * extraEnabled, setupScene sets variant and extraBufferId, and loadScene sets shapeMode,
 * objectType, objectId, textureMode, objectCount and extraObjectId. loadParameters resets the
 * motion fields and uses variant, extraEnabled and extraObjectId, so it belongs after loadScene.
 * renderFrame then reads all of this each frame, while onMouseDrag overrides auto-rotation until
 * five seconds pass without a drag.
 */
import java.io.IOException;

class anfy3ds0 {
    float initialDepth = -10.0F;
    float angle;
    float offsetX;
    float offsetY;
    float offsetZ;
    int textureMode;
    int textureId;
    int objectCount;
    int shapeMode;
    anfy3d renderer;
    long lastUpdateTime;
    /**
     * attachRenderer copies these two ints into renderer.keyX and renderer.keyY, so changing them
     * after attaching has no effect on the renderer.
     */
    int screenWidth = 1478;
    int screenHeight = 1476;
    float phaseX;
    float phaseY;
    float phaseZ;
    int objectType;
    int objectId;
    int extraEnabled;
    int extraBufferId;
    int extraObjectId;
    /**
     * bufferIndex, gridWidth and gridHeight are set only by createGrid; updateWaveHeights and
     * normalizeNormals read them, so they always address the most recently created grid, not a
     * torus.
     */
    int bufferIndex;
    int gridWidth;
    int gridHeight;
    /**
     * Set by onMouseDrag and cleared by renderFrame once lastUpdateTime is more than 5000 ms old;
     * while true, the rotSpeed increments are skipped.
     */
    boolean interacting = false;
    int lastMouseX;
    int lastMouseY;
    /**
     * Scratch matrices reused for every matrix built in renderFrame; tempTransform first receives
     * a scale and then that scale combined with transform.
     */
    float[] transform = new float[12];
    float[] tempTransform = new float[12];
    float pulseDelta;
    /**
     * Read in setupScene; 0 selects keyed materials, while 1 and 2 add a second view in loadScene
     * and loadParameters, and any nonzero value sets a second start point in renderFrame.
     */
    int variant;
    float spinSpeed;
    int waveType;
    float amplitude;
    int segmentsX;
    int segmentsY;
    float freqX;
    float freqY;
    float sizeX;
    float sizeY;
    /**
     * Oscillates in renderFrame between roughly 0.3 and 0.9 in steps of pulseDelta, starting at
     * 0.9 from loadParameters.
     */
    float pulseScale;
    float rotSpeedX;
    float rotSpeedY;
    float rotSpeedZ;
    /**
     * Starts at -150 in loadParameters and is raised by 1 per frame until it reaches -30.
     */
    float zoom;

    /**
     * Rewrites only the height of each grid vertex from time, amplitude and the two frequencies;
     * the waveType field picks the formula, and any value other than 0, 1 or 2 leaves the heights
     * unchanged. At time 0 on vertex (0,0) all three types give 0.
     */
    public void updateWaveHeights(float time) {
        int WIDTH = this.gridWidth;
        int HEIGHT = this.gridHeight;
        int buffer = this.bufferIndex;
        float[] vertices = this.renderer.vertices[buffer];
        float freqX = this.freqX;
        float freqY = this.freqY;
        float amp = this.amplitude;

        // Type 0 is a single sine travelling along both axes at once, so its peak is amp.
        if (this.waveType == 0) {
            for (int row = 0; row < WIDTH; row++) {
                for (int col = 0; col < HEIGHT; col++) {
                    // Each vertex takes four floats and slot 2 is its height, indexed as
                    // row*HEIGHT+col like createGrid. The division is in float because freqX is
                    // float: freqX 6.28, row 5, WIDTH 10 add 3.14 to time.
                    vertices[(row * HEIGHT + col) * 4 + 2] =
                            (float) (amp * Math.sin((time + freqX * row / WIDTH) + freqY * col / HEIGHT));
                }
            }
            return;
        }

        // Type 1 multiplies one sine per axis, giving a checkerboard of peaks still bounded by
        // amp.
        if (this.waveType == 1) {
            for (int row = 0; row < WIDTH; row++) {
                for (int col = 0; col < HEIGHT; col++) {
                    vertices[(row * HEIGHT + col) * 4 + 2] =
                            (float) (amp * Math.sin(time + freqX * row / WIDTH) *
                                    Math.sin(time + freqY * col / HEIGHT));
                }
            }
            return;
        }

        // Type 2 adds one sine per axis, so heights range up to twice amp.
        if (this.waveType == 2) {
            for (int row = 0; row < WIDTH; row++) {
                for (int col = 0; col < HEIGHT; col++) {
                    vertices[(row * HEIGHT + col) * 4 + 2] =
                            (float) (amp * Math.sin(time + freqX * row / WIDTH) +
                                    amp * Math.sin(time + freqY * col / HEIGHT));
                }
            }
        }
    }

    /**
     * Sets each frame's matrices on the renderer and then advances the animation state: the main
     * object by objectType, the shape meshes by shapeMode, the optional texture and extra objects,
     * matrix slots 0 to 2 plus one slot per light, and finally the auto-rotation, phases, zoom and
     * pulse for the next frame.
     */
    public void renderFrame() {
        if (this.objectType == 0) {
            this.renderer.buildRotationMatrix(this.transform, this.offsetX, this.offsetY, this.offsetZ, 0.0F, 0.0F, 160.0F);
            this.renderer.setBaseMatrix(this.objectId, this.transform);
        } else if (this.objectType == 1) {
            this.renderer.buildRotationMatrix(this.transform, this.offsetX, this.offsetY, this.offsetZ, 0.0F, 0.0F, 160.0F);
            this.renderer.setBaseMatrix(this.objectId, this.transform);
            // The wave is rewritten before normals are recomputed from the new positions, and
            // angle advances only afterwards, so each frame draws the wave at the angle it was
            // computed for.
            updateWaveHeights(this.angle);
            normalizeNormals();
            this.angle += this.spinSpeed;
        } else if (this.objectType == 2) {
            this.renderer.buildRotationMatrix(this.transform, this.offsetX, this.offsetY, this.offsetZ, 0.0F, 0.0F, 160.0F);
            // The 1.4 scale is combined with the rotation into tempTransform, which is what gets
            // stored as the object's base matrix.
            this.renderer.setScaleMatrix(this.tempTransform, 1.4F, 1.4F, 1.4F);
            this.renderer.multiplyMatrix(this.tempTransform, this.transform);
            this.renderer.setBaseMatrix(this.objectId, this.tempTransform);
        }

        // Mesh indexes 0 to 5 used here are the meshes loadScene creates or clones first for the
        // same shapeMode value.
        if (this.shapeMode == 1) {
            this.renderer.buildRotationMatrix(this.transform, this.offsetY, this.offsetX, this.offsetZ, 0.0F, 0.0F, 160.0F);
            this.renderer.setBaseMatrix(0, this.transform);
            this.renderer.buildRotationMatrix(this.transform, 0.0F, 0.0F, 0.0F, 0.0F, 50.0F, 0.0F);
            this.renderer.setBaseMatrix(1, this.transform);
            this.renderer.buildRotationMatrix(this.transform, 0.0F, 0.0F, 0.0F, 0.0F, -50.0F, 0.0F);
            this.renderer.setBaseMatrix(2, this.transform);
        } else if (this.shapeMode == 2) {
            this.renderer.buildRotationMatrix(this.transform, this.offsetY, this.offsetX, this.offsetZ, 0.0F, 0.0F, 80.0F);
            this.renderer.setScaleMatrix(this.tempTransform, this.pulseScale, this.pulseScale, this.pulseScale);
            this.renderer.multiplyMatrix(this.tempTransform, this.transform);
            this.renderer.setBaseMatrix(0, this.tempTransform);
            this.renderer.buildRotationMatrix(this.transform, this.offsetY, this.offsetX, this.offsetZ, 0.0F, 80.0F, 0.0F);
            this.renderer.setScaleMatrix(this.tempTransform, this.pulseScale, 0.5F, 0.5F);
            this.renderer.multiplyMatrix(this.tempTransform, this.transform);
            this.renderer.setBaseMatrix(1, this.tempTransform);
            this.renderer.buildRotationMatrix(this.transform, this.offsetY, this.offsetX, this.offsetZ, 0.0F, -80.0F, 0.0F);
            this.renderer.setScaleMatrix(this.tempTransform, this.pulseScale, this.pulseScale, 0.5F);
            this.renderer.multiplyMatrix(this.tempTransform, this.transform);
            this.renderer.setBaseMatrix(2, this.tempTransform);
            this.renderer.buildRotationMatrix(this.transform, this.offsetY, this.offsetX, this.offsetZ, 0.0F, 0.0F, -80.0F);
            this.renderer.setScaleMatrix(this.tempTransform, this.pulseScale, this.pulseScale, 0.5F);
            this.renderer.multiplyMatrix(this.tempTransform, this.transform);
            this.renderer.setBaseMatrix(3, this.tempTransform);
            // The scale is applied before it changes, then bounces: from 0.9 with delta -0.02 it
            // falls to below 0.3, delta flips to +0.02, and it climbs until it passes 0.9.
            this.pulseScale += this.pulseDelta;

            if (this.pulseScale < 0.3) {
                this.pulseDelta = 0.02F;
            }

            if (this.pulseScale > 0.9) {
                this.pulseDelta = -0.02F;
            }
        } else if (this.shapeMode == 3) {
            this.renderer.buildRotationMatrix(this.transform, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 90.0F);
            this.renderer.setBaseMatrix(0, this.transform);
            this.renderer.buildRotationMatrix(this.transform, 3.14F, 0.0F, 0.0F, 0.0F, 0.0F, -90.0F);
            this.renderer.setBaseMatrix(1, this.transform);
            this.renderer.buildRotationMatrix(this.transform, -1.57F, 0.0F, 0.0F, 0.0F, 90.0F, 0.0F);
            this.renderer.setBaseMatrix(2, this.transform);
            this.renderer.buildRotationMatrix(this.transform, 1.57F, 0.0F, 0.0F, 0.0F, -90.0F, 0.0F);
            this.renderer.setBaseMatrix(3, this.transform);
            this.renderer.buildRotationMatrix(this.transform, 0.0F, 1.57F, 0.0F, 90.0F, 0.0F, 0.0F);
            this.renderer.setBaseMatrix(4, this.transform);
            this.renderer.buildRotationMatrix(this.transform, 0.0F, -1.57F, 0.0F, -90.0F, 0.0F, 0.0F);
            this.renderer.setBaseMatrix(5, this.transform);
        }

        // Only textureMode 1 created a model in textureId, so the matrix is skipped otherwise.
        if (this.textureMode == 1) {
            this.renderer.buildRotationMatrix(this.transform, 0.0F, this.phaseX, 0.0F, 0.0F, 0.0F, 160.0F);
            this.renderer.setBaseMatrix(this.textureId, this.transform);
        }

        if (this.extraEnabled == 1) {
            this.renderer.buildRotationMatrix(this.transform, 0.0F, -0.8F, 0.0F, -80.0F, 0.0F, 190.0F);
            this.renderer.setBaseMatrix(this.extraObjectId, this.transform);
        }

        // Slot 0 follows phaseY and the drag offsets; slots 1 and 2 get the all-zero build.
        this.renderer.buildRotationMatrix(this.transform, this.phaseY, this.offsetX, this.offsetY, 0.0F, 0.0F, 0.0F);
        this.renderer.setMatrix(0, this.transform);
        this.renderer.buildRotationMatrix(this.transform, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        this.renderer.setMatrix(1, this.transform);
        this.renderer.setMatrix(2, this.transform);

        // Cases fall through: objectCount 3 sets slots 5, 4 and 3, and 6 sets slots 8 down to 3,
        // mirroring the fall-through that adds lights in loadScene; other counts set none.
        switch (objectCount) {
            case 6:
                this.renderer.buildRotationMatrix(this.transform, 0.0F, 0.0F, this.phaseZ, 0.0F, 0.0F, 0.0F);
                this.renderer.setMatrix(8, this.transform);
            case 5:
                this.renderer.buildRotationMatrix(this.transform, this.phaseX, this.phaseY, this.phaseZ, 0.0F, 0.0F, 0.0F);
                this.renderer.setMatrix(7, this.transform);
            case 4:
                this.renderer.buildRotationMatrix(this.transform, this.phaseX, this.phaseY, this.phaseZ, 0.0F, 0.0F, 0.0F);
                this.renderer.setMatrix(6, this.transform);
            case 3:
                this.renderer.buildRotationMatrix(this.transform, this.phaseX, this.phaseY, this.phaseZ, 0.0F, 0.0F, 0.0F);
                this.renderer.setMatrix(5, this.transform);
            case 2:
                this.renderer.buildRotationMatrix(this.transform, this.phaseX, this.phaseY, this.phaseZ, 0.0F, 0.0F, 0.0F);
                this.renderer.setMatrix(4, this.transform);
            case 1:
                this.renderer.buildRotationMatrix(this.transform, 0.0F, this.phaseY, 0.0F, 0.0F, 0.0F, 0.0F);
                this.renderer.setMatrix(3, this.transform);
            default:
                break;
        }

        this.renderer.setStartPoint(0, 0.0F, 0.0F, this.zoom);
        if (this.variant != 0) {
            this.renderer.setStartPoint(1, 100.0F, 0.0F, this.zoom);
        }

        // Five seconds after the last drag, auto-rotation resumes from wherever the drag left the
        // offsets.
        if (System.currentTimeMillis() - this.lastUpdateTime > 5000L) {
            this.interacting = false;
        }

        if (!this.interacting) {
            this.offsetX += this.rotSpeedX;
            this.offsetY += this.rotSpeedY;
            this.offsetZ += this.rotSpeedZ;
        }

        // Phases grow without bound, by 0.08, 0.06 and 0.1 per frame; after 100 frames phaseX is
        // about 8.
        this.phaseX = (float) (this.phaseX + 0.08D);
        this.phaseY = (float) (this.phaseY + 0.06D);
        this.phaseZ = (float) (this.phaseZ + 0.1D);

        // From -150 this takes 120 frames; at -30 the condition fails, so zoom stops there.
        if (this.zoom < -30.0F) {
            this.zoom += 1.0F;
        }
    }

    /**
     * Resets rotation, phase, zoom and pulse state, then reads fade, view and spin settings and
     * passes them to the renderer; calling it again restarts the animation from these values.
     */
    public void loadParameters() {
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.offsetZ = 0.0F;
        this.angle = 0.0F;
        this.phaseX = 0.0F;
        this.phaseY = 0.0F;
        this.phaseZ = 0.0F;
        this.zoom = -150.0F;
        this.pulseScale = 0.9F;
        this.pulseDelta = -0.02F;
        // Integer.valueOf throws NumberFormatException when the parameter is missing or not an
        // integer, and nothing here catches it.
        int fadeFactor = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
        this.renderer.setFadeFactor(fadeFactor);
        int paramIndex = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
        // paramA and paramB are parsed as integers and only then widened to float, so text with a
        // decimal point throws.
        float paramA = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
        float paramB = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
        this.renderer.setParams(paramIndex, paramA, paramB);

        // The branches are exclusive: with variant 1 or 2, extraEnabled is not consulted.
        if (this.variant == 1) {
            this.renderer.setCameraPosition(1, 1, 0);
        } else if (this.variant == 2) {
            this.renderer.setCameraPosition(1, 1, 1);
        } else if (this.extraEnabled == 1) {
            this.renderer.setAngles(1, 1, this.extraObjectId);
        }

        // Spin speeds accept decimal text because they go through Float.valueOf; they are added to
        // the offsets every idle frame.
        this.rotSpeedX = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
        this.rotSpeedY = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
        this.rotSpeedZ = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
    }

    /**
     * Stores the renderer that every other method uses and copies screenWidth and screenHeight
     * into it.
     */
    public void attachRenderer(anfy3d renderer) {
        this.renderer = renderer;
        this.renderer.keyX = this.screenWidth;
        this.renderer.keyY = this.screenHeight;
    }

    /**
     * Allocates a flat grid mesh on the renderer and fills its positions, normals, texture
     * coordinates and faces, then records its size and buffer in the fields the wave code reads.
     * segmentsX 3 and segmentsY 3 give 9 vertices and 4 quads, allocated as 8 faces.
     */
    public int createGrid(float sizeY, float sizeX, int segmentsX, int segmentsY, int flag) {
        int vertexCount = segmentsX * segmentsY;
        int quadCount = (segmentsX - 1) * (segmentsY - 1);
        int buffer = this.renderer.addMesh(vertexCount, quadCount * 2);
        this.gridWidth = segmentsX;
        this.gridHeight = segmentsY;
        this.bufferIndex = buffer;
        float[] vertices = this.renderer.vertices[buffer];
        float[] meshNormals = this.renderer.meshNormals[buffer];
        int[] baseUvs = this.renderer.baseUvs[buffer];
        int[] faceIndices = this.renderer.faceIndices[buffer];
        int[] faceFlags = this.renderer.faceFlags[buffer];

        for (int row = 0; row < segmentsX; row++) {
            for (int col = 0; col < segmentsY; col++) {
                // The first argument scales y and the second x; positions stop one step short of
                // the size, e.g. sizeX 100 with segmentsY 4 gives x 0, 25, 50, 75.
                vertices[(row * segmentsY + col) * 4] = sizeX * col / segmentsY;
                vertices[(row * segmentsY + col) * 4 + 1] = sizeY * row / segmentsX;
                vertices[(row * segmentsY + col) * 4 + 2] = 0.0F;
                meshNormals[(row * segmentsY + col) * 4] = 0.0F;
                meshNormals[(row * segmentsY + col) * 4 + 1] = 0.0F;
                meshNormals[(row * segmentsY + col) * 4 + 2] = 1.0F;
                // The product is computed in int before dividing, so the column and row counts
                // must stay small enough for it to fit.
                baseUvs[(row * segmentsY + col) * 2] = 8388608 * col / segmentsY;
                baseUvs[(row * segmentsY + col) * 2 + 1] = 8388608 * row / segmentsX;
            }
        }

        int faceIdx = 0;
        int flagIdx = 0;

        // First pass: one four-index face per quad, e.g. the first quad of a 3x3 grid is 0, 1, 4,
        // 3, with one flag per face.
        for (int quadRow = 0; quadRow < segmentsX - 1; quadRow++) {
            for (int quadCol = 0; quadCol < segmentsY - 1; quadCol++) {
                faceIndices[faceIdx++] = quadRow * segmentsY + quadCol;
                faceIndices[faceIdx++] = quadRow * segmentsY + quadCol + 1;
                faceIndices[faceIdx++] = (quadRow + 1) * segmentsY + quadCol + 1;
                faceIndices[faceIdx++] = (quadRow + 1) * segmentsY + quadCol;
                faceFlags[flagIdx++] = flag;
            }
        }

        // Second pass repeats every quad in reverse order, 0, 3, 4, 1 for the same quad, which is
        // why addMesh was given twice the quad count.
        for (int quadRow = 0; quadRow < segmentsX - 1; quadRow++) {
            for (int quadCol = 0; quadCol < segmentsY - 1; quadCol++) {
                faceIndices[faceIdx++] = quadRow * segmentsY + quadCol;
                faceIndices[faceIdx++] = (quadRow + 1) * segmentsY + quadCol;
                faceIndices[faceIdx++] = (quadRow + 1) * segmentsY + quadCol + 1;
                faceIndices[faceIdx++] = quadRow * segmentsY + quadCol + 1;
                faceFlags[flagIdx++] = flag;
            }
        }

        // Both are called after all arrays are filled so they see final positions and faces.
        this.renderer.computeBounds(buffer);
        this.renderer.computeFaceFlags(buffer);

        return buffer;
    }

    /**
     * Builds a ring of tube cross-sections on the renderer: rings points around the major circle,
     * each with sides points around the minor circle, plus outward normals, texture coordinates
     * and one quad per cell. It returns the buffer index but does not set bufferIndex.
     */
    public int createTorus(float majorRadius, float minorRadius, int rings, int sides, int flag) {
        int vertexIdx = 0;
        int uvIdx = 0;
        int normalIdx = 0;

        int buffer = this.renderer.addMesh(rings * sides, rings * sides);
        float[] vertices = this.renderer.vertices[buffer];
        float[] meshNormals = this.renderer.meshNormals[buffer];
        int[] baseUvs = this.renderer.baseUvs[buffer];
        int[] faceIndices = this.renderer.faceIndices[buffer];
        int[] faceFlags = this.renderer.faceFlags[buffer];

        for (int ring = 0; ring < rings; ring++) {
            // The step is 2π/(rings-1), so the last ring lands at 2π on top of the first and
            // closes the loop without wrapping indices.
            double ringX = majorRadius * Math.cos(6.283185307179586 / (rings - 1) * ring);
            double ringY = majorRadius * Math.sin(6.283185307179586 / (rings - 1) * ring);

            for (int side = 0; side < sides; side++) {
                // The 3.14 offset starts side 0 at tubeX of about -minorRadius, on the inner edge
                // toward the centre.
                double tubeX = minorRadius * Math.cos(6.283185307179586 / sides * side + 3.14D);
                double tubeZ = minorRadius * Math.sin(6.283185307179586 / sides * side + 3.14D);
                double pointX = tubeX * Math.cos(6.283185307179586 / (rings - 1) * ring) + ringX;
                double pointY = tubeX * Math.sin(6.283185307179586 / (rings - 1) * ring) + ringY;
                // Stored as (pointX, tubeZ, pointY), so the major circle lies in the x-z plane and
                // the tube height runs along y; the fourth slot is skipped.
                vertices[vertexIdx++] = (float) pointX;
                vertices[vertexIdx++] = (float) tubeZ;
                vertices[vertexIdx++] = (float) pointY;
                vertexIdx++;
                // Cast after scaling; ring 0 and side 0 both give 0.
                baseUvs[uvIdx++] = (int) (128.0D * ring / rings * 65536.0D);
                baseUvs[uvIdx++] = (int) (128.0D * side / sides * 65536.0D);
                // Point minus ring centre has length minorRadius, so dividing by len yields a unit
                // normal pointing out of the tube.
                double dx = pointX - ringX;
                double dy = tubeZ - 0.0D;
                double dz = pointY - ringY;
                double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                meshNormals[normalIdx++] = (float) (dx / len);
                meshNormals[normalIdx++] = (float) (dy / len);
                meshNormals[normalIdx++] = (float) (dz / len);
                normalIdx++;
            }
        }

        int faceIdx = 0;
        int flagIdx = 0;

        // Faces are written only for rings-1 ring pairs, (rings-1)*sides in all; rings 25 and
        // sides 6 give 144 faces out of 150 allocated.
        for (int ring = 0; ring < rings - 1; ring++) {
            int side;
            for (side = 0; side < sides - 1; side++) {
                faceIndices[faceIdx++] = ring * sides + side;
                faceIndices[faceIdx++] = ring * sides + side + 1;
                faceIndices[faceIdx++] = (ring + 1) * sides + side + 1;
                faceIndices[faceIdx++] = (ring + 1) * sides + side;
                faceFlags[flagIdx++] = flag;
            }

            // After the loop side equals sides-1, so this quad joins the last side back to side 0
            // and closes the tube.
            faceIndices[faceIdx++] = ring * sides + side;
            faceIndices[faceIdx++] = ring * sides;
            faceIndices[faceIdx++] = (ring + 1) * sides;
            faceIndices[faceIdx++] = (ring + 1) * sides + side;
            faceFlags[flagIdx++] = flag;
        }

        this.renderer.computeBounds(buffer);
        this.renderer.computeFaceFlags(buffer);

        return buffer;
    }

    /**
     * Reads variant and three material pairs and registers them; the renderer's random table is
     * initialised in every case.
     */
    public void setupScene() {
        this.variant = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();

        if (this.variant == 0) {
            // With variant 0 each pair becomes addMaterial(key, value) in reading order.
            int key1 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            int val1 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.renderer.addMaterial(key1, val1);

            int key2 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            int val2 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.renderer.addMaterial(key2, val2);

            int key3 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            int val3 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.renderer.addMaterial(key3, val3);

            if (this.extraEnabled == 1) {
                // This material's id is later passed to loadModel in loadScene for the extra
                // object.
                this.extraBufferId = this.renderer.addMaterial(10, 0);
            }
        } else {
            // The first value of each pair is read but not used here
            Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            int val1 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            // Every nonzero variant uses the fixed key 12, but the unused value still has to parse
            // as an integer or valueOf throws.
            this.renderer.addMaterial(12, val1);

            Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            int val2 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.renderer.addMaterial(12, val2);

            Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            int val3 = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.renderer.addMaterial(12, val3);
        }

        this.renderer.initRandomTable(4.0F);
    }

    /**
     * Ignores its arguments; the view size does not affect this class.
     */
    public void onViewSize(int width, int height) {
    }

    /**
     * Turns mouse movement into rotation offsets at 0.01 per pixel and marks the scene as
     * interacting, which pauses auto-rotation in renderFrame.
     */
    public void onMouseDrag(int mouseX, int mouseY) {
        // A drag that starts a new interaction measures from (0,0), so a first event at (200,100)
        // lowers offsetX by 1.0 and offsetY by 2.0.
        if (!this.interacting) {
            this.lastMouseX = 0;
            this.lastMouseY = 0;
        }

        this.lastUpdateTime = System.currentTimeMillis();
        this.interacting = true;

        // Both branches reduce to offsetX minus 0.01 times the y change; moving down lowers
        // offsetX.
        if (mouseY > this.lastMouseY) {
            this.offsetX -= (mouseY - this.lastMouseY) * 0.01F;
        } else if (mouseY < this.lastMouseY) {
            this.offsetX += (this.lastMouseY - mouseY) * 0.01F;
        }

        if (mouseX > this.lastMouseX) {
            this.offsetY -= (mouseX - this.lastMouseX) * 0.01F;
        } else if (mouseX < this.lastMouseX) {
            this.offsetY += (this.lastMouseX - mouseX) * 0.01F;
        }

        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
    }

    /**
     * Sets each normal of the current grid to its vertex position divided by that position's
     * length, i.e. the direction from the mesh origin; both arrays use four floats per vertex and
     * the fourth is left as it was.
     */
    public void normalizeNormals() {
        int buffer = this.bufferIndex;
        int count = this.renderer.vertexCounts[buffer];
        float[] normals = this.renderer.meshNormals[buffer];
        float[] vertices = this.renderer.vertices[buffer];
        int offset = 0;

        for (int n = 0; n < count; n++) {
            float nx = vertices[offset];
            float ny = vertices[offset + 1];
            float nz = vertices[offset + 2];
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            normals[offset] = nx / len;
            normals[offset + 1] = ny / len;
            normals[offset + 2] = nz / len;
            offset += 4;
        }
    }

    /**
     * Builds the scene from parameters in a fixed order: shape meshes first, then the main object,
     * texture model or fill colour, extra object, lights and views. Each getParameter read must
     * appear in this order because the values are used as they come.
     */
    public void loadScene() throws IOException {
        this.shapeMode = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();

        // Three tori become meshes 0 to 2, the indexes renderFrame rotates for shapeMode 1; only
        // the last two get setTexture.
        if (this.shapeMode == 1) {
            createTorus(70.0F, 10.0F, 25, 6, 1);
            createTorus(40.0F, 10.0F, 15, 6, 1);
            createTorus(40.0F, 10.0F, 15, 6, 1);
            this.renderer.setTexture(1, 0);
            this.renderer.setTexture(2, 0);
        } else if (this.shapeMode == 2) {
            // One loaded model plus three clones of mesh 0 yields meshes 0 to 3, all given texture
            // 4.
            this.renderer.loadModel(decryptString(""), 1);
            this.renderer.cloneMesh(0);
            this.renderer.cloneMesh(0);
            this.renderer.cloneMesh(0);
            this.renderer.setTexture(0, 4);
            this.renderer.setTexture(1, 4);
            this.renderer.setTexture(2, 4);
            this.renderer.setTexture(3, 4);
        } else if (this.shapeMode == 3) {
            // Six copies, meshes 0 to 5, match the six matrices renderFrame sets for shapeMode 3.
            this.renderer.loadModel(decryptString(""), 1);
            this.renderer.cloneMesh(0);
            this.renderer.cloneMesh(0);
            this.renderer.cloneMesh(0);
            this.renderer.cloneMesh(0);
            this.renderer.cloneMesh(0);
            this.renderer.setTexture(0, 6);
            this.renderer.setTexture(1, 6);
            this.renderer.setTexture(2, 6);
            this.renderer.setTexture(3, 6);
            this.renderer.setTexture(4, 6);
            this.renderer.setTexture(5, 6);
        }

        // objectType 1 builds a wave grid instead of loading a model; any other value outside 0 to
        // 2 leaves objectId at its previous value.
        this.objectType = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();

        if (this.objectType == 0) {
            this.objectId = this.renderer.loadModel(decryptString(""), 0);
        } else if (this.objectType == 1) {
            this.sizeX = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
            this.sizeY = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
            this.spinSpeed = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
            this.amplitude = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
            this.freqX = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
            this.freqY = Float.valueOf(this.renderer.getParameter(decryptString(""))).floatValue();
            this.segmentsX = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.segmentsY = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            this.waveType = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
            // createGrid's first parameter scales vertex y, so sizeX here sets the grid's y extent
            // and sizeY its x extent.
            this.objectId = createGrid(this.sizeX, this.sizeY, this.segmentsX, this.segmentsY, 0);
        } else if (this.objectType == 2) {
            this.objectId = this.renderer.loadModel(decryptString(""), 0);
        }

        this.textureMode = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
        this.textureId = 0;

        if (this.textureMode == 1) {
            this.textureId = this.renderer.loadModel(decryptString(""), 2);
        } else if (this.textureMode == 2) {
            // Packs three integers into one colour by shifting 16 and 8 bits; 255, 128, 0 give
            // 0xFF8000, and values above 255 would spill into the next channel.
            int rgb = (Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue() << 16)
                    | (Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue() << 8)
                    | Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();

            // Fills pixelCount entries of renderer.colors with that one colour.
            for (int i = 0; i < this.renderer.pixelCount; i++) {
                this.renderer.colors[i] = rgb;
            }
        }

        if (this.extraEnabled == 1) {
            // Uses the material added in setupScene, so setupScene must run before this.
            this.extraObjectId = this.renderer.loadModel(decryptString(""), this.extraBufferId);
        }

        // Three fixed lights at z -40, one centred at strength 1.0 and two 60 units to either side
        // at 0.5.
        this.renderer.addLight(0.0F, 0.0F, -40.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.02F);
        this.renderer.addLight(-60.0F, 0.0F, -40.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.02F);
        this.renderer.addLight(60.0F, 0.0F, -40.0F, 0.0F, 0.0F, 0.0F, 0.5F, 0.02F);

        this.objectCount = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();

        // Cases fall through: objectCount n adds the last n lights listed, each made visible for
        // objectId; counts above 6 or below 1 add none.
        switch (objectCount) {
            case 6:
                this.renderer.setVisibility(this.renderer.addDirectionalLight(0.0F, 0.0F, -120.0F, 0.5F, 0.02F), this.objectId);
            case 5:
                this.renderer.setVisibility(this.renderer.addDirectionalLight(-120.0F, 0.0F, 0.0F, 0.0F, 0.02F), this.objectId);
            case 4:
                this.renderer.setVisibility(this.renderer.addDirectionalLight(120.0F, 0.0F, 0.0F, 0.0F, 0.02F), this.objectId);
            case 3:
                this.renderer.setVisibility(this.renderer.addDirectionalLight(-40.0F, 0.0F, 90.0F, 0.0F, 0.02F), this.objectId);
            case 2:
                this.renderer.setVisibility(this.renderer.addDirectionalLight(70.0F, -90.0F, 0.0F, 0.0F, 0.02F), this.objectId);
            case 1:
                this.renderer.setVisibility(this.renderer.addDirectionalLight(0.0F, 120.0F, 0.0F, 1.0F, 0.02F), this.objectId);
            default:
                break;
        }

        // View 0 always renders into the frame buffer, starting at z -40 and ending at z 160;
        // renderFrame later moves its start to zoom.
        this.renderer.addTexture(this.renderer.frameBuffer, this.renderer.bufferWidth2, this.renderer.bufferHeight2);
        this.renderer.setStartPoint(0, 0.0F, 0.0F, -40.0F);
        this.renderer.setEndPoint(0, 0.0F, 0.0F, 160.0F);
        this.renderer.setCurrentIndex(0);

        // Only one extra view is added: variant 1 uses 256 square, variant 2 uses 128, and only
        // with variant 0 can the extra object get a linked 128 view.
        if (this.variant == 1) {
            this.renderer.addTexture(this.renderer.defaultTexture, 256, 256);
            this.renderer.setStartPoint(1, 60.0F, 0.0F, -40.0F);
            this.renderer.setEndPoint(1, 0.0F, 0.0F, 160.0F);
        } else if (this.variant == 2) {
            this.renderer.addTexture(this.renderer.defaultTexture, 128, 128);
            this.renderer.setStartPoint(1, 60.0F, 0.0F, -40.0F);
            this.renderer.setEndPoint(1, 0.0F, 0.0F, 160.0F);
        } else if (this.extraEnabled == 1) {
            this.renderer.addTexture(this.renderer.defaultTexture, 128, 128);
            this.renderer.setStartPoint(1, 0.0F, 0.0F, 80.0F);
            this.renderer.setEndPoint(1, 0.0F, 0.0F, 0.0F);
            this.renderer.setFirstLink(1, this.extraObjectId);
            this.renderer.setSecondLink(1, this.extraObjectId);
        }
    }

    /**
     * Loads up to five textures from parameter names and reads the extraEnabled flag used later by
     * setupScene, loadScene and loadParameters.
     */
    public void loadTextures() {
        // The first name is loaded with no null check, unlike the four after it.
        String textureName = this.renderer.getParameter(decryptString(""));
        this.renderer.loadTexture(textureName, 0);

        String texName2 = this.renderer.getParameter(decryptString(""));

        if (texName2 != null) {
            this.renderer.loadTexture(texName2, 0);
        }

        String texName3 = this.renderer.getParameter(decryptString(""));

        if (texName3 != null) {
            this.renderer.loadTexture(texName3, 0);
        }

        String texName4 = this.renderer.getParameter(decryptString(""));

        // The fourth and fifth textures are loaded with flag 1 and their indexes are stored on the
        // renderer as textureIndex and backTextureIndex.
        if (texName4 != null) {
            this.renderer.textureIndex = this.renderer.loadTexture(texName4, 1);
        }

        String texName5 = this.renderer.getParameter(decryptString(""));

        if (texName5 != null) {
            this.renderer.backTextureIndex = this.renderer.loadTexture(texName5, 1);
        }

        this.extraEnabled = Integer.valueOf(this.renderer.getParameter(decryptString(""))).intValue();
    }

    // XORs each character with a key that repeats every five characters
    private static String decryptString(String encoded) {
        // Works on a copy of the input's characters; applying XOR twice with the same key restores
        // the original, so the same routine both encodes and decodes.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int key = 85;
        int step = 0;
        int index = 0;

        while (true) {
            chars[index] = (char) (key ^ chars[index]);
            step++;
            index++;

            if (length == index) {
                return new String(chars);
            }

            // step counts places in the cycle; case 5 resets it to 0 and the key to its starting
            // value, so the sixth character is XORed like the first.
            switch (step) {
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 85;
                    break;
                case 4:
                    key = 40;
                    break;
                case 5:
                    step = 0;
                    key = 85;
                    break;
            }
        }
    }
}
