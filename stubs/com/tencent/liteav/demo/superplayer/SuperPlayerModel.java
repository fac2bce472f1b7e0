/*
 * Stand-in for the Tencent super-player demo's SuperPlayerModel (the player host is not rebuilt
 * here): the list of a video's URLs by quality.
 */
package com.tencent.liteav.demo.superplayer;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerModel {

    public List<SuperPlayerURL> multiURLs = new ArrayList<>();

    public static class SuperPlayerURL {

        public String url;

        public SuperPlayerURL(String url, String qualityName) {
            // qualityName is dropped here; the demo's class keeps it in a field.
            this.url = url;
        }
    }
}
