/*
 * Three player choices as enum constants: defaultPlayer, visualOn and exoplayer.
 */
package com.braradex.braradex.webtv.network.mvvm.models;

public enum CurrentPlayer {
    defaultPlayer, visualOn, exoplayer
}
