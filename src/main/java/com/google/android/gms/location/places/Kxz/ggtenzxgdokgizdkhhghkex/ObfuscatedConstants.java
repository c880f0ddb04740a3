/*
 * Holds three fixed integer constants and has no other members or behavior.
 */
package com.google.android.gms.location.places.Kxz.ggtenzxgdokgizdkhhghkex;

public final class ObfuscatedConstants {
  public static final int CONSTANT_A = -1137385971;
  public static final int CONSTANT_B = -150579395;
  public static final int CONSTANT_C = 712749536;
}
