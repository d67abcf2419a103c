/*
 * Glide decoder that turns a File into a resource by opening it as a stream and handing that
 * stream to another decoder. The stream is closed once the inner decoder returns. The opener can
 * be replaced through the package-private constructor.
 */
package app.loader;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileToStreamDecoder implements ResourceDecoder {
    private ResourceDecoder streamDecoder;
    /**
     * Performs the file opening, which lets a different opener be swapped in through the
     * package-private constructor.
     */
    private final FileToStreamDecoder.FileOpener opener;

    public FileToStreamDecoder(ResourceDecoder streamDecoder) {
        this(streamDecoder, defaultOpener);
    }

    private static final FileOpener defaultOpener = new FileOpener();

    @Override
    public String getId() {
        return "";
    }

    @Override
    public Resource decode(Object model, int width, int height) throws IOException {
        File file = (File) model;
        return this.decodeFile(file, width, height);
    }

    /**
     * The inner decoder must finish reading during its decode call, because the stream is closed
     * right after it returns.
     */
    public Resource decodeFile(File file, int width, int height) throws IOException {
        InputStream is = null;

        Resource result;
        try {
            is = this.opener.open(file);
            result = this.streamDecoder.decode(is, width, height);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                    ;
                }
            }

        }

        return result;
    }

    FileToStreamDecoder(ResourceDecoder streamDecoder, FileOpener opener) {
        this.streamDecoder = streamDecoder;
        this.opener = opener;
    }

    static class FileOpener {
        FileOpener() {
        }


        public InputStream open(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }

}
