package app.loader;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder {
    @Override
    public String getId(){
        return "";
    }
    @Override
    public Resource decode(Object model, int width, int height) {
        return buildLoader((File) model, width, height);
    }

    public Resource buildLoader(File model, int width, int height) {
        return new FileStreamLoader(model);
    }
}
