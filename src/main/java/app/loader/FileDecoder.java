/*
 * A Glide decoder that wraps the given File in a FileResource without reading it, so width and
 * height are ignored.
 */
package app.loader;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileDecoder implements ResourceDecoder {
    @Override
    public String getId(){
        return "";
    }
    @Override
    public Resource decode(Object model, int width, int height) {
        return decodeFile((File) model, width, height);
    }

    public Resource decodeFile(File model, int width, int height) {
        return new FileResource(model);
    }
}
