package com.bradero.fabulous;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The prefix equals APPLICATION_ID, not this class's package name.
     */
    public static final String C2D_MESSAGE = "com.bradero.fabulous3.permission.C2D_MESSAGE";
  }
}
