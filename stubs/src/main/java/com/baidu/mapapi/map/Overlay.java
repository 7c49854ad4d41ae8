// Stand-in for the Baidu map SDK's Overlay: the base of what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
