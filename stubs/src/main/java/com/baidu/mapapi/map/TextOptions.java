// Stand-in for the Baidu map SDK's TextOptions: collects what the app sets on a text label.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {

    private String text;
    private LatLng position;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Unlike the SDK, font settings are ignored.
     */
    public TextOptions fontSize(int fontSize) {
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Text(text, position);
    }
}
