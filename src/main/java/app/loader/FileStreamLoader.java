package app.loader;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileStreamLoader extends SimpleResource {
    public FileStreamLoader(File file) {
        super( file);
    }
}
