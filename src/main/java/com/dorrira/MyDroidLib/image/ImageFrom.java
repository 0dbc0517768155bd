/*
 * Tells a LoadImgListener where a loaded bitmap came from: downloaded over the network or read
 * from the cache.
 */
package com.dorrira.MyDroidLib.image;

public enum ImageFrom {
	NETWORK_URL, SDCARD
}
