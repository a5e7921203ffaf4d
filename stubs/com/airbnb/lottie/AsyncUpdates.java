/*
 * Stand-in for lottie's AsyncUpdates. Package `unnamed` uses lottie types under shapes the real
 * lottie does not have (ShapeStroke animations as unnamed.PlayerEvents), so the lottie names it
 * uses are stand-ins and the real AAR is not on the class path.
 */
package com.airbnb.lottie;

public enum AsyncUpdates {
    AUTOMATIC,
    ENABLED,
    DISABLED
}
