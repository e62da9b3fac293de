package com.talvirio.android.hightway.model;

/**
 * 路段事件：与 RoadEventInfo 同为一物，取其字段
 */
public class modelEventInfo extends RoadEventInfo {
}
