import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.net.URL;

public class anfy3d extends Applet implements Runnable, ImageObserver {
    int bufferWidth;
    private int bufferHeight;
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
    int[] colors;
    long startTime;
    int descent;
    int[][] shadeTable;
    int paramIndex;
    float farDepth;
    float nearDepth;
    Font font;
    long timeMark;
    Color background;
    int lineHeight;
    int[] defaultTexture;
    int textureIndex;
    int[][] shadeMap;
    private Graphics offscreenGraphics;
    float centerY;
    float centerX;
    private Image offscreenImage;
    private Graphics scratchGraphics;
    int imageHeight;
    int imageWidth;
    boolean inputEnabled;
    int phase;
    boolean animated=false;
    int[] checkIndices;
    int keyX;
    int keyY;
    byte[] objectKinds;
    float[][] lightDirections;
    float[][] lightViewPositions;
    float[] lightRanges;
    float[][] basePose;
    float[][] workPose;
    int[] boneParent;
    float[] lightIntensities;
    float[][] lightPositions;
    float[][] lightWorldPositions;
    String[] lines;
    URL linkUrl;
    int[][] materials;
    int bufferHeight2;
    int bufferWidth2;
    int gcInterval;
    int unusedCounter;
    int frameDelay=10;
    int angleX;
    int angleY;
    int angleZ;
    int sceneType;
    int scrollOffset;
    boolean linkInNewWindow;
    int objectCount;
    int lightCount;
    int lightCount2;
    int boneCount;
    int polygonTotal;
    int textureCount;
    int cycleLength;
    int [] active;
    float[][] boundingBoxes;
    byte[] clipEnabled;
    byte[][] clipCodes;
    int[][] faceIndices;
    int[][] faceFlags;
    int[][] vertexLight;
    int[][] baseUvs;
    int[][] lightUvs;
    int[][] jitteredUvs;
    int[] meshFlags;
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
    boolean backBufferReady = false;
    private Image bufferImage;
    int overlayX;
    int overlayY;
    int[][] polyTextures;
    int backTextureIndex;
    int speed;
    anfy anfyInstance;
    MemoryImageSource imageSource;
    int[] randomTable;
    int viewHeight;
    int viewWidth;
    boolean hostAllowed;
    int[] triVertA;
    int[] triVertB;
    int[] triVertC;
    String startParam;
    String rateParam;
    int[] frameBuffer;
    anfy3ds0 sceneA;
    anfy3ds1 sceneB;
    String statusText;
    int offsetX;
    int offsetY;
    int stepSize;
    int cameraX;
    int renderTargetIndex;
    int renderMode;
    Color textColor;
    int lighting;
    int textOffsetX;
    int textOffsetY;
    int textSpeed;
    int textDelay;
    int textPause;
    int textCounter;
    int[] redTable;
    int[] greenTable;
    int[] blueTable;
    int fogLevel;
    int loadDelay;
    String linkTarget;
    long lastFrameTime;
    int[] lineBuffer;
    Color foregroundColor;
    int screenWidth;
    int screenHeight;
    boolean loaded;
    boolean paused;
    int[][] textures;
    int frameIndex;
    Toolkit toolkit;
    Thread renderThread;
    int pixelCount;
    int viewX;
    int viewY;
    int clipWidth;
    int clipHeight;
    int[] rowStart;
    int[] rowEnd;
    int[] spanLeft;
    int[] spanRight;
    Lware textureStore;
    int maxWidth;
    int textY;
    int baseTextY;
    int maxDepth;
    int minDepth;
    int messageIndex;
    int charPosition;
    Font[] fonts;

    public int addLight(float px, float py, float pz, float dx, float dy, float dz, float range, float intensity) {
        if (lightCount==0) {
            lightPositions=new float[1][];
            lightDirections=new float[1][];
            lightRanges=new float[1];
            lightIntensities=new float[1];
            objectKinds=new byte[1];
            basePose=new float[1][];
            workPose=new float[1][];
            lightWorldPositions=new float[1][];
            lightViewPositions=new float[1][];
            boneParent=new int[1];
            lightCount++;
        } else {
            float[][] flames=lightPositions;
            lightPositions=new float[lightCount+1][];
            System.arraycopy(flames, 0, lightPositions, 0, lightCount);
            
            float[][] flamesDirect=lightDirections;
            lightDirections=new float[lightCount+1][];
            System.arraycopy(flamesDirect, 0, lightDirections, 0, lightCount);
            
            float[] flameRanges=lightRanges;
            lightRanges=new float[lightCount+1];
            System.arraycopy(flameRanges, 0, lightRanges, 0, lightCount);
            
            float[] flameIntensity=lightIntensities;
            lightIntensities=new float[lightCount+1];
            System.arraycopy(flameIntensity, 0, lightIntensities, 0, lightCount);
            
            byte[] flameType=objectKinds;
            objectKinds=new byte[lightCount+1];
            System.arraycopy(flameType, 0, objectKinds, 0, lightCount);
            
            float[][] flames2=lightWorldPositions;
            lightWorldPositions=new float[lightCount+1][];
            System.arraycopy(flames2, 0, lightWorldPositions, 0, lightCount);
            
            float[][] flames2Direct=lightViewPositions;
            lightViewPositions=new float[lightCount+1][];
            System.arraycopy(flames2Direct, 0, lightViewPositions, 0, lightCount);
            
            float[][] flame3=basePose;
            basePose=new float[lightCount+1][];
            System.arraycopy(flame3, 0, basePose, 0, lightCount);
            
            float[][] flame4=workPose;
            workPose=new float[lightCount+1][];
            System.arraycopy(flame4, 0, workPose, 0, lightCount);
            
            int[] flame5=boneParent;
            boneParent=new int[lightCount+1];
            System.arraycopy(flame5, 0, boneParent, 0, lightCount);
            
            lightCount++;
        }
        
        lightPositions[lightCount-1]=new float[3];
        lightDirections[lightCount-1]=new float[3];
        
        lightWorldPositions[lightCount-1]=new float[3];
        lightViewPositions[lightCount-1]=new float[3];
        
        basePose[lightCount-1]=new float[12];
        workPose[lightCount-1]=new float[12];
        
        lightPositions[lightCount-1][0]=px;
        lightPositions[lightCount-1][1]=py;
        lightPositions[lightCount-1][2]=pz;
        
        lightDirections[lightCount-1][0]=dx;
        lightDirections[lightCount-1][1]=dy;
        lightDirections[lightCount-1][2]=dz;
        
        lightRanges[lightCount-1]=range;
        lightIntensities[lightCount-1]=intensity;
        
        objectKinds[lightCount-1]=1;
        
        boneParent[lightCount-1]=-1;
        
        return lightCount-1;
    }
    
    public int addObject(int[] indices, int sizeA, int sizeB) {
        if (objectCount==0) {
            endpoints=new float[1][];
            edgeIndices=new int[1][];
            edgeTable=new int[1][];
            viewSizes=new int[1][];
            objectCount++;
        } else  {
            float [][] objectSet2=endpoints;
            endpoints=new float[objectCount+1][];
            System.arraycopy(objectSet2, 0, endpoints, 0, objectCount);
            
            int [][] objectList2=edgeIndices;
            edgeIndices=new int[objectCount+1][];
            System.arraycopy(objectList2, 0, edgeIndices, 0, objectCount);
            
            int [][] objectLinks2=edgeTable;
            edgeTable=new int[objectCount+1][];
            System.arraycopy(objectLinks2, 0, edgeTable, 0, objectCount);
            
            int [][] bb2=viewSizes;
            viewSizes=new int[objectCount+1][];
            System.arraycopy(bb2, 0, viewSizes, 0, objectCount);
            
            objectCount++;
        }
        
        endpoints[objectCount-1]=new float[6];
        
        edgeIndices[objectCount-1]=new int[2];
        viewSizes[objectCount-1]=new int[2];
        edgeIndices[objectCount-1][0]=-1;
        edgeIndices[objectCount-1][1]=-1;
        
        viewSizes[objectCount-1][0]=sizeA;
        viewSizes[objectCount-1][1]=sizeB;
        
        edgeTable[objectCount-1]=indices;
        
        return objectCount-1;
    }
    
    public int cloneMesh(int mesh) {
        int vertexCount=vertexCounts[mesh];
        int polyCount=faceCountPerObject[mesh];
        
        int newMesh=addMesh(vertexCount, polyCount);
        
        System.arraycopy(vertices[mesh], 0, vertices[newMesh], 0, vertexCount*4);
        System.arraycopy(meshNormals[mesh], 0, meshNormals[newMesh], 0, vertexCount*4);
        
        System.arraycopy(baseUvs[mesh], 0, baseUvs[newMesh], 0, vertexCount*2);
        System.arraycopy(faceIndices[mesh], 0, faceIndices[newMesh], 0, polyCount*4);
        System.arraycopy(faceFlags[mesh], 0, faceFlags[newMesh], 0, polyCount);
        
        computeBounds(newMesh);
        computeFaceFlags(newMesh);
        return newMesh;
    }
    
    /**
     * Adds a light of kind 2 to the scene; its direction is left at zero.
     */
    public int addDirectionalLight(float px, float py, float pz, float range, float intensity) {
        if (lightCount==0) {
            lightPositions=new float[1][];
            lightDirections=new float[1][];
            lightRanges=new float[1];
            lightIntensities=new float[1];
            objectKinds=new byte[1];
            
            basePose=new float[1][];
            workPose=new float[1][];
            lightWorldPositions=new float[1][];
            lightViewPositions=new float[1][];
            
            boneParent=new int[1];
            lightCount++;
            
        } else {
            float[][] pointlist=lightPositions;
            lightPositions=new float[lightCount+1][];
            System.arraycopy(pointlist, 0, lightPositions, 0, lightCount);
            
            float[][] pointlistDirection=lightDirections;
            lightDirections=new float[lightCount+1][];
            System.arraycopy(pointlistDirection, 0, lightDirections, 0, lightCount);
            
            float[] lightranges=lightRanges;
            lightRanges=new float[lightCount+1];
            System.arraycopy(lightranges, 0, lightRanges, 0, lightCount);
            
            float[] lightIntensity=lightIntensities;
            lightIntensities=new float[lightCount+1];
            System.arraycopy(lightIntensity, 0, lightIntensities, 0, lightCount);
            
            byte[] objectKinds2=objectKinds;
            objectKinds=new byte[lightCount+1];
            System.arraycopy(objectKinds2, 0, objectKinds, 0, lightCount);
            
            float[][] pointlist2=lightWorldPositions;
            lightWorldPositions=new float[lightCount+1][];
            System.arraycopy(pointlist2, 0, lightWorldPositions, 0, lightCount);
            
            float[][] pointlist2Direction=lightViewPositions;
            lightViewPositions=new float[lightCount+1][];
            System.arraycopy(pointlist2Direction, 0, lightViewPositions, 0, lightCount);
            
            float[][] pointlistTm=basePose;
            basePose=new float[lightCount+1][];
            System.arraycopy(pointlistTm, 0, basePose, 0, lightCount);
            
            float[][] pointlistTm2=workPose;
            workPose=new float[lightCount+1][];
            System.arraycopy(pointlistTm2, 0, workPose, 0, lightCount);
            
            int[] pointlistTmPidx=boneParent;
            boneParent=new int[lightCount+1];
            System.arraycopy(pointlistTmPidx, 0, boneParent, 0, lightCount);
            
            lightCount++;
            
        }
        lightPositions[lightCount-1]=new float[3];
        lightDirections[lightCount-1]=new float[3];
        
        lightWorldPositions[lightCount-1]=new float[3];
        lightViewPositions[lightCount-1]=new float[3];
        
        basePose[lightCount-1]=new float[12];
        workPose[lightCount-1]=new float[12];
        
        lightPositions[lightCount-1][0]=px;
        lightPositions[lightCount-1][1]=py;
        lightPositions[lightCount-1][2]=pz;
        
        lightDirections[lightCount-1][0]=0;
        lightDirections[lightCount-1][1]=0;
        lightDirections[lightCount-1][2]=0;
        
        lightRanges[lightCount-1]=range;
        lightIntensities[lightCount-1]=intensity;
        
        objectKinds[lightCount-1]=2;
        
        boneParent[lightCount-1]=-1;
        
        return lightCount-1;
    }
    
    /**
     * Register material on a scene.
     * @param type the type of material (shader).
     * @param param param for shader.
     * @return ID of material.
     */
    public int addMaterial(int type, int param) {
        if (lightCount2==0) {
            materials=new int[1][];
            lightCount2++;
        } else {
            int[][] b2=materials;
            materials=new int[lightCount2+1][];
            System.arraycopy(b2, 0, materials, 0, lightCount2);
            lightCount2++;
        }
        
        materials[lightCount2-1]=new int[3];
        materials[lightCount2-1][0]=type;
        materials[lightCount2-1][1]=param;
        
        // third slot holds a preset value chosen by material type
        if (type==0) {
            materials[lightCount2-1][2]=0;
        } else if (type==1) {
            materials[lightCount2-1][2]=1610612736;
        } else if (type==2) {
            materials[lightCount2-1][2]=1342177280;
        } else if (type==3) {
            materials[lightCount2-1][2]=1207959552;
        } else if (type==4) {
            materials[lightCount2-1][2]=0;
        } else if (type==5) {
            materials[lightCount2-1][2]=0;
        } else if (type==6) {
            materials[lightCount2-1][2]=67108864;
        } else if (type==7) {
            materials[lightCount2-1][2]=1677721600;
        } else if (type==8) {
            materials[lightCount2-1][2]=1409286144;
        } else if (type==9) {
            materials[lightCount2-1][2]=67108864;
        } else if (type==10) {
            materials[lightCount2-1][2]=0;
        } else if (type==11) {
            materials[lightCount2-1][2]=0;
        } else if (type==12) {
            materials[lightCount2-1][2]=0;
        } else if (type==13) {
            materials[lightCount2-1][2]=1107296256;
        } else if (type==14) {
            materials[lightCount2-1][2]=1107296256;
        }
        
        return lightCount2-1;
    }
    
    public int addMesh(int vertexCount, int polyCount) {
        if (boneCount==0) {
            vertices=new float[1][];
            meshNormals=new float[1][];

            baseUvs=new int[1][];
            faceIndices=new int[1][];
            faceFlags=new int[1][];
            vertexCounts=new int[1];
            
            faceCountPerObject=new int[1];
            
            transformedVertices=new float[1][];
            lightUvs=new int[1][];
            jitteredUvs=new int[1][];
            vertexLight=new int[1][];
            projectedVerts=new int[1][];
            
            baseMatrices=new float[1][];
            boneWorld=new float[1][];
            
            boundingBoxes=new float[1][];
            clipCodes=new byte[1][];
            clipEnabled=new byte[1];
            vertexFlags =new int[1][];
            boneParents=new int[1];
            
            meshFlags=new int[1];
            active=new int[1];
            boneCount++;
            
        } else  {
            float [][] vertLists2=vertices;
            vertices=new float[boneCount+1][];
            System.arraycopy(vertLists2, 0, vertices, 0, boneCount);

            float [][] vertLists3=meshNormals;
            meshNormals=new float[boneCount+1][];
            System.arraycopy(vertLists3, 0, meshNormals, 0, boneCount);

            float [][] defaultUvsss=transformedVertices;
            transformedVertices=new float[boneCount+1][];
            System.arraycopy(defaultUvsss, 0, transformedVertices, 0, boneCount);

            int [][] polyUvsls=baseUvs;
            baseUvs=new int[boneCount+1][];
            System.arraycopy(polyUvsls, 0, baseUvs, 0, boneCount);

            int [][] polyLists=faceIndices;
            faceIndices=new int[boneCount+1][];
            System.arraycopy(polyLists, 0, faceIndices, 0, boneCount);

            int [][] polyFlags=faceFlags;
            faceFlags=new int[boneCount+1][];
            System.arraycopy(polyFlags, 0, faceFlags, 0, boneCount);

            int [] polySizes=vertexCounts;
            vertexCounts=new int[boneCount+1];
            System.arraycopy(polySizes, 0, vertexCounts, 0, boneCount);

            int [] polyCounts=faceCountPerObject;
            faceCountPerObject=new int[boneCount+1];
            System.arraycopy(polyCounts, 0, faceCountPerObject, 0, boneCount);

            int [][] lightUv =lightUvs;
            lightUvs=new int[boneCount+1][];
            System.arraycopy(lightUv, 0, lightUvs, 0, boneCount);

            int [][] jitteredUvVar =jitteredUvs;
            jitteredUvs=new int[boneCount+1][];
            System.arraycopy(jitteredUvVar, 0, jitteredUvs, 0, boneCount);

            int [][] lightValuesBones =vertexLight;
            vertexLight=new int[boneCount+1][];
            System.arraycopy(lightValuesBones, 0, vertexLight, 0, boneCount);

            int [][] projVertList=projectedVerts;
            projectedVerts=new int[boneCount+1][];
            System.arraycopy(projVertList, 0, projectedVerts, 0, boneCount);

            float [][] baseMatrix=baseMatrices;
            baseMatrices=new float[boneCount+1][];
            System.arraycopy(baseMatrix, 0, baseMatrices, 0, boneCount);

            float [][] boneMatrix=boneWorld;
            boneWorld=new float[boneCount+1][];
            System.arraycopy(boneMatrix, 0, boneWorld, 0, boneCount);

            float [][] bb=boundingBoxes;
            boundingBoxes=new float[boneCount+1][];
            System.arraycopy(bb, 0, boundingBoxes, 0, boneCount);

            byte [][] bb2=clipCodes;
            clipCodes=new byte[boneCount+1][];
            System.arraycopy(bb2, 0, clipCodes, 0, boneCount);

            byte [] bb3=clipEnabled;
            clipEnabled=new byte[boneCount+1];
            System.arraycopy(bb3, 0, clipEnabled, 0, boneCount);

            int [][] LvalBones =vertexFlags;
            vertexFlags =new int[boneCount+1][];
            System.arraycopy(LvalBones, 0, vertexFlags, 0, boneCount);

            int [] bb5=boneParents;
            boneParents=new int[boneCount+1];
            System.arraycopy(bb5, 0, boneParents, 0, boneCount);

            int [] bb7=meshFlags;
            meshFlags=new int[boneCount+1];
            System.arraycopy(bb7, 0, meshFlags, 0, boneCount);

            int [] activeK=active;
            active=new int[boneCount+1];
            System.arraycopy(activeK, 0, active, 0, boneCount);

            boneCount++;
        }
        
        vertices[boneCount-1]=new float[vertexCount*4];
        projectedVerts[boneCount-1]=new int[vertexCount*4];
        meshNormals[boneCount-1]=new float[vertexCount*4];
        transformedVertices[boneCount-1]=new float[vertexCount*4];
        
        baseUvs[boneCount-1]=new int[vertexCount*2];
        lightUvs[boneCount-1]=new int[vertexCount*2];
        jitteredUvs[boneCount-1]=new int[vertexCount*2];
        vertexLight[boneCount-1]=new int[vertexCount];
        
        faceIndices[boneCount-1]=new int[polyCount*4];
        faceFlags[boneCount-1]=new int[polyCount];
        vertexCounts[boneCount-1]=vertexCount;
        
        faceCountPerObject[boneCount-1]=polyCount;
        
        baseMatrices[boneCount-1]=new float[12];
        boneWorld[boneCount-1]=new float[12];
        boundingBoxes[boneCount-1]=new float[6];
        
        clipCodes[boneCount-1]=new byte[vertexCount];
        clipEnabled[boneCount-1]=1;
        vertexFlags [boneCount-1]=new int[vertexCount];
        boneParents[boneCount-1]=-1;
        meshFlags[boneCount-1]=0;
        active[boneCount-1]=1;
        return boneCount-1;
    }
    
    public int addTexture(String name, int param) {
        if (textureCount==0) {
            textures=new int[1][];
            polyTextures=new int[1][];
            textureCount++;
        } else {
            int[][] textures2=textures;
            int[][] polyTextures2=polyTextures;
            textures=new int[textureCount+1][];
            polyTextures=new int[textureCount+1][];
            System.arraycopy(textures2, 0, textures, 0, textureCount);
            System.arraycopy(polyTextures2, 0, polyTextures, 0, textureCount);
            textureCount++;
        }
        
        textures[textureCount-1]=new int[32768];
        polyTextures[textureCount-1]=new int[256];
        loadTexture(name, textures[textureCount-1], polyTextures[textureCount-1], param);
        return textureCount-1;
    }
    
    public anfy3d() {
        running=false;
        title=xorDecode("");
        hostAllowed=false;
        linkInNewWindow=false;
        checkIndices=new int[]{};
        order=new int[]{};
        palette=new int[]{};
        triVertA=new int[6];
        triVertB=new int[6];
        triVertC=new int[6];
        defaultTexture=new int[65536];
        corners=new float[24];
        loadDelay=500;
        cameraMatrix=new float[12];
        depthScale=new float[12];
    }

    /**
     * Transforms the positions and directions of all lights by their work matrices.
     */
    public void transformLights() {
        for (int i=0;i<lightCount;i++) {
            if (objectKinds[i]!=0) {
                float a=workPose[i][0];
                float b=workPose[i][1];
                float c=workPose[i][2];
                float d=workPose[i][3];
                float e=workPose[i][4];
                float f=workPose[i][5];
                float g=workPose[i][6];
                float h=workPose[i][7];
                float j=workPose[i][8];
                float k=workPose[i][9];
                float l=workPose[i][10];
                float m=workPose[i][11];
                
                float sx=lightPositions[i][0];
                float sy=lightPositions[i][1];
                float sz=lightPositions[i][2];
                
                lightWorldPositions[i][0]=sx*a+sy*d+sz*g+k;
                lightWorldPositions[i][1]=sx*b+sy*e+sz*h+l;
                lightWorldPositions[i][2]=sx*c+sy*f+sz*j+m;
                
                float dx=lightDirections[i][0];
                float dy=lightDirections[i][1];
                float dz=lightDirections[i][2];
                
                lightViewPositions[i][0]=dx*a+dy*d+dz*g+k;
                lightViewPositions[i][1]=dx*b+dy*e+dz*h+l;
                lightViewPositions[i][2]=dx*c+dy*f+dz*j+m;
            }
        }
    }
    
    public void startRendering() {
        if (bufferImage!=null && !running) {
            running = waitForImage();
        }
        startTime = System.currentTimeMillis();
        Graphics g = getGraphics();
        frameIndex = 0;
        colors=new int[pixelCount];
        for (int h=0;h<pixelCount;h++) colors[h]=0;
        
        if (sceneType==0) {
            sceneA.attachRenderer(this);
        } else {
            sceneB.attachRenderer(this);
        }
        defaultId(keyX, keyY);
        
        System.gc();
        
        paramIndex = 0;
        cameraX = 0;
        angleX = 0;
        faceCount = 0;
        defaultNew();
        if (sceneType==0) {
            sceneA.loadTextures();
            sceneA.setupScene();
        } else {
            sceneB.loadTextures();
            sceneB.setupScene();
        }
        buildShadeTables();
        
        try {
            if (sceneType==0) {
                sceneA.loadScene();
            } else {
                sceneB.loadScene();
            }
        } catch (IOException e) {
            stop();
        }
        
        allocateBuffers(0,512);
        
        if (sceneType==0) {
            sceneA.loadParameters();
        } else {
            sceneB.loadParameters();
        }
        
        if (linkUrl!=null) {
            frame.setCursor(Cursor.HAND_CURSOR);
        } else {
            frame.setCursor(Cursor.DEFAULT_CURSOR);
        }
        
        System.gc();
        
        while (renderThread!=null) {
            frameIndex++;
            
            if (faceCount!=0) {
                // halve every colour channel so the previous frame fades out
                int[] fb=frameBuffer;
                for (int h=0;h<pixelCount;h++) fb[h]=(fb[h]&0xfefefe)>>1;
            } else {
                System.arraycopy(colors,0,frameBuffer,0,pixelCount);
            }
            
            if (sceneType==0) {
                sceneA.renderFrame();
            } else {
                sceneB.renderFrame();
            }
            
            if (angleX!=0) {
                int len=viewSizes[angleY][0]*viewSizes[angleY][1];
                for (int h=0;h<len;h++) {
                    defaultTexture[h]=0x101010;
                }
                int ii=bufferWidth;
                int jj=active[angleZ];
                
                setCurrentIndex(angleY);
                setWeight(angleZ,0);
                
                renderFrame();
                renderTextured();
                
                setWeight(angleZ,jj);
                setCurrentIndex(ii);
            } else if (cameraX!=0) {
                int len=viewSizes[renderTargetIndex][0]*viewSizes[renderTargetIndex][1];
                for (int h=0;h<len;h++) {
                    defaultTexture[h]=~0;
                }
                int ii=bufferWidth;
                
                setCurrentIndex(renderTargetIndex);
                lighting=1;
                
                renderFrame();
                renderUntextured();
                
                lighting=0;
                setCurrentIndex(ii);
            }
            
            renderFrame();
            renderTextured();
            
            if (++faceCount2==gcInterval) {
                System.gc();
                faceCount2=0;
            }
            
            try {
                produceFrame();
            } catch (NoSuchMethodError e) {
            }
            
            paintFrame(g);
            
            waitForFrame();
        }
    }
    
    public void setFadeFactor(int fadeFactor) {
        faceCount=fadeFactor;
    }
    
    private final void showStatusLoop() {
        while (true) {
            showStatus(xorDecode(""));
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {}
        }
    }
    
}
