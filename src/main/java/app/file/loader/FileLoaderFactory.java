/*
 * Decoder that claims every source and wraps it in a FileDataFetcher. The width, height and
 * options are ignored, so the source must be a File or the cast in decode throws
 * ClassCastException.
 */
package app.file.loader;

import androidx.annotation.NonNull;

import java.io.File;

import decoding.DecodeOptions;
import decoding.Decoder;

import resources.DecodedResource;

public final class FileLoaderFactory implements Decoder {
    @Override
    public final DecodedResource decode(@NonNull Object source, int width, int height, @NonNull DecodeOptions options) {
        File file = (File) source;
        return new FileDataFetcher(file);
    }

    @Override
    public final boolean handles(@NonNull Object source, @NonNull DecodeOptions options) {
        return true;
    }
}
