/*
 * Glide load provider for InputStream source data whose decoded resource is the File itself.
 * Source streams are written to the disk cache with StreamEncoder. Cached files are read back
 * through FileDecoder, which just wraps them. The result encoder writes nothing, and decoding
 * straight from a stream always throws, so loads must go through the source cache or supply their
 * own decoder.
 */
package app.loader;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.InputStream;

public class StreamFileDataLoadProvider implements DataLoadProvider {
    private final ResourceDecoder cacheDecoder = new FileDecoder();
    private final Encoder encoder = new StreamEncoder();
    /**
     * Shared across instances because it holds no state.
     */
    private static final UnsupportedDecoder streamDecoder = new UnsupportedDecoder();

    public StreamFileDataLoadProvider() {
    }

    @Override
    public ResourceDecoder getCacheDecoder() {
        return this.cacheDecoder;
    }



    @Override
    public ResourceEncoder getEncoder() {
        // No result encoding is done; only the source stream is cached, and later decoded by the
        // cache decoder.
        return NullResourceEncoder.get();
    }

    @Override
    public Encoder getSourceEncoder() {
        return this.encoder;
    }


    @Override
    public ResourceDecoder getSourceDecoder() {
        // Used when Glide decodes source data without the cache; it always throws.
        return streamDecoder;
    }

    private static class UnsupportedDecoder implements ResourceDecoder {
        UnsupportedDecoder() {
        }

        @Override
        public String getId() {
            return "";
        }

        @Override
        public Resource decode(Object in, int width, int height) {
            InputStream is = (InputStream) in;
            return this.decodeStream(is, width, height);
        }

        public Resource decodeStream(InputStream is, int width, int height) {
            // Throws an Error rather than an exception, so it is not treated as an ordinary load
            // failure.
            throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
        }

    }
}
