/*
 * Each call to create builds a fresh Config from 0 and false.
 */
package app.fragments.handlers;

import app.config.Config;
import app.config.provider.ConfigProvider;

public final class DefaultConfigProvider extends ConfigProvider {
    @Override
    public final Config create() {
        return new Config(0, false);
    }
}
