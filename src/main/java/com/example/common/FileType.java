/*
 * Three media categories, IMAGE, VIDEO and AUDIO, as one enumeration.
 */
package com.example.common;

public enum FileType {
    IMAGE,
    VIDEO,
    AUDIO,}
