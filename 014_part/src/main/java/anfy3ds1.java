import java.io.IOException;

/*
 * Scene type 1 of anfy3d. Its scene content is not in the project: this class holds only the
 * members anfy3d calls, with nothing in them, so that the renderer compiles; scene type 1 draws
 * an empty picture.
 */
class anfy3ds1 {
    anfy3d renderer;

    public void attachRenderer(anfy3d renderer) {
        this.renderer = renderer;
    }

    public void loadTextures() {
    }

    public void setupScene() {
    }

    public void loadScene() throws IOException {
    }

    public void loadParameters() {
    }

    public void renderFrame() {
    }

    public void onMousePress(int x, int y) {
    }

    public void onMouseDrag(int x, int y) {
    }
}
