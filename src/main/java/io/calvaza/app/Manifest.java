package io.calvaza.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name built from the application id, so it changes whenever the id changes.
     */
    public static final String C2D_MESSAGE = "com.example.park.permission.C2D_MESSAGE";
  }
}
