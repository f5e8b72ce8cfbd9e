/*
 * Holds six playback settings that are fixed once built: three boolean flags, a loop count and two
 * float volumes, all set through the nested Builder. Values are stored exactly as given, with no
 * range checks and no rules across fields, so a loop count can be set while loop is false.
 */
package io.calvaza.android.manager.tourdata.models.beans.aspects;

public class SoundLocalisation {

    private final boolean loop;

    /**
     * Stays 0 when withLoopCount is never called, because the builder leaves it at the Java int
     * default.
     */
    private final int loopCount;

    private final boolean infinite;

    private final boolean stopOnExit;

    private final float closestVolume;

    private final float farestVolume;

    public SoundLocalisation(Builder builder) {
        loop = builder.loop;
        loopCount = builder.loopCount;
        infinite = builder.infinite;
        stopOnExit = builder.stopOnExit;
        closestVolume = builder.closestVolume;
        farestVolume = builder.farestVolume;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public boolean isStopOnExit() {
        return stopOnExit;
    }

    public float getClosestVolume() {
        return closestVolume;
    }

    public float getFarestVolume() {
        return farestVolume;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public static class Builder {

        /**
         * The builder's defaults are all flags false and both volumes 0.0f. So a build() with no
         * setters gives false flags, loopCount 0 and both volumes 0.0f.
         */
        private boolean loop = false;

        private int loopCount;

        private boolean infinite = false;

        private boolean stopOnExit = false;

        private float closestVolume = 0.0f;

        private float farestVolume = 0.0f;

        public static Builder soundLocalisation() {
            return new Builder();
        }

        public Builder withLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder withLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder withInfinite(boolean infinite) {
            this.infinite = infinite;
            return this;
        }

        public Builder withStopOnExit(boolean stopOnExit) {
            this.stopOnExit = stopOnExit;
            return this;
        }

        public Builder withClosestVolume(float closestVolume) {
            this.closestVolume = closestVolume;
            return this;
        }

        public Builder withFarestVolume(float farestVolume) {
            this.farestVolume = farestVolume;
            return this;
        }

        /**
         * Each call creates a new instance from the current builder values, so one builder can
         * produce several settings objects.
         */
        public SoundLocalisation build() {
            return new SoundLocalisation(this);
        }
    }
}
