/*
 * Empty class in the SFT package, with no fields or methods.
 */
package com.peldavik.kiwari.custom.sft;

public class SFTModule {
}
