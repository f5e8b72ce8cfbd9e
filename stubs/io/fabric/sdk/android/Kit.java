/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit), the type of what Fabric.Builder.kits
 * takes. Plain stand-in that lets the project's code run.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
