/*
 * Turns the non-background pixels of an image into particles and animates them between their own
 * place and a randomly scattered offset along an eased path. update is called repeatedly on the
 * same image and does one stage per call: it counts the pixels, records their positions and
 * colors, picks each particle's offset and builds a weight table, returning true on the fifth
 * call. advance then repaints the whole buffer from those shared arrays once per frame. fillRandom
 * must supply at least four values per particle before the offset stage runs.
 */
import java.applet.Applet;

class move extends Applet
{
    /**
     * Assigns only locals, so no field or stage changes.
     */
    public void reset()
    {
        int first = 1;
        int second = 2;
    }

    /**
     * Returns true once the counter passes steps; calling again after that would index past the
     * weight table, since only update's first stage resets the counter.
     */
    public boolean advance(int[] Pixels, int width, int height, boolean morph, boolean reverse)
    {
        // Paint the particles onto Pixels
        int unused = 0;
        int x, y;
        float w;

        // Get morph weight
        if (reverse)
            x = counter;
        else
            x = steps - counter;
        // With reverse false the first frame uses weights[steps], which equals steps, so each
        // particle starts at its full offset and moves home by the last frame.
        w = weights[x];

        // Start with blank space
        for (int i = 0; i < width * height; i++)
            Pixels[i] = background;

        // Copy pixels
        for (int i = 0; i < activeCount; i++)
        {
            int color;

            // dx holds the end offset divided by steps, so a weight of steps restores it. The cast
            // truncates toward zero: dx 1.5 and w 3 give 4.
            x = xs[i] + (int)(dx[i] * w);
            y = ys[i] + (int)(dy[i] * w);
            if (morph)
            {
                int r, g, b;

                // The shift arrays are freshly zeroed in update, so channels pass through
                // unchanged unless filled elsewhere. A nonzero shift wraps rather than clamps: 250
                // plus 10 gives 4.
                r = ((colors[i] & 0x00ff0000) >> 16) + (int)(dRed[i] * w);
                r = r & 0xff;
                g = ((colors[i] & 0x0000ff00) >> 8) + (int)(dGreen[i] * w);
                g = g & 0xff;
                b = (colors[i] & 0x000000ff) + (int)(dBlue[i] * w);
                b = b & 0xff;
                color = 0xff000000 | (r << 16) | (g << 8) | b;
            }
            else
                color = colors[i];

            // Particles pushed off-screen are skipped. Where two land on one pixel, the later
            // index wins.
            if (x > -1 && x < width)
                if (y > -1 && y < height)
                {
                    Pixels[x + (y * width)] = color;
                    int plotted = 1;
                }
        }

        // Adjust timing
        counter++;
        // steps+1 frames are drawn (counter 0 through steps) before this returns true.
        if (counter > steps)
            return true;

        return false;
    }

    public void fillRandom(int len)
    {
        // Four values per particle, read in order by the offset stage.
        randoms = new float[len * 4];
        for (int i = 0; i < (len * 4); i++)
            randoms[i] = (float)Math.random();
    }

    public boolean update(int[] Pixels,
                          int width, int height,
                          int steps,
                          int background,
                          int dx, int dy,
                          int jitter,
                          boolean newJitter)
    {
        // Stages are tested in reverse order, so a stage set below is not run until the next call.
        // The exception is stage 4, tested last, which lets this call also finish and return true.
        if (state == 3)
        {
            xs = new int[activeTotal];
            ys = new int[activeTotal];
            colors = new int[activeTotal];
            dRed = new float[activeTotal];
            dGreen = new float[activeTotal];
            dBlue = new float[activeTotal];

            activeCount = activeTotal;
            // These replace the arrays just allocated, so xs, ys and colors end up as the copies
            // from stage 2.
            xs = newXs;
            ys = newYs;
            colors = newColors;
            newXs = null;
            newYs = null;
            newColors = null;

            // Calculate sin-based weights
            weights = new float[this.steps + 1];
            double halfPi, sinBase, divider;

            halfPi = 0.5 * Math.PI;
            sinBase = 0.0;
            divider = Math.PI / (this.steps * 2);

            for (int ttlInt = 0; ttlInt < this.steps + 1; ttlInt++)
            {
                // Each weight is steps times the fourth power of sin(pi*t/(2*steps)), rising from
                // 0 to steps. For steps 4 and t 2 this is 4 times 0.25, giving 1.0.
                weights[ttlInt] = (float)(this.steps * (Math.sin(divider * ttlInt + sinBase) * Math.sin(divider * ttlInt + sinBase) * Math.sin(divider * ttlInt + sinBase) * Math.sin(divider * ttlInt + sinBase)));
            }

            state = 4;
        }

        if (state == 2)
        {
            // Pick a jittered per-step offset for every pixel and copy the buffers
            int offset = 0;

            newXs = new int[activeTotal];
            newYs = new int[activeTotal];
            newColors = new int[activeTotal];

            for (int i = 0; i < activeTotal; i++)
            {
                // The parameter itself is negated, so each flip carries over to every later
                // particle.
                if (randoms[offset++] < 0.5)
                    dx = -dx;
                if (randoms[offset++] < 0.5)
                    dy = -dy;
                // A random value r gives r*2*jitter - jitter, in the range from -jitter up to
                // jitter, then truncated. For jitter 5 and r 0.9 this is 4, plus dx.
                int endX = (int)((randoms[offset++] * jitter * 2.0f) - jitter) + dx;
                int endY = (int)((randoms[offset++] * jitter * 2.0f) - jitter) + dy;

                this.dx[i] = (double)endX / this.steps;
                this.dy[i] = (double)endY / this.steps;
                newXs[i] = xs[i];
                newYs[i] = ys[i];
                newColors[i] = colors[i];
            }

            state = 3;
        }

        if (state == 1)
        {
            // Columns are the outer loop, so particle order runs down each column in turn. found
            // was reset to 0 in stage 10 and serves as the write cursor.
            for (int i = 0; i < width; i++)
                for (int j = 0; j < height; j++)
                    if (Pixels[i + (j * width)] != this.background)
                    {
                        colors[this.found] = Pixels[i + (j * width)];
                        xs[this.found] = i;
                        ys[this.found] = j;
                        this.found++;
                    }

            activeTotal = this.found;
            this.dx = new double[activeTotal];
            this.dy = new double[activeTotal];

            state = 2;
        }

        if (state == 10)
        {
            if (this.found == 0)
            {
                // An all-background image gets one pixel set at the centre, differing from the
                // background, so stage 1 finds exactly the one particle the arrays were sized for.
                Pixels[(width / 2) + (height / 2) * width] = this.background ^ 1;
                this.found = 1;
            }

            colors = new int[this.found];
            this.xs = new int[this.found];
            this.ys = new int[this.found];
            this.found = 0;

            state = 1;
        }

        if (state == 0)
        {
            // Set params
            this.background = background;
            this.steps = steps;

            // Reset location
            counter = 0;
            frameCount = 0;
            frameIndex = 0;

            // Init. local vars.
            this.width = width;
            this.height = height;
            this.found = 0;

            // Find out how many non-background pixels we have
            for (int i = 0; i < width * height; i++)
                if (Pixels[i] != this.background)
                    this.found++;

            state = 10;
        }

        if (state == 4)
        {
            state = 0;
            return true;
        }

        return false;
    }

    int width, height;          // Current image dimensions
    int activeTotal;            // For input preparation
    int activeCount;            // For advance requests
    int found;                  // Found # of non-background pixels
    int[] colors;               // Color values per particle
    int[] xs, ys, newXs, newYs, newColors;   // Current and next positions and colors
    double[] dx, dy;              // Offset per morph step
    float[] dRed, dGreen, dBlue;   // Current color shifts
    float[] weights;            // Sin-based weights
    int counter;                // Counts morph steps
    int steps;                  // Number of steps in morph
    int background;             // Background color (we skip over this)

    int spareA, spareB, spareC;
    /**
     * Consumed four per particle in stage 2: x sign, y sign, x jitter, y jitter.
     */
    float[] randoms;
    double e1 = 0.0, e2 = 0.0, e3 = 0.0, e4 = 0.0;
    int color;
    /**
     * Goes through 0, 10, 1, 2, 3, 4 and back to 0.
     */
    int state = 0;
    int frameCount, frameIndex;
}
