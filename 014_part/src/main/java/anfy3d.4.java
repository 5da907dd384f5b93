import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class anfy3d extends Applet
    implements Runnable, ImageObserver
{
    int keyX;
    int keyY;
    int imageWidth;
    int imageHeight;

    public void init()
    {
        anfy3d currentThis = null;
        Container parentComponent = null;
        int pixelIndex = 0;
        setLayout(null);
        addNotify();
        toolkit = getToolkit();
        statusText = getParameter(xorDecode(""));
        String useSafetyCheck = getParameter(xorDecode(""));
        if(useSafetyCheck != null)
        {
            if(!useSafetyCheck.startsWith(xorDecode("")))
                showStatusLoop();
        } else
        {
            showStatusLoop();
        }
        currentThis = this;
        Object documentProtocolText = null;
        String documentHostText = null;
        try
        {
            documentProtocolText = currentThis.getDocumentBase().getProtocol();
        }
        catch(SecurityException de)
        {
            documentProtocolText = xorDecode("");
        }
        try
        {
            documentHostText = currentThis.getDocumentBase().getHost();
        }
        catch(SecurityException w)
        {
            documentHostText = "";
        }
        if(((String) (documentProtocolText)).equalsIgnoreCase(xorDecode("")) || documentHostText.length() == 0 || documentHostText.equalsIgnoreCase(xorDecode("")) || documentHostText.equals(xorDecode("")))
        {
            hostAllowed = true;
        } else
        {
            if(documentHostText.startsWith(xorDecode("")))
                documentHostText = documentHostText.substring(4);
            String catParam = null;
            catParam = currentThis.getParameter(xorDecode(""));
            if(catParam != null && !catParam.equals("") && catParam.length() > 10)
            {
                int totalFlowers = 1;
                int flowerIndex = 0;
                int numbersCellsPerRow = 0;
                int cellHeightThatWeGot = 0;
                int totalFlowersTwo = 0;
                try
                {
                    while(flowerIndex < catParam.length()) 
                    {
                        if(catParam.charAt(flowerIndex) == '+')
                            totalFlowers++;
                        flowerIndex++;
                    }
                }
                catch(StringIndexOutOfBoundsException iu) { }
                int onesie[] = new int[totalFlowers];
                if(totalFlowers == 1)
                {
                    onesie[0] = catParam.length();
                } else
                {
                    try
                    {
                        flowerIndex = 0;
                        while(flowerIndex < catParam.length()) 
                        {
                            if(catParam.charAt(flowerIndex) == '+')
                            {
                                onesie[cellHeightThatWeGot] = flowerIndex;
                                cellHeightThatWeGot++;
                            }
                            flowerIndex++;
                        }
                    }
                    catch(StringIndexOutOfBoundsException yt) { }
                    onesie[cellHeightThatWeGot] = catParam.length();
                }
                String texts[] = new String[totalFlowers];
                cellHeightThatWeGot = totalFlowersTwo = 0;
                for(flowerIndex = 0; flowerIndex < totalFlowers; flowerIndex++)
                {
                    try
                    {
                        texts[flowerIndex] = catParam.substring(cellHeightThatWeGot, onesie[flowerIndex]);
                    }
                    catch(StringIndexOutOfBoundsException sm) { }
                    cellHeightThatWeGot = onesie[flowerIndex] + 1;
                }

                for(flowerIndex = 0; flowerIndex < totalFlowers; flowerIndex++)
                {
                    byte cipherText[] = (byte[])null;
                    int numberOfBytesInCipherTextMinusChecksum = texts[flowerIndex].length() - 8;
                    cipherText = new byte[numberOfBytesInCipherTextMinusChecksum];
                    byte checksumBytes[] = new byte[8];
                    numbersCellsPerRow = 0;
                    texts[flowerIndex].getBytes(numbersCellsPerRow, numberOfBytesInCipherTextMinusChecksum, cipherText, 0);
                    texts[flowerIndex].getBytes(numberOfBytesInCipherTextMinusChecksum, numberOfBytesInCipherTextMinusChecksum + 8, checksumBytes, 0);
                    int ready = numberOfBytesInCipherTextMinusChecksum % 7;
                    int carRod = numberOfBytesInCipherTextMinusChecksum % 3;
                    numbersCellsPerRow = 0;
                    totalFlowersTwo = 0;
                    for(int ifOrElse = 0; ifOrElse < numberOfBytesInCipherTextMinusChecksum; ifOrElse++)
                    {
                        byte keyByte = cipherText[ifOrElse];
                        if(keyByte >= 48 && keyByte <= 57)
                            cipherText[ifOrElse] = shiftChar(keyByte, ready, 48, 57);
                        else
                        if(keyByte >= 65 && keyByte <= 90)
                            cipherText[ifOrElse] = shiftChar(keyByte, ready, 65, 90);
                        else
                        if(keyByte >= 97 && keyByte <= 122)
                            cipherText[ifOrElse] = shiftChar(keyByte, ready, 97, 122);
                        else
                        if(keyByte == 45)
                            cipherText[ifOrElse] = 46;
                        else
                        if(keyByte == 46)
                            cipherText[ifOrElse] = 45;
                        ready += carRod;
                        if(ready > 7)
                            ready = 1;
                    }

                    for(int ifOrElse = 0; ifOrElse < 4; ifOrElse++)
                        checksumBytes[ifOrElse] = (byte)(checksumBytes[ifOrElse] - 52);

                    for(int ifOrElse = 4; ifOrElse < 8; ifOrElse++)
                        checksumBytes[ifOrElse] = (byte)(checksumBytes[ifOrElse] - 55);

                    for(int ifOrElse = 0; ifOrElse < numberOfBytesInCipherTextMinusChecksum; ifOrElse += 2)
                        numbersCellsPerRow += cipherText[ifOrElse];

                    for(int ifOrElse = 1; ifOrElse < numberOfBytesInCipherTextMinusChecksum; ifOrElse += 2)
                        totalFlowersTwo += cipherText[ifOrElse];

                    String spring = String.valueOf(numbersCellsPerRow);
                    String summer = String.valueOf(totalFlowersTwo);
                    for(; spring.length() < 4; spring = (new StringBuffer("")).append(spring).toString());
                    for(; summer.length() < 4; summer = (new StringBuffer("")).append(summer).toString());
                    byte numberBytes[] = new byte[8];
                    spring.getBytes(0, 4, numberBytes, 0);
                    summer.getBytes(0, 4, numberBytes, 4);
                    String reSumC = new String(numberBytes, 0);
                    String sumC = new String(checksumBytes, 0);
                    if(reSumC.equals(sumC))
                    {
                        String plaintText = new String(cipherText, 0);
                        String hostPart = null;
                        if(plaintText.startsWith(xorDecode("")))
                            hostPart = plaintText.substring(4);
                        else
                            hostPart = plaintText;
                        if(documentHostText.equalsIgnoreCase(hostPart))
                            hostAllowed = true;
                    }
                }

            }
        }
        currentThis.viewWidth = currentThis.size().width;
        currentThis.viewHeight = currentThis.size().height;
        String urlParameter = null;
        urlParameter = currentThis.getParameter(xorDecode(""));
        if(urlParameter != null && !urlParameter.equalsIgnoreCase(""))
            try
            {
                currentThis.linkUrl = new URL(currentThis.getDocumentBase(), urlParameter);
            }
            catch(MalformedURLException jw)
            {
                currentThis.linkUrl = null;
            }
        urlParameter = currentThis.getParameter(xorDecode(""));
        if(urlParameter.equalsIgnoreCase(xorDecode("")))
            currentThis.linkInNewWindow = true;
        for(parentComponent = currentThis.getParent(); !(parentComponent instanceof Frame); parentComponent = parentComponent.getParent());
        frame = (Frame)parentComponent;
        frame.setCursor(3);
        String bufferImageURL = null;
        bufferImageURL = currentThis.getParameter(xorDecode(""));
        if(bufferImageURL != null && !bufferImageURL.equalsIgnoreCase(""))
        {
            currentThis.bufferImage = currentThis.loadImage(bufferImageURL);
            if(currentThis.bufferImage != null)
            {
                String tempString = currentThis.getParameter(xorDecode(""));
                if(tempString == null)
                    tempString = "";
                currentThis.overlayX = Integer.valueOf(tempString);
                tempString = currentThis.getParameter(xorDecode(""));
                if(tempString == null)
                    tempString = "";
                currentThis.overlayY = Integer.valueOf(tempString);
            }
        }
        currentThis.bufferWidth2 = Integer.valueOf(currentThis.getParameter(xorDecode("")));
        currentThis.bufferHeight2 = Integer.valueOf(currentThis.getParameter(xorDecode("")));
        currentThis.pixelCount = currentThis.bufferWidth2 * currentThis.bufferHeight2;
        currentThis.frameBuffer = new int[currentThis.pixelCount];
        pixelIndex = 0;
        while(pixelIndex < currentThis.pixelCount) 
        {
            currentThis.frameBuffer[pixelIndex] = 0;
            pixelIndex++;
        }
        try
        {
            currentThis.createImageSource();
        }
        catch(NoSuchMethodError ce)
        {
            currentThis.createImageSource();
        }
        currentThis.loadParameters();
        currentThis.backBuffer = currentThis.createImage(currentThis.viewWidth, currentThis.viewHeight + currentThis.rowHeight);
        currentThis.backGraphics = currentThis.backBuffer.getGraphics();
        currentThis.startParam = currentThis.getParameter(xorDecode(""));
        currentThis.rateParam = currentThis.getParameter(xorDecode(""));
        currentThis.gcInterval = Integer.valueOf(currentThis.startParam);
        currentThis.speed = Integer.valueOf(currentThis.rateParam);
        if(currentThis.gcInterval < 0)
            currentThis.gcInterval = 0;
        if(currentThis.speed > 10)
            currentThis.speed = 10;
        else
        if(currentThis.speed < 1)
            currentThis.speed = 1;
        currentThis.background = new Color(255, 255, 255);
        if(!currentThis.hostAllowed)
        {
            Label errorLabel = new Label(xorDecode(""));
            currentThis.textureStore = new Lware(currentThis.getAppletContext(), errorLabel);
            (currentThis.textureStore).setTitle(xorDecode(""));
            currentThis.textureStore.hide();
        }
        String mouseButtonsEnabledString = null;
        mouseButtonsEnabledString = currentThis.getParameter(xorDecode(""));
        if(mouseButtonsEnabledString.equalsIgnoreCase(xorDecode("")))
            currentThis.inputEnabled = true;
        else
            currentThis.inputEnabled = false;
        String bodyType;
        bodyType = currentThis.getParameter(xorDecode(""));
        currentThis.sceneType = Integer.valueOf(bodyType);
        if(currentThis.sceneType == 0)
            currentThis.sceneA = new anfy3ds0();
        else
            currentThis.sceneB = new anfy3ds1();
        bodyType = currentThis.getParameter(xorDecode(""));
        if(bodyType != null)
            currentThis.frameDelay = Integer.valueOf(bodyType).intValue();
        else
            currentThis.frameDelay = 10;
    }

    public void buildShadeTables()
    {
        shadeMap = new int[textureCount][];
        int i = 0;
        while(i < textureCount) 
        {
            shadeMap[i] = new int[65536];
            buildShadeTable(polyTextures[i], shadeMap[i]);
            i++;
        }
        shadeTable = new int[textureCount][];
        i = 0;
        while(i < textureCount) 
        {
            shadeTable[i] = new int[65536];
            blendColors(polyTextures[i], polyTextures[backTextureIndex], shadeTable[i]);
            i++;
        }
    }

    public void resetCounts()
    {
        textureCount = 0;
        boneCount = 0;
        lightCount = 0;
        lightCount2 = 0;
        objectCount = 0;
    }

    public void allocateBuffers(int minDepth, int maxDepth)
    {
        int size = 0;
        int numberOfPolygons = 0;
        for(size = 0; size < boneCount; size++)
            numberOfPolygons += faceCountPerObject[size];

        size = numberOfPolygons + lightCount * 2;
        projectBuffer = new int[size];
        faceSource = new int[size];
        polyIndices = new int[size];
        lookupTable = new int[512];
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
    }

    void createImageSource()
    {
        imageSource = new MemoryImageSource(bufferWidth2, bufferHeight2, new DirectColorModel(24, 0xff0000, 65280, 255), frameBuffer, 0, bufferWidth2);
        String but = null;
        try
        {
            but = System.getProperty(xorDecode(""));
        }
        catch(SecurityException ty)
        {
            but = xorDecode("");
        }
        if(!but.startsWith(xorDecode("")))
            try
            {
                imageSource.setAnimated(true);
                imageSource.setFullBufferUpdates(true);
                offscreenImage = createImage(imageSource);
                imageSource.newPixels();
                animated = true;
            }
            catch(NoSuchMethodError fn)
            {
                animated = false;
            }
        if(!animated)
        {
            imageSource = null;
            producer = new anfy(bufferWidth2, bufferHeight2, new DirectColorModel(24, 0xff0000, 65280, 255), frameBuffer, 0, bufferWidth2);
            offscreenImage = createImage(producer);
        }
    }

    public int collectVisiblePolys(int visibletotal, int faceSource[], int projectBuffer[])
    {
        int visibleTotal = 0;
        float minD = (float)(minDepth + 1);
        float maxD = (float)(maxDepth - 1);
        int numbers = (int)maxD + 1;
        for(int lightId = 0; lightId < lightCount; lightId++)
        {
            if(nodeTypes[lightId] != 2)
                continue;
            float nodeDepth = lightWorldPositions[lightId][2];
            if(nodeDepth > maxD || nodeDepth < minD)
                continue;
            faceSource[visibletotal + visibleTotal] = lightId | 0x7fff0000;
            projectBuffer[visibletotal + visibleTotal] = numbers - (int)nodeDepth;
            visibleTotal++;
        }

        return visibleTotal;
    }

    public void quantizeTexture(String imageName, int pixels[], int palette[], int layout)
    {
        int argbData[] = new int[16384];
        int colorsOnPalette = 0;
        int allColorsRed[][] = (int[][])null;
        int allColorsGreen[][] = (int[][])null;
        int allColorsBlue[][] = (int[][])null;
        Image image = loadImage(imageName);
        grabPixels(image, 0, 0, imageWidth, imageHeight, argbData, 0, imageWidth);
        allColorsRed = new int[imageWidth][imageHeight];
        allColorsGreen = new int[imageWidth][imageHeight];
        allColorsBlue = new int[imageWidth][imageHeight];
        int argbDataPtr = 0;
        for(int yyyyyy = 0; yyyyyy < imageHeight; yyyyyy++)
        {
            for(int h = 0; h < imageWidth; h++)
            {
                allColorsRed[h][yyyyyy] = 0xff & argbData[argbDataPtr] >> 16;
                allColorsGreen[h][yyyyyy] = 0xff & argbData[argbDataPtr] >> 8;
                allColorsBlue[h][yyyyyy] = 0xff & argbData[argbDataPtr];
                argbDataPtr++;
            }

        }

        int w[] = new int[imageWidth * imageHeight];
        int colorR[] = new int[256];
        int colorG[] = new int[256];
        int colorB[] = new int[256];
        for(int y = 0; y < imageHeight; y++)
            for(int x = 0; x < imageWidth; x++)
            {
                int d;
                for(d = 0; d < colorsOnPalette && (colorR[d] != allColorsRed[x][y] || colorG[d] != allColorsGreen[x][y] || colorB[d] != allColorsBlue[x][y]); d++);
                if(d > 255)
                {
                    showStatus(xorDecode(""));
                    stop();
                }
                w[x + y * imageWidth] = d;
                if(d == colorsOnPalette)
                {
                    colorR[d] = allColorsRed[x][y];
                    colorG[d] = allColorsGreen[x][y];
                    colorB[d] = allColorsBlue[x][y];
                    colorsOnPalette++;
                }
            }

        int colorL[] = new int[256];
        int colorTempArray[] = new int[256];
        for(int x = 0; x < 256; x++)
        {
            int dR = colorR[x];
            int dG = colorG[x];
            int dB = colorB[x];
            palette[x] = dR << 16 | dG << 8 | dB;
            colorL[x] = dR * dR + dG * dG + dB * dB;
            colorTempArray[x] = x;
        }

        if(layout == 0)
        {
            if(imageWidth == 128 && imageHeight == 128)
            {
                for(int y = 0; y < 128; y++)
                {
                    for(int x = 0; x < 128; x++)
                    {
                        int colorInteg = w[x + y * 128];
                        pixels[x + y * 256] = colorInteg;
                    }

                }

                return;
            }
            if(imageWidth == 64 && imageHeight == 64)
            {
                for(int y = 0; y < 64; y++)
                {
                    for(int x = 0; x < 64; x++)
                    {
                        int colorInteg = w[x + y * 64];
                        pixels[x * 2 + y * 2 * 256] = colorInteg;
                        pixels[x * 2 + 1 + y * 2 * 256] = colorInteg;
                        pixels[x * 2 + y * 2 * 256 + 256] = colorInteg;
                        pixels[x * 2 + 1 + y * 2 * 256 + 256] = colorInteg;
                    }

                }

                return;
            }
            return;
        }
        // Shell sort of the palette by brightness, keeping the original indices
        for(int f = 128; f > 0; f /= 2)
        {
            for(int y = f; y < 256; y++)
            {
                int colorJ = colorL[y];
                int colorK = palette[y];
                int colorZ = colorTempArray[y];
                int tempY;
                for(tempY = y - f; tempY >= 0 && colorL[tempY] > colorJ; tempY -= f)
                {
                    colorL[tempY + f] = colorL[tempY];
                    palette[tempY + f] = palette[tempY];
                    colorTempArray[tempY + f] = colorTempArray[tempY];
                }

                colorL[tempY + f] = colorJ;
                palette[tempY + f] = colorK;
                colorTempArray[tempY + f] = colorZ;
            }

        }

        int packIntoArray[] = new int[256];
        for(int x = 0; x < 256; x++)
            packIntoArray[colorTempArray[x]] = x;

        if(imageWidth == 128 && imageHeight == 128)
        {
            for(int y = 0; y < 128; y++)
            {
                for(int x = 0; x < 128; x++)
                {
                    int colorInteg = w[x + y * 128];
                    pixels[x + y * 256] = packIntoArray[colorInteg];
                }

            }

            return;
        }
        if(imageWidth == 64 && imageHeight == 64)
        {
            for(int y = 0; y < 64; y++)
            {
                for(int x = 0; x < 64; x++)
                {
                    int colorInteg = w[x + y * 64];
                    colorInteg = packIntoArray[colorInteg];
                    pixels[x * 2 + y * 2 * 256] = colorInteg;
                    pixels[x * 2 + 1 + y * 2 * 256] = colorInteg;
                    pixels[x * 2 + y * 2 * 256 + 256] = colorInteg;
                    pixels[x * 2 + 1 + y * 2 * 256 + 256] = colorInteg;
                }

            }

            return;
        }
    }

    public int loadModel(String fileName, int offset)
        throws IOException
    {
        InputStream inputStream = (new URL(getCodeBase(), fileName)).openStream();
        DataInputStream structure = new DataInputStream(inputStream);
        int fileId = structure.readInt();
        if(fileId != 1163412803)
        {
            inputStream.close();
            return -1;
        }
        int objectCount = structure.readInt();
        int objectId = 0;
        for(int objectNumber = 0; objectNumber < objectCount; objectNumber++)
        {
            int validityCheck1 = structure.readInt();
            int validityCheck2 = structure.readInt();
            validityCheck1 ^= keyX;
            validityCheck2 ^= keyY;
            int nummeshes = structure.readInt() - validityCheck1;
            int numpolys = structure.readInt() - validityCheck2;
            objectId = addMesh(nummeshes, numpolys);
            int vPos = 0;
            for(int i = 0; i < nummeshes; i++)
            {
                float vValue = structure.readFloat();
                vertices[objectId][vPos++] = vValue;
                vValue = structure.readFloat();
                vertices[objectId][vPos++] = vValue;
                vValue = structure.readFloat();
                vertices[objectId][vPos++] = vValue;
                vertices[objectId][vPos++] = 0.0F;
            }

            int nPos = 0;
            for(int i = 0; i < nummeshes; i++)
            {
                float nValue = structure.readFloat();
                meshNormals[objectId][nPos++] = nValue;
                nValue = structure.readFloat();
                meshNormals[objectId][nPos++] = nValue;
                nValue = structure.readFloat();
                meshNormals[objectId][nPos++] = nValue;
                meshNormals[objectId][nPos++] = 0.0F;
            }

            int tValue = 0;
            int dPos = 0;
            for(int i = 0; i < nummeshes; i++)
            {
                tValue = structure.readInt();
                baseUvs[objectId][dPos++] = tValue;
                tValue = structure.readInt();
                baseUvs[objectId][dPos++] = tValue;
            }

            short sValue = 0;
            int iPos = 0;
            for(int i = 0; i < numpolys; i++)
            {
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
                sValue = structure.readShort();
                faceIndices[objectId][iPos++] = sValue;
            }

            byte byteValue = 0;
            int fPos = 0;
            for(int i = 0; i < numpolys; i++)
            {
                byteValue = structure.readByte();
                faceFlags[objectId][fPos++] = byteValue + offset;
            }

            verifyChecksum(nummeshes, numpolys, faceIndices[objectId][0], faceIndices[objectId][1], faceIndices[objectId][2], validityCheck1, validityCheck2);
            computeBounds(objectId);
            computeFaceFlags(objectId);
        }

        inputStream.close();
        return objectId;
    }

    public final boolean mouseDown(Event evt, int x, int y)
    {
        if(!hostAllowed)
        {
            textureStore.show();
            textureStore.toFront();
            textureStore.requestFocus();
        } else
        if(linkUrl != null)
            if(linkInNewWindow)
                getAppletContext().showDocument(linkUrl, getParameter(xorDecode("")));
            else
                getAppletContext().showDocument(linkUrl);
        if(inputEnabled)
            if(sceneType == 0)
                sceneA.onViewSize(x, y);
            else
                sceneB.onMousePress(x, y);
        return true;
    }

    public final boolean mouseEnter(Event evt, int x, int y)
    {
        showStatus(statusText);
        return true;
    }

    public final boolean mouseExit(Event evt, int x, int y)
    {
        showStatus("");
        return true;
    }

    public synchronized boolean mouseMove(Event evt, int x, int y)
    {
        if(inputEnabled)
            if(sceneType == 0)
                sceneA.onMouseDrag(x, y);
            else
                sceneB.onMouseDrag(x, y);
        return true;
    }

    public final void paint(Graphics g)
    {
        if(offscreenImage != null)
            paintFrame(g);
    }

    void grabPixels(Image objectImage, int imageX, int imageY, int imagewidth, int imageheight, int output[], int outputOffset, int outputWidth)
    {
        PixelGrabber grabber = new PixelGrabber(objectImage, imageX, imageY, imagewidth, imageheight, output, outputOffset, outputWidth);
        try
        {
            grabber.grabPixels();
        }
        catch(InterruptedException ie)
        {
            return;
        }
    }

    public synchronized void drawFrame()
    {
        if(running)
        {
            notifyAll();
            while(!frameReady) 
            {
                Thread.yield();
                try
                {
                    Thread.sleep(8L);
                }
                catch(InterruptedException ex) { }
            }
            frameReady = false;
        }
        backGraphics.drawImage(bufferImage, overlayX, overlayY, this);
    }

    public synchronized void waitForImage()
    {
        int requiredInfoFlags = 240;
        int receivedSoFar = 0;
        prepareImage(offscreenImage, viewWidth, viewHeight, this);
        notifyAll();
        do
        {
            if((receivedSoFar & requiredInfoFlags) != 0)
                break;
            Thread.yield();
            receivedSoFar = checkImage(offscreenImage, viewWidth, viewHeight, this);
        } while(true);
    }

    public final void produceFrame()
    {
        try
        {
            if(animated)
                imageSource.newPixels();
            else
                producer.startProduction(producer.getConsumer());
        }
        catch(NoSuchMethodError rr) { }
    }

    final String title;
    boolean running;
    Frame frame;
    MemoryImageSource imageSource;
    int rowHeight;
    int pixelCount;
    int bufferWidth2;
    int bufferHeight2;
    int frameBuffer[];
    private Image bufferImage;
    int overlayX;
    int overlayY;
    int gcInterval;
    int speed;
    String startParam;
    String rateParam;
    int frameDelay = 10;
    boolean inputEnabled;
    int sceneType;
    boolean linkInNewWindow;
    boolean frameReady = false;
    int viewWidth;
    int viewHeight;
    int backTextureIndex;
    int minDepth;
    int maxDepth;
    int overlayStyle;
    float lightWorldPositions[][];
    int polyIndices[];
    byte nodeTypes[];
    float depthScale[];
    private int pixelsPerUnit;
    int objectCount;
    int lightCount;
    int lightCount2;
    int boneCount;
    int textureCount;
    int baseUvs[][];
    float vertices[][];
    float meshNormals[][];
    int meshShaded[][];
    int faceIndices[][];
    int polyTextures[][];
    int faceFlags[][];
    float endpoints[][];
    int faceSource[];
    int projectBuffer[];
    int lookupTable[];
    float cameraMatrix[];
    int edgeIndices[][];
    int edgeTable[][];
    int shadeTable[][];
    Color background;
    int colors[];
    int faceCountPerObject[];
    URL linkUrl;
    Lware textureStore;
    anfy producer;
    boolean hostAllowed;
    boolean animated = false;
    String statusText;
    Toolkit toolkit;
    int sceneVerticesCount;
    int shadeMap[][];
    anfy3ds0 sceneA;
    anfy3ds1 sceneB;
    private Image offscreenImage;
    private Image backBuffer;
    private Graphics backGraphics;
}
