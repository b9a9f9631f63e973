package com.zenvalix.recycling.view;

/**
 * Default wave shown by RateWaveView before a real duration is known: 50 bars of 0.2 s each.
 */
public class TestValue {
    /** Comma-separated bar levels, 0..1. */
    public static final String WaveData = "0.10,0.62,0.89,0.79,0.37,0.38,0.80,0.89,0.61,0.11,0.63,0.89,0.78,0.36,0.39,0.80,0.88,0.59,0.13,0.64,0.89,0.78,0.34,0.41,0.81,0.88,0.58,0.14,0.65,0.89,0.77,0.33,0.42,0.82,0.88,0.57,0.15,0.66,0.90,0.76,0.32,0.43,0.82,0.87,0.56,0.17,0.66,0.90,0.75,0.30";
    /** Seconds one bar stands for (5 bars a second). */
    public static final float WaveRate = 0.2f;
    /** Length of WaveData in milliseconds, as text: 50 bars x 0.2 s. */
    public static final String WaveTime = "10000";
}
