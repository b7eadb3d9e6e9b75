/*
 * Wraps a non-null File as a decoded resource whose value is the file itself: get returns it
 * unchanged, recycle does nothing, and the reported size is a fixed one.
 */
package app.file.loader;

import checks.Checks;

import java.io.File;

import resources.DecodedResource;

public final class FileDataFetcher implements DecodedResource {
    public final Object file;

    public FileDataFetcher(File file) {
        Checks.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final void recycle() {
        // A plain file holds nothing to release.
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }

    @Override
    public final Object get() {
        return this.file;
    }
}
