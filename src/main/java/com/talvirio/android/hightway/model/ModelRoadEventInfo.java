package com.talvirio.android.hightway.model;

/**
 * 路况事件：与 RoadEventInfo 同为一物（同一 json 的记录），取其字段
 */
public class ModelRoadEventInfo extends RoadEventInfo {
}
