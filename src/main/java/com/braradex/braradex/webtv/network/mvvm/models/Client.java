/*
 * Fixed set of eleven client identifiers, each an enum constant.
 */
package com.braradex.braradex.webtv.network.mvvm.models;

public enum Client {
    TIBO, YESNET, YUVTV, PES, VIALA, NPLAY, HOSPITALITY, BRARADEX, DMCENTER, TUTVNOW, VBN
}
