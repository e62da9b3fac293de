/*
 * Callback that receives a response code and whether the change stored a favorite.
 */
package com.talvirio.android.hightway.util;

/**
 * 用户添加删除收藏，回调接口
 */
public interface FavoriteChangeListener {
	
	boolean OnFavoriteChanged(String responseCode , boolean isStore);
	
}
