/*
 * Tags a File with a LiveTranslateFileType. It is built through a Builder that falls back to an
 * empty-path File and TYPE_UNKNOWN when a setter is skipped.
 */
package io.calvaza.app.mvp.bean;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class LiveTranslateFile {
    @NotNull
    private final File file;
    @NotNull
    private final LiveTranslateFileType type;

    public LiveTranslateFile(final Builder builder) {
        file = builder.file;
        type = builder.type;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @NotNull
    public LiveTranslateFileType getType() {
        return type;
    }

    public static class Builder {
        @NotNull
        private File file = new File("");
        @NotNull
        private LiveTranslateFileType type = LiveTranslateFileType.TYPE_UNKNOWN;

        public static Builder liveTranslateFile() {
            return new Builder();
        }

        public Builder withFile(final @NotNull File file) {
            this.file = file;
            return this;
        }

        public Builder withType(final @NotNull LiveTranslateFileType type) {
            this.type = type;
            return this;
        }

        public LiveTranslateFile build() {
            return new LiveTranslateFile(this);
        }
    }
}
