/*
 * Wraps a File as a Glide resource so that it can be returned from a decoder.
 */
package app.loader;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileResource extends SimpleResource {
    public FileResource(File file) {
        super( file);
    }
}
